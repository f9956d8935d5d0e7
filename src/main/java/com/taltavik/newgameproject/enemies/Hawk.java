/*
 * Runs a Spine-driven hawk enemy whose start animation depends on variant: 0 idles, 3 plays split
 * and makes sure assets are loaded, and any other value flies. While isFrozen, a flying hawk moves
 * forward and turns at walls, while the others keep facing the player. attackIfPassed starts
 * attackState when the player is ahead and within attackRange. Spine events feed onEvent: state 2
 * launches a HoppingEnemy from the wing bone, and state 1 alerts the player when they are close.
 * Hits subtract damage from `type`, playing a hurt animation until it reaches zero and the die
 * animation after that.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class Hawk extends EnemyBase {
    /**
     * Static, so all hawks share one value. Each constructor overwrites it with its own animator
     * width, and updateSize zeroes it.
     */
    public static float attackRange;
    boolean disposing = false;
    int variant;
    /**
     * Passed to moveForward while the hawk flies.
     */
    int idleTimeout;

    /**
     * With attackRange at 0, attackIfPassed always returns early because a squared distance is
     * never below 0, and onEvent's state 1 check always fails.
     */
    public static void updateSize() {
        Hawk.attackRange =  0;
    }

    public static void doNothing() {
    }

    Bone wingBone;
    public Hawk(float x, float y, int variant) {
        super(3, 1, Constants.dieState, Constants.hawkHurtFrontState, Constants.hawkHurtBackState);
        this.typeId = 206;
        this.variant = variant;
        this.position = new Vector32(x, y);
        facingDirection = -1;
        animator = new SkeletonAnimation(this, new SpineAnimator(this,GameAssets.hawkAtlas,GameAssets.hawkSkeleton));
        idleTimeout = 20000;
        wingBone = animator.spineAnimator.skeleton.findBone("bone31");
        // Variant 3 additionally calls GameAssets.ensureLoaded after choosing split.
        if (variant == 0) {
            animator.setAnimation(Constants.idleState, true, -1);
        } else if (variant == 3) {
            animator.setAnimation(Constants.splitState, true, -1);
            GameAssets.ensureLoaded();
        } else {
            animator.setAnimation(Constants.flyState, true, -1);
        }
        angle = 1;
        extraHeight = 0;
        // origin is built from angle 1 and extraHeight 0.
        origin = new Vector32(angle, extraHeight);
        // Uses whatever layer and maxY2 hold at this point in construction.
        collisionHandler = new RectShape(this, this.layer, this.maxY2);
        attackRange =  animator.getWidth() * 1.0f;
        initialize(animator.currentAnimation);
    }

    @Override
    public void release() {
        if (!disposing) {
            disposing = true;

            wingBone = null;

            super.release();
            disposing = false;
        }
    }

    public Hawk(float x, float y, int i, ObjectCache<String, String> properties) {
        this(x, y, i);
        loadProperties3(properties);
    }

    @Override
    public void onAttackHit(int damage, int attackType) {
        if (animator.currentAnimation == Constants.hawkHurtBackState || animator.currentAnimation == Constants.hawkHurtFrontState || animator.currentAnimation == Constants.dieState) {
            return;
        }
        type -= damage;
        if (type > 0) {
            animator.setAnimation(attackType, true, 1);
        } else {
            die(Constants.dieState);
        }
    }

    @Override
    public void onStomp(int damage) {
        onAttackHit(damage,Constants.hawkHurtFrontState);
    }

    @Override
    public void onHurt(int i) {
        onAttackHit(i,Constants.hawkHurtBackState);
    }

    @Override
    public void step() {

    }

    @Override
    public boolean handleCollision(CollidableObject y) {
        return false;
    }

    @Override
    public void onAnimationEnd(int animationID) {
        if (animationID == Constants.attackState) {
            if (variant == 0) {
                animator.setAnimation(Constants.idleState, false, -1);
            } else if (variant == 1) {
                animator.setAnimation(Constants.flyState, false, -1);
            }

        }

        if (isAttacking()) {
            if (variant == 0) {
                animator.setAnimation(Constants.idleState, false, -1);
            } else if (variant == 3) {
                animator.setAnimation(Constants.splitState, false, -1);
            } else if (variant == 1) {
                animator.setAnimation(Constants.flyState, false, -1);
            }
        }
    }

    @Override
    public void onEvent(int state, float value, String name) {
        if (state == 2) {
            spawnProjectile();
        } else if (state == 1 && Math.abs(GameplayView.player.position.x - position.x) < attackRange) {
            if (Math.abs(position.y - GameplayView.player.position.y) < animator.getHeight() * 1.5F && variant != 3) {
                alertPlayer();
            }
        }
    }

    public void spawnProjectile() {
        // The wing bone's world offset is added to the hawk position. The projectile is registered
        // in both map lists and given the hawk's facing direction.
        Vector32 pos = new Vector32(position.x + this.wingBone.getWorldX(), position.y + this.wingBone.getWorldY());
        HoppingEnemy p = new HoppingEnemy(pos.x, pos.y, 2, facingDirection, 0.4F);
        GameplayView.currentMap.movingObjects.add(p);
        GameplayView.currentMap.gameObjects.add(p);
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void updateBehavior() {
        if (isFrozen) {
            if (animator.currentAnimation == Constants.flyState) {
                moveForward(idleTimeout);
                handleSideCollision();
                updateSpriteFlipByDirection();
            } else {
                faceTowardPlayer();
                updateSpriteFlipByDirection();
            }
        } else {
            updatePatrol();
            updateDeadBody();
        }
        applyGravity();
        if (animator.currentAnimation != deathState) {
            snapToSlope();
        }
        if (isFrozen) {
            attackIfPassed();
        }
        animator.update();
        collisionHandler.update();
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
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPoint) {
        if (tint != null) {
            animator.spineAnimator.skeleton.setColor(tint);
        }
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton,  cameraPoint);
        collisionHandler.draw(polygonSpriteBatch, cameraPoint);
    }

    public void attackIfPassed() {
        // Continues only when the player is ahead in the facing direction and closer than
        // attackRange. Example: facing 1 at x 100, a player at x 150 gives -50 and passes, while a
        // player at x 50 gives 50 and returns.
        if ((position.x - GameplayView.player.position.x) * facingDirection >= 0
                || MathUtils.distanceSquared(position, GameplayView.player.position) >= attackRange * attackRange) {
            return;
        }
        faceTowardPlayer();
        updateSpriteFlipByDirection();
        if (isAttacking() || isDead()) {
            return;
        }
        animator.setAnimation(Constants.attackState, false, 1);
    }

    private boolean isDead() {
        return animator.currentAnimation == Constants.dieState;
    }

    /**
     * True only for the two hurt animations.
     */
    private boolean isAttacking() {
        return animator.currentAnimation == Constants.hawkHurtBackState || animator.currentAnimation == Constants.hawkHurtFrontState;
    }
}
