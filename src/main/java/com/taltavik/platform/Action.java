/*
 * Named input actions, each carrying its own integer code in a public field; no two constants
 * share a code.
 */
package com.taltavik.platform;

public enum Action {
    MOVE_FORWARD(22), MOVE_BACKWARD(21), ACTION_UP(19), ACTION_DOWN(20), JUMP(51), WEAPON(47), NO_ACTION(-999),SELECT(66),Back(4);

    public int code;

    Action(int code) {
        this.code = code;
    }
}
