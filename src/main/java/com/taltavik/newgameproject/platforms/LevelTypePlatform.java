/*
 * Level-themed tile that builds its Spine skeleton from the levelType parameter, settles loose
 * objects onto its outline, and collapses after a countdown while touched. Contact arrives through
 * active9. When the timer runs out, startCollapse plays a one-shot break, crack or shake animation
 * at the configured speed. Event 22 then drops the collider and the player, and the end of that
 * animation marks the tile for removal. logState restores the start position, normal speed,
 * resting animation, a fresh collider and the timer.
 */
package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.RollingBoulder;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

import java.util.Locale;

public class LevelTypePlatform extends CollidableObject {
    public boolean active9;
    public PlatformPathFollowing.PlatformType platformType;

    private Vector32 startPos;
    private FrameTimer collapseTimer;
    private float collapseTime;
    private float timeScale;
    /**
     * This is the speed actually pushed to the skeleton each update. It stays 1 until a collapse
     * starts and then takes timeScale.
     */
    private float currentTimeScale;
    private int mode;//1 -> break, 2 -> crack, 3 -> shake, otherwise no collapse animation
    boolean disposing = false;

    public LevelTypePlatform(float x, float y, int mode_, ObjectCache<String, String> params) {
        typeId = 300;
        position = new Vector32(x, y);
        startPos = new Vector32(x, y);
        mode = mode_;

        // Must run before createSkeleton, which switches on the platformType set here.
        loadParams(params);
        createSkeleton();
        // Mixes from the resting state into each collapse state last only 0.005, so the switch is
        // nearly immediate.
        setAnimationMixes();
        SoundManager.loadPlatformCrackSound();
        collisionHandler = new SpineBoundsCollider(((SkeletonAnimation) animator).spineAnimator.skeleton);

        // Posing the skeleton once gives the collider built from it real bounds before the first
        // frame.
        animator.update();
        collisionHandler.update();
    }

    @Override
    public void release() {
        if (!disposing) {
            disposing = true;
            if (collapseTimer != null) collapseTimer.update();
            collapseTimer = null;
            platformType = null;
            if (startPos != null) startPos.refresh();
            startPos = null;
            super.release();
            disposing = false;
        }
    }

    private void setAnimationMixes() {
        ((SkeletonAnimation) animator).spineAnimator.setMix(Constants.movableTileState, Constants.shakeTileState, 0.005f);
        ((SkeletonAnimation) animator).spineAnimator.setMix(Constants.movableTileState, Constants.breakTileState, 0.005f);
        ((SkeletonAnimation) animator).spineAnimator.setMix(Constants.movableTileState, Constants.crackTileState, 0.005f);
    }

    @Override
    public void logState() {
        position.x = startPos.x;
        position.y = startPos.y;
        currentTimeScale = 1f;
        ((SkeletonAnimation) animator).spineAnimator.setTimeScale(currentTimeScale);
        chooseAnimation();
        // A new collider is required because event 22 sets collisionHandler to null.
        collisionHandler = new SpineBoundsCollider(((SkeletonAnimation) animator).spineAnimator.skeleton);

        animator.update();
        animator.update();
        animator.update();

        collisionHandler.update();
        onStart();
        // Restarted because a finished countdown leaves the timer stopped.
        collapseTimer.start();
        active9 = false;
    }

    private void chooseAnimation() {
        // Only castle tiles in crack mode rest in the alternate castle state, matching the choice
        // made in createSkeleton.
        if (mode == 2 && platformType == PlatformPathFollowing.PlatformType.PLATFORM_CASTLE) {
            animator.setAnimation(Constants.castleAltState, false, -1);
        } else {
            animator.setAnimation(Constants.movableTileState, false, -1);
        }
    }

