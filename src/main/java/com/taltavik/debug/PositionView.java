/*
 * A singleton measuring overlay driven by the pointer. A press records point A, a drag moves point
 * B, and a release clears both. drawScene draws guide lines and a marker for each point that is
 * set, and when both are set it adds a red line between them and their distance. It draws whenever
 * point A exists, without checking active.
 */
package com.taltavik.debug;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.Bitmap2;

public class PositionView extends BaseDebugView {

    private static PositionView instance;
    /**
     * Null means no measurement is in progress; onPointerUp resets both.
     */
    private Vector32 pointA;
    private Vector32 pointB;

    private PositionView() {

    }

    boolean disposing3 = false;

    @Override
    public void dispose() {
        if (disposing3) {
            return;
        }
        disposing3 = true;
        if (pointA != null) {
            pointA.refresh();
        }
        pointA = null;

        if (pointB != null) {
            pointB.refresh();
        }
        pointB = null;
        super.dispose();
        disposing3 = false;

    }

    public static PositionView getInstance() {
        if (instance == null) {
            instance = new PositionView();
        }
        return instance;
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch batch, float alpha) {
        if (pointA != null) {
        }
    }

    @Override
    public void drawScene(PolygonSpriteBatch batch) {
        if (pointA != null) {
            // Guide lines run across the whole 800 by 480 screen through the point and are 3
            // pixels thick.
            Bitmap2.drawPixelBox(batch, 0, pointA.y, 800, 3, 150, 110, 0, 255);
            Bitmap2.drawPixelBox(batch, pointA.x, 0, 3, 480, 150, 110, 0, 255);

            Bitmap2.drawAtPoint(batch, pointA);
            // The coordinates are printed at the point, led by two spaces.
            Bitmap2.drawText(batch, ("  " + pointA.x + "," + pointA.y), pointA.x, pointA.y);

            if (pointB != null) {
                Bitmap2.drawPixelBox(batch, 0, pointB.y, 800, 3, 150, 110, 0, 255);
                Bitmap2.drawPixelBox(batch, pointB.x, 0, 3, 480, 150, 110, 0, 255);
                Bitmap2.drawAtPoint(batch, pointB);
                Bitmap2.drawLine(batch, pointA.x, pointA.y, pointB.x, pointB.y, 2, 255, 0, 0, 255);
                // The distance is printed at B's x and at B's y minus 60.
                Bitmap2.drawTextAt(batch, ("" + MathUtils.distance(pointA, pointB)), pointB.x, pointB.y - 60, Vector32.ZERO);
            }
        }
    }

    @Override
    public void draw3D(ModelBatch batch) {

    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onKeyUp(int button) {

    }

    @Override
    public void onPointerDown(int x, int y) {
    }

    @Override
    public void onPointerPress(int id, int x, int y) {
        // A fresh vector is made on each press, so a new press starts a new measurement instead of
        // moving the old one.
        pointA = new Vector32();
        pointA.x = x;
        pointA.y = y;
    }

    @Override
    public void onPointerUp(int id, int x, int y) {
        pointA = null;
        pointB = null;
    }

    @Override
    public void onPointerDrag(int id, int x, int y) {
        // A drag with no press first creates point A with whatever new Vector32() holds, and the
        // measurement starts from there. Later drags move only B.
        if (pointA == null) {
            pointA = new Vector32();
        }
        if (pointB == null) {
            pointB = new Vector32();
        }
        pointB.x = x;
        pointB.y = y;
    }

    @Override
    public void onMessage(String messageID) {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void handleEvent(int code, int value) {

    }

    @Override
    public void showMessage(String messageId) {

    }

    @Override
    public void hideMessage(String messageId) {

    }
}
