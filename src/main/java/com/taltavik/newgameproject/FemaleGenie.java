/*
 * Places a stationary genie enemy that draws its own Spine skeleton at twice the root-bone scale,
 * on a fixed layer and with a collision rect. Each behaviour update runs the base movement with
 * zero speed, the ground check and gravity. While isCollidable is set, it plays the genie sound,
 * lowers the origin to -18 and clears the flag, so that step happens once per collidable phase.
 * The root-bone scale is reapplied before the animator and rect update each frame. Leaving the
 * removal rectangle flags the genie for removal.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.platform.SpineAnimator;

public class FemaleGenie extends EnemyBase {
    // Scale of the genie skeleton's root bone.
    private float scale;

    public FemaleGenie(float x, float y, int direction) {
        super(100, 2, -1,-1,-1);
        this.typeId = 243;
        this.isFrozen = true;
        this.isDestroyed = true;
        this.locked = true;
        scale = 2f;
        origin = new Vector32(6,20);
        facingDirection = direction;
        position = new Vector32(x, y);
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.femaleGenieAtlas, GameAssets.femaleGenieSkeleton));
        animator.setAnimation(Constants.idleState, false, -1);
        layer= -500;
        maxY = -400;
        // The collision rect is built from layer and maxY, so both are assigned just above it; the
        // immediate update sizes the rect to the starting position before the first frame.
        collisionHandler = new RectShape(this, layer, (int) maxY);
        collisionHandler.update();
        animation = this;

        priority = 2;
    }

    @Override
    public void onEvent(int eventId) {
    }

    @Override
    public void onMessage(int message, float valueToSet, String valueToSetName) {

    }

    @Override
    public void updateBehavior() {
        moveForward(0);
        checkGround();

        if(isCollidable){
            updateSize();
        }

        applyGravity();

        if(!overlaps(MapManager.objectRemoveRect)){
            markedForRemoval = true;
        }

        animator.spineAnimator.skeleton.getRootBone().setScale(scale);
        animator.update();
        collisionHandler.update();
    }

    private void updateSize() {
        SoundManager.playSound(Constants.genieSoundId.intValue());
        origin.y = -18;
        isCollidable = false;
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch batch, Vector32 offset) {
        SpineAnimator.draw(batch, animator.spineAnimator.skeleton, offset);
        collisionHandler.draw(batch, offset);
    }

    @Override
    public boolean handleCollision(CollidableObject cObj) {
        return false;
    }

    @Override
    public void step() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void logState() {
        markedForRemoval = true;

    }
}
