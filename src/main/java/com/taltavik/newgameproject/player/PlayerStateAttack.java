/*
 * Plays one of two attack animations and throws whatever the player holds when the animation's hit
 * event arrives. enter picks the animation from the previous state id and clears inExit. onEvent
 * with code 1 runs the throw. onTrigger for either attack animation sets inExit, and nextState
 * reads that flag on a later update to choose HoldEnemy, Fall or Idle. The one instance lives in a
 * static field that getInstance creates on first use.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.SoundManager;

public class PlayerStateAttack extends PlayerStateBase {

    private static PlayerStateAttack instance = null;
    private boolean inExit;

    public PlayerStateAttack() {
        this.stateId = 906;
    }

    @Override
    public void enter(int previousState) {
        inExit = false;
        // Previous state ids 901 and 903 select the second attack animation, and every other id
        // uses the first.
        if (previousState == 901 || previousState == 903) {
            player.animator.setAnimation(Constants.attack2State, false, 1);
        } else {
            player.animator.setAnimation(Constants.attack1State, false, 1);
        }
    }

    @Override
    protected void applyVelocity() {
        // Base movement runs only while the player is not collidable, which is the same condition
        // that sends nextState to Fall.
        if(!player.isCollidable)super.applyVelocity();
    }

    private void applyHitEffect() {
        // The held object gets velocity 10 and -5, with the third argument 1 when facing right and
        // -1 when facing left, before detach() drops it; the sound plays even when nothing was
        // held.
        if(attachment!=null)attachment.setVelocity(10, -5, Player.facingRight ? 1 : -1);
        detach();
        SoundManager.playSound(Constants.throwSound);
    }

    @Override
    public PlayerState update() {
        PlayerState playerState = super.update();
        if (playerState == null) {
            // init() runs only while something is still attached.
            if(attachment!=null)init();
            playerState = nextState();
        }
        return playerState;
    }

    @Override
    public void exit() {
        // Leaving always clears the input lock and drops any attachment, whichever state follows.
        GameEffects.lockedInput = false;
        detach();
        inExit = false;
    }

    boolean exiting=false;
    @Override
    public void releaseGuard() {
        // The exiting flag blocks re-entry, so a call that comes back here from
        // super.releaseGuard() does nothing.
        if(!exiting) {
            exiting=true;
            super.releaseGuard();
            exiting=false;
        }
    }

    public PlayerState nextState() {
        if (inExit) {
            // A set input lock is tested before the collidable check, so a locked attack leads to
            // HoldEnemy even when the player is not collidable.
            if (GameEffects.lockedInput) {
                return PlayerStateHoldEnemy.getInstance();
            } else if (!player.isCollidable) {
                return PlayerStateFall.getInstance();
            } else {
                return PlayerStateIdle.getInstance();
            }
        }
        return null;
    }

    @Override
    public void onTrigger(int animationState) {
        if (animationState == Constants.attack1State || animationState == Constants.attack2State) {
            inExit = true;
        }
    }

    @Override
    public void onEvent(int eventCode, float index, String stringValue) {
        if (eventCode == 1) {
            applyHitEffect();
        }
    }

    public static void reset() {
        // reset releases the current instance before dropping it, while clearInstance and
        // resetInstance only drop the reference.
        if(instance !=null)instance.releaseGuard();
        instance = null;
    }
    public static void clearInstance() {
        instance = null;
    }

    public static PlayerStateAttack getInstance() {
        if (instance == null) {
            instance = new PlayerStateAttack();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }
}
