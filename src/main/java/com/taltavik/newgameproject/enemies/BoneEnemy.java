/*
 * Defines a Spine-animated enemy whose behaviour depends on the mode passed at construction. Mode
 * 0 bobs vertically around its spawn point, and modes 1 and 2 ease angle toward -1 while following
 * a path; both happen only while isFrozen is set. Otherwise the body falls and is handed to the
 * dead-body update. A Spine event sets hit, and the end of any animation switches to looping
 * flight and clears hit. release drops the cached bone and the pooled effect behind a reentrancy
 * guard before the base teardown.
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
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class BoneEnemy extends EnemyBase {
    private Bone bone;
    private PooledEffect target;
    float baseSpeed2;
    float startY;
    /**
     * Set for the whole teardown in release, so a call made while teardown is running returns
     * without doing anything.
     */
    boolean disposing = false;
    int spriteIndex;
    private int mode;
    float rotationSpeed = 19.199999f;
    float speedFactor = 0.05f;
    boolean hit = false;

    public BoneEnemy(float x, float y, int mode) {
        super(1, 1, Constants.dieState, Constants.dieState, Constants.dieState);
        // angle and extraHeight are assigned before origin is built, so origin starts as (2, 2);
        // in mode 0 angle is later raised to 3 but origin keeps 2.
        this.angle = 2.0f;
        this.extraHeight = 2.0f;
        this.position = new Vector32(x, y);
        this.origin = new Vector32(this.angle, this.extraHeight);
        this.collisionHandler = new RectShape(this, this.layer, this.maxY2);
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.boneAtlas, GameAssets.boneSkeleton));
        this.mode = mode;
        if (mode == 0) {
            this.spriteIndex = 1;
            this.angle = 3.0f;
            this.animator.setAnimation(Constants.BONE_FLOAT_ANIM, true, -1);
        } else {
            this.animator.setAnimation(Constants.flyState, true, 1);
        }
        // A mix time of 0.008 in both directions lets the switch to flight in onAnimationEnd blend
        // instead of cutting.
        this.animator.spineAnimator.setMix(Constants.BONE_FLOAT_ANIM, Constants.flyState, 0.008f);
        this.animator.spineAnimator.setMix(Constants.flyState, Constants.BONE_FLOAT_ANIM, 0.008f);
        // updateSize must follow the animator's creation, because it looks the bone up in the
        // skeleton that animator built.
        initialize(this.animator.currentAnimation);
        updateSize();
    }

    @Override
    public void release() {
        if (!this.disposing) {
            this.disposing = true;
            this.bone = null;
            // The effect is released first and the field cleared afterwards, so a later release
            // call cannot release it twice.
            if (this.target != null) {
                this.target.release();
            }
            this.target = null;
            super.release();
            this.disposing = false;
        }
    }

    private void updateSize() {
        this.bone = this.animator.spineAnimator.skeleton.findBone("bone15");
    }

    public BoneEnemy(float x, float y, int mode, ObjectCache<String, String> loadFromMap) {
        this(x, y, mode);
        loadProperties3(loadFromMap);
        // Read after loadProperties3, so a value loaded from the map ends up in baseSpeed2.
        this.baseSpeed2 = this.angle;
        this.startY = y;
    }

    @Override
    public void onAnimationEnd(int animId) {
        this.animator.setAnimation(Constants.flyState, true, 1);
        this.hit = false;
        this.angle = 15.0f;
    }

    @Override
    public void onSpineEvent(int eventId, float value, String eventName) {
        this.hit = true;
    }

    @Override
    public void updateBehavior() {
        if (this.isFrozen) {
            // Only modes 1 and 2 with a path move here; each frame angle covers 5% of the gap to
            // -1, e.g. 15 becomes 15 + 0.05 * (-16) = 14.2.
            if (!(this.mode != 1 && this.mode != 2 || this.path == null || this.path == null)) {
                this.angle = MathUtils.lerp(this.angle, -1.0f, 0.05f);
                followPath();
            }
            if (this.mode == 0) {
                // y swings up to 10 units either side of the spawn y, and the phase advances by 2
                // * speedMultiplier per frame, wrapped by % 360.
                this.position.y = this.spawnPosition.y + (10.0f * MathUtils.sin(this.currentAngle));
                this.currentAngle = (this.currentAngle + (2.0f * this.speedMultiplier)) % 360.0f;
            }
        } else {
            applyGravity();
            updateDeadBody();
            if (this.target != null) {
                // The effect is flagged and the reference dropped, so the flag is set only once
                // after the enemy stops being frozen.
                this.target.markedForRemoval = true;
                this.target = null;
            }
        }
        this.animator.update();
        this.collisionHandler.update();
    }

    @Override
    protected void rotateTowardVelocity() {
        // Both angles are shifted by 90 so the wrap test runs in one frame; a gap over 180 moves
        // angle by 360 so the lerp takes the short way. E.g. angle 170 and an atan2 heading of -80
        // give 260 against -80, so angle becomes -100; after the -90 shift the lerp runs from -190
        // toward -170 and reaches -188, not a 340 degree swing.
        this.angle += 90.0f;
        this.currentAngle = -MathUtils.atan2Degrees(this.origin.x, this.origin.y);
        if (Math.abs(this.angle - this.currentAngle) > 180.0f) {
            if (this.angle > this.currentAngle) {
                this.angle -= 360.0f;
            } else {
                this.angle += 360.0f;
            }
        }
        this.currentAngle -= 90.0f;
        this.angle -= 90.0f;
        this.angle = MathUtils.lerp(this.angle, this.currentAngle, 0.1f);
    }

    @Override
    protected void updateCollisionSizes() {
        updateScaleFactors();
        // updateScaleFactors runs first so scaledWidth and scaledHeight are current; the death
        // scale is twice the scaled size over referenceSize.
        this.deathScaleX = (this.scaledWidth * 2.0f) / this.referenceSize;
        this.deathScaleY = (this.scaledHeight * 2.0f) / this.referenceSize;
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 point) {
        if (this.tint != null) {
            // The tint is applied to the skeleton just before drawing, so each draw uses the
            // current tint.
            this.animator.spineAnimator.skeleton.setColor(this.tint);
        }
        SpineAnimator.draw(polygonSpriteBatch, this.animator.spineAnimator.skeleton, point);
        this.collisionHandler.draw(polygonSpriteBatch, point);
    }

    @Override
    public boolean handleCollision(CollidableObject collidable) {
        return false;
    }

    @Override
    public void step() {
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void onAttackHit(int damage, int hitAnim) {
        // Damage lands only while frozen and not already in dieState; with health left it loops
        // dieState, and at zero or below it calls die.
        if (this.animator.currentAnimation != Constants.dieState && this.animator.currentAnimation != Constants.dieState && this.isFrozen) {
            this.type -= damage;
            if (this.type > 0) {
                this.animator.setAnimation(Constants.dieState, true, -1);
            } else {
                die(Constants.dieState);
            }
        }
    }

    @Override
    public void onStomp(int damage) {
        onAttackHit(damage, this.secondaryState);
    }

    @Override
    public void onHurt(int damage) {
        onAttackHit(damage, this.fallbackState);
    }

    @Override
    public Bone getBone() {
        // Returns the bone cached at construction, or null once release has cleared it.
        return this.bone;
    }

    @Override
    public void onHit() {
    }
}
