// Stand-in for Play Games' player statistics (see com.google.android.gms.games.Games).
package com.google.android.gms.games.stats;

public interface PlayerStats {
    /**
     * Lacks the UNSET_VALUE constant that Play Games has.
     */
    float getAverageSessionLength();

    float getChurnProbability();

    int getDaysSinceLastPlayed();

    int getNumberOfPurchases();

    int getNumberOfSessions();

    float getSessionPercentile();

    float getSpendPercentile();

    float getSpendProbability();

    float getHighSpenderProbability();

    float getTotalSpendNext28Days();
}
