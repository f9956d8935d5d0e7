/*
 * Lets a caller ask for the player's stats, which come back through a GamesClient.StatsCallback.
 */
package com.taltavik.riextensions.playerstats;

import com.taltavik.riextensions.games.GamesClient;

public interface StatsLoader {
    void loadStats(GamesClient.StatsCallback callback);
}
