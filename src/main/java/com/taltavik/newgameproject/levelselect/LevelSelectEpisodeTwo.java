/*
 * Runs one episode's level-select map as a game state. The constructor loads the star images and
 * calls loadLevelSelect, which rebuilds the static map, node and atlas collections, creates the
 * camera and input state, and selects the level saved under "LatestUnlockedEpisode2". Input
 * handlers only record things: drag deltas, pointer slots, dialog flags and a pending screen id.
 * onUpdate then applies them: it pans or pinch-zooms the camera inside the map bounds, shows the
 * unlock prompt or purchase alert, and carries out deferred navigation. When a gamepad or keyboard
 * is connected, on-screen arrow buttons scroll the map and four key codes move the selection
 * between nodes.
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
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.GameStaticInitializer;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.EntityCreatorJungleAdv2;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.RotatingPlatform;
import com.taltavik.newgameproject.ValueHolder;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.levels.CamNode;
import com.taltavik.newgameproject.levels.FollowCamNode;
import com.taltavik.newgameproject.store.ViewStore;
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

/**
 * Map, level nodes and atlas cache live in static fields. A later instance's loadLevelSelect
 * replaces them, and releaseStatics, not dispose, frees them.
 */
public class LevelSelectEpisodeTwo extends GameState {
    /**
     * Recomputed every onUpdate as "both pointer slots are filled". It is forced false while a
     * gamepad or keyboard is connected, and snapCameraToView also clears it.
     */
    private boolean twoFingerActive;

    /**
     * Re-entry guard: a dispose call made while dispose is already running returns at once.
     */
    boolean releasing = false;
    /**
     * Captures the camera view when a pinch starts. zoomAt always scales from this rect, so each
     * pinch frame is relative to the pinch start and does not compound.
     */
    private ScaledRect viewRect;
    /**
     * Output of zoomAt: the scaled rect, clamped to mapBounds and handed to CamManager.setBounds.
     * snapCameraToView also reads it when the pinch ends.
     */
    private ScaledRect scratchRect;
    /**
     * Refreshed from the camera every onUpdate. Its scaled width and height drive the next frame's
     * camera-position clamp.
     */
    private ScaledRect viewSize;
    private Vector32 pinchCenter;
    /**
     * Two pointer slots, where -1 marks an empty slot. pointers[i] holds the last screen position
     * of the id in pointerIds[i]. A third simultaneous pointer gets no slot.
     */
    private int[] pointerIds;
    private Vector32[] pointers;
    /**
     * -1 means no pinch is in progress. The first two-finger frame stores the finger distance
     * here.
     */
    private float pinchStartDistance;
    private GameObject2 homeButton;
    private GameObject2 backButton;
    /**
     * Covers the whole map grid: its origin, with size columns × cellWidth by rows × cellHeight.
     * The pan and zoom clamps use its left, right, bottom and top.
     */
    private ScaledRect mapBounds;
    public static FollowCamNode cameraOb;
    /**
     * addItem appends here. releaseStatics releases every non-null item and then drops the list.
     */
    static GenericList<SpineItem> pendingItems;
    /**
     * resetStatics restores these same five values, so a change made elsewhere does not survive a
     * reset.
     */
    public static int[] starThresholds = new int[]{200, 800, 2500, 5000, 10000};
    /**
     * One-shot flags: onUpdate clears each one on the frame it opens the matching dialog.
     */
    private boolean showUnlockPrompt;
    private boolean showPurchaseResult;
    /**
     * The node the unlock purchase applies to. onPointerUp assigns every node it tests, so a tap
     * that hits nothing leaves the last node of the list here.
     */
    private LevelNode selectedNode;
    private String dialogBody = "";
    private String dialogTitle = "";
    public static GenericList<LevelNode> levelNodes;
    /**
     * 1 while the unlock prompt awaits an answer, 2 after the purchase result was prepared.
     * onUserSelection branches on it.
     */
    private int dialogState;
    /**
     * Copied from the chosen node's cost when the prompt is raised, and read again when the answer
     * arrives.
     */
    private int unlockCost;
    private GameObject2 leftButton;
    private GameObject2 rightButton;
    private GameObject2 upButton;
    private GameObject2 downButton;
    /**
     * Each flag is set by a press or tick inside its arrow button while a gamepad or keyboard is
     * connected. Any pointer release clears all four.
     */
    private boolean leftHeld;
    private boolean rightHeld;
    private boolean upHeld;
    private boolean downHeld;
    /**
     * Synthetic pointer coordinates that scrollWithKeys steps by 35 per call. They accumulate
     * across calls and are never reset.
     */
    private int axisX;
    private int axisY;
    private Bitmap2 bananaImage;

    public static ObjectCache<String, TextureAtlas> textureCache;
    public static MapManager mapLoader;
    /**
     * Camera target created in loadLevelSelect. onUpdate adds the drag deltas to its position and
     * clamps it.
     */
    RotatingPlatform mapCamera;
    /**
     * The camera node that is current right after CamManager.init. returnToSelectedLevel attaches
     * the then-current node to it.
     */
    CamNode hud;

    /**
     * selectedLevel is the node keyboard navigation moves and key 172 activates.
     * latestUnlockedLevel is the node found from storage at load time, and onBack compares the
     * two.
     */
    LevelNode selectedLevel;
    LevelNode latestUnlockedLevel;
    public BitmapFont headingFont;
    private int selectedLevelNumber;
    /**
     * -999 means no pointer is being tracked for panning. Only the tracked pointer produces drag
     * deltas or counts as a tap.
     */
    private int activePointerId;
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Absolute pixels dragged since the tracked press. They are set to 500 during a pinch so that
     * no release after a pinch is taken as a tap.
     */
    private int dragDistanceX;
    private int dragDistanceY;
    /**
     * World-space pan for the next onUpdate: last minus current pointer position, divided by the
     * input scale. onUpdate zeroes it after applying it.
     */
    private float dragDeltaX;
    private float dragDeltaY;
    /**
     * -999 means no navigation is pending. Any other value is passed to GameMain.navigateTo at the
     * start of the next onUpdate.
     */
    int pendingScreen = -999;

