package com.taltavik.newgameproject;

import com.badlogic.gdx.Gdx;
import com.taltavik.ads.AdService;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.IapManager;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.levelselect.CreditsScreen;
import com.taltavik.newgameproject.levelselect.LevelSelectEpisodeTwo;
import com.taltavik.newgameproject.levelselect.ViewHelp;
import com.taltavik.newgameproject.levelselect.ViewLevelSelectDebug;
import com.taltavik.newgameproject.levelselect.ViewLevelSelectEpisodeOne;
import com.taltavik.newgameproject.levelselect.ViewLevelSelectEpisodeThree;
import com.taltavik.newgameproject.levelselect.ViewMainMenu;
import com.taltavik.newgameproject.levelselect.ViewSplash;
import com.taltavik.newgameproject.screens.GameOverScreen;
import com.taltavik.newgameproject.store.FireTvHelpView;
import com.taltavik.newgameproject.store.ViewStore;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.SoundPlayer;

/**
 * The game's flow and settings: which view is shown for a state id, the click sounds, the stored
 * settings, the ad call-backs and the edition flags. Everything is static.
 */
public class GameMain {
    /**
     * The view most recently constructed. GameState's constructor sets it, so while a view is
     * being built it is already here, before GameManager.currentCanvas points at it.
     */
    public static GameState pendingView;

    /**
     * The edition flags. Nothing in the game sets them, so they stay false: the full edition.
     */
    public static boolean isTrialMode = false;
    public static boolean isFreeMode = false;
    public static boolean isFirstLaunch = false;

    /**
     * Stored settings, read by loadConfigValues. isReady is the vibration setting.
     */
    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;
    public static boolean isReady = true;

    /**
     * Ads: adsRemoved comes from storage (refreshIapCache); lastVideoResult tells which screen asked
     * for the last video, 1 for level cleared and 2 for game over.
     */
    public static boolean adsRemoved;
    public static boolean adsDisabled;
    public static boolean adFreeBuild;
    public static boolean isStoreReady;
    public static boolean isAdShowing;
    public static int lastVideoResult;
    /**
     * Set by the level-map views while they are built; cleared before each new view.
     */
    public static boolean isLoadingAd;

    /**
     * The first revive offer of a run is the free one (a video); watching it clears this.
     */
    public static boolean isFirstRun = true;
    public static boolean isVideoView;
    public static boolean shouldRefresh;
    public static boolean isRewardPending;
    public static boolean isFacebookConnected;
    public static boolean useAltView;

    private static SoundPlayer clickSound;

    /**
     * The first view is the splash, which moves on to the main menu.
     */
    public static void startGame() {
        navigateTo(515);
    }

    /**
     * Releases the current view, then builds the view for stateId. currentCanvas stays null while
     * the old view is released, so nothing reaches it through GameManager meanwhile.
     */
    public static void navigateTo(int stateId) {
        Debug.logInfo("GameMain.navigateTo " + stateId);
        GameState canvas = GameManager.currentCanvas;
        GameManager.currentCanvas = null;
        if (canvas != null) {
            canvas.deallocate();
        }
        setView(stateId);
    }

    /**
     * Builds the view for stateId and makes it the current canvas. Ids with no view leave the
     * canvas as it is.
     */
    public static void setView(int stateId) {
        isLoadingAd = false;
        GameState view = createView(stateId);
        if (view != null) {
            GameManager.currentCanvas = view;
        }
    }

