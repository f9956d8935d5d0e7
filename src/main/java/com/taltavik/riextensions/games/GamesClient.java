package com.taltavik.riextensions.games;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The Play Games connection. Nothing signs in, so there is no client.
 */
public class GamesClient {
    public interface StatsCallback {
        void onStatsLoaded(PlayerStatsData stats);
    }

    private static GoogleApiClient apiClient;

    public static GoogleApiClient getApiClient() {
        return apiClient;
    }
}
