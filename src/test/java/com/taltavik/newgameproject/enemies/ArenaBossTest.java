package com.taltavik.newgameproject.enemies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.levelselect.ViewLevelSelectEpisodeOne;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerState;
import com.taltavik.platform.GameHarness;

/** The bosses that take the view as their stage, in their arenas (x 1500 to 2540). */
public class ArenaBossTest {
	/** The player walks into the arena, to x, and stays there. */
	static void stayIn(float x, int frames) {
		GameHarness.game.keyDown(Keys.RIGHT);
		while (GameplayView.player.position.x < x)
			GameHarness.step(1);
		GameHarness.game.keyUp(Keys.RIGHT);
		for (int i = 0; i < frames; i++) {
			Player.jumpTimerActive = true;
			GameHarness.step(1);
		}
		Player.jumpTimerActive = false;
	}

	/** W4L6P1: a player in the arena sees all of it, and the Owl's moves and minions keep to it. */
	@Test
	public void theViewHoldsTheOwlsArena() {
		GameHarness.playLevel(4, 6, 1);
		stayIn(1900, 200);
		assertEquals(1500, CamManager.getLeft(), 15);
		assertEquals(2540, CamManager.getLeft() + CamManager.getWidth(), 15);
	}

	@Test
	public void theOwlIsDrawn() {
		GameHarness.playLevel(4, 6, 1);
		stayIn(1900, 60);
		BossOwl owl = (BossOwl) MapManager.entitiesByName.get("owlBoss1");
		Vector32 at = new Vector32(owl.position.x - GameplayView.currentMap.renderOffset.x, owl.position.y - GameplayView.currentMap.renderOffset.y);
		List<Float> misses = new ArrayList<Float>();
		PolygonSpriteBatch batch = mock(PolygonSpriteBatch.class);
		doAnswer(call -> {
			float[] quad = call.getArgument(1);
			misses.add(Math.abs((quad[0] + quad[10]) / 2 - at.x) + Math.abs((quad[1] + quad[11]) / 2 - at.y));
			return null;
		}).when(batch).draw(any(Texture.class), any(float[].class), anyInt(), anyInt());
		GameplayView.currentMap.paint(batch);
		assertTrue("a quad on the Owl", Collections.min(misses) < 4);
	}

	/** W4L6P1: after a death in the arena, the Owl waits in its arena for the player to come back. */
	@Test
	public void theOwlWaitsInItsArenaAfterADeath() {
		GameHarness.playLevel(4, 6, 1);
		GameHarness.game.random = new Random(1);
		stayIn(1900, 60);
		GameplayView.player.triggerAction();
		for (int i = 0; i < 400 && GameplayView.currentScreen != GameplayView.screen401; i++)
			GameHarness.step(1);
		for (int i = 0; i < 300 && GameplayView.currentScreen != null; i++)
			GameHarness.step(1);
		GameHarness.step(600);
		BossOwl owl = (BossOwl) MapManager.entitiesByName.get("owlBoss1");
		assertEquals(2200, owl.position.x, 1);
	}

	/** W4L6P1: the Owl calls its minions in from the top of the view, above the ground (y 600). */
	@Test
	public void theOwlsMinionsComeFromAboveTheGround() {
		GameHarness.playLevel(4, 6, 1);
		GameHarness.game.random = new Random(1);
		stayIn(1900, 0);
		VulDemon minion = null;
		for (int i = 0; i < 3000 && minion == null; i++) {
			Player.jumpTimerActive = true;
			GameHarness.step(1);
			for (int j = 0; j < GameplayView.currentMap.movingObjects.size(); j++)
				if (GameplayView.currentMap.movingObjects.get(j) instanceof VulDemon)
					minion = (VulDemon) GameplayView.currentMap.movingObjects.get(j);
		}
		Player.jumpTimerActive = false;
		assertTrue("" + minion.position.y, minion.position.y < 300);
	}

