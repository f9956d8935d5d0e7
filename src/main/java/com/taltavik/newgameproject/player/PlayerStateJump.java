/*
 * Flies the player out of the CoconutCannon given to setCheckpoint. enter reads the cannon's
 * angle, speed, scale and muzzle position, splits the speed into a horizontal speed and a vertical
 * speed kept in player.origin.y, and starts a gravity-free timer when the cannon gives one. Each
 * update steers, moves the player, and once that timer is gone adds gravity capped at
 * Player.maxFallSpeed. It moves to the death state when health is gone, or to PlayerStateJumpAir
 * once the player becomes collidable. onHit freezes the flight, and a hurtInAirState trigger
 * resumes it.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.CoconutCannon;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.LevelType;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.SoundManager;

public class PlayerStateJump extends PlayerState {

    protected static CoconutCannon checkpoint;
    private static float swingDamping = 0.2f;
    private static PlayerStateJump instance = null;

    private boolean hitFlag;
    private float horizontalSpeed;
    /**
     * Cannon-given multiplier on movement, steering and gravity; set back to 1 once the player is
     * moving with positive origin.y.
     */
    private float speedScale = 1.0f;
    private FrameTimer trajectory;
    boolean guard = false;

    public PlayerStateJump() { stateId = 923; }

    @Override
    public void enter(int prevStateId) {
        PlayerState.player.hidden     = false;
        PlayerState.player.isCollidable = false;

        // Java's % keeps the sign, so -30 stays -30 while 390 becomes 30.
        float launchAngle  = checkpoint.getAngle() % 360.0f;
        float launchSpeed  = checkpoint.getFireVelocity();
        Vector32 muzzlePos = checkpoint.getMuzzlePosition();
        speedScale         = checkpoint.getScale();
        trajectory         = null;

        // A duration of 0 leaves trajectory null, so gravity applies from the first update.
        float arcDuration = checkpoint.getGravityOffDuration();
        if (arcDuration != 0) {
            trajectory = new FrameTimer(arcDuration);
            trajectory.start();
        }

        float cos  = MathUtils.cos(launchAngle);
        // The sine is negated, so origin.y gets the opposite sign of the sine; for example a sine
        // of 0.5 and speed 20 give origin.y = -10.
        float sinN = -MathUtils.sin(launchAngle);
        horizontalSpeed       = cos  * launchSpeed;
        PlayerState.player.origin.y  = sinN * launchSpeed;

        PlayerState.player.animator.spineAnimator.setTimeScale(1.3f);
        PlayerState.player.animator.setAnimation(Constants.doubleJump2State, true, -1);
        SoundManager.playSound(Constants.glideSound.intValue());
        Player.movementLocked    = true;
        // The player is moved to the muzzle after the speeds are set.
        PlayerState.player.position.x = muzzlePos.x;
        PlayerState.player.position.y = muzzlePos.y;
    }

    @Override
    public void exit() {
        SoundManager.stopSound(Constants.glideSound.intValue());
        hitFlag               = false;
        Player.movementLocked = false;
        swingDamping          = 0.2f;
        PlayerState.player.animator.spineAnimator.setTimeScale(1.0f);
    }

    @Override
    public void onPreviousState(PlayerState prev) {
        // Acts only while a revive is active and the previous state is not the revive state (922):
        // water levels queue swap 2 and leave isActive set, other levels queue swap 1 with
        // retryCount and clear it if the player still has health.
        if (PlayerStateRevive.isActive && prev.stateId != 922) {
            if (LevelInfo.currentLevelType == LevelType.Water) {
                GameplayView.queueSwap(2);
            } else if (Player.getInstance().health > 0) {
                GameplayView.queueSwapWithArg(1, PlayerStateRevive.retryCount);
                PlayerStateRevive.isActive = false;
            }
        }
    }

    @Override
    public PlayerState update() {
        if (!hitFlag) {
            steerInput();
            // Both axes are multiplied by speedScale.
            PlayerState.player.position.x += horizontalSpeed * speedScale;
            PlayerState.player.position.y += PlayerState.player.origin.y * speedScale;

            if (trajectory != null) {
                if (trajectory.tick()) trajectory = null;
            } else {
                // Gravity adds 0.5 * speedScale per update; with scale 1, origin.y of -10 reaches
                // 0 after 20 updates and then grows until capped at maxFallSpeed.
                PlayerState.player.origin.y += 0.5f * speedScale;
                if (PlayerState.player.origin.y > 1.0f * Player.maxFallSpeed) {
                    PlayerState.player.origin.y = 1.0f * Player.maxFallSpeed;
                }
            }

            // Once origin.y is positive the scale goes back to 1 for the rest of the flight.
            if (PlayerState.player.origin.y > 0.0f) speedScale = 1.0f;
            Player.facingDirection = MathUtils.sign(horizontalSpeed);
        }

        if (PlayerState.player.animator.currentAnimation != Constants.doubleJump2State
                && SoundManager.isSoundPlaying(Constants.glideSound.intValue())) {
            SoundManager.stopSound(Constants.glideSound.intValue());
        }
        return chooseNextState();
    }

    /**
     * Each active mode flag changes the horizontal speed by 0.5 * speedScale toward its side,
     * clamped to plus or minus maxSwing; with both flags active the two changes cancel except
     * where clamping intervenes.
     */
    private void steerInput() {
        if (ModeManager.modeOneActive) {
            horizontalSpeed += speedScale * 0.5f;
            if (horizontalSpeed > Player.maxSwing) horizontalSpeed = Player.maxSwing;
        }
        if (ModeManager.modeTwoActive) {
            horizontalSpeed -= speedScale * 0.5f;
            if (horizontalSpeed < -Player.maxSwing) horizontalSpeed = -Player.maxSwing;
        }
    }

    @Override
    public void onTrigger(int triggerId) {
        if (triggerId == Constants.hurtInAirState) {
            hitFlag = false;
            PlayerState.player.animator.setAnimation(Constants.doubleJump2State, false, -1);
        }
    }

    public PlayerState chooseNextState() {
        // Death is checked before collidability, so a dead player never moves to the air state.
        if (PlayerState.player.health <= 0) return PlayerStateDeath2.getInstance();
        if (PlayerState.player.isCollidable) return PlayerStateJumpAir.getInstance();
        return null;
    }

    /**
     * Freezes movement until a hurtInAirState trigger; a null obj plays the hurt animation without
     * damage, and the hit sound plays only if health stays above zero.
     */
    public void onHit(CollidableObject obj) {
        hitFlag = true;
        PlayerState.player.animator.setAnimation(Constants.hurtInAirState, false, 1);
        if (obj != null) PlayerState.player.health -= obj.priority;
        if (PlayerState.player.health > 0) SoundManager.playSound(Constants.hitSound.intValue());
    }

    @Override
    public void releaseGuard() {
        if (!guard) {
            guard = true;
            // The trajectory timer gets a last update before being dropped; the guard flag stops a
            // nested call from repeating this.
            if (trajectory != null) trajectory.update();
            trajectory = null;
            super.releaseGuard();
            guard = false;
        }
    }

    public static void setCheckpoint(CoconutCannon cannon) { checkpoint = cannon; }

    public static void resetStatic() {
        if (checkpoint != null) checkpoint.release();
        checkpoint = null;
        if (instance != null) instance.releaseGuard();
        instance = null;
    }

    public static void reinitStatics() { swingDamping = 0.2f; checkpoint = null; instance = null; }

    public static PlayerStateJump getInstance() {
        if (instance == null) instance = new PlayerStateJump();
        return instance;
    }

    public static void clearInstance() { instance = null; }
}
