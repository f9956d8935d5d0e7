/*
 * Draws one of four looping Spine leaves at an x, y and depth read from a three-element array.
 * Depth drives parallax: each draw shifts the leaf from its stored placement relative to the
 * camera center by a factor derived from depth, and the constructor widens the leaf's bounds so
 * the shifted leaf stays inside them. Update only reapplies the scale to the root bone and
 * advances the animation; position is recomputed in drawWithOffset.
 */
package com.taltavik.newgameproject.decorations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class FallingLeaf extends CollidableObject {
    /**
     * Holds the placement given to the constructor; the shown code never changes it, and
     * drawWithOffset derives position from it.
     */
    private Vector32 previousPosition;
    private int leafType;
    Color tintColor;
    private float parallaxFactor;

    /**
     * position needs at least three entries and scale two; leafType must be 1 to 4, the only
     * values for which initSprite assigns an animator and playLeafAnimation starts an animation.
     */
    public FallingLeaf(float[] position, int leafType, float[] scale, float rotation, ObjectCache<String, String> settings) {
        super();
        typeId = 481;
        this.position = new Vector32(position[0], position[1], position[2]);
        this.previousPosition = new Vector32(this.position);
        this.leafType = leafType;
        initSprite(this.leafType);
        playLeafAnimation(this.leafType);
        // Signs are dropped, so a negative scale in the input does not mirror the leaf.
        scaleX = Math.abs(scale[0]);
        scaleY = Math.abs(scale[1]);
        float[] tint;
        // The tintColor setting must parse into at least four floats for red, green, blue and
        // alpha; with no settings or no such key the leaf is opaque white.
        if (settings != null && settings.get("tintColor") != null) {
            tint = MathUtils.parseFloats(settings.get("tintColor"));
        } else {
            tint = new float[]{1, 1, 1, 1};
        }
        tintColor = new Color(tint[0], tint[1], tint[2], tint[3]);
        this.rotation = rotation;
        // onStart runs before the widening below, which adds to whatever minX to maxY hold at that
        // point.
        onStart();
        // The bounds grow with depth so a shifted leaf is not culled. At depth 500 the factor is
        // 500/500 = 1, adding (1200 + width) / 2 on each side. From 1000 on nothing is added.
        if (Math.abs(position[2]) < 1000) {
            minX -= Math.abs(position[2]) / (1000 - Math.abs(position[2])) * (1200f + animator.getWidth()) / 2f;
            maxX += Math.abs(position[2]) / (1000 - Math.abs(position[2])) * (1200f + animator.getWidth()) / 2f;
            minY -= Math.abs(position[2]) / (1000 - Math.abs(position[2])) * (720f + animator.getHeight()) / 2f;
            maxY += Math.abs(position[2]) / (1000 - Math.abs(position[2])) * (720f + animator.getHeight()) / 2f;
        }
        // Depths of magnitude 20 or less get no parallax; otherwise depth 200 gives a factor of
        // -0.2 and depth -300 gives 0.3.
        if (Math.abs(position[2])>20) {
            parallaxFactor = -position[2] / 1000f;
        }else{
            parallaxFactor =0;
        }
    }
/**
 * Flag to prevent multiple release calls
 * */
boolean disposing = false;
    @Override
    public void release() {
        if (disposing) {
            return;
        }
        disposing = true;
        tintColor = null;
        if (this.previousPosition != null) {
            this.previousPosition.refresh();
        }
        this.previousPosition = null;

        super.release();
        disposing = false;
    }


    @Override
    public void onEvent(int event) {
    }

    @Override
    public void onEventWithMessage(int event, float value, String msg) {
    }

    @Override
    public void step() {
    }

    @Override
    public boolean onCollision(CollidableObject gameObject) {
        return false;
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void update() {
        // Set before animator.update so the frame is posed with this object's scale.
        animator.spineAnimator.skeleton.getRootBone().setScaleX(scaleX);
        animator.spineAnimator.skeleton.getRootBone().setScaleY(scaleY);
        animator.update();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch batch, Vector32 offset) {

        // With factor -0.2, a leaf placed at x 1000 and a camera centered at 500 is drawn at 1000
        // + (500 - 1000) * -0.2 = 1100, moving away from the camera center; positive factors pull
        // it toward the center.
        position.x = previousPosition.x + (CamManager.getCenterX() - previousPosition.x) * parallaxFactor;
        position.y = previousPosition.y + (CamManager.getCenterY() - previousPosition.y) * parallaxFactor;

        if (tintColor != null) {
            animator.spineAnimator.skeleton.setColor(tintColor);
        }
        SpineAnimator.draw(batch, animator.spineAnimator.skeleton, offset);
    }

    private void initSprite(int value) {
        if (leafType == 1) {
            animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.leaf1Skeleton, GameAssets.leaf1Atlas));
        } else if (leafType == 2) {
            animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.leaf2Skeleton, GameAssets.leaf2Atlas));
        } else if (leafType == 3) {
            animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.leaf3Skeleton, GameAssets.leaf3Atlas));
        } else if (leafType == 4) {
            animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.leaf4Skeleton, GameAssets.leaf4Atlas));
        }
    }

    private void playLeafAnimation(int value) {
        if (value == 1) {
            animator.setAnimation(PlatformService.registerHash("leaf01"), true, -1);
        } else if (value == 2) {
            animator.setAnimation(PlatformService.registerHash("leaf02"), true, -1);
        } else if (value == 3) {
            animator.setAnimation(PlatformService.registerHash("leafPink"), true, -1);
        } else if (value == 4) {
            animator.setAnimation(PlatformService.registerHash("leaf04"), true, -1);
        }
    }
}
