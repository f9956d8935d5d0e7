/*
 * A one-shot lightning bolt that travels at a fixed per-frame velocity. It is removed when
 * isInteractable rejects its rectangle, or when it reaches terrain, where it first spawns an
 * impact effect. The constructor turns speed and delay into that velocity, and turns trajectory
 * into a rotation mirrored by direction. Each updateBehavior aligns the effect rectangle through
 * CamManager, moves, checks for removal, then applies flip and scale to the skeleton before
 * updating the animator and collider.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.SpineAnimator;

public class ShooterEnemy2 extends EnemyBase {
    private final int maxShots = 4;
    private int direction;
    /**
     * Rectangle aligned by CamManager.alignTo and tested by isInteractable; refreshed and dropped
     * on release.
     */
    private ScaledRect effect = new ScaledRect();
    boolean isUpdating = false;
    public ShooterEnemy2(float x, float h, float speed, float delay, float trajectory, int direction) {
        super(100, 1, -1, -1, -1);
        this.typeId = 244;
        isFrozen = true;
        isDestroyed  = true;
        this.locked = true;
        scaleX2 = 1;
        // Both inputs are multiplied by 4 to give the per-frame x and y velocity: speed 1.5 and
        // delay -2 give (6, -8).
        this.origin = new Vector32(speed*4, delay*4);
        position = new Vector32(x, h);
        this.direction = direction;
        setLaunchAngle(trajectory, direction);
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.projectileAtlas, GameAssets.projectileSkeletonData));
        this.animator.setAnimation(Constants.lightningState, false, -1);
        this.animator.update();
        collisionHandler = new SpineBoundsCollider(this.animator.spineAnimator.skeleton);
        collisionHandler.update();
        onStart();
        animation = this;
    }
    @Override
    public void release() {
        // Guarded so that a nested release during super.release does nothing; effect is refreshed
        // and dropped first.
        if(!isUpdating) {
            isUpdating = true;
            if (effect != null)
                effect.refresh();
            effect = null;
            super.release();
            isUpdating = false;
        }
    }

    private void setLaunchAngle(float trajectory, int direction) {
        // Trajectory is measured from vertical: 30 gives rotation 60, and direction -1 mirrors
        // that to 120.
        rotation = 90.0f - trajectory;
        if (direction == -1) {
            rotation = 180.0f - rotation;
        }
    }
    @Override
    public void onAnimationEvent(int eventId) {
    }

    @Override
    public void onMessage(int messageId, float x, String message) {
    }

    @Override
    public void updateBehavior() {

        // The rectangle is aligned before updateSize tests it in the same frame.
        CamManager.alignTo(effect);
        doNothing();
        updateSize();
        // The skeleton is flipped for direction 1.
        animator.spineAnimator.skeleton.setFlipX(direction == 1);
        animator.spineAnimator.skeleton.getRootBone().setScale(scaleX2);


        animator.update();
        collisionHandler.update();
    }

    private void updateSize() {

        // Outside the interactable area the bolt just disappears; on terrain at its collider's
        // center, it leaves an impact effect first.
        if(!isInteractable(effect))
            this.markedForRemoval = true;
        else if (GameplayView.currentMap.getColliderAt(position.x, (position.y+collisionHandler.getHeight()/2.0f)) != null) {
            PooledEffect.spawn(PooledEffect.impact, position.x, (position.y + collisionHandler.getHeight()/2.0f), 1, this, false);
            markedForRemoval = true;
        }
    }

    private void doNothing() {
        // Applies the velocity built in the constructor.
        position.x += origin.x;
        position.y += origin.y;
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 offset) {
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, offset);
        collisionHandler.draw(polygonSpriteBatch,offset);
    }

    @Override
    public boolean handleCollision(CollidableObject other) {
        return false;
    }

    @Override
    public void step() {}
    @Override
    public void deallocate() {}

    @Override
    public void logState() {
        // Marks the bolt for removal and does nothing else.
        markedForRemoval = true;

    }
}
