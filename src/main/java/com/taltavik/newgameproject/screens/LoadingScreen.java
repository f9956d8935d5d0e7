/*
 * Shows a level-loading bar while update() tears down the previous level's audio and effects,
 * loads the new level, and then hands control to gameplay. update() works in phases. The first
 * call only shows the loading indicator. The next call runs the load once, guarded by levelLoaded,
 * and clears that flag to retry on a later call if GameplayView.levelReady is not set. Every later
 * call speeds up the bar. drawBackground() advances progress, and drawContent() turns progress
 * into the bar's drawn width. Once progress reaches maxProgress, update() clears the active screen
 * and starts the level.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.newgameproject.AdSettings;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.FlowerCheckpoint;
import com.taltavik.newgameproject.TreasurePickup;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.LevelController;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.GameResources;
import com.taltavik.newgameproject.LevelType;
import com.taltavik.newgameproject.LoadingProgress;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.TipDisplay;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.store.InGameShop;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.newgameproject.player.PlayerAttackState;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerInventory;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.LoadingIndicator;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.GameStorage;

import java.io.IOException;

/**
 * Shows the level-loading bar and runs the level load from update(). The bar advances in drawBackground()
 * and its speed grows in update(). The screen hands over to gameplay once progress reaches
 * maxProgress.
 */
public class LoadingScreen extends GameScreen {
    /**
     * Set by drawContent when drawing throws; cleared by initialize() and resetPaintFailed().
     */
    private static boolean paintFailed;
    Vector32 barStartPos;
    Vector32 barFillPos;
    Vector32 barEndPos;
    /**
     * Measured in the bar fill's pixels: drawContent scales the fill so its drawn width equals
     * progress.
     */
    public float progress;
    private TipDisplay tipBox;
    private TipDisplay messageBox;
    private BitmapFont font;
    private boolean loadingStarted;
    private Bitmap2 background;
    private Bitmap2 barLeft;
    private Bitmap2 barFill;
    private Bitmap2 barRight;
    /**
     * Starts at maxProgress * 0.001 (0.58) and is multiplied by 1.1 on each update after the
     * first.
     */
    private float progressSpeed;
    private float fillRatio;
    private boolean finished;
    /**
     * Both the cap that drawBackground clamps progress to and the threshold at which update()
     * leaves this screen.
     */
    private int maxProgress = 580;
    boolean deallocating = false;
    private boolean levelLoaded = false;
    /**
     * While this holds any entries, update() does nothing, so the load never starts, and
     * drawContent prints each line instead.
     */
    String[] debugLines = new String[0];

    public LoadingScreen(int id, GameState gameView) {
        super(id, gameView);
        // Lowers a global quality flag on weak devices; it is never set back to true here.
        if (PlatformService.instance.deviceInfo.isLowEndDevice() || PlatformService.instance.deviceInfo.isLowMemoryDevice()) {
            GameManager.highQuality = false;
        }
    }

    public static void resetPaintFailed() {
        paintFailed = false;
    }

    @Override
    public void initialize() {
        try {
            Bitmap2.loadPackage("Images/GUI/LoadingScreen/package");
            font = new BitmapFont("Images/GUI/LoadingScreen/fonts", "TP");
            background = new Bitmap2("Images/GUI/LoadingScreen/background.png");
            barLeft = new Bitmap2("Images/GUI/LoadingScreen/loadingBar1.png");
            barFill = new Bitmap2("Images/GUI/LoadingScreen/loadingBar2.png");
            barRight = new Bitmap2("Images/GUI/LoadingScreen/loadingBar3.png");
            // Fixed screen positions for the bar pieces; drawContent recomputes barEndPos.x every
            // frame, so its starting x is replaced on the first draw.
            barStartPos = new Vector32(98.0F, 379.0F);
            barFillPos = new Vector32(117.0F, 379.0F);
            barEndPos = new Vector32(706.0F, 379.0F);
        } catch (IOException e) {
            e.printStackTrace();
        }
        tipBox = TipDisplay.createPrefixedTip(font, 80, 312);
        tipBox.prefix = "Tip : ";
        messageBox = TipDisplay.createAnimatedTip(font, 160, 432);
        loadingStarted = false;
        levelLoaded = false;
        finished = false;
        progress = 0.0F;
        // Reset each time the screen is initialized, so repeated loads do not keep the previous
        // run's accelerated speed.
        progressSpeed = maxProgress * 0.001F;
        paintFailed = false;
        Bitmap2.resetCacheFlags();
        // Replaces the zero above with the stored progress, so the bar resumes where it was left;
        // update() stores 0 once loading finishes.
        progress = LoadingProgress.get();
    }

