/*
 * Models one terrain polygon from map data, static or movable, for collision queries. The
 * constructor turns the object's name and property map into behaviour flags and stores the
 * vertices as offsets from position, with a world-space box in minX..maxY. Point and line queries
 * add position to each vertex, so moving the collider only changes position, origin and the box,
 * while rotate rebuilds the vertices. translate needs a loaded GameplayView.currentMap because it
 * re-registers the collider in its spatialGrid; updateBoundsFromVertices skips the grid when there
 * is no map.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.SecretAreaTimer;
import com.taltavik.newgameproject.SnakeCollider;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;

import java.util.Locale;

public class TerrainCollider{

    public static void reset() {
    }

    /**
     * Shared counter read by the instanceId initializer before the constructor body increments it,
     * so the first collider gets id 1 and leaves the count at 2.
     */
    public static int instanceCount = 1;
    boolean disposed = false;

    public boolean active;

    public int instanceId = TerrainCollider.instanceCount;

    public SnakeCollider body;
    public String name;

    /**
     * The caller's array is kept rather than copied, so translate, setPosition and
     * rotateAroundPoint write into it.
     */
    public float[] position;
    /**
     * Separate copy of the starting position, moved with it by translate and setPosition; it is
     * the pivot for rotateAroundPoint and the marker that debugRender draws.
     */
    private Vector32 origin;
    /**
     * Offsets from position, not world points.
     */
    public Vector32[] vertices;
    public float hitX;
    public float hitY;
    public ObjectCache<String, String> properties;
    /**
     * Ids of the grid cells that translate removes this collider from; must be non-null before
     * translate runs.
     */
    public int[] linkedIds;
    /**
     * Last movement passed to translate; setPosition leaves them unchanged.
     */
    public float lastDx;
    public float lastDy;

    /**
     * Unrotated copy of the vertices that rotate passes to MathUtils.rotateVertices.
     */
    private Vector32[] originalVertices;
    
    public boolean isMud;

    public boolean isSecretArea;
    public String secretAreaOwner;
    public boolean isBoulderCollider;

    public float slideSpeed;
    public float climbSpeed;

    public float iceSlipSpeed;

    public boolean ignoreTopAndSide;
    public boolean ignoreEnemy;
    public boolean ignorePlayer;
    public boolean ignoreShadow;
    public boolean dontPatrol;

    public boolean isDeathCollider;
    public boolean isHurtCollider;
    public boolean isBossCollider;

    public boolean isPolyCollider;
    // Surface kinds the player, the skateboard and the shield test; no map property sets them.
    public boolean isOneWay, isPassThrough, isSticky, isWater, isBreakable, isDisabled, skipSideCollision;
    // Set while the player stands on this collider.
    public boolean playerOnTop;
    // Set when the map names an object this collider belongs to ("belongsTo").
    public boolean belongsToObject;
    public float surfaceOffset;

    // axis-aligned bounding box in world space
    public float minX, maxX, minY, maxY;
    
    public TerrainCollider(String name, float[] position, float[][] originalVertices, float minX, float maxX, float minY, float maxY, ObjectCache<String, String> properties) {
        instanceCount++;

        this.name = name;
        this.position = position;
        // origin gets its own vector, so it does not share storage with position.
        origin = new Vector32(position[0], position[1]);
        this.vertices = new Vector32[originalVertices.length];
        this.originalVertices = new Vector32[this.vertices.length];

        this.properties = properties;

        // With no property map every flag stays false, including the flags chosen by name below.
        if (this.properties != null) {
            String terrainType = this.properties.get("terrainType");

            if ("mudSwap".equalsIgnoreCase(terrainType)) {
                this.isMud = true;
            }else if ("zoomController".equalsIgnoreCase(terrainType)) {
            }
            // The name tests form one else-if chain on case-sensitive substrings, so the first
            // match wins: a name containing both deathCollider and hurtCollider only sets
            // isDeathCollider.
            if(this.name.contains("colliderSecretArea")){
                this.isSecretArea = true;
                this.secretAreaOwner = this.properties.get("belongsTo");
           }else if(this.name.contains("deathCollider")){
                this.isDeathCollider = true;
                this.ignoreShadow = true;
           }else if(this.name.contains("polyCollider")){
               this.isPolyCollider = true;
            }else if(this.name.contains("hurtCollider")){
               this.isHurtCollider = true;
            }else if(this.name.contains("bossCollider") || this.name.contains("fishCollider")){
                this.isBossCollider = true;
            }

            // Checked apart from the chain and case-insensitively, so a secret-area name that also
            // contains boulderCollider sets both flags.
            if(this.name.toUpperCase(Locale.ENGLISH).contains("BOULDERCOLLIDER")){
                this.isBoulderCollider = true;
            }

            if ("sliding".equalsIgnoreCase(terrainType)) {
                Debug.logInfo("terrain type sliding");
                // Defaults are 6 and 1 when the keys are absent; a value that is not a number
                // makes Float.parseFloat throw NumberFormatException and fails construction.
                this.slideSpeed = Float.parseFloat(this.properties.getOrDefault("slideSpeed","6"));
                this.climbSpeed = Float.parseFloat(this.properties.getOrDefault("climbSpeed","1"));
            }

            if ("iceSlip".equalsIgnoreCase(terrainType)) {
                Debug.logInfo("terrain type sliding");
                // Defaults to 0.03 when the key is absent.
                this.iceSlipSpeed = Float.parseFloat(this.properties.getOrDefault("iceSlipSpeed","0.03"));
            }
            
            // These flags test only whether the key exists, so a value such as "false" still turns
            // them on.
            if(this.properties.containsKey("ignoreTopAndSideCollision")){
                this.ignoreTopAndSide = true;
            }
            if(this.properties.containsKey("ignoreEnemy")){
                this.ignoreEnemy = true;
            }
            if(this.properties.containsKey("ignorePlayer")){
                this.ignorePlayer = true;
            }
            if(this.properties.containsKey("ignoreShadow")){
                this.ignoreShadow = true;
            }
            if(this.properties.containsKey("dontPatrol")){
                this.dontPatrol = true;
            }
            this.belongsToObject = this.properties.containsKey("belongsTo");
        }


        // Two separate vector sets are built from the same input, so later changes to vertices
        // leave originalVertices untouched.
        for (int vertex = 0; vertex < this.vertices.length; vertex++) {
            this.vertices[vertex] = new Vector32(originalVertices[vertex][0], originalVertices[vertex][1]);
            this.originalVertices[vertex] = new Vector32(originalVertices[vertex][0], originalVertices[vertex][1]);
        }

        // The box is taken from the caller, not computed from the vertices;
        // updateBoundsFromVertices and rotate recompute it.
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        
    }

    public void dispose(){
            // The flag makes a second call a no-op; body is released and origin refreshed before
            // their references are dropped.
            if(!disposed)  {
                disposed = true;
                position = null;
                vertices = null;
                properties = null;
                originalVertices = null;
                if(origin != null)
                    origin.refresh();
                origin = null;
                if(body != null)
                    body.release();
                body = null;
            }
    }

    public boolean containsPoint(float localX, float localY) {
        // The arguments are compared with the world-space box, and the polygon test adds position,
        // so they must be in the same space as minX..maxY; points exactly on the box edge count as
        // outside.
        if(localX > minX && localX < maxX && localY > minY && localY < maxY)
            return MathUtils.isPointInPolygon(localX, localY, vertices, position[0], position[1]);

        return false;
    }

    public float[] getYIntersectionsAtX(float xIntercept) {
        float y1;

        int arrayLen = 8;

        float x1;

        float m;

        int i;
        float[] yIntersections = new float[arrayLen];
        float x2;
        for (int i2 = 0; i2 < yIntersections.length; i2++) {
            // Eight slots are prefilled with Float.MAX_VALUE, and the result is never null, so an
            // empty result is an array that is all MAX_VALUE.
            yIntersections[i2] = 3.4028235E38f;
        }
        int intersections = 0;
        int arrayLen2 = vertices.length;
        for (i = 0; i < arrayLen2 && intersections < yIntersections.length; i++) {
            Vector32 point1 = vertices[i];
            x1 = point1.x + position[0];
            y1 = point1.y + position[1];
            // The modulo closes the polygon: the last vertex pairs with vertex 0.
            Vector32 point2 = vertices[(i + 1) % vertices.length];
            x2 = point2.x + position[0];
            float y2 = point2.y + position[1];
            // The strict tests skip vertical edges and crossings exactly at a vertex, so x2 - x1
            // is never zero; e.g. world edge (0,0)-(4,8) at x = 1 gives m = 2 and y = 2.
            if ((x1 < xIntercept && x2 > xIntercept) || (x1 > xIntercept && x2 < xIntercept)) {
                m = (y2 - y1) / (x2 - x1);
                int i3 = intersections + 1;
                yIntersections[intersections] = y1 + (m * (xIntercept - x1));
                intersections = i3;
            }
        }
        // Logs when all slots fill, including when exactly eight crossings exist.
        if (intersections == yIntersections.length) {
            Debug.log(this.name + ": CANT FIND MORE THAN " + yIntersections.length + " INTERSECTION POINTS!!!!! " + xIntercept, (short) 2);
        }
        return yIntersections;
    }

    public float[] getYIntersectionsAtXIgnoringY(float xIntercept, float yWorldSpace) {
       return getYIntersectionsAtX(xIntercept);
    }

    // pairs of (y intersection, edge angle) at the given x
    public float[] getXIntersectionsAtYWithAngles(float xIntercept) {
        // 16 slots hold up to 8 pairs, with y at even indices and the signed angle at odd ones;
        // because the loop advances by 2, it stops exactly when intersections reaches 16.
        int arrayLen = 16;

        float slope;
        float x2;
        float y1;
        float[] yIntersections = new float[arrayLen];
        float x1;
        float y2;
        for (int i = 0; i < yIntersections.length; i++) {
            yIntersections[i] = Float.MAX_VALUE;
        }
        int intersections = 0;
        int arrayLen2 = vertices.length;
        for (int i2 = 0; i2 < arrayLen2 && intersections < yIntersections.length; i2++) {
            Vector32 point1 = vertices[i2];
            x1 = point1.x + position[0];
            y1 = point1.y + position[1];
            Vector32 point2 = vertices[(i2 + 1) % vertices.length];
            x2 = point2.x + position[0];
            y2 = point2.y + position[1];
            if ((x1 < xIntercept && x2 > xIntercept) || (x1 > xIntercept && x2 < xIntercept)) {
                slope = (y2 - y1) / (x2 - x1);
                int i3 = intersections + 1;
                yIntersections[intersections] = y1 + (slope * (xIntercept - x1));
                // An infinite slope is stored as 90; otherwise the angle from MathUtils.slopeAngle
                // takes the slope's sign, e.g. slope -1 stores -slopeAngle(1).
                if (Float.isInfinite(slope)) {
                    intersections = i3 + 1;
                    yIntersections[i3] = 90.0f;
                } else {
                    intersections = i3 + 1;
                    if (slope >= 0.0f) {
                        yIntersections[i3] = MathUtils.slopeAngle(Math.abs(slope));
                    } else {
                        yIntersections[i3] = -MathUtils.slopeAngle(Math.abs(slope));
                    }
                }
            }
        }
        if (intersections == yIntersections.length) {
            // Reports capacity in pairs, here 8.
            Debug.log(this.name + ": CANT FIND MORE THAN " + (yIntersections.length / 2) + " INTERSECTION POINTS!!!!! " + xIntercept, (short) 2);
        }
        return yIntersections;
    }

    public float[] getXIntersectionsAtY(float yIntercept) {
        float y1;

        int arrayLen = 8;

        float x1;

        float slope;

        int i;
        float x2;
        float[] xIntersections = new float[arrayLen];
        float y2;
        float yLine = yIntercept;
        for (i = 0; i < xIntersections.length; i++) {
            xIntersections[i] = 3.4028235E38f;
        }
        int intersections = 0;
        int arrayLen2 = vertices.length;
        for (i = 0; i < arrayLen2 && intersections < xIntersections.length; i++) {
            Vector32 point1 = vertices[i];
            x1 = point1.x + position[0];
            y1 = point1.y + position[1];
            Vector32 point2 = vertices[(i + 1) % vertices.length];
            x2 = point2.x + position[0];
            y2 = point2.y + position[1];
            // A vertical edge has an infinite slope, so (yLine - y1) / slope is zero and x equals
            // x1; horizontal edges never pass the strict test. E.g. edge (0,0)-(4,8) at y = 4:
            // slope 2, x = 2 in offset terms.
            if ((y1 < yLine && y2 > yLine) || (y1 > yLine && y2 < yLine)) {
                slope = (y2 - y1) / (x2 - x1);
                int i2 = intersections + 1;
                xIntersections[intersections] = x1 + ((yLine - y1) / slope);
                intersections = i2;
            }
        }
        if (intersections == xIntersections.length) {
            Debug.log(this.name + ": CANT FIND MORE THAN " + xIntersections.length + " INTERSECTION POINTS!!!!! ", (short) 2);
        }
        // Unfilled slots stay Float.MAX_VALUE; this version never returns null.
        return xIntersections;
    }

    /**
     * Same layout as getXIntersectionsAtYWithAngles but with x values: x at even indices, angle at
     * odd ones.
     */
    public float[] getXIntersectionsAtYWithSignedAngles(float y) {
        int arrayLen = 16;

        float slope;
        float x2;
        float y1;
        float[] xIntersections = new float[arrayLen];
        float x1;
        float y2;
        for (int i = 0; i < xIntersections.length; i++) {
            xIntersections[i] = Float.MAX_VALUE;
        }
        int intersections = 0;
        int arrayLen2 = vertices.length;
        for (int i2 = 0; i2 < arrayLen2 && intersections < xIntersections.length; i2++) {
            Vector32 point1 = vertices[i2];
            x1 = point1.x + position[0];
            y1 = point1.y + position[1];
            Vector32 point2 = vertices[(i2 + 1) % vertices.length];
            x2 = point2.x + position[0];
            y2 = point2.y + position[1];
            if ((y1 < y && y2 > y) || (y1 > y && y2 < y)) {
                slope = (y2 - y1) / (x2 - x1);
                int i3 = intersections + 1;
                xIntersections[intersections] = x1 + ((y - y1) / slope);
                // A vertical edge gives an infinite slope and is stored as 90 whichever way it
                // runs; other angles take Math.signum(slope), so a falling edge gets a negative
                // angle.
                if (Float.isInfinite(slope)) {
                    intersections = i3 + 1;
                    xIntersections[i3] = 90.0f;
                } else {
                    intersections = i3 + 1;
                    xIntersections[i3] = MathUtils.slopeAngle(Math.abs(slope)) * Math.signum(slope);
                }
            }
        }
        if (intersections == xIntersections.length) {
            Debug.log(this.name + ": CANT FIND MORE THAN " + (xIntersections.length / 2) + " INTERSECTION POINTS!!!!!", (short) 2);
        }
        return xIntersections;
    }

    public void debugRender(PolygonSpriteBatch polySpriteBatch, Vector32 cameraPos) {
        if (Debug.collisionsAndPathsEnabled) {
            // The colour follows the first true flag in this order: ignoreEnemy green,
            // ignorePlayer blue, death black, secret area yellow, sliding a yellow polygon with a
            // white label giving the speed, otherwise red.
            if(ignoreEnemy) {
                Bitmap2.drawTextTinted(polySpriteBatch, "ID : " + instanceId, position[0] - cameraPos.x, position[1] - cameraPos.y, 0, 255, 0, 255);
                Bitmap2.drawPolygon(polySpriteBatch, vertices, 2, vertices.length, 0, 255, 0, 255, position[0] + (-cameraPos.x), position[1] + (-cameraPos.y),true);

            }else if(ignorePlayer) {
                Bitmap2.drawTextTinted(polySpriteBatch, "ID : " + instanceId, position[0] - cameraPos.x, position[1] - cameraPos.y, 0, 0, 255, 255);
                Bitmap2.drawPolygon(polySpriteBatch, vertices, 2, vertices.length, 0, 0, 255, 255, position[0] + (-cameraPos.x), position[1] + (-cameraPos.y), true);

            }else if(isDeathCollider) {
                Bitmap2.drawTextTinted(polySpriteBatch, "ID : " + instanceId, position[0] - cameraPos.x, position[1] - cameraPos.y, 0, 0, 0, 255);
                Bitmap2.drawPolygon(polySpriteBatch, vertices, 2, vertices.length, 0, 0, 0, 255, position[0] + (-cameraPos.x), position[1] + (-cameraPos.y), true);

            }else if(isSecretArea) {
                Bitmap2.drawTextTinted(polySpriteBatch, "ID : " + instanceId, position[0] - cameraPos.x, position[1] - cameraPos.y, 255, 255, 0, 255);
                Bitmap2.drawPolygon(polySpriteBatch, vertices, 2, vertices.length, 255, 255, 0, 255, position[0] + (-cameraPos.x), position[1] + (-cameraPos.y), true);

            }else if(slideSpeed != 0) {
                Bitmap2.drawTextTinted(polySpriteBatch, "ID : " + instanceId + " sliding " + slideSpeed, position[0] - cameraPos.x, position[1] - cameraPos.y, 255, 255, 255, 255);
                Bitmap2.drawPolygon(polySpriteBatch, vertices, 2, vertices.length, 255, 255, 0, 255, position[0] + (-cameraPos.x), position[1] + (-cameraPos.y), true);
            } else {
                Bitmap2.drawTextTinted(polySpriteBatch, "ID : " + instanceId, position[0] - cameraPos.x, position[1] - cameraPos.y, 255, 0, 0, 255);
                Bitmap2.drawPolygon(polySpriteBatch, vertices, 2, vertices.length, 255, 0, 0, 255, position[0] + (-cameraPos.x), position[1] + (-cameraPos.y), true);

            }
            // Marks origin, which can differ from position after rotateAroundPoint.
            Bitmap2.drawAt(polySpriteBatch, origin.x, origin.y, cameraPos);
        }
    }

    public void translate(float dX, float dY) {
        // The collider leaves every linked cell before moving and is inserted again afterwards, so
        // the grid matches the new box.
        for (int i = 0; i < linkedIds.length; i++) {
            GameplayView.currentMap.spatialGrid.getCell(linkedIds[i]).getRegions().remove(this);
        }
        // Vertices are offsets, so moving position, origin and the box is enough.
        position[0] = position[0] + dX;
        position[1] = position[1] + dY;
        origin.x = origin.x + dX;
        origin.y = origin.y + dY;
        this.minX += dX;
        this.maxX += dX;
        this.minY += dY;
        this.maxY += dY;
        this.lastDx = dX;
        this.lastDy = dY;
        GameplayView.currentMap.spatialGrid.insertRegion(this);
    }

    /**
     * Applies the change as a delta to origin and the box; e.g. moving from (100,50) to (110,40)
     * shifts them by (10,-10). The spatial grid and lastDx/lastDy are left unchanged.
     */
    public void setPosition(float x, float y) {
        float oldX = position[0];
        float oldY = position[1];
        position[0] = x;
        position[1] = y;
        float dx = position[0] - oldX;
        float dy = position[1] - oldY;

        origin.x = origin.x + dx;
        origin.y = origin.y + dy;

        this.minX += dx;
        this.maxX += dx;
        this.minY += dy;
        this.maxY += dy;
    }

    public void rotateAroundPoint(Vector32 point, float deg) {
        // position becomes the result of rotating with point and origin by deg; origin itself
        // stays put, and the spatial grid is not updated.
        float newX = MathUtils.rotatePointX(point.x, point.y, origin.x, origin.y, deg);
        float newY = MathUtils.rotatePointY(point.x, point.y, origin.x, origin.y, deg);
        position[0] = newX;
        position[1] = newY;
        rotate(deg);
    }

    public void rotate(float deg) {
        // The box is then recomputed from the new vertices and shifted by position, since the
        // vertices are offsets.
        MathUtils.rotateVertices(originalVertices, deg, vertices);
        float minX = vertices[0].x;
        float maxX = minX;
        float minY = vertices[0].y;
        float maxY = minY;
        for(int i = 1; i < vertices.length; i++) {
            minX = Math.min(minX, vertices[i].x);
            maxX = Math.max(maxX, vertices[i].x);
            minY = Math.min(minY, vertices[i].y);
            maxY = Math.max(maxY, vertices[i].y);
        }
        this.minX = position[0] + minX;
        this.maxX = position[0] + maxX;
        this.minY = position[1] + minY;
        this.maxY = position[1] + maxY;
    }

    public void linkSecretArea() {
        if (this.isSecretArea) {
            // Looks up the belongsTo entity by name; a missing owner throws, and an owner of
            // another type fails the SecretAreaTimer cast with ClassCastException.
            GameObject secretArea = MapManager.entitiesByName.get(this.secretAreaOwner);
            if (secretArea == null)
                throw new RuntimeException(this.name + " has been marked as secret and needs to belong to a decoration of sub-type secretArea");
            ((SecretAreaTimer) secretArea).startRequested = true;
        }
    }

    @Override
    public String toString() {
        return this.name;
    }


    /**
     * Recomputes the world box from the current vertices plus position, then inserts the collider
     * into the grid when a map is loaded.
     */
    public void updateBoundsFromVertices() {

        // Seeding with vertex 0 means the scan needs at least one vertex; an empty array throws.
        minX = vertices[0].x;
        maxX = vertices[0].x;
        minY = vertices[0].y;
        maxY = vertices[0].y;

        for(int i = 0; i<vertices.length; i++) {
            if(minX > vertices[i].x)
                minX = vertices[i].x;
            else if(maxX < vertices[i].x)
                maxX = vertices[i].x;

            if(minY > vertices[i].y)
                minY = vertices[i].y;
            else if(maxY < vertices[i].y)
                maxY = vertices[i].y;
        }

        minX += position[0];
        maxX += position[0];
        minY += position[1];
        maxY += position[1];
        if(GameplayView.currentMap != null ) {
            GameplayView.currentMap.spatialGrid.insertRegion(this);
        }
    }
}
