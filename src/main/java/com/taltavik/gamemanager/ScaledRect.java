package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Bitmap2;

/**
 * A float rectangle given as (x, y, width, height), y growing downwards, with a scale about its
 * centre. left, top, right and bottom are the scaled edges; every setter keeps them up to date, so
 * they may be read directly. A scale of 0.8 keeps the centre and shrinks each side to 80 %.
 */
public class ScaledRect {

	public float left;
	public float top;
	public float right;
	public float bottom;
	private float x;
	private float y;
	private float width;
	private float height;
	private float scaleX = 1;
	private float scaleY = 1;
	boolean busy = false;

	public ScaledRect() {
	}

	public ScaledRect(float x, float y, float width, float height) {
		setBounds(x, y, width, height);
	}

	public void setBounds(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		updateEdges();
	}

	public void setFrom(ScaledRect other) {
		x = other.x;
		y = other.y;
		width = other.width;
		height = other.height;
		scaleX = other.scaleX;
		scaleY = other.scaleY;
		updateEdges();
	}

	public ScaledRect copy() {
		ScaledRect rect = new ScaledRect();
		rect.setFrom(this);
		return rect;
	}

	// Back to an empty rectangle at 0,0 with no scale.
	public void reset() {
		scaleX = 1;
		scaleY = 1;
		setBounds(0, 0, 0, 0);
	}

	// Moves the rectangle so that its scaled left edge is at x; the size stays.
	public void setX(float x) {
		this.x = x - (width - getScaledWidth()) / 2;
		updateEdges();
	}

	// Moves the rectangle so that its scaled top edge is at y; the size stays.
	public void setY(float y) {
		this.y = y - (height - getScaledHeight()) / 2;
		updateEdges();
	}

	// Sets the scaled width, keeping the scaled left edge where it is.
	public void setWidth(float width) {
		float scaledLeft = left;
		this.width = width / scaleX;
		setX(scaledLeft);
	}

	// Sets the scaled height, keeping the scaled top edge where it is.
	public void setHeight(float height) {
		float scaledTop = top;
		this.height = height / scaleY;
		setY(scaledTop);
	}

	public void setScaleValues(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		updateEdges();
	}

	public void setScaleX(float scaleX) {
		setScaleValues(scaleX, scaleY);
	}

	public void setScaleY(float scaleY) {
		setScaleValues(scaleX, scaleY);
	}

	// Multiplies the present scale.
	public void scale(float scaleX, float scaleY) {
		setScaleValues(this.scaleX * scaleX, this.scaleY * scaleY);
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getLeft() {
		return left;
	}

	// The getters name the edges the other way round from the fields: getTop() is the larger y,
	// getBottom() the smaller one (the corner a map's grid and render offset start from).
	public float getTop() {
		return bottom;
	}

	public float getRight() {
		return right;
	}

	public float getBottom() {
		return top;
	}

	public float getScaledX() {
		return left;
	}

	public float getScaledY() {
		return top;
	}

	public float getScaledWidth() {
		return width * scaleX;
	}

	public float getScaledHeight() {
		return height * scaleY;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getCenterX() {
		return x + width / 2;
	}

	public float getCenterY() {
		return y + height / 2;
	}

	private void updateEdges() {
		left = getCenterX() - getScaledWidth() / 2;
		right = left + getScaledWidth();
		top = getCenterY() - getScaledHeight() / 2;
		bottom = top + getScaledHeight();
	}

	// Debug outline of the scaled rectangle with its label at the top left corner.
	public void drawLabeled(PolygonSpriteBatch batch, String label, Vector32 offset, int red, int green, int blue, int alpha, float lineWidth) {
		float l = left - offset.x, t = top - offset.y, r = right - offset.x, b = bottom - offset.y;
		int w = Math.max(1, (int) lineWidth);
		Bitmap2.drawLine(batch, l, t, r, t, w, red, green, blue, alpha);
		Bitmap2.drawLine(batch, r, t, r, b, w, red, green, blue, alpha);
		Bitmap2.drawLine(batch, r, b, l, b, w, red, green, blue, alpha);
		Bitmap2.drawLine(batch, l, b, l, t, w, red, green, blue, alpha);
		Bitmap2.drawTextTinted(batch, label, l, t, red, green, blue, alpha);
	}

	// Release hook; a rectangle holds nothing to free. Re-entrancy guarded like Vector22.update.
	public void refresh() {
		if (busy) {
			return;
		}
		busy = true;
		busy = false;
	}

	@Override
	public String toString() {
		return left + ", " + top + ", " + right + ", " + bottom;
	}
}
