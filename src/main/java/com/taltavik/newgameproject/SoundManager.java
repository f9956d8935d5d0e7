/*
 * Keeps one static map from integer sound ids to SoundPlayer instances. The load methods register
 * groups of audio files for a level, a boss or a single object, and the play, stop and query
 * methods look players up by id. Registration is first-wins: addSound ignores an id that is
 * already present. Several loaders can therefore share ids, such as petAcquiredSound or
 * bullAttackSound, and the shared sets such as loadEnemySounds can be called again without
 * creating duplicate players. The map is created lazily by any add or load call. After
 * releaseSounds sets it to null, the play calls do nothing until something registers again.
 */
package com.taltavik.newgameproject;

import com.taltavik.debug.Debug;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SoundPlayer;

public class SoundManager {
    /**
     * Null until the first creation and again after releaseSounds. Every accessor checks for null
     * before use.
     */
    public static ObjectCache<Integer, SoundPlayer> sounds;

    /**
     * Always starts a new empty map and drops any earlier registrations. releaseSounds is the path
     * that unloads the players.
     */
    public static void createSoundMap() {
        sounds = new ObjectCache<Integer, SoundPlayer>();
    }

    /**
     * Loads player sounds first, then the pet set chosen by the current level type, then
     * level-clear and pick-up sounds. Enemy sounds are loaded only when the level has no special
     * mode.
     */
    public static void loadLevelSounds() {
        if (sounds == null) {
            sounds = new ObjectCache<Integer, SoundPlayer>();
        }

        loadPlayerSounds();
        if (LevelInfo.currentLevelType == LevelType.Water) {
            loadWaterPetSounds();
        } else {
            loadLandPetSounds();
        }
        loadLevelClearSound();
        loadPickUpSounds();

        if (!LevelInfo.hasSpecialMode()) {
            loadEnemySounds();
        }
    }

    private static void loadLevelClearSound() {
        // Each id gets its own SoundPlayer, even when two ids point at the same file. The final
        // argument is passed to SoundPlayer as its loop count.
        SoundManager.addSound(Constants.levelClearSound, 1, "audio/levelClear.ogg", 1);
        SoundManager.addSound(Constants.DOOR_SOUND_ID, 1, "audio/surrounding/door.ogg", -1);
        SoundManager.addSound(Constants.SOUND_RESTART, 1, "audio/restart.ogg", 1);
    }

    public static void loadCheckpointSound() {
        SoundManager.addSound(Constants.checkpointSound, 1, "audio/checkpoint.ogg", 1);
    }

    public static void loadBouncySound() {
        SoundManager.addSound(Constants.bouncySound, 1, "audio/surrounding/bouncyElement.ogg", 1);
    }

    public static void loadAwardSound() {
        SoundManager.addSound(Constants.awardSound, 1, "audio/surrounding/awardReveal.ogg", 1);
    }

    public static void loadBirdSound() {
        SoundManager.addSound(Constants.birdSound, 1, "audio/birdFlying.ogg", 1);
    }

    public static void loadCloudCrackSound() {
        SoundManager.addSound(Constants.cloudCrackSound, 1, "audio/surrounding/cloudCrack.ogg", 1);
    }

    public static void loadPlatformCrackSound() {
        SoundManager.addSound(Constants.platformCrackSound, 1, "audio/surrounding/platformCrack.ogg", 1);
        SoundManager.addSound(Constants.hitSoundId, 1, "audio/surrounding/platformHit.ogg", 1);
    }

    private static void loadTreasureSound() {
        SoundManager.addSound(Constants.treasureAcquired, 1, "audio/pickUps/treasureTaken.ogg", 1);
    }

    public static void loadSplashSound() {
        SoundManager.addSound(Constants.splashSound, 1, "audio/surrounding/splash.ogg", 1);
    }

    public static void loadBombSound() {
        // The six-argument overload also passes range and decayRate through to the SoundPlayer
        // constructor.
        SoundManager.addSound(Constants.bombSound, 1, "audio/bombs/bombExplosion.ogg", 1, 3, 620);
    }

