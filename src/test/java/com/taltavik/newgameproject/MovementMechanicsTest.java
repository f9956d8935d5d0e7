package com.taltavik.newgameproject;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.newgameproject.hud.GlideHUDContainer;
import com.taltavik.newgameproject.platforms.PlatformPathFollowing;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerState;
import com.taltavik.newgameproject.player.PlayerStateJumpStart;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.ObjectCache;

public class MovementMechanicsTest {
	@Test
	public void aTyreUnderThePlayerThrowsItHigherThanItFell() {
		try {
			// maps/episodes/episode3/L5P7/L5P7.map, behind the doors of L5: the player's feet start at
			// y 420 above a tyre that stands on the ground (top 600), so it never lands
			GameHarness.playStage(3, 5, 7);
			Player player = GameplayView.player;
			float highest = Float.MAX_VALUE, lowest = 0;
			for (int i = 0; i < 90; i++) {
				GameHarness.step(1);
				float feet = player.position.y + player.collisionHandler.getHeight() / 2;
				if (i > 30)
					highest = Math.min(highest, feet);
				lowest = Math.max(lowest, feet);
			}
			assertTrue("bounced up to " + highest, highest < 370);
			assertTrue("fell to " + lowest, lowest < 598);
		} finally {
			EpisodeSelectScreen.selectedEpisode = 1;
			LevelInfo.stageNumber = -99;
		}
	}

	@Test
	public void inAWaterLevelThePlayerSwimsUpWithTheActionKeyAndSinksSlowly() {
		GameHarness.playLevel(1, 3, 1);
		// With no stones (other tests store some) the action key swims instead of throwing.
		PlayerInventory.setAmmo(0);
		Player player = GameplayView.player;
		float x = player.position.x, y = player.position.y;
		assertTrue(Player.climbing);
		GameHarness.game.keyDown(Keys.W);
		GameHarness.step(20);
		GameHarness.game.keyDown(Keys.S);
		GameHarness.step(50);
		GameHarness.game.keyUp(Keys.S);
		GameHarness.game.keyUp(Keys.W);
		assertTrue(player.position.x > x + 100);
		float top = player.position.y;
		assertTrue(top < y - 50);
		GameHarness.step(60);
		// no free fall under water: after a second it has sunk less than a fall would take it
		assertTrue(player.position.y < top + 60);
	}

	/** Opens maps/episodes/episode3/L5P<sublevel>, as the door of the level before it does; the player stands on the ground. */
	private static Player playTestMap(int sublevel) {
		return playTestMap(5, sublevel);
	}

	/** Opens maps/episodes/episode3/L<stage>P<sublevel>, reached through the doors of L1 and L5. */
	private static Player playTestMap(int stage, int sublevel) {
		GameHarness.playStage(3, stage, sublevel);
		GameHarness.step(30);
		return GameplayView.player;
	}

	private static void tap(int key, int stepsAfter) {
		GameHarness.game.keyDown(key);
		GameHarness.step(3);
		GameHarness.game.keyUp(key);
		GameHarness.step(stepsAfter);
	}

	@Test
	public void withTheGlideLeafAThirdJumpPressHeldGlidesUntilTheGaugeRunsOut() {
		try {
			// L5P5: a glide leaf lies on the ground at x 300, right of the player
			Player player = playTestMap(5);
			GameHarness.game.keyDown(Keys.D);
			GameHarness.step(40);
			GameHarness.game.keyUp(Keys.D);
			GameHarness.step(20);
			tap(Keys.W, 10);
			tap(Keys.W, 20);
			GameHarness.game.keyDown(Keys.W);
			GameHarness.step(2);
			assertTrue(player.isGliding());
			float y = player.position.y;
			GameHarness.step(60);
			// a fall would take it far down in a second; the glide sinks it slowly
			assertTrue(player.position.y < y + 80);
			GameHarness.step(70);
			assertTrue(!player.isGliding() && player.position.y > y + 100);
			GameHarness.game.keyUp(Keys.W);
			GameHarness.step(60);
			// the gauge, empty after two seconds of glide, fills again on the ground
			assertTrue(GlideHUDContainer.hasGlide());
		} finally {
			EpisodeSelectScreen.selectedEpisode = 1;
			LevelInfo.stageNumber = -99;
		}
	}

