/*
 * Holds the current level as static state shared across the game. loadLevel handles episode 1 by
 * world, stage and part. loadStage handles episodes 2 and 3 by a stage number. Each sets the
 * indices and map path, then derives the location with computeLocation, and the level type and
 * special mode with refreshLevelSettings, which pushes movement values onto Player and
 * GameplayView. Most lookups branch on EpisodeSelectScreen.selectedEpisode, so that value must
 * match the level before loading. In sequence mode, startSequence and advanceSequence pick random
 * entries that loadLevel plays instead of its arguments, and the skin and parachute are read from
 * and written to GameStorage.
 */
package com.taltavik.newgameproject;

import com.taltavik.debug.Debug;
import com.taltavik.debug.ErrorHandler;
import com.taltavik.debug.StatsView;
import com.taltavik.newgameproject.Constants.LEVEL_LOCATION;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.Player.ParachuteType;
import com.taltavik.newgameproject.player.Player.Skin;
import com.taltavik.platform.GameStorage;

public class LevelInfo {

    /**
     * Sequence entries as {world, stage, sublevel}; loadLevel reads them at sequence indices 0 to
     * 5.
     */
    public static final int[][] defaultSequence={{1,6,1},{2,6,1},{3,6,1},{4,6,1},{5,8,1},{5,9,1}};
    /**
     * Draws sequence indices 0 to 6; index 6 has no entry in defaultSequence and is handled
     * separately in loadLevel as episode 2 stage 9 part 2.
     */
    public static ShuffleBag<Integer> randomPicker=new ShuffleBag<Integer>(new Integer[]{0,1,2,3,4,5, 6});
    /**
     * Non-null only after startSequence; while it is set, loadLevel ignores its three arguments.
     */
    public static int[][] sequence=null;
    private static int sequenceIndex=0;
    public static Constants.LEVEL_LOCATION defaultLocation = Constants.LEVEL_LOCATION.DESERT;
    public static Constants.LEVEL_LOCATION location = defaultLocation;
    /**
     * -99 marks a value that no load has set yet.
     */
    private static int world = -99;
    private static int stage = -99;
    private static int sublevel = -99;
    public static int stageNumber = -99;
    /**
     * Only loadLevel sets this; loadStage leaves it at its previous value.
     */
    private static int levelCode = -99; //Levels are identified by this integer
    public static boolean levelLoaded = false;
    public static boolean levelReady = false;
    // Set while a level is loaded again after a restart: the player keeps weapon, health and collectibles.
    public static boolean isRestart;
    /**
     * Counts advanceSequence calls since startSequence; once it reaches the sequence length
     * loadLevel shows a toast but still loads a level.
     */
    public static int sequenceProgress=0;
    /**
     * Null after reset until a load builds it; loadStage leaves it unchanged for stage 0.
     */
    private static String mapPath;
    private static Skin skin;
    private static ParachuteType parachute;
    public static LevelType currentLevelType;
    /**
     * Result of checkSpecialRule for the loaded level, read through hasSpecialMode.
     */
    private static boolean specialMode;

    /**
     * Clears per-level settings only. World, stage, sublevel, levelCode and the sequence state
     * keep their values, and the skin and parachute are the stored ones again.
     */
    public static void reset() {
        currentLevelType = null;
        skin = readStoredSkin();
        parachute = readStoredParachute();
        mapPath=null;
        levelLoaded = false;
        specialMode = false;
        levelReady = false;
    }

// Level loading


