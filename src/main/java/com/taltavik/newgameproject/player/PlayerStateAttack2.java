/*
 * Player attack state that randomly starts one of three attack animations on entry. It stays until
 * that animation sequence reports its end, or until a movement mode becomes active. The first
 * attack is a chain: its start trigger switches to the loop animation, the loop trigger switches
 * to the end animation, and the end trigger marks the state finished. The second and third attacks
 * finish on their own trigger. A shared singleton is created lazily, and exit stops the attack
 * sounds and clears the finished flag so the next entry starts fresh.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.PlatformService;

public class PlayerStateAttack2 extends PlayerState {
    private static PlayerStateAttack2 instance = null;
    /**
     * Re-entry guard for releaseGuard: while it is set, a nested call does nothing.
     */
    boolean updating=false;
    private boolean finished;

    public PlayerStateAttack2() {
        stateId = 913;
    }

    @Override
    public void enter(int fromState) {
        // randomInt(3) selects 0, 1 or 2, one per branch below; only type 0 plays a sound at the
        // start, while the third attack's sound comes from onEvent.
        int type = PlatformService.randomInt(3);
        if (type == 0) {
            SoundManager.playSound(Constants.attackOneSound);
            player.animator.setAnimation(Constants.attackOneStartState, false, 1);
        } else if (type == 1) {
            player.animator.setAnimation(Constants.attackTwoState, false, 1);
        } else if (type == 2) {
            player.animator.setAnimation(Constants.attackThreeState, false, 1);
        }
    }

    @Override
    public PlayerState update() {
        return pickState();
    }

    public static PlayerState getInstance() {
        if (instance == null) {
            instance = new PlayerStateAttack2();
        }
        return instance;
    }

    @Override
    public void exit() {
        SoundManager.stopSound(Constants.attackOneSound);
        SoundManager.stopSound(Constants.attackThreeSound);
        finished = false;
    }

    @Override
    public void onTrigger(int triggerId) {
        if (triggerId == Constants.attackThreeState) {
            finished = true;
        } else if (triggerId == Constants.attackOneStartState) {
            player.animator.setAnimation(Constants.attackOneLoopState, false, 10);
        } else if (triggerId == Constants.attackOneLoopState) {
            player.animator.setAnimation(Constants.attackOneEndState, false, 1);
        } else if (triggerId == Constants.attackOneEndState) {
            finished = true;
        } else if (triggerId == Constants.attackTwoState) {
            finished = true;
        }
    }

    @Override
    public void onEvent(int triggerId, float frame, String triggerName) {
        // Event id 22 counts only while the third attack animation is playing; the same id during
        // other animations is ignored.
        if (player.animator.currentAnimation == Constants.attackThreeState && triggerId == 22) {
            SoundManager.playSound(Constants.attackThreeSound);
        }
    }

    public PlayerState pickState() {
        // Input in either mode cuts the attack short and returns to idle even if the animation has
        // not finished.
        if (finished || ModeManager.modeOneActive || ModeManager.modeTwoActive)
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
            updating=true;
            super.releaseGuard();
            updating=false;
        }
    }
    public static void clearInstance() {
        instance=null;
    }
    public static void resetInstance() {
        instance=null;
    }
}
