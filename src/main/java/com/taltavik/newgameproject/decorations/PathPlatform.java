/*
 * A moving polygon platform that can follow a path, rotate in several ways, and carry an attached
 * terrain collider and the player with it. Each update records the position, lets the base class
 * update, rotates according to motionMode, asks the path for a direction stored in origin, and
 * translates by that direction times the speed kept in the inherited angle field. The frame's
 * displacement and rotation change then go to the player and the attached collider before children
 * move. A parent platform can instead drive it through move.
 */
package com.taltavik.newgameproject.decorations;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.MovingPolygon;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameplayView;

public class PathPlatform extends MovingPolygon {
	/**
	 * Flag to prevent multiple release calls
	 * */
	boolean disposing8 = false;
	/**
	 * Collider that moves and rotates with the platform; translate copies its bounds, and release
	 * disposes it.
	 */
	public TerrainCollider attachedObject;
	/**
	 * In the reversing mode this is the angle at which rotation turns back, and storedFrame is the
	 * other end; the two swap on each turn.
	 */
	public float cycleLength;
	public float angularVelocity;
	public boolean frozen;
	public int limitAngle;
	public boolean hasLimit;
	public float defaultRotation;
	public boolean ignoreTrigger;
	private float moveX;
	private float moveY;
	private int motionMode;
	/**
	 * Rotation at the start of updateMotion, so rotation minus baseAngle is this frame's turn.
	 */
	private float baseAngle;
	private float storedFrame;
	private int levelType;
	private float previousX;
	private float previousY;
	private float animationTime;
	// Edges of the area the platform covers; moveAttached shifts them with the platform.
	private float leftBound, rightBound, topBound, bottomBound;
	private FrameTimer timer;

	public Vector32 targetPosition;

	public PathPlatform() {
		origin = new Vector32();
		targetPosition = new Vector32();
		typeId = 3326;
	}

	@Override
	public void release() {
		if (disposing8) {
			return;
		}
		disposing8 = true;
		if (this.attachedObject != null) {
			this.attachedObject.dispose();
		}
		this.attachedObject = null;

		if (this.timer != null) {
			this.timer.update();
		}
		this.timer = null;

		if (this.targetPosition != null) {
			this.targetPosition.refresh();
		}
		this.targetPosition = null;
		super.release();
		disposing8 = false;
	}

	public void setPreviousPosition(float px, float py) {
		this.previousX = px;
		this.previousY = py;
	}

	@Override
	public void logState() {
		if (name.equalsIgnoreCase("poly")) {
			Debug.logInfo("Stop");
		}
		super.logState();
		storeLastPosition();
		position.x = targetPosition.x;
		position.y = targetPosition.y;
		if ((EpisodeSelectScreen.selectedEpisode == 2) && (this.ignoreTrigger == false)) {
			this.rotation = this.defaultRotation;
		}

		if (attachedObject != null) {
			attachedObject.setPosition(position.x, position.y);
		}
		if (path != null) {
			path.setInitialAttributes(this);
		}
		moveChildren();
	}

	@Override
	public void update() {
		// Saved before super.update, so any movement made there is part of the displacement later
		// applied to the player and collider.
		this.previousX = this.position.x;
		this.previousY = this.position.y;

		super.update();

		storeLastPosition();

		updateMotion();
		updateVelocity();

		// Must follow updateMotion and updateVelocity, because it reads both the new position and
		// the rotation change since baseAngle.
		pullPlayerToPlatform();

		applyParentTransform();

		moveChildren();
	}

	public void translate(float x, float y) {
		this.position.x += x;
		this.position.y += y;

		// Bounds come from offset, read as left, bottom, right and top relative to position; with
		// an attached collider its bounds replace them.
		minX = position.x + offset[0];
		maxX = position.x + offset[2];
		minY = position.y + offset[1];
		maxY = position.y + offset[3];

		if (this.attachedObject != null) {
			minX = attachedObject.minX;
			maxX = attachedObject.maxX;
			minY = attachedObject.minY;
			maxY = attachedObject.maxY;
		}
	}

	private void updateMotion() {
		this.baseAngle = this.rotation;
		if (this.motionMode == 1) {
			advanceFrame();
		} else if (this.motionMode == 2) {
			oscillate();
		} else if ((this.motionMode == 4) && (this.path != null)) {
			rotateTowardVelocity();
		} else {
			this.rotation += this.angularVelocity;
		}
	}

	private void rotateTowardVelocity() {
		float alpha;
		// A zero x component would divide by zero in the slope, so vertical directions get a fixed
		// 90 or -90.
		if (this.origin.x == 0.0F) {
			if (this.origin.y <= 0.0F) {
				alpha = 90.0F;
			} else {
				alpha = -90.0F;
			}
		} else {
			alpha = MathUtils.slopeAngle(Math.abs(this.origin.y / this.origin.x));
			if (this.origin.x * this.origin.y > 0.0F) {
				alpha = -alpha;
			}
			// For rotation -170 and a target of 170 the gap is 340, so the target becomes -190,
			// only 20 away.
			if (Math.abs(this.rotation - alpha) > 180.0F) {
				alpha -= 360.0F;
			}
		}
		this.rotation = MathUtils.lerpAngle(this.rotation, alpha, 0.05F);
	}

