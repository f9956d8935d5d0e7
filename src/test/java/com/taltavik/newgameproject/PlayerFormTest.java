package com.taltavik.newgameproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.attachments.RegionAttachment;

import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerAttackState;
import com.taltavik.newgameproject.player.PlayerSeahorse;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.SpineAnimator;

public class PlayerFormTest {
	private static boolean inMap(Player player) {
		for (int i = 0; i < GameplayView.currentMap.movingObjects.size(); i++)
			if (GameplayView.currentMap.movingObjects.get(i) == player)
				return true;
		return false;
	}

	@Test
	public void aQueuedSwapChangesTheFormInTheMapAtTheNextTick() {
		// a land level has the bull; opened from the level select after the bull run, it starts
		// unmounted
		GameHarness.playLevel(1, 5, 1);
		GameHarness.playLevel(1, 2, 1);
		Player normal = GameplayView.player;
		GameplayView.queueSwap(1);
		assertSame(normal, GameplayView.player);
		GameHarness.step(1);
		assertTrue(GameplayView.player instanceof PlayerAttackState);
		assertTrue(Player.isPetMode);
		assertTrue(inMap(GameplayView.player));
		assertFalse(inMap(normal));
		assertEquals(normal.position.x, GameplayView.player.position.x, 100f);
		GameHarness.step(30);

		GameplayView.queueSwapWithArg(4, 3);
		GameHarness.step(1);
		assertSame(normal, GameplayView.player);
		assertFalse(Player.isPetMode);
		assertEquals(3, normal.health);
		assertTrue(inMap(normal));

		// a water level has the sea horse; as the next level after a bull run whose bull was lost,
		// it starts unmounted
		GameHarness.playLevel(1, 5, 1);
		GameplayView.queueSwap(4);
		GameHarness.step(1);
		LevelInfo.loadLevel(1, 3, 1);
		GameMain.navigateTo(500);
		GameHarness.finishLoading(15000);
		normal = GameplayView.player;
		GameplayView.queueSwap(2);
		GameHarness.step(1);
		assertTrue(GameplayView.player instanceof PlayerSeahorse);
		assertTrue(Player.isSwimMode && inMap(GameplayView.player));
		GameHarness.step(30);
		GameplayView.queueSwap(4);
		GameHarness.step(1);
		assertSame(normal, GameplayView.player);
		assertFalse(Player.isSwimMode);
	}

	/** W1L3P1: the sea horse's attack shoots a bubble, which the map keeps once among its moving and its game objects. */
	@Test
	public void theSeaHorsesBubbleJoinsTheMapOnce() {
		GameHarness.playLevel(1, 3, 1);
		GameplayView.queueSwap(2);
		GameHarness.step(30);
		GameHarness.game.keyDown(Keys.S);
		GameHarness.step(2);
		GameHarness.game.keyUp(Keys.S);
		PendulumHazard bubble = null;
		int moving = 0;
		for (int i = 0; i < 60 && bubble == null; i++) {
			GameHarness.step(1);
			for (int j = 0; j < GameplayView.currentMap.movingObjects.size(); j++)
				if (GameplayView.currentMap.movingObjects.get(j) instanceof PendulumHazard) {
					bubble = (PendulumHazard) GameplayView.currentMap.movingObjects.get(j);
					moving++;
				}
		}
		assertEquals(1, moving);
		assertTrue(GameplayView.currentMap.gameObjects.contains(bubble));
		GameplayView.queueSwap(4);
		GameHarness.step(1);
	}

	@Test
	public void theBullOfABullRunJumpsAgainEachTimeItHasLanded() {
		// W1L5P1 is a bull run: the bull runs right by itself; two jumps in a row, then it lands
		try {
			GameHarness.playLevel(1, 5, 1);
			Player bull = GameplayView.player;
			assertTrue(bull instanceof PlayerAttackState);
			for (int jump = 0; jump < 3; jump++) {
				float ground = bull.position.y;
				GameHarness.game.keyDown(Keys.W);
				GameHarness.step(5);
				GameHarness.game.keyUp(Keys.W);
				GameHarness.step(10);
				assertTrue("jump " + jump, bull.position.y < ground - 50);
				GameHarness.step(80);
			}
		} finally {
			Player.mounted = false;
		}
	}

	// The placeholder's body, drawn where the skeleton stands, spans the box the player is hit in.
	private static void assertDrawnOverItsBox(Player player) {
		Skeleton skeleton = player.animator.spineAnimator.skeleton;
		skeleton.updateWorldTransform();
		float[] v = ((RegionAttachment) skeleton.findSlot("body").getAttachment()).updateWorldVertices(skeleton.findSlot("body"), false);
		SpineAnimator.updateInOwnSpace(skeleton);
		RectShape box = player.collisionHandler.bounds;
		String where = player.getClass().getSimpleName();
		assertTrue(where, Math.min(v[0], v[10]) <= box.left && Math.max(v[0], v[10]) >= box.right);
		assertTrue(where, Math.min(v[1], v[11]) <= box.top && Math.max(v[1], v[11]) >= box.bottom);
	}

	@Test
	public void eachFormIsDrawnOverTheBoxItIsHitIn() {
		GameHarness.playLevel(1, 3, 1);
		assertDrawnOverItsBox(GameplayView.player);
		GameplayView.queueSwap(2);
		GameHarness.step(30);
		assertTrue(GameplayView.player instanceof PlayerSeahorse);
		assertDrawnOverItsBox(GameplayView.player);
		try {
			GameHarness.playLevel(1, 5, 1);
			assertTrue(GameplayView.player instanceof PlayerAttackState);
			assertDrawnOverItsBox(GameplayView.player);
		} finally {
			Player.mounted = false;
		}
	}
}
