/*
 * Static loader for the level art. Each public load or enable method fills static fields in one of
 * two ways: an atlas read from a family folder together with the skeleton data read against that
 * atlas, or single Bitmap2 images. A null check on one field of the group guards each method. Many
 * loaders first call other loaders, so the shots, pickups or genies their objects spawn are ready
 * before they are needed. loadPlayer clears every TextureAtlas and SkeletonData field by
 * reflection before it loads the player, so the guards see null and the files are read again.
 * Bitmap2 fields survive that reset and keep their own null guards, except the HUD group that
 * load() builds on each call.
 */
package com.taltavik.newgameproject;

import java.lang.reflect.Field;
import java.util.Locale;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import lombok.SneakyThrows;

/**
 * Static registry of the in-level art. Each Spine family lives in its own folder,
 * Images/GameObjects/&lt;Family&gt;/skeleton.atlas, .png and .json, and single images sit beside it as
 * &lt;field&gt;.png; GUI images go to Images/GUI/HUD (assets/README.md lists every file).
 *
 * Every loadXxx method loads only what is still null, so callers may call it for each entity.
 * Fields that callers set to null (bubbles, pendulum, the store cache) are loaded again by the
 * next call. The objects dispose what they were given when the level ends, so loadPlayer, the
 * first call of a level, drops every atlas and skeleton, and load() makes the HUD images and fonts
 * afresh.
 *
 * Atlas and skeleton fields are typed by the argument they fill in
 * new SpineAnimator(listener, TextureAtlas, SkeletonData); a few callers name that pair the other
 * way round (anglerFishSkeleton is the atlas, anglerFishAtlas the skeleton data).
 */
public class GameAssets {
    /**
     * This is the root of every family folder, and atlas, skeleton and image append the family and
     * the file name to it. For example, family Shark gives
     * Images/GameObjects/Shark/skeleton.atlas.
     */
    private static final String OBJECTS = "Images/GameObjects/";
    /**
     * This is the prefix for the images hud() loads, as Images/GUI/HUD/<name>.png.
     */
    private static final String HUD = "Images/GUI/HUD/";
    // The scale the in-level skeletons are read with, as TutorialPopup reads its own.
    private static final float SCALE = 0.26f;

    // Player, its trail and pets
    public static TextureAtlas playerAtlas, spriteAtlas, bullianAtlas, bullianTrailAtlas, seahorseAtlas;
    /**
     * Once loadCore runs, playerSkeleton and playerSkeletonData hold the same SkeletonData. They
     * are set together and cleared together.
     */
    public static SkeletonData playerSkeleton, playerSkeletonData, spriteSkeleton, bullianSkeleton,
            bullianSkeletonData, bullianTrailSkeletonData, seahorseSkeleton;
    /**
     * This is the skin that playerAtlas was read for. loadCore compares it with LevelInfo's skin
     * to know when to read again. resetCore and forgetLevelAssets set it to null, so the next
     * loadCore reloads.
     */
    private static Player.Skin coreSkin;

    // Shared in every level: effects, pickups, treasures, the player's shots
    public static TextureAtlas effectAtlas, hitState, iceBubbleAtlas, pickupAtlas, treasureAtlas, spinAtlas;
    /**
     * effectSkeletonJson and effectSkeleton hold one shared SkeletonData, which loadEffects sets.
     */
    public static SkeletonData effectSkeletonJson, effectSkeleton, hitEndState, iceBubbleSkeleton,
            pickupSkeletonData, treasureSkeletonJson, spinSkeletonData;
    /**
     * These plain images survive forgetLevelAssets, because its reflection clears only atlas and
     * skeleton fields. Their null guards keep them across levels until a caller sets them to null.
     */
    public static Bitmap2 fruitBitmap0, fruitBitmap1, fruitBitmap2, fruitBitmap3, fruitBitmap4, fruitBitmap5,
            fruitBitmap6, bigFruitBitmap, fruitGlowBitmap, anchorImage, magnetBitmap, secondBallImage,
            iceBallImage, projectileBitmap, breakableProjectileBitmap, bubbleBitmap, bubbleImage,
            pendulumBitmap, snowParticle;
    /**
     * Each of these arrays holds a single image, filled by the loader that owns it.
     */
    public static Bitmap2[] ballFrames, sharedBallFrames, effectFrames, projectileBreakFrames;

    // HUD, in-level screens and fonts
    public static Bitmap2 hudTop, hudBackPanel, hudFrontPanel, hudNeedle, hudDial, hudPanel, hudContainerBg,
            hudIcon, hudButtonImage, weaponIconType0, weaponIconType1, weaponIconType2, weaponIconType3,
            buyButtonDefault, buyButtonType2, buyButtonType3, defaultLayer, normalWeaponLayer,
            spreadWeaponLayer, heavyWeaponLayer, counterIcon, fruitIcon, fruitIconAlt, fruitIconBig,
            numberFont, buttonBitmap, helpButtonBitmap, screenAnimImage, healthIcon, lifeIcon;
    /**
     * font, textFont and gameFont are made once, under the hudPanel guard in load(). hudFont has
     * its own guard, and messageFont is made anew on every load() call.
     */
    public static BitmapFont font, textFont, gameFont, hudFont, messageFont;

    // Stars of the in-level shop and the store, and the store's cache of them
    public static TextureAtlas starsAtlas, storeAtlas, cachedAtlas;
    /**
     * storeAtlas and storeSkeletonData point at the cached pair, so setting only the store fields
     * to null leaves the cache loaded.
     */
    public static SkeletonData starsSkeleton, starsSkeletonData, storeSkeletonData, cachedSkeleton;

    // Enemies
    public static TextureAtlas anglerFishSkeleton, anteaterSkeleton, patrolEnemyAtlas, bombAtlas, boneAtlas,
            bossAtlas, bossOwlAtlas, bulfyAtlas, centipedeAtlas, chargingAtlas, chikraAtlas, chikraAssets,
            crabotineAtlas, diveEnemyAtlas, eelAtlas, ELEPHANT_ATLAS, FIJI_ATLAS, fijiAssets, FISHY_ATLAS,
            flowerAtlas, PROXIMITY_ENEMY_ATLAS, gritAtlas, hawkAtlas, hoaxAtlas, jhumruAtlas, jhumruAssets,
            jumpingEnemyAtlas, jumpingSkeleton, ladyBugAtlas, nagobaAtlas, octusAtlas, penguinAtlas,
            porcupineAtlas, rat, rhino_beetle_small, rocky_skeleton, sharkAtlas, shockwaveAtlas, snailAtlas,
            snowAtlas, thornAtlas, tortoAtlas, turretAtlas, vulAtlas, websterAtlas, projectileAtlas,
            fire_attack_Atlas, enemy_pig_sliding, blastBombAtlas, genieAtlas, femaleGenieAtlas, adTvAtlas;
    /**
     * These fields hold the skeleton data of the enemy families. Each one is read against the
     * atlas loaded beside it in the same method.
     */
    public static SkeletonData anglerFishAtlas, anteaterAtlas, patrolEnemySkeleton, bombSkeletonData,
            boneSkeleton, bossSkeleton, bossOwlSkeleton, bulfySkeleton, centipedeSkeleton, chargingSkeleton,
            chikraSkeleton, crabotineSkeleton, diveEnemySkeletonData, eelSkeleton, ELEPHANT_SKELETON,
            FIJI_SKELETON, FISHY_SKELETON, flowerSkeleton, PROXIMITY_ENEMY_SKELETON, gritSkeleton,
            hawkSkeleton, hoaxSkeleton, jhumruSkeleton, jumpingEnemySkeleton, jumpingAtlas, ladyBugSkeleton,
            nagobaSkeleton, octusSkeleton, penguinSkeleton, porcupineSkeleton, rat_atlas,
            rhino_beetle_small_atlas, rocky_atlas, sharkSkeleton, sharkSkeletonData, shockwaveSkeletonData,
            snailSkeletonData, snowSkeletonData, thornSkeleton, tortoSkeleton, turretSkeleton, vulSkeleton,
            websterSkeleton, projectileSkeleton, projectileSkeletonData, fire_attack_SkeletonData,
            enemy_pig_sliding_atlas, blastBombSkeleton, genieSkeleton, femaleGenieSkeleton, adTvSkeletonData;
    /**
     * websterRope loads together with the Webster skeleton. projectileImage and
     * fallingObjectBitmap load only in loadUrakaCommonAssets.
     */
    public static Bitmap2 websterRope, projectileImage, fallingObjectBitmap;
    /**
     * loadSnakeAssets fills this with one image.
     */
    public static Bitmap2[] bombAnimation;

