package com.taltavik.newgameproject;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GameStorage;

/** The debug level holds a banana at x 3000 and a big treasure at x 3200. */
public class FruitsTest {
	@Test
	public void fruitsAndTreasuresTouchedAddToTheCountThatPausingStores() {
		GameHarness.playLevel(0, 0, 0);
		Player player = GameplayView.player;
		int fruits = PlayerInventory.getFruitCount();

		player.setPosition(3000, 480);
		GameHarness.step(30);
		player.setPosition(3200, 480);
		GameHarness.step(30);
		// One banana and the treasure's 50, each counted once.
		assertEquals(fruits + 1 + 50, PlayerInventory.getFruitCount());

		GameHarness.game.pause();
		assertEquals("" + (fruits + 51), GameStorage.read("STORE_FRUIT_COUNT", null));
		GameHarness.game.resume();
	}
}
