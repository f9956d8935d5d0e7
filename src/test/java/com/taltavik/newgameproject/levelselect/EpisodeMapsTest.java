/*
 * Opens the episode picker on state 509, picks episode two and then three, taps the first node of
 * each map and checks the map path that gets loaded. Both episodes are unlocked through stored
 * flags first, and an after-hook puts the shared selected episode back to one.
 */
package com.taltavik.newgameproject.levelselect;

import static org.junit.Assert.assertEquals;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameState;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.platform.GameHarness;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.GenericList;

public class EpisodeMapsTest {
	/** Picks an episode on 509, taps the first level of its map and waits until the level loaded. */
	static void playFirstLevel(float episodeX, Class<? extends GameState> map, Supplier<GenericList<LevelNode>> nodes) {
		// The three episode buttons sit on row y 268, at x 160, 400 and 640; x 160 is episode one.
		GameMain.navigateTo(509);
		GameHarness.step(30);
		GameHarness.tap(episodeX, 268);
		GameHarness.stepUntil(map, 3000);
		GameHarness.step(60);
		// The supplier is read only once the map is shown, so it yields the node list as it is at
		// that point rather than the field's value when the call began.
		LevelNode first = nodes.get().get(0);
		GameHarness.tap(first.getTargetX(), first.getTargetY());
		GameHarness.stepUntil(GameplayView.class, 3000);
		// State 500 is the gameplay view that the load test also reaches by navigating there.
		assertEquals(500, GameManager.currentCanvas.stateId);
		GameHarness.waitUntilLoaded();
	}

	/** Other tests start from the first episode, as the game does. */
	@After
	public void backToTheFirstEpisode() {
		// Each playFirstLevel call changes this static, so it is reset after every test.
		com.taltavik.newgameproject.EpisodeSelectScreen.selectedEpisode = 1;
	}

	@Test
	public void theEpisodeTwoAndThreeMapsOpenTheirFirstLevel() {
		GameHarness.start();
		// Without these flags episodes two and three stay locked.
		GameStorage.write("Episode_2", "true");
		GameStorage.write("Episode_3", "true");

		playFirstLevel(400, LevelSelectEpisodeTwo.class, () -> LevelSelectEpisodeTwo.levelNodes);
		assertEquals("maps/episodes/episode2/S1/S1.map", LevelInfo.getMapPath());

		playFirstLevel(640, ViewLevelSelectEpisodeThree.class, () -> ViewLevelSelectEpisodeThree.levelNodes);
		assertEquals("maps/episodes/episode3/L1/L1.map", LevelInfo.getMapPath());
	}
}
