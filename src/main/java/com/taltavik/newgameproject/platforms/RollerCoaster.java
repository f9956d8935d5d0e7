/*
 * A roller coaster that drives a SnakeCollider track and a list of car followers. Each enabled
 * update builds the track paths on first use, derives a speed from the slope of the first path's
 * current segment, clamps it, advances the track and passes the speed to every car. step resets
 * the owner path and gives each car a fresh copy of it; logState uses step to return the ride to
 * its start, stopped. Cars are added through addCar, and the cars and track are only drawn once at
 * least one car exists.
 */
package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.debug.StatsView;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Path;
import com.taltavik.newgameproject.SnakeCollider;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;

public class RollerCoaster extends CollidableObject {
    /**
     * Created on the first addCar call and null until then, which update and drawWithOffset both
     * check.
     */
    GenericList<CarPathFollower> cars;
    SnakeCollider track;
    boolean active11 = true;
    /**
     * The negated angle of the first path's current segment, taken from its source point to its
     * destination point.
     */
    float frontAngle;
    /**
     * Accumulated across updates and kept between 1 and 3 after each one; logState resets it to 1.
     */
    float frontSpeed;

    private boolean enabled = true;
    boolean disposing = false;

    public RollerCoaster(String name, float[] origin, float[][] c, ObjectCache<String, String> externalParams) {
        typeId = 314;
        this.name = name;

        position = new Vector32(origin[0], origin[1]);
        track = new SnakeCollider(name, origin, c, externalParams);
        // Lets the track refer back to this coaster as its owner.
        track.pathOwner = this;
    }

    /**
     * Call release() to avoid memory leak.
     */

    @Override
    public void release(){
        if(disposing)
            return;
        disposing=true;

        if(track!=null)
            track.release();
        track =null;

        if(cars!=null) {
            for (int i = 0; i < cars.size(); i++) {
                // Null entries are skipped, and the list is cleared once every car is disposed.
                if(cars.get(i)!=null){
                    cars.get(i).dispose();
                }
            }
            cars.clear();
        }
        cars=null;

        super.release();
        disposing=false;
    }

    /**
     * path must be non-null here; a null cars list is skipped. Every car gets its own copy of path. Cars after the
     * first get all speed multipliers set to 1.0, so only the first keeps the path's values.
     */
    @Override
    public void step() {
        // origin becomes the direction from the coaster toward the path's current destination
        // point, and each car's platform below gets the direction toward the same point.
        origin = MathUtils.direction(position, new Vector32(path.path[path.destinationIndex][0], path.path[path.destinationIndex][1]));
        path.resetPathOnly();
        for(int i=0;cars!=null && i<cars.size();i++){
            CarPathFollower car = cars.get(i);
            car.setPath(new Path(path));
            car.reset();
            car.getPlatform().origin = MathUtils.direction(car.getPlatform().position, new Vector32(path.path[path.destinationIndex][0], path.path[path.destinationIndex][1]));
            if(i>0) {
                for (int i1 =0;i1<path.speedMultipliers.length;i1++) {
                    car.getPath().speedMultipliers[i1] = 1.0f;
                }
            }
        }
        Debug.logInfo("Initialise Finish");

    }

    @Override
    public boolean onCollision(CollidableObject collider) {
        return false;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onEvent(int event) {
    }

    @Override
    public void onStateChange(int currentState, float loopCount, String name) {
    }

    @Override
    public void update() {
        float maxVelocity = 3.0f;
        if (isEnabled() == true) {
            // The track paths are built lazily, on the first enabled update.
            if (track.paths == null) {
                track.buildPaths();
            }

            frontAngle = -MathUtils.angle((track.paths[0].path[track.paths[0].destinationIndex][0] - track.paths[0].path[track.paths[0].sourceIndex][0]),
                    (track.paths[0].path[track.paths[0].destinationIndex][1] - track.paths[0].path[track.paths[0].sourceIndex][1]));


            StatsView.setTimedValue("frontCarAngle", frontAngle);

            // Above 180 the speed grows by the sine of the distance from 270; otherwise it shrinks
            // by the sine of the distance from 90, each scaled by 0.03. At exactly 270 or 90 the
            // sine term is zero, so the speed holds.
            if (frontAngle > 180) {
                frontSpeed += MathUtils.sin(Math.abs(270 - frontAngle)) * 0.03f;
            } else {
                frontSpeed -= MathUtils.sin(Math.abs(90 - frontAngle)) * 0.03f;
            }

            // The clamp keeps the speed between 1 and maxVelocity: 3.02 becomes 3 and 0.97 becomes
            // 1, so it never drops below 1.
            frontSpeed = frontSpeed > maxVelocity ? maxVelocity : frontSpeed;
            frontSpeed = frontSpeed < 1.0f ? 1.0f : frontSpeed;
            track.speed = frontSpeed;
            track.update();

            StatsView.setTimedValue("frontEdgeVelocity", frontSpeed);

            if (cars == null) {
                StatsView.setTimedValue("RollerCoaster", "Car is empty");
            } else {
                for (int i = 0; i < cars.size(); i++) {
                    CarPathFollower car = cars.get(i);
                    // An exception in one car is printed, and the loop goes on to the remaining
                    // cars.
                    try {
                        car.update(track.speed);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 cameraOffset) {
        if (cars != null) {
            for (int i = 0; i < cars.size(); i++) {
                cars.get(i).paint(spriteBatch, cameraOffset);
            }
            // The track is drawn after the cars, and only while the car list exists.
            track.drawWithOffset(spriteBatch, cameraOffset);
        }
    }

    public void addCar(GameObject object) {
        if (cars == null) {
            cars = new GenericList<>();
        }
        // Each car takes the track's facing direction as it stands when the car is added.
        cars.add(new CarPathFollower(object, track.facingForward));
    }
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    @Override
    public void updateChildren() {
        super.updateChildren();
        // After the children update, the coaster is disabled and track hits are switched off.
        setEnabled(false);
        track.hitDisabled = true;
    }

    @Override
    public void logState() {
        super.logState();
        path.resetPathOnly();
        // Turns back on the track hits that updateChildren switched off.
        track.hitDisabled = false;

        track.logState();
        // frontSpeed restarts at the lowest value the update clamp allows.
        frontSpeed = 1.0f;

        if (path != null) {
            path.resetPathOnly();
        }

        // step re-seeds every car from the reset path, and the coaster then stays disabled until
        // setEnabled(true) is called.
        step();
        setEnabled(false);
    }



    @Override
    public boolean overlaps(ScaledRect bounds) {
        // Overlap is judged by the track shape alone.
        return track.overlaps(bounds);
    }

}
