/*
 * Drives a path-following enemy whose variant picks its origin offset and looping animation:
 * variants 1 and 2 follow the path while FIJI_MOVE plays, and variant 3 loops moveSlowState
 * without following it. Hits go through onAttackHit, which lowers the type counter and then either
 * plays a one-shot hurt animation or starts the death, during which the enemy spins and falls.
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

public class EnemyFiji extends EnemyBase {

	/**
	 * Re-entry guard for release(): if super.release() calls back into release, the nested call
	 * does nothing.
	 */
	boolean updating = false;

	int variant;
	@Override
	public void deallocate() {
		
	}

	int initialVariant;
	
	public EnemyFiji(float x, float y, int v, ObjectCache<String,String> hashtable) {
		super(2, 1, Constants.dieState, Constants.hurtState, Constants.hurtState);
		typeId = 211;
		variant = v;
		initialVariant = v;
		angle = 2;
		angle = 2;
		position = new Vector32(x, y);
		facingDirection = 1;
	
		
		animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.FIJI_ATLAS, GameAssets.FIJI_SKELETON));
		setVariant(variant);
		// These run after setVariant has chosen the loop, so the root bone and collision shape
		// below are taken from an animator that has already advanced twice.
		animator.update();
		animator.update();

		rootBone = animator.spineAnimator.skeleton.getRootBone();
		collisionHandler = new RectShape(this, collisionOffsetX, collisionOffsetY);
		Debug.log("Enemy FIJI Created", (short) 1);
		
		initialize(animator.currentAnimation);



	}

	@Override
	public void release(){
		if(!updating) {
			updating = true;

			super.release();
			updating = false;
		}
	}
	
	private void setVariant(int v) {
		// Variant 2 puts the origin offset on y and variant 1 puts it on x. Variant 3 also shrinks
		// angle to 1.5 first. Any other value leaves origin and the animation unset.
		if (v == 2) {
			origin = new Vector32(0, angle);
			animator.setAnimation(Constants.FIJI_MOVE, true, -1);
		} else if (v == 1) {
			origin = new Vector32(angle, 0);
			animator.setAnimation(Constants.FIJI_MOVE, true, -1);
		} else if (v == 3) {
			angle = 1.5f;
			origin = new Vector32(angle, 0);
			animator.setAnimation(Constants.moveSlowState, true, -1);
		}
	}

	
	@Override
	public void step() {
		
	}

	
	@Override
	public void updateBehavior() {
		
		// Path following is skipped during hurt or death, because then FIJI_MOVE is not the
		// current animation.
		if ((variant == 1 || variant == 2) && animator.currentAnimation == Constants.FIJI_MOVE) {
			if (path != null) {
				followPath();
			}
		}
		// While dying, the enemy turns one unit per update and falls under gravity.
		if (animator.currentAnimation == Constants.dieState) {
			rotation += 1;
			applyGravity();
		}
		animator.update();
		collisionHandler.update();
	}

	@Override
	public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPosition) {
		SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton , cameraPosition);
	}
	
	@Override
	public boolean handleCollision(CollidableObject otherCollidable) {
		return false;

	}
	
	@Override
	public void onAnimationEvent(int id) {
		// The hurt animation's event puts the variant's loop back, so a surviving enemy moves
		// again.
		if (id == Constants.hurtState) {
			if (variant == 3) {
				animator.setAnimation(Constants.moveSlowState, true, -1);
			} else {
				animator.setAnimation(Constants.FIJI_MOVE, true, -1);
			}
		}
	}
	@Override
	public void fireBullet(int eventId,float eventTime,String eventName) {
		
		
	}
	@Override
	public void onAttackHit(int id, int newState) {
		// Hits during hurt or death are ignored. For example, with type at 2, a hit of 1 leaves 1
		// and plays the hurt animation once; a second hit after it ends reaches 0 and calls die.
		if (animator.currentAnimation == Constants.dieState ||
			animator.currentAnimation == Constants.hurtState) {
		} else {
			type -= id;
			if (type > 0) {
				animator.setAnimation(newState, false, 1);
			} else {
				die(deathState);
			}
		}
		
	}
	@Override
	public void onStomp(int damage) {
		onAttackHit(damage, Constants.hurtState);
	} 

	@Override
	public void onHurt(int hitDamage) {
		onAttackHit(hitDamage, Constants.hurtState);
	}

	@Override
	public void logState() {
		// Restores the starting variant, with its origin and animation, before the base class
		// records its state.
		variant = initialVariant;
		setVariant(variant);
		super.logState();
	}

	
}
