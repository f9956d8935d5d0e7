/*
 * Runs a small rhino beetle enemy on a Spine skeleton whose variant picks gliding (0) or idle (any
 * other value) as its resting mode. While isFrozen is set and isDead is clear, a gliding beetle
 * moves forward each frame. In the other state it patrols and updates its dead body. Gravity,
 * slope snapping and the animator and collider updates run in every case. Stomps and hurts damage
 * it through onAttackHit, with a flash timer gating further damage, and animation-end callbacks
 * either reset it through setMode or stun it after the electrified animation.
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

public class RhinoBeetleEnemy extends EnemyBase {

    /**
     * Re-entry guard for release(), cleared again once the base release returns.
     */
    boolean destroying = false;
    /**
     * Refreshed and dropped on release when set.
     */
    Vector32 effect;
    int variant;
    /**
     * Passed to moveForward while gliding; set to 20000 in the constructor and by setMode for
     * variant 0.
     */
    int timer;

    public RhinoBeetleEnemy(float x, float y, int variant) {
        super(2, 1,
                Constants.ANIM_RHINO_BEETLE_DEAD_SMALL,
                Constants.ANIM_RHINO_BEETLE_ELECTRIFIED_SMALL, Constants.ANIM_RHINO_BEETLE_HIT_SMALL);
        typeId = 204;
        this.variant = variant;
        this.angle = 1.0f;
        this.position = new Vector32(x, y);

        facingDirection = -1;
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.rhino_beetle_small, GameAssets.rhino_beetle_small_atlas));

        // setMode needs the animator created above; it also sets type, the beetle's health, to 2.
        setMode(variant, 2);

        animator.update();
        animator.update();

        collisionHandler = new RectShape(this, 0, 0);

        Debug.log("Enemy RHINOBEETLE Created", (short) 1);


        this.timer = 20000;

        initialize(animator.currentAnimation);
        // Bones are looked up after initialize. resetTurnCount calls pivotBone without a null
        // check, so the skeleton must contain "bone".
        pivotBone = animator.spineAnimator.skeleton.findBone("bone");
        jointBone = animator.spineAnimator.skeleton.findBone("bone2");
    }

    public RhinoBeetleEnemy(float x, float y, int variant, ObjectCache<String, String> properties) {
        this(x, y, variant);
        loadProperties3(properties);
    }

    @Override
    public void release() {
        if (destroying) {
            return;
        }
        destroying = true;
        if (effect != null) {
            effect.refresh();
        }
        effect = null;


        super.release();
        destroying = false;
    }


    /**
     * Variant 0 glides with origin.x taken from angle (1.0) and restores timer; any other variant
     * idles with a zero origin. The second argument becomes type, and every call here passes 2. A
     * new origin is created on each call.
     */
    private void setMode(int variant, int type) {
        if (variant == 0) {
            this.timer = 20000;
            origin = new Vector32(angle, 0f);

            animator.setAnimation(Constants.ANIM_RHINO_BEETLE_GLIDE_SMALL, true, -1);
        } else {

            origin = new Vector32(0.0f, 0f);
            animator.setAnimation(Constants.ANIM_RHINO_BEETLE_IDLE_SMALL, true, -1);
        }
        this.type = type;
    }

    @Override
    public void updateBehavior() {

        if (isFrozen && !isDead) {
            // Only the glide animation moves the beetle; the shadow attachment is set again on
            // each gliding frame.
            if (animator.currentAnimation == Constants.ANIM_RHINO_BEETLE_GLIDE_SMALL) {
                moveForward(timer);

                animator.spineAnimator.skeleton.setAttachment("shadow", "shadow");
            }
            handleSideCollision();
            this.updateSpriteFlipByDirection();
        } else {
            // Dead-body updates run only outside the active state.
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
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPos) {


        if (tint != null) {
            animator.spineAnimator.skeleton.setColor(tint);
        }
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, cameraPos);
        collisionHandler.draw(polygonSpriteBatch, cameraPos);


    }


    @Override
    public void step() {

    }

    @Override
    public boolean handleCollision(CollidableObject other) {
        return false;
    }

    /**
     * Checks the current animation, not the ended one. While the idle-to-glide transition is
     * current, the beetle is reactivated and reset to its mode. Otherwise, the electrified
     * animation ending stuns it with glide as the primary state.
     */
    @Override
    public void onAnimationEnd(int animationId) {

        if (updateSize()) {
            isFrozen = true;
            setMode(variant, 2);
        } else if (animationId == Constants.ANIM_RHINO_BEETLE_ELECTRIFIED_SMALL) {
            enterStunState(Constants.ANIM_RHINO_BEETLE_GLIDE_SMALL);
        }
    }

    @Override
    public void onEvent(int index, float time, String type) {

    }

    @Override
    public void deallocate() {

    }

    /**
     * Hits are ignored during the death, hit and electrified animations. With health 2, a damage-1
     * hit plays Ani_Type and leaves 1, and a second damage-1 hit calls die.
     */
    @Override
    public void onAttackHit(int dmg, int Ani_Type) {
        if (animator.currentAnimation == Constants.ANIM_RHINO_BEETLE_DEAD_SMALL || (animator.currentAnimation == Constants.ANIM_RHINO_BEETLE_HIT_SMALL) || (animator.currentAnimation == Constants.ANIM_RHINO_BEETLE_ELECTRIFIED_SMALL)) {
            //return if already dying or reacting to a hit
            return;
        }
        type -= dmg;
        if (type > 0) {
            animator.setAnimation(Ani_Type, false, 1);
        } else {
            die(Constants.ANIM_RHINO_BEETLE_DEAD_SMALL);
        }
    }

    /**
     * recoverFromHit succeeds only from recoil, by switching to electrified. Otherwise damage
     * applies unless isHitRecovering is set, and an idle flash timer is started, which sets
     * isHitRecovering.
     */
    @Override
    public void onStomp(int damage) {
        if (!recoverFromHit()) {
            if (!isHitRecovering) {
                onAttackHit(damage, Constants.ANIM_RHINO_BEETLE_ELECTRIFIED_SMALL);
            }

            if (!hitFlashTimer.isActive()) {
                isHitRecovering = true;
                hitFlashTimer.start();
            }
        }
    }

    /**
     * Same gating as a stomp, without the recovery attempt, and using the hit animation.
     */
    @Override
    public void onHurt(int attackDamageAtPlayer) {
        if (!isHitRecovering) {
            onAttackHit(attackDamageAtPlayer, Constants.ANIM_RHINO_BEETLE_HIT_SMALL);
        }
        if (!hitFlashTimer.isActive()) {
            isHitRecovering = true;
            hitFlashTimer.start();
        }
    }


    @Override
    public void onBeginMovement() {

    }

    @Override
    public void resetTurnCount() {
        super.resetTurnCount();
        isFrozen = true;
        // origin.y must be set after setMode, because setMode replaces origin.
        setMode(variant, 2);
        this.layer = 0;
        pivotBone.setRotation(0);
        origin.y = -7f;
        isCollidable = false;
        animator.spineAnimator.setTimeScale(1.0f);
    }


    /**
     * True while the idle-to-glide transition animation is current.
     */
    public boolean updateSize() {
        return animator.currentAnimation == Constants.ANIM_RHINO_BEETLE_IDLE_TO_GLIDE_TRANSITION_SMALL;
    }

    @Override
    boolean recoverFromHit() {
        if (animator.currentAnimation == Constants.ANIM_RHINO_BEETLE_RECOIL_SMALL) {
            animator.setAnimation(Constants.ANIM_RHINO_BEETLE_ELECTRIFIED_SMALL, false, 1);
            return super.recoverFromHit();
        }
        return false;
    }
}
