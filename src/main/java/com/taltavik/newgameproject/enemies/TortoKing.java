/*
 * Spiked walking enemy driven by a Spine skeleton whose spikes are twelve slots switched between
 * retracted and spike-up states. While frozen it pushes forward with crushForce and handles side
 * collisions; otherwise it patrols. Stomps and attacks go through onAttackHit, which spends type
 * as hit points, but a stomp on the bare retracted shell only plays hurt or defeated. onStateEnd
 * chains the animations: hurt leads to spike-up, jump-over to a stun, defeated back to retracted,
 * and shell-out to a full reset. resetTurnCount starts shell-out, so when that animation ends the
 * enemy is frozen again with type back at 3.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class TortoKing extends EnemyBase {
    /**
     * True between spawnSpikes and the next retractSpikes; it decides whether a stomp deals damage
     * or only plays defeated.
     */
    private boolean spikesOut;
    /**
     * Passed to moveForward on every frozen frame except during the jump-over animation.
     */
    int crushForce;

    boolean updating = false;
    int phase;


    public TortoKing(float x, float y, int phase) {
        super(3, 1, Constants.dieState, Constants.jumpOverWithoutSpikesState, Constants.hurtState);
        this.typeId = 210;

        this.phase = phase;
        this.angle = 1;

        this.extraHeight = 2;

        this.position = new Vector32(x, y);
        spawnPosition = new Vector32(position);

        this.type = 3;
        this.priority = 1;
        this.facingDirection = 1;
        // The animator must exist before resetState, which sets animations on it and updates it;
        // rootBone is read afterwards for the same reason.
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.tortoAtlas, GameAssets.tortoSkeleton));
        resetState();
        rootBone = animator.spineAnimator.skeleton.getRootBone();
        collisionHandler = new RectShape(this, 0, 0);
        Debug.log("Enemy TortoKing Created", (short) 1);

        crushForce = 20000;
        deathState = Constants.dieState;
        secondaryState = Constants.hurtState;
        // Receives the retracted animation that resetState has just set.
        initialize(animator.currentAnimation);
    }

    @Override
    public void release() {
        // guards against re-entrant release
        if (!updating) {
            updating = true;
            super.release();
            updating = false;
        }
    }

    public TortoKing(float x, float y, int phase, ObjectCache<String, String> properties) {
        this(x, y, phase);
        // Runs after every default in the main constructor, so anything the properties set
        // overrides those defaults.
        loadProperties3(properties);
    }

    @Override
    public void onAttackHit(int damage, int stateType) {
        // No damage is taken while a hurt, death or defeated animation is playing.
        if (animator.currentAnimation == Constants.hurtState || animator.currentAnimation == Constants.dieState || animator.currentAnimation == Constants.defeatedState)
            return;
        // A jump-over hit on the bare retracted shell alerts the player and plays hurt without
        // spending type; when hurt ends, the spikes come out.
        if (animator.currentAnimation == Constants.retractedState && stateType == Constants.jumpOverWithoutSpikesState && !spikesOut) {
            alertPlayer();
            animator.setAnimation(Constants.hurtState, false, 1);
            return;
        }
        // Example: type 3 and damage 1 leaves 2 and plays stateType; at 0 or below, die runs with
        // the death state.
        type -= damage;
        if (type > 0) {

            playState(stateType);
        } else {
            super.die(Constants.dieState);
        }
    }
    protected void playState(int state){
        // Within playState, jumpState is the only state played with true; it also sets origin.y to
        // -10 and turns collision off.
        if (state== Constants.jumpState){
            origin.y= -10;
            isCollidable=false;
            animator.setAnimation(state,true,1);
        }
        else animator.setAnimation(state,false,1);
    }

    @Override
    public void onStomp(int damage) {
        // While the enemy recovers from an earlier hit, the stomp is ignored completely, including
        // the flash restart below.
        if (recoverFromHit())  return;


        // With spikes out and no recovery flag, or in the middle of a jump-over, the stomp is a
        // real hit. It is routed as a jump-over, so its end triggers enterStunState.
        if ((spikesOut && !isHitRecovering)||animator.currentAnimation==Constants.jumpOverWithoutSpikesState) {
                Debug.logInfo("Take DAMAGE 1");
            onAttackHit(damage,Constants.jumpOverWithoutSpikesState);
        } else if (animator.currentAnimation==Constants.retractedState && !spikesOut){
            Debug.logInfo("Take DAMAGE 2");
            alertPlayer();
            animator.setAnimation(Constants.defeatedState,false,1);
        }
        // Recovery starts whether or not damage was dealt, unless the flash timer is already
        // running.
        if (!hitFlashTimer.isActive()) {
            isHitRecovering = true;
            hitFlashTimer.start();
        }
    }

    @Override
    public void onHurt(int damage) {
            Debug.logInfo("takeDamageFromAttack..");
            // isHitRecovering blocks damage but does not block the timer check below.
            if (!isHitRecovering) {
                onAttackHit(damage,Constants.hurtState);
            }
            if (!hitFlashTimer.isActive()) {
                isHitRecovering = true;
                hitFlashTimer.start();
            }



    }

    @Override
    public void step() {
    }

    @Override
    public boolean handleCollision(CollidableObject gameObject) {
        if (gameObject.locked) {
            EnemyBase enemyBase = (EnemyBase) gameObject;
            if (enemyBase.isFlipped) {
            }
        }
        return false;
    }

    @Override
    public void onStateEnd(int id) {
        // Order matters: the shell-out test runs for every id other than hurt and jump-over,
        // before the defeated test. A defeated end that arrives while shell-out is current
        // therefore resets instead of retracting.
        if (id== Constants.hurtState){
            doNothing();

        }
        else if (id==Constants.jumpOverWithoutSpikesState){
            enterStunState(Constants.jumpState);
        }
        else if (updateSize())   {
            // Returns to the frozen, crushing state with full health and spikes retracted.
            isFrozen = true;
            resetState();
            recoverTimer.stop();
        }
        else if (id==Constants.defeatedState){
            retractSpikes();
        }
    }

    /**
     * Called when hurt ends; plays the looping spike-up animation and sets spikesOut through
     * spawnSpikes.
     */
    private void doNothing() {
        animator.setAnimation(Constants.spikeUpState,true,-1);
        spawnSpikes();
    }

    private void spawnSpikes() {
        spikesOut = true;
        // The skeleton must have slots __Spike1 to __Spike12; each has its attachment cleared.
        for (int i = 1; i <= 12; i++) {
            animator.spineAnimator.skeleton.findSlot("__Spike" + i).setAttachment(null);
        }
    }

    @Override
    public void onAnimEvent(int animID, float trackTime, String name) {
        // Event 10 sets origin.x to 1 and event 20 sets it to 0; any other event id leaves
        // origin.x unchanged.
        switch (animID) {
            case 10:
                this.origin.x = 1;
                break;
            case 20:
                this.origin.x = 0;
        }
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void updateBehavior() {
        if (isFrozen && !isDead) {
            // During jump-over the enemy neither pushes forward nor checks side collision.
            if (animator.currentAnimation!=Constants.jumpOverWithoutSpikesState){
                moveForward(crushForce);
                handleSideCollision();
            }

        }else{
            updatePatrol();
            updateDeadBody();
        }

        updateSpriteFlipByDirection();
        animator.update();
        applyGravity();
        // Snapping is skipped during the die animation, so the dying body keeps the position
        // gravity gives it.
        if (animator.currentAnimation != Constants.dieState) {
            snapToSlope();
        }
        // Updated last, so the collision box follows this frame's final position.
        collisionHandler.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPos) {
        if (tint != null) animator.spineAnimator.skeleton.setColor(tint);
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, cameraPos);
        collisionHandler.draw(polygonSpriteBatch, cameraPos);
    }

    private void resetState() {
        // angle serves as the horizontal speed here; with the constructor's angle of 1, origin
        // becomes (1, 0).
        origin = new Vector32(angle, 0);
        retractSpikes();

        // Every reset restores full health, including the reset that follows shell-out.
        type = 3;
        animator.update();
        animator.update();
    }

    /**
     * Loops the retracted animation and restores the __Spike attachment on all twelve slots.
     */
    private void retractSpikes(){
        spikesOut = false;
        animator.setAnimation(Constants.retractedState, true, -1);

        for (int i = 1; i <= 12; i++) {
            animator.spineAnimator.skeleton.setAttachment("__Spike" + i, "__Spike");
        }
    }
    @Override
    public void onBeginMovement() {
        animator.setAnimation(Constants.jumpState, true, -1);
        animator.spineAnimator.setTimeScale(1);
    }


    @Override
    public void resetTurnCount() {
        // Plays shell-out once; when it ends, onStateEnd finds updateSize true and resets the
        // enemy.
        super.resetTurnCount();
        animator.spineAnimator.setTimeScale(1);
        layer = 0;
        animator.setAnimation(Constants.shellOutState, false, 1);
    }
    /**
     * True while shell-out is the current animation; onStateEnd uses it as the reset trigger.
     */
    public boolean updateSize(){
        return animator.currentAnimation == Constants.shellOutState;

    }
}
