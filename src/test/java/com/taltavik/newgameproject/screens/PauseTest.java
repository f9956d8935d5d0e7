/*
 * Checks the pause menu in a running level. The back key opens it, and taps at the menu's fixed
 * button points either resume play or open a confirm dialog. The dialog's first answer restarts
 * the level or leaves to the episode-one level map, and its second keeps the level paused.
 * pauseWithTheBackKey is shared with other screen tests.
 */
package com.taltavik.newgameproject.screens;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.levelselect.ViewLevelSelectEpisodeOne;
import com.taltavik.platform.GameHarness;

public class PauseTest {
	/** The pause menu's skeleton buttons once it has come in: resume, restart, quit. */
	static final int RESUME = 320, RESTART = 400, QUIT = 480, Y = 470;

	/**
	 * Key 123 is the back key, and the pause screen is current right after the release; the 60
	 * steps (about 960 ms at the harness's 16 ms) let the menu come in before its buttons are
	 * tapped.
	 */
	static void pauseWithTheBackKey() {
		GameHarness.game.gameManager.keyPressed(123);
		GameHarness.game.gameManager.keyReleased(123);
		assertSame(GameplayView.pauseScreen, GameplayView.currentScreen);
		GameHarness.step(60);
	}

	@Test
	public void theBackKeyPausesAndResumeGoesOnPlaying() {
		GameHarness.playLevel(1, 1, 1);
		pauseWithTheBackKey();
		GameHarness.tap(RESUME, Y);
		GameHarness.step(60);
		assertNull("back in play", GameplayView.currentScreen);
	}

	@Test
	public void restartAndQuitAskFirstThenRestartTheLevelOrLeaveToTheMap() throws Exception {
		GameplayView level = GameHarness.playLevel(1, 1, 1);
		pauseWithTheBackKey();
		GameHarness.tap(QUIT, Y);
		GameHarness.step(60);
		GameHarness.answerDialog(1);
		assertSame("No keeps the level paused", level, GameManager.currentCanvas);

		GameHarness.tap(RESTART, Y);
		GameHarness.step(60);
		GameHarness.answerDialog(0);
		assertNotSame(level, GameManager.currentCanvas);
		assertTrue("the level loads again", GameplayView.currentScreen instanceof LoadingScreen);
		GameHarness.finishLoading(15000);

		pauseWithTheBackKey();
		GameHarness.tap(QUIT, Y);
		GameHarness.step(60);
		GameHarness.answerDialog(0);
		GameHarness.stepUntil(ViewLevelSelectEpisodeOne.class, 1000);
	}
}
