/*
 * Map switch that drives other objects. When it turns on, it plays its activation animation and,
 * for each ActorSwitchCondition, writes the condition's end value into the named entity in
 * MapManager.entitiesByName. When it turns off, it writes the start value instead. It turns on
 * when a terrain collider with a body lies at its position, or it latches on collisions with
 * objects of type 308 or 314 when otherObject is set. objectType decides the follow-up: types 1
 * and 5 are re-evaluated on each update, 2 and 4 re-arm when the player leaves, and 10 turns off
 * when its timer ends. needsRefresh limits some target changes.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.DrawOrder;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.enemies.BlastEnemy;
import com.taltavik.newgameproject.enemies.BossDragon;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.enemies.SharkEnemy;
import com.taltavik.newgameproject.enemies.SmasherEnemy;
import com.taltavik.newgameproject.enemies.Spikes;
import com.taltavik.newgameproject.platforms.LevelTypePlatform;
import com.taltavik.newgameproject.platforms.PlatformDescending;
import com.taltavik.newgameproject.platforms.PlatformPathFollowing;
import com.taltavik.newgameproject.platforms.RollerCoaster;
import com.taltavik.newgameproject.platforms.SpinePathPlatform;
import com.taltavik.newgameproject.platforms.TimedPlatform;
import com.taltavik.newgameproject.player.GameEffects;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class TriggerObject extends CollidableObject {
    /**
     * Re-entry guard for release.
     */
    boolean disposing = false;

    /**
     * Conditions applied by setActivated, in array order. They are set through setEvents after
     * construction.
     */
    private ActorSwitchCondition[] events;
    /**
     * On or off state flipped by toggle.
     */
    private boolean toggled;
    /**
     * Latch set by checkTrigger and onCollision. It is cleared per type in update, and also by
     * logState.
     */
    public boolean triggered;
    public FrameTimer timer;
    public SwitchTrigger sequence;

    /**
     * Whether the last setActivated turned the switch on. isActive and the debug text read it.
     */
    private boolean active3;
    /**
     * Becomes true after the first update has placed this switch in the draw order.
     */
    private boolean registered;
    public int objectType;

    /**
     * Read from the otherObject property. While it is false, collisions are ignored.
     */
    private boolean hasOtherObject;
    /**
     * Set when the switch is built or reset, or when setActivated finds the animation opposite to
     * the requested state. It is cleared at the end of each update, and some apply methods act
     * only while it is set.
     */
    boolean needsRefresh;

    public TriggerObject(float x, float y, int switchType, float rotation, ObjectCache<String,String> properties) {
        // Most switches use id 310. Type 1 switches use 503.
        this.typeId = 310;
        this.position = new Vector32(x, y);
        this.origin = new Vector32();

        animator =  new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.atlasPath, GameAssets.skeletonPath));
        this.objectType = switchType;
        // configure must run before the RectShape is built, because the shape reads the layer and
        // maxY2 values that configure sets.
        configure(properties, rotation);

        if(this.objectType == 1){
            typeId = 503;
            this.collisionHandler = new RectShape(this, layer, maxY2);
        }
        else {
            this.collisionHandler = new RectShape(this, layer, maxY2);
        }
        needsRefresh = true;
        float[] tintColor;
        
        // tintColor is parsed into red, green, blue and alpha and needs four numbers. Without it,
        // the tint is opaque white.
        if(properties != null && properties.get("tintColor") != null){
            tintColor = MathUtils.parseFloats(properties.get("tintColor"));
        }
        else {
            tintColor = new float[] {1.0f, 1.0f, 1.0f, 1.0f};
        }

        tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        animator.spineAnimator.skeleton.setColor(tint);


    }

    @Override
    public void release() {
        if (disposing) return;
        disposing = true;


        events = null;

        // The timer gets one last update before it is dropped, and the sequence is released before
        // the base class releases the rest.
        if(timer != null) {
            timer.update();
        }
        timer = null;

        if (sequence != null) {
            sequence.release();
        }
        sequence = null;

        super.release();

        disposing = false;
    }

    @Override
    public void logState() {
        // setActivated(false) runs first and writes each event's start value back to its target.
        // The flags are then cleared so the switch can trigger again. needsRefresh ends up true
        // whatever setActivated left in it.
        this.setActivated(false);
        needsRefresh = true;
        triggered = false;
        registered = false;
        toggled = false;
        active3 = false;
        if(timer != null) {
            timer.stop();
        }
    }

    private void configure(ObjectCache<String,String> properties, float rotation) {
        if (this.objectType == 4
                || this.objectType == 5
                || this.objectType == 1
                || this.objectType == 6
                || this.objectType == 10
                || this.objectType == 11) {
            // The shrink properties are stored negated. Example: shrinkX 20 gives layer -20, and
            // scaleX comes from (100 - (-20)) / 100.
            this.layer = -Integer.parseInt(properties.getOrDefault("shrinkX", "0"));
            this.maxY2 = -Integer.parseInt(properties.getOrDefault("shrinkY", "0"));
            this.scaleX = (100 - this.layer) / 100;
            this.scaleY = (100 - this.maxY2) / 100;
            this.rotation = rotation;

        } else if (this.objectType == 3 || this.objectType == 8) {
            // Types 3 and 8 use fixed shrink values and never read the shrink properties.
            this.maxY2 = -100;
            this.layer = -75;
        } else if (this.objectType == 7){
            this.layer = -75;
        }
        else {
            // Any other type, including 2 and 9, only gets maxY2 -500.
            this.maxY2 = -500;

        }
        if (this.objectType == 10) {
            // Type 10 reads its timer length from the timer property, which defaults to 0.
            float interval = Float.parseFloat(properties.getOrDefault("timer", "0"));
            this.timer = new FrameTimer(interval);
            Debug.logInfo("setting timer");
        }

        // True only for the text "true" in any case. Any other value, or a missing entry, leaves
        // collisions ignored.
        this.hasOtherObject = Boolean.parseBoolean(properties.getOrDefault("otherObject", "false"));
    }

    @Override
    public void onAnimationEvent(int eventNo) {
    }

    @Override
    public void onEvent(int eventNo, float intValue, String stringValue) {
    }

    @Override
    public void step() {

    }

    @Override
    public boolean onCollision(CollidableObject collidingObject) {

        if (!this.hasOtherObject) {
            return false;
        }

        switch (collidingObject.typeId) {
            case 308:
            case 314:
                // The colliding object becomes a child, so moveChildren carries it along on each
                // update. The method returns false either way.
                this.triggered = true;

                addChild((GameObject) collidingObject);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void update() {

        storeLastPosition();

        // Done once, on the first update, so this switch is placed two steps from the player in
        // the draw order.
        if (!registered) {
            DrawOrder.changeDrawOrder(this, GameplayView.player, -2);
            registered = true;
        }

        // Once a sequence is attached, the animation reference is dropped.
        if (this.sequence != null && this.animation != null) {
            this.animation = null;
        }

        if (this.objectType == 1 || this.objectType == 5) {
            finishActivation();
        } else if (this.objectType == 2 || this.objectType == 4) {
            checkDeactivate();
        } else if (this.objectType == 10) {


            updateTimer();
        }
        // Runs after the per-type step. For types 1 and 5, a trigger found here is only acted on
        // by finishActivation on the next update.
        checkTrigger();

        this.animator.update();

        this.collisionHandler.update();

        if (this.objectType == 3 || this.objectType == 8 || this.objectType == 11) {
            // For types 3, 8 and 11, the left edge moves right by 60% of the shape's height after
            // the bounds are refreshed for this update. Example: a height of 50 moves the left
            // edge by 30.
            this.collisionHandler.bounds.left = this.collisionHandler.bounds.left + (int) (this.collisionHandler.getHeight() * .6f);
        }

        // Cleared on every update, so the gated apply methods see needsRefresh set only in the
        // same update in which it was set.
        this.needsRefresh = false;

        if (this.objectType == 1) {
            // Type 1 switches draw their skeleton at 0.8 scale.
            animator.spineAnimator.skeleton.getRootBone().setScale(0.8f);
        }
        moveChildren();
    }


    private void checkTrigger() {
        // Looks up the top terrain collider at the switch's position. A collider with a body turns
        // the switch on only while triggered is false, so it fires once until the latch is
        // cleared.
        final TerrainCollider triggered = GameplayView.currentMap.getTopColliderAt(this.position.x, this.position.y);
        if (triggered != null && triggered.body != null && !this.triggered) {
            this.triggered = true;
            setActivated(true);
        }

    }

    private void updateTimer() {

        // isRunning is checked first, so tick only runs on a started timer. When the tick returns
        // true, the timer stops and the switch turns off.
        if (this.timer.isRunning() && this.timer.tick()) {
            this.timer.stop();
            setActivated(false);
        }
    }

    private void checkDeactivate() {
        // Types 2 and 4 clear the latch once the player's shape no longer overlaps this one, so
        // checkTrigger can fire again. The switch is not turned off here.
        if (this.triggered && !this.collisionHandler.overlaps(GameplayView.player.collisionHandler)) {
            this.triggered = false;
        }

    }

    private void finishActivation() {
        // Types 1 and 5 follow the latch: on if it was set since the last update, off otherwise,
        // and then the latch is cleared. A collider that stays in place sets it again through
        // checkTrigger, so the switch stays on only while something keeps triggering it.
        if (this.triggered) {
            setActivated(true);
        } else {
            setActivated(false);
        }
        this.triggered = false;

    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 cameraOffset) {

        // Types 4, 5, 6, 9, 10 and 11 have no visible skeleton. Only the debug text, the bounds
        // and the collision shape are drawn.
        if (this.objectType != 4 && this.objectType != 5 && this.objectType != 6
                && this.objectType != 9 && this.objectType != 10 && this.objectType != 11) {
            SpineAnimator.draw(spriteBatch, this.animator.spineAnimator.skeleton, cameraOffset);
        }

        if (Debug.debugEnabled) {
            Bitmap2.drawTextTinted(spriteBatch, " " + this.active3, this.position.x - cameraOffset.x, this.position.y - cameraOffset.y, 255, 0, 0, 255);
        }

        drawBounds(spriteBatch, cameraOffset);

        collisionHandler.draw(spriteBatch, cameraOffset);
    }

    public void drawDebugLinks(PolygonSpriteBatch g, Vector32 cameraOffset) {
        if (Debug.debugEnabled) {
            // Draws two segments for each event, from this switch to the midpoint and from the
            // midpoint to the target. The loop stops at the first target that cannot be found.
            for (int i = 0; i < this.events.length; i++) {
                GameObject obj = this.events[i].findObject();
                if (obj == null) {
                    return;
                }
                final float midPointX = (obj.position.x + this.position.x) / 2.0f;
                final float midPointY = (obj.position.y + this.position.y) / 2.0f;
                Bitmap2.drawLine(g, this.position.x - cameraOffset.x, this.position.y - cameraOffset.y, midPointX - cameraOffset.x, midPointY - cameraOffset.y, 3, 0, 255, 255, 255);
                Bitmap2.drawLine(g, midPointX - cameraOffset.x, midPointY - cameraOffset.y, obj.position.x - cameraOffset.x, obj.position.y - cameraOffset.y, 3, 0, 153, 255, 255);
            }
        }
    }

    public void setEvents(ActorSwitchCondition[] events) {
        this.events = events;
    }

    public void setActivated(boolean activate) {
        try {
            int i;
            if (activate) {
                // If the current animation is the one deactivation plays, the switch is now off,
                // so needsRefresh is set.
                if (this.animator.currentAnimation == Constants.onState || this.animator.currentAnimation == Constants.stuckerOutState) {
                    this.needsRefresh = true;
                }
                // Types 6 and 7 turn on only when needsRefresh is set. Every other type turns on
                // on each call.
                if (((this.objectType != 6 && this.objectType != 7) || this.needsRefresh)) {
                    if (this.objectType == 10) {
                        // Type 10 starts its timer here, and updateTimer turns the switch off when
                        // the timer ends.
                        this.timer.start();
                    }
                    playOnAnimation();
                    this.active3 = true;
                    // End values are applied in array order. Later events see the changes made by
                    // earlier ones.
                    for (i = 0; i < this.events.length; i++) {
                        applyEndEvent(this.events[i]);
                    }
                }
            } else {
                // Mirrors the check above: if the current animation is the one activation plays,
                // needsRefresh is set.
                if (this.animator.currentAnimation == Constants.offState || this.animator.currentAnimation == Constants.stuckerInState) {
                    this.needsRefresh = true;
                }

                // Deactivation runs on each call, for every type.
                playOffAnimation();
                this.active3 = false;
                for (i = 0; i < this.events.length; i++) {
                    applyStartEvent(this.events[i]);
                }
            }
        } catch (Exception e) {

            // An exception, such as one from the animator or a null events array, ends the call.
            // Events after that point are left unapplied.
            e.printStackTrace();
        }
    }

    /**
     * Deactivation animation: stuckerOutState for types 1, 7 and 2, onState for every other type.
     */
    private void playOffAnimation() {
        if (this.objectType == 1 || this.objectType == 7 || this.objectType == 2) {
            this.animator.setAnimation(Constants.stuckerOutState, false, 1);
        } else {
            this.animator.setAnimation(Constants.onState, false, 1);
        }
    }

    /**
     * Activation animation: stuckerInState for types 1, 7 and 2, offState for every other type.
     */
    private void playOnAnimation() {
        if (this.objectType == 1 || this.objectType == 7 || this.objectType == 2) {
            this.animator.setAnimation(Constants.stuckerInState, false, 1);
        } else {
            this.animator.setAnimation(Constants.offState, false, 1);
        }
    }

    public void applyStartEvent(ActorSwitchCondition event) {
        try {
            // Targets are looked up by name. A missing name map or an unknown name is skipped
            // without any effect.
            if (MapManager.entitiesByName != null) {
                GameObject obj = MapManager.entitiesByName.get(event.getObjectName());
                if (obj != null) {
                    applyEvent(obj, event.getStringValue(), event.getStartValue());
                }
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    private void applyEndEvent(ActorSwitchCondition event) {
        try {
            if (MapManager.entitiesByName != null) {
                // Same lookup as applyStartEvent, but it writes the end value. setActivated uses
                // it when the switch turns on.
                GameObject obj = MapManager.entitiesByName.get(event.getObjectName());
                if (obj != null) {
                    applyEvent(obj, event.getStringValue(), event.getEndValue());
                }
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public void applyEvent(GameObject obj, String propertyName, float value) {
        // -999 marks a value that is not set
        if (value != -999.0f) {
            // The exact ids 490, 302 and 300 are checked before the EnemyBase test, so those
            // objects never reach the enemy handlers. Only EnemyBase objects are split further by
            // id.
            if (obj.typeId == 490) {
                applyMovingEnemy(obj, propertyName, value);
            } else if (obj.typeId == 302) {
                applyPathPlatform(obj, propertyName, value);
            } else if (obj.typeId == 300) {
                applyRotatingPlatform(obj, propertyName, value);
            } else if (obj instanceof EnemyBase) {
                // Among enemies, ids 232, 231 and 353 get their own handlers, and every other
                // enemy uses applyEnemyState.
                if (obj.typeId == 232)
                {
                    applySmasherSpeed(obj, propertyName, value);
                } else if (obj.typeId == 231) {
                    applyAiTrigger(obj, propertyName, value);
                } else if (obj.typeId == 353) {
                    applyDragonSpeed(obj, propertyName, value);
                } else {
                    applyEnemyState(obj, propertyName, value);
                }
            } else if (obj.typeId == 332) {
                applySpeed(obj, propertyName, value);
            } else if (obj.typeId == 3326) {
                applyCannonState(obj, propertyName, value);
            } else if (obj.typeId == 311) {
                applyDescendingPlatform(obj, propertyName, value);
            } else if (obj.typeId == 320) {
                applyActivation(obj, propertyName, value);
            } else if (obj.typeId == 321) {
                applyAnimation(obj, propertyName, value);
            } else if (obj.typeId == 307) {
                applyRaise(obj, propertyName, value);
            } else if (obj.typeId == 309) {
                applyLauncher(obj, propertyName, value);
            } else if (obj.typeId == 304) {
                applyFallerSpeed2(obj, propertyName, value);
            } else if (obj.typeId == 313) {
                applyShooterSpeed(obj, propertyName, value);
            } else if (obj.typeId == 306) {
                applyFallerSpeed(obj, propertyName, value);
            } else if (obj.typeId == 354) {
                applySharkSpeed(obj, propertyName, value);
            } else if (obj.typeId == 327) {
                applyGravity(obj, propertyName, value);
            } else if (obj.typeId == 495) {
                applyGlowActivation(obj, propertyName, value);
            } else if (obj.typeId == 323) {
                applyTrackSpeed(obj, propertyName, value);
            } else if (obj.typeId == 357) {
                applyRotorSpeed(obj, propertyName, value);
            } else if (obj.typeId == 314) {
                applyPlatformActivation(obj, propertyName, value);
            } else if (obj.typeId == 331) {
                applyPlatformSpeed(obj, propertyName, value);
            } else if (obj.typeId == 356) {
                // objects of this type are not changed by switches
            } else if (obj.typeId == 505) {
                // Type 505 opens the shop on an activate event only with god mode or a pending
                // launch. The pending launch is used up.
                if (propertyName.equalsIgnoreCase("activate")) {
                    if (Player.godMode || GameEffects.launchPending) {
                        GameEffects.launchPending = false;
                        ((ShopEntrance) obj).openShop();
                    }
                }
            }

            // These generic properties apply to any target, after its type handler. positionY is
            // negated, so a value of 120 sets y to -120.
            if (propertyName.equalsIgnoreCase("positionX")) {
                obj.position.x = value;
            }
            if (propertyName.equalsIgnoreCase("positionY")) {
                obj.position.y = -value;
            }
            if (propertyName.equalsIgnoreCase("reset") && value != -999.0f) {

                // reset puts the target back to its starting state. A flipped target is also
                // unflipped and removed from pooledEntities.
                obj.logState();
                if (obj.flipped) {
                    obj.flipped = false;
                    MapManager.pooledEntities.remove(obj);
                }
            }
        }
    }

    private void applySpeed(GameObject obj, String propertyName, float value) {
        if (propertyName.equalsIgnoreCase("speed")) {
            // The angle field receives the speed value for these targets.
            obj.angle = value;
        }

    }

    private void applyPlatformSpeed(GameObject obj, String propertyName, float value) {
        if (propertyName.equalsIgnoreCase("speed")) {
            ((SpinePathPlatform) obj).angle = value;
        }

    }

    private void applyPlatformActivation(GameObject obj, String propertyName, float value) {
        if (propertyName.equalsIgnoreCase("isActivated")) {
            RollerCoaster coaster = (RollerCoaster) obj;
            // A value of zero disables the coaster, and any other value enables it.
            if (value == 0.0f) {
                coaster.setEnabled(false);

            } else {
                coaster.setEnabled(true);
            }
        }

    }

    private void applyTrackSpeed(GameObject obj, String propertyName, float value) {
        if (propertyName.equalsIgnoreCase("speed")) {
            ((FruitPickup) obj).angle = value;
        }

    }

    private void applyRotorSpeed(GameObject obj, String propertyName, float value) {
        // 357 is TreasurePickup's id. The speed lands in angle, which moveAlongPath multiplies
        // each step by.
        if (propertyName.equalsIgnoreCase("speed")) {
            ((TreasurePickup) obj).angle = value;
        }
    }

    private void applyGlowActivation(GameObject obj, String propertyName, float value) {
        // Only a nonzero activate event does anything here. It sets canMove, and nothing in this
        // handler clears it.
        if (propertyName.equalsIgnoreCase("activate") && value != 0.0f) {
            ((BlastEnemy) obj).canMove = true;
        }
    }

    private void applyDragonSpeed(GameObject obj, String propertyName, float value) {
        BossDragon dragon = (BossDragon) obj;
        if (propertyName.equalsIgnoreCase("speed")) {
            dragon.moveSpeed = value;
        }
        // isFrozen is recomputed on any event for the dragon and depends only on moveSpeed. A
        // nonzero speed also updates the dragon's size.
        if (dragon.moveSpeed != 0.0f) {
            dragon.isFrozen = true;
            dragon.updateSize();
        } else {
            dragon.isFrozen = false;
        }
    }

    private void applyGravity(GameObject obj, String propertyName, float value) {
        if (propertyName.equalsIgnoreCase("gravity")) {
            RollingBoulder hazard = (RollingBoulder) obj;
            hazard.gravity = value;
            // The first nonzero gravity on a boulder that is not yet grounded plays track 5 and
            // starts the chase. grounded then blocks any repeat.
            if (!hazard.grounded && value != 0.0f) {
                MusicManager.playTrack(5);
                hazard.grounded = true;
                hazard.startChase();
                hazard.needsReposition = true;
            }
        }
    }

    private void applySharkSpeed(GameObject obj, String propertyName, float value) {
        SharkEnemy shark = (SharkEnemy) obj;
        // The property name is not checked. Zero deactivates the shark, and any other value
        // activates it.
        if (value == 0.0f) {
            shark.deactivate3();
        } else {
            shark.activate4();
        }
    }

    private void applyFallerSpeed(GameObject obj, String propertyName, float value) {
        if (propertyName.equalsIgnoreCase("speed")) {
            obj.angle = value;
        }
    }

    private void applyShooterSpeed(GameObject obj, String propertyName, float value) {
        if (propertyName.equalsIgnoreCase("speed")) {
            ((RotatingPlatform) obj).angle = value;
        }
    }

    private void applyFallerSpeed2(GameObject obj, String propertyName, float value) {
        if (propertyName.equalsIgnoreCase("speed")) {
            ((FruitPickup2) obj).angle = value;
        }
        // A positionY event also stops bobbing, so the position set by applyEvent's generic
        // handler holds.
        if (propertyName.equalsIgnoreCase("positionY")) {
            ((FruitPickup2) obj).bobbing = false;
        }

    }

    private void applyMovingEnemy(GameObject obj, String propertyName, float value) {
        Debug.logInfo("value " + value);
        PathPlatform enemy = (PathPlatform) obj;
        // Activation happens only once, guarded by active6. It attaches the platform to the player
        // and sets it returning to its start.
        if (propertyName.equalsIgnoreCase("activate") && value != 0.0f && !enemy.active6) {
            enemy.attachToPlayer();
            enemy.returningToStart = true;
            enemy.active6 = true;
        }
        if (propertyName.equalsIgnoreCase("posX")) {
            enemy.startX = value;
        }

        if (propertyName.equalsIgnoreCase("posY")) {
            // The start y is negated, like every y coordinate taken from events.
            enemy.startY = -value;
        }
    }

    private void applyAiTrigger(GameObject obj, String propertyName, float value) {
        // Any nonzero value, under any property name, starts the outro.
        if (value != 0.0f) {
            ((Spikes) obj).startOutro();
        }
    }

    private void applyEnemyState(GameObject obj, String propertyName, float value) {
        EnemyBase enemy = (EnemyBase) obj;
        if (propertyName.equalsIgnoreCase("freeze")) {
            // The freeze value is truncated to an int before it is stored.
            enemy.freezeTime = (int) value;
        }
        if (propertyName.equalsIgnoreCase("speed")) {
            enemy.angle = value;
        }
        if (propertyName.equalsIgnoreCase("posX")) {
            if (value != -999.0f) {
                enemy.position.x = value;
            }
        }

        if (propertyName.equalsIgnoreCase("posY")) {
            if (value != -999.0f) {
                enemy.position.y = -value;
            }
        }
    }

    private void applyCannonState(GameObject obj, String propertyName, float value) {
        // Cannon events act only while needsRefresh is set. direction and changePos clear it, so
        // later cannon events in the same pass are skipped.
        if (!this.needsRefresh) {
            return;
        }
        com.taltavik.newgameproject.decorations.PathPlatform cannon = (com.taltavik.newgameproject.decorations.PathPlatform) obj;
        if (propertyName.equalsIgnoreCase("speed")) {
            cannon.angle = value;
        }
        if (propertyName.equalsIgnoreCase("scale")) {
            // The scale event multiplies the speed by this switch's own scaleX2. The event's value
            // is not used.
            cannon.angle *= scaleX2;
        }
        if (propertyName.equalsIgnoreCase("angularVelocity")) {
            cannon.angularVelocity = value;
        }
        if (propertyName.equalsIgnoreCase("maxAngle")) {
            if (value != -999.0f) {
                cannon.hasLimit = true;
                // maxAngle turns the limit on and sets both the limit and the cycle length to the
                // truncated value.
                cannon.limitAngle = (int) (value);
                cannon.cycleLength = cannon.limitAngle;
            }
        }
        if (propertyName.equalsIgnoreCase("sweepAngle")) {
            cannon.cycleLength = value;
        }

        if (propertyName.equalsIgnoreCase("pathDirection") || propertyName.equalsIgnoreCase("changeDirection")) {
            if (obj.origin != null && obj.path != null) {
                // Either property name toggles the path direction, provided the cannon has a path
                // and a direction.
                obj.origin = obj.path.changeDirection();
            }
        }
        if (propertyName.equalsIgnoreCase("direction")) {
            if (obj.origin != null && obj.path != null) {
                // Sets the path direction to the given value, truncated to an int.
                obj.origin = obj.path.changeDirection((int) value);
                this.needsRefresh = false;
            }
        }


        if (propertyName.equalsIgnoreCase("ignoreEnemy")) {
            if (value != -999.0f) {
                cannon.attachedObject.ignoreEnemy = true;
            }
        }

        if (propertyName.equalsIgnoreCase("posX")) {
            // A posX event also marks the object active, even when the value is the unset marker.
            obj.active = true;
            if (value != -999.0f) {
                // the path is only re-initialised here if no posY event follows
                boolean addVel = true;
                for (int i = 0; i < this.events.length; i++) {
                    if (this.events[i].getStringValue().equals("posY")) {
                        addVel = false;
                    }
                }
                // Example: for events [posX, posY], posX only sets targetPosition.x. posY then
                // stores the last position, sets y, moves the children and re-initialises the
                // path, so that work is done once.
                if (addVel) {
                    cannon.storeLastPosition();
                }
                cannon.targetPosition.x = value;
                if (addVel) {
                    cannon.moveChildren();
                    if (cannon.path != null) {
                        cannon.path.setInitialAttributes(cannon);
                    }
                    if (cannon.attachedObject != null && !cannon.active) {
                        cannon.applyParentTransform();
                    }
                }
            }
        }

        if (propertyName.equalsIgnoreCase("posY")) {
            if (value != -999.0f) {
                cannon.storeLastPosition();
                // The target y is negated, matching the other y coordinates taken from events.
                cannon.targetPosition.y = -value;
                cannon.moveChildren();
                if (cannon.path != null) {
                    cannon.path.setInitialAttributes(cannon);
                }
                if (cannon.attachedObject != null && !cannon.active) {
                    cannon.applyParentTransform();
                }
            }
        }
        if (cannon.path != null) {
            // changePos restarts the path, and it applies only to a cannon that has one.
            if (propertyName.equalsIgnoreCase("changePos")) {
                if (value != -999.0f) {
                    cannon.storeLastPosition();
                    cannon.path.resetPath();
                    cannon.moveChildren();
                    if (cannon.attachedObject != null && !cannon.active) {
                        cannon.applyParentTransform();
                    }
                    this.needsRefresh = false;
                }
            }
        }

    }

    private void applyPathPlatform(GameObject obj, String propertyName, float value) {
        PlatformPathFollowing platform = (PlatformPathFollowing) obj;
        if (propertyName.equalsIgnoreCase("speed")) {
            platform.angle = value;
        }
        if (propertyName.equalsIgnoreCase("scale")) {
            platform.scaleX2 = value;
        }
        if (propertyName.equalsIgnoreCase("rotation")) {
            // storeLastPosition is called before the change and moveChildren after it, so attached
            // objects follow the new rotation.
            platform.storeLastPosition();
            platform.rotation = value;
            platform.moveChildren();
        }
        // posX and posY move only a platform with no path, and only while needsRefresh is set. A
        // platform with a path takes changePos instead, which restarts its path.
        if (platform.path == null && this.needsRefresh) {
            if (propertyName.equalsIgnoreCase("posX")) {
                if (value != -999.0f) {
                    platform.storeLastPosition();
                    platform.position.x = value;
                    platform.moveChildren();
                }
            }

            if (propertyName.equalsIgnoreCase("posY")) {
                if (value != -999.0f) {
                    platform.storeLastPosition();
                    platform.position.y = -value;
                    platform.moveChildren();
                }
            }
        } else {
            if (propertyName.equalsIgnoreCase("changePos") && value != -999.0f && platform.path != null) {
                platform.storeLastPosition();
                platform.path.resetPath();
                platform.moveChildren();
            }

        }
    }

    private void applyRotatingPlatform(GameObject obj, String propertyName, float value) {
        LevelTypePlatform platform = (LevelTypePlatform) obj;
        if (propertyName.equalsIgnoreCase("speed")) {
            platform.angle = value;
        }
        if (propertyName.equalsIgnoreCase("scale")) {
            platform.scaleX2 = value;
        }
        if (propertyName.equalsIgnoreCase("rotation")) {
            // Rotation is set directly, without moving any children.
            platform.rotation = value;
        }
    }

    private void applyDescendingPlatform(GameObject obj, String propertyName, float value) {
        PlatformDescending platform = (PlatformDescending) obj;
        if (propertyName.equalsIgnoreCase("speed")) {
            platform.angle = value;
        }
        if (propertyName.equalsIgnoreCase("scale")) {
            platform.scaleX2 = value;
        }
        if (propertyName.equalsIgnoreCase("gravity")) {
            // The gravity event sets the platform's fall speed.
            platform.fallSpeed = value;
        }
    }


    private void applyAnimation(GameObject obj, String propertyName, float value) {
        TimedPlatform gem = (TimedPlatform) obj;
        if (propertyName.equalsIgnoreCase("anim")) {
            // A nonzero value plays the out animation and zero plays the in animation. Both timers
            // are stopped in either case, so the platform's own cycle does not undo the change.
            if (value != 0.0f) {
                gem.playOut();
                gem.inTimer.stop();
                gem.outTimer.stop();
            } else {
                gem.playIn();
                gem.inTimer.stop();
                gem.outTimer.stop();
            }
        }
    }


    private void applyRaise(GameObject obj, String propertyName, float value) {
        if (propertyName.equalsIgnoreCase("raise")) {
            if (value != 0.0f) {
                // Sets a global flag. The target object itself is not read or changed.
                GameResources.ready = true;
            } else {
                GameResources.ready = false;
            }
        }
    }

    private void applySmasherSpeed(GameObject obj, String propertyName, float value) {
        SmasherEnemy hazard = (SmasherEnemy) obj;
        if (propertyName.equalsIgnoreCase("speed")) {
            hazard.speedFactor = value;
        }
        if (propertyName.equalsIgnoreCase("scale")) {
            // The scale event sets startDelay.
            hazard.startDelay = value;
        }
        if (propertyName.equalsIgnoreCase("stop")) {
            if (!this.needsRefresh) {
                return;
            }
            // A stop value of exactly 1 gives a 10000 hold timer that is not started. Any other
            // value gives a started timer of length 1. needsRefresh is then cleared, so this runs
            // once per refresh.
            if (value == 1.0f) {
                hazard.holdTimer = new FrameTimer(10000.0f);
            } else {
                hazard.holdTimer = new FrameTimer(1.0f);
                hazard.holdTimer.start();
            }
            this.needsRefresh = false;
        }
    }

    private void applyActivation(GameObject obj, String propertyName, float value) {
        if (propertyName.equalsIgnoreCase("activate")) {
            // Only a value of exactly 1 enables the spawner. Any other value disables it.
            if (value == 1.0f) {

                ((ObjectSpawner2) obj).enabled = true;
            } else {

                ((ObjectSpawner2) obj).enabled = false;
            }
        }
    }

    private void applyLauncher(GameObject obj, String propertyName, float value) {
        CoconutCannon cannon = (CoconutCannon) obj;
        if (propertyName.equalsIgnoreCase("activate")) {
            // Zero removes the cannon's collision handler. Any other value builds a new one from
            // this switch's layer and maxY2.
            if (value == 0.0f) {
                cannon.collisionHandler = null;
            } else {
                cannon.collisionHandler = new RectShape(cannon, this.layer, this.maxY2);
            }
        }
        if (propertyName.equalsIgnoreCase("speed")) {
            cannon.angle = value;
        }
    }

    public void toggle() {
        // Each call flips the state and applies it, so calls alternate between on and off.
        this.toggled = !this.toggled;

        setActivated(this.toggled);
    }

    @Override
    public boolean canCollideWith(ScaledRect otherShape) {
        // A type 10 switch counts as collidable for as long as its timer runs.
        if (this.objectType == 10 && this.timer.isRunning()) {
            return true;
        }
        return super.canCollideWith(otherShape);
    }

    /**
     * Reports whether the last setActivated turned the switch on, not whether it is triggered.
     */
    public boolean isActive() {
        return this.active3;
    }
}
