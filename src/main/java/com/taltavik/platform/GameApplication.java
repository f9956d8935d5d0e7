/*
 * Runs the game as a libGDX application and also acts as its input processor. create sets up the
 * sprite batch, the Spine renderer, the GameManager and the controller listener. Each render call
 * waits until 16 ms have passed since the previous frame, runs updateInput once per whole 16 ms of
 * accumulated time, then draws the passes listed in renderPasses. Key and touch callbacks turn
 * libGDX events into game key codes and HUD coordinates for the GameManager. An optional repaint
 * thread can drive gameManager.update instead, and the volatile repaintRunning flag keeps the
 * frame loop from updating at the same time.
 */
package com.taltavik.platform;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.debug.Debug;
import com.taltavik.debug.ScreenRecorder;
import com.taltavik.debug.StatsView;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameResetter;
import com.taltavik.riextensions.analytics.Analytics;

import java.util.Random;

public class GameApplication extends ApplicationAdapter implements InputProcessor {

    /**
     * Set by the constructor, so it refers to the most recently constructed application;
     * updateInput reads the platform through it.
     */
    public static GameApplication instance;
    /**
     * Id of the thread that ran create, also published as PlatformService.uiThreadId.
     */
    public static long mainThreadId;
    /**
     * Reset to 0 at the start of each renderFrame; the stats line divides it by the design area,
     * so 768000 shows as 2.000 screens.
     */
    public static double pixelFillTotal;
    /**
     * Whether controllerListener is registered with Controllers; create sets it, and updateInput
     * keeps it in step with the platform and the connected controllers.
     */
    public static boolean listenerAttached=false;

    static float[] floatBuffer = new float[3];
    public static boolean rateAppShown = false;
    public SkeletonRenderer<PolygonSpriteBatch> skeletonRenderer;

    public PolygonSpriteBatch spriteBatch;
    public ModelBatch modelBatch;
    public GameManager gameManager;
    public TouchGestureTracker touchListener;

    /**
     * screenWidth and screenHeight hold the latest size passed to resize.
     */
    int screenWidth, screenHeight, renderedModelCount;

    long lastFrameMillis;


    /**
     * Milliseconds of elapsed time not yet consumed by 16 ms update steps; render adds to it and
     * its loop subtracts from it.
     */
    long accumulatedMillis;
    /**
     * System.nanoTime at the start of the previous render, used to measure deltaNanos.
     */
    long lastNanoTime;
    long updateStartNanos;
    long renderEndNanos;
    /**
     * Sum of per-frame load ratios until 60 frames are collected, then moved as an average into
     * averageFrameTime.
     */
    float frameTimeSum;
    float averageFrameTime;

    ControllerInputHandler controllerListener;
    /**
     * These are the cameras' own combined Matrix4 objects, not copies, so in-place camera updates
     * show up here.
     */
    private Matrix4 screenMatrix;
    private Matrix4 guiMatrix;


    // key codes passed to the game manager
    public final int
            actionConfirm = 118,
            actionCancel = 123,
            actionPrimary = 101,
            actionSecondary = 102,
            actionTertiary = 103,
            actionQuaternary = 104,
            actionFive = 105,
            actionSix = 106,
            actionSeven = 107,
            actionEight = 108,
            actionNine = 109,
            actionTen = 110,
            actionEleven = 111,
            actionTwelve = 112,
            actionThirteen = 113,
            actionFourteen = 114,
            actionFifteen = 115,
            actionSixteen = 116,
            actionSeventeen = 117;

    // render passes
    public final int passSprite = 0x001, passGui = 0x002, pass3d = 0x003;
    final int frameMillis = 16;
    private final int halfFrameUnit = 8;
    private final int defaultFrameMillis = 16;
    /**
     * Counts startRepaintThread calls and becomes part of the repaint thread's name; create resets
     * it to 0.
     */
    private static int threadCount;
    public boolean isInitialized = false;
    public PlatformBridge platform;
    public Random random=new Random();
    /**
     * Volatile because the repaint thread reads it in its loop while the main thread sets and
     * clears it; while it is true, updateInput skips gameManager.update.
     */
    public volatile boolean repaintRunning = false;
    /**
     * When true, touchUp and touchDragged are ignored; touchDown is still handled.
     */
    public boolean inputBlocked = false;
    boolean stateFlag = false;
    boolean actionFlag = false;
    int selectedIndex = -1;
    public Runnable[] pendingRunnables = null;

