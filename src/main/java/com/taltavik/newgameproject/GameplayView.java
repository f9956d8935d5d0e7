package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.EntityPlacer;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollisionManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.GameStaticInitializer;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerAttackState;
import com.taltavik.newgameproject.player.PlayerModeSwitch;
import com.taltavik.newgameproject.player.PlayerSeahorse;
import com.taltavik.newgameproject.screens.GameScreen;
import com.taltavik.newgameproject.screens.LoadingScreen;
import com.taltavik.newgameproject.store.InGameShop;
import com.taltavik.newgameproject.storepopup.PurchasePopup;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.riextensions.admanager.AdManager;

/**
 * The view that plays a level, state 500. It holds the player, the level's map and the in-level
 * screen in front (currentScreen): null while the level plays, otherwise the loading screen (400)
 * or one of the screens 401 to 409 that LoadingScreen builds. A screen in front gets the ticks,
 * the drawing and the input; with none, the map, the camera, the HUD and the input handler run.
 * <p>
 * The level loads off the render thread: the constructor starts the platform's update thread
 * (PlatformService.startRepaintThread), on which LoadingScreen's update runs the load, and
 * LevelController.start hands the updates back to the render thread.
 */
public class GameplayView extends GameState {
    private static GameplayView instance;

    public static Player player;
    /**
     * The level's map. map is the same map under the name some objects use.
     */
    public static MapManager currentMap;
    public static MapManager map;
    /**
     * The fish skeleton that every AvoidingFish draws with. The map's entity creator builds it.
     */
    public static SkeletonAnimation effectsManager;

    public static GameScreen currentScreen;
    /**
     * 400 is the loading screen. LoadingScreen builds the others: 401 death, 402 restart from the
     * checkpoint, 403 game over, 404 level cleared, 405 boss rush over, 406 debug menu, 408 pause
     * (secondaryScreen408 the touch-control editor), 409 the in-level shop. 407, a timed message,
     * is built by whoever shows it.
     */
    public static GameScreen screen400, screen401, screen402, screen403, screen404, screen405, screen406, screen408, screen409,
            secondaryScreen408;
    /**
     * The pause menu and the touch-control editor, which switch to each other.
     */
    public static GameScreen pauseScreen, idleScreen;

    /**
     * Set when LoadingScreen has built the level.
     */
    public static boolean levelReady;
    public static boolean sceneReady;
    /**
     * Set when a buy dialog was opened for want of fruits; the answer clears it.
     */
    public static boolean analyticsPending;
    public static Bitmap2 primaryLayer, secondaryLayer;
    public static GameObject2 buyStonesButton;
    public static AdManager adManager;

    /**
     * The HUD's pause button (id 122), built by LoadingScreen.
     */
    public GameObject2 hudButton;
    public ScaledRect screenRect;
    public GameResources levelState;

    /**
     * 0 when no form swap is queued; otherwise 1 (bull), 2 (seahorse) or 4 (back to normal), done
     * at the start of the next tick.
     */
    private static int pendingSwap;
    private static int pendingSwapHealth = -1;
    private static boolean buyFruitsPending;
    boolean disposing = false;

    public GameplayView() {
        super("GameplayView");
        Debug.logInfo("--------Gameplay View--------");
        this.stateId = 500;
        instance = this;
        levelReady = false;
        pendingSwap = 0;
        buyFruitsPending = false;
        currentScreen = null;
        screen400 = new LoadingScreen(400, this);
        setScreen(screen400);
        // From here GameManager.update runs on the update thread, so LoadingScreen may load.
        PlatformService.startRepaintThread();
    }

    public static GameplayView getInstance() {
        return instance;
    }

    // <editor-fold defaultstate="collapsed" desc="Level loading">

    /**
     * Runs on the update thread before the level loads: the previous level's map and screens go,
     * and the map's images pack into fresh runtime atlases (as the level selects' maps do), so a
     * level played again packs its images again.
     */
    public void prepare() {
        releaseLevel();
        Bitmap2.createCaches();
        CamManager.clearNodes();
        CamManager.reset();
    }

