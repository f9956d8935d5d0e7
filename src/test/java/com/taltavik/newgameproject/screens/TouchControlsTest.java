/*
 * Opens the touch-layout editor from the pause menu and drags the left button to a new place. It
 * checks that leaving the editor unlocks input and stores the new coordinates, then removes the
 * stored layout.
 */
package com.taltavik.newgameproject.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.input.InputHandler;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GameStorage;

public class TouchControlsTest {
	@Test
	public void aDraggedButtonKeepsItsNewPlaceInStorage() {
		GameHarness.playLevel(1, 1, 1);
		PauseTest.pauseWithTheBackKey();
		GameHarness.tap(720, 240);
		assertSame("the layout editor", GameplayView.idleScreen, GameplayView.currentScreen);
		assertTrue(InputHandler.inputLocked);

		// The left button (first place 80, 440) is dragged to 300, 300.
		GameManager gm = GameHarness.game.gameManager;
		// Pointer events go straight to GameManager, with an intermediate drag point before the
		// release at the target.
		gm.pointerPressed(0, 80, 440);
		gm.pointerDragged(0, 200, 360);
		gm.pointerDragged(0, 300, 300);
		gm.pointerReleased(0, 300, 300);
		GameHarness.tap(720, 48);
		assertSame("back to the pause menu", GameplayView.pauseScreen, GameplayView.currentScreen);
		assertFalse(InputHandler.inputLocked);
		// The stored values are parsed as floats and compared within 0.5.
		assertEquals(300, Float.parseFloat(GameStorage.read("leftPositionX", null)), 0.5f);
		assertEquals(300, Float.parseFloat(GameStorage.read("leftPositionY", null)), 0.5f);
		// The next levels of the run have the first layout again.
		for (String button : new String[] { "left", "right", "jump", "shoot" }) {
			// Removing the keys is needed because the preferences directory lasts the whole test
			// run.
			GameStorage.prefs.remove(button + "PositionX");
			GameStorage.prefs.remove(button + "PositionY");
		}
	}
}
