/*
 * Drives a skeleton-animated enemy whose behaviour is picked by an integer variant. Variants 0 and
 * 1 fly along a path, 3 watches and turns to face the player, and 5 moves along a path with a
 * heading that step re-rolls at random; every other value walks. applyVariant sets the speed, the
 * origin vector and the looping animation for a variant. onAnimationEnd re-runs applyVariant with
 * variant 4 after the CHANGE_OUT or CHANGE_IN animation, so a hit or resetTurnCount turns any
 * Bulfy into the walker. The inherited type field serves as remaining health: onAttackHit
 * subtracts damage and calls die once type reaches zero or less.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.ShuffleBag;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class BulfyEnemy extends EnemyBase {
    int variant;
    float angle7;
    int shotCount = 1;
    static ShuffleBag<Integer> sharedCache;
    int speed;
    boolean updating = false;

    /**
     * The animator must exist before applyVariant, which sets animations on it. The RectShape and
     * initialize come after it, so they see the variant's animation.
     */
    public BulfyEnemy(float x, float y, int _variant) {
        super(3, 1, Constants.dieState, Constants.hurtState, Constants.hurtState);
        typeId = 200;
        this.variant = _variant;
        angle = 2;
        extraHeight = 2;
        this.position = new Vector32(x, y);
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.bulfyAtlas, GameAssets.bulfySkeleton));
        applyVariant(_variant);
        animator.update();
        animator.update();
        collisionHandler = new RectShape(this, 0, 0);
        initialize(animator.currentAnimation);

        Debug.log("Enemy Bulfy Created", (short) 1);
    }

    /**
     * Clears the static ShuffleBag held for all instances; nothing else in this class reads it.
     */
    static public void resetSharedCache() {
        sharedCache = null;
    }

    @Override
    public void release() {
        if (!updating) {
            updating = true;
            super.release();
            updating = false;
        }
    }

    @Override
    public void updateBehavior() {
        // An enemy that is dead or not frozen runs only the shared patrol, dead-body and gravity
        // steps. The per-variant movement below runs only while isFrozen is set and the enemy is
        // alive.
        if (!isFrozen || isDead) {
            updatePatrol();
            updateDeadBody();
            applyGravity();
        } else {
            if ((variant == 1 || variant == 0) && animator.currentAnimation == Constants.flyState) {
                if (path != null) {
                    followPath();
                }
            }
            if (variant == 5) {
                if (path != null) {
                    moveAlongPath();
                }
            }
            if (animator.currentAnimation == Constants.walkState && variant == 4) {
                updateSpriteFlipByDirection();
                applyGravity();
                snapToSlope();
                moveForward(speed);
                handleSideCollision();
            }

            if (variant == 3) {
                faceTowardPlayer();
            }
        }
        // Walkers are held on slopes in both branches unless the death animation is playing.
        if (!(animator.currentAnimation == deathState) && variant == 4) {
            snapToSlope();
        }
        animator.update();
        collisionHandler.update();
    }

    @Override
    public void faceTowardPlayer() {
        // The player must be more than 10 units right of position.x for the sprite to face right.
        // With the player exactly at position.x + 10, neither branch runs and the flip stays as it
        // was.
        if (GameplayView.player.position.x > position.x + 10) {
            SpineAnimator.setFlipX(rootBone, false);
        } else if (GameplayView.player.position.x < position.x + 10) {
            SpineAnimator.setFlipX(rootBone, true);
        }
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch p, Vector32 cameraTranslate) {
        if (tint != null) animator.spineAnimator.skeleton.setColor(tint);
        SpineAnimator.draw(p, animator.spineAnimator.skeleton, cameraTranslate);

        collisionHandler.draw(p, cameraTranslate);
    }

    @Override
    public void step() {

        if (variant == 5) {
            angle7 = PlatformService.randomInt(36) * 10;
            origin.x = MathUtils.cos(angle7);
            origin.y = MathUtils.sin(angle7);
        }
    }

    @Override
    public boolean handleCollision(CollidableObject other) {
        return false;
    }

    @Override
    public void onAnimationEnd(int animationId) {

        // After the transform-out animation the enemy loops its walk and, further down, is
        // reconfigured as variant 4.
        if (animationId == Constants.BULFY_ANIM_CHANGE_OUT) {
            animator.setAnimation(Constants.walkState, true, -1);
        }

        // Ending a hurt animation clears the horizontal speed.
        if (animationId == Constants.hurtState) {
            origin.x = 0;
        }

        if (animationId == Constants.BULFY_ANIM_CHANGE_OUT) {
            variant = 4;
            applyVariant(variant);
        }

        // When the transform-in finishes, the enemy sets isFrozen, notifies TurretEnemy, becomes
        // variant 4 and ends with type (health) at 2.
        if (animationId == Constants.BULFY_ANIM_CHANGE_IN) {
            isFrozen = true;
            TurretEnemy.notifyTransform();
            variant = 4;
            applyVariant(variant);
            type = 2;
        }
    }

    @Override
    public void onAnimationEvent(int trackIndex, float type, String event) {

    }

    @Override
    public void deallocate() {
        animator = null;
    }

    @Override
    public void onAttackHit(int damage, int animation) {
        // Hits are ignored while dying, invulnerable, hurt or transforming out, so one strike
        // cannot be counted again during these animations.
        if (animator.currentAnimation == Constants.dieState || animator.currentAnimation == Constants.BULFY_ANIM_INVULNERABLE || animator.currentAnimation == Constants.hurtState || animator.currentAnimation == Constants.BULFY_ANIM_CHANGE_OUT) return;

        type = type - damage;
        if (type > 0) { //hit
            // While the enemy is recovering, damage still counts but no animation starts.
            // Otherwise a non-walker starts CHANGE_OUT, whose end makes it variant 4, while a
            // walker plays the animation passed by the caller.
            if (animator.currentAnimation != Constants.BULFY_ANIM_RECOVER) {
                if (variant != 4) {
                    animator.setAnimation(Constants.BULFY_ANIM_CHANGE_OUT, false, 1);
                } else
                    animator.setAnimation(animation, false, 1);
            }
        } else { //die
            die(Constants.dieState);
        }
    }

    @Override
    public void onStomp(int damage) {
        // A stomp that recoverFromHit accepts causes no damage; any other stomp counts as a
        // hurtState hit.
        if (!recoverFromHit()) onAttackHit(damage, Constants.hurtState);
    }

    @Override
    public void onHurt(int damage) {
        onAttackHit(damage, fallbackState);
    }

    @Override
    public void onBeginMovement() {
        animator.setAnimation(Constants.BULFY_ANIM_BEGIN_MOVEMENT, false, -1);
    }

    @Override
    public void resetTurnCount() {
        super.resetTurnCount();
        this.layer = 0;
        animator.setAnimation(Constants.BULFY_ANIM_CHANGE_IN, false, 1);
    }


    /**
     * Any variant other than 0, 1 or 3, including 4 and 5, takes the last branch: walk animation,
     * origin (1, 0), speed 8000 and type set to 2. Variant 3 keeps whatever speed it already had.
     */
    private void applyVariant(int variant) {
        if (variant == 0) {
            speed = 96;
            this.origin = new Vector32(0, 0);
            animator.setAnimation(Constants.flyState, true, -1);
            scratchIntB = 0;
            scratchIntA = 1;
        } else if (variant == 1) {
            speed = 240;
            // Variant 1 starts with a horizontal speed equal to angle, which the constructor set
            // to 2.
            this.origin = new Vector32(angle, 0);
            animator.setAnimation(Constants.flyState, true, -1);
        } else if (variant == 3) {
            this.origin = new Vector32(0, 0);
            animator.setAnimation(Constants.watchState, true, -1);
        } else {
            this.origin = new Vector32(1, 0);
            speed = 8000;
            animator.setAnimation(Constants.walkState, true, -1);
            type = 2;
        }
    }

    @Override
    boolean recoverFromHit() {
        boolean xResult;
        if (animator.currentAnimation == Constants.BULFY_ANIM_BEGIN_MOVEMENT) {
            animator.setAnimation(Constants.BULFY_ANIM_RECOVER, true, -1);
            xResult = super.recoverFromHit();
        } else {
            xResult = false;
        }
        return xResult;
    }
}
