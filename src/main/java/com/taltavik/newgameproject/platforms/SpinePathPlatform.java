/*
 * Moving Spine platform that follows a Path and carries the player while active7 is set. Each
 * update moves it by speed times the path direction and shifts the player by the same step. On
 * first contact it plays a one-shot tilt, during which the tip bone's angle change also rotates
 * the player about the platform's position, and it returns to idle when that ends. moveDx, moveDy
 * and lastAngle carry values between these steps, so their order in update matters.
 */
package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class SpinePathPlatform extends CollidableObject {
    private int pathType;
    private float moveDx;
    private float moveDy;
    public boolean active7;
    public boolean playerStanding;

    Bone tipBone;
    private float lastAngle;

    Vector32 bonePos = new Vector32(), bodyPos = new Vector32();
    boolean updating = false;
    Vector32 startPos;

    public SpinePathPlatform(float x, float y, float z, ObjectCache<String, String> params) {
        GameAssets.loadSpinePlatformAssets();
        typeId = 331;
        position = new Vector32(x, y);
        startPos = new Vector32(x, y);
        origin = new Vector32();
        loadParams(params);
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.spinePathAtlasName, GameAssets.spinePathJsonName));
        animator.setAnimation(Constants.idleState, false, -1);
        // Posing the skeleton once gives it world transforms before the collider and the tip bone
        // lookup use it.
        animator.update();
        collisionHandler = new SpineBoundsCollider(((SkeletonAnimation) animator).spineAnimator.skeleton);

        tipBone = ((SkeletonAnimation) animator).spineAnimator.skeleton.findBone("bone3");
    }

    public void setPathType(int var) {
        pathType = var;
    }

    private void loadParams(ObjectCache<String, String> params) {
        // Parsed as an int, so "1.5" throws. The path mode maps pingPong to 1, once to 2 and
        // anything else, loop included, to 0, ignoring case.
        angle = Integer.parseInt(params.getOrDefault("movementSpeed", "2"));
        String pathType = params.getOrDefault("pathType", "loop");
        if (pathType.equalsIgnoreCase("pingPong")) {
            setPathType(1);
        } else if (pathType.equalsIgnoreCase("once")) {
            setPathType(2);
        } else {
            setPathType(0);
        }
    }

    @Override
    public void logState() {
        super.logState();
        // Records the position before the reset, snaps back to the start, sets the path up again
        // from this object, then moves children. This is the same store-then-move order update
        // follows.
        storeLastPosition();
        position.x = startPos.x;
        position.y = startPos.y;

        if (path != null) {
            path.setInitialAttributes(this);
        }
        moveChildren();
    }

    @Override
    public void step() {
    }

    @Override
    public boolean onCollision(CollidableObject y1) {
        return false;
    }

    @Override
    public void onAnimationEnd(int x) {
        if (x == Constants.l2RState) {
            animator.setAnimation(Constants.idleState, false, -1);
        }
    }

    @Override
    public void onEventTrigger(int p, float playFrequency, String soundFileName) {
    }

    @Override
    public void update() {
        storeLastPosition();
        if (path != null) {
            updatePath();
            applyMovement();
        }
        // Must follow applyMovement, since it reuses this frame's moveDx and moveDy to carry the
        // player.
        moveCarriedPlayer();
        animator.update();
        if (!GameplayView.player.isCollidable) {
            playerStanding = false;
        }
        collisionHandler.update();
        // Cleared every frame, so the player is carried only on frames where active7 was set again
        // beforehand.
        active7 = false;
        moveChildren();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 point2) {
        SpineAnimator.draw(spriteBatch, ((SkeletonAnimation) animator).spineAnimator.skeleton, point2);
        if (path != null) path.paint(spriteBatch, point2);
        collisionHandler.draw(spriteBatch, point2);
    }

    @Override
    public void deallocate() {
        path = null;
        active7 = false;
    }

    private void moveCarriedPlayer() {
        if (active7) {
            float dx = GameplayView.player.position.x + moveDx;
            float dy = GameplayView.player.position.y + moveDy;

            // During the tilt, the player is turned about the platform's position by how much the
            // tip-to-body angle changed since the last frame.
            if (((SkeletonAnimation) animator).currentAnimation == Constants.l2RState) {
                bonePos.x = position.x + tipBone.getWorldX();
                bonePos.y = position.y + tipBone.getWorldY();
                bodyPos.x = position.x;
                bodyPos.y = position.y;

                // rotate the player's feet around the platform by the change of the bone angle
                float angle = (float) MathUtils.angleBetween(bonePos, bodyPos);
                float originX = position.x;
                float originY = position.y;
                float px = dx;
                // The rotation uses the player's feet, half the collision height from its centre,
                // and that half height is taken back off afterwards.
                float py = dy + GameplayView.player.collisionHandler.getHeight() / 2;

                dx = MathUtils.rotatePointX(originX, originY, px, py, (angle - lastAngle));
                dy = MathUtils.rotatePointY(originX, originY, px, py, (angle - lastAngle)) - GameplayView.player.collisionHandler.getHeight() / 2;
                lastAngle = angle;
            }

            GameplayView.player.setPosition(dx, dy);
            updateStanding();
        }
    }

    private void updatePath() {
        origin = path.update(position, origin, angle, pathType);
    }

    private void applyMovement() {
        moveDx = angle * origin.x;
        moveDy = angle * origin.y;
        position.x += moveDx;
        position.y += moveDy;
    }

    @Override
    public void release() {
        // updating acts as a reentry guard, so a nested release during super.release returns at
        // once.
        if (!updating) {
            updating = true;
            tipBone = null;
            if (startPos != null) startPos.refresh();
            startPos = null;
            if (bonePos != null) bonePos.refresh();
            bonePos = null;
            if (bodyPos != null) bodyPos.refresh();
            bodyPos = null;
            super.release();
            updating = false;
        }
    }

    public void updateStanding() {
        if (active7 && !playerStanding && ((SkeletonAnimation) animator).currentAnimation != Constants.l2RState) {
            animator.setAnimation(Constants.l2RState, false, 1);

            bonePos.x = position.x + tipBone.getWorldX();
            bonePos.y = position.y + tipBone.getWorldY();
            bodyPos.x = position.x;
            bodyPos.y = position.y;

            // Recording the starting angle means the first rotation in moveCarriedPlayer is
            // measured from this pose.
            lastAngle = (float) MathUtils.angleBetween(bonePos, bodyPos);

        }
        // Overlap is rechecked on every call, so the tilt restarts only after the player has left
        // the collider and touched it again.
        playerStanding = collisionHandler.overlaps(GameplayView.player.collisionHandler);
    }

    @Override
    public void onStart() {
        // Horizontal bounds centre on the tip bone, not the body. Vertically they run from half
        // the height below the position to the tip's height plus half the height.
        minX = position.x + tipBone.getWorldX() - animator.getWidth() / 2;
        maxX = position.x + tipBone.getWorldX() + animator.getWidth() / 2;
        minY = position.y - animator.getHeight() / 2;
        maxY = position.y + tipBone.getWorldY() + animator.getHeight() / 2;
    }
}
