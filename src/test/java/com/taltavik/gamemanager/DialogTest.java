/*
 * Checks dialogs shown through PlatformService over the main menu. Each dialog is added as a child
 * of the menu, back removes only the dialog, and answering a dialog with actions runs the action
 * for the chosen button and closes it.
 */
package com.taltavik.gamemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.levelselect.ViewMainMenu;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.PlatformService;

public class DialogTest {
	@Test
	public void backClosesOnlyTheDialogAndAnAnswerRunsItsOwnAction() throws Exception {
		GameHarness.start();
		GameMain.navigateTo(501);
		ViewMainMenu menu = GameHarness.stepUntil(ViewMainMenu.class, 1000);

		// Back reaches the open dialog, not the menu below it, which would exit.
		PlatformService.showAlert("Title", "Message");
		assertEquals(1, menu.getChildren().size());
		GameHarness.game.gameManager.keyPressed(123);
		GameHarness.step(5);
		assertEquals(0, menu.getChildren().size());
		assertSame(menu, GameManager.currentCanvas);

		final StringBuilder ran = new StringBuilder();
		PlatformService.showDialogWithActions("Title", "Message", new String[]{"Yes", "No"}, new Runnable[]{
				() -> ran.append("yes"), () -> ran.append("no")});
		// Index 1 picks the second button, "No", so only its Runnable runs.
		GameHarness.answerDialog(1);
		assertEquals("no", ran.toString());
		assertEquals(0, menu.getChildren().size());
	}
}