    private void createSkeleton() {
        // Each of the six values loadParams can assign has a case here, and each case loads that
        // theme's assets before building the skeleton.
        switch (platformType) {
            case PLATFORM_CASTLE:
                GameAssets.loadCastleAssets();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.castleAtlasName, GameAssets.castleJsonName));
                if (mode == 2) {
                    animator.setAnimation(Constants.castleAltState, false, -1);
                } else {
                    animator.setAnimation(Constants.movableTileState, false, -1);
                }
                break;
            case PLATFORM_FLOATING_ICE:
                GameAssets.loadIceAssets();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.iceAtlasName, GameAssets.iceJsonName));
                animator.setAnimation(Constants.movableTileState, false, -1);
                break;
            case PLATFORM_JUNGLE:
                GameAssets.loadJungleAssets();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.jungleAtlasName, GameAssets.jungleJsonName));
                animator.setAnimation(Constants.movableTileState, false, -1);
                break;
            case PLATFORM_SKY:
                GameAssets.loadSkyAssets();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.skyAtlasName, GameAssets.skyJsonName));
                animator.setAnimation(Constants.movableTileState, false, -1);
                break;
            case PLATFORM_CAVE:
                GameAssets.loadCaveAssets();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.caveAtlasName, GameAssets.caveJsonName));
                animator.setAnimation(Constants.movableTileState, false, -1);
                break;
            case PLATFORM_DESERT:
                GameAssets.loadDesertAssets();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.desertAtlasName, GameAssets.desertJsonName));
                animator.setAnimation(Constants.movableTileState, false, -1);
                break;
        }
    }

    private void loadParams(ObjectCache<String, String> params) {
        collapseTime = Float.parseFloat(params.getOrDefault("collapseTime", "0"));
        collapseTimer = new FrameTimer(collapseTime);
        collapseTimer.start();
        String levelType = params.getOrDefault("levelType", "Default");
        // Matching is case-insensitive through English upper-casing, so "Ice" and "ICE" both give
        // floating ice. Any other name, including the "Default" fallback, becomes jungle.
        if (levelType.toUpperCase(Locale.ENGLISH).equals("JUNGLE")) {
            platformType = PlatformPathFollowing.PlatformType.PLATFORM_JUNGLE;
        } else if (levelType.toUpperCase(Locale.ENGLISH).equals("CASTLE")) {
            platformType = PlatformPathFollowing.PlatformType.PLATFORM_CASTLE;
        } else if (levelType.toUpperCase(Locale.ENGLISH).equals("ICE")) {
            platformType = PlatformPathFollowing.PlatformType.PLATFORM_FLOATING_ICE;
        } else if (levelType.toUpperCase(Locale.ENGLISH).equals("SKY")) {
            platformType = PlatformPathFollowing.PlatformType.PLATFORM_SKY;
        } else if (levelType.toUpperCase(Locale.ENGLISH).equals("CAVE")) {
            platformType = PlatformPathFollowing.PlatformType.PLATFORM_CAVE;
        } else if (levelType.toUpperCase(Locale.ENGLISH).equals("DESERT")) {
            platformType = PlatformPathFollowing.PlatformType.PLATFORM_DESERT;
        } else {  //fail safe
            platformType = PlatformPathFollowing.PlatformType.PLATFORM_JUNGLE;
        }

        // Held back until startCollapse, so the resting animation always plays at speed 1.
        timeScale = Float.parseFloat(params.getOrDefault("timeScale", "1"));
        currentTimeScale = 1f;
    }

    @Override
    public void step() {
    }

    @Override
    public boolean onCollision(CollidableObject y1) {
        // Types 304, 100, 302 and 310 are skipped here, as are destroyed objects, objects on a
        // path and active objects. The else branch handles only a chasing boulder.
        if (y1.typeId != 304 && y1.typeId != 100 && !y1.isDestroyed && y1.typeId != 302 && y1.typeId != 310 && y1.path == null && !y1.isActive) {
            // Example: with collider min Y 200, an object at y 170 with height 40 gives 190 < 215,
            // so the check passes.
            boolean premise = y1.position.y + y1.collisionHandler.getHeight() / 2 < collisionHandler.child.getMinY() + 15;
            // Only frozen, dead or flipped objects are settled onto the tile.
            if (premise && (y1.isFrozen || y1.isDead || y1.isFlipped)) {
                // Type 308 plays the hit sound only while it still has vertical motion, so one
                // already resting stays silent on later frames.
                if (y1.typeId == 308 && y1.origin.y != 0) {
                    SoundManager.playSound(Constants.hitSoundId);
                }
                y1.origin.y = 0;
                y1.isCollidable = true;
                // Ignored while a collapse animation plays, so a breaking tile takes on no new
                // children.
                addChild(y1);
                snapToSurface(y1, (SpineBoundsCollider) collisionHandler, y1.position.y + y1.collisionHandler.getHeight() / 2);
            }
        } else if (y1.typeId == 327 && ((RollingBoulder) y1).isChasingBoulder && (collisionHandler.containsPoint(y1.position.x, y1.position.y + y1.collisionHandler.getHeight() * 0.45f)
                || collisionHandler.containsPoint(y1.position.x + y1.collisionHandler.getWidth() / 2, y1.position.y + y1.collisionHandler.getHeight() * 0.45f)
                || collisionHandler.containsPoint(y1.position.x - y1.collisionHandler.getWidth() / 2, y1.position.y + y1.collisionHandler.getHeight() * 0.45f))) {

            // The boulder is sampled at 45% of its height at its centre and at both side edges. If
            // any sample lies inside the collider, the boulder is placed at the tile's position.y
            // minus both half heights.
            y1.isCollidable = true;
            y1.position.y = position.y - collisionHandler.getHeight() / 2 - y1.collisionHandler.getHeight() / 2;

        }
        return false;
    }

    /**
     * Takes the outline crossings at the object's x and keeps the one nearest y. For example,
     * crossings {100, 180}, y 110 and height 40 give position.y 100 - 20 + 2 = 82. With no
     * crossings the object stays put.
     */
    private void snapToSurface(CollidableObject y1, SpineBoundsCollider surface, float y) {
        float[] surfaces = surface.getYIntersectionsAtX(y1.position.x);
        if (surfaces != null) {
            float actualY = MathUtils.nearestValue(surfaces, y);
            y1.position.y = actualY - y1.collisionHandler.getHeight() / 2 + 2;
        }
    }

    @Override
    public void onAnimationEnd(int x) {
        // Only an animation ending while a break, crack or shake state is current marks the tile
        // for removal.
        if (isCollapsing()) {
            markedForRemoval = true;
        }
    }

    @Override
    public void onEventTrigger(int p, float playFrequency, String soundFileName) {
        // Update and draw both check the null collider. Event 1 only plays the crack sound.
        if (p == 22) {
            SoundManager.playSound(Constants.platformCrackSound);
            collisionHandler = null;
            GameplayView.player.isCollidable = false;
            active9 = false;
        } else if (p == 1) {
            SoundManager.playSound(Constants.platformCrackSound);
        }
    }


    @Override
    public void update() {
        animator.update();
        updateCollapseTimer();

        if (collisionHandler != null) {
            collisionHandler.update();
        }
        // Crack mode needs contact on every frame. active9 is cleared after the timer check, so a
        // frame without contact restarts the countdown.
        if (mode == 2) active9 = false;

        ((SkeletonAnimation)animator).spineAnimator.setTimeScale(currentTimeScale);
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 point2) {
        SpineAnimator.draw(spriteBatch, ((SkeletonAnimation) animator).spineAnimator.skeleton, point2);
        if (tint != null) {
            (((SkeletonAnimation) animator).spineAnimator.skeleton).setColor(tint);
        }

        drawBounds(spriteBatch,point2);
        if (collisionHandler != null) {
            collisionHandler.draw(spriteBatch, point2);
        }
    }

    @Override
    public void deallocate() {
        // Leaves animator null, so update and draw must not run afterwards.
        collapseTimer.stop();
        active9 = false;
        animator = null;
    }

    private void updateCollapseTimer() {
        // The countdown runs only while touched and still resting. Modes other than 2 keep active9
        // once set, so their countdown continues after contact ends.
        if (active9 && (animator.currentAnimation == Constants.movableTileState || animator.currentAnimation == Constants.castleAltState)) {
            if (collapseTimer.tick()) {
                startCollapse();
                // Stopped so it cannot fire again. logState starts it anew.
                collapseTimer.stop();
            }
        } else if (!active9 && mode == 2) {
            collapseTimer.start();
        }
    }

    private void startCollapse() {
        // The speed changes in every mode, but modes outside 1 to 3 start no collapse animation,
        // so isCollapsing stays false for them.
        currentTimeScale = timeScale;
        if (mode == 1) {
            animator.setAnimation(Constants.breakTileState, false, 1);
        } else if (mode == 2) {
            animator.setAnimation(Constants.crackTileState, false, 1);
        } else if (mode == 3) {
            animator.setAnimation(Constants.shakeTileState, false, 1);
        }
    }

    private boolean isCollapsing() {
        return animator.currentAnimation == Constants.breakTileState || animator.currentAnimation == Constants.crackTileState || animator.currentAnimation == Constants.shakeTileState;
    }

    @Override
    public void addChild(GameObject p) {
        if (!isCollapsing()) {
            super.addChild(p);
        }
    }

    @Override
    public void onStart() {
        if (collisionHandler != null) {
            // Bounds widen the outline's Y range by 80 on the min side and 160 on the max side,
            // and the scaled width by 30 on each side. For example, x 400, width 200 and scaleX 1
            // give 270 to 530.
            minY = ((SpineBoundsCollider) collisionHandler).child.getMinY() - 80;

            maxY = ((SpineBoundsCollider) collisionHandler).child.getMaxY() + 160;
            minX = position.x - collisionHandler.getWidth() * scaleX / 2 - 30;
            maxX = position.x + collisionHandler.getWidth() * scaleX / 2 + 30;
        }
    }

}
