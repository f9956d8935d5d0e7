/*
 * Checks FrameTimer with a 0.5-second duration. Before start it never fires. Once started it fires
 * on the 31st tick and resets its frame count, and stop leaves it not running with zero frames.
 */
package com.taltavik.newgameproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FrameTimerTest
{
	@Test
	public void firesOnTheTickAfterItsDurationAndStartsAgain()
	{
		FrameTimer timer = new FrameTimer(0.5f);
		assertFalse("a timer not started never fires", timer.tick());

		timer.start();
		for (int i = 0; i < 30; i++)
			assertFalse(timer.tick());
		assertTrue(timer.tick());
		assertEquals(0, timer.getFrames());

		timer.tick();
		timer.stop();
		assertFalse(timer.isRunning());
		assertEquals(0, timer.getFrames());
	}
}
