/*
 * Camera-relative snowfall of 70 particles that stays inside the map's visible rectangle. update
 * copies the map's render offset into offset every frame. Particles stay in world coordinates, and
 * the screen rectangle plus offset gives the current world-space view. Particles are created only
 * once the vertical render offset is non-zero. Each one drifts one unit left and moves toward the
 * bottom by 3 times its scale. A particle that leaves the view is moved to the opposite edge. draw
 * subtracts the render offset to turn positions back into screen coordinates.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.PlatformService;

public class SnowEffect {
    private Vector32[] positions;
    private float[] scales;
    private boolean started;
    boolean disposing = false;
    private Vector32 offset = new Vector32();

    public void release() {
        // disposing only blocks a nested call while release is in progress. It is cleared at the
        // end, so a second release runs again.
        if (disposing)
            return;
        disposing = true;
        positions = null;
        scales = null;

        if (offset != null) {
            offset.refresh();
        }
        offset = null;
        disposing = false;

    }

    public void update() {
        offset.x = GameplayView.currentMap.renderOffset.x;
        offset.y = GameplayView.currentMap.renderOffset.y;

        if (!started) {
            // While the map's vertical render offset is exactly 0, nothing is created or drawn.
            // The first frame with a non-zero offset creates all particles inside the current
            // view.
            if (GameplayView.currentMap.renderOffset.y == 0) {
               return;
            } else {
               started = true;
                spawnAll();
            }
        }
        for (int i = 0; i < positions.length; i++) {
            positions[i].x += -1;
            // Scale runs from 0.1 to 1.0, so a particle moves 0.3 to 3 units toward the bottom per
            // frame.
            positions[i].y += 3 * scales[i];

            // The checks treat a larger y as lower on screen. Leaving past the bottom brings a
            // particle back at the top. Ending up above the top sends it to the bottom. Both give
            // a new x and scale.
            if (positions[i].y > GameplayView.currentMap.screenRect.getBottom() + offset.y) {
                positions[i].x = randomX();
                positions[i].y = GameplayView.currentMap.screenRect.getTop() + offset.y;
                scales[i] = randomScale();
            } else if (positions[i].y < GameplayView.currentMap.screenRect.getTop() + offset.y) {
                positions[i].x = randomX();
                scales[i] = randomScale();
                positions[i].y = GameplayView.currentMap.screenRect.getBottom()+ offset.y;
            }

            // A particle wraps to the right edge only once its full width is past the left edge.
            // Going past the right edge places it one particle width outside the left edge.
            if (positions[i].x + GameAssets.snowParticle.getWidth() < GameplayView.currentMap.screenRect.getLeft() + offset.x) {
                positions[i].x = GameplayView.currentMap.screenRect.getRight()+ offset.x ;
            } else if (positions[i].x > GameplayView.currentMap.screenRect.getRight() + offset.x) {
                positions[i].x = GameplayView.currentMap.screenRect.getLeft() + offset.x- GameAssets.snowParticle.getWidth();
            }

        }
    }

    public void draw(PolygonSpriteBatch polygonSpriteBatch) {
        if (!started)
            return;
        for (int i = 0; i < positions.length; i++) {
           
            // Positions are in world space, so the live render offset is subtracted to place them
            // on screen.
            Bitmap2.drawBitmapScaled(polygonSpriteBatch, GameAssets.snowParticle, (int)(positions[i].x - GameplayView.currentMap.renderOffset.x),
                (int)(positions[i].y - GameplayView.currentMap.renderOffset.y), 0.0f, 0.0f, 0.0f, scales[i], scales[i]);

        }
    }

    public void deallocate() {
        positions = null;
        scales = null;

    }

    // helpers

    private void spawnAll() {
        positions = new Vector32[70];
        scales = new float[70];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = new Vector32();
            positions[i].x = randomX();
            positions[i].y = randomY();
            scales[i] = randomScale();
        }
    }

    private float randomScale() {
        // The scale is a random integer from 1 up to 10, divided by ten, so it falls in tenths
        // between 0.1 and 1.0. It sets both the drawn size and the fall speed.
        return PlatformService.randomIntRange(1, 10) / 10f;
    }

    private float randomY() {
        // The range assumes the rectangle's top is numerically smaller than its bottom. It is
        // shifted by the current offset so that new particles appear inside the visible area.
        return  PlatformService.randomIntRange((int)(GameplayView.currentMap.screenRect.getTop() + offset.y), (int)(GameplayView.currentMap.screenRect.getBottom() + offset.y));
    }

    private float randomX() {
        return  PlatformService.randomIntRange((int)(GameplayView.currentMap.screenRect.getLeft() + offset.x), (int)(GameplayView.currentMap.screenRect.getRight() + offset.x));
    }

}