    /**
     * Replaces the static collections with fresh empty ones without disposing what they held;
     * releaseStatics is the disposing counterpart. pendingItems is left as it is.
     */
    public static void resetStatics() {
        mapLoader = null;
        cameraOb = null;
        levelNodes = new GenericList<LevelNode>();
        textureCache = new ObjectCache<String, TextureAtlas>();
        starThresholds = new int[]{200, 800, 2500, 5000, 10000};
    }

    /**
     * Disposes the map, releases each pending item, disposes each level node and each cached
     * atlas, skipping null entries, then nulls every field. A second call finds the fields null
     * and only re-nulls them.
     */
    public static void releaseStatics() {
        if (mapLoader != null) {
            mapLoader.dispose();
        }
        mapLoader = null;
        cameraOb = null;
        if (pendingItems != null) {
            for (int i = 0; i < pendingItems.size(); i++) {
                if (pendingItems.get(i) != null) {
                    pendingItems.get(i).release();
                }
            }
            pendingItems.clear();
        }
        pendingItems = null;
        if (levelNodes != null) {
            for (int i = 0; i < levelNodes.size(); i++) {
                if (levelNodes.get(i) != null) {
                    levelNodes.get(i).dispose();
                }
            }
            levelNodes.clear();
        }
        levelNodes = null;
        if (textureCache != null) {
            // Walks the cache keys and looks each atlas up by key, since the iterator yields keys
            // rather than values.
            CursorIterator<String> iterator = textureCache.iterator();
            while (iterator.moveNext()) {
                if (textureCache.get(iterator.getCurrent()) != null) {
                    textureCache.get(iterator.getCurrent()).dispose();
                }
            }
            textureCache.clear();
        }
        textureCache = null;
    }

    @Override
    public void dispose() {

        // Frees only objects this instance owns. The static map, nodes and atlas cache stay alive
        // until releaseStatics.
        if (releasing) return;
        releasing = true;
        if (mapCamera != null) {
            mapCamera.release();
        }
        mapCamera = null;
        if (hud != null) {
            hud.dispose();
        }
        hud = null;
        if (homeButton != null) {
            homeButton.dispose();
        }
        homeButton = null;
        if (backButton != null) {
            backButton.dispose();
        }
        backButton = null;
        // The input handlers and onUpdate index these arrays and rects directly, so no callback
        // may reach this instance after dispose.
        pointerIds = null;
        pointers = null;
        // Vectors and rects are refreshed before the references are dropped.
        if (pinchCenter != null) {
            pinchCenter.refresh();
        }
        pinchCenter = null;
        if (viewRect != null) {
            viewRect.refresh();
        }
        viewRect = null;
        if (scratchRect != null) {
            scratchRect.refresh();
        }
        scratchRect = null;
        if (viewSize != null) {
            viewSize.refresh();
        }
        viewSize = null;
        if (mapBounds != null) {
            mapBounds.refresh();
        }
        mapBounds = null;
        selectedNode = null;
        if (leftButton != null) {
            leftButton.dispose();
        }
        leftButton = null;

        if (rightButton != null) {
            rightButton.dispose();
        }
        rightButton = null;

        if (upButton != null) {
            upButton.dispose();
        }
        upButton = null;

        if (downButton != null) {
            downButton.dispose();
        }
        downButton = null;
        if (headingFont != null) {
            headingFont.dispose();
        }
        headingFont = null;

        if (bananaImage != null) {
            bananaImage.dispose();
        }
        bananaImage = null;

        // Clears the guard so a later dispose runs in full.
        releasing = false;
    }