	/** W4L6P1: the fruits the Owl throws land and rest before they blast (they blasted in the air), so they can be thrown back. */
	@Test
	public void theOwlsFruitsLandBeforeTheyBlast() {
		GameHarness.playLevel(4, 6, 1);
		GameHarness.game.random = new Random(3);
		stayIn(1900, 0);
		int resting = 0;
		for (int i = 0; i < 5000 && resting == 0; i++) {
			Player.jumpTimerActive = true;
			GameHarness.step(1);
			for (int j = 0; j < GameplayView.currentMap.movingObjects.size(); j++)
				if (GameplayView.currentMap.movingObjects.get(j) instanceof BlastEnemy && GameplayView.currentMap.movingObjects.get(j).position.y > 540
						&& !((BlastEnemy) GameplayView.currentMap.movingObjects.get(j)).isExploding)
					resting++;
		}
		Player.jumpTimerActive = false;
		assertTrue(resting > 0);
	}

	/** W4L6P1: the Owl hit by a fruit thrown back falls out of view and comes back to fight on (it fell for good). */
	@Test
	public void theOwlHitByAFruitComesBack() {
		GameHarness.playLevel(4, 6, 1);
		GameHarness.game.random = new Random(1);
		stayIn(1900, 300);
		BossOwl owl = (BossOwl) MapManager.entitiesByName.get("owlBoss1");
		while (!owl.locked || owl.position.y > 400)
			stayIn(0, 1);
		BlastEnemy fruit = new BlastEnemy(owl.position.x, owl.position.y, 1);
		GameplayView.currentMap.movingObjects.add(fruit);
		GameplayView.currentMap.gameObjects.add(fruit);
		fruit.setVelocity(10, -5, 1);
		stayIn(0, 350);
		assertEquals(66, owl.type);
		assertTrue("" + owl.position.y, owl.position.y < 600);
	}

	/** W4L6P1: a fruit of the Owl's volley, picked up and thrown back (Down), rests until the gust that follows sweeps it low, and hurts the Owl (it blasted first). */
	@Test
	public void aFruitThrownBackHurtsTheOwlInItsGust() {
		GameHarness.playLevel(4, 6, 1);
		GameHarness.game.random = new Random(2);
		BossOwl owl = (BossOwl) MapManager.entitiesByName.get("owlBoss1");
		Player player = GameplayView.player;
		stayIn(1900, 0);
		BlastEnemy fruit = null;
		for (int i = 0; i < 3000 && fruit == null; i++) {
			stayIn(0, 1);
			for (int j = 0; j < GameplayView.currentMap.movingObjects.size(); j++)
				if (GameplayView.currentMap.movingObjects.get(j) instanceof BlastEnemy && GameplayView.currentMap.movingObjects.get(j).position.y > 540)
					fruit = (BlastEnemy) GameplayView.currentMap.movingObjects.get(j);
		}
		player.setPosition(fruit.position.x, 480);
		GameHarness.step(1);
		player.stateMachine.beginPickup(fruit);
		Player.facingRight = fruit.position.x < 2020;
		for (int i = 0; i < 600 && owl.type == 75; i++) {
			press(Keys.DPAD_DOWN, PlayerState.attachment != null && i % 6 < 3);
			Player.invulnerable = true;
			GameHarness.step(1);
		}
		press(Keys.DPAD_DOWN, false);
		Player.invulnerable = false;
		assertEquals(66, owl.type);
	}