    public static void loadLevel(int world_, int stage_, int sublvl) {
        // In sequence mode the stored sequenceIndex chooses the level, so world_, stage_ and
        // sublvl are overwritten before use.
        if (sequence != null) {
            levelReady = true;
            if (sequenceProgress >= sequence.length) {
                StatsView.showToast("LEVEL SEQUENCE COMPLETE", 5000);
            }
            // The early return after loadStage leaves world, stage and levelCode at the previous
            // level's values.
            if (sequenceIndex == 6) {//Index 6 loads episode 2 stage S9P2
                sublevel = 2;
                stageNumber = 9;
                EpisodeSelectScreen.selectedEpisode = 2;
                mapPath = "maps/episodes/episode2/S9P2/S9P2.map";
                loadStage(stageNumber, sublevel, 2, null);
                return;

            } else {
                int[] selectedLevel = sequence[sequenceIndex];
                world_ = selectedLevel[0];
                stage_ = selectedLevel[1];
                sublvl = selectedLevel[2];
                // The episode must be 1 before computeLevelCode and computeLocation run, since
                // both branch on it; left at 2, the code would come out as -99.
                EpisodeSelectScreen.selectedEpisode = 1;
            }
        }
        world = world_;
        stage = stage_;
        sublevel = sublvl;
        levelCode = computeLevelCode(world, stage, sublvl);
        levelLoaded = true;
        // Example: 1-2-1 gives W1L2P1 and the path maps/episodes/episode1/W1L2P1/W1L2P1.map.
        String str= "W"+world+"L"+stage+"P"+sublevel;
        
        if(world!=0) { 
            mapPath="maps/episodes/episode1/"+str+"/"+str+".map";

        }else{ 
            mapPath="maps/episodes/episode1"+str+".map";
        }
        // Location is set before refreshLevelSettings because applyLevelType reads it.
        location = computeLocation();
        refreshLevelSettings();

    }

    /**
     * Reads EpisodeSelectScreen.selectedEpisode, not epsNo, for location and level type, so the
     * caller must set both to the same episode; world, stage and levelCode are not touched.
     */
    public static void loadStage(int stageNumber_, int sublvl, int epsNo, String stageMapFilePath) {
        stageNumber = stageNumber_;
        sublevel = sublvl;
        levelLoaded = true;
        String str = "";
        // Episode 2 names stages S<n> and episode 3 L<n>; any other epsNo gives no prefix.
        if (epsNo == 2) {
            str = "S" + stageNumber;

        } else if (epsNo == 3) {
            str = "L" + stageNumber;
        }

        if (stageNumber != 0) {
            String mp = "maps/episodes/episode" + epsNo;
            // Example: episode 3, stage 4, part 0 gives maps/episodes/episode3/L4/L4.map; episode
            // 2, stage 9, part 2 gives maps/episodes/episode2/S9P2/S9P2.map. A negative part is
            // stored as 0.
            if (sublvl > 0) {
                str += "P" + sublvl;
            } else {
                sublevel = 0;
            }
            mapPath = mp + "/" + str + "/" + str + ".map";

        } else {
            // For stage 0, mapPath keeps its earlier value, but location and settings are still
            // recomputed below.
            ErrorHandler.report("No Stage Found in Episode 2 with number "+stageNumber);
        }
        location = computeLocation();
        refreshLevelSettings();

    }


    public static int getLevelCode() {
        return levelCode;
    }

