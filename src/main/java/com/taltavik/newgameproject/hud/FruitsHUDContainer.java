/*
 * Shows a fruit counter as an icon plus "x N" text in a single HUD container reached through
 * static methods. create builds the instance, and the constructor stores it and the shared icon in
 * static fields, so create must run before getX, getY or showIfHidden. setCount stores the number
 * and picks an animation from the current state. The base class drives that animation and calls
 * updateContent and drawContent each frame.
 */
package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.Bitmap2;

public class FruitsHUDContainer extends HUDContainer {

    private static FruitsHUDContainer instance = null;

    /**
     * Drops the static references without disposing them, unlike disposeInstance.
     */
    public static void clearInstance() {
        instance = null;
        icon = null;
    }

    public static void disposeInstance() {
        if (instance != null) {
            instance.dispose();
        }

        instance = null;
        if (icon != null) {
            icon.dispose();
        }
        icon = null;
    }

    private static Bitmap2 icon;

    private float iconOffsetX;
    private float iconOffsetY;

    private float textOffsetX;
    private float textOffsetY;
    private int count;

    public FruitsHUDContainer() {
        super("HUDContainerFruits", 0);
        this.image = GameAssets.hudContainerBg;
        this.width = GameAssets.hudPanel.getWidth() * 0.96f;
        this.instance = this;

        this.icon = GameAssets.hudIcon;

        iconOffsetX = 12;
        iconOffsetY = 2;

        textOffsetX = 40;
        textOffsetY = 5;
    }

    boolean disposing = false;

    @Override
    public void dispose() {
        if (!disposing) {
            disposing = true;
            super.dispose();
            disposing = false;
        }

    }

    @Override
    public void updateContent() {
        // Reset every frame, so the base update's 180-frame timer never fires here and the
        // container stays up until hide is called.
        shownFrames = 0;
    }

    /**
     * Hidden or retracting starts a pop-in, shown or shaking restarts a shake, and while popping
     * only the count changes; a null instance makes the call do nothing.
     */
    public static void setCount(int count) {
        if (instance != null) {
            instance.count = count;
            if (instance.isHidden() || instance.isRetracting()) {
                instance.show();
            } else if (instance.isShown() || instance.isShaking()) {

                instance.shake();
            }

            instance.shownFrames = 0;
        }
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
        String text = "x " + count;

        // During pop and retract both icon and text rotate by the container angle around pivots
        // left of them, so they swing with the background.
        if (isPopping() || isRetracting()) {
            Bitmap2.drawBitmapScaled(polyBatcher, icon,
                    posX + iconOffsetX, posY + iconOffsetY, -20f,
                    icon.getHeight() * 0.5f, angle, 1, 1);
            GameAssets.hudFont.drawRotated(
                    text, polyBatcher, (int) (posX + textOffsetX), (int) (posY + textOffsetY),
                    255, 255, 255, 255,
                    0.7f, -textOffsetX, GameAssets.hudFont.lineHeight * 0.5f, angle);

        } else if (isShaking()) {
            // The shake moves icon and text sideways by shakeOffset without rotating them.
            Bitmap2.drawBitmap(polyBatcher, icon, posX + shakeOffset + iconOffsetX, posY + iconOffsetY);
            GameAssets.hudFont.drawRotated(
                    text, polyBatcher, (int) (posX + shakeOffset + textOffsetX), (int) (posY + textOffsetY),
                    255, 255, 255, 255, 0.7f, 0, 0, 0);
        } else {
            Bitmap2.drawBitmap(polyBatcher, icon, posX + iconOffsetX, posY + iconOffsetY);
            GameAssets.hudFont.drawRotated(
                    text, polyBatcher, (int) (posX + textOffsetX), (int) (posY + textOffsetY),
                    255, 255, 255, 255,
                    0.7f, 0, 0, 0);
        }
    }

    public static void create() {
        instance = new FruitsHUDContainer();
    }

    public static float getX() {
        return instance.posX;
    }

    public static float getY() {
        return instance.posY;
    }

    /**
     * Shows only when hidden or retracting, and needs create to have run.
     */
    public static void showIfHidden() {
        if (!instance.isPopping() && !instance.isShaking() && !instance.isShown()) {
            instance.show();
        }
    }
}
