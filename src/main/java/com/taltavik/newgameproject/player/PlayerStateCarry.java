/*
 * Abstract state for being carried by the object held in the shared static carried. Entering
 * attaches the player, takes the fire velocity when the carrier is a CoconutCannon, adopts the
 * carrier's path if it has one and plays the carry animation. While carrying is set, applyVelocity
 * moves the player along the path by carrySpeed; input and speed updates are disabled. A hit stops
 * path movement until the hurt animation's trigger resumes it. exit clears attachment, path, flags
 * and carried, so carried must be set again before the next entry.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.CoconutCannon;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.Path;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.LevelType;
import com.taltavik.newgameproject.SoundManager;

public abstract class PlayerStateCarry extends PlayerStateBase {

    /**
     * Static and shared by every subclass; it must be non-null before enter, because startCarry
     * reads carried.path.
     */
    protected static CollidableObject carried;
    public static boolean carrying;
    private boolean hit;
    /**
     * Step length along the path; replaced by the cannon's fire velocity when the carrier is a
     * CoconutCannon.
     */
    public float carrySpeed = 10;
    boolean updating = false;

    public static void releaseCarried() {
        if (carried != null) {
            carried.release();
        }
        carried = null;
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
        carried = null;
        carrying = false;
    }

    @Override
    public void enter(int prev) {
        startCarry();
    }
    private void startCarry() {
        Player.attachedToObject = true;
        if (carried instanceof CoconutCannon) {
            carrySpeed = ((CoconutCannon) carried).getFireVelocity();
        }

        if (carried.path != null) {
            player.path = carried.path;
            player.resetPosition();
            player.animator.setAnimation(Constants.doubleJump2State, true, -1);
            carrying = false;
        } else {
            player.animator.setAnimation(Constants.doubleJump2State, true, -1);
            carrying = false;
        }
    }

    public void moveAlongPath() {
        if (!hit) {
            // path.update returns the direction stored in origin, and position advances by
            // carrySpeed times it. For example, a returned origin of (0.6, 0.8) with carrySpeed 10
            // moves the player by (6, 8). Facing then follows the sign of the horizontal
            // component.
            player.origin = player.path.update(player.position, player.origin, carrySpeed, Path.PATH_TYPE_FOLLOW_ONCE);
            player.position.x += carrySpeed * player.origin.x;
            player.position.y += carrySpeed * player.origin.y;

            // calculate facing direction
            Player.facingDirection = MathUtils.sign(player.origin.x);
        }
    }

    @Override
    protected void applyVelocity() {
        if (carrying) {
            moveAlongPath();
        }
    }

    @Override
    protected void handleInput() {

    }

    @Override
    public void updateSpeed() {
    }

    @Override
    public void exit() {
        SoundManager.stopSound(Constants.carryLoopSound.intValue());
        Player.attachedToObject = false;
        hit = false;
        carrying = false;
        player.path = null;
        carried = null;
        // Returns the spine animation to normal playback speed on leaving.
        player.animator.spineAnimator.setTimeScale(1);
    }

    @Override
    public void onPreviousState(PlayerState previousState) {
        // If a revive is active and the previous state's id is not 922, this queues a view swap:
        // code 2 on water levels, or code 1 with the retry count otherwise. Clearing the flag
        // afterwards makes the swap happen only once.
        if (PlayerStateRevive.isActive && previousState.stateId != 922) {
            if (LevelInfo.currentLevelType == LevelType.Water) {
                GameplayView.queueSwap(2);
            } else {
                GameplayView.queueSwapWithArg(1, PlayerStateRevive.retryCount);
            }
            PlayerStateRevive.isActive = false;
        }
    }

    public void onHit(CollidableObject active) {
        hit = true;
        player.animator.setAnimation(Constants.hurtInAirState, false, 1);
        if (active != null) {
            // Health drops by the hitting object's priority; a null object deals no damage but
            // still plays the hurt animation. The hurt sound plays only while health stays above
            // zero.
            player.health -= active.priority;
        }
        if (player.health > 0) {
            SoundManager.playSound(Constants.hurtSmallSound.intValue());
        }
    }

    @Override
    public void onTrigger(int code) {
        // Only the hurt animation's trigger clears hit, which restores the carry animation and
        // path movement.
        if (code == Constants.hurtInAirState) {
            hit = false;
            player.animator.setAnimation(Constants.doubleJump2State, false, -1);
        }
    }
}
