/*
 * Starts the game on Android with this activity as its platform bridge and forwards every activity
 * lifecycle callback to the listeners registered in GameContext. Calls that arrive on the UI
 * thread, such as dialog input, chosen runnables and billing results, are wrapped as Runnables in
 * one shared queue. The game drains that queue on its render thread through flushMessageQueue, so
 * game state is only touched there. A reminder notification is cancelled when the activity starts
 * and scheduled a day ahead when it stops. Most storage, session and debug members are stubs
 * returning fixed values.
 */
package com.taltavik.newgameproject.android;

import java.util.concurrent.ConcurrentLinkedQueue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Texture;
import com.taltavik.newgameproject.levelselect.HelpState;
import com.taltavik.newgameproject.levelselect.ViewSplash;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.PlatformBridge;
import com.taltavik.riextensions.GameContext;
import com.taltavik.riextensions.GameLifecycle;
import com.taltavik.riextensions.dialogs.InputDialog;
import com.taltavik.riextensions.iap.IapManager;
import com.taltavik.riextensions.iap.util.IabHelper;
import com.taltavik.riextensions.iap.util.IabResult;
import com.taltavik.riextensions.iap.util.Purchase;
import com.taltavik.riextensions.notifications.NotificationScheduler;
import com.taltavik.riextensions.playerstats.PlayerStatsLoader;
import com.taltavik.riextensions.social.SocialLinks;

/**
 * The Android start: runs the game with this activity as its platform, hands the extensions the
 * activity and its lifecycle, and passes what the input dialog returns on to the game's render
 * thread.
 */
public class AndroidLauncher extends AndroidApplication implements PlatformBridge, InputDialog.PlatformListener {
    /**
     * Set in onCreate before initialize starts the game, and read by the queued input runnables
     * when they run on the render thread.
     */
    GameApplication game;

    /** Filled on the UI thread, run on the render thread by flushMessageQueue. */
    final ConcurrentLinkedQueue<Runnable> messages = new ConcurrentLinkedQueue<Runnable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the init calls below, so any of them that reads
        // GameContext.currentActivity finds this activity.
        GameContext.currentActivity = this;
        try {
            // If the package lookup fails, only the stack trace is printed and "version_name"
            // stays unset; startup goes on.
            GameContext.settings.put("version_name", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Registers this activity so the dialog's onInput and onRunnables callbacks arrive here.
        InputDialog.setListener(this);
        SocialLinks.init();
        IapManager.init();
        NotificationScheduler.init(getApplicationInfo().loadLabel(getPackageManager()).toString(), "Come back and play!");
        new PlayerStatsLoader().loadStats(null);

        game = new GameApplication(this);
        // Starts libGDX with default settings; input is only available after this call, hence the
        // BACK setting comes last.
        initialize(game, new AndroidApplicationConfiguration());
        // Back goes to the game's own handling instead of closing the activity.
        input.setCatchKey(Input.Keys.BACK, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The game is open: no reminder is left pending.
        NotificationScheduler.cancelAlarm(System.currentTimeMillis());
        // On start and resume, super runs before the listeners; on pause, stop and destroy the
        // listeners run first and super last.
        for (GameLifecycle listener : GameContext.listeners)
            listener.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (GameLifecycle listener : GameContext.listeners)
            listener.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (GameLifecycle listener : GameContext.listeners)
            listener.onResume(this);
    }

    @Override
    protected void onPause() {
        for (GameLifecycle listener : GameContext.listeners)
            listener.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The game leaves the screen: a reminder a day later, with framework icons (no own resources).
        NotificationScheduler.setAlarm(System.currentTimeMillis() + android.app.AlarmManager.INTERVAL_DAY,
                android.R.drawable.star_on, android.R.drawable.star_big_on);
        for (GameLifecycle listener : GameContext.listeners)
            listener.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (GameLifecycle listener : GameContext.listeners)
            listener.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every listener sees every result, so each must check requestCode itself.
        for (GameLifecycle listener : GameContext.listeners)
            listener.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onInput(int id, final String input) {
        // The text is not passed on immediately; game.sendText runs only when the render thread
        // next flushes the queue. The id is ignored.
        messages.add(new Runnable() {
            @Override
            public void run() {
                game.sendText(input);
            }
        });
    }

    @Override
    public void onRunnables(int type, int index, Runnable[] runnables) {
        // Queues only the runnable at index and ignores type; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        messages.add(runnables[index]);
    }

    @Override
    public void flushMessageQueue() {
        // Polls until the queue is empty, so a runnable added during the drain also runs in this
        // same call.
        for (Runnable message = messages.poll(); message != null; message = messages.poll())
            message.run();
    }

    /**
     * The billing starts the purchase on the UI thread; its answer, paid only with a successful
     * result and a purchase, goes to the buyer on the render thread.
     */
    @Override
    public void storePurchase(final String productId, final String orderId, boolean autoConfirm) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IapManager.purchase(productId, orderId, new IabHelper.OnPurchaseFinishedListener() {
                    @Override
                    public void onPurchaseFinished(IabResult result, Purchase purchase) {
                        // Success needs both a successful result and a purchase: a successful
                        // result with a null purchase still gives 0.
                        final int state = result.isSuccess() && purchase != null ? 1 : 0;
                        messages.add(new Runnable() {
                            @Override
                            public void run() {
                                // The fully qualified name picks the game-side IapManager rather
                                // than the imported extension class of the same name.
                                com.taltavik.gamemanager.IapManager.purchaseFinished(state);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The session and storage methods below do nothing; isReady and isAvailable report true and
     * loadObject always returns null, so nothing stored here can be read back.
     */
    @Override
    public void initialize() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void startSession() {
    }

    @Override
    public void endSession() {
    }

    @Override
    public void flush() {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void storeObject(Object name) {
    }

    @Override
    public void storeObjectAs(Object object, String name) {
    }

    @Override
    public Object loadObject(String name) {
        return null;
    }

    @Override
    public void cacheTexture(String name, Texture texture) {
        // libGDX reloads managed textures itself when the GL context comes back.
    }

    @Override
    public void clearData() {
    }

    @Override
    public String getPlatformName() {
        return "NewGameProject Android";
    }

    @Override
    public void setUserName(String name) {
    }

    @Override
    public String getDataPath() {
        return "NewGameProject";
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean hasPendingData() {
        return false;
    }

    @Override
    public void setTimestamp(long date) {
    }

    @Override
    public String getDeviceName() {
        // For example "Acme Tab7", with a space between maker and model.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @Override
    public String getPreferencesName() {
        return "NewGameProject";
    }

    /**
     * On a TV the key-layout help follows the splash, once a run, before the main menu.
     */
    @Override
    public void onSplashStart() {
        // True only on a device with the leanback (TV) feature while HelpState.showHelp is false:
        // a TV with showHelp false gives true, any phone gives false.
        ViewSplash.inputLocked = !HelpState.showHelp && getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    @Override
    public void onInputEvent() {
    }

    @Override
    public boolean isActive() {
        // Always false on this platform.
        return false;
    }

    @Override
    public boolean isGamepadConnected() {
        // True once libGDX's Controllers lists at least one controller.
        return Controllers.getControllers().size > 0;
    }

    @Override
    public boolean isKeyboardConnected() {
        // Only a QWERTY keyboard counts; a 12-key keypad or no keyboard gives false.
        return getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY;
    }

    @Override
    public Process runCommand(String command) {
        // The screen recorder's shell commands are a desktop debug tool.
        return null;
    }

    @Override
    public void sendCommand(Process process, String command) {
    }
}
