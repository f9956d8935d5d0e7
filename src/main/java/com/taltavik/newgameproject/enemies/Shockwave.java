/*
 * A ground enemy whose constructor argument picks a behaviour: 0 sits and faces the player, 1
 * loops jump, roll start, roll, roll end and jump again, and 2 alternates jump and idle.
 * onAnimationEnd chains these animations. onAnimationEvent turns the jump's motion on at
 * "jumpStart" and off at "jumpFinish", and updateBehavior moves the body according to the current
 * animation. Hits lower type, which setBehaviour resets to 2. Once the stuckOut animation is
 * current, the next animation end clears the stun and restores the behaviour.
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
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class Shockwave extends EnemyBase {

    /**
     * 0, 1 or 2. Any other value makes setBehaviour start no animation and leaves origin at its
     * new, unset value.
     */
    int behaviour;
    /**
     * Re-entry guard, so a nested release call made during super.release returns at once.
     */
    boolean isRecovering = false;

    public Shockwave(float x, float y, int behaviour) {
        super(2, 1, Constants.dieState, Constants.hurtState, Constants.ANIM_SHOCKWAVE_HIT);
        typeId = 209;

        this.behaviour = behaviour;
        this.position = new Vector32(x, y);
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.shockwaveAtlas, GameAssets.shockwaveSkeletonData));

        // origin must exist before setBehaviour, which writes to it. The collision shape and
        // initialize come after, so they see the animation that was picked.
        origin = new Vector32();
        setBehaviour(behaviour);

        this.collisionHandler = new RectShape(this, 0, 0);
        initialize(animator.currentAnimation);

    }


    @Override
    public void release() {
        if (isRecovering)
            return;

        isRecovering = true;
        super.release();
        isRecovering = false;
    }

    public Shockwave(float x, float y, int behaviour, ObjectCache<String, String> properties) {
        this(x, y, behaviour);
        loadProperties3(properties);

    }

    private void setBehaviour(int mode) {
        switch (mode) {
            case 0: //just sitting
                animator.setAnimation(Constants.idleState, false, -1);
                origin.y = origin.x = 0;
                break;
            case 1://patroller
                animator.setAnimation(Constants.jumpState, false, 2);
                origin.x = 5;
                origin.y = -5;
                facingDirection = 1;
                break;
            case 2://jumper
                animator.setAnimation(Constants.jumpState,false,1);
                origin.x = 5;
                origin.y = -5;
                facingDirection = 1;
                break;
        }

        type = 2;
    }

    public void step() {

    }

    public boolean handleCollision(CollidableObject other) {
        return false;
    }

    /**
     * The hurt check is a separate if, so a hurt animation that ends enters the stuckIn stun and
     * is then also tested by the chain below.
     */
    public void onAnimationEnd(int animation) {
        if (animation == Constants.hurtState) {
            Debug.logInfo(".................ANIM_SHOCKWAVE_STUCK_IN");
            enterStunState(Constants.stuckInState);
        }
        if (animation == Constants.rollStartState) {
            animator.setAnimation(Constants.rollState, false, 4);
        } else if (animation == Constants.rollState && isFrozen) {
            animator.setAnimation(Constants.rollEndState, false, 1);

        } else if (animation == Constants.rollEndState) {
            animator.setAnimation(Constants.jumpState, false, 2);
        } else if (animation == Constants.jumpState) {

            if (behaviour == 2)
                animator.setAnimation(Constants.idleState, false, 1);
            else if (behaviour == 1)
                animator.setAnimation(Constants.rollStartState, true, 1);
            // Runs after every jump, whatever the behaviour, including 0.
            origin.x = 1;
        }  else if (animation == Constants.ANIM_SHOCKWAVE_HIT) {
            if(behaviour == 2) {
                animator.setAnimation(Constants.idleState, false, 5);
                origin.x = 1;
            }else if (behaviour == 1){
                animator.setAnimation(Constants.rollStartState, false, 1);
                origin.x = 1;
            }
            else{
                animator.setAnimation(Constants.idleState, false, -1);
            }
        } else if (animation == Constants.idleState) {
            if(behaviour == 2)
                animator.setAnimation(Constants.jumpState, false, 1);

        }

        // This runs after the chain above, so when stuckOut is current, setBehaviour overrides any
        // animation the chain just chose. It also stops the recover timer.
        if(updateSize()){
            isFrozen = true;
            recoverTimer.stop();
            setBehaviour(behaviour);
        }
    }

    @Override
    public void onAnimationEvent(int animation, float trackId, String event) {
        // Events are acted on only during the jump animation. Between "jumpStart" and
        // "jumpFinish", updateBehavior moves the body 5 units along facingDirection and -5 in y
        // each frame.
        if(animator.currentAnimation == Constants.jumpState){
            if(event.equals("jumpStart")){
                origin.x = 5;
                origin.y = -5;
            }else if(event.equals("jumpFinish")){
                origin.x = 0;
                origin.y = 0;
            }
        }
    }


    public void deallocate() {

    }

    public void updateBehavior() {
        // A body that isn't frozen, or one marked dead, only patrols and runs the dead-body
        // update. The movement below applies only to a live, frozen body.
        if (!isFrozen || isDead) {
            updatePatrol();
            updateDeadBody();


        }else {
            doNothing();
            if(behaviour != 0) {
                if (behaviour == 1) {
                    if (animator.currentAnimation != Constants.ANIM_SHOCKWAVE_HIT) {
                        if (animator.currentAnimation == Constants.rollState || animator.currentAnimation == Constants.rollEndState ||
                                animator.currentAnimation == Constants.rollStartState
                        ) {
                            // Every roll phase moves a fixed 5 units a frame, so a body facing -1
                            // moves x by -5.
                            position.x += (5*facingDirection);

                        } else if (animator.currentAnimation == Constants.jumpState) {
                            // Jump motion uses origin. With (5, -5) and facing -1, each frame adds
                            // -5 to x and -5 to y.
                            position.x += origin.x * facingDirection;
                            position.y += origin.y;
                        }

                    }
                } else if (behaviour == 2) {
                    if (animator.currentAnimation != Constants.idleState) {
                        if (animator.currentAnimation == Constants.jumpState) {
                            position.x += origin.x * facingDirection;
                            position.y += origin.y;
                        }
                    }

                }
            }
            // Flips the skeleton when facing -1, so the art faces the way it moves.
            animator.spineAnimator.skeleton.setFlipX(facingDirection == -1);

        }
        // Gravity applies in every state. Slope snapping is skipped during the death animation so
        // the falling body is not pinned to the ground.
        applyGravity();
        if (animator.currentAnimation != deathState) {
            snapToSlope();
        }


        animator.update();

        collisionHandler.update();

    }




    public void drawOverlay(PolygonSpriteBatch pbatch, Vector32 cameraOffset) {
        if (tint != null)
            animator.spineAnimator.skeleton.setColor(tint);
        SpineAnimator.draw(pbatch, animator.spineAnimator.skeleton, cameraOffset);

        collisionHandler.draw(pbatch, cameraOffset);
    }



    /**
     * When hasCollision is set, the stuckIn stun starts before the base check decides what onStomp
     * does with the hit.
     */
    @Override
    boolean recoverFromHit() {
        if(hasCollision){
            enterStunState(Constants.stuckInState);
        }
        return super.recoverFromHit();
    }

    // face the player when sitting, otherwise turn around where there is no ground ahead
    private void doNothing() {
        if(behaviour == 0) {
            facingDirection = GameplayView.player.position.x > position.x ? 1 : -1;
        }else
        {
            handleSideCollision();
            if (!hasGroundAhead) {
                facingDirection = -facingDirection;
            }
        }
    }


    public void onAttackHit(int _type, int animation) {
        // Hits during the hit, die or hurt animations are ignored. Otherwise type drops by _type:
        // type 2 hit for 1 leaves 1 and plays the given animation once, and a second hit for 1
        // leaves 0 and calls die.
        if (animator.currentAnimation == Constants.ANIM_SHOCKWAVE_HIT ||
                animator.currentAnimation == Constants.dieState ||
                animator.currentAnimation == Constants.hurtState) return;
        type -= _type;

        if (type > 0) {
            Debug.logInfo("...................1");
            animator.setAnimation(animation, false, 1);
        } else
            die(Constants.dieState);
    }

    @Override
    public void onStomp(int damage) {
        if(!recoverFromHit())
            onAttackHit(damage, Constants.hurtState);
    }

    @Override
    public void onHurt(int damage) {
        // Damage above 90 kills outright whatever type remains. Damage of exactly 90 or less goes
        // through the stomp path.
        if (damage > 90) {
            type = 0;
            die(Constants.dieState);
        } else {
            onStomp(damage);
        }
    }


    public void onBeginMovement() {
        Debug.logInfo(" ANIM_SHOCKWAVE_ROLL ");
        animator.setAnimation(Constants.rollState, true, -1);
        animator.spineAnimator.setTimeScale(1);
    }

    /**
     * layer is set to 0 and stuckOut plays once. When it ends, onAnimationEnd restores the
     * behaviour through the updateSize check.
     */
    public void resetTurnCount() {
        super.resetTurnCount();
        layer = 0;
        animator.setAnimation(Constants.stuckOutState,false,1);
    }

    /**
     * True only while stuckOut is the current animation.
     */
    public boolean updateSize(){
        if(animator.currentAnimation == Constants.stuckOutState){
            return true;
        }
        return false;
    }
}
