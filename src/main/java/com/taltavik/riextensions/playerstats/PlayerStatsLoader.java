/*
 * Loads Play Games player statistics asynchronously through Games.Stats and turns them into a
 * PlayerStatsData. The data is stored with PlayerStatsData.setStats before it reaches the
 * callback, and the raw PlayerStats is kept in a static field.
 */
package com.taltavik.riextensions.playerstats;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;
import com.taltavik.riextensions.games.GamesClient;
import com.taltavik.riextensions.games.PlayerStatsData;
import com.taltavik.riextensions.utilities.Logger;

public class PlayerStatsLoader implements StatsLoader
{

    /**
     * Raw stats from the latest successful load that returned stats; a failed load does not clear
     * it.
     */
    public static PlayerStats lastPlayerStats = null;

    @Override
    public void loadStats(final GamesClient.StatsCallback callback)
    {
        // false lets cached stats be returned instead of forcing a refresh; onResult runs later,
        // so loadStats returns before any data arrives.
        Games.Stats.loadPlayerStats(GamesClient.getApiClient(), false).setResultCallback(new ResultCallback<Stats.LoadPlayerStatsResult>() {
            @Override
            public void onResult(@NonNull final Stats.LoadPlayerStatsResult loadPlayerStatsResult) {
               if (loadPlayerStatsResult.getStatus().isSuccess()) {
                        PlayerStats player_stats = loadPlayerStatsResult.getPlayerStats();
                        // A successful status with null stats changes nothing: the stored data and
                        // lastPlayerStats stay as they were, and the callback is not called.
                        if (player_stats != null) {
                            lastPlayerStats = player_stats;
                            PlayerStatsData data = new PlayerStatsData(player_stats.getChurnProbability(), player_stats.getDaysSinceLastPlayed(),
                                    player_stats.getNumberOfSessions(), player_stats.getAverageSessionLength(),
                                    player_stats.getHighSpenderProbability(), player_stats.getNumberOfPurchases(),
                                    player_stats.getSessionPercentile(),player_stats.getSpendPercentile(),
                                    player_stats.getSpendProbability(), player_stats.getTotalSpendNext28Days());

                            PlayerStatsData.setStats(data);

                            // The callback gets the value read back from PlayerStatsData, not the
                            // local object.
                            if (callback != null) callback.onStatsLoaded(PlayerStatsData.getStats());
                        }
                    } else {
                        // On failure the stored stats are cleared, but the callback is not told.
                        PlayerStatsData.setStats(null);
                        logError("Failed To load Stats");
                    }

            }
        });
    }

    private static void logError(String msg)
    {
        Logger.log("<<PlayerStatistics>> " + msg);
    }
}
