/*
 * Runs the episode-three level-select screen: it loads a map whose level nodes can be panned by
 * drag or by on-screen arrow buttons, zoomed by pinching, and picked by tap or directional keys,
 * and it lets a locked level be bought with fruit. Input handlers only record state (drag deltas,
 * touch slots, pendingNavigation, showUnlockPrompt, showPurchaseResult), and onUpdate consumes it
 * on the next frame, so navigation, dialogs and camera moves all happen inside the update. The
 * map, level nodes, spine items and texture atlases live in static fields shared with other code.
 * The constructor runs loadLevelSelect, so those statics and every instance field used by update,
 * draw and input are set before the first frame. Progress is kept in GameStorage under each
 * level's name and under "LatestUnlockedEpisode3", which decides where focus starts and where home
 * returns to.
 */
package com.taltavik.newgameproject.levelselect;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameManager;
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
 * A GameState with stateId 513 that links several parts: a cursor object that the camera follows,
 * pinch and drag state built from two touch slots, and a small dialog state machine for buying
 * levels. Because the node and map fields are static, disposeStaticFields and resetStaticFields
 * control their lifetime apart from the instance.
 */
public class ViewLevelSelectEpisodeThree extends GameState {
    public static MapManager levelMap;
    public static FollowCamNode followCamNode;
    static GenericList<SpineItem> spineItems;
    public static GenericList<LevelNode> levelNodes;
    public static ObjectCache<String, TextureAtlas> textureAtlases;
    /**
     * Five unlock costs in ascending order, from 200 to 10000.
     */
    public static int[] levelCosts = new int[]{200, 800, 2500, 5000, 10000};
    /**
     * Re-entry guard for dispose; set true for the duration of teardown only.
     */
    boolean disposing = false;
    /**
     * Camera target; onUpdate moves it by drag deltas and clamps it to mapBounds, and
     * selectLevelNode repositions it through CamManager.getTarget().
     */
    RotatingPlatform cursor;
    CamNode currentNode;
    LevelNode focusedLevel;
    LevelNode latestUnlockedLevel;
    /**
     * -999 means no navigation is queued. Input handlers only set this value, and onUpdate performs
     * the navigation at the start of the next frame.
     */
    int pendingNavigation = -999;
    public BitmapFont font;
    /**
     * Number parsed from a level name by openLevel.
     */
    private int levelNumber;
    /**
     * Pointer id that owns the current drag, or -999 when no pointer does.
     */
    private int activePointer;
    private int lastX;
    private int lastY;
    /**
     * Absolute screen-pixel movement of the active pointer since it went down; values over 10 turn
     * a release into a drag instead of a tap.
     */
    private int dragDistanceX;
    private int dragDistanceY;
    /**
     * Per-frame pan in world units, applied to the cursor once in onUpdate and then zeroed.
     */
    private float dragDeltaX;
    private float dragDeltaY;
    private GameObject2 homeButton;
    private GameObject2 backButton;
    /**
     * Two touch slots holding pointer ids, -1 meaning free; pinching needs both filled.
     */
    private int[] touchIds;
    private Vector32[] touchPoints;
    private Vector32 pinchCenter;
    /**
     * Finger spacing when the pinch started, or -1 before the first pinch frame.
     */
    private float pinchDistance;
    /**
     * Camera rect captured on the first pinch frame; zoomCamera always scales from it, not from
     * the previous frame, so zoom does not compound.
     */
    private ScaledRect baseRect;
    private ScaledRect viewRect;
    private boolean isPinching;
    private ScaledRect cursorRect;
    private boolean showUnlockPrompt;
    private ScaledRect mapBounds;
    private boolean showPurchaseResult;
    private LevelNode selectedLevel;
    /**
     * 1 while the unlock prompt awaits an answer, 2 while the purchase result alert is up.
     */
    private int dialogState;
    private int unlockCost;
    private GameObject2 leftButton;
    private GameObject2 rightButton;
    private GameObject2 upButton;
    private GameObject2 downButton;
    private boolean leftHeld;
    private boolean rightHeld;
    private boolean upHeld;
    private boolean downHeld;
    /**
     * Virtual pointer coordinates that updateKeyboardScroll moves while an arrow button is held.
     */
    private int cursorX;
    private int cursorY;
    private Bitmap2 bananaImage;

    /**
     * Sets the three LevelNode star images, then loads the screen; any exception is printed and
     * rethrown unchecked, so construction fails rather than returning a half-loaded screen.
     */
    public ViewLevelSelectEpisodeThree() {
        super("ViewLevelSelectEpisodeThree");
        try {
            this.stateId = 513;
            GameMain.isLoadingAd = true;
            LevelNode.emptyStarImage = new Bitmap2("Images/GUI/stars/starEmpty");
            LevelNode.fullStarImage = new Bitmap2("Images/GUI/stars/starFull");
            LevelNode.halfStarImage = new Bitmap2("Images/GUI/stars/starHalf");
            Bitmap2.createCaches();
            loadLevelSelect();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }

    }

