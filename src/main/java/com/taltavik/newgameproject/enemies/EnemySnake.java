/*
 * Drives a ground enemy that patrols, or reacts in place while isFrozen is set: variant 1 keeps
 * walking and flips its sprite to match its direction, while variant 0 turns to face the player.
 * Each update applies gravity, snaps to the slope unless the death animation plays, then advances
 * the animation and the collision shape. Every hit kind maps to hurtState, and damage that brings
 * type to zero or below calls die with dieState.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class EnemySnake extends EnemyBase {

    /**
     * Re-entry guard: a release() reached again from super.release() returns at once.
     */
    boolean isResetting = false;

    int variant;

    public EnemySnake(float x, float y, int behaviour, ObjectCache<String, String> properties) {
        super(1, 1, Constants.hurtState, Constants.hurtState, Constants.hurtState);
        typeId = 359;

        // Uses the bomb atlas and skeleton data for its visuals.
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.bombAtlas, GameAssets.bombSkeletonData));

        this.variant = behaviour;
        this.position = new Vector32(x, y);
        angle = 0.7f;
        // The origin sits angle (0.7) across and extraHeight up.
        origin = new Vector32(angle, extraHeight);
        animator.setAnimation( Constants.idleState, false, -1);
        // The idle animation is advanced three times before the collision shape is built and
        // initialize reads the current animation.
        animator.update();
        animator.update();
        animator.update();
        this.collisionHandler = new RectShape(this);
        initialize(animator.currentAnimation);
        // Level properties are applied last, after initialize.
        loadProperties3(properties);


    }

    @Override
    public void release() {
        if (isResetting)
            return;
        isResetting = true;

        super.release();

        isResetting = false;
    }

    public void updateBehavior() {
        // Reaction branch runs only while frozen and alive. The 99999 argument to moveForward is
        // passed unchanged.
        if (isFrozen && !isDead) {


            if (variant == 1) {
                moveForward(99999);
                updateSpriteFlipByDirection();
            }
            if (variant == 0) {
                faceTowardPlayer();
            }
            handleSideCollision();

        } else {
            // Otherwise the enemy patrols, and updateDeadBody handles the body once it is dead.
            updatePatrol();
            updateDeadBody();
        }
        applyGravity();
        // Slope snapping stops once the death animation plays, so the body falls with gravity
        // alone.
        if (animator.currentAnimation != deathState) {
            snapToSlope();
        }

        animator.update();

        collisionHandler.update();
    }

    public void drawOverlay(PolygonSpriteBatch pbatch, Vector32 cameraOffset) {
        // The tint stays on the skeleton after it is set; a null tint leaves the last colour in
        // place.
        if (tint != null)
            animator.spineAnimator.skeleton.setColor(tint);
        SpineAnimator.draw(pbatch, animator.spineAnimator.skeleton, cameraOffset);

        // The collision rectangle is drawn over the sprite on each frame.
        collisionHandler.draw(pbatch, cameraOffset);
    }


    public boolean handleCollision(CollidableObject rect) {

        return false;
    }


    public void step() {

    }

    public void deallocate() {
    }

    public void onAnimationEnd(int animation) {
        if (animation == Constants.hurtState) {
        }
    }

    @Override
    public void onAnimationEvent(int animation, float time, String event) {

    }

    public void onAttackHit(int type, int animation) {
        // Hits are ignored while hurtState plays or while isOwned is set. For example, type 1 and
        // damage 1 gives 0, so the enemy dies.
        if (animator.currentAnimation == Constants.hurtState || isOwned) return;
        this.type -= type;

        if (this.type > 0)
            animator.setAnimation(animation, false, 1);
        else
            die(Constants.dieState);
    }


    @Override
    public void onStomp(int damage) {
        onAttackHit(damage, Constants.hurtState);
    }

    @Override
    public void onHurt(int damage) {
        onAttackHit(damage, Constants.hurtState);
    }

}
