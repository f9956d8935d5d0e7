/*
 * Drives an in-level ad prop that drops onto terrain and waits to be touched. Once pauseDelay has
 * fired, a collision with an object of typeId 100 pauses the canvas, logs analytics and calls
 * GameMain.showAdOrVideo. That contact sets adWatched, and resetState turns it into a hop toward
 * startX over the next two updates. When the hop lands, the reward animation plays, and its end
 * spawns one random pickup at the bone's world position and marks the spawner for removal. If
 * adTimer fires first, or logState sets destroyRequested, the spawner is removed without giving a
 * reward.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;
import com.taltavik.riextensions.analytics.Analytics;
import com.taltavik.riextensions.utilities.AnalyticsParams;

public class AdEggSpawner extends CollidableObject {
    public static final int tvFruitAnim = PlatformService.registerHash("tvFruit");
    /**
     * Set by logState and turned into markedForRemoval at the start of the next update.
     */
    boolean destroyRequested;
    public static final int tvAnim = PlatformService.registerHash("tv");
    //Animations----------------
    public static final int rewardAnim = PlatformService.registerHash("reward");
    public static final int loadingAnim = PlatformService.registerHash("loading");
    private boolean pauseTriggered;
    private boolean launchPending;
    private boolean adWatched;
    private boolean needsReset;
    /**
     * Until this timer fires, pauseTriggered stays false and every collision is ignored.
     */
    private FrameTimer pauseDelay = new FrameTimer(1f);
    /**
     * If this fires before an ad is requested, update removes the spawner; onCollision stops it
     * once the ad is requested.
     */
    private FrameTimer adTimer = new FrameTimer(12f);
    /**
     * Sign multiplier for moveHorizontal. launch overwrites it, and origin.x stays 0 until then,
     * so the constructor value does not move the object.
     */
    private int direction = -1;
    /**
     * Re-entry guard for release, which calls super.release().
     */
    boolean inCleanup = false;
    private Bone spawnBone;
    /**
     * Target x for the hop. launch compares it with the current position to pick the direction.
     */
    float startX;

    public AdEggSpawner(float xPos, float yPos,int direction,float x) {
        position = new Vector32(xPos, yPos);
        origin = new Vector32();

        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.adTvAtlas, GameAssets.adTvSkeletonData));
        animator.setAnimation(tvAnim, true, -1);
        animator.update();
        // Reward spawn point. spawnReward adds this bone's world offset to position.
        spawnBone = animator.spineAnimator.skeleton.findBone("bone8");
        this.startX=x;
        this.direction=direction;
        collisionHandler = new RectShape(this, 0, 0);
        collisionHandler.update();
        // Both timers count from construction, not from when the object first lands.
        adTimer.start();
        pauseDelay.start();
        onStart();
        MapManager.pooledEntities.add(this);
    }

    @Override
    public void release() {
        if (!inCleanup) {
            inCleanup = true;
            // The timer gets one final update if present; the field is nulled either way.
            if(pauseDelay!=null)pauseDelay.update();pauseDelay=null;
            spawnBone=null;
            super.release();
            inCleanup = false;
        }
    }
    @Override
    public void step() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public boolean onCollision(CollidableObject other) {
        // pauseTriggered is cleared at the end of this block, so one contact requests one ad.
        if (pauseTriggered && other.typeId == 100) {
            try {
                GameManager.currentCanvas.onPause();
            } catch (Exception e) {
                Debug.logInfo("Error in Pause");
            }
            if (!ModeManager.isSuspended()) {
                ModeManager.clearFlags();
            }
            //Analytics For WatchedAdGameObject
            try {
                AnalyticsParams params = new AnalyticsParams();
                // If launchCount cannot be read, the fallback text is logged instead.
                params.put("LaunchCount ", GameStorage.read("launchCount", "Unable To read Launch Count"));
                params.put("CurrentFruits", "" + PlayerInventory.getFruitCount());
                Analytics.logEvent("WatchAdGameObject", params, false);
            } catch (Exception e) {
                Debug.logInfo("Error While Creating Analytics watch ad gameObject Event");
            }
            // Stopping adTimer keeps the spawner alive while the ad runs; otherwise the timer
            // could remove it before the reward appears.
            adTimer.stop();
            GameMain.showAdOrVideo(this);

            // resetState consumes this on the next update and starts the hop one update later.
            adWatched=true;
            pauseTriggered=false;
        }

        return false;
    }
    private void launch(){
        // origin.y acts as vertical speed: 15 upward is taken off, and applyFall adds 0.5 back per
        // airborne update, capped at 8. origin.x 6 decays in moveHorizontal.
        origin.y-=15;
        origin.x=6;
        // Heads toward startX: startX to the right gives direction 1, otherwise -1.
        if(startX>position.x ){
            direction=1;
        }else{
            direction=-1;
        }
        // update plays the reward animation only after snapToGround reports ground again, so the
        // reward waits for landing.
        launchPending = true;


    }

    @Override
    public void onAnimationEnd(int animationID) {

        if (animationID == rewardAnim) {
            spawnReward();
        }

    }

    private void spawnReward() {
        float x = position.x + spawnBone.getWorldX();
        float y = position.y + spawnBone.getWorldY();

        CollidableObject obj = null;

        // Each of the eight cases picks one reward kind and sets the name that analytics reports.
        int rand = PlatformService.randomInt(8);

        switch (rand) {
            case 0:

                obj = new FruitPickup(x, y, 9, 1);
                // Cases 0 and 7 both add 50 to the shared static FruitPickup2.pickupCounter.
                FruitPickup2.pickupCounter+=50;
                obj.name="AdTreastureBig";
                ((FruitPickup) obj).setOnGround = true;
                break;

            case 1:
                obj = new FruitPickup(x, y, 6, 1);
                obj.name="AdSmallHealth";
                break;

            case 2:
                obj = new FruitPickup(x, y, 7, 1);
                obj.name="AdMediumHealth";
                break;

            case 3:
                obj = new Ginie(x, y, 14, 1);
                obj.name="AdGenieFemale";
                break;

            case 4:
                obj = new Ginie(x, y, 13, 1);
                obj.name="AdGenieMale";
                break;

            case 5:
                obj = new FruitPickup(x, y, 4, 1);
                obj.name="AdOneUp";
                break;

            case 6:
                obj = new FruitPickup(x, y, 2, 10);
                obj.name="AdSnowBall";
                break;
            case 7:
                obj = new FruitPickup2(x, y, 8);
                obj.name="Ad50Fruits";
                ((FruitPickup2) obj).fruitCount = 50;
                FruitPickup2.pickupCounter+=50;
                break;
        }
        try {
            AnalyticsParams params = new AnalyticsParams();
            params.put("AdWatchedAndReceived ",obj.name);
            Analytics.logEvent("WatchedEggAd", params, false);
        } catch (Exception e) {
            Debug.logInfo("Error While Creating Analytics Level clear Event");
        }
        obj.animation = obj;
        GameplayView.currentMap.movingObjects.add(obj);
        GameplayView.currentMap.gameObjects.add(obj);
        Debug.logInfo("Spawned " + obj + " AT: " + x + ", " + "yPos: " + y);

        // The spawner leaves after handing out a single reward.
        markedForRemoval = true;
    }


    @Override
    public void onEventTrigger(int eventID, float time, String value) {
        // The sound plays only for event 1 while the reward animation is current.
        if (animator.currentAnimation == rewardAnim) {
            if (eventID == 1) {

                SoundManager.playSound((Constants.SOUND_AD_REWARD));
            }
        }
    }

    @Override
    public void update() {
        if(destroyRequested)markedForRemoval=true;
        // While the loading animation shows, physics, timers and collision are frozen, and only
        // the skeleton advances.
        if(animator.currentAnimation==loadingAnim){
            animator.update();
        }
        else {
            // The order matters. resetState may start a launch, applyFall moves the object while
            // airborne, and snapToGround then sets isCollidable, which gates the reward below.
            resetState();
            applyFall();
            snapToGround();
            moveHorizontal();

            if (launchPending && isCollidable) {
                launchPending = false;
                launchJump();
            }
            if (adTimer.tick()) markedForRemoval = true;

            // This fires once: the timer is stopped right after it sets pauseTriggered.
            if (pauseDelay.tick()) {
                pauseTriggered = true;
                pauseDelay.stop();
            }
            animator.update();
            // Root scale is reapplied every update, after the animator has posed the skeleton.
            animator.spineAnimator.skeleton.getRootBone().setScale(1.2f);
            collisionHandler.update();

        }
    }

    private void resetState() {
        // Two-stage delay: on the update where adWatched is seen, needsReset is set; launch runs
        // on the following update.
        if (needsReset) {
            launch();
            needsReset = false;
        }

        if (adWatched) {
            adWatched = false;
            needsReset = true;
        }
    }

    private void launchJump() {
        animator.setAnimation(rewardAnim, true, 1);
    }

    private void moveHorizontal() {
        origin.x -= 0.1f;
        if (origin.x < 0) origin.x = 0;
        // origin.x 6 drops by 0.1 per update, so the hop covers about 5.9 + 5.8 + ... + 0.1 ≈ 177
        // units before stopping.
        position.x += (origin.x * direction);
    }

    private void snapToGround() {
        TerrainCollider topCollider = null;

        // The probe includes origin.y, so while rising (negative origin.y) it looks above the
        // bottom edge, can miss the ground and lets the hop leave it.
        topCollider = GameplayView.currentMap.getTopColliderAt(position.x, position.y +collisionHandler.getHeight()/2+origin.y);
        if (topCollider != null && !topCollider.isDeathCollider) {

            float ys[] = topCollider.getYIntersectionsAtXIgnoringY(position.x, position.y +collisionHandler.getHeight()/2);
            int index = MathUtils.nearestIndex(ys, position.y +collisionHandler.getHeight()/2);
            // The snapped y is rounded up to a whole unit.
            position.y = (float) Math.ceil(ys[index] - collisionHandler.getHeight()/2);
            isCollidable = true;
        } else {
            isCollidable = false;
        }
    }

    private void applyFall() {
        if (!isCollidable) {
            origin.y += 0.5f;
            if (origin.y > 8) {
                origin.y = 8;
            }
            position.y += origin.y;
        }
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 cameraOffset) {
        SpineAnimator.draw(spriteBatch, animator.spineAnimator.skeleton, cameraOffset);
        collisionHandler.draw(spriteBatch,cameraOffset);
    }

    @Override
    public void logState() {
        super.logState();
        // Removal is deferred to the next update through destroyRequested.
        destroyRequested=true;
    }

    @Override
    public boolean canCollideWith(ScaledRect other) {
        return true;
    }
}
