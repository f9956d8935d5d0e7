/*
 * Runs a sliding enemy that moves origin.x units per frame in facingDirection, starting leftward
 * at 0.5, with gravity and a ground check each frame. Its collider follows the Spine skeleton's
 * bounds instead of a fixed rectangle. handleCollision returns false, and onEvent and
 * onAnimationEnd do nothing.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class SlidingEnemy extends EnemyBase {
    public SlidingEnemy(float x, float y, ObjectCache<String, String> properties) {
        super(0, 1, 0, 0, 0);
        typeId = 319;
        position = new Vector32(x, y);
        angle = 0.5f;
        origin = new Vector32(angle, 0);
        this.properties = properties;
        facingDirection = -1;
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.enemy_pig_sliding,GameAssets.enemy_pig_sliding_atlas));
        animator.setAnimation(Constants.slideState, true, -1);
        animator.update();
        // The collider is built from the skeleton after one animator update, so it starts from
        // posed bounds and is updated at once.
        collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);
        collisionHandler.update();
        initialize(animator.currentAnimation);

        // Properties are loaded only after all the defaults above are set.
        loadProperties3(properties);
    }

    @Override
    public void updateBehavior() {
        // For example, origin.x 0.5 facing -1 moves 0.5 left per frame. No wall or slope handling
        // runs here, only gravity and checkGround.
        position.x += origin.x * facingDirection;
        applyGravity();
        checkGround();
        animator.update();
        collisionHandler.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPos) {
        if (tint != null) {
            animator.spineAnimator.skeleton.setColor(tint);
        }
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, cameraPos);
        collisionHandler.draw(polygonSpriteBatch, cameraPos);
    }

    @Override
    public boolean handleCollision(CollidableObject other) {
        return false;
    }

    @Override
    public void step() {
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onAnimationEnd(int animationId) {

    }

    @Override
    public void onEvent(int index, float time, String type) {

    }
    
}