	@Test
	public void aBreakingPlatformHoldsThePlayerForItsCollapseTimeThenDropsIt() {
		try {
			// L5P4: the player drops onto a CollapsingPlatformBreak (top 350, collapseTime 1) above the ground
			Player player = playTestMap(4);
			float standing = player.position.y;
			assertTrue("stands at " + standing, standing + player.collisionHandler.getHeight() / 2 < 400);
			GameHarness.step(40);
			assertTrue(player.position.y == standing);
			// the break animation's event drops it to the ground (top 600)
			GameHarness.step(80);
			assertTrue(player.position.y + player.collisionHandler.getHeight() / 2 > 590);
		} finally {
			EpisodeSelectScreen.selectedEpisode = 1;
			LevelInfo.stageNumber = -99;
		}
	}

	@Test
	public void aPathPlatformCarriesThePlayerAlongItsPathAndBack() {
		try {
			// L5P3: the player drops onto a PathFollowPlatform whose pingPong path runs 800 right, speed 4
			Player player = playTestMap(3);
			GameObject platform = MapManager.entitiesByName.get("PathFollowPlatform");
			float x = player.position.x, y = player.position.y;
			GameHarness.step(100);
			assertTrue(player.position.x > x + 300 && player.position.y == y);
			GameHarness.step(150);
			// past the path's end at 1000 it has turned back, the player still on it
			assertTrue(platform.position.x < 900 && Math.abs(player.position.x - platform.position.x) < 60);
			assertTrue(player.position.y == y);
			// rotationType once without a destinationAngle: from 90 at -3 a frame, it stops level
			ObjectCache<String, String> params = new ObjectCache<String, String>();
			params.put("rotationType", "once");
			params.put("angularVelocity", "-3");
			params.put("startAngle", "90");
			PlatformPathFollowing turning = new PlatformPathFollowing(x, y - 300, 0, params);
			for (int i = 0; i < 40; i++)
				turning.update();
			assertTrue("rotation " + turning.rotation, turning.rotation == 0);
		} finally {
			EpisodeSelectScreen.selectedEpisode = 1;
			LevelInfo.stageNumber = -99;
		}
	}

	@Test
	public void aCannonHoldsThePlayerUntilTheAttackKeyThenShootsItAlongItsAngle() {
		try {
			// L5P2: the player drops into a UserInputCannon at (200, 300) turned 45 degrees, fireVelocity 20
			Player player = playTestMap(2);
			GameHarness.step(60);
			assertTrue(player.position.x == 200 && player.position.y < 310);
			tap(Keys.S, 25);
			// out of the muzzle, up and to the right
			assertTrue(player.position.x > 280 && player.position.y < 250);
			GameHarness.step(60);
			assertTrue(player.position.x > 700 && player.isStanding());
		} finally {
			EpisodeSelectScreen.selectedEpisode = 1;
			LevelInfo.stageNumber = -99;
		}
	}

