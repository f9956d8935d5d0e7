package com.taltavik.newgameproject.input;

/**
 * What an input handler reports: the four game actions, pressed and released.
 */
public interface InputListener {
    void jumpPressed();

    void jumpReleased();

    void shootPressed();

    void shootReleased();

    void leftPressed();

    void leftReleased();

    void rightPressed();

    void rightReleased();
}
