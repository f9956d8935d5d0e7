/*
 * Checks that PlayerStatsLoader, when the stats load answers that no player is signed in, clears
 * the stats stored before and never calls the callback.
 */
package com.taltavik.riextensions.playerstats;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.taltavik.riextensions.games.GamesClient;
import com.taltavik.riextensions.games.PlayerStatsData;

import org.junit.Test;

public class PlayerStatsLoaderTest {
    @Test
    public void notSignedInClearsEarlierStatsAndCallsNoOneBack() {
        // Stats are set first, so the null at the end proves the loader cleared them.
        PlayerStatsData.setStats(new PlayerStatsData(0.1f, 2, 3, 60, 0.2f, 1, 0.5f, 0.5f, 0.3f, 4));

        new PlayerStatsLoader().loadStats(new GamesClient.StatsCallback() {
            public void onStatsLoaded(PlayerStatsData stats) {
                fail("stats loaded without a signed-in player");
            }
        });

        assertNull(PlayerStatsData.getStats());
    }
}