    /**
     * Any failure while loading is printed and rethrown unchecked, so construction fails outright
     * instead of leaving a half-built screen.
     */
    public LevelSelectEpisodeTwo() {
        super("ViewLevelSelectEpisodeTwo");

        Debug.logInfo("------view Level Select 2-----");
        try {
            this.stateId = 510;
            GameMain.isLoadingAd = true;
            // The star bitmaps go into LevelNode's static fields before loadLevelSelect builds the
            // map and its nodes.
            LevelNode.emptyStarImage = new Bitmap2("Images/GUI/stars/starEmpty");
            LevelNode.fullStarImage = new Bitmap2("Images/GUI/stars/starFull");
            LevelNode.halfStarImage = new Bitmap2("Images/GUI/stars/starHalf");
            Bitmap2.createCaches();
            loadLevelSelect();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onExit() {

        EntityPlacer.placementEnabled = false;
    }

    /**
     * Must run before any update, draw or input callback, because it creates the map, camera
     * target, pointer arrays and rects that all of them use.
     */
    public void loadLevelSelect() {

        Bitmap2.createCaches();

        // the first level of the episode is always unlocked
        if (GameStorage.read("E2S1", null) == null) {
            GameStorage.write("E2S1", "DONE");
            // The latest-level key also points at the first level, so the lookup at the end of
            // this method finds a node on a fresh save.
            GameStorage.write("LatestUnlockedEpisode2", "E2S1");
        }
        // Track 3 starts only if nothing is playing, so music carried over from the previous
        // screen keeps going.
        if (MusicManager.currentMusic == null)
            MusicManager.playTrack(3);


        // These images are written into another screen's static fields, which that screen shares.
        ViewLevelSelectEpisodeOne.lockImage = new Bitmap2("Images/GUI/levelSelect/lock.png");
        ViewLevelSelectEpisodeOne.unlockImage = new Bitmap2("Images/GUI/levelSelect/unlock.png");
        EpisodeSelectScreen.sharedImage = new Bitmap2("Images/GUI/levelSelect/tick.png");
        // New static collections replace the old ones without disposing their contents.
        textureCache = new ObjectCache<String, TextureAtlas>();

        pendingItems = new GenericList<SpineItem>();
        levelNodes = new GenericList<LevelNode>();


        bananaImage = new Bitmap2("Images/GUI/pause/banana");

        // Each arrow button is built only when missing, so calling this method again on the same
        // instance keeps the existing buttons.
        if (leftButton == null) {
            Bitmap2[] leftButtonImages = new Bitmap2[]{
                    new Bitmap2("Images/GUI/storeScreen/buttons/left.png"),
                    new Bitmap2("Images/GUI/storeScreen/buttons/leftPressed.png"),
            };
            leftButton = GameObject2.createAnimation(0, 48, 240, leftButtonImages);
        }

        if (rightButton == null) {
            Bitmap2[] rightButtonImages = new Bitmap2[]{
                    new Bitmap2("Images/GUI/storeScreen/buttons/right.png"),
                    new Bitmap2("Images/GUI/storeScreen/buttons/rightPressed.png"),
            };
            rightButton = GameObject2.createAnimation(0, 744, 240, rightButtonImages);
        }

        if (upButton == null) {
            Bitmap2[] upButtonImages = new Bitmap2[]{
                    new Bitmap2("Images/GUI/storeScreen/buttons/up.png"),
                    new Bitmap2("Images/GUI/storeScreen/buttons/upPressed.png"),
            };
            upButton = GameObject2.createAnimation(0, 400, 57, upButtonImages);
        }

        if (downButton == null) {
            Bitmap2[] downButtonImages = new Bitmap2[]{
                    new Bitmap2("Images/GUI/storeScreen/buttons/down.png"),
                    new Bitmap2("Images/GUI/storeScreen/buttons/downPressed.png"),
            };
            downButton = GameObject2.createAnimation(0, 400, 446, downButtonImages);
        }


        // Camera nodes are cleared before the new map is built. Bonus mode is set both before
        // CamManager.init and again after it.
        CamManager.clearNodes();
        CamManager.inBonusMode = true;
        mapLoader = new MapManager("maps/levelSelectEpisode2/levelSelect.map", null, ".tex", "gameData", new EntityCreatorJungleAdv2());
        CamManager.init(mapLoader);

        CamManager.inBonusMode = true;
        // The camera target starts at the camera centre. onUpdate moves it, and selectLevel jumps
        // it to a node.
        this.mapCamera = new RotatingPlatform(CamManager.getCenterX(), CamManager.getCenterY());
        CamManager.setTarget(mapCamera);
        activePointerId = -999;
        this.hud = CamManager.getCurrentNode();
        Bitmap2 home = new Bitmap2("Images/GUI/levelSelect/homeButton.png");
        // Both sprites are drawn at twice their image size. The back button is placed at half its
        // image width and height.
        homeButton = GameObject2.createSprite(0, 760.0f, 32.0f,
                home, (float) home.getWidth() * 2, (float) home.getHeight() * 2);

        Bitmap2 btImage = new Bitmap2("Images/GUI/HUD/back.png");
        backButton = GameObject2.createSprite(1, btImage.getWidth() / 2, btImage.getHeight() / 2,
                btImage, (float) btImage.getWidth() * 2, (float) btImage.getHeight() * 2);

        this.pointers = new Vector32[]{new Vector32(), new Vector32()};
        this.pinchCenter = new Vector32();
        this.pointerIds = new int[]{-1, -1};
        // The 800 × 480 base view. zoomAt measures the current zoom as viewRect's scaled width
        // divided by 800.
        this.scratchRect = new ScaledRect(0.0f, 0.0f, 800.0f, 480.0f);
        this.viewRect = this.scratchRect.copy();
        this.twoFingerActive = false;
        // Example: 20 columns of 64-unit cells give a bounds width of 1280 starting at the grid
        // origin.
        this.mapBounds = new ScaledRect(mapLoader.spatialGrid.originX, mapLoader.spatialGrid.originY
                , mapLoader.spatialGrid.cellWidth * mapLoader.spatialGrid.columns,
                mapLoader.spatialGrid.cellHeight * mapLoader.spatialGrid.rows);

        this.mapBounds.setScaleValues(0.8f, 0.8f);
        viewSize = new ScaledRect();

        try {
            // The font and pick-up sound are stored in ViewStore's static fields; onUserSelection
            // plays that sound after a purchase. An IOException is rethrown unchecked.
            ViewStore.storeFont = new BitmapFont("Images/GUI/storeScreen/font/storeFont1", "VS");
            ViewStore.pickUpSound = new SoundPlayer(100, "audio/pickUps/stoneTaken.ogg", 1);
            headingFont = new BitmapFont("Images/GUI/LoadingScreen/fonts", "HeadingFontNew3");
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        // Reading index 0 requires the map build above to have added at least one node to
        // levelNodes. If no node's toString matches the stored name, the first node stays
        // selected. Otherwise the first match wins; for example, a stored "E2S4" selects the node
        // whose toString is "E2S4".
        selectedLevel = this.levelNodes.get(0);
        latestUnlockedLevel = this.levelNodes.get(0);

        String levelName = GameStorage.read("LatestUnlockedEpisode2", "E2S1");
        for (int i = 0; i < levelNodes.size(); i++) {
            if (levelNodes.get(i).toString().equals(levelName)) {
                selectedLevel = levelNodes.get(i);
                latestUnlockedLevel = levelNodes.get(i);
                break;
            }
        }
    }

    @Override
    public void onEnter() {
        stringList.clear();
        stringList.add("Images/GUI/pause/banana.png");
    }

    @Override
    public void onUpdate() {
        // Navigation requested by input handlers happens here, at the start of the next update.
        // The rest of that frame is skipped.
        if (pendingScreen != -999) {
            GameMain.navigateTo(pendingScreen);
            pendingScreen = -999;
            return;
        }

        if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected()) {
            // Runs first because scrollWithKeys works by writing dragDeltaX and dragDeltaY, which
            // the next two lines apply.
            scrollWithKeys();
        }
        this.mapCamera.position.x += this.dragDeltaX;
        this.mapCamera.position.y += this.dragDeltaY;
        // keep the visible area inside the map bounds
        this.mapCamera.position.x = (this.mapCamera.position.x - this.viewSize.getScaledWidth() / 2.0f <
                this.mapBounds.getLeft()) ? this.mapBounds.getLeft() + this.viewSize.getScaledWidth() / 2.0f :
                this.mapCamera.position.x;
        // Example for the left clamp: with a scaled view width of 800 and a left bound of 0, x =
        // 300 gives 300 − 400 < 0, so x becomes 400. If the view is wider than the bounds, this
        // right clamp runs second and wins; likewise the top clamp wins over the bottom one.
        this.mapCamera.position.x = (this.mapCamera.position.x + this.viewSize.getScaledWidth() / 2.0f >
                this.mapBounds.getRight()) ? this.mapBounds.getRight() - this.viewSize.getScaledWidth() / 2.0f :
                this.mapCamera.position.x;
        this.mapCamera.position.y = (this.mapCamera.position.y - this.viewSize.getScaledHeight() / 2.0f <
                this.mapBounds.getBottom()) ? this.mapBounds.getBottom() + this.viewSize.getScaledHeight() / 2.0f :
                this.mapCamera.position.y;
        this.mapCamera.position.y = (this.mapCamera.position.y + this.viewSize.getScaledHeight() / 2.0f >
                this.mapBounds.getTop()) ? this.mapBounds.getTop() - this.viewSize.getScaledHeight() / 2.0f :
                this.mapCamera.position.y;

        // Zeroed so that each recorded drag moves the camera only once.
        dragDeltaX = 0;
        dragDeltaY = 0;

        // Pinch zoom is off whenever a gamepad or keyboard is connected.
        if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected()) {
            this.twoFingerActive = false;
        } else {
            this.twoFingerActive = (this.pointerIds[0] != -1 && this.pointerIds[1] != -1);
        }
        if (this.twoFingerActive) {
            // Euclidean distance between the two pointers, in screen pixels.
            float dist = (float) Math.sqrt((this.pointers[0].x - this.pointers[1].x) * (this.pointers[0].x - this.pointers[1].x)
                    + (this.pointers[0].y - this.pointers[1].y) * (this.pointers[0].y - this.pointers[1].y));
            // On the first pinch frame the start distance is stored and the current view is copied
            // into viewRect. Later frames scale from that copy.
            if (this.pinchStartDistance == -1.0f) {
                this.pinchStartDistance = dist;
                CamManager.alignTo(this.viewRect);
            } else {
                // The factor is start distance over current distance. Fingers spreading from 200
                // to 400 pixels give 0.5, which halves the view size and so zooms in.
                float scale = this.pinchStartDistance / dist;
                this.pinchCenter.x = MathUtils.midpoint(this.pointers[0].x, this.pointers[1].x);
                this.pinchCenter.y = MathUtils.midpoint(this.pointers[0].y, this.pointers[1].y);
                this.pinchCenter.x = MathUtils.screenToWorldX(this.pinchCenter.x);
                this.pinchCenter.y = MathUtils.screenToWorldY(this.pinchCenter.y);
                this.zoomAt(scale, this.pinchCenter);
            }
        } else {
            // CamManager.update runs only when no pinch is in progress.
            this.pinchStartDistance = -1.0f;
            CamManager.update();

        }
        // Refreshes viewSize after the camera update, for the next frame's position clamp.
        CamManager.alignTo(this.viewSize);
        // At most one dialog opens per frame. The map is not updated on a frame that opens one.
        if (showUnlockPrompt) {
            showUnlockPrompt = false;
            // The camera manager is disabled before the dialog. removeChild is where it is
            // re-enabled.
            CameraManager.disable();
            PlatformService.showDialog("Unlock Level ", "Do you want to unlock this Level for " + unlockCost + " Fruits",
                    new String[]{"Yes", "No"});
        } else if (showPurchaseResult) {
            showPurchaseResult = false;
            CameraManager.disable();
            PlatformService.showAlert(dialogTitle, dialogBody);
        } else
            mapLoader.update();
        // The selection pulse runs only while GameManager.isRunning is false, the same condition
        // under which drawSceneAlpha draws the target.
        if (!GameManager.isRunning) {
            CameraManager.updatePulse();
        }
    }


    /**
     * Plays the click sound and attaches the current camera node to hud. Outside a running game it
     * also re-selects the level found at load time.
     */
    private void returnToSelectedLevel() {
        GameMain.playClickSound();
        this.hud.attach(CamManager.getCurrentNode());
        if (!GameManager.isRunning) {
            selectLevel(latestUnlockedLevel);
        }
    }

    /**
     * scale multiplies the view size, so a value above 1 shows more of the map. The resulting zoom
     * (scaled width / 800) is clamped to 1.2–2.5. Example: a width of 1600 gives a current zoom of
     * 2, and scale 1.5 would reach 3, so scale becomes 1.25 and the new width is 2000.
     */
    public void zoomAt(float scale, Vector32 p) {
        float currentScale = this.viewRect.getScaledWidth() / 800.0f;
        if (scale * (currentScale) > 2.5f) {
            scale = 2.5f / currentScale;
        }
        if (scale * currentScale < 1.2f) {
            scale = 1.2f / currentScale;
        }

        // The new corner comes from scaling viewRect's left and top about p. Width and height use
        // the same factor, so the aspect ratio is kept.
        float newX = MathUtils.scaleAroundX(p.x, p.y, this.viewRect.left, this.viewRect.top, 0.0f, scale, scale);
        float newY = MathUtils.scaleAroundY(p.x, p.y, this.viewRect.left, this.viewRect.top, 0.0f, scale, scale);
        float newWidth = this.viewRect.getScaledWidth() * scale;
        float newHeight = this.viewRect.getScaledHeight() * scale;

        // The result goes into scratchRect and viewRect stays unchanged, which keeps pinch zoom
        // relative to the pinch-start view.
        this.scratchRect.setBounds(newX, newY, newWidth, newHeight);

        clampToBounds(this.scratchRect);

        CamManager.setBounds(this.scratchRect);


    }

    /**
     * Shifts the rect without resizing it. Example: with bounds from 0 to 1000, a rect at x −50
     * with width 800 moves to x 0. For a rect larger than the bounds, the right and top checks run
     * last and win.
     */
    private void clampToBounds(ScaledRect rect) {
        if (rect.getLeft() < this.mapBounds.getLeft()) {
            rect.setX(this.mapBounds.getLeft());
        }
        if (rect.getRight() > this.mapBounds.getRight()) {
            rect.setX(this.mapBounds.getRight() - rect.getScaledWidth());
        }
        if (rect.getBottom() < this.mapBounds.getBottom()) {
            rect.setY(this.mapBounds.getBottom());
        }
        if (rect.getTop() > this.mapBounds.getTop()) {
            rect.setY(this.mapBounds.getTop() - rect.getScaledHeight());
        }
    }


    @Override
    public void drawSceneAlpha(PolygonSpriteBatch graphics2D, float alpha) {
        Bitmap2.clearScreen();
        mapLoader.paint(graphics2D);
        CamManager.render(graphics2D, this.mapLoader.renderOffset);
        // Each node draws its body and stars. Only locked nodes also draw their cost.
        for (int i = 0; i < levelNodes.size(); i++) {
            levelNodes.get(i).render(graphics2D, this.mapLoader.renderOffset);
            levelNodes.get(i).renderStars(graphics2D, this.mapLoader.renderOffset);
            if (!levelNodes.get(i).isUnlocked) {
                levelNodes.get(i).renderCost(graphics2D, this.mapLoader.renderOffset);
            }

        }

        if (!GameManager.isRunning) {
            CameraManager.drawTarget(graphics2D);
        }
    }

    @Override
    public void drawScene(PolygonSpriteBatch graphics2D) {
        this.mapLoader.paintSpawned(graphics2D);

        // The home and back buttons are drawn only while GameManager.isRunning is true, though
        // onPointerUp checks them in every state.
        if (GameManager.isRunning) {
            this.homeButton.draw(graphics2D);
            this.backButton.draw(graphics2D);
        }

        com.taltavik.newgameproject.player.PlayerInventory.drawFruitHud(graphics2D, headingFont, bananaImage);
        // The arrow buttons are drawn under the same gamepad-or-keyboard condition that makes the
        // press handlers react to them.
        if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected()) {
            leftButton.draw(graphics2D);
            rightButton.draw(graphics2D);
            upButton.draw(graphics2D);
            downButton.draw(graphics2D);
        }

    }

