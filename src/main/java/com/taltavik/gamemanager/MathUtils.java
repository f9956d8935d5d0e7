package com.taltavik.gamemanager;

import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.ObjectCache;

import java.util.Arrays;

/**
 * The game's static maths and the parsing of map values. Angles are in degrees throughout, and y
 * grows downwards as on the screen. Map values are written as "x,y,z", point lists as
 * "(x,y,z),(x,y,z)", several lists as "[(..),(..)],[(..)]" and attributes as "k=v;k=v".
 */
public class MathUtils {

	// --- interpolation

	public static float lerp(float from, float to, float progress) {
		return from + (to - from) * progress;
	}

	// Moves value a fraction rate of the way to zero, e.g. 10 with 0.1 gives 9.
	public static float lerpToZero(float value, float rate) {
		return value - value * rate;
	}

	// Moves value one divisor-th of the way to target, e.g. 0 to 100 by 10 gives 10.
	public static float smoothTo(float value, float target, int divisor) {
		return value + (target - value) / divisor;
	}

	// Like lerp, but along the shorter way round: from 350 to 10 by 0.5 gives 360.
	public static float lerpAngle(float from, float to, float progress) {
		float difference = ((to - from) % 360 + 540) % 360 - 180;
		return from + difference * progress;
	}

	// --- trigonometry, in degrees

	public static float sin(float degrees) {
		return (float) Math.sin(Math.toRadians(degrees));
	}

	public static float cos(float degrees) {
		return (float) Math.cos(Math.toRadians(degrees));
	}

	public static float tan(float degrees) {
		return (float) Math.tan(Math.toRadians(degrees));
	}

	// The angle whose tangent is value, e.g. a slope of 1 gives 45.
	public static float slopeAngle(float value) {
		return (float) Math.toDegrees(Math.atan(value));
	}

	public static float atan2Degrees(float y, float x) {
		return (float) Math.toDegrees(Math.atan2(y, x));
	}

	// The direction of the vector (x, y): (0, 1) gives 90, pointing down the screen.
	public static float angle(float x, float y) {
		return atan2Degrees(y, x);
	}

	// The direction from one point to another.
	public static float angleBetween(Vector32 from, Vector32 to) {
		return angleBetween(from.x, from.y, to.x, to.y);
	}

	public static float angleBetween(float fromX, float fromY, float toX, float toY) {
		return atan2Degrees(toY - fromY, toX - fromX);
	}

	// Into [0, 360): -90 gives 270 and 450 gives 90.
	public static float normalizeAngle(float degrees) {
		return ((degrees % 360) + 360) % 360;
	}

	public static float toRadians(float degrees) {
		return (float) Math.toRadians(degrees);
	}

	// -1, 0 or 1 after the sign of value.
	public static int sign(float value) {
		return (int) Math.signum(value);
	}

	// --- vectors

	// The unit vector from one point towards another; (0, 0) when they coincide.
	public static Vector32 direction(Vector32 from, Vector32 to) {
		return direction(from.x, from.y, to.x, to.y);
	}

	public static Vector32 direction(float fromX, float fromY, float toX, float toY) {
		float length = distance(fromX, fromY, toX, toY);
		if (length == 0) return new Vector32();
		return new Vector32((toX - fromX) / length, (toY - fromY) / length);
	}

	// The unit vector from start towards end: Path scales it by a segment's speed to step along it.
	public static Vector32 subtract(Vector32 start, Vector32 end) {
		return direction(start, end);
	}

	public static float distance(Vector32 a, Vector32 b) {
		return distance(a.x, a.y, b.x, b.y);
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt(distanceSquared(x1, y1, x2, y2));
	}

	public static float distanceSquared(Vector32 a, Vector32 b) {
		return distanceSquared(a.x, a.y, b.x, b.y);
	}

	public static float distanceSquared(float x1, float y1, float x2, float y2) {
		return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
	}

	public static float hypot(float x, float y) {
		return (float) Math.hypot(x, y);
	}

