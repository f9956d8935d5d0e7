/*
 * Loads a level map from a text ".map" file, or from a compressed ".bin" file of the same name
 * when the text file is absent, and turns each delimited block of "key: value" lines into an
 * entity. Entity types are a decoration, a static light, a collider, the map bounds, or an object
 * handed to an EntityListener. After loading, decorations and colliders are placed into a
 * SpatialGrid. Each frame, update() walks the moving objects and the grid cells around the camera
 * to fill the renderables list sorted by drawOrder, and paint() then draws that list followed by
 * the additive static lights. Several camera rects, the cell index arrays, entitiesByName and
 * pooledEntities are static and shared by every instance, so releaseStaticAssets and clearPool
 * handle them apart from dispose.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.debug.StatsView;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.BoneObject;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.FloatingPlatform;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.RotatingPolygonObject;
import com.taltavik.newgameproject.decorations.QuadBackdrop;
import com.taltavik.newgameproject.enemies.TimedEnemy;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.CompressedLineReader;
import com.taltavik.platform.CursorIterator;
import com.taltavik.platform.DeferredList;
import com.taltavik.platform.FileUtils;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.InputOption;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.TextFileReader;
import com.taltavik.platform.UniqueSet;

import java.util.Locale;

public class MapManager {
    /**
     * Grid cell indices returned for paintRect's scale values in each update; the visible pass
     * reads them to add grid objects to renderables.
     */
    public static int[] visibleCellIndices;
    /**
     * Active objects parked by update with flipped set; created lazily on the first removal,
     * re-armed by resetEntities and released by releaseStaticAssets.
     */
    public static GenericList<GameObject> pooledEntities;
    /**
     * Static name lookup created in initCollections and passed to ObjectLinker.linkParents while
     * the grid is built.
     */
    public static ObjectCache<String, GameObject> entitiesByName;
    /**
     * Aligned to the camera and scaled by 2.0 at the start of each update; moving objects outside
     * it are not updated. Because it is static, paint realigns it and rescales it to 1.1 until the
     * next update.
     */
    public static ScaledRect updateRect;
    /**
     * Aligned to the camera and scaled by 1.75 each update; in this class it is only drawn as a
     * debug outline.
     */
    public static ScaledRect objectRemoveRect;
    /**
     * Aligned to the camera and scaled by 1.1 each update; an object is added to renderables only
     * if it overlaps this rect.
     */
    public static ScaledRect paintRect;
    // Horizontal distance within which an enemy counts as near the player: one 800-wide view.
    public static float nearPlayerRange = 800;

    public static String loadedMapName;
    /**
     * Result of spatialGrid.queryTracked(), refreshed at the start of each update.
     */
    public static int[] allCellIndices;
    public static int[] updateCellIndices;


    /**
     * Created at the end of parseMap, advanced in updateSpawned and drawn last in paintSpawned.
     */
    public MessageQueue particles;
    /**
     * Elapsed update time in whole milliseconds times 1000, so 3 ms is stored as 3000.
     */
    long updateTimeMicros;
    /**
     * Set when updateTimer ticks in update; paint measures its own time only on those frames and
     * then clears the flag.
     */
    boolean reportTiming;
    int updateRenderCount;
    int paintRenderCount;
    /**
     * The last cell visited by the visible-cell pass of update.
     */
    GridCell currentCell;
    long paintStartTime;
    long paintTimeMicros;
    /**
     * Reallocated on each collider query to the size of the queried cell's region set.
     */
    TerrainCollider[] hitCandidates;
    /**
     * Inactive objects that update took out of movingObjects and the grid; they are kept here only
     * so dispose can release them.
     */
    private GenericList<GameObject> removedEntities;
    private UniqueSet<TerrainCollider> colliderQuery;
    public ObjectCache<String, Bitmap2> textureCache;
    /**
     * Objects that update iterates every frame: moving decoration polygons, the gradient backdrop
     * and whatever the listener adds.
     */
    public DeferredList<GameObject> movingObjects;
    public GenericList<TerrainCollider> collisionPolygons;
    /**
     * Lights drawn after all renderables with additive blending, culled against visibleRect.
     */
    public GenericList<FadeTextEffect> staticLights;
    /**
     * Collidable objects started once in buildSpatialGrid; update drops an inactive one from this
     * list when it is removed.
     */
    public GenericList<CollidableObject> gameObjects;
    public GenericList<CollidableObject> secondaryGameObjects;
    /**
     * Entities added through addEntity; they are updated and drawn by updateSpawned and
     * paintSpawned, not by update and paint.
     */
    public GenericList<GameObject> spawnedEntities;
    public GenericList<CollidableObject> auxGameObjects;
    /**
     * Static visuals inserted into the grid cells, so they are only considered when their cell is
     * visible.
     */
    public GenericList<GameObject> decorations;
    public DeferredList<GameObject> renderables; //list of objects which are drawn
    /**
     * Set to the left and bottom of mapBounds by a MAPINFO entity and passed to every draw call
     * that takes an offset.
     */
    public Vector32 renderOffset;
    public ScaledRect screenRect;
    /**
     * Aligned to the camera in paint and used to cull static lights.
     */
    public ScaledRect visibleRect;
    public ScaledRect mapBounds;  //Search within this rectangle to add objects.
    public String mapPath;
    public String levelId;
    public String textureFolder;
    /**
     * Built once by buildSpatialGrid to cover mapBounds; it holds decorations as objects and
     * colliders as regions.
     */
    public SpatialGrid spatialGrid;
    public CollisionManager collisionManager = new CollisionManager();
    /**
     * Copy of updateRect with its scale reset to 1, used only for the debug outline in paint.
     */
    private ScaledRect expandedVisibleRect = new ScaledRect();
    long updateStartTime = System.currentTimeMillis();
    /**
     * tick() returning true decides on which frames update and paint time themselves.
     */
    FrameTimer updateTimer = new FrameTimer(2.0f);
    /**
     * Guards dispose so its release steps do not run again while the flag is set.
     */
    boolean disposed = false;

    /**
     * Creates every list and cache and resets the view rects, so it must run before any entity is
     * created. It also reassigns the static name cache and the three static camera rects, which
     * replaces those of any earlier instance. mapBounds starts as a huge rect until a MAPINFO
     * entity replaces it.
     */
    public void initCollections() {
        textureCache = new ObjectCache<String, Bitmap2>();

        movingObjects = new DeferredList<GameObject>();
        decorations = new GenericList<GameObject>();
        collisionPolygons = new GenericList<TerrainCollider>();
        staticLights = new GenericList<FadeTextEffect>();

        gameObjects = new GenericList<CollidableObject>();
        renderables = new DeferredList<GameObject>();
        secondaryGameObjects = new GenericList<CollidableObject>();
        auxGameObjects = new GenericList<CollidableObject>();
        spawnedEntities = new GenericList<GameObject>();
        entitiesByName = new ObjectCache<String, GameObject>();

        renderOffset = new Vector32(0, 0);
        screenRect = new ScaledRect(0, 0, 800, 480);
        visibleRect = new ScaledRect(0, 0, 800, 480);
        mapBounds = new ScaledRect(-9999999, -9999999, 9999999, 9999999);

        // Starts the timer whose tick() gates the timing figures reported by update and paint.
        updateTimer.start();

        updateRect = new ScaledRect();
        objectRemoveRect = new ScaledRect();
        paintRect = new ScaledRect();

        removedEntities = new GenericList<GameObject>();
    }

    public MapManager(String path, Bitmap2[] tileTextures, String levelId, String textureFolder, EntityListener listener) {
        // A leading slash is stripped so the path is relative, for example "/levels/a/map.map"
        // becomes "levels/a/map.map".
        this.mapPath = path.startsWith("/") ? path.substring(1) : path;

        // load the package first.
        Bitmap2.loadPackage(mapPath.substring(0, mapPath.lastIndexOf("/")) + "/package");
        // The package from the map's folder, for example "levels/a/package", is loaded before any
        // line is read.
        GenericList<ObjectCache<String, String>> entries = readMapEntries(this.mapPath);
        // When no block is found, parseMap is skipped and initCollections never runs, so every
        // collection, the grid and particles stay null.
        if (entries.size() != 0) {
            parseMap(entries, tileTextures, levelId, textureFolder, listener);
        }

    }

    /**
     * Runs the load in a fixed order: collections first, because entity creation adds to them;
     * then the tile textures and the level fields that getTexture reads; then every entity; then
     * the grid, which needs the final mapBounds.
     */
    private void parseMap(GenericList<ObjectCache<String, String>> entries, Bitmap2[] tileTextures, String levelId, String textureFolder, EntityListener listener) {
        initCollections();

        Bitmap2 tileTexture;
        if (tileTextures != null) {
            for (int i = 0; i < tileTextures.length; i++) {
                tileTexture = tileTextures[i];
                // Tile textures are cached under their bare file name, so "tiles/grass.png" is
                // stored as "grass" and getTexture finds it without touching the disk.
                String tileTextureName = tileTexture.path.substring(tileTexture.path.lastIndexOf("/") + 1).replace(".png", "");
                textureCache.put(tileTextureName, tileTexture);
            }
        }

        // Dots are removed from the level id, so "1.2" becomes "12"; getTexture appends this value
        // as a name suffix when looking for level-specific textures.
        this.levelId = levelId.replace(".", "");
        this.textureFolder = textureFolder;

        createEntities(listener, entries);

        buildSpatialGrid();

        particles = new MessageQueue();
    }

    /**
     * Each entity is the text between a "=====###=====" line and a "=====***=====" line, parsed as
     * "key: value" properties; blank lines and lines outside a block are ignored. Any exception is
     * printed and the entities read so far are returned.
     */
    private GenericList<ObjectCache<String, String>> readMapEntries(String path) {
        GenericList<ObjectCache<String, String>> entries = new GenericList<ObjectCache<String, String>>();
        try {
            String line;
            InputOption reader;
            if (FileUtils.exists(path)) {
                Debug.log("Loading..." + path, (short) 64);
                reader = new TextFileReader(path);
            } else {
                Debug.log("Loading..." + path.replace(".map", ".bin"), (short) 64);
                reader = new CompressedLineReader(path.replace(".map", ".bin"));
            }

            while ((line = reader.getLabel()) != null) {
                if (line.trim().equals("")) {
                    continue;
                }

                if (line.trim().equals("=====###=====")) {
                    // Block lines are gathered into a 100-slot array and then copied into an array
                    // of the exact count before parsing.
                    String[] values = new String[100]; //Assuming at most 100 entries per block.
                    String value;
                    int valueIndex = 0;
                    // Reads until the closing marker. If the input ends inside a block, the null
                    // line throws, and the catch below returns only the blocks completed before
                    // it.
                    while (!(value = reader.getLabel()).trim().equals("=====***=====")) {
                        values[valueIndex] = value;
                        valueIndex++;
                    }
                    String[] valuesTrimmed = new String[valueIndex];
                    System.arraycopy(values, 0, valuesTrimmed, 0, valueIndex);
                    ObjectCache<String, String> entryProperties = MathUtils.parseProperties(valuesTrimmed, ":");

                    entries.add(entryProperties);
                }
            }

            reader.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entries;
    }

    /**
     * Creates entities in file order, so the order of decorations, colliders and lights in their
     * lists follows the file.
     */
    private void createEntities(EntityListener listener, GenericList<ObjectCache<String, String>> entries) {

        for (int i = 0; i < entries.size(); i++) {
            createEntity(listener, entries.get(i));
        }

    }

    /**
     * Must run after every entity exists: it fixes the draw order, links parents by name and
     * builds a grid covering mapBounds. Decorations are inserted as cell objects and colliders as
     * regions, then each game object is started.
     */
    private void buildSpatialGrid() {
        // Create the spatial grid
        DrawOrder.initialize(movingObjects);//initialize the order of objects for drawing in accordance with priority

        ObjectLinker.linkParents(movingObjects, entitiesByName);
        spatialGrid = new SpatialGrid(mapBounds.getLeft(), mapBounds.getBottom(), mapBounds.getScaledWidth(), mapBounds.getScaledHeight());


        //Add all the decorations to the map.
        for (int i = 0; i < decorations.size(); i++) {
            // A decoration outside mapBounds is logged and left out of the grid, so it is never
            // drawn by the visible-cell pass.
            if (!decorations.get(i).overlaps(mapBounds)) {
                Debug.logInfo("Ignoring  " + decorations.get(i).name);
                continue;
            }
            spatialGrid.insertObject(decorations.get(i));
        }

        // compact the cells that were created by insertObject
        for (int i = 0; i < spatialGrid.cells.length; i++) {
            // Compaction runs after the decoration inserts and before the collider regions are
            // added.
            spatialGrid.cells[i].compact();
        }

        //Add all the collision polygons to the map.
        for (int i = 0; i < collisionPolygons.size(); i++) {
            // Colliders become regions that getColliderAt and the other lookups read back through
            // getRegions.
            spatialGrid.insertRegion(collisionPolygons.get(i));
        }
        for (int i = 0; i < gameObjects.size(); i++) {
            if (gameObjects.get(i).typeId == 3326) {
                Debug.logInfo("This is Wrong");
            }
            gameObjects.get(i).onStart();
            // Pointing animation at the object itself makes it non-null, which update checks
            // before calling removeObject for the object each frame.
            gameObjects.get(i).animation = gameObjects.get(i);//re-init this member.
            spatialGrid.removeObject(gameObjects.get(i));
        }

        //free up space. No longer needed as the definition is loaded from file.
        for (int i = 0; i < movingObjects.size(); i++) {
            movingObjects.get(i).properties = null;
        }
    }

    /**
     * Dispatches one parsed block on its "type" value, upper-cased with an English locale so the
     * match does not depend on the device language. MAPINFO and collider entities are handled here
     * in full. Game objects, camera nodes, camera rects and unknown types are created only by the
     * listener, so without a listener they are dropped.
     */
    private void createEntity(EntityListener listener, ObjectCache<String, String> entity) {
        String entityType = entity.get("type").trim().toUpperCase(Locale.ENGLISH);
        Debug.log("CREATING ENTITY :- Type: " + entity.get("type") + ", Name: " + entity.get("name"), (short) 1);

        if (entityType.equals("DECORATIONPOLYGON")) {

            String[] attributesData = MathUtils.splitString(entity.get("attributes"), ";");
            ObjectCache<String, String> attributes = MathUtils.parseProperties(attributesData, "=");


            // Package auto-loading is switched on only while this polygon's textures load, and
            // resetCacheFlags follows right after.
            Bitmap2.autoLoadPackages = true;
            MovingPolygon decorationPolygon = createDecorationPolygon(entity);
            if (listener != null) {
                listener.onEntityCreatedEvent(this, decorationPolygon);
            }
            Bitmap2.resetCacheFlags();

        } else if (entityType.equals("STATICLIGHT")) {
            FadeTextEffect entityObject = createStaticLight(entity);
            if (listener != null) {
                listener.onEntityCreatedEvent(this, entityObject);
            }
        } else if (entityType.equals("DECORATIONIMAGE")) {
            PolygonObject entityObject = createDecorationImage(entity);
            // A decoration image can be null when its storage conditions hide it, when it is the
            // gradient backdrop, or when its construction fails; the listener is not told in those
            // cases.
            if (listener != null && entityObject != null) {
                listener.onEntityCreatedEvent(this, entityObject);
            }
        } else if (entityType.equals("COLLIDER")) {
            TerrainCollider terrainCollider = buildCollider(entity);
            if (listener != null) {
                // The listener receives the raw properties as well as the built collider, which is
                // already in collisionPolygons.
                listener.onColliderCreatedEvent(terrainCollider, entity);
            }
        } else if (entityType.equals("MAPINFO")) {
            createMapInfo(entity);
        } else if (entityType.equals("GAMEOBJECT")) {
            if (listener != null) {
                listener.createGameObject(this, entity);
            }
        }else if (entityType.equals("CAMNODE")) {
            if (listener != null) {
                listener.createCustomObject(this, entity);
            }
        }else if (entityType.equals("CAMRECT")) {
            if (listener != null) {
                listener.createCustomObject(this, entity);
            }
        }else {
            if (listener != null) {
                listener.createCustomObject(this, entity);
            }
        }
    }

    /**
     * Builds this frame's draw list in two passes: moving objects inside updateRect are updated
     * and added when they overlap paintRect, then grid objects from the visible cells are added,
     * and the list is sorted. The hidden flag set on each added object is what tells paint to draw
     * it.
     */
    public void update() {

        //in the update phase go through the main linear list which contains moving objects.
        //add those objects to the render list if they overlap with the paint rectangle.

        FloatingPlatform.savedProgress = -1;//Reset progress saving
        BoneObject.savedAnimTime = -1;
        // The draw list is rebuilt from scratch every frame.
        renderables.clear();
        updateStartTime = System.currentTimeMillis();
        CursorIterator<GameObject> movingIterator = movingObjects.iterator();
        TimedEnemy.cachedValue = -1;
        GameObject current;
        GridCell current2;

        // Buffering stays on for the whole iteration and sort; endBuffering is called only after
        // the list is sorted.
        movingObjects.beginBuffering();

        CamManager.alignTo(updateRect);
        // Each rect is aligned to the camera and then scaled: update area 2.0, removal area 1.75,
        // paint area 1.1.
        updateRect.setScaleValues(2.0f, 2.0f);

        // The expanded rect copies the aligned update rect and drops its scale back to 1 for the
        // debug outline.
        expandedVisibleRect.setFrom(updateRect);
        expandedVisibleRect.setScaleValues(1, 1);


        CamManager.alignTo(objectRemoveRect);

        objectRemoveRect.setScaleValues(1.75f, 1.75f);

        CamManager.alignTo(paintRect);

        paintRect.setScaleValues(1.1f, 1.1f);
        allCellIndices = spatialGrid.queryTracked();
        // Cell queries use each rect's scale values, so they must follow the setScaleValues calls
        // above.
        updateCellIndices = spatialGrid.queryTrackedAt(updateRect.getScaleX(), updateRect.getScaleY());
        visibleCellIndices = spatialGrid.queryTrackedAt(paintRect.getScaleX(), paintRect.getScaleY());

        while (movingIterator.moveNext()) {
            //update the position of all the moving objects.
            current = movingIterator.getCurrent();
            // Parked (flipped) objects and objects outside updateRect are not updated this frame
            // and go to the else branch.
            if (current.canCollideWith(updateRect) && !current.flipped) {
                // Each frame the object is added to the outgoing list of every cell named in
                // frameIndexes before it updates.
                if (current.frameIndexes != null) {

                    for (int i = 0; i < current.frameIndexes.length; i++) {
                        // Each frameIndexes entry is a grid cell index. An index outside
                        // 0..cells.length - 1 stops registration for this object. For typeId 100
                        // it calls triggerAction (death); any other type is marked for removal and handled
                        // after update() below.
                        if (current.frameIndexes[i] < 0 || current.frameIndexes[i] > spatialGrid.cells.length - 1) {
                            if (current.typeId == 100) {
                                // For the player's type, an out-of-range cell calls triggerAction
                                // and stops registration without marking the object for removal.
                                GameplayView.player.triggerAction();
                                break;
                            }

                            current.markedForRemoval = true;
                            break;
                        }
                        current2 = spatialGrid.getCell(current.frameIndexes[i]);
                        current2.getOutgoing().add(current);
                    }

                }

                // The update runs even when registration stopped early, so an object marked just
                // above is handled by the removal branch below.
                current.update();

                if (current.markedForRemoval) {
                    // Active objects are not removed from the list: flipped parks them until
                    // resetEntities clears it. Inactive ones leave movingObjects and the cells for
                    // good, and are kept in removedEntities so dispose can release them.
                    if (current.active) {

                        if (current.name != null) {
                        }

                        // A flipped object is skipped by the updateRect test on later frames until
                        // resetEntities clears the flag.
                        current.flipped = true;
                        if (pooledEntities == null) {
                            pooledEntities = new GenericList<GameObject>();
                        }
                        pooledEntities.add(current);
                    } else {
                        // The object leaves movingObjects through the iterator, which keeps the
                        // walk valid.
                        movingIterator.removeCurrent();
                        // Only types in Constants' range are treated as CollidableObject, so only
                        // those get onRemove and leave gameObjects.
                        if (Constants.isInRange(current.typeId)) {
                            ((CollidableObject) current).onRemove();
                            gameObjects.remove(((CollidableObject) current));
                        }
                        removedEntities.add(current);
                        // Every cell is scanned, not just those in frameIndexes, so no outgoing
                        // list keeps a reference to the object.
                        for (int i = 0; i < spatialGrid.cells.length; i++)
                            spatialGrid.cells[i].getOutgoing().remove(current);
                    }
                } else {
                    // Setting hidden marks the entry for drawing; paint draws only entries with
                    // the flag set.
                    if (current.overlaps(paintRect)) {
                        renderables.add(current);
                        current.hidden = true;
                    }
                    current.onStart();
                    if (current.animation != null)
                        spatialGrid.removeObject(current);
                }
            } else {
                // An object skipped this frame gets onStart and a cleared flag, so it is not
                // drawn.
                current.onStart();
                current.hidden = false;

            }

        }


        // Second pass: static grid objects in the visible cells are added when they overlap
        // paintRect, and indices outside the cell array are skipped.
        for (int i = 0; i < visibleCellIndices.length; i++) {

            if (visibleCellIndices[i] < 0 || visibleCellIndices[i] > spatialGrid.cells.length - 1) {
                continue;
            }

            currentCell = spatialGrid.getCell(visibleCellIndices[i]);

            for (int j = 0; j < currentCell.size(); j++) {
                GameObject object = currentCell.getObject(j);

                if (object.overlaps(paintRect)) {
                    renderables.add(object);
                    object.hidden = true;
                }
            }
        }

        // Sort renderables to draw the entities in the correct order.
        sortRenderables();

        movingObjects.endBuffering();
        // Draw order changes queued during the frame are applied only after buffering ends.
        DrawOrder.applyPendingChanges();


        if (updateTimer.tick()) {
            // Millisecond resolution: a 3 ms update is reported as 3000 us, and a frame under 1 ms
            // as 0.
            updateTimeMicros = (System.currentTimeMillis() - updateStartTime) * 1000;
            reportTiming = true;
        }
        // Reported every frame, repeating the last measured value between timer ticks.
        StatsView.setStatus("UpdateTime us", updateTimeMicros);
        updateRenderCount = renderables.size();


    }

    /**
     * Draws the list update built, then the static lights additively, then the debug overlays. The
     * hidden flag is cleared as each entry is drawn, so an object listed twice is drawn once per
     * pass. markAllVisible at the end sets the flag again, so a later paint without an update
     * redraws the same list.
     */
    public void paint(PolygonSpriteBatch spriteBatch) {
        paintRenderCount = renderables.size();

        paintStartTime = System.currentTimeMillis();

        // visibleRect is aligned here only for light culling below.
        CamManager.alignTo(visibleRect);
        CamManager.alignTo(updateRect);

        // The shared updateRect is rescaled to 1.1 for the rest of the frame; the next update sets
        // it back to 2.0.
        updateRect.setScaleValues(1.1f,1.1f);

        GameObject ob;
        for (int i = 0; i < renderables.size(); i++) {
            ob = renderables.get(i);
            // The flag is cleared after the first draw, so a duplicate entry later in the list is
            // skipped.
            if (ob.hidden) {
                ob.drawWithOffset(spriteBatch, renderOffset);
                ob.hidden = false;
                if (Debug.entityNamesVisible) {
                    if (ob.name != null && ob.position != null) {
                        Bitmap2.drawTextAt(spriteBatch, ob.name, ob.position.x, ob.position.y, renderOffset);
                    }

                }

            }
        }

        // Static lights are drawn with additive blending; the previous blend mode is restored afterwards.
        int backupSrc = spriteBatch.getBlendSrcFunc();
        int backupDst = spriteBatch.getBlendDstFunc();
        // With GL_DST_COLOR and GL_ONE the result is src*dst + dst, which only brightens: dst 0.5
        // and light 0.4 give 0.5*0.4 + 0.5 = 0.7.
        spriteBatch.setBlendFunction(GL20.GL_DST_COLOR,GL20.GL_ONE);

        int staticLightsSize = staticLights.size();
        for (int i = 0; i < staticLightsSize; ++i) {
            ob = staticLights.get(i);
            // Lights outside the camera-aligned visibleRect are not drawn.
            if (ob.canCollideWith(visibleRect)) {
                ob.drawWithOffset(spriteBatch, renderOffset);
            }
        }
        spriteBatch.setBlendFunction(backupSrc,backupDst);

        if (Debug.debugEnabled) {
            expandedVisibleRect.drawLabeled(spriteBatch, "expandedVisibleRect - update", renderOffset, 0, 255, 0, 255, CamManager.lineWidth);
            paintRect.drawLabeled(spriteBatch, "paintRect - paint", renderOffset, 0, 255, 0, 255, CamManager.lineWidth);
            objectRemoveRect.drawLabeled(spriteBatch, "objectRemoveRect", renderOffset, 255, 0, 0, 255, CamManager.lineWidth);
        }
        // Paint time is measured only when the last update ticked its timer; clearing the flag
        // makes the next measurement wait for another tick.
        if (reportTiming) {
            paintTimeMicros = (System.currentTimeMillis() - paintStartTime) * 1000;
            reportTiming = false;
        }
        StatsView.setStatus("PaintTime us", paintTimeMicros);
        if (Debug.showGridEnabled) {
            spatialGrid.drawDebug(spriteBatch, renderOffset);
        }
        // Re-marks every renderable for drawing once this pass is done.
        markAllVisible();

    }


    /**
     * Debug view that draws the outline of every collider, with no culling.
     */
    public void paintColliders(PolygonSpriteBatch spriteBatch) {
        for (int i = 0, n = collisionPolygons.size(); i < n; ++i) {
            collisionPolygons.get(i).debugRender(spriteBatch, renderOffset);
        }
    }

    /**
     * Finds the grid cell under the point and returns the first region, in the order the cell's
     * set copies out, that contains the point and does not have ignoreEnemy set; the hit point is
     * stored on that collider. A point outside the grid or with no match gives null.
     */
    public TerrainCollider getColliderAt(float x, float y) {
        int cellIndex = spatialGrid.getCellIndex(x, y);
        if (cellIndex < 0 || cellIndex > spatialGrid.cells.length - 1) {
            return null;
        }
        // See if the object is in the set of regions shared by the cell and the object.
        GridCell cell = spatialGrid.getCell(cellIndex);

        this.colliderQuery = cell.getRegions();
        // A fresh array is made on each call and kept in the shared field, so it is overwritten by
        // the next lookup.
        hitCandidates = new TerrainCollider[this.colliderQuery.size()];

        colliderQuery.copyTo(hitCandidates);
        for (int i = 0, n = hitCandidates.length; i < n; ++i) {
            TerrainCollider next = hitCandidates[i];

            if (!next.ignoreEnemy && next.containsPoint(x, y)) {
                next.hitX = x;
                next.hitY = y;
                return next;
            }
        }
        return null;
    }

    /**
     * Static cleanup for everything shared across instances: pooled and named entities are
     * released, the three camera rects are refreshed, and all of them are set to null.
     * initCollections must run again before update can use the rects; the pool is recreated
     * lazily.
     */
    public static void releaseStaticAssets() {
        if (pooledEntities != null) {
            for (int i = 0; i < pooledEntities.size(); i++) {
                if (pooledEntities.get(i) != null) {
                    pooledEntities.get(i).release();
                }
            }
            pooledEntities.clear();
        }
        pooledEntities = null;
        if (entitiesByName != null) {
            for (CursorIterator<String> i = entitiesByName.iterator(); i.moveNext(); ) {
                if (entitiesByName.get(i.getCurrent()) != null) {
                    entitiesByName.get(i.getCurrent()).release();
                }
            }
            entitiesByName.clear();
        }
        entitiesByName = null;
        if (updateRect != null) {
            updateRect.refresh();
        }
        updateRect = null;
        if (objectRemoveRect != null) {
            objectRemoveRect.refresh();
        }
        objectRemoveRect = null;
        if (paintRect != null) {
            paintRect.refresh();
        }
        paintRect = null;
        visibleCellIndices = null;
        updateCellIndices = null;
        allCellIndices = null;
    }


    /**
     * Unloads all packages first, then disposes cached textures and releases the items of each
     * entity list before clearing and nulling it. movingObjects and renderables are set to null
     * without releasing their items.
     */
    public void dispose() {
        if (!disposed) {
            disposed = true;
            Bitmap2.unloadAllPackages();
            if (textureCache != null) {
                for (CursorIterator<String> i = textureCache.iterator(); i.moveNext(); ) {
                    if (textureCache.get(i.getCurrent()) != null) {
                        textureCache.get(i.getCurrent()).dispose();
                    }
                }
                textureCache.clear();
            }
            textureCache = null;
            movingObjects = null;
            if (collisionPolygons != null) {
                for (int i = 0; i < collisionPolygons.size(); i++) {
                    if (collisionPolygons.get(i) != null) {
                        collisionPolygons.get(i).dispose();
                    }
                }
                collisionPolygons.clear();
            }
            collisionPolygons = null;
            if (staticLights != null) {
                for (int i = 0; i < staticLights.size(); i++) {
                    if (staticLights.get(i) != null) {
                        staticLights.get(i).release();
                    }
                }
                staticLights.clear();
            }
            staticLights = null;
            if (gameObjects != null) {
                for (int i = 0; i < gameObjects.size(); i++) {
                    if (gameObjects.get(i) != null) {
                        gameObjects.get(i).release();
                    }
                }
                gameObjects.clear();
            }
            gameObjects = null;
            if (secondaryGameObjects != null) {
                for (int i = 0; i < secondaryGameObjects.size(); i++) {
                    if (secondaryGameObjects.get(i) != null) {
                        secondaryGameObjects.get(i).release();
                    }
                }
                secondaryGameObjects.clear();
            }
            secondaryGameObjects = null;
            if (spawnedEntities != null) {
                for (int i = 0; i < spawnedEntities.size(); i++) {
                    if (spawnedEntities.get(i) != null) {
                        spawnedEntities.get(i).release();
                    }
                }
                spawnedEntities.clear();
            }
            spawnedEntities = null;
            if (auxGameObjects != null) {
                for (int i = 0; i < auxGameObjects.size(); i++) {
                    if (auxGameObjects.get(i) != null) {
                        auxGameObjects.get(i).release();
                    }
                }
                auxGameObjects.clear();
            }
            auxGameObjects = null;
            if (decorations != null) {
                for (int i = 0; i < decorations.size(); i++) {
                    if (decorations.get(i) != null) {
                        decorations.get(i).release();
                    }
                }
                decorations.clear();
            }
            decorations = null;
            renderables = null;
            if (renderOffset != null) {
                renderOffset.refresh();
            }
            renderOffset = null;
            if (screenRect != null) {
                screenRect.refresh();
            }
            screenRect = null;
            if (visibleRect != null) {
                visibleRect.refresh();
            }
            visibleRect = null;
            if (mapBounds != null) {
                mapBounds.refresh();
            }
            mapBounds = null;
            if (spatialGrid != null) {
                spatialGrid.dispose();
            }
            spatialGrid = null;
            if (particles != null) {
                particles.dispose();
            }
            particles = null;
            if (removedEntities != null) {
                for (int i = 0; i < removedEntities.size(); i++) {
                    if (removedEntities.get(i) != null) {
                        removedEntities.get(i).release();
                    }
                }
                removedEntities.clear();
            }
            removedEntities = null;
            if (expandedVisibleRect != null) {
                expandedVisibleRect.refresh();
            }
            expandedVisibleRect = null;
            if (updateTimer != null) {
                updateTimer.update();
            }
            updateTimer = null;
            if (currentCell != null) {
                currentCell.dispose();
            }
            currentCell = null;
            colliderQuery = null;
            hitCandidates = null;
            disposed = false;
        }
    }

    /**
     * Same cell lookup as getColliderAt, but it walks the regions from last to first and does not
     * skip ignoreEnemy colliders.
     */
    public TerrainCollider getTopColliderAt(float x, float y) {
        int cellIndex = spatialGrid.getCellIndex(x, y);
        if (cellIndex < 0 || cellIndex > spatialGrid.cells.length - 1) {
            return null;
        }
        // See if the object is in the set of regions shared by the cell and the object.
        GridCell cell = spatialGrid.getCell(cellIndex);

        this.colliderQuery = cell.getRegions();
        hitCandidates = new TerrainCollider[this.colliderQuery.size()];

        colliderQuery.copyTo(hitCandidates);
        for (int i = hitCandidates.length - 1; i >= 0; --i) {   //reversed loop, so the "top" items get checked first
            TerrainCollider next = hitCandidates[i];

            if (next.containsPoint(x, y)) {
                next.hitX = x;
                next.hitY = y;
                return next;
            }
        }
        return null;
    }

    // Skips secret-area colliders unless isPlayer is set.
    public TerrainCollider getColliderAtFiltered(float x, float y, boolean isPlayer) {
        int cellIndex = spatialGrid.getCellIndex(x, y);
        if (cellIndex < 0 || cellIndex > spatialGrid.cells.length - 1) {
            return null;
        }
        // See if the object is in the set of regions shared by the cell and the object.
        GridCell cell = spatialGrid.getCell(cellIndex);

        this.colliderQuery = cell.getRegions();
        hitCandidates = new TerrainCollider[this.colliderQuery.size()];

        colliderQuery.copyTo(hitCandidates);
        for (int i = 0, n = hitCandidates.length; i < n; ++i) {
            TerrainCollider next = hitCandidates[i];

            // A player query sees every collider; any other query skips secret areas. ignoreEnemy
            // is not checked here.
            if (isPlayer || !next.isSecretArea) {

                if (next.containsPoint(x, y)) {
                    next.hitX = x;
                    next.hitY = y;
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * Returns the cached texture for a bare name, loading it on a miss. If name.png is neither in
     * a loaded package nor on disk, the level suffix is appended, so "rock" with levelId "12"
     * loads "rock.12". The loaded texture is cached under the name without that suffix, and an
     * exception is logged with null or the cached value returned.
     */
    public Bitmap2 getTexture(String name) {

        // This ".png" path serves only the existence check; for map "levels/a/map.map" and folder
        // "tex" it is "levels/a/tex/rock.png".
        String path = mapPath.substring(0, mapPath.lastIndexOf('/')) + "/" + textureFolder + "/" + name + ".png";
        Bitmap2 texture = null;
        try {
            texture = textureCache.get(name);

            if (texture == null) {
                if (!Bitmap2.existsInPackages(path) && !FileUtils.exists(path)) {
                    name += "." + levelId;
                    Bitmap2.resetCacheFlags();
                }

                // The load path has no extension, so Bitmap2 chooses the file format.
                path = mapPath.substring(0, mapPath.lastIndexOf('/')) + "/" + textureFolder + "/" + name;
                texture = new Bitmap2(path);
                // Textures whose path ends in ".tex" are scaled 1; all others are scaled 2.
                if (texture.path.endsWith(".tex")) {
                    texture.setScale(1, 1);
                } else {
                    texture.setScale(2, 2);
                }
                textureCache.put(name.replace("." + levelId, ""), texture);
            }

        } catch (Exception ex) {
            Debug.logInfo("================= exception message: " + ex.getMessage());
            ex.printStackTrace();
        }
        return texture;
    }

    /**
     * Bounds are minX, minY, maxX, maxY offsets from the position: position (100, 50) with bounds
     * (-10, -5, 20, 15) gives left 90, bottom 45, right 120, top 65. A shape that fails the
     * simple-polygon test is only logged and still added.
     */
    private TerrainCollider createCollider(String name, float[] position, float[] bounds, float[][] vertices, float[][] edges, ObjectCache<String, String> properties) {

        float[][] mergedEdges = MathUtils.buildPolygon(vertices, edges);

        float left = position[0] + bounds[0];
        float bottom = position[1] + bounds[1];
        float right = position[0] + bounds[2];
        float top = position[1] + bounds[3];

        TerrainCollider c = new TerrainCollider(name, position, mergedEdges, left, right, bottom, top, properties);
        boolean simplePolygon = MathUtils.isSimplePolygon(c, 15);
        if (!simplePolygon) {
            Debug.logInfo("Collision poly " + name + " may cause problems in collision detection due to it's complex shape");
        }
        collisionPolygons.add(c);
        return c;
    }

    /**
     * Sets mapBounds from the vertex extents plus the position, then moves renderOffset to its
     * bottom-left corner. For position (0, 0) and points (-100, -50), (900, -50), (900, 500), the
     * result is left -100, bottom -50, width 1000 and height 550. At least one vertex is required.
     */
    private void createMapInfo(ObjectCache<String, String> entity) {
        String name = entity.get("name");
        float[] position = MathUtils.parseFloats(entity.get("position"));

        float[][] points = MathUtils.parseFloatRows(MathUtils.splitString(entity.get("vertices"), "),("));

        MathUtils.parseProperties(MathUtils.splitString(entity.get("attributes"), ";"), "=");

        // x bounds
        float xmin = points[0][0];
        float xmax = points[0][0];
        for (int i = 1; i < points.length; i++) {
            if (points[i][0] < xmin) {
                xmin = points[i][0];
            }
            if (points[i][0] > xmax) {
                xmax = points[i][0];
            }
        }

        // y bounds
        float ymin = points[0][1];
        float ymax = points[0][1];
        for (int i = 1; i < points.length; i++) {
            if (points[i][1] < ymin) {
                ymin = points[i][1];
            }
            if (points[i][1] > ymax) {
                ymax = points[i][1];
            }
        }

        mapBounds = new ScaledRect(position[0] + xmin, position[1] + ymin, xmax - xmin, ymax - ymin);

        renderOffset.x = mapBounds.getLeft();
        renderOffset.y = mapBounds.getBottom();

    }

    /**
     * Parses the position, bounds, vertex and edge rows, and the ";"-separated "key=value"
     * attributes of a collider block; createCollider builds the collider and adds it to
     * collisionPolygons.
     */
    private TerrainCollider buildCollider(ObjectCache<String, String> entity) {

        String name = entity.get("name");
        TerrainCollider collider;

        float[] position = MathUtils.parseFloats(entity.get("position"));
        float[] bounds = MathUtils.parseFloats(entity.get("bounds"));

        // The points that make up the collider and its edges.
        float[][] points = MathUtils.parseFloatRows(MathUtils.splitString(entity.get("vertices"), "),("));
        float[][] edges = MathUtils.parseFloatRows(MathUtils.splitString(entity.get("edges"), "),("));

        String[] attributesStr = MathUtils.splitString(entity.get("attributes"), ";");


        ObjectCache<String, String> attributes = MathUtils.parseProperties(attributesStr, "=");

        collider = createCollider(name, position, bounds, points, edges, attributes);

        return collider;
    }

    /**
     * Builds a textured decoration image, tinted white unless a tintColor attribute is given. A
     * "gradientBackground" entity becomes a QuadBackdrop in movingObjects and returns null. Other
     * images are skipped, returning null, when a showWhen key is missing from GameStorage or a
     * hideWhen key is present. Only the z component of the rotation is used.
     */
    private PolygonObject createDecorationImage(ObjectCache<String, String> entity) {
        PolygonObject polygon = null;

        String name = entity.get("name");
        Debug.logInfo("createDecorationImage: " + name);
        float[] position = MathUtils.parseFloats(entity.get("position"));
        float[] rotation = MathUtils.parseFloats(entity.get("rotation"));
        float[] scale = MathUtils.parseFloats(entity.get("scale"));
        Bitmap2.autoLoadPackages = true;
        Debug.logInfo("========Polygon reading Map Texture=====");
        Bitmap2 texture = getTexture(entity.get("texture"));
        Debug.logInfo("========Polygon end Map Texture=====");
        Bitmap2.resetCacheFlags();

        String[] attributesStr = MathUtils.splitString(entity.get("attributes"), ";");
        ObjectCache<String, String> attributes = MathUtils.parseProperties(attributesStr, "=");
        float[] color = attributes != null && attributes.get("tintColor") != null ? MathUtils.parseFloats(attributes.get("tintColor")) : new float[]{1, 1, 1, 1};


        //create quad backdrop if the name is gradientBackground
        if (name.equalsIgnoreCase("gradientBackground")) {
            // The second lookup hits the texture cache filled by the first call.
            Bitmap2 instance = getTexture(entity.get("texture"));
            QuadBackdrop backdrop = new QuadBackdrop(name, instance);
            movingObjects.add(backdrop);
        } else {

            if (attributes.containsKey("showWhen")) {
                String key = attributes.get("showWhen");
                String progress = GameStorage.read(key, null);
                if (progress == null) {
                    Debug.logInfo(name + " not initializing because storage doesn't have the key " + key);
                    return polygon;
                }
            }
            if (attributes.containsKey("hideWhen")) {
                String key = attributes.get("hideWhen");
                String progress = GameStorage.read(key, null);
                if (progress != null) {
                    Debug.logInfo(name + " not initializing because storage have the key " + key);
                    return polygon;
                }
            }

            try {
                // A construction failure is logged and yields null, so nothing is added to
                // decorations.
                polygon = new PolygonObject(name, texture, position, rotation[2], scale, color, attributes);
            } catch (Exception e) {
                Debug.logInfo(" NAME OF DECO IAMGE  : " + name);
                e.printStackTrace();
                polygon = null;
            }

            if (polygon != null) {
                decorations.add(polygon);
            }
        }

        return polygon;
    }

    /**
     * Parses a textured polygon that may have several parts, orders the parts by depth, and adds
     * it to movingObjects when subType is "moving", otherwise to decorations for the grid. A spike
     * attribute outside episode 1 builds the rotating variant.
     */
    private MovingPolygon createDecorationPolygon(ObjectCache<String, String> entity) {

        String name = entity.get("name");

        // Reads in the strings from the file, and converts them to an array of floats, and an array of triangle information, and uv (texture mapping) info.
        float[] position = MathUtils.parseFloats(entity.get("position"));
        float[] bounds = MathUtils.parseFloats(entity.get("bounds"));

        float[][][] vertices;
        int[][] triangles;

        // A value starting with "[" holds several parts separated by "],["; otherwise the whole
        // value is one part.
        if (entity.get("vertices").startsWith("[")) {
            String[] vertexSets = MathUtils.splitString(entity.get("vertices"), "],[");
            vertices = new float[vertexSets.length][][];
            for (int i = 0; i < vertexSets.length; i++) {
                vertices[i] = MathUtils.parseFloatRows(MathUtils.splitString(	vertexSets[i], "),("));
            }
        } else {
            vertices = new float[1][][];
            vertices[0] = MathUtils.parseFloatRows(MathUtils.splitString(entity.get("vertices"), "),("));
        }
        if (entity.get("vertices").startsWith("[")) {
            String[] trianglesStr = MathUtils.splitString(entity.get("triangles"), ",");
            triangles = new int[vertices.length][];
            int[] tris = MathUtils.parseInts(trianglesStr);
            for (int i = 0; i < vertices.length; i++) {
                triangles[i] = new int[vertices[i].length];
                for (int j = 0; j < triangles[i].length; j++) {
                    // All part triangles come from one flat list: part i reads from i times its
                    // own vertex count. Two parts of 3 vertices with the list 0,1,2,0,1,2 take
                    // entries 0 to 2 and 3 to 5.
                    triangles[i][j] = tris[triangles[i].length * i + j];
                }
            }
        } else {
            triangles = new int[1][];
            triangles[0] = MathUtils.parseInts(MathUtils.splitString(entity.get("triangles"), ","));
        }

        float[][][] uvs;
        if (entity.get("uvs").startsWith("[")) {
            String[] uvSets = MathUtils.splitString(entity.get("uvs"), "],[");
            uvs = new float[uvSets.length][][];
            for (int i = 0; i < uvSets.length; i++) {
                uvs[i] = MathUtils.parseFloatRows(MathUtils.splitString(uvSets[i], "),("));
            }
        } else {
            uvs = new float[1][][];
            uvs[0] = MathUtils.parseFloatRows(MathUtils.splitString(entity.get("uvs"), "),("));
        }

        Bitmap2[] textures;
        // A comma list gives one texture per part; a single name is shared by every part.
        if (entity.get("texture").contains(",")) {
            String[] textureNames = entity.get("texture").split(",");
            textures = new Bitmap2[textureNames.length];
            for (int i = 0; i < textureNames.length; i++) {
                textures[i] = getTexture(textureNames[i]);
            }
        } else {
            Bitmap2 texture = getTexture(entity.get("texture"));
            textures = new Bitmap2[vertices.length];
            for (int i = 0; i < textures.length; i++) {
                textures[i] = texture;
            }
        }
        float[] color;
        String[] attributesStr = MathUtils.splitString(entity.get("attributes"), ";");
        ObjectCache<String, String> attributes = MathUtils.parseProperties(attributesStr, "=");


        if (attributes != null && attributes.get("tintColor") != null) {
            color = MathUtils.parseFloats(attributes.get("tintColor"));
        } else {
            color = new float[]{1, 1, 1, 1};
        }

        // sort the parts by their z value
        if (vertices.length > 1) {
            for (int i = 0; i < vertices.length - 1; i++) {
                for (int j = i + 1; j < vertices.length; j++) {
                    if (vertices[i][0][2] > vertices[j][0][2]) {
                        float[][] tmpVertices = vertices[i];
                        vertices[i] = vertices[j];
                        vertices[j] = tmpVertices;

                        float[][] tmpUV = uvs[i];
                        uvs[i] = uvs[j];
                        uvs[j] = tmpUV;

                        int[] tmpTriangles = triangles[i];
                        triangles[i] = triangles[j];
                        triangles[j] = tmpTriangles;

                        Bitmap2 tmpTex = textures[i];
                        textures[i] = textures[j];
                        textures[j] = tmpTex;

                    }
                }
            }
        }
        MovingPolygon p;
        if (attributes.containsKey("spike") && EpisodeSelectScreen.selectedEpisode != 1) {
            p = new RotatingPolygonObject(name, position, bounds, vertices, triangles, uvs, textures, attributes, color);
        } else {
            p = new MovingPolygon(name, position, bounds, vertices, triangles, uvs, textures, attributes, color);
        }

        if (attributes != null) {
            String subType = attributes.get("subType");
            if (subType != null && subType.equalsIgnoreCase("moving")) {
                movingObjects.add(p);
                return p;
            }
        }
        decorations.add(p);


        return p;
    }

    /**
     * Parses a light the same way as a decoration polygon, but always with one texture in a
     * one-element array and no depth ordering. It is added to staticLights for additive drawing in
     * paint.
     */
    private FadeTextEffect createStaticLight(ObjectCache<String, String> entity) {

        String name = entity.get("name");

        // Reads in the strings from the file, and converts them to an array of floats, and an array of triangle information, and uv (texture mapping) info.
        float[] position = MathUtils.parseFloats(entity.get("position"));
        float[] bounds = MathUtils.parseFloats(entity.get("bounds"));

        float[][][] vertices;
        int[][] triangles;

        if (entity.get("vertices").startsWith("[")) {
            String[] vertexSets = MathUtils.splitString(entity.get("vertices"), "],[");
            vertices = new float[vertexSets.length][][];
            for (int i = 0; i < vertexSets.length; i++) {
                vertices[i] = MathUtils.parseFloatRows(MathUtils.splitString(vertexSets[i], "),("));
            }
        } else {
            vertices = new float[1][][];
            vertices[0] = MathUtils.parseFloatRows(MathUtils.splitString(entity.get("vertices"), "),("));
        }
        if (entity.get("vertices").startsWith("[")) {
            String[] trianglesStr = MathUtils.splitString(entity.get("triangles"), ",");
            triangles = new int[vertices.length][];
            int[] tris = MathUtils.parseInts(trianglesStr);
            for (int i = 0; i < vertices.length; i++) {
                triangles[i] = new int[vertices[i].length];
                for (int j = 0; j < triangles[i].length; j++) {
                    triangles[i][j] = tris[triangles[i].length * i + j];
                }
            }
        } else {
            triangles = new int[1][];
            triangles[0] = MathUtils.parseInts(MathUtils.splitString(entity.get("triangles"), ","));
        }

        float[][][] uvs;
        if (entity.get("uvs").startsWith("[")) {
            String[] uvSets = MathUtils.splitString(entity.get("uvs"), "],[");
            uvs = new float[uvSets.length][][];
            for (int i = 0; i < uvSets.length; i++) {
                uvs[i] = MathUtils.parseFloatRows(MathUtils.splitString(uvSets[i], "),("));
            }
        } else {
            uvs = new float[1][][];
            uvs[0] = MathUtils.parseFloatRows(MathUtils.splitString(entity.get("uvs"), "),("));
        }

        Bitmap2[] textures;
        Bitmap2 texture = getTexture(entity.get("texture"));
        textures = new Bitmap2[]{texture};

        float[] color;
        String[] attributesStr = MathUtils.splitString(entity.get("attributes"), ";");
        ObjectCache<String, String> attributes = MathUtils.parseProperties(attributesStr, "=");


        if (attributes != null && attributes.get("tintColor") != null) {
            color = MathUtils.parseFloats(attributes.get("tintColor"));
        } else {
            color = new float[]{1, 1, 1, 1};
        }

        FadeTextEffect pointLight = new FadeTextEffect(name, position, bounds, vertices, triangles, uvs, textures, attributes, color);
        staticLights.add(pointLight);


        return pointLight;
    }

    //<editor-fold desc="Dynamic Entities">
    public void addEntity(GameObject entity) {
        spawnedEntities.add(entity);
        movingObjects.remove(entity);
    }

    /**
     * Updates particles and then each spawned entity. One marked for removal leaves the list, and
     * the index steps back so the next entity is not skipped.
     */
    public void updateSpawned() {
        particles.update();
        GameObject entity;
        int i, j;
        for (i = 0; i < spawnedEntities.size(); i++) {
            entity = spawnedEntities.get(i);
            entity.update();
            // A removed entity leaves the outgoing list of every cell in its frameIndexes.
            // These indices are not range-checked here.
            if (entity.markedForRemoval) {
                spawnedEntities.removeAt(i);
                i--;
                if (entity.frameIndexes != null) {
                    for (j = 0; j < entity.frameIndexes.length; j++) {
                        spatialGrid.getCell(entity.frameIndexes[j]).getOutgoing().remove(entity);
                    }
                }
            }
        }
    }


    /**
     * Spawned entities draw themselves without renderOffset, and particles are drawn over them.
     */
    public void paintSpawned(PolygonSpriteBatch spriteBatch) {
        for (int i = 0; i < spawnedEntities.size(); ++i) {
            spawnedEntities.get(i).drawSelf(spriteBatch);
        }
        particles.draw(spriteBatch);
    }
//</editor-fold>

    public void resetEntities() {
        if (pooledEntities != null) {
            GameObject entity;
            int i;
            for (i = 0; i < pooledEntities.size(); ++i) {
                entity = pooledEntities.get(i);
                entity.logState();
                entity.flipped = false;
                entity.markedForRemoval = false;
                if (entity.path != null) {
                    entity.path.setInitialAttributes(entity);
                }
                if (!entity.active) {
                    pooledEntities.remove(entity);
                    i--;
                }


            }
        }
    }

    /**
     * Drops the static pool without releasing its objects; the next parked object creates a new
     * list.
     */
    public void clearPool() {
        if (pooledEntities != null) {
            pooledEntities.clear();
        }
        pooledEntities = null;
    }

    //<editor-fold defaultstate="collapsed" desc="Used to sort renderables by draw order: QUICKSORT">
    /**
     * Sorts the renderables by draw order using a quick sort, so they are drawn in the right order.
     */
    private void sortRenderables() {
        if (renderables.size() < 2) return;
        quickSort(0, renderables.size() - 1);
    }

    /**
     * QuickSort implementation for sorting the list of renderables by their draw order.
     *
     * @param lo First element of the current partition.
     * @param hi Last element of the current partition.
     */
    private void quickSort(int lo, int hi) {
        // Hoare-style partition around the middle element; (hi - lo) / 2 + lo picks it without
        // summing the bounds, so lo 0 and hi 5 use index 2. Equal drawOrder values can swap, so
        // ties keep no fixed order.
        int i = lo, j = hi;
        GameObject x = renderables.get((hi - lo) / 2 + lo);
        while (i <= j) {

            while (renderables.get(i).drawOrder < x.drawOrder) {
                i++;
            }

            while (renderables.get(j).drawOrder > x.drawOrder) {
                j--;
            }

            if (i <= j) {
                swapRenderables(i, j);
                i++;
                j--;
            }
        }
        // Each side is sorted only if it holds at least two elements.
        if (lo < j) {
            quickSort(lo, j);
        }
        if (i < hi) {
            quickSort(i, hi);
        }
    }

    /**
     * Swap two entities in the list of renderables.
     *
     * @param i First object.
     * @param j Second object.
     */
    private void swapRenderables(int i, int j) {
        renderables.swap(i, j);
    }

    /**
     * Resets only collidable objects that are locked, have no collision and are inactive, logging
     * each one it resets.
     */
    public void resetObjects() {
        if (gameObjects != null) {
            for (int i = 0; i < gameObjects.size(); i++) {
                CollidableObject collidableObject = gameObjects.get(i);
                if (collidableObject.locked && !collidableObject.hasCollision && !collidableObject.active) {
                    collidableObject.reset();
                    Debug.logInfo("RESETING " + collidableObject.name);
                }
            }
        }
    }

    /**
     * Sets the draw flag on every renderable; paint calls it once its own draws have cleared the
     * flags.
     */
    public void markAllVisible() {
        for (int i = 0; i < renderables.size(); i++) {
            renderables.get(i).hidden = true;
        }
    }
    //</editor-fold>

}
