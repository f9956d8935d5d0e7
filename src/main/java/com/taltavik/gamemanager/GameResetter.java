package com.taltavik.gamemanager;

import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.localization.LocalizationManager;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.MusicPlayer;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SessionData;
import com.taltavik.platform.SoundPlayer;

/**
 * Puts every static back to its starting value before a start (GameApplication.create), then
 * loads what storage holds. An Android process can outlive its game, so nothing may be left from
 * the run before.
 */
public class GameResetter {

    public static void resetAllState() {
        // The name lookup comes first: Constants registers its animation names as it loads.
        PlatformService.reset();
        // Storage before anything reads it; the GameManager constructor already does.
        GameStorage.init();
        // The pixel, the font and the caches every view draws with.
        Bitmap2.initialize();
        // The dialogs' box, buttons and font (PlatformService.showDialog).
        DialogAssets.load();
        Debug.resetDebug();
        GameManager.reset();
        SoundPlayer.resetCount();
        MusicPlayer.resetInstanceCount();
        SessionData.reset();
        LocalizationManager.reset();
        Constants.resetDefaults();
        PlayerInventory.reset();
        com.taltavik.newgameproject.player.PlayerInventory.resetAll();
        GameStaticInitializer.initializeAll();

        // What storage holds: purchases, the store's items, settings and progress.
        GameMain.refreshIapCache();
        StoreManager.reset();
        StoreManager.initItems();
        GameMain.loadConfigValues();
    }
}
