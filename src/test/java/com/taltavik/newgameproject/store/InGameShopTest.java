package com.taltavik.newgameproject.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameHarness;

public class InGameShopTest {
	static void openShopInALevel() {
		GameHarness.playLevel(1, 1, 1);
		// What the shop sign's open animation calls at its end.
		GameplayView.showShop();
		GameHarness.step(2);
		assertSame(GameplayView.screen409, GameplayView.currentScreen);
	}

	/** Taps a plank, then answers the dialog it opens. */
	static void buy(int x, int y, int answer) throws Exception {
		GameHarness.tap(x, y);
		GameHarness.step(2);
		GameHarness.answerDialog(answer);
	}

	@Test
	public void aLifeIsBoughtWithFruitsInTheLevelShop() throws Exception {
		openShopInALevel();
		PlayerInventory.setFruitCount(1000);
		int lives = Player.lives;

		buy(384, 412, 0); // the life plank, "Yes"

		assertEquals(lives + 1, Player.lives);
		assertEquals(1000 - (int) (StoreManager.StoreItem.priceMultiplier * 100), PlayerInventory.getFruitCount());
	}

	@Test
	public void withTooFewFruitsNothingIsBoughtAndTheQuickPackStaysUnpaid() throws Exception {
		openShopInALevel();
		PlayerInventory.setFruitCount(10);
		int lives = Player.lives;

		buy(384, 412, 0); // the life plank: too few fruits, so the shop asks again
		assertTrue(((InGameShop) GameplayView.screen409).buyLifePending);
		assertEquals(lives, Player.lives);
		assertEquals(10, PlayerInventory.getFruitCount());
		GameHarness.answerDialog(1);
		StoreManager.purchaseListener = null;

		buy(156, 436, 0); // the quick fruit pack, "Yes": a real-money purchase
		GameHarness.step(60);
		assertNotNull("the store was asked", StoreManager.purchaseListener);
		assertEquals(10, PlayerInventory.getFruitCount());
		assertEquals(-1, StoreManager.getItemLevel(215));
	}
}
