// Stand-in for Play Games' achievement and leaderboard screens: nobody is signed in, so neither
// opens.
package com.taltavik.riextensions.gameservices;

import com.taltavik.riextensions.utilities.Logger;

public class GameServices {
    public static void showAchievements() {
        Logger.log("GameServices: not signed in");
    }

    public static void showLeaderboards() {
        Logger.log("GameServices: not signed in");
    }
}
