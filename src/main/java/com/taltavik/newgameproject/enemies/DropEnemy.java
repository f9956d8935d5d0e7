/*
 * Drives a falling hazard in one of three forms picked by type: 0 hangs as a sprite that sways as
 * the player nears and falls once the player is within 70 units horizontally, 1 is a random stone
 * sprite with a separate Spine chain break animation, and 2 is a randomly scaled Spine drop. Each
 * frame updateBehavior moves the drop, using origin.y as its vertical speed, then advances the
 * animations and collider. Types 1 and 2 break in detachFromChain when terrain is probed near them
 * or they hit an eligible object. They are flagged for removal after a break animation event or
 * once far below the map.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.FrameAnimation;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class DropEnemy extends EnemyBase {
    /**
     * Set once the player comes within 70 units; from then the hanging drop keeps falling each
     * frame until it finds terrain, and nothing in this class resets it.
     */
    private boolean isUpsidedown;
    /**
     * Set when a drop other than type 2 breaks; it switches drawing to the chain skeleton and
     * makes the next animation event remove the drop.
     */
    private boolean isPaused;
    /**
     * While true, types 1 and 2 keep applying gravity; cleared on a break so the drop stops where
     * it broke.
     */
    private boolean canLand = true;
    private float swayAngle = 0;
    private float swayFrequency = 0;
    /**
     * gravity is added to origin.y each frame until origin.y reaches maxGravity; types 1 and 2
     * overwrite both values in the constructor.
     */
    private float gravity = 0.2f;
    private int maxGravity = 2;

    /**
     * Re-entry guard for release.
     */
    boolean updating = false;

    /**
     * Form selector 0, 1 or 2; isAirborne treats 1 and 2 as free-falling drops.
     */
    private int type4;

    private float particleScale;

    private SkeletonAnimation chainAnimation;

    public DropEnemy(float x, float y, ObjectCache<String, String> lp, int type) {
        super(1000, 1, 1, 1, 1);
        typeId = 234;
        type4 = type;

        position = new Vector32(x, y);
        animator = new FrameAnimation(this);

        particleScale = 1;
        // origin.y is the starting fall speed chasePlayer uses for type 0; types 1 and 2 set it
        // back to 0 below so they start from rest.
        if (type == 0) {
            origin = new Vector32(0f, 2f);
        } else {
            origin = new Vector32(0f, 5f);
        }

        switch (type) {
            case 0:
                // These two bitmap sets line up with animation indices 0 and 1, which chasePlayer
                // checks and switches to on landing.
                animator.onTouches(new Bitmap2[]{GameAssets.dropHanging}, 500);
                animator.onTouches(new Bitmap2[]{GameAssets.dropLanded}, 500);
                break;
            case 1:
                gravity = 0.5f;
                maxGravity = 6;
                origin.y = 0;
                canLand = true;
                // Each value of randomInt(4) selects one of the four stone images.
                int val = PlatformService.randomInt(4);
                switch (val) {
                    case 0: {
                        animator.onTouches(new Bitmap2[]{GameAssets.dropStone1}, 500);
                        break;
                    }
                    case 1: {
                        animator.onTouches(new Bitmap2[]{GameAssets.dropStone2}, 500);
                        break;
                    }
                    case 2: {
                        animator.onTouches(new Bitmap2[]{GameAssets.dropStone3}, 500);
                        break;
                    }
                    case 3: {
                        animator.onTouches(new Bitmap2[]{GameAssets.dropStone4}, 500);
                        break;
                    }
                }

                // The chain break skeleton is kept apart from the stone sprite; it is updated
                // every frame and drawn in place of the stone once the drop breaks.
                chainAnimation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.dropBreakAtlas, GameAssets.dropBreakSkeleton));

                break;
            case 2:
                gravity = 0.3f;
                origin.y = 0;
                maxGravity = 2;
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.dropBreakAtlas, GameAssets.dropBreakSkeleton));
                animator.setAnimation(Constants.DROP_FALL, false, -1);

                // Random size: the integer from randomIntRange(3, 10) divided by 10, so 7 gives
                // 0.7, applied to the skeleton root bone here and to the collision rectangle
                // below.
                particleScale = (float) PlatformService.randomIntRange(3, 10) / 10;
                animator.spineAnimator.skeleton.getRootBone().setScale(particleScale);
                break;
        }

        collisionHandler = new RectShape(this, layer, maxY2);
        collisionHandler.bounds.setScale(particleScale);
        // Refreshes the bounds once so the scale holds before the first frame.
        collisionHandler.update();

        layer = 20;
        isFrozen = false;
        // isDestroyed stays true until chasePlayer lands the drop or detachFromChain breaks it.
        isDestroyed = true;

        SoundManager.loadScaarWallHitSound();
    }

    @Override
    public void release() {
        // If release is reached again while it is still running, the nested call returns at once.
        if (updating) {
            return;
        }
        updating = true;

        if (chainAnimation != null) {
            chainAnimation.deallocate();
        }
        chainAnimation = null;

        super.release();
        updating = false;
    }

    @Override
    public void onAnimationEvent(int id) {
        // Parsed as (type 2 and the break event) or isPaused, so a broken type 1 drop is removed
        // on whatever animation event comes next, while type 2 waits for the break event itself.
        if (type4 == 2 && id == Constants.breakState || isPaused) {
            canLand = true;
            markedForRemoval = true;
            isPaused = false;
        }
    }

    @Override
    public void onEvent(int eventId, float arg, String str) {

    }

    @Override
    public void updateBehavior() {
        if (type4 == 0) {
            chasePlayer();
        } else {

            // Types 1 and 2 fall while canLand holds and probe for terrain every frame; any other
            // type value just falls with no probing.
            if (isAirborne()) {
                if (canLand) {
                    applyGravity();
                }
                updateSize();
            } else {
                applyGravity();
            }

            // Removes the drop once it passes far below the map.
            if (doNothing()) {
                markedForRemoval = true;
            }

        }

        // Keeps playing after a break, since the chain skeleton is what gets drawn then.
        if (chainAnimation != null) {
            chainAnimation.update();
        }

        animator.update();


        // Null after a break, which skips the update.
        if (collisionHandler != null) {
            collisionHandler.update();
        }
    }


    // Breaks the drop once terrain is found below or beside it.
    private void updateSize() {
        if (collisionHandler != null) {
            // Probes three points one frame of fall ahead (offset by origin.y): below the centre
            // by half the collider height, and left and right of it by that same half height; the
            // breakState check keeps a type 2 drop that is already breaking from starting over.
            TerrainCollider bottomCollider3 = GameplayView.currentMap.getColliderAt(
                    position.x,
                    position.y + collisionHandler.getHeight() / 2 + origin.y);

            TerrainCollider bottomCollider = GameplayView.currentMap.getColliderAt(
                    position.x + collisionHandler.getHeight() / 2,
                    position.y + origin.y);

            TerrainCollider bottomCollider2 = GameplayView.currentMap.getColliderAt(
                    position.x - collisionHandler.getHeight() / 2,
                    position.y + origin.y);

            if ((bottomCollider3 != null || bottomCollider != null || bottomCollider2 != null) && animator.currentAnimation != Constants.breakState) {
                canLand = false;
                detachFromChain();
            }
        }
    }


    private void chasePlayer() {
        float dis;

        // Only horizontal distance counts, so a player far above or below still triggers the sway.
        dis = Math.abs(GameplayView.player.position.x - position.x);
        // Everything here runs only while the hanging animation 0 is current; switching to 1 on
        // landing ends it.
        if (animator.currentAnimation == 0) {
            if (dis < 450 && dis > 70) {
                // The swing grows as the player nears: at a distance of 290 the angle is (450 -
                // 290) * 2 / 160 = 2, and just above 70 it is about 4.75.
                swayAngle = (((450 - dis) * 2f) / 160);
                // Phase advances 0.2 per frame and is read as a sine phase in drawSwinging.
                swayFrequency += 0.2f;
            } else if (dis <= 70) {
                isUpsidedown = true;
            }

            if (isUpsidedown) {
                // Probes 40% of the sprite height below, plus the current fall speed.
                TerrainCollider col = GameplayView.currentMap.getColliderAt(position.x, position.y + animator.getHeight() * 0.4f + origin.y);
                if (col != null) {
                    // Moves the drop down onto the terrain and switches to the landed animation.
                    position.y += animator.getHeight() * 0.4;
                    isDestroyed = false;
                    animator.setAnimation(1, true, -1);
                } else {
                    // Falls by origin.y and speeds up by 0.4 each frame with no cap, starting from
                    // the 2 set in the constructor.
                    position.y += origin.y * speedMultiplier;
                    origin.y += 0.4f;
                }
            }
        }
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polyBatch, Vector32 offsetPoint) {

        // Type 0 always draws the swinging bitmap; type 1 draws it until it breaks, then the chain
        // skeleton; type 2 draws its Spine skeleton.
        if(!isAirborne()) {
            drawSwinging(polyBatch, offsetPoint);
        } else if (type4 == 1) {
            if(!isPaused) {
                drawSwinging(polyBatch, offsetPoint);
            } else {
                SpineAnimator.draw(polyBatch, chainAnimation.spineAnimator.skeleton, offsetPoint);
            }
        } else {
            drawSprite2(polyBatch, offsetPoint);
        }

        if (collisionHandler != null) {
            collisionHandler.draw(polyBatch, offsetPoint);
        }
    }


    private void drawSwinging(PolygonSpriteBatch polyBatch, Vector32 offsetPoint) {
        // Draws the current frame centred on position relative to the camera, rotated about a
        // pivot at half the width and 20 units down by swayAngle times sin(swayFrequency); type 1
        // leaves swayAngle at 0, so its stone is drawn upright.
        Bitmap2.drawBitmapScaled(polyBatch, animator.frames[animator.currentAnimation][animator.currentFrame].region, (int) (position.x - offsetPoint.x - (animator.getWidth() / 2)), (int) (position.y - offsetPoint.y - (animator.getHeight() / 2)), animator.getWidth() / 2, 20, (float) (swayAngle * Math.sin(swayFrequency)), 1, 1);
    }

    private void drawSprite2(PolygonSpriteBatch polyBatch, Vector32 offsetPoint) {
        SpineAnimator.draw(polyBatch, animator.spineAnimator.skeleton, offsetPoint);
    }

    @Override
    public boolean handleCollision(CollidableObject gameObject) {
        return false;
    }

    @Override
    public boolean onCollision(CollidableObject obj) {
        // Type 0 ignores collisions; only falling types react.
        if (isAirborne()) {

            // Objects with any of these typeIds pass through without breaking the drop.
            if (obj.typeId != 358
                    && obj.typeId != 304 && obj.typeId != 323 && obj.typeId != 324 && obj.typeId != 309 && obj.typeId != 310 && obj.typeId != 330 && obj.typeId != 357 && obj.typeId != 305 && obj.typeId != 353 && obj.typeId != 495) {
                // Player contact (typeId 100) triggers the player's hit reaction only while this
                // drop is locked; detachFromChain clears locked.
                if (obj.typeId == 100 && locked) {
                    GameplayView.player.triggerHitReaction(this);
                }
                // Any other locked object is treated as an EnemyBase and given 999 damage.
                if (obj.locked) {
                    ((EnemyBase) obj).onHurt(999);
                }
                canLand = false;
                detachFromChain();
            }
        }
        return false;
    }


    private void detachFromChain() {
        locked = false;
        isDestroyed = false;
        // With no collision handler, terrain probing in updateSize, collider updates and collider
        // drawing stop for good.
        collisionHandler = null;

        if (type4 == 2) {
            if (animator.currentAnimation != Constants.breakState) {
                // Starts the break animation only if it is not already running.
                animator.setAnimation(Constants.breakState, false, 1);
            }
        } else {
            isPaused = true;
            // Moves the position down by half the sprite height before starting the chain break
            // animation.
            position.y += (float) (animator.getHeight() / 2);

            chainAnimation.setAnimation(Constants.breakState, false, 1);
        }

        SoundManager.playSound(Constants.SOUND_DROP_BREAK.intValue());
    }


    private boolean isAirborne() {
        return type4 == 2 || type4 == 1;
    }

    @Override
    public void step() {
    }

    @Override
    public boolean canCollideWith(ScaledRect scaledRect) {
        return true;
    }

    @Override
    public void deallocate() {
    }


    @Override
    public void applyGravity() {
        // origin.y is the fall speed; it grows by gravity each frame until it reaches maxGravity
        // and can overshoot by less than one step: type 2 (0.3, cap 2) goes 0.3, 0.6 … 1.8, about
        // 2.1, then stays there, while type 1 (0.5, cap 6) stops at exactly 6.
        if (origin.y < maxGravity) {
            origin.y += gravity;
        }
        position.y += origin.y * speedMultiplier;
    }

    // True once the drop has fallen well below the map.
    private boolean doNothing() {
        // With a map top of 0 and height 1000, the drop counts as gone past y 1500.
        return (position.y > GameplayView.currentMap.mapBounds.getTop() + GameplayView.currentMap.mapBounds.getHeight() * 1.5f);
    }

}
