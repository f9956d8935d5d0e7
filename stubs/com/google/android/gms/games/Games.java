// Stand-in for Play Games (not served as a jar): nobody is signed in, so every load answers
// SIGN_IN_REQUIRED with no data.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;

public final class Games {
    public static final Stats Stats = new Stats() {
        @Override
        public PendingResult<LoadPlayerStatsResult> loadPlayerStats(GoogleApiClient apiClient, boolean forceReload) {
            return new PendingResult<LoadPlayerStatsResult>() {
                @Override
                public void setResultCallback(ResultCallback<? super LoadPlayerStatsResult> callback) {
                    // The callback runs at once inside setResultCallback, and apiClient and
                    // forceReload are ignored; Play services instead posts the callback to the
                    // client's looper.
                    callback.onResult(new LoadPlayerStatsResult() {
                        @Override
                        public Status getStatus() {
                            return new Status(Status.SIGN_IN_REQUIRED);
                        }

                        @Override
                        public PlayerStats getPlayerStats() {
                            return null;
                        }
                    });
                }
            };
        }
    };
}
