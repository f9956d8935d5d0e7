/*
 * Runs a Spine-animated enemy whose movement depends on its variant number: following a path,
 * patrolling with a bob, bobbing in place, or drifting in a straight line along the direction held
 * in origin. While isFrozen is true, each updateBehavior call moves the body; otherwise it applies
 * gravity and the dead-body update. Each call then advances the animation, offsets the eyes bone
 * toward the player and updates the RectShape collider, in that order. onAnimationEnd chains the
 * looping animations, and Spine events 1 and 2 scale angle up and back to baseScale.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class Octus extends EnemyBase {
    Bone bone17;
    /**
     * Half-axes of the ellipse the eyes bone is offset along in updateEyes, so the eyes move at
     * most 4 units in each axis.
     */
    private int orbitRadiusX = 4;
    private int orbitRadiusY = 4;
    float time = 0.0F;
    float speed = 0.0F;
    /**
     * Angle in degrees that drives the sine bob of variants 0 and 1 and, for variant 5, the random
     * heading chosen in step.
     */
    int phaseAngle = 0;
    /**
     * Set only while release runs, so a nested call into release during super.release returns at
     * once.
     */
    boolean disposing = false;
    private int variant;
    /**
     * Largest horizontal distance from spawnPosition that patrol lets moveForward travel before
     * turning.
     */
    private int range;
    Bone eyesBone;
    /**
     * Value of angle after construction, restored by Spine event 2 after event 1 has scaled it.
     */
    float baseScale;

    public Octus(float x, float y, int variant) {
        super(3, 1, Constants.dieState, Constants.hurtState, Constants.hurtState);
        this.typeId = 221;
        this.variant = variant;
        // angle serves as the speed factor for straight-line drift, and origin holds the drift
        // direction or horizontal step, starting at (1, 1).
        this.angle = 1.0F;
        this.extraHeight = 1.0F;
        this.position = new Vector32(x, y);
        this.origin = new Vector32(this.angle, this.extraHeight);
        this.facingDirection = 1;
        this.range = 400;
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.octusAtlas, GameAssets.octusSkeleton));
        this.playTypeAnimation(variant);
        // The animation picked by playTypeAnimation is applied before the eyes bone is looked up
        // and before initialize receives currentAnimation.
        this.animator.update();
        this.animator.update();
        this.eyesBone = this.animator.spineAnimator.skeleton.findBone("eyes");
        this.collisionHandler = new RectShape(this, 0, 0);
        Debug.log("Enemy Octus Created", (short) 1);
        this.initialize(this.animator.currentAnimation);
        this.baseScale = this.angle;
        this.initBones();
    }

    private void initBones() {
        this.bone17 = this.animator.spineAnimator.skeleton.findBone("bone17");
    }

    /**
     * Builds the enemy from position and variant, then lets level properties override fields and
     * derives the death scale from the resulting size.
     */
    public Octus(float x, float y, int variant, ObjectCache<String, String> properties) {
        this(x, y, variant);
        this.loadProperties(properties);
        // Taken again after loadProperties so that event 2 restores angle to its value after the
        // properties are applied.
        this.baseScale = this.angle;
        // Death scale is twice the scaled size relative to referenceSize, so a width equal to
        // referenceSize gives deathScaleX 2.
        this.deathScaleX = this.scaledWidth * 2.0F / this.referenceSize;
        this.deathScaleY = this.scaledHeight * 2.0F / this.referenceSize;
    }

    /**
     * When secondaryState, fallbackState or turnState ends, the variant picks the resting loop: 0
     * goes to idle, 2 to turn and every other variant to the move animation. Otherwise, an ended
     * idle leads into turn and an ended move restarts move.
     */
    @Override
    public void onAnimationEnd(int animationId) {
        if (animationId != this.secondaryState && animationId != this.fallbackState && animationId != Constants.turnState) {
            if (animationId == Constants.idleState) {
                this.animator.setAnimation(Constants.turnState, true, -1);
            } else if (animationId == Constants.octusMoveState) {
                this.animator.setAnimation(Constants.octusMoveState, true, 1);
            }
        } else if (this.variant == 0) {
            this.animator.setAnimation(Constants.idleState, true, -1);
        } else if (this.variant == 2) {
            this.animator.setAnimation(Constants.turnState, true, 1);
        } else {
            this.animator.setAnimation(Constants.octusMoveState, true, 1);
        }

    }

    /**
     * Only variant 5 reacts: a random multiple of 10 degrees becomes its unit heading, so a roll
     * of 9 gives phaseAngle 90 and origin (cos 90, sin 90).
     */
    @Override
    public void step() {
        if (this.variant == 5) {
            // Pick a random heading in steps of 10 degrees
            this.phaseAngle = PlatformService.randomInt(36) * 10;
            this.origin.x = MathUtils.cos(this.phaseAngle);
            this.origin.y = MathUtils.sin(this.phaseAngle);
        }

    }

    /**
     * The live movement runs only when the current animation is not death, secondaryState or
     * fallbackState, so hurt or dying poses hold the body still.
     */
    @Override
    public void updateBehavior() {
        if (this.isFrozen) {
            if (this.animator.currentAnimation != this.deathState && this.animator.currentAnimation != this.secondaryState && this.animator.currentAnimation != this.fallbackState) {
                // With a path, variants 2 to 4 use followPath, variant 5 uses moveAlongPath and
                // all other variants only turn toward the player.
                if (this.path != null) {
                    if (this.path != null) {
                        if (this.variant != 2 && this.variant != 3 && this.variant != 4) {
                            if (this.variant == 5) {
                                this.moveAlongPath();
                            }
                        } else {
                            this.followPath();
                        }
                    }

                    this.faceTowardPlayer();
                } else if (this.variant == 1) {
                    // Variant 1 without a path patrols horizontally around its spawn point.
                    this.patrol();
                } else if (this.variant == 0) {
                    // Variant 0 bobs in place: y stays within 10 units of spawn y, and with
                    // phaseAngle rising by 5 a full sine cycle takes 72 updates.
                    this.faceTowardPlayer();
                    this.position.y = this.spawnPosition.y + 10.0F * MathUtils.sin(this.phaseAngle);
                    this.phaseAngle += 5;
                } else {
                    // All other variants without a path drift by angle times origin each update;
                    // with angle 1 and origin (0, 1) y grows by 1 per update.
                    this.position.x += this.angle * this.origin.x;
                    this.position.y += this.angle * this.origin.y;
                }
            }
        } else {
            this.applyGravity();
            this.updateDeadBody();
        }

        // Runs for live and dead bodies alike, after the position is settled for this update.
        this.animator.update();
        this.updateEyes();
        this.collisionHandler.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch batch, Vector32 cameraOffset) {
        // An optional tint recolors the skeleton before it is drawn.
        if (this.tint != null) {
            this.animator.spineAnimator.skeleton.setColor(this.tint);
        }
        SpineAnimator.draw(batch, this.animator.spineAnimator.skeleton, cameraOffset);

        this.collisionHandler.draw(batch, cameraOffset);
    }

    /**
     * Always reports no collision handling, whatever the other object is.
     */
    @Override
    public boolean handleCollision(CollidableObject other) {
        if (other.typeId == 100 && this.animator.currentAnimation == Constants.turnState) {
        }
        return false;
    }

    @Override
    public void deallocate() {
    }

    /**
     * Exposes bone17, looked up in initBones, as this enemy's bone.
     */
    @Override
    public Bone getBone() {
        return this.bone17;
    }

    /**
     * Event 1 multiplies angle by 2.5, so 1.0 becomes 2.5 and a second event 1 gives 6.25; event 2
     * resets it to baseScale.
     */
    @Override
    public void onEvent(int eventId, float value, String text) {
        if (eventId == 1) {
            this.angle *= 2.5F;
        }

        if (eventId == 2) {
            this.angle = this.baseScale;
        }

    }

    /**
     * Clears the bone references before the base release, and the disposing flag blocks re-entry
     * while super.release runs.
     */
    @Override
    public void release() {
        if (!this.disposing) {
            this.disposing = true;
            this.eyesBone = null;
            this.bone17 = null;
            super.release();
            this.disposing = false;
        }

    }

    /**
     * Bobs up to 30 times speedMultiplier around spawn y. The phase step is truncated to an int,
     * so speedMultiplier 0.5 gives (int) 2.5 = 2 and any value under 0.2 stops the bob.
     */
    private void patrol() {
        this.position.y = this.spawnPosition.y + 30.0F * MathUtils.sin(this.phaseAngle) * this.speedMultiplier;
        this.phaseAngle += (int)(5.0F * this.speedMultiplier);
        // origin.x creeps up by 0.001 per update as the horizontal step; the modulo and floor
        // below wrap it back to angle once it reaches 10 or falls below 1.
        this.origin.x += 0.001F;
        // The root bone is mirrored when facing left, which also decides the eye offset sign in
        // updateEyes.
        SpineAnimator.setFlipX(this.rootBone, this.facingDirection == -1);
        if (this.animator.currentAnimation != Constants.idleState) {
            this.moveForward(this.range);
        }

        this.origin.x = this.origin.x % 10.0F;
        if (this.origin.x < 1.0F) {
            this.origin.x = this.angle;
        }

    }

    /**
     * Steps facingDirection times origin.x times speedMultiplier while within maxDistance of spawn
     * x. At the limit it plays turnState, reverses and steps back inward, so with spawn x 0,
     * position 400, range 400 and a step of 1 the enemy turns and lands at 399.
     */
    @Override
    public void moveForward(int maxDistance) {
        if (Math.abs(this.spawnPosition.x - this.position.x) < maxDistance) {
            this.position.x += this.facingDirection * this.origin.x * this.speedMultiplier;
        } else {
            // Out of range: turn around
            this.animator.setAnimation(Constants.turnState, false, 5);
            this.facingDirection = -this.facingDirection;
            this.position.x += this.facingDirection * this.origin.x * this.speedMultiplier;
        }

    }

    /**
     * Hits are ignored while the hurt or die animation is playing. damage is subtracted from type,
     * so with type 3 a damage of 1 leaves 2 and plays hurt once, and reaching 0 or less calls die.
     */
    @Override
    public void onAttackHit(int damage, int animationId) {
        if (this.animator.currentAnimation != Constants.hurtState && this.animator.currentAnimation != Constants.dieState) {
            this.type -= damage;
            if (this.type > 0) {
                this.animator.setAnimation(Constants.hurtState, false, 1);
            } else {
                this.die(this.deathState);
            }
        }

    }

    /**
     * Stomps and plain hurts both use the same damage path as an attack hit.
     */
    @Override
    public void onStomp(int damage) {
        this.onAttackHit(damage, Constants.hurtState);
    }

    @Override
    public void onHurt(int damage) {
        this.onAttackHit(damage, Constants.hurtState);
    }

    /**
     * After the first call a variant 4 enemy is treated as variant -1: it no longer matches the
     * followPath branch and, without a path, drifts in a straight line.
     */
    @Override
    public void updateChildren() {
        if (this.variant == 4) {
            this.variant = -1;
        }

    }

    // Points the eyes towards the player
    private void updateEyes() {
        // The angle to the player is turned into an offset on the radius-4 ellipse, and the
        // horizontal part is negated when the skeleton is not flipped so the eyes keep pointing
        // the same way on screen.
        double angleToPlayer = MathUtils.angleBetween(this.position, GameplayView.player.position);
        float offsetX = this.orbitRadiusX * MathUtils.cos((float) angleToPlayer);
        float offsetY = this.orbitRadiusY * MathUtils.sin((float) angleToPlayer);
        float flippedX = !this.animator.spineAnimator.skeleton.getFlipX() ? -offsetX : offsetX;
        // setPosition receives the vertical offset first and the flip-adjusted horizontal offset
        // second.
        this.eyesBone.setPosition(offsetY, flippedX);
    }

    /**
     * Variants 0 and 1 also reset origin to (angle, extraHeight). Variants 2 to 4 only set an
     * animation, and any other variant, such as 5, sets none here.
     */
    private void playTypeAnimation(int variant) {
        switch(variant) {
            case 0:
                this.animator.setAnimation(Constants.idleState, true, 3);
                this.origin.x = this.angle;
                this.origin.y = this.extraHeight;
                break;
            case 1:
                this.animator.setAnimation(Constants.octusMoveState, true, -1);
                this.origin.x = this.angle;
                this.origin.y = this.extraHeight;
                break;
            case 2:
                this.animator.setAnimation(Constants.turnState, true, -1);
                break;
            case 3:
            case 4:
                this.animator.setAnimation(Constants.octusMoveState, true, 1);
                break;
            default:
                break;
        }

    }
}
