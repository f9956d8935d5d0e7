/*
 * Drives a Spine-animated projectile with typeId 318. It starts its looping fly animation on the
 * first update that finds it inside the paint rect, or whenever its FrameTimer ticks after an
 * event has started the timer. The constructor folds the rotation and mirrors the skeleton for
 * angles that point backward. The projectile is drawn only while the timer reads under 0.8
 * seconds. Message ID 10 plays the respawn sound when the projectile is visible.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.SpineAnimator;

public class Projectile extends CollidableObject {
    boolean updating = false;

    FrameTimer timer;
    private boolean fired;

    public Projectile(float x, float y, float rotation, float[] scale) {
        this.typeId = 318;

        position = new Vector32(x, y);
        origin = new Vector32(0, 0);

        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.projectileAtlas, GameAssets.projectileSkeleton));
        // The rotation is folded into (-360, 360). Angles strictly between 90 and 270 are turned
        // by 180 and the skeleton's root bone gets scaleX -1, so 135 becomes 315; a negative
        // angle such as -135 is not turned.
        rotation = rotation % 360;
        if (rotation > 90 && rotation < 270) {
            ((SkeletonAnimation)animator).spineAnimator.skeleton.getRootBone().setScaleX(-1);
            rotation += 180;
        }
        this.rotation = (rotation) %360;

        timer = new FrameTimer(5f);

        fired = false;

        // The animator is updated once at construction, before the first update call.
        animator.update();
    }


    private void fire() {
        // Plays the fly state looping, with requested index 3.
        this.animator.setAnimation(Constants.flyState, true, 3);
    }

    @Override
    public void release() {
        // A re-entrant call while release is running is ignored.
        if (!updating) {
            updating = true;

            if (timer != null) {
                timer.update();
            }
            timer = null;

            super.release();
            updating = false;
        }
    }

    @Override
    public void onEvent(int EventID) {
        // Starts the timer for any event ID.
        timer.start();

    }


    @Override
    public void onMessage(int ID, float wParam, String lParam) {
        if (ID == 10) {
            if (canCollideWith(MapManager.paintRect)) {
                SoundManager.playSound(Constants.bulletRespawnSound);
            }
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
    public void update() {
        // The first update inside the paint rect fires once; after that, each timer tick stops the
        // timer and plays the fly animation again.
        if (!fired && canCollideWith(MapManager.paintRect)) {
            fired = true;
            fire();
        } else if (timer.tick()) {
            timer.stop();
            fire();
        }
        animator.update();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 Offset) {
        // The tint is set after drawing, so it takes effect from the next draw.
        if (timer.getSeconds() < 0.8f) {
            ((SkeletonAnimation) this.animator).spineAnimator.draw(spriteBatch, ((SkeletonAnimation) this.animator).spineAnimator.skeleton, Offset);
            ((SkeletonAnimation) animator).spineAnimator.skeleton.setColor(tint);
        }
    }
}
