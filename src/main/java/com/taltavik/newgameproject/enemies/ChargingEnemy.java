/*
 * Implements an enemy that, in mode 0, waits in a ready pose, winds up a bull attack when the
 * player is near, and runs forward until it meets a wall. The mode sets the per-frame step through
 * origin.x, so mode 1 gets a step of zero and stays in place. Animation states drive the cycle:
 * updateBehavior starts transitions from timers and distance checks, and onStateChanged continues
 * them when a state is reported. The cycle runs from wall crash through back roll and turn back to
 * ready. Three FrameTimers pace it: turnTimer delays each new charge, recoverTimer2 holds off
 * after a charge ends, and attackTimer bounds the back roll.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MapManager;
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
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class ChargingEnemy extends EnemyBase {
    Vector32 pivot;
    boolean onSurface;
    /**
     * Set by handleCollision when a body of type 496 or 308 touches without being above; lets
     * updateCharge run away from a surface, and is cleared on crash and on recoil.
     */
    boolean playerOverhead;
    /**
     * Public and only read or cleared here; when set while no crash plays, the bull attack ends
     * and both the recover and turn timers start.
     */
    public boolean chargeRequested;
    private boolean hasTarget;
    boolean updating = false;
    int mode;
    int damage;
    FrameTimer attackTimer;
    FrameTimer recoverTimer2,  turnTimer;
    /**
     * Distance given to isNearPlayer before a new charge may start.
     */
    float attackRange;

    public ChargingEnemy(float x, float y, int mode) {
        super(2, 1, Constants.dieState, Constants.hurtState, Constants.hurtState);
        typeId = 224;
        this.mode = mode;
        angle = 4.5f;
        position = new Vector32(x, y);
        facingDirection = -1;
        SoundManager.loadScaarWallHitSound();
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.chargingAtlas, GameAssets.chargingSkeleton));
        animator.update();
        animator.update();
        collisionHandler = new RectShape(this, layer, maxY2);
        heightScale = 0.8f;
        applyMode(mode);
        initialize(animator.currentAnimation);
        damage = 20000;
        attackTimer = new FrameTimer(7.0f);
        recoverTimer2 = new FrameTimer(3.0f);
        turnTimer = new FrameTimer(1.0f);
        // turnTimer starts at once, so even the first charge waits for it to tick.
        turnTimer.start();
        attackRange = 520.0f;
    }

    @Override
    public void release() {
        // Reentry guard: a nested release returns at once. Pivot and all three timers are nulled
        // here, so updateBehavior must not run after release.
        if (!updating) {
            updating = true;
            if (pivot != null) {
                pivot.refresh();
            }
            pivot = null;
            if (attackTimer != null) {
                attackTimer.update();
            }
            attackTimer = null;
            if (recoverTimer2 != null) {
                recoverTimer2.update();
            }
            recoverTimer2 = null;
            if (turnTimer != null) {
                turnTimer.update();
            }
            turnTimer = null;
            super.release();
            updating = false;
        }
    }

    public ChargingEnemy(float x, float y, int mode, ObjectCache<String, String> props) {
        this(x, y, mode);
        loadProperties3(props);
    }

    private void applyMode(int mode) {
        // Mode 1 gets origin.x 0, so moveForward steps nothing; mode 0 uses angle, a step of 4.5
        // times speedMultiplier. Any other mode leaves origin and the animation as they were.
        if (mode == 1) {
            origin = new Vector32(0, 0);
            animator.setAnimation(Constants.readyState, true, -1);
        } else if (mode == 0) {
            origin = new Vector32(angle, 0);
            animator.setAnimation(Constants.readyState, true, -1);
        }
    }

    @Override
    public void onStateChanged(int state) {
        if (state == Constants.hurtState) {
            applyMode(mode);
        } else if (state == Constants.crashState) {
            playerOverhead = false;
            animator.setAnimation(Constants.backRollState, false, -1);
            attackTimer.start();
        } else if (state == Constants.jumpOverToStandState) {
            animator.setAnimation(Constants.readyState, false, -1);
            turnTimer.start();
            facingDirection = -facingDirection;
        } else if (state == Constants.explodedState) {

        } else if (state == Constants.standToBullAttackState) {
            startBullAttack();
        } else if (state == Constants.bullAttackToStandState) {
            animator.setAnimation(Constants.readyState, true, -1);
        }
    }

    private void startBullAttack() {
        animator.setAnimation(Constants.bullAttackState, true, -1);
    }

    @Override
    public void onSpineEvent(int trackIndex, float trackTime, String name) {

    }

    @Override
    public void onAttackHit(int damage, int state) {
        if (animator.currentAnimation == Constants.dieState || animator.currentAnimation == Constants.hurtState) {
            return;
        }
        // An exploded hit skips the type check and kills at once; deathState is switched so
        // updateBehavior uses this class's updateDeadBody for the body.
        if (state == Constants.explodedState) {
            deathState = Constants.explodedState;
            die(Constants.explodedState);
        } else {
            type -= damage;
            if (type > 0) {
                animator.setAnimation(state, false, 1);
            } else {
                // Stops the stun effect and charge sound before die; the die override calls
                // doNothing again, which only repeats the same clearing.
                doNothing();
                die(Constants.dieState);
            }
        }
    }

    @Override
    public void onHurt(int damage) {
        // Damage is dealt only while not recovering; the recovery flag and flash timer are set on
        // a hit and left alone while the timer is active.
        if(!isHitRecovering)onAttackHit(damage, Constants.hurtState);
        if(!hitFlashTimer.isActive()) {
            isHitRecovering = true;
            hitFlashTimer.start();
        }
    }

    @Override
    protected void die(int state) {
        super.die(state);
        doNothing();
    }

    @Override
    public void onStomp(int damage) {
        // A stomp is lethal only during the back roll after a crash; at any other time it just
        // alerts the player.
        if (animator.currentAnimation == Constants.backRollState) {
            SoundManager.playSound(Constants.impactSound);
            PooledEffect.spawn(PooledEffect.jumpOverCrusherSmack, position, 1, this, false);
            onAttackHit(damage, Constants.explodedState);
        } else {
            alertPlayer();
        }
    }

    @Override
    public void handleSideCollision() {
        // Probes terrain just past the front edge at x plus facing times (half the collider width
        // plus origin.x); for width 40, origin.x 4.5 and facing -1 that is x - 24.5.
        TerrainCollider collider = GameplayView.currentMap.getColliderAt(this.position.x + (facingDirection * (collisionHandler.getWidth() / 2 + this.origin.x)), this.position.y);
        if (collider == null) {
            // Ground ahead is checked only while collidable, active, unflipped and allowed to
            // patrol; otherwise it is taken as present so moveForward keeps going.
            if (isCollidable && isFrozen && !isFlipped && canPatrol) {
                this.hasGroundAhead = hasGroundAhead();
            } else {
                this.hasGroundAhead = true;
            }
            onSurface = false;
        } else if (isFrozen && !collider.ignoreEnemy) {
            float[] xIntersections = collider.getXIntersectionsAtY(this.position.y);
            int i = 0;
            // Picks the intersection nearest the point x minus facing times the animator width
            // plus origin.x; index 0 is the first guess, so the array must hold at least one
            // value.
            for (int j = 1; j < xIntersections.length; j++) {
                if (Math.abs(position.x + (-facingDirection * animator.getWidth()) + origin.x - xIntersections[i]) > Math.abs(position.x + (-facingDirection * animator.getWidth()) + origin.x - xIntersections[j])) {
                    i = j;
                }
            }
            // Pushes the body back from the wall by 0.55 of the collider width and clears
            // hasGroundAhead, so the next moveForward reverses; onSurface lets updateCharge start
            // the crash.
            this.position.x = xIntersections[i] + (-facingDirection) * collisionHandler.getWidth() * 0.55f;
            this.hasGroundAhead = false;
            onSurface = true;
        } else {
            onSurface = false;
        }
    }

    @Override
    public void updateBehavior() {
        if (isFrozen) {
            if (mode == 0) {
                // While the bull attack plays, the charge sound and stun effect stay on only while
                // the player is within nearPlayerRange.
                if (animator.currentAnimation == Constants.bullAttackState) {
                    if (!isNearPlayer(MapManager.nearPlayerRange)) {
                        doNothing();
                    } else if (!hasTarget) {
                        startTargeting();
                    }
                    updateSpriteFlipByDirection();
                    // The argument is ignored by this class's moveForward; the step comes from
                    // origin.x.
                    moveForward(damage);
                    if (chargeRequested && !isCharging()) {
                        animator.setAnimation(Constants.bullAttackToStandState, false, 1);
                        recoverTimer2.start();
                        turnTimer.start();
                    }
                } else if (hasTarget) {
                    doNothing();
                }
                if (animator.currentAnimation == Constants.readyState) {
                    // A new charge needs the recovery period over, the player within attackRange
                    // and a tick from turnTimer, which is then stopped until the next turn.
                    if (!recoverTimer2.isActive() && isNearPlayer(attackRange) && turnTimer.tick()) {
                        turnTimer.stop();
                        animator.setAnimation(Constants.standToBullAttackState, false, 1);
                    }
                }
                // Once recovery ends outside a crash, the charge flag is cleared and the body
                // faces the player again.
                if (recoverTimer2.tick() && !isCharging() && recoverTimer2.isActive()) {
                    recoverTimer2.stop();
                    chargeRequested = false;
                    faceTowardPlayer();
                }
            }
            if (animator.currentAnimation == Constants.readyState) {
                faceTowardPlayer();
            }
            handleSideCollision();
            if (onSurface || playerOverhead) {
                updateCharge();
            }
            // The back roll lasts until attackTimer ticks, then the turn animation starts.
            if (isDashing() && attackTimer.tick()) {
                attackTimer.stop();
                startTurn();
            }
        } else {
            updatePatrol();
            if (deathState == Constants.explodedState) {
                updateDeadBody();
            } else {
                super.updateDeadBody();
            }
        }
        applyGravity();
        // The death animation is not snapped to slopes; gravity still applies to it.
        if(animator.currentAnimation!=deathState) {
            snapToSlope();
        }
        animator.update();
        updateCollider();
    }

    @Override
    public void updateDeadBody() {
        if (type <= 0) {
            despawnIfAboveScreen();
        }
    }

    @Override
    public void moveForward(int range) {
        // hasGroundAhead is cleared by handleSideCollision at a wall; then facing is reversed
        // before the step, and a stun effect is spawned if a target is held.
        if (hasGroundAhead) {
            position.x += facingDirection * origin.x*speedMultiplier;
        } else {
            facingDirection = -facingDirection;
            position.x += facingDirection * origin.x*speedMultiplier;
             if (hasTarget) {
                spawnStunEffect();
            }
        }
    }

    private void updateCollider() {
        collisionHandler.update();
        // During the back roll the hit box is shifted after update: 20 to the left when facing 1;
        // when facing -1 the left edge moves by +10 and the right by +30, which also widens it by
        // 20.
        if (isDashing()) {
            if (facingDirection == 1) {
                ((RectShape) collisionHandler).left -= 20;
                ((RectShape) collisionHandler).right -= 20;
            } else {
                   ((RectShape) collisionHandler).left += 10;
                ((RectShape) collisionHandler).right += 30;
            }
        }
    }

    private void updateCharge() {
        // Meeting a surface or an overhead body during the wind-up triggers the crash.
        if (isWindingUp()) {
            playerOverhead = false;
            startRecoil();
            origin.y = -13;
        }
        if (isCharging()) {
            // During the crash the body is pushed against its facing by angle * 3, which is 13.5
            // per frame with angle 4.5 and no speedMultiplier; facing -1 moves it 13.5 to the
            // right.
            position.x =  position.x + (-angle * 3 * facingDirection);
        }
    }

    private void startTurn() {
        animator.setAnimation(Constants.jumpOverToStandState, false, 1);
    }

    /**
     * isCharging tests for the crash animation; isWindingUp tests for the bull attack and
     * isDashing for the back roll.
     */
    private boolean isCharging() {
        return (animator.currentAnimation == Constants.crashState);
    }

    private boolean isWindingUp() {
        return (animator.currentAnimation == Constants.bullAttackState);
    }

    private boolean isDashing() {
        return (animator.currentAnimation == Constants.backRollState);
    }

    private void startRecoil(){
        animator.setAnimation(Constants.crashState,false,1);
        SoundManager.playSound(Constants.scarWallHitSound);
        // The impact effect gets 270 when facing -1 and 90 otherwise, and spawns at the front
        // edge, x plus half the collider width times facing.
        int p=(facingDirection==-1?270:90);
        PooledEffect.spawn(PooledEffect.impact,new Vector32(position.x+(collisionHandler.getWidth()/2)*facingDirection,position.y),1,this,false,p,2);
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch ps, Vector32 cameraPos) {
        if (tint != null) {
            animator.spineAnimator.skeleton.setColor(this.tint);
        }
        SpineAnimator.draw(ps, animator.spineAnimator.skeleton, cameraPos);
        collisionHandler.draw(ps, cameraPos);
    }

    private void startTargeting() {
        // hasTarget makes this run once per approach; doNothing clears it again.
        spawnStunEffect();
        SoundManager.playSound(Constants.chargeSound);
        hasTarget = true;
    }

    private void doNothing() {
        removeStunEffect();
        SoundManager.stopSound(Constants.chargeSound);
        hasTarget = false;
    }

    @Override
    public boolean handleCollision(CollidableObject e) {
        if (e.typeId == 496 || e.typeId == 308) {
            // aboveMe holds when this body's y plus half its height is less than the other's y
            // minus half its height plus 1; when it fails, playerOverhead is set.
            boolean aboveMe = position.y + collisionHandler.getHeight() / 2 < e.position.y - e.collisionHandler.getHeight() / 2 + 1;
            if (!aboveMe)
                playerOverhead = true;
        }
        return false;
    }

    @Override
    public void step() {
    }

    @Override
    public void deallocate() {
    }
}
