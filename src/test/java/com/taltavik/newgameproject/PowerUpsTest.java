package com.taltavik.newgameproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameHarness;

/**
 * The test map of the debug level holds a cherry at x 5600, a magnet lamp at x 6000 and a big
 * health at x 6200.
 */
public class PowerUpsTest {
	@Test
	public void theMagnetPullsFruitsInAndHealthPickupsHeal() {
		GameHarness.playLevel(0, 0, 0);
		Player player = GameplayView.player;
		int fruits = PlayerInventory.getFruitCount();
		assertFalse(MagnetPowerup.active2);

		// The camera comes along first, so that the lamp opens in view; touched, the lamp is knocked
		// open and its magnet taken. The cherry, 300 away, is then pulled in.
		player.setPosition(5200, 480);
		GameHarness.step(150);
		player.setPosition(5900, 480);
		for (int i = 0; i < 300 && !MagnetPowerup.active2; i++)
			GameHarness.step(1);
		assertTrue(MagnetPowerup.active2);
		GameHarness.step(60);
		assertEquals(fruits + 1, PlayerInventory.getFruitCount());

		player.health = 1;
		player.setPosition(6200, 480);
		GameHarness.step(30);
		assertEquals(Constants.maxHealth, player.health);
	}
}
