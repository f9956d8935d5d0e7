package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.EntityListener;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.newgameproject.decorations.AnimatedProp;
import com.taltavik.newgameproject.decorations.Cloud;
import com.taltavik.newgameproject.decorations.CoconutTree;
import com.taltavik.newgameproject.decorations.Decoration;
import com.taltavik.newgameproject.decorations.Enemy;
import com.taltavik.newgameproject.decorations.FallingLeaf;
import com.taltavik.newgameproject.decorations.FishSchool;
import com.taltavik.newgameproject.decorations.FloatingTemple;
import com.taltavik.newgameproject.decorations.CameraBoneActor;
import com.taltavik.newgameproject.decorations.SwayingPlant;
import com.taltavik.newgameproject.enemies.BossDragon;
import com.taltavik.newgameproject.enemies.BossOwl;
import com.taltavik.newgameproject.enemies.BossScaar;
import com.taltavik.newgameproject.enemies.BossShark;
import com.taltavik.newgameproject.enemies.BossUraka;
import com.taltavik.newgameproject.enemies.BossUrakaFruitTree;
import com.taltavik.newgameproject.enemies.BossWizard;
import com.taltavik.newgameproject.enemies.BlastEnemy;
import com.taltavik.newgameproject.enemies.DiveEnemy;
import com.taltavik.newgameproject.enemies.DropEnemy;
import com.taltavik.newgameproject.enemies.ShooterEnemy;
import com.taltavik.newgameproject.enemies.SmasherEnemy;
import com.taltavik.newgameproject.enemies.Spikes;
import com.taltavik.newgameproject.enemies.TimedEnemy;
import com.taltavik.newgameproject.platforms.CollapsePlatform;
import com.taltavik.newgameproject.platforms.LevelThemedPlatform;
import com.taltavik.newgameproject.platforms.LevelTypePlatform;
import com.taltavik.newgameproject.platforms.PlatformDescending;
import com.taltavik.newgameproject.platforms.PlatformPathFollowing;
import com.taltavik.newgameproject.platforms.SpikyPlatform;
import com.taltavik.newgameproject.platforms.SpinePathPlatform;
import com.taltavik.newgameproject.platforms.TimedPlatform;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

import java.util.Locale;

/**
 * Builds map entities for these levels. createGameObject upper-cases the entity name and walks one
 * long if-else chain of String.contains tests, so the first branch whose key occurs anywhere in
 * the name wins. Branch order is part of the behaviour: a key that contains another key must be
 * tested before it. Examples are LAVARISINGLOWER before LAVARISING, CHECKPOINTINVISIBLE before
 * CHECKPOINT, DARKURAKA before URAKA and DRAGONBOSSCHASING before DRAGONBOSS.
 */
