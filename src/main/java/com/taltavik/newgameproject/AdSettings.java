package com.taltavik.newgameproject;

/**
 * Whether the loading screen hides its tips (the tip line and the watch-ads reminder).
 */
public class AdSettings {
    public static boolean tipsHidden;
}
