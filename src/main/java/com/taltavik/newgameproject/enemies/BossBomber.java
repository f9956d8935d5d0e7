/*
 * Drives a bomb that a boss throws. The constructor gives it a diagonal velocity in origin, scaled
 * by speed. updateBehavior then moves it each frame: horizontal drift while it is airborne, a
 * steady slowdown, gravity, and a terrain snap in checkGround; its first landing turns into one
 * smaller bounce. It explodes on a Constants.ENEMY animation event, on a death collider, or on
 * collision once isFlipped is set. The explosion starts timer, and when timer fires the bomb is
 * removed.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.platform.SpineAnimator;

public class BossBomber extends HoppingEnemy {
    private int damage;
    public BossBomber(float x, float y, int direction, float speed) {
        super(x, y, -1, direction, 1f);
        // Both parts are scaled by speed, and the vertical part is negated.
        origin.x = MathUtils.cos(45) * speed;
        origin.y = MathUtils.sin(45) * -speed;
        priority = 2;
        isDead = true;
        animator.setAnimation(Constants.ENEMY, false, 1);
        animator.update();
        collisionHandler.update();
        initialize(Constants.ENEMY);
        // The hit cooldown lasts five sixtieths of a second.
        hitCooldownTimer = new FrameTimer(5 / 60f);
        this.isFrozen = false;
        this.animation = this;
        damage = 7;
        priority = 2;
        onStart();
    }

    @Override
    public void onAnimationEnd(int animationId) {

    }

    @Override
    public void onAnimationEvent(int eventId, float intensity, String eventName) {
        // Any event explodes the bomb, but only while the Constants.ENEMY animation set in the
        // constructor is still current.
        if (animator.currentAnimation == Constants.ENEMY)
            explode();
    }

    private void explode() {
        playStunAnim();
        // The collider is refreshed before the player overlap test, so the test uses the bomb's
        // current position.
        collisionHandler.update();
        if (collisionHandler.overlaps(GameplayView.player.collisionHandler)) {
            alertPlayer();
        }
    }

    @Override
    public void updateBehavior() {
        // timer only starts in playStunAnim, so this branch is how an exploded bomb is removed.
        if (timer.tick()) {
            markedForRemoval = true;
        } else {
            if (isFlipped) {
                updatePatrol();
            } else {
                // The bomb drifts sideways only while off the ground, but spawnEffect still slows
                // origin.x every unflipped frame.
                if (!isCollidable)
                    moveForward();
                spawnEffect();
            }
            applyGravity();
            updateSpriteFlipByDirection();
            checkGround();
            // On the first frame that is grounded with origin.y no longer negative, the velocity
            // halves and the vertical sign flips, giving one smaller bounce. For example, (4, 2)
            // becomes (2, -1); clearing isCollidable keeps this from repeating on the next frame.
            if (isCollidable && origin.y >= 0) {
                isCollidable = false;
                origin.x = origin.x / 2;
                origin.y = -origin.y / 2;
            }
            // The bomb is removed once it leaves MapManager.paintRect.
            if (!overlaps(MapManager.paintRect)) {
                markedForRemoval = true;
            }

            animator.update();
            collisionHandler.update();
        }
    }

    private void moveForward() {
        position.x += (origin.x * facingDirection);
    }

    // Slows the horizontal speed down to a stop
    private void spawnEffect() {

        // At 0.05 per frame, a speed of 2.0 reaches zero after 40 frames.
        origin.x -= 0.05f;
        if (origin.x < 0)
            origin.x = 0;
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 offset) {
        SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton, offset);
    }

    @Override
    public boolean handleCollision(CollidableObject collidedWith) {
        // Against a disabled BossWizard, the bomb only explodes once isFlipped is set. The method
        // always returns false. An exploded bomb explodes no more: while its blast plays it still
        // meets what it hit, and would blast again at each contact, taking an effect from the pool
        // each time.
        if (exploded) return false;
        if (collidedWith.typeId == 498 && ((BossWizard) collidedWith).isDisabled && isFlipped) {
            explode();
            BossWizardPair.restartBoth();
        } else if (collidedWith.locked && isFlipped) {
            explode();
            ((EnemyBase) collidedWith).onHurt(damage);
        }
        return false;
    }

    @Override
    public void step() {

    }

    @Override
    public void deallocate() {

    }

    private void playStunAnim() {

        // Sets the exploded flag that handleCollision checks, plays the blast sound and effect,
        // and starts the removal timer.
        layer = -250;
        maxY2 = -250;
        exploded = true;
        SoundManager.playSound(Constants.bombSound);

        PooledEffect.spawn(PooledEffect.blast, position, 1, this, false, 0.0f,2.2f);
        Debug.logInfo("Boom!!!!!");
        timer.start();

    }

    @Override
    public void checkGround() {
        // Probes the terrain 0.6 scaled heights below position.
        final TerrainCollider collider = GameplayView.currentMap.getColliderAt(position.x, position.y + scaledHeight * 0.6f);

        if (collider == null) { //If there isn't a valid collider below, then we're not on ground
            isCollidable = false;
        } else if (collider.isDeathCollider) {
            explode();
            markedForRemoval = true;
        } else {

            // The array holds pairs: a surface height at even indices and its angle at the next
            // odd index.
            final float[] ps = collider.getXIntersectionsAtYWithAngles(position.x); //Surface heights and angles at this x

            final float angle;

            //Find the nearest surface point
            float diff = Math.abs(position.y - ps[0]), temp;
            int ind = 0; //Currently nearest point
            // Example: ps = {100, 0, 300, 10} with position.y = 280 gives diffs 180 and then 20,
            // so ind = 2 and the angle is 10.
            for (int i = 2; i < ps.length; i += 2) {
                if ((temp = Math.abs(position.y - ps[i])) < diff) {

                    diff = temp;
                    ind = i;
                }
            }
            // An angle of exactly 90 is treated as flat; any other angle goes through adjustAngle.
            angle = ps[ind + 1] == 90 ? 0 : adjustAngle(ps[ind + 1]);


            // Each grounded call moves rotation 40% of the way toward the surface angle.
            rotation = MathUtils.lerp(rotation, angle, 0.4f);

            // Puts the probe point on the surface, one unit past the rounded-up value. Example:
            // surface 300 and scaledHeight 50 give ceil(270) + 1 = 271.
            position.y = (float) Math.ceil(ps[ind] - scaledHeight * 0.6f)+1;
            isCollidable = true;

            loadProperties(collider);

        }
    }

    @Override
    public void logState() {
        // Marks the bomb for removal and clears locked.
        markedForRemoval = true;
        locked = false;
    }

    @Override
    public void activate() {
        super.activate();
        // While activated, the Spine animation runs at half speed; deactivate restores 1.0.
        animator.spineAnimator.setTimeScale(0.5f);
    }

    @Override
    public void deactivate() {
        super.deactivate();
        animator.spineAnimator.setTimeScale(1.0f);
    }

}
