package com.taltavik.newgameproject;

/**
 * GameplayView under the name that ObjectSpawner uses for it. Only GameplayView's statics are
 * reached through this name; no object of this class is made.
 */
public final class GameplayScreen extends GameplayView {
    private GameplayScreen() {
    }
}