    @Override
    public void update() {
        // A null or empty debugLines array lets loading proceed.
        if (debugLines == null || debugLines.length <= 0) {
            // The first call only shows the indicator, and the heavy load runs on the next call to
            // update().
            if (!loadingStarted) {
                LoadingIndicator.show();
                loadingStarted = true;
            } else {
                if (!levelLoaded) {
                    levelLoaded = true;
                    // Stops music and frees sounds and effect pools from the previous level before
                    // loading the new one.
                    MusicManager.stopMusic();
                    SoundManager.pauseAllSounds();
                    SoundManager.releaseSounds();
                    PooledEffect.releaseAllPools();
                    Bitmap2.loadPackage("Images/GUI/HUD/package");
                    Bitmap2.loadPackage("Images/GameObjects/Fruits/package");
                    ((GameplayView) gameView).prepare();
                    LevelController.reset();
                    // Cleared before the load so that only a successful loadLevel() run, which
                    // sets it to true, lets update() continue past the check below.
                    GameplayView.levelReady = false;
                    try {
                        loadLevelOffUiThread();
                    } catch (NullPointerException e) {
                        // retry the load on the next update
                        levelLoaded = false;
                        return;
                    }
                    if (!GameplayView.levelReady) {
                        // the load did not complete, so retry it on the next update
                        levelLoaded = false;
                        return;
                    }
                    HudManager.initialize();
                    TreasurePickup.collectedFruits = 0;
                    PooledEffect.createPools();
                    ((GameplayView) gameView).hudButton = GameObject2.createSprite(122, 800 - GameAssets.hudButtonImage.getWidth() / 2, GameAssets.hudButtonImage.getHeight() / 2, GameAssets.hudButtonImage);
                    System.gc();
                    LoadingIndicator.hide();
                    // Copies the player's starting x and y into FlowerCheckpoint's static fields
                    // right after the player is built.
                    FlowerCheckpoint.savedValue = GameplayView.player.position.x;
                    FlowerCheckpoint.savedAlpha = GameplayView.player.position.y;
                }
                // Grows by 10% per call. For example, 0.58 becomes 0.638 and then 0.7018, and
                // after 10 calls it is about 1.50.
                progressSpeed *= 1.1F;
                // drawBackground clamps progress to exactly maxProgress, so this test becomes true
                // once the bar is full.
                if (progress >= maxProgress) {
                    finished = true;
                    MusicManager.setVolume(1.0F);
                    GameplayView.setActiveScreen((GameScreen) null);
                    LevelController.start();
                    // Resets the stored progress so that the next loading screen starts with an
                    // empty bar.
                    LoadingProgress.set(0.0F);
                }
            }
        }
    }

    @Override
    public void drawBackground(PolygonSpriteBatch batch) {
        progress += progressSpeed;
        // Clamps overshoot; for example, 579.5 + 0.8 gives 580.3, which is cut to 580.
        progress = progress > maxProgress ? maxProgress : progress;
    }

