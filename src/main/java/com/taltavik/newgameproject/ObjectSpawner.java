package com.taltavik.newgameproject;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.newgameproject.enemies.AnglerFish;
import com.taltavik.newgameproject.enemies.Anteater;
import com.taltavik.newgameproject.enemies.BlastEnemy;
import com.taltavik.newgameproject.enemies.BoneEnemy;
import com.taltavik.newgameproject.enemies.Boss;
import com.taltavik.newgameproject.enemies.BulfyEnemy;
import com.taltavik.newgameproject.enemies.BullianEnemy;
import com.taltavik.newgameproject.enemies.Centipede;
import com.taltavik.newgameproject.enemies.ChargingEnemy;
import com.taltavik.newgameproject.enemies.Crabotine;
import com.taltavik.newgameproject.enemies.DiveEnemy;
import com.taltavik.newgameproject.enemies.Eel;
import com.taltavik.newgameproject.enemies.FishyEnemy;
import com.taltavik.newgameproject.enemies.GritEnemy;
import com.taltavik.newgameproject.enemies.Hawk;
import com.taltavik.newgameproject.enemies.HoaxEnemy;
import com.taltavik.newgameproject.enemies.HoppingEnemy;
import com.taltavik.newgameproject.enemies.JumpingEnemy2;
import com.taltavik.newgameproject.enemies.LadyBugEnemy;
import com.taltavik.newgameproject.enemies.NagobaEnemy;
import com.taltavik.newgameproject.enemies.Octus;
import com.taltavik.newgameproject.enemies.PatrolEnemy;
import com.taltavik.newgameproject.enemies.Penguin;
import com.taltavik.newgameproject.enemies.Porcupine;
import com.taltavik.newgameproject.enemies.ProximityEnemy;
import com.taltavik.newgameproject.enemies.RhinoBeetleEnemy;
import com.taltavik.newgameproject.enemies.RockyEnemy;
import com.taltavik.newgameproject.enemies.Shark;
import com.taltavik.newgameproject.enemies.Shockwave;
import com.taltavik.newgameproject.enemies.Snail;
import com.taltavik.newgameproject.enemies.TortoKing;
import com.taltavik.newgameproject.enemies.VulDemon;
import com.taltavik.newgameproject.enemies.WebsterEnemy;

import java.util.Locale;

/**
 * Turns a spawn string into a single game object placed in the current map. It holds no state;
 * everything goes through GameplayScreen.currentMap, GameAssets and MapManager.entitiesByName.
 */
public class ObjectSpawner {

