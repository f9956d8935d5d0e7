package com.taltavik.newgameproject.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.platform.GameHarness;

public class WatchAdTest {
	@Test
	public void theFreeFruitsAdIsNeverReadySoNoRewardComes() throws InterruptedException {
		ViewStore store = StoreTest.openStore();
		PlayerInventory.setFruitCount(300);
		GameHarness.tap(760, 33); // the "+" beside the fruit count
		GameHarness.step(40);
		FruitPackStore page = (FruitPackStore) ViewStore.currentState;

		StoreTest.tap(page.packButtons[0]); // "Free Fruits": asks for a video ad
		Thread.sleep(300); // the ad service answers from its own thread
		GameHarness.step(10);

		assertEquals(300, PlayerInventory.getFruitCount());
		assertSame(store, GameManager.currentCanvas);
	}
}
