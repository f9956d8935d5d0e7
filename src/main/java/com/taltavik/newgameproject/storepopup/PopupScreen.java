/*
 * Base for store overlays built on a Spine skeleton with three state animations: entry, idle and
 * exit. setState plays the animation for a state, and onAnimationComplete chains entry into a
 * looping idle and clears the store overlay once exit finishes; completion of any other animation
 * goes to the subclass through onEvent. tick advances the skeleton and its bounding-box hit test
 * before the subclass's updateLogic, and render draws the skeleton before renderContent. Touch
 * callbacks arrive pointer first and are forwarded to subclass hooks point first. Subclasses must
 * assign skeleton and hitBoxes before tick, render, setState or setupInput are called.
 */
package com.taltavik.newgameproject.storepopup;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.EntityPlacer;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.store.GameScreen;
import com.taltavik.newgameproject.store.ViewStore;
import com.taltavik.platform.AnimationListener;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public abstract class PopupScreen implements AnimationListener {
    /**
     * True until the first setupInput call, which passes true to addSkeletonTargets; later calls
     * pass false.
     */
    private boolean firstFrame;
    protected GameScreen parentScreen;
    protected int state;
    protected SpineAnimator skeleton;
    protected SpineBoundsCollider hitBoxes;
    protected int itemId;
    /**
     * Hashes of "entry", "idle" and "exit", indexed by state 0, 1 and 2.
     */
    int[] animNames;
    /**
     * Guards dispose against re-entry while it is releasing objects.
     */
    boolean updating;

    protected abstract void onTouchDown(int i, int i2, int i3);

    protected abstract void onTouchDragged(int i, int i2, int i3);

    protected abstract void onTouchUp(int i, int i2, int i3);

    protected abstract void renderContent(PolygonSpriteBatch polygonSpriteBatch);

    protected abstract void updateLogic();

    public abstract void onAction(int i);

    public abstract void onEvent(int i);

    public abstract void onSignal(int i, float f, String str);

    protected PopupScreen(int itemId, GameScreen parentScreen) {
        this.firstFrame = true;
        this.animNames = new int[]{PlatformService.registerHash("entry"), PlatformService.registerHash("idle"), PlatformService.registerHash("exit")};
        this.updating = false;
        this.itemId = itemId;
        this.parentScreen = parentScreen;
        // Opening a popup points the camera at "buybox"; state 2 later switches it to
        // "boundingbox".
        EntityPlacer.firstPlacement = true;
        CameraManager.setNamedTarget("buybox");
    }

    public void dispose() {
        if (!this.updating) {
            this.updating = true;
            if (this.parentScreen != null) {
                // The popup disposes its parent screen as well, so the caller must not dispose
                // that screen separately.
                this.parentScreen.dispose();
            }
            this.parentScreen = null;
            if (this.skeleton != null) {
                this.skeleton.dispose();
            }
            this.skeleton = null;
            if (this.hitBoxes != null) {
                this.hitBoxes.dispose();
            }
            this.hitBoxes = null;
            this.updating = false;
        }
    }

    public void render(PolygonSpriteBatch batch) {
        SpineAnimator.draw(batch, this.skeleton.skeleton);
        renderContent(batch);
    }

    public void tick() {
        // The skeleton and hit boxes advance before updateLogic, so subclasses read bone values
        // from the current frame.
        this.skeleton.update();
        this.hitBoxes.update();
        updateLogic();
    }

    public void onShow() {
    }

    // ViewStore hands the pointer first, then the point.
    public void touchDown(int pointer, int pX, int pY) {
        // The subclass hooks take the point first and the pointer last, so the arguments are
        // reordered here.
        onTouchDown(pX, pY, pointer);
    }

    public void touchUp(int pointer, int pX, int pY) {
        onTouchUp(pX, pY, pointer);
    }

    public void touchDragged(int pointer, int pX, int pY) {
        onTouchDragged(pX, pY, pointer);
    }

    public void setState(int st) {
        this.state = st;
        // The state value indexes animNames, so only 0, 1 and 2 play anything; other values are
        // stored without starting an animation.
        switch (st) {
            case 0:
                playAnimation(this.animNames[st], false);
                return;
            case 1:
                playAnimation(this.animNames[st], true);
                return;
            case 2:
                playAnimation(this.animNames[st], false);
                // Leaving resets entity placement and moves the camera target back before the exit
                // animation finishes.
                EntityPlacer.firstPlacement = true;
                CameraManager.setNamedTarget("boundingbox");
                return;
            default:
                return;
        }
    }

    public void setupInput() {
        // Placement stays disabled for as long as the popup keeps calling this.
        EntityPlacer.placementEnabled = false;
        if (this.firstFrame) {
            CameraManager.addSkeletonTargets(this.skeleton.skeleton, true);
            this.firstFrame = false;
            return;
        }
        CameraManager.addSkeletonTargets(this.skeleton.skeleton, false);
    }

    private void playAnimation(int index, boolean loop) {
        this.skeleton.setAnimation(index, loop);
    }

    @Override
    public void onAnimationComplete(int type) {
        // type is the animation's name hash, so it is compared with the registered hashes.
        if (type == this.animNames[0]) {
            playAnimation(this.animNames[1], true);
        } else if (type != this.animNames[1]) {
            if (type == this.animNames[2]) {
                // Exit finishing removes this popup from the store overlay.
                ViewStore.setOverlay((PopupScreen) null);
                ViewStore.setOverlay((PopupScreen) null);
                return;
            }
            // Any other animation, such as a subclass's button press animation, is reported
            // through onEvent.
            onEvent(type);
        }
    }

    @Override
    public void onAnimationEvent(int type, float time, String data) {
        // Spine timeline events are forwarded unchanged to onSignal.
        onSignal(type, time, data);
    }
}
