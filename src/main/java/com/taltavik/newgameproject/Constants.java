/*
 * Keeps the game's shared constants and tunables as static members of one class: boxed Integer ids
 * for messages and for sounds, int keys that PlatformService.registerHash returns for animation or
 * state name strings, gameplay limits, timings and prices, and a seven-value level location enum.
 * Java runs the field initializers in declaration order when the class is first initialized, so
 * the first runtime read of a member that is not a compile-time constant triggers every
 * registerHash call below before it returns. Every hash field is final, while the limits, costs
 * and arrays declared without final are plain shared statics that any class can reassign.
 * resetDefaults writes a fixed subset of those values back, together with one field of HelpState
 * and one of ViewLevelSelectEpisodeOne.
 */
package com.taltavik.newgameproject;

import com.taltavik.newgameproject.levelselect.HelpState;
import com.taltavik.newgameproject.levelselect.ViewLevelSelectEpisodeOne;
import com.taltavik.platform.PlatformService;

/**
 * Declares only static members and no constructor. The compiler's default public constructor
 * therefore exists, but an instance would carry no state of its own, so everything is reached
 * through the class name.
 */
public class Constants {
    /**
     * Equals 2^16, the factor between a float and a value with 16 fractional bits: 1.5f * 65536 =
     * 98304, and 98304 / 65536 = 1.5. It is neither final nor a compile-time constant, so any
     * class can reassign it, and later reads anywhere get the new factor.
     */
    public static float fixedPointScale = 65536.0f;

//MESSAGES IDS{

    public static final Integer messageId501 = new Integer(501);
    /**
     * Each message id is a separate object made by new Integer. equals and intValue compare by
     * number, while == compares object identity. The ids are not compile-time constants, so they
     * cannot be case labels in a switch; a switch has to run on intValue() with literal cases.
     * Declaration order is not numeric order, since 516 comes before 502, and the run skips
     * numbers such as 506, 512 and 520. A loop over a plain numeric range would therefore reach
     * values that no field defines.
     */
    public static final Integer messageId516 = new Integer(516);
    public static final Integer messageId502 = new Integer(502);
    public static final Integer messageId503 = new Integer(503);
    public static final Integer messageId504 = new Integer(504);
    public static final Integer messageId505 = new Integer(505);
    public static final Integer messageId507 = new Integer(507);
    public static final Integer messageId508 = new Integer(508);
    public static final Integer messageId509 = new Integer(509);
    public static final Integer messageId510 = new Integer(510);
    public static final Integer messageId511 = new Integer(511);
    /**
     * 513 to 515 follow 511 directly, and 516 is declared further up rather than here, so reading
     * the block top to bottom does not list the ids in sequence.
     */
    public static final Integer messageId513 = new Integer(513);
    public static final Integer messageId514 = new Integer(514);
    public static final Integer messageId515 = new Integer(515);
    public static final Integer messageId517 = new Integer(517);
    public static final Integer messageId518 = new Integer(518);
    public static final Integer messageId519 = new Integer(519);
    /**
     * 523 stands alone: no message field holds 520 to 522 or 524 to 530. The next run starts at
     * 531.
     */
    public static final Integer messageId523 = new Integer(523);
    public static final Integer messageId531 = new Integer(531);
    public static final Integer messageId532 = new Integer(532);
    public static final Integer messageId533 = new Integer(533);
    public static final Integer messageId534 = new Integer(534);
    public static final Integer messageId535 = new Integer(535);
    public static final Integer messageId536 = new Integer(536);
    public static final Integer messageId538 = new Integer(538);
    /**
     * 541 to 547 form an unbroken run of seven ids after 538, which sits alone between 536 and
     * 541.
     */
    public static final Integer messageId541 = new Integer(541);
    public static final Integer messageId542 = new Integer(542);
    public static final Integer messageId543 = new Integer(543);
    public static final Integer messageId544 = new Integer(544);
    public static final Integer messageId545 = new Integer(545);
    public static final Integer messageId546 = new Integer(546);
    public static final Integer messageId547 = new Integer(547);
    public static final Integer messageId551 = new Integer(551);
    /**
     * Copies messageId551's reference instead of boxing 551 again, so messageIdAlias ==
     * messageId551 is true as well as equals. The next id jumps to 553, so no field holds 552.
     */
    public static final Integer messageIdAlias = messageId551;
    public static final Integer messageId553 = new Integer(553);
    public static final Integer messageId554 = new Integer(554);
    public static final Integer messageId555 = new Integer(555);
    public static final Integer messageId556 = new Integer(556);
    public static final Integer messageId557 = new Integer(557);
    public static final Integer messageId558 = new Integer(558);
    /**
     * 570 to 574 run in order. The next lines give 578, 576 and 577, and 578 is boxed a second
     * time as messageId578Alt, so the block covers 570 to 574 and 576 to 578, with no field for
     * 575.
     */
    public static final Integer messageId570 = new Integer(570);
    public static final Integer messageId571 = new Integer(571);
    public static final Integer messageId572 = new Integer(572);
    public static final Integer messageId573 = new Integer(573);
    public static final Integer messageId574 = new Integer(574);
    /**
     * Holds the same number as messageId578Alt, but each new Integer makes its own object.
     * messageId578.equals(messageId578Alt) is true while messageId578 == messageId578Alt is false.
     * A HashMap keyed by these ids treats the two as one key; an IdentityHashMap treats them as
     * two.
     */
    public static final Integer messageId578 = new Integer(578);
    public static final Integer messageId576 = new Integer(576);
    public static final Integer messageId577 = new Integer(577);
    /**
     * Unlike messageIdAlias, which shares messageId551's object, this is a second object for the
     * value 578. Any comparison with messageId578 must go through equals or intValue to match.
     */
    public static final Integer messageId578Alt = new Integer(578);


    /**
     * Two runs of three follow: 600 to 602 and 700 to 702. intValue() yields the plain int, for
     * example 701 for messageId701.
     */
    public static final Integer messageId600 = new Integer(600);
    public static final Integer messageId601 = new Integer(601);
    public static final Integer messageId602 = new Integer(602);
    public static final Integer messageId700 = new Integer(700);
    public static final Integer messageId701 = new Integer(701);
    public static final Integer messageId702 = new Integer(702);

    /**
     * 725 to 730 are six consecutive ids, so subtracting 725 gives 0 to 5 across this run, for
     * example 728 - 725 = 3.
     */
    public static final Integer messageId725 = new Integer(725);
    public static final Integer messageId726 = new Integer(726);
    public static final Integer messageId727 = new Integer(727);
    public static final Integer messageId728 = new Integer(728);
    public static final Integer messageId729 = new Integer(729);
    public static final Integer messageId730 = new Integer(730);

    /**
     * 750 to 754 are five consecutive ids; subtracting 750 gives 0 to 4.
     */
    public static final Integer messageId750 = new Integer(750);
    public static final Integer messageId751 = new Integer(751);
    public static final Integer messageId752 = new Integer(752);
    public static final Integer messageId753 = new Integer(753);
    public static final Integer messageId754 = new Integer(754);

    /**
     * 775 to 777 are consecutive. After them come 800, 801, 803 and 805, so no field holds 802 or
     * 804, and a loop from 800 to 805 would meet two numbers that no field defines.
     */
    public static final Integer messageId775 = new Integer(775);
    public static final Integer messageId776 = new Integer(776);
    public static final Integer messageId777 = new Integer(777);
    public static final Integer messageId800 = new Integer(800);
    public static final Integer messageId801 = new Integer(801);
    public static final Integer messageId803 = new Integer(803);
    /**
     * 805 is the largest message id. All message ids lie between 501 and 805, below the first
     * sound id 1001, so no message id shares a number with a sound id.
     */
    public static final Integer messageId805 = new Integer(805);

//MESSAGES IDS}

//SOUND IDS{

    public static final Integer levelClearSound = new Integer(1001);
    /**
     * Sound ids rise by one per field from 1001 to 1115 with no gap or repeat, so each number maps
     * to exactly one field. Subtracting 1001 gives indexes 0 to 114 across 115 slots; splashSound,
     * 1009, gives 8. Like the message ids, each is a distinct boxed object, so == between two
     * fields built from the same literal would be false.
     */
    public static final Integer checkpointSound = new Integer(1002);
    public static final Integer bouncySound = new Integer(1003);
    public static final Integer awardSound = new Integer(1004);
    public static final Integer birdSound = new Integer(1005);
    public static final Integer cloudCrackSound = new Integer(1006);
    public static final Integer platformCrackSound = new Integer(1007);
    public static final Integer treasureAcquired = new Integer(1008);
    public static final Integer splashSound = new Integer(1009);
    public static final Integer bombSound = new Integer(1010);
    public static final Integer spikeSound = new Integer(1011);
    public static final Integer smasherSound = new Integer(1012);
    public static final Integer leverSwitchSound = new Integer(1013);
    public static final Integer boulderSound = new Integer(1014);
    public static final Integer jumpOverSound = new Integer(1015);
    public static final Integer uneven3TerrainPushingSound = new Integer(1016);
    public static final Integer turretShootSound = new Integer(1017);
    public static final Integer iceCubeBreakSound = new Integer(1018);
    public static final Integer healthRegeneratedSound = new Integer(1019);
    public static final Integer playerHealedSound = new Integer(1020);
    /**
     * unlockNewBulletSound (1021) and the next field, unlockBulletSound (1022), are different ids
     * despite their close names.
     */
    public static final Integer unlockNewBulletSound = new Integer(1021);
    public static final Integer unlockBulletSound = new Integer(1022);
    public static final Integer unlockExtraPlayerSound = new Integer(1023);
    public static final Integer bulletRespawnSound = new Integer(1024);
    public static final Integer petAcquiredSound = new Integer(1025);
    public static final Integer seaHorseAttackSound = new Integer(1026);
    public static final Integer petHurtSound = new Integer(1027);
    public static final Integer runningSound = new Integer(1028);
    public static final Integer bullAttackSound = new Integer(1029);
    public static final Integer bullBrakeSound = new Integer(1030);
    public static final Integer bullJumpSound = new Integer(1031);
    public static final Integer jumpSound = new Integer(1032);
    public static final Integer doubleJumpSound = new Integer(1033);
    public static final Integer dyingSound = new Integer(1034);
    public static final Integer sprintExhaustedSound = new Integer(1035);
    public static final Integer landSound = new Integer(1036);
    public static final Integer throwSound = new Integer(1037);
    public static final Integer yawnSound = new Integer(1038);
    public static final Integer hurtSmallSound = new Integer(1039);
    public static final Integer hurtBigSound = new Integer(1040);
    public static final Integer cannonShootSound = new Integer(1041);
    public static final Integer goingInsideCanonSound = new Integer(1042);
    public static final Integer urakaHurtSound = new Integer(1043);
    public static final Integer uraka3TerrainPushingSound = new Integer(1044);
    /**
     * urakaLandingSound (1045) and urakaLandSound (1048) are two separate ids, so choosing between
     * them by name alone can play the other sound.
     */
    public static final Integer urakaLandingSound = new Integer(1045);
    public static final Integer urakaLaughSound = new Integer(1046);
    /**
     * urakaRiseUpSound (1047) differs from urakaRiseAltSound (1112), which is declared much later
     * in the run.
     */
    public static final Integer urakaRiseUpSound = new Integer(1047);
    public static final Integer urakaLandSound = new Integer(1048);
    public static final Integer scarShoutingSound = new Integer(1049);
    public static final Integer scarWallHitSound = new Integer(1050);
    public static final Integer scarGroundHitSound = new Integer(1051);
    public static final Integer dinoBreathingSound = new Integer(1052);
    public static final Integer dinoSmashSound = new Integer(1053);
    public static final Integer dinoBoulderSpawnSound = new Integer(1054);
    public static final Integer magicianCloningSound = new Integer(1055);
    public static final Integer magicianShockwaveSound = new Integer(1056);
    public static final Integer magicianShootSound = new Integer(1057);
    public static final Integer magicianBallShootSound = new Integer(1058);
    public static final Integer magicianBigBallBounceSound = new Integer(1059);
    public static final Integer magicianSpawningHeadSound = new Integer(1060);
    public static final Integer owlBackAgainSound = new Integer(1061);
    public static final Integer owlEaglesSound = new Integer(1062);
    public static final Integer owlHurtSound = new Integer(1063);
    public static final Integer owlStompingSound = new Integer(1064);
    public static final Integer owlWigsFlapSound = new Integer(1065);
    public static final Integer sharkBiteSound = new Integer(1066);
    public static final Integer sharkShootBubbleSound = new Integer(1067);
    public static final Integer sharkWaterSuckSound = new Integer(1068);
    public static final Integer bossConvertingSound = new Integer(1069);
    public static final Integer bossDefeatCheerSound = new Integer(1070);
    public static final Integer bossStunnedSound = new Integer(1071);
    public static final Integer directionSound = new Integer(1072);
    public static final Integer heavyLandSound = new Integer(1073);
    public static final Integer glideSound = new Integer(1074);
    public static final Integer flyLoopSound = new Integer(1075);
    public static final Integer carryLoopSound = new Integer(1076);
    public static final Integer activateSound = new Integer(1077);
    public static final Integer reviveSound = new Integer(1078);
    public static final Integer startSound = new Integer(1079);
    public static final Integer attackOneSound = new Integer(1080);
    public static final Integer attackThreeSound = new Integer(1081);
    /**
     * soundSwim (1082) and soundSwimAmbience (1083) are distinct ids, one number apart.
     */
    public static final Integer soundSwim = new Integer(1082);
    public static final Integer soundSwimAmbience = new Integer(1083);
    public static final Integer bullianDeathSound = new Integer(1084);
    public static final Integer bigFruitPickupSound = new Integer(1085);
    /**
     * Field names in this stretch mix styles, such as leaf_cut, SOUND_POWERUP_PICKUP and
     * genieSoundId. Only the boxed number identifies the sound at runtime, so a rename changes no
     * value, although every reference has to be renamed with it to compile.
     */
    public static final Integer leaf_cut = new Integer(1086);
    public static final Integer SOUND_POWERUP_PICKUP = new Integer(1087);
    public static final Integer genieSoundId = new Integer(1088);
    public static final Integer SOUND_AD_REWARD = new Integer(1089);
    public static final Integer enemyDeathSound = new Integer(1090);
    public static final Integer enemyHitSound = new Integer(1091);
    public static final Integer turnAroundSound = new Integer(1092);
    public static final Integer stunSound = new Integer(1093);
    /**
     * HIT_SOUND (1094), hitSound (1095) and hitSoundId (1106) are three different ids despite
     * their near names. jumpSound (1032) and jumpSoundId (1099) are likewise separate, so picking
     * a field by name alone can select a different sound.
     */
    public static final Integer HIT_SOUND = new Integer(1094);
    public static final Integer hitSound = new Integer(1095);
    public static final Integer shootSound = new Integer(1096);
    public static final Integer SOUND_BALL_HIT = new Integer(1097);
    public static final Integer chargeSound = new Integer(1098);
    public static final Integer jumpSoundId = new Integer(1099);
    public static final Integer impactSound = new Integer(1100);
    public static final Integer porcupineSound = new Integer(1101);
    public static final Integer penguinAttackSound = new Integer(1102);
    public static final Integer ELEPHANT_SHOOT_SOUND = new Integer(1103);
    public static final Integer SOUND_SPIN_HIT = new Integer(1104);
    public static final Integer SOUND_DROP_BREAK = new Integer(1105);
    /**
     * A third hit-named id, 1106, eleven numbers after hitSound's 1095.
     */
    public static final Integer hitSoundId = new Integer(1106);
    public static final Integer DOOR_SOUND_ID = new Integer(1107);
    public static final Integer SOUND_RESTART = new Integer(1108);
    public static final Integer AIR_LEAK = new Integer(1109);
    public static final Integer BOSS_DRAGON_BOMB_FUSE = new Integer(1110);
    public static final Integer SOUND_FRUIT_THROW = new Integer(1111);
    public static final Integer urakaRiseAltSound = new Integer(1112);
    public static final Integer urakaGoDownSound = new Integer(1113);
    public static final Integer DURAKA_BOSS_FRUIT_TREE_DASH_SFX = new Integer(1114);
    /**
     * 1115 is the last sound id, closing the gap-free run that starts at 1001.
     */
    public static final Integer URAKA_BABY_EXPLOSION_SFX = new Integer(1115);

//SOUND IDS}