	/** W4L6P1: the Owl's spike sweep starts from either edge (a precedence slip always took the left), passes over a standing player's head (it sat low enough to hit it) and spares a player against the arena's right wall (60 wide, the spikes' boxes and blasts left no spot of the arena clear). */
	@Test
	public void theOwlsSpikeSweepFromEitherEdgeSparesAPlayerAgainstTheRightWall() throws ReflectiveOperationException {
		GameHarness.playLevel(4, 6, 1);
		GameHarness.game.random = new Random(1);
		stayIn(2300, 0);
		GameHarness.game.keyDown(Keys.RIGHT);
		GameHarness.step(40);
		GameHarness.game.keyUp(Keys.RIGHT);
		BossOwl owl = (BossOwl) MapManager.entitiesByName.get("owlBoss1");
		Method start = BossOwl.class.getDeclaredMethod("enterSpikeDropStart");
		start.setAccessible(true);
		Field target = BossOwl.class.getDeclaredField("targetPosition");
		target.setAccessible(true);
		Field mode = BossOwl.class.getDeclaredField("currentMode");
		mode.setAccessible(true);
		int health = GameplayView.player.health;
		Set<Float> edges = new HashSet<Float>();
		float lowest = 0;
		for (int sweep = 0; sweep < 6 && edges.size() < 2; sweep++) {
			start.invoke(owl);
			edges.add(((Vector32) target.get(owl)).x);
			for (int i = 0; i < 600 && mode.get(owl) != BossOwl.Mode.RESET; i++) {
				GameHarness.step(1);
				if (mode.get(owl) == BossOwl.Mode.SPIKE_DROP)
					lowest = Math.max(lowest, owl.position.y + owl.collisionHandler.getHeight() / 2);
			}
		}
		boolean spikes = true;
		for (int i = 0; i < 300 && spikes; i++) {
			GameHarness.step(1);
			spikes = false;
			for (int j = 0; j < GameplayView.currentMap.movingObjects.size(); j++)
				spikes |= GameplayView.currentMap.movingObjects.get(j) instanceof BlastEnemy;
		}
		assertEquals(2, edges.size());
		assertTrue("" + lowest, lowest > 0 && lowest < GameplayView.player.position.y - GameplayView.player.collisionHandler.getHeight() / 2);
		assertEquals(health, GameplayView.player.health);
	}

	/** W4L6P1: a minion the Owl calls in from the left edge passes over a player by that edge (at 200 x 200 it met him wherever he stood). */
	@Test
	public void theOwlsMinionPassesOverAPlayerOnItsSide() {
		GameHarness.playLevel(4, 6, 1);
		stayIn(1900, 0);
		GameHarness.game.keyDown(Keys.LEFT);
		while (GameplayView.player.position.x > 1625)
			GameHarness.step(1);
		GameHarness.game.keyUp(Keys.LEFT);
		stayIn(0, 30);
		VulDemon minion = new VulDemon(CamManager.getLeft(), CamManager.getTop() + CamManager.getHeight() * 0.2f, 5);
		GameplayView.currentMap.movingObjects.add(minion);
		GameplayView.currentMap.gameObjects.add(minion);
		boolean met = false;
		for (int i = 0; i < 200; i++) {
			stayIn(0, 1);
			met |= minion.collisionHandler.overlaps(GameplayView.player.collisionHandler);
		}
		assertTrue("" + minion.position.x, minion.position.x > 1900);
		assertTrue(!met);
	}

	/** W4L6P1: the bombs and spikes the Owl drops (types 4 to 7) fall drawn as wide as the 20 x 60 box they hit in (drawn 240 wide, they hid the Owl). */
	@Test
	public void theOwlsSpikesAreDrawnAsWideAsTheirBox() {
		GameHarness.playLevel(4, 6, 1);
		Vector2 at = new Vector2(), size = new Vector2();
		for (int type = 4; type <= 7; type++) {
			BlastEnemy spike = new BlastEnemy(1900, 300, type);
			spike.animator.spineAnimator.skeleton.getBounds(at, size);
			assertEquals(spike.collisionHandler.getWidth(), size.x, 1);
		}
	}

	/** W4L6P1: the rocky the Owl drops below 70% of its health crumbles under a player's running jump (boxed 150 high, it stood above the jump and pinned him to a wall). */
	@Test
	public void theOwlsRockyCrumblesUnderARunningJump() {
		GameHarness.playLevel(4, 6, 1);
		GameHarness.game.random = new Random(2);
		BossOwl owl = (BossOwl) MapManager.entitiesByName.get("owlBoss1");
		Player player = GameplayView.player;
		stayIn(1900, 0);
		owl.type = 60;
		owl.onHurt(8);
		RockyEnemy rocky = null;
		for (int i = 0; i < 3000 && (rocky == null || rocky.animator.currentAnimation != Constants.walkState || !rocky.isCollidable); i++) {
			Player.invulnerable = true;
			GameHarness.step(1);
			for (int j = 0; j < GameplayView.currentMap.movingObjects.size(); j++)
				if (GameplayView.currentMap.movingObjects.get(j) instanceof RockyEnemy)
					rocky = (RockyEnemy) GameplayView.currentMap.movingObjects.get(j);
		}
		Player.invulnerable = false;
		int side = rocky.position.x > 2000 ? -1 : 1;
		player.setPosition(rocky.position.x - side * 170, 480);
		GameHarness.step(20);
		int health = player.health;
		press(side > 0 ? Keys.RIGHT : Keys.LEFT, true);
		press(Keys.UP, true);
		GameHarness.step(40);
		press(Keys.UP, false);
		press(side > 0 ? Keys.RIGHT : Keys.LEFT, false);
		assertTrue(!rocky.locked);
		assertEquals(health, player.health);
	}

