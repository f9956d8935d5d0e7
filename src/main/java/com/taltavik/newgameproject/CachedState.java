/*
 * Holds one shared static FadeTextEffect: clearState drops the reference, while releaseState first
 * calls release on it and then drops it.
 */
package com.taltavik.newgameproject;

import com.taltavik.gamemanager.FadeTextEffect;

public class CachedState 
{
	public static FadeTextEffect cachedState;

	public static void clearState()
	{
		cachedState = null;
	}
	public static void releaseState()
	{
		if(cachedState != null)
		{
			cachedState.release();
		}
		cachedState = null;
	}

	public void deallocate()
	{	
		cachedState = null;
	}
}
