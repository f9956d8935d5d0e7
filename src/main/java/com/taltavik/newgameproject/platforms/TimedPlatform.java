/*
 * A platform that alternates between two Spine animations on timers, after an optional start
 * delay. The method names are crossed: playOut sets the inState animation and playIn sets
 * outState. An animation's event starts its timer in onEvent; when that timer ticks while the same
 * animation is current, update switches to the other one, so each phase lasts its animation plus
 * its delay. The collider is only drawn during the inState animation, and onStateChange keeps
 * inPhase true for outState.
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
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class TimedPlatform extends CollidableObject {
    /**
     * Reset to false on every started update.
     */
    public boolean playerOn = false;
    public FrameTimer inTimer, outTimer;
    /**
     * True while outState is current and false while inState is, as set in onStateChange.
     */
    public boolean inPhase;
    private FrameTimer startTimer;
    /**
     * Latches true once startTimer ticks; until then update does nothing else.
     */
    private boolean started;
    boolean disposing = false;


    public TimedPlatform(float x, float y, ObjectCache<String, String> params) {
        typeId = 321;

        position = new Vector32(x, y);

        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.timedPlatformAtlas , GameAssets.timedPlatformSkeleton));
        // The platform starts in the inState animation, before readParams applies the time scale.
        playOut();
        readParams(params);

        // maxY2 is set before the RectShape is built from it.
        maxY2 = -60;
        collisionHandler = new RectShape(this, layer, maxY2);
        animator.update();
        collisionHandler.update();
        animator.update();
        collisionHandler.update();
        animator.update();
        collisionHandler.update();
    }

    @Override
    public void release(){
        if(disposing)
            return;
        disposing=true;

        if(inTimer !=null)
            inTimer.update();
        inTimer =null;

        if(outTimer !=null)
            outTimer.update();
        outTimer =null;

        if(startTimer !=null)
            startTimer.update();
        startTimer =null;


        super.release();
        disposing=false;
    }

    private void readParams(ObjectCache<String, String> params) {
        // The start delay defaults to 0 and each phase delay to 2.5, and timeScale, defaulting to
        // 1, scales Spine playback speed. A non-numeric value throws NumberFormatException out of
        // the constructor.
        float startDelay = Float.parseFloat(params.getOrDefault("startTimer", "0"));
        float inDelay = Float.parseFloat(params.getOrDefault("inTimeDelay", "2.5"));
        float outDelay = Float.parseFloat(params.getOrDefault("outTimeDelay", "2.5"));
        this.startTimer = new FrameTimer(startDelay);
        this.inTimer = new FrameTimer(inDelay);
        this.outTimer = new FrameTimer(outDelay);
        this.startTimer.start();
        float timeScale=Float.parseFloat(params.getOrDefault("timeScale", "1"));
        animator.spineAnimator.setTimeScale(timeScale);
    }

    @Override
    public void step() {
    }

    @Override
    public void onEvent(int event) {
        if (event == Constants.outState) {
            outTimer.start();
        } else if (event == Constants.inState) {
            inTimer.start();
        }
    }

    @Override
    public void onStateChange(int event, float value, String valueString) {
        if (animator.currentAnimation == Constants.outState) {
            inPhase = true;
        } else if (animator.currentAnimation == Constants.inState) {
            inPhase = false;
        }
    }

    @Override
    public boolean onCollision(CollidableObject object) {
        return false;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void update() {
        // startTimer.tick() is still called on every update after started is set, because it is
        // evaluated first.
        if (startTimer.tick() && !started) {
            started = true;
        }

        if (started) {
            // The out-timer branch runs only when the in-timer branch is not taken.
            if (inTimer.tick() && animator.currentAnimation == Constants.inState) {
                playIn();
            } else if (outTimer.tick() && animator.currentAnimation == Constants.outState) {
                playOut();
            }

            // The skeleton is posed 20 units lower in y than position, and position is restored
            // before the collider update, so only the animator sees the offset.
            position.y -= 20;
            animator.update();
            position.y += 20;

            if (collisionHandler != null) {
                collisionHandler.update();
            }

            playerOn = false;
        }
    }

    public void playOut() {
        animator.setAnimation(Constants.inState, false, 1);
    }

    public void playIn() {
        animator.setAnimation(Constants.outState, false, 1);
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 vector2) {
        SpineAnimator.draw(spriteBatch, animator.spineAnimator.skeleton, vector2);
        if (tint != null) {
            animator.spineAnimator.skeleton.setColor(tint);
        }

        // The collider outline is drawn only during the inState animation.
        if (animator.currentAnimation == Constants.inState && collisionHandler != null) {
            collisionHandler.draw(spriteBatch, vector2);
        }
    }
}
