/*
 * Holds a shared static x/y offset; reset zeroes both, while clear changes nothing.
 */
package com.taltavik.newgameproject;

/**
 * Global position offset.
 */
public class PositionOffset {

    public static float offsetX = 0;
    public static float offsetY = 0;

    public static void clear() {
    }

    public static void reset() {
        offsetX = 0;
        offsetY = 0;
    }
}
