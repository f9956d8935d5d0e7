/*
 * Moves a climbing player at target speed 11. Each update eases layer toward -layerRange and maxY2
 * toward maxY2Range, and sets the vertical origin to -5 while an exit is requested. Input against
 * the facing sets inExit instead of reaching the base handleInput, and nextState then goes to
 * Walk. Leaving the climb goes to Fall, and a zero horizontal origin with a non-negative vertical
 * origin goes to Idle.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.ModeManager;

public class PlayerStateSlide extends PlayerStateBase {

    private static PlayerStateSlide instance = null;
    private boolean inExit;

    public PlayerStateSlide() {
        this.stateId = 910;
    }

    @Override
    public void enter(int previousState) {
        inExit = false;
        player.animator.setAnimation(Constants.swimState, false, -1);
    }

    @Override
    public PlayerState update() {
        PlayerState playerState = super.update();
        if (playerState == null) {
            if (ModeManager.exitRequested) {
                player.origin.y = -5;
            }

            adjustBones();

            playerState = nextState();
        }
        return playerState;
    }

    @Override
    public void updateSpeedTarget() {
        targetSpeed = 11;
    }

    private void adjustBones() {
        // This is the counterpart of PlayerStateIdle.stopHold, which eases the same two fields
        // back to 0 while climbing.
        player.layer = (int)MathUtils.lerp(player.layer, -player.layerRange, 0.1f);
        player.maxY2 = (int)MathUtils.lerp(player.maxY2, player.maxY2Range, 0.1f);
    }

    @Override
    public void exit() {
        inExit = false;
    }

    boolean exiting=false;
    @Override
    public void releaseGuard() {
        if(!exiting) {
            exiting=true;
            super.releaseGuard();
            exiting=false;
        }
    }

    public PlayerState nextState() {
        // inExit is checked first, so a turn takes priority over dropping out of the climb.
        if (inExit) {
            return PlayerStateWalk.getInstance();
        } else if (!Player.climbing) {
            return PlayerStateFall.getInstance();
        } else if (player.origin.x == 0 && player.origin.y >= 0) {
            return PlayerStateIdle.getInstance();
        }
        return null;
    }

    /**
     * These empty overrides make animation triggers and events do nothing in this state.
     */
    @Override
    public void onTrigger(int animationState) {

    }

    @Override
    public void onEvent(int eventCode, float index, String stringValue) {

    }

    @Override
    protected void handleInput() {
        // This uses the same against-the-facing test as PlayerStateRun.handleInput, but it never
        // checks for an attachment.
        if((ModeManager.modeTwoActive && Player.facingRight) || (ModeManager.modeOneActive && !Player.facingRight)){
            inExit=true;
        }else super.handleInput();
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

    public static PlayerStateSlide getInstance() {
        if (instance == null) {
            instance = new PlayerStateSlide();
        }
        return instance;
    }
    public static void resetInstance() {
        instance = null;
    }

}
