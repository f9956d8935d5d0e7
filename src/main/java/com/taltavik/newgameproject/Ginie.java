/*
 * Models a pickup that waits on the ground until the player knocks it loose, then flies under
 * gravity, lands, and opens to grant a reward. Each update applies gravity and terrain snapping,
 * starts the spawn once the object is grounded and inactive, and runs an idle timer that makes the
 * object blink before it is removed. performSpawn turns random placeholder types into a concrete
 * type2 and applyType picks the matching animation. The two animation-event callbacks then summon
 * genies, re-enable touching, or switch to a looping levitate animation. Touching the opened
 * object hands out the reward through spawnTreasureFruit, and logState restores the waiting state
 * so the object can be reused.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.DrawOrder;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.hud.GlideHUDContainer;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;

 public class Ginie extends FruitPickup {
    /**
     * Started only by performSpawn. When it ticks the object is removed, and blinking starts from
     * 10 seconds on, so the blink covers the stretch just before removal.
     */
    private FrameTimer idleTimer = new FrameTimer(12.0f);
    private boolean isBlinking;
    /**
     * Created by initBlink in both constructors. blinkDuration ends a blink, and blinkToggleTimer
     * flips isBlinkOn each time it ticks.
     */
    private FrameTimer blinkDuration;
    private FrameTimer blinkToggleTimer;
    private boolean isBlinkOn;
    /**
     * Set once the spawn has begun, so update does not call performSpawn again until logState
     * clears it.
     */
    private boolean spawnStarted;
    /**
     * Set when type 12 was resolved to a random genie type; logState uses it to put type2 back to
     * 12.
     */
    private boolean useAltForm;
    private boolean isRandomSpawn;
     public final float spawnX;
     public final float spawnY;//y coordinate of object
     /**
      * Re-entry guard for release.
      */
     boolean isDisposing = false;

     /**
      * Starts with zero in origin, which this class uses as the per-frame velocity for gravity and
      * sliding.
      */
     public Ginie(float x, float y, int type, int count) {

         super(x, y, type, count);
         this.typeId = 324;
         this.origin = new Vector32(0.0f,0.0f);

         this.spawnX = x;
         this.spawnY = y;
         initBlink();
     }

    public Ginie(float x, float y, int nextMaleGenie, int nextGenieType, ObjectCache<String, String> cache) {
        super(x, y, nextMaleGenie, nextGenieType, cache);
        typeId = 324;
        // The object starts dead and stays so until a player touch clears the flag in onCollision.
        this.isDead = true;
        this.spawnX = x;
        this.spawnY = y;
        origin = new Vector32(0.0f,0.0f);

        if (!Player.isWaterLevel) {
            this.layer = -200;
        }
        this.collisionHandler.bounds.setScale(1.0f);
        initBlink();
        // scaleX2 is written to the skeleton root bone on every update.
        this.scaleX2 = 1.25f;

    }

    @Override
    public void release() {
        // guards against re-entry while the base class releases
        if (isDisposing) {
            return;
        }
        isDisposing = true;
        // Each remaining timer gets one last update call before it is dropped. The null checks let
        // a repeated release skip timers that are already cleared.
        if (this.idleTimer != null) { 
            this.idleTimer.update();
        }
        this.idleTimer = null;
        if (this.blinkDuration != null) {
            this.blinkDuration.update();
        }
        this.blinkDuration = null;
        if (this.blinkToggleTimer != null) {
            this.blinkToggleTimer.update();
        }
        this.blinkToggleTimer = null;
        super.release();
        // Cleared after the base release finishes, so a later release on a reused object runs
        // again.
        isDisposing = false;

    }

     @Override
     public boolean onCollision(CollidableObject other) {
         // Nothing reacts while collisions are globally disabled, and the method returns false in
         // every case.
         if(!Player.collisionsDisabled ) {
             // touching the unopened lamp knocks it away in the player's facing direction
             if ( (other.typeId == 100 ||  other.typeId == 329 ) && ( animator.currentAnimation == Constants.eggStandState ||  animator.currentAnimation ==Constants.GINIE_LAMP_SHAKE ||  animator.currentAnimation ==Constants.GINIE_LAMP_ROLL) && isDead ) {
                 // origin works as velocity here: a 5-unit sideways push toward the player's
                 // facing side plus a 10-unit upward kick, which applyGravity then reduces by 0.5
                 // per frame.
                 origin.x = ((Player.facingDirection == 1)?5.0f:-5.0f);
                 origin.y = -10.0f;
                 // Clearing isDead lets the in-flight rotation run and, once the object is
                 // grounded, lets performSpawn go ahead.
                 isDead = false;
             }
             // Only an opened object, past its stand, shake and roll animations, hands out a
             // reward. It does so only for typeId 100, and only while it is neither picked up nor
             // disabled.
             if ( animator.currentAnimation != Constants.eggStandState &&  animator.currentAnimation !=Constants.GINIE_LAMP_SHAKE &&  animator.currentAnimation !=Constants.GINIE_LAMP_ROLL )
             {
                 if (other.typeId == 100 && !pickedUp && !disabled) {
                     spawnTreasureFruit();

                 }
             }

             // While the object is disabled during its opening animation, a locked and frozen
             // object touching it is damaged. typeId 207 gets a stomp with 999, and anything else
             // is handled as an EnemyBase.
             if (animator.currentAnimation != Constants.eggStandState && animator.currentAnimation != Constants.GINIE_LAMP_SHAKE && other.locked && other.isFrozen && disabled) {
                 if( other.typeId == 207 )
                 {
                     other.onStomp(999);
                 }
                 else {
                     EnemyBase enemy = (EnemyBase) other;
                     enemy.onHurt(other.type);
                 }
             }
        }
        return false;
     }

    /**
     * Applies the reward for the resolved type2 and marks it picked up. Types without a case here
     * do nothing on touch.
     */
    private void spawnTreasureFruit() {
        switch (this.type2) {
            case 16: {
                this.pickedUp = true;
                SoundManager.playSound(Constants.SOUND_POWERUP_PICKUP.intValue());
                PooledEffect.spawn(PooledEffect.pickupBig, this.position, 1, this, false, 0.0f, 2.3f, 1, 0, 0, 1);
                // The magnet is added to the map's moving objects and parented to the player
                // before it starts.
                MagnetPowerup shield = new MagnetPowerup(GameplayView.player.position.x, GameplayView.player.position.y);
                GameplayView.currentMap.movingObjects.add(shield);
                GameplayView.player.addChild((GameObject) shield);
                MagnetPowerup.startMagnet();
                return;
            }
            case 17: {
                this.pickedUp = true;
                Debug.logInfo("Picked Up Glide Leaf");
                // Grants glide and refills the glide bar; the pickup burst below uses the green
                // tint stored in tint2.
                Player.hasGlide = true;
                SoundManager.playSound(Constants.SOUND_POWERUP_PICKUP.intValue());
                GlideHUDContainer.resetBar();

                this.tint2 = new Color(1f* 32 /255, 138f/255, 1* 0 /255, 1f);
                PooledEffect.spawn(PooledEffect.pickupBig, this.position, 1, this, false,  0.0f, 2.3f, tint2);
                return;
            }
            case 18: {
                // Types 18 and 19 change the player's form directly when it is already unlocked.
                // Otherwise they queue a swap (1 for Bullian, 2 for SeaHorse) and play no sound.
                if(Player.bullianUnlocked){
                    GameplayView.player.type = Constants.PLAYER_BULLIAN;
                    SoundManager.playSound(Constants.petAcquiredSound.intValue());
                }else{
                    GameplayView.queueSwap(1);
                }
                Debug.logInfo("Picked Up Bullian");
                this.pickedUp = true;
                return;
            }
            case 19: {
                if(Player.seahorseUnlocked){
                    GameplayView.player.type = Constants.PLAYER_SEAHORSE;
                    SoundManager.playSound(Constants.petAcquiredSound.intValue());
                }else{
                    GameplayView.queueSwap(2);
                }
                Debug.logInfo("Picked Up SeaHorse");
                this.pickedUp = true;
                return;
            }
            case 21: {
                this.pickedUp = true;
                return;
            }
            default:
                return;
        }
    }

    /**
     * Runs only when the object is grounded, alive and not disabled. It locks touching through
     * disabled until animation event 1 arrives, starts the idle timer, and turns placeholder types
     * into concrete ones: type 12 becomes 13 plus a random offset, with a smaller bound on water
     * levels, and type 22 rolls a reward.
     */
    private void performSpawn() {
        if (this.disabled || this.isDead || !this.isCollidable) {
            return;
        }
        // Rotation gathered in flight is cleared so the opening animation plays upright.
        this.rotation = 0.0f;
        this.spawnStarted = true;
        this.isDead = false;
        this.idleTimer.start();
        this.disabled = true;
        SoundManager.playSound(Constants.unlockNewBulletSound.intValue());
        if (this.type2 == 12) {
            // random genie; remembered so a reset restores type 12
            this.useAltForm = true;
            if (!Player.isWaterLevel) {
                this.type2 = PlatformService.randomInt(5) + 13;
            } else {
                this.type2 = PlatformService.randomInt(4) + 13;
            }
        } else if (this.type2 == 22) {
            // random reward
            this.isRandomSpawn = true;
            // Fruit outcomes play the broken animation and spawn a separate pickup at this
            // position, registered in both map lists. Cases 3 and 4 instead become genie types 14
            // and 13.
            switch (PlatformService.randomInt(7)) {
                case 0: {
                    this.type2 = 9;
                    this.animator.setAnimation(Constants.eggBrokenState, true, 1);
                    FruitPickup fp = new FruitPickup(this.position.x, this.position.y, 9, 1);
                    GameplayView.currentMap.movingObjects.add(fp);
                    GameplayView.currentMap.gameObjects.add(fp);
                    fp.animation = fp;
                    break;
                }
                case 1: {
                    this.type2 = 6;
                    this.animator.setAnimation(Constants.eggBrokenState, true, 1);
                    FruitPickup fp2 = new FruitPickup(this.position.x, this.position.y, 6, 1);
                    GameplayView.currentMap.movingObjects.add(fp2);
                    GameplayView.currentMap.gameObjects.add(fp2);
                    fp2.animation = fp2;
                    break;
                }
                case 2: {
                    this.type2 = 7;
                    this.animator.setAnimation(Constants.eggBrokenState, true, 1);
                    FruitPickup fp3 = new FruitPickup(this.position.x, this.position.y, 7, 1);
                    GameplayView.currentMap.movingObjects.add(fp3);
                    GameplayView.currentMap.gameObjects.add(fp3);
                    fp3.animation = fp3;
                    break;
                }
                case 3: {
                    this.type2 = 14;
                    break;
                }
                case 4: {
                    this.type2 = 13;
                    break;
                }
                case 5: {
                    this.type2 = 4;
                    this.animator.setAnimation(Constants.eggBrokenState, true, 1);
                    FruitPickup fp4 = new FruitPickup(this.position.x, this.position.y, 4, 1);
                    GameplayView.currentMap.movingObjects.add(fp4);
                    GameplayView.currentMap.gameObjects.add(fp4);
                    fp4.animation = fp4;
                    break;
                }
                case 6: {
                    this.type2 = 2;
                    this.animator.setAnimation(Constants.eggBrokenState, true, 1);
                    // This outcome carries a count of 10 rather than 1.
                    FruitPickup fp5 = new FruitPickup(this.position.x, this.position.y, 2, 10);
                    GameplayView.currentMap.movingObjects.add(fp5);
                    GameplayView.currentMap.gameObjects.add(fp5);
                    fp5.animation = fp5;
                    break;
                }
                // Leaves type2 at 22 and adds 50 to the shared pickup counter alongside the
                // spawned FruitPickup2.
                case 7: {
                    this.animator.setAnimation(Constants.eggBrokenState, true, 1);
                    FruitPickup2 fp6 = new FruitPickup2(this.position.x, this.position.y, 8);
                    GameplayView.currentMap.movingObjects.add(fp6);
                    GameplayView.currentMap.gameObjects.add(fp6);
                    fp6.animation = fp6;
                    fp6.fruitCount = 50;
                    FruitPickup2.pickupCounter += 50;
                    break;
                }
            }
        }
        Debug.logInfo("Type = " + this.type2);
        // Types with no case in applyType, such as the fruit rewards, keep the broken animation
        // set above.
        applyType(this.type2);
    }

    /**
     * Chooses the non-looping opening animation for a concrete type. Type 15 is narrowed here to
     * 19 on water levels or 18 elsewhere, so later callbacks and spawnTreasureFruit see the final
     * type.
     */
    private void applyType(int type) {
        switch (type) {
            case 11:{
                this.animator.setAnimation(Constants.GINIE_SUMMON, false, 1);
                break;
            }
            case 13:{
                this.animator.setAnimation(Constants.GINIE_SUMMON, false, 1);
                break;
            }
            case 14: {
                this.animator.setAnimation(Constants.eggBrokenState, false, 1);
                break;
            }
            case 15:
                if (Player.isWaterLevel) {
                    this.type2 = 19;
                    this.animator.setAnimation(Constants.eggSeaHorseState, false, 1);
                } else {
                    this.type2 = 18;
                    this.animator.setAnimation(Constants.eggBullianState, false, 1);
                }
                break;
            case 16: {
                this.animator.setAnimation(Constants.eggMagnetState, false, 1);
                break;
            }
            case 17:
                this.animator.setAnimation(Constants.eggGlideLeafState, false, 1);

                break;
            case 18:
                this.animator.setAnimation(Constants.eggBullianState, false, 1);
                break;
            case 19:
                this.animator.setAnimation(Constants.eggSeaHorseState, false, 1);
                break;
            case 21: {
                this.animator.setAnimation(Constants.eggRandomState, false, 1);
                break;
            }
        }
    }

    @Override
    public void setVelocity(float vx, float vy, float multiplier) {
        // Clearing isActive lets update start the spawn once the object lands.
        this.isActive = false;
        Debug.logInfo("...........throwObj");
        this.pickupMultiplier = (int)multiplier;
        this.origin.x= vx / 2.0f * multiplier;
        if (this.origin.x == 0.0f) {
            this.origin.y = 0.0f;
        } else {
            this.origin.y = -9.0f;
            this.layer = 0;
        }
    }

    @Override
    public void update() {
        // Order matters: gravity and ground snapping set isCollidable for this frame before the
        // spawn check reads it. The flag is cleared at the end, so the next frame must find ground
        // again.
        applyGravity();
        snapToGround();
        // Resets the root scale to scaleX2 every frame, which is why drawWithOffset has to reapply
        // the larger levitate scale.
        animator.spineAnimator.skeleton.getRootBone().setScale(scaleX2);
        super.update();
        if (this.isActive && !Player.isWaterLevel && !Player.bullianUnlocked) {
            this.isDead = false;
        }
        if (!this.isActive && !this.spawnStarted) {
            if (this.isCollidable) {
                // Returning here skips horizontal motion and the timers on the frame the spawn
                // starts.
                performSpawn();
                return;
            }
            // In the air, a live object tilts 3 degrees per frame against its horizontal
            // direction. The limit is checked before each step, so the tilt can end at up to 93
            // degrees.
            if (!this.isDead && Math.abs(this.rotation) <= 90.0f) {
                this.rotation -= (MathUtils.sign(this.origin.x) * 3);
            }
        }
        // Horizontal motion applies only in the air, and only when applyPowerUp found no wall
        // ahead.
        if (!this.isCollidable && applyPowerUp()) {
            this.position.x += this.origin.x;
        }
        if (this.idleTimer.tick()) {
            this.markedForRemoval = true;
        }
        // startBlink ignores repeat calls, so calling it every frame past 10 seconds is fine.
        if (this.idleTimer.getSeconds() >= 10.0f) {
            startBlink();
        }
        if (this.isBlinking) {
            updateBlink();
        }
        this.isCollidable = false;
    }

    @Override
    public void applyGravity() {
        if (!this.isCollidable) {
            origin.y+= 0.5f;
            if (this.origin.y > 8.0f) {
                this.origin.y = 8.0f;
            }
            this.position.y += this.origin.y;
        }
    }

    @Override
    public void snapToGround() {
        // Probes for ground under the bottom edge, shifted by the current vertical speed; a death
        // collider counts as no ground.
        TerrainCollider colliderInPlace = GameplayView.currentMap.getTopColliderAt(this.position.x, this.position.y + collisionHandler.getHeight() / 2.0f + this.origin.y);
        if (colliderInPlace != null && !colliderInPlace.isDeathCollider) {
            float[] intersections2 = colliderInPlace.getYIntersectionsAtXIgnoringY(this.position.x, this.position.y + collisionHandler.getHeight() / 2.0f);
            int index = MathUtils.nearestIndex(intersections2, this.position.y + collisionHandler.getHeight() / 2.0f);
            // Rests the bottom edge on the nearest surface crossing: a crossing at 200 with height
            // 30 gives y = ceil(200 - 15) = 185.
            this.position.y = (float)Math.ceil((float)(intersections2[index] - collisionHandler.getHeight() / 2.0f));
            this.isCollidable = true;
            // A live object that lands outside MapManager.objectRemoveRect is removed.
            if (!this.isDead && !canCollideWith(MapManager.objectRemoveRect)) {
                this.markedForRemoval = true;
            }
            return;
        }
        this.isCollidable = false;
    }

    private void startBlink() {
        // The guard keeps both timers from restarting each frame while the idle time stays at or
        // above 10.
        if (!this.isBlinking) {
            this.isBlinking = true;
            this.blinkDuration.start();
            this.blinkToggleTimer.start();
        }
    }

    private void initBlink() {
        isBlinking = false;
        // A blink spans 2.0 and toggles visibility every 0.15.
        this.blinkDuration = new FrameTimer(2.0f);
        this.blinkToggleTimer = new FrameTimer(0.15f);
    }

    private void updateBlink() {

        if (this.blinkToggleTimer.tick()) {
            this.isBlinkOn = !this.isBlinkOn;
            Debug.logInfo("updateBlinkTimer: " + this.isBlinkOn);
        }
        // When the span ends, both timers stop and the flag is left off.
        if (this.blinkDuration.tick()) {
            Debug.logInfo("blinkDuration.update()");
            this.isBlinking = false;
            this.blinkToggleTimer.stop();
            this.blinkDuration.stop();
            this.isBlinkOn = false;
        }
    }

    /**
     * Probes terrain at the leading edge, half the width plus the horizontal speed ahead, on the
     * side given by pickupMultiplier. If a non-death collider is there, the object's edge is moved
     * onto the nearest crossing, its horizontal speed is zeroed and false is returned; otherwise
     * true lets update move it. E.g. x 100, width 20, speed 3, multiplier 1 probes 113, and a
     * crossing at 112 sets x to 102.
     */
    public boolean applyPowerUp() {
        float x = (this.position.x + this.pickupMultiplier * (collisionHandler.getWidth() / 2.0f+this.origin.x));
        boolean result;
        TerrainCollider collidedWith = GameplayView.currentMap.getTopColliderAt(x, this.position.y);
        if (collidedWith != null && !collidedWith.isDeathCollider) {
            float[] intersections = collidedWith.getXIntersectionsAtY(this.position.y);
            float xPos = MathUtils.nearestValue(intersections, x);
            this.position.x = xPos - collisionHandler.getWidth() / 2.0f * this.pickupMultiplier;
            this.origin.x = 0.0f;
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onAnimationEvent(int eventType, float animTime , String workString) {
        if(disabled && eventType == 1)
        {
            disabled = false;
        }
        if (eventType == 2) {
            Debug.logInfo("ginie created: " + this.type2);
            if (this.type2 == 13) {
                MaleGenie mg = new MaleGenie(this.position.x, this.position.y - this.animator.getHeight() / 2, 1);
                GameplayView.currentMap.movingObjects.add(mg);
                GameplayView.currentMap.gameObjects.add(mg);
            } else if (this.type2 == 14) {
                MaleGenie mg = new MaleGenie(this.position.x, this.position.y  - this.animator.getHeight() / 2, 2);
                GameplayView.currentMap.movingObjects.add(mg);
                GameplayView.currentMap.gameObjects.add(mg);
            } else if (this.type2 == 11 && !GameMain.isRewardPending) {
                AdEggSpawner skrit = new AdEggSpawner(this.position.x, this.position.y, -Player.facingDirection, this.position.x);
                GameplayView.currentMap.movingObjects.add(skrit);
                GameplayView.currentMap.gameObjects.add(skrit);
                skrit.animation = skrit;
                skrit.drawOrder = this.drawOrder;
            }
        }
    }

    @Override
    public void onAnimationEvent(int eventType) {
        if (eventType == Constants.eggBrokenState) {
            this.markedForRemoval = true;
        } else {
            this.disabled = false;
            switch (this.type2) {
                case 9:
                case 12:
                case 20:
                    break;
                case 11:
                case 13:
                case 14:{
                    pickedUp = true;
                    markedForRemoval = true;
                    break;
                }
                case 18:{
                    this.animator.setAnimation(Constants.levitateBullianState, false, -1);
                    break;
                }
                case 16: {
                    this.animator.setAnimation(Constants.levitateMagnetState, false, -1);
                    break;
                }
                case 17:
                    this.animator.setAnimation(Constants.levitateGlideLeafState, false, -1);

                    break;
                case 19:{
                    this.animator.setAnimation(Constants.levitateSeaHorseState, false, -1);
                    break;
                }
                case 21: {
                    this.animator.setAnimation(Constants.levitateRandomState, false, -1);
                    // The random reward levitates at root scale 2.5 instead of scaleX2.
                    this.animator.spineAnimator.skeleton.getRootBone().setScale(2.5f);
                    break;
                }
            }
        }
    }
    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 offset) {
        // update resets the root scale to scaleX2, so the 2.5 levitate scale is set again just
        // before drawing.
        if ( animator.currentAnimation ==  Constants.levitateRandomState ) {
            this.animator.spineAnimator.skeleton.getRootBone().setScale(2.5f);
        }
        super.drawWithOffset(spriteBatch, offset);
    }

    @Override
    public void activate() {
        this.isActive = true;
        // Places this object in the draw order relative to the player as it becomes active.
        DrawOrder.changeDrawOrder(this, GameplayView.player, -1);
    }

    @Override
    public void logState() {
        this.type2 = this.initialType;
        this.scaleX2 = 1.25f;
        this.markedForRemoval = false;
        this.isBlinkOn = false;
        this.isCollidable = false;
        this.disabled = false;
        this.isBlinking = false;
        this.spawnStarted = false;
        this.isActive = false;
        this.isDead = true;
        if (!Player.isWaterLevel) {
            this.layer = -200;
        }
        this.idleTimer.stop();
        this.rotation = 0.0f;
        if (this.useAltForm) {
            this.type2 = 12;
        }
        if (type2 == 11 ) {
            tint = new Color(((float)0 / 255),(((float)255 / 255)), ((float)215 / 255), (((float)255 / 1)));
            this.animator.spineAnimator.skeleton.setColor(tint);
        }

        super.logState();
    }

}
