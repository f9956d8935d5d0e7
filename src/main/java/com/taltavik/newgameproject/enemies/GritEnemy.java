/*
 * Defines a ground enemy that either walks forward (mode 0) or calls faceTowardPlayer (mode 1),
 * with health reset to 2 whenever its mode state is applied. Hits go through onAttackHit, which
 * ignores them during the die, hurt or hit animation or while owned. A stomp during the
 * attach-side animation stuns instead of damaging. Animation ends drive the state machine:
 * finishing find-attach refreezes the enemy and restores its mode, and finishing the hit animation
 * enters the stun state. Each frame, isFrozen and isDead choose between live movement and patrol
 * plus dead-body updates, then gravity, slope snapping and the animator and collision updates
 * follow.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.Color;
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

public class GritEnemy extends EnemyBase {
    int idleTimer;
    int mode;
    Vector32 target;
    boolean disposing = false;

    public GritEnemy(float x, float y, int mode) {
        super(2, 1, Constants.dieState, Constants.GRIT_HIT_ANIM, Constants.hurtState);
        this.typeId = 201;
        this.mode = mode;
        this.angle = 1.0f;
        this.position = new Vector32(x, y);
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.gritAtlas, GameAssets.gritSkeleton));
        this.animator.update();
        this.animator.update();
        this.collisionHandler = new RectShape(this, 0, 0);
        // The step value passed to moveForward on every walking frame.
        this.idleTimer = 20000;
        // Applies the mode's origin and animation and sets health to 2 before initialize reads the
        // current animation.
        setAnimationState(mode, 2);
        initialize(animator.currentAnimation);
        Debug.log("Enemy grit Created", (short) 1);
    }

    @Override
    public void release() {
        if (!this.disposing) {
            this.disposing = true;
            if (this.target != null) {
                this.target.refresh();
            }
            this.target = null;
            super.release();
            this.disposing = false;
        }
    }

    public GritEnemy(float x, float y, int mode, Color color, ObjectCache<String, String> loadFromMap) {
        this(x, y, mode);
        this.tint = color;
        tintNonEyeSlots();
        loadProperties3(loadFromMap);
        Debug.log("Enemy grit Created", (short) 1);
    }

    /**
     * Mode 1 gets a zero origin and the idle loop, mode 0 an origin of (angle, 0), i.e. (1, 0),
     * with the walk loop. Any other mode keeps the previous origin and animation, but health is
     * reset in every case.
     */
    private void setAnimationState(int newMode, int health) {
        if (newMode == 1) {
            this.origin = new Vector32(0.0f, 0.0f);
            this.animator.setAnimation(Constants.idleState, true, -1);
        } else if (newMode == 0) {
            this.origin = new Vector32(this.angle, 0.0f);
            this.animator.setAnimation(Constants.walkState, true, -1);
        }
        this.type = health;
    }

    /**
     * Runs every frame: attached from above restarts idle, otherwise attached from the side
     * restarts walk, so above takes precedence.
     */
    private void doNothing() {
        if (this.attachedFromAbove) {
            this.animator.setAnimation(Constants.idleState, false, -1);
        } else if (this.attachedFromSide) {
            this.animator.setAnimation(Constants.walkState, false, -1);
        }
    }

    /**
     * True while the walk animation plays, which is the only time mode 0 calls moveForward.
     */
    private boolean isIdleAnimation() {
        return this.animator.currentAnimation == Constants.walkState;
    }

    @Override
    public void step() {
    }

    @Override
    public void onAnimationEnd(int animId) {
        // updateSize is true while find-attach is current, so the end of that animation refreezes
        // the enemy, stops the recover timer and restores the mode with health 2.
        if (updateSize()) {
            this.isFrozen = true;
            this.recoverTimer.stop();
            setAnimationState(this.mode, 2);
        } else if (animId == Constants.GRIT_HIT_ANIM) {
            enterStunState(Constants.GRIT_STUN_ANIM);
        }
    }

    @Override
    public void onSpineEvent(int eventId, float value, String eventName) {
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void onAttackHit(int damage, int hitAnim) {
        // The check blocks repeat damage while a reaction animation is still playing; the hit
        // animation plays once, and health at zero or below goes straight to die.
        if (this.animator.currentAnimation != Constants.dieState && this.animator.currentAnimation != Constants.hurtState && this.animator.currentAnimation != Constants.GRIT_HIT_ANIM && !this.isOwned) {
            this.type -= damage;
            if (this.type > 0) {
                this.animator.setAnimation(hitAnim, false, 1);
            } else {
                die(Constants.dieState);
            }
        }
    }

    @Override
    public void onStomp(int damage) {
        // A stomp during the attach-side animation switches to the stun loop and returns the base
        // recovery result; damage is applied only when this returns false.
        if (!recoverFromHit()) {
            onAttackHit(damage, Constants.GRIT_HIT_ANIM);
        }
    }

    @Override
    public void onHurt(int damage) {
        onAttackHit(damage, Constants.hurtState);
    }

    @Override
    public void updateBehavior() {
        if (this.isFrozen && !this.isDead) {
            if (this.mode == 0) {
                if (isIdleAnimation()) {
                    moveForward(this.idleTimer);
                    updateSpriteFlipByDirection();
                }
            }
            if (this.mode == 1) {
                faceTowardPlayer();
            }
            handleSideCollision();
        } else {
            updatePatrol();
            updateDeadBody();
        }
        applyGravity();
        // Slope snapping is skipped during the death animation.
        if (this.animator.currentAnimation != this.deathState) {
            snapToSlope();
        }
        doNothing();
        this.animator.update();
        this.collisionHandler.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 point) {
        SpineAnimator.draw(polygonSpriteBatch, this.animator.spineAnimator.skeleton, point);
        this.collisionHandler.draw(polygonSpriteBatch, point);
    }

    @Override
    public boolean handleCollision(CollidableObject collidable) {
        return false;
    }

    @Override
    public void onBeginMovement() {
        this.animator.setAnimation(Constants.GRIT_FIND_ATTACH_SIDE, false, -1);
    }

    @Override
    public void resetTurnCount() {
        // After the base reset this restores normal time scale and layer 0 and plays find-attach
        // once; its end is caught in onAnimationEnd to refreeze the enemy.
        super.resetTurnCount();
        this.animator.spineAnimator.setTimeScale(1.0f);
        this.layer = 0;
        this.animator.setAnimation(Constants.GRIT_FIND_ATTACH, false, 1);
    }

    public boolean updateSize() {
        return this.animator.currentAnimation == Constants.GRIT_FIND_ATTACH;
    }

    @Override
    boolean recoverFromHit() {
        if (this.animator.currentAnimation != Constants.GRIT_FIND_ATTACH_SIDE) {
            return false;
        }
        this.animator.setAnimation(Constants.GRIT_STUN_ANIM, true, -1);
        return super.recoverFromHit();
    }
}
