/*
 * Runs a skeleton-animated ground enemy that alternates between idle, walk and an occasional jump
 * back; onAnimationEnd drives these changes using a random roll. Variant 0 starts standing and
 * always idles after a walk, variant 1 may jump back, and variant 2 never jumps back and walks
 * again after a hurt. Each update first sets the facing through updateDirection, then moves by
 * origin only while walking or jumping back. onAnimationEvent gives the jump back its backward and
 * upward speed and later stops it, and idle enemies turn to face the player.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class PatrolEnemy extends EnemyBase {
    int variant;
    float patrolSpeed;
    boolean updating = false;

    public PatrolEnemy(float x, float y, int _variant) {
        super(3, 1, Constants.dieState, Constants.PATROL_ANIM_HURT_A, Constants.PATROL_ANIM_HURT_B);
        typeId = 214;
        this.variant = _variant;
        this.position = new Vector32(x, y);
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.patrolEnemyAtlas, GameAssets.patrolEnemySkeleton));
        this.origin = new Vector32();
        this.angle = 2;
        extraHeight = 5;

        applyVariant(_variant);
        patrolSpeed = 240.00002f;
        heightScale = 0.78f;
        // The RectShape is built with the layer value from before layer is set to -40 below.
        collisionHandler = new RectShape(this, this.layer, this.layer);
        initialize(animator.currentAnimation);
        this.layer = -40;
    }

    @Override
    public void release() {
        if (!updating) {
            updating = true;
            super.release();
            updating = false;
        }
    }

    public PatrolEnemy(float x, float y, int _variant, ObjectCache<String, String> properties) {
        this(x, y, _variant);
        loadProperties3(properties);
    }

    /**
     * Variants 1 and 2 start the walk with a horizontal speed of angle (2). Variant 0 stands with
     * zero speed, and any other value sets no animation here.
     */
    private void applyVariant(int variant) {
        switch (variant) {
            case 0:
                animator.setAnimation(Constants.standState, false, -1);
                origin.y = origin.x = 0;
                break;
            case 2:
                animator.setAnimation(Constants.walkState, false, 7);
                origin.x = angle;
            case 1:
                animator.setAnimation(Constants.walkState, false, 7);
                origin.x = angle;
                break;
        }
    }

    @Override
    public void step() {

    }

    @Override
    public boolean handleCollision(CollidableObject other) {
        return false;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onAnimationEnd(int animationId) {
        // The roll happens at every animation end; only a value of 1 leads into the jump-back
        // branches.
        int rnd = PlatformService.randomInt(3);

        if (animationId == Constants.PATROL_ANIM_JUMP_BACK) {
            spriteFacesRight = true;
            animator.setAnimation(Constants.idleState, false, 4);
        } else if (animationId == Constants.idleState && variant != 0) {
            // Variant 2 never jumps back. The other variants jump back only when canMoveForward
            // finds room behind them; otherwise they walk.
            if (rnd == 1 && variant != 2) {
                if(canMoveForward()) {
                    animator.setAnimation(Constants.PATROL_ANIM_JUMP_BACK, false, 1);
                } else {
                    origin.x = angle;
                    animator.setAnimation(Constants.walkState, false, 5);
                }
            } else {
                origin.x = angle;
                animator.setAnimation(Constants.walkState, false, 5);
            }
        } else if (animationId == Constants.walkState) {
            // Variant 0 goes idle after every walk.
            if (variant == 0) {
                animator.setAnimation(Constants.idleState, false, -1);
            } else if (rnd == 1 && variant != 2) {
                if(canMoveForward()) {
                    animator.setAnimation(Constants.PATROL_ANIM_JUMP_BACK, false, 1);
                } else {
                    origin.x = angle;
                    animator.setAnimation(Constants.walkState, true, 5);
                }
            } else {
                animator.setAnimation(Constants.idleState, false, 4);
            }
        } else if (animationId == Constants.PATROL_ANIM_HURT_A || animationId == Constants.PATROL_ANIM_HURT_B) {
            // After a hurt, variant 2 walks on and the other variants go idle.
            if (variant == 2) {
                origin.x = angle;
                animator.setAnimation(Constants.walkState, false, 3);
            } else {
                animator.setAnimation(Constants.idleState, false, -1);
            }
        }
    }

    @Override
    public void onAnimationEvent(int trackIndex, float type, String event) {
        // During the jump back, event track 1 sets the speed on both axes to -extraHeight (-5).
        // With the facing factor in updateBehavior, this moves the enemy backward and upward.
        // Track 3 stops it.
        if (animator.currentAnimation == Constants.PATROL_ANIM_JUMP_BACK) {
            if (trackIndex == 1) {
                origin.x = -extraHeight;
                origin.y = -extraHeight;
            } else if (trackIndex == 3) {
                origin.x = 0;
                origin.y = 0;
            }
        }
    }

    @Override
    public void updateBehavior() {
        updateDirection();

        if (!isFrozen) {
            updateDeadBody();
            updatePatrol();
        } else {
            // Position changes only while walking or jumping back; snapToSlope runs on every
            // update.
            if (updateSize() || doNothing()) {
                position.x += origin.x * facingDirection * speedMultiplier;
                position.y += origin.y * speedMultiplier;
            }
            snapToSlope();
            // The skeleton is mirrored when facing left (-1).
            animator.spineAnimator.skeleton.setFlipX(facingDirection == -1);
        }

        applyGravity();

        animator.update();
        collisionHandler.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch p, Vector32 cameraTranslate) {
        if (tint != null) animator.spineAnimator.skeleton.setColor(tint);
        SpineAnimator.draw(p, animator.spineAnimator.skeleton, cameraTranslate);
        collisionHandler.draw(p, cameraTranslate);
    }

    private void updateDirection() {
        // Idle enemies turn toward the player; otherwise the side check runs in the direction of
        // travel.
        if (isIdle()) {
            facingDirection = GameplayView.player.position.x > position.x ? 1 : -1;
        } else {
            // A jump back travels opposite to the facing, so the facing is flipped for
            // handleSideCollision and then flipped back.
            if (doNothing()) facingDirection = -facingDirection;

            handleSideCollision();

            //prevent from going off cliffs
            if (doNothing()) facingDirection = -facingDirection;
            // With no ground ahead, the enemy turns round and, unless it is jumping back, restarts
            // the walk.
            if (!isOnGround) {
                facingDirection = -facingDirection;
                if (!doNothing()) animator.setAnimation(Constants.walkState, false, 1);
            }
        }
    }

    @Override
    public void onAttackHit(int damage, int animation) {
        // While hurt or dying, hits are dropped unless Player.attackMode is 2.
        if ((animator.currentAnimation == Constants.PATROL_ANIM_HURT_B || animator.currentAnimation == Constants.dieState || animator.currentAnimation == Constants.PATROL_ANIM_HURT_A) && Player.attackMode != 2) return;
        type = type - damage;
        if (type > 0) { //hit
            animator.setAnimation(animation, false, 1);
        } else { //die
            die(Constants.dieState);
        }
    }

    @Override
    public void onStomp(int damage) {
        onAttackHit(damage, Constants.PATROL_ANIM_HURT_A);
    }

    @Override
    public void onHurt(int damage) {
        onAttackHit(damage, Constants.PATROL_ANIM_HURT_B);
    }

    //convenience methods

    public boolean updateSize() {
        return animator.currentAnimation == Constants.walkState;
    }

    public boolean doNothing() {
        return animator.currentAnimation == Constants.PATROL_ANIM_JUMP_BACK;
    }

    public boolean isIdle() {
        return animator.currentAnimation == Constants.idleState;
    }
    /**
     * Tests three points behind the enemy, opposite to its facing, at 1.5, 3 and 5 animation
     * widths. The result is true only if none of them has a collider, so a jump back needs clear
     * space behind.
     */
    boolean canMoveForward() {
        return (GameplayView.currentMap.getColliderAt(position.x + -facingDirection * animator.getWidth() * 1.5f, position.y) == null &&
                GameplayView.currentMap.getColliderAt(position.x + -facingDirection * animator.getWidth() * (1.0f + 2.0f), position.y) == null) &&
                GameplayView.currentMap.getColliderAt(position.x + -facingDirection * animator.getWidth() * (1.0f + 4.0f), position.y) == null;
    }
}