    public static final int standDefaultState = PlatformService.registerHash("standDefault");
    /**
     * From here each int is whatever PlatformService.registerHash returns for its string, computed
     * once during class initialization in declaration order. These fields are final but not
     * compile-time constants, so they cannot be switch case labels, and comparing against them
     * takes == or if chains. The string, not the field name, is what registerHash receives:
     * standPowerUpState below passes "standPowerUP", with a capital P at the end.
     */
    public static final int standCasualState = PlatformService.registerHash("standCasual");
    public static final int standPowerUpState = PlatformService.registerHash("standPowerUP");
    public static final int danceState = PlatformService.registerHash("dance");
    public static final int inAirBigState = PlatformService.registerHash("inAirBig");
    public static final int walkJump1State = PlatformService.registerHash("walkJump1");
    public static final int standJump1State = PlatformService.registerHash("standJump1");
    public static final int standJump2State = PlatformService.registerHash("standJump2");
    /**
     * The keys here are lowercase "doublejump1" and "doublejump2" while the field names read
     * doubleJump. registerHash receives exactly these strings, so any use of "doubleJump1" with a
     * capital J passes a different string.
     */
    public static final int doubleJump1State = PlatformService.registerHash("doublejump1");
    public static final int doubleJump2State = PlatformService.registerHash("doublejump2");
    /**
     * The key is spelled "dubbleJumpToInAir", not as the field name reads; only this exact
     * spelling is passed to registerHash.
     */
    public static final int doubleJumpToInAirState = PlatformService.registerHash("dubbleJumpToInAir");
    public static final int landSmallState = PlatformService.registerHash("landSmall");
    public static final int landBigState = PlatformService.registerHash("landBig");
    public static final int walkNormalState = PlatformService.registerHash("walkNormal");
    public static final int walkFunnyState = PlatformService.registerHash("walkFunny");
    public static final int hurtSmallState = PlatformService.registerHash("hurtSmall");
    public static final int hurtBigState = PlatformService.registerHash("hurtBig");
    public static final int slideState = PlatformService.registerHash("slide");
    public static final int hurtInAirState = PlatformService.registerHash("hurtInAir");
    /**
     * Casing varies within this family: "pickingup", "pickedupStand", "pickedupJump" and
     * "pickedupRun" are lowercase after "picked", while "pickedUpLand" and "pickedUpInAir"
     * capitalise the U. Each string has to be matched exactly as written.
     */
    public static final int pickingUpState = PlatformService.registerHash("pickingup");
    public static final int pickedUpStandState = PlatformService.registerHash("pickedupStand");
    public static final int pickedUpJumpState = PlatformService.registerHash("pickedupJump");
    public static final int pickedUpLandState = PlatformService.registerHash("pickedUpLand");
    public static final int pickedUpRunState = PlatformService.registerHash("pickedupRun");
    public static final int throwPickedupState = PlatformService.registerHash("throwPickedup");
    public static final int throwPickedupInAirState = PlatformService.registerHash("throwPickedupInAir");
    public static final int pickedUpInAirState = PlatformService.registerHash("pickedUpInAir");
    public static final int swimState = PlatformService.registerHash("swim");
    public static final int swimStandState = PlatformService.registerHash("swimStand");
    public static final int swimThrowState = PlatformService.registerHash("swimThrow");
    public static final int swimHurtState = PlatformService.registerHash("swimHurt");
    public static final int swimFlipState = PlatformService.registerHash("swimFlip");
    public static final int swimHealthTakenState = PlatformService.registerHash("swimHealthTaken");
    public static final int swimStandPowerUpState = PlatformService.registerHash("swimStandPowerUp");
    public static final int swingState = PlatformService.registerHash("swing");
    public static final int throwStoneState = PlatformService.registerHash("throwStone");
    /**
     * The key contains spaces, "throwStone in air", so it differs from any camel-case spelling of
     * the same words.
     */
    public static final int throwStoneInAirState = PlatformService.registerHash("throwStone in air");
    public static final int flipNewState = PlatformService.registerHash("flipNew");
    public static final int slipSmallState = PlatformService.registerHash("slipSmall");
    public static final int glideState = PlatformService.registerHash("glide");
    public static final int healthTakenState = PlatformService.registerHash("healthTaken");
    public static final int idle1StartState = PlatformService.registerHash("idle1Start");
    public static final int idle1LoopState = PlatformService.registerHash("idle1Loop");
    public static final int idle1BackToNormalState = PlatformService.registerHash("idle1BackToNormal");
    public static final int idle2State = PlatformService.registerHash("idle2");
    public static final int idle3State = PlatformService.registerHash("idle3");

    public static final int kickState = PlatformService.registerHash("kick");
    /**
     * "die1" and "die2" are separate keys from the plain "die" passed by dieState and its many
     * repeats further down.
     */
    public static final int die1State = PlatformService.registerHash("die1");
    public static final int die2State = PlatformService.registerHash("die2");
    public static final int swimDieState = PlatformService.registerHash("swimDie");
    /**
     * "spawn" is passed again by spawnAltState. Whether the two fields hold equal ints rests on
     * registerHash returning the same value for the same string, unlike the aliases below that
     * copy another field and are equal by assignment.
     */
    public static final int spawnState = PlatformService.registerHash("spawn");

    /**
     * These three generic strings recur throughout the class. "walk" is passed again by
     * walkAltState and by walkAlt2State through walkAlt22State, "stand" by standAltState and
     * standAlt2State through standAlt30State, and "idle" by idleAltState and idleAlt2State through
     * idleAlt5State. Each repeat is a separate registerHash call with the same argument.
     */
    public static final int  walkState = PlatformService.registerHash("walk");
    public static final int  standState = PlatformService.registerHash("stand");
    public static final int  idleState = PlatformService.registerHash("idle");

    public static final int jumpState = PlatformService.registerHash("jump");
    /**
     * The key is "jumpCumingDown", spelled as it stands, distinct from "comingDown" passed by
     * comingDownState.
     */
    public static final int jumpCumingDownState = PlatformService.registerHash("jumpCumingDown");
    public static final int inAirState = PlatformService.registerHash("inAir");
    public static final int runPatState = PlatformService.registerHash("runPat");
    public static final int slipState = PlatformService.registerHash("slip");
    /**
     * "petGone" is passed three times in all: here, by petGoneAltState and by petGoneAlt2State.
     * Each is its own registerHash call, not a copy of this field.
     */
    public static final int petGoneState = PlatformService.registerHash("petGone");

    public static final int hurtState = PlatformService.registerHash("hurt");
    public static final int flipState = PlatformService.registerHash("flip");
    public static final int landingState = PlatformService.registerHash("landing");


    /**
     * Same "spawn" string as spawnState, registered through a second call rather than by copying
     * spawnState.
     */
    public static final int spawnAltState = PlatformService.registerHash("spawn");
    public static final int petStandState = PlatformService.registerHash("petStand");
    public static final int petFlipState = PlatformService.registerHash("petFlip");
    public static final int petRideState = PlatformService.registerHash("petRide");
    /**
     * Passes "petGone" again, the same argument as petGoneState and petGoneAlt2State.
     */
    public static final int petGoneAltState = PlatformService.registerHash("petGone");
    public static final int petHurtState = PlatformService.registerHash("petHurt");
    public static final int petThrowState = PlatformService.registerHash("petThrow");
    public static final int petGoneAlt2State = PlatformService.registerHash("petGone");


    public static final int bubbleAttackState = PlatformService.registerHash("bubbleAttack");

    public static final int carrotPointing2State = PlatformService.registerHash("carrotPointing2");
    public static final int flyState = PlatformService.registerHash("fly");
    /**
     * The key is "lavitation". The lavitate fields further down pass "lavitate..." strings, and
     * the levitate fields pass "levitate...", so the two spellings never produce the same
     * argument.
     */
    public static final int lavitationState = PlatformService.registerHash("lavitation");
    public static final int hurtAltState = PlatformService.registerHash("hurt");
    /**
     * "jumpOverDie" is registered many more times below. Some later fields copy an earlier field
     * and others call registerHash again with this string.
     */
    public static final int jumpOverDieState = PlatformService.registerHash("jumpOverDie");
    /**
     * Copies jumpOverDieState, so the two are equal by assignment whatever registerHash returns.
     * The copy needs jumpOverDieState declared above it: Java rejects an initializer that names a
     * static field by its simple name before that field's declaration.
     */
    public static final int jumpOverDieAltState = jumpOverDieState;
    /**
     * "die" is the most repeated key. dieAltState and dieAlt2State through dieAlt40State pass it
     * again, except dieAlt23State, which copies dieAlt22State. dieUpperState passes "Die" with a
     * capital D, which is a different string.
     */
    public static final int dieState = PlatformService.registerHash("die");

    public static final int walkAltState = PlatformService.registerHash("walk");
    public static final int stuckInState = PlatformService.registerHash("stuckIn");
    public static final int stuckOutState = PlatformService.registerHash("stuckOut");
    /**
     * "roll" is passed again by rollAltState and rollAlt2State through rollAlt11State, each
     * through its own registerHash call.
     */
    public static final int rollState = PlatformService.registerHash("roll");
    public static final int standAltState = PlatformService.registerHash("stand");
    public static final int walkAlt2State = PlatformService.registerHash("walk");
    public static final int jumpOverDieAlt2State = PlatformService.registerHash("jumpOverDie");
    /**
     * Copies jumpOverDieAlt2State, so it equals that field by assignment, just as
     * jumpOverDieAltState equals jumpOverDieState.
     */
    public static final int jumpOverDieAlt3State = jumpOverDieAlt2State;
    public static final int dieAltState = PlatformService.registerHash("die");

