/*
 * Drives a flying enemy that works like the Fiji enemy but uses its own skeleton. Its variant
 * picks the origin offset and loop: variants 1 and 2 fly along the path with flyState, and variant
 * 3 loops the brush animation. dieState is the short hit reaction and hurtState is the fatal one,
 * during which the root bone spins and gravity pulls the body down. logState restores the starting
 * variant and zeroes the bone's rotation, so the enemy is recorded upright and in its first loop.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class EnemyJhumru extends EnemyBase {
    int variant;
    int initialVariant;
    /**
     * Re-entry guard for release(): a nested call made from inside super.release() returns without
     * doing anything.
     */
    boolean disposing = false;

    public EnemyJhumru(float x, float y, int variantId, ObjectCache<String, String> loadFromMap) {
        super(2, 1, Constants.hurtState, Constants.dieState, Constants.dieState);
        this.typeId = 211;
        this.variant = variantId;
        this.initialVariant = variantId;
        this.angle = 2.0f;
        this.angle = 2.0f;
        this.position = new Vector32(x, y);
        this.facingDirection = 1;
        // setVariant must follow the animator's creation because it sets the animation, and the
        // root bone is read only after two updates have run on that animation.
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.jhumruAtlas, GameAssets.jhumruSkeleton));
        setVariant(variantId);
        this.animator.update();
        this.animator.update();
        this.rootBone = this.animator.spineAnimator.skeleton.getRootBone();
        // The collision shape takes layer and maxY2 as its two offsets.
        this.collisionHandler = new RectShape(this, this.layer, this.maxY2);
        Debug.log("Enemy Jhumru Created", (short) 1);
        initialize(this.animator.currentAnimation);
    }

    @Override
    public void release() {
        if (!this.disposing) {
            this.disposing = true;
            super.release();
            this.disposing = false;
        }
    }

    private void setVariant(int variantId) {
        // Variant 2 offsets the origin on y and variant 1 on x, both by angle (2). Variant 3
        // lowers angle to 1.5 before using it. Other variants set neither the origin nor an
        // animation.
        if (variantId == 2) {
            this.origin = new Vector32(0.0f, this.angle);
            this.animator.setAnimation(Constants.flyState, true, -1);
        } else if (variantId == 1) {
            this.origin = new Vector32(this.angle, 0.0f);
            this.animator.setAnimation(Constants.flyState, true, -1);
        } else if (variantId == 3) {
            this.angle = 1.5f;
            this.origin = new Vector32(this.angle, 0.0f);
            this.animator.setAnimation(Constants.JHUMRU_BRUSH_ANIM, true, -1);
        }
    }

    @Override
    public void updateBehavior() {
        // Negated form of: variant is 1 or 2, flyState is playing, and path is set. Only then does
        // the enemy follow its path.
        if (!(this.variant != 1 && this.variant != 2 || this.animator.currentAnimation != Constants.flyState || this.path == null || this.path == null)) {
            followPath();
        }
        // During the fatal animation the root bone gains one degree of rotation per update while
        // gravity applies.
        if (this.animator.currentAnimation == Constants.hurtState) {
            this.rootBone.setRotation(this.rootBone.getRotation() + 1.0f);
            applyGravity();
        }
        this.animator.update();
        this.collisionHandler.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 point) {
        SpineAnimator.draw(polygonSpriteBatch, this.animator.spineAnimator.skeleton, point);
    }

    @Override
    public boolean handleCollision(CollidableObject collidable) {
        return false;
    }

    @Override
    public void step() {
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void onAnimationEnd(int animId) {
        // The die animation is the hit reaction used by onStomp and onHurt. When it ends, the
        // variant's loop resumes.
        if (animId == Constants.dieState) {
            if (this.variant == 3) {
                this.animator.setAnimation(Constants.JHUMRU_BRUSH_ANIM, true, -1);
            } else {
                this.animator.setAnimation(Constants.flyState, true, -1);
            }
        }
    }

    @Override
    public void onSpineEvent(int eventId, float value, String eventName) {
    }

    @Override
    public void onAttackHit(int damage, int hitAnim) {
        // A hit is ignored while either reaction plays. Otherwise damage comes off type: above
        // zero, hitAnim plays once; at zero or below, the enemy dies with deathState.
        if (this.animator.currentAnimation != Constants.hurtState && this.animator.currentAnimation != Constants.dieState) {
            this.type -= damage;
            if (this.type > 0) {
                this.animator.setAnimation(hitAnim, false, 1);
            } else {
                die(this.deathState);
            }
        }
    }

    @Override
    public void onStomp(int damage) {
        // Both stomps and hurts use dieState, the non-fatal reaction, which onAnimationEnd later
        // replaces with the variant's loop.
        onAttackHit(damage, Constants.dieState);
    }

    @Override
    public void onHurt(int damage) {
        onAttackHit(damage, Constants.dieState);
    }

    @Override
    public void logState() {
        this.variant = this.initialVariant;
        setVariant(this.variant);
        // Rotation is zeroed because the death spin accumulates on the root bone itself.
        this.rootBone.setRotation(0.0f);
        super.logState();
    }
}
