/*
 * Simulates a boulder that falls under gravity, lands on terrain and rolls, with its rotation
 * derived from horizontal travel. Ordinary boulders take their roll speed from boulder colliders
 * or setVelocity, and they rebound by reversing two thirds of their fall speed. Map-placed
 * boulders with a chasingBoulder property instead bounce three times, then roll at the shared
 * static chaseSpeed whenever isPathClear allows, and are clamped so they do not fall behind
 * renderOffset.x minus half their width. logState freezes a boulder until the player's origin.x
 * becomes non-zero and removes non-chasing ones. Static isChasing and chaseSpeed are shared by
 * every instance and reset through resetStatics.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

import java.util.Locale;

public class RollingBoulder extends CollidableObject {
    /**
     * Shared across instances. startChase sets it; stopChase and the map-placed constructor clear
     * it.
     */
    public static boolean isChasing;
    /**
     * Static, so a speed property read by one chasing boulder applies to all of them until
     * resetStatics.
     */
    private static float chaseSpeed = 7.5f;
    public boolean grounded;
    public boolean needsReposition;
    float gravity = 0.5f;
    /**
     * Chasing boulders use this count to bounce on their first three ground contacts, with upward
     * speeds of 30, 20, then 10, before updateGround starts snapping them to the ground.
     */
    int bounceCount = 3;
    boolean inCleanup = false;
    private boolean onGround;
    private boolean awaitingPlayerMove;
    /**
     * Speed that origin.x eases toward while on the ground; boulder colliders zero it and
     * setVelocity sets it.
     */
    private float targetSpeed;
    private ScreenAnchor trail;
    private Vector32 startPosition;
    public boolean isChasingBoulder;
    FrameTimer delayTimer;
    /**
     * Offset from position to the bottom probe, and the divisor for the rotation step in update.
     */
    int radius;
    private float baseGravity;

    public RollingBoulder(float x, float y, boolean isActive) {
        super();
        this.isDead=isActive;


        typeId = 327;
        position = new Vector32(x, y);
        origin = new Vector32(0, 0);

        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.boulderAtlas, GameAssets.boulderSkeletonData));
        maxY2 = 40;
        layer = 40;
        collisionHandler = new RectShape(this, layer, maxY2);
        animator.update();

        collisionHandler.update();
        // A 40-wide rect gives a radius of 20.
        radius = (int) collisionHandler.bounds.getWidth() / 2;

        targetSpeed = 0;
        priority = 1;
        trail = new ScreenAnchor(this);
        SoundManager.loadBoulderSound();
    }

    public RollingBoulder(float x, float y, float scaledSize[], ObjectCache<String, String> properties) {
        super();
        isDead=true;
        typeId = 327;
        position = new Vector32(x, y);
        origin = new Vector32(0, 0);

        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.boulderAtlas, GameAssets.boulderSkeletonData));
        this.scaleX = scaledSize[0];
        this.scaleY = scaledSize[1];

        int sizeScale = 100;

        // Size shrinks as scale grows: scaleX 0.5 gives 100 - 35 = 65 units wide, and scaleX 1
        // gives 30.
        int w = (int) (sizeScale - (scaleX * 70));
        int h = (int) (sizeScale - (scaleY * 70));

        layer = w;
        maxY2 = h;
        collisionHandler = new RectShape(this, layer, maxY2);

        targetSpeed = 0;
        priority = 1;
        startPosition = new Vector32(x, y);
        trail = new ScreenAnchor(this);
        if (properties.containsKey("chasingBoulder")) {
            isChasingBoulder = true;
            this.active = true;
            MapManager.pooledEntities.add(this);
            priority = Constants.BOULDER_CHASE_PRIORITY;
            SoundManager.loadBoulderSound();

            // This writes the static chaseSpeed, so it affects every chasing boulder.
            if (properties.containsKey("speed"))
                chaseSpeed = Float.parseFloat(properties.get("speed"));

        }
        delayTimer = new FrameTimer(1f);
        baseGravity = gravity;
        animator.update();

        collisionHandler.update();
        // Half the square's diagonal, truncated before halving: width 40 gives (int)56.57 = 56,
        // then 28.
        radius = (int) Math.sqrt(collisionHandler.bounds.getWidth() * collisionHandler.bounds.getWidth() * 2) / 2;
        isChasing = false;
    }

    public static void resetStatics() {
        chaseSpeed = 7.5f;
        isChasing = false;
    }

    @Override
    public void step() {
    }

    @Override
    public boolean onCollision(CollidableObject other) {
        if (other instanceof EnemyBase) {
            ((EnemyBase) other).onHurt(1);
        }


        return false;
    }

    @Override
    public void onAnimationEnd(int animationID) {
    }

    @Override
    public void onEventTrigger(int eventID, float time, String value) {
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void logState() {
        super.logState();


        // Places the boulder at FlowerCheckpoint.savedValue, four collision heights above
        // FlowerCheckpoint.savedAlpha.
        if (needsReposition) {
            position.x = FlowerCheckpoint.savedValue;
            position.y = FlowerCheckpoint.savedAlpha - collisionHandler.getHeight() * 4;
            needsReposition = false;
        }
        // With zero gravity and zero velocity, the boulder stays put until update sees the
        // player's origin.x change.
        awaitingPlayerMove = true;
        gravity = 0;
        origin.x = 0;
        origin.y = 0;
        onGround = false;
        grounded = false;
        stopChase();

        if (!isChasingBoulder) markedForRemoval=true;
    }

    public static void initStatics() {

    }

    @Override
    public void release() {
        // Re-entry guard for release, which calls super.release().
        if (!inCleanup) {
            inCleanup = true;
            if (trail != null) trail.dispose();
            trail = null;
            if (delayTimer != null) delayTimer.update();
            delayTimer = null;
            if (startPosition != null) startPosition.refresh();
            startPosition = null;
            super.release();
            inCleanup = false;
        }
    }


    @Override
    public void update() {
        // Captured before any movement so the rotation below reflects only this update's travel.
        float prePosition = position.x;

        if (isChasingBoulder) {

            if (awaitingPlayerMove) {
                if (GameplayView.player.origin.x != 0) {
                    awaitingPlayerMove = false;
                    gravity = baseGravity;
                    // Returns for this update, so the restored gravity first applies on the next
                    // one.
                    return;
                }
            } else if (isPathClear()) {
                position.x += origin.x;
                if (position.x < GameplayView.currentMap.renderOffset.x - collisionHandler.getWidth()*0.5f) {
                    position.x = GameplayView.currentMap.renderOffset.x - collisionHandler.getWidth()*0.5f;
                }
            }
        } else if (onGround) {
            // Moves 3% of the gap each update: origin.x 2 easing toward 0 becomes 1.94.
            origin.x = MathUtils.lerp(origin.x, targetSpeed, 0.03f);
            position.x += origin.x;
        }


        if (!isActive && !awaitingPlayerMove) {

            float rot = rotation;
            // Rotation changes by travel times 57.32 over radius: moving 10 right with radius 28
            // subtracts about 20.5.
            rotation = rot + (prePosition - position.x) * (57.32f / radius);
        }


        // Gravity runs before updateGround, so the landing probes use this update's position and
        // fall speed.
        applyGravity();
        updateGround();

        if (isChasingBoulder) {
            priority = Constants.BOULDER_CHASE_PRIORITY;
        }


        // Scale is pushed to the root bone every update before the skeleton is posed.
        animator.spineAnimator.skeleton.getRootBone().setScaleX(scaleX);
        animator.spineAnimator.skeleton.getRootBone().setScaleY(scaleY);

        trail.setPosition(position.x, position.y);
        animator.update();
        collisionHandler.update();

    }

    private boolean isPathClear() {
        int direction = 1;

        // A zero origin.x counts as moving left.
        if (origin.x > 0) direction = 1;
        else direction = -1;

        boolean canMove = true;
        TerrainCollider top = null, front = null;
        // Blocked by a top collider at the leading edge one collision height above centre, or by
        // any collider at the leading edge at centre height.
        top = GameplayView.currentMap.getTopColliderAt(position.x + (direction * collisionHandler.getWidth() / 2), position.y - collisionHandler.getHeight());
        if (top != null) canMove = false;
        else {

            front = GameplayView.currentMap.getColliderAt(position.x + (direction * collisionHandler.getWidth() / 2), position.y);
            if (front != null) canMove = false;
        }

        return canMove;
    }

    public void startChase() {
        SoundManager.playSound(Constants.boulderSound);
        isChasing = true;
    }

    private void updateGround() {

        TerrainCollider topCollider = null, left = null, right = null;
        float collodal = 0;
        float collodalRight = 0;

        if (!isChasingBoulder) {
            float x = position.x;
            // Ordinary boulders probe for any collider below, at radius plus this update's fall.
            topCollider = GameplayView.currentMap.getColliderAt(x, position.y + radius + origin.y);

        } else {
            // Chasing boulders try the centre first, then the right edge, then the left edge of
            // the bounds.
            topCollider = GameplayView.currentMap.getTopColliderAt(position.x, position.y + radius + origin.y);

            if (topCollider == null) {
                collodalRight = collisionHandler.bounds.right;

                topCollider = GameplayView.currentMap.getTopColliderAt(collodalRight, collisionHandler.bounds.bottom + origin.y);

            }

            if (topCollider == null) {
                collodal = collisionHandler.bounds.left;
                topCollider = GameplayView.currentMap.getTopColliderAt(collodal, collisionHandler.bounds.bottom + origin.y);
            }

            // Bounces skip snapping and grounding: bounceCount 3 gives origin.y -30, then -20,
            // then -10.
            if (topCollider != null && bounceCount > 0) {
                origin.y = -10 * bounceCount;
                bounceCount--;
                return;

            }
        }


        isCollidable = false;

        // A collider counts as a landing only while moving down (origin.y > 0).
        if (topCollider != null && origin.y > 0) {
            String name = topCollider.name.toUpperCase(Locale.ENGLISH);
            if (topCollider.isDeathCollider) {
                markedForRemoval = true;
                stopChase();
                return;
            }
            if (!isChasingBoulder) {
                float ys[] = topCollider.getYIntersectionsAtXIgnoringY(position.x, position.y + radius + origin.y);
                // Snaps so the centre sits one radius above the nearest terrain intersection.
                position.y = MathUtils.nearestValue(ys, position.y + radius + origin.y) - radius;

            } else {
                // Uses whichever edge probe found the collider; collodal is set only after the
                // right-edge probe failed.
                if (collodal != 0) {
                    float ys[] = topCollider.getYIntersectionsAtXIgnoringY(collodal, collisionHandler.bounds.bottom);
                    position.y = MathUtils.nearestValue(ys, collisionHandler.bounds.bottom + origin.y) - collisionHandler.getHeight() / 2;

                } else if (collodalRight != 0) {
                    float ys[] = topCollider.getYIntersectionsAtXIgnoringY(collodalRight, collisionHandler.bounds.bottom);
                    position.y = MathUtils.nearestValue(ys, collisionHandler.bounds.bottom + origin.y) - collisionHandler.getHeight() / 2;

                } else {
                    float ys[] = topCollider.getYIntersectionsAtXIgnoringY(position.x, position.y + radius + origin.y);
                    position.y = MathUtils.nearestValue(ys, position.y + radius + origin.y) - radius;
                }

            }

            if (!isChasingBoulder) {
                if (topCollider.isBoulderCollider) {
                    targetSpeed = 0;
                    // A boulder collider sets the roll speed from its speed property, defaulting
                    // to 2, which then eases toward the zeroed targetSpeed.
                    origin.x = Float.parseFloat(topCollider.properties.getOrDefault("speed", "2"));
                }
            } else {
                // Gravity is zero only while the boulder waits for the player after logState, so
                // the chase speed is not reapplied on landing before the player moves.
                if (gravity != 0) {
                    origin.x = chaseSpeed;
                }

            }

            isCollidable = true;
            onGround = true;


        }
        if (isCollidable && !isChasingBoulder) {
            // Rebounds at two thirds of the landing speed: origin.y 9 becomes -6.
            origin.y /= -1.5f;
        }

    }

    private void stopChase() {
        SoundManager.stopSound(Constants.boulderSound);
        isChasing = false;
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 cameraOffset) {
        trail.draw(spriteBatch, cameraOffset);
        SpineAnimator.draw(spriteBatch, animator.spineAnimator.skeleton, cameraOffset);
        // The tint is set after drawing, so it shows from the next draw on.
        if (tint != null) {
            animator.spineAnimator.skeleton.setColor(tint);
        }
        if (collisionHandler != null) {
            collisionHandler.draw(spriteBatch, cameraOffset);
        }
    }

    private void applyGravity() {
        origin.y += gravity;
        // Fall speed is capped at 10 per update.
        if (origin.y > 10) origin.y = 10;
        position.y += origin.y;
    }

    @Override
    public void setVelocity(float angle, float magnitudeY, float magnitudeX) {
        super.setVelocity(angle, magnitudeY, magnitudeX);
        isActive = false;
        // targetSpeed is four times magnitudeX: 1.5 gives 6, reached gradually by the lerp in
        // update once the boulder is on the ground.
        targetSpeed = magnitudeX * 4;
    }

    @Override
    public boolean canCollideWith(ScaledRect other) {
        // Chasing boulders collide with every rect.
        if(this.isChasingBoulder)return true;
        return super.canCollideWith(other);
    }
}
