/*
 * Defines a spawner that launches a HoppingEnemy from its own position each time its FrameTimer
 * ticks. When the map properties name an owner under belongsTo, the shooter becomes that owner's
 * child and aims at the owner's position. Each shot gets a fixed launch origin, is added as a
 * child and to the current map's moving and game object lists, and takes the shooter's draw order.
 * Nothing is drawn outside debug mode.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;

public class ShooterEnemy extends CollidableObject {
    FrameTimer shootTimer;
    Vector32 target;
    boolean disposing = false;

    public ShooterEnemy(float x, float y, ObjectCache<String, String> loadFromMap) {
        this.typeId = 502;
        this.position = new Vector32(x, y);
        this.isFrozen = false;
        this.shootTimer = new FrameTimer(6.0f);
        if (loadFromMap.containsKey("belongsTo")) {
            CollidableObject owner = (CollidableObject) MapManager.entitiesByName.get(loadFromMap.get("belongsTo"));
            owner.addChild(this);
            // The owner's position object is shared rather than copied, so the aim follows the
            // owner as it moves.
            this.target = owner.position;
        }
        // The timer starts only after the owner link is set, so the first shot already knows its
        // target.
        this.shootTimer.start();
        GameAssets.loadShooterAssets();
    }

    @Override
    public void release() {
        if (!this.disposing) {
            this.disposing = true;
            if (this.shootTimer != null) {
                this.shootTimer.update();
            }
            this.shootTimer = null;
            if (this.target != null) {
                this.target.refresh();
            }
            this.target = null;
            super.release();
            this.disposing = false;
        }
    }

    @Override
    public void step() {
    }

    @Override
    public boolean onCollision(CollidableObject collidable) {
        return false;
    }

    @Override
    public void update() {
        // Each tick that reports true fires exactly one shot.
        if (this.shootTimer.tick()) {
            shoot();
        }
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void onAnimationEnd(int animId) {
    }

    @Override
    public void onSpineEvent(int eventId, float value, String eventName) {
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch polygonSpriteBatch, Vector32 point) {
        if (Debug.debugEnabled) {
            // Debug view: a 50 by 50 box centred on the shooter, a 6 by 6 centre marker, a label,
            // and a line to the target when there is one.
            Bitmap2.drawPixelBox(polygonSpriteBatch, (this.position.x - point.x) - 25.0f, (this.position.y - point.y) - 25.0f, 50.0f, 50.0f, 255, 175, 175, 255);
            Bitmap2.drawPixelBox(polygonSpriteBatch, (this.position.x - point.x) - 3.0f, (this.position.y - point.y) - 3.0f, 6.0f, 6.0f, 255, 0, 255, 255);
            Bitmap2.drawTextColored(polygonSpriteBatch, "SHOOTER", this.position.x - point.x, this.position.y - point.y, 255, 255, 255, 255);
            if (this.target != null) {
                Bitmap2.drawLine(polygonSpriteBatch, this.position.x - point.x, this.position.y - point.y, this.target.x - point.x, this.target.y - point.y, 3, 0, 204, 102, 255);
            }
        }
    }

    public void shoot() {
        float startX = this.position.x;
        float startY = this.position.y;
        // A randomInt(2) result of 0 gives mode 1, anything else mode 0.
        HoppingEnemy projectile = new HoppingEnemy(startX, startY, PlatformService.randomInt(2) == 0 ? 1 : 0);
        if (this.target == null) {
            projectile.origin.x = 9.0f;
            projectile.origin.y = -12.0f;
        } else {
            float dx = Math.abs(this.target.x - startX);
            float dy = Math.abs(this.target.y - startY);
            float rangeTerm = (float) (0.25 * dx * dx / (dx * MathUtils.cos(50.0f) + dy));
            float launchSpeed = (float) ((1.0f / MathUtils.tan(50.0f)) * Math.sqrt((double) rangeTerm));
            // Both branches give the same (9, -12) origin, but only an aimed shot gets gravity3 of
            // 0.1.
            projectile.origin.y = -12.0f;
            projectile.origin.x = 9.0f;
            projectile.gravity3 = 0.1f;
            // Faces the target; when the x values are equal it faces -1.
            if (this.position.x < this.target.x) {
                projectile.facingDirection = 1;
            } else {
                projectile.facingDirection = -1;
            }
        }
        // Patrol is turned off before the projectile joins the map lists.
        projectile.canPatrol = false;
        addChild(projectile);
        GameplayView.currentMap.movingObjects.add(projectile);
        GameplayView.currentMap.gameObjects.add(projectile);
        projectile.animation = projectile;
        // Copying drawOrder puts the projectile in the same draw layer as its shooter.
        projectile.drawOrder = this.drawOrder;
    }
}
