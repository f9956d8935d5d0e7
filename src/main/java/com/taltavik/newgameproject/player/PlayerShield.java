/*
 * A shield form of the player with 3 health, held as a lazily built singleton in instance3. Each
 * update runs updateState to choose roll, attack, fall or braking, then horizontal movement,
 * physics and blocking. Physics calls moveWithCollision through resetCollisionFlags so the shield
 * stops against steep terrain ahead. Damage plays ANIM_SHIELD_SPAWN_COMPLETE, and once that event
 * arrives with locked cleared, a life is lost and GameplayView restores the default player. The
 * stunned flag, set by the first braking call and cleared only by the constructor and logState,
 * decides whether animation-complete events slide or resolve side collision.
 */
package com.taltavik.newgameproject.player;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.RollingBoulder;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.enemies.EnemyBase;

public class PlayerShield extends PlayerAttackState {
    public static PlayerShield instance3 = null;
    boolean disposing = false;
    private int fallTime;
    private boolean onPlatform;
    private static final FrameTimer hitCooldown = new FrameTimer(10.0f);
    private boolean stunned=false;

    public PlayerShield() {
        transformed = true;
        origin.x = 0;
        resetCollisionFlags();
        stunned = false;
        health = 3;
    }




    @Override
    public void onAnimationEvent(int event) {
        if(event==Constants.ANIM_SHIELD_SPAWN_COMPLETE) {
            if (!locked) {
                Player.lives--;

                clearInstance3();
            } else {
                if (stunned) {
                    slideMove();
                } else {
                    resetCollisionFlags();
                }
            }

        } else if(event==Constants.ANIM_EVENT_SHIELD_IDLE) {
            resetCollisionFlags();
        }else if(event==Constants.ANIM_EVENT_SHIELD_ROLL_COMPLETE) {
            animator.setAnimation(Constants.ANIM_SHIELD_8WAY, false, -1);
        }else if(event==Constants.ANIM_SHIELD_ROLL_COMPLETE) {
            if (stunned) {
                slideMove();
            } else {
                resetCollisionFlags();
            }
        }
    }


    @Override
    public void resetCollisionFlags() {
        moveWithCollision((float) facingDirection);
    }

    @Override
    protected void moveWithCollision(float dir) {
        float newX = position.x;
        float newY = position.y;

        newX += (collisionHandler.getWidth() / 2.0f + origin.x) * dir;
        TerrainCollider tile = GameplayView.map.getColliderAt(newX, newY);

        if (tile == null) {
            float y1 = newY + collisionHandler.getHeight() * 0.3f;
            float y2 = newY - collisionHandler.getHeight() * 0.3f;
            // The tilt is used for this one probe and then reset to zero.
            float rotatedLow = MathUtils.rotatePointY(position.x, position.y, newX, y2, -(targetRotation) * dir);
            float rotatedHigh = MathUtils.rotatePointY(position.x, position.y, newX, y1, -(targetRotation) * dir);
            targetRotation=0;
            if (tile == null) {
                tile = GameplayView.map.getColliderAt(newX, rotatedHigh);
            }
            if (tile == null) {
                tile = GameplayView.map.getColliderAt(newX, rotatedLow);
            }
            if (tile == null) {
                // The shorter probe halves the speed part: width 40 and speed 8 reach 24 ahead
                // instead of 28.
                newX = position.x + (collisionHandler.getWidth() / 2.0f + origin.x / 2.0f) * dir;
                tile = GameplayView.map.getColliderAt(newX, newY);
            }
        }

        if (tile == null||pendingRespawn||tile.skipSideCollision) {
            return;
        }
        if (tile != null && !pendingRespawn && !isHit&&!tile.isDisabled) {
                if (tile.isBreakable) {
                    landed = true;
                    tile.active = true;
                } else if(!tile.isOneWay&&!tile.isBreakable){
                    // The result holds pairs of x and signed angle, so index picks an x and index
                    // + 1 its angle.
                    float[] pos = tile.getXIntersectionsAtYWithSignedAngles(tile.hitY);
                    int index = nearestIndex(pos, newX);
                    float distance = pos[index];
                    float featureAngle = pos[index + 1];
                    // Only steep edges stop the shield sideways
                    if (!(Math.abs(featureAngle) < 45f)) {
                        // With width 40 moving in direction 1 toward an 80 degree edge at x 300,
                        // the shield is placed at 280; a 30 degree slope lets it pass.
                        distance = distance - (collisionHandler.getWidth() / 2.0f) * dir;
                        position.x = distance;
                    }
                }

        }
    }

    @Override
    public void onAnimationEvent(int frameIndex, float currentTimeSec, String events) {
    }

    @Override
    public void step() {
    }

    @Override
    public boolean onCollision(CollidableObject other) {
        if(other.typeId == 327 && ((RollingBoulder) other).isChasingBoulder){
            health = 0;
            die();
        }else if (other instanceof EnemyBase && isAttacking && other.typeId != 231) {
            EnemyBase temp = (EnemyBase) other;
            temp.onHurt(2);
            temp.startKnockback(true);
        } else {
            if (animator.currentAnimation == Constants.ANIM_ROLL_SHIELD && (other.typeId == 308 || other.typeId == 327 || other.typeId == 496 || other.typeId == 332)) {
                releaseHold();
            }
            if (!invulnerable)
                super.onCollision(other);
        }
        return false;
    }

