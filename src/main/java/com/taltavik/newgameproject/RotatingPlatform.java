/*
 * Handles an invisible rectangular platform with typeId 313, whose box comes from offsets around
 * its position. It can follow a path, slide sideways when moveChild is set, and turn by
 * angularVelocity on each update while carrying its children. The properties set the path type,
 * speeds, rotation mode and sweep angle. Each update saves the last position, moves along the path
 * or slides, advances the rotation and moves the children. Once a children list exists and is
 * empty, the platform marks itself for removal. origin2 keeps the spawn point, which logState
 * restores.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.BaseScene;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;

public class RotatingPlatform extends CollidableObject {

    /**
     * +1 or -1, chosen toward the player at construction; it is the sign of the moveChild slide.
     */
    public int direction;
    /**
     * A copy of the spawn position, restored by logState.
     */
    public Vector32 origin2;
    /**
     * Degrees added to rotation on each update; it can be negated by ping-pong or zeroed by once.
     */
    float angularVelocity;
    float[] offsets;
    /**
     * Multiplier on both path speed and slide speed; 1 by default.
     */
    public float speedScale;
    boolean updating;
    /**
     * When true, canCollideWith uses isInteractable instead of the base check.
     */
    public boolean sweeping;
    /**
     * 0 unless the pathType property is pingPong (1) or once (2); it is passed to path.update.
     */
    public int pathType;
    /**
     * loop gives 3, pingPong 1 and once 2; only 1 and 2 change behaviour in updateRotationAngle.
     */
    private int rotationType;
    private float sweepAngle;
    private boolean moveChild;

    /**
     * A light constructor that sets only position and defaults; it sets no bounds, properties,
     * animator or collision handler.
     */
    public RotatingPlatform(float x, float y) {
        this.angularVelocity = 0.0f;
        this.offsets = new float[4];
        this.speedScale = 1.0f;
        this.updating = false;
        this.position = new Vector32(x, y);
    }

    public RotatingPlatform(float x, float y, float[] offsets, ObjectCache<String, String> properties) {
        this.angularVelocity = 0.0f;
        this.offsets = new float[4];
        this.speedScale = 1.0f;
        this.updating = false;
        this.typeId = 313;
        this.position = new Vector32(x, y);
        this.origin2 = new Vector32(this.position.x, this.position.y);
        this.origin = new Vector32();
        // A first pass to detect offsets given in reverse order.
        this.maxX = this.position.x + offsets[2];
        this.minX = this.position.x + offsets[0];
        this.maxY = this.position.y + offsets[3];
        this.minY = this.position.y + offsets[1];
        // Swaps so that offsets[0] is at most offsets[2]. Example: x offsets 40 and -40 give maxX
        // below minX, so they become -40 and 40. The swap writes into the caller's array.
        if (this.maxX < this.minX) {
            final float temp = offsets[0];
            offsets[0] = offsets[2];
            offsets[2] = temp;
        }
        if (this.minY > this.maxY) {
            final float temp = offsets[1];
            offsets[1] = offsets[3];
            offsets[3] = temp;
        }
        // Recomputed from the now ordered offsets.
        this.maxX = this.position.x + offsets[2];
        this.minX = this.position.x + offsets[0];
        this.maxY = this.position.y + offsets[3];
        this.minY = this.position.y + offsets[1];
        // Keeps the caller's reordered array, replacing the new float[4] from above.
        this.offsets = offsets;
        this.direction = ((GameplayView.player.position.x > this.position.x) ? 1 : -1);
        // Runs before applyProperties; a missing or unknown pathType leaves pathType at 0.
        this.parsePathType(properties);
        this.properties =properties;
        this.animator = new BaseScene() {
            @Override
            public void update() {
            }

            @Override
            public void setAnimation(final int key, final boolean loop, final int requestedIndex) {
            }

            @Override
            public int getWidth() {
                return (int)RotatingPlatform.this.getWidth();
            }

            @Override
            public int getHeight() {
                return (int)RotatingPlatform.this.getHeight();
            }

            @Override
            public void deallocate() {
            }
        };
        // Must follow the creation of origin, because it writes origin.x.
        this.applyProperties(properties);
        // Built only after the bounds are final, then updated once so it matches them from the
        // start.
        this.collisionHandler = new RectShape(this, this.layer, this.maxY2);
        this.collisionHandler.update();
    }

    @Override
    public void release() {
        // Stops re-entrant release while super.release() runs.
        if (this.updating) {
            return;
        }
        this.updating = true;
        if (this.origin2 != null) {
            // origin2 is refreshed before its reference is dropped.
            this.origin2.refresh();
        }
        this.origin2 = null;
        super.release();
        this.updating = false;
    }

    @Override
    public void logState() {
        super.logState();
        // Moves the platform back to its spawn point and resets the path's starting attributes.
        this.position.x = this.origin2.x;
        this.position.y = this.origin2.y;
        if (this.path != null) {
            this.path.setInitialAttributes(this);
        }
    }

    private void parsePathType(final ObjectCache<String,String> properties) {
        // Matching ignores case; the default "loop" matches neither branch, so pathType stays 0.
        final String pathTypeName = properties.getOrDefault("pathType", "loop");
        if (pathTypeName.equalsIgnoreCase("pingPong")) {
            this.setPathType(1);
        } else if (pathTypeName.equalsIgnoreCase("once")) {
            this.setPathType(2);
        }
    }

    public void applyProperties(final ObjectCache<String, String> properties) {
        // angle is reset to 1 on every call; origin.x changes only when a speed property is
        // present.
        this.angle = 1.0f;
        if (properties.containsKey("angularVelocity")) {
            this.angularVelocity = Float.parseFloat(properties.get("angularVelocity"));
        }
        if (properties.containsKey("movementSpeed")) {
            this.angle = Float.parseFloat(properties.get("movementSpeed"));
            this.origin.x = this.angle;
        }
        if (properties.containsKey("isLooped")) {
            // property not used
        }
        if (properties.containsKey("rotationType")) {
            final String rotationTypeName = properties.get("rotationType");
            if (rotationTypeName.equalsIgnoreCase("loop")) {
                this.rotationType = 3;
            } else if (rotationTypeName.equalsIgnoreCase("pingPong")) {
                this.rotationType = 1;
            } else if (rotationTypeName.equalsIgnoreCase("once")) {
                this.rotationType = 2;
            }
        }
        if (properties.containsKey("sweepAngle")) {
            // Parsed as an integer, so a value such as "45.5" throws NumberFormatException.
            this.sweepAngle = Integer.parseInt(properties.get("sweepAngle"));
        }
        if (properties.containsKey("moveChild")) {
            // Runs after movementSpeed and so overrides it (movementSpeed 2 with moveChild 5 gives
            // angle 5); it also turns on sliding.
            this.angle = Float.parseFloat(properties.get("moveChild"));
            this.origin.x = this.angle;
            this.moveChild = true;
        }
    }

    @Override
    public void onEvent(final int EventID) {
    }

    @Override
    public void onMessage(final int ID, final float wParam, final String lParam) {
    }

    @Override
    public void step() {
    }

    @Override
    public boolean canCollideWith(final ScaledRect otherCollider) {
        return this.sweeping ? this.isInteractable(otherCollider) : super.canCollideWith(otherCollider);
    }

    @Override
    public boolean onCollision(final CollidableObject collider) {
        return false;
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void update() {
        // The previous position is saved before anything moves in this update.
        this.storeLastPosition();
        if (this.path != null) {
            this.move();
        } else if (this.moveChild) {
            // Slides by direction times origin.x times speedScale; direction -1 and origin.x 5
            // give -5 per update.
            this.position.x += this.direction * this.origin.x * this.speedScale;
            this.updateBounds();
            // The limit is 10% of the map's scaled width past either edge; a map from 0 with width
            // 2000 trips at -200 or 2200. reverseChildren marks the children for removal and
            // leaves direction unchanged.
            if (this.position.x <= GameplayView.currentMap.mapBounds.getLeft() - GameplayView.currentMap.mapBounds.getScaledWidth() * 0.1f) {
                this.reverseChildren();
            } else if (this.position.x >= GameplayView.currentMap.mapBounds.getRight() + GameplayView.currentMap.mapBounds.getScaledWidth() * 0.1f) {
                this.reverseChildren();
            }
        }
        this.updateRotationAngle();
        this.moveChildren();
        // A null children list never triggers this; only an existing list that has become empty
        // does.
        if (this.children != null && this.children.size() == 0) {
            this.markedForRemoval = true;
        }
    }

    private void updateBounds() {
        this.maxX = this.position.x + this.offsets[2];
        this.minX = this.position.x + this.offsets[0];
        this.maxY = this.position.y + this.offsets[3];
        this.minY = this.position.y + this.offsets[1];
    }

    private void reverseChildren() {
        if (children != null) {
            // Every child is marked for removal; a failure is logged, and the loop goes on to the
            // next index.
            for(int i = 0;i < this.children.size();i++) {
                try {
                    this.children.get(i).markedForRemoval = true;
                } catch (Exception e) {
                    if (this.children != null) {
                        Debug.logInfo("childrenList" + this.children);
                    } else {
                        Debug.logInfo("Nulllllllllllllllllll");
                    }
                    if (this.childNames.get(i) != null) {
                        Debug.logInfo("i" + i + "childer " + this.childNames.get(i));
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    private void updateRotationAngle() {
        // Java's % keeps the sign, so -370 wraps to -10 rather than 350.
        this.rotation = (this.rotation + this.angularVelocity) % 360.0f;
        if (this.rotationType == 1) {
            this.reverseRotation();
        } else if (this.rotationType == 2) {
            this.stopRotation();
        }
    }

    private void stopRotation() {
        // Needs an exact float hit, so rotation must land on a multiple of sweepAngle;
        // angularVelocity 2 with sweepAngle 90 stops at 90. A sweepAngle of 0 makes the remainder
        // NaN, so nothing stops.
        if (this.rotation % this.sweepAngle == 0.0f) {
            this.angularVelocity = 0.0f;
        }
    }

    private void reverseRotation() {
        if (this.rotation % this.sweepAngle == 0.0f) {
            // Example: velocity 3 and sweep 45 reverse at 45, then fall back to 0, where 0 % 45 is
            // 0, so they reverse again and swing between 0 and 45.
            this.angularVelocity = -this.angularVelocity;
        }
    }

    @Override
    public void drawWithOffset(final PolygonSpriteBatch g, final Vector32 Offset) {
        // In debug mode, draws the box edges, the rotation value and the child count.
        if (Debug.debugEnabled) {
            Bitmap2.drawLine(g, this.minX - Offset.x, this.minY - Offset.y,
                    this.minX - Offset.x, this.maxY - Offset.y, 3, 255, 0, 255, 255);
            Bitmap2.drawLine(g, this.maxX - Offset.x, this.minY - Offset.y, this.maxX - Offset.x, this.maxY - Offset.y, 3, 255, 0, 255, 255);
            Bitmap2.drawLine(g, this.maxX - Offset.x, this.minY - Offset.y, this.minX - Offset.x, this.minY - Offset.y, 3, 255, 0, 255, 255);
            Bitmap2.drawLine(g, this.maxX - Offset.x, this.maxY - Offset.y, this.minX - Offset.x, this.maxY - Offset.y, 3, 255, 0, 255, 255);
            Bitmap2.drawTextTinted(g, "" + this.rotation, this.position.x - Offset.x - Bitmap2.getTextWidth("" + this.rotation) / 2, this.position.y - Offset.y + Bitmap2.getFontHeight() / 2, 255, 0, 255, 255);
            if (this.children != null) {
                Bitmap2.drawTextTinted(g, "" + this.children.size(), this.position.x - Offset.x - Bitmap2.getTextWidth("" + this.children.size()) / 2, this.position.y - Offset.y - Bitmap2.getFontHeight(), 255, 0, 255, 255);
            }
        }
        if (this.path != null) {
            this.path.paint(g, Offset);
        }
        this.drawBounds(g, Offset);
    }

    public void move() {
        // The path gets pathType and returns a new direction vector. Example: angle 2, speedScale
        // 1.5 and origin (1, 0) move x by 3; the bounds then follow the new position.
        this.origin = this.path.update(this.position, this.origin, this.angle, this.pathType);
        this.position.x += this.angle * this.origin.x * this.speedScale;
        this.position.y += this.angle * this.origin.y * this.speedScale;
        this.updateBounds();
    }

    public void setPathType(final int pathType) {
        this.pathType = pathType;
    }

    /**
     * Absolute difference, so the result is positive whatever the order of minX and maxX.
     */
    float getWidth() {
        return Math.abs(this.minX - this.maxX);
    }

    float getHeight() {
        return Math.abs(this.minY - this.maxY);
    }

    /**
     * Brings the bounds back in line with the current position when the platform starts.
     */
    @Override
    public void onStart() {
        this.updateBounds();
    }
}
