// Stand-in for Play Games' statistics API (see com.google.android.gms.games.Games).
package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Stats {
    /**
     * Lacks release(); Play Games' result is also Releasable.
     */
    interface LoadPlayerStatsResult extends Result {
        PlayerStats getPlayerStats();
    }

    PendingResult<LoadPlayerStatsResult> loadPlayerStats(GoogleApiClient apiClient, boolean forceReload);
}
