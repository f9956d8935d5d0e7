/*
 * Hands an array of Runnables, tagged with a type and an index, to an implementer.
 */
package com.taltavik.riextensions.ui.widgets;

public interface RunnableDispatcher {
    void dispatchRunnables(int type, int index, Runnable[] runnables);
}
