/*
 * Runs a boss enemy built on a Spine skeleton, keeping its current health in the inherited type
 * field. Each update runs the handler for the current Mode, applies gravity and ground snapping
 * while isFrozen, then advances the animation and moves the fruit attached to the bones named
 * fruit1 to fruit15 along with it. Animation events drive the state machine: the end of idle or
 * laugh leads to doNothing, which picks slap, rise or dance, and each finished attack returns to
 * idle. Hits arrive through onCollision; they shed attached fruit as health falls, trigger hurt at
 * 7-point phase steps, and at zero health lead through die into a baby stage that notifies the
 * player. logState removes summoned enemies and rebuilds the boss through init at its spawn point.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.DrawOrder;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.EnemyFactory;
import com.taltavik.newgameproject.FruitPickup2;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.GroundFruitPickup;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.ObjectSpawner2;
import com.taltavik.newgameproject.ShuffleBag;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.hud.BossHealthBar;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class BossUraka extends EnemyBase {

    /**
     * Shuffle bag over the fruit bones; nextBone draws from it to place projectiles, summoned
     * enemies and extra fruit.
     */
    private ShuffleBag<Bone> boneCycler;

    /**
     * Flash effect started on every damaging hit in takeDamage, advanced in update and applied to
     * the skeleton when drawing.
     */
    private TintEffect stateMachine;

    /**
     * Set while the player's dash timer is active; the next returnToIdle consumes it to laugh
     * instead of idling.
     */
    private boolean specialAttackReady;


    /**
     * Rise waits 3 s before surfacing, dance may summon every 1.5 s, and hurt throws fruit every 1
     * s; all are created in initTimers.
     */
    private FrameTimer riseTimer, danceTimer, hurtTimer;

    /**
     * Bound the rotator attack heads for; startRotatorAttack briefly stores a distance here before
     * overwriting it.
     */
    private float targetX;
    /**
     * +1 moves right and -1 left; moveTowardDirection multiplies it by origin.x and flipDirection
     * negates it.
     */
    int moveDirection;

    /**
     * Selects the per-frame handler in updateAttackState; previousMode records the mode held just
     * before returnToIdle.
     */
    protected Mode mode;
    protected Mode previousMode;


    /**
     * Each 0.3 s tick during the rotator fires a projectile; started only when the boss is not
     * enraged.
     */
    FrameTimer rotateTimer;
    /**
     * Health level that triggers a hurt reaction; starts at 28 and drops by 7 each time health
     * falls to or below it.
     */
    public int phaseHealth;
    /**
     * Set when a phase step leaves health below 8.75; it stops fruit release, shifts the attack
     * mix in doNothing and changes the hurt animations.
     */
    public boolean enraged;

    /**
     * Enemies summoned during dance; capped at 4 by canSummon, pruned by removeDeadEnemies and
     * killed in die.
     */
    GenericList<EnemyBase> spawnedEnemies;
    FrameTimer babyTimer;

    /**
     * Direction reversals in the current rotator run; the run ends on the arrival after the third.
     */
    private int rotateCount;

    private float walkTargetX;

    /**
     * Whether the enraged hurt2 animation has played; only the first enraged hurt uses it.
     */
    private boolean hurtAgain;

    /**
     * Rotator turning points in x; start at 160 and 640 and are recomputed from the paint width by
     * startRotatorAttack.
     */
    private int leftBound;
    private int rightBound;
    private float distanceToTarget;

    /**
     * bones and boneChildren are parallel lists: index i of each is the same bone and its attached
     * fruit, so removals must use the same index in both.
     */
    private GenericList<Bone> bones;

    private GenericList<FruitPickup2> boneChildren;

    /**
     * Health below which the next attached fruit is released; lowered by healthStep after each
     * release.
     */
    private float nextSpawnHealth;

    private float healthStep;

    /**
     * 3 s window after a counted hit; when it ends hitRecords is cleared so the same objects can
     * hit again.
     */
    private FrameTimer hitCooldown;

    // objects that already hit the boss; cleared when the hit cooldown ends
    private ObjectCache<CollidableObject, Integer> hitRecords;
    /**
     * Rect aligned by CamManager and tested with canCollideWith to decide when the boss health bar
     * appears.
     */
    private ScaledRect hudData = new ScaledRect();

    /**
     * Makes a nested call to release return at once while a release is running.
     */
    boolean disposing = false;
    /**
     * Spawn point and spawn data kept so logState can rebuild the boss through init.
     */
    private float startX;
    private float startY;
    private ObjectCache<String, String> spawnData;

    /**
     * Passes 35 to the base constructor; init then sets all per-life state.
     */
    public BossUraka(float x, float y, ObjectCache<String, String> data) {
        super(35, -1, -1, -1, -1);
        startX = x;
        startY = y;
        spawnData = data;
        init(x, y, data);
    }

    /**
     * Sets every per-life field, so it serves both the constructor and a rebuild from logState.
     * Health starts at 35; with LevelInfo.levelReady it grows by 20 per step of sequenceProgress /
     * 6, e.g. 2 * 20 + 35 = 75 when that quotient is 2. maxHealth copies the starting value for
     * the HUD ratio.
     */
    private void init(float x, float y, ObjectCache<String, String> data) {
        type = 35;
        maxHealth = type;

        if (LevelInfo.levelReady) {
            type = LevelInfo.sequenceProgress / 6 * 20 + 35;
            maxHealth = type;
        }
        leftBound = 160;
        rightBound = 640;

        spawnedEnemies = new GenericList<>();

        hitRecords = new ObjectCache<>();

        initTimers();

        priority = 1;
        typeId = 350;
        // isFrozen lets update apply gravity and ground snapping; die clears it.
        isFrozen = true;
        isDestroyed = true;
        hurtAgain = false;

        origin = new Vector32();
        position = new Vector32(x, y);

        stateMachine = new TintEffect();

        enraged = false;

        // The animator must exist before setupMixes and createBones, which read its skeleton, and
        // before the collider built from that same skeleton.
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.bossUrakaAtlas, GameAssets.bossUrakaSkeleton));
        animator.update();
        setupMixes();


        createBones();

        collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);
        phaseHealth = 28;
        // Sets the mode and starts the first animation, whose end event starts the attack cycle.
        returnToIdle();

        SoundManager.loadUrakaBossSounds();
    }

    private void initTimers() {
        babyTimer = new FrameTimer(3f);
        hitCooldown = new FrameTimer(3f);
        rotateTimer = new FrameTimer(0.3f);
        riseTimer = new FrameTimer(3f);
        danceTimer = new FrameTimer(1.5f);
        hurtTimer = new FrameTimer(1f);
    }

    /**
     * Resets the fight: summoned enemies are flagged for removal and freed from frozen and locked
     * state, the spawner named objectSpawner.000 has its timer set to its interval, and after the
     * base logState, init rebuilds the boss at its spawn point.
     */
    @Override
    public void logState() {
        for (int i = 0; i < spawnedEnemies.size(); i++) {
            spawnedEnemies.get(i).markedForRemoval = true;
            spawnedEnemies.get(i).isFrozen = false;
            spawnedEnemies.get(i).locked = false;
        }
        spawnedEnemies.clear();

        ObjectSpawner2 spawner = (ObjectSpawner2) MapManager.entitiesByName.get("objectSpawner.000");
        if (spawner != null) {
            spawner.spawnTimer = spawner.spawnInterval;
        }
        super.logState();

        init(startX, startY, spawnData);
    }


    /**
     * Sets a 0.005 s crossfade for each listed pair of animation changes.
     */
    public void setupMixes() {
        animator.spineAnimator.setMix(Constants.idleState, Constants.goingDownState, 0.005f); //idle to rise attack
        animator.spineAnimator.setMix(Constants.idleState, Constants.slapState, 0.005f);
        animator.spineAnimator.setMix(Constants.idleState, Constants.slapLeftState, 0.005f);   //idle to slap
        animator.spineAnimator.setMix(Constants.idleState, Constants.danceAltState, 0.005f);    //idle to dance
        animator.spineAnimator.setMix(Constants.laughState, Constants.goingDownState, 0.005f);   //laugh to rise attack
        animator.spineAnimator.setMix(Constants.laughState, Constants.slapState, 0.005f);
        animator.spineAnimator.setMix(Constants.laughState, Constants.slapLeftState, 0.005f);   //laugh to slap
        animator.spineAnimator.setMix(Constants.laughState, Constants.danceAltState, 0.005f);    //laugh to dance
        animator.spineAnimator.setMix(Constants.danceAltState, Constants.idleState, 0.005f);
        animator.spineAnimator.setMix(Constants.danceAltState, Constants.laughState, 0.005f);
        animator.spineAnimator.setMix(Constants.hurt1State, Constants.danceAltState, 0.005f);
        animator.spineAnimator.setMix(Constants.hurt2State, Constants.danceAltState, 0.005f);
    }

    /**
     * The same bone array feeds both the shuffle bag and the attached fruit list.
     */
    private void createBones() {
        String[] names = {"fruit1", "fruit2", "fruit3", "fruit4", "fruit5", "fruit6", "fruit7", "fruit8", "fruit9", "fruit10", "fruit11", "fruit12", "fruit13", "fruit14", "fruit15"};
        Bone[] bonesArray = animator.spineAnimator.findBones(names);
        boneCycler = new ShuffleBag<>(bonesArray);
        createBoneChildren(bonesArray);
    }


    /**
     * Dispatches animation events by state constant: root hands over to the looping rootator
     * animation with the pushing sound, rootator to the spike-ball middle animation, idle or laugh
     * to onIdleComplete, spike-ball states and slap back to idle, rising, dance and hurt to their
     * completion handlers, and die to the baby stage.
     */
    @Override
    public void onAnimationEvent(int trackIndex) {
        if (trackIndex == Constants.spikyFruitBombState || trackIndex == Constants.FRUIT_TREE_URAKA_THROW_SPIKE_BALL_START) {
            returnToIdle();
        } else if (trackIndex == Constants.rootState) {
            animator.setAnimation(Constants.rootatorState, true, -1);
            if (!SoundManager.isSoundPlaying(Constants.uraka3TerrainPushingSound)) {
                SoundManager.playSound(Constants.uraka3TerrainPushingSound);
            }
        } else if (trackIndex == Constants.rootatorState) {
            // Played once, by the fruit tree's rotator, whose dash moves it on to its targets.
            animator.setAnimation(Constants.FRUIT_TREE_URAKA_THROW_SPIKE_BALL_MIDDLE, true, -1);
        } else if (trackIndex == Constants.idleState || trackIndex == Constants.laughState) {
            onIdleComplete();
        } else {
            if (trackIndex == Constants.slapState || trackIndex == Constants.slapLeftState) {
                onAttackComplete();
            } else if (trackIndex == Constants.risingState) {
                onRiseComplete();
            } else if (trackIndex == Constants.danceAltState) {
                onDanceComplete();
            } else if (trackIndex == Constants.hurt1State || trackIndex == Constants.hurt2State) {
                onHurtComplete();
            } else if (trackIndex == Constants.dieState) {
                startBaby();
            }

        }
    }

    /**
     * Maps animation sound indices to sounds by the current animation: 1 during a slap plays the
     * landing; during rising 47 plays rise-up and any other index the alternate rise sound; 47
     * while going down plays go-down; during die 1 plays hurt and 55 the converting sound.
     */
    @Override
    public void onSoundEvent(int soundIndex, float volume, String pitch) {

        if (animator.currentAnimation == Constants.slapLeftState || animator.currentAnimation == Constants.slapState) {
            if (soundIndex == 1) {
                SoundManager.playSound(Constants.urakaLandingSound);
            }
        }
        if (animator.currentAnimation == Constants.risingState) {
            if (soundIndex == 47) {
                SoundManager.playSound(Constants.urakaRiseUpSound);
            } else {
                SoundManager.playSound(Constants.urakaRiseAltSound);
            }
        } else if (animator.currentAnimation == Constants.goingDownState) {
            if (soundIndex == 47) {
                SoundManager.playSound(Constants.urakaGoDownSound);
            }
        } else if (animator.currentAnimation == Constants.dieState) {
            if (soundIndex == 1) {
                SoundManager.playSound(Constants.urakaHurtSound);
            } else if (soundIndex == 55) {
                SoundManager.playSound(Constants.bossConvertingSound);
            }
        }

    }

    @Override
    public void step() {

    }

    /**
     * Counts a hit from a locked object that is not flipped, or from an unlocked object of typeId
     * 329, while the boss is neither hurt nor dying. Each object counts once until hitCooldown
     * clears hitRecords, and a locked hitter then receives 9999 through onHurt. Always returns
     * false.
     */
    @Override
    public boolean onCollision(CollidableObject other) {

        if ((other.locked || other.typeId == 329) && (!other.locked || !other.isFlipped) && mode != Mode.HURT && mode != Mode.DIE) {

            if (hitRecords.get(other) != null) {
                return false;
            }

            hitRecords.put(other, 99);
            hitCooldown.start();
            takeDamage(damageFrom(other));
            if (other.locked) {
                ((EnemyBase) other).onHurt(9999);
            }
        }
        return false;
    }


    /**
     * Damage per hit: typeId 235 deals 7, 329 deals 1, any other locked object 5, and an unlocked
     * one its own priority.
     */
    private int damageFrom(CollidableObject other) {
        int damage;
        switch (other.typeId) {

            case 235: {
                damage = 7;
                break;
            }
            case 329:
                damage = 1;
                break;
            default: {
                damage = other.locked ? 5 : other.priority;
                break;
            }
        }
        return damage;
    }

    /**
     * Creates one 0.7-scale ground fruit per bone, attached to the boss and drawn by it instead of
     * being added to the map. healthStep spreads 26.25 health over the fruit: 15 fruit give 1.75,
     * so the first release threshold is 35 - 1.75 = 33.25.
     */
    void createBoneChildren(Bone[] bones) {
        this.bones = new GenericList<>(bones);
        boneChildren = new GenericList<>(this.bones.size());
        for (int i = 0; i < this.bones.size(); i++) {
            Bone bone = this.bones.get(i);
            float x = bone.getWorldX() + position.x;
            float y = bone.getWorldY() + position.y;
            FruitPickup2 fruit = new GroundFruitPickup(x, y, 7);
            fruit.scale = 0.7f;

            boneChildren.add(fruit);
            fruit.animation = fruit;
        }

        healthStep = 26.25f / boneChildren.size();
        nextSpawnHealth = 35.0f - healthStep;

    }

    /**
     * Ignored in the baby stage. Health drops first, then fruit is released for the new value, one
     * extra fruit is thrown, and only then is death or hurt chosen. From 35 with phaseHealth 28, a
     * 7-point hit reaches 28, so phaseHealth becomes 21 and the boss is hurt; a 1-point hit leaves
     * 34 and no reaction; a 5-point hit leaves 30 and still hurts because damage exceeds 1.
     */
    private void takeDamage(int damage) {
        if (mode == Mode.BABY) {
            return;
        }
        stateMachine.startFlash();
        type -= damage;

        restoreBones();
        spawnBoneProjectile();

        if (type <= 0) {
            type = 0;
            die();
        } else if (type - phaseHealth <= 0) {
            phaseHealth -= 7;

            // Enrage is checked only at a phase step, so health must reach a threshold and land
            // below 8.75.
            if (type < 8.75f) {
                enraged = true;
            }
            startHurt();
        } else {
            if (damage > 1) {
                startHurt();

            }
        }
    }

    /**
     * Releases one attached fruit per threshold crossed. Going from 35 to 28 crosses 33.25, 31.5
     * and 29.75, releasing three and leaving nextSpawnHealth at 28, which 28 is not below. Nothing
     * is released once enraged.
     */
    void restoreBones() {

        while (!enraged && type < nextSpawnHealth) {
            releaseBone();
            nextSpawnHealth -= healthStep;
        }

    }

    /**
     * Hands a random attached fruit to the map at full scale, removing the same index from both
     * parallel lists so later indices stay paired. With no fruit left it returns; exceptions are
     * printed and swallowed.
     */
    void releaseBone() {
        try {
            if (boneChildren.size() == 0) {
                return;
            }

            int index = PlatformService.randomInt(boneChildren.size());
            FruitPickup2 fruit = boneChildren.get(index);
            fruit.scale = 1f;
            boneChildren.removeAt(index);
            bones.removeAt(index);
            GameplayView.currentMap.movingObjects.add(fruit);
            GameplayView.currentMap.gameObjects.add(fruit);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Does nothing; health drops only through takeDamage, reached from onCollision, so
     * setDyingState's onHurt(1) has no effect.
     */
    @Override
    public void onHurt(int damage) {

    }

    @Override
    public void setDyingState(boolean state) {
        onHurt(1);
    }

    @Override
    public void deallocate() {

    }


    @Override
    public void updateBehavior() {

    }


    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraOffset) {

    }


    /**
     * Per-frame order: mode logic, then gravity and snapping while isFrozen, cooldown and HUD,
     * then animator.update, after which the attached fruit and the collider follow the new pose,
     * and finally dead summons are pruned.
     */
    @Override
    public void update() {
        checkPlayerShield();
        stateMachine.updateFlash();
        updateAttackState();
        if (isFrozen) {
            applyGravity();
            snapToGround();
        }

        updateHitCooldown();

        updateHud();

        animator.update();

        syncBonesToPositions();

        collisionHandler.update();

        removeDeadEnemies();
    }

    /**
     * Stepping i back after removeAt keeps the element shifted into slot i from being skipped.
     */
    private void removeDeadEnemies() {
        for (int i = 0; i < spawnedEnemies.size(); i++) {
            if (spawnedEnemies.get(i).markedForRemoval) {
                spawnedEnemies.removeAt(i);
                i--;
            }
        }

    }


    /**
     * Drops every reference the boss holds, releasing attached fruit and summoned enemies first;
     * the disposing flag is cleared at the end so a later call runs again.
     */
    @Override
    public void release() {
        if (disposing) return;
        disposing = true;
        boneCycler = null;
        mode = null;
        previousMode = null;
        if (riseTimer != null) riseTimer.update();
        riseTimer = null;
        if (rotateTimer != null) rotateTimer.update();
        rotateTimer = null;
        if (danceTimer != null) danceTimer.update();
        danceTimer = null;
        if (hurtTimer != null) hurtTimer.update();
        hurtTimer = null;
        if (stateMachine != null) stateMachine.dispose();
        stateMachine = null;
        if (bones != null) bones.clear();
        bones = null;

        if (boneChildren != null) {
            for (int i = 0; i < boneChildren.size(); i++) {
                if (boneChildren.get(i) != null)
                    boneChildren.get(i).release();
            }
            boneChildren.clear();
        }
        boneChildren = null;

        if (hitCooldown != null) hitCooldown.update();
        hitCooldown = null;
        hitRecords = null;

        if (spawnedEnemies != null) {
            for (int i = 0; i < spawnedEnemies.size(); i++) {
                if (spawnedEnemies.get(i) != null)
                    spawnedEnemies.get(i).release();
            }
            spawnedEnemies.clear();
        }
        spawnedEnemies = null;

        if (babyTimer != null) babyTimer.update();
        babyTimer = null;
        spawnData = null;

        if (hudData != null) hudData.refresh();
        hudData = null;
        super.release();
        disposing = false;
    }

    /**
     * Creates the shared boss health bar the first time canCollideWith accepts the camera-aligned
     * hudData; afterwards scales it to health over maxHealth, e.g. 21 / 35 = 0.6.
     */
    private void updateHud() {
        if (HudManager.overlay == null) {
            CamManager.alignTo(hudData);

            if (canCollideWith(hudData)) {
                HudManager.overlay = new BossHealthBar();
            }
        } else {
            HudManager.overlay.setScale(((float) type / (float) maxHealth));
        }
    }

    /**
     * Once the 3 s cooldown ends, every hitter may count again.
     */
    private void updateHitCooldown() {
        if (hitCooldown.tick()) {
            hitCooldown.stop();
            hitRecords.clear();
        }
    }

    /**
     * Bone world positions are relative to the skeleton, so the boss position is added; index i of
     * bones matches index i of boneChildren.
     */
    void syncBonesToPositions() {
        for (int i = 0; i < boneChildren.size(); i++) {
            Bone bone = bones.get(i);
            FruitPickup2 fruit = boneChildren.get(i);
            fruit.position.x = bone.getWorldX() + position.x;
            fruit.position.y = bone.getWorldY() + position.y;


        }
    }

    @Override
    public void onAttackHit(int soundIndex, int frame) {
        super.onAttackHit(soundIndex, frame);
    }

    /**
     * Any frame with the player's dash timer active arms the laugh for the next return to idle.
     */
    private void checkPlayerShield() {
        if (GameplayView.player.dashTimer.isActive()) {
            specialAttackReady = true;
        }
    }

    /**
     * A mode without a case here has no per-frame logic and advances only through animation
     * events.
     */
    private void updateAttackState() {

        switch (mode) {
            case ATTACK_RISE:
                updateRise();
                break;
            case ATTACK_ROOTATOR:
                updateRotator();
                break;
            case ATTACK_SLAP:
                updateSlap();
                break;
            case ATTACK_DANCE:
                updateDance();
                break;
            case ATTACK_WALK:
                updateWalk();
                break;
            case IDLE:
                updateIdle();
                break;
            case HURT:
                updateHurt();
                break;
            case DIE:
                updateDie();
                break;
            case BABY:
                updateBaby();
                break;
            case ATTACK_THROW_SPIKE_BALL: {
                updateSize();
                break;
            }
            default:
                break;
        }
    }

    /**
     * After the 3 s baby timer, the cheer plays, the timer is stopped and the player is told the
     * boss is defeated.
     */
    private void updateBaby() {
        if (babyTimer.tick()) {
            SoundManager.playSound(Constants.bossDefeatCheerSound);
            babyTimer.stop();
            GameplayView.player.onBossDefeated(this);

        }
    }

    /**
     * The bottom edge is position.y plus half the collider height, so y grows downward. When a
     * terrain collider lies there and the boss is not moving up (origin.y >= 0), the bottom is
     * placed on the collider intersection nearest to it and the boss becomes collidable.
     */
    private void snapToGround() {
        float bottomY = position.y + collisionHandler.getHeight() / 2;
        final TerrainCollider line = GameplayView.currentMap.getColliderAt(position.x, bottomY);
        if (line != null) {
            if (origin.y >= 0.0f) {
                isCollidable = true;
                float[] interections = line.getYIntersectionsAtX(position.x);
                float snappedY = MathUtils.nearestValue(interections, bottomY);
                position.y = snappedY - (collisionHandler.getHeight() / 2);

            }
        }
    }

    /**
     * origin serves as velocity here: y gains 0.5 per frame up to 10, so from rest it reaches the
     * cap after 20 frames, and is then added to position.
     */
    @Override
    public void applyGravity() {
        origin.y = origin.y + 0.5f;
        if (origin.y > 10.0f) {
            origin.y = 10.0f;
        }
        position.y = position.y + origin.y;
    }

    /**
     * Draws the skeleton and collider, applies the flash tint, writes the mode name under the boss
     * in debug mode, then draws the fruit still attached.
     */
    @Override
    public void drawWithOffset(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraOffset) {
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, cameraOffset);
        collisionHandler.draw(polygonSpriteBatch, cameraOffset);
        stateMachine.applyTo(animator.spineAnimator);
        float x = position.x - cameraOffset.x;
        float y = position.y - cameraOffset.y - (collisionHandler.getHeight() / 2f);
        if (Debug.debugEnabled) {
            Bitmap2.drawTextTinted(polygonSpriteBatch, "" + mode, x, y, 255, 0, 0, 255);
        }

        if (boneChildren != null) {
            for (int i = 0; i < boneChildren.size(); i++) {
                boneChildren.get(i).drawWithOffset(polygonSpriteBatch, cameraOffset);
            }
        }

    }

    /**
     * Fires a projectile from a shuffled bone, heading away from the boss centre; it is added to
     * movingObjects only.
     */
    void spawnFireSpike() {
        Bone bone = nextBone();
        float x = bone.getWorldX() + position.x;
        float y = bone.getWorldY();
        y += position.y;

        // A local, so the field moveDirection is left untouched; a bone right of position.x gives
        // 1, otherwise -1.
        int moveDirection = x > position.x ? 1 : -1;

        Projectile projectile = new Projectile(x, y, moveDirection);
        GameplayView.currentMap.movingObjects.add(projectile);
    }


    /**
     * Spawns a random enemy at a bone, adds it to the map and to spawnedEnemies so canSummon can
     * cap it and die can kill it, and sets its draw order relative to the boss.
     */
    void summonEnemy() {

        Bone bone = nextBone();
        float x = bone.getWorldX() + position.x;
        float y = bone.getWorldY() + position.y;
        EnemyBase enemy = EnemyFactory.spawnRandomEnemy(x, y);

        GameplayView.currentMap.movingObjects.add(enemy);
        GameplayView.currentMap.gameObjects.add(enemy);
        spawnedEnemies.add(enemy);
        DrawOrder.changeDrawOrder(enemy, this, -1);
    }

    /**
     * Adds a separate full-size fruit at a bone to the map; the attached fruit lists are not
     * changed.
     */
    void spawnBoneProjectile() {
        Bone bone = nextBone();
        float x = bone.getWorldX() + position.x;
        float y = bone.getWorldY() + position.y;
        FruitPickup2 fruit = new GroundFruitPickup(x, y, 7);
        fruit.animation = fruit;
        GameplayView.currentMap.movingObjects.add(fruit);
        GameplayView.currentMap.gameObjects.add(fruit);
        DrawOrder.changeDrawOrder(fruit, this, -1);
    }

    Bone nextBone() {
        return boneCycler.next();
    }


    /**
     * Sets IDLE and starts the idle animation, or, when a dash armed specialAttackReady, the laugh
     * with its sound and effect at bone2; the flag is cleared either way. The animation's end
     * reaches onIdleComplete, which picks the next attack.
     */
    private void returnToIdle() {
        previousMode = mode;
        mode = Mode.IDLE;

        if (specialAttackReady) {
            SoundManager.playSound(Constants.urakaLaughSound);
            Bone headBone = animator.spineAnimator.skeleton.findBone("bone2");
            int effectCode = PooledEffect.haHaHA;
            float haHaHaX = position.x + headBone.getWorldX();
            float haHaHaY = position.y;
            haHaHaY += headBone.getWorldY();
            PooledEffect.spawn(effectCode, new Vector32(haHaHaX, haHaHaY), 1, this, false, 0, 2);

            animator.setAnimation(Constants.laughState, true, 1);
        } else {

            animator.setAnimation(Constants.idleState, true, 2);
        }

        specialAttackReady = false;
    }

    private void updateIdle() {

    }


    private void onIdleComplete() {
        doNothing();
    }

    /**
     * Plays slapLeftState when the player has a greater x than the boss, slapState otherwise.
     */
    protected void startSlapAttack() {
        mode = Mode.ATTACK_SLAP;

        if (GameplayView.player.position.x > position.x) {
            animator.setAnimation(Constants.slapLeftState, true, 1);
        } else {
            animator.setAnimation(Constants.slapState, true, 1);
        }

    }

    private void updateSlap() {

    }

    private void onAttackComplete() {
        returnToIdle();
    }


    /**
     * Starts the root animation, whose end switches to the looping rootator. Bounds become 20% and
     * 80% of the paint width, e.g. 160 and 640 for a width of 800. targetX first holds the larger
     * distance to the two bounds after subtracting renderOffset; when that exceeds position.x a
     * random direction is chosen, otherwise moveDirection keeps its last value. The target becomes
     * the bound on that side and origin.x, the horizontal speed, is 4.
     */
    protected void startRotatorAttack() {
        mode = Mode.ATTACK_ROOTATOR;
        animator.setAnimation(Constants.rootState, false, 1);

        if (!enraged) {
            rotateTimer.start();
        }

        leftBound = (int) (MapManager.paintRect.getWidth() * 0.2f);
        rightBound = (int) (MapManager.paintRect.getWidth() * 0.8f);

        float leftX = leftBound - GameplayView.currentMap.renderOffset.x;
        float rightX = rightBound - GameplayView.currentMap.renderOffset.x;

        float distToLeft = Math.abs(position.x - leftX);
        float distToRight = Math.abs(position.x - rightX);

        targetX = distToLeft > distToRight ? distToLeft : distToRight;
        if (targetX > position.x) {
            moveDirection = PlatformService.randomInt(2) == 0 ? 1 : -1;
        }
        targetX = currentRotateTarget();
        origin.x = 4;

        rotateCount = 0;
        if (!SoundManager.isSoundPlaying(Constants.uraka3TerrainPushingSound)) {
            SoundManager.playSound(Constants.uraka3TerrainPushingSound);
        }
    }

    /**
     * When canMoveForward finds no top collider the boss moves by origin.x, otherwise the
     * direction flips and the target switches bound. Within 4 of the target the first three
     * arrivals reverse direction, with speed 4 while the rootator animation plays and 0 otherwise;
     * the fourth ends the attack. Projectiles fire on each rotateTimer tick.
     */
    void updateRotator() {

        if (!canMoveForward()) {
            moveTowardDirection();
        } else {
            flipDirection();
            targetX = currentRotateTarget();
        }

        if (rotateTimer.tick()) {
            spawnFireSpike();
        }

        distanceToTarget = Math.abs(position.x - targetX);
        if (distanceToTarget <= 4) {
            if (rotateCount < 3) {
                flipDirection();
                rotateCount++;
                targetX = currentRotateTarget();
                if (animator.currentAnimation == Constants.rootatorState) {
                    origin.x = 4;
                } else {
                    origin.x = 0;
                }
            } else {
                Debug.logInfo(".... exitRotateMode");
                endRotator();
            }
        }
    }

    /**
     * -1 selects leftBound; any other value selects rightBound.
     */
    private int currentRotateTarget()
    {
        return moveDirection == -1 ? leftBound : rightBound;
    }

    private void flipDirection()
    {
        moveDirection = -moveDirection;
    }

    void endRotator() {
        rotateCount = 0;
        rotateTimer.stop();
        returnToIdle();
    }

    /**
     * Loops the going-down animation and starts the 3 s timer read by updateRise.
     */
    public void startRiseAttack() {
        mode = Mode.ATTACK_RISE;
        animator.setAnimation(Constants.goingDownState, true, 1);
        riseTimer.start();
    }

    private void updateRise() {
        // After 3 s underground, the boss moves under the player and rises there; under a dying
        // player, which falls through the ground and off the map, it rises where it went down.
        if (riseTimer.tick()) {
            if (!GameplayView.player.isDead()) position.x = GameplayView.player.position.x;
            animator.setAnimation(Constants.risingState, false, 1);

        }
    }

    private void onRiseComplete() {
        SoundManager.stopSound(Constants.urakaRiseUpSound);
        returnToIdle();
    }

    /**
     * Plays the dance once; its end calls onDanceComplete, and until then each 1.5 s tick may
     * summon.
     */
    void startDanceAttack() {
        mode = Mode.ATTACK_DANCE;
        animator.setAnimation(Constants.danceAltState, false, 3);
        danceTimer.start();
    }

    private void updateDance() {
        // tick runs every frame whether or not a summon is allowed, since calling it inside the &&
        // after canSummon would skip it at the cap.
        boolean hatch = danceTimer.tick();

        if (canSummon() && hatch) {
            summonEnemy();
        }
    }

    private boolean canSummon() {
        return spawnedEnemies.size() < 4;
    }

    private void onDanceComplete() {
        danceTimer.stop();
        returnToIdle();
    }

    /**
     * Stops the laugh and pushing sounds and plays the hurt sound. Not enraged: hurt1 with the 1 s
     * hurt timer that throws fruit. Enraged: hurt2 the first time and hurt1 after, without
     * starting the hurt timer.
     */
    private void startHurt() {
        mode = Mode.HURT;
        SoundManager.stopSound(Constants.urakaLaughSound);
        SoundManager.stopSound(Constants.uraka3TerrainPushingSound);
        SoundManager.playSound(Constants.urakaHurtSound);

        if (!enraged) {
            hurtTimer.start();
            animator.setAnimation(Constants.hurt1State, false, 1);
        } else {
            if (!hurtAgain) {
                animator.setAnimation(Constants.hurt2State, false, 1);
                hurtAgain = true;
            } else {
                animator.setAnimation(Constants.hurt1State, false, 1);
            }
        }

    }

    private void updateHurt() {
        if (hurtTimer.tick()) {
            spawnBoneProjectile();
        }
    }


    /**
     * A hurt can end with health already 0, which leads into die; otherwise the next attack is
     * chosen at once.
     */
    private void onHurtComplete() {
        if (type <= 0) {
            die();
        } else {
            hurtTimer.stop();
            doNothing();
        }

    }


    public enum Mode {
        IDLE,
        ATTACK_ROOTATOR,
        ATTACK_SLAP,
        ATTACK_RISE,
        ATTACK_DANCE,
        ATTACK_WALK,
        HURT,
        DIE,
        BABY,
        ATTACK_THROW_SPIKE_BALL,
        ROTATING_ATTACK
    }

    /**
     * Stops the pushing and laugh sounds and the music, clears isFrozen so update stops gravity
     * and snapping, plays the die animation, kills all summons, reports an event through GameMain
     * only outside levelReady runs, and sets priority 0. The die animation's end enters the baby
     * stage.
     */
    void die() {
        SoundManager.stopSound(Constants.uraka3TerrainPushingSound);
        SoundManager.stopSound(Constants.urakaLaughSound);

        isFrozen = false;
        mode = Mode.DIE;
        animator.setAnimation(Constants.dieState, false, 1);
        MusicManager.stopMusic();
        killSpawnedEnemies();
        if (!LevelInfo.levelReady) {
            GameMain.logEvent("CgkI6pDzpLEHEAIQAA");
        }
        priority = 0;
    }

    /**
     * Deals 9999 through each summon's onHurt, then clears the list.
     */
    private void killSpawnedEnemies() {
        for (int i = 0; i < spawnedEnemies.size(); i++) {
            spawnedEnemies.get(i).onHurt(9999);
        }

        spawnedEnemies.clear();
    }

    /**
     * Plays the die loop and starts the 3 s timer for updateBaby; takeDamage ignores hits from
     * here on.
     */
    private void startBaby() {
        mode = Mode.BABY;
        animator.setAnimation(Constants.dieLoopState, false, -1);
        babyTimer.start();
        priority = 0;
    }

    void updateDie() {

    }

    /**
     * Points moveDirection toward the player and sets walkTargetX to the player's x, with origin.x
     * speed 2.
     */
    protected void startWalkAttack() {
        mode = Mode.ATTACK_WALK;
        animator.setAnimation(Constants.rootatorState, true, -1);
        SoundManager.playSound(Constants.uraka3TerrainPushingSound);
        if (GameplayView.player.position.x < position.x) {
            walkTargetX = GameplayView.player.position.x;
            moveDirection = -1;
        } else {
            moveDirection = 1;
            walkTargetX = GameplayView.player.position.x;
        }
        origin.x = 2;

    }

    /**
     * Looks for a top collider half the animation width ahead in moveDirection, then under the
     * boss itself; true if either exists.
     */
    private boolean canMoveForward() {
        TerrainCollider line = GameplayView.currentMap.getTopColliderAt(position.x + (moveDirection * (animator.getWidth() / 2)), position.y);
        if (line == null) {
            line = GameplayView.currentMap.getTopColliderAt(position.x, position.y);
        }
        return line != null;
    }

    /**
     * Moves while canMoveForward is false; otherwise retargets the player's x and flips direction.
     * Within 200 of walkTargetX the pushing sound stops.
     */
    private void updateWalk() {

        if (!canMoveForward()) {
            moveTowardDirection();
        } else {
            walkTargetX = GameplayView.player.position.x;
            flipDirection();
        }


        if (Math.abs(position.x - walkTargetX) <= 200) {
            stopWalkSound();
        }
    }

    private void stopWalkSound() {
        SoundManager.stopSound(Constants.uraka3TerrainPushingSound);
    }

    void moveTowardDirection() {
        position.x += origin.x * moveDirection;
    }


    @Override
    public boolean handleCollision(CollidableObject obj) {
        return false;
    }

    /**
     * Picks the next attack: within 200 of the player horizontally it slaps. Otherwise
     * randomInt(3) chooses: enraged, 0 or 1 rise and 2 dance; not enraged, 0 rise and 1 or 2
     * dance. Any other value leaves IDLE, for which startAttack does nothing.
     */
    public void doNothing() {
        Mode nextMode = Mode.IDLE;

        if (distanceToPlayer() < 200) {
            nextMode = Mode.ATTACK_SLAP;
        } else {
            if (enraged) {
                int attackIndex = PlatformService.randomInt(3);
                if (attackIndex == 0 || attackIndex == 1) {
                    nextMode = Mode.ATTACK_RISE;
                } else if (attackIndex == 2) {
                    nextMode = Mode.ATTACK_DANCE;
                }
            } else {
                int attackIndex = PlatformService.randomInt(3);
                if (attackIndex == 0) {
                    nextMode = Mode.ATTACK_RISE;

                } else if (attackIndex == 1 || attackIndex == 2) {
                    nextMode = Mode.ATTACK_DANCE;
                }
            }
        }
        startAttack(nextMode);
    }


    /**
     * Horizontal distance only; height is ignored.
     */
    public float distanceToPlayer() {
        return Math.abs(GameplayView.player.position.x - position.x);
    }

    /**
     * IDLE and modes without a start method fall to default and change nothing.
     */
    public void startAttack(Mode attack) {

        switch (attack) {
            case ATTACK_RISE:
                startRiseAttack();
                break;
            case ATTACK_ROOTATOR:
                startRotatorAttack();
                break;
            case ATTACK_SLAP:
                startSlapAttack();
                break;
            case ATTACK_DANCE:
                startDanceAttack();
                break;
            case ATTACK_WALK:
                startWalkAttack();
                break;
            default:
                break;
        }
    }

    public void updateSize() {    }

}