    /**
     * Registers this object as the static instance and keeps the platform bridge for the callbacks
     * below.
     */
    public GameApplication(PlatformBridge service) {
        instance = this;
        platform = service;
    }


    /**
     * Records the main thread id, resets game state, and wires the controller listener and this
     * input processor. Then it builds the batch, the renderer and the GameManager. The two
     * matrices are read from GameManager.input after the GameManager is constructed, and startGame
     * runs last.
     */
    @Override
    public void create() {
        Debug.logInfo("--------GameGDx-------");
        mainThreadId = Thread.currentThread().getId();
        PlatformService.uiThreadId = mainThreadId;
        threadCount = 0;
        Debug.logInfo("--------GameGDx-----1--");
        GameResetter.resetAllState();
        Debug.logInfo("--------GameGDx-----2--");
        controllerListener = new ControllerInputHandler(this);
        Controllers.removeListener(controllerListener);
        Controllers.addListener(controllerListener);
        listenerAttached = true;
        Gdx.input.setInputProcessor(this);

        spriteBatch = new PolygonSpriteBatch();
        skeletonRenderer = new SkeletonRenderer<PolygonSpriteBatch>();
        skeletonRenderer.setPremultipliedAlpha(false);
        gameManager = new GameManager();
        Analytics.initialize();
        Analytics.initialize();
        screenMatrix = GameManager.input.camera.combined;
        guiMatrix = GameManager.input.hudCamera.combined;
        gameManager.startGame();
    }


    @Override
    public void resize(int width, int height) {
        // The null check skips the viewports when no GameManager exists yet; the size is recorded
        // either way.
        if (gameManager != null) {
            // Passing true re-centres each camera on the new viewport.
            GameManager.input.viewport.update(width, height, true);
            GameManager.input.hudViewport.update(width, height, true);
        }
        screenWidth = width;
        screenHeight = height;
    }


    @Override
    public void render() {
        // Main / Render thread
        platform.flushMessageQueue();
        // Time since the previous render began; on the first frame lastNanoTime is 0, so this is
        // the raw nanoTime value.
        deltaNanos = System.nanoTime() - lastNanoTime;
        lastNanoTime = System.nanoTime();
        long currentTimeMillis = System.currentTimeMillis();
        long elapsedMillis = currentTimeMillis - lastFrameMillis;

        // wait until at least 16 ms have passed since the last frame
        while (elapsedMillis < 16)
        {
            // Spins without sleeping, rereading the clock until the 16 ms have passed.
            currentTimeMillis = System.currentTimeMillis();
            elapsedMillis = currentTimeMillis - lastFrameMillis;
        }


        lastFrameMillis = currentTimeMillis;
        // A gap over 80 ms counts as a single 16 ms step rather than a burst of catch-up updates;
        // for example, a 500 ms stall adds only 16.
        accumulatedMillis += elapsedMillis > 80 ? 16 : elapsedMillis;
        updateStartNanos = System.nanoTime();

        // Runs one update per 16 ms. For example, 20 ms accumulated gives one update with 4 left,
        // which the check below drops, while 25 ms keeps 9 for the next frame.
        while (accumulatedMillis >= 16) {
            updateInput();

            accumulatedMillis -= 16;

            if (accumulatedMillis <= 4) {
                accumulatedMillis = 0;
            }
        }

        renderFrame();

        renderEndNanos = System.nanoTime();
        // The load ratio is the update and draw time over the whole interval since the previous
        // render; for example, 8 ms of work in a 16 ms frame gives 0.5.
        accumulateFrameTime((float) (renderEndNanos - updateStartNanos) / deltaNanos);
    }

    long deltaNanos = 1;

    /**
     * Averages 60 ratios at a time, so a sum of 30 gives 0.5, then starts a new window.
     */
    void accumulateFrameTime(double frameTime) {
        frameTimeSum += frameTime;

        if (++frameCounter == 60) {
            averageFrameTime = frameTimeSum / 60;

            frameTimeSum = 0;

            frameCounter = 0;
        }
    }


    int frameCounter = 0;

