/*
 * Keeps the in-game HUD as static state: a lives counter, layered panels, a dial whose sweep and
 * colour follow the player's progress, a list of up to five slotted containers and an optional
 * overlay bar. initialize must run before update or render, since both read the assets and the
 * containers list it sets up. dispose frees those assets and nulls the list, while reset nulls
 * everything and leaves an empty list. Each update eases the dial heading toward the progress
 * fraction, restores full opacity when the heading moves, then updates and prunes containers and
 * finally the overlay. render draws the containers, then the panel stack, then the overlay.
 */
package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.SpriteQuad;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GenericList;

public class HudManager
{
    public static Bitmap2 topFrame;
    public static Bitmap2 backPanel;
    public static BossHealthBar overlay;
    public static Bitmap2 extraPanel;
    private static Bitmap2 frontPanel;
    private static Bitmap2 dialSprite;
    private static Bitmap2 needleSprite;
    private static SpriteQuad hudText;
    /**
     * Dial sweep in degrees, kept within 0 to 359.999 by update.
     */
    private static float heading;
    private static float dialX;
    private static float dialY;
    /**
     * Heading from the previous update, compared with the new one to detect movement.
     */
    private static float previousHeading;
    private static int dialRed;
    private static int dialGreen;
    private static int dialBlue;
    private static int dialAlpha;
    private static GenericList<HUDContainer> containers;
    /**
     * Drops by 16 per update while fadeAlpha is 255 and is floored at 0, so from 3000 it reaches 0
     * after 188 updates.
     */
    private static int timerMillis;
    private static int fadeAlpha;

    public static void initialize()
    {
        HudManager.topFrame      = GameAssets.hudTop;
        HudManager.backPanel     = GameAssets.hudBackPanel;
        frontPanel               = GameAssets.hudFrontPanel;
        needleSprite             = GameAssets.hudNeedle;
        dialSprite               = GameAssets.hudDial;

        containers               = new GenericList<>();
        dialX = 7;
        dialY = 5;

        // Wraps the top frame sprite, so it must be built after topFrame is assigned.
        hudText = new SpriteQuad(topFrame);

        HudManager.fadeAlpha = 255;
        HudManager.timerMillis = 3000;

        // Runs last, so the container create calls happen after the containers list exists.
        loadResources();
    }

    public static void update()
    {
        if (fadeAlpha == 255)
            timerMillis -= 16;

        timerMillis = timerMillis < 0 ? 0 : timerMillis;

        // Each movement mode has its own progress maximum, checked with swimming first. Progress
        // at half the maximum gives a target of about 180 degrees, and each update moves the
        // heading a tenth of the remaining way.
        if (Player.swimming)
        {
            heading = MathUtils.lerpAngle(heading, ((float)GameplayView.player.progress / Constants.maxProgressSwimming) * 359.9999f, 0.1f);
        }
        else if (Player.gliding)
        {
            heading = MathUtils.lerpAngle(heading, ((float)GameplayView.player.progress / Constants.maxProgressGliding) * 359.9999f, 0.1f);
        }
        else
        {
            heading = MathUtils.lerpAngle(heading, ((float)GameplayView.player.progress / Constants.maxProgress) * 359.9999f, 0.1f);
        }

        heading = heading < 0 ? 0 : heading;
        heading = heading > 359.999f ? 359.999f : heading;

        // A change of more than one degree in one update restores full opacity and restarts the
        // 3000 ms timer.
        if (Math.abs(heading - previousHeading) > 1)
        {
            fadeAlpha = 255;
            timerMillis = 3000;
        }

        updateContainers();
        // Stored after the comparison, so the next update compares against this frame's value.
        previousHeading = heading;

        if(overlay != null)
            overlay.update();
    }

    public static void render(PolygonSpriteBatch spriteBatch)
    {
        // Containers are drawn first, so the panels and dial cover them where they overlap; the
        // overlay is drawn last, on top.
        renderContainers(spriteBatch);
        renderElements(spriteBatch);
        if(overlay != null)
            overlay.draw(spriteBatch);
    }

    /**
     * Disposes each asset and container and nulls its field, so a second call finds nulls and does
     * nothing. After this, update must not run again until initialize, because updateContainers
     * reads the containers list.
     */
    public static void dispose()
    {
        if (HudManager.topFrame != null)
            HudManager.topFrame.dispose();
        HudManager.topFrame     = null;

        if (HudManager.backPanel != null)
            HudManager.backPanel.dispose();
        HudManager.backPanel    = null;

        if (frontPanel != null)
            frontPanel.dispose();
        frontPanel              = null;

        if (dialSprite != null)
            dialSprite.dispose();
        dialSprite              = null;

        if (needleSprite != null)
            needleSprite.dispose();
        needleSprite            = null;

        if (hudText != null)
            hudText.dispose();
        hudText = null;

        if (containers != null)
        {
            for (int i = 0; i < containers.size(); i++)
            {
                if (containers.get(i) != null)
                    containers.get(i).dispose();
            }
            containers.clear();
        }
        containers = null;

        if(overlay != null)
            overlay.dispose();
        overlay = null;

        if(extraPanel != null)
            extraPanel.dispose();
        extraPanel = null;
    }

