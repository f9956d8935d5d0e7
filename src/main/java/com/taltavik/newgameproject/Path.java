/*
 * Moves a game object along a polyline of vertices, with one speed multiplier per edge and a
 * current segment given by sourceIndex and destinationIndex. The constructor parses vertices,
 * edges, bounds and attribute strings from a property cache and shifts the vertices by the given
 * position. It then calls setInitialAttributes to pick the first segment and velocity from the
 * entity's position. Each frame a caller passes its position and velocity to one of the update
 * variants and must use the returned vector. When the position is within one step of the
 * destination vertex, the indices advance by looping, ping-ponging or stopping, and a new velocity
 * is built for the next segment. The indices, direction, speedMultiplier, acceleration and
 * currentVelocity persist between calls and are shared by all these methods.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.decorations.PathPlatform;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.debug.ErrorHandler;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;

import java.util.Locale;

public class Path {
    /**
     * Values for the pathType overloads: 0 wraps the indices around the path, 1 reverses at either
     * end, and 2 makes the index update report false at an end so the caller's velocity is zeroed.
     */
    public static final int PATH_TYPE_FOLLOW_PATH_LOOP = 0;
    public static final int PATH_TYPE_FOLLOW_PATH_PING_PONG = 1;
    public static final int PATH_TYPE_FOLLOW_ONCE = 2;

    /**
     * Bounds in world coordinates: each is a bounds entry plus the position, with top taken from
     * bounds[1] and bottom from bounds[3].
     */
    public float left;
    public float right;
    public float bottom;
    public float top;

    /**
     * Each row holds at least x, y and z of a vertex in world coordinates; speedMultipliers is
     * read at min(sourceIndex, destinationIndex), so the edge between i and i+1 uses entry i and a
     * looped closing edge uses entry 0.
     */
    public float[][] path;
    public float[] speedMultipliers;
    public int sourceIndex;
    public int destinationIndex;
    public int initialSourceIndex;
    public int initialDestinationIndex;
    /**
     * Always set to +1 or -1; it is added to destinationIndex on every advance.
     */
    public int direction = 1;
    public boolean isLooped;
    public boolean rotateWhileFollowing;
    /**
     * In the acceleration updates this holds the unscaled segment vector, and the returned
     * velocity is speedMultiplier times it.
     */
    public Vector32 currentVelocity;
    public Vector32 initialVelocity;
    public GameObject entity;
    /**
     * Scalar applied to the segment vector; in the acceleration updates it grows by acceleration
     * on each call, not on each unit of dt, and targetSpeed holds the current edge's multiplier.
     */
    public float speedMultiplier;
    public float targetSpeed;
    public float acceleration;
    public String name;
    /**
     * Set while _deallocateClass runs, so a nested call made from inside it does nothing.
     */
    boolean blockDeallocation = false;


    /**
     * The speed multipliers get their own array, but the vertex array, both velocity vectors and
     * the entity are shared with the source Path. Name is not copied, so it stays null in the
     * copy.
     */
    public Path(Path path){

        left = path.left;
        right = path.right;
        bottom = path.bottom;
        top = path.top;

        this.path = path.path;
        this.speedMultipliers = new float[path.speedMultipliers.length];
        for (int i = 0; i < this.speedMultipliers.length; i++) {
            this.speedMultipliers[i] = path.speedMultipliers[i];
        }
        this.sourceIndex = path.sourceIndex;
        this.destinationIndex = path.destinationIndex;
        this.initialSourceIndex = path.initialSourceIndex;
        this.initialDestinationIndex = path.initialDestinationIndex;
        this.direction = path.direction;
        this.isLooped = path.isLooped;
        this.rotateWhileFollowing = path.rotateWhileFollowing;
        this.currentVelocity = path.currentVelocity;
        this.initialVelocity = path.initialVelocity;
        this.entity = path.entity;
        this.speedMultiplier = path.speedMultiplier;
        this.targetSpeed = path.targetSpeed;
        this.acceleration = path.acceleration;
    }

    /**
     * Reads the keys position, vertices, edges, attributes and bounds. Vertex and edge lists are
     * rows separated by "),(" and attributes are ";"-separated key=value pairs.
     */
    public Path(ObjectCache<String, String> properties, GameObject entity, String name) {
        this.name = name;
        // At least three components are needed, because the vertex loop below also adds
        // position[2].
        float[] position = MathUtils.parseFloats(properties.get("position"));
        float[][] vertices = MathUtils.parseFloatRows(MathUtils.splitString(properties.get("vertices"), "),("));
        float[][] edges = MathUtils.parseFloatRows(MathUtils.splitString(properties.get("edges"), "),("));
        ObjectCache<String, String> attributes = MathUtils.parseProperties(MathUtils.splitString(properties.get("attributes"), ";"), "=");
        // The "indices" entry gives the vertex order, which getSpeedMultipliers uses to match each
        // edge speed with its segment.
        ObjectCache<Object, Object> data = MathUtils.buildVertexData(vertices, edges);
        float[][] verts = (float[][]) data.get("verts");
        int[] indices = (int[]) data.get("indices");

        float[] bounds = MathUtils.parseFloats(properties.get("bounds"));
        // Only reports; construction continues even when every bound is zero.
        checkForScaleZeroError(bounds);
        // Example: position (100, 200) and bounds (-10, -5, 10, 5) give left 90, top 195, right
        // 110, bottom 205.
        this.left = position[0] + bounds[0];
        this.top = position[1] + bounds[1];
        this.right = position[0] + bounds[2];
        this.bottom = position[1] + bounds[3];
        speedMultipliers = getSpeedMultipliers(properties, indices);
        this.entity = entity;
        // Shifts the vertices in place, so path ends up in world coordinates.
        for (int i = 0; i < verts.length; i++) {
            verts[i][0] += position[0];
            verts[i][1] += position[1];
            verts[i][2] += position[2];
        }
        this.path = verts;
        // A locked collidable loops only when its name contains "pathFollowing" in any letter
        // case. Locale.ENGLISH keeps the case conversion independent of the device locale.
        if (entity instanceof CollidableObject && ((CollidableObject) entity).locked) {

            if (entity.name.toUpperCase(Locale.ENGLISH).contains("pathFollowing".toUpperCase(Locale.ENGLISH))) {
                isLooped = true;
                if (entity.properties.containsKey("direction")) {
                    // Any value of 0 or more gives +1 and any negative value gives -1; for example
                    // "-0.5" gives -1 and "0" gives +1.
                    direction = Float.parseFloat(entity.properties.get("direction")) >= 0 ? 1 : -1;
                }
            }
        } else {
            if (entity.properties != null) {
                // Only the presence of the key counts; its value is ignored, as with the rotate
                // attribute below.
                if (entity.properties.containsKey("isLooped")) {
                    isLooped = true;
                }
                if (entity.properties.containsKey("direction")) {
                    direction = Float.parseFloat(entity.properties.get("direction")) >= 0 ? 1 : -1;
                }
            }
        }
        if (attributes.containsKey("rotate")) {
            rotateWhileFollowing = true;
        }
        // Must run last, because it reads path, speedMultipliers, isLooped and direction.
        setInitialAttributes(entity);
        // Overrides the indices chosen by setInitialAttributes but keeps the origin, velocities
        // and acceleration it already computed.
        if (entity.typeId == 309 && sourceIndex <= 0) {
            sourceIndex = 0;
            initialSourceIndex = 0;
            destinationIndex = 1;
            initialDestinationIndex = 1;
        }
    }

    public static void _deallocateStatic(){

    }
    /**
     * Refreshes both velocity vectors and releases the entity, then clears the references. Later
     * calls that reach entity.updateChildren or use the vectors need a new setup first.
     */
    public void _deallocateClass(){
        if(!blockDeallocation){
            blockDeallocation = true;
            if(currentVelocity != null)
                currentVelocity.refresh();
            currentVelocity = null;

            if(initialVelocity != null)
                initialVelocity.refresh();
            initialVelocity = null;

            if(entity != null)
                entity.release();
            entity = null;

            blockDeallocation = false;
        }
    }

    /**
     * Reports only when every entry is exactly zero, and negative zero counts as zero. An empty
     * array also reports, because the loop never clears the flag.
     */
    private void checkForScaleZeroError(float[] bounds) {
        boolean error = true;
        for (int i = 0; i < bounds.length; i++) {
            if (Math.abs(bounds[i]) != 0) {
                error = false;
                break;
            }
        }
        if (error) {
            PlatformService.showAlert("GAME ERROR", "Check scale of path (should not be zero): " + name);
            ErrorHandler.report("Check scale of path: " + name);
        }
    }

    /**
     * Picks the starting segment from the nearest vertex, optionally snaps the object onto it, and
     * derives origin, both velocities and acceleration from that segment.
     */
    public void setInitialAttributes(GameObject gameObject) {

        sourceIndex = MathUtils.nearestIndex(path, gameObject.position);
        // The destination is one step along the current direction; the two checks below repair it
        // when it falls off either end.
        destinationIndex = sourceIndex + direction;
        // Example with 4 vertices, source 0 and direction -1: a looped path uses destination 3,
        // while an open path flips to direction +1 with destination 1.
        if (destinationIndex < 0) {
            if (isLooped) {
                destinationIndex = path.length - 1;
            } else {
                direction = -direction;
                destinationIndex = sourceIndex + direction;
            }
        }
        // Example with 4 vertices, source 3 and direction +1: looped gives (3 + 1) % 4 = 0, and an
        // open path flips to direction -1 with destination 2.
        if (destinationIndex >= path.length) {
            if (isLooped) {
                destinationIndex = (sourceIndex + direction) % path.length;
            } else {
                direction = -direction;
                destinationIndex = sourceIndex + direction;
            }
        }

        // Snap to the nearest vertex when close enough (type 309 keeps its position)
        if ((MathUtils.distanceSquared(path[sourceIndex][0], path[sourceIndex][1], gameObject.position.x, gameObject.position.y) < 2500) && gameObject.typeId != 309) {
            // Called with the vertex coordinates before the object's position is overwritten
            // below.
            if (gameObject.typeId == 3326) {
                ((PathPlatform) gameObject).moveAttached(path[sourceIndex][0], path[sourceIndex][1]);
            }
            gameObject.position.x = path[sourceIndex][0];
            gameObject.position.y = path[sourceIndex][1];
        } else {
            // When the object is 50 units or more from the nearest vertex, the segment becomes
            // vertex 0 toward that nearest vertex. For example, nearest 2 gives source 0 and
            // destination 2, and the object keeps its own position.
            if (gameObject.typeId != 309) {
                destinationIndex = sourceIndex;
                sourceIndex = 0;
            }
        }
        // Saved so that resetPath and resetPathOnly can restore this segment later.
        initialSourceIndex = sourceIndex;
        initialDestinationIndex = destinationIndex;
        // Origin is the vector from the destination vertex to the object's position. After a snap
        // this equals the source vertex minus the destination vertex, the same convention used by
        // the pathType updates.
        gameObject.origin = MathUtils.subtract(gameObject.position, new Vector32(path[destinationIndex][0], path[destinationIndex][1]));
        // Indices are never negative, so when either one is 0 the minimum is also 0, and both
        // branches read the same multiplier entry.
        if (sourceIndex > 0 && destinationIndex > 0) {
            gameObject.origin.x = speedMultipliers[Math.min(sourceIndex, destinationIndex)] * gameObject.origin.x;
            gameObject.origin.y = speedMultipliers[Math.min(sourceIndex, destinationIndex)] * gameObject.origin.y;
        } else {
            gameObject.origin.x = speedMultipliers[0] * gameObject.origin.x;
            gameObject.origin.y = speedMultipliers[0] * gameObject.origin.y;
        }
        // Both vectors are new objects holding copied components, so later changes to origin do
        // not reach them.
        currentVelocity = new Vector32();
        currentVelocity.x = gameObject.origin.x;
        currentVelocity.y = gameObject.origin.y;

        initialVelocity = new Vector32();
        initialVelocity.x = currentVelocity.x;
        initialVelocity.y = currentVelocity.y;
        // Example: a multiplier of 2 on a 100-unit segment gives acceleration 4 / 200 = 0.02.
        setAccleration(0f, speedMultipliers[Math.min(sourceIndex, destinationIndex)]);
    }

    /**
     * Reads "edges" and "attributes" from the full property cache. The result has one entry per
     * edge, ordered along the vertex sequence, and every entry is 1 when no speed list is given.
     * Example: speeds 1,3,2 with ordered [2,0,1] give [2,1,3].
     */
    private static float[] getSpeedMultipliers(ObjectCache<String, String> attributes, int[] indices) {
        int[] ordered = orderEdgeIndices(indices, MathUtils.parseFloatRows(MathUtils.splitString(attributes.get("edges"), "),(")));
        float[] speed = getEdgeSpeed(attributes);
        float[] speedMultipliers = new float[ordered.length];
        if (speed != null) {
            for (int i = 0; i < speedMultipliers.length; i++) {
                speedMultipliers[i] = speed[ordered[i]];
            }
        } else {
            for (int i = 0; i < speedMultipliers.length; i++) {
                speedMultipliers[i] = 1;
            }
        }
        return speedMultipliers;
    }

    private static float[] getEdgeSpeed(ObjectCache<String, String> attributes) {
        // Example: attributes "speed=1,2.5;a=b" give the array [1, 2.5]; with no speed key the
        // result is null.
        String speedStr = MathUtils.parseProperties(MathUtils.splitString(attributes.get("attributes"), ";"), "=").get("speed");
        return speedStr == null ? null : MathUtils.parseFloats(MathUtils.splitString(speedStr, ","));
    }

    /**
     * For each consecutive vertex pair it finds the edge joining them in either orientation. A
     * later match overwrites an earlier one, and slots with no pair stay 0. Example: indices
     * [0,2,1] and edges [[0,1],[1,2],[0,2]] give [2,1,0].
     */
    private static int[] orderEdgeIndices(int[] indices, float[][] edges) {
        int[] order = new int[edges.length];
        for (int i = 0; i < indices.length - 1; i++) {
            for (int j = 0; j < edges.length; j++) {
                if (edges[j][0] == indices[i] && edges[j][1] == indices[i + 1] || edges[j][1] == indices[i] && edges[j][0] == indices[i + 1]) {
                    order[i] = j;
                }
            }
        }
        return order;
    }

    /**
     * Arrival test: squared distance to the destination is at most (dt × speedMultiplier)².
     * Example: dt 0.016 and multiplier 2 allow any point within 0.032 units. The result is either
     * the same velocity object, unchanged, or a new vector for the next segment.
     */
    public Vector32 update(Vector32 position, Vector32 velocity, float dt) {
        float p1 = (position.x - path[destinationIndex][0]) * (position.x - path[destinationIndex][0]);
        float p2 = (position.y - path[destinationIndex][1]) * (position.y - path[destinationIndex][1]);
        speedMultiplier = speedMultipliers[Math.min(sourceIndex, destinationIndex)];
        if (p1 + p2 <= dt * dt * speedMultiplier * speedMultiplier) {
            // Snapping first means the next segment starts exactly on its vertex.
            position.x = path[destinationIndex][0];
            position.y = path[destinationIndex][1];
            updateSourceAndDestinationIndex();
            speedMultiplier = speedMultipliers[Math.min(sourceIndex, destinationIndex)];
            velocity = MathUtils.direction(path[sourceIndex][0], path[sourceIndex][1], path[destinationIndex][0], path[destinationIndex][1]);
            velocity.x = speedMultiplier * velocity.x;
            velocity.y = speedMultiplier * velocity.y;
        }
        return velocity;
    }

    /**
     * Like update but without snapping. The new velocity points from the new destination to the
     * actual position, so any overshoot stays in it.
     */
    public Vector32 updateWitoutAdjustment(Vector32 position, Vector32 velocity, float dt) {
        float p1 = (position.x - path[destinationIndex][0]) * (position.x - path[destinationIndex][0]);
        float p2 = (position.y - path[destinationIndex][1]) * (position.y - path[destinationIndex][1]);
        speedMultiplier = speedMultipliers[Math.min(sourceIndex, destinationIndex)];
        if (p1 + p2 <= dt * dt * speedMultiplier * speedMultiplier) {
            updateSourceAndDestinationIndex();
            speedMultiplier = speedMultipliers[Math.min(sourceIndex, destinationIndex)];
            velocity = MathUtils.subtract(position, new Vector32(path[destinationIndex][0], path[destinationIndex][1]));
            velocity.x = speedMultiplier * velocity.x;
            velocity.y = speedMultiplier * velocity.y;
        }
        return velocity;
    }

    /**
     * On arrival it snaps and advances according to pathType. A follow-once path that has run out
     * gets its velocity zeroed in place, which also changes the caller's vector.
     */
    public Vector32 update(Vector32 position, Vector32 velocity, float dt, int pathType) {
        float p1 = (position.x - path[destinationIndex][0]) * (position.x - path[destinationIndex][0]);
        float p2 = (position.y - path[destinationIndex][1]) * (position.y - path[destinationIndex][1]);
        speedMultiplier = speedMultipliers[Math.min(sourceIndex, destinationIndex)];
        if (p1 + p2 <= dt * dt * speedMultiplier * speedMultiplier) {
            position.x = path[destinationIndex][0];
            position.y = path[destinationIndex][1];
            if (updateSourceAndDestinationIndex(pathType)) {
                speedMultiplier = speedMultipliers[Math.min(sourceIndex, destinationIndex)];
                // Source minus destination, scaled by the new edge's multiplier, matching the sign
                // of origin in setInitialAttributes.
                velocity = MathUtils.subtract(new Vector32(path[sourceIndex][0], path[sourceIndex][1]), new Vector32(path[destinationIndex][0], path[destinationIndex][1]));
                velocity.x = speedMultiplier * velocity.x;
                velocity.y = speedMultiplier * velocity.y;
            } else {
                velocity.x = 0f;
                velocity.y = 0f;
                entity.updateChildren();
            }
        }
        return velocity;
    }

    /**
     * Adds acceleration on the two end segments of an open path and keeps a constant speed
     * elsewhere. The arrival test uses the current, possibly changing, speedMultiplier rather than
     * targetSpeed.
     */
    public Vector32 updateWithAccleration(Vector32 position, Vector32 velocity, float dt) {
        float p1 = (position.x - path[destinationIndex][0]) * (position.x - path[destinationIndex][0]);
        float p2 = (position.y - path[destinationIndex][1]) * (position.y - path[destinationIndex][1]);
        targetSpeed = speedMultipliers[Math.min(sourceIndex, destinationIndex)];
        boolean pathEnded = p1 + p2 <= dt * dt * speedMultiplier * speedMultiplier;
        // Segments that run into vertex 0 or into the last vertex.
        if (!pathEnded && ((sourceIndex == 1 && destinationIndex == 0) || (sourceIndex == path.length - 2 && destinationIndex == path.length - 1))) {
            speedMultiplier += acceleration;
            velocity.x = speedMultiplier * currentVelocity.x;
            velocity.y = speedMultiplier * currentVelocity.y;
        } else if (!pathEnded && ((sourceIndex == 0 && destinationIndex == 1) || (destinationIndex == path.length - 2 && sourceIndex == path.length - 1))) {
            speedMultiplier += acceleration;
            velocity.x = speedMultiplier * currentVelocity.x;
            velocity.y = speedMultiplier * currentVelocity.y;
        } else {
            speedMultiplier = targetSpeed;
            if (pathEnded) {
                position.x = path[destinationIndex][0];
                position.y = path[destinationIndex][1];
                // Indices must advance before setAccleration, because it measures the new
                // segment's length.
                updateSourceAndDestinationIndex();
                targetSpeed = speedMultipliers[Math.min(sourceIndex, destinationIndex)];
                if ((sourceIndex == 1 && destinationIndex == 0) || (sourceIndex == path.length - 2 && destinationIndex == path.length - 1)) {
                    speedMultiplier = targetSpeed;
                    // Example: target 1 on a 100-unit segment gives (0.04 - 1) / 200 = -0.0048, so
                    // speed falls toward 0.2 over the segment.
                    setAccleration(speedMultiplier, 0.2f);
                    speedMultiplier += acceleration;
                } else if ((sourceIndex == 0 && destinationIndex == 1) || (destinationIndex == path.length - 2 && sourceIndex == path.length - 1)) {
                    // Starts slowly and speeds up. Example: target 1 on 100 units gives (1 -
                    // 0.0625) / 200 = 0.0046875 per call.
                    speedMultiplier = 0.25f;
                    setAccleration(speedMultiplier, targetSpeed);
                    speedMultiplier += acceleration;
                } else {
                    speedMultiplier = targetSpeed;
                }
                velocity = MathUtils.subtract(new Vector32(path[sourceIndex][0], path[sourceIndex][1]), new Vector32(path[destinationIndex][0], path[destinationIndex][1]));
                currentVelocity.x = velocity.x;
                currentVelocity.y = velocity.y;
                velocity.x = speedMultiplier * velocity.x;
                velocity.y = speedMultiplier * velocity.y;
            }
        }
        return velocity;
    }

    /**
     * Same scheme as the three-argument version, but advances by pathType and aims for zero speed
     * at the ends. It does not add acceleration on the arrival call itself.
     */
    public Vector32 updateWithAccleration(Vector32 position, Vector32 velocity, float dt, int pathType) {
        float p1 = (position.x - path[destinationIndex][0]) * (position.x - path[destinationIndex][0]);
        float p2 = (position.y - path[destinationIndex][1]) * (position.y - path[destinationIndex][1]);
        targetSpeed = speedMultipliers[Math.min(sourceIndex, destinationIndex)];
        boolean pathEnded = p1 + p2 <= dt * dt * speedMultiplier * speedMultiplier;
        if (!pathEnded && ((sourceIndex == 1 && destinationIndex == 0) || (sourceIndex == path.length - 2 && destinationIndex == path.length - 1))) {
            speedMultiplier += acceleration;
            velocity.x = speedMultiplier * currentVelocity.x;
            velocity.y = speedMultiplier * currentVelocity.y;
        } else if (!pathEnded && ((sourceIndex == 0 && destinationIndex == 1) || (destinationIndex == path.length - 2 && sourceIndex == path.length - 1))) {
            speedMultiplier += acceleration;
            velocity.x = speedMultiplier * currentVelocity.x;
            velocity.y = speedMultiplier * currentVelocity.y;
        } else {
            speedMultiplier = targetSpeed;
            if (pathEnded) {
                position.x = path[destinationIndex][0];
                position.y = path[destinationIndex][1];
                if (updateSourceAndDestinationIndex(pathType)) {
                    // Both vectors are taken from the new segment, after the indices advance.
                    velocity = MathUtils.subtract(new Vector32(path[sourceIndex][0], path[sourceIndex][1]), new Vector32(path[destinationIndex][0], path[destinationIndex][1]));
                    currentVelocity.x = velocity.x;
                    currentVelocity.y = velocity.y;
                    targetSpeed = speedMultipliers[Math.min(sourceIndex, destinationIndex)];
                    if ((sourceIndex == 1 && destinationIndex == 0) || (sourceIndex == path.length - 2 && destinationIndex == path.length - 1)) {
                        speedMultiplier = targetSpeed;
                        // Example: target 1 on a 100-unit segment gives acceleration -1 / 200 =
                        // -0.005 per call.
                        setAccleration(speedMultiplier, 0f);
                    } else if ((sourceIndex == 0 && destinationIndex == 1) || (destinationIndex == path.length - 2 && sourceIndex == path.length - 1)) {
                        // The first velocity on this segment is zero, because speedMultiplier is 0
                        // here. The next call misses the zero-radius arrival test and the
                        // end-segment branch adds acceleration, which setAccleration(0, target)
                        // makes t² / (2L).
                        speedMultiplier = 0f;
                        setAccleration(speedMultiplier * currentVelocity.x, targetSpeed);
                    } else {
                        speedMultiplier = targetSpeed;
                    }
                    velocity.x = speedMultiplier * velocity.x;
                    velocity.y = speedMultiplier * velocity.y;
                } else {
                    velocity.x = 0;
                    velocity.y = 0;
                    entity.updateChildren();
                }
            }
        }
        return velocity;
    }

    /**
     * Same logic as updateIndicesForLoop and updateIndicesForNonLoop, chosen by isLooped.
     */
    private void updateSourceAndDestinationIndex() {
        if (isLooped) {
            // Java's % keeps the sign, so stepping backward from 0 gives -1 and needs the wrap
            // below. Example with 4 vertices going forward from destination 3: destination becomes
            // 0 and source (0 - 1) % 4 = -1, which wraps to 3.
            destinationIndex = (destinationIndex + direction) % path.length;
            if (destinationIndex < 0) {
                destinationIndex = path.length - 1;
                entity.updateChildren();
            }
            sourceIndex = (destinationIndex - direction) % path.length;
            if (sourceIndex < 0) {
                sourceIndex = path.length - 1;
                entity.updateChildren();
            }
        } else {
            destinationIndex += direction;
            // Example with 4 vertices, source 2, destination 3, direction +1: destination becomes
            // 4, direction flips to -1, then destination 2 and source 3, because source is
            // recomputed from destination below.
            if (destinationIndex >= path.length || destinationIndex < 0) {
                direction = -direction;
                int temp = destinationIndex;
                destinationIndex = sourceIndex;
                sourceIndex = temp;
                entity.updateChildren();
            }
            sourceIndex = (destinationIndex - direction) % path.length;
        }
    }

    /**
     * Ping-pong step: it reverses at either end, as traced in updateSourceAndDestinationIndex.
     */
    private void updateIndicesForNonLoop() {
        destinationIndex += direction;
        if (destinationIndex >= path.length || destinationIndex < 0) {
            direction = -direction;
            int temp = destinationIndex;
            destinationIndex = sourceIndex;
            sourceIndex = temp;
            entity.updateChildren();
        }
        sourceIndex = (destinationIndex - direction) % path.length;
    }

    /**
     * Wrap-around step; updateChildren runs whenever an index wraps to the last vertex.
     */
    private void updateIndicesForLoop() {
        destinationIndex = (destinationIndex + direction) % path.length;
        if (destinationIndex < 0) {
            destinationIndex = path.length - 1;
            entity.updateChildren();
        }
        sourceIndex = (destinationIndex - direction) % path.length;
        if (sourceIndex < 0) {
            sourceIndex = path.length - 1;
            entity.updateChildren();
        }
    }


    // Returns false once a follow-once path has run past either end
    private boolean updateSourceAndDestinationIndex(int pathType) {
        switch (pathType) {
            case PATH_TYPE_FOLLOW_PATH_LOOP:
                updateIndicesForLoop();
                break;

            case PATH_TYPE_FOLLOW_PATH_PING_PONG:
                updateIndicesForNonLoop();
                break;

            case PATH_TYPE_FOLLOW_ONCE:
                // Example with 4 vertices, destination 3, direction +1: destination 4 is out of
                // range, so source and destination both become 2 and false is returned. Stepping
                // below 0 pins both indices to 0 instead.
                destinationIndex += direction;
                sourceIndex = destinationIndex - direction;
                if (destinationIndex < 0) {
                    sourceIndex = 0;
                    destinationIndex = 0;
                    entity.updateChildren();
                    return false;
                } else if (destinationIndex >= path.length) {
                    sourceIndex = destinationIndex = path.length - 2;
                    entity.updateChildren();
                    return false;
                }
                break;
            // Any other pathType leaves the indices unchanged and reports true.
            default:
                break;
        }
        return true;
    }

    /**
     * Draws only while the debug flag is on. Each edge is offset by the camera, and the value 100
     * + 10 × multiplier is passed twice, truncated to int; a multiplier of 1.5 gives 115. A looped
     * path also draws the closing edge from the last vertex to vertex 0.
     */
    public void paint(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPosition) {
        if (Debug.collisionsAndPathsEnabled) {
            if (isLooped) {
                for (int i = 0; i < path.length; i++) {
                    Bitmap2.drawLine(polygonSpriteBatch, path[i][0] - cameraPosition.x, path[i][1] - cameraPosition.y, path[(i + 1) % path.length][0] - cameraPosition.x, path[(i + 1) % path.length][1] - cameraPosition.y, 3, (int) (100 + 10 * speedMultipliers[Math.min(i, (i + 1) % path.length)]), (int) (100 + 10 * speedMultipliers[Math.min(i, (i + 1) % path.length)]), 0, 255);
                }
            } else {
                // Stops one short of the last vertex, so the modulo never wraps in this loop.
                for (int i = 0; i < path.length - 1; i++) {
                    Bitmap2.drawLine(polygonSpriteBatch, path[i][0] - cameraPosition.x, path[i][1] - cameraPosition.y, path[(i + 1) % path.length][0] - cameraPosition.x, path[(i + 1) % path.length][1] - cameraPosition.y, 3, (int) (100 + 10 * speedMultipliers[Math.min(i, (i + 1) % path.length)]), (int) (100 + 10 * speedMultipliers[Math.min(i, (i + 1) % path.length)]), 0, 255);
                }
            }
        }
    }
    /**
     * Flips direction and swaps the indices. When they are equal, as after a follow-once end, the
     * source becomes the last vertex. Example: source 1 and destination 2 become 2 and 1, with
     * velocity path[2] - path[1] scaled by speedMultipliers[1]. The returned vector is new, and
     * speedMultiplier and currentVelocity stay unchanged.
     */
    public Vector32 changeDirection() {
        int temp = destinationIndex;
        direction = -direction;
        if (destinationIndex == sourceIndex) {
            sourceIndex = path.length - 1;
        } else {
            destinationIndex = sourceIndex;
            sourceIndex = temp;
        }
        Vector32 velocity = MathUtils.subtract(new Vector32(path[sourceIndex][0], path[sourceIndex][1]), new Vector32(path[destinationIndex][0], path[destinationIndex][1]));
        velocity.x = speedMultipliers[Math.min(sourceIndex, destinationIndex)] * velocity.x;
        velocity.y = speedMultipliers[Math.min(sourceIndex, destinationIndex)] * velocity.y;
        return velocity;
    }

    /**
     * Same as changeDirection, but stores the given direction as is and swaps the indices even if
     * the direction has not changed.
     */
    public Vector32 changeDirection(int direction) {
        int temp = destinationIndex;
        this.direction = direction;
        if (destinationIndex == sourceIndex) {
            sourceIndex = path.length - 1;
        } else {
            destinationIndex = sourceIndex;
            sourceIndex = temp;
        }
        Vector32 velocity = MathUtils.subtract(new Vector32(path[sourceIndex][0], path[sourceIndex][1]), new Vector32(path[destinationIndex][0], path[destinationIndex][1]));
        velocity.x = speedMultipliers[Math.min(sourceIndex, destinationIndex)] * velocity.x;
        velocity.y = speedMultipliers[Math.min(sourceIndex, destinationIndex)] * velocity.y;
        return velocity;
    }

    /**
     * From v² = u² + 2as over the current segment's length; it therefore has to be called after
     * the indices for that segment are set.
     */
    void setAccleration(float initialSpeed, float finalSpeed) {
        acceleration = (finalSpeed * finalSpeed - initialSpeed * initialSpeed) / (2 * MathUtils.distance(path[sourceIndex][0], path[sourceIndex][1], path[destinationIndex][0], path[destinationIndex][1]));
    }

    /**
     * Moves the entity to the saved source vertex, restores the saved indices and recomputes
     * origin. Direction, speedMultiplier and both velocity vectors keep their current values.
     */
    public void resetPath() {
        entity.position.x = path[initialSourceIndex][0];
        entity.position.y = path[initialSourceIndex][1];
        this.sourceIndex = this.initialSourceIndex;
        this.destinationIndex = this.initialDestinationIndex;
        setInitialVelocity();
    }

    /**
     * Restores only the indices, leaving the entity's position and origin as they are.
     */
    public void resetPathOnly() {
        this.sourceIndex = this.initialSourceIndex;
        this.destinationIndex = this.initialDestinationIndex;
    }

    /**
     * Like the origin step in setInitialAttributes, but when either index is 0 it scales by 1
     * instead of speedMultipliers[0]. For example, a multiplier of 3 on edge 0 is not applied
     * here.
     */
    public void setInitialVelocity() {
        entity.origin = MathUtils.subtract(entity.position, new Vector32(path[destinationIndex][0], path[destinationIndex][1]));
        if (sourceIndex > 0 && destinationIndex > 0) {
            entity.origin.x = speedMultipliers[Math.min(sourceIndex, destinationIndex)] * entity.origin.x;
            entity.origin.y = speedMultipliers[Math.min(sourceIndex, destinationIndex)] * entity.origin.y;
        } else {
            entity.origin.x = 1 * entity.origin.x;
            entity.origin.y = 1 * entity.origin.y;
        }
    }
}
