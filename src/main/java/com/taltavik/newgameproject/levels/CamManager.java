/*
 * Drives the gameplay camera from a list of CamNode regions held entirely in static state. Level
 * loading registers nodes through addNode, addExitNode and addCamNode, then attaches rectangles
 * and exit links with assignBounds and setExitNode; init attaches the first node and follows the
 * player. On each update, when the followed object is outside the current node, a visited node is
 * unlinked and every node containing the player is linked to it. The current node's updateCamera
 * is called, then the map render offset and input scale are derived from cameraBounds for an 800
 * by 480 view. When init failed or free scrolling is on, the camera instead centres directly on
 * the target.
 */
package com.taltavik.newgameproject.levels;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.debug.ErrorHandler;
import com.taltavik.debug.FreeScroller;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.levelselect.ViewLevelSelectEpisodeOne;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.CursorIterator;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.ScreenCamera;

public class CamManager {
    /**
     * Node whose settings drive the camera; null after reset or clearNodes until init runs.
     */
    protected static CamNode currentNode;

    /**
     * setBounds writes its camScale and needs it non-null; renderDebug prints it when present.
     */
    protected static CamConfig config;
    /**
     * World rectangle the camera shows; update derives the render offset and input scale from it.
     */
    static ScaledRect cameraBounds;
    /**
     * Kept equal to cameraBounds: init and refresh copy it, and update resyncs it every frame.
     */
    static ScaledRect targetBounds;

    static GameObject followTarget;
    /**
     * Created on the first add; order matters because init starts from index 0 and findNodeAt
     * returns the first match.
     */
    static GenericList<CamNode> nodes;
    public static ObjectCache<String, CamNode> nodesByName;
    public static boolean debugMode;
    /**
     * 2 divided by the input scale, truncated: scale 0.5 gives 4 and scale 3 gives 0.
     */
    public static float lineWidth;
    public static MapManager game;
    public static CamConfig defaultConfig;
    public static boolean inBonusMode;

    /**
     * Key code held for zoom stepping, -1 when none; onKey sets it for any code other than 104 and
     * 105.
     */
    public static int pendingKey = -1;
    static private boolean paused;
    private static boolean zooming;
    private static boolean initialized;
    /**
     * True only outside bonus mode when the followed object sits at the player's position.
     */
    public static boolean targetInView;

    /**
     * Leaves nodes, cameraBounds, targetBounds, followTarget and pendingKey as they are, and gives
     * nodesByName a new empty cache.
     */
    public static void reset() {
        currentNode = null;
        paused = false;
        nodesByName = new ObjectCache<>();
        game = null;
        config = null;
        debugMode = false;
        zooming = false;
        targetInView = false;
        initialized = false;
        inBonusMode = false;
        defaultConfig = null;
        lineWidth = 0;
        paused = false;


    }

    /**
     * Nodes must already be registered and the first one attached before targetBounds copies
     * cameraBounds. Any exception, such as a null or empty node list, leaves initialized false and
     * builds an 800 by 480 rectangle at the render offset, so game must be non-null; update then
     * uses its fallback path.
     */
    public static void init(MapManager game) {
        CamManager.game = game;
        inBonusMode = false;
        try {
            currentNode = nodes.get(0);
            currentNode.attach(null);
            targetBounds = cameraBounds.copy();
            //assign target
            CamManager.followTarget = GameplayView.player;
        } catch (Exception e) {
            e.printStackTrace();
            initialized = false;
            cameraBounds = new ScaledRect(game.renderOffset.x, game.renderOffset.y, 800, 480);
            return;
        }
        paused = false;
        initialized = true;
    }

    /**
     * Runs one update, re-attaches the current node with no previous node, then resets
     * targetBounds to match.
     */
    public static void refresh(CamNode node) {
        update();
        if (currentNode != null) currentNode.attach(null);
        targetBounds = cameraBounds.copy();
    }

    /**
     * Drops the name lookup and re-runs init on the current map; the node list is kept, so node 0
     * becomes current again.
     */
    public static void restart() {
        if (nodesByName != null) {
            nodesByName.clear();
            nodesByName = null;
        }
        init(GameplayView.currentMap);
    }

