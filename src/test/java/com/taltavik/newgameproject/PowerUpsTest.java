package com.taltavik.newgameproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameHarness;

/**
 * The debug level holds the genie lamps of Bobo and Eva at x 600 and 1200, a
 * cherry at x 5600, a magnet lamp at x 6000 and a big health at x 6200.
 */
public class PowerUpsTest {
	@Test
	public void theMagnetPullsFruitsInAndHealthPickupsHeal() {
		GameHarness.playLevel(0, 0, 0);
		Player player = GameplayView.player;
		int fruits = PlayerInventory.getFruitCount();
		assertFalse(MagnetPowerup.magnetActive);

		// The camera comes along first, so that the lamp opens in view; touched, the lamp is knocked
		// open and its magnet taken. The cherry, 300 away, is then pulled in.
		player.setPosition(5200, 480);
		GameHarness.step(150);
		player.setPosition(5900, 480);
		for (int i = 0; i < 300 && !MagnetPowerup.magnetActive; i++)
			GameHarness.step(1);
		assertTrue(MagnetPowerup.magnetActive);
		GameHarness.step(60);
		assertEquals(fruits + 1, PlayerInventory.getFruitCount());

		player.health = 1;
		player.setPosition(6200, 480);
		GameHarness.step(30);
		assertEquals(Constants.maxHealth, player.health);
	}

	@Test
	public void lampsLetOutBoboAndEvaWhoComeAlongOnceTouched() {
		GameHarness.playLevel(0, 0, 0);
		Player player = GameplayView.player;
		// Bobo's lamp (a summon) and Eva's (a broken egg) let their genie out on the animation's
		// event; touched, the genie follows the player and gives the player its mode.
		MaleGenie bobo = null;
		for (int mode = 1; mode <= 2; mode++) {
			int x = mode == 1 ? 600 : 1200;
			player.setPosition(x - 400, 480);
			GameHarness.step(100);
			player.setPosition(x - 60, 480);
			MaleGenie genie = null;
			for (int i = 0; i < 300 && genie == null; i++) {
				GameHarness.step(1);
				for (int j = 0; j < GameplayView.currentMap.gameObjects.size(); j++)
					if (GameplayView.currentMap.gameObjects.get(j) instanceof MaleGenie
							&& GameplayView.currentMap.gameObjects.get(j) != bobo)
						genie = (MaleGenie) GameplayView.currentMap.gameObjects.get(j);
			}
			assertEquals(mode - 1, Player.playerMode);
			player.setPosition(genie.position.x, genie.position.y + 60);
			GameHarness.step(5);
			assertEquals(mode, Player.playerMode);
			player.setPosition(x - 300, 480);
			GameHarness.step(60);
			assertTrue(Math.abs(genie.position.x - player.position.x) < 100);
			bobo = genie;
		}
	}

	@Test
	public void theLevelShopRefillsHealthFromAStoredRefillFirstThenForFruits() throws Exception {
		GameHarness.playLevel(1, 1, 1);
		GameplayView.showShop(); // what the shop sign's open animation calls at its end
		GameHarness.step(2);
		Player player = GameplayView.player;
		PlayerInventory.setFruitCount(1000);
		com.taltavik.newgameproject.player.PlayerInventory.addRefillStorage(); // a refill bought in the store
		int price = (int) (StoreManager.StoreItem.priceMultiplier * (Constants.refillCost / Constants.costDivisor));

		// The health plank, "Yes": the stored refill is spent, no fruits.
		player.health = 1;
		GameHarness.tap(384, 115);
		GameHarness.step(2);
		GameHarness.answerDialog(0);
		assertEquals(Constants.maxHealth, player.health);
		assertEquals(0, com.taltavik.newgameproject.player.PlayerInventory.getRefillStorage());
		assertEquals(1000, PlayerInventory.getFruitCount());

		// With none stored, fruits pay; with full health, nothing is charged.
		player.health = 1;
		for (int i = 0; i < 2; i++) {
			GameHarness.tap(384, 115);
			GameHarness.step(2);
			GameHarness.answerDialog(0);
			assertEquals(Constants.maxHealth, player.health);
			assertEquals(1000 - price, PlayerInventory.getFruitCount());
		}
	}

	@Test
	public void invisibilityBoughtInTheStoreKeepsHarmOffForAWhileAfterACheckpoint() {
		GameHarness.playLevel(1, 1, 1);
		Player player = GameplayView.player;
		PlayerInventory.setFruitCount(100000);
		// "INVISIBILITY" bought in the store at its first level: 5 seconds.
		StoreManager.buyItem(10, com.taltavik.newgameproject.storepopup.PurchasePopup.create(10, null));
		try {
			player.position.x = 690; // the level's checkpoint flower at x 700
			GameHarness.step(20);
			// Hits are ignored for the 5 seconds, not only for the 2 of a hit's recovery.
			GameHarness.step(4 * 60);
			player.triggerHitReaction(null);
			assertFalse(Player.movementLocked);
			GameHarness.step(60);
			player.triggerHitReaction(null);
			assertTrue(Player.movementLocked);
		} finally {
			FlowerCheckpoint.resetCheckpointState();
		}
	}
}
