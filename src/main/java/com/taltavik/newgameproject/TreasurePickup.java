/*
 * Collectible treasure of one of twelve types. The type picks its Spine animation, the tint of its
 * pickup effect, and its fruit worth, which is read from the typeSize statics and scaled down by
 * Constants.sizeScale. On the map it either follows a path at the speed held in angle or bobs in
 * place. When the player touches it, it adds its fruits to the shared counters and the inventory,
 * plays a sound and an effect, may start the player's auto-move, and on the next update marks
 * itself for removal. resetDefaults puts the shared sizes and counters back.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.screens.TimedMessageScreen;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class TreasurePickup extends CollidableObject {

    /**
     * Base worth of types 0 to 11. fruitCountForType divides the matching value by
     * Constants.sizeScale. These fields are public and mutable, so resetDefaults must restore
     * them.
     */
    public static int typeSize0=400;
    public static int typeSize1=250;
    public static int typeSize2=100;
    public static int typeSize3=100;
    public static int typeSize4=350;
    public static int typeSize5=150;
    public static int typeSize6=300;
    public static int typeSize7=200;
    public static int typeSize8=100;
    public static int typeSize9=150;
    public static int typeSize10=300;
    public static int typeSize11=400;

    /**
     * Counts every pickup constructed, thrown ones included. Only resetDefaults sets it back to
     * zero.
     */
    public static int instanceCount = 0;
    /**
     * Sum of fruitCount over all collected pickups, before the fruit multiplier is applied.
     */
    public static int collectedFruits = 0;

    /**
     * Phase passed to MathUtils.sin for the bob. It grows by 7 on each update while no path is
     * set.
     */
    int bobPhase = 0;
    /**
     * Re-entry guard for release.
     */
    boolean inDeallocate = false;
    int initialDelay;
    private int treasureType;
    protected boolean pickedUp;
    private boolean autoMove;
    private int autoMoveDirection;
    /**
     * Set from the additionProperty map entry in readProperties.
     */
    private boolean levelClearBonus;
    /**
     * Worth of this pickup, fixed in the constructor.
     */
    int fruitCount;
    /**
     * Tint chosen in setupAnimation and passed to the pickup effect.
     */
    Color tint3;

    public TreasurePickup(float x, float y, int animType, ObjectCache<String, String> properties) {
        // 357 is the id that TriggerObject.applyEvent routes to applyRotorSpeed, which changes
        // this pickup's angle.
        typeId = 357;
        position = new Vector32(x, y);
        initialDelay = 10;
        treasureType = animType;
        setupAnimation(animType);
        // The shape is built after setupAnimation, so the animator already exists. It uses the
        // layer and maxY2 this object holds at that point.
        collisionHandler = new RectShape(this, layer, this.maxY2);
        this.properties = properties;
        if (properties != null) readProperties(properties);
        instanceCount++;
        // Computed once from the current typeSize values. Changing them later does not change this
        // pickup's worth.
        fruitCount=fruitCountForType();
    }

    public static void initStatics() {

    }

    @Override
    public void release() {
        if (inDeallocate)
            return;
        inDeallocate = true;
        tint3 = null;
        super.release();
        inDeallocate = false;
    }

    public static void resetDefaults(){
        typeSize0=400;
        typeSize1=250;
        typeSize2=100;
        typeSize3=100;
        typeSize4=350;
        typeSize5=150;
        typeSize6=300;
        typeSize7=200;
        typeSize8=100;
        typeSize9=150;
        typeSize10=300;
        typeSize11=400;
        instanceCount=collectedFruits=0;
    }
    private int fruitCountForType(){
        switch (treasureType){
            case 0:
                // Integer division drops the remainder, e.g. a size of 250 over a scale of 100
                // gives 2. Types outside 0 to 11 are worth 0.
                return (typeSize0/Constants.sizeScale);
            case 1:
                return (typeSize1/Constants.sizeScale);
            case 2:
                return (typeSize2/Constants.sizeScale);
            case 3:
                return (typeSize3/Constants.sizeScale);
            case 4:
                return (typeSize4/Constants.sizeScale);
            case 5:
                return (typeSize5/Constants.sizeScale);
            case 6:
                return (typeSize6/Constants.sizeScale);
            case 7:
                return (typeSize7/Constants.sizeScale);
            case 8:
                return (typeSize8/Constants.sizeScale);
            case 9:
                return (typeSize9/Constants.sizeScale);
            case 10:
                return (typeSize10/Constants.sizeScale);
            case 11:
                return (typeSize11/Constants.sizeScale);
            default:
                return 0;
        }
    }
    
    private void setupAnimation(int animType) {
        animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.treasureAtlas,GameAssets.treasureSkeletonJson));
        // Types 0 and 1 get their own tint. Types 2 to 11 and any unknown type share one tint, and
        // an unknown type sets no animation.
        switch(animType) {
            case 0:
                animator.setAnimation(Constants.crystalWingState, false, -1);
                tint3=new Color(155.0f/255.0f, 40.0f/255.0f, 255.0f/255.0f,1);
                break;
            case 1:
                animator.setAnimation(Constants.bigShellState, false, -1);
                tint3=new Color(231.0f/255.0f, 231.0f/255.0f, 231.0f/255.0f,1);
                break;
            case 2:
                animator.setAnimation(Constants.botelState, false, -1);
                tint3=new Color(231.0f/255.0f, 205.0f/255.0f, 101.0f/255.0f,1);
                break;
            case 3:
                animator.setAnimation(Constants.coinState, false, -1);
                tint3=new Color(231.0f/255.0f, 205.0f/255.0f, 101.0f/255.0f,1);
                break;
            case 4:
                animator.setAnimation(Constants.cupState, false, -1);
                tint3=new Color(231.0f/255.0f, 205.0f/255.0f, 101.0f/255.0f,1);
                break;
            case 5:
                animator.setAnimation(Constants.gemState, false, -1);
                tint3=new Color(231.0f/255.0f, 205.0f/255.0f, 101.0f/255.0f,1);
                break;
            case 6:
                animator.setAnimation(Constants.gemRingState, false, -1);
                tint3=new Color(231.0f/255.0f, 205.0f/255.0f, 101.0f/255.0f,1);
                break;
            case 7:
                animator.setAnimation(Constants.goldBagState, false, -1);
                tint3=new Color(231.0f/255.0f, 205.0f/255.0f, 101.0f/255.0f,1);
                break;
            case 8:
                animator.setAnimation(Constants.goldRingState, false, -1);
                tint3=new Color(231.0f/255.0f, 205.0f/255.0f, 101.0f/255.0f,1);
                break;
            case 9:
                animator.setAnimation(Constants.kingCoinState, false, -1);
                tint3=new Color(231.0f/255.0f, 205.0f/255.0f, 101.0f/255.0f,1);
                break;
            case 10:
                animator.setAnimation(Constants.rainbowStoneState, false, -1);
                tint3=new Color(231.0f/255.0f, 205.0f/255.0f, 101.0f/255.0f,1);
                break;
            case 11:
                animator.setAnimation(Constants.shellState, false, -1);
                tint3=new Color(231.0f/255.0f, 205.0f/255.0f, 101.0f/255.0f,1);
                break;
            default:
                tint3=new Color(231.0f/255.0f, 205.0f/255.0f, 101.0f/255.0f,1);
                break;
        }
    }

    private void readProperties(ObjectCache<String, String> properties) {

        // movementSpeed, default 1, becomes angle, the factor moveAlongPath multiplies each step
        // by. A non-numeric value makes parseFloat throw out of the constructor.
        angle = Float.parseFloat(properties.getOrDefault("movementSpeed", "1"));
        if (properties.get("additionProperty") != null) {
            // True only for "levelClear" in any letter case. The flag stays false when the entry
            // is missing.
            levelClearBonus = properties.get("additionProperty").equalsIgnoreCase("levelClear");
        }
        if (properties.get("playerAutoMove") != null) {
            autoMove = true;
            // "right" in any case gives direction 1. Any other value that is present gives -1.
            if (properties.get("playerAutoMove").equalsIgnoreCase("right")) {
                autoMoveDirection = 1;
            } else {
                autoMoveDirection = -1;
            }
        }
    }

    @Override
    public void onEvent(int eventType) {

    }

    @Override
    public void onMessage(int msgType, float x, String message) {

    }

    @Override
    public void step() {
        // At the last point of a path that does not loop, direction flips to -1 and origin is
        // aimed at the previous point, so the pickup travels back.
        if (path.sourceIndex >= path.path.length - 1 && !path.isLooped) {
            path.direction = -1;
            path.destinationIndex = path.sourceIndex + path.direction;
            origin = MathUtils.direction(position, new Vector32(path.path[path.destinationIndex][0], path.path[path.destinationIndex][1]));
        }
    }

    @Override
    public void deallocate() {
    }

    @Override
    public boolean onCollision(CollidableObject obj) {
        // Nothing is collected while the player is locked. pickedUp is set before anything else,
        // so a second player collision in the same frame returns false.
        if(!Player.playerLocked){
            if (obj.typeId == 100 && !pickedUp) {

                pickedUp = true;
                Debug.logInfo("pick up taken: " + this);

                switch(treasureType){
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        // Example: fruitCount 4 with a fruitMultiplier of 2 adds 4 to
                        // collectedFruits and 8 to the inventory, and shows "+8 Fruits".
                        // fruitStock grows by one per treasure.
                        collectedFruits+=fruitCount;
                        PlayerInventory.setFruitCount(PlayerInventory.getFruitCount() + (FruitPickup2.fruitMultiplier*fruitCount));
                        GameplayView.currentMap.particles.addStyledMessage("+" + (FruitPickup2.fruitMultiplier*fruitCount) + " Fruits", 2000, new Vector32(300 , 200), new Vector32(0f, -1), 0, 255, 0, 1f);

                        PlayerInventory.fruitStock++;
                        SoundManager.playSound(Constants.treasureAcquired);
                        if(autoMove)
                            PooledEffect.spawn(PooledEffect.pickupBig, position, 1, this, false, 0, 2.3f,tint3).drawOrder = GameplayView.player.drawOrder-1;
                        else
                            PooledEffect.spawn(PooledEffect.pickupBig, position, 1, this, false, 0, 2.3f,tint3);
                        break;
                    // A type outside 0 to 11 still counts as picked up and returns true, but adds
                    // nothing.
                    default:
                        break;
                }
                if (CamManager.isInBonusArea()) {
                    // The bonus-area message recomputes the count from the current sizes and
                    // leaves out the multiplier.
                    GameplayView.showScreen(new TimedMessageScreen(407, GameplayView.getInstance(), "Congrats! \n +" + fruitCountForType() + " fruits from treasure", 2000));
                }
                if (autoMove) {
                    // Cleared before the call, so each pickup starts the player's auto-move at
                    // most once.
                    autoMove = false;
                    GameplayView.player.startAutoMove(autoMoveDirection, this);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void update() {
        // The last position is stored before any movement, so collision code can compare it with
        // the new position.
        storeLastPosition();
        if (pickedUp) {
            // Removal is flagged on the update after pickup. The pickup does not move after that.
            markedForRemoval = true;
        } else if (path != null) moveAlongPath();
        else {
            // The sine value, halved, is added to y on each update, so the pickup sways up and
            // down around its start.
            position.y += 0.5f * MathUtils.sin(bobPhase);
            bobPhase += 7;
        }
        animator.update();
        try{
            animator.spineAnimator.skeleton.getRootBone().setScale(1.5f);
        }catch (Exception e){
            Debug.logInfo("Error While applying scale in TreasurePickUp");
        }
        collisionHandler.update();
        moveChildren();
    }

    @Override
    public void drawWithOffset(PolygonSpriteBatch g, Vector32 offset) {
        SpineAnimator.draw(g,animator.spineAnimator.skeleton,offset);
        // The tint is set on the skeleton after this frame's draw call.
        if(tint != null){
            animator.spineAnimator.skeleton.setColor(tint);
        }
        collisionHandler.draw(g, offset);
    }

    public void moveAlongPath() {
        // path.update returns the new direction, and the position advances by angle times that
        // direction.
        origin = path.update(position, origin, angle);
        position.x += angle * origin.x;
        position.y += angle * origin.y;
    }
}
