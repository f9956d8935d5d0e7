/*
 * Routes the platform's lifecycle, drawing and input calls to the active GameState in
 * currentCanvas and to that state's children. When a state has children, most events go to the
 * children from last index to first and skip the state itself; the state gets them only when it
 * has no children. Each entry point checks its flag in safeModes: a set flag wraps the whole call
 * in a Throwable catch that logs and reports, and a clear flag catches less or nothing. The
 * constructor must run before any dispatch, because it allocates safeModes and sets instance.
 * Static fields hold the shared state: the current canvas, the wait flag and the device id seed.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.EntityPlacer;
import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.ScreenCamera;
import com.taltavik.platform.SoundPlayer;

public class GameManager {
    /**
     * Full-screen image drawn behind the "PLEASE WAIT" text when paintGUI runs without safe mode
     * and there is no canvas or a captured error.
     */
    Bitmap2 levelClearBackground;
    /**
     * Font that measures and draws the centred "PLEASE WAIT" heading in the same case.
     */
    public BitmapFont headingFont;
    public static int pendingEvent;
    public static boolean isRunning = true;
    /**
     * Off on low-end or low-memory devices (LoadingScreen).
     */
    public static boolean highQuality = true;
    public static boolean hasNetwork;
    public static int clickSoundId;
    /**
     * Created once per constructor call and shared through the class.
     */
    public static ScreenCamera input;
    /**
     * While true, pointerPressed and pointerReleased drop every event, and paintGUI draws "PLEASE
     * WAIT" over the scene.
     */
    public static boolean isWaiting;
    public static int state;

    public static boolean isAltKeyMap;
    /**
     * The state that every dispatch method targets; reset sets it to null, and each method then
     * only logs.
     */
    public static GameState currentCanvas;

    /**
     * True once an id exists, either found in storage at construction or made by storeUuid; after
     * that collectSeed stops appending.
     */
    public static boolean uuidGenerated;
    /**
     * Digits gathered from key codes and press positions, later hashed into uuid.
     */
    public static String uuidSeed;
    public static String uuid;
    // when set, keyPressed skips its built-in key handling in safe mode
    public static boolean skipPlatformKeys = false;

    /**
     * Each flag makes keyPressed and keyReleased pass the key through its remap method; A runs
     * before B.
     */
    public static boolean useKeyRemapA = false;
    public static boolean useKeyRemapB = false;

    /**
     * Set by the constructor and used by setTouchPoint, so setTouchPoint needs a constructed
     * manager.
     */
    public static GameManager instance;

    /**
     * Indices into safeModes; a set flag wraps the matching call in a try/catch.
     */
    public static int UPDATE = 0;
    public static int PAINT = 1;
    public static int PAINT_GUI = 2;
    public static int PAINT_3D = 3;
    public static int PAUSE = 4;
    public static int RESUME = 5;
    public static int KEY_PRESSED = 6;
    public static int KEY_RELEASED = 7;
    public static int START_GAME = 8;
    public static int POINTER_PRESSED = 9;
    public static int POINTER_RELEASED = 10;
    public static int POINTER_DRAGGED = 11;
    public static int HANDLE_SWIPE = 12;
    public static int ON_BACK_KEY = 13;
    public static int USER_INPUT_RECEIVED = 14;
    public static int USER_SELECTION_RECEIVED = 15;
    /**
     * The highest index, so safeModes needs 17 slots.
     */
    public static int LOADING = 16;
    /**
     * Last position given to setTouchPoint; keys 108 and 118 replay a press and release at this
     * point.
     */
    public Vector32 touchPoint = new Vector32(0.0f, 0.0f);

    /**
     * One flag per index constant above; static, so the flags outlive reset and any new
     * GameManager.
     */
    public static boolean[] safeModes;
    /**
     * Gates remapKeyA; it starts false and is an instance field, unlike the static isAltKeyMap.
     */
    private boolean useAltKeys = false;
    /**
     * Empty until a safe-mode paint catches an error while debugging is on; it then holds the
     * error text and one line per stack frame. Once it is filled, update stops updating the scene
     * and paint stops drawing it, and no method here empties it again.
     */
    String[] errorLines = new String[0];

    /**
     * Each step sits inside one try, so a failure in loading the sound, image or font skips the
     * steps after it and is only logged and reported.
     */
    public GameManager() {
        try {
            Debug.logInfo("--------GameManager-------");
            // Assigned first so that setTouchPoint works even if later loading fails.
            instance = this;
            input = new ScreenCamera();
            clickSoundId = SoundPlayer.getMaxInstances("/audio/click.wav");
            hasNetwork = PlatformService.isSupported();

            // Only checks that a stored id exists; this is what keeps collectSeed from building a
            // new one on later launches.
            uuidGenerated = GameStorage.read("UUID", null) != null;
            levelClearBackground = new Bitmap2("Images/GUI/levelClearedScreen/levelClearBg");
            headingFont = new BitmapFont("Images/GUI/LoadingScreen/fonts", "HeadingFontNew4");

            // A missing array or one of the wrong length is replaced with 17 false flags; an array
            // already of length 17 keeps the flags it has.
            if (safeModes == null) {
                safeModes = new boolean[17];
            } else if (safeModes.length != 17) {
                safeModes = new boolean[17];
            }
        } catch (Throwable t) {
            Debug.logThrowable("GameManager->constructor", t);
            PlatformService.reportError("GameManager->constructor", t);
        }
    }

    /**
     * Clears the shared static state; safeModes, isWaiting and the key map flags are left as they
     * are.
     */
    public static void reset() {
        instance = null;
        hasNetwork = false;
        clickSoundId = 1;
        currentCanvas = null;

        uuidGenerated = false;
        uuidSeed = "";
        uuid = "";
    }

    /**
     * Updates the camera, then the scene, then the debug options; with safe mode any Throwable is
     * caught, without it only Exception.
     */
    public void update() {
        if (GameManager.safeModes[GameManager.UPDATE]) {
            try {
                CameraManager.update();
                if (GameManager.currentCanvas != null && errorLines.length == 0) {
                    // Children update from the last index down, and the canvas updates only when
                    // it has no children.
                    for (int i = GameManager.currentCanvas.children.size() - 1; i >= 0; i--) {
                        GameManager.currentCanvas.children.get(i).update();
                    }
                    if (GameManager.currentCanvas.children.size() <= 0) GameManager.currentCanvas.update();
                } else {
                    Debug.log("Game.update:->currentCanvas null", (short) 64);
                }
                // Runs even when there is no canvas or an error is captured.
                Debug.updateOptions();
            } catch (Throwable t) {
                Debug.logThrowable("GAME_MANAGER_UPDATE", t);
                PlatformService.reportError("GAME_MANAGER_UPDATE", t);
            }
        } else {
            try {
                // Same order as the safe branch; the only difference is the level passed to
                // Debug.log and the narrower catch.
                CameraManager.update();

                if (GameManager.currentCanvas != null && errorLines.length == 0) {
                    for (int i = GameManager.currentCanvas.children.size() - 1; i >= 0; i--) {
                        GameManager.currentCanvas.children.get(i).update();
                    }
                    if (GameManager.currentCanvas.children.size() <= 0) GameManager.currentCanvas.update();
                } else {
                    Debug.log("Game.update:->currentCanvas null", (short) 1);
                }
                Debug.updateOptions();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Draws the world layer each frame, and in safe mode turns a failure into the on-screen error
     * report.
     */
    public void paint(PolygonSpriteBatch myBatch, float extraTime) {
        // Runs before any drawing, even when the scene itself is skipped.
        EntityPlacer.reset();
        if (GameManager.safeModes[GameManager.PAINT]) {
            try {
                if (GameManager.currentCanvas == null || errorLines.length != 0) {
                    Debug.log("Game.paint:->currentCanvas null", (short) 64);
                    // Only the safe branch clears the screen to black; without safe mode nothing
                    // replaces the scene.
                    Bitmap2.setClearColor(Color2.BLACK);
                    Bitmap2.clearScreen();
                } else {
                    GameManager.currentCanvas.drawSceneAlpha(myBatch, extraTime);
                }
                Debug.renderOptions(myBatch);
            } catch (Throwable t) {
                Debug.logThrowable("GameManager->paint", t);
                PlatformService.reportError("GameManager->paint", t);
                StackTraceElement[] element = t.getStackTrace();
                // Capture happens once, since later failures find errorLines filled, and only
                // while debugging is on. For example, an error with 3 stack frames gives 4 lines:
                // its toString at index 0 and the frames at 1 to 3.
                if(errorLines.length <= 0 && Debug.debugEnabled) {
                    errorLines = new String[element.length + 1];
                    errorLines[0] = t.toString();
                    for (int i = 1; i <= element.length; i++) {
                        StackTraceElement ste = element[i - 1];
                        errorLines[i] = ste.toString();
                    }
                }
            }
        }
        else {
            try {
                if (GameManager.currentCanvas == null || errorLines.length != 0) {
                    Debug.log("Game.paint:->currentCanvas null", (short) 64);
                } else {
                    GameManager.currentCanvas.drawSceneAlpha(myBatch, extraTime);
                }
                Debug.renderOptions(myBatch);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Draws the GUI layer: the canvas, then its children, then the camera overlay and debug info,
     * or an error or wait screen instead of the scene.
     */
    public void paintGUI(PolygonSpriteBatch myBatch) {
        if (GameManager.safeModes[GameManager.PAINT_GUI]) {
            try {
                if (GameManager.currentCanvas == null || errorLines.length != 0) {
                    Debug.log("Game.paintGUI:->currentCanvas null", (short) 64);
                    // With debugging off this returns early, so CameraManager.render and the debug
                    // info are also skipped.
                    if (!Debug.debugEnabled) {
                        return;
                    }
                    int td = 0;
                    for (String err : errorLines) {
                        // Lines step down 15 pixels, so the 4 lines of the example above are drawn
                        // at y 10, 25, 40 and 55.
                        Bitmap2.drawTextSized(myBatch, err, 20, 10 + td * 15, 255, 255, 255, 255, 0.5f );
                        td++;
                    }
                } else {
                    // Unlike input dispatch, the canvas and all children are drawn, children in
                    // rising index order, so a later child is drawn after an earlier one.
                    GameManager.currentCanvas.drawScene(myBatch);
                    for (int i = 0; i < GameManager.currentCanvas.children.size(); i++) {
                        GameManager.currentCanvas.children.get(i).drawScene(myBatch);
                    }

                    if (GameManager.isWaiting) {
                        Bitmap2.drawTextScaled(myBatch, "PLEASE WAIT", 400, 440, 1);
                    }
                    try {
                        if (GameMain.isFirstLaunch) {

                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                CameraManager.render(myBatch);

                if (Debug.debugEnabled) {
                    Debug.getInstance().renderDebugInfo(myBatch);
                }


            } catch (Throwable t) {
                Debug.logThrowable("GameManager->paintGUI", t);
                PlatformService.reportError("GameManager->paintGUI", t);
            }

        }
        else {
            try {
                if (GameManager.currentCanvas == null || errorLines.length != 0) {
                    Debug.log("Game.paintGUI:->currentCanvas null", (short) 64);
                    // Without safe mode this branch always shows the background and heading, and
                    // adds the error lines over them when any exist.
                    Bitmap2.drawBitmap(myBatch, levelClearBackground, 0, 0);
                    // The heading is centred on an 800-wide layout: a width of 200 gives x = 0.5 *
                    // (800 - 200) = 300.
                    float w = headingFont.measureWidth("PLEASE WAIT") * 1;

                    headingFont.drawScaled("PLEASE WAIT", myBatch, 0.5f * (800 - w), 336, 255, 255, 255, 255, 1);

                    if(errorLines.length != 0) {
                        int td = 0;
                        for (String err : errorLines) {
                            Bitmap2.drawTextSized(myBatch, err, 20, 10 + td * 15, 255, 255, 255, 255, 0.5f );
                            td++;
                        }
                    }
                } else {
                    GameManager.currentCanvas.drawScene(myBatch);
                    for (int i = 0; i < GameManager.currentCanvas.children.size(); i++) {
                        GameManager.currentCanvas.children.get(i).drawScene(myBatch);
                    }

                    if (GameManager.isWaiting) {
                        Bitmap2.drawTextScaled(myBatch, "PLEASE WAIT", 400, 440, 1);
                    }
                    try {
                        if (GameMain.isFirstLaunch) {

                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                CameraManager.render(myBatch);

                if (Debug.debugEnabled) {
                    Debug.getInstance().renderDebugInfo(myBatch);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Only a null canvas is checked here, so 3D drawing goes on even while errorLines is filled.
     */
    public void paint3D(ModelBatch myBatch3D) {
        if (GameManager.safeModes[GameManager.PAINT_3D]) {
            try {
                if (GameManager.currentCanvas != null) {
                    GameManager.currentCanvas.draw3D(myBatch3D);
                } else {
                    Debug.log("Game.paint3D:->currentCanvas null", (short) 64);
                }
            } catch (Throwable t) {
                Debug.logThrowable("GameManager->paint3D", t);
                PlatformService.reportError("GameManager->paint3D", t);
            }
        }
        else {
            // Without safe mode an exception from draw3D reaches the caller.
            if (GameManager.currentCanvas != null) {
                GameManager.currentCanvas.draw3D(myBatch3D);
            } else {
                Debug.log("Game.paint3D:->currentCanvas null", (short) 64);
            }

        }
    }

    /**
     * Saves the fruit count, then notifies the canvas; nothing is saved when there is no canvas.
     */
    public void pause() {
        if (GameManager.safeModes[GameManager.PAUSE]) {
            try {
                if (GameManager.currentCanvas != null) {
                    try {
                        // Saving has its own catch, so a failed save still lets onPause run.
                        PlayerInventory.saveFruitCount();
                    } catch (Throwable t) {
                        Debug.logInfo("Error storing fruits in storage");
                    }
                    // Pausing goes to the canvas's onPause, and resuming goes to onResume.
                    GameManager.currentCanvas.onPause();
                } else {
                    Debug.log("Game.pause:->currentCanvas null", (short) 64);
                }
            } catch (Throwable t) {
                Debug.logThrowable("GameManager->pause", t);
                PlatformService.reportError("GameManager->pause", t);
            }
        }
        else {
            // Only the save is guarded here; an exception from onPause reaches the caller.
            if (GameManager.currentCanvas != null) {
                try {
                    PlayerInventory.saveFruitCount();
                } catch (Throwable t) {
                    Debug.logInfo("Error storing fruits in storage");
                }
                GameManager.currentCanvas.onPause();
            } else {
                Debug.log("Game.pause:->currentCanvas null", (short) 64);
            }

        }
    }

    /**
     * Passes resume to the canvas alone; children are not notified.
     */
    public void resume() {
        if (GameManager.safeModes[GameManager.RESUME]) {
            try {
                if (GameManager.currentCanvas != null) {
                    GameManager.currentCanvas.onResume();
                } else {
                    Debug.log("Game.resume:->currentCanvas null", (short) 64);
                }
            } catch (Throwable t) {
                Debug.logThrowable("GameManager->resume", t);
                PlatformService.reportError("GameManager->resume", t);
            }
        }
        else {
            if (GameManager.currentCanvas != null) {
                GameManager.currentCanvas.onResume();
            } else {
                Debug.log("Game.resume:->currentCanvas null", (short) 64);
            }

        }
    }

    /**
     * Routes a key press to the canvas or children, then to the camera, built-in key actions, the
     * id seed and the debug tools, in that order.
     */
    public void keyPressed(int key) {
        // Both remaps can apply in turn: with both flags on and useAltKeys set, 114 becomes 116 in
        // A and then 123 in B.
        if (useKeyRemapA) key = remapKeyA(key);
        if (useKeyRemapB) key = remapKeyB(key);

        if (GameManager.safeModes[GameManager.KEY_PRESSED]) {
            try {
                if (GameManager.currentCanvas != null) {
                    // In trial mode keys go to KeyFlags instead of the scene, and three codes
                    // become a press at KeyFlags.offset with the key code as the pointer index.
                    if (GameMain.isTrialMode) {
                        KeyFlags.onKeyDown(key);

                        switch (key) {
                            case 23:
                            case 150:
                            case 154: {
                                // The synthesized press still passes pointerPressed's bounds and
                                // wait checks.
                                pointerPressed(key, (int) KeyFlags.offset.x, (int) KeyFlags.offset.y);
                            }
                            break;
                        }

                    } else {
                        // Children get the key from the last index down; the canvas gets it only
                        // when it has no children.
                        if (GameManager.currentCanvas.children.size() > 0) {
                            for (int i = GameManager.currentCanvas.children.size() - 1; i >= 0; i--) {
                                GameManager.currentCanvas.children.get(i).onKeyDown(key);
                            }
                        } else {
                            GameManager.currentCanvas.onKeyDown(key);
                        }
                    }


                } else {
                    Debug.log("Game.keyPressed_:->currentCanvas null", (short) 64);
                }


                if (!GameManager.skipPlatformKeys) {
                    CameraManager.onEvent(key);

                    switch (key) {
                        case 108:
                        case 118: {
                            // Replays a full tap at touchPoint with pointer 0. pointerPressed
                            // drops points outside 800 by 480, but pointerReleased has no bounds
                            // check, so the release part still goes through.
                            pointerPressed(0, (int) touchPoint.x, (int) touchPoint.y);
                            pointerReleased(0, (int) touchPoint.x, (int) touchPoint.y);
                        }
                        break;
                        case 123:
                        case 179: {
                            // Back is sent to all children, or to the canvas when it has none.
                            if (GameManager.currentCanvas.children.size() > 0) {
                                for (int i = GameManager.currentCanvas.children.size() - 1; i >= 0; i--) {
                                    GameManager.currentCanvas.children.get(i).onBack();
                                }
                            } else {
                                GameManager.currentCanvas.onBack();
                            }
                            break;
                        }
                    }
                }


                // Passing the key twice appends its digits twice: key 23 adds "2323" to the seed.
                collectSeed(key, key);
                Debug.getInstance().handleKeyDown(key);
            } catch (Throwable t) {
                Debug.logThrowable("GameManager->keyPressed_", t);
                PlatformService.reportError("GameManager->keyPressed_", t);
            }
        }
        else {
            // The same flow without safe mode; here the camera, the built-in key actions, the seed
            // and debug all run whatever skipPlatformKeys holds.
            if (GameManager.currentCanvas != null) {
                if (GameMain.isTrialMode) {
                    KeyFlags.onKeyDown(key);

                    switch (key) {
                        case 23:
                        case 150:
                        case 154: {
                            pointerPressed(key, (int) KeyFlags.offset.x, (int) KeyFlags.offset.y);
                        }
                        break;
                    }

                } else {
                    if (GameManager.currentCanvas.children.size() > 0) {
                        for (int i = GameManager.currentCanvas.children.size() - 1; i >= 0; i--) {
                            GameManager.currentCanvas.children.get(i).onKeyDown(key);
                        }
                    } else {
                        GameManager.currentCanvas.onKeyDown(key);
                    }
                }


            } else {
                Debug.log("Game.keyPressed_:->currentCanvas null", (short) 64);
            }


            CameraManager.onEvent(key);
            switch (key) {
                case 108:
                case 118: {
                    pointerPressed(0, (int) touchPoint.x, (int) touchPoint.y);
                    pointerReleased(0, (int) touchPoint.x, (int) touchPoint.y);
                }
                break;
                case 123:
                case 179: {
                    // A null canvas is checked here before back is sent, so a back key with no
                    // state does nothing.
                    if (GameManager.currentCanvas != null && GameManager.currentCanvas.children.size() > 0) {
                        for (int i = GameManager.currentCanvas.children.size() - 1; i >= 0; i--) {
                            GameManager.currentCanvas.children.get(i).onBack();
                        }
                    } else if (GameManager.currentCanvas != null) {
                        GameManager.currentCanvas.onBack();
                    }
                    break;
                }
            }

            collectSeed(key, key);
            Debug.getInstance().handleKeyDown(key);

        }
    }

    /**
     * Applies the same remaps as keyPressed, so a press and its release arrive with the same code.
     */
    public void keyReleased(int key) {
        if (useKeyRemapA) key = remapKeyA(key);
        if (useKeyRemapB) key = remapKeyB(key);

        if (GameManager.safeModes[GameManager.KEY_RELEASED]) {
            try {
                if (GameManager.currentCanvas != null) {
                    if (GameMain.isTrialMode) {
                        KeyFlags.onKeyUp(key);

                        switch (key) {
                            case 23:
                            case 154: {
                                // Only 23 and 154 produce a synthesized release at
                                // KeyFlags.offset.
                                pointerReleased(key, (int) KeyFlags.offset.x, (int) KeyFlags.offset.y);
                            }
                            break;
                        }

                    } else {
                        // Key releases are delivered through onKeyUp, to the children in reverse
                        // order, or to the canvas when it has none.
                        if (GameManager.currentCanvas.children.size() > 0) {
                            for (int i = GameManager.currentCanvas.children.size() - 1; i >= 0; i--) {
                                GameManager.currentCanvas.children.get(i).onKeyUp(key);
                            }
                        } else {
                            GameManager.currentCanvas.onKeyUp(key);
                        }
                    }


                    // Runs only when there is a canvas, after the release has been delivered.
                    CameraManager.onDirectionalInput(key);
                    switch (key) {
                        case 123:
                        case 179: {
                            // On release, back goes to the children only in free mode with an
                            // active platform and only when children exist; a canvas without
                            // children gets nothing here.
                            if (GameMain.isFreeMode && GameApplication.instance.platform.isActive()
                                    && GameManager.currentCanvas.children.size() > 0) {
                                for (int i = GameManager.currentCanvas.children.size() - 1; i >= 0; i--) {
                                    GameManager.currentCanvas.children.get(i).onBack();
                                }
                            }
                        }
                        break;
                    }

                } else {
                    Debug.log("Game.keyReleased:->currentCanvas null", (short) 64);
                }
                Debug.getInstance().handleKeyUp(key);
            } catch (Throwable t) {
                Debug.logThrowable("GameManager->keyReleased", t);
                PlatformService.reportError("GameManager->keyReleased", t);
            }
        }
        else {
            if (GameManager.currentCanvas != null) {
                if (GameMain.isTrialMode) {
                    KeyFlags.onKeyUp(key);

                    switch (key) {
                        case 23:
                        case 154: {
                            pointerReleased(key, (int) KeyFlags.offset.x, (int) KeyFlags.offset.y);
                        }
                        break;
                    }

                } else {
                    if (GameManager.currentCanvas.children.size() > 0) {
                        for (int i = GameManager.currentCanvas.children.size() - 1; i >= 0; i--) {
                            GameManager.currentCanvas.children.get(i).onKeyUp(key);
                        }
                    } else {
                        GameManager.currentCanvas.onKeyUp(key);
                    }
                }


                CameraManager.onDirectionalInput(key);
                switch (key) {
                    case 123:
                    case 179: {
                        // Without safe mode the same conditions apply, but a canvas without
                        // children gets onBack itself.
                        if (GameMain.isFreeMode) {
                            if (GameApplication.instance.platform.isActive()) {

                                if (GameManager.currentCanvas.children.size() > 0) {
                                    for (int i = GameManager.currentCanvas.children.size() - 1; i >= 0; i--) {
                                        GameManager.currentCanvas.children.get(i).onBack();
                                    }
                                } else {
                                    GameManager.currentCanvas.onBack();
                                }
                            }


                        }
                    }
                    break;
                }
            } else {
                Debug.log("Game.keyReleased:->currentCanvas null", (short) 64);
            }

            Debug.getInstance().handleKeyUp(key);

        }
    }


    /**
     * Drags go only to the canvas, never to its children, and drags are not blocked by isWaiting.
     */
    public void pointerDragged(int index, int px, int py) {
        // Bounds are inclusive: x 0 to 800 and y 0 to 480 pass, so x 800 is kept and x 801 is
        // dropped.
        if ((px < 0) || (px > 800) || (py < 0) || (py > 480)) {

            return;
        } //-> invalid click
        if (GameManager.safeModes[GameManager.POINTER_DRAGGED]) {
            try {
                if (GameManager.currentCanvas != null) {
                    GameManager.currentCanvas.onPointerDrag(index, px, py);
                } else {
                    Debug.log("Game.pointerDragged:->currentCanvas null", (short) 64);
                }

                // Debug sees the drag only after the canvas has handled it.
                Debug.getInstance().handleTouchDragged(index, px, py);
            } catch (Throwable t) {
                Debug.logThrowable("GameManager->pointerDragged", t);
                PlatformService. reportError("GameManager->pointerDragged", t);
            }
        }
        else {
            if (GameManager.currentCanvas != null) {
                GameManager.currentCanvas.onPointerDrag(index, px, py);
            } else {
                Debug.log("Game.pointerDragged:->currentCanvas null", (short) 64);
            }

            Debug.getInstance().handleTouchDragged(index, px, py);

        }
    }

    /**
     * A press is routed to onPointerPress, and its coordinates also feed the id seed.
     */
    public void pointerPressed(int index, int px, int py) {
        // Uses the same inclusive 800 by 480 bounds as pointerDragged, before any other check.
        if ((px < 0) || (px > 800) || (py < 0) || (py > 480)) {
            return;
        } //-> invalid click
        if (GameManager.safeModes[GameManager.POINTER_PRESSED]) {
            // While waiting the press is dropped completely, so it adds nothing to the seed and
            // debug does not see it.
            if (!GameManager.isWaiting) {
                try {

                    if (GameManager.currentCanvas != null) {
                        if (GameManager.currentCanvas.children.size() > 0) {
                            for (int i = GameManager.currentCanvas.children.size() - 1; i >= 0; i--) {
                                GameManager.currentCanvas.children.get(i).onPointerPress(index, px, py);
                            }
                        } else {
                            GameManager.currentCanvas.onPointerPress(index, px, py);
                        }
                    } else {
                        Debug.log("Game.pointerPressed:->currentCanvas null", (short) 64);
                    }
                    // Each press adds its x then y digits: a press at (400, 240) adds "400240",
                    // six characters, so three such presses take the seed past 13 characters and
                    // make the id.
                    collectSeed(px, py);
                    Debug.getInstance().handleTouchDown(index, px, py);
                } catch (Throwable t) {
                    Debug.logThrowable("GameManager->pointerPressed", t);
                    PlatformService. reportError("GameManager->pointerPressed", t);
                }
            }
        }
        else {
            if (!GameManager.isWaiting) {
                if (GameManager.currentCanvas != null) {
                    if (GameManager.currentCanvas.children.size() > 0) {
                        for (int i = GameManager.currentCanvas.children.size() - 1; i >= 0; i--) {
                            GameManager.currentCanvas.children.get(i).onPointerPress(index, px, py);
                        }
                    } else {
                        GameManager.currentCanvas.onPointerPress(index, px, py);
                    }
                } else {
                    Debug.log("Game.pointerPressed:->currentCanvas null", (short) 64);
                }
                collectSeed(px, py);
                Debug.getInstance().handleTouchDown(index, px, py);

            }
        }
    }

    /**
     * Has no bounds check, so releases outside the 800 by 480 area are still delivered; releases
     * are dropped while isWaiting is set.
     */
    public void pointerReleased(int index, int px, int py) {
        if (GameManager.safeModes[GameManager.POINTER_RELEASED]) {
            if (!GameManager.isWaiting) {
                try {
                    if (GameManager.currentCanvas != null) {
                        if (GameManager.currentCanvas.children.size() > 0) {
                            for (int i = GameManager.currentCanvas.children.size() - 1; i >= 0; i--) {
                                GameManager.currentCanvas.children.get(i).onPointerUp(index, px, py);
                            }
                        } else {
                            GameManager.currentCanvas.onPointerUp(index, px, py);
                        }
                    } else {
                        Debug.log("Game.pointerReleased:->currentCanvas null", (short) 64);
                    }
                    Debug.getInstance().handleTouchUp(index, px, py);

                } catch (Throwable t) {
                    Debug.logThrowable("GameManager->pointerReleased", t);
                    PlatformService.reportError("GameManager->pointerReleased", t);
                }
            }
        }
        else {
            if (!GameManager.isWaiting) {
                if (GameManager.currentCanvas != null) {
                    if (GameManager.currentCanvas.children.size() > 0) {
                        for (int i = GameManager.currentCanvas.children.size() - 1; i >= 0; i--) {
                            GameManager.currentCanvas.children.get(i).onPointerUp(index, px, py);
                        }
                    } else {
                        GameManager.currentCanvas.onPointerUp(index, px, py);
                    }
                } else {
                    Debug.log("Game.pointerReleased:->currentCanvas null", (short) 64);
                }
                Debug.getInstance().handleTouchUp(index, px, py);

            }
        }
    }


    /**
     * Rotates four codes, 114 to 116, 116 to 115, 115 to 117 and 117 to 114; all other codes and
     * every code while useAltKeys is false pass unchanged.
     */
    private int remapKeyA(int key) {
        if (useAltKeys) {
            switch (key) {
                case 114: {
                    key = 116;
                }
                break;
                case 115: {
                    key = 117;
                }
                break;
                case 116: {
                    key = 115;
                }
                break;
                case 117: {
                    key = 114;
                }
                break;
            }
        }
        return key;
    }

    /**
     * A one-way table used while isAltKeyMap is set: 114 to 116, 115 to 117, 116 to 123, 117 to
     * 151, 118 to 168 and 123 to 114. Nothing maps to 118, so with the table on no key reaches 118
     * through it.
     */
    private int remapKeyB(int key) {

        if (isAltKeyMap) {
            switch (key) {
                case 114: {
                    key = 116;
                }
                break;
                case 115: {
                    key = 117;
                }
                break;

                case 116: {
                    key = 123;
                }
                break;
                case 117: {
                    key = 151;
                }
                break;
                case 118: {
                    key = 168;
                }
                break;
                case 123: {
                    key = 114;
                }
                break;


            }
        }
        return key;
    }

    /**
     * Guarded by the HANDLE_SWIPE flag; passes the point to the canvas and then to debug as a
     * touch move.
     */
    public void onPointerDown(int x1, int y1) {
        if (GameManager.safeModes[GameManager.HANDLE_SWIPE]) {
            try {
                if (GameManager.currentCanvas != null) {
                    GameManager.currentCanvas.onPointerDown(x1, y1);
                } else {
                    Debug.log("Game.handleSwipe:->currentCanvas null", (short) 64);
                }
                Debug.getInstance().handleTouchMoved(x1, y1);

            } catch (Throwable t) {
                Debug.logThrowable("GameManager->handleSwipe", t);
                PlatformService. reportError("GameManager->handleSwipe", t);
            }
        }
        else {
            if (GameManager.currentCanvas != null) {
                GameManager.currentCanvas.onPointerDown(x1, y1);
            } else {
                Debug.log("Game.handleSwipe:->currentCanvas null", (short) 64);
            }
            Debug.getInstance().handleTouchMoved(x1, y1);

        }
    }

    /**
     * The platform back key reaches the canvas as onBack.
     */
    public void onBackKey() {
        if (GameManager.safeModes[GameManager.ON_BACK_KEY]) {
            try {
                if (GameManager.currentCanvas != null) {
                    GameManager.currentCanvas.onBack();
                } else {
                    Debug.log("Game.onBackKey:->currentCanvas null", (short) 64);
                }
            } catch (Throwable t) {
                Debug.logThrowable("GameManager->onBackKey", t);
                PlatformService.reportError("GameManager->onBackKey", t);
            }
        }
        else {
            if (GameManager.currentCanvas != null) {
                GameManager.currentCanvas.onBack();
            } else {
                Debug.log("Game.onBackKey:->currentCanvas null", (short) 64);
            }

        }
    }

    /**
     * Forwards typed text to the canvas first, then to the debug tools; debug gets it even when
     * there is no canvas.
     */
    public void userInputReceived(String text) {
        if (GameManager.safeModes[GameManager.USER_INPUT_RECEIVED]) {
            try {
                if (GameManager.currentCanvas != null) {
                    GameManager.currentCanvas.onMessage(text);
                } else {
                    Debug.log("Game.onBackKey:->currentCanvas null", (short) 64);
                }
                Debug.getInstance().handleTextInput(text);

            } catch (Throwable t) {
                Debug.logThrowable("GameManager->userInputReceived", t);
                PlatformService.reportError("GameManager->userInputReceived", t);
            }
        }
        else {
            if (GameManager.currentCanvas != null) {
                GameManager.currentCanvas.onMessage(text);
            } else {
                Debug.log("Game.onBackKey:->currentCanvas null", (short) 64);
            }
            Debug.getInstance().handleTextInput(text);

        }
    }

    /**
     * Debug gets toggleId through its key-typed handler, after the canvas.
     */
    public void userSelectionReceived(int requestId, int toggleId) {

        if (GameManager.safeModes[GameManager.USER_SELECTION_RECEIVED]) {
            try {
                if (GameManager.currentCanvas != null) {


                    // Only toggleId is forwarded, to onUserSelection; requestId is not passed on.
                    GameManager.currentCanvas.onUserSelection(toggleId);
                } else {
                    Debug.log("Game.onBackKey:->currentCanvas null", (short) 64);
                }
                Debug.getInstance().handleKeyTyped(toggleId);
            } catch (Throwable t) {
                Debug.logThrowable("GameManager->userSelectionReceived", t);
                PlatformService.reportError("GameManager->userSelectionReceived", t);
            }
        }
        else {
            if (GameManager.currentCanvas != null) {

                GameManager.currentCanvas.onUserSelection(toggleId);
            } else {
                Debug.log("Game.onBackKey:->currentCanvas null", (short) 64);
            }
            Debug.getInstance().handleKeyTyped(toggleId);

        }
    }

    /**
     * The empty string first makes + join text instead of adding: first 12 and second 34 append
     * "1234", not 46.
     */
    public void collectSeed(int first, int second) {
        if (!GameManager.uuidGenerated)
            GameManager.uuidSeed += "" + first + second;

        // More than 13 characters, so a seed of 14 or more triggers storage; storeUuid sets
        // uuidGenerated, so this fires once.
        if (!GameManager.uuidGenerated && GameManager.uuidSeed.length() > 13) {
            storeUuid();
        }
    }

    /**
     * Hashes the collected seed into uuid and writes it under "UUID", the key the constructor
     * checks on the next launch.
     */
    public static void storeUuid() {
        GameManager.uuid = PlatformService.makeHashedToken(GameManager.uuidSeed);
        GameManager.uuidGenerated = true;
        GameStorage.write("UUID", GameManager.uuid);
    }

    /**
     * Counts the launch in storage, then starts the game; it uses a try of its own and does not
     * consult safeModes.
     */
    public void startGame() {
        try {
            if (!GameMain.isFirstLaunch) {

            }
            // Seeding "0" first makes the first launch store "1".
            if (GameStorage.read("launchCount", null) == null)
                GameStorage.write("launchCount", "0");

            // A stored "4" becomes "5". A stored value that is not a number makes parseInt throw,
            // and the catch then skips GameMain.startGame.
            GameStorage.write("launchCount", "" + (Integer.parseInt(GameStorage.read("launchCount", "0")) + 1));
            GameMain.startGame();
        } catch (Throwable t) {
            Debug.logThrowable("GameManager->startGame", t);
            PlatformService.reportError("GameManager->startGame", t);
        }
    }


    /**
     * Truncates toward zero before storing, so 399.7 becomes 399; keys 108 and 118 replay taps at
     * this point.
     */
    public static void setTouchPoint(float px, float py) {
        instance.touchPoint.x = (int) px;
        instance.touchPoint.y = (int) py;
    }
}
