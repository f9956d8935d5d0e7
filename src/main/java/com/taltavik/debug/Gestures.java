/*
 * Debug overlay that reads a gesture from pointer positions. onPointerDown, fed by
 * Debug.handleTouchMoved, adds each x coordinate to a running sum. Particular totals toggle log
 * console visibility, game pause or frame limiting, or open the on-screen keyboard. The sum resets
 * after a gap longer than gestureTimeoutMs and after any recognised total.
 */
package com.taltavik.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.PlatformService;

public class Gestures extends BaseDebugView {
    private static Gestures instance;
    final int gestureTimeoutMs = 1000;
    int gestureCode;
    long lastGestureTime;

    private Gestures() {

        // The gesture tracker is reset only when the application has no touch listener yet.
        if (GameApplication.instance.touchListener == null) {
            PlatformService.resetGestureTracker();
        }
    }

    public static Gestures getInstance() {
        if (instance == null) {
            instance = new Gestures();
        }
        return instance;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch batch, float pAlpha) {

    }

    @Override
    public void drawScene(PolygonSpriteBatch batch) {

    }

    @Override
    public void draw3D(ModelBatch batch) {

    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void onKeyUp(int keyCode) {

    }

    // x positions of touches less than a second apart are summed; some totals toggle debug features
    @Override
    public void onPointerDown(int screenX, int screenY) {
        long now = PlatformService.currentTimeMillis();
        // A gap of more than 1000 ms starts a new sum before this position is added.
        if (now - lastGestureTime > gestureTimeoutMs) {
            gestureCode = 0;
        }
        lastGestureTime = now;
        gestureCode += screenX;

        // Example: positions 120 and 240 within a second sum to 360 and toggle the log console. A
        // sum that passes a target without equalling it keeps growing until the timeout resets it.
        switch (gestureCode) {
            case 360:
                LogConsoleView.getInstance().visible = !LogConsoleView.getInstance().visible;
                gestureCode = 0;
                break;
            case 357:
                FrameLimitView.getInstance().pauseGame = !FrameLimitView.getInstance().pauseGame;
                gestureCode = 0;
                break;
            case 354:
                FrameLimitView.getInstance().frameLimit = !FrameLimitView.getInstance().frameLimit;
                gestureCode = 0;
                break;
            case 242:
                // Uses libGDX to raise the platform's on-screen keyboard.
                Gdx.input.setOnscreenKeyboardVisible(true);
                Debug.logInfo("showing keyboard");
                gestureCode = 0;
                break;
        }

    }

    @Override
    public void onPointerPress(int pointer, int x, int y) {

    }

    @Override
    public void onPointerUp(int pointer, int x, int y) {

    }

    @Override
    public void onPointerDrag(int pointer, int x, int y) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void showMessage(String str) {

    }

    @Override
    public void hideMessage(String str) {

    }

    @Override
    public void handleEvent(int x, int y) {

    }

    @Override
    public void deallocate() {

    }
}
