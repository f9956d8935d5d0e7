package com.taltavik.newgameproject.player;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.taltavik.debug.Debug;
import com.taltavik.debug.StatsView;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.DrawOrder;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.ActivationTrigger;
import com.taltavik.newgameproject.BubbleEffect;
import com.taltavik.newgameproject.CoconutCannon;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.MaleGenie;
import com.taltavik.newgameproject.FlowerCheckpoint;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.FruitPickup;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.HitEffect;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.LevelProgress;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Spring;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.SwingObject;
import com.taltavik.newgameproject.TriggerObject;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.enemies.ChargingEnemy;
import com.taltavik.newgameproject.enemies.DiveEnemy;
import com.taltavik.newgameproject.hud.GlideHUDContainer;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.newgameproject.platforms.CollapsePlatform;
import com.taltavik.newgameproject.platforms.LevelThemedPlatform;
import com.taltavik.newgameproject.platforms.LevelTypePlatform;
import com.taltavik.newgameproject.platforms.PlatformDescending;
import com.taltavik.newgameproject.platforms.PlatformPathFollowing;
import com.taltavik.newgameproject.platforms.SpinePathPlatform;
import com.taltavik.newgameproject.platforms.TimedPlatform;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;
import com.taltavik.riextensions.analytics.Analytics;
import com.taltavik.riextensions.utilities.AnalyticsParams;

/**
 * Coordinates grow downward: gravity adds to origin.y and the feet sit at position.y plus half the
 * height. origin.y is the vertical speed, negative while rising. origin.x is the horizontal speed
 * magnitude, applied along facingDirection.
 */
public class Player extends CollidableObject {
    /**
     * Colliders that reached onCollision since the last clearFrameFlags. logState sets it to null
     * and initStates builds a new one, and releaseStatics releases every entry.
     */
    public static GenericList<CollidableObject> objectList;

    public static boolean facingRight;
    public static boolean climbing;

    /**
     * Set by handleTerrainHit when the feet are on mud. It opens the unlimited jump branch in
     * onJumpPressed and lets the ceiling check run while falling.
     */
    public static boolean onHazard;
    public static boolean secretAreaContact;
    /**
     * True when a platform handler placed the player on an object during this step. While it is
     * set, updateGroundCollision does not snap to terrain.
     */
    public static boolean platformContact;
    public static boolean slideContact;
    /**
     * Set once the feet reach a death collider. After that the ground check returns at once and
     * wall pushes stop, until logState or resetForRespawn clears it.
     */
    public static boolean deathContact;
    /**
     * Set when hurtful ground first hurts the player, so that ground hurts only once. Wall pushes
     * are skipped while it is set.
     */
    public static boolean hurtContact;
    public static boolean iceContact;

    public static boolean autoMove;
    /**
     * While set, applyGravity does nothing and onJumpPressed ignores presses.
     */
    public static boolean frozen;
    private static boolean heavyBoxErrorLogged = false;

    /**
     * The cap on the downward speed origin.y. onCollision also uses it as the landing tolerance,
     * and resetForLevel sets it to 8.
     */
    public static float maxFallSpeed;
    /**
     * The multiplier on both the gravity step and the vertical move. Climbing eases it towards 0.3
     * and leaving the ground sets it back to 1.
     */
    public static float verticalScale;
    /**
     * The multiplier alignToBounds uses to undo this step's horizontal move. Climbing eases it
     * towards 0.3.
     */
    public static float horizontalScale;
    /**
     * True during the hit-reaction window that startJump opens. While it is set, further hits are
     * ignored and updateTimers runs updateFlags, which makes the player flicker.
     */
    public static boolean jumpTimerActive;
    public static int lives;

    /**
     * When set, a flipped locked collider no longer counts as a side hit in onCollision.
     */
    public static boolean ignoreSideCollisions;
    /**
     * When set, restoreLives gives 100 health instead of Constants.playerHp.
     */
    public static boolean hasCheckpoint;
    /**
     * When set, a press with jumpCount at 2 or more skips the glide branch of onJumpPressed and
     * can add yet another jump.
     */
    public static boolean noAutoJump;
    /**
     * Set by triggerHitReaction and cleared by resetJump. While it is set, new hits, mid-air item
     * hits and side hits are ignored.
     */
    public static boolean movementLocked;
    public int health;

    // Flags and tunables the player states, enemies, pickups and screens set and read.
    public static boolean alternateJump, attachedToObject, attackQueued, bullRunning, bullianUnlocked, canAttack,
            canBreakHazards, chargeReleased, collisionEnabled, collisionsDisabled, controlsLocked, downHeld, flying,
            freezePlayer, fromDoor, genieOut, glideHudActive, glideHudVisible, gliding,
            godMode, hasShield, hitPending, holdingStill, hurtFlag, immunityFromRoll, inTransformation,
            infiniteHp, infiniteJumps, inputLocked, isBusy, isGlideMode, isInputLocked, isInvincible, isOnPlatform,
            isRidingBull, isRunningBull, isTransformed, isWaterLevel, keepFullHealth, mounted,
            pendingRespawn, pendingRevive, pickupBlocked, pickupsDisabled, playerLocked, runBlocked,
            seahorseUnlocked, showFruitGlow, showingMessage, standQueued, swimFlag, swimming, transformed,
            upHeld, useBusyFlag;
    public static int attackMode, movementFactor, playerMode, playerState, playerType, sequenceValue,
            timeState, lastHealth;
    public static float horizontalSpeed, moveScale = 1, moveSpeed, playerSpeed, pushVelocity, swingGravityScale = 1;
    // Nothing sets these two, so they are picked from the code's own numbers: the top run speed
    // is the 6 that LevelInfo gives movementFactor (the run speed) on land, and cannon-flight
    // steering stops at 15, CoconutCannon's default fireVelocity, so it never outruns a launch.
    public static float maxSpeed = 6, maxSwing = 15;
    public boolean isAttacking, actionActive, holdingThrowable, isInShop, switchAvailable, shopOpen, pendingFall, hitFlag;
    public int fallFrames, jumpFrames, fallType, offsetX, offsetY, maxOffsetX, maxOffsetY, layerRange, maxY2Range, progress;
    public float landingOffset, slopeAngle, speedFactor, baseAngle;
    public Bone pickedUpBone;
    public boolean isCharging, gravityDisabled;
    public int actionState;
    /**
     * resetForLevel sets this to 6.
     */
    public static int healthCap;
    /**
     * Copied from the slide terrain last stood on; climbSpeed is copied from the same terrain.
     */
    public static float slideSpeed;
    public static float climbSpeed;
    /**
     * Copied from the ice terrain last stood on.
     */
    public static float iceSlipSpeed;
    /**
     * The health that logState restores when LevelInfo.isRestart is set.
     */
    public static int savedHealth;
    /**
     * The sign used for edge probes and horizontal moves: 1 faces right and -1 faces left.
     * setFacing keeps facingRight in step with it, and logState and resetForLevel set it to 1.
     */
    public static int facingDirection;
    /**
     * Values 1, 2 and 3 block hit reactions. Value 1 also blocks side hits in onCollision, and
     * springs skip their hit for 1 and 3.
     */
    public static int forcedState;

    /**
     * Written by saveBeforeSpecial and read back by resetForRespawn. restoreSpecialMode and
     * savedSpecialHp remember whether the swim or pet mode has to be brought back afterwards, and
     * with what health.
     */
    private static int savedHp;
    private static boolean restoreSpecialMode;
    private static int savedSpecialHp;

    /**
     * With either this or isSwimMode set, initStates builds no state machine, so every call that
     * goes through stateMachine does nothing.
     */
    public static boolean isPetMode;
    public static boolean isSwimMode;
    public static boolean hasGlide;
    /**
     * While paused, update stops right after storing the last position, and onCollision returns
     * true without handling anything.
     */
    public static boolean paused;

    public static BubbleEffect bubbleEffect;
    /**
     * The object that getInstance shares. deallocate, clearInstance and releaseStatics set it back
     * to null.
     */
    private static Player instance = null;

    public enum Skin {CLASSIC,MUMMY,WARRIOR,YELLOW,SANTA,FACEBOOK,ZOMBIE,PIRATE}
    public enum ParachuteType {LEAF,BALLOON,CARPET,INNERWEAR,SANTAHAT, RAINBOW}
    /**
     * Set to 0 whenever the player lands or snaps, raised by each accepted jump press, and set to
     * 1 by a stomp or spring. Gliding needs exactly 2.
     */
    public int jumpCount;
    /**
     * The slope angle of the terrain under two probes 10 px either side of the player, or 0 when
     * the player is not standing.
     */
    public float headAngle;
    /**
     * Set in onCollision when the player can land on the collider, and cleared at every step. It
     * stops the same object from also counting as a side hit.
     */
    protected boolean landedOnTop;
    public FrameTimer dashTimer;
    /**
     * dashTimer closes the hit-reaction window, and hurtTimer clears hurt when it ticks.
     */
    public FrameTimer hurtTimer;

    /**
     * Each tick toggles flickerHidden during the hit-reaction window.
     */
    private FrameTimer attackTimer;
    private FrameTimer invulnerabilityTimer;
    public static boolean invulnerable;

    /**
     * While stunned, the cannon in lastCannon can't be entered again. Other cannons still can.
     */
    private FrameTimer stunTimer;
    private boolean stunned;

    /**
     * The x at which the player's center would touch the edge found by alignToBounds.
     */
    private float alignedX;
    private float savedDelta;

    private float lastGroundX;

    /**
     * Where the off-screen arrow is drawn, clamped inside the camera view by updateIndicator.
     */
    private float indicatorX;
    private float indicatorY;

    public boolean pendingFlag;
    public boolean bossHit;
    public boolean enemyDead;
    public boolean hurt;

    /**
     * When set, drawPlayer skips the skeleton. The hit window toggles it to make the player
     * flicker.
     */
    public boolean flickerHidden;
    /**
     * Null in pet and swim modes, so every caller checks it first.
     */
    public GameEffects stateMachine;
    public SkeletonAnimation spineAnimation;
    public int savedState;
    public Bone rootBone;
    public int hitboxWidth = 190;
    public int hitboxHeight = 70;
    protected Bone headBone;
    float speedBoost;
    /**
     * The surfaceOffset of the terrain the player snapped onto, and 0 otherwise.
     */
    public float groundOffset;
    public boolean touchingWall;
    public float landingY, landingX;
    /**
     * The object the player landed on during this step. clearFrameFlags clears it and
     * attachedTerrain.
     */
    public CollidableObject attachedObject;
    public TerrainCollider attachedTerrain;
    public FlowerCheckpoint checkpoint;

    private CoconutCannon lastCannon;
    /**
     * A reused rectangle that CamManager.alignTo fills in, so the player can be tested against the
     * camera view.
     */
    ScaledRect collisionBox = new ScaledRect();
    /**
     * Created when the player first leaves the screen, and dropped again when the player comes
     * back on screen.
     */
    FrameTimer deathTimer = null;
    /**
     * Guards release() against running again while it is already in progress.
     */
    boolean disposed = false;
    /**
     * Holds room for 1000 points; the constructor fills only the first slot, with the start
     * position.
     */
    private Vector32[] trailPoints;
    /**
     * The off-screen arrow that updateIndicator places and drawIndicator draws.
     */
    public SpineAnimator trailSprite;

