/*
 * Pauses a level and checks that the pause menu's watch-ad animation stays on the loading one
 * until GameApplication.sendText passes "video1", which switches it to the fruit animation; other
 * text such as "status" leaves it as it is.
 */
package com.taltavik.newgameproject.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.taltavik.newgameproject.AdEggSpawner;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.GameHarness;

public class TextInputTest {
	@Test
	public void aReadyVideoMessageReachesThePauseScreenThroughSendText() {
		GameHarness.playLevel(1, 2, 1);
		GameHarness.game.gameManager.keyPressed(123); // back: the pause screen
		GameHarness.step(2);
		PauseScreen2 pause = (PauseScreen2) GameplayView.pauseScreen;
		assertSame(pause, GameplayView.currentScreen);
		assertEquals(AdEggSpawner.loadingAnim, pause.watchAdAnim.currentAnimation);

		GameHarness.game.sendText("status");
		assertEquals(AdEggSpawner.loadingAnim, pause.watchAdAnim.currentAnimation);
		GameHarness.game.sendText("video1");
		assertEquals(AdEggSpawner.tvFruitAnim, pause.watchAdAnim.currentAnimation);
		// Leaves the paused level for view 501.
		GameMain.navigateTo(501);
	}
}
