/*
 * Draws a boss health bar from a background, a fill and a frame bitmap, with the fill's height
 * easing toward a value set through setScale. update must run between setScale and draw for a
 * change to show; dispose releases every resource and nulls it, so nothing else may be called
 * afterward.
 */
package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.Bitmap2;

public class BossHealthBar {

    private Bitmap2 background;
    private Bitmap2 fill;
    private Bitmap2 frame;

    private float scale;

    Vector32 framePosition;
    Vector32 fillPosition;

    private float healthValue;
    private float displayedHealth;

    ScaledRect bounds;

    public BossHealthBar() {
        background = new Bitmap2("Images/GUI/bossHealth/bossBgFill");
        fill = new Bitmap2("Images/GUI/bossHealth/bossFill");
        frame = new Bitmap2("Images/GUI/bossHealth/bossFrame");

        scale = 1;
        framePosition = new Vector32(710, 50);
        healthValue = 240;
        fillPosition = new Vector32(710, 355);

        bounds = new ScaledRect(0, 0, fill.getWidth(), fill.getHeight());
    }

    boolean disposed = false;

    public void dispose() {
        if (!disposed) {
            // Blocks re-entry while disposal runs; the null checks let a repeat call skip what is
            // already released.
            disposed = true;
            // 'scale' is a primitive float
            // 'healthValue' is a primitive float
            // 'displayedHealth' is a primitive float
            if (background != null) {
                background.dispose();
            }
            background = null;
            if (fill != null) {
                fill.dispose();
            }
            fill = null;
            if (frame != null) {
                frame.dispose();
            }
            frame = null;
            if (framePosition != null)
                framePosition.refresh();
            framePosition = null;
            if (fillPosition != null)
                fillPosition.refresh();
            fillPosition = null;
            if (bounds != null)
                bounds.refresh();
            bounds = null;
            disposed = false;
        }

    }

    public void update() {
        // Target height in pixels: scale 0.5 gives 120, scale 0.04 gives 9.6, which is raised to
        // the 12 minimum, and any scale under 0.01 forces 0 so an empty bar vanishes.
        float t = healthValue * scale;
        t = t < 12 ? 12 : t;
        t = scale < 0.01 ? 0 : t;

        // Dividing by the fill height turns the pixel target into a vertical scale factor; the 0.1
        // easing spreads a change over many frames.
        displayedHealth = MathUtils.lerp(displayedHealth, t / fill.getHeight(), 0.1f);
    }

    public void draw(PolygonSpriteBatch polyBatcher) {
        Bitmap2.drawBitmap(polyBatcher, background, framePosition.x, framePosition.y);
        // Drawn between background and frame so the frame overlaps it; only the vertical scale
        // uses displayedHealth.
        Bitmap2.drawBitmapScaled(polyBatcher, fill, (int) fillPosition.x, (int) fillPosition.y, fill.getWidth() / 2, 1, 0, 1, displayedHealth);
        Bitmap2.drawBitmap(polyBatcher, frame, framePosition.x, framePosition.y);
    }

    public void setScale(float s) {
        scale = s;
    }
}
