package com.taltavik;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.levelselect.HelpState;
import com.taltavik.newgameproject.store.CharacterSelectScreen;
import com.taltavik.platform.Bitmap2;

/**
 * Static helpers that turn drawn entities and Spine skeletons into camera placement targets. All
 * state is static and shared by every caller.
 */
public class EntityPlacer{

    public static int updateCount = 0; //How many times dragEntity has run while placement was enabled

    public static boolean placementLocked;
    public static boolean firstPlacement = true;
    public static boolean placementEnabled = true;
    public static boolean spineEnabled = true;
    static Vector32 currentPlacement = new Vector32(); //All target info that results from a call to placeEntity is saved here

    /**
     * Entities whose path is listed in textureNames (or all, if the list is empty) go through placeUnlessBlocked,
     * all others are placed directly.
     */
    public static void placeIfAllowed(Bitmap2 e, float centerX, float centerY) {
        // An empty textureNames list sends every entity through the stringList check.
        if(GameManager.currentCanvas.textureNames.size() == 0) placeUnlessBlocked(e,centerX,centerY);
        else {
            // b stays true only when e.path matches no textureNames entry. Such entities are
            // placed directly and skip the stringList check. e.path must be non-null whenever
            // textureNames is non-empty.
            boolean b = true;
            for(int i = 0 ; i < GameManager.currentCanvas.textureNames.size(); i++) {
                if(e.path.equals(GameManager.currentCanvas.textureNames.get(i))) b = false;
            }

            if(b) {
                placeEntity(e,centerX,centerY);
            }
            else placeUnlessBlocked(e,centerX,centerY);
        }
    }

    /**
     * places the entity unless its path is listed in stringList; listed entities are marked as not disposable
     */
    public static void placeUnlessBlocked(Bitmap2 e, float centerX, float centerY) {
        if(GameManager.currentCanvas.stringList.size() == 0){
            placeEntity(e, centerX, centerY);
        }else {
            // b becomes true if any stringList entry matches, and repeated entries change nothing.
            // A null path never matches, so that entity is placed.
            boolean b = false;
            for(int i = 0 ; i < GameManager.currentCanvas.stringList.size(); i++) {
                if(e.path != null && e.path.equals(GameManager.currentCanvas.stringList.get(i))) {
                    e.disposable = false;
                    b = true;
                }
            }
            if(!b){
                placeEntity(e, centerX, centerY);
            }
        }
    }
    public static void placeEntity(Bitmap2 e, float centerX, float centerY) {
        // A fresh Vector32 is made each call, so targets handed over earlier are distinct objects
        // from this one.
        currentPlacement = new Vector32(centerX, centerY);
        currentPlacement.setSizeFrom(e, false);
        // firstPlacement is set back to true nowhere in this class, and reset() leaves it alone.
        // Only the first placement of the run passes true.
        if (firstPlacement) {
            CameraManager.addTarget(currentPlacement, true);
            firstPlacement = false;
        } else {
            CameraManager.addTarget(currentPlacement, false);
        }
    }

    public static void updateEnabled() {
        // Placement is off while the game runs or the camera is disabled. Otherwise every
        // re-enable runs onEnter then onExit on the canvas and on each child, children in reverse
        // order.
        if (GameManager.isRunning || CameraManager.isDisabled()) {
            placementEnabled = false;
        } else {
            placementEnabled = true;
            if (GameManager.currentCanvas != null) {
                GameManager.currentCanvas.onEnter();
                GameManager.currentCanvas.onExit();
                for (int i = GameManager.currentCanvas.children.size() - 1; i >= 0; i--) {
                    GameManager.currentCanvas.children.get(i).onEnter();
                    GameManager.currentCanvas.children.get(i).onExit();
                }
            }
        }
    }

    /**Moves the entity's origin to the drawn position and places it if its size is within the limits.*/
    public static void dragEntity(PolygonSpriteBatch batch, Bitmap2 e, int dx, int dy, int w, int h, int x1, int y1, int x2, int y2, int tx0, int ty0, float u1, float v1, float u2, float v2, float rotation) {
        if (!placementEnabled) return;
            // The origin is moved even when the size checks below reject placement. updateCount
            // counts only calls made while placement is enabled.
            e.origin.x = (e.getWidth() / 2) + dx;
            e.origin.y = (e.getHeight() / 2) + dy;
            updateCount++;
            // Only disposable entities under both size limits are placed. An entity is skipped
            // only when both sides are at most 10: 8x8 is skipped, 8x12 is still placed.
            if (e.disposable && e.getHeight() < 436.36362f && e.getWidth() < 727.2727f) {
                if (!(e.getHeight() <= 10 && e.getWidth() <= 10))
                    placeIfAllowed(e, e.getWidth() / 2 + dx, e.getHeight() / 2 + dy);
            }
    }
    public static void reset() {
        // Targets are cleared before updateEnabled, which may rerun the canvas onEnter/onExit
        // hooks.
        CameraManager.clearTargets();
        updateCount = 0;
        updateEnabled();

    }

    /**
     * Hands the skeleton on to the camera if it may be tracked and placement is enabled.
     */
    public static void addSkeleton(Skeleton s, boolean initialPosition) {
        if (!isSkeletonAllowed(s) || !placementEnabled) return;
        CameraManager.addSkeletonTargets(s, initialPosition);
    }

    /**
     * checks if skeleton is allowed to be tracked for auto placement
     */
    private static boolean isSkeletonAllowed(Skeleton s) {
        // The help animation's skeleton is never handed to the camera.
        if (HelpState.helpAnimation != null && s.equals(HelpState.helpAnimation.skeleton))
            return false;
        if (CharacterSelectScreen.mainSkeleton != null && s.equals(CharacterSelectScreen.mainSkeleton.skeleton))
            return false;
        return true;
    }
    public static void deselectEntity(Bitmap2 b) {
        // Clearing disposable stops dragEntity from placing this entity again.
        b.disposable = false;
    }
}
