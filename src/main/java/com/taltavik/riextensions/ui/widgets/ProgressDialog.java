package com.taltavik.riextensions.ui.widgets;

/**
 * The "please wait" overlay shown during a purchase.
 */
public class ProgressDialog {
    public boolean visible;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
