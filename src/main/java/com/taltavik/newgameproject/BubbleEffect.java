/*
 * Emits a stream of bubbles from a bone of an owning object and moves them upward each update
 * until they leave the map's paint rectangle. Each bubble is the entry at the same index in two
 * parallel lists, one for its position and one for its scale, so every add and removal touches
 * both lists. update counts updates toward the next spawn, moves the bubbles and drops those out
 * of bounds, and drawWithOffset draws the rest. The effect is marked for removal with its owner
 * and releases the owner on release.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.PlatformService;

public class BubbleEffect extends CollidableObject {
    Bone bone;
    public CollidableObject owner;
    /**
     * elapsed counts updates since the last spawn; nextInterval is drawn at random on each spawn
     * and sets the wait before the following one.
     */
    int elapsed, interval, nextInterval;
    private int minScale = 2;
    private int maxScale = 5;
    boolean disposing = false;

    public BubbleEffect(float x, float y, CollidableObject owner){
        this.bone = owner.getBone();
        this.owner = owner;
        position = new Vector32(x, y);
        spawnBubble();
    }

    @Override
    public void release(){
        // A nested call to release during teardown returns at once; the flag is cleared at the
        // end.
        if(disposing)return;
        disposing = true;

        if (positions != null) {
            for (int i = 0; i < positions.size(); i++) {
                if (positions.get(i) != null) {
                    positions.get(i).refresh();
                }
            }
            positions.clear();
        }
        positions = null;
        if (scales != null) {
            scales.clear();
        }
        scales = null;
        if(owner != null){
            owner.release();
        }
        owner = null;
        bone = null;
        super.release();
        disposing = false;
    }

    public void refreshBone(){
        this.bone = owner.getBone();
    }

    /**
     * Field initializers run before the constructor body, so both lists already exist when the
     * constructor calls spawnBubble.
     */
    private GenericList<Vector32> positions = new GenericList<Vector32>();
    private GenericList<Float> scales = new GenericList<Float>();
    @Override
    public void update() {

        // An owner whose origin is zero on both axes counts as stationary and spawns on a fixed
        // 9000 interval instead of the random one.
        if(isStationary()){
            interval = 9000;
        }else{
            interval = nextInterval;
        }

        // interval / 33 turns the interval into a count of updates: 9000 gives 272, so a bubble
        // spawns on every 273rd update; a random 1000 gives 30, every 31st.
        if (elapsed < interval / 33) {
            elapsed++;
        } else {
            elapsed = 0;
            spawnBubble();
        }

        if(owner.markedForRemoval)markedForRemoval = true;

        // bubbles rise at a speed proportional to their scale
        for (int i = 0; i < positions.size(); i++) {
            Vector32 pos = positions.get(i);
            float prevY = pos.y;
            // Scales lie in tenths from 0.2 to 0.5, so a bubble moves 0.18 to 0.45 units per
            // update; y falls as it rises.
            pos.y = prevY - (scales.get(i) * 0.9f);

            if (isOutOfBounds(i)) {
                positions.removeAt(i);
                scales.removeAt(i);
                // Stepping i back keeps the loop on the element that slid into the removed slot.
                i--;
            }
        }
    }

    private boolean isStationary() {
        return owner.origin.x == 0 && owner.origin.y == 0;
    }

    private boolean isOutOfBounds(int i){
        return  (positions.get(i).y < MapManager.paintRect.getBottom()
                || positions.get(i).x < MapManager.paintRect.getLeft()
                || positions.get(i).y > MapManager.paintRect.getTop()
                || positions.get(i).x > MapManager.paintRect.getRight() );
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 vector32) {
        for (int i = 0; i < positions.size(); i++) {
            // Bubbles are placed against the current map's render offset rather than the passed
            // vector, each scaled equally on both axes.
            Bitmap2.drawBitmapScaled(spriteBatch, GameAssets.bubbleBitmap, (int)(positions.get(i).x - GameplayView.currentMap.renderOffset.x), (int) (positions.get(i).y - GameplayView.currentMap.renderOffset.y), 0, 0,0,scales.get(i),scales.get(i));
            drawBounds(spriteBatch, vector32);
        }
    }

    @Override
    public void deallocate() {
        positions = null;
        scales = null;
        GameAssets.bubbleBitmap = null;
    }

    private void spawnBubble() {
        // The spawn point is the bone's world position plus the owner's position, using whichever
        // bone was last read.
        positions.add(new Vector32(bone.getWorldX() + owner.position.x, bone.getWorldY() + owner.position.y));
        scales.add(randomScale());
        nextInterval = randomInterval();
    }

    private int randomInterval(){ return PlatformService.randomIntRange(100, 2000);}
    private float randomScale(){ return PlatformService.randomIntRange(minScale, maxScale) / 10f; }

    @Override public void onAnimationComplete(int i) {}
    @Override public void onAnimationEvent(int i, float v, String s) {}
    @Override public void step() {}
    @Override public boolean onCollision(CollidableObject gameObject) { return false; }
    @Override public boolean canCollideWith(ScaledRect bounds) { return true; }
    @Override public boolean overlaps(ScaledRect r) {return true;}
}