    private static GameState createView(int stateId) {
        switch (stateId) {
            case 500:
                return new GameplayView();
            case 501:
                // While the splash locks input (a TV start), the key-layout help comes first; it
                // unlocks and then goes on to the menu.
                return ViewSplash.inputLocked ? new FireTvHelpView() : new ViewMainMenu();
            case 502:
                return new CreditsScreen();
            case 503:
                // The debug level picker, which the main menu's play opens while debug is on.
                return new ViewLevelSelectDebug();
            case 504:
                return new ViewHelp();
            case 505:
                return new ViewLevelSelectEpisodeOne();
            case 506:
                return StoryScreen.createStoryScreen();
            case 508:
                return new ViewStore();
            case 509:
                return new EpisodeSelectScreen();
            case 510:
                return new LevelSelectEpisodeTwo();
            case 512:
                return new FireTvHelpView();
            case 513:
                return new ViewLevelSelectEpisodeThree();
            case 515:
                return new ViewSplash();
            case 516:
                return new DownloadView();
        }
        Debug.logInfo("GameMain: no view for state " + stateId);
        return null;
    }

    public static void playClickSound() {
        if (soundEnabled) {
            getClickSound().playSound(1.0f, 0.0f, 0.0f);
        }
    }

    /**
     * The sound of a button that can't be used now: the click, played lower.
     */
    public static void playButtonSounds() {
        if (soundEnabled) {
            getClickSound().playSound(1.0f, -0.5f, 0.0f);
        }
    }

    private static SoundPlayer getClickSound() {
        if (clickSound == null) {
            clickSound = new SoundPlayer(GameManager.clickSoundId, "/audio/click.wav", 0);
        }
        return clickSound;
    }

    /**
     * Reads every stored setting and progress value back into the statics that hold it, at the
     * start and again after a cloud sync has written new values.
     */
    public static void loadConfigValues() {
        // Any stored value other than "true" turns a setting off. A missing key counts as on.
        soundEnabled = GameStorage.read("isSoundEnabled", "true").equals("true");
        musicEnabled = GameStorage.read("isMusicEnabled", "true").equals("true");
        isReady = GameStorage.read("isVibrateEnabled", "true").equals("true");
        PlayerInventory.loadFruitCount();
        // Each fruit counts once, or twice with the store's double fruits.
        FruitPickup2.fruitMultiplier = Integer.parseInt(GameStorage.read("addDoubleFruits", "1"));
        com.taltavik.newgameproject.player.PlayerInventory.loadState();
        SecretAreaTimer.loadBonusTime();
        EnemyBase.loadRollImmunity();
        FlowerCheckpoint.loadCheckpointState();
        GameOverScreen.loadFreezeTimer();
        LevelInfo.loadStoredSkin();
        LevelInfo.loadStoredParachute();
    }

    /**
     * Purchases are known only from storage: ads are removed once the store wrote ADS_REMOVED.
     */
    public static void refreshIapCache() {
        adsRemoved = IapManager.isAdsRemoved();
    }

    /**
     * Unlocks an achievement. Play Games is not served, so the id is only logged.
     */
    public static void logEvent(String achievementId) {
        Debug.logInfo("Achievement " + achievementId);
    }

    public static void unlockAchievement(String achievementId) {
        logEvent(achievementId);
    }

    /**
     * Submits a score to a leaderboard. Play Games is not served, so it is only logged.
     */
    public static void logTimedEvent(String leaderboardId, int score) {
        Debug.logInfo("Leaderboard " + leaderboardId + " score " + score);
    }

    /**
     * Asks for the video that the watch-ad buttons offer. AdService calls back with
     * onAdDownloaded or onAdDownloadFailed.
     */
    public static void showInterstitial() {
        AdService.showAd("video1");
    }

    /**
     * Asks for the video that the ad egg offers.
     */
    public static void showAdOrVideo(AdEggSpawner egg) {
        AdService.showAd("video2");
    }

    /**
     * Called from AdService's thread. The current view hears of the ready ad on the render thread,
     * through onMessage; the watch-ad screens look for "video" in it.
     */
    public static void onAdDownloaded(final String adName) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                GameApplication.instance.sendText(adName);
            }
        });
    }

    public static void onAdDownloadFailed(String adName) {
        Debug.logInfo("Ad not available: " + adName);
    }
}
