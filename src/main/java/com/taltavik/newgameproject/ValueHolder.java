package com.taltavik.newgameproject;

/**
 * A focus or placement target: its position, size, scale and visibility.
 */
public interface ValueHolder {
    void setScale(float scale);
    void setVisible(boolean v);
    int getTargetX();
    int getTargetY();
    boolean isActive();
    float getTargetWidth();
    float getTargetHeight();
    int getWidth();
    int getHeight();
}
