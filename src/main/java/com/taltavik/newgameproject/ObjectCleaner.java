/*
 * Static helper that frees bitmaps; releaseObject disposes the given Bitmap2 and does nothing when
 * passed null.
 */
package com.taltavik.newgameproject;

import com.taltavik.platform.Bitmap2;

public class ObjectCleaner {

    private static boolean paused = false;


    public static void pause() {
    }

    public static void resume() {
        paused = false;
    }


    public static void releaseObject(Bitmap2 object) {
        if (object != null) {
            object.dispose();
        }
    }
}
