/*
 * Routes raw key and touch input to one active input handler and turns the handler's callbacks
 * into static request flags that game code polls. A key press while a two-pointer handler is
 * active swaps in a KeyboardHandler, and a touch while a one-pointer handler is active swaps in a
 * TouchHud, so the handler follows the device last used. One lazily created ModeManager is the
 * listener of each handler created here. Two flags gate input: suspended, set by enterMode, and
 * locked, set by suspend; while either is set, dispatching and handler swaps are skipped.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.input.InputHandler;
import com.taltavik.newgameproject.input.KeyboardHandler;
import com.taltavik.newgameproject.input.ModeBase;
import com.taltavik.newgameproject.input.TouchHud;

public class ModeManager extends ModeBase {
    public static boolean modeOneActive;
    public static boolean modeTwoActive;
    public static boolean exitRequested;
    public static boolean enterRequested;
    /**
     * Start, end, hold and release requests are cleared on every stopAll; enter and exit stay set
     * until their up callbacks.
     */
    public static boolean endRequested;
    public static boolean startRequested;
    public static boolean holdRequested;
    public static boolean releaseRequested;
    public static InputHandler handler;
    private static boolean suspended;
    private static boolean locked;
    private static ModeManager instance = null;
    boolean busy = false;

    /**
     * While the game manager is running the touch HUD is chosen, otherwise the keyboard handler.
     */
    public static void selectHandler() {
        if (GameManager.isRunning) {
            createAltHandler();
        } else {
            createDefaultHandler();
        }
    }

    /**
     * The handler's update runs before the flags are cleared, so requests it raises during that
     * update are cleared too.
     */
    public static void stopAll() {
        if (handler != null) {
            handler.update();
        }
        resetFlags();
    }

    private static void resetFlags() {
        startRequested = false;
        endRequested = false;
        releaseRequested = false;
        holdRequested = false;
    }

    public static void drawHandler(PolygonSpriteBatch g) {
        if (handler != null) {
            handler.draw(g);
        }
    }

    /**
     * Presses are ignored entirely while suspended or locked, handler swap included.
     */
    public static void dispatchPress(int code) {
        if (suspended || locked) return;
        if (handler != null && handler.maxPointers == 2) {
            createDefaultHandler();
        }
        if (handler != null) {
            handler.keyDown(code);
        }
    }

    public static void dispatchRelease(int code) {
        if (suspended || locked || handler == null) return;
        handler.keyUp(code);
    }

    public static void dispatchTouch(int x, int y, int pointer) {
        if (suspended || locked) return;
        if (handler != null && handler.maxPointers == 1) {
            createAltHandler();
        }
        if (handler != null) {
            handler.touchDown(x, y, pointer);
        }
    }

    /**
     * The previous handler is released before being replaced; when suspended or locked the current
     * handler is kept.
     */
    private static void createDefaultHandler() {
        if (suspended || locked) return;
        if (handler != null) {
            handler.release();
        }
        handler = new KeyboardHandler();
        handler.setListener(getInstance());
    }

    private static void createAltHandler() {
        if (suspended || locked) return;
        if (handler != null) {
            handler.release();
        }
        handler = new TouchHud();
        handler.setListener(getInstance());
    }

    public static void dispatchMove(int x, int y, int pointer) {
        if (suspended || locked || handler == null) return;
        handler.touchDragged(x, y, pointer);
    }

    public static void dispatchUp(int x, int y, int pointer) {
        if (suspended || locked || handler == null) return;
        handler.touchUp(x, y, pointer);
    }

    @Override
    public void onEnterDown() {
        // Enter sets both the held enterRequested and the one-shot startRequested, then asks the
        // player, if present, to try an extra jump.
        if (suspended || locked) return;
        enterRequested = true;
        startRequested = true;
        if (GameplayView.player != null) {
            GameplayView.player.tryExtraJump();
        }
    }

    @Override
    public void onExitDown() {
        if (suspended || locked) return;
        exitRequested = true;
        endRequested = true;
        if (GameplayView.player != null) {
            GameplayView.player.checkInteractions();
        }
    }

    /**
     * Hold and release callbacks set their flags without the suspended or locked check used by
     * enter and exit.
     */
    @Override
    public void onHoldDown() {
        holdRequested = true;
    }

    @Override public void onReleaseDown() { releaseRequested = true; }

    @Override
    public void onEnterUp() {
        if (suspended || locked) return;
        enterRequested = false;
    }

    @Override
    public void onExitUp() {
        if (suspended || locked) return;
        exitRequested = false;
    }

    @Override
    public void onHoldUp() { holdRequested = false; }

    @Override
    public void onReleaseUp() { releaseRequested = false; }

    /**
     * clearFlags runs first because it resets suspended and both mode flags; any play value other
     * than 1 selects mode two.
     */
    public static void enterMode(int play) {
        clearFlags();
        suspended = true;
        if (play == 1) modeOneActive = true;
        else modeTwoActive = true;
    }

    public static void clearFlags() {
        suspended = false;
        exitRequested = false;
        endRequested = false;
        enterRequested = false;
        startRequested = false;
        modeOneActive = false;
        modeTwoActive = false;
        holdRequested = false;
        releaseRequested = false;
    }

    public static boolean isSuspended() {
        return suspended;
    }

    /**
     * Held enter and exit states are not counted, only the four request flags.
     */
    public static boolean hasInput() {
        return releaseRequested || holdRequested || startRequested || endRequested;
    }

    public static void suspend() {
        locked = true;
    }

    public static void resume() {
        locked = false;
    }

    public static void shutdown() {
        if (handler != null) {
            handler.release();
        }
        handler = null;
        if (instance != null) {
            instance.releaseInstance();
        }
        instance = null;
    }

    public void releaseInstance() {
        if(busy)return;
        busy = true;

        busy = false;
    }

    /**
     * Clears every flag, locked included, and drops handler and instance without calling release
     * on either, unlike shutdown.
     */
    public static void resetState() {
        suspended = false;
        locked = false;
        modeOneActive = false;
        modeTwoActive = false;
        exitRequested = false;
        enterRequested = false;
        endRequested = false;
        startRequested = false;
        holdRequested = false;
        releaseRequested = false;
        handler = null;
        instance = null;
    }

    private static ModeManager getInstance() {
        if (instance == null) {
            instance = new ModeManager();
        }
        return instance;
    }
}
