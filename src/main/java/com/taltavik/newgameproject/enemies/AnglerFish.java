/*
 * Runs a path-following angler fish enemy that carries a list of attached effects along with it.
 * While isFrozen is set, updateBehavior advances the fish along its path, eases the speed factor
 * in angle according to the bite or swim animation, and shifts every attachment by the same
 * angle-scaled offset. Otherwise, and only when not owned, it falls under gravity as a dead body.
 * Animation ends drive a swim/bite cycle, and hits drain type until die is called. Release frees
 * the attachments before handing off to the base class.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.FadeTextEffect;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class AnglerFish extends EnemyBase {

    /**
     * A value of 2 selects moveAlongPath and a fresh random direction on each step; any other
     * value uses followPath with bite/swim speed easing.
     */
    int behaviorType;
    /**
     * Effects that are moved by moveAttachments each active frame and released together with the
     * fish.
     */
    public GenericList<FadeTextEffect> attachments;

    /**
     * Re-entry guard, so a release reached again from inside super.release() returns at once.
     */
    boolean isDisposing4 = false;

    public AnglerFish(float x, float y, int type) {
        super(3, 1, Constants.dieState, Constants.hurtState, Constants.hurtState);
        this.typeId = 230;
        this.position = new Vector32(x, y);
        this.facingDirection = 1;
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.anglerFishSkeleton, GameAssets.anglerFishAtlas));
        this.animator.setAnimation(Constants.swimState, true, 15);
        // Two updates run before the collision shape and initialize are set up, so both see the
        // animator already advanced past the freshly set swim animation.
        this.animator.update();
        this.animator.update();
        this.collisionHandler = new RectShape(this, 0, 0);
        this.origin = new Vector32(0.0F, 0.0F);
        this.behaviorType = type;
        this.initialize(this.animator.currentAnimation);
        // Serves as the speed factor: it scales origin in moveAttachments and is eased toward 0.3
        // while biting and back toward 4 while swimming.
        this.angle = 4;
        this.spriteFacesRight = false;
        Debug.logInfo("Enemy Angler Fish Created");
        attachments = new GenericList<>();
    }

    public AnglerFish(float x, float y, int type, ObjectCache<String, String> props) {
        this(x, y, type);
        loadProperties3(props);
    }

    @Override
    public void release() {
        if (isDisposing4) return;
        isDisposing4 = true;
        if (attachments != null) {
            for (int i = 0; i < attachments.size(); i++) {
                if (attachments.get(i) != null) {
                    attachments.get(i).release();
                }
            }
            // The list is cleared and then dropped, so a later moveAttachments finds null and does
            // nothing.
            attachments.clear();
        }

        attachments = null;

        super.release();
        isDisposing4 = false;
    }

    @Override
    public void onAnimationEnd(int id) {
        // A finished hurt animation returns to a looping swim, and swim and bite hand off to each
        // other to form a repeating cycle.
        if (id == Constants.hurtState) {
            this.animator.setAnimation(Constants.swimState, true, -1);
        }
        if (id == Constants.biteState) {
            this.animator.setAnimation(Constants.swimState, true, 15);
        } else if (id == Constants.swimState) {
            this.animator.setAnimation(Constants.biteState, true, 3);
        }
    }

    @Override
    public void onAnimationEvent(int id, float value, String name) {
    }

    @Override
    public void updateBehavior() {
        if (isFrozen) {
            if (path != null) {
                // Type 2 only moves along the path and skips the angle easing, so its speed factor
                // stays where it was.
                if (behaviorType == 2) {
                    moveAlongPath();
                } else {
                    followPath();
                    if (animator.currentAnimation == Constants.biteState) {
                        // Eases slowly toward 0.3 while biting, and ten times faster back toward 4
                        // while swimming; for example, from 4 one bite frame gives 4 + (0.3 - 4) *
                        // 0.01 = 3.963.
                        angle = MathUtils.lerp(angle, 0.3f, 0.01f);
                    } else if (animator.currentAnimation == Constants.swimState) {
                        angle = MathUtils.lerp(angle, 4, 0.1f);
                    }
                }
                moveAttachments();
            }
        } else {
            // An owned fish is left where its owner puts it, with no gravity or dead-body update.
            if (!this.isOwned) {
                applyGravity();
                updateDeadBody();
            }
        }
        this.animator.update();
        this.collisionHandler.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch batch, Vector32 cameraOffset) {
        if (tint != null) {
            animator.spineAnimator.skeleton.setColor(tint);
        }
        SpineAnimator.draw(batch, animator.spineAnimator.skeleton, cameraOffset);
        if (collisionHandler != null) {
            this.collisionHandler.draw(batch, cameraOffset);
        }
    }


    @Override
    public boolean handleCollision(CollidableObject other) {
        return false;
    }

    @Override
    public void step() {
        if (behaviorType == 2) {
            // Picks a random multiple of 10 and stores the cosine and sine of it in origin, which
            // moveAttachments then scales by angle.
            currentAngle = PlatformService.randomInt(36) * 10;
            this.origin.x = MathUtils.cos(currentAngle);
            this.origin.y = MathUtils.sin(currentAngle);
        }
    }

    @Override
    public void deallocate() {
    }


    @Override
    public void onAttackHit(int damage, int hurtState) {
        // Hits that land while the hurt or die animation is playing are ignored, which gives the
        // fish a short window of invulnerability.
        if (animator.currentAnimation != Constants.dieState && animator.currentAnimation != Constants.hurtState) {
            // type works as hit points here; for example, type 2 and damage 1 leaves 1 and plays
            // hurt, and the next hit reaches 0 and calls die.
            type -= damage;
            if (type > 0) {
                this.animator.setAnimation(Constants.hurtState, true, 1);
            } else {
                die(Constants.dieState);
            }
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
    public void setDyingState(boolean dying) {
        // Whatever value is passed in, the base state is set with false and isDead is cleared.
        super.setDyingState(false);
        this.isDead = false;
    }

    private void moveAttachments() {
        if (attachments != null) {
            for (int i = 0; i < attachments.size(); i++) {
                // Each attachment's position and its min/max bounds shift by the same amount, so
                // the bounds stay aligned with the position.
                attachments.get(i).position.x += angle * this.origin.x;
                attachments.get(i).minX += angle * this.origin.x;
                attachments.get(i).maxX += angle * this.origin.x;

                attachments.get(i).position.y += angle * this.origin.y;
                attachments.get(i).minY += angle * this.origin.y;
                attachments.get(i).maxY += angle * this.origin.y;
            }
        }
    }
}
