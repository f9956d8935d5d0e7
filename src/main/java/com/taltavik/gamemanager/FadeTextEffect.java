package com.taltavik.gamemanager;

import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;

/**
 * A static light of the map: a polygon with one texture that MapManager keeps in staticLights and
 * draws additively over the scene, so it can only brighten what lies under it.
 */
public class FadeTextEffect extends MovingPolygon {

	public FadeTextEffect(String name, float[] position, float[] bounds, float[][][] vertices, int[][] triangles, float[][][] uvs, Bitmap2[] textures, ObjectCache<String, String> properties, float[] color) {
		super(name, position, bounds, vertices, triangles, uvs, textures, properties, color);
	}
}
