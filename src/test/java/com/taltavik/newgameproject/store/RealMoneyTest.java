/*
 * Buys a fruit pack from the store's fruit-pack page and checks that the desktop billing answers
 * without payment. The fruit count, the item level and the ads state all stay as they were.
 */
package com.taltavik.newgameproject.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.gamemanager.IapManager;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GameStorage;

public class RealMoneyTest {
	@Test
	public void aFruitPackForRealMoneyGivesNothing() {
		ViewStore store = StoreTest.openStore();
		PlayerInventory.setFruitCount(300);
		// Both are cleared first so the asserts below show that this purchase set them.
		StoreManager.purchaseListener = null;
		IapManager.iapDone = false;
		GameHarness.tap(760, 33); // the "+" beside the fruit count
		GameHarness.step(40);
		FruitPackStore page = (FruitPackStore) ViewStore.currentState;

		StoreTest.buy(store, page.packButtons[5]); // fruit pack 2, item 203

		assertNotNull("the billing store was asked", StoreManager.purchaseListener);
		assertTrue("the desktop's store answered", IapManager.iapDone);
		assertEquals("unpaid", 0, IapManager.purchaseState);
		assertEquals(300, PlayerInventory.getFruitCount());
		// A level of -1 is an item not owned; a bought item reads 0, as in StoreTest.
		assertEquals(-1, StoreManager.getItemLevel(203));
		assertFalse(GameMain.adsDisabled);
		assertEquals(null, GameStorage.read("ADS_REMOVED_BY_PACK", null));
	}
}
