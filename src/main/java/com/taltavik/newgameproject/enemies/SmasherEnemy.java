/*
 * Runs a crushing hazard in one of four modes: 1 descends on a chain each time the hold timer
 * fires, strikes terrain and rises back to its start height; 2 and 4 play a timed smash or slam
 * when the hold timer fires while idle; 3 stays static. Modes other than 3 wait for startTimer,
 * then updateBehavior runs the mode's logic and applyScale updates skeleton, animation and
 * collider. onAnimationEvent chains each smash to its return and idle animations and plays the hit
 * sound. drawOverlay tiles a chain image above mode 1.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class SmasherEnemy extends EnemyBase {

    /**
     * Static, so one flag is shared by every smasher; this class only clears it, in updateSize and
     * when a mode 1 hold ends.
     */
    private static boolean sharedLock;
    /**
     * Delay before the smasher starts, read from the startTimer property; null in mode 3.
     */
    public FrameTimer startTimer;
    public float startDelay;
    public boolean started;
    /**
     * Time between descents in mode 1 and between smashes in modes 2 and 4; null in mode 3.
     */
    public FrameTimer holdTimer;
    public boolean effectPlayed;
    /**
     * Scales mode 1 movement; a value of 0 also keeps a smasher from ever starting.
     */
    public float speedFactor = 1.5f;
    public float chainSpacing = 18;

    boolean updating = false;

    private boolean chainUnlimited;

    private boolean playSound;

    /**
     * Mode 1 direction: 1 descends, -1 rises, 0 holds during the impact.
     */
    private float moveSpeed;
    /**
     * Start height; a rising mode 1 smasher stops once it is at or above it.
     */
    private float baseY;
    public int mode;
    private Bitmap2 chainImage;

    /**
     * Anchor from which drawChain tiles the chain upward.
     */
    private Bone chainBone;

    public SmasherEnemy(float x, float y, ObjectCache<String, String> ld, float[] gp, float rotation, int mode) {
        super(100, 1, Constants.SMASHER_DEFAULT, Constants.SMASHER_DEFAULT, Constants.SMASHER_DEFAULT);
        typeId = 232;
        isFrozen = false;
        isDestroyed = true;
        position = new Vector32(x, y);
        origin = new Vector32();
        moveSpeed = 1;
        baseY = y;
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.smasherAtlas, GameAssets.smasherSkeleton));
        this.mode = mode;
        // Config is read before setAnimation; gp must hold at least two values, the x and y scale
        // that applyScale sets on the root bone every frame.
        loadConfig(ld, (int) rotation);
        setAnimation(mode);
        scaleX = gp[0];
        scaleY = gp[1];

        chainImage = GameAssets.smasherChain;
        chainBone = animator.spineAnimator.skeleton.findBone("bone13");

        collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);

        // Records the starting animation chosen by mode.
        idleAnimation = animator.currentAnimation;

        SoundManager.loadSmasherSound();
    }

    public static void updateSize() {
        sharedLock = false;
    }

    private void setAnimation(int mode) {
        // Maps each mode to its idle animation; any other mode value sets none.
        if (mode == 2) {
            animator.setAnimation(Constants.SMASHER_TIMED_IDLE, true, -1);
        } else if (mode == 1) {
            animator.setAnimation(Constants.SMASHER_CHAIN_IDLE, true, -1);
        } else if (mode == 3) {
            animator.setAnimation(Constants.SMASHER_STATIC, true, -1);
        } else if (mode == 4) {
            animator.setAnimation(Constants.SMASHER_SLAM_IDLE, true, 1);
        }

        // Advances the skeleton twice so it reflects the chosen animation before the constructor
        // looks up the chain bone and builds the collider.
        animator.update();
        animator.update();
    }

    private void loadConfig(ObjectCache<String, String> ld, int angle) {

        // Mode 3 gets no timers; updateBehavior does not touch them in that mode.
        if (mode != 3) {

            // Default start delay is 0, so the smasher starts on the first firing of the timer.
            startDelay = Float.parseFloat(ld.getOrDefault("startTimer", "0"));
            startTimer = new FrameTimer(startDelay);
            startTimer.start();

            float holdTime = Float.parseFloat(ld.getOrDefault("holdTime", "5"));
            holdTimer = new FrameTimer(holdTime);
            holdTimer.start();

        }
        if (mode == 1) {
            chainUnlimited = Boolean.parseBoolean(ld.getOrDefault("chainUnlimited", "false"));
        }

        if (mode == 2) {
            // The rotation is truncated to an int and stored as angle for modes 2 and 4.
            this.angle = angle;
        }
        if (mode == 4) {
            this.angle = angle;
        }

        playSound = true;
        // The key alone turns sound off, whatever its value.
        if (ld.containsKey("dontPlaySound")) {
            playSound = false;
        }
    }

    public static void doNothing() {

    }

    @Override
    public void release() {
        // Returns at once if release is reached again while still running.
        if (updating) {
            return;
        }
        updating = true;

        if (startTimer != null) {
            startTimer.update();
        }
        startTimer = null;
        if (holdTimer != null) {
            holdTimer.update();
        }
        holdTimer = null;
        if (chainImage != null) {
            chainImage.flushCaches();
        }
        chainImage = null;
        chainBone = null;

        super.release();
        updating = false;
    }

    public void playHitSound() {
        if (!playSound) {
            return;
        }
        // Modes 1 to 4 play the hit sound. The mode 1 impact effect plays once per descent,
        // at the bottom edge, until the hold ends and resets it.
        if (mode == 1 || mode == 2 || mode == 3 || mode == 4) {
            SoundManager.playSound(Constants.smasherSound.intValue());
        }
        if (mode == 1 && !effectPlayed) {
            effectPlayed = true;
            PooledEffect.spawn(PooledEffect.smasherImpact, position.x, position.y + collisionHandler.getHeight() / 2, 1, this, false, 0, 1.5f);
        }
    }

    @Override
    public void onAnimationEvent(int id) {
        // Mode 1 impact has finished: start moving with moveSpeed -1, so it rises.
        if (id == Constants.SMASHER_CHAIN_IMPACT) {
            animator.setAnimation(Constants.SMASHER_CHAIN_MOVE, false, 1);
            moveSpeed = -1;
        } else if (id == Constants.SMASHER_SLAM) {
            playHitSound();
            animator.setAnimation(Constants.SMASHER_SLAM_RETURN, false, 1);
        } else if (id == Constants.SMASHER_TIMED_SMASH) {
            playHitSound();
            animator.setAnimation(Constants.SMASHER_TIMED_RETURN, false, 1);
        } else if (id == Constants.SMASHER_TIMED_RETURN) {
            animator.setAnimation(Constants.SMASHER_TIMED_IDLE, false, -1);
        } else if (id == Constants.SMASHER_SLAM_RETURN) {
            animator.setAnimation(Constants.SMASHER_SLAM_IDLE, false, -1);
        }
    }

    @Override
    public void onEvent(int eventId, float arg, String str) {

    }

    @Override
    public void updateBehavior() {

        if (mode != 3) {
            if (speedFactor != 0) {
                // startTimer is ticked only while speedFactor is nonzero; on its first firing the
                // smasher starts and holdTimer is reset to its full length so the first hold
                // counts from the start.
                if (startTimer.tick()) {
                    if (!started && speedFactor != 0) {
                        started = true;
                        holdTimer.setSeconds(holdTimer.getDurationSeconds());
                    }
                }
            }

            // Before the start nothing runs, not even animation or scale updates.
            if (!started) {
                return;
            }

            if (mode == 1) {
                moveVertically();
                checkLanding();
                // Each time the hold elapses a new descent begins: moveSpeed goes to 1 and the
                // impact effect may play again.
                if (holdTimer.tick()) {
                    effectPlayed = false;
                    sharedLock = false;
                    animator.setAnimation(Constants.SMASHER_CHAIN_MOVE, false, 1);
                    moveSpeed = 1;
                }
            } else if (mode == 2) {
                advanceToHold();
            } else if (mode == 4) {
                advanceToSmash();
            }

            applyScale();
        } else {
            applyScale();
        }
    }

    private void advanceToSmash() {
        //4

        if (animator.currentAnimation == Constants.SMASHER_SLAM_IDLE && holdTimer.tick()) {
            animator.setAnimation(Constants.SMASHER_SLAM, false, 1);
        }
    }

    private void advanceToHold() {
        //2

        if (animator.currentAnimation == Constants.SMASHER_TIMED_IDLE && holdTimer.tick()) {
            animator.setAnimation(Constants.SMASHER_TIMED_SMASH, false, 1);
        }
    }

    private void applyScale() {
        // The scale is reapplied every frame before the animation and collider update.
        animator.spineAnimator.skeleton.getRootBone().setScaleX(scaleX);
        animator.spineAnimator.skeleton.getRootBone().setScaleY(scaleY);

        animator.update();
        collisionHandler.update();
    }

    private void checkLanding() {
        // Probes for terrain half the animation height below position.
        TerrainCollider collider = GameplayView.currentMap.getColliderAt(position.x, (position.y + animator.getHeight() / 2));
        if (collider != null) {
            // Lines the collider's bottom edge up with the terrain, then starts the impact.
            snapToGround(collider, position.y + collisionHandler.getHeight() / 2);
            triggerSmash();
            playHitSound();
        } else if (position.y <= baseY) {
            animator.setAnimation(Constants.SMASHER_CHAIN_IDLE, false, -1);
        }

        if (animator.currentAnimation == Constants.SMASHER_CHAIN_IDLE) {
        }
    }

    private void snapToGround(TerrainCollider bottomCollider, float compare) {
        float[] groundY = bottomCollider.getYIntersectionsAtX(position.x);
        // Picks the terrain crossing nearest the current bottom edge: with crossings at 300 and
        // 500, a bottom at 310 and a height of 40, it snaps to 300 and y becomes 280.
        float updatedY = MathUtils.nearestValue(groundY, compare);
        position.y = updatedY - collisionHandler.getHeight() / 2;
    }

    public void triggerSmash() {
        moveSpeed = 0;
        animator.setAnimation(Constants.SMASHER_CHAIN_IMPACT, false, 1);
    }

    private void moveVertically() {
        if (moveSpeed == 1) {
            // Descends seven times faster than it rises: with speedFactor 1.5 that is 10.5 per
            // frame down and 1.5 up, while moveSpeed 0 gives 0.
            origin.y = moveSpeed * speedFactor * 7;
        } else {
            origin.y = moveSpeed * speedFactor;
        }

        // Position holds while the chain idle animation plays.
        if (animator.currentAnimation != Constants.SMASHER_CHAIN_IDLE) {
            position.y += origin.y;
        }
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polyBatch, Vector32 cameraPos) {
        if (tint != null) {
            animator.spineAnimator.skeleton.setColor(tint);
        }
        SpineAnimator.draw(polyBatch, animator.spineAnimator.skeleton, cameraPos);
        collisionHandler.draw(polyBatch, cameraPos);

        // The chain is drawn after the skeleton and collider, and only in mode 1.
        if (mode == 1) {
            drawChain(polyBatch, cameraPos);
        }

        drawBounds(polyBatch, cameraPos);
    }

    // Tiles the chain image upward from the chain bone to the top of the camera.
    private void drawChain(PolygonSpriteBatch polyBatch, Vector32 cameraPos) {
        // Chain anchor in world space: the bone's skeleton position plus the smasher position.
        float chainPosX = chainBone.getWorldX() + position.x;
        float chainPosY = chainBone.getWorldY() + position.y;

        // No chain in the castle location except in episode 2, and none when the anchor is below
        // the camera's middle unless chainUnlimited is set.
        if ((LevelInfo.location == Constants.LEVEL_LOCATION.CASTLE && EpisodeSelectScreen.selectedEpisode != 2) ||
                (chainPosY > CamManager.getTop() + CamManager.getHeight() / 2 && !chainUnlimited)) {
            return;
        }

        // Each tile advances 5 less than the image height, so neighbouring tiles overlap.
        float chainLength = chainImage.getHeight() - 5;
        float distanceToChainTop = chainPosY - CamManager.getTop();
        if (distanceToChainTop > 0) {
            // With an image height of 25, tiles step by 20; an anchor at 130 and a camera top at
            // 75 give 55 / 20 = 2, plus 1, so three tiles at y 110, 90 and 70, the last covering
            // the camera top.
            int chainNumber = (int) (distanceToChainTop / chainLength) + 1;
            float endY = chainPosY - chainLength;

            for (int i = 0; i < chainNumber; i++) {
                Bitmap2.drawBitmap(polyBatch, chainImage, chainPosX - chainImage.getWidth() / 2 - cameraPos.x, endY - cameraPos.y);
                endY = endY - chainLength;
            }
        }
    }

    @Override
    public boolean handleCollision(CollidableObject gameObject) {
        return false;
    }

    @Override
    public void step() {
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void logState() {
        Debug.logInfo("No need to reset smasher " + name);
    }

    @Override
    public boolean overlaps(ScaledRect other) {
        if (mode == 3) {
            // A static smasher also overlaps when its parent's canCollideWith accepts the rect.
            return (super.overlaps(other) || ((parent != null) && parent.canCollideWith(other)));
        } else {
            return super.overlaps(other);
        }
    }

    @Override
    public void setDyingState(boolean lock) {
        // Freezing is ignored; only a log line is written.
        Debug.logInfo("Cant freez smasher");
    }
}
