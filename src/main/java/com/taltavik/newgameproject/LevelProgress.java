package com.taltavik.newgameproject;

/**
 * The level's progress record, cleared when the player starts a level (Player.logState). It
 * keeps no value of its own yet: nothing in the game reads one.
 */
public class LevelProgress {
    public static LevelProgress instance = new LevelProgress();

    public void reset() {
    }
}
