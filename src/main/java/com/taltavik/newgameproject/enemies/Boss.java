/*
 * Runs a levitating boss enemy that is driven by a Spine skeleton and counts hits in `type`. Hits
 * and collisions with typeId 100 objects call flinch, which plays attackStart and enlarges the
 * collision bounds. onAnimationEnd then chains attackStart to attackLavitate. After a long enough
 * quiet spell, doNothing moves to attackEnd, and when that ends the boss returns to levitating
 * with normal bounds and a refilled `type`. Every updateBehavior call also points the eyes bone
 * toward the player. When `type` reaches zero, the boss plays dieAlt7 and clears isDestroyed and
 * isFrozen, so later updates take the dead-body branch.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.Color;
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
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class Boss extends EnemyBase {
    /**
     * Found as "bone4" only by the property constructor and returned by getBone, so it stays null
     * for a boss built with the two-argument constructor alone.
     */
    Bone bodyBone;
    /**
     * Counts up by 16 per doNothing call while attackLavitate plays. handleCollision resets it,
     * and so does reaching the threshold.
     */
    private int idleTimer;
    /**
     * Radius of the eye offset: with both at 3, aimEyes places the eyes bone on a circle of radius
     * 3.
     */
    private int aimSpeedX = 3;
    private int aimSpeedY = 3;
    float offsetX = 0;
    float offsetY = 0;
    boolean disposing = false;
    /**
     * Re-entry guard for release: a nested release during super.release() sees true and returns at
     * once.
     */
    boolean hitReacting = false;
    Bone eyesBone;
    /**
     * Set from properties1. A value of 2 picks the empty updateSize path while active and plain
     * removal in logState.
     */
    public int mode;

    /**
     * isDestroyed starts true because onAttackHit only counts hits while it holds.
     */
    public Boss(float x, float y) {
        super(2, 1, Constants.dieAlt7State, Constants.dieAlt7State, Constants.dieAlt7State);
        typeId = 233;
        isDestroyed = true;
        position = new Vector32(x, y);
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.bossAtlas, GameAssets.bossSkeleton));
        animator.setAnimation(Constants.normalLavitateState, true, -1);
        // Advances the animator once before the collision shape and initialize read it.
        animator.update();
        collisionHandler = new RectShape(this, 0, 0);
        origin = new Vector32(0, 0);
        initialize(animator.currentAnimation);
        animation = this;
        eyesBone = animator.spineAnimator.skeleton.findBone("eyes");
    }

    @Override
    public void release() {
        if (!hitReacting) {
            hitReacting = true;

            bodyBone = null;
            eyesBone = null;

            super.release();
            hitReacting = false;
        }
    }

    /**
     * loadProperties3 must run before the death scales, which read scaledWidth and scaledHeight.
     * color needs at least four entries, used as red, green, blue and alpha. The skeleton must
     * have a "__ body" slot, because a missing slot makes findSlot return null.
     */
    public Boss(float x, float y, int properties1, ObjectCache<String, String> properties, float[] color) {
        this(x, y);
        this.properties = properties;
        loadProperties3(properties);
        this.mode = properties1;
        findBodyBone();
        // Example: scaledWidth 100 with referenceSize 50 gives deathScaleX = 100 * 3 / 50 = 6.
        deathScaleX = scaledWidth * 3f / referenceSize;
        deathScaleY = scaledHeight * 3f / referenceSize;
        tint = new Color(color[0], color[1], color[2], color[3]);
        animator.spineAnimator.skeleton.findSlot("__ body").getColor().set(tint);
        eyesBone = animator.spineAnimator.skeleton.findBone("eyes");
    }

    private void findBodyBone() {
        bodyBone = this.animator.spineAnimator.skeleton.findBone("bone4");
    }

    @Override
    public void updateBehavior() {
        if (isFrozen) {
            if (this.mode == 2) {
                updateSize();
            } else {
                doNothing();
            }
        } else {
            updateDeadBody();
            applyGravity();
        }
        animator.update();
        aimEyes();
        collisionHandler.update();
    }

    protected void updateSize() {

    }

    /**
     * Starting from zero, the threshold is crossed on the 313th consecutive call (16 * 313 = 5008
     * > 5000, while 16 * 312 = 4992 is not).
     */
    protected void doNothing() {
        if (animator.currentAnimation == Constants.attackLavitateState) {
            idleTimer += 16;
            if (idleTimer > 5000) {
                animator.setAnimation(Constants.attackEndState, false, 1);
                idleTimer = 0;
            }
        }
        // Path following runs regardless of the current animation.
        if (path != null) {
            followPath();
        }
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPoint) {
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton,  cameraPoint);
        collisionHandler.draw(polygonSpriteBatch, cameraPoint);
    }

    @Override
    public boolean handleCollision(CollidableObject y) {
        if (isFrozen && y.typeId == 100) {
            if (animator.currentAnimation != Constants.attackLavitateState) {
                flinch();
            }
            idleTimer = 0;
        }
        return false;
    }

    public void flinch() {
        // Example: scaleX2 of 2 makes the bounds scale 3. onAnimationEnd restores scaleX2 after
        // attackEnd.
        animator.setAnimation(Constants.attackStartState, false, 1);
        collisionHandler.bounds.setScale(scaleX2 * 1.5F);
    }

    @Override
    public void logState() {
        if (mode == 2) {
            markedForRemoval = true;
        } else {
            super.logState();
            isDestroyed = true;
        }
    }

    @Override
    public void step() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onAnimationEnd(int animationID) {
        if (animator.currentAnimation == Constants.attackStartState) {
            if (hasTriggeredSpecial) {
                setDyingState(disposing);
            }
            startIdle();
        } else if (animator.currentAnimation == Constants.attackEndState) {
            animator.setAnimation(Constants.normalLavitateState, false, -1);
            collisionHandler.bounds.setScale(scaleX2);
            type = maxHealth;
        }
    }

    public void startIdle() {
        animator.setAnimation(Constants.attackLavitateState, false, -1);
    }

    @Override
    public void onEvent(int state, float value, String name) {

    }

    @Override
    public void onHurt(int i) {
        super.onHurt(i);
        onAttackHit(i, Constants.dieAlt7State);
    }

    @Override
    public void onAttackHit(int damage, int attackType) {
        if (!isDestroyed) {
            return;
        }
        type -= 1;
        if (animator.currentAnimation != Constants.attackStartState && animator.currentAnimation != Constants.attackLavitateState) {
            flinch();
        }
        // Clearing isDestroyed makes later calls return early, so `type` does not drop below zero
        // through this path.
        if (type == 0) {
            super.onAttackHit(damage, attackType);
            SoundManager.playSound(Constants.bossConvertingSound);
            animator.setAnimation(Constants.dieAlt7State, false, -1);
            isDestroyed = false;
            isFrozen = false;

        }
    }

    @Override
    public void onStomp(int damage) {
        super.onStomp(damage);
    }

    @Override
    public Bone getBone() {
        return bodyBone;
    }

    private void aimEyes() {
        // Example: an angle of 0 gives cos 1 and sin 0, so the eyes sit at (3, 0).
        double angle = MathUtils.angleBetween(position, GameplayView.player.position);
        float x = aimSpeedX * MathUtils.cos((float) angle);
        float y = aimSpeedY * MathUtils.sin((float) angle);
        eyesBone.setPosition(x, y);
    }

}
