/*
 * Holds the player hidden inside a respawn CoconutCannon until the cannon fires. enter drops any
 * carried object, readies the cannon, locks controls and hides the player. update keeps the player
 * on the cannon and, once its triggered flag is set, hands the cannon to PlayerStateIdle2 for
 * types 0 and 5 or to PlayerStateJump otherwise. isActive and retryCount are read by
 * PlayerStateJump.onPreviousState.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.CoconutCannon;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.SoundManager;

public class PlayerStateRevive extends PlayerState {

    protected static CoconutCannon respawnCannon;
    /**
     * Read and cleared by PlayerStateJump.onPreviousState; resetStatic sets it back to false.
     */
    public static boolean isActive;
    public static int retryCount;

    private static PlayerStateRevive instance = null;
    boolean guard = false;

    public static void resetStatic() {
        respawnCannon = null;
        isActive      = false;
        retryCount    = 0;
    }

    public PlayerStateRevive() { stateId = 922; }

    @Override
    public void enter(int prevStateId) {
        SoundManager.playSound(Constants.reviveSound.intValue());
        Player.jumpTimerActive = false;
        // The carried object is deactivated, and one of type 323 is given a velocity of (10, -5)
        // with its direction taken from the player's facing before detach drops it.
        if (PlayerState.attachment != null) PlayerState.attachment.isActive = false;
        if (PlayerState.attachment != null && PlayerState.attachment.typeId == 323) {
            PlayerState.attachment.setVelocity(10.0f, -5.0f, Player.facingRight ? 1.0f : -1.0f);
        }
        PlayerState.detach();
        // setCheckpoint must be called before enter, since respawnCannon is used without a null
        // check.
        respawnCannon.prepareFire();
        PlayerState.player.animator.setAnimation(Constants.doubleJump2State, true, -1);
        PlayerState.player.resetJump();
        Player.controlsLocked = true;
        PlayerState.player.hidden = true;
    }

    @Override
    public PlayerState update() {
        PlayerState.player.position.x = respawnCannon.position.x;
        PlayerState.player.position.y = respawnCannon.position.y;
        // Vertical speed is held at zero while the player sits in the cannon.
        PlayerState.player.origin.y   = 0.0f;
        return resolveNextState();
    }

    @Override
    public void exit() {
        // On leaving, the cannon is disabled and kept as the one the player may not re-enter yet.
        Player.controlsLocked  = false;
        // Clearing triggered makes later updates wait for the cannon to fire again before
        // switching states.
        respawnCannon.triggered  = false;
        GameplayView.player.startStunFrom(respawnCannon);
    }

    public PlayerState resolveNextState() {
        PlayerState next = null;
        // No state change until the cannon has fired; cannon types 0 and 5 ride it, every other
        // type launches the player from it.
        if (respawnCannon.triggered) {
            if (respawnCannon.cannonType == 0 || respawnCannon.cannonType == 5) {
                PlayerStateIdle2.setTarget(respawnCannon);
                next = PlayerStateIdle2.getInstance();
            } else {
                PlayerStateJump.setCheckpoint(respawnCannon);
                next = PlayerStateJump.getInstance();
            }
        }
        return next;
    }

    @Override
    public void releaseGuard() {
        if (!guard) {
            guard = true;
            super.releaseGuard();
            guard = false;
        }
    }

    public static void setCheckpoint(CoconutCannon cannon) { respawnCannon = cannon; }

    public static void disposeStatics() {
        if (respawnCannon != null) respawnCannon.release();
        respawnCannon = null;
        // Releases the cannon and tears down the instance, whereas resetStatic only clears the
        // shared fields.
        if (instance != null) instance.releaseGuard();
        instance = null;
    }

    public static PlayerStateRevive getInstance() {
        if (instance == null) instance = new PlayerStateRevive();
        return instance;
    }

    public static void clearInstance() { instance = null; }
}
