/*
 * Singleton landing state. On entry it picks an animation: the picked-up landing when an
 * attachment exists, the big landing with a heavy sound once the fall timer is done, and the small
 * landing otherwise. It also spawns a landing effect and resets the glide bar if that bar is
 * visible. Each update returns idle after the landing animation's trigger sets landed. It returns
 * run early when the player is collidable, not climbing and moving faster than 8 horizontally.
 * Otherwise it returns null and the state is kept.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.hud.GlideHUDContainer;

public class PlayerStateJumpAir extends PlayerState {

    private static PlayerStateJumpAir instance = null;
    private boolean landed;
    boolean updating = false;

    private PlayerStateJumpAir() {
        this.stateId = 904;
    }

    @Override
    public void enter(int prev) {
        if (attachment != null) {
            player.animator.setAnimation(Constants.pickedUpLandState, false, 1);
        } else if (PlayerStateFall.isFallTimerDone()) {
            SoundManager.playSound(Constants.heavyLandSound.intValue());
            player.animator.setAnimation(Constants.landBigState, false, 1);
        } else {
            player.animator.setAnimation(Constants.landSmallState, false, 1);
        }
        // The effect is placed at the player's x and at y plus half the collision height.
        PooledEffect.spawn(PooledEffect.playerLand, player.position.x, player.position.y + player.collisionHandler.getHeight() / 2, 1, player, false, 0, 1, 255, 255, 255, 255);
        if (Player.glideHudVisible) {
            GlideHUDContainer.resetBar();
        }
    }

    @Override
    public PlayerState update() {
        init();
        return nextState();
    }

    @Override
    public void exit() {
        // Cleared on exit so the shared instance starts its next landing unset.
        landed = false;
    }

    @Override
    public void onTrigger(int code) {
        landed = true;
    }

    public PlayerState nextState() {

        PlayerState next;

        if (landed) {
            Debug.logInfo("landAnimDone");
            next = PlayerStateIdle.getInstance();
        } else {
            // The speed check uses the absolute value, so -9 qualifies in either direction, while
            // exactly 8 does not.
            next = player.isCollidable && Math.abs(Player.horizontalSpeed) > 8 && !Player.climbing ? PlayerStateRun.getInstance() : null;
        }
        return next;
    }

    public static void releaseStatics() {
        if (instance != null) {
            instance.releaseGuard();
        }
        // After its guarded release the instance is dropped, and getInstance then builds a fresh
        // one.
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

    public static void resetStatic() {
        instance = null;
    }

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerStateJumpAir();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }
}
