/*
 * Places a looping Spine prop that never collides. The constructor sets its name, position,
 * rotation and extents, then starts one looping animation. Each update advances the skeleton and
 * pins its root bone at triple scale before it is drawn at the caller's offset.
 */
package com.taltavik.newgameproject.decorations;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.SpineAnimator;

public class AnimatedProp extends CollidableObject {




    /**
     * Extents are offsets from the spawn point: x offsets add to position[0] and y offsets to
     * position[1], and each sum is added onto the field's current value. Only the third angle
     * component becomes the rotation.
     */
    public AnimatedProp(String name, float[] position, float[] angle, float[] bounds) {

        this.name = name;
        this.position = new Vector32(position[0], position[1], position[2]);
        this.rotation = angle[2];
        this.maxX += bounds[0] + position[0];
        this.minY += bounds[1] + position[1];
        this.minX += bounds[2] + position[0];
        this.maxY += bounds[3] + position[1];

        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.animatedPropAtlas, GameAssets.animatedPropSkeleton));
        animator.setAnimation(Constants.cannonArronState, true, -1);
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
    public void deallocate() {

    }


    @Override
    public boolean onCollision(CollidableObject actor) {
        return false;
    }

    @Override
    public void update() {
        this.animator.update();
        // Runs after the animator update, so whatever that update left on the root bone, the bone
        // ends every frame at 3x.
        animator.spineAnimator.skeleton.getRootBone().setScale(3.0f);
    }


    @Override
    public void drawWithOffset(PolygonSpriteBatch paramPolygonSpriteBatch, Vector32 offset) {
        SpineAnimator.draw(paramPolygonSpriteBatch, animator.spineAnimator.skeleton, offset);
    }
}