	@Test
	public void aRopeCatchesAJumpingPlayerWhoSwingsOnItAndJumpsOffTheWayHeld() {
		try {
			// L5P1: a MonkeyRope at (340, 300), whose box (y 274 to 352) catches the player; it hangs
			// from the rope's end, 220 lower, whose bone swings it left and right. The player walks
			// right from x 200 and jumps to it
			Player player = playTestMap(1);
			GameHarness.game.keyDown(Keys.D);
			GameHarness.step(30);
			tap(Keys.W, 200);
			float left = Float.MAX_VALUE, right = 0;
			for (int i = 0; i < 120; i++) {
				GameHarness.step(1);
				assertTrue("hangs at " + player.position.y, Math.abs(player.position.y - 520) < 10);
				left = Math.min(left, player.position.x);
				right = Math.max(right, player.position.x);
			}
			assertTrue("swings from " + left + " to " + right, right - left > 40);
			// from the left end of its swing the jump key throws it off the way that is held, over the
			// rope onto the ground beyond
			for (int i = 0; i < 200 && player.position.x > left + 5; i++)
				GameHarness.step(1);
			tap(Keys.W, 120);
			GameHarness.game.keyUp(Keys.D);
			assertTrue("lands at " + player.position.x, player.position.x > 700 && player.isStanding());
		} finally {
			EpisodeSelectScreen.selectedEpisode = 1;
			LevelInfo.stageNumber = -99;
		}
	}

	@Test
	public void onIceAWalkStartsSlowly() {
		try {
			// L1P1: the ground is iceSlip (iceSlipSpeed 0.03, the rate at which the walk start picks up speed)
			Player player = playTestMap(1, 1);
			// it lands on the ice facing left, and its landing ends
			GameHarness.step(60);
			GameHarness.game.keyDown(Keys.A);
			GameHarness.step(5);
			assertTrue(player.stateMachine.currentState instanceof PlayerStateJumpStart);
			GameHarness.step(15);
			// 6 * (1 - 0.97^20) after 20 frames; plain ground's 0.05 would give 3.9
			assertTrue("speed " + player.origin.x, player.origin.x > 1.5f && player.origin.x < 3.2f);
			GameHarness.game.keyUp(Keys.A);
		} finally {
			EpisodeSelectScreen.selectedEpisode = 1;
			LevelInfo.stageNumber = -99;
		}
	}

	@Test
	public void onSlidingGroundTheWalkBecomesARunUntilTheGroundEnds() {
		try {
			// L1P2: plain ground, sliding ground from x 600 to 900, plain ground again
			Player player = playTestMap(1, 2);
			GameHarness.game.keyDown(Keys.D);
			GameHarness.step(100);
			float x = player.position.x;
			GameHarness.step(30);
			assertTrue(player.stateMachine.isRunState() && x > 600 && player.position.x < 900);
			// the run eases to half the walk's speed, which its moveScale of 1.8 scales up
			assertTrue("speed " + player.origin.x, player.origin.x > 2 && player.origin.x < 4);
			assertTrue(player.position.x - x > 40 * player.origin.x);
			GameHarness.step(80);
			assertTrue(player.position.x > 950 && !player.stateMachine.isRunState());
			GameHarness.game.keyUp(Keys.D);
		} finally {
			EpisodeSelectScreen.selectedEpisode = 1;
			LevelInfo.stageNumber = -99;
		}
	}

	@Test
	public void thePlayerPicksUpAHeavyBoxCarriesItAndThrowsIt() {
		try {
			// L1P3: a HeavyBox (a Skateboard) lies on the ground at x 250, beside the player
			Player player = playTestMap(1, 3);
			GameHarness.step(60);
			GameObject box = MapManager.entitiesByName.get("HeavyBox");
			tap(Keys.S, 40);
			assertTrue(PlayerState.attachment == box);
			GameHarness.game.keyDown(Keys.D);
			GameHarness.step(60);
			GameHarness.game.keyUp(Keys.D);
			assertTrue(player.position.x > 400 && box.position.x == player.position.x);
			GameHarness.step(30);
			// the attack key throws it ahead, and it comes down on the ground beyond
			float x = player.position.x;
			tap(Keys.S, 80);
			assertTrue(PlayerState.attachment == null && box.position.x > x + 150 && box.position.y > 560);
		} finally {
			EpisodeSelectScreen.selectedEpisode = 1;
			LevelInfo.stageNumber = -99;
		}
	}
}
