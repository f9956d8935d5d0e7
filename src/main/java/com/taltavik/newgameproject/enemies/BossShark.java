/*
 * Runs a shark boss as a state machine over Mode. Each frame update() runs the handler for the
 * current mode, refreshes the health bar, then advances the flash tint, skeleton flip, animation,
 * aim bone and collider. Most transitions come from Spine animation events in onAnimEvent and
 * onAnimEventData. Others come from timers, distance checks, hits and collisions, and all of them
 * go through enterMode and exitMode. Health is kept in type: when it reaches zero the boss goes
 * through HURT and DIE into BABY, which reports the defeat to the player.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.DrawOrder;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector22;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.ShuffleBag;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.hud.BossHealthBar;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class BossShark extends EnemyBase {
    /**
     * EMPTY is a resting mode: update() turns it into IDLE on the next frame, and updateMode has
     * no case for it.
     */
    public enum Mode {
        EMPTY, STUNNED, HURT, DIE, SPAWN_SWORDFISH, SUCK, START_BODY_ATTACK, BODY_ATTACK, IDLE, BABY
    }

    // internal state
    private ShuffleBag<Mode> modeSequence;
    /**
     * Each enterX method sets this itself; updateMode and exitMode dispatch on it.
     */
    private Mode currentMode;
    private float spawnX, spawnY;
    /**
     * Kept so that logState can run initialize again with the same properties.
     */
    private ObjectCache<String, String> entityProps;
    private int facing = 1;
    private boolean initialized;
    /**
     * Makes updateSequence swap in the suck bag only once; initIdleSequence clears it again.
     */
    private boolean sequenceExtended;
    private TintEffect hitFlash;
    /**
     * Speed for the idle drift. setIdleY resets it to 1 and updateIdleMovement eases it toward 2.
     */
    private float moveSpeed = 1; // movement speed for current state
    private boolean isFreezed;
    /**
     * -1 means no body attack pattern is chosen yet. Per the branch comments, 1 is right, 2 left,
     * 3 top and 4 bottom.
     */
    private int attackPattern = -1;
    /**
     * Counts body attack charges; exitBodyAttack ends the attack cycle after the fourth.
     */
    private int attackCount = 0;
    ScaledRect bounds = new ScaledRect();
    /**
     * Aligned to the camera each frame by updateHud until the boss first collides with it, which
     * creates the health bar.
     */
    private ScaledRect arenaRect = new ScaledRect();
    /**
     * Set while release runs so that a nested call does nothing.
     */
    boolean disposing = false;

    // spine vars
    private Bone aimBone;
    /**
     * Each of these bones fires one projectile per shoot event.
     */
    private Bone[] spikeBones;
    /**
     * Looked up by the same bone name as the first spike bone; both the suck effect and the pull
     * origin are placed at it.
     */
    private Bone mouthBone;
    /**
     * These four statics are shared by every instance; resetStats restores them.
     */
    private static float swayAmplitudeX = 15; // x range of aim bone displacement
    private static float swayAmplitudeY = 10; // y range of aim bone displacement
    private static float boneOffsetX = 12; // relative to boss
    private static float boneOffsetY = -10; // relative to boss

    // stunned state
    private FrameTimer stunTimer; // counts down to recovery
    /**
     * -1 means no stun is being resumed. onHurt records the stunned animation time here so that
     * enterStunned can resume at the same point instead of restarting the stun timer.
     */
    private float savedAnimTime = -1;

    // die state
    private FrameTimer babyTimer = new FrameTimer(1);
    /**
     * Rebuilt on every draw while the eye marker is shown.
     */
    private Vector32 effectPosition;
    private boolean showEyeEffect;

    // suck state
    private Vector32 targetPosition;
    /**
     * suckOrigin and suckTarget are scratch vectors reused by pullTowardBoss; handleCollision also
     * reads suckOrigin as the last mouth position.
     */
    private Vector22 suckOrigin;
    private Vector22 suckTarget;
    /**
     * Targets spawned during a suck. They leave the list as they reach the mouth, and an empty
     * list after spawning ends the suck.
     */
    private GenericList<Boss> suckedObjects;
    private PooledEffect suckEffect;
    /**
     * Started when the sucking loop begins; when it fires, spawnSuckTargets runs once.
     */
    private FrameTimer spawnTimer;

    // idle state
    private FrameTimer idleTimer;

    /**
     * Standard init constructor
     *
     * @param x
     * @param y
     * @param entityProps
     */
    public BossShark(float x, float y, ObjectCache<String, String> entityProps) {
        super(50, 1, Constants.dieAlt39State, Constants.hurt2AltState, Constants.hurt2AltState);
        this.spawnX = x;
        this.spawnY = y;
        this.entityProps = entityProps;
        // Construction goes through initialize so that logState can reset the boss along the same
        // path.
        initialize(x, y, entityProps);
    }

    /**
     * Initializes all state parameters.
     *
     * @param x
     * @param y
     * @param entityProps
     */
    private void initialize(final float x, final float y, final ObjectCache<String, String> entityProps) {
        // Clears the fields that initialize reassigns, and sets currentMode to EMPTY so the first
        // update enters IDLE.
        resetFields();
        typeId = 400;

        // type doubles as the boss health. When the level is ready it grows by 20 for every six
        // steps of sequenceProgress, using integer division: progress 13 gives 13 / 6 = 2, so
        // health is 90. maxHealth is set only in this branch and is the divisor for the health bar
        // scale.
        this.type = 50;
        if (LevelInfo.levelReady) {
            this.type = 50 + (LevelInfo.sequenceProgress / 6) * 20;
            this.maxHealth = this.type;
        }

        this.entityProps = entityProps;
        this.attackPattern = -1;
        isFreezed = true;
        isActive = false;
        // origin serves as the per-frame velocity: moveTowards writes it and applyVelocity adds it
        // to position.
        origin = new Vector32();
        position = new Vector32(x, y);
        targetPosition = new Vector32();
        hitFlash = new TintEffect();
        suckOrigin = new Vector22();
        suckTarget = new Vector22();
        SoundManager.loadSharkBossSounds();

        // Must run before the collider is built, because the collider reads the skeleton this
        // creates.
        initAnimation();

        suckedObjects = new GenericList<Boss>();

        initIdleSequence();
        animation = this;

        collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);

        // These timers are recreated on every initialize, so a reset starts them fresh.
        stunTimer = new FrameTimer(8);
        spawnTimer = new FrameTimer(5);
        idleTimer = new FrameTimer(5);
        showEyeEffect = false;
    }

    /**
     * Nullifies all references to objects that expected to change/recreate on reset
     */
    private void resetFields() {
        modeSequence = null;
        currentMode = Mode.EMPTY;
        sequenceExtended = false;
        suckOrigin = null;
        suckTarget = null;
        spawnTimer = null;
        suckedObjects = null;
    }

    /**
     * Initializes the default, repeating behavior sequence of the boss.
     */
    private void initIdleSequence() {
        sequenceExtended = false;
        // next() draws from these two modes; updateSequence later replaces the bag with
        // initSuckSequence.
        modeSequence = new ShuffleBag<Mode>(new Mode[]{Mode.SPAWN_SWORDFISH, Mode.START_BODY_ATTACK});
    }

    private void initSuckSequence() {
        // Same as the idle bag, plus SUCK.
        modeSequence = new ShuffleBag<Mode>(new Mode[]{Mode.SPAWN_SWORDFISH, Mode.SUCK, Mode.START_BODY_ATTACK});
    }

    /**
     * Initialize entity-specific animation parameters and objects.
     */
    private void initAnimation() {
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.sharkAtlas, GameAssets.sharkSkeleton));
        animator.setAnimation(Constants.idleState, true, -1);

        aimBone = animator.spineAnimator.skeleton.findBone("bone18");
        spikeBones = animator.spineAnimator.findBones(new String[]{"bone25", "bone26", "bone27"});
        mouthBone = animator.spineAnimator.skeleton.findBone("bone25");
    }

    /**
     * Like update(); typically used for state related changes. For example,
     * a change in the animation state, or some variable related to an animation.
     *
     * @param id
     */
    @Override
    public void onAnimEvent(int id) {
        // Per the inline comment, this id arrives when an animation completes. When the hurt
        // animation ends during DIE, the death animation plays (enterDie starts DIE with the hurt
        // animation). Otherwise exitHurt chooses between DIE and STUNNED.
        if (id == Constants.hurt2AltState) // Animation has completed, apply normal exit from current animation
        {
            if (currentMode == Mode.DIE) {
                animator.setAnimation(Constants.dieAlt39State, false, 1);
                MusicManager.stopMusic();
            } else {
                exitHurt();
            }
        } else if (id == Constants.suckingStartState) {
            // The sucking effect is spawned at the mouth, turned 180 degrees when facing left. The
            // loop animation then starts, and spawnTimer starts counting down to the targets.
            suckEffect = PooledEffect.spawn(PooledEffect.sharkSucking, position.x + mouthBone.getWorldX(), position.y + mouthBone.getWorldY(), -1, this, false, facing == 1 ? 0.0f : 180.0f, 5f);
            animator.setAnimation(Constants.suckingState, false, -1);
            SoundManager.playSound(Constants.sharkWaterSuckSound.intValue());
            spawnTimer.start();
        } else if (id == Constants.movingStartState) {
            // The wind-up gives way to the fast movement animation; updateBodyAttack waits for
            // that animation before ending the charge.
            animator.setAnimation(Constants.moveFastState, false, -1);
        } else if (id == Constants.shootAltState) {
            // The end of the shooting animation sends the boss back to IDLE.
            enterMode(Mode.IDLE);
        } else if (id == Constants.swallowState) {
            // The swallow animation leads into the looping stunned pose, which onHurt checks for
            // double damage.
            animator.setAnimation(Constants.stunnedState, true, -1);
        } else if (id == Constants.comingBackState) {
            // The end of the recovery animation clears the stun and rests in EMPTY, which update
            // turns into IDLE.
            doNothing();
        } else // animation done
        {
            // The end of the death animation leads through exitDie into BABY.
            if (animator.currentAnimation == Constants.dieAlt39State) {
                exitMode(Mode.DIE);
            }
        }

        // enterBaby starts this animation without looping; any later event restarts it with
        // looping on.
        if (animator.currentAnimation == Constants.dieLoopAlt4State) {
            animator.setAnimation(Constants.dieLoopAlt4State, true, -1);
        }
    }

    /**
     * Parameters included in animation events are fired here.
     *
     * @param intValue
     * @param floatValue
     * @param stringValue
     */
    @Override
    public void onAnimEventData(int intValue, float floatValue, String stringValue) {
        // Each shoot event fires one projectile from every spike bone.
        if (animator.currentAnimation == Constants.shootAltState) {
            SoundManager.playSound(Constants.sharkShootBubbleSound.intValue());
            for (int i = 0; i < spikeBones.length; i++) {
                spawnProjectile(spikeBones[i]);
            }
        } else if (animator.currentAnimation == Constants.movingStartState) {
            // An event whose int value is 100 only plays the bite sound. Any other value starts
            // the charge itself.
            if (intValue == 100) {
                SoundManager.playSound(Constants.sharkBiteSound.intValue());
            } else {
                // Sets velocity 15 toward the far edge. Before this, enterBodyAttack's target is
                // the current position, so the boss holds still during the wind-up.
                setTargetForCharge(); // charge in the direction of target position
                Debug.logInfo("--event move_start mode: --" + currentMode);
                Debug.logInfo("setTargetPositionForBodyAttackCharge: " + targetPosition);

                if (attackPattern == 3) {
                } else if (attackPattern == 4) {
                }
                moveTowards(targetPosition, 15);
            }
        } else if (animator.currentAnimation == Constants.moveFastState) {
            SoundManager.playSound(Constants.sharkBiteSound.intValue());
        } else if (animator.currentAnimation == Constants.dieAlt39State) {
            // Only an event with int value 55 plays this sound during the death animation.
            if (intValue == 55) {
                SoundManager.playSound(Constants.bossConvertingSound.intValue());
            }
        }
    }

    /**
     * Spawns a projectile at the bone's position and angle and adds it to the map's entity lists.
     *
     * @param bone
     */
    private void spawnProjectile(Bone bone) {
        // Bone world coordinates are treated as offsets from the boss, so adding position gives
        // map coordinates.
        float x = bone.getWorldX() + position.x;
        float y = bone.getWorldY() + position.y;
        // The bone angle is combined with the body rotation so that projectiles follow the tilted
        // body.
        float angle = bone.getRotation() + rotation; // get the angle of the projectile
        ThrownProjectileEnemy enemy = new ThrownProjectileEnemy(x, y, angle, facing);
        GameplayView.currentMap.movingObjects.add(enemy); // attach to entity list
        GameplayView.currentMap.gameObjects.add(enemy);

        DrawOrder.changeDrawOrder(enemy, this, -1); // adjust draw order
    }

    @Override
    public void update() {
        // The first update enters IDLE, so the idle move uses the camera position at that time
        // rather than at construction.
        if (!initialized) {
            initialized = true;
            enterMode(Mode.IDLE);
        }

        // EMPTY never lasts a full frame: it becomes IDLE before the mode handler runs.
        if (currentMode == Mode.EMPTY) {
            enterMode(Mode.IDLE);
        }

        updateMode(currentMode);

        updateHud();

        // Animations
        hitFlash.updateFlash();
        // The skeleton is mirrored only when facing is -1.
        animator.spineAnimator.skeleton.setFlipX(facing != -1 ? false : true);
        animator.update();
        // While stunned, the aim bone keeps its last offset.
        if (currentMode != Mode.STUNNED) // do not update aim while stunned
        {
            updateAimBones();
        }
        // Runs after animator.update so the collider matches this frame's pose.
        collisionHandler.update();
    }

    // draw and update functional methods

    private void updateHud() {
        // Until the bar exists, arenaRect follows the camera, and the bar is created once the boss
        // collides with it. After that the bar scale is health over maxHealth, so 45 of 90 gives
        // 0.5.
        if (HudManager.overlay == null) {
            CamManager.alignTo(arenaRect);
            if (canCollideWith(arenaRect)) {
                HudManager.overlay = new BossHealthBar();
            }
        } else {
            HudManager.overlay.setScale(type / (float) maxHealth);
        }
    }

    @Override
    public void updateBehavior() {

    }

    /**
     * Renders the entity.
     *
     * @param polygonSpriteBatch
     * @param point
     */
    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 point) {
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, point);
        collisionHandler.draw(polygonSpriteBatch, point);

        // The hit flash tint is applied after this frame's skeleton draw.
        hitFlash.applyTo(animator.spineAnimator);
        if (showEyeEffect) {
            // Places the marker centered on bone31, moved into screen space by subtracting point.
            effectPosition = new Vector32(animator.spineAnimator.skeleton.findBone("bone31").getWorldX() + position.x, animator.spineAnimator.skeleton.findBone("bone31").getWorldY() + position.y);
            Bitmap2.drawBitmap(polygonSpriteBatch, GameAssets.targetMarker, effectPosition.x - GameAssets.targetMarker.getWidth() / 2 - point.x, effectPosition.y - GameAssets.targetMarker.getHeight() / 2 - point.y);
        }

        if (Debug.debugEnabled) {
            Bitmap2.drawBetween(polygonSpriteBatch, position, point);
            drawBounds(polygonSpriteBatch, point);
        }
    }

    @Override
    public boolean onCollision(CollidableObject other) {
        // Only these three type ids reach handleCollision. The return value is false in every
        // case.
        if (other.typeId == 233 || other.typeId == 100
                || other.typeId == 329) {
            handleCollision(other);
        }
        return false;
    }

    @Override
    public boolean handleCollision(CollidableObject other) {
        // A type 233 object that comes within 40 units of the mouth horizontally during a suck is
        // swallowed. It is cast to Boss for the list removal. Swallowing the last one ends the
        // suck and stuns the boss.
        if (other.typeId == 233 && currentMode == Mode.SUCK) {
            if (Math.abs(other.position.x - suckOrigin.x) <= 40) {
                other.markedForRemoval = true;
                suckedObjects.remove((Boss) other);

                if (suckedObjects.size() == 0) // empty sucked objects list. exit sucking mode.
                {
                    exitMode(currentMode);
                    enterMode(Mode.STUNNED);
                }
            }
        } else if (other.typeId == 100) {
            // The target list is also empty before spawnTimer fires, so a type 100 contact early
            // in a suck ends it with no stun.
            if (currentMode == Mode.SUCK && suckedObjects.size() == 0) {
                exitMode(currentMode);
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

    /**
     * SWALLOWED STATE
     * Make swallowing animation, change to stunned state when it ends.
     */
    public void enterStunned() {
        // The suck sound is stopped here because a swallow leads straight into this state.
        SoundManager.stopSound(Constants.sharkWaterSuckSound.intValue());
        currentMode = Mode.STUNNED;

        // When the boss is coming back from a hit, the stunned pose plays at once. Otherwise the
        // swallow animation plays first, and its end event switches to the stunned loop.
        if (animator.currentAnimation == Constants.hurt2AltState) {
            animator.setAnimation(Constants.stunnedState, false, -1);
        } else {
            animator.setAnimation(Constants.swallowState, true, 1);
            SoundManager.playSound(Constants.bossStunnedSound.intValue());
        }

        // When a hit interrupted the stun, the animation resumes at the recorded time and
        // stunTimer is not restarted, so the running stun continues.
        if (savedAnimTime != -1) {
            animator.spineAnimator.setTime(savedAnimTime);
        } else {
            stunTimer.start();
        }
    }

    /**
     * Serves as the per-frame update of STUNNED. When stunTimer fires in the stunned pose, the
     * recovery animation plays, and its end event calls doNothing.
     */
    public void updateSize() {
        if (stunTimer.tick()) {
            stunTimer.stop();

            if (animator.currentAnimation == Constants.stunnedState) {
                animator.setAnimation(Constants.comingBackState, true, 1);
            }
        }
    }

    public void doNothing() {
        // Clearing the saved time makes the next stun start fresh.
        savedAnimTime = -1;
        enterMode(Mode.EMPTY);
    }

    /**
     * DIE STATE
     * Enter animation and prevent player interaction.
     */
    public void enterDie() {
        // The player is frozen and velocity is zeroed. The hurt animation plays first, and its end
        // triggers the actual death animation in onAnimEvent.
        Player.freezePlayer = true;
        currentMode = Mode.DIE;
        isFreezed = false;
        isLocked = false;
        animator.setAnimation(Constants.hurt2AltState, true, 1);
        priority = 0;
        origin.x = 0;
        origin.y = 0;

        if (!LevelInfo.levelReady) {
            GameMain.logEvent("YOUR_ACHIEVEMENT_ID");
        }
    }

    public void updateDie() {

    }

    /**
     * The boss turns into a baby once the death animation has completed.
     */
    public void exitDie() {
        enterBaby();
    }

    /**
     * START BODY ATTACK STATE
     * Get the pattern and move into position for body attack.
     */
    public void enterStartBodyAttack() {
        currentMode = Mode.START_BODY_ATTACK;

        // Only the first attack of a cycle picks a side from the boss position; later attacks keep
        // the pattern set by exitBodyAttack. The approach uses speed 3 toward the target.
        animator.setAnimation(Constants.idleState, false, -1);

        if (attackPattern == -1) {
            attackPattern = pickSideAttack();
        }
        setTargetForPattern();
        moveTowards(targetPosition, 3);
        setRotationForPattern(attackPattern);
    }

    /**
     * Both horizontal patterns use rotation 0, top uses 90 and bottom 270; any other value leaves
     * rotation as it is.
     */
    private void setRotationForPattern(int pattern) {
        // set rotation
        if (attackPattern == 2) // left
        {
            rotation = 0;
        } else if (attackPattern == 1) // right
        {
            rotation = 0;
        } else if (attackPattern == 3) // top
        {
            rotation = 90;
        } else if (attackPattern == 4) // bottom
        {
            rotation = 270;
        }
    }

    /**
     * The target is on the edge of the camera rectangle scaled by 0.8 and 0.85 that matches the
     * pattern. The coordinate on the other axis stays where the boss is.
     */
    private void setTargetForPattern() {
        ScaledRect area = new ScaledRect();
        CamManager.alignTo(area);
        area.setScaleX(0.8f);
        area.setScaleY(0.85f);

        if (attackPattern == 2) // left
        {
            targetPosition.x = area.getLeft();
            targetPosition.y = position.y;
        } else if (attackPattern == 1) // right
        {
            targetPosition.x = area.getRight();
            targetPosition.y = position.y;
        } else if (attackPattern == 3) // top
        {
            targetPosition.x = position.x;
            targetPosition.y = area.getTop();
        } else if (attackPattern == 4) // bottom
        {
            targetPosition.x = position.x;
            targetPosition.y = area.getBottom();
        }
    }

    public void updateStartBodyAttack() {
        // The velocity set on entry is not recomputed, so the boss travels in a straight line
        // until it is within 20 units.
        if (!isNearTarget()) {
            applyVelocity();
        } else {
            exitStartBodyAttack();
        }
    }

    public void exitStartBodyAttack() {
        enterMode(Mode.BODY_ATTACK);
    }

    /**
     * BODY ATTACK STATE
     * Will launch from the target offscreen location, and travel across screen.
     */
    private int pickSideAttack() {
        // Left of the camera center gives pattern 2, otherwise pattern 1. For example, center 640
        // and x 300 gives 2.
        float midPoint = CamManager.getCenterX();

        int pattern;
        if (position.x < midPoint) // left
        {
            pattern = 2; // from left to right
        } else // right
        {
            pattern = 1; // from right to left
        }
        return pattern;
    }

    private int pickRandomPattern() {
        // A result equal to the current pattern is rerolled once, so a repeat is less likely but
        // still possible.
        int pattern = PlatformService.randomIntRange(1, 5);

        if (pattern == attackPattern) {
            pattern = PlatformService.randomIntRange(1, 5);
        }

        return pattern;
    }

    public void enterBodyAttack() {
        priority = 1;
        currentMode = Mode.BODY_ATTACK;
        animator.setAnimation(Constants.movingStartState, true, 1);

        // With the target at the current position isNearTarget holds, so updateBodyAttack applies
        // no velocity until the wind-up event sets the charge target.
        targetPosition.x = position.x;
        targetPosition.y = position.y;

        // Move in correct direction
        if (attackPattern == 2) // left
        {
            facing = 1;
        } else if (attackPattern == 1) // right
        {
            facing = -1;
        }

        attackCount++;
    }

    public void updateBodyAttack() {
        if (isNearTarget()) {
            // Near the target during the wind-up does not count; the charge ends only once the
            // fast movement animation is playing.
            if (animator.currentAnimation == Constants.moveFastState) {
                exitMode(currentMode);
            }
        } else {
            applyVelocity();
        }
    }

    public void exitBodyAttack() {
        priority = 1; // return to normal priority

        // A cycle ends after the fourth charge or at zero health. The pattern, count and rotation
        // are cleared and the boss goes to IDLE.
        if (attackCount == 4 || type == 0) {
            attackPattern = -1;
            attackCount = 0;
            rotation = 0;
            enterMode(Mode.IDLE);
        } else {
            int lastAttackPattern = attackPattern;
            // Otherwise the boss picks a new pattern, jumps off screen to it, and approaches
            // again. Facing is recomputed after entering START_BODY_ATTACK, based on the new
            // position.
            attackPattern = pickRandomPattern();
            moveToPattern(attackPattern);
            enterMode(Mode.START_BODY_ATTACK);

            if (position.x > CamManager.getCenterX()) {
                facing = -1;
            } else {
                facing = 1;
            }
        }
    }

    private void moveToPattern(int pattern) {
        // The camera rectangle is scaled by 1.9, so the new start lies beyond the view edge for
        // the pattern, in line with the player on the other axis.
        ScaledRect area = new ScaledRect();
        CamManager.alignTo(area);
        area.setScaleValues(1.9f, 1.9f);

        float height = CamManager.getHeight();
        float width = CamManager.getWidth();
        float addX;
        float addY;
        if (PlatformService.randomInt(2) == 0) {
            addX = 0;
            addY = 0;
        } else {
            addX = 0;
            addY = 0;
        }
        addX = PlatformService.randomFloat(height) / 2.5f;
        addY = PlatformService.randomFloat(width) / 2.5f;

        // set position
        if (pattern == 2) // left
        {
            position.x = area.getLeft();
            position.y = GameplayView.player.position.y + 0;
        } else if (pattern == 1) // right
        {
            position.x = area.getRight();
            position.y = GameplayView.player.position.y + 0;
        } else if (pattern == 3) // top
        {
            position.x = GameplayView.player.position.x + 0;
            position.y = area.getTop();
        } else if (pattern == 4) // bottom
        {
            position.x = GameplayView.player.position.x + 0;
            position.y = area.getBottom();
        }
    }

    private void setTargetForCharge() {
        ScaledRect area = new ScaledRect();
        CamManager.alignTo(area);
        // The far edge of the camera rectangle scaled by 1.75 and 2.0 is the charge destination,
        // so each charge crosses the whole view.
        area.setScaleValues(1.75f, 2.0f);

        if (attackPattern == 2) // left side shark, now move to right
        {
            targetPosition.x = area.getRight();
            targetPosition.y = position.y;
        } else if (attackPattern == 1) // right side shark, now move to left
        {
            targetPosition.x = area.getLeft();
            targetPosition.y = position.y;
        } else if (attackPattern == 3) // top, now move downwards
        {
            targetPosition.x = position.x;
            targetPosition.y = area.getBottom();
        } else if (attackPattern == 4) // bottom, now move upwards
        {
            targetPosition.x = position.x;
            targetPosition.y = area.getTop();
        }
    }

    /**
     * HURT STATE
     * Start current animation, change to another state once current animation finishes
     */
    public void enterHurt() {
        currentMode = Mode.HURT;
        // The end event of this animation calls exitHurt, which leads to DIE at zero health and to
        // STUNNED otherwise.
        animator.setAnimation(Constants.hurt2AltState, true, 1);
    }

    public void updateHurt() {

    }

    public void exitHurt() {
        if (type <= 0) {
            enterMode(Mode.DIE);
        } else {
            enterMode(Mode.STUNNED);
        }
    }


    /**
     * END HURT STATE
     */

    /**
     * SPAWN STATE
     * Spawns projectiles while the spawn animation plays.
     */
    public void enterSpawnSwordfish() {
        currentMode = Mode.SPAWN_SWORDFISH;
        // Projectiles come from this animation's data events, and its end event returns the boss
        // to IDLE.
        animator.setAnimation(Constants.shootAltState, true, 2);
        faceTowardPlayer();
    }

    public void updateSpawnSwordfish() {
        // The skeleton is mirrored when facing is -1, so the angle is mirrored to match. A gap
        // over 180 degrees is taken the short way. For example, rotation 10 and target 350 give a
        // gap of 340, so the target becomes -10. Each frame rotation moves 5 percent of the way.
        float targetAngle = (float) MathUtils.angleBetween(position, GameplayView.player.position);

        if (facing == -1) // mirror, not flipped
        {
            targetAngle = 180 - targetAngle;
        }

        float delta = Math.abs(rotation - targetAngle);
        if (delta > 180) {
            targetAngle -= 360;
        }

        rotation = MathUtils.lerp(rotation, targetAngle, 0.05f);
    }

    public void exitSpawnSwordfish() {
        enterMode(Mode.EMPTY);
    }
    // end spawn state


    /**
     * SUCK STATE
     * Start sucking all entities into mouth.
     */
    public void enterSuck() {
        // Priority 3 holds for the whole suck; exitSuck and exitBodyAttack set it back to 1.
        priority = 3;
        currentMode = Mode.SUCK;
        animator.setAnimation(Constants.suckingStartState, true, 1);
    }

    private void spawnSuckTargets() {
        float mouthX = position.x + mouthBone.getWorldX();
        float mouthY = position.y + mouthBone.getWorldY();
        // The lead target is placed 50 units past the camera edge on the side the boss faces, then
        // another 100 farther out.
        float targetX = facing == 1 ? CamManager.getRight() + 0 + 50 : CamManager.getLeft() - 0 - 50;
        float arenaY = CamManager.getHeight();

        // distance between center of where sucking begins to end of screen
        float x1 = Math.abs(targetX - mouthX);

        float y1 = arenaY / 2;

        notifyPlayerPosition(targetX + facing * 100, mouthY);

        // The two flank targets go half the screen height above and below the mouth. They sit at
        // the horizontal distance that keeps each one x1 from the mouth. For example, x1 500 and
        // y1 300 give x2 400. When x1 is below y1 the argument is clamped to 0, since Math.sqrt
        // returns NaN for a negative argument.
        float x2 = (float) Math.sqrt(Math.max(0f, (x1 * x1) - (y1 * y1)));
        notifyPlayerPosition(mouthX + x2 * facing, mouthY - y1);
        notifyPlayerPosition(mouthX + x2 * facing, mouthY + y1);
    }

    private void notifyPlayerPosition(float x, float y) {
        // Each target is a new Boss set to mode 2. It is put on the map lists, tracked in
        // suckedObjects and ordered relative to the shark with the same draw order call used for
        // projectiles.
        Boss b = new Boss(x, y);
        b.mode = 2;
        b.flinch();
        b.startIdle();
        b.animator.update();

        GameplayView.currentMap.movingObjects.add(b);
        GameplayView.currentMap.gameObjects.add(b);
        suckedObjects.add(b);
        DrawOrder.changeDrawOrder(b, this, -1);
    }

    public void updateSuck() {
        // Pulling only happens once the loop animation runs. The player moves by steps 3 and 5 per
        // frame and each target by steps 4.5 and 2.
        if (animator.currentAnimation == Constants.suckingState) {
            pullTowardBoss(GameplayView.player, 3, 5);

            // pull all suckedobjects not yet destroyed
            for (int i = 0; i < suckedObjects.size(); i++) {
                pullTowardBoss(suckedObjects.get(i), 4.5f, 2f);
            }

            // spawn entities
            if (spawnTimer.tick()) {
                spawnTimer.stop();
                spawnSuckTargets();
            }
        }
    }

    /**
     * The vector between the mouth and the object is normalized, then the object moves by x and y
     * times its components. A unit direction of (0.6, 0.8) with steps 3 and 5 moves it 1.8 and
     * 4.0. suckOrigin is refreshed on each call.
     */
    private void pullTowardBoss(CollidableObject object, float x, float y) {
        suckOrigin.x = mouthBone.getWorldX() + position.x;
        suckOrigin.y = mouthBone.getWorldY() + position.y;
        suckTarget.x = object.position.x;
        suckTarget.y = object.position.y;
        Vector22 path = Vector22.subtract(suckOrigin, suckTarget);
        path.normalize();
        float xPoint = path.x * x;
        float yPoint = path.y * y;
        suckTarget.x -= xPoint;
        suckTarget.y -= yPoint;
        object.position.x = suckTarget.x;
        object.position.y = suckTarget.y;
    }

    public void exitSuck() {
        SoundManager.stopSound(Constants.sharkWaterSuckSound.intValue());
        priority = 1;
        enterMode(Mode.EMPTY);
        // The effect is marked for removal before the reference is dropped.
        if (suckEffect != null) {
            suckEffect.markedForRemoval = true;
        }
        suckEffect = null;
    }
    // end suck state


    /**
     * IDLE STATE
     * Moves to a new position on screen, then picks the next mode from the sequence.
     */
    private void enterIdle() {
        currentMode = Mode.IDLE;

        // The boss faces the player and picks a target on its own side of the view and in the
        // opposite vertical band. It then starts a velocity of 2 and starts the idle timer that
        // ends the mode.
        animator.setAnimation(Constants.idleState, false, -1);
        faceTowardPlayer();
        setIdleX();
        setIdleY();
        moveTowards(targetPosition, 2);
        idleTimer.start();
    }

    private void setIdleX() {
        // pick new target
        float mid = CamManager.getCenterX();
        float left = CamManager.getLeft();
        float screenWidth = CamManager.getWidth();

        // The left half targets 15 percent across the view and the right half 80 percent, so the
        // boss stays on its side.
        if (position.x < mid) {
            targetPosition.x = left + screenWidth * 0.15f;
        } else {
            targetPosition.x = left + screenWidth * 0.8f;
        }
    }

    private void setIdleY() {
        float mid = CamManager.getCenterY();
        float top = CamManager.getTop();
        float screenHeight = CamManager.getHeight();

        // The target is the opposite band from the current one. With top 0 and height 720 the
        // center is 360, so y 200 targets 540.
        if (position.y < mid) {
            targetPosition.y = top + screenHeight * 0.75f;
        } else {
            targetPosition.y = top + screenHeight * 0.25f;
        }

        moveSpeed = 1;
    }

    private void updateIdle() {
        faceTowardPlayer();
        // When the timer fires, the next mode comes from the bag. Until then rotation eases 5
        // percent toward 0, which undoes body attack and aim tilt.
        if (idleTimer.tick()) {
            exitIdle();
        } else {
            rotation = MathUtils.lerp(rotation, 0, 0.05f);
            updateIdleMovement();
        }
    }

    private void updateIdleMovement() {
        // The velocity from the last frame is applied before it is recomputed at the current
        // moveSpeed, which eases 1 percent toward 2 each frame. Once near the target, x is pinned
        // and a new vertical target is chosen, so the boss keeps bobbing up and down.
        if (!isNearTarget()) {
            applyVelocity();
            moveTowards(targetPosition, moveSpeed);
            moveSpeed = MathUtils.lerp(moveSpeed, 2, 0.01f);
        } else {
            setIdleY();
            targetPosition.x = position.x;
            moveTowards(targetPosition, moveSpeed);
        }
    }

    private void exitIdle() {
        idleTimer.stop();
        updateSequence();
    }
    // end idle state

    // Event methods

    /**
     * Enters the provided state; used to prepare entity's state parameters.
     *
     * @param state
     */
    public void enterMode(final Mode state) {
        Debug.logInfo("enterMode: " + state);
        // BABY has no case here; only exitDie enters it. EMPTY keeps the stunned pose if that is
        // showing, so a stun is not visually cut off.
        switch (state) {
            case BODY_ATTACK:
                enterBodyAttack();
                break;
            case DIE:
                enterDie();
                break;
            case HURT:
                enterHurt();
                break;
            case SPAWN_SWORDFISH:
                enterSpawnSwordfish();
                break;
            case STUNNED:
                enterStunned();
                break;
            case EMPTY:
                if (animator.currentAnimation != Constants.stunnedState) {
                    animator.setAnimation(Constants.idleState, true, -1);
                }
                currentMode = Mode.EMPTY;
                break;
            case SUCK:
                enterSuck();
                break;
            case IDLE:
                enterIdle();
                break;
            case START_BODY_ATTACK:
                enterStartBodyAttack();
                break;
        }
    }

    /**
     * Updates/prepares the entity's state parameters
     * for the provided state.
     *
     * @param state
     */
    public void updateMode(final Mode state) {
        // DIE and HURT do nothing per frame; their transitions come from animation events. EMPTY
        // has no case.
        switch (state) {
            case BODY_ATTACK: {
                updateBodyAttack();
                break;
            }
            case DIE: {
                updateDie();
                break;
            }
            case HURT: {
                updateHurt();
                break;
            }
            case SPAWN_SWORDFISH: {
                updateSpawnSwordfish();
                break;
            }
            case STUNNED: {
                updateSize();
                break;
            }
            case SUCK: {
                updateSuck();
                break;
            }
            case IDLE: {
                updateIdle();
                break;
            }
            case START_BODY_ATTACK: {
                updateStartBodyAttack();
                break;
            }
            case BABY:
                updateBaby();
        }
    }

    /**
     * Basic state-specific cleanup before entering the next state.
     *
     * @param state
     */
    public void exitMode(final Mode state) {
        Debug.logInfo("exitMode: " + state);
        // Leaving STUNNED goes through doNothing; EMPTY and BABY have no exit.
        switch (state) {
            case BODY_ATTACK:
                exitBodyAttack();
                break;
            case DIE:
                exitDie();
                break;
            case HURT:
                exitHurt();
                break;
            case SPAWN_SWORDFISH:
                exitSpawnSwordfish();
                break;
            case STUNNED:
                doNothing();
                break;
            case SUCK:
                exitSuck();
                break;
            case IDLE:
                exitIdle();
                break;
            case START_BODY_ATTACK:
                exitStartBodyAttack();
                break;
        }
    }

    /**
     * Resets the aim bone parameters to their defaults.
     */
    public static void resetStats() {
        swayAmplitudeX = 15; // x range of aim bone displacement
        swayAmplitudeY = 10; // y range of aim bone displacement
        boneOffsetX = 12; // relative to boss
        boneOffsetY = -10; // relative to boss
    }

    private void updateAimBones() {
        // The offsets are the sizes of the cosine and sine of the angle to the player, scaled by
        // the sway amplitudes. At angle 0 this gives x 15 and y 0, so with the offsets the bone
        // sits at 27 and -10 when the player is to the right and up, with no flip.
        double angle = MathUtils.normalizeAngle((float) MathUtils.angleBetween(position, GameplayView.player.position));
        float x = Math.abs(swayAmplitudeX * MathUtils.cos((float) angle));
        float y = Math.abs(swayAmplitudeY * MathUtils.sin((float) angle));

        // if rotated vertically, swap the following
        float temp;
        // The body is turned a quarter so the axes trade places.
        if (rotation == 90 || rotation == 270) {
            temp = x;
            x = y;
            y = temp;
        }

        if (GameplayView.player.position.x < position.x) {
            x = -x;
        }

        if (GameplayView.player.position.y < position.y) {
            y = -y;
        }

        // if mirroring, flip again
        if (animator.spineAnimator.skeleton.getFlipX()) {
            x = -x;
        }
        if (animator.spineAnimator.skeleton.getFlipY()) {
            y = -y;
        }

        aimBone.setX(x + boneOffsetX);
        aimBone.setY(y + boneOffsetY);
    }

    @Override
    public void onHurt(int damage) {
        // Hits are ignored once dying. A hit in the stunned loop costs 6, any other hit 1, so 10
        // health while stunned drops to 4.
        if (currentMode != Mode.DIE && currentMode != Mode.BABY) {
            hitFlash.startFlash();

            if (currentMode == Mode.STUNNED && animator.currentAnimation == Constants.stunnedState) {
                type = type - 6;
            } else {
                type--;
            }

            // Health is clamped at zero, and HURT's end event then leads to DIE.
            if (type <= 0) {
                type = 0;
                exitMode(currentMode);
                enterMode(Mode.HURT);
            } else if (currentMode == Mode.STUNNED && animator.currentAnimation == Constants.stunnedState) {
                // The time is recorded after exitMode because doNothing clears savedAnimTime. When
                // HURT ends, enterStunned sees the hurt animation and resumes at this time.
                exitMode(currentMode);
                savedAnimTime = animator.spineAnimator.getTime();
                Debug.logInfo("Recording currentTime of anim: " + savedAnimTime);
                enterMode(Mode.HURT);
            }
        }
    }

    // movement methods

    private void moveTowards(Vector32 pool, float speed) {
        // Only sets the velocity, with length equal to speed, and does not move the boss. A unit
        // direction of (1, 0) at speed 3 gives (3, 0).
        Vector22 temp = new Vector22();
        temp.x = position.x;
        temp.y = position.y;
        Vector22 target = new Vector22();
        target.x = pool.x;
        target.y = pool.y;
        Vector22 direction = Vector22.subtract(temp, target);
        direction.normalize();
        origin.x = direction.x * speed;
        origin.y = direction.y * speed;
    }

    private void applyVelocity() {
        position.x += origin.x;
        position.y += origin.y;
    }

    /**
     * Compares squared distances to skip a square root. Offsets of 12 and 16 give exactly 400,
     * which counts as near.
     */
    public boolean isNearTarget() {
        float xd = (position.x - targetPosition.x);
        float yd = (position.y - targetPosition.y);
        int range = 20;
        return xd * xd + yd * yd <= range * range;
    }

    // Helper methods

    @Override
    public void faceTowardPlayer() {
        facing = MathUtils.sign(GameplayView.player.position.x - position.x);
    }

    public void updateSequence() {
        // The drawn mode is entered first. Then, once the bag reports two remaining and it has not
        // been swapped yet, the three-mode suck bag replaces it.
        Debug.logInfo(modeSequence.toString());
        enterMode(modeSequence.next());

        if (modeSequence.remaining() == 2 && !sequenceExtended) {
            sequenceExtended = true;
            initSuckSequence();
        }
    }

    private void enterBaby() {
        currentMode = Mode.BABY;
        isFreezed = false;
        isLocked = false;
        // Started without looping; onAnimEvent restarts it with looping on the next event.
        animator.setAnimation(Constants.dieLoopAlt4State, false, 1);
        animator.update();
        babyTimer.start();
        priority = 0;

        // choose which side to place it at
        int side = -1;
        if (GameplayView.player.position.x > position.x) {
            side = 1;
        }
        targetPosition.x = GameplayView.player.position.x - side * 100;
        targetPosition.y = GameplayView.player.position.y;
        moveTowards(targetPosition, 3);
        faceTowardPlayer();
    }

    private void updateBaby() {
        // move toward the target until close, then tick the timer
        if (!(MathUtils.distance(position, targetPosition) < 9)) {
            applyVelocity();
        }

        // When the timer fires, the defeat is reported to the player once and the timer stops.
        // Past half its duration the eye marker switches on in drawOverlay.
        if (babyTimer.tick()) {
            SoundManager.playSound(Constants.bossDefeatCheerSound.intValue());
            babyTimer.stop();
            GameplayView.player.onBossDefeated(this);
        }
        if (babyTimer.getSeconds() > babyTimer.getDurationSeconds() / 2) {
            showEyeEffect = true;
        }
    }

    public static void initStatics() {

    }

    @Override
    public void release() {
        // Each owned object is cleaned up and its reference nulled, and the spawned suck targets
        // are released too. disposing is cleared at the end, so release can run again later.
        if (!disposing) {
            disposing = true;
            entityProps = null;
            modeSequence = null;
            currentMode = null;
            if (hitFlash != null) {
                hitFlash.dispose();
            }
            hitFlash = null;
            aimBone = null;
            spikeBones = null;
            mouthBone = null;
            if (effectPosition != null) {
                effectPosition.refresh();
            }
            effectPosition = null;
            if (stunTimer != null) {
                stunTimer.update();
            }
            stunTimer = null;
            if (targetPosition != null) {
                targetPosition.refresh();
            }
            targetPosition = null;
            if (suckOrigin != null) {
                suckOrigin.update();
            }
            suckOrigin = null;
            if (suckTarget != null) {
                suckTarget.update();
            }
            suckTarget = null;
            if (spawnTimer != null) {
                spawnTimer.update();
            }
            spawnTimer = null;
            if (suckedObjects != null) {
                for (int i = 0; i < suckedObjects.size(); i++) {
                    if (suckedObjects.get(i) != null) {
                        suckedObjects.get(i).release();
                    }
                }
                suckedObjects.clear();
            }
            suckedObjects = null;
            if (suckEffect != null) {
                suckEffect.release();
            }
            suckEffect = null;
            if (idleTimer != null) {
                idleTimer.update();
            }
            idleTimer = null;
            if (babyTimer != null) {
                babyTimer.update();
            }
            babyTimer = null;
            if (bounds != null) {
                bounds.refresh();
            }
            bounds = null;
            if (arenaRect != null) {
                arenaRect.refresh();
            }
            arenaRect = null;
            super.release();
            disposing = false;
        }
    }

    @Override
    public boolean overlaps(ScaledRect r) {
        // The boss reports an overlap with every rectangle.
        return true;
    }

    @Override
    public void logState() {


        // Despite the name, this resets the boss. The suck effect is removed, the base state is
        // handled, and initialize runs again at the spawn point. initialized stays true, so the
        // EMPTY mode set by resetFields is what sends the boss back to IDLE.
        if (suckEffect != null) {
            suckEffect.markedForRemoval = true;
        }
        suckEffect = null;
        super.logState();

        initialize(spawnX, spawnY, entityProps);
    }

    @Override
    public void setDyingState(boolean dyingState) {
        // Any call costs one point of health through onHurt, whatever the argument.
        onHurt(1);
    }
}
