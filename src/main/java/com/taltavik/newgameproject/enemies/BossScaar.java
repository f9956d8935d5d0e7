/*
 * A charging boss run as a numbered state machine: update does per-frame movement for the states
 * that move, while onAnimationEvent and onSpineEvent chain most transitions as animations finish
 * or fire events. Most set* methods save previousState, set state and start an animation. When the
 * player is behind, the stand, biped, roar and fall setters detour through setTurn, and
 * chooseNextAction then retries the move saved in previousState. From standing it jumps, does a
 * biped run or roars, and after two jump or run attacks it charges. Hitting a wall stuns it, the
 * only time stomps do damage.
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
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.hud.BossHealthBar;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class BossScaar extends EnemyBase {
    // 0 charge, 1 turn, 2 charge start, 3 break, 4 stand, 5 wall hit, 6 step back, 7 topple,
    // 8 biped start, 9 biped run, 10 roar, 11 jump start, 12 fall, 13 bounce back, 14 death, 15 dying
    int state;
    /**
     * State before the last transition. setTurn saves the caller's state here so chooseNextAction
     * can retry it after turning, and a jump start that follows a bounce (13) launches straight
     * away.
     */
    int previousState;
    /**
     * Frame counter, advanced once at the end of each update; stateStartTime holds its value when
     * a state or pose begins, for the stand wait and the topple limit.
     */
    int timer;
    int stateStartTime;
    /**
     * Jumps left in the current jump attack: set to 2, lowered by each setFall that actually
     * launches, and a bounce with jumps left starts another jump.
     */
    int jumpCount;
    /**
     * Jump or biped attacks since the last charge; updateStand charges and resets it once it
     * reaches 2. Roars do not add to it.
     */
    int attackCount;
    /**
     * -1 or 1. update flips the root bone to match every frame, and Spine event 1 during a turn
     * negates it.
     */
    int facing = -1;
    boolean disposing = false;
    /**
     * Kept as a float: stomps take 16, onHurt takes 1, and it is clamped to 0 when death starts.
     */
    float hp;
    Vector32 chargeOrigin;
    Bone rootBone3;
    /**
     * Camera rect that updateHud realigns each frame until the health bar has been created.
     */
    private ScaledRect bounds = new ScaledRect();
    /**
     * Ground line found by the last checkGround hit; the landing bang effect spawns at this
     * height.
     */
    private float groundY;
    private TintEffect hitEffect;
    private PooledEffect attack;
    /**
     * Started during the dying loop; when it fires, updateDying reports the defeat once.
     */
    private FrameTimer cooldown;
    private Vector32 spawnPos;
    private Bone handBone;
    /**
     * Hand bone rotation from the previous frame, so the shout effect turns only by the change
     * since then.
     */
    private float lastBoneRotation;
    private boolean defeatReported;

    public BossScaar(float x, float y, ObjectCache<String, String> properties) {
        super(60, 1, Constants.dieAlt37State, Constants.dizzyJumpOverState, Constants.dizzyJumpOverState);
        typeId = 352;
        spawnPos = new Vector32(x, y);
        active = true;
        this.properties = properties;
        init(properties);
    }

    private void init(ObjectCache<String, String> properties) {
        // Position is copied from spawnPos, so a re-init through logState puts the boss back at
        // its spawn point.
        position = new Vector32(spawnPos);
        origin = new Vector32(0, 0);
        hp = 60;
        maxHealth = (int) hp;
        // In a ready level hp grows by 20 per six steps of sequenceProgress; for example progress
        // 12 gives 60 + 2 * 20 = 100 hp, and maxHealth follows so the health bar starts full.
        if (LevelInfo.levelReady) {
            hp = 60 + ((LevelInfo.sequenceProgress / 6) * 20);
            maxHealth = (int) hp;
        }
        priority = 1;
        isFrozen = true;
        locked = true;
        isDestroyed = true;
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.scaarAtlas, GameAssets.scaarJson));
        animator.setAnimation(Constants.chargingState, true, -1);
        // setStand reads GameplayView.player, so the player must exist before the boss is built;
        // if the player is behind, the boss starts with a turn.
        setStand();
        setupMixTimes();
        animator.update();
        animator.update();
        rootBone3 = animator.spineAnimator.skeleton.findBone("root");

        layer = 10;
        maxY2 = 10;
        collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);
        idleAnimation = animator.currentAnimation;
        facing = -1;
        SpineAnimator.setFlipX(rootBone3, facing == -1);
        hitEffect = new TintEffect();
        SoundManager.loadScaarBossSounds();
        Debug.logInfo("Created Boss Scaar");
        cooldown = new FrameTimer(1f);
        SoundManager.loadEnemySounds();
        jumpCount = 0;
        attackCount = 0;
        defeatReported = false;
    }

    @Override
    public void step() {

    }

    @Override
    public boolean handleCollision(CollidableObject collidableObject) {
        return false;
    }

    /**
     * Sets a crossfade of .005 from the first to the second animation of each listed pair, one
     * direction per call.
     */
    private void setupMixTimes() {
        animator.spineAnimator.setMix(Constants.turnState, Constants.SCAAR_BIPED_RISE, .005f);
        animator.spineAnimator.setMix(Constants.turnState, Constants.jumpState, .005f);
        animator.spineAnimator.setMix(Constants.turnState, Constants.standAlt28State, .005f);
        animator.spineAnimator.setMix(Constants.standAlt28State, Constants.chargingState, .005f);
        animator.spineAnimator.setMix(Constants.standAlt28State, Constants.SCAAR_JUMP_START, .005f);
        animator.spineAnimator.setMix(Constants.standAlt28State, Constants.SCAAR_BIPED_RISE, .005f);
        animator.spineAnimator.setMix(Constants.standAlt28State, Constants.shoutState, .005f);
        animator.spineAnimator.setMix(Constants.standAlt28State, Constants.turnState, .005f);
        animator.spineAnimator.setMix(Constants.SCAAR_WALL_HIT, Constants.SCAAR_STEP_BACK, .005f);
        animator.spineAnimator.setMix(Constants.dizzy1State, Constants.dizzy2LoopState, .005f);
        animator.spineAnimator.setMix(Constants.SCAAR_STEP_BACK, Constants.dizzy1State, .005f);
        animator.spineAnimator.setMix(Constants.dizzyGetUpState, Constants.standAlt28State, .005f);
        animator.spineAnimator.setMix(Constants.dizzyGetUpState, Constants.turnState, .005f);
        animator.spineAnimator.setMix(Constants.SCAAR_BIPED_RISE, Constants.SCAAR_BIPED_STAND, .005f);
        animator.spineAnimator.setMix(Constants.SCAAR_BIPED_STAND, Constants.bipedRunState, .005f);
        animator.spineAnimator.setMix(Constants.shoutState, Constants.standAlt28State, .005f);
        animator.spineAnimator.setMix(Constants.SCAAR_JUMP_START, Constants.SCAAR_BIPED_STAND, .005f);
        animator.spineAnimator.setMix(Constants.SCAAR_JUMP_START, Constants.jumpState, .005f);
        animator.spineAnimator.setMix(Constants.jumpState, Constants.SCAAR_JUMP_LOOP, .005f);
        animator.spineAnimator.setMix(Constants.landState, Constants.SCAAR_BOUNCE_BACK, .005f);
        animator.spineAnimator.setMix(Constants.SCAAR_BOUNCE_BACK, Constants.SCAAR_JUMP_START, .005f);
        animator.spineAnimator.setMix(Constants.SCAAR_BOUNCE_BACK, Constants.standAlt28State, .005f);
        animator.spineAnimator.setMix(Constants.SCAAR_BOUNCE_BACK, Constants.turnState, .005f);
        animator.spineAnimator.setMix(Constants.dizzyJumpOverState, Constants.dizzyGetUpState, .005f);
    }

    @Override
    public void onAnimationEvent(  int trackID) {
        if (trackID == Constants.turnState) {
            chooseNextAction();

        }
        if (trackID == Constants.SCAAR_WALL_HIT) {
            setStepBack();
        }
        // When the topple ends the boss lies in the dizzy loop. isDestroyed is false only from
        // here until recover, and stateStartTime restarts so updateTopple's 250-frame limit counts
        // from this point.
        if (trackID == Constants.dizzy1State) {
            isDestroyed = false;
            animator.setAnimation(Constants.dizzy2LoopState, true, -1);
            stateStartTime = timer;
        }
        if (trackID == Constants.SCAAR_STEP_BACK) {
            setTopple();
        }
        if (trackID == Constants.dizzyGetUpState) {
            setRoar();
        }
        // The rise hands on to the biped stand pose; what follows that pose depends on state, as
        // in the SCAAR_BIPED_STAND branch below.
        if (trackID == Constants.SCAAR_BIPED_RISE) {
            animator.setAnimation(Constants.SCAAR_BIPED_STAND, true, 3);
            stateStartTime = timer;
        }
        // The same stand pose ends both the biped rise (state 8, then the run) and the first jump
        // start of an attack (state 11, then the launch).
        if (trackID == Constants.SCAAR_BIPED_STAND) {
            if (state == 8) {
                setBipedRun();
            } else if (state == 11) {
                setFall();
            }
        }
        if (trackID == Constants.shoutState) {
            setStand();
        }
        // A jump started from a bounce (previousState 13) launches at once; the first jump of an
        // attack passes through the biped stand pose first.
        if (trackID == Constants.SCAAR_JUMP_START) {
            if (previousState == 13) {
                setFall();
            } else {
                animator.setAnimation(Constants.SCAAR_BIPED_STAND, true, 3);
            }
        }
        if (trackID == Constants.jumpState) {
            animator.setAnimation(Constants.SCAAR_JUMP_LOOP, true, -1);
        }
        if (trackID == Constants.landState) {
            setBounceBack();
        }
        // Trace with jumpCount 2: the first launch leaves 1, so this bounce starts a second jump;
        // that launch leaves 0 and the next bounce goes back to standing.
        if (trackID == Constants.SCAAR_BOUNCE_BACK) {
            if (jumpCount != 0) {
                setStartJump();
            } else {
                setStand();
            }
        }
        // After the stomp reaction the boss gets up if hp remains, otherwise the death begins.
        if (trackID == Constants.dizzyJumpOverState) {
            if (hp > 0) {
                recover();
            } else {
                setDeath();
            }
        }
        if (trackID == Constants.dieAlt37State) {
            setDying();
        }
        // Reaching the end of the dizzy loop gets the boss up, whichever comes first of this and
        // updateTopple's 250-frame limit.
        if (trackID == Constants.dizzy2LoopState) {
            animator.spineAnimator.setTimeScale(1);
            recover();

        }
        // This checks the current animation, not the finished track, so any animation event during
        // the dead animation restarts the loop, and the cooldown until the defeat is reported.
        if (animator.currentAnimation == Constants.dieLoopAlt2State) {
            if (!defeatReported) cooldown.start();
            animator.setAnimation(Constants.dieLoopAlt2State, true, -1);
        }
    }

    /**
     * Runs when a turn ends. previousState is the state that asked for the turn, so a biped run,
     * jump launch or roar is retried now that the player is ahead; any other state, including a
     * brake or stand, returns to standing.
     */
    private void chooseNextAction() {
        if (previousState == 8) {
            setStandAgain();
        } else if (previousState == 12) {
            setFall();

        } else if (previousState == 10) {
            setRoar();
        } else {
            setStand();
        }

    }

    /**
     * Here trackID is the id of a Spine event, not an animation: 0 from any animation starts the
     * charge, 1 flips facing partway through a turn, 33 during the shout spawns the shout effect,
     * 55 during the death animation plays a sound.
     */
    @Override
    public void onSpineEvent(int trackID, float timeVal, String name) {
        if (trackID == 0) {
            updateSize();
        } else if (trackID == 1) {
            if (animator.currentAnimation == Constants.turnState) {
                facing = -facing;
            }
        }
        if (animator.currentAnimation == Constants.shoutState) {
            if (trackID == 33) {
                handBone = animator.spineAnimator.skeleton.findBone("bone18");
                lastBoneRotation = handBone.getRotation();
                // The effect spawns at the hand's world position offset by the boss position, at
                // angle 180 when facing -1 and 0 when facing 1.
                int angle = (facing == -1) ? 180 : 0;
                attack = PooledEffect.spawn(PooledEffect.scaarShout, new Vector32(position.x + handBone.getWorldX(), position.y + handBone.getWorldY()), 1, this, false, angle, 2);
                attack.drawOrder = drawOrder - 1;
                SoundManager.playSound(Constants.scarShoutingSound);
            }
        }
        if (animator.currentAnimation == Constants.dieAlt37State) {
            if (trackID == 55) {
                SoundManager.playSound(Constants.bossConvertingSound);
            }
        }
        if (animator.currentAnimation == Constants.dieLoopAlt2State) {
            // The cooldown is started only once and not while the player is dead, so no defeat is
            // reported in that case.
            if (!cooldown.isRunning() && !defeatReported && !GameplayView.player.isDead()) {
                cooldown.start();
            }
        }
    }

    /**
     * States 1, 2, 5, 8, 11 and 13 have no per-frame work and wait for animation events. Gravity
     * moves the boss before checkGround, which then snaps the moved position to any ground it
     * reaches; timer advances last.
     */
    @Override
    public void update() {
        switch (state) {
            case 0:
                doNothing();
                break;
            case 3:
                moveCharging();
                break;
            case 4:
                updateStand();
                break;
            case 6:
                updateStepBack();
                break;
            case 7:
                updateTopple();
                break;
            case 9:
                updateBipedRun();
                break;
            case 10:
                updateBoneAttachment();
                break;
            case 12:
                updateJump();
                break;
            case 14:
                updateDeath();
                break;
            case 15:
                updateDying();
                break;
        }
        updateHud();
        SpineAnimator.setFlipX(rootBone3, facing == -1);
        applyGravity();
        checkGround();
        animator.update();
        collisionHandler.update();
        hitEffect.updateFlash();
        timer++;
    }

    /**
     * Until the overlay exists, canCollideWith is checked each frame against the camera rect and
     * the health bar is created once it passes; after that the bar scale is hp / maxHealth, e.g.
     * 44 of 60 gives about 0.73.
     */
    private void updateHud() {
        if (HudManager.overlay == null) {
            CamManager.alignTo(bounds);
            if (canCollideWith(bounds)) {
                HudManager.overlay = new BossHealthBar();
            }
        } else {
            HudManager.overlay.setScale(hp / maxHealth);
        }
    }

    @Override
    public void updateBehavior() {

    }

    /**
     * Tint and hit flash are set after the skeleton is drawn, so they show from the next draw.
     * With Debug on, the animation name is written in red, offset up by half the collision height.
     */
    @Override
    public void drawWithOffset(PolygonSpriteBatch ex, Vector32 cam) {
        SpineAnimator.draw(ex, animator.spineAnimator.skeleton, cam);
        animator.spineAnimator.skeleton.setColor(tint);

        collisionHandler.draw(ex, cam);
        float xPosition = (position.x - cam.x);
        float yPosition = (position.y - cam.y) - collisionHandler.getHeight() / 2f;
        if (Debug.debugEnabled)
            Bitmap2.drawTextTinted(ex, animator.spineAnimator.getAnimationName() + "", xPosition, yPosition, 255, 0, 0, 255);
        hitEffect.applyTo(animator.spineAnimator);
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch ex, Vector32 cam) {

    }

    @Override
    public void deallocate() {

    }

    /**
     * disposing stops re-entry while the fields are released and cleared, and is reset at the end
     * so a later call runs again.
     */
    @Override
    public void release() {
        if (disposing) return;
        disposing = true;
        if (chargeOrigin != null) chargeOrigin.refresh();
        chargeOrigin = null;
        rootBone3 = null;
        if (hitEffect != null) hitEffect.dispose();
        hitEffect = null;
        if (bounds != null) bounds.refresh();
        bounds = null;
        if (spawnPos != null) spawnPos.refresh();
        spawnPos = null;
        if (attack != null) attack.release();
        attack = null;
        if (cooldown != null) cooldown.update();
        cooldown = null;

        handBone = null;

        super.release();
        disposing = false;
    }

    /**
     * Charge movement: speed in origin.x grows by .6 a frame from its current value, and a value
     * over 12 is set back to 12 the next frame, so it settles between 12 and 12.6. A wall at the
     * front edge starts the wall hit, and the boss still moves that frame.
     */
    public void doNothing() {
        if (!isWallAhead(0)) {
            if (origin.x > 12) {
                origin.x = 12;
            } else {
                origin.x = Math.abs(origin.x + .6f);
            }
        } else {
            setWallHit();
        }

        position.x += facing * origin.x;
    }

    /**
     * Waits just over 1.55 * 60 = 93 frames from stateStartTime, then charges if two attacks have
     * been made, otherwise picks a random action; every branch leaves state 4, so this fires once
     * per stand.
     */
    void updateStand() {
        if ((timer - stateStartTime) > (1.55 * 60)) {
            if (attackCount == 2f) {
                attackCount = 0;
                setChargeStart();
            } else {
                chooseRandomAction();
            }


        }
    }

    /**
     * Of the ten cases, 0 to 3 start a two-jump attack, 4 to 8 a biped run and 9 a roar; only the
     * first two kinds count toward the charge.
     */
    private void chooseRandomAction() {
        switch (PlatformService.randomInt(10)) {
            case 0:
            case 1:
            case 2:
            case 3:
                jumpCount = 2;
                setStartJump();
                attackCount++;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                setStandAgain();
                attackCount++;
                break;
            case 9:
                setRoar();
                break;
        }
    }


    /**
     * Brake state 3: speed drops by .1 a frame, and the boss turns when it falls below .1 or when
     * a collider lies 0.6 widths ahead. From a speed of 5 it travels about 4.9 + 4.8 + ... + 0.1 =
     * 122.5 px over some 49 frames.
     */
    private void moveCharging() {
        origin.x = Math.abs(origin.x - .1f);
        if (origin.x < .1) {
            setTurn();
        } else {
            position.x += facing * origin.x;
            if (GameplayView.currentMap.getColliderAt(position.x + facing * (animator.getWidth() * .6f), position.y) != null) {
                setTurn();
            }
        }
    }

    /**
     * Backs away from the wall 1 px a frame until the step-back animation ends and the topple
     * starts.
     */
    void updateStepBack() {
        position.x += -facing;
    }

    /**
     * Slides back 4.5 px a frame only while the dizzy1 animation plays; 250 frames after
     * stateStartTime the boss gets up, even in the middle of the dizzy loop.
     */
    void updateTopple() {
        if ((timer - stateStartTime) > 250) {
            recover();
        } else if (animator.currentAnimation == Constants.dizzy1State) {
            position.x += -facing * 4.5f;
        }
    }

    /**
     * Brakes when a wall is at the front edge or 138.9 px beyond it. Otherwise speed grows by .6 a
     * frame and is set back to 5 once it passes 5, so it settles between 5 and 5.6.
     */
    void updateBipedRun() {
        if (isWallAhead(138.8889f) || isWallAhead(0)) {
            setBreak();
        } else {
            if (origin.x > 5) {
                origin.x = 5;
            } else {
                origin.x = Math.abs(origin.x + .6f);
            }
        }
        position.x += facing * origin.x;
    }

    void updateBoneAttachment() {
        // Keeps the shout effect pinned to the hand bone for as long as the roar state lasts.
        if (attack != null) {
            attack.position.x = position.x + handBone.getWorldX();
            attack.position.y = position.y + handBone.getWorldY();
            // The shout turns by the change in handBone.getRotation() since the last frame, with the sign
            // set by facing.
            attack.rotation -= facing * (lastBoneRotation - handBone.getRotation());
            lastBoneRotation = handBone.getRotation();
        }
    }

    /**
     * Lands when ground lies below the feet by one more collision height and the boss is falling
     * (origin.y > 0); the land animation's end then leads to the bounce.
     */
    void updateJump() {
        if (isGroundBelow(collisionHandler.getHeight()) && origin.y > 0) {
            animator.setAnimation(Constants.landState, false, 1);
        }
        // A wall at the front edge, at the body's centre height, holds the jump in its arena.
        if (GameplayView.currentMap.getColliderAt(position.x + facing * animator.getWidth() / 2, position.y) == null) {
            position.x += facing * origin.x;
        }
    }

    void updateDeath() {

    }

    /**
     * Once the cooldown fires: cheer sound, tell the player the boss is beaten, stop the timer and
     * set defeatReported so neither event handler starts it again.
     */
    void updateDying() {
        if (cooldown.tick()) {
            SoundManager.playSound(Constants.bossDefeatCheerSound);
            GameplayView.player.onBossDefeated(this);
            cooldown.stop();
            defeatReported = true;
        }
    }

    /**
     * Probes the map at the front edge plus range, at half the animation height above position;
     * range 0 tests the edge itself.
     */
    private boolean isWallAhead(float range) {
        return GameplayView.currentMap.getColliderAt(position.x + facing * (animator.getWidth() / 2 + range), position.y - animator.getHeight() / 2) != null;
    }

    /**
     * The facing flip comes later from Spine event 1, and the next action from chooseNextAction
     * when the turn animation ends.
     */
    public void setTurn() {
        Debug.logInfo("Set Turn");
        previousState = state;
        state = 1;
        animator.setAnimation(Constants.turnState, true, 1);
    }

    public void setBreak() {
        Debug.logInfo("Set Break");
        previousState = state;
        state = 3;
        animator.setAnimation(Constants.breakState, false, 1);
        SoundManager.stopSound(Constants.runningSound);
        SoundManager.playSound(Constants.bullBrakeSound);
    }

    /**
     * Starts the charge (state 0) on Spine event 0: records the start position, plays the charged
     * run, starts the run sound and raises priority to 2.
     */
    public void updateSize() {
        Debug.logInfo("Set Charge");
        previousState = state;
        state = 0;
        chargeOrigin = new Vector32(position);
        animator.setAnimation(Constants.chargedRunState, false, -1);
        SoundManager.playSound(Constants.runningSound);
        priority = 2;
    }

    /**
     * Does not save previousState; the charge itself begins when the charging animation fires
     * Spine event 0.
     */
    public void setChargeStart() {
        Debug.logInfo("Set Charge Start");
        state = 2;
        animator.setAnimation(Constants.chargingState, false, -1);
    }

    /**
     * Resets stateStartTime so updateStand's 93-frame wait starts over; if the player is behind,
     * the stand becomes a turn, which returns here afterwards.
     */
    void setStand() {
        Debug.logInfo("Set Stand");
        previousState = state;
        state = 4;
        stateStartTime = timer;
        priority = 1;
        if (isPlayerOnSameSide()) {
            Debug.logInfo("Player on same Side");
            animator.setAnimation(Constants.standAlt28State, true, -1);
        } else {
            setTurn();
        }
    }

    void setStepBack() {
        Debug.logInfo("Set Step back");
        previousState = state;
        state = 6;
        animator.setAnimation(Constants.SCAAR_STEP_BACK, true, 1);
        stateStartTime = timer;
    }

    /**
     * Impact effect at the front edge, at angle 270 when facing -1 and 90 when facing 1, plus a
     * camera zoom; the wall hit animation then leads to the step back and topple.
     */
    void setWallHit() {
        Debug.logInfo("Set wall hit");
        previousState = state;
        state = 5;
        animator.setAnimation(Constants.SCAAR_WALL_HIT, true, 1);
        SoundManager.stopSound(Constants.runningSound);
        SoundManager.playSound(Constants.scarWallHitSound);
        int angle = (facing == -1 ? 270 : 90);
        PooledEffect.spawn(PooledEffect.impact, new Vector32(position.x + collisionHandler.getWidth() / 2f * facing, position.y), 1, this, false, angle, 4);
        CamManager.applyZoom(300, 10f, 100);
    }

    void setTopple() {
        Debug.logInfo("Set Toppel");
        previousState = state;
        state = 7;
        animator.setAnimation(Constants.dizzy1State, true, 1);
        stateStartTime = timer;
    }

    /**
     * Sets isDestroyed again and plays the get-up once; its end leads to a roar.
     */
    private void recover() {
        isDestroyed = true;
        animator.setAnimation(Constants.dizzyGetUpState, false, 1);
    }

    /**
     * State is set to 8 before the side check, so a detour turn saves 8 and chooseNextAction
     * retries this method afterwards.
     */
    void setStandAgain() {
        Debug.logInfo("Set Stand");
        previousState = state;
        state = 8;
        if (isPlayerOnSameSide()) {
            animator.setAnimation(Constants.SCAAR_BIPED_RISE, true, 1);
            stateStartTime = timer;
        } else {
            setTurn();
        }
    }

    void setBipedRun() {
        Debug.logInfo("Set Biped Run");
        previousState = state;
        state = 9;
        animator.setAnimation(Constants.bipedRunState, true, -1);
        stateStartTime = timer;
        SoundManager.playSound(Constants.runningSound);
        priority = 1;
    }

    /**
     * True when the player is on the side the boss faces: player x greater with facing 1, or not
     * greater with facing -1; an equal x counts as the facing -1 side.
     */
    private boolean isPlayerOnSameSide() {
        return (GameplayView.player.position.x > position.x ? true : false) == (facing == 1 ? true : false);
    }

    /**
     * State 10 is set first, so a detour turn comes back to the roar.
     */
    void setRoar() {
        Debug.logInfo("Set Roar");
        previousState = state;
        state = 10;
        if (!isPlayerOnSameSide()) {
            setTurn();
        } else {
            animator.setAnimation(Constants.shoutState, true, 1);
            stateStartTime = timer;
            priority = 1;
        }
    }

    void setStartJump() {
        Debug.logInfo("Set Start Jump");
        previousState = state;
        state = 11;
        animator.setAnimation(Constants.SCAAR_JUMP_START, true, 1);
        stateStartTime = timer;
    }

    /**
     * Aims a jump at the player's x when the player is ahead; otherwise turns, and the turn's end
     * calls this again.
     */
    void setFall() {
        Debug.logInfo("Set Fall");
        previousState = state;
        state = 12;
        priority = 2;
        if (isPlayerOnSameSide()) {
            Debug.logInfo("Player on same Side");
            float x = GameplayView.player.position.x;
            float range;
            ScaledRect rect = new ScaledRect();
            CamManager.alignTo(rect);
            // The target is kept at least 0.8 animation widths inside the camera rect, so the boss
            // lands within view.
            float border = animator.getWidth() * .8f;
            if (x < rect.getLeft() + border) {
                x = rect.getLeft() + border;
            }

            if (x > rect.getRight() - border) {
                x = rect.getRight() - border;
            }

            range = Math.abs(x - position.x);
            Debug.logInfo("Range " + range);
            // With gravity 0.5 per frame from applyGravity, tan(angle) = 1600 / range and u
            // squared = range / (2 sin 2angle) give a launch that covers range and peaks 400 px
            // up. Example: range 400 gives tan 4, an angle near 76, u about 20.6, with vertical
            // and horizontal parts of about 20 and 5, so the flight lasts some 80 frames.
            currentAngle = (float) Math.toDegrees(Math.atan(400 * 4f / range));
            Debug.logInfo("Angle = " + currentAngle);
            float u = (float) Math.sqrt((range * .5f) / Math.sin(Math.toRadians(2 * currentAngle)));
            origin.y = -u * MathUtils.sin(currentAngle);
            origin.x = u * MathUtils.cos(currentAngle);
            animator.setAnimation(Constants.jumpState, true, 1);
            stateStartTime = timer;
            // Lowered only on an actual launch; a detour turn leaves jumpCount unchanged.
            jumpCount--;
        } else {
            setTurn();
        }


    }

    /**
     * Landing impact: ground sound, a big bang effect at groundY under the boss and a camera zoom;
     * the bounce animation's end decides between another jump and standing.
     */
    void setBounceBack() {
        Debug.logInfo("Set BounceBack");
        previousState = state;
        state = 13;
        animator.setAnimation(Constants.SCAAR_BOUNCE_BACK, true, 1);
        stateStartTime = timer;
        SoundManager.playSound(Constants.scarGroundHitSound);
        PooledEffect.spawn(PooledEffect.bangBig, new Vector32(position.x, groundY), 1, this, false, 0, 2.2f);
        CamManager.applyZoom(300, 10f, 100);
    }

    /**
     * Probes below the feet, at half the collision height plus this frame's vertical speed plus
     * offsetY.
     */
    boolean isGroundBelow(float offsetY) {
        return GameplayView.currentMap.getColliderAt(position.x, position.y + collisionHandler.getHeight() / 2f + origin.y + offsetY) != null;
    }

    /**
     * Unfreezes, stops the music and run sound and drops priority to 0; outside a ready level it
     * also logs an event. The death animation's end leads to setDying.
     */
    void setDeath() {
        Debug.logInfo("Set Death");
        previousState = state;
        state = 14;
        isFrozen = false;
        stateStartTime = timer;
        animator.setAnimation(Constants.dieAlt37State, true, 1);
        MusicManager.stopMusic();
        SoundManager.stopSound(Constants.runningSound);
        priority = 0;
        if (!LevelInfo.levelReady) {
            GameMain.logEvent("ACHIEVEMENT_ID_PLACEHOLDER");
        }
    }

    /**
     * Loops the dead animation; Spine events from that loop start the cooldown that updateDying
     * waits on.
     */
    void setDying() {
        Debug.logInfo("Set Death");
        previousState = state;
        state = 15;
        animator.setAnimation(Constants.dieLoopAlt2State, true, 20);
        priority = 0;
        stateStartTime = timer;
    }

    @Override
    public void applyGravity() {
        // Only while airborne, as last found by checkGround: vertical speed gains 0.5 a frame and
        // then moves the boss.
        if (!isCollidable) {
            origin.y += 0.5f;
            position.y += origin.y;
        }
    }

    @Override
    public void checkGround() {
        // Probes where the feet will be after this frame's vertical speed. On a hit it takes the
        // intersection nearest position.y + animation height + origin.y, stores it as groundY and
        // snaps position.y to half the collision height above it, rounded up.
        TerrainCollider collision = GameplayView.currentMap.getColliderAt(position.x, position.y + collisionHandler.getHeight() / 2f + origin.y);
        if (collision == null) {
            isCollidable = false;
        } else {
            float collidedYArray[] = collision.getYIntersectionsAtXIgnoringY(position.x, position.y + collisionHandler.getHeight() / 2f + origin.y);
            int minI = 0;
            for (int i = 1; i < collidedYArray.length; i++) {
                if (Math.abs(position.y + animator.getHeight() + origin.y - collidedYArray[minI]) > Math.abs(position.y + animator.getHeight() + origin.y - collidedYArray[i])) {
                    minI = i;
                }
            }
            groundY = collidedYArray[minI];
            position.y = (float) Math.ceil(collidedYArray[minI] - collisionHandler.getHeight() / 2f);
            isCollidable = true;
        }
    }

    @Override
    public void onStomp(int damage) {
        // Stomps count only during the dizzy loop. Each takes 16 hp, so base 60 hp needs four: 44,
        // 28, 12, then -4 clamped to 0, where setDeath replaces the stomp reaction with the death
        // animation.
        if (animator.currentAnimation != Constants.dizzy2LoopState) {
            return;
        }
        if (animator.currentAnimation != Constants.dieAlt37State) {
            hp -= 16;
            animator.setAnimation(Constants.dizzyJumpOverState, false, 1);
            Debug.logInfo("HP " + hp);
            if (hp <= 0) {
                hp = 0;
                setDeath();
            }
        }
    }

    @Override
    public void setDyingState(boolean blast) {
        // Any call, blast or not, counts as a single onHurt hit.
        onHurt(1);
    }

    @Override
    public void onHurt(int a) {
        // One hp per hit, with a flash; ignored during the death animation or once hp is below 1.
        if (animator.currentAnimation != Constants.dieAlt37State) {
            if (hp < 1) {
                return;
            }
            hitEffect.startFlash();
            hp -= 1;
            Debug.logInfo("HP " + hp);
            if (hp <= 0) {
                hp = 0;
                setDeath();
            }
        }
    }

    @Override
    public void logState() {
        // Besides the base logging this re-runs init, which resets position from spawnPos along
        // with hp, animation, facing and the counters.
        super.logState();
        init(properties);
    }

}
