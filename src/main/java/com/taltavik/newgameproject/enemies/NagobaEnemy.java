/*
 * Runs a Spine enemy that alternates idle and attack animations, turns toward the player while
 * idle, and plays hurt animations before dying. onAnimationEvent drives the idle, attack and hurt
 * cycle, and handleCollision alerts the player on contact during an attack. onAttackHit, reached
 * from onStomp and onHurt, subtracts damage from type and picks a hurt animation or death.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class NagobaEnemy extends EnemyBase {

    boolean updating = false;
    int variant;

    public NagobaEnemy(float x, float maxYPos, int id) {
        // type, which onStomp and onHurt compare with 3, acts as remaining hit points: onAttackHit
        // subtracts from it and calls die at zero or below.
        super(3, 1, Constants.dieState, Constants.NAGOBA_HURT_FIRST, Constants.NAGOBA_HURT_SECOND);
        typeId = 218;
        variant = id;
        angle = 2.0f;
        extraHeight = 2.0f;
        position = new Vector32(x, maxYPos);
        facingDirection = 1;
        origin = new Vector32();
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.nagobaAtlas, GameAssets.nagobaSkeleton));
        // Starts the idle loop and advances the skeleton twice before the bounds collider is built
        // from it and initialize gets the current animation.
        animator.setAnimation(Constants.idleState, true, 4);
        animator.update();
        animator.update();
        collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);
        initialize(animator.currentAnimation);

        Debug.log("Enemy nagoba Created", (short) 1);

    }

    @Override
    public void release() {
        // Returns at once if release is reached again while still running.
        if (updating) {
            return;
        }
        updating = true;

        super.release();
        updating = false;
    }

    /**
     * Builds as the three-argument constructor, then applies level properties through
     * loadProperties3.
     */
    public NagobaEnemy(float x, float maxYPos, int variant, ObjectCache<String, String> ld) {
        this(x, maxYPos, variant);
        loadProperties3(ld);
    }


    @Override
    public void onAnimationEvent(int id) {
        // The end of a hurt animation returns to idle, which also ends the hit immunity in
        // onAttackHit.
        if (animator.currentAnimation == Constants.NAGOBA_HURT_FIRST || animator.currentAnimation == Constants.NAGOBA_HURT_SECOND) {
            animator.setAnimation(Constants.idleState, false, -1);
        }
        // Idle and attack alternate: the end of idle starts one attack, and the end of the attack
        // starts idle again.
        if (id == Constants.idleState) {
            animator.setAnimation(Constants.attackState, false, 1);
        } else if (id == Constants.attackState) {
            animator.setAnimation(Constants.idleState, false, 4);
        }
    }

    @Override
    public void onEvent(int eventId, float arg, String str) {
    }

    @Override
    public void updateBehavior() {
        // isFrozen set is the active state here; facing changes only while idle, and when it is
        // clear the body is handled by updateDeadBody instead.
        if (isFrozen) {

            if (animator.currentAnimation == Constants.idleState) {
                faceTowardPlayer();
            }
            checkGround();
        } else {
            updateDeadBody();
        }

        // Gravity, animation and collider run in both states.
        applyGravity();
        animator.update();
        collisionHandler.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polyBatch, Vector32 cameraPos) {
        if (tint != null) {
            animator.spineAnimator.skeleton.setColor(tint);
        }
        SpineAnimator.draw(polyBatch, animator.spineAnimator.skeleton, cameraPos);
        collisionHandler.draw(polyBatch, cameraPos);
    }

    @Override
    public void step() {
    }

    @Override
    public boolean handleCollision(CollidableObject obj) {

        // Player contact (typeId 100) alerts the player only during the attack animation.
        if (obj.typeId == 100 && animator.currentAnimation == Constants.attackState) {
            alertPlayer();
        }
        return false;
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void onAttackHit(int deduct, int animID) {
        // Hits during a hurt or die animation are ignored, so damage cannot stack before the hurt
        // animation ends. With type 3, a hit of 1 leaves 2 and plays the hurt animation;
        // onHurt(999) from a drop goes below zero and calls die.
        if (animator.currentAnimation != Constants.NAGOBA_HURT_FIRST && animator.currentAnimation != Constants.NAGOBA_HURT_SECOND && animator.currentAnimation != Constants.dieState) {
            type = type - deduct;
            if (type > 0) {
                animator.setAnimation(animID, true, 1);
            } else {
                die(Constants.dieState);
            }
        }
    }

    @Override
    public void onStomp(int damage) {
        // The first hurt animation plays while type is still 3, the second after that; onHurt
        // chooses the same way.
        if (type == 3) {
            onAttackHit(damage, Constants.NAGOBA_HURT_FIRST);
        } else {
            onAttackHit(damage, Constants.NAGOBA_HURT_SECOND);
        }
    }

    @Override
    public void onHurt(int damageVal) {
        if (type == 3) {
            onAttackHit(damageVal, Constants.NAGOBA_HURT_FIRST);
        } else {
            onAttackHit(damageVal, Constants.NAGOBA_HURT_SECOND);
        }
    }

}