    public static final int stuckInAltState = PlatformService.registerHash("stuckIn");
    public static final int stuckOutAltState = PlatformService.registerHash("stuckOut");
    public static final int stuckRollState = PlatformService.registerHash("stuckRoll");

    public static final int dieAlt2State = PlatformService.registerHash("die");
    /**
     * The key is "jumpOver" with a capital O. jumpoverState passes "jumpover" in lowercase, which
     * is a different string.
     */
    public static final int jumpOverState = PlatformService.registerHash("jumpOver");
    public static final int standAlt2State = PlatformService.registerHash("stand");

    /**
     * "fly" also appears for flyState, flyAlt2State, flyAlt3State and flyAlt4State, all separate
     * calls with the same argument.
     */
    public static final int flyAltState = PlatformService.registerHash("fly");
    public static final int comingDownState = PlatformService.registerHash("comingDown");
    public static final int comingUpState = PlatformService.registerHash("comingUp");
    public static final int landState = PlatformService.registerHash("land");
    /**
     * Same "inAir" string as inAirState, registered again.
     */
    public static final int inAirAltState = PlatformService.registerHash("inAir");

    public static final int eenaWalkState = PlatformService.registerHash("eenaWalk");
    public static final int deekaWalkState = PlatformService.registerHash("deekaWalk");
    public static final int dieAlt3State = PlatformService.registerHash("die");

    public static final int eenaJumpOverState = PlatformService.registerHash("eenaJumpOver");
    public static final int jumpOverStandState = PlatformService.registerHash("jumpOverStand");
    public static final int rollAltState = PlatformService.registerHash("roll");
    public static final int eenaJumpOverLoopState = PlatformService.registerHash("eenaJumpOverLoop");

    public static final int meenaStandState = PlatformService.registerHash("meenaStand");
    public static final int meenaAttackState = PlatformService.registerHash("meenaAttack");


    public static final int teekaWalkState = PlatformService.registerHash("teekaWalk");
    public static final int arrowState = PlatformService.registerHash("arrow");

    public static final int walkAlt3State = PlatformService.registerHash("walk");
    public static final int standAlt3State = PlatformService.registerHash("stand");
    public static final int rollAlt2State = PlatformService.registerHash("roll");
    public static final int dieAlt4State = PlatformService.registerHash("die");
    /**
     * Lowercase "jumpover" differs from the "jumpOver" passed by jumpOverState and its Alt
     * variants, so registerHash receives two distinct strings.
     */
    public static final int jumpoverState = PlatformService.registerHash("jumpover");
    public static final int rollAlt3State = PlatformService.registerHash("roll");
    public static final int stuckOutAlt2State = PlatformService.registerHash("stuckOut");
    public static final int walkAlt4State = PlatformService.registerHash("walk");
    public static final int rollAlt4State = PlatformService.registerHash("roll");
    public static final int stuckOutAlt3State = PlatformService.registerHash("stuckOut");
    public static final int stuckInAlt2State = PlatformService.registerHash("stuckIn");
    public static final int rollAlt5State = PlatformService.registerHash("roll");
    public static final int runState = PlatformService.registerHash("run");
    /**
     * jumpOverDieAlt4State and jumpOverDieAlt5State each call registerHash with "jumpOverDie",
     * while some other pairs copy the first field into the second. Which pattern a pair uses
     * decides whether equality rests on assignment or on registerHash.
     */
    public static final int jumpOverDieAlt4State = PlatformService.registerHash("jumpOverDie");
    public static final int jumpOverDieAlt5State = PlatformService.registerHash("jumpOverDie");
    public static final int dieAlt5State = PlatformService.registerHash("die");
    public static final int bounceState = PlatformService.registerHash("bounce");

    public static final int dieAlt6State = PlatformService.registerHash("die");

    /**
     * "stoneHurt" recurs as stoneHurtAltState and stoneHurtAlt2State through stoneHurtAlt14State.
     * stoneHurt2State passes "stoneHurt2", a different string.
     */
    public static final int stoneHurtOnLandState = PlatformService.registerHash("stoneHurtOnLand");
    public static final int stoneHurtState = PlatformService.registerHash("stoneHurt");

    public static final int walkAlt5State = PlatformService.registerHash("walk");
    /**
     * The keys "lavitateJumpOver" and "lavitate" use the "lav" spelling, so they never match the
     * "levitate..." keys of the egg and rock fields.
     */
    public static final int lavitateJumpOverState = PlatformService.registerHash("lavitateJumpOver");
    public static final int lavitateState = PlatformService.registerHash("lavitate");
    public static final int flyAlt2State = PlatformService.registerHash("fly");
    public static final int normalLavitateState = PlatformService.registerHash("normalLavitate");
    public static final int attackStartState = PlatformService.registerHash("attackStart");
    public static final int attackLavitateState = PlatformService.registerHash("attackLavitate");
    public static final int dieAlt7State = PlatformService.registerHash("die");
    public static final int attackEndState = PlatformService.registerHash("attackEnd");
    public static final int walkAlt6State = PlatformService.registerHash("walk");
    public static final int standAlt4State = PlatformService.registerHash("stand");
    public static final int splitState = PlatformService.registerHash("split");
    public static final int stoneHurtAltState = PlatformService.registerHash("stoneHurt");
    public static final int jumpOverDieAlt6State = PlatformService.registerHash("jumpOverDie");
    public static final int dieAlt8State = PlatformService.registerHash("die");

    public static final int attackState = PlatformService.registerHash("attack");
    public static final int standAlt5State = PlatformService.registerHash("stand");
    public static final int walkAlt7State = PlatformService.registerHash("walk");
    public static final int jumpOverDieAlt7State = PlatformService.registerHash("jumpOverDie");
    /**
     * Copies jumpOverDieAlt7State, so the two are equal by assignment.
     */
    public static final int jumpOverDieAlt8State = jumpOverDieAlt7State;

    public static final int dieAlt9State = PlatformService.registerHash("die");

    public static final int standAlt6State = PlatformService.registerHash("stand");
    public static final int walkAlt8State = PlatformService.registerHash("walk");
    public static final int jumpOverDieAlt9State = PlatformService.registerHash("jumpOverDie");
    /**
     * Copies jumpOverDieAlt9State; it must stay below that field for the forward-reference rule.
     */
    public static final int jumpOverDieAlt10State = jumpOverDieAlt9State;
    public static final int dieAlt10State = PlatformService.registerHash("die");

    public static final int stuckInAlt3State = PlatformService.registerHash("stuckIn");
    public static final int stuckOutAlt4State = PlatformService.registerHash("stuckOut");
    public static final int rollAlt6State = PlatformService.registerHash("roll");
    public static final int walkAlt9State = PlatformService.registerHash("walk");

    public static final int walk1State = PlatformService.registerHash("walk1");

    public static final int stoneHurtAlt2State = PlatformService.registerHash("stoneHurt");
    public static final int jumpOverDieAlt11State = PlatformService.registerHash("jumpOverDie");
    public static final int dieAlt11State = PlatformService.registerHash("die");
    public static final int walkAlt10State = PlatformService.registerHash("walk");
    public static final int jumpOverDieAlt12State = PlatformService.registerHash("jumpOverDie");
    /**
     * Copies jumpOverDieAlt12State instead of calling registerHash again.
     */
    public static final int jumpOverDieAlt13State = jumpOverDieAlt12State;

    public static final int dieAlt12State = PlatformService.registerHash("die");

    public static final int standAlt7State = PlatformService.registerHash("stand");

    public static final int stuckInAlt4State = PlatformService.registerHash("stuckIn");

    public static final int stuckOutAlt5State = PlatformService.registerHash("stuckOut");

    public static final int rollAlt7State = PlatformService.registerHash("roll");
    public static final int walkAlt11State = PlatformService.registerHash("walk");
    public static final int walkAlt12State = PlatformService.registerHash("walk");
    public static final int stoneHurtAlt3State = PlatformService.registerHash("stoneHurt");
    /**
     * The key is "jumpOverWithoutSpikes", a different string from "jumpOver", so the two values
     * are unrelated except through registerHash.
     */
    public static final int jumpOverWithoutSpikesState = PlatformService.registerHash("jumpOverWithoutSpikes");

    public static final int jumpOverAltState = PlatformService.registerHash("jumpOver");

    public static final int dieAlt13State = PlatformService.registerHash("die");

    public static final int rollAlt8State = PlatformService.registerHash("roll");
    public static final int shellOutState = PlatformService.registerHash("shellOut");

    public static final int flyAlt3State = PlatformService.registerHash("fly");

    public static final int stoneHurtAlt4State = PlatformService.registerHash("stoneHurt");
    public static final int hurtAlt2State = PlatformService.registerHash("hurt");
    public static final int jumpOverDieAlt14State = PlatformService.registerHash("jumpOverDie");
    public static final int dieAlt14State = PlatformService.registerHash("die");
    public static final int standAlt8State = PlatformService.registerHash("stand");
    public static final int walkAlt13State = PlatformService.registerHash("walk");

    public static final int hurtAlt3State = PlatformService.registerHash("hurt");

    public static final int hurtAlt4State = PlatformService.registerHash("hurt");

    public static final int reconstructState = PlatformService.registerHash("reconstruct");

    public static final int standAlt9State = PlatformService.registerHash("stand");
    public static final int walkAlt14State = PlatformService.registerHash("walk");

    public static final int idleAltState = PlatformService.registerHash("idle");
    public static final int jumpWalkState = PlatformService.registerHash("jumpWalk");

    public static final int rollAlt9State = PlatformService.registerHash("roll");
    /**
     * "rollStart" and "rollEnd" are separate keys from "roll". They are repeated later by
     * rollStartAltState, rollEndAltState and rollEndAlt2State.
     */
    public static final int rollStartState = PlatformService.registerHash("rollStart");
    public static final int rollEndState = PlatformService.registerHash("rollEnd");


    public static final int jumpOverAlt2State = PlatformService.registerHash("jumpOver");
    public static final int jumpOverDieAlt15State = PlatformService.registerHash("jumpOverDie");

    public static final int dieAlt15State = PlatformService.registerHash("die");
    public static final int rollAlt10State = PlatformService.registerHash("roll");
    public static final int rollEndAltState = PlatformService.registerHash("rollEnd");
    public static final int standAlt10State = PlatformService.registerHash("stand");

    public static final int runAltState = PlatformService.registerHash("run");
    public static final int standAlt11State = PlatformService.registerHash("stand");
    public static final int backHandSpringState = PlatformService.registerHash("backHandSpring");
    public static final int stoneHurtAlt5State = PlatformService.registerHash("stoneHurt");
    public static final int jumpOverDieAlt16State = PlatformService.registerHash("jumpOverDie");
    public static final int dieAlt16State = PlatformService.registerHash("die");
    public static final int stoneHurtAlt6State = PlatformService.registerHash("stoneHurt");
    public static final int jumpOverDieAlt17State = PlatformService.registerHash("jumpOverDie");
    public static final int dieAlt17State = PlatformService.registerHash("die");
    public static final int standAlt12State = PlatformService.registerHash("stand");
    public static final int ropeStandState = PlatformService.registerHash("ropeStand");
    public static final int walkAlt15State = PlatformService.registerHash("walk");
    public static final int standAlt13State = PlatformService.registerHash("stand");
    public static final int walkAlt16State = PlatformService.registerHash("walk");
    public static final int runAlt2State = PlatformService.registerHash("run");
    public static final int jumpOverDieAlt18State = PlatformService.registerHash("jumpOverDie");
    public static final int stoneHurtAlt7State = PlatformService.registerHash("stoneHurt");
    public static final int dieAlt18State = PlatformService.registerHash("die");
    public static final int standAlt14State = PlatformService.registerHash("stand");
    /**
     * The key is spelled "floting", exactly as passed.
     */
    public static final int flotingState = PlatformService.registerHash("floting");
    public static final int dieAlt19State = PlatformService.registerHash("die");
    public static final int walkAlt17State = PlatformService.registerHash("walk");
    public static final int jumpOverAlt3State = PlatformService.registerHash("jumpOver");
    public static final int jumpOverAlt4State = PlatformService.registerHash("jumpOver");
    public static final int dieAlt20State = PlatformService.registerHash("die");
    public static final int swimAltState = PlatformService.registerHash("swim");
    public static final int hurtAlt5State = PlatformService.registerHash("hurt");
    public static final int dieAlt21State = PlatformService.registerHash("die");
    /**
     * Copies swimAltState, so the two are equal by assignment. The other swim fields each call
     * registerHash with "swim".
     */
    public static final int swimAlt2State = swimAltState;
    public static final int standAlt15State = PlatformService.registerHash("stand");

    /**
     * "shoot" is registered here, again as shootAlt2State and shootAlt3State, and later as
     * shootAltState. The Alt suffixes do not follow declaration order.
     */
    public static final int shootState = PlatformService.registerHash("shoot");
    public static final int hurtAlt6State = PlatformService.registerHash("hurt");
    public static final int standAlt16State = PlatformService.registerHash("stand");
    public static final int shootAlt2State = PlatformService.registerHash("shoot");
    public static final int blueState = PlatformService.registerHash("blue");



