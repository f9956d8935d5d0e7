package com.taltavik.newgameproject.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GameStorage;

public class LevelClearTest {
	/** Walks the player through the level's end (auto-run from x 2000) into its exit door. */
	static void reachTheExitDoor() {
		GameHarness.playLevel(1, 1, 1);
		GameplayView.player.position.x = 2150;
		for (int i = 0; i < 300 && GameplayView.currentScreen != GameplayView.screen404; i++)
			GameHarness.step(1);
		assertSame("level cleared", GameplayView.screen404, GameplayView.currentScreen);
		GameHarness.step(2);
	}

	/** A finger on a button of the level-cleared screen: its buttons act on the finger's move. */
	static void touch(int x, int y) {
		GameManager gm = GameHarness.game.gameManager;
		gm.pointerPressed(0, x, y);
		gm.pointerDragged(0, x, y);
		gm.pointerReleased(0, x, y);
	}

	@Test
	public void theExitDoorClearsTheLevelUnlocksTheNextOneAndNextPlaysIt() {
		// Level 2 still locked, as before a first clear (other tests of the run clear level 1).
		GameStorage.prefs.remove("W1L2P1");
		reachTheExitDoor();
		assertEquals("DONE", GameStorage.read("W1L1P1_completed", null));
		assertEquals("DONE", GameStorage.read("W1L2P1", null));
		assertEquals("W1L2P1", GameStorage.read("LatestUnlocked", null));

		touch(400, 264);
		GameHarness.stepUntil(GameplayView.class, 1000);
		assertEquals(2, LevelInfo.getStage());
		GameHarness.finishLoading(15000);
	}
}
