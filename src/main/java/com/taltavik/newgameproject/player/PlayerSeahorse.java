/*
 * A seahorse form of the player, kept as a lazily built singleton in instance4: building it plays
 * the begin animation, places it next to the current GameplayView.player and then installs itself
 * there. Each update reads hold and release input to swim, turn or move, eases horizontal speed,
 * then runs gravity, screen clamping, ceiling and ground collision and the death timer. Most state
 * changes come from animation callbacks. The collision event returns to idle or starts dying,
 * frame event 3 launches a PendulumHazard from the bubble bone, and the event seen while
 * spawnState plays queues swap 4. The disposing flag turns update into a no-op while release runs.
 */
package com.taltavik.newgameproject.player;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.PendulumHazard;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.SpineAnimator;

public class PlayerSeahorse extends Player {
    public static PlayerSeahorse instance4 = null;
    /**
     * True only while release runs, so update returns early during teardown.
     */
    boolean disposing = false;
    private int spawnDelay;

    /**
     * placeAtStart reads the previous GameplayView.player, so it must run before this object
     * replaces it; findHeadBone comes last because fireBubble reads headBone.
     */
    public PlayerSeahorse() {
        type = 2;
        trailSprite = new SpineAnimator(this, GameAssets.seahorseAtlas, GameAssets.seahorseSkeleton);
        trailSprite.setAnimation(Constants.walkState, true);
        spawnIdle();
        SoundManager.playSound(Constants.petAcquiredSound.intValue());
        placeAtStart();
        GameplayView.player=this;
        health = Constants.seahorseHp;
        findHeadBone();

    }



