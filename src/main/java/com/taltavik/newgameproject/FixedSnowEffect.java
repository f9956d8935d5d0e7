/*
 * Snowfall that ignores the camera. update sets offset2 to zero every frame, so the 70 particles
 * stay inside a fixed 800 by 480 area and are drawn at their stored coordinates. The particles are
 * created on the first update instead of waiting for the map to scroll. Each frame they drift one
 * unit left, fall by 3 times their scale, and are recycled at the edges. The class keeps its own
 * arrays, so these overrides never touch the base class's particles.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.PlatformService;

public class FixedSnowEffect extends SnowEffect {
    private Vector32[] particlePositions;
    private float[] particleScales;
    private boolean started2;
    boolean disposing7 = false;
    private Vector32 offset2 = new Vector32();

    @Override
    public void release() {
        // disposing7 stops a nested call from running while release is in progress. It is cleared
        // at the end, so a later call runs again. The base release runs last.
        if (disposing7)
            return;
        disposing7 = true;
        particlePositions = null;
        particleScales = null;

        if (offset2 != null) {
            offset2.refresh();
        }
        offset2 = null;
        super.release();
        disposing7 = false;

    }

    @Override
    public void update() {
       // Zeroing the offset every frame turns each offset2 term below into nothing, so the limits
       // are the literal 0 to 800 and 0 to 480.
       offset2.x = 0;
        offset2.y = 0;

        if (!started2) {

            started2 = true;
            spawnAll();

        }
        for (int i = 0; i < particlePositions.length; i++) {
            particlePositions[i].x += -1;
            particlePositions[i].y += 3 * particleScales[i];

            // Example: a particle with scale 0.5 at y 479 moves to 480.5, passes 480, and comes
            // back at y 0 with a new x and scale.
            if (particlePositions[i].y > 480 + offset2.y) {
                particlePositions[i].x = randomX();
                particlePositions[i].y = offset2.y + 0;
                particleScales[i] = randomScale();
            } else if (particlePositions[i].y < offset2.y + 0) {
                particlePositions[i].x = randomX();
                particleScales[i] = randomScale();
                // Moving above 0 sends the particle to the bottom of the map's screen rectangle.
                // This is the only place the class reads the map.
                particlePositions[i].y = GameplayView.currentMap.screenRect.getBottom() + offset2.y;
            }

            // Horizontal wrap: once a particle is fully past the left edge it reappears at x 800.
            // Once it is past 800 it reappears one particle width to the left of 0.
            if (particlePositions[i].x + GameAssets.snowParticle.getWidth() < 0 + offset2.x) {
                particlePositions[i].x = 800 + offset2.x;
            } else if (particlePositions[i].x > 800 + offset2.x) {
                particlePositions[i].x = 0 + offset2.x - GameAssets.snowParticle.getWidth();
            }

        }
    }

    @Override
    public void draw(PolygonSpriteBatch polygonSpriteBatch) {
        if (!started2)
            return;
        for (int i = 0; i < particlePositions.length; i++) {
            Bitmap2.drawBitmapScaled(polygonSpriteBatch, GameAssets.snowParticle, (int)(particlePositions[i].x - offset2.x),
                    (int)(particlePositions[i].y-offset2.y), 0.0f, 0.0f, 0.0f, particleScales[i], particleScales[i]);

        }
    }

    @Override
    public void deallocate() {
        particlePositions = null;
        particleScales = null;

    }

    // helpers

    private void spawnAll() {
        particlePositions = new Vector32[70];
        particleScales = new float[70];
        for (int i = 0; i < particlePositions.length; i++) {
            particlePositions[i] = new Vector32();
            particlePositions[i].x = randomX();
            particlePositions[i].y = randomY();
            particleScales[i] = randomScale();
        }
    }


    private float randomScale() {
        return PlatformService.randomIntRange(1, 10) / 10f;
    }

    private float randomY() {
        return  PlatformService.randomIntRange((int)(0 + offset2.y), (int)(480 + offset2.y));
    }

    private float randomX() {
        return  PlatformService.randomIntRange((int)(0 + offset2.x), (int)(800 + offset2.x));
    }

}
