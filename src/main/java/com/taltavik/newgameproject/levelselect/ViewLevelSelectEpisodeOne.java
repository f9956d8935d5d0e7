/*
 * Runs the level-select map screen: it loads a map whose level nodes must reach levelNodes through
 * addLevelNode while the map is built, then lets the player pan by dragging, zoom by pinching or
 * keys, step between nodes with direction keys, and tap or press to open a level or buy it with
 * fruits. Input handlers only record intent in fields such as drag deltas, touch slots, dialog
 * flags and pendingAction. onUpdate applies that intent on the next frame: it dispatches
 * pendingAction through GameMain.navigateTo, moves and clamps the camera target, and shows any
 * pending dialog. Dialog answers return through onUserSelection, which branches on dialogState,
 * while the static node lists, atlases and lock images outlive instances until
 * disposeStaticFields.
 */
package com.taltavik.newgameproject.levelselect;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.EntityPlacer;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.GameStaticInitializer;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.ValueHolder;
import com.taltavik.newgameproject.EntityCreatorJungleAdv2;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.RotatingPlatform;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.levels.CamNode;
import com.taltavik.newgameproject.levels.FollowCamNode;
import com.taltavik.newgameproject.store.ViewStore;
import com.taltavik.newgameproject.storepopup.PurchasePopup;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.CursorIterator;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SoundPlayer;
import com.taltavik.riextensions.analytics.Analytics;
import com.taltavik.riextensions.utilities.AnalyticsParams;

import java.io.IOException;

public class ViewLevelSelectEpisodeOne extends GameState {
    /**
     * Screen id for GameMain.navigateTo on the next onUpdate; -999 means nothing is pending, and
     * onUpdate puts it back to -999 after dispatching.
     */
    public int pendingAction = -999;
    /**
     * Set by the tap handler for levels past the trial or free limit; onUpdate shows the full-game
     * dialog and clears it, but only while trial or free mode is on.
     */
    private boolean showPurchaseFullGame;
    /**
     * Set by key 172 or by a tap on a purchasable locked node; onUpdate consumes it to show the
     * fruit unlock dialog.
     */
    private boolean showUnlockPrompt;
    /**
     * Level map manager
     */
    public static MapManager levelMap;

    /**
     * Camera node of the level select map
     */
    public static FollowCamNode levelSelectAssets;

    /**
     * Entities registered through addEntity
     */
    static GenericList<SpineItem> pendingEntities;
    /**
     * Level nodes
     */
    public static GenericList<LevelNode> levelNodes;

    /**
     * Texture Atlas
     */
    public static ObjectCache<String, TextureAtlas> textureAtlases;

    /**
     * Level Lock
     */
    public static Bitmap2 lockImage;

    /**
     * Level unlock
     */
    public static Bitmap2 unlockImage;

    /**
     * Fruit cost to unlock a level, per world
     */
    public static int[] levelCosts = new int[]{200, 800, 2500, 5000, 10000};
    /**
     * Set after an unlock answer so the next onUpdate shows purchaseTitle and purchaseMessage as
     * an alert.
     */
    private boolean showPurchaseResult;
    /**
     * Which dialog onUserSelection is answering: 1 for the fruit unlock prompt, 2 for the result
     * alert, 4 for the full-game purchase prompt.
     */
    private int dialogState;
    private String purchaseTitle = "";
    private LevelNode selectedLevel;
    /**
     * Fruit price shown in the unlock prompt and charged in onUserSelection when the answer is
     * Yes.
     */
    private int unlockCost;
    private String purchaseMessage = "";
    private Bitmap2 bananaImage;
    private GameObject2 homeButton, backButton;
    private Vector32[] touchPoints;
    /**
     * Two pinch slots, where an id of -1 marks a free slot and touchPoints holds the latest screen
     * position of the id in the same slot.
     */
    private int[] touchIds;
    /**
     * Finger distance when the current pinch began, or -1 while not pinching so the next pinch
     * frame records a fresh start.
     */
    private float previousPinchDistance;
    private Vector32 pinchCenter;
    /**
     * viewBounds is the reference view that zoomCamera scales, zoomRect the zoomed result,
     * cameraRect the rect passed to CamManager.alignTo each update and then used for clamping, and
     * levelBounds the area the camera must stay inside.
     */
    private ScaledRect viewBounds, zoomRect, cameraRect, levelBounds;
    /**
     * True only while both touch slots are held and no gamepad or keyboard is connected;
     * recomputed in every onUpdate.
     */
    private boolean isPinching;

    /**
     * Level Select player
     */
    RotatingPlatform player;

    /**
     * Camera node
     */
    CamNode levelSelectController;
    /**
     * currentLevel is the highlighted node; defaultLevel is the node chosen at load, which onBack
     * and returnToMap fall back to.
     */
    LevelNode currentLevel, defaultLevel;
	boolean constructed;
    public BitmapFont headingFont;
    private int episodeNumber;
    private int levelNumber;
    private int stageNumber;
    /**
     * Drag state for the one pointer in dragPointerId: its last screen position, the per-event
     * move converted to world units, and the accumulated absolute pixel distance that tells a drag
     * from a tap.
     */
    private int dragLastX;
    private int dragLastY;
    private float dragDeltaX;
    private float dragDeltaY;
    private int dragDistanceY;
    private int dragDistanceX;
    /**
     * Pointer id that owns the current drag, or -999 when no drag is active.
     */
    private int dragPointerId;
    /**
     * Index in levelNodes of the first locked node, -1 if none; only this node has its cost drawn,
     * and a successful unlock advances it by one.
     */
    int firstLockedIndex = -1;
    public int lastTouchId;
	/**
	 * Guards dispose against re-entry while it is still running.
	 */
	boolean releasing = false;