    public static final int swimAlt3State = PlatformService.registerHash("swim");
    public static final int dieAlt22State = PlatformService.registerHash("die");
    /**
     * Copies dieAlt22State. It is the only die field among dieAltState to dieAlt40State that is
     * not its own registerHash call.
     */
    public static final int dieAlt23State = dieAlt22State;

    /**
     * Seven keys, "groupFish1" to "groupFish7", each in its own field. No array groups them, so
     * choosing one by a number 1 to 7 needs its own mapping to these fields.
     */
    public static final int groupFish1State = PlatformService.registerHash("groupFish1");
    public static final int groupFish2State = PlatformService.registerHash("groupFish2");
    public static final int groupFish3State = PlatformService.registerHash("groupFish3");
    public static final int groupFish4State = PlatformService.registerHash("groupFish4");
    public static final int groupFish5State = PlatformService.registerHash("groupFish5");
    public static final int groupFish6State = PlatformService.registerHash("groupFish6");
    public static final int groupFish7State = PlatformService.registerHash("groupFish7");
    public static final int swimAlt4State = PlatformService.registerHash("swim");
    public static final int hurtAlt7State = PlatformService.registerHash("hurt");
    public static final int dieAlt24State = PlatformService.registerHash("die");
    public static final int moveSlowState = PlatformService.registerHash("moveSlow");
    public static final int swimAlt5State = PlatformService.registerHash("swim");
    public static final int stoneHurtAlt8State = PlatformService.registerHash("stoneHurt");
    public static final int dieAlt25State = PlatformService.registerHash("die");
    public static final int attackAltState = PlatformService.registerHash("attack");
    public static final int standAlt17State = PlatformService.registerHash("stand");
    public static final int standAlt18State = PlatformService.registerHash("stand");

    public static final int jumpAltState = PlatformService.registerHash("jump");


    public static final int idleAlt2State = PlatformService.registerHash("idle");

    public static final int bouncingTyreState = PlatformService.registerHash("bouncingTyre");

    public static final int idleAlt3State = PlatformService.registerHash("idle");

    public static final int outState = PlatformService.registerHash("out");
    public static final int inState = PlatformService.registerHash("in");
    public static final int centerState = PlatformService.registerHash("center");
    public static final int leftRightState = PlatformService.registerHash("leftRight");
    /**
     * The key is "cannonArron", spelled as it stands.
     */
    public static final int cannonArronState = PlatformService.registerHash("cannonArron");
    public static final int throwState = PlatformService.registerHash("throw");
    public static final int catchState = PlatformService.registerHash("catch");
    public static final int idleAutoState = PlatformService.registerHash("idleAuto");
    public static final int idleManualState = PlatformService.registerHash("idleManual");
    public static final int idlePlayerInsideState = PlatformService.registerHash("idlePlayerInside");


    public static final int standAlt19State = PlatformService.registerHash("stand");

    public static final int stoneHurtAlt9State = PlatformService.registerHash("stoneHurt");
    /**
     * "stoneHurt2" is a different string from "stoneHurt", unlike the stoneHurtAlt fields, which
     * all repeat "stoneHurt".
     */
    public static final int stoneHurt2State = PlatformService.registerHash("stoneHurt2");
    public static final int dieAlt26State = PlatformService.registerHash("die");

    public static final int attackAlt2State = PlatformService.registerHash("attack");


    public static final int castleChainNormalState = PlatformService.registerHash("castleChainNormal");
    public static final int frontNormalState = PlatformService.registerHash("frontNormal");
    public static final int creeperNormalState = PlatformService.registerHash("creeperNormal");
    public static final int goldChainNormalState = PlatformService.registerHash("goldChainNormal");
    public static final int ropeNormalState = PlatformService.registerHash("ropeNormal");

    public static final int rotateState = PlatformService.registerHash("rotate");
    public static final int attackAlt3State = PlatformService.registerHash("attack");

    public static final int stoneHurtAlt10State = PlatformService.registerHash("stoneHurt");

    public static final int dieAlt27State = PlatformService.registerHash("die");
    public static final int walkAlt18State = PlatformService.registerHash("walk");
    public static final int rollAlt11State = PlatformService.registerHash("roll");
    public static final int rollStartAltState = PlatformService.registerHash("rollStart");
    public static final int rollEndAlt2State = PlatformService.registerHash("rollEnd");

    /**
     * "lava" is passed three times: here, by lavaAltState and by lavaAlt2State.
     */
    public static final int lavaState = PlatformService.registerHash("lava");
    public static final int lavaAltState = PlatformService.registerHash("lava");

    public static final int animationState = PlatformService.registerHash("animation");
    public static final int fallingSandState = PlatformService.registerHash("fallingSand");
    public static final int lavaAlt2State = PlatformService.registerHash("lava");

    public static final int attackAlt4State = PlatformService.registerHash("attack");
    public static final int stoneHurtAlt11State = PlatformService.registerHash("stoneHurt");

    public static final int dieAlt28State = PlatformService.registerHash("die");
    public static final int standAlt20State = PlatformService.registerHash("stand");

    public static final int jumpOverDieAlt19State = PlatformService.registerHash("jumpOverDie");
    public static final int standNormalState = PlatformService.registerHash("standNormal");
    public static final int standThrowState = PlatformService.registerHash("standThrow");
    public static final int walkAlt19State = PlatformService.registerHash("walk");

    public static final int slideAltState = PlatformService.registerHash("slide");
    public static final int slideJumpOverState = PlatformService.registerHash("slideJumpOver");

    public static final int standAlt21State = PlatformService.registerHash("stand");
    public static final int shootAlt3State = PlatformService.registerHash("shoot");

    public static final int dieAlt29State = PlatformService.registerHash("die");

    public static final int jumpOverAlt5State = PlatformService.registerHash("jumpOver");
    public static final int hurtAlt8State = PlatformService.registerHash("hurt");
    public static final int walkAlt20State = PlatformService.registerHash("walk");
    public static final int bullAttackState = PlatformService.registerHash("bullAttack");
    public static final int stoneHurtAlt12State = PlatformService.registerHash("stoneHurt");
    public static final int dieAlt30State = PlatformService.registerHash("die");
    public static final int standAlt22State = PlatformService.registerHash("stand");
    public static final int backRollState = PlatformService.registerHash("backRoll");
    public static final int crashState = PlatformService.registerHash("crash");
    public static final int jumpOverToStandState = PlatformService.registerHash("jumpOverToStand");
    public static final int jumpOverAlt6State = PlatformService.registerHash("jumpOver");

    public static final int standToBullAttackState = PlatformService.registerHash("standToBullAttack");
    public static final int bullAttackToStandState = PlatformService.registerHash("bullAttackToStand");
    public static final int upperAttackState = PlatformService.registerHash("upperAttack");


    public static final int standAlt23State = PlatformService.registerHash("stand");


    public static final int stoneHurtAlt13State = PlatformService.registerHash("stoneHurt");

    public static final int jumpOverDieAlt20State = PlatformService.registerHash("jumpOverDie");
    public static final int dieAlt31State = PlatformService.registerHash("die");

    public static final int attackAlt5State = PlatformService.registerHash("attack");


    public static final int swimAlt6State = PlatformService.registerHash("swim");

    /**
     * Passes "Die" with an uppercase D. String comparison is case-sensitive, so this argument
     * differs from the "die" of dieState.
     */
    public static final int dieUpperState = PlatformService.registerHash("Die");



    public static final int idleAlt4State = PlatformService.registerHash("idle");

    public static final int hurtAlt9State = PlatformService.registerHash("hurt");
    public static final int swimAlt7State = PlatformService.registerHash("swim");
    public static final int dieAlt32State = PlatformService.registerHash("die");

    public static final int idleAlt5State = PlatformService.registerHash("idle");
    public static final int hurtAlt10State = PlatformService.registerHash("hurt");
    public static final int flyingAltState = PlatformService.registerHash("flying");
    public static final int dieAlt33State = PlatformService.registerHash("die");

    public static final int jumpOverAlt7State = PlatformService.registerHash("jumpOver");
    public static final int swimAlt8State = PlatformService.registerHash("swim");
    public static final int dieAlt34State = PlatformService.registerHash("die");

    public static final int stoneHurtAlt14State = PlatformService.registerHash("stoneHurt");


    public static final int stayState = PlatformService.registerHash("stay");
    public static final int blankState = PlatformService.registerHash("blank");
    public static final int inOutState = PlatformService.registerHash("inOut");
    public static final int halfOutState = PlatformService.registerHash("halfOut");
    /**
     * Same "halfOut" string as halfOutState, registered a second time.
     */
    public static final int halfOutAltState = PlatformService.registerHash("halfOut");
    public static final int chainSmashState = PlatformService.registerHash("chainSmash");
    public static final int axeCutterState = PlatformService.registerHash("axeCutter");
    /**
     * Declaration order does not follow the numeric suffixes: pipeSmash002 comes before 001, and
     * the crusher keys run 003, 002, 001. The order only matters for initialization sequence, not
     * for the values.
     */
    public static final int pipeSmash002State = PlatformService.registerHash("pipeSmash002");
    public static final int pipeSmash001State = PlatformService.registerHash("pipeSmash001");
    public static final int pipeSmash003State = PlatformService.registerHash("pipeSmash003");
    public static final int chainSmash001State = PlatformService.registerHash("chainSmash001");
    public static final int chainSmash002State = PlatformService.registerHash("chainSmash002");
    public static final int chainSmash003State = PlatformService.registerHash("chainSmash003");
    public static final int crusher003State = PlatformService.registerHash("crusher003");
    public static final int crusher002State = PlatformService.registerHash("crusher002");
    public static final int crusher001State = PlatformService.registerHash("crusher001");
    public static final int sunsetState = PlatformService.registerHash("sunset");
    public static final int waveState = PlatformService.registerHash("wave");
    public static final int breakTileState = PlatformService.registerHash("breakTile");
    public static final int crackTileState = PlatformService.registerHash("crackTile");
    public static final int movableTileState = PlatformService.registerHash("movableTile");
    public static final int movableTile2State = PlatformService.registerHash("movableTile2");

    public static final int shakeTileState = PlatformService.registerHash("shakeTile");
    public static final int springNormalState = PlatformService.registerHash("springNormal");
    public static final int springState = PlatformService.registerHash("spring");
    /**
     * The keys are "evilnormal", all lowercase, and "evilAttck", spelled as passed. They do not
     * match "evilNormal" or "evilAttack".
     */
    public static final int evilNormalState = PlatformService.registerHash("evilnormal");
    public static final int evilAttackState = PlatformService.registerHash("evilAttck");
    public static final int scareState = PlatformService.registerHash("scare");
    public static final int scareBlastState = PlatformService.registerHash("scareBlast");

    /**
     * "in", "out" and "movableTile" repeat the strings already passed by inState, outState and
     * movableTileState.
     */
    public static final int inAltState = PlatformService.registerHash("in");
    public static final int outAltState = PlatformService.registerHash("out");
    public static final int movableTileAltState = PlatformService.registerHash("movableTile");

    public static final int landingAltState = PlatformService.registerHash("landing");
    public static final int landAltState = PlatformService.registerHash("land");
    public static final int standAlt24State = PlatformService.registerHash("stand");


    public static final int l2RState = PlatformService.registerHash("l2R");
    public static final int boulderRollingState = PlatformService.registerHash("boulderRolling");
    public static final int standAlt25State = PlatformService.registerHash("stand");
    public static final int boulderRolling2State = PlatformService.registerHash("boulderRolling2");
    public static final int crystalWingState = PlatformService.registerHash("crystalWing");
    public static final int bigShellState = PlatformService.registerHash("bigShell");



    /**
     * The key is "botel", spelled as it stands.
     */
    public static final int botelState = PlatformService.registerHash("botel");
    public static final int coinState = PlatformService.registerHash("coin");
    public static final int cupState = PlatformService.registerHash("cup");
    public static final int gemState = PlatformService.registerHash("gem");
    public static final int gemRingState = PlatformService.registerHash("gemRing");
    public static final int goldBagState = PlatformService.registerHash("goldBag");
    public static final int goldRingState = PlatformService.registerHash("goldRing");
    public static final int kingCoinState = PlatformService.registerHash("kingCoin");
    public static final int rainbowStoneState = PlatformService.registerHash("rainbowStone");
    public static final int shellState = PlatformService.registerHash("shell");


    public static final int danceAltState = PlatformService.registerHash("dance");
    public static final int dieAlt35State = PlatformService.registerHash("die");
    public static final int die2AltState = PlatformService.registerHash("die2");
    public static final int dieLoopState = PlatformService.registerHash("dieLoop");
    public static final int goingDownState = PlatformService.registerHash("goingDown");
    public static final int hurt1State = PlatformService.registerHash("hurt1");
    public static final int hurt2State = PlatformService.registerHash("hurt2");
    public static final int laughState = PlatformService.registerHash("laugh");

    public static final int risingState = PlatformService.registerHash("rising");
    public static final int rootState = PlatformService.registerHash("root");
    public static final int rootatorState = PlatformService.registerHash("rootator");

