/*
 * Runs the pause overlay shown over the frozen level: the constructor loads a Spine menu skeleton,
 * image buttons and optional watch-ad and share animations, reset prepares each visit, update acts
 * on pending navigation flags and eases the dim layer, and drawContent paints the map, stats and
 * buttons. Taps on the skeleton's resume, restart and quit attachments only start the animations
 * with the matching hashes; onMenuAction, called with those same hashes, resumes play or opens a
 * Yes/No dialog. Dialog answers arrive in onBackKey, which only sets pending flags, and the next
 * update carries out the navigation. The pause atlas, skeleton and counter images are static, so
 * every instance shares them.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.EntityPlacer;
import com.taltavik.ads.AdService;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.AdEggSpawner;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.TreasurePickup;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;
import com.taltavik.riextensions.analytics.Analytics;
import com.taltavik.riextensions.utilities.AnalyticsParams;

public class PauseScreen2 extends GameScreen {

	/**
	 * Hashes of Spine animation names, compared with pauseAnim.currentAnimation and with the
	 * values onMenuAction receives, so the names must match the animations in the pause skeleton.
	 */
	public static final int MENU_COMING = PlatformService	.registerHash("menuComing"), MENU_LOOPED = PlatformService	.registerHash("menuLooped"),
			RESUME = PlatformService.registerHash("resume"), RESTART = PlatformService.registerHash("restart"), QUIT = PlatformService.registerHash("quit");

	/**
	 * Static so disposeStaticAssets can release them without an instance; each construction
	 * assigns fresh bitmaps, and only disposeStaticAssets disposes them.
	 */
	public static Bitmap2 bananaImage, treasureImage, fruitsImage;

	private SpineAnimator pauseAnim;
	/**
	 * Hit-testing over the pause skeleton's attachments; onPress asks it for the attachment name
	 * under a tap, and its bounds follow the skeleton only after update() is called.
	 */
	SpineBoundsCollider	 pauseButtons;

	private GameObject2 musicButton, controlButton, soundButton, storeButton, achievementButton, leaderboardButton, vibrationButton, watchAdButton,
			facebookButton;

	/**
	 * Alpha, from 0 to 150, of the black layer drawn over the map; update eases it toward 150
	 * while the menu is open and back toward 0 during the resume animation.
	 */
	float fadeAmount;
	public Bitmap2 cachedImage;

	/**
	 * Which confirmation dialog is open: set in onMenuAction, read and cleared in onBackKey.
	 */
	private boolean restartConfirm, quitConfirm;
	/**
	 * Set when the store button opens its progress-loss dialog; a Yes answer turns it into
	 * mainMenuPending.
	 */
	boolean progressLossPending;
	boolean awaitingFacebookShare;

	/**
	 * Requests set by dialog answers and carried out on the next update, checked in the order
	 * restart, main menu, level exit; returnToMapPending only matters together with
	 * levelExitPending.
	 */
	public boolean mainMenuPending, levelExitPending, restartPending, returnToMapPending;

	public static TextureAtlas	pauseAtlas;
	public static SkeletonData	pauseSkeleton;

	TextureAtlas				watchAdAtlas;
	SkeletonData				watchAdSkeleton;
	/**
	 * Created only outside free mode, so every use either checks isFreeMode or checks for null.
	 */
	SpineAnimator				watchAdAnim;

	TextureAtlas				fbShareAtlas;
	SkeletonData				fbShareSkeleton;
	SpineAnimator				fbShareAnim;
	boolean						disposed					= false;

	/**
	 * Drops the static references without disposing them; disposeStaticAssets is the path that
	 * releases the resources.
	 */
	public static void clearStaticAssets() {
		pauseAtlas = null;
		pauseSkeleton = null;
		bananaImage = null;
		treasureImage = null;
		fruitsImage = null;
	}

	public PauseScreen2(int id, GameState gameStatus) {
		super(id, gameStatus);

		Bitmap2.loadPackage("Images/GUI/pause/package");
		pauseAtlas = Bitmap2.loadAtlasWithOffsets("Images/GUI/pause/skeleton" + ".atlas");
		// The binary skeleton is read at scale 0.5, so bone and attachment coordinates come out at
		// half the exported size.
		SkeletonBinary pauseSkeletonBinary = new SkeletonBinary(pauseAtlas);
		pauseSkeletonBinary.setScale(0.5f);
		pauseSkeleton = pauseSkeletonBinary.readSkeletonData(Gdx.files.internal("Images/GUI/pause/skeleton" + ".skel"));

		pauseAnim = new SpineAnimator(this, pauseAtlas, pauseSkeleton);
		// The collider wraps the same skeleton instance, so moving pauseAnim.skeleton moves the
		// tap areas once pauseButtons.update() runs.
		pauseButtons = new SpineBoundsCollider(pauseAnim.skeleton);
		pauseAnim.setTimeScale(0.9f);
		pauseButtons.update();

		controlButton = createControlButton();
		musicButton = createMusicButton();
		soundButton = createSoundButton();
		storeButton = createStoreButton();
		achievementButton = createAchievementButton();
		leaderboardButton = createLeaderboardButton();
		vibrationButton = createVibrationButton();
		// Frame 0 is the vibrationOn image, so enabled vibration shows frame 0, the reverse of the
		// music and sound buttons.
		vibrationButton.frame = GameMain.isReady ? 0 : 1;
		// Invisible tap boxes; the load methods below place the watch-ad and share skeletons from
		// these coordinates, so the boxes must exist first.
		watchAdButton = GameObject2.createBox(65, 96, 384, 100, 100);
		facebookButton = GameObject2.createBox(66, 256, 384, 100, 100);
		fadeAmount = 0;
		// Skipped in free mode, leaving watchAdAtlas, watchAdSkeleton and watchAdAnim null.
		if (!GameMain.isFreeMode)
			loadWatchAdAnimation();
		loadFbShareAnimation();

		bananaImage = new Bitmap2("Images/GUI/pause/banana");
		treasureImage = new Bitmap2("Images/GUI/pause/treasure");
		fruitsImage = new Bitmap2("Images/GUI/pause/fruitsStored");

		levelProgress = new Vector32(458, 40);

		initialize();
		// Camera targets left from before are cleared; onEnter adds this screen's targets.
		CameraManager.clearTargets();

		EntityPlacer.firstPlacement = true;
	}

	private void loadWatchAdAnimation() {
		watchAdAtlas = GameAssets.loadAtlas("Images/GUI/gameOverScreen/watchAd/skeleton" + ".atlas");
		SkeletonJson watchAdSkeletonJson = new SkeletonJson(watchAdAtlas);
		watchAdSkeletonJson.setScale(0.25f);

		watchAdSkeleton = watchAdSkeletonJson.readSkeletonData(Gdx.files.internal("Images/GUI/gameOverScreen/watchAd/skeleton" + ".json"));

		watchAdAnim = new SpineAnimator(this, watchAdAtlas, watchAdSkeleton);

		// Shows the tv-fruit animation when either video ad is ready and the loading animation
		// otherwise; reset and onMessage repeat this choice later.
		if (AdService.isAdReady("video1") || AdService.isAdReady("video2")) {
			watchAdAnim.setAnimation(AdEggSpawner.tvFruitAnim, true);
		} else {
			watchAdAnim.setAnimation(AdEggSpawner.loadingAnim, true);
		}
		// One update applies the pose before the skeleton is placed 45 units above the invisible
		// watch-ad box.
		watchAdAnim.update();
		watchAdAnim.skeleton.setX(watchAdButton.getX());
		watchAdAnim.skeleton.setY(watchAdButton.getY() + 45);
	}

	private void loadFbShareAnimation() {
		fbShareAtlas = GameAssets.loadAtlas("Images/GUI/gameOverScreen/fbshare/skeleton" + ".atlas");
		SkeletonJson fbShareSkeletonJson = new SkeletonJson(fbShareAtlas);
		fbShareSkeletonJson.setScale(0.2f);

		fbShareSkeleton = fbShareSkeletonJson.readSkeletonData(Gdx.files.internal("Images/GUI/gameOverScreen/fbshare/skeleton" + ".json"));

		fbShareAnim = new SpineAnimator(this, fbShareAtlas, fbShareSkeleton);

		fbShareAnim.setAnimation(PlatformService.registerHash("fb"), true);
		fbShareAnim.update();
		fbShareAnim.skeleton.setX(facebookButton.getX());
		fbShareAnim.skeleton.setY(facebookButton.getY() + 40);
	}

	private GameObject2 createControlButton() {
		return GameObject2.createSprite(1, 720, 240, new Bitmap2("Images/GUI/pause/" + "control_button.png"));
	}

	/**
	 * Frame 1 is on and frame 0 off, the order syncToggleStates relies on when it maps
	 * musicEnabled to a frame.
	 */
	private GameObject2 createMusicButton() {
		Bitmap2[] frames = new Bitmap2[2];
		frames[1] = new Bitmap2("Images/GUI/pause/" + "musicOn.png");
		frames[0] = new Bitmap2("Images/GUI/pause/" + "musicOff.png");
		return GameObject2.createAnimation(2, 720, 336, frames);
	}

	@Override
	public void onEnter() {
		EntityPlacer.placementEnabled = false;

		// Registers the menu skeleton and three buttons as camera targets; the loop below then
		// selects the target whose string form is "resume", if one exists.
		CameraManager.addSkeletonTargets(pauseAnim.skeleton, false);
		CameraManager.addTarget(musicButton, false);
		CameraManager.addTarget(soundButton, false);
		CameraManager.addTarget(storeButton, false);
		if (!GameMain.isFreeMode && !GameMain.isTrialMode) {
		}
		for (int i = 0; i < CameraManager.targets.size(); i++) {
			if (CameraManager.targets.get(i).toString().equals("resume"))
				CameraManager.setNamedTarget("resume");
		}
	}

	@Override
	public void onExit() {
	}

	private GameObject2 createSoundButton() {
		Bitmap2[] frames = new Bitmap2[2];
		frames[1] = new Bitmap2("Images/GUI/pause/" + "soundOn.png");
		frames[0] = new Bitmap2("Images/GUI/pause/" + "soundOff.png");
		return GameObject2.createAnimation(3, 720, 432, frames);
	}

	private GameObject2 createStoreButton() {
		return GameObject2.createSprite(4, 720, 144, new Bitmap2("Images/GUI/pause/" + "store.png"));
	}

	private GameObject2 createAchievementButton() {
		return GameObject2.createSprite(5, 720, 48, new Bitmap2("Images/GUI/pause/" + "achievement.png"));
	}

	private GameObject2 createLeaderboardButton() {
		return GameObject2.createSprite(6, 608, 144, new Bitmap2("Images/GUI/pause/" + "leaderboard.png"));
	}

	private GameObject2 createVibrationButton() {
		return GameObject2.createAnimation(7, 616, 48, new Bitmap2[] { new Bitmap2("Images/GUI/pause/" + "vibrationOn.png"), new Bitmap2("Images/GUI/pause/"
				+ "vibrationOff.png") });
	}

	@Override
	public void initialize() {
	}

	@Override
	protected void update() {
		// Restart and main-menu requests navigate and skip animating this frame; a level exit with
		// no matching episode falls through to the normal frame.
		if (restartPending) {
			restartPending = false;
			((GameplayView) gameView).advanceLevel();
		} else if (mainMenuPending) {
			mainMenuPending = false;
			GameMain.navigateTo(508);
		} else {
			// A map return, set when quitting a ready level, goes to screen 501; otherwise
			// selected episode 1, 2 or 3 picks screen 505, 510 or 513.
			if (levelExitPending) {
				levelExitPending = false;
				if (returnToMapPending) {
					returnToMapPending = false;
					GameMain.navigateTo(501);
					return;
				}
				// leave to the map of the selected episode
				if (EpisodeSelectScreen.selectedEpisode == 1) {
					GameMain.navigateTo(505);
					return;
				}
				if (EpisodeSelectScreen.selectedEpisode == 2) {
					GameMain.navigateTo(510);
					return;
				}
				if (EpisodeSelectScreen.selectedEpisode == 3) {
					GameMain.navigateTo(513);
					return;
				}
			}
			// The skeleton is pinned at (400, 480) each frame before the collider refreshes, so
			// tap areas match where it is drawn with no offset.
			pauseAnim.skeleton.setX(400);
			pauseAnim.skeleton.setY(480);
			pauseButtons.update();

			pauseAnim.update();
			if (!GameMain.isFreeMode)
				watchAdAnim.update();
			fbShareAnim.update();

			// During the resume animation the dim layer fades toward 0 so the level shows through
			// as the menu leaves; otherwise it darkens toward 150.
			if (pauseAnim.currentAnimation == RESUME) {
				fadeAmount = MathUtils.lerp(fadeAmount, 0, 0.05f);
			} else {
				fadeAmount = MathUtils.lerp(fadeAmount, 150, 0.05f);
			}
		}
	}

	Vector32 levelProgress;

	@Override
	protected void drawBackground(PolygonSpriteBatch spriteBatch) {
		// The frozen level is redrawn behind the menu every frame, after the whole map is marked
		// visible.
		Bitmap2.clearScreen();

		GameplayView.currentMap.markAllVisible();
		GameplayView.renderMap(spriteBatch);
	}

	@Override
	protected void drawContent(PolygonSpriteBatch spriteBatch) {

		// Full-screen 800 by 480 black box whose alpha is fadeAmount truncated to an int.
		Bitmap2.drawPixelBox(spriteBatch, 0, 0, 800, 480, 0, 0, 0, (int) fadeAmount);

		String levelName = LevelInfo.getLevelName();
		float levelNameWidth = GameAssets.font.measureWidth(levelName);

		GameAssets.font.drawScaled("LEVEL " + levelName, spriteBatch, 16, 120, 253, 232, 61, 255, 1);

		HudManager.renderElements(spriteBatch);

		// Only while LevelInfo.levelReady is false, the treasure counter shows fruitStock over
		// TreasurePickup.instanceCount, for example 3/10.
		if (!LevelInfo.levelReady) {
			String total = Integer.toString(TreasurePickup.instanceCount);
			Bitmap2.drawBitmap(spriteBatch, GameAssets.counterIcon, 40, 264);

			Bitmap2.drawBitmap(spriteBatch, treasureImage, 48, 266.4f);
			GameAssets.font.drawScaled(PlayerInventory.fruitStock + "/" + total, spriteBatch, 80, 268.8f, 253, 232, 61, 255, 1);
		}

		String fruitCount = Integer.toString(PlayerInventory.getFruitCount());
		Bitmap2.drawBitmap(spriteBatch, GameAssets.counterIcon, 40, 168);

		Bitmap2.drawBitmap(spriteBatch, fruitsImage, 48, 172.8f);
		GameAssets.font.drawScaled("" + fruitCount, spriteBatch, 80, 172.8f, 253, 232, 61, 255, 1);

		String ammo = Integer.toString(PlayerInventory.getAmmo());

		// Weapon types 0, 2 and 3 use their own icons and show the "`" glyph instead of a number
		// when weapons are unlimited, type 3 passing 0.85 as its last scale argument; any other
		// type always shows the ammo count.
		if (PlayerInventory.getWeaponType() == 0) {
			Bitmap2.drawBitmap(spriteBatch, GameAssets.counterIcon, 40, 216);

			Bitmap2.drawBitmapScaled(spriteBatch, GameAssets.fruitIcon, 48, 218.40001f, 0, 0, 0, 1, 1);
			if (PlayerInventory.unlimitedWeapons) {
				GameAssets.font.drawScaled("`", spriteBatch, 80, 220.8f, 253, 232, 61, 255, 1);
			} else {
				GameAssets.font.drawScaled("" + ammo, spriteBatch, 80, 220.8f, 253, 232, 61, 255, 1);
			}
		} else if (PlayerInventory.getWeaponType() == 2) {
			Bitmap2.drawBitmap(spriteBatch, GameAssets.counterIcon, 40, 216);

			Bitmap2.drawBitmapScaled(spriteBatch, GameAssets.fruitIconAlt, 48, 218.40001f, 0, 0, 0, 1, 1);
			if (PlayerInventory.unlimitedWeapons) {
				GameAssets.font.drawScaled("`", spriteBatch, 80, 220.8f, 253, 232, 61, 255, 1);
			} else {
				GameAssets.font.drawScaled("" + ammo, spriteBatch, 80, 220.8f, 253, 232, 61, 255, 1);
			}

		} else if (PlayerInventory.getWeaponType() == 3) {
			Bitmap2.drawBitmap(spriteBatch, GameAssets.counterIcon, 40, 216);

			Bitmap2.drawBitmapScaled(spriteBatch, GameAssets.fruitIconBig, 48, 218.40001f, 0, 0, 0, 1, 0.85f);
			if (PlayerInventory.unlimitedWeapons) {
				GameAssets.font.drawScaled(" `", spriteBatch, 80, 220.8f, 253, 232, 61, 255, 1);
			} else {
				GameAssets.font.drawScaled("" + ammo, spriteBatch, 80, 220.8f, 253, 232, 61, 255, 1);
			}
		} else {
			Bitmap2.drawBitmap(spriteBatch, GameAssets.counterIcon, 40, 216);

			Bitmap2.drawBitmap(spriteBatch, GameAssets.fruitIcon, 48, 218.40001f);
			GameAssets.font.drawScaled("" + ammo, spriteBatch, 80, 220.8f, 253, 232, 61, 255, 1);
		}

		// The menu skeleton is drawn after the stats, and the image buttons after it so they sit
		// on top.
		SpineAnimator.draw(spriteBatch, pauseAnim.skeleton, Vector32.ZERO);

		if (!GameMain.isTrialMode) {
			soundButton.draw(spriteBatch);
		}

		if (!GameMain.shouldRefresh && !GameMain.isTrialMode && !GameMain.isFreeMode) {
			vibrationButton.draw(spriteBatch);
		}

		musicButton.draw(spriteBatch);

		storeButton.draw(spriteBatch);

		// Achievements and leaderboards are hidden on first launch or while a reward is pending,
		// and the leaderboard also needs a ready level.
		if (!GameMain.isFirstLaunch && !GameMain.isRewardPending) {
			achievementButton.draw(spriteBatch);
			if (LevelInfo.levelReady) {
				leaderboardButton.draw(spriteBatch);
			}
		}

		// Drawn only outside free mode, the only mode in which the watch-ad animation was loaded.
		if (!GameMain.adsRemoved && !GameMain.isFreeMode) {
			SpineAnimator.draw(spriteBatch, watchAdAnim.skeleton);
		}

		if (GameMain.isAdShowing) {
			SpineAnimator.draw(spriteBatch, fbShareAnim.skeleton);
		}
	}

	@Override
	public void onKeyDown(int keycode) {
	}

	@Override
	public void onKeyUp(int keycode) {
	}

	@Override
	public void onPress(int pointer, int x, int y) {
		// Taps are ignored unless the menu is entering or looping, so a second tap cannot cut into
		// the resume, restart or quit animation.
		if (pauseAnim.currentAnimation != MENU_LOOPED && pauseAnim.currentAnimation != MENU_COMING)
			return;

		// Skeleton attachments are checked first, then the image buttons in order; the first match
		// wins, so overlapping areas go to the earlier branch.
		String resp = pauseButtons.getAttachmentNameAt(x, y);

		if (resp.equals("resume")) {
			GameMain.playClickSound();
			pauseAnim.setAnimation(RESUME, false);
		} else if (resp.equals("restart")) {
			GameMain.playClickSound();
			pauseAnim.setAnimation(RESTART, false);
			// Lives, when the level is not ready, and ammo are saved as soon as restart is tapped,
			// before onMenuAction shows the confirmation dialog.
			if (!LevelInfo.levelReady)
				com.taltavik.newgameproject.player.PlayerInventory.setLives(Player.lives);
			com.taltavik.newgameproject.player.PlayerInventory.saveWeaponCount(PlayerInventory.getAmmo());
		} else if (resp.equals("quit")) {
			GameMain.playClickSound();
			pauseAnim.setAnimation(QUIT, false);
		} else if (!GameMain.isTrialMode && !GameMain.isFreeMode && controlButton.containsPoint(x, y)) {
			GameplayView.setScreen(GameplayView.idleScreen);
			ControlScreen.setActive(true);
			GameMain.playClickSound();
		} else if (musicButton.containsPoint(x, y)) {
			// Icon frame and flag flip together so the icon stays in step with musicEnabled; the
			// new value is stored as the text "true" or "false".
			musicButton.nextFrame();
			GameMain.musicEnabled = !GameMain.musicEnabled;

			if (GameMain.musicEnabled) {
				MusicManager.resumeMusic();
			} else {
				MusicManager.pause();
			}

			GameMain.playClickSound();

			GameStorage.write("isMusicEnabled", GameMain.musicEnabled + "");
		} else if (!GameMain.isTrialMode && soundButton.containsPoint(x, y)) {
			soundButton.nextFrame();
			GameMain.soundEnabled = !GameMain.soundEnabled;

			if (!GameMain.soundEnabled) {
				SoundManager.pauseAllSounds();
			}

			GameMain.playClickSound();

			GameStorage.write("isSoundEnabled", GameMain.soundEnabled + "");
		} else if (!GameMain.shouldRefresh && !GameMain.isFreeMode && !GameMain.isTrialMode && vibrationButton.containsPoint(x, y)) {
			GameMain.playClickSound();
			vibrationButton.nextFrame();
			GameMain.isReady = !GameMain.isReady;

			if (GameMain.isReady) {
				PlatformService.vibrate(200);
			}
			Debug.logInfo("Vibrate Pressed " + GameMain.isReady);
			GameStorage.write("isVibrateEnabled", GameMain.isReady + "");
		} else if (storeButton.containsPoint(x, y)) {
			GameMain.playClickSound();
			// The store button reaches the main menu only after a Yes, handled in onBackKey
			// through progressLossPending.
			progressLossPending = true;

			PlatformService.showDialog("Jungle Adventures 2", "All your unsaved progress will be lost, are you sure?", new String[] { "Yes", "No" });
		} else if (achievementButton.containsPoint(x, y)) {
			if (!GameMain.isFirstLaunch && !GameMain.isRewardPending) {
				GameMain.playClickSound();
				com.taltavik.riextensions.gameservices.GameServices.showAchievements();
			}
		} else if (leaderboardButton.containsPoint(x, y) && LevelInfo.levelReady) {
			if (!GameMain.isFirstLaunch && !GameMain.isRewardPending) {
				GameMain.playClickSound();
				com.taltavik.riextensions.gameservices.GameServices.showLeaderboards();
			}
		} else if (watchAdButton.containsPoint(x, y)) {
			if (!GameMain.isFreeMode) {
				// Analytics errors are caught and logged so the interstitial is still shown.
				try {
					AnalyticsParams param = new AnalyticsParams();
					param.add("Launch Count ", GameStorage.read("launchCount", "Unable To read Launch Count"));
					param.add("Current Fruits", "" + PlayerInventory.getFruitCount());

					Analytics.logEvent("watchAdPause", param, false);
				} catch (Exception e) {
					Debug.logInfo("Error While Creating Analytics watch ad pause");
				}

				GameMain.playClickSound();
				GameMain.showInterstitial();
				// The button returns to the loading animation until onMessage reports a video and
				// restores the tv-fruit animation.
				watchAdAnim.setAnimation(AdEggSpawner.loadingAnim, true);
			}
		} else if (facebookButton.containsPoint(x, y)) {
			// Offered only outside free mode, while an ad is showing and when not already
			// connected; awaitingFacebookShare records the open dialog.
			if (!GameMain.isFreeMode && GameMain.isAdShowing && !GameMain.isFacebookConnected) {
				GameMain.playClickSound();
				PlatformService.showDialog("Facebook share ", "Would you like to share on facebook?", new String[] { "Yes", "No" });
				awaitingFacebookShare = true;
			}
		}
	}

	@Override
	public void onDrag(int pointer, int x, int y) {
	}

	@Override
	public void onRelease(int pointer, int x, int y) {
	}

	@Override
	public void onResume() {
		// Resuming goes straight back to gameplay instead of keeping the menu open.
		returnToGame();
	}

	/**
	 * Disposes each static resource that exists and nulls every reference, so a second call finds
	 * nulls and does nothing.
	 */
	public static void disposeStaticAssets() {
		if (pauseAtlas != null)
			pauseAtlas.dispose();
		pauseAtlas = null;
		pauseSkeleton = null;

		if (bananaImage != null)
			bananaImage.dispose();
		bananaImage = null;

		if (treasureImage != null)
			treasureImage.dispose();
		treasureImage = null;

		if (fruitsImage != null)
			fruitsImage.dispose();
		fruitsImage = null;
	}

	@Override
	public void dispose() {
		// The flag makes a nested dispose call during the teardown below return early; it is
		// cleared again after super.dispose().
		if (disposed)
			return;
		disposed = true;

		// Each resource is disposed only if present and then nulled, so parts never loaded, such
		// as the watch-ad ones in free mode, are skipped.
		if (pauseAnim != null)
			pauseAnim.dispose();
		pauseAnim = null;

		if (pauseButtons != null)
			pauseButtons.dispose();
		pauseButtons = null;

		if (controlButton != null)
			controlButton.dispose();
		controlButton = null;

		if (musicButton != null)
			musicButton.dispose();
		musicButton = null;

		if (soundButton != null)
			soundButton.dispose();
		soundButton = null;

		if (storeButton != null)
			storeButton.dispose();
		storeButton = null;

		if (achievementButton != null)
			achievementButton.dispose();
		achievementButton = null;

		if (leaderboardButton != null)
			leaderboardButton.dispose();
		leaderboardButton = null;

		if (watchAdButton != null)
			watchAdButton.dispose();
		watchAdButton = null;

		if (facebookButton != null)
			facebookButton.dispose();
		facebookButton = null;

		if (vibrationButton != null)
			vibrationButton.dispose();
		vibrationButton = null;

		if (cachedImage != null)
			cachedImage.dispose();
		cachedImage = null;

		if (watchAdAtlas != null)
			watchAdAtlas.dispose();
		watchAdAtlas = null;

		// SkeletonData holds no disposable resource of its own, so it is only dropped once its
		// atlas is disposed.
		watchAdSkeleton = null;

		if (watchAdAnim != null)
			watchAdAnim.dispose();
		watchAdAnim = null;

		if (fbShareAtlas != null)
			fbShareAtlas.dispose();
		fbShareAtlas = null;

		fbShareSkeleton = null;

		if (fbShareAnim != null)
			fbShareAnim.dispose();
		fbShareAnim = null;

		super.dispose();
		disposed = false;

	}

	@Override
	public void onBackKey(final int buttonIndex) {
		// Index 0 is the first option, "Yes"; each flag is cleared whatever the answer, and only
		// the first set flag is handled, in the order store, restart, quit.
		if (progressLossPending) {
			progressLossPending = false;
			if (buttonIndex == 0) {
				if (!GameMain.soundEnabled) {
					SoundManager.pauseAllSounds();
				}
				GameMain.playClickSound();

				mainMenuPending = true;
			}
		} else if (restartConfirm) {
			restartConfirm = false;
			if (buttonIndex == 0) {
				restartPending = true;
			}
		} else if (quitConfirm) {
			quitConfirm = false;

			if (buttonIndex == 0) {
				// A Yes saves fruit, lives and ammo: lives keep Player.lives in a level that is
				// not ready and are reset to 5 in a ready one.
				PlayerInventory.saveFruitCount();

				if (!LevelInfo.levelReady) {
					com.taltavik.newgameproject.player.PlayerInventory.setLives(Player.lives);
				} else {
					com.taltavik.newgameproject.player.PlayerInventory.setLives(5);
				}
				com.taltavik.newgameproject.player.PlayerInventory.saveWeaponCount(PlayerInventory.getAmmo());

				if (LevelInfo.levelReady) {
					returnToMapPending = true;
				}

				BossRushOverScreen.resetBossRushProgress(0);

				// With useAltView the screen changes at once to 505; otherwise the exit waits for
				// update through levelExitPending.
				if (GameMain.useAltView) {
					GameMain.navigateTo(505);
				} else {
					levelExitPending = true;
				}

				try {
					AnalyticsParams param = new AnalyticsParams();
					param.add("Current Level ", LevelInfo.getLevelName());
					param.add("Lives ", "" + Player.lives);
					param.add("Launch Count ", GameStorage.read("launchCount", "Unable To read Launch Count"));
					param.add("UnlockedLevels", GameStorage.read("LatestUnlocked", "Unable To read LatestUnlocked"));
					param.add("Current Candies", "" + PlayerInventory.getFruitCount());
					// Positions are truncated to grid cells: with x = 1730 and y = 263, 800 by 480
					// cells give (1600.0 , 0.0) and 100 by 50 cells give (1700.0 , 250.0).
					param.add("screenPosition", "(" + (float) ((int) (GameplayView.player.position.x / 800) * 800) + " , "
							+ (float) ((int) (GameplayView.player.position.y / 480) * 480) + ")");
					param.add("PlayerPosition", "(" + (float) ((int) (GameplayView.player.position.x / 100) * 100) + " , "
							+ (float) ((int) (GameplayView.player.position.y / 50) * 50) + ")");

					Analytics.logEvent("quitFromPauseScreen", param, false);
				} catch (Exception e) {
					Debug.logInfo("Error While Creating Analytics pause Event");
				}
			}
		}
	}

	@Override
	public void onMessage(String message) {
		// Any message containing "video" counts as a ready video ad; the null check covers free
		// mode, where the animation was never loaded.
		if (message.contains("video") && watchAdAnim != null) {
			watchAdAnim.setAnimation(AdEggSpawner.tvFruitAnim, true);
		}
	}

	@Override
	public void onMenuAction(int resp) {
		// MENU_COMING hands over to the looping menu; RESTART and QUIT open their confirmation and
		// put the menu back into MENU_LOOPED so onPress accepts taps again.
		if (resp == MENU_COMING) {
			pauseAnim.setAnimation(MENU_LOOPED, true);
		} else if (resp == RESUME) {
			returnToGame();
		} else if (resp == RESTART) {
			restartConfirm = true;
			PlatformService.showDialog("Jungle Adventures 2", "All your unsaved progress will be lost, are you sure?", new String[] { "Yes", "No" });
			pauseAnim.playAnimation(MENU_LOOPED, -1);
		} else if (resp == QUIT) {
			quitConfirm = true;
			PlatformService.showDialog("Jungle Adventures 2", "All your unsaved progress will be lost, are you sure?", new String[] { "Yes", "No" });
			pauseAnim.playAnimation(MENU_LOOPED, -1);
		}
	}

	public static void returnToGame() {
		MusicManager.resumeMusic();
		GameplayView.setScreen((GameScreen) null);
	}

	@Override
	public void onEvent(int eventID, float x, String y) {
	}

	@Override
	public void reset() {
		// Player states 1, 2 and 3 all switch to track 6 while paused; any other state keeps the
		// current music.
		switch (Player.playerState) {
		case 1:
			MusicManager.playTrack(6);
			break;
		case 2:
			MusicManager.playTrack(6);
			break;
		case 3:
			MusicManager.playTrack(6);
			break;
		}

		// Each visit starts the entry animation undimmed and re-syncs the music and sound icons
		// with the stored flags; the vibration icon is not re-synced here.
		pauseAnim.setAnimation(MENU_COMING, false);
		fadeAmount = 0;
		cachedImage = null;

		SoundManager.pauseAllSounds();
		ModeManager.clearFlags();
		syncToggleStates();

		progressLossPending = false;

		// Ad readiness is checked again on each visit, since it can differ from what the
		// constructor saw.
		if (watchAdAnim != null) {
			if (AdService.isAdReady("video1") || AdService.isAdReady("video2")) {
				watchAdAnim.setAnimation(AdEggSpawner.tvFruitAnim, true);
			} else {
				watchAdAnim.setAnimation(AdEggSpawner.loadingAnim, true);
			}
		}
	}

	/**
	 * Frame 1 means enabled for both buttons, matching the frame order built in createMusicButton
	 * and createSoundButton.
	 */
	private void syncToggleStates() {
		musicButton.frame = GameMain.musicEnabled ? 1 : 0;
		soundButton.frame = GameMain.soundEnabled ? 1 : 0;
	}

	@Override
	public void leave() {
		// The cached bitmap is freed only when the gameplay view has no overlay screen left.
		if (GameplayView.currentScreen == null) {
			if (cachedImage != null)
				cachedImage.dispose();
			cachedImage = null;
		}

		// Returning to play restores track 1 for state 1 and track 2 for states 2 and 3; other
		// states keep the music as it is.
		switch (Player.playerState) {
		case 1:
			MusicManager.playTrack(1);
			break;
		case 2:
			MusicManager.playTrack(2);
			break;
		case 3:
			MusicManager.playTrack(2);
			break;
		}
	}
}
