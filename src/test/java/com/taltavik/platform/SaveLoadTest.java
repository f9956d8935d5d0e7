/*
 * Stores a fruit count, a parachute and the music switch, then overwrites the in-memory values and
 * checks that GameMain.loadConfigValues reads the stored ones back. A successful sync of an empty
 * cloud save, followed by a merge of local preferences, must then leave the fruit count at 1234
 * both in storage and in memory.
 */
package com.taltavik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.player.Player;

public class SaveLoadTest {
	@Test
	public void savedProgressComesBackAndAnEmptyCloudChangesNothing() {
		GameHarness.start();
		// Kept so the finally block can store it again.
		Player.ParachuteType parachute = LevelInfo.getParachute();
		try {
			PlayerInventory.setFruitCount(1234);
			PlayerInventory.saveFruitCount();
			LevelInfo.saveParachute(Player.ParachuteType.CARPET);
			GameStorage.write("isMusicEnabled", "false");
			// These differ from the stored values, so the asserts below pass only if loading reads
			// storage.
			PlayerInventory.setFruitCount(0);
			LevelInfo.setParachute(Player.ParachuteType.LEAF);

			GameMain.loadConfigValues(); // as at the start, and after a cloud sync
			assertEquals(1234, PlayerInventory.getFruitCount());
			assertEquals(Player.ParachuteType.CARPET, LevelInfo.getParachute());
			assertFalse(GameMain.musicEnabled);

			// The cloud save has no data: a sync and a merge leave the progress as it was.
			CloudSaveManager.getInstance().onCloudSyncComplete(true);
			CloudSaveManager.mergeLocalPreferences();
			assertEquals("1234", GameStorage.read("STORE_FRUIT_COUNT", null));
			assertEquals(1234, PlayerInventory.getFruitCount());
		} finally {
			// Music on and the starting parachute are stored again and reloaded, so later tests
			// see them.
			GameStorage.write("isMusicEnabled", "true");
			LevelInfo.saveParachute(parachute);
			GameMain.loadConfigValues();
		}
	}
}
