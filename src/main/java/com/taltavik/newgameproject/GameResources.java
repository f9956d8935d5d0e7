package com.taltavik.newgameproject;

import com.taltavik.debug.ArrowKeyMover;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.Vector22;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.GenericList;

/**
 * Game-scoped resources held in static fields.
 * Released in bulk via releaseAll().
 */
public class GameResources {

    // ========================================================================
    // STATIC: game-scoped, released by releaseAll()
    // ========================================================================

    public static boolean loaded = false;
    public static boolean ready = false;

    /** Game-level guards run and cleared by releaseAll(). */
    public static GenericList<ReentryGuard> guards = new GenericList<>();

    /** Game-level collidable object. */
    private static CollidableObject collidable = null;

    static Vector32 origin = null;
    public static Vector32 target = null;
    static Vector22 velocity = null;

    /** Created by each new instance. */
    static ArrowKeyMover arrowKeyMover;

    // ========================================================================
    // Instance fields (state/mode/zoom – not static)
    // ========================================================================

    /** Per-instance pending guard – cleared in {@link #clearPending()}. */
    ReentryGuard guard;

    final float zoomStep = 0.03f;
    final float defaultWidth = 480;
    final float defaultHeight = 680;
    final float maxWidth = 480;
    final float maxHeight = 680;

    /** Re-entry protection for {@link #clearPending()}. */
    private boolean releasing = false;

    int state = 0;
    int mode = 1;
    int counter = 0;

    /**
     * Each construction releases the earlier shared static mover and replaces it, so releaseAll()
     * releases the one made by the latest instance.
     */
    public GameResources() {
        if (arrowKeyMover != null) arrowKeyMover.release();
        arrowKeyMover = new ArrowKeyMover();
    }

    /**
     * Resets session state.
     */
    public static void reset() {
        // Pending guards run. The collidable, the shared player, is only dropped. Origin, velocity
        // and the mover keep their values.
        loaded = false;
        ready = false;
        if (guards != null) {
            for (int i = 0; i < guards.size(); i++) {
                if (guards.get(i) != null) guards.get(i).runGuarded();
            }
        }
        guards = new GenericList<>();
        collidable = null;
        target = null;
    }

    public static void setCollidable(CollidableObject value) {
        collidable = value;
    }

    // ========================================================================
    // Static teardown
    // ========================================================================

    /**
     * Releases all static resources.
     */
    public static void releaseAll() {
        // Every guard runs before the list is cleared. After this, guards stays null until reset()
        // assigns a new list.
        if (guards != null) {
            for (int i = 0; i < guards.size(); i++) {
                // Null entries are skipped rather than stopping the teardown.
                if (guards.get(i) != null) guards.get(i).runGuarded();
            }
            guards.clear();
        }
        guards = null;

        if (collidable != null) collidable.release();
        collidable = null;

        if (origin != null) origin.refresh();
        origin = null;

        if (target != null) target.refresh();
        target = null;

        if (velocity != null) velocity.update();
        velocity = null;

        if (arrowKeyMover != null) arrowKeyMover.release();
        arrowKeyMover = null;
    }

    /**
     * Clears the per-instance pending guard.
     */
    public void clearPending() {
        // A guard whose runGuarded() calls back into clearPending() returns here at once, so the
        // guard does not run twice.
        if (releasing) return;
        releasing = true;
        if (guard != null) guard.runGuarded();
        guard = null;
        releasing = false;
    }
}
