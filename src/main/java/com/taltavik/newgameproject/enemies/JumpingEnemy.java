/*
 * Runs a hopping, explosive enemy that handles its own gravity, ground snapping and knockback
 * drift. The origin vector serves as its velocity: applyGravity adds to origin.y while airborne,
 * checkGround snaps the body onto the nearest terrain intersection, and updateBehavior picks the
 * rise, jump or land animation from that state. A hit starts a one-shot death animation, and its
 * end triggers explode, as do animation event 1, contact with type 353, and contact with a dying
 * JumpingEnemy. explode spawns a blast, plays a sound and starts delayTimer, and once that timer
 * ticks the enemy is marked for removal. launch knocks the body into the air, and updatePatrol
 * then decays the horizontal drift until it lands.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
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
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.SpineAnimator;

public class JumpingEnemy extends EnemyBase {

    private int riseAnim;
    private int landAnim;
    private int variant;  // 0 or 1, selects the animation set
    public boolean isDying;
    /**
     * Starts in explode; when its tick succeeds, updateBehavior marks the enemy for removal.
     */
    FrameTimer delayTimer;
    boolean isDisposing3 = false;

    public JumpingEnemy(float x, float y, int variant) {
        // The base class gets the variant 1 death state as a placeholder, and applyVariant
        // overwrites the death, fallback and secondary states for the chosen variant.
        super(1, 1, Constants.deathStateVariant1, Constants.deathStateVariant1, Constants.deathStateVariant1);
        this.typeId = 235;

        this.variant = variant;
        this.position = new Vector32(x, y);
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.jumpingSkeleton, GameAssets.jumpingAtlas));
        this.scaleX2 = 1.5f;
        delayTimer = new FrameTimer(0.01f);
        applyVariant(variant);
        // The animator is fully built before applyVariant runs, because applyVariant sets an
        // animation and advances the animator.
        this.animation = this;
        this.priority = 2;
        this.friction = 1f;
        this.canPatrol = false;
        onStart();
    }

    @Override
    public void release() {
        if (isDisposing3) return;
        isDisposing3 = true;
        if (delayTimer != null) {
            delayTimer.update();
        }
        delayTimer = null;
        super.release();
        isDisposing3 = false;

    }

    private void applyVariant(int variant) {
        if (variant == 1) {
            this.riseAnim = Constants.riseAnimVariant1;
            this.landAnim = Constants.landAnimVariant1;
            int deathStateVariant1 = Constants.deathStateVariant1;
            fallbackState = deathStateVariant1;
            this.deathState = deathStateVariant1;
            secondaryState = deathStateVariant1;
            this.animator.setAnimation(landAnim, true, -1);

        } else if (variant == 0) {
            int deathStateVariant0 = Constants.deathStateVariant0;
            fallbackState = deathStateVariant0;
            this.deathState = deathStateVariant0;
            secondaryState = deathStateVariant0;
            this.riseAnim = Constants.riseAnimVariant0;
            this.landAnim = Constants.landAnimVariant0;
            this.animator.setAnimation(this.landAnim, true, -1);
        }

        this.animator.update();
        this.animator.update();
        this.animator.update();
        // Size offsets from scale; for example, a scaleX of 0.8 gives (int)(100 - 80) = 20, so
        // layer becomes -20, and a scaleX of 1 gives layer -40.
        int offsetX = (int) (100.0F - this.scaleX * 100.0F);
        int offsetY = (int) (100.0F - this.scaleY * 100.0F);

        this.layer = offsetX - 40;
        this.maxY2 = offsetY;
        this.collisionHandler = new RectShape(this, this.layer, this.maxY2);
        this.collisionHandler.update();
        // Blast radius derived from the collision height; for example, a height of 40 gives 40 * 5
        // / 2 = 100, which onAnimationEvent compares against the player distance.
        this.statusCode = (int) ((float) this.collisionHandler.getHeight() * 5.0F / 2.0F);
        // origin doubles as velocity; a horizontal speed of 0.1 is what moveForward multiplies by
        // facingDirection and speedMultiplier.
        this.origin = new Vector32(0.1F, 0.0F);
        this.facingDirection = -1;
        this.initialize(this.animator.currentAnimation);
        this.locked = false;
    }

    @Override
    public void onAnimationEnd(int id) {

        // Explosion on the death animation's end completes the path that onAttackHit starts with
        // startDeathAnimation.
        if (id == Constants.deathStateVariant1 || id == Constants.deathStateVariant0) {
            explode();
        }
    }

    @Override
    public void onAnimationEvent(int id, float scale, String eventName) {
        if (id == 1) {
            layer = -500;
            maxY2 = -500;
            explode();
            // Compares squared distances to avoid a square root; with statusCode 100, a player 90
            // away gives 8100 < 10000 and is alerted.
            if (MathUtils.distanceSquared(position, GameplayView.player.position) < statusCode * statusCode) {
                alertPlayer();
            }
        }
    }

    @Override
    public void onAttackHit(int damage, int hurtState) {
        // The damage value is ignored, so any single hit starts the death sequence.
        layer = -200;
        startDeathAnimation();

    }

    @Override
    public void updateBehavior() {
        // Once the post-explosion timer fires, the rest of the frame is skipped and the enemy
        // waits for removal.
        if (delayTimer.tick()) {
            markedForRemoval = true;
            return;
        }
        // While airborne with origin.y > 0 the rise animation plays; while airborne otherwise the
        // jump animation plays tilted to 120; on the ground the land animation plays unrotated.
        if (animator.currentAnimation != deathState) {
            if (!this.isCollidable && origin.y > 0) {
                rotation = 0;
                animator.setAnimation(riseAnim, false, -1);
            } else {
                if (!this.isCollidable) {

                    animator.setAnimation(variant == 1 ? Constants.jumpVariant1 : Constants.jumpVariant0, false, -1);
                    rotation = 120;
                } else {
                    rotation = 0;
                    animator.setAnimation(landAnim, false, -1);
                }
            }

        }

        // Walking happens only in the land animation; 9999 acts as a range limit from the spawn
        // point.
        if (animator.currentAnimation == landAnim) {
            if (isFrozen) {
                handleSideCollision();
                moveForward(9999);
            }
        }

        // isFlipped is set by launch, so knocked-back bodies drift under updatePatrol until they
        // land.
        if (isFlipped) {
            updatePatrol();
        }

        applyGravity();

        snapToSlope();

        // The animator advances only while isActive is clear.
        if (!isActive) {
            animator.update();
        }
        collisionHandler.update();
    }


    @Override
    public void moveForward(int tileOffset) {
        if (hasGroundAhead) {
            // The body moves only while there is ground ahead and it stays within tileOffset of
            // spawnPosition horizontally; for example, origin.x 0.1 facing -1 with speedMultiplier
            // 1 moves it -0.1 per call.
            if (Math.abs(spawnPosition.x - position.x) < tileOffset) {
                position.x += facingDirection * origin.x * speedMultiplier;
            }
        }
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch spriteBatch, Vector32 cameraOffset) {
        if (tint != null) {
            animator.spineAnimator.skeleton.setColor(tint);
        }
        SpineAnimator.draw(spriteBatch, animator.spineAnimator.skeleton, cameraOffset);
        drawBounds(spriteBatch, cameraOffset);
        collisionHandler.draw(spriteBatch, cameraOffset);
    }

    @Override
    public boolean handleCollision(CollidableObject other) {
        // Contact with type 353 explodes the enemy only if it is not already dying, which prevents
        // a second blast.
        if (other.typeId == 353) {
            if (!isDying) {
                explode();
            }
        }

        // A dying neighbour of the same type sets this one off too, which chains explosions; the
        // cast relies on type 235 being this class, as the constructor sets it.
        if (other.typeId == 235 && ((JumpingEnemy) other).isDying) {
            explode();
        }

        return false;
    }

    private void startDeathAnimation() {
        isDead = true;
        // The death animation plays once, without looping, so onAnimationEnd can fire and call
        // explode.
        animator.setAnimation(secondaryState, false, 1);
        this.isFrozen = false;
    }

    private void explode() {
        layer = -500;
        maxY2 = -500;
        isDying = true;
        PooledEffect.spawn(PooledEffect.blast, position, 1, this, false, 0.0F, 2.2F);
        SoundManager.playSound(Constants.jumpSoundId);
        // This starts the removal countdown that updateBehavior checks.
        delayTimer.start();
    }


    @Override
    public void onHurt(int damage) {
        onAttackHit(damage, deathState);
    }


    @Override
    public void onStomp(int damage) {
        onAttackHit(damage, deathState);
    }


    @Override
    public void applyGravity() {
        if (!isCollidable) {
            // During the rise animation the pull is 0.025 per frame, and otherwise it is 0.5,
            // capped at 8; for example, from origin.y 0 the normal pull reaches the cap after 16
            // frames.
            if (animator.currentAnimation == riseAnim) {
                origin.y += 0.025F;
            } else {
                origin.y += 0.5F;
            }
            if (origin.y > 8.0F) {
                origin.y = 8.0F;
            }
            position.y += origin.y;
        }
    }

    @Override
    public void checkGround() {

        TerrainCollider terrainCollider;
        // The probe sits at the bottom edge plus the next vertical step, so ground is found before
        // the body passes into it; no collider there means the body is airborne.
        if ((terrainCollider = GameplayView.currentMap.getColliderAt(position.x, position.y + scaledHeight / 2 + origin.y)) == null) {
            isCollidable = false;
            return;
        }

        float[] intersections = terrainCollider.getYIntersectionsAtXIgnoringY(position.x, position.y + scaledHeight / 2 + origin.y);
        int minIndex = 0;

        // Keeps the intersection nearest the probe; for example, probe 104 against [100, 180]
        // picks 100.
        for (int i = 1; i < intersections.length; i++) {
            if (Math.abs(position.y + scaledHeight / 2 + origin.y - intersections[minIndex])
                    > Math.abs(position.y + scaledHeight / 2 + origin.y - intersections[i])) {
                minIndex = i;
            }
        }

        // Puts the bottom edge on the chosen surface, rounded up; with surface 100 and
        // scaledHeight 40 this gives position.y = 80.
        position.y = (float) Math.ceil(intersections[minIndex] - scaledHeight / 2);
        isCollidable = true;
    }

    @Override
    public void faceTowardPlayer() {
        if (GameplayView.player.position.x > this.position.x) {
            this.facingDirection = 1;
        } else {
            facingDirection = -1;
        }
    }


    @Override
    public void setVelocity(float originX, float originY, float duration) {
        super.setVelocity(originX, originY, duration);
        this.origin.x = originX;
        // The vertical component is doubled on top of the base call.
        this.origin.y = 2 * originY;
    }


    public void launch(float originX, float originY, float facingDirection) {
        this.origin.x = originX;
        // The sign is flipped so a positive originY pushes against the direction in which
        // applyGravity adds speed.
        this.origin.y = -originY;
        this.isFlipped = true;
        this.facingDirection = (int) facingDirection;
        // Owned bodies don't start movement themselves.
        if (!isOwned) {
            this.onBeginMovement();
        }
    }

    @Override
    public void updatePatrol() {
        position.x += facingDirection * this.origin.x;

        // Horizontal drift loses 0.01 per frame and stops at 0; for example, 0.5 takes 50 frames
        // to die out.
        origin.x -= 0.01f;
        if (origin.x < 0.0f) {
            origin.x = 0.0f;
        }

        // On landing, the walking speed resets to 1, the knockback state ends, the stun is cleared
        // and the enemy is locked.
        if (this.isCollidable) {
            origin.x = 1.0f;

            isFlipped = false;

            endStun();

            locked = true;
        }
    }

    @Override
    public void step() {
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void logState() {
        // Here logState only flags the enemy for removal.
        markedForRemoval = true;
    }

    @Override
    public void activate() {
        super.activate();
    }

    @Override
    public void spawnLandDust() {
        // Dust spawns only while the body is airborne and isActive is clear, placed 0.8 of the
        // animation height from position.
        if (isCollidable || isActive) return;

        PooledEffect.spawn(
                PooledEffect.bangSmall,
                position.x,
                position.y + animator.getHeight() * 0.8f,
                1,
                this,
                false,
                0.0f,
                0.4f
        );
    }

}