    /**
     * Maps an episode 1 triple to its code, mostly world*100 + stage*10 + part. Second and third
     * parts share their stage's first-part code, so 2-4-2 gives 241 and 5-2-3 gives 521. World 5
     * stages 7 to 9 count on from 561, so 5-7-1 gives 562 and 5-9-2 gives 565.
     */
    public static int computeLevelCode(int world_, int stage_, int sublevel) {
        // Episode 2 has no codes and returns -99 without reporting.
        if (EpisodeSelectScreen.selectedEpisode == 2) return -99;

        if (world_ == 0 && stage_ == 0 && sublevel == 0)
            return 0;
        else if (world_ == 1 && stage_ == 1 && sublevel == 1)
            return 111;
        else if (world_ == 1 && stage_ == 2 && sublevel == 1)
            return 121;
        else if (world_ == 1 && stage_ == 3 && sublevel == 1)
            return 131;
        else if (world_ == 1 && stage_ == 4 && sublevel == 1)
            return 141;
        else if (world_ == 1 && stage_ == 5 && sublevel == 1)
            return 151;
        else if (world_ == 1 && stage_ == 6 && sublevel == 1)
            return 161;

        else if (world_ == 2 && stage_ == 1 && sublevel == 1)
            return 211;
        else if (world_ == 2 && stage_ == 2 && sublevel == 1)
            return 221;
        else if (world_ == 2 && stage_ == 3 && sublevel == 1)
            return 231;
        else if (world_ == 2 && stage_ == 4 && sublevel == 1)
            return 241;
        else if (world_ == 2 && stage_ == 4 && sublevel == 2)
            return 241;
        else if (world_ == 2 && stage_ == 5 && sublevel == 1)
            return 251;
        else if (world_ == 2 && stage_ == 6 && sublevel == 1)
            return 261;

        else if (world_ == 3 && stage_ == 1 && sublevel == 1)
            return 311;
        else if (world_ == 3 && stage_ == 2 && sublevel == 1)
            return 321;
        else if (world_ == 3 && stage_ == 3 && sublevel == 1)
            return 331;
        else if (world_ == 3 && stage_ == 4 && sublevel == 1)
            return 341;
        else if (world_ == 3 && stage_ == 4 && sublevel == 2)
            return 341;
        else if (world_ == 3 && stage_ == 5 && sublevel == 1)
            return 351;
        else if (world_ == 3 && stage_ == 6 && sublevel == 1)
            return 361;

        else if (world_ == 4 && stage_ == 1 && sublevel == 1)
            return 411;
        else if (world_ == 4 && stage_ == 2 && sublevel == 1)
            return 421;
        else if (world_ == 4 && stage_ == 3 && sublevel == 1)
            return 431;
        else if (world_ == 4 && stage_ == 4 && sublevel == 1)
            return 441;
        else if (world_ == 4 && stage_ == 5 && sublevel == 1)
            return 451;
        else if (world_ == 4 && stage_ == 5 && sublevel == 2)
            return 451;
        else if (world_ == 4 && stage_ == 6 && sublevel == 1)
            return 461;

        else if (world_ == 5 && stage_ == 1 && sublevel == 1)
            return 511;
        else if (world_ == 5 && stage_ == 2 && sublevel == 1)
            return 521;
        else if (world_ == 5 && stage_ == 2 && sublevel == 2)
            return 521;
        else if (world_ == 5 && stage_ == 2 && sublevel == 3)
            return 521;
        else if (world_ == 5 && stage_ == 3 && sublevel == 1)
            return 531;
        else if (world_ == 5 && stage_ == 4 && sublevel == 1)
            return 541;
        else if (world_ == 5 && stage_ == 5 && sublevel == 1)
            return 551;
        else if (world_ == 5 && stage_ == 6 && sublevel == 1)
            return 561;
        else if (world_ == 5 && stage_ == 7 && sublevel == 1)
            return 562;
        else if (world_ == 5 && stage_ == 8 && sublevel == 1)
            return 563;
        else if (world_ == 5 && stage_ == 9 && sublevel == 1)
            return 564;
        else if (world_ == 5 && stage_ == 9 && sublevel == 2)
            return 565;

        // Any triple not listed is reported and gets -99.
        ErrorHandler.report("UNKNOWN LEVEL");
        return -99;
    }


    /**
     * The type and special mode are derived first, then the type is applied to the player, using
     * the location already set by the caller.
     */
    private static void refreshLevelSettings() {
        currentLevelType = computeLevelType(world, stage, sublevel);
        specialMode = checkSpecialRule(world, stage, sublevel);
        applyLevelType(currentLevelType);
    }