    // Bosses
    public static TextureAtlas bossUrakaAtlas, wizardAtlas, dragonAtlas, scaarAtlas;
    public static SkeletonData bossUrakaSkeleton, wizardSkeleton, dragonSkeleton, scaarJson;
    /**
     * fistTargetMarker comes from the BossDragon folder and targetMarker from the Shark folder.
     * Each is a Bitmap2 and is not cleared by forgetLevelAssets.
     */
    public static Bitmap2 fistTargetMarker, targetMarker;
    /**
     * This names the Uraka folder whose pair bossUrakaAtlas holds now. forgetLevelAssets sets it
     * to null, so the next level reads the files again even for the same boss.
     */
    private static String urakaFolder;

    // Platforms, by the level's theme and of their own kind
    public static TextureAtlas castleAtlas, castleAtlasName, caveAtlas, caveAtlasName, desertAtlas, desertAtlasName,
            iceAtlas, iceAtlasName, jungleAtlas, jungleAtlasName, skyAtlas, skyAtlasName, castlePlatformAtlas,
            cavePlatformAtlas, desertPlatformAtlas, icePlatformAtlas, junglePlatformAtlas, skyPlatformAtlas,
            collapseAtlasName, raftAtlas, spinePathAtlasName, timedPlatformAtlas, springAtlas, tyreAtlas,
            bouncingBallAtlas;
    /**
     * Each matching pair here holds the same skeleton, and the theme loaders set both names in one
     * assignment.
     */
    public static SkeletonData castleSkeleton, castleJsonName, caveSkeleton, caveJsonName, desertSkeleton,
            desertJsonName, iceSkeleton, iceJsonName, jungleSkeleton, jungleJsonName, skySkeleton, skyJsonName,
            castlePlatformSkeleton, cavePlatformSkeleton, desertPlatformSkeleton, icePlatformSkeleton,
            junglePlatformSkeleton, skyPlatformSkeleton, collapseJsonName, raftSkeleton, spinePathJsonName,
            timedPlatformSkeleton, springSkeleton, tyreSkeleton, bouncingBallSkeleton;

    // Hazards, lava and level objects
    public static TextureAtlas spikesAtlas, smasherAtlas, dropBreakAtlas, boulderAtlas, timedEnemyAtlas, swimState,
            waterAtlas, waterDecorationAtlas, sandAtlas, cannonAtlasPath, animatedPropAtlas, eyeAtlasPath,
            flowerAtlasPath, atlasPath, skeletonAtlas, swingAtlas, shopAtlas, watchAtlas, watchDanceAtlas,
            fishSkeletonJson;
    /**
     * swimStandState and waterSkeleton share the LavaRisingLower skeleton. fishAtlas holds the
     * Fish family's skeleton data.
     */
    public static SkeletonData spikesSkeleton, smasherSkeleton, dropBreakSkeleton, boulderSkeletonData,
            timedEnemySkeletonData, swimStandState, waterSkeleton, waterDecorationSkeleton, sandSkeleton,
            cannonSkeletonPath, animatedPropSkeleton, eyeSkeletonPath, flowerSkeletonPath, skeletonPath,
            skeletonJson, swingSkeletonData, shopSkeleton, watchSkeleton, watchDanceSkeleton, fishAtlas;
    /**
     * The dropStone images go with the FallingRock atlas, while dropHanging and dropLanded come
     * from the FallingBone folder.
     */
    public static Bitmap2 spikeBitmap, smasherChain, hazardBitmap, dropHanging, dropLanded, dropStone1, dropStone2,
            dropStone3, dropStone4, skateboardBitmap;

    // Decorations
    public static TextureAtlas butterflyAtlas, cloudsAtlas1, cloudsAtlas2, coconutTreeAtlas, decorationAtlas,
            fishSchoolAtlas, floatingTempleSkeleton, grassAtlas, treeAtlas, monsterFaceAtlas, enemyAtlas,
            typeAtlas, cameraBoneSkeleton, leaf1Skeleton, leaf2Skeleton, leaf3Skeleton, leaf4Skeleton,
            plant1Atlas, plant2Atlas, plant3Atlas, plant4Atlas, plant5Atlas, plant6Atlas, plant7Atlas,
            plant8Atlas, plant9Atlas, plant10Atlas, plant11Atlas, plant12Atlas, plant13Atlas;
    /**
     * plant14Skeleton has no atlas of its own and is read against plant13Atlas.
     */
    public static SkeletonData butterflySkeleton, cloudsSkeleton1, cloudsSkeleton2, coconutTreeSkeleton,
            decorationSkeleton, fishSchoolSkeleton, floatingTempleAtlas, grassSkeleton, treeSkeleton,
            monsterFaceSkeleton, enemySkeleton, typeSkeleton, cameraBoneAtlas, leaf1Atlas, leaf2Atlas,
            leaf3Atlas, leaf4Atlas, plant1Skeleton, plant2Skeleton, plant3Skeleton, plant4Skeleton,
            plant5Skeleton, plant6Skeleton, plant7Skeleton, plant8Skeleton, plant9Skeleton, plant10Skeleton,
            plant11Skeleton, plant12Skeleton, plant13Skeleton, plant14Skeleton;

    // Loaders

    public static TextureAtlas loadAtlas(String path) {
        // Every atlas in this class is read through this call, the player skin and the stars
        // included.
        return Bitmap2.loadAtlasWithOffsets(path);
    }

    /**
     * This does the same as loadAtlas, under a second name.
     */
    public static TextureAtlas loadTextureAtlas(String path) {
        return loadAtlas(path);
    }

    /**
     * The family may include a subfolder. For example, atlas("Platforms/Castle") reads
     * Images/GameObjects/Platforms/Castle/skeleton.atlas.
     */
    private static TextureAtlas atlas(String family) {
        return loadAtlas(OBJECTS + family + "/skeleton.atlas");
    }

    /**
     * The JSON skeleton is read against the given atlas, so its region attachments resolve to that
     * atlas's regions. The atlas must therefore be loaded first, which is why every loader calls
     * atlas before skeleton.
     */
    private static SkeletonData skeleton(String family, TextureAtlas atlas) {
        SkeletonJson json = new SkeletonJson(atlas);
        // The scale applies to bone and attachment values as they are read, so it must be set
        // before readSkeletonData.
        json.setScale(SCALE);
        return json.readSkeletonData(Gdx.files.internal(OBJECTS + family + "/skeleton.json"));
    }

    /**
     * Each call makes a new Bitmap2. For example, image("Fruits", "fruitBitmap0") loads
     * Images/GameObjects/Fruits/fruitBitmap0.png.
     */
    private static Bitmap2 image(String family, String name) {
        return new Bitmap2(OBJECTS + family + "/" + name + ".png");
    }

    /**
     * Each call makes a new Bitmap2 from Images/GUI/HUD/<name>.png, with no check for an image
     * already loaded.
     */
    private static Bitmap2 hud(String name) {
        return new Bitmap2(HUD + name + ".png");
    }

    /**
     * The skin's skeleton without extension, e.g. Images/GameObjects/Player/skins/classic/skeleton;
     * the store and the level read its .atlas and .skel.
     */
    public static String getSkinFolder(Player.Skin skin) {
        // Locale.ENGLISH keeps the lower-casing the same on every device. Under a Turkish locale,
        // for example, "CLASSIC" would not lower-case to "classic", and the folder would not be
        // found.
        return OBJECTS + "Player/skins/" + skin.name().toLowerCase(Locale.ENGLISH) + "/skeleton";
    }

    /**
     * This does the same as getSkinFolder.
     */
    public static String getSkinPath(Player.Skin skin) {
        return getSkinFolder(skin);
    }

    /**
     * The player in the selected skin and its trail. A skin changed in the store since the last
     * load is read again.
     */
    public static void loadCore() {
        // With no skin set, the player falls back to CLASSIC.
        Player.Skin skin = LevelInfo.getSkin() != null ? LevelInfo.getSkin() : Player.Skin.CLASSIC;
        // The skin is read on first use, after a reset, or when the store changed the skin since
        // coreSkin was recorded.
        if (playerAtlas == null || skin != coreSkin) {
            String path = getSkinFolder(skin);
            playerAtlas = loadAtlas(path + ".atlas");
            // The player skin is a binary .skel, read with SkeletonBinary at the same SCALE as the
            // JSON families.
            SkeletonBinary binary = new SkeletonBinary(playerAtlas);
            binary.setScale(SCALE);
            // Both names are assigned the one SkeletonData.
            playerSkeleton = playerSkeletonData = binary.readSkeletonData(Gdx.files.internal(path + ".skel"));
            // coreSkin is recorded only after the read succeeds. If the read throws, coreSkin
            // stays as it was, and the next call takes this branch again.
            coreSkin = skin;
        }
        // The trail does not depend on the skin, so it keeps loading once until a reset clears
        // spriteAtlas.
        if (spriteAtlas == null) {
            spriteAtlas = atlas("PlayerTrail");
            spriteSkeleton = skeleton("PlayerTrail", spriteAtlas);
        }
    }

