package com.taltavik.newgameproject;

import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;

/**
 * Exposes a Spine bounding box through ValueHolder: getTargetX and getTargetY give the box
 * centre, getTargetWidth its width and getTargetHeight its height, all taken from the vertices
 * after each call to attachment.computeWorldVertices(slot, vertices).
 */
public class BoundingBoxTarget implements ValueHolder {
    private float[] vertices;
    private Bone bone;
    private Slot slot;
    private BoundingBoxAttachment attachment;
    private Skeleton skeleton;
    /**
     * The skeleton's slot that holds the attachment in the default skin, set by createTargets.
     */
    private Slot attachmentSlot;

    private static final ObjectCache<Skeleton, GenericList<BoundingBoxTarget>> skeletonTargets = new ObjectCache<Skeleton, GenericList<BoundingBoxTarget>>();

    public BoundingBoxTarget(BoundingBoxAttachment ba, Skeleton skeleton) {
        attachment = ba;
        this.skeleton = skeleton;
    }

    /**
     * Runs lazily from getBone. The vertices buffer is sized once here and refilled on every query
     * instead of being reallocated.
     */
    private void initialize() {
        String name = attachmentSlot.getBone().getData().getName();
        bone = skeleton.findBone(name);
        name = attachmentSlot.getData().getName();
        this.slot = skeleton.findSlot(name);
        vertices = new float[attachment.getWorldVerticesLength()];
    }

    @Override
    public int getTargetX() {
        // Extremes start at the int limits. With no vertices they stay there, so every result
        // comes from those start values.
        float minX = 2147483647f, minY = 2147483647f, maxX = -2147483648f, maxY = -2147483648f;
        Bone bone = getBone();
        // 2147483647 is returned while the bone cannot be resolved.
        if (bone == null) return 2147483647;

        BoundingBoxAttachment boundingBox = attachment;
        boundingBox.computeWorldVertices(slot, vertices);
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
    public int getTargetY() {
        float minX = 2147483647f, minY = 2147483647f, maxX = -2147483648f, maxY = -2147483648f;
        Bone bone = getBone();
        if (bone == null) return 2147483647;

        BoundingBoxAttachment boundingBox = attachment;
        boundingBox.computeWorldVertices(slot, vertices);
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
        // Active only when a slot was resolved and slot.getAttachment() is null. CameraManager skips active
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
    public float getTargetWidth() {

        float minX = 2147483647f, minY = 2147483647f, maxX = -2147483648f, maxY = -2147483648f;
        Bone bone = getBone();

        if (bone == null)
            return 2147483647;

        BoundingBoxAttachment boundingBox = attachment;
        boundingBox.computeWorldVertices(slot, vertices);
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
    public float getTargetHeight() {


        float minX = 2147483647f, minY = 2147483647f, maxX = -2147483648f, maxY = -2147483648f;
        Bone bone = getBone();

        if (bone == null)
            return 2147483647;

        BoundingBoxAttachment boundingBox = attachment;
        boundingBox.computeWorldVertices(slot, vertices);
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
        return (int) boxWidth();
    }

    @Override
    public int getHeight() {
        return (int) boxHeight();
    }

    /**
     * The targets that createTargets built for the skeleton, or null before it ran.
     */
    public static GenericList<BoundingBoxTarget> getTargets(Skeleton skeleton) {
        return skeletonTargets.get(skeleton);
    }

    /**
     * Builds one target for every bounding box of the skeleton's default skin, in slot order.
     */
    public static void createTargets(Skeleton skeleton) {
        GenericList<BoundingBoxTarget> list = new GenericList<BoundingBoxTarget>();
        Array<Attachment> attachments = new Array<Attachment>();
        for (Slot slot : skeleton.getSlots()) {
            attachments.clear();
            skeleton.getData().getDefaultSkin().findAttachmentsForSlot(slot.getData().getIndex(), attachments);
            for (Attachment a : attachments) {
                if (a instanceof BoundingBoxAttachment) {
                    BoundingBoxTarget target = new BoundingBoxTarget((BoundingBoxAttachment) a, skeleton);
                    target.attachmentSlot = slot;
                    list.add(target);
                }
            }
        }
        skeletonTargets.put(skeleton, list);
    }

    /**
     * Width of the box in its setup pose, from the x of its (x, y) vertex pairs.
     */
    private float boxWidth() {
        float[] v = attachment.getVertices();
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < v.length; i += 2) {
            min = Math.min(min, v[i]);
            max = Math.max(max, v[i]);
        }
        return v.length == 0 ? 0 : max - min;
    }

    /**
     * Height of the box in its setup pose, from the y of its (x, y) vertex pairs.
     */
    private float boxHeight() {
        float[] v = attachment.getVertices();
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 1; i < v.length; i += 2) {
            min = Math.min(min, v[i]);
            max = Math.max(max, v[i]);
        }
        return v.length == 0 ? 0 : max - min;
    }

    public Bone getBone() {

        // While attachmentSlot is null this returns null without initializing, so later calls retry
        // the lookup.
        if (bone == null) {
            if (attachmentSlot == null)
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