    public static void loadSpikeSound() {
        SoundManager.addSound(Constants.spikeSound, 1, "audio/enemies/spikeComingOut.ogg", 1, 5, 256);
    }

    public static void loadSmasherSound() {
        SoundManager.addSound(Constants.smasherSound, 1, "audio/enemies/smasher.ogg", 1, 5, 423);
    }

    public static void loadLeverSound() {
        SoundManager.addSound(Constants.leverSwitchSound, 1, "audio/switch/lever.ogg", 1);
    }

    public static void loadBoulderSound() {
        SoundManager.addSound(Constants.boulderSound, 1, "audio/surrounding/boulder.ogg", -1);
    }

    public static void loadEnemySounds() {
        SoundManager.addSound(Constants.jumpOverSound, 1, "audio/enemies/jumpOver.ogg", 1, 5, 100);
        // This id uses the same file as uraka3TerrainPushingSound in loadUrakaBossSounds, but it
        // is registered as a separate player.
        SoundManager.addSound(Constants.uneven3TerrainPushingSound, 1, "audio/boss/uraka/rotator.ogg", -1);
        SoundManager.addSound(Constants.turretShootSound, 1, "audio/enemies/turretShoot.ogg", 1);
        SoundManager.addSound(Constants.iceCubeBreakSound, 1, "audio/enemies/iceCubeBreak.ogg", 1);
        SoundManager.addSound(Constants.enemyDeathSound, 1, "audio/enemies/enemyDie.ogg", 1);
        SoundManager.addSound(Constants.enemyHitSound, 1, "audio/enemies/enemyHit.ogg", 1);
        SoundManager.addSound(Constants.turnAroundSound, 1, "audio/enemies/turnAround.ogg", 1);
        SoundManager.addSound(Constants.stunSound, 1, "audio/enemies/stun.ogg", 1);
        SoundManager.addSound(Constants.HIT_SOUND, 1, "audio/enemies/hit.ogg", 1);
        SoundManager.addSound(Constants.hitSound, 1, "audio/enemies/flowerHit.ogg", 1);
        SoundManager.addSound(Constants.shootSound, 1, "audio/enemies/flowerShoot.ogg", 1);
        SoundManager.addSound(Constants.SOUND_BALL_HIT, 1, "audio/enemies/ballHit.ogg", 1);
        SoundManager.addSound(Constants.chargeSound, 1, "audio/enemies/charge.ogg", -1);
        SoundManager.addSound(Constants.jumpSoundId, 1, "audio/enemies/jumperBlast.ogg", 1);
        SoundManager.addSound(Constants.impactSound, 1, "audio/enemies/impact.ogg", 1);
        SoundManager.addSound(Constants.porcupineSound, 1, "audio/enemies/porcupineShoot.ogg", 1);
        SoundManager.addSound(Constants.penguinAttackSound, 1, "audio/enemies/penguinAttack.ogg", 1);
        SoundManager.addSound(Constants.ELEPHANT_SHOOT_SOUND, 1, "audio/enemies/elephantShoot.ogg", 1);
        SoundManager.addSound(Constants.SOUND_SPIN_HIT, 1, "audio/enemies/spinHit.ogg", 1);
        SoundManager.addSound(Constants.SOUND_DROP_BREAK, 1, "audio/enemies/dropBreak.ogg", 1);
    }

    public static void loadPickUpSounds() {

        SoundManager.addSound(Constants.healthRegeneratedSound, 1, "audio/player/fruitTaken.ogg", 1, 5, 288);
        SoundManager.addSound(Constants.playerHealedSound, 1, "audio/player/healthTaken.ogg", 1);
        SoundManager.addSound(Constants.unlockNewBulletSound, 1, "audio/pickUps/eggCrack.ogg", 1);
        SoundManager.addSound(Constants.unlockBulletSound, 1, "audio/pickUps/stoneTaken.ogg", 1);
        SoundManager.addSound(Constants.unlockExtraPlayerSound, 1, "audio/pickUps/1upTreasure.ogg", 1);
        SoundManager.addSound(Constants.bulletRespawnSound, 1, "audio/pickUps/stoneImpact.ogg", 1);
        SoundManager.addSound(Constants.bigFruitPickupSound, 1, "audio/player/bigFruitTaken.ogg", 1);
        SoundManager.addSound(Constants.leaf_cut, 1, "audio/pickUps/leafCut.ogg", 1);
        SoundManager.addSound(Constants.SOUND_POWERUP_PICKUP, 1, "audio/pickUps/powerUpTaken.ogg", 1);
        SoundManager.addSound(Constants.genieSoundId, 1, "audio/pickUps/genie.ogg", 1);
        SoundManager.addSound(Constants.SOUND_AD_REWARD, 1, "audio/pickUps/adReward.ogg", 1);
        // The treasure sound is private to this class and loaded only here.
        loadTreasureSound();
    }