    /**
     * Disposes the player's atlases, so that the next loadCore reads them afresh.
     */
    public static void resetCore() {
        // The null checks let this run before any load or twice in a row.
        if (playerAtlas != null) playerAtlas.dispose();
        if (spriteAtlas != null) spriteAtlas.dispose();
        playerAtlas = spriteAtlas = null;
        playerSkeleton = playerSkeletonData = spriteSkeleton = null;
        // Clearing coreSkin makes the next loadCore take the reload branch, even for the same
        // skin.
        coreSkin = null;
    }

    /**
     * Each SpineAnimator disposes the atlas it was given when its object is released, and the map
     * releases every object when its level ends. A new level therefore reads every atlas and
     * skeleton again instead of handing out the disposed ones.
     */
    private static void forgetLevelAssets() {
        // getDeclaredFields lists every static field of this class. Only fields whose declared
        // type is exactly TextureAtlas or SkeletonData are cleared, so Bitmap2 fields, arrays,
        // fonts, strings and the final constants stay as they are.
        for (Field field : GameAssets.class.getDeclaredFields()) {
            if (field.getType() == TextureAtlas.class || field.getType() == SkeletonData.class) {
                try {
                    // The target is null because the fields are static.
                    field.set(null, null);
                } catch (IllegalAccessException e) {
                    // The checked exception is turned into an unchecked one, so loadPlayer stops
                    // instead of going on with a field left uncleared.
                    throw new IllegalStateException(e);
                }
            }
        }
        // coreSkin and urakaFolder are guards for fields just cleared. Their types are not matched
        // by the loop, so they are cleared here to keep them in step.
        coreSkin = null;
        urakaFolder = null;
    }

    /**
     * The player and the pet of the level: water levels get the sea horse, the other level types the
     * bull, as SoundManager.loadLevelSounds does. Player type 1 rides the bull in any level.
     */
    public static void loadPlayer(int type) {
        // Clearing comes first, so loadCore and every loader after it read fresh files.
        forgetLevelAssets();
        loadCore();
        // For example, a Water level with type 0 gets the sea horse and the pendulum. The same
        // level with type 1, or a Snow level with any type, gets the bull and its trail.
        if (LevelInfo.currentLevelType == LevelType.Water && type != 1) {
            if (seahorseAtlas == null) {
                seahorseAtlas = atlas("Seahorse");
                seahorseSkeleton = skeleton("Seahorse", seahorseAtlas);
            }
            // pendulumBitmap is a Bitmap2 with its own guard, so it loads once and stays across
            // levels unless a caller sets it to null.
            if (pendulumBitmap == null) pendulumBitmap = image("Seahorse", "pendulumBitmap");
        } else {
            loadBullianAssets();
            // The trail's guard is separate from the bull's, but forgetLevelAssets clears both, so
            // each level reads them again.
            if (bullianTrailAtlas == null) {
                bullianTrailAtlas = atlas("BullianTrail");
                bullianTrailSkeletonData = skeleton("BullianTrail", bullianTrailAtlas);
            }
        }
    }

    /**
     * What every level shows: effects, pickups, fruit, the player's shots, the HUD and fonts; bubbles
     * in water levels and snow in snow levels.
     */
    @SneakyThrows
    public static void load() {
        // The shared effects and the hit effect load first; other loaders also reach them through
        // loadEffects and loadLavaAssets.
        loadEffects();
        loadLavaAssets();
        if (iceBubbleAtlas == null) {
            iceBubbleAtlas = atlas("IceBubble");
            iceBubbleSkeleton = skeleton("IceBubble", iceBubbleAtlas);
        }
        // This brings in the pickup atlas, the player's ball frames and the boomerang.
        loadBoomerangAssets();
        // Any level's lamps, random eggs and ad eggs may let a genie out.
        loadGenieAssets();
        // The treasure pair is cleared by forgetLevelAssets, so it is read again for each level.
        if (treasureAtlas == null) {
            treasureAtlas = atlas("Treasure");
            treasureSkeletonJson = skeleton("Treasure", treasureAtlas);
        }
        // The fruit images and the two effect images load as one group, guarded only by
        // fruitBitmap0.
        if (fruitBitmap0 == null) {
            fruitBitmap0 = image("Fruits", "fruitBitmap0");
            fruitBitmap1 = image("Fruits", "fruitBitmap1");
            fruitBitmap2 = image("Fruits", "fruitBitmap2");
            fruitBitmap3 = image("Fruits", "fruitBitmap3");
            fruitBitmap4 = image("Fruits", "fruitBitmap4");
            fruitBitmap5 = image("Fruits", "fruitBitmap5");
            fruitBitmap6 = image("Fruits", "fruitBitmap6");
            bigFruitBitmap = image("Fruits", "bigFruitBitmap");
            fruitGlowBitmap = image("Fruits", "fruitGlowBitmap");
            anchorImage = image("Effects", "anchorImage");
            magnetBitmap = image("Effects", "magnetBitmap");
        }
        // Enemy bullets load in every level, whatever enemies it has.
        loadEnemyShots();
        // Extras by level type: Water gets both bubble images, Snow gets the snow particle, and
        // any other type gets neither.
        if (LevelInfo.currentLevelType == LevelType.Water) {
            if (bubbleBitmap == null) bubbleBitmap = image("Effects", "bubbleBitmap");
            if (bubbleImage == null) bubbleImage = image("Effects", "bubbleImage");
        } else if (LevelInfo.currentLevelType == LevelType.Snow && snowParticle == null) {
            snowParticle = image("Effects", "snowParticle");
        }

        // The HUD, its containers, the sprites and the restart screen dispose these when the level
        // ends, so each level gets its own.
        hudTop = hud("hudTop");
        // This group has no null check, so each load() call builds new images and overwrites the
        // fields.
        hudBackPanel = hud("hudBackPanel");
        hudFrontPanel = hud("hudFrontPanel");
        hudNeedle = hud("hudNeedle");
        hudDial = hud("hudDial");
        hudContainerBg = hud("hudContainerBg");
        hudIcon = hud("hudIcon");
        weaponIconType0 = hud("weaponIconType0");
        weaponIconType1 = hud("weaponIconType1");
        weaponIconType2 = hud("weaponIconType2");
        weaponIconType3 = hud("weaponIconType3");
        screenAnimImage = hud("screenAnimImage");
        // The game over buttons come from their own folder, not from the HUD folder.
        buttonBitmap = new Bitmap2("Images/GUI/gameOverScreen/buttonBitmap.png");
        helpButtonBitmap = new Bitmap2("Images/GUI/gameOverScreen/helpButtonBitmap.png");
        // Like the HUD group above, this font is made on every call.
        messageFont = new BitmapFont("Images/GUI/LoadingScreen/fonts", "GameAssetsMessage");
        // Guarded by hudPanel, these images and three fonts load once and stay across levels,
        // because forgetLevelAssets leaves Bitmap2 and BitmapFont fields alone.
        if (hudPanel == null) {
            hudPanel = hud("hudPanel");
            hudButtonImage = hud("hudButtonImage");
            buyButtonDefault = hud("buyButtonDefault");
            buyButtonType2 = hud("buyButtonType2");
            buyButtonType3 = hud("buyButtonType3");
            defaultLayer = hud("defaultLayer");
            normalWeaponLayer = hud("normalWeaponLayer");
            spreadWeaponLayer = hud("spreadWeaponLayer");
            heavyWeaponLayer = hud("heavyWeaponLayer");
            counterIcon = hud("counterIcon");
            // fruitIcon and numberFont hold the same image.
            fruitIcon = numberFont = hud("fruitIcon");
            fruitIconAlt = hud("fruitIconAlt");
            fruitIconBig = hud("fruitIconBig");
            // The fonts are the ones the menus already use.
            font = new BitmapFont("Images/GUI/LoadingScreen/fonts", "GameAssetsFont");
            textFont = new BitmapFont("Images/GUI/Credits/contentFont", "GameAssetsText");
            gameFont = new BitmapFont("Images/GUI/storeScreen/font/storeFont1", "GameAssetsGame");
        }
        // hudFont has its own guard, so the hudPanel group reloading does not make it again.
        if (hudFont == null) hudFont = new BitmapFont("Images/GUI/HUD/fonts", "HUDFont");
    }

