package com.taltavik.newgameproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.levelselect.ViewLevelSelectEpisodeThree;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.screens.LevelClearedScreen;
import com.taltavik.newgameproject.screens.TimedMessageScreen;
import com.taltavik.platform.GameHarness;

/** What the shipped levels hold beside their ground, played as the level selects open them. */
public class ShippedLevelsTest {
	@Test
	public void aFallIntoTheGapOfTheFirstLevelKillsOnceThePlayerIsOutOfTheCamera() {
		// W1L1P1: no ground from x 1600 to 1750; the camera node from x 1400 on kills after 500 ms
		// out of view
		GameHarness.playLevel(1, 1, 1);
		int lives = Player.lives;
		GameplayView.player.setPosition(1675, 480);
		GameHarness.step(30);
		assertTrue(GameplayView.currentScreen == null && GameplayView.player.position.y > 600);
		for (int i = 0; i < 300 && GameplayView.currentScreen == null; i++)
			GameHarness.step(1);
		assertSame("the death screen", GameplayView.screen401, GameplayView.currentScreen);
		assertEquals(lives - 1, Player.lives);
		// back at the checkpoint the player walks on, and the fall is not counted again
		for (int i = 0; i < 300 && GameplayView.currentScreen != null; i++)
			GameHarness.step(1);
		float x = GameplayView.player.position.x;
		GameHarness.game.keyDown(Keys.D);
		GameHarness.step(60);
		GameHarness.game.keyUp(Keys.D);
		assertTrue("walked from " + x + " to " + GameplayView.player.position.x, GameplayView.player.position.x > x + 100);
		assertTrue(GameplayView.currentScreen == null && Player.lives == lives - 1);
	}

	@Test
	public void aTreasureOpenedInTheBonusAreaShowsItsMessageAndThePlayerComesOutAndPlaysOn() {
		// W2L5P1: the camera node from x 1200 to 1800 is a bonus area, with a small treasure at 1500;
		// its exit node takes over the camera when the message goes
		GameHarness.playLevel(2, 5, 1);
		GameplayView.player.setPosition(1100, 480);
		GameHarness.step(60);
		assertFalse(CamManager.isInBonusArea());
		GameplayView.player.setPosition(1420, 480);
		GameHarness.game.keyDown(Keys.D);
		for (int i = 0; i < 200 && !(GameplayView.currentScreen instanceof TimedMessageScreen); i++)
			GameHarness.step(1);
		assertTrue(CamManager.isInBonusArea() && GameplayView.currentScreen instanceof TimedMessageScreen);
		GameHarness.game.keyUp(Keys.D);
		GameHarness.step(130);
		assertTrue("no error alert", GameplayView.currentScreen == null && GameManager.currentCanvas.getChildren().size() == 0);
		assertFalse(CamManager.isInBonusArea());
		// the key let go during the message is not held: the player stands
		float x = GameplayView.player.position.x;
		GameHarness.step(30);
		assertEquals(x, GameplayView.player.position.x, 1);
		GameHarness.game.keyDown(Keys.D);
		GameHarness.step(90);
		GameHarness.game.keyUp(Keys.D);
		assertTrue("at " + GameplayView.player.position.x, GameplayView.player.position.x > 1800 && !CamManager.isInBonusArea());
	}

	@Test
	public void theTreasureOfANormalLevelIsCountedOnTheClearedScreen() {
		// W1L1P1: a crystal wing (TreasurePickup) at x 840; the cleared screen shows TREASURE
		// COLLECTED fruitStock/instanceCount
		GameHarness.playLevel(1, 1, 1);
		GameplayView.player.setPosition(600, 480);
		GameHarness.step(30);
		assertEquals("0/1", PlayerInventory.fruitStock + "/" + TreasurePickup.instanceCount);
		GameHarness.game.keyDown(Keys.D);
		for (int i = 0; i < 100 && PlayerInventory.fruitStock == 0; i++)
			GameHarness.step(1);
		GameHarness.game.keyUp(Keys.D);
		GameplayView.player.setPosition(1940, 480);
		GameHarness.step(150);
		assertTrue(GameplayView.currentScreen instanceof LevelClearedScreen);
		assertEquals("1/1", PlayerInventory.fruitStock + "/" + TreasurePickup.instanceCount);
	}

	@Test
	public void theSwitchBesideTheShopOpensItWithTheActionKey() {
		// W1L4P1: the switch at x 1200 opens the shop sign at 1300
		GameHarness.playLevel(1, 4, 1);
		GameplayView.player.setPosition(1200, 480);
		GameHarness.step(30);
		assertFalse(GameplayView.player.isInShop);
		GameHarness.game.keyDown(Keys.S);
		GameHarness.step(3);
		GameHarness.game.keyUp(Keys.S);
		for (int i = 0; i < 200 && GameplayView.currentScreen != GameplayView.screen409; i++)
			GameHarness.step(1);
		assertSame(GameplayView.screen409, GameplayView.currentScreen);
	}

	@Test
	public void aJumpOntoTheStickySpringThrowsThePlayerHigherThanAJump() {
		// W3L1P1: a sticky spring on the ground at x 1700; a jump from the ground tops out at y 340
		GameHarness.playLevel(3, 1, 1);
		GameplayView.player.setPosition(1480, 480);
		GameHarness.step(30);
		GameHarness.game.keyDown(Keys.D);
		GameHarness.game.keyDown(Keys.W);
		GameHarness.step(5);
		GameHarness.game.keyUp(Keys.W);
		float highest = Float.MAX_VALUE;
		for (int i = 0; i < 80; i++) {
			GameHarness.step(1);
			highest = Math.min(highest, GameplayView.player.position.y);
		}
		GameHarness.game.keyUp(Keys.D);
		assertTrue("up to " + highest, highest < 250);
	}

	@Test
	public void theLastSublevelEndsAtItsDoorAndNextLevelGoesBackToTheLevelSelect() {
		// episode 3 L1P3, the last door of L1: the level clearer walks the player into the door
		// (map=end) at x 2200
		try {
			GameHarness.playStage(3, 1, 3);
			GameplayView.player.setPosition(1940, 480);
			GameHarness.step(150);
			assertTrue(GameplayView.currentScreen instanceof LevelClearedScreen);
			GameHarness.tap(400, 264); // next level
			GameHarness.step(40);
			assertTrue(GameManager.currentCanvas instanceof ViewLevelSelectEpisodeThree);
		} finally {
			EpisodeSelectScreen.selectedEpisode = 1;
			LevelInfo.stageNumber = -99;
		}
	}
}
