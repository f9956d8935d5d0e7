package com.taltavik.newgameproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GameStorage;

/** The debug level holds a pile of ten stones at x 4000. */
public class WeaponsTest {
	@Test
	public void stonesPickedUpAreStoredAndEachThrowUsesOne() {
		GameHarness.playLevel(0, 0, 0);
		// Stones are weapon 0; holding none (-1) or stones, the pile adds to the ammo.
		assertTrue(PlayerInventory.getWeaponType() <= 0);
		int ammo = PlayerInventory.getAmmo();
		GameplayView.player.setPosition(4000, 480);
		GameHarness.step(30);
		assertEquals(0, PlayerInventory.getWeaponType());
		assertEquals(ammo + 10, PlayerInventory.getAmmo());
		assertEquals("0", GameStorage.read("TYPE_OF_WEAPON", null));
		assertEquals("10", GameStorage.read("NO_OF_WEAPON", null));

		GameHarness.game.keyDown(Keys.S);
		GameHarness.step(3);
		GameHarness.game.keyUp(Keys.S);
		GameHarness.step(10);
		assertEquals(ammo + 9, PlayerInventory.getAmmo());
		boolean thrown = false;
		for (int i = 0; i < GameplayView.currentMap.movingObjects.size(); i++)
			thrown |= GameplayView.currentMap.movingObjects.get(i) instanceof BouncingBall;
		assertTrue(thrown);
	}
}
