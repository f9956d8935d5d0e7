/*
 * A scrolling water strip drawn as a row of tiles that repeat one Spine skeleton. The constructor
 * builds enough fixed-width segments to span an 800-unit view plus spare ones. Each update reads
 * the camera bounds into startBounds, shifts every segment by a step taken from the camera's
 * horizontal movement, and wraps any segment that leaves one side to the other, so the strip
 * appears endless. When its FrameTimer ticks and visible is false, it spawns an AnimatedEffect at
 * a random point. Entities with certain type IDs that touch it are replaced by a HitEffect and
 * removed. Update and draw both skip their work while the strip's upper edge (position.y minus
 * half the collider height) lies past the camera's bottom edge.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.DrawOrder;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.newgameproject.enemies.HoppingEnemy;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class ScrollingPlatform extends CollidableObject
{
    public boolean visible;
    float snapY;
    private boolean initialized;
    /**
     * Camera left edge from the previous update; the change against the current edge drives the
     * scroll.
     */
    private float lastScrollX;
    /**
     * A constant drift added to each scroll step, so the segments keep moving even when the camera
     * is still.
     */
    private float scrollFactor = 0.2f;

    private ScaledRect startBounds = new ScaledRect();
    private ScaledRect endBounds = new ScaledRect();

    private SkeletonAnimation tileSprite;
    private float segmentWidth;
    private Segment[] segments;

    private FrameTimer waveEffect;

    public ScrollingPlatform(float[] center, float[] range, ObjectCache<String, String> properties)
    {
        typeId=328;
        position = new Vector32(center[0], center[1]);
        com.taltavik.platform.SpineAnimator spine;
        if(!properties.containsKey("isDecoration"))
        {
            spine = new SpineAnimator(null, GameAssets.waterAtlas, GameAssets.waterSkeleton);
        }
        else
        {
            spine = new SpineAnimator(null, GameAssets.waterDecorationAtlas, GameAssets.waterDecorationSkeleton);
        }

        // Both animations wrap the same SpineAnimator, so scaling the root bone through animator
        // also scales the tiles that tileSprite draws.
        tileSprite = new SkeletonAnimation(this, spine);
        animator = new SkeletonAnimation(this, spine);

        Debug.logInfo("scale[1]  " + range[1]);
        animator.spineAnimator.skeleton.getRootBone().setScaleY(range[1]);

        // range[1] is the vertical scale, and maxY2 becomes 100 minus that scale as a percentage;
        // for example, 0.75 gives 25.
        maxY2 = (int) (100 - range[1] * 100);
        collisionHandler = new SpineBoundsCollider(tileSprite.spineAnimator.skeleton);
        collisionHandler.update();

        spine.update();
        // The width is reduced by 2, so adjacent tiles overlap by 2 units.
        segmentWidth = tileSprite.getWidth() - 2;
        tileSprite.setAnimation(Constants.scrollTileState, false, -1);
        // Uses whole tiles across 800 units, plus 3 spare, plus one more when the width does not
        // divide 800. For example, width 126 gives 6 + 3 + 1 = 10 segments spanning 1260 units.
        int numSegments = (int) ((800) / segmentWidth) + 3;
        if((800) % segmentWidth != 0)
        {
            numSegments += 1;
        }

        segments = new Segment[numSegments];

        for(int i = 0; i < segments.length; i++)
        {
            segments[i] = new Segment();
            segments[i].left = i * segmentWidth;
            segments[i].right = segments[i].left + segmentWidth;
        }

        waveEffect = new FrameTimer(1);
        waveEffect.start();
        // x is reset to 0 here, and each update then overwrites it with the camera's left edge
        // plus 400.
        position = new Vector32(0, center[1]);
        SoundManager.loadSplashSound();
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
        // Type 100 and type 307 (BoneObject) pass through with no effect.
        if(entity.typeId == 100 || entity.typeId == 307)
        {
            return false;
        }
        // Because && binds tighter than ||, the locked test is a single term: a locked entity
        // counts unless its type is 235, 231, 232 or 332. Type 308 is Skateboard.
        if(entity.typeId == 324 || entity.locked && entity.typeId != 235 && entity.typeId != 231 && entity.typeId != 232 && entity.typeId != 332 || entity.typeId == 308 || entity.typeId == 327 || entity.typeId == 234 || entity.typeId == 324 || entity.typeId == 495)
        {
            spawnHitEffect(entity);
        }
        // Type 235 is cast to HoppingEnemy and gets an effect only if it has not exploded.
        if(entity.typeId == 235 && !((HoppingEnemy) entity).exploded)
        {
            spawnHitEffect(entity);
        }
        return false;
    }

    private void spawnHitEffect(CollidableObject entity)
    {
        // The effect sits at the entity's x and half its animation height along +y from its
        // center. It is drawn one step relative to this strip, and the entity is marked for
        // removal.
        HitEffect effect = new HitEffect(entity.position.x, entity.position.y + entity.animator.getHeight()/2);
        GameplayView.map.addEntity(effect);
        DrawOrder.changeDrawOrder(effect, this, 1);
        entity.markedForRemoval = true;
    }


    @Override
    public void deallocate()
    {

    }

    @Override
    public void release()
    {
        segments = null;
        if(tileSprite != null)
        {
            tileSprite.deallocate();
        }
        tileSprite = null;
        if(waveEffect != null)
        {
            waveEffect.update();
        }
        waveEffect = null;
        if(startBounds != null)
        {
            startBounds.refresh();
        }
        startBounds = null;
        if(endBounds != null)
        {
            endBounds.refresh();
        }
        endBounds = null;
    }

    @Override
    public void update()
    {
        CamManager.alignTo(startBounds);
        if((position.y - (collisionHandler.getHeight() / 2.0f)) > startBounds.getBottom())
        {
            return;
        }
        if(!initialized)
        {
            lastScrollX = startBounds.getLeft();
            initialized = true;
        }
        // Camera movement since the last update. The real step is scrollFactor minus this value,
        // so segments move against the camera plus the drift. For example, a camera move of +3
        // gives a step of 0.2 − 3 = −2.8.
        float scrollSpeed = startBounds.getLeft() - lastScrollX;

        lastScrollX = startBounds.getLeft();
        scrollSpeed = scrollFactor - scrollSpeed;
        // Rebuilt on each update as an 800×480 rect scaled by the inverse of the input scale; its
        // left and right edges serve as both the wrap limits and the visibility limits.
        endBounds.reset();
        endBounds.setWidth(800);
        endBounds.setHeight(480);
        float scaleHack = 1 / GameManager.input.scale;

        endBounds.scale(scaleHack, scaleHack);
        float leftBound = endBounds.getLeft();
        float rightBound = endBounds.getRight();
        // segments that leave one side of the view are moved to the other side
        for(int segIndex = 0; segIndex < segments.length; segIndex++)
        {
            segments[segIndex].left += scrollSpeed;
            segments[segIndex].right = segments[segIndex].left + segmentWidth;
            if(scrollSpeed < 0 && segments[segIndex].right < leftBound)
            {
                // A segment that passes the left limit jumps forward by the full row width
                // (segmentWidth × count), which places it after the rightmost segment. With 10
                // segments of 126 the jump is 1260; the right-hand case mirrors this.
                segments[segIndex].left += segmentWidth * segments.length;
                segments[segIndex].right = segments[segIndex].left + segmentWidth;
            }
            else if(scrollSpeed > 0 && segments[segIndex].left > rightBound)
            {
                segments[segIndex].left -= segmentWidth * segments.length;
                segments[segIndex].right = segments[segIndex].left + segmentWidth;
            }
        }
        // x follows the camera's left edge plus half of the 800-unit view.
        position.x = startBounds.getLeft() + (800 / 2);
        layer = -120;
        tileSprite.update();
        collisionHandler.update();
        if(waveEffect.tick() && visible == false )
        {
            float spawnX;
            float spawnY;
            if(visible)
            {
                snapY = (position.y - (tileSprite.getHeight() * 0.06f));

            }
            else
            {

                snapY = (position.y + (tileSprite.getHeight() * 0.5f));
            }


            // x is random across the camera bounds, and y is random between snapY and half a tile
            // height past position.y.
            spawnX = PlatformService.randomFloatRange(startBounds.getLeft(), startBounds.getRight());
            spawnY = PlatformService.randomFloatRange(snapY, (position.y + tileSprite.getHeight() / 2));
            AnimatedEffect effect = new AnimatedEffect(spawnX, spawnY);
            GameplayView.map.addEntity(effect);

            // The effect is ordered behind the strip, and its drawOrder is set one below the
            // strip's.
            DrawOrder.changeDrawOrder(effect, this, -1);
            effect.drawOrder = drawOrder - 1;
        }
    }


    @Override
    public void drawWithOffset(PolygonSpriteBatch ps, Vector32 vPort)
    {

        if(!((position.y - (collisionHandler.getHeight() / 2.0f)) > startBounds.getBottom()))
        {
            for(int index = 0; index < segments.length; index++)
            {
                // One tileSprite skeleton is moved to each segment's center in turn and drawn
                // there. x is the segment's own coordinate with no viewport offset, while y
                // subtracts vPort.y.
                tileSprite.spineAnimator.skeleton.setX(segments[index].left + (tileSprite.getWidth() / 2));
                tileSprite.spineAnimator.skeleton.setY(position.y - vPort.y);
                if(!isOffscreen(segments[index]))
                {
                    SpineAnimator.draw(ps, tileSprite.spineAnimator.skeleton);
                    if(tint != null)
                    {
                        animator.spineAnimator.skeleton.setColor(tint);
                    }
                }
            }
            collisionHandler.draw(ps, vPort);
        }
    }

    private boolean isOffscreen(Segment segment)
    {
        // A segment counts as offscreen only when it lies wholly left or wholly right of
        // endBounds.
        return segment.right < endBounds.getLeft() || segment.left > endBounds.getRight();
    }

    @Override
    public boolean overlaps(ScaledRect bounds)
    {
        // Always true, so the strip counts as overlapping any bounds.
        return true;
    }

    class Segment
    {
        float left;
        float right;

        @Override
        public String toString()
        {
            return "left: " + left + ", right: " + right;
        }
    }
}
