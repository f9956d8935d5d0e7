package com.taltavik.newgameproject.screens;

import static org.junit.Assert.*;

import org.junit.Test;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.platform.GameHarness;

public class LoadLevelTest {
	@Test
	public void enteringTheGameplayViewLoadsTheLevelOffTheRenderThread() {
		GameHarness.start();
		LevelInfo.loadLevel(1, 2, 1);
		GameplayView.resetPlayerState();
		GameMain.navigateTo(500);
		GameplayView view = GameHarness.stepUntil(GameplayView.class, 1000);
		assertTrue(GameplayView.currentScreen instanceof LoadingScreen);
		long end = System.currentTimeMillis() + 10000;
		while (GameplayView.currentScreen != null && System.currentTimeMillis() < end) {
			GameHarness.step(1);
		}
		System.out.println("screen " + GameplayView.currentScreen + " ready " + GameplayView.levelReady + " player " + GameplayView.player + " map " + GameplayView.currentMap);
		GameHarness.step(60);
		System.out.println("pos " + GameplayView.player.position.x + "," + GameplayView.player.position.y);
	}
}
