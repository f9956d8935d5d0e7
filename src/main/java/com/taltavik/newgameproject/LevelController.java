package com.taltavik.newgameproject;

import com.taltavik.newgameproject.input.InputHandler;
import com.taltavik.platform.PlatformService;

/**
 * Clears the input a level leaves behind and starts a loaded level (LoadingScreen).
 */
public class LevelController {

    /**
     * Before and while a level loads: no input handler, no request and no control edit is left
     * from before.
     */
    public static void reset() {
        ModeManager.resetState();
        InputHandler.clearInputLock();
    }

    /**
     * The level is loaded: the handler for the kind of input in use is made, then the update
     * thread that loaded the level ends, so the updates go back to the render thread.
     */
    public static void start() {
        ModeManager.selectHandler();
        PlatformService.stopRepaintThread();
    }
}
