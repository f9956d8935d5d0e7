/*
 * Moves a straight-flying projectile: each update adds origin, scaled by speedMultiplier, to its
 * position and stops it when it leaves the paint rectangle, touches terrain or hits a qualifying
 * object. Stopping goes through doNothing, which removes variant 0 at once and makes variant 1
 * play its break frames, removed when that animation's event fires. doNothing also drops the
 * collision shape, and the terrain check, updateBehavior and drawOverlay all test for null, so a
 * breaking projectile stops checking terrain and drawing its outline.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.FrameAnimation;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.Bitmap2;

public class SlidingEnemy2 extends EnemyBase {
    boolean updating ;
    /**
     * 0 vanishes on impact; 1 plays its break frames first.
     */
    private int variant;

    public SlidingEnemy2(float x, float y, int direction, int combatType) {
        super(231, 1, -1, -1, -1);
        this.updating = false;
        this.variant = combatType;
        this.type = 242;
        this.locked = true;
        this.isDestroyed = true;
        this.isFrozen = false;
        this.facingDirection = direction;
        this.animator = new FrameAnimation(this);
        // Animation 0 is a single bitmap, plain for variant 0 and breakable otherwise; the break
        // frames are added second and become animation 1, which doNothing plays.
        if (combatType == 0) {
            this.animator.onTouches(new Bitmap2[]{GameAssets.projectileBitmap}, 100);
        } else {
            this.animator.onTouches(new Bitmap2[]{GameAssets.breakableProjectileBitmap}, 100);
        }
        this.animator.onTouches(GameAssets.projectileBreakFrames, 100);
        this.position = new Vector32(x, y);
        // Moves 5 units per update along its facing; facing -1 turns the sprite 180 degrees and
        // sets layer to 10.
        this.origin = new Vector32((float) 5 * (float) this.facingDirection, 0);
        if (this.facingDirection == -1) {

            this.rotation = 180;
            this.layer = 10;
        } else {
            this.rotation = 0;
        }

        this.maxY2 = 10;
        this.collisionHandler = new RectShape(this, this.layer, this.maxY2);
        this.collisionHandler.update();
        this.animation = this;
    }

    @Override
    public void release(){
        // Guard against re-entrant release
        if(this.updating) return;
        this.updating = true;
        super.release();
        this.updating = false;
    }

    public SlidingEnemy2(float x, float y, int direction, boolean isHorizontal, float progress, int type) {
        this(x, y, direction, type);
        // With the flag set the velocity is 2 along x and direction × progress along y, e.g.
        // direction -1 and progress 3 give (2, -3), with the sprite turned and the bounds resized
        // to the frame; otherwise it moves direction × progress along x only.
        if (isHorizontal) {
            this.origin = new Vector32(2, (float) direction * progress);
            if (direction == 1) {
                this.rotation = 270;
            } else {
                this.rotation = 90;
            }

            this.collisionHandler.update();
            this.collisionHandler.bounds.setWidth(this.animator.getWidth());
            this.collisionHandler.bounds.setHeight(this.animator.getHeight());
        } else {
            this.origin = new Vector32((float) direction * progress, 0);
        }

    }

    @Override
    public void updateBehavior() {
        this.position.x += this.origin.x * this.speedMultiplier;
        this.position.y += this.origin.y * this.speedMultiplier;
        // Leaving the paint rectangle stops it like a hit.
        if (!this.isInteractable(MapManager.paintRect)) {
            this.doNothing();
        }

        this.updateSize();
        if (this.collisionHandler != null) {
            this.collisionHandler.update();
        }

        // Only the break animation advances frames
        if (this.animator.currentAnimation == 1) {
            this.animator.update();
        }

    }

    @Override
    public void onStart() {
        if (this.animator != null) {
            // Bounds are a box the size of the frame centred on the position.
            this.minX = this.position.x - (float) (this.animator.getWidth() / 2);
            this.maxX = this.position.x + (float) (this.animator.getWidth() / 2);
            this.minY = this.position.y - (float) (this.animator.getHeight() / 2);
            this.maxY = this.position.y + (float) (this.animator.getHeight() / 2);
        }

    }

    private void updateSize() {
        if (this.collisionHandler != null) {
            // Stops the projectile when terrain lies half the shape's height from its centre.
            TerrainCollider collider = GameplayView.currentMap.getColliderAt(this.position.x, this.position.y + this.collisionHandler.getHeight() / 2.0F);
            if (collider != null) {
                this.doNothing();
            }
        }

    }

    private void doNothing() {
        // Stops movement; variant 1 plays the break frames once, others are removed now.
        this.origin.x = 0;
        this.origin.y = 0;
        this.isFrozen = false;
        if (this.variant == 1) {
            this.animator.setAnimation(1, false, 1);
        } else {
            this.markedForRemoval = true;
        }

        // Dropping the shape ends terrain checks and outline drawing while the break animation
        // plays.
        this.collisionHandler = null;
    }


    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraOffset) {
        Bitmap2.drawBitmapScaled(polygonSpriteBatch, this.animator.frames[this.animator.currentAnimation][this.animator.currentFrame].region,
                (int) (this.position.x - cameraOffset.x - (float) (this.animator.getWidth() / 2)),
                (int) (this.position.y - cameraOffset.y - (float) (this.animator.getHeight() / 2)),
                this.animator.getWidth() / 2,
                this.animator.getHeight() / 2,
                this.rotation, 1.0F, 1.0F);

        if (this.collisionHandler != null) {
            this.collisionHandler.draw(polygonSpriteBatch, cameraOffset);
        }

    }

    @Override
    public boolean handleCollision(CollidableObject collidableObject) {
        // Other projectiles of this type are ignored. Types 304, 100, 220, 308 and 231 pass
        // through, except that 308 removes variant 1 outright; locked objects of any other type
        // are ignored, and the rest stop the projectile.
        if (collidableObject.type != 242) {
            if (collidableObject.type != 304 && collidableObject.type != 242 && collidableObject.type != 100 && collidableObject.type != 220 && collidableObject.type != 308 && collidableObject.type != 231) {
                if (collidableObject.locked) {
                    return false;
                }

                if (this.variant == 1) {
                    this.doNothing();
                } else {
                    this.markedForRemoval = true;
                }
            } else if (this.variant == 1 && collidableObject.type == 308) {
                this.markedForRemoval = true;
            }
        }

        return false;
    }

    @Override
    public void step() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onAnimationEvent(int event) {
        // Event 1 ends the break animation and removes the projectile.
        if (event == 1) {
            this.markedForRemoval = true;
        }

    }

    @Override
    public void onEvent(int i, float v, String s) {

    }

    @Override
    public void logState() {
        // Forces the same stop path as an impact.
        this.doNothing();
    }

    @Override
    public void setDyingState(boolean b) {

    }

    @Override
    public void revive() {
    }
}
