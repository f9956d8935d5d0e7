/*
 * Central switchboard for the debug tools: static flags plus a cache of overlay views keyed by
 * their option label. resetDebug must run first, because it fills the cache and sets initialized,
 * and every dispatcher returns early until then. The instance handlers take input and draw calls
 * from the game and pass each one to every active overlay, mostly only while debugEnabled is set.
 * setOption and isOptionEnabled turn a label into either a static flag or an overlay's activate,
 * deactivate or active state. Saved choices come back from GameStorage under keys of the form
 * debug_<label>. Logging prints to standard output and copies lines into the log console overlay.
 */
package com.taltavik.debug;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.ObjectCache;

public class Debug {

    public static boolean showGridEnabled = false;													//!< Toggle for grid rendering.
    public static boolean collisionsAndPathsEnabled = false;								//!< Toggle for collisions and paths rendering.
    public static boolean extraDebugEnabled = false;			//!< Toggle for extra debug rendering.
    public static boolean debugEnabled;		//!< Global Debug Flag.
    public static boolean decorationTransparent; //!< Toggle for transparency
    /**
     * Set to 255 by resetDebug, which has all eight bits set that the priorities in logPrefix use.
     */
    public static short logMask;
    /**
     * Changed only through setOption("Entity names") in this class and read back by
     * isOptionEnabled.
     */
    public static boolean entityNamesVisible;
    /**
     * Labels for the debug menu; registerOptions restores a saved value for each one through
     * setOption. Eight of them are also keys in optionsByName, and the other eleven map to static
     * flags.
     */
    public static final String[] optionLabels = {
            "Free Scroller",
            "Gestures",
            "Logger",
            "Relation Viewer (P)",
            "Ruler",
            "Display All Attributes",
            "Display Performance Attributes",
            "Display Gameplay Attributes",
            "Screen Recorder",
            "Collisions And Paths (C)",
            "Show Grid (G)",
            "Speed Controller",
            "Top Level Debug (9)",
            "Decoration Transparent",
            "Infinite HP",

            "Bitmap debug",
            "Entity names",
            "Infinite Jumps",
            "FPS"
    };

    /**
     * Created lazily by getInstance; the handlers below are instance methods but read only static
     * state.
     */
    private static Debug instance;
    /**
     * Set once registerOptions has filled optionsByName and optionNames; every dispatcher,
     * setOptionText and setOptionStatus check it so they never walk the cache before then.
     */
    private static boolean initialized;
    
    private static ObjectCache<String, BaseDebugView> optionsByName = new ObjectCache<String, BaseDebugView>();
    /**
     * Snapshot of optionsByName's keys taken in registerOptions. The loops walk this array, so an
     * overlay put into the cache later is not reached until registerOptions runs again.
     */
    private static Object[] optionNames;
    /**
     * The first call also replaces optionsByName with an empty cache; resetDebug calls this before
     * registerOptions, so the replacement happens before the cache is filled, not after.
     */
    public static Debug getInstance() {
        if (instance == null) {
            instance = new Debug();
            optionsByName = new ObjectCache<String, BaseDebugView>();

        }
        return instance;
    }
    boolean debugActive = false;
    private Debug() {
    }

    /**
     * Sets whether the debug engine is enabled.
     */
    public static void setDebugEnabled(boolean val) {
        debugEnabled = val;
    }

    /**
     * Toggles whether the grid should be rendered, default value: false.
     */
    public static void toggleShowGrid() {
        showGridEnabled = !showGridEnabled;
    }

    /**
     * Toggles whether the rendering of collisions and paths should be used, default value: false.
     */
    public static void toggleCollisions() {
        collisionsAndPathsEnabled = !collisionsAndPathsEnabled;
    }

    /**
     * Sets whether the rendering of collisions and paths should be used, default value: false.
     */
    public static void setCollisionsEnabled(boolean val) {
        collisionsAndPathsEnabled = val;
    }

    /**
     * Runs update on each active overlay, looking each one up by the string form of its snapshot
     * key.
     */
    public static void updateOptions() {
         if (!initialized) return;
        // do nothing if debug is not active
        if (!debugEnabled)
            return;



            for (int i = 0; i < optionNames.length; i++) {
                BaseDebugView option = optionsByName.get("" + optionNames[i]);
                if (option.active) {
                    option.update();
                }
            }

    }