    public static void loadWaterPetSounds() {
        SoundManager.addSound(Constants.petAcquiredSound, 1, "audio/player/petAcquired.ogg", 1);
        SoundManager.addSound(Constants.seaHorseAttackSound, 1, "audio/player/seaHorse/seeHorseAttack.ogg", 1);
        SoundManager.addSound(Constants.petHurtSound, 1, "audio/player/petHurt.ogg", 1);
    }

    public static void loadLandPetSounds() {
        // petAcquiredSound and petHurtSound also appear in loadWaterPetSounds. Whichever loader
        // runs first keeps the registration for those ids.
        SoundManager.addSound(Constants.petAcquiredSound, 1, "audio/player/petAcquired.ogg", 1);//pat acquired
        SoundManager.addSound(Constants.petHurtSound, 1, "audio/player/petHurt.ogg", 1);
        SoundManager.addSound(Constants.runningSound, 1, "audio/player/bullian/bullianRunning.ogg", -1);//bullian runnin
        SoundManager.addSound(Constants.bullAttackSound, 1, "audio/player/bullian/bullAttack.ogg", 1);//bullian attack
        SoundManager.addSound(Constants.bullBrakeSound, 1, "audio/player/bullian/bullBrakes.ogg", 1);//bullian brake
        SoundManager.addSound(Constants.bullJumpSound, 1, "audio/player/bullian/bullJump.ogg", 1);
        SoundManager.addSound(Constants.bullianDeathSound, 1, "audio/player/bullian/bullianDie.ogg", 1);
    }

    public static void loadPlayerSounds() {
        SoundManager.addSound(Constants.jumpSound, 1, "audio/player/jump.ogg", 1);
        SoundManager.addSound(Constants.doubleJumpSound, 1, "audio/player/doubleJump.ogg", 1);
        SoundManager.addSound(Constants.dyingSound, 1, "audio/player/die.ogg", 1);
        SoundManager.addSound(Constants.sprintExhaustedSound, 1, "audio/player/tired.ogg", 1);
        SoundManager.addSound(Constants.landSound, 1, "audio/player/land.ogg", 1);
        SoundManager.addSound(Constants.throwSound, 1, "audio/player/throw.ogg", 1);
        SoundManager.addSound(Constants.yawnSound, 1, "audio/player/yawn.ogg", 1);
        SoundManager.addSound(Constants.hurtSmallSound, 1, "audio/player/hurtSmall.ogg", 1);
        SoundManager.addSound(Constants.hurtBigSound, 1, "audio/player/hurtBig.ogg", 1);
        SoundManager.addSound(Constants.heavyLandSound, 1, "audio/player/heavyLand.ogg", 1);
        SoundManager.addSound(Constants.glideSound, 1, "audio/player/glide.ogg", -1);
        SoundManager.addSound(Constants.flyLoopSound, 1, "audio/player/flyLoop.ogg", 1);
        SoundManager.addSound(Constants.carryLoopSound, 1, "audio/player/carryLoop.ogg", -1);
        SoundManager.addSound(Constants.activateSound, 1, "audio/player/activate.ogg", 1);
        SoundManager.addSound(Constants.reviveSound, 1, "audio/player/revive.ogg", 1);
        SoundManager.addSound(Constants.startSound, 1, "audio/player/respawn.ogg", 1);
        SoundManager.addSound(Constants.attackOneSound, 1, "audio/player/attackOne.ogg", 1);
        SoundManager.addSound(Constants.attackThreeSound, 1, "audio/player/attackThree.ogg", 1);
        SoundManager.addSound(Constants.soundSwim, 1, "audio/player/swim.ogg", -1);
        SoundManager.addSound(Constants.soundSwimAmbience, 1, "audio/player/swimAmbience.ogg", -1);
    }

