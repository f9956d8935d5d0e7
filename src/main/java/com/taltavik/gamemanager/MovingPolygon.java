package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PolygonMesh;

/**
 * A textured polygon of the map, in one or more parts, each a mesh with its own texture. position
 * holds x, y and depth; the depth gives the parallax speed as for the other decorations (z = -250
 * moves a quarter of the way with the camera). offset holds the left, bottom, right and top edges
 * relative to position.
 */
public class MovingPolygon extends GameObject {
	boolean releasing = false;
	public PolygonMesh[] parts;
	public float[] color;
	public float[] offset;
	public float speed;
	public boolean lockX;
	public boolean lockY;
	public float baseWidth;

	public MovingPolygon() {
	}

	/**
	 * vertices[part][vertex] holds x, y, z and uvs[part][vertex] u, v (0 to 1 over the texture);
	 * triangles[part] indexes that part's vertices.
	 */
	public MovingPolygon(String name, float[] position, float[] bounds, float[][][] vertices, int[][] triangles, float[][][] uvs, Bitmap2[] textures, ObjectCache<String, String> properties, float[] color) {
		this.name = name;
		this.position = new Vector32(position[0], position[1], position.length > 2 ? position[2] : 0);
		this.origin = new Vector32();
		this.offset = bounds;
		this.properties = properties;
		this.color = color;
		speed = -this.position.z / 1000f;
		minX = this.position.x + bounds[0];
		minY = this.position.y + bounds[1];
		maxX = this.position.x + bounds[2];
		maxY = this.position.y + bounds[3];
		parts = new PolygonMesh[vertices.length];
		for (int i = 0; i < parts.length; i++) {
			float[] data = new float[vertices[i].length * 5];
			for (int j = 0; j < vertices[i].length; j++) {
				data[j * 5] = vertices[i][j][0];
				data[j * 5 + 1] = vertices[i][j][1];
				data[j * 5 + 2] = vertices[i][j].length > 2 ? vertices[i][j][2] : 0;
				data[j * 5 + 3] = uvs[i][j][0];
				data[j * 5 + 4] = uvs[i][j][1];
			}
			short[] indices = new short[triangles[i].length];
			for (int j = 0; j < indices.length; j++) {
				indices[j] = (short) triangles[i][j];
			}
			parts[i] = new PolygonMesh(data, indices, textures[i]);
		}
	}

	// Draws every part at position less the camera offset, shifted by the depth parallax unless
	// that axis is locked.
	@Override
	public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 offset) {
		float parallaxX = lockX ? 0 : (CamManager.getCenterX() - position.x) * speed;
		float parallaxY = lockY ? 0 : (CamManager.getCenterY() - position.y) * speed;
		for (int i = 0; i < parts.length; i++) {
			parts[i].draw(spriteBatch, position.x - offset.x + parallaxX, position.y - offset.y + parallaxY, rotation, scaleX, scaleY, alpha,
					(int) (color[0] * 255), (int) (color[1] * 255), (int) (color[2] * 255), (int) (color[3] * 255));
		}
	}

	@Override
	public void release() {
		if (releasing) return;
		releasing = true;
		if (parts != null) {
			for (int i = 0; i < parts.length; i++) {
				parts[i].dispose();
			}
		}
		parts = null;
		color = null;
		offset = null;
		super.release();
		releasing = false;
	}
}