    /**
     * Loads the level's map for the player that LoadingScreen has just built. The map's entity
     * creator puts the player at the level's start and registers the camera nodes; the camera then
     * follows the player. Lives come from storage; a boss rush run ends at its first death.
     */
    public static void initPlayer() {
        if (LevelInfo.sequence == null) {
            Player.lives = com.taltavik.newgameproject.player.PlayerInventory.getLives();
        } else {
            // The one life that LevelInfo.startSequence gave, which Player.resetStatics cleared.
            Player.lives = 1;
        }
        buyStonesButton = GameObject2.createSprite(123, 40, 216, GameAssets.buyButtonDefault);
        // A level starts with a full glide gauge, as each new life does (PlayerStateDeath2).
        com.taltavik.newgameproject.hud.GlideHUDContainer.refillGlide();
        currentMap = map = null;
        MapManager level = new MapManager(LevelInfo.getMapPath(), null, ".tex", "gameData", new LevelEntityCreator());
        currentMap = map = level;
        CamManager.init(currentMap);
        CamManager.setTarget(player);
    }

    /**
     * The level's entity creator. The objects it builds already look the map up as currentMap
     * while it is read, so the map is named current at its first entry.
     */
    private static class LevelEntityCreator extends EntityCreatorJungleAdv2 {
        @Override
        public void createGameObject(MapManager level, ObjectCache<String, String> entity) {
            currentMap = map = level;
            super.createGameObject(level, entity);
        }

        @Override
        public void createCustomObject(MapManager level, ObjectCache<String, String> entity) {
            currentMap = map = level;
            super.createCustomObject(level, entity);
        }

        @Override
        public void onEntityCreatedEvent(MapManager level, GameObject entity) {
            currentMap = map = level;
            super.onEntityCreatedEvent(level, entity);
        }
    }

    /**
     * LoadingScreen's hand-over once the level is loaded: the pause screens are named, then the
     * given screen (null: play) comes to the front.
     */
    public static void setActiveScreen(GameScreen screen) {
        pauseScreen = screen408;
        idleScreen = secondaryScreen408;
        setScreen(screen);
    }

    /**
     * A level opened from a level select starts from the stored state, not from the last run.
     */
    public static void resetPlayerState() {
        player = null;
        PlayerAttackState.instance2 = null;
        PlayerSeahorse.instance4 = null;
        Player.isPetMode = false;
        Player.isSwimMode = false;
        // the next level loads the assets of the plain player's pet, not the bull's, and the
        // player comes unmounted
        Player.playerType = 0;
        Player.mounted = false;
        pendingSwap = 0;
    }

