/*
 * Checks the key-driven help screen. From the main menu, two DPAD_DOWN presses and ENTER open
 * FireTvHelpView and BACK returns. A start with ViewSplash.inputLocked set shows the help before
 * the menu until a key comes.
 */
package com.taltavik.newgameproject.store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.levelselect.HelpState;
import com.taltavik.newgameproject.levelselect.ViewMainMenu;
import com.taltavik.newgameproject.levelselect.ViewSplash;
import com.taltavik.platform.GameHarness;

public class FireTvHelpTest {
	/**
	 * One press uses libGDX key codes through GameApplication's keyDown and keyUp, with a step
	 * after each so a frame sees the key held and then released.
	 */
	static void key(int gdxKey) {
		GameHarness.game.keyDown(gdxKey);
		GameHarness.step(1);
		GameHarness.game.keyUp(gdxKey);
		GameHarness.step(1);
	}

	@Test
	public void playedWithKeysHelpShowsTheKeyLayoutAndBackLeavesIt() {
		GameHarness.start();
		GameMain.navigateTo(501);
		GameHarness.stepUntil(ViewMainMenu.class, 1000);
		// Played with keys: the focus starts on play; help is two buttons down.
		GameManager.isRunning = false;
		GameHarness.step(2);
		key(Input.Keys.DPAD_DOWN);
		key(Input.Keys.DPAD_DOWN);
		key(Input.Keys.ENTER);
		GameHarness.stepUntil(FireTvHelpView.class, 1000);
		key(Input.Keys.BACK);
		GameHarness.stepUntil(ViewMainMenu.class, 1000);
		GameManager.isRunning = true;
	}

	@Test
	public void aTvStartShowsTheHelpBeforeTheMenuUntilAKeyIsPressed() {
		GameHarness.start();
		ViewSplash.inputLocked = true;
		GameMain.navigateTo(501);
		GameHarness.stepUntil(FireTvHelpView.class, 1000);
		GameHarness.step(5);
		assertTrue(GameManager.currentCanvas instanceof FireTvHelpView);
		key(Input.Keys.ENTER);
		GameHarness.stepUntil(ViewMainMenu.class, 1000);
		// Leaving the help clears the lock and sets HelpState.showHelp.
		assertFalse(ViewSplash.inputLocked);
		assertTrue(HelpState.showHelp);
		GameManager.isRunning = true;
	}
}
