package com.taltavik.debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.levelselect.ViewMainMenu;
import com.taltavik.platform.GameHarness;

public class DebugKeysTest {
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
			Debug.resetDebug();
			assertTrue(Debug.showGridEnabled);
			assertTrue(FrameLimitView.getInstance().active);
		} finally {
			Debug.saveBooleanOption("Show Grid (G)", false);
			Debug.saveBooleanOption("Speed Controller", false);
			Debug.showGridEnabled = false;
			FrameLimitView.getInstance().active = false;
		}
	}
}
