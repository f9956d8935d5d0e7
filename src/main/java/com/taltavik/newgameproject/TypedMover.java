/*
 * Runs a Spine skeleton that waits in its trigger animation until the player is within 250 units
 * horizontally, then plays a rise animation. When the rise animation's event arrives, it plays the
 * bird sound, switches to the end animation and starts moving. The front or back animation set
 * comes from the type property, or is chosen at random. origin doubles as a per-tick velocity that
 * update adds to the position. The object marks itself for removal once position.y plus its height
 * drops below the bottom of the map bounds.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

import java.util.Locale;

public class TypedMover extends CollidableObject {

    private int triggerAnim;
    private int endAnim;
    private int riseAnim;
    /**
     * Re-entry guard for release, cleared afterwards so a later call runs again.
     */
    boolean disposing = false;
    private final int typeIndex;

    /**
     * Animated birds that fly across the map when player gets close
     * @param x starting X
     * @param y starting Y
     * @param property "type": front, back or random
     */
    public TypedMover(float x, float y, ObjectCache<String, String> property) {
        typeId = 489;
        position = new Vector32(x,y);
        // origin starts at zero, so the object stays still until randomizeVelocity sets it.
        origin = new Vector32();
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.typeAtlas, GameAssets.typeSkeleton));
        typeIndex = parseType(property);
        applyType(typeIndex);
        animator.update();
        SoundManager.loadBirdSound();
        // This call must follow applyType, which sets triggerAnim.
        animator.setAnimation(triggerAnim, false, -1);
        collisionHandler = null;
    }

    @Override
    public void release() {
        if (disposing) return;
        disposing = true;

        super.release();

        disposing = false;
    }

    private void applyType(int type) {
        switch (type) {
            case 1: {
                triggerAnim = Constants.sitState;
                endAnim = Constants.landedState;
                riseAnim = Constants.expandingWingsState;
                break;
            }
            case 2: {
                triggerAnim = Constants.backSitState;
                endAnim = Constants.backLandedState;
                riseAnim = Constants.backExpandingWingsState;
                break;
            }
            default:
                Debug.logInfo("TYPE NOT DETECTED CORRECTLY: " + type + ", name: " + name);
        }
    }

    /**
     * A missing type picks at random. FRONT maps to 1, BACK to 2 and RANDOM to either. Any other
     * string returns 0, which applyType only logs.
     */
    private int parseType(ObjectCache<String, String> property) {
        int type = 0;
        String typeString = property.get("type");
        if (typeString == null) return randomType();
        switch (typeString.toUpperCase(Locale.ENGLISH)) {
            case "FRONT": {
                type = 1;
                break;
            }
            case "BACK": {
                type = 2;
                break;
            }
            case "RANDOM":
                type = randomType();
                break;
        }
        return type;
    }

    private int randomType() {
        return (PlatformService.randomInt(2) == 0 ? 1 : 2);
    }

    @Override
    public void step() {

    }

    @Override
    public boolean onCollision(CollidableObject from) {
        return false;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onEvent(int eventId) {
        // The event id is compared with the rise animation id, so only that event starts the
        // flight.
        if (eventId == riseAnim) {
            SoundManager.playSound(Constants.birdSound.intValue());
            animator.setAnimation(endAnim, false, -1);
            randomizeVelocity();
        }
    }

    @Override
    public void onMessage(int messageID, float messageArg1, String messageArg2) {

    }

    /**
     * origin holds the velocity. x comes from randomIntRange(-2, 3), and rotation tilts by -10 per
     * unit of x, so x 2 gives -20. y moves by -6 each tick.
     */
    private void randomizeVelocity() {
        origin.x = PlatformService.randomIntRange(-2, 3);
        rotation = -10 * origin.x;
        origin.y = -6;

    }

    @Override
    public void update() {
        checkTrigger();
        position.x += origin.x;
        position.y += origin.y;
        if (isFinished()) {
            markedForRemoval = true;
        }
        animator.update();
    }

    private boolean isFinished() {
        if (animator.currentAnimation == endAnim && position.y + animator.getHeight() < GameplayView.currentMap.mapBounds.getBottom()) {
            return true;
        }
        return false;
    }

    private void checkTrigger() {
        // This fires only while the trigger animation plays, so it fires once; afterwards the
        // current animation is riseAnim.
        if (animator.currentAnimation == triggerAnim && Math.abs(position.x - GameplayView.player.position.x) <= 250f) {
            animator.setAnimation(riseAnim, false, 1);
        }
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 cameraOffset) {
        SpineAnimator.draw(spriteBatch, animator.spineAnimator.skeleton, cameraOffset);
        // The tint is set after drawing, so a change to it shows from the next frame.
        animator.spineAnimator.skeleton.setColor(tint);
    }
}
