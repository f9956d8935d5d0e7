/*
 * Debug overlay that draws the links between the current map's game objects, the extra links of
 * trigger objects and a small colour legend. Drawing happens in drawSceneAlpha, which
 * Debug.renderOptions calls for active overlays. It also needs relationsVisible, which showMessage
 * sets and hideMessage clears.
 */
package com.taltavik.debug;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.TriggerObject;
import com.taltavik.platform.Bitmap2;

public class RelationViewer extends BaseDebugView {
    private static RelationViewer instance;
    /**
     * Static, and reset to false when the single instance is created, so links stay hidden until
     * showMessage runs.
     */
    public static boolean relationsVisible;
    /**
     * Re-entry guard for dispose, as in FreeScroller.
     */
    boolean busy = false;
    @Override
    public void dispose() {
        if (busy) return;
        busy = true;
        super.dispose();
        busy = false;
    }

    private RelationViewer() {
        relationsVisible = false;
    }

    public static RelationViewer getInstance() {
        if (instance == null) {
            instance = new RelationViewer();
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
        // pAlpha is not used; the links and the legend draw with their own colours.
        if (!active) return;
        if (!relationsVisible) return;
        // Returns quietly when no map is loaded, so enabling the viewer outside a level draws
        // nothing, not even the legend.
        if (GameplayView.currentMap == null || GameplayView.currentMap.gameObjects == null) return;
        for (int i = 0; i < GameplayView.currentMap.gameObjects.size(); ++i) {
            GameObject object = GameplayView.currentMap.gameObjects.get(i);
            // Each object draws its own connections, shifted by the map's render offset; triggers
            // also draw their debug links after them.
            object.drawConnections(batch, GameplayView.currentMap.renderOffset);
            if (object instanceof TriggerObject) {
                TriggerObject trigger = (TriggerObject) object;
                trigger.drawDebugLinks(batch, GameplayView.currentMap.renderOffset);
            }

        }

        // The legend is drawn after all links so it sits above them, at set screen coordinates
        // with one RGBA tint per label.
        Bitmap2.drawTextTinted(batch, "Child", 480.00003f, 14.4f, 255, 165, 0, 255);
        Bitmap2.drawTextTinted(batch, "Parent", 576, 14.4f, 0, 255, 0, 255);
        Bitmap2.drawTextTinted(batch, "Switch", 480.00003f, 48, 0, 255, 255, 255);
        Bitmap2.drawTextTinted(batch, "Actor", 576, 48, 0, 153, 255, 255);

    }

    @Override
    public void drawScene(PolygonSpriteBatch batch) {

    }

    @Override
    public void draw3D(ModelBatch batch) {

    }

    @Override
    public void onKeyDown(int keyCode) {
        if (!active) return;

    }

    @Override
    public void onKeyUp(int keyCode) {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onPointerDown(int screenX, int screenY) {

    }

    @Override
    public void onPointerPress(int pointer, int x, int y) {

    }

    @Override
    public void onPointerUp(int pointer, int x, int y) {

    }

    @Override
    public void onPointerDrag(int pointer, int x, int y) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void showMessage(String str) {
        relationsVisible = true;

    }

    @Override
    public void hideMessage(String str) {
        relationsVisible = false;

    }

    @Override
    public void handleEvent(int x, int y) {

    }
}