    /**
     * Unlike dispose, this drops references without disposing them and leaves an empty containers
     * list, so updateContainers still runs.
     */
    public static void reset()
    {
        topFrame    = null;
        backPanel   = null;
        frontPanel  = null;
        dialSprite  = null;
        needleSprite = null;

        hudText = null;

        heading = 0;
        dialX = 0;
        dialY = 0;

        previousHeading = 0;
        dialRed = 0;
        dialGreen = 0;
        dialBlue = 0;
        dialAlpha = 0;
        containers = new GenericList<>();
        timerMillis = 0;
        fadeAlpha = 0;
        overlay = null;
        extraPanel = null;
    }

    private static void drawScoreText(PolygonSpriteBatch spriteBatch)
    {
        // Lives count at a fixed screen spot (75, 55), fading with the panels.
        GameAssets.hudFont.drawColored("x" + Player.lives, spriteBatch, 75, 55, 255, 255, 255, fadeAlpha);
    }

    public static void renderElements(PolygonSpriteBatch spriteBatch)
    {
        // Later draws cover earlier ones, so the dial sits between the back and front panels and
        // the top frame is uppermost.
        drawScoreText(spriteBatch);
        Bitmap2.drawBitmapColored(spriteBatch, HudManager.backPanel, 0, 0, 255, 255, 255, fadeAlpha);
        renderDial(spriteBatch, heading);
        Bitmap2.drawBitmapColored(spriteBatch, frontPanel, 0, 0, 255, 255, 255, fadeAlpha);
        Bitmap2.drawBitmapColored(spriteBatch, topFrame, 0, 0, 255, 255, 255, fadeAlpha);
    }

    public static void renderDial(PolygonSpriteBatch spriteBatch, float heading)
    {
        updateDialColors(heading);

        // Replaces the 255 set by updateDialColors, so the dial fades with the rest of the HUD.
        dialAlpha = fadeAlpha;
        // A failure in the wedge draw is printed and logged instead of thrown, so the remaining
        // panels still draw this frame.
        try {
            Bitmap2.drawBitmapWedge(spriteBatch, dialSprite, (int)dialX, (int)dialY, heading, 90, 1f, 1f, dialRed, dialGreen, dialBlue, dialAlpha);
        } catch (Exception e) {
            e.printStackTrace();
            Debug.logInfo("");
        }
    }

    public static void updateDialColors(float heading)
    {
        // The colour ramp splits at half a turn, with a separate set of mapRange calls for each
        // half of the dial.
        if (heading >= 180)
        {
            dialRed = (int) MathUtils.mapRange(360, 0, heading, 180, 255);
            dialGreen = (int) MathUtils.mapRange(360, 255, heading, 180, 255);
            dialBlue = (int) MathUtils.mapRange(360, 0, heading, 180, 0);
        }
        else
        {
            dialRed = (int) MathUtils.mapRange(180, 255, heading, 0, 255);
            dialGreen = (int) MathUtils.mapRange(180, 255, heading, 0, 0);
            dialBlue = (int) MathUtils.mapRange(180, 0, heading, 0, 0);
        }

        dialAlpha = 255;
    }

    public static void updateContainers()
    {
        // Each container is updated before its hidden check. A removal decrements i, so the
        // element that shifts into slot i is not skipped.
        for (int i = 0; i < containers.size(); i++)
        {
            HUDContainer container = containers.get(i);
            container.update();
            if (container.isHidden())
            {
                Debug.logInfo("Removing " + container);
                containers.removeAt(i);
                i--;
                // Unlocking lets the same container be added again later through addContainer.
                container.locked = false;
            }
        }
    }

    public static void renderContainers(PolygonSpriteBatch spriteBatch)
    {
        // Iterates from the end, so earlier list entries are drawn last and appear on top.
        for (int i = containers.size() - 1; i >= 0; i--)
            containers.get(i).draw(spriteBatch);
    }

    public static void addContainer(HUDContainer hudContainer)
    {
        // locked stops one container from being added twice while it is listed.
        if (!hudContainer.locked)
        {
            hudContainer.index = nextFreeSlot();
            // Stacks containers below the back panel by slot. Slot 2 with a 40-high image and a
            // 100-high back panel gives posY 180.
            hudContainer.posY = hudContainer.index * hudContainer.image.getHeight() + backPanel.getHeight();
            containers.add(hudContainer);
            hudContainer.locked = true;
        }
    }

    /**
     * Returns the lowest slot from 0 to 4 that no listed container holds. If all five are taken it
     * returns 5, which places the next container one row below the last.
     */
    private static int nextFreeSlot()
    {
        boolean indexFree;
        for (int i = 0; i < 5; i++)
        {
            indexFree = true;
            for (int j = 0; j < containers.size(); j++)
            {
                if (containers.get(j).index == i)
                {
                    indexFree = false;
                    break;
                }
            }

            if (indexFree)
            {
                return i;
            }
        }

        Debug.logInfo("All container positions are occupied!!!");
        return 5;
    }

    public static void loadResources()
    {
        FruitsHUDContainer.create();
        WeaponsHUDContainer.create();
        GlideHUDContainer.create();
    }
}
