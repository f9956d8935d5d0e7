/*
 * Platform that can sink downward, carrying the player or a riding enemy with it, and that
 * captures disabled objects landing on it as children. Construction reads the fall speed and level
 * skin from the parameter map, builds the Spine visual for that skin, then a collider from its
 * skeleton, then the movement bounds. A smasher enemy in mode 1 that touches it starts the fall
 * and becomes its rider. Each update moves the platform by fallSpeed, drags the player along while
 * carrying, and once the drop timer fires makes the rider smash. The carrying flag is cleared at
 * the end of every update, so it lasts one frame unless set again.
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
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.enemies.SmasherEnemy;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

import java.util.Locale;

/**
 *
 * Platform which falls down its path
 *
 */
public class PlatformDescending extends CollidableObject
{
    public PlatformType levelType;
    private SmasherEnemy rider;
    public float fallSpeed;
    private boolean falling;
    /**
     * Delay before the rider smashes; it is started in the constructor and ticked only while
     * falling with a rider.
     */
    private FrameTimer dropDelayTimer = new FrameTimer(0.4f);
    private Bone eyesBone;
    /**
     * Player overlap as of the last updateCarryState, used to detect the first frame of a carry.
     */
    private boolean playerOnTop;
    public boolean carrying;
    boolean releasing = false;
    /**
     * Starting position copied at construction and restored by logState.
     */
    private Vector32 homePosition;
    
    public PlatformDescending( float x, float y, ObjectCache<String, String> params )
    {
        typeId = 311;
        
        this.position   = new Vector32(x, y);
        homePosition    = new Vector32(position);
        
        // Order matters: createVisual switches on the levelType set here, the collider is built
        // from the animator's skeleton, and onStart needs the collider's width.
        readParameters(params);
        createVisual();
        animator.setAnimation(Constants.movableTileState, false, -1);
        
        collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);
        
        animator.update();
        
        onStart();

