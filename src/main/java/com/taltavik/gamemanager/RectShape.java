/*
 * Axis-aligned rectangular collider that is sized from its owner on each update. Its size is the
 * animator width and height times scale, centred on the owner's position, then shrunk by
 * owner.layer and owner.maxY2 percent. Edges are ints, with top being the smaller y. setWidth and
 * setHeight store the percentages that make the next update produce the requested size, and bounds
 * refers to this shape so that overlaps can read its edges.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.debug.Debug;

@SuppressWarnings("FieldCanBeLocal")
public class RectShape extends Shape {
	final int originX, originY;
	CollidableObject owner;
	public int left, right, top, bottom;
	float scale;
	boolean disposing5 = false;
	public RectShape(CollidableObject owner, int originX, int originY) {
		this.owner = owner;
		this.originX = originX;
		this.originY = originY;
		this.bounds = this;
		scale = 1;
	}

	public RectShape(CollidableObject owner) {
		this(owner, 0, 0);
	}

	public void inflate(int percentX, int percentY) {
		int width = right - left;
		int height = bottom - top;
		// Each side moves inward by half the percentage of the size: width 100 with percentX 20
		// moves left and right in by 10 each, leaving 80. Negative percentages grow the box, and
		// integer division truncates.
		left += (width * percentX / 2) / 100;
		right -= (width * percentX / 2) / 100;
		top += (height * percentY / 2) / 100;
		bottom -= (height * percentY / 2) / 100;
	}

	@Override
	public void update() {
		int width = (int) (owner.animator.getWidth() * scale);
		int height = (int) (owner.animator.getHeight() * scale);
		left = (int) (owner.position.x - width / 2);
		int centerX = (int) owner.position.x;
		right = width / 2 + centerX;
		top = (int) owner.position.y - height / 2;
		bottom = (int) (owner.position.y + height / 2);
		// The owner's layer and maxY2 fields act as horizontal and vertical shrink percentages, so
		// a collider smaller than the sprite is kept on every update.
		inflate(owner.layer, owner.maxY2);
	}

	@Override
	public void draw(PolygonSpriteBatch batch, Vector32 camOff) {
		if (Debug.collisionsAndPathsEnabled) {
			Bitmap2.drawPolyOutline(batch, new float[]{left, top, right, top, right, bottom, left, bottom}, (int) CamManager.lineWidth, 4, 255, 0, 0, 255, -camOff.x, -camOff.y);
		}
	}

	@Override
	public boolean containsPoint(float x, float y) {
		return x > left && x < right && y > top && y < bottom;
	}

	@Override
	public boolean overlaps(Shape shape) {
		if (shape.bounds != null) {
			RectShape rect = shape.bounds;
			// Strict comparisons mean rectangles that only share an edge do not overlap. A shape
			// with no bounds but a child collider lets the child test itself against this
			// rectangle.
			return left < rect.right && right > rect.left && top < rect.bottom && bottom > rect.top;
		} else if(shape.child != null) {
			return shape.child.overlaps(this);
		}
		return false;
	}

	@Override
	public float getWidth() {
		return right - left;
	}

	@Override
	public float getHeight() {
		return bottom - top;
	}

	public void setWidth(float width) {
		float left = (int) (owner.position.x - width / 2);
		// Inverse of inflate: the per-side shift times 200 over the uninflated width. For example,
		// left 0, width 100 and a target of 80 centred at 50 give (10-0)*200/100 = 20. It takes
		// effect on the next update.
		int rawWidth = (int) (owner.animator.getWidth() * scale);
		float rawLeft = (int) (owner.position.x - rawWidth / 2);
		owner.layer = (int) ((left - rawLeft) * 200.0F / rawWidth);
	}

	public void setHeight(float height) {
		float top = (int) (owner.position.y - height / 2);
		int rawHeight = (int) (owner.animator.getHeight() * scale);
		float rawTop = (int) owner.position.y - rawHeight / 2;
		owner.maxY2 = (int) ((top - rawTop) * 200.0F / rawHeight);
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	@Override
	public void dispose()
	{
		// disposing5 stops re-entry. owner.release() may lead back here, and super.dispose() calls
		// bounds.dispose(), which is this same object because the constructor sets bounds to this.
		if (disposing5){return;}
		disposing5=true;
		if(owner!=null)
		{owner.release();}
		owner=null;
		super.dispose();
		disposing5=false;
	}
}
