/*
 * Loses the last life in level 1-1 and checks the three game-over choices. Buying a continue with
 * fruits resumes play with one life and charges the revive cost. Restart reloads the level with
 * five lives. Exit returns to the menu with five lives stored. loseTheLastLife() brings each test
 * to the game-over screen.
 */
package com.taltavik.newgameproject.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.levelselect.ViewMainMenu;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameHarness;

public class GameOverTest {
	/** Loses the last life in a level and steps until the game-over screen shows. */
	static void loseTheLastLife() {
		GameHarness.playLevel(1, 1, 1);
		// With one life left, the next death ends the game instead of showing the death screen.
		Player.lives = 1;
		GameplayView.player.triggerAction();
		// Waits up to 400 frames for the game-over screen.
		for (int i = 0; i < 400 && GameplayView.currentScreen != GameplayView.screen403; i++)
			GameHarness.step(1);
		assertSame("game over", GameplayView.screen403, GameplayView.currentScreen);
		assertEquals(0, Player.lives);
		GameHarness.step(5);
	}

	@Test
	public void fruitsBuyAContinueAndTheLevelGoesOnWithOneLife() {
		loseTheLastLife();
		// Adding the cost first ensures the offer is affordable; the balance is read after it, so
		// the check is a plain difference.
		PlayerInventory.addFruits(Constants.reviveFruitCost);
		int fruits = PlayerInventory.getFruitCount();
		// "Save me" opens the offers (box saveMeBox), then the fruit offer (box cost) is taken.
		GameHarness.tap(280, 352);
		GameHarness.step(60);
		// The offers need the 60 frames above to appear before this tap can reach the fruit offer.
		GameHarness.tap(440, 352);
		for (int i = 0; i < 400 && GameplayView.currentScreen != null; i++)
			GameHarness.step(1);
		assertNull("back in play", GameplayView.currentScreen);
		assertEquals(1, Player.lives);
		assertEquals(fruits - Constants.reviveFruitCost, PlayerInventory.getFruitCount());
	}

	@Test
	public void restartPlaysTheLevelAgainWithFiveLivesAndExitLeavesToTheMenu() {
		loseTheLastLife();
		GameHarness.tap(400, 398);
		GameHarness.step(1);
		assertEquals(5, Player.lives);
		// Restart shows the loading screen, which must finish before the second loss.
		assertSame("the level loads again", LoadingScreen.class, GameplayView.currentScreen.getClass());
		GameHarness.finishLoading(15000);

		loseTheLastLife();
		GameHarness.tap(400, 446);
		GameHarness.stepUntil(ViewMainMenu.class, 1000);
		// This PlayerInventory is written out in full because the imported one is a different
		// class.
		assertEquals(5, com.taltavik.newgameproject.player.PlayerInventory.getLives());
	}
}
