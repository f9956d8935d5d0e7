/*
 * Keeps the player standing and picks the next state from contact flags, mode input and an idle
 * timer. enter starts a fresh FrameTimer of 10.0 and chooses a standing animation. Each update
 * zeroes the horizontal origin, eases layer and maxY2 toward 0 while climbing, calls init() and
 * returns chooseNextState. Unlike the other states in these files, it extends PlayerState directly
 * and does not call super.update().
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.hud.GlideHUDContainer;

public class PlayerStateIdle extends PlayerState {

    private static PlayerStateIdle instance = null;
    private FrameTimer idleTimer;

    private PlayerStateIdle() {
        this.stateId = 902;
    }

    @Override
    public void enter(int previousState) {
        idleTimer = new FrameTimer(10.0f);
        idleTimer.start();
        playIdleAnimation(previousState);
        if(Player.glideHudActive) GlideHUDContainer.resetBar();

    }

    private void playIdleAnimation(int previousState) {
        // The first match wins, in this order: carrying while not climbing, climbing after state
        // 915, climbing otherwise, coming from the hurt animation, then state 915 while not
        // climbing. The default stand covers every other case.
        if(!Player.climbing && attachment!=null){
            player.animator.setAnimation(Constants.pickedUpStandState, false, -1);
        }else if(Player.climbing && previousState==915) {
            player.animator.setAnimation(Constants.climbJumpState, false, -1);
        }else if(Player.climbing){
            player.animator.setAnimation(Constants.swimStandState, false, -1);
        }else if(player.animator.currentAnimation==Constants.hurtState){
            player.animator.setAnimation(Constants.standCasualState, false, -1);
        }else if(previousState==915){
            player.animator.setAnimation(Constants.standPowerUpState, false, -1);
        }else player.animator.setAnimation(Constants.standDefaultState, false, -1);

    }

    @Override
    public PlayerState update() {
        player.origin.x = 0;

        stopHold();

        init();

        return chooseNextState();
    }

    private void stopHold() {
        if(Player.climbing) {
            // Layer and maxY2 are pulled toward 0 with factor 0.1 and truncated to int on each
            // climbing frame.
            player.layer = (int)MathUtils.lerp(player.layer, 0, 0.1f);
            player.maxY2 = (int)MathUtils.lerp(player.maxY2, 0, 0.1f);
        }
    }

    @Override
    public void exit() {
        idleTimer.stop();
    }

    public PlayerState chooseNextState() {

        // Hazard contact returns before any other check, because the next if is not chained with
        // else.
        if(Player.onHazard){
            return PlayerStateLanding.getInstance();
        }if (attachment == null && idleTimer.tick() && !Player.climbing && !Player.attackQueued) {
            return PlayerStateAttack2.getInstance();
        } else if (Player.slideContact && !Player.climbing) {
                return PlayerStateRun.getInstance();
        } else if (Player.climbing && (ModeManager.modeOneActive || ModeManager.modeTwoActive)) {
            return PlayerStateSlide.getInstance();
        } else if (ModeManager.modeOneActive || ModeManager.modeTwoActive) {
            // When attached, direction input turns the player around where needed and goes on to
            // Charge, which carries.
            if (attachment != null) {
                // Input against the facing flips both facing fields, with modeOne turning the
                // player right and modeTwo turning the player left. This branch then falls through
                // to Charge rather than Walk.
                if ((ModeManager.modeOneActive && !Player.facingRight) || (ModeManager.modeTwoActive && Player.facingRight)) {
                    Player.facingRight = !Player.facingRight;
                    Player.facingDirection = -Player.facingDirection;
                }
            } else if (ModeManager.modeOneActive && !Player.facingRight) {
                return PlayerStateWalk.getInstance();
            } else if (ModeManager.modeTwoActive && Player.facingRight) {
                return PlayerStateWalk.getInstance();
            } else if(Player.iceContact){
                return PlayerStateJumpStart.getInstance();
            } return PlayerStateCharge.getInstance();
        } else if (!player.isCollidable && !Player.climbing) {
            return PlayerStateFall.getInstance();
        }
        return null;
    }

    public static void clearInstance() {
        // clearInstance releases the instance first, while resetInstance and clearInstanceAlt only
        // drop the reference.
        if(instance !=null)instance.releaseGuard();
        instance = null;
    }

    boolean inExit=false;
    @Override
    public void releaseGuard(){
        // inExit blocks re-entry from super.releaseGuard(). The timer gets one update() if it
        // exists, and the field is set to null in either case.
        if(!inExit) {
            inExit=true;
            if(idleTimer!=null)idleTimer.update();idleTimer=null;
            super.releaseGuard();

            inExit=false;
        }
    }

    public static void resetInstance() {
        instance = null;
    }

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerStateIdle();
        }
        return instance;
    }

    public static void clearInstanceAlt() {
        instance = null;
    }
}
