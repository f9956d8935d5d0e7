/*
 * Moves a fire projectile in a straight line: the constructor turns angle and percent into a fixed
 * velocity in origin, and each update adds it to the position, flips the skeleton when moving
 * toward negative x, and marks the projectile for removal once it leaves the update rectangle. It
 * ignores collisions it receives and is removed through logState.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.SpineAnimator;

public class ThrownProjectileEnemy extends EnemyBase {
    /**
     * Base speed, read only when the constructor computes the velocity.
     */
    public float speed ;
    boolean updating ;


    public ThrownProjectileEnemy(float x, float y, float angle, float percent) {
        super(3, 1, -1, -1, -1);
        this.type = 230;
        this.updating = false;
        this.speed = 5;
        this.position = new Vector32(x, y);
        this.origin = new Vector32();
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.fire_attack_Atlas, GameAssets.fire_attack_SkeletonData));
        this.animator.setAnimation(Constants.fire_attack, true ,-1);

        // Collision follows the skeleton's bounds, refreshed each update after the animation.
        this.collisionHandler = new SpineBoundsCollider(this.animator.spineAnimator.skeleton);
        this.spriteFacesRight = true;
        this.rotation = angle;
        // percent scales only the horizontal part, so 0.5 halves it; the vertical part is negated,
        // so a positive sine moves toward smaller y.
        this.origin.x = speed * MathUtils.cos(angle) * percent;
        this.origin.y = -speed * MathUtils.sin(angle);
        this.animation = this;
    }
    @Override
    public void release(){
        // Guard against re-entrant release
        if(this.updating) return;
        this.updating = true;
        super.release();
        this.updating = false;
    }

    @Override
    public void logState() {
        this.markedForRemoval = true;
    }

    @Override
    public void onAnimationEvent(int i) {

    }

    @Override
    public void onEvent(int i, float v, String s) {

    }

    @Override
    public void updateBehavior() {
        this.position.x += this.origin.x;
        this.position.y += this.origin.y;
        // Removal happens after this update's move, once the projectile is outside the update
        // rectangle.
        if (!this.isInteractable(MapManager.updateRect)) {
            this.markedForRemoval = true;
        }

        this.animator.spineAnimator.skeleton.setFlipX(this.origin.x < 0.0F);
        this.animator.update();
        this.collisionHandler.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 location) {
        SpineAnimator.draw(polygonSpriteBatch, this.animator.spineAnimator.skeleton, location);
        this.collisionHandler.draw(polygonSpriteBatch, location);
    }

    @Override
    public boolean handleCollision(CollidableObject collidableObject) {
        return false;
    }

    @Override
    public void step() {

    }

    @Override
    public void deallocate() {

    }
}