    /**
     * Draws every active overlay through drawSceneAlpha at full opacity (alpha 1); RelationViewer
     * draws its links on this path.
     */
    public static void renderOptions(PolygonSpriteBatch batch) {
        if (!initialized) return;
        // do nothing if debug is not active
        if (!debugEnabled)
            return;



            for (int i = 0; i < optionNames.length; i++) {
                BaseDebugView option = optionsByName.get("" + optionNames[i]);
                if (option.active) {
                    option.drawSceneAlpha(batch, 1);
                }
            }

    }

    /**
     * With debug off, only the stats overlay registered as "Display All Attributes" is drawn, so
     * its readouts stay visible; the null check covers a cache without that key.
     */
    public void renderDebugInfo(PolygonSpriteBatch batch) {
        if (!initialized) return;
        if (!debugEnabled) {
            BaseDebugView option =  optionsByName.get("Display All Attributes");
            if (option!=null && option.active) {
                option.drawScene(batch);
            }
            return;
        }

        // go through all options except the Screen Recorder and call drawScene()
        for (int i = 0; i < optionNames.length; i++) {
            if ("Screen Recorder".equals(optionNames[i]))
                continue;
            BaseDebugView option = optionsByName.get("" + optionNames[i]);
            if (option.active) {
                option.drawScene(batch);
            }
        }
       // lastly do ScreenRecorder rendering, so it comes on top
        BaseDebugView option = optionsByName.get("Screen Recorder");
        if (option.active) {
            option.drawScene(batch);
        }

    }

    /**
     * Key 112 is checked before the debugEnabled test so it can switch debug on as well as off;
     * every other key is ignored while debug is off.
     */
    public void handleKeyDown(int keyCode) {
        if (!initialized) return;
        // this key do not depend on any key state
        if (keyCode == 112) {
            debugEnabled = !debugEnabled;
        }
        // return if debug is not active
        if (!debugEnabled)
            return;

        // Debug specific keys
        switch (keyCode) {
           case 156:
                toggleShowGrid();
                break;
            case 165:
                optionsByName.get("Relation Viewer (P)").toggle("");
                break;
            case 152:
                toggleCollisions();
                break;
            case 173:
                // Flips the same outline flag that the "Bitmap debug" option sets.
                Bitmap2.setDebugOutline(!Bitmap2.debugOutline);
                break;
            case 167:
                GameplayView.queueSwap(1);
                break;

            case 169:
                GameplayView.queueSwap(2);
                break;

            case 174:
                GameplayView.queueSwap(4);
                break;
            case 172:
                // Only a canvas with stateId 500 is cast to GameplayView, so on any other canvas
                // this key does nothing.
                if (GameManager.currentCanvas.stateId == 500) {
                    ((GameplayView) GameManager.currentCanvas).advanceLevel();
                }
                break;
            case 113:
                // NUM_0 opens the debug menu over the level in play.
                if (GameManager.currentCanvas.stateId == 500 && GameplayView.currentScreen == null && GameplayView.screen406 != null) {
                    GameplayView.screen406.initialize();
                    GameplayView.setScreen(GameplayView.screen406);
                }
                break;
            default:
                break;
        }
        // go through all active options and call keydown
        CamManager.onKey(keyCode);
        // A key handled in the switch above is still offered to the camera manager and to every
        // active overlay, so one key can act in several places.
        for (int i = 0; i < optionNames.length; i++) {
            BaseDebugView option =  optionsByName.get("" + optionNames[i]);
            if (option.active) {
                option.onKeyDown(keyCode);
            }
        }
    }

    public void handleKeyUp(int keyCode) {
        if (!initialized) return;
        // do nothing if debug is not active
        if (!debugEnabled )
            return;
        // The camera manager gets key releases before the overlays, in the same order as in
        // handleKeyDown.
        CamManager.onKeyUp(keyCode);

        // go through all active options and call key up
        for (int i = 0; i < optionNames.length; i++) {
            BaseDebugView option =  optionsByName.get("" + optionNames[i]);
            if (option.active) {
                option.onKeyUp(keyCode);
            }
        }
    }

    /**
     * Touch presses reach overlays through onPointerPress; FreeScroller uses this to steer
     * scrolling by screen region.
     */
    public void handleTouchDown(int screenX, int screenY, int pointer) {
        if (!initialized) return;
        // do nothing if debug is not active
        if (!debugEnabled )
            return;


        // go through all active options and call touch down
        for (int i = 0; i < optionNames.length; i++) {
            BaseDebugView option =  optionsByName.get("" + optionNames[i]);
            if (option.active) {
                option.onPointerPress(screenX, screenY, pointer);
            }
        }
    }

