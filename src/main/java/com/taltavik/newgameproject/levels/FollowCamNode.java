/*
 * A CamNode whose focus point is recomputed as the centre of its bounds before followBoth is
 * called, and whose first transition, while activations is still zero, sets lerpProgress to 1
 * after the base transition runs.
 */
package com.taltavik.newgameproject.levels;

import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.platform.ObjectCache;

public class FollowCamNode extends CamNode {

    public FollowCamNode(String name, Vector32 pos, ObjectCache<String, String> properties, ObjectCache<String, String> params) {
        super(name, pos, properties, params);
    }

    @Override
    public void updateFocus() {
        focusPoint.x = MathUtils.midpoint(bounds.getLeft(), bounds.getRight());
        focusPoint.y = MathUtils.midpoint(bounds.getBottom(), bounds.getTop());
        followBoth();
    }
    @Override
    public void beginTransition(ScaledRect src) {
        super.beginTransition(src);
        if (activations == 0) {
            lerpProgress = 1;
        }
    }
}
