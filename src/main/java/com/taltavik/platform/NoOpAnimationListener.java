/*
 * AnimationController listener with empty onEnd and onLoop, for places that need a listener but no
 * events.
 */
package com.taltavik.platform;

import com.badlogic.gdx.graphics.g3d.utils.AnimationController;

public class NoOpAnimationListener implements AnimationController.AnimationListener
{

    @Override
    public void onEnd(AnimationController.AnimationDesc animationDesc)
    {
    }

    @Override
    public void onLoop(AnimationController.AnimationDesc animationDesc)
    {
    }

}
