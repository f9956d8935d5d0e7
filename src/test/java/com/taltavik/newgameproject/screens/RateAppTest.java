package com.taltavik.newgameproject.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GameStorage;

public class RateAppTest {
	@Test
	public void aPlayerPastWorldTwoIsAskedOnceToRateAndTheRatingIsKept() throws Exception {
		GameHarness.start();
		// Launched before (the start counts launches) and world 2 level 1 cleared.
		GameStorage.write("W2L1P1_completed", "DONE");
		LevelClearTest.reachTheExitDoor(1);
		LevelClearedScreen screen = (LevelClearedScreen) GameplayView.currentScreen;
		// The review button opens the rating overlay; four stars are given and submitted.
		GameHarness.tap(416, 408);
		assertTrue("the rating overlay", screen.showingRateApp);
		GameHarness.tap(450, 328);
		GameHarness.tap(400, 408);
		assertFalse(screen.showingRateApp);
		assertEquals("rated", GameStorage.read("rateApp", null));
		GameHarness.answerDialog(0);
		assertEquals(0, GameManager.currentCanvas.children.size());
	}
}
