/*
 * Spawns enemies, hazards and pickups from the comma-separated objects property on a tick timer.
 * The constructor reads the level properties. It turns each object name into a numeric type code
 * in parseObjects and enables the matching assets. When the tick threshold passes, or forceSpawn
 * is set, update hands type codes to spawnObject. spawnObject picks a position, builds the object
 * for the code and registers it in the current map's moving and game object lists, then counts
 * down spawnCount and removes the spawner once the count runs out.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.DrawOrder;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.enemies.DropEnemy;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.enemies.GritEnemy;
import com.taltavik.newgameproject.enemies.HoppingEnemy;
import com.taltavik.newgameproject.enemies.LadyBugEnemy;
import com.taltavik.newgameproject.enemies.RatEnemy;
import com.taltavik.newgameproject.enemies.RhinoBeetleEnemy;
import com.taltavik.newgameproject.enemies.Shockwave;
import com.taltavik.newgameproject.enemies.SlidingEnemy2;
import com.taltavik.newgameproject.enemies.Snail;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;

import java.util.Locale;

public class ObjectSpawner2 extends CollidableObject {
    /**
     * Most recent object spawned. spawnSingle waits on it while it is not marked for removal, and
     * release releases it together with the spawner.
     */
    private GameObject lastSpawned;
    /**
     * spawnInterval is divided by 16 to get a tick threshold: the default 2000 gives 125, so a
     * spawn happens on the 126th update after the last one.
     */
    public int spawnInterval = 2000, spawnTimer = 0;
    /**
     * When false, update returns before counting ticks, so the timer holds its value instead of
     * resetting.
     */
    public boolean enabled = true;
    int[] spawnTypes;    /*
     * Object types to spawn; one is picked at random unless spawnAll is set.
     */
    int spawnsPerTick = 1;
    /**
     * Set to -1 when either spawn velocity component is negative; it decides which horizontal
     * bound goes into minX.
     */
    int direction = 1;
    /**
     * Speed passed to each SlidingEnemy2 spike; the spawnSpeed property overrides it.
     */
    float enemySpeed = 5f;
    /**
     * Names from the enemy property, split on commas; one of them is chosen on each spawn of type
     * 13.
     */
    String[] enemyNames;
    /**
     * When true, spawned objects become children of this spawner. Spike entries clear it, and a
     * boulder spawn sets it back to true for every later spawn of any type.
     */
    boolean attachSpawned = true;
    /**
     * Spawns allowed before the spawner removes itself; it is decremented after each object is
     * added.
     */
    public int spawnCount = Integer.MAX_VALUE;
    /**
     * Aligned to the camera before each global spawn and used as the base position.
     */
    ScaledRect spawnArea = new ScaledRect();

    /**
     * Re-entry guard for release.
     */
    boolean disposing = false;

    public ObjectSpawner2(float x, float y, float[] speed, float[] bounds, ObjectCache<String, String> property) {
        typeId = 320;
        position = new Vector32(x, y);
        spawnVelocity = speed;
        // A negative x or y speed flips the direction, for example a speed of {-3, 0}.
        if (speed[0] < 0 || speed[1] < 0) {
            direction = -1;
        }
        // With bounds {-50, 0, 200, 100} and x = 100, direction 1 gives minX 50 and maxX 300,
        // while direction -1 gives minX 300 and maxX 50.
        if (direction == -1) {
            minX = position.x + bounds[2];
            maxX = position.x + bounds[0];
        } else {
            minX = position.x + bounds[0];
            maxX = position.x + bounds[2];
        }
        maxY = position.y + bounds[3];
        minY = position.y + bounds[1];
        // parseObjects reads properties for enemy names, so properties is assigned before it runs.
        properties = property;
        parseObjects(property.get("objects"));
        if (property.containsKey("spawnInterval")) {
            spawnInterval = Integer.parseInt(property.get("spawnInterval"));
        }
        // These flags depend only on the key being present; their values are ignored.
        if (property.containsKey("isGlobal")) {
            isGlobal = true;
        }
        if (property.containsKey("spawnInBounds")) {
            spawnInBounds = true;
        }
        if (property.containsKey("spawnSingleObject")) {
            spawnSingle = true;
        }
        if (property.containsKey("spawnSpeed")) {
            enemySpeed = Float.parseFloat(property.get("spawnSpeed"));
        }
        if (property.containsKey("spawnCount")) {
            spawnCount = Integer.parseInt(property.get("spawnCount"));
        }
        // Starting at the threshold makes the first update exceed it, so the spawner fires on its
        // first tick.
        spawnTimer = (spawnInterval / 16);
        properties = property;
    }

    /**
     * Maps each comma-separated entry to a type code by case-insensitive substring match, taking
     * the first branch that matches; entries that match nothing add no code. Branch order matters:
     * slowFallingRock is tested before fallingRock because SLOWFALLINGROCK also contains
     * FALLINGROCK, and fallingRock comes before rocks because FALLINGROCKS contains ROCKS.
     */
    private void parseObjects(String types) {
        GenericList<Integer> spawns = new GenericList<Integer>();
        String[] t = types.split(",");
        for (int i = 0; i < t.length; i++) {
            // Spike entries turn off child attachment for this spawner and enable the spike
            // assets.
            if (t[i].toUpperCase(Locale.ENGLISH).contains("spikeVertical".toUpperCase(Locale.ENGLISH))) {
                attachSpawned = false;
                GameAssets.enableSpikes();
                spawns.add(new Integer(6));

            } else if (t[i].toUpperCase(Locale.ENGLISH).contains("spikeHorizontal".toUpperCase(Locale.ENGLISH))) {
                attachSpawned = false;
                GameAssets.enableSpikes();
                spawns.add(new Integer(7));

            } else if (t[i].toUpperCase(Locale.ENGLISH).contains("RFall".toUpperCase(Locale.ENGLISH))) {
                GameAssets.enableFalling();
                spawns.add(new Integer(0));
            } else if (t[i].toUpperCase(Locale.ENGLISH).contains("BFall".toUpperCase(Locale.ENGLISH))) {
                GameAssets.enableFalling();
                spawns.add(new Integer(1));

            } else if (t[i].toUpperCase(Locale.ENGLISH).contains("BWalk".toUpperCase(Locale.ENGLISH))) {
                GameAssets.enableFalling();
                spawns.add(new Integer(3));

            } else if (t[i].toUpperCase(Locale.ENGLISH).contains("RWalk".toUpperCase(Locale.ENGLISH))) {
                GameAssets.enableFalling();
                spawns.add(new Integer(2));

            } else if (t[i].toUpperCase(Locale.ENGLISH).contains("HeavyBox".toUpperCase(Locale.ENGLISH))) {
                spawns.add(new Integer(308));

            } else if (t[i].toUpperCase(Locale.ENGLISH).contains("HeavyBox".toUpperCase(Locale.ENGLISH))) {
                spawns.add(new Integer(308));
            } else if (t[i].toUpperCase(Locale.ENGLISH).contains("Boulder".toUpperCase(Locale.ENGLISH))) {
                GameAssets.enableBoulder();
                spawns.add(new Integer(327));

            }
            else if (t[i].toUpperCase(Locale.ENGLISH).contains("slowFallingRock".toUpperCase(Locale.ENGLISH))) {
                GameAssets.enableSlowRocks();
                spawns.add(new Integer(5));
            }
            else if (t[i].toUpperCase(Locale.ENGLISH).contains("fallingRock".toUpperCase(Locale.ENGLISH))) {
                GameAssets.enableSlowRocks();
                GameAssets.enableFallingRock();
                spawns.add(new Integer(4));
            }
            else if (t[i].toUpperCase(Locale.ENGLISH).contains("rocks".toUpperCase(Locale.ENGLISH))) {
                spawns.add(new Integer(8));
            } else if (t[i].toUpperCase(Locale.ENGLISH).contains("smallHealth".toUpperCase(Locale.ENGLISH))) {
                spawns.add(new Integer(9));
            } else if (t[i].toUpperCase(Locale.ENGLISH).contains("mediumHealth".toUpperCase(Locale.ENGLISH))) {
                spawns.add(new Integer(10));
            } else if (t[i].toUpperCase(Locale.ENGLISH).contains("fruit".toUpperCase(Locale.ENGLISH))) {
                spawns.add(new Integer(12));
            }  else if (t[i].toUpperCase(Locale.ENGLISH).contains("enemy".toUpperCase(Locale.ENGLISH))) {
                spawns.add(new Integer(13));
                String enemies = properties.getOrDefault("enemy", "enemyGritWalk");
                enemyNames = enemies.split(",");
                if(enemies.toUpperCase(Locale.ENGLISH).contains("Grit".toUpperCase(Locale.ENGLISH))){
                    GameAssets.enableGrit();
                }
                if(enemies.toUpperCase(Locale.ENGLISH).contains("snail".toUpperCase(Locale.ENGLISH))){
                    GameAssets.enableSnail();
                }
                if(enemies.toUpperCase(Locale.ENGLISH).contains("ladybug".toUpperCase(Locale.ENGLISH))){
                    GameAssets.enableLadyBug();
                }
                if(enemies.toUpperCase(Locale.ENGLISH).contains("RhinoBeetle".toUpperCase(Locale.ENGLISH))){
                    GameAssets.enableRhinoBeetle();
                }
                if(enemies.toUpperCase(Locale.ENGLISH).contains("rat".toUpperCase(Locale.ENGLISH))){
                    GameAssets.enableRat();
                }
                if(enemies.toUpperCase(Locale.ENGLISH).contains("shockwave".toUpperCase(Locale.ENGLISH))){
                    GameAssets.enableShockwave();
                }

            }
        }
        // Copied into a plain int array for indexing in update; an empty array makes update do
        // nothing.
        spawnTypes = new int[spawns.size()];
        for (int i = 0; i < spawns.size(); i++) {
            spawnTypes[i] = spawns.get(i).intValue();
        }
    }

    @Override
    public void step() {

    }

    @Override
    public boolean onCollision(CollidableObject from) {
        return false;
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void onEvent(int eventId) {

    }

    @Override
    public void onMessage(int messageID, float messageArg1, String messageArg2) {

    }

    @Override
    public void update() {
        if (!enabled)    return;
        if (spawnTypes.length <= 0) return;
        spawnTimer++;
        // forceSpawn bypasses the timer, so every update spawns for as long as it stays true.
        if (spawnTimer > spawnInterval / 16 || forceSpawn) {
            spawnTimer = 0;
            // spawnAll spawns one object per listed code, duplicates included.
            if (spawnAll) {
                for (int i = 0; i < spawnTypes.length; i++) {
                    int type = spawnTypes[i];
                    spawnObject(type);
                }
            } else {
                for (int i = 0; i < spawnsPerTick; i++) {
                    int r = PlatformService.randomInt(spawnTypes.length);
                    int type = spawnTypes[r];
                    spawnObject(type);
                }
            }
        }
    }

    @Override
    public void release() {
        // The guard stops a nested call from repeating the teardown. It is cleared at the end so a
        // later release runs again.
        if (disposing) return;
        disposing = true;

        spawnTypes = null;
        enemyNames = null;

        // The last spawned object is released with the spawner whether or not it was attached as a
        // child.
        if(lastSpawned !=null)lastSpawned.release();
        lastSpawned = null;

        if (spawnArea != null) spawnArea.refresh();
        spawnArea = null;

        super.release();

        disposing = false;

    }


    /**
     * Builds one object for a type code and registers it. The position is the spawner's own,
     * unless isGlobal or spawnInBounds chooses another. It returns without counting a spawn when
     * spawnSingle is waiting, when a health pickup is requested while LevelInfo.levelReady is set,
     * or when no object was built.
     */
    private void spawnObject(int type) {
        CollidableObject obj = null;
        Vector32 pos = new Vector32(position.x, position.y);


        // Resetting the timer here restarts the full wait before the next attempt.
        if(spawnSingle && lastSpawned != null && !lastSpawned.markedForRemoval){
            spawnTimer = 0;
            return;
        }
        // A global spawn sets x to the camera-aligned area's scaled x plus a multiple of 25 taken
        // from randomInt(32), and sets y to 20 less than the area's scaled y.
        if (isGlobal) {
            CamManager.alignTo(spawnArea);
            pos.x = spawnArea.getScaledX() + (PlatformService.randomInt(32) * 25);
            pos.y = spawnArea.getScaledY() - 20;
        } else if(spawnInBounds){
            // The width is the difference of the absolute bounds: minX 50 and maxX 300 give 250,
            // and x is a random offset added to the smaller bound, 50.
            int temp = (int)(Math.abs(Math.abs(minX)-Math.abs(maxX)));
            pos.x = (float)(PlatformService.randomInt(temp)+ Math.min(minX, maxX));
            pos.y = position.y;
        }
        // Spikes take their direction, -1 or 1, from the sign of one velocity component:
        // horizontal spikes use the x speed and vertical spikes use the y speed.
        if (type == 7) {
            if(spawnVelocity[0] < 0){
                obj = new SlidingEnemy2(pos.x, pos.y, -1, false, enemySpeed,0);
            } else {
                obj = new SlidingEnemy2(pos.x, pos.y, 1, false, enemySpeed,0);
            }
        } else if(type == 6){
            if(spawnVelocity[1] < 0){
                obj = new SlidingEnemy2(pos.x, pos.y, -1, true, enemySpeed, 0);
            } else {
                obj = new SlidingEnemy2(pos.x, pos.y, 1, true, enemySpeed,0);
            }
        } else if (type == 327) {
            attachSpawned = true;
            obj = new RollingBoulder(pos.x, pos.y,false);

        } else if (type == 1) {
            obj = new HoppingEnemy(pos.x, pos.y, 3);
        } else if (type == 0) {
            obj = new HoppingEnemy(pos.x, pos.y, 4);
        } else if (type == 2) {
            // The walking codes 2 and 3 build hopping enemies with patrol turned off.
            obj = new HoppingEnemy(pos.x, pos.y, 0);
            ((EnemyBase)obj).canPatrol = false;
        } else if (type == 3) {
            obj = new HoppingEnemy(pos.x, pos.y, 1);
            ((EnemyBase)obj).canPatrol = false;
        } else if (type == 308) {
            obj = new Skateboard(pos.x, pos.y);
        }else if (type == 4) {
            obj = new DropEnemy(pos.x, pos.y, properties, 1);
        }else if (type == 5) {
            obj = new DropEnemy(pos.x, pos.y, properties, 2);
        }else if (type == 8) {
            obj = new FruitPickup(pos.x, pos.y, 0, 10);
        } else if(type == 9){
            if (LevelInfo.levelReady) return;
            obj = new FruitPickup(pos.x, pos.y, 6, 0);
        }else if(type == 10){
            if (LevelInfo.levelReady) return;
            obj = new FruitPickup(pos.x, pos.y, 7, 0);
        }else if(type == 11){
            if (LevelInfo.levelReady) return;
            obj = new FruitPickup(pos.x, pos.y, 8, 0);
        }else if(type == 12){
            obj = new GroundFruitPickup(pos.x, pos.y, 7);
        }else if(type == 13){
            // One enemy name is picked at random for each spawn. All families are matched
            // case-insensitively.
            int e = PlatformService.randomInt(enemyNames.length);
            if(enemyNames[e].toUpperCase(Locale.ENGLISH).contains("Grit".toUpperCase(Locale.ENGLISH))){
                // Only the exact name EnemyGritWalk gives variant 0; any other grit name gives
                // variant 1.
                if(enemyNames[e].toUpperCase(Locale.ENGLISH).equalsIgnoreCase("EnemyGritWalk".toUpperCase(Locale.ENGLISH))){
                    obj = new GritEnemy(pos.x, pos.y,0);
                } else  {
                    obj = new GritEnemy(pos.x, pos.y,1);
                }
            } else if(enemyNames[e].toUpperCase(Locale.ENGLISH).contains("Rat".toUpperCase(Locale.ENGLISH))){
                // A rat name must equal one of three exact names. Any other rat name leaves obj
                // null, so nothing spawns.
                if(enemyNames[e].equalsIgnoreCase("EnemyRatWalk")){
                    obj = new RatEnemy(pos.x, pos.y,3);
                } else if(enemyNames[e].equalsIgnoreCase("EnemyRatBow")){
                    obj = new RatEnemy(pos.x, pos.y,1);
                } else if(enemyNames[e].equalsIgnoreCase("EnemyRatSpade")){
                    obj = new RatEnemy(pos.x, pos.y,2);
                }
            }  else if(enemyNames[e].toUpperCase(Locale.ENGLISH).contains("RhinoBeetle".toUpperCase(Locale.ENGLISH))){
                // In the beetle and ladybug families the Walk name gives variant 0 and any other
                // name gives variant 1. Shockwave works the same way with variants 0 and 2.
                if(enemyNames[e].equalsIgnoreCase("EnemyRhinoBeetleWalk")){
                    obj = new RhinoBeetleEnemy(pos.x, pos.y,0);
                } else {
                    obj = new RhinoBeetleEnemy(pos.x, pos.y,1);
                }
            }else if(enemyNames[e].toUpperCase(Locale.ENGLISH).contains("LadyBug".toUpperCase(Locale.ENGLISH))){
                if(enemyNames[e].equalsIgnoreCase("EnemyLadyBugWalk")){
                    obj = new LadyBugEnemy(pos.x, pos.y,0);
                } else {
                    obj = new LadyBugEnemy(pos.x, pos.y,1);
                }
            } else if(enemyNames[e].toUpperCase(Locale.ENGLISH).contains("EnemySnail".toUpperCase(Locale.ENGLISH))){
                obj = new Snail(pos.x, pos.y,0);
            } else if(enemyNames[e].toUpperCase(Locale.ENGLISH).contains("shockwave".toUpperCase(Locale.ENGLISH))){
                if(enemyNames[e].equalsIgnoreCase("EnemyShockwaveStand")){
                    obj = new Shockwave(pos.x, pos.y,0);
                } else {
                    obj = new Shockwave(pos.x, pos.y,2);
                }
            }
        }
        if (obj == null) return;
        // The object goes into both map lists, and its draw order is then set relative to the
        // spawner.
        GameplayView.currentMap.movingObjects.add(obj);
        GameplayView.currentMap.gameObjects.add(obj);
        if (attachSpawned) addChild((GameObject) obj);
        obj.animation = obj;
        lastSpawned = obj;
        // With spawnCount 3 the count goes 2, 1, 0 and then -1 on the fourth spawn, which marks
        // the spawner for removal and calls onDestroy.
        spawnCount--;
        DrawOrder.changeDrawOrder(obj, this, 1);
        if (spawnCount < 0) {
            markedForRemoval = true;
            onDestroy();
        }

    }

    private boolean spawnAll;
    private boolean spawnInBounds;
    private boolean spawnSingle;

    public boolean forceSpawn;
    private boolean isGlobal;

    @Override
    public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 cameraOffset) {
        // Draws only when debugging is enabled: the debug flag as text, the bounds, a 50-pixel
        // grey box centred on the position and a 6-pixel magenta marker.
        if(Debug.debugEnabled){
            Bitmap2.drawTextTinted(spriteBatch, " " + debugFlag, position.x - cameraOffset.x, position.y - cameraOffset.y, 255, 255, 255, 255);
            drawBounds(spriteBatch, cameraOffset);
            Bitmap2.drawPixelBox(spriteBatch, position.x - cameraOffset.x - 25, position.y - cameraOffset.y - 25, 50,50, 175,175,175, 255);
            Bitmap2.drawPixelBox(spriteBatch, position.x - cameraOffset.x - 3, position.y - cameraOffset.y - 3, 6,6, 255,0,255, 255);
        }
    }

    @Override
    public boolean canCollideWith(ScaledRect bounds) {
        // A global spawner is always eligible, whatever the bounds.
        return isInteractable(bounds)||isGlobal;
    }

    @Override
    public boolean isInteractable(ScaledRect bounds) {
        // Strict overlap test of minX..maxX and minY..maxY against the given rect; edges that only
        // touch do not count.
        return minX < bounds.getRight() && maxX > bounds.getLeft() && minY < bounds.getTop() && maxY > bounds.getBottom();
    }

    private boolean debugFlag;
    /**
     * Only the signs of the spawn speed are read, for direction and spike orientation.
     */
    float[] spawnVelocity;
}