    @Override
    public void draw3D(ModelBatch modelBatch) {
    }

    @Override
    public void onKeyDown(int keyCode) {
        switch (keyCode) {
            // Acts on selectedLevel exactly as a tap on it would: an unlocked level launches, and
            // a locked one raises the unlock prompt.
            case 172:
                if (this.selectedLevel.isUnlocked) {
                    Debug.logInfo("Selected levelAnimatedObject : " + selectedLevel.name);

                    GameMain.playClickSound();
                    // Storing the name first means the next load of this screen selects this node
                    // again.
                    GameStorage.write("LatestUnlockedEpisode2", selectedLevel.name);
                    launchLevel(selectedLevel.name);
                } else {
                    GameMain.playClickSound();
                    this.showUnlockPrompt = true;
                    this.dialogState = 1;
                    this.selectedNode = selectedLevel;
                    this.unlockCost = selectedNode.cost;
                }
                break;
            case 107:
                // Zoom keys scale about the camera centre using the input scale ± 0.1. At input
                // scale 1.0, key 107 passes about 1.11, enlarging the view, and key 108 passes
                // about 0.91, shrinking it.
                zoomAt(1.0f / (GameManager.input.scale - 0.1f), new Vector32(CamManager.getCenterX(), CamManager.getCenterY()));
                break;
            case 108:
                zoomAt(1.0f / (GameManager.input.scale + 0.1f), new Vector32(CamManager.getCenterX(), CamManager.getCenterY()));
                break;
        }
    }

