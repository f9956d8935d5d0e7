/*
 * Contact arrives through active8. Update clears it at the end of every frame, so it only counts
 * if it is set again before each update. The mode chosen at construction decides the reaction. In
 * mode 0 a touch starts the blast, and its event shrinks the collision box to zero and turns off
 * player collision. In mode 1 the attack repeats whenever the timer allows, and its event hits the
 * player. logState restores the starting animation and the full-size box so the platform can be
 * reused.
 */
package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

/**
 * Mode 0 blasts once when touched and drops the player. Mode 1 replays an attack on a timer while
 * touched and hits the player when its event fires.
 */
public class CollapsePlatform extends CollidableObject {
    public boolean active8;
    private FrameTimer collapseTimer;
    private int collapseMode;
    boolean disposing = false;

    public CollapsePlatform(float x, float y, int mode, ObjectCache<String, String> params) {
        typeId = 322;
        position = new Vector32(x, y);

        GameAssets.loadCollapseAssets();
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.collapseAtlasName, GameAssets.collapseJsonName));
        collapseMode = mode;
        setCollapseMode(mode);
        SoundManager.loadCloudCrackSound();
        loadParams(params);
        collisionHandler = new RectShape(this, layer, maxY2);

    }

    @Override
    public void release() {
        if (!disposing) {
            disposing = true;
            if (collapseTimer != null) collapseTimer.update();
            collapseTimer = null;
            super.release();
            disposing = false;
        }
    }

    @Override
    public void logState() {
        super.logState();
        setCollapseMode(collapseMode);
        // Undoes the zero scale set by the mode-0 event, so a restarted platform can be stood on
        // again.
        collisionHandler.bounds.setScale(1);
    }

    private void setCollapseMode(int mode) {
        //1 -> dont collapse, start evil, goes to normal evil after loop
        //0 -> on hit, collapse, start normal only
        if (mode == 1) {
            // Mode 1 also raises priority to 1. Any value other than 1 gets the mode-0 starting
            // animation.
            priority = 1;
            animator.setAnimation(Constants.evilNormalState, false, -1);
        } else {
            animator.setAnimation(Constants.scareState, false, -1);
        }
    }

    private void loadParams(ObjectCache<String, String> params) {
        // Defaults to 1 when the level gives no collapseTime. The timer starts here, before any
        // touch.
        float collapseTime = Float.parseFloat(params.getOrDefault("collapseTime", "1"));
        collapseTimer = new FrameTimer(collapseTime);
        collapseTimer.start();
    }

    @Override
    public void onAnimationEnd(int x) {
        if (x == Constants.evilAttackState) {
            // Once the one-shot attack finishes, the evil idle state plays again until the timer
            // allows another attack.
            animator.setAnimation(Constants.evilNormalState, true, -1);
        }
    }

    @Override
    public void onEventTrigger(int p, float playFrequency, String soundFileName) {
        // Mode 0 reacts to any event without checking active8. Mode 1 hits only while touched and
        // while player input is not locked.
        if (collapseMode == 0) {
            collisionHandler.bounds.setScale(0);
            SoundManager.playSound(Constants.cloudCrackSound);
            GameplayView.player.isCollidable = false;
            active8 = false;
        } else if (collapseMode == 1 && active8 && !Player.inputLocked) {
            GameplayView.player.triggerHitReaction(this);
        }
    }

    @Override
    public void step() {
    }

    @Override
    public boolean onCollision(CollidableObject y1) {
        return false;
    }

    @Override
    public void deallocate() {
        // Leaves animator null, so update and draw must not run on this object afterwards.
        collapseTimer.stop();
        active8 = false;
        animator = null;
    }

    @Override
    public void update() {
        // The animation chosen from this frame's contact is set before animator.update runs, and
        // active8 is cleared only after both.
        updateCollapse();
        animator.update();

        if (collisionHandler != null) {
            collisionHandler.update();
        }
        active8 = false;
    }

    private void updateCollapse() {
        if (active8) {
            if (collapseMode == 1) {
                // An attack starts only when the timer has run out and no attack is already
                // playing. Restarting the timer then spaces attacks by collapseTime.
                if (collapseTimer.tick() && animator.currentAnimation != Constants.evilAttackState) {
                    animator.setAnimation(Constants.evilAttackState, false, 1); //play attack state
                    collapseTimer.start();
                }
            } else if (collapseMode == 0 && (animator.currentAnimation != Constants.scareBlastState)) {
                animator.setAnimation(Constants.scareBlastState, false, 1); //play blast
            }
        }
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 point2) {
        SpineAnimator.draw(spriteBatch, ((SkeletonAnimation) animator).spineAnimator.skeleton, point2);
        if (tint != null)
            ((SkeletonAnimation) animator).spineAnimator.skeleton.setColor(tint);
        if (collisionHandler != null)
            collisionHandler.draw(spriteBatch, point2);
    }

    @Override
    public void onStart() {
        if (collisionHandler != null) {
            // Bounds are the scaled box plus 60 vertically and 50 horizontally. For example, y
            // 500, height 100 and scaleY 1 give minY 390 and maxY 610.
            minY = position.y - (collisionHandler.getHeight() * scaleY) / 2 - 60;
            maxY = position.y + (collisionHandler.getHeight() * scaleY) / 2 + 60;
            minX = position.x - (collisionHandler.getWidth() * scaleX) / 2 - 50;
            maxX = position.x + (collisionHandler.getWidth() * scaleX) / 2 + 50;
        }
    }

}
