/*
 * Runs a rock enemy on a Spine skeleton that breaks on hits and rebuilds itself after a
 * FrameTimer, reconstructor, runs out. Variant 0 stands and keeps turning toward the player; other
 * variants walk. A hit plays the given animation, starts reconstructor and clears isFrozen. While
 * the idle animation is current, each frame ticks the timer, and when it fires the reconstruct
 * animation plays; its end restores stand or walk. A custom snapToSlope aligns rotation and height
 * to terrain and toggles isCollidable, and setDyingState acts only from stand or walk.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class RockyEnemy extends EnemyBase {

    /**
     * Resets the shared reconstructTime to 8000; timers already built keep their length.
     */
    public static void updateSize() {
        reconstructTime = 8000;
    }

    public static void doNothing() {
    }

    /**
     * Built from reconstructTime / 1000 with integer division, so 8000 gives 8 and 2500 gives 2.
     * It is stopped and nulled on release.
     */
    public FrameTimer reconstructor;
    /**
     * Static, so a value read from one instance's properties applies to every RockyEnemy built
     * after it.
     */
    public static int reconstructTime = 8000;
    /**
     * Counts idle frames and is zeroed when reconstruction begins.
     */
    int idleTicks = 0;
    int deathTimer2;

    boolean destroying = false;

    public RockyEnemy(float x, float y, int variant) {

        super(3, 1, Constants.idleState, Constants.dieState, Constants.idleState);
        typeId = 207;

        this.variant = variant;
        this.angle = 0.7f;
        this.position = new Vector32(x, y);

        facingDirection = 1;
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.rocky_skeleton, GameAssets.rocky_atlas));

        // initState reads variant, so the assignment above must come first.
        initState();

        animator.update();
        animator.update();

        rootBone = animator.spineAnimator.skeleton.getRootBone();
        faceTowardPlayer();

        // A 0.004 mix between reconstruct and walk makes the blend after rebuilding nearly
        // immediate.
        animator.spineAnimator.setMix(Constants.reconstructState, Constants.walkState, 0.004f);
        this.heightScale = 0.75f;


        collisionHandler = new RectShape(this, 0, 0);

        Debug.log("Enemy rocky Created", (short) 1);


        this.deathTimer2 = 20000;


        initialize(animator.currentAnimation);
        spriteFacesRight = true;

        // Built from the static value as it stands now; the property constructor rebuilds the
        // timer after reading its own value.
        reconstructor = new FrameTimer(reconstructTime / 1000);

    }


    public RockyEnemy(float x, float y, int variant, ObjectCache<String, String> properties) {
        this(x, y, variant);
        loadProperties3(properties);
        // A missing key resets the shared value to 8000 rather than keeping one set by another
        // instance. A non-integer string throws NumberFormatException.
        if (properties.containsKey("reconstructTime"))
            reconstructTime = Integer.parseInt(properties.get("reconstructTime"));
        else reconstructTime = 8000;
        reconstructor = new FrameTimer(reconstructTime / 1000);

    }

    private int variant;

    /**
     * Both variants lock. Variant 0 stands with a zero origin; other variants walk with origin.x
     * equal to angle (0.7).
     */
    private void initState() {
        if (variant == 0) {
            this.origin = new Vector32(0, 0f);
            this.locked = true;
            animator.setAnimation(Constants.standState, true, -1);
        } else {
            this.origin = new Vector32(angle, 0f);
            this.locked = true;
            animator.setAnimation(Constants.walkState, true, -1);
        }
    }

    @Override
    public void release() {
        if (destroying) {
            return;
        }
        destroying = true;
        if (reconstructor != null) {
            reconstructor.stop();
        }
        reconstructor = null;
        super.release();
        destroying = false;
    }

    @Override
    public void revive() {
        super.revive();
        // super.revive() gives every variant the walking offset; the standing one must have none.
        if (variant == 0)
            origin.x = 0;
    }


    @Override
    public void updateBehavior() {
        // Walking needs both the walk animation and isFrozen. The sprite flips only while
        // isCollidable is set, which snapToSlope sets when on terrain.
        if (animator.currentAnimation == Constants.walkState && isFrozen) {
            moveForward(deathTimer2);

            if (isCollidable) {
                this.updateSpriteFlipByDirection();
            }
        } else if (isIdle()) {
            idleTicks++;
            // When tick returns true, reconstruct plays once at 1.2 times speed.
            if (reconstructor.tick()) {
                animator.setAnimation(Constants.reconstructState, true, 1);
                animator.spineAnimator.setTimeScale(1.2f);
                idleTicks = 0;
            }
        }
        // Side collision, gravity and slope snapping run every frame whatever the state; patrol
        // runs only while isFrozen is clear.
        handleSideCollision();
        applyGravity();
        snapToSlope();
        if (!isFrozen) {
            updatePatrol();
        }

        if (variant == 0 && isFrozen)
            faceTowardPlayer();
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

    @Override
    public void onAnimationEnd(int animationId) {
        // Acts only while reconstruct is current. It restores the variant's loop, reactivates the
        // rock and resets the time scale from 1.2 to 1. The walk branch also rebuilds origin from
        // angle.
        if (!isIdle() && isReconstructing()) {
            if (variant == 0) {
                locked = true;
                animator.setAnimation(Constants.standState, true, -1);
            } else {
                locked = true;
                animator.setAnimation(Constants.walkState, true, -1);
                origin = new Vector32(angle, 0f);
            }
            isFrozen = true;
            animator.spineAnimator.setTimeScale(1.0f);
        }
    }

    @Override
    public void onEvent(int index, float time, String type) {

    }

    @Override
    public void deallocate() {

    }

    private boolean isIdle() {
        return animator.currentAnimation == Constants.idleState;
    }

    private boolean isReconstructing() {
        return animator.currentAnimation == Constants.reconstructState;
    }

    /**
     * Always stops knockback, and never subtracts from type. Negative damage forces the animation
     * and timer in any state. Otherwise hits are ignored during the idle, die and reconstruct
     * animations, and the animation plays only while type is positive.
     */
    @Override
    public void onAttackHit(int dmg, int Ani_Type) {
        this.knockbackSpeed = 0;
        if (dmg < 0) {
            animator.setAnimation(Ani_Type, false, 1);
            reconstructor.start();
            this.isFrozen = false;
        } else if (animator.currentAnimation != Constants.idleState && (animator.currentAnimation != Constants.dieState) && (animator.currentAnimation != Constants.reconstructState)) {
            reconstructor.start();
            if (type > 0) {
                animator.setAnimation(Ani_Type, false, 1);
                this.isFrozen = false;
                locked = false;
            }
        }
    }

    @Override
    public void onStomp(int damage) {
        onAttackHit(damage, Constants.dieState);
    }

    @Override
    public void onHurt(int attackDamageAtPlayer) {
        // Hurting the player affects the rock only while Player.isInvincible is set.
        if (Player.isInvincible) {
            onAttackHit(attackDamageAtPlayer, Constants.dieState);
        }
    }

    /**
     * Probes terrain at 0.55 of scaledHeight from position and skips terrain flagged ignoreEnemy
     * or isDeathCollider. details holds (y, angle) pairs, and the pair whose y is nearest
     * position.y wins. For example, {100, 90, 140, 30} with position.y 135 picks index 2, so y is
     * 140 and the angle 30.
     */
    @Override
    public void snapToSlope() {
        TerrainCollider terrain = GameplayView.currentMap.getColliderAt(position.x, position.y + scaledHeight * .55f);
        if (terrain != null && !terrain.ignoreEnemy && !terrain.isDeathCollider) {
            float[] details = terrain.getXIntersectionsAtYWithAngles(position.x);
            float mindiff = Math.abs(position.y - details[0]);
            int index = 0;
            for (int i = 2; i < details.length; i += 2) {
                float diff = Math.abs(position.y - details[i]);
                if (diff < mindiff) {
                    mindiff = diff;
                    index = i;
                }
            }
            float variableAngle = details[index + 1];
            // An angle of exactly 90 targets rotation 0; any other angle goes through adjustAngle.
            // Rotation then eases 40% of the way toward the target.
            float targetRotation = variableAngle == 90 ? 0 : adjustAngle(variableAngle);
            rotation = MathUtils.lerp(rotation, targetRotation, 0.4f);
            // For example, surface y 140 with scaledHeight 30 gives ceil(125) = 125.
            position.y = (float) Math.ceil(details[index] - scaledHeight / 2f);
            // The small bang spawns only on the frame the rock lands after isCollidable was clear.
            if (!isCollidable)
                PooledEffect.spawn(PooledEffect.bangSmall, position.x, position.y + animator.getHeight() / 2, 1, this, false, 0, 0.4f);
            isCollidable = true;
            gravity = 0.5f;
        } else {
            isCollidable = false;
        }
    }

    /**
     * Every die call becomes a zero-damage stomp, which plays dieState and starts reconstructor
     * when the current animation allows.
     */
    @Override
    protected void die(int anim) {
        onStomp(0);
    }


    /**
     * Does nothing unless stand or walk is current. For true, it is skipped when scaleX2 is not 1.
     * Otherwise the collider becomes a square at 70% of the larger death scale (scale 1.2 and
     * referenceSize 50 give 42), and the animation freezes at time scale 0.
     */
    @Override
    public void setDyingState(boolean value) {
        if (animator.currentAnimation == Constants.standState || animator.currentAnimation == Constants.walkState) {
            if (value) {
                if (scaleX2 != 1) {
                    return;
                }
                isVisible = true;
                this.origin.y = 2f;
                float scale = Math.max(deathScaleX, deathScaleY);
                collisionHandler.bounds.setWidth(referenceSize * scale * 0.7f);
                collisionHandler.bounds.setHeight(scale * referenceSize * 0.7f);
                playDeathAnimation();

                this.isFrozen = false;
                locked = false;
                animator.spineAnimator.setTimeScale(0f);
                isOwned = true;
            } else {
                // For false, the rock registers with the enemy list. typeId 233 triggers its
                // special attack only once; otherwise the body turns half-transparent, idles
                // frozen, starts deathTimer and sets isDead.
                addToEnemyList();

                if (typeId == 233 && !hasTriggeredSpecial) {
                    animator.setAnimation(Constants.ANIM_JACK_SPECIALATTACK, false, 1);
                    hasTriggeredSpecial =true;
                } else {
                    if (this.collisionHandler.bounds != null) {
                        this.collisionHandler.bounds.setWidth(referenceWidth * sizeFactorX * 1f * (1 - layer / 100));
                        this.collisionHandler.bounds.setHeight(referenceHeight * sizeFactorY * 0.6f);
                    }
                    animator.spineAnimator.skeleton.getColor().a = 0.5f;
                    playIdleAnimation();
                    animator.spineAnimator.setTimeScale(0f);
                    isOwned = true;
                    animator2.spineAnimator.skeleton.setX(position.x);
                    animator2.spineAnimator.skeleton.setY(position.y);
                    isDead = true;
                    isFrozen = false;
                    deathTimer.start();
                    origin.x = 0;
                  knockbackSpeed = 0;
                }
            }
        }
    }
}
