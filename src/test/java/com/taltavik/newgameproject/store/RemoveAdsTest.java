/*
 * Checks that the remove-ads item and the full game, item 39, stay unowned when bought on the
 * desktop. It also checks that IapManager.isAdsRemoved counts a stored "TRUE" but not "true".
 */
package com.taltavik.newgameproject.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.gamemanager.IapManager;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.storepopup.PurchasePopup;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GameStorage;

public class RemoveAdsTest {
	@Test
	public void removeAdsAndTheFullGameStayUnpaid() {
		ViewStore store = StoreTest.openStore();
		StoreTest.tap(store.categoryButtons[4]);
		GameHarness.step(40);
		StoreUtilitiesScreen page = (StoreUtilitiesScreen) ViewStore.currentState;

		StoreTest.buy(store, page.items[6]); // remove ads, item 201
		// The full game is bought by calling StoreManager directly with its purchase popup instead
		// of tapping a slot.
		StoreManager.startRealMoneyPurchase(39, PurchasePopup.create(39, null)); // the full game, as the episode screen buys it

		assertEquals(-1, StoreManager.getItemLevel(201));
		assertEquals(-1, StoreManager.getItemLevel(39));
		assertFalse(IapManager.isAdsRemoved());
		GameMain.refreshIapCache();
		assertFalse(GameMain.adsRemoved);
	}

	@Test
	public void onlyAStoredTrueRemovesTheAds() {
		GameHarness.start();
		try {
			GameStorage.write("ADS_REMOVED", "true");
			assertFalse(IapManager.isAdsRemoved());
			GameStorage.write("ADS_REMOVED", "TRUE");
			assertTrue(IapManager.isAdsRemoved());
		} finally {
			// Storage is reset in finally because the preferences last the whole test run.
			GameStorage.write("ADS_REMOVED", "false");
		}
	}
}
