/*
 * Runs a path-following shark that chases the player and carries a terrain collider as its
 * hazardous body. Once activated, update adjusts the speed held in angle from the horizontal gap
 * to the player, moves along the path, turns the skeleton toward the direction of travel, and
 * drags the body collider along by the same offset. Contact with type 100 starts a pause during
 * which the speed eases toward zero. logState puts the shark back at its start position and path
 * start in an inactive state. setBody must run before activate4 or deactivate3, which switch the
 * body's collider flags.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.debug.StatsView;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class SharkEnemy extends CollidableObject {
    private int spawnType;
    public float baseSpeed;
    private int pathMode;
    /**
     * Each of frameCount, frameRate, defaultSpeed and offsetY is given a value here, and none of
     * them is read anywhere in this class.
     */
    private int frameCount = 26;
    private int frameRate = 10;
    float defaultSpeed = 12.0f;
    float offsetY = 0.0f;
    /**
     * Horizontal gap below which the shark eases back to baseSpeed instead of accelerating.
     */
    int activeDistance = 70;
    public TerrainCollider body;
    public boolean isInactive;
    private boolean soundPlayed;
    FrameTimer pauseTimer;
    private boolean paused;
    boolean isDisposing = false;
    float distanceToPlayer;
    float lastDistance;
    Vector32 startPosition;
    float acceleration;
    float targetAngle;


    public SharkEnemy(float x, float y, ObjectCache<String, String> props, int spawnType) {
        typeId = 354;
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.sharkAtlas, GameAssets.sharkSkeleton));
        this.spawnType = spawnType;
        this.initAnimation();
        priority = Constants.defaultPriority;
        isDestroyed = true;
        origin = new Vector32();
        position = new Vector32(x, y);
        pauseTimer = new FrameTimer(2.5f);
        startPosition = new Vector32(x, y);
        // Properties are read before the collider is built from the skeleton, so the scale is
        // already known when that collider is created.
        readProperties(props);
        collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);
    }

    private void readProperties(ObjectCache<String, String> props) {
        // movementSpeed becomes both the current speed in angle and the speed it returns to near
        // the player; it defaults to 2.2.
        this.angle = Float.parseFloat(props.getOrDefault("movementSpeed", "2.2"));
        this.baseSpeed = this.angle;
        String pathType = props.getOrDefault("pathType", "once");
        if (pathType.equalsIgnoreCase("pingPong")) {
            this.pathMode = 1;
        } else if (pathType.equalsIgnoreCase("loop")) {
            this.pathMode = 0;
        } else {
            // Any pathType other than loop, including a missing value, behaves the same as
            // pingPong.
            this.pathMode = 1;
        }
        this.scaleX2 = Float.parseFloat(props.getOrDefault("scale", "1"));
        SoundManager.loadSharkBiteSound();
    }

    private void initAnimation() {
        this.playIdleAnimation();
    }

    private void playIdleAnimation() {
        animator.setAnimation(Constants.moveSlowState, false, -1);
    }

    @Override
    public void step() {
    }

    @Override
    public boolean onCollision(CollidableObject other) {
        // Type 100 pauses the shark until pauseTimer ticks in update.
        if (other.typeId == 100) {
            pauseTimer.start();
            paused = true;
        }
        return false;
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void onAnimationEnd(int id) {
    }

    @Override
    public void onAnimationEvent(int id, float value, String name) {
        SoundManager.playSound(Constants.sharkBiteSound);
    }

    @Override
    public void logState() {
        super.logState();
        // lastX and lastY are saved before the teleport, so syncBody shifts the body collider by
        // the same jump back to the start.
        lastX = position.x;
        lastY = position.y;
        position.x = startPosition.x;
        position.y = startPosition.y;
        syncBody();
        path.resetPath();
        animator.setAnimation(Constants.moveSlowState, false, -1);
        animator.update();
        animator.update();
        animator.update();
        collisionHandler.update();
        // Return to the inactive state; clearing soundPlayed makes the chase track start again on
        // the next activation.
        isInactive = true;
        isFrozen = false;
        soundPlayed = false;
    }

    @Override
    public void update() {

        // The scale is reapplied every frame, and the pre-move position is captured for syncBody.
        animator.spineAnimator.skeleton.getRootBone().setScale(scaleX2);
        lastX = position.x;
        lastY = position.y;

        if (!isInactive) {

            if (!soundPlayed) {
                MusicManager.playTrack(5);
                soundPlayed = true;
            }

            if (pauseTimer.tick()) {
                pauseTimer.stop();
                paused = false;
            }

            // The gap is recomputed only while the shark is not moving left, so it holds its last
            // value during leftward stretches.
            if (origin.x >= 0) {
                distanceToPlayer = GameplayView.player.position.x - (position.x + scaleX2 * animator.getWidth() / 2);
            }

            if (path != null && !paused) {

                if (distanceToPlayer < activeDistance) {
                    angle = MathUtils.lerp(angle, baseSpeed, 0.2f);
                } else {
                    // Speed up to catch up with the player
                    acceleration = ((distanceToPlayer - 140.0f * angle) * 2f) / 19600.0f;
                    angle += Math.abs(acceleration);
                }

                move();
                updateFacing();
                updateRotation();
                lastDistance = distanceToPlayer;
                syncBody();

            } else if (paused) {
                // Smooth deceleration during pause
                angle = MathUtils.lerp(angle, 0, 0.5f);
            }

            animator.update();
            collisionHandler.update();
        }
    }


    @Override
    public void onStart() {
        // Bounds are centred on position using the collider's size.
        minX = position.x - collisionHandler.getWidth() / 2;
        maxX = position.x + collisionHandler.getWidth() / 2;

        minY = position.y - collisionHandler.getHeight() / 2;
        maxY = position.y + collisionHandler.getHeight() / 2;
    }


    private void move() {

        // The path returns the new travel direction, which is scaled by the speed in angle.
        this.origin = path.update(this.position, this.origin, this.angle, this.pathMode);

        this.position.x += this.angle * this.origin.x;
        this.position.y += this.angle * this.origin.y;

    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch stage, Vector32 quad) {
        if (distanceToPlayer < activeDistance) {
            StatsView.setTimedValue("Distance: ", "inSideScreen" + distanceToPlayer + " " + angle);
        } else {
            StatsView.setTimedValue("Distance: ", "outSideScreen" + distanceToPlayer + " " + angle);
        }

        if (!isInactive) {
            // Only the skeleton is hidden while inactive; the bounds, path and collider are still
            // drawn.
            SpineAnimator.draw(stage, animator.spineAnimator.skeleton, quad);
        }
        drawBounds(stage, quad);
        Debug.logInfo("shark " + isInactive + " stop " + paused);
        Bitmap2.drawBetween(stage, this.position, quad);
        if (path != null) {
            path.paint(stage, quad);
        }

        collisionHandler.draw(stage, quad);


    }


    @Override
    public void release() {
        if (isDisposing) return;
        isDisposing = true;
        if (body != null) {
            body.dispose();
        }
        body = null;
        if (startPosition != null) {
            startPosition.refresh();
        }
        startPosition = null;
        if (pauseTimer != null) {
            pauseTimer.update();
        }
        pauseTimer = null;

        super.release();
        isDisposing = false;

    }

    private void updateRotation() {
        // Base slope angle from 0 to 90 degrees; a downward y component mirrors it to 360 minus
        // that value, and a gap over 180 shifts it by -360 to take the shorter turn. For example,
        // origin (1, 1) gives 45, then 315; with rotation 10 the gap is 305, so the target becomes
        // -45 and rotation moves to 10 + (-55) * 0.1 = 4.5.
        targetAngle = (float) Math.toDegrees(Math.atan(Math.abs(origin.y / origin.x)));

        // Normalize target angle to handle direction changes
        if (origin.y > 0) {
            targetAngle = 360f - targetAngle;
        }

        if (Math.abs(this.rotation - targetAngle) > 180f) {
            targetAngle = targetAngle - 360f;
        }

        // Smooth rotation with interpolation
        rotation = MathUtils.lerp(rotation, targetAngle, 0.1f);
    }


    void updateFacing() {
        // The skeleton is mirrored whenever the shark travels left.
        animator.spineAnimator.skeleton.setFlipX((origin.x < 0));
    }

    public void setBody(TerrainCollider collider) {
        this.body = collider;
    }

    public void activate4() {
        isFrozen = true;
        isInactive = false;
        // Both activate4 and deactivate3 keep the body a death collider, and they differ only in
        // the boss flag and in the active state.
        body.ignoreTopAndSide = false;
        body.isDeathCollider = true;
        body.isBossCollider = false;
    }

    public void deactivate3() {
        isFrozen = false;
        isInactive = true;
        body.ignoreTopAndSide = false;
        body.isDeathCollider = true;
        body.isBossCollider = true;
    }

    private void syncBody() {
        if (body != null) {
            // The collider moves by this frame's displacement and then turns to the current
            // rotation around the shark's position.
            body.translate(position.x - lastX, position.y - lastY);
            body.rotateAroundPoint(position, rotation);
        }
    }


}
