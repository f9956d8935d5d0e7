package com.taltavik.newgameproject.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.newgameproject.FlowerCheckpoint;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.ObjectCache;

public class DeathAndRespawnTest {
	@Test
	public void aDeathCostsALifeAndThePlayerComesBackAtTheLastCheckpoint() {
		// A level played before leaves none of its objects to this level's restart.
		GameHarness.playLevel(0, 0, 0);
		GameHarness.playLevel(1, 1, 1);
		int lives = Player.lives;
		// The player reaches the level's checkpoint flower at x 700, goes on and touches something
		// lethal.
		GameplayView.player.position.x = 690;
		GameHarness.step(20);
		assertEquals(690, FlowerCheckpoint.savedValue, 0.5f);
		GameplayView.player.position.x = 1300;
		GameHarness.step(2);
		GameplayView.player.triggerAction();

		GameHarness.step(100);
		assertSame("the death screen", GameplayView.screen401, GameplayView.currentScreen);
		assertEquals(lives - 1, Player.lives);
		for (int i = 0; i < 300 && GameplayView.currentScreen != null; i++)
			GameHarness.step(1);
		assertNull("back in play", GameplayView.currentScreen);
		assertEquals(690, GameplayView.player.position.x, 0.5f);
		assertEquals(lives - 1, Player.lives);
		// the HUD's frames, drawn at (0, 0) after the lives count at (75, 55), leave it in view
		for (Bitmap2 frame : new Bitmap2[] {GameAssets.hudBackPanel, GameAssets.hudFrontPanel, GameAssets.hudTop})
			assertTrue(frame.getWidth() <= 75 || frame.getHeight() <= 55);
		// The player is back among the map's moving objects, so it is drawn again
		GameHarness.step(1);
		assertTrue(GameplayView.currentMap.renderables.indexOf(GameplayView.player) >= 0);
		// high above the level nothing else is in view, and play still goes on (the player falls)
		float high = GameplayView.player.position.y -= 3000;
		GameHarness.step(30);
		assertTrue(GameplayView.player.position.y > high + 100);
	}

	/** A restart resets the bosses that it holds (Scaar in 3-6, the Owl in 4-6) to their idle animation. */
	@Test
	public void aRestartInABossLevelResetsItsBoss() {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		try {
			for (int world : new int[] {3, 4}) {
				GameHarness.playLevel(world, 6, 1);
				System.setOut(new PrintStream(log, true));
				GameplayView.player.triggerAction();
				GameHarness.step(100);
				assertSame("the death screen", GameplayView.screen401, GameplayView.currentScreen);
				for (int i = 0; i < 300 && GameplayView.currentScreen != null; i++)
					GameHarness.step(1);
				System.setOut(out);
				assertNull("back in play", GameplayView.currentScreen);
			}
		} finally {
			System.setOut(out);
		}
		assertFalse(log.toString().contains("Problem while resetting animation"));
	}

	/** Damaging ground hits a standing player once; mud is the hazard that it sinks in. */
	@Test
	public void damagingGroundHitsThePlayerAndMudIsTheHazard() {
		GameHarness.playLevel(1, 1, 1);
		Player player = GameplayView.player;
		player.handleTerrainHit(ground("hurtCollider1", null));
		assertTrue(Player.hurtContact && Player.movementLocked && !Player.onHazard);
		player.handleTerrainHit(ground("ground1", "mudSwap"));
		assertTrue(Player.onHazard);
		GameHarness.playLevel(1, 1, 1);
	}

	private static TerrainCollider ground(String name, String terrainType) {
		ObjectCache<String, String> properties = new ObjectCache<String, String>();
		if (terrainType != null)
			properties.put("terrainType", terrainType);
		return new TerrainCollider(name, new float[] {0, 0}, new float[][] {{0, 0}, {100, 0}, {100, 50}},
				0, 100, 0, 50, properties);
	}
}
