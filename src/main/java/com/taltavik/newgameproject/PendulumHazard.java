/*
 * Hazard that is thrown sideways and falls under constant downward acceleration, killing enemies
 * it touches. The constructor uses origin as a velocity of (9 times speedFactor, -0.02). Each
 * update slows the horizontal part by gravityStep until its sign flips, then holds it fixed. Each
 * update also lowers the vertical part by 0.02. A touch with a locked, unowned enemy kills that
 * enemy and marks this hazard for removal.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.FrameAnimation;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.PlatformService;

public class PendulumHazard extends CollidableObject {
    boolean bounced;

    private Vector32 position4;
    private float drawScale;
    private int minScale = 13;
    private int maxScale = 20;
    float gravityStep;
    boolean disposing = false;
    int speedFactor;
    /**
     * Each pendulum takes one value from this shared bag as its horizontal slow-down per frame.
     */
    private static final ShuffleBag<Float> scaleValues = new ShuffleBag<Float>(new Float[]{0.14f,0.145f,0.15f,0.155f,0.160f,0.175f,0.18f}); 

    public PendulumHazard(float x, float y, int speedFactor) {
        typeId = 1111;
        position = new Vector32(x, y);
        origin = new Vector32(9 * speedFactor, -0.02f);
        this.speedFactor = speedFactor;
        animator = new FrameAnimation(this);
        // Example: a drawn 0.15 with speedFactor 1 gives -0.15, which pulls origin.x from 9 toward
        // zero.
        gravityStep = scaleValues.next() * -speedFactor;
        // setup calls animator, so animator must be created before this line.
        setup();
        collisionHandler = new RectShape(this, 0, 0);
        animation = this;
    }

    @Override
    public void release() {
        if (disposing)
            return;
        disposing = true;
        if (position4 != null) {
            position4.refresh();
        }
        position4 = null;

        super.release();
        disposing = false;
    }

    @Override
    public void update() {
        position4.x += origin.x;
        if (!bounced) {
            // With speedFactor 1 and a step of -0.15, the first 61 updates take origin.x from 9
            // down to about -0.15. This test then sees a product below zero, multiplies by 1, and
            // freezes horizontal speed at about -0.15.
            if (origin.x * speedFactor < 0) {
                origin.x *= speedFactor;
                bounced = true;
            } else {
                origin.x += gravityStep;
            }
        }
        position4.y += origin.y;

        // The vertical speed loses 0.02 every frame, so y falls faster each update.
        origin.y -= 0.02f;
        collisionHandler.update();
    }

    @Override
    public void step() {

    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch batch, Vector32 offset) {
        // The image is centred on position4 and shifted by the map's render offset. The offset
        // parameter is not used.
        Bitmap2.drawBitmapScaled(batch, GameAssets.pendulumBitmap, (int) (position4.x - animator.getWidth() / 2 - GameplayView.currentMap.renderOffset.x), (int) (position4.y - animator.getHeight() / 2 - GameplayView.currentMap.renderOffset.y),0.0f, 0.0f, 0.0f, drawScale, drawScale);
    }

    @Override
    public void deallocate() 
    {
        position4 = null;
        GameAssets.pendulumBitmap= null;
    }

    // helpers

    private void setup() {
        position4 = new Vector32();
        // position4 now refers to the same vector as position, so moving it in update also moves
        // position. The vector created just above is discarded.
        position4 = position;
        drawScale = randomScale();
        animator.onTouches(new Bitmap2[]{GameAssets.pendulumBitmap},5000);
    }

    private float randomScale() {
        // The result is a tenth of an integer drawn between 13 and 20, so roughly 1.3 to 2.0.
        return PlatformService.randomIntRange(minScale, maxScale)/10f;
    }

    @Override
    public boolean onCollision(CollidableObject other) {
        // The markedForRemoval check means one hazard kills at most one enemy. Enemies that are
        // owned are left alone and keep the hazard alive.
        if (other.locked && !markedForRemoval) {
            EnemyBase enemy = (EnemyBase) other;
            if (!enemy.isOwned) {
                enemy.setDyingState(true);
                markedForRemoval = true;
            }
        }
        return false;
    }

    @Override
    public void onSignal(int signalId) {

    }

    @Override
    public void onSignalWithData(int signalId, float data, String signalName) 
    {

    }

}
