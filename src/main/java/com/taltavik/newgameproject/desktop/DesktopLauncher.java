package com.taltavik.newgameproject.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.taltavik.platform.GameApplication;

/** The desktop start: the game in an 800x480 window, the size its screens are laid out for. */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("NewGameProject");
        config.setWindowedMode(800, 480);
        new Lwjgl3Application(new GameApplication(new DesktopPlatform()), config);
    }
}
