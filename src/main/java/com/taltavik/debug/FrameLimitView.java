/*
 * A singleton debug state that, on each onUpdate, can stall the frame or drive the current canvas
 * extra times. Key code 110 flips frameLimit, and pauseGame is only set from outside. hideMessage,
 * which deactivate calls, clears both flags, so a deactivated view leaves the game at normal
 * speed.
 */
package com.taltavik.debug;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.platform.PlatformService;

public class FrameLimitView extends BaseDebugView {
    public static FrameLimitView instance;
    public boolean frameLimit;
    public boolean pauseGame;

    /**
     * Private, so getInstance is the only way to get one; it creates the instance on its first
     * call.
     */
    private FrameLimitView() {

    }

    boolean disposing4 = false;

    @Override
    public void dispose() {
        // Reentry guard: a nested dispose during super.dispose returns at once.
        if (disposing4) {
            return;
        }
        disposing4 = true;
        super.dispose();
        disposing4 = false;

    }

    public static FrameLimitView getInstance() {
        if (instance == null) {
            instance = new FrameLimitView();
        }
        return instance;
    }


    @Override
    public void onUpdate() {
        if (frameLimit) {
            // Blocks the calling thread for 450 ms on each update while the flag is set.
            PlatformService.sleepThread(450);
        }
        if (pauseGame) {
            // While pauseGame is set, the current canvas gets two onUpdate calls for every call
            // here.
            GameManager.currentCanvas.onUpdate();
            GameManager.currentCanvas.onUpdate();
        }
    }

    private int offsetX = 400;
    private int offsetY = 80;


    @Override
    public void drawSceneAlpha(PolygonSpriteBatch batch, float alpha) {

    }

    @Override
    public void drawScene(PolygonSpriteBatch batch) {

    }

    @Override
    public void draw3D(ModelBatch batch) {

    }

    @Override
    public void onKeyDown(int keyCode) {
        // Only key code 110 flips frameLimit. Any other key leaves it unchanged.
        if (keyCode == 110) {
            frameLimit = !frameLimit;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onKeyUp(int button) {

    }

    @Override
    public void onPointerDown(int x, int y) {
    }


    @Override
    public void onPointerPress(int id, int x, int y) {

    }

    @Override
    public void onPointerUp(int id, int x, int y) {

    }

    @Override
    public void onPointerDrag(int id, int x, int y) {

    }


    @Override
    public void onMessage(String messageID) {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void handleEvent(int code, int value) {

    }

    @Override
    public void showMessage(String messageId) {

    }

    @Override
    public void hideMessage(String messageId) {
        frameLimit = false;
        pauseGame = false;
    }
}
