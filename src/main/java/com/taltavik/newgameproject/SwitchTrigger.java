/*
 * Activates a target object once all of its children are gone, with a rectangle built from four
 * offsets added to its position. When no children remain, it either spawns an award reveal effect
 * at a trigger point and activates the target when that effect's event of type 22 arrives, or,
 * with no trigger point, activates the target directly in update. With debugging enabled it draws
 * its rectangle, the remaining child count and a line to its target.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.debug.StatsView;
import com.taltavik.gamemanager.BaseScene;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;

public class SwitchTrigger extends CollidableObject {
    public TriggerObject target;
    public Vector32 trigger;
    public PooledEffect effect;
    public int remaining;
    private float[] offsets;
    boolean firstTime = true;
    boolean disposing = false;

    public SwitchTrigger(float x, float y, float[] bounds, float[] alignment, ObjectCache<String,String> map) {
        typeId = 493;
        offsets = alignment;
        position = new Vector32(x, y);
        computeBounds();
        createTimerHooks();
        collisionHandler = new RectShape(this, layer, maxY2);
        SoundManager.loadAwardSound();
    }

    /**
     * Offsets are read as minX, minY, maxX, maxY relative to position: {-10, -20, 30, 40} at (100,
     * 200) give x from 90 to 130 and y from 180 to 240, so the animator reports width 40 and
     * height 60.
     */
    private void computeBounds() {
        maxX = position.x + offsets[2];
        minX = position.x + offsets[0];
        maxY = position.y + offsets[3];
        minY = position.y + offsets[1];
    }

    @Override public void deallocate() {}

    @Override
    public void release() {
        if (disposing) return;
        disposing = true;

        if (target != null) {
            target.release();
        }
        target = null;

        if (trigger != null) {
            trigger.refresh();
        }
        trigger = null;

        if (effect != null) {
            effect.release();
        }
        effect = null;

        super.release();
        disposing = false;
    }

    @Override
    public void update() {
        // Without a children list nothing happens and remaining keeps its last value.
        if(children != null) {
            remaining = children.size();
            if (remaining <= 0 && target != null) {
                // Only one effect is spawned, since the field stays set afterwards; while it
                // exists update does nothing further.
                if (trigger != null && effect == null) {
                    effect = PooledEffect.spawn(PooledEffect.awardReveal, trigger, 1, this, false, 0, 3f);
                } else if (trigger == null) {
                    // Without a trigger point the target is activated on every update that finds
                    // no children, but the award sound plays only the first time.
                    target.setActivated(true);
                    if (firstTime) {
                        SoundManager.playSound(Constants.awardSound);
                        firstTime = false;
                    }
                }
            }
        }
    }

    @Override
    public void onEventWithData(int frame, PooledEffect effect, int animType) {
        super.onEventWithData(frame, effect, animType);
        // Event type 22 from the reveal effect is where the target is activated and the award
        // sound plays.
        if (animType == 22) {
            target.setActivated(true);
            SoundManager.playSound(Constants.awardSound);
        }
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 vector32) {
        if(Debug.debugEnabled) {
            Bitmap2.drawLine(spriteBatch, minX - vector32.x, minY - vector32.y, minX - vector32.x, maxY - vector32.y, 3, 255, 255, 255, 255);
            Bitmap2.drawLine(spriteBatch, maxX - vector32.x, minY - vector32.y, maxX - vector32.x, maxY - vector32.y, 3, 255, 255, 255, 255);
            Bitmap2.drawLine(spriteBatch, maxX - vector32.x, minY - vector32.y, minX - vector32.x, minY - vector32.y, 3, 255, 255, 255, 255);
            Bitmap2.drawLine(spriteBatch, maxX - vector32.x, maxY - vector32.y, minX - vector32.x, maxY - vector32.y, 3, 255, 255, 255, 255);

            if(children != null)
                Bitmap2.drawTextTinted(spriteBatch, children.size() + "", (position.x - vector32.x - Bitmap2.getTextWidth(children.size() + "") / 2), (position.y - vector32.y - Bitmap2.getFontHeight()), 255, 255, 255, 255);
        }

        if (Debug.debugEnabled) {
            // A missing target throws NullPointerException on its position; it is caught so
            // drawing continues and a toast naming this object appears.
            try {
                Bitmap2.drawLine(spriteBatch, position.x - vector32.x, position.y - vector32.y, target.position.x - vector32.x, target.position.y - vector32.y, 3, 200, 200, 200, 255);
            } catch (NullPointerException ex) {
                StatsView.showToast("switch missing for " + name, 10000);
                ex.printStackTrace();
            }
        }
        if (path != null)
            path.paint(spriteBatch, vector32);
        drawBounds(spriteBatch, vector32);
    }


    /**
     * The animator only reports this trigger's rectangle size, truncated to whole units.
     */
    private void createTimerHooks() {
        animator = new BaseScene() {

            @Override
            public void update() { }

            @Override
            public void setAnimation(int code, boolean move, int cat) { }

            @Override
            public int getWidth() { return (int) SwitchTrigger.this.getWidth(); }

            @Override
            public int getHeight() { return (int) SwitchTrigger.this.getHeight(); }

            @Override
            public void deallocate() { }
        };
    }

    private float getWidth() {
        return Math.abs(maxX - minX);
    }

    private float getHeight() {
        return Math.abs(minY - maxY);
    }

    /**
     * Once a trigger point exists, update takes the reveal effect path instead of direct
     * activation.
     */
    public void ensureTrigger() {
        if (trigger == null) trigger = new Vector32();
    }

    @Override
    public void onStart() {
        computeBounds();
    }

    @Override
    public void step() {}
    @Override
    public void onAnimationComplete(int i) {}
    @Override
    public void onAnimationEvent(int i, float v, String s) {}
    @Override
    public boolean onCollision(CollidableObject y1) {return false;}
}
