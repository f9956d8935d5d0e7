/*
 * An enemy whose movement depends on the mode given at creation: 0 runs along the ground, 1 stands
 * and turns to the player, and 2 and above hang on a rope drawn from a pivot orbitRadius above the
 * spawn point, where 2 bobs, 3 only faces the player and 4 swings along an arc. updateBehavior
 * runs the mode's movement while isFrozen is set and the patrol and dead-body logic otherwise,
 * then poses the skeleton and updates the shape. Hits reduce type and play a hurt animation whose
 * end returns the enemy to its mode, switching rope modes to running. logState restores the
 * starting mode.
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
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class WebsterEnemy extends EnemyBase {
    int mode;
    float direction;
    float swingAngle = 0;
    float rotationOffset = 0.0f;
    /**
     * Distance from the spawn point to the rope pivot at spawn y - orbitRadius; mode 2 also uses
     * it as its later bob depth.
     */
    float orbitRadius = 200.0f;
    float orbitRange = 90.0f;
    /**
     * Added to rotationOffset on each mode 4 update, scaled by speedMultiplier.
     */
    float angularSpeed = 0.1f;
    float baseAngle = 90.0f;
    int maxDistance;

    boolean isUpdating = false;

    /**
     * Mode after construction, restored by logState.
     */
    int savedMode;

    /**
     * Mode 2's current vertical goal.
     */
    float targetY;
    float rotation3;

    /**
     * angle and extraHeight are set before setMode, which builds origin from them. rootBone must
     * be read before faceTowardPlayer, which flips it in modes 0 and 1, and savedMode is taken
     * after setMode.
     */
    public WebsterEnemy(float x, float y, int mode) {
        super(3, 1, Constants.dieState, Constants.websterHurtAlt, Constants.hurtState);
        typeId = 208;
        this.mode = mode;

        this.angle = 2;
        this.extraHeight = 2;

        position = new Vector32(x, y);
        this.facingDirection = -1;
        this.direction = 1;

        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.websterAtlas, GameAssets.websterSkeleton));

        setMode(mode);

        animator.update();
        animator.update();

        rootBone = animator.spineAnimator.skeleton.getRootBone();
        faceTowardPlayer();
        collisionHandler = new RectShape(this, 0, 0);
        initialize(animator.currentAnimation);
        savedMode = this.mode;
        Debug.log("WEBSTER CREATED at" + spawnPosition, (short)1);
    }

    public WebsterEnemy(float x, float y, int mode, ObjectCache<String, String> properties) {
        this(x, y, mode);
        loadProperties3(properties);
    }

    /**
     * Mode 0 gets a horizontal origin of angle (2) and maxDistance 20000; mode 2 and above gets a
     * vertical origin of extraHeight (2), maxDistance 96 and a first targetY 240 past the current
     * y. Only the mode 0 branch writes this.mode, which is how onAnimationEnd turns a rope enemy
     * into a runner; negative modes change nothing.
     */
    private void setMode(int mode) {
        if (mode == 1) {
            origin = new Vector32(0, 0);
            animator.setAnimation(Constants.standState, true, -1);
        } else if (mode == 0) {
            this.mode = mode;
            maxDistance = 20000;
            origin = new Vector32(angle, 0);
            animator.setAnimation(Constants.runState, true, -1);
        }else if (mode >= 2) {
            origin = new Vector32(0, extraHeight);
            animator.setAnimation(Constants.ropeStandState, true, -1);
            maxDistance = 96;
            targetY = position.y + 240;
        }
    }

    /**
     * Undoes the switch to mode 0 that a hurt rope enemy makes.
     */
    @Override
    public void logState() {
        super.logState();
        mode = savedMode;
    }

    @Override
    public void release() {
        if (isUpdating)
            return;

        isUpdating = true;
        super.release();
        isUpdating = false;
    }

    /**
     * type reaching exactly 0 stops all updates, the animator included.
     */
    @Override
    public void updateBehavior() {
        if (type == 0) return;
        if (this.isFrozen) {
            // Modes 0, 2, 3 and 4 move only while their looping animation plays, so a hurt
            // animation pauses them; mode 1 has no such check.
            if (mode == 0 && animator.currentAnimation == Constants.runState) {
                moveForward(999999);
                spriteFacesRight = false;
                updateSpriteFlipByDirection();
                applyGravity();
                snapToSlope();
                handleSideCollision();
            }else if (mode == 1) {
                faceTowardPlayer();
                applyGravity();
                snapToSlope();
            }
            if (mode == 2 && animator.currentAnimation == Constants.ropeStandState)
            {
                // Mode 2 eases toward targetY by 10% per update; within 3 units it sets targetY to
                // the spawn y, then steps 1 unit per update in -y until within 1 unit, after which
                // targetY becomes spawn y + orbitRadius. With spawn y 100 and a first targetY of
                // 340, y eases toward 340, steps back to 100, then eases toward 300.
                if (spawnPosition.y != targetY) {
                    position.y = MathUtils.lerp(position.y, targetY, 0.1f);
                    if (targetY - position.y < 3) {
                        targetY = spawnPosition.y;
                    }
                } else {
                    position.y -= 1.0f;
                    if (position.y - targetY < 1) targetY = spawnPosition.y + orbitRadius;
                }
                swingAngle = (swingAngle + 0.5f * direction * speedMultiplier) % 180;
                faceTowardPlayer();
                snapToSlope();
                // direction, which only feeds swingAngle, turns to -1 while isCollidable is set
                // and back to 1 once y is at or below the spawn y.
                if (isCollidable) direction = -1;
                if (position.y <= spawnPosition.y) direction = 1;
            }
            if (mode == 4 && animator.currentAnimation == Constants.ropeStandState)
            {
                // Mode 4 places the enemy on an arc around the pivot at spawn x, spawn y -
                // orbitRadius, and rotationOffset advances by angularSpeed * speedMultiplier each
                // update.
                position = calculateArc(rotationOffset, orbitRadius, baseAngle, orbitRange, new Vector32(spawnPosition.x, spawnPosition.y - orbitRadius));
                rotationOffset += angularSpeed * speedMultiplier;
                faceTowardPlayer();
            }
            if (mode == 3 && animator.currentAnimation == Constants.ropeStandState)
            {
                faceTowardPlayer();
            }
        } else {
            updatePatrol();
            applyGravity();
            updateDeadBody();
        }
        animator.update();
        collisionHandler.update();

        // rotation3 tilts the drawn rope to follow the enemy in mode 4 and keeps it unrotated
        // otherwise; it uses the final position of this update.
        if (mode == 4) rotation3 = baseAngle + -MathUtils.atan2Degrees(position.x - spawnPosition.x, position.y - (spawnPosition.y - orbitRadius));
        else rotation3 = 0;
    }

    @Override
    public void drawOverlay(final PolygonSpriteBatch polygonSpriteBatch, final Vector32 vector32) {
        // The rope image is centred on spawn x and starts at the pivot height.
        if (mode >= 2) Bitmap2.drawBitmapScaled(polygonSpriteBatch, GameAssets.websterRope, spawnPosition.x - vector32.x - GameAssets.websterRope.getWidth() / 2, spawnPosition.y - orbitRadius - vector32.y, 0, 0, rotation3, 1.0f, 1.0f);
        // A set tint is applied to the skeleton before every draw.
        if (tint != null) animator.spineAnimator.skeleton.setColor(tint);
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, vector32);
        collisionHandler.draw(polygonSpriteBatch, vector32);
    }

    @Override
    public void step() {
        //NO-OP
    }

    @Override
    public boolean handleCollision(CollidableObject collidableObject) {
        return false;
    }

    /**
     * After either hurt animation the mode's loop resumes; rope modes 2 to 4 become runners
     * through setMode(0), which logState later reverts.
     */
    @Override
    public void onAnimationEnd(int n) {
        if (n == Constants.hurtState || n == Constants.websterHurtAlt) {
            switch (mode)
            {
                case 0:
                    animator.setAnimation(Constants.runState, true, -1);
                    break;
                case 1:
                    animator.setAnimation(Constants.standState, true, -1);
                    break;
                case 2:
                case 3:
                case 4:
                    setMode(0);
                    break;
            }
        }
    }

    @Override
    public void onEvent(int n, float n2, String s) {
        //NO-OP
    }

    @Override
    public void deallocate() {
    }

    /**
     * Rope modes use the base behaviour; ground modes flip the root bone so that flipX is false
     * when the player is to the left and true otherwise.
     */
    @Override
    public void faceTowardPlayer() {
        if (mode >= 2)
        {
            super.faceTowardPlayer();
        }else {
            if (GameplayView.player.position.x < position.x) {
                SpineAnimator.setFlipX(rootBone, false);
            } else {
                SpineAnimator.setFlipX(rootBone, true);
            }
        }
    }

    /**
     * Hits are ignored while a hurt or die animation plays. Otherwise the damage i comes off type;
     * above 0 the enemy plays animation i2, and at 0 or below it dies, so from 3 a hit of 1 leaves
     * 2 and plays the hurt animation.
     */
    @Override
    public void onAttackHit(int i, int i2) {
        if (animator.currentAnimation == Constants.hurtState || animator.currentAnimation == Constants.websterHurtAlt || animator.currentAnimation == Constants.dieState)
        {
            return;
        }
        type -= i;
        if (type > 0) {
            animator.setAnimation(i2, true, 1);
        } else {
            die(Constants.dieState);
        }
    }

    /**
     * Stomps play websterHurtAlt, while onHurt plays hurtState.
     */
    @Override
    public void onStomp(int damage) {
        onAttackHit(damage, Constants.websterHurtAlt);
    }

    @Override
    public void onHurt(int i) {
        onAttackHit(i, Constants.hurtState);
    }
}
