/*
 * Defines a Spine-animated enemy that, while active, picks one behavior each frame. It copies a
 * parent's facing, sways on a sine wave around its spawn point, or ambushes the player at close
 * range. Mode 0 plays the attack once the player comes within detectRange, and onStateChanged
 * returns hurt or attack to idle. Other modes follow path when one is set, and otherwise sway and
 * patrol within swayRange of the spawn x. When inactive it falls, runs the dead-body update and
 * drops its pooled effect.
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
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class Eel extends EnemyBase {
    Bone tailBone;
    private PooledEffect effect;
    /**
     * detectRange is compared squared, so 80 means the player must be within 6400 squared units.
     */
    float swayPhase = 0, detectRange = 80;
    boolean updating = false;
    private int mode;
    int swayRange;

    public Eel(float x, float y, int mode) {
        super(3, 1, Constants.dieState, Constants.hurtState, Constants.hurtState);
        typeId = 216;
        this.mode = mode;
        angle = 0.5f;
        extraHeight = 2f;
        position = new Vector32(x, y);
        origin = new Vector32(angle, extraHeight);
        facingDirection = 1;
        // Half-width in x of the patrol around spawnPosition that moveForward keeps to.
        swayRange = 400;
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.eelAtlas, GameAssets.eelSkeleton));
        animator.setAnimation(Constants.idleState, true, -1);
        animator.update();
        animator.update();
        collisionHandler = new RectShape(this, 0, 0);
        Debug.log("Enemy EEl Created", (short) 1);
        initialize(animator.currentAnimation);
        updateSize();
    }

    private void updateSize() {
        // Looked up by name; Spine's findBone returns null when the skeleton has no such bone, and
        // getBone then returns null.
        tailBone = animator.spineAnimator.skeleton.findBone("bone3");
    }

    public Eel(float x, float y, int mode, ObjectCache<String, String> objectLayerProperties) {
        this(x, y, mode);
        loadProperties3(objectLayerProperties);
    }

    @Override
    public void onStateChanged(int state) {
        if (state == Constants.hurtState) {
            animator.setAnimation(Constants.idleState, true, -1);
        } else if (state == Constants.attackState) {
            animator.setAnimation(Constants.idleState, true, -1);
        }
    }

    @Override
    public void onSpineEvent(int trackIndex, float trackTime, String name) {

    }

    @Override
    public void release() {
        if (!updating) {
            updating = true;
            tailBone = null;
            if (effect != null) {
                effect.release();
            }
            effect = null;
            super.release();
            updating = false;
        }
    }

    @Override
    public void updateBehavior() {
        if (isFrozen) {
            if (parent != null) {
                // With a parent, only the sprite flip follows the sign of the parent's origin.x;
                // no movement or attack runs.
                updateSpriteFlip(parent.origin.x > 0);
            } else {
                if (mode != 0) {
                    if (path == null) {
                        doNothing();
                    } else {
                        followPath();
                    }

                } else {
                    if (MathUtils.distanceSquared(GameplayView.player.position, this.position) < detectRange * detectRange) {
                        // This call repeats on each frame the player stays in range.
                        animator.setAnimation(Constants.attackState, false, 1);
                    }

                }
            }
        } else {
            applyGravity();
            updateDeadBody();
            if (effect != null) {
                // The effect is flagged for removal and the reference dropped, so release will not
                // release it a second time.
                effect.markedForRemoval = true;
                effect = null;
            }
        }
        animator.update();
        collisionHandler.update();
    }

    private void doNothing() {
        // The y offset is 20 times the sine of swayPhase, scaled by speedMultiplier, around
        // spawnPosition.y; swayPhase grows by 5 per frame at speedMultiplier 1.
        position.y = spawnPosition.y + 20 * MathUtils.sin(swayPhase) * speedMultiplier;
        swayPhase += 5 * speedMultiplier;
        SpineAnimator.setFlipX(rootBone, facingDirection == -1);
        moveForward(swayRange);
        // origin.x is wrapped below 12 and reset to angle when 1 or less; from the starting 0.5,
        // 0.5 % 12 gives 0.5, which is reset to 0.5, so the step stays 0.5.
        origin.x = origin.x % 12;
        if (origin.x <= 1) {
            origin.x = angle;
        }
    }

    @Override
    public void moveForward(int range) {
        // Steps while within range of the spawn x, otherwise flips and steps back; with spawn 100,
        // range 400 and step 0.5, a body at 500.2 facing 1 turns and moves to 499.7.
        if (Math.abs(spawnPosition.x - position.x) < range) {
            position.x += facingDirection * origin.x * speedMultiplier;
        } else {
            facingDirection = -facingDirection;
            position.x += facingDirection * origin.x * speedMultiplier;
        }
    }

    @Override
    public Bone getBone() {
        return tailBone;
    }


    @Override
    public void drawOverlay(PolygonSpriteBatch ps, Vector32 cameraPos) {
        if (tint != null) {
            animator.spineAnimator.skeleton.setColor(this.tint);
        }
        SpineAnimator.draw(ps, animator.spineAnimator.skeleton, cameraPos);
        collisionHandler.draw(ps, cameraPos);
    }

    @Override
    public boolean handleCollision(CollidableObject e) {
        return false;
    }

    @Override
    public void step() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onAttackHit(int damage, int state) {
        if (animator.currentAnimation == Constants.dieState || animator.currentAnimation == Constants.hurtState) {
            return;
        }
        type -= damage;
        if (type > 0) {
            // The state argument is ignored; every hit that leaves type positive plays the hurt
            // animation.
            animator.setAnimation(Constants.hurtState, true, 1);
        } else {
            die(Constants.dieState);
        }
    }

    @Override
    public void onStomp(int damage) {
        onAttackHit(damage, Constants.hurtState);
    }

    @Override
    public void onHurt(int damage) {
        onAttackHit(damage, Constants.hurtState);
    }

    @Override
    public void onHit() {

    }
}
