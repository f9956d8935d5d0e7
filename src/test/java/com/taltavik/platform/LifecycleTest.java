/*
 * Drives the game through GameHarness to check two lifecycle cases, each starting from the main
 * menu reached with navigateTo(501). The first checks that pause writes the fruit count to
 * GameStorage under STORE_FRUIT_COUNT, and that after resume the same menu object is still the
 * current canvas. The second resizes to 1600x960, where every layout coordinate doubles, so the
 * credits button at (400, 272) is touched at (800, 544).
 */
package com.taltavik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.doReturn;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.levelselect.CreditsScreen;
import com.taltavik.newgameproject.levelselect.ViewMainMenu;

public class LifecycleTest {
	@Test
	public void goingToTheBackgroundSavesTheFruitsAndTheViewComesBack() {
		GameHarness.start();
		GameMain.navigateTo(501);
		ViewMainMenu menu = GameHarness.stepUntil(ViewMainMenu.class, 1000);
		PlayerInventory.setFruitCount(777);
		GameHarness.game.pause();
		assertEquals("777", GameStorage.read("STORE_FRUIT_COUNT", null));
		GameHarness.game.resume();
		GameHarness.step(2);
		assertSame(menu, GameManager.currentCanvas);
	}

	@Test
	public void afterAResizeTouchesStillLandOnTheLaidOutButtons() {
		GameHarness.start();
		GameMain.navigateTo(501);
		GameHarness.stepUntil(ViewMainMenu.class, 1000);
		setScreen(1600, 960);
		try {
			// The credits button, at (400, 272) in the 800x480 layout.
			GameHarness.game.touchDown(800, 544, 0, 0);
			GameHarness.game.touchUp(800, 544, 0, 0);
			GameHarness.stepUntil(CreditsScreen.class, 1000);
		} finally {
			// Puts the 800x480 size back on Gdx.graphics and the game even if the credits screen
			// never comes.
			setScreen(800, 480);
		}
	}

	static void setScreen(int width, int height) {
		// The doReturn form stubs the Gdx.graphics mock without calling its real getter, so its
		// size agrees with the size passed to resize.
		doReturn(width).when(Gdx.graphics).getWidth();
		doReturn(height).when(Gdx.graphics).getHeight();
		GameHarness.game.resize(width, height);
	}
}