    private static void loadEffects() {
        // effectAtlas guards the whole group, effectFrames included. The atlas is cleared at each
        // level start, so the frames image is read again along with it.
        if (effectAtlas != null) return;
        effectAtlas = atlas("Effects");
        effectSkeletonJson = effectSkeleton = skeleton("Effects", effectAtlas);
        effectFrames = new Bitmap2[]{image("Effects", "effectFrames")};
    }

    /**
     * The bullets that turrets, porcupines, elephants and spawners fire, and their break frames.
     */
    private static void loadEnemyShots() {
        // projectileBitmap guards all three images. They are Bitmap2 values, so this group
        // survives forgetLevelAssets and loads once unless a caller sets it to null.
        if (projectileBitmap != null) return;
        projectileBitmap = image("Projectile", "projectileBitmap");
        breakableProjectileBitmap = image("Projectile", "breakableProjectileBitmap");
        projectileBreakFrames = new Bitmap2[]{image("Projectile", "projectileBreakFrames")};
    }

    /**
     * The shots a collected pickup can give the player (stones, ice balls, the boomerang).
     */
    public static void onPickupCreated() {
        // The image group and the boomerang pair have separate guards. A new level therefore reads
        // the boomerang atlas again while the ball images stay.
        if (ballFrames == null) {
            ballFrames = new Bitmap2[]{image("Weapons", "ballFrames")};
            sharedBallFrames = new Bitmap2[]{image("Weapons", "sharedBallFrames")};
            secondBallImage = image("Weapons", "secondBallImage");
            iceBallImage = image("Weapons", "iceBallImage");
        }
        // spinAtlas is cleared at each level start, so the boomerang is read again per level.
        if (spinAtlas == null) {
            spinAtlas = atlas("Boomerang");
            spinSkeletonData = skeleton("Boomerang", spinAtlas);
        }
    }

    /**
     * The pickup atlas comes first, then onPickupCreated. Both load() and loadGenieAssets go
     * through here.
     */
    public static void loadBoomerangAssets() {
        if (pickupAtlas == null) {
            pickupAtlas = atlas("Pickup");
            pickupSkeletonData = skeleton("Pickup", pickupAtlas);
        }
        onPickupCreated();
    }

    /**
     * New each time, since the shop's sprites dispose their images.
     */
    public static void loadShopIcons() {
        // There is no guard, so each call replaces both icons with new images.
        healthIcon = hud("healthIcon");
        lifeIcon = hud("lifeIcon");
    }

    /**
     * Read afresh each time: the shop's slots and the gift screen dispose the atlas they are given.
     */
    public static void loadStarsAnimation() {
        // There is no guard, so each call reads the atlas and JSON again and overwrites the
        // fields.
        starsAtlas = loadAtlas("Images/GUI/stars/skeleton.atlas");
        // SkeletonJson is used here without setScale, so the stars are read at the skeleton's own
        // scale, not at SCALE. starsSkeleton and starsSkeletonData share the result.
        starsSkeleton = starsSkeletonData = new SkeletonJson(starsAtlas).readSkeletonData(Gdx.files.internal("Images/GUI/stars/skeleton.json"));
    }

    /**
     * This does the same as loadStarsAnimation.
     */
    public static void loadStarsSkeleton() {
        loadStarsAnimation();
    }

    /**
     * The store keeps its own copy of the stars; ViewStore drops it when the store closes.
     */
    public static void loadStoreAssets() {
        // The files are the same as the stars', but the atlas is a separate object. Disposing
        // starsAtlas therefore leaves the store's copy in use.
        if (cachedAtlas == null) {
            cachedAtlas = loadAtlas("Images/GUI/stars/skeleton.atlas");
            cachedSkeleton = new SkeletonJson(cachedAtlas).readSkeletonData(Gdx.files.internal("Images/GUI/stars/skeleton.json"));
        }
        // The store fields alias the cache. Setting cachedAtlas to null makes the next call read a
        // new pair.
        storeAtlas = cachedAtlas;
        storeSkeletonData = cachedSkeleton;
    }

    // Enemies

    public static void loadAnglerFishAssets() {
        // The guard tests anglerFishSkeleton, which holds the atlas; the skeleton data goes to
        // anglerFishAtlas.
        if (anglerFishSkeleton != null) return;
        anglerFishSkeleton = atlas("AnglerFish");
        anglerFishAtlas = skeleton("AnglerFish", anglerFishSkeleton);
    }

    public static void loadAnteaterAssets() {
        // anteaterSkeleton holds the atlas and guards it; anteaterAtlas takes the skeleton data.
        if (anteaterSkeleton != null) return;
        anteaterSkeleton = atlas("Anteater");
        anteaterAtlas = skeleton("Anteater", anteaterSkeleton);
    }

    public static void loadApeAssets() {
        // The Ape family fills the patrol enemy fields.
        if (patrolEnemyAtlas != null) return;
        patrolEnemyAtlas = atlas("Ape");
        patrolEnemySkeleton = skeleton("Ape", patrolEnemyAtlas);
    }

    /**
     * Falling fruit bombs, hopping bombs and the rolling spike ball.
     */
    public static void loadBombAssets() {
        // The shot loaders run before the guard, so they are reached even when the rolling spike
        // ball is already loaded.
        loadProjectileAssets();
        loadShooterAssets();
        // enemy_pig_sliding holds the RollingSpikeBall atlas and guards it;
        // enemy_pig_sliding_atlas takes the skeleton data.
        if (enemy_pig_sliding != null) return;
        enemy_pig_sliding = atlas("RollingSpikeBall");
        enemy_pig_sliding_atlas = skeleton("RollingSpikeBall", enemy_pig_sliding);
    }

    public static void loadProjectileAssets() {
        // projectileSkeleton and projectileSkeletonData share one SkeletonData.
        if (projectileAtlas != null) return;
        projectileAtlas = atlas("Projectile");
        projectileSkeleton = projectileSkeletonData = skeleton("Projectile", projectileAtlas);
    }

    /**
     * This does the same as loadProjectileAssets.
     */
    public static void loadDirectionAssets() {
        loadProjectileAssets();
    }

    /**
     * The hopping fire shot that shooters and the shark boss throw.
     */
    public static void loadShooterAssets() {
        // fire_attack_Atlas guards the FireAttack pair. Bombs, hawks, Romi and the Falling kind
        // all reach it.
        if (fire_attack_Atlas != null) return;
        fire_attack_Atlas = atlas("FireAttack");
        fire_attack_SkeletonData = skeleton("FireAttack", fire_attack_Atlas);
    }

    public static void loadFallingSpikeAssets() {
        // The FallingSpike family fills the blastBomb fields.
        if (blastBombAtlas != null) return;
        blastBombAtlas = atlas("FallingSpike");
        blastBombSkeleton = skeleton("FallingSpike", blastBombAtlas);
    }

    /**
     * The Snake family fills bombAtlas and bombSkeletonData. bombAnimation loads under the same
     * guard, so after a level reset it is read again with the atlas.
     */
    public static void loadSnakeAssets() {
        if (bombAtlas != null) return;
        bombAtlas = atlas("Snake");
        bombSkeletonData = skeleton("Snake", bombAtlas);
        bombAnimation = new Bitmap2[]{image("Snake", "bombAnimation")};
    }

    public static void loadBouncyAssets() {
        // Bouncy fills the jumping-enemy fields. It does not fill jumpingSkeleton and
        // jumpingAtlas, which loadDragonAssets sets from JumpingEnemy.
        if (jumpingEnemyAtlas != null) return;
        jumpingEnemyAtlas = atlas("Bouncy");
        jumpingEnemySkeleton = skeleton("Bouncy", jumpingEnemyAtlas);
    }

    public static void loadBulfyAssets() {
        if (bulfyAtlas != null) return;
        bulfyAtlas = atlas("Bulfy");
        bulfySkeleton = skeleton("Bulfy", bulfyAtlas);
    }

    public static void loadBullianAssets() {
        // loadPlayer also reaches this for any player who does not get the sea horse.
        // bullianSkeleton and bullianSkeletonData share one SkeletonData.
        if (bullianAtlas != null) return;
        bullianAtlas = atlas("Bullian");
        bullianSkeleton = bullianSkeletonData = skeleton("Bullian", bullianAtlas);
    }

    public static void loadCentipedeAssets() {
        if (centipedeAtlas != null) return;
        centipedeAtlas = atlas("Centipede");
        centipedeSkeleton = skeleton("Centipede", centipedeAtlas);
    }

    public static void loadChikraAssets() {
        if (chikraAtlas != null) return;
        // chikraAtlas and chikraAssets hold the same atlas.
        chikraAtlas = chikraAssets = atlas("Chikra");
        chikraSkeleton = skeleton("Chikra", chikraAtlas);
    }

    public static void loadCrabotineAssets() {
        if (crabotineAtlas != null) return;
        crabotineAtlas = atlas("Crabotine");
        crabotineSkeleton = skeleton("Crabotine", crabotineAtlas);
    }

