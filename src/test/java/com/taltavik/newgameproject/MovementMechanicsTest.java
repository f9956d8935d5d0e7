package com.taltavik.newgameproject;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameHarness;

public class MovementMechanicsTest {
	@Test
	public void aTyreUnderThePlayerThrowsItHigherThanItFell() {
		GameHarness.start();
		try {
			// test data maps/episodes/episode3/L5P7/L5P7.map: the player starts at y 300 above a
			// tyre that stands on the ground (top 600), so it never lands
			EpisodeSelectScreen.selectedEpisode = 3;
			LevelInfo.loadStage(5, 7, 3, null);
			GameplayView.resetPlayerState();
			GameMain.navigateTo(500);
			GameHarness.finishLoading(15000);
			Player player = GameplayView.player;
			float highest = Float.MAX_VALUE, lowest = 0;
			for (int i = 0; i < 90; i++) {
				GameHarness.step(1);
				if (i > 30)
					highest = Math.min(highest, player.position.y);
				lowest = Math.max(lowest, player.position.y + player.collisionHandler.getHeight() / 2);
			}
			assertTrue("bounced up to " + highest, highest < 250);
			assertTrue("fell to " + lowest, lowest < 598);
		} finally {
			EpisodeSelectScreen.selectedEpisode = 1;
			LevelInfo.stageNumber = -99;
		}
	}

	@Test
	public void inAWaterLevelThePlayerSwimsUpWithTheActionKeyAndSinksSlowly() {
		GameHarness.playLevel(1, 3, 1);
		Player player = GameplayView.player;
		float x = player.position.x, y = player.position.y;
		assertTrue(Player.climbing);
		GameHarness.game.keyDown(Keys.W);
		GameHarness.step(20);
		GameHarness.game.keyDown(Keys.S);
		GameHarness.step(50);
		GameHarness.game.keyUp(Keys.S);
		GameHarness.game.keyUp(Keys.W);
		assertTrue(player.position.x > x + 100);
		float top = player.position.y;
		assertTrue(top < y - 50);
		GameHarness.step(60);
		// no free fall under water: after a second it has sunk less than a fall would take it
		assertTrue(player.position.y < top + 60);
	}
}
