/*
 * Defines a Spine-animated enemy that walks when variant is 2 and stands idle otherwise. Each
 * frame, updateBehavior moves it only while the walk animation plays, then applies side collision
 * and gravity and advances the animator and collision shape. Hits lower type and play a front or
 * back hurt animation. When a hurt state is reported, doNothing picks the next animation from type
 * and variant.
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

public class Crabotine extends EnemyBase {

    boolean updating = false;
    int variant;
    /**
     * Passed to moveForward on each walking frame; this class never subtracts it from any health.
     */
    public int attackDamage;

    public Crabotine(float x, float y, int variant) {
        super(2, 1, Constants.dieState, Constants.hurtFrontState, Constants.hurtBackState);
        typeId = 202;
        this.variant = variant;
        angle = 2;
        extraHeight = 2f;
        position = new Vector32(x, y);
        facingDirection = 1;
        // updateSize creates the animator, so it must run before initialize reads
        // animator.currentAnimation.
        updateSize();
        collisionHandler = new RectShape(this, 0, 0);
        Debug.log("Enemy Crabotine Created", (short) 1);
        attackDamage = 20000;
        initialize(animator.currentAnimation);
    }

    @Override
    public void release() {
        if (!updating) {
            updating = true;
            super.release();
            updating = false;
        }
    }

    public Crabotine(float x, float y, int variant, ObjectCache<String, String> objectLayerProperties) {
        this(x, y, variant);
        loadProperties3(objectLayerProperties);
    }

    @Override
    public void onAttackHit(int damage, int state) {
        // Hits during death or either hurt animation are dropped, so each hurt animation absorbs
        // any hits until it ends.
        if (animator.currentAnimation == Constants.dieState || animator.currentAnimation == Constants.hurtBackState || animator.currentAnimation == Constants.hurtFrontState) {
            return;
        }
        type -= damage;
        if (type > 0) {
            animator.setAnimation(state, false, 1);
        } else {
            die(Constants.dieState);
        }
    }

    @Override
    public void onStomp(int damage) {
        // onStomp uses the front hurt state and onHurt uses the back one. Both are resumed from
        // in onStateChanged.
        onAttackHit(damage, Constants.hurtFrontState);
    }

    @Override
    public void onHurt(int damage) {
        onAttackHit(damage, Constants.hurtBackState);
    }

    @Override
    public void step() {
    }

    @Override
    public boolean handleCollision(CollidableObject e) {
        return false;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == Constants.hurtBackState || state == Constants.hurtFrontState) {
            doNothing();
        }
    }

    @Override
    public void onSpineEvent(int trackIndex, float trackTime, String name) {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void updateBehavior() {
        if (isFrozen) {
            // Movement happens only during the walk animation, so idle and hurt frames stand
            // still.
            if (animator.currentAnimation == Constants.walkState) {
                moveForward(attackDamage);
            }
            handleSideCollision();
            updateSpriteFlipByDirection();
        } else {
            // Only a dead body gets applyGravity here; the check below covers the rest, so each
            // body gets it once per frame.
            if (animator.currentAnimation == deathState) applyGravity();
            updateDeadBody();
            updatePatrol();
        }
        // Gravity and slope snapping run for every body not in its death animation, whether active
        // or not.
        if(animator.currentAnimation!=deathState) {
            applyGravity();
            snapToSlope();
        }
        animator.update();
        collisionHandler.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch ps, Vector32 cameraPos) {
        if (tint != null) {
            animator.spineAnimator.skeleton.setColor(this.tint);
        }
        SpineAnimator.draw(ps, animator.spineAnimator.skeleton, cameraPos);
    }

    private void updateSize() {
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.crabotineAtlas, GameAssets.crabotineSkeleton));
        if (variant == 2) {
            // Variant 2 gets a forward step of angle, 2, and starts walking; every other variant
            // gets 0 and idles.
            origin = new Vector32(angle, 0);
            animator.setAnimation(Constants.walkState, true, -1);
            animator.update();
            animator.update();
        } else {
            origin = new Vector32(0, 0);
            animator.setAnimation(Constants.idleState, true, -1);
            animator.update();
            animator.update();
        }
    }

    private void doNothing() {
        // A body with type below 1 loops the death animation. Variant 1 returns to idle and every
        // other variant to walking, so variant 0 starts idle but walks after being hurt.
        if (type < 1) {
            animator.setAnimation(Constants.dieState, true, -1);
        } else if (variant == 1) {
            animator.setAnimation(Constants.idleState, true, -1);
        } else {
            animator.setAnimation(Constants.walkState, true, -1);
        }
    }
}