    public static void loadDestroyerAssets() {
        if (chargingAtlas != null) return;
        // The Destroyer family fills the charging enemy fields.
        chargingAtlas = atlas("Destroyer");
        chargingSkeleton = skeleton("Destroyer", chargingAtlas);
    }

    public static void loadEelAssets() {
        if (eelAtlas != null) return;
        eelAtlas = atlas("Eel");
        eelSkeleton = skeleton("Eel", eelAtlas);
    }

    public static void loadElephantAssets() {
        if (ELEPHANT_ATLAS != null) return;
        ELEPHANT_ATLAS = atlas("Elephant");
        ELEPHANT_SKELETON = skeleton("Elephant", ELEPHANT_ATLAS);
    }

    public static void loadFijiAssets() {
        if (FIJI_ATLAS != null) return;
        // FIJI_ATLAS and fijiAssets hold the same atlas.
        FIJI_ATLAS = fijiAssets = atlas("Fiji");
        FIJI_SKELETON = skeleton("Fiji", FIJI_ATLAS);
    }

    public static void loadFishyAssets() {
        if (FISHY_ATLAS != null) return;
        FISHY_ATLAS = atlas("Fishy");
        FISHY_SKELETON = skeleton("Fishy", FISHY_ATLAS);
    }

    public static void loadFlowerTurretAssets() {
        if (flowerAtlas != null) return;
        flowerAtlas = atlas("FlowerTurret");
        flowerSkeleton = skeleton("FlowerTurret", flowerAtlas);
    }

    /**
     * The genie lamps and what they free: the genies and the magnet.
     */
    public static void loadGenieAssets() {
        // The pickup assets load first. Then the male and female genie pairs each load under their
        // own guard, so one can load without the other.
        loadBoomerangAssets();
        if (genieAtlas == null) {
            genieAtlas = atlas("Genie");
            genieSkeleton = skeleton("Genie", genieAtlas);
        }
        if (femaleGenieAtlas == null) {
            femaleGenieAtlas = atlas("FemaleGenie");
            femaleGenieSkeleton = skeleton("FemaleGenie", femaleGenieAtlas);
        }
    }

    public static void loadWatchAdAssets() {
        // The genie assets load before the guard, so they are present even when adTvAtlas is
        // already set.
        loadGenieAssets();
        if (adTvAtlas != null) return;
        adTvAtlas = atlas("WatchAd");
        adTvSkeletonData = skeleton("WatchAd", adTvAtlas);
    }

    public static void loadGrassMonsterAssets() {
        if (PROXIMITY_ENEMY_ATLAS != null) return;
        // The GrassMonster family fills the proximity enemy fields.
        PROXIMITY_ENEMY_ATLAS = atlas("GrassMonster");
        PROXIMITY_ENEMY_SKELETON = skeleton("GrassMonster", PROXIMITY_ENEMY_ATLAS);
    }

    public static void loadGritAssets() {
        if (gritAtlas != null) return;
        gritAtlas = atlas("Grit");
        gritSkeleton = skeleton("Grit", gritAtlas);
    }

    public static void loadHoaxAssets() {
        // Hoax also loads the genie assets, before its own guard.
        loadGenieAssets();
        if (hoaxAtlas != null) return;
        hoaxAtlas = atlas("Hoax");
        hoaxSkeleton = skeleton("Hoax", hoaxAtlas);
    }

    public static void loadJellyAssets() {
        // The Jelly family fills the bone fields.
        if (boneAtlas != null) return;
        boneAtlas = atlas("Jelly");
        boneSkeleton = skeleton("Jelly", boneAtlas);
    }

    public static void loadJhumruAssets() {
        if (jhumruAtlas != null) return;
        // jhumruAtlas and jhumruAssets hold the same atlas.
        jhumruAtlas = jhumruAssets = atlas("Jhumru");
        jhumruSkeleton = skeleton("Jhumru", jhumruAtlas);
    }

    public static void loadLadyBugAssets() {
        if (ladyBugAtlas != null) return;
        ladyBugAtlas = atlas("LadyBug");
        ladyBugSkeleton = skeleton("LadyBug", ladyBugAtlas);
    }

    public static void loadNagobaAssets() {
        if (nagobaAtlas != null) return;
        nagobaAtlas = atlas("Nagoba");
        nagobaSkeleton = skeleton("Nagoba", nagobaAtlas);
    }

    public static void loadOctusAssets() {
        if (octusAtlas != null) return;
        octusAtlas = atlas("Octus");
        octusSkeleton = skeleton("Octus", octusAtlas);
    }

    public static void loadPenguinAssets() {
        // The projectile pair loads before the penguin's guard.
        loadProjectileAssets();
        if (penguinAtlas != null) return;
        penguinAtlas = atlas("Penguin");
        penguinSkeleton = skeleton("Penguin", penguinAtlas);
    }

    public static void loadPiracleAssets() {
        // the hawk throws the hopping fire shot
        loadShooterAssets();
        // The Piracle family fills the hawk fields.
        if (hawkAtlas != null) return;
        hawkAtlas = atlas("Piracle");
        hawkSkeleton = skeleton("Piracle", hawkAtlas);
    }

    /**
     * A splitting hawk makes more hawks later.
     */
    public static void ensureLoaded() {
        // This does the same as loadPiracleAssets, fire shot included.
        loadPiracleAssets();
    }

    public static void loadPorcupineAssets() {
        if (porcupineAtlas != null) return;
        porcupineAtlas = atlas("Porcupine");
        porcupineSkeleton = skeleton("Porcupine", porcupineAtlas);
    }

    public static void loadPufferFishAssets() {
        // The PufferFish family fills the boss fields. loadPuffzyAssets and loadSharkExtraAssets
        // reach it too.
        if (bossAtlas != null) return;
        bossAtlas = atlas("PufferFish");
        bossSkeleton = skeleton("PufferFish", bossAtlas);
    }

    public static void loadPuffzyAssets() {
        // This does the same as loadPufferFishAssets.
        loadPufferFishAssets();
    }

    public static void loadRatAssets() {
        loadProjectileAssets();
        // rat holds the atlas and guards it; rat_atlas takes the skeleton data. The projectile
        // pair loads first.
        if (rat != null) return;
        rat = atlas("Rat");
        rat_atlas = skeleton("Rat", rat);
    }

    public static void loadRhinoBeetleAssets() {
        if (rhino_beetle_small != null) return;
        rhino_beetle_small = atlas("RhinoBeetle");
        rhino_beetle_small_atlas = skeleton("RhinoBeetle", rhino_beetle_small);
    }

    public static void loadRockyAssets() {
        // rocky_skeleton holds the Rocky atlas and guards it; rocky_atlas takes the skeleton data.
        if (rocky_skeleton != null) return;
        rocky_skeleton = atlas("Rocky");
        rocky_atlas = skeleton("Rocky", rocky_skeleton);
    }

    public static void loadRomiAssets() {
        // The fire shot loads first, then the Romi family into the dive-enemy fields.
        loadShooterAssets();
        if (diveEnemyAtlas != null) return;
        diveEnemyAtlas = atlas("Romi");
        diveEnemySkeletonData = skeleton("Romi", diveEnemyAtlas);
    }

    /**
     * One skeleton serves the shark, the chasing shark and the shark boss.
     */
    public static void loadSharkAssets() {
        if (sharkAtlas != null) return;
        sharkAtlas = atlas("Shark");
        // sharkSkeleton and sharkSkeletonData share one SkeletonData.
        sharkSkeleton = sharkSkeletonData = skeleton("Shark", sharkAtlas);
    }

    public static void loadShockwaveAssets() {
        if (shockwaveAtlas != null) return;
        shockwaveAtlas = atlas("Shockwave");
        shockwaveSkeletonData = skeleton("Shockwave", shockwaveAtlas);
    }

    public static void loadSnailAssets() {
        if (snailAtlas != null) return;
        snailAtlas = atlas("Snail");
        snailSkeletonData = skeleton("Snail", snailAtlas);
    }

    public static void loadSnowManAssets() {
        if (snowAtlas != null) return;
        snowAtlas = atlas("SnowMan");
        snowSkeletonData = skeleton("SnowMan", snowAtlas);
    }

    public static void loadThornAssets() {
        if (thornAtlas != null) return;
        thornAtlas = atlas("Thorn");
        thornSkeleton = skeleton("Thorn", thornAtlas);
    }

    public static void loadTortoKingAssets() {
        if (tortoAtlas != null) return;
        tortoAtlas = atlas("TortoKing");
        tortoSkeleton = skeleton("TortoKing", tortoAtlas);
    }

