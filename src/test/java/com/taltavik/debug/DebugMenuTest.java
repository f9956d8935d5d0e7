package com.taltavik.debug;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.GameHarness;

public class DebugMenuTest {
	static void key(int code) {
		GameHarness.game.gameManager.keyPressed(code);
		GameHarness.game.gameManager.keyReleased(code);
	}

	@Test
	public void withDebugOnZeroOpensTheDebugMenuOverTheLevelAndCancelResumes() {
		GameHarness.playLevel(1, 2, 1);
		try {
			key(113);
			assertNull(GameplayView.currentScreen);
			key(112);
			key(113);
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
}
