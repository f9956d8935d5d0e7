package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.EntityListener;
import com.taltavik.gamemanager.MapManager;
import com.taltavik.newgameproject.enemies.ChasingEnemy;
import com.taltavik.newgameproject.enemies.Enemy;
import com.taltavik.newgameproject.enemies.EnemyAnglerFish;
import com.taltavik.newgameproject.enemies.EnemyAnteater;
import com.taltavik.newgameproject.enemies.EnemyApe;
import com.taltavik.newgameproject.enemies.EnemyBomb;
import com.taltavik.newgameproject.enemies.EnemyBouncy;
import com.taltavik.newgameproject.enemies.EnemyCentipee;
import com.taltavik.newgameproject.enemies.EnemyChikra;
import com.taltavik.newgameproject.enemies.EnemyCrabotine;
import com.taltavik.newgameproject.enemies.EnemyDestroyer;
import com.taltavik.newgameproject.enemies.EnemyEel;
import com.taltavik.newgameproject.enemies.EnemyElephant;
import com.taltavik.newgameproject.enemies.EnemyFiji;
import com.taltavik.newgameproject.enemies.EnemyFishy;
import com.taltavik.newgameproject.enemies.EnemyFlowerTurret;
import com.taltavik.newgameproject.enemies.EnemyGrassMonster;
import com.taltavik.newgameproject.enemies.EnemyGrit;
import com.taltavik.newgameproject.enemies.EnemyJelly;
import com.taltavik.newgameproject.enemies.EnemyJhumru;
import com.taltavik.newgameproject.enemies.EnemyLadyBug;
import com.taltavik.newgameproject.enemies.EnemyNagoba;
import com.taltavik.newgameproject.enemies.EnemyOctus;
import com.taltavik.newgameproject.enemies.EnemyPenguin;
import com.taltavik.newgameproject.enemies.EnemyPiracle;
import com.taltavik.newgameproject.enemies.EnemyPorcupine;
import com.taltavik.newgameproject.enemies.EnemyPuffzy;
import com.taltavik.newgameproject.enemies.EnemyRat;
import com.taltavik.newgameproject.enemies.EnemyRhinoBeetle;
import com.taltavik.newgameproject.enemies.EnemyRocky;
import com.taltavik.newgameproject.enemies.EnemyRollingSpikeBall;
import com.taltavik.newgameproject.enemies.EnemyShark;
import com.taltavik.newgameproject.enemies.EnemyShockwave;
import com.taltavik.newgameproject.enemies.EnemySnail;
import com.taltavik.newgameproject.enemies.EnemySnake;
import com.taltavik.newgameproject.enemies.EnemySnowMan;
import com.taltavik.newgameproject.enemies.EnemyThorn;
import com.taltavik.newgameproject.enemies.EnemyTortoKing;
import com.taltavik.newgameproject.enemies.EnemyTurret;
import com.taltavik.newgameproject.enemies.EnemyVuldemon;
import com.taltavik.newgameproject.enemies.EnemyWebster;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;

import java.util.Locale;

/**
 * Turns enemy entries of a map into live enemies. Each match loads that type's assets and then
 * builds the object, so a map can use any enemy listed here without preloading.
 */
public class EntityCreatorJungleAdv2 implements EntityListener {