    /**
     * Builds the lookup tables on every call and indexes them with the current static indices; a
     * cell with no entry gives null. Indices outside the array sizes, such as world or part 8 or
     * more or stage 10 or more in episode 1, throw ArrayIndexOutOfBoundsException.
     */
    private static LEVEL_LOCATION computeLocation() {
        LEVEL_LOCATION[][][] worlds = new LEVEL_LOCATION[8][10][8];
        LEVEL_LOCATION[][][] worlds_event2 ;
        LEVEL_LOCATION[][][] worlds_event3;

        switch(EpisodeSelectScreen.selectedEpisode){
    
            // Episode 1 indexes by world, stage and part; for example, 3-3-1 is SKY and 1-3-1 is
            // WATER.
            case 1:
                worlds[0][0][0] = defaultLocation;
        	
        		//Jungle
                worlds[0][0][0] = LEVEL_LOCATION.JUNGLE;
                worlds[1][1][1] = LEVEL_LOCATION.JUNGLE;
                worlds[1][2][1] = LEVEL_LOCATION.JUNGLE;
                worlds[1][3][1] = LEVEL_LOCATION.WATER;
                worlds[1][4][1] = LEVEL_LOCATION.JUNGLE;
                worlds[1][5][1] = LEVEL_LOCATION.JUNGLE;  //Bull
                worlds[1][6][1] = LEVEL_LOCATION.JUNGLE;

            
                //Ice
                worlds[2][1][1] = LEVEL_LOCATION.ICE;
                worlds[2][2][1] = LEVEL_LOCATION.ICE;
                worlds[2][3][1] = LEVEL_LOCATION.ICE;
                worlds[2][4][1] = LEVEL_LOCATION.ICE;
                worlds[2][4][2] = LEVEL_LOCATION.ICE;
                worlds[2][5][1] = LEVEL_LOCATION.CASTLE;
                worlds[2][6][1] = LEVEL_LOCATION.ICE;

                //Desert
                worlds[3][1][1] = LEVEL_LOCATION.DESERT;
                worlds[3][2][1] = LEVEL_LOCATION.DESERT;
                worlds[3][3][1] = LEVEL_LOCATION.SKY;
                worlds[3][4][1] = LEVEL_LOCATION.CAVE;
                worlds[3][4][2] = LEVEL_LOCATION.CAVE;
                worlds[3][5][1] = LEVEL_LOCATION.CAVE;
                worlds[3][6][1] = LEVEL_LOCATION.CAVE;

            
            
                //Owl 
                worlds[4][1][1] = LEVEL_LOCATION.JUNGLE;
                worlds[4][2][1] = LEVEL_LOCATION.JUNGLE;
                worlds[4][3][1] = LEVEL_LOCATION.JUNGLE;
                worlds[4][4][1] = LEVEL_LOCATION.CAVE;
                worlds[4][5][1] = LEVEL_LOCATION.CASTLE;
                worlds[4][5][2] = LEVEL_LOCATION.CASTLE;
                worlds[4][6][1] = LEVEL_LOCATION.CASTLE;

            
                worlds[5][1][1] = LEVEL_LOCATION.DESERT;
                worlds[5][2][1] = LEVEL_LOCATION.ICE;
                worlds[5][2][2] = LEVEL_LOCATION.ICE;
                worlds[5][2][3] = LEVEL_LOCATION.ICE;
                worlds[5][3][1] = LEVEL_LOCATION.CASTLE;
                worlds[5][4][1] = LEVEL_LOCATION.CASTLE;
                worlds[5][5][1] = LEVEL_LOCATION.CAVE;
                worlds[5][6][1] = LEVEL_LOCATION.CAVE;
                worlds[5][7][1] = LEVEL_LOCATION.CAVE;
                worlds[5][8][1] = LEVEL_LOCATION.CAVE;
                worlds[5][9][1] = LEVEL_LOCATION.CASTLE;
            
           
                return worlds[world][stage][sublevel];
                
            
            case 2:
                // Episode 2 keys on stageNumber with part 0, plus the extra entry 9-2; stages 1 to
                // 20 fit the size of 21.
                worlds_event2 = new LEVEL_LOCATION[8][21][8];
                worlds_event2[2][1][0] = LEVEL_LOCATION.JUNGLE;
                worlds_event2[2][2][0] = LEVEL_LOCATION.JUNGLE;
                worlds_event2[2][3][0] = LEVEL_LOCATION.CAVE;
                worlds_event2[2][4][0] = LEVEL_LOCATION.CASTLE;
                worlds_event2[2][5][0] = LEVEL_LOCATION.CAVE;
                worlds_event2[2][6][0] = LEVEL_LOCATION.ICE;
                worlds_event2[2][7][0] = LEVEL_LOCATION.WATER;
                worlds_event2[2][8][0] = LEVEL_LOCATION.JUNGLE;
                worlds_event2[2][9][0] = LEVEL_LOCATION.CASTLE;
                worlds_event2[2][9][2] = LEVEL_LOCATION.CASTLE;
                worlds_event2[2][10][0] = LEVEL_LOCATION.JUNGLE;
                worlds_event2[2][11][0] = LEVEL_LOCATION.ICE;
                worlds_event2[2][12][0] = LEVEL_LOCATION.DESERT;
                worlds_event2[2][13][0] = LEVEL_LOCATION.JUNGLE;
                worlds_event2[2][14][0] = LEVEL_LOCATION.JUNGLE;
                worlds_event2[2][15][0] = LEVEL_LOCATION.CAVE;
                worlds_event2[2][16][0] = LEVEL_LOCATION.CASTLE;
                worlds_event2[2][17][0] = LEVEL_LOCATION.SKY;
                worlds_event2[2][18][0] = LEVEL_LOCATION.JUNGLE;
                worlds_event2[2][19][0] = LEVEL_LOCATION.CASTLE;
                worlds_event2[2][20][0] = LEVEL_LOCATION.CAVE;
           
                return worlds_event2[2][stageNumber][sublevel];
                
            case 3:
                // Episode 3 covers stages 1 to 5 with part 0.
                worlds_event3 = new LEVEL_LOCATION[8][6][8];
                worlds_event3[3][1][0] = LEVEL_LOCATION.JUNGLE;
                worlds_event3[3][2][0] = LEVEL_LOCATION.SKY;
                worlds_event3[3][3][0] = LEVEL_LOCATION.CAVE;
                worlds_event3[3][4][0] = LEVEL_LOCATION.CASTLE;
                worlds_event3[3][5][0] = LEVEL_LOCATION.JUNGLE;

                return worlds_event3[3][stageNumber][sublevel];
		}
		// Any other episode reaches this with an empty table, so the result is null when the
		// indices fit.
		return worlds[world][stage][sublevel];
    }
    
    
    public static int getWorld() {
        return world;
    }
    /**
     * Logs the stage on each call.
     */
    public static int getStage() {
    	Debug.logInfo(""+stage);
        return stage;
    }
    public static int getSublevel() {
        return sublevel;
    }

