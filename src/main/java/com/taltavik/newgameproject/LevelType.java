/*
 * Kinds of level a map can be: default, normal, water, snow and bull running.
 */
package com.taltavik.newgameproject;

public enum LevelType {
    DEFAULT,
    Normal,
    Water,
    Snow,
    BULL_RUNNING;

}