    public void handleTouchUp(int screenX, int screenY, int pointer) {
        if (!initialized) return;
        // do nothing if debug is not active
        if (!debugEnabled )
            return;

        // go through all active options and call touch up
        for (int i = 0; i < optionNames.length; i++) {
            BaseDebugView option =  optionsByName.get("" + optionNames[i]);
            if (option.active) {
                option.onPointerUp(screenX, screenY, pointer);
            }
        }
    }

    public void handleTouchDragged(int screenX, int screenY, int pointer) {
        if (!initialized) return;
        // do nothing if debug is not active
        if (!debugEnabled )
            return;

        // go through all active options and call touch dragged
        for (int i = 0; i < optionNames.length; i++) {
            BaseDebugView option =  optionsByName.get("" + optionNames[i]);
            if (option.active) {
                option.onPointerDrag(screenX, screenY, pointer);
            }
        }
    }

    /**
     * Pointer movement is delivered as onPointerDown with coordinates only; Gestures sums these x
     * positions.
     */
    public void handleTouchMoved(int screenX, int screenY) {
        if (!initialized) return;
        // do nothing if debug is not active
        if (!debugEnabled )
            return;

        for (int i = 0; i < optionNames.length; i++) {
            BaseDebugView option =  optionsByName.get("" + optionNames[i]);
            if (option.active) {
                option.onPointerDown(screenX, screenY);
            }
        }
    }

    /**
     * Text input reaches every active overlay through onMessage.
     */
    public void handleTextInput(String text) {
        if (!initialized) return;
        // do nothing if debug is not active
        if (!debugEnabled )
            return;

        for (int i = 0; i < optionNames.length; i++) {
            BaseDebugView  option =  optionsByName.get("" + optionNames[i]);
            if (option.active) {
                option.onMessage(text);
            }
        }
    }

    /**
     * Typed characters are delivered through onKeyDown, so overlays receive a character value
     * where they otherwise get a key code.
     */
    public void handleKeyTyped(int character) {
        if (!initialized) return;
        // do nothing if debug is not active
        if (!debugEnabled )
            return;
        for (int i = 0; i < optionNames.length; i++) {
            BaseDebugView  option =  optionsByName.get("" + optionNames[i]);
            if (option.active) {
                option.onKeyDown(character);
            }
        }
    }

    /**
     * Looks up the overlay by title and calls activate with the message; setOption uses this to
     * switch an overlay on.
     */
    public static void setOptionText(String title, String message) {
        if (!initialized) return;
        optionsByName.get(title).activate(message);

    }
    /**
     * Counterpart of setOptionText: calls deactivate, which setOption uses to switch an overlay
     * off.
     */
    public static void setOptionStatus(String title, String message) {
        if (!initialized) return;
        optionsByName.get(title).deactivate(message);
    }


    /**
     * Resets logMask and rebuilds the registry; getInstance runs first, so the cache it creates on
     * first use is the one that gets filled.
     */
    public static void resetDebug() {
        getInstance();
        logMask = 255;
        registerOptions();
    }

