/*
 * Defines an enemy that walks a path when its direction is 1 or 2, loses hit points to attacks,
 * stomps and hurts, and spins while falling under gravity once dying or owned. The constructor
 * builds a Spine-backed animator, picks the walk animation from the direction, loads properties,
 * then updates the animator before reading its root bone and building the collision shape. Each
 * frame updateBehavior moves, animates and updates the collision shape; logState restores the
 * starting direction.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class EnemyChikra extends EnemyBase {

    /**
     * Set only while release runs, so a call back into release from super.release returns at once
     * instead of recursing.
     */
    boolean updating = false;
    int direction, initialDirection;

    public EnemyChikra(float x, float y, int direction, ObjectCache<String, String> props) {
        super(2, 1, Constants.dieState, Constants.hurtState, Constants.idleState);
        typeId = 1203;
        this.direction = direction;
        initialDirection = direction;
        this.angle =2;
        angle = 2;
        position = new Vector32(x,y);

        facingDirection = 1;
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.chikraAtlas, GameAssets.chikraSkeleton));
        setDirection(direction);
        loadProperties3(props);
        // The animator is updated before the root bone is read and the RectShape is built from
        // this object.
        animator.update();
        animator.update();
        rootBone = animator.spineAnimator.skeleton.getRootBone();
        collisionHandler = new RectShape(this, layer, maxY2);
        Debug.log("Enemy chikra Created", (short) 1);
        initialize(animator.currentAnimation);
        spriteFacesRight = false;
    }

    @Override
    public void release() {
        if (!updating) {
            updating = true;
            super.release();
            updating = false;
        }
    }

    /**
     * Direction 2 puts angle in origin's y and direction 1 puts it in x, so with angle 2,
     * direction 1 gives origin (2, 0). Any other value leaves origin and the animation unchanged.
     */
    private void setDirection(int direction) {
        if (direction == 2) {
            origin = new Vector32(0, angle);
            animator.setAnimation(Constants.walkState, true, -1);
        } else if (direction == 1) {
            origin = new Vector32(angle, 0);
            animator.setAnimation(Constants.walkState, true, -1);
        }
    }



    @Override
    public void updateBehavior() {
        if (direction == 1 || direction == 2) {
            if (animator.currentAnimation == Constants.walkState && path != null) {
                followPath();
            }
        }
        // A dying enemy that is also owned passes both checks, so it turns by 2 and gets gravity
        // twice in one frame.
        if (animator.currentAnimation == Constants.dieState) {
            rotation += 1;
            applyGravity();
        }
        if (isOwned) {
            rotation += 1;
            applyGravity();
        }
        // These run after this frame's path, rotation and gravity changes.
        animator.update();
        collisionHandler.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch ps, Vector32 cameraPos) {
        SpineAnimator.draw(ps, animator.spineAnimator.skeleton, cameraPos);
    }

    @Override
    public boolean handleCollision(CollidableObject e) {
        return false;
    }

    @Override
    public void step() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onStateChanged(int state) {
        if (state == Constants.hurtState) {
            animator.setAnimation(Constants.walkState, true, -1);
        }
    }

    @Override
    public void onSpineEvent(int trackIndex, float trackTime, String name) {

    }

    /**
     * Hits are ignored while dying or hurt, so they don't stack during the hurt animation. type
     * serves as remaining hit points: at 2, damage 1 leaves 1 and plays state once, while damage 2
     * reaches 0 and calls die.
     */
    @Override
    public void onAttackHit(int damage, int state) {
        if (animator.currentAnimation == Constants.dieState || animator.currentAnimation == Constants.hurtState) {
            return;
        }
        type -= damage;
        if (type > 0) {
            animator.setAnimation(state, false, 1);
        } else {
            die(deathState);
        }
    }

    @Override
    public void onStomp(int damage) {
        // The stomp deals its damage with the hurt state.
        onAttackHit(damage, Constants.hurtState);
    }

    @Override
    public void onHurt(int damage) {
        onAttackHit(damage, Constants.hurtState);
    }

    /**
     * Resets direction to its constructor value and reapplies its origin and walk animation before
     * the base logic runs.
     */
    @Override
    public void logState() {
        direction = initialDirection;
        setDirection(direction);
        super.logState();
    }
}
