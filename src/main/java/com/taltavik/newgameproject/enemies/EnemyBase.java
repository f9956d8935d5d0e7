/*
 * Provides the shared state and per-frame logic for enemy objects. It handles timers, terrain
 * snapping, turning at ledges and walls, collisions with the player and with thrown enemies, and
 * an encased state drawn with a second skeleton loaded from the ice bubble assets. update()
 * records the last position, advances the knockback, recover, hit-flash and death timers, then
 * hands control to the subclass through updateBehavior. The terrain helpers (checkGround,
 * snapToSlope, handleSideCollision, handleSlopeBelow, hasGroundAhead) are meant to be called from
 * that behavior. State shared across all enemies lives in static fields (isTimeStopped, isStunned,
 * activeEnemies) and in MapManager.pooledEntities. initialize must run after the skeleton and
 * collider exist, because it reads both.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.FruitPickup2;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.LevelType;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.ScreenAnchor;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.decorations.PathPlatform;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

/**
 * Subclasses supply handleCollision, drawOverlay and updateBehavior. The field named type holds
 * current health, priority holds damage, angle holds movement speed and origin holds the velocity
 * vector. In this class, isCollidable is true while the enemy rests on terrain and false while it
 * is airborne. Screen y grows downward, so position.y plus half the height is the bottom edge.
 */
public abstract class EnemyBase extends CollidableObject
{
    /**
     * Set when a time stop strips the stun effect; updatePatrol respawns the effect once and
     * clears the flag.
     */
    private boolean stunRestartPending;
    /**
     * Shared by every enemy. While it is true, update only removes stun effects and skips all
     * movement and behavior. logState and resetStaticState clear it.
     */
    public static boolean isTimeStopped = false;
    /**
     * Animation id that marks real death: die() runs its full teardown only when given this id.
     * onCollision skips the kill when it is negative.
     */
    protected int deathState;
    /**
     * Passed to onAttackHit together with 9999 whenever a terrain probe finds a death collider.
     */
    protected int fallbackState;
    protected int secondaryState;
    /**
     * Copy of the movement speed (angle); logState restores angle from it.
     */
    public float baseSpeed;
    public int idleAnimation;
    public float extraHeight;
    public Bone rootBone;
    public Bone pivotBone;
    public Bone jointBone;
    /**
     * Captured in initialize. logState moves the enemy back to this point.
     */
    public Vector32 spawnPosition;
    /**
     * Fruit pickup that replaces this enemy once it is selected. From then on, update, draw and
     * collisions are forwarded to it.
     */
    public FruitPickup2 convertedEnemy;
    /**
     * A single flag for all enemies, so while any enemy is stunned, startStun is not triggered for
     * another. endStun clears it globally.
     */
    public static boolean isStunned = false;
    public boolean attachedFromAbove;
    public boolean attachedFromSide;
    public boolean isAttached;
    public boolean hasTriggeredSpecial;
    /**
     * Set by deactivate; the first update in which the enemy is grounded then drops its layer to
     * -200.
     */
    private boolean pendingKnockdown;
    PooledEffect stunEffect;
    /**
     * Heading angles used by moveAlongPath's bounce and by rotateTowardVelocity; currentAngle
     * carries the last heading between frames.
     */
    float targetAngle;
    float currentAngle;
    protected boolean isKnockedBack;
    public boolean isHitRecovering;
    public boolean isOnGround;
    // Set while the player rides on this enemy; move() then carries the player along.
    public boolean carriesPlayer;
    public int freezeTime;
    public int collisionOffsetX, collisionOffsetY;
    // Cleared when the store takes back the power-up that lets the player throw enemies.
    public static boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
    int scratchIntA;
    int scratchIntB;
    /**
     * Enemies selected by updateSpeedMultiplier. clearActiveEnemies releases them and sets the
     * list to null, so the list is created again lazily when it is next needed.
     */
    public static GenericList<EnemyBase> activeEnemies = new GenericList<>();
    /**
     * Collider size measured with layer and maxY2 zeroed, multiplied by heightScale and
     * widthScale; every probe offset and scale factor derives from these.
     */
    public float scaledHeight;
    public float scaledWidth;
    /**
     * Target horizontal speed that updatePatrol eases origin.x toward. setVelocity sets it to 1.1
     * times the player speed; landing in the stunned state sets it to 0.
     */
    protected float knockbackSpeed;
    /**
     * Ratios of the scaled size to the reference size, applied as the root-bone scale of the
     * encased skeleton while it is not rising.
     */
    float sizeFactorX;
    float sizeFactorY;
    /**
     * Static so resetStaticState can restore it. startKnockback only multiplies it into a local
     * and never changes it.
     */
    static int knockbackDistance = 40;
    /**
     * Larger encased scale, used while the encased enemy rises and to size its collider in
     * setDyingState.
     */
    float deathScaleX;
    float deathScaleY;
    protected ScreenAnchor shadowEffect;
    public boolean isOnSlope;
    int turnCount;
    public float gravity = 0.5f;
    /**
     * Example: scaledWidth 28 gives sizeFactorX = 56 / 56 = 1.0 and deathScaleX = 42 / 35 = 1.2.
     */
    float referenceWidth = 56.0f;
    float referenceHeight = 55.44f;
    float referenceSize = 35.0f;
    /**
     * Cleared by the terrain probes and by touching an object with typeId 308. updatePatrol and
     * moveForward turn the enemy around when it is false.
     */
    public boolean hasGroundAhead = true;
    public int statusCode = 0;
    public boolean canPatrol = true;
    public float speedMultiplier = 1.0f;
    public float heightScale = 1.0f;
    public float widthScale = 1.0f;
    int unusedCounter = 0;
    /**
     * Takes gravity's initial 0.5 because field initializers run in order. The "gravity" property
     * overwrites both values, and logState restores gravity from this one.
     */
    private float defaultGravity = gravity;

    /**
     * When tick() reports completion, update clears isKnockedBack and stops the timer, which lets
     * startKnockback fire again.
     */
    protected FrameTimer knockbackTimer = new FrameTimer(1.0f);
    boolean isDisposing = false;

    public int maxHealth;
    public boolean wasActive;
    /**
     * Started when the enemy is knocked down or stunned. When it fires on a non-encased enemy,
     * update restores it to its walking state.
     */
    FrameTimer recoverTimer;
    FrameTimer hitFlashTimer;
    /**
     * Movement sign, normally 1 (right) or -1 (left). It multiplies every forward probe offset and
     * step.
     */
    public int facingDirection;
    int startPoint;
    /**
     * True when the art faces right unflipped; every flip and angle decision mirrors itself when
     * it is false.
     */
    boolean spriteFacesRight;
    FrameTimer hitCooldownTimer;
    /**
     * Runs while the enemy is encased. When it fires on an encased enemy that is neither flipped
     * nor visible, update revives it.
     */
    FrameTimer deathTimer;
    /**
     * A separate skeleton from animator, drawn over the enemy only while isOwned is true.
     */
    protected SkeletonAnimation animator2;

