/*
 * Stationary enemy that plays a Spine flower skeleton and, while frozen in place, alternates fire
 * and idle animations. It spawns a SlidingEnemy2 bullet at the bullet bone whenever the animation
 * raises an event. A FrameTimer started in the constructor gates when fire begins; from then on
 * onStateEnd chains fire into idle and idle back into fire while type, used as remaining hit
 * points, stays above zero. Damage that brings type to zero clears isFrozen, so updateBehavior
 * switches to the dead-body and gravity branch, and it removes the turret from its parent.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.DrawOrder;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.SpineAnimator;

public class FlowerTurret extends EnemyBase {
    /**
     * Re-entrancy guard for release: a nested call made while super.release runs returns without
     * doing anything.
     */
    boolean updating = false;
    float aimAngle;
    /**
     * Passed to each SlidingEnemy2 and used as the length of its origin vector.
     */
    float bulletSpeed = 5;

    //spawnPosition will be null unless assigned manually
    private final Bone bulletBone;
    /**
     * Ticked on every frozen frame that is not playing fire; when it reports true the fire
     * animation starts. release nulls it, so the frozen branch of updateBehavior must not run
     * after release.
     */
    FrameTimer timer;

    public FlowerTurret(String name, float x, float y, float aimAngle, float[] scale, Color tint, float timerDuration) {
        super(2, 1, -1, -1, -1);
        this.typeId = 236;
        this.name = name;
        position = new Vector32(x, y);

        this.aimAngle = aimAngle;
        // scale must hold at least two entries: index 0 is the horizontal scale, whose sign also
        // picks the bullet direction, and index 1 is the vertical scale.
        this.scaleX = scale[0];
        this.scaleY = scale[1];

        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.flowerAtlas, GameAssets.flowerSkeleton));
        // Very short mixes in both directions make the switch between fire and idle almost
        // instant.
        animator.spineAnimator.setMix(Constants.fireState, Constants.idleState, 0.005f);
        animator.spineAnimator.setMix(Constants.idleState, Constants.fireState, 0.005f);
        bulletBone = animator.spineAnimator.skeleton.findBone("bullet");
        collisionHandler = new RectShape(this);
        this.tint = tint;

        animator.setAnimation(Constants.idleState, true, -1);
        initialize(animator.currentAnimation);
        spawnPosition = null;
        // onAnimEvent reads rotation, not aimAngle, to aim the bullet.
        this.rotation = aimAngle;
        timer = new FrameTimer(timerDuration);
        timer.start();
    }

    @Override
    public void release() {
        if (!updating) {
            updating = true;
            // Gives the timer one last update before the reference is dropped.
            if (timer!=null)timer.update();
            timer=null;
            super.release();

            updating = false;
        }
    }

    @Override
    public void logState() {
        animator.setAnimation(Constants.idleState, true, -1);
    }

    @Override
    public void updateBehavior() {
        // isFrozen marks the live, anchored turret; onAttackHit clears it on death, so the body
        // then falls under gravity.
        if (!isFrozen) {
            updateDeadBody();
            applyGravity();
        }else{
            // The timer advances only while some animation other than fire is playing.
            if (animator.currentAnimation != Constants.fireState) {
                if (timer.tick()) {
                    animator.setAnimation(Constants.fireState, false, 1);
                }
            }
        }
        // Root-bone scale is reapplied every frame before animator.update, so a negative scaleX
        // mirrors the pose that gets drawn.
        animator.spineAnimator.skeleton.getRootBone().setScaleX(scaleX);
        animator.spineAnimator.skeleton.getRootBone().setScaleY(scaleY);
        animator.update();

    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPos) {
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, cameraPos);
    }

    @Override
    public boolean handleCollision(CollidableObject gameObject) {
        return false;
    }

    @Override
    public void step() {
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void onHurt(int damage) {
        onAttackHit(damage, -1);
    }

    @Override
    public void onAttackHit(int damage, int stateType) {
        // type acts as remaining hit points; for example, type 1 with damage 1 gives 0 and runs
        // the death branch.
        type -= damage;
        if (type <= 0) {
            origin.y = -5;
            isFrozen=false;
            SoundManager.playSound(Constants.hitSound);
            removeFromParent();
        }
    }
    @Override
    public void onStateEnd(int id) {
        // Fire and idle chain into each other through this callback; the type check stops a dead
        // turret from starting fire again.
        if (id==Constants.fireState) {
            playIdle();
        }else if (id== Constants.idleState && type > 0){
            animator.setAnimation(Constants.fireState,false,1);
        }
    }

    private void playIdle() {
        animator.setAnimation(Constants.idleState, false, -1);
    }

    @Override
    public void onAnimEvent(int damage, float trackTime, String name) {
        // Animation events can still arrive after death; a dead turret spawns nothing.
        if (type <= 0) return;
        if (this.name.equalsIgnoreCase("EnemyFlowerTurret.006"))
            Debug.logInfo("Stop");
        SoundManager.playSound(Constants.shootSound);

        SlidingEnemy2 slidingEnemy2;
        float x1 = this.bulletBone.getWorldX();
        float x = this.position.x + x1;
        float y1 = this.bulletBone.getWorldY();
        float y = this.position.y + y1;

        // bullet velocity follows the turret's rotation, mirrored when flipped
        if (scaleX < 0) {
            slidingEnemy2 = new SlidingEnemy2(x, y, -1, false, bulletSpeed, 1);
            slidingEnemy2.origin = new Vector32(-bulletSpeed * MathUtils.cos(rotation), -bulletSpeed * MathUtils.sin(rotation));
        } else {
            slidingEnemy2 = new SlidingEnemy2(x, y, 1, false, bulletSpeed, 1);
            slidingEnemy2.origin = new Vector32(bulletSpeed * MathUtils.cos(rotation), -bulletSpeed * MathUtils.sin(rotation));
        }
        // Both map lists receive the bullet; then DrawOrder places it relative to this turret with
        // offset -1.
        GameplayView.currentMap.movingObjects.add(slidingEnemy2);
        GameplayView.currentMap.gameObjects.add(slidingEnemy2);
        DrawOrder.changeDrawOrder(slidingEnemy2, this, -1);


    }
}
