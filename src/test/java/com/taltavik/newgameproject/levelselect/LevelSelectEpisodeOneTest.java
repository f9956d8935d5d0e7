/*
 * Opens episode one's map with level 2 locked and level 1 latest, then checks two things. Buying
 * level 2 with fruits unlocks it and a second tap plays it. Zoom, drag and the direction keys move
 * the view and the selection. open() prepares the stored keys, and node() finds map nodes by name
 * for both tests.
 */
package com.taltavik.newgameproject.levelselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GameStorage;

public class LevelSelectEpisodeOneTest {
	/** The episode picker's first episode opens the map; the camera settles on the latest level. */
	static ViewLevelSelectEpisodeOne open() {
		GameHarness.start();
		// Removing both keys relocks level 2, which other tests in the run may have cleared.
		GameStorage.prefs.remove("W1L2P1");
		GameStorage.prefs.remove("W1L2P1_completed");
		// The camera settles on this level, so currentLevel starts at W1L1P1.
		GameStorage.write("LatestUnlocked", "W1L1P1");
		GameMain.navigateTo(509);
		GameHarness.step(30);
		GameHarness.tap(160, 268);
		ViewLevelSelectEpisodeOne map = GameHarness.stepUntil(ViewLevelSelectEpisodeOne.class, 3000);
		GameHarness.step(60);
		return map;
	}

	static LevelNode node(String name) {
		// Linear search by the node's name; an unknown name fails the test with that name as the
		// message.
		for (int i = 0; i < ViewLevelSelectEpisodeOne.levelNodes.size(); i++)
			if (ViewLevelSelectEpisodeOne.levelNodes.get(i).toString().equals(name))
				return ViewLevelSelectEpisodeOne.levelNodes.get(i);
		throw new AssertionError(name);
	}

	@Test
	public void aLockedLevelIsUnlockedWithFruitsAndThenOpens() throws Exception {
		ViewLevelSelectEpisodeOne map = open();
		LevelNode level2 = node("W1L2P1");
		assertTrue(!level2.isUnlocked);

		// 300 fruits cover the 200 price, leaving the 100 asserted after the purchase.
		PlayerInventory.setFruitCount(300);
		GameHarness.tap(level2.getTargetX(), level2.getTargetY());
		GameHarness.step(2);
		GameHarness.answerDialog(0); // "unlock this Level for 200 Fruits?": Yes
		assertEquals(100, PlayerInventory.getFruitCount());
		assertTrue(level2.isUnlocked);
		assertEquals("DONE", GameStorage.read("W1L2P1", null));
		GameHarness.step(2);
		GameHarness.answerDialog(0); // "Thank You For Your Purchase"

		// Both dialogs closed leave the player on the map, so the next tap is a plain level open.
		assertSame(map, GameManager.currentCanvas);
		GameHarness.tap(level2.getTargetX(), level2.getTargetY());
		GameHarness.step(2);
		assertTrue(GameManager.currentCanvas instanceof GameplayView);
		assertEquals(1, LevelInfo.getWorld());
		assertEquals(2, LevelInfo.getStage());
		GameHarness.waitUntilLoaded();
	}

	@Test
	public void theMapZoomsDragsAndSelectsNodesWithTheDirectionKeys() {
		ViewLevelSelectEpisodeOne map = open();
		assertEquals("W1L1P1", map.currentLevel.toString());
		GameManager gm = GameHarness.game.gameManager;

		// NUM_4 zooms out: a wider view, a smaller input scale.
		gm.keyPressed(107);
		GameHarness.step(1);
		// Zooming out gives a scale of 800 / 960, about 0.83, for the wider view.
		assertEquals(800 / 960f, GameManager.input.scale, 0.01f);

		// A drag to the left moves the view right, and its release opens nothing.
		float before = ViewLevelSelectEpisodeOne.levelMap.renderOffset.x;
		// The press and drag are 100 pixels apart; the release must not count as a tap on a node.
		gm.pointerPressed(0, 500, 300);
		gm.pointerDragged(0, 400, 300);
		GameHarness.step(30);
		gm.pointerReleased(0, 400, 300);
		GameHarness.step(30);
		// The offset must move by more than 1 pixel.
		assertNotEquals(before, ViewLevelSelectEpisodeOne.levelMap.renderOffset.x, 1);
		assertSame(map, GameManager.currentCanvas);

		// Right and left pick the neighbouring nodes.
		gm.keyReleased(117);
		// Selection changes on key release, so no press is sent.
		assertEquals("W1L2P1", map.currentLevel.toString());
		gm.keyReleased(116);
		assertEquals("W1L1P1", map.currentLevel.toString());
	}
}
