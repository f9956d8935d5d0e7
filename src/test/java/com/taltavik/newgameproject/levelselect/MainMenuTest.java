/*
 * Checks that the menu's play, help and credits buttons open their screens and that back exits the
 * app. menu() restarts and reopens the menu before each tap, because each tap leaves it.
 */
package com.taltavik.newgameproject.levelselect;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.platform.GameHarness;

public class MainMenuTest {
	/**
	 * The y positions of the buttons, all tapped at x 400.
	 */
	static final int PLAY = 80, HELP = 208, CREDITS = 272;

	static void menu() {
		GameHarness.start();
		GameManager.isRunning = true;
		GameMain.navigateTo(501);
		GameHarness.stepUntil(ViewMainMenu.class, 1000);
	}

	@Test
	public void eachButtonOpensItsPlace() {
		menu();
		GameHarness.tap(400, PLAY);
		GameHarness.stepUntil(EpisodeSelectScreen.class, 1000);
		menu();
		GameHarness.tap(400, HELP);
		GameHarness.stepUntil(ViewHelp.class, 1000);
		menu();
		GameHarness.tap(400, CREDITS);
		GameHarness.stepUntil(CreditsScreen.class, 1000);
	}

	@Test
	public void backOnTheMenuExitsTheGame() {
		menu();
		Application app = Gdx.app;
		// A Mockito mock stands in for Gdx.app, so exit() is recorded rather than run, and the
		// finally block puts the real app back.
		Gdx.app = mock(Application.class);
		try {
			GameHarness.game.gameManager.keyPressed(123);
			GameHarness.step(1);
			verify(Gdx.app).exit();
		} finally {
			Gdx.app = app;
		}
	}
}
