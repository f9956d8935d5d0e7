/*
 * A short-lived projectile that flies at speed 4 and, after a delay, steers toward the player.
 * Each updateBehavior moves it along its rotation, checks its lifetime, removes it once it leaves
 * the visible area or meets terrain, and then scales and poses the skeleton and updates its
 * bounds. Collisions are ignored here, and logState removes the shot instead of restoring it.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.SpineAnimator;

public class HomingShot extends EnemyBase {
    private final int rotationStep;
    private final float turnRate;
    private FrameTimer lifeTimer;
    private int elapsedTime;
    private float speed;
    /**
     * At 16 per update, steering starts on the 32nd update, the first one where elapsedTime (512)
     * is not below 500.
     */
    final int turnDelay=500;
    final int lifeFrames=4;
    boolean isDestroying=false;

    /**
     * variant 1 starts at rotation 180, which moves the shot toward +x because the step is
     * subtracted; any other variant starts at 0. The origin of (4,4) is replaced by the first
     * step, and scaleX2 is reapplied to the root bone on every update.
     */
    public HomingShot(float x, float y, int variant) {
        super(-1,1, -1, -1, -1);
        rotationStep = 4;
        turnRate = 0.03f;
        lifeTimer = new FrameTimer(10.0f);

        typeId = 238;
        isFrozen=true;
        this.isDestroyed=true;
        this.locked=true;
        scaleX2 = 0.5f;
        origin =new Vector32(4,4);
        position = new Vector32(x, y);
        animator = new SkeletonAnimation(this, new SpineAnimator(this,GameAssets.projectileAtlas,GameAssets.projectileSkeleton));
        animator.setAnimation(Constants.flyState, false, -1);
        collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);
        lifeTimer.start();
        animation=this;
        // Bounds for the first checkGround, before the map's onStart sets them.
        onStart();
        if (variant==1) rotation = 180;

        priority=2;
    }

    /**
     * isDestroying blocks reentry; the timer gets a last update and is dropped before
     * super.release.
     */
    @Override
    public void release() {
        if (isDestroying)
            return;

        isDestroying = true;
        if (lifeTimer != null) {
            lifeTimer.update();
        }
        lifeTimer = null;
        super.release();
        isDestroying = false;
    }

    @Override
    public void onAnimationEnd(int i) {}

    @Override
    public void onEvent(int i, float v, String s) {}

    /**
     * Moving comes first so the lifetime and terrain checks see the new position, and the root
     * bone scale is set before the skeleton is posed.
     */
    @Override
    public void updateBehavior() {
        doNothing();
        updateSize();
        checkGround();
        animator.spineAnimator.skeleton.getRootBone().setScale(scaleX2);
        animator.update();
        collisionHandler.update();
    }

    /**
     * Marks the shot for removal when lifeTimer.tick returns true; nothing is resized here.
     */
    private void updateSize()
    {
        if (lifeTimer.tick()) {
            markedForRemoval = true;
        }
    }

    /**
     * Removes the shot once it is outside the visible rectangle, or when terrain lies at y plus
     * half its height.
     */
    @Override
    public void checkGround() {
        if (!isInteractable(GameplayView.currentMap.visibleRect)) {
            markedForRemoval = true;
        }else {
            TerrainCollider terrainCollider = GameplayView.currentMap.getColliderAt(position.x, position.y + (this.collisionHandler.getHeight() / 2.0f));
            if (terrainCollider != null) {
                markedForRemoval = true;
            }
        }
    }

    private void doNothing() {
        // The step uses the speed left from the previous update. speed starts at 0, so the first
        // update does not move. A rotation of 0 moves toward -x and 90 toward -y, because both
        // are subtracted.
        origin.x = speed*MathUtils.cos(rotation);
        origin.y = speed*MathUtils.sin(rotation);
        position.x-=origin.x;
        position.y-=origin.y;

        // elapsedTime is never reset in this class, so once steering starts it continues for the
        // rest of the shot's life.
        elapsedTime+=16;
        if (elapsedTime<turnDelay){
            speed = 4;

        }
        else {
            speed = 4 ;

            float angleToPlayer = (float)MathUtils.angleBetween(GameplayView.player.position, position);
            // Shifts the target by 360 toward the rotation when the gap is over 180, so the turn
            // takes the short way. With rotation 10 and a target of 350, the target becomes -10,
            // and a 3% lerp gives 9.4.
            float diff = rotation - angleToPlayer;
            if (diff < -180) {
                angleToPlayer -=360.0f;
            } else if (diff > 180) {
                angleToPlayer +=360.0f;
            }
            rotation = MathUtils.lerp(rotation, angleToPlayer, turnRate);
        }
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 vector32) {
            SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton,vector32);
            collisionHandler.draw(polygonSpriteBatch,vector32);
    }

    @Override
    public boolean handleCollision(CollidableObject collidableObject) {
        return false;
    }

    @Override
    public void step() {

    }

    @Override
    public void deallocate() {

    }

    /**
     * A restore removes the shot rather than rewinding it.
     */
    @Override
    public void logState() {
        markedForRemoval=true;
    }
}
