package com.taltavik.gamemanager;

import com.taltavik.newgameproject.ValueHolder;
import com.taltavik.platform.Bitmap2;

/**
 * A point or vector of the game world: x and y, and z where a depth or an angle rides along. As a
 * ValueHolder it is a placement target of its own: getTargetX and getTargetY give the point,
 * getTargetWidth and getTargetHeight the size taken from an image by setSizeFrom.
 */
public class Vector32 implements ValueHolder {

	public static final Vector32 ZERO = new Vector32();

	public float x;
	public float y;
	public float z;
	private float width;
	private float height;
	boolean busy = false;

	public Vector32() {
	}

	public Vector32(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector32(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector32(Vector32 other) {
		copyFrom(other);
	}

	public void copyFrom(Vector32 other) {
		x = other.x;
		y = other.y;
		z = other.z;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public boolean isSamePosition(Vector32 other) {
		return x == other.x && y == other.y;
	}

	// Release hook; a vector holds nothing to free. Re-entrancy guarded like Vector22.update.
	public void refresh() {
		if (busy) {
			return;
		}
		busy = true;
		busy = false;
	}

	// Takes the target size from an image; a rotated image gives its height as the width.
	public void setSizeFrom(Bitmap2 image, boolean rotated) {
		width = rotated ? image.getHeight() : image.getWidth();
		height = rotated ? image.getWidth() : image.getHeight();
	}

	@Override
	public void setScale(float scale) {
	}

	@Override
	public void setVisible(boolean v) {
	}

	@Override
	public int getTargetX() {
		return (int) x;
	}

	@Override
	public int getTargetY() {
		return (int) y;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public float getTargetWidth() {
		return width;
	}

	@Override
	public float getTargetHeight() {
		return height;
	}

	@Override
	public int getWidth() {
		return (int) width;
	}

	@Override
	public int getHeight() {
		return (int) height;
	}

	@Override
	public String toString() {
		return x + ", " + y + ", " + z;
	}
}
