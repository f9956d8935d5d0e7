/*
 * A falling shot that uses origin as its velocity: it starts at 5 px a frame sideways in the given
 * direction and 10 up, gains 0.5 downward each frame up to 10, and draws one shared image at 0.2
 * scale.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.FrameAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.Bitmap2;

public class Projectile extends CollidableObject {
    /**
     * Created on the first construction and shared by all projectiles; releaseFrames and
     * unloadFrames both null it, so the next projectile reloads it.
     */
    private static Bitmap2[] frames;
    boolean updating = false;

    public Projectile(float x, float y, int direction) {
        super();
        typeId = 351;

        if (frames == null) {
            frames = new Bitmap2[]{GameAssets.projectileImage};
        }

        origin = new Vector32();
        position = new Vector32(x, y);
        animator = new FrameAnimation(this);
        animator.onTouches(frames, 500);
        // Example with direction 1: the upward speed is used up after 20 frames, by which time the
        // shot has risen about 95 px (9.5 + 9 + ... + 0.5) and moved 100 px across.
        origin.y = -10;
        origin.x = 5 * direction;
    }

    public static void releaseFrames() {
        frames = null;
    }

    @Override
    public void release() {
        // updating guards against re-entering release while the base release runs.
        if (updating) return;
        updating = true;
        super.release();
        updating = false;
    }


    @Override
    public void onAnimationEvent(  int trackID) {

    }

    @Override
    public void onSpineEvent(int trackID, float timeValue,String name) {

    }

    @Override
    public void step() {

    }

    @Override
    public boolean onCollision(CollidableObject collidableObject) {

        return false;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void update() {
        applyVelocity();
        applyGravity();
    }

    private void applyVelocity() {
        position.x += origin.x;
    }

    public static void unloadFrames() {
        frames = null;
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch ex, Vector32 cam) {
        // Subtracting half the image size places the image centre at position.
        int x = (int) (position.x - frames[0].getWidth() / 2 - cam.x);
        int y = (int) (position.y - frames[0].getHeight() / 2 - cam.y);

        Bitmap2.drawBitmapScaled(ex, frames[0], x, y, frames[0].getWidth() / 2, frames[0].getHeight() / 2, rotation, 0.2f, 0.2f);
    }

    private void applyGravity() {
        origin.y = origin.y +.5f;
        if (origin.y > 10) origin.y = 10;
        position.y += origin.y;
    }
}