    /**
     * Registers the overlays under their option labels, so that keys, touches and drawing reach
     * them, and brings back the options that the debug menu stored.
     */
    private static void registerOptions() {
        optionsByName.put("Free Scroller", FreeScroller.getInstance());
        optionsByName.put("Gestures", Gestures.getInstance());
        optionsByName.put("Logger", LogConsoleView.getInstance());
        optionsByName.put("Relation Viewer (P)", RelationViewer.getInstance());
        optionsByName.put("Ruler", PositionView.getInstance());
        optionsByName.put("Screen Recorder", ScreenRecorder.getInstance());
        optionsByName.put("Speed Controller", FrameLimitView.getInstance());
        // FPS and the two attribute options only choose what StatsView draws; it stays active.
        optionsByName.put("Display All Attributes", new StatsView());
        // Marked active directly, not through setOption, so it is updated and drawn from the
        // start.
        optionsByName.get("Display All Attributes").active = true;
        // Snapshot taken after all puts; the dispatch loops use only these keys.
        optionNames = optionsByName.keys();
        // initialized must be true before the restore loop, because setOption reaches
        // setOptionText and setOptionStatus, which return early otherwise.
        initialized = true;
        for (int i = 0; i < optionLabels.length; i++) {
            // Only the stored text "true" enables an option, and "false" is the default for a
            // missing key. Stored false values are not applied, so an option already on stays on.
            // The keys match those written by saveBooleanOption.
            if (GameStorage.read("debug_" + optionLabels[i], "false").equals("true")) {
                setOption(optionLabels[i], true);
            }
        }
    }
    public static void logInfo(String message)
    {
        // Priority 1 gives the [INFO] prefix.
        log(message, (short) 1);
    }
    public static void log(String message) {
        logInfo(message);
    }
    /**
     * Every message goes to standard output. It is added to the log console's lines only after
     * registration and while that overlay is active, so earlier messages appear on standard output
     * alone.
     */
    public static void log(String message, short type) {
        System.out.println(logPrefix(type) + message);
        if (initialized && LogConsoleView.getInstance().active) LogConsoleView.getInstance().lines.add(logPrefix(type) + message);
    }
    /**
     * Maps a priority to its bracketed prefix. The values are distinct powers of two from 1 to
     * 128, and any other value leaves s null.
     */
    private static String logPrefix(short priority)
    {
        String s = null;

        switch (priority)
        {

            case 1:
                s = "[INFO] ";
                break;
            case 4:
                s = "[ERROR] ";
                break;
            case 2:
                s = "[WARNING] ";
                break;
            case 8:
                s = "[CAMERA] ";
                break;
            case 16:
                s = "[FILE SIZE WARNING] ";
                break;
            case 64:
                s = "[ENGINE] ";
                break;
            case 128:
                s = "[AD_MANAGER] ";
                break;
            case 32:
                s = "[SOUND] ";
                break;
        }

        return s;
    }
    /**
     * Writes a banner, the tag and the exception at priority 4 ([ERROR]). The stack trace itself
     * comes from printStackTrace on standard error, so it does not reach the log console.
     */
    public static void logException(String TAG, Exception e) {
        log("=========================Exception==============================", (short) 4);
        log("TAG:\t" + TAG, (short) 4);
        log("EXCEPTION:\t" + e, (short) 4);
        log("STACK_TRACE:\t", (short) 4);
        e.printStackTrace();
        log("====================================================================", (short) 4);
    }

    /**
     * Same output as logException, but it accepts any Throwable, errors included.
     */
    public static void logThrowable(String TAG,Throwable e){
        log("=========================Exception==============================", (short) 4);
        log("TAG:\t" + TAG, (short) 4);
        log("EXCEPTION:\t" +e, (short) 4);
        log("STACK_TRACE:\t", (short) 4);
        e.printStackTrace();
        log("====================================================================", (short) 4);
    }
    /**
     * Stores the value as the text "true" or "false" under debug_<name>, the key that
     * registerOptions reads when it restores options.
     */
    public static void saveBooleanOption(String name, boolean val) {
        GameStorage.write("debug_" + name, "" + val);
    }

