package com.taltavik.newgameproject;

/**
 * How far the loading bar had come, kept between loading screens. The bar goes on from here and
 * sets it back to 0 once the level starts.
 */
public class LoadingProgress {
    private static float progress;

    public static float get() {
        return progress;
    }

    public static void set(float value) {
        progress = value;
    }
}
