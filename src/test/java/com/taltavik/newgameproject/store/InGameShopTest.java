package com.taltavik.newgameproject.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.taltavik.gamemanager.ChoiceMenu;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameState;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.levelselect.ViewLevelSelectEpisodeOne;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GenericList;

public class InGameShopTest {
	/** Starts level W1L1P1 from its episode map and waits until it plays. */
	public static void playLevel() {
		GameHarness.start();
		// Episode one picked, and no boss rush run carries on.
		EpisodeSelectScreen.selectedEpisode = 1;
		LevelInfo.sequence = null;
		LevelInfo.levelReady = false;
		GameMain.navigateTo(505);
		GameHarness.stepUntil(ViewLevelSelectEpisodeOne.class, 1000);
		LevelInfo.loadLevel(1, 1, 1);
		GameplayView.resetPlayerState();
		GameMain.navigateTo(500);
		GameHarness.stepUntil(GameplayView.class, 1000);
		long end = System.currentTimeMillis() + 10000;
		while ((GameplayView.currentScreen != null || GameHarness.game.repaintRunning) && System.currentTimeMillis() < end) {
			GameHarness.step(1);
		}
	}

	static void openShopInALevel() {
		playLevel();
		// What the shop sign's open animation calls at its end.
		GameplayView.showShop();
		GameHarness.step(2);
		assertSame(GameplayView.screen409, GameplayView.currentScreen);
	}

	/** Taps a plank, then answers the dialog it opens as the dialog's button does. */
	static void buy(int x, int y, int answer) {
		GameManager gm = GameHarness.game.gameManager;
		gm.pointerPressed(0, x, y);
		gm.pointerReleased(0, x, y);
		GameHarness.step(2);
		answer(answer);
	}

	static void answer(int index) {
		GenericList<GameState> dialogs = GameManager.currentCanvas.children;
		((ChoiceMenu) dialogs.get(dialogs.size() - 1)).onItemSelected(index);
		GameHarness.step(2);
	}

	@Test
	public void aLifeIsBoughtWithFruitsInTheLevelShop() {
		openShopInALevel();
		PlayerInventory.setFruitCount(1000);
		int lives = Player.lives;

		buy(384, 412, 0); // the life plank, "Yes"

		assertEquals(lives + 1, Player.lives);
		assertEquals(1000 - (int) (StoreManager.StoreItem.priceMultiplier * 100), PlayerInventory.getFruitCount());
	}

	@Test
	public void withTooFewFruitsNothingIsBoughtAndTheQuickPackStaysUnpaid() {
		openShopInALevel();
		PlayerInventory.setFruitCount(10);
		int lives = Player.lives;

		buy(384, 412, 0); // the life plank: too few fruits, so the shop asks again
		assertTrue(((InGameShop) GameplayView.screen409).buyLifePending);
		assertEquals(lives, Player.lives);
		assertEquals(10, PlayerInventory.getFruitCount());
		answer(1);
		StoreManager.purchaseListener = null;

		buy(156, 436, 0); // the quick fruit pack, "Yes": a real-money purchase
		GameHarness.step(60);
		assertNotNull("the store was asked", StoreManager.purchaseListener);
		assertEquals(10, PlayerInventory.getFruitCount());
		assertEquals(-1, StoreManager.getItemLevel(215));
	}
}
