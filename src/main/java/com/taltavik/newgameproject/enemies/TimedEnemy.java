/*
 * A stationary enemy that loops its idle animation and removes certain objects that touch it,
 * leaving a HitEffect where they were. All instances share cachedValue, the idle animation time
 * recorded by the first instance to update, so later instances start at that time. doNothing
 * resets it to -1, so the next instance to update records it again.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.HitEffect;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.SpineAnimator;

public class TimedEnemy extends  EnemyBase
{
    // Shared animation time so new instances start in step with existing ones
    public static float cachedValue = -1;
    boolean isUpdating = false;
    public TimedEnemy(float x, float y)
    {
        super(0,0,0,0,0);
        this.locked  = true;
        isFrozen = false;
        isDestroyed = true;
        typeId = 317;
        this.position = new Vector32(x, y);
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.timedEnemyAtlas, GameAssets.timedEnemySkeletonData));
        this.animator.setAnimation(Constants.idleState, true, 1);
        this.animator.update();
        // A recorded time replaces this instance's own start, lining it up with the instance that
        // recorded it.
        if(cachedValue!=-1)
            animator.spineAnimator.setTime(cachedValue);
        this.collisionHandler = new RectShape(this, layer, maxY2);
    }

    @Override
    public void release() {
        // Re-entry guard for release.
        if(!isUpdating) {
            isUpdating = true;
            super.release();
            isUpdating = false;
        }
    }

    @Override
    public void step() {

    }

    @Override
    public void update() {
        animator.update();
        // Only the first update after a reset records the time, after the animator has advanced.
        if(cachedValue==-1)
            cachedValue = animator.spineAnimator.getTime();
        collisionHandler.update();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch polygonSpriteBatch, Vector32 offset) {
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, offset);
        // The tint is set after this frame's draw, so it shows from the next draw on.
        if (this.tint != null) {
            animator.spineAnimator.skeleton.setColor(tint);
        }
        Bitmap2.drawBetween(polygonSpriteBatch,position,offset);

    }

    @Override
    public boolean onCollision(CollidableObject b) {

        // This works out to typeIds 324, 235 and 495 in any state, and 308, 327 and 234 only when
        // locked; ids 100 and 307 never match.
        if (b.typeId != 100 && b.typeId != 307
                && (b.typeId == 324
                    || b.locked && b.typeId != 231 && b.typeId != 232 && b.typeId != 332
                        && (b.typeId == 308 || b.typeId == 327 || b.typeId == 234 || b.typeId == 324)
                    || b.typeId == 235 || b.typeId == 495))
        {
            // The effect is offset by half the object's animator height, and the object is marked
            // for removal, while the contact itself is reported as unhandled.
            HitEffect hitEffect = new HitEffect(b.position.x, b.position.y + b.animator.getHeight()/2);
            GameplayView.currentMap.movingObjects.add(hitEffect);
            b.markedForRemoval = true;
        }
        return false;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void updateBehavior() {

    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 offset) {

    }

    @Override
    public void onAnimationEvent(int eventId) {
        // Any animation event restarts the looping idle.
        animator.setAnimation(Constants.idleState, true, 1);

    }

    @Override
    public void onMessage(int messageId, float x, String message) {

    }
    public static void updateSize()
    {

    }
    public static void doNothing()
    {
        // Resetting lets the next instance to update record a new shared time.
        cachedValue = -1;
    }

    @Override
    public boolean handleCollision(CollidableObject other) {
        return false;
    }
}
