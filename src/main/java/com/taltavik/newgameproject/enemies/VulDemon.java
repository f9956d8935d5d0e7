/*
 * Enemy whose behaviour is chosen by mode. Modes 0 and 1 walk along a path with a vertical or
 * horizontal origin, mode 3 flies forward in bursts, mode 4 follows a path and picks a random
 * angle in step, and mode 5 hovers beside the player and then launches on an arc. setMode sets up
 * speed, origin and animation for a mode; it is called from the constructor, after the transform
 * animation and from logState. A hit that a non-flying demon survives plays transform, whose end
 * switches to mode 3, stores the path in path2 and adds a ScreenAnchor shadow; logState later
 * restores the starting mode and path.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.Path;
import com.taltavik.newgameproject.ScreenAnchor;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class VulDemon extends EnemyBase {
    boolean updating = false;
    /**
     * Created only in mode 5; when it reports true the hover phase ends.
     */
    FrameTimer timer;
    int mode;
    /**
     * The mode passed to the constructor; logState restores it after a transform has changed mode
     * to 3.
     */
    int initialMode;
    /**
     * Argument to moveForward in updateSize; setMode gives it 96, 240 or 20000 depending on the
     * mode.
     */
    int moveRange;
    /**
     * In mode 5 it first holds a ±100 offset toward the player's side and is then turned into the
     * absolute x that the hover moves toward.
     */
    int targetX;
    /**
     * True during the mode 5 hover; once it is cleared, the launch arc runs.
     */
    boolean flying;
    /**
     * Launch angle in degrees in mode 5; in mode 4, a random multiple of ten passed to cos and
     * sin.
     */
    float angle5;
    /**
     * Holds the path while the demon flies after a transform, so logState can put it back.
     */
    Path path2;
    float direction;
    public VulDemon(float x, float y, int mode) {
        super(2, 1, Constants.startState, Constants.hurtAirState, Constants.hurtGroundState);
        this.typeId = 211;
        this.mode = mode;
        initialMode = mode;
        // angle is the speed setMode uses: with 2, mode 0 gets origin (0, 2) and mode 1 gets (2,
        // 0).
        this.angle = 2;
        this.angle = 2;
        this.position = new Vector32(x, y);
        this.facingDirection = 1;
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.vulAtlas, GameAssets.vulSkeleton));
        // setMode needs the animator created above, and in mode 5 it also needs
        // GameplayView.player.
        setMode(mode);
        animator.update();
        animator.update();
        rootBone = animator.spineAnimator.skeleton.getRootBone();
        collisionHandler = new RectShape(this, layer, maxY2);
        Debug.log("Enemy VULDEMON Created", (short) 1);
        initialize(animator.currentAnimation);
        spriteFacesRight=false;
        // Unless mode is 3, shadowEffect is cleared; a transform assigns a ScreenAnchor later.
        if (mode!=3) shadowEffect=null;
    }
    public VulDemon(float x, float y, int mode, ObjectCache<String, String> properties) {
        this(x, y, mode);
        loadProperties3(properties);
    }
    @Override
    public void updateBehavior() {
        if (!isFrozen) {
            // Patrol runs only for owned demons; gravity and dead-body handling run for every
            // unfrozen one.
            if (isOwned) updatePatrol();
            applyGravity();
            updateDeadBody();
        } else {
            if ((mode == 0 || mode == 1) && animator.currentAnimation == Constants.walkState) {
                if (path != null) {
                    try {
                        followPath();

                    } catch (Exception e) {
                        // A path that throws is dropped so it is not retried every frame; the
                        // demon then stops following it.
                        e.printStackTrace();
                        path = null;

                    }
                }
            } else if (mode == 4) {
                // Mode 4 calls followPath without the exception fallback used for modes 0 and 1.
                if (path != null) followPath();
            } else if (mode == 3 && animator.currentAnimation == Constants.flyState) {
                updateSize();
            } else if (mode == 5) {
                doNothing();
            }
        }
        animator.update();
        collisionHandler.update();
    }
    private void updateSize() {
        // origin.x moves 6% of the way toward 0 each frame: 10 becomes 9.4, then 8.836, so each
        // burst from onAnimEvent fades out.
        this.origin.x = MathUtils.lerp(this.origin.x, 0.0f, 0.06f);
        moveForward(this.moveRange);
        handleSideCollision();
        applyGravity();
        snapToSlope();
        if (isCollidable) updateSpriteFlipByDirection();
    }
    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPos) {
        if (tint != null) animator.spineAnimator.skeleton.setColor(tint);
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, cameraPos);
        collisionHandler.draw(polygonSpriteBatch, cameraPos);
    }
    @Override
    public void step() {
        if (mode == 4) {
            // Picks a multiple of ten; origin then becomes its cosine and sine, a vector of length
            // 1.
            angle5 = PlatformService.randomInt(36) * 10;
            this.origin.x = MathUtils.cos(angle5);
            this.origin.y = MathUtils.sin(angle5);
        }
    }
    @Override
    public boolean handleCollision(CollidableObject gameObject) {
        if (gameObject.typeId== 100){
        }

        return false;
    }

    @Override
    public void onStateEnd(int id) {
        if (id== Constants.transformState){
            // When transform ends, the demon flies from then on with a shadow attached, and its
            // path is moved to path2 and cleared so updateBehavior no longer follows it.
            shadowEffect =new ScreenAnchor(this);
            mode=3;
            path2=path;
            path=null;
            setMode(mode);
        }else if (id==Constants.hurtGroundState|| id==Constants.hurtAirState){
            animator.setAnimation(Constants.flyState,true,-1);
        }
    }
    @Override
    public void onAnimEvent(int animationEventID, float timeElapsed, String eventName) {
        // Flight bursts happen only while flying and collidable: event 0 sets origin.x to 10 and
        // event 1 sets it to 0, and updateSize then decays the value.
        if (animator.currentAnimation==Constants.flyState&&isCollidable){
            if (animationEventID==0){
                this.origin.x=10;
            }else if (animationEventID==1){
                this.origin.x=0;
            }
        }
    }
    @Override
    public void spawnLandDust() {
    }
    @Override
    public void deallocate() {
        // With the animator gone, no update, draw or state call may follow this.
        animator = null;

    }
    @Override
    public void release() {
        if (!updating) {
            updating = true;
            // The stored path is deallocated and the timer gets one last update before both
            // references are dropped.
            if (path2!=null)path2._deallocateClass();
            path2=null;
            if (timer!=null)timer.update();
            timer=null;
            super.release();
            updating = false;
        }
    }
    private void setMode(int mode) {
        if (mode == 0) {
            this.moveRange = 96;
            // Mode 0 moves along y and mode 1 along x, both at speed angle.
            this.origin = new Vector32(0.0f, this.angle);
            animator.setAnimation(Constants.walkState,true,-1);
        } else if (mode == 1) {
            this.moveRange = 240;
            this.origin = new Vector32(this.angle, 0.0f);
            animator.setAnimation(Constants.walkState,true,-1);
        } else if (mode == 3) {
            moveRange= 20000;
            this.angle=1.5f;
            this.origin = new Vector32(angle, 0.0f);
            animator.setAnimation(Constants.flyState,true,-1);
        } else if (mode == 5) {
            // launch toward the player on an arc after hovering beside them
            this.timer = new FrameTimer(1);
            this.timer.start();
            // The hover point lies 100 units from the demon, on the side where the player is.
            if(this.position.x > GameplayView.player.position.x){
                this.targetX = -100;
            }else{
                this.targetX = 100;
            }
            float g = 600.0f;
            // Example: demon at x 500 and player at 100 give targetX -100 and vecX = |100 - 400| *
            // 2 = 600, which the floor below leaves at 600. With vecY 150, atan(600 / 600) gives
            // angle5 45, sinA 1 and velocityMag sqrt(300), about 17.32.
            float vecX = Math.abs(GameplayView.player.position.x - (this.position.x + ((float) this.targetX))) * 2.0f;
            // vecX never falls below g, which is used for nothing else.
            if (vecX < g) {
                vecX = 600.0f;
            }

            float vecY = Math.abs(BossOwl.groundY-position.y-((GameplayView.player.collisionHandler.getHeight())));
            this.angle5 = Math.abs((float) Math.toDegrees(Math.atan((vecY * 4.0f) / vecX)));
            double sinA = Math.abs(Math.sin(Math.toRadians((double) (this.angle5 * 2.0f))));
            // Solves range = v² · sin(2 · angle5) for the launch speed, with range set to half of
            // vecX.
            float velocityMag = (float) Math.sqrt(((double) (vecX * 0.5f)) / sinA);
            animator.setAnimation(Constants.walkState,true,-1);
            this.origin = new Vector32();
            // With one hit point, any hit that onAttackHit does not ignore and that deals at least
            // 1 damage kills the demon in this mode.
            this.type = 1;
            // From here on, angle is the time step of the arc in doNothing and grows every frame.
            this.angle = 0.2f;
            float displacementY = Math.abs(GameplayView.player.position.y - this.position.y)+20;
            // Continuing the example: origin is about (-12.25, 12.25) because targetX is negative,
            // direction becomes 1, and targetX turns into the absolute hover x of 400.
            this.origin.x = ((float) (this.targetX < 0 ? -1 : 1)) * ((float) (((double) velocityMag) * Math.cos(Math.toRadians((double) this.angle5))));
            this.origin.y = (float) (((double) velocityMag) * Math.sin(Math.toRadians((double) this.angle5)));
            this.direction = -Math.signum(this.origin.x);
            this.flying = true;
            this.targetX = (int) (this.position.x + ((float) this.targetX));
        }
    }
    private void doNothing() {
        // The demon hovers until the timer reports true; after that, only the arc branch runs.
        if (this.timer.tick()) {
            this.flying = false;
        }
        if (!this.flying) {
            // Arc step example: with angle 0.2 and origin (-12.25, 12.25), x drops by 2.45 and y
            // rises by 2.45, then origin.y falls by 0.1 and angle grows to 0.209.
            this.position.x += this.angle * this.origin.x;
            this.position.y += this.angle * this.origin.y;
            // Equivalent to origin.y > 0: the y part shrinks until it reaches zero or below and
            // then stays unchanged.
            if (this.origin.y * 0.5f > 0.0f) {
                this.origin.y -= this.angle * 0.5f;
            }
            updateSpriteFlip(spriteFacesRight);
            rotateTowardVelocity();
            this.angle += 0.009f;
            // Leaving the object removal rectangle marks the demon for removal.
            if (!overlaps(MapManager.objectRemoveRect)) {
                this.markedForRemoval = true;
                return;
            }
            return;
        }
        // While hovering, x closes 10% of the remaining gap to targetX each frame, and the
        // skeleton is flipped according to which side of the target it is on.
        this.position.x = MathUtils.lerp(this.position.x, (float) this.targetX, 0.1f);
        animator.spineAnimator.skeleton.setFlipX(this.position.x < ((float) this.targetX));
    }
    @Override
    public void onAttackHit(int damage, int stateType) {
        // No damage is taken during the start, either hurt, or the transform animation.
        if (animator.currentAnimation==Constants.startState ||animator.currentAnimation == Constants.hurtGroundState || animator.currentAnimation == Constants.hurtAirState||animator.currentAnimation==Constants.transformState){
            return;
        }
        type -= damage;
        if (type > 0) {

            // A demon that survives plays the given state once: transform in ground modes, a hurt
            // state when flying.
            animator.setAnimation(stateType,false,1);
        } else {
            die(deathState);
        }
    }
    @Override
    public void onStomp(int damage) {
        // Flying demons play hurt-air when stomped; any other mode transforms.
        if (mode==3) {
            onAttackHit(damage, Constants.hurtAirState);
        }
        else{
            onAttackHit(damage, Constants.transformState);
        }
    }
    @Override
    public void onHurt(int damage) {
        if (mode == 3){
            onAttackHit(damage, Constants.hurtGroundState);
        }
        else{
            onAttackHit(damage, Constants.transformState);
        }
    }

    @Override
    public void logState() {
        mode=initialMode;
        // Brings back a path stored by a transform before setMode resets the mode.
        if (path==null) path=path2;
        setMode(mode);
        super.logState();
    }
}
