package com.taltavik.riextensions.config;

public class ExtensionConfig {
    /** GameStorage keeps what the game writes on Android only while this is set. */
    public static boolean trackingEnabled = true;
}
