package com.taltavik.newgameproject.levelselect;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

/**
 * Help shown over a screen, and the boss rush mode that store item 24 unlocks. The store shows
 * current over its pages and the level-cleared screen shows currentPopup; while one is open it
 * takes the touches, until a touch closes it.
 */
public class HelpState {
    public static HelpState current;
    public static HelpState currentPopup;
    /**
     * The animation a help overlay plays; the camera never tracks its skeleton.
     */
    public static SpineAnimator helpAnimation;
    /**
     * True while a help overlay is open.
     */
    public static boolean isShown;
    /**
     * Set when the key-layout help at start has been seen.
     */
    public static boolean showHelp;
    /**
     * Set by close(); the boss rush results screen then starts the run again.
     */
    public static boolean exitRequested;
    /**
     * How long a help message stays, in ms (Constants.resetDefaults).
     */
    public static int defaultDuration = 1500;
    /**
     * Fruits that store item 24, the boss rush unlock, costs.
     */
    public static int price = 5000;

    private boolean closed;

    /**
     * Store item 24 was bought: the main menu's boss rush button now starts a run.
     */
    public static void applyPurchase() {
        PlatformService.showAlert("Boss Rush", "Boss Rush Unlocked");
    }

    /**
     * Store item 24 was taken back: boss rush is locked again and no run carries on.
     */
    public static void reset() {
        exitRequested = false;
        LevelInfo.sequence = null;
    }

    /**
     * Leaves the boss rush results; their next update starts the run again.
     */
    public static void close() {
        exitRequested = true;
    }

    public boolean isFinished() {
        return closed;
    }

    public boolean isClosed() {
        return closed;
    }

    public void render(PolygonSpriteBatch batch, Vector32 offset) {
        draw(batch, offset);
    }

    public void draw(PolygonSpriteBatch batch, Vector32 offset) {
        if (!closed && helpAnimation != null) {
            SpineAnimator.draw(batch, helpAnimation.skeleton, offset);
        }
    }

    /**
     * Any touch closes the help.
     */
    public void onTouch(int x, int y) {
        closed = true;
        isShown = false;
    }
}
