/*
 * Restarts the level from the last checkpoint behind a ScreenAnim transition. initialize puts the
 * phase in state 1. The first update that sees state 1 runs restartFromCheckpoint, which resets
 * the player, weapons, map and camera and moves the phase to state 2. When the phase reaches state
 * 3, the screen clears itself from GameplayView, and game logic keeps updating every frame
 * throughout.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameState;
import com.taltavik.newgameproject.BoneObject;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FlowerCheckpoint;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.LevelType;
import com.taltavik.newgameproject.MagnetPowerup;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.hud.WeaponsHUDContainer;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.phases.ScreenAnim;
import com.taltavik.newgameproject.phases.ScreenAnimImageRotate;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;

public class RestartScreen extends GameScreen {

	ScreenAnim phase;

	public RestartScreen(int gameScreenID, GameState gameStateAtCompletion) {
		super(gameScreenID, gameStateAtCompletion);
		initialize();
	}

	/**
	 * Blocks re-entry while disposal runs.
	 */
	boolean disposing22 = false;

	@Override
	public void dispose() {
		if (!disposing22) {
			disposing22 = true;
			if (phase != null) {
				phase.release();
			}
			phase = null;
			super.dispose();
			disposing22 = false;
		}
	}

	@Override
	public void onAnimationEvent(int ID_GUIElement) {
	}

	@Override
	public void initialize() {
		phase = new ScreenAnimImageRotate();
		phase.setState(1);
		phase.update();
	}

	@Override
	protected void update() {
		// The phase advances before its state is read, so the restart runs on a frame whose state
		// is 1 after that step.
		phase.update();
		switch (phase.getState()) {
			case 1:
				// restartFromCheckpoint sets state 2, so it runs once per restart unless the phase
				// returns to 1.
				restartFromCheckpoint();
				break;
			case 3:
				GameplayView.setScreen((GameScreen) null);
				break;
		}
		// Runs in every state, so the world keeps moving behind the transition.
		GameplayView.updateGameLogic();
	}

	@Override
	public void onSignal(int animID, float frame, String string) {
	}

	public void restartFromCheckpoint() {

		mainScreen = null;
		Debug.logInfo("RESTART FROM CHECKPOINT");
		GameplayView.player.logState();
		// The state is logged before initStates resets it.
		GameplayView.player.initStates();

		if (!PlayerInventory.isUnlimitedWeapons()) {
			// Without unlimited weapons the player loses weapon and ammo and the weapons panel
			// retracts, which needs WeaponsHUDContainer to have been created.
			PlayerInventory.setWeaponType(-1);
			PlayerInventory.setAmmo(0);
			WeaponsHUDContainer.getInstance().hide();
		} else {
			PlayerInventory.setWeaponType(0);
			// With unlimited weapons the first type is kept, with ammo from the player package's
			// PlayerInventory weapon count.
			PlayerInventory.setAmmo(com.taltavik.newgameproject.player.PlayerInventory.getWeaponCount());
		}

		if (LevelInfo.currentLevelType == LevelType.BULL_RUNNING) {
			Player.bullRunning = false;
			GameplayView.switchPlayer();
		}

		// Facing and position come from the saved checkpoint fields, with savedValue as x and
		// savedAlpha as y.
		GameplayView.player.setFacing(FlowerCheckpoint.savedIndex);
		GameplayView.player.position.x = FlowerCheckpoint.savedValue;
		GameplayView.player.position.y = FlowerCheckpoint.savedAlpha;
		GameplayView.player.onStart();

		// The grid cells of the place it died in (below the map after a fall) are not its own now
		GameplayView.player.frameIndexes = null;
		// The player rejoins the map's moving entities only after its position is restored.
		GameplayView.currentMap.movingObjects.addEntity(GameplayView.player);

		if (LevelInfo.location == Constants.LEVEL_LOCATION.CAVE)
			BoneObject.resetSpawn();

		if (GameplayView.player.checkpoint != null)
			GameplayView.player.checkpoint.activateLinked();

		// Entities and objects reset after the player is placed and the checkpoint's links are
		// activated.
		GameplayView.currentMap.resetEntities();
		GameplayView.currentMap.resetObjects();
		MusicManager.playTrack(6);
		phase.setState(2);

		// The restart sound is skipped when there is no checkpoint or it is a hidden one (mode 2).
		if (GameplayView.player.checkpoint != null && GameplayView.player.checkpoint.checkpointMode != 2)
			SoundManager.playSound(Constants.SOUND_RESTART);

		// Clears any time stop and resumes the camera at its current node.
		EnemyBase.isTimeStopped = false;
		CamManager.resume();
		CamManager.refresh(CamManager.getCurrentNode());
	}

	@Override
	protected void drawBackground(PolygonSpriteBatch polyBatcher) {
		Bitmap2.clearScreen();
		GameplayView.renderMap(polyBatcher);
	}

	@Override
	protected void drawContent(PolygonSpriteBatch polyBatcher) {
		phase.render(polyBatcher);
	}

	@Override
	public void reset() {
		// The magnet is switched off before the phase is rebuilt.
		MagnetPowerup.magnetActive = false;
		initialize();
	}

	@Override
	public void leave() {
		// Leaving resumes both the mode manager and the music.
		ModeManager.resume();
		MusicManager.resumeMusic();
	}

	@Override
	public void onKeyDown(int button) {
	}

	@Override
	public void onKeyUp(int button) {
	}

	@Override
	public void onPress(int x, int y, int POINT_ID_x) {
	}

	@Override
	public void onDrag(int x, int y, int POINT_ID_x) {
	}

	@Override
	public void onRelease(int x, int y, int POINT_ID_x) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onBackKey(int button) {
	}

	@Override
	public void onMessage(String message) {
	}
}