    /**
     * Does nothing while paused. Order per frame: zoom keys, visibility flag, node switching,
     * targetBounds sync, the node's camera update, then the render offset.
     */
    public static void update() {
        if (paused) return;
        handleZoomKeys();

        if (!inBonusMode && followTarget != null) {
            targetInView = GameplayView.player.position.isSamePosition(followTarget.position);
        } else {
            targetInView = false;
        }

        // Fallback: centres an 800 by 480 view on the target by subtracting 400 and 240, so a
        // target at (1000, 600) gives offset (600, 360). cameraBounds is rebuilt each frame.
        if (!initialized || FreeScroller.scrolling) {
            if (followTarget == null) {
                followTarget = GameplayView.player;
            }
            GameplayView.currentMap.renderOffset.x = (int) (followTarget.position.x - 400);
            GameplayView.currentMap.renderOffset.y = (int) (followTarget.position.y - 240);
            cameraBounds = new ScaledRect(GameplayView.currentMap.renderOffset.x, GameplayView.currentMap.renderOffset.y, 800, 480);
            return;
        }

        if (!inBonusMode) {
            updateNormal();
        } else {
            updateBonus();
        }

        targetBounds.setFrom(cameraBounds);
        currentNode.updateCamera();

        if (!zooming) {

            // Puts the centre of cameraBounds at the screen centre: bounds at x 100 and 1600 wide
            // have centre 900, giving offset 500 and scale 800 / 1600 = 0.5.
            game.renderOffset.x = (int) (cameraBounds.getScaledX() + cameraBounds.getScaledWidth() / 2 - 800 / 2);
            game.renderOffset.y = (int) (cameraBounds.getScaledY() + cameraBounds.getScaledHeight() / 2 - 480 / 2);
            float scale = 800 / cameraBounds.getScaledWidth();
            GameManager.input.setScale(scale);
        } else {
            // While debug zooming, the view tracks the target directly and keeps the input scale
            // set by the zoom keys.
            game.renderOffset.x = (int) (followTarget.position.x - 800 / 2);
            game.renderOffset.y = (int) (followTarget.position.y - 480 / 2);
        }
    }


    // debug zoom keys: 107 and 108 step the zoom while held
    private static void handleZoomKeys() {
        // Zooming is forced off whenever debug mode is off, so the zoom keys and outline only take
        // effect in debug mode.
        if (!debugMode) zooming = false;

        lineWidth = (int) (2F / GameManager.input.scale);

        if (CamManager.pendingKey != -1) {
            float oldScale = GameManager.input.scale;


            // The scale changes by 1% every update while the key is held; holding 108 for 100
            // frames from 1.0 reaches about 2.70. Other held codes leave the scale unchanged.
            switch (CamManager.pendingKey) {
                case 107: {
                    CamManager.zooming = true;
                    GameManager.input.setScale(oldScale * 0.99f);
                }
                break;

                case 108: {
                    CamManager.zooming = true;
                    GameManager.input.setScale(oldScale * 1.01f);
                }
                break;
            }

            // Runs for any held key so the map's visible rectangle always matches the current
            // input scale.
            GameplayView.currentMap.visibleRect.setScaleValues(GameManager.input.scale, GameManager.input.scale);
        }

    }

    public static void render(PolygonSpriteBatch pbc, Vector32 offset) {
        if (!initialized) {
            if (zooming) {
                // cameraBounds is in world space; subtracting offset moves it into screen space.
                Bitmap2.drawPixelStretched(pbc, cameraBounds.getScaledX() - offset.x, cameraBounds.getScaledY() - offset.y, cameraBounds.getScaledWidth(), cameraBounds.getScaledHeight(), 0, 0, 255, 255, ((int) lineWidth));
            }
            return;
        }


        // In debug mode every registered node paints itself, not just the current one.
        if (debugMode) {
            for (int i = 0; i < nodes.size(); i++) {
                nodes.get(i).paint(pbc, offset);
            }
        }


        if (zooming) {
            Bitmap2.drawPixelStretched(pbc, cameraBounds.getScaledX() - offset.x, cameraBounds.getScaledY() - offset.y, cameraBounds.getScaledWidth(), cameraBounds.getScaledHeight(), 0, 0, 255, 255, ((int) lineWidth));
        }
    }

    public static void renderDebug(PolygonSpriteBatch p) {

        if (currentNode != null) {
            // A node whose zoomRadius equals 501 shows its anchor label even outside debug mode.
            if (currentNode.zoomRadius == 501) currentNode.paintAnchorLabel(p);
        }
        if (!debugMode) return;
        // Shows the zoom as 1 / input scale, so an input scale of 0.5 reads 2.0.
        Bitmap2.drawTextColored(p, "Current Scale:" + 1f / GameManager.input.scale, 0, 450, 66, 133, 244, 255);

        if (currentNode != null) {
            currentNode.paintAnchorLabel(p);
        }


        if (config != null) {
            Bitmap2.drawPixelRect(p, 0, 0, 200, 150, 195, 195, 195, 200);
            // Zero vectors anchor the config lines at the top left, over the panel drawn above.
            config.renderText(p, new Vector32(0, 0), new Vector32(0, 0), 211, 0, 234, 200);
        }
    }

