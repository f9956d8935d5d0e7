// Stand-in for the analytics service (see Analytics): logs the event, sends nothing.
package com.taltavik.riextensions.analytics;

import com.taltavik.riextensions.utilities.KeyValueMap;

public class AnalyticsManager {
    public static void logEvent(String name, KeyValueMap params, boolean timed) {
        Analytics.logEvent(name, params, timed);
    }
}