    @Override
    protected void drawContent(PolygonSpriteBatch batch) {
        try {
            // Because the fill is scaled by progress / width, its drawn width is exactly progress.
            // At 580 the fill ends at x = 117 + 580 = 697.
            fillRatio = progress / barFill.getWidth();
            barEndPos.x = barFillPos.x + barFill.getWidth() * fillRatio;
            Bitmap2.drawBitmap(batch, background, 0.0F, 0.0F);
            Bitmap2.drawBitmap(batch, barLeft, barStartPos.x, barStartPos.y);
            Bitmap2.drawBitmapScaled(batch, barFill, barFillPos.x, barFillPos.y, 0.0F, 0.0F, 0.0F, fillRatio, 1.0F);
            // The right cap sits at the end of the fill, truncated to a whole pixel, at the shared
            // bar y of 379.
            Bitmap2.drawBitmap(batch, barRight, barFillPos.x + (int) (barFill.getWidth() * fillRatio), barEndPos.y);
            if (tipBox != null && !AdSettings.tipsHidden) {
                tipBox.draw(batch);
            }
            // The ad reminder is drawn only when ads are neither removed nor disabled and tips are
            // not hidden.
            if (!GameMain.adsRemoved && !GameMain.adsDisabled
                    && !AdSettings.tipsHidden) {
                font.drawScaled("TIP : Dont Forget To Collect Free Fruits By Watching Ads From Pause Menu", batch, 24.0F, 432.0F,
                        255, 255, 255, 255, 0.5F);
            }
            String[] lines = this.debugLines;
            // Debug lines are stacked 15 pixels apart, starting at y = 10.
            for (int index = 0; index < lines.length; index++) {
                Bitmap2.drawTextSized(batch, lines[index], 20, index * 15 + 10, 255, 255, 255, 255, 0.5F);
            }
            String text = "Loading: " + LevelInfo.getLevelName();
            float textWidth = font.measureWidth(text);
            // Subtracts half the measured width so the text is centred on x = 400.
            font.drawScaled(text, batch, 400.0F - textWidth / 2.0F, 24.0F, 255, 255, 255, 255, 1.0F);
        } catch (Throwable e) {
            Debug.log("Caught Throwable - loadlevel paint()", (short) 1);
            e.printStackTrace();
            paintFailed = true;
        }
    }

    @Override
    public void onKeyDown(int keyCode) {}

    @Override
    public void onKeyUp(int keyCode) {}

    @Override
    public void onPress(int pointerId, int x, int y) {}

    @Override
    public void onDrag(int pointerId, int x, int y) {}

    @Override
    public void onRelease(int pointerId, int x, int y) {}

    @Override
    public void onResume() {}

    @Override
    public void onBackKey(int buttonId) {}

    @Override
    public void onMessage(String text) {}

