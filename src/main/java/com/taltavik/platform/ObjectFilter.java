package com.taltavik.platform;

import com.taltavik.gamemanager.GameObject2;

/**
 * Checks game objects against a condition
 */
public interface ObjectFilter {
	public boolean accepts(GameObject2 obj);
	public boolean rejects(GameObject2 obj);
}
