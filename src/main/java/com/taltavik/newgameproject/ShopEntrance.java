/*
 * A shop door that reacts as the player comes near and opens the shop. Each update compares the
 * player's horizontal distance with openRange and switches between the plain idle and the hand
 * idle, but never while the opening animation plays. openShop suspends ModeManager, flags the
 * player as in the shop, starts the opening animation and logs an analytics event. When the
 * opening animation's event arrives, onEvent returns to idle and shows the shop view.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;
import com.taltavik.platform.GameStorage;
import com.taltavik.riextensions.analytics.AnalyticsManager;
import com.taltavik.riextensions.utilities.KeyValueMap;

public class ShopEntrance extends CollidableObject
{
    /**
     * Animation IDs are hashes registered from animation names. They are compared with
     * animator.currentAnimation, and onEvent compares incoming event IDs with inOpenAnim.
     */
    public static final int idleAnim = PlatformService.registerHash("idle");
    public static final int idleWithHandAnim = PlatformService.registerHash("idle_withhand");
    public static final int inOpenAnim = PlatformService.registerHash("inOpen");
    public static final int slideOpenAnim = PlatformService.registerHash("slideOpen");
    public static final int idleClosedAnim = PlatformService.registerHash("idle_shopclosed");
    boolean isPlayerNear;
    boolean updating = false;
    /**
     * Horizontal distance, on either side, within which the player counts as near; a distance of
     * exactly 320 still counts.
     */
    private int openRange = 320;

    public ShopEntrance(float x, float y, float[] center, float[] range, ObjectCache<String, String> properties)
    {
        typeId=505;
        position = new Vector32(x, y);
        origin = new Vector32(0, 0);
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.shopAtlas, GameAssets.shopSkeleton));

        collisionHandler = new RectShape(this, 0, 0);
        playIdle();

        // A 0.02 mix blends the switch from the hand idle into the opening animation.
        animator.spineAnimator.setMix(idleWithHandAnim, inOpenAnim, 0.02f);
    }

    @Override
    public void release()
    {
        // The flag stops a nested release during super.release from running it a second time.
        if(!updating)
        {
            updating = true;
            super.release();
            updating = false;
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
    public boolean onCollision(CollidableObject entity)
    {
        return false;
    }

    @Override
    public void update()
    {
        updateProximity();
        collisionHandler.update();
        animator.update();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch ps, Vector32 vPort)
    {
        SpineAnimator.draw(ps, animator.spineAnimator.skeleton, vPort);
        collisionHandler.draw(ps, vPort);
    }

    @Override
    public void onEvent(int eventID)
    {
        if(eventID == inOpenAnim)
        {
            playIdle();
            GameplayView.showShop();
        }
    }

    @Override
    public void onMessage(int messageID,float value,String valueString)
    {

    }

    public void playIdle()
    {
        animator.setAnimation(idleAnim, true, -1);
    }

    public void updateProximity()
    {
        if(Math.abs(GameplayView.player.position.x - position.x) > openRange)
        {
            isPlayerNear = false;
        }
        else
        {
            isPlayerNear = true;
        }

        // Neither branch runs while the opening animation plays, so moving away cannot cut it
        // short. Each branch also skips when its animation is already set, so the animation is not
        // restarted on every frame.
        if(isPlayerNear && animator.currentAnimation != inOpenAnim && animator.currentAnimation != idleWithHandAnim)
        {
            animator.setAnimation(idleWithHandAnim, true, -1);
        }
        else if(!isPlayerNear && animator.currentAnimation != inOpenAnim && animator.currentAnimation != idleAnim)
        {
            playIdle();
        }
    }

    public void openShop()
    {
        ModeManager.clearFlags();
        ModeManager.suspend();
        GameplayView.player.isInShop = true;
        animator.setAnimation(inOpenAnim, true, 1);

        // Analytics failures are caught and logged so they cannot stop the shop from opening; the
        // state changes above have already taken effect.
        try {
            KeyValueMap payload = new KeyValueMap();
            payload.put("Lives", ""+Player.lives);
            payload.put("LaunchCount ",GameStorage.read("launchCount","Unable To read Launch Count"));
            payload.put("CurrentFruits", "" + PlayerInventory.getFruitCount());
            payload.put("CurrentLevel", "" + LevelInfo.getLevelName());
            AnalyticsManager.logEvent("InGameShopEnter",payload,false);

        } catch (Exception e) {
            Debug.logInfo("Error While Creating Analytics View gamePlay Event");
        }
    }
}
