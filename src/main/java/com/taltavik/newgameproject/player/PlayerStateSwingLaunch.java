/*
 * Singleton state that launches the player off a swing, given beforehand through setSwing. enter
 * takes the direction from the sign of the swing bone's normalized length and sets a horizontal
 * target of 6 and an upward speed of 10. Because acceleration is 1, horizontal speed reaches the
 * target at once. Input handling and target updates are disabled, so the speed then stays fixed.
 * Once origin.y turns positive, update returns the stand state. exit clears the swing references.
 */
package com.taltavik.newgameproject.player;

import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.SwingObject;

public class PlayerStateSwingLaunch extends PlayerStateBase {

    private static SwingObject swingObject;
    private static Bone swingBone;
    private static PlayerStateSwingLaunch instance = null;
    boolean updating = false;

    public PlayerStateSwingLaunch() {
        this.stateId = 912;
    }

    @Override
    public void enter(int prev) {

        // swingObject and swingBone must be set by setSwing before entry, because they are used
        // here without a null check.
        int jumpDir = MathUtils.sign(swingObject.getNormalizedLength(swingBone));

        float jumpVelX = 6 * jumpDir;
        float jumpVelY = 10f;
        int facingDirection = 0;
        if (ModeManager.modeTwoActive) {
            facingDirection = -1;
        }
        if (ModeManager.modeOneActive) {
            facingDirection = 1;
        }
        // Mode flags override the swing direction for facing, and mode one wins when both are
        // active. For example, jumpDir -1 with no mode faces left, while with mode one active the
        // player faces right.
        facingDirection = facingDirection == 0 ? jumpDir : facingDirection;
        launch(jumpVelX, jumpVelY, facingDirection);

        Debug.logInfo("jumpVelX: " + jumpVelX);

        SoundManager.playSound(Constants.jumpSound.intValue());
    }

    private void launch(float vx, float vy, int facingDirection) {
        player.animator.setAnimation(Constants.doubleJump2State, true, 1);

        // Only the magnitude is kept, and base applyVelocity multiplies it by facingDirection. So
        // jumpVelX -6 with facing 1 still moves the player right by 6 times horizontalScale per
        // update.
        targetSpeed = Math.abs(vx);
        player.origin.y = -Math.abs(vy);

        Player.facingDirection = facingDirection;
        Player.facingRight = facingDirection == 1;

        // With a factor of 1, the lerp in smoothVelocity moves speed fully to the target on the
        // first update.
        acceleration = 1f;
    }

    @Override

    public PlayerState update() {
        PlayerState playerState = super.update();
        return playerState == null ? nextState() : playerState;
    }

    @Override
    public void exit() {
        swingObject = null;
        swingBone = null;
    }

    public PlayerState nextState() {
        // A positive origin.y means the player has started descending.
        if (player.origin.y > 0) {
            return PlayerStateStand.getInstance();
        }

        return null;
    }

    @Override
    public void updateSpeed() {
    }

    @Override
    public float smoothVelocity(float targetSpeed) {

        // Always lerps, never taking the lerpToZero path, even for a zero target.
        return MathUtils.lerp(player.origin.x, targetSpeed, acceleration);
    }

    @Override
    public void updateSpeedTarget() {
    }

    @Override
    protected void handleInput() {
    }

    public static void setSwing(SwingObject object, Bone bone) {
        swingObject = object;
        swingBone = bone;
    }

    /**
     * Releases the swing object and the instance's guarded state before dropping the references;
     * resetStatics drops them without releasing anything.
     */
    public static void releaseInstance() {
        if (swingObject != null) {
            swingObject.release();
        }
        swingObject = null;
        swingBone = null;

        if (instance != null) {
            instance.releaseGuard();
        }
        instance = null;
    }

    @Override
    public void releaseGuard() {
        if (updating) {
            return;
        }
        updating = true;

        super.releaseGuard();


        updating = false;
    }

    public static void resetStatics() {
        swingObject = null;
        swingBone = null;
        instance = null;
    }

    public static PlayerStateSwingLaunch getInstance() {
        if (instance == null) {
            instance = new PlayerStateSwingLaunch();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }
}
