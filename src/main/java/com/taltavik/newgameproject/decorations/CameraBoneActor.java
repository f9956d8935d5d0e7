/*
 * Keeps a looping Spine skeleton pinned to the camera. Each update passes the viewport to
 * CamManager.alignTo, moves the actor to the camera's horizontal center and the viewport's bottom
 * edge, and stretches the skeleton's root bone so an 800x480 layout fills the view. The root bone
 * is fetched once in the constructor and reused every frame, so update must not run after release
 * has cleared it.
 */
package com.taltavik.newgameproject.decorations;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.SpineAnimator;

public class CameraBoneActor extends CollidableObject {

    private Vector32 basePosition;
    public Bone bone;
    private ScaledRect viewport;

    /**
     * Flag to prevent multiple release calls
     * */
    boolean disposing = false;
    public CameraBoneActor() {
        super();
        typeId = 486;
        position = new Vector32(400f, 480f);
        basePosition = new Vector32(position);
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.cameraBoneSkeleton, GameAssets.cameraBoneAtlas));
        animator.setAnimation(Constants.sunsetState, true, -1);
        bone = animator.spineAnimator.skeleton.getRootBone();
        viewport = new ScaledRect();
    }
    @Override
    public void release() {
        if (disposing) {
            return;
        }
        disposing = true;

        bone = null;

        if (basePosition != null) {
            basePosition.refresh();
        }
        basePosition = null;
        if (viewport != null) {
            viewport.refresh();
        }
        viewport = null;

        super.release();
        disposing = false;
    }

    @Override
    public void onEvent(int event) {
    }

    @Override
    public void onEventWithMessage(int event, float value, String msg) {
    }

    @Override
    public void step() {
    }

    @Override
    public boolean onCollision(CollidableObject gameObject) {
        return false;
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void update() {
        // alignTo runs before the viewport's bottom and scaled size are read, so those reads see
        // what it left in the viewport this frame.
        CamManager.alignTo(viewport);
        position.x = CamManager.getCenterX();
        position.y = viewport.bottom;
        // Scale is view size over the 800x480 design size, for example a 1600x960 view gives 2 on
        // both axes.
        bone.setScale(viewport.getScaledWidth() / 800f, viewport.getScaledHeight() / 480f);
        animator.update();
    }
    @Override
    public void drawWithOffset(PolygonSpriteBatch batch, Vector32 offset) {
        SpineAnimator.draw(batch, animator.spineAnimator.skeleton, offset);
    }

    @Override
    public boolean canCollideWith(ScaledRect range) {
        return true;
    }
}