    public static final int slapState = PlatformService.registerHash("slap");
    public static final int standAlt26State = PlatformService.registerHash("stand");
    public static final int slapLeftState = PlatformService.registerHash("slapLeft");
    /**
     * The key is all lowercase, "spikyfruitbomb", unlike the camel-case field name.
     */
    public static final int spikyFruitBombState = PlatformService.registerHash("spikyfruitbomb");
    public static final int standAlt27State = PlatformService.registerHash("stand");
    public static final int walkAlt21State = PlatformService.registerHash("walk");
    public static final int bombThrowState = PlatformService.registerHash("bombThrow");
    public static final int bombThrowLoopState = PlatformService.registerHash("bombThrowLoop");
    public static final int boulderSummonState = PlatformService.registerHash("boulderSummon");
    public static final int dieAlt36State = PlatformService.registerHash("die");
    /**
     * "firebreath" is lowercase and shorter than "fireBreather", passed by fireBreatherState, so
     * the two are different arguments.
     */
    public static final int fireBreathState = PlatformService.registerHash("firebreath");
    public static final int fistAttack1State = PlatformService.registerHash("fistAttack1");
    public static final int fistAttack2LoopState = PlatformService.registerHash("fistAttack2Loop");
    /**
     * The key is "fistAtttack3" with three t's, while the neighbouring keys spell "fistAttack1"
     * and "fistAttack2Loop".
     */
    public static final int fistAttack3State = PlatformService.registerHash("fistAtttack3");
    public static final int hurtAlt11State = PlatformService.registerHash("hurt");
    public static final int laughAltState = PlatformService.registerHash("laugh");
    public static final int dieLoopAltState = PlatformService.registerHash("dieLoop");

    public static final int chargedRunState = PlatformService.registerHash("chargedRun");

    /**
     * The key ends with a period, "charging.", and differs from "charging" without one.
     */
    public static final int chargingState = PlatformService.registerHash("charging.");


    /**
     * The key has a space, "biped run", while SCAAR_BIPED_RISE and SCAAR_BIPED_STAND pass
     * camel-case "bipedRise" and "bipedStand".
     */
    public static final int bipedRunState = PlatformService.registerHash("biped run");
    public static final int jumpSquash1State = PlatformService.registerHash("jumpSquash1");
    public static final int jumpSquash2LoopState = PlatformService.registerHash("jumpSquash2Loop");
    public static final int breakState = PlatformService.registerHash("break");

    public static final int dieAlt37State = PlatformService.registerHash("die");
    public static final int dieLoopAlt2State = PlatformService.registerHash("dieLoop");
    public static final int dizzy1State = PlatformService.registerHash("dizzy1");

    public static final int dizzy3State = PlatformService.registerHash("dizzy3");
    public static final int dizzy2LoopState = PlatformService.registerHash("dizzy2Loop");
    public static final int dizzy4LoopState = PlatformService.registerHash("dizzy4Loop");
    public static final int dizzyGetUpState = PlatformService.registerHash("dizzyGetUp");

    public static final int dizzyJumpOverState = PlatformService.registerHash("dizzyJumpOver");
    public static final int shoutState = PlatformService.registerHash("shout");
    public static final int standAlt28State = PlatformService.registerHash("stand");
    public static final int turnState = PlatformService.registerHash("turn");

    public static final int jumpSquash1AltState = PlatformService.registerHash("jumpSquash1");
    public static final int jumpSquash3State = PlatformService.registerHash("jumpSquash3");
    public static final int jumpSquash4LoopState = PlatformService.registerHash("jumpSquash4Loop");
    public static final int jumpSquash5State = PlatformService.registerHash("jumpSquash5");
    public static final int jumpSquash6State = PlatformService.registerHash("jumpSquash6");

    public static final int lightningShootState = PlatformService.registerHash("lightningShoot");
    /**
     * The key starts with a digit, "2blast"; the field name spells the number out.
     */
    public static final int twoBlastState = PlatformService.registerHash("2blast");
    public static final int redBombState = PlatformService.registerHash("redBomb");
    public static final int move1State = PlatformService.registerHash("move1");

    public static final int energyBallState = PlatformService.registerHash("energyBall");
    public static final int fireBreatherState = PlatformService.registerHash("fireBreather");

    public static final int hurtStartState = PlatformService.registerHash("hurtStart");
    public static final int hurtLoopState = PlatformService.registerHash("hurtLoop");
    public static final int hurtEndState = PlatformService.registerHash("hurtEnd");
    public static final int hurtStandState = PlatformService.registerHash("hurtStand");

    public static final int cloneStartState = PlatformService.registerHash("cloneStart");
    public static final int cloneLoopState = PlatformService.registerHash("cloneLoop");
    public static final int cloneEndState = PlatformService.registerHash("cloneEnd");
    public static final int shuffleState = PlatformService.registerHash("shuffle");

    public static final int laughAlt2State = PlatformService.registerHash("laugh");
    public static final int callingState = PlatformService.registerHash("calling");
    public static final int dieAlt38State = PlatformService.registerHash("die");
    public static final int dieLoopAlt3State = PlatformService.registerHash("dieLoop");
    public static final int flyingState = PlatformService.registerHash("flying");
    public static final int flyingHoldState = PlatformService.registerHash("flyingHold");
    public static final int flyingLeftState = PlatformService.registerHash("flyingLeft");
    public static final int flyingRightState = PlatformService.registerHash("flyingRight");
    public static final int leavingState = PlatformService.registerHash("leaving");
    /**
     * The keys are lowercase "stomppart1" to "stomppart3"; stompPart2AltState passes "stomppart2"
     * again.
     */
    public static final int stompPart1State = PlatformService.registerHash("stomppart1");
    public static final int stompPart2State = PlatformService.registerHash("stomppart2");
    public static final int stompPart3State = PlatformService.registerHash("stomppart3");
    public static final int throwingMultipleBombState = PlatformService.registerHash("throwingMultipleBomb");

    public static final int throwingSingleBombState = PlatformService.registerHash("throwingSingleBomb");
    public static final int stunnedState = PlatformService.registerHash("stunned");
    public static final int backAgainState = PlatformService.registerHash("backAgain");
    public static final int stunnedJumpOverState = PlatformService.registerHash("stunnedJumpOver");

    public static final int stompPart2AltState = PlatformService.registerHash("stomppart2");


    public static final int hurtLeftState = PlatformService.registerHash("hurtLeft");
    public static final int hurtRightState = PlatformService.registerHash("hurtRight");
    public static final int gettingStunnedState = PlatformService.registerHash("gettingStunned");
    public static final int dieAlt39State = PlatformService.registerHash("die");
    public static final int hurt2AltState = PlatformService.registerHash("hurt2");


    public static final int moveFastState = PlatformService.registerHash("moveFast");
    public static final int movingStartState = PlatformService.registerHash("movingStart");
    /**
     * "shoot" is passed once more here, even though shootAlt2State and shootAlt3State were
     * declared earlier.
     */
    public static final int shootAltState = PlatformService.registerHash("shoot");
    public static final int starState = PlatformService.registerHash("star");
    public static final int stunnedAltState = PlatformService.registerHash("stunned");
    public static final int dieLoopAlt4State = PlatformService.registerHash("dieLoop");
    public static final int suckingState = PlatformService.registerHash("sucking");
    public static final int suckingStartState = PlatformService.registerHash("suckingStart");
    public static final int swallowState = PlatformService.registerHash("swallow");
    public static final int swimAlt9State = PlatformService.registerHash("swim");
    public static final int comingBackState = PlatformService.registerHash("comingBack");









