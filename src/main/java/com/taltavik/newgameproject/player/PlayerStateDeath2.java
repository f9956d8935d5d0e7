/*
 * Handles the player's death with one lazily created instance. enter records whether the player
 * died airborne (up or down held) and whether a revive is possible (inside the camera's bonus
 * area). update starts a 1-unit timer for an airborne death, and onTrigger starts it for any
 * death. When the timer fires, resolveDeath either shows a message and returns to idle with a
 * revive pending, or takes a life and tells the view the player died.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.hud.GlideHUDContainer;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.screens.TimedMessageScreen;
import com.taltavik.platform.PlatformService;

public class PlayerStateDeath2 extends PlayerState {

    private static PlayerStateDeath2 instance = null;
    private FrameTimer timer;
    private boolean pendingDeath;
    private boolean canRevive;
    private boolean isFlying;
    boolean guard = false;

    public PlayerStateDeath2() {
        stateId = 916;
        timer = new FrameTimer(1.0f);
    }

    @Override
    public void enter(int prevStateId) {
        GlideHUDContainer.refillGlide();
        // Airborne means up or down was held at the moment of death.
        isFlying = Player.upHeld || Player.downHeld;
        canRevive = CamManager.isInBonusArea();
        // Outside the bonus area the swim and hit flags are cleared.
        if (!canRevive) {
            Player.swimFlag = false;
            PlayerState.player.hitFlag = false;
        }
        // An airborne death while not climbing skips the sound and animation here and pauses the
        // camera when no revive is possible; every other death plays the start sound and a die
        // animation.
        if (isFlying && !Player.climbing) {
            if (!canRevive) CamManager.pause();
        } else {
            playStartSound();
            playRandomHurt();
        }
    }

    private void playStartSound() { SoundManager.playSound(Constants.startSound.intValue()); }

    private void playRandomHurt() {
        if (!Player.climbing) {
            // randomInt(2) yields 0 or 1, giving an even split between die1 and die2; climbing
            // always uses swimDie.
            if (PlatformService.randomInt(2) == 0) PlayerState.player.animator.setAnimation(Constants.die1State, false, 1);
            else PlayerState.player.animator.setAnimation(Constants.die2State, false, 1);
        } else {
            PlayerState.player.animator.setAnimation(Constants.swimDieState, false, 1);
        }
    }

    @Override
    public PlayerState update() {
        // For an airborne death the timer starts once position.y minus the animation height
        // exceeds CamManager.getBottom(); movement is locked at the same moment.
        if (isFlying && !Player.climbing && PlayerState.player.position.y - PlayerState.player.animator.getHeight() > CamManager.getBottom() && !timer.isRunning()) {
            playStartSound();
            timer.start();
            Player.movementLocked = true;
        } else if (timer.tick()) {
            pendingDeath = true;
            timer.stop();
        }
        return resolveDeath();
    }

    @Override
    public void onTrigger(int triggerId) { timer.start(); }

    @Override
    public void exit() {
        isFlying = false;
        Player.upHeld = false;
        Player.movementLocked = false;
        ModeManager.clearFlags();
        ModeManager.suspend();
    }

    @Override
    public void releaseGuard() {
        if (!guard) {
            guard = true;
            // The timer gets a last update before being dropped; the guard flag stops a nested
            // call from repeating this.
            if (timer != null) timer.update();
            timer = null;
            super.releaseGuard();
            guard = false;
        }
    }

    public static void disposeStatics() {
        if (instance != null) instance.releaseGuard();
        instance = null;
    }

    public static void clearStatics() { instance = null; }

    public static PlayerState getInstance() {
        if (instance == null) instance = new PlayerStateDeath2();
        return instance;
    }

    public PlayerState resolveDeath() {
        // The revive path clears canRevive, so each enter allows at most one revive, and it calls
        // exit before handing back the idle state.
        if (pendingDeath) {
            pendingDeath = false;
            if (canRevive) {
                canRevive = false;
                GameplayView.setScreen(new TimedMessageScreen(407, GameplayView.getInstance(), "Better Luck Next Time!", 2000));
                exit();
                Player.pendingRevive = true;
                return PlayerStateIdle.getInstance();
            }
            // Reached only when canRevive is false, so resuming under the same airborne test
            // undoes exactly the pause made in enter.
            Player.lives--;
            if (isFlying && !Player.climbing) CamManager.resume();
            GameplayView.getInstance().onPlayerDied();
            exit();
        }
        return null;
    }

    public static void clearInstance() { instance = null; }
}
