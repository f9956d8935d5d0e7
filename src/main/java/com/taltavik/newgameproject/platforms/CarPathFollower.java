/*
 * Moves a GameObject along its Path each frame. On each update, the path returns a direction, the
 * position advances along it, and computeAngle eases the rotation toward that heading. The
 * position and rotation captured at construction are what reset restores, so the object must
 * already be at its start pose when this follower is built.
 */
package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.StatsView;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Path;

public class CarPathFollower {
    private boolean started = false;
    /**
     * Set only while dispose runs, so a nested dispose call during platform.release does nothing.
     */
    boolean disposing = false;

    private GameObject platform;
    private boolean reversed;
    private Vector32 startPos;
    private float startAngle;

    public CarPathFollower(GameObject platform, boolean reversed) {
        this.platform = platform;
        this.reversed = reversed;
        startPos = new Vector32(platform.position);
        startAngle = platform.rotation;
    }

    public void dispose() {
        if (!disposing) {
            disposing = true;
            if (platform != null) platform.release();
            platform = null;
            if (startPos != null) startPos.refresh();
            startPos = null;
            disposing = false;
        }
    }

    public void paint(PolygonSpriteBatch spriteBatch, Vector32 point2) {
        platform.drawWithOffset(spriteBatch, point2);
    }

    public void update(float dt) {
        // The path gets the same 2 * dt step that is used below for the displacement. The returned
        // vector is kept in origin as the heading.
        platform.origin = platform.path.updateWitoutAdjustment(platform.position, platform.origin, 2 * dt);
        platform.position.x += platform.origin.x * 2 * dt;
        platform.position.y += platform.origin.y * 2 * dt;
        platform.rotation = computeAngle(platform.origin, platform.rotation);
        platform.update();
    }

    public GameObject getPlatform() {
        return platform;
    }

    public Path getPath() {
        return platform.path;
    }

    public void setPath(Path v) {
        this.platform.path = v;
    }

    public float computeAngle(Vector32 direction, float carAngle) {
        float offsetAngle;
        // Starts from the absolute components and then picks the quadrant by sign. With base angle
        // a, (-,-) gives 180 - a, (-,+) gives a + 180 and (+,+) gives 360 - a. Any other mix,
        // including (+,-) or a zero x, keeps a.
        float angle = MathUtils.angle(Math.abs(direction.x), Math.abs(direction.y));

        if (direction.x < 0 && direction.y < 0) {
            offsetAngle = angle;
            angle = 180 - offsetAngle;
        } else if (direction.x < 0 && direction.y >= 0) {
            angle = angle + 180;
        } else if (direction.x > 0 && direction.y > 0) {
            offsetAngle = angle;
            if (carAngle < 90) {
                carAngle += 360;
            }
            angle = 360 - offsetAngle;
        } else if (direction.x > 0 && direction.y < 0) {

        }
        // Non-reversed cars face the opposite way. For example, (-,-) then ends at 180 - a - 180 =
        // -a.
        if (!reversed) {
            angle -= 180;
        }

        // keep the interpolation on the short way round
        if (Math.abs(carAngle - angle) > 180) {
            carAngle -= 360;
        }
        StatsView.setTimedValue("Car angle", angle);
        StatsView.setTimedValue("Car prev angle", carAngle);
        // Blends toward the target with factor 0.1 instead of snapping, so a turn spreads over
        // several updates.
        return MathUtils.lerpAngle(carAngle, angle, 0.1f);
    }

    public void reset() {
        platform.logState();
        platform.path.resetPathOnly();
        platform.position.copyFrom(startPos);
        platform.rotation = startAngle;
        platform.update();
    }

}
