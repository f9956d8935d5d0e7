/*
 * Base for a screen animation driven by an integer state. update and render forward to the
 * subclass hooks until dispose runs, and setState stores the value before calling onStateChanged
 * so subclasses can reset fields per state.
 */
package com.taltavik.newgameproject.phases;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public abstract class ScreenAnim   {
    protected int state;
    protected boolean disposed;
    boolean updating = false;

    public void release() {
        if (updating) return;
        updating = true;
        updating = false;
    }

    public void initialize() {
        setup();
    }

    public void update() {
        if(!disposed) {
            updateState();
        }
    }

    public void render(PolygonSpriteBatch sb) {
        if(!disposed) {
            renderImage(sb);
        }
    }

    public void setState(int state) {
        this.state = state;
        onStateChanged(state);
    }

    public int getState() {
        return state;
    }

    protected abstract void setup();
    protected abstract void updateState();
    protected abstract void renderImage(PolygonSpriteBatch sb);
    protected abstract void onStateChanged(int newState);
    protected abstract void onDispose();
    /**
     * onDispose runs before the flag is set, so later update and render calls are skipped.
     */
    public void dispose() {
        onDispose();
        disposed = true;
    }
}