    /**
     * Builds at most one enemy per call. entityName is tested against each upper-cased type name
     * in turn, and the first name it contains wins; later branches are never tried. Because
     * contains is case-sensitive, entityName must already be upper case. It may carry extra text
     * around the type name, so ENEMYRATWALK_02 still lands in the EnemyRatWalk branch. Each
     * creating branch appends the enemy to movingObjects and gameObjects, and most also register
     * it under uniqueName, call loadProperties and apply the RGBA colour. entityPos needs two
     * floats, and every branch that builds a Color reads four from colour. A null entityName or
     * details throws before any branch runs.
     */
    private void callEnemyInMap(MapManager mapManager, String entityName, String uniqueName, float[] entityPos, float[] entityShape, float[] gObjects, ObjectCache<String, String> details, float[] colour) {

        // This runs before any branch, so details gains Scale1 even for EnemyHoax, unmatched names
        // and types that create nothing. The value is Java's float text form: gObjects[0] = 1.5f
        // is stored as "1.5", and 2f as "2.0". gObjects must have at least one element.
        details.put("Scale1", "" + gObjects[0]);
        // The literals are upper-cased with Locale.ENGLISH so that i always becomes a plain I.
        // Under a Turkish default locale, a bare toUpperCase would produce a dotted capital, and
        // names such as chasingEnemy would never match. The literal's own casing therefore does
        // not matter: EnemyJhumrupingpong matches ENEMYJHUMRUPINGPONG.
        if (entityName.contains("EnemyJhumrupingpong".toUpperCase(Locale.ENGLISH))) {
            // The three Jhumru branches, like the Fiji and Chikra ones, load assets only while the
            // matching GameAssets field is still null. The other branches call their loader on
            // every match, with no such check.
            if (GameAssets.jhumruAssets == null){
                GameAssets.loadJhumruAssets();
            }
            // The third constructor argument selects the behaviour variant within one class. The
            // same number means different things in different classes: ping-pong is 2 for Jhumru,
            // 0 for Vuldemon and 3 for Octus. Take the value from a branch of the same class, not
            // from a neighbour.
            EnemyJhumru jhumru1 = new EnemyJhumru(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(jhumru1);
            mapManager.gameObjects.add(jhumru1);
            // entitiesByName is static on MapManager. Registering here makes the enemy reachable
            // by uniqueName from code outside this map load.
            MapManager.entitiesByName.put(uniqueName, jhumru1);
            jhumru1.name = uniqueName;
            jhumru1.loadProperties(details);
            // tint is assigned after loadProperties, so the map colour is what the enemy holds
            // when this method returns, whatever loadProperties did with tint.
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
            EnemyCrabotine crabotine1 = new EnemyCrabotine(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(crabotine1);
            mapManager.gameObjects.add(crabotine1);
            MapManager.entitiesByName.put(uniqueName, crabotine1);
            crabotine1.name = uniqueName;
            crabotine1.loadProperties(details);
            crabotine1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyCrabotineStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCrabotineAssets();
            EnemyCrabotine crabotine1 = new EnemyCrabotine(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(crabotine1);
            mapManager.gameObjects.add(crabotine1);
            MapManager.entitiesByName.put(uniqueName, crabotine1);
            crabotine1.name = uniqueName;
            crabotine1.loadProperties(details);
            crabotine1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyGritWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGritAssets();
            // Grit, Rat, Centipee, Snail, Bouncy, both turrets and the walking lady bug take their
            // colour only through the constructor. These branches never assign tint, so the
            // constructor argument is the only way the map colour reaches them.
            EnemyGrit grit = new EnemyGrit(entityPos[0], entityPos[1], 0, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(grit);
            mapManager.gameObjects.add(grit);
            MapManager.entitiesByName.put(uniqueName, grit);
            grit.name = uniqueName;
            grit.loadProperties(details);

        } else if (entityName.contains("EnemyGritStand".toUpperCase(Locale.ENGLISH))) {
            // Only the standing Grit logs its creation; the walking one is built silently.
            Debug.logInfo("Created EnemyGritStand");
            GameAssets.loadGritAssets();
            EnemyGrit grit = new EnemyGrit(entityPos[0], entityPos[1], 1, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(grit);
            mapManager.gameObjects.add(grit);
            MapManager.entitiesByName.put(uniqueName, grit);
            grit.name = uniqueName;
            grit.loadProperties(details);

        } else if (entityName.contains("EnemyRatWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRatAssets();
            EnemyRat ratWalk = new EnemyRat(entityPos[0], entityPos[1], 3, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(ratWalk);
            mapManager.gameObjects.add(ratWalk);
            MapManager.entitiesByName.put(uniqueName, ratWalk);
            ratWalk.name = uniqueName;
            ratWalk.loadProperties(details);

        } else if (entityName.contains("EnemyRatBow".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRatAssets();
            EnemyRat bow = new EnemyRat(entityPos[0], entityPos[1], 1, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(bow);
            mapManager.gameObjects.add(bow);
            MapManager.entitiesByName.put(uniqueName, bow);
            bow.name = uniqueName;
            bow.loadProperties(details);

        } else if (entityName.contains("EnemyRatSpade".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRatAssets();
            EnemyRat spade = new EnemyRat(entityPos[0], entityPos[1], 2, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(spade);
            mapManager.gameObjects.add(spade);
            MapManager.entitiesByName.put(uniqueName, spade);
            spade.name = uniqueName;
            spade.loadProperties(details);

        } else if (entityName.contains("EnemyRatHorn".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRatAssets();
            EnemyRat horn = new EnemyRat(entityPos[0], entityPos[1], 0, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(horn);
            mapManager.gameObjects.add(horn);
            MapManager.entitiesByName.put(uniqueName, horn);
            horn.name = uniqueName;
            horn.loadProperties(details);

        } else if (entityName.contains("EnemySnowManStand".toUpperCase(Locale.ENGLISH))) {
            Debug.logInfo("Created EnemySnowManStand");
            GameAssets.loadSnowManAssets();
            // Snowmen are only added to movingObjects and gameObjects. They get no name, no
            // entitiesByName entry and no loadProperties call, so details reach them through the
            // constructor alone, and a lookup by uniqueName will not find them.
            EnemySnowMan snowman2 = new EnemySnowMan(entityPos[0], entityPos[1], 1,details);
            mapManager.movingObjects.add(snowman2);
            mapManager.gameObjects.add(snowman2);
            snowman2.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemySnowManWalk".toUpperCase(Locale.ENGLISH))) {
            Debug.logInfo("Created EnemySnowManWalk");
            GameAssets.loadSnowManAssets();
            // The walking snowman is registered exactly like the standing one: neither name nor
            // properties are applied.
            EnemySnowMan snowman2 = new EnemySnowMan(entityPos[0], entityPos[1], 0,details);
            mapManager.movingObjects.add(snowman2);
            mapManager.gameObjects.add(snowman2);
            snowman2.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyHoax".toUpperCase(Locale.ENGLISH))) {
            // Returning here skips the flag checks after the chain, which would otherwise act on
            // the enemy an earlier call left last in movingObjects. Scale1 has already been
            // written into details by this point.
            Debug.logInfo("This Enemy is removed");
            return;

        } else if (entityName.contains("EnemyRhinoBeetleWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRhinoBeetleAssets();
            EnemyRhinoBeetle rhinoWalk = new EnemyRhinoBeetle(entityPos[0], entityPos[1], 0,details);
            mapManager.movingObjects.add(rhinoWalk);
            mapManager.gameObjects.add(rhinoWalk);
            MapManager.entitiesByName.put(uniqueName, rhinoWalk);
            rhinoWalk.name = uniqueName;
            rhinoWalk.loadProperties(details);
            rhinoWalk.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyRhinoBeetleStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRhinoBeetleAssets();
            EnemyRhinoBeetle rhinoStand = new EnemyRhinoBeetle(entityPos[0], entityPos[1], 1, details);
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
            EnemyPiracle hawk = new EnemyPiracle(entityPos[0], entityPos[1], 0,details);
            mapManager.movingObjects.add(hawk);
            mapManager.gameObjects.add(hawk);
            MapManager.entitiesByName.put(uniqueName, hawk);
            hawk.name = uniqueName;
            hawk.loadProperties(details);
            hawk.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPiracleWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPiracleAssets();
            EnemyPiracle hawk = new EnemyPiracle(entityPos[0], entityPos[1], 1,details);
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
            EnemyLadyBug ladyBug1 = new EnemyLadyBug(entityPos[0], entityPos[1], 0, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(ladyBug1);
            mapManager.gameObjects.add(ladyBug1);
            MapManager.entitiesByName.put(uniqueName, ladyBug1);
            ladyBug1.name = uniqueName;
            ladyBug1.loadProperties(details);

        } else if (entityName.contains("EnemyLadyBugStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadLadyBugAssets();
            EnemyLadyBug ladyBug1 = new EnemyLadyBug(entityPos[0], entityPos[1], 1, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(ladyBug1);
            mapManager.gameObjects.add(ladyBug1);
            MapManager.entitiesByName.put(uniqueName, ladyBug1);
            ladyBug1.name = uniqueName;
            ladyBug1.loadProperties(details);
            // The standing lady bug gets the map colour twice, through the constructor and as
            // tint. The walking lady bug gets it only through the constructor.
            ladyBug1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyTortoKing".toUpperCase(Locale.ENGLISH))) {
            // Every name containing ENEMYTORTOKING lands here with variant 1, whatever suffix it
            // carries.
            GameAssets.loadTortoKingAssets();
            EnemyTortoKing toKing = new EnemyTortoKing(entityPos[0], entityPos[1], 1,details);
            mapManager.movingObjects.add(toKing);
            mapManager.gameObjects.add(toKing);
            MapManager.entitiesByName.put(uniqueName, toKing);
            toKing.name = uniqueName;
            toKing.loadProperties(details);
            toKing.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyVuldemonPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadVuldemonAssets();
            EnemyVuldemon volDemon = new EnemyVuldemon(entityPos[0], entityPos[1], 0,details);
            mapManager.movingObjects.add(volDemon);
            mapManager.gameObjects.add(volDemon);
            MapManager.entitiesByName.put(uniqueName, volDemon);
            volDemon.name = uniqueName;
            volDemon.loadProperties(details);
            volDemon.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyVuldemonPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadVuldemonAssets();
            EnemyVuldemon volDemon = new EnemyVuldemon(entityPos[0], entityPos[1], 1,details);
            mapManager.movingObjects.add(volDemon);
            mapManager.gameObjects.add(volDemon);
            MapManager.entitiesByName.put(uniqueName, volDemon);
            volDemon.name = uniqueName;
            volDemon.loadProperties(details);
            volDemon.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyVuldemonWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadVuldemonAssets();
            EnemyVuldemon volDemon = new EnemyVuldemon(entityPos[0], entityPos[1], 3,details);
            mapManager.movingObjects.add(volDemon);
            mapManager.gameObjects.add(volDemon);
            MapManager.entitiesByName.put(uniqueName, volDemon);
            volDemon.name = uniqueName;
            volDemon.loadProperties(details);
            volDemon.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyVuldemonRandom".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadVuldemonAssets();
            EnemyVuldemon volDemon = new EnemyVuldemon(entityPos[0], entityPos[1], 4,details);
            mapManager.movingObjects.add(volDemon);
            mapManager.gameObjects.add(volDemon);
            MapManager.entitiesByName.put(uniqueName, volDemon);
            volDemon.name = uniqueName;
            volDemon.loadProperties(details);
            volDemon.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyShockwaveStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadShockwaveAssets();
            EnemyShockwave shockwave = new EnemyShockwave(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(shockwave);
            mapManager.gameObjects.add(shockwave);
            MapManager.entitiesByName.put(uniqueName, shockwave);
            shockwave.name = uniqueName;
            shockwave.loadProperties(details);
            shockwave.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyShockwaveWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadShockwaveAssets();
            EnemyShockwave shockwaveWalk = new EnemyShockwave(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(shockwaveWalk);
            mapManager.gameObjects.add(shockwaveWalk);
            MapManager.entitiesByName.put(uniqueName, shockwaveWalk);
            shockwaveWalk.name = uniqueName;
            shockwaveWalk.loadProperties(details);
            shockwaveWalk.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyShockwaveRoll".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadShockwaveAssets();
            EnemyShockwave shockWave = new EnemyShockwave(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(shockWave);
            mapManager.gameObjects.add(shockWave);
            MapManager.entitiesByName.put(uniqueName, shockWave);
            shockWave.name = uniqueName;
            shockWave.loadProperties(details);
            shockWave.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyRockyStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRockyAssets();
            EnemyRocky rockyStand1 = new EnemyRocky(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(rockyStand1);
            mapManager.gameObjects.add(rockyStand1);
            MapManager.entitiesByName.put(uniqueName, rockyStand1);
            rockyStand1.name = uniqueName;
            rockyStand1.loadProperties(details);
            rockyStand1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyRockyWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRockyAssets();
            EnemyRocky rockyWalk1 = new EnemyRocky(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(rockyWalk1);
            mapManager.gameObjects.add(rockyWalk1);
            MapManager.entitiesByName.put(uniqueName, rockyWalk1);
            rockyWalk1.name = uniqueName;
            rockyWalk1.loadProperties(details);
            rockyWalk1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyWebsterStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            EnemyWebster webster1 = new EnemyWebster(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(webster1);
            mapManager.gameObjects.add(webster1);
            MapManager.entitiesByName.put(uniqueName, webster1);
            webster1.name = uniqueName;
            webster1.loadProperties(details);
            webster1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyWebsterWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            EnemyWebster webster1 = new EnemyWebster(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(webster1);
            mapManager.gameObjects.add(webster1);
            MapManager.entitiesByName.put(uniqueName, webster1);
            webster1.name = uniqueName;
            webster1.loadProperties(details);
            webster1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyWebsterHangVertical".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            EnemyWebster webster1 = new EnemyWebster(entityPos[0], entityPos[1], 3, details);
            mapManager.movingObjects.add(webster1);
            mapManager.gameObjects.add(webster1);
            MapManager.entitiesByName.put(uniqueName, webster1);
            webster1.name = uniqueName;
            webster1.loadProperties(details);
            webster1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyWebsterHangStill".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            EnemyWebster webster1 = new EnemyWebster(entityPos[0], entityPos[1], 3, details);
            mapManager.movingObjects.add(webster1);
            mapManager.gameObjects.add(webster1);
            MapManager.entitiesByName.put(uniqueName, webster1);
            webster1.name = uniqueName;
            webster1.loadProperties(details);
            webster1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyWebsterHangSwing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            EnemyWebster webster1 = new EnemyWebster(entityPos[0], entityPos[1], 4, details);
            mapManager.movingObjects.add(webster1);
            mapManager.gameObjects.add(webster1);
            MapManager.entitiesByName.put(uniqueName, webster1);
            webster1.name = uniqueName;
            webster1.loadProperties(details);
            webster1.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyAnteaterStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadAnteaterAssets();
            EnemyAnteater anteater = new EnemyAnteater(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(anteater);
            mapManager.gameObjects.add(anteater);
            MapManager.entitiesByName.put(uniqueName, anteater);
            anteater.name = uniqueName;
            anteater.loadProperties(details);
            anteater.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyAnteaterWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadAnteaterAssets();
            EnemyAnteater anteaterWalk = new EnemyAnteater(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(anteaterWalk);
            mapManager.gameObjects.add(anteaterWalk);
            MapManager.entitiesByName.put(uniqueName, anteaterWalk);
            anteaterWalk.name = uniqueName;
            anteaterWalk.loadProperties(details);
            anteaterWalk.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyJellyFloating".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJellyAssets();
            EnemyJelly jellyFishIdle = new EnemyJelly(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(jellyFishIdle);
            mapManager.gameObjects.add(jellyFishIdle);
            MapManager.entitiesByName.put(uniqueName, jellyFishIdle);
            jellyFishIdle.name = uniqueName;
            jellyFishIdle.loadProperties(details);
            // Jelly, eel, fishy, Octus, Puffzy and three of the four shark branches also add a
            // bubble object at the spawn point. EnemySharkRandom and the angler fish branches do
            // not.
            addBubbleObject(entityPos[0], entityPos[1], jellyFishIdle, mapManager);
            jellyFishIdle.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyJellyPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJellyAssets();
            EnemyJelly jellyFishPathFollowing = new EnemyJelly(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(jellyFishPathFollowing);
            mapManager.gameObjects.add(jellyFishPathFollowing);
            MapManager.entitiesByName.put(uniqueName, jellyFishPathFollowing);
            jellyFishPathFollowing.name = uniqueName;
            jellyFishPathFollowing.loadProperties(details);
            jellyFishPathFollowing.tint = new Color(colour[0], colour[1], colour[2], colour[3]);
            addBubbleObject(entityPos[0], entityPos[1], jellyFishPathFollowing, mapManager);

        } else if (entityName.contains("EnemyJellyPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJellyAssets();
            EnemyJelly jellyFishPingPong = new EnemyJelly(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(jellyFishPingPong);
            mapManager.gameObjects.add(jellyFishPingPong);
            MapManager.entitiesByName.put(uniqueName, jellyFishPingPong);
            jellyFishPingPong.name = uniqueName;
            jellyFishPingPong.loadProperties(details);
            jellyFishPingPong.tint = new Color(colour[0], colour[1], colour[2], colour[3]);
            addBubbleObject(entityPos[0], entityPos[1], jellyFishPingPong, mapManager);

        } else if (entityName.contains("EnemyApeStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            EnemyApe apeStand = new EnemyApe(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(apeStand);
            mapManager.gameObjects.add(apeStand);
            MapManager.entitiesByName.put(uniqueName, apeStand);
            apeStand.name = uniqueName;
            apeStand.loadProperties(details);
            apeStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyApeWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            EnemyApe apeWalk = new EnemyApe(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(apeWalk);
            mapManager.gameObjects.add(apeWalk);
            MapManager.entitiesByName.put(uniqueName, apeWalk);
            apeWalk.name = uniqueName;
            apeWalk.loadProperties(details);
            apeWalk.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyApeBackJump".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            EnemyApe apeBackJump = new EnemyApe(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(apeBackJump);
            mapManager.gameObjects.add(apeBackJump);
            MapManager.entitiesByName.put(uniqueName, apeBackJump);
            apeBackJump.name = uniqueName;
            apeBackJump.loadProperties(details);
            apeBackJump.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyCentipee".toUpperCase(Locale.ENGLISH))) {
            // Every name containing ENEMYCENTIPEE lands here with variant 2, and colour goes in
            // through the constructor.
            GameAssets.loadCentipedeAssets();
            EnemyCentipee centipee = new EnemyCentipee(entityPos[0], entityPos[1], 2, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(centipee);
            mapManager.gameObjects.add(centipee);
            MapManager.entitiesByName.put(uniqueName, centipee);
            centipee.name = uniqueName;
            centipee.loadProperties(details);

        } else if (entityName.contains("EnemyEelSwimming".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadEelAssets();
            EnemyEel eel = new EnemyEel(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(eel);
            mapManager.gameObjects.add(eel);
            MapManager.entitiesByName.put(uniqueName, eel);
            eel.name = uniqueName;
            eel.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], eel, mapManager);
            eel.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyEelPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadEelAssets();
            EnemyEel eelPathFollowing = new EnemyEel(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(eelPathFollowing);
            mapManager.gameObjects.add(eelPathFollowing);
            MapManager.entitiesByName.put(uniqueName, eelPathFollowing);
            eelPathFollowing.name = uniqueName;
            eelPathFollowing.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], eelPathFollowing, mapManager);
            eelPathFollowing.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyEelIdel".toUpperCase(Locale.ENGLISH))) {
            // Only names containing ENEMYEELIDEL reach this branch. A name spelled with IDLE
            // matches no branch and is logged as unknown.
            GameAssets.loadEelAssets();
            EnemyEel eelIdle = new EnemyEel(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(eelIdle);
            mapManager.gameObjects.add(eelIdle);
            MapManager.entitiesByName.put(uniqueName, eelIdle);
            eelIdle.name = uniqueName;
            eelIdle.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], eelIdle, mapManager);
            eelIdle.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyFishyMoving".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFishyAssets();
            EnemyFishy fish = new EnemyFishy(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(fish);
            mapManager.gameObjects.add(fish);
            MapManager.entitiesByName.put(uniqueName, fish);
            fish.name = uniqueName;
            fish.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], fish, mapManager);
            fish.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyFishyGroup".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFishyAssets();
            EnemyFishy fishes = new EnemyFishy(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(fishes);
            mapManager.gameObjects.add(fishes);
            MapManager.entitiesByName.put(uniqueName, fishes);
            fishes.name = uniqueName;
            fishes.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], fishes, mapManager);
            fishes.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemySharkRandom".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSharkAssets();
            EnemyShark randomShark = new EnemyShark(entityPos[0], entityPos[1], 3, details);
            mapManager.movingObjects.add(randomShark);
            mapManager.gameObjects.add(randomShark);
            MapManager.entitiesByName.put(uniqueName, randomShark);
            randomShark.name = uniqueName;
            randomShark.loadProperties(details);
            randomShark.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemySharkOncePathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSharkAssets();
            EnemyShark oncePathFollowingShark = new EnemyShark(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(oncePathFollowingShark);
            mapManager.gameObjects.add(oncePathFollowingShark);
            MapManager.entitiesByName.put(uniqueName, oncePathFollowingShark);
            oncePathFollowingShark.name = uniqueName;
            oncePathFollowingShark.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], oncePathFollowingShark, mapManager);
            oncePathFollowingShark.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemySharkPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSharkAssets();
            EnemyShark pathFollowingShark = new EnemyShark(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(pathFollowingShark);
            mapManager.gameObjects.add(pathFollowingShark);
            MapManager.entitiesByName.put(uniqueName, pathFollowingShark);
            pathFollowingShark.name = uniqueName;
            pathFollowingShark.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], pathFollowingShark, mapManager);
            pathFollowingShark.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemySharkPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSharkAssets();
            EnemyShark pingPongShark = new EnemyShark(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(pingPongShark);
            mapManager.gameObjects.add(pingPongShark);
            MapManager.entitiesByName.put(uniqueName, pingPongShark);
            pingPongShark.name = uniqueName;
            pingPongShark.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], pingPongShark, mapManager);
            pingPongShark.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemySnail".toUpperCase(Locale.ENGLISH))) {
            // Every name containing ENEMYSNAIL lands here with variant 0.
            GameAssets.loadSnailAssets();
            EnemySnail snail = new EnemySnail(entityPos[0], entityPos[1], 0, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(snail);
            mapManager.gameObjects.add(snail);
            MapManager.entitiesByName.put(uniqueName, snail);
            snail.name = uniqueName;
            snail.loadProperties(details);

        } else if (entityName.contains("EnemyNagoba".toUpperCase(Locale.ENGLISH))) {
            // Every name containing ENEMYNAGOBA lands here with variant 1.
            GameAssets.loadNagobaAssets();
            EnemyNagoba nagoba = new EnemyNagoba(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(nagoba);
            mapManager.gameObjects.add(nagoba);
            MapManager.entitiesByName.put(uniqueName, nagoba);
            nagoba.name = uniqueName;
            nagoba.loadProperties(details);
            nagoba.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyOctusOncePathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOctusAssets();
            // None of the Octus type names is a substring of another; for example,
            // ENEMYOCTUSONCEPATHFOLLOWING does not contain ENEMYOCTUSPATHFOLLOWING. These branches
            // can be reordered without changing which one matches.
            EnemyOctus octusOncePathFollwing = new EnemyOctus(entityPos[0], entityPos[1], 4, details);
            mapManager.movingObjects.add(octusOncePathFollwing);
            mapManager.gameObjects.add(octusOncePathFollwing);
            MapManager.entitiesByName.put(uniqueName, octusOncePathFollwing);
            octusOncePathFollwing.name = uniqueName;
            octusOncePathFollwing.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], octusOncePathFollwing, mapManager);
            octusOncePathFollwing.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyOctusStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOctusAssets();
            EnemyOctus octusStand = new EnemyOctus(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add( octusStand);
            mapManager.gameObjects.add(octusStand);
            MapManager.entitiesByName.put(uniqueName, octusStand);
            octusStand.name = uniqueName;
            octusStand.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], octusStand, mapManager);
            octusStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyOctusSwim".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOctusAssets();
            EnemyOctus octusSwim = new EnemyOctus(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(octusSwim);
            mapManager.gameObjects.add(octusSwim);
            MapManager.entitiesByName.put(uniqueName, octusSwim);
            octusSwim.name = uniqueName;
            octusSwim.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], octusSwim, mapManager);
            octusSwim.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyOctusPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOctusAssets();
            EnemyOctus octusPathFollowing = new EnemyOctus(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(octusPathFollowing);
            mapManager.gameObjects.add(octusPathFollowing);
            MapManager.entitiesByName.put(uniqueName, octusPathFollowing);
            octusPathFollowing.name = uniqueName;
            octusPathFollowing.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], octusPathFollowing, mapManager);
            octusPathFollowing.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyOctusPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOctusAssets();
            EnemyOctus octusPingPong = new EnemyOctus(entityPos[0], entityPos[1], 3, details);
            mapManager.movingObjects.add(octusPingPong);
            mapManager.gameObjects.add(octusPingPong);
            MapManager.entitiesByName.put(uniqueName, octusPingPong);
            octusPingPong.name = uniqueName;
            octusPingPong.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], octusPingPong, mapManager);
            octusPingPong.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyOctusRandom".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOctusAssets();
            EnemyOctus octusRandom = new EnemyOctus(entityPos[0], entityPos[1], 5, details);
            mapManager.movingObjects.add(octusRandom);
            mapManager.gameObjects.add(octusRandom);
            MapManager.entitiesByName.put(uniqueName, octusRandom);
            octusRandom.name = uniqueName;
            octusRandom.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], octusRandom, mapManager);
            octusRandom.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPorcupine".toUpperCase(Locale.ENGLISH))) {
            // Every name containing ENEMYPORCUPINE lands here. The constructor takes no variant
            // number, so all porcupines are built the same way.
            GameAssets.loadPorcupineAssets();
            EnemyPorcupine porcupineWalk = new EnemyPorcupine(entityPos[0], entityPos[1], details);
            mapManager.movingObjects.add(porcupineWalk);
            mapManager.gameObjects.add(porcupineWalk);
            MapManager.entitiesByName.put(uniqueName, porcupineWalk);
            porcupineWalk.name = uniqueName;
            porcupineWalk.loadProperties(details);
            porcupineWalk.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPuffzyPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPuffzyAssets();
            // Puffzy receives the raw colour array in its constructor, and the same values are
            // applied again as tint after loadProperties.
            EnemyPuffzy puffzyPathFollowing = new EnemyPuffzy(entityPos[0], entityPos[1], 0, details, colour);
            mapManager.movingObjects.add(puffzyPathFollowing);
            mapManager.gameObjects.add(puffzyPathFollowing);
            MapManager.entitiesByName.put(uniqueName, puffzyPathFollowing);
            puffzyPathFollowing.name = uniqueName;
            puffzyPathFollowing.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], puffzyPathFollowing, mapManager);
            puffzyPathFollowing.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPuffzyPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPuffzyAssets();
            EnemyPuffzy puffzyPinPong = new EnemyPuffzy(entityPos[0], entityPos[1], 1, details, colour);
            mapManager.movingObjects.add(puffzyPinPong);
            mapManager.gameObjects.add(puffzyPinPong);
            MapManager.entitiesByName.put(uniqueName, puffzyPinPong);
            puffzyPinPong.name = uniqueName;
            puffzyPinPong.loadProperties(details);
            addBubbleObject(entityPos[0], entityPos[1], puffzyPinPong, mapManager);
            puffzyPinPong.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyElephantStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadElephantAssets();
            EnemyElephant elephantStand = new EnemyElephant(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(elephantStand);
            mapManager.gameObjects.add(elephantStand);
            MapManager.entitiesByName.put(uniqueName, elephantStand);
            elephantStand.name = uniqueName;
            elephantStand.loadProperties(details);
            elephantStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPenguinStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPenguinAssets();
            EnemyPenguin penguinStand = new EnemyPenguin(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(penguinStand);
            mapManager.gameObjects.add(penguinStand);
            MapManager.entitiesByName.put(uniqueName, penguinStand);
            penguinStand.name = uniqueName;
            penguinStand.loadProperties(details);
            penguinStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPenguinSlide".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPenguinAssets();
            EnemyPenguin penguinSlide = new EnemyPenguin(entityPos[0], entityPos[1], 3, details);
            mapManager.movingObjects.add(penguinSlide);
            mapManager.gameObjects.add(penguinSlide);
            MapManager.entitiesByName.put(uniqueName, penguinSlide);
            penguinSlide.name = uniqueName;
            penguinSlide.loadProperties(details);
            penguinSlide.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPenguinWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPenguinAssets();
            EnemyPenguin penguinWalk = new EnemyPenguin(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(penguinWalk);
            mapManager.gameObjects.add(penguinWalk);
            MapManager.entitiesByName.put(uniqueName, penguinWalk);
            penguinWalk.name = uniqueName;
            penguinWalk.loadProperties(details);
            penguinWalk.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyPenguinAttack".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPenguinAssets();
            EnemyPenguin penguinAttack = new EnemyPenguin(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(penguinAttack);
            mapManager.gameObjects.add(penguinAttack);
            MapManager.entitiesByName.put(uniqueName, penguinAttack);
            penguinAttack.name = uniqueName;
            penguinAttack.loadProperties(details);
            penguinAttack.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyDestroyerAttack".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadDestroyerAssets();
            // The attacking Destroyer's constructor takes no details, so map data reaches it only
            // through loadProperties. The standing variant gets details both ways.
            EnemyDestroyer destroyerAttack = new EnemyDestroyer(entityPos[0], entityPos[1], 0);
            mapManager.movingObjects.add(destroyerAttack);
            mapManager.gameObjects.add(destroyerAttack);
            MapManager.entitiesByName.put(uniqueName, destroyerAttack);
            destroyerAttack.name = uniqueName;
            destroyerAttack.loadProperties(details);
            destroyerAttack.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyDestroyerStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadDestroyerAssets();
            EnemyDestroyer destroyerStand = new EnemyDestroyer(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(destroyerStand);
            mapManager.gameObjects.add(destroyerStand);
            MapManager.entitiesByName.put(uniqueName, destroyerStand);
            destroyerStand.name = uniqueName;
            destroyerStand.loadProperties(details);
            destroyerStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyBouncyBouncing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBouncyAssets();
            EnemyBouncy bouncy = new EnemyBouncy(entityPos[0], entityPos[1], 1, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(bouncy);
            mapManager.gameObjects.add(bouncy);
            MapManager.entitiesByName.put(uniqueName, bouncy);
            bouncy.name = uniqueName;
            bouncy.loadProperties(details);

        } else if (entityName.contains("EnemyBouncyLevitating".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBouncyAssets();
            EnemyBouncy bouncyFar = new EnemyBouncy(entityPos[0], entityPos[1], 1, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(bouncyFar);
            mapManager.gameObjects.add(bouncyFar);
            MapManager.entitiesByName.put(uniqueName, bouncyFar);
            bouncyFar.name = uniqueName;
            bouncyFar.loadProperties(details);

        } else if (entityName.contains("EnemyBouncyPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBouncyAssets();
            EnemyBouncy bouncyPathFollowing = new EnemyBouncy(entityPos[0], entityPos[1], 4, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(bouncyPathFollowing);
            mapManager.gameObjects.add(bouncyPathFollowing);
            MapManager.entitiesByName.put(uniqueName, bouncyPathFollowing);
            bouncyPathFollowing.name = uniqueName;
            bouncyPathFollowing.loadProperties(details);

        } else if (entityName.contains("EnemyBouncyPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBouncyAssets();
            EnemyBouncy bouncyPingPong = new EnemyBouncy(entityPos[0], entityPos[1], 3, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(bouncyPingPong);
            mapManager.gameObjects.add(bouncyPingPong);
            MapManager.entitiesByName.put(uniqueName, bouncyPingPong);
            bouncyPingPong.name = uniqueName;
            bouncyPingPong.loadProperties(details);

        } else if (entityName.contains("EnemyBouncyWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBouncyAssets();
            EnemyBouncy bouncyWalk = new EnemyBouncy(entityPos[0], entityPos[1], 5, new Color(colour[0], colour[1], colour[2], colour[3]), details);
            mapManager.movingObjects.add(bouncyWalk);
            mapManager.gameObjects.add(bouncyWalk);
            MapManager.entitiesByName.put(uniqueName, bouncyWalk);
            bouncyWalk.name = uniqueName;
            bouncyWalk.loadProperties(details);

        } else if (entityName.contains("EnemyThorn".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadThornAssets();
            // Thorn's constructor also takes no details; properties arrive only through
            // loadProperties. Every name containing ENEMYTHORN lands here with variant 1.
            EnemyThorn thornSimple = new EnemyThorn(entityPos[0], entityPos[1], 1);
            mapManager.movingObjects.add(thornSimple);
            mapManager.gameObjects.add(thornSimple);
            MapManager.entitiesByName.put(uniqueName, thornSimple);
            thornSimple.name = uniqueName;
            thornSimple.loadProperties(details);
            thornSimple.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyRedBombFalling".toUpperCase(Locale.ENGLISH))) {
            // ENEMYREDBOMB is contained in ENEMYREDBOMBFALLING, and ENEMYBLACKBOMB in
            // ENEMYBLACKBOMBFALLING. The two Falling branches must stay above the plain bomb
            // branches, or falling bombs would be built with the standing variant.
            GameAssets.loadBombAssets();
            EnemyBomb bombFalling = new EnemyBomb(entityPos[0], entityPos[1], 4,details);
            mapManager.movingObjects.add(bombFalling);
            mapManager.gameObjects.add(bombFalling);
            MapManager.entitiesByName.put(uniqueName, bombFalling);
            bombFalling.name = uniqueName;
            bombFalling.loadProperties(details);
            bombFalling.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyBlackBombFalling".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            EnemyBomb defaultBombFalling = new EnemyBomb(entityPos[0], entityPos[1], 3,details);
            mapManager.movingObjects.add(defaultBombFalling);
            mapManager.gameObjects.add(defaultBombFalling);
            MapManager.entitiesByName.put(uniqueName, defaultBombFalling);
            defaultBombFalling.name = uniqueName;
            defaultBombFalling.loadProperties(details);
            defaultBombFalling.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyBLACKBomb".toUpperCase(Locale.ENGLISH))) {
            // This branch is reached only by black bomb names without FALLING, because the branch
            // above catches those first. Upper-casing makes the mixed-case literal equal to
            // ENEMYBLACKBOMB.
            GameAssets.loadBombAssets();
            EnemyBomb defaultBombStand = new EnemyBomb(entityPos[0], entityPos[1], 1,details);
            mapManager.movingObjects.add(defaultBombStand);
            mapManager.gameObjects.add(defaultBombStand);
            MapManager.entitiesByName.put(uniqueName, defaultBombStand);
            defaultBombStand.name = uniqueName;
            defaultBombStand.loadProperties(details);
            defaultBombStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyRedBomb".toUpperCase(Locale.ENGLISH))) {
            // This branch is reached only by red bomb names without FALLING, because the falling
            // branch above takes those first.
            GameAssets.loadBombAssets();
            EnemyBomb redBombStand = new EnemyBomb(entityPos[0], entityPos[1], 0,details);
            mapManager.movingObjects.add(redBombStand);
            mapManager.gameObjects.add(redBombStand);
            MapManager.entitiesByName.put(uniqueName, redBombStand);
            redBombStand.name = uniqueName;
            redBombStand.loadProperties(details);
            redBombStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyRollingSpikeBall".toUpperCase(Locale.ENGLISH))) {
            // The rolling spike ball loads the bomb assets rather than a loader of its own.
            GameAssets.loadBombAssets();
            EnemyRollingSpikeBall rollingSpike = new EnemyRollingSpikeBall(entityPos[0], entityPos[1],details);
            mapManager.movingObjects.add(rollingSpike);
            mapManager.gameObjects.add(rollingSpike);
            MapManager.entitiesByName.put(uniqueName, rollingSpike);
            rollingSpike.name = uniqueName;
            rollingSpike.loadProperties(details);
            rollingSpike.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyFlowerTurret".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFlowerTurretAssets();
            // shootSpeed defaults to "1", which gives 1.0f; a stored "2.5" gives 2.5f. A
            // non-numeric value makes Float.parseFloat throw NumberFormatException before anything
            // is added. entityShape[2] is passed straight through, so entityShape needs at least
            // three elements here.
            EnemyFlowerTurret flowerTurretStand = new EnemyFlowerTurret(entityName, entityPos[0], entityPos[1], entityShape[2],gObjects,new Color(colour[0], colour[1], colour[2], colour[3]),Float.parseFloat(details.getOrDefault("shootSpeed","1")));
            mapManager.movingObjects.add(flowerTurretStand);
            mapManager.gameObjects.add(flowerTurretStand);
            MapManager.entitiesByName.put(uniqueName, flowerTurretStand);
            flowerTurretStand.name = uniqueName;
            flowerTurretStand.loadProperties(details);

        } else if (entityName.contains("EnemyTurret".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadTurretAssets();
            // ENEMYFLOWERTURRET does not contain ENEMYTURRET, so the order of the two turret
            // branches does not decide which one matches. This turret passes a fixed 0.0F where
            // the flower turret passes entityShape[2], and its constructor takes no details.
            EnemyTurret turretStand = new EnemyTurret(entityName, entityPos[0], entityPos[1], 0.0F,gObjects,new Color(colour[0], colour[1], colour[2], colour[3]));
            mapManager.movingObjects.add(turretStand);
            mapManager.gameObjects.add(turretStand);
            MapManager.entitiesByName.put(uniqueName, turretStand);
            turretStand.name = uniqueName;
            turretStand.loadProperties(details);

        } else if (entityName.contains("EnemyGrassMonsterAttack".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGrassMonsterAssets();
            EnemyGrassMonster grassMonsterAttack = new EnemyGrassMonster(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(grassMonsterAttack);
            mapManager.gameObjects.add(grassMonsterAttack);
            MapManager.entitiesByName.put(uniqueName, grassMonsterAttack);
            grassMonsterAttack.name = uniqueName;
            grassMonsterAttack.loadProperties(details);
            grassMonsterAttack.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyGrassMonsterStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGrassMonsterAssets();
            EnemyGrassMonster grassMonsterStand = new EnemyGrassMonster(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(grassMonsterStand);
            mapManager.gameObjects.add(grassMonsterStand);
            MapManager.entitiesByName.put(uniqueName, grassMonsterStand);
            grassMonsterStand.name = uniqueName;
            grassMonsterStand.loadProperties(details);
            grassMonsterStand.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyGrassMonsterUpAttack".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGrassMonsterAssets();
            EnemyGrassMonster grassMonsterUpAttack = new EnemyGrassMonster(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(grassMonsterUpAttack);
            mapManager.gameObjects.add(grassMonsterUpAttack);
            MapManager.entitiesByName.put(uniqueName, grassMonsterUpAttack);
            grassMonsterUpAttack.name = uniqueName;
            grassMonsterUpAttack.loadProperties(details);
            grassMonsterUpAttack.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyAnglerFishPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadAnglerFishAssets();
            EnemyAnglerFish anglerFishPingPong = new EnemyAnglerFish(entityPos[0], entityPos[1], 1, details);
            mapManager.movingObjects.add(anglerFishPingPong);
            mapManager.gameObjects.add(anglerFishPingPong);
            MapManager.entitiesByName.put(uniqueName, anglerFishPingPong);
            anglerFishPingPong.name = uniqueName;
            anglerFishPingPong.loadProperties(details);
            anglerFishPingPong.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyAnglerFishPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadAnglerFishAssets();
            EnemyAnglerFish anglerFishPathFollowing = new EnemyAnglerFish(entityPos[0], entityPos[1], 0, details);
            mapManager.movingObjects.add(anglerFishPathFollowing);
            mapManager.gameObjects.add(anglerFishPathFollowing);
            MapManager.entitiesByName.put(uniqueName, anglerFishPathFollowing);
            anglerFishPathFollowing.name = uniqueName;
            anglerFishPathFollowing.loadProperties(details);
            anglerFishPathFollowing.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("EnemyAnglerFishRandom".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadAnglerFishAssets();
            EnemyAnglerFish anglerFishRandom = new EnemyAnglerFish(entityPos[0], entityPos[1], 2, details);
            mapManager.movingObjects.add(anglerFishRandom);
            mapManager.gameObjects.add(anglerFishRandom);
            MapManager.entitiesByName.put(uniqueName, anglerFishRandom);
            anglerFishRandom.name = uniqueName;
            anglerFishRandom.loadProperties(details);
            anglerFishRandom.tint = new Color(colour[0], colour[1], colour[2], colour[3]);

        } else if (entityName.contains("chasingEnemyMixed".toUpperCase(Locale.ENGLISH))) {
            // CHASINGENEMY is contained in both CHASINGENEMYMIXED and CHASINGENEMYATTACK. These
            // two branches must stay above the plain chasingEnemy branch, or both would be built
            // as the plain variant. All chasing enemies load the shark assets.
            GameAssets.loadSharkAssets();
            ChasingEnemy chaser = new ChasingEnemy(entityPos[0], entityPos[1], details, 2);
            // Chasing enemies are added to gameObjects before movingObjects. Only the position in
            // movingObjects matters to the flag checks after the chain, so this order is harmless
            // there.
            mapManager.gameObjects.add(chaser);
            mapManager.movingObjects.add(chaser);
            MapManager.entitiesByName.put(uniqueName, chaser);
            chaser.name = uniqueName;
            chaser.loadProperties(details);

        } else if (entityName.contains("chasingEnemyAttack".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSharkAssets();
            ChasingEnemy chaserAttack = new ChasingEnemy(entityPos[0], entityPos[1], details, 1);
            mapManager.gameObjects.add(chaserAttack);
            mapManager.movingObjects.add(chaserAttack);
            MapManager.entitiesByName.put(uniqueName, chaserAttack);
            chaserAttack.name = uniqueName;
            chaserAttack.loadProperties(details);

        } else if (entityName.contains("chasingEnemy".toUpperCase(Locale.ENGLISH))) {
            // This branch catches every remaining name that contains CHASINGENEMY, after Mixed and
            // Attack have been ruled out.
            GameAssets.loadSharkAssets();
            ChasingEnemy chaserWalk = new ChasingEnemy(entityPos[0], entityPos[1], details, 2);
            mapManager.gameObjects.add(chaserWalk);
            mapManager.movingObjects.add(chaserWalk);
            MapManager.entitiesByName.put(uniqueName, chaserWalk);
            chaserWalk.name = uniqueName;
            chaserWalk.loadProperties(details);

        } else if (entityName.contains("EnemySnakeWalk".toUpperCase(Locale.ENGLISH))) {

            // Both snake branches construct variant 1; only the name they are registered under
            // differs.
            GameAssets.loadSnakeAssets();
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
            // Unmatched names are only logged, and nothing is added to either list. The return
            // keeps the flag checks from reading an entity this call did not create.
            Debug.logInfo("------------------------------");
            Debug.logInfo("UNKNOWN ENEMY : " + entityName);
            Debug.logInfo("------------------------------");
            return;
        }

        // the flags below apply to the last entity in the moving objects list
        if (details.containsKey("keepAlive") || entityName.contains("Alive".toUpperCase(Locale.ENGLISH))) {
            // keepAlive is tested only for presence, and its value is never read. Any name
            // containing ALIVE also triggers it: ENEMYRATWALKALIVE is built by the rat walker
            // branch and then marked active here.
            mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active = true;
        }

        // locked is read after both the constructor and loadProperties have run. The cast assumes
        // the new entity is an Enemy; a locked object of another type would throw
        // ClassCastException here.
        if (mapManager.movingObjects.get(mapManager.movingObjects.size()- 1).locked) {
            ((Enemy) mapManager.movingObjects.get(mapManager.movingObjects.size() - 1)).createShadow();
        }

        // This covers enemies made active by the flag above as well as those already active after
        // construction and loadProperties.
        if (mapManager.movingObjects.get(mapManager.movingObjects.size() - 1).active) {
            // specialObjects is static on MapManager and is created on first use. Enemies recorded
            // here are shared across all MapManager instances.
            if (MapManager.specialObjects == null) {
                MapManager.specialObjects = new GenericList<>();
            }
            // There is no duplicate check. Each call adds only the enemy it just built, so the
            // list grows by one for each active spawn.
            MapManager.specialObjects.add(mapManager.movingObjects.get(mapManager.movingObjects.size() - 1));
        }
    }

}