    // The seahorse's own skeleton; the player's constructor builds the animator through this.
    @Override
    public void initAnimator() {
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.seahorseAtlas, GameAssets.seahorseSkeleton));
    }

    /**
     * Horizontal speed is zeroed and the seahorse is offset by a quarter of its animator size:
     * with a 200 by 160 skeleton it starts 50 less in x and 40 less in y than the current player.
     */
    private void placeAtStart() {
        origin.x = 0;
        spawnDelay=-50;
        position.x= GameplayView.player.position.x-animator.getWidth()/4;
        position.y= GameplayView.player.position.y-animator.getHeight()/4;
    }
    @Override
    public void onAnimationEvent(int event){
        if(event==Constants.ANIM_SEAHORSE_COLLISION){
            if(health>0)
                playIdleAnim();
            else{
                resetToStart();
            }

        }else if(event!= Constants.ANIM_EVENT_SEAHORSE_SWIM_COMPLETE && event!=Constants.ANIM_SEAHORSE_CHARGE){
            if(event==Constants.swimState){
                playIdleAnim();
            }else if(isHurt()) {
                hurt = false;
                GameplayView.queueSwap(4);
            }else if(animator.currentAnimation==Constants.ANIM_SEAHORSE_RECOVER){
                playIdleAnim();
            }
        }else{
            playIdleAnim();
            isAttacking = false;
        }
    }

    /**
     * With a respawn pending it queues swap 4 at once and zeroes GameplayView.player's health.
     * Otherwise it loops spawnState with the dying sound. The guard stops repeated calls from
     * restarting the animation or replaying the sound.
     */
    private void resetToStart() {
        if (pendingRespawn) {
            GameplayView.queueSwap(4);
            GameplayView.player.health = 0;
            pendingRespawn = false;
        } else if(animator.currentAnimation!=Constants.spawnState){
            animator.setAnimation(Constants.spawnState, true, 1);
            SoundManager.playSound(Constants.dyingSound.intValue());
        }
    }
    private boolean isHurt(){
        return animator.currentAnimation==Constants.spawnState;
    }

    @Override
    public void onAnimationEvent(int eventId, float frameIndex, String event) {
            if(eventId==0){
                facingDirection=-facingDirection;
            }else if(eventId==3){
                fireBubble();
            }
    }


    @Override
    public void step() {
    }

    /**
     * Runs the base collision handling but always reports false.
     */
    @Override
    public boolean onCollision(CollidableObject other) {
        super.onCollision(other);
        return false;
    }



    @Override
    public void update(){
        if(disposing){
            return;
        }
        handleMovement();
        drift();
        updateTrail();
        storeLastPosition();
        // Outside spawnState, enterRequested sets vertical speed to -12 every frame, the same
        // impulse setStateFlag gives without bounce.
        if (!isHurt()&&ModeManager.enterRequested) {
            origin.y=-12;
        }
    }

    /**
     * Gravity runs before clamping and ceiling and side collision, so they resolve this frame's
     * fall. The skeleton flip uses the facingRight value drift set earlier in the same update.
     */
    private void updateTrail() {
        updateTimers();

        clearFrameFlags();

        applyGravity();

        clampToScreen();

        updateCeilingCollision();

        moveWithCollision(facingDirection);

        animator.spineAnimator.skeleton.setFlipX(!facingRight);

        updateGroundCollision();
        updateFacing();
        updateDeathTimer();
    }

    @Override
    protected void moveWithCollision(float dir) {
        super.moveWithCollision(dir);
        // A respawn flagged during the move is handled in the same frame.
        if(pendingRespawn){
            resetToStart();
        }
    }

    @Override
    protected void applyGravity() {
        if (!gravityDisabled) {
            origin.y += 0.55f;
            if (origin.y > 7.0f) {
                origin.y = 7.0f;
            }
            position.y += origin.y * verticalScale;
        }
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch polyBatch, Vector32 point) {
        drawPlayer(polyBatch,point);
        collisionHandler.draw(polyBatch,point);
    }

    @Override
    public void triggerAction() {
        resetToStart();
    }

    /**
     * Only outside the collision and swim animations. Hold while facing 1 swims; otherwise it sets
     * speed 14, plays the move animation and turns to -1. Release is the mirror case.
     */
    private void moveHorizontal() {
        if(!isShooting()&&!isCharging()) {
            if (ModeManager.holdRequested) {
                if (facingDirection == 1) {
                    playSwim();
                } else {
                    playHurtAnim();
                    playCharge();
                    facingDirection = -1;
                }

            }
            if (ModeManager.releaseRequested) {
                if (facingDirection == -1) {
                    playSwim();
                } else {
                    playHurtAnim();
                    playCharge();
                    facingDirection = 1;
                }
            }
        }
    }
    /**
     * No control during spawnState or the recover animation. The collision animation only slides
     * via drift2. While swimming the current animation is kept; otherwise it picks idle or move
     * from isCollidable, speed and vertical direction.
     */
    public void handleMovement() {

        if(isHurt()||isRecovering()) return;

        if(isShooting()){
            drift2();
            return;
        }
        moveHorizontal();
        if (!isCharging()) {
            if (isCollidable&&!isAttacking) {
                if (origin.x != 0) {
                    playCharge();
                } else {
                    playIdleAnim();
                }
            } else if (!isCollidable && origin.y > 0 && origin.x == 0 && !isAttacking) {
                playIdleAnim();
            } else if (!isCollidable && origin.y < 0 && !isAttacking) {
                playCharge();
            }
        }
    }

    private boolean isRecovering() {
        return animator.currentAnimation==Constants.ANIM_SEAHORSE_RECOVER;
    }
    @Override
    protected void findHeadBone() {
        headBone= animator.spineAnimator.skeleton.findBone("bubbleBone");
        animator.update();
        animator.update();
    }
    @Override
    public Bone getBone() {
        return headBone;
    }
    /**
     * Spawns at the seahorse position plus the bubble bone's world offset, joins both map lists so
     * it is drawn and moved, and is placed in draw order relative to the seahorse.
     */
    private void fireBubble() {
            float projectileX = position.x + headBone.getWorldX();
            float projectileY = position.y + headBone.getWorldY();
            PendulumHazard projectile = new PendulumHazard(projectileX, projectileY, facingDirection);
        GameplayView.map.gameObjects.add(projectile);
        GameplayView.map.movingObjects.add(projectile);
        SoundManager.playSound(Constants.seaHorseAttackSound.intValue());
        com.taltavik.gamemanager.DrawOrder.changeDrawOrder(projectile,this,1);
    }

    private boolean isShooting() {
        return animator.currentAnimation==Constants.ANIM_SEAHORSE_COLLISION;
    }

    private boolean isCharging() {
        return animator.currentAnimation==Constants.swimState;
    }

    @Override
    public void deallocate(){
        isAttacking = false;
    }
    @Override
    public void tryExtraJump() {
    }

    @Override
    public void checkInteractions() {
        if(!isShooting()&&!isCharging()&&!isHurt()) {
            isAttacking = true;
            animator.setAnimation(Constants.ANIM_SEAHORSE_CHARGE, false, 1);
        } else {
            isAttacking = false;
        }
    }

    @Override
    public void setStateFlag(boolean isBounce) {
        if(!isBounce) origin.y = -12;
        else origin.y = -15;
        if(!isAttacking) {
            playCharge();
        }
        isCollidable=false;
    }
    private void drift(){
        if(isShooting()||isHurt()) return;
        origin.x = decelerate(origin.x);
        // velocity.x acts as a speed and the sign comes from facing. 10 with facing -1 and
        // horizontalScale 0.3 (in water) moves -3.
        position.x += origin.x*Player.facingDirection*Player.horizontalScale;
        facingRight = facingDirection == 1;
    }
    /**
     * Eases speed toward zero, using lerpToZero while isCollidable and plain lerp otherwise.
     */
    private float decelerate(float v) {
        if(isCollidable) return MathUtils.lerpToZero(v, 0.1f);
        return MathUtils.lerp(v,0,0.1f);
    }
    @Override
    public void triggerHitReaction(CollidableObject other) {
        if(actionState==1||actionState==3||actionState==2||invulnerable) return;
        takeDamage(other);
        applyGravity();
        other.onHit();
    }
    /**
     * Does nothing while attacking, so the charge animation from checkInteractions is not
     * replaced.
     */
    private void playCharge() {
        if(!isAttacking)animator.setAnimation(Constants.ANIM_SEAHORSE_MOVE, false, -1);
    }
    private void playIdleAnim() {
        animator.setAnimation(Constants.idleState, false, -1);
    }
    private void playSwim() {
        animator.setAnimation(Constants.swimState, true, 1);
    }
    /**
     * Only sets horizontal speed to 14; drift eases it back toward zero.
     */
    private void playHurtAnim() {
        origin.x=14;
    }
    /**
     * Facing turns toward the hitter and speed points the other way: at x 100 hit from x 80,
     * facing becomes -1 and speed 5. drift2 adds speed to x directly while the collision animation
     * plays, so the seahorse is pushed to larger x.
     */
    private void takeDamage(CollidableObject other) {
        if (health > 0) {
            health -= other.priority;

            playHurt();
            if (other != null) {
                facingDirection = position.x > other.position.x ? -1 : 1;
            }
            isAttacking = false;
            origin.x= - facingDirection * 5;
        }
    }

    private void playHurt(){
        animator.setAnimation(Constants.ANIM_SEAHORSE_COLLISION, true, 1);
        SoundManager.playSound(Constants.petHurtSound.intValue(), 0.40f);
    }
    /**
     * A 0.004 mix is set only for these transitions; other pairs keep whatever mix the animator
     * has by default.
     */
    @Override
    public void configureBones() {
        animator.spineAnimator.setMix(Constants.swimState, Constants.idleState,0.004f);
        animator.spineAnimator.setMix(Constants.swimState, Constants.ANIM_SEAHORSE_MOVE,0.004f);
        animator.spineAnimator.setMix(Constants.ANIM_SEAHORSE_MOVE, Constants.idleState,0.004f);
        animator.spineAnimator.setMix(Constants.idleState, Constants.ANIM_SEAHORSE_MOVE,0.004f);
        animator.spineAnimator.setMix(Constants.ANIM_SEAHORSE_COLLISION, Constants.spawnState,0.004f);
    }

    private void spawnIdle() {
        animator.setAnimation(Constants.ANIM_SEAHORSE_BEGIN,false,1);
    }

    private void drift2() {
        origin.x = MathUtils.lerpToZero(origin.x, 0.05f);
        position.x += origin.x;
    }

    @Override
    public boolean isInSpecialState() {
        return animator.currentAnimation==Constants.waveState;
    }

    /**
     * Releases before dropping the reference so the next getInstance builds a fresh seahorse.
     */
    public static void disposeInstance() {
        if(instance4!=null)
            instance4.release();
        instance4 = null;
    }

    @Override
    public void release() {
        if(disposing){
            return;
        }
        disposing = true;
        super.release();
        disposing = false;
    }

    public static PlayerSeahorse getInstance() {
        if (PlayerSeahorse.instance4 == null) {
            PlayerSeahorse.instance4 = new PlayerSeahorse();
        }
        return PlayerSeahorse.instance4;
    }

    /**
     * Stored health rises by one up to 7: at 6 it becomes 7 and is saved; at 7 it only logs.
     */
    public static void incrementHp() {
        if (Constants.seahorseHp <= 6) {
            Constants.seahorseHp++;
            GameStorage.write("HP_PET_SEAHORSE", "" + Constants.seahorseHp);
        }
        else
            Debug.logInfo("Max Limit reached");
    }

}
