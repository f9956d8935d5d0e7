/*
 * Base collider whose subclasses measure, test, draw and size themselves; bounds gives overlap
 * tests a rectangle, and child gives a collider to defer to.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

//An abstract Shape class
@SuppressWarnings("unused")
public abstract class Shape {
	public RectShape bounds;
	public SpineBoundsCollider child;
	boolean disposing=false;

	public abstract boolean containsPoint(float x, float y);
	public abstract boolean overlaps(Shape shape);
	public abstract void update();
	public abstract void draw( PolygonSpriteBatch batch, Vector32 camOff);
	public abstract float getWidth();
	public abstract float getHeight();

	// Measures the shape again from its owner's current position and size.
	public void reset() {
		update();
	}

	public void dispose()
	{
		// The disposing flag stops re-entry when disposing bounds or child leads back into this
		// shape, as happens when bounds is the shape itself.
		if(disposing){return;}
		disposing=true;
		if (bounds!=null){bounds.dispose();} bounds=null;
		if (child != null) {
			child.dispose();
		}
		child=null;
		disposing=false;
	}
}
