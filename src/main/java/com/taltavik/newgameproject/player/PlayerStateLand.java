/*
 * Holds the player in a heavy landing until the animation triggers or a timer runs out, then
 * returns to Idle. enter sizes the timer from PlayerStateCharge's charged3 and charged2 flags and
 * only then calls resetFlags. While landing, horizontal speed eases toward its target at rate
 * 0.03.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;

public class PlayerStateLand extends PlayerStateBase {

    private static PlayerStateLand instance = null;
    private FrameTimer landTimer;
    private boolean landed;

    @Override
    public void enter(int previousState) {
        // The timer is sized from the charge flags before PlayerStateCharge.resetFlags() is
        // called.
        startLandTimer();
        player.animator.setAnimation(Constants.landHeavyState, false, 1);
        PlayerStateCharge.resetFlags();
    }

    private void startLandTimer() {
        // charged3 takes precedence and gives 0.5, charged2 gives 0.3, and no charge gives 0.1.
        if(PlayerStateCharge.charged3) {
            landTimer = new FrameTimer(0.5f);
        } else if(PlayerStateCharge.charged2) {
            landTimer = new FrameTimer(0.3f);
        } else {
            landTimer = new FrameTimer(0.1f);
        }
        landTimer.start();
    }

    @Override
    public PlayerState update() {

        PlayerState playerState = super.update();
        if (playerState == null) {
            playerState = nextState();
        }
        return playerState;
    }

    @Override
    public void exit() {
        landed = false;
    }

    boolean inExit=false;

    @Override
    public void releaseGuard() {
        if(!inExit) {
            inExit=true;
            if(landTimer!=null) landTimer.update();
            landTimer=null;
            super.releaseGuard();
            inExit=false;
        }
    }


    public PlayerState nextState() {
        // Either an animation trigger or an expired timer returns to Idle, whichever comes first.
        if(landed){
            return PlayerStateIdle.getInstance();
        }else if(landTimer.tick()){
            return PlayerStateIdle.getInstance();
        }

        return null;
    }

    @Override
    public void onTrigger(int animationState) {
        // Any animation trigger counts as landed, whatever animation state it carries.
        landed=true;
    }

    @Override
    public float smoothVelocity(float desiredVelocity) {
        acceleration=.03f;
        // acceleration is overwritten with 0.03 on every call. A zero target uses lerpToZero
        // instead of lerp.
        return desiredVelocity == 0 ? MathUtils.lerpToZero(player.origin.x, acceleration) : MathUtils.lerp(player.origin.x, desiredVelocity, acceleration);
    }

    public static void reset() {
        // reset releases the current instance before dropping it, while resetInstance and
        // clearInstanceAlt only drop the reference.
        if(instance !=null)instance.releaseGuard();
        instance = null;
    }

    public static void resetInstance() {
        instance = null;
    }

    public static void clearInstanceAlt() {
        instance = null;
    }

}
