package com.taltavik.newgameproject.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.taltavik.newgameproject.BouncingBall;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.GameHarness;

public class PlayLevelTest {
	private static int stones() {
		int n = 0;
		for (int i = 0; i < GameplayView.currentMap.movingObjects.size(); i++)
			if (GameplayView.currentMap.movingObjects.get(i) instanceof BouncingBall)
				n++;
		return n;
	}

	@Test
	public void keysAndTheTouchHudRunJumpAndThrow() {
		// through the episode and level selects, as from the start: keys move a focus there
		GameHarness.start();
		GameMain.navigateTo(509);
		GameHarness.step(10);
		GameMain.navigateTo(505);
		GameHarness.step(10);
		GameHarness.playLevel(1, 2, 1);
		GameApplication game = GameHarness.game;
		Player player = GameplayView.player;
		float ground = player.position.y;
		PlayerInventory.setFruitCount(1000);

		// up from standing jumps once the wind-up's animation event fires
		game.keyDown(Keys.DPAD_UP);
		GameHarness.step(20);
		game.keyUp(Keys.DPAD_UP);
		assertTrue(player.position.y < ground - 50);
		GameHarness.step(60);

		// the right arrow runs right, and buys nothing; left (A) turns and runs back past the start
		float x = player.position.x;
		game.keyDown(Keys.DPAD_RIGHT);
		GameHarness.step(30);
		game.keyUp(Keys.DPAD_RIGHT);
		GameHarness.step(10);
		assertTrue(ModeManager.handler instanceof KeyboardHandler);
		assertTrue(player.position.x > x + 50);
		assertEquals(1000, PlayerInventory.getFruitCount());
		x = player.position.x;
		game.keyDown(Keys.A);
		GameHarness.step(90);
		game.keyUp(Keys.A);
		assertTrue(player.position.x < x - 100);

		// up jumps and the player comes back down to the ground
		game.keyDown(Keys.DPAD_UP);
		GameHarness.step(10);
		game.keyUp(Keys.DPAD_UP);
		assertTrue(player.position.y < ground - 50);
		GameHarness.step(60);
		assertEquals(ground, player.position.y, 1f);

		// attack throws a stone only while there are stones
		PlayerInventory.setAmmo(0);
		game.keyDown(Keys.S);
		GameHarness.step(3);
		game.keyUp(Keys.S);
		assertEquals(0, stones());
		GameHarness.step(60);
		// in the air the throw comes on the throw animation's event
		PlayerInventory.setAmmo(5);
		game.keyDown(Keys.DPAD_UP);
		GameHarness.step(10);
		game.keyDown(Keys.S);
		GameHarness.step(10);
		game.keyUp(Keys.S);
		game.keyUp(Keys.DPAD_UP);
		assertTrue(PlayerInventory.getAmmo() < 5);
		assertEquals(5 - PlayerInventory.getAmmo(), stones());

		// a touch brings the touch HUD back; its first touch, on attack, throws
		int ammo = PlayerInventory.getAmmo();
		GameHarness.step(60);
		game.touchDown(550, 440, 0, 0);
		GameHarness.step(3);
		game.touchUp(550, 440, 0, 0);
		assertTrue(ModeManager.handler instanceof TouchHud);
		assertTrue(PlayerInventory.getAmmo() < ammo);
		GameHarness.step(60);

		// its right button runs right
		x = player.position.x;
		game.touchDown(240, 440, 0, 0);
		GameHarness.step(30);
		game.touchUp(240, 440, 0, 0);
		assertTrue(player.position.x > x + 50);
	}
}
