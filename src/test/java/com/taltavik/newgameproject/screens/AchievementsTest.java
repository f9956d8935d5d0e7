/*
 * Captures System.out to check the game's log. The pause menu contacts the game services once, for
 * achievements while no one is signed in. The fruit achievement is logged at 5000 fruits but not
 * at 4999.
 */
package com.taltavik.newgameproject.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.platform.GameHarness;

public class AchievementsTest {
	/** Runs the steps with the game's log captured, and returns the log. */
	static String logOf(Runnable steps) {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.out is shared, so it is restored in finally even when the steps throw.
		PrintStream out = System.out;
		System.setOut(new PrintStream(log, true));
		try {
			steps.run();
		} finally {
			System.setOut(out);
		}
		return log.toString();
	}

	@Test
	public void thePauseMenuAsksPlayGamesForAchievementsAndLeaderboardsOnlyInBossRush() {
		GameHarness.playLevel(1, 1, 1);
		GameplayView.setScreen(GameplayView.pauseScreen); // the HUD's pause button
		GameHarness.step(2);

		String log = logOf(() -> {
			GameHarness.tap(720, 48); // achievements: nobody is signed in
			GameHarness.tap(608, 144); // leaderboards: not in a plain level
		});
		// A split with limit -1 keeps trailing empty parts, so a message logged twice gives 3
		// parts and a count of 2; exactly one message is expected, from the achievements tap only.
		assertEquals(log, 1, log.split("GameServices: not signed in", -1).length - 1);
	}

	@Test
	public void theFruitAchievementUnlocksAt5000Fruits() {
		GameHarness.start();
		// 4999 and 5000 check both sides of the unlock threshold.
		assertFalse(logOf(() -> PlayerInventory.setFruitCount(4999)).contains("Achievement"));
		assertTrue(logOf(() -> PlayerInventory.setFruitCount(5000)).contains("Achievement CgkI6pDzpLEHEAIQBg"));
	}
}
