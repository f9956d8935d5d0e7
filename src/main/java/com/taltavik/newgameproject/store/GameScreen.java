/*
 * Base for store pages. It keeps the shared pop-up Spine assets in statics, tracks one held
 * pointer and the horizontal scroll state, and supplies helpers that stagger and scroll a row of
 * SpineObject items. Subclasses supply the touch handlers, update and draw, and render only
 * forwards to draw. loadPopUps loads the pop-up atlas and skeleton once, and every page shares
 * them until disposeStatics or unloadStatics clears them. Animation callbacks arrive through
 * onAnimationComplete and onAnimationEvent and are passed to empty hooks that a page can override.
 */
package com.taltavik.newgameproject.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.SpineObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.platform.AnimationListener;

public abstract class GameScreen implements AnimationListener {
    /**
     * Shared by all pages. Null means not loaded, and it is the value loadPopUpSkeleton checks
     * before loading.
     */
    public static TextureAtlas popUpAtlas;
    public static SkeletonData popUpSkeleton;
    public final GameState screenManager;
    protected int screenId, lastTouchX, dragDistance;
    /**
     * -999 marks that no pointer is held. Touch handlers store the first pointer's id here and set
     * this value back to release it.
     */
    protected int pointerId = -999;
    /**
     * The horizontal step applied to the items on each scroll or applyBounds call. It is a
     * per-call shift, not an accumulated position.
     */
    public float scrollOffset = 0f;

    /**
     * Drops both references without disposing the atlas; disposeStatics is the variant that frees
     * it.
     */
    public static void unloadStatics() {
        popUpAtlas = null;
        popUpSkeleton = null;
    }

    public GameScreen(int id, GameState g) {
        screenId = id;
        screenManager = g;
        CameraManager.enable();
    }

    public void preloadImages() {
    }

    public static void loadPopUps() {
        loadPopUpSkeleton();
    }

    private static void loadPopUpSkeleton() {
        // The null check makes repeated calls cheap: the atlas and skeleton are read only on the
        // first call after a clear.
        if (popUpAtlas == null) {
            popUpAtlas = GameAssets.loadAtlas("Images/GUI/storeScreen/popUps/" + "skeleton" + ".atlas");

            SkeletonJson json = new SkeletonJson(popUpAtlas);
            json.setScale(1.0f);
            popUpSkeleton = json.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/popUps/" + "skeleton" + ".json"));
        }
    }

    public abstract void onLeave();

    public abstract void onEnter();

    public void render(PolygonSpriteBatch g) {
        draw(g);
    }

    @Override
    public String toString() {
        return "Screen: " + screenId;
    }

    // staggers the items' cooldowns 50 apart
    public static void layoutItems(SpineObject[] items) {
        // With three items the cooldowns become 50, 100 and 150, so the first item also waits. An
        // empty array changes nothing.
        int cooldownDelta = 50;
        int tmpCoolDown = cooldownDelta;

        for (int i = 0; i < items.length; i++) {
            items[i].cooldown = tmpCoolDown;
            tmpCoolDown += cooldownDelta;
        }
    }

    public abstract void touchDown(int x, int y, int z);

    public abstract void touchDragged(int x, int y, int z);

    public abstract void touchUp(int x, int y, int z);

    public abstract void activateItems();

    public static void disposeStatics() {
        if (popUpAtlas != null) {
            popUpAtlas.dispose();
        }
        popUpAtlas = null;
        popUpSkeleton = null;
    }

    protected abstract void draw(PolygonSpriteBatch g);

    protected abstract void update();

    boolean disposing = false;

    public void dispose() {
        if (disposing) return;
        disposing = true;
        disposing = false;
    }

    public void scroll(int touchX, int touchY, SpineObject[] items) {
        // Blends the previous step with the horizontal movement since the last call at weight 0.5,
        // so a single jerky move is damped. lastTouchX is then moved on for the next call.
        scrollOffset = MathUtils.lerp(scrollOffset, touchX - lastTouchX, 0.5f);
        lastTouchX = touchX;

        if (scrollOffset > 100) {
        } else {
            // dragDistance sums the absolute steps, and the page's drag handler compares it
            // against 10 to tell a scroll from a tap.
            dragDistance += (int) Math.abs(scrollOffset);
            for (SpineObject i : items) {
                i.translate(scrollOffset, 0);
            }
        }
    }

    // pulls the row back when its first or last item leaves the 30px margin of the 800px screen
    public void applyBounds(SpineObject[] powerUpItems, float scrollTime) {
        // Only a null array is guarded; the array needs at least one item, because element 0 is
        // read next.
        if (powerUpItems == null) return;

        // Example: if the first item's left edge is 50, the target step is 30 - 50 = -20, which
        // moves that edge back to the 30px margin.
        if (powerUpItems[0].getLeft() + scrollOffset > 30) {
            scrollOffset = (int) MathUtils.lerp(0, 30 + -powerUpItems[0].getLeft(), scrollTime);
        } else if (powerUpItems[powerUpItems.length - 1].getRight() + scrollOffset < 770) {
            // Example: a last right edge of 700 gives a target of 800 - 700 - 30 = 70, which
            // brings that edge to 770.
            scrollOffset = (int) MathUtils.lerp(0, 800 - powerUpItems[powerUpItems.length - 1].getRight() - 30, scrollTime);
        } else {
            // Inside the margins the step decays toward zero, so the items coast to a stop.
            scrollOffset = MathUtils.lerp(scrollOffset, 0, 0.01f);
        }

        for (SpineObject i : powerUpItems) {
            i.translate(scrollOffset, 0);
        }
    }

    public abstract void releaseReferences();

    public abstract void refreshItems();

    /**
     * SpineAnimator's two call-backs. The store pages take them under several names: each is
     * handed on to all of those names, and a page overrides the one it uses.
     */
    @Override
    public void onAnimationComplete(int id) {
        onAction(id); onKey(id); onPointerCancel(id);
    }

    @Override
    public void onAnimationEvent(int id, float value, String name) {
        onEvent(id, value, name); onKeyEvent(id, value, name);
    }

    public void onAction(int id) {}
    public void onKey(int id) {}
    public void onPointerCancel(int id) {}
    public void onEvent(int id, float value, String name) {}
    public void onKeyEvent(int id, float value, String name) {}
}
