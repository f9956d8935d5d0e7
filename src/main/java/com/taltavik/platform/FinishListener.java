/*
 * Callback that MusicPlayer invokes when its music completes playback.
 */
package com.taltavik.platform;

public interface FinishListener
{
	public void onFinished();
}