    @Override
    public void onKeyUp(int keyId) {
        // Selection moves on key release, and only for these four codes.
        if (keyId == 115 || keyId == 114 || keyId == 117 || keyId == 116)
            moveSelectionDirection(keyId);
    }

    /**
     * Picks the nearest node inside the direction band, and stays on the current node when none
     * qualifies. Distances use strict <, so on a tie the node met first in list order wins.
     * Example: from (100, 100), band candidates at distance 50 and 80 give the one at 50. If
     * selectedLevel is null, closest starts as null and a miss changes nothing.
     */
    private void moveSelectionDirection(int direction) {
        ValueHolder closest = this.selectedLevel;
        Vector32 self = new Vector32();
        Vector32 other = new Vector32();
        float closestDistance = Float.MAX_VALUE;

        CursorIterator<LevelNode> iter = levelNodes.iterator();
        while (iter.moveNext()) {
            ValueHolder node = iter.getCurrent();
            if (isInDirection(node, this.selectedLevel, direction)) {
                if (this.selectedLevel != null) {
                    self.x = this.selectedLevel.getTargetX();
                    self.y = this.selectedLevel.getTargetY();
                } else {
                    self.x = 400;
                    self.y = 240;
                }
                other.x = node.getTargetX();
                other.y = node.getTargetY();
                float dist = MathUtils.distance(other, self);
                if (dist < closestDistance) {
                    closestDistance = dist;
                    closest = node;
                }
            }
        }
        selectLevel(closest);
    }