    public static final int swordFishState = PlatformService.registerHash("swordFish");
    public static final int penguinBombState = PlatformService.registerHash("penguinBomb");
    /**
     * "cashewnutBlast" is passed again by cashewnutBlastAltState further down.
     */
    public static final int cashewnutBlastState = PlatformService.registerHash("cashewnutBlast");
    public static final int blackJumpOverState = PlatformService.registerHash("blackJumpOver");
    public static final int blackJumpOver1State = PlatformService.registerHash("blackJumpOver1");
    public static final int blackRunState = PlatformService.registerHash("blackRun");
    public static final int blackWalkState = PlatformService.registerHash("blackWalk");
    /**
     * The keys are "blackParashute" and later "redParashute", spelled as passed.
     */
    public static final int blackParashuteState = PlatformService.registerHash("blackParashute");
    public static final int blackFallingState = PlatformService.registerHash("blackFalling");
    public static final int redFallingState = PlatformService.registerHash("redFalling");
    public static final int redJumpOverState = PlatformService.registerHash("redJumpOver");
    public static final int redJumpOver1State = PlatformService.registerHash("redJumpOver1");
    public static final int redRunState = PlatformService.registerHash("redRun");
    public static final int redWalkState = PlatformService.registerHash("redWalk");
    public static final int redParashuteState = PlatformService.registerHash("redParashute");
    public static final int spikerState = PlatformService.registerHash("spiker");
    public static final int lightningState = PlatformService.registerHash("lightning");
    /**
     * "energyBall" and "redBomb" repeat strings already passed by energyBallState and
     * redBombState.
     */
    public static final int energyBallAltState = PlatformService.registerHash("energyBall");
    public static final int redBombAltState = PlatformService.registerHash("redBomb");
    public static final int eggStandState = PlatformService.registerHash("eggStand");
    public static final int eggBullianState = PlatformService.registerHash("eggBullian");
    public static final int eggSeaHorseState = PlatformService.registerHash("eggSeaHorse");
    public static final int eggBrokenState = PlatformService.registerHash("eggBroken");
    /**
     * eggBroken2State and eggBroken3State both pass "eggBroken", the same string as
     * eggBrokenState. The 2 and 3 appear only in the field names, not in the strings.
     */
    public static final int eggBroken2State = PlatformService.registerHash("eggBroken");
    public static final int eggBroken3State = PlatformService.registerHash("eggBroken");
    public static final int eggGlideLeafState = PlatformService.registerHash("eggGlideLeaf");
    public static final int eggRandomState = PlatformService.registerHash("eggRandom");
    public static final int iceCubeState = PlatformService.registerHash("iceCube");
    public static final int bubbleState = PlatformService.registerHash("bubble");
    public static final int eggMagnetState = PlatformService.registerHash("eggMagnet");
    public static final int levitateMagnetState = PlatformService.registerHash("levitateMagnet");
    public static final int eggStandFacebookState = PlatformService.registerHash("eggStandFacebook");
    public static final int eggFacebookState = PlatformService.registerHash("eggFacebook");
    public static final int levitateFacebookState = PlatformService.registerHash("levitateFacebook");
    public static final int levitateBullianState = PlatformService.registerHash("levitateBullian");
    public static final int levitateSeaHorseState = PlatformService.registerHash("levitateSeaHorse");
    public static final int levitateGlideLeafState = PlatformService.registerHash("levitateGlideLeaf");
    public static final int levitateRandomState = PlatformService.registerHash("levitateRandom");
    public static final int levitateSmallRockState = PlatformService.registerHash("levitateSmallRock");
    public static final int levitateBigRockState = PlatformService.registerHash("levitateBigRock");
    public static final int levitateSnowBallState = PlatformService.registerHash("levitateSnowBall");
    /**
     * levitateBigRock2State, levitateSmallRock2State and levitateSnowBall2State pass the same
     * strings as their unsuffixed fields; the 2 is not part of any key.
     */
    public static final int levitateBigRock2State = PlatformService.registerHash("levitateBigRock");
    public static final int levitateSmallRock2State = PlatformService.registerHash("levitateSmallRock");
    /**
     * The key is "boomarang", spelled as it stands.
     */
    public static final int boomerangState = PlatformService.registerHash("boomarang");
    public static final int levitateSnowBall2State = PlatformService.registerHash("levitateSnowBall");
    /**
     * The treasure keys start "tresure", and the empty and wobble ones end in "Emty" and "Wooble"
     * in places. Each string is passed exactly as written, whatever the field name says.
     */
    public static final int treasureBigStandState = PlatformService.registerHash("tresureBigStand");
    public static final int treasureBigOpenState = PlatformService.registerHash("tresureBigOpen");
    public static final int treasureBigOpenWobbleState = PlatformService.registerHash("tresureBigOpenWobble");
    public static final int treasureBigEmptyState = PlatformService.registerHash("tresureBigEmty");
    public static final int treasureSmallStandState = PlatformService.registerHash("tresureSmallStand");
    public static final int treasureSmallOpenState = PlatformService.registerHash("tresureSmallOpen");
    public static final int treasureSmallEmptyState = PlatformService.registerHash("tresureSmallEmty");
    public static final int treasureSmallOpenWobbleState = PlatformService.registerHash("tresureSmallOpenWooble");
    public static final int levitateHealthState = PlatformService.registerHash("levitateHealth");
    /**
     * The keys begin with digits, "1up" and "2up", while the field names spell the numbers out.
     */
    public static final int oneUpState = PlatformService.registerHash("1up");
    public static final int twoUpState = PlatformService.registerHash("2up");
    public static final int sitState = PlatformService.registerHash("sit");
    public static final int backSitState = PlatformService.registerHash("backSit");
    public static final int flyingAlt2State = PlatformService.registerHash("flying");
    public static final int backFlyingState = PlatformService.registerHash("backFlying");
    /**
     * The keys use underscores, "expanding_wings" and "backExpanding_wings".
     */
    public static final int expandingWingsState = PlatformService.registerHash("expanding_wings");
    public static final int backExpandingWingsState = PlatformService.registerHash("backExpanding_wings");
    public static final int standAlt29State = PlatformService.registerHash("stand");
    /**
     * The key is "batFlaying", and the next one has an underscore, "batSlowFly_Temp".
     */
    public static final int batFlyingState = PlatformService.registerHash("batFlaying");
    public static final int batSlowFlyTempState = PlatformService.registerHash("batSlowFly_Temp");
    public static final int blackBatFlyingState = PlatformService.registerHash("blackBatFlying");
    public static final int standAlt30State = PlatformService.registerHash("stand");
    public static final int flyAlt4State = PlatformService.registerHash("fly");
    public static final int evaStandState = PlatformService.registerHash("evaStand");
    public static final int genieStandState = PlatformService.registerHash("genieStand");
    public static final int kidStandState = PlatformService.registerHash("kidStand");
    public static final int genieState = PlatformService.registerHash("genie");
    public static final int eveGenieState = PlatformService.registerHash("eveGenie");
    public static final int kidGenieState = PlatformService.registerHash("kidGenie");
    public static final int onState = PlatformService.registerHash("on");
    public static final int offState = PlatformService.registerHash("off");
    /**
     * "StuckerIn" and "StuckerOut" start with a capital S and contain "Stucker", so they differ
     * from the "stuckIn" and "stuckOut" strings used elsewhere.
     */
    public static final int stuckerInState = PlatformService.registerHash("StuckerIn");
    public static final int stuckerOutState = PlatformService.registerHash("StuckerOut");
    public static final int smallState = PlatformService.registerHash("small");
    public static final int midState = PlatformService.registerHash("mid");
    public static final int heavyState = PlatformService.registerHash("heavy");
    public static final int bigRockState = PlatformService.registerHash("bigRock");
    public static final int brokenRockState = PlatformService.registerHash("brokenRock");
    public static final int walkAlt22State = PlatformService.registerHash("walk");
    public static final int dieAlt40State = PlatformService.registerHash("die");
    public static final int normalState = PlatformService.registerHash("normal");
    public static final int blastState = PlatformService.registerHash("blast");
    public static final int cashewnutState = PlatformService.registerHash("cashewnut");
    /**
     * The keys are "cashewnutTrat", "gauvava", "gauvavaTrat" and "gauvavaBlast", spelled as
     * passed.
     */
    public static final int cashewnutTratState = PlatformService.registerHash("cashewnutTrat");
    public static final int cashewnutBlastAltState = PlatformService.registerHash("cashewnutBlast");
    public static final int gauvavaState = PlatformService.registerHash("gauvava");
    public static final int gauvavaTratState = PlatformService.registerHash("gauvavaTrat");
    public static final int gauvavaBlastState = PlatformService.registerHash("gauvavaBlast");
    public static final int nutState = PlatformService.registerHash("nut");
    public static final int nutTratState = PlatformService.registerHash("nutTrat");
    public static final int nutBlastState = PlatformService.registerHash("nutBlast");
    public static final int papayaFallState = PlatformService.registerHash("papayaFall");
    public static final int papayaFall2State = PlatformService.registerHash("papayaFall2");
    public static final int papayaBlastState = PlatformService.registerHash("papayaBlast");
    public static final int pineappleFallState = PlatformService.registerHash("pineappleFall");
    public static final int pineappleFall2State = PlatformService.registerHash("pineappleFall2");
    public static final int pineappleBlastState = PlatformService.registerHash("pineappleBlast");
    public static final int pumpkinFallState = PlatformService.registerHash("pumpkinFall");
    public static final int pumpkinFall2State = PlatformService.registerHash("pumpkinFall2");
    public static final int pumpkinBlastState = PlatformService.registerHash("pumpkinBlast");
    public static final int watermelonFallState = PlatformService.registerHash("watermelonFall");
    public static final int watermelonFall2State = PlatformService.registerHash("watermelonFall2");
    public static final int watermelonBlastState = PlatformService.registerHash("watermelonBlast");
    public static final int caveFallingSpikeState = PlatformService.registerHash("caveFallingSpike");
    public static final int caveSpikeBreakState = PlatformService.registerHash("caveSpikeBreak");
    public static final int coconutState = PlatformService.registerHash("coconut");
    public static final int coconutBreakState = PlatformService.registerHash("coconutBreak");
    public static final int stand1State = PlatformService.registerHash("stand1");
    /**
     * "attack1" and "attack2" come before blastAttack3 to blastAttack7, which continue the same
     * "attackN" string pattern under different field names.
     */
    public static final int attack1State = PlatformService.registerHash("attack1");
    public static final int stand2State = PlatformService.registerHash("stand2");
    public static final int attack2State = PlatformService.registerHash("attack2");
    public static final int iceFallingSpikeState = PlatformService.registerHash("iceFallingSpike");
    public static final int iceSpikeBreakState = PlatformService.registerHash("iceSpikeBreak");
    public static final int ironFallingSpikeState = PlatformService.registerHash("ironFallingSpike");
    public static final int ironSpikeBreakState = PlatformService.registerHash("ironSpikeBreak");
    /**
     * The key contains an apostrophe and is passed exactly as written.
     */
    public static final int pointer4State = PlatformService.registerHash("pointer'4");
    public static final int creditsState = PlatformService.registerHash("credits");
    public static final int exitState = PlatformService.registerHash("exit");
    public static final int helpState = PlatformService.registerHash("help");
    public static final int menuComingState = PlatformService.registerHash("menuComing");
    public static final int menuLoopedState = PlatformService.registerHash("menuLooped");
    public static final int playState = PlatformService.registerHash("play");
    public static final int titleState = PlatformService.registerHash("title");
    public static final int watchState = PlatformService.registerHash("watch");
    public static final int titleLoopedState = PlatformService.registerHash("titleLooped");
    public static final int comingOutSoundOffState = PlatformService.registerHash("comingOutSoundOff");
    public static final int comingOutSoundOnState = PlatformService.registerHash("comingOutSoundOn");
    public static final int defaultClosedState = PlatformService.registerHash("defaultClosed");
    public static final int defaultOpenedState = PlatformService.registerHash("defaultOpened");
    public static final int feedbackState = PlatformService.registerHash("feedback");
    public static final int goingInSoundOffState = PlatformService.registerHash("goingInSoundOff");
    public static final int goingInSoundOnState = PlatformService.registerHash("goingInSoundOn");
    public static final int moreGamesState = PlatformService.registerHash("moregames");
    /**
     * "start", "loop" and "end" are short generic keys. enemyAnimStart0 and the related fields
     * pass "start0", "end0" and so on, which are different strings.
     */
    public static final int startState = PlatformService.registerHash("start");
    public static final int loopState = PlatformService.registerHash("loop");
    public static final int endState = PlatformService.registerHash("end");

    public static final int biteState = PlatformService.registerHash("bite");

    /**
     * "charge" is also passed by ANIM_SEAHORSE_CHARGE and CHARGE, each through its own
     * registerHash call.
     */
    public static final int chargeState = PlatformService.registerHash("charge");
    /**
     * "hurtBack" and "hurtFront" are passed again by hawkHurtBackState and hawkHurtFrontState.
     */
    public static final int hurtBackState = PlatformService.registerHash("hurtBack");
    public static final int hurtFrontState = PlatformService.registerHash("hurtFront");

    /**
     * The blast prefix appears only in these field names; the strings are plain "anim8", "attackN"
     * and "idleN".
     */
    public static final int blastAnim8 = PlatformService.registerHash("anim8");
    public static final int blastAttack3 = PlatformService.registerHash("attack3");
    public static final int blastAttack4 = PlatformService.registerHash("attack4");
    public static final int blastAttack5 = PlatformService.registerHash("attack5");
    public static final int blastAttack6 = PlatformService.registerHash("attack6");
    public static final int blastAttack7 = PlatformService.registerHash("attack7");
    /**
     * The idle fields are in string sort order, so idle10 and idle11 come before idle4. "idle2"
     * and "idle3" were already passed by idle2State and idle3State.
     */
    public static final int blastIdle1 = PlatformService.registerHash("idle1");
    public static final int blastIdle10 = PlatformService.registerHash("idle10");
    public static final int blastIdle11 = PlatformService.registerHash("idle11");
    public static final int blastIdle4 = PlatformService.registerHash("idle4");
    public static final int blastIdle5 = PlatformService.registerHash("idle5");
    public static final int blastIdle6 = PlatformService.registerHash("idle6");
    public static final int blastIdle7 = PlatformService.registerHash("idle7");
    public static final int blastIdle9 = PlatformService.registerHash("idle9");
    public static final int playerFreeMoveState = PlatformService.registerHash("playerFreeMove");

    /**
     * Passes "float", a short generic key that no other field here uses.
     */
    public static final int BONE_FLOAT_ANIM = PlatformService.registerHash("float");

    public static final int surfaceIdleState = PlatformService.registerHash("surfaceIdle");

    public static final int ENEMY = PlatformService.registerHash("enemy");

    public static final int BOSS_OWL_HURT_FALL = PlatformService.registerHash("hurtFall");

    /**
     * The SCAAR keys carry no prefix in their strings, such as "bipedRise" and "wallHit"; the
     * prefix exists only in the field names.
     */
    public static final int SCAAR_BIPED_RISE = PlatformService.registerHash("bipedRise");
    public static final int SCAAR_BIPED_STAND = PlatformService.registerHash("bipedStand");
    public static final int SCAAR_BOUNCE_BACK = PlatformService.registerHash("bounceBack");
    public static final int SCAAR_JUMP_LOOP = PlatformService.registerHash("jumpLoop");
    public static final int SCAAR_JUMP_START = PlatformService.registerHash("jumpStart");
    public static final int SCAAR_STEP_BACK = PlatformService.registerHash("stepBack");
    public static final int SCAAR_WALL_HIT = PlatformService.registerHash("wallHit");

    public static final int FRUIT_TREE_URAKA_DEATH_ROAR = PlatformService.registerHash("deathRoar");
    public static final int FRUIT_TREE_URAKA_THROW_SPIKE_BALL_MIDDLE = PlatformService.registerHash("throwSpikeBallMiddle");
    public static final int FRUIT_TREE_URAKA_THROW_SPIKE_BALL_START = PlatformService.registerHash("throwSpikeBallStart");

    /**
     * "recover" is also passed by BULFY_ANIM_RECOVER, ANIM_SEAHORSE_RECOVER and recoverState,
     * three separate calls with one argument.
     */
    public static final int BULFY_ANIM_BEGIN_MOVEMENT = PlatformService.registerHash("beginMovement");
    public static final int BULFY_ANIM_CHANGE_IN = PlatformService.registerHash("changeIn");
    public static final int BULFY_ANIM_CHANGE_OUT = PlatformService.registerHash("changeOut");
    public static final int BULFY_ANIM_INVULNERABLE = PlatformService.registerHash("invulnerable");
    public static final int BULFY_ANIM_RECOVER = PlatformService.registerHash("recover");

    /**
     * "hurtA" and "hurtB" are passed again by PATROL_ANIM_HURT_A and PATROL_ANIM_HURT_B.
     */
    public static final int BULLIAN_ANIM_HURT_A = PlatformService.registerHash("hurtA");
    public static final int BULLIAN_ANIM_HURT_B = PlatformService.registerHash("hurtB");

    /**
     * Passes "dive", while the next dive fields pass "inverted", "jumpSquat" and "spin"; the dive
     * prefix is only in the field names.
     */
    public static final int BUTTERFLY_DIVE_STATE = PlatformService.registerHash("dive");

    public static final int explodedState = PlatformService.registerHash("exploded");
    public static final int readyState = PlatformService.registerHash("ready");

    public static final int diveInvertedState = PlatformService.registerHash("inverted");
    public static final int diveJumpSquatState = PlatformService.registerHash("jumpSquat");
    public static final int diveSpinState = PlatformService.registerHash("spin");

    /**
     * "fall" is passed again by fallState.
     */
    public static final int DROP_FALL = PlatformService.registerHash("fall");

    /**
     * "hurtAlt" is a literal string here, shared with PROXIMITY_HURT_ALT and websterHurtAlt. The
     * other Alt fields in the class add Alt only to the name, not to the string.
     */
    public static final int ELEPHANT_HURT_ALT = PlatformService.registerHash("hurtAlt");

    public static final int enemyAnimEnd0 = PlatformService.registerHash("end0");
    public static final int enemyAnimEnd1 = PlatformService.registerHash("end1");
    public static final int enemyAnimStart0 = PlatformService.registerHash("start0");
    public static final int enemyAnimStart1 = PlatformService.registerHash("start1");

