/*
 * An enemy whose behaviour is chosen by variant: variant 3 bobs in place, an enemy with a path
 * follows it and can dive from its anchor and come back, and otherwise it falls onto terrain,
 * where variant 1 hops in a cycle. Animation events drive that cycle: attack leads to spawn or
 * return, jump squat leads to jump, and spin leads to walk, while update switches a jump to the
 * spin once the enemy starts falling. isFrozen set means the living behaviour; deactivate2 clears
 * it, so update spins the body and lets it drop under stronger gravity. The typed constructors set
 * variant before choosing the first animation because playSpawnAnimation reads it.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class DiveEnemy extends CollidableObject
{

    /**
     * Angle fed to MathUtils.sin for variant 3's bob; it grows by 3 each frame.
     */
    int phase;//For float
    private boolean attacking = false;
    private boolean returning = false;
    public float timeScale = 1f;
    /**
     * Added to the vertical speed on each airborne frame while applyGravity is set; deactivate2
     * raises it to 0.5.
     */
    private float gravity = 0.1f;
    private boolean applyGravity = true;
    boolean isUpdating  = false;

    private int variant = 0;
    /**
     * Height the path-following enemy dives from and returns to, refreshed on every frame it
     * follows the path.
     */
    Vector32 anchor;
    /**
     * Shared setup; the shape is built after layer is set, so it gets layer 50.
     */
    public DiveEnemy(float x, float y, int state) {
        this.animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.diveEnemyAtlas, GameAssets.diveEnemySkeletonData));
        this.position = new Vector32(x, y);
        this.origin = new Vector32();
        layer = 50;
        collisionHandler = new RectShape(this, this.layer, this.maxY2);
    }

    public DiveEnemy(float x , float y , int type, ObjectCache<String, String> properties)
    {
        this(x, y, type);
        typeId = 237;
        // variant must be set before playInitialAnimation, whose default case calls
        // playSpawnAnimation, which reads it.
        variant = type;
        playInitialAnimation(properties, type);
        setupStateTransitions();
        isFrozen = true;
        angle = 1;
        // Needed by the path-following branch of update; only these typed constructors create it.
        anchor = new Vector32();
    }

    public DiveEnemy(float x , float y , int type, boolean debug)
    {
        this(x, y, type);
        typeId = 237;
        variant = type;
        playInitialAnimation(properties, type);
        setupStateTransitions();
        isFrozen = true;
        angle = 1;
        anchor = new Vector32();
    }


    /**
     * Crossfade times for the pairs the enemy moves between, so changes within its attack and hop
     * cycles blend instead of cutting.
     */
    private void setupStateTransitions() {
        this.animator.spineAnimator.setMix(Constants.jumpState, Constants.walkState, 0.004f);
        this.animator.spineAnimator.setMix(Constants.attackState, Constants.spawnState, 0.004f);
        this.animator.spineAnimator.setMix(Constants.attackState, Constants.diveInvertedState, 0.002f);
        this.animator.spineAnimator.setMix(Constants.walkState, Constants.diveJumpSquatState, 0.004f);
        this.animator.spineAnimator.setMix(Constants.diveJumpSquatState, Constants.jumpState, 0.004f);
        this.animator.spineAnimator.setMix(Constants.diveInvertedState, Constants.attackState, 0.002f);
        this.animator.spineAnimator.setMix(Constants.attackState, Constants.diveJumpSquatState, 0.004f);
        this.animator.spineAnimator.setMix(Constants.diveSpinState, Constants.walkState, 0.004f);
    }

    private void playInitialAnimation(ObjectCache<String, String> properties, int type) {
        // Types 2 and 3 start in a looping inverted dive and type 1 in a looping walk; other types
        // go through playSpawnAnimation, which plays the spawn animation only for variant 0.
        if(type ==2 || type == 3){
            this.animator.setAnimation(Constants.diveInvertedState, true, -1);
        }
        else if (type == 1) {
            this.animator.setAnimation(Constants.walkState, true, 1);
        } else {
            playSpawnAnimation();
        }
    }

    /**
     * Puts the enemy in its dead state: update then runs updateDead, and clearing isCollidable
     * lets updateFall move it.
     */
    public void deactivate2()
    {
        this.animator.setAnimation(Constants.dieState, false, -1);
        isFrozen = false;
        applyGravity = true;
        isCollidable = false;
        gravity = 0.5f;
    }
    private void playSpawnAnimation() {
        if(variant == 0)
            this.animator.setAnimation(Constants.spawnState, false, -1);
        else if(variant == 2 || variant== 3)
        {
            // Marks the return leg, so a path-following variant 2 or 3 climbs back to its anchor
            // after an attack.
            returning = true;
            this.animator.setAnimation(Constants.diveInvertedState, false, -1);
        }
    }
    @Override
    public void onAnimationEvent(int eventID) {
        // These three events chain the hop cycle and the end of an attack.
        if (eventID == Constants.attackState) {
            playSpawnAnimation();
        } else if (eventID == Constants.diveSpinState) {
            playWalkAnimation();
        } else if (eventID == Constants.diveJumpSquatState) {
            playJumpAnimation();
        }
    }

    private void playWalkAnimation() {
        applyGravity = true;
        this.animator.setAnimation(Constants.walkState, false, 1);

    }

    private void playJumpAnimation() {
        applyGravity = true;
        // Upward launch of 3 per frame; with gravity 0.1 the speed turns positive after about 30
        // frames, and update switches to the spin once it passes 0.5.
        this.origin.y = -3f;
        this.animator.setAnimation(Constants.jumpState, false, 1);

    }

    @Override
    public void onMessage(int id, float data, String message)
    {

    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch polygonSpriteBatch, Vector32 offset) {
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, offset);
        // The collision shape is drawn only while tint is set.
        if (this.tint != null) {
            collisionHandler.draw(polygonSpriteBatch,offset);
        }
    }

    public void startDive()
    {
        // Ignored while the attack animation is already current, so repeated calls do not restart
        // the dive.
        if(animator.currentAnimation != Constants.attackState)
        {
            attacking= true;
            // Zeroes the vertical speed so the dive starts from rest.
            this.origin.y = 0;
            applyGravity = true;
            returning =false;
            this.animator.setAnimation(Constants.attackState, false, 1);
        }
    }

    @Override
    public void step()
    {

    }

    @Override
    public void deallocate()
    {

    }

    @Override
    public boolean onCollision(CollidableObject b)
    {
        return false;
    }

    public void updateFall() {
        // Only airborne enemies move here, and downward speed is capped at 8, so 7.95 plus 0.1
        // becomes 8.
        if (!isCollidable) {
            if (applyGravity)
                this.origin.y += gravity;
            if (this.origin.y > 8) {
                this.origin.y = 8;
            }
            this.position.y += origin.y;
        }
    }
    public void snapToGround() {
        TerrainCollider tc = GameplayView.currentMap.getColliderAt(this.position.x, (this.position.y + collisionHandler.getHeight() / 2.0F));
        // Uses isCollidable from the previous frame, so variant 1 starts a hop only after it has
        // already stood on ground while walking or attacking.
        if(variant == 1 && isCollidable && (animator.currentAnimation == Constants.walkState || animator.currentAnimation == Constants.attackState)) {
            playBounce();
        }
        if (tc == null) {
            isCollidable = false;
        } else {
            float yIntersections[] = tc.getYIntersectionsAtXIgnoringY(this.position.x, (this.position.y + collisionHandler.getHeight() / 2.0F));
            int index = MathUtils.nearestIndex(yIntersections, this.position.y + collisionHandler.getHeight() / 2.0F);
            // Uses the intersection that MathUtils.nearestIndex picks for the shape's center,
            // placed 2 units lower than half the height above it and rounded up: ground 200 and
            // height 30 give 187.
            this.position.y = (float) Math.ceil(yIntersections[index] - collisionHandler.getHeight() / 2.0F + 2);
            isCollidable = true;
        }
    }
    private void playBounce() {
        if(animator.currentAnimation != Constants.diveJumpSquatState) {

            this.animator.setAnimation(Constants.diveJumpSquatState, false, 1);
        }
    }
    @Override
    public void release() {

        // Guarded against re-entry; anchor is refreshed and dropped before the base release.
        if(!isUpdating) {
            isUpdating = true;
            if(anchor!= null)
                anchor.refresh();
            anchor = null;
            super.release();
            isUpdating = false;
        }
    }
    @Override
    public void update() {

        if (isFrozen) {
            if (variant == 3) {
                // Variant 3 bobs by up to 0.3 per frame, whatever its path or gravity.
                position.y += 0.3f * MathUtils.sin(phase);
                phase += 3;
            }
            else if (path != null) // follows a path
            {
                if (attacking) // Performing Attack
                {
                    if (!returning) {
                        // Moves 5% of the remaining distance per frame toward anchor.y + 60: from
                        // 100 with anchor 100, it goes to 103.
                        this.position.y = MathUtils.lerp(position.y, anchor.y + 60.f, 0.05f);
                    } else // Returning
                    {
                        this.position.y = MathUtils.lerp(position.y, anchor.y, 0.05f);
                        // The dive ends within 1 unit of the anchor, which reopens path following.
                        if (Math.abs(position.y - anchor.y) < 1f) {
                            returning = false;
                            attacking = false;
                        }
                    }
                } else {
                    followPath();
                    // Keeps the anchor at the current path height, so the next dive returns here.
                    anchor.y = position.y;
                }
            }
            else {
                updateFall();
                snapToGround();
                // origin is applied again after the fall step and the snap, so the upward speed of
                // a jump lifts the enemy off the height it was just snapped to.
                position.x += origin.x;
                position.y += origin.y;
            }

            if(applyGravity) {
                // playSpinAnimation turns gravity off, so this fires once per jump.
                if(variant == 1 && animator.currentAnimation == Constants.jumpState && origin.y > 0.5)
                    playSpinAnimation();
            }
        } else { //IS DEAD
            updateDead();
        }
        this.animator.update();
        collisionHandler.update();
    }
    private void updateDead() {
        // The bone takes the rotation from before the increment, so it trails the field by 3 per
        // frame.
        animator.spineAnimator.skeleton.getRootBone().setRotation(rotation);
        rotation +=3;
        updateFall();

    }

    private void playSpinAnimation() {
        if(animator.currentAnimation!= Constants.diveSpinState) {
            applyGravity = false;
            this.animator.setAnimation(Constants.diveSpinState, false, 1);
        }
    }
    private void followPath()
    {
        // path.update returns the new velocity; angle, set to 1 by the typed constructors, scales
        // the step.
        origin = path.update(position, origin, angle);
        position.x += angle * origin.x;
        position.y += angle * origin.y;
    }
}