    /**
     * A node is matched by the angle from the centre to it, in 90-degree bands: 225–315, 45–135,
     * 135–225, and below 45 or above 315. getTargetX() and getTargetY() serve as x and y. A null
     * centre is treated as (400, 240), and the centre node never matches itself.
     */
    public static boolean isInDirection(ValueHolder p, ValueHolder center, int direction) {
        boolean valid = false;
        float selfX = 400;
        float selfY = 240;
        if (p == center)
            return false;
        else {
            if (center != null) {
                selfX = center.getTargetX();
                selfY = center.getTargetY();
            }

            switch (direction) {
                case 115:
                    // The angle runs from the centre to the candidate and is normalised before the
                    // band test.
                    float leftAngle = (float) MathUtils.angleBetween(selfX, selfY, p.getTargetX(), p.getTargetY());
                    leftAngle = MathUtils.normalizeAngle(leftAngle);
                    if (leftAngle >= 225 && leftAngle < 315)
                        valid = true;
                    break;
                case 114:
                    float rightAngle = (float) MathUtils.angleBetween(selfX, selfY, p.getTargetX(), p.getTargetY());
                    rightAngle = MathUtils.normalizeAngle(rightAngle);
                    if (rightAngle >= 45 && rightAngle < 135)
                        valid = true;
                    break;
                case 116:
                    float upAngle = (float) MathUtils.angleBetween(selfX, selfY, p.getTargetX(), p.getTargetY());
                    upAngle = MathUtils.normalizeAngle(upAngle);
                    if (upAngle >= 135 && upAngle < 225)
                        valid = true;
                    break;
                case 117:
                    float downAngle = (float) MathUtils.angleBetween(selfX, selfY, p.getTargetX(), p.getTargetY());
                    downAngle = MathUtils.normalizeAngle(downAngle);
                    // The only band that wraps through 0: an angle of 10 or of 350 matches.
                    if (downAngle < 45 || downAngle > 315)
                        valid = true;
                    break;
            }

            return valid;
        }
    }

    private void selectLevel(ValueHolder node) {
        if (node != null) {

            // The cast requires every node passed here to be a LevelNode.
            this.selectedLevel = (LevelNode) node;

            CameraManager.focus(node);

            GameObject ob = CamManager.getTarget();
            // Adds the same render offset the draw calls pass to the node rendering, so the camera
            // lands where the node appears on screen.
            ob.position.x = node.getTargetX() + mapLoader.renderOffset.x;
            ob.position.y = node.getTargetY() + mapLoader.renderOffset.y;

        }
    }

    @Override
    public void onPointerPress(int id, int x, int y) {
        if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected()) {
            // Only the first arrow button containing the point is pressed.
            if (leftButton.containsPoint(x, y)) {
                leftHeld = true;
                leftButton.frame = 1;
            } else if (rightButton.containsPoint(x, y)) {
                rightHeld = true;
                rightButton.frame = 1;
            } else if (upButton.containsPoint(x, y)) {
                upHeld = true;
                upButton.frame = 1;
            } else if (downButton.containsPoint(x, y)) {
                downHeld = true;
                downButton.frame = 1;
            }
        }