    public static void loadCannonSounds() {
        SoundManager.addSound(Constants.cannonShootSound, 1, "audio/surrounding/cannonShoot.ogg", 1);
        SoundManager.addSound(Constants.goingInsideCanonSound, 1, "audio/player/goingInsidecanon.ogg", 1);
    }

    public static void loadUrakaBossSounds() {
        // The boss loaders pull in the common boss sounds and, for most bosses, the enemy set. An
        // id that is already loaded, such as bullAttackSound or urakaLaughSound, is skipped by
        // addSound.
        SoundManager.loadBossCommonSounds();
        SoundManager.loadEnemySounds();
        SoundManager.addSound(Constants.urakaHurtSound, 1, "audio/boss/uraka/hurt.ogg", 1);
        SoundManager.addSound(Constants.uraka3TerrainPushingSound, 1, "audio/boss/uraka/rotator.ogg", -1);
        SoundManager.addSound(Constants.urakaLandingSound, 1, "audio/boss/uraka/slap.ogg", 1);
        SoundManager.addSound(Constants.urakaLaughSound, 1, "audio/boss/uraka/laugh.ogg", 1);
        SoundManager.addSound(Constants.urakaRiseUpSound, 1, "audio/boss/uraka/rising.ogg", 1);
        SoundManager.addSound(Constants.urakaRiseAltSound, 1, "audio/boss/uraka/risingAlt.ogg", 1);
        SoundManager.addSound(Constants.urakaGoDownSound, 1, "audio/boss/uraka/goingDown.ogg", 1);
        SoundManager.addSound(Constants.DURAKA_BOSS_FRUIT_TREE_DASH_SFX, 1, "audio/boss/uraka/dash.ogg", -1);
        SoundManager.addSound(Constants.URAKA_BABY_EXPLOSION_SFX, 1, "audio/boss/uraka/babyExplosion.ogg", 1);
        SoundManager.addSound(Constants.bullAttackSound, 1, "audio/player/bullian/bullAttack.ogg", 1);
        SoundManager.addSound(Constants.urakaLandSound, 1, "audio/boss/uraka/urakaLand.ogg", 1);
    }

    public static void loadScaarBossSounds() {
        // Unlike the other boss loaders this one does not load the enemy set, and
        // loadSharkBossSounds does not either.
        SoundManager.loadBossCommonSounds();
        SoundManager.addSound(Constants.scarShoutingSound, 1, "audio/boss/scaar/shout.ogg", 1);
        SoundManager.addSound(Constants.runningSound, 1, "audio/player/bullian/bullianRunning.ogg", -1);
        SoundManager.addSound(Constants.scarWallHitSound, 1, "audio/boss/scaar/wallHit.ogg", 1);
        SoundManager.addSound(Constants.scarGroundHitSound, 1, "audio/boss/scaar/jumpSquashHit.ogg", 1);
        SoundManager.addSound(Constants.bullBrakeSound, 1, "audio/player/bullian/bullBrakes.ogg", 1);
    }

    public static void loadDinoBossSounds() {
        SoundManager.loadBossCommonSounds();
        SoundManager.loadEnemySounds();
        SoundManager.addSound(Constants.dinoBreathingSound, 1, "audio/boss/dino/firebreathing.ogg", 1);
        SoundManager.addSound(Constants.dinoSmashSound, 1, "audio/boss/dino/dinoGroundSmack.ogg", 1);
        SoundManager.addSound(Constants.dinoBoulderSpawnSound, 1, "audio/boss/dino/boulderSummon.ogg", 1);
        SoundManager.addSound(Constants.AIR_LEAK, 1, "audio/boss/dino/airLeak.ogg", 1);
        SoundManager.addSound(Constants.BOSS_DRAGON_BOMB_FUSE, 1, "audio/boss/dino/bombFuse.ogg", 1);
        SoundManager.addSound(Constants.urakaLaughSound, 1, "audio/boss/uraka/laugh.ogg", 1);
        SoundManager.addSound(Constants.urakaHurtSound, 1, "audio/boss/uraka/hurt.ogg", 1);
        SoundManager.addSound(Constants.bullAttackSound, 1, "audio/player/bullian/bullAttack.ogg", 1);
    }

