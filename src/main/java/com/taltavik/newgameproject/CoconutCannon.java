/*
 * Runs a Spine-animated cannon that the player can sit in, aim and be fired from, with behavior
 * chosen by an integer type; the code handles types 0 to 5. The constructor builds the skeleton,
 * collider and bones, then reads the config map, so the bones and collider must exist before
 * loadConfig runs. Each update eases or sweeps currentAngle and writes it to the rotator bone,
 * then moves the cannon along a path or handles input by type, drops it onto terrain when it
 * starts on the ground, and refreshes the collider. Firing is a cycle: prepareFire plays the catch
 * animation, onAnimationEvent then aims, waits or calls fire, and the throw event returns to idle
 * and, for types 0, 2, 3 and 5, starts recovery.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.DrawOrder;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.input.TouchHud;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class CoconutCannon extends CollidableObject {

    /**
     * Speed returned by getFireVelocity; the config key fireVelocity replaces this default of 15.
     */
    private float fireVelocity = 15.0f;
    private Bone pivotBone, rotatorBone;
    public Bone barrelBone;
    /**
     * While aiming is set, updateRotation calls aimAtTarget; otherwise, while recovering is set,
     * it eases currentAngle back toward initialRotation. The throw event sets recovering for types
     * 0, 2, 3 and 5, and move clears it.
     */
    private boolean recovering, aiming;
    private int rotationLimit;
    /**
     * Rotation written to the rotator bone on every update; aiming, idle sweeps, input and move
     * all change it, and prepareFire treats it as degrees by wrapping gaps over 180.
     */
    public float currentAngle;
    /**
     * rotateIdle sweeps currentAngle between startAngle and destinationAngle by angularVelocity
     * per call, swapping the ends and negating the step at each end. The 0.5 default lasts only
     * for types outside 0 to 3, because loadConfig sets angularVelocity to the config value, or 0,
     * for those types.
     */
    private float destinationAngle, startAngle, targetAngle, angularVelocity = 0.5f;
    private float gravityOffDuration;
    private boolean hasFireAngle;
    /**
     * stepX and stepY hold the last path step; savedAngle is the angle type 4 returns to in
     * logState; cannonHeight is the collider height measured once in the constructor and used by
     * snapToGround.
     */
    private float stepX, stepY, savedAngle, cannonHeight;
    /**
     * Position at construction, restored by logState when a path is set.
     */
    private Vector32 startPosition;

    public Vector32 spawnPosition;
    public boolean canShoot, fired, decoration, followPath;
    /**
     * Collision bone scale from config; syncCollision applies it on every update before the
     * collider is refreshed.
     */
    float collScaleX, collScaleY, initialRotation;
    Bone collisionBone;
    /**
     * Position used for the last collider update, including the 30-unit shift when not on ground;
     * getMuzzlePosition builds on it.
     */
    float cachedX, cachedY;
    public int cannonType;
    /**
     * startOnGround comes from the presence of the setOnGround key and turns on gravity and ground
     * snapping in place of the 30-unit shift; isSolid stays true while snapToGround finds terrain,
     * and that stops applyGravity.
     */
    boolean startOnGround, isSolid;
    /**
     * Turns a nested call to release into a no-op while super.release is still running.
     */
    boolean disposing = false;
    // Set by the shot's animation event: the player in the cannon flies out (PlayerStateRevive).
    public boolean triggered;

    public CoconutCannon(String entityName, float x, float y, ObjectCache<String, String> config, int type, Color color) {
        name = entityName;
        typeId = 309;
        cannonType = type;
        startOnGround = config.containsKey("setOnGround");

        SoundManager.loadCannonSounds();
        position = new Vector32(x, y);
        // The tint is copied here, before the skeleton exists, and applied to the slots at the end
        // of the constructor.
        setTint(color);
        setupAnimation(type);
        // setupAnimation must run first, since every bone lookup and the collider read the
        // skeleton it creates.
        barrelBone = animator.spineAnimator.skeleton.findBone("bone");
        origin = new Vector32(0, 0);
        collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);
        // The skeleton is updated before the collider reads its bounds, so cannonHeight is
        // measured from the updated pose.
        animator.update();
        animator.update();
        animator.update();
        collisionHandler.update();
        cannonHeight = collisionHandler.getHeight();
        initBones();
        loadConfig(config, type);
        // A second update pass picks up the collision bone scale set by loadConfig.
        animator.update();
        collisionHandler.update();
        tintSlotsExcept(new String[]{"a"," toonCloud"," toonCloud2"," toonCloud3"," toonCloud4"," toonCloud5"," toonCloud6"," toonCloud7"});

        // Type 4 adds itself once to the shared pooled list, creating the list on first use, and
        // the contains check keeps out a second registration. Its initial rotation is kept in
        // savedAngle so logState can restore it.
        if (type == 4 && (MapManager.pooledEntities == null || !MapManager.pooledEntities.contains(this))) {
            if (MapManager.pooledEntities == null) {
                MapManager.pooledEntities = new GenericList<>();
            }
            active = true;
            MapManager.pooledEntities.add(this);
            savedAngle = initialRotation;
        }
        startPosition = new Vector32(x, y);
    }

    /**
     * Copies the tint into the color of every skeleton slot whose name exactly matches none of the
     * excluded names; each slot is checked against the whole list, and an empty list tints every
     * slot.
     */
    public void tintSlotsExcept(String[] excludedSlots) {
        Array<Slot> slots = animator.spineAnimator.skeleton.getSlots();

        for (int i = 0; i < slots.size; i++) {
            Slot slot = slots.get(i);
            String slotName = slot.getData().getName();

            boolean isExcluded = false;
            for (String excluded : excludedSlots) {
                if (slotName.equals(excluded)) {
                    isExcluded = true;
                    break;
                }
            }

            if (!isExcluded) {
                slot.getColor().set(tint);
            }
        }
    }

    /**
     * After the superclass runs, type 4 gets its saved angle back, and a cannon on a path is moved
     * back to where it was built and has its path attributes reset.
     */
    @Override
    public void logState() {
        super.logState();
        if (cannonType == 4) {
            currentAngle = savedAngle;
        }
        
        if (path != null) {
            position.x = startPosition.x;
            position.y = startPosition.y;
            path.setInitialAttributes(this);
        }
    }

    private void loadConfig(ObjectCache<String, String> config, int type) {
        // Types 0 to 3 take the movement speed (stored in angle, default 2) and their sweep
        // settings; destinationAngle and startAngle go through Integer.parseInt, so a value such
        // as 45.5 throws NumberFormatException.
        if (type == 3 || type == 2 || type == 1 || type == 0) {
            angle = Float.parseFloat(config.getOrDefault("movementSpeed","2"));
            destinationAngle = Integer.parseInt(config.getOrDefault("destinationAngle","0"));
            startAngle = currentAngle = Integer.parseInt(config.getOrDefault("startAngle","0"));
            angularVelocity = Float.parseFloat(config.getOrDefault("angularVelocity","0"));
        }

        collScaleX = Float.parseFloat(config.getOrDefault("collScaleX","1"));
        collScaleY = Float.parseFloat(config.getOrDefault("collScaleY","1"));
        collisionBone = animator.spineAnimator.skeleton.findBone("bone13");
        // The collision bone starts at double the configured scale.
        collisionBone.setScale(collScaleX * 2, collScaleY * 2);

        if (config.containsKey("decoration")) {
            decoration = true;
        }
        if (config.containsKey("fireVelocity")) {
            fireVelocity = Float.parseFloat(config.get("fireVelocity"));
        }
        
        if (config.containsKey("gravityOffDuration")) {
            gravityOffDuration = Float.parseFloat(config.get("gravityOffDuration"));
        }

        // rotation is stored as its absolute value, so -30 becomes 30, and fireAngle falls back to
        // that value; only an explicit fireAngle sets hasFireAngle, which stops idle sweeping and
        // lets prepareFire wrap the aim for types 2 and 3.
        if (config.containsKey("rotation")) {
            initialRotation = currentAngle = Math.abs(Float.parseFloat(config.get("rotation")));
            targetAngle = Float.parseFloat(config.getOrDefault("fireAngle", initialRotation + ""));
            if (config.containsKey("fireAngle")) {
                hasFireAngle = true;
            }
        }
    }

    /**
     * The root bone serves as the pivot: prepareFire adds its world position to the cannon
     * position, and step sets its flip.
     */
    public void initBones() {
        if (startOnGround) {
            rotatorBone = animator.spineAnimator.skeleton.findBone("rotatar");
        } else {
            rotatorBone = animator.spineAnimator.skeleton.findBone("rotatar");
        }
        pivotBone = animator.spineAnimator.skeleton.getRootBone();
    }

    /**
     * Builds the animator and picks coconut attachments by type: 0 and 1 get the plain one, 2, 3
     * and 5 a second variant, and 4 gets stripes plus a second eye attachment; any other type
     * keeps the skeleton defaults.
     */
    private void setupAnimation(int type) {
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.cannonAtlasPath, GameAssets.cannonSkeletonPath));
        Debug.logInfo(name + " setCannonAnimation : " + type);
        switch (type) {
            case 0, 1 -> animator.spineAnimator.skeleton.setAttachment("Coconut_1", "Coconut_plain");
            case 2, 3, 5 -> animator.spineAnimator.skeleton.setAttachment("Coconut_1", "Coconut_2");
            case 4 -> {
                animator.spineAnimator.skeleton.setAttachment("Coconut_1", "Coconut_stripes");
                animator.spineAnimator.skeleton.setAttachment("Coconut_1_Eye", "Coconut_castle_eyecross");
            }
        }
        playIdleAnimation(type);
    }

    /**
     * Switches on the cannonType field, which the constructor sets before this runs: types 0, 1
     * and 4 play the manual idle, and types 2, 3 and 5 play the auto idle.
     */
    private void playIdleAnimation(int type) {
        switch (cannonType) {
            case 0, 1, 4 -> animator.setAnimation(Constants.idleManualState, false, -1);
            case 2, 3, 5 -> animator.setAnimation(Constants.idleAutoState, false, -1);
        }
    }

    /**
     * On the catch event, types 0, 2, 3 and 5 that prepareFire armed switch to the player-inside
     * idle and start aiming; unarmed types 2 and 3 wait inside for input; unarmed 0 and 5 fire at
     * once; every other type just waits inside. On the throw event the attack button is disabled,
     * fired is cleared, an idle animation returns, and types 0, 2, 3 and 5 start recovering.
     */
    @Override
    public void onAnimationEvent(int ID) {
        if (ID == Constants.catchState) {
            if (cannonType == 0 || cannonType == 5 || cannonType == 2 || cannonType == 3) {
                if (fired) {
                    animator.setAnimation(Constants.idlePlayerInsideState, true, -1);
                    aiming = true;
                } else if (cannonType == 2 || cannonType == 3) {
                    animator.setAnimation(Constants.idlePlayerInsideState, true, -1);
                } else {
                    fire();
                }
            } else {
                animator.setAnimation(Constants.idlePlayerInsideState, true, -1);
            }
        } else if (ID == Constants.throwState) {
            TouchHud.disableAttack();
            fired = false;
            if (cannonType == 0 || cannonType == 2 || cannonType == 3) {
                animator.setAnimation(cannonType == 0 ? Constants.idleManualState : Constants.idleAutoState, true, -1);
                recovering = true;
                aiming = false;
            } else {
                animator.setAnimation(cannonType == 5 ? Constants.idleAutoState : Constants.idleManualState, true, -1);
            }

            if (cannonType == 5) {
                recovering = true;
                aiming = false;
            }
        }
    }

    /**
     * Any message marks the cannon triggered and plays the shoot sound; id, value and message are
     * not read.
     */
    @Override
    public void onMessage(int id, float value, String message) {
        triggered = true;
        SoundManager.playSound(Constants.cannonShootSound.intValue());
    }

    /**
     * Fires once currentAngle is within 2 of targetAngle, a shot is armed and no throw is playing:
     * types 2, 3 and 5 enable the attack button and fire only when endRequested is set, and every
     * other type fires straight away. The angle then eases toward the target with a 0.08 factor on
     * every call, including the one that fires.
     */
    protected void aimAtTarget() {
        double difference = Math.abs(currentAngle - targetAngle);
        if (difference <= 2 && !isFiring() && fired) {
            if (cannonType == 5) {
                TouchHud.enableAttack();
                if (ModeManager.endRequested) {
                    fire();
                }
            } else if (cannonType == 2 || cannonType == 3) {
                TouchHud.enableAttack();
                if (ModeManager.endRequested) {
                    fire();
                }
            } else {
                fire();
            }
        }
        currentAngle = smoothAngle(targetAngle);
    }

    /**
     * Clears canShoot, plays the throw animation, reorders drawing relative to the player and sets
     * fired; isFiring then stays true until another animation replaces the throw.
     */
    private void fire() {
        canShoot = false;
        animator.setAnimation(Constants.throwState, false, 1);
        DrawOrder.changeDrawOrder(this, GameplayView.player, 1);
        fired = true;
    }

    public float smoothAngle(float target) {
        // Approach the target angle from the current angle
        if (target == 0) {
            return MathUtils.lerpAngle(currentAngle, 0, 0.08f);
        }
        return MathUtils.lerpAngle(currentAngle, target, 0.08f);
    }

    /**
     * Skipped while firing. Each call steps and normalizes currentAngle, and only an exact float
     * match with destinationAngle turns the sweep. For example, start 0, destination 90 and
     * velocity 1 reach 90 after 90 calls; the ends then become 90 and 0, and the velocity becomes
     * -1.
     */
    public void rotateIdle() {
        if (!isFiring()) {
            currentAngle += angularVelocity;
            currentAngle = MathUtils.normalizeAngle(currentAngle);
            if (currentAngle == destinationAngle) {
                destinationAngle = startAngle;
                startAngle = currentAngle;
                angularVelocity = -angularVelocity;
            }
        }
    }

    public void prepareFire() {
        // Path cannons of type 0 and 5 aim at the path point one step from the initial source in
        // the path direction, measured from the pivot bone's world position offset by the cannon
        // position, and are armed for aimAtTarget.
        if (path != null && (cannonType == 0 || cannonType == 5)) {
            Vector32 target = new Vector32(path.path[path.initialSourceIndex + path.direction][0], path.path[path.initialSourceIndex + path.direction][1]);
            targetAngle = (float) MathUtils.angleBetween(new Vector32(position.x + pivotBone.getWorldX(), position.y + pivotBone.getWorldY()), target);
            targetAngle = MathUtils.normalizeAngle(targetAngle);
            Debug.logInfo("targetAngle = " + targetAngle);
            fired = true;
        }

        if ((cannonType == 2 || cannonType == 3) && hasFireAngle) {
            fired = true;

            double difference = Math.abs(targetAngle - currentAngle);

            // If the gap is more than 180, the target moves 360 toward the current angle so the
            // cannon turns the short way.
            // For example, at current 10 and target 350, the target becomes -10 and the gap is 20.
            if (difference > 180) {
                targetAngle = targetAngle > currentAngle ? targetAngle - 360 : targetAngle + 360;
            }
        }
        // Every call arms canShoot and plays the catch animation, whose event continues the cycle
        // in onAnimationEvent.
        canShoot = true;
        animator.setAnimation(Constants.catchState, true, 1);
        ModeManager.clearFlags();
    }

    /**
     * move, rotateIdle and aimAtTarget hold off while this is true.
     */
    public boolean isFiring() {
        return animator.currentAnimation == Constants.throwState;
    }

    /**
     * Expects path to be set. When the source reaches the last point, the cannon turns back:
     * direction becomes -1, the destination becomes the point before it, origin takes the
     * direction toward that point, and the skeleton is updated twice after the pivot flip is set.
     */
    @Override
    public void step() {
        Debug.logInfo("call");
        if (path.sourceIndex >= path.path.length - 1) {
            path.direction = -1;
            path.destinationIndex = path.sourceIndex + path.direction;
            origin = MathUtils.direction(position, new Vector32(path.path[path.destinationIndex][0], path.path[path.destinationIndex][1]));
            path.initialDestinationIndex = path.destinationIndex;
            SpineAnimator.setFlipX(pivotBone, rotationLimit == -1);
            animator.update();
            animator.update();
        }
        if (cannonType != 0) {
        }
    }

    @Override
    public void deallocate() {
        
    }

    @Override
    public boolean overlaps(ScaledRect victimRect) {
        return true;
    }

    /**
     * Ignored during a throw. Otherwise the given angle is added to currentAngle and copied to
     * targetAngle, so aimAtTarget holds the new angle, and recovering stops so the cannon is not
     * pulled back to initialRotation.
     */
    @Override
    public void move(float x, float y, float angle) {
        if (!isFiring()) {
            super.move(x, y, angle);
            currentAngle += angle;
            targetAngle = currentAngle;
            recovering = false;
        }
    }

    /**
     * Stores a copy, so later changes to the caller's Color leave the cannon's tint as it was.
     */
    public void setTint(Color tint) {
        this.tint = new Color(tint);
    }

    @Override
    public boolean onCollision(CollidableObject victim) {
        return false;
    }

    /**
     * Rotation runs first, then movement and gravity, then the collider sync, and children are
     * moved only after the sync.
     */
    @Override
    public void update() {
        storeLastPosition();
        updateRotation();
        // Type 1 with a path and followPath set follows it once; every type other than 0, 1 and 5
        // handles input; types 0 and 5, and type 1 without a path, do neither.
        if (cannonType == 1 && path != null && followPath) {
            moveAlongPath();
        } else if(cannonType != 0 && cannonType != 1 && cannonType != 5)  {
            handleInput();
        }
        // Gravity and snapping pause while aiming, so the cannon holds its height during the aim.
        if (startOnGround && collisionHandler != null && !aiming) {
            applyGravity();
            snapToGround();
        }
        syncCollision();
        moveChildren();
    }

    /**
     * Aiming takes precedence over recovering; either way, the rotator bone gets currentAngle on
     * every update.
     */
    private void updateRotation() {
        if (aiming) {
            aimAtTarget();
        } else if (recovering) {
            currentAngle = MathUtils.lerpAngle(currentAngle, initialRotation, 0.1f);
        }

        rotatorBone.setRotation((currentAngle));
    }

    /**
     * Refreshes and drops the owned vectors and bone references before the superclass release.
     */
    @Override
    public void release() {
        if (!disposing) {
            disposing = true;
            
            if (spawnPosition != null) {
                spawnPosition.refresh();
            }
            spawnPosition = null;
            barrelBone = null;
            rotatorBone = null;
            pivotBone = null;
            
            if (startPosition != null) {
                startPosition.refresh();
            }
            startPosition = null;
            collisionBone = null;
            
            super.release();
            disposing = false;
        }
    }

    /**
     * A cannon not on the ground is shifted by 30 on both axes while the skeleton and collider
     * update, then shifted back, so the collider and cachedX and cachedY sit at the shifted spot.
     * For example, position (100, 200) gives cachedX 130 and cachedY 230 and ends at (100, 200)
     * again.
     */
    private void syncCollision() {
        if (!startOnGround) {
            position.x += 30;
            position.y += 30;
        }

        cachedX = position.x;
        cachedY = position.y;
        animator.update();
        collisionBone.setScale(collScaleX, collScaleY);
        if (collisionHandler != null) collisionHandler.update();
        if (!startOnGround) {
            position.x -= 30;
            position.y -= 30;
        }
    }

    /**
     * path.update returns a direction into origin, and the step is that direction times the
     * movement speed held in angle: speed 2 with direction (0.6, 0.8) moves the cannon by (1.2,
     * 1.6).
     */
    private void moveAlongPath() {
        origin = path.update(position, origin, angle, Path.PATH_TYPE_FOLLOW_ONCE);
        stepX = (angle * origin.x);
        stepY = (angle * origin.y);
        position.x += stepX;
        position.y += stepY;
    }

    /**
     * Same step as moveAlongPath but with the path's default update; type 3 uses it from
     * handleInput.
     */
    private void moveAlongPathDefault() {
        origin = path.update(position, origin, angle);
        stepX = (angle * origin.x);
        stepY = (angle * origin.y);
        position.x += stepX;
        position.y += stepY;
    }

    /**
     * While the player sits inside and no shot is armed, the attack button is enabled, and
     * endRequested fires the cannon.
     */
    private void handleInput() {
        if (animator.currentAnimation == Constants.idlePlayerInsideState && !fired) {
            TouchHud.enableAttack();
        }

        if (ModeManager.endRequested && animator.currentAnimation == Constants.idlePlayerInsideState && !fired) {
            fire();
        }

        // Type 4 turns by five steps at a time while canShoot is set, adding for mode two and
        // subtracting for mode one, so with both modes on the turns cancel. Other types sweep idly
        // unless the game is paused or a fire angle is fixed.
        if (cannonType == 4) {
            if (ModeManager.modeTwoActive && canShoot) {
                currentAngle += angularVelocity * 5;
            }
            if (ModeManager.modeOneActive && canShoot) {
                currentAngle -= angularVelocity * 5;
            }
        } else {
            if (!Player.paused && cannonType != 4 && !hasFireAngle) {
                rotateIdle();
            }
        }

        if (cannonType == 3 && path != null) {
            moveAlongPathDefault();
        }
    }

    /**
     * Draws the skeleton, then the collider and path overlays on top of it.
     */
    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 offset) {
        SpineAnimator.draw(spriteBatch, animator.spineAnimator.skeleton, offset);
        if (collisionHandler != null) {
            collisionHandler.draw(spriteBatch, offset);
        }
        if (path != null) path.paint(spriteBatch, offset);
    }

    public float getAngle() {
        return currentAngle;
    }

    public float getFireVelocity() {
        return fireVelocity;
    }

    /**
     * Adds the barrel bone's world position to the position cached by the last syncCollision, so
     * the result includes the 30-unit shift for cannons not on the ground; each call returns a new
     * vector.
     */
    public Vector32 getMuzzlePosition() {
        Vector32 muzzlePosition = new Vector32();
        muzzlePosition.x = cachedX + barrelBone.getWorldX();
        muzzlePosition.y = cachedY + barrelBone.getWorldY();
        return muzzlePosition;
    }

    public float getGravityOffDuration() {
        return gravityOffDuration;
    }

    public float getScale() {
        return 1f;
    }

    /**
     * origin.y serves as the fall speed here: it grows by 0.5 per update up to 8, so from rest the
     * cap is reached after 16 updates.
     */
    public void applyGravity() {
        if (!isSolid) {
            origin.y += .5f;
            if (origin.y > 8) origin.y = 8;
            position.y += origin.y;
        }
    }

    public void snapToGround() {
        // Probes below the center by half the cannon height plus the fall speed, keeps the
        // intersection nearest position.y plus the animator height plus the fall speed, and sets
        // position.y to the ceiling of that intersection minus 0.3 of cannonHeight; an
        // intersection at 500 with height 100 gives 470. Secret-area terrain counts as no ground,
        // so the cannon keeps falling.
        TerrainCollider collider = GameplayView.currentMap.getTopColliderAt(position.x, (position.y + (cannonHeight / 2) + origin.y));
        //Finds the terrain collider below the cannon

        if (collider != null && !collider.isSecretArea) {
            //Gets the Y coordinates where the collider crosses the cannon's X coordinate
            float[] intersectionY = collider.getYIntersectionsAtXIgnoringY(position.x, (position.y + (cannonHeight / 2) + origin.y));

            //Gets the index of the intersection closest to the cannon's bottom
            int smallestDiff = 0;
            for (int i = 1; i < intersectionY.length; i++) {
                if (Math.abs(position.y + animator.getHeight() + origin.y - intersectionY[smallestDiff]) > Math.abs(position.y + animator.getHeight() + origin.y - intersectionY[i])) {
                    smallestDiff = i;
                }
            }

            //Places the cannon on that intersection and marks it as grounded
            position.y = (float) Math.ceil(intersectionY[smallestDiff] - (cannonHeight * .3f));

            isSolid = true;
        } else {
            isSolid = false;
        }
    }

    /**
     * A type 1 cannon is marked triggered on respawn if no message has already done so.
     */
    @Override
    public void onRespawn() {
        if (!triggered && cannonType == 1) {
            triggered = true;
        }
    }
}
