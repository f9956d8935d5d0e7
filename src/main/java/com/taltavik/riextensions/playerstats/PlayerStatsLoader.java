package com.taltavik.riextensions.playerstats;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;
import com.taltavik.riextensions.games.GamesClient;
import com.taltavik.riextensions.games.PlayerStatsData;
import com.taltavik.riextensions.utilities.Logger;

/**
 * Fetches player stats on each call and publishes them through PlayerStatsData; the callback fires
 * only when stats arrive.
 */
public class PlayerStatsLoader implements StatsLoader
{

    /**
     * Holds the latest non-null stats; a failed load leaves it unchanged and clears only
     * PlayerStatsData.
     */
    public static PlayerStats lastPlayerStats = null;

    @Override
    public void loadStats(final GamesClient.StatsCallback callback)
    {
        Games.r.a(GamesClient.getApiClient(), false).a(new ResultCallback<Stats.LoadPlayerStatsResult>() {
            @Override
            public void a(@NonNull final Stats.LoadPlayerStatsResult loadPlayerStatsResult) {
               if (loadPlayerStatsResult.a().d()) {
                        PlayerStats player_stats = loadPlayerStatsResult.c();
                        // When the check passes but no stats come back, nothing is stored and the
                        // callback is not called.
                        if (player_stats != null) {
                            lastPlayerStats = player_stats;
                            PlayerStatsData data = new PlayerStatsData(player_stats.c(), player_stats.d(),
                                    player_stats.f(), player_stats.b(),
                                    player_stats.j(), player_stats.e(),
                                    player_stats.g(),player_stats.h(),
                                    player_stats.i(), player_stats.k());

                            PlayerStatsData.setStats(data);

                            // Passes the stored object, so the callback sees the same instance
                            // later getStats readers get.
                            if (callback != null) callback.onStatsLoaded(PlayerStatsData.getStats());
                        }
                    } else {
                        // Cleared on failure so readers of PlayerStatsData get null rather than
                        // stats from an earlier load.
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
