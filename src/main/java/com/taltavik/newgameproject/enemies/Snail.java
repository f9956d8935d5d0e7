/*
 * A walking snail enemy. In mode 0 it walks at speed 0.75 along facingDirection. A hit takes it
 * into a shell stun: enterStunState marks it isDead, moves it to layer -200 and starts
 * recoverTimer. When stuckOut is current and an animation ends, it becomes frozen again and its
 * start mode is restored. Each frame it walks, turns at side collisions and flips while frozen and
 * alive; otherwise it patrols or runs the dead-body update. Gravity then applies, and snapToSlope
 * aligns it to the terrain while type stays above zero. A death through deathState sets type to -1
 * and detaches it from its parent.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class Snail extends EnemyBase {
	
	/**
	 * release refreshes this vector when it is set and then drops the reference.
	 */
	Vector32 velocityOffset;
	/**
	 * Set by enterStunState and cleared by resetTurnCount.
	 */
	private boolean isStuck;
	boolean isResetting = false;
	int startMode;
	/**
	 * Passed to moveForward on every walking frame.
	 */
	int respawnTimer;

	public Snail(float x, float y, int mode) {
		super(2, 1, Constants.shellState, Constants.hurtState, Constants.hurtState);
		typeId = 219;
		this.startMode = mode;
		angle = 0.75f;
		this.position = new Vector32(x, y);
		facingDirection = -1;
		animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.snailAtlas, GameAssets.snailSkeletonData));
		animator.update();
		animator.update();
		this.collisionHandler = new RectShape(this, 0, 0);
		
		Debug.log("Enemy snail Created", (short) 1);
		heightScale = 0.7f;

		// setMode runs before initialize so that initialize sees the walk animation. Only mode 0
		// sets origin and an animation here.
		setMode(mode);
		
		initialize(animator.currentAnimation);
		respawnTimer = 20000;
	}
	
	@Override
	public void release() {
		if(isResetting)
			return;
		
		isResetting = true;
		
		if(velocityOffset != null)
			velocityOffset.refresh();
		velocityOffset = null;
		
		super.release();
		
		isResetting = false;
	}
	
	public Snail(float x, float y, int mode, Color skinTint, ObjectCache<String, String> properties) {
		this(x, y, mode);
		// tint is stored before tintNonEyeSlots runs, and getExcludedSlots keeps the two eye slots
		// untinted.
		tint = skinTint;
		tintNonEyeSlots();
		loadProperties3(properties);
		
	}

	/**
	 * type goes back to 2 on every call, so leaving the stun through onAnimationEnd restores full
	 * health.
	 */
	private void setMode(int mode) {
		if (mode == 0) {
			type = 2;
			origin = new Vector32(angle, 0);
			animator.setAnimation( Constants.walkState, true, -1);
		}
	}

	@Override
	protected String[] getExcludedSlots() {
		return new String[]{"eyeSS", "eyeSS2"};
	}

	/**
	 * True only while walking, so moveForward stops during shell, hurt or stuckOut.
	 */
	private boolean doNothing() {
		return animator.currentAnimation == Constants.walkState;
	}

	public void step() {
	}

	public void onAnimationEnd(int animation) {
		// If stuckOut is current when an animation ends, the stun ends: isFrozen is set and the
		// start mode's walk resumes.
		if (updateSize()) {
			Debug.logInfo("STUCKKKK OUT");
			isFrozen = true;
			setMode(startMode);
		} else {	
			if (animation == Constants.hurtState){
				if(isFrozen){
					enterStunState(Constants.shellState);
				}
			}
		}
	}

	public void onAnimationEvent(int animation, float time, String eventName) {

	}

	public void deallocate() {
		
	}

	public void onAttackHit(int damge, int animation) {
		// weak hits are ignored while the hurt animation plays
		if (animator.currentAnimation == Constants.hurtState && damge < 20) {
			Debug.logInfo("take damage return");
		} else {
			// type is clamped at 0. Type 2 hit for 1 leaves 1 and starts the shell stun. Hit for 5
			// gives -3, clamped to 0, which clears isFrozen and calls die with the shell
			// animation.
			type -= damge;
			if (type < 0) {
				type = 0;
			}

			if (type < 1) {
				isFrozen = false;
				die(Constants.shellState);
			} else {
				enterStunState(Constants.shellState);
			}
		}
	}
	
	@Override
	public void onStomp(int damage) {
		if(!recoverFromHit())
			onAttackHit(damage, Constants.hurtState);
	}
	
	@Override
	public void onHurt(int damage) {
		onAttackHit(damage, Constants.hurtState);
	}

	public void updateBehavior() {

		// enterStunState sets isDead, so a stunned snail leaves this branch. It still patrols
		// while type is above zero.
		if (isFrozen && !isDead) {

			if (doNothing()) {
				moveForward(respawnTimer);
			}

			handleSideCollision();

			updateSpriteFlipByDirection();
		} else {
			if(type > 0){
				updatePatrol();
			}
			updateDeadBody();
		}
		// Gravity always applies, but only a snail with type above zero is snapped to slopes.
		applyGravity();
		if (type > 0) {
			snapToSlope();
		}
		
		
		animator.update();
		collisionHandler.update();
	}
	
	@Override
	public void updateDeadBody() {
		// Only a snail with no health left is despawned once below the screen.
		if(type <= 0)
			despawnIfBelowScreen();
	}

	public void checkGround() {
		TerrainCollider data;

		// Runs only for an inactive snail that is still alive, probing at its bottom edge. For
		// example, with scaledHeight 20 and a nearest intersection at 100, position.y becomes
		// ceil(100 - 10) = 90.
		if (!isActive && type > 0){
            data = GameplayView.currentMap.getColliderAt(position.x, position.y + scaledHeight / 2);

            if (data == null) {
                // With no terrain under it, the snail is no longer collidable. A death collider
                // kills it with deathState.
                isCollidable = false;
            } else if (data.isDeathCollider){
                die(deathState);
            }else {
                float[] ys = data.getYIntersectionsAtXIgnoringY(position.x, position.y + scaledHeight / 2);
                int index = MathUtils.nearestIndex(ys, position.y + scaledHeight / 2);
                position.y = (float) Math.ceil(ys[index] - scaledHeight / 2);
                isCollidable = true;
            }
        }
	}

	public void drawOverlay(PolygonSpriteBatch pb, Vector32 cameraOffset) {
		SpineAnimator.draw(pb, animator.spineAnimator.skeleton, cameraOffset);
		collisionHandler.draw(pb, cameraOffset);
	}



	public boolean handleCollision(CollidableObject object) {

		return false;
	}

	public void onBeginMovement() {
		animator.setAnimation(Constants.rollState, false, -1);
		isCollidable = false;
	}

	public void resetTurnCount() {
		super.resetTurnCount();
		animator.spineAnimator.setTimeScale(1);
		layer = 0;
		isStuck = false;
		animator.setAnimation( Constants.stuckOutState, false, 1);
	}

	public boolean updateSize() {
		if (animator.currentAnimation == Constants.stuckOutState) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void enterStunState(int animation) {
		// Setting isDead makes updateBehavior take the non-walking branch, and origin.y 0 stops
		// vertical motion. The later non-looping setAnimation replaces the looping one set just
		// above.
		layer = -200;
		animator.setAnimation(animation, true, 1);
		addToEnemyList();
		isDead = true;
		animator.spineAnimator.setTimeScale(1);
		origin.y = 0;
		isStuck = true;
		addToEnemyList();

		animator.setAnimation(animation, false, 1);
		recoverTimer.start();
		layer = -200;
	}
	
	public void snapToSlope() {
		float[] yIntersections;
		float yOffset;
		TerrainCollider data = null;
		// Probes slightly below the centre, at 0.55 of scaledHeight. Terrain flagged ignoreEnemy
		// counts as no ground.
		data = GameplayView.currentMap.getColliderAt(position.x, position.y + scaledHeight*0.55f);
		if (data != null && !data.ignoreEnemy) {
			if (data.isDeathCollider) {
				die(deathState);
				origin.y = 0;
			} else {
				// Values come in pairs: an even index holds a y and the next index holds its
				// angle. The loop therefore steps by 2 and keeps the y closest to position.y. For
				// example, with [50, 0, 120, 30] and y 110, index 2 wins and the target angle
				// comes from 30.
				yIntersections = data.getXIntersectionsAtYWithAngles(position.x);
				yOffset = Math.abs((position.y) - yIntersections[0]);
				int minOffsetIndex = 0;

				// find the intersection closest to the current height
				for (int i = 2; i < yIntersections.length; i += 2) {
					if (Math.abs((position.y) - yIntersections[i]) < yOffset) {
						minOffsetIndex = i;
						yOffset = Math.abs((position.y) - yIntersections[i]);
					}
				}

				// An angle of 90 gives a target of 0. Rotation then moves 40 percent of the way
				// toward the target each frame instead of jumping to it.
				float rotationTarget = yIntersections[minOffsetIndex + 1] == 90 ? 0 : adjustAngle(yIntersections[minOffsetIndex + 1]);
				rotation = MathUtils.lerpAngle(rotation, rotationTarget, 0.4f);

				position.y = (float) Math.ceil(yIntersections[minOffsetIndex] - scaledHeight / 2);
				// A snail that was neither collidable nor active is landing this frame, so a small
				// bang effect is spawned once before collidable is set.
				if (!isCollidable && !isActive) {
					PooledEffect.spawn(PooledEffect.bangSmall, position.x, position.y + animator.getHeight()/2, 1, this, false, 0, 0.4f);
				}
				isCollidable = true;
				gravity = 0.5f;
			}
		} else {
			isCollidable = false;
		}
	}

	protected void die(int deathAnimation) {
		// Since deathState sets type to -1, any later call returns here and the death runs only
		// once.
		if (type < 0)
			return;

		if (deathAnimation == deathState) {
			type = -1;
			isFrozen = false;
			isDead = false;
			isOwned = false;
			isCollidable = false;

			// isKnockedBack keeps the death sound from playing twice and starts the knockback
			// timer.
			if (!isKnockedBack) {
				SoundManager.playSound(Constants.enemyDeathSound);
				isKnockedBack = true;
				knockbackTimer.start();
			}

			origin.y = -10;
			origin.x = 0;

			removeFromParent();
		} else {
			// Any other death animation, such as the shell, only sends the body upward and
			// disables collision. type and the flags stay as they are.
			origin.y = -10;
			isCollidable = false;
		}
		animator.setAnimation( deathAnimation, true, 1);
	}

	@Override
	boolean recoverFromHit() {
		// In the shell this returns false, so onStomp passes every hit on to onAttackHit.
		if (animator.currentAnimation == Constants.shellState)
			return false;

		return super.recoverFromHit();
	}
	
	public void handleSlopeBelow() {
		// A dead snail skips the base slope handling.
		if(type > 0){
			super.handleSlopeBelow();
		}
	}

	@Override
	public void startKnockback(boolean collision) {
		super.startKnockback(collision);
	}
	
}
