/*
 * Drives the story screen shown before a level. openStory starts the harness, selects episode 1,
 * loads the level, resets the player and steps until a StoryScreen becomes the canvas. The tests
 * then tap through the scenes or skip them and check which level code gameplay starts with, and
 * check which stages report the special mode.
 */
package com.taltavik.newgameproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.platform.GameHarness;

public class StoryTest {
	static StoryScreen openStory(int world, int stage) {
		GameHarness.start();
		EpisodeSelectScreen.selectedEpisode = 1;
		LevelInfo.loadLevel(world, stage, 1);
		GameplayView.resetPlayerState();
		GameMain.navigateTo(506);
		return GameHarness.stepUntil(StoryScreen.class, 1000);
	}

	@Test
	public void theFirstLevelsStoryHaltsAtEachNextAndPlaysItsFourScenesBeforeTheLevel() {
		StoryScreen story = openStory(1, 1);
		// Each pass checks that the same story is still showing its expected scene after 60 steps,
		// then taps to release it.
		for (int scene = 0; scene < 4; scene++) {
			// Halfway through a scene the next button halts it until a tap.
			GameHarness.step(60);
			assertSame(story, GameManager.currentCanvas);
			assertEquals(scene, story.sceneIndex);
			GameHarness.tap(400, 240);
		}
		GameHarness.stepUntil(GameplayView.class, 1000);
		assertEquals(111, LevelInfo.getLevelCode());
		GameHarness.waitUntilLoaded();

		// The story before 1-6 is skipped.
		openStory(1, 6);
		// This tap skips the story, so gameplay must arrive within 100 steps rather than after the
		// scenes play.
		GameHarness.tap(80, 408);
		GameHarness.stepUntil(GameplayView.class, 100);
		assertEquals(161, LevelInfo.getLevelCode());
		GameHarness.waitUntilLoaded();
	}

	/** Boss mode (the boss track, no enemy sounds) is for 1-6 to 4-6, 5-8 and 5-9 alone. */
	@Test
	public void onlyTheBossStagesOfEpisodeOnePlayInBossMode() {
		GameHarness.start();
		for (int stage = 5; stage <= 9; stage++) {
			LevelInfo.loadLevel(5, stage, 1);
			// For stage 8, stage > 7 is true, so the mode is expected; for stages 5 to 7 it must
			// be off.
			assertEquals("5-" + stage, stage > 7, LevelInfo.hasSpecialMode());
		}
		LevelInfo.loadLevel(1, 6, 1);
		assertTrue(LevelInfo.hasSpecialMode());
	}
}
