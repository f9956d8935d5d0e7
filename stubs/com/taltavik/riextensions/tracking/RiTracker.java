// Stand-in for the install/level tracker: logs the event, sends nothing.
package com.taltavik.riextensions.tracking;

import com.taltavik.riextensions.utilities.Logger;

public class RiTracker {
    public static void onLevelCleared() {
        Logger.log("Tracker: level cleared");
    }
}
