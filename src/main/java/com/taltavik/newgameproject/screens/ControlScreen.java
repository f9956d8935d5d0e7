package com.taltavik.newgameproject.screens;

import com.taltavik.newgameproject.input.InputHandler;

/**
 * The touch-control layout edit. While it is active, touches on the on-screen buttons move them
 * instead of playing (TouchHud).
 */
public class ControlScreen {
    public static void setActive(boolean active) {
        InputHandler.inputLocked = active;
    }
}
