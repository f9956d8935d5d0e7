/*
 * Holds one mesh: a vertex array laid out five floats per vertex, a matching index array and a
 * material bitmap. The draw overloads pass these to Bitmap2.drawMesh together with position,
 * scale, rotation, flip, blend and opacity arguments. The X, Y and Z accessors read and write one
 * vertex in place. dispose drops both arrays and disposes the material.
 */
package com.taltavik.platform;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * Vertex data stores 5 floats per vertex:
 * 0: X position
 * 1: Y position
 * 2: Z position
 */
public class PolygonMesh {
    /**
     * verts.length / 5, rounded down: 20 floats give 4 vertices, and 22 floats also give 4.
     */
    public int vertexCount;
    private float[] vertexData;
    private short[] indexData;
    public Bitmap2 material;

    // State flag, prevents multiple set-to-null calls on the material
    boolean disposed = false;

    /**
     * The arrays are stored by reference, so the setters below write into the caller's arrays, and
     * changes the caller makes show up in later draws.
     */
    public PolygonMesh(float[] verts, short[] indices, Bitmap2 texture) {
        vertexData = verts;
        indexData = indices;
        material = texture;
        vertexCount = verts.length / 5;
    }

    /**
     * The material is disposed and then dropped, so a repeated call finds it null and does not
     * dispose it again. The accessors throw NullPointerException after this call.
     */
    public void dispose() {
        if(!disposed) {
            disposed = true;
            vertexData = null;
            indexData = null;
            if(material!=null)
            {material.dispose();}
            material = null;
            disposed = false;
        }
    }

    /**
     * Vertex n starts at n*5: for vertex 3, X is at 15, Y at 16 and Z at 17. Only the array bounds
     * are checked.
     */
    public void setX(int index, float x) {
        vertexData[index * 5] = x;
    }

    public float getX(int index) {
        return vertexData[index * 5];
    }

    public void setY(int index, float y) {
        vertexData[index * 5 + 1] = y;
    }

    public float getY(int index) {
        return vertexData[index * 5 + 1];
    }

    public void setZ(int index, float z) {
        vertexData[index * 5 + 2] = z;
    }

    public float getZ(int index) {
        return vertexData[index * 5 + 2];
    }

    public void draw(PolygonSpriteBatch batch, float x, float y, float scaleX, float scaleY, float angle, float flipAngle, int flip, int flipY, int blendMode, int opacity)
    {
        Bitmap2.drawMesh(batch, vertexData, x, y, scaleX, scaleY, angle, flipAngle, indexData, material, flip, flipY, blendMode, opacity);
    }

    /**
     * The same with a depth, which a flat mesh does not use, and the tint as 0..1 channels.
     */
    public void draw(PolygonSpriteBatch batch, float x, float y, float z, float rotation, float scaleX, float scaleY, float red, float green, float blue, float alpha)
    {
        draw(batch, x, y, rotation, scaleX, scaleY, 1, (int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255));
    }
}
