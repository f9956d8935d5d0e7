/*
 * Drives the debug keys through GameManager's key handlers on a running GameHarness game and
 * checks the Debug flags and overlays they change. Each test resets the static state it touched in
 * a finally block, because Debug and the overlay singletons outlive a single test. The inline
 * comments name the letters that the key codes stand for.
 */
package com.taltavik.debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.levelselect.ViewMainMenu;
import com.taltavik.platform.GameHarness;

public class DebugKeysTest {
	/**
	 * Presses and releases the key, then steps one frame so the key is handled before any
	 * assertion runs.
	 */
	static void key(int code) {
		GameHarness.game.gameManager.keyPressed(code);
		GameHarness.game.gameManager.keyReleased(code);
		GameHarness.step(1);
	}

	@Test
	public void nineSwitchesDebugAndItsKeysOnlyWorkWhileItIsOn() {
		GameHarness.start();
		GameMain.navigateTo(501);
		GameHarness.stepUntil(ViewMainMenu.class, 1000);
		try {
			key(156); // G: no grid while debug is off
			assertFalse(Debug.showGridEnabled);
			key(112); // NUM_9
			assertTrue(Debug.debugEnabled);
			key(156);
			key(165); // P: the relation viewer overlay
			assertTrue(Debug.showGridEnabled);
			assertTrue(RelationViewer.getInstance().active);
			// With debug off again, G no longer toggles anything, so the grid stays on.
			key(112);
			key(156);
			assertTrue(Debug.showGridEnabled);
		} finally {
			Debug.debugEnabled = Debug.showGridEnabled = false;
			RelationViewer.getInstance().active = false;
			GameManager.isRunning = true;
		}
	}

	@Test
	public void optionsThatTheDebugMenuStoredComeBackAtTheNextStart() {
		GameHarness.start();
		try {
			Debug.saveBooleanOption("Show Grid (G)", true);
			Debug.saveBooleanOption("Speed Controller", true);
			// resetDebug reads the saved options back, as the next start of the game would.
			Debug.resetDebug();
			assertTrue(Debug.showGridEnabled);
			assertTrue(FrameLimitView.getInstance().active);
		} finally {
			// Stores the options as off again so that later runs start without them.
			Debug.saveBooleanOption("Show Grid (G)", false);
			Debug.saveBooleanOption("Speed Controller", false);
			Debug.showGridEnabled = false;
			FrameLimitView.getInstance().active = false;
		}
	}

	@Test
	public void inALevelMRecordsTheScreenAndJScrollsAMarkerThatKMovesThePlayerTo() throws Exception {
		GameHarness.playLevel(1, 2, 1);
		String home = System.getProperty("user.home");
		// Points user.home at a temporary folder so the recorder's frames land under Desktop/debug
		// there and not in the real home folder.
		File dir = Files.createTempDirectory("recorder").toFile();
		System.setProperty("user.home", dir.getPath());
		try {
			key(112);
			Debug.setOption("Screen Recorder", true);
			key(162); // M: frames are saved as pictures until the next M
			assertTrue(ScreenRecorder.isRecording());
			key(162);
			assertFalse(ScreenRecorder.isRecording());
			File[] recordings = new File(dir, "Desktop/debug").listFiles();
			assertTrue(new File(recordings[0], "0.png").exists());

			Debug.setOption("Free Scroller", true);
			float x = GameplayView.player.position.x;
			key(159); // J: the marker starts at the player; the right key moves it
			// Holds the key across five steps so the marker travels far enough for the player to
			// pass the 150 check below.
			GameHarness.game.gameManager.keyPressed(117);
			GameHarness.step(5);
			GameHarness.game.gameManager.keyReleased(117);
			key(160); // K: the player goes to the marker
			assertTrue(GameplayView.player.position.x > x + 150);
		} finally {
			System.setProperty("user.home", home);
			Debug.setOption("Screen Recorder", false);
			Debug.setOption("Free Scroller", false);
			Debug.debugEnabled = false;
		}
	}
}
