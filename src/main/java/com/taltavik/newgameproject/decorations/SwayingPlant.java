/*
 * Places one of 24 looping Spine plants, trees, grass clumps or a face, chosen by an integer
 * variant that selects both the skeleton and the animation name. The constructor builds the
 * animator before starting its animation and creating the rectangle shape. It then applies
 * absolute scale, optional tint and rotation, widens the stored extents by depth using the shape's
 * size, and derives a parallax factor. Each draw recomputes the position from an untouched spawn
 * copy and the camera center, then tints, renders and outlines the bounds. Overlaps accepts every
 * rectangle.
 */
package com.taltavik.newgameproject.decorations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class SwayingPlant extends CollidableObject {

    /**
     * Set only during release, so a nested release on the same object does nothing until
     * super.release returns.
     */
    boolean disposing = false;
    /**
     * Spawn point kept unmodified; drawWithOffset derives the live position from it every frame,
     * so the parallax shift never compounds.
     */
    private Vector32 basePosition;
    private int variant;

    Color tintColor;
    private float parallaxFactor;


    public SwayingPlant(float[] position, int ID, float[] scale, float angle, ObjectCache<String, String> obj) {

        // Shares this type id with Decoration.
        this.typeId = 482;
        this.position = new Vector32(position[0], position[1], position[2]);
        this.basePosition = new Vector32(this.position);
        variant = ID;

        // Order matters: playAnimation uses the animator that createSprite assigns. RectShape is
        // built after both, and its width and height feed the widening below.
        createSprite();
        playAnimation();
        collisionHandler = new RectShape(this);

        // Absolute values are used, so a negative scale from level data never mirrors the plant.
        scaleX = Math.abs(scale[0]);
        scaleY = Math.abs(scale[1]);

        float obj_tintColor[];
        // A tintColor entry must parse to at least four floats, used as red, green, blue and
        // alpha; otherwise the plant draws opaque white.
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
            // The factor |z| / (1000 − |z|) grows with depth. For z = 500 it is 1, so a 200-wide
            // shape moves each side out by (1200 + 200) / 2 = 700. Depths of 1000 or more get no
            // widening.
            float difference = (Math.abs(position[2]) / (1000.0f - Math.abs(position[2]))) * ((1200.0f + collisionHandler.getWidth()) / 2f);
            minX = minX - difference;
            maxX = maxX + (Math.abs(position[2]) / (1000.0f - Math.abs(position[2]))) * ((1200.0f + collisionHandler.getWidth()) / 2f);
            // Vertical widening uses a 720 base and the shape's height: at z = 500 a 100-tall
            // shape moves each vertical side out by (720 + 100) / 2 = 410.
            difference = (Math.abs(position[2]) / (1000.0f - Math.abs(position[2]))) * ((720.0f + collisionHandler.getHeight()) / 2f);
            minY = minY - difference;
            maxY = maxY + (Math.abs(position[2]) / (1000.0f - Math.abs(position[2]))) * ((720.0f + collisionHandler.getHeight()) / 2f);
        }
        // Depths within 20 of zero get no parallax. Beyond that the factor is -z / 1000, for
        // example -0.3 at z = 300, so the drawn position sits 30% of its offset from the camera
        // center further out; a negative z pulls it toward the center.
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
    public boolean overlaps(ScaledRect rect){
        return true;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void update() {
        // Scale is pushed onto the root bone before the animator update every frame.
        animator.spineAnimator.skeleton.getRootBone().setScaleX(scaleX);
        animator.spineAnimator.skeleton.getRootBone().setScaleY(scaleY);

        this.animator.update();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch paramPolygonSpriteBatch, Vector32 offset) {

        // move toward the camera center by the parallax factor
        position.x = this.basePosition.x + (CamManager.getCenterX() - this.basePosition.x) * parallaxFactor;
        // The y axis follows the same rule; with a factor of 0 the plant stays at its spawn point.
        position.y = this.basePosition.y + (CamManager.getCenterY() - this.basePosition.y) * parallaxFactor;
        animator.spineAnimator.skeleton.setColor(tintColor);
        SpineAnimator.draw(paramPolygonSpriteBatch, animator.spineAnimator.skeleton, offset);
        // Drawn after the skeleton, so the bounds outline sits on top of the artwork.
        drawBounds(paramPolygonSpriteBatch, offset);
    }

    @Override
    public void release() {
        if (!disposing) {
            disposing = true;
            // Tint and spawn copy are cleared before the base class release; the spawn copy is
            // refreshed before its reference is dropped.
            this.tintColor = null;
            if(basePosition != null)
                basePosition.refresh();
            this.basePosition = null;
            super.release();
            disposing = false;
        }
    }

    private void createSprite() {
        // Variants 1 to 14 each load a plant atlas and skeleton. Variants 15 to 21 share one tree
        // skeleton and differ only in the animation chosen by playAnimation. Variants 22 and 23
        // share the grass skeleton, and 24 loads the face skeleton.
        switch (variant) {
            case 1:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant1Atlas, GameAssets.plant1Skeleton));
                break;

            case 2:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant2Atlas, GameAssets.plant2Skeleton));
                break;

            case 3:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant3Atlas, GameAssets.plant3Skeleton));
                break;

            case 4:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant4Atlas, GameAssets.plant4Skeleton));
                break;

            case 5:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant5Atlas, GameAssets.plant5Skeleton));
                break;

            case 6:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant6Atlas, GameAssets.plant6Skeleton));
                break;

            case 7:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant7Atlas, GameAssets.plant7Skeleton));
                break;

            case 8:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant8Atlas, GameAssets.plant8Skeleton));
                break;

            case 9:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant9Atlas, GameAssets.plant9Skeleton));
                break;

            case 10:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant10Atlas, GameAssets.plant10Skeleton));
                break;

            case 11:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant11Atlas, GameAssets.plant11Skeleton));
                break;

            case 12:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant12Atlas, GameAssets.plant12Skeleton));
                break;

            case 13:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant13Atlas, GameAssets.plant13Skeleton));
                break;

            case 14:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.plant13Atlas, GameAssets.plant14Skeleton));
                break;

            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                // All seven tree variants build the same skeleton; the tree animation comes from
                // playAnimation, from tree01 for 15 through tree07 for 21.
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.treeAtlas, GameAssets.treeSkeleton));
                break;
            case 22:
            case 23:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.grassAtlas, GameAssets.grassSkeleton));
                break;
            case 24:
                this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.monsterFaceAtlas, GameAssets.monsterFaceSkeleton));
                // Logs the face skeleton's size through the debug logger on each construction.
                Debug.logInfo("monster face width: " +  animator.getWidth() + " Height: " + animator.getHeight());

                break;
        }
    }

    private void playAnimation() {
        // Most variants play an animation named after them. Variants 1 and 11 play the one
        // registered as "animation", and 22 and 23 pick different grass animations on the shared
        // grass skeleton.
        switch (variant) {
            case 1:
                this.animator.setAnimation(PlatformService.registerHash("animation"), true, -1);
                break;
            case 2:
                this.animator.setAnimation(PlatformService.registerHash("plant2"), true, -1);
                break;
            case 3:
                this.animator.setAnimation(PlatformService.registerHash("plant3"), true, -1);
                break;
            case 4:
                this.animator.setAnimation(PlatformService.registerHash("plant4"), true, -1);
                break;
            case 5:
                this.animator.setAnimation(PlatformService.registerHash("plant5"), true, -1);
                break;
            case 6:
                this.animator.setAnimation(PlatformService.registerHash("plant6"), true, -1);
                break;
            case 7:
                this.animator.setAnimation(PlatformService.registerHash("plant7"), true, -1);
                break;
            case 8:
                this.animator.setAnimation(PlatformService.registerHash("plant8"), true, -1);
                break;
            case 9:
                this.animator.setAnimation(PlatformService.registerHash("plant9"), true, -1);
                break;
            case 10:
                this.animator.setAnimation(PlatformService.registerHash("plant10"), true, -1);
                break;
            case 11:
                this.animator.setAnimation(PlatformService.registerHash("animation"), true, -1);
                break;
            case 12:
                this.animator.setAnimation(PlatformService.registerHash("plant12"), true, -1);
                break;
            case 13:
                this.animator.setAnimation(PlatformService.registerHash("plant13"), true, -1);
                break;
            case 14:
                this.animator.setAnimation(PlatformService.registerHash("plant14"), true, -1);
                break;
            case 15:
                this.animator.setAnimation(PlatformService.registerHash("tree01"), true, -1);
                break;
            case 16:
                this.animator.setAnimation(PlatformService.registerHash("tree02"), true, -1);
                break;
            case 17:
                this.animator.setAnimation(PlatformService.registerHash("tree03"), true, -1);
                break;
            case 18:
                this.animator.setAnimation(PlatformService.registerHash("tree04"), true, -1);
                break;
            case 19:
                this.animator.setAnimation(PlatformService.registerHash("tree05"), true, -1);
                break;
            case 20:
                this.animator.setAnimation(PlatformService.registerHash("tree06"), true, -1);
                break;
            case 21:
                this.animator.setAnimation(PlatformService.registerHash("tree07"), true, -1);
                break;
            case 22:
                this.animator.setAnimation(PlatformService.registerHash("grassBig"), true, -1);
                break;
            case 23:
                this.animator.setAnimation(PlatformService.registerHash("grass2"), true, -1);
                break;
            case 24:
                this.animator.setAnimation(PlatformService.registerHash("stand"), true, -1);
                break;

        }
    }
}
