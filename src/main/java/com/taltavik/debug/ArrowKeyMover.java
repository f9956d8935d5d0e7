/*
 * A debug marker that moves across the world in fixed steps while direction flags are set. The
 * flags are static, so setKeyDown and setKeyUp, called without an instance, steer every
 * ArrowKeyMover at once. update moves position by origin on each call, and drawWithOffset draws a
 * crosshair with corner brackets around position, shifted by the camera offset. The collision
 * hooks accept every rectangle but report no response.
 */
package com.taltavik.debug;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.Bitmap2;

public class ArrowKeyMover extends CollidableObject {

    /**
     * Shared by all instances; only setKeyDown and setKeyUp change these.
     */
    private static boolean movingDown;
    private static boolean movingUp;
    private static boolean movingRight;
    private static boolean movingLeft;

    /**
     * Origin is also the step size, so with a zero origin update does not move this instance at
     * all.
     */
    public ArrowKeyMover() {
        super();
        this.position = new Vector32(0.0f, 0.0f);
        this.origin = new Vector32(0.0f, 0.0f);
    }

    /**
     * Origin 40,40 makes each update step 40 units. For example, three updates with the up flag
     * set move y from 0 to 120.
     */
    public ArrowKeyMover(float x, float y) {
        super();
        this.position = new Vector32(x, y);
        this.origin = new Vector32(40.0f, 40.0f);
    }

    boolean disposing = false;

    @Override
    public void release() {
        // Guards against reentry: if super.release calls back into release, the nested call
        // returns at once instead of releasing twice.
        if (disposing) {
            return;
        }
        disposing = true;
        super.release();
        disposing = false;

    }

    @Override
    public void step() {

    }

    @Override
    public void onFrame(int frame) {

    }

    @Override
    public boolean onCollision(CollidableObject other) {
        return false;
    }

    @Override
    public boolean canCollideWith(ScaledRect other) {
        return true;
    }

    @Override
    public void onTimedEvent(int id, float offset, String type) {

    }

    public static void setKeyDown(int keyCode) {
        // Codes other than these four are ignored, and pressing a key that is already down just
        // sets its flag again.
        if (keyCode == 114) {
            movingDown = true;
        } else if (keyCode == 115) {
            movingUp = true;
        } else if (keyCode == 117) {
            movingRight = true;
        } else if (keyCode == 116) {
            movingLeft = true;
        }
    }

    public static void setKeyUp(int keyCode) {
        if (keyCode == 114) {
            movingDown = false;
        } else if (keyCode == 115) {
            movingUp = false;
        } else if (keyCode == 117) {
            movingRight = false;
        } else if (keyCode == 116) {
            movingLeft = false;
        }
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void update() {
        // Only one direction moves per call, checked in the order down, up, left, right, so
        // holding up and down together moves only down. Down lowers y.
        if (movingDown) {
            position.y -= origin.y;
        } else if (movingUp) {
            position.y += origin.y;
        } else if (movingLeft) {
            position.x -= origin.x;
        } else if (movingRight) {
            position.x += origin.y;
        }
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch batch, Vector32 offset) {
        // The first two boxes form a cross through position, the next eight draw corner brackets
        // 150 units out, and the last is a blue 5 by 5 dot at position.
        Bitmap2.drawPixelBox(batch, position.x - offset.x - 20, position.y - offset.y, 45, 5, 255, 255, 255, 255);
        Bitmap2.drawPixelBox(batch, position.x - offset.x, position.y - offset.y - 20, 5, 45, 255, 255, 255, 255);
        Bitmap2.drawPixelBox(batch, position.x - offset.x - 150, position.y - offset.y - 150, 5, 45, 255, 255, 255, 255);
        Bitmap2.drawPixelBox(batch, position.x - offset.x - 150, position.y - offset.y - 150, 45, 5, 255, 255, 255, 255);
        Bitmap2.drawPixelBox(batch, position.x - offset.x + 150, position.y - offset.y + 150, 5, -45, 255, 255, 255, 255);
        Bitmap2.drawPixelBox(batch, position.x - offset.x + 150 - 40, position.y - offset.y + 150, 45, 5, 255, 255, 255, 255);
        Bitmap2.drawPixelBox(batch, position.x - offset.x - 150, position.y - offset.y + 150, 5, -45, 255, 255, 255, 255);
        Bitmap2.drawPixelBox(batch, position.x - offset.x - 150, position.y - offset.y + 150, 45, 5, 255, 255, 255, 255);
        Bitmap2.drawPixelBox(batch, position.x - offset.x + 150, position.y - offset.y - 150 + 50, 5, -45, 255, 255, 255, 255);
        Bitmap2.drawPixelBox(batch, position.x - offset.x + 150 - 40, position.y - offset.y - 150 + 5, 45, 5, 255, 255, 255, 255);
        Bitmap2.drawPixelBox(batch, position.x - offset.x, position.y - offset.y, 5, 5, 0, 0, 255, 255);
    }
}
