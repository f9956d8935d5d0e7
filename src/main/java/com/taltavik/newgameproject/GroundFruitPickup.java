/*
 * Drops a fruit that flies off sideways, falls, lands on terrain, bounces and slows to a stop,
 * with origin acting as its velocity. Each update applies the velocity first. While the fruit is
 * not collected, the update then adds gravity and snaps to the ground, using isCollidable as the
 * on-ground flag. It also spins the fruit while airborne and damps bounces on the ground. A
 * collected fruit adds one to the inventory and is marked for removal.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.PlatformService;

public class GroundFruitPickup extends FruitPickup2 {

    private final float fallSpeed = 0.3f;
    boolean landed = false;
    private int direction;

    public GroundFruitPickup(float x, float y, int kind) {
        super(x, y, kind);
        // A 0 from randomInt becomes -1, and origin.x starts at twice direction.
        direction = PlatformService.randomInt(2);
        if(direction == 0) direction = -1;
        origin.x = direction*2;
        this.layer = 40;
        this.maxY2 = 40;
        // Replaces the shape built by the parent constructor with one using a layer and maxY2 of
        // 40.
        collisionHandler = new RectShape(this, layer, maxY2);
    }

    @Override
    public void release() {
        // landed serves as the re-entry flag around super.release and is reset to false
        // afterwards.
        if(!landed) {
            landed = true;
            super.release();
            landed = false;
        }
    }

    @Override
    public void update() {
        // Velocity is applied before the collected check, so a collected fruit still moves one
        // last step.
        position.x += origin.x;
        position.y += origin.y;
        if (collected) {
            markedForRemoval = true;
            PlayerInventory.setFruitCount(PlayerInventory.getFruitCount() + 1);
            com.taltavik.newgameproject.player.PlayerInventory.extraCount++;
        } else {
            applyGravity();
            snapToGround();
            spin();
            bounceOnGround();
        }
        collisionHandler.update();
    }

    private void spin() {
        if(!isCollidable) rotation -= direction;
    }

    private void applyGravity() {
        // Adds 0.3 per update until the fall speed reaches 10; from 9.9 it goes to 10.2 and stays
        // there.
        if (origin.y < 10) origin.y += fallSpeed;
    }

    private void bounceOnGround() {
        if(isCollidable) {
            // Upward speed is zeroed, and the remaining speed is reversed and divided by 2.5: a
            // landing speed of 5 becomes -2.
            if (origin.y < 0) origin.y = 0;
            origin.y /= -2.5f;
            clampHorizontal();

        }
    }

    private void clampHorizontal() {
        // Each grounded update cuts horizontal speed by 0.5 toward zero and clamps it at zero: 2,
        // 1.5, 1, 0.5, 0.
        origin.x -= 0.5f*direction;
        if(direction==1 &&origin.x<0)origin.x = 0;
        if(direction==-1 &&origin.x>0)origin.x= 0;
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch gl, Vector32 cameraPos) {
        // A collected fruit of kind 7 or below draws at the raw position with no camera offset;
        // any other fruit draws centred, rotated and scaled.
        if (collected && kind <= 7) {
            Bitmap2.drawBitmap(gl, animator.frames[animator.currentAnimation][animator.currentFrame].region, (int) position.x, (int) position.y);
        } else {
            Bitmap2.drawBitmapScaled(gl, animator.frames[animator.currentAnimation][animator.currentFrame].region, (int) (position.x - cameraPos.x - animator.getWidth() / 2), (int) (position.y - cameraPos.y - animator.getHeight() / 2), animator.getWidth() / 2, animator.getHeight() / 2, rotation, scale, scale);
        }
    }

    public void snapToGround() {
        // Probes below the bottom edge plus the coming fall step; no collider there means the
        // fruit is airborne.
        TerrainCollider hit = GameplayView.currentMap.getColliderAt(position.x, position.y + collisionHandler.getHeight() / 2.0F + origin.y);
        if(hit == null) isCollidable = false;
        else {
            float[] hitPoints = hit.getYIntersectionsAtXIgnoringY(position.x, position.y + collisionHandler.getHeight() / 2f + origin.y);
            int groundHeight = 0;
            //Get the point closest to the fruit's bottom
            for (int i = 1; i < hitPoints.length; i++) {
                if (Math.abs(position.y + animator.getHeight() + origin.y - hitPoints[groundHeight]) > Math.abs(position.y + animator.getHeight() + origin.y - hitPoints[i]))
                    groundHeight = i;
            }
            // Places the fruit so the bottom of its collision shape sits on the chosen point,
            // rounded up to a whole value.
            position.y = (float) Math.ceil(hitPoints[groundHeight] - collisionHandler.getHeight() / 2.0F);

            isCollidable = true;
        }
    }
}
