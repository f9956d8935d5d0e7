/*
 * Lets the user pick a level as three numbers W, L and P, each from a row of seven numbered
 * buttons, and then load it. The constructor builds the buttons and restores the last started
 * selection from GameStorage. onPointerUp updates the selections and handles the START, CLEAR,
 * MENU and STORE buttons. drawSceneAlpha draws each row with a green box on the selected button,
 * followed by the current values. The static levelSelectData and levelImage are shared across
 * instances: clearShared only drops them, while releaseShared also disposes them.
 */
package com.taltavik.newgameproject.levelselect;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.GameStaticInitializer;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.levels.CamNode;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameStorage;

public class ViewLevelSelectDebug extends GameState {
    public static CamNode levelSelectData;

    public static Bitmap2 levelImage;

    private GameObject2 startButton;
    private GameObject2 clearButton;
    private GameObject2 menuButton;
    private GameObject2 storeButton;
    private GameObject2[] wButtons;
    private GameObject2[] lButtons;
    private GameObject2[] pButtons;
    /**
     * Selections run 1..7, matching the button ids, or are 0 for none; 0 highlights no button
     * because drawing compares the index with selection-1.
     */
    private int selectedW;
    private int selectedL;
    private int selectedP;

    /**
     * Shared by the button rows and their W, L and P labels, so moving a row keeps its label
     * aligned.
     */
    private int wRowY = 192;
    private int lRowY = 264;
    private int pRowY = 336;
    boolean disposing = false;

    /**
     * Drops the shared references without disposing them, unlike releaseShared.
     */
    public static void clearShared() {
        levelSelectData = null;
        levelImage = null;
    }

    public ViewLevelSelectDebug() {
        super("ViewLevelSelectDebug");
        GameMain.useAltView = true;
        GameManager.input.setScale(1f);

        // Each hit box is the measured label plus 10 pixels of padding in width and height.
        startButton = GameObject2.createText(stateId, "START", 400, 432, Bitmap2.font.measureWidth("START") + 10, Bitmap2.font.getLineHeight() + 10);
        clearButton = GameObject2.createText(stateId, "CLEAR", 240, 432, Bitmap2.font.measureWidth("CLEAR") + 10, Bitmap2.font.getLineHeight() + 10);
        menuButton = GameObject2.createText(stateId, "MENU", 80, 432, Bitmap2.font.measureWidth("MENU") + 10, Bitmap2.font.getLineHeight() + 10);
        storeButton = GameObject2.createText(stateId, "STORE", 80, 384, Bitmap2.font.measureWidth("STORE") + 10, Bitmap2.font.getLineHeight() + 10);

        wButtons = new GameObject2[7];
        lButtons = new GameObject2[7];
        pButtons = new GameObject2[7];

        // Every number button takes the width of "4" as a common size; buttons are w+40 apart from
        // x 160, so button i sits at 160+i*(w+40).
        float w = Bitmap2.font.measureWidth("4") + 10;
        float h = Bitmap2.font.getLineHeight() + 10;
        for (int i = 0; i < wButtons.length; i++) {
            String s = (i + 1) + "";
            // The id i+1 is the value that a tap on this button selects.
            wButtons[i] = GameObject2.createText(i + 1, s, (int)(160 + i * (w + 40)), wRowY, (int)w, (int)h);
        }
        for (int i = 0; i < lButtons.length; i++) {
            String s = (i + 1) + "";
            lButtons[i] = GameObject2.createText(i + 1, s, (int)(160 + i * (w + 40)), lRowY, (int)w, (int)h);
        }
        for (int i = 0; i < pButtons.length; i++) {
            String s = (i + 1) + "";
            pButtons[i] = GameObject2.createText(i + 1, s, (int)(160 + i * (w + 40)), pRowY, (int)w, (int)h);
        }

        // Restores the last started level, with "0" passed as the fallback; Integer.parseInt
        // throws NumberFormatException if a stored value is not an integer.
        selectedW = Integer.parseInt(GameStorage.read("lastLoadedW", "0"));
        selectedL = Integer.parseInt(GameStorage.read("lastLoadedL", "0"));
        selectedP = Integer.parseInt(GameStorage.read("lastLoadedP", "0"));

    }

    /**
     * Disposes the shared objects before clearing them.
     */
    public static void releaseShared() {
        if (levelSelectData != null) levelSelectData.dispose();
        levelSelectData = null;
        if (levelImage != null) levelImage.dispose();
        levelImage = null;
    }

    @Override
    public void dispose() {
        // The flag makes a re-entrant call return at once; the arrays and buttons are nulled, so a
        // second call skips them.
        if (disposing) {
            return;
        }
        disposing = true;
        disposeAll(wButtons);
        disposeAll(lButtons);
        disposeAll(pButtons);
        wButtons = null;
        lButtons = null;
        pButtons = null;
        if (startButton != null)
            startButton.dispose();
        startButton = null;
        if (clearButton != null)
            clearButton.dispose();
        clearButton = null;
        if (menuButton != null)
            menuButton.dispose();
        menuButton = null;
        if (storeButton != null)
            storeButton.dispose();
        storeButton = null;
        disposing = false;
    }

