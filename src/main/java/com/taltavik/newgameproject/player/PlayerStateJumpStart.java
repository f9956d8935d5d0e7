/*
 * Short ground state that plays a walking animation, or a carrying variant when something is
 * attached, and starts a timer of 2.6 when the second charge level is set and 1.2 otherwise. Each
 * update runs the base update, then init, then pickState. pickState leaves for Fall when airborne,
 * Run on slide contact, Idle when stopped, Charge when the timer expires, and Walk after
 * opposite-direction input. Horizontal blending follows Player.iceSlipSpeed.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.ModeManager;

public class PlayerStateJumpStart extends PlayerStateBase {
    private static PlayerStateJumpStart instance = null;
    boolean updating=false;
    private boolean pendingLand;
    private FrameTimer fallTimer;

    private PlayerStateJumpStart() {
        stateId = 905;
    }

    @Override
    public void enter(int fromState) {
        // Cleared on each entry so that a turn requested in a previous visit does not carry over.
        pendingLand = false;
        if (attachment != null) {
            player.animator.setAnimation(Constants.pickedUpRunState, false, -1);
        } else {
            player.animator.setAnimation(Constants.walkNormalState, false, -1);
        }
        if (PlayerStateCharge.charged2) {
            fallTimer = new FrameTimer(2.6f);
        } else {
            fallTimer = new FrameTimer(1.2f);
        }
        fallTimer.start();
    }

    @Override
    public PlayerState update() {
        PlayerState out = super.update();
        if (out == null) {
            init();
            out = pickState();
        }
        return out;
    }

    @Override
    public void exit() {
    }

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerStateJumpStart();
        }
        return instance;
    }

    public PlayerState pickState() {
        // Checks run in priority order, so losing ground contact wins over an expired timer.
        if (!player.isCollidable) return PlayerStateFall.getInstance();
        if (Player.slideContact) return PlayerStateRun.getInstance();
        if (player.origin.x == 0) return PlayerStateIdle.getInstance();
        if (fallTimer.tick()) {
            return PlayerStateCharge.getInstance();
        }
        if (pendingLand) return PlayerStateWalk.getInstance();

        return null;
    }


    @Override
    protected void handleInput() {
        if ((ModeManager.modeTwoActive && Player.facingRight) ||
                (ModeManager.modeOneActive && !Player.facingRight)) {
            if (attachment == null) {
                pendingLand = true;
            }
        } else {
            super.handleInput();
        }
    }

    @Override
    public float smoothVelocity(float target) {
        // blendRate follows Player.iceSlipSpeed on every call.
        acceleration = Player.iceSlipSpeed;
        return target == 0 ? MathUtils.lerpToZero(player.origin.x, acceleration) : MathUtils.lerp(player.origin.x, target, acceleration);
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
            if(fallTimer != null){
                // The timer gets a final update before the reference is dropped; the updating flag
                // keeps a nested call from repeating this.
                fallTimer.update();
            }
            fallTimer=null;
            super.releaseGuard();
            updating=false;
        }
    }
    public static void clearInstance() {
        instance = null;
    }

    public static void resetInstance() {
        instance = null;
    }

}
