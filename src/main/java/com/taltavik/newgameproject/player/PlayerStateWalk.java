/*
 * Turn and charged-walk state. On entry it plays a swim flip when climbing; a charged walk with a
 * timer when arriving from JumpStart with a charge level or ice contact; and a flip otherwise. It
 * then clears all charge flags. Flip animation events reverse the facing, and the timer swaps an
 * unfinished charged walk for a flip. pickState waits for a finishing trigger before choosing
 * Slide, Run, Idle, JumpStart or Charge. Horizontal speed blends at 0.05 toward a target that
 * depends on the animation and the level type.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.LevelType;
import com.taltavik.newgameproject.ModeManager;

public class PlayerStateWalk extends PlayerStateBase {
    private static PlayerStateWalk instance = null;
    boolean updating=false;

    public PlayerStateWalk() {
        stateId = 918;
    }

    private boolean animationDone;
    boolean leaving;
    private FrameTimer walkTimer;
    private float walkSpeed;

    @Override
    public void enter(int fromState) {
        if (Player.climbing) {
            player.animator.setAnimation(Constants.swimFlipState, true, 1);
        } else if (fromState == 905 && (PlayerStateCharge.charged2 || PlayerStateCharge.charged3 || Player.iceContact)) {
            Debug.logInfo("Enter...Eneter");
            player.animator.setAnimation(Constants.walkChargedState, true, 1);
            startWalkTimer();
        } else {
            player.animator.setAnimation(Constants.flipState, true, 1);
        }
        // Runs after the branch checks and startWalkTimer have read the charge flags; clearing
        // them earlier would change which branch and timer are chosen.
        resetFlags();
    }

    /**
     * Snow scales the duration by 1.5: charged3 or iceContact gives 0.5 or 0.75, and anything else
     * gives 0.3 or 0.45. charged1 alone takes the last branch.
     */
    private void startWalkTimer() {
        if (LevelInfo.currentLevelType == LevelType.Snow) {
            walkSpeed = 1.5f;
        } else {
            walkSpeed = 1;
        }
        if (PlayerStateCharge.charged3 || Player.iceContact) {
            Debug.logInfo("playerWalkingForVeryLongTime");
            walkTimer = new FrameTimer(0.5f * walkSpeed);
        } else if (PlayerStateCharge.charged2) {
            Debug.logInfo("playerWalkingForLongTime 2");
            walkTimer = new FrameTimer(0.3f * walkSpeed);
        } else {
            Debug.logInfo("playerWalking");
            walkTimer = new FrameTimer(0.3f * walkSpeed);
        }
        walkTimer.start();
    }

    private void resetFlags() {
        PlayerStateCharge.charged2 = false;
        PlayerStateCharge.charged1 = false;
        PlayerStateCharge.charged3 = false;
    }


    @Override
    public PlayerState update() {
        PlayerState state = super.update();
        if (state != null) return state;

        lerpPosition();
        // walkTimer is null until the first charged entry, hence the check. When tick reports
        // expiry, a still-playing charged walk gives way to the flip.
        if (walkTimer != null && walkTimer.tick()) {
            if (player.animator.currentAnimation == Constants.walkChargedState) {
                player.animator.setAnimation(Constants.flipState, true, 1);
            }
        }
        return pickState();
    }

    private void lerpPosition() {
        if (Player.climbing) {
            // While climbing, the offsets ease toward -maxOffsetX and maxOffsetY and are cast to
            // int after each step.
            player.offsetX = (int) MathUtils.lerp(player.offsetX, -player.maxOffsetX, 0.1f);
            player.offsetY = (int) MathUtils.lerp(player.offsetY, player.maxOffsetY, 0.1f);
        }
    }

    @Override
    public void exit() {
        animationDone = false;
        leaving = false;
        if(walkTimer!=null)
            walkTimer.stop();
    }

    public PlayerState pickState() {
        // Nothing changes until a trigger other than the charged walk's sets animationDone; the
        // remaining checks run in priority order.
        if (!animationDone) return null;
        if (Player.climbing) return PlayerStateSlide.getInstance();
        if (Player.slideContact) return PlayerStateRun.getInstance();
        if (player.origin.x == 0) return PlayerStateIdle.getInstance();
        // On ice the state moves to JumpStart, which can in turn queue this state again on
        // opposite-direction input.
        if(Player.iceContact)return PlayerStateJumpStart.getInstance();
        return PlayerStateCharge.getInstance();
    }

    public static PlayerStateWalk getInstance() {
        if (instance == null) {
            instance = new PlayerStateWalk();
        }
        return instance;
    }


    @Override
    public void onTrigger(int triggerId) {
        // The charged walk's trigger only sets leaving; every other trigger ends the state's wait.
        if (triggerId == Constants.walkChargedState)
            leaving = true;
        else
            animationDone = true;
    }

    @Override
    public void onEvent(int eventId, float frame, String name) {
        if (player.animator.currentAnimation == Constants.flipState || player.animator.currentAnimation == Constants.swimFlipState) {
            Player.facingRight = !Player.facingRight;
            Player.facingDirection = -Player.facingDirection;
        }
    }

    @Override
    public float smoothVelocity(float target) {
        acceleration = 0.05f;
        return target == 0 ? MathUtils.lerpToZero(player.origin.x, acceleration) : MathUtils.lerp(player.origin.x, target, acceleration);
    }

    @Override
    public void updateSpeedTarget() {
        if (player.animator.currentAnimation != Constants.walkChargedState) {
            // The target is 0 outside the charged walk, 0.05 on non-snow levels and 1 on snow
            // levels.
            targetSpeed = 0;
        } else if (LevelInfo.currentLevelType != LevelType.Snow) {
            targetSpeed = 0.05f;
        } else {
            targetSpeed = 1f;
        }
    }


    @Override
    protected void handleInput() {
        if ((ModeManager.modeTwoActive && Player.facingRight) ||
                (ModeManager.modeOneActive && !Player.facingRight)) {
            // Opposite-direction input replaces the base input handling with a call that sets
            // acceleration to 0.05.
            smoothVelocity(0.05f);
        } else {
            super.handleInput();
        }

    }

    public static void releaseInstance() {
        if (instance != null) {
            instance.releaseGuard();
        }
        instance = null;
    }


    @Override
    public void releaseGuard(){
        if(!updating) {
            updating=true;
            if(walkTimer!=null) {
                // Gives the timer a last update before dropping it; the updating flag stops a
                // nested call from repeating the cleanup.
                walkTimer.update();
            }
            walkTimer=null;
            super.releaseGuard();
            updating=false;
        }
    }
    public static void clearInstance() {
        instance=null;
    }
    public static void resetInstance() {
        instance=null;
    }
}
