/*
 * Tracks a glide meter in static state and shows it as an icon with a bar in a HUD container of
 * kind 2, which the base class draws without a background image. consumeGlide, hasGlide and
 * refillGlide work on the static glideLeft even with no instance. updateContent refills the meter
 * each frame the player is not gliding and scales the bar to match. showIfNeeded and the base
 * update need an instance built by create.
 */
package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.SpriteQuad;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;

public class GlideHUDContainer extends HUDContainer {

    /**
     * Full meter; glideLeft is clamped between 0 and this value on each update.
     */
    public static int maxGlide = 2000;

    private static GlideHUDContainer instance = null;
    private static float glideLeft = 0;

    public static void disposeInstance() {
        if (instance != null) {
            instance.dispose();
        }
        instance = null;
    }

    private Bitmap2 icon;

    private float iconOffsetX;
    private float iconOffsetY;

    private float barOffsetX;
    private float barOffsetY;

    private SpriteQuad barBack;
    private SpriteQuad barBase;
    private SpriteQuad barFill;
    private float barMaxWidth;
    private float barWidth;

    GlideHUDContainer() {
        super("HUDContainerGlide", 2);
        this.image = GameAssets.hudContainerBg;
        // This is the shared GameAssets.hudIcon, which dispose() below leaves to GameAssets.
        this.icon = GameAssets.hudIcon;
        this.iconOffsetX = 10;
        this.iconOffsetY = 10;

        this.instance = this;

        this.barOffsetX = 20;
        this.barOffsetY = 10;

        barBack = new SpriteQuad(new Bitmap2("Images/GUI/HUD/glideBarBack"));
        barBase = new SpriteQuad(new Bitmap2("Images/GUI/HUD/glideBarBase"));
        barFill = new SpriteQuad(new Bitmap2("Images/GUI/HUD/glideBarFill"));

        barMaxWidth = 85;
        barWidth = 85;

    }

    boolean disposing = false;

    @Override
    public void dispose() {
        if (!disposing) {
            disposing = true;
            if (icon != null && icon != GameAssets.hudIcon) {
                icon.dispose();
            }
            icon = null;
            if (barFill != null)
                barFill.dispose();
            barFill = null;
            if (barBack != null) {
                barBack.dispose();
            }
            barBack = null;
            if (barBase != null)
                barBase.dispose();
            barBase = null;
            super.dispose();
            disposing = false;
        }

    }

    /**
     * Empties the meter and forgets the instance without disposing it.
     */
    public static void resetState() {
        glideLeft = 0;
        instance = null;
    }

    @Override
    public void updateContent() {
        if (!Player.getInstance().isGliding()) {
            // Refills 8 per update while not gliding, so going from empty to the 2000 maximum
            // takes 250 updates.
            glideLeft += 8;
        }

        glideLeft = glideLeft < 0 ? 0 : glideLeft;
        glideLeft = glideLeft > maxGlide ? maxGlide : glideLeft;

        // For example, glideLeft 1000 gives 85 * 1000 / 2000 = 42.5 pixels of fill.
        barWidth = barMaxWidth * glideLeft / maxGlide;

        // After the clamp this holds whenever the meter is not full, so the base update's
        // 180-frame auto-hide only counts once glide is full.
        if (glideLeft < maxGlide && glideLeft >= 0) {
            shownFrames = 0;
        }

        barBack.rotate(0, 10, angle);
        barBase.rotate(0, 10, angle);
        // The horizontal scale is barWidth over the fill texture's width, so the quad spans
        // barWidth pixels; scaling runs before rotating in the chain.
        barFill.scale(0, 0, barWidth / barFill.texture.getWidth(), 1).rotate(-7, 10, angle);
    }

    public void show() {
        instance.popIn();
        HudManager.addContainer(instance);
    }

    @Override
    public void hide() {
        instance.retract();
    }

    @Override
    public void drawContent(PolygonSpriteBatch polyBatcher) {
        if (isPopping() || isRetracting()) {
            Bitmap2.drawBitmapScaled(polyBatcher, this.icon,
                    posX + iconOffsetX, posY + iconOffsetY, -20f,
                    icon.getHeight() * 0.5f, angle, 1, 1);
        } else if (isShaking()) {
            Bitmap2.drawBitmap(polyBatcher, icon, posX + shakeOffset + iconOffsetX, posY + iconOffsetY);
        } else {
            Bitmap2.drawBitmap(polyBatcher, icon, posX + iconOffsetX, posY + iconOffsetY);
        }


        // Drawn back, fill, base, so the base image lies over the fill.
        Bitmap2.drawRenderGroup(polyBatcher, barBack, posX, posY);
        Bitmap2.drawRenderGroup(polyBatcher, barFill, posX + 7, posY);
        Bitmap2.drawRenderGroup(polyBatcher, barBase, posX, posY);
    }

    public static boolean consumeGlide() {
        // Each call takes 16.6666: a full 2000 meter still reports glide after 120 calls (0.008
        // left) and runs out on the 121st.
        glideLeft -= 16.6666f;
        return hasGlide();
    }

    public static boolean hasGlide() {
        return glideLeft > 0;
    }

    public static void refillGlide() {
        glideLeft = maxGlide;
    }

    public static void resetBar() {
        Debug.logInfo("Reset ");
        // Creates the instance if needed, then disposes the old fill quad and loads a fresh one.
        if (instance == null) create();
        if (instance.barFill != null) instance.barFill.dispose();
        instance.barFill = new SpriteQuad(new Bitmap2("Images/GUI/HUD/glideBarFill"));
    }

    public static void showIfNeeded() {
        // Shows unless the container is locked and not retracting; locked starts false in the base
        // constructor.
        if (!instance.locked || instance.isRetracting()) {
            instance.show();
        }
    }

    public static void create() {
        instance = new GlideHUDContainer();
    }
}
