/*
 * Makes a Spine skeleton's bounding-box attachments act as a collision Shape. update must run
 * after the skeleton moves: it refreshes the skeleton's world transform and then the
 * SkeletonBounds polygons and box, which every other query reads. containsPoint, overlaps and the
 * intersection queries first reject using the axis-aligned box, then test the flat x,y polygon
 * arrays Spine keeps. Four scratch vectors are shared by every overlaps call, so two calls on one
 * instance must not interleave.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.taltavik.debug.Debug;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.SpineAnimator;

public class SpineBoundsCollider extends Shape{
    /**
     * Polygons and AABB as of the last update; null after dispose.
     */
    SkeletonBounds bounds2;
    Skeleton skeleton;
    /**
     * Reusable segment endpoints for overlaps, kept as fields so each test allocates nothing.
     */
    private Vector32 segStart, segEnd, otherSegStart, otherSegEnd;

    public SpineBoundsCollider(Skeleton skeleton) {
        segStart = new Vector32();
        segEnd = new Vector32();
        otherSegStart = new Vector32();
        otherSegEnd = new Vector32();
        this.skeleton = skeleton;
        bounds2 = new SkeletonBounds();
        // Setting child to itself is how overlaps recognises another Spine collider: it reads
        // shape.child.bounds2 from the other side.
        child = this;
        // Filled at once, so queries made right after construction see real polygons rather than
        // empty bounds.
        update();
    }

    @Override
    public void update() {
        // The boxes stand where the skeleton is placed; its bones are kept in its own space.
        skeleton.updateWorldTransform();
        // The true argument makes Spine recompute the AABB that aabbContainsPoint, the rejection
        // tests and getMinX..getMaxY read.
        bounds2.update(skeleton, true);
        SpineAnimator.updateInOwnSpace(skeleton);
    }

    @Override
    public void draw(PolygonSpriteBatch polySpriteBatch, Vector32 cameraPos) {
        if (Debug.collisionsAndPathsEnabled) {
            Array<FloatArray> array = bounds2.getPolygons();
            for (int i = 0; i < array.size; i++) {
                FloatArray array2 = array.get(i);
                // Each polygon is a flat x,y array, so size / 2 is its vertex count; the camera
                // position is subtracted to draw it in screen space, in red at width 1.
                Bitmap2.drawPolyOutline(polySpriteBatch, array2.items, 1, array2.size / 2, 255, 0, 0, 255, -cameraPos.x, -cameraPos.y);
            }
        }
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // The AABB test runs first as a cheap rejection; SkeletonBounds.containsPoint returns the
        // hit attachment or null.
        return bounds2.aabbContainsPoint(x, y) && bounds2.containsPoint(x, y) != null;
    }

    @Override
    public void dispose() {
        if(!disposed) {
            // disposed is true only while this body runs and is cleared after super.dispose, so it
            // only stops a re-entrant call from running the teardown twice.
            disposed = true;
            bounds2 = null;
            skeleton = null;
            // Each scratch vector is passed to refresh before its reference is dropped; the null
            // checks keep a repeat dispose from throwing.
            if(segStart != null)
                segStart.refresh();
            segStart = null;
            if(segEnd != null)
                segEnd.refresh();
            segEnd = null;
            if(otherSegStart != null)
                otherSegStart.refresh();
            otherSegStart = null;
            if(otherSegEnd != null)
                otherSegEnd.refresh();
            otherSegEnd = null;
        super.dispose();
        disposed = false;
        }
    }

    boolean disposed = false;

    @Override
    public boolean overlaps(Shape shape) {
        // A non-null child marks another Spine collider, which is cast to this class; otherwise a
        // RectShape in bounds is tested, and a shape with neither never overlaps.
        if(shape.child != null) {
            if(!bounds2.aabbIntersectsSkeleton(((SpineBoundsCollider)shape).bounds2))
                return false;
            Array<FloatArray> otherPoly = shape.child.bounds2.getPolygons();
            Array<FloatArray> poly = bounds2.getPolygons();
            for(int i = 0; i<poly.size; i++) {
                float[] polyVerts = poly.get(i).items;
                int verts = poly.get(i).size;
                for (int i2 = 0; i2 < otherPoly.size; i2++) {
                    float[] otherPolyVerts = otherPoly.get(i2).items;
                    int otherVerts = otherPoly.get(i2).size;
                    // Edges close the loop through the modulo: with 3 vertices (verts = 6), ind =
                    // 4 joins vertex (4,5) to vertex (0,1).
                    for(int ind = 0; ind < verts; ind+=2 ) {
                        segStart.x = polyVerts[ind];
                        segStart.y = polyVerts[ind+1];
                        segEnd.x = polyVerts[(ind+2)%verts];
                        segEnd.y = polyVerts[(ind+3)%verts];
                        for(int ind2 = 0; ind2 < otherVerts; ind2+=2) {
                            otherSegStart.x = otherPolyVerts[ind2];
                            otherSegStart.y = otherPolyVerts[ind2+1];
                            otherSegEnd.x = otherPolyVerts[(ind2+2)%otherVerts];
                            otherSegEnd.y = otherPolyVerts[(ind2+3)%otherVerts];
                            if (MathUtils.segmentsIntersect(segStart, segEnd, otherSegStart, otherSegEnd)) {
                                return true;
                            }
                        }
                    }
                }
            }
            // No edges cross at this point, so the only remaining overlap is the other's polygons
            // lying wholly inside this one, which testing each of their vertices with
            // containsPoint decides.
            for(int i = 0; i<otherPoly.size; i++) {
                float[] otherPolyVerts = otherPoly.get(i).items;
                int otherVerts = otherPoly.get(i).size;
                for(int ind2 = 0; ind2 < otherVerts; ind2+=2) {
                    if(containsPoint(otherPolyVerts[ind2],otherPolyVerts[ind2+1])) {
                        return true;
                    }
                }
            }
            return false;
        }else if(shape.bounds != null) {
            RectShape bounds = shape.bounds;
            // top is treated as the smaller y and bottom as the larger, matching the edge comments
            // below; a rect that only touches the box on an edge is not rejected here.
            if(bounds.left > bounds2.getMaxX() || bounds.right < bounds2.getMinX() || bounds.top > bounds2.getMaxY() || bounds.bottom < bounds2.getMinY()) {
                return false;
            }
            Array<FloatArray> poly = bounds2.getPolygons();
            for(int i = 0; i<poly.size; i++) {
                float[] polyVerts = poly.get(i).items;
                int verts = poly.get(i).size;
                for(int ind = 0; ind < verts; ind+=2 ) {
                    segStart.x = polyVerts[ind];
                    segStart.y = polyVerts[ind+1];
                    segEnd.x = polyVerts[(ind+2)%verts];
                    segEnd.y = polyVerts[(ind+3)%verts];

                    //check edge at minX
                    otherSegStart.x = bounds.left;
                    otherSegStart.y = bounds.top;
                    otherSegEnd.x = bounds.left;
                    otherSegEnd.y = bounds.bottom;
                    if (MathUtils.segmentsIntersect(segStart, segEnd, otherSegStart, otherSegEnd)) {
                        return true;
                    }
                    //check edge at maxX
                    otherSegStart.x = bounds.right;
                    otherSegStart.y = bounds.top;
                    otherSegEnd.x = bounds.right;
                    otherSegEnd.y = bounds.bottom;
                    if (MathUtils.segmentsIntersect(segStart, segEnd, otherSegStart, otherSegEnd)) {
                        return true;
                    }
                    //check edge at minY
                    otherSegStart.x = bounds.left;
                    otherSegStart.y = bounds.top;
                    otherSegEnd.x = bounds.right;
                    otherSegEnd.y = bounds.top;
                    if (MathUtils.segmentsIntersect(segStart, segEnd, otherSegStart, otherSegEnd)) {
                        return true;
                    }
                    //check edge at maxY
                    otherSegStart.x = bounds.left;
                    otherSegStart.y = bounds.bottom;
                    otherSegEnd.x = bounds.right;
                    otherSegEnd.y = bounds.bottom;
                    if (MathUtils.segmentsIntersect(segStart, segEnd, otherSegStart, otherSegEnd)) {
                        return true;
                    }
                }
            }
            // With no edge crossing, the rect can still sit wholly inside a polygon, which any
            // corner lying inside shows.
            if(containsPoint(bounds.left,bounds.bottom) || containsPoint(bounds.left,bounds.top) || containsPoint(bounds.right,bounds.bottom) || containsPoint(bounds.right,bounds.top)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the name of the bounding box Spine reports as containing the point, or an empty
     * string when none does, never null.
     */
    public String getAttachmentNameAt(float x, float y) {
        if(bounds2.aabbContainsPoint( x,  y)) {
            BoundingBoxAttachment bb = bounds2.containsPoint(x,y);
            if(bb != null) {
                return bb.getName();
            }
        }
        return "";
    }

    public float[] getYIntersectionsAtX(float xIntercept) {
        float y1;

        int arrayLen = 4;

        float x1;

        float m;

        float[] yIntersections = new float[arrayLen];
        float x2;
        for (int i2 = 0; i2 < yIntersections.length; i2++) {
            // Unused slots keep Float.MAX_VALUE; filled slots are in polygon and edge order, not
            // sorted.
            yIntersections[i2] = 3.4028235E38f;
        }
        int intersections = 0;
        Array<FloatArray> array = bounds2.getPolygons();
        for (int j = 0; j < array.size; j++) {
            FloatArray array2 = array.get(j);
            float[] a = array2.items;
            int arrayLen2 = array2.size;
            for (int i3 = 0; i3 < arrayLen2 && intersections < yIntersections.length; i3 += 2) {
                x1 = a[i3];
                y1 = a[i3 + 1];
                x2 = a[(i3 + 2) % arrayLen2];
                float y2 = a[(i3 + 3) % arrayLen2];
                // The strict tests skip vertical edges and vertices lying exactly on the line, so
                // x2 - x1 is never zero here; e.g. edge (0,0)-(10,20) at x = 5 gives m = 2 and y =
                // 10.
                if ((x1 < xIntercept && x2 > xIntercept) || (x1 > xIntercept && x2 < xIntercept)) {
                    m = (y2 - y1) / (x2 - x1);
                    int i4 = intersections + 1;
                    yIntersections[intersections] = y1 + (m * (xIntercept - x1));
                    intersections = i4;
                }
            }
        }
        // The log fires whenever all four slots fill, even when exactly four crossings exist.
        if (intersections == yIntersections.length) {
            Debug.log("CANT FIND MORE THAN 4 INTERSECTION POINTS!!!!!", (short) 2);
        }
        if (intersections == 0) {
            // Unlike the TerrainCollider queries, finding no crossing gives null, so callers must
            // check for it.
            return null;
        }
        return yIntersections;
    }

    public float[] getXIntersectionsAtY(float yIntercept) {
        float y1;

        int arrayLen = 4;

        float x1;

        float m;

        int i;
        float x2;
        float[] xIntersections = new float[arrayLen];
        float y2;
        float yLine = yIntercept;
        for (i = 0; i < xIntersections.length; i++) {
            xIntersections[i] = 3.4028235E38f;
        }
        int intersections = 0;
        Array<FloatArray> array = bounds2.getPolygons();
        for (int j = 0; j < array.size; j++) {
            FloatArray array2 = array.get(j);
            float[] a = array2.items;
            int arrayLen2 = array2.size;
            for (i = 0; i < arrayLen2 && intersections < xIntersections.length; i += 2) {
                x1 = a[i];
                y1 = a[i + 1];
                x2 = a[(i + 2) % arrayLen2];
                y2 = a[(i + 3) % arrayLen2];
                // Horizontal edges are skipped; a vertical edge gives an infinite m, so (yLine -
                // y1) / m is zero and x is x1. E.g. edge (0,0)-(10,20) at y = 10: m = 2, x = 5.
                if ((y1 < yLine && y2 > yLine) || (y1 > yLine && y2 < yLine)) {
                    m = (y2 - y1) / (x2 - x1);
                    int i2 = intersections + 1;
                    xIntersections[intersections] = x1 + ((yLine - y1) / m);
                    intersections = i2;
                }
            }
        }
        if (intersections == xIntersections.length) {
            Debug.log("CANT FIND MORE THAN 4 INTERSECTION POINTS!!!!!", (short) 2);
        }
        if (intersections == 0) {
            return null;
        }
        return xIntersections;
    }

    /**
     * Size and extents come from the Spine AABB as of the last update, so they lag behind movement
     * until update is called.
     */
    @Override
    public float getWidth() {
        return bounds2.getWidth();
    }

    @Override
    public float getHeight() {
        return bounds2.getHeight();
    }

    public float getMinY() {
        return bounds2.getMinY();
    }

    public float getMaxY() {
        return bounds2.getMaxY();
    }

    public float getMinX() {
        return bounds2.getMinX();
    }

    public float getMaxX() {
        return bounds2.getMaxX();
    }


}
