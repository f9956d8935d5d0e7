/*
 * Provides the desktop side of the platform bridge. Session, storage, caching and queue calls do
 * nothing, readiness and availability report true, and loadObject returns null. Gamepad presence
 * comes from the gdx-controllers count, and a keyboard is always reported. runCommand starts an OS
 * process, and sendCommand writes one line to that process's standard input. storePurchase logs
 * the product and reports completion at once.
 */
package com.taltavik.newgameproject.desktop;

import java.io.IOException;
import java.io.OutputStream;

import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Texture;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.IapManager;
import com.taltavik.platform.PlatformBridge;

/**
 * The platform services on a desktop: no platform session, no message queue of its own, a
 * keyboard always present, pads as gdx-controllers reports them and no store, so nothing is paid.
 */
public class DesktopPlatform implements PlatformBridge {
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
        // Nothing is ever stored, so every name loads as null, and callers must expect null.
        return null;
    }

    @Override
    public void cacheTexture(String name, Texture texture) {
        // A desktop keeps its GL context, so no texture has to be reloaded.
    }

    @Override
    public void clearData() {
    }

    @Override
    public String getPlatformName() {
        return "NewGameProject Desktop";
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
        return System.getProperty("os.name");
    }

    @Override
    public String getPreferencesName() {
        return "NewGameProject";
    }

    @Override
    public void flushMessageQueue() {
    }

    @Override
    public void onSplashStart() {
    }

    @Override
    public void onInputEvent() {
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isGamepadConnected() {
        // The count is read on each call, so a pad plugged in after start is seen on the next
        // check.
        return Controllers.getControllers().size > 0;
    }

    @Override
    public boolean isKeyboardConnected() {
        return true;
    }

    @Override
    public Process runCommand(String command) {
        try {
            // Runtime.exec(String) splits the command on whitespace, so a quoted argument
            // containing spaces becomes several arguments.
            return Runtime.getRuntime().exec(command);
        } catch (IOException ex) {
            ex.printStackTrace();
            // A null here tells sendCommand that there is no process to write to.
            return null;
        }
    }

    @Override
    public void sendCommand(Process process, String command) {
        // A command that could not be started has no process to write to.
        if (process == null) return;
        try {
            OutputStream in = process.getOutputStream();
            // The trailing newline ends the line for a process that reads its input line by line.
            // getBytes uses the platform default charset.
            in.write((command + "\n").getBytes());
            // Flushing pushes the bytes to the process now instead of leaving them buffered in the
            // stream.
            in.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void storePurchase(String productId, String orderId, boolean autoConfirm) {
        Debug.logInfo("no store on a desktop: " + productId + " stays unpaid");
        // Completion is reported immediately with 0, without any store round trip.
        IapManager.purchaseFinished(0);
    }
}
