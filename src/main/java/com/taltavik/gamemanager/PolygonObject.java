/*
 * Holds one textured image placed in the world. The constructor fixes its position, rotation,
 * scale, tint and a square bounding box. drawWithOffset draws the image centred on its position,
 * shifted by a camera offset. release drops the image and the tint before the base release runs.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;

/**
 * A decoration image of the map, centred on its position, turned by rotation and scaled. Its
 * bounds take the image's half diagonal each way, so they hold it at any rotation.
 */
public class PolygonObject extends GameObject {
	boolean releasing = false;
	public Bitmap2 texture;
	public float[] color;

	public PolygonObject(String name, Bitmap2 texture, float[] position, float rotation, float[] scale, float[] color, ObjectCache<String, String> properties) {
		this.name = name;
		this.texture = texture;
		this.position = new Vector32(position[0], position[1], position.length > 2 ? position[2] : 0);
		this.rotation = rotation;
		this.scaleX = scale[0];
		this.scaleY = scale[1];
		this.color = color;
		this.properties = properties;
		// For example, a 60 by 80 image at scale 1 gives a hypot of 100 and a radius of 50, so the
		// box is 100 wide about the centre.
		float radius = MathUtils.hypot(texture.getWidth() * scaleX, texture.getHeight() * scaleY) / 2;
		minX = this.position.x - radius;
		maxX = this.position.x + radius;
		minY = this.position.y - radius;
		maxY = this.position.y + radius;
	}

	@Override
	public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 offset) {
		float halfWidth = texture.getWidth() / 2f, halfHeight = texture.getHeight() / 2f;
		// The corner is the centre minus half the unscaled size. Rotation and scale pivot on
		// halfWidth and halfHeight, and alpha multiplies the tint's alpha before the 0 to 255
		// conversion.
		Bitmap2.drawBitmapTinted(spriteBatch, texture, (int) (position.x - offset.x - halfWidth), (int) (position.y - offset.y - halfHeight), -1, -1, -1, -1,
				(int) (color[0] * 255), (int) (color[1] * 255), (int) (color[2] * 255), (int) (color[3] * alpha * 255), halfWidth, halfHeight, rotation, scaleX, scaleY);
	}

	@Override
	public void release() {
		if (releasing) return;
		releasing = true;
		texture = null;
		color = null;
		super.release();
		releasing = false;
	}
}
