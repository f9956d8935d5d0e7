package com.taltavik.newgameproject;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

import com.taltavik.gamemanager.MapManager;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameHarness;

public class TutorialTest {
	@Test
	public void aTutorialZoneShowsItsPopupInViewAndTheKeyClosesItAndGivesInputBack() {
		try {
			// maps/episodes/episode3/L5P6/L5P6.map, behind the doors of L5: a tutorial zone at x 600 on the ground
			GameHarness.playStage(3, 5, 6);
			GameHarness.step(30);
			ActivationTrigger trigger = (ActivationTrigger) MapManager.entitiesByName.get("tutorial");
			GameHarness.game.keyDown(Keys.D);
			GameHarness.step(120);
			GameHarness.game.keyUp(Keys.D);
			assertTrue(ActivationTrigger.wasActivated && Player.inputLocked);
			// snapped to hang from the camera's top edge, inside the part of the map that updates
			float top = CamManager.getTop();
			assertTrue("popup at " + trigger.position.y + ", top " + top, trigger.position.y >= top - 1 && trigger.position.y < top + 480);
			// its title stands below that edge, in view
			float title = trigger.animator.spineAnimator.skeleton.findBone("title").getWorldY() + trigger.position.y - GameAssets.textFont.getLineHeight() / 2;
			assertTrue("title at " + title + ", top " + top, title >= top);
			GameHarness.step(60);
			assertTrue(trigger.isWaiting());
			GameHarness.game.keyDown(Keys.W);
			GameHarness.step(2);
			GameHarness.game.keyUp(Keys.W);
			GameHarness.step(60);
			assertFalse(ActivationTrigger.wasActivated || Player.inputLocked);
			float x = GameplayView.player.position.x;
			GameHarness.game.keyDown(Keys.D);
			GameHarness.step(30);
			GameHarness.game.keyUp(Keys.D);
			assertTrue(GameplayView.player.position.x > x + 30);
		} finally {
			EpisodeSelectScreen.selectedEpisode = 1;
			LevelInfo.stageNumber = -99;
		}
	}
}
