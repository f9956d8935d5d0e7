package com.taltavik.platform;

import com.badlogic.gdx.graphics.Texture;

/**
 * Platform-specific services. PlatformService uses getDeviceName for error reports and
 * hasPendingData for isOnline.
 */
public interface PlatformBridge {
    void initialize();

    void dispose();

    void startSession();

    void endSession();

    void flush();

    boolean isReady();

    void storeObject(Object name);

    void storeObjectAs(Object object, String name);

    Object loadObject(String name);

    void cacheTexture(String name, Texture texture);

    void clearData();

    String getPlatformName();

    void setUserName(String name);

    String getDataPath();

    boolean isAvailable();

    boolean hasPendingData();

    void setTimestamp(long date);

    String getDeviceName();

    /** The application's name; the preference files are named after it. */
    String getPreferencesName();

    /** Runs the messages queued for the platform's own thread; called once a frame. */
    void flushMessageQueue();

    void onSplashStart();

    /** A pad or remote sent input. */
    void onInputEvent();

    boolean isActive();

    /** A game pad, a TV remote or a d-pad is present. */
    boolean isGamepadConnected();

    /** A hardware keyboard is present. */
    boolean isKeyboardConnected();

    Process runCommand(String command);

    void sendCommand(Process process, String command);

    /**
     * Hands a real-money product to the platform's store. The answer comes back on the render
     * thread through IapManager.purchaseFinished.
     */
    void storePurchase(String productId, String orderId, boolean autoConfirm);
}
