/*
 * Moving terrain made of cross segments that travel along copies of a path and carry the player
 * with them. The constructor pairs each vertex with its mirror to form the segments and builds two
 * TerrainColliders: one live, one kept as the saved initial state. The paths are built lazily on
 * the first update. After that, each update moves every segment along its own path and rewrites
 * the matching collider vertices. logState restores the saved state and clears paths, which makes
 * the next update register the collider and rebuild the paths.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.debug.ErrorHandler;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.ObjectCache;

public class SnakeCollider extends GameObject {

    public float speed;
    public boolean hitDisabled = false;
    public boolean facingForward = true;
    public Vector32[][] segments;
    public Vector32[] velocities;
    public Path[] paths;
    public GameObject pathOwner;
    float totalLength;
    TerrainCollider collider;

    //targetPoint is reused
    Vector32 targetPoint = new Vector32();
    Vector32 scratch = new Vector32();
    boolean disposing = false;

    // saved copy of the initial state
    private Vector32 savedPosition;
    private Vector32[][] initialSegments;
    private TerrainCollider initialCollider;

    public SnakeCollider(String name, float[] position, float[][] vertices, ObjectCache<String, String> colliders) {
        typeId = 10;
        this.name = name;
        // An odd count is reported but construction goes on, and the middle vertex is then left
        // out of every segment.
        if (vertices.length % 2 != 0) {
            ErrorHandler.report("SnakeCollider must contain even number of vertices");
        }

        segments = new Vector32[vertices.length / 2][2];
        velocities = new Vector32[vertices.length / 2];
        this.position = new Vector32(position[0],position[1]);

        //setting segment coordinates
        for (int i = 0; i < vertices.length / 2; i++) {
            segments[i] = new Vector32[2];
            segments[i][0] = new Vector32(vertices[i][0], vertices[i][1]);
            // Vertex i is paired with the vertex at the same place from the end. For 6 vertices
            // this gives segments (0,5), (1,4) and (2,3).
            segments[i][1] = new Vector32(vertices[vertices.length - i - 1][0], vertices[vertices.length - i - 1][1]);
        }

        //setting totalLength
        totalLength = MathUtils.distance(segments[0][0], segments[0][1]);

        //creating collider
        collider = new TerrainCollider(name,position, vertices, 0.0f, 0.0f, 0.0f, 0.0f, colliders);
        collider.body = this;

        //detecting facing forward
        if (segments[0][0].x < segments[1][0].x)
            this.facingForward = false;

        //saved copy
        savedPosition = new Vector32(this.position);
        initialSegments = new Vector32[segments.length][2];
        for (int i = 0; i < segments.length; i++) {
            initialSegments[i][0] = new Vector32(segments[i][0]);
            initialSegments[i][1] = new Vector32(segments[i][1]);
        }
        // A separate collider built from the same inputs holds the starting position and vertices
        // that logState copies back.
        initialCollider = new TerrainCollider(name,position, vertices, 0.0f, 0.0f, 0.0f, 0.0f, colliders);
    }

    @Override
    public void update() {
        // When pathOwner has no path, buildPaths leaves paths null. update then skips all movement
        // and retries on the next frame.
        if (this.paths == null)
            buildPaths();
        if (this.paths == null)
            return;

        for (int i = 0; i < paths.length; i++)
            updateSegment(i, speed);

        // The collider keeps its own copy of the position, so it has to be synced after the
        // segments move, before the bounds are recomputed.
        collider.position[0] = this.position.x;
        collider.position[1] = this.position.y;
        collider.updateBoundsFromVertices();

    }

    @Override
    public void release() {
        if (disposing)
            return;
        disposing = true;
        segments = null;
        velocities = null;
        // pathOwner is released along with this object, so its lifetime ends here.
        paths = null;
        if (collider != null)
            collider.dispose();
        collider = null;
        if (pathOwner != null)
            pathOwner.release();
        pathOwner = null;
        if (savedPosition != null) {
            savedPosition.refresh();
        }
        savedPosition = null;
        initialSegments = null;
        if (initialCollider != null)
            initialCollider.dispose();
        initialCollider = null;

        if (targetPoint != null) {
            targetPoint.refresh();
        }
        targetPoint = null;

        if (scratch != null) {
            scratch.refresh();
        }
        scratch = null;

        super.release();
        disposing = false;
    }

    private void updateSegment(int index, float ratio)
    {
        // The midpoint is taken before the segment moves and is used below as the pivot for
        // rotation.
        Vector32 midPoint = MathUtils.midpoint(segments[index]);

        targetPoint.setPosition(midPoint.x + this.position.x, midPoint.y + this.position.y);
        // The path turns the world-space target into a new velocity. Any change it makes to
        // targetPoint is applied to the segment further down.
        velocities[index] = paths[index].updateWitoutAdjustment(targetPoint, velocities[index], 2.0f * ratio);


        //updating informations for segments
        segments[index][0].x += velocities[index].x * 2.0f * ratio;
        segments[index][0].y += velocities[index].y * 2.0f * ratio;
        segments[index][1].x += velocities[index].x * 2.0f * ratio;
        segments[index][1].y += velocities[index].y * 2.0f * ratio;

        // all available info has been updated. Lets update collider's points

        // angle of the segment's velocity
        float deltaAngle = angleOf(velocities[index]);

        //rotating vertices
        collider.vertices[index] = rotatePoint(new Vector32(segments[index][0]), midPoint, deltaAngle);
        collider.vertices[collider.vertices.length - index - 1] = rotatePoint(new Vector32(segments[index][1]), midPoint, deltaAngle);

        // shifting the segment by the path's correction of the target point
        float[] deltaPosition = {targetPoint.x - (midPoint.x + this.position.x), targetPoint.y - (midPoint.y + this.position.y)};
        if (deltaPosition[0] != 0 || deltaPosition[1] != 0) {
            segments[index][0].x += deltaPosition[0];
            segments[index][0].y += deltaPosition[1];
            segments[index][1].x += deltaPosition[0];
            segments[index][1].y += deltaPosition[1];
        }
    }

    /**
     * Standard 2D rotation about center. The point is moved to the origin, rotated with the given
     * sine and cosine, and moved back. It changes point itself and returns it. Example: (1,0)
     * about (0,0) with sine 1 and cosine 0 becomes (0,1).
     */
    public Vector32 rotatePoint(Vector32 point, Vector32 center, float angle) {

        float[] sincos = {MathUtils.sin(angle), MathUtils.cos(angle)};

        point.x -= center.x;
        point.y -= center.y;

        float x = point.x * sincos[1] - point.y * sincos[0];
        float y = point.x * sincos[0] + point.y * sincos[1];

        point.x = x + center.x;
        point.y = y + center.y;

        return point;
    }

    public float angleOf(Vector32 v) {
        return -MathUtils.angle(-v.x, v.y);
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch polygonSpriteBatch, Vector32 point) {
        // Both the collider outline and the path are drawn only when debugging is on.
        if (Debug.debugEnabled) {
            if (collider != null)
                collider.debugRender(polygonSpriteBatch, point);

            if (path != null)
                path.paint(polygonSpriteBatch, point);
        }
    }

    public void buildPaths() {
        // The collider is registered here rather than in the constructor, so the collision manager
        // sees it only once paths are being built. logState removes it again.
        GameplayView.currentMap.collisionManager.addCollider(collider);
        this.path = pathOwner.path;
        if (path == null) {
            ErrorHandler.report("Path is not found for SnakeCollision");
            return;
        }

        paths = new Path[segments.length];
        for (int i = 0; i < paths.length; i++) {
            // Each segment gets its own copy of the shared path, so each has its own progress and
            // speed multipliers.
            paths[i] = new Path(path);

            Vector32 midPoint = MathUtils.midpoint(segments[i]);
            midPoint.x += this.position.x;
            midPoint.y += this.position.y;
            // The starting velocity points from the segment's world-space midpoint toward the
            // path's current destination point.
            velocities[i] = MathUtils.direction(midPoint, new Vector32(path.path[path.destinationIndex][0], path.path[path.destinationIndex][1]));

        }

        // Every segment after the first has its speed multipliers set to 1, so only the first
        // segment keeps the path's varying speeds.
        for (int i = 1; i < paths.length; i++) {
            for (int j = 0; j < path.speedMultipliers.length; j++) {
                paths[i].speedMultipliers[j] = 1.0f;
            }
        }

    }

    // carries the player along with the segments under it
    public void followPlayer() {

        if (hitDisabled || velocities == null || paths == null)
            return;

        // The player's position relative to the snake, which is the same space the segment
        // coordinates use.
        float[] playerDelta = {GameplayView.player.position.x - this.position.x, GameplayView.player.position.y - this.position.y};

        for (int i = 0; i < segments.length - 1; i++) {

            // This finds the first pair of neighbouring segments whose first endpoints surround
            // the player's x, in either order. The test is strict, so a player exactly level with
            // an endpoint is not carried.
            if ((playerDelta[0] > segments[i][0].x && playerDelta[0] < segments[i + 1][0].x) || (playerDelta[0] < segments[i][0].x && playerDelta[0] > segments[i + 1][0].x)) {

                // Each segment's velocity is scaled by twice the speed and divided by its path's
                // speed multiplier. The two results are combined per axis through
                // MathUtils.midpoint.
                float[] tiledVelocity = {
                        MathUtils.midpoint(velocities[i].x * 2.0f * speed / paths[i].speedMultiplier, velocities[i + 1].x * 2.0f * speed / paths[i + 1].speedMultiplier),
                        MathUtils.midpoint(velocities[i].y * 2.0f * speed / paths[i].speedMultiplier, velocities[i + 1].y * 2.0f * speed / paths[i + 1].speedMultiplier)
                };

                float[] velocity = {tiledVelocity[0] + GameplayView.player.position.x, tiledVelocity[1] + GameplayView.player.position.y};
                GameplayView.player.setPosition(velocity[0], velocity[1]);

                return;
            }
        }

    }

    /**
     * The superclass runs first. After that, this method resets the object rather than only
     * logging: it restores position, segments and collider to their saved copies, and clears
     * hitDisabled.
     */
    @Override
    public void logState() {
        super.logState();
        this.position.x = savedPosition.x;
        this.position.y = savedPosition.y;
        this.hitDisabled = false;

        for (int i = 0; i < segments.length; i++) {
            this.segments[i][0].copyFrom(this.initialSegments[i][0]);
            this.segments[i][1].copyFrom(this.initialSegments[i][1]);
        }

        System.arraycopy(this.initialCollider.position, 0, this.collider.position, 0, this.initialCollider.position.length);
        System.arraycopy(this.initialCollider.vertices, 0, this.collider.vertices, 0, this.initialCollider.vertices.length);
        this.collider.updateBoundsFromVertices();
        // Removing the collider and clearing paths makes the next update call buildPaths again.
        // That call registers the collider again and resets velocities from the path.
        GameplayView.currentMap.collisionManager.removeCollider(collider);

        paths = null;
    }
}
