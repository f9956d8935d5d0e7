/*
 * Defines an enemy that, in mode 0, walks forward with a looping animation and a visible shadow
 * attachment, and in mode 1 calls faceTowardPlayer; setting either mode resets health to 2.
 * Construction caches the root bone and two named bones, and resetTurnCount and recoverFromHit set
 * the pivot bone to 0 and 180 degrees. Stomps and hurts deal damage only when isHitRecovering is
 * clear, and each starts hitFlashTimer if it is idle. A stomp during the flip animation recovers
 * instead of damaging, and the end of the prepare-die animation enters the stun state.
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

public class LadyBugEnemy extends EnemyBase {
    int shadowTimer;
    boolean disposing = false;
    int mode;

    public LadyBugEnemy(float x, float y, int mode) {
        super(2, 1, Constants.dieState, Constants.hurtState, Constants.hurtState);
        this.typeId = 229;
        this.mode = mode;
        this.angle = 1.0f;
        this.extraHeight = 2.0f;
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.ladyBugAtlas, GameAssets.ladyBugSkeleton));
        this.position = new Vector32(x, y);
        // Mode and health are applied before the two animator updates and the bone lookups that
        // follow.
        setAnimationState(mode, 2);
        this.animator.update();
        this.animator.update();
        this.rootBone = this.animator.spineAnimator.skeleton.getRootBone();
        this.collisionHandler = new RectShape(this, 0, 0);
        // pivotBone is rotated in resetTurnCount and recoverFromHit, so it must be found here
        // before either can run.
        this.pivotBone = this.animator.spineAnimator.skeleton.findBone("bone");
        this.jointBone = this.animator.spineAnimator.skeleton.findBone("bone2");
        Debug.log("Enemy LadyBug Created", (short) 1);
        initialize(this.animator.currentAnimation);
    }

    @Override
    public void release() {
        if (!this.disposing) {
            this.disposing = true;
            super.release();
            this.disposing = false;
        }
    }

    public LadyBugEnemy(float x, float y, int mode, Color color, ObjectCache<String, String> loadFromMap) {
        this(x, y, mode);
        this.tint = color;
        tintNonEyeSlots();
        loadProperties3(loadFromMap);
    }

    @Override
    public void onStomp(int damage) {
        // No damage while isHitRecovering is set; the flash timer is started only when not already
        // running, so repeated stomps do not restart it.
        if (!recoverFromHit()) {
            if (!this.isHitRecovering) {
                onAttackHit(damage, Constants.LADY_BUG_PREPARE_DIE_ANIM);
            }
            if (!this.hitFlashTimer.isActive()) {
                this.isHitRecovering = true;
                this.hitFlashTimer.start();
            }
        }
    }

    @Override
    public void onHurt(int damage) {
        // Same gate as a stomp: isHitRecovering blocks damage, and the timer is started only if
        // idle.
        if (!this.isHitRecovering) {
            onAttackHit(damage, Constants.hurtState);
        }
        if (!this.hitFlashTimer.isActive()) {
            this.isHitRecovering = true;
            this.hitFlashTimer.start();
        }
    }

    @Override
    public void onAttackHit(int damage, int hitAnim) {
        // With health left the given animation plays once; at zero or below die is called.
        if (this.animator.currentAnimation != Constants.hurtState && this.animator.currentAnimation != Constants.LADY_BUG_PREPARE_DIE_ANIM && this.animator.currentAnimation != Constants.dieState) {
            this.type -= damage;
            if (this.type > 0) {
                this.animator.setAnimation(hitAnim, false, 1);
            } else {
                die(Constants.dieState);
            }
        }
    }

    @Override
    public void step() {
    }

    @Override
    public boolean handleCollision(CollidableObject collidable) {
        if (collidable.typeId == 100) {
        }
        return false;
    }

    @Override
    public void onAnimationEnd(int animId) {
        // updateSize is true while spawnState is current, so the end of spawn refreezes the enemy
        // and restores mode and health.
        if (updateSize()) {
            this.isFrozen = true;
            setAnimationState(this.mode, 2);
        } else if (animId == Constants.LADY_BUG_PREPARE_DIE_ANIM) {
            enterStunState(Constants.LADY_BUG_HIT_ANIM);
        }
    }

    @Override
    public void onSpineEvent(int eventId, float value, String eventName) {
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void updateBehavior() {
        if (this.isFrozen && !this.isDead) {
            // Only the mode 0 walk loop moves, and only when not attached; the shadow attachment
            // is shown each such frame.
            if (this.animator.currentAnimation == Constants.LADY_BUG_HIT_ANIM && !this.isAttached) {
                moveForward(this.shadowTimer);
                updateSpriteFlipByDirection();
                this.animator.spineAnimator.skeleton.setAttachment("shadow", "shadow");
            } else if (this.mode == 1) {
                faceTowardPlayer();
            }
            handleSideCollision();
        } else {
            updatePatrol();
            updateDeadBody();
        }
        applyGravity();
        if (this.animator.currentAnimation != this.deathState) {
            snapToSlope();
        }
        this.animator.update();
        this.collisionHandler.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 point) {
        SpineAnimator.draw(polygonSpriteBatch, this.animator.spineAnimator.skeleton, point);
        this.collisionHandler.draw(polygonSpriteBatch, point);
    }

    private void setAnimationState(int newMode, int health) {
        if (newMode == 0) {
            // shadowTimer is the step passed to moveForward, so only mode 0 sets it.
            this.shadowTimer = 20000;
            this.origin = new Vector32(this.angle, 0.0f);
            this.animator.setAnimation(Constants.LADY_BUG_HIT_ANIM, true, -1);
        } else {
            this.origin = new Vector32(0.0f, 0.0f);
            this.animator.setAnimation(Constants.LADY_BUG_TELEPORT_ANIM, true, -1);
        }
        this.type = health;
    }

    @Override
    public void resetTurnCount() {
        super.resetTurnCount();
        // Refreezes the enemy, restores mode and health, puts it on layer 0 with an unrotated
        // pivot bone and origin y of -7, makes it non-collidable and restores normal time scale.
        this.isFrozen = true;
        setAnimationState(this.mode, 2);
        this.layer = 0;
        this.pivotBone.setRotation(0.0f);
        this.origin.y = -7.0f;
        this.isCollidable = false;
        this.animator.spineAnimator.setTimeScale(1.0f);
    }

    @Override
    public void onBeginMovement() {
    }

    public boolean updateSize() {
        return this.animator.currentAnimation == Constants.spawnState;
    }

    @Override
    boolean recoverFromHit() {
        // Recovery applies only during the flip animation: it restores the walk loop, turns the
        // pivot bone 180 degrees and returns the base result.
        if (this.animator.currentAnimation != Constants.flipState) {
            return false;
        }
        this.animator.setAnimation(Constants.LADY_BUG_HIT_ANIM, true, -1);
        this.pivotBone.setRotation(180.0f);
        return super.recoverFromHit();
    }
}