public class EntityCreatorJungleAdv2 implements EntityListener {
    @Override
    public void createGameObject(MapManager mapManager, ObjectCache<String, String> entityProperties) {
        // Both come from the same "name" property. name is upper-cased below and used only for
        // matching. instanceName keeps the map spelling and is the key stored in entitiesByName
        // and in each object's name field.
        String name = entityProperties.get("name");
        String instanceName = entityProperties.get("name");

        // Branches index position and rotation up to [2] and size at [0]. An array shorter than
        // that raises ArrayIndexOutOfBoundsException in the branch that reads it. bounds is passed
        // through unread.
        float[] position = MathUtils.parseFloatArray(entityProperties.get("position"));
        float[] rotation = MathUtils.parseFloatArray(entityProperties.get("rotation"));
        float[] bounds = MathUtils.parseFloatArray(entityProperties.get("bounds"));
        float[] size = MathUtils.parseFloatArray(entityProperties.get("scale"));
        // The "attributes" property is split on ";" into entries, and each entry on "=" into a key
        // and a value. For example, "keepAlive=1;pathType=once" gives the keys keepAlive and
        // pathType. Values come back as strings and are cast to String where they are read. Only
        // the tint lookup below checks the map for null.
        ObjectCache attributes = MathUtils.splitToMap(MathUtils.splitString(entityProperties.get("attributes"),";"),"=");
        float[] tintColor = null;
        // Without a tintColor attribute the tint is opaque white, 1,1,1,1, which leaves sprite
        // colours as drawn. With one, it must parse to at least four values, because branches
        // build a Color from indices 0 to 3.
        if (attributes != null && attributes.get("tintColor")!=null) {
            tintColor = MathUtils.parseFloatArray((String) attributes.get("tintColor"));
        }else{
            tintColor = new float[]{1,1,1,1};
        }
        // Locale.ENGLISH keeps the upper-casing independent of the device locale; Turkish, for
        // example, maps i to a dotted capital. Every match key is upper-cased the same way, so
        // matching ignores case.
        name = name.toUpperCase(Locale.ENGLISH);
        // This test runs first, so any name containing ENEMY goes to callEnemyInMap, even if it
        // also contains a later key. The two Bitmap2 flags stay on only for the duration of that
        // call and are reset right after it. The early return skips the keepAlive and
        // specialObjects handling at the end of this method.
        if (name.contains("Enemy".toUpperCase(Locale.ENGLISH))) {
            Bitmap2.autoLoadPackages = true;
            Bitmap2.altCacheEnabled = true;
            callEnemyInMap(mapManager,name, instanceName, position, rotation, size, attributes,tintColor);
            Bitmap2.resetCacheFlags();
            return;
        }
        else if (name.contains("CannonPlayerPathInput".toUpperCase(Locale.ENGLISH))) {
            // The z rotation reaches the cannon as a string attribute, put into the map before
            // construction so the constructor and loadProperties both see it. A rotation of 0,0,45
            // becomes "45.0" through Java float-to-string conversion.
            attributes.put("rotation",rotation[2]+"");
            GameAssets.loadCannonPathAssets();
            // The fifth argument selects the cannon kind. It is 5 here; CannonWithPath uses 0,
            // PathFollowingAutoCannon 1, UserInputCannon 2, PathFollowingCannon 3 and
            // UserRotateInputCannon 4. All of them load the cannon path assets and take the tint
            // through the constructor.
            CoconutCannon coconutCannon = new CoconutCannon(instanceName,position[0],position[1],attributes, 5,
                    new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]));
            mapManager.movingObjects.add(coconutCannon);
            mapManager.gameObjects.add(coconutCannon);
            MapManager.entitiesByName.put(instanceName, coconutCannon);
            coconutCannon.name = instanceName;
            coconutCannon.loadProperties(attributes);
        }
        else if (name.contains("Player".toUpperCase(Locale.ENGLISH))) {
            // The shared player object is reused, not created. Its state is logged and
            // reinitialised before the map position and scale are applied.
            GameplayView.player.logState();
            GameplayView.player.initStates();
            GameplayView.player.setPosition(position[0], position[1]);
            // The third position component is used as the player angle, not as a depth.
            GameplayView.player.position.angle=position[2];
            // Skins other than CLASSIC are shifted 20 units on y from the map position. The shift
            // has to follow setPosition, or the position set there would overwrite it.
            if (LevelInfo.getSkin() != Player.Skin.CLASSIC) {
                GameplayView.player.position.y -= 20.0F;
            }
            // The map scale is converted to an int before setScale, so a fractional scale such as
            // 1.5 cannot reach the player unchanged.
            int scalePlayer = MathUtils.toInt(size[0]);
            GameplayView.player.setScale(scalePlayer);

            mapManager.gameObjects.add(GameplayView.player);
            mapManager.movingObjects.add(GameplayView.player);

            MapManager.entitiesByName.put(instanceName, GameplayView.player);
            GameplayView.player.name = instanceName;

            // parentName is taken from belongsTo only when that key is present; otherwise the
            // value already on the shared player object stays.
            if(attributes.containsKey("belongsTo")) {
                GameplayView.player.parentName = (String) attributes.get("belongsTo");
            }

            GameResources.addPlayer(GameplayView.player);

            // The bubble effect is added after the player, which makes it the last element of
            // movingObjects. The keepAlive and active handling at the end of this method therefore
            // applies to the bubble effect, not to the player. The bubble effect goes into
            // movingObjects only.
            if (Player.climbing) {
                Player.bubbleEffect = new BubbleEffect(position[0], position[1], GameplayView.player);
                mapManager.movingObjects.add(Player.bubbleEffect);
            }

            if(tintColor!=null)
                GameplayView.player.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            ModeManager.clearFlags();
            // The player takes the current idCounter as its drawOrder, and the counter then
            // advances by two. With idCounter at 40, the player draws at 40 and the next value
            // handed out is 42. Only the Player branch does this; the RunningBull branch leaves
            // drawOrder and idCounter alone.
            GameplayView.player.drawOrder = GameObject.idCounter;
            GameObject.idCounter+=2;
            GameplayView.player.hideLeafSlots();

        }
        else if (name.contains("RunningBull".toUpperCase(Locale.ENGLISH))) {
            // The running-bull flag is set before logState and initStates run. Unlike the Player
            // branch, this one applies no skin offset, creates no bubble effect and does not touch
            // drawOrder or idCounter.
            Player.isRunningBull = true;
            GameplayView.player.logState();
            GameplayView.player.initStates();
            GameplayView.player.setPosition(position[0], position[1]);
            GameplayView.player.position.angle=position[2];
            int scalePlayer = MathUtils.toInt(size[0]);
            GameplayView.player.setScale(scalePlayer);

            mapManager.gameObjects.add(GameplayView.player);
            mapManager.movingObjects.add(GameplayView.player);

            MapManager.entitiesByName.put(instanceName, GameplayView.player);
            GameplayView.player.name = instanceName;

            if(attributes.containsKey("belongsTo")) {
                GameplayView.player.parentName = (String) attributes.get("belongsTo");
            }

            GameResources.addPlayer(GameplayView.player);

            if(tintColor!=null)
                GameplayView.player.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            ModeManager.clearFlags();
        }
        else if (name.contains("AvoidingFish".toUpperCase(Locale.ENGLISH))) {
            // The fish assets and the shared effectsManager animation are built only when both the
            // skeleton json and the atlas are still null. Later AvoidingFish entities reuse them.
            // If exactly one of the two is non-null, nothing is loaded here.
            if(GameAssets.fishSkeletonJson == null && GameAssets.fishAtlas == null) {
                GameAssets.loadFishAssets();
                GameplayView.effectsManager = new SkeletonAnimation(null, new SpineAnimator(null, GameAssets.fishSkeletonJson, GameAssets.fishAtlas));
                GameplayView.effectsManager.setAnimation(Constants.fishSwimAnimation, true, -1);
            }
            // The scale reaches the fish through the attributes map as a string; a size[0] of 1.5
            // becomes "1.5".
            attributes.put("scale",size[0]+"");
            AvoidingFish fish = new AvoidingFish(
                    position[0], position[1],attributes
            );
            mapManager.movingObjects.add(fish);
            mapManager.gameObjects.add(fish);
            MapManager.entitiesByName.put(instanceName, fish);
            fish.name = instanceName;
            fish.loadProperties(attributes);
            fish.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);

        }
        else if (name.contains("CameraAttractor".toUpperCase(Locale.ENGLISH))) {
            // A CameraAttractor becomes a PathPlatform. It is put in movingObjects and
            // entitiesByName but not in gameObjects.
            PathPlatform pathPlatformObject = new PathPlatform(
                    position[0], position[1],attributes
            );
            mapManager.movingObjects.add(pathPlatformObject);
            pathPlatformObject.name = instanceName;
            MapManager.entitiesByName.put(instanceName, pathPlatformObject);
            pathPlatformObject.loadProperties(attributes);
        }
        else if (name.contains("LavaStatic".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadLavaStaticAssets();
            GameAssets.loadLavaAssets();
            // The static lava takes only its position in the constructor; its attributes arrive
            // through loadProperties.
            TimedEnemy lavaStatic = new TimedEnemy(position[0], position[1]);
            mapManager.movingObjects.add(lavaStatic);
            mapManager.gameObjects.add(lavaStatic);

            MapManager.entitiesByName.put(instanceName, lavaStatic);
            lavaStatic.name = instanceName;
            lavaStatic.loadProperties(attributes);
            lavaStatic.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("cashewBomb".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            // The third argument is the BlastEnemy type. The bombs use 1, 2 and 3, papaya 4,
            // pineapple 5, watermelon 4, cave spike 8, coconut 9, ice spike 10 and iron spike 11.
            // The falling spikes and coconut load the falling spike assets; the fruit bombs load
            // the bomb assets.
            BlastEnemy cashewBomb = new BlastEnemy(position[0], position[1], 1,attributes);
            mapManager.gameObjects.add(cashewBomb);
            mapManager.movingObjects.add(cashewBomb);

            MapManager.entitiesByName.put(instanceName, cashewBomb);
            cashewBomb.name = instanceName;
            cashewBomb.loadProperties(attributes);
        }
        else if (name.contains("guavaBomb".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            BlastEnemy guavaBomb = new BlastEnemy(position[0], position[1], 2,attributes);
            mapManager.gameObjects.add(guavaBomb);
            mapManager.movingObjects.add(guavaBomb);

            MapManager.entitiesByName.put(instanceName, guavaBomb);
            guavaBomb.name = instanceName;
            guavaBomb.loadProperties(attributes);
        }
        else if (name.contains("nutBomb".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            BlastEnemy nutBomb = new BlastEnemy(position[0], position[1], 3,attributes);
            mapManager.gameObjects.add(nutBomb);
            mapManager.movingObjects.add(nutBomb);

            MapManager.entitiesByName.put(instanceName, nutBomb);
            nutBomb.name = instanceName;
            nutBomb.loadProperties(attributes);
        }
        else if (name.contains("papayaFalling".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            BlastEnemy papayaFalling = new BlastEnemy(position[0], position[1], 4,attributes);
            mapManager.gameObjects.add(papayaFalling);
            mapManager.movingObjects.add(papayaFalling);

            MapManager.entitiesByName.put(instanceName, papayaFalling);
            papayaFalling.name = instanceName;
            papayaFalling.loadProperties(attributes);
        }
        else if (name.contains("pineappleFalling".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            BlastEnemy pineappleFalling = new BlastEnemy(position[0], position[1], 5,attributes);
            mapManager.gameObjects.add(pineappleFalling);
            mapManager.movingObjects.add(pineappleFalling);

            MapManager.entitiesByName.put(instanceName, pineappleFalling);
            pineappleFalling.name = instanceName;
            pineappleFalling.loadProperties(attributes);
        }
        else if (name.contains("watermellonFalling".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            // Uses type 4, the same value papayaFalling passes.
            BlastEnemy watermellonFalling = new BlastEnemy(position[0], position[1], 4,attributes);
            mapManager.gameObjects.add(watermellonFalling);
            mapManager.movingObjects.add(watermellonFalling);

            MapManager.entitiesByName.put(instanceName, watermellonFalling);
            watermellonFalling.name = instanceName;
            watermellonFalling.loadProperties(attributes);
        }
        else if (name.contains("caveSpikeFalling".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFallingSpikeAssets();
            BlastEnemy caveSpikeFalling = new BlastEnemy(position[0], position[1], 8,attributes);
            mapManager.gameObjects.add(caveSpikeFalling);
            mapManager.movingObjects.add(caveSpikeFalling);

            MapManager.entitiesByName.put(instanceName, caveSpikeFalling);
            caveSpikeFalling.name = instanceName;
            caveSpikeFalling.loadProperties(attributes);
        }
        else if (name.contains("coconutFalling".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFallingSpikeAssets();
            BlastEnemy coconutFalling = new BlastEnemy(position[0], position[1], 9,attributes);
            mapManager.gameObjects.add(coconutFalling);
            mapManager.movingObjects.add(coconutFalling);

            MapManager.entitiesByName.put(instanceName, coconutFalling);
            coconutFalling.name = instanceName;
            coconutFalling.loadProperties(attributes);
        }
        else if (name.contains("ironSpikeFalling".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFallingSpikeAssets();
            BlastEnemy ironSpikeFalling = new BlastEnemy(position[0], position[1], 11,attributes);
            mapManager.gameObjects.add(ironSpikeFalling);
            mapManager.movingObjects.add(ironSpikeFalling);

            MapManager.entitiesByName.put(instanceName, ironSpikeFalling);
            ironSpikeFalling.name = instanceName;
            ironSpikeFalling.loadProperties(attributes);
        }
        else if (name.contains("iceSpikeFalling".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFallingSpikeAssets();
            BlastEnemy iceSpikeFalling = new BlastEnemy(position[0], position[1], 10,attributes);
            mapManager.gameObjects.add(iceSpikeFalling);
            mapManager.movingObjects.add(iceSpikeFalling);

            MapManager.entitiesByName.put(instanceName, iceSpikeFalling);
            iceSpikeFalling.name = instanceName;
            iceSpikeFalling.loadProperties(attributes);
        }

        else if (name.contains("LavaRisingLower".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadLavaRisingLowerAssets();
            FloatingPlatform lavaRisingLower = new FloatingPlatform(position[0], position[1],attributes);
            mapManager.gameObjects.add(lavaRisingLower);
            mapManager.movingObjects.add(lavaRisingLower);

            MapManager.entitiesByName.put(instanceName, lavaRisingLower);
            lavaRisingLower.name = instanceName;
            lavaRisingLower.loadProperties(attributes);
            lavaRisingLower.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("LavaRising".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadLavaRisingAssets();
            GameAssets.loadLavaAssets();
            // The third argument selects the BoneObject kind: 0 for rising lava here, 1 for rising
            // sand below.
            BoneObject lavaRising = new BoneObject(position[0], position[1], 0,attributes);
            mapManager.movingObjects.add(lavaRising);
            mapManager.gameObjects.add(lavaRising);

            MapManager.entitiesByName.put(instanceName, lavaRising);
            lavaRising.name = instanceName;
            lavaRising.loadProperties(attributes);
            lavaRising.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);

        }
        else if (name.contains("LavaFloating".toUpperCase(Locale.ENGLISH))) {
            // isDecoration is tested by key presence only. A decoration loads the rising-lava
            // assets and stays out of gameObjects. Otherwise the lower variant's assets load and
            // the object joins gameObjects. Both cases also load the floating and base lava
            // assets.
            if (!attributes.containsKey("isDecoration")) {
                GameAssets.loadLavaRisingLowerAssets();
            } else {
                GameAssets.loadLavaRisingAssets();
            }
            GameAssets.loadLavaFloatingAssets();
            GameAssets.loadLavaAssets();

            GameAssets.loadLavaFloatingAssets();
            ScrollingPlatform lavaFloating = new ScrollingPlatform(position, size, attributes);
            mapManager.movingObjects.add(lavaFloating);
            if (!attributes.containsKey("isDecoration")) {
                mapManager.gameObjects.add(lavaFloating);
            }

            MapManager.entitiesByName.put(instanceName, lavaFloating);
            lavaFloating.name = instanceName;
            lavaFloating.loadProperties(attributes);
            lavaFloating.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }

        else if (name.contains("DecorationFishGroup".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadDecorationFishAssets();
            // The fish school is added only to movingObjects and is not registered in
            // entitiesByName, so it cannot be looked up by instance name.
            FishSchool schoolOfFish = new FishSchool(instanceName,position,size,rotation[2],bounds,attributes);
            mapManager.movingObjects.add(schoolOfFish);
            schoolOfFish.tint=new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("SandRising".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSandAssets();
            BoneObject sandrising = new BoneObject(position[0], position[1], 1,attributes);
            mapManager.movingObjects.add(sandrising);
            mapManager.gameObjects.add(sandrising);

            MapManager.entitiesByName.put(instanceName, sandrising);
            sandrising.name = instanceName;
            sandrising.loadProperties(attributes);
            sandrising.tint=new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("CoconutTree".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCoconutTreeAssets();
            // Decorations from here on go only into movingObjects, not gameObjects. Most still
            // register in entitiesByName.
            CoconutTree coconutTree = new CoconutTree(position, size, rotation[2],attributes);
            mapManager.movingObjects.add(coconutTree);

            MapManager.entitiesByName.put(instanceName, coconutTree);
            coconutTree.name = instanceName;
            coconutTree.loadProperties(attributes);
            coconutTree.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("LavaMountain1".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadLavaMountainAssets();
            // The second argument after position selects the mountain: 0 for LavaMountain1, 1 for
            // LavaMountain2. Neither is registered by name.
            Enemy lavaMountain1 = new Enemy(instanceName,position, 0,bounds,size,rotation[2],attributes);
            mapManager.movingObjects.add(lavaMountain1);
            lavaMountain1.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("LavaMountain2".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadLavaMountainAssets();
            Enemy lavaMountain2 = new Enemy(instanceName,position, 1,bounds,size,rotation[2],attributes);
            mapManager.movingObjects.add(lavaMountain2);
            lavaMountain2.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("Leaf01".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadLeaf01Assets();
            // The leaf number in the key is passed as the FallingLeaf type, 1 to 4, and each loads
            // its own asset set.
            FallingLeaf leaf1 = new FallingLeaf(position,1,size,rotation[2],attributes);
            mapManager.movingObjects.add(leaf1);

            MapManager.entitiesByName.put(instanceName, leaf1);
            leaf1.name = instanceName;
            leaf1.loadProperties(attributes);
            leaf1.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("Leaf02".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadLeaf02Assets();
            FallingLeaf leaf2 = new FallingLeaf(position,2,size,rotation[2],attributes);
            mapManager.movingObjects.add(leaf2);

            MapManager.entitiesByName.put(instanceName, leaf2);
            leaf2.name = instanceName;
            leaf2.loadProperties(attributes);
            leaf2.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("Leaf03".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadLeaf03Assets();
            FallingLeaf leaf3 = new FallingLeaf(position,3,size,rotation[2],attributes);
            mapManager.movingObjects.add(leaf3);

            MapManager.entitiesByName.put(instanceName, leaf3);
            leaf3.name = instanceName;
            leaf3.loadProperties(attributes);
            leaf3.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("Leaf04".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadLeaf04Assets();
            FallingLeaf leaf4 = new FallingLeaf(position,4,size,rotation[2],attributes);
            mapManager.movingObjects.add(leaf4);

            MapManager.entitiesByName.put(instanceName, leaf4);
            leaf4.name = instanceName;
            leaf4.loadProperties(attributes);
            leaf4.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("Bush".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBushAssets();
            Decoration bush = new Decoration(position[0],position[1],size,rotation[2],attributes);
            mapManager.movingObjects.add(bush);
            MapManager.entitiesByName.put(instanceName, bush);
            bush.name = instanceName;
            bush.loadProperties(attributes);
            bush.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("BlueCloud1".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBlueCloudAssets();
            // Cloud types run 1 to 4: the two blue clouds, then the two gold clouds.
            Cloud blueCloud1 = new Cloud(position[0],position[1],1,size,rotation[2],attributes);
            mapManager.movingObjects.add(blueCloud1);
            MapManager.entitiesByName.put(instanceName, blueCloud1);
            blueCloud1.name = instanceName;
            blueCloud1.loadProperties(attributes);
            blueCloud1.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("BlueCloud2".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBlueCloudAssets();
            Cloud blueCloud2 = new Cloud(position[0],position[1],2,size,rotation[2],attributes);
            mapManager.movingObjects.add(blueCloud2);
            MapManager.entitiesByName.put(instanceName, blueCloud2);
            blueCloud2.name = instanceName;
            blueCloud2.loadProperties(attributes);
            blueCloud2.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("GoldCloud1".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGoldCloudAssets();
            Cloud goldCloud1 = new Cloud(position[0],position[1],3,size,rotation[2],attributes);
            mapManager.movingObjects.add(goldCloud1);
            MapManager.entitiesByName.put(instanceName, goldCloud1);
            goldCloud1.name = instanceName;
            goldCloud1.loadProperties(attributes);
            goldCloud1.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("GoldCloud2".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGoldCloudAssets();
            Cloud goldCloud2 = new Cloud(position[0],position[1],4,size,rotation[2],attributes);
            mapManager.movingObjects.add(goldCloud2);
            MapManager.entitiesByName.put(instanceName, goldCloud2);
            goldCloud2.name = instanceName;
            goldCloud2.loadProperties(attributes);
            goldCloud2.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("FloatingTemple".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFloatingTempleAssets();
            FloatingTemple floatingTemple = new FloatingTemple(position[0],position[1]);
            mapManager.movingObjects.add(floatingTemple);
            MapManager.entitiesByName.put(instanceName, floatingTemple);
            floatingTemple.name = instanceName;
            floatingTemple.loadProperties(attributes);
            floatingTemple.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        // plants
        else if (name.contains("WaterPlant01".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWaterPlant1Assets();
            SwayingPlant waterPlant01 = new SwayingPlant(position, 1,size,rotation[2],attributes);
            mapManager.movingObjects.add(waterPlant01);
            MapManager.entitiesByName.put(instanceName, waterPlant01);
            waterPlant01.name = instanceName;
            waterPlant01.loadProperties(attributes);
            waterPlant01.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("WaterPlant2".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWaterPlant2Assets();
            SwayingPlant waterPlant2 = new SwayingPlant(position, 2,size,rotation[2],attributes);
            mapManager.movingObjects.add(waterPlant2);
            MapManager.entitiesByName.put(instanceName, waterPlant2);
            waterPlant2.name = instanceName;
            waterPlant2.loadProperties(attributes);
            waterPlant2.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }

        else if (name.contains("WaterPlant3".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWaterPlant3Assets();
            SwayingPlant waterPlant3 = new SwayingPlant(position, 3,size,rotation[2],attributes);
            mapManager.movingObjects.add(waterPlant3);
            MapManager.entitiesByName.put(instanceName, waterPlant3);
            waterPlant3.name = instanceName;
            waterPlant3.loadProperties(attributes);
            waterPlant3.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("WaterPlant4".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWaterPlant4Assets();
            SwayingPlant waterPlant4 = new SwayingPlant(position, 4,size,rotation[2],attributes);
            mapManager.movingObjects.add(waterPlant4);
            MapManager.entitiesByName.put(instanceName, waterPlant4);
            waterPlant4.name = instanceName;
            waterPlant4.loadProperties(attributes);
            waterPlant4.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("WaterPlant5".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWaterPlant5Assets();
            SwayingPlant waterPlant5 = new SwayingPlant(position, 5,size,rotation[2],attributes);
            mapManager.movingObjects.add(waterPlant5);
            MapManager.entitiesByName.put(instanceName, waterPlant5);
            waterPlant5.name = instanceName;
            waterPlant5.loadProperties(attributes);
            waterPlant5.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("WaterPlant6".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWaterPlant6Assets();
            SwayingPlant waterPlant6 = new SwayingPlant(position, 6,size,rotation[2],attributes);
            mapManager.movingObjects.add(waterPlant6);
            MapManager.entitiesByName.put(instanceName, waterPlant6);
            waterPlant6.name = instanceName;
            waterPlant6.loadProperties(attributes);
            waterPlant6.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("WaterPlant7".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWaterPlant7Assets();
            SwayingPlant waterPlant7 = new SwayingPlant(position, 7,size,rotation[2],attributes);
            mapManager.movingObjects.add(waterPlant7);
            MapManager.entitiesByName.put(instanceName, waterPlant7);
            waterPlant7.name = instanceName;
            waterPlant7.loadProperties(attributes);
            waterPlant7.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("WaterPlant8".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWaterPlant8Assets();
            SwayingPlant waterPlant8 = new SwayingPlant(position, 8,size,rotation[2],attributes);
            mapManager.movingObjects.add(waterPlant8);
            MapManager.entitiesByName.put(instanceName, waterPlant8);
            waterPlant8.name = instanceName;
            waterPlant8.loadProperties(attributes);
            waterPlant8.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("WaterPlant9".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWaterPlant9Assets();
            SwayingPlant waterPlant9 = new SwayingPlant(position, 9,size,rotation[2],attributes);
            mapManager.movingObjects.add(waterPlant9);
            MapManager.entitiesByName.put(instanceName, waterPlant9);
            waterPlant9.name = instanceName;
            waterPlant9.loadProperties(attributes);
            waterPlant9.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("WaterPlant10".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWaterPlant10Assets();
            SwayingPlant waterPlant10 = new SwayingPlant(position, 10,size,rotation[2],attributes);
            mapManager.movingObjects.add(waterPlant10);
            MapManager.entitiesByName.put(instanceName, waterPlant10);
            waterPlant10.name = instanceName;
            waterPlant10.loadProperties(attributes);
            waterPlant10.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("WaterPlant11".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWaterPlant11Assets();
            SwayingPlant waterPlant11 = new SwayingPlant(position, 11,size,rotation[2],attributes);
            mapManager.movingObjects.add(waterPlant11);
            MapManager.entitiesByName.put(instanceName, waterPlant11);
            waterPlant11.name = instanceName;
            waterPlant11.loadProperties(attributes);
            waterPlant11.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("WaterPlant12".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWaterPlant12Assets();
            SwayingPlant waterPlant12 = new SwayingPlant(position, 12,size,rotation[2],attributes);
            mapManager.movingObjects.add(waterPlant12);
            MapManager.entitiesByName.put(instanceName, waterPlant12);
            waterPlant12.name = instanceName;
            waterPlant12.loadProperties(attributes);
            waterPlant12.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("WaterPlant13".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWaterPlant13Assets();
            SwayingPlant waterPlant13 = new SwayingPlant(position, 13,size,rotation[2],attributes);
            mapManager.movingObjects.add(waterPlant13);
            MapManager.entitiesByName.put(instanceName, waterPlant13);
            waterPlant13.name = instanceName;
            waterPlant13.loadProperties(attributes);
            waterPlant13.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("WaterPlant14".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWaterPlant14Assets();
            SwayingPlant waterPlant14 = new SwayingPlant(position, 14,size,rotation[2],attributes);
            mapManager.movingObjects.add(waterPlant14);
            MapManager.entitiesByName.put(instanceName, waterPlant14);
            waterPlant14.name = instanceName;
            waterPlant14.loadProperties(attributes);
            waterPlant14.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }




        //jungle plants
        else if (name.contains("JunglePlant1".toUpperCase(Locale.ENGLISH))) {
            // All seven jungle plants share one asset loader; only the type value differs.
            GameAssets.loadJunglePlantAssets();
            SwayingPlant junglePlant1 = new SwayingPlant(position, 15,size,rotation[2],attributes);
            mapManager.movingObjects.add(junglePlant1);
            MapManager.entitiesByName.put(instanceName, junglePlant1);
            junglePlant1.name = instanceName;
            junglePlant1.loadProperties(attributes);
            junglePlant1.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("JunglePlant2".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJunglePlantAssets();
            SwayingPlant junglePlant2 = new SwayingPlant(position, 16,size,rotation[2],attributes);
            mapManager.movingObjects.add(junglePlant2);
            MapManager.entitiesByName.put(instanceName, junglePlant2);
            junglePlant2.name = instanceName;
            junglePlant2.loadProperties(attributes);
            junglePlant2.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("JunglePlant3".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJunglePlantAssets();
            SwayingPlant junglePlant3 = new SwayingPlant(position, 17,size,rotation[2],attributes);
            mapManager.movingObjects.add(junglePlant3);
            MapManager.entitiesByName.put(instanceName, junglePlant3);
            junglePlant3.name = instanceName;
            junglePlant3.loadProperties(attributes);
            junglePlant3.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("JunglePlant4".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJunglePlantAssets();
            SwayingPlant junglePlant4 = new SwayingPlant(position, 18,size,rotation[2],attributes);
            mapManager.movingObjects.add(junglePlant4);
            MapManager.entitiesByName.put(instanceName, junglePlant4);
            junglePlant4.name = instanceName;
            junglePlant4.loadProperties(attributes);
            junglePlant4.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("JunglePlant5".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJunglePlantAssets();
            SwayingPlant junglePlant5 = new SwayingPlant(position, 19,size,rotation[2],attributes);
            mapManager.movingObjects.add(junglePlant5);
            MapManager.entitiesByName.put(instanceName, junglePlant5);
            junglePlant5.name = instanceName;
            junglePlant5.loadProperties(attributes);
            junglePlant5.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("JunglePlant6".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJunglePlantAssets();
            SwayingPlant junglePlant6 = new SwayingPlant(position, 20,size,rotation[2],attributes);
            mapManager.movingObjects.add(junglePlant6);
            MapManager.entitiesByName.put(instanceName, junglePlant6);
            junglePlant6.name = instanceName;
            junglePlant6.loadProperties(attributes);
            junglePlant6.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("JunglePlant7".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJunglePlantAssets();
            SwayingPlant junglePlant7 = new SwayingPlant(position, 21,size,rotation[2],attributes);
            mapManager.movingObjects.add(junglePlant7);
            MapManager.entitiesByName.put(instanceName, junglePlant7);
            junglePlant7.name = instanceName;
            junglePlant7.loadProperties(attributes);
            junglePlant7.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        //desert grass
        else if (name.contains("DesertGrass1".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadDesertGrassAssets();
            SwayingPlant desertGrass1 = new SwayingPlant(position, 22,size,rotation[2],attributes);
            mapManager.movingObjects.add(desertGrass1);
            MapManager.entitiesByName.put(instanceName, desertGrass1);
            desertGrass1.name = instanceName;
            desertGrass1.loadProperties(attributes);
            desertGrass1.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("DesertGrass2".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadDesertGrassAssets();
            SwayingPlant desertGrass2 = new SwayingPlant(position, 23,size,rotation[2],attributes);
            mapManager.movingObjects.add(desertGrass2);
            MapManager.entitiesByName.put(instanceName, desertGrass2);
            desertGrass2.name = instanceName;
            desertGrass2.loadProperties(attributes);
            desertGrass2.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("monsterFace".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadMonsterFaceAssets();
            SwayingPlant monsterFace = new SwayingPlant(position, 24,size,rotation[2],attributes);
            mapManager.movingObjects.add(monsterFace);
            MapManager.entitiesByName.put(instanceName, monsterFace);
            monsterFace.name = instanceName;
            monsterFace.loadProperties(attributes);
            monsterFace.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }



        //PLATFORMS--------------START --------------------------------------------
        else if (name.contains("cableCartPlatform".toUpperCase(Locale.ENGLISH)) || name.contains("cableCartPlatorm".toUpperCase(Locale.ENGLISH))) {
            // Both spellings of the key are accepted, so maps using either one create the same
            // cable cart. Like the other moving platforms in this section, it is also added to
            // secondaryGameObjects.
            SpinePathPlatform spinePathPlatform = new SpinePathPlatform(position[0], position[1],position[2],attributes);
            mapManager.movingObjects.add(spinePathPlatform);
            mapManager.gameObjects.add(spinePathPlatform);

            MapManager.entitiesByName.put(instanceName, spinePathPlatform);
            spinePathPlatform.name = instanceName;
            spinePathPlatform.loadProperties(attributes);
            mapManager.secondaryGameObjects.add(spinePathPlatform);
            spinePathPlatform.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("PathFollowPlatform".toUpperCase(Locale.ENGLISH))) {
            PlatformPathFollowing pathPlatformObject = new PlatformPathFollowing(position[0], position[1],position[2],attributes);
            mapManager.movingObjects.add(pathPlatformObject);
            mapManager.gameObjects.add(pathPlatformObject);
            mapManager.secondaryGameObjects.add(pathPlatformObject);
            MapManager.entitiesByName.put(instanceName, pathPlatformObject);
            pathPlatformObject.name = instanceName;
            pathPlatformObject.loadProperties(attributes);
            pathPlatformObject.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);

        }
        else if (name.contains("DescendingPlatform".toUpperCase(Locale.ENGLISH))) {
            // This branch never calls loadProperties, unlike the path platforms above it.
            PlatformDescending pathPlatformObject = new PlatformDescending(position[0], position[1], attributes);

            // Logs only for this one instance name, compared case-insensitively; it does not
            // change how the platform is built.
            if(instanceName.equalsIgnoreCase("DescendingPlatform.005")) {
                Debug.logInfo("PLATFORMMMMMM");
            }

            mapManager.movingObjects.add(pathPlatformObject);
            mapManager.gameObjects.add(pathPlatformObject);
            mapManager.secondaryGameObjects.add(pathPlatformObject);

            MapManager.entitiesByName.put(instanceName, pathPlatformObject);
            pathPlatformObject.name = instanceName;
            pathPlatformObject.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);

        }
        else if (name.contains("CloudPlatform".toUpperCase(Locale.ENGLISH))) {
            // The nested tests pick the variant. Names with ANGRY and BREAKING become
            // CollapsePlatform with 1 and 0. Any other CLOUDPLATFORM name becomes a cloud spring,
            // type 2, and only that path loads the cloud assets. No variant calls loadProperties.
            CollidableObject platform = null;
            if (name.contains("CloudPlatformAngry".toUpperCase(Locale.ENGLISH))) {
                platform = new CollapsePlatform(position[0], position[1], 1, attributes);
            }
            else if (name.contains("CloudPlatformBreaking".toUpperCase(Locale.ENGLISH))) {
                platform = new CollapsePlatform(position[0], position[1], 0, attributes);
            }
            else {
                Spring spring;
                GameAssets.loadCloudPlatformAssets();
                // The spring angle is negated when the map scale is not positive. A size[0] of -1
                // with rotation 30 gives -30, and a size[0] of 0 also takes the negated value.
                // Sticky and Tyre below follow the same rule.
                spring = new Spring(position[0], position[1], 2, size[0] > 0 ? rotation[2] : -rotation[2], attributes); //Cloud Spring
                platform = spring;
            }

            mapManager.movingObjects.add(platform);
            mapManager.gameObjects.add(platform);
            mapManager.secondaryGameObjects.add(platform);
            MapManager.entitiesByName.put(instanceName, platform);
            platform.name = instanceName;
            platform.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("SpikePlatform".toUpperCase(Locale.ENGLISH))) {
            // The spike platform uses SpikyPlatform type 0. The saw blades use 1 for A, 2 for B
            // and 3 for any other SAW_BLADE name. This branch does not call loadProperties.
            SpikyPlatform spikyPlatformInstance = new SpikyPlatform(position[0], position[1], size,0,attributes);
            mapManager.movingObjects.add(spikyPlatformInstance);
            mapManager.gameObjects.add(spikyPlatformInstance);
            MapManager.entitiesByName.put(instanceName, spikyPlatformInstance);
            spikyPlatformInstance.name = instanceName;
            // pathType defaults to "loop" when absent. pingPong sets path speed 1 and once sets 2,
            // both compared ignoring case. loop or any other value leaves the speed as the
            // constructor set it.
            String pathType = (String) attributes.getOrDefault("pathType", "loop");

            if (pathType.equalsIgnoreCase("pingPong")) {
                spikyPlatformInstance.setPathSpeed(1);
            }
            else if (pathType.equalsIgnoreCase("once")) {
                spikyPlatformInstance.setPathSpeed(2);
            }
            spikyPlatformInstance.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("saw_blade".toUpperCase(Locale.ENGLISH))) {
            SpikyPlatform spikyPlatformInstance = null;
            if (name.contains("saw_bladeA".toUpperCase(Locale.ENGLISH))) {
                spikyPlatformInstance = new SpikyPlatform(position[0], position[1], size,1,attributes);
            }
            else if (name.contains("saw_bladeB".toUpperCase(Locale.ENGLISH))) {
                spikyPlatformInstance = new SpikyPlatform(position[0], position[1], size,2,attributes);
            }
            else {
                spikyPlatformInstance = new SpikyPlatform(position[0], position[1], size,3,attributes);
            }

            mapManager.movingObjects.add(spikyPlatformInstance);
            mapManager.gameObjects.add(spikyPlatformInstance);

            MapManager.entitiesByName.put(instanceName, spikyPlatformInstance);
            spikyPlatformInstance.name = instanceName;
            spikyPlatformInstance.loadProperties(attributes);
            // Same pathType mapping as the spike platform. Here it runs after loadProperties, so
            // these speeds are the ones that remain.
            String pathType = (String) attributes.getOrDefault("pathType","loop");
            if (pathType.equalsIgnoreCase("pingPong")) {
                spikyPlatformInstance.setPathSpeed(1);
            }
            else if (pathType.equalsIgnoreCase("once")) { spikyPlatformInstance.setPathSpeed(2); }

            spikyPlatformInstance.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("CollapsingPlatform".toUpperCase(Locale.ENGLISH))) {
            // Break gives type 1, Crack 2, and any other COLLAPSINGPLATFORM name 3.
            LevelTypePlatform collapsingPlatform = null;

            if (name.contains("CollapsingPlatformBreak".toUpperCase(Locale.ENGLISH))) {
                collapsingPlatform = new LevelTypePlatform(position[0], position[1], 1, attributes);
            }
            else if (name.contains("CollapsingPlatformCrack".toUpperCase(Locale.ENGLISH))) {
                collapsingPlatform = new LevelTypePlatform(position[0], position[1], 2, attributes);
            }
            else {
                collapsingPlatform = new LevelTypePlatform(position[0], position[1], 3, attributes);
            }

            // Collapsing platforms are not put in entitiesByName and loadProperties is not called,
            // so they cannot be found by instance name.
            collapsingPlatform.name = instanceName;
            mapManager.movingObjects.add(collapsingPlatform);
            mapManager.gameObjects.add(collapsingPlatform);
            mapManager.secondaryGameObjects.add(collapsingPlatform);
            collapsingPlatform.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("inOutPlatform".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadInOutPlatformAssets();
            // Timed and lift platforms call loadProperties before registering by name, and they
            // also join secondaryGameObjects.
            TimedPlatform timedPlatform = new TimedPlatform(position[0], position[1],attributes);
            mapManager.movingObjects.add(timedPlatform);
            mapManager.gameObjects.add(timedPlatform);
            mapManager.secondaryGameObjects.add(timedPlatform);
            timedPlatform.loadProperties(attributes);
            MapManager.entitiesByName.put(instanceName, timedPlatform);
            timedPlatform.name = instanceName;

            timedPlatform.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("LiftPlatform".toUpperCase(Locale.ENGLISH))) {
            LevelThemedPlatform moltenPlatform = new LevelThemedPlatform(position[0], position[1],attributes);
            mapManager.movingObjects.add(moltenPlatform);
            mapManager.gameObjects.add(moltenPlatform);
            mapManager.secondaryGameObjects.add(moltenPlatform);
            moltenPlatform.loadProperties(attributes);
            MapManager.entitiesByName.put(instanceName, moltenPlatform);
            moltenPlatform.name = instanceName;

            moltenPlatform.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("rewardBasket".toUpperCase(Locale.ENGLISH))) {
            // The reward basket is a SwitchTrigger. It is added only to movingObjects and
            // registered by name.
            SwitchTrigger rewardBasket = new SwitchTrigger(position[0], position[1],size,bounds,attributes);
            mapManager.movingObjects.add(rewardBasket);

            MapManager.entitiesByName.put(instanceName, rewardBasket);
            rewardBasket.name = instanceName;
            rewardBasket.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }

        else if (name.contains("FireFly".toUpperCase(Locale.ENGLISH))) {
            // fireflies are not created by this creator
        }
        //PLATFORMS----------END-------------------------------------------------

        //PICK UPS---------------START--------------------------------------------------------

        else  if (name.contains("FruitBanana".toUpperCase(Locale.ENGLISH))) {
            // pickupCounter is static and this method only ever increases it, never resets it.
            // Each ordinary fruit adds 1, MultiFruit adds 10, BigTreasure 50 and smallTreasure 20.
            // For example, three bananas, one MultiFruit and one BigTreasure add 3 + 10 + 50 = 63.
            FruitPickup2.pickupCounter++;
            FruitPickup2 fruitBanana = new FruitPickup2(position[0], position[1], 0,attributes);
            mapManager.movingObjects.add(fruitBanana);
            mapManager.gameObjects.add(fruitBanana);

            MapManager.entitiesByName.put(instanceName, fruitBanana);
            fruitBanana.name = instanceName;
            fruitBanana.loadProperties(attributes);
            fruitBanana.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);

        }
        else if (name.contains("FruitCherry".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2.pickupCounter++;
            FruitPickup2 fruitCherry = new FruitPickup2(position[0], position[1], 1,attributes);
            mapManager.movingObjects.add(fruitCherry);
            mapManager.gameObjects.add(fruitCherry);

            MapManager.entitiesByName.put(instanceName, fruitCherry);
            fruitCherry.name = instanceName;
            fruitCherry.loadProperties(attributes);
            fruitCherry.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("FruitGrapes".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2.pickupCounter++;
            FruitPickup2 fruitGrapes = new FruitPickup2(position[0], position[1], 2,attributes);
            mapManager.movingObjects.add(fruitGrapes);
            mapManager.gameObjects.add(fruitGrapes);

            MapManager.entitiesByName.put(instanceName, fruitGrapes);
            fruitGrapes.name = instanceName;
            fruitGrapes.loadProperties(attributes);
            fruitGrapes.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("FruitFallingGrapes".toUpperCase(Locale.ENGLISH))) {
            // Built as a GroundFruitPickup with type 7, yet counted in FruitPickup2.pickupCounter
            // like the FruitPickup2 fruits. FRUITFALLINGGRAPES does not contain FRUITGRAPES, so
            // its position relative to that branch does not matter.
            FruitPickup2.pickupCounter++;
            GroundFruitPickup fruitFallingGrapes = new GroundFruitPickup(position[0], position[1], 7);
            mapManager.movingObjects.add(fruitFallingGrapes);
            mapManager.gameObjects.add(fruitFallingGrapes);

            MapManager.entitiesByName.put(instanceName, fruitFallingGrapes);
            fruitFallingGrapes.name = instanceName;
            fruitFallingGrapes.loadProperties(attributes);
            fruitFallingGrapes.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }

        else if (name.contains("FruitMango".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2.pickupCounter++;
            FruitPickup2 fruitMango = new FruitPickup2(position[0], position[1], 3,attributes);
            mapManager.movingObjects.add(fruitMango);
            mapManager.gameObjects.add(fruitMango);

            MapManager.entitiesByName.put(instanceName, fruitMango);
            fruitMango.name = instanceName;
            fruitMango.loadProperties(attributes);
            fruitMango.loadProperties(attributes);
            fruitMango.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("FruitPineapple".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2.pickupCounter++;
            FruitPickup2 fruitPineapple = new FruitPickup2(position[0], position[1], 4,attributes);
            mapManager.movingObjects.add(fruitPineapple);
            mapManager.gameObjects.add(fruitPineapple);

            MapManager.entitiesByName.put(instanceName, fruitPineapple);
            fruitPineapple.name = instanceName;
            fruitPineapple.loadProperties(attributes);
            fruitPineapple.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("FruitStrawberry".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2.pickupCounter++;
            FruitPickup2 fruitstrawberry = new FruitPickup2(position[0], position[1], 5,attributes);
            mapManager.movingObjects.add(fruitstrawberry);
            mapManager.gameObjects.add(fruitstrawberry);

            MapManager.entitiesByName.put(instanceName, fruitstrawberry);
            fruitstrawberry.name = instanceName;
            fruitstrawberry.loadProperties(attributes);
            fruitstrawberry.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("FruitWatermelon".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2.pickupCounter++;
            FruitPickup2 fruitWatermelon = new FruitPickup2(position[0], position[1], 6,attributes);
            mapManager.movingObjects.add(fruitWatermelon);
            mapManager.gameObjects.add(fruitWatermelon);

            MapManager.entitiesByName.put(instanceName, fruitWatermelon);
            fruitWatermelon.name = instanceName;
            fruitWatermelon.loadProperties(attributes);
            fruitWatermelon.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("FruitRandom".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2.pickupCounter++;
            FruitPickup2 fruitRandom = new FruitPickup2(position[0], position[1], 7,attributes);
            mapManager.movingObjects.add(fruitRandom);
            mapManager.gameObjects.add(fruitRandom);

            MapManager.entitiesByName.put(instanceName, fruitRandom);
            fruitRandom.name = instanceName;
            fruitRandom.loadProperties(attributes);
            fruitRandom.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("MultiFruit".toUpperCase(Locale.ENGLISH))) {
            // One MultiFruit adds 10 to the counter, not 1.
            FruitPickup2.pickupCounter += 10;
            FruitPickup2 fruitMultiFruit = new FruitPickup2(position[0], position[1], 8,attributes);
            mapManager.movingObjects.add(fruitMultiFruit);
            mapManager.gameObjects.add(fruitMultiFruit);

            MapManager.entitiesByName.put(instanceName, fruitMultiFruit);
            fruitMultiFruit.name = instanceName;
            fruitMultiFruit.loadProperties(attributes);
            fruitMultiFruit.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("BigTreasure".toUpperCase(Locale.ENGLISH))) {
            // Treasures add 50 for BigTreasure and 20 for smallTreasure. They are built as
            // FruitPickup, not FruitPickup2, but are still counted in FruitPickup2.pickupCounter.
            FruitPickup2.pickupCounter += 50;
            FruitPickup fruitBigTreasure = new FruitPickup(position[0], position[1], 9,1,attributes);
            mapManager.movingObjects.add(fruitBigTreasure);
            mapManager.gameObjects.add(fruitBigTreasure);
            MapManager.entitiesByName.put(instanceName, fruitBigTreasure);
            fruitBigTreasure.name = instanceName;
            fruitBigTreasure.loadProperties(attributes);
            fruitBigTreasure.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }

        else if (name.contains("smallTreasure".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2.pickupCounter += 20;
            FruitPickup smallTreasure = new FruitPickup(position[0], position[1], 10,1,attributes);
            mapManager.movingObjects.add(smallTreasure);
            mapManager.gameObjects.add(smallTreasure);

            MapManager.entitiesByName.put(instanceName, smallTreasure);
            smallTreasure.name = instanceName;
            smallTreasure.loadProperties(attributes);
            smallTreasure.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("CannonWithPath".toUpperCase(Locale.ENGLISH))) {
            attributes.put("rotation",rotation[2]+"");
            GameAssets.loadCannonPathAssets();
            CoconutCannon coconutCannon = new CoconutCannon(instanceName,position[0],position[1],attributes, 0,
                    new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]));
            mapManager.movingObjects.add(coconutCannon);
            mapManager.gameObjects.add(coconutCannon);
            MapManager.entitiesByName.put(instanceName, coconutCannon);
            coconutCannon.name = instanceName;
            coconutCannon.loadProperties(attributes);
        }
        else if (name.contains("UserRotateInputCannon".toUpperCase(Locale.ENGLISH))) {
            attributes.put("rotation",rotation[2]+"");
            GameAssets.loadCannonPathAssets();
            CoconutCannon coconutCannon = new CoconutCannon(instanceName,position[0],position[1],attributes, 4,
                    new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]));
            mapManager.movingObjects.add(coconutCannon);
            mapManager.gameObjects.add(coconutCannon);
            MapManager.entitiesByName.put(instanceName, coconutCannon);
            coconutCannon.name = instanceName;
            coconutCannon.loadProperties(attributes);
        }
        else if (name.contains("CastleEyes".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCastleEyesAssets();
            // EyeTracker receives the upper-cased match name, not instanceName. Its name field is
            // then set to instanceName.
            EyeTracker eyeTracker = new EyeTracker(name,position,size);
            mapManager.movingObjects.add(eyeTracker);
            MapManager.entitiesByName.put(instanceName, eyeTracker);
            eyeTracker.name = instanceName;
            eyeTracker.loadProperties(attributes);
            eyeTracker.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("cannonArrow".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCannonArrowAssets();
            // The cannon arrow takes no attributes and no tint, and it is not registered by name.
            AnimatedProp animatedProp = new AnimatedProp(instanceName,position,rotation,bounds);
            mapManager.movingObjects.add(animatedProp);
            mapManager.gameObjects.add(animatedProp);
        }
        else if (name.contains("UserInputCannon".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCannonPathAssets();
            attributes.put("rotation",rotation[2]+"");
            CoconutCannon coconutCannon = new CoconutCannon(instanceName,position[0],position[1],attributes, 2,
                    new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]));
            mapManager.movingObjects.add(coconutCannon);
            mapManager.gameObjects.add(coconutCannon);
            MapManager.entitiesByName.put(instanceName, coconutCannon);
            coconutCannon.name = instanceName;
            coconutCannon.loadProperties(attributes);
        }
        else if (name.contains("PathFollowingCannon".toUpperCase(Locale.ENGLISH))) {
            attributes.put("rotation",rotation[2]+"");
            GameAssets.loadCannonPathAssets();
            attributes.put("rotation",rotation[2]+"");
            CoconutCannon coconutCannon = new CoconutCannon(instanceName,position[0],position[1],attributes, 3,
                    new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]));
            mapManager.movingObjects.add(coconutCannon);
            mapManager.gameObjects.add(coconutCannon);
            MapManager.entitiesByName.put(instanceName, coconutCannon);
            coconutCannon.name = instanceName;
            coconutCannon.loadProperties(attributes);
        }
        else if (name.contains("PathFollowingAutoCannon".toUpperCase(Locale.ENGLISH))) {
            attributes.put("rotation",rotation[2]+"");
            GameAssets.loadCannonPathAssets();
            attributes.put("rotation",rotation[2]+"");
            CoconutCannon coconutCannon = new CoconutCannon(instanceName,position[0],position[1],attributes, 1,
                    new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]));
            mapManager.movingObjects.add(coconutCannon);
            mapManager.gameObjects.add(coconutCannon);
            MapManager.entitiesByName.put(instanceName, coconutCannon);
            coconutCannon.name = instanceName;
            coconutCannon.loadProperties(attributes);
        }


        else if (name.contains("Boulder".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBoulderAssets();
            // name is assigned before the boulder joins the lists and again after registration;
            // both assignments use instanceName.
            RollingBoulder boulder = new RollingBoulder(position[0], position[1], size,attributes);
            boulder.name = instanceName;
            mapManager.movingObjects.add(boulder);
            mapManager.gameObjects.add(boulder);

            MapManager.entitiesByName.put(instanceName, boulder);
            boulder.name = instanceName;
            boulder.loadProperties(attributes);
            boulder.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("HeavyBox".toUpperCase(Locale.ENGLISH))) {
            // HeavyBox is built as a Skateboard with no asset load in this branch, and it also
            // joins secondaryGameObjects.
            Skateboard heavyBox = new Skateboard(position[0], position[1]);
            mapManager.movingObjects.add(heavyBox);
            mapManager.gameObjects.add(heavyBox);
            mapManager.secondaryGameObjects.add(heavyBox);
            MapManager.entitiesByName.put(instanceName, heavyBox);
            heavyBox.name = instanceName;
            heavyBox.loadProperties(attributes);
            heavyBox.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("Brick".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBrickAssets();
            // Hazard receives the upper-cased match name, not instanceName.
            Hazard brickHazard = new Hazard(name, position[0], position[1]);
            mapManager.movingObjects.add(brickHazard);
            mapManager.gameObjects.add(brickHazard);
            MapManager.entitiesByName.put(instanceName, brickHazard);
            brickHazard.name = instanceName;
            brickHazard.loadProperties(attributes);
            brickHazard.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("Sticky".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadStickyAssets();

            // Sticky is spring type 0, Tyre type 1 and the cloud spring type 2.
            Spring spring = new Spring(position[0], position[1], 0, size[0] > 0 ?
                    rotation[2] : -rotation[2], attributes);
            mapManager.movingObjects.add(spring);
            mapManager.gameObjects.add(spring);
            MapManager.entitiesByName.put(instanceName, spring);
            spring.name = instanceName;
            spring.loadProperties(attributes);
            spring.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("Tyre".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadTyreAssets();

            Spring spring = new Spring(position[0], position[1], 1, size[0] > 0 ?
                    rotation[2] : -rotation[2], attributes);
            mapManager.movingObjects.add(spring);
            mapManager.gameObjects.add(spring);

            MapManager.entitiesByName.put(instanceName, spring);
            spring.name = instanceName;
            spring.loadProperties(attributes);
            spring.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (SwingObject.isSwingName(name)) {
            GameAssets.loadSwingAssets();
            int swingType = SwingObject.getSwingType(name);
            SwingObject swing = new SwingObject(position[0], position[1], swingType, attributes);
            mapManager.movingObjects.add(swing);
            mapManager.gameObjects.add(swing);

            MapManager.entitiesByName.put(instanceName, swing);
            swing.name = instanceName;
            // The tint is set before loadProperties here, the reverse of most branches.
            swing.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            swing.loadProperties(attributes);
        }

        else if (name.contains("smallStone".toUpperCase(Locale.ENGLISH))) {
            // smallStone and bigStone pass the same FruitPickup arguments, type 0 with 10 as the
            // fourth value.
            FruitPickup smallStone = new FruitPickup(position[0], position[1], 0,10,attributes);
            mapManager.movingObjects.add(smallStone);
            mapManager.gameObjects.add(smallStone);

            MapManager.entitiesByName.put(instanceName, smallStone);
            smallStone.name = instanceName;
            smallStone.loadProperties(attributes);
            smallStone.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            // The object just added is the last element of movingObjects, so this marks it active,
            // and the end of this method then puts it into MapManager.specialObjects. The other
            // pickups that set active here follow the same path.
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
            // Copied after loadProperties, so parentName2 holds whatever parentName is once the
            // attributes have been applied.
            smallStone.parentName2 = smallStone.parentName;
        }
        else if (name.contains("bigStone".toUpperCase(Locale.ENGLISH))) {

            FruitPickup bigStone = new FruitPickup(position[0], position[1], 0,10,attributes);
            mapManager.movingObjects.add(bigStone);
            mapManager.gameObjects.add(bigStone);

            MapManager.entitiesByName.put(instanceName, bigStone);
            bigStone.name = instanceName;
            bigStone.loadProperties(attributes);

            bigStone.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
            bigStone.parentName2 = bigStone.parentName;
        }
        else if (name.contains("boomerang".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBoomerangAssets();
            // The boomerang is the only pickup in this group that loads its own assets first.
            FruitPickup boomerangPickup = new FruitPickup(position[0], position[1], 3,10,attributes);
            mapManager.movingObjects.add(boomerangPickup);
            mapManager.gameObjects.add(boomerangPickup);

            MapManager.entitiesByName.put(instanceName, boomerangPickup);
            boomerangPickup.name = instanceName;
            boomerangPickup.loadProperties(attributes);
            boomerangPickup.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
            boomerangPickup.parentName2 = boomerangPickup.parentName;
        }

        else if (name.contains("1UP".toUpperCase(Locale.ENGLISH))) {
            // 1UP and 2UP pass types 4 and 5 with 1 as the fourth value, and they are not marked
            // active here.
            FruitPickup OneUpPickup = new FruitPickup(position[0], position[1], 4,1,attributes);
            mapManager.movingObjects.add(OneUpPickup);
            mapManager.gameObjects.add(OneUpPickup);

            MapManager.entitiesByName.put(instanceName, OneUpPickup);
            OneUpPickup.name = instanceName;
            OneUpPickup.loadProperties(attributes);
            OneUpPickup.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("2UP".toUpperCase(Locale.ENGLISH))) {
            FruitPickup TwoUpPickup = new FruitPickup(position[0], position[1], 5,1,attributes);
            mapManager.movingObjects.add(TwoUpPickup);
            mapManager.gameObjects.add(TwoUpPickup);

            MapManager.entitiesByName.put(instanceName, TwoUpPickup);
            TwoUpPickup.name = instanceName;
            TwoUpPickup.loadProperties(attributes);
            TwoUpPickup.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("snowBall".toUpperCase(Locale.ENGLISH))) {
            FruitPickup snowBallPickup = new FruitPickup(position[0], position[1], 2,10,attributes);
            mapManager.movingObjects.add(snowBallPickup);
            mapManager.gameObjects.add(snowBallPickup);

            MapManager.entitiesByName.put(instanceName, snowBallPickup);
            snowBallPickup.name = instanceName;
            snowBallPickup.loadProperties(attributes);
            snowBallPickup.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
            snowBallPickup.parentName2 = snowBallPickup.parentName;
        }
        else if (name.contains("Health".toUpperCase(Locale.ENGLISH))) {
            // Health pickups are created only while LevelInfo.levelReady is false. Once it is
            // true, the method returns here without adding anything, and the end-of-method
            // handling is skipped too.
            if (LevelInfo.levelReady) {
                return;
            }
            FruitPickup healthPickup;
            // SmallHealth gives type 6, MediumHealth 7, and any other HEALTH name 8.
            if (name.contains("SmallHealth".toUpperCase(Locale.ENGLISH))) {
                healthPickup = new FruitPickup(position[0], position[1], 6,1,attributes);
            }
            else if (name.contains("MediumHealth".toUpperCase(Locale.ENGLISH))) {
                healthPickup= new FruitPickup(position[0], position[1], 7,1,attributes);
            }
            else {
                healthPickup = new FruitPickup(position[0], position[1], 8,1,attributes);
            }
            mapManager.movingObjects.add(healthPickup);
            mapManager.gameObjects.add(healthPickup);
            MapManager.entitiesByName.put(instanceName, healthPickup);
            healthPickup.name = instanceName;
            healthPickup.loadProperties(attributes);
            healthPickup.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
            healthPickup.parentName2 = healthPickup.parentName;
        }
        else if (name.contains("genieFemale".toUpperCase(Locale.ENGLISH))) {
            // Ginie types follow the branch: genieFemale 14, magnet 16, genieMale 13, glideleaf
            // 17, bullian 18, seaHorse 19, genieKid 14 and randomEgg 12. Each is marked active, so
            // it ends up in specialObjects.
            Ginie moveToTapItem = new Ginie(position[0], position[1], 14, 1,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            // Copied after loadProperties, so parentName2 holds whatever parentName is once the
            // attributes have been applied.
            moveToTapItem.parentName2 = moveToTapItem.parentName;

            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
        }

        else if (name.contains("magnet".toUpperCase(Locale.ENGLISH))) {
            Ginie moveToTapItem = new Ginie(position[0], position[1], 16, 1,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.parentName2 = moveToTapItem.parentName;

            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
        }
        else if (name.contains("genieMale".toUpperCase(Locale.ENGLISH))) {
            Ginie moveToTapItem = new Ginie(position[0], position[1], 13, 1,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.parentName2 = moveToTapItem.parentName;

            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
        } else if (name.contains("glideleaf".toUpperCase(Locale.ENGLISH))) {
            Ginie moveToTapItem = new Ginie(position[0], position[1], 17, 1,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.parentName2 = moveToTapItem.parentName;

            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
        }

        else if (name.contains("watchAd".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWatchAdAssets();
            // The item type depends on GameMain.adsDisabled: 22 when ads are disabled, 11
            // otherwise. The watch-ad assets are loaded in both cases.
            Ginie moveToTapItem = new Ginie(position[0], position[1], GameMain.adsDisabled ? 22 : 11, 1,attributes);
            moveToTapItem.name = name;
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);
            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.parentName2 = moveToTapItem.parentName;
            // The map tint is ignored for this item. libGDX Color clamps each component to the
            // range 0 to 1, so the alpha of 255 becomes 1 and the result is opaque green.
            moveToTapItem.tint= new Color(0,1,0,255);
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
        }
        else if (name.contains("bullian".toUpperCase(Locale.ENGLISH))) {
            Ginie moveToTapItem = new Ginie(position[0], position[1], 18, 1,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.parentName2 = moveToTapItem.parentName;

            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
        }
        else if (name.contains("seaHorse".toUpperCase(Locale.ENGLISH))) {
            Ginie moveToTapItem = new Ginie(position[0], position[1], 19, 1,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.parentName2 = moveToTapItem.parentName;

            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
        }
        else if (name.contains("genieKid".toUpperCase(Locale.ENGLISH))) {
            // genieKid passes the same type value, 14, as genieFemale.
            Ginie moveToTapItem = new Ginie(position[0], position[1], 14, 1,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.parentName2 = moveToTapItem.parentName;

            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
        }
        else if (name.contains("randomEgg".toUpperCase(Locale.ENGLISH))) {
            Ginie moveToTapItem = new Ginie(position[0], position[1], 12, 1,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.parentName2 = moveToTapItem.parentName;

            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
        }
        else if (name.contains("CrystleWingTreasure".toUpperCase(Locale.ENGLISH))) {
            // TreasurePickup types follow the branch order from 0 to 11.
            TreasurePickup moveToTapItem = new TreasurePickup(position[0], position[1], 0,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("bigShellTreasure".toUpperCase(Locale.ENGLISH))) {
            TreasurePickup moveToTapItem = new TreasurePickup(position[0], position[1], 1,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("bottleTreasure".toUpperCase(Locale.ENGLISH))) {
            // bottleTreasure sets no tint, so the map tint is not applied to it.
            TreasurePickup moveToTapItem = new TreasurePickup(position[0], position[1], 2,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
        }
        else if (name.contains("TreasureCoin".toUpperCase(Locale.ENGLISH))) {
            TreasurePickup moveToTapItem = new TreasurePickup(position[0], position[1], 3,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("cupTreasure".toUpperCase(Locale.ENGLISH))) {
            TreasurePickup moveToTapItem = new TreasurePickup(position[0], position[1], 4,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("gemTreasure".toUpperCase(Locale.ENGLISH))) {
            TreasurePickup moveToTapItem = new TreasurePickup(position[0], position[1], 5,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("gemRingTreasure".toUpperCase(Locale.ENGLISH))) {
            TreasurePickup moveToTapItem = new TreasurePickup(position[0], position[1], 6,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("goldBagTreasure".toUpperCase(Locale.ENGLISH))) {
            TreasurePickup moveToTapItem = new TreasurePickup(position[0], position[1], 7,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("goldRingTreasure".toUpperCase(Locale.ENGLISH))) {
            TreasurePickup moveToTapItem = new TreasurePickup(position[0], position[1], 8,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("kingCoinTreasure".toUpperCase(Locale.ENGLISH))) {
            TreasurePickup moveToTapItem = new TreasurePickup(position[0], position[1], 9,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("rainbowStoneTreasure".toUpperCase(Locale.ENGLISH))) {
            TreasurePickup moveToTapItem = new TreasurePickup(position[0], position[1], 10,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("TreasureShell".toUpperCase(Locale.ENGLISH))) {
            TreasurePickup moveToTapItem = new TreasurePickup(position[0], position[1], 11,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        //PICK UPS ----------------------------end--------------------------------------------

        else if (name.contains("CheckPointInvisible".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCheckPointAssets();
            // The extra argument 2 selects the invisible checkpoint; it loads the same assets as
            // the visible one.
            CheckPoint checkPoint = new CheckPoint(position[0], position[1], bounds, 2);
            mapManager.movingObjects.add(checkPoint);
            mapManager.gameObjects.add(checkPoint);

            MapManager.entitiesByName.put(instanceName, checkPoint);
            checkPoint.name = instanceName;
            checkPoint.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("CheckPoint".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCheckPointAssets();
            CheckPoint checkPoint = new CheckPoint(position[0], position[1], bounds);
            mapManager.movingObjects.add(checkPoint);
            mapManager.gameObjects.add(checkPoint);

            MapManager.entitiesByName.put(instanceName, checkPoint);
            checkPoint.name = instanceName;
            checkPoint.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }

        // ENEMIES -----------------------------start------------------------------- ---

        else if (name.contains("single_spike".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSingleSpikeAssets();
            // The single spike uses Spikes type 1 with its own assets; the other spikes use the
            // shared spike assets.
            Spikes single_spike = new Spikes(position[0], position[1], rotation[2], size, 1,attributes);
            mapManager.movingObjects.add(single_spike);
            mapManager.gameObjects.add(single_spike);

            MapManager.entitiesByName.put(instanceName, single_spike);
            single_spike.name = instanceName;
            single_spike.loadProperties(attributes);
            single_spike.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }

        else if (name.contains("switch_spike".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSpikeAssets();
            Spikes switch_spike = new Spikes(position[0],position[1],rotation[2], size, 0,attributes);
            // Built with type 0 like a normal spike, then spikeType is changed to 2 before
            // updateSize and loadProperties run.
            switch_spike.spikeType = 2;
            mapManager.movingObjects.add(switch_spike);
            mapManager.gameObjects.add(switch_spike);

            MapManager.entitiesByName.put(instanceName, switch_spike);
            switch_spike.name = instanceName;
            switch_spike.updateSize();
            switch_spike.loadProperties(attributes);
            switch_spike.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }

        else if (name.contains("static_spike".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSpikeAssets();
            Spikes static_spike = new Spikes(position[0],position[1],rotation[2], size, 2,attributes);
            mapManager.movingObjects.add(static_spike);
            mapManager.gameObjects.add(static_spike);

            MapManager.entitiesByName.put(instanceName, static_spike);
            static_spike.name = instanceName;
            static_spike.loadProperties(attributes);
            static_spike.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }

        else if (name.contains("spike".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSpikeAssets();
            Spikes normal_spike = new Spikes(position[0],position[1],rotation[2], size, 0,attributes);
            mapManager.movingObjects.add(normal_spike);
            mapManager.gameObjects.add(normal_spike);

            MapManager.entitiesByName.put(instanceName, normal_spike);
            normal_spike.name = instanceName;
            normal_spike.loadProperties(attributes);
            normal_spike.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }

        else if (name.contains("pipeSmash".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSmasherAssets();
            // The last argument selects the smasher: pipe 2, chain 1, axe 3 and crush 4.
            SmasherEnemy pipeSmash = new SmasherEnemy(position[0], position[1], attributes, size,rotation[2], 2);
            mapManager.movingObjects.add(pipeSmash);
            mapManager.gameObjects.add(pipeSmash);

            MapManager.entitiesByName.put(instanceName, pipeSmash);
            pipeSmash.name = instanceName;
            pipeSmash.loadProperties(attributes);
            pipeSmash.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("ChainSmash".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSmasherAssets();
            SmasherEnemy chainSmash = new SmasherEnemy(position[0], position[1], attributes, size, rotation[2],1);
            mapManager.movingObjects.add(chainSmash);
            mapManager.gameObjects.add(chainSmash);

            MapManager.entitiesByName.put(instanceName, chainSmash);
            chainSmash.name = instanceName;
            chainSmash.loadProperties(attributes);
            chainSmash.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("AxeSmash".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSmasherAssets();
            SmasherEnemy axeSmash = new SmasherEnemy(position[0], position[1], attributes, size,rotation[2], 3);
            mapManager.movingObjects.add(axeSmash);
            mapManager.gameObjects.add(axeSmash);

            MapManager.entitiesByName.put(instanceName, axeSmash);
            axeSmash.name = instanceName;
            axeSmash.loadProperties(attributes);
            axeSmash.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("crushSmash".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSmasherAssets();
            SmasherEnemy crushSmash = new SmasherEnemy(position[0], position[1], attributes, size,rotation[2], 4);
            mapManager.movingObjects.add(crushSmash);
            mapManager.gameObjects.add(crushSmash);

            MapManager.entitiesByName.put(instanceName, crushSmash);
            crushSmash.name = instanceName;
            crushSmash.loadProperties(attributes);
            crushSmash.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }

        else if (name.contains("emptyObject".toUpperCase(Locale.ENGLISH))) {
            // Bounds are parsed again from the same raw property instead of reusing bounds. The
            // emptyObject goes only into movingObjects and entitiesByName.
            float[] bounds2 = MathUtils.parseFloatArray(entityProperties.get("bounds"));
            RotatingPlatform emptyObject = new RotatingPlatform(position[0], position[1], bounds2, attributes);
            mapManager.movingObjects.add(emptyObject);
            MapManager.entitiesByName.put(instanceName, emptyObject);
            emptyObject.name = instanceName;
            emptyObject.loadProperties(attributes);

            // The bounds object is linked to the boss only if the Wizard branch has already run
            // during this load, because BossWizard.cachedAnimationName is set there. If the wizard
            // comes later in the map, the lookup returns null and the bounds stay registered but
            // unlinked. The order of entities in the map therefore decides whether arenaBounds
            // gets set.
            if (name.contains("wizardbounds".toUpperCase(Locale.ENGLISH))) {
                String bossName = BossWizard.cachedAnimationName;
                GameObject boss = MapManager.entitiesByName.get(bossName);
                if (boss != null) {
                    BossWizard wizard = ((BossWizard)boss);
                    wizard.arenaBounds = emptyObject;
                }
            }
        }
        else if (name.contains("fallingBone".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFallingBoneAssets();
            // DropEnemy type 0 is the falling bone and 1 the falling rock; each loads its own
            // assets.
            DropEnemy fallingBone = new DropEnemy(position[0], position[1], attributes, 0);
            mapManager.movingObjects.add(fallingBone);
            mapManager.gameObjects.add(fallingBone);

            MapManager.entitiesByName.put(instanceName, fallingBone);
            fallingBone.name = instanceName;
            fallingBone.loadProperties(attributes);
            fallingBone.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("fallingRock".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFallingRockAssets();
            DropEnemy fallingRock = new DropEnemy(position[0], position[1], attributes, 1);
            mapManager.movingObjects.add(fallingRock);
            mapManager.gameObjects.add(fallingRock);

            MapManager.entitiesByName.put(instanceName, fallingRock);
            fallingRock.name = instanceName;
            fallingRock.loadProperties(attributes);
            fallingRock.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("objectSpawner".toUpperCase(Locale.ENGLISH))) {
            // The object spawner loads no assets here and sets no tint.
            ObjectSpawner2 objectSpawner2 = new ObjectSpawner2(position[0],position[1],size,bounds,attributes);
            mapManager.movingObjects.add(objectSpawner2);
            mapManager.gameObjects.add(objectSpawner2);
            MapManager.entitiesByName.put(instanceName, objectSpawner2);
            objectSpawner2.name = instanceName;
            objectSpawner2.loadProperties(attributes);
        }


        else if(name.contains("bubbles".toUpperCase(Locale.ENGLISH))){
            // The bubble spawner goes only into movingObjects and is not registered by name.
            BubbleSpawner gameObject = new BubbleSpawner(position[0], position[1]);
            mapManager.movingObjects.add(gameObject);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }

        else if (name.contains("FireFly".toUpperCase(Locale.ENGLISH))) {
            // fireflies are not created by this creator
        }
        else if(name.contains("SunSetBackground".toUpperCase(Locale.ENGLISH))){
            GameAssets.loadSunsetAssets();
            // The sunset actor takes no position or attributes and is not registered by name.
            CameraBoneActor gameObject = new CameraBoneActor();
            mapManager.movingObjects.add(gameObject);
        }

        else if(name.contains("DarkUraka".toUpperCase(Locale.ENGLISH))){
            GameAssets.loadDarkUrakaAssets();
            GameAssets.loadUrakaCommonAssets();
            BossUrakaFruitTree gameObject = new BossUrakaFruitTree(position[0], position[1], attributes);
            mapManager.movingObjects.add(gameObject);
            mapManager.gameObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }
        else if(name.contains("Uraka".toUpperCase(Locale.ENGLISH))){
            GameAssets.loadUrakaAssets();
            GameAssets.loadUrakaCommonAssets();
            BossUraka gameObject = new BossUraka(position[0], position[1], attributes);
            mapManager.movingObjects.add(gameObject);
            mapManager.gameObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }
        else if(name.contains("Wizard".toUpperCase(Locale.ENGLISH))){
            GameAssets.loadWizardAssets();
            // The Wizard, Shark and Dragon bosses all load the bomb assets in addition to their
            // own.
            GameAssets.loadBombAssets();
            BossWizard gameObject = new BossWizard(position[0], position[1]);
            mapManager.movingObjects.add(gameObject);
            mapManager.gameObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            // Records the boss instance name so that a later emptyObject whose name contains
            // WIZARDBOUNDS can find this object through entitiesByName.
            BossWizard.cachedAnimationName = instanceName;
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }

        else if(name.contains("BossShark".toUpperCase(Locale.ENGLISH))){
            GameAssets.loadSharkAssets();
            GameAssets.loadBombAssets();
            GameAssets.loadSharkExtraAssets();
            BossShark gameObject = new BossShark(position[0], position[1], attributes);
            mapManager.movingObjects.add(gameObject);
            mapManager.gameObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }

        else if(name.contains("DragonBossChasing".toUpperCase(Locale.ENGLISH))){
            GameAssets.loadDragonAssets();
            GameAssets.loadBombAssets();
            GameAssets.loadBoulderAssets();
            BossDragon gameObject = new BossDragon(position[0], position[1], 1, attributes);
            mapManager.movingObjects.add(gameObject);
            mapManager.gameObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }
        else if(name.contains("DragonBoss".toUpperCase(Locale.ENGLISH))){
            GameAssets.loadDragonAssets();
            GameAssets.loadBombAssets();
            GameAssets.loadBoulderAssets();
            BossDragon gameObject = new BossDragon(position[0], position[1], 0, attributes);
            mapManager.movingObjects.add(gameObject);
            mapManager.gameObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }
        else if(name.contains("Scaar".toUpperCase(Locale.ENGLISH))){
            GameAssets.loadScaarAssets();
            BossScaar gameObject = new BossScaar(position[0], position[1], attributes);
            mapManager.movingObjects.add(gameObject);
            mapManager.gameObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);

            // The Scaar boss is always put in specialObjects, and the list is created on first
            // use. The add takes the last element of movingObjects, which is this boss because it
            // was added just above.
            if (MapManager.specialObjects == null) {
                MapManager.specialObjects = new GenericList<>();
            }

            MapManager.specialObjects.add(mapManager.movingObjects.get(mapManager.movingObjects.size() - 1));
        }

        else if (name.contains("Door".toUpperCase(Locale.ENGLISH))) {
            Door door = new Door(position[0], position[1],size,bounds,attributes);
            mapManager.movingObjects.add(door);
            mapManager.gameObjects.add(door);

            MapManager.entitiesByName.put(instanceName, door);
            door.name = instanceName;
            door.loadProperties(attributes);
            door.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }

        else if (name.contains("parrot".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadParrotAssets();
            // The parrot goes only into movingObjects and is registered by name.
            TypedMover parrot = new TypedMover(position[0], position[1], attributes);
            mapManager.movingObjects.add(parrot);
            MapManager.entitiesByName.put(instanceName, parrot);
            parrot.name = instanceName;
            parrot.loadProperties(attributes);
            parrot.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("batStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBatAssets();
            // batStand uses Butterfly type 1. batblackFly, batPathFollow, batFly and batSlowFly
            // all use type 2. None of these names contains another, so their order does not
            // matter.
            Butterfly gameObject = new Butterfly(position[0], position[1], 1, attributes);
            mapManager.movingObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("batblackFly".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBatAssets();
            Butterfly gameObject = new Butterfly(position[0], position[1], 2, attributes);
            mapManager.movingObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("batPathFollow".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBatAssets();
            Butterfly gameObject = new Butterfly(position[0], position[1], 2, attributes);
            mapManager.movingObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("batFly".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBatAssets();
            Butterfly gameObject = new Butterfly(position[0], position[1], 2, attributes);
            mapManager.movingObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("batSlowFly".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBatAssets();
            Butterfly gameObject = new Butterfly(position[0], position[1], 2, attributes);
            mapManager.movingObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }

        else if (name.contains("direction".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadDirectionAssets();
            // Projectile takes rotation and size but no attributes in its constructor; the
            // attributes arrive through loadProperties. The direction sound is loaded after the
            // object is set up.
            Projectile gameObject = new Projectile(position[0], position[1], rotation[2], size);
            mapManager.movingObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            SoundManager.loadDirectionSound();
        }
        else if (name.contains("owlBoss".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOwlAssets();
            BossOwl gameObject = new BossOwl(position[0], position[1], attributes);
            mapManager.movingObjects.add(gameObject);
            mapManager.gameObjects.add(gameObject);

            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            // This branch does not create MapManager.specialObjects. The list must already exist,
            // for example from an earlier Scaar, an active pickup or a keepAlive object.
            MapManager.specialObjects.add(gameObject);
        }

        else if (name.contains("RomiStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRomiAssets();
            DiveEnemy gameObject = new DiveEnemy(position[0], position[1], 0, attributes);
            mapManager.movingObjects.add(gameObject);
            mapManager.gameObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }
        else if (name.contains("RomiJump".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRomiAssets();
            DiveEnemy gameObject = new DiveEnemy(position[0], position[1], 1, attributes);
            mapManager.movingObjects.add(gameObject);
            mapManager.gameObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }
        else if (name.contains("RomiFly".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRomiAssets();
            DiveEnemy gameObject = new DiveEnemy(position[0], position[1], 2, attributes);
            mapManager.movingObjects.add(gameObject);
            mapManager.gameObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }
        else if (name.contains("RomiLavitate".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRomiAssets();
            DiveEnemy gameObject = new DiveEnemy(position[0], position[1], 3, attributes);
            mapManager.movingObjects.add(gameObject);
            mapManager.gameObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }

        else if (name.contains("bombCannon".toUpperCase(Locale.ENGLISH))) {
            // The bomb cannon loads the Romi assets before building the ShooterEnemy.
            GameAssets.loadRomiAssets();

            ShooterEnemy gameObject = new ShooterEnemy(position[0], position[1], attributes);

            mapManager.movingObjects.add(gameObject);
            mapManager.gameObjects.add(gameObject);

            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }
        else if (name.contains("tutorial".toUpperCase(Locale.ENGLISH))) {
            // A tutorial entity becomes an ActivationTrigger sized from the map scale.
            ActivationTrigger gameObject = new ActivationTrigger(position[0], position[1], size, attributes);
            mapManager.movingObjects.add(gameObject);
            mapManager.gameObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }
        else if (name.contains("objectSpawner".toUpperCase(Locale.ENGLISH))) {
            ObjectSpawner2 objectSpawner2 = new ObjectSpawner2(position[0],position[1],size,bounds,attributes);
            mapManager.movingObjects.add(objectSpawner2);
            mapManager.gameObjects.add(objectSpawner2);
            MapManager.entitiesByName.put(instanceName, objectSpawner2);
            objectSpawner2.name = instanceName;
            objectSpawner2.loadProperties(attributes);
        }
        else if (name.contains("inGameShop".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadShopAssets();
            // The shop entrance sets no tint.
            ShopEntrance inGameShop = new ShopEntrance(position[0], position[1], size, bounds, attributes);
            mapManager.movingObjects.add(inGameShop);
            mapManager.gameObjects.add(inGameShop);

            MapManager.entitiesByName.put(instanceName, inGameShop);
            inGameShop.name = instanceName;
            inGameShop.loadProperties(attributes);
        }
        else if (name.contains("levelclearer".toUpperCase(Locale.ENGLISH))) {
            // The level clearer parses bounds again from the raw property, and it sets no tint.
            float[] bounds2 = MathUtils.parseFloatArray(entityProperties.get("bounds"));
            AutoMoveTrigger autoMover = new AutoMoveTrigger(position[0], position[1], bounds2,attributes);
            mapManager.movingObjects.add(autoMover);
            mapManager.gameObjects.add(autoMover);
            MapManager.entitiesByName.put(instanceName, autoMover);
            autoMover.name = instanceName;
            autoMover.loadProperties(attributes);
        }
        else {
            // Unknown names are only logged. The early return keeps the end of this method from
            // marking whatever object was added last.
            Debug.logInfo("------------------------------");
            Debug.logInfo("UNKNOWN ENTITY : " + name );
            Debug.logInfo("------------------------------");
            return;
        }
        // Only the presence of the keepAlive key counts; its value is never read, so
        // "keepAlive=false" still marks the object active. Whatever is marked here is then
        // collected by the check below, together with the pickups that set active themselves.
        if (attributes.containsKey("keepAlive")) {
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
        }

        // Every branch that falls through reaches this check, and it always inspects the last
        // element of movingObjects. That element is not always the object the branch just built.
        // After the Player branch with Player.climbing set, it is the bubble effect. After the
        // FireFly branch, which adds nothing, it is whatever the previous call added. The Enemy
        // path, the Health path once the level is ready, and the unknown-name path all return
        // early and never get here.
        if(mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active){
            if (MapManager.specialObjects == null) {
                MapManager.specialObjects = new GenericList<>();
            }

            MapManager.specialObjects.add(mapManager.movingObjects.get(mapManager.movingObjects.size() - 1));
        }
    }
    /**
     * Creates a BubbleSpawner tied to the given object and adds it only to movingObjects. It is
     * not registered by name and does not touch gameObjects.
     */
    private void addBubbleObject(float x,float y, CollidableObject object,MapManager mapManager){
        BubbleSpawner gameObject = new BubbleSpawner(x,y, object);
        mapManager.movingObjects.add(gameObject);
    }
}
