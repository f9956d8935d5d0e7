// Stand-in for the analytics service: each event is logged on this machine, nothing is sent.
package com.taltavik.riextensions.analytics;

import com.taltavik.riextensions.utilities.AnalyticsParams;
import com.taltavik.riextensions.utilities.Logger;

public class Analytics {
    public static void initialize() {
    }

    public static void endSession() {
    }

    public static void logEvent(String name, AnalyticsParams params, boolean timed) {
        Logger.log("Analytics: " + name + " " + params);
    }

    public static void sendEvent(String name, AnalyticsParams params, boolean timed) {
        logEvent(name, params, timed);
    }
}
