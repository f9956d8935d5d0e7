/*
 * Hit-reaction state that applies damage on entry: the grabbed object's priority, or a flat 10
 * when a hit is pending. It then picks a hurt animation and sound by climbing, hit strength and
 * whether the player is grounded. On the ground it pushes the player along the facing direction
 * with a decaying speed; in the air it uses the base update and input. Once any trigger arrives,
 * pickState moves to death, idle or fall. The grabbed object is set through setGrabbed before
 * entry and cleared on exit.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.SoundManager;

public class PlayerStateGrab extends PlayerStateBase {
    private static PlayerStateGrab instance = null;
    public CollidableObject grabbed;
    private boolean holding;
    boolean updating=false;
    private PlayerStateGrab() {
        stateId = 909;
    }

    @Override
    public void enter(int fromState) {
        if (grabbed != null) {
            if (player.isCollidable) {
                // Faces away from the source: a player at x 10 grabbed by an object at x 4 gets
                // facingDirection 1 and facingRight false.
                Player.facingDirection = player.position.x > grabbed.position.x ? 1 : -1;
                Player.facingRight = Player.facingDirection == -1;
            }
            // Health may reach zero or below here; pickState only checks it after the hurt
            // animation's trigger.
            player.health -= grabbed.priority;
        } else if (Player.hitPending && player.health > 0) {
            player.health -= 10;
        }
        if (player.isCollidable) {
            // Sets an initial ground push speed of 5, which moveGrabbed then decays toward zero.
            player.origin.x = 5;
        }
        if (attachment != null) {
            attachment.isActive = false;
            attachment.origin.y = -7;
        }
        detach();
        playGrabAnimation();
    }

    private void playGrabAnimation() {
        if (Player.climbing) {
            if (player.health > 0) {
                SoundManager.playSound(Constants.hurtSmallSound);
            }
            player.animator.setAnimation(Constants.swimHurtState, false, 1);
        } else if (grabbed != null && grabbed.priority > 1) {
            // The sound is skipped when the hit was lethal, but the animation still plays.
            if (player.health > 0) {
                SoundManager.playSound(Constants.hurtBigSound);
            }
            player.animator.setAnimation(Constants.hurtBigState, false, 1);
        } else if (!player.isCollidable) {
            if (player.health > 0) {
                SoundManager.playSound(Constants.hurtSmallSound);
            }
            player.animator.setAnimation(Constants.hurtInAirState, false, 1);
        } else {
            if (player.health > 0) {
                SoundManager.playSound(Constants.hurtSmallSound);
            }
            player.animator.setAnimation(Constants.hurtSmallState, false, 1);
        }
    }

    public static PlayerStateGrab getInstance() {
        if (instance == null) {
            instance = new PlayerStateGrab();
        }
        return instance;
    }

    @Override
    public void exit() {
        holding = false;
        Player.hitPending = false;
        this.grabbed = null;
    }

    @Override
    public PlayerState update() {
        PlayerState out = null;
        if (player.isCollidable) {
            moveGrabbed();
        } else {
            out = super.update();
            if (out != null) {
                return out;
            }
        }
        out = pickState();
        return out;
    }

    @Override
    public void onTrigger(int triggerId) {
        holding = true;
    }

    public PlayerState pickState() {
        if (!holding) return null;
        if (player.health <= 0) return PlayerStateDeath2.getInstance();
        if (Player.climbing) return PlayerStateIdle.getInstance();
        if (!player.isCollidable) return PlayerStateFall.getInstance();
        return PlayerStateIdle.getInstance();
    }

    @Override
    public void handleInput() {
        if (!player.isCollidable) {
            super.handleInput();
        }
    }

    private void moveGrabbed() {
        // Speed eases toward zero and is applied along facingDirection, so the push moves the
        // player in the direction it faces after entry.
        player.origin.x = MathUtils.lerpToZero(player.origin.x, 0.05F);
        player.position.x += player.origin.x * Player.facingDirection;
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
            // The held object is released before the reference is dropped.
            if (grabbed != null)
                grabbed.release();
            grabbed = null;
            super.releaseGuard();
            updating=false;

        }
    }
    public static void setGrabbed(CollidableObject grabbed){
         PlayerStateGrab instance = getInstance();
        instance.grabbed=grabbed;
    }

    public static void clearInstance() {
        instance = null;
    }

    public static void resetInstance() {
        instance = null;
    }

}
