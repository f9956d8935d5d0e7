/*
 * A throwable bomb enemy that rests on terrain, can be launched with setVelocity, falls under its
 * own gravity, bounces and then explodes, hurting what it touches. update drives each frame: it
 * settles the facing, snaps to terrain, moves sideways for the typeId2 16 kind, applies gravity,
 * and, when isActive is clear, calls updateGround, which lands the bomb and starts a bounce or a
 * blast. origin works as the per-frame velocity and is shared by these methods and onCollision,
 * along with jumpSpeed, isCollidable (which halts gravity while set) and isExploding. blast acts
 * once until logState clears isExploding, and onEventWithData with data 77 removes the bomb.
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
import com.taltavik.newgameproject.ActivationTrigger;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.Hazard;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.decorations.PathPlatform;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerState;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class BlastEnemy extends CollidableObject {
    public float jumpSpeed;
    /**
     * Damage passed to onStomp or onHurt when a launched bomb hits a locked object; bounce does
     * not read it, since hops are counted by bounceCount.
     */
    int maxBounces = 8;
    /**
     * Truncated yForce from setVelocity; bounce turns it into jumpSpeed as launchSpeedFactor *
     * 0.5, so a yForce of 2.7 stores 2 and gives a hop speed of 1.0.
     */
    int launchSpeedFactor = 1;
    /**
     * Reentrancy guard for release, so a nested call returns at once.
     */
    boolean isActive2 = false;
    private int idleAnim;
    private int attackAnim;
    public boolean isDetonated;
    /**
     * Starts at 0 and drops by one per hop; bounce allows a hop only while it is 0 or more, so
     * exactly one hop happens before the attack animation, and a top hit with it below 0 attaches
     * the bomb to the object it lands on.
     */
    private int bounceCount;
    private boolean isJumping;
    private float facingDir = 1;
    boolean isExploding;
    boolean wasLaunched;
    /**
     * Spawn position that logState restores; release sets it to null, so logState must not run
     * after release.
     */
    Vector32 lastPosition;
    boolean hasBlasted;
    /**
     * Kind chosen by level: 15 above level 3, which reacts to the typeId 100 object until it has
     * blasted, and 16 at level 3 or below, which moves, bounces and blasts.
     */
    int typeId2;
    /**
     * Multipliers for the blast rectangle set in blast; 0.65 by default and 1 when the properties
     * constructor finds no key.
     */
    private float blastRangeY;
    private float blastRangeX;
    private boolean usesBlastMode;
    boolean touchingWall;
    public boolean canMove;

    /**
     * Levels above 7 use the bomb skeleton, set usesBlastMode so landing blasts instead of
     * bouncing, and set maxY2 to 20 before the RectShape is built from layer and maxY2. setLevel
     * must run before resetAnimation so that idleAnim is already chosen.
     */
    public BlastEnemy(float x, float y, int level){
        typeId =495;
        if(level<=7){
            animator=new SkeletonAnimation(this,new SpineAnimator(this, GameAssets.projectileAtlas, GameAssets.projectileSkeleton));
        }else{
            usesBlastMode=true;
            animator=new SkeletonAnimation(this,new SpineAnimator(this, GameAssets.blastBombAtlas, GameAssets.blastBombSkeleton));
            maxY2=20;
        }
        position =new Vector32(x,y);
        lastPosition =new Vector32(position.x,position.y);
        priority=1;
        origin =new Vector32(0,0);
        setLevel(level);
        resetAnimation();
        // Above level 3 the bomb starts with isDead cleared and canMove off; at level 3 or below
        // it gets layer -300 and can move.
        if(level>3){
            typeId2=15;
            isDead=false;
        }else{
            this.layer=-300;
            typeId2=16;
            canMove=true;
        }
        animation=this;
        blastRangeY=0.65f;
        blastRangeX=0.65f;
        collisionHandler=new RectShape(this,layer,maxY2);
        animator.update();
        collisionHandler.update();
    }

    /**
     * Restores the spawn state: position from lastPosition, the idle animation, cleared motion and
     * explosion flags, full-size bounds, and the per-kind layer and canMove. maxY2 returns to 0
     * here, including for the level-above-7 bomb that started at 20.
     */
    @Override
    public void logState() {
        super.logState();
        this.position.x = this.lastPosition.x;
        this.position.y = this.lastPosition.y;
        this.resetAnimation();
        this.isExploding = false;
        this.isJumping = false;
        this.wasLaunched = false;
        this.bounceCount = 0;
        this.isDetonated = false;
        this.collisionHandler.bounds.setScale(1.0f);
        if (this.typeId2 == 15) {
            this.layer = 0;
            this.maxY2 = 0;
            this.canMove = false;
        } else {
            this.layer = -300;
            this.maxY2 = 0;
            this.canMove = true;
        }
    }

    /**
     * Reads blastRangeX and blastRangeY from the properties, defaulting to 1; a value that is not
     * a float makes Float.parseFloat throw NumberFormatException.
     */
    public BlastEnemy(float x, float y, int level, ObjectCache<String, String> properties) {
        this(x, y, level);
        blastRangeX = Float.parseFloat(properties.getOrDefault("blastRangeX", "1"));
        blastRangeY = Float.parseFloat(properties.getOrDefault("blastRangeY", "1"));
        scaleByQuality();
        animator.update();
        collisionHandler.update();
    }

    /**
     * Doubles whatever time scale is current, so callers set a base value first; when
     * LevelInfo.hasSpecialMode is false, activate's 0.5 becomes 1.0 and the 1 set elsewhere
     * becomes 2.
     */
    private void scaleByQuality() {
        if(!LevelInfo.hasSpecialMode()){
            animator.spineAnimator.setTimeScale(animator.spineAnimator.getTimeScale()*2);
        }
    }

    /**
     * Marks the bomb as resting through isDead and plays the idle animation; updateGround starts a
     * bounce or blast only while isDead is false.
     */
    private void resetAnimation() {
        this.isDead=true;
        this.animator.setAnimation(idleAnim,false, -1);
    }

    /**
     * Readies the bomb to move: clearing isCollidable lets applyGravity run again, and the base
     * time scale of 0.5 is set before scaleByQuality.
     */
    @Override
    public void activate(){
        this.layer=0;
        super.activate();
        canMove =true;
        isDetonated=false;
        isCollidable=false;
        animator.spineAnimator.setTimeScale(0.5f);
        scaleByQuality();
    }

    /**
     * Maps levels 1 to 11 to an idle animation and any other level to blastIdle1; level 8 gets
     * blastAnim8, the same value getAttackAnimFrame returns for it.
     */
    private int getIdleAnimFrame(int level){
        switch (level){
            case 1:
                return Constants.blastIdle1;
            case 2:
                return Constants.idle2State;
            case 3:
                return Constants.idle3State;
            case 4:
                return Constants.blastIdle4;
            case 5:
                return Constants.blastIdle5;
            case 6:
                return Constants.blastIdle6;
            case 7:
                return Constants.blastIdle7;
            case 8:
                return Constants.blastAnim8;
            case 9:
                return Constants.blastIdle9;
            case 10:
                return Constants.blastIdle10;
            case 11:
                return Constants.blastIdle11;
            default:
                return Constants.blastIdle1;
        }
    }

    /**
     * Maps levels 1 to 8 to an attack animation; levels 9 to 11 and any other level fall back to
     * attack1State.
     */
    private int getAttackAnimFrame(int level){
        switch (level){
            case 1:
                return Constants.attack1State;
            case 2:
                return Constants.attack2State;
            case 3:
                return Constants.blastAttack3;
            case 4:
                return Constants.blastAttack4;
            case 5:
                return Constants.blastAttack5;
            case 6:
                return Constants.blastAttack6;
            case 7:
                return Constants.blastAttack7;
            case 8:
                return Constants.blastAnim8;
            default:
                return Constants.attack1State;
        }
    }

    private void setLevel(int level){
        this.idleAnim =getIdleAnimFrame(level);
        this.attackAnim =getAttackAnimFrame(level);
    }

    /**
     * origin.y is the vertical speed: each call adds 0.5, capped at 8, and moves y by it, so from
     * the launch speed of -7 it takes 14 calls to reach 0 and 30 to reach the cap. Nothing happens
     * while isCollidable is set, or while isActive is set and the player is paused.
     */
    public void applyGravity(){
        if ((!isActive || !Player.paused) && !isCollidable) {
            origin.y += 0.5f;
            if (origin.y > 8)
                origin.y = 8;

            this.position.y += origin.y;
        }
    }

    /**
     * Launches the bomb: origin.y of -7 starts the arc under applyGravity, jumpSpeed is yForce
     * times 6 (2.5 gives 15), and wasLaunched lets later hits hurt locked objects and bounce off
     * tops.
     */
    @Override
    public void setVelocity(float len, float angleInDegrees, float yForce) {
        super.setVelocity(len, angleInDegrees, yForce);
        this.jumpSpeed = yForce * 6.0F;
        this.origin.y = -7;
        this.origin.x = 0.0F;
        this.isDead = false;
        this.wasLaunched = true;
        this.layer = 0;
        this.launchSpeedFactor=(int) yForce;
        animator.spineAnimator.setTimeScale(1);
        scaleByQuality();
    }

    @Override
    public void step() {
    }

    /**
     * Always returns false; all effects happen here. For typeId2 15 the first contact with typeId
     * 100 triggers the player's hit reaction and sets hasBlasted, after which the bomb is handled
     * by the other branch. Otherwise typeId 496 objects take 1 damage and are removed while
     * exploding, or are resolved as solid by onCollision2 unless PlayerState.attachment is this
     * bomb.
     */
    @Override
    public boolean onCollision(CollidableObject b) {
        if(typeId2==15 && !hasBlasted){
            if(b.typeId== 100){
                hasBlasted=true;
                GameplayView.player.triggerHitReaction(this);
            }
        }else{
            if (b.typeId== 496){
                if (isExploding) {
                    ((Hazard)b).takeDamage(1);
                    b.markedForRemoval = true;
                    return false;
                }
                if(PlayerState.attachment!=this) {
                    onCollision2(b);
                }
                return false;
            }
            if (isExploding)
                return false;
            // For the moving kind a destroyed object sets off the blast when isActive is clear,
            // and a launched bomb hitting a locked object of another type hurts it with maxBounces
            // before blasting. A locked object other than typeId 207 must be an EnemyBase, or the
            // cast throws ClassCastException.
            if(typeId2== 16){
                if(b.isDestroyed && !isActive && b.typeId!= 499){
                    blast();
                }else if (this.wasLaunched && b.locked && b.typeId!=typeId) {
                    if (b.typeId==207){
                        b.onStomp(maxBounces);
                    }else {
                        ((EnemyBase) b).onHurt(maxBounces);
                    }
                    blast();
                }
            }
        }
           return false;
    }

    /**
     * Resolves overlap with a typeId 496 object by testing three probe points against its bounds
     * in order: the leading side edge at the bomb's centre height, then the point at
     * bounds.bottom, then the point at bounds.top. Only the first hit is handled, and the shape is
     * updated at the end so later checks see the moved position.
     */
    private void onCollision2(CollidableObject b) {
        float rightX = this.collisionHandler.bounds.right;
        float leftX = this.collisionHandler.bounds.left;
        float bottomY = this.collisionHandler.bounds.top;
        float topY = this.collisionHandler.bounds.bottom;
        float checkX = (this.facingDir == 1.0F) ? rightX : leftX;
        boolean hitLeftOrRight = b.collisionHandler.bounds.containsPoint(checkX, this.position.y);
        boolean hitTop = b.collisionHandler.bounds.containsPoint(this.position.x, topY);
        boolean hitBottom = b.collisionHandler.bounds.containsPoint(this.position.x, bottomY);
        // Pushes the bomb out sideways: dir is 1 when the bomb is right of b, so with b at x 100,
        // b width 50 and bomb width 20, the bomb ends at 100 + 30 + 10 = 140.
        if (hitLeftOrRight) {
            this.stopMotion();


            int dir=1;
            if(this.position.x>b.position.x){
                dir=1;
            }
            else{
                dir=-1;
            }
            float positionDifference = b.position.x + (dir * (b.collisionHandler.getWidth()*0.6f));
            this.position.x = positionDifference +  dir*(this.collisionHandler.getWidth() / 2.0F);

            this.touchingWall = true;
        } else if (hitTop) {
            this.stopMotion();
            this.touchingWall = true;

            this.position.y =b.collisionHandler.bounds.top- this.collisionHandler.getHeight() / 2.0F+2.0f;
            if (this.bounceCount < 0) {
                this.isDetonated = true;
                this.isCollidable=true;
                b.addChild(this);
            }

            // A launched bomb hops again, or plays its attack animation once its hop is used.
            if (this.wasLaunched) {
                this.bounce();
            }
        } else if (hitBottom) {
            this.position.y = b.position.y +(b.collisionHandler.getHeight() / 2.0F)+(this.collisionHandler.getHeight() / 2.0F)+1.0f;
            this.origin.y = 0.0F;

        }

        this.collisionHandler.update();
    }

    /**
     * Zeroes both speed components and jumpSpeed, which update uses as the target for origin.x.
     */
    private void stopMotion() {
        this.jumpSpeed = 0.0F;
        this.origin.x = 0.0F;
        this.origin.y = 0.0F;
    }


    @Override
    public void deallocate() {

    }

    /**
     * The end of the attack animation, started by bounce or playIdle, is what sets off the blast.
     */
    @Override
    public void onAnimationEnd(int n) {
        if (animator.currentAnimation==attackAnim && !isExploding) {
            blast();
        }else if(isExploding){
        }
    }

    @Override
    public void onEvent(int n, PooledEffect particleEffect) {
    }

    /**
     * Acts once, guarded by isExploding, which logState clears. It stops all motion, resets the
     * time scale, sets layer and maxY2 from the blast ranges (0.65 gives -390 and -260, 1 gives
     * -600 and -400), spawns the blast effect, and triggers the player's hit reaction when the
     * shapes overlap, the player's isFrozen is set and Player.isBusy is clear.
     */
    public void blast() {

        if (!isExploding) {
            SoundManager.playSound(Constants.bombSound.intValue());
            canMove =false;
            this.origin.x = 0.0F;
            this.origin.y = 0.0F;
            animator.spineAnimator.setTimeScale(1f);
            scaleByQuality();
            this.layer = (int) (-600.0F * blastRangeX);
            this.maxY2 = (int) (-400.0F * blastRangeY);
            this.isExploding = true;
            PooledEffect.spawn(PooledEffect.blast,this.position,1,this,false,0,3);
            isDead=false;
            if(this.collisionHandler.overlaps(GameplayView.player.collisionHandler) && GameplayView.player.isFrozen && !Player.isBusy){
                GameplayView.player.triggerHitReaction(this);
            }
        }
    }

    /**
     * When data is 77, the bounds shrink to zero and the bomb is marked for removal.
     */
    @Override
    public void onEventWithData(int eId, PooledEffect effect, int data) {
        super.onEventWithData(eId, effect, data);
        if(data==77){
            this.collisionHandler.bounds.setScale(0.0F);
            this.markedForRemoval = true;
        }
    }

    @Override
    public void onEvent(int i, float f, String s) {
    }



    /**
     * Facing is settled first because moveHorizontally reads it, and the animator and shape update
     * last so they see the final position. When isActive is clear, facing follows the sign of
     * origin.x, and a speed of exactly 0 gives -1.
     */
    @Override
    public void update() {
        if(isActive){
            facingDir = Player.facingDirection;
        }else if (this.origin.x > 0.0F) {
            facingDir = 1.0F;
        } else {
            facingDir = -1.0F;
        }
        snapToGround();
        // Short-circuiting means only the typeId2 16 kind calls moveHorizontally; when it reports
        // a free path, origin.x is pulled toward jumpSpeed with a factor of 1 and added to x.
        if(typeId2 == 16 && this.moveHorizontally()){
            this.origin.x= MathUtils.lerp(origin.x, jumpSpeed,1f);
            this.position.x += this.origin.x;
        }

        if (canMove) {
            applyGravity();
        }
        // After a hop sets origin.y to -3.5, 12 gravity steps bring it to 2.5, the first value at
        // or past 2.1, which ends the jump.
        if(isJumping && origin.y>=2.1000001f){
            isJumping=false;
        }

        if (!this.isActive) {
            this.updateGround();
        }

        this.animator.update();

        if (this.collisionHandler != null) {
            this.collisionHandler.update();
        }
    }

    /**
     * When terrain is found at the bomb's position, and isActive is clear or the collider does not
     * ignore top and sides, vertical speed is cleared and y moves to the ceiling of the terrain
     * crossing nearest y + 2, plus 2. isCollidable is cleared, so gravity keeps running.
     */
    private void snapToGround() {
        TerrainCollider terrainCollider =GameplayView.currentMap.getColliderAt(position.x,position.y);
        if(terrainCollider!=null && !(isActive && terrainCollider.ignoreTopAndSide)){
            origin.y = 0.0F;
            float[] yIntersections =terrainCollider.getYIntersectionsAtXIgnoringY(position.x, position.y - animator.getHeight() / 2 - origin.y);
            int indexAtIntersection = MathUtils.nearestIndex(yIntersections, position.y+2);
            position.y=(float)Math.ceil(yIntersections[indexAtIntersection]+2);
            isCollidable=false;
            if (this.isActive && this.origin.y < 0.0F) {
                GameplayView.player.origin.y = 1.0F;
            }
        }
    }

    /**
     * Probes terrain at newX = x + facingDir * (half width + origin.x), the leading edge plus the
     * current step. Returns true, leaving motion to the caller, when there is no terrain, when
     * isActive is set over a collider that ignores sides or after ActivationTrigger.wasActivated,
     * on a boss collider, or while exploding, which also stops horizontal speed. Otherwise the
     * bomb is pressed against the nearest wall crossing, motion stops and false is returned.
     */
    public boolean moveHorizontally() {
        // Stays 0 when there is no collision shape, so the probe then uses x 0.
        float newX = 0.0F;
        if (this.collisionHandler != null) {
            newX = this.position.x + this.facingDir * ((float) (animator.getWidth() / 2) + this.origin.x);
        }
        TerrainCollider cd =GameplayView.currentMap.getColliderAt(newX, this.position.y);
        if(cd==null || (isActive && cd.ignoreTopAndSide) || (isActive && ActivationTrigger.wasActivated)){
            return true;
        }else if (cd.isBossCollider) {
            return true;
        }else if (this.isExploding) {
            this.jumpSpeed = 0.0F;
            this.origin.x = 0.0F;
            return true;
        }else{
            float targetX=(isActive)? GameplayView.player.position.x:newX;
            if(isActive && GameplayView.player.animator.currentAnimation==Constants.playerFreeMoveState){
                return true;
            }
            // With a wall crossing at x 300, width 20 and facing 1, the bomb ends at 300 - 11 =
            // 289, one unit clear of the wall.
            float[] xIntersections = cd.getXIntersectionsAtY(this.position.y);
            float nearestX = MathUtils.nearestValue(xIntersections, targetX);
            this.position.x = nearestX - (this.collisionHandler.getWidth() * 0.5F + 1.0F) * this.facingDir;
            // While isActive is set the player is moved too: its speed and Player.pushVelocity are
            // cleared, and its x is set to the bomb's x minus the pickedUpBone's world x.
            if (isActive) {
                GameplayView.player.origin.x = 0.0F;
                Player.pushVelocity = 0;
                GameplayView.player.position.x = this.position.x - GameplayView.player.pickedUpBone.getWorldX();
            }
            this.jumpSpeed = 0.0F;
            this.origin.x = 0.0F;
            return false;
        }
    }

    /**
     * isActive2 blocks reentry while super.release runs; lastPosition is refreshed and then set to
     * null.
     */
    @Override
    public void release() {
        if (isActive2) {
            return;
        }
        isActive2 = true;
        if (this.lastPosition != null) {
            this.lastPosition.refresh();
        }
        this.lastPosition = null;
        super.release();
        isActive2 = false;
    }

    /**
     * Probes terrain at y plus half the height. No terrain clears isCollidable so gravity resumes;
     * a boss collider leaves everything unchanged; an exploding bomb is pinned with isCollidable
     * set and its motion stopped.
     */
    public void updateGround(){
        TerrainCollider terrainCollider =GameplayView.currentMap.getColliderAt(position.x, this.position.y+this.collisionHandler.getHeight()/2.0F);
        if(terrainCollider==null){
            this.isCollidable=false;
        }else{
            if(terrainCollider.isBossCollider){
                return;
            }
            float velocity = 0.0F;
            if (this.isExploding) {
                this.canMove=false;
                this.isCollidable = true;
                this.origin.x = 0.0F;
                this.jumpSpeed = velocity;
            }else {
                // A bomb in flight (isDead clear, canMove set, idle animation playing) reacts to
                // the landing: bombs above level 7 blast and the others bounce.
                if (!this.isDead && this.canMove && this.animator.currentAnimation == idleAnim) {
                    if (this.usesBlastMode) {
                        this.blast();
                    } else {
                        this.bounce();
                    }
                }
                // Aligns the edge at y plus half the height to the terrain crossing nearest that
                // edge + 2, rounded up.
                float[] aloneY = terrainCollider.getYIntersectionsAtXIgnoringY(this.position.x, this.position.y + this.collisionHandler.getHeight()/2.0F);
                int index = MathUtils.nearestIndex(aloneY, this.position.y + this.collisionHandler.getHeight() / 2.0F + 2.0F);
                this.position.y = (float)Math.ceil(aloneY[index] - this.collisionHandler.getHeight() / 2.0F);
                // Unless a hop has just started, the bomb comes to rest: speeds stop, isCollidable
                // halts gravity, layer returns to -300 and isDead marks it as resting.
                if (!this.isJumping) {
                    this.origin.x = velocity;
                    this.isCollidable = true;
                    this.jumpSpeed =  velocity;
                    this.layer = -300;
                    this.isDead = true;
                }
                loadProperties(terrainCollider);
            }
        }

    }

    /**
     * Only the typeId2 16 kind hops: while bounceCount is 0 or more, it decrements, sets vertical
     * speed to -3.5 and sets the horizontal target to launchSpeedFactor * 0.5. Every other call
     * plays the attack animation once, and its end calls blast.
     */
    private void bounce() {
        if (this.bounceCount >= 0 && typeId2 == 16) {
            this.isJumping = true;
            this.bounceCount--;
            this.origin.y = -3.5F;
            this.jumpSpeed = (float) (launchSpeedFactor) * 0.5f;
        } else {
            this.animator.setAnimation(attackAnim,false,1);
        }


    }

    /**
     * The skeleton is hidden once exploding, while the collision shape is still drawn.
     */
    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 vector32) {
        if(!this.isExploding){
            SpineAnimator.draw(spriteBatch, animator.spineAnimator.skeleton,vector32);
        }

        if(collisionHandler!=null){
            this.collisionHandler.draw(spriteBatch,vector32);
        }
    }

    /**
     * Plays the attack animation rather than the idle one, so its end leads to blast.
     */
    public void playIdle(){
        animator.setAnimation(attackAnim,false,1);
    }

    /**
     * Puts a resting bomb back at layer -300 and restores the base time scale of 1, doubled
     * outside special mode.
     */
    @Override
    public void deactivate(){
        super.deactivate();
        if(isDead){
            this.layer=-300;
        }
        animator.spineAnimator.setTimeScale(1);
        scaleByQuality();
    }

    /**
     * When the bomb has no parent, or a parent of typeId 313, and lands on a polygon collider, it
     * joins the PathPlatform named by the collider's belongsTo property if that entity has typeId
     * 3326. A named entity of another class makes the cast throw ClassCastException.
     */
    public void loadProperties(TerrainCollider terrainCollider) {
        if (this.parent == null || this.parent != null && this.parent.typeId == 313) {
            if (terrainCollider.isPolyCollider) {
                String pathPlatformName = terrainCollider.properties.get("belongsTo");
                PathPlatform platform = (PathPlatform)MapManager.entitiesByName.get(pathPlatformName);
                if (platform != null && platform.typeId == 3326) {
                    platform.addChild(this);
                }
            }
        }
    }
}
