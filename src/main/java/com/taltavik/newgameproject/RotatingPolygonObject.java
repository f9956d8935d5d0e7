/*
 * Builds a polygon whose part vertices are rotated once at load time and then redrawn each frame
 * at the current scale with a camera parallax shift. The constructor rotates every part's vertices
 * by the negated "rotation" detail and stores a flattened copy in transformedVertices, five floats
 * per vertex, with only the first two slots written. Each draw rebuilds the live part vertices
 * from that stored copy, so scaling never compounds across frames.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.MovingPolygon;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;

public class RotatingPolygonObject extends MovingPolygon {
    public float[] transformedVertices;

    /**
     * Reads "rotation" from details, defaulting to 0, then rotates each vertex about the local
     * origin. Stored x is the rotated x. Stored y is 0 when the rotated y is positive and twice
     * the rotated y otherwise. For rotated ys of -3 and 2 the stored values are -6 and 0, so min
     * is -6. With rotation 0 the position then moves 3 along x and 0 along y.
     */
    public RotatingPolygonObject(String key, float[] colorScheme, float[] texturePositionCords, float[][][] textureCoords, int[][] indices, float[][][] verticesCoords, Bitmap2[] imgs, ObjectCache<String, String> details, float[] data2) {
        super(key, colorScheme, texturePositionCords, textureCoords, indices, verticesCoords, imgs, details, data2);
        rotation = Float.parseFloat(details.getOrDefault("rotation", "0"));
        int total = 0;
        for (int i = 0; i < parts.length; i++) total += parts[i].vertexCount;
        // Sized for whichever is larger, the first texture coordinate set or the total vertex
        // count, at five floats per vertex.
        transformedVertices = new float[Math.max(textureCoords[0].length, total) * 5];
        float min = 0;
        int base = 0;
        for (int i = 0; i < parts.length; i++) {
            for (int j = 0; j < parts[i].vertexCount; j++) {
                float x = parts[i].getX(j);
                float y = parts[i].getY(j);
                parts[i].setX(j, MathUtils.rotatePointX(0, 0, x, y, -rotation));
                parts[i].setY(j, MathUtils.rotatePointY(0, 0, x, y, -rotation));
                transformedVertices[(base + j) * 5] = parts[i].getX(j);
                transformedVertices[(base + j) * 5 + 1] = (parts[i].getY(j) > 0) ? 0 : (parts[i].getY(j) * 2);
                min = Math.min(min, transformedVertices[(base + j) * 5 + 1]);
            }
            // base is the running vertex offset, so each part writes to its own slice of the flat
            // array.
            base += parts[i].vertexCount;
        }
        position.y += Math.abs(min / 2) * MathUtils.sin(rotation);
        position.x += Math.abs(min / 2) * MathUtils.cos(rotation);
        baseWidth = MathUtils.distance(texturePositionCords[0], texturePositionCords[1], texturePositionCords[2], texturePositionCords[3]);
    }

    boolean updating = false;

    @Override
    public void release() {
        // Guards against re-entry: if super.release() calls release again, the nested call returns
        // at once.
        if (updating) return;
        updating = true;
        super.release();
        updating = false;
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch polyBatch, Vector32 s) {
        // Parallax is the distance from this object to the camera centre times speed. A locked
        // axis multiplies it by 0, so that axis stays fixed to world position.
        float parallaxX = CamManager.getCenterX();
        parallaxX -= position.x;
        parallaxX *= (this.lockX) ? 0 : speed;
        float parallaxY = CamManager.getCenterY();
        parallaxY -= position.y;
        parallaxY *= (this.lockY) ? 0 : speed;
        int numParts = parts.length;
        int base = 0;

        for (int i = 0; i < numParts; i++) {
            for (int j = 0; j < parts[i].vertexCount; j++) {
                // Rebuilt from the unscaled stored copy on every draw by interpolating from 0
                // toward the stored coordinate by scaleX or scaleY.
                parts[i].setX(j, MathUtils.lerp(0, transformedVertices[(base + j) * 5], scaleX));
                parts[i].setY(j, MathUtils.lerp(0, transformedVertices[(base + j) * 5 + 1], scaleY));
            }
            base += parts[i].vertexCount;
            // Scale is passed as 1, 1 because the scale is already applied to the vertices above.
            parts[i].draw(polyBatch, position.x - s.x + parallaxX, position.y - s.y + parallaxY, position.z, rotation, 1, 1, color[0], color[1], color[2], color[3]);
        }
    }

}
