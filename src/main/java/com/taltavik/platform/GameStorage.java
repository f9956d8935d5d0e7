/*
 * Keeps string key-value data in two libGDX preference stores, a shared one and one with a _local
 * suffix, both named from the platform's preferences name. init must run before any other call; it
 * creates both stores, empties localKeys and hands the shared store to CloudSaveManager. Reads
 * prefer the local store, then the shared store, then the default. Writes go to the local store
 * only for keys in localKeys and are flushed at once.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.riextensions.config.ExtensionConfig;

import java.util.HashSet;
import java.util.Map;

public class GameStorage {

    public static Preferences prefs;
    public static Preferences localPrefs;
    public static HashSet<String> localKeys;

    public static void init() {
        localKeys = new HashSet<String>();

        // Spaces become underscores, e.g. "My Game" gives the stores "com.taltavik.My_Game" and
        // "com.taltavik.My_Game_local".
        String bundleName = GameApplication.instance.platform.getPreferencesName().replace(" ", "_");

        prefs = Gdx.app.getPreferences("com.taltavik." + bundleName);
        localPrefs = Gdx.app.getPreferences("com.taltavik." + bundleName + "_local");

        CloudSaveManager.initialize(prefs);
    }

    public static String read(String key, String defaultVal) {
        // The shared lookup is the default of the local lookup, so a local value hides a shared
        // one.
        String value = localPrefs.getString(key, prefs.getString(key, defaultVal));
        Debug.log("STORAGE READ: key: " + key + ", value retrieved: " + value, (short) 64);
        return value;
    }

    public static void write(String key, String value) {
        // Writes are dropped without notice unless at least one flag holds, e.g. on Android after
        // the first launch, outside trial mode and with tracking off.
        if (GameMain.isFirstLaunch || !PlatformService.isAndroid() || GameMain.isTrialMode || ExtensionConfig.trackingEnabled) {
            Debug.log("STORAGE SAVE: key: " + key + ", value: " + value, (short) 64);
            try {
                if (localKeys.contains(key)) {
                    localPrefs.putString(key, value);
                    localPrefs.flush();
                } else {
                    prefs.putString(key, value);
                    prefs.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Map<String, String> readAll() {
        Map<String, String> prefAll = null;
        try {
            // Covers only the shared store, not the local keys; any failure is printed and yields
            // null.
            prefAll = (Map<String, String>) prefs.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prefAll;
    }
}