        dropDelayTimer.start();
    }
    
    @Override
    public void release()
    {
        // The releasing flag stops a nested call back into release from running the teardown
        // twice.
        if(!releasing) {
            releasing = true;
            
            if(rider != null)
                rider.release();
            rider = null;
            
            if(dropDelayTimer != null)
                dropDelayTimer.update();
            dropDelayTimer = null;

            eyesBone = null;

            if(homePosition != null)
                homePosition.refresh();
            homePosition = null;
            levelType = null;

            super.release();
            releasing = false;
        }
    }

    public enum PlatformType
    {
        PLATFORM_CASTLE,
        PLATFORM_FLOATING_ICE,
        PLATFORM_JUNGLE,
        PLATFORM_SKY,
        PLATFORM_CAVE,
        PLATFORM_DESERT
    }
    
    private void createVisual()
    {
        switch(levelType)
        {
            case PLATFORM_CASTLE:
                GameAssets.loadCastleAssets();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.castleAtlas, GameAssets.castleSkeleton));
                break;
            case PLATFORM_FLOATING_ICE:
                GameAssets.loadIceAssets();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.iceAtlas, GameAssets.iceSkeleton));
                break;
            case PLATFORM_JUNGLE:
                GameAssets.loadJungleAssets();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.jungleAtlas, GameAssets.jungleSkeleton));
                // Only the jungle skin looks up the eyes bone, and updateEyes runs only for
                // jungle.
                eyesBone = animator.spineAnimator.skeleton.findBone("eyes");
                break;
            case PLATFORM_SKY:
                GameAssets.loadSkyAssets();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.skyAtlas, GameAssets.skySkeleton));
                break;
            case PLATFORM_CAVE:
                GameAssets.loadCaveAssets();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.caveAtlas, GameAssets.caveSkeleton));
                break;
            case PLATFORM_DESERT:
                GameAssets.loadDesertAssets();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.desertAtlas, GameAssets.desertSkeleton));
                break;
        }
    }
    
    private void readParameters(ObjectCache<String, String> params)
    {
        // Float.parseFloat accepts a trailing f, so the default "1.5f" parses as 1.5. A value that
        // is not a number throws NumberFormatException.
        fallSpeed                  = Float.parseFloat(params.getOrDefault("gravity", "1.5f"));
        
        // Matched case-insensitively against fixed names. A missing or unknown name, including
        // RAFT, for which this class has no skin, falls back to jungle.
        String levelName = params.getOrDefault("levelType", "Default");

        if(levelName.toUpperCase(Locale.ENGLISH).equals("JUNGLE"))
        {
            levelType = PlatformType.PLATFORM_JUNGLE;
        }
        else if(levelName.toUpperCase(Locale.ENGLISH).equals("CASTLE"))
        {
            levelType = PlatformType.PLATFORM_CASTLE;
        }
        else if(levelName.toUpperCase(Locale.ENGLISH).equals("ICE"))
        {
            levelType = PlatformType.PLATFORM_FLOATING_ICE;
        }
        else if(levelName.toUpperCase(Locale.ENGLISH).equals("SKY"))
        {
            levelType = PlatformType.PLATFORM_SKY;
        }
        else if(levelName.toUpperCase(Locale.ENGLISH).equals("CAVE"))
        {
            levelType = PlatformType.PLATFORM_CAVE;
        }
        else if(levelName.toUpperCase(Locale.ENGLISH).equals("DESERT"))
        {
            levelType = PlatformType.PLATFORM_DESERT;
        }
        else
        {
            levelType = PlatformType.PLATFORM_JUNGLE;
        }
    }

    @Override
    public void onEvent(int EVENT_ID)
    {
        // Returns to idle only when the event id equals pressedState.
        if(EVENT_ID == Constants.pressedState)
        {
            animator.setAnimation(Constants.idleState, false, -1);
        }
    }

    @Override
    public void onNotify(int NOTIFICATION_ID, float z, String s)
    {
    
    }

    @Override
    public void step()
    {
    
    }
    
    @Override
    public boolean onCollision(CollidableObject obj)
    {
        // Objects of the excluded types, destroyed objects, objects on a path and active objects
        // are never captured.
        if(obj.typeId != 304 &&
                obj.typeId != 100 &&
                !obj.isDestroyed &&
                obj.typeId != 302 &&
                obj.typeId != 310 &&
                obj.path == null &&
                !obj.isActive)
        {
            // Y grows downward here, since falling adds to y, so this is true when the object's
            // bottom edge is less than 15 below the platform's top. For a top at 200, an object at
            // y 170 with height 40 has its bottom at 190, which is under 215, so it counts.
            boolean isBelow = obj.position.y + obj.collisionHandler.getHeight() / 2 < collisionHandler.child.getMinY() + 15;
            // Only frozen, dead or flipped objects are captured. They are made collidable again,
            // attached as children so they follow the platform, and snapped onto its surface.
            if(isBelow && (obj.isFrozen || obj.isDead || obj.isFlipped))
            {
                obj.isCollidable = true;
                addChild(obj);
                snapOntoSurface(obj, (SpineBoundsCollider)collisionHandler, obj.position.y + obj.collisionHandler.getHeight() / 2);
            }
        }
        
        // Type 232 is cast to SmasherEnemy. Mode 1 starts the fall at a fixed 2.3 per update,
        // which overrides the gravity parameter, and places the rider just above the platform
        // using 0.55 of the rider's height.
        if(obj.typeId == 232)
        {
            if(((SmasherEnemy) obj).mode == 1)
            {
                rider = (SmasherEnemy) obj;
                falling = true;
                fallSpeed = 2.3f;
                if(!rider.effectPlayed)
                    rider.playHitSound();
                rider.position.y = position.y - collisionHandler.getHeight() / 2 - rider.collisionHandler.getHeight() * 0.55f;
            }
        }
        
        // Always false, whatever was captured.
        return false;
    }
    
    // Snaps an object onto the surface of the collider so that it rests above it.
    private void snapOntoSurface(CollidableObject objectToBeSnapped, SpineBoundsCollider colliders, float objectAbsoluteY)
    {
        float[] yValues = colliders.getYIntersectionsAtX(objectToBeSnapped.position.x); // Get all yValues of collider of object at its position.x
        if(yValues != null)
        {
            // Picks the intersection nearest the object's bottom, then places the object's centre
            // so its bottom sits 2 below it. With intersections 200 and 260, a bottom of 205 and a
            // height of 40, the result is 200 - 20 + 2 = 182. If no intersections come back, the
            // object stays where it is.
            float collisionY = MathUtils.nearestValue(yValues, objectAbsoluteY);
            objectToBeSnapped.position.y = collisionY - objectToBeSnapped.collisionHandler.getHeight()/2 + 2f;
        }
    }

    @Override
    public void deallocate()
    {
    
    }

    @Override
    public void update()
    {
        // Saved before any movement, so moveChildren can shift children by this frame's change.
        storeLastPosition();
        
        fall();
        carryPlayer();
        animator.update();
        
        if(collisionHandler != null) {
            collisionHandler.update();
        }

        if(levelType == PlatformType.PLATFORM_JUNGLE)
            updateEyes();
        if(!GameplayView.player.isCollidable)
            playerOnTop = false;
        // Cleared each frame after carryPlayer has used it.
        carrying = false;
        dropRider();
        // Last, after the platform's own movement for the frame.
        moveChildren();
    }
    
    private void updateEyes()
    {
        double angleBetween = MathUtils.angleBetween(position, GameplayView.player.position);
        
        // Sine drives x and cosine drives y, keeping the eyes on an ellipse 5 wide and 4 tall
        // around the bone origin, aimed toward the player.
        float targetX = 5 * MathUtils.sin((float)angleBetween);
        float targetY = 4 * MathUtils.cos((float)angleBetween);
        
        eyesBone.setX(targetX);
        eyesBone.setY(targetY);
    }
    
    private void dropRider()
    {
        if(falling && rider != null)
        {
            // Counts only while a rider is present and falling. Once the timer fires, falling
            // stops and the platform holds still unless it is carrying.
            if(dropDelayTimer.tick())
            {
                falling = false;
                rider.triggerSmash();
            }
        }
    }
    
    private void fall()
    {
        // Y grows downward, so adding fallSpeed moves the platform down.
        if(falling || carrying)
            position.y += fallSpeed;
    }
    
    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 cameraPosition)
    {
        SpineAnimator.draw(spriteBatch, animator.spineAnimator.skeleton, cameraPosition);
        // The tint is set after drawing, so it shows from the next frame's draw.
        if(tint != null)
            animator.spineAnimator.skeleton.setColor(tint);
        
        drawBounds(spriteBatch, cameraPosition);
        if(collisionHandler != null)
            collisionHandler.draw(spriteBatch, cameraPosition);
    }
    
    private void carryPlayer()
    {
        if (carrying)
        {
            float targetX = GameplayView.player.position.x;
            // Moves the player down by the same fallSpeed the platform moved this frame, keeping
            // the player on it.
            float targetY = GameplayView.player.position.y + fallSpeed;
            GameplayView.player.setPosition(targetX, targetY);
        }
        updateCarryState();
    }
    
    public void updateCarryState()
    {
        // Checked before playerOnTop is refreshed, so the pressed animation starts only when the
        // player was not overlapping at the last check.
        if(carrying && !playerOnTop)
            animator.setAnimation(Constants.pressedState, false, 1);
    
        playerOnTop = collisionHandler.overlaps(GameplayView.player.collisionHandler);
    }
    
    @Override
    public void onStart()
    {
        // Bounds reach 80 above and 160 below the position, and 30 past each side of the scaled
        // collider. At x 500 with width 100 and scale 1, x runs from 420 to 580.
        minY = position.y - 80;
        maxY = position.y + 160;
        minX = position.x - ((collisionHandler.getWidth() * scaleX) / 2) - 30;
        maxX = position.x + ((collisionHandler.getWidth() * scaleX) / 2) + 30;
    }

    @Override
    public void logState()
    {
        super.logState();

        //Setting location to initial location
        position.copyFrom(homePosition);

        // Recomputes the bounds from the restored position.
        onStart();
    }
}
