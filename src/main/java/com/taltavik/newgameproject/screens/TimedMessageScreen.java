/*
 * Shows a centred text message over the running game for a set time. Each update keeps
 * Player.showingMessage set, stops the current node's timer, advances game logic and counts down
 * by a fixed 16.666 per call. At zero or below it clears the screen, drops the flag and leaves the
 * bonus area. The background updates and renders the map on every draw, so the world keeps moving
 * behind the text.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.TextBlock;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.WatchAnimator;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.player.Player;

public class TimedMessageScreen extends GameScreen { // Screen used for messages that appear for a limited time
    boolean disposing16 = false;
    private TextBlock messageText;
    private float remainingTime;

    public TimedMessageScreen(int screenId, GameState gameState, String message, int duration) {
        super(screenId, gameState);
        // Create and configure the message text
        this.messageText = new TextBlock(GameAssets.font, 400, 200, message, 1.0f);
        this.messageText.setAlignX(1);
        // Uses the same units as the 16.666 step in update: a duration of 1000 leaves 0.04 after
        // 60 steps, so the time-out fires on the 61st update.
        this.remainingTime = duration;
        // Set on construction and again on every update. leave() and the time-out clear it.
        Player.showingMessage = true;
    }
    public void dispose() {
        if (disposing16) {
            return;
        }
        disposing16 = true;
        // Disposing the resources used by this screen
        if(this.messageText!=null)this.messageText.dispose();
        this.messageText=null;
        super.dispose();
        disposing16=false;
    }

    @Override
    public void initialize() {
    }

    @Override
    protected void update() {
        Player.showingMessage = true;
        // The current node's timer is stopped on every update while the message shows; a node with
        // no timer is skipped.
        WatchAnimator n = CamManager.getCurrentNode().config.timer;
        if (n != null) {
            n.stopRunning();
        }

        // Game logic keeps advancing under the message.
        GameplayView.updateGameLogic();
        remainingTime -= 16.666f;
        if (remainingTime <= 0) {
            // When time runs out, leave the screen
            GameplayView.setScreen(null);
            Player.showingMessage = false;
            // The bonus area is left only on time-out, not when leave() runs.
            CamManager.exitBonusArea();
        }
    }


    @Override
    protected void drawBackground(PolygonSpriteBatch batch) {
        // The map is updated in the draw pass as well as rendered.
        GameplayView.currentMap.update();
        GameplayView.renderMap(batch);
    }

    @Override
    protected void drawContent(PolygonSpriteBatch batch) {
        // Centres the block on (400, 240): a 300 by 40 block draws at (250, 220).
        float x = 400 - (this.messageText.width / 2);
        float y = 240 - (this.messageText.height / 2);
        messageText.draw(batch, x, y);
    }

    @Override
    public void reset() {

    }

    @Override
    public void leave() {
        // Called when the screen is exited
        Player.showingMessage = false;
    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void onKeyUp(int keyCode) {

    }

    @Override
    public void onPress(int pointerId, int x, int y) {

    }

    @Override
    public void onDrag(int pointerId, int x, int y) {

    }

    @Override
    public void onRelease(int pointerId, int x, int y) {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onBackKey(int reason) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onAnimationEvent(int eventID) {

    }

    @Override
    public void onEvent(int event, float pos, String eventName) {

    }
}
