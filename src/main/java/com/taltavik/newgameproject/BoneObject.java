/*
 * A Spine-based map piece with three modes: mode 0 uses the water-decoration skeleton, any other
 * mode uses the falling-sand skeleton, and mode 2 is forced by an "isFloating" property and stays
 * at a fixed origin. Pieces that do not float are laid left to right in a chain through the static
 * nextSpawnX, so the order of construction sets their x positions, and resetSpawn or resetStatics
 * must run before a new chain starts. On update, floating pieces share one animation time through
 * savedAnimTime, attached pieces follow the shared platform velocity, and a detached piece is
 * snapped once to the camera's bottom edge and then reattached.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.GameEffect;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;
import com.taltavik.newgameproject.player.Player;

public class BoneObject extends CollidableObject
{
    /**
     * Right edge of the last chained piece, shared by every instance; 0 means nothing has been
     * placed yet, so the next piece starts at the map's left bound.
     */
    public static float nextSpawnX = 0.0f;
    /**
     * Animation time shared by floating pieces; -1 means no floating piece has recorded one yet.
     */
    public static float savedAnimTime = -1f;
    boolean disposing;
    public Bone bone;
    Vector32 shadow;
    GameEffect effect;
    int mode;
    Vector32 floatOrigin;
    float baseY;
    private boolean isAttached = true;

    public BoneObject(float x, float y, int mode, ObjectCache<String, String> properties)
    {
        typeId=307;
        disposing = false;
        position = new Vector32(x, y);
        this.mode = mode;
        createAnimator();
        collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);

        SoundManager.loadSplashSound();

        // createAnimator already ran with the mode argument, so a floating piece keeps the
        // skeleton that argument chose even though its mode becomes 2. Floating pieces skip the
        // chain and neither read nor move nextSpawnX.
        if(properties.containsKey("isFloating"))
        {
            this.mode = 2;
            position.x = x;
            position.y = y;
            floatOrigin = new Vector32(position.x, position.y);

        }
        else
        {
            // In mode 0, placeInChain() places the piece and advances nextSpawnX, so the placement
            // below is skipped.
            if(mode == 0)
            {
                FloatingPlatform.spawnX = y;
                placeInChain();
            }
            else if(nextSpawnX != 0.0f)
            {
                // Centers this piece half its width to the right of the previous edge. For
                // example, nextSpawnX 200 and width 64 give x 232, and nextSpawnX then becomes
                // 264.
                position.x = nextSpawnX + animator.getWidth() / 2;
            }
            else
            {
                position.x = GameplayView.currentMap.mapBounds.getLeft();
            }

            if(mode != 0)
            {
                nextSpawnX = position.x + animator.getWidth() / 2;
            }
            baseY = position.y;

        }
    }

    public static void initStatics()
    {

    }

    @Override
    public void release()
    {
        // The flag stops a nested release during super.release from running the cleanup a second
        // time.
        if(!disposing)
        {
            disposing = true;
            bone = null;
            if(shadow != null)
            {
                shadow.refresh();
            }

            shadow = null;
            if(effect != null)
            {
                effect.dispose();
            }
            effect = null;
            if(floatOrigin != null)
            {
                floatOrigin.refresh();
            }
            floatOrigin = null;
            super.release();
            disposing = false;
        }
    }

    public static void resetStatics()
    {
        nextSpawnX = 0.0f;
        savedAnimTime = -1f;
    }

    @Override
    public boolean canCollideWith(ScaledRect bounds)
    {
        // Only floating pieces use the inherited bounds test; every other mode reports that it can
        // collide with any bounds.
        if(mode == 2)
            return super.canCollideWith(bounds);
        return true;
    }

    private void placeInChain()
    {
        if(nextSpawnX != 0.0f)
        {
            // Chains like the constructor does, but uses the collider's width and pulls back 2
            // units so neighbouring pieces overlap. For example, nextSpawnX 200 and width 64 give
            // x 230 and a new nextSpawnX of 262.
            position.x = nextSpawnX + collisionHandler.getWidth() / 2.0f - 2;
        }
        else
        {
            position.x = GameplayView.currentMap.mapBounds.getLeft();
        }

        nextSpawnX = position.x + collisionHandler.getWidth() / 2.0f;

    }

    private void createAnimator()
    {
        if(mode == 0)
        {
            animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.waterDecorationAtlas, GameAssets.waterDecorationSkeleton));
            animator.setAnimation(Constants.surfaceIdleState, true, -1);

        }
        else
        {
            animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.sandAtlas, GameAssets.sandSkeleton));
            animator.setAnimation(Constants.fallingSandState, true, -1);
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
    public void logState()
    {
        // A chained piece returns to baseY, drags its children, detaches and drops its collider,
        // so its next update takes the detached branch and collider updates stop. A floating piece
        // only returns to its float origin.
        if(mode != 2)
        {
            storeLastPosition();
            super.logState();
            position.y = baseY;
            moveChildren();

            isAttached = false;

            collisionHandler = null;
        }
        else
        {
            position.x = floatOrigin.x;
            position.y = floatOrigin.y;
        }
    }

    @Override
    public boolean onCollision(CollidableObject entity)
    {
        return false;
    }

    @Override
    public void deallocate()
    {

    }

    @Override
    public void update()
    {
        storeLastPosition();
        if(mode == 2)
        {
            // The first floating piece to update stores its time after advancing. Nothing changes
            // that stored value until resetStatics, so each later update of any floating piece
            // starts from that same time before advancing.
            if(savedAnimTime != -1)
            {
                animator.spineAnimator.setTime(savedAnimTime);
            }
            animator.update();
            if(savedAnimTime == -1)
            {
                savedAnimTime = animator.spineAnimator.getTime();
            }
            if(collisionHandler != null)
            {
                collisionHandler.update();
            }
        }
        else if(isAttached)
        {
            // Attached pieces move with the platforms' shared vertical velocity, but only while
            // the camera has a target and that velocity exists.
            if(CamManager.getTarget() != null && PathPlatform.sharedVelocity != null)
            {
                position.y += PathPlatform.sharedVelocity.y;
            }
            animator.update();
            if(collisionHandler != null)
            {
                collisionHandler.update();
            }
        }
        else
        {
            // Puts the piece's center half its height inside the camera's bottom edge, or at baseY
            // when the player mode is 2. It then reattaches, so this placement runs once per
            // detach.
            ScaledRect bounds = new ScaledRect();
            CamManager.alignTo(bounds);
            position.y = bounds.getBottom() - animator.getHeight() * 0.5f;
            if(Player.playerMode == 2)
            {
                position.y = baseY;
            }
            isAttached = true;
            animator.update();
        }
        moveChildren();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch ps, Vector32 vPort)
    {
        SpineAnimator.draw(ps, animator.spineAnimator.skeleton, vPort);

        // The tint is set after drawing, so it first shows in the next draw.
        if(tint != null)
        {
            animator.spineAnimator.skeleton.setColor(tint);
        }

        if(collisionHandler != null)
        {
            collisionHandler.draw(ps, vPort);
        }


    }

    public static void resetSpawn()
    {
        // Unlike resetStatics, this also resets FloatingPlatform's spawn, but it leaves
        // savedAnimTime untouched.
        nextSpawnX = 0.0f;
        FloatingPlatform.resetSpawnX();
    }
}
