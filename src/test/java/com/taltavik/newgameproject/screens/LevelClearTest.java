package com.taltavik.newgameproject.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

import com.taltavik.newgameproject.FruitPickup2;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.StoryScreen;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerAttackState;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GameStorage;

public class LevelClearTest {
	/** Walks the player through the level's end (auto-run from x 2000) into its exit door. */
	static void reachTheExitDoor(int stage) {
		GameHarness.playLevel(1, stage, 1);
		GameplayView.player.position.x = 2150;
		for (int i = 0; i < 300 && GameplayView.currentScreen != GameplayView.screen404; i++)
			GameHarness.step(1);
		assertSame("level cleared", GameplayView.screen404, GameplayView.currentScreen);
		GameHarness.step(2);
	}

	@Test
	public void theExitDoorClearsTheLevelUnlocksTheNextOneAndNextPlaysIt() {
		// Level 2 still locked, as before a first clear (other tests of the run clear level 1).
		GameHarness.start();
		GameStorage.prefs.remove("W1L2P1");
		reachTheExitDoor(1);
		assertEquals("DONE", GameStorage.read("W1L1P1_completed", null));
		assertEquals("DONE", GameStorage.read("W1L2P1", null));
		assertEquals("W1L2P1", GameStorage.read("LatestUnlocked", null));

		GameHarness.tap(400, 264); // a still tap on next level
		GameHarness.stepUntil(GameplayView.class, 1000);
		assertEquals(2, LevelInfo.getStage());
		GameHarness.finishLoading(15000);
		// the cleared screen's total is this level's: three fruits and the big treasure's 50
		assertEquals(53, FruitPickup2.pickupCounter);
	}

	@Test
	public void nextLevelAfterTheBullRunShowsTheCutSceneAndSkipPlaysTheLevelOnTheBull() {
		reachTheExitDoor(5);
		GameHarness.tap(400, 264);
		GameHarness.stepUntil(StoryScreen.class, 1000);
		GameHarness.tap(80, 408); // skip
		GameHarness.stepUntil(GameplayView.class, 1000);
		GameHarness.finishLoading(15000);
		assertEquals(6, LevelInfo.getStage());
		assertTrue("1-6 loaded", GameplayView.levelReady);
		// the bull walks through the arena's left wall (x 1500, ignorePlayer) to the boss
		GameHarness.game.keyDown(Keys.D);
		GameHarness.step(500);
		GameHarness.game.keyUp(Keys.D);
		assertTrue("at " + GameplayView.player.position.x, GameplayView.player instanceof PlayerAttackState && GameplayView.player.position.x > 1600);
		Player.mounted = false; // the bull run mounted the player for the levels after it
	}
}