    /**
     * Constructor
     */
    public ViewLevelSelectEpisodeOne() {
        super("ViewLevelSelectEpisodeOne");
        this.stateId = 505;
        Debug.logInfo("----VIewLeveLSelectEpisodeOne-----");
        GameMain.isLoadingAd = true;
        // Caches are created before loadLevelSelect because that method loads several Bitmap2
        // images.
        Bitmap2.createCaches();
        Debug.logInfo("----VIewLeveLSelectEpisodeOne--1---");
        loadLevelSelect();
        Debug.logInfo("----VIewLeveLSelectEpisodeOne--2---");
        pendingAction = -999;
        // Set only after loading returns, which includes the case where loading caught an
        // exception.
        constructed = true;
    }

    /**
     * Resets all static fields used by this state
     */
    public static void resetStaticFields() {
        // Recreates empty lists and caches and restores the unscaled costs, undoing any earlier
        // scaleLevelCosts.
        levelMap = null;
        levelSelectAssets = null;
        levelNodes = new GenericList<LevelNode>();
        textureAtlases = new ObjectCache<String, TextureAtlas>();
        lockImage = null;
        unlockImage = null;
        levelCosts = new int[]{200, 800, 2500, 5000, 10000};
    }

    @Override
    public void onExit() {
        EntityPlacer.placementEnabled = false;
    }

    /**
     * Disposes all static fields used by this state
     */
    public static void disposeStaticFields() {
        // Each resource is disposed before its reference is nulled, and null entries in the lists
        // are skipped.
        if (levelMap != null)
            levelMap.dispose();
        levelMap = null;
        levelSelectAssets = null;

        if (pendingEntities != null) {
            for (int i = 0; i < pendingEntities.size(); i++) {
                if (pendingEntities.get(i) != null)
                    pendingEntities.get(i).release();
            }
            pendingEntities.clear();
        }
        pendingEntities = null;

        if (levelNodes != null) {
            for (int i = 0; i < levelNodes.size(); i++) {
                if (levelNodes.get(i) != null)
                    levelNodes.get(i).dispose();
            }
            levelNodes.clear();
        }
        levelNodes = null;
        if (textureAtlases != null) {
            // Each atlas is looked up by key during the walk and disposed; the cache is cleared
            // only afterwards so the iterator still sees every key.
            CursorIterator<String> iterator = textureAtlases.iterator();
            while (iterator.moveNext()) {
                if (textureAtlases.get(iterator.getCurrent()) != null)
                    textureAtlases.get(iterator.getCurrent()).dispose();
            }
            textureAtlases.clear();
        }
        textureAtlases = null;

        if (lockImage != null)
            lockImage.dispose();
        lockImage = null;

        if (unlockImage != null)
            unlockImage.dispose();
        unlockImage = null;
    }

    /**
     * Disposes all objects used by this state
     */
    @Override
    public void dispose() {
    	// A nested call while dispose is running returns at once.
    	if(releasing)
    		return;
    	
    	releasing = true;
    	
    	if(player != null)
    		player.release();
        player = null;
        if(levelSelectController != null)
        	levelSelectController.dispose();
        levelSelectController = null;
        
        if(homeButton != null)
        	homeButton.dispose();
        homeButton = null;
        
        if(backButton != null)
        	backButton.dispose();
        backButton = null;
        
        touchIds = null;
        touchPoints = null;
        
        // The vector and rect helpers are refreshed rather than disposed before being dropped.
        if(pinchCenter != null)
        	pinchCenter.refresh();
        pinchCenter = null;
        
        if(viewBounds != null)
        	viewBounds.refresh();
        viewBounds = null;
        
        if(zoomRect != null)
        	zoomRect.refresh();
        zoomRect = null;
        
        if(cameraRect != null)
        	cameraRect.refresh();
        cameraRect = null;
        
        if(levelBounds != null)
        	levelBounds.refresh();
        levelBounds = null;
        
        if(selectedLevel != null)
        	selectedLevel.dispose();
        selectedLevel = null;
        
        if(headingFont != null)
        	headingFont.dispose();
        headingFont = null;
        
        if(bananaImage != null)
        	bananaImage.dispose();
        bananaImage = null;
        
        // The flag is cleared at the end, so a later dispose runs again but finds every field
        // null.
        releasing = false;
    }