    /**
     * Accepts a null array and null entries.
     */
    private static void disposeAll(GameObject2[] buttons) {
        if (buttons == null) return;
        for (GameObject2 b : buttons) {
            if (b != null) b.dispose();
        }
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void drawScene(PolygonSpriteBatch gameView) {

    }

    /**
     * All drawing happens in this pass, while drawScene stays empty.
     */
    @Override
    public void drawSceneAlpha(PolygonSpriteBatch gameView, float alpha) {
        Bitmap2.clearScreen();
        for (int i = 0; i < wButtons.length; i++) {
            // With selection 0 no index matches, so no box is drawn in that row.
            if (i == selectedW - 1) {
                Bitmap2.drawPixelBox(gameView, wButtons[i].getX() - (wButtons[i].width / 2), wButtons[i].getY() - (wButtons[i].height / 2), wButtons[i].width, wButtons[i].height, 0, 255, 0, 255);
            }
            wButtons[i].draw(gameView);
        }
        for (int i = 0; i < lButtons.length; i++) {
            if (i == selectedL - 1) {
                Bitmap2.drawPixelBox(gameView, lButtons[i].getX() - (lButtons[i].width / 2), lButtons[i].getY() - (lButtons[i].height / 2), lButtons[i].width, lButtons[i].height, 0, 255, 0, 255);
            }
            lButtons[i].draw(gameView);
        }
        for (int i = 0; i < pButtons.length; i++) {
            if (i == selectedP - 1) {
                Bitmap2.drawPixelBox(gameView, pButtons[i].getX() - (pButtons[i].width / 2), pButtons[i].getY() - (pButtons[i].height / 2), pButtons[i].width, pButtons[i].height, 0, 255, 0, 255);
            }
            pButtons[i].draw(gameView);
        }

        Bitmap2.drawText(gameView, "Selected", 640, wRowY - Bitmap2.font.getLineHeight() * 2);
        Bitmap2.drawText(gameView, "W", 80, wRowY - Bitmap2.font.getLineHeight() / 2);
        Bitmap2.drawText(gameView, "L", 80, lRowY - Bitmap2.font.getLineHeight() / 2);
        Bitmap2.drawText(gameView, "P", 80, pRowY - Bitmap2.font.getLineHeight() / 2);
        // The three value lines are spaced 38.4 pixels apart, starting at y 240.
        Bitmap2.drawText(gameView, "W : " + selectedW, 640, 240);
        Bitmap2.drawText(gameView, "L : " + selectedL, 640, 278.4f);
        Bitmap2.drawText(gameView, "P : " + selectedP, 640, 316.80002f);

        startButton.draw(gameView);
        clearButton.draw(gameView);
        menuButton.draw(gameView);
        storeButton.draw(gameView);
    }

    @Override
    public void draw3D(ModelBatch modelBatch) {

    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void onKeyUp(int p1) {


    }

    @Override
    public void onPointerDown(int p1, int p2) {


    }

    @Override
    public void onPointerPress(int pointerId, int x, int y) {


    }

    @Override
    public void onPointerUp(int pointerId, int x, int y) {
        // Button ids run 1..7, so the stored value equals the tapped label.
        for (int i = 0; i < wButtons.length; i++) {
            if (wButtons[i].containsPoint(x, y)) {
                selectedW = wButtons[i].getId();
            }
        }
        for (int i = 0; i < lButtons.length; i++) {
            if (lButtons[i].containsPoint(x, y)) {
                selectedL = lButtons[i].getId();
            }
        }
        for (int i = 0; i < pButtons.length; i++) {
            if (pButtons[i].containsPoint(x, y)) {
                selectedP = pButtons[i].getId();
            }
        }

        // Clears all three selections; the START branch below still runs if the hit boxes overlap.
        if (clearButton.containsPoint(x, y)) {
            selectedW = 0;
            selectedL = 0;
            selectedP = 0;

        }

        // Loads with the current values, even zeros, and saves them for the next constructor to
        // read. It then resets music and player state before switching to state 506.
        if (startButton.containsPoint(x, y)) {
            LevelInfo.loadLevel(selectedW, selectedL, selectedP);
            GameStorage.write("lastLoadedW", "" + selectedW);
            GameStorage.write("lastLoadedL", "" + selectedL);
            GameStorage.write("lastLoadedP", "" + selectedP);
            MusicManager.reset();
            GameplayView.resetPlayerState();
            GameMain.navigateTo(506);
        } else if (menuButton.containsPoint(x, y)) {
            GameMain.navigateTo(501);
        } else if (storeButton.containsPoint(x, y)) {
            GameMain.navigateTo(508);
        } else if (selectedW > 0) {
            if (selectedL == 0) {
                selectedL = 1;
            }
            if (selectedP == 0) {
                selectedP = 1;
            }
        }
    }

    @Override
    public void onPointerDrag(int pointerId, int x, int y) {

    }

    @Override
    public void onBack() {

    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void deallocate() {
        // Frees the buttons, then resets global static state.
        dispose();
        GameStaticInitializer.initializeAll();

    }


    @Override
    public void onMessage(String trackName) {

    }

    @Override
    public void onUserSelection(int p1) {


    }

    @Override
    public void onEvent(String p1) {


    }

    @Override
    public void onSignal(String p1) {


    }

}
