/*
 * Counts frames at an assumed 60 per second, firing from tick once the frame count passes the
 * duration and then starting over; start, stop and setDuration all zero the count.
 */
package com.taltavik.newgameproject;

public class FrameTimer
{
	private int frames;
	private float duration;
	private boolean running;

	public FrameTimer(float duration)
	{
		setDuration(duration);
	}

	boolean busy = false;

	public void update()
	{
		if (busy)
			return;

		busy = true;

		busy = false;
	}
	
	public void setDuration(float duration)
	{
		this.applyDuration(duration);
	}

	private void applyDuration(float duration)
	{
		// Stored in frames, not seconds.
		this.duration = duration * 60f;
		this.resetTimer();
	}
	
	public boolean tick()
	{
		if (running)
		{
			frames++;
			
			// Strictly greater: a 0.5 second duration is 30 frames, so the 31st tick returns true.
			if (frames > duration)
			{
				resetTimer();
				return true;
			}	
		}
		
		return false;
	}
	
	public void start()
	{
		running = true;
		resetTimer();
	}
	
	// Starts a fresh run of the given length in seconds.
	public void start(float duration)
	{
		setDuration(duration);
		start();
	}

	public void stop()
	{
		running = false;
		resetTimer();
	}
	
	private void resetTimer()
	{
		frames = 0;
	}
	
	public boolean isActive() { return isRunning(); }

	public int getFrames()
	{
		return frames;
	}
	public  float getSeconds()
	{
		return frames / 60f;
	}
	public boolean isRunning()
	{
		return running;
	}

	/**
	 * Moves the current count without touching running or duration.
	 */
	public void setSeconds (float seconds)
	{
		frames =(int) (seconds * 60f);
	}

	public float getDurationSeconds()
	{
		return	duration / 60f;
	}

	public float getDuration()
	{
		return duration;
	}
}
