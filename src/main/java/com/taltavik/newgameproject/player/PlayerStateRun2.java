/*
 * Charged-walk state that plays the charged walk animation, starts a timer of 2.6 or 1.2 depending
 * on the second charge level, and clears the charge flags on entry. Off ice it hands over to
 * Charge at once. On ice it keeps updating animations and leaves when the timer expires: to Charge
 * with input in either mode, and to Idle without. A trigger from the charged walk animation queues
 * a switch to a standing animation.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.ModeManager;

public class PlayerStateRun2 extends PlayerStateBase {

    private static PlayerStateRun2 instance = null;
    boolean updating=false;

    public PlayerStateRun2() {
        stateId = 917;
    }

    private boolean actionQueued;
    private FrameTimer jumpTimer;

    @Override
    public void enter(int fromState) {
        // The duration is read before resetFlags below clears charged2, so this order must stay.
        if (PlayerStateCharge.charged2) {
            jumpTimer = new FrameTimer(2.6f);
        } else {
            jumpTimer = new FrameTimer(1.2f);
        }
        player.animator.setAnimation(Constants.walkChargedState, false, 1);
        jumpTimer.start();
        // After this call, states entered later start with all charge flags off unless something
        // sets them again.
        PlayerStateCharge.resetFlags();
    }

    @Override
    public PlayerState update() {
        PlayerState out = super.update();
        if (out != null) return out;
        out = pickState();
        return out;
    }

    @Override
    public void exit() {
        actionQueued = false;
    }

    public PlayerState pickState() {
        // Off ice the state always hands over to Charge. On ice, pickState also sets
        // animations every frame as a side effect.
        if (!Player.iceContact) {
            return PlayerStateCharge.getInstance();
        } else {
            if (ModeManager.modeOneActive || ModeManager.modeTwoActive) {
                player.animator.setAnimation(Constants.walkNormalState, false, -1);
            }

            // Once queued, the stand animation is set on every update; carrying an attachment
            // selects the picked-up variant.
            if (actionQueued) {
                if (attachment != null) {
                    player.animator.setAnimation(Constants.pickedUpStandState, false, -1);
                } else {
                    player.animator.setAnimation(Constants.standDefaultState, false, -1);
                }
            }
            // An expired timer leads to Charge when a mode is active and to Idle otherwise.
            if (jumpTimer.tick() && (ModeManager.modeOneActive || ModeManager.modeTwoActive)) {
                return PlayerStateCharge.getInstance();
            }
            if (jumpTimer.tick()) {
                return PlayerStateIdle.getInstance();
            }
            return null;
        }
    }

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerStateRun2();
        }
        return instance;
    }


    @Override
    public void onTrigger(int triggerId) {
        if (triggerId == Constants.walkChargedState) {
            actionQueued = true;
        }
    }

    @Override
    public float smoothVelocity(float target) {
        // Blending follows Player.iceSlipSpeed, so that value also sets this state's blend rate.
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
            if(jumpTimer != null){
                // Gives the timer one last update before the reference is cleared; the updating
                // flag guards against nested calls.
                jumpTimer.update();
            }
            jumpTimer=null;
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
