/*
 * Stores a radius and the center of the anchor image, taken as half the image's width and height;
 * the second constructor uses the width of a collidable object's collision handler as the radius.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.Vector32;

public class ScreenAnchor {
    boolean disposing = false;
    // settings
    float radius;

    // state
    float centerX, centerY;

    public ScreenAnchor(float radius) {
        this.radius = radius;
        centerX = GameAssets.anchorImage.getWidth() / 2;
        centerY = GameAssets.anchorImage.getHeight() / 2;
    }

    public void dispose() {
        if (disposing) return;
        disposing = true;

        disposing = false;
    }

    public ScreenAnchor(CollidableObject source) {
        this(source.collisionHandler.getWidth());
    }

    public void setPosition(float x, float y) {
    }

    public void draw(PolygonSpriteBatch g, Vector32 toCamera) {
    }
}
