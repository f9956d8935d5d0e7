/*
 * Moves a spinning obstacle sideways at origin.x (3) per update in facingDirection, under gravity.
 * It draws one bitmap at three-quarter scale, rotated by an angle that grows by facingDirection
 * each update. The obstacle is flagged for removal once it no longer overlaps
 * MapManager.objectRemoveRect. onStart caches the collision bounds in minX, maxX, minY and maxY
 * after the constructor has built and updated the RectShape.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.FrameAnimation;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.SpriteSheetParser;

public class FallingEnemy extends EnemyBase {

    public FallingEnemy(float x, float y) {
        // The -1 animation ids mean there are no death or hurt states to play.
        super(1, 1, -1, -1, -1);
        typeId = 1204;
        this.position = new Vector32(x, y);
        origin = new Vector32(3, 0);
        animator = new FrameAnimation(this);
        animator.onTouches(new Bitmap2[]{GameAssets.fallingObjectBitmap}, 1000);
        animator.setAnimation(0, true, -1);
        animator.update();
        collisionHandler = new RectShape(this);
        collisionHandler.update();
        onStart();
        isDestroyed = true;
    }

    @Override
    public void updateBehavior() {
        if (!canCollideWith(MapManager.objectRemoveRect)) markedForRemoval = true;
        position.x += origin.x * facingDirection;

        // isCollidable is used up once: vertical speed becomes -14 and the flag is cleared, so
        // each time the flag is set the object gets a single upward kick.
        if (isCollidable) {
            origin.y = -14;
            isCollidable = false;
        }
        // The spin advances one unit per update, with its sign following the direction of travel.
        rotation += facingDirection;
        applyGravity();
        checkGround();
        animator.update();
        collisionHandler.update();
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch p, Vector32 cameraTranslate) {
        drawBounds(p, cameraTranslate);
        SpriteSheetParser firstFrame = animator.frames[animator.currentAnimation][animator.currentFrame];
        Bitmap2 img;
        img = GameAssets.fallingObjectBitmap;
        // The screen position subtracts half the frame size and the map render offset. The pivot
        // is the sprite's centre and the rotation is negated.
        Bitmap2.drawBitmapScaled(p, img,
                (int) (position.x + firstFrame.offsetX - (animator.getWidth() / 2) - (GameplayView.currentMap.renderOffset.x)),
                (int) (position.y + firstFrame.offsetY - (animator.getHeight() / 2) - (GameplayView.currentMap.renderOffset.y)),
                animator.getWidth() / 2,
                animator.getHeight() / 2,
                -rotation, 0.75f, 0.75f);

    }

    @Override
    public boolean handleCollision(CollidableObject other) {
        return false;
    }

    @Override
    public void step() {

    }

    @Override
    public void deallocate() {
    }

    @Override
    public void onAnimationEnd(int animationId) {

    }

    @Override
    public void onAnimationEvent(int trackIndex, float type, String event) {

    }

    @Override
    public void onStart() {
        minX = collisionHandler.bounds.left;
        maxX = collisionHandler.bounds.right;
        minY = collisionHandler.bounds.top;
        maxY = collisionHandler.bounds.bottom;
    }
    @Override
    public void spawnLandDust() {
        // Dust is spawned only when both isCollidable and isActive are false.
        if (!isCollidable && !isActive) PooledEffect.spawn(PooledEffect.bangSmall, position.x, position.y, 1, this, false, 0, 0.4f);
    }
}