    public void loadLevelSelect() {
        try {
            CameraManager.disable();
            // On a fresh save the first level is stored as DONE and recorded as LatestUnlocked,
            // the same keys onUserSelection writes after a fruit purchase.
            if (GameStorage.read("W1L1P1", null) == null) {
                GameStorage.write("W1L1P1", "DONE");
                GameStorage.write("LatestUnlocked", "W1L1P1");
            }
            // Track 3 starts only if no music is playing, so coming back here keeps any current
            // track.
            if (MusicManager.currentMusic == null)
                MusicManager.playTrack(3);
            lockImage = new Bitmap2("Images/GUI/levelSelect/lock.png");
            unlockImage = new Bitmap2("Images/GUI/levelSelect/unlock.png");
            EpisodeSelectScreen.sharedImage = new Bitmap2("Images/GUI/levelSelect/tick.png");


            // These lists must exist before the map is constructed, because addEntity and
            // addLevelNode add to them directly.
            textureAtlases = new ObjectCache<String, TextureAtlas>();
            levelNodes = new GenericList<LevelNode>();
            pendingEntities = new GenericList<SpineItem>();
            bananaImage = new Bitmap2("Images/GUI/pause/banana");

            CamManager.clearNodes();
            // inBonusMode is set both before and after CamManager.init, so it is true once init
            // returns whatever init does with it.
            CamManager.inBonusMode = true;
            levelMap = new MapManager("maps/levelSelect/levelSelect.map", null, ".tex", "gameData", new EntityCreatorJungleAdv2());
            CamManager.init(levelMap);
            CamManager.inBonusMode = true;

            // The rotating platform is the camera target, and onUpdate moves it by the drag delta.
            player = new RotatingPlatform(CamManager.getCenterX(), CamManager.getCenterY());
            CamManager.setTarget(player);

            dragPointerId = -999;

            levelSelectController = CamManager.getCurrentNode();

            Bitmap2 homeImage = new Bitmap2("Images/GUI/levelSelect/homeButton.png");
            homeButton = GameObject2.createSprite(0, 760.0f, 32.0f, homeImage, homeImage.getWidth() * 2.0f, homeImage.getHeight() * 2.0f);

            Bitmap2 backImage = new Bitmap2("Images/GUI/HUD/back.png");
            backButton = GameObject2.createSprite(1, backImage.getWidth() / 2, backImage.getHeight() / 2, backImage, backImage.getWidth() * 2.0f, backImage.getHeight() * 2.0f);

            touchPoints = new Vector32[]{new Vector32(), new Vector32()};
            pinchCenter = new Vector32();
            touchIds = new int[]{-1, -1};


            // 800 by 480 is the base view; zoomCamera measures zoom as scaled width over 800.
            zoomRect = new ScaledRect(0.0f, 0.0f, 800.0f, 480.0f); // view rect
            viewBounds = zoomRect.copy(); // original view rect

            isPinching = false;

            // Level bounds span the map's spatial grid, origin plus cell size times cell count on
            // each axis, and are then given a 0.8 scale.
            levelBounds = new ScaledRect(levelMap.spatialGrid.originX, levelMap.spatialGrid.originY, levelMap.spatialGrid.cellWidth * levelMap.spatialGrid.columns, levelMap.spatialGrid.cellHeight * levelMap.spatialGrid.rows);
            levelBounds.setScaleValues(0.8f, 0.8f);

            cameraRect = new ScaledRect(); // camera controller

            headingFont = new BitmapFont("Images/GUI/LoadingScreen/fonts", "HeadingFontNew");

            // Relies on levelNodes having been filled while the map was built; node 0 is the
            // fallback selection when no stored name matches.
            currentLevel = levelNodes.get(0);
            defaultLevel = levelNodes.get(0);

            // firstLockedIndex stays -1 when every node is unlocked.
            for (int i = 0; i < levelNodes.size(); i++) {
                if (!levelNodes.get(i).isUnlocked) {
                    firstLockedIndex = i;
                    break;
                }
            }

            // Selection starts at the node whose toString equals the stored LatestUnlocked name,
            // which defaults to W1L1P1.
            String latestUnlocked = GameStorage.read("LatestUnlocked", "W1L1P1");

            for (int i = 0; i < levelNodes.size(); i++) {
                if (levelNodes.get(i).toString().equals(latestUnlocked)) {
                    currentLevel = levelNodes.get(i);
                    defaultLevel = levelNodes.get(i);
                    break;
                }
            }
            CameraManager.focus(currentLevel);

            // The store font and pick-up sound load in their own try so an IOException here skips
            // nothing else; the sound is played after a successful unlock.
            try {
                ViewStore.storeFont = new BitmapFont("Images/GUI/storeScreen/font/storeFont1", "VS");
                ViewStore.pickUpSound = new SoundPlayer(100, "audio/pickUps/stoneTaken.ogg", 1);

            } catch (IOException e) {
                Debug.logInfo("----VIewLeveLSelectEpisodeOne-- catch---");
                e.printStackTrace();
            }

        } catch (Exception e) {
            // Any other exception ends loading at the failing step and leaves the later fields
            // unset.
            Debug.logInfo("----VIewLeveLSelectEpisodeOne-- catch2---");
            e.printStackTrace();
        }
    }

    public static void scaleLevelCosts() {
        // Each call divides again, so it belongs once per reset; the compound assignment narrows
        // back to int, so 2500 divided by 3 would become 833.
        for (int i = 0; i < levelCosts.length; i++) {
            levelCosts[i] /= Constants.mS;
        }
    }

