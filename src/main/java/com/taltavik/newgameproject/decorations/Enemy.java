/*
 * Shows a depth-placed Spine figure that cycles between a start and an end animation, selected by
 * an index of 0 or 1. The constructor records unwidened edges for overlap tests, widens the stored
 * extents by depth and derives a parallax factor. Overlaps shifts those edges by the parallax
 * share of the rectangle's offset, drawWithOffset recomputes the position from the spawn copy and
 * the camera center, and onAnimationComplete chains the two animations. It never reports a
 * collision.
 */
package com.taltavik.newgameproject.decorations;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class Enemy extends CollidableObject {
    boolean disposing = false;
    private Vector32 basePosition;
    /**
     * Spawn-relative edges before depth widening; overlaps tests against these, not against the
     * widened minX, maxX, minY and maxY.
     */
    float left;
    float right;
    float top;
    float bottom;
    float parallaxFactor;
    int animationStart;
    int animationEnd;

    public Enemy(String name, float[] position, int animation, float[] bounds, float[] scale, float angle, ObjectCache<String, String> obj) {
        this.name = name;
        this.position = new Vector32(position[0], position[1], position[2]);
        this.basePosition = new Vector32(position[0], position[1], position[2]);
        this.scaleX = scale[0];
        this.scaleY = scale[1];
        // Unlike the other props, scale keeps its sign, and its third component becomes alpha.
        this.alpha = scale[2];
        this.rotation = angle;

        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.enemyAtlas, GameAssets.enemySkeleton));
        switch (animation) {
            case 0:
            animationStart = Constants.enemyAnimStart0;
            animationEnd = Constants.enemyAnimEnd0;
            break;
            case 1:
            animationStart = Constants.enemyAnimStart1;
            animationEnd = Constants.enemyAnimEnd1;
            break;

        }
        // The start animation begins with a random value from randomIntRange(1, 5) as the third
        // argument, where the looping props pass -1.
        animator.setAnimation(animationStart, true, PlatformService.randomIntRange(1, 5));
        animator.spineAnimator.skeleton.getRootBone().setScale(scaleX, scaleY);

        left = position[0] + bounds[0];
        minX =  left;

        right = position[0] + bounds[2];
        maxX =  right;

        top = position[1] + bounds[1];
        minY = top;

        bottom = position[1] + bounds[3];
        maxY =  bottom;
        // widen the visibility bounds for objects placed in depth
        if (Math.abs(position[2]) < 1000) {
            // Uses the same depth factor as the other depth-placed props, but each side uses twice
            // its own bound offset instead of a shared width. Example: at depth 500 the factor is
            // 1, so with bounds[0] = -50 the left edge moves out by (1200 + 100) / 2 = 650.
            float difference = (Math.abs(position[2]) / (1000.0f - Math.abs(position[2]))) * ((1200.0f + 2.0f *Math.abs(bounds[0])) / 2f);
            minX = minX - difference;
            maxX = maxX + (Math.abs(position[2]) / (1000.0f - Math.abs(position[2]))) * ((1200.0f + 2.0f*Math.abs(bounds[2])) / 2f);
            difference = (Math.abs(position[2]) / (1000.0f - Math.abs(position[2]))) * ((720.0f + 2.0f*Math.abs(bounds[1])) / 2f);
            minY = minY - difference;
            maxY = maxY + (Math.abs(position[2]) / (1000.0f - Math.abs(position[2]))) * ((720.0f + 2.0f*Math.abs(bounds[3])) / 2f);
        }
        if(Math.abs(position[2]) > 20){
            parallaxFactor = -position[2] / 1000;
        }else{
            parallaxFactor = 0.0f;
        }
    }

    @Override
    public void onAnimationEvent(int Id, float time, String eventName) {

    }

    @Override
    public void step() {

    }

    @Override
    public boolean onCollision(CollidableObject actor) {
        return false;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void update() {
        animator.spineAnimator.skeleton.getRootBone().setScaleX(scaleX);
        animator.spineAnimator.skeleton.getRootBone().setScaleY(scaleY);
        this.animator.update();
    }

    @Override
    public boolean overlaps(ScaledRect rect){
        float rectX = rect.getCenterX();
        float rectY = rect.getCenterY();
        // Example: with parallax -0.25, a rectangle centered at x 600 and the position at x 200,
        // deltaX is -100, so edges 100 to 200 are tested as 0 to 100. The comparisons are strict,
        // so boxes that only touch do not overlap.
        float deltaX = (rectX - position.x)*parallaxFactor;
        float deltaY = (rectY - position.y)*parallaxFactor;
        return  left + deltaX < rect.right &&
                right + deltaX > rect.left &&
                top + deltaY  < rect.bottom&&
                bottom + deltaY > rect.top;
    }
    @Override
    public void drawWithOffset(PolygonSpriteBatch paramPolygonSpriteBatch, Vector32 offset) {
        // move toward the camera center by the parallax factor
        position.x = this.basePosition.x + (CamManager.getCenterX() - this.basePosition.x) * parallaxFactor;
        position.y = this.basePosition.y + (CamManager.getCenterY() - this.basePosition.y) * parallaxFactor;
        SpineAnimator.draw(paramPolygonSpriteBatch, animator.spineAnimator.skeleton, offset);
    }

    @Override
    public void release() {
        if (!disposing) {
            disposing = true;
            if(basePosition != null)
                basePosition.refresh();
            this.basePosition = null;
            super.release();
            disposing = false;
        }
    }

    @Override
    public void onAnimationComplete(int event) {
        // The completed animation's id picks the next one. When start finishes, end plays with 1
        // as the third argument; when end finishes, start returns with a random value from
        // randomIntRange(1, 3). The pair therefore alternates indefinitely.
        if (event == animationStart) {
            animator.setAnimation(animationEnd, true, 1);
        } else if (event == animationEnd) {
            animator.setAnimation(animationStart, true, PlatformService.randomIntRange(1, 3));
        }
    }
}