    public static void loadMagicianBossSounds() {
        SoundManager.loadBossCommonSounds();
        SoundManager.loadBombSound();
        SoundManager.loadEnemySounds();
        SoundManager.addSound(Constants.magicianCloningSound, 1, "audio/boss/magician/cloning.ogg", -1);
        SoundManager.addSound(Constants.magicianShockwaveSound, 1, "audio/boss/magician/shockwave.ogg", 1);
        SoundManager.addSound(Constants.magicianShootSound, 1, "audio/boss/magician/shoot.ogg", 1);
        SoundManager.addSound(Constants.magicianBallShootSound, 1, "audio/boss/magician/spawnBounceBall.ogg", 1);
        SoundManager.addSound(Constants.magicianBigBallBounceSound, 1, "audio/boss/magician/bigBallBounce.ogg", 1);
        SoundManager.addSound(Constants.magicianSpawningHeadSound, 1, "audio/boss/magician/spawning.ogg", 1);
        SoundManager.addSound(Constants.urakaHurtSound, 1, "audio/boss/uraka/hurt.ogg", 1);
        SoundManager.addSound(Constants.urakaLandSound, 1, "audio/boss/uraka/urakaLand.ogg", 1);
        SoundManager.addSound(Constants.urakaLaughSound, 1, "audio/boss/uraka/laugh.ogg", 1);
    }

    public static void loadOwlBossSounds() {
        SoundManager.loadBossCommonSounds();
        SoundManager.loadEnemySounds();
        SoundManager.addSound(Constants.owlBackAgainSound, 1, "audio/boss/owl/backAgain.ogg", 1);
        SoundManager.addSound(Constants.owlEaglesSound, 1, "audio/boss/owl/callingEagles.ogg", 1);
        SoundManager.addSound(Constants.owlHurtSound, 1, "audio/boss/owl/hurt.ogg", 1);
        SoundManager.addSound(Constants.owlStompingSound, 1, "audio/boss/owl/stomp.ogg", 1, 1, 389);
        SoundManager.addSound(Constants.owlWigsFlapSound, 1, "audio/boss/owl/wigsFlap.ogg", 1);
        SoundManager.addSound(Constants.SOUND_FRUIT_THROW, 1, "audio/boss/owl/fruitThrow.ogg", 1);

    }

    public static void loadSharkBossSounds() {
        SoundManager.loadBossCommonSounds();
        SoundManager.addSound(Constants.sharkBiteSound, 1, "audio/boss/shark/bite.ogg", 1);
        SoundManager.addSound(Constants.sharkShootBubbleSound, 1, "audio/boss/shark/shoot.ogg", 1);
        SoundManager.addSound(Constants.sharkWaterSuckSound, 1, "audio/boss/shark/waterSuck.ogg", -1);
    }

    public static void loadSharkBiteSound() {
        SoundManager.addSound(Constants.sharkBiteSound, 1, "audio/boss/shark/bite.ogg", 1);
    }

    /**
     * Called only from the boss loaders. It registers the defeat and stun sounds that every boss
     * set shares.
     */
    private static void loadBossCommonSounds() {
        SoundManager.addSound(Constants.bossConvertingSound, 1, "audio/boss/bossDie/bossConverting.ogg", 1);
        SoundManager.addSound(Constants.bossDefeatCheerSound, 1, "audio/boss/bossDie/bossDefeatCheer.ogg", 1);
        SoundManager.addSound(Constants.bossStunnedSound, 1, "audio/boss/bossStunned/bossStunned.ogg", 1);
    }

    public static void loadDirectionSound() {
        SoundManager.addSound(Constants.directionSound, 1, "audio/direction.ogg", 1);
    }

