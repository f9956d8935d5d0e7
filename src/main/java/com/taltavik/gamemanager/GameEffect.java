package com.taltavik.gamemanager;

/**
 * A visual effect that an object keeps and frees together with itself.
 */
public interface GameEffect {
	void dispose();
}
