package com.taltavik.newgameproject.levelselect;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.EntityPlacer;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.GameStaticInitializer;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.PlatformService;

/**
 * Main menu, state 501: one button for each place that only this menu opens. Every "back to the
 * menu" of the other views comes here. A tap only stores the button; the next onUpdate acts on it.
 */
public class ViewMainMenu extends GameState {
    /**
     * Button ids, in the order the buttons stand from top to bottom.
     */
    static final int PLAY = 0, STORE = 1, HELP = 2, CREDITS = 3, BOSS_RUSH = 4, EXIT = 5;
    static final String[] labels = {"PLAY", "STORE", "HELP", "CREDITS", "BOSS RUSH", "EXIT"};
    /**
     * Store item 24 unlocks boss rush; its level is -1 until it is bought.
     */
    static final int BOSS_RUSH_ITEM = 24;

    private Bitmap2 background;
    private GameObject2[] buttons;
    private int pendingButton = -1;
    private boolean focusPending = true;
    boolean disposing = false;

    public ViewMainMenu() {
        super("ViewMainMenu");
        Debug.logInfo("--------View Main Menu--------");
        this.stateId = 501;
        this.background = new Bitmap2("Images/GUI/Menu/menubg");
        float w = Bitmap2.font.measureWidth("BOSS RUSH") + 40;
        float h = Bitmap2.font.getLineHeight() + 16;
        this.buttons = new GameObject2[labels.length];
        // A column centred on x = 400, one row of 64 px per button from y = 80.
        for (int i = 0; i < labels.length; i++) {
            this.buttons[i] = GameObject2.createText(i, labels[i], 400, 80 + i * 64, (int) w, (int) h);
        }
        CameraManager.updateDisabled();
        EntityPlacer.firstPlacement = true;
        // The menu music carries on when it already plays, e.g. coming back from help.
        if (MusicManager.currentMusic == null) {
            MusicManager.play(3);
            MusicManager.playCurrent();
        }
    }

    @Override
    public void dispose() {
        // Reentrancy guard, cleared at the end so a later dispose runs again.
        if (this.disposing) {
            return;
        }
        this.disposing = true;
        if (this.background != null) {
            this.background.dispose();
        }
        this.background = null;
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.length; i++) {
                this.buttons[i].dispose();
            }
        }
        this.buttons = null;
        this.disposing = false;
    }

    @Override
    public void onUpdate() {
        int button = this.pendingButton;
        this.pendingButton = -1;
        switch (button) {
            case PLAY:
                // With debug on (NUM_9), play opens the debug level picker.
                GameMain.navigateTo(Debug.debugEnabled ? 503 : 509);
                break;
            case STORE:
                GameMain.navigateTo(508);
                break;
            case HELP:
                // Played with keys or a pad, help shows the key layout; played by touch, the
                // tutorial slides.
                GameMain.navigateTo(GameManager.isRunning ? 504 : 512);
                break;
            case CREDITS:
                GameMain.navigateTo(502);
                break;
            case BOSS_RUSH:
                if (StoreManager.getItemLevel(BOSS_RUSH_ITEM) < 0) {
                    GameMain.playButtonSounds();
                    PlatformService.showAlert("Boss Rush", "Unlock Boss Rush in the store to play it.");
                } else {
                    // The sequence chooses the level, so loadLevel's arguments are not used.
                    LevelInfo.startSequence();
                    LevelInfo.loadLevel(0, 0, 0);
                    GameplayView.resetPlayerState();
                    GameMain.navigateTo(506);
                }
                break;
            case EXIT:
                GameApplication.instance.shutdown();
                break;
        }
    }

    /**
     * Registers the buttons for key and pad navigation; the first one gets the focus once.
     */
    @Override
    public void onExit() {
        for (int i = 0; i < this.buttons.length; i++) {
            CameraManager.addTarget(this.buttons[i], this.focusPending && i == 0);
        }
        this.focusPending = false;
    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch g, float a) {
    }

    @Override
    public void drawScene(PolygonSpriteBatch g) {
        Bitmap2.clearScreen();
        Bitmap2.drawBitmap(g, this.background, 400 - this.background.getWidth() / 2, 240 - this.background.getHeight() / 2);
        for (int i = 0; i < this.buttons.length; i++) {
            GameObject2 b = this.buttons[i];
            // A light plate under each red label keeps it readable on any background; the locked
            // boss rush button gets a grey one.
            int shade = (i == BOSS_RUSH && StoreManager.getItemLevel(BOSS_RUSH_ITEM) < 0) ? 150 : 255;
            Bitmap2.drawPixelRect(g, b.getLeft(), b.getTop(), b.width, b.height, shade, shade, shade, 255);
            b.draw(g);
        }
    }

    @Override
    public void draw3D(ModelBatch modelBatch) {
    }

    @Override
    public void onKeyDown(int key) {
    }

    @Override
    public void onKeyUp(int key) {
    }

    @Override
    public void onUserSelection(int answer) {
    }

    @Override
    public void onPointerUp(int pointerId, int x, int y) {
        for (int i = 0; i < this.buttons.length; i++) {
            if (this.buttons[i].containsPoint(x, y)) {
                GameMain.playClickSound();
                this.pendingButton = this.buttons[i].getId();
            }
        }
    }

    @Override
    public void onPointerDown(int x, int y) {
    }

    @Override
    public void onPointerPress(int pointerId, int x, int y) {
    }

    @Override
    public void onPointerDrag(int pointerId, int x, int y) {
    }

    /**
     * Back on the main menu leaves the game, as the exit button does.
     */
    @Override
    public void onBack() {
        this.pendingButton = EXIT;
    }

    @Override
    public void deallocate() {
        this.dispose();
        GameStaticInitializer.initializeAll();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onEvent(String event) {
    }

    @Override
    public void onSignal(String signal) {
    }
}