    public static void loadScaarWallHitSound() {
        SoundManager.addSound(Constants.scarWallHitSound, 1, "audio/boss/scaar/wallHit.ogg", 1);
        // Also registers the bouncy sound by delegating to loadBouncySound.
        SoundManager.loadBouncySound();
    }
    /*-----------------------------------------------------------------------------------------------------------------
    Common methods
    -----------------------------------------------------------------------------------------------------------------*/

    public static void addSound(int id, int maxInstance, String filePath, int loopCount) {
        // Creates the map lazily so this can be called before createSoundMap or after
        // releaseSounds.
        if (sounds == null) {
            sounds = new ObjectCache<Integer, SoundPlayer>();
        }
        // The first registration of an id wins. A later call with a different file or loop count
        // for the same id is ignored.
        if (!sounds.containsKey(id)) {
            sounds.put(id, new SoundPlayer(maxInstance, filePath, loopCount));
        }
    }

    public static void addSound(int id, int maxInstance, String filePath, int loopCount, int range, int decayRate) {
        if (sounds == null) {
            sounds = new ObjectCache<Integer, SoundPlayer>();
        }
        if (!sounds.containsKey(id)) {
            sounds.put(id, new SoundPlayer(maxInstance, filePath, loopCount, range, decayRate));
        }
    }

    public static void playSound(int id) {
        // Does nothing when no map exists or when sound is disabled globally. An id that was never
        // registered is only logged, so a missing load shows up as a debug message rather than an
        // exception.
        if (sounds == null || !GameMain.soundEnabled) return;
        SoundPlayer sound = sounds.get(id);
        if (sound != null) sound.play();
        else Debug.log("tried to play sound: " + id + ", but it wasn't loaded", (short) 32);
    }

    /**
     * Same rules as playSound, at full volume with the pitch shifted by pitch (0 is the normal
     * pitch, as in SoundPlayer.playSound).
     */
    public static void playSound(int id, float pitch) {
        if (sounds == null || !GameMain.soundEnabled) return;
        SoundPlayer sound = sounds.get(id);
        if (sound != null) sound.playSound(1f, pitch, 0);
        else Debug.log("tried to play sound: " + id + ", but it wasn't loaded", (short) 32);
    }

    /**
     * Same lookup and guards as playSound. The volume is handed straight to
     * SoundPlayer.playVolume.
     */
    public static void playSoundWithVolume(int id, float volume) {
        if (sounds == null || !GameMain.soundEnabled) return;
        SoundPlayer sound = sounds.get(id);
        if (sound != null) sound.playVolume(volume);
        else Debug.log("tried to play sound: " + id + ", but it wasn't loaded", (short) 32);
    }

    /**
     * Not gated by soundEnabled, so sounds can still be stopped after sound is turned off. Unknown
     * ids are ignored without logging.
     */
    public static void stopSound(int id) {
        if (sounds != null) {
            SoundPlayer sound = sounds.get(id);
            if (sound != null) sound.stop();
        }
    }

    /**
     * Calls stop on every registered player and keeps all registrations, so the sounds can be
     * played again later without reloading.
     */
    public static void pauseAllSounds() {
        if (sounds != null) {
            Object[] playersToPause = sounds.values();
            for (int i = 0; i < playersToPause.length; i++) {
                ((SoundPlayer) playersToPause[i]).stop();
            }
        }
    }

    /**
     * Unloads every player, empties the map and sets it to null. Any later addSound or load call
     * starts a fresh map.
     */
    public static void releaseSounds() {

        if (sounds != null) {
            Object[] playersToRelease = sounds.values();
            for (int i = 0; i < playersToRelease.length; i++) {
                ((SoundPlayer) playersToRelease[i]).unload();
            }
            if (sounds != null) {
                sounds.clear();
            }
            sounds = null;
        }
    }

    /**
     * Returns false both for an unregistered id and when no map exists, so callers cannot tell
     * these cases apart from a sound that is simply not playing.
     */
    public static boolean isSoundPlaying(int id) {
        if (sounds == null) return false;
        SoundPlayer sound = sounds.get(id);
        if (sound != null) return sound.isPlaying();
        else return false;
    }
}