    public static final int landBounceState = PlatformService.registerHash("landBounce");
    /**
     * Here "Alt" is part of the string, "landBounceAlt", so it differs from landBounceState's
     * "landBounce".
     */
    public static final int landBounceStateAlt = PlatformService.registerHash("landBounceAlt");

    public static final int fishSwimAnimation = PlatformService.registerHash("fishSwim");

    /**
     * "move" is passed by FIJI_MOVE, HOP_MOVE_STATE, octusMoveState and ANIM_SEAHORSE_MOVE, four
     * separate calls with the same argument.
     */
    public static final int FIJI_MOVE = PlatformService.registerHash("move");

    /**
     * Seven colour keys, all starting "swim" and listed in alphabetical order of colour.
     */
    public static final int FISHY_SWIM_BIG_GREEN = PlatformService.registerHash("swimBigGreen");
    public static final int FISHY_SWIM_CYAN = PlatformService.registerHash("swimCyan");
    public static final int FISHY_SWIM_GREEN = PlatformService.registerHash("swimGreen");
    public static final int FISHY_SWIM_ORANGE = PlatformService.registerHash("swimOrange");
    public static final int FISHY_SWIM_PURPLE = PlatformService.registerHash("swimPurple");
    public static final int FISHY_SWIM_RED = PlatformService.registerHash("swimRed");
    public static final int FISHY_SWIM_VIOLET = PlatformService.registerHash("swimViolet");

    public static final int platformState = PlatformService.registerHash("platform");

    public static final int fireState = PlatformService.registerHash("fire");

    public static final int LARGE_PICKUP_ANIM = PlatformService.registerHash("largePickup");
    /**
     * "largePickupAlt" includes Alt in the string, unlike most Alt-named fields.
     */
    public static final int LARGE_PICKUP_ANIM_ALT = PlatformService.registerHash("largePickupAlt");
    // The unopened lamp of the genie and power-up eggs (FruitPickup's other types): Ginie kicks it
    // open only from this stand.
    public static final int PICKUP_DEFAULT_IDLE = PlatformService.registerHash("eggStand");
    /**
     * The keys "type12Idle" and "type21Idle" are separate strings whose digits are reversed.
     */
    public static final int PICKUP_TYPE12_IDLE = PlatformService.registerHash("type12Idle");
    public static final int PICKUP_TYPE21_IDLE = PlatformService.registerHash("type21Idle");

    public static final int gameOverLoopState = PlatformService.registerHash("gameOverLoop");
    public static final int gameOverState = PlatformService.registerHash("gameOver");

    /**
     * "lampRoll", "lampShake" and "summon" carry no GINIE prefix in the strings.
     */
    public static final int GINIE_LAMP_ROLL = PlatformService.registerHash("lampRoll");
    public static final int GINIE_LAMP_SHAKE = PlatformService.registerHash("lampShake");
    public static final int GINIE_SUMMON = PlatformService.registerHash("summon");

    public static final int GRIT_FIND_ATTACH = PlatformService.registerHash("findAttach");
    public static final int GRIT_FIND_ATTACH_SIDE = PlatformService.registerHash("findAttachSide");
    // Grit's hurt under the name its animation end reads: a stone's hurt ends in the stun as a stomp's
    // does, as the other two-hit enemies' hurts do (Snail).
    public static final int GRIT_HIT_ANIM = PlatformService.registerHash("hurt");
    /**
     * "stun" is passed again by HOAX_STUN_ANIM.
     */
    public static final int GRIT_STUN_ANIM = PlatformService.registerHash("stun");

    public static final int hawkHurtBackState = PlatformService.registerHash("hurtBack");
    public static final int hawkHurtFrontState = PlatformService.registerHash("hurtFront");

    /**
     * "hit" is passed by HOAX_HIT_ANIM, LADY_BUG_HIT_ANIM, ANIM_RAT_HIT and ANIM_SHOCKWAVE_HIT,
     * all with the same argument.
     */
    public static final int HOAX_BORN_ANIM = PlatformService.registerHash("born");
    public static final int HOAX_HIT_ANIM = PlatformService.registerHash("hit");
    public static final int HOAX_STUN_ANIM = PlatformService.registerHash("stun");

    /**
     * "dead" and "death" are two different strings, so HOP_DEAD_STATE and HOP_DEATH_STATE are
     * separate registerHash calls with separate arguments.
     */
    public static final int HOP_ACTIVE_STATE = PlatformService.registerHash("active");
    public static final int HOP_DEAD_STATE = PlatformService.registerHash("dead");
    public static final int HOP_DEATH_STATE = PlatformService.registerHash("death");
    public static final int HOP_EXPLODE_DEATH_STATE = PlatformService.registerHash("explodeDeath");
    public static final int HOP_EXPLOSION_GLIDE_STATE = PlatformService.registerHash("explosionGlide");
    public static final int HOP_EXPLOSION_STATE = PlatformService.registerHash("explosion");
    public static final int HOP_MOVE_STATE = PlatformService.registerHash("move");

    public static final int JHUMRU_BRUSH_ANIM = PlatformService.registerHash("brush");

    /**
     * Pairs of keys with 0 and 1 suffixes: deathVariant, jumpVariant, landVariant and riseVariant,
     * eight strings in all.
     */
    public static final int deathStateVariant0 = PlatformService.registerHash("deathVariant0");
    public static final int deathStateVariant1 = PlatformService.registerHash("deathVariant1");
    public static final int jumpVariant0 = PlatformService.registerHash("jumpVariant0");
    public static final int jumpVariant1 = PlatformService.registerHash("jumpVariant1");
    public static final int landAnimVariant0 = PlatformService.registerHash("landVariant0");
    public static final int landAnimVariant1 = PlatformService.registerHash("landVariant1");
    public static final int riseAnimVariant0 = PlatformService.registerHash("riseVariant0");
    public static final int riseAnimVariant1 = PlatformService.registerHash("riseVariant1");

    /**
     * The keys "followPath", "standHurt" and "walkHurt" contain no JUMPER prefix.
     */
    public static final int JUMPER_ANIM_FOLLOW_PATH = PlatformService.registerHash("followPath");
    public static final int JUMPER_ANIM_STAND_HURT = PlatformService.registerHash("standHurt");
    public static final int JUMPER_ANIM_WALK_HURT = PlatformService.registerHash("walkHurt");

    public static final int LADY_BUG_HIT_ANIM = PlatformService.registerHash("hit");
    public static final int LADY_BUG_PREPARE_DIE_ANIM = PlatformService.registerHash("prepareDie");
    public static final int LADY_BUG_TELEPORT_ANIM = PlatformService.registerHash("teleport");

    public static final int levelClearState = PlatformService.registerHash("levelClear");

    public static final int PLAYED_ONCE = PlatformService.registerHash("playedOnce");

    public static final int castleAltState = PlatformService.registerHash("castleAlt");

    /**
     * "hurtFirst" and "hurtSecond" are distinct keys from "hurt1" and "hurt2", which hurt1State
     * and hurt2State pass.
     */
    public static final int NAGOBA_HURT_FIRST = PlatformService.registerHash("hurtFirst");
    public static final int NAGOBA_HURT_SECOND = PlatformService.registerHash("hurtSecond");

    public static final int octusMoveState = PlatformService.registerHash("move");

    /**
     * Same "hurtA" and "hurtB" strings as the BULLIAN hurt fields; "jumpBack" is unique to this
     * block.
     */
    public static final int PATROL_ANIM_HURT_A = PlatformService.registerHash("hurtA");
    public static final int PATROL_ANIM_HURT_B = PlatformService.registerHash("hurtB");
    public static final int PATROL_ANIM_JUMP_BACK = PlatformService.registerHash("jumpBack");

    public static final int hurtHeavyState = PlatformService.registerHash("hurtHeavy");
    public static final int standSecondState = PlatformService.registerHash("standSecond");
    public static final int standThirdState = PlatformService.registerHash("standThird");

    public static final int pressedState = PlatformService.registerHash("pressed");

    public static final int raftRideState = PlatformService.registerHash("raftRide");

    /**
     * Ten keys in one block, none of them repeated elsewhere in the class except "push" in
     * pushStart's prefix.
     */
    public static final int dashState = PlatformService.registerHash("dash");
    public static final int flightState = PlatformService.registerHash("flight");
    public static final int launchState = PlatformService.registerHash("launch");
    public static final int offscreenArrowAnim = PlatformService.registerHash("offscreenArrow");
    public static final int pushStartState = PlatformService.registerHash("pushStart");
    public static final int pushState = PlatformService.registerHash("push");
    public static final int runStopState = PlatformService.registerHash("runStop");
    public static final int runTurnState = PlatformService.registerHash("runTurn");
    public static final int throwRunState = PlatformService.registerHash("throwRun");
    public static final int walkFastState = PlatformService.registerHash("walkFast");

    public static final int fallState = PlatformService.registerHash("fall");
    public static final int trailState = PlatformService.registerHash("trail");

    /**
     * ANIM_EVENT_SEAHORSE_SWIM_COMPLETE passes "eventSwimComplete", with event in the string. The
     * other seahorse fields pass plain verbs such as "begin" and "collision".
     */
    public static final int ANIM_EVENT_SEAHORSE_SWIM_COMPLETE = PlatformService.registerHash("eventSwimComplete");
    public static final int ANIM_SEAHORSE_BEGIN = PlatformService.registerHash("begin");
    public static final int ANIM_SEAHORSE_CHARGE = PlatformService.registerHash("charge");
    public static final int ANIM_SEAHORSE_COLLISION = PlatformService.registerHash("collision");
    public static final int ANIM_SEAHORSE_MOVE = PlatformService.registerHash("move");
    public static final int ANIM_SEAHORSE_RECOVER = PlatformService.registerHash("recover");

    public static final int ANIM_EVENT_SHIELD_IDLE = PlatformService.registerHash("eventIdle");
    /**
     * "eventRollComplete" and ANIM_SHIELD_ROLL_COMPLETE's "rollComplete" are different strings, so
     * the two fields are separate keys.
     */
    public static final int ANIM_EVENT_SHIELD_ROLL_COMPLETE = PlatformService.registerHash("eventRollComplete");
    public static final int ANIM_JUMP_SHIELD = PlatformService.registerHash("jumpShield");
    public static final int ANIM_ROLL_SHIELD = PlatformService.registerHash("rollShield");
    /**
     * The key starts with a digit, "8way".
     */
    public static final int ANIM_SHIELD_8WAY = PlatformService.registerHash("8way");
    public static final int ANIM_SHIELD_ROLL_COMPLETE = PlatformService.registerHash("rollComplete");
    public static final int ANIM_SHIELD_ROLL_CONTINUE = PlatformService.registerHash("rollContinue");
    public static final int ANIM_SHIELD_SPAWN_COMPLETE = PlatformService.registerHash("spawnComplete");
    /**
     * Despite the INDEX in its name, the value is a registerHash result like those of its
     * neighbours, not a position.
     */
    public static final int ANIMATIONINDEX_SWITCH_INTO_COLLIDABLE_SHIELD = PlatformService.registerHash("switchIntoCollidable");

    public static final int CHARGING_ATTACK = PlatformService.registerHash("chargingAttack");

    public static final int attackOneEndState = PlatformService.registerHash("attackOneEnd");
    public static final int attackOneLoopState = PlatformService.registerHash("attackOneLoop");
    public static final int attackOneStartState = PlatformService.registerHash("attackOneStart");
    public static final int attackThreeState = PlatformService.registerHash("attackThree");
    public static final int attackTwoState = PlatformService.registerHash("attackTwo");

    /**
     * CHARGE passes the same "charge" string as chargeState and ANIM_SEAHORSE_CHARGE.
     * SWTICH_CHARGE passes "switchCharge"; references must use the field name exactly as it is
     * spelled.
     */
    public static final int CHARGE = PlatformService.registerHash("charge");
    public static final int SWTICH_CHARGE = PlatformService.registerHash("switchCharge");

    public static final int climbJumpState = PlatformService.registerHash("climbJump");

    public static final int FALL_TRANSITION = PlatformService.registerHash("fallTransition");

    public static final int landHeavyState = PlatformService.registerHash("landHeavy");

    public static final int NO_INTERACT_ANIM = PlatformService.registerHash("noInteract");
    public static final int SHOOT_READY_A = PlatformService.registerHash("shootReadyA");
    public static final int SHOOT_READY_B = PlatformService.registerHash("shootReadyB");

    public static final int walkChargedState = PlatformService.registerHash("walkCharged");

    public static final int throwGroundState = PlatformService.registerHash("throwGround");

    public static final int recoverState = PlatformService.registerHash("recover");
    public static final int startleState = PlatformService.registerHash("startle");

    public static final int PROXIMITY_HURT_ALT = PlatformService.registerHash("hurtAlt");
    public static final int PROXIMITY_RETREAT = PlatformService.registerHash("retreat");