    public static void loadTurretAssets() {
        // turretAtlas guards the Turret pair, which loadAssets also reaches.
        if (turretAtlas != null) return;
        turretAtlas = atlas("Turret");
        turretSkeleton = skeleton("Turret", turretAtlas);
    }

    public static void loadAssets() {
        // This does the same as loadTurretAssets.
        loadTurretAssets();
    }

    public static void loadVuldemonAssets() {
        if (vulAtlas != null) return;
        vulAtlas = atlas("Vuldemon");
        vulSkeleton = skeleton("Vuldemon", vulAtlas);
    }

    /**
     * The owl boss's minions are small vuldemons.
     */
    public static void loadMinionAssets() {
        // This does the same as loadVuldemonAssets.
        loadVuldemonAssets();
    }

    public static void loadWebsterAssets() {
        if (websterAtlas != null) return;
        websterAtlas = atlas("Webster");
        websterSkeleton = skeleton("Webster", websterAtlas);
        // websterRope loads under the Webster guard, so after forgetLevelAssets clears the atlas,
        // the rope is read again too.
        websterRope = image("Webster", "websterRope");
    }

    // The spawner's enemy and hazard kinds

    public static void enableSpikes() {
        // The spikes kind reuses the enemy bullet images.
        loadEnemyShots();
    }

    public static void enableFalling() {
        // The Falling kind uses the hopping fire shot.
        loadShooterAssets();
    }

    public static void enableBoulder() {
        loadBoulderAssets();
    }

    public static void enableSlowRocks() {
        // The FallingRock atlas loads here; loadFallingRockAssets calls this too.
        if (dropBreakAtlas != null) return;
        dropBreakAtlas = atlas("FallingRock");
        dropBreakSkeleton = skeleton("FallingRock", dropBreakAtlas);
    }

    public static void enableFallingRock() {
        loadFallingRockAssets();
    }

    /**
     * Like the other enableXxx methods, this forwards to the loader of the same kind.
     */
    public static void enableGrit() {
        loadGritAssets();
    }

    public static void enableSnail() {
        loadSnailAssets();
    }

    public static void enableLadyBug() {
        loadLadyBugAssets();
    }

    public static void enableRhinoBeetle() {
        loadRhinoBeetleAssets();
    }

    public static void enableRat() {
        loadRatAssets();
    }

    public static void enableShockwave() {
        loadShockwaveAssets();
    }

    // Bosses

    public static void loadUrakaAssets() {
        // Both Uraka variants go through loadUraka, each with its own folder.
        loadUraka("BossUraka");
    }

    public static void loadDarkUrakaAssets() {
        loadUraka("BossDarkUraka");
    }

    /**
     * Both Urakas use the same fields, so a level that has the other one reads its files again.
     */
    private static void loadUraka(String family) {
        // For example, after BossUraka has loaded, loadDarkUrakaAssets finds a different name and
        // reads both fields from BossDarkUraka. A repeated call with the same name returns here.
        if (family.equals(urakaFolder)) return;
        bossUrakaAtlas = atlas(family);
        bossUrakaSkeleton = skeleton(family, bossUrakaAtlas);
        // The folder name is set after the read, so a failed read keeps the old name and the next
        // call tries again.
        urakaFolder = family;
    }

    /**
     * The fruit the tree drops and the projectile Uraka throws.
     */
    public static void loadUrakaCommonAssets() {
        // Both images come from the BossUraka folder whichever variant loaded, and each has its
        // own guard.
        if (fallingObjectBitmap == null) fallingObjectBitmap = image("BossUraka", "fallingObjectBitmap");
        if (projectileImage == null) projectileImage = image("BossUraka", "projectileImage");
    }

    public static void loadWizardAssets() {
        // The genie assets load before the wizard's guard.
        loadGenieAssets();
        if (wizardAtlas != null) return;
        wizardAtlas = atlas("BossWizard");
        wizardSkeleton = skeleton("BossWizard", wizardAtlas);
    }

    /**
     * The boss, its target marker and the small dragons it calls.
     */
    public static void loadDragonAssets() {
        // dragonAtlas guards the whole group, the marker and the JumpingEnemy pair included. The
        // marker is a Bitmap2, so it is read again with the atlas after each level reset.
        if (dragonAtlas != null) return;
        dragonAtlas = atlas("BossDragon");
        dragonSkeleton = skeleton("BossDragon", dragonAtlas);
        fistTargetMarker = image("BossDragon", "fistTargetMarker");
        // jumpingSkeleton holds the JumpingEnemy atlas, and jumpingAtlas takes its skeleton data.
        jumpingSkeleton = atlas("JumpingEnemy");
        jumpingAtlas = skeleton("JumpingEnemy", jumpingSkeleton);
    }

    /**
     * The shark boss's target marker and the puffer fish it calls.
     */
    public static void loadSharkExtraAssets() {
        // The puffer fish loads first, then the marker under its own guard.
        loadPufferFishAssets();
        if (targetMarker == null) targetMarker = image("Shark", "targetMarker");
    }

    public static void loadScaarAssets() {
        // scaarJson holds the BossScaar skeleton data.
        if (scaarAtlas != null) return;
        scaarAtlas = atlas("BossScaar");
        scaarJson = skeleton("BossScaar", scaarAtlas);
    }

    public static void loadOwlAssets() {
        if (bossOwlAtlas != null) return;
        bossOwlAtlas = atlas("BossOwl");
        bossOwlSkeleton = skeleton("BossOwl", bossOwlAtlas);
    }

    // Platforms. The descending, path-following and level-type platforms of one theme share a
    // skeleton; the level-themed platforms have their own.

    public static void loadCastleAssets() {
        // castleAtlas guards both aliases. The same pattern repeats for each theme below.
        if (castleAtlas != null) return;
        castleAtlas = castleAtlasName = atlas("Platforms/Castle");
        castleSkeleton = castleJsonName = skeleton("Platforms/Castle", castleAtlas);
    }

    public static void loadCaveAssets() {
        if (caveAtlas != null) return;
        caveAtlas = caveAtlasName = atlas("Platforms/Cave");
        caveSkeleton = caveJsonName = skeleton("Platforms/Cave", caveAtlas);
    }

    public static void loadDesertAssets() {
        if (desertAtlas != null) return;
        desertAtlas = desertAtlasName = atlas("Platforms/Desert");
        desertSkeleton = desertJsonName = skeleton("Platforms/Desert", desertAtlas);
    }

    public static void loadIceAssets() {
        if (iceAtlas != null) return;
        iceAtlas = iceAtlasName = atlas("Platforms/Ice");
        iceSkeleton = iceJsonName = skeleton("Platforms/Ice", iceAtlas);
    }

    public static void loadJungleAssets() {
        if (jungleAtlas != null) return;
        jungleAtlas = jungleAtlasName = atlas("Platforms/Jungle");
        jungleSkeleton = jungleJsonName = skeleton("Platforms/Jungle", jungleAtlas);
    }

    public static void loadSkyAssets() {
        if (skyAtlas != null) return;
        skyAtlas = skyAtlasName = atlas("Platforms/Sky");
        skySkeleton = skyJsonName = skeleton("Platforms/Sky", skyAtlas);
    }

    public static void loadCastlePlatform() {
        if (castlePlatformAtlas != null) return;
        // CastlePlatform is a family separate from the Castle theme, with its own fields.
        castlePlatformAtlas = atlas("Platforms/CastlePlatform");
        castlePlatformSkeleton = skeleton("Platforms/CastlePlatform", castlePlatformAtlas);
    }

    public static void loadCavePlatform() {
        if (cavePlatformAtlas != null) return;
        cavePlatformAtlas = atlas("Platforms/CavePlatform");
        cavePlatformSkeleton = skeleton("Platforms/CavePlatform", cavePlatformAtlas);
    }

    public static void loadDesertPlatform() {
        if (desertPlatformAtlas != null) return;
        desertPlatformAtlas = atlas("Platforms/DesertPlatform");
        desertPlatformSkeleton = skeleton("Platforms/DesertPlatform", desertPlatformAtlas);
    }

    public static void loadIcePlatform() {
        if (icePlatformAtlas != null) return;
        icePlatformAtlas = atlas("Platforms/IcePlatform");
        icePlatformSkeleton = skeleton("Platforms/IcePlatform", icePlatformAtlas);
    }

    public static void loadJunglePlatform() {
        if (junglePlatformAtlas != null) return;
        junglePlatformAtlas = atlas("Platforms/JunglePlatform");
        junglePlatformSkeleton = skeleton("Platforms/JunglePlatform", junglePlatformAtlas);
    }

