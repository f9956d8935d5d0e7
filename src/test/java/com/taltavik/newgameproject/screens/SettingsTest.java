/*
 * Flips the music, sound and vibration settings from the pause menu and checks that each is stored
 * as the string of its new value. It then checks that loadConfigValues reads them back, and flips
 * them again.
 */
package com.taltavik.newgameproject.screens;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.taltavik.newgameproject.GameMain;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GameStorage;

public class SettingsTest {
	@Test
	public void theMusicSoundAndVibrationTogglesAreStoredAndReadBack() {
		GameHarness.playLevel(1, 1, 1);
		PauseTest.pauseWithTheBackKey();
		// The current values are kept because the preferences last the whole test run, so earlier
		// tests may have changed them.
		boolean music = GameMain.musicEnabled, sound = GameMain.soundEnabled, vibration = GameMain.isReady;
		GameHarness.tap(720, 336);
		GameHarness.tap(720, 432);
		GameHarness.tap(616, 48);
		assertEquals("" + !music, GameStorage.read("isMusicEnabled", null));
		assertEquals("" + !sound, GameStorage.read("isSoundEnabled", null));
		assertEquals("" + !vibration, GameStorage.read("isVibrateEnabled", null));

		// What the next start reads.
		GameMain.musicEnabled = music;
		GameMain.soundEnabled = sound;
		GameMain.isReady = vibration;
		// The fields hold the old values again, so only storage can give the flipped ones checked
		// next.
		GameMain.loadConfigValues();
		assertEquals(!music, GameMain.musicEnabled);
		assertEquals(!sound, GameMain.soundEnabled);
		assertEquals(!vibration, GameMain.isReady);

		GameHarness.tap(720, 336);
		GameHarness.tap(720, 432);
		GameHarness.tap(616, 48);
		assertEquals(music, GameMain.musicEnabled);
	}
}
