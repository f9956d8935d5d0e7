package com.taltavik.newgameproject.enemies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.hud.BossHealthBar;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.screens.LevelClearedScreen;
import com.taltavik.platform.GameHarness;

/**
 * The debug level holds stones at x 4000, an anteater (three hits) at x 4300, a
 * standing grit (two hits) at x 5000, and the boss Scaar at x 7300 in an arena walled at x 6500
 * and 7500.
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
		GameplayView.player.setPosition(4000, 540);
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

	/**
	 * A stone hurts a grit (two hits); once its hurt has played it lies stunned, as after a stomp,
	 * and the next stone kills it.
	 */
	@Test
	public void aGritHurtByAStoneEndsStunnedAndTheNextStoneKillsIt() {
		GameHarness.playLevel(0, 0, 0);
		EnemyBase grit = (EnemyBase) MapManager.entitiesByName.get("EnemyGritStand1");
		GameplayView.player.setPosition(4000, 480);
		GameHarness.step(30);
		GameplayView.player.setPosition(4700, 480);
		GameHarness.step(30);
		Player.facingRight = true;

		press(Keys.S, 3);
		GameHarness.step(80);
		assertEquals(1, grit.type);
		assertEquals(Constants.GRIT_STUN_ANIM, grit.animator.currentAnimation);
		press(Keys.S, 3);
		GameHarness.step(40);
		assertTrue(grit.type <= 0);
		assertEquals(Constants.dieState, grit.animator.currentAnimation);
	}

	/** Hurt on the ground by the anteater, the player is pushed back along the ground, not into it. */
	@Test
	public void aPlayerHurtOnTheGroundStaysOnIt() {
		GameHarness.playLevel(0, 0, 0);
		Player player = GameplayView.player;
		player.setPosition(4100, 480);
		GameHarness.step(30);
		float ground = player.position.y;
		GameHarness.game.keyDown(Keys.RIGHT);
		for (int i = 0; i < 300 && !player.stateMachine.isGrabState(); i++)
			GameHarness.step(1);
		GameHarness.game.keyUp(Keys.RIGHT);
		assertTrue("hurt", player.stateMachine.isGrabState());
		GameHarness.step(60);
		assertEquals(ground, player.position.y, 1);
		assertTrue(player.isCollidable && player.position.x > 4000 && player.position.x < 4300);
	}

	/** W3L3P1: the chikra at x 1300 walks the path of its map, from 1150 to 1450 and back. */
	@Test
	public void aPingPongEnemyWalksThePathOfItsMap() {
		GameHarness.playLevel(3, 3, 1);
		EnemyBase chikra = (EnemyBase) MapManager.entitiesByName.get("EnemyChikraPingPong1");
		GameHarness.game.keyDown(Keys.D);
		while (GameplayView.player.position.x < 850)
			GameHarness.step(1);
		GameHarness.game.keyUp(Keys.D);
		float min = chikra.position.x, max = min;
		for (int i = 0; i < 300; i++) {
			Player.jumpTimerActive = true;
			GameHarness.step(1);
			min = Math.min(min, chikra.position.x);
			max = Math.max(max, chikra.position.x);
		}
		Player.jumpTimerActive = false;
		assertTrue(min < 1200 && max > 1400);
	}

	/** W3L4P1: the hawk at x 1300 attacks a player close ahead of it with a fire shot. */
	@Test
	public void theHawkThrowsItsFireShotAtAPlayerClose() {
		GameHarness.playLevel(3, 4, 1);
		Hawk hawk = (Hawk) MapManager.entitiesByName.get("EnemyPiracleStand1");
		boolean shot = false;
		for (int i = 0; i < 400 && !shot; i++) {
			// kept off the hawk and out of its blows
			GameplayView.player.setPosition(hawk.position.x - hawk.facingDirection * 120, GameplayView.player.position.y);
			Player.jumpTimerActive = true;
			GameHarness.step(1);
			for (int j = 0; j < GameplayView.currentMap.movingObjects.size(); j++)
				shot |= GameplayView.currentMap.movingObjects.get(j) instanceof HoppingEnemy;
		}
		Player.jumpTimerActive = false;
		assertTrue(shot);
	}

	@Test
	public void aBossThatComesOnScreenShowsItsHealthBar() {
		GameHarness.playLevel(0, 0, 0);
		assertNull(HudManager.overlay);
		GameplayView.player.setPosition(7000, 480);
		GameHarness.step(120);
		assertNotNull(HudManager.overlay);
	}

	/** How full the boss bar shows (BossHealthBar eases its fill toward the boss's health). */
	static float barFill() throws ReflectiveOperationException {
		Field fill = BossHealthBar.class.getDeclaredField("displayedHealth");
		fill.setAccessible(true);
		return fill.getFloat(HudManager.overlay);
	}

	/** Scaar's jump at a player standing outside its arena ends at the arena's left wall. */
	@Test
	public void scaarsJumpAtAPlayerOutsideItsArenaStopsAtTheLeftWall() {
		GameHarness.playLevel(3, 6, 1);
		BossScaar scaar = (BossScaar) MapManager.entitiesByName.get("Scaar1");
		GameplayView.player.setPosition(1900, 480);
		GameHarness.step(60);
		GameplayView.player.setPosition(1400, 480);
		scaar.position.x = 1800;
		scaar.jumpCount = 1;
		scaar.setStartJump();
		float left = scaar.position.x;
		for (int i = 0; i < 300; i++) {
			Player.jumpTimerActive = true;
			GameHarness.step(1);
			left = Math.min(left, scaar.position.x);
		}
		Player.jumpTimerActive = false;
		// It jumped toward the player, and its front edge stopped within a step of the wall at 1540.
		assertTrue(left + " " + scaar.animator.getWidth(), left - scaar.animator.getWidth() / 2 >= 1540 - 13 && left < 1800);
	}

	/**
	 * Standing, Scaar shrugs off a stomp; charged into its arena's wall it topples dizzy, and a
	 * stomp then costs it 16 of its 60. The fourth kills it: the bar empties, its achievement is
	 * unlocked and the level is cleared.
	 */
	@Test
	public void scaarLosesHealthOnlyToStompsWhileDizzyAndDies() throws ReflectiveOperationException {
		GameHarness.playLevel(0, 0, 0);
		GameHarness.game.random = new Random(1);
		BossScaar scaar = (BossScaar) MapManager.entitiesByName.get("Scaar1");
		Player player = GameplayView.player;
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		List<Float> hits = new ArrayList<Float>();
		float full = 0;
		try {
			System.setOut(new PrintStream(log, true));
			player.setPosition(scaar.position.x, scaar.position.y - 190);
			GameHarness.step(40);
			assertEquals(60, scaar.hp, 0);
			player.setPosition(6700, 480);
			for (int i = 0; i < 12000 && scaar.hp > 0; i++) {
				// The player dodges nothing here: it is kept in the window after a hit in which
				// blows do not land.
				Player.jumpTimerActive = true;
				if (scaar.animator.currentAnimation == Constants.dizzy2LoopState && player.position.y > scaar.position.y - 90) {
					if (hits.isEmpty())
						full = barFill();
					player.setPosition(scaar.position.x, scaar.position.y - 190);
				}
				float hp = scaar.hp;
				GameHarness.step(1);
				if (scaar.hp != hp)
					hits.add(scaar.hp);
			}
			assertEquals(Constants.dieAlt37State, scaar.animator.currentAnimation);
			for (int i = 0; i < 1500 && !(GameplayView.currentScreen instanceof LevelClearedScreen); i++)
				GameHarness.step(1);
		} finally {
			System.setOut(out);
			Player.jumpTimerActive = false;
		}
		assertEquals(Arrays.asList(44f, 28f, 12f, 0f), hits);
		assertTrue(full > 0.5f && barFill() < 0.05f);
		assertTrue(log.toString().contains("Achievement ACHIEVEMENT_ID_PLACEHOLDER"));
		assertTrue(GameplayView.currentScreen instanceof LevelClearedScreen);
	}

	/** W1L6P1: Uraka's dance calls up a snail or a lady bug, whose art its level loads. */
	@Test
	public void urakasDanceCallsUpAnEnemy() {
		GameHarness.playLevel(1, 6, 1);
		BossUraka uraka = (BossUraka) MapManager.entitiesByName.get("Uraka1");
		GameplayView.player.setPosition(1700, 480);
		GameHarness.step(30);
		uraka.startDanceAttack();
		GameHarness.step(120);
		assertTrue(uraka.spawnedEnemies.size() > 0);
	}

	/** W2L6P1: the player picks up the stones its level drops, and a stone thrown at the Shark hurts it. */
	@Test
	public void theSharkTakesStoneHits() {
		GameHarness.playLevel(2, 6, 1);
		BossShark shark = (BossShark) MapManager.entitiesByName.get("BossShark1");
		Player player = GameplayView.player;
		player.setPosition(1700, 480);
		GameHarness.step(120);
		GameHarness.game.keyDown(Keys.DPAD_DOWN);
		for (int i = 0; i < 60; i++) {
			shark.position.x = player.position.x - 300;
			shark.position.y = player.position.y - 80;
			GameHarness.step(1);
		}
		GameHarness.game.keyUp(Keys.DPAD_DOWN);
		assertTrue(shark.type < 50);
	}

	/**
	 * W2L6P1: a player walking into the Shark's arena gets the view held on it, where the Shark's moves aim,
	 * and one who dies there comes back in it.
	 */
	@Test
	public void theSharksArenaHoldsTheViewOfAPlayerWalkingIn() {
		GameHarness.playLevel(2, 6, 1);
		Player player = GameplayView.player;
		player.setPosition(600, 480);
		GameHarness.step(30);
		GameHarness.game.keyDown(Keys.DPAD_RIGHT);
		for (int i = 0; i < 900 && player.position.x < 1800; i++)
			GameHarness.step(1);
		GameHarness.game.keyUp(Keys.DPAD_RIGHT);
		GameHarness.step(10);
		assertEquals("arenaNode", CamManager.getCurrentNode().name);
		// one who dies there comes back in the arena, so the Shark goes on aiming at the arena's view
		player.health = 0;
		player.stateMachine.beginSecondDeath();
		GameHarness.step(300);
		assertEquals("arenaNode", CamManager.getCurrentNode().name);
	}

	/** W2L6P1: the Shark swallows the targets its suck pulls into its mouth, and is stunned. */
	@Test
	public void theSharksSuckEndsStunnedWhenItHasSwallowedItsTargets() {
		GameHarness.playLevel(2, 6, 1);
		BossShark shark = (BossShark) MapManager.entitiesByName.get("BossShark1");
		GameplayView.player.setPosition(1800, 480);
		GameHarness.step(30);
		shark.enterMode(BossShark.Mode.SUCK);
		for (int i = 0; i < 900 && shark.animator.currentAnimation != Constants.swallowState; i++) {
			// The player is held away from the Shark, so only the targets can end the suck.
			GameplayView.player.setPosition(1560, 480);
			GameHarness.step(1);
		}
		assertEquals(Constants.swallowState, shark.animator.currentAnimation);
	}

	/** W2L3P1: the crab at x 1300, stomped (onStomp, its front hurt), walks on and a second stomp kills it. */
	@Test
	public void aCrabHurtByAStompWalksOnAndTheNextStompKillsIt() {
		GameHarness.playLevel(2, 3, 1);
		Crabotine crab = (Crabotine) MapManager.entitiesByName.get("EnemyCrabotineWalk1");
		GameplayView.player.setPosition(900, 480);
		GameHarness.step(30);
		crab.onStomp(1);
		assertEquals(Constants.hurtFrontState, crab.animator.currentAnimation);
		for (int i = 0; i < 60; i++) {
			Player.jumpTimerActive = true;
			GameHarness.step(1);
		}
		Player.jumpTimerActive = false;
		assertEquals(Constants.walkState, crab.animator.currentAnimation);
		crab.onStomp(1);
		assertTrue(crab.type <= 0);
		assertEquals(Constants.dieState, crab.animator.currentAnimation);
	}
}
