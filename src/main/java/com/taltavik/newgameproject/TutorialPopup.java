/*
 * Shows a tutorial Spine animation whose loop count, dismissal mode, folder and animation name
 * come from a property map. Auto mode hides the popup when the animation completes; player mode,
 * on the first completion, enables the skip control and replays the animation until tryDismiss is
 * called. The parsed configuration is saved once after construction and restored by logState,
 * which also returns the popup to hidden and not triggered.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.input.TouchHud;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class TutorialPopup extends CollidableObject {
    /**
     * Only hidden2 starts true, so the popup stays invisible until playAnimation.
     */
    private boolean dismissed, triggered, hidden2 = true;
    private String folder;
    private int animationId, loopCount, dismissMode /* 1 = AUTO, 2 = PLAYER*/, dismissCount;

    // saved state for logState reset
    private int savedLoopCount, savedDismissMode, savedDismissCount, savedAnimationId;
    private String savedFolder;
    private float[] position3;
    boolean disposing = false;
    private ObjectCache<String, String> properties2;

    public TutorialPopup(float x, float y, float[] scale, ObjectCache<String ,String> properties2) {
        this.properties2 = properties2;
        this.position = new Vector32(x, y);
        this.position3 = scale;
        loadProperties2(properties2);
        if (animator == null) {
            animator = new SkeletonAnimation(this, folder, "skeleton", 0.26f);
        }
        saveState();
    }

    @Override
    public void release() {
        if (disposing) return;
        disposing = true;

        position3 = null;
        properties2 = null;
        super.release();
        disposing = false;
    }

    private void loadProperties2(ObjectCache<String, String> properties2) {
        // Missing keys take defaults: three loops, player dismissal, one dismiss count and the
        // doubleJump animation; a non-integer count makes parseInt throw NumberFormatException.
        loopCount = Integer.parseInt(properties2.getOrDefault("loopCount", "3"));
        dismissMode = parseDismissMode(properties2);
        dismissCount = Integer.parseInt(properties2.getOrDefault("dismissCount", "1"));
        // In free mode the default folder is SceneTV rather than Scene; a folder property
        // overrides both.
        if(GameMain.isFreeMode)
            folder = "Images/GameObjects/Tutorial/" + properties2.getOrDefault("folder", "SceneTV");
        else
            folder = "Images/GameObjects/Tutorial/" + properties2.getOrDefault("folder", "Scene");
        animationId = PlatformService.registerHash(properties2.getOrDefault("animation", "doubleJump"));
        // In player mode dismissCount replaces loopCount as the count passed to setAnimation.
        if (dismissMode == 2) loopCount = dismissCount;
    }

    private void saveState() {
        savedLoopCount = loopCount;
        savedDismissMode = dismissMode;
        savedDismissCount = dismissCount;
        savedFolder = folder;
        savedAnimationId = animationId;
    }

    private void restoreState() {
        loopCount = savedLoopCount;
        dismissMode = savedDismissMode;
        dismissCount = savedDismissCount;
        folder = savedFolder;
        animationId = savedAnimationId;
    }

    private int parseDismissMode(ObjectCache<String, String>properties2) {
        // Only the exact value auto selects auto dismissal; any other value gives player
        // dismissal.
        return properties2.getOrDefault("dismiss", "player").equals("auto")? 1 : 2;
    }

    @Override public void onAnimationComplete(int i) {
        if (dismissMode == 1 /* AUTO */) {
            dismissed = true;
            hidden2 = true;
        } else if (dismissMode == 2 /* PLAYER */ && !triggered) {
            triggered = true;
            TouchHud.enableSkip();
            loopCount = -1;
            playAnimation();
        }
    }

    @Override public void onAnimationEvent(int i, float v, String s) {}
    @Override public void step() {}
    @Override public void deallocate() {}
    @Override public boolean onCollision(CollidableObject y1) {return false;}

    @Override
    public void update() {
        if (animator != null) {
            // position3 holds the constructor's scale array, applied to the root bone before each
            // animation step; it needs at least two entries.
            animator.spineAnimator.skeleton.getRootBone().setScale(position3[0], position3[1]);
            animator.update();
        }
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch g, Vector32 toCamera) {
        if (animator != null && !hidden2)
            SpineAnimator.draw(g, animator.spineAnimator.skeleton, toCamera);
    }

    public void playAnimation() {
        hidden2 = false;
        animator.setAnimation(animationId, true, loopCount);
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
    }

    public void tryDismiss() {
        // Dismissal works only after the first completion in player mode and only once; it also
        // clears ActivationTrigger.wasActivated.
        if (triggered && !dismissed) {
            GameMain.playClickSound();
            TouchHud.disableSkip();
            dismissed = true;
            hidden2 = true;
            ActivationTrigger.wasActivated = false;
        }
    }

    public boolean isPlayerDismiss() {
        return dismissMode == 2;
    }

    @Override
    public void logState() {
        // restoreState runs last, so loopCount and dismissMode end with their saved values rather
        // than 0 and -1.
        loopCount = 0;
        triggered = false;
        dismissed = false;
        hidden2 = true;
        dismissMode = -1;
        restoreState();
    }
}
