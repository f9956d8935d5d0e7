/*
 * Drives a Spine-animated flying creature with typeId 492, set up from map properties. The
 * constructor builds the skeleton animator and reads movementSpeed and scale. It then picks an
 * animation by type, caches the root bone and faces the creature toward the player. On each update
 * the bone gets its scale. If there is a path, the creature moves along it and eases its rotation
 * toward the heading. If not, it waits until the player is within 450 units horizontally, then
 * glides sideways (types 2 and 6) or bobs vertically (type 5). Finally the skeleton is flipped to
 * match direction and the animator advances.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class Butterfly extends CollidableObject {

    boolean updating = false;

    /**
     * Keeps the constructor's type so that update can choose the pathless movement.
     */
    private int type9;

    /**
     * Target heading in degrees for path movement; for type 5 it serves as a phase that grows by 1
     * per update.
     */
    private float angle9;
    private Bone bone;

    /**
     * Latched true the first time the player comes within range; nothing here resets it.
     */
    private boolean activated;

    /**
     * Sign of horizontal travel, +1 or -1; it also decides the skeleton flip.
     */
    int direction;

    public Butterfly(float x, float y, int type, ObjectCache<String, String> properties) {
        type9 = type;
        this.typeId = 492;

        position = new Vector32(x, y);
        origin = new Vector32(0, 0);


        if (type == 5 || type == 6) {
            try {
                throw new Exception("Butterfly is removed from the game but it has somehow been created");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.butterflyAtlas, GameAssets.butterflySkeleton));
            // Default speed of 6, which applyProperties copies into origin.x when no movementSpeed
            // is given.
            angle = 6;
        }


        // Must run after origin is created, because it writes origin.x.
        applyProperties(properties);

        setAnimation(type);

        // The root bone is cached so that update can apply scaleX2 to it on every update.
        bone = ((SkeletonAnimation) this.animator).spineAnimator.skeleton.getRootBone();

        // This replaces any direction that the movementSpeed sign set in applyProperties, so the
        // creature starts facing the player.
        if (GameplayView.player.position.x > position.x) {
            direction = 1;
        } else {
            direction = -1;
        }
    }

    @Override
    public void release() {
        if (updating) return;
        updating = true;
        bone = null;
        super.release();
        updating = false;
    }

    /**
     * The sign of movementSpeed sets direction, and its magnitude goes into angle and origin.x.
     * Example: "-3" gives direction -1, angle 3 and origin.x 3.
     */
    private void applyProperties(ObjectCache<String, String> properties) {
        origin.x = angle;

        if (properties.containsKey("movementSpeed")) {
            angle = Float.parseFloat(properties.get("movementSpeed"));
            if (angle >= 0) {
                direction = 1;
            } else {
                direction = -1;
            }
            angle = Math.abs(angle);
            origin.x = angle;
        }


        if (properties.containsKey("scale")) {
            scaleX2 = Float.parseFloat(properties.get("scale"));

        }

    }


    @Override
    public void onEvent(int EventID) {

    }

    public void move() {
        // The path returns a new direction vector, and position advances by angle times it.
        // Example: angle 6 and origin (0.5, -0.2) move the creature by (3, -1.2).
        origin = this.path.update(this.position, origin, angle);
        position.x += angle * origin.x;
        position.y += angle * origin.y;

        updateRotation();
        updateDirection();
    }

    protected void updateRotation() {
        // atan of |y/x| gives 0 to 90 degrees, and a negative y mirrors it to 270 to 360. Example:
        // origin (1, -1) gives 45, then 315. With x at 0 and y not 0, the ratio is infinite and
        // atan gives 90.
        angle9 = (float) Math.toDegrees(Math.atan(Math.abs(origin.y / origin.x)));
        if (origin.y < 0) {
            angle9 = 360 - angle9;
        }
        // Unwraps the target so the lerp takes the short way. Example: rotation 10 and target 350
        // become target -10.
        if (Math.abs(rotation - angle9) > 180) {
            angle9 -= 360;
        }

        // Moves 10% of the remaining angle on each update, so turns ease in rather than snap.
        rotation = MathUtils.lerpAngle(rotation, angle9, 0.1f);

    }

    private void updateDirection() {
        if (origin.x < 0) {
            direction = -1;
        } else {
            direction = 1;
        }
    }

    /**
     * Types 1 and any unknown type idle; 2 uses the bat flying state, 5 the turn state and 6 the
     * dive state.
     */
    private void setAnimation(int type) {
        switch (type) {
            case 1:
                animator.setAnimation(Constants.idleState, false, -1);
                break;
            case 2:
                animator.setAnimation(Constants.batFlyingState, false, -1);
                break;
            case 5:
                animator.setAnimation(Constants.turnState, false, -1);
                break;
            case 6:
                animator.setAnimation(Constants.BUTTERFLY_DIVE_STATE, false, -1);
                break;
            default:
                animator.setAnimation(Constants.idleState, false, -1);
        }

    }


    @Override
    public void onMessage(int ID, float wParam, String lParam) {

    }

    @Override
    public void step() {

    }

    @Override
    public boolean onCollision(CollidableObject collider) {
        return false;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public boolean canCollideWith(ScaledRect otherCollider) {
        // Strict comparisons, so a position exactly on an edge does not count as inside; top is
        // the larger y here.
        return position.x > otherCollider.getLeft()
                && position.x < otherCollider.getRight()
                && position.y < otherCollider.getTop()
                && position.y > otherCollider.getBottom();
    }


    @Override
    public void update() {
        if (bone != null) {
            bone.setScale(scaleX2);
        }

        if (path != null) {
            move();
        } else {
            if (!activated) {
                // Activation threshold: the horizontal distance to the player only, with y
                // ignored.
                if (Math.abs(position.x - GameplayView.player.position.x) <= 450) {
                    activated = true;
                }
            } else {
                // Glides by origin.x per update in the current direction, where origin.x is the
                // speed set in applyProperties (6 by default).
                if (activated && (type9 == 2 || type9 == 6)) {
                    position.x += origin.x * direction;
                } else if (type9 == 5) {
                    // A vertical bob with amplitude 0.2 per update, whose phase angle9 advances by
                    // 1 each update.
                    position.y += 0.2f * MathUtils.sin(angle9);
                    angle9 += 1;
                }
            }
        }

        updateFacing();

        animator.update();
    }

    private void updateFacing() {
        // The skeleton is flipped while the creature moves toward +x.
        if (direction > 0) {
            ((SkeletonAnimation) animator).spineAnimator.skeleton.setFlipX(true);
        } else {
            ((SkeletonAnimation) animator).spineAnimator.skeleton.setFlipX(false);
        }

    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 Offset) {
        ((SkeletonAnimation) this.animator).spineAnimator.draw(spriteBatch, ((SkeletonAnimation) this.animator).spineAnimator.skeleton, Offset);

    }
}
