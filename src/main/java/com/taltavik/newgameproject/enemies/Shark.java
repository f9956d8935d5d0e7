/*
 * A swimming enemy posed by a Spine skeleton. The constructor loads the skeleton, sets a drift
 * direction in origin and looks up the fin and head bones. Each updateBehavior call does one of
 * two things: while isFrozen is true it follows a path or drifts by angle times origin; otherwise
 * it falls and runs the dead-body update. After that it advances the animation, swings the fin
 * toward the player and updates the collision shape. In mode 3, step() keeps picking new random
 * headings, and hits lower type until die is called.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class Shark extends EnemyBase {

	/**
	 * Half-axes of the ellipse that doNothing places the fin bone on: 4 across, 2 down. With
	 * offsetX 12 the fin x stays between 8 and 16 whether or not the skeleton is flipped.
	 */
	private int orbitRadiusX = 4;
	private int orbitRadiusY = 2;
	float offsetX = 12;
	float offsetY = 0;

	/**
	 * Last heading chosen by step in mode 3, a multiple of ten; it is only read by the debug text
	 * in drawOverlay.
	 */
	float angle4 = 0;
	float range = 80;
	Bone headBone;

	boolean isResetting = false;

	private int mode;
	Bone finBone;

	public Shark(float x, float y, int mode) {
		super(3,  1, Constants.dieState, Constants.hurtState, Constants.hurtState);
		typeId = 217;
		this.mode = mode;
		angle = 2;
		extraHeight = 2;

		position = new Vector32(x, y);
		// origin starts as (2, 2) because angle and extraHeight are both 2. A shark without a path
		// and not in mode 3 therefore drifts 2*2 = 4 units on each axis per frame.
		origin = new Vector32(angle, extraHeight);
		facingDirection = 1;
		range = 160;

		animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.sharkAtlas, GameAssets.sharkSkeletonData));
		animator.setAnimation(Constants.swimState, true, -1);

		// doNothing repositions this bone every frame, so it has to be found before updateBehavior
		// first runs.
		finBone = animator.spineAnimator.skeleton.findBone("bone15");

		animator.update();
		animator.update();

		layer = 25;
		collisionHandler = new RectShape(this, layer, 0);

		Debug.logInfo("Enemy shark Fish Created" + " width = " + animator.getWidth() + " Height =  " + animator.getHeight());

		// Mode 3 replaces the diagonal with (cos, sin) of a multiple of ten drawn from
		// randomInt(18), which is half the range step uses. Speed then comes only from angle.
		if (mode == 3) {
			float temp = PlatformService.randomInt(18) * 10;
			origin.x = MathUtils.cos(temp);
			origin.y = MathUtils.sin(temp);

		}
		initialize(animator.currentAnimation);
		updateSize();
	}

	private void updateSize() {
		headBone = animator.spineAnimator.skeleton.findBone("bone13");

	}

	/**
	 * loadProperties3 runs after the full setup, so loaded properties override the defaults set
	 * above.
	 */
	public Shark(float x, float y, int mode, ObjectCache<String, String> properties) {
		this(x, y, mode);
		loadProperties3(properties);

	}

	/**
	 * Hurt and attack both fall back to the looping swim; any other animation that ends is left as
	 * it is.
	 */
	public void onAnimationEnd(int animation) {
		if (animation == Constants.hurtState) {
			animator.setAnimation(Constants.swimState, true, -1);
		} else if (animation == Constants.attackState) {
			animator.setAnimation(Constants.swimState, true, -1);
		}

	}

	public void onAnimationEvent(int animation, float time, String eventName) {

	}

	public void release() {
		// Re-entry guard: if super.release calls back into release, the nested call returns at
		// once. The bones are cleared before the base release runs.
		if (isResetting)
			return;
		isResetting = true;
		
		finBone = null;
		headBone = null;
		
		super.release();

		isResetting = false;
	}

	public void updateBehavior() {

		if (isFrozen) {
			if (path != null) {
				if (mode == 1 || mode == 0 || mode == 2) {
					followPath();
				} else if (mode == 3) {
					moveAlongPath();
				}
			} else {
				// angle is the speed of the enemy
				// origin is the direction of movement
				position.x += angle * origin.x;
				position.y += angle * origin.y;
			}
		} else {
			applyGravity();
			updateDeadBody();
		}
		
		
		// doNothing runs after animator.update, so the fin position it sets overrides what the
		// animation posed for this frame.
		animator.update();
		doNothing();
		collisionHandler.update();
	}

	public void drawOverlay(PolygonSpriteBatch pbatch, Vector32 cameraOffset) {
		if (tint != null)
			animator.spineAnimator.skeleton.setColor(tint);
		SpineAnimator.draw(pbatch, animator.spineAnimator.skeleton, cameraOffset);
		
		if (Debug.debugEnabled) {
			// The white box marks where the next straight drift step (origin times angle) would
			// put the shark.
			Bitmap2.drawPixelBox(pbatch, (position.x + origin.x*angle) - cameraOffset.x, (position.y +  origin.y* angle) - cameraOffset.y, 5, 5, 255, 255, 255, 255);
			Bitmap2.drawTextColored(pbatch, "" + angle4, position.x - cameraOffset.x, position.y - cameraOffset.y, 255, 255, 255, 255);
			collisionHandler.draw(pbatch, cameraOffset);
		}
	}

	
	public boolean handleCollision(CollidableObject other) {
		// Contact with an object of typeId 100 only alerts the player while the attack animation
		// plays. Every collision returns false.
		if (other.typeId == 100) {
			if (animator.currentAnimation == Constants.attackState) {
				alertPlayer();
			}
		}
		return false;
	}

	public void step() {
		if (mode == 3) {
			angle4 = PlatformService.randomInt(36) * 10;

			origin.x = MathUtils.cos(angle4);
			origin.y = MathUtils.sin(angle4);

		}
	}

	public void deallocate() {
	}

	@Override
	public void onAttackHit(int damge, int animation){
		// Hits landing during die or hurt are dropped, so one hurt animation can't absorb stacked
		// damage. type works as remaining health: for example, type 1 minus 1 gives 0, which calls
		// die.
		if(animator.currentAnimation == Constants.dieState || animator.currentAnimation == Constants.hurtState )
			return;
		type -= damge;
		if (type > 0){
            animator.setAnimation(Constants.hurtState, true, 1);
		}
		else{
			die(Constants.dieState);
		}
	}
	
	@Override
	public void onHurt(int damage) {
		// Hurt and stomp both go through onAttackHit, so they follow the same damage rules.
		onAttackHit(damage, Constants.hurtState);
	}

	@Override
	public void onStomp(int damage) {
		onAttackHit(damage, Constants.hurtState);
	}
	
	public void updateChildren() {

	}
	
	@Override
	public Bone getBone() {
		return headBone;
	}
	
	

	/**
	 * Works out the direction to the player and places the fin on the ellipse. For example, if cos
	 * is 1 and sin is 0, the fin goes to (4 + 12, 0) = (16, 0).
	 */
	private void doNothing() {
		// turn the fin bone toward the player
		double angle = MathUtils.angleBetween(position, GameplayView.player.position);
		
		float x = orbitRadiusX * MathUtils.cos((float) angle);
		float y = orbitRadiusY * MathUtils.sin((float) angle);
		
		// The skeleton is mirrored, so the horizontal part is negated to keep the fin leaning
		// toward the player. The same example then gives (8, 0).
		if(animator.spineAnimator.skeleton.getFlipX())
			x = -x;
		
		finBone.setX(x + offsetX);
		finBone.setY(y + offsetY);
	}


}
