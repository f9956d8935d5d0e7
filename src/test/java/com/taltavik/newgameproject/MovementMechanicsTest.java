package com.taltavik.newgameproject;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameHarness;

public class MovementMechanicsTest {
	@Test
	public void aSpringUnderThePlayerThrowsItUp() {
		GameHarness.start();
		EpisodeSelectScreen.selectedEpisode = 3;
		// maps/episodes/episode3/L99/L99.map (test data): the player falls onto a spring
		LevelInfo.loadStage(99, 0, 3, null);
		GameplayView.resetPlayerState();
		GameMain.navigateTo(500);
		GameHarness.finishLoading(15000);
		Player player = GameplayView.player;
		for (int i = 0; i < 40; i++) {
			GameHarness.step(3);
			System.out.println("Y " + player.position.y + " " + player.stateMachine.currentState.getClass().getSimpleName());
		}
	}
}
