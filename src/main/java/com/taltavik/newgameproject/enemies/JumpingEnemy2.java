/*
 * Runs a skeleton-animated hopping enemy whose behaviour is chosen by type8: 1 stands still, 2
 * bounces back and forth, 3 and 4 follow a path and stand when there is none, and 5 walks.
 * initialType keeps the spawn value so that logState can restore it, while a hurt animation can
 * switch type8 to 5 for good once health (the inherited type field) is low. The class overrides
 * the side and ground checks. handleSideCollision uses isOnGround to tell bounce whether to turn
 * around, and checkGround snaps the feet onto terrain and sets isCollidable on landing, which
 * bounce reads to start the next hop. Positive y points downward, since the jump speeds are
 * negative.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class JumpingEnemy2 extends EnemyBase {
    public static float jumpVelocity = -10;
    /**
     * Resets the shared jump speed to -10, the value it starts with.
     */
    public static void updateSize() { jumpVelocity = -5 * 2; }

    int bounceCount = 0;
    /**
     * Starts at half the jump speed (-5); each instance reads the static jumpVelocity here once,
     * when it is built.
     */
    float bounceVelocity = jumpVelocity / 2;
    boolean updating = false;
    int type8;
    int initialType;
    private Vector32 pendingPath;

    /**
     * After the base setup, this constructor tints every slot except the eyes, applies the map
     * properties and loads the bouncy sound.
     */
    public JumpingEnemy2(float x, float y, int _type, Color spriteColor, ObjectCache<String, String> properties) {
        this(x, y, _type);
        this.tint = spriteColor;
        tintNonEyeSlots();
        loadProperties3(properties);
        SoundManager.loadBouncySound();
    }

    public JumpingEnemy2(float x, float y, int _type) {
        super(3, 1, Constants.dieState, Constants.hurtState, Constants.hurtState);
        typeId = 225;
        spriteFacesRight = false;
        position = new Vector32(x, y);
        type8 = _type;
        initialType = _type;

        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.jumpingEnemyAtlas, GameAssets.jumpingEnemySkeleton));
        // Type 5 is also drawn at 0.7 horizontal scale. Only types 2 and 5 keep the shadow.
        if (_type == 2) {
            animator.setAnimation(Constants.jumpState, true, -1);
        } else if (_type == 1) {
            animator.setAnimation(Constants.standState, true, -1);
        } else if (_type == 4 || _type == 3) {
            animator.setAnimation(Constants.JUMPER_ANIM_FOLLOW_PATH, true, -1);
        } else if (_type == 5) {
            scaleX2 = 0.7f;
            animator.setAnimation(Constants.walkState, true, -1);
        }

        if (_type != 5 && _type != 2) {
            shadowEffect = null;
        }
        animator.update();
        angle = 1.5f;
        extraHeight = -10;
        origin = new Vector32(angle, 1);
        collisionHandler = new RectShape(this, this.layer, this.maxY2);
        collisionHandler.update();

        heightScale = 0.75f;
        initialize(animator.currentAnimation);
        pendingPath = new Vector32();
    }

    @Override
    public void onAnimationEnd(int animationId) {
        // After any of the three hurt animations, a walker keeps walking. Any other type drops to
        // walking type 5 once type falls below maxHealth - 1 (with maxHealth 3, that is a type of
        // 1); otherwise it resumes its own looping animation.
        if (animationId == Constants.hurtState || animationId == Constants.JUMPER_ANIM_WALK_HURT || animationId == Constants.JUMPER_ANIM_STAND_HURT) {
            if (type8 == 5) {
                animator.setAnimation(Constants.walkState, false, -1);
            } else if (type < maxHealth - 1) {
                animator.setAnimation(Constants.walkState, false, -1);
                type8 = 5;
                origin = new Vector32(angle, 1);
            } else if (type8 == 2) {
                animator.setAnimation(Constants.jumpState, true, -1);
            } else if (type8 == 1) {
                animator.setAnimation(Constants.standState, true, -1);
            } else if (type8 == 4 || type8 == 3) {
                animator.setAnimation(Constants.JUMPER_ANIM_FOLLOW_PATH, true, -1);
            }
        }
    }

    @Override
    public void onAnimationEvent(int trackIndex, float type, String event) {

    }

    public static void doNothing() {

    }

    @Override
    public void release() {
        // The updating guard keeps a nested call from running this body again. pendingPath is
        // refreshed and dropped before the base release runs.
        if (!updating) {
            updating = true;

            if (pendingPath != null) {
                pendingPath.refresh();
            }
            pendingPath = null;
            super.release();

            updating = false;
        }
    }

    @Override
    public void updateBehavior() {
        if (!isFrozen) {
            updatePatrol();
            updateDeadBody();
            applyGravity();
        } else {
            // Type 1 does nothing here and also skips the ground and side checks further down.
            if (type8 == 2) {
                pushOutOfGround();
                bounce();
            } else if (type8 == 1) {

            } else if (type8 == 4 || type8 == 3) {
                // For path types, the current position is copied into pendingPath on every update
                // before the path is followed.
                pendingPath.copyFrom(position);
                if (path != null) {
                    followPath();
                } else if (animator.currentAnimation != Constants.standState) {
                    animator.setAnimation(Constants.standState, false, -1);
                }

            } else if (type8 == 5) {
                moveForward(9999999);
                applyGravity();
                updateSpriteFlipByDirection();
            }
        }
        if (type8 != 1) {
            checkGround();
            handleSideCollision();
        }

        animator.update();
        collisionHandler.update();
    }

    @Override
    public void handleSideCollision() {
        // Probes the terrain just ahead, at facingDirection times (half of 75% of the box width
        // plus origin.x).
        TerrainCollider collider = GameplayView.currentMap.getColliderAt(position.x + facingDirection * ((collisionHandler.getWidth() * 0.75f) / 2 + origin.x), position.y);

        // With open space ahead, an enemy that is frozen, landed, unflipped, allowed to patrol and
        // not on a slope asks hasGroundAhead, so isOnGround false means a ledge. In every other
        // case the flag is simply set to true.
        if (collider == null) {
            if (isCollidable && isFrozen && !isFlipped && canPatrol && !isOnSlope) {
                //update has ground ahead
                isOnGround = hasGroundAhead();
            } else {
                isOnGround = true;
            }
        } else if (!collider.ignoreEnemy) {
            if (path == null && animator.currentAnimation != Constants.standState) {
                if (isFrozen || isFlipped) {
                    if (collider != null && !collider.ignoreEnemy) {
                        // Picks the wall crossing nearest the sprite's front edge, then places the
                        // centre 0.55 box widths behind it. Facing right with a width of 40 and a
                        // crossing at 100 gives x = 78. Setting isOnGround to false then makes
                        // bounce reverse.
                        float[] xIntersection = collider.getXIntersectionsAtY(position.y);
                        int nearest = 0;
                        for (int i = 1; i < xIntersection.length; i++) {
                            if (Math.abs((position.x + (facingDirection * animator.getWidth() / 2)) + origin.x - xIntersection[nearest]) > Math.abs((position.x + (facingDirection * animator.getWidth() / 2)) + origin.x - xIntersection[i]))
                                nearest = i;
                        }
                        position.x = xIntersection[nearest] + -facingDirection * collisionHandler.getWidth() * 0.55f;
                        isOnGround = false;
                    }
                }
            }
        }
    }

    @Override
    public void checkGround() {
        // The ground check is skipped while dying or while isActive is set.
        if (animator.currentAnimation == deathState) return;

        if (isActive) return;

        TerrainCollider collider = GameplayView.currentMap.getColliderAt(position.x, position.y + scaledHeight / 2);
        // Without solid ground the enemy counts as airborne. onNoGround runs when there is no
        // collider, or when the collider ignores enemies and is a polygon collider.
        if (collider == null || collider.ignoreEnemy) {
            isCollidable = false;

            if (collider != null && (collider.ignoreEnemy && collider.isPolyCollider)) {
                onNoGround();
            } else if (collider == null) {
                onNoGround();
            }
        } else {
            if (collider.isDeathCollider) {
                markedForRemoval = true;
                return;
            }

            // A dontPatrol collider marks a slope, which turns off the ledge probe in
            // handleSideCollision.
            if (collider.dontPatrol) {
                //dont patrol on slope
                isOnSlope = true;
            } else {
                isOnSlope = false;
            }

            // The enemy is snapped only when no path is set. Its bottom (y + scaledHeight/2) goes
            // onto the nearest crossing, rounded up: with scaledHeight 30 and a crossing at 200.4,
            // y = ceil(185.4) = 186.
            if (path == null) {
                float[] yIntersection = collider.getYIntersectionsAtXIgnoringY(position.x, position.y + scaledHeight / 2);

                int closestBelow = MathUtils.nearestIndex(yIntersection, position.y + scaledHeight / 2);

                position.y = (float) Math.ceil(yIntersection[closestBelow] - scaledHeight / 2);
                // Dust appears only on the update that lands after the enemy was airborne.
                if (!isCollidable) {
                    PooledEffect.spawn(PooledEffect.bangSmall, position.x, position.y + (animator.getHeight() / 2), 1, this, false, 0.0f, 0.4f);
                }
                isCollidable = true;

                loadProperties(collider);
            }
        }
    }

    /**
     * While isOnGround allows it, the enemy moves by the previous horizontal speed, then sets that
     * speed to angle (1.5) toward facingDirection. On landing during the jump animation, a hop
     * starts and the horizontal speed is set to zero.
     */
    private void bounce() {
        if (isOnGround) {
            position.x += origin.x * speedMultiplier;
            this.origin.x = facingDirection * angle;

            if (isCollidable && animator.currentAnimation == Constants.jumpState) {
                this.origin.y = bounceVelocity;
                bounceCount++;
                origin.x = 0;

                // Hop heights follow a cycle. bounceVelocity starts at -5 and hops 1 to 3 use -5.
                // The third hop pushes bounceCount past 2, so hop 4 uses the full -10, and then
                // the cycle repeats.
                if (bounceCount > 2) {
                    bounceCount = 0;
                    bounceVelocity = jumpVelocity;
                } else {
                    bounceVelocity = jumpVelocity / 2;
                }
            }
        } else {
            // When blocked or at a ledge, the enemy turns round and steps away at the size of its
            // current horizontal speed.
            facingDirection = -facingDirection;
            position.x += facingDirection * Math.abs(origin.x) * speedMultiplier;
        }

        applyGravity();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch p, Vector32 cameraTranslate) {
        SpineAnimator.draw(p, animator.spineAnimator.skeleton, cameraTranslate);

        if (path != null) path.paint(p, cameraTranslate);

        collisionHandler.draw(p, cameraTranslate);
    }

    @Override
    public boolean handleCollision(CollidableObject other) {
        return false;
    }

    @Override
    public void step() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onAttackHit(int damage, int animation) {
        // Only hurtState blocks new hits; the walk and stand hurt animations can be interrupted by
        // a further hit.
        if (animator.currentAnimation == Constants.hurtState) return;
        type = type - damage;

        if (type > 0) { //hit
            animator.setAnimation(animation, true, 1);
        } else { //die
            die(Constants.dieState);
        }
    }

    @Override
    public void onStomp(int damage) {
        onAttackHit(damage, animator.currentAnimation == Constants.walkState ? Constants.JUMPER_ANIM_WALK_HURT : Constants.JUMPER_ANIM_STAND_HURT);
    }

    @Override
    public void onHurt(int damage) {
        // Standing and path types use STAND_HURT. The others use WALK_HURT while walking and
        // hurtState otherwise.
        onAttackHit(damage, type8 == 1 || type8 == 4 || type8 == 3 ? Constants.JUMPER_ANIM_STAND_HURT : (animator.currentAnimation == Constants.walkState ? Constants.JUMPER_ANIM_WALK_HURT : Constants.hurtState));
    }

    @Override
    public void applyGravity() {
        // Vertical speed is capped at 8, so a fall covers at most 8 times speedMultiplier per
        // update.
        origin.y += gravity;
        if (origin.y > 8) origin.y = 8;
        position.y += origin.y * speedMultiplier;
    }

    @Override
    public void logState() {
        // Restores the spawn type and its animation before the base logState runs.
        type8 = initialType;
        applyInitialAnimation();
        super.logState();
    }

    private void applyInitialAnimation() {
        if (type8 == 2) {
            animator.setAnimation(Constants.jumpState, true, -1);
        } else if (type8 == 1) {
            animator.setAnimation(Constants.standState, true, -1);
        } else if (type8 == 4 || type8 == 3) {
            animator.setAnimation(Constants.JUMPER_ANIM_FOLLOW_PATH, true, -1);
        } else if (type8 == 5) {
            animator.setAnimation(Constants.walkState, true, -1);
        }
    }
}