	/** S9P2: Dark Uraka's roll and its spike-ball dash each end, and it attacks on. */
	@Test
	public void darkUrakaAttacksOnAfterItsRollAndItsDash() {
		GameHarness.playStage(2, 9, 2);
		GameHarness.game.random = new Random(1);
		BossUraka boss = (BossUraka) MapManager.entitiesByName.get("DarkUraka1");
		stayIn(1700, 0);
		List<BossUraka.Mode> ended = new ArrayList<BossUraka.Mode>();
		for (int i = 0; i < 6000 && ended.size() < 2; i++) {
			BossUraka.Mode mode = boss.mode;
			Player.jumpTimerActive = true;
			GameHarness.step(1);
			if (boss.mode != mode && (mode == BossUraka.Mode.ATTACK_ROOTATOR || mode == BossUraka.Mode.ATTACK_THROW_SPIKE_BALL)
					&& !ended.contains(mode))
				ended.add(mode);
		}
		Player.jumpTimerActive = false;
		assertEquals(2, ended.size());
	}

	/** Episode 2's S9, as its level select opens it, ends at a door that leads on to Dark Uraka's S9P2. */
	@Test
	public void s9sDoorLeadsOnToDarkUrakasLevel() {
		GameHarness.playStage(2, 9, 0);
		stayIn(2000, 0);
		for (int i = 0; i < 900 && GameplayView.currentScreen != GameplayView.screen404; i++)
			GameHarness.step(1);
		assertSame("level cleared", GameplayView.screen404, GameplayView.currentScreen);
		GameHarness.step(2);
		GameManager gm = GameHarness.game.gameManager;
		gm.pointerPressed(0, 400, 264); // NEXT LEVEL
		gm.pointerDragged(0, 400, 264);
		gm.pointerReleased(0, 400, 264);
		String s9p2 = "maps/episodes/episode2/S9P2/S9P2.map";
		for (int i = 0; i < 300 && !s9p2.equals(LevelInfo.getMapPath()); i++)
			GameHarness.step(1);
		assertEquals(s9p2, LevelInfo.getMapPath());
	}

	/** S9P2 drops stones, which hurt Dark Uraka, where a player walks into its arena. */
	@Test
	public void darkUrakasLevelGivesAPlayerWalkingIntoItsArenaStones() {
		GameHarness.playStage(2, 9, 2);
		PlayerInventory.setAmmo(0);
		GameplayView.player.setPosition(1500, 480);
		stayIn(1700, 0);
		assertEquals(10, PlayerInventory.getAmmo());
	}

	/** S9P2: a rise that comes due as the player dies, and falls off the map, leaves Dark Uraka on it. */
	@Test
	public void darkUrakaRisesWhereItWentDownUnderADyingPlayer() {
		GameHarness.playStage(2, 9, 2);
		BossUraka boss = (BossUraka) MapManager.entitiesByName.get("DarkUraka1");
		stayIn(1700, 0);
		boss.startRiseAttack();
		float x = boss.position.x;
		stayIn(0, 170);
		GameplayView.player.health = 0;
		for (int i = 0; i < 30; i++) {
			GameplayView.player.position.x = 2620;
			GameHarness.step(1);
		}
		assertEquals(x, boss.position.x, 0);
	}

	/** W5L8P1: the Dino's bombs fly from its mouth (x 1704), instead of being dropped at once. */
	@Test
	public void theDinosBombsFly() {
		GameHarness.playLevel(5, 8, 1);
		GameHarness.game.random = new Random(1);
		stayIn(1950, 0);
		float farthest = 0;
		for (int i = 0; i < 3000 && farthest < 1800; i++) {
			Player.jumpTimerActive = true;
			GameHarness.step(1);
			for (int j = 0; j < GameplayView.currentMap.movingObjects.size(); j++)
				if (GameplayView.currentMap.movingObjects.get(j) instanceof JumpingEnemy)
					farthest = Math.max(farthest, GameplayView.currentMap.movingObjects.get(j).position.x);
		}
		Player.jumpTimerActive = false;
		assertTrue("" + farthest, farthest >= 1800);
	}

