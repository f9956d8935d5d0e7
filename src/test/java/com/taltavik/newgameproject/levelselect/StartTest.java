package com.taltavik.newgameproject.levelselect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.platform.GameHarness;

public class StartTest {
	@Test
	public void theStartShowsTheSplashAndThenTheMainMenu() {
		// Other tests may have moved the shared game on: start it again as create() does.
		GameHarness.start().gameManager.startGame();
		GameHarness.stepUntil(ViewSplash.class, 1000);
		assertEquals(515, GameManager.currentCanvas.stateId);

		GameHarness.stepUntil(ViewMainMenu.class, 6000);
		assertEquals(501, GameManager.currentCanvas.stateId);
	}
}