    @Override
    public void onUpdate() {
        // A pending navigation takes the whole frame; camera work and dialogs resume on the next
        // one.
        if (pendingAction != -999) {
            GameMain.navigateTo(pendingAction);
            pendingAction = -999;
        } else {
            // camera controls
            player.position.x += dragDeltaX;
            player.position.y += dragDeltaY;

            // Clamps the target so half the camera size stays inside levelBounds on each side;
            // with a left bound of 0 and a scaled width of 800, any x below 400 becomes 400.
            player.position.x = player.position.x - (this.cameraRect.getScaledWidth() / 2) < levelBounds.getLeft() ? levelBounds.getLeft() + (this.cameraRect.getScaledWidth() / 2) : player.position.x;
            player.position.x = player.position.x + (this.cameraRect.getScaledWidth() / 2) > levelBounds.getRight() ? levelBounds.getRight() - (this.cameraRect.getScaledWidth() / 2) : player.position.x;

            player.position.y = player.position.y - (this.cameraRect.getScaledHeight() / 2) < levelBounds.getBottom() ? levelBounds.getBottom() + (this.cameraRect.getScaledHeight() / 2) : player.position.y;
            player.position.y = player.position.y + (this.cameraRect.getScaledHeight() / 2) > levelBounds.getTop() ? levelBounds.getTop() - (this.cameraRect.getScaledHeight() / 2) : player.position.y;

            // Deltas are consumed once, so a drag with no new move events does not keep scrolling.
            dragDeltaX = 0;
            dragDeltaY = 0;

            // Zoom Functionality
            // Pinching is not allowed while an overlay or a dialog is visible

            if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected()) {
                // With a gamepad or keyboard connected pinch zoom is off, and keys 107 and 108
                // zoom instead.
                isPinching = false;
            } else
                isPinching = (touchIds[0] != -1 && touchIds[1] != -1);

            if (isPinching) {
                float dx = touchPoints[0].x - touchPoints[1].x;
                float dy = touchPoints[0].y - touchPoints[1].y;
                // Euclidean distance between the two fingers in screen pixels.
                float pinchDistance = (float) Math.sqrt(dx * dx + dy * dy);

                if (previousPinchDistance == -1) {
                    // first time
                    previousPinchDistance = pinchDistance;

                    // Only the first pinch frame aligns the camera into viewBounds, the reference
                    // that later frames scale.
                    CamManager.alignTo(viewBounds);
                } else {
                    // The ratio is taken against the pinch start, not the last frame: spreading
                    // from 100 to 200 pixels gives 0.5, which halves the view and zooms in, while
                    // closing to 50 gives 2.
                    float scaleFactor = (previousPinchDistance / pinchDistance);
                    // Zoom
                    pinchCenter.x = MathUtils.midpoint(touchPoints[0].x, touchPoints[1].x);
                    pinchCenter.y = MathUtils.midpoint(touchPoints[0].y, touchPoints[1].y);

                    // The midpoint is converted to world coordinates so the zoom pivots under the
                    // fingers.
                    pinchCenter.x = MathUtils.screenToWorldX(pinchCenter.x);
                    pinchCenter.y = MathUtils.screenToWorldY(pinchCenter.y);

                    zoomCamera(scaleFactor, pinchCenter);
                }
            } else {
                // drag handler
                previousPinchDistance = -1;
                // CamManager.update runs only outside a pinch, after previousPinchDistance is
                // reset for the next one.
                CamManager.update();
            }

            // cameraRect is realigned every frame and is what the next frame's clamp measures.
            CamManager.alignTo(cameraRect);

            // Trial or free mode must still be on, otherwise the flag stays set.
            if ((GameMain.isFreeMode || GameMain.isTrialMode) && showPurchaseFullGame) {
                showPurchaseFullGame = false;
                String namesLevels[] = new String[]{"Yes", "No"};
                PlatformService.showDialog("Buy Full Game ", "Please purchase full game to continue playing. Would you like to buy now? ", namesLevels);
            }
            // The unlock prompt and the result alert exclude each other, and the map updates only
            // in frames where neither is shown.
            if (showUnlockPrompt) {
                showUnlockPrompt = false;
                CameraManager.updateDisabled();
                PlatformService.showDialog("Unlock Level ", "Do you want to unlock this Level for " + unlockCost + " Fruits?", new String[]{"Yes", "No"});
            } else if (showPurchaseResult) {
                showPurchaseResult = false;
                CameraManager.updateDisabled();
                PlatformService.showAlert(purchaseTitle, purchaseMessage);
            } else {
                levelMap.update();
            }
            if (!GameManager.isRunning) {
                CameraManager.updatePulse();
            }
        }
    }

    private void returnToMap() {
        // Puts the camera back on the map node and, when the game is not running, reselects
        // defaultLevel.
        GameMain.playClickSound();
        CamManager.setCurrentNode(levelSelectController);
        if (!GameManager.isRunning)
            selectLevelNode(defaultLevel);
    }

    public void zoomCamera(float factor, Vector32 pinchCenter) {
        // Current zoom is the scaled width over the 800-pixel base, and the factor is limited so
        // the product stays between 1.2 and 2.5; a width of 1600 gives 2.0, so a factor of 1.5
        // would reach 3.0 and becomes 1.25.
        float curScale = viewBounds.getScaledWidth() / 800.0f;

        if ((curScale * factor) > 2.5f) {
            factor = 2.5f / curScale;
        }

        if ((curScale * factor) < 1.2f) {
            factor = 1.2f / curScale;
        }

        // The view's left-top corner is scaled around the pivot with the same factor on both axes,
        // then width and height scale by that factor too.
        float newX = MathUtils.scaleAroundX(pinchCenter.x, pinchCenter.y, viewBounds.left, viewBounds.top, 0, factor, factor);
        float newY = MathUtils.scaleAroundY(pinchCenter.x, pinchCenter.y, viewBounds.left, viewBounds.top, 0, factor, factor);
        float width = viewBounds.getScaledWidth() * factor;
        float height = viewBounds.getScaledHeight() * factor;

        zoomRect.setBounds(newX, newY, width, height);
        // Clamping is done before the rect is handed to CamManager as its bounds.
        clampCameraRect(zoomRect);

        CamManager.setBounds(zoomRect);
    }

    private void clampCameraRect(ScaledRect zoomRect) {
        // Each edge is pushed back inside levelBounds; the right and top checks run after left and
        // bottom, so they win when the rect is larger than the level: with the level spanning x 0
        // to 1000 and width 1200, x goes to 0 and then to -200.
        if (zoomRect.getLeft() < levelBounds.getLeft()) {
            zoomRect.setX(levelBounds.getLeft());
        }

        if (zoomRect.getRight() > levelBounds.getRight()) {
            zoomRect.setX(levelBounds.getRight() - zoomRect.getScaledWidth());
        }

        if (zoomRect.getBottom() < levelBounds.getBottom()) {
            zoomRect.setY(levelBounds.getBottom());
        }

        if (zoomRect.getTop() > levelBounds.getTop()) {
            zoomRect.setY(levelBounds.getTop() - zoomRect.getScaledHeight());
        }
    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch polygonSpriteBatch, float alpha) {
        // Map first, then the camera manager's layer, then the nodes, so the nodes draw over the
        // map.
        Bitmap2.clearScreen();
        if (levelMap != null) {
            levelMap.paint(polygonSpriteBatch);
        }

        CamManager.render(polygonSpriteBatch, levelMap.renderOffset);

        for (int i = 0; i < levelNodes.size(); i++) {
            levelNodes.get(i).render(polygonSpriteBatch, levelMap.renderOffset);
           
            // Only the first locked node shows its cost, matching the tap rule that a locked node
            // can be bought only after the one before it.
            if (i == firstLockedIndex) {
                levelNodes.get(i).renderCost(polygonSpriteBatch, levelMap.renderOffset);
            }
        }
      
        // The selection marker is drawn only while GameManager.isRunning is false.
        if (!GameManager.isRunning) {
            CameraManager.drawTarget(polygonSpriteBatch);
        }
    }

    @Override
    public void drawScene(PolygonSpriteBatch polygonSpriteBatch) {
        levelMap.paintSpawned(polygonSpriteBatch);
        // Home and back buttons are drawn only while GameManager.isRunning is true.
        if (GameManager.isRunning) {
            homeButton.draw(polygonSpriteBatch);
            backButton.draw(polygonSpriteBatch);
        }

        // The fruit HUD is drawn every frame with the heading font and banana image.
        com.taltavik.newgameproject.player.PlayerInventory.drawFruitHud(polygonSpriteBatch, headingFont, bananaImage);
    }

    @Override
    public void draw3D(ModelBatch modelBatch) {
    }

    @Override
    public void onKeyDown(int keyCode) {
        switch (keyCode) {
            case 172:
                // Key 172 opens an unlocked current level, or else queues the unlock prompt priced
                // at the node's own cost field rather than the levelCosts table that taps use.
                if (currentLevel.isUnlocked) {
                    Debug.logInfo("Selected levelAnimatedObject : " + currentLevel.name);
                    GameMain.playClickSound();
                    GameStorage.write("LatestUnlockedEpisode3", currentLevel.name);
                    openLevel(currentLevel.name);
                } else {
                    GameMain.playClickSound();
                    showUnlockPrompt = true;
                    dialogState = 1;
                    selectedLevel = currentLevel;
                    unlockCost = currentLevel.cost;
                }
                break;
            case 107:
                // Keys 107 and 108 zoom by 1 over input scale minus or plus 0.1; at scale 1.0 that
                // is about 1.11, widening the view around the camera centre, or about 0.91,
                // narrowing it around the point (400, 240).
                zoomCamera(1 / (GameManager.input.scale - 0.1f), new Vector32(CamManager.getCenterX(), CamManager.getCenterY()));
                break;
            case 108:
                zoomCamera(1 / (GameManager.input.scale + 0.1f), new Vector32(400.0f, 240.0f));
                break;
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
        // All four direction keys share one handler, which reads the key to pick the direction.
        switch (keyCode) {
            case 116:
                selectLevelInDirection(keyCode);
                break;
            case 117:
                selectLevelInDirection(keyCode);
                break;
            case 114:
                selectLevelInDirection(keyCode);
                break;
            case 115:
                selectLevelInDirection(keyCode);
                break;
        }
    }

    private void selectLevelInDirection(int keyCode) {
        // Starts from the current node, so when no node lies in the chosen direction the selection
        // stays put.
        ValueHolder closestDistanceNode = currentLevel;// Node to find
        Vector32 temp1 = new Vector32();
        Vector32 temp2 = new Vector32();
        // The nearest qualifying node wins, measured between target points; a null currentLevel
        // measures from (400, 240).
        float distance = Float.MAX_VALUE;
        CursorIterator<LevelNode> iterator = levelNodes.iterator();

        while (iterator.moveNext()) {
            LevelNode temp = iterator.getCurrent();

            if (isLevelInDirection(temp, currentLevel, keyCode)) {
                if (currentLevel != null) {
                    temp1.x = currentLevel.getTargetX();
                    temp1.y = currentLevel.getTargetY();
                } else {
                    temp1.x = 400.0f;
                    temp1.y = 240.0f;
                }

                temp2.x = temp.getTargetX();
                temp2.y = temp.getTargetY();

                float dist = MathUtils.distance(temp2, temp1);

                if (dist < distance) {
                    distance = dist;
                    closestDistanceNode = temp;
                }

            }
        }

        selectLevelNode(closestDistanceNode);

    }

    /**
     * Tells whether the level points to given Node.
     *
     * @param node1   Node to compare
     * @param node2   to compare with
     * @param keycode direction key code, 114 to 117
     * @return Returns true if target faces the node
     */
    public static boolean isLevelInDirection(ValueHolder node1, ValueHolder node2, int keycode) {

        // A node compared with itself gives false, so the current node never picks itself.
        boolean facingNode = false;

        // Check for node1 and node2 to be different
        if (node1 != node2) {

            // With no second node the origin falls back to (400, 240).
            float x = 400.0f;
            float y = 240.0f;

            if (node2 != null) {
                x = node2.getTargetX();
                y = node2.getTargetY();
            }

            float angle;

            switch (keycode) {
                case 114:

                    // Angles run from node2 to node1 after normalizing; key 114 accepts [30, 150),
                    // a 120-degree cone, keys 115 and 116 accept [225, 315) and [135, 225), and
                    // key 117 accepts below 45 or above 315, so a node at 140 degrees counts for
                    // both 114 and 116.
                    angle = MathUtils.normalizeAngle((float) MathUtils.angleBetween(x, y, node1.getTargetX(), node1.getTargetY()));
                    if (90 - 60 <= angle && angle < 90 + 60) {

                        facingNode = true;
                    }
                    break;

                case 115:
                    angle = MathUtils.normalizeAngle((float) MathUtils.angleBetween(x, y, node1.getTargetX(), node1.getTargetY()));

                    if (270 - 45 <= angle && angle < 270 + 45) {
                        facingNode = true;
                    }
                    break;

                case 117:

                    angle = MathUtils.normalizeAngle((float) MathUtils.angleBetween(x, y, node1.getTargetX(), node1.getTargetY()));

                    if (angle < (0 + 45) || angle > (360 - 45)) {
                        facingNode = true;
                    }

                    break;

                case 116:

                    angle = MathUtils.normalizeAngle((float) MathUtils.angleBetween(x, y, node1.getTargetX(), node1.getTargetY()));

                    if (180 - 45 <= angle && angle < 180 + 45) {
                        facingNode = true;
                    }

                    break;
            }
        }
        return facingNode;
    }

    private void selectLevelNode(ValueHolder closestDistanceNode) {

        // A null node is ignored; any other value must be a LevelNode, since it is cast.
        if (closestDistanceNode != null) {

            currentLevel = (LevelNode) closestDistanceNode;
            CameraManager.focus(closestDistanceNode);

            // The camera target moves onto the node's target point shifted by the map's render
            // offset, the same offset the nodes are drawn with.
            GameObject box1 = CamManager.getTarget();

            box1.position.x = closestDistanceNode.getTargetX() + levelMap.renderOffset.x;
            box1.position.y = closestDistanceNode.getTargetY() + levelMap.renderOffset.y;
        }
    }

    @Override
    public void onPointerPress(int id, int x, int y) {
        // The first two pointers fill the pinch slots in order; a third press gets no slot.
        if (touchIds[0] == -1) {
            touchIds[0] = id;
        } else if (touchIds[1] == -1) {
            touchIds[1] = id;
        }

        for (int i = 0; i < touchIds.length; i++) {
            if (touchIds[i] == id) {
                touchPoints[i].x = x;
                touchPoints[i].y = y;
            }
        }

        // A drag starts only when no pinch is active and no other pointer owns a drag, and its
        // distance counters restart at zero.
        if (!isPinching && dragPointerId == -999) {
            dragPointerId = id;
            dragLastX = x;
            dragLastY = y;

            dragDistanceX = dragDistanceY = 0;
        }
    }

    @Override
    public void onPointerUp(final int id, final int x, final int y) {
        StoreManager.getItemLevel(38);

        // The released pointer frees whichever slot holds it.
        if (touchIds[0] == id) {
            touchIds[0] = -1;
        } else if (touchIds[1] == id) {
            touchIds[1] = -1;
        }

        // Losing either finger ends the pinch and recentres the target on the zoomed view.
        if (isPinching && (touchIds[0] == -1 || touchIds[1] == -1)) {
            resetCameraToPlayer();
        }

        // A release that moved more than 10 pixels on either axis was a drag and ends here without
        // a tap.
        if (id == dragPointerId) {
            if (dragDistanceX > 10 || dragDistanceY > 10) {
                dragPointerId = -999;
                return;
            }
            dragPointerId = -999;
        }

        // After a pinch the counters read 500, so releases are swallowed until a new press starts
        // a drag and resets them.
        if (dragDistanceX > 400) {
            return;
        }

        // Buttons are tested in screen coordinates, nodes afterwards in world coordinates.
        if (homeButton.containsPoint(x, y)) {
            returnToMap();
        } else if (backButton.containsPoint(x, y)) {
            GameMain.playClickSound();
            // 509 is dispatched on the next onUpdate.
            pendingAction = 509;

        } else {

            float xTouch = MathUtils.screenToWorldX(x);
            float yTouch = MathUtils.screenToWorldY(y);

            // The loop stops at the first node containing the touch.
            for (int i = 0; i < levelNodes.size(); i++) {
                LevelNode node = levelNodes.get(i);
                selectedLevel = node;
                if (node.contains(xTouch, yTouch)) {

                    // For an unlocked node, when StoreManager.getItemLevel(39) returns -1, trial
                    // mode raises the full-game prompt for w2L2P1, and free mode does so for world
                    // 2 past level 1 or any later world.
                    if (node.isUnlocked) {
                        System.out.print("Selected levelAnimatedObject : " + node.name);
                        GameMain.playClickSound();
                        if (GameMain.isTrialMode) {
                            boolean showPurFullgame = false;
                            if(StoreManager.getItemLevel(39) == -1) showPurFullgame = true;

                            if (node.name.equalsIgnoreCase("w2L2P1") && showPurFullgame) {
                                showPurchaseFullGame = true;
                                dialogState = 4;
                            } else {
                                openLevel(node.name);
                            }
                        } else if (GameMain.isFreeMode) {
                            
                            // Name digits at positions 1, 3 and 5 give world, level and stage, so
                            // W2L3P1 gives 2, 3 and 1.
                            episodeNumber = Integer.parseInt("" + node.name.charAt(1));
                            levelNumber = Integer.parseInt("" + node.name.charAt(3));
                            stageNumber = Integer.parseInt("" + node.name.charAt(5));
                            System.out.println("Selected level: " + episodeNumber + " " + levelNumber + " " + LevelInfo.getSublevel());

                            boolean showPurFullgame = false;
                            if(StoreManager.getItemLevel(39) == -1) showPurFullgame = true;

                            if (episodeNumber == 2 && levelNumber > 1 && showPurFullgame) {
                                showPurchaseFullGame = true;
                                dialogState = 4;
                            } else if (episodeNumber > 2 && showPurFullgame) {
                                showPurchaseFullGame = true;
                                dialogState = 4;
                            } else {
                                openLevel(node.name);
                                break;
                            }
                        }
                        openLevel(node.name);
                        break;
                    } else if (!levelNodes.get(i - 1).isUnlocked) {

                        // A locked node is ignored unless the node before it in levelNodes is
                        // unlocked, so levels are bought in list order.
                        break;
                    }
                    GameMain.playClickSound();

                    // Trial mode sends w2L2P1 and w2L3P1 to the full-game prompt when item 39
                    // reads -1; other reachable locked nodes get the fruit prompt.
                    if (GameMain.isTrialMode) {
                        boolean showPurFullgame = false;
                        if(StoreManager.getItemLevel(39) == -1) showPurFullgame = true;

                        if ((node.name.equalsIgnoreCase("w2L2P1")
                                || node.name.equalsIgnoreCase("w2L3P1")) && showPurFullgame) {
                            showPurchaseFullGame = true;
                            dialogState = 4;
                            break;
                        }
                        showUnlockPrompt = true;
                        dialogState = 1;
                        selectedLevel = node;
                        // The price comes from the world digit: W3L1P1 reads 3 and charges
                        // levelCosts[2], which is 2500 before any scaling.
                        unlockCost = levelCosts[Integer.parseInt("" + selectedLevel.name.charAt(1)) - 1];
                        break;
                    }

                    if (GameMain.isFreeMode) {
                        episodeNumber = Integer.parseInt("" + node.name.charAt(1));
                        levelNumber = Integer.parseInt("" + node.name.charAt(3));
                        stageNumber = Integer.parseInt("" + node.name.charAt(5));
                        System.out.println("Selected level: " + episodeNumber + " " + levelNumber + " " + LevelInfo.getSublevel());
                        boolean showPurFullgame = false;
                        if(StoreManager.getItemLevel(39) == -1) showPurFullgame = true;
                        // Free mode takes the limit from LevelInfo's world and stage rather than
                        // from the digits parsed just above.
                        if (LevelInfo.getWorld() == 2 && LevelInfo.getStage() > 1 && showPurFullgame) {
                            showPurchaseFullGame = true;
                            dialogState = 4;
                            break;
                        } else if (LevelInfo.getWorld() > 2 && showPurFullgame) {
                            showPurchaseFullGame = true;
                            dialogState = 4;
                            break;
                        } else {
                            showUnlockPrompt = true;
                            dialogState = 1;
                            selectedLevel = node;
                            unlockCost = levelCosts[Integer.parseInt("" + selectedLevel.name.charAt(1)) - 1];

                            break;
                        }
                    }
                    // Outside trial and free mode a reachable locked node always gets the fruit
                    // prompt.
                    showUnlockPrompt = true;
                    dialogState = 1;
                    selectedLevel = node;
                    unlockCost = levelCosts[Integer.parseInt("" + selectedLevel.name.charAt(1)) - 1];
                    break;
                }
            }

        }

    }

    public void openLevel(String levelName) {
        // This uses the same name layout as the tap handler. The level is prepared here, but the
        // screen changes only on the next onUpdate, when pendingAction 506 is dispatched.
        episodeNumber = Integer.parseInt("" + levelName.charAt(1));
        // A name shorter than six characters, or with a non-digit at position 1, 3 or 5, throws
        // from charAt or parseInt before anything is loaded.
        levelNumber = Integer.parseInt("" + levelName.charAt(3));
        stageNumber = Integer.parseInt("" + levelName.charAt(5));

        LevelInfo.loadLevel(episodeNumber, levelNumber, stageNumber);
        GameplayView.resetPlayerState();

        pendingAction = 506;
    }

    private void resetCameraToPlayer() {
        // The zoomed rect becomes the camera bounds and the target moves to its centre, so the
        // next update's clamp and follow start from the view the pinch left.
        CamManager.setBounds(zoomRect);

        player.position.x = zoomRect.getCenterX();
        player.position.y = zoomRect.getCenterY();

        // isPinching is cleared at once rather than waiting for onUpdate to recompute it.
        isPinching = false;
    }

    @Override
    public void onPointerDrag(int pointerId, int x, int y) {
        lastTouchId = pointerId;

        if (isPinching) {
            // update the pinch pointers
            for (int i = 0; i < touchIds.length; i++) {
                if (pointerId == touchIds[i]) {
                    touchPoints[i].x = x;
                    touchPoints[i].y = y;
                }
            }

            // Pinch moves set both distance counters to 500 so the later release is not taken as a
            // tap.
            dragDistanceX = dragDistanceY = 500;
        } else {
            if (dragPointerId == pointerId) {
                // Delta is last minus new, so the target moves opposite to the finger; a 20-pixel
                // move right gives -20, adds 20 to dragDistanceX, and at input scale 2 becomes -10
                // world units.
                dragDeltaX = (dragLastX - x);
                dragDeltaY = (dragLastY - y);
                dragLastX = x;
                dragLastY = y;
                dragDistanceX += (int) Math.abs(dragDeltaX);
                dragDistanceY += (int) Math.abs(dragDeltaY);

                dragDeltaX /= GameManager.input.scale;
                dragDeltaY /= GameManager.input.scale;
            }
        }
    }

    @Override
    public void onBack() {
        // Back first returns to defaultLevel when the game is not running and another node is
        // selected; otherwise it queues screen 509 as the back button does.
        if (!GameManager.isRunning && !currentLevel.toString().equals(defaultLevel.toString())) {
            returnToMap();
        } else {
            pendingAction = 509;
        }
    }

    @Override
    public void onPointerDown(int x, int y) {

    }

    @Override
    public void onPause() {
        // Music stops here, and loadLevelSelect restarts track 3 only when no track is current.
        MusicManager.stopMusic();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void deallocate() {
        // Instance resources are released before GameStaticInitializer.initializeAll runs.
        dispose();

        GameStaticInitializer.initializeAll();
        new GenericList<>().add(levelCosts);

        CameraManager.updateDisabled();
    }

    @Override
    public void removeChild(final GameState gameState) {
        super.removeChild(gameState);
        // Refocuses the current node once the last child is removed, when the platform is not
        // Android or an overlay or dialog is visible.
        if ((!PlatformService.isAndroid() || GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected())
                && children.size() == 0) {
            CameraManager.disable();
            selectLevelNode(currentLevel);
        }
    }

    @Override
    public void onEvent(String event) {
    }

    @Override
    public void onUserSelection(int id) {
        // In states 4 and 1 only id 0, the Yes button, acts; in state 2 any selection clears the
        // result flag.
        if (dialogState == 4) {
            switch (id) {
                case 0://id of yes on dialog
                    StoreManager.startRealMoneyPurchase(39, PurchasePopup.create(39, null));
                    break;
            }
        } else if (dialogState == 1) {
            switch (id) {
                case 0:
                    try {

                        // Analytics is best effort: a failure is logged and the unlock still goes
                        // ahead.
                        AnalyticsParams params = new AnalyticsParams();
                        params.add("LaunchCount ", GameStorage.read("launchCount", "Unable To read Launch Count"));
                        params.add("CurrentFruits", "" + PlayerInventory.getFruitCount());
                        params.add("LevelToUnlock", "" + this.selectedLevel.name);
                        params.add("purchaseStatus", "" + PlayerInventory.hasFruits(unlockCost));
                        Analytics.logEvent("LevelPurchase", params, false);
                    } catch (Exception e) {
                        Debug.logInfo("Error While Creating Analytics store view Event" );
                    }
                    showPurchaseResult = true;
                    // On success the fruits are paid, the node is unlocked and saved both as DONE
                    // and as LatestUnlocked, and firstLockedIndex moves on so the next node's cost
                    // is drawn.
                    if (PlayerInventory.hasFruits(unlockCost)) {
                        PlayerInventory.payFruits(unlockCost);
                        selectedLevel.isUnlocked = true;
                        GameStorage.write(selectedLevel.name, "DONE");
                        GameStorage.write("LatestUnlocked",selectedLevel.name);
                        firstLockedIndex++;
                        purchaseTitle = "Thank You";
                        purchaseMessage = "Thank You For Your Purchase";
                        ViewStore.pickUpSound.play();
                    } else {
                        purchaseTitle = "Sorry";
                        // Shortfall example: a cost of 800 with 300 fruits gives "need more 500",
                        // while a first launch shows the shorter message instead.
                        int pendingCost = unlockCost - PlayerInventory.getFruitCount();
                        if (GameMain.isFirstLaunch) {
                            purchaseMessage = "You Don't Have Enough Fruits";
                        } else {
                            purchaseMessage = "Sorry you don't have sufficient Fruits need more " + pendingCost;
                        }
                        GameMain.playButtonSounds();
                    }
                    // State 2 makes the next selection, the one answering the alert, clear
                    // showPurchaseResult.
                    dialogState = 2;
                    break;
            }
        } else if (dialogState == 2) {
            showPurchaseResult = false;
        }
    }

    @Override
    public void onSignal(String data) {
    }

    @Override
    public void onMessage(String data) {

    }
    
    public static void addEntity(SpineItem spineItem) {
		// The lists exist only between loadLevelSelect and disposeStaticFields, which sets them to
		// null.
		pendingEntities.add(spineItem);
	}
    
    public static void addLevelNode(LevelNode node) {
		// The order of addition is the order used for firstLockedIndex, for the tap check against
		// the previous node, and for drawing.
		levelNodes.add(node);
	}
}
