/*
 * Builds one game object from a spawn string and places it in the current map. The type is chosen
 * by upper-cased substring tests, tried in a fixed order. spawnFromName splits the string and
 * reads an optional position. It then calls the matching GameAssets loader, constructs the object
 * at that position shifted by GameplayView.currentMap.renderOffset, and appends it to the map's
 * movingObjects and gameObjects lists. Some branches also register the object in
 * MapManager.entitiesByName and copy the upper-cased name onto it. After the branch chain, a newly
 * added CollidableObject gets its animation field pointed at itself.
 */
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
 * everything goes through GameplayView.currentMap, GameAssets and MapManager.entitiesByName.
 */
public class ObjectSpawner {

    /**
     * Accepts "NAME" or "NAME,x,y", for example "EnemyGritWalk,250,80". The first field picks the
     * object type and the other two give a position relative to the map's renderOffset. For any
     * non-null input GameplayView.currentMap must already be set, because it is read even when
     * no branch matches.
     */
    public static void spawnFromName(String objectName) {
        // Defaults used when the spawn string carries no coordinates. With renderOffset at (0, 0),
        // a bare "EnemyHoax" is built at (100, 100).
        float x = 100;
        float y = 100;
        // Checked before GameplayView.currentMap is read, so null or empty input returns without
        // needing a map and without logging anything.
        if (objectName == null || objectName.isEmpty()) {
            return;
        }
        // Only the text before the first comma names the object. For "EnemyGritWalk,250,80" this
        // is "EnemyGritWalk", and a string with no comma is taken whole.
        String preName = objectName.split(",")[0];
        // Locale.ENGLISH keeps the case mapping independent of the device locale. Under a Turkish
        // default, for example, a lower-case i would upper-case to a dotted capital, and names
        // such as genieKid would stop matching. Every branch upper-cases its literal with the same
        // locale, so matching ignores case on both sides.
        preName = preName.toUpperCase(Locale.ENGLISH);
        // The log shows the upper-cased form, such as ENEMYGRITWALK, not the casing the caller
        // passed.
        Debug.log("ObjectName " + preName, (short) 1);
        // Snapshot taken before any branch adds anything. The closing step compares the list size
        // against it to learn whether this call spawned an object.
        int spawnedBefore = GameplayView.currentMap.movingObjects.size();
        // String.split drops trailing empty fields. "NAME,," therefore has length 1 and keeps the
        // defaults, while "NAME,5" and "NAME,5," have length 2, so reading field 2 throws
        // ArrayIndexOutOfBoundsException. Fields after the third are ignored.
        if(objectName.split(",").length>1) {
            // Float.parseFloat throws NumberFormatException on text that is not a number. The
            // exception leaves the method before any branch runs, so nothing is added to the map.
            x = Float.parseFloat(objectName.split(",")[1]);
            Debug.log("x " + x, (short) 1);
            // For "EnemyGritWalk,250,80" this sets x = 250 and y = 80. The chosen branch later
            // adds renderOffset to both.
            y = Float.parseFloat(objectName.split(",")[2]);
            Debug.log("y " + y, (short) 1);
        }
        // The chain is tested top to bottom with String.contains, and the first literal found
        // anywhere inside the name wins. "MyEnemyBulfyPingPong2" still reaches this branch. A new
        // name must be placed above any shorter literal it contains, or that shorter branch will
        // catch it first.
        if(preName.contains("EnemyBulfyPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBulfyAssets();
            // The world position is the parsed or default position plus renderOffset. With
            // renderOffset (40, -16), "EnemyBulfyPingPong,250,80" builds the enemy at (290, 64).
            // The third argument selects the BulfyEnemy variant and is passed through unchanged.
            BulfyEnemy bulfyEnemy = new BulfyEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            // Each spawning branch adds the object to movingObjects first and gameObjects second.
            // The closing step looks only at movingObjects, so a branch that skipped this add
            // would also skip the CollidableObject step.
            GameplayView.currentMap.movingObjects.add(bulfyEnemy);
            GameplayView.currentMap.gameObjects.add(bulfyEnemy);
        }else if(preName.contains("EnemyBulfyPathFollowing".toUpperCase(Locale.ENGLISH))) {
            // The asset loader is called on every matching spawn. This method keeps no record of
            // whether those assets were already loaded.
            GameAssets.loadBulfyAssets();
            // Same class as the branch above, with variant 1 instead of 0.
            BulfyEnemy bulfyEnemy = new BulfyEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(bulfyEnemy);
            GameplayView.currentMap.gameObjects.add(bulfyEnemy);
        }
        else if(preName.contains("EnemyBulfyLevitate".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBulfyAssets();
            // Levitate passes variant 3 and Walk passes 4. Across the four Bulfy branches the
            // values are 0, 1, 3 and 4, and none passes 2.
            BulfyEnemy bulfyEnemy = new BulfyEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 3);
            GameplayView.currentMap.movingObjects.add(bulfyEnemy);
            GameplayView.currentMap.gameObjects.add(bulfyEnemy);
        }
        else if(preName.contains("EnemyBulfyWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBulfyAssets();
            BulfyEnemy bulfyEnemy = new BulfyEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 4);
            GameplayView.currentMap.movingObjects.add(bulfyEnemy);
            GameplayView.currentMap.gameObjects.add(bulfyEnemy);
        }
        else if(preName.contains("nutBomb".toUpperCase(Locale.ENGLISH))) {
            // This literal upper-cases to NUTBOMB, so "nutbomb" or "NutBomb" match as well. It
            // loads the bomb assets but builds a BlastEnemy with variant 1, unlike the bomb
            // branches further down, which build HoppingEnemy.
            GameAssets.loadBombAssets();
            BlastEnemy redBomb = new BlastEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);

            GameplayView.currentMap.movingObjects.add(redBomb);
            GameplayView.currentMap.gameObjects.add(redBomb);

        } else if(preName.contains("genieKid".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGenieAssets();
            // The three genie branches share loadGenieAssets and the Ginie class. Only the third
            // argument differs (17 here, 14 for genieFemale, 13 for genieMale), and the fourth is
            // 1 in each.
            Ginie wink = new Ginie(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 17, 1);
            GameplayView.currentMap.movingObjects.add(wink);
            GameplayView.currentMap.gameObjects.add(wink);

        } else if(preName.contains("genieFemale".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGenieAssets();
            Ginie limitless = new Ginie(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 14, 1);
            GameplayView.currentMap.movingObjects.add(limitless);
            GameplayView.currentMap.gameObjects.add(limitless);

        } else if(preName.contains("genieMale".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGenieAssets();
            // GENIEFEMALE does not contain GENIEMALE, so the female and male names reach their own
            // branches whichever of the two is tested first.
            Ginie ginie1 = new Ginie(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 13, 1);
            GameplayView.currentMap.movingObjects.add(ginie1);
            GameplayView.currentMap.gameObjects.add(ginie1);

        } else if(preName.contains("EnemyCrabotineWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCrabotineAssets();
            // Crabotine gets variant 2 for the walk name here and 1 for the stand name in the next
            // branch.
            Crabotine idleCraboTine = new Crabotine(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 2);
            GameplayView.currentMap.movingObjects.add(idleCraboTine);
            GameplayView.currentMap.gameObjects.add(idleCraboTine);
        } else if(preName.contains("EnemyCrabotineStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCrabotineAssets();
            Crabotine idleCraboTine = new Crabotine(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(idleCraboTine);
            GameplayView.currentMap.gameObjects.add(idleCraboTine);

        } else if(preName.contains("EnemyGritWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGritAssets();

            // GritEnemy takes variant 0 for EnemyGritWalk and 1 for EnemyGritStand. Neither
            // literal contains the other, so their order does not matter.
            GritEnemy gritEnemy = new GritEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(gritEnemy);
            GameplayView.currentMap.gameObjects.add(gritEnemy);
        } else if(preName.contains("EnemyGritStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGritAssets();
            GritEnemy gritEnemy = new GritEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(gritEnemy);
            GameplayView.currentMap.gameObjects.add(gritEnemy);
        } else if(preName.contains("EnemyHoax".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadHoaxAssets();
            // HoaxEnemy has a position-only constructor, so the name selects only the class, with
            // no variant value.
            HoaxEnemy hoaxEnemy = new HoaxEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y);
            GameplayView.currentMap.movingObjects.add(hoaxEnemy);
            GameplayView.currentMap.gameObjects.add(hoaxEnemy);
        } else if(preName.contains("SeaHorse".toUpperCase(Locale.ENGLISH))) {
            // Builds a Ginie with values 19 and 1. Unlike the three genie branches above, it calls
            // no GameAssets loader first.
            Ginie seaHorse = new Ginie(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 19, 1);
            GameplayView.currentMap.movingObjects.add(seaHorse);
            GameplayView.currentMap.gameObjects.add(seaHorse);
        }
        else if(preName.contains("EnemyRhinoBeetle".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRhinoBeetleAssets();
            // RhinoBeetleEnemy is built with variant 0 whatever text surrounds EnemyRhinoBeetle in
            // the name.
            RhinoBeetleEnemy rhinoBeetleEnemy = new RhinoBeetleEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(rhinoBeetleEnemy);
            GameplayView.currentMap.gameObjects.add(rhinoBeetleEnemy);
        }
        else if(preName.contains("EnemyBullian".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBullianAssets();
            // Like HoaxEnemy, BullianEnemy takes only a position.
            BullianEnemy bullian = new BullianEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y);
            GameplayView.currentMap.movingObjects.add(bullian);
            GameplayView.currentMap.gameObjects.add(bullian);
        }
        else if(preName.contains("EnemyPiracleStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPiracleAssets();
            // The three Hawk branches share loadPiracleAssets and differ only in the variant: 0
            // for Stand, 1 for Walk and 3 for Spit.
            Hawk piracleEnemy = new Hawk(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(piracleEnemy);
            GameplayView.currentMap.gameObjects.add(piracleEnemy);
        }
        else if(preName.contains("EnemyPiracleWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPiracleAssets();
            Hawk piracleEnemy = new Hawk(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(piracleEnemy);
            GameplayView.currentMap.gameObjects.add(piracleEnemy);
        }
        else if(preName.contains("EnemyPiracleSpit".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPiracleAssets();
            Hawk piracleEnemy = new Hawk(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 3);
            GameplayView.currentMap.movingObjects.add(piracleEnemy);
            GameplayView.currentMap.gameObjects.add(piracleEnemy);
        }
        else if(preName.contains("EnemyPufferFish".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPufferFishAssets();
            // Boss takes only a position. The EnemyPuffzy branch near the end builds the same
            // class after the same loader, but also registers it by name.
            Boss bossFish = new Boss(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y);
            GameplayView.currentMap.movingObjects.add(bossFish);
            GameplayView.currentMap.gameObjects.add(bossFish);
        }
        else if(preName.contains("EnemyLadyBug".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadLadyBugAssets();
            // LadyBugEnemy is built with variant 0, and TortoKing below with variant 1.
            LadyBugEnemy ladyBug = new LadyBugEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(ladyBug);
            GameplayView.currentMap.gameObjects.add(ladyBug);
        }
        else if(preName.contains("EnemyTortoKing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadTortoKingAssets();
            TortoKing tortoKing = new TortoKing(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(tortoKing);
            GameplayView.currentMap.gameObjects.add(tortoKing);
        }
        else if(preName.contains("EnemyVuldemonVertical".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadVuldemonAssets();
            // VulDemon variants are 0 for Vertical, 1 for Horizontal and 3 for Walk. A name
            // holding only ENEMYVULDEMON matches none of the three and falls through the rest of
            // the chain without spawning.
            VulDemon vulDemon = new VulDemon(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(vulDemon);
            GameplayView.currentMap.gameObjects.add(vulDemon);
        }
        else if(preName.contains("EnemyVuldemonHorizontal".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadVuldemonAssets();
            VulDemon vulDemon = new VulDemon(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(vulDemon);
            GameplayView.currentMap.gameObjects.add(vulDemon);
        }
        else if(preName.contains("EnemyVuldemonWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadVuldemonAssets();
            VulDemon vulDemon = new VulDemon(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 3);
            GameplayView.currentMap.movingObjects.add(vulDemon);
            GameplayView.currentMap.gameObjects.add(vulDemon);
        }
        else if(preName.contains("EnemyShockwaveStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadShockwaveAssets();
            // Shockwave variants are 0 for Stand, 2 for Walk and 1 for Roll, so the branch order
            // does not follow the variant numbers.
            Shockwave shockwaveEnemy = new Shockwave(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(shockwaveEnemy);
            GameplayView.currentMap.gameObjects.add(shockwaveEnemy);
        }
        else if(preName.contains("EnemyShockwaveWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadShockwaveAssets();
            Shockwave shockwaveEnemy = new Shockwave(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 2);
            GameplayView.currentMap.movingObjects.add(shockwaveEnemy);
            GameplayView.currentMap.gameObjects.add(shockwaveEnemy);
        }
        else if(preName.contains("EnemyShockwaveRoll".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadShockwaveAssets();
            Shockwave shockwaveEnemy = new Shockwave(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(shockwaveEnemy);
            GameplayView.currentMap.gameObjects.add(shockwaveEnemy);
        }
        else if(preName.contains("RomiFly".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRomiAssets();
            // The Romi names build DiveEnemy with variant 3 for Fly, 0 for Walk and 1 for Jump.
            // The fourth argument is true in all three.
            DiveEnemy bird = new DiveEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 3, true);
            GameplayView.currentMap.movingObjects.add(bird);
            GameplayView.currentMap.gameObjects.add(bird);
        } else if(preName.contains("RomiWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRomiAssets();
            DiveEnemy greenEnemy = new DiveEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0, true);
            GameplayView.currentMap.movingObjects.add(greenEnemy);
            GameplayView.currentMap.gameObjects.add(greenEnemy);
        } else if(preName.contains("RomiJump".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRomiAssets();
            DiveEnemy pink = new DiveEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1, true);
            GameplayView.currentMap.movingObjects.add(pink);
            GameplayView.currentMap.gameObjects.add(pink);
        } else if(preName.contains("EnemyRockyWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRockyAssets();
            // RockyEnemy takes variant 1 for Walk and 0 for Stand.
            RockyEnemy idleRocky = new RockyEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(idleRocky);
            GameplayView.currentMap.gameObjects.add(idleRocky);
        } else if(preName.contains("EnemyRockyStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadRockyAssets();
            RockyEnemy idleRocky = new RockyEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(idleRocky);
            GameplayView.currentMap.gameObjects.add(idleRocky);
        } else if(preName.contains("EnemyWebsterStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            // WebsterEnemy has five variants: 1 for Stand, 0 for Walk, 2 for HangVertical, 3 for
            // HangStill and 4 for HangSwing. None of these literals contains another, so their
            // order among themselves does not change the result.
            WebsterEnemy stand = new WebsterEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(stand);
            GameplayView.currentMap.gameObjects.add(stand);
        } else if(preName.contains("EnemyWebsterWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            WebsterEnemy walk = new WebsterEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(walk);
            GameplayView.currentMap.gameObjects.add(walk);
        } else if(preName.contains("EnemyWebsterHangVertical".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            WebsterEnemy vertical = new WebsterEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 2);
            GameplayView.currentMap.movingObjects.add(vertical);
            GameplayView.currentMap.gameObjects.add(vertical);
        } else if(preName.contains("EnemyWebsterHangStill".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            WebsterEnemy still = new WebsterEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 3);
            GameplayView.currentMap.movingObjects.add(still);
            GameplayView.currentMap.gameObjects.add(still);
        } else if(preName.contains("EnemyWebsterHangSwing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadWebsterAssets();
            WebsterEnemy swing = new WebsterEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 4);
            GameplayView.currentMap.movingObjects.add(swing);
            GameplayView.currentMap.gameObjects.add(swing);
        }
        else if(preName.contains("EnemyAnteaterStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadAnteaterAssets();
            // Anteater takes variant 1 for Stand and 0 for Walk.
            Anteater anteater = new Anteater(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(anteater);
            GameplayView.currentMap.gameObjects.add(anteater);
        } else if(preName.contains("EnemyAnteaterWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadAnteaterAssets();
            Anteater anteater = new Anteater(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(anteater);
            GameplayView.currentMap.gameObjects.add(anteater);
        } else if(preName.contains("EnemyJellyFloating".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJellyAssets();
            // The jelly names build BoneEnemy with variants 0, 1 and 2, in the order Floating,
            // PathFollowing, PingPong.
            BoneEnemy boneEnemy = new BoneEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(boneEnemy);
            GameplayView.currentMap.gameObjects.add(boneEnemy);
            // The key is preName, the whole upper-cased first field including any text around the
            // matched literal. "EnemyJellyFloating_2" is stored as ENEMYJELLYFLOATING_2, so
            // lookups must use that exact upper-cased text.
            MapManager.entitiesByName.put(preName, boneEnemy);
            // The object's name field holds the same upper-cased text as its registry key.
            boneEnemy.name = preName;
        } else if(preName.contains("EnemyJellyPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJellyAssets();
            BoneEnemy boneEnemy = new BoneEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(boneEnemy);
            GameplayView.currentMap.gameObjects.add(boneEnemy);
            MapManager.entitiesByName.put(preName, boneEnemy);
            boneEnemy.name = preName;
        } else if(preName.contains("EnemyJellyPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadJellyAssets();
            BoneEnemy boneEnemy = new BoneEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 2);
            GameplayView.currentMap.movingObjects.add(boneEnemy);
            GameplayView.currentMap.gameObjects.add(boneEnemy);
            MapManager.entitiesByName.put(preName, boneEnemy);
            boneEnemy.name = preName;
        } else if(preName.contains("EnemyApeStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            // PatrolEnemy variants here are 0 for Stand, 2 for Walk and 1 for BackJump. Each
            // object is registered and named with its upper-cased first field.
            PatrolEnemy patrolEnemy = new PatrolEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(patrolEnemy);
            GameplayView.currentMap.gameObjects.add(patrolEnemy);
            MapManager.entitiesByName.put(preName, patrolEnemy);
            patrolEnemy.name = preName;
        } else if(preName.contains("EnemyApeWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            PatrolEnemy patrolEnemy = new PatrolEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 2);
            GameplayView.currentMap.movingObjects.add(patrolEnemy);
            GameplayView.currentMap.gameObjects.add(patrolEnemy);
            MapManager.entitiesByName.put(preName, patrolEnemy);
            patrolEnemy.name = preName;
        } else if(preName.contains("EnemyApeBackJump".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            PatrolEnemy patrolEnemy = new PatrolEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(patrolEnemy);
            GameplayView.currentMap.gameObjects.add(patrolEnemy);
            MapManager.entitiesByName.put(preName, patrolEnemy);
            patrolEnemy.name = preName;
        } else if(preName.contains("EnemyCentipee".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadCentipedeAssets();
            // Centipede is built with variant 2 and registered under the upper-cased first field.
            Centipede centipede = new Centipede(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 2);
            GameplayView.currentMap.movingObjects.add(centipede);
            GameplayView.currentMap.gameObjects.add(centipede);
            MapManager.entitiesByName.put(preName, centipede);
            centipede.name = preName;
        } else if(preName.contains("EnemyEelSwimming".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadEelAssets();
            // Eel takes variant 1 for EnemyEelSwimming and 0 for EnemyEelIdel, the literal exactly
            // as tested.
            Eel eel = new Eel(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(eel);
            GameplayView.currentMap.gameObjects.add(eel);
            MapManager.entitiesByName.put(preName, eel);
            eel.name = preName;
        } else if(preName.contains("EnemyEelIdel".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadEelAssets();
            Eel eel = new Eel(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(eel);
            GameplayView.currentMap.gameObjects.add(eel);
            MapManager.entitiesByName.put(preName, eel);
            eel.name = preName;
        } else if(preName.contains("EnemyFishyMoving".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFishyAssets();
            // FishyEnemy takes variant 0 for Moving and 1 for Grouped.
            FishyEnemy fishy = new FishyEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(fishy);
            GameplayView.currentMap.gameObjects.add(fishy);
            MapManager.entitiesByName.put(preName, fishy);
            fishy.name = preName;
        } else if(preName.contains("EnemyFishyGrouped".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadFishyAssets();
            FishyEnemy fishy = new FishyEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(fishy);
            GameplayView.currentMap.gameObjects.add(fishy);
            MapManager.entitiesByName.put(preName, fishy);
            fishy.name = preName;
        } else if(preName.contains("EnemySharkPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSharkAssets();
            // Shark takes variant 1 for PathFollowing and 0 for PingPong, the reverse of their
            // branch order.
            Shark shark = new Shark(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(shark);
            GameplayView.currentMap.gameObjects.add(shark);
            MapManager.entitiesByName.put(preName, shark);
            shark.name = preName;
        } else if(preName.contains("EnemySharkPingPong".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSharkAssets();
            Shark shark = new Shark(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(shark);
            GameplayView.currentMap.gameObjects.add(shark);
            MapManager.entitiesByName.put(preName, shark);
            shark.name = preName;
        } else if(preName.contains("EnemySnail".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSnailAssets();
            Snail snail = new Snail(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(snail);
            GameplayView.currentMap.gameObjects.add(snail);
            // Registered under the upper-cased first field. The following spawners up to
            // EnemyBouncy are registered the same way.
            MapManager.entitiesByName.put(preName, snail);
        } else if(preName.contains("EnemyNagoba".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadNagobaAssets();
            NagobaEnemy nagoba = new NagobaEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(nagoba);
            GameplayView.currentMap.gameObjects.add(nagoba);
            MapManager.entitiesByName.put(preName, nagoba);
        } else if(preName.contains("EnemyOctusSwim".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOctusAssets();
            // Octus takes variant 1 for Swim and 0 for Stand.
            Octus octus = new Octus(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(octus);
            GameplayView.currentMap.gameObjects.add(octus);
            MapManager.entitiesByName.put(preName, octus);
        } else if(preName.contains("EnemyOctusStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadOctusAssets();
            Octus octus = new Octus(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(octus);
            GameplayView.currentMap.gameObjects.add(octus);
            MapManager.entitiesByName.put(preName, octus);
        } else if(preName.contains("EnemyPorcupine".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPorcupineAssets();
            // Porcupine takes only a position.
            Porcupine porcupine = new Porcupine(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y);
            GameplayView.currentMap.movingObjects.add(porcupine);
            GameplayView.currentMap.gameObjects.add(porcupine);
            MapManager.entitiesByName.put(preName, porcupine);
        } else if(preName.contains("EnemyPenguinStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPenguinAssets();
            // Penguin takes variant 1 for Stand and 0 for Attack.
            Penguin penguinEnemy = new Penguin(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(penguinEnemy);
            GameplayView.currentMap.gameObjects.add(penguinEnemy);
            MapManager.entitiesByName.put(preName, penguinEnemy);
        } else if(preName.contains("EnemyPenguinAttack".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPenguinAssets();
            Penguin penguinEnemy = new Penguin(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(penguinEnemy);
            GameplayView.currentMap.gameObjects.add(penguinEnemy);
            MapManager.entitiesByName.put(preName, penguinEnemy);
        } else if(preName.contains("EnemyBouncy".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBouncyAssets();
            // EnemyBouncy builds JumpingEnemy2 with variant 0 after loading the bouncy assets.
            JumpingEnemy2 bouncy = new JumpingEnemy2(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(bouncy);
            GameplayView.currentMap.gameObjects.add(bouncy);
            MapManager.entitiesByName.put(preName, bouncy);
        } else if(preName.contains("Red".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            // RED is only three letters, so this branch takes any first field containing them in
            // any case that no earlier branch caught, for example "red" or "RedHopper". It loads
            // the bomb assets and builds HoppingEnemy variant 0.
            HoppingEnemy redBomb = new HoppingEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);

            GameplayView.currentMap.movingObjects.add(redBomb);
            GameplayView.currentMap.gameObjects.add(redBomb);
            MapManager.entitiesByName.put(preName, redBomb);
        } else if(preName.contains("Static".toUpperCase(Locale.ENGLISH)) || preName.contains("FireFly".toUpperCase(Locale.ENGLISH))) {
            // nothing is spawned for these
        } else if(preName.contains("FruitBanana".toUpperCase(Locale.ENGLISH))) {
            // Fruit pickups use FruitPickup2 with variants 0 to 7 in branch order: Banana, Cherry,
            // Grapes, Mango, Pineapple, Strawberry, Watermelon, Random. No asset loader is called
            // for them here.
            FruitPickup2 fruitBanana = new FruitPickup2(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(fruitBanana);
            GameplayView.currentMap.gameObjects.add(fruitBanana);
        } else if(preName.contains("FruitCherry".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2 fruitCherry = new FruitPickup2(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(fruitCherry);
            GameplayView.currentMap.gameObjects.add(fruitCherry);
        } else if(preName.contains("FruitGrapes".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2 fruitGrapes = new FruitPickup2(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 2);
            GameplayView.currentMap.movingObjects.add(fruitGrapes);
            GameplayView.currentMap.gameObjects.add(fruitGrapes);
        } else if(preName.contains("FruitMango".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2 fruitMango = new FruitPickup2(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 3);
            GameplayView.currentMap.movingObjects.add(fruitMango);
            GameplayView.currentMap.gameObjects.add(fruitMango);
        } else if(preName.contains("FruitPineapple".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2 fruitPineapple = new FruitPickup2(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 4);
            GameplayView.currentMap.movingObjects.add(fruitPineapple);
            GameplayView.currentMap.gameObjects.add(fruitPineapple);
        } else if(preName.contains("FruitStrawberry".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2 fruitStrawberry = new FruitPickup2(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 5);
            GameplayView.currentMap.movingObjects.add(fruitStrawberry);
            GameplayView.currentMap.gameObjects.add(fruitStrawberry);
        } else if(preName.contains("FruitWatermelon".toUpperCase(Locale.ENGLISH))) {
            FruitPickup2 fruitWatermelon = new FruitPickup2(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 6);
            GameplayView.currentMap.movingObjects.add(fruitWatermelon);
            GameplayView.currentMap.gameObjects.add(fruitWatermelon);
        } else if(preName.contains("FruitRandom".toUpperCase(Locale.ENGLISH))) {
            // FruitRandom passes 7, the last of the eight fruit values.
            FruitPickup2 fruitRandom = new FruitPickup2(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 7);
            GameplayView.currentMap.movingObjects.add(fruitRandom);
            GameplayView.currentMap.gameObjects.add(fruitRandom);
        } else if(preName.contains("Boulder".toUpperCase(Locale.ENGLISH))) {
            // nothing is spawned for boulders
        } else if(preName.contains("stoneSmall".toUpperCase(Locale.ENGLISH))) {
            // FruitPickup, not FruitPickup2, serves the stones, boomerang, 1UP, 2UP, health items
            // and snowball. Its third argument selects the kind. The fourth is 100 for stones,
            // boomerang and snowball, and 10 for the others.
            FruitPickup smallStone = new FruitPickup(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0, 100);
            GameplayView.currentMap.movingObjects.add(smallStone);
            GameplayView.currentMap.gameObjects.add(smallStone);
        } else if(preName.contains("bigStone".toUpperCase(Locale.ENGLISH))) {
            FruitPickup bigStone = new FruitPickup(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1, 100);
            GameplayView.currentMap.movingObjects.add(bigStone);
            GameplayView.currentMap.gameObjects.add(bigStone);
        } else if(preName.contains("boomerang".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBoomerangAssets();
            // The boomerang is the only FruitPickup kind that loads assets first, through
            // loadBoomerangAssets.
            FruitPickup boomerang = new FruitPickup(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 3, 100);
            GameplayView.currentMap.movingObjects.add(boomerang);
            GameplayView.currentMap.gameObjects.add(boomerang);
        } else if(preName.contains("1UP".toUpperCase(Locale.ENGLISH))) {
            // Upper-casing makes "1up" and "1Up" match this literal too. The item is kind 4, and
            // 2UP below is kind 5.
            FruitPickup oneUp = new FruitPickup(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 4, 10);
            GameplayView.currentMap.movingObjects.add(oneUp);
            GameplayView.currentMap.gameObjects.add(oneUp);
        } else if(preName.contains("2UP".toUpperCase(Locale.ENGLISH))) {
            FruitPickup twoUp = new FruitPickup(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 5, 10);
            GameplayView.currentMap.movingObjects.add(twoUp);
            GameplayView.currentMap.gameObjects.add(twoUp);
        } else if(preName.contains("BigHealth".toUpperCase(Locale.ENGLISH))) {
            // BigHealth uses kind 8, while SmallHealth and MediumHealth use 6 and 7, so the kind
            // numbers do not follow the branch order.
            FruitPickup bigHealth = new FruitPickup(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 8, 10);
            GameplayView.currentMap.movingObjects.add(bigHealth);
            GameplayView.currentMap.gameObjects.add(bigHealth);
        } else if(preName.contains("SmallHealth".toUpperCase(Locale.ENGLISH))) {
            FruitPickup smallHealth = new FruitPickup(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 6, 10);
            GameplayView.currentMap.movingObjects.add(smallHealth);
            GameplayView.currentMap.gameObjects.add(smallHealth);
        } else if(preName.contains("MediumHealth".toUpperCase(Locale.ENGLISH))) {
            FruitPickup mediumHealth = new FruitPickup(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 7, 10);
            GameplayView.currentMap.movingObjects.add(mediumHealth);
            GameplayView.currentMap.gameObjects.add(mediumHealth);
        } else if(preName.contains("EnemyApeStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            PatrolEnemy patrolEnemy = new PatrolEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(patrolEnemy);
            GameplayView.currentMap.gameObjects.add(patrolEnemy);
        } else if(preName.contains("EnemyGrassMonsterStand".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGrassMonsterAssets();
            // ProximityEnemy takes variant 0 for EnemyGrassMonsterStand and 1 for
            // EnemyGrassMonsterUpAttack. Both load the grass monster assets.
            ProximityEnemy grassEnemy = new ProximityEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(grassEnemy);
            GameplayView.currentMap.gameObjects.add(grassEnemy);
        } else if(preName.contains("EnemyGrassMonsterUpAttack".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadGrassMonsterAssets();

            ProximityEnemy grassEnemy = new ProximityEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(grassEnemy);
            GameplayView.currentMap.gameObjects.add(grassEnemy);
        } else if(preName.contains("EnemyApeWalk".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            PatrolEnemy patrolEnemy = new PatrolEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 2);
            GameplayView.currentMap.movingObjects.add(patrolEnemy);
            GameplayView.currentMap.gameObjects.add(patrolEnemy);
        } else if(preName.contains("EnemyApeBackJump".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadApeAssets();
            PatrolEnemy patrolEnemy = new PatrolEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(patrolEnemy);
            GameplayView.currentMap.gameObjects.add(patrolEnemy);
        } else if(preName.contains("MonkeyRope".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSwingObjectAssets();
            // MonkeyRope and CastleChain share SwingObject and its asset loader, with variants 0
            // and 1.
            SwingObject swingObject = new SwingObject(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(swingObject);
            GameplayView.currentMap.gameObjects.add(swingObject);
        } else if(preName.contains("CastleChain".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadSwingObjectAssets();
            SwingObject swingObject = new SwingObject(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(swingObject);
            GameplayView.currentMap.gameObjects.add(swingObject);
        } else if(preName.contains("HeavyBox".toUpperCase(Locale.ENGLISH))) {
            // HeavyBox builds a Skateboard from a position alone. It is registered by name and its
            // name field is set to the same upper-cased key.
            Skateboard heavyBox = new Skateboard(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y);
            GameplayView.currentMap.movingObjects.add(heavyBox);
            GameplayView.currentMap.gameObjects.add(heavyBox);
            MapManager.entitiesByName.put(preName, heavyBox);
            heavyBox.name = preName;
        } else if(preName.contains("snowBall".toUpperCase(Locale.ENGLISH))) {
            // snowBall is FruitPickup kind 2 with value 100. It is one of the pickups that is also
            // registered and named.
            FruitPickup snowBall = new FruitPickup(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 2, 100);
            GameplayView.currentMap.movingObjects.add(snowBall);
            GameplayView.currentMap.gameObjects.add(snowBall);
            MapManager.entitiesByName.put(preName, snowBall);
            snowBall.name = preName;
        } else if(preName.contains("Sticky".toUpperCase(Locale.ENGLISH))) {
            // nothing is spawned for sticky objects
        } else if(preName.contains("tyre".toUpperCase(Locale.ENGLISH))) {
            // nothing is spawned for tyres
        } else if(preName.contains("EnemyBLACKBomb".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            // The black bomb is HoppingEnemy variant 1, registered and named with its upper-cased
            // first field.
            HoppingEnemy blackBomb = new HoppingEnemy(x + GameplayView.currentMap.renderOffset.x, y+ GameplayView.currentMap.renderOffset.y, 1);
            GameplayView.currentMap.movingObjects.add(blackBomb);
            GameplayView.currentMap.gameObjects.add(blackBomb);
            MapManager.entitiesByName.put(preName, blackBomb);
            blackBomb.name = preName;
        } else if(preName.contains("EnemyRedBomb".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadBombAssets();
            HoppingEnemy redBomb = new HoppingEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);

            GameplayView.currentMap.movingObjects.add(redBomb);
            GameplayView.currentMap.gameObjects.add(redBomb);
            MapManager.entitiesByName.put(preName, redBomb);
            redBomb.name = preName;
        } else if(preName.contains("EnemyAnglerFishPingPong".toUpperCase(Locale.ENGLISH)) || preName.contains("EnemyAnglerFishPathFollowing".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadAnglerFishAssets();
            // Both angler fish names build the same AnglerFish with variant 0. The registry key
            // keeps the full upper-cased name, so objects spawned under the two names can still be
            // told apart by lookup.
            AnglerFish anglerFishEnemy = new AnglerFish(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);

            GameplayView.currentMap.movingObjects.add(anglerFishEnemy);
            GameplayView.currentMap.gameObjects.add(anglerFishEnemy);
            MapManager.entitiesByName.put(preName, anglerFishEnemy);
            anglerFishEnemy.name = preName;
        } else if(preName.contains("EnemyDestroyerAttack".toUpperCase(Locale.ENGLISH)) || preName.contains("EnemyDestroyer".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadDestroyerAssets();

            // ChargingEnemy is built with variant 0 after loading the destroyer assets, then
            // registered and named.
            ChargingEnemy chargingEnemy = new ChargingEnemy(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y, 0);
            GameplayView.currentMap.movingObjects.add(chargingEnemy);
            GameplayView.currentMap.gameObjects.add(chargingEnemy);
            MapManager.entitiesByName.put(preName, chargingEnemy);
            chargingEnemy.name = preName;
            // Points the object's animation field at the object itself. The closing step below
            // does the same for every spawned CollidableObject.
            chargingEnemy.animation = chargingEnemy;
        } else if(preName.contains("EnemyPuffzy".toUpperCase(Locale.ENGLISH))|| preName.contains("EnemyPuffzy".toUpperCase(Locale.ENGLISH))) {
            GameAssets.loadPufferFishAssets();
            // Builds a Boss from a position after loading the puffer fish assets, registers and
            // names it, and sets its animation field to itself.
            Boss puffzy = new Boss(x + GameplayView.currentMap.renderOffset.x, y + GameplayView.currentMap.renderOffset.y);
            GameplayView.currentMap.movingObjects.add(puffzy);
            GameplayView.currentMap.gameObjects.add(puffzy);
            MapManager.entitiesByName.put(preName, puffzy);
            puffzy.name = preName;
            puffzy.animation = puffzy;
        }

        // This runs only when a branch added to movingObjects, so the last entry is the object
        // this call built.
        if (GameplayView.currentMap.movingObjects.size() > spawnedBefore) {
            // Reads the newest entry. When no branch spawned anything, the size check skips this,
            // so an object left from an earlier call is never touched.
            GameObject obj = GameplayView.currentMap.movingObjects.get(GameplayView.currentMap.movingObjects.size() - 1);
            // Only CollidableObject instances get animation set to themselves. Any other spawned
            // object keeps its current animation value.
            if(obj instanceof CollidableObject)
                obj.animation = (CollidableObject)obj;
        }
    }

}
