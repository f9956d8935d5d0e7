/*
 * Hurt reaction state. Entry flags the player as hurt, plays a hurt animation and sound chosen by
 * whether the player is climbing, drops any attachment and zeroes horizontal speed. Each update
 * eases the climbing offsets back toward zero, then leaves for Charge or Slide as soon as input
 * arrives, or for Idle once any animation trigger has been received. Exit clears both the hurt
 * flag and the trigger flag.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.SoundManager;

public class PlayerStateDamage extends PlayerState {
    private static PlayerStateDamage instance = null;
    boolean updating=false;
    public PlayerStateDamage() {
        stateId = 915;
    }

    private boolean hitReceived;

    @Override
    public void enter(int fromState) {
        GameEffects.pendingSwitch = false;
        Player.hurtFlag = true;

        if (Player.climbing) {
            player.animator.setAnimation(Constants.swimHealthTakenState, false, 1);
        } else {
            player.animator.setAnimation(Constants.healthTakenState, false, 1);
        }
        SoundManager.playSound(Constants.hurtSmallSound);
        if (attachment != null) {
            attachment.isActive = false;
            // The released attachment is deactivated and given a vertical origin of -7 before
            // detach() drops the reference.
            attachment.origin.y = -7;
        }
        detach();
        player.origin.x = 0;

    }

    @Override
    public PlayerState update() {
        decelerate();
        return pickState();
    }

    private void decelerate() {
        if (Player.climbing) {
            // Offsets are cast back to int after each blend, so they move in whole units toward
            // zero.
            player.offsetX = (int) MathUtils.lerp(player.offsetX, 0, 0.1f);
            player.offsetY = (int) MathUtils.lerp(player.offsetY, 0, 0.1f);
        }
    }

    @Override
    public void exit() {
        Player.hurtFlag = false;
        hitReceived = false;
    }

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerStateDamage();
        }
        return instance;
    }


    @Override
    public void onTrigger(int triggerId) {
        // Any trigger id counts, so the first trigger from the hurt animation allows the exit to
        // idle.
        hitReceived = true;
    }


    public PlayerState pickState() {
        // Input takes priority over the finished animation; the climbing flag decides between
        // Charge and Slide.
        if (!Player.climbing && (ModeManager.hasInput()))
            return PlayerStateCharge.getInstance();
        if (Player.climbing && (ModeManager.hasInput()))
            return PlayerStateSlide.getInstance();
        if (hitReceived && Player.climbing)
            return PlayerStateIdle.getInstance();
        if (hitReceived)
            return PlayerStateIdle.getInstance();
        return null;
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
        instance = null;
    }

    public static void resetInstance() {
        instance = null;
    }
}
