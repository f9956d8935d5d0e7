/*
 * Opens the episode select screen after writing an episode's unlock flag to GameStorage. It then
 * taps episode tiles and answers dialogs to check two things: buying a locked episode with fruits,
 * and the free edition's full-game prompt.
 */
package com.taltavik.newgameproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.levelselect.LevelSelectEpisodeTwo;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GameStorage;

public class EpisodeSelectTest {
	/**
	 * Writes the flag before navigating, so the screen is built with it already stored.
	 */
	static EpisodeSelectScreen open(String episodeKey, String unlocked) {
		GameHarness.start();
		GameStorage.write(episodeKey, unlocked);
		GameMain.navigateTo(509);
		EpisodeSelectScreen view = GameHarness.stepUntil(EpisodeSelectScreen.class, 1000);
		GameHarness.step(30);
		return view;
	}

	/** Other tests start from the first episode, as the game does. */
	@After
	public void backToTheFirstEpisode() {
		EpisodeSelectScreen.selectedEpisode = 1;
	}

	@Test
	public void aLockedEpisodeIsBoughtWithFruitsAndThenOpensItsMap() throws Exception {
		EpisodeSelectScreen view = open("Episode_2", "false");

		// Too few fruits: an alert, and the episode stays locked.
		PlayerInventory.setFruitCount(1000);
		// 1000 fruits are below the 3000 price, so the tap brings only an alert.
		GameHarness.tap(400, 268);
		GameHarness.answerDialog(0);
		assertEquals("false", GameStorage.read("Episode_2", null));

		// 3500 fruits cover the 3000 price and leave the 500 asserted below.
		PlayerInventory.setFruitCount(3500);
		GameHarness.tap(400, 268);
		GameHarness.answerDialog(0); // "Unlock Episode Lost Jungle for 3000 Fruits": Yes
		assertEquals(500, PlayerInventory.getFruitCount());
		assertEquals("true", GameStorage.read("Episode_2", null));
		GameHarness.answerDialog(0); // "Lost Jungle Unlocked"

		assertSame(view, GameManager.currentCanvas);
		GameHarness.tap(400, 268);
		GameHarness.stepUntil(LevelSelectEpisodeTwo.class, 3000);
		assertEquals(2, EpisodeSelectScreen.selectedEpisode);
	}

	@Test
	public void theFreeEditionAsksForTheFullGameAndPurchasesStayUnpaid() throws Exception {
		EpisodeSelectScreen view = open("Episode_3", "true");
		GameMain.isFreeMode = true;
		try {
			GameHarness.tap(640, 268);
			GameHarness.step(2);
			// The single child is the full-game dialog.
			assertEquals(1, view.getChildren().size());
			GameHarness.answerDialog(0); // "Buy Full Game": Yes
			// Item 39 stays at level -1, so answering yes does not complete the purchase.
			assertEquals(-1, StoreManager.getItemLevel(39));
			GameHarness.step(80);
			assertSame(view, GameManager.currentCanvas);
		} finally {
			GameMain.isFreeMode = false;
		}
	}
}
