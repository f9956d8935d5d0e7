/*
 * Holds one set of ten player statistics in final float fields, plus one static shared instance
 * that setStats replaces and getStats returns.
 */
package com.taltavik.riextensions.games;

/**
 * The player's Play Games statistics from the last successful load.
 */
public class PlayerStatsData {
    /**
     * Null until setStats is first called, and setStats(null) empties it again, so callers of
     * getStats must handle null.
     */
    private static PlayerStatsData stats;

    public final float churnProbability, daysSinceLastPlayed, numberOfSessions, averageSessionLength,
            highSpenderProbability, numberOfPurchases, sessionPercentile, spendPercentile, spendProbability,
            totalSpendNext28Days;

    /**
     * All ten parameters are floats stored in declaration order, so two swapped arguments at a
     * call site still compile.
     */
    public PlayerStatsData(float churnProbability, float daysSinceLastPlayed, float numberOfSessions,
                           float averageSessionLength, float highSpenderProbability, float numberOfPurchases,
                           float sessionPercentile, float spendPercentile, float spendProbability,
                           float totalSpendNext28Days) {
        this.churnProbability = churnProbability;
        this.daysSinceLastPlayed = daysSinceLastPlayed;
        this.numberOfSessions = numberOfSessions;
        this.averageSessionLength = averageSessionLength;
        this.highSpenderProbability = highSpenderProbability;
        this.numberOfPurchases = numberOfPurchases;
        this.sessionPercentile = sessionPercentile;
        this.spendPercentile = spendPercentile;
        this.spendProbability = spendProbability;
        this.totalSpendNext28Days = totalSpendNext28Days;
    }

    /**
     * Replaces the whole shared instance; earlier values are not merged in.
     */
    public static void setStats(PlayerStatsData data) {
        stats = data;
    }

    public static PlayerStatsData getStats() {
        return stats;
    }
}
