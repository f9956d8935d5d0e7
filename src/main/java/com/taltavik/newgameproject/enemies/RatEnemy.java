/*
 * Drives a rat enemy on a Spine skeleton whose variant number picks its starting loop animation
 * and its heightScale, and gives variant 1 a bow that aims at the player and fires arrows. Each
 * frame, updateBehavior either walks the rat forward (variants 0, 2 and 3) or aims and shoots
 * (variant 1) while isFrozen is set and isDead is clear; otherwise the rat patrols. Gravity,
 * dead-body handling, slope snapping and the animator and collider updates follow in every case.
 * Animation-end and Spine event callbacks move it between bow stand, shooting, recoil, hang and
 * its variant loop. Hits go through onStomp and onAttackHit into enterStunState or die, and
 * baseSpeed is used to put scaledHeight back after states that scale it.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class RatEnemy extends EnemyBase {


    /**
     * Re-entry guard for release(). It is set while the base release runs, so a nested call
     * returns at once.
     */
    boolean destroying = false;

    /**
     * Copy of scaledHeight taken after construction. The hang and recoil states scale scaledHeight
     * from it (0.7, 0.75), and later steps copy it back.
     */
    float baseSpeed;

    /**
     * Runs the plain constructor first. baseSpeed is read again at the end, after the property
     * loaders have run.
     */
    public RatEnemy(float x, float y, int variant, Color c, ObjectCache<String, String> properties) {
        this(x, y, variant);
        this.tint = c;
        tintNonEyeSlots();
        loadProperties3(properties);
        // Must come after the plain constructor has created origin, because this call writes
        // origin.x.
        applySpeedFromParams(properties);
        baseSpeed = scaledHeight;
    }

    private int variant;
    /**
     * Fixed at 20000 and passed to moveForward on each walking frame.
     */
    private int deathTimer2;

    /**
     * Both bones are looked up only for variant 1 and stay null for the other variants. They are
     * used only on the variant-1 path of updateBehavior.
     */
    Bone armBone;
    Bone weaponBone;

    public RatEnemy(float x, float y, int variant) {

        super(2, 1, Constants.dieState, Constants.ANIM_RAT_HIT, Constants.ANIM_RAT_HIT);
        typeId = 240;

        this.position = new Vector32(x, y);

        // The animator must exist before updateSize and playVariantAnimation, which read its
        // skeleton and set its animation.
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.rat, GameAssets.rat_atlas));
        this.variant = variant;
        deathTimer2 = 20000;

        collisionHandler = new RectShape(this, 0, 0);

        origin = new Vector32(1f, 0f);
        // Only variant 0 keeps full heightScale. Every other variant uses 0.7.
        if (variant != 0) {
            heightScale = 0.7f;
        } else {
            heightScale = 1.0f;
        }

        // Looks up the bow bones; for any variant other than 1 both lookups are skipped.
        updateSize();

        playVariantAnimation(variant);

        friction = 0.8f;

        initialize(animator.currentAnimation);
        animator.update();
        animator.update();

        baseSpeed = scaledHeight;


        Debug.log("Enemy Rat Created", (short) 1);
    }

    /**
     * Death scale is 1.5 times the scaled size divided by referenceSize. For example, scaledWidth
     * 40 with referenceSize 60 gives deathScaleX 1.0.
     */
    @Override
    protected void updateCollisionSizes() {
        updateScaleFactors();
        deathScaleX = scaledWidth * 1.5f / referenceSize;
        deathScaleY = scaledHeight * 1.5f / referenceSize;
    }

    private void updateSize() {
        findArmBone();
        doNothing();
    }

    /**
     * Caches bone2 for variant 1; updateBehavior sets its rotation to the eased aim angle every
     * frame.
     */
    private void doNothing() {
        if (variant == 1) {
            weaponBone = animator.spineAnimator.skeleton.findBone("bone2");
        }
    }

    /**
     * Caches bone26 for variant 1. Its world position is added to the rat's position to place each
     * arrow it spawns.
     */
    private void findArmBone() {
        if (variant == 1) {

            armBone = animator.spineAnimator.skeleton.findBone("bone26");
        }
    }

    /**
     * Reads movementSpeed (default "1") into angle and copies it to origin.x; for example, "1.5"
     * gives origin.x 1.5. Variant 2 ignores the property and always uses 0.6. A non-numeric value
     * makes Float.parseFloat throw NumberFormatException.
     */
    private void applySpeedFromParams(ObjectCache<String, String> props) {
        String speedStr = props.getOrDefault("movementSpeed", "1");
        angle = Float.parseFloat(speedStr);
        if (variant == 2) {
            angle = 0.6f;
        }
        origin.x = angle;

    }


    /**
     * Variant 1 zeroes both aim angles and leaves origin.x unchanged. Every other variant resets
     * origin.x to 1. When this runs from onAnimationEnd, that reset overwrites the value taken
     * from movementSpeed.
     */
    private void playVariantAnimation(int variant) {
        if (variant == 1) {
            targetAngle = targetAngle2 = 0;
            Debug.logInfo("ANIM_RAT_BOW_STAND");

            animator.setAnimation(Constants.ANIM_RAT_BOW_STAND, true, 2);


        } else if (variant == 2) {
            animator.setAnimation(Constants.ANIM_RAT_BUTT_WALK, true, -1);
            origin.x = 1f;
        } else if (variant == 3) {
            animator.setAnimation(Constants.ANIM_RAT_STICK_WALK, true, -1);
            origin.x = 1f;
        } else {
            animator.setAnimation(Constants.idleState, true, -1);
            origin.x = 1f;
        }
    }


    @Override
    public void step() {

    }

    @Override
    public void deallocate() {

    }


    /**
     * When secondaryState ends, recoil starts. When bow stand ends, canShoot is armed and the
     * stand loop is replayed, so variant 1 idles until updateBehavior uses canShoot. When bow
     * shoot or walk-hang ends, the variant loop returns, and walk-hang also restores scaledHeight.
     */
    @Override
    public void onAnimationEnd(int animationId) {

        if (animationId == secondaryState) {
            beginRecoil();
        } else if (animationId == Constants.ANIM_RAT_BOW_STAND) {
            canShoot = true;
            animator.setAnimation(Constants.ANIM_RAT_BOW_STAND, true, 1);
        }

        if (animationId == Constants.ANIM_RAT_BOW_SHOOT) {
            Debug.logInfo("ANIM_RAT_BOW_STAND");
            playVariantAnimation(variant);
        }

        if (animationId == Constants.ANIM_RAT_WALK_HANG) {
            playVariantAnimation(variant);
            scaledHeight = baseSpeed;
        }
    }

    /**
     * Setting isDead sends updateBehavior to the patrol branch while recoil loops.
     */
    private void beginRecoil() {
        isDead = true;
        animator.setAnimation(Constants.ANIM_RAT_RECOIL, true, -1);

    }

    /**
     * Any Spine event during the bow shot freezes that animation at time scale 0 and queues an
     * arrow. updateBehavior fires the arrow and restores the time scale once the bow has turned
     * far enough. An event reporting frameIndex 4 turns collision off and sets origin.y to -5.46,
     * whatever animation is playing.
     */
    @Override
    public void onEvent(int frameIndex, float interpFactor, String eventName) {
        if (animator.currentAnimation == Constants.ANIM_RAT_BOW_SHOOT) {
            animator.spineAnimator.setTimeScale(0);
            queueArrow = true;
        }
        if (frameIndex == 4) {
            this.isCollidable = false;
            origin.y = -5.46f;
        }
    }

    boolean canShoot;
    boolean queueArrow;


    /**
     * Clamped angle toward the player in the units MathUtils.angleBetween returns; this is the
     * angle given to the projectile.
     */
    private float targetAngle;
    /**
     * Current bow rotation, eased toward targetAngle2 every variant-1 frame.
     */
    private float currentAngle;
    /**
     * targetAngle converted for the bone: values above 270 are shifted down by 360, then mirrored
     * when facing left.
     */
    private float targetAngle2;

    /**
     * Moves the raw player angle out of four bands around 90 and 270. For example, 70 becomes 50,
     * 100 becomes 130, 250 becomes 230 and 300 becomes 320. targetAngle keeps that value. For the
     * bone, 320 becomes -40, and facing left turns 50 into 180 - 50 = 130.
     */
    private void updateAimAngle() {
        targetAngle = (float) MathUtils.angleBetween(position, GameplayView.player.position);


        targetAngle2 = targetAngle;
        if (targetAngle2 > 50 && targetAngle2 <= 90) targetAngle2 = 50;
        else if (targetAngle2 > 90 && targetAngle2 <= 130) targetAngle2 = 130;

        else if (targetAngle2 > 230 && targetAngle2 <= 270) targetAngle2 = 230 ;
        else if (targetAngle2 > 270 && targetAngle2 <= 320) targetAngle2 = 320;
        targetAngle = targetAngle2;
        if(targetAngle2>270){
            targetAngle2 = targetAngle2-360;
        }
        if (facingDirection == -1) {
            targetAngle2 = 180 - targetAngle2;
        }


    }

    @Override
    public void updateBehavior() {
        if (isFrozen && !isDead) {
            if (variant == 0 || variant == 2 || variant == 3) {
                // Walking variants advance only during their loop animations or walk-hang, so the
                // hit and recoil animations hold them in place.
                if (isAttackAnimating() || animator.currentAnimation == Constants.ANIM_RAT_WALK_HANG) {
                    moveForward(deathTimer2);
                }
            } else if (variant == 1) {
                currentAngle = MathUtils.lerp(currentAngle, targetAngle2, 0.3f);
                // Turning is skipped during the shot, so facingDirection, and with it the mirrored
                // aim, stays fixed until the arrow leaves.
                if (animator.currentAnimation != Constants.ANIM_RAT_BOW_SHOOT) {
                    faceTowardPlayer();

                }
                float squaredDistance = MathUtils.distanceSquared(position, GameplayView.player.position);
                // Compares squared distance with 500 * 500 = 250000, so the bow fires within 500
                // units without a square root. It also needs canShoot, which only the end of the
                // bow stand animation sets.
                if (squaredDistance <= 500 * 500 && canShoot) {
                    updateAimAngle();
                    canShoot = false;
                    animator.setAnimation(Constants.ANIM_RAT_BOW_SHOOT, false, 1);
                }

                // The arrow waits until the eased bow angle is within 2 of its target. Then
                // currentAngle snaps to the target.
                if (queueArrow && Math.abs(currentAngle - targetAngle2) <= 2) {
                    // The arrow is added to both gameObjects and movingObjects.
                    ProjectileEnemy projectileEnemy = new ProjectileEnemy(position.x + armBone.getWorldX(), position.y + armBone.getWorldY(), facingDirection, targetAngle, priority);
                    GameplayView.currentMap.gameObjects.add(projectileEnemy);
                    GameplayView.currentMap.movingObjects.add(projectileEnemy);
                    // Restores the time scale that onEvent set to zero, so the shoot animation can
                    // finish and its end can return to the stand loop.
                    animator.spineAnimator.setTimeScale(1.0f);
                    queueArrow = false;
                    currentAngle = targetAngle2;
                }
                weaponBone.setRotation(currentAngle + 4);

            }
            handleSideCollision();
            this.updateSpriteFlipByDirection();
        } else {
            updatePatrol();
        }
        applyGravity();
        updateDeadBody();
        // Slope snapping is skipped while dieState plays.
        if (animator.currentAnimation != Constants.dieState) {
            snapToSlope();
        }
        // The animator and collider update last, so they use this frame's position changes.
        animator.update();
        collisionHandler.update();
    }


    /**
     * True for the three loop animations that playVariantAnimation sets for variants 2, 3 and any
     * other value.
     */
    private boolean isAttackAnimating() {
        return animator.currentAnimation == Constants.ANIM_RAT_BUTT_WALK ||
                animator.currentAnimation == Constants.idleState ||
                animator.currentAnimation == Constants.ANIM_RAT_STICK_WALK;
    }




    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPos) {
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, cameraPos);
        collisionHandler.draw(polygonSpriteBatch, cameraPos);
    }

    @Override
    public boolean handleCollision(CollidableObject other) {
        return false;
    }


    /**
     * A stomp never damages variant 0, which calls alertPlayer instead. Other variants first try
     * recoverFromHit, and only when that fails take damage with the hit animation.
     */
    @Override
    public void onStomp(int damage) {
        if (variant == 0) {
            alertPlayer();
        } else {
            if (!recoverFromHit())
                onAttackHit(damage, Constants.ANIM_RAT_HIT);
        }

    }

    /**
     * Ignored while dying, while already playing the hit animation, or while isOwned is set, so
     * one hit animation absorbs repeated hits. type works as hit points and is reset to maxHealth
     * in resetTurnCount. For example, type 2 with damage 1 leaves 1 and stuns, while damage 2
     * reaches 0 and dies.
     */
    @Override
    public void onAttackHit(int attackDamage, int animId) {
        if (animator.currentAnimation == Constants.dieState || (animator.currentAnimation == Constants.ANIM_RAT_HIT) || isOwned) {
            return;
        }
        type -= attackDamage;
        if (type > 0) {
            // Clearing isFrozen sends updateBehavior to the patrol branch while the rat is
            // stunned.
            isFrozen = false;
            enterStunState(Constants.ANIM_RAT_HIT);
        } else {
            die(Constants.dieState);
        }
    }

    /**
     * Drops the rat to layer -80, shrinks heightScale to 0.1 and zeroes origin. The pivot rotation
     * and half time scale apply only when pivotBone is set. resetTurnCount later sets layer,
     * isFrozen, type and origin.x back.
     */
    @Override
    protected void enterStunState(int primaryState) {
        layer = -80;
        heightScale = 0.1f;

        scaledHeight = baseSpeed;
        if (pivotBone != null) {
            pivotBone.setRotation(180);
            animator.spineAnimator.setTimeScale(0.5f);
        }

        recoverTimer.start();
        addToEnemyList();

        animator.setAnimation(primaryState, false, 1);

        origin.y = 0;
        origin.x = 0;
        isDead = true;
    }

    /**
     * Uses the same guards and health rules as a weapon hit.
     */
    @Override
    public void onHurt(int attackDamageAtPlayer) {
        onAttackHit(attackDamageAtPlayer, Constants.dieState);
    }

    /**
     * Places the second skeleton at the collider's horizontal centre, at bounds.top plus 39% of
     * the collider height, and rotates its root bone by rotation.
     */
    @Override
    protected void drawSprite(PolygonSpriteBatch g, Vector32 cPosition) {
        animator2.spineAnimator.skeleton.setX(collisionHandler.bounds.left + collisionHandler.getWidth() * 0.5f);
        animator2.spineAnimator.skeleton.setY(collisionHandler.bounds.top + collisionHandler.getHeight() * 0.39f);
        animator2.spineAnimator.skeleton.getRootBone().setRotation(rotation);
        SpineAnimator.draw(g, animator2.spineAnimator.skeleton, cPosition);
    }

    /**
     * Restores layer, maxY2, isFrozen and health before the base reset, then sets origin.x and
     * plays walk-hang. When walk-hang ends, onAnimationEnd replays the variant loop and restores
     * scaledHeight.
     */
    @Override
    public void resetTurnCount() {
        layer = 0;
        maxY2 = 0;
        isFrozen = true;
        type = maxHealth;
        super.resetTurnCount();
        origin.x = 1f;
        isCollidable = false;
        animator.setAnimation(Constants.ANIM_RAT_WALK_HANG, false, 1);
        animator.spineAnimator.setTimeScale(1.0f);
    }


    /**
     * maxY2 becomes 50 after each velocity set; resetTurnCount sets it to 0 and recoverFromHit
     * sets it to -60.
     */
    @Override
    public void setVelocity(float x, float y, float knockbackFrames) {
        super.setVelocity(x, y, knockbackFrames);
        maxY2 = 50;
    }


    /**
     * Bone references are dropped before the base release. The guard is cleared afterwards, so a
     * later release runs again.
     */
    @Override
    public void release() {
        if (destroying) {
            return;
        }
        destroying = true;
        armBone = null;
        weaponBone = null;

        super.release();
        destroying = false;
    }


    /**
     * Plays hang with scaledHeight at 70% of baseSpeed; recoverFromHit succeeds only while hang is
     * current.
     */
    @Override
    public void onBeginMovement() {
        animator.setAnimation(Constants.ANIM_RAT_HANG, false, -1);
        scaledHeight = baseSpeed * 0.7f;
        super.onBeginMovement();
    }


    @Override
    boolean recoverFromHit() {
        // Recovery only works from the hang animation. Any other state reports failure, so
        // onStomp applies damage instead.
        if (animator.currentAnimation != Constants.ANIM_RAT_HANG) {
            return false;
        }
        // For example, baseSpeed 40 gives scaledHeight 30 during recoil.
        scaledHeight = baseSpeed * 0.75f;
        animator.setAnimation(Constants.ANIM_RAT_RECOIL, true, -1);
        animator.spineAnimator.setTimeScale(1.0f);
        maxY2 = -60;
        return super.recoverFromHit();
    }

    @Override
    public void logState() {
        super.logState();
        // Puts scaledHeight back after the base call.
        scaledHeight = baseSpeed;
    }

    /**
     * A new array of excluded slot names is built on each call.
     */
    @Override
    protected String[] getExcludedSlots() {
        return new String[]{"eyeSS", "__danger", " __danger2"};
    }

    /**
     * Probes half the collider width ahead in the facing direction; for example, width 40 facing
     * -1 checks position.x - 20. On a parent of type 302 or 300, ground means the parent's
     * collider contains that point, and type 496 always counts as ground. Otherwise ground is
     * false only when no terrain collider exists at 0.5, 0.75 and 0.8 of the collider height.
     */
    @Override
    public boolean hasGroundAhead() {
        boolean ground = true;
        //check for terrain collider
        TerrainCollider _terrain = GameplayView.currentMap.getColliderAt(position.x + facingDirection * collisionHandler.getWidth() * 0.5f, position.y + collisionHandler.getHeight() * 0.5f);
        if (parent != null && (parent.typeId == 302 || parent.typeId == 300 || parent.typeId == 496)) {
            ground = ((CollidableObject) parent).collisionHandler.containsPoint(position.x + facingDirection * collisionHandler.getWidth() * 0.5f, position.y + collisionHandler.getHeight() / 2.0f);
            if (parent.typeId == 496) {
                ground = true;
            }

        } else if (_terrain == null) {
            if (GameplayView.currentMap.getColliderAt(position.x + facingDirection * collisionHandler.getWidth() * 0.5f, position.y + collisionHandler.getHeight() * 0.75f) == null &&
                    GameplayView.currentMap.getColliderAt(position.x + facingDirection * collisionHandler.getWidth() * 0.5f, position.y + collisionHandler.getHeight() * 0.80f) == null) {
                //if no terrain infront
                ground = false;
            }
        }
        return ground;
    }

}
