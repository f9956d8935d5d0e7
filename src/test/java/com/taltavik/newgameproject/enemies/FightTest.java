package com.taltavik.newgameproject.enemies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.platform.GameHarness;

/**
 * The test map of the debug level holds stones at x 4000 and an anteater (three hits) at
 * x 4300, and the boss Scaar at x 7300.
 */
public class FightTest {
	static void press(int key, int frames) {
		GameHarness.game.keyDown(key);
		GameHarness.step(frames);
		GameHarness.game.keyUp(key);
	}

	@Test
	public void anEnemyOfTheMapTakesStoneHitsAndDies() {
		GameHarness.playLevel(0, 0, 0);
		EnemyBase anteater = (EnemyBase) MapManager.entitiesByName.get("EnemyAnteaterStand1");
		GameplayView.player.setPosition(4000, 480);
		GameHarness.step(30);
		press(Keys.D, 2);
		GameHarness.step(10);

		press(Keys.S, 3);
		GameHarness.step(40);
		assertEquals(2, anteater.type);
		for (int i = 0; i < 2; i++) {
			press(Keys.S, 3);
			GameHarness.step(40);
		}
		assertTrue(anteater.type <= 0);
		assertEquals(Constants.dieState, anteater.animator.currentAnimation);
	}

	@Test
	public void aBossThatComesOnScreenShowsItsHealthBar() {
		GameHarness.playLevel(0, 0, 0);
		assertNull(HudManager.overlay);
		GameplayView.player.setPosition(7000, 480);
		GameHarness.step(120);
		assertNotNull(HudManager.overlay);
	}
}