    /**
     * The rat keys carry no prefix; "hit" is shared with other hit fields, and the rest are unique
     * here.
     */
    public static final int ANIM_RAT_BOW_SHOOT = PlatformService.registerHash("bowShoot");
    public static final int ANIM_RAT_BOW_STAND = PlatformService.registerHash("bowStand");
    public static final int ANIM_RAT_BUTT_WALK = PlatformService.registerHash("buttWalk");
    public static final int ANIM_RAT_HANG = PlatformService.registerHash("hang");
    public static final int ANIM_RAT_HIT = PlatformService.registerHash("hit");
    public static final int ANIM_RAT_RECOIL = PlatformService.registerHash("recoil");
    public static final int ANIM_RAT_STICK_WALK = PlatformService.registerHash("stickWalk");
    public static final int ANIM_RAT_WALK_HANG = PlatformService.registerHash("walkHang");

    /**
     * Each rhino beetle key ends in "Small", so none collides with the plain "glide", "idle" or
     * "hit" strings used elsewhere.
     */
    public static final int ANIM_RHINO_BEETLE_DEAD_SMALL = PlatformService.registerHash("deadSmall");
    public static final int ANIM_RHINO_BEETLE_ELECTRIFIED_SMALL = PlatformService.registerHash("electrifiedSmall");
    public static final int ANIM_RHINO_BEETLE_GLIDE_SMALL = PlatformService.registerHash("glideSmall");
    public static final int ANIM_RHINO_BEETLE_HIT_SMALL = PlatformService.registerHash("hitSmall");
    public static final int ANIM_RHINO_BEETLE_IDLE_SMALL = PlatformService.registerHash("idleSmall");
    public static final int ANIM_RHINO_BEETLE_IDLE_TO_GLIDE_TRANSITION_SMALL = PlatformService.registerHash("idleToGlideTransitionSmall");
    public static final int ANIM_RHINO_BEETLE_RECOIL_SMALL = PlatformService.registerHash("recoilSmall");

    public static final int ANIM_JACK_SPECIALATTACK = PlatformService.registerHash("specialAttack");

    public static final int scrollTileState = PlatformService.registerHash("scrollTile");

    public static final int ANIM_SHOCKWAVE_HIT = PlatformService.registerHash("hit");

    public static final int playerWallState = PlatformService.registerHash("playerWall");

    /**
     * The smasher keys include generic words, "default" and "static"; these are ordinary string
     * arguments, not Java keywords, because they sit inside quotes.
     */
    public static final int SMASHER_CHAIN_IDLE = PlatformService.registerHash("chainIdle");
    public static final int SMASHER_CHAIN_IMPACT = PlatformService.registerHash("chainImpact");
    public static final int SMASHER_CHAIN_MOVE = PlatformService.registerHash("chainMove");
    public static final int SMASHER_DEFAULT = PlatformService.registerHash("default");
    public static final int SMASHER_SLAM = PlatformService.registerHash("slam");
    public static final int SMASHER_SLAM_IDLE = PlatformService.registerHash("slamIdle");
    public static final int SMASHER_SLAM_RETURN = PlatformService.registerHash("slamReturn");
    public static final int SMASHER_STATIC = PlatformService.registerHash("static");
    public static final int SMASHER_TIMED_IDLE = PlatformService.registerHash("timedIdle");
    public static final int SMASHER_TIMED_RETURN = PlatformService.registerHash("timedReturn");
    public static final int SMASHER_TIMED_SMASH = PlatformService.registerHash("timedSmash");

    /**
     * "collision" is also passed by ANIM_SEAHORSE_COLLISION; the other snow keys appear only here.
     */
    public static final int snow_collision_state = PlatformService.registerHash("collision");
    public static final int snow_jumping_state = PlatformService.registerHash("jumping");
    public static final int snow_merge_state = PlatformService.registerHash("merge");
    public static final int snow_smashing_state = PlatformService.registerHash("smashing");
    public static final int snow_standing_state = PlatformService.registerHash("standing");
    public static final int snow_walking_state = PlatformService.registerHash("walking");

    public static final int SWING_ANIM_ATTACHED = PlatformService.registerHash("attached");

    public static final int fire_attack = PlatformService.registerHash("fireAttack");

    /**
     * "defeated", "retracted" and "spikeUp" appear once each in the class.
     */
    public static final int defeatedState = PlatformService.registerHash("defeated");
    public static final int retractedState = PlatformService.registerHash("retracted");
    public static final int spikeUpState = PlatformService.registerHash("spikeUp");

    public static final int startShootState = PlatformService.registerHash("startShoot");

    public static final int backLandedState = PlatformService.registerHash("backLanded");
    public static final int landedState = PlatformService.registerHash("landed");

    /**
     * "hurtAir" and "hurtGround" are distinct from "hurtInAir", passed by hurtInAirState.
     */
    public static final int hurtAirState = PlatformService.registerHash("hurtAir");
    public static final int hurtGroundState = PlatformService.registerHash("hurtGround");
    public static final int transformState = PlatformService.registerHash("transform");

    public static final int websterHurtAlt = PlatformService.registerHash("hurtAlt");

    /**
     * From here the gameplay values are plain ints. Those without final can be reassigned by any
     * class. resetDefaults does not touch maxHealth, maxLives, maxContinues, maxAmmo, maxSlots,
     * maxBubbles, maxFruits or maxStones, so a changed value stays until something assigns it
     * again.
     */
    public static int maxHealth = 5;
    public static int maxLives = 3;
    public static int maxContinues = 3;
    public static int maxAmmo = 3;
    /**
     * maxSlots is 7, larger than maxAmmo and maxBubbles at 3; each limit is a separate field with
     * no link between them.
     */
    public static int maxSlots = 7;
    public static int maxBubbles = 3;
    /**
     * maxFruits and maxStones both start at 20 but are independent fields, so changing one leaves
     * the other at 20.
     */
    public static int maxFruits = 20;
    public static int maxStones = 20;

    /**
     * A mutable flag that starts false; nothing in this class reads it, and resetDefaults does not
     * restore it.
     */
    public static boolean debugMode = false;

    /**
     * Both scroll limits start at 500, and resetDefaults writes 500 back to each.
     */
    public static int scrollLimitX = 500;
    public static int scrollLimitY = 500;
    /**
     * Three entries, indexes 0 to 2, so index 3 throws ArrayIndexOutOfBoundsException. The field
     * is public and mutable, and resetDefaults replaces the whole array rather than refilling it.
     */
    public static int[] jumpDistances = new int[]{100, 150, 150};

    /**
     * Starts at 600, and resetDefaults writes 600 back. The unit is not stated here.
     */
    public static int bonusTimeLimit = 600;

	/**
	 * toastDuration (200) and difficulty (1) are not restored by resetDefaults.
	 */
	public static int toastDuration = 200;
	public static int difficulty = 1;

	/**
	 * Starts at 5000 and is mutable. resetDefaults leaves it as last set.
	 */
	public static int purchaseTimeout = 5000;

	/**
	 * playerHp starts at 5, the same number as maxHealth, but from its own literal, so changing
	 * maxHealth leaves playerHp at 5.
	 */
	public static int playerHp = 5;
	public static int seahorseHp = 3;
	public static int HPAttack = 3;
	/**
	 * A static final int with a literal initializer is a compile-time constant. Other classes
	 * compile the value 7 into their own code, and reading it does not initialize Constants, so
	 * changing it means recompiling every class that uses it.
	 */
	public static final int TRANSFORMED_MAX_HEALTH = 7;
	/**
	 * Two codes, 1 and 2, as compile-time constants usable as switch case labels; no field here
	 * assigns 0.
	 */
	public static final int PLAYER_BULLIAN = 1;
	public static final int PLAYER_SEAHORSE = 2;
	/**
	 * Plain literals, 908 and 911, unlike the registerHash fields nearby, so they are compile-time
	 * constants and can serve as case labels.
	 */
	public static final int PICKUP_BLOCKED_STATE_A = 908;
	public static final int PICKUP_BLOCKED_STATE_B = 911;
	/**
	 * defaultPriority and BOULDER_CHASE_PRIORITY both hold 2 but are separate constants; editing
	 * one leaves the other unchanged.
	 */
	public static final int defaultPriority = 2;
	public static final int BOULDER_CHASE_PRIORITY = 2;
	public static final int defaultSequenceValue = 0;
	/**
	 * Mutable and starts false, while the two flags after it are final compile-time constants
	 * fixed at false and true.
	 */
	public static boolean bullianWalkOnSpike = false;
	public static final boolean defaultRollImmunity = false;
	public static final boolean swimImmunityEnabled = true;
	/**
	 * magnetTime starts at 10 and is mutable; resetDefaults does not restore it.
	 */
	public static int magnetTime = 10;
	public static final int maleGenieTimeBase = 25;
	/**
	 * Takes maleGenieTimeBase's 25 when the class initializes. It is mutable, so it can drift from
	 * the base, and resetDefaults does not set it back; maleGenieTimeBase itself stays 25.
	 */
	public static int maleGenieTime = maleGenieTimeBase;
	/**
	 * maxProgress, maxProgressGliding, maxProgressSwimming and sizeScale all equal 100 but are
	 * four separate compile-time constants.
	 */
	public static final int maxProgress = 100;
	public static final int maxProgressGliding = 100;
	public static final int maxProgressSwimming = 100;
	public static final int sizeScale = 100;

	/**
	 * lifePrice is 100, the same number as reviveFruitCost's starting value, from separate
	 * literals.
	 */
	public static final int lifePrice = 100;
	/**
	 * priceDivisor (1) and PRICE_DIVISOR (5) differ only in case but hold different values. 1000 /
	 * priceDivisor is 1000 while 1000 / PRICE_DIVISOR is 200, and int division truncates, so 999 /
	 * 5 is 199.
	 */
	public static final int priceDivisor = 1;
	/**
	 * Three prices, 100, 150 and 200, at indexes 0 to 2. The array is mutable and resetDefaults
	 * does not rebuild it.
	 */
	public static int[] weaponPrices = new int[]{100, 150, 200};
	public static final int PRICE_DIVISOR = 5;
	/**
	 * 10000 as a compile-time constant, inlined into any class that reads it.
	 */
	public static final int SKIN_BASE_PRICE = 10000;
	/**
	 * refillCost (200) and altCost (400) are mutable and are not restored by resetDefaults.
	 */
	public static int refillCost = 200;
	public static int altCost = 400;
	/**
	 * Three entries, 100, 200 and 300. Integer division by costDivisor's 2 halves and truncates,
	 * for example 300 / 2 = 150 and 101 / 2 = 50.
	 */
	public static int[] costTable = new int[]{100, 200, 300};
	public static final int costDivisor = 2;
	public static final int mS = 2;
	/**
	 * Starts at 100 and is mutable; resetDefaults leaves it as last set.
	 */
	public static int reviveFruitCost = 100;
	// Restores the tunable values to their defaults.
	public static void resetDefaults() {
		// Writes the same 500 that the field initializers give, so after a reset both scroll
		// limits match a freshly initialized class.
		scrollLimitX = 500;
		scrollLimitY = 500;
		// Replaces the array with a new one instead of refilling the old one. Any code that kept a
		// reference to the previous jumpDistances array still sees that array's contents.
		jumpDistances = new int[]{100, 150, 150};
		// Reaching into HelpState initializes that class first if it was not already initialized.
		// The 1500 written here is the value after any reset, regardless of what HelpState's own
		// declaration holds.
		HelpState.defaultDuration = 1500;
		// Installs a new five-entry array, 200, 800, 2500, 5000 and 10000, indexes 0 to 4. Earlier
		// references to the old levelCosts array keep the old contents.
		ViewLevelSelectEpisodeOne.levelCosts = new int[]{200, 800, 2500, 5000, 10000};
		// Restores the 600 that the bonusTimeLimit initializer gives. It is the last of six
		// writes, and no other mutable field is touched.
		bonusTimeLimit = 600;
	}
	/**
	 * Inclusive on both ends: 0 gives false, 1 and 500 give true, and 501 gives false. Negative
	 * values always give false.
	 */
	public static boolean isInRange(int x) {
		// The upper bound is the literal 500, equal to scrollLimitX's default but not tied to it,
		// so reassigning scrollLimitX does not move this range.
		return (x >= 1 && x <= 500);
	}
	/**
	 * Declared after maxHealth, so it reads 5 during class initialization. As maxHealth is not
	 * final, this field is not a compile-time constant and is read at runtime; being final itself,
	 * it keeps 5 even if maxHealth is later set to 7. Placed above maxHealth, its initializer
	 * would be rejected as a forward reference.
	 */
	public static final int defaultMaxHealth = maxHealth;

	/**
	 * A nested enum is implicitly static, so its constants need no Constants instance. ordinal()
	 * follows declaration order, with JUNGLE at 0 and CASTLE at 6, so reordering or inserting
	 * constants changes every ordinal after the change.
	 */
	public enum LEVEL_LOCATION {
		/**
		 * values() returns the seven constants in this order, and valueOf("JUNGLE") matches only
		 * this exact uppercase name.
		 */
		JUNGLE,
		WATER,
		ICE,
		DESERT,
		SKY,
		CAVE,
		/**
		 * Last constant, ordinal 6; values().length is 7, so an index derived from ordinal() runs
		 * 0 to 6.
		 */
		CASTLE
	}
}