    /**
     * Releases each spine item, disposes each level node, each texture atlas and the map, then
     * nulls all shared fields. Null entries are skipped, and the method can run when the fields
     * are already null.
     */
    public static void disposeStaticFields() {

        if (ViewLevelSelectEpisodeThree.levelMap != null)
            ViewLevelSelectEpisodeThree.levelMap.dispose();
        ViewLevelSelectEpisodeThree.levelMap = null;
        ViewLevelSelectEpisodeThree.followCamNode = null;

        if (ViewLevelSelectEpisodeThree.spineItems != null) {
            for (int i = 0; i < ViewLevelSelectEpisodeThree.spineItems.size(); i++) {
                if (ViewLevelSelectEpisodeThree.spineItems.get(i) != null)
                    ViewLevelSelectEpisodeThree.spineItems.get(i).release();
            }
            ViewLevelSelectEpisodeThree.spineItems.clear();
        }
        ViewLevelSelectEpisodeThree.spineItems = null;

        if (ViewLevelSelectEpisodeThree.levelNodes != null) {
            for (int i = 0; i < ViewLevelSelectEpisodeThree.levelNodes.size(); i++) {
                if (ViewLevelSelectEpisodeThree.levelNodes.get(i) != null)
                    ViewLevelSelectEpisodeThree.levelNodes.get(i).dispose();
            }
            ViewLevelSelectEpisodeThree.levelNodes.clear();
        }
        ViewLevelSelectEpisodeThree.levelNodes = null;

        if (ViewLevelSelectEpisodeThree.textureAtlases != null) {
            CursorIterator<String> it = ViewLevelSelectEpisodeThree.textureAtlases.iterator();
            while (it.moveNext()) {
                if (ViewLevelSelectEpisodeThree.textureAtlases.get(it.getCurrent()) != null)
                    ViewLevelSelectEpisodeThree.textureAtlases.get(it.getCurrent()).dispose();
            }
            ViewLevelSelectEpisodeThree.textureAtlases.clear();
        }
        ViewLevelSelectEpisodeThree.textureAtlases = null;
    }

    /**
     * Gives fresh empty node and atlas containers and nulls the map and follow node; spineItems is
     * left as is, and loadLevelSelect recreates it.
     */
    public static void resetStaticFields() {
        ViewLevelSelectEpisodeThree.levelMap = null;
        ViewLevelSelectEpisodeThree.followCamNode = null;
        ViewLevelSelectEpisodeThree.levelNodes = new GenericList<>();
        ViewLevelSelectEpisodeThree.textureAtlases = new ObjectCache<>();
    }

    @Override
    public void dispose() {
        // The flag is cleared again at the end, so a later call tears down whatever has been set
        // since.
        if (!disposing) {
            disposing = true;
            if (cursor != null)
                cursor.release();
            cursor = null;
            if (currentNode != null)
                currentNode.dispose();
            currentNode = null;
            if (homeButton != null)
                homeButton.dispose();
            homeButton = null;
            if (backButton != null)
                backButton.dispose();
            backButton = null;
            touchIds = null;
            touchPoints = null;
            if (pinchCenter != null)
                pinchCenter.refresh();
            pinchCenter = null;
            if (baseRect != null)
                baseRect.refresh();
            baseRect = null;
            if (viewRect != null)
                viewRect.refresh();
            viewRect = null;
            if (cursorRect != null)
                cursorRect.refresh();
            cursorRect = null;
            if (mapBounds != null)
                mapBounds.refresh();
            mapBounds = null;
            if (selectedLevel != null)
                selectedLevel.dispose();
            selectedLevel = null;
            if (leftButton != null)
                leftButton.dispose();
            leftButton = null;
            if (rightButton != null)
                rightButton.dispose();
            rightButton = null;
            if (upButton != null)
                upButton.dispose();
            upButton = null;
            if (downButton != null)
                downButton.dispose();
            downButton = null;
            if (font != null)
                font.dispose();
            font = null;
            if (bananaImage != null)
                bananaImage.dispose();
            bananaImage = null;

            disposing = false;
        }
    }