    /**
     * Water turns on climbing, lowers maxFallSpeed to 6 and raises movementFactor to 10. Normal,
     * Snow and BULL_RUNNING use 8 and 6 without climbing, and only Snow sets
     * GameplayView.sceneReady to true. A null type is logged and changes nothing, and a type with
     * no case here, such as DEFAULT, leaves every value as it was.
     */
    private static void applyLevelType(LevelType levelType) {
    	if(levelType==null) {
    		Debug.log("LEVEL TYPE NOT SET", (short)4);
    		return;
    	}
    	switch (levelType) {
			case Normal:
                if ((LevelInfo.location == LEVEL_LOCATION.DESERT))
                    GameplayView.sceneReady = (false);
                else if (location == LEVEL_LOCATION.CASTLE)
                    GameplayView.sceneReady = (false);
                else if (location == LEVEL_LOCATION.CAVE)
                    GameplayView.sceneReady = (false);
                else
                    GameplayView.sceneReady = (false);
                Player.climbing = (false);
                Player.maxFallSpeed = (8);
                Player.movementFactor = 6;
                
                currentLevelType = LevelType.Normal;
                break;

            case Water:
                GameplayView.sceneReady = (false);
                Player.climbing = (true);
                Player.maxFallSpeed = (6);
                Player.movementFactor = 10;
                currentLevelType = LevelType.Water;
                break;


            case Snow:
                GameplayView.sceneReady = (true);
                Player.climbing = (false);
                Player.maxFallSpeed = (8);
                Player.movementFactor = 6;
                
                currentLevelType = LevelType.Snow;
                break;
            case BULL_RUNNING:
                GameplayView.sceneReady = (false);
                Player.climbing = (false);
                Player.maxFallSpeed = (8);
                Player.movementFactor = 6;
                currentLevelType = LevelType.BULL_RUNNING;
                break;
		}
    }

