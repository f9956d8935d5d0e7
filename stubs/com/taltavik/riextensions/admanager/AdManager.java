// Stand-in for the ad network: no ad is ever loading or ready, so no ad reward follows.
package com.taltavik.riextensions.admanager;

import com.taltavik.riextensions.utilities.Logger;

public class AdManager {
    public static void loadAd(String name) {
        Logger.log("AdManager: no ads here, " + name + " not loaded");
    }

    public static void hideAd(String name) {
    }

    public void preload() {
        Logger.log("AdManager: no ads here, nothing preloaded");
    }

    public static boolean isAdLoading(String name) {
        return false;
    }

    public static boolean isAdReady(String name) {
        return false;
    }

    public static void onAdsRemoved() {
    }

    public static void clearAds() {
    }
}