    /**
     * Accepts "NAME" or "NAME,x,y", for example "EnemyGritWalk,250,80". The first field picks the
     * object type and the other two give a position relative to the map's renderOffset. For any
     * non-null input GameplayScreen.currentMap must already be set, because it is read even when
     * no branch matches.
     */
    public static void spawnFromName(String objectName) {
        // Used when the string has no comma, so "EnemyHoax" spawns at 100,100 before the render
        // offset is added.
        float x = 100;
        float y = 100;
        // Null returns before currentMap is touched, so nothing is spawned and the last-object
        // step at the end does not run.
        if (objectName == null || objectName == "") {
            return;
        }
        // Only the first comma-separated field is matched against the keys. A string with no comma
        // is used whole. "EnemyGritWalk,250,80" gives "EnemyGritWalk".
        String preName = objectName.split(",")[0];
        // Uppercasing with a fixed Locale.ENGLISH keeps the result the same on every device
        // locale. Every key below is uppercased the same way, so the match ignores case:
        // "enemygritwalk" and "ENEMYGRITWALK" pick the same branch.
        preName = preName.toUpperCase(Locale.ENGLISH);
        Debug.log("ObjectName " + preName, (short) 1);
        // Once the string splits into more than one field, both x and y are required. "Name,5"
        // throws ArrayIndexOutOfBoundsException at index 2. "Name,,5" or a non-number throws
        // NumberFormatException from parseFloat. "Name," keeps the defaults, because String.split
        // drops trailing empty fields and leaves length 1. Fields after the third are ignored.
        if(objectName.split(",").length>1) {
            // The string is split again for each field. All three splits see the same input, so
            // the indices stay consistent.
            x = Float.parseFloat(objectName.split(",")[1]);
            Debug.log("x " + x, (short) 1);
            y = Float.parseFloat(objectName.split(",")[2]);
            Debug.log("y " + y, (short) 1);
        }
        // Branches are tested top to bottom with a substring test, and the first key found
        // anywhere in the name wins. A name like "EnemyBulfyPingPong_2" still lands here. A short
        // key placed above a longer one takes every name that contains it, so where a new branch
        // goes changes which names reach the branches after it.
        if(preName.contains("EnemyBulfyPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBulfyAssets();
            // Stored position = parsed value + renderOffset. With renderOffset (40, -20) and
            // "…,250,80" the object is created at (290, 60).
            BulfyEnemy bulfyEnemy = new BulfyEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            // Each spawned object goes into both movingObjects and gameObjects. The step after the
            // chain reads the newest entry of movingObjects, so that add must happen in every
            // branch that spawns something.
            GameplayScreen.currentMap.movingObjects.add(bulfyEnemy);
            GameplayScreen.currentMap.gameObjects.add(bulfyEnemy);
        }else if(preName.contains("EnemyBulfyPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBulfyAssets();
            BulfyEnemy bulfyEnemy = new BulfyEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(bulfyEnemy);
            GameplayScreen.currentMap.gameObjects.add(bulfyEnemy);
        }
        else if(preName.contains("EnemyBulfyLevitate".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBulfyAssets();
            BulfyEnemy bulfyEnemy = new BulfyEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 3);
            GameplayScreen.currentMap.movingObjects.add(bulfyEnemy);
            GameplayScreen.currentMap.gameObjects.add(bulfyEnemy);
        }
        else if(preName.contains("EnemyBulfyWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBulfyAssets();
            BulfyEnemy bulfyEnemy = new BulfyEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 4);
            GameplayScreen.currentMap.movingObjects.add(bulfyEnemy);
            GameplayScreen.currentMap.gameObjects.add(bulfyEnemy);
        }
        else if(preName.contains("nutBomb".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            BlastEnemy redBomb = new BlastEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);

            GameplayScreen.currentMap.movingObjects.add(redBomb);
            GameplayScreen.currentMap.gameObjects.add(redBomb);

        } else if(preName.contains("genieKid".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGenieAssets();
            Ginie wink = new Ginie(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 17, 1);
            GameplayScreen.currentMap.movingObjects.add(wink);
            GameplayScreen.currentMap.gameObjects.add(wink);

        } else if(preName.contains("genieFemale".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGenieAssets();
            Ginie limitless = new Ginie(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 14, 1);
            GameplayScreen.currentMap.movingObjects.add(limitless);
            GameplayScreen.currentMap.gameObjects.add(limitless);

        } else if(preName.contains("genieMale".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGenieAssets();
            Ginie ginie1 = new Ginie(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 13, 1);
            GameplayScreen.currentMap.movingObjects.add(ginie1);
            GameplayScreen.currentMap.gameObjects.add(ginie1);

        } else if(preName.contains("EnemyCrabotineWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCrabotineAssets();
            Crabotine idleCraboTine = new Crabotine(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 2);
            GameplayScreen.currentMap.movingObjects.add(idleCraboTine);
            GameplayScreen.currentMap.gameObjects.add(idleCraboTine);
        } else if(preName.contains("EnemyCrabotineStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCrabotineAssets();
            Crabotine idleCraboTine = new Crabotine(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(idleCraboTine);
            GameplayScreen.currentMap.gameObjects.add(idleCraboTine);

        } else if(preName.contains("EnemyGritWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGritAssets();

            GritEnemy gritEnemy = new GritEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(gritEnemy);
            GameplayScreen.currentMap.gameObjects.add(gritEnemy);
        } else if(preName.contains("EnemyGritStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGritAssets();
            GritEnemy gritEnemy = new GritEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(gritEnemy);
            GameplayScreen.currentMap.gameObjects.add(gritEnemy);
        } else if(preName.contains("EnemyHoax".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadHoaxAssets();
            HoaxEnemy hoaxEnemy = new HoaxEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y);
            GameplayScreen.currentMap.movingObjects.add(hoaxEnemy);
            GameplayScreen.currentMap.gameObjects.add(hoaxEnemy);
        } else if(preName.contains("SeaHorse".toUpperCase(Locale.ENGLISH))) {
            Ginie seaHorse = new Ginie(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 19, 1);
            GameplayScreen.currentMap.movingObjects.add(seaHorse);
            GameplayScreen.currentMap.gameObjects.add(seaHorse);
        }
        else if(preName.contains("EnemyRhinoBeetle".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRhinoBeetleAssets();
            RhinoBeetleEnemy rhinoBeetleEnemy = new RhinoBeetleEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(rhinoBeetleEnemy);
            GameplayScreen.currentMap.gameObjects.add(rhinoBeetleEnemy);
        }
        else if(preName.contains("EnemyBullian".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBullianAssets();
            BullianEnemy bullian = new BullianEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y);
            GameplayScreen.currentMap.movingObjects.add(bullian);
            GameplayScreen.currentMap.gameObjects.add(bullian);
        }
        else if(preName.contains("EnemyPiracleStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPiracleAssets();
            Hawk piracleEnemy = new Hawk(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(piracleEnemy);
            GameplayScreen.currentMap.gameObjects.add(piracleEnemy);
        }
        else if(preName.contains("EnemyPiracleWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPiracleAssets();
            Hawk piracleEnemy = new Hawk(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(piracleEnemy);
            GameplayScreen.currentMap.gameObjects.add(piracleEnemy);
        }
        else if(preName.contains("EnemyPiracleSpit".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPiracleAssets();
            Hawk piracleEnemy = new Hawk(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 3);
            GameplayScreen.currentMap.movingObjects.add(piracleEnemy);
            GameplayScreen.currentMap.gameObjects.add(piracleEnemy);
        }
        else if(preName.contains("EnemyPufferFish".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPufferFishAssets();
            Boss bossFish = new Boss(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y);
            GameplayScreen.currentMap.movingObjects.add(bossFish);
            GameplayScreen.currentMap.gameObjects.add(bossFish);
        }
        else if(preName.contains("EnemyLadyBug".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadLadyBugAssets();
            LadyBugEnemy ladyBug = new LadyBugEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(ladyBug);
            GameplayScreen.currentMap.gameObjects.add(ladyBug);
        }
        else if(preName.contains("EnemyTortoKing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadTortoKingAssets();
            TortoKing tortoKing = new TortoKing(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(tortoKing);
            GameplayScreen.currentMap.gameObjects.add(tortoKing);
        }
        else if(preName.contains("EnemyVuldemonVertical".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadVuldemonAssets();
            VulDemon vulDemon = new VulDemon(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(vulDemon);
            GameplayScreen.currentMap.gameObjects.add(vulDemon);
        }
        else if(preName.contains("EnemyVuldemonHorizontal".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadVuldemonAssets();
            VulDemon vulDemon = new VulDemon(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(vulDemon);
            GameplayScreen.currentMap.gameObjects.add(vulDemon);
        }
        else if(preName.contains("EnemyVuldemonWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadVuldemonAssets();
            VulDemon vulDemon = new VulDemon(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 3);
            GameplayScreen.currentMap.movingObjects.add(vulDemon);
            GameplayScreen.currentMap.gameObjects.add(vulDemon);
        }
        else if(preName.contains("EnemyShockwaveStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadShockwaveAssets();
            Shockwave shockwaveEnemy = new Shockwave(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(shockwaveEnemy);
            GameplayScreen.currentMap.gameObjects.add(shockwaveEnemy);
        }
        else if(preName.contains("EnemyShockwaveWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadShockwaveAssets();
            Shockwave shockwaveEnemy = new Shockwave(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 2);
            GameplayScreen.currentMap.movingObjects.add(shockwaveEnemy);
            GameplayScreen.currentMap.gameObjects.add(shockwaveEnemy);
        }
        else if(preName.contains("EnemyShockwaveRoll".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadShockwaveAssets();
            Shockwave shockwaveEnemy = new Shockwave(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(shockwaveEnemy);
            GameplayScreen.currentMap.gameObjects.add(shockwaveEnemy);
        }
        else if(preName.contains("RomiFly".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRomiAssets();
            DiveEnemy bird = new DiveEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 3, true);
            GameplayScreen.currentMap.movingObjects.add(bird);
            GameplayScreen.currentMap.gameObjects.add(bird);
        } else if(preName.contains("RomiWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRomiAssets();
            DiveEnemy greenEnemy = new DiveEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0, true);
            GameplayScreen.currentMap.movingObjects.add(greenEnemy);
            GameplayScreen.currentMap.gameObjects.add(greenEnemy);
        } else if(preName.contains("RomiJump".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRomiAssets();
            DiveEnemy pink = new DiveEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1, true);
            GameplayScreen.currentMap.movingObjects.add(pink);
            GameplayScreen.currentMap.gameObjects.add(pink);
        } else if(preName.contains("EnemyRockyWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRockyAssets();
            RockyEnemy idleRocky = new RockyEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(idleRocky);
            GameplayScreen.currentMap.gameObjects.add(idleRocky);
        } else if(preName.contains("EnemyRockyStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRockyAssets();
            RockyEnemy idleRocky = new RockyEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(idleRocky);
            GameplayScreen.currentMap.gameObjects.add(idleRocky);
        } else if(preName.contains("EnemyWebsterStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            WebsterEnemy stand = new WebsterEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(stand);
            GameplayScreen.currentMap.gameObjects.add(stand);
        } else if(preName.contains("EnemyWebsterWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            WebsterEnemy walk = new WebsterEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(walk);
            GameplayScreen.currentMap.gameObjects.add(walk);
        } else if(preName.contains("EnemyWebsterHangVertical".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            WebsterEnemy vertical = new WebsterEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 2);
            GameplayScreen.currentMap.movingObjects.add(vertical);
            GameplayScreen.currentMap.gameObjects.add(vertical);
        } else if(preName.contains("EnemyWebsterHangStill".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            WebsterEnemy still = new WebsterEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 3);
            GameplayScreen.currentMap.movingObjects.add(still);
            GameplayScreen.currentMap.gameObjects.add(still);
        } else if(preName.contains("EnemyWebsterHangSwing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            WebsterEnemy swing = new WebsterEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 4);
            GameplayScreen.currentMap.movingObjects.add(swing);
            GameplayScreen.currentMap.gameObjects.add(swing);
        }
        else if(preName.contains("EnemyAnteaterStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadAnteaterAssets();
            Anteater anteater = new Anteater(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(anteater);
            GameplayScreen.currentMap.gameObjects.add(anteater);
        } else if(preName.contains("EnemyAnteaterWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadAnteaterAssets();
            Anteater anteater = new Anteater(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(anteater);
            GameplayScreen.currentMap.gameObjects.add(anteater);
        } else if(preName.contains("EnemyJellyFloating".toUpperCase(Locale.ENGLISH))) {
            // From this branch on, most spawns are also put into MapManager.entitiesByName under
            // the uppercased first field, such as "ENEMYJELLYFLOATING". Two spawns with the same
            // first field use the same key.
            GameAssets.loadJellyAssets();
            BoneEnemy boneEnemy = new BoneEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(boneEnemy);
            GameplayScreen.currentMap.gameObjects.add(boneEnemy);
            MapManager.entitiesByName.put(preName, boneEnemy);
            // The object's name is set to the same uppercased string used as the map key, so the
            // two match.
            boneEnemy.name = preName;
        } else if(preName.contains("EnemyJellyPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJellyAssets();
            BoneEnemy boneEnemy = new BoneEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(boneEnemy);
            GameplayScreen.currentMap.gameObjects.add(boneEnemy);
            MapManager.entitiesByName.put(preName, boneEnemy);
            boneEnemy.name = preName;
        } else if(preName.contains("EnemyJellyPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJellyAssets();
            BoneEnemy boneEnemy = new BoneEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 2);
            GameplayScreen.currentMap.movingObjects.add(boneEnemy);
            GameplayScreen.currentMap.gameObjects.add(boneEnemy);
            MapManager.entitiesByName.put(preName, boneEnemy);
            boneEnemy.name = preName;
        } else if(preName.contains("EnemyApeStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            PatrolEnemy patrolEnemy = new PatrolEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(patrolEnemy);
            GameplayScreen.currentMap.gameObjects.add(patrolEnemy);
            MapManager.entitiesByName.put(preName, patrolEnemy);
            patrolEnemy.name = preName;
        } else if(preName.contains("EnemyApeWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            PatrolEnemy patrolEnemy = new PatrolEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 2);
            GameplayScreen.currentMap.movingObjects.add(patrolEnemy);
            GameplayScreen.currentMap.gameObjects.add(patrolEnemy);
            MapManager.entitiesByName.put(preName, patrolEnemy);
            patrolEnemy.name = preName;
        } else if(preName.contains("EnemyApeBackJump".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            PatrolEnemy patrolEnemy = new PatrolEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(patrolEnemy);
            GameplayScreen.currentMap.gameObjects.add(patrolEnemy);
            MapManager.entitiesByName.put(preName, patrolEnemy);
            patrolEnemy.name = preName;
        } else if(preName.contains("EnemyCentipee".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCentipedeAssets();
            Centipede centipede = new Centipede(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 2);
            GameplayScreen.currentMap.movingObjects.add(centipede);
            GameplayScreen.currentMap.gameObjects.add(centipede);
            MapManager.entitiesByName.put(preName, centipede);
            centipede.name = preName;
        } else if(preName.contains("EnemyEelSwimming".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadEelAssets();
            Eel eel = new Eel(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(eel);
            GameplayScreen.currentMap.gameObjects.add(eel);
            MapManager.entitiesByName.put(preName, eel);
            eel.name = preName;
        } else if(preName.contains("EnemyEelIdel".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadEelAssets();
            Eel eel = new Eel(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(eel);
            GameplayScreen.currentMap.gameObjects.add(eel);
            MapManager.entitiesByName.put(preName, eel);
            eel.name = preName;
        } else if(preName.contains("EnemyFishyMoving".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFishyAssets();
            FishyEnemy fishy = new FishyEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(fishy);
            GameplayScreen.currentMap.gameObjects.add(fishy);
            MapManager.entitiesByName.put(preName, fishy);
            fishy.name = preName;
        } else if(preName.contains("EnemyFishyGrouped".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFishyAssets();
            FishyEnemy fishy = new FishyEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(fishy);
            GameplayScreen.currentMap.gameObjects.add(fishy);
            MapManager.entitiesByName.put(preName, fishy);
            fishy.name = preName;
        } else if(preName.contains("EnemySharkPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSharkAssets();
            Shark shark = new Shark(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(shark);
            GameplayScreen.currentMap.gameObjects.add(shark);
            MapManager.entitiesByName.put(preName, shark);
            shark.name = preName;
        } else if(preName.contains("EnemySharkPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSharkAssets();
            Shark shark = new Shark(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(shark);
            GameplayScreen.currentMap.gameObjects.add(shark);
            MapManager.entitiesByName.put(preName, shark);
            shark.name = preName;
        } else if(preName.contains("EnemySnail".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSnailAssets();
            Snail snail = new Snail(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(snail);
            GameplayScreen.currentMap.gameObjects.add(snail);
            MapManager.entitiesByName.put(preName, snail);
        } else if(preName.contains("EnemyNagoba".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadNagobaAssets();
            NagobaEnemy nagoba = new NagobaEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(nagoba);
            GameplayScreen.currentMap.gameObjects.add(nagoba);
            MapManager.entitiesByName.put(preName, nagoba);
        } else if(preName.contains("EnemyOctusSwim".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOctusAssets();
            Octus octus = new Octus(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(octus);
            GameplayScreen.currentMap.gameObjects.add(octus);
            MapManager.entitiesByName.put(preName, octus);
        } else if(preName.contains("EnemyOctusStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOctusAssets();
            Octus octus = new Octus(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(octus);
            GameplayScreen.currentMap.gameObjects.add(octus);
            MapManager.entitiesByName.put(preName, octus);
        } else if(preName.contains("EnemyPorcupine".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPorcupineAssets();
            Porcupine porcupine = new Porcupine(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y);
            GameplayScreen.currentMap.movingObjects.add(porcupine);
            GameplayScreen.currentMap.gameObjects.add(porcupine);
            MapManager.entitiesByName.put(preName, porcupine);
        } else if(preName.contains("EnemyPenguinStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPenguinAssets();
            Penguin penguinEnemy = new Penguin(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(penguinEnemy);
            GameplayScreen.currentMap.gameObjects.add(penguinEnemy);
            MapManager.entitiesByName.put(preName, penguinEnemy);
        } else if(preName.contains("EnemyPenguinAttack".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPenguinAssets();
            Penguin penguinEnemy = new Penguin(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(penguinEnemy);
            GameplayScreen.currentMap.gameObjects.add(penguinEnemy);
            MapManager.entitiesByName.put(preName, penguinEnemy);
        } else if(preName.contains("EnemyBouncy".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBouncyAssets();
            JumpingEnemy2 bouncy = new JumpingEnemy2(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(bouncy);
            GameplayScreen.currentMap.gameObjects.add(bouncy);
            MapManager.entitiesByName.put(preName, bouncy);
        } else if(preName.contains("Red".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            HoppingEnemy redBomb = new HoppingEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);

            GameplayScreen.currentMap.movingObjects.add(redBomb);
            GameplayScreen.currentMap.gameObjects.add(redBomb);
            MapManager.entitiesByName.put(preName, redBomb);
        } else if(preName.contains("Static".toUpperCase(Locale.ENGLISH)) || preName.contains("FireFly".toUpperCase(Locale.ENGLISH))) {
            // nothing is spawned for these
        } else if(preName.contains("FruitBanana".toUpperCase(Locale.ENGLISH))) {
            // The fruit, stone, 1UP/2UP and health pickups call no asset loader here. Only the
            // boomerang branch among the FruitPickup spawns loads assets first.
            FruitPickup2 fruitBanana = new FruitPickup2(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(fruitBanana);
            GameplayScreen.currentMap.gameObjects.add(fruitBanana);
        } else if(preName.contains("FruitCherry".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2 fruitCherry = new FruitPickup2(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(fruitCherry);
            GameplayScreen.currentMap.gameObjects.add(fruitCherry);
        } else if(preName.contains("FruitGrapes".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2 fruitGrapes = new FruitPickup2(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 2);
            GameplayScreen.currentMap.movingObjects.add(fruitGrapes);
            GameplayScreen.currentMap.gameObjects.add(fruitGrapes);
        } else if(preName.contains("FruitMango".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2 fruitMango = new FruitPickup2(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 3);
            GameplayScreen.currentMap.movingObjects.add(fruitMango);
            GameplayScreen.currentMap.gameObjects.add(fruitMango);
        } else if(preName.contains("FruitPineapple".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2 fruitPineapple = new FruitPickup2(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 4);
            GameplayScreen.currentMap.movingObjects.add(fruitPineapple);
            GameplayScreen.currentMap.gameObjects.add(fruitPineapple);
        } else if(preName.contains("FruitStrawberry".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2 fruitStrawberry = new FruitPickup2(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 5);
            GameplayScreen.currentMap.movingObjects.add(fruitStrawberry);
            GameplayScreen.currentMap.gameObjects.add(fruitStrawberry);
        } else if(preName.contains("FruitWatermelon".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2 fruitWatermelon = new FruitPickup2(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 6);
            GameplayScreen.currentMap.movingObjects.add(fruitWatermelon);
            GameplayScreen.currentMap.gameObjects.add(fruitWatermelon);
        } else if(preName.contains("FruitRandom".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2 fruitRandom = new FruitPickup2(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 7);
            GameplayScreen.currentMap.movingObjects.add(fruitRandom);
            GameplayScreen.currentMap.gameObjects.add(fruitRandom);
        } else if(preName.contains("Boulder".toUpperCase(Locale.ENGLISH))) {
            // nothing is spawned for boulders
        } else if(preName.contains("stoneSmall".toUpperCase(Locale.ENGLISH))) {
            FruitPickup smallStone = new FruitPickup(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0, 100);
            GameplayScreen.currentMap.movingObjects.add(smallStone);
            GameplayScreen.currentMap.gameObjects.add(smallStone);
        } else if(preName.contains("bigStone".toUpperCase(Locale.ENGLISH))) {
            FruitPickup bigStone = new FruitPickup(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1, 100);
            GameplayScreen.currentMap.movingObjects.add(bigStone);
            GameplayScreen.currentMap.gameObjects.add(bigStone);
        } else if(preName.contains("boomerang".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBoomerangAssets();
            FruitPickup boomerang = new FruitPickup(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 3, 100);
            GameplayScreen.currentMap.movingObjects.add(boomerang);
            GameplayScreen.currentMap.gameObjects.add(boomerang);
        } else if(preName.contains("1UP".toUpperCase(Locale.ENGLISH))) {
            FruitPickup oneUp = new FruitPickup(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 4, 10);
            GameplayScreen.currentMap.movingObjects.add(oneUp);
            GameplayScreen.currentMap.gameObjects.add(oneUp);
        } else if(preName.contains("2UP".toUpperCase(Locale.ENGLISH))) {
            FruitPickup twoUp = new FruitPickup(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 5, 10);
            GameplayScreen.currentMap.movingObjects.add(twoUp);
            GameplayScreen.currentMap.gameObjects.add(twoUp);
        } else if(preName.contains("BigHealth".toUpperCase(Locale.ENGLISH))) {
            FruitPickup bigHealth = new FruitPickup(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 8, 10);
            GameplayScreen.currentMap.movingObjects.add(bigHealth);
            GameplayScreen.currentMap.gameObjects.add(bigHealth);
        } else if(preName.contains("SmallHealth".toUpperCase(Locale.ENGLISH))) {
            FruitPickup smallHealth = new FruitPickup(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 6, 10);
            GameplayScreen.currentMap.movingObjects.add(smallHealth);
            GameplayScreen.currentMap.gameObjects.add(smallHealth);
        } else if(preName.contains("MediumHealth".toUpperCase(Locale.ENGLISH))) {
            FruitPickup mediumHealth = new FruitPickup(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 7, 10);
            GameplayScreen.currentMap.movingObjects.add(mediumHealth);
            GameplayScreen.currentMap.gameObjects.add(mediumHealth);
        } else if(preName.contains("EnemyApeStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            PatrolEnemy patrolEnemy = new PatrolEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(patrolEnemy);
            GameplayScreen.currentMap.gameObjects.add(patrolEnemy);
        } else if(preName.contains("EnemyGrassMonsterStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGrassMonsterAssets();
            ProximityEnemy grassEnemy = new ProximityEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(grassEnemy);
            GameplayScreen.currentMap.gameObjects.add(grassEnemy);
        } else if(preName.contains("EnemyGrassMonsterUpAttack".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGrassMonsterAssets();

            ProximityEnemy grassEnemy = new ProximityEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(grassEnemy);
            GameplayScreen.currentMap.gameObjects.add(grassEnemy);
        } else if(preName.contains("EnemyApeWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            PatrolEnemy patrolEnemy = new PatrolEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 2);
            GameplayScreen.currentMap.movingObjects.add(patrolEnemy);
            GameplayScreen.currentMap.gameObjects.add(patrolEnemy);
        } else if(preName.contains("EnemyApeBackJump".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            PatrolEnemy patrolEnemy = new PatrolEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(patrolEnemy);
            GameplayScreen.currentMap.gameObjects.add(patrolEnemy);
        } else if(preName.contains("MonkeyRope".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSwingObjectAssets();
            SwingObject swingObject = new SwingObject(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(swingObject);
            GameplayScreen.currentMap.gameObjects.add(swingObject);
        } else if(preName.contains("CastleChain".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSwingObjectAssets();
            SwingObject swingObject = new SwingObject(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(swingObject);
            GameplayScreen.currentMap.gameObjects.add(swingObject);
        } else if(preName.contains("HeavyBox".toUpperCase(Locale.ENGLISH))) {
            Skateboard heavyBox = new Skateboard(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y);
            GameplayScreen.currentMap.movingObjects.add(heavyBox);
            GameplayScreen.currentMap.gameObjects.add(heavyBox);
            MapManager.entitiesByName.put(preName, heavyBox);
            heavyBox.name = preName;
        } else if(preName.contains("snowBall".toUpperCase(Locale.ENGLISH))) {
            FruitPickup snowBall = new FruitPickup(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 2, 100);
            GameplayScreen.currentMap.movingObjects.add(snowBall);
            GameplayScreen.currentMap.gameObjects.add(snowBall);
            MapManager.entitiesByName.put(preName, snowBall);
            snowBall.name = preName;
        } else if(preName.contains("Sticky".toUpperCase(Locale.ENGLISH))) {
            // nothing is spawned for sticky objects
        } else if(preName.contains("tyre".toUpperCase(Locale.ENGLISH))) {
            // nothing is spawned for tyres
        } else if(preName.contains("EnemyBLACKBomb".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            HoppingEnemy blackBomb = new HoppingEnemy(x + GameplayScreen.currentMap.renderOffset.x, y+ GameplayScreen.currentMap.renderOffset.y, 1);
            GameplayScreen.currentMap.movingObjects.add(blackBomb);
            GameplayScreen.currentMap.gameObjects.add(blackBomb);
            MapManager.entitiesByName.put(preName, blackBomb);
            blackBomb.name = preName;
        } else if(preName.contains("EnemyRedBomb".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            HoppingEnemy redBomb = new HoppingEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);

            GameplayScreen.currentMap.movingObjects.add(redBomb);
            GameplayScreen.currentMap.gameObjects.add(redBomb);
            MapManager.entitiesByName.put(preName, redBomb);
            redBomb.name = preName;
        } else if(preName.contains("EnemyAnglerFishPingPong".toUpperCase(Locale.ENGLISH)) || preName.contains("EnemyAnglerFishPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadAnglerFishAssets();
            AnglerFish anglerFishEnemy = new AnglerFish(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);

            GameplayScreen.currentMap.movingObjects.add(anglerFishEnemy);
            GameplayScreen.currentMap.gameObjects.add(anglerFishEnemy);
            MapManager.entitiesByName.put(preName, anglerFishEnemy);
            anglerFishEnemy.name = preName;
        } else if(preName.contains("EnemyDestroyerAttack".toUpperCase(Locale.ENGLISH)) || preName.contains("EnemyDestroyer".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadDestroyerAssets();

            ChargingEnemy chargingEnemy = new ChargingEnemy(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y, 0);
            GameplayScreen.currentMap.movingObjects.add(chargingEnemy);
            GameplayScreen.currentMap.gameObjects.add(chargingEnemy);
            MapManager.entitiesByName.put(preName, chargingEnemy);
            chargingEnemy.name = preName;
            // The object's animation is set to the object itself here. The step after the chain
            // does the same for any CollidableObject.
            chargingEnemy.animation = chargingEnemy;
        } else if(preName.contains("EnemyPuffzy".toUpperCase(Locale.ENGLISH))|| preName.contains("EnemyPuffzy".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPufferFishAssets();
            Boss puffzy = new Boss(x + GameplayScreen.currentMap.renderOffset.x, y + GameplayScreen.currentMap.renderOffset.y);
            GameplayScreen.currentMap.movingObjects.add(puffzy);
            GameplayScreen.currentMap.gameObjects.add(puffzy);
            MapManager.entitiesByName.put(preName, puffzy);
            puffzy.name = preName;
            puffzy.animation = puffzy;
        }

        // This reads the last entry of movingObjects, not the object this call built. When no
        // branch spawned anything, it is whatever was added before. If movingObjects is empty,
        // size() - 1 is -1 and get throws IndexOutOfBoundsException.
        GameObject obj = GameplayScreen.currentMap.movingObjects.get(GameplayScreen.currentMap.movingObjects.size() - 1);
        // Only a CollidableObject gets its animation pointed at itself. Other object types keep
        // whatever animation their constructor set.
        if(obj instanceof CollidableObject)
            obj.animation = (CollidableObject)obj;
    }

}
