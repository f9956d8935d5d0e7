/*
 * A one-shot effect shown at a given point. It plays the effect skeleton's animation with a
 * non-looping flag, advances it on each update and draws it offset by the viewport. It ignores
 * collisions and messages.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.platform.SpineAnimator;

public class AnimatedEffect extends CollidableObject
{
    public AnimatedEffect(float x, float y)
    {
        position = new Vector32(x, y);
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.effectAtlas, GameAssets.effectSkeleton));
        animator.setAnimation(Constants.animationState, false, 1);
    }

    @Override
    public void onEvent(int eventID)
    {
        // Every event ID marks the effect for removal, so the first animation event it receives
        // ends its life.
        markedForRemoval = true;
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
        return false;
    }

    @Override
    public void deallocate()
    {

    }

    @Override
    public void update()
    {
        animator.update();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch ps, Vector32 vPort)
    {
        SpineAnimator.draw(ps, animator.spineAnimator.skeleton, vPort);
    }
}
