/*
 * Defines a ground enemy driven by a Spine skeleton that stays in a looping idle animation and
 * creeps forward only after a Spine event has fired during that idle. Each frame, updateBehavior
 * applies gravity and then takes one of two branches on isFrozen: the movement steps, or the
 * dead-body and patrol updates. It then advances the animator and collision shape. Hits reduce
 * type: a positive remainder plays the hit animation, which onStateChanged turns back into idle,
 * and zero or less calls die.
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

public class Centipede extends EnemyBase {

    /**
     * Set by any Spine event and cleared when an idle state change is reported; while it is set
     * and idle plays, updateBehavior moves the body each frame.
     */
    boolean playerHit;
    boolean updating = false;
    private int variant;
    private int damage;

    public Centipede(float x, float y, int variant) {
        super(3, 1, Constants.dieState, Constants.hurtState, Constants.hurtState);
        typeId = 215;
        this.variant = variant;
        angle = 2;
        extraHeight = 2f;
        position = new Vector32(x, y);
        origin = new Vector32(angle, extraHeight);
        facingDirection = -1;
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.centipedeAtlas, GameAssets.centipedeSkeleton));
        animator.setAnimation(Constants.idleState, true, 1);
        animator.update();
        animator.update();
        maxY2 = 30;
        collisionHandler = new RectShape(this, 0, maxY2);
        collisionHandler.update();
        Debug.log("Enemy Centipee Created", (short) 1);
        initialize(animator.currentAnimation);
        // Passed to moveForward as its argument on every moving frame.
        damage = 20000;
    }

    public Centipede (float x, float y, int variant, Color tint, ObjectCache<String, String> props) {
        this(x, y, variant);
        this.tint = tint;
        tintNonEyeSlots();
        loadProperties3(props);
    }

    @Override
    public void onStateChanged(int state) {
        if (state == Constants.hurtState || state == Constants.attackState) {
            animator.setAnimation(Constants.idleState, true, 1);
        }
        if (state == Constants.idleState) {
            animator.setAnimation(Constants.idleState, true, 1);
            playerHit = false;
        }
    }

    @Override
    public void release() {
        // Reentry guard: a nested release call made while super.release runs sees updating set and
        // returns at once.
        if (!updating) {
            updating = true;
            super.release();
            updating = false;
        }
    }

    @Override
    public void onSpineEvent(int trackIndex, float timeScale, String name) {
        playerHit = true;
    }

    @Override
    public void updateBehavior() {
        applyGravity();
        if (isFrozen) {
            if (animator.currentAnimation == Constants.idleState && playerHit) {
                moveForward(damage);
            }
            handleSideCollision();
            snapToSlope();
            updateSpriteFlipByDirection();
        } else {
            updateDeadBody();
            updatePatrol();
        }
        animator.update();
        collisionHandler.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch ps, Vector32 cameraPosition) {
        SpineAnimator.draw(ps, animator.spineAnimator.skeleton, cameraPosition);
        collisionHandler.draw(ps, cameraPosition);
    }

    @Override
    public boolean handleCollision(CollidableObject e) {
        return false;
    }

    @Override
    public void step() {
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onAttackHit(int damage, int state) {
        // Hits that land while the die or hurt animation plays are dropped, so further hits do
        // nothing until the animation changes.
        if (animator.currentAnimation == Constants.dieState || animator.currentAnimation == Constants.hurtState) {
            return;
        }
        type -= damage;
        if (type > 0) {
            animator.setAnimation(state, true, 1);
        } else {
            die(Constants.dieState);
        }
    }

    @Override
    public void onStomp(int damage) {
        alertPlayer();
        // Zero damage leaves type unchanged, so a stomp only plays the attack animation while type
        // is positive, or calls die if type is already zero or less.
        onAttackHit(0, Constants.attackState);
    }

    @Override
    public void onHurt(int damage) {
        onAttackHit(damage, Constants.hurtState);
    }
}