        // The new pointer takes the first empty slot; with both slots full it is not stored.
        if (this.pointerIds[0] == -1) {
            this.pointerIds[0] = id;
        } else if (this.pointerIds[1] == -1) {
            this.pointerIds[1] = id;
        }
        for (int i = 0; i < pointerIds.length; i++) {
            if (pointerIds[i] == id) {
                pointers[i].x = x;
                pointers[i].y = y;
            }

        }
        // Panning starts only without a pinch and with no pointer already tracked. With a gamepad
        // or keyboard, lastTouch keeps the coordinates left by scrollWithKeys' synthetic drags.
        if (!this.twoFingerActive && this.activePointerId == -999) {
            this.activePointerId = id;
            if (!GameApplication.instance.platform.isGamepadConnected() && !GameApplication.instance.platform.isKeyboardConnected()) {
                this.lastTouchX = x;
                this.lastTouchY = y;
            }
            this.dragDistanceY = 0;
            this.dragDistanceX = 0;
        }

    }

    /**
     * Same handling as onPointerPress, applied again on every tick of a pointer.
     */
    @Override
    public void onTick(int id, int x, int y) {
        if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected()) {
            if (leftButton.containsPoint(x, y)) {
                leftHeld = true;
                leftButton.frame = 1;
            } else if (rightButton.containsPoint(x, y)) {
                rightHeld = true;
                rightButton.frame = 1;
            } else if (upButton.containsPoint(x, y)) {
                upHeld = true;
                upButton.frame = 1;
            } else if (downButton.containsPoint(x, y)) {
                downHeld = true;
                downButton.frame = 1;
            }
        }


        if (this.pointerIds[0] == -1) {
            this.pointerIds[0] = id;
        } else if (this.pointerIds[1] == -1) {
            this.pointerIds[1] = id;
        }
        for (int i = 0; i < pointerIds.length; i++) {
            if (pointerIds[i] == id) {
                pointers[i].x = x;
                pointers[i].y = y;
            }

        }
        if (!this.twoFingerActive && this.activePointerId == -999) {
            this.activePointerId = id;
            if (!GameApplication.instance.platform.isGamepadConnected() && !GameApplication.instance.platform.isKeyboardConnected()) {
                this.lastTouchX = x;
                this.lastTouchY = y;
            }
            this.dragDistanceY = 0;
            this.dragDistanceX = 0;
        }
    }

    @Override
    public void onPointerUp(int pId, int x, int y) {
        // Frees this pointer's slot before anything else, so the pinch-end test below sees the
        // slot empty.
        if (this.pointerIds[0] == pId) {
            this.pointerIds[0] = -1;
        } else if (this.pointerIds[1] == pId) {
            this.pointerIds[1] = -1;
        }

        // With a gamepad or keyboard, releasing while any arrow is held clears all four buttons
        // and ends here, so it never counts as a tap.
        if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected()) {
            if (leftHeld || rightHeld || upHeld || downHeld) {
                leftHeld = false;
                leftButton.frame = 0;
                rightHeld = false;
                rightButton.frame = 0;
                upHeld = false;
                upButton.frame = 0;
                downHeld = false;
                downButton.frame = 0;
                return;
            }
        }

        // The pinch ends when either finger lifts: the zoomed rect is committed and the camera is
        // centred on it.
        if (this.twoFingerActive &&
                (this.pointerIds[0] == -1 || this.pointerIds[1] == -1)) {
            snapCameraToView();
        }
        // a release after dragging more than a few pixels is not a tap
        if (pId == this.activePointerId) {
            if (this.dragDistanceX > 10 || this.dragDistanceY > 10) {
                this.activePointerId = -999;
                return;
            }
            this.activePointerId = -999;
        }
        // Catches releases of pointers other than the tracked one, such as the second finger after
        // a pinch, which set both distances to 500.
        if (this.dragDistanceX > 400) {
            return;
        }
        // The home and back buttons are tested in screen coordinates; level nodes are tested in
        // world coordinates.
        if (homeButton.containsPoint(x, y)) {
            returnToSelectedLevel();
            return;
        }
        if (backButton.containsPoint(x, y)) {
            GameMain.playClickSound();
            this.pendingScreen = 509;
            return;
        }

        float nx = MathUtils.screenToWorldX(x);
        float ny = MathUtils.screenToWorldY(y);

        // The first node containing the point takes the tap.
        for (int i = 0; i < levelNodes.size(); i++) {
            LevelNode node = levelNodes.get(i);
            selectedNode = node;
            if (node.contains(nx, ny)) {
                if (node.isUnlocked) {
                    Debug.logInfo("Selected levelAnimatedObject : " + node.name);
                    GameMain.playClickSound();
                    GameStorage.write("LatestUnlockedEpisode2", node.name);
                    launchLevel(node.name);
                } else {
                    GameMain.playClickSound();
                    this.showUnlockPrompt = true;
                    this.dialogState = 1;
                    this.selectedNode = node;
                    this.unlockCost = selectedNode.cost;
                }
                break;
            }
        }
    }

    public void launchLevel(String levelName) {
        // level names look like "E2S<number>"
        String s = levelName.substring(levelName.indexOf("S") + 1, levelName.length());
        // Example: "E2S12" yields "12" and so stage 12. A name without a number after the first
        // 'S' throws NumberFormatException.
        selectedLevelNumber = Integer.parseInt("" + s);
        LevelInfo.loadStage(selectedLevelNumber, 0, EpisodeSelectScreen.selectedEpisode, null);
        GameplayView.resetPlayerState();
        // The screen change happens on the next onUpdate, after the stage is loaded and the player
        // state is reset.
        pendingScreen = 500;
    }

    /**
     * Commits the pinch result: camera bounds take scratchRect and mapCamera moves to its centre,
     * so panning continues from the zoomed view.
     */
    private void snapCameraToView() {
        CamManager.setBounds(this.scratchRect);
        this.mapCamera.position.x = this.scratchRect.getCenterX();
        this.mapCamera.position.y = this.scratchRect.getCenterY();
        this.twoFingerActive = false;
    }

    @Override
    public void onPointerDrag(int id, int x, int y) {
        if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected()) {
            if (!leftHeld && !rightHeld && !upHeld && !downHeld) {
                // All three branches run the same body. During a pinch only the pointer positions
                // move, and the drag distances are pinned at 500.
                if (this.twoFingerActive) {
                    for (int i = 0; i < this.pointerIds.length; i++) {
                        if (id == this.pointerIds[i]) {
                            this.pointers[i].x = x;
                            this.pointers[i].y = y;
                        }

                    }
                    this.dragDistanceY = 500;
                    this.dragDistanceX = 500;
                } else if (this.activePointerId == id) {
                    // Example: a finger moving from x 300 to 280 gives a delta of 20 pixels. At
                    // input scale 2, the camera later moves 10 world units. Each event overwrites
                    // the delta, so onUpdate applies only the latest event's movement.
                    this.dragDeltaX = this.lastTouchX - x;
                    this.dragDeltaY = this.lastTouchY - y;
                    this.lastTouchX = x;
                    this.lastTouchY = y;
                    this.dragDistanceX += (int) Math.abs(dragDeltaX);
                    this.dragDistanceY += (int) Math.abs(dragDeltaY);
                    // Distances accumulate in raw pixels before this division, so the tap
                    // threshold of 10 is measured in screen pixels.
                    dragDeltaX /= GameManager.input.scale;
                    dragDeltaY /= GameManager.input.scale;
                }
            } else {
                if (this.twoFingerActive) {
                    for (int i = 0; i < this.pointerIds.length; i++) {
                        if (id == this.pointerIds[i]) {
                            this.pointers[i].x = x;
                            this.pointers[i].y = y;
                        }

                    }
                    this.dragDistanceY = 500;
                    this.dragDistanceX = 500;
                } else if (this.activePointerId == id) {
                    this.dragDeltaX = this.lastTouchX - x;
                    this.dragDeltaY = this.lastTouchY - y;
                    this.lastTouchX = x;
                    this.lastTouchY = y;
                    this.dragDistanceX += (int) Math.abs(dragDeltaX);
                    this.dragDistanceY += (int) Math.abs(dragDeltaY);
                    dragDeltaX /= GameManager.input.scale;
                    dragDeltaY /= GameManager.input.scale;
                }

            }
        } else {
            if (this.twoFingerActive) {
                for (int i = 0; i < this.pointerIds.length; i++) {
                    if (id == this.pointerIds[i]) {
                        this.pointers[i].x = x;
                        this.pointers[i].y = y;
                    }

                }
                this.dragDistanceY = 500;
                this.dragDistanceX = 500;
            } else if (this.activePointerId == id) {
                this.dragDeltaX = this.lastTouchX - x;
                this.dragDeltaY = this.lastTouchY - y;
                this.lastTouchX = x;
                this.lastTouchY = y;
                this.dragDistanceX += (int) Math.abs(dragDeltaX);
                this.dragDistanceY += (int) Math.abs(dragDeltaY);
                dragDeltaX /= GameManager.input.scale;
                dragDeltaY /= GameManager.input.scale;
            }
        }
    }

    @Override
    public void onBack() {

        // If the selection has moved away from the level found at load time, the first back press
        // only returns to it; otherwise it leaves for screen 509. Levels are compared by toString.
        if (!GameManager.isRunning && !selectedLevel.toString().equals(latestUnlockedLevel.toString())) {
            returnToSelectedLevel();
            return;
        }
        pendingScreen = 509;
    }

    @Override
    public void onPointerDown(int id, int x) {
    }

    @Override
    public void onPause() {
        MusicManager.pause();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onEvent(String eventId) {
    }

    @Override
    public void onSignal(String signal) {
    }

    /**
     * Frees instance resources, re-runs the static initialiser and disables the camera manager.
     * The static map and nodes are not released here.
     */
    @Override
    public void deallocate() {
        this.dispose();
        GameStaticInitializer.initializeAll();
        CameraManager.disable();
    }

    @Override
    public void removeChild(GameState state) {
        super.removeChild(state);

        // On Android without a keyboard or gamepad, the camera manager is not re-enabled and the
        // selection is not re-focused.
        if (PlatformService.isAndroid() && !GameApplication.instance.platform.isKeyboardConnected() && !GameApplication.instance.platform.isGamepadConnected()) return;

        // Only when the last child is gone is the camera manager enabled again and the selection
        // re-focused.
        if (children.size() == 0) {
            CameraManager.enable();
            selectLevel(selectedLevel);
        }
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onUserSelection(int keyCode) {
        // In state 1 only a selection of 0 acts; any other value leaves the state at 1 and does
        // nothing.
        if (dialogState == 1) {
            if (keyCode == 0) {
                // Analytics failures are caught and logged, so they never block the purchase
                // below.
                try {
                    AnalyticsParams analyticsParams = new AnalyticsParams();
                    analyticsParams.put("LaunchCount ", GameStorage.read("launchCount", "Unable To read Launch Count"));
                    analyticsParams.put("CurrentFruits", "" + PlayerInventory.getFruitCount());
                    analyticsParams.put("LevelToUnlock", "" + selectedNode.name);
                    analyticsParams.put("purchaseStatus", "" + PlayerInventory.hasFruits(unlockCost));
                    Analytics.logEvent("LevelPurchase", analyticsParams, false);
                } catch (Exception e) {
                    Debug.logInfo("Error While Creating Analytics store view Event");
                }

                // A successful purchase pays the fruits, marks the node unlocked, stores the same
                // "DONE" marker used for the first level and makes this node the stored latest
                // level.
                if (PlayerInventory.hasFruits(unlockCost)) {
                    PlayerInventory.payFruits(unlockCost);
                    selectedNode.isUnlocked = true;
                    GameStorage.write(selectedNode.name, "DONE");
                    GameStorage.write("LatestUnlockedEpisode2", selectedNode.name);
                    dialogTitle = "Thank You";
                    dialogBody = "Thank You For Your Purchase";
                    ViewStore.pickUpSound.play();
                } else {
                    dialogTitle = "Sorry";
                    // Example: a cost of 500 with 320 fruits owned gives 180.
                    int need = unlockCost - PlayerInventory.getFruitCount();
                    if (GameMain.isFirstLaunch) {
                        dialogBody = "You Don't Have Enough Fruits";
                    } else {
                        dialogBody = "Sorry you don't have sufficient Fruits need more " + need;
                    }
                    GameMain.playButtonSounds();
                }

                // The result alert appears on the next onUpdate. A later selection in state 2 only
                // clears the flag, and the state stays 2.
                dialogState = 2;
                showPurchaseResult = true;
                return;
            }
        } else if (dialogState == 2) {
            showPurchaseResult = false;
        }
    }

    /**
     * Both adders need the static lists created by loadLevelSelect.
     */
    public static void addItem(SpineItem action) {
        pendingItems.add(action);
    }

    public static void addLevelNode(LevelNode node) {
        levelNodes.add(node);
    }

    // scrolls the map while one of the on-screen arrow buttons is held
    private void scrollWithKeys() {
        // Only one held direction is applied per call, tried in this order. Each call steps the
        // synthetic pointer by 35 pixels and sends it through onPointerDrag under the active
        // pointer id, which always passes that method's id check. Holding left moves the camera by
        // -35 divided by the input scale.
        if (leftHeld) {
            axisX += 35;
            onPointerDrag(this.activePointerId, axisX, axisY);
            return;
        }
        if (rightHeld) {
            axisX -= 35;
            onPointerDrag(this.activePointerId, axisX, axisY);
            return;
        }
        // Up and down follow the same rule on y: once lastTouchY matches axisY, up yields a delta
        // of −35 and down +35, each divided by the input scale.
        if (upHeld) {
            axisY += 35;
            onPointerDrag(this.activePointerId, axisX, axisY);
            return;
        }
        if (downHeld) {
            axisY -= 35;
            onPointerDrag(this.activePointerId, axisX, axisY);
            return;
        }

    }
}
