package com.taltavik.gamemanager;

/**
 * Key cursor of the trial edition. While GameMain.isTrialMode is set, GameManager hands every key
 * here instead of to the canvas: the direction keys move offset, and keys 23, 150 and 154 tap at
 * it. Each press moves the cursor one step, inside the 800x480 screen.
 */
public class KeyFlags {
    public static Vector32 offset = new Vector32(400, 240);
    static final int step = 20;

    public static void onKeyDown(int key) {
        switch (key) {
            case 114:
                offset.y = Math.max(0, offset.y - step);
                break;
            case 115:
                offset.y = Math.min(480, offset.y + step);
                break;
            case 116:
                offset.x = Math.max(0, offset.x - step);
                break;
            case 117:
                offset.x = Math.min(800, offset.x + step);
                break;
        }
    }

    /**
     * The cursor moves on presses only, so a release leaves it where it is.
     */
    public static void onKeyUp(int key) {
    }
}