    /**
     * Runs once per 16 ms step. It first keeps the controller listener registration in step with
     * the platform and the connected controllers, then advances the game and checks swipes.
     */
    void updateInput() {
        // When the platform reports available, the listener is attached if needed. Otherwise it is
        // removed when no controller is connected, and added back when one is connected and it is
        // not attached.
        if(instance.platform.isAvailable()){
            if(!listenerAttached){
                Controllers.addListener(controllerListener);
                listenerAttached=true;
            }
        }
       else if ((Controllers.getControllers() == null || Controllers.getControllers().size == 0))
        {
            Controllers.removeListener(controllerListener);
            listenerAttached=false;
        }
       else if (Controllers.getControllers() != null && Controllers.getControllers().size != 0 && !listenerAttached) {
            Controllers.addListener(controllerListener);
            listenerAttached=true;
        }


        // Skipped while the repaint thread runs, so the GameManager is not advanced from two
        // threads at once.
        if (!repaintRunning) gameManager.update();

        if (touchListener != null) touchListener.checkSwipes();
    }


    /**
     * Draws each pass in renderPasses order, so with the default order the GUI pass is drawn after
     * the sprite and 3D passes.
     */
    void renderFrame(){

        pixelFillTotal = 0;
        renderedModelCount = 0;

        for (int i = 0, c = renderPasses.length; i < c; i++) {
            switch (renderPasses[i]) {
                case passSprite:
                    spriteBatch.begin();
                    // The sprite pass uses the world camera matrix and the GUI pass uses the HUD
                    // matrix, on the same batch.
                    spriteBatch.setProjectionMatrix(screenMatrix);
                    gameManager.paint(spriteBatch, 0);
                    spriteBatch.end();
                    if (StatsView.showMessages) {
                        // renderCalls is read right after end, so it reports the draw calls of
                        // this pass only.
                        StatsView.setStatus("rc", spriteBatch.renderCalls);
                    }
                    break;
                case passGui:
                    spriteBatch.begin();
                    spriteBatch.setProjectionMatrix(guiMatrix);
                    gameManager.paintGUI(spriteBatch);
                    spriteBatch.end();
                    if (StatsView.showMessages) {
                        StatsView.setStatus("rc_gui", spriteBatch.renderCalls);
                    }
                    break;
                case pass3d:
                    // Skipped while modelBatch is null; only the depth buffer is cleared, so the
                    // colour of the sprites already drawn is kept.
                    if (modelBatch != null) {
                        modelBatch.begin(GameManager.input.camera);
                        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
                        gameManager.paint3D(modelBatch);
                        modelBatch.end();
                        if (StatsView.showMessages) {
                            StatsView.setStatus("rc_3D", renderedModelCount);
                        }
                    }
                    break;
            }
        }


        if (StatsView.showMessages) {
            // Divides by the 800 x 480 design area, 384000 pixels, and prints three decimals.
            StatsView.setStatus("pixel_fill (screens)", String.format("%.3f", pixelFillTotal / (getDesignWidth() * getDesignHeight())));

            if (ScreenRecorder.isRecording()) {
                ScreenRecorder.getInstance().drawScene(spriteBatch);
            }

            spriteBatch.begin();
            spriteBatch.setProjectionMatrix(guiMatrix);
            spriteBatch.end();
        }
    }


    boolean paused = false;


    @Override
    public void pause() {
        paused = true;
        if (gameManager != null)
            gameManager.pause();
    }

    @Override
    public void resume() {
        paused = false;
        if (gameManager != null)
            gameManager.resume();
    }


    /**
     * Default draw order: sprites, then 3D, then GUI.
     */
    int[] renderPasses = new int[]{passSprite, pass3d, passGui};

    /**
     * Fixed design size used for the pixel-fill figure and for the windowed mode restored by the
     * fullscreen toggle.
     */
    public int getDesignWidth() {
        return 800;
    }

    public int getDesignHeight() {
        return 480;
    }


    /**
     * Ends the analytics session and waits 100 ms on PlatformService.sleepThread before asking
     * libGDX to exit.
     */
    public void shutdown() {
        Analytics.endSession();
        PlatformService.sleepThread(100);
        Gdx.app.exit();
    }


    /**
     * Every call made while rateAppShown is false adds one to the stored launchCount. It returns
     * true, and sets rateAppShown, only when the count is at least 2 and a W2L1P1_completed entry
     * is stored. For example, the first call stores 1 and returns false, and a call reaching 2
     * returns true only if that entry exists.
     */
    boolean checkRateApp() {

        if (!rateAppShown) {
            try {
                int qLaunchCount;

                if (GameStorage.read("launchCount", null) != null) {
                    qLaunchCount = Integer.parseInt(GameStorage.read("launchCount", null)) + 1;
                    GameStorage.write("launchCount", qLaunchCount + "");
                } else {
                    GameStorage.write("launchCount", "1");
                    qLaunchCount = 1;
                }

                if (qLaunchCount < 2) {
                    Debug.logInfo("RATE APP ->> launchCount<2 " + qLaunchCount);
                    return false;
                }
                if (GameStorage.read("W2L1P1_completed", null) == null) {
                    System.out.println("rateApp W2L1P1 done? " + " false");
                    return false;
                }
                System.out.println("rateApp show true");
                rateAppShown = true;
                return true;
            } catch (Exception ex) {
                System.out.println(" exception rateApp");
                ex.printStackTrace();
            }
        }
        return false;
    }