    /**
     * Builds the screen in a fixed order: shared images and empty containers first, then the map
     * and camera, then the cursor and input state, and last the focus, which needs the nodes that
     * exist once the map is loaded.
     */
    public void loadLevelSelect() {
        CameraManager.disable();
        Bitmap2.createCaches();

        // First visit to the episode: level one is marked done and made the latest unlocked level.
        if (GameStorage.read("E3L1", null) == null) {
            GameStorage.write("E3L1", "DONE");
            GameStorage.write("LatestUnlockedEpisode3", "E3L1");
        }

        // Track 3 starts only if no music is playing, so music carried over from the previous
        // screen keeps going.
        if (MusicManager.currentMusic == null)
            MusicManager.playTrack(3);

        // These images are written to statics of other classes and replace whatever they held
        // before.
        ViewLevelSelectEpisodeOne.lockImage = new Bitmap2("Images/GUI/levelSelect/lock.png");
        ViewLevelSelectEpisodeOne.unlockImage = new Bitmap2("Images/GUI/levelSelect/unlock.png");
        EpisodeSelectScreen.sharedImage = new Bitmap2("Images/GUI/levelSelect/tick.png");

        textureAtlases = new ObjectCache<>();
        spineItems = new GenericList<SpineItem>();
        levelNodes = new GenericList<>();
        bananaImage = new Bitmap2("Images/GUI/pause/banana");

        // Each arrow button is created only when absent, so calling this method again keeps the
        // existing ones. They sit at (48,240), (744,240), (400,57) and (400,446).
        if (leftButton == null)
            leftButton = (GameObject2.createAnimation(0, 48, 240, new Bitmap2[]{new Bitmap2("Images/GUI/storeScreen/buttons/left.png"), new Bitmap2("Images/GUI/storeScreen/buttons/leftPressed.png")}));
        if (rightButton == null)
            rightButton = (GameObject2.createAnimation(0, 744, 240, new Bitmap2[]{new Bitmap2("Images/GUI/storeScreen/buttons/right.png"), new Bitmap2("Images/GUI/storeScreen/buttons/rightPressed.png")}));
        if (upButton == null)
            upButton = (GameObject2.createAnimation(0, 400, 57, new Bitmap2[]{new Bitmap2("Images/GUI/storeScreen/buttons/up.png"), new Bitmap2("Images/GUI/storeScreen/buttons/upPressed.png")}));
        if (downButton == null)
            downButton = (GameObject2.createAnimation(0, 400, 446, new Bitmap2[]{new Bitmap2("Images/GUI/storeScreen/buttons/down.png"), new Bitmap2("Images/GUI/storeScreen/buttons/downPressed.png")}));

        CamManager.clearNodes();
        CamManager.inBonusMode = true;

        // levelNodes was just recreated empty; by the time get(0) is read below, it must hold at
        // least one node, and addLevelNode is the entry point that appends them.
        levelMap = new MapManager("maps/levelSelectEpisode3/levelSelect.map", null, ".tex", "gameData", new EntityCreatorJungleAdv2());

        CamManager.init(levelMap);
        CamManager.inBonusMode = true;
        // The cursor starts at the camera centre and becomes the camera target.
        cursor = new RotatingPlatform(CamManager.getCenterX(), CamManager.getCenterY());
        CamManager.setTarget(cursor);
        activePointer = -999;
        currentNode = CamManager.getCurrentNode();

        Bitmap2 img = new Bitmap2("Images/GUI/levelSelect/homeButton.png");
        homeButton = GameObject2.createSprite(0, 760.0F, 32.0F, img, img.getWidth() * 2.0F, img.getHeight() * 2.0F);
        img = new Bitmap2("Images/GUI/HUD/back.png");
        backButton = GameObject2.createSprite(1, img.getWidth() / 2, img.getHeight() / 2, img, img.getWidth() * 2.0F, img.getHeight() * 2.0F);

        touchPoints = new Vector32[]{new Vector32(), new Vector32()};
        pinchCenter = new Vector32();
        touchIds = new int[]{-1, -1};
        // 800 by 480 is the logical view; baseRect starts as a copy and is re-aligned to the
        // camera when each pinch begins.
        viewRect = new ScaledRect(0.0F, 0.0F, 800.0F, 480.0F);
        baseRect = viewRect.copy();
        isPinching = false;
        // World extent of the map grid: origin plus columns times cell width by rows times cell
        // height, e.g. 40 columns of 64 give a width of 2560.
        mapBounds = new ScaledRect(levelMap.spatialGrid.originX, levelMap.spatialGrid.originY, levelMap.spatialGrid.columns * levelMap.spatialGrid.cellWidth, levelMap.spatialGrid.rows * levelMap.spatialGrid.cellHeight);

        // The cursor and camera clamps in onUpdate and clampCameraRect use mapBounds after this 0.8
        // scale is set.
        mapBounds.setScaleValues(0.8f, 0.8f);
        cursorRect = new ScaledRect();

        // Defaults to the first node; the loop below moves focus to the stored latest level if a
        // node's toString matches its name.
        focusedLevel = ViewLevelSelectEpisodeThree.levelNodes.get(0);
        latestUnlockedLevel = ViewLevelSelectEpisodeThree.levelNodes.get(0);

        String latestUnlockedLevelName = GameStorage.read("LatestUnlockedEpisode3", "E3L1");

        for (int currentLevel = 0; currentLevel < ViewLevelSelectEpisodeThree.levelNodes.size(); currentLevel++) {
            if (ViewLevelSelectEpisodeThree.levelNodes.get(currentLevel).toString().equals(latestUnlockedLevelName)) {
                focusedLevel = ViewLevelSelectEpisodeThree.levelNodes.get(currentLevel);
                latestUnlockedLevel = ViewLevelSelectEpisodeThree.levelNodes.get(currentLevel);
                break;
            }
        }

        // Store font and pickup sound go into ViewStore statics; the pickup sound plays after a
        // successful purchase.
        try {
            ViewStore.storeFont = new BitmapFont("Images/GUI/storeScreen/font/storeFont1", "VS");
            ViewStore.pickUpSound = new SoundPlayer(100, "audio/pickUps/stoneTaken.ogg", 1);
            font = new BitmapFont("Images/GUI/LoadingScreen/fonts", "HeadingFontNew2");
        }catch (IOException e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpdate() {
        // Queued navigation runs first and ends the frame, so nothing else updates on the frame
        // the screen is left.
        if (pendingNavigation != -999) {
            GameMain.navigateTo(pendingNavigation);
            pendingNavigation = -999;
            return;
        }

        if (GameApplication.instance.platform.isKeyboardConnected() || GameApplication.instance.platform.isGamepadConnected())
            this.updateKeyboardScroll();

        // Drag deltas are already in world units; onPointerDrag divides them by the input scale.
        cursor.position.x += dragDeltaX;
        cursor.position.y += dragDeltaY;

        // Keeps the cursor's rect, centred on its position, inside mapBounds. With left bound 0
        // and cursor width 100, x = 20 gives 20 - 50 < 0, so x becomes 50.
        cursor.position.x = cursor.position.x - cursorRect.getScaledWidth() / 2.0F < mapBounds.getLeft() ? mapBounds.getLeft() + cursorRect.getScaledWidth() / 2.0F : cursor.position.x;
        cursor.position.x = cursor.position.x + cursorRect.getScaledWidth() / 2.0F > mapBounds.getRight() ? mapBounds.getRight() - cursorRect.getScaledWidth() / 2.0F : cursor.position.x;

        cursor.position.y = cursor.position.y - cursorRect.getScaledHeight() / 2.0F < mapBounds.getBottom() ? mapBounds.getBottom() + cursorRect.getScaledHeight() / 2.0F : cursor.position.y;
        cursor.position.y = cursor.position.y + cursorRect.getScaledHeight() / 2.0F > mapBounds.getTop() ? mapBounds.getTop() - cursorRect.getScaledHeight() / 2.0F : cursor.position.y;

        // Zeroed so each drag event moves the cursor once, even if no new drag arrives.
        dragDeltaX = 0.0F;
        dragDeltaY = 0.0F;

        // Pinch zoom is off when a keyboard or gamepad is connected; otherwise two filled touch
        // slots mean a pinch.
        if (GameApplication.instance.platform.isKeyboardConnected() || GameApplication.instance.platform.isGamepadConnected())
            isPinching = false;
        else
            isPinching = touchIds[0] != -1 && touchIds[1] != -1;

        if (isPinching) {
            float dx = touchPoints[0].x - touchPoints[1].x;
            float dy = touchPoints[0].y - touchPoints[1].y;
            float dist = (float) Math.sqrt(dx * dx + dy * dy);
            // First pinch frame: record the spacing and snapshot the camera into baseRect as the
            // zoom reference.
            if (pinchDistance == -1.0F) {
                pinchDistance = dist;
                CamManager.alignTo(baseRect);
            } else {
                // Ratio of start spacing to current spacing: fingers from 200 to 400 apart give
                // 0.5, a smaller rect and a closer view.
                float zoomFactor = pinchDistance / dist;
                pinchCenter.x = MathUtils.midpoint(touchPoints[0].x, touchPoints[1].x);
                pinchCenter.y = MathUtils.midpoint(touchPoints[0].y, touchPoints[1].y);
                pinchCenter.x = MathUtils.screenToWorldX(pinchCenter.x);
                pinchCenter.y = MathUtils.screenToWorldY(pinchCenter.y);
                zoomCamera(zoomFactor, pinchCenter);
            }
        } else {
            pinchDistance = -1.0F;
            CamManager.update();
        }

        // cursorRect follows the camera each frame, and the next frame's cursor clamp uses its
        // size.
        CamManager.alignTo(cursorRect);
        // At most one dialog opens per frame, and on that frame the map is not updated.
        if (showUnlockPrompt) {
            showUnlockPrompt = false;
            CameraManager.updateDisabled();
            PlatformService.showDialog("Unlock Level ", "Do you want to unlock this Level for " + unlockCost + " Fruits", new String[]{"Yes", "No"});
        }else if (showPurchaseResult) {
            showPurchaseResult = false;
            CameraManager.updateDisabled();
            PlatformService.showAlert(purchaseTitle, purchaseMessage);
        }else {
            levelMap.update();
        }

        if(!GameManager.isRunning)
            CameraManager.updatePulse();
    }

    /**
     * Attaches the stored node to CamManager's current node and, if the game is not running,
     * refocuses the latest unlocked level.
     */
    private void goHome() {
        GameMain.playClickSound();
        currentNode.attach(CamManager.getCurrentNode());

        if (GameManager.isRunning)
            return;
        selectLevelNode(latestUnlockedLevel);
    }

    /**
     * Clamps the total zoom relative to an 800-wide view to the range 1.2 to 2.5, so the view
     * width stays between 960 and 2000 world units. With baseRect 800 wide and scale 0.5, 0.5 <
     * 1.2 and scale becomes 1.2. The rect is scaled about the pinch centre, pushed inside the map
     * and handed to CamManager.
     */
    public void zoomCamera(float scale, Vector32 center) {
        float widthScale = baseRect.getScaledWidth() / 800.0F;
        if (scale * widthScale > 2.5F)
            scale = 2.5F / widthScale;
        if (scale * widthScale < 1.2F)
            scale = 1.2F / widthScale;
        float newX = MathUtils.scaleAroundX(center.x, center.y, baseRect.left, baseRect.top, 0.0F, scale, scale);
        float newY = MathUtils.scaleAroundY(center.x, center.y, baseRect.left, baseRect.top, 0.0F, scale, scale);
        float newWidth = baseRect.getScaledWidth() * scale;
        float newHeight = baseRect.getScaledHeight() * scale;
        viewRect.setBounds(newX, newY, newWidth, newHeight);
        clampCameraRect(viewRect);
        CamManager.setBounds(viewRect);
    }

    /**
     * Shifts the rect, without resizing it, back inside mapBounds. The right and top checks run
     * after the left and bottom ones, so for a rect larger than the bounds the right and top edges
     * end up aligned.
     */
    private void clampCameraRect(ScaledRect rect) {
        if (rect.getLeft() < mapBounds.getLeft())
            rect.setX(mapBounds.getLeft());
        if (rect.getRight() > mapBounds.getRight())
            rect.setX(mapBounds.getRight() - rect.getScaledWidth());
        if (rect.getBottom() < mapBounds.getBottom())
            rect.setY(mapBounds.getBottom());
        if (rect.getTop() > mapBounds.getTop())
            rect.setY(mapBounds.getTop() - rect.getScaledHeight());

    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch polyBatch, float deltaTimeSeconds) {
        Bitmap2.clearScreen();
        levelMap.paint(polyBatch);
        CamManager.render(polyBatch, levelMap.renderOffset);
        for (int i = 0; i < levelNodes.size(); i++) {
            if (i != levelNodes.size() - 1) {
                levelNodes.get(i).renderStars(polyBatch, levelMap.renderOffset);
                levelNodes.get(i).render(polyBatch, levelMap.renderOffset);
            }

            if (!levelNodes.get(i).isUnlocked)
                levelNodes.get(i).renderCost(polyBatch, levelMap.renderOffset);
        }

        // The camera target marker is drawn only when the game is not running.
        if(!GameManager.isRunning)
            CameraManager.drawTarget(polyBatch);
    }

    @Override
    public void drawScene(PolygonSpriteBatch batch) {
        levelMap.paintSpawned(batch);

        // Home and back buttons are drawn only while GameManager.isRunning, though onPointerUp
        // hit-tests them regardless.
        if (GameManager.isRunning) {
            homeButton.draw(batch);
            backButton.draw(batch);
        }

        com.taltavik.newgameproject.player.PlayerInventory.drawFruitHud(batch, font, bananaImage);

        // Arrow buttons appear only when a keyboard or gamepad is connected, matching the cases
        // where they take input.
        if (GameApplication.instance.platform.isKeyboardConnected() || GameApplication.instance.platform.isGamepadConnected()) {
            leftButton.draw(batch);
            rightButton.draw(batch);
            upButton.draw(batch);
            downButton.draw(batch);
        }
    }

    @Override
    public void draw3D(ModelBatch polyBatch) {

    }

    @Override
    public void onKeyDown(int keyCode) {
        switch (keyCode) {
            // Same flow as tapping a node. An unlocked node is stored as latest and opened. A
            // locked node queues the unlock prompt with that node's cost, and onUpdate shows it.
            case 172:
                if (this.focusedLevel.isUnlocked) {
                    Debug.logInfo("Selected levelAnimatedObject : " + this.focusedLevel.name);
                    GameMain.playClickSound();
                    GameStorage.write("LatestUnlockedEpisode3", focusedLevel.name);
                    openLevel(this.focusedLevel.name);
                    return;
                }
                GameMain.playClickSound();
                this.showUnlockPrompt = true;
                // State 1 sends the next onUserSelection to the purchase branch.
                dialogState = 1;
                this.selectedLevel = focusedLevel;
                unlockCost = focusedLevel.cost;
                return;
            default:
                return;
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
        switch (keyCode) {
            // The four direction codes, each matching an angle range in isLevelInDirection.
            case 115:
            case 114:
            case 117:
            case 116:
                selectLevelInDirection(keyCode);
                return;
            default:
                return;
        }
    }

    /**
     * Picks the nearest node whose angle from the focused node falls in the range for the pressed
     * code. getTargetX and getTargetY are used as x and y. If no node qualifies, focus stays on the
     * current node.
     */
    private void selectLevelInDirection(int direction) {
        // Starts at the current node, so when nothing lies in that direction, the current node is
        // focused again.
        ValueHolder nearestNode = this.focusedLevel;
        // Despite the names, listLevel holds the focused node's target (or 400,240 when none is
        // focused), and focusedNode holds the candidate's.
        Vector32 listLevel = new Vector32();
        Vector32 focusedNode = new Vector32();
        float minDistance = Float.MAX_VALUE;
        CursorIterator<LevelNode> it = ViewLevelSelectEpisodeThree.levelNodes.iterator();
        while (it.moveNext()) {
            LevelNode levelNode = it.getCurrent();
            boolean isAtDirection = isLevelInDirection(levelNode, this.focusedLevel, direction);
            if (isAtDirection) {
                if (this.focusedLevel != null) {
                    listLevel.x = this.focusedLevel.getTargetX();
                    listLevel.y = this.focusedLevel.getTargetY();
                } else {
                    listLevel.x = 400.0F;
                    listLevel.y = 240.0F;
                }

                focusedNode.x = levelNode.getTargetX();
                focusedNode.y = levelNode.getTargetY();

                float distance = MathUtils.distance(focusedNode, listLevel);

                // Strict less-than keeps the earliest node in list order on equal distances.
                if (distance < minDistance) {
                    minDistance = distance;
                    nearestNode = levelNode;
                }
            }
        }
        selectLevelNode(nearestNode);
    }

    /**
     * Tests whether inDirection lies within a 90-degree sector from ofNode, using the normalized
     * angle between their targets. A node is never in any direction of itself, and a null ofNode
     * is taken to sit at (400,240). Code 114 accepts angles from 45 up to 135, 115 from 225 up to
     * 315, and 116 from 135 up to 225. Code 117 accepts below 45 or above 315, so exactly 315
     * matches no code, and an unknown code yields false.
     */
    public static boolean isLevelInDirection(ValueHolder inDirection, ValueHolder ofNode, int direction) {
        boolean result = false;
        float nodeX = 400.0F;
        float nodeY = 240.0F;
        float angle;

        if (inDirection != ofNode) {

            if (ofNode != null) {
                nodeX = ofNode.getTargetX();
                nodeY = ofNode.getTargetY();
            }

            switch (direction) {
                case 114:
                    angle = (float) MathUtils.angleBetween(nodeX, nodeY, inDirection.getTargetX(), inDirection.getTargetY());
                    angle = MathUtils.normalizeAngle(angle);
                    if (angle >= 45 && angle < 135)
                        result = true;
                    break;
                case 115:
                    angle = (float) MathUtils.angleBetween(nodeX, nodeY, inDirection.getTargetX(), inDirection.getTargetY());
                    angle = MathUtils.normalizeAngle(angle);
                    if (angle >= 225 && angle < 315)
                        result = true;
                    break;
                case 116:
                    angle = (float) MathUtils.angleBetween(nodeX, nodeY, inDirection.getTargetX(), inDirection.getTargetY());
                    angle = MathUtils.normalizeAngle(angle);
                    if (angle >= 135 && angle < 225)
                        result = true;
                    break;
                case 117:
                    angle = (float) MathUtils.angleBetween(nodeX, nodeY, inDirection.getTargetX(), inDirection.getTargetY());
                    angle = MathUtils.normalizeAngle(angle);
                    if (angle < 45 || angle > 315)
                        result = true;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * A null node is ignored; any other node must be a LevelNode because of the cast. The camera
     * target is moved to the node's target plus the map render offset, so the camera centres on
     * it.
     */
    private void selectLevelNode(ValueHolder node) {
        if (node != null) {
            focusedLevel = (LevelNode) node;
            CameraManager.focus(node);
            GameObject follower = CamManager.getTarget();
            follower.position.x = node.getTargetX() + levelMap.renderOffset.x;
            follower.position.y = node.getTargetY() + levelMap.renderOffset.y;
        }
    }

    @Override
    public void onPointerPress(int id, int x, int y) {
        // With a keyboard or gamepad, a press on an arrow button starts held scrolling and shows
        // its pressed frame; only the first button hit counts.
        if (GameApplication.instance.platform.isKeyboardConnected() || GameApplication.instance.platform.isGamepadConnected()) {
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

        // The first two pointers fill the slots; a third finger gets no slot and is not tracked
        // for pinching.
        if (this.touchIds[0] == -1) {
            this.touchIds[0] = id;

        } else if (this.touchIds[1] == -1) {
            this.touchIds[1] = id;
        }

        for (int index = 0; index < this.touchIds.length; index++) {
            if (this.touchIds[index] == id) {
                this.touchPoints[index].x = (float) x;
                this.touchPoints[index].y = (float) y;
            }
        }

        // A new drag starts only when not pinching and no pointer owns one. In keyboard or gamepad
        // mode lastX and lastY are left alone, so drags continue from the virtual cursorX and
        // cursorY used by updateKeyboardScroll.
        if ((!this.isPinching) && (this.activePointer == -999)) {
            this.activePointer = id;
            if (!GameApplication.instance.platform.isKeyboardConnected() && !GameApplication.instance.platform.isGamepadConnected()) {
                this.lastX = x;
                this.lastY = y;
            }
            this.dragDistanceY = 0;
            this.dragDistanceX = 0;
        }
    }

    @Override
    public void onTick(int id, int x, int y) {
        if (GameApplication.instance.platform.isKeyboardConnected() || GameApplication.instance.platform.isGamepadConnected()) {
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

        if (this.touchIds[0] == -1) {
            this.touchIds[0] = id;

        } else if (this.touchIds[1] == -1) {
            this.touchIds[1] = id;
        }

        for (int index = 0; index < this.touchIds.length; index++) {
            if (this.touchIds[index] == id) {
                this.touchPoints[index].x = (float) x;
                this.touchPoints[index].y = (float) y;
            }
        }

        if ((!this.isPinching) && (this.activePointer == -999)) {
            this.activePointer = id;
            if (!GameApplication.instance.platform.isKeyboardConnected() && !GameApplication.instance.platform.isGamepadConnected()) {
                this.lastX = x;
                this.lastY = y;
            }
            this.dragDistanceY = 0;
            this.dragDistanceX = 0;
        }
    }

    @Override
    public void onPointerUp(int id, int x, int y) {
        // Frees the lifted pointer's touch slot before anything else, so pinch state sees one
        // finger fewer.
        if (touchIds[0] == id)
            touchIds[0] = -1;
        else if (this.touchIds[1] == id)
            this.touchIds[1] = -1;


        // Lifting any pointer while an arrow is held releases all four arrows and ends handling,
        // so that release is never treated as a tap.
        if ((GameApplication.instance.platform.isKeyboardConnected() || GameApplication.instance.platform.isGamepadConnected()) && (leftHeld || rightHeld || upHeld || downHeld)) {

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

        // Ending a pinch keeps the zoomed view as camera bounds and recentres the cursor on it.
        if ((this.isPinching) && ((touchIds[0] == -1) || (touchIds[1] == -1))) {
            resetCameraBounds();
        }

        if (id == activePointer) {
            // More than 10 screen pixels of movement on either axis makes this release a drag, not
            // a tap.
            if (dragDistanceX > 10 || dragDistanceY > 10) {
                activePointer = -999;
                return;
            }
            activePointer = -999;
        }

        // A pinch sets both drag distances to 500, so lifting any finger after a pinch skips tap
        // handling until a new press resets them.
        if (!(this.dragDistanceX > 400)) {
            if (homeButton.containsPoint(x, y)) {
                goHome();
                return;
            }

            // Navigation is only queued here; onUpdate performs it on the next frame.
            if (backButton.containsPoint(x, y)) {
                GameMain.playClickSound();
                pendingNavigation = 509;
                return;
            }

            // Taps are tested in world coordinates. this.selectedLevel is overwritten for each
            // node tested, so after a miss it holds the last node in the list.
            float newX = MathUtils.screenToWorldX(x);
            float newY = MathUtils.screenToWorldY(y);
            for (int i = 0; i < ViewLevelSelectEpisodeThree.levelNodes.size(); i++) {
                LevelNode selectedLevel = ViewLevelSelectEpisodeThree.levelNodes.get(i);
                this.selectedLevel = selectedLevel;
                boolean isSelected = selectedLevel.contains(newX, newY);
                if (isSelected) {
                    if (selectedLevel.isUnlocked) {

                        Debug.logInfo("Selected levelAnimatedObject : " + selectedLevel.name);
                        GameMain.playClickSound();
                        GameStorage.write("LatestUnlockedEpisode3", selectedLevel.name);
                        openLevel(selectedLevel.name);
                        return;
                    }
                    GameMain.playClickSound();
                    this.showUnlockPrompt = true;
                    dialogState = 1;
                    this.selectedLevel = selectedLevel;
                    unlockCost = this.selectedLevel.cost;
                    return;
                }
            }
        }
    }

    /**
     * Takes the digits after the first "L": "E3L4" gives index 2, substring "4" and level 4. Only
     * levels 1 to 5 load a stage and queue navigation 500; higher numbers do nothing, and text
     * that is not a number throws.
     */
    public void openLevel(String levelName) {

        String levelNumberS = levelName.substring(levelName.indexOf("L") + 1, levelName.length()) + "";
        levelNumber = Integer.parseInt(levelNumberS);
        if (levelNumber <= 5) {
            LevelInfo.loadStage(levelNumber, 0, EpisodeSelectScreen.selectedEpisode, null);
            GameplayView.resetPlayerState();
            pendingNavigation = 500;
        }
    }

    /**
     * Makes the last zoomed rect the camera bounds and puts the cursor at its centre, which ends
     * the pinch.
     */
    private void resetCameraBounds() {
        CamManager.setBounds(viewRect);
        cursor.position.x = viewRect.getCenterX();
        cursor.position.y = viewRect.getCenterY();
        this.isPinching = false;
    }

    @Override
    public void onPointerDrag(int id, int x, int y) {
        if ((GameApplication.instance.platform.isKeyboardConnected() || GameApplication.instance.platform.isGamepadConnected()) && (leftHeld || rightHeld || upHeld || downHeld)) {
            if (this.isPinching) {
                for (int i = 0; i < this.touchIds.length; i++) {
                    if (id == this.touchIds[i]) {
                        this.touchPoints[i].x = (float) x;
                        this.touchPoints[i].y = (float) y;
                    }
                }
                this.dragDistanceY = 500;
                this.dragDistanceX = 500;
                return;
            }

            if (this.activePointer == id) {
                // From lastX 100 to x 130 gives a delta of -30 and adds 30 to the distance; with
                // an input scale of 2 the pan is -15 world units.
                this.dragDeltaX = this.lastX - x;
                this.dragDeltaY = this.lastY - y;
                this.lastX = x;
                this.lastY = y;
                this.dragDistanceX += (int) Math.abs(dragDeltaX);
                this.dragDistanceY += (int) Math.abs(dragDeltaY);
                this.dragDeltaX /= GameManager.input.scale;
                this.dragDeltaY /= GameManager.input.scale;
            }

        } else {

            // Same handling as the branch above; this branch covers touch-only mode and keyboard
            // mode when no arrow is held.
            if (this.isPinching) {
                for (int i = 0; i < this.touchIds.length; i++) {
                    if (id == this.touchIds[i]) {
                        this.touchPoints[i].x = (float) x;
                        this.touchPoints[i].y = (float) y;
                    }
                }
                this.dragDistanceY = 500;
                this.dragDistanceX = 500;
                return;
            }

            if (this.activePointer == id) {
                this.dragDeltaX = this.lastX - x;
                this.dragDeltaY = this.lastY - y;
                this.lastX = x;
                this.lastY = y;
                this.dragDistanceX += (int) Math.abs(dragDeltaX);
                this.dragDistanceY += (int) Math.abs(dragDeltaY);
                this.dragDeltaX /= GameManager.input.scale;
                this.dragDeltaY /= GameManager.input.scale;
            }
        }
    }

    @Override
    public void onBack() {
        if (GameManager.isRunning) {
            this.pendingNavigation = 509;
            return;
        }

        if (focusedLevel.toString().equals(latestUnlockedLevel.toString())) {
            pendingNavigation = 509;
            return;
        } else {
            goHome();
            return;
        }

    }

    @Override
    public void onPointerDown(int id, int x) {
    }

    @Override
    public void onPause() {
        MusicManager.stopMusic();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void deallocate() {
        // Tears down instance resources, then reinitializes statics through GameStaticInitializer.
        dispose();
        GameStaticInitializer.initializeAll();
        GenericList switches = new GenericList<>();
        switches.add(switches);
        CameraManager.updateDisabled();
    }

    @Override
    public void removeChild(GameState child) {
        // When the last child state is removed, focus returns to the current level and
        // CameraManager is disabled again.
        super.removeChild(child);

        // On Android in touch-only mode, removing a child does not refocus.
        if (PlatformService.isAndroid() && !GameApplication.instance.platform.isGamepadConnected() && !GameApplication.instance.platform.isKeyboardConnected())
            return;

        if (children.size() == 0) {
            CameraManager.disable();
            selectLevelNode(focusedLevel);
        }
    }

    @Override
    public void onMessage(String type) {
    }

    private String purchaseMessage = "";
    private String purchaseTitle = "";

    @Override
    public void onUserSelection(int keyCode) {

        if (dialogState == 1) {
            if (keyCode == 0) {
                // Analytics failures are logged and swallowed, so they never block the purchase.
                try {
                    //---------------------------------------------------------Analytics - Level Purchase - Start----------------------------------------------------------
                    AnalyticsParams analyticsParams = new AnalyticsParams();
                    analyticsParams.put("LaunchCount ", GameStorage.read("launchCount", "Unable To read Launch Count"));
                    analyticsParams.put("CurrentFruits", "" + PlayerInventory.getFruitCount());
                    analyticsParams.put("LevelToUnlock", "" + selectedLevel.name);
                    analyticsParams.put("purchaseStatus", "" + PlayerInventory.hasFruits(unlockCost));
                    Analytics.sendEvent("LevelPurchase", analyticsParams, false);
                    //---------------------------------------------------------Analytics - Level Purchase - End-----------------------------------------------------------
                } catch (Exception e) {
                    Debug.logInfo("Error While Creating Analytics store view Event");
                }
                // Success spends the fruit, unlocks the node in memory and persists it as done and
                // as the latest level, so the next load focuses it.
                if (PlayerInventory.hasFruits(unlockCost)) {
                    PlayerInventory.payFruits(unlockCost);
                    selectedLevel.isUnlocked = true;
                    GameStorage.write(selectedLevel.name, "DONE");
                    GameStorage.write("LatestUnlockedEpisode3", selectedLevel.name);
                    purchaseTitle = "Thank You";
                    purchaseMessage = "Thank You For Your Purchase";
                    ViewStore.pickUpSound.play();
                } else {
                    purchaseTitle = "Sorry";
                    // Shortfall, e.g. a cost of 800 with 300 fruit gives 500.
                    int needMore = unlockCost - PlayerInventory.getFruitCount();
                    if(GameMain.isFirstLaunch){
                        purchaseMessage = "You Don't Have Enough Fruits";
                    } else{
                        purchaseMessage = "Sorry you don't have sufficient Fruits need more " + needMore;
                    }
                    GameMain.playButtonSounds();
                }
                // The result alert is raised on the next onUpdate. Any key while it is up clears
                // the flag.
                dialogState = 2;
                showPurchaseResult = true;
                return;
            }
        } else if (dialogState == 2) {
            showPurchaseResult = false;
            return;
        }
    }

    @Override
    public void onEvent(String eventName) {
    }

    @Override
    public void onSignal(String signal) {
    }

    /**
     * Appends to the shared list; it needs the list that loadLevelSelect creates, since
     * disposeStaticFields sets it to null.
     */
    public static void addEntity(SpineItem newEntity) {
        spineItems.add(newEntity);
    }

    /**
     * Adds a node to the shared list that focus, drawing and hit tests go through; list order is
     * also the tie order in selectLevelInDirection.
     */
    public static void addLevelNode(LevelNode newNode) {
        levelNodes.add(newNode);
    }

    // Moves the virtual pointer while an on-screen arrow button is held
    private void updateKeyboardScroll() {
        // Each frame moves the virtual pointer 35 pixels and feeds it to onPointerDrag as the
        // active pointer, so the pan becomes 35 divided by the input scale per frame once lastX
        // and lastY have caught up. Holding left raises cursorX, which gives a delta of -35. Only
        // one arrow acts per frame, checked in the order left, right, up, down.
        if (leftHeld) {
            cursorX += 35;
            this.onPointerDrag(this.activePointer, cursorX, cursorY);
        } else if (rightHeld) {
            cursorX -= 35;
            this.onPointerDrag(this.activePointer, cursorX, cursorY);
        } else if (upHeld) {
            cursorY += 35;
            this.onPointerDrag(this.activePointer, cursorX, cursorY);
        } else if (downHeld) {
            cursorY -= 35;
            this.onPointerDrag(this.activePointer, cursorX, cursorY);
        }
    }
}
