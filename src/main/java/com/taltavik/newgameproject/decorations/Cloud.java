/*
 * Spawns a looping cloud whose skeleton and animation come from an integer variant from 1 to 4,
 * scaled and tinted from level data. The constructor must build the animator before starting its
 * animation. Update then reapplies the scale to the root bone ahead of each animator step, and
 * drawing tints the skeleton before rendering it at the offset. Release clears the tint and hands
 * off to the base class once.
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

public class Cloud extends CollidableObject {


    /**
     * Set only while release runs, so a nested release on the same object during super.release
     * does nothing.
     */
    boolean disposing = false;
    private int variant;
    Color tintColor;

    public Cloud(float x, float y, int ID, float[] scale, float angle, ObjectCache<String, String> obj) {
        this.typeId = 484;
        this.position = new Vector32(x, y);
        variant = ID;

        createSprite();
        playAnimation();

        // Absolute values are used, so a negative scale in level data sizes the cloud but never
        // mirrors it.
        scaleX = Math.abs(scale[0]);
        scaleY = Math.abs(scale[1]);

        float obj_tintColor[];
        // The tintColor entry is parsed as a list of floats and must hold at least four, read as
        // red, green, blue and alpha; without the entry the cloud draws opaque white.
        if (obj != null && obj.get("tintColor") != null) {
            obj_tintColor = MathUtils.parseFloats(obj.get("tintColor"));
        } else {
            obj_tintColor = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
        }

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
    }

    @Override
    public void release() {
        if (!disposing) {
            disposing = true;
            tintColor = null;
            super.release();
            disposing = false;
        }
    }

    private void createSprite() {
        // Variants 1 and 2 share the first atlas and skeleton, and 3 and 4 share the second.
        switch (variant) {
            case 1:
            case 2:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.cloudsAtlas1, GameAssets.cloudsSkeleton1));
                break;
            case 3:
            case 4:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.cloudsAtlas2, GameAssets.cloudsSkeleton2));
                break;

        }
    }

    private void playAnimation() {
        // Odd variants play "cloud1" and even ones "cloud2", so the two variants on each skeleton
        // differ only in animation.
        if (variant == 1) {
            this.animator.setAnimation(PlatformService.registerHash("cloud1"), true, -1);
        } else if (variant == 2) {
            this.animator.setAnimation(PlatformService.registerHash("cloud2"), true, -1);
        } else if (variant == 3) {
            this.animator.setAnimation(PlatformService.registerHash("cloud1"), true, -1);
        } else if (variant == 4) {
            this.animator.setAnimation(PlatformService.registerHash("cloud2"), true, -1);
        }
    }
}
