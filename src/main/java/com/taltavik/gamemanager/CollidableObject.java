/*
 * Base type for map objects that collide with each other. It holds the state flags, an animator
 * whose size sets the bounds in onStart, and a collision shape that move refreshes and
 * CollisionManager tests pair by pair. release frees the animator and the shape before the
 * parent's own release, and a nested call returns at once. canCollideWith asks the parent first,
 * then the path rectangle, then the object's own bounds. Spine call-backs arrive through
 * onAnimationComplete and onAnimationEvent and are handed on to many empty hooks that subclasses
 * override.
 */
package com.taltavik.gamemanager;

import com.esotericsoftware.spine.Bone;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.AnimationListener;

public abstract class CollidableObject extends GameObject implements AnimationListener {
	// Properties
	public boolean hasCollision;
	public int maxY2;
	public boolean isActive;
	public boolean isVisible;
	public boolean isPaused;
	public boolean isEnabled;
	public boolean isDestroyed;
	public boolean isCollidable;
	public boolean isHit;
	public boolean isDead;
	public boolean isFrozen;
	public boolean isSolid;
	public boolean isFlipped;
	public boolean isLocked;
	public float scaleX2 = 1;
	public float scaleY2 = 1;
	public int type;
	public int priority;
	public int layer;
	public boolean isOwned;
	public boolean isSelected = false;
	public float friction = 0.75f;

	public abstract void step();

	// abstract methods
	public abstract boolean onCollision(CollidableObject collidedObject);
	public abstract void deallocate();
	
	/**
	 * Sized against in onStart and released in release; it may be null, and every use checks for
	 * that.
	 */
	public BaseScene animator;
	/**
	 * CollisionManager skips any object whose shape is null, so release, which nulls it, takes the
	 * object out of pair tests.
	 */
	public Shape collisionHandler;
	
	public void onStomp(int damage) {
		
	}

	public Bone getBone() {
		return null;
	}

	/**
	 * endX and startX are the x positions of two downward probes from baseY. If either
	 * finds no collider, aimAngle is returned unchanged.
	 */
	public float findAimAngle(float endX, float startX, float baseY, float aimAngle) {
		// Probe downwards in 30 unit steps (up to 150) for a collider below each x position
		float bottomProbeY = baseY;
		TerrainCollider terrainBottom = null;
		while (terrainBottom == null) {
			bottomProbeY += 30;
			terrainBottom = GameplayView.currentMap.getTopColliderAt(endX, bottomProbeY);
			// The limit is checked after the lookup, so only probes 30 to 150 below baseY count; a
			// collider found on the sixth probe, 180 below, is still thrown away and the input
			// angle is returned.
			if ((bottomProbeY - baseY) > 150) {
				return aimAngle;
			}
		}
		// Of all the collider's y crossings at endX, keeps the one MathUtils.nearestValue picks
		// for the probe height, since a collider can cross the same x more than once.
		float yBottomCollider = MathUtils.nearestValue(terrainBottom.getYIntersectionsAtX(endX), bottomProbeY);

		float topProbeY = baseY;
		TerrainCollider topCollider = null;
		while (topCollider == null) {
			topProbeY += 30;
			topCollider = GameplayView.currentMap.getTopColliderAt(startX, topProbeY);
			if ((topProbeY - baseY) > 150) {
				return aimAngle;
			}
		}
		float ytopCollider = MathUtils.nearestValue(topCollider.getYIntersectionsAtX(startX), topProbeY);

		// The result is the MathUtils.hypot of the two gaps, signed by the y difference and then
		// negated. For example, diff = -40 gives -distance, then +distance; diff = 40 gives a
		// negative result. With xDiff 0 the input aimAngle is kept.
		float diff = yBottomCollider - ytopCollider;
		float xDiff = endX - startX;
		if (xDiff != 0) {
			float distance = MathUtils.hypot(Math.abs(xDiff), Math.abs(diff));
			aimAngle = diff < 0 ? -distance : distance;
			aimAngle = -aimAngle;
		}
		return aimAngle;
	}

	/**
	 * Writes into origin: x is mirrored by direction, for example -1 for the opposite side, while
	 * y is taken as given.
	 */
	public void setVelocity(float velocityX, float velocityY, float direction){
		origin.x = velocityX * direction;
		origin.y = velocityY;
	}

	@Override
	public void move(float r, float dx, float dy) {
		super.move(r, dx, dy);
		// Keeps the shape in step with the new position so the next overlap test in
		// CollisionManager sees where the object now is.
		if(collisionHandler!=null) collisionHandler.update();
	}

	@Override
	public void onStart() {
		// Bounds are centred on position with half the scaled animator size on each side; for
		// example, width 100, scaleX 2 and x 50 give minX -50 and maxX 150. scaleX is used here,
		// not scaleX2.
		if (animator != null){
			minX = position.x - animator.getWidth() * scaleX/2;
			maxX = position.x + animator.getWidth() * scaleX/2;
			minY = position.y - animator.getHeight() * scaleY/2;
			maxY = position.y + animator.getHeight() * scaleY/2;
		}
	}
	
