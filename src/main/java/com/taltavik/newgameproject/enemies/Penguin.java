/*
 * Runs a Spine-driven penguin that lobs BombEnemy objects at the player. variant picks its stance
 * and behavior: 1 idles with friction 0.8 and turns toward the player, 0 stands and starts a throw
 * when the player comes within 400 units, 2 walks while facing the player, and 3 walks with a
 * smaller, shifted collision area. onAnimationEnd chains standThrow into throw, repeats throw
 * while the player stays in range and drops back to idle otherwise. Spine events with state 2 or
 * less trigger updateSize, which spawns the bomb from the head bone. Hits subtract damage from
 * `type`, playing a hurt animation until it reaches zero and the die animation after that.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.DrawOrder;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class Penguin extends EnemyBase {
    Vector32 tempPosition;
    Vector32 lastPosition;
    /**
     * Set true by updateSize when a bomb is thrown and false when a new throw sequence starts.
     * While true, the default branch turns the penguin toward the player.
     */
    boolean attacking;
    /**
     * Set when a throw ends with the player out of range. updateBehavior uses it once to switch to
     * idle and clears it.
     */
    private boolean chasing;
    /**
     * Compared as a squared distance: 400 * 400 = 160000.
     */
    int attackRange = 400;
    boolean disposing = false;
    int variant;
    Bone headBone;
    /**
     * Reused for every throw instead of allocating a new vector.
     */
    Vector32 targetPosition;
    int idleTimeout;

    /**
     * The animator is advanced twice before setState picks the stance. Variant 3 changes
     * heightScale, maxY2 and layer after the RectShape is created.
     */
    public Penguin(float x, float y, int variant) {
        super(2, 1, Constants.dieState, Constants.hurtFrontState, Constants.hurtBackState);
        this.typeId = 223;
        this.variant = variant;
        angle = 1f;
        this.position = new Vector32(x, y);
        facingDirection = -1;
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.penguinAtlas, GameAssets.penguinSkeleton));
        animator.update();
        animator.update();
        Debug.log("Enemy penguin Created", (short) 1);
        setState(variant);
        this.headBone = animator.spineAnimator.skeleton.findBone("bone7");
        collisionHandler = new RectShape(this, 0, 0);
        if (variant == 3) {
            heightScale = 0.5f;
            maxY2 = 50;
            layer = -60;
        }
        targetPosition = new Vector32();
        initialize(animator.currentAnimation);
        idleTimeout = 20000;
        if (variant != 3) {
            origin.x = 1;
        } else {
            // Sets both angle and origin.x to 5, replacing the origin.x of 1 that setState built
            // from the earlier angle.
            origin.x = angle = 5;
        }
    }

    /**
     * Turns toward the player right after properties load, then mirrors the root bone when facing
     * -1 and recomputes the death scales.
     */
    public Penguin(float x, float y, int variant, ObjectCache<String, String> properties) {
        this(x, y, variant);
        loadProperties3(properties);
        faceTowardPlayer();
        SpineAnimator.setFlipX(rootBone, facingDirection == -1);
        updateCollisionSizes();
    }

    /**
     * Values outside 0 to 3 leave origin and the animation as they were.
     */
    private void setState(int variant) {
        if (variant == 1) {
            origin = new Vector32(0f, 0f);
            animator.setAnimation(Constants.idleState, true, -1);
            friction = 0.8f;
        } else if (variant == 0) {
            origin = new Vector32(angle, 0f);
            animator.setAnimation(Constants.standNormalState, true, -1);
        } else if (variant == 2) {
            origin = new Vector32(angle, 0f);
            animator.setAnimation(Constants.standSecondState, true, -1);
        } else if (variant == 3) {
            origin = new Vector32(angle, 0f);
            animator.setAnimation(Constants.standThirdState, true, -1);
        } else if (variant == 3) {
            origin = new Vector32(angle, 0f);
            animator.setAnimation(Constants.standThirdState, true, -1);
        }
    }

    @Override
    public void step() {

    }

    @Override
    public void onAnimationEnd(int animationID) {
        if (animationID == Constants.hurtBackState || animationID == Constants.hurtFrontState || animationID == Constants.hurtHeavyState) {
            setState(variant);
        }
        if (animationID == Constants.standThrowState) {
            if (MathUtils.distanceSquared(position, GameplayView.player.position) < attackRange * attackRange) {
                attacking = false;
                animator.setAnimation(Constants.throwState, false, 1);
                faceTowardPlayer();
                SpineAnimator.setFlipX(rootBone, facingDirection == -1);
            } else {
                animator.setAnimation(Constants.idleState, true, -1);
            }
        }
        if (animationID == Constants.throwState) {

            if (MathUtils.distanceSquared(position, GameplayView.player.position) < attackRange * attackRange) {
                animator.setAnimation(Constants.throwState, true, 1);
            } else {
                chasing = true;
                animator.setAnimation(Constants.idleState, true, -1);
            }

            faceTowardPlayer();
            SpineAnimator.setFlipX(rootBone, facingDirection == -1);

        }
    }

    @Override
    public void onEvent(int state, float value, String name) {
        if (state <= 2 && animator.currentAnimation != Constants.hurtFrontState) {
            updateSize();
        }
    }

    @Override
    public void release() {
        if (!disposing) {
            disposing = true;
            if (tempPosition != null) {
                tempPosition.refresh();
            }
            tempPosition = null;

            headBone = null;

            if (lastPosition != null) {
                lastPosition.refresh();
            }
            lastPosition = null;
            if (targetPosition != null) {
                targetPosition.refresh();
            }
            targetPosition = null;
            super.release();
            disposing = false;
        }

    }

    /**
     * The target y is always the player's y. The x is clamped: with the penguin at x 1000 facing
     * -1 and the player at x 1500 (500 > 400), target.x = 1000 - 400 * -1 = 1400. With the player
     * at x 1020 and width 60 (20 < 60), target.x = 1000 - 60 * -1 * 2 = 1120.
     */
    private void updateSize() {
        attacking = true;
        float x;
        float y;
        x = position.x + headBone.getWorldX();
        y = position.y + headBone.getWorldY();
        targetPosition.x = GameplayView.player.position.x;
        targetPosition.y = GameplayView.player.position.y;
        if (Math.abs(position.x - GameplayView.player.position.x) > attackRange) {
            targetPosition.x = position.x - attackRange * facingDirection;
        } else if (Math.abs(position.x - GameplayView.player.position.x) < animator.getWidth()) {
            targetPosition.x = position.x - animator.getWidth() * facingDirection * 2;
        }
        BombEnemy smartBomb = new BombEnemy(x, y, targetPosition.x, targetPosition.y, facingDirection, 0);
        GameplayView.currentMap.movingObjects.add(smartBomb);
        GameplayView.currentMap.gameObjects.add(smartBomb);
        SoundManager.playSound(Constants.penguinAttackSound);
        // The new bomb's draw order is set relative to the penguin through DrawOrder.
        DrawOrder.changeDrawOrder(smartBomb, this, 1);

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onAttackHit(int damage, int attackType) {
        if (animator.currentAnimation == Constants.dieState || animator.currentAnimation == Constants.hurtBackState || animator.currentAnimation == Constants.hurtFrontState) {
            return;
        }
        type -= damage;
        if (type > 0) {
            if (variant != 3) {
                animator.setAnimation(attackType, false, 1);
            } else {
                animator.setAnimation(Constants.hurtHeavyState, false, 1);
            }

        } else {
            die(Constants.dieState);
        }
    }

    @Override
    public void onStomp(int damage) {
        onAttackHit(damage, Constants.hurtFrontState);
    }

    @Override
    public void onHurt(int damage) {
        onAttackHit(damage, Constants.hurtBackState);
    }

    @Override
    public void updateBehavior() {
        if (isFrozen) {
            if (variant == 0) {
                if (animator.currentAnimation != Constants.hurtBackState && animator.currentAnimation != Constants.hurtFrontState) {
                    if (MathUtils.distanceSquared(position, GameplayView.player.position) < attackRange * attackRange) {
                        if (animator.currentAnimation != Constants.throwState) {
                            attacking = false;
                            animator.setAnimation(Constants.standThrowState, false, 1);
                        }
                    } else {
                        if (chasing) {
                            chasing = false;
                            animator.setAnimation(Constants.idleState, false, -1);
                        }
                    }
                }
            }
            if (variant == 1) {
                faceTowardPlayer();
            }
            if (variant == 2) {
                faceTowardPlayer();
                moveForward(idleTimeout);
                updateSpriteFlipByDirection();
            } else if (variant == 3) {
                moveForward(idleTimeout);
                updateSpriteFlipByDirection();
            } else {
                if (attacking) {
                    faceTowardPlayer();
                }
                updateSpriteFlipByDirection();
            }
            handleSideCollision();
        } else {
            updatePatrol();
            updateDeadBody();
        }
        applyGravity();
        if (animator.currentAnimation != deathState) {
            snapToSlope();
        }
        animator.update();
        collisionHandler.update();
    }


    @Override
    public void revive() {
        setState(variant);
        super.revive();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPoint) {
        if (tint != null) {
            animator.spineAnimator.skeleton.setColor(tint);
        }
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, cameraPoint);
        collisionHandler.draw(polygonSpriteBatch, cameraPoint);
    }
    @Override
    public void faceTowardPlayer() {
        if (GameplayView.player.position.x > position.x) {
            this.facingDirection = 1;
        } else {
            this.facingDirection = -1;
        }
    }
    @Override
    public boolean handleCollision(CollidableObject y) {
        return false;
    }

    @Override
    protected void updateCollisionSizes() {
        updateScaleFactors();
        deathScaleX = scaledWidth * 1.5f / referenceSize;
        deathScaleY = scaledHeight * 1.5f / referenceSize;
    }
}
