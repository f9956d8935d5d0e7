package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.newgameproject.CoconutCannon;
import com.taltavik.newgameproject.Constants;

/**
 * Rides target along its path, with PlayerStateCarry's movement. The player waits in a cannon
 * until it fires (idleTick each update), then moves; afterStep follows each step. looping decides
 * whether the riding animation loops.
 */
public abstract class PlayerStateRiding extends PlayerStateCarry {

    protected static CollidableObject target;
    protected boolean looping;

    /**
     * target becomes the carried object before the carry starts, which reads its path.
     */
    @Override
    public void enter(int prevStateId) {
        carried = target;
        super.enter(prevStateId);
    }

    @Override
    public PlayerState update() {
        if (!carrying) {
            carrying = player.path != null && (!(target instanceof CoconutCannon) || ((CoconutCannon) target).isFiring());
            if (!carrying) {
                idleTick();
            }
        }
        PlayerState next = super.update();
        if (carrying) {
            afterStep();
        }
        return next;
    }

    protected void idleTick() {
    }

    protected void afterStep() {
    }

    /**
     * Called as the state is left, before the carry state is cleared.
     */
    public void onLeave() {
    }

    @Override
    public void exit() {
        onLeave();
        super.exit();
    }

    /**
     * Plays the riding animation again when something else (a hit) has replaced it.
     */
    protected void startIdle() {
        if (player.animator.currentAnimation != Constants.doubleJump2State && player.animator.currentAnimation != Constants.hurtInAirState) {
            player.animator.setAnimation(Constants.doubleJump2State, looping, -1);
        }
    }
}
