/*
 * A Spine-animated platform that destroys certain objects on contact by spawning a HitEffect over
 * them and flagging them for removal. With the isFloating property it keeps its given spot and
 * shares one animation clock with all floating platforms through static fields. Otherwise
 * platforms are laid side by side from a static running x. resetStatics() clears all of that
 * shared state, and resetSpawnX() clears only the layout position.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.DrawOrder;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.enemies.HoppingEnemy;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class FloatingPlatform extends CollidableObject {
	boolean isUpdating = false;

	
	/**
	 * Set to 2 only for floating platforms; otherwise it stays at its default of 0.
	 */
	int floatMode ;
	
	/**
	 * Right edge of the last non-floating platform placed; 0 means none has been placed yet.
	 */
	private static float nextSpawnX =0; 
	public static float spawnX;
	private Vector32 floatPosition;
	
	/**
	 * Animation time left by the most recently updated floating platform; -1 means none is
	 * recorded.
	 */
	public static float savedProgress = -1 ;
	/**
	 * Time captured at the start of the current frame, in the frame whose id is savedFrame.
	 */
	private static float frameProgress = -1 ;
	private static long savedFrame = -1 ;
	
	

	public static void preload() {
		
	}

	public FloatingPlatform(float x, float y, ObjectCache<String, String> properties) {
		
		this.typeId = 359;
		this.position = new Vector32(x, spawnX);
		origin = new Vector32();
		animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.swimState, GameAssets.swimStandState));
		animator.setAnimation(Constants.platformState, true, -1);
		if (properties.containsKey("isFloating")) {
			//Is Floating ON
			floatMode = 2;
			position.x = x;
			position.y = y ;
			floatPosition = new Vector32(position.x, position.y) ;
		} else {
			//Not Floating default mode
			if (nextSpawnX != 0)
				position.x = nextSpawnX + (this.animator.getWidth() / 2);
			else
				position.x = MapManager.paintRect.getLeft();
			nextSpawnX = position.x + (this.animator.getWidth() / 2);
		}

		animator.spineAnimator.skeleton.getRootBone().setScaleY(2);
		// Lowers y by 0.35 of the animator height twice (0.7 times height), so a height of 40
		// lowers it by 28.
		position.y -= animator.getHeight() * (0.35f) * 2;
		// Built from the scaled skeleton and refreshed at the end of every update().
		collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);
	}

	@Override
	public void release() {
		if (!isUpdating) {
			isUpdating = true;
			// The stored spot is refreshed and dropped before the base release runs.
			if (floatPosition != null)
				floatPosition.refresh() ;
			floatPosition = null ;
			super.release();
			isUpdating = false;
		}
	}
	
	public static void resetStatics() {
		spawnX = 0;
		nextSpawnX = 0;
		savedProgress = -1 ;
		frameProgress = -1 ;
		savedFrame = -1 ;
	}

	@Override
	public boolean canCollideWith(ScaledRect objectRect) {
		// Non-floating platforms accept every rectangle; floating ones defer to the base check.
		if (this.floatMode == 2) {
			return super.canCollideWith(objectRect);
		}
		return true;
	}

	@Override
	public void step() {
	}

	@Override
	public void deallocate() {

	}

	@Override
	public boolean onCollision(CollidableObject collidedWith) {
		// Destroys the listed object types and locked objects that are not excluded
		if (collidedWith.typeId != 100 && collidedWith.typeId != 307) {
			// && binds tighter than ||, so the locked test with its exclusions is one alternative
			// among the listed type ids.
			if (collidedWith.typeId == 324 || collidedWith.locked && collidedWith.typeId != 235 && collidedWith.typeId != 231
					&& collidedWith.typeId != 232 && collidedWith.typeId != 332 && !collidedWith.isLocked
					|| collidedWith.typeId == 308 || collidedWith.typeId == 327 || collidedWith.typeId == 234
					|| collidedWith.typeId == 324 || collidedWith.typeId == 495) {
				destroyEnemy(collidedWith);
			}

			// A HoppingEnemy is destroyed only if it has not already exploded.
			if (collidedWith.typeId == 235 && !(((HoppingEnemy) collidedWith).exploded)) {			
		    	destroyEnemy(collidedWith);
			}
		}

		return false;
	}
	
	/**
	 * The effect sits at the enemy's x, half its animator height above its y, and is ordered one
	 * step from this platform. The enemy is only flagged here, not removed.
	 */
	private void destroyEnemy(CollidableObject enemy) {
		HitEffect hitEffect = new HitEffect(enemy.position.x, enemy.position.y + enemy.animator.getHeight() / 2);
		GameplayView.currentMap.movingObjects.add(hitEffect);
		DrawOrder.changeDrawOrder(hitEffect, this, 1);
		enemy.markedForRemoval = true;
	}

	@Override
	public void update() {
		if (this.floatMode  == 2) {
			// The time is shared by all floating platforms: each frame starts from the time
			// recorded in the previous frame, and each sets it before updating.
			long frame = Gdx.graphics.getFrameId();
			if (savedFrame != frame) {
				savedFrame = frame;
				frameProgress = savedProgress;
			}
			// -1 means no floating platform has recorded a time yet, so the animator keeps its own
			// time.
			if (frameProgress != -1) {			
				animator.spineAnimator.setTime(frameProgress);
			}
			this.animator.update();	
			// Each platform overwrites this value, so the time carried into the next frame comes
			// from the last platform updated.
			savedProgress = animator.spineAnimator.getTime( );
			
		}else {
			this.animator.update();
		}
		collisionHandler.update();
		
	}

	@Override
	public void onAnimationEvent(int id) {
	}

	@Override
	public void logState() {
		if (this.floatMode  == 2) {
	
			// Snaps a floating platform back to its stored spawn point, undoing any movement.
			position.x = floatPosition.x ;
			position.y =  floatPosition.y ;
		}
	
	}

	@Override
	public void onMessage(int id, float value, String string) {
	}

	@Override
	public void drawWithOffset(PolygonSpriteBatch pbatch, Vector32 offset) {
		
			SpineAnimator.draw(pbatch, animator.spineAnimator.skeleton, offset);
		
	}

	public static void resetSpawnX() {
		nextSpawnX = 0;
	}
}