	public void deactivate() {
		isActive = false;
	}

	public void activate() {
		// CollisionManager skips objects with isActive set, so an activated object drops out of
		// pair tests.
		isActive = true;
		removeFromParent();
		DrawOrder.changeDrawOrder(this, GameplayView.player, -1);
	}
	
	@Override
	public void release() {
		// A release already under way returns at once, so a call back into release from the
		// animator or from super.release does not free things twice.
		if(isReleasing) return;
		isReleasing = true;
		if (animator != null) {
			animator.release();
		}
		animator = null;
		if (collisionHandler != null) {
			collisionHandler.dispose();
		}
		collisionHandler = null;
		super.release();
		isReleasing = false;
	}
	int counter = 0;
	boolean isReleasing =false;

	@Override
	public boolean canCollideWith(ScaledRect r) {
		boolean accept = false;
		// A parent whose typeId is 496 is never asked.
		if (parent != null && parent.typeId != 496) {
			accept = parent.canCollideWith(r);
		}
		// The path rectangle is only tried when the parent did not accept and a path exists.
		if (!accept && path != null) {
			accept = overlapsBounds(r);
		}
		if (accept || isInteractable(r)) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isInteractable(ScaledRect r){
		// Axis-aligned overlap of this object's bounds with the rect
		return minX < r.right && maxX > r.left && minY < r.bottom && maxY > r.top;
	}
	
	/**
	 * Uses strict comparisons, so rectangles that only touch at an edge do not count as
	 * overlapping; isInteractable behaves the same way.
	 */
	protected boolean overlapsBounds(ScaledRect rect) {
		return path.left < rect.right && path.right > rect.left && path.top < rect.bottom && path.bottom > rect.top;
	}
	
	public void onHit() {
		
	}

	// Called by MapManager when the object leaves the map for good.
	public void onRemove() {
	}

	// For objects that react to the player's respawn.
	public void onRespawn() {
	}

	// Once the object is marked for removal, its children go with it.
	public void onDestroy() {
		// Children are removed only when the object is already marked for removal; otherwise
		// nothing happens.
		if (markedForRemoval) removeAllChildren();
	}

	/**
	 * SpineAnimator's two call-backs. Subclasses take them under several names: each is handed on to
	 * all of those names, and a subclass overrides the one it uses.
	 */
	@Override
	public void onAnimationComplete(int id) {
		// Nine hooks get the id, in this order. A subclass that overrides more than one of them
		// runs each override for the same completion.
		onAnimationEnd(id); onAnimationEvent(id); onEvent(id); onStateChanged(id); onStateEnd(id);
		onFrame(id); onAnimEvent(id); animationStateComplete(id); onSignal(id);
	}

	@Override
	public void onAnimationEvent(int id, float value, String name) {
		// Sixteen hooks get the event, in this order. onSignal with data comes last;
		// ActivationTrigger and AvoidingFish override it with an empty body.
		onMessage(id, value, name); onEvent(id, value, name); onEventTrigger(id, value, name);
		onSpineEvent(id, value, name); fireBullet(id, value, name); onAnimEvent(id, value, name);
		onEventWithMessage(id, value, name); onStateChange(id, value, name); onNotify(id, value, name);
		onTimedEvent(id, value, name); animationEvent(id, value, name); onSignalWithData(id, value, name);
		onCustomEvent(id, value, name); onSoundEvent(id, value, name); onAnimEventData(id, value, name);
		onSignal(id, value, name);
	}

	/**
	 * Every hook is empty by default. ActivationTrigger overrides onAnimationEvent(int), so its
	 * code runs each time an animation completes.
	 */
	public void onAnimationEnd(int id) {}
	public void onAnimationEvent(int id) {}
	public void onEvent(int id) {}
	public void onStateChanged(int id) {}
	public void onStateEnd(int id) {}
	public void onFrame(int id) {}
	public void onAnimEvent(int id) {}
	public void animationStateComplete(int id) {}
	public void onSignal(int id) {}
	public void onMessage(int id, float value, String name) {}
	public void onEvent(int id, float value, String name) {}
	public void onEventTrigger(int id, float value, String name) {}
	public void onSpineEvent(int id, float value, String name) {}
	public void fireBullet(int id, float value, String name) {}
	public void onAnimEvent(int id, float value, String name) {}
	public void onEventWithMessage(int id, float value, String name) {}
	public void onStateChange(int id, float value, String name) {}
	public void onNotify(int id, float value, String name) {}
	public void onTimedEvent(int id, float value, String name) {}
	public void animationEvent(int id, float value, String name) {}
	public void onSignalWithData(int id, float value, String name) {}
	public void onCustomEvent(int id, float value, String name) {}
	public void onSoundEvent(int id, float value, String name) {}
	public void onAnimEventData(int id, float value, String name) {}
	public void onSignal(int id, float value, String name) {}

}
