// Stand-in for the purchase tracker: logs the event, sends nothing.
package com.taltavik.riextensions.tracker;

import com.taltavik.riextensions.utilities.Logger;

public class RiTracker {
    public static void onPurchaseFulfilled() {
        Logger.log("Tracker: purchase fulfilled");
    }
}