    public String getPlatformName() {
        return platform.getDataPath();
    }
    public String getDeviceId(){
        return platform.getPlatformName();
    }


    public void sendText(String text) {
        gameManager.userInputReceived(text);
    }


    public void notifyPlatformResume() {
        platform.dispose();
    }

    public void notifyPlatformLong(long ms) {
        platform.setTimestamp(ms);
    }

    void notifyPlatformString(String txt) {
        platform.setUserName(txt);
    }

    void notifyPlatformEvent() {
        platform.initialize();
    }

    void flushProgress() {
        platform.flush();
    }


    /**
     * Raises the flag and starts a thread only when none is held; the thread calls
     * gameManager.update back to back until the flag drops. The thread's name joins threadCount
     * and the current time.
     */
    public void startRepaintThread()
    {
        threadCount++;
        repaintRunning = true;
        if (repaintThread == null)
        {
            repaintThread = new Thread(threadCount + "_" + System.currentTimeMillis()) {
                @Override
                public void run() {
                    while (repaintRunning) {
                        gameManager.update();
                    }
                }
            };
            repaintThread.start();
        }
    }
    private Thread repaintThread;


    /**
     * Clearing the flag ends the loop after its current update; dropping the reference lets the
     * next start create a new thread.
     */
    public void stopRepaintThread() {
        repaintRunning = false;
        if (repaintThread != null)  repaintThread = null;
    }


    // <editor-fold defaultstate="collapsed" desc="InputProcessor">
    @Override
    public boolean keyUp(int keycode) {
        // Releases are ignored for keys not recorded as down, so each release pairs with one
        // press.
        if (!pressedKeys.contains(keycode)) return false;
        pressedKeys.remove((Integer) keycode);
        Debug.logInfo("GameGDX keyUp " + keycode);
        // Maps libGDX keys to the GameManager's codes; a key with no entry is still removed, and
        // the method returns true.
        if (keycode == Input.Keys.DPAD_LEFT) {
            gameManager.keyReleased(116);
        } else if (keycode == Input.Keys.DPAD_RIGHT) {
            gameManager.keyReleased(117);
        } else if (keycode == Input.Keys.DPAD_UP) {
            gameManager.keyReleased(114);
        } else if (keycode == Input.Keys.DPAD_DOWN) {
            gameManager.keyReleased(115);
        } else if (keycode == Input.Keys.A) {
            gameManager.keyReleased(150);
        } else if (keycode == Input.Keys.X) {
            gameManager.keyReleased(173);
        } else if (keycode == Input.Keys.S) {
            gameManager.keyReleased(168);
        } else if (keycode == Input.Keys.D) {
            gameManager.keyReleased(153);
        } else if (keycode == Input.Keys.W) {
            gameManager.keyReleased(172);
        } else if (keycode == Input.Keys.J) {
            gameManager.keyReleased(159);
        } else if (keycode == Input.Keys.K) {
            gameManager.keyReleased(160);
        } else if (keycode == Input.Keys.M) {
            gameManager.keyReleased(162);
        } else if (keycode == Input.Keys.N) {
            gameManager.keyReleased(163);
        } else if (keycode == Input.Keys.P) {
            gameManager.keyReleased(165);
        } else if (keycode == Input.Keys.NUM_0) {
            gameManager.keyReleased(113);
        } else if (keycode == Input.Keys.NUM_1) {
            gameManager.keyReleased(104);
        } else if (keycode == Input.Keys.NUM_2) {
            gameManager.keyReleased(105);
        } else if (keycode == Input.Keys.NUM_3) {
            gameManager.keyReleased(106);
        } else if (keycode == Input.Keys.NUM_4) {
            gameManager.keyReleased(107);
        } else if (keycode == Input.Keys.NUM_5) {
            gameManager.keyReleased(108);
        } else if (keycode == Input.Keys.NUM_6) {
            gameManager.keyReleased(109);
        } else if (keycode == Input.Keys.NUM_7) {
            gameManager.keyReleased(110);
        } else if (keycode == Input.Keys.NUM_8) {
            gameManager.keyReleased(111);
        } else if (keycode == Input.Keys.NUM_9) {
            gameManager.keyReleased(112);
        } else if (keycode == Input.Keys.G) {
            gameManager.keyReleased(156);
        } else if (keycode == Input.Keys.C) {
            gameManager.keyReleased(152);
        } else if (keycode == Input.Keys.L) {
            gameManager.keyReleased(161);
        } else if (keycode == Input.Keys.B) {
            gameManager.keyReleased(151);
        } else if (keycode == Input.Keys.H) {
            gameManager.keyReleased(157);
        } else if (keycode == Input.Keys.T) {
            gameManager.keyReleased(169);
        } else if (keycode == Input.Keys.Y) {
            gameManager.keyReleased(174);
        } else if (keycode == Input.Keys.U) {
            gameManager.keyReleased(170);
        } else if (keycode == Input.Keys.I) {
            gameManager.keyReleased(158);
        } else if (keycode == Input.Keys.R) {
            gameManager.keyReleased(167);
        } else if (keycode == Input.Keys.E) {
            gameManager.keyReleased(154);
        } else if (keycode == Input.Keys.ENTER || keycode == Input.Keys.DPAD_CENTER) {
            gameManager.keyReleased(actionConfirm);
        } else if (keycode == Input.Keys.DEL || keycode == Input.Keys.BACK) {
            gameManager.keyReleased(actionCancel);
        } else if (keycode == Input.Keys.F1) {
            gameManager.keyReleased(179);
        }
        return true;
    }

