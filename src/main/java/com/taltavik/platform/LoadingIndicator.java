package com.taltavik.platform;

/**
 * Marks that a blocking load is running: LoadingScreen shows it before the level loads and hides
 * it once the level is built.
 */
public class LoadingIndicator {
    public static boolean visible;

    public static void show() {
        visible = true;
    }

    public static void hide() {
        visible = false;
    }
}
