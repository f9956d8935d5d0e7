/*
 * Callbacks that report whether cloud sync setup, syncing and data commits succeeded.
 */
package com.taltavik.riextensions.cloudsync;

public interface CloudSyncListener {
    void onCloudSyncInitialized(boolean initialized);

    void onCloudSyncComplete(boolean success);

    void onDataCommitComplete(boolean success);
}
