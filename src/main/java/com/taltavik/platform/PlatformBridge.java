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
}
