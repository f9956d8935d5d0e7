// Stand-in for the cloud save service: there is no cloud, so it holds no data and never calls its
// listener back.
package com.taltavik.riextensions.cloudsync;

import java.util.Map;

public class RiTracker {
    static CloudSyncListener listener;

    public static void setCloudSyncListener(CloudSyncListener cloudSyncListener) {
        listener = cloudSyncListener;
    }

    public static Map<String, String> getCloudData() {
        return null;
    }

    public static void commitData() {
    }
}