    /**
     * Builds the level state in order: assets, counters, player, screens, HUD, then sound. It sets
     * GameplayView.levelReady only if every earlier step completes. Exceptions from these steps
     * are printed and swallowed, so update() detects failure only through levelReady.
     */
    public synchronized void loadLevel() {
        try {
            // Each load starts with a new, empty enemy list.
            EnemyBase.activeEnemies = new GenericList<>();
            GameAssets.loadPlayer(Player.playerType);
            GameAssets.load();
            resetCounters();
            // On a restart, the weapon type and treasure count from the previous attempt are kept;
            // on a fresh load they are zeroed.
            if (!LevelInfo.isRestart) {
                PlayerInventory.weaponType = 0;
                TreasurePickup.instanceCount = 0;
            }
            Player.resetStatics();
            // resetStatics clears the fall speed and climbing that the level type gave.
            LevelInfo.reapplyLevelType();
            GameplayView.player = Player.getInstance();
            // Bull running always uses the mounted attack-state player. The cached instance2 is
            // cleared before getInstance2() is asked for it.
            if (LevelInfo.currentLevelType == LevelType.BULL_RUNNING) {
                GameplayView.player = null;
                PlayerAttackState.instance2 = null;
                Player.mounted = true;
                GameplayView.player = PlayerAttackState.getInstance2();
            } else if (Player.mounted) {
                GameplayView.setPlayerMode(1);
            } else if (Player.transformed) {
                GameplayView.setPlayerMode(2);
            }
            GameplayView.initPlayer();
            if (LevelInfo.location == Constants.LEVEL_LOCATION.CAVE) {
                GameAssets.loadCaveAssets();
            }
            LevelController.reset();
            ((GameplayView) gameView).screenRect = new ScaledRect(0.0F, 0.0F, 800.0F, 480.0F);
            ((GameplayView) gameView).levelState = new GameResources();
            // The previous level's screens are released before new ones are created under the same
            // GameplayView fields.
            GameScreen.releaseScreens();
            GameScreen.loadGameOverImages();
            GameplayView.screen401 = new PlayScreen(401, gameView);
            GameplayView.screen403 = new GameOverScreen(403, gameView);
            GameplayView.screen406 = new DebugMenu(406, gameView);
            GameplayView.screen402 = new RestartScreen(402, gameView);
            GameplayView.screen408 = new PauseScreen2(408, gameView);
            GameplayView.screen405 = new BossRushOverScreen(405, gameView);
            GameplayView.screen404 = new LevelClearedScreen(404, gameView);
            // Uses the same id, 408, as screen408 but is stored in a separate field.
            GameplayView.secondaryScreen408 = new PauseScreen(408, gameView);
            GameplayView.screen409 = new InGameShop(409, gameView);
            HudManager.initialize();
            // Sound and music failures are only logged, so the level is still marked ready without
            // them.
            try {
                SoundManager.loadLevelSounds();
                MusicManager.play(0);
            } catch (Exception e) {
                Debug.log("Exception on loading sound " + e.toString());
                e.printStackTrace();
            }
            GameplayView.levelReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the load above failed, because it sits outside the try.
        if (!GameMain.adsRemoved && GameplayView.adManager != null) {
            GameplayView.adManager.preload();
        }
        // A missing key yields -1. This line is outside any try, so a non-numeric stored value
        // throws NumberFormatException out of loadLevel().
        PlayerInventory.weaponCount = Integer.parseInt(GameStorage.read("NO_OF_WEAPON", "-1"));
    }

    /**
     * Runs on every load, restarts included, unlike the weapon and treasure resets guarded by
     * isRestart.
     */
    private void resetCounters() {
        PlayerInventory.extraCount = 0;
        com.taltavik.newgameproject.PlayerInventory.fruitStock = 0;
        FlowerCheckpoint.savedCount = 0;
        com.taltavik.newgameproject.FruitPickup2.pickupCounter = 0;
    }

    public static void releaseStatics() {}

    @Override
    public void dispose() {
        // The flag stops a nested call from releasing the same resources twice. Each resource is
        // released, then nulled, so a later call finds nothing to free.
        if (!deallocating) {
            deallocating = true;
            if (barStartPos != null) {
                barStartPos.refresh();
            }
            barStartPos = null;
            if (barFillPos != null) {
                barFillPos.refresh();
            }
            barFillPos = null;
            if (barEndPos != null) {
                barEndPos.refresh();
            }
            barEndPos = null;
            if (tipBox != null) {
                tipBox.deallocate();
            }
            tipBox = null;
            if (messageBox != null) {
                messageBox.deallocate();
            }
            messageBox = null;
            if (font != null) {
                font.dispose();
            }
            font = null;
            if (background != null) {
                background.dispose();
            }
            background = null;
            if (barLeft != null) {
                barLeft.dispose();
            }
            barLeft = null;
            if (barFill != null) {
                barFill.dispose();
            }
            barFill = null;
            if (barRight != null) {
                barRight.dispose();
            }
            barRight = null;
            background = null;
            super.dispose();
            deallocating = false;
        }
    }

    // Level loading must not run on the UI thread.
    private void loadLevelOffUiThread() {
        // On the UI thread the load is skipped with only a log. levelReady then stays false, and
        // update() clears levelLoaded to try again on its next call.
        if (Thread.currentThread().getId() == PlatformService.uiThreadId) {
            Debug.log("Cannot be called on Ui thread !!");
        } else {
            loadLevel();
        }
    }

    @Override
    public void onExit() {}

    @Override
    public void onEvent(int eventId, float value, String data) {}

    @Override
    public void reset() {
        // Reloads this screen's images, resets its flags and speed, and restores progress from
        // LoadingProgress.
        initialize();
    }

    @Override
    public void leave() {}
}
