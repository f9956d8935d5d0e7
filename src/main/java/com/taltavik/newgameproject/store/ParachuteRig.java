/*
 * Holds a left and a right Spine animator, their bones and a bounds collider, and updates and
 * draws them together. All three objects must be set before update or draw is called, because
 * neither method checks for null. dispose frees each one and can be called repeatedly.
 */
package com.taltavik.newgameproject.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.AnimationListener;
import com.taltavik.platform.SpineAnimator;

public class ParachuteRig implements AnimationListener {

    boolean isDisposing;
    SpineBoundsCollider collider;
    SpineAnimator leftView, rightView;
    Bone leftBone, rightBone;

    public ParachuteRig() {
    }

    public void dispose() {
        // This guard stops nested dispose calls; the flag is cleared at the end so later calls run
        // again.
        if (isDisposing) {
            return;
        }
        isDisposing = true;

        if (leftView != null) {
            leftView.dispose();
        }
        leftView = null;

        if (rightView != null) {
            rightView.dispose();
        }
        rightView = null;

        leftBone = null;
        rightBone = null;

        if (collider != null) {
            collider.dispose();
        }
        collider = null;

        isDisposing = false;
    }

    public void update() {
        leftView.update();
        rightView.update();
    }

    public void draw(PolygonSpriteBatch batch) {
        SpineAnimator.draw(batch, leftView.skeleton);
        SpineAnimator.draw(batch, rightView.skeleton);
        // The collider is drawn last, on top of both skeletons, with a zero offset.
        collider.draw(batch, Vector32.ZERO);
    }

    @Override
    public void onAnimationEvent(int eventId, float trackTime, String name) {

    }

    @Override
    public void onAnimationComplete(int actionId) {

    }
}
