/*
 * Draws a texture stretched over the whole camera view as a two-triangle quad. Each update passes
 * the viewport to CamManager.alignTo and rewrites the four corners to half its scaled width and
 * height around zero, and drawing places that quad at the viewport center less the camera offset,
 * so it covers the view whatever the zoom.
 */
package com.taltavik.newgameproject.decorations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.PolygonMesh;

public class QuadBackdrop extends GameObject {

    Bitmap2 texture;
    ScaledRect viewport;
    PolygonMesh quadMesh;

    public QuadBackdrop(String name, Bitmap2 texture) {
        super();
        this.name = name;
        this.texture = texture;
        viewport = new ScaledRect();
        position = new Vector32(400, 240, 0);
        // Each vertex is x, y, packed color, u, v; triangles 0-1-3 and 3-1-2 share the diagonal
        // from corner 1 to corner 3. The 800x480 positions are replaced on the first update.
        quadMesh = new PolygonMesh(
                new float[]{
                        0f,     0f,     Color.toFloatBits(1, 1, 1, 1),        0, 0,
                        0f,     480f,   Color.toFloatBits(1, 1, 1, 1),        0, 1,
                        800f,   480f,   Color.toFloatBits(1, 1, 1, 1),        1, 1,
                        800f,   0f,     Color.toFloatBits(1, 1, 1, 1),        1, 0
                }, new short[]{
                0, 1, 3,
                3, 1, 2
        }, texture);
    }
    /**
     * Flag to prevent multiple release calls
     * */
    boolean disposing = false;
    @Override
    public void release() {
        if (disposing) {
            return;
        }
        disposing = true;

        if (texture != null) {
            // The backdrop disposes the texture passed to its constructor, so callers must not use
            // it after release.
            texture.dispose();
        }
        texture = null;
        if (viewport != null) {
            viewport.refresh();
        }
        viewport = null;
        if (quadMesh != null) {
            quadMesh.dispose();
        }
        quadMesh = null;

        super.release();
        disposing = false;

    }

    @Override
    public void update() {
        CamManager.alignTo(viewport);
        float width = viewport.getScaledWidth();
        float height = viewport.getScaledHeight();
        // For a 1000x600 view the corners become (-500,-300), (-500,300), (500,300) and
        // (500,-300), each keeping its texture coordinate.
        quadMesh.setX(0, -width / 2f);
        quadMesh.setY(0, -height / 2f);
        quadMesh.setX(1, -width / 2f);
        quadMesh.setY(1, height / 2f);
        quadMesh.setX(2, width / 2f);
        quadMesh.setY(2, height / 2f);
        quadMesh.setX(3, width / 2f);
        quadMesh.setY(3, -height / 2f);
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch polyBatch, Vector32 cameraOffset) {
        quadMesh.draw(polyBatch, viewport.getCenterX() - cameraOffset.x, viewport.getCenterY() - cameraOffset.y, 0, rotation, 1f, 1f, 255, 255, 255, 255);
    }

    /**
     * These checks return true for any range, so the backdrop is never excluded by them.
     */
    @Override
    public boolean canCollideWith(ScaledRect range) {
        return true;
    }

    @Override
    public boolean isInteractable(ScaledRect box) {
        return true;
    }

    @Override
    public boolean overlaps(ScaledRect range) {
        return true;
    }
}