    @Override
    public void update() {
        if(disposing){
            return;
        }
        updateState();
        applyHorizontalMove();
        updatePhysics();
        updateBlockingState();
    }

    /**
     * Side collision runs after gravity, clamping and the ceiling check. The skeleton flips while
     * facing is 1.
     */
    private void updatePhysics() {
        updateFlags();
        clearFrameFlags();
        applyGravity();
        clampToScreen();
        updateCeilingCollision();
        resetCollisionFlags();
        animator.spineAnimator.skeleton.setFlipX(facingDirection==1);
        facingRight = (facingDirection==1);
        updateGroundCollision();
        updateFacing();
        super.updateDefaultState();
        updateDeathTimer();
    }
    @Override
    public void drawWithOffset(PolygonSpriteBatch polyBatch, Vector32 point) {
        drawPlayer(polyBatch, point);
    }
    private void handleDirectionInput() {
        if (ModeManager.holdRequested || ModeManager.releaseRequested) {
            startBraking();
        }
    }

    @Override
    protected void takeDamage(CollidableObject other) {
        health -= other.priority;
        if (health > 0) {
            animator.setAnimation(Constants.ANIM_SHIELD_SPAWN_COMPLETE,true, 1);
        } else {
            die();
        }
        releaseHold();
    }

    @Override
    protected void die() {
        if (pendingRespawn) {
            Player.lives--;
            locked = false;
            SoundManager.playSound(Constants.dyingSound.intValue());
            health = 0;
            clearInstance3();
        } else {
            if(animator.currentAnimation!=Constants.ANIM_SHIELD_SPAWN_COMPLETE) {
                animator.setAnimation(Constants.ANIM_SHIELD_SPAWN_COMPLETE, true, 1);
                locked = false;
                SoundManager.playSound(Constants.dyingSound.intValue());
                health = 0;
            }

        }
    }

    private void clearInstance3() {
        Player.pendingRespawn = false;
        GameplayView.getInstance().restoreDefaultPlayer();
    }

    @Override
    public void updateState() {
        if (!isDead() && !isSpawning()) {
            if (isHurt()) {
                slideMove();
                return;
            }
            if (isCollidable) {
                if (isRunningOrJumping() && origin.x == 0) {
                    animator.setAnimation(Constants.ANIM_SHIELD_ROLL_COMPLETE, false, 1);
                } else if (isAttacking) {
                    tryAttack();
                }

            } else if (!isCollidable && origin.y > 0) {
                startFall();
            }

            handleDirectionInput();
        }
    }

    private void tryAttack() {
        if (animator.currentAnimation != Constants.ANIM_SHIELD_ROLL_CONTINUE) {
            // When isCollidable is true this test always passes, so the slide depends only on the
            // roll-continue and jump animations.
            if (isCollidable || !(origin.y > 0) || animator.currentAnimation == Constants.ANIM_EVENT_SHIELD_ROLL_COMPLETE) {
                if (isCollidable) {
                    if (animator.currentAnimation != Constants.ANIM_JUMP_SHIELD) {
                        swingGravityScale = 1.5f;
                        slideMove();
                    }
                }
            }
        }
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void tryExtraJump() {
        startBraking();

        if(!isDead() && !isSpawning() && !jumpLocked && (jumpCount < 2&&!isDead() || hasGlide)){
            setStateFlag(false);
            jumpCount++;
        }
    }

    @Override
    public void checkInteractions() {
        startBraking();

    }

    /**
     * Only the first call slides; later calls do nothing until stunned is cleared.
     */
    private void startBraking() {
        if (!stunned) {
            slideMove();
            stunned = true;
        }
    }


    @Override
    public void setStateFlag(boolean isBounce) {
        if(isCollidable){
            hurtTimer.start();
        }
        if(!isBounce) origin.y = -jumpForce;
        else origin.y = -16;
        SoundManager.playSound(Constants.jumpSound.intValue());
        releaseHold();
        fallTime = 0;
        animator.setAnimation(Constants.ANIMATIONINDEX_SWITCH_INTO_COLLIDABLE_SHIELD, true, 1);

        isCollidable=false;
        onPlatform = false;
    }

    @Override
    public void logState() {
        super.logState();
        stopBlock();
        transformed = true;
        origin.x = 0;
        resetCollisionFlags();
        stunned = false;
        health = 3;
    }

    public static void disposeInstance() {
        if(instance3!=null)
            instance3.release();
        instance3 = null;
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

    /**
     * Drops the reference without releasing it, unlike disposeInstance.
     */
    public static void clearInstance() {
        instance3 = null;
    }

    public static PlayerShield getInstance() {
        if (PlayerShield.instance3 == null) {
            PlayerShield.instance3 = new PlayerShield();
        }
        return PlayerShield.instance3;
    }

}
