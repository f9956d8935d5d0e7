/*
 * Landing state that stops the player, resets the jump count and plays the first standing jump
 * animation, pulling the vertical origin to -7 when a start is requested. Each update squashes the
 * scale, switches to a flip animation after opposite-direction input and to walking while moving.
 * It leaves for Fall, with fallType 1, as soon as the player is off a hazard. A flip animation
 * event inverts the facing.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.ModeManager;

public class PlayerStateLanding extends PlayerStateBase {
    private static PlayerStateLanding instance = null;
    boolean updating=false;



    public PlayerStateLanding() {
        stateId = 925;
    }

    private boolean pendingExit;

    @Override
    public void enter(int fromState) {
        player.origin.x = 0;
        player.origin.y = 0;
        player.resetJumpCount();

        pendingExit = false;
        // Both branches play the same animation; only a start request also sets the vertical
        // origin.
        if (ModeManager.startRequested) {
            player.animator.setAnimation(Constants.standJump1State, false, 1);
            player.origin.y = -7;
        } else {
            player.animator.setAnimation(Constants.standJump1State, false, 1);
        }
    }
    public static PlayerStateLanding getInstance() {
        if (instance == null) {
            instance = new PlayerStateLanding();
        }
        return instance;
    }

    @Override
    public PlayerState update() {
        PlayerState out = super.update();
        if (out == null) {
            // Vertical scale eases toward 0.05 while origin.y is positive and snaps to 0.5
            // otherwise; horizontal scale always eases toward 0.1.
            if (player.origin.y > 0) {
                Player.verticalScale = MathUtils.lerp(Player.verticalScale, 0.05F, 0.2F);
            } else {
                Player.verticalScale = 0.5f;
            }
            Player.horizontalScale = MathUtils.lerp(Player.horizontalScale, 0.1F, 0.1F);

            if (pendingExit) {
                player.animator.setAnimation(Constants.flipState, false, 1);
            } else if (ModeManager.startRequested) {
                player.animator.setAnimation(Constants.standJump1State, false, 1);
                player.origin.y = -7;
            } else if (((player.origin.x != 0) || player.animator.currentAnimation == Constants.standJump1State) && player.animator.currentAnimation != Constants.standJump1State) {
                player.animator.setAnimation(Constants.walkNormalState, false, -1);
            }

            out = pickState();
        }
        return out;
    }

    @Override
    public void exit() {
        pendingExit = false;
    }

    @Override
    public void onEvent(int triggerId, float frame, String triggerName) {
        // Each event during the flip animation reverses both facing fields together, keeping
        // facingRight and facingDirection consistent.
        if (player.animator.currentAnimation == Constants.flipState) {
            Player.facingRight = !Player.facingRight;
            Player.facingDirection = -Player.facingDirection;
            this.pendingExit = false;
        }
    }

    @Override
    public void onTrigger(int triggerId) {

    }

    public PlayerState pickState() {
        PlayerStateFall fallstate = null;
        // The state is kept only while the player is on a hazard; otherwise fallType is set to 1
        // and Fall is returned.
        if (!Player.onHazard) {
            player.fallType = 1;
            fallstate = PlayerStateFall.getInstance();
        }
        return fallstate;
    }
    @Override
    protected void handleInput() {
        if ((ModeManager.modeTwoActive && Player.facingRight) ||
                (ModeManager.modeOneActive && !Player.facingRight)) {
            pendingExit = true;
        } else {
            super.handleInput();
        }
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
        instance = null;
    }
    public static void resetInstance() {
        instance = null;
    }
}
