/*
 * A level-end state with one lazily created instance. enter clears and suspends the mode flags,
 * loops the dance animation facing the object given to setTarget, and starts a 5-unit FrameTimer.
 * Once the timer fires, exit moves to the next level, tells the view the level is cleared, unlocks
 * controls and resumes the modes.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.screens.LevelClearedScreen;

public class PlayerStateBrake extends PlayerState {

    private static CollidableObject target;
    private static PlayerStateBrake instance = null;

    private FrameTimer timer;
    boolean guard = false;

    /**
     * Controls, and movement when climbing, are locked when the single instance is first built by
     * getInstance; exit unlocks them.
     */
    private PlayerStateBrake() {
        stateId = 927;
        timer = new FrameTimer(5.0f);
        if (Player.climbing) Player.movementLocked = true;
        Player.controlsLocked = true;
    }

    @Override
    public void enter(int prevStateId) {
        ModeManager.clearFlags();
        ModeManager.suspend();
        PlayerState.player.animator.setAnimation(Constants.danceState, true, -1);
        timer.start();
        // Faces left by default and right only when the target is strictly to the right; setTarget
        // must have been called before enter, since target is used without a null check.
        Player.facingRight = false;
        if (target.position.x > PlayerState.player.position.x) Player.facingRight = true;
    }

    @Override
    public PlayerState update() {
        return finishWhenDone();
    }

    @Override
    public void exit() {
        Player.movementLocked = false;
        LevelClearedScreen.advanceToNextLevel();
        GameplayView.getInstance().onLevelClear();
        Player.controlsLocked = false;
        ModeManager.resume();
        timer.stop();
    }

    /**
     * Calls exit itself when the timer fires, and returns null whether or not it fired.
     */
    public PlayerState finishWhenDone() {
        if (timer.tick()) exit();
        return null;
    }

    @Override
    public void releaseGuard() {
        // The guard flag stops a nested call from running the teardown twice; the timer gets a
        // last update before being dropped.
        if (!guard) {
            guard = true;
            if (timer != null) timer.update();
            timer = null;
            super.releaseGuard();
            guard = false;
        }
    }

    /**
     * Releases the target and tears down the instance, whereas resetStatics only drops both
     * references.
     */
    public static void disposeStatics() {
        if (target != null) target.release();
        target = null;
        if (instance != null) instance.releaseGuard();
        instance = null;
    }

    public static void resetStatics() { target = null; instance = null; }

    public static void setTarget(CollidableObject obj) { target = obj; }

    public static PlayerStateBrake getInstance() {
        if (instance == null) instance = new PlayerStateBrake();
        return instance;
    }

    public static void clearInstance() { instance = null; }
}
