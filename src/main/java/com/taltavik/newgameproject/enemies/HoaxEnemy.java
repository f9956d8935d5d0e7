/*
 * Defines a walking enemy that picks one of two looping animations at random when built and moves
 * forward only while one of them plays. While frozen it moves, flips its sprite, handles side
 * collisions, applies gravity and snaps to slopes. Otherwise it falls, snaps only outside the
 * death animation, and updates its dead body and patrol. Stomps and hurts both reach onAttackHit,
 * which plays the hurt animation once while health remains; when that animation ends the enemy
 * goes back to the stun loop.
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
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class HoaxEnemy extends EnemyBase {
    int idleTimer;
    boolean disposing = false;
    Vector32 target;
    byte variant;

    public HoaxEnemy(float x, float y) {
        super(3, 1, Constants.dieState, Constants.HOAX_HIT_ANIM, Constants.hurtState);
        this.typeId = 203;
        this.variant = 1;
        this.angle = 1.0f;
        this.position = new Vector32(x, y);
        this.facingDirection = -1;
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.hoaxAtlas, GameAssets.hoaxSkeleton));
        // setVariant sets idleTimer to 240, but the assignment a few lines later replaces it with
        // 20000.
        setVariant(this.variant);
        this.animator.update();
        this.animator.update();
        this.collisionHandler = new RectShape(this, 0, 0);
        Debug.log("Enemy hoax Created", (short) 1);
        this.idleTimer = 20000;
        initialize(this.animator.currentAnimation);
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

    private void setVariant(byte variantId) {
        this.idleTimer = 240;
        this.origin = new Vector32(this.angle, 0.0f);
        // A result of 1 chooses the stun loop, anything else the born loop.
        if (PlatformService.randomInt(2) == 1) {
            this.animator.setAnimation(Constants.HOAX_STUN_ANIM, true, -1);
        } else {
            this.animator.setAnimation(Constants.HOAX_BORN_ANIM, true, -1);
        }
    }

    @Override
    public void updateBehavior() {
        if (this.isFrozen) {
            // Movement pauses while any other animation plays, such as hurt, and resumes when
            // onAnimationEnd restores the stun loop.
            if (this.animator.currentAnimation == Constants.HOAX_STUN_ANIM || this.animator.currentAnimation == Constants.HOAX_BORN_ANIM) {
                moveForward(this.idleTimer);
            }
            updateSpriteFlipByDirection();
            handleSideCollision();
            applyGravity();
            snapToSlope();
        } else {
            applyGravity();
            // The death animation is left unsnapped, so the body is not pulled onto the slope
            // while dying.
            if (this.animator.currentAnimation != this.deathState) {
                snapToSlope();
            }
            updateDeadBody();
            updatePatrol();
        }
        this.animator.update();
        this.collisionHandler.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 point) {
        if (this.tint != null) {
            this.animator.spineAnimator.skeleton.setColor(this.tint);
        }
        SpineAnimator.draw(polygonSpriteBatch, this.animator.spineAnimator.skeleton, point);
        this.collisionHandler.draw(polygonSpriteBatch, point);
    }

    @Override
    public void step() {
    }

    @Override
    public boolean handleCollision(CollidableObject collidable) {
        return false;
    }

    @Override
    public void onAnimationEnd(int animId) {
        if (animId == Constants.hurtState) {
            this.animator.setAnimation(Constants.HOAX_STUN_ANIM, true, -1);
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
        // Further hits are ignored while hit, hurt or die plays; otherwise health drops and
        // hurtState plays once, or die is called at zero or below.
        if (this.animator.currentAnimation != Constants.HOAX_HIT_ANIM && this.animator.currentAnimation != Constants.hurtState && this.animator.currentAnimation != Constants.dieState) {
            this.type -= damage;
            if (this.type > 0) {
                this.animator.setAnimation(Constants.hurtState, false, 1);
            } else {
                die(Constants.dieState);
            }
        }
    }

    @Override
    public void onStomp(int damage) {
        onAttackHit(damage, Constants.HOAX_HIT_ANIM);
    }

    @Override
    public void onHurt(int damage) {
        onAttackHit(damage, Constants.hurtState);
    }
}
