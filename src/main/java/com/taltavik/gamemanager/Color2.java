/*
 * Holds an RGBA colour as four short channels, each 255 unless set, with a few preset instances
 * and a readable text form.
 */
package com.taltavik.gamemanager;

public class Color2{
    public static final Color2 WHITE = new Color2(255, 255, 255, 255);
    public static final Color2 RED = new Color2(255, 0, 0, 255);
    public static final Color2 BLUE = new Color2(0, 0, 255, 255);
    public static final Color2 YELLOW = new Color2(255, 255, 0, 255);
    public static final Color2 LIGHT_GRAY = new Color2(211, 211, 211, 255);
    public static final Color2 MAROON = new Color2(128, 0, 0, 255);
    public static final Color2 GREEN = new Color2(0, 255, 0, 255);
    public static final Color2 BLACK = new Color2(0, 0, 0, 255);

    public short alpha = 255;
    public short blue = 255;
    public short green = 255;
    public short red = 255;
    boolean dirty = false;

    /**
     * Initialises the red, green, blue and alpha channels to 255.
     */
    public Color2() {
    }

    /**
     * Initialises the red, green, blue and alpha channels to the specified channel values.
     */
    public Color2(int red, int green, int blue, int alpha) {
        // Each int is narrowed by a cast with no clamping, so 300 is stored as 300 in a short, but
        // 70000 wraps to 4464.
        this.red = (short) red;
        this.green = (short) green;
        this.blue = (short) blue;
        this.alpha = (short) alpha;
    }

    @Override
    public String toString() {
        // Prints the channels in red, green, blue, alpha order, e.g. "Color (255,0,0,255)" for
        // RED.
        return "Color (" + this.red + "," + this.green + "," + this.blue + "," + this.alpha + ")";
    }
}
