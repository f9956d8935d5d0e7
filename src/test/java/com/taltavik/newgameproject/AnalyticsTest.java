/*
 * Places a shop entrance beside the player in level 1-1-1 and opens it. It then checks the
 * analytics event written to standard output and the shop screen that follows.
 */
package com.taltavik.newgameproject;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.taltavik.platform.GameHarness;
import com.taltavik.platform.ObjectCache;

public class AnalyticsTest {
	@Test
	public void enteringTheLevelShopLogsItsEventAndOpensTheShop() {
		GameHarness.playLevel(1, 1, 1);
		// The shop sign as the level's entity creator places it, beside the player.
		GameAssets.loadShopAssets();
		ShopEntrance sign = new ShopEntrance(GameplayView.player.position.x + 100, GameplayView.player.position.y,
				new float[] {0, 0}, new float[] {-50, -50, 50, 50}, new ObjectCache<String, String>());
		GameplayView.currentMap.movingObjects.add(sign);
		GameplayView.currentMap.gameObjects.add(sign);
		// A distinct fruit count lets the log be searched for that exact value.
		PlayerInventory.setFruitCount(777);

		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Captures System.out, where the analytics events are printed, with autoflush on so
		// nothing stays buffered.
		System.setOut(new PrintStream(log, true));
		try {
			sign.openShop(); // what the sign's trigger zone calls
			GameHarness.step(60);
		} finally {
			// Restored in finally so that a failure does not leave output captured for later
			// tests.
			System.setOut(out);
		}

		String events = log.toString();
		assertTrue(events, events.contains("Analytics: InGameShopEnter"));
		assertTrue(events, events.contains("CurrentFruits=777"));
		assertSame("the open animation ends in the shop", GameplayView.screen409, GameplayView.currentScreen);
	}
}