	/** W5L8P1: the Dino's bombs leave its mouth outside its box, so they land whole and cost it nothing. */
	@Test
	public void theDinosBombsLandWithoutHittingIt() {
		GameHarness.playLevel(5, 8, 1);
		GameHarness.game.random = new Random(1);
		BossDragon dino = (BossDragon) MapManager.entitiesByName.get("DragonBoss1");
		stayIn(1950, 0);
		int landed = 0;
		for (int i = 0; i < 2000 && landed == 0; i++) {
			Player.jumpTimerActive = true;
			GameHarness.step(1);
			for (int j = 0; j < GameplayView.currentMap.movingObjects.size(); j++)
				if (GameplayView.currentMap.movingObjects.get(j) instanceof JumpingEnemy && ((JumpingEnemy) GameplayView.currentMap.movingObjects.get(j)).locked)
					landed++;
		}
		Player.jumpTimerActive = false;
		assertTrue(landed > 0);
		assertEquals(80, dino.maxHealth);
	}

	/** W5L8P1: a stone stops a landed Dino bomb and lights its fuse; the player walks to it and picks it up (Down). */
	static JumpingEnemy holdADinoBomb() {
		GameHarness.playLevel(5, 8, 1);
		Player player = GameplayView.player;
		stayIn(1950, 0);
		JumpingEnemy bomb = null;
		for (int i = 0; i < 2000 && bomb == null; i++) {
			Player.jumpTimerActive = true;
			GameHarness.step(1);
			for (int j = 0; j < GameplayView.currentMap.movingObjects.size(); j++)
				if (GameplayView.currentMap.movingObjects.get(j) instanceof JumpingEnemy && ((JumpingEnemy) GameplayView.currentMap.movingObjects.get(j)).locked)
					bomb = (JumpingEnemy) GameplayView.currentMap.movingObjects.get(j);
		}
		bomb.onHurt(1);
		for (int i = 0; i < 400 && PlayerState.attachment == null; i++) {
			boolean touching = Player.objectList.contains(bomb);
			press(Keys.DPAD_RIGHT, !touching && bomb.position.x > player.position.x);
			press(Keys.DPAD_LEFT, !touching && bomb.position.x < player.position.x);
			press(Keys.DPAD_DOWN, touching && i % 6 < 3);
			GameHarness.step(1);
		}
		press(Keys.DPAD_RIGHT, false);
		press(Keys.DPAD_LEFT, false);
		press(Keys.DPAD_DOWN, false);
		Player.jumpTimerActive = false;
		assertSame(bomb, PlayerState.attachment);
		return bomb;
	}

	/** A Dino bomb whose fuse (3 s) burns out in the player's hands, its blast missing the player, leaves them. */
	@Test
	public void aDinoBombBurstingInTheHandsLeavesThem() {
		JumpingEnemy bomb = holdADinoBomb();
		for (int i = 0; i < 240; i++) {
			Player.jumpTimerActive = true;
			GameHarness.step(1);
		}
		Player.jumpTimerActive = false;
		assertTrue(bomb.markedForRemoval);
		assertNull(PlayerState.attachment);
	}

	/** A bomb held as the player quits to the map goes with its level: the next level loads. */
	@Test
	public void aBombHeldAsThePlayerQuitsStaysInItsLevel() throws ReflectiveOperationException {
		holdADinoBomb();
		GameHarness.game.keyDown(Keys.BACK);
		GameHarness.game.keyUp(Keys.BACK);
		GameHarness.step(60);
		GameHarness.tap(480, 470); // the pause menu's quit, then yes
		GameHarness.step(60);
		GameHarness.answerDialog(0);
		GameHarness.stepUntil(ViewLevelSelectEpisodeOne.class, 1000);
		GameHarness.playLevel(1, 1, 1);
		assertNotNull(GameplayView.currentMap);
	}

