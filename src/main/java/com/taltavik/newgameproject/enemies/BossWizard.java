/*
 * Drives a flying boss enemy as a mode machine. Each unpaused update runs the flight step and then
 * the step for currentMode. Attacks start when the attack timer fires during flight, and they end
 * through animation-end callbacks that return the boss to idle flight via resetToIdle.
 * onAnimationEvent handles finished animations and onSpineEvent handles keyed events; together
 * they spawn projectiles, play sounds and advance the hurt, clone and death sequences. The integer
 * field type holds current health and is compared with maxHealth for the health bar, the clone
 * trigger and death, while BossWizardPair coordinates the linked clone state.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector22;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FemaleGenie;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.RotatingPlatform;
import com.taltavik.newgameproject.ShuffleBag;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.hud.BossHealthBar;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class BossWizard extends EnemyBase {
    /**
     * Horizontal facing from MathUtils.sign of the player's x offset; -1 flips the skeleton in
     * update, and the value is passed to every spawned projectile.
     */
    public int facing;
    /**
     * Destination of the current move, reused for flight waypoints, the descent before the ground
     * energy ball and the shockwave hold point, and drawn as a debug marker.
     */
    public Vector32 targetPosition;
    /**
     * When set, the boss ignores collisions and damage, shows no health bar, skips the defeat
     * notification, the pair sync after the shuffle animation and the reset in logState, and draws
     * at half alpha in debug mode.
     */
    public boolean isDisabled;
    /**
     * Limits for flight waypoints; pickNewTarget splits them into four quadrants around their
     * centre and dereferences them, so this must be assigned before the first update.
     */
    public RotatingPlatform arenaBounds;
    /**
     * Gates updateFlight: only while true does the boss wander between waypoints and let the
     * attack timer fire.
     */
    public boolean isAttacking;

    /**
     * Flash tint started on each accepted hit, advanced every update and applied to the skeleton
     * during drawing.
     */
    private TintEffect abilityController;

    /**
     * Dispatched by updateMode, startMode and endMode; EMPTY has no handlers in any of them, so in
     * that mode only the flight step does work.
     */
    private Mode currentMode;
    private enum Mode {
        FLY, HURT, DIE, LAUGH, HAND_STRIKE, GROUND_ENERGY_BALL, SHOCKWAVE, BOMB_THROW, EMPTY, SHUFFLE, CREATE_CLONE;
    }
    private ShuffleBag<Mode> modeSelector;
    /**
     * True during the approach phase of the ground energy ball and the shockwave, before their
     * attack animation starts; both modes share it.
     */
    private boolean isStriking;
    /**
     * Cleared by the initialiser so that the next update runs the opening sequence again.
     */
    private boolean isInitialized;
    /**
     * Animation height read once at initialisation; half of it is how far landingY is shifted at
     * the hurt stand event.
     */
    private float spriteHeight;
    /**
     * Set to the landed height when a hurt fall ends, then shifted by half the sprite height at
     * the stand event so updateHurt can ease toward it.
     */
    private float landingY;
    private Bone rightHandBone;
    private Bone leftHandBone;
    private Bone rightArmBone;
    private Bone leftArmBone;
    /**
     * Set by shockwave event 66 and cleared by event 55; while it is set and the charge is not
     * released, the arms track aimAngle.
     */
    private boolean isAiming;
    /**
     * Last arm rotations, kept as the starting point for easing the arms back once aiming stops.
     */
    private float leftArmAngle;
    private float rightArmAngle;
    /**
     * Set by shockwave event 77; once set, updateShockwave leaves the arm bones alone.
     */
    private boolean isChargeReleased;
    /**
     * Static, so it outlives any one boss; clearSharedState resets it.
     */
    public static String cachedAnimationName;

    /**
     * Its tick during flight triggers the next attack; the initialiser replaces it with a fresh
     * timer.
     */
    private FrameTimer attackTimer = new FrameTimer(5.0f);
    /**
     * -999 is a sentinel meaning no aim has been computed for this shockwave yet, which keeps the
     * arm-easing branch from running.
     */
    private float aimAngle = 0.0f;
    /**
     * Aligned to the camera each frame until the boss overlaps it, which is what first creates the
     * boss health bar.
     */
    private ScaledRect hudBar = new ScaledRect();
    /**
     * Spawn point kept so that logState can reinitialise the boss where it started.
     */
    private float spawnX;
    private float spawnY;

    /**
     * All field setup is delegated to notifyPlayerPosition so that logState can repeat it later
     * with the same spawn point.
     */
    public BossWizard(float x, float y) {
        super(100, 1, -1, Constants.hurtStartState, Constants.hurtStartState);
        spawnX = x;
        spawnY = y;
        notifyPlayerPosition(x, y);
    }

    public static void clearSharedState(){
        cachedAnimationName = null;
    }

    /**
     * Fully (re)initialises the boss: health, position, vectors, animator, bones, timer, attack
     * bag and collider. It also clears isInitialized so that the next update restarts the opening
     * sequence.
     */
    private void notifyPlayerPosition(float x, float y) {


        statusCode = 498;

        // Health starts at 100. Once LevelInfo.levelReady, it grows by 20 for every six steps of
        // sequenceProgress using integer division, e.g. progress 13 gives 13 / 6 = 2, so 100 + 40
        // = 140, which is also stored as maxHealth.
        type = 100;
        maxHealth = type;
        if (LevelInfo.levelReady) {
            type = (100 + (LevelInfo.sequenceProgress / 6) * 20);
            maxHealth = type;
        }

        isFrozen = true;
        isDestroyed = true;
        isAiming=false;

        // origin serves as the per-frame velocity: aimAt sets it and moveAlongVelocity adds it to
        // position.
        this.origin = new Vector32();
        this.position = new Vector32(x, y);

        targetPosition = new Vector32();


        abilityController = new TintEffect();

        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.wizardAtlas, GameAssets.wizardSkeleton));

        animator.setAnimation(Constants.move1State, false, -1);
        animator.update();

        SoundManager.loadMagicianBossSounds();

        // Hand bones give projectile spawn points; the arm bones are rotated directly while aiming
        // the shockwave.
        rightHandBone = animator.spineAnimator.skeleton.findBone("bone19");
        leftHandBone = animator.spineAnimator.skeleton.findBone("bone20");
        leftArmBone=  animator.spineAnimator.skeleton.findBone("bone6");
        rightArmBone=  animator.spineAnimator.skeleton.findBone("bone9");

        isStriking = false;

        targetPosition = new Vector32();

        isInitialized = false;

        isDisabled = false;
        locked = true;
        //allocate timers
        attackTimer = new FrameTimer(5.0f);

        isAttacking = false;

        // chooseAttack can only produce these four attacks, and BOMB_THROW is listed twice among
        // the five entries; cloning, laughing and hurting start elsewhere.
        modeSelector = new ShuffleBag<Mode>(new Mode[]{Mode.HAND_STRIKE, Mode.SHOCKWAVE, Mode.BOMB_THROW, Mode.BOMB_THROW, Mode.GROUND_ENERGY_BALL});

        // Collider follows the skeleton's bounds and is refreshed at the end of every update.
        this.collisionHandler = new SpineBoundsCollider(this.animator.spineAnimator.skeleton);

        spriteHeight = animator.getHeight();
    }

    /**
     * Advances multi-animation sequences when an animation reports completion. Most branches test
     * currentAnimation, while the energy ball, bomb, clone and laugh branches test the event id,
     * so the branch order decides which handler runs.
     */
    @Override
    public void onAnimationEvent(int id) {

        if (id == Constants.energyBallState) {
            onGroundEnergyBallEnd();
        } else if (isBombThrowAnim(id)) {
            onBombThrowEnd();
        } else if (animator.currentAnimation == Constants.fireBreatherState) {
            onShockwaveEnd();
        } else if (isHandStrikeAnim(animator.currentAnimation)) {
            idleAfterHandStrike();
        } else if (animator.currentAnimation == Constants.hurtStartState) {
            animator.setAnimation(Constants.hurtLoopState, true, -1);
        } else if (animator.currentAnimation == Constants.hurtEndState) {
            // With health left, the boss stands back up before choosing its next mode; at zero,
            // decideNextMode goes straight to death.
            if (type > 0)
                animator.setAnimation(Constants.hurtStandState, true, 1);
            else decideNextMode();
        } else if (animator.currentAnimation == Constants.hurtStandState) {
            decideNextMode();
        } else if (id == Constants.cloneStartState) {
            animator.setAnimation(Constants.cloneLoopState, true, 4);
        } else if (id == Constants.cloneLoopState) {
            animator.setAnimation(Constants.cloneEndState, false, 1);
        } else if (id == Constants.cloneEndState) {
            onCloneCreated();
        } else if (isFrozenAnim()) {
            if (!isDisabled)
                BossWizardPair.syncStates();
        } else if (id == Constants.laughState) {
            onLaughEnd();
        }
    }

    /**
     * Dispatches keyed events by the current animation first; the event id only matters inside the
     * bomb, hand-strike, shockwave, clone and laugh branches.
     */
    @Override
    public void onSpineEvent(int id, float time, String name){
        // Every keyed event during the energy ball animation spawns one orb, so the animation's
        // event count sets how many orbs appear.
        if (animator.currentAnimation == Constants.energyBallState) {
            spawnEnergyOrb();
        } else if (isBombThrowAnim(animator.currentAnimation)) {
            if (id == 88) {
                SoundManager.playSound(Constants.bombSound);
            } else if (id == 1) {
                spawnBombs(animator.currentAnimation);
            }
        } else if (isHandStrikeAnim(animator.currentAnimation)) {
            spawnStrikeProjectile(animator.currentAnimation, id);
        } else if (animator.currentAnimation == Constants.fireBreatherState) {
            handleAnimEvent(id);
        } else if (isFrozenAnim()) {

        } else if (animator.currentAnimation == Constants.hurtStandState) {
            // Target height for the stand-up easing in updateHurt: the landed position shifted by
            // half the sprite height.
            landingY = position.y - spriteHeight / 2;
        } else if (animator.currentAnimation == Constants.cloneStartState) {
            if (id == 2) {
                SoundManager.playSound(Constants.magicianCloningSound);
            }
        } else if(animator.currentAnimation == Constants.laughState){
            if(id == 80){
                SoundManager.playSound(Constants.urakaLaughSound);
            }
        }
    }

    @Override
    public void step() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void update() {
        // Nothing updates while GameplayView.currentScreen is set.
        if(GameplayView.currentScreen != null) return;

        // After (re)initialisation the boss starts idle flight and at once overrides the mode with
        // a hand strike, so the attack timer keeps running and the boss keeps flying through the
        // opening strike.
        if (!isInitialized) {
            resetToIdle();
            startHandStrike();
            isInitialized = true;
        }

        abilityController.updateFlash();

        // Facing is held during the shuffle, fire-breather and hurt animations so that the
        // skeleton does not flip mid-sequence.
        if (!isFrozenAnim()  && !isPlayingStrike() && !isBusyAnimation()) {
            faceTowardPlayer();
        }

        // Flight runs every frame and exits at once unless isAttacking is set, so a mode that
        // leaves it set, the hand strike, still moves while attacking.
        updateMode(Mode.FLY);
        updateMode(currentMode);

        if (!isDisabled) updateHealthBar();

        // flip the skeleton when facing left
        animator.spineAnimator.skeleton.setFlipX(facing == -1);
        // Flip is set before the animator update so that this frame's pose uses the current
        // facing.
        animator.update();

        // Collider is refreshed after the animator so that it matches this frame's pose.
        collisionHandler.update();
    }

    private boolean isPlayingStrike() {
        return animator.currentAnimation == Constants.fireBreatherState;
    }

    public static void updateSize() {

    }

    /**
     * Guards against re-entering release while it runs; the flag is cleared after super.release,
     * so a later call is not blocked.
     */
    boolean isDisposing2 = false;
    @Override
    public void release() {
        if (!isDisposing2) {
            isDisposing2 = true;

            if (abilityController != null) abilityController.dispose();
            abilityController = null;

            currentMode = null;
            modeSelector = null;

            if (targetPosition != null) targetPosition.refresh();
            targetPosition = null;

            rightHandBone = null;
            leftHandBone = null;
            rightArmBone = null;
            leftArmBone = null;

            if (attackTimer != null) attackTimer.update();
            attackTimer = null;

            if (arenaBounds != null) arenaBounds.release();
            arenaBounds = null;

            if (hudBar != null) hudBar.refresh();
            hudBar = null;

            super.release();
            isDisposing2 = false;
        }
    }

    /**
     * Creates the boss bar once the boss overlaps the camera-aligned hudBar, then scales it by
     * remaining health on later frames; the float cast avoids integer division, e.g. 70 / 140
     * gives 0.5 rather than 0.
     */
    private void updateHealthBar() {
        if (HudManager.overlay == null) {
            CamManager.alignTo(hudBar);
            if (canCollideWith(hudBar)) HudManager.overlay = new BossHealthBar();
        } else {
            HudManager.overlay.setScale((float) type / maxHealth);
        }
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 offset) {
        // Debug only: disabled bosses draw at half alpha.
        if (isDisabled && Debug.debugEnabled) {
            Color color = animator.spineAnimator.skeleton.getColor();
            animator.spineAnimator.skeleton.setColor(color.set(color.r, color.g, color.b, 0.5f));
        }

        SpineAnimator.draw(spriteBatch, animator.spineAnimator.skeleton, offset);
        collisionHandler.draw(spriteBatch, offset);

        abilityController.applyTo(animator.spineAnimator);

        if (arenaBounds != null) {
            arenaBounds.drawWithOffset(spriteBatch, offset);
        }

        // Debug markers at the boss position and at its current target.
        if (Debug.debugEnabled) {
            Bitmap2.drawBetween(spriteBatch, position, offset);
            if (targetPosition != null) {
                Bitmap2.drawBetween(spriteBatch, targetPosition, offset);
            }
        }
    }

    @Override
    public void updateBehavior() {

    }

    @Override
    public void drawOverlay(PolygonSpriteBatch spriteBatch, Vector32 offset) {

    }

    @Override
    public boolean onCollision(CollidableObject collidedObject) {
        // Collisions are accepted only for an enabled boss outside the shuffle animation, and then
        // deferred to the base check.
        return (!isDisabled && !isFrozenAnim() && super.onCollision(collidedObject));
    }

    @Override
    public boolean handleCollision(CollidableObject other) {
        return false;
    }

    /**
     * Shared return point after attacks, clones, laughs and hurt recovery: it restarts the attack
     * timer, re-enables flight and heads for a fresh waypoint at speed 2 with the looping move
     * animation.
     */
    private void resetToIdle() {
        attackTimer.start();
        isAttacking = true;

        pickNewTarget();
        aimAt(targetPosition, 2.0f);
        animator.setAnimation(Constants.move1State, true, -1);
    }

    // quadrant of the point around (mX, mY)
    private int getRegion(Vector32 position, float mX, float mY) {
        // x below mX gives region 1 or 4, and y below mY gives 1 or 2; a tie on either axis counts
        // as the higher side.
        if (position.x < mX) {
            return (position.y < mY) ? 1 : 4;
        }
        return (position.y < mY) ? 2 : 3;
    }

    /**
     * Inverse of getRegion for x: regions 1 and 4 draw between minX and the centre, and any other
     * value draws between the centre and maxX.
     */
    private float regionToX(int region, float mX) {
        switch (region) {
            case 1:
            case 4:
                return PlatformService.randomFloatRange(arenaBounds.minX, mX);
        }
        return PlatformService.randomFloatRange(mX, arenaBounds.maxX);
    }

    /**
     * Regions 1 and 2 draw between minY and the centre, and any other value between the centre and
     * maxY, matching getRegion's quadrants.
     */
    private float regionToY(int region, float mY) {
        switch (region) {
            case 1:
            case 2:
                return PlatformService.randomFloatRange(arenaBounds.minY, mY);
        }
        return PlatformService.randomFloatRange(mY, arenaBounds.maxY);
    }

    /**
     * On arrival the boss re-aims instead of moving that frame; otherwise it moves and lets the
     * timer fire an attack. A hand strike only stops the timer, so flight continues, while any
     * other attack also clears isAttacking and halts flight.
     */
    private void updateFlight() {
        if (!isAttacking) return;

        if (reachedTarget()) {
            pickNewTarget();
            aimAt(targetPosition, 2.0f);
        } else {
            moveAlongVelocity();

            if (attackTimer.tick()) {
                chooseAttack();
                // chooseAttack has already replaced currentMode, so this check sees the newly
                // started attack.
                if (isHandStrikeMode(currentMode)) {
                    stopAttackTimer();
                } else {
                    endAttackCycle();
                }
            }
        }
    }

    /**
     * Picks a random point in a quadrant other than the one holding the previous target, or the
     * boss itself when there is no target. E.g. with x from 0 to 200 the centre is 100; a target
     * at (150, 30) with y centre 50 is region 2, so a roll of 2 becomes 3 and the new x is drawn
     * from 100 to maxX.
     */
    private void pickNewTarget() {
        float mX = (arenaBounds.maxX - arenaBounds.minX) / 2 + arenaBounds.minX;
        float mY = (arenaBounds.maxY - arenaBounds.minY) / 2 + arenaBounds.minY;

        int lastRegion = (targetPosition != null) ? getRegion(targetPosition, mX, mY) : getRegion(position, mX, mY);

        int region = PlatformService.randomIntRange(1, 5);

        // A roll matching the last quadrant moves to the next one, wrapping 4 back to 1.
        if (region == lastRegion) {
            region++;
            if (region > 4) region = 1;
        }

        targetPosition.x = regionToX(region, mX);
        targetPosition.y = regionToY(region, mY);
    }

    private boolean isHandStrikeMode(Mode mode) {
        return mode == Mode.HAND_STRIKE;
    }

    /**
     * Stops the timer and flight together, leaving the boss in place until another mode moves it.
     */
    private void endAttackCycle() {
        stopAttackTimer();
        clearAttacking();
    }

    private void stopAttackTimer() {
        attackTimer.stop();
    }

    private void clearAttacking() {
        isAttacking = false;
    }

    /**
     * Enters the hurt sequence. endMode first runs the current mode's end handler, which for most
     * modes calls resetToIdle; the later endAttackCycle then cancels the timer and flight that
     * resetToIdle restarted, so the order of steps matters.
     */
    public void doNothing() {
        endMode(currentMode);
        currentMode = Mode.HURT;
        animator.setAnimation(Constants.hurtStartState, true, 1);

        endAttackCycle();
        SoundManager.playSound(Constants.urakaHurtSound);
    }

    /**
     * During the hurt loop the boss applies gravity until checkGround finds terrain, then lands
     * with a sound and a big bang effect drawn one layer behind it. During the stand phase it
     * moves 5% of the remaining distance per frame toward landingY, e.g. from 100 toward 60 it
     * moves to 98.
     */
    private void updateHurt() {

        if (animator.currentAnimation == Constants.hurtLoopState) {
            applyGravity();
            checkGround();

            if (isCollidable) {
                SoundManager.playSoundWithVolume(Constants.landSound, -0.81f);
                position.y = landingY = position.y;
                animator.setAnimation(Constants.hurtEndState, true, 1);
                PooledEffect obj = PooledEffect.spawn(PooledEffect.bangBig, position.x, position.y, 1, this, false, 0.0f, 1.2f);
                obj.drawOrder = drawOrder - 1;
            }
        } else if (animator.currentAnimation == Constants.hurtStandState) {
            position.y = MathUtils.lerp(position.y, landingY, 0.05f);
        }
    }

    private boolean isBusyAnimation() {
        return (animator.currentAnimation == Constants.hurtStartState || animator.currentAnimation == Constants.hurtStandState || animator.currentAnimation == Constants.hurtLoopState || animator.currentAnimation == Constants.hurtEndState);
    }

    @Override
    public void checkGround() {
        // Skipped during the death animation or while isActive.
        if (animator.currentAnimation == deathState || isActive) return;

        // Probes the terrain at the boss's bottom edge, its position plus half the scaled height.
        TerrainCollider terrain = GameplayView.currentMap.getColliderAt(position.x, position.y + scaledHeight / 2);

        if (terrain != null && !terrain.ignoreEnemy) {

            if (!terrain.isDeathCollider) {
                isOnSlope = terrain.dontPatrol;

                // Snaps to the intersection that MathUtils.nearestIndex picks for the bottom edge,
                // rounded up with ceil; a death collider is skipped without changing isCollidable.
                float[] ints = terrain.getYIntersectionsAtXIgnoringY(position.x, position.y + scaledHeight / 2);
                int ind = MathUtils.nearestIndex(ints, position.y + scaledHeight / 2);
                position.y = (float) Math.ceil(ints[ind] - scaledHeight / 2);

                isCollidable = true;

                loadProperties(terrain);
            }
        } else {
            isCollidable = false;

            // No terrain, or an enemy-ignoring polygon collider, counts as no ground; an
            // enemy-ignoring non-polygon collider only clears isCollidable.
            if (terrain != null && terrain.ignoreEnemy && terrain.isPolyCollider) {
                onNoGround();
            }
            else if (terrain == null) {
                onNoGround();
            }

        }
    }

    /**
     * Death at zero health is checked first, and a linked pair goes back to idle. Otherwise,
     * falling below 60% of maxHealth starts cloning, e.g. with maxHealth 140 the threshold is 84,
     * so 83 clones and 84 stays idle.
     */
    private void decideNextMode() {
        if (type == 0) {
            currentMode = Mode.DIE;
            startMode(currentMode);
        } else if (BossWizardPair.isLinked()) {
            currentMode = Mode.EMPTY;
            resetToIdle();
        } else if (!BossWizardPair.isLinked() && type < (maxHealth * 0.6)) {
            currentMode = Mode.CREATE_CLONE;
            startCloneCreation();
        } else {
            currentMode = Mode.EMPTY;
            resetToIdle();
        }
    }

    @Override
    public void onHurt(int damage) {
        // Hits are ignored while the boss is disabled, shuffling, cloning, hurt or dying. An
        // accepted hit flashes and lowers health, clamped at 0, but only damage above 1 or a
        // killing blow starts the hurt sequence; a 1-damage hit from 50 leaves 49 with just a
        // flash.
        if (!isDisabled && !isFrozenAnim()  && currentMode != Mode.CREATE_CLONE && currentMode != Mode.HURT && currentMode != Mode.DIE) {
            abilityController.startFlash();

            type -= damage;
            if (type < 0) type = 0;
            if (damage > 1 || type == 0) {
                // A killing blow stops the pair, halves the animation speed and stops the music
                // before the hurt sequence begins.
                if (type == 0) {
                    BossWizardPair.stop();

                    speedMultiplier = 0.5f;
                    animator.spineAnimator.setTimeScale(speedMultiplier);

                    MusicManager.stopMusic();
                }

                doNothing();
            }
        }
    }

    /**
     * Reached through decideNextMode once health is zero; the player is told of the defeat only by
     * an enabled boss.
     */
    public void onDeath() {
        currentMode = Mode.DIE;
        endAttackCycle();

        if (!LevelInfo.levelReady) {
            GameMain.logEvent("YOUR_ACHIEVEMENT_ID");
        }

        if (!isDisabled) {
            GameplayView.player.onBossDefeated(this);
            SoundManager.playSound(Constants.bossConvertingSound);
        }
    }

    /**
     * After death the boss keeps applying gravity and ground checks, so it settles on terrain.
     */
    private void updateDie() {
        applyGravity();
        checkGround();
    }

    private void onDieEnd() {

    }

    private void startHandStrike() {
        currentMode = Mode.HAND_STRIKE;
        // randomInt(2) returning 0 picks the lightning shot and anything else the two-handed
        // blast; both play once and end via idleAfterHandStrike.
        int pick = PlatformService.randomInt(2);
        if (pick == 0) animator.setAnimation(Constants.lightningShootState, true, 1);
        else animator.setAnimation(Constants.twoBlastState, true, 1);

        faceTowardPlayer();
    }

    private void updateHandStrike() {
    }

    private void idleAfterHandStrike() {
        currentMode = Mode.EMPTY;
        resetToIdle();
    }

    private boolean isHandStrikeAnim(int anim) {
        return anim == Constants.lightningShootState || anim == Constants.twoBlastState;
    }

    /**
     * Runs on every keyed event in either hand-strike animation and re-faces the player each time.
     * In the two-blast animation, event 11 fires a HomingShot from the right hand and any other
     * event fires from the left hand; the lightning animation fires a beam from the left hand.
     * Bone world coordinates are added to position to get the spawn point.
     */
    private void spawnStrikeProjectile(int animation, int event) {
        faceTowardPlayer();

        Vector32 spawnPosition = new Vector32();

        if (animation == Constants.twoBlastState) {
            if (event == 11) {
                spawnPosition.x = rightHandBone.getWorldX() + position.x;
                spawnPosition.y = rightHandBone.getWorldY() + position.y;
            } else {
                spawnPosition.x = leftHandBone.getWorldX() + position.x;
                spawnPosition.y = leftHandBone.getWorldY() + position.y;
            }
            HomingShot obj = new HomingShot(spawnPosition.x, spawnPosition.y, facing);

            // Spawned objects join both movingObjects and gameObjects of the current map.
            GameplayView.currentMap.movingObjects.add(obj);
            GameplayView.currentMap.gameObjects.add(obj);

            SoundManager.playSound(Constants.bombSound);
        } else {

            spawnPosition.x = leftHandBone.getWorldX() + position.x;
            spawnPosition.y = leftHandBone.getWorldY() + position.y;
            spawnShockwaveBeam(spawnPosition, rightHandBone.getRotation());

            SoundManager.playSound(Constants.spikeSound);
        }
    }

    /**
     * Builds a ShooterEnemy2 at the hand with a unit direction from Vector22.subtract of hand and
     * player and an angle from MathUtils.angleBetween, both computed once from the player's
     * position at this moment.
     */
    private void spawnShockwaveBeam(Vector32 startPos, float rightHandAngle) {
        float targetX = GameplayView.player.position.x;
        float targetY = GameplayView.player.position.y;

        Vector22 shootStartPos = new Vector22();
        shootStartPos.x = startPos.x;
        shootStartPos.y = startPos.y;

        Vector22 shootTargetPos = new Vector22();
        shootTargetPos.x = targetX;
        shootTargetPos.y = targetY;

        Vector22 direction = Vector22.subtract(shootStartPos, shootTargetPos);
        direction.normalize();

        float angle = (float) MathUtils.angleBetween(GameplayView.player.position, startPos);

        ShooterEnemy2 obj = new ShooterEnemy2(shootStartPos.x, shootStartPos.y, direction.x, direction.y, angle, facing);

        GameplayView.currentMap.movingObjects.add(obj);
        GameplayView.currentMap.gameObjects.add(obj);
    }

    /**
     * Targets the current x at the computed ground height and halts flight via endAttackCycle;
     * isStriking then lets updateGroundEnergyBall move the boss at speed 2 per frame until it is
     * within 20 units.
     */
    private void startGroundEnergyBall() {
        currentMode = Mode.GROUND_ENERGY_BALL;

        // Descends so the collider's centre sits half its height above the ground the player landed on.
        float groundY = GameplayView.player.landingY - collisionHandler.getHeight() / 2;

        targetPosition.x = position.x;
        targetPosition.y = groundY;
        aimAt(targetPosition, 2.0f);

        animator.setAnimation(Constants.move1State, true, -1);
        facing = (origin.x > 0) ? 1 : -1;

        isStriking = true;
        endAttackCycle();

    }

    private void updateGroundEnergyBall() {
        if (isStriking) {
            moveAlongVelocity();

            if (reachedTarget()) {
                isStriking = false;
                // The energy ball animation plays once; its keyed events spawn orbs and its end
                // returns the boss to idle.
                animator.setAnimation(Constants.energyBallState, true, 1);
                SoundManager.playSound(Constants.magicianBallShootSound);
            }
        }
    }

    private void onGroundEnergyBallEnd() {
        SoundManager.stopSound(Constants.magicianBallShootSound);
        currentMode = Mode.EMPTY;
        resetToIdle();
    }

    private void spawnEnergyOrb() {
        // Orb spawns 0.45 of the collider height from the boss position and takes the boss's
        // facing.
        FemaleGenie entity = new FemaleGenie(position.x, position.y + collisionHandler.getHeight() * 0.45f, facing);

        GameplayView.currentMap.movingObjects.add(entity);
        GameplayView.currentMap.gameObjects.add(entity);
    }

    /**
     * The target is the current position, so reachedTarget is already true: when started from
     * flight, updateShockwave starts the fire-breather animation in the same update without
     * moving. The sentinel and the cleared flags reset the aiming left by an earlier shockwave.
     */
    private void startShockwave() {

        aimAngle = -999;

        currentMode = Mode.SHOCKWAVE;
        faceTowardPlayer();
        isChargeReleased = false;
        isAiming=false;
        targetPosition.x = position.x;
        targetPosition.y = position.y;
        aimAt(targetPosition, 2.0f);
        animator.setAnimation(Constants.move1State, false, -1);

        isStriking = true;
    }

    /**
     * Event 66 aims from the boss at a point offset from the player by the player's collider
     * height and starts arm tracking; 55 stops tracking; 77 marks the release, after which the
     * arms are left alone.
     */
    private void handleAnimEvent(int eventId) {
        if (eventId == 66) {
            Vector32 playerPos = new Vector32(GameplayView.player.position.x, GameplayView.player.position.y + GameplayView.player.collisionHandler.getHeight());
            aimAngle = (float) MathUtils.angleBetween(position, playerPos);
            isAiming = true;
        } else if (eventId == 55) {
            isAiming = false;
        } else if (eventId == 77) {
            isChargeReleased = true;
        } else if (eventId == 1) {
            SoundManager.playSound(Constants.magicianShootSound);
        }
    }

    private void updateShockwave() {
        if (isStriking) {
            if (reachedTarget()) {
                animator.setAnimation(Constants.fireBreatherState, true, 1);
                isStriking = false;
            } else {
                moveAlongVelocity();
            }
        } else if (isAiming && !isChargeReleased) {
            // Arm angle is aimAngle - 45, mirrored as 90 - angle when facing -1 to match the
            // flipped skeleton, e.g. aimAngle 30 gives -15, or 105 facing left, before
            // normalizeAngle.
            float angle = aimAngle - 45;
            if (facing == -1) angle = 90 - angle;
            angle = MathUtils.normalizeAngle(angle);
            leftArmBone.setRotation(angle);
            rightArmBone.setRotation(angle);

            // The rotations the bones actually hold are kept for the later easing.
            leftArmAngle = leftArmBone.getRotation();
            rightArmAngle = rightArmBone.getRotation();
        } else if (!isAiming && !isChargeReleased && aimAngle != -999) {
            leftArmAngle = MathUtils.lerp(leftArmAngle, 291.09f, 0.1f);
            rightArmAngle = MathUtils.lerp(rightArmAngle, 304.71f, 0.1f);

            leftArmBone.setRotation(leftArmAngle);
            rightArmBone.setRotation(rightArmAngle);
        }

    }

    private void onShockwaveEnd() {
        SoundManager.stopSound(Constants.magicianShootSound);
        currentMode = Mode.EMPTY;
        resetToIdle();
    }

    private void startBombThrow() {
        currentMode = Mode.BOMB_THROW;

        // The red bomb animation plays once; its keyed event 1 throws bombs, event 88 plays the
        // bomb sound, and its end returns the boss to idle.
        PlatformService.randomInt(2);
        animator.setAnimation(Constants.redBombState, true, 1);
        faceTowardPlayer();
    }

    private void updateBombThrow() {

    }

    private void onBombThrowEnd() {
        currentMode = Mode.EMPTY;
        resetToIdle();

    }

    private void updateShuffle() {

    }

    private boolean isBombThrowAnim(int id) {
        return id == Constants.redBombState;
    }

    /**
     * Throws randomIntRange(2, 5) bombs from the right hand, each faster than the last: the first
     * at 8, each next adding randomInt(4) + 1, e.g. rolls 2 and 0 give speeds 8, 11 and 12.
     */
    private void spawnBombs(int anim) {
        float startX = rightHandBone.getWorldX() + position.x;
        float startY = rightHandBone.getWorldY() + position.y;

        float speedX = 8;

        if (anim == Constants.redBombState) {
            int bombCount = PlatformService.randomIntRange(2, 5);
            for (int i = 0; i < bombCount; i++) {
                BossBomber bomber = new BossBomber(startX, startY, facing, speedX);
                speedX += PlatformService.randomInt(4) + 1;

                GameplayView.currentMap.movingObjects.add(bomber);
                GameplayView.currentMap.gameObjects.add(bomber);
            }

        }

    }

    /**
     * Halts flight and plays the clone start once; onAnimationEvent then chains the loop and end
     * animations. currentMode is set by the caller, so calling this directly leaves the mode
     * unchanged.
     */
    public void startCloneCreation() {
        endAttackCycle();

        animator.setAnimation(Constants.cloneStartState, false, 1);

    }

    public void updateCloneCreation() {

    }

    public void onCloneCreated() {
        SoundManager.stopSound(Constants.magicianCloningSound);

        // Links this boss into BossWizardPair before returning to idle flight.
        BossWizardPair.start(this);

        currentMode = Mode.EMPTY;
        resetToIdle();
    }

    @Override
    public void faceTowardPlayer() {
        facing = MathUtils.sign(GameplayView.player.position.x - position.x);
    }

    /**
     * Halts flight and laughs once; keyed event 80 plays the laugh sound and the animation end
     * returns the boss to idle.
     */
    public void startLaugh() {

        currentMode = Mode.LAUGH;
        animator.setAnimation(Constants.laughState, false, 1);
        endAttackCycle();

    }

    public void updateLaugh() {

    }

    public void onLaughEnd() {
        currentMode = Mode.EMPTY;
        resetToIdle();
    }

    /**
     * Adds one step of origin per call with no frame delta, so every speed passed to aimAt is in
     * units per frame.
     */
    public void moveAlongVelocity() {
        position.x += origin.x;
        position.y += origin.y;
    }

    /**
     * Arrival means within 20 units, compared squared to skip a square root; an offset of (12, 16)
     * gives 144 + 256 = 400 and counts as arrived.
     */
    public boolean reachedTarget() {
        float dx = (position.x - targetPosition.x);
        float dy = (position.y - targetPosition.y);

        return dx * dx + dy * dy <= 20 * 20;
    }

    public void chooseAttack() {
        Mode mode = modeSelector.next();
        startMode(mode);
    }

    /**
     * Runs the end handler of the current mode, which for most attacks returns the boss to idle
     * flight; in HURT it decides the next mode instead.
     */
    public void replayCurrentMode() {
        endMode(currentMode);
    }

    public void playFrozenAnim() {
        // While this plays, isFrozenAnim makes the boss ignore collisions and damage and hold its
        // facing; its end triggers BossWizardPair.syncStates for an enabled boss.
        animator.setAnimation(Constants.shuffleState, false, 1);
    }

    public boolean isFrozenAnim() {
        return animator.currentAnimation == Constants.shuffleState;
    }

    @Override
    public void logState() {
        // Marks the pair active for every boss. An enabled boss also resets the pair, runs the
        // base logState and reinitialises at its spawn point, so the next update replays the
        // opening sequence.
        BossWizardPair.markActive();

        if (!isDisabled) {
            BossWizardPair.resetAll();
            super.logState();
            notifyPlayerPosition(spawnX, spawnY);
        }
    }

    @Override
    public void setDyingState(boolean dyingState) {
        // Routes through onHurt with zero damage, which only flashes, unless health is already
        // zero and the usual guards pass, in which case it starts the hurt-to-death sequence.
        onHurt(0);
    }

    /**
     * EMPTY has no case, so in that mode this call does nothing.
     */
    private void updateMode(Mode mode) {
        switch (mode) {
            case FLY:
                updateFlight();
                break;
            case HURT:
                updateHurt();
                break;
            case DIE:
                updateDie();
                break;
            case HAND_STRIKE:
                updateHandStrike();
                break;
            case GROUND_ENERGY_BALL:
                updateGroundEnergyBall();
                break;
            case SHOCKWAVE:
                updateShockwave();
                break;
            case BOMB_THROW:
                updateBombThrow();
                break;
            case SHUFFLE:
                updateShuffle();
                break;
            case CREATE_CLONE:
                updateCloneCreation();
                break;
            case LAUGH:
                updateLaugh();
                break;
        }
    }

    /**
     * Sets origin to the normalised difference between position and the given target from
     * Vector22.subtract, scaled by speed, so each moveAlongVelocity step covers speed units.
     */
    private void aimAt(Vector32 targetPosition, float speed) {
        Vector22 shooterPos = new Vector22();
        shooterPos.x = position.x;
        shooterPos.y = position.y;

        Vector22 playerPos = new Vector22();
        playerPos.x = targetPosition.x;
        playerPos.y = targetPosition.y;

        Vector22 direction = Vector22.subtract(shooterPos, playerPos);
        direction.normalize();

        origin.x = direction.x * speed;
        origin.y = direction.y * speed;

    }

    /**
     * EMPTY and SHUFFLE have no start action; the DIE case is how decideNextMode reaches onDeath.
     */
    private void startMode(Mode mode) {
        switch (mode) {
            case FLY:
                resetToIdle();
                break;
            case DIE:
                onDeath();
                break;
            case HURT:
                doNothing();
                break;
            case HAND_STRIKE:
                startHandStrike();
                break;
            case GROUND_ENERGY_BALL:
                startGroundEnergyBall();
                break;
            case SHOCKWAVE:
                startShockwave();
                break;
            case BOMB_THROW:
                startBombThrow();
                break;
            case CREATE_CLONE:
                startCloneCreation();
                break;
            case LAUGH:
                startLaugh();
                break;

        }
    }

    /**
     * FLY, EMPTY and SHUFFLE have no end action; most end handlers set EMPTY and call resetToIdle.
     */
    private void endMode(Mode mode) {
        switch (mode) {
            case DIE:
                onDieEnd();
                break;
            case HURT:
                decideNextMode();
                break;
            case HAND_STRIKE:
                idleAfterHandStrike();
                break;
            case GROUND_ENERGY_BALL:
                onGroundEnergyBallEnd();
                break;
            case SHOCKWAVE:
                onShockwaveEnd();
                break;
            case BOMB_THROW:
                onBombThrowEnd();
                break;
            case CREATE_CLONE:
                onCloneCreated();
                break;
            case LAUGH:
                onLaughEnd();
                break;
        }
    }
}
