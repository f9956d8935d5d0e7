/*
 * Manages short-lived visual effects: Spine skeleton effects kept in a class-keyed ObjectPool, and
 * frame-animated effects of type 1 kept in a plain list. Either createPools or initPools has to
 * run before spawnEffect, because spawning reads both pools, and GameplayView.currentMap has to be
 * set, because each spawned effect is added to its moving objects. When the animation raises an
 * event, onEvent tells the owner and releaseToPool hands the effect back to whichever pool fits
 * its animator kind. releaseAllPools releases every pooled effect and drops both pools.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.FrameAnimation;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ObjectPool;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class PooledEffect extends CollidableObject {
    /**
     * Holds the Spine-based effects; it is null until initPools or createPools runs, and again
     * after releaseAllPools.
     */
    private static ObjectPool effectPool = null;

    /**
     * Holds the frame-based (type 1) effects; spawnEffect takes them from the front, and
     * releaseToPool adds them to the back.
     */
    private static GenericList<PooledEffect> overflowPool = null;


    public static void releaseAllPools() {

        if (effectPool != null) {

            // The loop runs to pools.size() rather than to the array length, so only that many
            // entries of the values array are read.
            Object[] allPoolsList = effectPool.pools.values();

            for (int i = 0; i < effectPool.pools.size(); i++) {
                GenericList particlePool = (GenericList) allPoolsList[i];
                for (int j = 0; j < particlePool.size(); j++) {
                    if (particlePool.get(j) != null) {
                        ((PooledEffect) particlePool.get(j)).release();
                    }
                }
                particlePool.clear();
            }
            effectPool.dispose();
        }
        effectPool = null;

        if (overflowPool != null) {
            for (int j = 0; j < overflowPool.size(); j++) {
                if (overflowPool.get(j) != null) {
                    overflowPool.get(j).release();
                    overflowPool.removeAt(j);
                    // Removing element j shifts the rest down one place, so j is stepped back so
                    // that the next element is not skipped.
                    j--;
                }
            }
            overflowPool.clear();
        }
        overflowPool = null;
    }

    /**
     * Each constant is the hash registered for its name; spawnEffect treats it as the effect type,
     * activate passes it to setAnimation as the animation id, and PlatformService.lookupString
     * maps it back to a name.
     */
    public static final int awardReveal = PlatformService.registerHash("awardReveal");
    public static final int bangBig = PlatformService.registerHash("bangBig");
    public static final int bangSmall = PlatformService.registerHash("bangSmall");
    public static final int blast = PlatformService.registerHash("blast");
    public static final int dust = PlatformService.registerHash("dust");
    public static final int eelStrike = PlatformService.registerHash("eelStrike");
    public static final int haHaHA = PlatformService.registerHash("haHaHA");
    public static final int impact = PlatformService.registerHash("impact");
    public static final int jellyStrike = PlatformService.registerHash("jellyStrike");
    public static final int jumpOverCrusherSmack = PlatformService.registerHash("jumpOverCrusherSmack");
    public static final int smasherImpact = PlatformService.registerHash("smasherImpact");
    public static final int pickupBig = PlatformService.registerHash("pickupBig");
    public static final int playerLand = PlatformService.registerHash("playerLand");
    public static final int scaarShout = PlatformService.registerHash("scaarShout");
    public static final int sharkSucking = PlatformService.registerHash("sharkSucking");
    public static final int impact2 = PlatformService.registerHash("impact2");
    public static final int runDust = PlatformService.registerHash("runDust");
    public static final int iceball = PlatformService.registerHash("iceball");
    public static final int checkpoint = PlatformService.registerHash("checkpoint");
    public static final int enemyToFruit = PlatformService.registerHash("enemyToFruit");
    public static final int iceCubeBreak = PlatformService.registerHash("iceCubeBreak");
    public static final int tyreJump = PlatformService.registerHash("tyreJump");
    public static final int iceWallBreak = PlatformService.registerHash("iceWallBreak");



    boolean inDispose = false;

    /**
     * the effect type defined by the instance of this class
     */
    private int effectType;

    /**
     * the game object to be notified when this effect dies
     */
    private GameObject owner;

    /**
     * flag indicating if the particle follows a moving host (owner)
     */
    private boolean followOwner;

    // Constructor for full Skeleton Animation
    public PooledEffect() {
        super();
        position = new Vector32();
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.effectAtlas, GameAssets.effectSkeletonJson));
        tint=new Color();
    }

    /**
     *
     * @param damageScale Just a dummy parameter to make this different from rest of constructor
     */

    // Constructor for non-Spine Implementation
    public PooledEffect(boolean damageScale) {
        super();
        position = new Vector32();
        tint=new Color();
        animator = new FrameAnimation(this);
        animator.onTouches(GameAssets.effectFrames,400);
        // The frame is drawn offset left by its full width and up by half its height, using the
        // first frame's size (the region's width and half its height) for every later frame.
        originX = animator.frames[animator.currentAnimation][animator.currentFrame].region.getWidth();
        originY = animator.frames[animator.currentAnimation][animator.currentFrame].region.getHeight() / 2;
    }

    @Override
    public  void release() {
        // The flag blocks re-entry if releasing the owner leads back to this effect while it is
        // still releasing.
        if (inDispose)
            return;
        inDispose = true;
        super.release();
        // Releasing an effect also releases the game object it was spawned for.
        if (owner != null)
            owner.release();
        owner = null;
        inDispose = false;
    }

    /**
     * Unlike createPools, this makes both pools empty, so the first spawns build new instances.
     */
    public static void initPools() {
        effectPool = null;
        effectPool = new ObjectPool();
        overflowPool = new GenericList<>();
    }

    public static void createPools() {
        try {
            effectPool = new ObjectPool();
            // Twenty Spine effects and twenty frame effects are built in advance; if building
            // fails, the exception is printed and the pools keep whatever had been built.
            effectPool.prefill(PooledEffect.class, 20);
        overflowPool = new GenericList<>();
            for(int i = 0; i< 20; i++){
                overflowPool.add(new PooledEffect(true));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void step() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public boolean onCollision(CollidableObject obj) {
        return false;
    }

    @Override
    public void onEvent(int eventType) {
        // The owner gets the effect type, not the raised event type, and the effect goes back to
        // its pool even when it has no owner.
        if (owner != null)
            owner.onEvent(effectType, this);
        releaseToPool();
    }

    @Override
    public void onMessage(int msgType, float x, String message) {
        // This only forwards to the owner; unlike onEvent, it does not release the effect.
        if (owner != null)
            owner.onEventWithData(effectType, this, msgType);
    }

    @Override
    public void update() {
        // When following is on, the owner must be non-null, since its position and rotation are
        // copied each update.
        if (followOwner) {
            this.position.x = owner.position.x;
            this.position.y = owner.position.y;
            this.rotation = owner.rotation;
        }

        animator.update();
        // Type 1 runs on a FrameAnimation, so the skeleton's scale and flip are applied only for
        // the other types.
        switch (effectType) {
            case 1:
                break;
            default:
                animator.spineAnimator.skeleton.getRootBone().setScale(scaleX2);
                animator.spineAnimator.skeleton.setFlipX(flipX);
                break;
        }

    }

    private int originX, originY;
    boolean flipX;

    @Override
    public void drawWithOffset(PolygonSpriteBatch g, Vector32 offset) {
        switch (effectType) {
            case 1:
                // Type 1 draws the current frame bitmap at the position minus the camera offset
                // and the frame origin; every other type hands its skeleton to SpineAnimator.
                Bitmap2.drawPlaced(g, animator.frames[animator.currentAnimation][animator.currentFrame], position.x - offset.x - originX, position.y - offset.y - originY);
                break;
            default:
                SpineAnimator.draw(g, animator.spineAnimator.skeleton, offset);
                break;
        }
    }

    /**
     * The shorter overloads fill in rotation 0, scale 1, no flip and an opaque white tint of 1, 1,
     * 1, 1.
     */
    public static PooledEffect spawn(int effectType, Vector32 position, int loops, GameObject owner, boolean followOwner) {
        return spawnEffect(effectType, position.x, position.y, followOwner, loops, 0, 1, false, 1, 1, 1, 1, owner);
    }

    public static PooledEffect spawn(int effectType, Vector32 position, int loops, GameObject owner, boolean followOwner, float rotation, float scale) {
        return spawnEffect(effectType, position.x, position.y, followOwner, loops, rotation, scale, false, 1, 1, 1, 1, owner);
    }

    public static PooledEffect spawn(int effectType, Vector32 position, int loops, GameObject owner, boolean followOwner, float rotation, float scale, boolean flip) {
        return spawnEffect(effectType, position.x, position.y, followOwner, loops, rotation, scale, flip, 1, 1, 1, 1, owner);
    }

    public static PooledEffect spawn(int effectType, Vector32 position, int loops, GameObject owner, boolean followOwner, float rotation, float scale, int r, int g, int b, int a) {
        return spawnEffect(effectType, position.x, position.y, followOwner, loops, rotation, scale, false, r, g, b, a, owner);
    }

    public static PooledEffect spawn(int effectType, Vector32 position, int loops, GameObject owner, boolean followOwner, float rotation, float scale, Color tint) {
        return spawnEffect(effectType, position.x, position.y, followOwner, loops, rotation, scale, false, tint.r, tint.g, tint.b, tint.a, owner);
    }

    public static PooledEffect spawn(int effectType, float x, float y, int loops, GameObject owner, boolean followOwner) {
        return spawnEffect(effectType, x, y, followOwner, loops, 0, 1, false, 1, 1, 1, 1, owner);
    }

    public static PooledEffect spawn(int effectType, float x, float y, int loops, GameObject owner, boolean followOwner, float rotation, float scale) {
        return spawnEffect(effectType, x, y, followOwner, loops, rotation, scale, false, 1, 1, 1, 1, owner);
    }

    public static PooledEffect spawn(int effectType, float x, float y, int loops, GameObject owner, boolean followOwner, float rotation, float scale, int r, int g, int b, int a) {
        // Colour channels given here as 0–255 become 0–1 fractions, so 255 becomes 1.0 and 128
        // becomes about 0.502.
        return spawnEffect(effectType, x, y, followOwner, loops, rotation, scale, false, r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f, owner);
    }

    public static PooledEffect spawnEffect(int effectType, float x, float y, boolean followOwner, int loops, float rot, float scale, boolean flipX, float r, float g, float b, float a, GameObject owner) {
        PooledEffect newEffect = null; // try to reused an inactive particle


        switch (effectType) {
            case 1:
                // Type 1 takes element 0 and removes it, or creates a new one when the pool is
                // empty. reinitialize() applies only type, position, follow flag, owner and the
                // animation.
                if (overflowPool.size() > 0) {
                    newEffect=overflowPool.get(0);
                    overflowPool.removeAt(0);
                } else {
                    newEffect=new PooledEffect(true);
                }
                newEffect.reinitialize(effectType, x, y, followOwner, loops, rot, scale, flipX, r, g, b, a, owner);
                break;
            default:
                // awardReveal always gets a new Spine instance that is never taken from the pool;
                // releaseToPool only marks it for removal.
                if (effectType == awardReveal) {
                    newEffect=new PooledEffect();
                }
                else {
                    newEffect = (PooledEffect) effectPool.obtain(PooledEffect.class);
                }

                // If the pool gives nothing, the method returns null and adds nothing to the map.
                if (newEffect == null) {
                    return null; // no particle
                } else {
                    newEffect.activate(effectType, x, y, followOwner, loops, rot, scale, flipX, r, g, b, a, owner);
                }
                break;
        }

        // Every effect returned from here is also in the current map's moving objects, which is
        // where update and removal reach it.
        GameplayView.currentMap.movingObjects.add(newEffect);


        return newEffect;
    }

    public void reinitialize(int effectType, float x, float y, boolean followOwner, int loops, float rot, float scale, boolean flipX, float r, float g, float b, float a, GameObject owner){
        this.effectType = effectType;
        this.position.x = x;
        this.position.y = y;
        this.followOwner = followOwner;
        this.owner = owner;
        animator.setAnimation(0,true,1);
        markedForRemoval = false;
    }

    public void activate(int effectType, float x, float y, boolean followOwner, int loops, float rot, float scale, boolean flipX, float r, float g, float b, float a, GameObject owner) {
        this.effectType = effectType;
        this.position.x = x;
        this.position.y = y;
        this.followOwner = followOwner;
        try {
            // Resetting to the setup pose clears the bone transforms left over from the effect's
            // previous use before the new animation starts.
            animator.spineAnimator.skeleton.setToSetupPose();
        } catch (Exception e) {
            e.printStackTrace();

            Debug.logInfo("dcd");
        }

        animator.setAnimation(effectType, true, loops);
        // The effect is detached from any previous parent, so move stops applying until it is
        // parented again.
        if (this.parent != null) {
            this.parent.removeChild(this);
        }
        this.parent = null;
        this.rotation = rot;

        scaleX2 = scale;
        tint.r = r;
        tint.g = g;
        tint.b = b;
        tint.a = a;
        this.owner = owner;
        this.flipX = flipX;
        animator.spineAnimator.skeleton.setColor(tint);
        markedForRemoval = false;
        // Updating once here poses the skeleton before its first draw.
        animator.update();
        name = PlatformService.lookupString(effectType);
        // The owner must be non-null here; the effect draws one layer above it.
        drawOrder = owner.drawOrder + 1;
    }

    @Override
    public boolean canCollideWith(ScaledRect rect) {
        return true;
    }

    @Override
    public void move(float vX, float vY, float gvY) {
        // Movement is applied only while the effect has a parent.
        if (parent != null) {
            super.move(vX, vY, gvY);
        }
    }

    @Override
    public boolean overlaps(ScaledRect rect) {
        return true;
    }

    public void releaseToPool() {
        // The check reads the current animation id, which activate set to the effect type, so
        // awardReveal effects are only marked for removal and go to neither pool.
        if (this.animator.currentAnimation == awardReveal) {
            markedForRemoval = true;
            return;
        }
        markedForRemoval = true;
        // The pool is chosen by the animator kind: effects with a Spine animator go back to
        // effectPool, and the rest are appended to overflowPool.
        if (animator.spineAnimator != null)
            effectPool.recycle(this);
        else
            overflowPool.add(this);
    }

    @Override
    public void drawSelf(PolygonSpriteBatch g) {
        // Drawing on its own uses a zero offset, so the position is used as it is.
        drawWithOffset(g, Vector32.ZERO);
    }
}
