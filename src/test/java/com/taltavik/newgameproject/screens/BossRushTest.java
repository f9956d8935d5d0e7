package com.taltavik.newgameproject.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.ShuffleBag;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.enemies.ArenaBossTest;
import com.taltavik.newgameproject.enemies.BossDragon;
import com.taltavik.newgameproject.enemies.BossOwl;
import com.taltavik.newgameproject.enemies.BossScaar;
import com.taltavik.newgameproject.enemies.BossShark;
import com.taltavik.newgameproject.enemies.BossUraka;
import com.taltavik.newgameproject.enemies.BossUrakaFruitTree;
import com.taltavik.newgameproject.enemies.BossWizard;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.newgameproject.levelselect.ViewMainMenu;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GameStorage;

/**
 * The boss levels, their bosses and the boss rush that plays them (assets/README.md): each boss
 * stands in an arena at x 1500 to 2500 of its level, and its death clears the level.
 */
public class BossRushTest {
	static final int BOSS_RUSH_X = 400, BOSS_RUSH_Y = 80 + 4 * 64;

	/** The boss of the level in play. */
	static CollidableObject boss() {
		for (int i = 0; i < GameplayView.currentMap.gameObjects.size(); i++) {
			CollidableObject object = GameplayView.currentMap.gameObjects.get(i);
			if (object.getClass().getSimpleName().startsWith("Boss"))
				return object;
		}
		return null;
	}

	/**
	 * A boss-rush level cleared loads another boss for the next one and counts the defeat; the
	 * run ends at the first death with the count on its results.
	 */
	@Test
	public void aBossRushFromTheMenuMovesOnAfterEachBossAndEndsAtTheFirstDeath() {
		GameHarness.start();
		GameMain.navigateTo(501);
		GameHarness.stepUntil(ViewMainMenu.class, 1000);
		// The test's own unlock of store item 24 (the store sells it).
		int unlocked = StoreManager.getItem(24).level;
		StoreManager.getItem(24).level = 0;
		try {
			LevelInfo.randomPicker = new ShuffleBag<Integer>(new Integer[] {5}); // the Wizard first
			GameHarness.tap(BOSS_RUSH_X, BOSS_RUSH_Y);
			GameHarness.stepUntil(GameplayView.class, 1000);
			GameHarness.finishLoading(15000);
			assertNotNull(LevelInfo.sequence);
			assertEquals(1, Player.lives);
			String first = LevelInfo.getMapPath();
			CollidableObject boss = boss();
			assertNotNull(first, boss);

			// What each boss does when its death has played out; the second boss is Dark Uraka (S9P2,
			// the picker's last entry).
			LevelInfo.randomPicker = new ShuffleBag<Integer>(new Integer[] {6});
			for (int beaten = 1; beaten <= 2; beaten++) {
				GameplayView.player.onBossDefeated(boss());
				for (int i = 0; i < 600 && GameplayView.currentScreen != GameplayView.screen404; i++)
					GameHarness.step(1);
				assertSame("level cleared", GameplayView.screen404, GameplayView.currentScreen);
				assertEquals(beaten, LevelInfo.sequenceProgress);
				GameHarness.step(2);
				GameManager gm = GameHarness.game.gameManager;
				gm.pointerPressed(0, 400, 264); // NEXT LEVEL
				gm.pointerDragged(0, 400, 264);
				gm.pointerReleased(0, 400, 264);
				GameHarness.stepUntil(GameplayView.class, 1000);
				GameHarness.finishLoading(15000);
				assertNotNull(LevelInfo.getMapPath(), boss());
				if (beaten == 1)
					assertEquals("maps/episodes/episode2/S9P2/S9P2.map", LevelInfo.getMapPath());
			}
			assertSame(BossWizard.class, boss.getClass());
			// the player's glider and skin come along to the next boss (they were dropped: a glide then
			// failed, and the player started 20 higher as if in another skin)
			assertEquals(LevelInfo.readStoredParachute(), LevelInfo.getParachute());
			assertEquals(LevelInfo.readStoredSkin(), LevelInfo.getSkin());

			GameplayView.secondaryLayer = null;
			GameplayView.player.triggerAction();
			for (int i = 0; i < 400 && GameplayView.currentScreen != GameplayView.screen405; i++)
				GameHarness.step(1);
			assertSame("the boss rush results", GameplayView.screen405, GameplayView.currentScreen);
			GameHarness.step(1);
			assertNotNull("the results' screenshot", GameplayView.secondaryLayer);
			assertEquals(2, LevelInfo.sequenceProgress);
			GameHarness.tap(500, 303);
			GameHarness.stepUntil(ViewMainMenu.class, 1000);
			assertNull(LevelInfo.sequence);
		} finally {
			StoreManager.getItem(24).level = unlocked;
			LevelInfo.randomPicker = new ShuffleBag<Integer>(new Integer[] {0, 1, 2, 3, 4, 5, 6});
			BossRushOverScreen.resetBossRushProgress(0);
		}
	}

