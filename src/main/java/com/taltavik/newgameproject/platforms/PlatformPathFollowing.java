/*
 * Platform that travels along an attached path, optionally spinning, while carrying the player and
 * any objects captured on its surface. The parameter map sets the speed, rotation speed and
 * angles, skin, rotation mode and path mode, and the constructor builds the skin's Spine visual
 * and a collider from its skeleton. Each update records the collider centre, applies rotation,
 * asks the path for a direction and moves by that direction times movementSpeed. While carrying,
 * it shifts or orbits the player by the same movement, then moves children by the change in
 * collider centre and rotation. The carrying flag is cleared each update, so it must be set again
 * for every frame of a carry.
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

import java.util.Locale;

/**
 * A platform that follows a Path object.
 * Also has the capability of rotating as the platform follows a path
 *
 */
public class PlatformPathFollowing extends CollidableObject
{
    /**
     * 0 is loop, 1 is ping-pong and 2 is once, set from the pathType parameter and passed to
     * path.update.
     */
    private int pathType; 
    private int movementSpeed;
    /**
     * 1 is ping-pong, 2 is once, 3 is loop, and 4 covers any other or missing value; mode 4 steers
     * toward the travel direction.
     */
    private int rotationMode; 
    private float angularVelocity;
    /**
     * Rotation at the start of this update's rotate, so rotation minus this value is this frame's
     * turn, which orbitPlayer uses.
     */
    private float previousAngle;
    private float destinationAngle;
    private float startAngle;
    /**
     * Displacement applied by applyVelocity this frame, reused to move the player by the same
     * amount.
     */
    private float playerDx;
    private float playerDy;
    private PlatformType levelType;
    private Bone eyesBone;
    public boolean carrying;
    /**
     * Player overlap as of the last updateCarryState; cleared when the player is not collidable.
     */
    private boolean ridingPlayer;
    boolean releasing = false;
    private Vector32 homePosition;

    /**
     * Leaves the animator, collider, positions and parameters unset.
     */
    protected PlatformPathFollowing()
    {
        
    }
    
