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
import com.taltavik.newgameproject.enemies.SharkEnemy;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.enemies.AnglerFish;
import com.taltavik.newgameproject.enemies.Anteater;
import com.taltavik.newgameproject.enemies.PatrolEnemy;
import com.taltavik.newgameproject.enemies.HoppingEnemy;
import com.taltavik.newgameproject.enemies.JumpingEnemy2;
import com.taltavik.newgameproject.enemies.Centipede;
import com.taltavik.newgameproject.enemies.EnemyChikra;
import com.taltavik.newgameproject.enemies.Crabotine;
import com.taltavik.newgameproject.enemies.ChargingEnemy;
import com.taltavik.newgameproject.enemies.Eel;
import com.taltavik.newgameproject.enemies.Elephant;
import com.taltavik.newgameproject.enemies.EnemyFiji;
import com.taltavik.newgameproject.enemies.FishyEnemy;
import com.taltavik.newgameproject.enemies.FlowerTurret;
import com.taltavik.newgameproject.enemies.ProximityEnemy;
import com.taltavik.newgameproject.enemies.GritEnemy;
import com.taltavik.newgameproject.enemies.BoneEnemy;
import com.taltavik.newgameproject.enemies.EnemyJhumru;
import com.taltavik.newgameproject.enemies.LadyBugEnemy;
import com.taltavik.newgameproject.enemies.NagobaEnemy;
import com.taltavik.newgameproject.enemies.Octus;
import com.taltavik.newgameproject.enemies.Penguin;
import com.taltavik.newgameproject.enemies.Hawk;
import com.taltavik.newgameproject.enemies.Porcupine;
import com.taltavik.newgameproject.enemies.Boss;
import com.taltavik.newgameproject.enemies.RatEnemy;
import com.taltavik.newgameproject.enemies.RhinoBeetleEnemy;
import com.taltavik.newgameproject.enemies.RockyEnemy;
import com.taltavik.newgameproject.enemies.SlidingEnemy;
import com.taltavik.newgameproject.enemies.Shark;
import com.taltavik.newgameproject.enemies.Shockwave;
import com.taltavik.newgameproject.enemies.Snail;
import com.taltavik.newgameproject.enemies.EnemySnake;
import com.taltavik.newgameproject.enemies.SnowManEnemy;
import com.taltavik.newgameproject.enemies.Thorn;
import com.taltavik.newgameproject.enemies.TortoKing;
import com.taltavik.newgameproject.enemies.TurretEnemy;
import com.taltavik.newgameproject.enemies.VulDemon;
import com.taltavik.newgameproject.enemies.WebsterEnemy;
import com.taltavik.gamemanager.FadeTextEffect;
import com.taltavik.gamemanager.MovingPolygon;
import com.taltavik.gamemanager.TerrainCollider;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.decorations.PathPlatform;
import com.taltavik.newgameproject.levelselect.LevelNode;
import com.taltavik.newgameproject.levelselect.ViewLevelSelectEpisodeThree;
import com.taltavik.newgameproject.levelselect.LevelSelectEpisodeTwo;
import com.taltavik.newgameproject.levelselect.SpineItem;
import com.taltavik.newgameproject.levelselect.ViewLevelSelectEpisodeOne;
import com.taltavik.newgameproject.platforms.RollerCoaster;

import java.util.Locale;

/**
 * Implements the four loader callbacks and keeps no fields of its own, so all state it builds
 * lives in mapManager's lists and in the static registries on MapManager, GameplayView, Player,
 * BossWizard and FruitPickup2.
 */