	/**
	 * Each boss level holds its boss, with what its code looks up on the map, and a player walking
	 * right into the arena meets it: its health bar shows.
	 */
	@Test
	public void aPlayerWalkingRightMeetsTheBossOfEachBossLevel() {
		Object[][] levels = {{1, 6, BossUraka.class}, {2, 6, BossShark.class}, {3, 6, BossScaar.class},
				{4, 6, BossOwl.class}, {5, 8, BossDragon.class}, {5, 9, BossWizard.class}, {0, 9, BossUrakaFruitTree.class}};
		for (Object[] level : levels) {
			if ((Integer) level[0] > 0) {
				GameHarness.playLevel((Integer) level[0], (Integer) level[1], 1);
			} else {
				// Episode 2's S9P2, as its level select opens it.
				GameHarness.playStage(2, 9, 2);
			}
			CollidableObject boss = boss();
			assertSame(LevelInfo.getMapPath(), level[2], boss.getClass());
			if (boss instanceof BossWizard)
				assertNotNull(((BossWizard) boss).arenaBounds);
			GameHarness.game.keyDown(Keys.RIGHT);
			for (int i = 0; i < 900 && HudManager.overlay == null; i++)
				GameHarness.step(1);
			GameHarness.game.keyUp(Keys.RIGHT);
			assertNotNull(LevelInfo.getMapPath(), HudManager.overlay);
		}
	}

	/** Uraka's level drops stones, which hurt Uraka, in its arena: a player walking in picks them up. */
	@Test
	public void urakasLevelGivesAPlayerWalkingIntoItsArenaStones() {
		GameHarness.playLevel(1, 6, 1);
		PlayerInventory.setAmmo(0);
		GameplayView.player.setPosition(1500, 480);
		GameHarness.game.keyDown(Keys.RIGHT);
		GameHarness.step(30);
		GameHarness.game.keyUp(Keys.RIGHT);
		assertEquals(10, PlayerInventory.getAmmo());
	}

	/** A boss's death in its own level clears the level and records it completed. */
	@Test
	public void aBossesDeathRecordsItsLevelCompleted() {
		GameHarness.playLevel(3, 6, 1);
		GameplayView.player.onBossDefeated(boss());
		for (int i = 0; i < 600 && GameplayView.currentScreen != GameplayView.screen404; i++)
			GameHarness.step(1);
		assertSame("level cleared", GameplayView.screen404, GameplayView.currentScreen);
		assertEquals("DONE", GameStorage.read("W3L6P1_completed", null));
	}

	/** A player thrown into the arena's right wall, as a landing Scaar throws it, is put back in the arena. */
	@Test
	public void aPlayerThrownIntoTheRightArenaWallComesBackIntoTheArena() {
		GameHarness.playLevel(3, 6, 1);
		Player player = GameplayView.player;
		player.setPosition(2650, 480);
		GameHarness.step(3);
		assertEquals(2500 - player.collisionHandler.getWidth() / 2, player.position.x, 0);
	}

	/** Bombs thrown back bring the Dino down; once its death has played, its level is cleared. */
	@Test
	public void theDinoKilledByThrownBombsClearsItsLevel() {
		GameHarness.playLevel(5, 8, 1);
		BossDragon dino = (BossDragon) MapManager.entitiesByName.get("DragonBoss1");
		for (int i = 0; i < 20 && dino.maxHealth > 0; i++)
			ArenaBossTest.throwABombBackAtTheDino(dino);
		assertEquals(0, dino.maxHealth);
		for (int i = 0; i < 600 && GameplayView.currentScreen != GameplayView.screen404; i++) {
			Player.invulnerable = true;
			GameHarness.step(1);
		}
		Player.invulnerable = false;
		assertSame("level cleared", GameplayView.screen404, GameplayView.currentScreen);
	}

	/** S9P2: Dark Uraka's death clears its level, saved as E2S9_completed. */
	@Test
	public void darkUrakasDeathClearsS9P2() {
		GameHarness.playStage(2, 9, 2);
		GameStorage.write("E2S9_completed", "");
		GameplayView.player.onBossDefeated((CollidableObject) MapManager.entitiesByName.get("DarkUraka1"));
		for (int i = 0; i < 600 && GameplayView.currentScreen != GameplayView.screen404; i++)
			GameHarness.step(1);
		assertSame("level cleared", GameplayView.screen404, GameplayView.currentScreen);
		assertEquals("DONE", GameStorage.read("E2S9_completed", null));
	}
}
