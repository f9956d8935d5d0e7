/*
 * Draws a Spine eye set at a depth layer, with pupils that follow the player. The constructor
 * takes x, y and a depth z, scales the root bone by the given offset, widens the bounds for depths
 * under 1000 and derives a parallax factor from z. Each draw recomputes position from the start
 * position and the camera center, and each update refreshes the skeleton and turns the eyes bone
 * from that position toward the player.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.SpineAnimator;

public class EyeTracker extends CollidableObject {


    private Bone eyesBone;
    private Vector32 startPosition;
    /**
     * Parallax factor: -z/1000 when |z| is over 20, else 0, so z = 500 gives -0.5.
     */
    private float trackFactor;
    boolean disposing = false;

    public EyeTracker(String entityName, float[] position, float[] offset) {
        typeId = 497;
        name = entityName;

        this.position = new Vector32(position[0], position[1], position[2]);
        // Kept apart from position, so the parallax in drawWithOffset is always measured from the
        // placed spot rather than added on top of the last frame.
        startPosition = new Vector32(this.position);
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.eyeAtlasPath, GameAssets.eyeSkeletonPath));

        collisionHandler = new RectShape(this);

        eyesBone = animator.spineAnimator.skeleton.findBone("eyes");

        Bone eyeBone = animator.spineAnimator.skeleton.findBone("root");
        // offset[0] and offset[1] scale the whole skeleton through the root bone.
        eyeBone.setScale(offset[0], offset[1]);
        // For |z| below 1000 the bounds grow by z/(1000 - z) of half the view plus the object's
        // size. For example, at z = 500 with width 100, minX moves left by 650.
        if (Math.abs(position[2]) < 1000) {
            minX = minX - Math.abs(position[2]) / (1000 - Math.abs(position[2])) * (1200 + collisionHandler.getWidth()) / 2;
            maxX = Math.abs(position[2]) / (1000 - Math.abs(position[2])) * (1200 + collisionHandler.getWidth()) / 2 + maxX;
            minY = minY - Math.abs(position[2]) / (1000 - Math.abs(position[2])) * (720 + collisionHandler.getHeight()) / 2;
            maxY = Math.abs(position[2]) / (1000 - Math.abs(position[2])) * (720 + collisionHandler.getHeight()) / 2 + maxY;
        }
        if (Math.abs(position[2]) > 20) {
            trackFactor = -position[2] / 1000;
        } else {
            trackFactor = 0;
        }

    }
    

    @Override
    public void release() {
        // Drops references before super.release; disposing turns a nested call into a no-op.
        if (!disposing) {
            disposing = true;
            
            eyesBone = null;
            if (startPosition != null) {
                startPosition.refresh();
            }
            startPosition = null;
            
            super.release();
            disposing = false;
        }
    }

    @Override
    public void step() {
    }

    @Override
    public boolean onCollision(CollidableObject collider) {
        return false;
    }


    @Override
    public void deallocate() {

    }

    @Override
    public void onAnimationEvent(int animationID) {

    }

    @Override
    public void onMessage(int messageID, float info, String message) {

    }

    @Override
    public void update() {
        animator.update();
        aimEyes();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 offset) {
        // With start x 1000, camera center 1400 and factor -0.5, x becomes 800; a factor of 0
        // leaves the eye at its start.
        position.x = startPosition.x + (CamManager.getCenterX() - startPosition.x) * trackFactor;
        position.y = startPosition.y + (CamManager.getCenterY() - startPosition.y) * trackFactor;
        SpineAnimator.draw(spriteBatch, animator.spineAnimator.skeleton, offset);
    }

    private void aimEyes() {
        double angle = MathUtils.angleBetween(position, GameplayView.player.position);

        // The eyes bone sits on an ellipse 7 wide and 9 tall in the player's direction, shifted by
        // -5 in y.
        float x = MathUtils.cos((float) angle) * 7f;
        float y = MathUtils.sin((float) angle) * 9f;

        eyesBone.setX(x);
        eyesBone.setY(y - 5);
    }
}