	/**
	 * W5L8P1: the player starts, and comes back after a death, in the arena right of the Dino, where its
	 * bombs fly, so it never has to pass the 240 high Dino, which hurts at a touch.
	 */
	@Test
	public void thePlayerStartsAndRestartsRightOfTheDino() {
		GameHarness.playLevel(5, 8, 1);
		BossDragon dino = (BossDragon) MapManager.entitiesByName.get("DragonBoss1");
		Player player = GameplayView.player;
		assertTrue("" + player.position.x, player.position.x - 80 > dino.position.x + 50);
		player.setPosition(1000, 480);
		player.triggerAction();
		for (int i = 0; i < 600 && player.position.x < 1500; i++)
			GameHarness.step(1);
		assertTrue("" + player.position.x, player.position.x - 80 > dino.position.x + 50);
	}

	/** W5L8P1: a player who dies falling onto a Dino bomb does not bounce off it alive: he comes back at the checkpoint. */
	@Test
	public void aPlayerDyingOntoABombComesBackAtTheCheckpoint() {
		GameHarness.playLevel(5, 8, 1);
		Player player = GameplayView.player;
		JumpingEnemy bomb = new JumpingEnemy(1900, 560, 0);
		GameplayView.currentMap.movingObjects.add(bomb);
		bomb.animation = bomb;
		GameHarness.step(10);
		player.setPosition(bomb.position.x, 300);
		player.triggerAction();
		for (int i = 0; i < 600 && Math.abs(player.position.x - 2150) > 10; i++)
			GameHarness.step(1);
		assertEquals(2150, player.position.x, 10);
	}

	/**
	 * W5L8P1: a stomped bomb picked up about 200 from the Dino and thrown back (Down) hits it: the Dino is
	 * 240 high, above the arc of the throw (at 100 high it was hit only from about 400 away).
	 */
	@Test
	public void aBombThrownBackFromNearTheDinoHitsIt() {
		GameHarness.playLevel(5, 8, 1);
		GameHarness.game.random = new Random(1);
		BossDragon dino = (BossDragon) MapManager.entitiesByName.get("DragonBoss1");
		throwABombBackAtTheDino(dino);
		assertEquals(72, dino.maxHealth);
	}

	/** W5L8P1: a stone thrown at the Dino hurts it once; gone, it hits no more. */
	@Test
	public void aStoneThatIsGoneHitsTheDinoNoMore() {
		GameHarness.playLevel(5, 8, 1);
		BossDragon dino = (BossDragon) MapManager.entitiesByName.get("DragonBoss1");
		GameplayView.player.setPosition(1900, 480);
		PlayerInventory.setWeaponType(0);
		PlayerInventory.setAmmo(1);
		Player.facingRight = false;
		press(Keys.S, true);
		GameHarness.step(3);
		press(Keys.S, false);
		for (int i = 0; i < 300; i++) {
			Player.invulnerable = true;
			GameHarness.step(1);
		}
		Player.invulnerable = false;
		assertEquals(79, dino.maxHealth);
	}

	/** Throws a stomped bomb back (Down) at the Dino from x 1800 and waits up to 120 frames for the hit. */
	public static void throwABombBackAtTheDino(BossDragon dino) {
		Player player = GameplayView.player;
		player.setPosition(1800, 480);
		GameHarness.step(30);
		JumpingEnemy bomb = new JumpingEnemy(player.position.x, 570, 0);
		GameplayView.currentMap.movingObjects.add(bomb);
		bomb.animation = bomb;
		bomb.onHurt(1);
		player.stateMachine.beginPickup(bomb);
		Player.facingRight = false;
		int health = dino.maxHealth;
		for (int i = 0; i < 120 && dino.maxHealth == health; i++) {
			press(Keys.DPAD_DOWN, PlayerState.attachment != null && i % 6 < 3);
			Player.invulnerable = true;
			GameHarness.step(1);
		}
		press(Keys.DPAD_DOWN, false);
		Player.invulnerable = false;
	}

