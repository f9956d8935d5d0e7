/*
 * Drives a snowman enemy that either walks (spawn mode 0) or stands and turns to the player (spawn
 * mode 1). The inherited type field is its hit count: setDirection resets it to 2, stomps subtract
 * their damage and play the smash animation, and reaching zero, or any onHurt outside the guarded
 * states, kills it. A smash event enters the base class stun, and an event during the merge
 * animation started by resetTurnCount reactivates it and restores its spawn animation and hit
 * count.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class SnowManEnemy extends EnemyBase {
    boolean updating ;
    /**
     * 0 walks, 1 stands; read by setDirection and updateBehavior.
     */
    int spawnMode;
    /**
     * Passed to moveForward on each walking update.
     */
    int hitDamage;
    public SnowManEnemy(float x, float y, int type) {
        super(2, 1, Constants.snow_collision_state, Constants.snow_collision_state, Constants.snow_smashing_state);
        this.updating = false;
        // Overwritten by setDirection below, which sets type to 2.
        this.type = 209;
        this.spawnMode = type;
        // Walking speed for spawn mode 0, copied into origin.x by setDirection.
        angle = 1;
        position = new Vector32(x, y);

        this.animator = new SkeletonAnimation(this, new SpineAnimator(this,GameAssets.snowAtlas,GameAssets.snowSkeletonData));
        this.animator.update();
        this.animator.update();

        this.collisionHandler = new RectShape(this,0,0);
        this.hitDamage = 20000;
        this.setDirection(this.spawnMode,2);
        this.initialize(this.animator.currentAnimation);
        Debug.log("Enemy SnowMan Created", (short) 1);
    }

    @Override
    public void release() {
        // Guard against re-entrant release
        if(this.updating) return;
        this.updating = true;
        super.release();
        this.updating = false;
    }

    public SnowManEnemy(float x, float y, int type, ObjectCache<String, String> properties) {
        this(x, y, type);
        loadProperties3(properties);
        Debug.log("EnemySnowMan Created", (short) 1);
    }

    /**
     * Mode 1 stands still and mode 0 walks at angle; other modes keep the current origin and
     * animation. The second argument always ends up in type.
     */
    private void setDirection(int type, int direction){
        if(type == 1){
            this.origin = new Vector32(0, 0);
            this.animator.setAnimation(Constants.snow_standing_state, true, -1);
        }
        else if(type == 0){
            this.origin = new Vector32(this.angle, 0);
            this.animator.setAnimation(Constants.snow_walking_state, true, -1);
        }
        this.type = direction;
    }

    @Override
    public void onAnimationEvent(int i) {
        // A smash event enters the hurt stun; any other event during the merge animation
        // reactivates the snowman.
        if(i == Constants.snow_smashing_state){
            enterStunState(Constants.hurtState);
        }
        else if(this.updateSize()){
            this.isFrozen = true;
            this.recoverTimer.stop();
            this.setDirection(this.spawnMode,2);
        }
    }

    @Override
    public void onEvent(int eventId, float n, String s) {

    }

    @Override
    public void resetTurnCount() {
        // Plays the merge animation once at normal speed; onAnimationEvent ends it.
        super.resetTurnCount();
        this.layer = 0;
        this.animator.setAnimation(Constants.snow_merge_state,false,1);
        this.animator.spineAnimator.setTimeScale(1);
    }

    public boolean updateSize() {
        return this.animator.currentAnimation == Constants.snow_merge_state;
    }
    @Override
    public void onHurt(int state) {
        // Passing the collision state zeroes type, so any hurt kills at once unless the collision
        // or smash animation plays or the snowman is owned.
        this.onAttackHit(state, Constants.snow_collision_state);
    }

    @Override
    public void onStomp(int damage) {
        // recoverFromHit switches to the hurt loop only when it returns false. Damage applies only
        // when it returns false.
        if(this.animator.currentAnimation == Constants.snow_collision_state || this.animator.currentAnimation == Constants.snow_smashing_state || this.isOwned){
            return;
        }
        if(!this.recoverFromHit()){
            this.onAttackHit(damage, Constants.snow_smashing_state);
        }
    }

    @Override
    boolean recoverFromHit() {
        boolean recovered = super.recoverFromHit();
        if(!recovered){
            this.animator.setAnimation(Constants.hurtState,true,-1);
        }
        return recovered;
    }

    @Override
    public void onAttackHit(int state, int type) {
        if(this.animator.currentAnimation == Constants.snow_collision_state || this.animator.currentAnimation == Constants.snow_smashing_state || this.isOwned){
            return;
        }
        if(type == Constants.snow_collision_state){
            this.type = 0;
        }
        else{
            // From type 2, a stomp of 1 leaves 1 and plays the smash animation; a later stomp of 1
            // reaches 0 and the snowman dies.
            this.type -= state;
        }
        if(this.type > 0){
            this.animator.setAnimation(type,false,1);
        }
        else{
            this.die(Constants.snow_collision_state);
        }
    }

    @Override
    public void updateBehavior() {
        // Active branch: walkers advance only while the walk animation plays, standers turn to the
        // player, and both check side collisions. Otherwise the base patrol and dead-body handling
        // run.
        if(this.isFrozen && !this.isDead){
            if(this.spawnMode == 0 && this.doNothing()){
                this.moveForward(this.hitDamage);
                updateSpriteFlipByDirection();
            }
            if(this.spawnMode == 1){
                this.faceTowardPlayer();
            }
            this.handleSideCollision();
        }
        else{
            this.updatePatrol();
            this.updateDeadBody();
        }
        // Gravity always applies; slope snapping is skipped while the death-state animation plays.
        this.applyGravity();
        if(this.animator.currentAnimation != this.deathState){
            this.snapToSlope();
        }
        this.animator.update();
        this.collisionHandler.update();
    }

    @Override
    public void onBeginMovement() {
        // Loops the jumping animation when movement begins.
        this.animator.setAnimation(Constants.snow_jumping_state,true,-1);
    }

    private boolean doNothing() {
        return this.animator.currentAnimation == Constants.snow_walking_state;
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 location) {
        if (this.tint != null) {
            this.animator.spineAnimator.skeleton.setColor(this.tint);
        }
        SpineAnimator.draw(polygonSpriteBatch, this.animator.spineAnimator.skeleton, location);

        collisionHandler.draw(polygonSpriteBatch,location);
    }

    @Override
    protected void enterStunState(int type) {
        super.enterStunState(type);
    }

    @Override
    public boolean handleCollision(CollidableObject collidableObject) {
        return false;
    }

    @Override
    public void step() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void setDyingState(boolean b) {

    }
}
