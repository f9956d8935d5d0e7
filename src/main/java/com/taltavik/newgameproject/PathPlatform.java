/*
 * Moves a platform along a path, either as the camera target of a scrolling section (map data key
 * "scroll") or as a ride that carries the player. attachToPlayer saves the platform's spot, snaps
 * it onto the player and points the camera at it, and freezes play through ModeManager and
 * EnemyBase.isTimeStopped when stopPlayer is set. update then steps it each frame through
 * moveAlongPath, and updateChildren flags the path end, which drives the next phase of pausing,
 * returning or gliding back. The static sharedVelocity is replaced by each constructor, so every
 * instance writes its vertical step into the newest one.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;

public class PathPlatform extends CollidableObject
{

    /**
     * Spawn point that logState puts the platform back to.
     */
    public float startX;

    public float startY;
    /**
     * 1 when the map data has "scroll", which picks the timer-driven branch of update; otherwise
     * 0.
     */
    public int scrollMode;
    /**
     * In scroll mode, logState starts this timer, and the first tick that returns true turns
     * movement on.
     */
    FrameTimer stopTimer;

    public float scale;

    boolean disposing = false;
    /**
     * Target of the return-to-start glide; attachToPlayer overwrites it with the position the
     * platform had just before snapping to the player.
     */
    private Vector32 startPosition;
    // The object this platform follows instead of the player; none unless a map links one.
    GameObject linkedObject;

    /**
     * Fraction from 0 to 1 shared by every lerpBetween call; it is zeroed only by logState or when
     * a return to start completes.
     */
    float lerpProgress;
    private boolean stopPlayer;
    /**
     * Mode passed to path.update: 2 in scroll mode, 1 otherwise.
     */
    private int updateMode;
    public boolean returningToStart;
    /**
     * Length of the end-of-path pause; update turns it into frames by dividing by 16.
     */
    private int stopTimeMs;

    int cycleCount;
    /**
     * Vertical gap to the linked object, taken off the target y in lerpBetween.
     */
    private float yOffset;
    /**
     * Vertical step of the last path move, zeroed at the path end; logState and updateChildren
     * need it non-null.
     */
    public static Vector32 sharedVelocity;
    /**
     * Gates all movement in update; in scroll mode the stop timer sets it.
     */
    public boolean active6;
    /**
     * Set at the first path end, so that the next end sets returningToPlayer rather than pausing
     * again.
     */
    boolean hasReachedEnd;
    private boolean returningToPlayer;
    private boolean pausing;
    private int pauseTicks;
    private boolean pathEndReached;

    public static void resetSharedVelocity()
    {
        // Drops the reference without the refresh that releaseSharedVelocity does first.
        sharedVelocity = null;
    }

    public PathPlatform()
    {
        super();
        position = new Vector32(0, 0);
        origin = new Vector32(0, 0);
    }

    /**
     * Any non-numeric value in "speed", "scroll", "stopTime" or "scale" makes the parse throw
     * NumberFormatException.
     */
    public PathPlatform(float x, float y, ObjectCache<String, String> data)
    {
        super();
        typeId = 490;

        position = new Vector32(x, y);
        startX = x;
        startY = y;
        origin = new Vector32(10, 10);

        sharedVelocity = new Vector32(0, 0);
        startPosition = new Vector32(x, y);

        angle = 10;
        // angle is used as the speed multiplier in moveAlongPath.
        angle = Float.parseFloat(data.getOrDefault("speed", "10"));

        if (data.containsKey("scroll"))
        {
            scrollMode = 1;
            CamManager.setTarget(this);
            // The "scroll" value replaces "speed" as the speed.
            angle = Float.parseFloat(data.get("scroll"));
            // A scrolling platform stops the player only when "stopPlayer" is present; a
            // non-scrolling one always does.
            stopPlayer = data.containsKey("stopPlayer");
            updateMode = 2;
        } else
        {
            updateMode = 1;
            stopPlayer = true;
        }

        active = true;

        if (MapManager.pooledEntities == null)
        {
            MapManager.pooledEntities = new GenericList<>();
        }
        MapManager.pooledEntities.add(this);
        stopTimeMs = Integer.parseInt(data.getOrDefault("stopTime", "3000"));
        stopTimer = new FrameTimer(3f);
        scale = Float.parseFloat(data.getOrDefault("scale", "-1"));
    }

    @Override
    public void onEvent(int eventId)
    {
    }

    @Override
    public void onAnimationEvent(int eventId, float eventTime, String eventCode)
    {
    }

    public static void releaseSharedVelocity()
    {
        if (sharedVelocity != null)
        {
            sharedVelocity.refresh();
        }
        sharedVelocity = null;
    }

    @Override

    public void release()
    {
        if (disposing) return;
        disposing = true;
        if (startPosition != null)
        {
            startPosition.refresh();
        }
        startPosition = null;
        if (stopTimer != null) stopTimer.update();
        stopTimer = null;
        super.release();
        disposing = false;
    }

    @Override
    public void logState()
    {
        super.logState();
        resetFlags();
        sharedVelocity.y = 0;
        position.x = startX;
        position.y = startY;
        cycleCount = 0;
        pauseTicks = 0;
        lerpProgress = 0;
        if (path != null)
        {
            path.setInitialAttributes(this);
        }

        // The camera stays on the player unless the player is attached to this platform and no
        // object is linked.
        if (GameplayView.player.attachedObject != this || linkedObject != null)
        {
            stopTimer.stop();
            CamManager.setTarget(GameplayView.player);
        } else if (scrollMode == 1)
        {
            stopTimer.start();
            CamManager.setTarget(this);
        }


    }

    private void resetFlags()
    {
        active6 = false;
        pathEndReached = false;
        hasReachedEnd = false;
        returningToStart = false;
        pausing = false;
        returningToPlayer = false;
    }

    @Override
    public void step()
    {

    }

    @Override
    public boolean onCollision(CollidableObject collidingEntity)
    {
        return false;
    }

    @Override
    public void deallocate()
    {
        ModeManager.resume();
        EnemyBase.isTimeStopped = false;
    }

    public void moveAlongPath()
    {
        // path.update returns the unit direction, which is kept in origin; with angle 10 and
        // direction (0.6, -0.8) the platform moves by (6, -8) and sharedVelocity.y becomes -8.
        origin = path.update(position, origin, angle, updateMode);

        position.x += (angle * origin.x);
        position.y += (angle * origin.y);
        if (!pathEndReached)
            sharedVelocity.y = angle * origin.y;
    }


    @Override
    public void update()
    {

        if (scrollMode == 1)
        {
            // Activation happens on the first frame the running timer reports done; stopping it
            // keeps that from happening again.
            if (stopTimer.isRunning() && stopTimer.tick())
            {
                active6 = true;
                stopTimer.stop();
            }
            if (active6)
            {
                if (returningToStart)
                {
                    // With a linked object, the platform is placed between the player and that
                    // object rather than gliding home.
                    if (linkedObject == null)
                        lerpBetween(position, startPosition, 0.002f);
                    else
                        lerpBetween(GameplayView.player.position, linkedObject.position, 0.02f);
                } else if (!pathEndReached && linkedObject == null)
                {
                    moveAlongPath();
                }

                // In scroll mode the path end leads straight to a glide onto the player, and when
                // it completes the platform is marked for removal.
                if (pathEndReached)
                {
                    yOffset = 0;
                    lerpBetween(position, GameplayView.player.position, 0.002f);
                }
            }
        } else if (active6)
        {
            // The flags are checked in order and only the first one that is set acts each frame.
            if (returningToStart)
            {
                lerpBetween(position, startPosition, 0.03f);
            } else if (returningToPlayer)
            {
                lerpBetween(position, GameplayView.player.position, 0.002f);
            } else if (pausing)
            {
                pauseTicks++;
                // Integer division: the default 3000 gives 187, so the pause ends on the 188th
                // frame, after which the path resumes and cycleCount counts the finished cycle.
                if (pauseTicks > stopTimeMs / 16)
                {
                    pausing = false;
                    pathEndReached = false;
                    cycleCount++;
                }
            } else if (!pathEndReached)
            {
                moveAlongPath();
            } else if (pathEndReached && !hasReachedEnd)
            {
                hasReachedEnd = true;
                pausing = true;
                pathEndReached = false;
            }

        }

    }

    /**
     * Places position at lerpProgress of the way from start to end; when start is position itself,
     * each call covers that fraction of the remaining gap.
     */
    private void lerpBetween(Vector32 start, Vector32 end, float speed)
    {
        position.x = MathUtils.lerp(start.x, end.x, lerpProgress);
        position.y = MathUtils.lerp(start.y, end.y - yOffset, lerpProgress);

        // Far apart, speed 0.002 takes 500 calls to reach 1; within one unit the step is ten times
        // as large, so about 50 calls.
        if (MathUtils.distance(start.x, start.y, end.x, end.y - yOffset) < 1.0f)
        {
            lerpProgress += 10 * speed;
        } else
        {
            lerpProgress += speed;
        }

        if (lerpProgress > 1.0f)
        {
            lerpProgress = 1.0f;
        }

        if (lerpProgress >= 1.0f)
        {
            // Reaching the player restores the camera and play; a scrolling platform is removed,
            // and any other one goes idle.
            if (!returningToStart)
            {
                CamManager.setTarget(GameplayView.player);
                ModeManager.resume();
                EnemyBase.isTimeStopped = false;
                CamManager.clearCurrent();
                if (scrollMode == 1)
                {
                    markedForRemoval = true;

                } else
                {
                    active6 = false;
                }
            } else
            {
                returningToStart = false; // Lerping to start completed
                lerpProgress = 0;
            }

        }
    }

    @Override
    public boolean isInteractable(ScaledRect r)
    {
        return true;
    }

    /**
     * Path-end callback: a first end sets pathEndReached, and a later end after at least one
     * finished pause sends the platform back to the player.
     */
    @Override
    public void updateChildren()
    {
        Debug.logInfo("onPathEndReached   ");
        sharedVelocity.y = 0;
        if (!hasReachedEnd) pathEndReached = true;
        else if (cycleCount >= 1)
        {
            returningToPlayer = true;
        }
    }

    @Override
    public boolean overlaps(ScaledRect r)
    {
        return true;
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch ex, Vector32 offset)
    {
        // Drawn only in debug mode, as a marker box labelled with active6.
        if (Debug.debugEnabled)
        {
            Bitmap2.drawPixelBox(ex, (position.x - offset.x), (position.y - offset.y), 5, 5, 0, 0, 255, 255);
            Bitmap2.drawTextColored(ex, " " + active6, position.x - offset.x, position.y - offset.y, 255, 0, 0, 255);
        }
    }

    /**
     * Needs startPosition, which release clears. Snapping to the player resets the path from the
     * new spot.
     */
    public void attachToPlayer()
    {
        startPosition.x = position.x;
        startPosition.y = position.y;
        position.x = GameplayView.player.position.x;
        position.y = GameplayView.player.position.y;
        if (path != null)
            path.setInitialAttributes(this);
        CamManager.setTarget(this);
        if (stopPlayer)
        {
            ModeManager.suspend();
        } else
        {
            ModeManager.resume();
        }
        EnemyBase.isTimeStopped = stopPlayer;
        // Flags are cleared only when the player is frozen.
        if (stopPlayer) ModeManager.clearFlags();

        if (linkedObject != null)
        {
            // Keeps the platform's original height above or below the linked object when it later
            // lerps toward it.
            yOffset = Math.abs(startPosition.y - linkedObject.position.y);
        }
    }
}
