/*
 * Feeds a mocked pad named "Gamepad" straight into the game's ControllerInputHandler and checks
 * the main menu's key navigation. Hat moves walk the focus down the menu, button 96 opens the
 * credits and button 109 returns to the menu. Each south press is followed by a center release and
 * a harness step, so three presses move three items.
 */
package com.taltavik.platform;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.junit.Test;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.PovDirection;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.levelselect.CreditsScreen;
import com.taltavik.newgameproject.levelselect.ViewMainMenu;

public class PadNavigationTest {
	@Test
	public void theHatMovesTheFocusAButtonTapsItAndBackLeaves() {
		GameHarness.start();
		GameMain.navigateTo(501);
		GameHarness.stepUntil(ViewMainMenu.class, 1000);
		Controller pad = mock(Controller.class);
		when(pad.getName()).thenReturn("Gamepad");
		ControllerInputHandler handler = GameHarness.game.controllerListener;

		// The first input switches to key mode; the focus then sits on play, credits is three down.
		handler.povMoved(pad, 0, PovDirection.center);
		GameManager.isRunning = false;
		GameHarness.step(2);
		for (int i = 0; i < 3; i++) {
			handler.povMoved(pad, 0, PovDirection.south);
			GameHarness.step(1);
			handler.povMoved(pad, 0, PovDirection.center);
			GameHarness.step(1);
		}
		// 272 is the credits button's y in the 800x480 layout, so the focus point now sits on it.
		assertEquals(272, (int) GameManager.instance.touchPoint.y);
		// 96 is Android's KEYCODE_BUTTON_A; a press and release taps the focused button.
		handler.buttonDown(pad, 96);
		handler.buttonUp(pad, 96);
		GameHarness.stepUntil(CreditsScreen.class, 1000);

		// The pad's back button is the back key.
		handler.buttonDown(pad, 109);
		handler.buttonUp(pad, 109);
		GameHarness.stepUntil(ViewMainMenu.class, 1000);
		GameManager.isRunning = true;
	}
}
