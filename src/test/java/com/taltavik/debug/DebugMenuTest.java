/*
 * Checks the debug menu screen and its overlays inside level 1-2-1. Unlike the helper in
 * DebugKeysTest, this key helper steps no frame, so each test steps the harness itself before
 * asserting.
 */
package com.taltavik.debug;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.ObjectCache;

public class DebugMenuTest {
	static void key(int code) {
		GameHarness.game.gameManager.keyPressed(code);
		GameHarness.game.gameManager.keyReleased(code);
	}

	@Test
	public void withDebugOnZeroOpensTheDebugMenuOverTheLevelAndCancelResumes() {
		GameHarness.playLevel(1, 2, 1);
		try {
			// With debug still off, this key opens no screen.
			key(113);
			assertNull(GameplayView.currentScreen);
			key(112);
			key(113);
			// The menu screen shows up only after frames have run.
			GameHarness.step(2);
			assertSame(GameplayView.screen406, GameplayView.currentScreen);
			GameHarness.tap(160, 451); // a still tap on "Cancel and Resume"
			GameHarness.step(2);
			assertNull(GameplayView.currentScreen);
		} finally {
			Debug.debugEnabled = false;
			GameMain.navigateTo(501);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theMenusOverlaysShowTheFrameRateTheAttributesAndTheLog() throws ReflectiveOperationException {
		GameHarness.playLevel(1, 2, 1);
		try {
			Debug.debugEnabled = true;
			Debug.setOption("FPS", true);
			Debug.setOption("Display Performance Attributes", true);
			Debug.setOption("Logger", true);
			// An attribute is drawn once, then dropped, along with the frame rate.
			StatsView.setStatus("probe", 1);
			GameHarness.step(1);
			// statusValues is private, so reflection reads it to check that the probe was dropped
			// after the frame that drew it.
			Field status = StatsView.class.getDeclaredField("statusValues");
			status.setAccessible(true);
			assertNull(((ObjectCache<Object, Object>) status.get(null)).get("probe"));
			Debug.logInfo("probe");
			assertTrue(LogConsoleView.getInstance().lines.contains("[INFO] probe"));
		} finally {
			// Turns each option off again, since they are set through static calls and would stay
			// on for later tests.
			Debug.debugEnabled = false;
			Debug.setOption("FPS", false);
			Debug.setOption("Display Performance Attributes", false);
			Debug.setOption("Logger", false);
		}
	}
}
