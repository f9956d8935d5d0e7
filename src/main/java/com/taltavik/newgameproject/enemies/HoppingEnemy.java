/*
 * Drives a hopping, exploding enemy whose behaviour depends on the variant passed as type and kept
 * in type7: variants 1 and 3 share one grounded animation, 0 and 4 share another, and variant 2
 * starts destroyed and slides until it leaves the update area. Each update, updateBehavior moves
 * it with origin as its velocity, then applyGravity and checkGround decide whether it is airborne
 * or standing, with isCollidable meaning grounded. setVelocity launches it and sets isFlipped,
 * after which updatePatrol and the bounce branch of checkGround take over. Exploding goes through
 * updateSize, which starts the timer whose expiry removes the enemy, and touching an exploded
 * instance makes another one explode too.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MapManager;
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
import com.taltavik.newgameproject.decorations.PathPlatform;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class HoppingEnemy extends EnemyBase {
    /**
     * Set when the enemy blows up; checkGround then treats it as grounded, and other instances of
     * this class that touch it explode in turn.
     */
    public boolean exploded;
    /**
     * Vertical acceleration added to origin.y by applyGravity each airborne update; setVelocity
     * resets it to 0.5.
     */
    public float gravity3 ;
    public float bounceHeight ;
    /**
     * Damage passed to onHurt of a locked object this enemy hits while launched.
     */
    public int stompDamage ;
    boolean updating ;
    /**
     * Landing bounces left after a launch; it starts at zero and is only ever decremented here, so
     * only the first landing after a launch bounces.
     */
    private int bounceCount;
    /**
     * Variant from the constructor; selects animations, death states, glide, culling and movement
     * rules.
     */
    public int type7;
    /**
     * Animation played while airborne.
     */
    public int idleAnim;
    /**
     * Animation played while grounded; side collision and forward movement run only while it is
     * current.
     */
    public int hitAnim;
    /**
     * Started by updateSize; once its tick returns true, updateBehavior marks the enemy for
     * removal. release sets it to null.
     */
    FrameTimer timer;

    public HoppingEnemy(float x, float y, int type) {
        super(1, 1, Constants.HOP_ACTIVE_STATE, Constants.HOP_ACTIVE_STATE, Constants.HOP_ACTIVE_STATE);
        this.gravity3 = 0.5f;
        this.bounceHeight = 175;
        this.stompDamage = 8;
        this.updating = false;
        // 235 is how handleCollision in other instances recognises this class.
        this.type = 235;
        this.type7 = type;
        this.position = new Vector32(x, y);
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.fire_attack_Atlas, GameAssets.fire_attack_SkeletonData));
        this.animator.spineAnimator.setMix(Constants.HOP_MOVE_STATE, Constants.HOP_ACTIVE_STATE, 0.005F);
        this.animator.spineAnimator.setMix(Constants.HOP_EXPLOSION_STATE, Constants.idleState, 0.005F);
        this.timer = new FrameTimer(0.01F);

        // The two chains cover variants 1 and 3, then 4, 0 and 2; any other value leaves idleAnim
        // and hitAnim at zero and sets no animation.
        if(type == 1){
            this.idleAnim = Constants.attackState;
            this.hitAnim = Constants.HOP_MOVE_STATE;
            this.animator.setAnimation(this.hitAnim, true, -1);
        }
        else if(type == 3){
            this.idleAnim = Constants.glideState;
            this.hitAnim = Constants.HOP_MOVE_STATE;
            this.animator.setAnimation(this.hitAnim, true, -1);
        }

        if (type == 4){
            this.idleAnim = Constants.HOP_EXPLOSION_GLIDE_STATE;
            this.hitAnim = Constants.HOP_EXPLOSION_STATE;
            this.animator.setAnimation(this.hitAnim, true, -1);
        }
        else if (type == 0){
            this.idleAnim = Constants.dieState;
            this.hitAnim = Constants.HOP_EXPLOSION_STATE;
            this.animator.setAnimation(this.hitAnim, true, -1);
        }
        else if (type == 2){
            this.idleAnim = Constants.HOP_DEAD_STATE;
            this.hitAnim = Constants.HOP_DEAD_STATE;
            // Variant 2 starts destroyed and uses its dead animation as both idle and grounded
            // animation.
            this.isDestroyed = true;
            this.animator.setAnimation(Constants.HOP_DEAD_STATE, true, -1);
        }

        // The skeleton is advanced three times before the collision rectangle is built and its
        // height read.
        this.animator.update();
        this.animator.update();
        this.animator.update();
        this.layer = -200;
        this.maxY2 = 0;
        this.collisionHandler = new RectShape(this, this.layer, this.maxY2);
        this.collisionHandler.update();
        // Replaces the 175 default with two and a half collision heights, so a rectangle 40 units
        // tall gives 100.
        this.bounceHeight = this.collisionHandler.getHeight() * 5.0F / 2.0F;
        switch (type){
            case 0:
            case 4:
                // The chained assignment sets secondaryState and fallbackState to idleState;
                // deathState is overwritten on the next line, so variants 0 and 4 die with the
                // explode-death animation.
                this.deathState = (this.secondaryState = this.fallbackState = Constants.idleState);
                this.deathState = Constants.HOP_EXPLODE_DEATH_STATE;
                break;
            case 1:
            case 3:
                // Same pattern: variants 1 and 3 fall back to the active state and die with the
                // plain death animation.
                this.deathState = (this.secondaryState = this.fallbackState = Constants.HOP_ACTIVE_STATE);
                this.deathState = Constants.HOP_DEATH_STATE;
                break;
            case 2:
                // Variant 2 uses idleState for all three, so updateBehavior treats idleState as
                // its death animation.
                this.deathState = (this.secondaryState = this.fallbackState = Constants.idleState);
                break;
        }
        // origin is the velocity: x is a speed multiplied by facingDirection, y is vertical speed;
        // the enemy starts drifting 1 unit per update toward facing -1.
        this.origin = new Vector32(1.0F, 0);
        this.facingDirection = -1;
        this.initialize(this.animator.currentAnimation);
        // After initialize, variant 2 gets layer and maxY2 of 50 and takes scaledHeight from the
        // refreshed rectangle.
        if (type == 2){
            this.layer = 50;
            this.maxY2 = 50;
            this.collisionHandler.update();
            this.scaledHeight = this.collisionHandler.getHeight();
        }

        // Starts locked; setVelocity unlocks it.
        this.locked = true;
        this.wasActive = false;
        this.friction = 0.5F;
    }

    @Override
    public void release(){
        // Guard against re-entrant release
        if(this.updating) return;
        // The timer gets one last update and is dropped before the base release runs.
        this.updating = true;
        if(this.timer != null){
            this.timer.update();
        }
        this.timer = null;
        super.release();
        this.updating = false;
    }

    public HoppingEnemy(float x, float y, int type, ObjectCache<String, String> properties) {
        // Builds the variant, then stores the map properties and applies them through
        // loadProperties3.
        this(x, y, type);
        this.properties = properties;
        loadProperties3(properties);
    }

    public HoppingEnemy(float x, float y, int type, int direction, float scaleX) {
        // Builds the variant, then replaces the constructor's facing of -1 and the horizontal
        // scale.
        this(x, y, type);
        this.scaleX2 = scaleX;
        this.facingDirection = direction;
    }

    @Override
    public void deactivate() {
        // Restores normal animation speed unless the enemy is owned; activate slows it to half.
        if (!this.isOwned) {
            this.animator.spineAnimator.setTimeScale(1);
        }

    }


    @Override
    public void updateBehavior() {
        // Only variant 2 is culled, when its position passes any side of the update rectangle.
        if (this.type7 == 2 && ((float)this.position.y > MapManager.updateRect.getBottom() || this.position.y < MapManager.updateRect.getTop() || this.position.x < MapManager.updateRect.getLeft() || this.position.x > MapManager.updateRect.getRight())) {
            this.markedForRemoval = true;
        }

        // Once the timer started by updateSize fires, the enemy is marked for removal and the rest
        // of the update is skipped.
        if (this.timer.tick()) {
            this.markedForRemoval = true;
        } else {
            // Animation and movement choices are skipped while the death-state animation plays.
            if (this.animator.currentAnimation != this.deathState) {
                // Airborne: play the idle animation and bleed 0.09 of horizontal speed per update;
                // from 1.0 it reaches 0.01 after eleven updates and is clamped to 0 on the
                // twelfth.
                if (!this.isCollidable) {
                    this.animator.setAnimation(this.idleAnim, false, -1);
                    this.position.x += (float)this.facingDirection * this.origin.x;
                    this.origin.x -= 0.09F;
                    if (this.origin.x < 0.0F) {
                        this.origin.x = 0.0F;
                    }
                } else {
                    // Grounded: speed resets to 0.75; variants 3 and 4 explode on landing instead
                    // of switching to the grounded animation.
                    this.origin.x = 0.75F;
                    if (this.type7 != 3 && this.type7 != 4) {
                        this.animator.setAnimation(this.hitAnim, false, -1);
                    } else {
                        this.updateSize();
                    }
                }

                if (this.animator.currentAnimation == this.hitAnim) {
                    this.handleSideCollision();
                    // Variant 2 slides at origin.x, 0.75 per update on the ground; the others move
                    // with moveForward.
                    if (this.type7 == 2) {
                        this.position.x += (float)this.facingDirection * this.origin.x;
                    } else {
                        this.moveForward(9999);
                    }
                }
            }

            // isFlipped is set by setVelocity; while set, updatePatrol applies the launch speed
            // and runs the hit cooldown.
            if (this.isFlipped) {
                this.updatePatrol();
            }

            // Gravity moves the enemy before checkGround, so the ground snap corrects this
            // update's movement.
            this.applyGravity();

            this.checkGround();

            if (this.type7 == 2) {
                // Variant 2 flips its skeleton directly when facing -1.
                this.animator.spineAnimator.skeleton.setFlipX(this.facingDirection == -1);
            } else {
                this.updateSpriteFlipByDirection();
            }

            // Animation and collision shape are refreshed last so they match the final position.
            this.animator.update();
            this.collisionHandler.update();
        }
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraOffset) {
        // A tint, when set, is pushed onto the skeleton before drawing; the collision shape is
        // drawn over the sprite.
        if (this.tint != null) {
            this.animator.spineAnimator.skeleton.setColor(this.tint);
        }
        SpineAnimator.draw(polygonSpriteBatch, this.animator.spineAnimator.skeleton, cameraOffset);

        this.collisionHandler.draw(polygonSpriteBatch, cameraOffset);
    }


    @Override
    public boolean handleCollision(CollidableObject collidableObject) {
        // Type 100 objects start a death animation for variants 0 and 1, or any lower value,
        // unless the enemy has already exploded.
        if (collidableObject.type == 100 && !this.exploded && this.type7 <= 1) {
            this.playStunAnim();
        }

        // Chain reaction: touching another instance that has exploded makes this one explode with
        // a blast effect but no sound.
        if (collidableObject.type == 235) {
            HoppingEnemy enemy = (HoppingEnemy)collidableObject;
            if (enemy.exploded && !this.exploded) {
                this.updateSize();
                this.spawnEffect();
            }
        } else if (collidableObject.locked && this.isFlipped) {
            if (!this.exploded) {
                this.updateSize();
                this.doNothing();
            }

            ((EnemyBase)collidableObject).onHurt(this.stompDamage);
        }

        return false;
    }

    @Override
    public void step() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onAnimationEvent(int event) {
        // An event matching the active state or idleState makes the enemy explode.
        if (event == Constants.HOP_ACTIVE_STATE || event == Constants.idleState) {
            this.updateSize();
        }

        // A death animation's event kills the enemy and plays secondaryState; deathState then
        // points at secondaryState, so updateBehavior keeps skipping movement while it plays.
        if (event == Constants.HOP_EXPLODE_DEATH_STATE || event == Constants.HOP_DEATH_STATE) {
            this.land();
            this.deathState = this.secondaryState;
        }

    }

    /**
     * Explodes the enemy: starts the removal timer, moves layer and maxY2 to -500 and marks it
     * grounded so gravity stops. Callers add any sound or effect.
     */
    private void updateSize() {
        this.timer.start();
        this.layer = -500;
        this.maxY2 = -500;
        this.exploded = true;
        this.isCollidable = true;
    }

    @Override
    public void onEvent(int eventId, float value, String name) {
        // Event 1 explodes like updateSize but without starting the removal timer or setting
        // isCollidable, plays the bomb sound and blast, and alerts the player if the refreshed
        // shape overlaps the player's.
        if (eventId == 1){
            this.layer = -500;
            this.maxY2 = -500;
            this.exploded = true;
            this.collisionHandler.update();
            this.doNothing();
            if (this.collisionHandler.overlaps(GameplayView.player.collisionHandler)) {
                this.alertPlayer();
            }
        }

    }

    /**
     * Plays the bomb sound and spawns the blast effect at the current position.
     */
    private void doNothing() {
        SoundManager.playSound(Constants.bombSound.intValue());
        this.spawnEffect();
    }

    private void spawnEffect() {
        PooledEffect.spawn(PooledEffect.blast, this.position, 1, this, false, 0.0F, 2.2F);
    }

    @Override
    public void onAttackHit(int damage, int state) {
        // Variant 2 ignores hits; the other four move layer to -500, reset maxY2 and start a death
        // animation.
        if (this.type7 == 0 || this.type7 == 1 || this.type7 == 4 || this.type7 == 3) {
            this.layer = -500;
            this.maxY2 = 0;
            this.playStunAnim();
        }

    }

    private void playStunAnim() {
        // Does nothing while either death animation, secondaryState or deathState plays, so
        // repeated hits don't restart it; variant 0 uses the explode death, the others the plain
        // death, each played once.
        if (this.animator.currentAnimation != Constants.HOP_EXPLODE_DEATH_STATE && this.animator.currentAnimation != Constants.HOP_DEATH_STATE && this.animator.currentAnimation != this.secondaryState && this.animator.currentAnimation != this.deathState) {
            if (this.type7 == 0) {
                this.animator.setAnimation(Constants.HOP_EXPLODE_DEATH_STATE, false, 1);
            } else {
                this.animator.setAnimation(Constants.HOP_DEATH_STATE, false, 1);
            }
        }

    }

    /**
     * Called after a death animation's event and from checkGround on a death collider.
     */
    private void land() {
        this.isDead = true;
        this.animator.setAnimation(this.secondaryState, false, 1);
        this.isFrozen = false;
    }

    @Override
    public void onHurt(int damage) {
        // Hurt and stomp both go through onAttackHit with deathState as the state.
        this.onAttackHit(damage, this.deathState);
    }

    @Override
    public void onStomp(int damage) {
        this.onAttackHit(damage, this.deathState);
    }

    @Override
    public void applyGravity() {
        // Gravity only acts while airborne.
        if (!this.isCollidable) {
            // Gliding variants fall slowly with a capped speed
            if ((this.type7 != 4 && this.type7 != 3) || this.animator.currentAnimation != this.idleAnim) {
                this.origin.y += this.gravity3;
            } else {
                // 0.5 × 0.02 adds 0.01 per update, so a glide from rest takes 120 updates to reach
                // the 1.2 cap.
                this.origin.y += this.gravity3 * 0.02F;
                if (this.origin.y > 1.2F) {
                    this.origin.y = 1.2F;
                }
            }

            // Shared fall-speed cap; after setVelocity's -9 launch, 0.5 per update reaches 0 after
            // 18 updates and 8 after 34.
            if (this.origin.y > 8.0F) {
                this.origin.y = 8.0F;
            }

            this.position.y += this.origin.y;
        }

    }

    @Override
    public void checkGround() {
        // Probes terrain offset from the position by 0.6 of scaledHeight.
        TerrainCollider terrainCollider = GameplayView.currentMap.getColliderAt(this.position.x, this.position.y + this.scaledHeight * 0.6F);
        // An exploded enemy counts as grounded without snapping to terrain.
        if (this.exploded) {
            this.isCollidable = true;
        } else if (terrainCollider == null) {
            this.isCollidable = false;
        } else if (terrainCollider.isDeathCollider) {
            // A death collider kills the enemy and marks it for removal.
            this.land();
            this.markedForRemoval = true;
        } else {
            // Pairs of (height, angle); pick the surface closest to the current height
            float[] angles = terrainCollider.getXIntersectionsAtYWithAngles(this.position.x);
            // Example: pairs [100, 0, 250, 45] with y at 240 give distances 140 and 10, so n
            // becomes 2 and the angle 45.
            float diff = Math.abs(this.position.y - angles[0]);
            int n = 0;

            for(int i = 2; i < angles.length; i += 2) {
                float diff2 = Math.abs(this.position.y - angles[i]);
                if (diff2 < diff) {
                    diff = diff2;
                    n = i;
                }
            }

            float angle = angles[n + 1];
            float rotation;
            // An angle of 90 gives rotation 0; others pass through adjustAngle, and the sprite
            // turns 40% of the remaining way each update.
            if (angle == 90) {
                rotation = 0.0F;
            } else {
                rotation = this.adjustAngle(angle);
            }

            this.rotation = MathUtils.lerpAngle(this.rotation, rotation, 0.4F);
            // Snap example: surface 250 and scaledHeight 40 give ceil(250 - 24) + 1 = 227.
            this.position.y = (float)Math.ceil(angles[n] - this.scaledHeight * 0.6F) + 1.0F;
            // Faces the player on the landing update, except variant 2.
            if (!this.isCollidable && this.type7 != 2) {
                this.faceTowardPlayer();
            }

            // The first landing after a launch bounces: origin.y of 8 becomes -4 and horizontal
            // speed stops. Otherwise it stops vertically, becomes grounded and may attach to a
            // path platform.
            if (this.bounceCount >= 0 && this.isFlipped) {
                --this.bounceCount;
                this.origin.y /= -2.0F;
                this.origin.x = 0.0F;
            } else {
                this.origin.y = 0.0F;
                this.isCollidable = true;
                this.loadProperties(terrainCollider);
            }
        }

    }

    @Override
    public void faceTowardPlayer() {
        // Equal x positions face -1.
        if (GameplayView.player.position.x > this.position.x) {
            this.facingDirection = 1;
        } else {
            this.facingDirection = -1;
        }

    }

    @Override
    public void setVelocity(float speedX, float speedY, float direction) {
        // Launch: horizontal speed is 0.75 of speedX, vertical speed -9 opposes gravity, and
        // direction is truncated to an int facing. It also unlocks the enemy, starts the hit
        // cooldown and restores gravity and animation speed.
        this.origin.x = 0.75F * speedX;
        this.origin.y = -9.0F;
        this.isFlipped = true;
        this.locked = false;
        this.facingDirection = (int)direction;
        this.hitCooldownTimer.start();
        this.gravity3 = 0.5F;
        if (!this.isOwned) {
            this.onBeginMovement();
        }

        this.animator.spineAnimator.setTimeScale(1);
    }

    @Override
    public void updatePatrol() {
        // Applies the launch speed each update and drops it once grounded; when the hit cooldown
        // fires it is stopped and isActive cleared.
        this.layer = 0;
        this.maxY2 = 0;
        this.position.x += (float)this.facingDirection * this.origin.x;
        if (this.isCollidable) {
            this.origin.x = 0.0F;
        }

        if (this.hitCooldownTimer.tick()) {
            this.hitCooldownTimer.stop();
            this.isActive = false;
        }

    }

    @Override
    public void loadProperties(TerrainCollider collider) {
        // Only an enemy without a path, standing on a polygon collider, attaches, and only as a
        // child of the entity named by the collider's belongsTo property when its typeId is 3326.
        if (this.path == null && collider.isPolyCollider) {
            String str = collider.properties.get("belongsTo");
            PathPlatform platform = (PathPlatform)MapManager.entitiesByName.get(str);
            if (platform != null && platform.typeId == 3326) {
                platform.addChild(this);
            }
        }

    }

    @Override
    public void activate() {
        super.activate();
        // Runs the animation at half speed while active.
        this.animator.spineAnimator.setTimeScale(0.5F);
    }
}
