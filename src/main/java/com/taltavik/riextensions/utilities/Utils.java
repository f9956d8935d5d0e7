/*
 * Wraps common Android calls around the activity held in GameContext.currentActivity: reading
 * preferences, showing toasts and opening a URL, plus logging and sleep helpers. Each activity
 * helper casts that field to Activity, so it must hold one before any of them is called.
 */
package com.taltavik.riextensions.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.taltavik.riextensions.GameContext;

/**
 * Android helpers over GameContext.currentActivity.
 */
public class Utils {
    /** Reads a string that the activity has stored under the given key. */
    public static String getString(String key, String defaultValue) {
        // getPreferences opens the activity's own private preferences file, so values stored by
        // another activity are not seen here.
        return ((Activity) GameContext.currentActivity).getPreferences(Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void showToast(final String message, final int duration) {
        final Activity activity = (Activity) GameContext.currentActivity;
        // Toasts must be made on the UI thread, so this helper may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, duration).show();
            }
        });
    }

    public static void openUrl(String url) {
        ((Activity) GameContext.currentActivity).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void logException(String where, Throwable e) {
        Logger.log(where + ": " + e);
    }

    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so callers further up can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