	/** W5L9P1: the Wizard's bomb is drawn where it flies. */
	@Test
	public void theWizardsBombIsDrawnWhereItIs() {
		GameHarness.playLevel(5, 9, 1);
		GameHarness.game.random = new Random(1);
		stayIn(1800, 0);
		BossBomber bomb = null;
		for (int i = 0; i < 3000 && bomb == null; i++) {
			Player.jumpTimerActive = true;
			GameHarness.step(1);
			for (int j = 0; j < GameplayView.currentMap.movingObjects.size(); j++)
				if (GameplayView.currentMap.movingObjects.get(j) instanceof BossBomber)
					bomb = (BossBomber) GameplayView.currentMap.movingObjects.get(j);
		}
		GameHarness.step(20);
		Player.jumpTimerActive = false;
		assertEquals(bomb.position.x, bomb.animator.spineAnimator.skeleton.getX(), 1);
	}

	/**
	 * W5L9P1: the player picks up a resting bomb (Down) and throws it back at the Wizard (Down). The bomb
	 * hurts it and explodes once; gone, it takes no more effects from the pool (it took all 20 before).
	 */
	@Test
	public void aBombThrownBackHurtsTheWizardAndExplodesOnce() {
		GameHarness.playLevel(5, 9, 1);
		GameHarness.game.random = new Random(1);
		BossWizard wizard = (BossWizard) MapManager.entitiesByName.get("Wizard1");
		Player player = GameplayView.player;
		stayIn(1700, 0);
		Set<Object> blasts = new HashSet<Object>();
		for (int i = 0, hit = -1; i < 4000 && (hit < 0 || i < hit + 40); i++) {
			boolean touching = false, holding = PlayerState.attachment != null, toRight = wizard.position.x > player.position.x;
			float bomb = player.position.x;
			for (int j = 0; j < Player.objectList.size(); j++)
				touching |= Player.objectList.get(j) instanceof BossBomber && !((BossBomber) Player.objectList.get(j)).exploded;
			for (int j = 0; j < GameplayView.currentMap.movingObjects.size(); j++)
				if (GameplayView.currentMap.movingObjects.get(j) instanceof BossBomber && !((BossBomber) GameplayView.currentMap.movingObjects.get(j)).exploded)
					bomb = GameplayView.currentMap.movingObjects.get(j).position.x;
			boolean walk = !holding && !touching && Math.abs(bomb - player.position.x) > 20;
			press(Keys.DPAD_RIGHT, holding ? toRight && !Player.facingRight : walk && bomb > player.position.x);
			press(Keys.DPAD_LEFT, holding ? !toRight && Player.facingRight : walk && bomb < player.position.x);
			press(Keys.DPAD_DOWN, hit < 0 && (holding || touching) && i % 6 < 3);
			Player.jumpTimerActive = true;
			GameHarness.step(1);
			if (hit < 0 && wizard.type < 100)
				hit = i;
			for (int j = 0; hit >= 0 && j < GameplayView.currentMap.movingObjects.size(); j++)
				if ("blast".equals(GameplayView.currentMap.movingObjects.get(j).name))
					blasts.add(GameplayView.currentMap.movingObjects.get(j));
		}
		Player.jumpTimerActive = false;
		press(Keys.DPAD_RIGHT, false);
		press(Keys.DPAD_LEFT, false);
		press(Keys.DPAD_DOWN, false);
		assertEquals(93, wizard.type);
		assertTrue("" + blasts.size(), blasts.size() < 5);
	}

	/**
	 * W5L9P1: the Wizard comes down to the ground the player stands on (y 600) to cast its energy ball,
	 * and the ball, boxed as it is drawn, spares a player 250 px off.
	 */
	@Test
	public void theWizardCastsItsEnergyBallOnTheGround() {
		GameHarness.playLevel(5, 9, 1);
		BossWizard wizard = (BossWizard) MapManager.entitiesByName.get("Wizard1");
		stayIn(1400, 0);
		com.taltavik.newgameproject.FemaleGenie ball = null;
		for (int i = 0; i < 3000 && ball == null; i++) {
			Player.jumpTimerActive = true;
			GameHarness.step(1);
			for (int j = 0; j < GameplayView.currentMap.movingObjects.size(); j++)
				if (GameplayView.currentMap.movingObjects.get(j) instanceof com.taltavik.newgameproject.FemaleGenie)
					ball = (com.taltavik.newgameproject.FemaleGenie) GameplayView.currentMap.movingObjects.get(j);
		}
		Player.jumpTimerActive = false;
		assertEquals(600, wizard.position.y + wizard.collisionHandler.getHeight() / 2, 25);
		assertTrue(ball.position.x + " " + GameplayView.player.position.x, ball.position.x - GameplayView.player.position.x > 250);
		assertTrue(!ball.collisionHandler.overlaps(GameplayView.player.collisionHandler));
	}

