/*
 * Draws the game map with an optional overlay bitmap, the mode handler's drawing and two buttons,
 * and forwards every press, drag and release to ModeManager. The back button pauses the handler
 * and sets GameplayView's pause screen, and the reset button resumes it; either way the press
 * still reaches dispatchTouch. Each button owns a bitmap loaded when it is made, so reset frees
 * those bitmaps and rebuilds the buttons through initialize. leave clears the TouchHud input lock
 * and frees backgroundImage2.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.input.TouchHud;
import com.taltavik.platform.Bitmap2;

public class PauseScreen extends GameScreen {
    /**
     * Set from outside this class; drawn only when not null, and freed by leave or dispose.
     */
    public Bitmap2 backgroundImage2;
    private GameObject2 resetButton, backButton;
    /**
     * Re-entry guard for dispose, cleared at the end so a later call runs in full.
     */
    boolean disposing15 = false;
    public PauseScreen(int id, GameState room) {
        super(id, room);
        initialize();
    }
    public void dispose() {
        if (disposing15) {
            return;
        }
        disposing15 = true;
        if (resetButton != null) {
            resetButton.dispose();
        }
        resetButton = null;
        if (backButton != null) {
            backButton.dispose();
        }
        backButton = null;
        if (backgroundImage2 != null) {
            backgroundImage2.dispose();
        }
        backgroundImage2 = null;
        super.dispose();
        disposing15 = false;

    }
    /**
     * Writes TouchHud.inputLocked; leave calls it with false.
     */
    public static void setSoundEnabled(boolean value) {
        TouchHud.inputLocked = value;
    }

    private GameObject2 createResetButton() {
        // A fresh bitmap is loaded on every call; reset frees it through frames[0] before
        // disposing the button.
        Bitmap2 resetButtonBitmap = new Bitmap2("Images/GUI/pause/reset.png");
        // Placed at (80, 48); the back button mirrors it at (720, 48).
        return GameObject2.createSprite(1, 80, 48, resetButtonBitmap);
    }

    private GameObject2 createBackButton() {
        Bitmap2 backButtonBitmap = new Bitmap2("Images/GUI/HUD/back.png");
        return GameObject2.createSprite(1, 720, 48, backButtonBitmap);
    }
    @Override
    public void onAnimationEvent(int eventID) {

    }

    @Override
    public void onEvent(int event, float pos, String eventName) {

    }

    @Override
    public void initialize() {
        this.resetButton = createResetButton();
        this.backButton = createBackButton();
    }

    @Override
    protected void update() { }

    @Override
    protected void drawBackground(PolygonSpriteBatch batch) {
        // The map stays drawn behind the pause content.
        GameplayView.renderMap(batch);

    }

    @Override
    protected void drawContent(PolygonSpriteBatch batch) {
        if (backgroundImage2 != null) {
            Bitmap2.drawBitmapScaled(batch, backgroundImage2, 0, 0, 400, 240, 0, 1, -1);
        }
        // Mode content is drawn between the overlay bitmap and the buttons, so the buttons end up
        // on top.
        ModeManager.drawHandler(batch);
        this.resetButton.draw(batch);
        this.backButton.draw(batch);
    }

    @Override
    public void reset() {
        if (resetButton != null) {
            resetButton.frames[0].dispose();
            resetButton.dispose();
        }
        if (backButton != null) {
            backButton.frames[0].dispose();
            backButton.dispose();
        }
        // Rebuilds both buttons with freshly loaded bitmaps.
        this.initialize();
    }

    @Override
    public void leave() {
        setSoundEnabled(false);
        if (backgroundImage2 != null) {
            backgroundImage2.dispose();
        }
        backgroundImage2 = null;
    }
    @Override
    public void onKeyDown(int keyCode) { }

    @Override
    public void onKeyUp(int keyCode) { }

    @Override
    public void onPress(int touch, int x, int y) {
        // Back is tested first, so a press inside both areas triggers only back.
        if (this.backButton.containsPoint(x, y)) {
            ModeManager.handler.pause();
            GameplayView.setScreen(GameplayView.pauseScreen);
        } else if (this.resetButton.containsPoint(x, y)) {
            ModeManager.handler.resume();
        }
        // Forwarded for every press, whether or not a button was hit.
        ModeManager.dispatchTouch(touch, x, y);
    }

    @Override
    public void onDrag(int touch, int x, int y) {
        // Drags and releases go straight to ModeManager with no button handling.
        ModeManager.dispatchMove(touch, x, y);
    }

    @Override
    public void onRelease(int touch, int x, int y) {
        ModeManager.dispatchUp(touch, x, y);
    }

    @Override
    public void onResume() { }

    @Override
    public void onBackKey(int reason) {

    }

    @Override
    public void onMessage(String message) {

    }
}
