/*
 * Implements a collectible pickup whose integer type picks its Spine animation, tint, scale and
 * effect: 0 to 3 grant weapon ammo, 4 and 5 extra lives, 6 to 8 a jump, dash and heal, and 9 and
 * 10 are treasure containers that credit fruit and then release fruit pickups. The constructors
 * build the animator and collision rectangle and read optional map properties. onCollision applies
 * the reward when an object with typeId 100 touches it, and update removes the pickup once
 * pickedUp is set, or else moves it along an optional path and drops it onto the ground. Animation
 * events drive the treasure opening, and logState returns the pickup to its spawn state for reuse.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.screens.TimedMessageScreen;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class FruitPickup extends CollidableObject {
    int pickupMultiplier;
    /**
     * Set once the reward is applied; update then marks the pickup for removal, and onCollision
     * ignores further touches.
     */
    boolean pickedUp;
    /**
     * Checked in onCollision; while true, touches do nothing.
     */
    protected boolean disabled;
    public String parentName2;
    int fruitValue;
    int animationTimer = 0;
    /**
     * Colour passed to the pickup burst effect; applyType replaces this default for most types.
     */
    protected Color tint2 = new Color(255f, 255f, 0f, 255f);
    /**
     * Number of fruit released so far by spawnTreasureFruit; logState resets it.
     */
    int spawnedTreasure = 0;
    /**
     * Frames since the last released fruit; it starts high so the first fruit comes out on the
     * first frame.
     */
    int spawnCooldown = 1000;
    /**
     * Guard that turns re-entrant calls to release into no-ops.
     */
    boolean releasing3 = false;
    /**
     * Start point that logState moves the pickup back to; release clears it.
     */
    public Vector32 spawnPosition;
    int ammoAmount;
    int type2;
    int initialType;
    Bone rootBone;
    private boolean levelClear;
    private boolean autoMove;
    private int autoMoveDirection;
    /**
     * From the setOnGround property; when true, update applies gravity and snaps the pickup onto
     * the terrain.
     */
    public boolean setOnGround;
    /**
     * Path speed read from movementSpeed and kept so logState can restore angle, which
     * moveAlongPath uses as a speed.
     */
    protected float baseSpeed;

    public FruitPickup(float x, float y, int type, int ammo) {
        typeId = 323;
        position = new Vector32(x, y);
        origin = new Vector32();
        spawnPosition = new Vector32(x, y);
        this.ammoAmount = ammo;
        type2 = type;
        initialType = type;
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.pickupAtlas, GameAssets.pickupSkeletonData));

        // The animator must exist first, because applyType sets an animation on it and may scale
        // its root bone; the two updates that follow bring the skeleton into that pose.
        applyType(type);
        animator.update();
        animator.update();
        collisionHandler = new RectShape(this, layer, maxY2);
        // The rectangle is scaled by 2.0, and the weapon types 0 to 3 are then set to 1.25.
        collisionHandler.bounds.setScale(2.0f);

        if (type <= 3)
            collisionHandler.bounds.setScale(1.25f);

        collisionHandler.update();
        rootBone = animator.spineAnimator.skeleton.findBone("root");
        animation = this;
        GameAssets.onPickupCreated();
        // Fixed root bone scale for the lives and health types: 1.5 for types 4 and 8, 0.55 for 6,
        // 1.0 for 7.
        if (type == 4) {
            animator.spineAnimator.skeleton.getRootBone().setScale(1.5f);
        } else if (type == 6) {
            animator.spineAnimator.skeleton.getRootBone().setScale(0.55f);
        } else if (type == 7) {
            animator.spineAnimator.skeleton.getRootBone().setScale(1.0f);
        } else if (type == 8) {
            animator.spineAnimator.skeleton.getRootBone().setScale(1.5f);
        }
    }

    public FruitPickup(float x, float y, int type, int ammo, ObjectCache<String, String> properties) {
        this(x, y, type, ammo);
        this.properties = properties;
        // Only the exact text levelClear, ignoring case, sets levelClear.
        if (properties.get("additionProperty") != null)
            levelClear = properties.get("additionProperty").equalsIgnoreCase("levelClear");
        if (properties.get("playerAutoMove") != null) {
            autoMove = true;
            // Any playerAutoMove value other than right sends the player left (-1).
            if (properties.get("playerAutoMove").equalsIgnoreCase("right")) {
                autoMoveDirection = 1;
            } else {
                autoMoveDirection = -1;
            }
        }

        if (properties.containsKey("setOnGround")) {
            // The value is parsed as a float and truncated, so "0.5" gives false and "1.0" gives
            // true; text that is not a number throws NumberFormatException.
            if((int)Float.parseFloat(properties.get("setOnGround"))!=0)
                setOnGround = true;
            else
                setOnGround = false;
        }
        // origin serves as a motion vector rather than a pivot: moveAlongPath stores the path
        // direction in it, and applyGravity uses its y as fall speed.
        origin = new Vector32(5, 5);
        // angle holds the path speed, not a rotation; a missing movementSpeed gives 1.
        angle=Float.parseFloat(properties.getOrDefault("movementSpeed", "1"));
        baseSpeed=angle;
        // Sets the same per-type root scale as the base constructor.
        if (type == 4) {
            animator.spineAnimator.skeleton.getRootBone().setScale(1.5f);
        } else if (type == 6) {
            animator.spineAnimator.skeleton.getRootBone().setScale(0.55f);
        } else if (type == 7) {
            animator.spineAnimator.skeleton.getRootBone().setScale(1.0f);
        } else if (type == 8) {
            animator.spineAnimator.skeleton.getRootBone().setScale(1.5f);
        }

    }


    /**
     * Sets the looping idle animation and burst tint for a kind; health kinds 6 to 8 also set
     * scaleX2, and the treasure kinds 9 and 10 set fruitValue to 50 or 20 and a root scale of 2.5.
     * Kinds with no case fall to the default animation.
     */
    private void applyType(int kind) {
        switch (kind) {
            case 0:
                animator.setAnimation(Constants.levitateSmallRockState, true, -1);
                tint2 = new Color(0.7372549f, 0.43137255f, 0.16078432f, 1f);
                break;
            case 1:
                animator.setAnimation(Constants.levitateBigRockState, true, -1);
                tint2 = new Color(0.7372549f, 0.43137255f, 0.16078432f, 1f);
                break;
            case 2:
                animator.setAnimation(Constants.levitateSnowBallState, true, -1);
                tint2 = new Color(0.14901961f, 0.7882353f, 0.9882353f, 1f);
                break;
            case 3:
                animator.setAnimation(Constants.boomerangState, true, -1);
                tint2 = new Color(0.46666667f, 0.28627452f, 0.11372549f, 1f);
                break;

            case 4:
                animator.setAnimation(Constants.oneUpState, true, -1);
                tint2 = new Color(0.89411765f, 0.6745098f, 0.49411765f, 1f);
                break;

            case 5:
                animator.setAnimation(Constants.twoUpState, true, -1);
                tint2 = new Color(0.89411765f, 0.6745098f, 0.49411765f, 1f);
                break;

            case 6:
                Debug.log("Small Health6", (short) 1);
                animator.setAnimation(Constants.levitateHealthState, true, -1);
                tint2 = new Color(0.7019608f, 0.12156863f, 0.14117648f, 1f);
                scaleX2 = 0.45f;
                break;

            case 7:
                Debug.log("MEDIUM_HEALTH7", (short) 1);
                animator.setAnimation(Constants.levitateHealthState, true, -1);
                tint2 = new Color(0.7019608f, 0.12156863f, 0.14117648f, 1f);
                scaleX2 = 1.1f;
                break;

            case 8:
                Debug.log("BIG_HEALTH8", (short) 1);
                animator.setAnimation(Constants.levitateHealthState, true, -1);
                tint2 = new Color(0.7019608f, 0.12156863f, 0.14117648f, 1f);
                scaleX2 = 1.5f;
                break;
            case 9:
                animator.setAnimation(Constants.treasureBigStandState, true, -1);
                tint2 = new Color(1f, 0.84313726f, 0f, 1f);
                fruitValue = 50;
                animator.spineAnimator.skeleton.getRootBone().setScale(2.5f);

                break;
            case 10:
                animator.setAnimation(Constants.treasureSmallStandState, true, -1);
                tint2 = new Color(1f, 0.84313726f, 0.16078432f, 1f);
                fruitValue = 20;
                animator.spineAnimator.skeleton.getRootBone().setScale(2.5f);
                break;
            case 12:
                animator.setAnimation(Constants.PICKUP_TYPE12_IDLE, true, -1);
                tint2 = new Color(1f, 1f, 1f, 1f);
                break;
            case 21:
                animator.setAnimation(Constants.PICKUP_TYPE21_IDLE, true, -1);
                break;
            default:
                animator.setAnimation(Constants.PICKUP_DEFAULT_IDLE, true, -1);
                break;
        }
        // Kinds 11 and 22 also get a fixed skeleton colour stored in tint, which drawWithOffset
        // reapplies after each draw.
        if (kind == 11 || kind == 22) {
            tint = new Color(0f, 1f, 0.84313726f, 255f);
            animator.spineAnimator.skeleton.setColor(tint);
        }
    }

    /**
     * Drives the treasure opening: a wobble event switches to the one-shot open animation and
     * floats a "+N Fruits" message, and an open event switches to the looping empty animation,
     * which makes update start spawnTreasureFruit. N is fruitValue times
     * FruitPickup2.fruitMultiplier; for example, a big chest at 50 with a multiplier of 2 shows
     * +100.
     */
    @Override
    public void onAnimationEvent(int eventId) {
        // In a bonus area a timed message screen also announces the total before the chest goes
        // empty.
        if (eventId == Constants.treasureBigOpenState) {
            if (CamManager.isInBonusArea()) {
                GameplayView.setScreen(new TimedMessageScreen(407, GameplayView.getInstance(), "Congrats! +" + (fruitValue * FruitPickup2.fruitMultiplier) + " fruits from treasure", 2000));
            }
            animator.setAnimation(Constants.treasureBigEmptyState, true, -1);
        } else if (Constants.treasureBigOpenWobbleState == eventId) {
            // A one-shot animation, so its own event follows and moves the chest on to the empty
            // state.
            animator.setAnimation(Constants.treasureBigOpenState, false, 1);
            GameplayView.currentMap.particles.addStyledMessage("+" + (fruitValue * FruitPickup2.fruitMultiplier) + " Fruits", 1500,
                    new Vector32(MathUtils.toScreenX(position.x), MathUtils.toScreenY(position.y)), new Vector32(0, -1), 0,
                    255, 0, 1.0f);

        } else if (Constants.treasureSmallOpenWobbleState == eventId) {
            animator.setAnimation(Constants.treasureSmallOpenState, false, 1);
            GameplayView.currentMap.particles.addStyledMessage("+" + (fruitValue * FruitPickup2.fruitMultiplier) + " Fruits", 1500,
                    new Vector32(MathUtils.toScreenX(position.x), MathUtils.toScreenY(position.y)), new Vector32(0, -1), 0,
                    255, 0, 1.0f);

        } else if (Constants.treasureSmallOpenState == eventId) {
            if (CamManager.isInBonusArea()) {
                GameplayView.setScreen(new TimedMessageScreen(407, GameplayView.getInstance(), "Congrats! \n +" + (fruitValue * FruitPickup2.fruitMultiplier) + " fruits from treasure", 2000));
            }
            animator.setAnimation(Constants.treasureSmallEmptyState, true, -1);
        }

    }

    @Override
    public void onMessage(int id, float value, String message) {
    }
    @Override
    public void step() {
    }

    /**
     * Plays the unlock sound and changes ammo only if a weapon is already held; with type -1
     * nothing else happens.
     */
    public static void addWeaponAmmo(int weaponType, int amount) {
        SoundManager.playSound(Constants.unlockBulletSound.intValue());
        if (PlayerInventory.getWeaponType() != -1) {
            // A different weapon that still has ammo is replaced and its ammo discarded. setAmmo
            // runs before setWeaponType here, so the clamp uses the old weapon's cap. Otherwise
            // the amount is added; for example, holding type 1 with 0 ammo and adding 10 of type 2
            // gives type 2 with 10.
            if (PlayerInventory.getWeaponType() != weaponType && PlayerInventory.getAmmo() > 0){
                PlayerInventory.setAmmo(amount);
                PlayerInventory.setWeaponType(weaponType);
            }else{
                PlayerInventory.setWeaponType(weaponType);
                PlayerInventory.setAmmo(PlayerInventory.getAmmo() + amount);
            }
        }
    }

    /**
     * Adds amount to the weapon count persisted by player.PlayerInventory and saves it under
     * weaponType.
     */
    public static void addPlayerCurrency(int weaponType, int amount) {
        SoundManager.playSound(Constants.unlockBulletSound.intValue());
        // A type other than the saved one first zeroes the count, so the save then holds only
        // amount.
        if (weaponType != com.taltavik.newgameproject.player.PlayerInventory.loadWeaponType())
            com.taltavik.newgameproject.player.PlayerInventory.weaponCount = 0;
        com.taltavik.newgameproject.player.PlayerInventory.saveWeapon(com.taltavik.newgameproject.player.PlayerInventory.getWeaponCount() + amount, weaponType);
    }
    
    /**
     * Applies the reward once, and only when the other object has typeId 100, Player.pickupBlocked
     * is false and the pickup is neither taken nor disabled. It returns false on every path.
     */
    @Override
    public boolean onCollision(CollidableObject other) {
        if (!Player.pickupBlocked && other.typeId == 100) {
            if (pickedUp == false && !disabled) {
                Debug.logInfo("pick up taken: " + this);
                switch (type2) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        pickedUp = true;
                        SoundManager.playSound(Constants.unlockBulletSound.intValue());
                        // With no weapon held, the ammo is added to the current count and the type
                        // is set first, so the clamp uses the new type's cap. A different weapon
                        // with ammo left is replaced, and otherwise (the same weapon, or a
                        // different one at zero) the ammo is added.
                        if (PlayerInventory.getWeaponType() == -1) {
                            PlayerInventory.setWeaponType(type2);
                            PlayerInventory.setAmmo(PlayerInventory.getAmmo() + ammoAmount);
                        } else if (PlayerInventory.getWeaponType() != type2 && PlayerInventory.getAmmo() > 0){
                            PlayerInventory.setAmmo(ammoAmount);
                            PlayerInventory.setWeaponType(type2);
                        }else{
                            PlayerInventory.setWeaponType(type2);
                            PlayerInventory.setAmmo(PlayerInventory.getAmmo() + ammoAmount);
                        }

                        // The persisted save is overwritten with just this pickup's ammo and type,
                        // not the running total.
                        com.taltavik.newgameproject.player.PlayerInventory.saveWeapon(ammoAmount, type2);
                        PooledEffect.spawn(PooledEffect.pickupBig, position, 1, this, false, 0, 2.3f, tint2);
                        break;
                    case 4: {
                        pickedUp = true;
                        SoundManager.playSound(Constants.unlockExtraPlayerSound.intValue());
                        // One extra life here, and two for type 5.
                        Player.lives++;
                        PooledEffect.spawn(PooledEffect.pickupBig, position, 1, this, false, 0, 2.3f, tint2);
                        GameplayView.currentMap.particles.addMessage("1 UP", 1500,
                                new Vector32(MathUtils.toScreenX(position.x), MathUtils.toScreenY(position.y)),
                                new Vector32(0, -1));
                        if (CamManager.isInBonusArea()) {
                            GameplayView.setScreen(new TimedMessageScreen(407, GameplayView.getInstance(), "Congrats! ", 2000));
                        }
                    }
                    break;

                    case 5: {
                        pickedUp = true;
                        SoundManager.playSound(Constants.unlockExtraPlayerSound.intValue());
                        Player.lives++;
                        Player.lives++;
                        PooledEffect.spawn(PooledEffect.pickupBig, position, 1, this, false, 0, 2.3f, tint2);
                        GameplayView.currentMap.particles.addMessage("2 UP", 1500,
                                new Vector32(MathUtils.toScreenX(position.x), MathUtils.toScreenY(position.y)),
                                new Vector32(0, -1));
                        if (CamManager.isInBonusArea()) {
                            GameplayView.setScreen(new TimedMessageScreen(407, GameplayView.getInstance(), "Congrats! ", 2000));
                        }
                    }
                    break;

                    // Health types call applyPowerUp, which also sets pickedUp, and then heal a
                    // third, two thirds or all of the maximum.
                    case 6: {
                        applyPowerUp();
                        healPlayer(0.33f);
                        PooledEffect.spawn(PooledEffect.pickupBig, position, 1, this, false, 0, 2.3f, tint2);
                    }
                    break;
                    case 7: {
                        applyPowerUp();
                        healPlayer(0.66f);
                        PooledEffect.spawn(PooledEffect.pickupBig, position, 1, this, false, 0, 2.3f, tint2);
                    }
                    break;
                    case 8: {
                        applyPowerUp();
                        healPlayer(1);
                        PooledEffect.spawn(PooledEffect.pickupBig, position, 1, this, false, 0, 2.3f, tint2);
                    }
                    break;
                    case 9:
                        // A chest opens only once: while its wobble, open or empty animation is
                        // current, further touches do nothing.
                        if ((animator.currentAnimation != Constants.treasureBigOpenWobbleState && animator.currentAnimation != Constants.treasureBigEmptyState && animator.currentAnimation != Constants.treasureBigOpenState)) {
                            animator.setAnimation(Constants.treasureBigOpenWobbleState, false, 1);
                            // pickedUp stays false so that update does not remove the chest;
                            // spawnTreasureFruit removes it after releasing its fruit.
                            pickedUp = false;
                            SoundManager.playSound(Constants.treasureAcquired.intValue());
                            // Fruit is credited at once; for example, fruitValue 50 with a
                            // multiplier of 3 adds 150.
                            PlayerInventory.setFruitCount(PlayerInventory.getFruitCount() + (fruitValue * FruitPickup2.fruitMultiplier));
                            // autoMove is cleared before the player is sent off, so this happens
                            // only once, and the burst is drawn one step behind the player.
                            if (autoMove) {
                                autoMove = false;
                                GameplayView.player.startAutoMove(autoMoveDirection, this);
                                PooledEffect poolInstance = PooledEffect.spawn(PooledEffect.pickupBig, position, 1, this, false, 0, 2.3f, tint2);
                                if (poolInstance != null) {
                                    poolInstance.drawOrder = GameplayView.player.drawOrder - 1;
                                }
                            } else {
                                PooledEffect.spawn(PooledEffect.pickupBig, position, 1, this, false, 0, 2.3f, tint2);

                            }
                        }
                        break;
                    case 10:
                        // Same as the big chest, using the small animations and a fruitValue of
                        // 20.
                        if ((animator.currentAnimation != Constants.treasureSmallOpenWobbleState && animator.currentAnimation != Constants.treasureSmallEmptyState && animator.currentAnimation != Constants.treasureSmallOpenState)) {
                            animator.setAnimation(Constants.treasureSmallOpenWobbleState, false, 1);
                            pickedUp = false;
                            SoundManager.playSound(Constants.treasureAcquired.intValue());
                            PlayerInventory.setFruitCount(PlayerInventory.getFruitCount() + (fruitValue * FruitPickup2.fruitMultiplier));
                            if (autoMove) {
                                autoMove = false;
                                GameplayView.player.startAutoMove(autoMoveDirection, this);
                                PooledEffect poolInstance = PooledEffect.spawn(PooledEffect.pickupBig, position, 1, this, false, 0, 2.3f, tint2);
                                if (poolInstance != null) {
                                    poolInstance.drawOrder = GameplayView.player.drawOrder - 1;
                                }
                            } else {
                                PooledEffect.spawn(PooledEffect.pickupBig, position, 1, this, false, 0, 2.3f, tint2);

                            }
                        }
                        break;
                }

                // Only types that set pickedUp reach this; treasures start their own auto-move
                // above and keep pickedUp false.
                if (pickedUp && autoMove) {
                    Debug.logInfo("isPlayerAutoMove: " + name);
                    autoMove = false;
                    GameplayView.player.startAutoMove(autoMoveDirection, this);
                    // An untinted burst, spawned in addition to the tinted one from the switch.
                    PooledEffect poolInstance = PooledEffect.spawn(PooledEffect.pickupBig, position, 1, this, false, 0, 2.3f);

                    // Draw the effect just behind the player.
                    if (poolInstance != null)
                        poolInstance.drawOrder = GameplayView.player.drawOrder - 1;
                }
            }
        }
        return false;
    }

    /**
     * Starts the dash timer with 4 and a jump, and marks the pickup taken. A transformed or
     * transforming player hears the cut sound; any other player is asked by the state machine to
     * fall.
     */
    private void applyPowerUp() {
        GameplayView.player.dashTimer.start(4f);
        GameplayView.player.startJump();
        pickedUp = true;
        if (Player.isTransformed || Player.inTransformation) {
            SoundManager.playSound(Constants.leaf_cut.intValue());
        } else GameplayView.player.stateMachine.tryFall();
    }

    /**
     * Adds the ceiling of percentage times the current maximum and clamps to it; for example, a
     * maximum of 10 at 0.33 adds 4, since 3.3 rounds up.
     */
    public static void healPlayer(float percentage) {
        int totalHealth = 0;
        // The maximum is Constants.maxHealth normally and TRANSFORMED_MAX_HEALTH while transformed
        // or transforming.
        if (!Player.isTransformed && !Player.inTransformation)
            totalHealth = Constants.maxHealth;
        else
            totalHealth = Constants.TRANSFORMED_MAX_HEALTH;
        GameplayView.player.health += (int) Math.ceil(totalHealth * percentage);
        if (GameplayView.player.health > totalHealth)
            GameplayView.player.health = totalHealth;
        // With keepFullHealth, an untransformed player is set to 100 whatever the heal or clamp
        // gave.
        if (Player.keepFullHealth && !Player.isTransformed && !Player.inTransformation)
            GameplayView.player.health = 100;
        Debug.logInfo("health " + GameplayView.player.health);
    }

    @Override
    public void deallocate() {

    }

    /**
     * Runs each frame: it records the last position, removes a taken pickup, or else follows the
     * path and releases fruit from an emptied chest. Grounded pickups then fall and snap, the
     * animator advances only while isActive is false, and the collision bounds and children follow
     * last.
     */
    @Override
    public void update() {

        storeLastPosition();
        // Type 20 has its root scale forced to 3.0 on every frame.
        if (type2 == 20) {
            animator.spineAnimator.skeleton.getRootBone().setScale(3.0f);
        }
        if (pickedUp) {
            markedForRemoval = true;
        } else {
            if (path != null) {
                moveAlongPath();
            }
            if (animator.currentAnimation == Constants.treasureSmallEmptyState || animator.currentAnimation == Constants.treasureBigEmptyState) {
                spawnTreasureFruit();
            }
        }
        if(setOnGround){
            applyGravity();
            snapToGround();
        }
        if (!isActive) {
            // The 2.5 root scale is set both before and after animator.update, so the large pickup
            // animations keep it even if the update changes it.
            if (animator.currentAnimation == Constants.LARGE_PICKUP_ANIM || animator.currentAnimation == Constants.LARGE_PICKUP_ANIM_ALT) {
                animator.spineAnimator.skeleton.getRootBone().setScale(2.5f);
            }

            animator.update();

            if (animator.currentAnimation == Constants.LARGE_PICKUP_ANIM || animator.currentAnimation == Constants.LARGE_PICKUP_ANIM_ALT) {
                animator.spineAnimator.skeleton.getRootBone().setScale(2.5f);
            }
        }
        collisionHandler.update();
        moveChildren();
    }
    /**
     * Probes for a top terrain collider at the pickup's bottom edge plus origin.y, the current
     * fall speed.
     */
    public void snapToGround(){
        TerrainCollider collider = GameplayView.currentMap.getTopColliderAt(position.x, position.y + collisionHandler.getHeight() / 2 + origin.y);
        // With no collider the pickup is made non-collidable, which lets applyGravity keep it
        // falling.
        if (collider == null) {
            isCollidable=false;
            return;
        }
        float[] ys = collider.getYIntersectionsAtXIgnoringY(position.x, position.y + collisionHandler.getHeight() / 2);
        int yIndex = MathUtils.nearestIndex(ys, position.y + collisionHandler.getHeight() / 2);
        // Uses the intersection nearest the bottom edge and puts the centre 14% of the height
        // above it, rounded up; for example, a surface at 200 with a height of 50 gives ceil(200 -
        // 7) = 193. Becoming collidable then stops gravity.
        position.y = (float) Math.ceil(ys[yIndex] - (collisionHandler.getHeight() * 0.14f));

        isCollidable=true;

    }
    /**
     * While not collidable, origin.y grows by 0.5 per frame up to 8 and is added to position.y, so
     * a fall starting at 0 reaches top speed after 16 frames.
     */
    public void applyGravity(){
        if(!isCollidable) {
            origin.y += 0.5f;
            if (origin.y > 8.0f)//max fall speed
                origin.y = 8.0f;
            position.y += origin.y;
        }
    }
    @Override
    public void drawWithOffset(PolygonSpriteBatch batch, Vector32 offset) {

        SpineAnimator.draw(batch, animator.spineAnimator.skeleton, offset);
        // Reapplied after drawing so the colour is in place for the next draw.
        if (tint != null)
            animator.spineAnimator.skeleton.setColor(tint);
        collisionHandler.draw(batch, offset);

    }

    /**
     * path.update returns the direction, kept in origin, and angle scales it; for example, a
     * direction of (1, 0) with movementSpeed 2 moves the pickup 2 units right per frame.
     */
    public void moveAlongPath() {
        origin = path.update(position, origin, angle);
        position.x += angle * origin.x;
        position.y += angle * origin.y;
    }

    @Override
    public void release() {
        // The flag is cleared only after super.release returns, so a call back into this method
        // during it does nothing. spawnPosition is refreshed and dropped, and logState reads it
        // afterwards.
        if (!releasing3) {
            releasing3 = true;
            rootBone = null;
            if (spawnPosition != null)
                spawnPosition.refresh();
            spawnPosition = null;
            super.release();
            releasing3 = false;
        }
    }

    // Releases one fruit every few frames while the opened container loops, then removes it.
    private void spawnTreasureFruit() {
        // Releases fruitValue / 5 fruit, which is 10 for a big chest and 4 for a small one. The
        // cooldown must exceed 6 after being reset to 0, so at most one fruit comes out every 7
        // frames. Each is a type 7 FruitPickup2, marked collected quietly and scaled to the input
        // scale.
        if (spawnedTreasure < (fruitValue / 5) && spawnCooldown > 6) {
            FruitPickup2 fruit = new FruitPickup2(position.x, position.y, 7);
            fruit.markCollectedQuietly();
            fruit.scale = GameManager.input.scale;
            spawnCooldown = 0;
            spawnedTreasure++;
        }
        // After the last fruit the chest is marked for removal; the fruit counter stops at this
        // value because of the check above.
        if (spawnedTreasure == (fruitValue / 5)) {

            markedForRemoval = true;

        }
        spawnCooldown++;


    }

    /**
     * Returns the pickup to its spawn state for reuse: it clears the taken and removal flags and
     * the treasure counters, restores speed and position, and reapplies the type's animation.
     * spawnPosition must still be set, so this cannot follow release.
     */
    @Override
    public void logState() {
        super.logState();
        flipped=false;
        markedForRemoval = false;
        pickedUp = false;
        spawnedTreasure = 0;
        spawnCooldown = 1000;
        angle=baseSpeed;
        // origin.x is seeded with the restored speed.
        origin.x=angle;
        position.x = spawnPosition.x;
        position.y = spawnPosition.y;
        if (path != null) {
            // The path restarts from its beginning.
            path.resetPath();
        }
        // Reattaches the pickup to the map entity named parentName2, if such an entity exists.
        if (parentName2 != null) {
            GameObject entity =  MapManager.entitiesByName.get(parentName2);
            Debug.logInfo("............entity add child: " + entity);
            if (entity != null) {
                entity.addChild(this);
            }
        }
        rotation = 0;
        applyType(type2);
        animator.update();
        collisionHandler.update();
    }
}