	/** W5L9P1: a black bomb that meets the Wizard bursts there. */
	@Test
	public void aBlackBombThatMeetsTheWizardBursts() {
		GameHarness.playLevel(5, 9, 1);
		BossWizard wizard = (BossWizard) MapManager.entitiesByName.get("Wizard1");
		stayIn(1900, 0);
		HoppingEnemy bomb = new HoppingEnemy(wizard.position.x, wizard.position.y, 1);
		GameplayView.currentMap.movingObjects.add(bomb);
		GameplayView.currentMap.gameObjects.add(bomb);
		bomb.animation = bomb;
		boolean burst = false;
		for (int i = 0; i < 10 && !burst; i++) {
			bomb.position.x = wizard.position.x;
			bomb.position.y = wizard.position.y;
			GameHarness.step(1);
			burst = bomb.animator.currentAnimation == Constants.HOP_DEATH_STATE;
		}
		assertTrue(burst);
	}

	/** W5L9P1: a Wizard's bomb rests 8 s, time to wait with it for the Wizard to come within reach, and bursting on the ground 300 px from the player spares it. */
	@Test
	public void aBombBurstingAwaySparesThePlayer() {
		GameHarness.playLevel(5, 9, 1);
		Player player = GameplayView.player;
		BossBomber bomb = new BossBomber(player.position.x + 300, player.position.y, 1, 0);
		GameplayView.currentMap.movingObjects.add(bomb);
		GameplayView.currentMap.gameObjects.add(bomb);
		int health = player.health;
		GameHarness.step(420);
		assertTrue(!bomb.exploded);
		for (int i = 0; i < 200 && !bomb.exploded; i++)
			GameHarness.step(1);
		assertTrue(bomb.exploded);
		assertEquals(health, player.health);
	}

	/** W5L9P1: a shot from the Wizard's two-hand blast, sent off above and past a player standing still, turns and hits him; one that meets the ground is gone. */
	@Test
	public void theWizardsHomingShotTurnsOnThePlayer() {
		GameHarness.playLevel(5, 9, 1);
		Player player = GameplayView.player;
		int health = player.health;
		HomingShot shot = new HomingShot(player.position.x + 200, player.position.y - 200, -1);
		GameplayView.currentMap.movingObjects.add(shot);
		GameplayView.currentMap.gameObjects.add(shot);
		for (int i = 0; i < 200 && player.health == health; i++)
			GameHarness.step(1);
		assertTrue(player.health < health);
		HomingShot low = new HomingShot(player.position.x + 200, 595, -1);
		GameplayView.currentMap.movingObjects.add(low);
		GameplayView.currentMap.gameObjects.add(low);
		GameHarness.step(3);
		assertTrue(low.markedForRemoval);
	}

	/** W5L9P1: the Wizard flies clear of a player standing against the arena's right wall, so it can't corner him there. */
	@Test
	public void theWizardLeavesAPlayerRoomByTheRightWall() {
		GameHarness.playLevel(5, 9, 1);
		BossWizard wizard = (BossWizard) MapManager.entitiesByName.get("Wizard1");
		Player player = GameplayView.player;
		stayIn(1700, 0);
		player.setPosition(2420, 480);
		float gap = 9999;
		for (int i = 0; i < 3600; i++) {
			Player.jumpTimerActive = true;
			GameHarness.step(1);
			gap = Math.min(gap, Math.abs(wizard.position.x - player.position.x) - (wizard.collisionHandler.getWidth() + player.collisionHandler.getWidth()) / 2);
		}
		Player.jumpTimerActive = false;
		assertTrue("" + gap, gap > 0);
	}

	static void press(int key, boolean down) {
		if (down)
			GameHarness.game.keyDown(key);
		else
			GameHarness.game.keyUp(key);
	}
}