    /**
     * Episode 1 looks up the whole stage at part 0 first, then the exact part, and falls back to
     * Normal; episode 2 uses the static stageNumber, not these arguments.
     */
    private static LevelType computeLevelType(int world, int stage, int sublevel) {
        LevelType[][][] levels = new LevelType[8][10][8];
        // Stays Normal for any episode without a case below.
        LevelType levelType = LevelType.Normal;

        switch (EpisodeSelectScreen.selectedEpisode) {
            case 1:
                levels[1][5][0] = LevelType.BULL_RUNNING;
                levels[2][1][0] = LevelType.Snow;
                levels[2][2][0] = LevelType.Snow;
                levels[2][4][2] = LevelType.Snow;
                levels[1][3][0] = LevelType.Water;
                levels[2][4][1] = LevelType.Water;
                levels[2][6][1] = LevelType.Water;
                // Example: 1-5 at any part is BULL_RUNNING; 2-4-1 is Water and 2-4-2 is Snow;
                // 3-1-1 has no entry and becomes Normal.
                levelType = levels[world][stage][0];
                if (levelType == null || levelType == LevelType.DEFAULT) levelType = levels[world][stage][sublevel];
                if (levelType == null || levelType == LevelType.DEFAULT) levelType = LevelType.Normal;
                break;
            
            case 2:
                // Only stage 7 of episode 2 is Water.
                if (stageNumber == 7) {
                    levelType = LevelType.Water;
                    break;
                } else {
                    levelType = LevelType.Normal;
                    break;
                }
                
            case 3:
                levelType = LevelType.Normal;
                break;
		}
        return levelType;
    }

    private static boolean checkSpecialRule(int world, int stage, int sublevel) {
        switch (EpisodeSelectScreen.selectedEpisode) {
            case 1:
                // The boss stages: 6 in worlds 1 to 4, 8 and 9 in world 5, e.g. 1-6-1 and 5-9-2.
                // 5-6-1 and 5-7-1 give false.
                return (((world == 5) && (stage > 7)) || ((world != 5) && (stage > 5))) ? true : false;
            
            // Only stage 9 part 2 counts in episode 2; any other episode falls through to false.
            case 2:
                return (stageNumber == 9 && sublevel == 2) ? true : false;
                
		}
        return false;
    }
    
    
    /**
     * Pushes the stored type's movement values onto Player again without recomputing the type; a
     * null type only logs.
     */
    public static void reapplyLevelType() {
        applyLevelType(currentLevelType);
    }

    public static String getMapPath() {
        return mapPath;
    }

    public static Skin getSkin() {
      return skin;
    }

    public static void setSkin(Skin skin) {
    	LevelInfo.skin = skin;
    }
    
    public static boolean hasSpecialMode() {
        return specialMode;
    }

    /**
     * Builds the display name from the current static indices and selected episode.
     */
    public static String getLevelName() {
        String lvl = "";
        switch (EpisodeSelectScreen.selectedEpisode) {
            case 1:
                
                // Stage 6 gives a boss name in worlds 1 to 4; world 5 stage 6 falls back to the
                // numeric form.
                if(stage==6) {
                	if(world==1) lvl= "URAKA BOSS";                
                	else if(world==2) lvl= "SHARK BOSS";                
                	else if(world==3) lvl= "SCAAR BOSS";                
                	else if(world==4) lvl= "OWL BOSS";                
                	else {
		                	lvl = "" + world + "-" + stage;
		                    if (sublevel > 1) lvl += "-" + sublevel;
                    	}
                }
                else {
                	// Stages 8 and 9 give boss names in any world. Otherwise the name is
                	// world-stage, with the part added only above 1: 1-2-1 gives 1-2 and 2-4-2
                	// gives 2-4-2.
                	if(stage==8) lvl= "DINO BOSS";                
                	else if(stage==9) lvl= "WIZARD BOSS";                
                	else {
		                	lvl = "" + world + "-" + stage;
		                    if (sublevel > 1) lvl += "-" + sublevel;
                    	}
                }
                break;
            
            case 2:
                // Example: stage 3 gives S - 3, and stage 9 part 2 is replaced by its own name.
                lvl = "S - " + stageNumber;
                if(stageNumber == 9 && sublevel == 2) lvl = "DarkUraka";
                break;
            case 3:
                lvl = "L - " + stageNumber;
                break;
            
            default:
                // Reached for any episode other than 1 to 3.
                lvl = "Secret Level";
                break;
		}
        return lvl;
    }


