/*
 * Keeps one active music player in the static currentMusic, building a new player for each
 * numbered track request and stopping and disposing the previous one first. play(id) only builds
 * and stores the player, while playTrack also starts it. The pause, resume, stop and volume calls
 * forward to whatever player is stored. Level music is chosen from the selected episode and from
 * LevelInfo's world, stage, stage number and sublevel. Its file path is kept in currentPath so
 * that id 6 can rebuild the same track later, for example after another track has played in
 * between.
 */
package com.taltavik.newgameproject;

import com.taltavik.debug.Debug;
import com.taltavik.platform.MusicPlayer;
import com.taltavik.platform.PlatformService;

public class MusicManager {

    /**
     * The player created by the latest play call; it is null before any play, after reset, after a
     * successful release, or when play got an id outside 0 to 9.
     */
    public static MusicPlayer currentMusic = null;

    /**
     * Path of the last level track built by currentLevelMusic; it is null until one has been built
     * and again after reset, and both storedLevelMusic and playTrack read it.
     */
    private static String currentPath = null;

    /**
     * Only forgets both references: unlike release, it calls neither stop nor dispose on the
     * stored player.
     */
    public static void reset() {
        currentMusic = null;
        currentPath = null;
    }

    /**
     * Builds a fresh player on each call and does not store it, so a player taken from here
     * directly, rather than through play(3), is never reached by release.
     */
    public static MusicPlayer menuMusic() {
        return new MusicPlayer(1.0f, "audio/music/menu/menuXmas.ogg", -1);
    }

    private static MusicPlayer genieMaleMusic() {
        return new MusicPlayer(0.9f, "audio/music/genieMale.ogg", 1);
    }

    private static MusicPlayer genieFemaleMusic() {
        return new MusicPlayer(0.9f, "audio/music/genieFemale.ogg", 1);
    }

    // Picks the level track for the selected episode and remembers its path
    private static MusicPlayer currentLevelMusic() {
        // The base name gets a numeric suffix from one of three tables chosen by episode; an
        // episode other than 1, 2 or 3 keeps the bare name, giving audio/music/level/music.ogg.
        String fileName = "music";
        Debug.logInfo("Loading music for: " + LevelInfo.getMapPath());

            // Example: episode 2 with stageNumber 9 and sublevel 2 goes to stageVariant, which
            // returns music12, so the path becomes audio/music/level/music12.ogg.
            switch (EpisodeSelectScreen.selectedEpisode) {
                case 1:
                    fileName = levelVariant(fileName);
                    break;

                case 2:
                    fileName = stageVariant(fileName);
                    break;

                case 3:
                    fileName = stageVariantShort(fileName);
                    break;
            }

        // Storing the path here, and not only in the new player, is what lets play(6) rebuild this
        // same track and lets playTrack compare against it.
        currentPath = "audio/music/level/" + fileName + ".ogg";
        return new MusicPlayer(0.9f, currentPath, -1);
    }

    /**
     * Episode 2 table, keyed by the LevelInfo.stageNumber field rather than getStage(). Stage 9
     * alone also looks at the sublevel, picking 12 on sublevel 2 and 8 otherwise. Any stage not
     * listed, including 1, gets 1.
     */
    private static String stageVariant(String fileName) {
        switch (LevelInfo.stageNumber) {
            case 2:
                fileName += "1";
                break;
            case 3:
                fileName += "8";
                break;
            case 4:
                fileName += "8";
                break;
            case 5:
                fileName += "10";
                break;
            case 6:
                fileName += "4";
                break;
            case 7:
                fileName += "2";
                break;
            case 8:
                fileName += "6";
                break;
            case 9:
                fileName += LevelInfo.getSublevel() == 2 ? "12" : "8";
                break;
            case 10:
                fileName += "2";
                break;
            case 11:
                fileName += "5";
                break;
            case 12:
                fileName += "6";
                break;
            case 13:
                fileName += "2";
                break;
            case 14:
                fileName += "6";
                break;
            case 15:
                fileName += "10";
                break;
            case 16:
                fileName += "8";
                break;
            case 17:
                fileName += "3";
                break;
            case 18:
                fileName += "3";
                break;
            case 19:
                fileName += "8";
                break;
            case 20:
                fileName += "10";
                break;
            default:
                fileName += "1";
        }
        return fileName;
    }

