/*
 * Debug overlay that detaches the camera from the player. While scrolling, a separate
 * ArrowKeyMover starting at the player's position is added to the current map's object lists, made
 * collidable and followed by the camera, and key or touch input steers it. Committing copies the
 * mover's position onto the player and ends scrolling. Toggling off without committing only
 * removes the mover, so the player stays where it was. Both paths give collision and the camera
 * back to the player through removeScrollTarget. scrolling and scrollTarget are static, so this
 * state outlives any single call.
 */
package com.taltavik.debug;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.newgameproject.GameResources;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.levels.CamManager;

public class FreeScroller extends BaseDebugView {
    private static FreeScroller instance;
    public static boolean scrolling;
    public static ArrowKeyMover scrollTarget;
    /**
     * Guards against re-entry: a dispose call that arrives while super.dispose is running returns
     * at once.
     */
    boolean busy = false;
    @Override
    public void dispose() {
        if (busy) return;
        busy = true;
        super.dispose();
        busy = false;
    }
    private FreeScroller() {

    }

    public static FreeScroller getInstance() {
        if (instance == null) {
            instance = new FreeScroller();
        }
        return instance;
    }
    @Override
    public void onResume() {

    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch batch, float pAlpha) {

    }

    @Override
    public void drawScene(PolygonSpriteBatch batch) {
    }

    @Override
    public void draw3D(ModelBatch batch) {

    }

    // key 159 toggles free scrolling, key 160 moves the player to the scroll target
    @Override
    public void onKeyDown(int keyCode) {
        if(keyCode == 159) {
            scrolling = !scrolling;
            if(scrolling) {
                scrollTarget = new ArrowKeyMover(GameplayView.player.position.x,GameplayView.player.position.y);
                GameplayView.currentMap.gameObjects.add(scrollTarget);
                GameplayView.currentMap.movingObjects.add(scrollTarget);
                GameResources.setCollidable(scrollTarget);
                CamManager.setTarget(scrollTarget);
            }
            else {

                removeScrollTarget();
            }
        }
        if(scrolling && keyCode == 160)

        {
            commitScroll();
        }

        // Each key, including the toggle key that just turned scrolling on, goes into
        // ArrowKeyMover's shared key state. After a commit scrolling is false, so that key does
        // not.
        if(scrolling) {
            ArrowKeyMover.setKeyDown(keyCode);
        }

    }

    @Override
    public void onKeyUp(int keyCode) {
        if(scrolling) ArrowKeyMover.setKeyUp(keyCode);
    }

    @Override
    public void onPointerDown(int screenX, int screenY) {

    }

    // touching the screen edges acts like the arrow keys
    @Override
    public void onPointerPress(int pointer, int screenX, int screenY) {

        // A touch in the centre box commits. The edge and centre-column areas below feed key codes
        // into onKeyDown, which acts on them only while scrolling.
        if (scrolling && screenX > 350 && screenX < 450 && screenY > 200 && screenY < 280) {
            commitScroll();
        }
        // Example: a press at screenX 400, screenY 240 while scrolling commits above and then also
        // matches the last branch. onKeyDown(115) is then ignored, because commitScroll has
        // already cleared scrolling.
        if(screenX < 100 && screenY> 200 && screenY < 280){
            onKeyDown(116);
        }
        else if(screenX > 700 && screenY> 200 && screenY < 280){
            onKeyDown(117);
        }

        else if(screenX> 350 && screenX < 450 && screenY < 100){
            onKeyDown(114);
        }

        else if(screenX> 350 && screenX < 450 && screenY > 100){
            onKeyDown(115);
        }

    }
    private void commitScroll() {
        GameplayView.player.position.x = scrollTarget.position.x;
        GameplayView.player.position.y = scrollTarget.position.y;
        scrolling = false;
        removeScrollTarget();
    }
    /**
     * Leaves scrollTarget set; the next toggle on replaces it with a new mover.
     */
    private void removeScrollTarget() {
        GameplayView.currentMap.gameObjects.remove(scrollTarget);
        GameplayView.currentMap.movingObjects.remove(scrollTarget);
        GameResources.setCollidable(GameplayView.player);
        CamManager.setTarget(GameplayView.player);
    }

    @Override
    public void onPointerUp(int pointer, int x, int y) {

        // Releases all four codes the touch regions may have pressed, so lifting a pointer stops
        // movement whichever region was touched.
        onKeyUp(116);
        onKeyUp(117);
        onKeyUp(114);
        onKeyUp(115);

    }

    @Override
    public void onPointerDrag(int pointer, int x, int y) {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void showMessage(String str) {

    }

    @Override
    public void hideMessage(String str) {

    }

    @Override
    public void handleEvent(int x, int y) {

    }
}