    /**
     * hp is stored both as current health (type) and as maxHealth so that logState can refill it.
     * Speed defaults to 2 and facing defaults to left until loadProperties3 overrides them.
     */
    public EnemyBase(int hp, int damageLevel, int deathAnim, int attackAnim, int recoveryAnim) {
        // origin acts as the velocity vector in this class: gravity adds to origin.y, and movement
        // adds origin scaled by speed.
        this.origin = new Vector32();
        this.isFrozen = true;
        this.type = hp;
        this.maxHealth = hp;

        this.priority = damageLevel;
        this.deathState = deathAnim;
        this.secondaryState = attackAnim;
        this.fallbackState = recoveryAnim;
        this.locked = true;
        this.wasActive = this.locked;

        this.recoverTimer = new FrameTimer(8.0f);
        this.hitFlashTimer = new FrameTimer(0.3f);

        this.facingDirection = -1;
        this.scaleX2 = 1.0f;
        this.startPoint = -1;
        this.angle = 2.0f;
        this.spriteFacesRight = true;

        this.hitCooldownTimer = new FrameTimer(0.25f);
        this.deathTimer = new FrameTimer(8.0f);

        // The encased overlay skeleton is built here so that playIdleAnimation below can set its
        // state at once.
        this.animator2 = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.iceBubbleAtlas, GameAssets.iceBubbleSkeleton));
        playIdleAnimation();
    }

    /**
     * Water levels get no shadow. update moves the shadow only while health is positive, and die()
     * drops it.
     */
    public void createShadow() {
        if (LevelInfo.currentLevelType != LevelType.Water) {
            this.shadowEffect = new ScreenAnchor(this);
        }
    }

    protected void playIdleAnimation() {
        // The encased idle state is drawn at 60 percent alpha.
        animator2.setAnimation(Constants.iceCubeState, false, -1);
        animator2.spineAnimator.skeleton.getColor().a = 0.6f;
    }

    /**
     * Switches the overlay to the bubble state at 70 percent alpha and takes the enemy out of the
     * map's gameObjects; setDyingState(true) calls it.
     */
    protected void playDeathAnimation() {
        animator2.setAnimation(Constants.bubbleState, false, -1);
        animator2.spineAnimator.skeleton.getColor().a = 0.7f;

        GameplayView.currentMap.gameObjects.remove(this);
    }

    // ABSTRACT METHOD - Subclasses must implement
    public abstract boolean handleCollision(CollidableObject other);

    // ABSTRACT METHOD - Subclasses must implement
    public abstract void drawOverlay(PolygonSpriteBatch batch, Vector32 offset);

    /**
     * Hook for subclasses. The terrain probes call it with 9999 and fallbackState when the enemy
     * touches a death collider.
     */
    public void onAttackHit(int damageAmount, int attackType) {
    }

    public void onHurt(int attackType) {
    }

    // ABSTRACT METHOD - Subclasses must implement
    public abstract void updateBehavior();

    /**
     * Must run after animator's skeleton and collisionHandler exist, because it reads the root
     * bone and measures the collider. idleAnim is stored only when a collider is present.
     */
    public void initialize(int idleAnim) {
        this.spawnPosition = new Vector32(this.position.x, this.position.y);
        this.rootBone = animator.spineAnimator.skeleton.getRootBone();

        updateSize();

        if (this.collisionHandler != null) {
            this.idleAnimation = idleAnim;
        }
        // Records the current speed so that logState can restore it after the enemy has been
        // thrown or slowed.
        baseSpeed = angle;
    }

    private void updateSize() {
        // Measure the collider without the layer offsets, then restore them
        int savedLayer = this.layer;
        int savedMaxY2 = this.maxY2;
        layer = 0;
        maxY2 = 0;
        if (collisionHandler != null) {
            // The update before the read makes the measured size reflect the zeroed offsets; the
            // second update re-applies the restored ones.
            collisionHandler.update();
            this.scaledHeight = collisionHandler.getHeight() * heightScale;
            this.scaledWidth = collisionHandler.getWidth() * widthScale;

            layer = savedLayer;
            maxY2 = savedMaxY2;
            collisionHandler.update();
        }
        // Runs even without a collider, in which case the factors come from the previous scaled
        // sizes.
        updateCollisionSizes();
    }

    protected void updateCollisionSizes() {
        updateScaleFactors();
        // The encased scales are 1.5 times the collider size over the 35-unit reference, for
        // example 70 wide / 35 gives 3 × 1.5 = 3.0.
        deathScaleX = (this.scaledWidth * 1.5f) / referenceSize;
        deathScaleY = (this.scaledHeight * 1.5f) / referenceSize;
    }

    protected void updateScaleFactors() {
        // Twice the size over the reference, for example a height of 27.72 gives 55.44 / 55.44 =
        // 1.0.
        sizeFactorX = (this.scaledWidth * 2f) / referenceWidth;
        sizeFactorY = (this.scaledHeight * 2f) / referenceHeight;
    }

    @Override
    public void update() {
        // Recorded before any movement, so the stored position is last frame's.
        storeLastPosition();

        if (knockbackTimer.tick()) {
            isKnockedBack = false;
            knockbackTimer.stop();
        }

        // Waits until the enemy has landed before pushing it behind others at layer -200.
        if (pendingKnockdown && isCollidable) {
            pendingKnockdown = false;
            layer = -200;
        }

        // Time stop freezes the whole enemy; only the stun effect is removed, and it is flagged to
        // come back once time resumes.
        if (isTimeStopped) {
            if (stunEffect != null) {
                stunRestartPending = true;
                removeStunEffect();
            }
        } else {
            if (rootBone != null) {
                rootBone.setScale(this.scaleX2);
            }

            // A thrown (flipped) enemy that leaves the map's removal rectangle is scheduled for
            // removal.
            if (!isDestroyed && isFlipped && !overlaps(MapManager.objectRemoveRect)) {
                markedForRemoval = true;
            }

            // This may set isSelected as a side effect while the player is in mode 2, which
            // diverts the rest of this frame into the conversion branch.
            this.speedMultiplier = updateSpeedMultiplier();

            if (isSelected) {
                // The fruit is created only once. The enemy is marked for removal, while the fruit
                // is added to the map's moving and game object lists.
                if (convertedEnemy == null) {
                    this.convertedEnemy = new FruitPickup2(this.position.x, this.position.y, PlatformService.randomInt(7));
                    PooledEffect.spawn(PooledEffect.enemyToFruit, new Vector32(this.position.x, this.position.y), 1, this, false, 0.0f, 2.0f);
                    SoundManager.playSound(Constants.enemyDeathSound.intValue());
                    GameplayView.currentMap.movingObjects.add(this.convertedEnemy);
                    GameplayView.currentMap.gameObjects.add(this.convertedEnemy);
                    this.convertedEnemy.name = "convertedFrom_" + this.name;
                    markedForRemoval = true;
                    this.convertedEnemy.animation = this.convertedEnemy;
                }
                this.convertedEnemy.update();
            } else {
                // Recovery expiry for an enemy that is not encased: it returns to frozen and
                // locked, leaves the pooled list, and resets its turn count. If it is still
                // active, the player gets a hit reaction.
                if (this.recoverTimer.tick() && !this.isOwned) {
                    this.isDead = false;
                    this.isFrozen = true;
                    this.locked = true;
                    this.recoverTimer.stop();
                    removeFromEnemyList();
                    if (isActive) {
                        GameplayView.player.triggerHitReaction(this);
                    }
                    resetTurnCount();
                }

                if (this.hitFlashTimer.tick()) {
                    this.isHitRecovering = false;
                    this.hitFlashTimer.stop();
                }

                // An encased enemy that is neither thrown nor visible breaks free once its death
                // timer fires.
                if (this.isOwned && this.deathTimer.tick() && !this.isFlipped && !this.isVisible) {
                    revive();
                }

                if (this.isOwned) {
                    // A visible encased enemy rises 2 units per frame until it leaves the top of
                    // the screen. The early return skips subclass behavior, stun logic and the
                    // shadow.
                    if (this.isVisible || Player.climbing) {
                        this.origin.y = 2.0f;
                        this.position.y -= this.origin.y;
                        this.animator.update();
                        this.collisionHandler.update();
                        despawnIfAboveScreen();
                        float maxScale = Math.max(deathScaleX, deathScaleY);
                        setPosition(maxScale, maxScale);
                        return;
                    }
                    // An encased enemy that is not rising keeps its overlay at its normal size
                    // ratio.
                    setPosition(sizeFactorX, sizeFactorY);
                }

                doNothing();
                updateBehavior();
                moveChildren();

                // Stun starts only for a thrown enemy that has landed, is not encased, is not
                // typeId 235, and only if no other enemy already holds the shared stun flag.
                if (!isStunned && isFlipped && isCollidable && !isOwned && typeId != 235) {
                    startStun();
                }

                // Stun ends when the enemy is about to be removed or when a thrown enemy is
                // airborne again.
                if (markedForRemoval || (!isCollidable && isFlipped)) {
                    endStun();
                }

                if (this.shadowEffect != null && this.type > 0) {
                    this.shadowEffect.setPosition(this.position.x, this.position.y);
                }
            }
        }
    }

    private void doNothing() {

    }

    protected void removeFromEnemyList() {
        if (MapManager.pooledEntities != null && MapManager.pooledEntities.contains(this)) {
            MapManager.pooledEntities.remove(this);
        }
    }

    /**
     * Updates animator2 and sets its root-bone scale to (x, y); the enemy's position is not
     * changed.
     */
    public void setPosition(float x, float y) {
        this.animator2.update();
        this.animator2.spineAnimator.skeleton.getRootBone().setScaleX(x);
        this.animator2.spineAnimator.skeleton.getRootBone().setScaleY(y);
    }

    public void onBeginMovement() {
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 camera) {
        // Draw order: the shadow first, then either the converted fruit or the path, overlay,
        // encased sprite and collider.
        if (this.shadowEffect != null) {
            this.shadowEffect.draw(spriteBatch, camera);
        }
        if (isSelected) {
            this.convertedEnemy.drawWithOffset(spriteBatch, camera);
        } else {
            if (this.path != null) {
                this.path.paint(spriteBatch, camera);
            }
            drawOverlay(spriteBatch, camera);
            if (this.isOwned) {
                drawSprite(spriteBatch, camera);
            }
            // The collider is drawn scaled by friction (the collisionReduction property) and then
            // put back; for example, scale 1 with friction 0.8 draws at 0.8.
            if (this.collisionHandler != null && this.collisionHandler.bounds != null) {
                float originalScaleX = this.collisionHandler.bounds.getScale();
                this.collisionHandler.bounds.setScale(friction * originalScaleX);
                this.collisionHandler.update();
                this.collisionHandler.draw(spriteBatch, camera);
                this.collisionHandler.bounds.setScale(originalScaleX);
            }
        }
    }

    protected void drawSprite(PolygonSpriteBatch spriteBatch, Vector32 camera) {
        if (collisionHandler.bounds != null) {
            // Centres the overlay on the collider horizontally and 45 percent of its height below
            // the top.
            animator2.spineAnimator.skeleton.setX(collisionHandler.bounds.left + collisionHandler.getWidth() * 0.5f);
            animator2.spineAnimator.skeleton.setY(collisionHandler.bounds.top + (collisionHandler.getHeight() * 0.45f));
        }

        animator2.spineAnimator.skeleton.getRootBone().setRotation(this.rotation);
        SpineAnimator.draw(spriteBatch, animator2.spineAnimator.skeleton, camera);
    }

    @Override
    public boolean onCollision(CollidableObject other) {
        boolean result = false;
        // Only living enemies react. Destroyed ones are skipped unless their typeId is in the
        // listed set.
        if (this.type > 0 && (!this.isDestroyed || this.typeId == 233 || this.typeId == 231 || this.typeId == 231 ||  this.typeId == 242) ) {
            if (isSelected) {
                return convertedEnemy.onCollision(other);
            }

            if (other.typeId == 100) {
                // In player mode 1, touching an object with typeId 100 kills the enemy, except for
                // typeId 316 and except when deathState is negative.
                if (Player.playerMode == 1 && typeId != 316) {
                    if (deathState < 0) {
                        return result;
                    }
                    SoundManager.playSound(Constants.enemyHitSound.intValue());
                    PooledEffect.spawn(PooledEffect.pickupBig, this.position.x, this.position.y, 1, this, false, 0.0f, 1.5f, 255, 255, 0, 255);
                    die(this.deathState);
                } else if (isActive) {
                    // An active enemy touched by that object drops its recovery, its pooled-list
                    // entry and its death timer.
                    recoverTimer.stop();
                    removeFromEnemyList();
                    deathTimer.stop();
                }
                else if (GameplayView.player.isInSpecialState() && isOwned) {
                    this.markedForRemoval = true;
                }
            } else if (other.typeId == 308) {
                // The next patrol step will turn the enemy around.
                this.hasGroundAhead = false;
            }

            // Requires other to be an EnemyBase whenever it is flipped and its typeId is not 305
            // or 235, because it is cast without a check. A thrown enemy kills this one.
            if (this.typeId != 235 && other.isFlipped && other.typeId != 305 && other.typeId != 235 && !this.isDestroyed) {
                Debug.logInfo("enemy collided "+this);
                EnemyBase otherEnemy = (EnemyBase) other;
                if (this.locked) {
                    SoundManager.playSound(Constants.enemyHitSound.intValue());
                    // The smack effect sits at the leading edge of the thrown enemy and points -90
                    // or 90 degrees by its facing.
                    PooledEffect.spawn(PooledEffect.jumpOverCrusherSmack,
                            otherEnemy.position.x + (otherEnemy.facingDirection * otherEnemy.collisionHandler.getWidth()) / 2.0f,
                            otherEnemy.position.y, 1, otherEnemy, false,
                            otherEnemy.facingDirection == -1 ? -90.0f : 90.0f,
                            1.0f);
                }
                // When both enemies are thrown, both die and the other one is unlocked.
                if (this.isFlipped) {
                    otherEnemy.die(otherEnemy.deathState);
                    otherEnemy.locked = false;
                }
                try {
                    die(this.deathState);
                } catch (Exception e) {
                    Debug.logInfo("Error Catched Exception");
                    e.printStackTrace();
                }
                this.locked = false;
            }

            // Subclass handling runs after the built-in reactions, except when one of the early
            // returns above has been taken.
            result = handleCollision(other);
        }
        return result;
    }

    @Override
    public void deactivate() {
        // Thrown enemies are left alone. An encased enemy only starts its death timer. Others
        // freeze their animation (unless typeId is 240 or a pivot bone exists), start recovery,
        // join the pooled list, and queue a knockdown for when they land.
        if (!isOwned) {
            animator.spineAnimator.setTimeScale(1.0f);
        }
        if (!isFlipped) {
            if(isOwned) {
                deathTimer.start();
            }else {
                if (typeId != 240 && this.pivotBone == null) {
                    animator.spineAnimator.setTimeScale(0.0f);
                } else {
                    animator.spineAnimator.setTimeScale(1.0f);
                }
                recoverTimer.start();
                addToEnemyList();
                pendingKnockdown = true;
            }
        }
    }

    protected void addToEnemyList() {
        // Creates the shared list lazily and never adds the same enemy twice.
        this.hasCollision = true;
        if (MapManager.pooledEntities == null) {
            MapManager.pooledEntities = new GenericList<>();
        }
        if (!MapManager.pooledEntities.contains(this)) {
            MapManager.pooledEntities.add(this);
        }
    }

    @Override
    public void activate() {
        super.activate();
        try {
            // Hides the shadow attachment; skeletons without that slot throw, and the exception is
            // only logged.
            this.animator.spineAnimator.skeleton.setAttachment("shadow", null);
        } catch (Exception e) {
            Debug.logInfo("Shadow slot not found" + this.typeId);
        }
        // Layer offsets are reset only for enemies that are not encased.
        if (!isOwned) {
            layer = 0;
            maxY2 = 0;
        }
        this.recoverTimer.stop();
        removeFromEnemyList();
        this.deathTimer.start();
        // Activation leaves the enemy airborne, detached from any parent and unlocked, with its
        // death timer running.
        isCollidable = false;
        removeFromParent();
        this.locked = false;
    }

    @Override
    public void logState() {
        super.logState();
        if (this.animator.spineAnimator != null) {
            this.animator.spineAnimator.setTimeScale(1.0f);
        }
        this.recoverTimer.stop();
        this.isDead = false;
        this.locked = true;
        this.isFrozen = true;
        this.flipped = false;
        this.markedForRemoval = false;
        this.angle = baseSpeed;
        // Horizontal velocity restarts at the base speed.
        origin.x = angle;
        if (this.spawnPosition != null) {
            this.position.x = this.spawnPosition.x;
            this.position.y = this.spawnPosition.y;
        }

        this.turnCount = 0;
        this.type = this.maxHealth;

        if (this.path != null) {
            path.resetPath();
        }

        this.isOwned = false;
        this.isFlipped = false;

        // Re-link to the parent this object was created under
        removeFromParent();
        parent = MapManager.entitiesByName.get(originalParentName);
        if (parent != null) {
            Debug.logInfo("Resetting relation beween parent " + originalParentName + " child " + name);
            // The parent is reset too before re-adding this child, so a reset propagates up
            // through the parent chain.
            parent.logState();
            parent.addChild(this);
        } else {
            Debug.logInfo("Parent not Found");
        }

        // Reset orientation and time scaling
        this.rotation = 0.0f;
        isTimeStopped = false;
        if (this.pivotBone != null) {
            this.pivotBone.setRotation(0.0f);
        }
        layer = 0;
        maxY2 = 0;
        knockbackSpeed = 0.0f;

        // isOwned was cleared above, so in practice only hasCollision decides between playing the
        // idle animation and resetting the turn count.
        if (!this.hasCollision || this.isOwned) {
            try {
                animator.setAnimation(idleAnimation, false, -1);
            } catch (Exception e) {
                Debug.logInfo("Problem while resetting animation  " + this.name);
                e.printStackTrace();
            }
        } else {
            resetTurnCount();
        }
        removeStunEffect();
        gravity =  defaultGravity;

        hasCollision = false;

        if (this.animator.spineAnimator != null) {
            this.animator.spineAnimator.skeleton.getColor().a = 1.0f;
        }

        // This also clears the shared stun flag and stops the stun sound for all enemies.
        endStun();

        this.animator.update();
        this.collisionHandler.update();
    }

    /**
     * Only airborne enemies fall. origin.y grows by gravity up to 8, so starting from 0 with
     * gravity 0.5 it takes 16 frames to reach the cap. The step is scaled by speedMultiplier.
     */
    public void applyGravity() {
        if (!isCollidable) {
            this.origin.y += this.gravity;
            if (this.origin.y > 8.0f) {
                this.origin.y = 8.0f;
            }
            this.position.y += this.origin.y * this.speedMultiplier;
        }
    }

    public void checkGround() {
        // Enemies playing their death animation, and active ones, skip ground handling.
        if (this.animator.currentAnimation == this.deathState || isActive) {
            return;
        }
        // Probes at the bottom centre of the enemy.
        TerrainCollider collider = GameplayView.currentMap.getColliderAt(this.position.x, this.position.y + (this.scaledHeight / 2.0f));
        if (collider == null || collider.ignoreEnemy) {
            isCollidable = false;
            // Colliders marked ignoreEnemy leave the enemy airborne; onNoGround runs only for
            // empty space or for polygon colliders of that kind.
            if (collider != null && collider.ignoreEnemy && collider.isPolyCollider) {
                onNoGround();
            } else if (collider == null) {
                onNoGround();
            }
        } else if (collider.isDeathCollider) {
            onAttackHit(9999, this.fallbackState);
            this.origin.y = 0.0f;
        } else {
            if (collider.dontPatrol) {
                isOnSlope = true;
            } else {
                isOnSlope = false;
            }
            float[] intersections = collider.getYIntersectionsAtXIgnoringY(this.position.x, this.position.y + (this.scaledHeight / 2.0f));
            int idx = MathUtils.nearestIndex(intersections, this.position.y + (this.scaledHeight / 2.0f));
            // Places the bottom on the nearest surface. For example, surface 300.4 with height 40
            // gives ceil(280.4) = 281.
            this.position.y = (float) Math.ceil(intersections[idx] - (this.scaledHeight / 2.0f));
            // Called while isCollidable is still false, so dust appears only on the landing frame.
            spawnLandDust();
            // Landing resets gravity to 0.5, not to defaultGravity.
            this.gravity = 0.5f;
            isCollidable = true;
            loadProperties(collider);
        }
    }

    protected void onNoGround() {
        // Leaves a parent with typeId 3326 as soon as there is no ground under the enemy.
        if (this.parent != null && this.parent.typeId == 3326) {
            removeFromParent();
        }
    }

    public void loadProperties(TerrainCollider collider) {
        // A free enemy (no parent, or a parent with typeId 313) without a path joins the platform
        // named by the polygon collider's belongsTo property when that platform has typeId 3326.
        // That entity is cast to PathPlatform before its typeId is checked.
        if ((this.parent == null || (this.parent != null && this.parent.typeId == 313)) && path == null && collider.isPolyCollider) {
            String parentName = collider.properties.get("belongsTo");
            PathPlatform secretArea = (PathPlatform) MapManager.entitiesByName.get(parentName);
            if (secretArea != null && secretArea.typeId == 3326) {
                secretArea.addChild(this);
            }
        }
    }

    public void pushOutOfGround() {

            // Probes the top edge, shifted by the current vertical velocity.
            float probeYTop = this.position.y - collisionHandler.getHeight() / 2.0f - this.origin.y;
            TerrainCollider collider = GameplayView.currentMap.getColliderAt(this.position.x, probeYTop);
            if (collider != null) {
                // Bounces off a ceiling by reversing the vertical velocity. The centre is then
                // placed 0.55 heights below the surface, so the top sits 0.05 heights clear of it.
                this.origin.y = -this.origin.y;
                float checkY = MathUtils.nearestValue(collider.getYIntersectionsAtXIgnoringY(this.position.x, probeYTop), probeYTop);
                position.y = checkY + collisionHandler.getHeight() * 0.55f;
            }
    }

    public void snapToSlope() {
        if (this.animator.currentAnimation == this.deathState || isActive) {
            return;
        }
        // Probes 0.05 heights below the bottom edge so that the enemy stays attached on slopes.
        TerrainCollider collider = GameplayView.currentMap.getColliderAt(this.position.x, this.position.y + (this.scaledHeight * 0.55f));
        if (collider == null || collider.ignoreEnemy) {
            isCollidable = false;
            onNoGround();
            // The death-collider check here can only pass for colliders that also ignore enemies,
            // because the null case fails it.
            if (collider != null && collider.isDeathCollider) {
                onAttackHit(9999, this.fallbackState);
            }
        } else if (collider.isDeathCollider) {
            onAttackHit(9999, this.fallbackState);
            this.origin.y = 0.0f;
        } else {
            if (collider.dontPatrol) {
                isOnSlope = true;
            } else {
                isOnSlope = false;
            }
            // Pairs of (y intersection, slope angle)
            float[] intersections = collider.getXIntersectionsAtYWithAngles(this.position.x);

            // Keeps the pair whose y lies closest to the centre; only even indices hold y values.
            float minD = Math.abs(this.position.y - intersections[0]);
            int minIdx = 0;
            for (int i = 2; i < intersections.length; i += 2) {
                float currentD = Math.abs(this.position.y - intersections[i]);
                if (currentD < minD) {
                    minD = currentD;
                    minIdx = i;
                }
            }

            float signedAngle = intersections[minIdx + 1];
            float targetRotation;
            // An angle of exactly 90 is treated as flat ground.
            if (signedAngle == 90f) {
                targetRotation = 0f;
            }
            else {
                targetRotation = adjustAngle(signedAngle);
            }
            // Eases 40 percent of the way toward the slope each frame, so tilting takes several
            // frames.
            this.rotation = MathUtils.lerp(this.rotation, targetRotation, 0.4f);

            int idx = minIdx;
            // The extra 2 units put next frame's probe point 0.05 heights plus 2 units below the
            // surface, inside the collider.
            this.position.y = (float) Math.ceil(intersections[idx] - (this.scaledHeight / 2.0f)) + 2f;
            spawnLandDust();
            this.gravity = 0.5f;
            isCollidable = true;
            loadProperties(collider);
        }
    }

    public void spawnLandDust() {
        // Dust appears only for an airborne, inactive enemy, which is the state just before
        // landing.
        if (!isCollidable && !isActive) {
            PooledEffect.spawn(PooledEffect.dust, this.position.x, this.position.y + animator.getHeight() / 2, 1, this, false, 0.0f, 0.4f);
        }
    }

    // Mirrors the slope angle to match the facing direction and keeps it within 180 degrees of the current rotation
    protected float adjustAngle(float slopeAngle) {
        // Example: with the sprite facing right, facing -1, rotation -170 and slope 30, the gap is
        // 200, so the result is -330, which is only 160 degrees away.
        if (spriteFacesRight) {
            if (facingDirection == 1) {
                slopeAngle = -slopeAngle;
            }
            if (Math.abs(this.rotation - slopeAngle) > 180.0f) {
                slopeAngle -= 360.0f;
            }
        } else {
            if (facingDirection == -1) {
                slopeAngle = -slopeAngle;
            }
            if (Math.abs(this.rotation - slopeAngle) > 180.0f) {
                slopeAngle -= 360.0f;
            }
        }
        return slopeAngle;
    }

    @Override
    public void move(float dx, float dy, float dz) {
        super.move(dx, dy, dz);
        // The player moves only on frames in which carriesPlayer was set before the move.
        carryPlayer(dx, dy);
    }

    // Moves the player along by the same offset while it rides on this enemy
    private void carryPlayer(float dx, float dy) {
        if (carriesPlayer) {
            float newX = GameplayView.player.position.x + dx;
            float newY = GameplayView.player.position.y + dy + 1.0f;
            GameplayView.player.setPosition(newX, newY);
            // Cleared after each move, so whatever detects the rider must set it again every
            // frame.
            carriesPlayer = false;
        }
    }

    public void handleSideCollision() {
        // Probes ahead at 37.5 percent of the collider width plus the current horizontal speed.
        TerrainCollider collider = GameplayView.currentMap.getColliderAt(this.position.x + (this.facingDirection * ((collisionHandler.getWidth() * 0.75f) / 2f + this.origin.x)), this.position.y);
        if (collider == null) {
            // With nothing ahead, only a grounded, walking, patrolling enemy off a slope checks
            // for a ledge; any other enemy assumes ground.
            if (isCollidable && isFrozen && !isFlipped && this.canPatrol && !this.isOnSlope) {
                hasGroundAhead = hasGroundAhead();
            } else {
                hasGroundAhead = true;
            }
        } else if (collider.ignoreEnemy) {
            hasGroundAhead = hasGroundAhead();
        } else if (collider.isDeathCollider) {
            onAttackHit(9999, this.fallbackState);
            this.origin.y = 0.0f;
        } else {
            // Hits a wall: the centre is placed 0.55 widths back from the nearest wall
            // intersection, and the enemy is marked to turn around.
            if ((isFrozen || isFlipped) && !collider.ignoreEnemy) {
                float[] intersections = collider.getXIntersectionsAtY(position.y);

                int minIdx = 0;
                for (int j = 1; j < intersections.length; j++) {
                    if (Math.abs(position.x + (facingDirection * animator.getWidth()) / 2 + origin.x - intersections[minIdx]) > Math.abs(position.x + (facingDirection * animator.getWidth()) / 2 + origin.x - intersections[j])) {
                        minIdx = j;
                    }
                }
                this.position.x = intersections[minIdx] + (-this.facingDirection * (collisionHandler.getWidth() * 0.55f));
                hasGroundAhead = false;
            }
        }
    }

    public boolean hasGroundAhead() {
        boolean result = true;
        // Probes the leading bottom corner.
        TerrainCollider collider = GameplayView.currentMap.getColliderAt(this.position.x + (this.facingDirection * (collisionHandler.getWidth() * 0.5f)), this.position.y + (collisionHandler.getHeight() / 2.0f));
        // On a parent with typeId 302, 300 or 496 that has a collider, ground means lying inside
        // that parent's collider; a parent with typeId 496 always counts as ground.
        if (this.parent != null && (this.parent.typeId == 302 || this.parent.typeId == 300 || this.parent.typeId == 496) && ((CollidableObject)this.parent).collisionHandler != null) {
            result = ((CollidableObject)this.parent).collisionHandler.containsPoint(this.position.x + (this.facingDirection * (collisionHandler.getWidth() * 0.5f)), this.position.y + (collisionHandler.getHeight() / 2.0f)) || this.parent.typeId == 496;
        } else if (collider == null && GameplayView.currentMap.getColliderAt(this.position.x + (this.facingDirection * (collisionHandler.getWidth() * 0.5f)), this.position.y + collisionHandler.getHeight()) == null && GameplayView.currentMap.getColliderAt(this.position.x + (this.facingDirection * (collisionHandler.getWidth() * 0.5f)), this.position.y + (collisionHandler.getHeight() * 1.5f)) == null) {
            result = false;
        }
        return result;
    }

    public void handleSlopeBelow() {
        // Probes at the full half-width plus the current speed at the centre's height.
        TerrainCollider collider = GameplayView.currentMap.getColliderAt(this.position.x + (this.facingDirection * (collisionHandler.getWidth() / 2f + this.origin.x)), this.position.y);
        if (collider == null) {
            if (isCollidable && isFrozen && !isFlipped) {
                hasGroundAhead = hasGroundAhead();
            } else {
                hasGroundAhead = true;
            }
        } else {
            if (!collider.ignoreEnemy) {
                if ((isFrozen || isFlipped) && !collider.ignoreEnemy) {
                    // Pairs of (x intersection, signed slope angle)
                    float[] intersections = collider.getXIntersectionsAtYWithSignedAngles(this.position.y);
                    int minIdx = 0;
                    for (int j = 2; j < intersections.length; j += 2) {
                        if (Math.abs(this.position.x + (this.facingDirection * animator.getWidth()) / 2 + this.origin.x - intersections[minIdx]) > Math.abs(this.position.x + (this.facingDirection * animator.getWidth()) / 2 + this.origin.x - intersections[j])) {
                            minIdx = j;
                        }
                    }
                    // Multiplying by facing makes rising slopes negative in both directions. A
                    // value strictly between -60 and 0 is walkable; for example, facing 1 with -30
                    // passes, while 70 stops the enemy against a wall.
                    float slope = intersections[minIdx + 1] * facingDirection;
                    if (slope < 0 && slope > -60) {
                        hasGroundAhead = true;
                    } else {
                        this.position.x = intersections[minIdx] + (-this.facingDirection * (collisionHandler.getWidth() * 0.55f));
                        hasGroundAhead = false;
                    }
                }
            }
        }
    }

    public void faceTowardPlayer() {
        // When the player shares the same x, the enemy faces left.
        if (GameplayView.player.position.x > this.position.x) {
            this.facingDirection = 1;
            if (this.spriteFacesRight) {
                this.animator.spineAnimator.skeleton.setFlipX(false);
            } else {
                this.animator.spineAnimator.skeleton.setFlipX(true);
            }
        } else {
            this.facingDirection = -1;
            if (this.spriteFacesRight) {
                this.animator.spineAnimator.skeleton.setFlipX(true);
            } else {
                this.animator.spineAnimator.skeleton.setFlipX(false);
            }
        }
    }

    public void startStun() {
        // The flag is static, so this marks stun for every enemy.
        isStunned = true;
        SoundManager.playSound(Constants.stunSound.intValue());
        spawnStunEffect();
    }

    public void spawnStunEffect() {
        boolean flipX = (this.facingDirection == -1);
        // Removing the old effect first keeps at most one stun effect per enemy.
        removeStunEffect();
        stunEffect = PooledEffect.spawn(PooledEffect.runDust, new Vector32(this.position.x, this.position.y + (this.collisionHandler.getHeight() / 2.0f)), -1, this, false, 0.0f, 0.8f, flipX);
        // The effect is attached as a child so that it moves with the enemy.
        addChild(stunEffect);
    }


    public void removeStunEffect() {
        if (stunEffect != null) {
            removeChild(stunEffect);
            // Returned to its pool; the reference is nulled so that a second call does nothing.
            stunEffect.releaseToPool();
            stunEffect = null;
        }
    }

    public void endStun() {
        isStunned = false;
        // This also stops the stun sound and clears the shared flag for all enemies.
        SoundManager.stopSound(Constants.stunSound.intValue());
        removeStunEffect();
    }

    public void updatePatrol() {
        // Hides the shadow attachment every frame; skeletons without that slot throw, and the
        // exception is only logged.
        try {
            this.animator.spineAnimator.skeleton.setAttachment("shadow", null);
        } catch (Exception e) {
            Debug.logInfo("Shadow slot not found" + this.typeId);
        }

        if (this.stunRestartPending) {
            spawnStunEffect();
            stunRestartPending = false;
        }

        if (!hasGroundAhead) {
            // A walking enemy turns at walls and ledges and counts the turns; the third turn
            // before resetTurnCount kills it.
            if (!isOwned) {
                SoundManager.playSound(Constants.turnAroundSound.intValue());
                this.facingDirection = -this.facingDirection;
                spawnStunEffect();
                this.turnCount++;
                PooledEffect.spawn(PooledEffect.impact, this.position.x - ((this.facingDirection * collisionHandler.getWidth()) / 2.0f), this.position.y, 1, this, false, this.facingDirection == 1 ? 90.0f : 270.0f, 0.4f);
                if (this.turnCount >= 3) {
                    SoundManager.playSound(Constants.enemyHitSound.intValue());
                    die(this.deathState);
                    endStun();
                }
            }
            else{
                // An encased enemy that hits a wall or ledge breaks out. typeId 207 revives
                // instead of being removed.
                SoundManager.playSound(Constants.iceCubeBreakSound.intValue());
                PooledEffect.spawn(PooledEffect.iceCubeBreak, this.position.x, this.position.y, 1, this, false, 0.0f, 2.0f);
                if (this.typeId == 207) {
                    revive();
                    return;
                }
                markedForRemoval = true;
            }
        }

        if (this.jointBone != null) {
            this.jointBone.setY(0f);
            this.jointBone.setX(0f);
            this.jointBone.setRotation(0f);
        }


        isFrozen = false;

        // When the hit cooldown ends, the enemy can be locked again.
        if (hitCooldownTimer.tick()) {
            hitCooldownTimer.stop();
            locked = true;
        }

        if (isCollidable && !isOwned) {
            // typeId 204 and 229 play a landing bounce while falling with horizontal speed.
            if ((this.typeId == 229 || this.typeId == 204) && this.origin.y > 0.0f && Math.abs(this.origin.x) > 0.0f) {
                if (this.typeId == 204) {
                    this.animator.setAnimation(Constants.landBounceState, false, -1);
                } else {
                    this.animator.setAnimation(Constants.landBounceStateAlt, false, -1);
                }
            }
            // Grounded vertical velocity reverses and is damped, for example 6 becomes -4.
            origin.y = origin.y / -1.5f;
        }

        if (!isCollidable && !isOwned) {
            if (origin.y != 0.0f) {
                if (pivotBone != null) {
                    // Airborne thrown enemies spin their pivot bone 5 degrees per frame against
                    // their horizontal direction.
                    this.pivotBone.setRotation(this.pivotBone.getRotation() - 5 * Math.signum(this.origin.x));
                }
            }
        }

        // Eases 10 percent toward knockbackSpeed each frame, for example 2 toward 0 becomes 1.8.
        this.origin.x = MathUtils.lerp(this.origin.x, this.knockbackSpeed, 0.1f);
        this.position.x += this.facingDirection * this.origin.x;

        // The wall and slope check runs after the step so that overlap is corrected in the same
        // frame.
        handleSlopeBelow();
        updateSpriteFlipByDirection();

        if (isFlipped) {
            despawnIfBelowScreen();
        }
    }

    protected void despawnIfBelowScreen() {
        // Removed once the centre is 720 units below the render offset.
        if (this.position.y > GameplayView.currentMap.renderOffset.y + 720.0f) {
            markedForRemoval = true;
        }
    }

    protected void despawnIfAboveScreen() {
        // Removed once the centre is a full height above the render offset.
        if (this.position.y < GameplayView.currentMap.renderOffset.y - this.animator.getHeight()) {
            markedForRemoval = true;
        }
    }

    public void updateDeadBody() {
        // Only dead enemies (health at or below zero) spin 3 degrees per frame and fall.
        if (this.type <= 0) {
            this.rotation += 3.0f;
            this.gravity = 0.5f;
            despawnIfBelowScreen();
        }
    }

    public void clearAttachment() {
        this.attachedFromAbove = false;
        this.attachedFromSide = false;
    }

    public float updateSpeedMultiplier() {
        float multiplier = 1.0f;
        // Modes 0 and 1 give 1. Mode 2 gives 1 and selects enemies within 300 units, since 90000
        // is 300 squared. Any other mode keeps the current multiplier.
        if (Player.playerMode != 0 && Player.playerMode != 1) {
            // Destroyed enemies are not selected unless their typeId is 233.
            if (Player.playerMode == 2 && (!this.isDestroyed || this.typeId == 233)) {
                float dx = Math.abs(this.position.x - GameplayView.player.position.x);
                float dy = Math.abs(this.position.y - GameplayView.player.position.y);
                if ((dx * dx) + (dy * dy) < 90000.0f) {
                    isSelected = true;
                    this.locked = false;
                    if (activeEnemies == null) {
                        activeEnemies = new GenericList<>();
                    }
                    if (!activeEnemies.contains(this)) {
                        activeEnemies.add(this);
                    }
                }
            } else {
                multiplier = this.speedMultiplier;
            }
        }
        return multiplier;
    }

    public void moveForward(int speedOffset) {
        // Turns around before stepping, so the step is taken in the new direction.
        if (this.hasGroundAhead) {
            position.x += this.facingDirection * this.origin.x * this.speedMultiplier;
        } else {
            this.facingDirection = -this.facingDirection;
            position.x += this.facingDirection * this.origin.x * this.speedMultiplier;
        }
    }


    protected void die(int deathAnim) {
        // Ignored while the death animation is already playing.
        if (this.animator.currentAnimation == this.deathState) {
            return;
        }
        // Only the real death id clears health and all state flags, drops the shadow and detaches
        // the enemy; other ids just play their animation.
        if (deathAnim == this.deathState) {
            if (this.isFlipped) {
                endStun();
            }
            type = -1;
            isFrozen = false;
            isDead = false;
            isFlipped = false;
            isOwned = false;
            isCollidable = false;
            shadowEffect = null;
            SoundManager.playSound(Constants.enemyDeathSound.intValue());
            removeFromParent();
        }
        if (this.typeId != 207) {
            // Enemies other than typeId 207 pop upward by 10 and become airborne.
            this.origin.y = -10f;
            isCollidable = false;
        }

        this.animator.setAnimation(deathAnim, true, 1);
    }

    protected void enterStunState(int stunAnim) {
        // Sends the enemy behind others. With a pivot bone it flips 180 degrees and animates at
        // half speed; otherwise the animation stays frozen.
        this.layer = -200;
        if (this.pivotBone != null) {
            this.pivotBone.setRotation(180f);
            this.animator.spineAnimator.setTimeScale(0.5f);
            this.animator.setAnimation(stunAnim, false, -1);
        } else {
            this.animator.setAnimation(stunAnim, true, 1);
            this.animator.spineAnimator.setTimeScale(0f);
        }

        this.origin.y = 0f;
        // The recover timer later restores the enemy through update.
        this.recoverTimer.start();
        addToEnemyList();
        isDead = true;
    }

    public Vector32 calculateArc(float t, float v0, float alpha, float offset, Vector32 basePos) {
        Vector32 point = new Vector32();
        // Swings like a pendulum: theta oscillates by ±offset degrees around alpha. The point sits
        // v0 units from basePos, so at t = 0 it is basePos + v0 × (cos alpha, sin alpha).
        float theta = (float) (offset * Math.sin((float) Math.sqrt(9.8 / v0) * t));
        point.x = basePos.x + (float) (v0 * Math.cos(Math.toRadians(alpha + theta)));
        point.y = (float) (v0 * Math.sin(Math.toRadians(theta + alpha))) + basePos.y;
        return point;
    }

    @Override
    public void setVelocity(float vx, float vy, float speedScale) {
        // speedScale is not forwarded as a scale; it is truncated to the new facing below.
        super.setVelocity(vx, vy, 1.0f);
        this.hasCollision = false;
        // A thrown enemy starts 1.1 times faster than the player and rising slightly, flipped, and
        // with a hit cooldown running.
        this.knockbackSpeed = Player.playerSpeed * 1.1f;
        origin.y = -1.0f;
        this.isFlipped = true;
        this.isDead = false;
        isActive = false;
        this.facingDirection = (int) speedScale;
        this.hitCooldownTimer.start();
        // Encased enemies keep their frozen animation and layer offsets.
        if (!this.isOwned) {
            this.animator.spineAnimator.setTimeScale(1.0f);
            onBeginMovement();
            maxY2 = 0;
            layer = 0;
        }
    }

    public void followPath() {
        // The path returns the new direction; angle serves as speed, and speedMultiplier scales
        // the step.
        this.origin = this.path.update(this.position, this.origin, this.angle);
        position.x += this.angle * this.origin.x * this.speedMultiplier;
        position.y += this.angle * this.origin.y * this.speedMultiplier;
        if (this.path.rotateWhileFollowing) {
            rotateTowardVelocity();
        } else {
            updateSpriteFlip(this.spriteFacesRight);
        }
    }

    public void attachToPlayer() {
        Player player = GameplayView.player;
        clearAttachment();

        // The enemy attaches from above when the player has no horizontal speed, and from the side
        // otherwise.
        if (player.origin.x == 0.0f) {
            this.attachedFromAbove = true;
        } else {
            this.attachedFromSide = true;
        }
        SpineAnimator.setFlipX(rootBone, player.animator.spineAnimator.skeleton.getFlipX());
        this.origin.x = player.origin.x;
        this.position.x = player.position.x;
        this.facingDirection = Player.facingDirection;
        this.isAttached = true;
    }

    public void detachFromPlayer(int animId) {
        this.isAttached = false;
        clearAttachment();
        this.animator.setAnimation(animId, false, -1);
    }

    public void alertPlayer() {
        // Reacts only when the player is frozen and its input is not locked.
        if (GameplayView.player.isFrozen && !Player.inputLocked) {
            GameplayView.player.triggerHitReaction(this);
        }
    }

    void loadProperties3(ObjectCache<String, String> props) {
        this.properties = props;

        if (props.containsKey("HP")){
            // All numeric properties throw NumberFormatException on malformed text.
            type = Integer.parseInt(props.get("HP"));
            this.maxHealth = type;
        }
        if(props.containsKey("damage")) {
            priority =  Integer.parseInt(props.get("damage"));
        }
        if (props.containsKey("movementSpeed")) {
            // The sign sets the facing and the magnitude sets the speed, for example -3 gives
            // facing -1 and speed 3.
            angle = Float.parseFloat(props.get("movementSpeed"));
            if (angle >= 0) {
                this.facingDirection = 1;
            } else {
                this.facingDirection = -1;
            }
            angle = Math.abs(angle);
            baseSpeed = angle;
            origin.x = this.angle;
        }
        if (props.containsKey("scale")) {
            // Both scale keys set the collider scale, and the one read later wins; each triggers a
            // size re-measure.
            this.scaleX2 = Float.parseFloat(props.get("scale"));
            this.collisionHandler.bounds.setScale(this.scaleX2);
            updateSize();
        }
        if(props.containsKey("scaleCollider")) {
            this.scaleY2 = Float.parseFloat(props.get("scaleCollider"));
            this.collisionHandler.bounds.setScale(this.scaleY2);
            updateSize();
        }
        if (props.containsKey("startPoint")) {
            this.startPoint = Integer.parseInt(props.get("startPoint"));
        }
        // Only the presence of the key matters, not its value.
        if(props.containsKey("dontPatrol")) {
            canPatrol = false;
        }
        if(props.containsKey("Scale1")) {
            // Only the sign is used, to set the facing.
            float val = Float.parseFloat(props.get("Scale1"));
            if(val >= 0) {
                this.facingDirection = 1;
            } else {
                this.facingDirection = -1;
            }
        }
        if(props.containsKey("collisionReduction")) {
            this.friction = Float.parseFloat(props.get("collisionReduction"));
        }
        if(props.containsKey("gravity")) {
            // Also updates defaultGravity so that resets keep the custom value.
            defaultGravity = gravity =Float.parseFloat(props.get("gravity"));
        }

        if(props.containsKey("ignoreLava")) {
            this.isLocked = true;
        }
    }

    public void setDyingState(boolean state) {
        // true encases the enemy and makes it rise; false encases it in place and starts the death
        // timer.
        if (state) {
            isVisible = true;
            this.origin.y = 2.0f;

            float maxScale = Math.max(deathScaleX, deathScaleY);

            // typeId 233 plays a special jump once instead, and must be a Boss for the cast.
            if (typeId == 233&& !hasTriggeredSpecial) {
                this.animator.setAnimation(Constants.lavitateJumpOverState, false, 1);
                hasTriggeredSpecial = true;
                ((Boss) this).disposing = true;
            } else {
                if (collisionHandler != null && collisionHandler.bounds != null) {
                    // The collider becomes 0.7 of the encased size, for example maxScale 1.2 gives
                    // 35 × 1.2 × 0.7 = 29.4.
                    collisionHandler.bounds.setWidth(referenceSize * maxScale * 0.7f);
                    collisionHandler.bounds.setHeight(maxScale * referenceSize * 0.7f);
                }

                playDeathAnimation();
                isFrozen = false;
                locked = false;

                try {
                    animator.spineAnimator.setTimeScale(0.0f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isOwned = true;
            }
        } else {
            addToEnemyList();
            if (typeId== 233&& !hasTriggeredSpecial) {
                animator.setAnimation(Constants.lavitateJumpOverState, false, 1);
                hasTriggeredSpecial = true;
            } else {

                if (this.collisionHandler.bounds != null) {
                    // layer / 100 is integer division, so layer 0 keeps 56 × sizeFactorX (twice
                    // the scaled width), and layer -200 triples it.
                    float val = ((referenceWidth * sizeFactorX * (1.0f)) * (1-(this.layer/100)));
                    this.collisionHandler.bounds.setWidth(val);
                    this.collisionHandler.bounds.setHeight(referenceHeight * sizeFactorY * 0.6f);
                }

                animator.spineAnimator.skeleton.getColor().a = 0.5f;
                playIdleAnimation();
                animator.spineAnimator.setTimeScale(0.0f);
                isOwned = true;
                animator2.spineAnimator.skeleton.setX(this.position.x);
                animator2.spineAnimator.skeleton.setY(this.position.y);

                this.isDead = true;
                this.isFrozen = false;
                deathTimer.start();
            }
        }
    }

    protected void rotateTowardVelocity() {
        // atan of the absolute ratio gives 0 to 90 degrees, and the checks below mirror it into
        // 270 to 360 by direction. A zero horizontal speed with nonzero vertical speed gives 90.
        currentAngle = (float) Math.toDegrees((float) Math.atan(Math.abs(this.origin.y / this.origin.x)));
        if (this.origin.y > 0.0f && this.spriteFacesRight) {
            currentAngle = 360 - currentAngle;
        }
        if (this.origin.y < 0.0f && !this.spriteFacesRight) {
            currentAngle = 360 - currentAngle;
        }
        // Unwraps by 360 so that the lerp takes the short way round.
        if (Math.abs(this.rotation - currentAngle) > 180) {
            currentAngle = currentAngle - 360;
        }
        this.rotation = MathUtils.lerp(this.rotation, currentAngle, 0.1f);
    }

    void updateSpriteFlip(boolean isNormalOrientation) {
        if (isNormalOrientation) {
            // The flip follows the sign of the horizontal velocity rather than facingDirection.
            this.animator.spineAnimator.skeleton.setFlipX(this.origin.x < 0.0f);
        } else {
            this.animator.spineAnimator.skeleton.setFlipX(this.origin.x > 0.0f);
        }
    }

    void updateSpriteFlipByDirection() {
        if (spriteFacesRight) {
            // Zero facing counts as the unflipped direction.
            this.animator.spineAnimator.skeleton.setFlipX(this.facingDirection >= 0 ? false : true);
        } else {
            this.animator.spineAnimator.skeleton.setFlipX(this.facingDirection <= 0 ? false : true);
        }
    }

    boolean isNearPlayer(float range) {
        // range limits only the horizontal distance; the vertical limit is fixed at 150.
        return Math.abs(GameplayView.player.position.x - this.position.x) < range && Math.abs(GameplayView.player.position.y - this.position.y) < 150.0f;
    }

    @Override
    public boolean isInteractable(ScaledRect screenBounds) {
        // && binds tighter than ||, so the screen overlap test is one group, and either flipped
        // flag alone makes the enemy interactable.
        return flipped || minX < screenBounds.getLeft() + screenBounds.getScaledWidth() && maxX > screenBounds.getLeft() && minY < screenBounds.getTop() && maxY > screenBounds.getBottom() || isFlipped;
    }

    boolean recoverFromHit() {
        boolean wasRecovering = true;
        // Only a thrown enemy lands into the stunned state; the return value tells the caller
        // whether that happened.
        if (this.isFlipped) {
            this.isFlipped = false;
            endStun();
            this.isDead = true;
            this.knockbackSpeed = 0.0f;
            origin.x = 0.0f;
            origin.y = 0.0f;
            this.turnCount = 0;
            layer = -200;
            if (this.pivotBone == null && this.typeId != 240) {
                this.animator.spineAnimator.setTimeScale(0.0f);
            }
            this.recoverTimer.start();
            addToEnemyList();
        } else {
            wasRecovering = false;
        }
        return wasRecovering;
    }

    public void moveAlongPath() {
        boolean offRoad = isOffPath();
        if (offRoad) {
            // Probe point one step ahead plus half the size in the direction of motion.
            float checkX = this.position.x + this.origin.x * this.angle + Math.signum(this.origin.x) * this.scaledWidth / 2;
            float checkY = this.position.y + this.origin.y * this.angle + Math.signum(this.origin.y) * this.scaledHeight / 2;
            int i = 0;
            // Finds the first path edge, wrapping from the last vertex to the first, that the step
            // from the centre to the probe crosses.
            for (i = 0; i < path.path.length; i++) {
                if (MathUtils.segmentsIntersect(this.position.x, this.position.y, checkX, checkY, path.path[i][0], path.path[i][1], path.path[(i + 1) % path.path.length][0], path.path[(i + 1) % path.path.length][1])) {
                    break;
                }
            }
            if (i < path.path.length) {
                // Slope of the edge's normal. A horizontal edge gives an infinite value, which
                // leaves baseAngle at 0.
                float normalSlope = -1 / ((path.path[i][1] - path.path[(i + 1) % path.path.length][1]) / (path.path[i][0] - path.path[(i + 1) % path.path.length][0]));
                float baseAngle = 0.0f;
                if (!Float.isInfinite(normalSlope)) {
                    float signOfSlope = Math.signum(normalSlope);
                    baseAngle = MathUtils.slopeAngle(Math.abs(normalSlope)) * signOfSlope;
                }
                // Reflects the heading about the normal, plus a jitter of 10 minus
                // PlatformService.randomInt(20). With baseAngle 0 and heading 30, the new heading
                // is -30 plus the jitter.
                targetAngle = (baseAngle * 2) - this.currentAngle + (10 - PlatformService.randomInt(20));
                this.origin.x = MathUtils.cos(targetAngle);
                this.origin.y = MathUtils.sin(targetAngle);
                this.position.x += this.angle * this.origin.x;
                this.position.y += this.angle * this.origin.y;
                this.currentAngle = targetAngle;
            } else {
                switch (0) {
                    case 0:
                        // With no crossed edge found, both velocity components reverse.
                        this.origin.x = -this.origin.x;
                        this.origin.y = -this.origin.y;
                        break;
                    case 1:
                        this.origin.y = -this.origin.y;
                        break;
                    case 2:
                        this.origin.x = -this.origin.x;
                        break;
                }
                this.position.x += this.angle * this.origin.x;
                this.position.y += this.angle * this.origin.y;
            }
        } else {
            this.position.x += this.angle * this.origin.x;
            this.position.y += this.angle * this.origin.y;
        }
        rotateTowardVelocity();
        updateSpriteFlip(this.spriteFacesRight);
    }

    public boolean isOffPath() {
        // True when the next step's point lies outside the path polygon.
        return !MathUtils.isInsidePolygon((this.position.x + this.origin.x * this.angle), (this.position.y + this.origin.y * this.angle), this.path.path, true);
    }

    public void resetTurnCount() {
        this.turnCount = 0;
    }

    public void revive() {
        // Breaking free while active also alerts the player.
        if (isActive) {
            alertPlayer();
        }
        deathTimer.stop();
        SoundManager.playSound(Constants.iceCubeBreakSound.intValue());
        // The turn count is reset only if the enemy was still recovering.
        if (recoverTimer.isActive()) {
            resetTurnCount();
        }
        recoverTimer.stop();
        hasCollision = false;
        removeFromEnemyList();
        this.animator.spineAnimator.setTimeScale(1.0f);
        isOwned = false;
        isDead = false;
        isFlipped = false;
        this.animator.spineAnimator.skeleton.getColor().a = 1.0f;
        // Velocity restarts at the movement speed on both axes.
        origin = new Vector32(angle, angle);
        layer = 0;
        maxY2 = 0;
        collisionHandler.update();
        locked = true;
        isFrozen = true;
        removeStunEffect();
        PooledEffect.spawn(PooledEffect.iceCubeBreak, this.position.x, this.position.y, 1, this, false, 0.0f, 2.0f);
    }

    public static void clearActiveEnemies() {
        // Each selected enemy is released before the list is dropped.
        if (activeEnemies != null) {
            for (int i = 0; i < activeEnemies.size(); i++) {
                if (activeEnemies.get(i) != null) {
                    activeEnemies.get(i).release();
                }
            }
            activeEnemies.clear();
        }
        activeEnemies = null;
    }


    @Override
    public void release() {

        // The guard turns nested release calls made during teardown into no-ops.
        if (isDisposing) {
            return;
        }
        isDisposing = true;
        rootBone = null;
        pivotBone = null;
        jointBone = null;
        if (spawnPosition != null) {
            spawnPosition.refresh();
        }
        spawnPosition = null;
        if (convertedEnemy != null) {
            convertedEnemy.release();
        }
        convertedEnemy = null;
        // Each timer gets a final update before it is dropped. Methods that use these fields must
        // not run after release.
        if (hitFlashTimer != null) {
            hitFlashTimer.update();
        }
        hitFlashTimer = null;
        if (recoverTimer != null) {
            recoverTimer.update();
        }
        recoverTimer = null;
        if (deathTimer != null) {
            deathTimer.update();
        }
        deathTimer = null;
        animator2 = null;
        if (shadowEffect != null) {
            shadowEffect.dispose();
        }
        shadowEffect = null;
        if (stunEffect != null) {
            stunEffect.release();
        }
        stunEffect = null;

        if (knockbackTimer != null)
            knockbackTimer.update();
        knockbackTimer = null;

        super.release();
        isDisposing = false;
    }

    public static void resetStaticState() {
        // Restores the statics that are shared across enemies, for example between levels.
        isTimeStopped = false;
        isStunned = false;
        knockbackDistance = 40;
    }

    public void startKnockback(boolean immediateEffect) {
        // Fires at most once until the knockback timer ends.
        if (immediateEffect && !isKnockedBack) {
            SoundManager.playSound(Constants.enemyHitSound.intValue());
            isKnockedBack = true;
            knockbackTimer.start();
            // The static distance is mirrored by the player's facing direction for this effect
            // only, so its sign does not carry over to later calls.
            int offsetX = knockbackDistance * Player.facingDirection;
            // The effect is spawned 40 units ahead of this enemy in the player's facing direction
            // and owned by the player.
            PooledEffect.spawn(PooledEffect.jumpOverCrusherSmack, position.x + offsetX, position.y, 1, GameplayView.player, false, 0.0f, 1.2f);
        }
    }

    public void tintNonEyeSlots() {
        String[] exclusions = getExcludedSlots();
        Array slots = animator.spineAnimator.skeleton.getSlots();
        int count = slots.size;
        int index = 0;
        // Every slot whose name is not in the exclusion list gets the inherited tint colour.
        while (index < count) {
            Slot slot = (Slot) slots.get(index);
            String slotName = slot.getData().getName();
            boolean changeColor = true;
            int i = 0;
            while (true) {
                if (i >= exclusions.length) {
                    break;
                }
                if (slotName.equals(exclusions[i])) {
                    changeColor = false;
                    break;
                }
                i++;
            }
            if (changeColor) {
                slot.getColor().set(tint);
            }
            index++;
        }
    }

    protected String[] getExcludedSlots() {
        // Subclasses override this to protect other slots from tinting.
        return new String[]{"eyeSS"};
    }

    public static void setRollImmunity(boolean p_status) {
        Player.immunityFromRoll = p_status;
        // Persisted as the text "true" or "false" under a fixed key.
        GameStorage.write("IMMUNITY_FROM_ROLL_ENEMY", "" + p_status);
    }

    public static void loadRollImmunity() {
        // Falls back to the configured default when nothing has been stored.
        Player.immunityFromRoll = Boolean.parseBoolean(GameStorage.read("IMMUNITY_FROM_ROLL_ENEMY", "" + Constants.defaultRollImmunity));
    }
}
