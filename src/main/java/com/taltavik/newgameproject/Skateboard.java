/*
 * A throwable skateboard with its own simple physics. Here origin holds the velocity: origin.x is
 * horizontal speed and origin.y is vertical speed. Each update adds gravity, then resolves
 * ceiling, floor and wall contacts against the map's terrain colliders, with isCollidable meaning
 * the board rests on a surface; while isActive, the board follows the player's facing and
 * position. setVelocity launches it and queues a jump, so the first locked, frozen entity it then
 * touches is hurt, and landing clears that jump. A board can land on another board, take a
 * PathPlatform as parent through the floor collider's "belongsTo" property, and carry the player
 * by the same step when its parent moves it.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.FrameAnimation;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.decorations.PathPlatform;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;

public class Skateboard extends CollidableObject
{
    /**
     * Set by the wall check: true when nothing solid is ahead and false after hitting a wall.
     * Horizontal motion applies only while it is true.
     */
    public boolean onGround;
    public boolean jumpQueued;
    private boolean resetPending;
    /**
     * Allows one bounce per landing; the next floor or ceiling contact zeroes the velocity and
     * resets the count.
     */
    private int bounceCount = 0;
    boolean inCollision = false;
    // Set while the board carries the player on a moving platform; moveWithPlatform clears it.
    boolean hasPlatform;
    int direction;
    /**
     * Amount added to vertical speed on each update. Update sets it back to 0.5 after each step,
     * so the 0.1 from resetState lasts for a single update.
     */
    private float gravity;

    public Skateboard(float x, float y)
    {
        typeId=308;
        position = new Vector32(x, y);
        animator = new FrameAnimation(this);
        GameAssets.loadSkateboardBitmaps();
        animator.onTouches(new Bitmap2[]{GameAssets.skateboardBitmap}, 5000);
        collisionHandler = new RectShape(this, layer, maxY2);
        collisionHandler.update();
        origin = new Vector32(0, 0);
        maxY2 = 20;
        layer = 10;
        direction = 1;

        isDead = true;
        gravity = 0.5f;
        animation = this;
    }

    @Override
    public void release()
    {
        if(!inCollision)
        {
            inCollision = true;
            super.release();
            inCollision = false;
        }
    }

    @Override
    public void onEvent(int eventID)
    {

    }

    @Override
    public void onMessage(int messageID,float value,String valueString)
    {

    }

    @Override
    public void step()
    {

    }

    @Override
    public boolean onCollision(CollidableObject entity)
    {
        // Contacts are handled only when neither this board nor the other entity is active and
        // this board is not resting.
        if(!entity.isActive && !isActive && !isCollidable)
        {
            if(entity.typeId == 308)
            {
                handleCollision(entity);
            }
            // A queued jump is spent on the first locked, frozen entity it touches: type 207 gets
            // onStomp(3), and any other such entity is cast to EnemyBase and hurt by 3.
            if(entity.locked && entity.isFrozen && jumpQueued)
            {
                jumpQueued = false;
                if(entity.typeId == 207)
                {
                    entity.onStomp(3);
                }
                else
                {
                    SoundManager.playSound(Constants.impactSound);
                    ((EnemyBase) entity).onHurt(3);
                }
            }
        }
        return false;
    }

    private void handleCollision(CollidableObject entity)
    {
        // The other board's edges are computed with this board's collider size, so both boards are
        // treated as the same size. With a 60×20 collider, landing needs a top gap under 5,
        // |otherRight − selfLeft| over 15 and |otherLeft − selfRight| over 9.
        float selfLeft = position.x - collisionHandler.getWidth() / 2.0f;
        float selfRight = position.x + collisionHandler.getWidth() / 2.0f;
        float selfBottom = position.y + collisionHandler.getHeight() / 2.0f;
        float otherTop = entity.position.y - collisionHandler.getHeight() / 2.0f;
        float otherLeft = entity.position.x - collisionHandler.getWidth() / 2.0f;
        float otherRight = entity.position.x + collisionHandler.getWidth() / 2.0f;
        if(!entity.isActive && Math.abs(otherTop - selfBottom) < collisionHandler.getHeight() * 0.25f && Math.abs(otherRight - selfLeft) > collisionHandler.getWidth() * 0.25f && Math.abs(otherLeft - selfRight) > collisionHandler.getWidth() * 0.15f)
        {
            // The board rests 0.95 heights above the other board's center, stops, and joins the
            // other board's parent if it has one.
            position.y = entity.position.y - collisionHandler.getHeight() * 0.95f;
            isCollidable = true;
            origin.x = 0.0f;
            origin.y = 0.0f;
            if(entity.parent != null)
            {
                entity.parent.addChild(this);
            }
        }
        else if(origin.x != 0.0f)
        {
            // Otherwise a board still moving sideways is pushed to the other's side, 0.95 of the
            // other's width from its center, and stops horizontally.
            if(selfLeft > entity.position.x)
            {
                position.x = entity.position.x + entity.collisionHandler.getWidth() * 0.95f;
            }
            else
            {
                position.x = entity.position.x - entity.collisionHandler.getWidth() * 0.95f;
            }
            SoundManager.playSound(Constants.impactSound);
            origin.x = 0.0f;
        }
    }

    @Override
    public void deallocate()
    {

    }

    @Override
    public void update()
    {
        storeLastPosition();
        if(isActive)
        {
            direction = Player.facingRight ? 1 : -1;
        }

        // Horizontal motion applies only when the board is not resting and the last wall check
        // found the way clear.
        if(!isCollidable && onGround)
        {
            position.x += (origin.x) * direction;
        }
        // A water landing sets resetPending, and the reset runs here on the next update before
        // gravity.
        if(resetPending)
        {
            resetState();
        }
        // Gravity moves the board first; the ceiling, floor and wall checks then correct the new
        // position using probes that add the current speed.
        applyGravity();
        checkCeilingCollision();
        checkFloorCollision();
        collideWithWall();
        animator.update();
        collisionHandler.update();
        gravity = 0.5f;
        moveChildren();
    }

    @Override
    public void move(float x, float y, float velocityX)
    {
        // Measures how far the inherited move shifted the board and passes that same step on to
        // the player when hasPlatform is set.
        float lastX = position.x;
        float lastY = position.y;
        super.move(x, y, velocityX);
        float platformVelX = position.x - lastX;
        float platformVelY = position.y - lastY;
        moveWithPlatform(platformVelX, platformVelY);
    }

    private void moveWithPlatform(float x, float y)
    {
        if(hasPlatform)
        {
            float playerVelX = GameplayView.player.position.x + x;
            float playerVelY = GameplayView.player.position.y + y;
            playerVelY += 1;
            GameplayView.player.setPosition(playerVelX,playerVelY);
            hasPlatform = false;
        }
    }

    private void resetState()
    {
        gravity = 0.1f;
        isCollidable = false;
        origin.y = 0.0f;
        origin.x = 0.0f;
        resetPending = false;
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch ps, Vector32 vPort)
    {
        Bitmap2.drawBitmap(ps, animator.frames[animator.currentAnimation][animator.currentFrame].region,
                (int) (position.x - vPort.x - animator.getWidth() / 2),
                (int) (position.y - vPort.y - animator.getHeight() / 2));
        collisionHandler.draw(ps, vPort);
    }

    public boolean collideWithWall()
    {
        // Probes terrain at the leading edge plus the horizontal speed. No collider, or a sticky,
        // water, one-way or pass-through collider, counts as open and returns true.
        float currentFrontX = position.x + (direction * (collisionHandler.getWidth() / 2.0f + origin.x));
        TerrainCollider c = GameplayView.map.getColliderAt(currentFrontX, position.y);
        if(c == null || c.isSticky || c.isWater || c.isOneWay)
        {
            onGround = true;
            return true;
        }
        if(c.isPassThrough)
        {
            onGround = true;
            return true;

        }
        else
        {
            if(c.isHurtCollider)
            {
                markedForRemoval = true;
            }
            // For a solid collider, it takes the wall's x crossings at the board's height and
            // snaps to the nearest one. A held board uses the player's x instead and stops here
            // while the player clings to a wall.
            float slopePoints[] = c.getXIntersectionsAtY(position.y);
            if(isActive)
            {
                currentFrontX = GameplayView.player.position.x;

                if(GameplayView.player.animator.currentAnimation == Constants.playerWallState)
                {
                    return true;
                }
            }
            float newX = MathUtils.nearestValue(slopePoints, currentFrontX);
            if(isActive)
            {
                position.x = newX - (collisionHandler.getWidth() / 2.0f) * direction;
            }
            else
            {
                // A loose board reverses and sits on the near side of the wall. For example,
                // moving right into a crossing at 500 with width 60 gives direction −1 and x 470.
                direction = -direction;

                position.x = newX + (collisionHandler.getWidth() / 2.0f) * direction;
            }
            // Horizontal speed drops to a tenth after a wall hit.
            origin.x /= 10;
            onGround = false;
            if(isActive)
            {

                GameplayView.player.origin.x = 0;
                Player.horizontalSpeed = 0;

                // A held board stops the player and places them so the board again sits at the
                // offset given by pickedUpBone.
                GameplayView.player.position.x = position.x - GameplayView.player.pickedUpBone.getX();
            }
        }
        return false;
    }

    public void applyGravity()
    {
        if(isActive && Player.holdingStill)
            return;
        if(isCollidable)
            return;
        // Vertical speed gains gravity and is capped at 8. Starting from 0 at 0.5 per update, it
        // reaches the cap after 16 updates.
        origin.y += gravity;
        if(origin.y > 8)
            origin.y = 8;
        position.y += origin.y;
    }

    public void checkFloorCollision()
    {
        if(isActive)
        {
            return;
        }
        // The floor is probed at the bottom edge plus the vertical speed, so the landing is found
        // before the board passes the surface.
        float currentBottomY = position.y + (collisionHandler.getHeight() / 2.0f) + origin.y;
        TerrainCollider c = GameplayView.map.getColliderAt(position.x, currentBottomY);
        float slopePoints[];
		if(c == null)
        {
            isCollidable = false;
        }
        else if(c.isWater)
        {
            resetPending = true;
        }
        else if(c.isSticky)
		{
            isCollidable = true;
        }
        else if(c.isPassThrough)
        {
            isCollidable = false;
            return;
        }
        else if(c.isHurtCollider)
        {
            markedForRemoval = true;
        }
        else
		{
            slopePoints =c.getYIntersectionsAtXIgnoringY(position.x, currentBottomY);
            // The first landing faster than 5 reverses vertical speed at 30%, cuts horizontal
            // speed to 20%, and plays a sound and a dust effect; 8 becomes −2.4. The next landing
            // zeroes both speeds whatever its speed, and a slow first landing keeps its speed
            // unchanged.
            if(bounceCount < 1 && Math.abs(origin.y) > 5.0f)
            {
                origin.y *= -1 * 0.3f;
                origin.x *= 0.2f;
                bounceCount++;
                SoundManager.playSound(Constants.impactSound);
                PooledEffect.spawn(PooledEffect.playerLand,position.x,position.y + animator.getHeight()/2,1,this,false);
            }
            else if(bounceCount == 1)
            {
                origin.y = origin.x = 0;
                bounceCount = 0;
            }
            // Snaps to the nearest surface crossing, marks the board as resting, may attach it to
            // a platform and clears the queued jump.
            currentBottomY = MathUtils.nearestValue(slopePoints, currentBottomY);
			position.y = currentBottomY - collisionHandler.getHeight() / 2.0f;
			isCollidable = true;
			loadProperties(c);
			jumpQueued = false;
        }
    }

    private void checkCeilingCollision()
    {
        float slopePoints[];
        // Skipped while the player holds the board and is in a jump animation.
        if(GameplayView.player.isJumpAnim() && isActive)
        {
            return;
        }
        float currentTopY = position.y - collisionHandler.getHeight() / 2.0f + (origin.y);
        TerrainCollider c = GameplayView.map.getColliderAt(position.x, currentTopY);
        if(c == null || c.isSticky || c.isWater || c.isOneWay)
        {
            isCollidable = false;
        }
        else
        {
            if(c.isPassThrough)
            {
                return;
            }
            if(c.isHurtCollider)
            {
                markedForRemoval = true;
                return;
            }
            slopePoints = c.getYIntersectionsAtXIgnoringY(position.x, currentTopY);

            // Ceiling bounces use a threshold of 3, and the impact sound plays on every contact.
            // The board is then placed 0.55 heights below the crossing so it clears the surface.
            if(bounceCount < 1 && Math.abs(origin.y) > 3.0f)
            {
                origin.y *= -1 * 0.3f;
                origin.x *= 0.2f;
                bounceCount++;
            }
            else if(bounceCount == 1)
            {
                origin.x = origin.y = 0;
                bounceCount = 0;
            }
            SoundManager.playSound(Constants.impactSound);
            currentTopY = MathUtils.nearestValue(slopePoints, currentTopY);
            position.y = currentTopY + (collisionHandler.getHeight() * 0.55f);
            isCollidable = false;
            if(isActive)
            {
                // A held board that hits a ceiling sets the player's origin.y to 1.
                GameplayView.player.origin.y = 1;
            }
        }
    }

    @Override
    public void setVelocity(float velocityX, float velocityY, float direction)
    {
        // Launch: clears the resting state, queues a jump, frees the board from the player and
        // takes half the given horizontal speed. For example, velocityX 10 gives origin (5, −9),
        // while velocityX 0 drops the board straight down with no upward kick.
        resetState();
        jumpQueued = true;
        isActive = false;
        this.direction = (int) direction;

        origin.x = velocityX / 2.0f;
        if(origin.x == 0)
        {
            origin.y = 0;
        }
        else
        {
            origin.y = -9;
        }
    }

    public void loadProperties(TerrainCollider boundingLine)
    {
        // Only a board with no parent name is attached. It attaches when the collider belongs to
        // an object whose "belongsTo" names an entity of type 3326.
        if(parentName == null)
            if(boundingLine.belongsToObject)
            {
                String platformID = boundingLine.properties.get("belongsTo");
                if(platformID == null)
                {
                    return;
                }
                else
                {
                    PathPlatform platform = (PathPlatform) MapManager.entitiesByName.get(platformID);
                    if(platform != null)
                    {
                        if(platform.typeId == 3326)
                        {
                            platform.addChild(this);
                        }
                    }
                }
            }
	}

    @Override
    public void onRemove()
    {
        super.onRemove();
    }
}
