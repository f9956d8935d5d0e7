/*
 * Emits a small fixed pool of bubble particles, either from a fixed point or from a bone of a
 * parent object that it follows. The constructors set the pool size and rise step, then
 * initParticles fills the arrays, giving each particle a random speed and placing it at the spawn
 * point. Each update moves every particle by rise times its speed, which lowers y, and sends it
 * back to the spawn point when it leaves the paint rect. The drawing code uses the same speed as
 * each bubble's draw scale. When attached, the spawner follows its parent's removal and releases
 * the parent together with itself.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.PlatformService;

public class BubbleSpawner extends CollidableObject {
    private Vector32[] particles;
    private float[] speeds;
    /**
     * Two particles by default; four when the parent's typeId is 213.
     */
    private int count = 2;
    /**
     * Per-update y step before it is scaled by a particle's speed; being negative, y falls, so a
     * bubble with speed 0.3 moves by -0.33 each update.
     */
    private float rise = -1.1f;
    /**
     * Y of the last attached respawn, shared by every particle; it is only written in attached
     * mode.
     */
    private float startY;

    /**
     * Bounds handed to randomIntRange; the draw is divided by 10, so a result of 3 gives speed and
     * scale 0.3.
     */
    private int minSize = 2;
    private int maxSize = 5;

    /**
     * Guards release against re-entry, since releasing the parent may lead back here.
     */
    boolean updating = false;
    private boolean attached = false;
    Bone bone;

    public CollidableObject parent3;

    public BubbleSpawner(float x, float y, CollidableObject parent) {
        attached = true;
        bone = parent.getBone();
        parent3 = parent;

        position = new Vector32(x, y);
        // typeId 213 parents get four faster bubbles, with rise set to -2.0 instead of -1.1.
        if (parent.typeId == 213) {
            count = 4;
            rise = -2.0f;
        }

        // This must come after count and rise are set, because initParticles sizes both arrays
        // from count.
        initParticles();
    }

    public BubbleSpawner(float x, float y) {
        position = new Vector32(x, y);
        onStart();
        initParticles();
    }

    @Override
    public void release() {
        // While a release is in progress, a second call returns at once, so parent3.release()
        // cannot recurse back into this method.
        if (updating) return;
        updating = true;
        particles = null;
        speeds = null;

        if (parent3 != null) {
            parent3.release();
        }

        parent3 = null;
        bone = null;
        super.release();
        updating = false;
    }

    @Override
    public void update() {
        // The spawner has no lifetime of its own when attached; it goes away with its parent.
        if(parent3 != null && parent3.markedForRemoval) {
            markedForRemoval = true;
        }
        for (int i = 0; i < particles.length; i++) {
            particles[i].y += rise * speeds[i];
            // A particle above the paint rect respawns only once it has risen at least 200 above
            // startY and the parent, if any, is visible; otherwise it keeps rising. Example:
            // startY 500 and y 290 gives 210, so it respawns.
            if (isAboveLimit(i)) {
                if (startY - particles[i].y >= 200 && (parent3 == null || parent3.canCollideWith(GameplayView.currentMap.visibleRect))) {
                    respawn(i);
                }
            } else if (isOutOfBounds(i)) {
                respawn(i);
            }

        }
    }

    /**
     * The speed is redrawn before placement, so each cycle gets a new rise rate and a new draw
     * scale.
     */
    private void respawn(int i) {
        speeds[i] = randomSpeed();
        placeParticle(i);
    }

    private boolean isAboveLimit(int i) {
        return particles[i].y < MapManager.paintRect.getBottom();
    }

    private boolean isOutOfBounds(int i) {
        return particles[i].x < MapManager.paintRect.getLeft() || particles[i].x > MapManager.paintRect.getRight() || particles[i].y > MapManager.paintRect.getTop();
    }

    private void placeParticle(int i) {
        // Bone world coordinates are offset by the parent's position to give map coordinates.
        if (attached) {
            particles[i].x = bone.getWorldX() + parent3.position.x;
            particles[i].y = bone.getWorldY() + parent3.position.y;
            startY = particles[i].y;
        } else if (!attached) {
            particles[i].x = position.x;
            particles[i].y = position.y;
        }
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 Offset) {
        for (int i = 0; i < particles.length; i++) {
            // Speed is also the scale, so faster bubbles are drawn larger; the position uses the
            // map's render offset, and Offset is used only by drawBounds, which runs once per
            // particle.
            Bitmap2.drawBitmapScaled(spriteBatch, GameAssets.bubbleImage, (int) (particles[i].x - GameplayView.currentMap.renderOffset.x), (int) (particles[i].y - GameplayView.currentMap.renderOffset.y), 0, 0, 0, speeds[i], speeds[i]);
            drawBounds(spriteBatch, Offset);
        }
    }

    @Override
    public void deallocate() {
        particles = null;
        speeds = null;
        // This clears the shared static bubble image, not just this spawner's data.
        GameAssets.bubbleImage = null;
    }

    private void initParticles() {
        particles = new Vector32[count];
        speeds = new float[count];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new Vector32();

            // random speed between two limits, placed at the spawn point
            respawn(i);
        }
    }

    private float randomSpeed() {
        // Example: with bounds 2 and 5, a draw of 4 gives a speed of 0.4.
        return (PlatformService.randomIntRange(minSize, maxSize)) / 10.0f;
    }

    @Override
    public void onEvent(int EventID) {

    }

    @Override
    public void onMessage(int ID, float wParam, String lParam) {

    }

    @Override
    public void step() {

    }

    @Override
    public boolean onCollision(CollidableObject collider) {
        return false;
    }

    @Override
    public boolean canCollideWith(ScaledRect otherCollider) {
        return true;
    }

    @Override
    public boolean overlaps(ScaledRect rect) {
        return true;
    }
}