    public static void loadSkyPlatform() {
        if (skyPlatformAtlas != null) return;
        skyPlatformAtlas = atlas("Platforms/SkyPlatform");
        skyPlatformSkeleton = skeleton("Platforms/SkyPlatform", skyPlatformAtlas);
    }

    public static void loadCollapseAssets() {
        // collapseAtlasName holds the Collapse atlas and guards it; collapseJsonName takes the
        // skeleton data.
        if (collapseAtlasName != null) return;
        collapseAtlasName = atlas("Platforms/Collapse");
        collapseJsonName = skeleton("Platforms/Collapse", collapseAtlasName);
    }

    public static void loadRaftAssets() {
        if (raftAtlas != null) return;
        raftAtlas = atlas("Platforms/Raft");
        raftSkeleton = skeleton("Platforms/Raft", raftAtlas);
    }

    public static void loadSpinePlatformAssets() {
        // spinePathAtlasName holds the SpinePath atlas and guards it.
        if (spinePathAtlasName != null) return;
        spinePathAtlasName = atlas("Platforms/SpinePath");
        spinePathJsonName = skeleton("Platforms/SpinePath", spinePathAtlasName);
    }

    public static void loadInOutPlatformAssets() {
        // The InOut family fills the timed platform fields.
        if (timedPlatformAtlas != null) return;
        timedPlatformAtlas = atlas("Platforms/InOut");
        timedPlatformSkeleton = skeleton("Platforms/InOut", timedPlatformAtlas);
    }

    public static void loadStickyAssets() {
        // The Sticky family fills the spring fields.
        if (springAtlas != null) return;
        springAtlas = atlas("Sticky");
        springSkeleton = skeleton("Sticky", springAtlas);
    }

    public static void loadTyreAssets() {
        if (tyreAtlas != null) return;
        tyreAtlas = atlas("Tyre");
        tyreSkeleton = skeleton("Tyre", tyreAtlas);
    }

    public static void loadCloudPlatformAssets() {
        // The CloudPlatform family fills the bouncing ball fields.
        if (bouncingBallAtlas != null) return;
        bouncingBallAtlas = atlas("CloudPlatform");
        bouncingBallSkeleton = skeleton("CloudPlatform", bouncingBallAtlas);
    }

    // Hazards, lava and level objects

    public static void loadSpikeAssets() {
        if (spikesAtlas != null) return;
        spikesAtlas = atlas("Spikes");
        spikesSkeleton = skeleton("Spikes", spikesAtlas);
    }

    public static void loadSingleSpikeAssets() {
        // This loads only the single image, apart from the Spikes atlas.
        if (spikeBitmap == null) spikeBitmap = image("Spikes", "spikeBitmap");
    }

    public static void loadSmasherAssets() {
        if (smasherAtlas != null) return;
        smasherAtlas = atlas("Smasher");
        smasherSkeleton = skeleton("Smasher", smasherAtlas);
        // smasherChain loads under the atlas guard, so it is read again whenever the atlas is.
        smasherChain = image("Smasher", "smasherChain");
    }

    public static void loadBrickAssets() {
        // The Brick family has one image under its own guard.
        if (hazardBitmap == null) hazardBitmap = image("Brick", "hazardBitmap");
    }

    public static void loadFallingBoneAssets() {
        // dropHanging guards both images.
        if (dropHanging != null) return;
        dropHanging = image("FallingBone", "dropHanging");
        dropLanded = image("FallingBone", "dropLanded");
    }

    public static void loadFallingRockAssets() {
        // The atlas check runs before the image guard, because after forgetLevelAssets the atlas
        // is gone while the stone images stay.
        enableSlowRocks();
        if (dropStone1 != null) return;
        dropStone1 = image("FallingRock", "dropStone1");
        dropStone2 = image("FallingRock", "dropStone2");
        dropStone3 = image("FallingRock", "dropStone3");
        dropStone4 = image("FallingRock", "dropStone4");
    }

    public static void loadBoulderAssets() {
        // boulderAtlas guards the Boulder pair, which enableBoulder also reaches.
        if (boulderAtlas != null) return;
        boulderAtlas = atlas("Boulder");
        boulderSkeletonData = skeleton("Boulder", boulderAtlas);
    }

    /**
     * The hit that lava and enemies show.
     */
    public static void loadLavaAssets() {
        // hitState holds the HitEffect atlas and hitEndState its skeleton. load() calls this for
        // every level.
        if (hitState != null) return;
        hitState = atlas("HitEffect");
        hitEndState = skeleton("HitEffect", hitState);
    }

    public static void loadLavaStaticAssets() {
        if (timedEnemyAtlas != null) return;
        // The LavaStatic family fills the timed enemy fields.
        timedEnemyAtlas = atlas("LavaStatic");
        timedEnemySkeletonData = skeleton("LavaStatic", timedEnemyAtlas);
    }

    public static void loadLavaRisingAssets() {
        if (waterDecorationAtlas != null) return;
        // The LavaRising family fills the water decoration fields.
        waterDecorationAtlas = atlas("LavaRising");
        waterDecorationSkeleton = skeleton("LavaRising", waterDecorationAtlas);
    }

    /**
     * The lower lava serves its floating platform and the scrolling lava that is no decoration.
     */
    public static void loadLavaRisingLowerAssets() {
        if (swimState != null) return;
        // Both atlas names and both skeleton names point at the same LavaRisingLower pair.
        swimState = waterAtlas = atlas("LavaRisingLower");
        swimStandState = waterSkeleton = skeleton("LavaRisingLower", swimState);
    }

    /**
     * The floating lava splashes with the shared effects.
     */
    public static void loadLavaFloatingAssets() {
        // This does the same as loadEffects.
        loadEffects();
    }

    public static void loadSandAssets() {
        if (sandAtlas != null) return;
        sandAtlas = atlas("Sand");
        sandSkeleton = skeleton("Sand", sandAtlas);
    }

    public static void loadCannonPathAssets() {
        // The Cannon family fills the path-named fields.
        if (cannonAtlasPath != null) return;
        cannonAtlasPath = atlas("Cannon");
        cannonSkeletonPath = skeleton("Cannon", cannonAtlasPath);
    }

    public static void loadCannonArrowAssets() {
        // The CannonArrow family fills the animated prop fields.
        if (animatedPropAtlas != null) return;
        animatedPropAtlas = atlas("CannonArrow");
        animatedPropSkeleton = skeleton("CannonArrow", animatedPropAtlas);
    }

    public static void loadCastleEyesAssets() {
        // The CastleEyes family fills the eye path fields.
        if (eyeAtlasPath != null) return;
        eyeAtlasPath = atlas("CastleEyes");
        eyeSkeletonPath = skeleton("CastleEyes", eyeAtlasPath);
    }

    public static void loadCheckPointAssets() {
        // The CheckPoint family fills the flower path fields.
        if (flowerAtlasPath != null) return;
        flowerAtlasPath = atlas("CheckPoint");
        flowerSkeletonPath = skeleton("CheckPoint", flowerAtlasPath);
    }

    public static void loadSwitchAssets() {
        if (atlasPath != null) return;
        // The Switch family fills atlasPath and skeletonPath.
        atlasPath = atlas("Switch");
        skeletonPath = skeleton("Switch", atlasPath);
    }

    public static void loadSkeletonAssets() {
        if (skeletonAtlas != null) return;
        // The ActivationTrigger family fills skeletonAtlas and skeletonJson.
        skeletonAtlas = atlas("ActivationTrigger");
        skeletonJson = skeleton("ActivationTrigger", skeletonAtlas);
    }

    public static void loadSwingAssets() {
        if (swingAtlas != null) return;
        swingAtlas = atlas("Swing");
        swingSkeletonData = skeleton("Swing", swingAtlas);
    }

    public static void loadSwingObjectAssets() {
        // This loads the swing pair and the skateboard image, each under its own guard.
        loadSwingAssets();
        loadSkateboardBitmaps();
    }

    public static void loadSkateboardBitmaps() {
        if (skateboardBitmap == null) skateboardBitmap = image("Skateboard", "skateboardBitmap");
    }

    public static void loadShopAssets() {
        if (shopAtlas != null) return;
        shopAtlas = atlas("Shop");
        // The Shop family fills shopAtlas and shopSkeleton.
        shopSkeleton = skeleton("Shop", shopAtlas);
    }

    public static void loadWatchAssets() {
        // watchAtlas guards both the Watch and the WatchDance pairs.
        if (watchAtlas != null) return;
        watchAtlas = atlas("Watch");
        watchSkeleton = skeleton("Watch", watchAtlas);
        watchDanceAtlas = atlas("WatchDance");
        watchDanceSkeleton = skeleton("WatchDance", watchDanceAtlas);
    }

