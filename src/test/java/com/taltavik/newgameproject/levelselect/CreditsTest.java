/*
 * Walks from start-up to the credits screen, drags its social icons into view, taps the first one
 * and checks that Gdx.net is asked to open its page, then checks that a key press returns to the
 * main menu. Gdx.net is replaced by a mock only around the tap and restored in finally, so later
 * code keeps the real one.
 */
package com.taltavik.newgameproject.levelselect;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import java.lang.reflect.Field;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.platform.GameHarness;

public class CreditsTest {
	@Test
	public void aSocialIconOpensItsPageAndBackReturnsToTheMenu() throws Exception {
		GameHarness.start();
		GameMain.navigateTo(502);
		CreditsScreen credits = GameHarness.stepUntil(CreditsScreen.class, 1000);
		// A finger drags the page up until the icons stand on the screen.
		Field field = CreditsScreen.class.getDeclaredField("socialButtons");
		field.setAccessible(true);
		GameObject2 facebook = ((ItemArrayGroup) field.get(credits)).items[0];
		GameHarness.game.gameManager.pointerPressed(0, 600, 300);
		GameHarness.game.gameManager.pointerDragged(0, 600, 250);
		// The pointer stays down while frames step, until the icon's y falls to 400 or below or
		// 200 frames pass.
		for (int i = 0; i < 200 && facebook.getY() > 400; i++)
			GameHarness.step(1);
		GameHarness.game.gameManager.pointerReleased(0, 600, 250);

		// The link goes to the system browser; the test's own Net records it instead.
		Net net = Gdx.net;
		Gdx.net = mock(Net.class);
		try {
			GameHarness.tap(facebook.getX(), facebook.getY());
			verify(Gdx.net).openURI("https://facebook.com/ExampleStudio");
		} finally {
			Gdx.net = net;
		}
		GameHarness.game.gameManager.keyPressed(123);
		GameHarness.stepUntil(ViewMainMenu.class, 1000);
	}
}
