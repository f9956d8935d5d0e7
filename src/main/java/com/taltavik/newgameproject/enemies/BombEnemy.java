/*
 * A thrown bomb that flies on a velocity stored in origin, falls under gravity, bounces on terrain
 * and then settles. It blows up when its animation event arrives or when a landed bomb meets a
 * locked object. The constructor picks the launch: type 0 aims an arc at a horizontal distance,
 * and type 1 uses a random horizontal speed. Each update moves the bomb sideways, checks the
 * player while armed, applies gravity and resolves ground contact. Explode sets armed and isSpent;
 * after that, touching a frozen player triggers its hit reaction once, and touching locked objects
 * hurts them.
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
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class BombEnemy extends CollidableObject
{
    /**
     * origin serves as the per-frame velocity: its x is added to position every update and its y
     * every airborne update.
     */
    public BombEnemy(float x, float y, float targetX, float targetHeight, int direction, int type) {
        GameAssets.loadProjectileAssets();
        typeId = 245;
        position = new Vector32(x, y);
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.projectileAtlas, GameAssets.projectileSkeletonData));
        origin = new Vector32();
        isDestroyed = true;
        priority = 1;
        switch (type)
        {
            case 0:
                this.animator.setAnimation(Constants.penguinBombState, true, 1);
                this.animator.update();
                this.animator.update();
                priority = 1;
                float ang = 60;
                // Launch speed for a 60-degree angle so that the arc covers half the horizontal
                // gap: with a gap of 100, 50 / sin(120°) ≈ 57.7, and the square root gives about
                // 7.6.
                float velocity = (float) Math.sqrt((Math.abs(position.x - targetX) * 0.5f) / Math.sin(Math.toRadians(2 * ang)));
                // The negative vertical speed starts the bomb rising against the 0.5 that
                // applyGravity adds each frame; direction sets the horizontal sign.
                origin = new Vector32(velocity * MathUtils.cos(ang) * (direction), -velocity * MathUtils.sin(ang));
                animator.spineAnimator.setTimeScale(0.5f);

                this.animator.spineAnimator.skeleton.getRootBone().setScale(1.3f);
                isDead= true;
                layer = -50;
                layer = -50;
                priority = 3;
                break;
            case 1:
                this.animator.onTouches(GameAssets.bombAnimation, 600);
                priority = 1;
                // Type 1 throws with a random horizontal speed between 5.1 and 8.1 in the given
                // direction and a fixed upward speed of 7.
                this.origin.x = PlatformService.randomFloatRange(5.1f, 8.1f) * direction;
                this.origin.y = -7.0f;

        }
        // Built after the switch so the shape receives the layer set there.
        this.collisionHandler  = new RectShape(this, this.layer, this.maxY2);
        this.direction = direction;
        // Records the launch's vertical speed before gravity starts changing origin.y.
        this.initialVerticalSpeed = this.origin.y;
        animation = this;
    }
    /**
     * Re-entry guard for release.
     */
    boolean isUpdating  = false;
    int mode;
    boolean hasLanded;
    @Override
    public void step()
    {

    }
    @Override
    public void activate()
    {
        super.activate();
        hasLanded=true;
        // Activation allows two bounces: contacts at bounceCount 1 and 0 bounce, and the next
        // contact, at -1, snaps the bomb to the ground.
        bounceCount=1;
        // Cleared so gravity moves the bomb until resolveGroundCollision finds terrain.
        isCollidable=false;
    }

    @Override
    public void deactivate()
    {
        super.deactivate();
    }
    @Override
    public boolean onCollision(CollidableObject b)
    {
        // Only mode 0 reacts to contacts.
        if(mode  == 0)
        {
            // A landed bomb that touches a locked object explodes on first contact; once spent, it
            // instead hurts that object by priority, and the cast requires every locked object
            // reaching here to be an EnemyBase.
            if (hasLanded && b.locked ) {

                if(isSpent)
                {
                    EnemyBase eb = (EnemyBase) b;
                    eb.onHurt(priority);
                }
                else
                    explode();
            }
            // A spent bomb detonates any other bomb it touches.
            if(b instanceof BombEnemy && isSpent)
            {
                ((BombEnemy)b).explode();
            }
        }
        // Reports the contact as handled for every object.
        return true;
    }
    public void removeFromPool()
    {
        // Reached once per explosion from update when the armed bomb overlaps the player; the hit
        // reaction applies only while the player is frozen.
        if (GameplayView.player.isFrozen) {
            GameplayView.player.triggerHitReaction(this);
        }
    }
    @Override
    public void onAnimationEvent(int eventID)
    {
        // The event id is compared with the penguin bomb animation state, so that animation's
        // event sets off the explosion.
        if (eventID == Constants.penguinBombState) {
            explode();

        }
    }
    boolean armed;

    private boolean isSpent;
    /**
     * Clears isDead and isActive, arms the player check in update and moves the bomb far back in
     * layer; the effect and sound play only on the first call, and only if the blast animation is
     * not already current, because isSpent is set at the end.
     */
    private void explode() {
        isDead=false;
        isActive =false;
        armed =true;
        layer = -500;
        maxY2 = -100;
        if(this.animator.currentAnimation!= Constants.cashewnutBlastState  && !isSpent) {
            PooledEffect.spawn(PooledEffect.blast, position ,1,this,false,0.0f, 2.6f);
                SoundManager.playSound(Constants.bombSound.intValue());

        }

        isSpent = true;


    }

    @Override
    public void onMessage(int messageId, float x, String message) {

    }

    float initialVerticalSpeed;
    @Override
    public void deallocate() {

    }

    @Override
    public void release() {
        // The flag turns a nested release call made during super.release into a no-op.
        if(!isUpdating) {
            isUpdating = true;
            super.release();
            isUpdating = false;
        }
    }

    @Override
    public void update() {

        // Horizontal motion runs in every mode; the rest of the physics runs only in mode 0.
        applyHorizontalVelocity();

        if(mode==0)
        {
            // armed is cleared after the first overlap, so the player is hit once per explosion.
            if(armed) {
                boolean overlap = collisionHandler.overlaps(GameplayView.player.collisionHandler);
                if (overlap) {
                    removeFromPool();
                    armed = false;
                }
            }

            applyGravity();
            // A settled bomb stops sliding.
            if(isCollidable){
                origin.x = 0;
            }



            resolveGroundCollision();
        }

        this.animator.update();
        if (this.collisionHandler != null) {
            this.collisionHandler.update();
        }
    }

    private void applyHorizontalVelocity() {
        position.x += this.origin.x;
    }
    private float direction = 1;
    @Override
    public void drawWithOffset(PolygonSpriteBatch polygonSpriteBatch, Vector32 offset) {
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, offset);
        if (collisionHandler != null) {
            collisionHandler.draw(polygonSpriteBatch, offset);
        }
    }

    /**
     * Adds 0.5 to the vertical speed on each airborne frame; from type 1's -7, the speed reaches
     * zero on the 14th frame and the bomb then falls.
     */
    private void applyGravity() {
        if(!isCollidable) {
            this.origin.y += 0.5f;
            this.position.y += origin.y;
        }
    }
    @Override
    public void onEventWithData(int animationEventID, PooledEffect pooledEffect, int i) {
        super.onEventWithData(animationEventID, pooledEffect, i);
        // Any data event removes the bomb after the base handling.
        this.markedForRemoval = true;
    }

    int bounceCount ;
    // Bounces while bounceCount is not negative, then settles on the ground
    public void resolveGroundCollision() {
        if(this.collisionHandler != null) {
            // Probes terrain at the shape's vertical center; with no collider there the bomb
            // counts as airborne, and gravity resumes next frame.
            TerrainCollider tc = GameplayView.currentMap.getColliderAt(this.position.x, (this.position.y + this.collisionHandler.getHeight() / 2.0F));
            if (tc == null) {
                isCollidable = false;
            } else {
                float yIntersections[] = tc.getYIntersectionsAtXIgnoringY(this.position.x, (this.position.y + this.collisionHandler.getHeight() / 2.0F));
                int index = 0;
                // Picks the intersection nearest to position.y plus the animator's full height.
                for (int i = 1; i < yIntersections.length; ++i) {
                    if (Math.abs(position.y + this.animator.getHeight() - yIntersections[index])
                            > Math.abs(position.y + this.animator.getHeight() - yIntersections[i]))
                        index = i;
                }

                // Once the bounces run out, position is set half the shape's height above the
                // ground line and rounded up: ground 200 and height 30 give 185.
                if (bounceCount < 0) {
                    position.y = (float) Math.ceil(yIntersections[index] - this.collisionHandler.getHeight() / 2.0f);
                    isCollidable = true;
                } else {
                    // A bounce reverses the vertical speed and damps it to 40%, and damps the
                    // horizontal speed to 20%: falling at 6 with x speed 5 becomes -2.4 and 1.
                    bounceCount--;
                    origin.y *= -0.4f;
                    origin.x *= 0.2f;
                }
            }
        }
    }



}
