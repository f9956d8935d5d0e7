/*
 * A bounce object built in one of three Spine-animated forms, selected by springType. It plays a
 * trigger animation when setJumpOverState is called and drops back to its rest animation when that
 * animation completes. Any Spine animation event sets the one-frame activated flag, plays the
 * bouncy sound and spawns a jump effect; the constructor preloads that sound for this reason. Only
 * type 0 falls under gravity and snaps onto terrain each update.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.debug.ErrorHandler;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class Spring extends CollidableObject {

    /**
     * Animation ids chosen per springType in the constructor. They are compared against
     * animator.currentAnimation to tell whether a bounce is in progress.
     */
    private int triggerAnimation, restAnimation;
    private int direction;
    public int springType;
    private Bone springBone;
    public boolean activated;
    public float force = 1;
    boolean updating = false;

    private Spring(float xLoc, float yLoc) {
        position = new Vector32(xLoc, yLoc);
        origin = new Vector32(0, 0);
    }

    @Override
    public void release() {
        // Re-entry guard: a nested release call made from super.release returns at once. The bone
        // reference is cleared before the parent releases.
        if (updating) return;
        updating = true;
        springBone = null;
        super.release();
        updating = false;
    }

    /**
     * Type 0 has typeId 305, type 1 has typeId 330 and type 2 has typeId 355. The layer set by a
     * case is passed to the RectShape created after the switch. A type 1 rotation is kept only
     * when its magnitude is over 10: an input of 5 becomes 0, while 45 stays 45. Optional "scale"
     * and "force" details override scaleX2 and the default force of 1.
     */
    public Spring(float xLoc, float yLoc, int springType, float rotation, ObjectCache<String, String> details) {
        this(xLoc, yLoc);
        switch (springType) {
            case 0:
                typeId = 305;
                isFrozen = true;
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.springAtlas, GameAssets.springSkeleton));
                animator.setAnimation(Constants.idleState, false, -1);
                triggerAnimation = Constants.jumpState;
                restAnimation = Constants.idleState;
                priority = 1;
                break;
            case 1:
                typeId = 330;
                isFrozen = true;
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.tyreAtlas, GameAssets.tyreSkeleton));
                animator.setAnimation(Constants.idleState, false, -1);
                triggerAnimation = Constants.bouncingTyreState;
                restAnimation = Constants.idleState;
                layer = -20;
                break;
            case 2:
                typeId = 355;
                isFrozen = true;
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.bouncingBallAtlas, GameAssets.bouncingBallSkeleton));
                animator.setAnimation(Constants.springNormalState, false, -1);
                triggerAnimation = Constants.springState;
                restAnimation = Constants.springNormalState;
                layer = 20;
                break;
            default:
                ErrorHandler.report("Specify spring type");
        }
        collisionHandler = new RectShape(this, layer, maxY2);
        springBone = ((SkeletonAnimation)animator).spineAnimator.skeleton.getRootBone();
        properties = details;
        if (details.containsKey("scale"))
            scaleX2 = Float.parseFloat(details.get("scale"));
        if (details.containsKey("force"))
            force = Float.parseFloat(details.get("force"));
        if (springType == 1)
            this.rotation = Math.abs(rotation) > 10 ? rotation : 0;
        this.springType = springType;
        collisionHandler.bounds.setScale(scaleX2);
        SoundManager.loadBouncySound();
    }

    @Override
    public void step() {
        // Triggers when sourceIndex has reached the last path point. It reverses travel to
        // direction -1, aims origin at the previous point, records the indices as the initial
        // pair, flips the root bone to match, and advances the animator twice.
        if (path.sourceIndex >= path.path.length - 1) {
            path.direction = -1;
            path.destinationIndex = path.sourceIndex + path.direction;
            origin = MathUtils.direction(position, new Vector32(path.path[path.destinationIndex][0], path.path[path.destinationIndex][1]));
            path.initialSourceIndex = path.sourceIndex;
            path.initialDestinationIndex = path.destinationIndex;
            direction = -1;
            SpineAnimator.setFlipX(springBone, direction == -1);
            animator.update();
            animator.update();
        }
    }

    @Override
    public void animationStateComplete(int state) {
        // Only the trigger animation hands back to the rest animation. Other completed states
        // leave the animator unchanged.
        if (state == triggerAnimation)
            animator.setAnimation(restAnimation, false, -1);
    }

    @Override
    public void animationEvent(int id, float frame, String event) {
        // activated is cleared at the start of each update, before animator.update runs. An event
        // fired during that update call therefore stays true until the next update begins.
        activated = true;
        SoundManager.playSound(Constants.bouncySound);
        PooledEffect.spawn(PooledEffect.tyreJump, position.x, position.y, 1, this, false, 0, 5);
    }

    @Override
    public void deallocate() {

    }

    public void setJumpOverState() {
        // Returns early while the trigger animation is already playing, so repeated calls do not
        // restart a bounce that is in progress.
        if (animator.currentAnimation == triggerAnimation) return;
        Debug.logInfo(".......setStateJumpOver");
        animator.setAnimation(triggerAnimation, true, 1);
    }

    @Override
    public boolean onCollision(CollidableObject other) {
        // 100 is the player's type id
        if (other.typeId == 100 && animator.currentAnimation != triggerAnimation && path != null)
            isSolid = true;
        return false;
    }

    @Override
    public void update() {
        if (activated) activated = false;
        // Only type 0, typeId 305, falls and rests on the ground. The other types stay where they
        // were placed.
        if(typeId == 305){
            applyGravity();
            snapToGround();
        }

        // The bone scale is applied again every frame, so any change to scaleX2 shows on the
        // skeleton at the next update.
        springBone.setScale(this.scaleX2);

        animator.update();
        collisionHandler.update();
    }
    /**
     * origin.y serves as the vertical velocity while the spring is off the ground. Over three
     * airborne updates it grows to 0.5, 1.0 and 1.5, so the spring moves down 3.0 in total.
     */
    public void applyGravity(){
        if(!isCollidable) {
            origin.y += .5;
            position.y += origin.y;
        }
    }

    public boolean isInTargetState() {
        return (animator.currentAnimation == triggerAnimation);
    }

    public void snapToGround() {
        // Probes the terrain at the spring's lower edge plus the current fall speed. When nothing
        // is found, isCollidable is set to false, so gravity applies on the next update.
        TerrainCollider terrain = GameplayView.currentMap.getColliderAt(position.x, position.y + collisionHandler.getHeight()/2 + origin.y);
        if(terrain == null) isCollidable = false;
        else {
            float[] value = terrain.getYIntersectionsAtXIgnoringY(position.x, position.y + collisionHandler.getHeight() / 2);
            int index = MathUtils.nearestIndex(value, position.y + collisionHandler.getHeight() / 2);
            // Picks the terrain intersection nearest the lower edge and places the centre half a
            // height above it, rounded up. An intersection at 100 with a height of 20 gives
            // position.y of 90.
            position.y = (float) Math.ceil(value[index] - collisionHandler.getHeight() / 2);
            isCollidable = true;
        }
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch polyBatch, Vector32 offset) {

        SpineAnimator.draw(polyBatch, ((SkeletonAnimation)animator).spineAnimator.skeleton, offset);
        // The tint is set on the skeleton after it has been drawn, so it takes effect on the
        // following draw.
        if (tint != null) {
            ((SkeletonAnimation)animator).spineAnimator.skeleton.setColor(tint);
        }

        collisionHandler.draw(polyBatch,offset);
        if (path != null) path.paint(polyBatch, offset);
    }

    @Override
    public void updateChildren() {
        Debug.logInfo("Player At End Of Path");
    }

}
