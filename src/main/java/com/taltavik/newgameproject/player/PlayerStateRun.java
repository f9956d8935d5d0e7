/*
 * Moves the player while slideContact holds, building speed through speedBlend and choosing a
 * slide or walk animation from facing, input and moveSpeed. A speed magnitude below 8 marks the
 * state as slowing. Slowing lowers the easing rate, sets the target speed to 0, and lets input
 * against the facing set turning, which leads to Walk. Each update blends speedBlend toward
 * lastSpeed, calls init(), scales moveScale from the speed, updates the animation and the slowing
 * flag, then picks Fall, Walk or Charge.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.ModeManager;

public class PlayerStateRun extends PlayerStateBase {

    private static PlayerStateRun instance = null;
    private boolean turning;
    private boolean slowing;

    private PlayerStateRun() {
        this.stateId = 924;
    }

    @Override
    public void enter(int previousState) {
        turning = false;

        // Entering with a speed magnitude under 8, such as 5, counts as slowing and plays the walk
        // animation only if origin.x is nonzero. At 8 or more, lastSpeed is taken from moveSpeed
        // and both the facing and the animation follow it.
        if (Math.abs(Player.moveSpeed) < 8.0f) {
            slowing = true;
            if (player.origin.x != 0.0f) {
                playTurnAnimation();
            }

        } else {
            lastSpeed=Player.moveSpeed;
            faceInput();
            updateAnimation();
        }
    }

    private void updateAnimation() {
        // Input against the facing, or input against the sign of moveSpeed, plays the walk or
        // carry animation; otherwise the slide animation plays.
        if ((ModeManager.modeTwoActive && Player.facingRight) || (ModeManager.modeOneActive && !Player.facingRight)) {
            playTurnAnimation();
        } else if ((ModeManager.modeTwoActive && Player.moveSpeed > 0) || (ModeManager.modeOneActive && Player.moveSpeed < 0)) {
            playTurnAnimation();
        } else {
            player.animator.setAnimation(Constants.slideState, false, -1);
        }
    }

    private void faceInput() {
        // Facing follows the sign of moveSpeed only when there is no mode input and the player is
        // not slowing; a speed of zero counts as facing left.
        if (!ModeManager.modeTwoActive && !ModeManager.modeOneActive && !slowing) {
            if (Player.moveSpeed > 0) {
                Player.facingRight = true;
                Player.facingDirection = 1;
            } else {
                Player.facingRight = false;
                Player.facingDirection = -1;
            }
        }
    }

    private void playTurnAnimation() {
        if (attachment == null) player.animator.setAnimation(Constants.walkNormalState, false, -1);
        else player.animator.setAnimation(Constants.pickedUpRunState, false, -1);
    }

    private void updateAcceleration() {
        // With a blend under 5, moveScale is 1.8. Above speed 10 it eases toward 3, and between 8
        // and 10 it eases toward 2.4. With a blend of 5 or more and a speed of 8 or less, it is
        // left as it is.
        if (speedBlend < 5) {
            Player.moveScale = 1.8f;
        } else if (Math.abs(Player.moveSpeed) > 10.0f) {
            Player.moveScale = MathUtils.lerp(Player.moveScale, 3f, 0.5f);
        } else if (Math.abs(Player.moveSpeed) > 8.0f) {
            Player.moveScale = MathUtils.lerp(Player.moveScale, 2.4f, 0.2f);
        }
    }

    @Override
    public PlayerState update() {

        PlayerState playerState = super.update();

        if (playerState == null) {

            // speedBlend is blended toward lastSpeed with factor 0.05 on each update.
            blendSpeed(lastSpeed);

            init();

            updateAcceleration();

            playIdleAnimation();

            // slowing is recomputed after the animation choice, so playIdleAnimation sees the
            // value from before this update.
            updateSlowFlag();

            playerState = nextState();

        }

        return playerState;
    }

    private void updateSlowFlag() {
        if (Math.abs(Player.moveSpeed) < 8.0f) {
            slowing = true;
        } else {
            slowing = false;
            // Reaching speed 8 also clears a pending turn.
            turning = false;
        }
    }

    /**
     * Ramp up speeds gradually
     *
     */
    float speedBlend;
    /**
     * lastSpeed is the blend target, refreshed from the speed magnitude by handleInput and
     * updateSpeedTarget; exit resets both fields to 0.
     */
    float lastSpeed;

    private void blendSpeed(float desiredSpeed) {
        speedBlend = MathUtils.lerp(speedBlend, desiredSpeed, 0.05f);
    }



    @Override
    public void exit() {
        slowing = false;
        Player.moveScale = 1;
        speedBlend = 0;
        lastSpeed=0;
        // This stops GameEffects.cooldownTimer, the same timer that PlayerStateShoot.exit stops.
        GameEffects.cooldownTimer.stop();
    }

    boolean inExit = false;

    @Override
    public void releaseGuard() {
        // inExit blocks re-entry from super.releaseGuard().
        if (!inExit) {
            inExit = true;
            super.releaseGuard();
            inExit = false;
        }
    }

    private boolean isTurningAround() {
        // Positive moveSpeed is paired with modeOne and negative with modeTwo; a speed of zero
        // never counts as turning around.
        if ((Player.moveSpeed > 0 && ModeManager.modeOneActive) || (Player.moveSpeed < 0) && ModeManager.modeTwoActive) {
            return true;
        }
        return false;
    }

    private boolean hasNoInput() {
        if (!ModeManager.modeOneActive && !ModeManager.modeTwoActive) {
            return true;
        }
        return false;
    }

    public PlayerState nextState() {
        // Loss of collision goes to Fall before a pending turn is checked, and Charge is chosen
        // only once slideContact is gone.
        if (!player.isCollidable) {
            return PlayerStateFall.getInstance();
        } else if (turning) {
            return PlayerStateWalk.getInstance();
        }

        if (!Player.slideContact) return PlayerStateCharge.getInstance();

        return null;
    }

    @Override
    protected void handleInput() {
        // While slowing and not carrying, input against the facing only sets turning, and
        // nextState then goes to Walk.
        if (slowing && ((ModeManager.modeTwoActive && Player.facingRight) || (ModeManager.modeOneActive && !Player.facingRight)) && attachment == null) {
            turning = true;
        } else {

            // modeTwo faces left and modeOne faces right. When moveSpeed has the opposite sign,
            // speedBlend jumps to maxSpeed; otherwise lastSpeed takes the speed magnitude. If both
            // modes are active, modeOne runs last and sets the final facing.
            if(ModeManager.modeTwoActive) {
                Player.facingRight = false;
                Player.facingDirection = -1;
                if (Player.moveSpeed > 0) {
                    playTurnAnimation();
                    speedBlend=Player.maxSpeed;
                }else lastSpeed=Math.abs(Player.moveSpeed);
                targetSpeed=speedBlend;
            }
            if(ModeManager.modeOneActive){
                Player.facingRight=true;
                Player.facingDirection=1;
                if(Player.moveSpeed<0) {
                    playTurnAnimation();
                    speedBlend=Player.maxSpeed;
                }else lastSpeed=Math.abs(Player.moveSpeed);
                targetSpeed=speedBlend;
            }
        }
    }

    private void playIdleAnimation() {

        // Nothing changes here while turning is set.
        if (turning) return;

        // When fast with no input or with input against the motion, the player slides and faces
        // the sign of moveSpeed. When slow and stopped with no input, the player stands or holds
        // the carrying stand. When slow with input, the walk or carry animation plays.
        if (!slowing && (hasNoInput() || isTurningAround())) {
            player.animator.setAnimation(Constants.slideState, false, -1);
            if (Player.moveSpeed > 0) {
                Player.facingRight = true;
                Player.facingDirection = 1;
            } else {
                Player.facingRight = false;
                Player.facingDirection = -1;
            }
        } else if (slowing && player.origin.x == 0.0f && !ModeManager.modeTwoActive && !ModeManager.modeOneActive) {
            if (attachment == null) {
                player.animator.setAnimation(Constants.standDefaultState, false, -1);
            } else player.animator.setAnimation(Constants.pickedUpStandState, false, -1);
        } else if (slowing && (ModeManager.modeTwoActive || ModeManager.modeOneActive)) {
            playTurnAnimation();
        }
    }

    public static void reset() {
        if(instance !=null)instance.releaseGuard();
        instance = null;
    }

    public static void clearInstance() {
        instance = null;
    }

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerStateRun();
        }
        return instance;
    }

    @Override
    public void updateSpeedTarget() {
        // When slowing, the target is 0. Otherwise lastSpeed is refreshed from the speed magnitude
        // and the target is the current blend.
        if(!slowing){
            lastSpeed = Math.abs(Player.moveSpeed);
            targetSpeed=speedBlend;
        }
        else targetSpeed=0;
    }


    @Override
    protected void applyVelocity() {
        // origin.x holds a speed magnitude, while facingDirection supplies the sign and moveScale
        // the scale. For example, origin 10 with scale 2.4 and facing -1 moves x by -24.
        player.origin.x = smoothVelocity(targetSpeed);

        player.position.x += player.origin.x * Player.moveScale * Player.facingDirection;
    }


    @Override
    public float smoothVelocity(float desiredVelocity) {
        // The easing rate is 0.4 normally and 0.05 while slowing, so speed changes more gradually
        // in the slowing phase.
        float rate=.4f;
        if(slowing)rate=.05f;
        return desiredVelocity == 0 ? MathUtils.lerpToZero(player.origin.x, rate) : MathUtils.lerp(player.origin.x, desiredVelocity, rate);
    }
    public static void resetInstance() {
        instance = null;
    }
}
