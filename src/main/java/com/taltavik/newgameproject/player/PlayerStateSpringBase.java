package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.Path;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Spring;

/**
 * A spring with a path throws the player along it. spring is the spring in use; once bounced is
 * set, launch moves the player one step along the spring's path each update, and the path's end
 * leaves the player's velocity at zero.
 */
public abstract class PlayerStateSpringBase extends PlayerStateBase {

    protected static CollidableObject spring;
    protected boolean bounced;
    /**
     * Path speed at a spring force of 1.
     */
    public float launchSpeed = 10;

    @Override
    public void enter(int prevStateId) {
        bounced = false;
    }

    @Override
    public PlayerState update() {
        updateVelocity();
        return super.update();
    }

    /**
     * Called each update before the movement.
     */
    public void updateVelocity() {
    }

    /**
     * One step along the spring's path, faster for a stronger spring.
     */
    protected void launch() {
        if (spring.path == null) {
            return;
        }
        float speed = launchSpeed * ((Spring) spring).force;
        if (player.path != spring.path) {
            // The ride starts from where the player is, aimed at the path's first destination.
            Path path = spring.path;
            player.path = path;
            path.sourceIndex = path.initialSourceIndex;
            path.destinationIndex = path.initialDestinationIndex;
            player.origin = MathUtils.direction(player.position, new Vector32(path.path[path.destinationIndex][0], path.path[path.destinationIndex][1]));
        }
        player.origin = player.path.update(player.position, player.origin, speed, Path.PATH_TYPE_FOLLOW_ONCE);
        player.position.x += speed * player.origin.x;
        player.position.y += speed * player.origin.y;
    }

    /**
     * A hit on the way costs obj.priority health and plays the air hurt animation; the ride goes
     * on, and nextState ends it once health is gone.
     */
    public void onHit(CollidableObject obj) {
        player.animator.setAnimation(Constants.hurtInAirState, false, 1);
        if (obj != null) player.health -= obj.priority;
        if (player.health > 0) SoundManager.playSound(Constants.hurtSmallSound.intValue());
    }

    @Override
    public void exit() {
        bounced = false;
        player.path = null;
    }
}
