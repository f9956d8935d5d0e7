/*
 * Opens the game's Facebook and Twitter pages by trying an app URI first. If anything in that
 * attempt throws, it opens the web page through Utils.openUrl instead.
 */
package com.taltavik.riextensions.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.buongiorno.wrapper.StartActivity;
import com.taltavik.riextensions.GameContext;
import com.taltavik.riextensions.utilities.Utils;
import com.spaghetti.fast.intercept.RedirectTraffic;

public class SocialLinks {
    public static void openFacebookPage() {
        Utils.showToast("Redirecting to Our Facebook Page...", 4000);

        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The app URI goes through RedirectTraffic.checkConnectionUri before parsing; an
            // exception there or while starting the activity leads to the web fallback.
            Uri uri = Uri.parse(RedirectTraffic.checkConnectionUri("fb://page/100000000000000"));
            i.setData(uri);

            StartActivity.startActivity((Activity) GameContext.currentActivity,i);
        }
        catch (Exception e)
        {
            Utils.openUrl("https://www.facebook.com/ExampleGames");
        }
    }

    /**
     * Nothing to set up; both openers work without calling this.
     */
    public static void init() {
    }

    public static void openTwitterPage() {
        // The toast is shown before the attempt, so it appears even when the web fallback is used.
        Utils.showToast("Redirecting to Our Twitter Page...", 4000);
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(RedirectTraffic.checkConnectionUri("twitter://user?screen_name=ExampleGames"));
            i.setData(uri);
            StartActivity.startActivity((Activity) GameContext.currentActivity,i);
        }
        catch (Exception e)
        {
            Utils.openUrl("https://www.twitter.com/ExampleGames");
        }
    }
}
