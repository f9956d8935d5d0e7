/*
 * Abstract horizontal movement state. Each update first sets a target speed, then lets the mode
 * flags set facing and the target, then eases the stored speed in origin.x toward the target and
 * moves the player. Subclasses override these hooks to change or disable steps. update always
 * returns null, so any state change comes from subclasses.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.ModeManager;

public abstract class PlayerStateBase extends PlayerState {

    public float targetSpeed;
    /**
     * Interpolation factor applied to the gap between the current and target speed on every
     * update.
     */
    public float acceleration = 0.05f;
    boolean updating = false;

    @Override
    public void releaseGuard() {
        if (updating) {
            return;
        }
        updating = true;

        super.releaseGuard();


        updating = false;
    }
    @Override
    public PlayerState update() {

        // The target is reset to zero first, so with neither mode active the speed eases down to
        // zero.
        updateSpeedTarget();

        handleInput();

        applyVelocity();

        return null;
    }

    public void updateSpeedTarget() {
        targetSpeed = 0;
    }

    protected void applyVelocity() {

        player.origin.x = smoothVelocity(targetSpeed);

        // velocity.x is a magnitude. The sign comes from facingDirection, and horizontalScale scales the
        // step.
        player.position.x += player.origin.x * Player.facingDirection * Player.horizontalScale;
    }

    public float smoothVelocity(float targetSpeed) {
        // A zero target takes the separate lerpToZero path; any other target is interpolated
        // toward by the acceleration factor.
        return targetSpeed == 0 ?
                MathUtils.lerpToZero(player.origin.x, acceleration)
                : MathUtils.lerp(player.origin.x, targetSpeed, acceleration);
    }

    protected void handleInput() {
        // Both modes are checked in the same update; when both are active, mode one runs last and
        // wins, so the player faces right.
        if (ModeManager.modeTwoActive) {
            Player.facingRight = false;
            Player.facingDirection = -1;
            updateSpeed();
        }

        if (ModeManager.modeOneActive) {
            Player.facingRight = true;
            Player.facingDirection = 1;
            updateSpeed();
        }
    }

    public void updateSpeed() {
        // On flat ground (slope angle 0) the cosine is 1 and the target equals movementFactor; a
        // slope reduces it by the cosine of its angle.
        targetSpeed = Player.movementFactor * MathUtils.cos(player.slopeAngle);
    }
}