    public static void loadFishAssets() {
        // fishSkeletonJson holds the Fish atlas and guards it; fishAtlas takes the skeleton data.
        if (fishSkeletonJson != null) return;
        fishSkeletonJson = atlas("Fish");
        fishAtlas = skeleton("Fish", fishSkeletonJson);
    }

    // Decorations

    public static void loadBatAssets() {
        if (butterflyAtlas != null) return;
        // The Bat family fills the butterfly fields.
        butterflyAtlas = atlas("Bat");
        butterflySkeleton = skeleton("Bat", butterflyAtlas);
    }

    public static void loadBlueCloudAssets() {
        // BlueCloud fills the fields ending in 1, and GoldCloud below fills those ending in 2.
        if (cloudsAtlas1 != null) return;
        cloudsAtlas1 = atlas("BlueCloud");
        cloudsSkeleton1 = skeleton("BlueCloud", cloudsAtlas1);
    }

    public static void loadGoldCloudAssets() {
        if (cloudsAtlas2 != null) return;
        cloudsAtlas2 = atlas("GoldCloud");
        cloudsSkeleton2 = skeleton("GoldCloud", cloudsAtlas2);
    }

    public static void loadBushAssets() {
        // The Bush family fills the decoration fields.
        if (decorationAtlas != null) return;
        decorationAtlas = atlas("Bush");
        decorationSkeleton = skeleton("Bush", decorationAtlas);
    }

    public static void loadCoconutTreeAssets() {
        // coconutTreeAtlas guards the CoconutTree pair.
        if (coconutTreeAtlas != null) return;
        coconutTreeAtlas = atlas("CoconutTree");
        coconutTreeSkeleton = skeleton("CoconutTree", coconutTreeAtlas);
    }

    public static void loadDecorationFishAssets() {
        // The DecorationFish family fills the fish school fields.
        if (fishSchoolAtlas != null) return;
        fishSchoolAtlas = atlas("DecorationFish");
        fishSchoolSkeleton = skeleton("DecorationFish", fishSchoolAtlas);
    }

    public static void loadFloatingTempleAssets() {
        // floatingTempleSkeleton holds the FloatingTemple atlas and guards it; floatingTempleAtlas
        // takes the skeleton data.
        if (floatingTempleSkeleton != null) return;
        floatingTempleSkeleton = atlas("FloatingTemple");
        floatingTempleAtlas = skeleton("FloatingTemple", floatingTempleSkeleton);
    }

    public static void loadDesertGrassAssets() {
        // The DesertGrass family fills the grass fields.
        if (grassAtlas != null) return;
        grassAtlas = atlas("DesertGrass");
        grassSkeleton = skeleton("DesertGrass", grassAtlas);
    }

    public static void loadJunglePlantAssets() {
        // The JunglePlant family fills the tree fields.
        if (treeAtlas != null) return;
        treeAtlas = atlas("JunglePlant");
        treeSkeleton = skeleton("JunglePlant", treeAtlas);
    }

    public static void loadMonsterFaceAssets() {
        // monsterFaceAtlas guards the MonsterFace pair.
        if (monsterFaceAtlas != null) return;
        monsterFaceAtlas = atlas("MonsterFace");
        monsterFaceSkeleton = skeleton("MonsterFace", monsterFaceAtlas);
    }

    public static void loadLavaMountainAssets() {
        // The LavaMountain family fills the enemy fields.
        if (enemyAtlas != null) return;
        enemyAtlas = atlas("LavaMountain");
        enemySkeleton = skeleton("LavaMountain", enemyAtlas);
    }

    public static void loadParrotAssets() {
        // The Parrot family fills the type fields.
        if (typeAtlas != null) return;
        typeAtlas = atlas("Parrot");
        typeSkeleton = skeleton("Parrot", typeAtlas);
    }

    public static void loadSunsetAssets() {
        // cameraBoneSkeleton holds the Sunset atlas and guards it; cameraBoneAtlas takes the
        // skeleton data.
        if (cameraBoneSkeleton != null) return;
        cameraBoneSkeleton = atlas("Sunset");
        cameraBoneAtlas = skeleton("Sunset", cameraBoneSkeleton);
    }

    public static void loadLeaf01Assets() {
        // Each leaf family puts its atlas in leafNSkeleton and its skeleton data in leafNAtlas,
        // for leaves 1 to 4.
        if (leaf1Skeleton != null) return;
        leaf1Skeleton = atlas("Leaf01");
        leaf1Atlas = skeleton("Leaf01", leaf1Skeleton);
    }

    public static void loadLeaf02Assets() {
        if (leaf2Skeleton != null) return;
        leaf2Skeleton = atlas("Leaf02");
        leaf2Atlas = skeleton("Leaf02", leaf2Skeleton);
    }

    public static void loadLeaf03Assets() {
        if (leaf3Skeleton != null) return;
        leaf3Skeleton = atlas("Leaf03");
        leaf3Atlas = skeleton("Leaf03", leaf3Skeleton);
    }

    public static void loadLeaf04Assets() {
        if (leaf4Skeleton != null) return;
        leaf4Skeleton = atlas("Leaf04");
        leaf4Atlas = skeleton("Leaf04", leaf4Skeleton);
    }

    public static void loadWaterPlant1Assets() {
        // WaterPlantN fills plantNAtlas and plantNSkeleton, for N from 1 to 13, each under its own
        // guard.
        if (plant1Atlas != null) return;
        plant1Atlas = atlas("WaterPlant1");
        plant1Skeleton = skeleton("WaterPlant1", plant1Atlas);
    }

    public static void loadWaterPlant2Assets() {
        if (plant2Atlas != null) return;
        plant2Atlas = atlas("WaterPlant2");
        plant2Skeleton = skeleton("WaterPlant2", plant2Atlas);
    }

    public static void loadWaterPlant3Assets() {
        if (plant3Atlas != null) return;
        plant3Atlas = atlas("WaterPlant3");
        plant3Skeleton = skeleton("WaterPlant3", plant3Atlas);
    }

    public static void loadWaterPlant4Assets() {
        if (plant4Atlas != null) return;
        plant4Atlas = atlas("WaterPlant4");
        plant4Skeleton = skeleton("WaterPlant4", plant4Atlas);
    }

    public static void loadWaterPlant5Assets() {
        if (plant5Atlas != null) return;
        plant5Atlas = atlas("WaterPlant5");
        plant5Skeleton = skeleton("WaterPlant5", plant5Atlas);
    }

    public static void loadWaterPlant6Assets() {
        if (plant6Atlas != null) return;
        plant6Atlas = atlas("WaterPlant6");
        plant6Skeleton = skeleton("WaterPlant6", plant6Atlas);
    }

    public static void loadWaterPlant7Assets() {
        if (plant7Atlas != null) return;
        plant7Atlas = atlas("WaterPlant7");
        plant7Skeleton = skeleton("WaterPlant7", plant7Atlas);
    }

    public static void loadWaterPlant8Assets() {
        if (plant8Atlas != null) return;
        plant8Atlas = atlas("WaterPlant8");
        plant8Skeleton = skeleton("WaterPlant8", plant8Atlas);
    }

    public static void loadWaterPlant9Assets() {
        if (plant9Atlas != null) return;
        plant9Atlas = atlas("WaterPlant9");
        plant9Skeleton = skeleton("WaterPlant9", plant9Atlas);
    }

    public static void loadWaterPlant10Assets() {
        if (plant10Atlas != null) return;
        plant10Atlas = atlas("WaterPlant10");
        plant10Skeleton = skeleton("WaterPlant10", plant10Atlas);
    }

    public static void loadWaterPlant11Assets() {
        if (plant11Atlas != null) return;
        plant11Atlas = atlas("WaterPlant11");
        plant11Skeleton = skeleton("WaterPlant11", plant11Atlas);
    }

    public static void loadWaterPlant12Assets() {
        if (plant12Atlas != null) return;
        plant12Atlas = atlas("WaterPlant12");
        plant12Skeleton = skeleton("WaterPlant12", plant12Atlas);
    }

    public static void loadWaterPlant13Assets() {
        if (plant13Atlas != null) return;
        plant13Atlas = atlas("WaterPlant13");
        plant13Skeleton = skeleton("WaterPlant13", plant13Atlas);
    }

    /**
     * Plant 14 is drawn from plant 13's atlas (SwayingPlant), with its own skeleton.
     */
    public static void loadWaterPlant14Assets() {
        // Plant 13 loads first, so plant13Atlas is set before plant 14's skeleton is read against
        // it.
        loadWaterPlant13Assets();
        // The skeleton reads Images/GameObjects/WaterPlant14/skeleton.json under its own guard.
        // After forgetLevelAssets, both plants load again.
        if (plant14Skeleton == null) plant14Skeleton = skeleton("WaterPlant14", plant13Atlas);
    }
}
