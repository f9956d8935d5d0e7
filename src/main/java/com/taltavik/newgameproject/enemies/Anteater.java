/*
 * Runs a ground enemy whose constructor variant makes it either stand idle facing the player or
 * charge forward. While isFrozen is set, it moves forward during the charge and attack animations,
 * turns toward the player when idle, and resolves side and slope contact. Otherwise it runs the
 * dead-body and patrol updates. Gravity, the animator and the collision shape update on every
 * frame in both cases. Hits reduce type as hit points, play the front or back hurt animation, and
 * switch the anteater into a faster attack once that animation ends.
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

public class Anteater extends EnemyBase {

    Vector32 velocity;
    int phase;
    int attackDuration;
    boolean isDisposing5 = false;

    public Anteater(float x, float y, int variant) {
        super(3, 1, Constants.dieState, Constants.hurtFrontState, Constants.hurtBackState);
        this.typeId = 212;
        this.phase = 1;
        // Must be set before applyVariant, which copies angle into the charge variant's horizontal
        // origin.
        this.angle = 1;
        this.position = new Vector32(x, y);
        // Three hit points; for example, damage 1 three times leaves 2 and then 1 with a hurt
        // animation each time, and the third hit reaches 0 and calls die.
        this.type = 3;
        this.priority = 1;
        this.facingDirection = -1;
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.anteaterSkeleton, GameAssets.anteaterAtlas));
        this.applyVariant(variant);
        // The animator is advanced twice after the variant chooses its animation and before the
        // collision shape and initialize read the state.
        this.animator.update();
        this.animator.update();
        this.collisionHandler = new RectShape(this, 0, 0);
        Debug.log("Enemy Anteater Created", (short) 1);
        this.attackDuration = 999999;
        this.initialize(this.animator.currentAnimation);
        this.deathState = Constants.dieState;
        secondaryState = Constants.hurtFrontState;
    }

    public Anteater(float x, float y, int variant, ObjectCache<String, String> props) {
        this(x, y, variant);
        loadProperties3(props);
    }

    @Override
    public void release() {
        if (isDisposing5) return;
        isDisposing5 = true;
        if (velocity != null) {
            velocity.refresh();
        }
        velocity = null;

        super.release();
        isDisposing5 = false;
    }

    private void applyVariant(int variant) {
        // Variant 1 stands still in a looping idle with zero origin; variant 0 charges with origin
        // (angle, 0), which is (1, 0) here.
        if (variant == 1) {
            this.origin = new Vector32(0.0F, 0.0F);
            this.animator.setAnimation(Constants.idleState, true, -1);
        } else if (variant == 0) {
            this.attackDuration = 240;
            this.origin = new Vector32(this.angle, 0.0F);
            this.animator.setAnimation(Constants.chargeState, true, -1);
        }
    }

    @Override
    public void updateBehavior() {
        if (this.isFrozen) {
            // Only the charge and attack animations move the body; the idle and hurt animations
            // leave it in place.
            if (this.animator.currentAnimation == Constants.chargeState || this.animator.currentAnimation == Constants.attackState) {
                this.moveForward(this.attackDuration);
            }

            // An idle anteater tracks the player, while a moving one takes its flip from its
            // direction of travel.
            if (this.animator.currentAnimation == Constants.idleState) {
                this.faceTowardPlayer();
            } else {
                this.updateSpriteFlipByDirection();
            }

            this.handleSideCollision();
            this.snapToSlope();
        } else {
            // This branch keeps the body updating while isFrozen is clear.
            this.updateDeadBody();
            this.updatePatrol();
        }

        // Gravity runs in both branches, so the body keeps falling whether or not isFrozen is set.
        this.applyGravity();
        this.animator.update();
        this.collisionHandler.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch batch, Vector32 cameraOffset) {
        if (tint != null) {
            animator.spineAnimator.skeleton.setColor(tint);
        }
        SpineAnimator.draw(batch, animator.spineAnimator.skeleton, cameraOffset);
        collisionHandler.draw(batch, cameraOffset);
    }

    @Override
    public boolean handleCollision(CollidableObject other) {
        return false;
    }

    @Override
    public void onAnimationEnd(int id) {
        // Whichever hurt animation ends, the anteater switches to a looping attack and sets its
        // horizontal origin to 3, so the next attack movement runs faster.
        if (id == Constants.hurtFrontState || id == Constants.hurtBackState) {
            animator.setAnimation(Constants.attackState, true, -1);
            this.origin.x = 3.0F;
        }
    }

    @Override
    public void onAnimationEvent(int id, float value, String name) {
    }

    @Override
    public void step() {
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void onAttackHit(int damage, int hurtState) {
        // Hits during either hurt animation or during death are ignored until that animation ends.
        if (animator.currentAnimation != Constants.hurtFrontState && animator.currentAnimation != Constants.dieState && animator.currentAnimation != Constants.hurtBackState) {
            type -= damage;
            if (type > 0) {
                animator.setAnimation(hurtState, true, 1);
            } else {
                die(Constants.dieState);
            }
        }

    }

    @Override
    public void onStomp(int damage) {
        // onStomp plays the front hurt animation; onHurt plays the back one.
        onAttackHit(damage, Constants.hurtFrontState);
    }

    @Override
    public void onHurt(int damage) {
        // This is the counterpart to onStomp and plays the back hurt animation.
        onAttackHit(damage, Constants.hurtBackState);
    }

}
