/*
 * Drives an enemy that either idles or walks and spawns a sliding projectile toward the player
 * when the player is in range. On each update, updateBehavior checks isFrozen. While it is set,
 * the enemy chooses between its variant's base animation and the attack, turns toward the player
 * and, for variant 2, walks. Otherwise it patrols and runs the dead-body update. In both cases it
 * then applies gravity, snaps to slopes, and advances the animator and the collision box.
 * Animation events come back through onAnimationEvent, and fireBullet creates the projectile at
 * the skeleton's bullet bone. Stomps and hurts both go through onAttackHit, which subtracts damage
 * from type.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class Elephant extends EnemyBase {

	/**
	 * Compared in squared form against squared distance, so 200 gives a threshold of 40000 and no
	 * square root is taken.
	 */
	int maxRange = 200;

	private float bulletSpeed = 5;
	/**
	 * Set before super.release runs, so any call to release made while one is in progress returns
	 * at once.
	 */
	boolean updating = false;
	
	@Override
	public void deallocate() {
		
	}
	
	/**
	 * 1 idles in place and 2 walks; setVariant changes nothing for other values.
	 */
	int variant;
	/**
	 * Its world coordinates, added to position, give the projectile's spawn point in fireBullet.
	 */
	Bone bulletBone;
	Vector32 tempVector;
	/**
	 * Passed to moveForward on every walking update; the constructor fixes it at 20000.
	 */
	int cooldown;

	public Elephant(float x, float y, int v) {
		super(2, 1, Constants.dieState, Constants.ELEPHANT_HURT_ALT, Constants.hurtState);
		typeId = 1200;
		variant = v;
		// Must be set before setVariant, which copies it into origin.x for variant 2.
		angle = 1;

		position = new Vector32(x, y);
		facingDirection = -1;

		
		animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.ELEPHANT_ATLAS, GameAssets.ELEPHANT_SKELETON));
		animator.update();
		animator.update();
		setVariant(variant);
		bulletBone = animator.spineAnimator.skeleton.findBone("bullet");
		collisionHandler = new RectShape(this, 0, 0);
		tempVector = new Vector32();
		// initialize receives the animation that setVariant just selected.
		initialize(animator.currentAnimation);
		cooldown = 20000;

		// Runs after setVariant, so variant 1 also ends with origin.x of 1 until a hurt event or
		// revive calls setVariant and resets it to 0.
		origin.x = 1;
		spriteFacesRight = false;
		Debug.log("Enemy Elephant Created", (short) 1);
	}

	public Elephant(float x, float y, int v, ObjectCache<String, String> hashtable){
		this(x , y ,v);
		loadProperties3(hashtable);
		faceTowardPlayer();
		// Must follow faceTowardPlayer; the root bone is flipped exactly when facingDirection is
		// -1.
		SpineAnimator.setFlipX(rootBone, facingDirection == -1);
		// Runs after the properties load, so the death scale uses the sizes in effect at that
		// point.
		updateCollisionSizes();
	}

	private void setVariant(int v) {
		
		if (v == 1) {
			origin = new Vector32(0, 0);
			animator.setAnimation(Constants.idleState, true, -1);
			// Only variant 1 sets friction; variant 2 keeps whatever value it already had.
			friction = 0.8f;
		} else if (v == 2) {
			origin = new Vector32(angle, 0);
			animator.setAnimation(Constants.walkState, true, -1);
		}
	}
	
	@Override
	public void step() {

	}


	@Override
	public void onAnimationEvent(int id) {
		// The end of either hurt animation returns the enemy to its variant's base animation.
		if (id == Constants.hurtState || id == Constants.ELEPHANT_HURT_ALT) {
			setVariant(variant);
		}
		if (id == Constants.attackState) {
			// An attack event repeats the attack while the player stays within maxRange, meaning a
			// squared distance below 40000, and otherwise falls back to the base animation.
			if (MathUtils.distanceSquared(position,GameplayView.player.position) < (maxRange * maxRange)) {
				animator.setAnimation(Constants.attackState, true, 1);
			} else {
				setVariant(variant);
			}
			faceTowardPlayer();
			SpineAnimator.setFlipX(rootBone, facingDirection == -1);
		}
	}
	@Override
	public void fireBullet(int eventId,float eventTime,String eventName) {
		
		SoundManager.playSound(Constants.ELEPHANT_SHOOT_SOUND.intValue());
		float boneX = bulletBone.getWorldX();
		// Bone world coordinates are added to position, so they act as an offset from the enemy
		// rather than a map point.
		float xbullet = position.x + boneX;
		float boneY = bulletBone.getWorldY();
		float ybullet = position.y + boneY;

		SlidingEnemy2 sl;
		if (facingDirection == -1) {
			sl = new SlidingEnemy2(xbullet, ybullet, -1, false, bulletSpeed,1);
		} else {
			sl = new SlidingEnemy2(xbullet, ybullet, 1, false, bulletSpeed,1);
		}

		GameplayView.currentMap.movingObjects.add(sl);
		GameplayView.currentMap.gameObjects.add(sl);
	}
	
	@Override
	public void release(){
		if(!updating) {
			updating = true;
			bulletBone = null;
			if(tempVector != null) tempVector.refresh();
			tempVector = null;
			super.release();
			updating = false;
		}

	}
	
	@Override
	public void onAttackHit(int id, int newState) {

		// Hits that land during a hurt or death animation are ignored, which gives a short
		// invulnerability after each hit.
		if (animator.currentAnimation == Constants.dieState ||
				animator.currentAnimation == Constants.hurtState ||
				animator.currentAnimation == Constants.ELEPHANT_HURT_ALT) {
		} else {
			// For example, with type at 2, a hit of 1 leaves 1 and plays newState once, and a
			// second hit reaches 0 and calls die.
			type -= id;
			if (type > 0) {
				animator.setAnimation(newState, false, 1);
			} else {
				die(Constants.dieState);
			}
		}

	}

	@Override
	public void onStomp(int damage) {
		onAttackHit(damage, Constants.ELEPHANT_HURT_ALT);
	}

	@Override
	public void onHurt(int hitDamage) {
		onAttackHit(hitDamage, Constants.hurtState);
	}

	@Override
	public void updateBehavior() {
		if (isFrozen) {
			float distance = MathUtils.distanceSquared(position, GameplayView.player.position);
			// An attack starts only when no hurt animation is playing, the player is within range
			// and no attack is already playing; without the last check the attack would restart on
			// every update.
			if ((animator.currentAnimation != Constants.hurtState &&
					animator.currentAnimation != Constants.ELEPHANT_HURT_ALT &&
					distance < (maxRange * maxRange)) && animator.currentAnimation != Constants.attackState) {
				animator.setAnimation(Constants.attackState,  false, 1);
			}
			if (variant == 1) {
				faceTowardPlayer();
			}
			// Walking stops during the attack animation; variant 1 turns but never moves here.
			if (variant ==2 && animator.currentAnimation != Constants.attackState) {
				faceTowardPlayer();
				moveForward(cooldown);
				updateSpriteFlipByDirection();
			}
			updateSpriteFlipByDirection();

			handleSideCollision();
		} else {
			updatePatrol();
			updateDeadBody();
		}
		applyGravity();
		// Slope snapping is skipped while the death animation plays.
		if (animator.currentAnimation != deathState) {
			snapToSlope();
		}
		animator.update();
		collisionHandler.update();
	}

	@Override
	public void revive() {
		// Restores the variant's origin, friction and animation before the base revive runs.
		setVariant(variant);
		super.revive();
	}

	@Override
	public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPosition) {
		if (tint != null) {
			animator.spineAnimator.skeleton.setColor(tint);
		}
		SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton , cameraPosition);
		collisionHandler.draw(polygonSpriteBatch, cameraPosition);
	}

	@Override
	public void faceTowardPlayer() {
		// When the x positions are equal, the enemy faces left.
		if (GameplayView.player.position.x > position.x) {
			facingDirection = 1;
		} else {
			facingDirection = -1;
		}
	}

	@Override
	public boolean handleCollision(CollidableObject otherCollidable) {
		return false;

	}


	@Override
	protected void updateCollisionSizes() {

		updateScaleFactors();
		// The death scale is 1.5 times the scaled size over referenceSize; for example, a
		// scaledWidth of 40 with a referenceSize of 60 gives 1.0.
		deathScaleX = scaledWidth*1.5f / referenceSize;
		deathScaleY = scaledHeight*1.5f / referenceSize;
	}
}