    /**
     * Keys currently held; keyDown adds and keyUp removes, so a repeated keyDown for a held key is
     * dropped.
     */
    GenericList<Integer> pressedKeys = new GenericList<Integer>();

    @Override
    public boolean keyDown(int keycode) {
        // A key already held returns false without reaching the GameManager.
        if (pressedKeys.contains(keycode)) return false;
        pressedKeys.add(keycode);

        // Any key other than BACK and the volume keys clears GameManager.isRunning; touchDown sets
        // it again.
        if (keycode != Input.Keys.BACK && keycode != Input.Keys.VOLUME_UP && keycode != Input.Keys.VOLUME_DOWN)
        {
            GameManager.isRunning = false;
        }

        // The raw libGDX keycode is stored, whether or not it has a mapping below.
        GameManager.state = keycode;

        // toggle between fullscreen and windowed mode
        if (keycode == 254 && Gdx.graphics.supportsDisplayModeChange()) {
            // Keycode 254 switches to fullscreen on the current monitor's display mode, or back to
            // an 800 x 480 window, only where display mode changes are supported.
            if (!Gdx.graphics.isFullscreen())
                Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode(Gdx.graphics.getMonitor()));
            else
                Gdx.graphics.setWindowedMode(getDesignWidth(), getDesignHeight());
        }
        Debug.logInfo("GameGdx KeyDown = " + keycode);

