/*
 * Places a generic looping Spine decoration with absolute scale, rotation and an optional tint
 * from level data; it never collides. Each update reapplies the scale to the root bone before
 * advancing the animation. Each draw tints the skeleton, renders it at the offset and then
 * outlines its bounds.
 */
package com.taltavik.newgameproject.decorations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class Decoration extends CollidableObject {

    boolean disposing = false;
    Color tintColor;

    
    public Decoration(float x, float y, float[] scale, float angle, ObjectCache<String, String> obj) {
        this.typeId = 482;
        this.position = new Vector32(x, y);
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.decorationAtlas, GameAssets.decorationSkeleton));

        // The looping animation is looked up by the registered hash of its name.
        animator.setAnimation(PlatformService.registerHash("animation"), true, -1);

        scaleX = Math.abs(scale[0]);
        scaleY = Math.abs(scale[1]);

        float obj_tintColor[];
        // A tintColor entry must parse to at least four floats, read as red, green, blue and
        // alpha; without it the default is opaque white.
        if (obj != null && obj.get("tintColor") != null)
            obj_tintColor = MathUtils.parseFloats(obj.get("tintColor"));
        else
            obj_tintColor = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
        tintColor = new Color(obj_tintColor[0], obj_tintColor[1], obj_tintColor[2], obj_tintColor[3]);
        rotation = angle;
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
        animator.spineAnimator.skeleton.setColor(tintColor);
        SpineAnimator.draw(paramPolygonSpriteBatch, animator.spineAnimator.skeleton, offset);
        // Drawn after the skeleton, so the bounds outline sits on top of the artwork.
        drawBounds(paramPolygonSpriteBatch, offset);
    }

    @Override
    public void release() {
        // The disposing flag turns a nested release on this object into a no-op while
        // super.release runs.
        if (!disposing) {
            disposing = true;
            tintColor = null;
            super.release();
            disposing = false;
        }
    }

}