    public Player() {
        // The player's own type id. onCollision dispatches other objects on their own typeId
        // values.
        typeId = 100;
        position = new Vector32(0.0f, 0.0f);
        // If loading the core assets throws, they are reset and loaded once more. A second failure
        // propagates out of the constructor.
        try {
            GameAssets.loadCore();
        } catch (Exception e) {
            GameAssets.resetCore();
            GameAssets.loadCore();
        }

        // The animator must exist first, because configureBones and findHeadBone read its
        // skeleton.
        initAnimator();

        animator.spineAnimator.setTimeScale(1.0f);

        origin = new Vector32(0.0f, 0.0f);
        collisionHandler = new RectShape(this, layer, maxY2);
        configureBones();

        // Builds the state machine and the timers. It also sets isFrozen, without which
        // onCollision and onJumpPressed do nothing.
        initStates();

        trailPoints = new Vector32[1000];
        trailPoints[0] = new Vector32(position.x, position.y);

        findHeadBone();

        // The arrow uses the shared sprite atlas and skeleton and loops the off-screen arrow
        // animation.
        trailSprite = new SpineAnimator(this, GameAssets.spriteAtlas, GameAssets.spriteSkeleton);
        trailSprite.setAnimation(Constants.offscreenArrowAnim, true);
    }

    /**
     * Sets every static here to zero, false or null. Unlike resetForLevel, it leaves maxFallSpeed
     * and both scales at 0, so falling does not move the player until resetForLevel sets them.
     */
    public static void resetStatics() {
        ignoreSideCollisions = false;
        hasCheckpoint = false;
        noAutoJump = false;
        movementLocked = false;
        healthCap = 0;
        slideSpeed = 0;
        climbSpeed = 0;
        iceSlipSpeed = 0;
        savedHealth = 0;
        facingDirection = 0;
        forcedState = 0;
        objectList = new GenericList<>();
        facingRight = false;
        climbing = false;
        onHazard = false;
        secretAreaContact = false;
        platformContact = false;
        slideContact = false;
        deathContact = false;
        hurtContact = false;
        iceContact = false;
        autoMove = false;
        frozen = false;
        maxFallSpeed = 0;
        verticalScale = 0;
        horizontalScale = 0;
        jumpTimerActive = false;
        lives = 0;
        isPetMode = false;
        isSwimMode = false;
        hasGlide = false;
        paused = false;
        bubbleEffect = null;
        savedHp = 0;
        restoreSpecialMode = false;
        savedSpecialHp = 0;
    }

