/*
 * Spinning spiked or saw-blade hazard. The variant picks one image, and the placement scale sizes
 * a collision box. Each update turns it by angularVelocity and, when a path is attached, moves it
 * along that path. The inherited angle field holds the movement speed, and priority holds the
 * damage read from params.
 */
package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.FrameAnimation;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpriteSheetParser;

public class SpikyPlatform extends CollidableObject {
    public boolean active10;
    public int pathSpeed;
    public float angularVelocity;
    private float dx, dy;

    boolean disposing = false;
    Bitmap2[] sprites;
    private Vector32 startPos;
    private int variant;

    public SpikyPlatform(float x, float y, float[] origin, int variant, ObjectCache<String, String> params) {
        super();
        typeId = 332;
        position = new Vector32(x, y);
        startPos = new Vector32(x, y);
        this.variant = variant;
        animator = new FrameAnimation(this);
        // Overwritten by the damage parameter in loadParams, which also defaults to 2.
        priority = 2;

        if (variant == 0) {
            sprites = Bitmap2.splitBitmap(new Bitmap2("/Images/GameObjects/Platforms/SpikyPlatform/circular_spkies.png"), 0, 0, 1, 1);
        } else if (variant == 1) {
            sprites = Bitmap2.splitBitmap(new Bitmap2("/Images/GameObjects/Platforms/SpikyPlatform/saw_blade1.png"), 0, 0, 1, 1);
        } else if (variant == 2) {
            sprites = Bitmap2.splitBitmap(new Bitmap2("/Images/GameObjects/Platforms/SpikyPlatform/saw_blade2.png"), 0, 0, 1, 1);
        } else if (variant == 3) {
            sprites = Bitmap2.splitBitmap(new Bitmap2("/Images/GameObjects/Platforms/SpikyPlatform/saw_blade3.png"), 0, 0, 1, 1);
        }

        animator.onTouches(sprites, 600);

        // Absolute values, so a negative entry still gives a positive scale.
        scaleX = Math.abs(origin[0]);
        scaleY = Math.abs(origin[1]);

        // larger scales get a relatively smaller hit box
        int w = (int) (100 - scaleX * 40);
        // Truncated to int: scale 1 gives 60, scale 1.5 gives 40, and the size reaches 0 at scale
        // 2.5. The box is then enlarged by a bounds scale of 1.4.
        int h = (int) (100 - scaleY * 40);

        layer = w;
        maxY2 = h;
        collisionHandler = new RectShape(this, layer, maxY2);

        collisionHandler.bounds.setScale(1.4f);

        loadParams(params);
    }

    @Override
    public void release() {
        if (!disposing) {
            disposing = true;
            sprites = null;
            if (startPos != null) startPos.refresh();
            startPos = null;
            super.release();
            disposing = false;
        }
    }

    private void loadParams(ObjectCache<String, String> params) {
        // Stored in angle, which applyVelocity multiplies into the path direction.
        angle = Float.parseFloat(params.getOrDefault("movementSpeed", "1"));

        // Parsed with Integer.parseInt, so angularVelocity and damage must be whole numbers. A
        // value such as "1.5" throws NumberFormatException.
        angularVelocity = Integer.parseInt(params.getOrDefault("angularVelocity", "1"));
        priority = Integer.parseInt(params.getOrDefault("damage", "2"));
    }

    @Override
    public void logState() {
        super.logState();
        position.x = startPos.x;
        position.y = startPos.y;
    }

    @Override
    public void onAnimationEnd(int i) {
    }

    @Override
    public void onEventTrigger(int p, float playFrequency, String soundFileName) {
    }

    @Override
    public void step() {
    }

    public void setPathSpeed(int var) {
        pathSpeed = var;
    }

    @Override
    public boolean onCollision(CollidableObject y1) {
        return false;
    }

    @Override
    public void deallocate() {
        path = null;
        active10 = false;
    }

    @Override
    public void update() {
        // The position is stored before spinning and moving. The collider is updated after the
        // move and children are moved last, so both follow this frame's position.
        storeLastPosition();
        spin();
        if (path != null) {
            updateMovement();
        }
        animator.update();
        // Cleared every frame, so a contact flag lasts at most until the next update.
        active10 = false;
        collisionHandler.update();
        moveChildren();
    }

    private void updateMovement() {
        // pathSpeed goes in the slot where SpinePathPlatform passes its path mode. The returned
        // vector becomes the direction.
        origin = path.update(position, origin, angle, pathSpeed);
        applyVelocity();
    }

    private void applyVelocity() {
        // The step is speed times direction, with no dt factor. For example, speed 2 and direction
        // (0.6, 0.8) move (1.2, 1.6) per update.
        dx = angle * origin.x;
        dy = angle * origin.y;
        position.x += dx;
        position.y += dy;
    }


    private void spin() {
        // Adds a fixed amount per update, whatever the frame time.
        rotation += angularVelocity;
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 point2) {
        SpriteSheetParser frame = (animator).frames[animator.currentAnimation][animator.currentFrame];
        Bitmap2 img = frame.region;
        // The draw corner is the centre minus half the frame size and minus the camera offset,
        // truncated toward zero. Rotation and scale pivot on the frame's centre.
        float x = (int) (position.x + frame.offsetX - animator.getWidth() / 2 - point2.x);
        float y = (int) (position.y + frame.offsetY - animator.getHeight() / 2 - point2.y);
        Bitmap2 bitmap = img;
        Bitmap2.drawBitmapScaled(spriteBatch, bitmap, x, y, animator.getWidth() / 2, animator.getHeight() / 2, rotation, scaleX, scaleY);
        collisionHandler.draw(spriteBatch, point2);
        if (path != null) {
            path.paint(spriteBatch, point2);
        }
    }
}
