/*
 * Airborne transition state that plays the double-jump-to-air animation and, on that animation's
 * trigger, switches to the large in-air animation. It overrides speed-target, velocity and input
 * handling with empty bodies, which replaces the base behaviour of those steps for this state.
 * pickState moves to JumpAir on contact, Idle when climbing, and Fall on mode input.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.ModeManager;

public class PlayerStateStand extends PlayerStateBase {
    private static PlayerStateStand instance = null;
    boolean updating=false;
    public PlayerStateStand() {
        stateId = 919;
    }

    @Override
    public void enter(int fromState) {
        player.animator.setAnimation(Constants.doubleJumpToInAirState, false, 1);
    }

    public static PlayerStateStand getInstance() {
        if (instance == null) {
            instance = new PlayerStateStand();
        }
        return instance;
    }

    @Override
    public void exit() {

    }

    @Override
    public void onTrigger(int triggerId) {
        if ( triggerId == Constants.doubleJumpToInAirState) {
            player.animator.setAnimation(Constants.inAirBigState, false, -1);
        }
    }

    public PlayerState pickState() {
        // Ground contact is checked before climbing and input, so it wins when several hold.
        if (player.isCollidable)
            return PlayerStateJumpAir.getInstance();
        if (Player.climbing)
            return PlayerStateIdle.getInstance();
        if (ModeManager.modeOneActive || ModeManager.modeTwoActive)
            return PlayerStateFall.getInstance();
        return null;
    }


    @Override
    public PlayerState update() {
        PlayerState out = super.update();
        if (out != null) return out;
        out = pickState();
        return out;

    }

    @Override
    public float smoothVelocity(float target) {
        // Unlike the other states, it blends toward any target, including 0, with the inherited
        // acceleration.
        return MathUtils.lerp(player.origin.x, target, acceleration);
    }

    @Override
    public void updateSpeedTarget() {

    }

    @Override
    public void applyVelocity() {
    }

    @Override
    protected void handleInput() {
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
            updating = true;
            super.releaseGuard();
            updating=false;
        }
    }

    public static void clearInstance() {
        instance=null;
    }
    public static void resetInstance() { instance = null; }
}