        // Same mapping as keyUp, so the GameManager gets matching press and release codes.
        if (keycode == Input.Keys.DPAD_LEFT) {
            gameManager.keyPressed(116);
        } else if (keycode == Input.Keys.DPAD_RIGHT) {
            gameManager.keyPressed(117);
        } else if (keycode == Input.Keys.DPAD_UP) {
            gameManager.keyPressed(114);
        } else if (keycode == Input.Keys.DPAD_DOWN) {
            gameManager.keyPressed(115);
        } else if (keycode == Input.Keys.A) {
            gameManager.keyPressed(150);
        } else if (keycode == Input.Keys.S) {
            gameManager.keyPressed(168);
        } else if (keycode == Input.Keys.D) {
            gameManager.keyPressed(153);
        } else if (keycode == Input.Keys.W) {
            gameManager.keyPressed(172);
        } else if (keycode == Input.Keys.J) {
            gameManager.keyPressed(159);
        } else if (keycode == Input.Keys.K) {
            gameManager.keyPressed(160);
        } else if (keycode == Input.Keys.M) {
            gameManager.keyPressed(162);
        } else if (keycode == Input.Keys.N) {
            gameManager.keyPressed(163);
        } else if (keycode == Input.Keys.X) {
            gameManager.keyPressed(173);
        } else if (keycode == Input.Keys.P) {
            gameManager.keyPressed(165);
        } else if (keycode == Input.Keys.NUM_0) {
            gameManager.keyPressed(113);
        } else if (keycode == Input.Keys.NUM_1) {
            gameManager.keyPressed(104);
        } else if (keycode == Input.Keys.NUM_2) {
            gameManager.keyPressed(105);
        } else if (keycode == Input.Keys.NUM_3) {
            gameManager.keyPressed(106);
        } else if (keycode == Input.Keys.NUM_4) {
            gameManager.keyPressed(107);
        } else if (keycode == Input.Keys.NUM_5) {
            gameManager.keyPressed(108);
        } else if (keycode == Input.Keys.NUM_6) {
            gameManager.keyPressed(109);
        } else if (keycode == Input.Keys.NUM_7) {
            gameManager.keyPressed(110);
        } else if (keycode == Input.Keys.NUM_8) {
            gameManager.keyPressed(111);
        } else if (keycode == Input.Keys.NUM_9) {
            gameManager.keyPressed(112);
        } else if (keycode == Input.Keys.G) {
            gameManager.keyPressed(156);
        } else if (keycode == Input.Keys.C) {
            gameManager.keyPressed(152);
        } else if (keycode == Input.Keys.L) {
            gameManager.keyPressed(161);
        } else if (keycode == Input.Keys.B) {
            gameManager.keyPressed(151);
        } else if (keycode == Input.Keys.H) {
            gameManager.keyPressed(157);
        } else if (keycode == Input.Keys.T) {
            gameManager.keyPressed(169);
        } else if (keycode == Input.Keys.Y) {
            gameManager.keyPressed(174);
        } else if (keycode == Input.Keys.U) {
            gameManager.keyPressed(170);
        } else if (keycode == Input.Keys.I) {
            gameManager.keyPressed(158);
        } else if (keycode == Input.Keys.R) {
            gameManager.keyPressed(167);
        } else if (keycode == Input.Keys.E) {
            gameManager.keyPressed(154);
        } else if (keycode == Input.Keys.ENTER || keycode == Input.Keys.DPAD_CENTER) {
            gameManager.keyPressed(actionConfirm);
        } else if (keycode == Input.Keys.DEL || keycode == Input.Keys.BACK) {
            gameManager.keyPressed(actionCancel);
        } else if (keycode == Input.Keys.F1) {
            gameManager.keyPressed(179);
        }
        return true;
    }

    @Override
    public boolean keyTyped(char character) {

        return false;
    }

    /**
     * Reused for every touch event; unproject writes into it and returns it, so no vector is
     * allocated per event.
     */
    private Vector2 touchPosition = new Vector2();

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        // touchDown is handled even while inputBlocked is set, and it marks the game as running.
        GameManager.isRunning = true;
        // Converts window pixels to HUD coordinates and truncates them to ints before passing them
        // on.
        touchPosition = GameManager.input.hudViewport.unproject(touchPosition.set(x, y));
        int touchX = (int) touchPosition.x;
        int touchY = (int) touchPosition.y;
        gameManager.pointerPressed(pointer, touchX, touchY);
        if (touchListener != null) {
            // The pointer's swipe history is cleared before its first sample, so each press starts
            // a new gesture.
            touchListener.clearSwipe(pointer);
            touchListener.addSample(pointer, touchX, touchY);
        }
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if(!inputBlocked){
            // platform.clearData runs on every unblocked release, before the GameManager sees it.
            platform.clearData();

        touchPosition = GameManager.input.hudViewport.unproject(touchPosition.set(x, y));
        int touchX = (int) touchPosition.x;
        int touchY = (int) touchPosition.y;
        gameManager.pointerReleased(pointer, touchX, touchY);
        if (touchListener != null) {
            // The last sample is added before the pointer is released, so the release point counts
            // in the swipe.
            touchListener.addSample(pointer, touchX, touchY);
            touchListener.releasePointer(pointer);
        }
        }
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if(!inputBlocked) {
            touchPosition = GameManager.input.hudViewport.unproject(touchPosition.set(x, y));
            int touchX = (int) touchPosition.x;
            int touchY = (int) touchPosition.y;
            gameManager.pointerDragged(pointer, touchX, touchY);
            if (touchListener != null) {
                touchListener.addSample(pointer, touchX, touchY);
            }
        }

        return true;
    }

    /**
     * Mouse movement and scrolling are reported as unhandled.
     */
    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }


    public  static void initStatics()
    {

    }
    // </editor-fold>

}
