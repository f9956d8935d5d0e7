package com.taltavik.newgameproject.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.levelselect.ViewMainMenu;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameHarness;

public class BossRushTest {
	static final int BOSS_RUSH_X = 400, BOSS_RUSH_Y = 80 + 4 * 64;

	@Test
	public void aBossRushFromTheMenuHasOneLifeAndEndsAtTheFirstDeath() {
		GameHarness.start();
		GameMain.navigateTo(501);
		GameHarness.stepUntil(ViewMainMenu.class, 1000);
		// The test's own unlock of store item 24 (the store sells it).
		int unlocked = StoreManager.getItem(24).level;
		StoreManager.getItem(24).level = 0;
		try {
			GameHarness.tap(BOSS_RUSH_X, BOSS_RUSH_Y);
			GameHarness.stepUntil(GameplayView.class, 1000);
			GameHarness.finishLoading(15000);
			assertNotNull(LevelInfo.sequence);
			assertEquals(1, Player.lives);

			GameplayView.player.triggerAction();
			for (int i = 0; i < 400 && GameplayView.currentScreen != GameplayView.screen405; i++)
				GameHarness.step(1);
			assertSame("the boss rush results", GameplayView.screen405, GameplayView.currentScreen);
			GameHarness.tap(500, 303);
			GameHarness.stepUntil(ViewMainMenu.class, 1000);
			assertNull(LevelInfo.sequence);
		} finally {
			StoreManager.getItem(24).level = unlocked;
			BossRushOverScreen.resetBossRushProgress(0);
		}
	}
}
