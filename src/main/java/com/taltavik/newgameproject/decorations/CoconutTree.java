/*
 * Places a looping coconut-tree Spine object at a depth taken from the third position component,
 * with absolute scale, optional tint and rotation from level data. The constructor keeps an
 * untouched copy of the spawn point, widens the stored extents according to depth and derives a
 * parallax factor. Each draw recomputes the live position from that copy and the camera center, so
 * the shift never accumulates across frames. Update reapplies the scale before advancing the
 * animation, and release clears the tint and the base copy before the base class releases the
 * rest.
 */
package com.taltavik.newgameproject.decorations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class CoconutTree extends CollidableObject {
    boolean disposing = false;
    private Vector32 basePosition;
    Color tintColor;
    private float parallaxFactor;

    public CoconutTree(float[] position, float[] scale, float angle, ObjectCache<String, String> obj) {

        this.typeId = 480;
        this.position = new Vector32(position[0], position[1], position[2]);
        // A separate copy serves as the fixed anchor for the parallax shift, because position is
        // rewritten on every draw.
        this.basePosition = new Vector32(this.position);

        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.coconutTreeAtlas, GameAssets.coconutTreeSkeleton));

        animator.setAnimation(PlatformService.registerHash("coconutTree"), true, -1);

        scaleX = Math.abs(scale[0]);
        scaleY = Math.abs(scale[1]);

        float obj_tintColor[];
        if (obj != null && obj.get("tintColor") != null) {
            obj_tintColor = MathUtils.parseFloats(obj.get("tintColor"));
        } else {
            obj_tintColor = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
        }
        tintColor = new Color(obj_tintColor[0], obj_tintColor[1], obj_tintColor[2], obj_tintColor[3]);
        rotation = angle;
        this.onStart();
        // widen the visibility bounds for objects placed in depth
        if (Math.abs(position[2]) < 1000) {
            // Uses the animator's width and height on a 1200 by 720 base. Example: at depth 250
            // the factor is 250 / 750 = 1/3, so a 300-wide tree pushes each horizontal side out by
            // (1200 + 300) / 2 / 3 = 250.
            float difference = (Math.abs(position[2]) / (1000.0f - Math.abs(position[2]))) * ((1200.0f + animator.getWidth()) / 2f);
            minX = minX - difference;
            maxX = maxX + (Math.abs(position[2]) / (1000.0f - Math.abs(position[2]))) * ((1200.0f + animator.getWidth()) / 2f);
            difference = (Math.abs(position[2]) / (1000.0f - Math.abs(position[2]))) * ((720.0f + animator.getHeight()) / 2f);
            minY = minY - difference;
            maxY = maxY + (Math.abs(position[2]) / (1000.0f - Math.abs(position[2]))) * ((720.0f + animator.getHeight()) / 2f);
        }
        // Depths within 20 of zero get no parallax. Otherwise the factor is -z / 1000: at z = 250
        // it is -0.25, so the tree is drawn a quarter of its offset from the camera center further
        // away; at z = -250 it is 0.25 and the tree moves that far toward the center.
        if(Math.abs(position[2]) > 20){
            parallaxFactor = -position[2] / 1000;
        }else{
            parallaxFactor = 0.0f;
        }
    }

    @Override
    public void onAnimationComplete(int pointId) {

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
    public void drawWithOffset(PolygonSpriteBatch paramPolygonSpriteBatch, Vector32 offset) {
        // move toward the camera center by the parallax factor
        position.x = this.basePosition.x + (CamManager.getCenterX() - this.basePosition.x) * parallaxFactor;
        position.y = this.basePosition.y + (CamManager.getCenterY() - this.basePosition.y) * parallaxFactor;

        // The tint is guarded because release sets it to null.
        if (tintColor != null)
            animator.spineAnimator.skeleton.setColor(tintColor);
        SpineAnimator.draw(paramPolygonSpriteBatch, animator.spineAnimator.skeleton, offset);
    }

    @Override
    public void release() {
        if (!disposing) {
            disposing = true;
            tintColor = null;
            if(basePosition != null)
                basePosition.refresh();
            this.basePosition = null;
            super.release();
            disposing = false;
        }
    }


}
