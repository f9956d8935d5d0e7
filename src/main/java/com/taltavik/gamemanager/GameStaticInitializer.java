/*
 * Calls the static init and reset methods of the game's classes in a fixed order, all from one
 * method, initializeAll, and keeps no state of its own. The calls come in groups. First come the
 * classes' static initialisers, then the assets and shared fields of the menu, store and
 * level-select views. After those come the level's objects, platforms, enemies and bosses, and
 * last the player with its state instances. GameResetter.resetAllState also calls it, after the
 * platform, storage, session and inventory resets and before purchases, store items and settings
 * are loaded back from storage.
 */
package com.taltavik.gamemanager;

import com.taltavik.newgameproject.ActivationTrigger;
import com.taltavik.newgameproject.BoneObject;
import com.taltavik.newgameproject.BouncingBall;
import com.taltavik.newgameproject.Door;
import com.taltavik.newgameproject.EnemyFactory;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.FacebookGiftScreen;
import com.taltavik.newgameproject.FloatingPlatform;
import com.taltavik.newgameproject.MagnetPowerup;
import com.taltavik.newgameproject.MaleGenie;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.PatrolPlatform;
import com.taltavik.newgameproject.PositionOffset;
import com.taltavik.newgameproject.RollingBoulder;
import com.taltavik.newgameproject.enemies.BossOwl;
import com.taltavik.newgameproject.enemies.BossShark;
import com.taltavik.newgameproject.enemies.BossWizard;
import com.taltavik.newgameproject.enemies.BossWizardPair;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.hud.FruitsHUDContainer;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.newgameproject.input.InputHandler;
import com.taltavik.newgameproject.input.TouchHud;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.levels.CamNode;
import com.taltavik.newgameproject.levelselect.CreditsScreen;
import com.taltavik.newgameproject.levelselect.LevelNode;
import com.taltavik.newgameproject.levelselect.LevelSelectEpisodeTwo;
import com.taltavik.newgameproject.levelselect.TextItem;
import com.taltavik.newgameproject.levelselect.TitledItemGroup;
import com.taltavik.newgameproject.levelselect.ViewLevelSelectDebug;
import com.taltavik.newgameproject.levelselect.ViewLevelSelectEpisodeOne;
import com.taltavik.newgameproject.levelselect.ViewLevelSelectEpisodeThree;
import com.taltavik.newgameproject.phases.ScreenAnimImageRotate;
import com.taltavik.newgameproject.player.GameEffects;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerAttackState;
import com.taltavik.newgameproject.player.PlayerShield;
import com.taltavik.newgameproject.player.PlayerStateActivate;
import com.taltavik.newgameproject.player.PlayerStateAttack;
import com.taltavik.newgameproject.player.PlayerStateAttack2;
import com.taltavik.newgameproject.player.PlayerStateBoneAttach;
import com.taltavik.newgameproject.player.PlayerStateBrake;
import com.taltavik.newgameproject.player.PlayerStateCarry;
import com.taltavik.newgameproject.player.PlayerStateCharge;
import com.taltavik.newgameproject.player.PlayerStateDamage;
import com.taltavik.newgameproject.player.PlayerStateDeath2;
import com.taltavik.newgameproject.player.PlayerStateFall;
import com.taltavik.newgameproject.player.PlayerStateGrab;
import com.taltavik.newgameproject.player.PlayerStateHoldEnemy;
import com.taltavik.newgameproject.player.PlayerStateIdle;
import com.taltavik.newgameproject.player.PlayerStateJumpAir;
import com.taltavik.newgameproject.player.PlayerStateJumpRise;
import com.taltavik.newgameproject.player.PlayerStateJumpStart;
import com.taltavik.newgameproject.player.PlayerStateLand;
import com.taltavik.newgameproject.player.PlayerStateLanding;
import com.taltavik.newgameproject.player.PlayerStateRevive;
import com.taltavik.newgameproject.player.PlayerStateRun2;
import com.taltavik.newgameproject.player.PlayerStateShoot;
import com.taltavik.newgameproject.player.PlayerStateSlide;
import com.taltavik.newgameproject.player.PlayerStateStand;
import com.taltavik.newgameproject.player.PlayerStateSwingLaunch;
import com.taltavik.newgameproject.player.PlayerStateWalk;
import com.taltavik.newgameproject.screens.LevelClearedScreen;
import com.taltavik.newgameproject.screens.LoadingScreen;
import com.taltavik.newgameproject.screens.PauseScreen2;
import com.taltavik.newgameproject.screens.PlayScreen;
import com.taltavik.newgameproject.store.CharacterSelectScreen;
import com.taltavik.newgameproject.store.InGameShop;
import com.taltavik.newgameproject.store.StoreSlot;
import com.taltavik.newgameproject.store.ViewStore;
import com.taltavik.newgameproject.storepopup.BuyItemPopup;
import com.taltavik.newgameproject.storepopup.PurchasePopup;
import com.taltavik.platform.ScreenCamera;

/**
 * Rebuilds the static state between views. A released view calls initializeAll after disposing
 * its own objects and before the next view is built, so the next view starts as on a fresh start.
 * Values the player keeps from view to view (fruits, lives, purchases, settings) and values one
 * view hands to the next (CreditsScreen.savedScreenId) are left alone.
 */
public class GameStaticInitializer {

