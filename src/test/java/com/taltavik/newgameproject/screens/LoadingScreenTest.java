package com.taltavik.newgameproject.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.TipDisplay;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.GameHarness;

public class LoadingScreenTest {
	@Test
	public void theGameplayViewLoadsItsLevelOnTheUpdateThreadBehindTheProgressBar() {
		GameApplication game = GameHarness.start();
		EpisodeSelectScreen.selectedEpisode = 1;
		LevelInfo.loadLevel(1, 2, 1);
		GameplayView.resetPlayerState();
		GameMain.navigateTo(500);
		GameplayView view = GameHarness.stepUntil(GameplayView.class, 1000);
		LoadingScreen loading = (LoadingScreen) GameplayView.currentScreen;
		assertEquals(400, loading.screenId);
		// the load runs on the update thread, not on the render thread
		assertTrue(game.repaintRunning);

		GameHarness.finishLoading(15000);
		assertFalse(game.repaintRunning);
		assertEquals(null, GameplayView.currentScreen);
		assertTrue(GameplayView.levelReady);
		assertEquals(580f, loading.progress, 0f);
		// the map's player is the game's player, at the map's start, and the level's screens exist
		assertSame(Player.getInstance(), GameplayView.player);
		assertEquals(200f, GameplayView.player.position.x, 0f);
		assertNotNull(view.hudButton);
		assertSame(GameplayView.screen408, GameplayView.pauseScreen);
		assertTrue(GameplayView.screen401 instanceof PlayScreen && GameplayView.screen404 instanceof LevelClearedScreen);

		// the level's type sets the fall speed that the new player's statics lost: it lands on the ground
		GameHarness.step(60);
		assertEquals(600f, GameplayView.player.position.y + GameplayView.player.collisionHandler.getHeight() / 2, 1f);
	}

	/** A tip released with its screen draws nothing, also once its next tip is due. */
	@Test
	public void aReleasedTipDrawsNothing() {
		GameHarness.start();
		TipDisplay tip = TipDisplay.createPrefixedTip(null, 80, 312);
		tip.release();
		tip.draw(null);
	}
}
