/*
 * A stationary, breakable obstacle: step does nothing, and update refreshes its rectangular shape
 * each frame. onCollision breaks it when certain colliding objects hit it; with one health point,
 * a single takeDamage(1) reaches die, which spawns a break effect and marks it for removal. Other
 * qualifying objects are parented on top and snapped to its top edge, pushed out past a side edge,
 * or placed below it. release guards against re-entry, and removeAllChildren detaches locked
 * children and marks the rest for removal.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.FrameAnimation;
import com.taltavik.gamemanager.MovingPolygon;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.Shape;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.enemies.HoppingEnemy;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;

public class Hazard extends CollidableObject {

    int health = 1;
    /**
     * Re-entry guard for release, so nested calls do not release the override or the superclass
     * twice.
     */
    boolean destroying = false;
    /**
     * When set, it is drawn instead of the bitmap and released together with the hazard.
     */
    public MovingPolygon displayOverride;

    public Hazard(String name, float xPos, float yPos) {
        typeId = 496;
        this.name = name;
        position = new Vector32(xPos, yPos);
        animator = new FrameAnimation(this);
        animator.onTouches(new Bitmap2[]{GameAssets.hazardBitmap}, 100);
        collisionHandler = new RectShape(this, layer, maxY2);
    }

    @Override
    public void release() {
        if (!destroying) {
            destroying = true;
            if (displayOverride != null) {
                displayOverride.release();
            }
            displayOverride = null;
            super.release();
            destroying = false;
        }
    }

    @Override
    public void step() {}

    @Override
    public boolean onCollision(final CollidableObject other) {
        // Both breaking branches return true; every other path returns false.
        if (other.typeId == 100 && Player.canBreakHazards && GameplayView.player.isAttacking) {
            takeDamage(1);
            return true;
        } else if (other.typeId == 235 && ((HoppingEnemy) other).exploded) {
            takeDamage(1);
            return true;
        } else {
            if ((other.locked && (other.isFrozen || other.typeId == 207)) || other.typeId == 308) {
                // The object counts as on top when its centre plus half its height is below top +
                // 15. Example: top 200 and height 40 need y < 195.
                boolean isOnTop = other.position.y + other.collisionHandler.getHeight() / 2.0f < collisionHandler.bounds.top + 15;
                if (isOnTop && (other.isFrozen || other.isDead || other.typeId == 207 || other.typeId == 308)) {

                    // Parenting makes the object move with this hazard before it is snapped to the
                    // top edge.
                    addChild((GameObject) other);
                    other.isCollidable = true;
                    if(other.typeId == 308) {
                        ((Skateboard) other).jumpQueued = false;
                    }
                    snapToGround(other, collisionHandler);

                } else if (other.locked) {
                    EnemyBase enemy = (EnemyBase) other;
                    if(enemy.facingDirection == -1) {
                        enemy.position.x = collisionHandler.bounds.right + enemy.animator.getWidth() * 0.5f;
                    } else {
                        enemy.position.x = collisionHandler.bounds.left - enemy.animator.getWidth() * 0.5f;
                    }
                    enemy.hasGroundAhead = false;

                } else {
                    boolean isUnderneath = other.position.y - other.collisionHandler.getHeight() / 2.0f > collisionHandler.bounds.bottom + 15;
                    if (isUnderneath) {

                    }
                    // A negative origin.y puts the object 10 units past the bottom edge, sets
                    // origin.y to -1 and returns before any side push.
                    if(other.origin.y < 0) {
                        other.position.y = collisionHandler.bounds.bottom + other.collisionHandler.getHeight() / 2.0f + 10;
                        other.origin.y = -1;
                        other.collisionHandler.update();
                        return false;
                    }
                    // The object is cast to Skateboard, pushed out past the side edge it faces,
                    // turned around, and its origin.x divided by 4 (8 becomes 2).
                    Skateboard skateboard = (Skateboard) other;
                    skateboard.onGround = false;
                    if(skateboard.direction == -1) {
                        skateboard.position.x = collisionHandler.bounds.right + skateboard.animator.getWidth() * 0.5f;
                    } else {
                        skateboard.position.x = collisionHandler.bounds.left - skateboard.animator.getWidth() * 0.5f;
                    }
                    skateboard.direction = -skateboard.direction;
                    skateboard.origin.x /= 4;
                    skateboard.collisionHandler.update();

                }

            }

        }
        return false;
    }

    /**
     * Unlocked objects use their collision height and locked ones EnemyBase.scaledHeight. Example:
     * top 200 and height 40 give y 182.
     */
    private void snapToGround(CollidableObject other, Shape collisionHandler) {
        if(!other.locked) {
            other.position.y = collisionHandler.bounds.top - other.collisionHandler.getHeight() / 2.0f + 2;
        } else {
            EnemyBase enemy = (EnemyBase) other;
             other.position.y = collisionHandler.bounds.top - enemy.scaledHeight / 2.0f + 2;
        }
    }

    @Override
    public void deallocate() {}

    @Override
    public void onEvent(int eventId) {
        // Blast removal skips die, so no break effect is spawned.
        if (eventId == Constants.blastState) {
            markedForRemoval = true;
        }
    }

    @Override
    public void onMessage(int messageID, float f, String s) {}

    @Override
    public void update() {
        collisionHandler.update();
        onDestroy();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 cameraOffset) {
        if (displayOverride == null) {
            // The current frame is drawn at position minus the camera offset, shifted back by half
            // its width and height, with the hazard's rotation.
            Bitmap2.drawBitmapScaled(spriteBatch, animator.frames[animator.currentAnimation][animator.currentFrame].region, (int) (position.x - cameraOffset.x - animator.getWidth()/2), (int) (position.y - cameraOffset.y - animator.getHeight()/2), animator.getWidth()/2, animator.getHeight()/2, rotation, 1, 1);
        } else {
            displayOverride.drawWithOffset(spriteBatch, cameraOffset);
        }
        collisionHandler.draw(spriteBatch, cameraOffset);
        drawBounds(spriteBatch, cameraOffset);
    }

    public void takeDamage(int d) {
        health -= d;
        // Any damage that takes health to zero or below calls die.
        if (health <= 0) {
            die();
        }
    }

    public void die() {
        PooledEffect.spawn(PooledEffect.iceWallBreak, position.x, position.y, 1, this, false, 0, 1.2f);
        markedForRemoval = true;
    }

    @Override
    public void removeAllChildren() {
        if (children != null) {
            // Children are walked from the end. Locked children leave the parent; the rest are
            // marked for removal. Then both lists are dropped and the hazard leaves its own
            // parent.
            for (int i = children.size() - 1; i >= 0; i--) {
                GameObject child = children.get(i);
                if (child.locked) {
                    child.removeFromParent();
                } else {
                    child.markedForRemoval = true;
                }
            }
            children.clear();
            childNames.clear();
            children = null;
            childNames = null;
        }
        removeFromParent();
    }

    @Override
    public void onStart() {
        if(animator != null) {
            // minY takes bounds.top and maxY takes bounds.bottom.
            minX = collisionHandler.bounds.left;
            maxX = collisionHandler.bounds.right;
            minY = collisionHandler.bounds.top;
            maxY = collisionHandler.bounds.bottom;
        }
    }
}
