/*
 * Runs a thorn that cycles through outState, stayState and inState on a Spine skeleton at half
 * time scale. updateBehavior moves the thorn by a growing elapsed offset during outState and
 * inState. onAnimationEnd links out to stay and in to out, while the stay phase is counted in
 * updates. Position is rebuilt from the animation height each update of the out phase, and baseY
 * stores where that phase left off.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.SpineAnimator;

public class Thorn extends EnemyBase {
    /**
     * Last y reached during outState; inState moves away from it.
     */
    float baseY;
    /**
     * Grows by 0.5 per update while moving and is reset to 0 when outState or inState ends, so
     * inState starts from baseY.
     */
    float elapsed = 0.0F;
    int timer = 0;
    boolean disposing = false;

    /**
     * Starts in outState and sets near-instant mixes between the cycle's animations.
     */
    public Thorn(float x, float y, int variant) {
        super(1, 1, 1, 1, 1);
        this.typeId = 226;
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.thornAtlas, GameAssets.thornSkeleton));
        this.animator.setAnimation(Constants.outState, true, 1);
        this.position = new Vector32(x, y);
        Debug.log("Thorn created ", (short) 1);
        this.collisionHandler = new SpineBoundsCollider(this.animator.spineAnimator.skeleton);
        this.animator.spineAnimator.setTimeScale(0.5F);
        this.extraHeight = 2.0F;
        this.angle = 2.0F;
        this.initialize(this.animator.currentAnimation);
        this.isFrozen = false;
        this.isDestroyed = true;
        this.setupMixes();
    }

    /**
     * 0.01 mixes make the out-to-stay and stay-to-in changes almost immediate.
     */
    private void setupMixes() {
        this.animator.spineAnimator.setMix(Constants.outState, Constants.stayState, 0.01F);
        this.animator.spineAnimator.setMix(Constants.stayState, Constants.inState, 0.01F);
    }

    /**
     * The end of inState restarts outState, and the end of outState starts the looping stayState;
     * both reset elapsed.
     */
    @Override
    public void onAnimationEnd(int animationId) {
        if (animationId == Constants.inState) {
            this.animator.setAnimation(Constants.outState, true, 1);
            this.elapsed = 0.0F;
        }

        if (animationId == Constants.outState) {
            this.animator.setAnimation(Constants.stayState, true, -1);
            this.elapsed = 0.0F;
        }

    }

    @Override
    public void step() {
    }

    @Override
    public void onEvent(int eventId, float value, String text) {
    }

    @Override
    public void release() {
        if (!this.disposing) {
            this.disposing = true;
            super.release();
            this.disposing = false;
        }

    }

    /**
     * With an animation height of 100, the out phase starts at y 580 and y drops by 0.5 per
     * update. The thorn stays for 313 updates and then moves back from baseY at the same rate.
     */
    @Override
    public void updateBehavior() {
        if (this.animator.currentAnimation == Constants.outState) {
            // y is computed from scratch each update, so outState always starts 480 plus the
            // height from zero, regardless of the spawn position.
            this.position.y = this.animator.getHeight() + 480;
            this.position.y -= this.elapsed * this.animator.getHeight() / 100.0F;
            this.elapsed += 0.5F;
            this.baseY = this.position.y;
        }

        if (this.animator.currentAnimation == Constants.stayState) {
            ++this.timer;
            // The stay phase ends on the 313th update, when timer passes 312.
            if (this.timer > 312) {
                this.timer = 0;
                this.animator.setAnimation(Constants.inState, true, 1);
            }
        }

        if (this.animator.currentAnimation == Constants.inState) {
            this.position.y = this.baseY;
            this.position.y += this.elapsed * this.animator.getHeight() / 100.0F;
            this.elapsed += 0.5F;
        }

        this.animator.update();
        this.collisionHandler.update();
    }

    /**
     * An optional tint recolors the skeleton before it is drawn.
     */
    @Override
    public void drawOverlay(PolygonSpriteBatch batch, Vector32 cameraOffset) {
        if (this.tint != null) {
            this.animator.spineAnimator.skeleton.setColor(this.tint);
        }
        SpineAnimator.draw(batch, this.animator.spineAnimator.skeleton, cameraOffset);

    }

    @Override
    public boolean handleCollision(CollidableObject other) {
        return false;
    }

    @Override
    public void deallocate() {
    }
}
