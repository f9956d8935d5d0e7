/*
 * Base for debug overlays that run as game states. activate and deactivate set the public active
 * flag and then call the subclass's showMessage or hideMessage hook with the given message, and
 * toggle picks one of them from the current flag.
 */
package com.taltavik.debug;

import com.taltavik.gamemanager.GameState;

public abstract class BaseDebugView extends GameState {
    public boolean active;

    public BaseDebugView() {
        super("DebugView");
    }

    boolean disposing = false;

    @Override
    public void dispose() {
        if (disposing) {
            return;
        }
        disposing = true;
        disposing = false;

    }

    public final void activate(String message) {
        active = true;
        showMessage(message);
    }

    public final void deactivate(String message) {
        active = false;
        hideMessage(message);
    }

    public void toggle(String message) {
        if (active) {
            deactivate(message);
        } else {
            activate(message);
        }
    }

    @Override
    public void onUserSelection(int keyCode) {
        // Selections reach handleEvent with code -999 and the key code as the value.
        handleEvent(-999, keyCode);
    }

    public abstract void handleEvent(int code, int value);

    public abstract void showMessage(String messageId);

    public abstract void hideMessage(String messageId);

    @Override
    public void onEvent(String value) {

    }

    @Override
    public void onSignal(String value) {

    }
}
