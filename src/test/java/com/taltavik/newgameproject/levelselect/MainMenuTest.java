package com.taltavik.newgameproject.levelselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.taltavik.gamemanager.ChoiceMenu;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.screens.BossRushOverScreen;
import com.taltavik.platform.GameHarness;

public class MainMenuTest {
	static final int PLAY = 80, HELP = 208, CREDITS = 272, BOSS_RUSH = 336;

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
	public void bossRushIsLockedUntilItsStoreItemIsBought() {
		menu();
		GameHarness.tap(400, BOSS_RUSH);
		GameHarness.step(2);
		assertTrue(GameManager.currentCanvas instanceof ViewMainMenu);
		assertTrue(GameManager.currentCanvas.children.get(0) instanceof ChoiceMenu);

		PlayerInventory.setFruitCount(StoreManager.getItem(24).getNextPrice());
		StoreManager.buyItem(24, null);
		assertEquals(0, PlayerInventory.getFruitCount());
		menu();
		try {
			GameHarness.tap(400, BOSS_RUSH);
			GameHarness.stepUntil(GameplayView.class, 1000);
			assertNotNull(LevelInfo.sequence);
			GameHarness.waitUntilLoaded();
		} finally {
			BossRushOverScreen.resetBossRushProgress(0);
			GameMain.navigateTo(501);
		}
	}

	@Test
	public void backOnTheMenuExitsTheGame() {
		menu();
		Application app = Gdx.app;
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
