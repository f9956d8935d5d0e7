/*
 * A cannon-riding state built on PlayerStateRiding, whose update runs first, with one lazily
 * created instance. enter shows the player, turns off collision, loops the animation at 1.3 speed
 * and plays the glide sound. When the base update returns no state, chooseNext picks idle once the
 * cannon has stopped firing and the player's origin is zero, or fall when pendingFall is set.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.newgameproject.CoconutCannon;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.SoundManager;

public class PlayerStateIdle2 extends PlayerStateRiding {

    private static PlayerStateIdle2 instance = null;

    private PlayerStateIdle2() { stateId = 920; }

    @Override
    public void enter(int prevStateId) {
        super.enter(prevStateId);
        PlayerState.player.hidden = false;
        PlayerState.player.isCollidable = false;
        looping = true;
        PlayerState.player.animator.spineAnimator.setTimeScale(1.3f);
        SoundManager.playSound(Constants.glideSound.intValue());
    }

    @Override
    protected void idleTick() {}
    @Override
    public void onLeave() {}
    /**
     * After each step the idle animation is restarted.
     */
    @Override
    protected void afterStep() { startIdle(); }

    @Override
    public PlayerState update() {
        PlayerState next = super.update();
        if (next == null) {
            // The glide sound is stopped once the animation has left doubleJump2State.
            if (PlayerState.player.animator.currentAnimation != Constants.doubleJump2State
                    && SoundManager.isSoundPlaying(Constants.glideSound.intValue())) {
                SoundManager.stopSound(Constants.glideSound.intValue());
            }
            next = chooseNext();
        }
        return next;
    }

    public PlayerState chooseNext() {
        PlayerState next;
        // target is cast to CoconutCannon, as PlayerStateRevive sets it; any other type would
        // throw ClassCastException.
        if (!((CoconutCannon) target).isFiring() && PlayerState.player.origin.y == 0.0f && PlayerState.player.origin.x == 0.0f) {
            next = PlayerStateIdle.getInstance();
        } else if (PlayerState.player.pendingFall) {
            // Origin is zeroed before falling so that none of its x or y value carries into the
            // fall state.
            PlayerState.player.origin.x = 0.0f;
            PlayerState.player.origin.y = 0.0f;
            next = PlayerStateFall.getInstance();
        } else {
            next = null;
        }
        return next;
    }

    public static void setTarget(CollidableObject obj) { target = obj; }

    public static PlayerStateIdle2 getInstance() {
        if (instance == null) instance = new PlayerStateIdle2();
        return instance;
    }

    public static void clearInstance() { instance = null; }
}
