package com.taltavik.newgameproject;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;

/**
 * Exposes a Spine bounding box through ValueHolder: getFrame and getCount give the box centre,
 * getProgress its width and getAlpha its height, all taken from the vertices after each call to
 * attachment.a(bone, vertices).
 */
public class BoundingBoxTarget implements ValueHolder {
    private float[] vertices;
    private Bone bone;
    private Slot slot;
    private BoundingBoxAttachment attachment;
    private Skeleton skeleton;

    public BoundingBoxTarget(BoundingBoxAttachment ba, Skeleton skeleton) {
        attachment = ba;
        this.skeleton = skeleton;
    }

    /**
     * Runs lazily from getBone. The vertices buffer is sized once here and refilled on every query
     * instead of being reallocated.
     */
    private void initialize() {
        String name = attachment.b.b().c().a();
        bone = skeleton.findBone(name);
        name = attachment.b.a().a();
        this.slot = skeleton.findSlot(name);
        vertices = new float[attachment.getVertices().length];
    }

    @Override
    public int getFrame() {
        // Extremes start at the int limits. With no vertices they stay there, so every result
        // comes from those start values.
        float minX = 2147483647f, minY = 2147483647f, maxX = -2147483648f, maxY = -2147483648f;
        Bone bone = getBone();
        // 2147483647 is returned while the bone cannot be resolved.
        if (bone == null) return 2147483647;

        BoundingBoxAttachment boundingBox = attachment;
        boundingBox.a(bone, vertices);
        float[] vertices = this.vertices;

        // The buffer is read as interleaved x,y pairs, so its length must be even.
        for (int i = 0; i < vertices.length; i += 2) {
            float x = vertices[i];
            float y = vertices[i + 1];
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }

        float x = minX;

        // Centre is min plus half the span: x from 10 to 30 gives 10 + 20 / 2 = 20.
        x += (maxX - minX) / 2;


        return (int) x;
    }

    @Override
    public int getCount() {
        float minX = 2147483647f, minY = 2147483647f, maxX = -2147483648f, maxY = -2147483648f;
        Bone bone = getBone();
        if (bone == null) return 2147483647;

        BoundingBoxAttachment boundingBox = attachment;
        boundingBox.a(bone, vertices);
        float[] vertices = this.vertices;

        for (int i = 0; i < vertices.length; i += 2) {
            float x = vertices[i];
            float y = vertices[i + 1];
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }

        float y = minY;
         y += (maxY - minY) / 2 ;
        return (int) y;

    }

    @Override
    public boolean isActive() {
        // Active only when a slot was resolved and slot.e() is null. CameraManager skips active
        // targets.
        return slot != null && slot.getAttachment() == null;
    }

    @Override
    public void setScale(float scale) {

    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public float getProgress() {

        float minX = 2147483647f, minY = 2147483647f, maxX = -2147483648f, maxY = -2147483648f;
        Bone bone = getBone();

        if (bone == null)
            return 2147483647;

        BoundingBoxAttachment boundingBox = attachment;
        boundingBox.a(bone, vertices);
        float[] vertices = this.vertices;

        for (int i = 0; i < vertices.length; i += 2) {
            float x = vertices[i];
            float y = vertices[i + 1];
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }

        return  (maxX - minX) ;
    }

    @Override
    public float getAlpha() {


        float minX = 2147483647f, minY = 2147483647f, maxX = -2147483648f, maxY = -2147483648f;
        Bone bone = getBone();

        if (bone == null)
            return 2147483647;

        BoundingBoxAttachment boundingBox = attachment;
        boundingBox.a(bone, vertices);
        float[] vertices = this.vertices;

        for (int i = 0; i < vertices.length; i += 2) {
            float x = vertices[i];
            float y = vertices[i + 1];
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }

        return (maxY - minY) ;

    }

    @Override
    public int getWidth() {
        return (int) attachment.b();
    }

    @Override
    public int getHeight() {
        return (int) attachment.c();
    }

    public Bone getBone() {

        // While attachment.b is null this returns null without initializing, so later calls retry
        // the lookup.
        if (bone == null) {
            if (attachment.b == null)
                return null;
            initialize();
        }
        return bone;
    }

    @Override
    public String toString() {
        return attachment.getName();
    }
}