public class EntityCreatorJungleAdv2 implements EntityListener {
    /**
     * Builds one placed map entity per call. The uppercased name is tested against each substring
     * in turn and the first match wins, so a longer name must sit above any shorter name it
     * contains; only the chosen branch runs, followed by the shared keepAlive and pooling checks
     * at the end of the method.
     */
    @Override
    public void createGameObject(MapManager mapManager, ObjectCache<String, String> entityProperties) {
        // name is uppercased below and used only for matching; instanceName keeps the map's
        // original spelling and is the key for MapManager.entitiesByName, which paths, colliders
        // and switches later search through their belongsTo property.
        String name = entityProperties.get("name");
        String instanceName = entityProperties.get("name");

        // Most branches read only position[0] and position[1]; the player, cable cart and
        // path-follow branches also read position[2], so those entities need three numbers in
        // their position field.
        float[] position = MathUtils.parseFloats(entityProperties.get("position"));
        // Only rotation[2], the angle about the depth axis, is read by any branch, so rotations
        // about the other two axes in the map data have no effect here.
        float[] rotation = MathUtils.parseFloats(entityProperties.get("rotation"));
        // bounds is handed unchanged to the constructors that take an area, such as checkpoints,
        // doors, spawners, the reward basket and the shop entrance; most branches ignore it.
        float[] bounds = MathUtils.parseFloats(entityProperties.get("bounds"));
        // Read from the map's scale field; size[0] doubles as the mirror sign in the spring
        // branches and, once converted to an int, as the player's scale.
        float[] size = MathUtils.parseFloats(entityProperties.get("scale"));
        // The attributes text is split at semicolons into entries and each entry is split at the
        // equals sign into a key and a value; for speed=2;keepAlive=1 the table maps speed to 2
        // and keepAlive to 1. Every branch passes this table to its constructor, to loadProperties
        // or to both.
        ObjectCache attributes = MathUtils.parseProperties(MathUtils.splitString(entityProperties.get("attributes"),";"),"=");
        float[] tintColor = null;
        // A tintColor attribute must parse to at least four numbers, read as red, green, blue and
        // alpha by every Color built below.
        if (attributes != null && attributes.get("tintColor")!=null) {
            tintColor = MathUtils.parseFloats((String) attributes.get("tintColor"));
        }else{
            // Without a tintColor attribute the tint defaults to opaque white, four components of
            // 1, so objects are tinted with the default rather than left untinted.
            tintColor = new float[]{1,1,1,1};
        }
        // Uppercasing with Locale.ENGLISH keeps matching independent of the device locale, and
        // every literal it is compared with is uppercased the same way, so Leaf01.003 and
        // LEAF01.003 both match the Leaf01 branch.
        name = name.toUpperCase(Locale.ENGLISH);
        // Any name containing ENEMY goes to callEnemyInMap before the rest of the chain is tried,
        // so names such as chasingEnemy or EnemyRedBomb never reach the branches below.
        if (name.contains("Enemy".toUpperCase(Locale.ENGLISH))) {
            // Both Bitmap2 cache flags are switched on only for the duration of enemy creation and
            // are cleared by resetCacheFlags once callEnemyInMap returns.
            Bitmap2.autoLoadPackages = true;
            Bitmap2.altCacheEnabled = true;
            callEnemyInMap(mapManager,name, instanceName, position, rotation, size, attributes,tintColor);
            Bitmap2.resetCacheFlags();
            // Returning here skips the keepAlive and pooling checks at the end of this method;
            // callEnemyInMap runs its own copy of them against its last appended object.
            return;
        }
        else if (name.contains("CannonPlayerPathInput".toUpperCase(Locale.ENGLISH))) {
            // The depth-axis angle is stored as text under rotation before the cannon is built, so
            // its constructor can read it from attributes; an angle of 45 is stored as the string
            // 45.0. Every cannon branch repeats this step before construction.
            attributes.put("rotation",rotation[2]+"");
            GameAssets.loadCannonPathAssets();
            // Variant 5 is used only for this name; the other cannon branches further down pass 0
            // to 4, and all of them take the tint as a Color argument rather than through the tint
            // field.
            CoconutCannon coconutCannon = new CoconutCannon(instanceName,position[0],position[1],attributes, 5,
                    new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]));
            mapManager.movingObjects.add(coconutCannon);
            mapManager.gameObjects.add(coconutCannon);
            // The cannon goes into both main lists and the registry, and loadProperties runs last,
            // after the name has been set.
            MapManager.entitiesByName.put(instanceName, coconutCannon);
            coconutCannon.name = instanceName;
            coconutCannon.loadProperties(attributes);
        }
        else if (name.contains("Player".toUpperCase(Locale.ENGLISH))) {
            // The Player branch reuses the single GameplayView.player instead of building a new
            // object; its state is logged first and initStates runs before it is moved to the
            // placed position.
            GameplayView.player.logState();
            GameplayView.player.initStates();
            GameplayView.player.setPosition(position[0], position[1]);
            // Depth comes from position[2], so a player entity needs three position numbers.
            GameplayView.player.position.z=position[2];
            // Every skin other than CLASSIC is placed 20 units lower; a player placed at y = 300
            // ends at y = 280.
            if (LevelInfo.getSkin() != Player.Skin.CLASSIC) {
                GameplayView.player.position.y -= 20.0F;
            }
            // The float scale is turned into an int by MathUtils.toInt before setScale receives
            // it, so a fractional map scale does not reach the player unchanged.
            int scalePlayer = MathUtils.toInt(size[0]);
            GameplayView.player.setScale(scalePlayer);

            // The reused player is appended to both main lists, so it takes part in the same
            // update and collision passes as every other placed object.
            mapManager.gameObjects.add(GameplayView.player);
            mapManager.movingObjects.add(GameplayView.player);

            // Registering under instanceName lets paths and colliders whose belongsTo names the
            // player find it.
            MapManager.entitiesByName.put(instanceName, GameplayView.player);
            GameplayView.player.name = instanceName;

            // belongsTo is optional; only the parent's name is stored on the player, and no lookup
            // happens here.
            if(attributes.containsKey("belongsTo")) {
                GameplayView.player.parentName = (String) attributes.get("belongsTo");
            }

            GameResources.setCollidable(GameplayView.player);

            // When Player.climbing is set a bubble effect is attached to the player and appended
            // to movingObjects after it.
            if (Player.climbing) {
                Player.bubbleEffect = new BubbleEffect(position[0], position[1], GameplayView.player);
                mapManager.movingObjects.add(Player.bubbleEffect);
            }

            if(tintColor!=null)
                GameplayView.player.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            // ModeManager.clearFlags runs on each placement of the player in either the Player or
            // the RunningBull branch.
            ModeManager.clearFlags();
            // The player takes the current GameObject.idCounter as its draw order and the counter
            // then moves on by two; with a counter of 40 the player draws at 40 and the next id
            // handed out is 42.
            GameplayView.player.drawOrder = GameObject.idCounter;
            GameObject.idCounter+=2;
            GameplayView.player.hideLeafSlots();

        }
        else if (name.contains("RunningBull".toUpperCase(Locale.ENGLISH))) {
            // RunningBull reuses the same player object but first sets the static
            // Player.isRunningBull flag; unlike the Player branch it applies no skin offset, no
            // bubble effect, no draw-order change and no hideLeafSlots call.
            Player.isRunningBull = true;
            GameplayView.player.logState();
            GameplayView.player.initStates();
            GameplayView.player.setPosition(position[0], position[1]);
            GameplayView.player.position.z=position[2];
            int scalePlayer = MathUtils.toInt(size[0]);
            GameplayView.player.setScale(scalePlayer);

            mapManager.gameObjects.add(GameplayView.player);
            mapManager.movingObjects.add(GameplayView.player);

            MapManager.entitiesByName.put(instanceName, GameplayView.player);
            GameplayView.player.name = instanceName;

            if(attributes.containsKey("belongsTo")) {
                GameplayView.player.parentName = (String) attributes.get("belongsTo");
            }

            GameResources.setCollidable(GameplayView.player);

            if(tintColor!=null)
                GameplayView.player.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            ModeManager.clearFlags();
        }
        else if (name.contains("AvoidingFish".toUpperCase(Locale.ENGLISH))) {
            // Fish assets and the shared effectsManager animation are set up only while both
            // assets are still null, so the first AvoidingFish in a level creates them and later
            // fish reuse them.
            if(GameAssets.fishSkeletonJson == null && GameAssets.fishAtlas == null) {
                GameAssets.loadFishAssets();
                // effectsManager is a static on GameplayView, so this replaces whatever animation
                // object it held before with one built from the fish skeleton and atlas.
                GameplayView.effectsManager = new SkeletonAnimation(null, new SpineAnimator(null, GameAssets.fishSkeletonJson, GameAssets.fishAtlas));
                GameplayView.effectsManager.setAnimation(Constants.fishSwimAnimation, true, -1);
            }
            // The x scale is written into attributes as text before construction, so the fish
            // reads its scale from the table rather than from a parameter; a scale of 2 is stored
            // as 2.0.
            attributes.put("scale",size[0]+"");
            AvoidingFish fish = new AvoidingFish(
                    position[0], position[1],attributes
            );
            // The fish joins both main lists and the registry, and its tint is set last, after
            // loadProperties.
            mapManager.movingObjects.add(fish);
            mapManager.gameObjects.add(fish);
            MapManager.entitiesByName.put(instanceName, fish);
            fish.name = instanceName;
            fish.loadProperties(attributes);
            fish.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);

        }
        else if (name.contains("CameraAttractor".toUpperCase(Locale.ENGLISH))) {
            // Fully qualified because the imported PathPlatform is the decorations class; this one
            // is the project-level class with the same simple name.
            com.taltavik.newgameproject.PathPlatform pathPlatformObject = new com.taltavik.newgameproject.PathPlatform(
                    position[0], position[1],attributes
            );
            // Only movingObjects receives the camera attractor, so it is updated each frame but is
            // not in gameObjects with the solid entities.
            mapManager.movingObjects.add(pathPlatformObject);
            pathPlatformObject.name = instanceName;
            MapManager.entitiesByName.put(instanceName, pathPlatformObject);
            pathPlatformObject.loadProperties(attributes);
        }
        else if (name.contains("LavaStatic".toUpperCase(Locale.ENGLISH))) {
            // Both the static-lava and the shared lava asset groups are loaded before the
            // TimedEnemy is built from the position alone.
            GameAssets.loadLavaStaticAssets();
            GameAssets.loadLavaAssets();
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
            // BlastEnemy variant codes by name: cashewBomb 1, guavaBomb 2, nutBomb 3,
            // papayaFalling 4, pineappleFalling 5, watermellonFalling 4, caveSpikeFalling 8,
            // coconutFalling 9, ironSpikeFalling 11 and iceSpikeFalling 10. Each branch adds to
            // gameObjects before movingObjects and sets no tint.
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
            // watermellonFalling uses variant 4, the same code as papayaFalling, and loads the
            // same bomb asset group.
            BlastEnemy watermellonFalling = new BlastEnemy(position[0], position[1], 4,attributes);
            mapManager.gameObjects.add(watermellonFalling);
            mapManager.movingObjects.add(watermellonFalling);

            MapManager.entitiesByName.put(instanceName, watermellonFalling);
            watermellonFalling.name = instanceName;
            watermellonFalling.loadProperties(attributes);
        }
        else if (name.contains("caveSpikeFalling".toUpperCase(Locale.ENGLISH))) {
            // The last four falling objects load the falling-spike asset group instead of the bomb
            // group, coconutFalling included.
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
            // Checked before LavaRising because LAVARISINGLOWER contains LAVARISING; with the two
            // swapped, the lower variant would be built as a BoneObject.
            GameAssets.loadLavaRisingLowerAssets();
            // The lower lava is a FloatingPlatform placed in both main lists, registered, and
            // tinted after loadProperties.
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
            // BoneObject variant 0 here; SandRising further down builds the same class with
            // variant 1 and only the sand assets.
            BoneObject lavaRising = new BoneObject(position[0], position[1], 0,attributes);
            mapManager.movingObjects.add(lavaRising);
            mapManager.gameObjects.add(lavaRising);

            MapManager.entitiesByName.put(instanceName, lavaRising);
            lavaRising.name = instanceName;
            lavaRising.loadProperties(attributes);
            lavaRising.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);

        }
        else if (name.contains("LavaFloating".toUpperCase(Locale.ENGLISH))) {
            // isDecoration is tested by key presence only, so isDecoration=false still counts as a
            // decoration and picks the rising-lava assets and the decoration-only list handling.
            if (!attributes.containsKey("isDecoration")) {
                GameAssets.loadLavaRisingLowerAssets();
            } else {
                GameAssets.loadLavaRisingAssets();
            }
            GameAssets.loadLavaFloatingAssets();
            GameAssets.loadLavaAssets();

            GameAssets.loadLavaFloatingAssets();
            // Unlike most constructors this one takes the whole position and size arrays rather
            // than separate x and y values.
            ScrollingPlatform lavaFloating = new ScrollingPlatform(position, size, attributes);
            mapManager.movingObjects.add(lavaFloating);
            // A decoration is updated through movingObjects but kept out of gameObjects; a
            // non-decoration goes into both lists.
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
            // FishSchool receives the instance name, the arrays, the angle and the bounds
            // directly; it is neither registered by name nor given loadProperties, so paths and
            // switches cannot address it.
            FishSchool schoolOfFish = new FishSchool(instanceName,position,size,rotation[2],bounds,attributes);
            mapManager.movingObjects.add(schoolOfFish);
            schoolOfFish.tint=new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("SandRising".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSandAssets();
            // Sand uses only the sand asset group, without the shared lava assets that LavaRising
            // loads.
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
            // The coconut tree is added only to movingObjects and registered by name, with no
            // entry in gameObjects.
            CoconutTree coconutTree = new CoconutTree(position, size, rotation[2],attributes);
            mapManager.movingObjects.add(coconutTree);

            MapManager.entitiesByName.put(instanceName, coconutTree);
            coconutTree.name = instanceName;
            coconutTree.loadProperties(attributes);
            coconutTree.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("LavaMountain1".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadLavaMountainAssets();
            // Variant 0 for LavaMountain1 and 1 for LavaMountain2; these mountains are built from
            // the decorations Enemy class, are not registered by name and get no loadProperties
            // call.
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
            // The FallingLeaf variant equals the number in the name, from Leaf01 as 1 to Leaf04 as
            // 4, and each leaf loads its own asset group.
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
            // Decoration takes scale and angle but no variant code, and all bushes share one asset
            // group.
            Decoration bush = new Decoration(position[0],position[1],size,rotation[2],attributes);
            mapManager.movingObjects.add(bush);
            MapManager.entitiesByName.put(instanceName, bush);
            bush.name = instanceName;
            bush.loadProperties(attributes);
            bush.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("BlueCloud1".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBlueCloudAssets();
            // Cloud variant codes: BlueCloud1 1, BlueCloud2 2, GoldCloud1 3, GoldCloud2 4; blue
            // and gold clouds load separate asset groups and all four stay out of gameObjects.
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
            // FloatingTemple is built from the position alone; scale and angle are not passed, and
            // attributes reach it only through loadProperties.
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
            // SwayingPlant variant numbers run on across all plant branches: WaterPlant01 to
            // WaterPlant14 use 1 to 14, JunglePlant n uses 14 + n, DesertGrass n uses 21 + n and
            // monsterFace 24; JunglePlant3, for example, is 17.
            SwayingPlant waterPlant01 = new SwayingPlant(position, 1,size,rotation[2],attributes);
            mapManager.movingObjects.add(waterPlant01);
            MapManager.entitiesByName.put(instanceName, waterPlant01);
            waterPlant01.name = instanceName;
            waterPlant01.loadProperties(attributes);
            waterPlant01.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("WaterPlant2".toUpperCase(Locale.ENGLISH))) {
            // The second water plant is matched as WaterPlant2, without the leading zero that the
            // first branch requires.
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
            // WaterPlant10 to WaterPlant14 come after the single-digit names; the order does not
            // change any match, because no single-digit literal here is a substring of a two-digit
            // one.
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
            // All seven jungle plants load the same asset group and differ only in the variant
            // code passed on.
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
            // Both desert grasses share one asset group and use variants 22 and 23.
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
            // monsterFace is built as SwayingPlant variant 24 with its own asset group.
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
            // Both spellings, cableCartPlatform and cableCartPlatorm, are accepted. The platform
            // also reads position[2] and goes into secondaryGameObjects in addition to the two
            // main lists.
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
            // Same three-list registration as the cable cart, also reading the depth value from
            // position[2].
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
            // Built from x, y and attributes; this branch calls no loadProperties afterwards, so
            // only the constructor reads attributes.
            PlatformDescending pathPlatformObject = new PlatformDescending(position[0], position[1], attributes);

            // Logs a fixed marker when the instance named DescendingPlatform.005 is placed; every
            // other instance skips the log.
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
            // Three outcomes by name: CloudPlatformAngry becomes CollapsePlatform variant 1,
            // CloudPlatformBreaking variant 0, and any other CloudPlatform a Spring of variant 2
            // with its own asset load.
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
                // A negative x scale marks a mirrored spring, so the angle is negated: an angle of
                // 30 with scale -1 becomes -30. A scale of exactly zero also takes the negated
                // angle.
                spring = new Spring(position[0], position[1], 2, size[0] > 0 ? rotation[2] : -rotation[2], attributes); //Cloud Spring
                platform = spring;
            }

            // All three cloud outcomes go into the three lists and the registry; none receives
            // loadProperties here, since each constructor receives attributes directly.
            mapManager.movingObjects.add(platform);
            mapManager.gameObjects.add(platform);
            mapManager.secondaryGameObjects.add(platform);
            MapManager.entitiesByName.put(instanceName, platform);
            platform.name = instanceName;
            platform.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("SpikePlatform".toUpperCase(Locale.ENGLISH))) {
            // SpikyPlatform variant 0 is the plain spike platform; the saw blades below use 1 to
            // 3.
            SpikyPlatform spikyPlatformInstance = new SpikyPlatform(position[0], position[1], size,0,attributes);
            mapManager.movingObjects.add(spikyPlatformInstance);
            mapManager.gameObjects.add(spikyPlatformInstance);
            MapManager.entitiesByName.put(instanceName, spikyPlatformInstance);
            spikyPlatformInstance.name = instanceName;
            // pathType defaults to loop, which leaves the path speed untouched; pingPong sets 1
            // and once sets 2, both compared without case. Any other value is treated like loop.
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
            // saw_bladeA gives variant 1, saw_bladeB 2 and any other saw_blade 3. Unlike
            // SpikePlatform, this branch calls loadProperties before reading pathType.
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
            String pathType = (String) attributes.getOrDefault("pathType","loop");
            if (pathType.equalsIgnoreCase("pingPong")) {
                spikyPlatformInstance.setPathSpeed(1);
            }
            else if (pathType.equalsIgnoreCase("once")) { spikyPlatformInstance.setPathSpeed(2); }

            spikyPlatformInstance.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("CollapsingPlatform".toUpperCase(Locale.ENGLISH))) {
            // CollapsingPlatformBreak is variant 1, CollapsingPlatformCrack 2 and any other
            // CollapsingPlatform 3, all as LevelTypePlatform.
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

            // These platforms get a name but are not put into MapManager.entitiesByName, so
            // belongsTo lookups by that name return nothing.
            collapsingPlatform.name = instanceName;
            mapManager.movingObjects.add(collapsingPlatform);
            mapManager.gameObjects.add(collapsingPlatform);
            mapManager.secondaryGameObjects.add(collapsingPlatform);
            collapsingPlatform.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("inOutPlatform".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadInOutPlatformAssets();
            // The timed platform is placed in all three lists before loadProperties runs, and is
            // registered by name after it.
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
            // LiftPlatform builds a LevelThemedPlatform with the same registration order as the
            // timed platform above.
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
            // The reward basket is a SwitchTrigger, registered by name so a switch whose belongsTo
            // names it can link to it in createCustomObject; it is kept out of gameObjects.
            SwitchTrigger rewardBasket = new SwitchTrigger(position[0], position[1],size,bounds,attributes);
            mapManager.movingObjects.add(rewardBasket);

            MapManager.entitiesByName.put(instanceName, rewardBasket);
            rewardBasket.name = instanceName;
            rewardBasket.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }

        else if (name.contains("FireFly".toUpperCase(Locale.ENGLISH))) {
            // fireflies are not created by this creator
            return;
        }
        //PLATFORMS----------END-------------------------------------------------

        //PICK UPS---------------START--------------------------------------------------------

        else  if (name.contains("FruitBanana".toUpperCase(Locale.ENGLISH))) {
            // pickupCounter is static: this method only increases it, and the level load sets it to 0.
            // Each ordinary fruit adds 1, MultiFruit adds 10, BigTreasure 50 and smallTreasure 20.
            // For example, three bananas, one MultiFruit and one BigTreasure add 3 + 10 + 50 = 63.
            FruitPickup2.pickupCounter++;
            // FruitPickup2 variant codes: Banana 0, Cherry 1, Grapes 2, Mango 3, Pineapple 4,
            // Strawberry 5, Watermelon 6, Random 7 and MultiFruit 8.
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
            FruitPickup2.pickupCounter++;
            // FruitFallingGrapes uses GroundFruitPickup with code 7 and no attributes in the
            // constructor; attributes arrive through loadProperties. The counter still rises by
            // one. Its name does not contain FRUITGRAPES, so the earlier grapes branch does not
            // take it.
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
            FruitPickup2.pickupCounter += 50;
            // BigTreasure and smallTreasure are built as FruitPickup rather than FruitPickup2,
            // with codes 9 and 10 and a second argument of 1.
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
            // CannonWithPath is variant 0; as in every cannon branch, its rotation is stored in
            // attributes before construction.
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
            // UserRotateInputCannon is variant 4. It sits before UserInputCannon, but neither name
            // contains the other, so the order does not change the match.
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
            // EyeTracker receives the uppercased match name rather than the instance name; the
            // instance name is set separately on the next lines.
            EyeTracker eyeTracker = new EyeTracker(name,position,size);
            mapManager.movingObjects.add(eyeTracker);
            MapManager.entitiesByName.put(instanceName, eyeTracker);
            eyeTracker.name = instanceName;
            eyeTracker.loadProperties(attributes);
            eyeTracker.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("cannonArrow".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCannonArrowAssets();
            // The arrow is an AnimatedProp built from the raw position, rotation and bounds
            // arrays; it is not registered by name, tinted or given loadProperties.
            AnimatedProp animatedProp = new AnimatedProp(instanceName,position,rotation,bounds);
            mapManager.movingObjects.add(animatedProp);
            mapManager.gameObjects.add(animatedProp);
        }
        else if (name.contains("UserInputCannon".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCannonPathAssets();
            attributes.put("rotation",rotation[2]+"");
            // UserInputCannon is variant 2.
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
            // PathFollowingCannon is variant 3.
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
            // PathFollowingAutoCannon is variant 1. Its name does not contain PATHFOLLOWINGCANNON,
            // because AUTO sits between the words, so the branch above does not capture it.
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
            // RollingBoulder takes the whole size array; the same boulder assets are also loaded
            // by the dragon boss branches.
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
            // HeavyBox is built as a Skateboard from the position alone, and goes into
            // secondaryGameObjects as well as the two main lists.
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
            // Hazard receives the uppercased name here; bricks made from map polygons in
            // onEntityCreatedEvent receive the polygon's name instead.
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

            // Sticky is Spring variant 0 and Tyre variant 1, each mirrored by the sign of the x
            // scale in the same way as the cloud spring.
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
            swing.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            swing.loadProperties(attributes);
        }

        else if (name.contains("smallStone".toUpperCase(Locale.ENGLISH))) {
            // smallStone, bigStone, boomerang and snowBall are FruitPickup codes 0, 0, 3 and 2,
            // each with 10 as the second argument; only boomerang loads extra assets.
            FruitPickup smallStone = new FruitPickup(position[0], position[1], 0,10,attributes);
            mapManager.movingObjects.add(smallStone);
            mapManager.gameObjects.add(smallStone);

            MapManager.entitiesByName.put(instanceName, smallStone);
            smallStone.name = instanceName;
            smallStone.loadProperties(attributes);
            smallStone.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            // Setting active on the last element marks this pickup, the object just appended, so
            // the pooling check at the end of the method keeps it.
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
            // parentName is read after loadProperties, so parentName2 holds whatever parent name
            // the attributes produced, or the constructor's value if they set none.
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
            // 1UP is FruitPickup code 4 and 2UP code 5; unlike the stones, neither is forced
            // active, so they are pooled only through keepAlive.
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
            // Once LevelInfo.levelReady is set, Health entities are skipped entirely and the
            // end-of-method checks are not reached.
            if (LevelInfo.levelReady) {
                return;
            }
            FruitPickup healthPickup;
            // SmallHealth is code 6, MediumHealth 7 and any other Health name 8, all with a second
            // argument of 1.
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
            // Ginie codes by name: genieFemale 14, magnet 16, genieMale 13, glideleaf 17, watchAd
            // 22 or 11, bullian 18, seaHorse 19, genieKid 14 and randomEgg 12.
            Ginie moveToTapItem = new Ginie(position[0], position[1], 14, 1,attributes);
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);

            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            // As with the stones, parentName2 copies the parent name left by loadProperties, and
            // the item is forced active so the end-of-method check pools it.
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
            // The code depends on GameMain.adsDisabled at load time: 22 when ads are disabled and
            // 11 otherwise.
            Ginie moveToTapItem = new Ginie(position[0], position[1], GameMain.adsDisabled ? 22 : 11, 1,attributes);
            // The uppercased name is assigned first and replaced by the instance name a few lines
            // later, so the object ends with the instance name.
            moveToTapItem.name = name;
            mapManager.movingObjects.add(moveToTapItem);
            mapManager.gameObjects.add(moveToTapItem);
            MapManager.entitiesByName.put(instanceName, moveToTapItem);
            moveToTapItem.name = instanceName;
            moveToTapItem.loadProperties(attributes);
            moveToTapItem.parentName2 = moveToTapItem.parentName;
            // The tint here is a fixed Color and does not use the map's tintColor.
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
            // TreasurePickup codes by name: CrystleWingTreasure 0, bigShellTreasure 1,
            // bottleTreasure 2, TreasureCoin 3, cupTreasure 4, gemTreasure 5, gemRingTreasure 6,
            // goldBagTreasure 7, goldRingTreasure 8, kingCoinTreasure 9, rainbowStoneTreasure 10
            // and TreasureShell 11. No pair of these names contains another, so their order does
            // not change any match.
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
            // bottleTreasure sets no tint, so the object keeps whatever tint its constructor gave
            // it.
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
            // Checked before CheckPoint because CHECKPOINTINVISIBLE contains CHECKPOINT; the
            // invisible form passes an extra argument of 2.
            GameAssets.loadCheckPointAssets();
            FlowerCheckpoint checkPoint = new FlowerCheckpoint(position[0], position[1], bounds, 2);
            mapManager.movingObjects.add(checkPoint);
            mapManager.gameObjects.add(checkPoint);

            MapManager.entitiesByName.put(instanceName, checkPoint);
            checkPoint.name = instanceName;
            checkPoint.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("CheckPoint".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCheckPointAssets();
            // A plain checkpoint uses the three-argument constructor. Checkpoints get no
            // loadProperties call but are registered by name, so a switch whose belongsTo names
            // one can link to it.
            FlowerCheckpoint checkPoint = new FlowerCheckpoint(position[0], position[1], bounds);
            mapManager.movingObjects.add(checkPoint);
            mapManager.gameObjects.add(checkPoint);

            MapManager.entitiesByName.put(instanceName, checkPoint);
            checkPoint.name = instanceName;
            checkPoint.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }

        // ENEMIES -----------------------------start------------------------------- ---

        else if (name.contains("single_spike".toUpperCase(Locale.ENGLISH))) {
            // The spike names run from most to least specific: single_spike, switch_spike and
            // static_spike all contain SPIKE, so each must come before the catch-all spike branch.
            GameAssets.loadSingleSpikeAssets();
            // single_spike is Spikes variant 1 with its own asset group; the other spike branches
            // use the shared spike assets.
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
            // switch_spike starts as variant 0; spikeType is then set to 2 and updateSpikeSkin
            // runs before loadProperties, so the skin follows the new type.
            switch_spike.spikeType = 2;
            mapManager.movingObjects.add(switch_spike);
            mapManager.gameObjects.add(switch_spike);

            MapManager.entitiesByName.put(instanceName, switch_spike);
            switch_spike.name = instanceName;
            switch_spike.updateSpikeSkin();
            switch_spike.loadProperties(attributes);
            switch_spike.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }

        else if (name.contains("static_spike".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSpikeAssets();
            // static_spike is variant 2, the same value onEntityCreatedEvent uses for polygons
            // marked spike=static.
            Spikes static_spike = new Spikes(position[0],position[1],rotation[2], size, 2,attributes);
            mapManager.movingObjects.add(static_spike);
            mapManager.gameObjects.add(static_spike);

            MapManager.entitiesByName.put(instanceName, static_spike);
            static_spike.name = instanceName;
            static_spike.loadProperties(attributes);
            static_spike.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }

        else if (name.contains("spike".toUpperCase(Locale.ENGLISH))) {
            // Any remaining name containing SPIKE lands here as variant 0, the same value used for
            // non-static polygon spikes.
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
            // SmasherEnemy variant codes: ChainSmash 1, pipeSmash 2, AxeSmash 3, crushSmash 4,
            // passed as the last constructor argument after the scale and angle.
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
            // The bounds are parsed again from the raw entity properties and passed to the
            // RotatingPlatform.
            float[] bounds2 = MathUtils.parseFloats(entityProperties.get("bounds"));
            // An emptyObject becomes a RotatingPlatform that is updated and registered but not
            // placed in gameObjects.
            RotatingPlatform emptyObject = new RotatingPlatform(position[0], position[1], bounds2, attributes);
            mapManager.movingObjects.add(emptyObject);
            MapManager.entitiesByName.put(instanceName, emptyObject);
            emptyObject.name = instanceName;
            emptyObject.loadProperties(attributes);

            // A wizard arena needs a name containing both EMPTYOBJECT and WIZARDBOUNDS. It is
            // linked to the boss named by BossWizard.cachedAnimationName, which the Wizard branch
            // sets, so the wizard must be placed before its bounds; when the lookup finds no
            // entity, nothing is linked.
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
            // DropEnemy variant 0 for fallingBone and 1 for fallingRock, each with its own asset
            // group.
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
            // ObjectSpawner2 receives the size and bounds arrays as given, together with
            // attributes, and is also given loadProperties.
            ObjectSpawner2 objectSpawner2 = new ObjectSpawner2(position[0],position[1],size,bounds,attributes);
            mapManager.movingObjects.add(objectSpawner2);
            mapManager.gameObjects.add(objectSpawner2);
            MapManager.entitiesByName.put(instanceName, objectSpawner2);
            objectSpawner2.name = instanceName;
            objectSpawner2.loadProperties(attributes);
        }


        else if(name.contains("bubbles".toUpperCase(Locale.ENGLISH))){
            // The bubble spawner is built from the position only; it is neither registered by name
            // nor given loadProperties.
            BubbleSpawner gameObject = new BubbleSpawner(position[0], position[1]);
            mapManager.movingObjects.add(gameObject);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }

        else if (name.contains("FireFly".toUpperCase(Locale.ENGLISH))) {
            // fireflies are not created by this creator
        }
        else if(name.contains("SunSetBackground".toUpperCase(Locale.ENGLISH))){
            GameAssets.loadSunsetAssets();
            // The sunset backdrop is a CameraBoneActor built with no arguments; position, tint and
            // attributes are not passed to it.
            CameraBoneActor gameObject = new CameraBoneActor();
            mapManager.movingObjects.add(gameObject);
        }

        else if(name.contains("DarkUraka".toUpperCase(Locale.ENGLISH))){
            // Checked before Uraka because DARKURAKA contains URAKA. Both load the common Uraka
            // assets, but the dark form builds BossUrakaFruitTree.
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
            GameAssets.loadBombAssets();
            BossWizard gameObject = new BossWizard(position[0], position[1]);
            mapManager.movingObjects.add(gameObject);
            mapManager.gameObjects.add(gameObject);
            MapManager.entitiesByName.put(instanceName, gameObject);
            // Records this wizard's instance name in a static, so a later emptyObject named with
            // wizardbounds can look the boss up.
            BossWizard.cachedAnimationName = instanceName;
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }

        else if(name.contains("BossShark".toUpperCase(Locale.ENGLISH))){
            // BossShark loads shark, bomb and extra shark assets; its name does not contain ENEMY,
            // so it arrives here instead of in callEnemyInMap.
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
            // Checked before DragonBoss because DRAGONBOSSCHASING contains DRAGONBOSS; the chasing
            // form is variant 1 and the plain boss variant 0, and both load bomb and boulder
            // assets.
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

            // Scaar is pooled as soon as it is built, active or not, by adding the last moving
            // object, which is the boss just appended.
            if (MapManager.pooledEntities == null) {
                MapManager.pooledEntities = new GenericList<>();
            }

            MapManager.pooledEntities.add(mapManager.movingObjects.get(mapManager.movingObjects.size() - 1));
        }

        else if (name.contains("Door".toUpperCase(Locale.ENGLISH))) {
            // Door receives size, bounds and attributes in its constructor and the attributes
            // again through loadProperties.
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
            // The parrot is a TypedMover; only movingObjects receives it.
            TypedMover parrot = new TypedMover(position[0], position[1], attributes);
            mapManager.movingObjects.add(parrot);
            MapManager.entitiesByName.put(instanceName, parrot);
            parrot.name = instanceName;
            parrot.loadProperties(attributes);
            parrot.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
        }
        else if (name.contains("batStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBatAssets();
            // Butterfly code 1 for batStand; batblackFly, batPathFollow, batFly and batSlowFly all
            // pass 2. Bats share one asset group and are kept out of gameObjects.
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
            // Direction markers are Projectile objects built from position, angle and scale; the
            // direction sound is loaded after the object is set up.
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
            // BossOwl takes position and attributes and goes into both main lists and the registry
            // before it is pooled below.
            BossOwl gameObject = new BossOwl(position[0], position[1], attributes);
            mapManager.movingObjects.add(gameObject);
            mapManager.gameObjects.add(gameObject);

            MapManager.entitiesByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.loadProperties(attributes);
            gameObject.tint= new Color(tintColor[0],tintColor[1],tintColor[2],tintColor[3]);
            // The list is created on first use, as in the Scaar branch: the owl may be the first.
            if (MapManager.pooledEntities == null) MapManager.pooledEntities = new GenericList<>();
            MapManager.pooledEntities.add(gameObject);
        }

        else if (name.contains("RomiStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRomiAssets();
            // DiveEnemy variant codes: RomiStand 0, RomiJump 1, RomiFly 2, RomiLavitate 3, all
            // sharing the Romi asset group.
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
            // bombCannon loads the Romi asset group before building a ShooterEnemy from position
            // and attributes.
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
            // Any name containing TUTORIAL becomes an ActivationTrigger that receives the scale
            // array and attributes.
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
            // The shop entrance loads shop assets and takes size, bounds and attributes; no tint
            // is applied.
            ShopEntrance inGameShop = new ShopEntrance(position[0], position[1], size, bounds, attributes);
            mapManager.movingObjects.add(inGameShop);
            mapManager.gameObjects.add(inGameShop);

            MapManager.entitiesByName.put(instanceName, inGameShop);
            inGameShop.name = instanceName;
            inGameShop.loadProperties(attributes);
        }
        else if (name.contains("levelclearer".toUpperCase(Locale.ENGLISH))) {
            // levelclearer parses bounds afresh and builds an AutoMoveTrigger placed in both main
            // lists and the registry, with no tint.
            float[] bounds2 = MathUtils.parseFloats(entityProperties.get("bounds"));
            AutoMoveTrigger autoMover = new AutoMoveTrigger(position[0], position[1], bounds2,attributes);
            mapManager.movingObjects.add(autoMover);
            mapManager.gameObjects.add(autoMover);
            MapManager.entitiesByName.put(instanceName, autoMover);
            autoMover.name = instanceName;
            autoMover.loadProperties(attributes);
        }
        else {
            // Unmatched names are logged between two rule lines and dropped; the return skips the
            // keepAlive and pooling checks.
            Debug.logInfo("------------------------------");
            Debug.logInfo("UNKNOWN ENTITY : " + name );
            Debug.logInfo("------------------------------");
            return;
        }
        // keepAlive counts by key presence alone, so any value, even false, marks the last
        // appended object active.
        if (attributes.containsKey("keepAlive")) {
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
        }

        // Every branch that falls through reaches this check, and it always inspects the last
        // element of movingObjects. That element is not always the object the branch just built.
        // After the Player branch with Player.climbing set, it is the bubble effect. The Enemy
        // path, the FireFly path, the Health path once the level is ready, and the unknown-name
        // path all return early and never get here.
        if(mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active){
            // This add has no contains test, unlike the one in createCustomObject.
            if (MapManager.pooledEntities == null) {
                MapManager.pooledEntities = new GenericList<>();
            }

            MapManager.pooledEntities.add(mapManager.movingObjects.get(mapManager.movingObjects.size() - 1));
        }
    }
    /**
     * Appends a BubbleSpawner tied to the given object. The aquatic enemy branches call it after
     * appending the enemy, so the spawner, not the enemy, becomes the last element of
     * movingObjects for the checks at the end of callEnemyInMap.
     */
    private void addBubbleObject(float x,float y, CollidableObject object,MapManager mapManager){
        BubbleSpawner gameObject = new BubbleSpawner(x,y, object);
        mapManager.movingObjects.add(gameObject);
    }

    /**
     * Second dispatcher, reached only for names containing ENEMY. createGameObject passes the
     * uppercased name, the instance name, the position, the rotation as entityShape, the scale as
     * gObjects, the attributes as details and the tint as colour. The first-match rule applies
     * again, and each branch loads assets, builds one enemy and usually registers and tints it.
     */
    private void callEnemyInMap(MapManager mapManager, String entityName, String uniqueName, float[] entityPos, float[] entityShape, float[] gObjects, ObjectCache<String, String> details, float[] colour) {

        // The x scale is stored as text under Scale1 before any constructor reads details; a scale
        // of 1.5 is stored as 1.5, and loadProperties later sees the same entry.
        details.put("Scale1", "" + gObjects[0]);
        if (entityName.contains("EnemyJhumrupingpong".toUpperCase(Locale.ENGLISH))) {
            // Jhumru, Fiji and Chikra assets load only while their GameAssets field is still null;
            // the other enemies call their loader unconditionally.
            if (GameAssets.jhumruAssets == null){
                GameAssets.loadJhumruAssets();
            }
            // EnemyJhumru codes: pingpong 2, pathfollowing 1, idle 3. The lowercase parts of the
            // literals are uppercased, so the map may write them in any case.
            EnemyJhumru jhumru1 = new EnemyJhumru(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(jhumru1);
            mapManager.gameObjects.add(jhumru1);
            MapManager.entitiesByName.put(uniqueName, jhumru1);
            jhumru1.name = uniqueName;
            jhumru1.loadProperties(details);
            jhumru1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyJhumrupathfollowing".toUpperCase(Locale.ENGLISH))) {
            if (GameAssets.jhumruAssets == null){
                GameAssets.loadJhumruAssets();
            }
            EnemyJhumru jhumru1 = new EnemyJhumru(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(jhumru1);
            mapManager.gameObjects.add(jhumru1);
            MapManager.entitiesByName.put(uniqueName, jhumru1);
            jhumru1.name = uniqueName;
            jhumru1.loadProperties(details);
            jhumru1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyJhumruidle".toUpperCase(Locale.ENGLISH))) {
            if (GameAssets.jhumruAssets == null){
                GameAssets.loadJhumruAssets();
            }
            EnemyJhumru jhumru1 = new EnemyJhumru(entityPos[0], entityPos[1], 3, details);
            mapManager.movingObjects.add(jhumru1);
            mapManager.gameObjects.add(jhumru1);
            MapManager.entitiesByName.put(uniqueName, jhumru1);
            jhumru1.name = uniqueName;
            jhumru1.loadProperties(details);
            jhumru1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyFijiIdle".toUpperCase(Locale.ENGLISH))) {
            if (GameAssets.fijiAssets == null){
                GameAssets.loadFijiAssets();
            }
            // EnemyFiji codes: Idle 3, PingPong 2, PathFollowing 1.
            EnemyFiji fiji1 = new EnemyFiji(entityPos[0], entityPos[1], 3, details);
            mapManager.movingObjects.add(fiji1);
            mapManager.gameObjects.add(fiji1);
            MapManager.entitiesByName.put(uniqueName, fiji1);
            fiji1.name = uniqueName;
            fiji1.loadProperties(details);
            fiji1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyFijiPingPong".toUpperCase(Locale.ENGLISH))) {
            if (GameAssets.fijiAssets == null){
                GameAssets.loadFijiAssets();
            }
            EnemyFiji fiji1 = new EnemyFiji(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(fiji1);
            mapManager.gameObjects.add(fiji1);
            MapManager.entitiesByName.put(uniqueName, fiji1);
            fiji1.name = uniqueName;
            fiji1.loadProperties(details);
            fiji1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyFijiPathFollowing".toUpperCase(Locale.ENGLISH))) {
            if (GameAssets.fijiAssets == null){
                GameAssets.loadFijiAssets();
            }
            EnemyFiji fiji1 = new EnemyFiji(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(fiji1);
            mapManager.gameObjects.add(fiji1);
            MapManager.entitiesByName.put(uniqueName, fiji1);
            fiji1.name = uniqueName;
            fiji1.loadProperties(details);
            fiji1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyChikraPathFollowing".toUpperCase(Locale.ENGLISH))) {
            if (GameAssets.chikraAssets == null){
                GameAssets.loadChikraAssets();
            }
            // EnemyChikra codes: PathFollowing 1, PingPong 2.
            EnemyChikra chikra1 = new EnemyChikra(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(chikra1);
            mapManager.gameObjects.add(chikra1);
            MapManager.entitiesByName.put(uniqueName, chikra1);
            chikra1.name = uniqueName;
            chikra1.loadProperties(details);
            chikra1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyChikraPingPong".toUpperCase(Locale.ENGLISH))) {
            if (GameAssets.chikraAssets == null){
                GameAssets.loadChikraAssets();
            }
            EnemyChikra chikra1 = new EnemyChikra(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(chikra1);
            mapManager.gameObjects.add(chikra1);
            MapManager.entitiesByName.put(uniqueName, chikra1);
            chikra1.name = uniqueName;
            chikra1.loadProperties(details);
            chikra1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyCrabotineWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCrabotineAssets();
            // Crabotine codes: Walk 2, Stand 1.
            Crabotine crabotine1 = new Crabotine(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(crabotine1);
            mapManager.gameObjects.add(crabotine1);
            MapManager.entitiesByName.put(uniqueName, crabotine1);
            crabotine1.name = uniqueName;
            crabotine1.loadProperties(details);
            crabotine1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyCrabotineStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCrabotineAssets();
            Crabotine crabotine1 = new Crabotine(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(crabotine1);
            mapManager.gameObjects.add(crabotine1);
            MapManager.entitiesByName.put(uniqueName, crabotine1);
            crabotine1.name = uniqueName;
            crabotine1.loadProperties(details);
            crabotine1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyGritWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGritAssets();
            // Grit takes its tint as a Color constructor argument instead of through the tint
            // field; Walk is 0 and Stand 1.
            GritEnemy grit = new GritEnemy(entityPos[0], entityPos[1], 0, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(grit);
            mapManager.gameObjects.add(grit);
            MapManager.entitiesByName.put(uniqueName, grit);
            grit.name = uniqueName;
            grit.loadProperties(details);

        } else if (entityName.contains("EnemyGritStand".toUpperCase(Locale.ENGLISH))) {
            Debug.logInfo("Created EnemyGritStand");
            GameAssets.loadGritAssets();
            GritEnemy grit = new GritEnemy(entityPos[0], entityPos[1], 1, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(grit);
            mapManager.gameObjects.add(grit);
            MapManager.entitiesByName.put(uniqueName, grit);
            grit.name = uniqueName;
            grit.loadProperties(details);

        } else if (entityName.contains("EnemyRatWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRatAssets();
            // RatEnemy codes: Walk 3, Bow 1, Spade 2, Horn 0, each receiving the tint as a
            // constructor argument.
            RatEnemy ratWalk = new RatEnemy(entityPos[0], entityPos[1], 3, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(ratWalk);
            mapManager.gameObjects.add(ratWalk);
            MapManager.entitiesByName.put(uniqueName, ratWalk);
            ratWalk.name = uniqueName;
            ratWalk.loadProperties(details);

        } else if (entityName.contains("EnemyRatBow".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRatAssets();
            RatEnemy bow = new RatEnemy(entityPos[0], entityPos[1], 1, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(bow);
            mapManager.gameObjects.add(bow);
            MapManager.entitiesByName.put(uniqueName, bow);
            bow.name = uniqueName;
            bow.loadProperties(details);

        } else if (entityName.contains("EnemyRatSpade".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRatAssets();
            RatEnemy spade = new RatEnemy(entityPos[0], entityPos[1], 2, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(spade);
            mapManager.gameObjects.add(spade);
            MapManager.entitiesByName.put(uniqueName, spade);
            spade.name = uniqueName;
            spade.loadProperties(details);

        } else if (entityName.contains("EnemyRatHorn".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRatAssets();
            RatEnemy horn = new RatEnemy(entityPos[0], entityPos[1], 0, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(horn);
            mapManager.gameObjects.add(horn);
            MapManager.entitiesByName.put(uniqueName, horn);
            horn.name = uniqueName;
            horn.loadProperties(details);

        } else if (entityName.contains("EnemySnowManStand".toUpperCase(Locale.ENGLISH))) {
            Debug.logInfo("Created EnemySnowManStand");
            GameAssets.loadSnowManAssets();
            // SnowManEnemy codes: Stand 1, Walk 0. Snowmen are neither named nor registered and
            // get no loadProperties call, so only their tint is set after construction.
            SnowManEnemy snowman2 = new SnowManEnemy(entityPos[0], entityPos[1], 1,details);
            mapManager.movingObjects.add(snowman2);
            mapManager.gameObjects.add(snowman2);
            snowman2.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemySnowManWalk".toUpperCase(Locale.ENGLISH))) {
            Debug.logInfo("Created EnemySnowManWalk");
            GameAssets.loadSnowManAssets();
            SnowManEnemy snowman2 = new SnowManEnemy(entityPos[0], entityPos[1], 0,details);
            mapManager.movingObjects.add(snowman2);
            mapManager.gameObjects.add(snowman2);
            snowman2.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyHoax".toUpperCase(Locale.ENGLISH))) {
            // EnemyHoax creates nothing and returns, so it skips the flag and pooling checks at
            // the end.
            Debug.logInfo("This Enemy is removed");
            return;

        } else if (entityName.contains("EnemyRhinoBeetleWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRhinoBeetleAssets();
            // RhinoBeetleEnemy codes: Walk 0, Stand 1.
            RhinoBeetleEnemy rhinoWalk = new RhinoBeetleEnemy(entityPos[0], entityPos[1], 0,details);
            mapManager.movingObjects.add(rhinoWalk);
            mapManager.gameObjects.add(rhinoWalk);
            MapManager.entitiesByName.put(uniqueName, rhinoWalk);
            rhinoWalk.name = uniqueName;
            rhinoWalk.loadProperties(details);
            rhinoWalk.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyRhinoBeetleStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRhinoBeetleAssets();
            RhinoBeetleEnemy rhinoStand = new RhinoBeetleEnemy(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(rhinoStand);
            mapManager.gameObjects.add(rhinoStand);
            MapManager.entitiesByName.put(uniqueName, rhinoStand);
            rhinoStand.name = uniqueName;
            rhinoStand.loadProperties(details);
            rhinoStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyBullian".toUpperCase(Locale.ENGLISH))) {
            // no entity is created for this type

        } else if (entityName.contains("EnemyPiracleStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPiracleAssets();
            // Piracle names build Hawk objects: Stand 0, Walk 1.
            Hawk hawk = new Hawk(entityPos[0], entityPos[1], 0,details);
            mapManager.movingObjects.add(hawk);
            mapManager.gameObjects.add(hawk);
            MapManager.entitiesByName.put(uniqueName, hawk);
            hawk.name = uniqueName;
            hawk.loadProperties(details);
            hawk.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPiracleWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPiracleAssets();
            Hawk hawk = new Hawk(entityPos[0], entityPos[1], 1,details);
            mapManager.movingObjects.add(hawk);
            mapManager.gameObjects.add( hawk);
            MapManager.entitiesByName.put(uniqueName, hawk);
            hawk.name = uniqueName;
            hawk.loadProperties(details);
            hawk.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPiracleSpit".toUpperCase(Locale.ENGLISH))) {
            // no entity is created for this type

        } else if (entityName.contains("EnemyLadyBugWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadLadyBugAssets();
            // LadyBugEnemy codes: Walk 0, Stand 1; both take the tint as an argument, and the
            // Stand branch also sets the tint field after loadProperties.
            LadyBugEnemy ladyBug1 = new LadyBugEnemy(entityPos[0], entityPos[1], 0, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(ladyBug1);
            mapManager.gameObjects.add(ladyBug1);
            MapManager.entitiesByName.put(uniqueName, ladyBug1);
            ladyBug1.name = uniqueName;
            ladyBug1.loadProperties(details);

        } else if (entityName.contains("EnemyLadyBugStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadLadyBugAssets();
            LadyBugEnemy ladyBug1 = new LadyBugEnemy(entityPos[0], entityPos[1], 1, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(ladyBug1);
            mapManager.gameObjects.add(ladyBug1);
            MapManager.entitiesByName.put(uniqueName, ladyBug1);
            ladyBug1.name = uniqueName;
            ladyBug1.loadProperties(details);
            ladyBug1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyTortoKing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadTortoKingAssets();
            // TortoKing is built with code 1.
            TortoKing toKing = new TortoKing(entityPos[0], entityPos[1], 1,details);
            mapManager.movingObjects.add(toKing);
            mapManager.gameObjects.add(toKing);
            MapManager.entitiesByName.put(uniqueName, toKing);
            toKing.name = uniqueName;
            toKing.loadProperties(details);
            toKing.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyVuldemonPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadVuldemonAssets();
            // VulDemon codes: PingPong 0, PathFollowing 1, Walk 3, Random 4.
            VulDemon volDemon = new VulDemon(entityPos[0], entityPos[1], 0,details);
            mapManager.movingObjects.add(volDemon);
            mapManager.gameObjects.add(volDemon);
            MapManager.entitiesByName.put(uniqueName, volDemon);
            volDemon.name = uniqueName;
            volDemon.loadProperties(details);
            volDemon.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyVuldemonPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadVuldemonAssets();
            VulDemon volDemon = new VulDemon(entityPos[0], entityPos[1], 1,details);
            mapManager.movingObjects.add(volDemon);
            mapManager.gameObjects.add(volDemon);
            MapManager.entitiesByName.put(uniqueName, volDemon);
            volDemon.name = uniqueName;
            volDemon.loadProperties(details);
            volDemon.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyVuldemonWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadVuldemonAssets();
            VulDemon volDemon = new VulDemon(entityPos[0], entityPos[1], 3,details);
            mapManager.movingObjects.add(volDemon);
            mapManager.gameObjects.add(volDemon);
            MapManager.entitiesByName.put(uniqueName, volDemon);
            volDemon.name = uniqueName;
            volDemon.loadProperties(details);
            volDemon.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyVuldemonRandom".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadVuldemonAssets();
            VulDemon volDemon = new VulDemon(entityPos[0], entityPos[1], 4,details);
            mapManager.movingObjects.add(volDemon);
            mapManager.gameObjects.add(volDemon);
            MapManager.entitiesByName.put(uniqueName, volDemon);
            volDemon.name = uniqueName;
            volDemon.loadProperties(details);
            volDemon.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyShockwaveStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadShockwaveAssets();
            // Shockwave codes: Stand 0, Walk 2, Roll 1.
            Shockwave shockwave = new Shockwave(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(shockwave);
            mapManager.gameObjects.add(shockwave);
            MapManager.entitiesByName.put(uniqueName, shockwave);
            shockwave.name = uniqueName;
            shockwave.loadProperties(details);
            shockwave.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyShockwaveWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadShockwaveAssets();
            Shockwave shockwaveWalk = new Shockwave(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(shockwaveWalk);
            mapManager.gameObjects.add(shockwaveWalk);
            MapManager.entitiesByName.put(uniqueName, shockwaveWalk);
            shockwaveWalk.name = uniqueName;
            shockwaveWalk.loadProperties(details);
            shockwaveWalk.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyShockwaveRoll".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadShockwaveAssets();
            Shockwave shockWave = new Shockwave(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(shockWave);
            mapManager.gameObjects.add(shockWave);
            MapManager.entitiesByName.put(uniqueName, shockWave);
            shockWave.name = uniqueName;
            shockWave.loadProperties(details);
            shockWave.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyRockyStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRockyAssets();
            // RockyEnemy codes: Stand 0, Walk 1.
            RockyEnemy rockyStand1 = new RockyEnemy(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(rockyStand1);
            mapManager.gameObjects.add(rockyStand1);
            MapManager.entitiesByName.put(uniqueName, rockyStand1);
            rockyStand1.name = uniqueName;
            rockyStand1.loadProperties(details);
            rockyStand1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyRockyWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRockyAssets();
            RockyEnemy rockyWalk1 = new RockyEnemy(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(rockyWalk1);
            mapManager.gameObjects.add(rockyWalk1);
            MapManager.entitiesByName.put(uniqueName, rockyWalk1);
            rockyWalk1.name = uniqueName;
            rockyWalk1.loadProperties(details);
            rockyWalk1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyWebsterStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            // WebsterEnemy codes: Stand 1, Walk 0, HangVertical 3, HangStill 3, HangSwing 4.
            WebsterEnemy webster1 = new WebsterEnemy(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(webster1);
            mapManager.gameObjects.add(webster1);
            MapManager.entitiesByName.put(uniqueName, webster1);
            webster1.name = uniqueName;
            webster1.loadProperties(details);
            webster1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyWebsterWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            WebsterEnemy webster1 = new WebsterEnemy(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(webster1);
            mapManager.gameObjects.add(webster1);
            MapManager.entitiesByName.put(uniqueName, webster1);
            webster1.name = uniqueName;
            webster1.loadProperties(details);
            webster1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyWebsterHangVertical".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            WebsterEnemy webster1 = new WebsterEnemy(entityPos[0], entityPos[1], 3, details);
            mapManager.movingObjects.add(webster1);
            mapManager.gameObjects.add(webster1);
            MapManager.entitiesByName.put(uniqueName, webster1);
            webster1.name = uniqueName;
            webster1.loadProperties(details);
            webster1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyWebsterHangStill".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            WebsterEnemy webster1 = new WebsterEnemy(entityPos[0], entityPos[1], 3, details);
            mapManager.movingObjects.add(webster1);
            mapManager.gameObjects.add(webster1);
            MapManager.entitiesByName.put(uniqueName, webster1);
            webster1.name = uniqueName;
            webster1.loadProperties(details);
            webster1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyWebsterHangSwing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            WebsterEnemy webster1 = new WebsterEnemy(entityPos[0], entityPos[1], 4, details);
            mapManager.movingObjects.add(webster1);
            mapManager.gameObjects.add(webster1);
            MapManager.entitiesByName.put(uniqueName, webster1);
            webster1.name = uniqueName;
            webster1.loadProperties(details);
            webster1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyAnteaterStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadAnteaterAssets();
            // Anteater codes: Stand 1, Walk 0.
            Anteater anteater = new Anteater(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(anteater);
            mapManager.gameObjects.add(anteater);
            MapManager.entitiesByName.put(uniqueName, anteater);
            anteater.name = uniqueName;
            anteater.loadProperties(details);
            anteater.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyAnteaterWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadAnteaterAssets();
            Anteater anteaterWalk = new Anteater(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(anteaterWalk);
            mapManager.gameObjects.add(anteaterWalk);
            MapManager.entitiesByName.put(uniqueName, anteaterWalk);
            anteaterWalk.name = uniqueName;
            anteaterWalk.loadProperties(details);
            anteaterWalk.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyJellyFloating".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJellyAssets();
            // Jelly names build BoneEnemy objects: Floating 0, PathFollowing 1, PingPong 2, each
            // followed by a bubble spawner.
            BoneEnemy jellyFishIdle = new BoneEnemy(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(jellyFishIdle);
            mapManager.gameObjects.add(jellyFishIdle);
            MapManager.entitiesByName.put(uniqueName, jellyFishIdle);
            jellyFishIdle.name = uniqueName;
            jellyFishIdle.loadProperties(details);
            // Here the spawner is appended before the tint is set, while the other two jelly
            // branches tint first; either way the spawner ends up last in movingObjects.
            addBubbleObject(entityPos[0], entityPos[1], jellyFishIdle, mapManager);
            jellyFishIdle.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyJellyPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJellyAssets();
            BoneEnemy jellyFishPathFollowing = new BoneEnemy(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(jellyFishPathFollowing);
            mapManager.gameObjects.add(jellyFishPathFollowing);
            MapManager.entitiesByName.put(uniqueName, jellyFishPathFollowing);
            jellyFishPathFollowing.name = uniqueName;
            jellyFishPathFollowing.loadProperties(details);
            jellyFishPathFollowing.tint = new Color(colour[0], colour[1], colour[2], colour[3]);
            addBubbleObject(entityPos[0], entityPos[1], jellyFishPathFollowing, mapManager);

        } else if (entityName.contains("EnemyJellyPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJellyAssets();
            BoneEnemy jellyFishPingPong = new BoneEnemy(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(jellyFishPingPong);
            mapManager.gameObjects.add(jellyFishPingPong);
            MapManager.entitiesByName.put(uniqueName, jellyFishPingPong);
            jellyFishPingPong.name = uniqueName;
            jellyFishPingPong.loadProperties(details);
            jellyFishPingPong.tint = new Color(colour[0], colour[1], colour[2], colour[3]);
            addBubbleObject(entityPos[0], entityPos[1], jellyFishPingPong, mapManager);

        } else if (entityName.contains("EnemyApeStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            // Ape names build PatrolEnemy: Stand 0, Walk 2, BackJump 1.
            PatrolEnemy apeStand = new PatrolEnemy(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(apeStand);
            mapManager.gameObjects.add(apeStand);
            MapManager.entitiesByName.put(uniqueName, apeStand);
            apeStand.name = uniqueName;
            apeStand.loadProperties(details);
            apeStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyApeWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            PatrolEnemy apeWalk = new PatrolEnemy(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(apeWalk);
            mapManager.gameObjects.add(apeWalk);
            MapManager.entitiesByName.put(uniqueName, apeWalk);
            apeWalk.name = uniqueName;
            apeWalk.loadProperties(details);
            apeWalk.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyApeBackJump".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            PatrolEnemy apeBackJump = new PatrolEnemy(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(apeBackJump);
            mapManager.gameObjects.add(apeBackJump);
            MapManager.entitiesByName.put(uniqueName, apeBackJump);
            apeBackJump.name = uniqueName;
            apeBackJump.loadProperties(details);
            apeBackJump.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyCentipee".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCentipedeAssets();
            // The centipede is built with code 2 and takes its tint in the constructor.
            Centipede centipee = new Centipede(entityPos[0], entityPos[1], 2, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(centipee);
            mapManager.gameObjects.add(centipee);
            MapManager.entitiesByName.put(uniqueName, centipee);
            centipee.name = uniqueName;
            centipee.loadProperties(details);

        } else if (entityName.contains("EnemyEelSwimming".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadEelAssets();
            // Eel codes: Swimming 1, PathFollowing 1, Idel 0; all three append a bubble spawner.
            Eel eel = new Eel(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(eel);
            mapManager.gameObjects.add(eel);
            MapManager.entitiesByName.put(uniqueName, eel);
            eel.name = uniqueName;
            eel.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], eel, mapManager);
            eel.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyEelPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadEelAssets();
            Eel eelPathFollowing = new Eel(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(eelPathFollowing);
            mapManager.gameObjects.add(eelPathFollowing);
            MapManager.entitiesByName.put(uniqueName, eelPathFollowing);
            eelPathFollowing.name = uniqueName;
            eelPathFollowing.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], eelPathFollowing, mapManager);
            eelPathFollowing.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyEelIdel".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadEelAssets();
            Eel eelIdle = new Eel(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(eelIdle);
            mapManager.gameObjects.add(eelIdle);
            MapManager.entitiesByName.put(uniqueName, eelIdle);
            eelIdle.name = uniqueName;
            eelIdle.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], eelIdle, mapManager);
            eelIdle.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyFishyMoving".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFishyAssets();
            // FishyEnemy codes: Moving 0, Group 1, each followed by a bubble spawner.
            FishyEnemy fish = new FishyEnemy(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(fish);
            mapManager.gameObjects.add(fish);
            MapManager.entitiesByName.put(uniqueName, fish);
            fish.name = uniqueName;
            fish.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], fish, mapManager);
            fish.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyFishyGroup".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFishyAssets();
            FishyEnemy fishes = new FishyEnemy(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(fishes);
            mapManager.gameObjects.add(fishes);
            MapManager.entitiesByName.put(uniqueName, fishes);
            fishes.name = uniqueName;
            fishes.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], fishes, mapManager);
            fishes.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemySharkRandom".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSharkAssets();
            // Shark codes: Random 3, OncePathFollowing 2, PathFollowing 1, PingPong 0. Only the
            // random shark gets no bubble spawner, so it stays the last element for the checks
            // below.
            Shark randomShark = new Shark(entityPos[0], entityPos[1], 3, details);
            mapManager.movingObjects.add(randomShark);
            mapManager.gameObjects.add(randomShark);
            MapManager.entitiesByName.put(uniqueName, randomShark);
            randomShark.name = uniqueName;
            randomShark.loadProperties(details);
            randomShark.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemySharkOncePathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSharkAssets();
            Shark oncePathFollowingShark = new Shark(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(oncePathFollowingShark);
            mapManager.gameObjects.add(oncePathFollowingShark);
            MapManager.entitiesByName.put(uniqueName, oncePathFollowingShark);
            oncePathFollowingShark.name = uniqueName;
            oncePathFollowingShark.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], oncePathFollowingShark, mapManager);
            oncePathFollowingShark.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemySharkPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSharkAssets();
            Shark pathFollowingShark = new Shark(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(pathFollowingShark);
            mapManager.gameObjects.add(pathFollowingShark);
            MapManager.entitiesByName.put(uniqueName, pathFollowingShark);
            pathFollowingShark.name = uniqueName;
            pathFollowingShark.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], pathFollowingShark, mapManager);
            pathFollowingShark.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemySharkPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSharkAssets();
            Shark pingPongShark = new Shark(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(pingPongShark);
            mapManager.gameObjects.add(pingPongShark);
            MapManager.entitiesByName.put(uniqueName, pingPongShark);
            pingPongShark.name = uniqueName;
            pingPongShark.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], pingPongShark, mapManager);
            pingPongShark.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemySnail".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSnailAssets();
            // The snail is built with code 0 and the tint as a constructor argument.
            Snail snail = new Snail(entityPos[0], entityPos[1], 0, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(snail);
            mapManager.gameObjects.add(snail);
            MapManager.entitiesByName.put(uniqueName, snail);
            snail.name = uniqueName;
            snail.loadProperties(details);

        } else if (entityName.contains("EnemyNagoba".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadNagobaAssets();
            // NagobaEnemy is built with code 1.
            NagobaEnemy nagoba = new NagobaEnemy(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(nagoba);
            mapManager.gameObjects.add(nagoba);
            MapManager.entitiesByName.put(uniqueName, nagoba);
            nagoba.name = uniqueName;
            nagoba.loadProperties(details);
            nagoba.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyOctusOncePathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOctusAssets();
            // Octus codes: OncePathFollowing 4, Stand 0, Swim 1, PathFollowing 2, PingPong 3,
            // Random 5, each followed by a bubble spawner.
            Octus octusOncePathFollwing = new Octus(entityPos[0], entityPos[1], 4, details);
            mapManager.movingObjects.add(octusOncePathFollwing);
            mapManager.gameObjects.add(octusOncePathFollwing);
            MapManager.entitiesByName.put(uniqueName, octusOncePathFollwing);
            octusOncePathFollwing.name = uniqueName;
            octusOncePathFollwing.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], octusOncePathFollwing, mapManager);
            octusOncePathFollwing.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyOctusStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOctusAssets();
            Octus octusStand = new Octus(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add( octusStand);
            mapManager.gameObjects.add(octusStand);
            MapManager.entitiesByName.put(uniqueName, octusStand);
            octusStand.name = uniqueName;
            octusStand.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], octusStand, mapManager);
            octusStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyOctusSwim".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOctusAssets();
            Octus octusSwim = new Octus(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(octusSwim);
            mapManager.gameObjects.add(octusSwim);
            MapManager.entitiesByName.put(uniqueName, octusSwim);
            octusSwim.name = uniqueName;
            octusSwim.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], octusSwim, mapManager);
            octusSwim.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyOctusPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOctusAssets();
            Octus octusPathFollowing = new Octus(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(octusPathFollowing);
            mapManager.gameObjects.add(octusPathFollowing);
            MapManager.entitiesByName.put(uniqueName, octusPathFollowing);
            octusPathFollowing.name = uniqueName;
            octusPathFollowing.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], octusPathFollowing, mapManager);
            octusPathFollowing.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyOctusPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOctusAssets();
            Octus octusPingPong = new Octus(entityPos[0], entityPos[1], 3, details);
            mapManager.movingObjects.add(octusPingPong);
            mapManager.gameObjects.add(octusPingPong);
            MapManager.entitiesByName.put(uniqueName, octusPingPong);
            octusPingPong.name = uniqueName;
            octusPingPong.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], octusPingPong, mapManager);
            octusPingPong.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyOctusRandom".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOctusAssets();
            Octus octusRandom = new Octus(entityPos[0], entityPos[1], 5, details);
            mapManager.movingObjects.add(octusRandom);
            mapManager.gameObjects.add(octusRandom);
            MapManager.entitiesByName.put(uniqueName, octusRandom);
            octusRandom.name = uniqueName;
            octusRandom.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], octusRandom, mapManager);
            octusRandom.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPorcupine".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPorcupineAssets();
            // Porcupine takes no variant code.
            Porcupine porcupineWalk = new Porcupine(entityPos[0], entityPos[1], details);
            mapManager.movingObjects.add(porcupineWalk);
            mapManager.gameObjects.add(porcupineWalk);
            MapManager.entitiesByName.put(uniqueName, porcupineWalk);
            porcupineWalk.name = uniqueName;
            porcupineWalk.loadProperties(details);
            porcupineWalk.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPuffzyPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPuffzyAssets();
            // Puffzy names build Boss objects that receive the raw colour array: PathFollowing 0,
            // PingPong 1, both followed by a bubble spawner.
            Boss puffzyPathFollowing = new Boss(entityPos[0], entityPos[1], 0, details, colour);
            mapManager.movingObjects.add(puffzyPathFollowing);
            mapManager.gameObjects.add(puffzyPathFollowing);
            MapManager.entitiesByName.put(uniqueName, puffzyPathFollowing);
            puffzyPathFollowing.name = uniqueName;
            puffzyPathFollowing.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], puffzyPathFollowing, mapManager);
            puffzyPathFollowing.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPuffzyPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPuffzyAssets();
            Boss puffzyPinPong = new Boss(entityPos[0], entityPos[1], 1, details, colour);
            mapManager.movingObjects.add(puffzyPinPong);
            mapManager.gameObjects.add(puffzyPinPong);
            MapManager.entitiesByName.put(uniqueName, puffzyPinPong);
            puffzyPinPong.name = uniqueName;
            puffzyPinPong.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], puffzyPinPong, mapManager);
            puffzyPinPong.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyElephantStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadElephantAssets();
            // The elephant has only a Stand branch, code 1.
            Elephant elephantStand = new Elephant(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(elephantStand);
            mapManager.gameObjects.add(elephantStand);
            MapManager.entitiesByName.put(uniqueName, elephantStand);
            elephantStand.name = uniqueName;
            elephantStand.loadProperties(details);
            elephantStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPenguinStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPenguinAssets();
            // Penguin codes: Stand 1, Slide 3, Walk 2, Attack 0.
            Penguin penguinStand = new Penguin(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(penguinStand);
            mapManager.gameObjects.add(penguinStand);
            MapManager.entitiesByName.put(uniqueName, penguinStand);
            penguinStand.name = uniqueName;
            penguinStand.loadProperties(details);
            penguinStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPenguinSlide".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPenguinAssets();
            Penguin penguinSlide = new Penguin(entityPos[0], entityPos[1], 3, details);
            mapManager.movingObjects.add(penguinSlide);
            mapManager.gameObjects.add(penguinSlide);
            MapManager.entitiesByName.put(uniqueName, penguinSlide);
            penguinSlide.name = uniqueName;
            penguinSlide.loadProperties(details);
            penguinSlide.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPenguinWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPenguinAssets();
            Penguin penguinWalk = new Penguin(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(penguinWalk);
            mapManager.gameObjects.add(penguinWalk);
            MapManager.entitiesByName.put(uniqueName, penguinWalk);
            penguinWalk.name = uniqueName;
            penguinWalk.loadProperties(details);
            penguinWalk.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPenguinAttack".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPenguinAssets();
            Penguin penguinAttack = new Penguin(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(penguinAttack);
            mapManager.gameObjects.add(penguinAttack);
            MapManager.entitiesByName.put(uniqueName, penguinAttack);
            penguinAttack.name = uniqueName;
            penguinAttack.loadProperties(details);
            penguinAttack.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyDestroyerAttack".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadDestroyerAssets();
            // Destroyer names build ChargingEnemy: Attack uses code 0 and a constructor without
            // details, so it receives details only through loadProperties; Stand uses code 1 with
            // details.
            ChargingEnemy destroyerAttack = new ChargingEnemy(entityPos[0], entityPos[1], 0);
            mapManager.movingObjects.add(destroyerAttack);
            mapManager.gameObjects.add(destroyerAttack);
            MapManager.entitiesByName.put(uniqueName, destroyerAttack);
            destroyerAttack.name = uniqueName;
            destroyerAttack.loadProperties(details);
            destroyerAttack.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyDestroyerStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadDestroyerAssets();
            ChargingEnemy destroyerStand = new ChargingEnemy(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(destroyerStand);
            mapManager.gameObjects.add(destroyerStand);
            MapManager.entitiesByName.put(uniqueName, destroyerStand);
            destroyerStand.name = uniqueName;
            destroyerStand.loadProperties(details);
            destroyerStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyBouncyBouncing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBouncyAssets();
            // JumpingEnemy2 codes: Bouncing 1, Levitating 1, PathFollowing 4, PingPong 3, Walk 5,
            // each with the tint as a constructor argument.
            JumpingEnemy2 bouncy = new JumpingEnemy2(entityPos[0], entityPos[1], 1, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(bouncy);
            mapManager.gameObjects.add(bouncy);
            MapManager.entitiesByName.put(uniqueName, bouncy);
            bouncy.name = uniqueName;
            bouncy.loadProperties(details);

        } else if (entityName.contains("EnemyBouncyLevitating".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBouncyAssets();
            JumpingEnemy2 bouncyFar = new JumpingEnemy2(entityPos[0], entityPos[1], 1, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(bouncyFar);
            mapManager.gameObjects.add(bouncyFar);
            MapManager.entitiesByName.put(uniqueName, bouncyFar);
            bouncyFar.name = uniqueName;
            bouncyFar.loadProperties(details);

        } else if (entityName.contains("EnemyBouncyPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBouncyAssets();
            JumpingEnemy2 bouncyPathFollowing = new JumpingEnemy2(entityPos[0], entityPos[1], 4, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(bouncyPathFollowing);
            mapManager.gameObjects.add(bouncyPathFollowing);
            MapManager.entitiesByName.put(uniqueName, bouncyPathFollowing);
            bouncyPathFollowing.name = uniqueName;
            bouncyPathFollowing.loadProperties(details);

        } else if (entityName.contains("EnemyBouncyPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBouncyAssets();
            JumpingEnemy2 bouncyPingPong = new JumpingEnemy2(entityPos[0], entityPos[1], 3, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(bouncyPingPong);
            mapManager.gameObjects.add(bouncyPingPong);
            MapManager.entitiesByName.put(uniqueName, bouncyPingPong);
            bouncyPingPong.name = uniqueName;
            bouncyPingPong.loadProperties(details);

        } else if (entityName.contains("EnemyBouncyWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBouncyAssets();
            JumpingEnemy2 bouncyWalk = new JumpingEnemy2(entityPos[0], entityPos[1], 5, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(bouncyWalk);
            mapManager.gameObjects.add(bouncyWalk);
            MapManager.entitiesByName.put(uniqueName, bouncyWalk);
            bouncyWalk.name = uniqueName;
            bouncyWalk.loadProperties(details);

        } else if (entityName.contains("EnemyThorn".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadThornAssets();
            // Thorn is built with code 1 and no details; attributes arrive through loadProperties.
            Thorn thornSimple = new Thorn(entityPos[0], entityPos[1], 1);
            mapManager.movingObjects.add(thornSimple);
            mapManager.gameObjects.add(thornSimple);
            MapManager.entitiesByName.put(uniqueName, thornSimple);
            thornSimple.name = uniqueName;
            thornSimple.loadProperties(details);
            thornSimple.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyRedBombFalling".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            // The falling bombs come first because ENEMYREDBOMBFALLING contains ENEMYREDBOMB and
            // ENEMYBLACKBOMBFALLING contains ENEMYBLACKBOMB. HoppingEnemy codes: RedBombFalling 4,
            // BlackBombFalling 3, BLACKBomb 1, RedBomb 0.
            HoppingEnemy bombFalling = new HoppingEnemy(entityPos[0], entityPos[1], 4,details);
            mapManager.movingObjects.add(bombFalling);
            mapManager.gameObjects.add(bombFalling);
            MapManager.entitiesByName.put(uniqueName, bombFalling);
            bombFalling.name = uniqueName;
            bombFalling.loadProperties(details);
            bombFalling.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyBlackBombFalling".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            HoppingEnemy defaultBombFalling = new HoppingEnemy(entityPos[0], entityPos[1], 3,details);
            mapManager.movingObjects.add(defaultBombFalling);
            mapManager.gameObjects.add(defaultBombFalling);
            MapManager.entitiesByName.put(uniqueName, defaultBombFalling);
            defaultBombFalling.name = uniqueName;
            defaultBombFalling.loadProperties(details);
            defaultBombFalling.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyBLACKBomb".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            HoppingEnemy defaultBombStand = new HoppingEnemy(entityPos[0], entityPos[1], 1,details);
            mapManager.movingObjects.add(defaultBombStand);
            mapManager.gameObjects.add(defaultBombStand);
            MapManager.entitiesByName.put(uniqueName, defaultBombStand);
            defaultBombStand.name = uniqueName;
            defaultBombStand.loadProperties(details);
            defaultBombStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyRedBomb".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            HoppingEnemy redBombStand = new HoppingEnemy(entityPos[0], entityPos[1], 0,details);
            mapManager.movingObjects.add(redBombStand);
            mapManager.gameObjects.add(redBombStand);
            MapManager.entitiesByName.put(uniqueName, redBombStand);
            redBombStand.name = uniqueName;
            redBombStand.loadProperties(details);
            redBombStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyRollingSpikeBall".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            // The rolling spike ball is a SlidingEnemy loaded with the bomb assets.
            SlidingEnemy rollingSpike = new SlidingEnemy(entityPos[0], entityPos[1],details);
            mapManager.movingObjects.add(rollingSpike);
            mapManager.gameObjects.add(rollingSpike);
            MapManager.entitiesByName.put(uniqueName, rollingSpike);
            rollingSpike.name = uniqueName;
            rollingSpike.loadProperties(details);
            rollingSpike.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyFlowerTurret".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFlowerTurretAssets();
            // shootSpeed defaults to 1 and is parsed with Float.parseFloat, so a non-numeric value
            // throws before the turret exists; the angle comes from entityShape[2] and the tint
            // goes into the constructor.
            FlowerTurret flowerTurretStand = new FlowerTurret(entityName, entityPos[0], entityPos[1], entityShape[2],gObjects,new Color(colour[0], colour[1], colour[2], colour[3]),Float.parseFloat(details.getOrDefault("shootSpeed","1")));
            mapManager.movingObjects.add(flowerTurretStand);
            mapManager.gameObjects.add(flowerTurretStand);
            MapManager.entitiesByName.put(uniqueName, flowerTurretStand);
            flowerTurretStand.name = uniqueName;
            flowerTurretStand.loadProperties(details);

        } else if (entityName.contains("EnemyTurret".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadTurretAssets();
            // The plain turret is built with a fixed angle of 0 and the scale array, and its tint
            // goes into the constructor.
            TurretEnemy turretStand = new TurretEnemy(entityName, entityPos[0], entityPos[1], 0.0F,gObjects,new Color(colour[0], colour[1], colour[2], colour[3]));
            mapManager.movingObjects.add(turretStand);
            mapManager.gameObjects.add(turretStand);
            MapManager.entitiesByName.put(uniqueName, turretStand);
            turretStand.name = uniqueName;
            turretStand.loadProperties(details);

        } else if (entityName.contains("EnemyGrassMonsterAttack".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGrassMonsterAssets();
            // ProximityEnemy codes: Attack 1, Stand 0, UpAttack 1; the UpAttack name does not
            // contain ENEMYGRASSMONSTERATTACK, so it reaches its own branch.
            ProximityEnemy grassMonsterAttack = new ProximityEnemy(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(grassMonsterAttack);
            mapManager.gameObjects.add(grassMonsterAttack);
            MapManager.entitiesByName.put(uniqueName, grassMonsterAttack);
            grassMonsterAttack.name = uniqueName;
            grassMonsterAttack.loadProperties(details);
            grassMonsterAttack.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyGrassMonsterStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGrassMonsterAssets();
            ProximityEnemy grassMonsterStand = new ProximityEnemy(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(grassMonsterStand);
            mapManager.gameObjects.add(grassMonsterStand);
            MapManager.entitiesByName.put(uniqueName, grassMonsterStand);
            grassMonsterStand.name = uniqueName;
            grassMonsterStand.loadProperties(details);
            grassMonsterStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyGrassMonsterUpAttack".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGrassMonsterAssets();
            ProximityEnemy grassMonsterUpAttack = new ProximityEnemy(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(grassMonsterUpAttack);
            mapManager.gameObjects.add(grassMonsterUpAttack);
            MapManager.entitiesByName.put(uniqueName, grassMonsterUpAttack);
            grassMonsterUpAttack.name = uniqueName;
            grassMonsterUpAttack.loadProperties(details);
            grassMonsterUpAttack.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyAnglerFishPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadAnglerFishAssets();
            // AnglerFish codes: PingPong 1, PathFollowing 0, Random 2.
            AnglerFish anglerFishPingPong = new AnglerFish(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(anglerFishPingPong);
            mapManager.gameObjects.add(anglerFishPingPong);
            MapManager.entitiesByName.put(uniqueName, anglerFishPingPong);
            anglerFishPingPong.name = uniqueName;
            anglerFishPingPong.loadProperties(details);
            anglerFishPingPong.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyAnglerFishPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadAnglerFishAssets();
            AnglerFish anglerFishPathFollowing = new AnglerFish(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(anglerFishPathFollowing);
            mapManager.gameObjects.add(anglerFishPathFollowing);
            MapManager.entitiesByName.put(uniqueName, anglerFishPathFollowing);
            anglerFishPathFollowing.name = uniqueName;
            anglerFishPathFollowing.loadProperties(details);
            anglerFishPathFollowing.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyAnglerFishRandom".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadAnglerFishAssets();
            AnglerFish anglerFishRandom = new AnglerFish(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(anglerFishRandom);
            mapManager.gameObjects.add(anglerFishRandom);
            MapManager.entitiesByName.put(uniqueName, anglerFishRandom);
            anglerFishRandom.name = uniqueName;
            anglerFishRandom.loadProperties(details);
            anglerFishRandom.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("chasingEnemyMixed".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSharkAssets();
            // chasingEnemyMixed and chasingEnemyAttack come before chasingEnemy, which both names
            // contain. Codes: Mixed 2, Attack 1, plain 2. These branches add to gameObjects before
            // movingObjects, but the chaser is still the last moving object.
            SharkEnemy chaser = new SharkEnemy(entityPos[0], entityPos[1], details, 2);
            mapManager.gameObjects.add(chaser);
            mapManager.movingObjects.add(chaser);
            MapManager.entitiesByName.put(uniqueName, chaser);
            chaser.name = uniqueName;
            chaser.loadProperties(details);

        } else if (entityName.contains("chasingEnemyAttack".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSharkAssets();
            SharkEnemy chaserAttack = new SharkEnemy(entityPos[0], entityPos[1], details, 1);
            mapManager.gameObjects.add(chaserAttack);
            mapManager.movingObjects.add(chaserAttack);
            MapManager.entitiesByName.put(uniqueName, chaserAttack);
            chaserAttack.name = uniqueName;
            chaserAttack.loadProperties(details);

        } else if (entityName.contains("chasingEnemy".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSharkAssets();
            SharkEnemy chaserWalk = new SharkEnemy(entityPos[0], entityPos[1], details, 2);
            mapManager.gameObjects.add(chaserWalk);
            mapManager.movingObjects.add(chaserWalk);
            MapManager.entitiesByName.put(uniqueName, chaserWalk);
            chaserWalk.name = uniqueName;
            chaserWalk.loadProperties(details);

        } else if (entityName.contains("EnemySnakeWalk".toUpperCase(Locale.ENGLISH))) {

            GameAssets.loadSnakeAssets();
            // EnemySnake uses code 1 for both Walk and Stand.
            EnemySnake snakeWalk = new EnemySnake(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(snakeWalk);
            mapManager.gameObjects.add(snakeWalk);
            MapManager.entitiesByName.put(uniqueName, snakeWalk);
            snakeWalk.name = uniqueName;
            snakeWalk.loadProperties(details);
            snakeWalk.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemySnakeStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSnakeAssets();
            EnemySnake snakeStand = new EnemySnake(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(snakeStand);
            mapManager.gameObjects.add(snakeStand);
            MapManager.entitiesByName.put(uniqueName, snakeStand);
            snakeStand.name = uniqueName;
            snakeStand.loadProperties(details);
            snakeStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else {
            // Unknown enemy names are logged and dropped; the return skips the checks below.
            Debug.logInfo("------------------------------");
            Debug.logInfo("UNKNOWN ENEMY : " + entityName);
            Debug.logInfo("------------------------------");
            return;
        }

        // the flags below apply to the last entity in the moving objects list
        if (details.containsKey("keepAlive") || entityName.contains("Alive".toUpperCase(Locale.ENGLISH))) {
            // A name containing ALIVE counts the same as a keepAlive attribute.
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
        }

        // When locked is set, the last element is treated as an EnemyBase and createShadow is
        // called on it.
        if (mapManager.movingObjects.get(mapManager.movingObjects.size()- 1).locked) {
            ((EnemyBase) mapManager.movingObjects.get(mapManager.movingObjects.size() - 1)).createShadow();
        }

        // Active entries join MapManager.pooledEntities; the list is created here if no earlier
        // entity created it.
        if (mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active) {
            if (MapManager.pooledEntities == null) {
                MapManager.pooledEntities = new GenericList<>();
            }
            MapManager.pooledEntities.add(mapManager.movingObjects.get(mapManager.movingObjects.size() - 1));
        }
    }

    // Callbacks that turn map entities and their property tables into game objects, triggers, paths and camera nodes.

    @Override
    public void createCustomObject(MapManager mapManager, ObjectCache<String, String> list) {
        // value keeps the original name for registry keys and the SpineItem; name is the
        // uppercased copy used for matching.
        String value = list.get("name");
        String name = list.get("name").toUpperCase(Locale.ENGLISH);
        float[] pos = MathUtils.parseFloats(list.get("position"));
        float[] rotation;
        // rotation is optional here and defaults to three zeros, unlike createGameObject, which
        // parses it unconditionally.
        if (list.get("rotation") != null) {
            rotation = MathUtils.parseFloats(list.get("rotation"));
        } else {
            rotation = new float[]{0f, 0f, 0f};
        }
        // type must be present; it is trimmed and uppercased, so the CAMNODE and CAMRECT tests
        // below ignore case and surrounding spaces.
        String type = list.get("type").trim().toUpperCase(Locale.ENGLISH);
        ObjectCache<String, String> properties = MathUtils.parseProperties(MathUtils.splitString(list.get("attributes"), ";"), "=");
        if (name.contains("cameraBound".toUpperCase(Locale.ENGLISH))) {
            // Camera bound entities are skipped entirely
            return;
        } else if (name.contains("testConvex".toUpperCase(Locale.ENGLISH))) {
            // testConvex builds a polygon from vertices and edges written as groups separated by
            // ),( and applies it. No return follows, so the entity then runs through the checks
            // below.
            MathUtils.applyPolygon(MathUtils.buildPolygon(MathUtils.parseFloatRows(MathUtils.splitString(list.get("vertices"), "),(")), MathUtils.parseFloatRows(MathUtils.splitString(list.get("edges"), "),("))));
        }

        // Any of these substrings marks a path. A path only attaches to owners that already exist,
        // so owners must come earlier in the map data.
        if (name.contains("Enemypath".toUpperCase(Locale.ENGLISH)) || name.contains("fruitPath".toUpperCase(Locale.ENGLISH)) || name.contains("cannonpath".toUpperCase(Locale.ENGLISH)) || name.contains("Springpath".toUpperCase(Locale.ENGLISH)) || name.contains("platformPath".toUpperCase(Locale.ENGLISH)) || name.contains("rollPlatformPath".toUpperCase(Locale.ENGLISH)) || name.contains("polyPath".toUpperCase(Locale.ENGLISH))) {
            if (properties.containsKey("belongsTo")) {
                // belongsTo may list several owners separated by commas, such as Saw.001,Saw.002.
                // The names are not trimmed, so a space after a comma becomes part of the
                // looked-up name.
                String ids[] = properties.get("belongsTo").split(",");
                GameObject[] parents = new GameObject[ids.length];

                for (int i = 0; i < ids.length; i++) {
                    parents[i] = MapManager.entitiesByName.get(ids[i]);
                    if (parents[i] != null) {
                        // Each owner found gets its own Path built from this entity's data; names
                        // with no registered owner are skipped.
                        parents[i].path = new Path(list, parents[i], name);
                        // A CollidableObject owner takes one step straight away, and a decorations
                        // PathPlatform owner resets its path direction.
                        if (parents[i] instanceof CollidableObject) {
                            ((CollidableObject) parents[i]).step();
                        }
                        if (parents[i] instanceof PathPlatform) {
                            ((PathPlatform) parents[i]).resetPathDirection();
                        }
                    }
                }
            }
            // Path entities are only attached to their owners
            return;
        }

        else if (name.contains("levelAnimation".toUpperCase(Locale.ENGLISH))) {
            // Level-select animation: the SpineItem gets the original name, position, scale and
            // the raw property table.
            float[] scale = MathUtils.parseFloats(list.get("scale"));
            SpineItem spineItem = new SpineItem(value, pos, scale, list);

            mapManager.movingObjects.add(spineItem);
            // Episodes 1 to 3 each hand the item to their own view; any other episode value leaves
            // it only in movingObjects.
            switch (EpisodeSelectScreen.selectedEpisode) {
                case 1:
                    ViewLevelSelectEpisodeOne.addEntity(spineItem);
                    break;


                case 2:
                    LevelSelectEpisodeTwo.addItem(spineItem);
                    break;

                case 3:
                    ViewLevelSelectEpisodeThree.addEntity(spineItem);
                    break;

            }

        } else if (name.contains("levelSelectArea".toUpperCase(Locale.ENGLISH))) {
            // bounds are offsets from the position in the order left, top, right, bottom; with
            // position (100, 50) and bounds (-10, 20, 30, -5) the node spans left 90, top 70,
            // right 130 and bottom 45.
            float bounds[] = MathUtils.parseFloats(list.get("bounds"));
            float top, bottom, left, right;
            left = (pos[0] + bounds[0]);
            top = (pos[1] + bounds[1]);

            right = (pos[0] + bounds[2]);
            bottom = (pos[1] + bounds[3]);
            String levelName = properties.get("levelName");
            LevelNode levelNode = new LevelNode(levelName, left, right, top, bottom, properties);

            // Episodes 2 and 3 get their own views; every other episode value falls back to
            // episode one, unlike levelAnimation above.
            if (EpisodeSelectScreen.selectedEpisode == 2) {
                LevelSelectEpisodeTwo.addLevelNode(levelNode);
            } else if (EpisodeSelectScreen.selectedEpisode == 3) {
                ViewLevelSelectEpisodeThree.addLevelNode(levelNode);
            } else {
                ViewLevelSelectEpisodeOne.addLevelNode(levelNode);
            }

        } else if (name.contains("RollerCoaster".toUpperCase(Locale.ENGLISH))) {
            // The coaster track is built from vertices and edges the same way as testConvex.
            float vertices[][] = MathUtils.buildPolygon(MathUtils.parseFloatRows(MathUtils.splitString(list.get("vertices"), "),(")), MathUtils.parseFloatRows(MathUtils.splitString(list.get("edges"), "),(")));
            RollerCoaster c = new RollerCoaster(value, pos, vertices, properties);
            String s = list.get("name");
            mapManager.movingObjects.add(c);
            mapManager.gameObjects.add(c);
            // Registered under the original name so CoasterCar entities can find the coaster
            // through belongsTo in onEntityCreatedEvent.
            MapManager.entitiesByName.put(s, c);
            c.name = s;
        } else if (type.equalsIgnoreCase("CAMNODE")) {
            // Camera nodes are dispatched by name: TeleportNode adds an exit node, LevelSelectNode
            // a cam node and anything else a plain node. The type tests come after the name tests
            // above, so a name matched there never reaches them.
            if (name.contains("TeleportNode".toUpperCase(Locale.ENGLISH))) {
                CamManager.addExitNode(pos, list);
            } else if (name.contains("LevelSelectNode".toUpperCase(Locale.ENGLISH))) {
                CamManager.addCamNode(pos, list);
            } else {
                CamManager.addNode(pos, list);
            }
        } else if (type.equalsIgnoreCase("CAMRECT")) {
            // CAMRECT entities pass their position and raw table to the camera manager's bounds.
            CamManager.assignBounds(pos, list);
        } else if (name.contains("Switch".toUpperCase(Locale.ENGLISH))) {
            // Switch entities need an actorAttributes property; its text is split at the pipe
            // character into tuples, one ActorSwitchCondition per tuple.
            SoundManager.loadLeverSound();
            String[] actorTuple = MathUtils.splitString(properties.get("actorAttributes").trim(), "|");
            ActorSwitchCondition[] events = new ActorSwitchCondition[actorTuple.length];
            TriggerObject triggerObject;

            GameAssets.loadSwitchAssets();
            // Logs only for the exact name SwitchOnCollision, compared without case.
            if (name.equalsIgnoreCase("SwitchOnCollision")) {
                Debug.logInfo("ROTATION " + rotation);
            }

            // TriggerObject codes: OnCollision 1, ToggleOnCollision 2, InvisibleOnCollision 5,
            // Once 7, InvisibleOnce 6, ActionOnce 8, InvisibleTimer 10, Invisible 4, CheckPoint 9,
            // ActionPressPaintInvisible 11, and 3 for any other switch.
            if (name.contains("SwitchOnCollision".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 1, rotation[2], properties);
            } else if (name.contains("SwitchToggleOnCollision".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 2, rotation[2], properties);
            } else if (name.contains("SwitchInvisibleOnCollision".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 5, rotation[2], properties);
            } else if (name.contains("SwitchOnce".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 7, rotation[2], properties);
            } else if (name.contains("SwitchInvisibleOnce".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 6, rotation[2], properties);
            } else if (name.contains("SwitchActionOnce".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 8, rotation[2], properties);
            } else if (name.contains("SwitchInvisibleTimer".toUpperCase(Locale.ENGLISH))) {
                // InvisibleTimer, InvisibleOnCollision and InvisibleOnce all contain
                // SWITCHINVISIBLE, so they are tested before the plain SwitchInvisible branch.
                triggerObject = new TriggerObject(pos[0], pos[1], 10, rotation[2], properties);
            } else if (name.contains("SwitchInvisible".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 4, rotation[2], properties);
            } else if (name.contains("SwitchCheckPoint".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 9, rotation[2], properties);
            } else if (name.contains("SwitchActionPressPaintInvisible".toUpperCase(Locale.ENGLISH))) {
                triggerObject = new TriggerObject(pos[0], pos[1], 11, rotation[2], properties);
            } else {
                triggerObject = new TriggerObject(pos[0], pos[1], 3, rotation[2], properties);
            }

            mapManager.movingObjects.add(triggerObject);
            mapManager.gameObjects.add(triggerObject);

            // Registered under the original name so other entities can refer to the switch.
            MapManager.entitiesByName.put(value, triggerObject);
            triggerObject.name = value;
            triggerObject.loadProperties(properties);
            String belongsTo = properties.get("belongsTo");
            // The belongsTo entity, if any, is looked up once and linked from every tuple below.
            GameObject entity = MapManager.entitiesByName.get(belongsTo);
            Debug.logInfo("switch belongsto: " + belongsTo + " entity: " + entity);
            for (int i = 0; i < actorTuple.length; i++) {
                Debug.logInfo("Switch actorTuple: " + actorTuple[i]);
            }
            int i, j;
            for (i = 0; i < actorTuple.length; i++) {
                // Each tuple reads objectName,property,start,end and must have at least four
                // fields; for Door.001,positionY,DONT_CARE,120 the start is -999 and the end 120.
                String[] actor = actorTuple[i].split(",");
                for (j = 0; j < actor.length; j++) {
                    events[i] = new ActorSwitchCondition();
                    events[i].setObjectName(actor[0].trim());
                    events[i].setStringValue(actor[1].trim());
                    String startVal = actor[2].trim();
                    String endVal = actor[3].trim();
                    // DONT_CARE, in any case, is stored as -999; any other text must parse as a
                    // float.
                    if (startVal.equalsIgnoreCase("DONT_CARE")) {
                        events[i].setStartValue(-999.0F);
                    } else {
                        events[i].setStartValue(Float.parseFloat(startVal));
                    }
                    if (endVal.equalsIgnoreCase("DONT_CARE")) {
                        events[i].setEndValue(-999.0F);
                    } else {
                        events[i].setEndValue(Float.parseFloat(endVal));
                    }
                    if (entity != null) {
                        // typeId 493 is handled as a SwitchTrigger: the two objects are linked
                        // both ways, and a positionX or positionY tuple places the trigger point,
                        // y with its sign flipped, so an end of 120 gives trigger.y = -120.
                        if (entity.typeId == 493) {
                            SwitchTrigger tmp = (SwitchTrigger) entity;
                            tmp.target = triggerObject;
                            triggerObject.sequence = tmp;
                            if (events[i].getStringValue().equalsIgnoreCase("positionX")) {
                                tmp.ensureTrigger();
                                tmp.trigger.x = events[i].getEndValue();
                            } else if (events[i].getStringValue().equalsIgnoreCase("positionY")) {
                                tmp.ensureTrigger();
                                tmp.trigger.y = -events[i].getEndValue();
                            }

                        } else if (entity.typeId == 358) {
                            // typeId 358 is handled as a FlowerCheckpoint, which keeps this
                            // trigger as its linked trigger.
                            FlowerCheckpoint flowerCheckpoint = (FlowerCheckpoint) entity;
                            flowerCheckpoint.linkedTrigger = triggerObject;
                        }
                    }
                }
            }
            // The condition array is handed over complete, and the switch starts deactivated.
            triggerObject.setEvents(events);
            triggerObject.setActivated(false);
        } else {
            if (name.contains("testBOUnds".toUpperCase(Locale.ENGLISH))) {
            }

        }

        // For branches that append nothing, such as camera nodes, level-select areas and
        // testConvex, these checks act on whatever object was appended earlier.
        if (properties.containsKey("keepAlive") || name.contains("Alive".toUpperCase(Locale.ENGLISH))) {
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
        }

        // If movingObjects is empty, get(size - 1) throws; the exception is caught and logged so
        // loading continues.
        try {
            if (mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active) {

                if (MapManager.pooledEntities == null) {
                    MapManager.pooledEntities = new GenericList<>();
                }
                // The contains test keeps an object pooled only once, even when several calls end
                // on the same last element.
                if (!MapManager.pooledEntities.contains(mapManager.movingObjects.get(mapManager.movingObjects.size() - 1))) {
                    MapManager.pooledEntities.add(mapManager.movingObjects.get(mapManager.movingObjects.size() - 1));
                }
            }
        } catch (Exception e) {
            // The log line is the only trace left when the list was empty.
            Debug.logInfo("last element is absent!!!");
        }


    }

    @Override
    public void onColliderCreatedEvent(TerrainCollider c, ObjectCache<String, String> properties) {
        // Attaches collider shapes to their owners. Only names with one of the listed substrings
        // are handled, and the owner name comes from the collider's own belongsTo property rather
        // than from the properties argument.
        String s = c.name.toUpperCase(Locale.ENGLISH);
        if (s.contains("polyCollider".toUpperCase(Locale.ENGLISH)) || s.contains("platformCollider".toUpperCase(Locale.ENGLISH)) || s.contains("colliderSecretArea".toUpperCase(Locale.ENGLISH)) || s.contains("bossCollider".toUpperCase(Locale.ENGLISH)) || s.contains("fishCollider".toUpperCase(Locale.ENGLISH)) || s.contains("deathCollider".toUpperCase(Locale.ENGLISH))) {
            String names = c.properties.get("belongsTo");
            GameObject parent = MapManager.entitiesByName.get(names);
            // Logs at level 1 with the collider name and its owner, which prints as null when no
            // owner was found.
            Debug.log("onColliderCreatedEvent: collider: " + s + " belongsTo: " + parent, (short) 1);
            // Dispatch by owner type: a decorations PathPlatform loads its properties from the
            // collider, SecretAreaTimer uses it as listener, BossDragon as rope and SharkEnemy as
            // body. A missing owner is null and matches none of these.
            if (parent instanceof PathPlatform) {
                ((PathPlatform) parent).loadProperties(c);
            } else if (parent instanceof SecretAreaTimer) {
                ((SecretAreaTimer) parent).setListener(c);
            } else if (parent instanceof BossDragon) {
                ((BossDragon) parent).setRope(c);
            } else if (parent instanceof SharkEnemy) {
                ((SharkEnemy) parent).setBody(c);
            }
        }
    }

    /**
     * Post-processes entities built by the map loader: tagged polygons become hazards, spikes,
     * moving platforms or secret-area timers, and coaster cars are handed to their coaster.
     */
    @Override
    public void onEntityCreatedEvent(MapManager mapManager, GameObject entity) {
        // Fade text effects are only inspected, and a name containing MovingLight is logged.
        if (entity instanceof FadeTextEffect) {
            FadeTextEffect fadeFart = ((FadeTextEffect) entity);
            if (fadeFart.name.contains("MovingLight")) {
                Debug.logInfo("onEntityCreatedEvent MovingLight");
            }

            if (fadeFart.name.contains("fishLight")) {
            }
        }

        if (entity instanceof MovingPolygon) {
            MovingPolygon p = (MovingPolygon) entity;
            String specialType = p.properties.get("subType");

            // A polygon with a brick key becomes a Hazard centred on its extents and drawn through
            // the polygon; with minX 10 and maxX 50 the centre x is 30.
            if (p.properties.containsKey("brick")) {
                GameAssets.loadBrickAssets();
                Hazard hazard = new Hazard(p.name, (p.minX + p.maxX) / 2, (p.minY + p.maxY) / 2);
                hazard.displayOverride = p;

                hazard.loadProperties(p.properties);

                if (p.properties.containsKey("keepAlive")) {
                    hazard.active = true;
                }
                // The hazard is made active in every case, with or without keepAlive.
                hazard.active = true;
                mapManager.movingObjects.add(hazard);
                mapManager.gameObjects.add(hazard);
                // The collision handler is reset before its bounds are sized to the polygon's
                // extents: width maxX - minX, which is 40 in the example above, and height maxY -
                // minY.
                hazard.collisionHandler.reset();
                hazard.collisionHandler.bounds.setHeight(p.maxY - p.minY);
                hazard.collisionHandler.bounds.setWidth(p.maxX - p.minX);
                // The source polygon is removed from decorations and the method returns, skipping
                // the coaster check.
                mapManager.decorations.remove(p);
                return;
            } else if (p.properties.containsKey("spike")) {
                GameAssets.loadSpikeAssets();
                // rotation defaults to 0 when the polygon has no rotation property; a present
                // value must parse as a float.
                float rotation = 0;
                if (p.properties.containsKey("rotation")) {
                    rotation = Float.parseFloat(p.properties.get("rotation"));
                }
                Spikes spike;
                // spike=static, compared without case, gives Spikes variant 2 and any other value
                // gives 0, matching the static_spike and spike branches of createGameObject;
                // either spike is centred on the polygon with a scale of one.
                if (p.properties.get("spike").equalsIgnoreCase("static")) {
                    spike = new Spikes((p.minX + p.maxX) / 2, (p.minY + p.maxY) / 2, rotation, new float[]{1, 1}, 2, p.properties);
                } else {
                    spike = new Spikes((p.minX + p.maxX) / 2, (p.minY + p.maxY) / 2, rotation, new float[]{1, 1}, 0, p.properties);
                }
                spike.loadProperties(p.properties);
                mapManager.movingObjects.add(spike);
                // Both the spike and its polygon go into movingObjects, and setTarget ties the
                // spike to the polygon.
                mapManager.movingObjects.add(p);
                mapManager.gameObjects.add(spike);
                spike.setTarget(p);
                p.loadProperties(p.properties);
                return;
            } else if (specialType != null && specialType.equalsIgnoreCase("moving")) {
                // subType moving turns the polygon into a PathPlatform through loadMovingDecoPoly.
                loadMovingDecoPoly(mapManager, p);
            } else if (specialType != null && specialType.equalsIgnoreCase("SecretArea")) {
                String timeLimitStr = p.properties.get("Timer");
                // A SecretArea polygon gets a timer built from its Timer property, which may be
                // absent; the timer is registered under the polygon's name so a colliderSecretArea
                // collider can reach it.
                SecretAreaTimer sat = new SecretAreaTimer(p,timeLimitStr);
                mapManager.movingObjects.add(sat);
                MapManager.entitiesByName.put(p.name, sat);
                sat.name = p.name;
            }


        }


        // CoasterCar entities name their coaster as the first belongsTo entry; the coaster must
        // already be registered by createCustomObject.
        if (entity.name.toUpperCase(Locale.ENGLISH).contains("CoasterCar".toUpperCase(Locale.ENGLISH))) {
            String s[] = entity.properties.get("belongsTo").split(",");
            RollerCoaster r = (RollerCoaster) MapManager.entitiesByName.get(s[0]);
            r.addCar(entity);

            // Once the coaster holds the car, the car is taken out of movingObjects.
            mapManager.movingObjects.remove(entity);
        }
    }

    /**
     * Replaces a moving decoration polygon with a decorations PathPlatform that copies its
     * geometry and motion settings and takes its place in movingObjects and the registry.
     */
    private void loadMovingDecoPoly(MapManager mapManager, MovingPolygon p) {
        String sa = p.properties.getOrDefault("startAngle", "0");
        // destinationAngle is used when present; otherwise sweepAngle, and 0 when neither exists.
        String ea = p.properties.get("destinationAngle");
        if (ea == null) {
            ea = p.properties.getOrDefault("sweepAngle", "0");
        }
        String v = p.properties.getOrDefault("angularVelocity", "0");
        String rt = p.properties.get("rotationType");
        String s = p.properties.get("speed");
        String pt = p.properties.getOrDefault("pathType","loop");
        String closedTimer = p.properties.getOrDefault("stopTimer","0");



        // The platform starts with the no-argument constructor and takes its fields from the
        // polygon below.
        PathPlatform ppp = new PathPlatform();

        ppp.name = p.name;
        // position is copied by reference, so the platform and polygon share one position object;
        // target and previous positions start equal to it.
        ppp.position = p.position;
        ppp.targetPosition.x = ppp.position.x;
        ppp.targetPosition.y = ppp.position.y;
        ppp.setPreviousPosition(ppp.position.x, ppp.position.y);
        ppp.offset = p.offset;
        ppp.properties = p.properties;
        ppp.parts = p.parts;
        ppp.speed = p.speed;
        ppp.rotation = p.rotation;
        // lockX and lockY are true only for the exact lowercase text true.
        ppp.lockX = p.properties.getOrDefault("lockX", "false").equals("true");
        ppp.lockY = p.properties.getOrDefault("lockY", "false").equals("true");
        // dontResetRotation is tested by key presence; its value is not read.
        ppp.ignoreTrigger = p.properties.containsKey("dontResetRotation");
        ppp.minX=p.minX;
        ppp.maxX=p.maxX;
        ppp.maxY=p.maxY;
        ppp.minY=p.minY;
        ppp.color=p.color;

        // The polygon leaves movingObjects and the platform is appended at the end of the list in
        // its place.
        mapManager.movingObjects.remove(p);
        mapManager.movingObjects.add(ppp);
        MapManager.entitiesByName.put(ppp.name, ppp);




        // loadProperties runs after the platform is in movingObjects and registered; the setters
        // below then apply the parsed values.
        ppp.loadProperties(p.properties);

        // speed must be present and numeric; a missing angle or angularVelocity counts as 0, as does
        // stopTimer.
        ppp.setTimer(Float.parseFloat(closedTimer));
        // With startAngle 0, sweepAngle 90 and angularVelocity 30, setCycle receives 0, 90 and 30.
        ppp.setCycle(Float.parseFloat(sa), Float.parseFloat(ea), Float.parseFloat(v));
        ppp.setSpeed(Float.parseFloat(s));
        // isTrain sets frozen by key presence.
        if(p.properties.containsKey("isTrain")){
            ppp.frozen=p.properties.containsKey("isTrain");
        }


        // pathType maps as for the spike platforms: pingPong gives 1, once gives 2, and loop or
        // anything else leaves the level type untouched.
        if (pt.equalsIgnoreCase("pingPong")) {
            ppp.setLevelType(1);
        } else if (pt.equalsIgnoreCase("once")) {
            ppp.setLevelType(2);
        }

        // rotationType once gives 2, pingPong 1, loop 3 and path 4; an unknown value keeps the
        // cycle set above, while a missing rotationType clears the cycle to zeros.
        if (rt != null) {
            if (rt.equalsIgnoreCase("once")) {
                ppp.setMotionMode(2);

            } else if (rt.equalsIgnoreCase("pingPong")) {
                ppp.setMotionMode(1);
            } else if (rt.equalsIgnoreCase("loop")) {
                ppp.setMotionMode(3);
            } else if (rt.equalsIgnoreCase("path")) {
                ppp.setMotionMode(4);

            }
        } else {
            ppp.setCycle(0, 0, 0);
        }
        MapManager.entitiesByName.put(ppp.name, ppp);
        ppp.name = ppp.name;
        // keepAlive on the polygon marks the platform active, which in turn puts it into the pool
        // below.
        if (p.properties.containsKey("keepAlive")) {
            ppp.active = true;
        }

        if (ppp.active) {
            if (MapManager.pooledEntities == null) {
                MapManager.pooledEntities = new GenericList<>();
            }
            if (!MapManager.pooledEntities.contains(ppp)) {
                // The last element is the platform appended above, so this adds ppp itself.
                MapManager.pooledEntities.add(mapManager.movingObjects.get(mapManager.movingObjects.size() - 1));
            }
        }
    }


}