    /**
     * Turns on sequence mode with one life, progress 0 and a first index from randomPicker;
     * loadLevel must run afterwards to play it.
     */
    public static void startSequence(){
        sequence=defaultSequence;
        Player.lives=1;
        sequenceIndex=randomPicker.next();
        levelReady=true;
        sequenceProgress=0;
        Player.sequenceValue =Constants.defaultSequenceValue;

    }

    public static void loadStoredSkin() {
        setSkin(readStoredSkin());
    }


    /**
     * Reads the stored name, defaulting to CLASSIC. SANTA is returned only while store item 40 has
     * level 0; otherwise it, like any unknown name, ends in CLASSIC.
     */
    public static Skin readStoredSkin(){
    	Debug.logInfo("--------getStoredPlayerSkin LevelInfo -------");
        String constantValue =  GameStorage.read("PLAYER_SKIN_STORAGE",""+ Skin.CLASSIC);
        
        if(constantValue.equals("SANTA") && StoreManager.getItemLevel(40) == 0){
        	return Skin.SANTA;
        }
		else if(constantValue.equals("CLASSIC"))
            return Skin.CLASSIC;
        else if(constantValue.equals("WARRIOR"))
            return Skin.WARRIOR;
        else if(constantValue.equals("MUMMY"))
            return Skin.MUMMY;
        else if(constantValue.equals("YELLOW"))
            return Skin.YELLOW;
		else if(constantValue.equals("PIRATE"))
			return Skin.PIRATE;
        else if(constantValue.equals("ZOMBIE"))
            return Skin.ZOMBIE;
		else {
            return Skin.CLASSIC;
        }
    }

    /**
     * Updates the current skin and stores its toString, the text readStoredSkin compares against
     * its listed names.
     */
    public static void saveSkin(Skin playerSkin){
        setSkin(playerSkin);
        GameStorage.write("PLAYER_SKIN_STORAGE",playerSkin.toString());
    }


    /**
     * Updates the current parachute and stores its toString for readStoredParachute.
     */
    public static void saveParachute(ParachuteType parachuteType){
    	setParachute(parachuteType);
        GameStorage.write("PARACHUTE_TYPE_STORAGE",parachuteType.toString());
    }

    /**
     * Compares against each type's toString; LEAF is both the stored default and the fallback for
     * unknown text.
     */
    public static ParachuteType readStoredParachute(){
        String constantValue =  GameStorage.read("PARACHUTE_TYPE_STORAGE",ParachuteType.LEAF.toString());
        if(constantValue.equals(ParachuteType.BALLOON.toString()))
            return ParachuteType.BALLOON;
        else if(constantValue.equals(ParachuteType.CARPET.toString()))
            return ParachuteType.CARPET;
        else if(constantValue.equals(ParachuteType.INNERWEAR.toString()))
            return ParachuteType.INNERWEAR;
        else if(constantValue.equals(ParachuteType.RAINBOW.toString()))
            return ParachuteType.RAINBOW;
        else if(constantValue.equals(ParachuteType.SANTAHAT.toString()))
            return ParachuteType.SANTAHAT;
        else
            return ParachuteType.LEAF;

    }

    public static void loadStoredParachute() {
        setParachute(readStoredParachute());
    }

    public static ParachuteType getParachute() {
        return parachute;
    }

    public static void setParachute(ParachuteType parachute) {
    	LevelInfo.parachute = parachute;
    }
	/**
	 * Does nothing outside sequence mode; otherwise it draws the next index and counts progress,
	 * for the next loadLevel to use.
	 */
	public static void advanceSequence() {
		if(sequence!=null) {
			sequenceIndex=randomPicker.next();
			sequenceProgress++;
			
		}
		
	}
}