    public static GameObject getTarget() {
        return followTarget;
    }

    public static void setTarget(GameObject target) {
        followTarget = target;
    }

    /**
     * Requires a current node.
     */
    public static void clearCurrent() {
        currentNode.beginSnap();
    }

    private static void updateNormal() {
        if (nodes != null) {
            // While the followed object stays inside the current node, onPrimeLeave is called each
            // frame. Once it leaves, the visited node is unlinked and each node containing the
            // player, which may be several when they overlap, is linked to the current node.
            if (currentNode.containsPoint(cameraBounds, followTarget.position)) {
                currentNode.onPrimeLeave();
            } else {
                if (currentNode.visited) {
                    currentNode.unlink();                        //unlink this node
                }

                //activate new camNodes that we are in
                for (int i = 0; i < nodes.size(); i++) {
                    CamNode c = nodes.get(i);
                    if (c.containsPoint(cameraBounds, GameplayView.player.position)) {
                        c.linkTo(currentNode);
                    }
                }
            }
        }
    }


    /**
     * Unlike updateNormal, the unlink and the scan run every frame whether or not the target is
     * inside, and candidates are tested against followTarget instead of the player.
     */
    private static void updateBonus() {
        if (nodes != null) {
            if (currentNode.containsPoint(cameraBounds, followTarget.position)) {
                currentNode.onPrimeLeave();
            }

            if (currentNode.visited) {
                currentNode.unlink();                        //unlink this node
            }
            //activate new camNodes that we are in
            for (int i = 0; i < nodes.size(); i++) {
                CamNode c = nodes.get(i);
                if (c.containsPoint(cameraBounds, followTarget.position)) {
                    c.linkTo(currentNode);
                }
            }

        }
    }

    public static CamNode addNode(float[] camPos, ObjectCache<String, String> properties) {
        if (nodes == null) nodes = new GenericList<>();

        String name = properties.get("name");
        // attributes is a string of key=value pairs separated by semicolons.
        ObjectCache<String, String> params = MathUtils.parseProperties(MathUtils.splitString(properties.get("attributes"), ";"), "=");

        CamNode node = new CamNode(name, new Vector32(camPos[0], camPos[1], camPos[2]), properties, params);
        nodes.add(node);
        if (nodesByName == null) nodesByName = new ObjectCache<>();
        nodesByName.put(name, node);

        if (params.containsKey("belongsTo")) {
            // The report does not stop the node being registered and returned.
            ErrorHandler.report("Only teleport node can become exit node. " + node.name + " is not a teleportnode");
        }

        return node;
    }

    /**
     * Requires a belongsTo attribute. bounds gives x1, y1, x2, y2 relative to camPos, and zoom is
     * 800 over the width: bounds (0, 0, 1600, 960) at camPos (100, 50) give camScale 0.5 and
     * position (100, 50).
     */
    public static void assignBounds(float[] camPos, ObjectCache<String, String> properties) {
        ObjectCache<String, String> params = MathUtils.parseProperties(MathUtils.splitString(properties.get("attributes"), ";"), "=");
        String[] belongsTo = params.get("belongsTo").split(",");
        String name = properties.get("name");
        if (CamManager.inBonusMode) {
            // This read stays in use when selectedEpisode is not 1, 2 or 3.
            String name_levelUnlocked = GameStorage.read("LatestUnlocked", "W1L1P1");
            switch (EpisodeSelectScreen.selectedEpisode) {
                case 1:
                    name_levelUnlocked = GameStorage.read("LatestUnlocked", "W1L1P1");
                    break;
                case 2:
                    name_levelUnlocked = GameStorage.read("LatestUnlockedEpisode2", "E2S1");
                    break;
                case 3:
                    name_levelUnlocked = GameStorage.read("LatestUnlockedEpisode3", "E3L1");

                    break;

            }
            // In bonus mode only the first belongsTo entry is checked, and the rectangle goes to
            // the level-select node rather than a named parent.
            if (name_levelUnlocked.equals(belongsTo[0])) {
                CamNode parentNode = ViewLevelSelectEpisodeOne.levelSelectAssets;
                float[] dim = MathUtils.parseFloats(properties.get("bounds"));
                int x1 = (int) (dim[0] + camPos[0]);
                int y1 = (int) (dim[1] + camPos[1]);
                int x2 = (int) (dim[2] + camPos[0]);
                int y2 = (int) (dim[3] + camPos[1]);
                parentNode.config.camScale = 800f / ((int) (x2 - x1));
                if (parentNode.config.camPosition != null) {
                    ErrorHandler.report(parentNode.name + " already has it's Rect assigned. Cannot assign " + name);
                }
                Debug.logInfo(name + "Assigned to " + parentNode.name);
                parentNode.config.camPosition = new Vector32(x1, y1, camPos[2]);
            }

        } else {
            // Every comma-separated parent receives the same rectangle; a missing parent is
            // reported and skipped. A parent that already has a position is reported, yet the new
            // one still replaces it.
            for (String parentName : belongsTo) {
                CamNode parentNode = nodesByName.get(parentName);
                if (parentNode == null) {
                    ErrorHandler.report("Unable to find parentNode for " + name);
                    continue;
                }
                float[] dim = MathUtils.parseFloats(properties.get("bounds"));
                int x1 = (int) (dim[0] + camPos[0]);
                int y1 = (int) (dim[1] + camPos[1]);
                int x2 = (int) (dim[2] + camPos[0]);
                int y2 = (int) (dim[3] + camPos[1]);
                parentNode.config.camScale = 800f / ((int) (x2 - x1));
                if (parentNode.config.camPosition != null) {
                    ErrorHandler.report(parentNode.name + " already has it's Rect assigned. Cannot assign " + name);
                }
                Debug.logInfo(name + "Assigned to " + parentNode.name);
                parentNode.config.camPosition = new Vector32(x1, y1, camPos[2]);
            }

        }

    }