    public PlatformPathFollowing(float x, float y, float rotation, ObjectCache<String, String> params)
    {
        typeId          = 302;
        position        = new Vector32(x, y);
        homePosition    = new Vector32(x, y);
        origin          = new Vector32();
        
        readParameters(params);
        createVisual();
        animator.setAnimation(Constants.idleState, false, -1);
        // The skeleton is advanced four times before the collider reads its bounds, and the
        // collider is updated at once so its box is ready before the first update.
        animator.update();

        animator.update();
        animator.update();
        animator.update();

        collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);
        collisionHandler.update();
    }

    @Override
    public void release()
    {
        // The releasing flag stops a nested call back into release from running the teardown
        // twice.
        if(!releasing) {
            releasing = true;
            eyesBone = null;
            levelType = null;

            if(homePosition != null)
                homePosition.refresh();
            homePosition = null;

            super.release();
            releasing = false;
        }
    }

    @Override
    public void logState()
    {
        super.logState();
        // Stored before jumping back, so moveChildren carries attached children from where they
        // were to the home position.
        storeLastPosition();

        //Setting location to initial location
        position.x = homePosition.x;
        position.y = homePosition.y;

        // Resets the path to its starting state for this platform.
        if(path != null)
            path.setInitialAttributes(this);

        moveChildren();
    }

    public enum PlatformType
    {
        PLATFORM_CASTLE,
        PLATFORM_FLOATING_ICE,
        PLATFORM_JUNGLE,
        PLATFORM_SKY,
        PLATFORM_CAVE,
        PLATFORM_RAFT,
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
            case PLATFORM_RAFT:
                GameAssets.loadRaftAssets();
                animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.raftAtlas, GameAssets.raftSkeleton));
                // Only the raft sets a near-instant mix from its ride animation back to idle.
                animator.spineAnimator.setMix(Constants.raftRideState, Constants.idleState, 0.001f);
                break;
        }
    }
    
    public void setPathType(int type)
    {
        pathType = type;
    }
    
    private void readParameters(ObjectCache<String, String> params)
    {
        // movementSpeed is parsed as an integer, so a value such as "1.5" throws
        // NumberFormatException. The angles are also parsed as integers but stored as floats.
        movementSpeed               = Integer.parseInt(params.getOrDefault("movementSpeed", "2"));
        angularVelocity             = Float.parseFloat(params.getOrDefault("angularVelocity", "0"));
        destinationAngle            = Integer.parseInt(params.getOrDefault("destinationAngle", "0"));
        startAngle                  = Integer.parseInt(params.getOrDefault("startAngle", "0"));
        
        // startAngle is applied only when the platform spins.
        if(angularVelocity != 0)    rotation = startAngle;
        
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
        else if(levelName.toUpperCase(Locale.ENGLISH).equals("RAFT"))
        {
            levelType = PlatformType.PLATFORM_RAFT;
        }
        else
        {
            levelType = PlatformType.PLATFORM_JUNGLE;
        }
    
        String rotationStr = params.get("rotationType");
        
        if(rotationStr != null)
        {
            // Compared ignoring case. A missing rotationType gives the same mode 4 as an
            // unrecognised one.
            if(rotationStr.equalsIgnoreCase("once"))          rotationMode = 2;
            else if(rotationStr.equalsIgnoreCase("pingPong")) rotationMode = 1;
            else if(rotationStr.equalsIgnoreCase("loop"))     rotationMode = 3;
            else                                              rotationMode = 4;
        }
        else
        {
            rotationMode = 4;
        }
        
        // The variable is reused for the path mode; a missing or unrecognised value means loop
        // (0).
        rotationStr = params.getOrDefault("pathType", "loop");
    
        if(rotationStr.equalsIgnoreCase("pingPong"))        setPathType(1);
        else if(rotationStr.equalsIgnoreCase("once"))       setPathType(2);
        else                                                setPathType(0);
    }
    
    @Override
    public void step()
    {

    }
    
    @Override
    public boolean onCollision(CollidableObject obj)
    {
        // Besides the other exclusions, type 1203 is also never captured, nor are destroyed,
        // path-driven or active objects.
        if(obj.typeId != 304 &&
                obj.typeId != 100 &&
                !obj.isDestroyed &&
                obj.typeId != 302 &&
                obj.typeId != 310 &&
                obj.path == null &&
                !obj.isActive &&
                obj.typeId != 1203)
        {
            // Y grows downward, so this is true when the object's bottom edge is less than 15
            // below the platform's top.
            boolean isBelow = obj.position.y + obj.collisionHandler.getHeight() / 2 < collisionHandler.child.getMinY() + 15;
        
            if(isBelow && (obj.isFrozen || obj.isDead || obj.isFlipped))
            {
                // Clears the captured object's origin.y before attaching it as a child.
                obj.origin.y = 0;
                obj.isCollidable = true;
                addChild(obj);
                snapOntoSurface(obj, (SpineBoundsCollider)collisionHandler, obj.position.y + obj.collisionHandler.getHeight() / 2);
            }
        }
    
        return false;
    }
    
    // Snaps an object onto the surface of the collider so that it rests above it.
    private void snapOntoSurface(CollidableObject objectToBeSnapped, SpineBoundsCollider colliders, float objectAbsoluteY)
    {
        float[] yValues = colliders.getYIntersectionsAtX(objectToBeSnapped.position.x); // Get all yValues of collider of object at its position.x
        if(yValues != null)
        {
            // Takes the intersection nearest the object's bottom and sinks the object 2 into it.
            // With intersections 200 and 260, a bottom of 205 and a height of 40, y becomes 182. A
            // null result leaves the object alone.
            float collisionY = MathUtils.nearestValue(yValues, objectAbsoluteY);
            objectToBeSnapped.position.y = collisionY - objectToBeSnapped.collisionHandler.getHeight()/2 + 2f;
        }
    }
    
    @Override
    public void onEvent(int EVENT_ID)
    {
        // Any event returns the platform to idle, whatever its id.
        animator.setAnimation(Constants.idleState, false, -1);
    }

    @Override
    public void onNotify(int NOTIFICATION_ID, float z, String s)
    {
    
    }

    @Override
    public void update()
    {
        // Runs before rotation and movement, so moveChildren measures this frame's change.
        storeLastPosition();
        rotate();
        
        if(path != null)
        {
            // advancePath must run before applyVelocity, which scales the direction it leaves in
            // origin.
            advancePath();
            applyVelocity();
        }
    
        // After applyVelocity, so the player shifts by this frame's playerDx and playerDy.
        moveWithPlayer();
        animator.update();
        
        if(levelType == PlatformType.PLATFORM_JUNGLE)
            updateEyes();

        if(!GameplayView.player.isCollidable) ridingPlayer = false;
        // Cleared after moveWithPlayer has used it.
        carrying = false;
        
        // The collider is refreshed before moveChildren, which reads its new bounds.
        collisionHandler.update();
        moveChildren();
    }

    @Override
    public void storeLastPosition()
    {
        // Does nothing without children. lastY stores the collider box's vertical centre rather
        // than position.y, matching how moveChildren measures, so rotation that shifts the box
        // also moves children.
        if(children != null)
        {
            // Centre of the box: with min 100 and max 140, y is 20 + 100 = 120.
            float y = (collisionHandler.child.getMaxY() - collisionHandler.child.getMinY()) / 2 + collisionHandler.child.getMinY();

            lastX = position.x;
            lastY = y;
            lastRotation = rotation;
        }
    }
    
    @Override
    public void moveChildren()
    {
        if(children != null)
        {
            float y = (collisionHandler.child.getMaxY() - collisionHandler.child.getMinY()) / 2 + collisionHandler.child.getMinY();

            float dx        = position.x - lastX;
            float dy        = y - lastY;
            float dr        = rotation - lastRotation;

            for(int i = 0; i < children.size(); i++) {
                // Each child receives the x shift, the collider-centre y shift and the rotation
                // change.
                children.get(i).move(dx, dy, dr);
            }
        }
    }

    private void updateEyes()
    {
        double angleBetween = MathUtils.angleBetween(position, GameplayView.player.position);

        float targetX = 5 * MathUtils.sin((float)angleBetween);
        float targetY = 4 * MathUtils.cos((float)angleBetween);

        eyesBone.setX(targetX);
        eyesBone.setY(targetY);
    }
    
    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 cameraPosition)
    {
        SpineAnimator.draw(spriteBatch, animator.spineAnimator.skeleton, cameraPosition);
        if(tint != null)
            animator.spineAnimator.skeleton.setColor(tint);
        
        drawBounds(spriteBatch, cameraPosition);
        if(path != null)
            path.paint(spriteBatch, cameraPosition);
        
        collisionHandler.draw(spriteBatch, cameraPosition);
    }

    @Override
    public void deallocate()
    {
        path = null;
        carrying = false;
    }
    
    private void moveWithPlayer()
    {
        if (carrying)
        {
            // A spinning platform swings the player around its centre; otherwise the player moves
            // by the platform's displacement plus one unit down.
            if(angularVelocity != 0)    orbitPlayer();
            else
            {
                float targetX = GameplayView.player.position.x + playerDx;
                float targetY = GameplayView.player.position.y + playerDy + 1;
                GameplayView.player.setPosition(targetX, targetY);
            }
            updateCarryState();
        }
    }

    private void orbitPlayer()
    {
        float targetX = GameplayView.player.position.x + playerDx;
        float targetY = GameplayView.player.position.y + playerDy + GameplayView.player.collisionHandler.getHeight() / 2;
        // Rotates the player's bottom point, already moved with the platform, about the platform
        // position by this frame's turn, then converts back to a centre. A step from 10 to 12
        // degrees rotates by 2.
        float rotatedX = MathUtils.rotatePointX(position.x, position.y, targetX, targetY, rotation - previousAngle);
        float rotatedY = MathUtils.rotatePointY(position.x, position.y, targetX, targetY, rotation - previousAngle) - GameplayView.player.collisionHandler.getHeight() / 2;
        GameplayView.player.setPosition(rotatedX, rotatedY);
    }
    
    private void advancePath()
    {
        // path.update returns a direction that is stored in origin, which here serves as the
        // velocity direction that applyVelocity scales.
        origin = path.update(position, origin, movementSpeed, pathType);
    }
    
    private void applyVelocity()
    {
        // With direction (0.6, -0.8) and speed 2, the platform moves by (1.2, -1.6) this frame.
        playerDx = movementSpeed * origin.x;
        playerDy = movementSpeed * origin.y;
        position.x += playerDx;
        position.y += playerDy;
    }
    
    private void rotate()
    {
        previousAngle   = rotation;
        rotation        += angularVelocity;
    
        // Mode 3 has no branch, so loop rotation keeps spinning at angularVelocity.
        if(rotationMode == 1)                       reverseRotation();
        else if(rotationMode == 2)                  stopRotation();
        else if(rotationMode == 4 && angularVelocity != 0 && (origin.x != 0 || origin.y != 0))
        {
            // atan of the absolute slope gives 0 to 90 degrees, and a vertical direction (x of 0)
            // gives an infinite ratio and so 90. When y is positive, the angle is mirrored to 360
            // minus it.
            float target = (float)java.lang.Math.toDegrees(java.lang.Math.atan(Math.abs(origin.y / origin.x)));
            if(origin.y > 0)
                target = 360 - target;

            // Moves the target to whichever side lies within half a turn of rotation. Direction
            // (1, 1) gives 45, then 315, and with rotation 10 it becomes -45. The lerp then closes
            // 1% of the gap per update.
            target = Math.abs(rotation - target) > 180 ? target - 360 : target;
            rotation = MathUtils.lerpAngle(rotation, target, 0.01f);
        }
    }
    
    /**
     * Used for mode 2. Zeroing angularVelocity also stops orbitPlayer and the mode 4 steering.
     */
    private void stopRotation()
    {
        // Stops only when rotation lands exactly on a multiple, for example a step of 2 toward 90.
        // A destination of 0 stops on a whole turn.
        if(rotation % (destinationAngle != 0 ? destinationAngle : 360) == 0)
            angularVelocity = 0;
    }
    
    private void reverseRotation()
    {
        float angle = MathUtils.normalizeAngle(rotation);
    
        // Needs exact float equality. From start 0 toward destination 90 at velocity 2, the
        // platform turns once the angle reads 90; then destination becomes 0, start becomes 90 and
        // velocity becomes -2.
        if(angle == destinationAngle)
        {
            destinationAngle = startAngle;
            startAngle = angle;
            angularVelocity = -angularVelocity;
        }
    }
    
    public void updateCarryState()
    {
        if(carrying)
        {
            if (!ridingPlayer)
            {
                // The raft plays its own ride animation and other skins play pressed, each only on
                // the first frame of a ride.
                if (levelType != PlatformType.PLATFORM_RAFT)
                {
                    animator.setAnimation(Constants.pressedState, false, 1);
                }
                else
                {
                    animator.setAnimation(Constants.raftRideState, false, 1);
                }
            }
        }
        // Refreshed after the check, so the next frame sees this frame's overlap.
        ridingPlayer = collisionHandler.overlaps(GameplayView.player.collisionHandler);
    }
    
    @Override
    public void onStart()
    {
        // Vertical bounds come from the collider box, 80 above its top and 160 below its bottom.
        // Horizontal bounds use the position and the scaled width, plus 30 on each side.
        minY = collisionHandler.child.getMinY() - 80;
        maxY = collisionHandler.child.getMaxY() + 160;
        minX = position.x - ((collisionHandler.getWidth() * scaleX) / 2) - 30;
        maxX = position.x + ((collisionHandler.getWidth() * scaleX) / 2) + 30;
    }
}
