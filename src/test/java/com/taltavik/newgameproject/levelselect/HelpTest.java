package com.taltavik.newgameproject.levelselect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.taltavik.newgameproject.GameMain;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.PlatformService;

public class HelpTest {
	@Test
	public void theHelpSlidesMoveWithTapsAndSwipesAndBackReturnsToTheMenu() {
		GameApplication game = GameHarness.start();
		GameMain.navigateTo(501);
		GameHarness.step(5);
		GameHarness.tap(400, 208); // HELP
		ViewHelp help = GameHarness.stepUntil(ViewHelp.class, 1000);
		GameHarness.step(5);

		// A tap shows the next slide.
		GameHarness.tap(400, 300);
		GameHarness.step(1);
		assertEquals(1, help.currentIndex);

		// A swipe to the left shows the next slide too, one to the right the one before.
		swipe(game, 600, 200);
		assertEquals(2, help.currentIndex);
		swipe(game, 200, 600);
		swipe(game, 200, 600);
		swipe(game, 200, 600);
		assertEquals(0, help.currentIndex);

		// Back leaves for the menu.
		game.gameManager.keyPressed(123);
		GameHarness.stepUntil(ViewMainMenu.class, 1000);
	}

	static void swipe(GameApplication game, int fromX, int toX) {
		game.touchDown(fromX, 300, 0, 0);
		for (int i = 1; i <= 4; i++) {
			// A finger moves in real time: the gesture tracker keeps one sample a millisecond.
			PlatformService.sleepThread(2);
			game.touchDragged(fromX + (toX - fromX) * i / 4, 300, 0);
			GameHarness.step(1);
		}
		game.touchUp(toX, 300, 0, 0);
		GameHarness.step(1);
	}
}
