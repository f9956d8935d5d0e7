package com.taltavik.newgameproject.input;

/**
 * Turns a handler's actions into the mode requests: jump is enter, shoot is exit, left is hold
 * and right is release, each with a down and an up.
 */
public abstract class ModeBase implements InputListener {

    @Override
    public void jumpPressed() {
        onEnterDown();
    }

    @Override
    public void jumpReleased() {
        onEnterUp();
    }

    @Override
    public void shootPressed() {
        onExitDown();
    }

    @Override
    public void shootReleased() {
        onExitUp();
    }

    @Override
    public void leftPressed() {
        onHoldDown();
    }

    @Override
    public void leftReleased() {
        onHoldUp();
    }

    @Override
    public void rightPressed() {
        onReleaseDown();
    }

    @Override
    public void rightReleased() {
        onReleaseUp();
    }

    public abstract void onEnterDown();

    public abstract void onEnterUp();

    public abstract void onExitDown();

    public abstract void onExitUp();

    public abstract void onHoldDown();

    public abstract void onHoldUp();

    public abstract void onReleaseDown();

    public abstract void onReleaseUp();
}