    public void initAnimator() {
        // Wraps a Spine animator built from the player atlas and skeleton. It is advanced twice
        // before first use.
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.playerAtlas, GameAssets.playerSkeleton));
        animator.update();
        animator.update();
    }
    protected void findHeadBone() {
        // The bone that getBone hands out. Spine's findBone gives null if the skeleton has no bone
        // of that name.
        headBone = animator.spineAnimator.skeleton.findBone("bone68");
    }

    /**
     * Sets the crossfade time between pairs of animations. The climbing flag chooses the swim set;
     * otherwise the land set is used, in which most pairs blend almost at once and landSmall to
     * standDefault is the slowest, at 0.1.
     */
    public void configureBones() {

        if (climbing) {
            animator.spineAnimator.setMix(Constants.swimHurtState, Constants.swimStandState, 0.005f);
            animator.spineAnimator.setMix(Constants.swimHurtState, Constants.swimState, 0.005f);
            animator.spineAnimator.setMix(Constants.swimState, Constants.swimStandState, 0.005f);
            animator.spineAnimator.setMix(Constants.swimStandState, Constants.swimState, 0.005f);
        } else {

            animator.spineAnimator.setMix(Constants.doubleJump2State, Constants.doubleJumpToInAirState, 0.005f);
            animator.spineAnimator.setMix(Constants.walkJump1State, Constants.inAirBigState, 0.005f);
            animator.spineAnimator.setMix(Constants.glideState, Constants.inAirBigState, 0.005f);
            animator.spineAnimator.setMix(Constants.runState, Constants.standDefaultState, 0.005f);
            animator.spineAnimator.setMix(Constants.walkNormalState, Constants.standDefaultState, 0.005f);
            animator.spineAnimator.setMix(Constants.hurtSmallState, Constants.standDefaultState, 0.005f);
            animator.spineAnimator.setMix(Constants.runTurnState, Constants.runStopState, 0.005f);
            animator.spineAnimator.setMix(Constants.throwState, Constants.standDefaultState, 0.005f);
            animator.spineAnimator.setMix(Constants.throwRunState, Constants.standDefaultState, 0.005f);
            animator.spineAnimator.setMix(Constants.landSmallState, Constants.standDefaultState, 0.1f);
            animator.spineAnimator.setMix(Constants.standJump1State, Constants.inAirBigState, 0.005f);
            animator.spineAnimator.setMix(Constants.standJump2State, Constants.inAirBigState, 0.005f);
            animator.spineAnimator.setMix(Constants.standJump1State, Constants.doubleJump1State, 0.005f);
            animator.spineAnimator.setMix(Constants.standJump2State, Constants.doubleJump1State, 0.005f);


            animator.spineAnimator.setMix(Constants.pushStartState, Constants.pushState, 0.0025f);
            animator.spineAnimator.setMix(Constants.runState, Constants.walkFastState, 0.0025f);
            animator.spineAnimator.setMix(Constants.walkNormalState, Constants.walkFastState, 0.0025f);
            animator.spineAnimator.setMix(Constants.walkFastState, Constants.walkNormalState, 0.0025f);
            animator.spineAnimator.setMix(Constants.runTurnState, Constants.runStopState, 0.005f);
            animator.spineAnimator.setMix(Constants.runState, Constants.runStopState, 0.005f);
            animator.spineAnimator.setMix(Constants.slideState, Constants.standDefaultState, 0.005f);
        }
    }

    /**
     * Does nothing: the player moves in update instead.
     */
    @Override
    public void step() {

    }

    /**
     * Handles one overlapping object. It returns true only when it skips the object because
     * isFrozen is false, the player is paused or ModeManager is suspended, and false in every
     * other case, including a failed heavy-box push.
     */
    @Override
    public boolean onCollision(CollidableObject collider) {
        boolean isGun = false;
        boolean applyYAdjustment = true;
        if (!isFrozen || paused) {
            isGun = true;
            return isGun;
        }
        if (ModeManager.isSuspended()) {
            isGun = true;
            return isGun;
        }
        if (objectList != null)
            objectList.add(collider);
        // With y growing downward, the player can land if its feet are less than maxFallSpeed + 1
        // below the collider's top. For example, feet at 140 and a top at 150 with maxFallSpeed 8
        // give 140 < 159, so it can land; feet at 160 can't.
        float playerBottom = position.y + collisionHandler.getHeight() / 2.0f;
        float colliderTop = collider.position.y - collider.collisionHandler.getHeight() / 2.0f;
        boolean playerCanLand = playerBottom < maxFallSpeed + colliderTop + 1.0f;
        if (collider.locked) {
            float landingRange = collisionHandler.getHeight() / 2.0f + collider.collisionHandler.getHeight() / 2.0f + maxFallSpeed + origin.y;
            playerCanLand = playerBottom < maxFallSpeed + colliderTop + 1.0f;
        }

        if (collider.isDead) {
            enemyDead = true;
        }
        // The stomp branch: the collider is solid (isFrozen, or locked and flipped), not destroyed
        // or selected, and the player is not climbing. Types 305, 330 and 355 are handled as
        // springs.
        if ((collider.isFrozen || (collider.locked && collider.isFlipped)) && !collider.isDestroyed && !climbing && !collider.isSelected) {
            landedOnTop = playerCanLand;
            if (collider.typeId != 305 && collider.typeId != 330 && collider.typeId != 355) {
                if (collider.typeId == 237) {
                    handleDive(collider, playerCanLand);
                } else if (collider.typeId == 353) {
                    handleMidAirItem(collider);
                } else if (origin.y > 0 && playerCanLand && !isStateLocked()) {
                    // stomped from above
                    landedOnTop = true;
                    collider.onStomp(1);
                    playCollisionEffect(collider);
                    // After a stomp the jump starts again with jumpCount 1. On land this is
                    // skipped while the state id is 909, and in swim mode it always happens.
                    if (!isSwimMode && (stateMachine == null || stateMachine.currentState.stateId != 909)) {
                        setStateFlag(false);
                        jumpCount = 1;
                    } else if (isSwimMode) {
                        setStateFlag(false);
                        jumpCount = 1;
                    }
                }
            } else {
                handleSpring(collider, playerCanLand);
            }
        }
        // A locked, owned collider pushes the player sideways unless the player is attacking. A
        // failure is printed, reported only once per run through heavyBoxErrorLogged, and ends
        // this collision with false.
        if(collider.locked && collider.isOwned && !isStateAttacking()){
            try {
                handleSideCollision(collider,colliderTop,playerCanLand);
            }catch (Exception e)
            {
                e.printStackTrace();
                if(!heavyBoxErrorLogged)
                {
                    heavyBoxErrorLogged = true;
                    PlatformService.reportError("CollisionWithHeavyBox",e);
                }
                return isGun;
            }
        }

        // Types 317, 359 and 328 kill at once. A hit effect is spawned at the player and ordered
        // in depth relative to the player, the player starts dying and is hidden.
        if (collider.typeId == 317 || collider.typeId == 359 || collider.typeId == 328) {
            HitEffect hitEffect = new HitEffect(position.x, position.y);
            GameplayView.currentMap.movingObjects.add(hitEffect);
            DrawOrder.changeDrawOrder(hitEffect,this,1);
            stateMachine.beginSecondDeath();
            flickerHidden = true;

        } else {
            boolean overlap;
            float originalScale;

            // The collider's bounds are scaled by its friction for the overlap test, and restored
            // below. For example, friction 0.5 on scale 1 means the player must overlap a
            // half-size box. Type 231 and colliders without bounds always count as overlapping.
            if (collider.collisionHandler.bounds != null && collider.typeId != 231) {
                originalScale = collider.collisionHandler.bounds.getScale();
                RectShape bounds = collider.collisionHandler.bounds;
                bounds.setScale(collider.friction * originalScale);
                bounds.update();
                overlap = bounds.overlaps(collisionHandler);
            } else {
                originalScale = 1f;
                overlap = true;
            }
            // A side hit needs a locked collider that the player did not land on, which is solid
            // or flipped, inactive, of nonzero type, not dead or selected, and overlapped, with
            // the player neither locked nor in forced state 1. A frozen type 354 always hits.
            if (((collider.locked && !landedOnTop && (collider.isFrozen || collider.isDestroyed || (collider.isFlipped && !ignoreSideCollisions))
                    && !collider.isActive && collider.type != 0 && !movementLocked && forcedState != 1 && !collider.isDead && !collider.isSelected && overlap)
                    || (collider.typeId == 354 && collider.isFrozen))) {
                // Type 232 first lines the player up against its Spine bounds before the hit.
                if (collider.typeId == 232) {
                    alignToBounds(collider, (SpineBoundsCollider) collider.collisionHandler);
                }
                // Type 231 does no harm to a swimming player while Constants.swimImmunityEnabled
                // is set.
                if (collider.typeId != 231 || !isSwimMode || !Constants.swimImmunityEnabled) {
                    triggerHitReaction(collider);
                }

                if (collider.typeId == 224) {
                    ((ChargingEnemy) collider).chargeRequested = true;
                }
            }

            // The friction scaling is undone here, so it lasts only for the overlap test above.
            if (collider.collisionHandler.bounds != null) {
                collider.collisionHandler.bounds.setScale(originalScale);
                collider.collisionHandler.update();
            }

            // Type 300 measures its top from its child shape. Landing is allowed only if the feet
            // are within the same tolerance of that top.
            if (collider.typeId == 300) {
                colliderTop = collider.collisionHandler.child.getMinY();
                if (!(playerBottom < maxFallSpeed + colliderTop + 1.0f)) {
                    applyYAdjustment = false;
                }
                handleLevelTypePlatform(collider, colliderTop, applyYAdjustment);
            } else {
                applyYAdjustment = playerCanLand;
            }

            // None of the platform types can carry a dying player.
            if (collider.typeId == 321 && !isStateLocked()) {
                handleTimedPlatform(collider, colliderTop, applyYAdjustment);
            }
            if (collider.typeId == 326 && !isStateLocked()) {
                handleThemedPlatform(collider, colliderTop, applyYAdjustment);
            }
            if (collider.typeId == 302 && !isStateLocked()) {
                handlePathPlatform(collider, colliderTop, applyYAdjustment);
            }
            if (collider.typeId == 311 && !isStateLocked()) {
                handleDescendingPlatform(collider, colliderTop, applyYAdjustment);
            }
            if (collider.typeId == 322 && !isStateLocked()) {
                handleCollapsePlatform(collider, colliderTop, applyYAdjustment);
            }
            if (collider.typeId == 331 && !isStateLocked()) {
                handleSpinePlatform(collider, colliderTop, applyYAdjustment);
            }

            // Type 332 only hits the player; every other type goes through the checks below.
            if (collider.typeId == 332) {
                handleItem(collider);
            }
            else{
                if (collider.typeId == 306){
                    handleSwing ((SwingObject) collider);
                }

                if (collider.typeId == 308){
                    handleSideCollision(collider,colliderTop,applyYAdjustment);
                }

                if (collider.typeId == 309){
                    handleCannon(collider);
                }

                if (collider.typeId == 310 || collider.typeId == 503){
                    handleTrigger (collider);
                }

                if (collider.typeId == 327){
                    triggerHitReaction(collider);
                }

                if (collider.typeId == 496){
                    snapToSurface(collider, colliderTop, applyYAdjustment);
                }
            }
        }
            return isGun;
    }

    /**
     * Plays the jump-over sound and effect at the player's feet for every stomped type except 224,
     * 220 and 215.
     */
    private void playCollisionEffect(CollidableObject collider) {
        if(collider.typeId != 224 && collider.typeId != 220 &&  collider.typeId != 215){
            SoundManager.playSound(Constants.jumpOverSound.intValue());
            PooledEffect.spawn(PooledEffect.jumpOverCrusherSmack, position.x, position.y + collisionHandler.getHeight() / 2, 1, this, false);
        }
    }

    /**
     * A dive enemy bounces a player who comes from above and starts its dive; from any other side
     * it hits the player.
     */
    private void handleDive(CollidableObject collider,boolean applyYAdjustment) {
        DiveEnemy dive = (DiveEnemy) collider;
        if (applyYAdjustment){
            GameplayView.player.jumpCount = 1;
            GameplayView.player.setStateFlag(true);
            dive.startDive();
        } else {
            triggerHitReaction(collider);
        }
    }

    private void handleMidAirItem(CollidableObject collider) {
        if (!movementLocked) {
            triggerHitReaction(collider);
        }
    }

    /**
     * Pushes the player out of c. The leading edge is probed at the center and a third of the
     * height above and below it. A hit there puts the leading edge on c's near edge: facing 1,
     * with c at x 200 and width 100 and the player 60 wide, x becomes 200 − 50 − 30 = 120. Feet
     * inside c land the player on deltaY + 1 while not rising; a head inside c puts the head 1 px
     * under c's bottom and stops the vertical speed.
     */
    private void snapToSurface(CollidableObject c, float deltaY, boolean applyYAdjustment) {
        float rightEdge = collisionHandler.bounds.right;
        float leftEdge = collisionHandler.bounds.left;
        float topEdge = collisionHandler.bounds.top;
        float bottomEdge = collisionHandler.bounds.bottom;
        int direction = Player.facingDirection;
        float collisionPointX = rightEdge;
        if (direction != 1) {
            collisionPointX = leftEdge;
        }

        boolean col = c.collisionHandler.bounds.containsPoint(collisionPointX, position.y);
        if (!col) {
            col = c.collisionHandler.bounds.containsPoint(collisionPointX, position.y - collisionHandler.getHeight() / 3f);
        }
        if (!col) {
            col = c.collisionHandler.bounds.containsPoint(collisionPointX, position.y + collisionHandler.getHeight() / 3f);
        }
        boolean colX = c.collisionHandler.bounds.containsPoint(position.x, bottomEdge);
        boolean colY = c.collisionHandler.bounds.containsPoint(position.x, topEdge);

        if (col) {
            float colDistance = c.position.x - (c.collisionHandler.getWidth() / 2 * direction); //edge

            position.x = colDistance - (collisionHandler.getWidth() / 2 * direction);
            origin.x = 0;
        } else if (colX) {
            if (origin.y >= 0 && applyYAdjustment) {
                platformContact = true;
                attachedObject = c;
                landAt(deltaY + 1);
                resetJumpCount();
            } else if (origin.y < 0 && isStandJump()) {

            }
        } else if (colY) {
            position.y = c.collisionHandler.bounds.bottom + collisionHandler.getHeight() / 2 + 1;
            origin.y = 0f;
        }
        collisionHandler.update();
    }

    private void handleSpring(CollidableObject collider,boolean applyYAdjustment) {
        Spring spring = (Spring) collider;
        // isCollidable false means airborne, so only an airborne player that is alive bounces; a
        // standing player is hit instead, by a type 0 spring.
        if (!isCollidable && health > 0) {
            if (spring.activated && origin.y >= 0) {
                // A spring with no path enters the jump state, then scales the current vertical
                // speed by spring.force and puffs a tyre effect at the feet.
                if (spring.path == null) {
                    jumpCount = 1;
                    setStateFlags(true, true);

                    origin.y = origin.y * spring.force;
                    PooledEffect.spawn(PooledEffect.tyreJump, position.x, position.y + collisionHandler.getHeight() / 2, 1, this, false);
                } else if (PlayerStateDeath.spring != null && collider != PlayerStateDeath.spring) {
                    stateMachine.resetToIdle();
                }
                // A tilted spring adds horizontal speed |24·sin(rotation)| and faces the player
                // against the tilt: a negative rotation faces right.
                if (collider.rotation != 0) {
                    origin.x = Math.abs(24 * MathUtils.sin(collider.rotation));
                    facingDirection = (collider.rotation < 0 ? 1 : -1);
                }

                // A spring with a path hands the player to the state machine's death entry with
                // that spring, unless PlayerStateDeath already bounced.
                if (!PlayerStateDeath.getInstance().bounced && spring.path != null) {
                    stateMachine.beginDeath(spring);
                }
            } else if (origin.y >= 0) {
                // A spring that is not activated switches to its jump-over state instead.
                spring.setJumpOverState();
            }
        } else if (spring.springType == 0 && forcedState != 1 && forcedState != 3 && !movementLocked) {
            triggerHitReaction(collider);
        }
    }

    /**
     * Decoration cannons are ignored. In swim mode the player is moved into the cannon, mode swap
     * 4 is queued, the swim sounds stop and the health is carried over to PlayerModeSwitch.
     */
    protected void handleCannon(CollidableObject collider){
        CoconutCannon cannon = (CoconutCannon) collider;
        if (!cannon.decoration){
            if (isSwimMode) {
                GameplayView.player.position.x = cannon.position.x;
                GameplayView.player.position.y = cannon.position.y;
                GameplayView.queueSwap(4);
                SoundManager.stopSound(Constants.soundSwim.intValue());
                SoundManager.stopSound(Constants.soundSwimAmbience.intValue());
                PlayerModeSwitch.pending = true;
                PlayerModeSwitch.savedHealth = health;
            }

            // Types 2 to 5, type 0 with a path and type 1 not yet following its path load the
            // player, unless the player is stunned by this same cannon. Type 1 is then set to
            // follow its path, so it doesn't take the player twice.
            if (stateMachine != null && (!stunned || lastCannon != collider) && ((cannon.cannonType == 0 && cannon.path != null)
                    || cannon.cannonType == 2 || cannon.cannonType == 3
                    || (cannon.cannonType == 1 && !cannon.followPath) || cannon.cannonType == 4
                    || cannon.cannonType == 5)) {
                // If a different cannon is the respawn cannon, the state is reset to idle before
                // the new cannon is entered.
                if (PlayerStateRevive.respawnCannon != null && collider != PlayerStateRevive.respawnCannon) {
                    stateMachine.resetToIdle();
                }
                stateMachine.beginRevive(cannon);
                if (cannon.cannonType == 1) {
                    cannon.followPath = true;
                }
            }
        }
    }


    /**
     * Acts on the trigger's objectType. Types 3 and 11, and an inactive type 8, set bossHit; in
     * swim or pet mode, once ModeManager asks to end, type 8 is activated and the others toggled.
     * Types 2 and 4 toggle only on first contact, 1 and 5 are only marked, 10 is activated, and 6
     * and 7 are activated if inactive.
     */
    private void handleTrigger(CollidableObject collider){
        TriggerObject to = (TriggerObject) collider;
        if(to.objectType==3|| to.objectType==11 || (to.objectType==8 && !to.isActive())){
            bossHit = true;
            if(isSwimMode || isPetMode) {
                if(ModeManager.endRequested) {
                    if (to.objectType == 8)
                        to.setActivated(true);
                    else
                        to.toggle();
                }
            }
        }else if (to.objectType==2 || to.objectType==4) {
            if(!to.triggered) {
                to.toggle();
            }
            to.triggered = true;
        } else if (to.objectType==1 || to.objectType==5) {

            to.triggered = true;
        } else if(to.objectType==10){
            to.setActivated(true);
        } else if(to.objectType == 6 ||to.objectType == 7){
            if(!to.isActive()){
                to.setActivated(true);
            }
        }
    }
    /**
     * The same probe as snapToSurface, but the player is nudged 1 px further in the facing
     * direction, to 121 in that example. The object the player already holds is skipped, as is
     * anything the player can't land on while reviving.
     */
    private void handleSideCollision (CollidableObject collider,float deltaY,boolean applyYAdjustment) {

        if (collider.equals(PlayerState.attachment)) {
            return;
        }
        if(stateMachine!=null && stateMachine.isReviveState()&&!applyYAdjustment){
            return;
        }
        float edgePointX = collisionHandler.bounds.right, leftEdge = collisionHandler.bounds.left, topEdge = collisionHandler.bounds.top, bottomEdge = collisionHandler.bounds.bottom;
        int direction = Player.facingDirection;
        float collisionPointX = edgePointX;
        if (direction != 1) {
            collisionPointX = leftEdge;
        }

        boolean col = collider.collisionHandler.bounds.containsPoint(collisionPointX, position.y);
        if (!col) {
            col = collider.collisionHandler.bounds.containsPoint(collisionPointX, position.y - collisionHandler.getHeight() / 3f);
        }
        if (!col) {
            col = collider.collisionHandler.bounds.containsPoint(collisionPointX, position.y + collisionHandler.getHeight() / 3f);
        }
        boolean colX = collider.collisionHandler.bounds.containsPoint(position.x, bottomEdge);
        boolean colY = collider.collisionHandler.bounds.containsPoint(position.x, topEdge);

        if (col) {
            float colDistance = collider.position.x - (collider.collisionHandler.getWidth() / 2 * direction); //edge

            position.x = colDistance - (collisionHandler.getWidth() / 2 * direction);
            position.x += (1 * direction);
            origin.x = 0;
            // In swim mode the skeleton follows at once and the x is kept in lastGroundX.
            if (isSwimMode) {
                animator.spineAnimator.skeleton.setX(position.x);
                lastGroundX=position.x;
            }
        } else if (colX) {

            // Landing on top also pauses the collider.
            if (origin.y >= 0 && applyYAdjustment) {
                platformContact = true;
                attachedObject = collider;
                landAt(1 + deltaY);
                resetJumpCount();
                collider.isPaused = true;

            } else if (origin.y < 0 && isStandJump()) {

            }
        } else if (colY) {
            // A head-on bump from below hands the object to the state machine to attach.
            GameplayView.player.notifyStateTarget(collider);
        }

        collisionHandler.update();
    }

    /**
     * The swing grabs the player only when not invulnerable and not swimming.
     */
    private void handleSwing(SwingObject swing) {
        if (!invulnerable && !isSwimMode && stateMachine != null) {
            stateMachine.beginBoneAttach(swing);
        }
    }

    /**
     * Samples the platform's top at three x values a quarter-width apart. If all three hit, the
     * center is used; otherwise the midpoint of the two that hit. With width 80, only left and
     * center hitting gives x − 10. If fewer than two hit, the result is null.
     */
    private float[] getSpanSamples(SpineBoundsCollider sb) {
        float leftX = position.x - collisionHandler.getWidth() / 4;
        float centerX = position.x;
        float rightX = position.x + collisionHandler.getWidth() / 4;
        float[] leftSpans = sb.getYIntersectionsAtX(leftX);
        float[] centerSpans = sb.getYIntersectionsAtX(centerX);
        float[] rightSpans = sb.getYIntersectionsAtX(rightX);
        float[] samples = null;
        if (leftSpans != null && centerSpans != null && rightSpans != null) {
            samples = sb.getYIntersectionsAtX(centerX);
        } else if (leftSpans != null && centerSpans != null) {
            samples = sb.getYIntersectionsAtX((leftX + centerX) / 2);
        } else if (centerSpans != null && rightSpans != null) {
            samples = sb.getYIntersectionsAtX((centerX + rightX) / 2);
        } else if (leftSpans != null && rightSpans != null) {
            samples = sb.getYIntersectionsAtX((leftX + rightX) / 2);
        }
        return samples;
    }

    /**
     * Collects the edge crossings of sb at its quarter height above, at and below the player's y,
     * in that order.
     */
    private void alignToBounds(CollidableObject collider, SpineBoundsCollider sb) {
        float[] top = sb.getXIntersectionsAtY(position.y - sb.getHeight() / 4);
        float[] middle = sb.getXIntersectionsAtY(position.y);
        float[] bottom = sb.getXIntersectionsAtY(position.y + sb.getHeight() / 4);
        float[] spans = null;
        if (top != null && middle != null && bottom != null) {

            spans = new float[top.length + middle.length + bottom.length];
            System.arraycopy(top, 0, spans, 0, top.length);
            System.arraycopy(middle, 0, spans, top.length, middle.length);
            System.arraycopy(bottom, 0, spans, top.length + middle.length, bottom.length);

        } else if (top != null && middle != null) {

            spans = new float[top.length + middle.length];
            System.arraycopy(top, 0, spans, 0, top.length);
            System.arraycopy(middle, 0, spans, top.length, middle.length);

        } else if (bottom != null && middle != null) {

            spans = new float[bottom.length + middle.length];
            System.arraycopy(bottom, 0, spans, 0, bottom.length);
            System.arraycopy(middle, 0, spans, bottom.length, middle.length);

        } else if (bottom != null && top != null) {

            spans = new float[bottom.length + top.length];
            System.arraycopy(bottom, 0, spans, 0, bottom.length);
            System.arraycopy(top, 0, spans, bottom.length, top.length);

        } else if (top != null) {

            spans = top;
        } else if (middle != null) {

            spans = middle;
        } else if (bottom != null) {

            spans = bottom;
        }

        // position before this frame's horizontal movement
        float originPosition = (position.x - origin.x * facingDirection * horizontalScale);
        if (spans != null) {

            // Takes the crossing nearest the position before this step's move. If it lies ahead in
            // the facing direction, alignedX is where the center would touch it. If the player
            // already overlapped it there, this step's horizontal move is undone: facing 1, an
            // edge at 200 and width 60 give 170, and a start at 180 puts x back to 180.
            float x = MathUtils.nearestValue(spans, originPosition);
            if (facingDirection == 1 && originPosition < x) {
                alignedX = x - collisionHandler.getWidth() / 2;
                if (originPosition > alignedX) {
                    position.x = originPosition;
                }
            } else if (facingDirection == -1 && originPosition > x) {
                alignedX = x + collisionHandler.getWidth() / 2;
                if (originPosition < alignedX) {
                    position.x = originPosition;
                }
            }
        }
    }


    private void handleItem(CollidableObject collider) {
        triggerHitReaction(collider);
    }

    private void handleDescendingPlatform(CollidableObject collider,float deltaY,boolean applyYAdjustment) {
        snapToDescendingPlatform(collider, (SpineBoundsCollider) collider.collisionHandler);
    }

    /**
     * Only a falling player that can land is placed on top. The animator's height is used instead
     * of the hit box, sinking 1 px: a platform at 300, 20 high, and an animator 100 high give y =
     * 300 − 10 − 50 + 1 = 241.
     */
    private void handleCollapsePlatform(CollidableObject collider,float deltaY,boolean applyYAdjustment) {
        if (origin.y > 0 && applyYAdjustment) {
            platformContact = true;
            isCollidable = true;
            position.y = collider.position.y - collider.collisionHandler.getHeight() / 2 - animator.getHeight() / 2 + 1;
            origin.y = 0;
            resetJumpCount();
            ((CollapsePlatform) collider).active8 = true;
        }
    }

    private void handleSpinePlatform(CollidableObject collider,float deltaY,boolean applyYAdjustment) {
            snapToSpinePlatform(collider,(SpineBoundsCollider) collider.collisionHandler);
    }

    private void handleThemedPlatform(CollidableObject collider,float deltaY,boolean applyYAdjustment) {
        snapToThemedPlatform(collider, (SpineBoundsCollider) collider.collisionHandler);
    }

    private void handleLevelTypePlatform(CollidableObject collider,float deltaY,boolean applyYAdjustment) {
        snapToLevelTypePlatform(collider, (SpineBoundsCollider) collider.collisionHandler);
    }

    /**
     * A timed platform carries the player only while it is not in phase.
     */
    private void handleTimedPlatform(CollidableObject collider, float deltaY, boolean canLand) {
        if (origin.y > 0 && canLand) {
            TimedPlatform platform = (TimedPlatform) collider;
            if (!platform.inPhase) {
                platformContact = true;
                isCollidable = true;
                position.y = collider.position.y - collider.collisionHandler.getHeight() / 2 - animator.getHeight() / 2 + 1;
                origin.y = 0;
                resetJumpCount();
                platform.playerOn = true;
            }
        }
    }

    /**
     * Stores the player's x, y and facing in FlowerCheckpoint's statics and remembers cp.
     */
    public void setCheckpoint(FlowerCheckpoint cp) {
        FlowerCheckpoint.savedValue = this.position.x;
        FlowerCheckpoint.savedAlpha = this.position.y;
        FlowerCheckpoint.savedIndex = facingDirection;
        this.checkpoint = cp;
    }

    /**
     * Puts the feet on the highest sampled top if they are within 15 px of it and the player is
     * not rising: feet at 240 and a top at 250 move the feet to 250. origin.y becomes 1, not 0.
     * The test compares absolute values, which matches the others while both values are
     * non-negative.
     */
    private void snapToSpinePlatform(CollidableObject collider,SpineBoundsCollider sb) {
        float samples[] = getSpanSamples(sb);
        if (samples != null) {
            float absY = position.y + collisionHandler.getHeight() / 2;
            float y = MathUtils.minValue(samples);
            if(Math.abs(Math.abs(y)-Math.abs(absY))<15 && origin.y >= 0) {
            position.y = y - collisionHandler.getHeight() / 2;
            platformContact = true;
            isCollidable = true;
            origin.y = 1f;
            resetJumpCount();
            ((SpinePathPlatform)collider).active7=true;
        }
        }
    }


    /**
     * The same 15 px snap as the Spine platform, marking the themed platform as ridden.
     */
    private void snapToThemedPlatform(CollidableObject collider,SpineBoundsCollider sb) {
        float samples[] = getSpanSamples(sb);
        if (samples != null) {
            float absY = position.y + collisionHandler.getHeight() / 2;
            float y = MathUtils.minValue(samples);

            if(Math.abs(y-absY)<15 && origin.y >= 0) {
                position.y = y - collisionHandler.getHeight() / 2;
                platformContact = true;
                isCollidable = true;
                origin.y = 1f;
                resetJumpCount();
                ((LevelThemedPlatform)collider).riding=true;
            }
        }
    }

    private void snapToDescendingPlatform(CollidableObject collider, SpineBoundsCollider sb) {
        float samples[] = getSpanSamples(sb);
        if (samples != null) {
            float absY = position.y + collisionHandler.getHeight() / 2;
            float y = MathUtils.minValue(samples);

            if(Math.abs(y-absY)<15 && origin.y >= 0) {
                position.y = y - collisionHandler.getHeight() / 2;
                platformContact = true;
                isCollidable = true;
                origin.y = 1f;
                resetJumpCount();
                ((PlatformDescending) collider).carrying = true;
            }
        }
    }

    private void snapToLevelTypePlatform(CollidableObject collider,SpineBoundsCollider sb) {
        float samples[] = getSpanSamples(sb);
        if (samples != null) {
            float absY = position.y + collisionHandler.getHeight() / 2;
            float y = MathUtils.minValue(samples);

            if(Math.abs(y-absY)<15 && origin.y >= 0) {
                position.y = y - collisionHandler.getHeight() / 2;
                platformContact = true;
                isCollidable = true;
                origin.y = 1f;
                resetJumpCount();
                ((LevelTypePlatform)collider).active9=true;
            }
        }
    }
    /**
     * A wider, 20 px window than the other platforms, sinking 1 px into the top.
     */
    private void snapToPathPlatform(CollidableObject collider, SpineBoundsCollider sb) {
        float samples[] = getSpanSamples(sb);
        if (samples != null) {
            float absY = position.y + collisionHandler.getHeight() / 2;
            float y = MathUtils.minValue(samples);

            if (Math.abs(y - absY) < 20) {
                if (origin.y >= 0) {
                    position.y = y - collisionHandler.getHeight() / 2 + 1;
                    platformContact = true;
                    isCollidable = true;
                    origin.y = 1;
                    resetJumpCount();
                    ((PlatformPathFollowing)collider).carrying = true;
                }
            } else if (position.y > y) {

            }
        }
    }

    private void handlePathPlatform(CollidableObject collider,float deltaY,boolean applyYAdjustment) {
        snapToPathPlatform(collider, (SpineBoundsCollider) collider.collisionHandler);
    }


    /**
     * y is the surface: the feet go to y, the vertical speed stops and the player counts as
     * standing.
     */
    private void landAt(float y) {
        position.y = y - collisionHandler.getHeight() / 2;
        origin.y = 0;
        isCollidable = true;
        resetJumpCount();
    }

    public void resetJumpCount(){
        jumpCount=0;
    }


    /**
     * Spine animation events and object messages both go straight to the state machine, if there
     * is one.
     */
    @Override
    public void onAnimationEvent(int name) {
        if(stateMachine!=null) {
            stateMachine.onTrigger(name);
        }
    }

    @Override
    public void onMessage(int type, float value, String eventString) {
        if (stateMachine != null) stateMachine.onEvent(type, value, eventString);
    }

    @Override
    public void update() {
        // The last position is stored even while paused, so it stays current.
        storeLastPosition();
        if (paused) {
            return;
        }
        // The signed horizontal speed of the last frame, which the run state reads.
        moveSpeed = origin.x * facingDirection;
        if (stateMachine != null) stateMachine.updateState();
        // The flags are cleared after the state update, so the states read the last step's
        // contacts before the checks below rebuild them.
        clearFrameFlags();
        applyGravity();

        // Walls come after gravity and before the ground check, so the ground snap runs on the
        // pushed-out x.
        resetCollisionFlags();
        updateGroundCollision();
        updateCeilingCollision();

        updateHeadAngle();
        animator.spineAnimator.skeleton.setFlipX(!facingRight);
        clampToScreen();
        updateTimers();

        if (!climbing && !onHazard) {
            updateDefaultState();
        }


        PlayerState.attachToPlayer();
        moveChildren();
        updateFacing();
    }

    // places the off-screen arrow at the screen edge nearest to the player
    private void updateIndicator() {
        float offsetY = 30;
        float topOffsetY = -30;
        float offsetX = 0;
        float x = position.x;
        float y = position.y;
        float padding = HudManager.topFrame.getWidth() * 0.75f;
        CamManager.alignTo(collisionBox);
        float left = collisionBox.getLeft(), right = collisionBox.getRight(), top = collisionBox.getTop(), bottom = collisionBox.getBottom();
        float minX = left + padding;
        float minY = top + padding;
        float maxY = bottom - padding;

        indicatorX = x;
        indicatorY = y;
        indicatorX = MathUtils.clamp(minX, right - padding, indicatorX);
        indicatorY = MathUtils.clamp(minY, maxY, indicatorY);
        float angle;
        float sideOffsetX;
        if (indicatorX == minX) {
            angle = 180;
            sideOffsetX = -30;
        } else {
            sideOffsetX = 30;
            angle = 0;
        }
        if (indicatorY == minY) {
            angle = 90;
            sideOffsetX = 0;
        } else {
            topOffsetY = 0;
        }
        if (indicatorY == maxY) {
            angle = 270;
        } else {
            offsetY = topOffsetY;
            offsetX = sideOffsetX;
        }
        trailSprite.skeleton.setX(indicatorX + offsetX);
        trailSprite.skeleton.setY(indicatorY + offsetY);
        trailSprite.skeleton.getRootBone().setRotation(angle);
        trailSprite.update();
    }

    /**
     * The frame is centered on the clamped point, shifted by the camera offset, and the arrow is
     * drawn over it.
     */
    private void drawIndicator(PolygonSpriteBatch polyBatch, Vector32 offset) {
        updateIndicator();
        Bitmap2.drawBitmapScaled(polyBatch, HudManager.topFrame, indicatorX - HudManager.topFrame.getWidth() / 2 - offset.x, indicatorY - HudManager.topFrame.getHeight() / 2 - offset.y, HudManager.topFrame.getWidth() / 2, HudManager.topFrame.getHeight() / 2, 0, 1, 1);
        SpineAnimator.draw(polyBatch, trailSprite.skeleton, offset);

    }

    /**
     * Probes both sides, so the player is pushed out of a wall behind it as well as one ahead.
     */
    public void resetCollisionFlags() {
        touchingWall = false;

        moveWithCollision(facingDirection);
        moveWithCollision(-facingDirection);
    }

    /**
     * Keeps the center at least 30 px inside the map's left and right bounds: with a left bound of
     * 0, x 10 becomes 30.
     */
    protected void clampToScreen() {

        float left = GameplayView.currentMap.mapBounds.getLeft();
        float right = GameplayView.currentMap.mapBounds.getRight();

        if (position.x - 30 < left) position.x = left + 30;
        if (position.x + 30 > right) position.x = right - 30;

        updateDeathTimer();

    }

    public void updateDefaultState() {
    }

    /**
     * isCollidable false means not standing until the ground or a platform sets it again during
     * this step.
     */
    protected void clearFrameFlags() {
        landedOnTop = false;
        attachedObject = null;
        attachedTerrain = null;
        if (objectList != null) objectList.clear();
        bossHit = false;
        enemyDead = false;
        isCollidable = false;
        platformContact = false;
        onHazard = false;
        slideContact = false;
        iceContact = false;
        secretAreaContact = false;
    }


    protected void updateFacing() {
        // A swimmer facing right with a positive rotation has its skeleton moved back and up by
        // 40·|sin(rotation)| and rotated to match.
        if (isSwimMode && facingRight && rotation > 0) {
            float flipMultiplier = Math.abs(MathUtils.sin(rotation));
            animator.spineAnimator.skeleton.setX(position.x - 40 * flipMultiplier);
            animator.spineAnimator.skeleton.setY(position.y - flipMultiplier * 40);

            animator.spineAnimator.skeleton.getRootBone().setRotation(rotation);
            animator.spineAnimator.update();
        } else {
            animator.update();
        }
        // The bounds are changed after their update, so the changes last until the next update.
        // Swimming shifts the box 20 px in the facing direction and dashing stretches its front by
        // 45 px.
        collisionHandler.update();
        layer = 0;
        if (animator.currentAnimation == Constants.swimState) {
            RectShape bounds = collisionHandler.bounds;
            int dir = (facingRight ? 1 : -1);
            bounds.left += dir * 20;
            bounds.right = dir * 20 + bounds.right;
        } else if (animator.currentAnimation == Constants.dashState) {
            RectShape bounds = collisionHandler.bounds;
            if (facingRight) {
                bounds.right = 45 + bounds.right;
            } else {
                bounds.left -= 45;

            }

        } else if (animator.currentAnimation == Constants.doubleJump2State || animator.currentAnimation == Constants.doubleJumpToInAirState) {
            layer = -100;
        } else if (!climbing) {
            maxY2 = 0;
        }

    }


    protected void updateTimers() {
        // Each timer that ticks ends its effect. The stun waits while isStateBlocked holds, and
        // clears lastCannon when it ends.
        if (invulnerable && invulnerabilityTimer.tick()) invulnerable = false;
        if (hurt && hurtTimer.tick()) hurt = false;

        if (stunned) {
            if (!isStateBlocked() && stunTimer.tick()) {
                stunned = false;
                lastCannon = null;
            }
        }
        if (jumpTimerActive) {
            updateFlags();
        }
    }

    /**
     * Probes the edge in direction dir at three heights: the height before this step's fall (the
     * current height when climbing), and a third of the height above and below it. A solid wall
     * puts the center half a width from the nearest crossing: a wall at 500 and width 60 give 470
     * for dir 1, and stop the horizontal speed. Mud doesn't block, and a secret area only links
     * itself.
     */
    protected void moveWithCollision(float dir) {

        TerrainCollider tc;
        float px = position.x;
        float py = position.y - origin.y;
        if (climbing)py=position.y;
        float rx = px + dir * (collisionHandler.getWidth() / 2);
        tc = GameplayView.currentMap.getColliderAtFiltered(rx, py, true);

        if (tc == null) tc = GameplayView.currentMap.getColliderAtFiltered(rx, py - collisionHandler.getHeight() * 0.33f, true);
        if (tc == null) tc = GameplayView.currentMap.getColliderAtFiltered(rx, py + 0.33f * collisionHandler.getHeight(), true);


        if (tc != null && !deathContact &&
                !tc.isOneWay && !hurtContact) {
            if(!tc.ignorePlayer && !tc.isDeathCollider) {
                if (tc.isSecretArea) {
                    secretAreaContact = true;
                    tc.linkSecretArea();
                } else if (!tc.isMud) {
                    float distToBorder = MathUtils.nearestValue(tc.getXIntersectionsAtY(tc.hitY), position.x);
                    position.x = distToBorder - collisionHandler.getWidth() / 2 * dir;
                    touchingWall = true;
                    origin.x =0;
                }
            }
        }
    }

    protected void updateHeadAngle() {
        float x1 = position.x - 10;
        float x2 = position.x + 10;
        float y = position.y - 25;
        headAngle = sampleHeadAngle(x2, x1, y, rotation);
        if (!isCollidable) headAngle = 0;
    }

    // The slope of the ground line through the two probes, or fallback where either finds none.
    protected float sampleHeadAngle(float x2, float x1, float y, float fallback) {
        TerrainCollider right = GameplayView.currentMap.getTopColliderAt(x2, y);
        TerrainCollider left = GameplayView.currentMap.getTopColliderAt(x1, y);
        if (right == null || left == null) return fallback;
        float yRight = MathUtils.nearestValue(right.getYIntersectionsAtX(x2), y);
        float yLeft = MathUtils.nearestValue(left.getYIntersectionsAtX(x1), y);
        return MathUtils.slopeAngle((yRight - yLeft) / (x2 - x1));
    }

    /**
     * Probes under the feet. While not rising it also tries 0.3 of the width to each side, ±18 px
     * for width 60. A death collider starts dying once; other ground goes to handleTerrainHit.
     * Terrain to be ignored, or a dying player, ends the check early.
     */
    protected void updateGroundCollision() {
        TerrainCollider tc = null;
        float py = position.y + collisionHandler.getHeight() / 2;
        float rx;
        groundOffset = 0;

        if (deathContact) return;

        tc = GameplayView.currentMap.getTopColliderAt(position.x, py);

        if (origin.y >= 0) {
            rx = position.x + collisionHandler.getWidth() * 0.3f;
            float lx = position.x - collisionHandler.getWidth() * 0.3f;
            if (tc == null) tc = GameplayView.currentMap.getTopColliderAt(rx, py);
            if (tc == null) tc = GameplayView.currentMap.getTopColliderAt(lx, py);

        }
        if (tc != null) {

            if (tc.ignorePlayer || tc.isSecretArea || tc.isPassThrough || isStateLocked()) {
                return;
            }
            if(tc.isDeathCollider){
                if(!deathContact){
                    deathContact = true;
                    if(stateMachine!=null)
                    stateMachine.beginSecondDeath();
                }
            } else {
                handleTerrainHit(tc);

            }

        } else {
            // In the air both scales go back to 1, unless climbing.
            if (!climbing) {
                verticalScale = 1;
                horizontalScale = 1;
                if (onHazard) {
                }
            }
        }

        if (climbing) {
            // Each step while climbing moves the scales 10% of the way to 0.3, so 1 becomes 0.93
            // and then 0.867.
            verticalScale = MathUtils.lerp(verticalScale, 0.3f, 0.1f);
            horizontalScale = MathUtils.lerp(horizontalScale, 0.3f, 0.1f);

            if (isCollidable) {
                snapToTerrain(tc, py);
                origin.y =  0;
            }

        } else if (!onHazard) {
            if (!platformContact && isCollidable) {
                if (stateMachine != null && !stateMachine.isIdle()) {
                    verticalScale = 1;
                }
                horizontalScale = 1;
                // Plain ground, with no platform under the player: the snap searches near a point
                // a third of the height below the center, and origin.y becomes 5.
                snapToTerrain(tc, position.y + collisionHandler.getHeight() / 3);
                origin.y = 5;
            }

            // A ground collider with a body is told to follow the player.
            if (tc != null && tc.body != null) {
                tc.body.followPlayer();
            }
        }
    }

    /**
     * The crossing list holds pairs of a y value and the slope there. nearestIndex gives an even
     * index, and index + 1 is that point's slope.
     */
    protected void snapToTerrain(TerrainCollider t, float searchY) {
        float points[] = t.getXIntersectionsAtYWithAngles(t.hitX);
        int index = nearestIndex(points, searchY);
        float y = points[index];
        // the value after each point is the slope there; too steep is not ground
        if (Math.abs(points[index + 1]) > 70) {

            isCollidable = false;
            return;
        }
        // A successful snap records the terrain, the landing point and its surface offset, and
        // resets the jump count.
        attachedTerrain = t;
        t.playerOnTop = true;
        position.y = y - collisionHandler.getHeight() / 2;
        landingY = y;
        landingX = position.x;
        groundOffset = t.surfaceOffset;
        resetJumpCount();
    }

    /**
     * Checks only even indices, which are the y values of the pairs, and keeps the first on a tie.
     * For [100, 5, 140, −10] and y 130 it gives 2. An empty array throws.
     */
    public static int nearestIndex(float points[], float y) {
        int index = 0;
        float min = Math.abs(y - points[0]);
        for (int i = 2; i < points.length; i += 2) {
            float dist = Math.abs(y - points[i]);
            if (dist < min) {
                index = i;
                min = dist;
            }
        }
        return index;
    }

    /**
     * Priority: mud (the hazard), then secret, then slide, then ice, then plain ground. Damaging
     * ground hurts once; hurtContact stays set until logState, resetForRespawn or a static reset
     * clears it.
     */
    protected void handleTerrainHit(TerrainCollider tc) {
        if (tc.isMud) {

            onHazard = true;
        } else if (tc.isSecretArea) {

            secretAreaContact = true;
        } else if (tc.slideSpeed != 0) {


            slideContact = true;
            slideSpeed = tc.slideSpeed;
            climbSpeed = tc.climbSpeed;

            // Slide and ice ground count as standing only when the player is not rising.
            if (origin.y >= 0) {
                isCollidable = true;
            }
        } else if (tc.iceSlipSpeed != 0) {

            iceContact = true;
            iceSlipSpeed = tc.iceSlipSpeed;

            if (origin.y >= 0) {
                isCollidable = true;
            }
        } else if (origin.y >= 0) {
            isCollidable = true;
            if (tc.isHurtCollider && !movementLocked && !hurtContact) {
                hurtContact = true;
                triggerHitReaction(null);
            }
        }
    }

    protected void applyGravity() {
        if (frozen) {
            return;
        }
        // Adds 0.5 × verticalScale to the fall speed, caps it at maxFallSpeed and moves by speed ×
        // verticalScale. With scale 1, a speed of 7.8 becomes 8.3, is capped to 8, and the player
        // moves 8.
        origin.y = origin.y + 0.5f * verticalScale;



        if (origin.y > maxFallSpeed) {
            origin.y = maxFallSpeed;
        }

        position.y += origin.y * verticalScale;
    }

    /**
     * Runs only while rising or resting, unless on a hazard or climbing. A solid ceiling puts the
     * head on its nearest point and stops vertical motion. Mud over the head kills.
     */
    protected void updateCeilingCollision() {
        if (origin.y > 0 && !onHazard && !climbing) return;

        float py;
        // The head probe leads by the speed in the opposite way when climbing.
        if (climbing) {
            py = position.y - collisionHandler.getHeight() / 2 + origin.y;
        } else {
            py = position.y - collisionHandler.getHeight() / 2 - origin.y;
        }

        TerrainCollider tc = GameplayView.currentMap.getTopColliderAt(position.x, py);

        if (tc == null || tc.isOneWay
                || tc.isPassThrough || tc.ignorePlayer  || tc.isDeathCollider) {
            return;
        }
        if (tc.isSecretArea) {

            secretAreaContact = true;
        } else if (!tc.isMud) {
            float closest = MathUtils.nearestValue(tc.getYIntersectionsAtX(position.x), py);

            // The head is put on the nearest crossing below the ceiling and the vertical speed
            // stops.
            position.y = closest + collisionHandler.getHeight() / 2;
            origin.y = 0;
        } else if (tc.isMud) {

            triggerAction();
        }
    }


    @Override
    public void drawWithOffset(PolygonSpriteBatch polyBatch, Vector32 offset) {
        drawPlayer(polyBatch, offset);
        drawSprite(polyBatch, offset);
    }

    @Override
    public Bone getBone() {
        return headBone;
    }

    /**
     * On screen, draws the skeleton (unless flickering off) and the collision shape, plus debug
     * readouts when debugging is on. Off screen, draws the arrow instead, except while launching
     * or flying.
     */
    public void drawPlayer(PolygonSpriteBatch polyBatch, Vector32 offset) {
        CamManager.alignTo(collisionBox);
        if (canInteract(collisionBox)) {
            if (!flickerHidden) {
                SpineAnimator.draw(polyBatch, animator.spineAnimator.skeleton, offset);
            }
            collisionHandler.draw(polyBatch, offset);

            if (Debug.debugEnabled) {
                if (stateMachine != null) {
                    StatsView.setTimedValue("state: ", stateMachine.currentState.getClass().getSimpleName());
                }
                StatsView.setTimedValue("Px: ", position.x);
                StatsView.setTimedValue("Py: ", position.y);
                StatsView.setTimedValue("isOnDC: ", deathContact);
            }
        } else {
            boolean hidden = isInSpecialState() || (stateMachine != null && stateMachine.isInFlightState());
            if (!hidden) {
                drawIndicator(polyBatch, offset);
            }
        }
    }

    // Overlay a player mode draws over the body; the plain player has none.
    protected void drawSprite(PolygonSpriteBatch polyBatch, Vector32 offset) {
    }

    public boolean isInSpecialState() {
        return animator.currentAnimation == Constants.launchState || animator.currentAnimation == Constants.flightState;
    }

    @Override
    public void drawSelf(PolygonSpriteBatch polyBatch) {

    }

    /**
     * Runs while the hit window is open: each attack tick flips visibility, and the end of the
     * dash timer closes the window.
     */
    private void updateFlags() {
        if (attackTimer.tick()) {
            flickerHidden = !flickerHidden;
        }
        if (dashTimer.tick()) {
            resetJump();
        }

    }

    /**
     * Closes the hit window: it unlocks movement, stops both timers and makes the player visible
     * again.
     */
    public void resetJump() {
        jumpTimerActive = false;
        movementLocked = false;
        attackTimer.stop();
        dashTimer.stop();
        flickerHidden = false;
    }

    /**
     * Disposes the player atlas and clears the player references in PlayerState and in the shared
     * instance.
     */
    @Override
    public void deallocate() {
        if (animator != null && animator.spineAnimator != null && animator.spineAnimator.atlas != null) {
            animator.spineAnimator.atlas.dispose();
        }
        PlayerState.player = null;
        instance=null;
    }

    /**
     * Refuses a hit when the player is dead, in forced state 1, 2 or 3, locked, or already in a
     * hit window, and refuses colliders with priority 0. c is null for hurtful ground. Otherwise
     * the state machine holds the player, movement locks, the flicker window opens and c is told
     * about the hit.
     */
    public void triggerHitReaction(CollidableObject c) {
        if (health <= 0 || forcedState == 1 || forcedState == 3 || forcedState == 2) return;
        if (movementLocked || (c != null && c.priority == 0)) return;
        if (jumpTimerActive) {

            return;
        }



        stateMachine.beginHold(c);
        movementLocked = true;
        startJump();


        if (c != null) {
            c.onHit();
        }
    }

    public void startJump() {
        jumpTimerActive = true;
        dashTimer.start();
        attackTimer.start();
    }

    public void onJumpPressed() {
        // Refused while not set up, frozen, dying or after an activation trigger. On mud or while
        // climbing every press jumps. From jumpCount 2 or more a press glides if possible.
        // Otherwise a press jumps when airborne or not in a jump animation, as long as the player
        // is standing or not hurt: standing at 0 goes to 1, a second press in the air goes to 2,
        // and a third tries the glide.
        if (!isFrozen || frozen || isStateLocked() || ActivationTrigger.wasActivated) {
            return;
        } else if (onHazard || climbing) {
            jumpCount++;
            setStateFlag(false);
        } else if (jumpCount >= 2 && !noAutoJump) {
            if (hasGlide) {
                tryAbility();
            }
        } else if (!isCollidable || !isJumpAnim()) {
            if (isCollidable || !hurt) {
                jumpCount++;
                setStateFlag(false);
            }
        }


    }

    private void tryAbility() {

        if (stateMachine != null) {
            stateMachine.tryGlide();
        }
    }

    // The jump key, from ModeManager; the other player forms take it their own way.
    public void tryExtraJump() {
        onJumpPressed();
    }

    // The action key, from ModeManager: the state machine picks the interaction.
    public void checkInteractions() {
        if (stateMachine != null) {
            stateMachine.checkInteractions();
        }
    }

    /**
     * Forwards val to the state machine's enterMovement.
     */
    public void setStateFlag(boolean val) {

        if (stateMachine != null) {
            stateMachine.enterMovement(val);
        }
    }

    /**
     * Without a state machine, the fallback goes through setStateFlag, which then does nothing
     * either.
     */
    public void setStateFlags(boolean val, boolean contact) {

        if (stateMachine != null) {
            stateMachine.enterMovement(val, contact);
        } else {
            setStateFlag(val);
        }
    }

    /**
     * Does the same as checkInteractions.
     */
    public void notifyState() {
        if (stateMachine != null) {
            stateMachine.checkInteractions();
        }
    }

    public void startInvulnerability() {
        invulnerabilityTimer.start();
        invulnerable = true;
    }

    /**
     * Remembers the cannon so that handleCannon won't take the player back into it until the stun
     * ends.
     */
    public void startStunFrom(CoconutCannon c) {
        stunTimer.start();
        stunned = true;
        lastCannon = c;
    }

    // Ends a stun at once, as its timer would.
    public void resetStun() {
        stunTimer.stop();
        stunned = false;
        lastCannon = null;
    }

    /**
     * Builds a fresh touch list and, outside pet and swim mode, a state machine. isFrozen must be
     * set here before collisions and jumps are handled.
     */
    public void initStates() {
        objectList = new GenericList<>();
        if (!isPetMode && !isSwimMode) {
            stateMachine = new GameEffects(this);
        }
        isFrozen = true;
        initTimers();
        lastCannon = null;
    }

    /**
     * Makes fresh timers and closes any hit window.
     */
    protected void initTimers() {
        jumpTimerActive = false;
        dashTimer = new FrameTimer(2);
        attackTimer = new FrameTimer(1 / 10f);
        invulnerabilityTimer = new FrameTimer(1 / 6f);
        stunTimer = new FrameTimer(1 / 2f);
        hurtTimer = new FrameTimer(1 / 10f);
    }

    /**
     * The camera follows and the states are built only once a map exists.
     */
    public void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
        if (GameplayView.currentMap != null) {
            initPlayerIfNeeded();
            CamManager.setTarget(this);
        }
    }

    // The first placement after logState builds the states again (logState drops objectList).
    private void initPlayerIfNeeded() {
        if (objectList == null) {
            initStates();
        }
    }

    @Override
    public void logState() {
        autoMove = false;
        LevelProgress.instance.reset();
        ActivationTrigger.wasActivated = false;
        paused = false;
        animation = this;
        hurtContact = false;
        objectList = null;
        frozen = false;
        forcedState = 0;
        facingDirection = 1;
        verticalScale = 1f;
        horizontalScale = 1f;
        resetJumpCount();
        if (!isPetMode && !isSwimMode) {
            stateMachine.resetToIdle();
        }
        GameEffects.pendingSwitch = false;
        GameEffects.lockedInput = false;
        if (!LevelInfo.isRestart) {
            restoreLives();
        } else {
            health = savedHealth;
        }

        jumpTimerActive = false;
        movementLocked = false;
        flickerHidden = false;
        MaleGenie.genieActive = false;
        deathContact = false;
        ModeManager.resume();
        PlayerStateRevive.respawnCannon = null;
    }

    /**
     * Brings the player back after a death: contacts, jumps and the hit window are cleared and the
     * health saved by saveBeforeSpecial returns. If swim or pet mode was left for the special
     * state, a mode swap is queued: 2 while climbing, or 1 with the saved health.
     */
    public void resetForRespawn() {

        deathContact = false;
        hurtContact = false;
        if (objectList != null) {
            objectList.clear();
        }
        resetJumpCount();
        if (!isPetMode && !isSwimMode) {
            stateMachine.resetToIdle();
        }
        jumpTimerActive = false;
        movementLocked = false;
        flickerHidden = false;
        health = savedHp;
        paused = false;
        ModeManager.clearFlags();
        ModeManager.resume();
        paused = false;
        deathContact = false;
        frozen = false;
        if (restoreSpecialMode) {
            if (climbing) {
                GameplayView.queueSwap(2);
            } else {
                GameplayView.queueSwapWithArg(1, savedSpecialHp);
            }
            restoreSpecialMode = false;
        }

    }

    /**
     * Keeps the current health for resetForRespawn, queues mode swap 4 when leaving swim or pet
     * mode, then fills the health to Constants.playerHp.
     */
    public void saveBeforeSpecial() {
        savedHp = this.health;
        restoreSpecialMode = isSwimMode || isPetMode;
        if(restoreSpecialMode){
            savedSpecialHp = this.health;
            GameplayView.queueSwap(4);
        }
        this.health = Constants.playerHp;
    }

    /**
     * Builds the shared player on first use.
     */
    public static Player getInstance() {
        if (instance == null) {
            instance =  new Player();
        }
        return instance;
    }
    /**
     * Needs PlayerStateCarry.carried and path to be set. A cannon source gives its spawn
     * point; otherwise the path's first point is used. The velocity is then aimed at the first
     * destination.
     */
    // The map's scale for the player: the skeleton and the hit box grow with it.
    public void setScale(float scale) {
        scaleX2 = scale;
        animator.spineAnimator.skeleton.getRootBone().setScale(scale);
        collisionHandler.bounds.setScale(scale);
    }

    /**
     * Both path indices go back to their initial values before the aim is taken, so the velocity
     * points along the first leg of the path.
     */
    public void resetPosition() {
        if (PlayerStateCarry.carried.typeId == 309) {
            position.x = ((CoconutCannon) PlayerStateCarry.carried).spawnPosition.x;
            position.y = ((CoconutCannon) PlayerStateCarry.carried).spawnPosition.y;
        } else {
            position.x = path.path[path.initialSourceIndex][0];
            position.y = path.path[path.initialSourceIndex][1];
        }
        path.sourceIndex = path.initialSourceIndex;
        path.destinationIndex = path.initialDestinationIndex;
        this.origin = MathUtils.direction(this.position, new Vector32(this.path.path[this.path.destinationIndex][0], this.path.path[this.path.destinationIndex][1]));
    }

    public boolean isStateActive() {
        return stateMachine != null && stateMachine.isActivateState();
    }
    // The state machine's "hurt": dying (Death2), when the player falls through ground and
    // platforms and can't jump.
    public boolean isStateLocked() {
        return stateMachine != null && stateMachine.isDyingState();
    }



    public boolean isStateAttacking() {
        return stateMachine != null && stateMachine.isAttackState();
    }

    public boolean isStateSpecial() {
        return stateMachine != null && stateMachine.isCannonRideState();
    }

    /**
     * While true, the stun timer does not advance.
     */
    public boolean isStateBlocked() {
        return stateMachine != null && stateMachine.isState909Alt();
    }

    public boolean isJumpAnim() {
        int currentAnim = animator.currentAnimation;
        // The stand jumps are counted through isStandJump.
        return (currentAnim == Constants.walkJump1State || isStandJump()) || (currentAnim == Constants.doubleJump1State || currentAnim == Constants.doubleJump2State);
    }

    public boolean isStandJump() {
        int currentAnim = animator.currentAnimation;
        return currentAnim == Constants.standJump1State || currentAnim == Constants.standJump2State;
    }

    /**
     * Both checks accept everything; only canInteract really tests the camera rectangle.
     */
    @Override
    public boolean canCollideWith(ScaledRect other) {
        return true;
    }

    public boolean canInteract(ScaledRect other) {
        return super.isInteractable(other);
    }

    @Override
    public boolean overlaps(ScaledRect rect) {
        return true;
    }

    /**
     * Releases every collider touched during this step, the bubble effect and the shared player,
     * then sets them all to null.
     */
    public static void releaseStatics() {
        if (objectList != null) {
            for (int i = 0; i < objectList.size(); i++) {
                if (objectList.get(i) != null) {
                    objectList.get(i).release();
                }
            }
            objectList.clear();
        }
        objectList = null;
        if (bubbleEffect != null) {
            bubbleEffect.release();
        }
        bubbleEffect = null;
        if(instance!=null) {
            instance.release();
        }
        instance = null;
    }

    @Override
    public void release() {
        // Each timer is advanced once before it is dropped, and lastCannon, attachedObject and
        // attachedTerrain are released with the player. disposed is set back to false at the end,
        // so a later call runs again in full.
        if (!disposed) {
            disposed = true;

            if (stateMachine != null) {
                stateMachine.dispose();
            }
            stateMachine = null;
            if (dashTimer != null) {
                dashTimer.update();
            }
            dashTimer = null;
            if (attackTimer != null) {
                attackTimer.update();
            }
            attackTimer = null;
            if (invulnerabilityTimer != null) {
                invulnerabilityTimer.update();
            }
            invulnerabilityTimer = null;


            if (stunTimer != null) {
                stunTimer.update();
            }
            stunTimer = null;

            if (lastCannon != null) {
                lastCannon.release();
            }
            lastCannon = null;
            if (hurtTimer != null) {
                hurtTimer.update();
            }
            hurtTimer = null;
            if (spineAnimation != null) {
                spineAnimation.deallocate();
            }
            spineAnimation = null;
            rootBone = null;
            headBone = null;
            if (attachedObject != null) {
                attachedObject.release();
            }
            attachedObject = null;
            if (attachedTerrain != null) {
                attachedTerrain.dispose();
            }
            attachedTerrain = null;

            checkpoint = null;
            if (trailSprite != null) {
                trailSprite.dispose();
            }
            trailSprite = null;

            if (collisionBox != null) {
                collisionBox.refresh();
            }
            collisionBox = null;
            if (deathTimer != null) {
                deathTimer.update();
            }
            deathTimer = null;
            super.release();
            disposed = false;
        }
    }

    // kills the player after staying off screen longer than the level allows
    public void updateDeathTimer() {
        CamManager.alignTo(collisionBox);
        if (CamManager.getKillScreenValue() != -999 && (!canInteract(collisionBox))) {
            int killTimer = CamManager.getKillScreenValue();
            if (deathTimer == null) {
                deathTimer = new FrameTimer(killTimer / 1000f);
                deathTimer.start();
            } else if (deathTimer.tick()) {
                deathTimer.stop();
                triggerAction();
            }
        } else {
            if (deathTimer != null) {
                deathTimer = null;
            }
        }

    }



    public boolean isInPickupState() {

        // State id 907 is the pickup state, and 927 below is the brake state.
        return stateMachine != null && stateMachine.currentState.stateId == 907;
    }

    public void setFacing(int i) {
        facingDirection = i;
        facingRight = (facingDirection == 1);
    }

    public void notifyStateTarget(CollidableObject c) {
        if (stateMachine != null) {
            stateMachine.attachObject(c);
        }
    }

    public void triggerAction() {
        stateMachine.beginSecondDeath();
    }

    public void notifyStateAction(CollidableObject c) {
        stateMachine.beginPickup(c);
    }

    public boolean isInBrakeState() {

        return stateMachine != null && stateMachine.currentState != null && stateMachine.currentState.stateId == 927;
    }

    /**
     * Applies tint to every slot except the leaf, belt, banana, skin and cap slots, only when a
     * tint is set.
     */
    public void hideLeafSlots() {
        if (tint != null) {
            hideSlotsExcept(new String[]{
                    "__leaf",
                    "__leaf2",
                    "__leaf3",
                    "__leaf4",
                    "__belt",
                    "banana",
                    "skin",
                    "cap2",
                    "cap",
            });
        }
    }

    public float getSavedDelta() {
        return savedDelta;
    }

    /**
     * Gliding is ready only on exactly the second jump.
     */
    // A defeated boss hands the fight back: the player brakes towards it and the level ends.
    public void onBossDefeated(CollidableObject boss) {
        if (stateMachine != null) stateMachine.beginBrake(boss);
    }

    public boolean isDead() {
        return health <= 0;
    }

    // On the ground: the landing and snapping code set isCollidable.
    public boolean isStanding() {
        return isCollidable;
    }

    public boolean isGliding() {
        return stateMachine != null && stateMachine.isGlideState();
    }

    /**
     * True only when the glide is owned, the HUD reports it, and exactly two jumps have been used.
     */
    public boolean isGlideReady() {
        return hasGlide && GlideHUDContainer.hasGlide() && jumpCount == 2;
    }


    public void startAutoMove(int autoMove, GameObject caller) {
        // Any object the player holds is let go with an upward speed of 7 before the player
        // detaches.
        Debug.logInfo("AUTO MOVE ACTIVATED BY: " + caller);
        Player.autoMove = true;
        GameplayView.prepareAutoMove();
        ModeManager.enterMode(autoMove);
        if(PlayerState.attachment!=null) {
            PlayerState.attachment.isActive = false;
            PlayerState.attachment.origin.y = -7;
        }
        PlayerState.detach();
    }

    /**
     * Compares each slot's name with every name in s; a slot with no match is given the tint.
     */
    public void hideSlotsExcept(String[] s) {
        Array slots = animator.spineAnimator.skeleton.getSlots();
        for (int i = 0; i < slots.size; i++) {
            Slot slot = (Slot) slots.get(i);
            String slotName = slot.getData().getName();
            boolean hide = true;
            for (int j = 0; j < s.length; j++) {
                if (slotName.equals(s[j])) {
                    hide = false;
                    break;
                }
            }
            if (hide) {
                slot.getColor().set(tint);
            }

        }
    }

    /**
     * Prepares the statics for a new level: maxFallSpeed 8, scales 1, facing 1, health cap 6 and
     * no special mode, then drops the shared player.
     */
    public static void resetForLevel() {
        PlayerModeSwitch.pending = false;
        movementLocked = false;
        healthCap = 6;
        facingDirection = 1;
        facingRight = false;
        climbing = false;
        onHazard = false;
        secretAreaContact = false;
        platformContact = false;
        slideContact = false;
        deathContact = false;
        hurtContact = false;
        iceContact = false;
        autoMove = false;
        frozen = false;
        maxFallSpeed = 8;
        verticalScale = 1;
        horizontalScale = 1;
        jumpTimerActive = false;


        isPetMode = false;
        isSwimMode = false;
        hasGlide = false;
        playerMode = 0; // no genie comes along into the next level

        paused = false;
        restoreSpecialMode = false;

        clearInstance();
    }

    /**
     * Only drops the reference, so the next getInstance builds a new Player.
     */
    public static void clearInstance() {
        instance = null;
        // What the player held went with its level's map, which released it.
        PlayerState.releaseStatics();
        isSwimMode = false;
        isPetMode = false;
    }

    /**
     * Raises the max health by one and saves it under HP_PLAYER.
     */
    public static void increaseHpCounter() {
        Constants.playerHp++;
        GameStorage.write("HP_PLAYER", "" + Constants.playerHp);
    }

    /**
     * An analytics failure is only logged, and the purchase still goes ahead. screenPosition
     * rounds to 800×480 cells: x 1750 gives 1600.
     */
    public static void sendLifeAnalytics() {
        try {
            AnalyticsParams params = new AnalyticsParams();
            params.put("CurrentLevel ", LevelInfo.getLevelName());
            params.put("Lives", "" + lives);
            params.put("LaunchCount ", GameStorage.read("launchCount", "Unable To read Launch Count"));
            params.put("UnlockedLevels", GameStorage.read("LatestUnlocked", "Unable To read LatestUnlocked"));
            params.put("Current Fruits", "" + PlayerInventory.getFruitCount());
            params.put("screenPosition", "(" + (float) ((int) (GameplayView.player.position.x / 800.0f) * 800) + " , " + (float) ((int) (GameplayView.player.position.y / 480.0f) * 480) + ")");
            params.put("PlayerPosition", "(" + GameplayView.player.position.x + " , " + GameplayView.player.position.y + ")");
            Analytics.sendEvent("IngameAddPlayerLife", params, false);
        } catch (Exception e) {

            Debug.logInfo("Error While Creating Analytics Level clear Event");
        }
        // The price is priceMultiplier × lifePrice ÷ priceDivisor, truncated to an int: for a base
        // of 50 and a multiplier of 1.5 it is 75.
        if (PlayerInventory.getFruitCount() >= (int) (StoreManager.StoreItem.priceMultiplier * (Constants.lifePrice / Constants.priceDivisor))) {
            lives++;
            int width = GameAssets.font.measureWidth("+1 Life");
            PlayerInventory.setFruitCount(PlayerInventory.getFruitCount() - (int) (Constants.lifePrice / Constants.priceDivisor * StoreManager.StoreItem.priceMultiplier));
            PlayerInventory.saveFruitCount();
            if (GameplayView.currentScreen != null && GameplayView.currentScreen.screenId == 409) {
                PlatformService.showAlert("1 Life", " 1 Life Added");
            } else {
                // The +1 message moves right so it doesn't start off the left edge of the screen.
                // On screen 409 an alert is shown instead of a floating message.
                if (MathUtils.toScreenX(GameplayView.player.position.x) - width / 2 <= 0) {
                    GameplayView.currentMap.particles.addStyledMessage("+1 Life", 2000, new Vector32(width / 2 + 5, MathUtils.toScreenY(GameplayView.player.position.y)), new Vector32(0.0f, -1.0f), 0, 255, 0, 0.75f);
                } else {
                    GameplayView.currentMap.particles.addStyledMessage("+1 Life", 2000, new Vector32(MathUtils.toScreenX(GameplayView.player.position.x), MathUtils.toScreenY(GameplayView.player.position.y)), new Vector32(0.0f, -1.0f), 0, 255, 0, 0.75f);
                }
                GameplayView.currentMap.particles.addStyledMessage("-" + (int) (Constants.lifePrice / Constants.priceDivisor * StoreManager.StoreItem.priceMultiplier) + " Fruits", 2000, new Vector32(96.0f, 216.0f), new Vector32(0.0f, -1.0f), 255, 0, 0, 0.75f);
            }
            SoundManager.playSound(Constants.unlockExtraPlayerSound.intValue());
        } else {
            // Without enough fruit, a note is shown only when there is no screen, and a buy dialog
            // opens unless this is the first launch.
            int width = GameAssets.font.measureWidth("Need " + Constants.lifePrice / Constants.priceDivisor + " Fruits To Buy");
            GameMain.playButtonSounds();
            if (GameplayView.currentScreen == null) {
                if (MathUtils.toScreenX(GameplayView.player.position.x) - width / 2 <= 0) {
                    GameplayView.currentMap.particles.addStyledMessage("Need " + Constants.lifePrice / Constants.priceDivisor + " Fruits To Buy", 2000, new Vector32(width / 2 + 5, MathUtils.toScreenY(GameplayView.player.position.y)), new Vector32(0.0f, -1.0f), 255, 255, 255, 0.75f);
                } else {
                    GameplayView.currentMap.particles.addStyledMessage("Need " + Constants.lifePrice / Constants.priceDivisor + " Fruits To Buy", 2000, new Vector32(MathUtils.toScreenX(GameplayView.player.position.x), MathUtils.toScreenY(GameplayView.player.position.y)), new Vector32(0.0f, -1.0f), 255, 255, 255, 0.75f);

                }
            }
            GameplayView.analyticsPending = true;
            if (!GameMain.isFirstLaunch) {
                if (GameplayView.currentScreen != null && GameplayView.currentScreen.screenId == 409) {
                    GameplayView.showBuyLifeDialog();
                } else {
                    GameplayView.showBuyFruitsDialog();
                }
            }
        }
    }
    public static void sendWeaponAnalytics(){
        try {
            AnalyticsParams params = new AnalyticsParams();
            params.put("CurrentLevel ", LevelInfo.getLevelName());
            params.put("Lives", "" + lives);
            params.put("LaunchCount ", GameStorage.read("launchCount", "Unable To read Launch Count"));
            params.put("UnlockedLevels", GameStorage.read("LatestUnlocked", "Unable To read LatestUnlocked"));
            params.put("CurrentFruits", "" + PlayerInventory.getFruitCount());
            params.put("screenPosition", "(" + (float) ((int) (GameplayView.player.position.x / 800.0f) * 800) + " , " + (float) ((int) (GameplayView.player.position.y / 480.0f) * 480) + ")");
            params.put("PlayerPosition", "(" + (float) (int) GameplayView.player.position.x + " , " + (float) (int) GameplayView.player.position.y + ")");
            params.put("currentWeapon", PlayerInventory.getWeaponType() + " ");
            Analytics.sendEvent("IngameAddWeapon", params, false);

        } catch (Exception e) {

            Debug.logInfo("Error While Creating Analytics add weapon Event");
        }
        // Maps the weapon type to a price index and name: −1 is set to 0, and 0 gives Stones at
        // index 0, 2 gives IceBalls at 1, and 3 gives Boomerangs at 2. Any other value keeps index
        // 0 and an empty name.
        int weaponType = 0;
        String weapon = "";
        if (PlayerInventory.getWeaponType() == -1) {
            PlayerInventory.setWeaponType(0);
            weaponType = 0;
            weapon = "Stones";
        } else if (PlayerInventory.getWeaponType() == 0) {
            weaponType = 0;
            weapon = "Stones";
        } else if (PlayerInventory.getWeaponType() == 2) {
            weaponType = 1;
            weapon = "IceBalls";
        } else if (PlayerInventory.getWeaponType() == 3) {
            weaponType = 2;
            weapon = "Boomerangs";
        }
        // Enough fruit buys 10 of the current weapon and takes the scaled price.
        if (PlayerInventory.getFruitCount() >= (int) (StoreManager.StoreItem.priceMultiplier * Constants.weaponPrices[weaponType] / Constants.priceDivisor)) {
            int width = GameAssets.font.measureWidth("+10 " + weapon);
            FruitPickup.addWeaponAmmo(PlayerInventory.getWeaponType(), 10);
            PlayerInventory.setFruitCount(PlayerInventory.getFruitCount() - (int) (StoreManager.StoreItem.priceMultiplier * (Constants.weaponPrices[weaponType] / Constants.priceDivisor)));
            PlayerInventory.saveFruitCount();
            if (GameplayView.currentScreen != null && GameplayView.currentScreen.screenId == 409) {

                PlatformService.showAlert("Stones ", "10 " + weapon + " Added");
            } else {
                if (MathUtils.toScreenX(GameplayView.player.position.x) - width / 2 <= 0) {
                    GameplayView.currentMap.particles.addStyledMessage("+10 " + weapon, 2000, new Vector32(width / 2 + 5, MathUtils.toScreenY(GameplayView.player.position.y)), new Vector32(0.0f, -1.0f), 0, 255, 0, 0.75f);
                } else {
                    GameplayView.currentMap.particles.addStyledMessage("+10 " + weapon, 2000, new Vector32(MathUtils.toScreenX(GameplayView.player.position.x), MathUtils.toScreenY(GameplayView.player.position.y)), new Vector32(0.0f, -1.0f), 0, 255, 0, 0.75f);
                }
                GameplayView.currentMap.particles.addStyledMessage("-" + (int) (StoreManager.StoreItem.priceMultiplier * (Constants.weaponPrices[weaponType] / Constants.priceDivisor)) + " Fruits", 2000, new Vector32(96.0f, 216.0f), new Vector32(0.0f, -1.0f), 255, 0, 0, 0.75f);
            }
        } else {
            int width = GameAssets.font.measureWidth("Need " + Constants.weaponPrices[weaponType] / Constants.priceDivisor + " Fruits to Buy");
            if (GameplayView.currentScreen == null) {
                if (MathUtils.toScreenX(GameplayView.player.position.x) - width / 2 <= 0) {
                    GameplayView.currentMap.particles.addStyledMessage("Need " + Constants.weaponPrices[weaponType] / Constants.priceDivisor + " Fruits to Buy", 2000, new Vector32(width / 2 + 5, MathUtils.toScreenY(GameplayView.player.position.y)), new Vector32(0.0f, -1.0f), 255, 255, 255, 0.75f);
                } else {
                    GameplayView.currentMap.particles.addStyledMessage("Need " + Constants.weaponPrices[weaponType] / Constants.priceDivisor + " Fruits to Buy", 2000, new Vector32(MathUtils.toScreenX(GameplayView.player.position.x), MathUtils.toScreenY(GameplayView.player.position.y)), new Vector32(0.0f, -1.0f), 255, 255, 255, 0.75f);
                }
            }
            GameMain.playButtonSounds();
            GameplayView.analyticsPending = true;
            if (!GameMain.isFirstLaunch) {
                if (GameplayView.currentScreen != null && GameplayView.currentScreen.screenId == 409) {
                    GameplayView.showBuyStonesDialog();
                } else {
                    GameplayView.showBuyFruitsDialog();
                }
            }
        }
    }
    /**
     * Gives the main slot followed by its rope slot twice. LEAF and any other type use the leaf
     * slots.
     */
    public static String[] getParachuteSlots(ParachuteType type) {
        String[] slots = new String[3];
        switch (type){
            case BALLOON:
                slots[0] = "balloon";
                slots[1] = "balloonRope";
                slots[2] = "balloonRope";
                break;
            case CARPET:
                slots[0] = "carpet";
                slots[1] = "carpetRope";
                slots[2] = "carpetRope";
                break;
            case INNERWEAR:
                slots[0] = "inerWear";
                slots[1] = "innerWearRope";
                slots[2] = "innerWearRope";
                break;
            case SANTAHAT:
                slots[0] = "santaHat";
                slots[1] = "santaRope";
                slots[2] = "santaRope";
                break;
            case RAINBOW:
                slots[0] = "Rainbow";
                slots[1] = "gliderRope";
                slots[2] = "gliderRope";
                break;
            case LEAF:
            default:
                slots[0] = "_glideleaf";
                slots[1] = "__climber";
                slots[2] = "__climber";
                break;
        }
        return slots;
    }
    /**
     * 100 with a checkpoint, otherwise Constants.playerHp.
     */
    public void restoreLives() {
        if (hasCheckpoint) {
            health = 100;
        } else {
            health = Constants.playerHp;
        }
    }

}