    /**
     * Plays the current level again from its start, through a new view: 500 loads the level that
     * LevelInfo holds.
     */
    public void advanceLevel() {
        GameMain.navigateTo(500);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="In-level screens">

    /**
     * Puts screen in front (null: back to play). currentScreen changes first, so the old screen's
     * leave sees where the game goes; the new one is reset before it shows.
     */
    public static void setScreen(GameScreen screen) {
        GameScreen previous = currentScreen;
        currentScreen = screen;
        if (previous != null) {
            previous.onExit();
            previous.leave();
        }
        CameraManager.clearTargets();
        if (screen != null) {
            screen.reset();
            screen.onEnter();
        }
    }

    public static void showScreen(GameScreen screen) {
        setScreen(screen);
    }

    public static void showShop() {
        setScreen(screen409);
    }

    public void onPlayerDied() {
        setScreen(screen401);
    }

    public void openLifeShop() {
        setScreen(screen402);
    }

    public void onGameOver() {
        setScreen(screen403);
    }

    public void onLevelClear() {
        setScreen(screen404);
    }

    public void openFruitShop() {
        setScreen(screen405);
    }

    /**
     * In the shop its own dialogs open, so the shop hears the answer; elsewhere the fruit-pack
     * offer opens and this view hears the answer.
     */
    public static void showBuyFruitsDialog() {
        if (currentScreen != null && currentScreen == screen409) {
            ((InGameShop) screen409).buyFruitPackPending = true;
            InGameShop.showBuyFruitPackDialog();
        } else {
            buyFruitsPending = true;
            PlatformService.showDialog("Not enough fruits", "Do you want to buy a fruit pack?", new String[]{"Yes", "No"});
        }
    }

    public static void showBuyLifeDialog() {
        ((InGameShop) screen409).buyLifePending = true;
        InGameShop.showBuyLifeDialog();
    }

    public static void showBuyStonesDialog() {
        ((InGameShop) screen409).buyStonesPending = true;
        InGameShop.showBuyStonesDialog();
    }

    public static void showBuyHealthDialog() {
        ((InGameShop) screen409).buyHealthPending = true;
        InGameShop.showBuyHealthDialog();
    }

    /**
     * Lives bought or taken back in the store; the stored count changes with Player.lives.
     */
    public static void addExtraLives(int count) {
        com.taltavik.newgameproject.player.PlayerInventory.setLives(com.taltavik.newgameproject.player.PlayerInventory.getLives() + count);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Player forms">

    /**
     * Queues a form swap for the next tick: 1 bull, 2 seahorse, 4 back to normal.
     */
    public static void queueSwap(int form) {
        pendingSwap = form;
        pendingSwapHealth = -1;
    }

    /**
     * As queueSwap, and the new form starts with this health.
     */
    public static void queueSwapWithArg(int form, int health) {
        pendingSwap = form;
        pendingSwapHealth = health;
    }

    /**
     * The form the level starts in: 1 bull, 2 seahorse.
     */
    public static void setPlayerMode(int form) {
        applySwap(form, -1);
    }

    /**
     * Bull to normal and back, at once.
     */
    public static void switchPlayer() {
        applySwap(player instanceof PlayerAttackState ? 4 : 1, -1);
    }

    public void restoreDefaultPlayer() {
        applySwap(4, -1);
    }

    /**
     * The new form takes the old one's place in the map and the camera's eye. The bull and the
     * seahorse place themselves by the current player when they are built.
     */
    private static void applySwap(int form, int health) {
        Player previous = player;
        Player next;
        // Set before a form is built: Player.initStates gives a state machine only outside them.
        Player.isPetMode = form == 1;
        Player.isSwimMode = form == 2;
        // The form that LoadingScreen gives the next level: the bull comes along while ridden.
        Player.mounted = form == 1;
        // Only the bull sets playerType (1) when built; another form clears it.
        if (form != 1) {
            Player.playerType = 0;
        }
        if (form == 1) {
            next = PlayerAttackState.getInstance2();
        } else if (form == 2) {
            next = PlayerSeahorse.getInstance();
        } else {
            next = Player.getInstance();
            if (previous != null && previous != next) {
                next.position.x = previous.position.x;
                next.position.y = previous.position.y;
            }
            if (PlayerModeSwitch.pending) {
                next.health = (int) PlayerModeSwitch.savedHealth;
                PlayerModeSwitch.pending = false;
            }
        }
        if (health >= 0) {
            next.health = health;
        }
        player = next;
        if (currentMap != null && previous != next) {
            if (previous != null) {
                currentMap.gameObjects.remove(previous);
                currentMap.movingObjects.remove(previous);
            }
            currentMap.gameObjects.add(next);
            currentMap.movingObjects.add(next);
            CamManager.setTarget(next);
        }
    }

    /**
     * An automatic run begins: buttons still held are let go.
     */
    public static void prepareAutoMove() {
        ModeManager.stopAll();
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Tick and drawing">

    /**
     * The tick. A screen in front runs alone; it calls updateGameLogic itself where the game goes
     * on behind it.
     */
    @Override
    public void onUpdate() {
        if (pendingSwap != 0) {
            int form = pendingSwap;
            pendingSwap = 0;
            applySwap(form, pendingSwapHealth);
        }
        if (currentScreen != null) {
            currentScreen.tick();
            return;
        }
        currentMap.update();
        updateGameLogic();
    }

    /**
     * What goes on besides the map's own objects: their collisions, the camera, spawned objects, the HUD and the
     * input handler, whose one-frame requests end here.
     */
    public static void updateGameLogic() {
        CollisionManager.checkCollisions();
        CamManager.update();
        currentMap.updateSpawned();
        HudManager.update();
        ModeManager.stopAll();
    }

    public static void renderMap(PolygonSpriteBatch batch) {
        Bitmap2.clearScreen();
        currentMap.paint(batch);
        CamManager.render(batch, currentMap.renderOffset);
    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch batch, float alpha) {
        if (currentScreen != null) {
            currentScreen.drawBackdrop(batch, alpha);
        } else {
            renderMap(batch);
        }
    }

    @Override
    public void drawScene(PolygonSpriteBatch batch) {
        if (currentScreen != null) {
            currentScreen.drawOverlay(batch);
            return;
        }
        currentMap.paintSpawned(batch);
        HudManager.render(batch);
        ModeManager.drawHandler(batch);
        if (hudButton != null) {
            hudButton.draw(batch);
        }
        if (buyStonesButton != null) {
            buyStonesButton.draw(batch);
        }
    }

    @Override
    public void draw3D(ModelBatch batch) {
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Input">

    /**
     * GameManager's key press.
     */
    @Override
    public void onKeyDown(int keyCode) {
        if (currentScreen != null) {
            currentScreen.onKeyDown(keyCode);
        } else {
            ModeManager.dispatchPress(keyCode);
        }
    }

    /**
     * GameManager's key release. It reaches the game even while a screen shows, so a key let go
     * during a message is no longer held when play goes on.
     */
    @Override
    public void onKeyUp(int keyCode) {
        if (currentScreen != null) {
            currentScreen.onKeyUp(keyCode);
        }
        ModeManager.dispatchRelease(keyCode);
    }

    /**
     * GameManager's pointer press. In play the HUD's pause and buy-stones buttons come before the
     * input handler.
     */
    @Override
    public void onPointerPress(int pointer, int x, int y) {
        if (currentScreen != null) {
            currentScreen.onPress(pointer, x, y);
        } else if (hudButton != null && hudButton.containsPoint(x, y)) {
            GameMain.playClickSound();
            setScreen(pauseScreen);
        } else if (buyStonesButton != null && buyStonesButton.containsPoint(x, y)) {
            Player.sendWeaponAnalytics();
        } else {
            ModeManager.dispatchTouch(pointer, x, y);
        }
    }

    /**
     * GameManager's pointer drag.
     */
    @Override
    public void onPointerDrag(int pointer, int x, int y) {
        if (currentScreen != null) {
            currentScreen.onDrag(pointer, x, y);
        } else {
            ModeManager.dispatchMove(pointer, x, y);
        }
    }

    /**
     * GameManager's pointer release. The screens' drag method takes the release too, as the
     * store's screens take it (ViewStore): their buttons act there, so a still tap reaches them.
     */
    @Override
    public void onPointerUp(int pointer, int x, int y) {
        GameScreen screen = currentScreen;
        if (screen != null) {
            screen.onDrag(pointer, x, y);
            screen.onRelease(pointer, x, y);
        } else {
            ModeManager.dispatchUp(pointer, x, y);
        }
    }

    /**
     * The back key: the screen in front hears it; in play it opens the pause menu.
     */
    @Override
    public void onBack() {
        if (currentScreen != null) {
            currentScreen.onResume();
        } else if (pauseScreen != null) {
            setScreen(pauseScreen);
        }
    }

    /**
     * A dialog's answer (button index).
     */
    @Override
    public void onUserSelection(int index) {
        if (currentScreen != null) {
            currentScreen.onBackKey(index);
        } else if (buyFruitsPending) {
            buyFruitsPending = false;
            analyticsPending = false;
            if (index == 0) {
                StoreManager.startRealMoneyPurchase(215, PurchasePopup.create(215, null));
            }
        }
    }

    @Override
    public void onMessage(String msg) {
        if (currentScreen != null) {
            currentScreen.onMessage(msg);
        }
    }

    /**
     * The app goes to the background: a level in play is paused.
     */
    @Override
    public void onPause() {
        if (currentScreen == null && pauseScreen != null) {
            setScreen(pauseScreen);
        }
    }

    @Override
    public void onResume() {
    }

    /**
     * EntityPlacer's hook, each frame while keys or a pad are in use: in play the drawn images
     * are no key targets, as the arrow keys walk; the screen in front names its own.
     */
    @Override
    public void onEnter() {
        EntityPlacer.placementEnabled = false;
        if (currentScreen != null) {
            currentScreen.onEnter();
        }
    }

    @Override
    public void onPointerDown(int x, int y) {
    }

    @Override
    public void onEvent(String event) {
    }

    @Override
    public void onSignal(String msg) {
    }

    // </editor-fold>

    /**
     * The screens, the map and the input handler of this level go; currentScreen is cleared first,
     * so nothing reaches a released screen.
     */
    private static void releaseLevel() {
        GameScreen[] screens = {screen401, screen402, screen403, screen404, screen405, screen406, screen408, screen409, secondaryScreen408};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                screens[i].dispose();
            }
        }
        screen401 = screen402 = screen403 = screen404 = screen405 = screen406 = screen408 = screen409 = secondaryScreen408 = null;
        pauseScreen = idleScreen = null;
        if (currentMap != null) {
            // The pool is static: the released map's objects must not be reset by the next level.
            currentMap.clearPool();
            currentMap.dispose();
        }
        currentMap = map = null;
        ModeManager.shutdown();
    }

    @Override
    public void deallocate() {
        if (!disposing) {
            disposing = true;
            currentScreen = null;
            if (screen400 != null) {
                screen400.dispose();
            }
            screen400 = null;
            releaseLevel();
            GameScreen.releaseScreens();
            InGameShop.releaseButtons();
            if (buyStonesButton != null) {
                buyStonesButton.dispose();
            }
            buyStonesButton = null;
            if (hudButton != null) {
                hudButton.dispose();
            }
            hudButton = null;
            player = null;
            effectsManager = null;
            levelReady = false;
            instance = null;
            GameStaticInitializer.initializeAll();
            disposing = false;
        }
    }
}
