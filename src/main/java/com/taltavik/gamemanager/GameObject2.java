/*
 * A positioned scene object that the static factories make into one of four kinds: an invisible
 * hit box, a single-frame sprite, a frame animation or a text label. The factories set width and
 * height before calling setPosition, because setPosition derives the integer bounds from those
 * sizes around the centre point (x, y). draw, nextFrame and containsPoint branch on the kind, and
 * the text kind draws its label with the font held by Bitmap2, plus an outline of its bounds.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.newgameproject.ValueHolder;

public class GameObject2 implements ValueHolder {
	// 0 = box, 1 = sprite, 2 = animation, 3 = text
	private short type;
	public int width, height;
	protected int left, right, top, bottom;
	protected float x, y;
	public int frame;
	public com.taltavik.platform.Bitmap2[] frames;
	public boolean visible;
	public String label;
	public float scale;
	private float alpha;
	private float scaleX = 1f;
	private float scaleY = 1f;

	protected GameObject2(int id) {
		this.objectId = id;
		this.listener = null;
	}

	/**
	 * Keeps dispose from re-entering itself while it runs.
	 */
	boolean disposing = false;

	/**
	 * Only drops the frame array and listener references; releaseFrames is what disposes the
	 * bitmaps.
	 */
	public void dispose() {
		if (this.disposing) {
			return;
		}

		this.disposing = true;
		this.frames = null;
		this.listener = null;
		this.disposing = false;
	}

	public static com.taltavik.gamemanager.GameObject2 createText(int id, String text, int left, int top, int width, int height) {
		return com.taltavik.gamemanager.GameObject2.createText(id, text, left, top, width, height, 1);
	}

	public static com.taltavik.gamemanager.GameObject2 createText(int id, String text, int left, int top, int width, int height, float scale) {
		com.taltavik.gamemanager.GameObject2 obj = new com.taltavik.gamemanager.GameObject2(id);
		obj.scale = scale;
		// Width and height are scaled and truncated before positioning, so the bounds match the
		// scaled text box.
		obj.width = (int) (width * scale);
		obj.height = (int) (height * scale);
		obj.setPosition(left, top);
		obj.type = 3;
		obj.visible = true;
		obj.label = text;
		return obj;
	}

	public static com.taltavik.gamemanager.GameObject2 createBox(int id, float left, float top, float width, float height) {
		com.taltavik.gamemanager.GameObject2 obj = new com.taltavik.gamemanager.GameObject2(id);
		obj.width = (int) width;
		obj.height = (int) height;
		obj.setPosition(left, top);
		obj.type = 0;
		// Boxes start invisible and are never drawn, but containsPoint still hit-tests them.
		obj.visible = false;
		return obj;
	}

	public static com.taltavik.gamemanager.GameObject2 createSprite(int id, float left, float top, com.taltavik.platform.Bitmap2 frame, float width, float height) {
		com.taltavik.gamemanager.GameObject2 obj = com.taltavik.gamemanager.GameObject2.createBox(id, left, top, width, height);
		obj.frames = new com.taltavik.platform.Bitmap2[1];
		obj.frames[0] = frame;
		obj.frame = 0;
		obj.type = 1;
		obj.visible = true;
		return obj;
	}

	public static com.taltavik.gamemanager.GameObject2 createSprite(int id, float left, float top, com.taltavik.platform.Bitmap2 frame) {
		return com.taltavik.gamemanager.GameObject2.createSprite(id, left, top, frame, frame.getWidth(), frame.getHeight());
	}

	public static com.taltavik.gamemanager.GameObject2 createAnimation(int id, int left, int top, com.taltavik.platform.Bitmap2[] frames, float width, float height) {
		// Built through createSprite with a null frame and then given the whole frame array; type
		// 2 lets nextFrame cycle through it.
		com.taltavik.gamemanager.GameObject2 obj = com.taltavik.gamemanager.GameObject2.createSprite(id, left, top, null, width, height);
		obj.frames = frames;
		obj.frame = 0;
		obj.type = 2;

		return obj;
	}

	public static com.taltavik.gamemanager.GameObject2 createAnimation(int id, int left, int top, com.taltavik.platform.Bitmap2[] frames) {
		// Takes its size from the first frame, so frames must hold at least one bitmap.
		return com.taltavik.gamemanager.GameObject2.createAnimation(id, left, top, frames, frames[0].getWidth(), frames[0].getHeight());
	}

	public void update() {
	}

	public void draw(PolygonSpriteBatch g) {
		if (type != 0 && visible) {
			if (type == 3) {
				drawContent(g);
			} else {
				// Sprites and animations are centred on (x, y) by the current frame's own size,
				// not by width and height.
				com.taltavik.platform.Bitmap2.drawBitmap(g, frames[frame], (int) x - frames[frame].getWidth() / 2, (int) y - frames[frame].getHeight() / 2);
			}
		}
	}

	private void drawContent(PolygonSpriteBatch g) {
		// For text, frame acts as a highlight toggle driven by nextFrame: at 1, a green rectangle
		// fills the bounds.
		if (frame > 0) {
			com.taltavik.platform.Bitmap2.drawPixelRect(g, left, top, right - left, bottom - top, 0, 255, 0, 255);
		}

		// The label is centred on (x, y) from its measured width and the font's line height, both
		// scaled, and a red one-pixel outline of the bounds follows.
		float textWidth = (float) com.taltavik.platform.Bitmap2.font.measureWidth(label) * scale;
		float textHeight = (float) com.taltavik.platform.Bitmap2.font.getLineHeight() * scale;
		com.taltavik.platform.Bitmap2.drawTextScaled(g, label, x - textWidth / 2, y - textHeight / 2, scale);
		com.taltavik.platform.Bitmap2.drawLine(g, left, top, right, top, 1, 255, 0, 0, 255);
		com.taltavik.platform.Bitmap2.drawLine(g, right, top, right, bottom, 1, 255, 0, 0, 255);
		com.taltavik.platform.Bitmap2.drawLine(g, left, top, left, bottom, 1, 255, 0, 0, 255);
		com.taltavik.platform.Bitmap2.drawLine(g, left, bottom, right, bottom, 1, 255, 0, 0, 255);
	}

	public void nextFrame() {
		// Text flips frame between 0 and 1, animations wrap to 0 after their last frame, and boxes
		// and sprites leave frame unchanged.
		if (type == 3) {
			frame++;
			if (frame > 1) {
				frame = 0;
			}
		}

		if (type == 2) {
			frame++;
			if (frame >= frames.length) {
				frame = 0;
			}
		}
	}

	public boolean containsPoint(int x, int y) {
		boolean result = true;
		// Edges are excluded: with left 95 and right 105, only x from 96 to 104 hits. Boxes are
		// tested even when invisible; other kinds must be visible.
		if (type == 0) {
			if (x <= left || x >= right || y <= top || y >= bottom) {
				result = false;
			}
		} else {
			if (!visible || x <= left || x >= right || y <= top || y >= bottom) {
				result = false;
			}
		}

		return result;
	}

	protected int objectId;

	public int getId() {
		return objectId;
	}

	public void releaseFrames() {
		try {
			// A null array or null frame throws, and the exception is swallowed, ending the loop
			// early; frames becomes null either way.
			for (int i = 0; i < frames.length; i++) {
				frames[i].dispose();
			}
		} catch (Exception e) {

		}
		frames = null;
	}

	public void setPosition(float left, float top) {
		this.x = left;
		this.y = top;
		// The sizes use integer division: width 11 at x 100 gives left 95 and right 105, so an odd
		// size loses a pixel.
		this.left = (int) (left - width / 2);
		this.right = (int) (width / 2 + left);
		this.top = (int) (top - height / 2);
		this.bottom = (int) (height / 2 + top);
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getLeft() {
		return left;
	}

	public int getRight() {
		return right;
	}

	public int getTop() {
		return top;
	}

	public int getBottom() {
		return bottom;
	}

	@Override
	public String toString() {
		return super.toString() + " ID : " + objectId;
	}

	protected com.taltavik.platform.ObjectFilter listener;

	public void setListener(com.taltavik.platform.ObjectFilter listener) {
		this.listener = listener;
	}

	@Override
	public int getTargetX() {
		// Truncates the float centre to int.
		return (int) this.getX();
	}

	@Override
	public int getTargetY() {
		return (int) this.getY();
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void setScale(float newScale) {

	}

	@Override
	public void setVisible(boolean isVisible) {
		this.alpha = 1;
	}

	@Override
	public float getTargetWidth() {
		// The bounds width times scaleX, which only the two-argument setScale changes; bounds from
		// 95 to 105 at scaleX 2 give 20.
		return (float) (this.getRight() - this.getLeft()) * this.scaleX;
	}

	@Override
	public float getTargetHeight() {
		return (float) (this.getBottom() - this.getTop()) * this.scaleY;
	}

	public void setScale(float newScaleX, float newScaleY) {
		this.scaleX = newScaleX;
		this.scaleY = newScaleY;
	}
}
