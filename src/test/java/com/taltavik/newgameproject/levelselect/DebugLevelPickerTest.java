/*
 * Turns on debug mode on the main menu, opens the debug level picker with the play button, picks
 * world 1, level 2 and the default part, then checks the stored last-loaded keys and the loaded
 * stage. The debug flag and episode are shared statics, so the test sets and resets them itself.
 */
package com.taltavik.newgameproject.levelselect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GameStorage;

public class DebugLevelPickerTest {
	@Test
	public void withDebugOnPlayOpensThePickerWhoseStartLoadsTheChosenLevel() {
		GameHarness.start();
		GameMain.navigateTo(501);
		GameHarness.stepUntil(ViewMainMenu.class, 1000);
		try {
			GameHarness.game.gameManager.keyPressed(112); // NUM_9: debug on
			GameHarness.game.gameManager.keyReleased(112);
			GameManager.isRunning = true;
			GameHarness.tap(400, 80);
			GameHarness.stepUntil(ViewLevelSelectDebug.class, 1000);
		} finally {
			// The debug flag is static, so clearing it here keeps a failed step from leaving it on
			// for later tests.
			Debug.debugEnabled = false;
		}
		// The picker's worlds are episode 1's, the episode of a fresh start.
		EpisodeSelectScreen.selectedEpisode = 1;
		// World 1, then level 2; the part defaults to 1.
		float cell = Bitmap2.font.measureWidth("4") + 10 + 40;
		// The second tap lands one cell right of the first; for a digit 20 wide, a cell is 70, so
		// level 2 is at x 230.
		GameHarness.tap(160, 192);
		GameHarness.tap(160 + cell, 264);
		GameHarness.tap(400, 432);
		GameHarness.stepUntil(GameplayView.class, 1000);
		assertEquals("1", GameStorage.read("lastLoadedW", null));
		assertEquals("2", GameStorage.read("lastLoadedL", null));
		assertEquals("1", GameStorage.read("lastLoadedP", null));
		assertEquals(2, LevelInfo.getStage());
		GameMain.useAltView = false;
		// Lets the level finish loading before leaving, so no load is still running when the next
		// test navigates.
		GameHarness.waitUntilLoaded();
		GameMain.navigateTo(501);
	}
}
