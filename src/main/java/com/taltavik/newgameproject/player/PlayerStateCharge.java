/*
 * A singleton charge state, id 905, that measures how long a charge is held using timers of 0.5,
 * 2.5 and 4.0 and publishes static charged flags. enter picks the charge animation and restarts
 * the timers. update defers to the base state and, when the base picks no next state, keeps the
 * switch animation, climbing offsets and charge level current, then picks the next state. The
 * flags are not cleared by exit; resetFlags or reset must do it.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.hud.GlideHUDContainer;

public class PlayerStateCharge extends PlayerStateBase{
    public static boolean charged1 = false;
    public static boolean charged2 = false;
    public static boolean charged3 = false;
    private static PlayerStateCharge instance = null;
    private boolean queued;
    private FrameTimer timerShort;
    boolean disposing = false;
    private FrameTimer timerMid;
    private FrameTimer timerLong;

    private PlayerStateCharge() {
        stateId = 905;
        timerShort = new FrameTimer(0.5f);
        timerMid = new FrameTimer(2.5f);
        timerLong = new FrameTimer(4.0f);
    }

    @Override
    public void enter(int fromState) {
        queued = false;
        if (attachment != null) {
            player.animator.setAnimation(Constants.catchState, false, -1);
        } else if (ModeManager.isSuspended()) {
            player.animator.spineAnimator.setTimeScale(0.9f);
            player.animator.setAnimation(Constants.SWTICH_CHARGE, false, -1);
        } else {
            player.animator.setAnimation(Constants.CHARGE, false, -1);
        }
        resetTimers();
        if (Player.isGlideMode) {
            GlideHUDContainer.resetBar();
        }
    }

    private void resetTimers() {
        timerMid.start();
        timerShort.start();
        timerLong.start();
    }

    @Override
    public PlayerState update() {
        PlayerState nextState = super.update();
        if (nextState == null) {
            if (ModeManager.isSuspended() && player.animator.currentAnimation != Constants.SWTICH_CHARGE) {
                player.animator.setAnimation(Constants.SWTICH_CHARGE, false, -1);
                player.animator.spineAnimator.setTimeScale(0.9f);
            }
            updateMovement();
            updateCharge();
            nextState = pickState();
        }
        return nextState;
    }

    @Override
    public void exit() {
        timerMid.stop();
        timerShort.stop();
        timerLong.stop();
        // Also stops the shared effect cooldown timer.
        GameEffects.cooldownTimer.stop();
    }

    public PlayerState pickState() {
        // Checked in order: stand, fall, run, then a jump when no direction is held, the charge is
        // released and charged1 or charged2 is set, then idle at zero speed, walk if queued, else
        // stay.
        return Player.standQueued ? PlayerStateStand.getInstance() :
                !player.isCollidable ? PlayerStateFall.getInstance() :
                        (Player.slideContact && !Player.runBlocked) ? PlayerStateRun.getInstance() :
                                !ModeManager.holdRequested && !ModeManager.releaseRequested && Player.chargeReleased && (charged1 || charged2) ? PlayerStateJump.getInstance() :
                                        player.origin.x == 0f ? PlayerStateIdle.getInstance() :
                                                queued ? PlayerStateWalk.getInstance() :
                                                        null;
    }

    // While climbing, the offsets ease out to their maximum as the player moves, as in
    // PlayerStateWalk.
    private void updateMovement() {
        if (Player.climbing) {
            player.offsetX = (int) MathUtils.lerp(player.offsetX, -player.maxOffsetX, 0.1f);
            player.offsetY = (int) MathUtils.lerp(player.offsetY, player.maxOffsetY, 0.1f);
        }
    }

    // Each longer charge level is only reached once the shorter ones have passed
    private void updateCharge() {
        if (timerShort.tick()) {
            charged1 = true;
        } else if (timerMid.tick()) {
            timerShort.stop();
            charged2 = true;
        } else if (timerLong.tick()) {
            timerMid.stop();
            timerShort.stop();
            charged3 = true;
        }
    }

    public static void resetFlags() {
        charged1 = false;
        charged2 = false;
        charged3 = false;
    }

    @Override
    protected void handleInput() {
        // Input toward the facing side queues a walk; while attached it halts instead.
        if ((ModeManager.holdRequested && Player.facingRight) || (ModeManager.releaseRequested && !Player.facingRight)) {
            if (attachment == null) {
                queued = true;
            } else {
                targetSpeed = 0f;
                player.origin.x = 0f;
            }
        } else {
            super.handleInput();
        }
    }

    @Override
    public void updateSpeed() {
        if (player.animator.currentAnimation == Constants.SWTICH_CHARGE) {
            // While the switch animation plays, speed is 2.6 times the cosine of speedFactor, an
            // angle in degrees; at 0 that is 2.6.
            targetSpeed = 2.6f * MathUtils.cos(player.speedFactor);
        } else {
            super.updateSpeed();
        }
    }

    public static void disposeInstance() {
        if (instance != null) {
            instance.releaseGuard();
        }
        instance = null;
    }



    @Override
    public void releaseGuard() {
        if (disposing) {
            return;
        }
        disposing = true;

        if (timerMid != null) timerMid.update();
        timerMid = null;
        if (timerShort != null) timerShort.update();
        timerShort = null;
        if (timerLong != null) timerLong.update();
        timerLong = null;

        super.releaseGuard();
        disposing = false;
    }

    /**
     * Clears the flags and drops the instance without releasing it.
     */
    public static void reset() {
        charged1 = false;
        charged2 = false;
        charged3 = false;
        instance = null;

    }
    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerStateCharge();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

}
