/*
 * Drives the store by tapping its slots at their on-screen places. tap scrolls a row with a
 * simulated finger swipe until the slot is visible, buy also taps the buy popup's box, and
 * openStore brings up the store for each test. The tests cover fruit purchases and equipping of
 * parachutes, the fruit-pack offer when fruits are too few, and the characters page.
 */
package com.taltavik.newgameproject.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.gamemanager.SpineObject;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GameStorage;

public class StoreTest {
	/** Taps a slot, first scrolling the row by finger until the slot is on the screen. */
	static void tap(SpineObject slot) {
		GameApplication game = GameHarness.game;
		// At most ten swipes are made while the slot is left of x 100 or right of x 700.
		for (int i = 0; i < 10 && (slot.getX() > 700 || slot.getX() < 100); i++) {
			// way is the finger's move per drag step, so a slot off to the right is brought in by
			// moving left. With way -20 the press is at 590, drags run 570, 550 down to 310 (14
			// steps), and the release is at 310.
			int way = slot.getX() > 700 ? -20 : 20;
			game.touchDown(450 - 7 * way, 400, 0, 0);
			for (int x = 450 - 6 * way; x != 450 + 8 * way; x += way) {
				game.touchDragged(x, 400, 0);
				GameHarness.step(1);
			}
			game.touchUp(450 + 7 * way, 400, 0, 0);
			// The 60 steps let the row settle before its place is read again.
			GameHarness.step(60);
		}
		assertTrue("the slot is on the screen", slot.getX() > 100 && slot.getX() <= 700);
		GameHarness.tap(slot.getX(), slot.getY());
		GameHarness.step(80);
	}

	/** Opens the store on its category page, its slots in place. */
	static ViewStore openStore() {
		GameHarness.start();
		GameMain.navigateTo(508);
		ViewStore store = GameHarness.stepUntil(ViewStore.class, 1000);
		GameHarness.step(40);
		return store;
	}

	/** Taps a slot, and the buy box of the popup that it opens. */
	static void buy(ViewStore store, StoreSlot slot) {
		tap(slot);
		assertNotNull("the buy popup is open", store.overlay);
		GameHarness.tap(184, 240); // the popup's buy box
		GameHarness.step(80);
		assertNull("the popup closed", store.overlay);
	}

	@Test
	public void buyingAParachuteWithFruitsPaysAndEquipsIt() {
		ViewStore store = openStore();
		// The balloon costs 2000, so 2500 leaves the 500 checked below.
		PlayerInventory.setFruitCount(2500);

		tap(store.categoryButtons[3]);
		GlideStoreScreen page = (GlideStoreScreen) ViewStore.currentState;
		assertSame(ViewStore.petsState, page);
		GameHarness.step(40);
		buy(store, page.items[5]); // balloon

		assertEquals(500, PlayerInventory.getFruitCount());
		// Item 28 is the balloon; a bought item reads level 0.
		assertEquals(0, StoreManager.getItemLevel(28));
		assertEquals(Player.ParachuteType.BALLOON, LevelInfo.getParachute());
		assertEquals("BALLOON", GameStorage.read("PARACHUTE_TYPE_STORAGE", null));

		tap(page.items[0]); // the leaf, owned from the start: equipped at once, for nothing
		assertNull(store.overlay);
		assertEquals(Player.ParachuteType.LEAF, LevelInfo.getParachute());
		assertEquals(500, PlayerInventory.getFruitCount());
	}

	@Test
	public void withTooFewFruitsNothingIsBoughtAndFruitPacksAreOffered() throws Exception {
		ViewStore store = openStore();
		PlayerInventory.setFruitCount(100);
		tap(store.categoryButtons[3]);
		GameHarness.step(40);

		buy(store, ((GlideStoreScreen) ViewStore.currentState).items[1]); // carpet, 1500 fruits
		assertEquals(100, PlayerInventory.getFruitCount());
		assertEquals(-1, StoreManager.getItemLevel(29));

		GameHarness.answerDialog(0); // "Yes"
		assertSame(ViewStore.fruitPacksState, ViewStore.currentState);
		// On this first visit each slot stands at its own bone: the watch-ad slot beside Novice.
		StoreSlot[] packs = ((FruitPackStore) ViewStore.fruitPacksState).packButtons;
		assertNotEquals(packs[0].getX(), packs[1].getX(), 1);
	}

	@Test
	public void onTheCharactersPageADragScrollsToAdduAndATapWearsIt() {
		ViewStore store = openStore();
		// A different skin is stored first so the later CLASSIC can only come from the tap.
		GameStorage.write("PLAYER_SKIN_STORAGE", "WARRIOR");
		tap(store.categoryButtons[0]);
		CharacterSelectScreen page = (CharacterSelectScreen) ViewStore.currentState;
		GameHarness.step(40);
		tap(page.characterButtons[0]); // Addu, left of the screen
		assertEquals("CLASSIC", GameStorage.read("PLAYER_SKIN_STORAGE", null));
	}

	@Test
	public void withoutTheFacebookSlotTheCharactersStandInTheirOrderLeftToRight() {
		// With GameMain.shouldRefresh set the page has seven slots in strictly rising x; the flag
		// is cleared in finally since it is a shared static.
		GameMain.shouldRefresh = true;
		try {
			ViewStore store = openStore();
			tap(store.categoryButtons[0]);
			StoreSlot[] slots = ((CharacterSelectScreen) ViewStore.currentState).characterButtons;
			assertEquals(7, slots.length);
			for (int i = 1; i < slots.length; i++)
				assertTrue(slots[i - 1].getX() < slots[i].getX());
		} finally {
			GameMain.shouldRefresh = false;
		}
	}
}
