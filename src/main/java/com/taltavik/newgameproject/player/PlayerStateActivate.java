/*
 * Singleton player state for activating a trigger object. Entering plays the charging animation.
 * An animation event applies the action to the static activeTrigger and plays the activate sound.
 * An animation trigger callback sets a flag that makes the next update return the idle state. exit
 * clears both the flag and activeTrigger, so activeTrigger has to be assigned again before each
 * activation.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.TriggerObject;

public class PlayerStateActivate extends PlayerState {

    /**
     * Assigned from outside this class and read when the animation event fires; cleared on exit,
     * on releaseStatics and on clearStatics.
     */
    public static TriggerObject activeTrigger;
    private static PlayerStateActivate instance = null;

    private boolean triggered;
    /**
     * Re-entrancy flag: while super.releaseGuard runs, a nested call to releaseGuard returns at
     * once.
     */
    boolean updating = false;

    private PlayerStateActivate() {
        this.stateId = 926;
    }

    @Override
    public void enter(int prev) {
        player.animator.setAnimation(Constants.CHARGING_ATTACK, true, 1);
    }

    @Override
    public PlayerState update() {
        return nextState();
    }

    @Override
    public void onTrigger(int code) {
        triggered = true;
    }

    @Override
    public void onEvent(int index, float eventFloat, String event) {
        // Objects of type 8 are only ever set to activated, while every other type flips with
        // toggle, so a repeated event leaves a type-8 object activated. With no trigger assigned,
        // nothing happens and no sound plays.
        if (activeTrigger != null) {
            if (activeTrigger.objectType == 8) {
                activeTrigger.setActivated(true);
            } else {
                activeTrigger.toggle();
            }
            SoundManager.playSound(Constants.activateSound.intValue());
        }
    }

    @Override
    public void exit() {
        triggered = false;
        activeTrigger = null;
    }

    public PlayerState nextState() {
        // Until onTrigger fires, update returns null, which keeps the player in this state.
        return triggered ? PlayerStateIdle.getInstance() : null;
    }

    /**
     * Releases the held trigger and the instance's guarded state before dropping both references;
     * clearStatics drops them without releasing anything.
     */
    public static void releaseStatics() {
        if (activeTrigger != null) {
            activeTrigger.release();
        }
        activeTrigger = null;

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

    public static void clearStatics() {
        activeTrigger = null;
        instance = null;
    }

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerStateActivate();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }
}