    /**
     * Replaces the collections without disposing the nodes they held.
     */
    public static void clearNodes() {
        nodes = new GenericList<>();
        nodesByName = new ObjectCache<>();
        inBonusMode = false;
        currentNode = null;
    }

    public static CamNode getCurrentNode() {
        return currentNode;
    }

    public static void setCurrentNode(CamNode currentNode) {
        CamManager.currentNode = currentNode;
    }

    public static boolean canSwitch(int colA, int rowA, int page) {
        return false;

    }

    /**
     * Disposes every owned object and nulls each reference. It also releases the followed object
     * and disposes the map manager, so it suits full teardown only.
     */
    public static void release() {
        if (config != null) {
            config.dispose();
        }
        config = null;
        if (currentNode != null) {
            currentNode.dispose();
        }
        currentNode = null;
        if (cameraBounds != null) {
            cameraBounds.refresh();
        }
        cameraBounds = null;
        if (targetBounds != null) {
            targetBounds.refresh();
        }
        targetBounds = null;

        if (followTarget != null) {
            followTarget.release();
        }
        followTarget = null;
        if (nodes != null) {
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i) != null) {
                    nodes.get(i).dispose();
                }
            }
            nodes.clear();
        }
        nodes = null;
        if (nodesByName != null) {

            CursorIterator<String> it = nodesByName.iterator();
            while (it.moveNext()) {
                if (nodesByName.get(it.getCurrent()) != null) {
                    nodesByName.get(it.getCurrent()).dispose();
                }
            }
            nodesByName.clear();
        }
        nodesByName = null;
        if (game != null) {
            game.dispose();
        }
        game = null;
        if (defaultConfig != null) {
            defaultConfig.dispose();
        }
        defaultConfig = null;


    }

    /**
     * 104 toggles debug mode, 105 forces debug mode on and toggles zooming, and any other code
     * becomes the held key.
     */
    public static void onKey(int code) {
        switch (code) {
            case 104:
                debugMode = !debugMode;
                break;
            case 105:
                debugMode = true;
                zooming = !zooming;
                break;
            default:
                pendingKey = code;
                break;
        }
    }

    /**
     * Clears only the matching key, so releasing some other key keeps the held one.
     */
    public static void onKeyUp(int code) {
        if (code == pendingKey) {
            pendingKey = -1;
        }
    }

    public static void alignTo(ScaledRect r) {
        r.setFrom(cameraBounds);
    }

    public static float getCenterX() {
        return (cameraBounds.left + cameraBounds.right) / 2f;
    }

    public static float getCenterY() {
        return (cameraBounds.top + cameraBounds.bottom) / 2f;
    }

    public static float getLeft() {
        return cameraBounds.left;
    }

    public static float getTop() {
        return cameraBounds.top;
    }

    public static float getWidth() {
        return cameraBounds.getScaledWidth();
    }

    public static float getHeight() {
        return cameraBounds.getScaledHeight();
    }

    /**
     * getRight and getBottom add the scaled size to the left and top edges.
     */
    public static float getRight() {
        return getLeft() + getWidth();
    }

    public static float getBottom() {
        return getTop() + getHeight();
    }


    /**
     * Removes the node from the list only; its name entry stays in nodesByName and it is not
     * disposed.
     */
    public static void removeNode(CamNode node) {
        Debug.logInfo("Removing CamNode : " + node.name);
        nodes.remove(node);

    }

    public static CamNode addExitNode(float[] camPos, ObjectCache<String, String> properties) {
        if (nodes == null) nodes = new GenericList<>();
        String name = properties.get("name");
        ObjectCache<String, String> params = MathUtils.parseProperties(MathUtils.splitString(properties.get("attributes"), ";"), "=");

        CamNode node = new CamNode(name, new Vector32(camPos[0], camPos[1], camPos[2]), properties, params);

        nodes.add(node);
        if (nodesByName == null) nodesByName = new ObjectCache<>();
        nodesByName.put(name, node);

        // The belongsTo name must already be registered, so the owning node has to be added first.
        if (params.containsKey("belongsTo")) {
            setExitNode(params.get("belongsTo"), node);
        }

        return node;
    }

    public static void applyZoom(int duration, float endZoom, int shakeIntensity) {
        // A request arriving while a shake is running is dropped; otherwise shake and vibration
        // share the same duration.
        if (ScreenCamera.shaking) {
            return;
        }


        GameManager.input.shake(duration, endZoom, shakeIntensity);
        PlatformService.vibrate(duration);
    }

    public static int getKillScreenValue() {
        // Reads settings rather than config; -999 when there is no current node or no settings.
        return currentNode != null && currentNode.settings != null ? currentNode.settings.killScreenLimit : -999;
    }

    public static CamNode addCamNode(float[] camPos, ObjectCache<String, String> properties) {
        if (nodes == null) nodes = new GenericList<>();
        String name = properties.get("name");
        ObjectCache<String, String> params = MathUtils.parseProperties(MathUtils.splitString(properties.get("attributes"), ";"), "=");

        FollowCamNode node = new FollowCamNode(name, new Vector32(camPos[0], camPos[1], camPos[2]), properties, params);
        nodes.add(node);
        if (nodesByName == null) nodesByName = new ObjectCache<>();
        nodesByName.put(name, node);
        // Each call replaces the level-select node, so the last one added wins; the bonus branch
        // of assignBounds writes into it.
        ViewLevelSelectEpisodeOne.levelSelectAssets = node;

        return node;
    }

    public static void pause() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }

    public static void setExitNode(String camNodeName, CamNode node) {
        // Requires camNodeName to be registered. An existing exit is reported but still
        // overwritten.
        CamNode camNode = nodesByName.get(camNodeName);
        if (camNode.config.linkedNode != null) {
            ErrorHandler.report(camNode.name + " already has exit node (" + camNode.config.linkedNode.name + ") assigned. Cannot assign " + node.name);
        }
        camNode.config.linkedNode = node;
        Debug.logInfo(node.name + " assigned to " + camNode.name + " as exit node");
    }

    public static boolean isInBonusArea() {
        return CamManager.currentNode != null && CamManager.currentNode.config != null && CamManager.currentNode.config.isBonusArea;
    }

    public static void exitBonusArea() {
        if (currentNode.config.linkedNode == null) {
            ErrorHandler.report("Bonus area teleportNode " + currentNode.name + " has no exit node assigned");
        } else {
            // Passes the current node as the one being left.
            currentNode.config.linkedNode.attach(currentNode);
        }
    }

    /**
     * Snaps without a transition: both rectangles, the config zoom, the node's target zoom, the
     * render offset and the input scale are set at once. config, currentNode, cameraBounds and
     * targetBounds must all be non-null.
     */
    public static void setBounds(ScaledRect r) {
        cameraBounds.setFrom(r);
        targetBounds.setFrom(r);
        config.camScale = 800 / r.getScaledWidth();
        currentNode.targetZoom = config.camScale;

        game.renderOffset.x = (int) (r.getScaledX() + r.getScaledWidth() / 2 - 800 / 2);
        game.renderOffset.y = (int) (r.getScaledY() + r.getScaledHeight() / 2 - 480 / 2);
        float scale = 800 / r.getScaledWidth();
        GameManager.input.setScale(scale);

    }

    /**
     * Returns the first node in list order that contains the point, or null when none does.
     */
    public static CamNode findNodeAt(float x, float y) {
        Vector32 p = new Vector32(x, y);
        CamNode node = null;
        for (int i = 0; i < nodes.size(); ++i) {
            node = nodes.get(i);
            if (node.containsPoint(cameraBounds, p)) return node;
        }
        return null;
    }
}
