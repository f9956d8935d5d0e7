/*
 * Abstract base for input sources that turn raw key and touch events into calls on an
 * InputListener. Subclasses implement the event, draw and layout methods, and the static
 * inputLocked flag switches touch handling from play to the button-editing mode that subclasses
 * such as TouchHud check.
 */
package com.taltavik.newgameproject.input;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public abstract class InputHandler {
    /**
     * Static, so one value holds for every handler at once; this class only ever clears it.
     */
    public static boolean inputLocked = false;
    public int maxPointers;
    public InputListener listener;
    boolean releasing = false;

    public static void initStatics() {
        ;
    }


    public static void clearInputLock() {
        inputLocked = false;
    }

    public void release() {
        // The releasing flag makes a nested call made during release do nothing.
        if (releasing == false) {
            releasing = true;

            listener = null;

            releasing = false;
        }
    }

    public void update() {
    }

    public abstract void draw(PolygonSpriteBatch spriteBatch);

    /**
     * Ends the control edit (ControlScreen): the buttons' places are saved and touches play again.
     */
    public void pause() {
        persist();
        inputLocked = false;
    }

    /**
     * The control edit's reset: the buttons go back to their first places.
     */
    public void resume() {
        layout();
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public abstract void layout();

    public abstract void touchDown(int i, int i2, int i3);

    public abstract void touchDragged(int i, int i2, int i3);

    public abstract void touchUp(int i, int i2, int i3);

    public abstract void keyDown(int i);

    public abstract void keyUp(int i);

    public abstract void persist();
}