    /**
     * Applies one option by label. Overlay labels go to setOptionText when enabled and to
     * setOptionStatus when disabled, other labels set a static flag, and a label that matches no
     * branch is ignored.
     */
    public static void setOption(String name, boolean enabled) {
        if (name.equals("Collisions And Paths (C)")) {
            setCollisionsEnabled(enabled);
        }  else if (name.equals("Show Grid (G)")) {
            showGridEnabled = enabled;
        }
        else if (name.equals("Relation Viewer (P)")) {
            if (!enabled) {
                Debug.setOptionStatus("Relation Viewer (P)", "");
            }
            else {
                Debug.setOptionText("Relation Viewer (P)", "");
            }
        }
        else if (name.equals("Free Scroller")) {
            if (!enabled) {
                Debug.setOptionStatus("Free Scroller", "");
            } else {
                Debug.setOptionText("Free Scroller", "");
            }
        }
        else if (name.equals("Logger")) {
            if (!enabled) {
                Debug.setOptionStatus("Logger", "");
            } else {
                Debug.setOptionText("Logger", "");
            }
        }
        else if (name.equals("Gestures")) {
            if (!enabled) {
                Debug.setOptionStatus("Gestures", "");
            } else {
                Debug.setOptionText("Gestures", "");
            }
        }
        else if (name.equals("Ruler")) {
            if (!enabled) {
                Debug.setOptionStatus("Ruler", "");
            } else {
                Debug.setOptionText("Ruler", "");
            }
        }
        else if (name.equals("Screen Recorder")) {
            if (!enabled) {
                Debug.setOptionStatus("Screen Recorder", "");
            } else {
                Debug.setOptionText("Screen Recorder", "");
            }
        }
        else if (name.equals("Speed Controller")) {
            if (!enabled) {
                Debug.setOptionStatus("Speed Controller", "");
            } else {
                Debug.setOptionText("Speed Controller", "");
            }
        }
        else if (name.equals("Display Performance Attributes")) {
            if (!enabled) {
                StatsView.showMessages = false;
            } else {
                StatsView.showMessages = true;
            }
        }
        else if (name.equals("Display Gameplay Attributes")) {
            if (!enabled) {
                StatsView.showTimings = false;
            } else {
                StatsView.showTimings = true;
            }
        }
        else if (name.equals("Top Level Debug (9)")) {
            // The same flag that key 112 toggles in handleKeyDown.
            debugEnabled = enabled;
        }else if(name.equals("Decoration Transparent")) {
            decorationTransparent = enabled;
        }else if (name.equals("Infinite HP")) {
            // Infinite HP can turn on only while a player exists; with no player it is stored as
            // false even when enabled is true. Turning it on also restores the player's lives.
            Player.infiniteHp = GameplayView.player != null && enabled;
            if(Player.infiniteHp && GameplayView.player!=null) {
                GameplayView.player.restoreLives();
            }
        } else if(name.equals("Bitmap debug")) {
            Bitmap2.setDebugOutline(enabled);
        }
        else if(name.equals("Entity names")) {
            entityNamesVisible = enabled;
        }
        else if(name.equals("Infinite Jumps")) {
            Player.infiniteJumps = enabled;
        }
        else if(name.equals("FPS")) {
            StatsView.showFps = enabled;
        }
    }

    /**
     * Reads a label's current state from the same flag or overlay that setOption changes. An
     * unmatched label, such as "Display All Attributes", logs a warning at priority 2 and reports
     * false.
     */
    public static boolean isOptionEnabled(String name) {
        boolean isEnabled = false;

        if (name.equals("Collisions And Paths (C)")) {
            isEnabled = collisionsAndPathsEnabled;
        }
        else if (name.equals("Show Grid (G)")) {
            isEnabled = showGridEnabled;
        }
        else if (name.equals("Relation Viewer (P)")) {
            RelationViewer option = RelationViewer.getInstance();
            isEnabled = option.active;
        }
        else if (name.equals("Free Scroller")) {
            FreeScroller option = FreeScroller.getInstance();
            isEnabled = option.active;
        }
        else if (name.equals("Logger")) {
            LogConsoleView option = LogConsoleView.getInstance();
            isEnabled = option.active;
        }
        else if (name.equals("Gestures")) {
            Gestures option = Gestures.getInstance();
            isEnabled = option.active;
        }
        else if (name.equals("Ruler")) {
            PositionView option = PositionView.getInstance();
            isEnabled = option.active;
        }
        else if (name.equals("Screen Recorder")) {
            ScreenRecorder option = ScreenRecorder.getInstance();
            isEnabled = option.active;
        }
        else if (name.equals("Speed Controller")) {
            FrameLimitView option = FrameLimitView.getInstance();
            isEnabled = option.active;
        }
        else if (name.equals("Display Performance Attributes")) {
            isEnabled = StatsView.showMessages;
        }
        else if (name.equals("Display Gameplay Attributes")) {
            isEnabled = StatsView.showTimings;
        }
        else if (name.equals("Top Level Debug (9)")) {
            isEnabled = debugEnabled;
        }else if(name.equals("Decoration Transparent")) {
            isEnabled = decorationTransparent;
        }else if (name.equals("Infinite HP")) {
            isEnabled = Player.infiniteHp;
        }else if(name.equals("Bitmap debug")) {
            isEnabled = Bitmap2.debugOutline;
        }
        else if(name.equals("Entity names")) {
            isEnabled = entityNamesVisible;
        }
        else if(name.equals("Infinite Jumps")) {
            isEnabled = Player.infiniteJumps;
        }
        else if(name.equals("FPS")) {
            isEnabled = StatsView.showFps;
        }
        else {
            Debug.log("Debug.isDebugActivated - str not found: "+name, (short) 2);
        }
        return isEnabled;
    }

}
