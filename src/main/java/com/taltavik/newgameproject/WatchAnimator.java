/*
 * Drives two Spine skeletons, a watch and a dance, and while running copies the dance skeleton's
 * main bone onto the watch's main bone each update. A speed value counts down by one frame of
 * milliseconds per update; once it falls below 9000, the dance animation advances every update.
 * Both skeletons are drawn from drawSelf at a fixed zero offset, and only after
 * setDrawEnabled(true).
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class WatchAnimator extends CollidableObject {

    public float speedFactor;
    public float currentSpeed;
    private float elapsedMs;
    private boolean running;
    private boolean finished;
    private boolean drawEnabled;
    boolean disposing = false;
    public Bone idleBone, danceBone;
    private SkeletonAnimation watchAnim;
    Vector32 offset = new Vector32(0, 0, 0);

    public WatchAnimator(int speed) {
        typeId = 356;
        position = new Vector32(750, 100);
        GameAssets.loadWatchAssets();
        watchAnim = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.watchAtlas, GameAssets.watchSkeleton));
        watchAnim.setAnimation(PlatformService.registerHash("watch"), true, -1);

        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.watchDanceAtlas, GameAssets.watchDanceSkeleton));
        animator.setAnimation(PlatformService.registerHash("watchDance"), true, -1);
        animator.update();

        currentSpeed = speedFactor = speed;
        running = false;
        finished = false;
        
        // the watch plays at a rate derived from the dance track's length
        float durationMs = (((AnimationState.TrackEntry) animator.spineAnimator.animationState.getTracks().get(0)).getAnimationEnd() * 1000) / speedFactor;
        watchAnim.spineAnimator.setTimeScale(durationMs * 2);
        
        idleBone = watchAnim.spineAnimator.skeleton.findBone("mainBone");
        danceBone = animator.spineAnimator.skeleton.findBone("mainBone");
    }

    @Override
    public void release() {
        if (disposing) return;
        disposing = true;

        idleBone = null;
        danceBone = null;
        if (watchAnim != null) {
            watchAnim.deallocate();
        }
        watchAnim = null;
        super.release();
        disposing = false;
    }

    @Override public void onAnimationComplete(int i) {}
    @Override public void onAnimationEvent(int i, float v, String s) {}
    @Override public void step() {}
    @Override public void deallocate() {}
    @Override public boolean onCollision(CollidableObject y1) {return false;}

    @Override
    public void update() {
        if (running) {

            // 16.666 is one frame at 60 frames per second in milliseconds; a speed of 10000 drops
            // below 9000 on the 61st running update.
            currentSpeed -= 16.666f;
            if (currentSpeed < 9000f) finished = true;

            watchAnim.update();
            // Nothing here clears finished, so once set the dance advances on every running
            // update; before that only the watch skeleton advances.
            if (finished) restartDance();

            idleBone.setScale(danceBone.getScaleX(), danceBone.getScaleY());
            idleBone.setRotation(danceBone.getRotation());
            // The dance bone's world Y is negated when placed on the watch bone.
            idleBone.setPosition(danceBone.getWorldX(), -danceBone.getWorldY() - 0);

            elapsedMs += 16.666666f;
        }
    }

    private void restartDance() {
        animator.update();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 vector32) {

    }

    /**
     * The dance skeleton is drawn first, so the watch appears on top of it.
     */
    @Override
    public void drawSelf(PolygonSpriteBatch spriteBatch) {
        if(drawEnabled) {
            SpineAnimator.draw(spriteBatch, animator.spineAnimator.skeleton, offset);
            SpineAnimator.draw(spriteBatch, watchAnim.spineAnimator.skeleton, offset);
        }
    }

    @Override
    public boolean canCollideWith(ScaledRect bounds) { return true; }

    public void startRunning() {
        running = true;
    }

    public float getSpeed() {
        return currentSpeed;
    }

    public void stopRunning() {
        running = false;
    }

    public void setDrawEnabled(boolean drawEnabled) {
        this.drawEnabled = drawEnabled;
    }
}
