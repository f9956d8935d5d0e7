/*
 * A straight-flying projectile with a fixed speed of 5 along the angle it was given. It is removed
 * when it hits the object with typeId 100, reaches terrain, or leaves MapManager.paintRect. It
 * moves on every update and then runs the terrain and area checks, each of which drops the
 * collider and marks it for removal; update and draw skip the collider once it is null.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.SpineAnimator;

public class ProjectileEnemy extends CollidableObject {
    private int lifeTime;
    /**
     * Launch angle as passed in; the inherited angle field is reused as the speed.
     */
    private float angle6;
    boolean updating  = false;
    public ProjectileEnemy(float x, float y, int lifeTime, float angle, float d)
    {
        super();
        this.typeId = 241;
        this.lifeTime = lifeTime;
        position = new Vector32(x, y);
        origin = new Vector32();
        angle6 = angle;
        this.angle = 5;
        // Splits speed 5 into components: an angle with cosine 0.6 and sine 0.8 gives (3, 4).
        origin.x = (this.angle)*(MathUtils.cos(angle6));
        origin.y = (this.angle)*(MathUtils.sin(angle6));

        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.projectileAtlas, GameAssets.projectileSkeletonData));
        // The collider follows the skeleton's bounds rather than a fixed rectangle.
        this.collisionHandler = new SpineBoundsCollider(this.animator.spineAnimator.skeleton);
        this.animator.setAnimation(Constants.arrowState, true, -1);
        // Steps the looping arrow animation three times before the first frame is drawn.
        this.animator.update();
        this.animator.update();
        this.animator.update();
        priority = 1;
        rotation = angle;
        animation = this;
        // Must come after animator is set, because onStart reads its size.
        onStart();
    }
    @Override
    public void release() {
        if(!updating) {
            updating = true;
            super.release();
            updating = false;
        }
    }

    @Override
    public void onAnimationEvent(int eventId) {

    }

    @Override
    public void onMessage(int messageId, float x, String message) {

    }

    @Override
    public void step() {

    }

    @Override
    public boolean onCollision(CollidableObject b) {
        // Hitting typeId 100 triggers the player's hit reaction and removes the projectile; every
        // contact returns false.
        if(b.typeId == 100)
        {
            GameplayView.player.triggerHitReaction(this);
            this.markedForRemoval = true;
        }
        return false;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void update() {

        position.x += origin.x;
        // The vertical component is subtracted, so a positive sine moves toward smaller y.
        position.y -= origin.y;
        checkGroundHit();
        // Leaving MapManager.paintRect removes it as well.
        if (!overlaps(MapManager.paintRect)) {
            dropCollider();
        }

        animator.update();
        if (this.collisionHandler != null) {
            this.collisionHandler.update();
        }
    }

    private void dropCollider() {
        // Nulling the collider stops further terrain checks and collider updates and draws.
        this.collisionHandler = null;
        this.markedForRemoval = true;
    }

    @Override
    public void onStart() {
        if (this.animator != null) {
            // Bounds are the animator's size centered on position: width 20 at x 100 gives 90 to
            // 110.
            this.minX = this.position.x - this.animator.getWidth() / 2;
            this.maxX = this.position.x + this.animator.getWidth() / 2;
            this.minY = this.position.y - this.animator.getHeight() / 2;
            this.maxY = this.position.y + this.animator.getHeight() / 2;
        }
    }
    private void checkGroundHit() {
        // Probes terrain at the collider's vertical center and skips the check once the collider
        // is gone.
        if (this.collisionHandler != null && GameplayView.currentMap.getColliderAt(this.position.x, (this.position.y + this.collisionHandler.getHeight() / 2.0f)) != null) {
            dropCollider();
        }
    }

    @Override
    public boolean canCollideWith(ScaledRect rect) {
        return true;
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch polygonSpriteBatch, Vector32 offset) {
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, offset);
        if (collisionHandler != null) {
            collisionHandler.draw(polygonSpriteBatch, offset);
        }
    }

}