	private void oscillate() {
		this.rotation += this.angularVelocity;
		// Rotation stops when it lands exactly on a multiple of cycleLength; with a limit, passing
		// limitAngle clamps it, e.g. limit 45, velocity 2 and rotation 44 give 46, which is
		// clamped to 45 and stopped.
		if (this.rotation % this.cycleLength == 0.0F) {
			this.angularVelocity = 0.0F;
		}
		if ((this.hasLimit) && (((this.rotation <= this.limitAngle) && (this.angularVelocity < 0.0F)) || ((this.rotation > this.limitAngle) && (this.angularVelocity > 0.0F)))) {
			this.rotation = this.limitAngle;
			this.angularVelocity = 0.0F;
		}
	}

	private void advanceFrame() {
		if (this.animationTime != 0.0F) {
			advanceFrameWithTimer();
		} else {
			advanceFrameSimple();
		}
	}

	private void advanceFrameWithTimer() {
		// At the end angle the platform holds still until the timer ticks, then swaps ends and
		// reverses; timer must exist, which setTimer ensures when it sets a nonzero animationTime.
		int angle = (int) MathUtils.normalizeAngle(this.rotation);
		if (angle == (int) this.cycleLength) {
			if (!this.timer.tick()) {
				return;
			}
			this.cycleLength = this.storedFrame;
			this.storedFrame = angle;
			this.angularVelocity = (-this.angularVelocity);
		}
		this.rotation += this.angularVelocity;
	}

	private void advanceFrameSimple() {
		// Example: cycleLength 30, storedFrame 0, velocity 1: rotation climbs to 30, then the ends
		// swap to 0 and 30 and velocity becomes -1, so it swings back. The match is on the
		// truncated angle, so a step larger than 1 can pass an end without matching it.
		this.rotation += this.angularVelocity;
		int angle = (int) MathUtils.normalizeAngle(this.rotation);
		if (angle == (int) this.cycleLength) {
			this.cycleLength = this.storedFrame;
			this.storedFrame = angle;
			this.angularVelocity = (-this.angularVelocity);
		}
	}