    /**
     * Episode 3 table: stages 2 to 5 get the same suffixes stageVariant gives them, and every
     * other stage number gets 1.
     */
    private static String stageVariantShort(String fileName) {
        switch (LevelInfo.stageNumber) {
            case 2:
                fileName += "1";
                break;
            case 3:
                fileName += "8";
                break;
            case 4:
                fileName += "8";
                break;
            case 5:
                fileName += "10";
                break;
            default:
                fileName += "1";
        }
        return fileName;
    }

    /**
     * Episode 1 table. The world 0, stage 0, sublevel 0 case is tested first and wins over special
     * mode, which in turn wins over the world and stage lookup. A world, stage or sublevel with no
     * entry adds nothing and leaves the bare name.
     */
    private static String levelVariant(String fileName) {
        if (LevelInfo.getWorld() == 0 && LevelInfo.getStage() == 0 && LevelInfo.getSublevel() == 0) {
            fileName += "10";
        } else if (LevelInfo.hasSpecialMode()) {
            fileName += "12";
        } else {
            // Example: world 2, stage 4, sublevel 1 gives music2, while world 2, stage 4, sublevel
            // 3 falls through both inner switches and stays music.
            switch (LevelInfo.getWorld()) {
                case 1:
                    switch (LevelInfo.getStage()) {
                        case 1:
                            fileName += "1";
                            break;
                        case 2:
                            fileName += "3";
                            break;
                        case 3:
                            fileName += "2";
                            break;
                        case 4:
                            fileName += "7";
                            break;
                        case 5:
                            fileName += "3";
                            break;
                    }
                    break;
                case 2:
                    switch (LevelInfo.getStage()) {
                        case 1:
                            fileName += "5";
                            break;
                        case 2:
                            fileName += "4";
                            break;
                        case 3:
                            fileName += "7";
                            break;
                        case 4:
                            switch (LevelInfo.getSublevel()) {
                                case 1:
                                    fileName += "2";
                                    break;
                                case 2:
                                    fileName += "1";
                                    break;
                            }
                            break;
                        case 5:
                            fileName += "8";
                            break;
                    }
                    break;
                case 3:
                    switch (LevelInfo.getStage()) {
                        case 1:
                            fileName += "6";
                            break;
                        case 2:
                            fileName += "3";
                            break;
                        case 3:
                            fileName += "4";
                            break;
                        case 4:
                            switch (LevelInfo.getSublevel()) {
                                case 1:
                                    fileName += "8";
                                    break;
                                case 2:
                                    fileName += "10";
                                    break;
                            }
                            break;
                        case 5:
                            fileName += "9";
                            break;
                    }
                    break;
                case 4:
                    switch (LevelInfo.getStage()) {
                        case 1:
                            fileName += "2";
                            break;
                        case 2:
                            fileName += "3";
                            break;
                        case 3:
                            fileName += "7";
                            break;
                        case 4:
                            // Chosen anew on every build, so replaying the same stage through id 0
                            // can switch track, whereas id 6 reuses the stored path.
                            fileName += PlatformService.randomInt(2) == 0 ? "10" : "9";
                            break;
                        case 5:
                            // A randomInt(3) result of 0 gives 8, 1 gives 9 and any other value
                            // gives 10; the same three-way pick repeats for world 5 stages 3, 4
                            // and 5.
                            switch (PlatformService.randomInt(3)) {
                                case 0:
                                    fileName += "8";
                                    break;
                                case 1:
                                    fileName += "9";
                                    break;
                                default:
                                    fileName += "10";
                                    break;
                            }
                            break;
                    }
                    break;
                case 5:
                    switch (LevelInfo.getStage()) {
                        case 1:
                            fileName += "6";
                            break;
                        case 2:
                            fileName += "1";
                            break;
                        case 3:
                            switch (PlatformService.randomInt(3)) {
                                case 0:
                                    fileName += "8";
                                    break;
                                case 1:
                                    fileName += "9";
                                    break;
                                default:
                                    fileName += "10";
                                    break;
                            }
                            break;

                        case 4:
                            switch (PlatformService.randomInt(3)) {
                                case 0:
                                    fileName += "8";
                                    break;
                                case 1:
                                    fileName += "9";
                                    break;
                                default:
                                    fileName += "10";
                                    break;
                            }
                            break;
                        case 5:
                            // Only sublevels 1 to 3 get a random suffix; any other sublevel leaves
                            // the bare name.
                            switch (LevelInfo.getSublevel()) {
                                case 1:
                                case 2:
                                case 3:
                                    switch (PlatformService.randomInt(3)) {
                                        case 0:
                                            fileName += "8";
                                            break;
                                        case 1:
                                            fileName += "9";
                                            break;
                                        default:
                                            fileName += "10";
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                    break;
            }
        }
        return fileName;
    }

    private static MusicPlayer bossDefeatMusic() {
        return new MusicPlayer(0.9f, "audio/music/bossDefeat.ogg", -1);
    }

    private static MusicPlayer music13() {
        return new MusicPlayer(0.9f, "audio/music/level/music13.ogg", -1);
    }

    private static MusicPlayer music12() {
        return new MusicPlayer(0.9f, "audio/music/level/music12.ogg", -1);
    }

    private static MusicPlayer music7() {
        return new MusicPlayer(0.9f, "audio/music/level/music7.ogg", -1);
    }

    /**
     * Rebuilds a player from currentPath without recomputing it, so the level track chosen
     * earlier, including any random pick, comes back; if no level track has been built yet, the
     * path passed is null.
     */
    private static MusicPlayer storedLevelMusic() {
        return new MusicPlayer(0.9f, currentPath, -1);
    }

    /**
     * Releases the old player before anything else, so an id outside 0 to 9 ends with no stored
     * player; it only builds the player and does not start it.
     */
    public static void play(int id) {
        release();

        switch (id) {
            // Id 0 is the only one that recomputes and overwrites currentPath.
            case 0 -> currentMusic = currentLevelMusic();
            case 1 -> currentMusic = genieMaleMusic();
            case 2 -> currentMusic = genieFemaleMusic();
            case 3 -> currentMusic = menuMusic();
            case 4 -> currentMusic = bossDefeatMusic();
            case 5 -> currentMusic = music11();
            case 6 -> currentMusic = storedLevelMusic();
            case 7 -> currentMusic = music13();
            case 8 -> currentMusic = music12();
            case 9 -> currentMusic = music7();
        }
    }

    private static MusicPlayer music11() {
        return new MusicPlayer(1f, "audio/music/level/music11.ogg", -1);
    }

    /**
     * Rebuilds and starts the track unless all three hold: a player is stored, its path equals
     * currentPath, and id is 6. So asking for id 6 while the stored level track is already loaded
     * leaves it untouched, while any other id, even the one already loaded, starts a new player.
     */
    public static void playTrack(int id) {
        if (currentMusic == null || !currentMusic.getPath().equals(currentPath) || id != 6) {
            play(id);
            playCurrent();
        }
    }

    /**
     * Stops then disposes the stored player; if either call throws, the trace is printed and
     * currentMusic keeps its reference because the null assignment is skipped.
     */
    public static void release() {
        if (currentMusic != null) {
            try {
                currentMusic.stop();
                currentMusic.dispose();
                currentMusic = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method and the four below forward to the stored player and do nothing when none is
     * stored.
     */
    public static void playCurrent() {
        if (currentMusic != null) currentMusic.play();
    }

    public static void stopMusic() {
        if (currentMusic != null) currentMusic.stop();
    }

    public static void pause() {
        if (currentMusic != null) currentMusic.pause();
    }

    public static void setVolume(float volume) {
        if (currentMusic != null) currentMusic.setVolume(volume);
    }

    public static void resumeMusic() {
        if (currentMusic != null) currentMusic.resume();
    }
}
