/*
 * Base for the screens: it keeps the game-over bitmaps and the current main and overlay screens as
 * statics shared by all screens, and gives each instance an id, the GameState it was handed and a
 * heading font. The per-frame entry points tick, drawBackdrop and drawOverlay forward to the
 * abstract update, drawBackground and drawContent. The two Spine call-backs fan out to several
 * no-op hooks. loadGameOverImages fills the shared bitmaps, and releaseScreens frees them along
 * with both screen slots.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.gamemanager.GameState;
import com.taltavik.platform.AnimationListener;
import com.taltavik.platform.Bitmap2;

public abstract class GameScreen implements AnimationListener {
    /**
     * Shared by all subclasses; in this code they are set only by loadGameOverImages and freed by
     * releaseScreens.
     */
    static Bitmap2 restartButtonImage;
    static Bitmap2 nextLevelImage;
    static Bitmap2 exitImage;
    static Bitmap2 backgroundImage;
    static Bitmap2 levelClearBgImage;
    static Bitmap2 reviewImage;
    /**
     * Slots for the active screens; releaseScreens disposes and clears both.
     */
    public static GameScreen mainScreen;
    public static GameScreen overlayScreen;

    boolean disposing = false;
    public int screenId;
    /**
     * dispose frees this object, so each screen owns the GameState passed to it.
     */
    GameState gameView;
    protected BitmapFont headingFont;

    /**
     * Screens are disposed before the images they draw with, and each field is nulled so a second
     * call frees nothing more.
     */
    public static void releaseScreens() {
        if(mainScreen!=null)mainScreen.dispose();
        mainScreen=null;
        if(overlayScreen!=null)overlayScreen.dispose();
        overlayScreen=null;
        if(restartButtonImage!=null)restartButtonImage.dispose();
        restartButtonImage=null;
        if(nextLevelImage!=null)nextLevelImage.dispose();
        nextLevelImage=null;
        if(exitImage!=null)exitImage.dispose();
        exitImage=null;
        if(backgroundImage!=null)backgroundImage.dispose();
        backgroundImage=null;
        if(levelClearBgImage!=null)levelClearBgImage.dispose();
        levelClearBgImage=null;
        if(reviewImage!=null)reviewImage.dispose();
        reviewImage=null;
    }

    public GameScreen(int id, GameState resources) {
        this.screenId = id;
        this.gameView = resources;
        try {
            // A failed font load is printed and leaves headingFont null, while construction still
            // completes.
            headingFont= new BitmapFont("Images/GUI/storeScreen/font/storeFont1", "headingFont");
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
    public abstract void onKeyDown(int keyCode);
    public abstract void onKeyUp(int keyCode);
    public abstract void onPress(int pointerId, int x, int y);
    public abstract void onDrag(int pointerId, int x, int y);

    public abstract void onMessage(String message);
    public abstract void onBackKey(int reason);
    public abstract void onRelease(int pointerId, int x, int y);

    public void dispose() {
        // Re-entry guard, cleared at the end so a later dispose runs in full.
        if (disposing) {
            return;
        }
        disposing = true;
        if (gameView != null) {
            gameView.dispose();
        }
        gameView = null;
        if(headingFont!=null)headingFont.dispose();
        headingFont=null;
        disposing = false;
    }

    /**
     * Loads the package first, then the single images; BossRushOverScreen reads these statics when
     * it builds its buttons and draws.
     */
    public static void loadGameOverImages(){
        Bitmap2.loadPackage("Images/GUI/gameOverScreen/package");
        restartButtonImage = new Bitmap2("Images/GUI/gameOverScreen/restart.png");
        reviewImage=new Bitmap2("Images/GUI/levelClearedScreen/review.png");
        nextLevelImage = new Bitmap2("Images/GUI/gameOverScreen/next_level.png");
        exitImage = new Bitmap2("Images/GUI/gameOverScreen/exit.png");
        backgroundImage = new Bitmap2("Images/GUI/gameOverScreen/background.png");
        levelClearBgImage = new Bitmap2("Images/GUI/levelClearedScreen/levelClearBg.png");
    }
    /**
     * The fixed per-frame entry point; subclasses supply the logic in update.
     */
    public void tick() {
        update();
    }
    protected abstract void update();
    public abstract void initialize();
    public abstract void reset();
    public abstract void leave();
    public abstract void onResume();

    public void onEnter() {
    }
    public void onExit() {
    }
    /**
     * dt is not passed on, since drawBackground takes only the renderer.
     */
    public void drawBackdrop(PolygonSpriteBatch renderer, float dt) {
        drawBackground(renderer);
    }
    protected abstract void drawBackground(PolygonSpriteBatch renderer);
    public void drawOverlay(PolygonSpriteBatch renderer) {
        drawContent(renderer);
    }

    protected abstract void drawContent(PolygonSpriteBatch renderer);

    public String toString() {
        return "Screen: " + screenId;
    }

    /**
     * SpineAnimator's two call-backs. The screens take them under several names: each is handed on
     * to all of those names, and a screen overrides the one it uses.
     */
    @Override
    public void onAnimationComplete(int id) {
        onAnimationEvent(id); onAction(id); onSuspend(id); onMenuAction(id);
    }

    @Override
    public void onAnimationEvent(int id, float value, String name) {
        onEvent(id, value, name); onSignal(id, value, name);
    }

    /**
     * Default no-op hooks; a subclass overrides only the names it handles.
     */
    public void onAnimationEvent(int id) {}
    public void onAction(int id) {}
    public void onSuspend(int id) {}
    public void onMenuAction(int id) {}
    public void onEvent(int id, float value, String name) {}
    public void onSignal(int id, float value, String name) {}
}
