/*
 * Fixed turret with a Spine skeleton that repeats a cycle through onStateEnd: start-shoot leads to
 * shoot, shoot leads back to start-shoot, and idle, which is played after a hurt, also returns to
 * start-shoot. Every animation event plays the shot sound, spawns a SlidingEnemy2 at bone41 facing
 * by the sign of scaleX, and registers it in the current map. It has no movement code, and
 * handleCollision reports no collision; updateBehavior only applies scale and advances the
 * animation.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.DrawOrder;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.SpineAnimator;

public class TurretEnemy extends EnemyBase {
    /**
     * Re-entrancy guard: a nested release during super.release does nothing.
     */
    boolean updating = false;
    float aimAngle;
    /**
     * Handed to each bullet's constructor; no origin is assigned to the bullet in this class.
     */
    float bulletSpeed = 5;

    //spawnPosition will be null unless assigned manually
    public TurretEnemy(String name, float x, float y, float aimAngle, float[] scale, Color tint) {
        super(1, 1, Constants.idleState, Constants.idleState, Constants.idleState);
        // Assets are loaded before turretAtlas and turretSkeleton are read below.
        GameAssets.loadAssets();
        this.typeId = 236;
        this.name = name;
        position = new Vector32(x, y);

        this.aimAngle = aimAngle;
        // scale needs at least two entries; a negative scaleX mirrors the skeleton and makes
        // bullets spawn with direction -1.
        this.scaleX = scale[0];
        this.scaleY = scale[1];

        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.turretAtlas, GameAssets.turretSkeleton));

        collisionHandler = new RectShape(this);
        this.tint = tint;

        tintNonEyeSlots();
        animator.setAnimation(Constants.startShootState, true, 2);
        initialize(animator.currentAnimation);
        spawnPosition = null;
    }

    // Told when a Bulfy turns into a walker; turrets keep no shared state that depends on it.
    public static void notifyTransform() {
    }

    @Override
    public void release() {
        if (!updating) {
            updating = true;
            super.release();

            updating = false;
        }
    }

    @Override
    public void logState() {
        animator.setAnimation(Constants.startShootState, true, 2);
    }

    @Override
    public void updateBehavior() {
        // Scale is set on the root bone every frame before the update, so the mirrored pose is the
        // one drawn.
        animator.spineAnimator.skeleton.getRootBone().setScaleX(scaleX);
        animator.spineAnimator.skeleton.getRootBone().setScaleY(scaleY);
        animator.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPos) {
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, cameraPos);
    }

    @Override
    public boolean handleCollision(CollidableObject gameObject) {
        return false;
    }

    @Override
    public void step() {
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void onHurt(int damage) {
        // After the base handling, idle plays once; when it ends, start-shoot resumes the firing
        // cycle.
        super.onHurt(damage);
        animator.setAnimation(Constants.idleState,false,1);
    }

    @Override
    public void onStateEnd(int id) {

        // Start-shoot ends into shoot and shoot ends back into start-shoot, so the turret keeps
        // firing; idle joins the loop only through onHurt.
        if (id==Constants.shootState) {
            playStartShoot();
        }
        else if (id== Constants.startShootState){
            animator.setAnimation(Constants.shootState,false,1);
        }
        else if (id== Constants.idleState){
            playStartShoot();
        }
    }

    private void playStartShoot() {

        animator.setAnimation(Constants.startShootState,false,2);
    }

    @Override
    public void onAnimEvent(int damage, float trackTime, String name) {
        // Fires on every event, whatever its id and whatever the turret's health.
        SoundManager.playSound(Constants.turretShootSound);

        SlidingEnemy2 slidingEnemy2;
        // bone41 is looked up by name for each coordinate, so the skeleton must contain it.
        float x1 = this.animator.spineAnimator.skeleton.findBone("bone41").getWorldX();
        float x = this.position.x + x1;
        float y1 = this.animator.spineAnimator.skeleton.findBone("bone41").getWorldY();
        float y = this.position.y + y1;

        // Facing comes only from the sign of scaleX: -1 for a mirrored turret and 1 otherwise.
        if (scaleX < 0) {
            slidingEnemy2 = new SlidingEnemy2(x, y, -1, false, bulletSpeed, 1);
        } else {
            slidingEnemy2 = new SlidingEnemy2(x, y, 1, false, bulletSpeed, 1);
        }
        GameplayView.currentMap.movingObjects.add(slidingEnemy2);
        GameplayView.currentMap.gameObjects.add(slidingEnemy2);
        DrawOrder.changeDrawOrder(slidingEnemy2, this, -1);
    }
}
