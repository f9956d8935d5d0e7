/*
 * Runs a skeleton-animated enemy that loops a run animation and moves forward while isFrozen is
 * set; otherwise it runs the shared patrol and dead-body steps. A stomp plays HURT_A and any other
 * hurt plays HURT_B. Either one ends back in the run loop through onAnimationEnd, and type serves
 * as the health that drops to zero before die is called. Every update also tilts the sprite
 * through updateSize, then applies gravity and advances the animator.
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
import com.taltavik.platform.SpineAnimator;

public class BullianEnemy extends EnemyBase {

    int lifetime;
    boolean updating = false;
    public BullianEnemy(float x, float y) {
        super(3, 1, Constants.dieState, Constants.BULLIAN_ANIM_HURT_A, Constants.BULLIAN_ANIM_HURT_B);
        typeId = 205;
        this.position = new Vector32(x, y);
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.bullianAtlas, GameAssets.bullianSkeleton));
        Debug.logInfo("Animation bullian........");
        animator.setAnimation(Constants.runState, true, -1);
        angle = 3;
        extraHeight = 0;
        this.facingDirection = -1;
        // Horizontal speed starts at angle (3) and vertical speed at extraHeight (0), with the
        // enemy facing left (-1).
        origin = new Vector32(angle, extraHeight);
        collisionHandler = new RectShape(this, this.layer, this.maxY2);
        initialize(animator.currentAnimation);
        // lifetime is used only as the argument passed to moveForward in updateBehavior.
        lifetime = 20000;
        deathState  = Constants.dieState;
        secondaryState = Constants.BULLIAN_ANIM_HURT_A;
    }

    @Override
    public void release() {
        // Keeps a nested release, made while super.release runs, from entering again, so the base
        // release runs once per outer call.
        if (!updating) {
            updating = true;
            super.release();
            updating = false;
        }
    }

    @Override
    public void step() {

    }

    @Override
    public boolean handleCollision(CollidableObject other) {
        return false;
    }

    @Override
    public void onAnimationEnd(int animationId) {
        // The end of either hurt animation switches back to running.
        if (animationId == Constants.BULLIAN_ANIM_HURT_A || animationId == Constants.BULLIAN_ANIM_HURT_B) {
            animator.setAnimation(Constants.runState, true, -1);
        }
    }

    @Override
    public void onAnimationEvent(int trackIndex, float type, String event) {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void updateBehavior() {
        if (!isFrozen) {
            updateDeadBody();
            updatePatrol();
        } else {
            // The enemy moves only while running, so a hurt animation holds it in place. The
            // skeleton is mirrored when facing right (1).
            if (animator.currentAnimation == Constants.runState)
                moveForward(lifetime);
            handleSideCollision();
            checkGround();
            animator.spineAnimator.skeleton.setFlipX(facingDirection == 1);
        }
        updateSize();
        applyGravity();
        animator.update();collisionHandler.update();
    }
    /**
     * Derives a tilt from the collision box. findAimAngle receives the box's right edge, left edge
     * and y minus half the height. The result is then negated when facing right (1) and kept when
     * facing left (-1).
     */
    private void updateSize(){
        float startX = this.position.x - collisionHandler.getWidth()/2.0f;
        float endX = this.position.x + collisionHandler.getWidth()/2.0f;
        float startY = this.position.y - collisionHandler.getHeight()/2.0f;
        rotation = findAimAngle(endX, startX, startY, rotation);
        rotation = (float) (-rotation * facingDirection);
    }
    @Override
    public void drawOverlay(PolygonSpriteBatch p, Vector32 cameraTranslate) {
        SpineAnimator.draw(p, animator.spineAnimator.skeleton, cameraTranslate);
        collisionHandler.draw(p, cameraTranslate);
    }

    @Override
    public void onAttackHit(int damage, int animation) {
        // A hit during either hurt animation or during death is dropped, so repeated hits cannot
        // restart a hurt animation.
        if (animator.currentAnimation == Constants.BULLIAN_ANIM_HURT_A || animator.currentAnimation == Constants.dieState || animator.currentAnimation == Constants.BULLIAN_ANIM_HURT_B) return;

        type = type - damage;
        if (type > 0) { //hit
            animator.setAnimation(animation, true, 1);
        } else { //die
            die(Constants.dieState);
        }
    }

    @Override
    public void onStomp(int damage) {
        onAttackHit(damage, Constants.BULLIAN_ANIM_HURT_A);
    }

    @Override
    public void onHurt(int damage) {
        onAttackHit(damage, Constants.BULLIAN_ANIM_HURT_B);
    }
}
