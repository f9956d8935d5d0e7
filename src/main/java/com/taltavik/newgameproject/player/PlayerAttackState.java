/*
 * Runs a pet companion that appears beside the main player, walks, charges, jumps and reacts to
 * terrain and enemies. Nearly all of its logic is keyed off which animation is playing. Each frame
 * update() calls updateState() to choose an animation and speed, then applyHorizontalMove() to
 * step x, then updatePhysics() to apply gravity and probe the map for floor, ceiling and wall
 * colliders. Animation events come back through onAnimationEvent() to chain the next animation,
 * and checkInteractions() switches the charge on and off. The static jumpForce and attackCooldown
 * are shared by every instance, and getInstance2() lazily builds the one instance that
 * clearInstance2() releases.
 */
package com.taltavik.newgameproject.player;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.ActivationTrigger;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.LevelType;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.TriggerObject;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.SpineAnimator;

public class PlayerAttackState
        extends Player{

    /**
     * Lazily created by getInstance2() and released and cleared by clearInstance2().
     */
    public static PlayerAttackState instance2 = null;
    /**
     * Static upward launch speed used by setStateFlag() as -jumpForce. startBlock() sets it to 12
     * and updateTrail() lowers it to 11, so a jump made after a charge ends is slightly weaker
     * until the next charge.
     */
    public static int jumpForce = 12;
    /**
     * Runs only while the attack animation plays. When it fires, landed becomes true, and that
     * lets checkInteractions() end the charge.
     */
    private FrameTimer groundTimer;
    /**
     * Static, so every pet shares it. It restarts on placement and on each idle-animation event,
     * and when it ticks over on the ground the stand pose switches to the idle loop. deallocate()
     * stops it.
     */
    private static final FrameTimer attackCooldown = new FrameTimer(10.0f);
    /**
     * Set by updateBlockingState() once groundTimer fires during an attack and cleared by
     * updateTrail(). checkInteractions() only ends a charge while this is true.
     */
    protected boolean landed;
    
    /**
     * Re-entry guard for release().
     */
    boolean isDisposing = false;
    // Ground, jump and hazard state of the pet form.
    protected boolean fellIntoPit, touchedHurtCollider, transitioning, jumpLocked, extraJumpUnlocked, sleeping,
            inSecretArea, ignoreGroundSnap;
    /**
     * Slope angle chosen by alignToSlope(). moveWithCollision() uses it to tilt its side probes
     * and then resets it to zero.
     */
    protected float targetRotation;
    /**
     * Last terrain collider the pet was snapped onto.
     */
    protected TerrainCollider currentTerrain;
   
    public PlayerAttackState(){
        
        super();
        this.position = new Vector32();
        this.playerType = 1;
        this.trailSprite = new SpineAnimator(this, GameAssets.bullianTrailAtlas, GameAssets.bullianTrailSkeletonData);
        this.trailSprite.setAnimation(Constants.trailState, true);
        this.startSpawn();
        this.placeAtStart();
        // type holds the pet's hit points. takeDamage() subtracts each attacker's priority and
        // die() sets it to zero. The starting value is read once from Constants.HPAttack, so a
        // later upgradePet() only affects pets built afterwards.
        this.type = Constants.HPAttack;
        // The pet is its own animation listener, so the events handled below reach this object.
        this.animation = this;
        this.initTimers();
        this.groundTimer = new FrameTimer(1.0f);
    }

    /**
     * Builds the skeleton animator from the pet's atlas and skeleton data.
     */
    @Override
    public void initAnimator()
    {
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.bullianAtlas, GameAssets.bullianSkeletonData));
    }

    /**
     * Plays the spawn animation once and applies it with an immediate animator update. While it
     * plays, isSpawning() is true, so updateState() and the later branches of checkInteractions()
     * do nothing.
     */
    private void startSpawn(){
        this.animator.setAnimation(Constants.spawnState, false, 1);
        this.animator.update();
        SoundManager.playSound(Constants.petAcquiredSound.intValue());
    }

    /**
     * Zeroes horizontal speed, sets draw layer 20 and starts the shared cooldown. Outside
     * BULL_RUNNING levels it places the pet a quarter of its animator size left of and above the
     * main player, since y grows downward here. For example, a 200 by 160 animator sits 50 left
     * and 40 above.
     */
    private void placeAtStart(){
        this.origin.x = 0.0f;
        this.layer = 20;
        attackCooldown.start();
        if (LevelInfo.currentLevelType != LevelType.BULL_RUNNING)
        {
            this.position.x = GameplayView.player.position.x - this.animator.getWidth() / 4;
            this.position.y = GameplayView.player.position.y - this.animator.getHeight() / 4;
        }
        
    }

    /**
     * Chains animations as events arrive, keyed by animation id. An idle event restarts the
     * cooldown and returns to stand. A slip event ends the charge, then plays the flip animation
     * if a reverse was requested, or stand otherwise. A hurt event, or any event while the spawn
     * animation still plays, returns to stand, so spawning ends in the stand pose.
     */
    @Override
    public void onAnimationEvent(int inputEvent)
    {
        if (inputEvent != Constants.idleState)
        {
            if (inputEvent == Constants.slipState)
            {
                this.stopBlock();
                if (!this.isAttacking)
                {
                    this.playIdleAnimation();
                }
                else
                {
                    this.playDuckAnimation();
                    this.isAttacking = false;
                }
            }
            else if (inputEvent != Constants.hurtState && !this.isSpawning())
            {
                // The fall animation hands over to the looping in-air animation.
                if (inputEvent == Constants.fallState)
                {
                    this.animator.setAnimation(Constants.inAirState, false, -1);
                }
                else
                {
                    if (inputEvent == Constants.flipState)
                    {
                        // A flip that finishes on the ground becomes stand if stopped or walk if
                        // moving. A flip that finishes in the air becomes the in-air animation.
                        if (this.isCollidable)
                        {
                            if (this.origin.x == (float)0)
                            {
                                this.playIdleAnimation();
                            }
                            else
                            {
                                this.startTurn();
                            }
                            
                        }
                        else
                        {
                            this.animator.setAnimation(Constants.inAirState, false, 1);
                        }
                        
                    }
                    else if (inputEvent == Constants.landingState)
                    {
                        if (this.origin.x == (float)0)
                        {
                            this.playIdleAnimation();
                        }
                        else
                        {
                            this.startTurn();
                        }
                        
                    }
                    else
                    {
                        // Any other event while the death animation plays queues view swap 4. The
                        // pit flag is cleared here only inside a bonus area, because die() clears
                        // it in the other case.
                        if (this.isDead())
                        {
                            GameplayView.queueSwap(4);
                            if (this.fellIntoPit && CamManager.isInBonusArea())
                            {
                                this.fellIntoPit = false;
                            }
                            
                        }
                        
                    }
                    
                }
                
            }
            else
            {
                this.playIdleAnimation();
            }
            
        }
        else
        {
            attackCooldown.start();
            this.playIdleAnimation();
        }
        
    }

    /**
     * This overload reverses facingDirection on every such event, whatever its arguments.
     */
    @Override
    public void onAnimationEvent(int event, float trackTime, String animName)
    {
        this.facingDirection = -this.facingDirection;
    }

    @Override
    public void updateDefaultState()
    {
    }

    /**
     * The normal path runs unless the pet is charging into a locked collider whose type id is not
     * 231. In that case the collider is cast to EnemyBase, so any locked collider reaching that
     * branch must be one, and it takes 2 damage plus a knockback. Both paths return false.
     */
    @Override
    public boolean onCollision(CollidableObject collider)
    {
        // Id 231 is never knocked back while charging.
        if (!collider.locked || !this.isCharging || collider.typeId == 231)
        {
            if (this.animator.currentAnimation == Constants.attackState)
            {
                // An attack that touches one of these four type ids stops in a slip through
                // updateTrail().
                int id = collider.typeId;
                if ((id == 308 || id == 327) || (id == 496 || id == 332))
                {
                    this.updateTrail();
                }
                
            }
            // Base collision handling runs only while the shared Player.collisionEnabled flag is
            // set.
            if (Player.collisionEnabled)
            {
                super.onCollision(collider);
            }
            
        }
        else
        {
            EnemyBase enemy = (EnemyBase)collider;
            enemy.onHurt(2);
            enemy.startKnockback(true);
        }
        
        return false;
    }

    /**
     * Does nothing while transitioning. The order matters: updateState() sets animation and speed,
     * applyHorizontalMove() moves x using that speed, and updatePhysics() then resolves gravity
     * and walls from the moved position.
     */
    @Override
    public void update()
    {
        if (!this.transitioning)
        {
            this.updateState();
            this.applyHorizontalMove();
            this.updatePhysics();
            this.updateDeathTimer();
            this.updateBlockingState();
            // The attack sound is stopped as soon as any other animation takes over, so it cannot
            // outlive the charge.
            if (this.animator.currentAnimation != Constants.attackState)
            {
                if (SoundManager.isSoundPlaying(Constants.bullAttackSound.intValue()))
                {
                    SoundManager.stopSound(Constants.bullAttackSound.intValue());
                }
                
            }
            
        }
        
    }

    /**
     * While the attack animation plays, groundTimer is started if it is idle and restarted on
     * every frame that ModeManager.endRequested is set. landed becomes true only on a frame where
     * the timer's tick reports done.
     */
    protected void updateBlockingState(){
        if (this.animator.currentAnimation == Constants.attackState)
        {
            if (!this.groundTimer.isRunning() || ModeManager.endRequested)
            {
                this.groundTimer.start();
            }
            
            if (this.groundTimer.tick())
            {
                this.landed = true;
            }
            
        }
        
    }

    /**
     * Runs the wall probe in the facing direction. While hurt, it probes the other way, because
     * takeDamage() sets origin.x to -facingDirection * 5 and slideMove() adds it unsigned, so
     * knockback carries the pet backward.
     */
    @Override
    public void resetCollisionFlags()
    {
        if (isHurt())
        {
            this.moveWithCollision(-this.facingDirection);
        }
        else
        {
            this.moveWithCollision(this.facingDirection);
        }
        
    }

    /**
     * storeLastPosition() runs before anything moves. Gravity then moves y before the ground,
     * ceiling and wall probes, which test the new position. The skeleton is flipped, and
     * facingRight is set, exactly when facingDirection is 1.
     */
    private void updatePhysics()
    {
        this.storeLastPosition();
        this.clearFrameFlags();
        this.applyGravity();
        this.updateGroundCollision();
        this.updateCeilingCollision();
        this.resetCollisionFlags();
        this.animator.spineAnimator.skeleton.setFlipX(this.facingDirection == 1);
        this.facingRight = this.facingDirection == 1;
        this.updateFacing();
        this.updateTimers();
        super.moveChildren();
        this.updateHeadAngle();
        this.updateDeathTimer();
    }

    /**
     * origin.y is vertical speed, positive downward. Each frame it gains 0.5 * swingGravityScale,
     * is capped at maxFallSpeed, and moves y by speed * scale. With scale 1.5, speed grows by 0.75
     * per frame and y moves 1.5 times that speed. After falling into a pit the pet no longer moves
     * vertically.
     */
    @Override
    protected void applyGravity()
    {
        if (!this.gravityDisabled && !this.fellIntoPit)
        {
            this.origin.y += 0.5f * swingGravityScale;
            if (this.origin.y > this.maxFallSpeed)
            {
                this.origin.y = this.maxFallSpeed;
            }
            this.position.y += this.origin.y * swingGravityScale;
        }
    }

    /**
     * Marks the collider active, remembers it, tilts and seats the pet on it, and restores the
     * jump allowance.
     */
    @Override
    protected void snapToTerrain(TerrainCollider collision, float yPos)
    {
        collision.active = true;
        this.currentTerrain = collision;
        this.alignToSlope(collision);
        this.resetJumpCount();
    }

    /**
     * The array is read in pairs: an even index holds a position compared against a y value, and
     * the next index holds its angle, so the array must hold at least one pair. The pair chosen is
     * the one nearest a point one third of the collider height below centre. For example, with y
     * 100 and height 60 the reference is 120; for [130, 10, 118, -5] the distances are 10 and 2,
     * so index 2 and angle -5 are picked.
     */
    private void alignToSlope(TerrainCollider collision)
    {
        int colCount = 0;
        float[] arr = collision.getXIntersectionsAtYWithAngles(collision.hitX);
        float yFlatAlign = this.position.y + this.collisionHandler.getHeight() / 3.0f;
        float minDist = Math.abs(yFlatAlign - arr[0]);
        
        for (int i = 2; i < arr.length; i += 2)
        {
            float path3 = Math.abs(yFlatAlign - arr[i]);
            if (path3 < minDist)
            {
                minDist = path3;
                colCount = i;
            }
            
        }
        this.targetRotation = arr[colCount + 1];
        // Slopes steeper than 60 degrees either way are ignored, leaving rotation and y unchanged.
        if (!(Math.abs(this.targetRotation) > 60.0f))
        {
            // The angle is mirrored when facing left, because the skeleton is flipped then.
            if (this.facingDirection != 1)
            {
                this.targetRotation = -this.targetRotation;
            }
            // Subtracting 360 when the gap exceeds 180 makes the lerp take the short way round.
            if (Math.abs(this.rotation - this.targetRotation) > 180.0f)
            {
                this.targetRotation -= 360.0f;
            }
            this.rotation = MathUtils.lerp(this.rotation, this.targetRotation, 0.23f);
            // Seats the pet with half its height above the chosen surface. In the example above,
            // ceil(118 - 30) gives y 88.
            this.position.y = (float) Math.ceil(arr[colCount] - this.collisionHandler.getHeight() / 2.0f);
        }
        
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch polyBatch, Vector32 offset)
    {
        this.drawPlayer(polyBatch, offset);
    }

    /**
     * Steering is ignored while hurt, reversing or flipping. modeTwoActive steers left and
     * modeOneActive steers right, and both run in the same frame if both are set.
     */
    private void handleDirectionInput()
    {
        if (!(isHurt() || isAttacking) && !this.isFlipping())
        {
            if (ModeManager.modeTwoActive)
            {
                this.handleLeftPress();
            }
            
            if (ModeManager.modeOneActive)
            {
                this.handleRightPress();
            }
            
        }
        
    }

    /**
     * Pressing against the current facing has three outcomes. On the ground during a charge, the
     * attack turns into a slip with isAttacking set, so the slip event then plays the flip. On the
     * ground without a charge, the flip plays. In the air, the pet turns at once and its charge
     * flag clears. Pressing along the facing, when not charging, sets walk speed on the ground or
     * run speed in the air.
     */
    private void handleRightPress(){
        if (this.facingDirection == -1)
        {
            if (this.isCollidable)
            {
                if (this.isCharging)
                {
                    if (this.animator.currentAnimation == Constants.attackState)
                    {
                        this.isAttacking = true;
                        this.updateTrail();
                    }
                    
                }
                else
                {
                    this.playDuckAnimation();
                }
                
            }
            else
            {
                this.facingDirection = 1;
                this.stopBlock();
            }
            
        }
        else
        {
            if (!this.isCharging)
            {
                if (this.isCollidable)
                {
                    this.updateFlags();
                }
                else
                {
                    this.setRunSpeed();
                }
                
                this.facingDirection = 1;
            }
            
        }
        
    }

    /**
     * Mirror of handleRightPress() for the left direction. It also calls stopBlock() when already
     * facing left, which stops the attack sound.
     */
    private void handleLeftPress(){
        if (this.facingDirection == 1)
        {
            if (this.isCollidable)
            {
                if (this.isCharging)
                {
                    if (this.animator.currentAnimation == Constants.attackState)
                    {
                        this.isAttacking = true;
                        this.updateTrail();
                    }
                    
                }
                else
                {
                    this.playDuckAnimation();
                }
                
            }
            else
            {
                this.facingDirection = -1;
                this.stopBlock();
            }
            
        }
        else
        {
            if (!this.isCharging)
            {
                if (this.isCollidable)
                {
                    this.updateFlags();
                }
                else
                {
                    this.setRunSpeed();
                }
                
                this.facingDirection = -1;
                this.stopBlock();
            }
            
        }
        
    }

    /**
     * Ends a charge. On the ground it plays the brake sound and the looping slip animation, whose
     * event later resolves the pose. In the air it only clears the charge flag. In both cases it
     * stops the attack sound, lowers jumpForce to 11, clears landed and stops groundTimer, so a
     * new charge needs a fresh timer run.
     */
    protected void updateTrail()
    {
        if (this.isCollidable)
        {
            SoundManager.playSound(Constants.bullBrakeSound.intValue());
            this.animator.setAnimation(Constants.slipState, true, 1);
        }
        else
        {
            this.stopBlock();
        }
        this.releaseHold();
        PlayerAttackState.jumpForce = 2 * 5 + 1;
        this.landed = false;
        this.groundTimer.stop();
    }

    /**
     * Plays flipState. onAnimationEvent() later turns its end into stand, walk or in-air.
     */
    protected void playDuckAnimation(){
        this.animator.setAnimation(Constants.flipState, true, 1);
    }

    protected boolean isFlipping(){
        return this.animator.currentAnimation == Constants.flipState;
    }

    /**
     * Walk speed: with speedFactor 0 the cosine is 1, giving 4. setRunSpeed() gives 6 and
     * setSprintSpeed() gives 8 for the same factor. All three store an unsigned speed that
     * applyHorizontalMove() multiplies by the facing.
     */
    public void updateFlags(){
        
        this.origin.x = 0.5f * 8 * MathUtils.cos(this.speedFactor);
    }

    public void setRunSpeed(){
        
        this.origin.x = 0.75f * 8 * MathUtils.cos(this.speedFactor);
    }

    public void setSprintSpeed(){
        this.origin.x = 8.0f * MathUtils.cos(this.speedFactor);
    }

    /**
     * Dead or spawning pets are not updated. While hurt, the pet only slides and ignores steering.
     * On the ground, it restores jumps and then takes the first matching case: still in an air
     * animation means it just landed, so it attacks if charging or brakes; moving outside flip,
     * landing and slip means it attacks or walks; a finished cooldown moves stand to idle;
     * anything else settles into stand. Airborne and moving down starts the fall.
     */
    public void updateState(){
        if (!this.isDead() && !this.isSpawning())
        {
            if (this.isHurt())
            {
                this.slideMove();
            }
            else
            {
                if (this.isCollidable)
                {
                    this.resetJumpCount();
                    if (this.isRunningOrJumping())
                    {
                        if (this.isCharging)
                        {
                            this.tryAttack();
                        }
                        else
                        {
                            this.startBraking();
                        }
                        
                    }
                    else if (this.origin.x != (float)0 && this.animator.currentAnimation != Constants.flipState && this.animator.currentAnimation != Constants.landingState && this.animator.currentAnimation != Constants.slipState)
                    {
                        if (this.isCharging)
                        {
                            this.tryAttack();
                        }
                        else
                        {
                            this.startTurn();
                        }
                        
                    }
                    else if (attackCooldown.tick())
                    {
                        if (this.animator.currentAnimation == Constants.standState)
                        {
                            this.playIdle();
                        }
                        
                    }
                    else if (!(this.animator.currentAnimation == Constants.idleState || this.animator.currentAnimation == Constants.flipState || this.animator.currentAnimation == Constants.landingState || this.animator.currentAnimation == Constants.slipState))
                    {
                        this.playIdleAnimation();
                    }
                    
                }
                else
                {
                    if (!this.isCollidable && this.origin.y > (float)0)
                    {
                        this.startFall();
                    }
                    
                }
                
                this.handleDirectionInput();
            }
            
        }
        
    }

    /**
     * Stops horizontally and plays the landing animation once. Its event then picks stand or walk
     * from origin.x.
     */
    private void startBraking(){
        this.origin.x = 0.0f;
        this.animator.setAnimation(Constants.landingState, false, 1);
    }

    public void playIdle(){
        this.animator.setAnimation(Constants.idleState, true, 3);
    }

    public void startTurn(){
        this.animator.setAnimation(Constants.walkState, false, -1);
    }

    protected boolean isHurt(){
        return this.animator.currentAnimation == Constants.hurtState;
    }

    /**
     * No attack starts during a slip or while flipping. The charge's higher gravity scale of 1.5
     * is set just before the attack animation starts.
     */
    private void tryAttack(){
        if (this.animator.currentAnimation != Constants.slipState)
        {
            if (!this.isCollidable && this.origin.y > 0.0f && this.animator.currentAnimation != Constants.fallState)
            {
                return;
            }
            
            if (this.isCollidable && this.animator.currentAnimation != Constants.flipState)
            {
                this.swingGravityScale = 1.5f;
                this.startAttack();
            }
            
        }
        
    }

    /**
     * Guarded so that repeated calls from startBlock() and tryAttack() do not restart the attack
     * sound and animation every frame.
     */
    public void startAttack(){
        if (this.animator.currentAnimation != Constants.attackState)
        {
            SoundManager.playSound(Constants.bullAttackSound.intValue());
            this.animator.setAnimation(Constants.attackState, false, -1);
        }
        
    }

    /**
     * Acts only from grounded animations, not from fall, in-air, flip or landing. Leaving a slip
     * also ends the charge and the reverse request. Rotation is levelled and the running sound is
     * stopped.
     */
    protected void startFall(){
        if (this.animator.currentAnimation != Constants.fallState && this.animator.currentAnimation != Constants.inAirState && this.animator.currentAnimation != Constants.flipState && this.animator.currentAnimation != Constants.landingState)
        {
            if (this.animator.currentAnimation == Constants.slipState)
            {
                this.stopBlock();
                this.isAttacking = false;
            }
            
            this.rotation = 0.0f;
            SoundManager.stopSound(Constants.runningSound.intValue());
            this.animator.setAnimation(Constants.fallState, false, 1);
        }
        
    }

    /**
     * Guarded so that calling it every frame does not restart the stand animation.
     */
    protected void playIdleAnimation(){
        if (this.animator.currentAnimation != Constants.standState)
        {
            this.animator.setAnimation(Constants.standState, false, -1);
        }
        
    }

    @Override
    public void deallocate(){
        attackCooldown.stop();
    }

    /**
     * Jumps are refused while dead, spawning, jump-locked, or after
     * ActivationTrigger.wasActivated. The count is restored by resetJumpCount() on the ground and
     * held at 1 while on a hazard.
     */
    @Override
    public void tryExtraJump(){
        if (!this.isDead() && !this.isSpawning() && !this.jumpLocked && !ActivationTrigger.wasActivated)
        {
            int numberOfJumpsAllowed = this.isDead()?0:2;
            // jumpCount limits the pet to two jumps. Being on a hazard or extraJumpUnlocked
            // lifts the limit.
            if ((this.onHazard || this.extraJumpUnlocked) || this.jumpCount < numberOfJumpsAllowed)
            {
                this.setStateFlag(false);
                this.jumpCount = this.jumpCount + 1;
            }
            
        }
        
    }

    /**
     * Launch speed is -8 on a hazard, -16 for a trampoline, and otherwise -jumpForce (12, or 11
     * just after a charge). The hurt timer starts only when jumping from the ground. Clearing
     * isCollidable makes the next updateState() treat the pet as airborne.
     */
    @Override
    public void setStateFlag(boolean isTrampolineJump){
        if (this.isCollidable)
        {
            this.hurtTimer.start();
        }
        
        if (this.onHazard)
        {
            this.origin.y = -8.0f;
        }
        else
        {
            if (!isTrampolineJump)
            {
                this.origin.y = -jumpForce;
            }
            else
            {
                this.origin.y = -16.0f;
            }
            
        }
        
        this.releaseHold();
        SoundManager.playSound(Constants.bullJumpSound.intValue());
        this.rotation = 0.0f;
        this.animator.setAnimation(Constants.jumpState, true, 1);
        this.isCollidable = false;
        this.isAttacking = false;
    }

    /**
     * Works in three stages, each able to return early. When an activation has happened, the first
     * enabled object in Player.objectList is cast to ActivationTrigger, so it must be one; its
     * helper is stopped if waiting. If no object is enabled, the method falls through. Next, the
     * first type 310 object with objectType 11 is toggled and the charge is cancelled. Otherwise
     * the input toggles the charge.
     */
    @Override
    public void checkInteractions()
    {
        if (ActivationTrigger.wasActivated)
        {
            int i1 = 0;
            while (i1 < Player.objectList.size())
            {
                CollidableObject other = Player.objectList.get(i1);
                if (other.isEnabled)
                {
                    ActivationTrigger activationTriggerRef = (ActivationTrigger) other;
                    if (activationTriggerRef.isWaiting())
                    {
                        activationTriggerRef.stopHelper();
                    }
                    return;
                }
                i1++;
            }
        }
        
        int i = 0;
        while (i < Player.objectList.size())
        {
            CollidableObject other = Player.objectList.get(i++);
            if (other.typeId == 310)
            {
                TriggerObject currentTrigger = (TriggerObject) other;
                if (currentTrigger.objectType == 11)
                {
                    this.isCharging = false;
                    this.stopBlock();
                    currentTrigger.toggle();
                    return;
                }
            }
            
        }
        // A grounded pet that is not charging starts a charge. A charging pet stops only after
        // landed is set, with a slip if the attack animation is still playing.
        if (!this.isDead() && !this.isSpawning())
        {
            if (!this.isCharging && !this.isDead())
            {
                if (this.isCollidable)
                {
                    this.startBlock();
                }
            }
            else if (this.isCharging && this.landed)
            {
                this.stopBlock();
                if (this.animator.currentAnimation == Constants.attackState)
                {
                    this.updateTrail();
                }
            }
            
        }
        
    }

    /**
     * Clears only the flag and the sound and leaves the animation alone. Callers that want the
     * slip also call updateTrail().
     */
    public void stopBlock(){
        this.isCharging = false;
        SoundManager.stopSound(Constants.bullAttackSound.intValue());
    }

    /**
     * Starts a charge: sprint speed, a normal jump force of 12 and the attack animation.
     */
    protected void startBlock(){
        this.isCharging = true;
        this.setSprintSpeed();
        jumpForce = 12;
        this.startAttack();
    }

    /**
     * Drag is skipped while charging, so a charge holds sprint speed. Hurt and dead pets are
     * skipped here because slideMove() moves them instead.
     */
    protected void applyHorizontalMove(){
        if (!this.isHurt() && !this.isDead())
        {
            if (!this.isCharging)
            {
                this.origin.x = this.applyDrag(this.origin.x);
            }
            
            this.position.x = this.position.x + (this.origin.x * Player.facingDirection);
        }
        
    }

    /**
     * On the ground, speed decays through lerpToZero with 0.03. In the air it is interpolated
     * toward zero with factor 0.1.
     */
    private float applyDrag(float x){
        return this.isCollidable?MathUtils.lerpToZero(x, 0.03f):MathUtils.lerp(x, 0.0f, 0.1f);
    }

    /**
     * Hits are ignored in action states 1, 2 and 3, while dead, and while sleeping. Otherwise the
     * pet takes damage, the other object is told it hit, and startJump() runs.
     */
    @Override
    public void triggerHitReaction(CollidableObject other)
    {
        if (this.actionState != 1 && this.actionState != 3 && this.actionState != 2 && this.animator.currentAnimation != Constants.petGoneState && !this.sleeping)
        {
            SoundManager.playSound(Constants.petHurtSound.intValue());
            this.takeDamage(other);
            other.onHit();
            this.startJump();
        }
        
    }

    /**
     * Subtracts the attacker's priority from the pet's hit points. For example, 3 hit points and
     * priority 2 leave 1 and play hurt, while priority 3 leaves 0 and calls die(). A pet at x 200
     * hit from x 150 gets facing -1, then origin.x becomes 5, so slideMove() pushes it right, away
     * from the attacker.
     */
    protected void takeDamage(CollidableObject other)
    {
        int dir = 1;
        this.type -= other.priority;
        if (this.type > 0)
        {
            this.animator.setAnimation(Constants.hurtState, true, 1);
            if (other != null)
            {
                this.facingDirection = this.position.x > other.position.x ? -1 : dir;
            }
            
        }
        else
        {
            this.die();
        }
        this.stopBlock();
        this.releaseHold();
        this.origin.x = -this.facingDirection * 5;
    }

    protected void releaseHold(){
        SoundManager.stopSound(Constants.bullAttackSound.intValue());
    }

    /**
     * A pit death outside a bonus area queues view swap 4 and sets the main player's type to 0 as
     * well. Any other death zeroes only the pet's own type and plays the death animation and sound
     * once. From then on isDead() is true, which stops updateState() and checkInteractions().
     */
    protected void die(){
        if (this.fellIntoPit && !CamManager.isInBonusArea())
        {
            GameplayView.queueSwap(4);
            GameplayView.player.type = 0;
            this.fellIntoPit = false;
        }
        else
        {
            this.type = 0;
            if (this.animator.currentAnimation != Constants.petGoneState)
            {
                SoundManager.playSound(Constants.bullianDeathSound.intValue());
                this.animator.setAnimation(Constants.petGoneState, true, 1);
            }
            
        }
        
    }

    @Override
    public void triggerAction()
    {
        this.die();
    }

    public boolean isDead(){
        return this.animator.currentAnimation == Constants.petGoneState;
    }

    public boolean isSpawning(){
        return this.animator.currentAnimation == Constants.spawnState;
    }

    /**
     * Decays the knockback speed and adds it to x without the facing factor, so its sign comes
     * from takeDamage().
     */
    protected void slideMove(){
        this.origin.x = MathUtils.lerpToZero(this.origin.x, 0.05f);
        this.position.x = this.position.x + this.origin.x;
    }

    /**
     * Sets blend times for these animation pairs.
     */
    @Override
    public void configureBones()
    {
        this.animator.spineAnimator.setMix(Constants.fallState, Constants.standState, 0.002f);
        this.animator.spineAnimator.setMix(Constants.walkState, Constants.standState, 0.005f);
        this.animator.spineAnimator.setMix(Constants.walkState, Constants.attackState, 0.004f);
        this.animator.spineAnimator.setMix(Constants.attackState, Constants.slipState, 0.004f);
        this.animator.spineAnimator.setMix(Constants.slipState, Constants.standState, 0.004f);
        this.animator.spineAnimator.setMix(Constants.idleState, Constants.standState, 0.004f);
        this.animator.spineAnimator.setMix(Constants.standState, Constants.idleState, 0.004f);
        this.animator.spineAnimator.setMix(Constants.flipState, Constants.fallState, 0.004f);
        this.animator.spineAnimator.setMix(Constants.flipState, Constants.inAirState, 0.004f);
        this.animator.spineAnimator.setMix(Constants.jumpState, Constants.fallState, 0.04f);
        this.animator.spineAnimator.setMix(Constants.landingState, Constants.walkState, 0.0001f);
        this.animator.spineAnimator.setMix(Constants.fallState, Constants.inAirState, 0.003f);
        this.animator.spineAnimator.setMix(Constants.flipState, Constants.walkState, 0.004f);
        this.animator.spineAnimator.setMix(Constants.walkState, Constants.flipState, 0.004f);
    }

    /**
     * Releases the current pet, if any, before dropping it, so the next getInstance2() builds a
     * new one.
     */
    public static void clearInstance2(){
        if (PlayerAttackState.instance2 != null)
        {
            PlayerAttackState.instance2.release();
        }
        PlayerAttackState.instance2 = null;
    }

    /**
     * isDisposing stops re-entry if super.release() leads back here. groundTimer gets a final
     * update and is then dropped, so this instance must not be updated afterwards.
     */
    @Override
    public void release()
    {
        if (!this.isDisposing)
        {
            this.isDisposing = true;
            if (this.groundTimer != null)
            {
                this.groundTimer.update();
            }
            this.groundTimer = null;
            super.release();
            this.isDisposing = false;
        }
    }

    public static PlayerAttackState getInstance2()
    {
        if (PlayerAttackState.instance2 == null)
        {
            PlayerAttackState.instance2 = new PlayerAttackState();
        }
        return PlayerAttackState.instance2;
    }

    /**
     * drag is the probe direction, +1 or -1. The first probe sits half the width plus the current
     * speed ahead. For example, x 100, width 40, speed 6 and drag 1 give 126. If nothing is found
     * at centre height, it retries at 30 percent of the height above and below, rotated by the
     * slope angle. It then tries a half-speed lookahead: 100 + 20 + 3 = 123.
     */
    @Override
    protected void moveWithCollision(float drag){
        float xPos_A = this.position.x;
        float xPos_B = xPos_A + ((this.collisionHandler.getWidth() / 2.0f) + this.origin.x) * drag;
        TerrainCollider c1 = GameplayView.currentMap.getColliderAt(xPos_B, this.position.y);
        if (c1 == null)
        {
            float y1 = this.position.y + (this.collisionHandler.getHeight() * 0.3f);
            float y2 = this.position.y - (this.collisionHandler.getHeight() * 0.3f);
            float yValueFromLeft = MathUtils.rotatePointY(this.position.x, this.position.y, xPos_B, y2, -this.targetRotation * drag);
            float yValueFromRight = MathUtils.rotatePointY(this.position.x, this.position.y, xPos_B, y1, -this.targetRotation * drag);
            // Cleared once it has tilted the side probes, so the next slope angle must come from a
            // fresh alignToSlope().
            this.targetRotation = 0.0f;
            if (c1 == null)
            {
                c1 = GameplayView.currentMap.getColliderAt(xPos_B, yValueFromRight);
            }
            
            if (c1 == null)
            {
                c1 = GameplayView.currentMap.getColliderAt(xPos_B, yValueFromLeft);
            }
            
            if (c1 == null)
            {
                xPos_B = this.position.x + ((this.collisionHandler.getWidth() / 2.0f) + this.origin.x / 2.0f) * drag;
                c1 = GameplayView.currentMap.getColliderAt(xPos_B, this.position.y);
            }
            
        }
        
        if (c1 != null && !this.fellIntoPit && !c1.ignoreTopAndSide && !c1.ignorePlayer && c1 != null && !this.fellIntoPit && !this.touchedHurtCollider)
        {
            // Secret-area colliders never block. They set the flag and link the area.
            if (c1.isSecretArea)
            {
                this.inSecretArea = true;
                c1.linkSecretArea();
            }
            else if (!c1.isMud && !c1.isSecretArea)
            {
                float[] intersections = c1.getXIntersectionsAtYWithSignedAngles(c1.hitY);
                int index = nearestIndex(intersections, xPos_B);
                float wallX = intersections[index];
                float wallAngle = intersections[index + 1] * drag;
                // Shallow downward slopes are not treated as walls.
                if (!(wallAngle < 0.0f) || !(wallAngle > -45.0f))
                {
                    // The pet is pushed back so its edge touches the wall, with its speed zeroed.
                    // For example, wall x 150, width 40 and drag 1 give x 130. A charge that hits
                    // a wall ends, in a slip if the attack was playing.
                    this.position.x = wallX - this.collisionHandler.getWidth() / 2.0f * drag;
                    this.origin.x = 0.0f;
                    if (this.isCharging)
                    {
                        this.stopBlock();
                        if (this.animator.currentAnimation == Constants.attackState)
                        {
                            this.updateTrail();
                        }
                    }
                }
            }
            
        }
        
    }

    /**
     * True for the in-air, jump and fall animations. updateState() uses this to detect a landing
     * on the first grounded frame.
     */
    public boolean isRunningOrJumping(){
        return ((this.animator.currentAnimation == Constants.inAirState || this.animator.currentAnimation == Constants.jumpState) || this.animator.currentAnimation == Constants.fallState);
    }

    /**
     * The first probe is at the bottom centre, because the width factor is zero. While moving down
     * or resting, it also probes 30 percent of the width to each side, collapsed back to the
     * centre when tilted more than 20 degrees. Secret or player-ignoring colliders return early
     * and skip the hazard and snap steps. A death collider marks the pit and kills the pet once. A
     * hurt collider only sets its flag.
     */
    @Override
    protected void updateGroundCollision()
    {
        float terrainDepth = this.position.y + (this.collisionHandler.getHeight() / 2.0f);
        
        float f = this.position.x + (this.collisionHandler.getWidth() * 0.0f * this.facingDirection);
        
        TerrainCollider collision = GameplayView.currentMap.getColliderAt(f, terrainDepth);
        if (!this.fellIntoPit)
        {
            if (this.origin.y >= 0.0f)
            {
                float correctionPoint = this.position.x + (this.collisionHandler.getWidth() * 0.3f);
                float correctionPoint2 = this.position.x - (this.collisionHandler.getWidth() * 0.3f);
                if (Math.abs(this.rotation) > 20.0f)
                {
                    correctionPoint = this.position.x;
                    correctionPoint2 = this.position.x;
                }
                if (collision == null)
                {
                    collision = GameplayView.currentMap.getColliderAt(correctionPoint, terrainDepth);
                }
                if (collision == null)
                {
                    collision = GameplayView.currentMap.getColliderAt(correctionPoint2, terrainDepth);
                }
                
            }
            if (collision != null)
            {
                if (collision.isSecretArea || collision.ignorePlayer)
                {
                    return;
                }
                if (collision.isDeathCollider)
                {
                    if (!this.fellIntoPit)
                    {
                        this.fellIntoPit = true;
                        this.die();
                    }
                }
                else if (collision.isHurtCollider)
                {
                    if (!this.touchedHurtCollider)
                    {
                        this.touchedHurtCollider = true;
                    }
                }
                else
                {
                    this.handleTerrainHit(collision);
                }
            }
            else
            {
                // Airborne frames restore normal gravity and silence the attack sound.
                Player.swingGravityScale = 1.0f;
                if (this.animator.currentAnimation == Constants.attackState)
                {
                    SoundManager.stopSound(Constants.bullAttackSound.intValue());
                }
                
            }
            // On a hazard the jump count is held at 1. While sinking, gravity is eased toward a
            // scale of 0.05 with factor 0.2, and rising restores scale 1.
            if (this.onHazard)
            {
                this.jumpCount = 1;
                if (this.origin.y > 0.0f)
                {
                    Player.swingGravityScale = MathUtils.lerp(Player.swingGravityScale, 0.05f, 0.2f);
                }
                else
                {
                    Player.swingGravityScale = 1.0f;
                }
            }
            else
            {
                // snapToTerrain() reads collision, so this branch relies on isCollidable being
                // false whenever no collider was found. The downward speed of 5 keeps origin.y
                // non-negative, so the next frame runs the side probes again.
                if (!this.ignoreGroundSnap && this.isCollidable)
                {
                    this.swingGravityScale = 1.0f;
                    this.verticalScale = 1.0f;
                    snapToTerrain(collision, terrainDepth);
                    this.origin.y = 5;
                }
                // A tilt steeper than 20 degrees keeps the heavier 1.5 gravity scale.
                if (Math.abs(this.rotation) > 20.0f)
                {
                    this.swingGravityScale = 1.5f;
                }
            }
            
        }
    }

    /**
     * True only while the death animation plays.
     */
    @Override
    public boolean isInSpecialState()
    {
        return this.animator.currentAnimation == Constants.petGoneState;
    }

    /**
     * The limit check runs before the increment, so the value can reach 7. For example, 6 becomes
     * 7 and is stored as the string "7", and any call at 7 only logs. The change is shared through
     * Constants.
     */
    public static void upgradePet()
    {
        if (Constants.HPAttack <= 6)
        {
            Constants.HPAttack++;
            GameStorage.write("HP_PET_BULLIAN", "" + Constants.HPAttack);
        }
        else
        {
            Debug.logInfo("Max Limit reached");
        }
        
    }

    /**
     * Runs only when a tint is set. All slots except the listed ones are hidden.
     */
    @Override
    public void hideLeafSlots()
    {
        if (this.tint != null)
        {
            this.hideSlotsExcept(new String[]{"__leaf", "__leaf2", "__leaf3", "__leaf4", "__belt", "__noseOranament", "__horn", "__horn2", "cap", "cap2"});
        }
        
    }

    /**
     * Sets the shared flag and stores it as the string "true".
     */
    public static void enableSpikeWalk()
    {
        Constants.bullianWalkOnSpike = true;
        GameStorage.write("bullian_walk_on_spike", "" + Constants.bullianWalkOnSpike);
    }


}