	/**
	 * Moves the attached terrain collider by this frame's displacement and
	 * rotates it with the platform.
	 * */
	public void applyParentTransform() {
		try {
			if (this.attachedObject != null) {
				this.attachedObject.translate(this.position.x - this.previousX, this.position.y - this.previousY);
				this.attachedObject.rotateAroundPoint(this.position, this.rotation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void moveAttached(float x, float y) {
		if (this.attachedObject != null) {
			this.attachedObject.setPosition(x, y);
		}
	}

	private void carryPlayerOnPlatform(float x, float y, float angle) {
		// Probes the map at the player's x and at y offset by half the player's height plus
		// origin.y; the player is carried only when the collider found there is this platform's.
		TerrainCollider collider = GameplayView.currentMap.getColliderAt(GameplayView.player.position.x, GameplayView.player.position.y + GameplayView.player.collisionHandler.getHeight() / 2.0F + GameplayView.player.origin.y);
		if ((collider != null) && (this.attachedObject == collider)) {
			float x2 = GameplayView.player.position.x + x;
			// Half the height is added before rotating about the platform position and removed
			// after, so the point rotated is that offset point rather than the player's position.
			float y2 = GameplayView.player.position.y + y + GameplayView.player.collisionHandler.getHeight() / 2.0F;

			float a = MathUtils.rotatePointX(this.position.x, this.position.y, x2, y2, angle);
			float b = MathUtils.rotatePointY(this.position.x, this.position.y, x2, y2, angle) - GameplayView.player.collisionHandler.getHeight() / 2.0F;
			GameplayView.player.setPosition(a, b);
		}
	}

	private void pullPlayerToPlatform() {
		if ((this.attachedObject != null) && (this.attachedObject.active)) {
			float x = GameplayView.player.position.x + (this.position.x - this.previousX);
			float y = GameplayView.player.position.y + (this.position.y - this.previousY) + GameplayView.player.collisionHandler.getHeight() / 2.0F;

			float a = MathUtils.rotatePointX(this.position.x, this.position.y, x, y, this.rotation - this.baseAngle);
			float b = MathUtils.rotatePointY(this.position.x, this.position.y, x, y, this.rotation - this.baseAngle) - GameplayView.player.collisionHandler.getHeight() / 2.0F;
			GameplayView.player.setPosition(a, b);
			// active is cleared once the player is moved, so this happens only on frames where it
			// has been set again.
			this.attachedObject.active = false;
		}
	}

	private void applyVelocity() {
		// For speed 3 and direction (0.6, 0.8) the platform moves 1.8 in x and 2.4 in y.
		this.moveX = (this.angle * this.origin.x);
		this.moveY = (this.angle * this.origin.y);
		translate(this.moveX, this.moveY);
	}

	private void updateVelocity() {
		if (this.path != null) {
			// The path returns this frame's direction from the position, the previous direction,
			// the speed and levelType.
			this.origin = this.path.update(this.position, this.origin, this.angle, this.levelType);
		}
		applyVelocity();
	}

	public void setSpeed(float speed) {
		this.angle = speed;
	}

	public void setMotionMode(int mode) {
		this.motionMode = mode;
	}

	public void setLevelType(int type) {
		this.levelType = type;
	}

	public void setCycle(float maxLimit, float cycle, float frameTime) {
		// The first argument becomes storedFrame and the second cycleLength, in the opposite order
		// to the fields; frameTime is the per-frame angular velocity.
		this.storedFrame = maxLimit;
		this.cycleLength = cycle;
		this.angularVelocity = frameTime;
	}

	public void setTimer(float frameTime) {
		this.animationTime = frameTime;
		this.timer = new FrameTimer(this.animationTime);
		this.timer.start();
	}

	public void loadProperties(TerrainCollider collider) {
		this.attachedObject = collider;
	}

	@Override
	public void drawWithOffset(PolygonSpriteBatch polyBatch, Vector32 cameraOffset) {
		super.drawWithOffset(polyBatch, cameraOffset);
		if (this.path != null) {
			this.path.paint(polyBatch, cameraOffset);
		}

	}

	@Override
	public boolean canCollideWith(ScaledRect box) {
		boolean collides = false;
		boolean parentCollides = false;
		boolean pathCollides = false;
		// The path's extent is checked only when the parent does not already collide; any of
		// parent, path extent or own bounds colliding gives true.
		if (this.parent != null) {
			parentCollides = this.parent.canCollideWith(box);
		}
		if ((!parentCollides) && (this.path != null)) {
			pathCollides = collidesWithBounds(box);
		}
		if ((parentCollides) || (pathCollides) || (collidesWithRect(box))) {
			collides = true;
		}
		return collides;
	}

	private boolean collidesWithBounds(ScaledRect box) {
		return (this.path.left < box.getLeft() + box.getScaledWidth()) && (this.path.right > box.getLeft()) && (this.path.top < box.getTop()) && (this.path.bottom > box.getBottom());
	}

	private boolean collidesWithRect(ScaledRect box) {
		return (this.minX < box.getRight()) && (this.maxX > box.getLeft()) && (this.minY < box.getTop()) && (this.maxY > box.getBottom());
	}

	@Override
	public boolean overlaps(ScaledRect box) {
		return collidesWithRect(box);
	}

	public void resetPathDirection() {
		// For a five-point path at source index 4 on levelType 2, direction becomes -1, the
		// destination becomes index 3, and origin points from the current position to that point.
		if ((this.path.sourceIndex >= this.path.path.length - 1) && (this.levelType == 2)) {

			this.path.direction = (-1);
			this.path.destinationIndex = (this.path.sourceIndex + this.path.direction);
			this.origin = MathUtils.direction(this.position, new Vector32(this.path.path[this.path.destinationIndex][0], this.path.path[this.path.destinationIndex][1]));
			this.path.initialDestinationIndex = this.path.destinationIndex;
		}
	}

	@Override
	public void move(float dx, float dy, float rotation) {
		// Shifts by dx and dy, rotates about the parent's position, then pushes the bounds, the
		// area edges and the collider by the actual change since lastX and lastY.
		if (!this.frozen) {
			storeLastPosition();
			this.position.x += dx;
			this.position.y += dy;

			float x = MathUtils.rotatePointX(this.parent.position.x, this.parent.position.y, this.position.x, this.position.y, rotation);
			float y = MathUtils.rotatePointY(this.parent.position.x, this.parent.position.y, this.position.x, this.position.y, rotation);
			this.position.x = x;
			this.position.y = y;

			float inFrameDx = this.position.x - this.lastX;
			float inFrameDy = this.position.y - this.lastY;

			this.minX += inFrameDx;
			this.maxX += inFrameDx;
			this.minY += inFrameDy;
			this.maxY += inFrameDy;

			this.leftBound += inFrameDx;
			this.rightBound += inFrameDx;
			this.bottomBound += inFrameDy;
			this.topBound += inFrameDy;
			if (this.attachedObject != null) {
				this.attachedObject.translate(inFrameDx, inFrameDy);
			}
			// The rotation is added, not set, so repeated parent turns accumulate on the platform.
			this.rotation += rotation;
			if (this.attachedObject != null) {
				this.attachedObject.rotateAroundPoint(this.position, this.rotation);
			}

			carryPlayerOnPlatform(inFrameDx, inFrameDy, rotation);

			moveChildren();

			if ((GameplayView.currentMap != null) && (this.animation != null)) {
				GameplayView.currentMap.spatialGrid.removeObject(this);
			}
		}
	}

}
