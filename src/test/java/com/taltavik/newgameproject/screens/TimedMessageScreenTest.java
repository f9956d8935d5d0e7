/*
 * Shows a TimedMessageScreen for 2000 ms and checks that it sets Player.showingMessage, that the
 * level keeps running beneath it, and that it removes itself.
 */
package com.taltavik.newgameproject.screens;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameHarness;

public class TimedMessageScreenTest {
	@Test
	public void aTimedMessageShowsForTwoSecondsWhileTheGameGoesOn() {
		GameHarness.playLevel(1, 2, 1);
		TimedMessageScreen message = new TimedMessageScreen(407, GameplayView.getInstance(), "Better Luck Next Time!", 2000);
		GameplayView.setScreen(message);
		assertTrue(Player.showingMessage);
		// the player was put in the air: the map goes on under the message and it falls
		GameplayView.player.position.y -= 100;
		float y = GameplayView.player.position.y;
		// 60 steps are about 960 ms, under the 2000 ms, so the message still shows while the
		// raised player falls more than 20 units.
		GameHarness.step(60);
		assertSame(message, GameplayView.currentScreen);
		assertTrue(GameplayView.player.position.y > y + 20);
		GameHarness.step(61);
		assertNull(GameplayView.currentScreen);
	}
}
