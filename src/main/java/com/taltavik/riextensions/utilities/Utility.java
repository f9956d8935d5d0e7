package com.taltavik.riextensions.utilities;

import com.taltavik.riextensions.GameContext;

public class Utility {
    /** The version the Android start puts into the settings; other starts show 1.0. */
    public static String getVersionName() {
        Object name = GameContext.settings.get("version_name");
        return name != null ? name.toString() : "1.0";
    }
}
