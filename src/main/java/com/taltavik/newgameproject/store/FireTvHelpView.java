/*
 * Shows a keyboard help picture centred on the point (400, 240) and returns to state 501 when it
 * is done. While ViewSplash.inputLocked is set, the screen leaves on its own after 4000 ms, or
 * sooner when a key press or a tap away from the button sets the static backRequested flag; on
 * that path it also unlocks input and sets HelpState.showHelp. When input is not locked, the back
 * button is drawn and registered with CameraManager. A tap on the button, or onBack, sets
 * closeRequested, and onUpdate navigates on its next frame.
 */
package com.taltavik.newgameproject.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.GameStaticInitializer;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.levelselect.HelpState;
import com.taltavik.newgameproject.levelselect.ViewSplash;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.PlatformService;

public class FireTvHelpView extends GameState{
    /**
     * Re-entrancy guard, set while dispose runs so a nested call returns at once. It is reset at
     * the end, so a later call runs again against fields that are already null.
     */
    boolean disposing = false;

    private Bitmap2 backImage;
    private Bitmap2 keyboardHelpImage;
    /**
     * Construction time in ms, which onUpdate compares against for the 4000 ms exit while input is
     * locked.
     */
    private long startTime ;
    private GameObject2 helpButton;
    private boolean closeRequested;
    private static boolean backRequested;

    public FireTvHelpView() {
        super("ViewFireTvHelp");
        stateId = 512;
        backImage = new Bitmap2("Images/GUI/Help/back");
        keyboardHelpImage = new Bitmap2("/Images/GUI/HelpkeyBoard.png");

        startTime = PlatformService.currentTimeMillis();

        //get sound details
        GameMain.soundEnabled = GameStorage.read("isSoundEnabled", "true").equals("true") ;
        // As with the sound flag above, music is on when nothing is stored, because the default is
        // "true", and off for any stored text other than exactly "true".
        GameMain.musicEnabled = GameStorage.read("isMusicEnabled", "true").equals("true") ;

        // The button sits at (80, 48) and uses the back image; setupInputs, called next, needs it
        // to exist.
        helpButton = GameObject2.createSprite(0, 80.0f, 48.0f, backImage);
        closeRequested = false;
        setupInputs();
    }

    @Override
    public void dispose() {
        if(disposing)return;
        disposing = true;

        if(keyboardHelpImage!=null)keyboardHelpImage.dispose();
        keyboardHelpImage = null;
        if(backImage!=null)backImage.dispose();
        backImage = null;
        if(helpButton!=null)helpButton.dispose();
        helpButton = null;

        disposing = false;
    }

    @Override
    public void onUpdate() {
        // Example: with input locked and no key pressed, this branch is taken on the first frame
        // after more than 4000 ms have passed since construction; a key press takes it on the next
        // frame instead. Both conditions need the lock, so when input was never locked only
        // closeRequested can leave.
        if((PlatformService.currentTimeMillis() - startTime > 4000 && ViewSplash.inputLocked) || (backRequested && ViewSplash.inputLocked)){
            ViewSplash.inputLocked = false;
            backRequested = false;
            HelpState.showHelp = true;
            GameMain.navigateTo(501);
        }

        if(closeRequested){
            closeRequested = false;
            GameMain.navigateTo(501);
        }
    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch spriteBatch, float opacity) {

    }

    @Override
    public void drawScene(PolygonSpriteBatch polygonSpriteBatch) {
        // Half the image size is subtracted so its centre lands on (400, 240): a 300 by 200 image
        // is drawn at (250, 140).
        Bitmap2.drawBitmap(polygonSpriteBatch, keyboardHelpImage, 400 - keyboardHelpImage.getWidth() / 2, 240 - keyboardHelpImage.getHeight() / 2);
        // The button is drawn only when input is unlocked, which is also the only case where
        // setupInputs registers it.
        if(!ViewSplash.inputLocked)
            helpButton.draw(polygonSpriteBatch);
    }

    @Override
    public void draw3D(ModelBatch modelBatch) {
    }

    @Override
    public void onKeyDown(int keyCode) {

            // backRequested is static, so it outlives this instance and is cleared only in
            // onUpdate's locked branch.
            if(ViewSplash.inputLocked){
                backRequested = true;
            }
    }

    @Override
    public void onKeyUp(int keyCode) {

    }

    @Override
    public void onPointerPress(int pointer, int x, int y) {
        // The button test runs first, so a tap on the button requests a close even while input is
        // locked; only taps elsewhere count as back requests.
        if(helpButton.containsPoint(x,y)){
            GameMain.playClickSound();
            closeRequested = true;
        }else if(ViewSplash.inputLocked){
            backRequested = true;
        }
    }

    @Override
    public void onPointerUp(int pointer, int x, int y) {

    }

    @Override
    public void onPointerDrag(int pointer, int x, int y) {

    }

    @Override
    public void onBack() {
        // Back always requests a close, so the next onUpdate navigates to 501.
        closeRequested = true;
    }

    @Override
    public void onPointerDown(int x, int y) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void deallocate() {

        // backImage is cleared before dispose(), so dispose() finds it null and skips its dispose
        // call, while keyboardHelpImage is still disposed there.
        backImage = null;
        dispose();
        GameStaticInitializer.initializeAll();
        keyboardHelpImage = null;

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onUserSelection(int keyCode) {

    }

    @Override
    public void onEvent(String message) {
    }

    @Override
    public void onSignal(String message) {
    }
    public void setupInputs() {
        // Camera targets are replaced only when input is unlocked; while it is locked, the
        // existing targets stay in place.
        if(!ViewSplash.inputLocked){
            CameraManager.clearTargets();
            CameraManager.updateDisabled();
            CameraManager.addTarget(helpButton, false);
            CameraManager.setPointTarget(backImage);
        }
    }
}
