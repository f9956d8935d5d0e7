package com.taltavik.newgameproject;

/**
 * GameplayView under the name that ShopEntrance, Skateboard, BoneObject and ScrollingPlatform use
 * for it. Only GameplayView's statics are reached through this name; no object of this class is
 * made.
 */
public final class ViewGamePlay extends GameplayView {
    private ViewGamePlay() {
    }
}