    /**
     * Takes nothing and returns nothing. A class that keeps static fields needs its own call here,
     * or its values are still there when the next view is built.
     */
    public static void initializeAll() {
        // The classes' own static initialisers.
        GameState.init();
        // GameObject and TerrainCollider are reset straight after GameState, ahead of every view,
        // level and player class below.
        GameObject.reset();
        TerrainCollider.reset();
        ScreenCamera.reset();
        CamNode.init();
        PlayScreen.init();
        PositionOffset.clear();
        ScreenAnimImageRotate.reset();
        // BoneObject, BouncingBall, RollingBoulder and BossShark each get a second call in the
        // level group further down. Each class's initStatics here runs before its later reset.
        BoneObject.initStatics();
        BouncingBall.initStatics();
        RollingBoulder.initStatics();
        BossShark.initStatics();
        // InputHandler also gets clearInputLock in the level group, so its initStatics runs first.
        InputHandler.initStatics();
        CharacterSelectScreen.initStatics();
        // CharacterSelectScreen.initStatics above runs before its resetStatics in the view group
        // below. CreditsScreen gets only this one call.
        CreditsScreen.initStatics();

        // Assets and state the views share through statics. Each view loads them again when it
        // is built.
        ViewStore.resetStaticState();
        // StoreSlot is reset straight after ViewStore and before the store popups.
        StoreSlot.resetStatics();
        PurchasePopup.clearAssets();
        BuyItemPopup.clearAssets();
        FacebookGiftScreen.clearAssets();
        PauseScreen2.clearStaticAssets();
        InGameShop.resetLoaded();
        CharacterSelectScreen.resetStatics();
        EpisodeSelectScreen.reset();
        ViewLevelSelectEpisodeOne.resetStaticFields();
        LevelSelectEpisodeTwo.resetStatics();
        ViewLevelSelectEpisodeThree.resetStaticFields();
        ViewLevelSelectDebug.clearShared();
        LevelNode.clearStarImages();
        TextItem.resetStatics();
        TitledItemGroup.resetStatics();
        LoadingScreen.resetPaintFailed();
        LevelClearedScreen.resetLevelState();
        // CamManager.reset ends the view group.
        CamManager.reset();

        // Level state: input modes, objects that share one instance or position, bosses.
        ModeManager.resetState();
        // TouchHud flags are reset after ModeManager and before InputHandler's lock is cleared.
        TouchHud.resetFlags();
        // A boss's health bar goes with its level.
        HudManager.reset();
        InputHandler.clearInputLock();
        ActivationTrigger.resetAll();
        Door.clearInstance();
        FruitsHUDContainer.clearInstance();
        MagnetPowerup.resetMagnet();
        MaleGenie.resetGenieActive();
        PatrolPlatform.resetSharedPosition();
        // Written with its full package name because PathPlatform is not among the imports. It
        // sits next to PatrolPlatform's shared position reset.
        com.taltavik.newgameproject.PathPlatform.resetSharedVelocity();
        FloatingPlatform.resetStatics();
        BoneObject.resetStatics();
        RollingBoulder.resetStatics();
        BouncingBall.resetGravity();
        // EnemyFactory's tables are reset before EnemyBase and before each of the bosses that
        // follow it.
        EnemyFactory.resetTables();
        EnemyBase.resetStaticState();
        BossOwl.resetStatics();
        BossWizard.clearSharedState();
        BossWizardPair.reset();
        // BossShark.resetStats ends the level group. This is the second call for BossShark; its
        // initStatics ran in the first group.
        BossShark.resetStats();

        // The player and its state instances.
        Player.resetForLevel();
        // the bull that the released map released; the next level builds it again
        PlayerAttackState.clearInstance2();
        // Each player state is reset through whichever method its class provides: clearInstance,
        // resetInstance, resetStatic, resetStatics, resetFlags, clearStatics or reset. A new state
        // needs its own call in this list.
        PlayerShield.clearInstance();
        GameEffects.resetStatics();
        PlayerStateActivate.clearStatics();
        PlayerStateAttack.clearInstance();
        PlayerStateAttack2.resetInstance();
        // PlayerStateBoneAttach is the only player state with two calls here: reset, then
        // clearInstance.
        PlayerStateBoneAttach.reset();
        PlayerStateBoneAttach.clearInstance();
        PlayerStateBrake.resetStatics();
        PlayerStateCarry.resetStatics();
        PlayerStateCharge.reset();
        PlayerStateDamage.resetInstance();
        PlayerStateDeath2.clearStatics();
        // PlayerStateFall and PlayerStateJumpAir use resetStatic, singular, while the brake, carry
        // and swing-launch states use resetStatics.
        PlayerStateFall.resetStatic();
        PlayerStateGrab.clearInstance();
        PlayerStateHoldEnemy.clearInstance();
        PlayerStateIdle.resetInstance();
        PlayerStateJumpAir.resetStatic();
        PlayerStateJumpRise.resetFlags();
        PlayerStateJumpStart.clearInstance();
        PlayerStateLand.resetInstance();
        PlayerStateLanding.clearInstance();
        PlayerStateRevive.resetStatic();
        PlayerStateRun2.clearInstance();
        PlayerStateShoot.clearInstance();
        PlayerStateSlide.clearInstance();
        PlayerStateStand.clearInstance();
        PlayerStateSwingLaunch.resetStatics();
        // PlayerStateWalk is the last call. GameResetter moves on to loading from storage only
        // after this method returns.
        PlayerStateWalk.clearInstance();
    }
}
