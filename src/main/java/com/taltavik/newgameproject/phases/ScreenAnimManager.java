/*
 * Holds a shared list of animations; disposeAll releases each non-null entry, clears the list and
 * nulls it, so later calls do nothing until reassigned.
 */
package com.taltavik.newgameproject.phases;

import com.taltavik.platform.GenericList;

public class ScreenAnimManager {

    public static GenericList<ScreenAnim> animations;

    public static void disposeAll() {
        if (animations != null) {
            for (int i = 0; i < animations.size(); i++) {
                if (animations.get(i) != null) {
                    animations.get(i).release();
                }
            }

            animations.clear();
        }
        animations = null;
    }

}