	public static float midpoint(float a, float b) {
		return (a + b) / 2;
	}

	// The middle of the segment from segment[0] to segment[1].
	public static Vector32 midpoint(Vector32[] segment) {
		return new Vector32(midpoint(segment[0].x, segment[1].x), midpoint(segment[0].y, segment[1].y));
	}

	// --- rotation and scale about a centre

	// x of the point (x, y) turned by degrees about (centerX, centerY).
	public static float rotatePointX(float centerX, float centerY, float x, float y, float degrees) {
		return scaleAroundX(centerX, centerY, x, y, degrees, 1, 1);
	}

	public static float rotatePointY(float centerX, float centerY, float x, float y, float degrees) {
		return scaleAroundY(centerX, centerY, x, y, degrees, 1, 1);
	}

	// x of the point (x, y) scaled by scaleX, scaleY away from (centerX, centerY) and turned by
	// degrees about it.
	public static float scaleAroundX(float centerX, float centerY, float x, float y, float degrees, float scaleX, float scaleY) {
		float dx = (x - centerX) * scaleX, dy = (y - centerY) * scaleY;
		return centerX + dx * cos(degrees) - dy * sin(degrees);
	}

	public static float scaleAroundY(float centerX, float centerY, float x, float y, float degrees, float scaleX, float scaleY) {
		float dx = (x - centerX) * scaleX, dy = (y - centerY) * scaleY;
		return centerY + dx * sin(degrees) + dy * cos(degrees);
	}

	// Writes the source points turned by degrees about 0,0 into target; missing targets are made.
	public static void rotateVertices(Vector32[] source, float degrees, Vector32[] target) {
		for (int i = 0; i < source.length; i++) {
			if (target[i] == null) target[i] = new Vector32();
			float x = rotatePointX(0, 0, source[i].x, source[i].y, degrees);
			target[i].y = rotatePointY(0, 0, source[i].x, source[i].y, degrees);
			target[i].x = x;
		}
	}

	// --- polygons and segments

	public static boolean segmentsIntersect(Vector32 a1, Vector32 a2, Vector32 b1, Vector32 b2) {
		return segmentsIntersect(a1.x, a1.y, a2.x, a2.y, b1.x, b1.y, b2.x, b2.y);
	}

