/*
 * Base of the player's state machine: each state implements enter, update and exit, and update
 * returns the next state or null. The player and the object it carries are shared by all states
 * through static fields. clearStates releases both objects, while releaseStatics only drops the
 * references. attachToPlayer moves the carried object onto the player's pickedUpBone and refreshes
 * its animation and collision.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.CollidableObject;

public abstract class PlayerState {

    public static Player player;
    public static CollidableObject attachment;

    /**
     * Numeric id each subclass sets in its constructor; other states compare against it, as
     * PlayerStateJump does with 922 for the revive state.
     */
    public int stateId;
    boolean busy = false;

    public static void clearStates() {
        if (player != null) player.release();
        player = null;
        if (attachment != null) attachment.release();
        attachment = null;
    }

    public void releaseGuard() {
        if (!busy) {
            busy = true;
            busy = false;
        }
    }

    public static void releaseStatics() {
        player     = null;
        attachment = null;
    }

    /**
     * Receives the id of the state being left.
     */
    public abstract void enter(int prevStateId);

    /**
     * Returns the state to switch to, or null.
     */
    public abstract PlayerState update();

    public abstract void exit();

    public void onPreviousState(PlayerState prevState) {}

    public void onTrigger(int triggerId) {}

    public void onEvent(int eventId, float value, String message) {}

    protected static void init() {}

    /**
     * Does nothing until attachment, player and its position all exist. The attachment is placed
     * at the player's handle, raised by 0.4 of its own collision height. One that its level is
     * removing (a bomb that burst in the hands) is let go.
     */
    public static void attachToPlayer() {
        if (attachment == null || player == null || player.position == null) return;
        if (attachment.markedForRemoval) {
            detach();
            return;
        }
        attachment.isActive    = true;
        // The position is the player position plus the world offset of pickedUpBone.
        attachment.position.x = player.position.x + player.pickedUpBone.getWorldX();
        attachment.position.y = player.position.y + player.pickedUpBone.getWorldY() - attachment.collisionHandler.getHeight() * 0.4f;
        attachment.origin.y   = 0.0f;
        attachment.origin.x   = 0.0f;
        // A Spine skeleton is scaled by scaleX2 and flipped to match the player's facing.
        if (attachment.animator.spineAnimator != null) {
            attachment.animator.spineAnimator.skeleton.getRootBone().setScale(attachment.scaleX2);
            attachment.animator.spineAnimator.skeleton.setFlipX(Player.facingRight);
        }
        if (attachment.animator != null) attachment.animator.update();
        if (attachment != null && attachment.collisionHandler != null) attachment.collisionHandler.reset();
    }

    /**
     * Deactivates the carried object before dropping it, whereas clearStates releases it.
     */
    public static void detach() {
        if (attachment != null) attachment.deactivate();
        attachment = null;
    }
}
