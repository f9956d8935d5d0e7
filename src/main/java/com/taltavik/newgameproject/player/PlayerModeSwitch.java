package com.taltavik.newgameproject.player;

/**
 * A swap back to the normal form that must carry the health over: set when the seahorse enters a
 * cannon, read by GameplayView when the swap is done.
 */
public class PlayerModeSwitch {
    public static boolean pending;
    public static float savedHealth;
}