	// True when the segments (x1,y1)-(x2,y2) and (x3,y3)-(x4,y4) cross or touch.
	public static boolean segmentsIntersect(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		float d1 = cross(x3, y3, x4, y4, x1, y1), d2 = cross(x3, y3, x4, y4, x2, y2);
		float d3 = cross(x1, y1, x2, y2, x3, y3), d4 = cross(x1, y1, x2, y2, x4, y4);
		if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) return true;
		return (d1 == 0 && onSegment(x3, y3, x4, y4, x1, y1)) || (d2 == 0 && onSegment(x3, y3, x4, y4, x2, y2))
				|| (d3 == 0 && onSegment(x1, y1, x2, y2, x3, y3)) || (d4 == 0 && onSegment(x1, y1, x2, y2, x4, y4));
	}

	private static float cross(float ax, float ay, float bx, float by, float px, float py) {
		return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
	}

	private static boolean onSegment(float ax, float ay, float bx, float by, float px, float py) {
		return Math.min(ax, bx) <= px && px <= Math.max(ax, bx) && Math.min(ay, by) <= py && py <= Math.max(ay, by);
	}

	// Even-odd test of (x, y) against the polygon whose vertices are offset by (offsetX, offsetY).
	public static boolean isPointInPolygon(float x, float y, Vector32[] vertices, float offsetX, float offsetY) {
		boolean inside = false;
		for (int i = 0, j = vertices.length - 1; i < vertices.length; j = i++) {
			float xi = vertices[i].x + offsetX, yi = vertices[i].y + offsetY;
			float xj = vertices[j].x + offsetX, yj = vertices[j].y + offsetY;
			if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) inside = !inside;
		}
		return inside;
	}

	// Even-odd test against the polygon of points[i][0], points[i][1]; with includeEdges a point
	// on an edge counts as inside.
	public static boolean isInsidePolygon(float x, float y, float[][] points, boolean includeEdges) {
		boolean inside = false;
		for (int i = 0, j = points.length - 1; i < points.length; j = i++) {
			float xi = points[i][0], yi = points[i][1], xj = points[j][0], yj = points[j][1];
			if (includeEdges && cross(xj, yj, xi, yi, x, y) == 0 && onSegment(xj, yj, xi, yi, x, y)) return true;
			if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) inside = !inside;
		}
		return inside;
	}

	/**
	 * False when two edges of the collider's outline cross. Each edge is tested against the next
	 * window edges after it; edges that share a vertex are not tested.
	 */
	public static boolean isSimplePolygon(TerrainCollider collider, int window) {
		Vector32[] v = collider.vertices;
		int n = v.length;
		for (int i = 0; i < n; i++) {
			for (int k = 2; k <= window && k < n - 1; k++) {
				int j = (i + k) % n;
				if ((j + 1) % n == i) continue;
				if (segmentsIntersect(v[i], v[(i + 1) % n], v[j], v[(j + 1) % n])) return false;
			}
		}
		return true;
	}

	// The points in the order the edges (pairs of point indices) join them.
	public static float[][] buildPolygon(float[][] points, float[][] edges) {
		return (float[][]) buildVertexData(points, edges).get("verts");
	}

	/**
	 * Walks the edges (pairs of point indices) from an end of the chain, or from the first edge of a
	 * closed loop. "verts" holds copies of the points in walking order and "indices" their indices.
	 */
	public static ObjectCache<Object, Object> buildVertexData(float[][] points, float[][] edges) {
		int[] degree = new int[points.length];
		for (float[] edge : edges) {
			degree[(int) edge[0]]++;
			degree[(int) edge[1]]++;
		}
		int current = edges.length > 0 ? (int) edges[0][0] : 0;
		for (int i = 0; i < degree.length; i++) {
			if (degree[i] == 1) {
				current = i;
				break;
			}
		}
		boolean[] used = new boolean[edges.length];
		int[] indices = new int[edges.length + 1];
		int count = 0;
		indices[count++] = current;
		for (boolean found = true; found; ) {
			found = false;
			for (int e = 0; e < edges.length; e++) {
				if (used[e]) continue;
				int a = (int) edges[e][0], b = (int) edges[e][1];
				if (a == current || b == current) {
					used[e] = true;
					current = a == current ? b : a;
					found = true;
					if (current != indices[0]) indices[count++] = current;
					break;
				}
			}
		}
		indices = Arrays.copyOf(indices, count);
		float[][] verts = new float[count][];
		for (int i = 0; i < count; i++) {
			verts[i] = points[indices[i]].clone();
		}
		ObjectCache<Object, Object> data = new ObjectCache<Object, Object>();
		data.put("verts", verts);
		data.put("indices", indices);
		return data;
	}

	// Test hook for map polygons: logs whether the outline is convex.
	public static void applyPolygon(float[][] points) {
		int n = points.length, turn = 0;
		boolean convex = true;
		for (int i = 0; i < n && convex; i++) {
			float[] a = points[i], b = points[(i + 1) % n], c = points[(i + 2) % n];
			int s = (int) Math.signum(cross(a[0], a[1], b[0], b[1], c[0], c[1]));
			if (s != 0 && turn != 0 && s != turn) convex = false;
			if (s != 0) turn = s;
		}
		Debug.logInfo("Polygon of " + n + " points is " + (convex ? "convex" : "not convex"));
	}

	// --- searching

	// The value nearest to target; Float.MAX_VALUE for an empty array.
	public static float nearestValue(float[] values, float target) {
		return values.length == 0 ? Float.MAX_VALUE : values[nearestIndex(values, target)];
	}

	// The index of the value nearest to target; 0 for an empty array.
	public static int nearestIndex(float[] values, float target) {
		int index = 0;
		for (int i = 1; i < values.length; i++) {
			if (Math.abs(values[i] - target) < Math.abs(values[index] - target)) index = i;
		}
		return index;
	}

	// The index of the path point nearest to position.
	public static int nearestIndex(float[][] path, Vector32 position) {
		int index = 0;
		for (int i = 1; i < path.length; i++) {
			if (distanceSquared(path[i][0], path[i][1], position.x, position.y) < distanceSquared(path[index][0], path[index][1], position.x, position.y)) index = i;
		}
		return index;
	}

	public static float minValue(float[] values) {
		float min = Float.MAX_VALUE;
		for (float value : values) {
			min = Math.min(min, value);
		}
		return min;
	}

	public static float clamp(float min, float max, float value) {
		return Math.max(min, Math.min(max, value));
	}

	// The value at x on the line through (x1, y1) and (x2, y2).
	public static float mapRange(int x1, int y1, float x, int x2, int y2) {
		return y1 + (x - x1) * (y2 - y1) / (x2 - x1);
	}

	public static int toInt(float value) {
		return (int) value;
	}

	public static int roundToInt(float value) {
		return Math.round(value);
	}

	// --- screen and world, through the camera rectangle that CamManager keeps

	public static float toScreenX(float worldX) {
		return (worldX - CamManager.getLeft()) * 800 / CamManager.getWidth();
	}

	public static float toScreenY(float worldY) {
		return (worldY - CamManager.getTop()) * 480 / CamManager.getHeight();
	}

	public static float screenToWorldX(float screenX) {
		return CamManager.getLeft() + screenX * CamManager.getWidth() / 800;
	}

	public static float screenToWorldY(float screenY) {
		return CamManager.getTop() + screenY * CamManager.getHeight() / 480;
	}

	// --- parsing map values

	// Splits at every occurrence of separator, taken literally, not as a pattern.
	public static String[] splitString(String text, String separator) {
		String[] parts = new String[8];
		int count = 0, start = 0, index;
		while ((index = text.indexOf(separator, start)) >= 0) {
			if (count == parts.length) parts = Arrays.copyOf(parts, count * 2);
			parts[count++] = text.substring(start, index);
			start = index + separator.length();
		}
		if (count == parts.length) parts = Arrays.copyOf(parts, count + 1);
		parts[count++] = text.substring(start);
		return Arrays.copyOf(parts, count);
	}

	// "(1.5, 2,3)" or "1.5,2,3" gives {1.5, 2, 3}; brackets and spaces are dropped.
	public static float[] parseFloats(String text) {
		return parseFloats(splitString(text.replaceAll("[\\[\\]()\\s]", ""), ","));
	}

	public static float[] parseFloats(String[] values) {
		float[] result = new float[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = Float.parseFloat(values[i].replaceAll("[\\[\\]()\\s]", ""));
		}
		return result;
	}

	// One row of floats for each "(x,y,z)" of a point list split at "),(".
	public static float[][] parseFloatRows(String[] rows) {
		float[][] result = new float[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			result[i] = parseFloats(rows[i]);
		}
		return result;
	}

	public static int[] parseInts(String[] values) {
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = Integer.parseInt(values[i].replaceAll("[\\[\\]()\\s]", ""));
		}
		return result;
	}

	/**
	 * Reads "key<separator>value" entries, split at the first separator; keys and values are
	 * trimmed, and an entry without the separator is skipped. Map lines are read as "key:value".
	 */
	public static ObjectCache<String, String> parseProperties(String[] entries, String separator) {
		ObjectCache<String, String> properties = new ObjectCache<String, String>();
		for (String entry : entries) {
			int index = entry.indexOf(separator);
			if (index < 0) continue;
			properties.put(entry.substring(0, index).trim(), entry.substring(index + separator.length()).trim());
		}
		return properties;
	}

	// --- arrays

	// A copy of array with extra empty slots at its end.
	public static <T> T[] expandArray(T[] array, int extra) {
		return Arrays.copyOf(array, array.length + extra);
	}
}
