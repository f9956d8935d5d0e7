/*
 * Runs a Spine-driven porcupine that cycles through its attack purely on animation ends: idle,
 * launch, shoot, recover and back to idle. Entering shoot spawns a SlidingEnemy2 and plays a
 * sound. Launch clears isCollidable and raises origin.y, and updateBehavior cuts shoot short with
 * recover if isCollidable is set again. While idling and active, it moves forward and turns at
 * walls. A stomp only startles it, while a hurt costs `type` and then waits on hitFlashTimer
 * before accepting the next hurt.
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
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class Porcupine extends EnemyBase {
    boolean disposing = false;
    int idleTimeout;

    /**
     * `type` starts at 3. deathState and secondaryState are set again after initialize.
     */
    public Porcupine(float x, float y) {
        super(3, 1, Constants.dieState, Constants.hurtState, Constants.hurtState);
        this.typeId = 220;
        this.angle = 1;
        this.extraHeight = 2;
        this.position = new Vector32(x, y);
        this.spawnPosition = new Vector32(this.position);
        this.type = 3;
        this.priority = 1;
        facingDirection = 1;
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this,GameAssets.porcupineAtlas,GameAssets.porcupineSkeleton));
        doNothing();
        this.rootBone = animator.spineAnimator.skeleton.getRootBone();
        collisionHandler = new RectShape(this, 0, 0);
        Debug.log("Enemy Porcupine Created", (short) 1);
        initialize(animator.currentAnimation);
        idleTimeout = 20000;
        deathState = Constants.dieState;
        secondaryState = Constants.hurtState;
    }

    @Override
    public void release() {
        if (!disposing) {
            disposing = true;
            super.release();
            disposing = false;
        }
    }

    public Porcupine(float x, float y, ObjectCache<String, String> properties) {
        this(x, y);
        loadProperties3(properties);
    }

    @Override
    public void onAttackHit(int damage, int attackType) {
        if (animator.currentAnimation == Constants.hurtState || animator.currentAnimation == Constants.dieState) {
            return;
        }
        if (attackType == Constants.hurtState) {
            type -= damage;
        }
        if (type > 0) {
            die(attackType);
        } else {
            die(deathState);
        }
    }

    @Override
    protected void die(int attackType) {
        if (attackType != Constants.dieState) {
            animator.setAnimation(attackType, true, 1);
        } else {
            super.die(attackType);

        }
    }

    @Override
    public void onStomp(int damage) {
        alertPlayer();
        onAttackHit(0, Constants.startleState);
    }

    @Override
    public void onHurt(int i) {
        if (!isHitRecovering) {
            onAttackHit(i, Constants.hurtState);
        }
        if (this.hitFlashTimer.tick()) {
            return;
        }
        isHitRecovering = true;
        this.hitFlashTimer.getFrames();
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
        if (animationID == Constants.hurtState) {
            animator.setAnimation(Constants.idleState, true, 2);
        } else if (animationID == Constants.startleState) {
            animator.setAnimation(Constants.idleState, true, 2);
        } else if (animationID == Constants.idleState) {
            isCollidable = false;
            origin.y = -10;
            animator.setAnimation(Constants.launchState, true, 1);
        } else if (animationID == Constants.launchState) {
            animator.setAnimation(Constants.shootState, true, 3);
            // The projectile spawns right after shoot starts.
            updateSize();
        } else if (animationID == Constants.shootState) {
            animator.setAnimation(Constants.recoverState, true, 1);
        } else if (animationID == Constants.recoverState) {
            animator.setAnimation(Constants.idleState, true, 2);
        }
    }

    private void updateSize() {
        // Spawns at the porcupine's own position, moving in its facing direction.
        SlidingEnemy2 b = new SlidingEnemy2(position.x, position.y, facingDirection, 0);

        SoundManager.playSound(Constants.porcupineSound);
        GameplayView.currentMap.movingObjects.add(b);

        GameplayView.currentMap.gameObjects.add(b);
    }

    @Override
    public void onEvent(int state, float value, String name) {
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void updateBehavior() {
        if (isFrozen) {
            if (animator.currentAnimation == Constants.idleState) {
                moveForward(idleTimeout);
            }
            if (animator.currentAnimation == Constants.shootState && isCollidable) {
                animator.setAnimation(Constants.recoverState, false, 1);
            }
            handleSideCollision();
            updateSpriteFlipByDirection();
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
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPoint) {
        if (tint != null) {
            animator.spineAnimator.skeleton.setColor(tint);
        }
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton,  cameraPoint);
        collisionHandler.draw(polygonSpriteBatch, cameraPoint);
    }

    /**
     * Builds origin from angle (1), starts the idle loop and advances the animator twice before
     * the constructor reads the root bone.
     */
    private void doNothing() {
        origin = new Vector32(angle, 0);
        animator.setAnimation(Constants.idleState, true, 2);
        this.animator.update();
        this.animator.update();
    }
}
