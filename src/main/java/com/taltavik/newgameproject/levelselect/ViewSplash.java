/*
 * Shows a centred logo on a white 800x480 background for just over four seconds, then moves to
 * state 501. The constructor resets bitmap cache flags, notifies the platform, enables disposable
 * tracking, disables the camera, loads the logo and records the start time. It also reads the
 * sound and music settings from storage. All input handlers are empty.
 */
package com.taltavik.newgameproject.levelselect;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.DisposableRegistry;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.GameStaticInitializer;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.ObjectCleaner;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.PlatformService;

public class ViewSplash extends GameState {
    public static boolean inputLocked = false;
    boolean releasing = false;


    public static void prepareAssets() {
    }

    private long startTime;
    private Bitmap2 logoImage;

    public ViewSplash() {
        super("ViewSplash");
        Debug.logInfo("--------View Splash--------");
        this.stateId = 515;
        Bitmap2.resetCacheFlags();
        GameApplication.instance.platform.onSplashStart();
        DisposableRegistry.trackingEnabled = true;
        Debug.logInfo("ViewSplash");
        this.logoImage = new Bitmap2("/Images/GUI/company_logo.png");
        // Start of the display period that onUpdate measures against.
        this.startTime = PlatformService.currentTimeMillis();
        CameraManager.disable();

        // A setting is on only if its stored text is exactly "true"; a missing key passes the
        // fallback "true", so it is on.
        GameMain.soundEnabled = GameStorage.read("isSoundEnabled", "true").equals("true");
        GameMain.musicEnabled = GameStorage.read("isMusicEnabled", "true").equals("true");
    }

    @Override
    public void dispose() {
        if (releasing) return;
        // The flag makes a re-entrant call return at once.
        releasing = true;
        if (logoImage != null) {
            logoImage.dispose();
        }
        logoImage = null;
        releasing = false;
    }

    @Override
    public void onUpdate() {
        // Checked on every update, so navigateTo is called on each update after the 4000 ms mark
        // until the state changes.
        if (PlatformService.currentTimeMillis() - this.startTime > 4000) {
            GameMain.navigateTo(501);
        }
    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch g, float a) {
    }

    @Override
    public void drawScene(PolygonSpriteBatch g) {
        Bitmap2.clearScreen();
        Bitmap2.drawPixelRect(g, 0, 0, 800, 480, 255, 255, 255, 255);
        // Centres the logo on the point (400, 240) by subtracting half its size.
        Bitmap2.drawBitmap(g, this.logoImage, 400 - this.logoImage.getWidth() / 2, 240 - this.logoImage.getHeight() / 2);
    }

    @Override
    public void onKeyDown(int keyCode) {
    }

    @Override
    public void onKeyUp(int keyCode) {
    }

    @Override
    public void onPointerUp(int pointerId, int x, int y) {
    }

    @Override
    public void onPointerDown(int x, int y) {
    }

    @Override
    public void onPointerDrag(int pointerId, int x, int y) {
    }

    @Override
    public void onPointerPress(int pointerId, int x, int y) {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void deallocate() {
        // Hands the logo to ObjectCleaner, then runs dispose and resets global static state.
        ObjectCleaner.releaseObject(this.logoImage);
        this.dispose();
        GameStaticInitializer.initializeAll();
        this.logoImage = null;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void draw3D(ModelBatch modelBatch) {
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

    @Override
    public void onMessage(String p1) {


    }
}
