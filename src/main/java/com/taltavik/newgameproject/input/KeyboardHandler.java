/*
 * Maps key presses and releases to InputListener jump, shoot, left and right callbacks, with
 * several key codes grouped under each action. It also keeps ModeManager's two direction flags in
 * step with the left and right keys. Every touch, drawing, persist and layout method is a no-op.
 */
package com.taltavik.newgameproject.input;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.newgameproject.ModeManager;

public class KeyboardHandler extends InputHandler {
    public KeyboardHandler() {
        this.maxPointers = 1;
    }

    @Override
    public void keyDown(int keycode) {
        // Each case group falls through to one action; with no listener set, the direction flags
        // below still change but no callback is made.
        switch (keycode) {
            case 104:
            case 105:
            case 106:
            case 114:
            case 172:
                if (this.listener != null) {
                    this.listener.jumpPressed();
                    return;
                }
                return;
            case 107:
            case 108:
            case 109:
            case 115:
            case 168:
                if (this.listener != null) {
                    this.listener.shootPressed();
                    return;
                }
                return;
            case 116:
            case 150:
                // Left sets modeTwoActive and clears modeOneActive, and right does the reverse, so
                // the latest direction pressed wins: left then right leaves only modeOneActive
                // true.
                ModeManager.modeTwoActive = true;
                ModeManager.modeOneActive = false;
                if (this.listener != null) {
                    this.listener.leftPressed();
                    return;
                }
                return;
            case 117:
            case 153:
                ModeManager.modeOneActive = true;
                ModeManager.modeTwoActive = false;
                if (this.listener != null) {
                    this.listener.rightPressed();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void keyUp(int keycode) {
        // Uses the same key groups as keyDown, so each press has a matching release callback.
        switch (keycode) {
            case 104:
            case 105:
            case 106:
            case 114:
            case 172:
                if (this.listener != null) {
                    this.listener.jumpReleased();
                    return;
                }
                return;
            case 107:
            case 108:
            case 109:
            case 115:
            case 168:
                if (this.listener != null) {
                    this.listener.shootReleased();
                    return;
                }
                return;
            case 116:
            case 150:
                // Only the released direction's flag is cleared: press left, press right, release
                // left, and modeOneActive stays true because pressing right had already cleared
                // modeTwoActive.
                ModeManager.modeTwoActive = false;
                if (this.listener != null) {
                    this.listener.leftReleased();
                    return;
                }
                return;
            case 117:
            case 153:
                ModeManager.modeOneActive = false;
                if (this.listener != null) {
                    this.listener.rightReleased();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {
    }

    /**
     * The key codes are fixed in the switches above, so there are no places to save or lay out.
     */
    @Override
    public void persist() {
    }

    @Override
    public void layout() {
    }

    @Override
    public void touchDown(int pointer, int x, int y) {
    }

    @Override
    public void touchDragged(int pointer, int x, int y) {
    }

    @Override
    public void touchUp(int pointer, int x, int y) {
    }
}
