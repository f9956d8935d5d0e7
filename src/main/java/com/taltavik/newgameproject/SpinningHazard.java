/*
 * Runs a spinning hazard launched from the player's position by start, which must run before
 * update or collision can use the collision shape. Each update advances an angle by angularSpeed.
 * Within ±180 the hazard's x is set from a 350-unit sine swing around the pivot; beyond that it
 * keeps drifting by a fixed step. Past 90 the y position starts drifting and the hit record is
 * cleared, so targets can be hit again on the return. Each locked object is hurt at most once per
 * half of the swing, and a typeId 100 contact past 90 collects the hazard for one ammo.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class SpinningHazard extends CollidableObject {
    public static final int spinAnim = PlatformService.registerHash("spin");
    int spinDirection;
    private float angle2;
    private Vector32 pivotPosition;
    private boolean hasFlipped;
    private float angularSpeed = 1.7f;
    boolean finished = false;
    Player player;
    boolean active4;
    /**
     * A key's presence means that object was already hit in this half of the swing; the stored
     * value is never read.
     */
    public ObjectCache<CollidableObject,Integer> hitCounts;

    public SpinningHazard() {
        super();
        typeId = 303;
        player = GameplayView.player;
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.spinAtlas, GameAssets.spinSkeletonData));
        active4 = false;
        origin = new Vector32(9f, 0f);
        hitCounts=new ObjectCache<>();

        animation = this;
    }

    @Override
    public void release() {
        if (!finished) {
            finished = true;
            hitCounts=null;
            player = null;
            if (pivotPosition != null) pivotPosition.refresh();
            pivotPosition = null;
            super.release();
            finished = false;
        }
    }

    public void start() {
        this.position = new Vector32(player.position);
        spinDirection = Player.facingRight ? 1 : -1;
        animator.setAnimation(spinAnim, false, -1);
        animator.update();
        animator.update();
        angle2 = 0f;
        // Negated for left-facing throws so the angle runs toward -180.
        angularSpeed = spinDirection == 1 ? angularSpeed : -angularSpeed;
        pivotPosition = new Vector32(position);
        layer = 55;
        maxY2 =45;
        collisionHandler = new RectShape(this,layer,maxY2);
        active4 = true;
    }

    public void collectReward() {
        Vector32 v = new Vector32();
        PooledEffect.spawn(PooledEffect.impact2, position, 1,this , false,0, 2);
        active4 = false;
        this.markedForRemoval = true;
        PlayerInventory.setAmmo(PlayerInventory.getAmmo()+1);
    }

    public void checkFinish() {
        if (!canCollideWith(MapManager.objectRemoveRect))
            if (Math.abs(angle2) > 180 && (player.position.x - position.x) / spinDirection > 0) {
                this.markedForRemoval = true;
            }
    }

    @Override
    public void onAnimationEnd(int animationID) {

    }

    @Override
    public void onEventTrigger(int eventID, float time, String value) {

    }

    @Override
    public void step() {
    }

    @Override
    public boolean onCollision(CollidableObject other) {
        if (active4) {
            // Locked objects are cast to EnemyBase, so any locked collider that gets here must be
            // one.
            if (other.locked && hitCounts.get(other) == null  && other.typeId != 305) {
                SoundManager.playSound((Constants.SOUND_SPIN_HIT));
                hitCounts.put(other, 99);
                ((EnemyBase) other).onHurt(1);
                Vector32 v = new Vector32();
                v.y = position.y;
                if (other.position.x < position.x) {
                    // The impact spawns on the hazard edge that faces the struck object.
                    v.x = position.x - collisionHandler.getWidth() / 2;
                } else v.x = position.x + collisionHandler.getWidth() / 2;
                PooledEffect.spawn(PooledEffect.impact2, v, 1,this , false);
            } else if (other.typeId == 100 && Math.abs(angle2) > 90) {
                collectReward();
            }
        }

        return false;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void update() {
        if (active4) {
            advanceAngle();
            applySpinDrift();
            checkFinish();
            collisionHandler.update();
            animator.update();

        }
    }

    private void applySpinDrift() {
        if (Math.abs(angle2) > 90) {
            position.y += origin.y;
            // origin.y starts at 0, so y holds on the first update past 90 and then moves by
            // -0.05, -0.10 and so on.
            origin.y -= 0.05f;
        }
    }

    private void advanceAngle() {
        angle2 += angularSpeed;

        // At 1.7 per update the swing passes 90 after 53 updates and 180 after 106.
        if (angle2 > 180 || angle2 < -180) {

            // past the half turn keep drifting by the step taken at 180 degrees
            float yPos = (MathUtils.sin(181) - MathUtils.sin(180)) * 350;

            if (angle2 < 0) {
                yPos = -yPos;
            }

            position.x += yPos;

        } else {
            float xPos = MathUtils.sin(angle2) * 350;
            position.x = pivotPosition.x + xPos;
        }

        if (!hasFlipped && Math.abs(angle2) > 90) {
            releaseHazard();
            hasFlipped = true;
        }
    }

    private void releaseHazard() {
        hitCounts.clear();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 cameraOffset) {
       if(active4) SpineAnimator.draw(spriteBatch, animator.spineAnimator.skeleton, cameraOffset);

        // The collision shape is drawn even when the hazard is inactive.
        collisionHandler.draw(spriteBatch,cameraOffset);
    }
}
