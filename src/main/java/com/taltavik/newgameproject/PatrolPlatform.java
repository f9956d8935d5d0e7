/*
 * Runs a platform in one of two ways: it either follows a path once and then glides onto the
 * player, or it patrols along its direction, turns back with a pause once it passes startPoint,
 * and stops once it goes beyond the player's x. update picks the mode each frame: path movement
 * wins when usePathMovement is set and a path exists; otherwise nothing happens until running is
 * set, and followingPlayer switches to fast homing on the player. The patrol and the homing both
 * exit through finishMovement, which resumes play, clears EnemyBase.isTimeStopped, puts the camera
 * back on the player and stops the patrol.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.Vector22;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.Bitmap2;

public class PatrolPlatform extends CollidableObject
{

    public float speed;
    boolean disposing;
    /**
     * moveAlongPath stores the speed in y, so it must be non-null while path movement runs.
     */
    public static Vector32 sharedPosition;
    /**
     * Chooses which side of startPoint triggers the turn: at or past it going forward, at or
     * before it going back.
     */
    private boolean movingForward;
    private Vector32 startPoint;
    /**
     * Set at the turn, and only then is the platform checked against the player's x.
     */
    private boolean reachedTarget;
    /**
     * Step direction, scaled each frame by targetSpeed.
     */
    private Vector22 direction;
    public boolean followingPlayer;
    public boolean running;
    float lerpProgress;
    private float previousSpeed;
    private float targetSpeed;
    private boolean pausing;
    private int pauseCounter;
    /**
     * Pause length, divided by 16 to get frames; -1 pauses until something else clears pausing,
     * and it also keeps finishMovement from marking the platform for removal.
     */
    private int pauseDurationTicks;
    private boolean finishing;
    private boolean pathEndReached;
    public boolean usePathMovement;


    public static void resetSharedPosition()
    {
        sharedPosition = null;
    }

    @Override
    public void onEvent(int eventId)
    {

    }

    @Override
    public void onAnimationEvent(int eventId, float eventTime, String eventCode)
    {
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
        // The path is followed once; the returned unit direction is kept in origin and scaled by
        // speed.
        origin = path.update(position, origin, speed, Path.PATH_TYPE_FOLLOW_ONCE);

        position.x += (speed * origin.x);
        position.y += (speed * origin.y);
        sharedPosition.y = speed;
    }

    @Override
    public void update()
    {
        if (path != null && usePathMovement)
        {
            moveAlongPath();
            // After updateChildren flags the end, the path step and the glide both run each frame.
            if (pathEndReached)
            {
                lerpToPlayer();
            }
            return;
        }


        // The patrol and the homing stay idle until running is set.
        if (!running) return;


        if (followingPlayer)
        {
            followPlayer();
            return;
        }


        if (movingForward)
        {
            if ((position.x >= startPoint.x) && !reachedTarget)
            {
                reverseDirection();
            }

            // After turning, the patrol ends once the platform is on the player's side again.
            if (reachedTarget && position.x < GameplayView.player.position.x)
            {
                finishMovement();
            }
        } else
        {
            if ((position.x <= startPoint.x) && !reachedTarget)
            {
                reverseDirection();
            }

            if (reachedTarget && position.x > GameplayView.player.position.x)
            {
                finishMovement();
            }
        }

        if (!pausing)
        {
            // Midpoint of the two speeds, e.g. previous 2 and target 6 give 4; the movement itself
            // uses targetSpeed.
            angle = MathUtils.lerp(previousSpeed, targetSpeed, 0.5f);
            position.x += (direction.x * targetSpeed);
            position.y += (direction.y * targetSpeed);

        } else
        {
            pauseCounter++;
            // For 800 the threshold is 50, so movement resumes on the 51st paused frame.
            if (pauseDurationTicks != -1 && pauseCounter > (pauseDurationTicks / 16))
            {
                pausing = false;
            }
        }

    }


    @Override
    public boolean isInteractable(ScaledRect r)
    {
        return true;
    }

    @Override
    public boolean overlaps(ScaledRect r)
    {
        return true;
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch ex, Vector32 offset)
    {
        if (Debug.debugEnabled)
        {
            Bitmap2.drawPixelBox(ex, (position.x - offset.x), (position.y - offset.y), 5, 5, 0, 0, 255, 255);
        }
    }

    public static void releaseSharedPosition()
    {
        if (sharedPosition != null)
        {
            sharedPosition.refresh();
        }
        sharedPosition = null;
    }


    @Override
    public void release()
    {
        if (disposing) return;
        disposing = true;
        if (startPoint != null)
        {
            startPoint.refresh();
        }
        startPoint = null;

        if (direction != null) direction.update();
        direction = null;
        super.release();
        disposing = false;
    }

    @Override
    public void updateChildren()
    {
        Debug.logInfo("onPathEndReached ");
        pathEndReached = true;
    }

    /**
     * Moves lerpProgress of the remaining gap each frame, with the fraction growing by 0.001, so
     * it takes about 1000 frames before the camera returns and the platform is removed.
     */
    private void lerpToPlayer()
    {
        Debug.logInfo("lerping....." + lerpProgress);
        position.x = MathUtils.lerp(position.x, GameplayView.player.position.x, lerpProgress);
        position.y = MathUtils.lerp(position.y, GameplayView.player.position.y, lerpProgress);

        lerpProgress = lerpProgress + 0.001f;

        if (lerpProgress >= 1.0f)
        {
            CamManager.setTarget(GameplayView.player);
            markedForRemoval = true;
        }
    }

    // Moves the platform toward the player and finishes once it is close enough
    public void followPlayer()
    {
        pausing = false;
        followingPlayer = true;
        // Covers 8% of the gap per frame, so a 100-unit gap shrinks to 92, then about 84.6.
        position.x = MathUtils.lerp(position.x, GameplayView.player.position.x, 0.08f);
        position.y = MathUtils.lerp(position.y, GameplayView.player.position.y, 0.08f);

        // Snaps onto the player within 2 units; clearing finishing first lets finishMovement run.
        if (MathUtils.distance(position, GameplayView.player.position) < 2.0f)
        {
            position.x = GameplayView.player.position.x;
            position.y = GameplayView.player.position.y;
            finishing = false;
            finishMovement();
        }
    }

    /**
     * Only when pauseDurationTicks is not -1 is the platform marked for removal; in every case the
     * shared reset below then runs.
     */
    public void finishMovement()
    {
        if (finishing) return;

        if (pauseDurationTicks == -1)
        {
            finishing = true;

        } else
        {
            this.markedForRemoval = true;
            ModeManager.resume();
            EnemyBase.isTimeStopped = false;

        }
        finishing = false;

        followingPlayer = false;
        EnemyBase.isTimeStopped = false;
        ModeManager.resume();
        CamManager.setTarget(GameplayView.player);
        GameResources.setCollidable(GameplayView.player);
        running = false;
        reachedTarget = false;
        pausing = false;
    }

    private void reverseDirection()
    {
        // Each turn starts a pause and mirrors the direction.
        pausing = true;
        direction.x = -direction.x;
        direction.y = -direction.y;
        reachedTarget = true;
    }
}
