package com.taltavik.riextensions;

/**
 * Lifecycle events of the Android activity, passed on by the Android start to each listener in
 * GameContext.listeners.
 */
public interface GameLifecycle {
    void onStart(Object param);

    void onPause(Object param);

    void onResume(Object param);

    void onDestroy(Object param);

    void onActivityResult(int requestCode, int resultCode, Object data);

    void onStop();

    void onRestart();
}
