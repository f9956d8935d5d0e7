package com.taltavik.newgameproject;

/**
 * Read and write access to a displayed value's scale, visibility, progress and size.
 */
public interface ValueHolder {
    void setScale(float scale);
    void setVisible(boolean v);
    int getFrame();
    int getCount();
    boolean isActive();
    float getProgress();
    float getAlpha();
    int getWidth();
    int getHeight();
}
