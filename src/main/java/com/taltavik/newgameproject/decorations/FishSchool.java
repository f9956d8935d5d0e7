/*
 * Moves a looping fish-school Spine object back and forth along a straight line from its spawn
 * point. The constructor turns the angle into a per-update step stored in origin. Each update
 * reverses that step once the school is more than boundsLimit away on either axis, moves by it,
 * mirrors the root bone to face the direction of travel and advances the animation.
 */
package com.taltavik.newgameproject.decorations;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class FishSchool extends CollidableObject {

    /**
     * Length of the per-update step; it is read only in the constructor.
     */
    float speed = 1.0f;
    int boundsLimit = 800;
    boolean disposing = false;

    Vector32 basePosition;
    float heading;
    float rotation2;
    Bone bodyBone;

    public FishSchool(String name, float[] position, float[] scale, float angle, float[] bounds, ObjectCache<String, String> obj) {

        this.name = name;
        this.position = new Vector32(position[0], position[1], position[2]);
        this.basePosition = new Vector32(this.position);

        heading = angle;
        // Per-update velocity: at angle 0 it is (-1, 0), so the school starts moving left one unit
        // per update.
        origin = new Vector32(-this.speed * MathUtils.cos(angle), this.speed * MathUtils.sin(angle));
        minX = position[0] + bounds[0];
        maxX = position[0] + bounds[2];

        minY = position[1] + bounds[1];
        maxY = position[1] + bounds[3];

        this.rotation2 = angle;

        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.fishSchoolAtlas, GameAssets.fishSchoolSkeleton));

        animator.setAnimation(PlatformService.registerHash("groupFish"), true, -1);
        bodyBone = animator.spineAnimator.skeleton.getRootBone();
        // Scale is applied to the root bone once here and is not reapplied in update.
        bodyBone.setScale(scale[0], scale[1]);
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
        // turn around once the school swims too far from its start
        if (Math.abs(this.basePosition.x - this.position.x) > boundsLimit || Math.abs(this.basePosition.y - this.position.y) > boundsLimit) {
            this.origin.x = -this.origin.x;
            this.origin.y = -this.origin.y;
        }
        position.x += origin.x;
        position.y += origin.y;

        // The bone is mirrored whenever the step points left, so the flip follows each reversal.
        SpineAnimator.setFlipX(bodyBone, origin.x < 0);
        rotation = heading;


        this.animator.update();
    }


    @Override
    public void drawWithOffset(PolygonSpriteBatch paramPolygonSpriteBatch, Vector32 offset) {
        SpineAnimator.draw(paramPolygonSpriteBatch, animator.spineAnimator.skeleton, offset);
    }

    @Override
    public void release() {
        if (!disposing) {
            disposing = true;

            if(basePosition != null)
                basePosition.refresh();
            this.basePosition = null;
            this.bodyBone = null;
            super.release();
            disposing = false;
        }
    }
}
