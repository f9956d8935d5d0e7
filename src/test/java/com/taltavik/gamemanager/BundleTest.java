/*
 * Checks BundleManager. A file shipped with the game needs no bundle, while a missing one is
 * reported as needing one and resolves under assets_bundles_extracted. With pendingEvent set to 3,
 * two further steps must still leave the main menu as the current canvas.
 */
package com.taltavik.gamemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.levelselect.ViewMainMenu;
import com.taltavik.platform.GameHarness;

public class BundleTest {
	@Test
	public void shippedFilesNeedNoBundleAndAMissingOneLeavesTheViewAsItIs() {
		GameHarness.start();
		GameMain.navigateTo(501);
		ViewMainMenu menu = GameHarness.stepUntil(ViewMainMenu.class, 1000);
		assertFalse(BundleManager.ensureBundle("Images/GUI/Menu/menubg.png"));
		assertTrue(BundleManager.getFileHandle("Images/GUI/Menu/menubg.png").exists());

		// The pending event is put back to -1 at the end, so later tests see none.
		GameManager.pendingEvent = 3;
		assertTrue(BundleManager.ensureBundle("maps/episodes/episode1/W9L9P9/none.map"));
		assertEquals("assets_bundles_extracted/maps/episodes/episode1/W9L9P9/none.map",
				BundleManager.getFileHandle("maps/episodes/episode1/W9L9P9/none.map").path());
		GameHarness.step(2);
		assertSame(menu, GameManager.currentCanvas);
		GameManager.pendingEvent = -1;
	}
}
