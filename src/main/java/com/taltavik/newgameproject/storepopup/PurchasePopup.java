/*
 * Confirmation dialog for a store purchase, plus the static code that grants each purchased item.
 * create builds the dialog on a shared Spine skeleton with an "Are you sure?" message, and
 * createWithMessages substitutes caller-supplied text blocks. Releasing a touch on the buy or
 * cancel box plays a press animation; when it completes, the base class routes its hash to
 * onEvent, which either reports too few fruits or calls StoreManager.purchase and plays the exit
 * animation. onAction(1) runs applyItem, which maps each item id to its effect such as skins,
 * parachutes, upgrades, lives, currency, ad removal or bundles, then plays a pickup sound and
 * notifies RiTracker.
 */
package com.taltavik.newgameproject.storepopup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.TextBlock;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.FlowerCheckpoint;
import com.taltavik.newgameproject.FruitPickup;
import com.taltavik.newgameproject.FruitPickup2;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MagnetPowerup;
import com.taltavik.newgameproject.MaleGenie;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.SecretAreaTimer;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.player.PlayerAttackState;
import com.taltavik.newgameproject.player.PlayerSeahorse;
import com.taltavik.newgameproject.player.PlayerStateGlide;
import com.taltavik.newgameproject.levelselect.HelpState;
import com.taltavik.newgameproject.store.GameScreen;
import com.taltavik.newgameproject.store.ViewStore;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.analytics.Analytics;
import com.taltavik.riextensions.tracker.RiTracker;
import com.taltavik.riextensions.utilities.AnalyticsParams;

public class PurchasePopup extends PopupScreen {
    public static TextureAtlas atlas = null;
    public static SkeletonData skeletonData = null;
    /**
     * These hashes name the button press animations and are also the values onEvent receives when
     * those animations complete.
     */
    public static final int BUY_PRESS = PlatformService.registerHash("buyPress");
    public static final int CANCEL_PRESS = PlatformService.registerHash("cancelPress");
    /**
     * Shared by every dialog and built lazily; entry 0 runs for "Yes" and the null entry stands
     * for "No", matching the button order in onEvent.
     */
    private static Runnable[] callbacks = null;
    private TextBlock messageBox;
    private TextBlock secondBox;
    /**
     * The skeleton bone named "bone", whose X scale sets the text scale while the popup animates.
     */
    private Bone bone;
    /**
     * Scratch position reused each frame for placing the text blocks.
     */
    private Vector32 animation;
    // Delay before the message text is drawn; counts down by 16 each frame
    private int introTimer = 100;
    /**
     * Set only while dispose runs, so a nested call returns at once; it is cleared afterwards.
     */
    boolean disposed = false;

    /**
     * Protected so that dialogs come from create or createWithMessages, which attach the skeleton
     * and hit boxes.
     */
    protected PurchasePopup(int itemId, GameScreen parent) {
        super(itemId, parent);
    }

    public static void unloadAssets() {
        // This releases the atlas through dispose() before dropping it, while clearAssets only drops
        // references. Both reset callbacks so initCallbacks builds them again.
        if (atlas != null) {
            atlas.dispose();
        }
        atlas = null;
        skeletonData = null;
        callbacks = null;
    }

    @Override
    public void dispose() {
        if (!this.disposed) {
            this.disposed = true;
            if (this.messageBox != null) {
                this.messageBox.dispose();
            }
            this.messageBox = null;
            if (this.secondBox != null) {
                this.secondBox.dispose();
            }
            this.secondBox = null;
            this.bone = null;
            if (this.animation != null) {
                this.animation.refresh();
            }
            this.animation = null;
            // The base class then releases the skeleton, hit boxes and parent screen.
            super.dispose();
            this.disposed = false;
        }
    }

    public static void clearAssets() {
        atlas = null;
        skeletonData = null;
        callbacks = null;
    }

    public static PurchasePopup create(int itemId, GameScreen parent) {
        try {
            // The store font is created lazily and shared through ViewStore; an exception while
            // loading is printed and construction continues.
            if (ViewStore.storeFont == null) {
                ViewStore.storeFont = new BitmapFont("Images/GUI/storeScreen/font/storeFont1", "VS");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PurchasePopup dialog = new PurchasePopup(itemId, parent);
        // Assets and callbacks must be ready before the SpineAnimator is built from atlas and
        // skeletonData.
        loadAssets();
        initCallbacks();
        dialog.skeleton = new SpineAnimator(dialog, atlas, skeletonData);
        // 400, 240 is the centre of the 800 by 480 area that renderContent dims.
        dialog.skeleton.skeleton.setPosition(400.0f, 240.0f);
        dialog.hitBoxes = new SpineBoundsCollider(dialog.skeleton.skeleton);
        // State 0 starts the entry animation, which the base class chains into idle.
        dialog.setState(0);
        dialog.messageBox = new TextBlock(ViewStore.storeFont, 400, 100, "\nAre you sure?", 1.0f);
        dialog.messageBox.setAlignX(1);
        dialog.messageBox.setAlignY(1);
        // Looked up once here, since renderContent reads this bone's scale every frame.
        dialog.bone = dialog.skeleton.skeleton.findBone("bone");
        dialog.animation = new Vector32();
        return dialog;
    }

    public static PurchasePopup createWithMessages(int itemId, GameScreen parent, TextBlock msg1, TextBlock msg2) {
        // The bundle with id 209 gets smaller first-message text, set before the dialog is built.
        if (itemId == 209) {
            msg1.scale = 0.45f;
        }
        PurchasePopup dialog = create(itemId, parent);
        // msg1 itself becomes the message, so the width, height, wrapping and alignment set here
        // also change the caller's object; the default message from create is replaced.
        dialog.messageBox = msg1;
        dialog.messageBox.width = 400;
        dialog.messageBox.height = 160;
        dialog.messageBox.wrapText();
        dialog.messageBox.setAlignX(1);
        dialog.messageBox.setAlignY(1);
        // The second block is taken from msg2.copy() and given its own narrower width and smaller
        // scale.
        dialog.secondBox = msg2.copy();
        dialog.secondBox.width = 300;
        dialog.secondBox.wrapText();
        dialog.secondBox.scale = 0.7f;
        return dialog;
    }

    public static void loadAssets() {
        // Loads only while atlas is null, so the files are read once until unloadAssets or
        // clearAssets resets it.
        if (atlas == null) {
            atlas = GameAssets.loadAtlas("Images/GUI/storeScreen/popUps/skeleton" + ".atlas");
            SkeletonJson json = new SkeletonJson(atlas);
            // The skeleton is read at 1.2 times its authored size.
            json.setScale(1.2f);
            skeletonData = json.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/popUps/skeleton" + ".json"));
        }
    }

    public static void initCallbacks() {
        if (callbacks == null) {
            callbacks = new Runnable[]{new Runnable() {
                @Override
                public void run() {
                    // Chosen "Yes" in the not-enough-fruits dialog opens the fruit packs page of
                    // the store.
                    ViewStore.setState(ViewStore.fruitPacksState);
                }
            }, null};
        }
    }

    @Override
    protected void renderContent(PolygonSpriteBatch batch) {
        // Covers the 800 by 480 screen with black at alpha 150 of 255 behind the dialog.
        Bitmap2.drawPixelRect(batch, 0, 0, 800, 480, 0, 0, 0, 150);
        SpineAnimator.draw(batch, this.skeleton.skeleton);
        // With introTimer starting at 100 and falling by 16 per frame it goes 84, 68, 52, 36, 20,
        // 4, -12, so text first appears on the eighth call.
        if (this.introTimer < 0) {
            if (this.messageBox != null) {
                // Centres the text on an 800-wide screen; a message 400 wide starts at x 200.
                this.animation.x = (float) (400 - (this.messageBox.width / 2));
                this.animation.y = 100.0f;
                // Text scale follows the bone except while the idle animation plays, when it keeps
                // the last scale set.
                if (this.skeleton.currentAnimation != this.animNames[1]) {
                    this.messageBox.textScale = this.bone.getScaleX();
                    if (this.secondBox != null) {
                        this.secondBox.textScale = this.bone.getScaleX();
                    }
                }
                this.messageBox.draw(batch, this.animation.x, this.animation.y);
                if (this.secondBox != null) {
                    this.animation.x = (float) (400 - (this.secondBox.width / 2));
                    // A 300-wide second block starts at x 250 and sits below the message; with a
                    // message height of 160 it is drawn at y 260.
                    this.secondBox.draw(batch, this.animation.x, this.animation.y + ((float) this.messageBox.height));
                    return;
                }
                return;
            }
            return;
        }
        // Decrements only while text is still hidden, so the countdown stops once it goes
        // negative.
        this.introTimer -= 16;
    }

    @Override
    protected void updateLogic() {
        doNothing();
        this.skeleton.update();
        this.hitBoxes.update();
    }

    private void doNothing() {
    }

    @Override
    protected void onTouchDown(int pX, int pY, int pointer) {
    }

    @Override
    protected void onTouchUp(int pX, int pY, int pointer) {
        // The constant is placed first in each comparison, so a null name from a touch outside
        // every box matches neither branch.
        String boundingBoxValue = this.hitBoxes.getAttachmentNameAt(pX, pY);
        Debug.logInfo("bounding box " + boundingBoxValue);
        if ("buybox".equals(boundingBoxValue)) {
            // Nothing is bought here; the purchase runs in onEvent when this press animation
            // completes.
            this.skeleton.setAnimation(BUY_PRESS, false);
        } else if ("cancelbox".equals(boundingBoxValue)) {
            this.skeleton.setAnimation(CANCEL_PRESS, false);
            // Cancel plays its click sound on release, whereas a buy press plays button sounds
            // only on the not-enough-fruits path.
            GameMain.playClickSound();
        }
    }

    @Override
    protected void onTouchDragged(int pX, int pY, int pointer) {
    }

    @Override
    public void onEvent(int type) {
        if (type == BUY_PRESS) {
            // Error code 1 leads to the not-enough-fruits message; other codes go on to
            // StoreManager.purchase.
            if (StoreManager.getPurchaseErrorCode(this.itemId) == 1) {
                GameMain.playButtonSounds();
                // On first launch only a plain alert is shown, without the offer to buy fruits.
                if (GameMain.isFirstLaunch) {
                    PlatformService.showAlert("Sorry", "You don't have enough fruits to buy this item.");
                } else {
                    PlatformService.showDialogWithActions("Sorry", "You don't have enough fruits to buy this item. Would you like to buy fruits?", new String[]{"Yes", "No"}, callbacks);
                }
                // The overlay is cleared directly here, without the exit animation.
                ViewStore.setOverlay((PopupScreen) null);
                return;
            }
            StoreManager.purchase(this.itemId, this);
            // Exit plays after the purchase request, and the overlay clears when that animation
            // completes.
            setState(2);
        } else if (type == CANCEL_PRESS) {
            setState(2);
        }
    }

    @Override
    public void onSignal(int signalIndex, float time, String stringValue) {
    }

    @Override
    public void onAction(int actionId) {
        // Only action 1 grants the item and refreshes the parent screen's items when one is set;
        // other actions do nothing.
        switch (actionId) {
            case 1:
                applyItem(this.itemId);
                if (this.parentScreen != null) {
                    this.parentScreen.refreshItems();
                    return;
                }
                return;
            default:
                return;
        }
    }

    // Grants the effect of a purchased store item
    public static void applyItem(int itemId) {
        // Ids with no case here, such as 9, 33 to 35 or 214, grant nothing but still reach the
        // sound and RiTracker steps below.
        switch (itemId) {
            case 0:
                // The classic skin is saved without upgrading its store item or removing ads,
                // unlike the other skins.
                LevelInfo.saveSkin(Player.Skin.CLASSIC);
                if (GameMain.isVideoView) {
                    ViewStore.instance.isCharacterSkinSelected = true;
                    break;
                }
                break;
            case 1:
                if (GameMain.isVideoView) {
                    ViewStore.instance.isSkinBSelected = true;
                }
                LevelInfo.saveSkin(Player.Skin.YELLOW);
                StoreManager.getItem(itemId).upgrade();
                break;
            case 2:
                LevelInfo.saveSkin(Player.Skin.WARRIOR);
                if (GameMain.isVideoView) {
                    ViewStore.instance.isSkinCSelected = true;
                }
                StoreManager.getItem(itemId).upgrade();
                // Skins 2, 3, 36 and 37, and item 39, also remove ads.
                removeAds();
                break;
            case 3:
                LevelInfo.saveSkin(Player.Skin.MUMMY);
                if (GameMain.isVideoView) {
                    ViewStore.instance.isSkinDSelected = true;
                }
                StoreManager.getItem(itemId).upgrade();
                removeAds();
                break;
            case 4:
                resetPlayer();
                break;
            case 5:
                PlayerStateGlide.addGlidePower();
                break;
            case 6:
                activateAbilityT();
                break;
            case 7:
                triggerEventV();
                break;
            case 8:
                triggerEventU();
                break;
            case 10:
                unlockCharacterM();
                break;
            case 11:
                grantFruitPack();
                break;
            case 12:
                enableEnemies();
                break;
            case 13:
                unlockPlayerAbilityX();
                break;
            case 14:
                unlockPlayerAbilityZ();
                break;
            case 15:
                unlockPlayerPowerX();
                break;
            case 16:
                resetCounterV();
                break;
            case 17:
                awardOne();
                break;
            case 18:
                awardTwo();
                break;
            case 19:
                awardFive();
                break;
            case 20:
                grantBoostA();
                break;
            case 21:
                grantBoostD();
                break;
            case 22:
                grantBoostC();
                break;
            case 23:
                grantBonusBa();
                break;
            case 24:
                HelpState.applyPurchase();
                break;
            case 25:
                // Sets the shared price multiplier to 0.5.
                StoreManager.StoreItem.priceMultiplier = 0.5f;
                break;
            case 26:
                grantParachute();
                break;
            case 27:
                LevelInfo.saveParachute(Player.ParachuteType.LEAF);
                break;
            case 28:
                LevelInfo.saveParachute(Player.ParachuteType.BALLOON);
                break;
            case 29:
                LevelInfo.saveParachute(Player.ParachuteType.CARPET);
                break;
            case 30:
                LevelInfo.saveParachute(Player.ParachuteType.INNERWEAR);
                break;
            case 31:
                LevelInfo.saveParachute(Player.ParachuteType.RAINBOW);
                break;
            case 32:
                LevelInfo.saveParachute(Player.ParachuteType.SANTAHAT);
                break;
            case 36:
                LevelInfo.saveSkin(Player.Skin.PIRATE);
                if (GameMain.isVideoView) {
                    ViewStore.instance.isSkinFSelected = true;
                }
                StoreManager.getItem(itemId).upgrade();
                removeAds();
                break;
            case 37:
                LevelInfo.saveSkin(Player.Skin.ZOMBIE);
                if (GameMain.isVideoView) {
                    ViewStore.instance.isSkinGSelected = true;
                }
                StoreManager.getItem(itemId).upgrade();
                removeAds();
                break;
            case 38:
                StoreManager.getItem(itemId).upgrade();
                break;
            case 39:
                StoreManager.getItem(itemId).upgrade();
                removeAds();
                break;
            case 40:
                if (GameMain.isVideoView) {
                    ViewStore.instance.isSkinESelected = true;
                }
                LevelInfo.saveSkin(Player.Skin.SANTA);
                StoreManager.getItem(itemId).upgrade();
                break;
            // Item 201 removes ads without the pack flag or the AdManager notice.
            case 201:
                removeAds();
                break;
            case 202:
                // Items 202 to 205 and 210 to 213 pass their amount to updateHud and remove ads by
                // pack; 215 passes 15000 without removing ads.
                StoreManager.updateHud(5000);
                removeAdsWithPack();
                break;
            case 203:
                StoreManager.updateHud(15000);
                removeAdsWithPack();
                break;
            case 204:
                StoreManager.updateHud(25000);
                removeAdsWithPack();
                break;
            case 205:
                StoreManager.updateHud(50000);
                removeAdsWithPack();
                break;
            case 206:
                Debug.logInfo("//** showAd fulfill");
                try {
                    AnalyticsParams params = new AnalyticsParams();
                    // If the launch count can't be read, the fallback text is logged in its place.
                    params.put("LaunchCount ", GameStorage.read("launchCount", "Unable To read Launch Count"));
                    params.put("CurrentFruits", "" + PlayerInventory.getFruitCount());
                    Analytics.logEvent("watchAdStore", params, false);
                } catch (Exception e) {
                    // Any exception while building or logging the event is only logged, so the
                    // interstitial below still shows.
                    Debug.logInfo("Error While Creating Analytics watch ad store Event");
                }
                GameMain.showInterstitial();
                break;
            case 207:
                Debug.logInfo("COMBO pack...");
                // Combo packs 207, 208 and 209 grant their bundle contents, then 5, 20 or 50 extra
                // lives and ad removal; the larger two add more.
                grantItemRewards(itemId);
                GameplayView.addExtraLives(5);
                removeAdsWithPack();
                break;
            case 208:
                // This stored flag records that a combo pack was bought.
                GameStorage.write("SKIN_MUMMY_COMBO_PURCHASE", "notNull");
                Debug.logInfo("COMBO pack...");
                grantItemRewards(itemId);
                GameplayView.addExtraLives(20);
                grantFruitPack();
                removeAdsWithPack();
                break;
            case 209:
                GameStorage.write("SKIN_MUMMY_COMBO_PURCHASE", "notNull");
                GameStorage.write("SKIN_WARRIOR_COMBO_PURCHASE", "notNull");
                Debug.logInfo("COMBO pack...");
                grantItemRewards(itemId);
                GameplayView.addExtraLives(50);
                grantFruitPack();
                grantBonusBa();
                removeAdsWithPack();
                HelpState.applyPurchase();
                break;
            case 210:
                StoreManager.updateHud(125000);
                removeAdsWithPack();
                break;
            case 211:
                StoreManager.updateHud(300000);
                removeAdsWithPack();
                break;
            case 212:
                StoreManager.updateHud(500000);
                removeAdsWithPack();
                break;
            case 213:
                StoreManager.updateHud(1000000);
                removeAdsWithPack();
                break;
            case 215:
                StoreManager.updateHud(15000);
                break;
        }
        // Item 206 plays no sound; others play it only when the sound and canvas exist and the
        // canvas stateId isn't 515.
        if (itemId == 206) {
            Debug.logInfo("//**  Dont play sound");
        } else if (!(ViewStore.pickUpSound == null || GameManager.currentCanvas == null || GameManager.currentCanvas.stateId == 515)) {
            ViewStore.pickUpSound.play();
        }
        // Called for every id, including ones no case matched.
        RiTracker.onPurchaseFulfilled();
    }

    /**
     * Upgrades item 201 and stores ADS_REMOVED, with no pack flag and no AdManager call.
     */
    public static void removeAds() {
        StoreManager.getItem(201).upgrade();
        Debug.log("Removing ads...", (short) 1);
        GameStorage.write("ADS_REMOVED", "TRUE");
        GameMain.adsDisabled = true;
        GameMain.isStoreReady = true;
        Debug.log("Removing ads..." + GameMain.adsDisabled, (short) 1);
    }

    /**
     * Beyond removeAds, this also stores ADS_REMOVED_BY_PACK, calls AdManager.onAdsRemoved and
     * upgrades item 201 once before and once after writing the flags.
     */
    public static void removeAdsWithPack() {
        StoreManager.getItem(201).upgrade();
        Debug.log("Removing ads...", (short) 1);
        GameStorage.write("ADS_REMOVED", "TRUE");
        GameStorage.write("ADS_REMOVED_BY_PACK", "TRUE");
        GameMain.adsDisabled = true;
        GameMain.isStoreReady = true;
        StoreManager.getItem(201).upgrade();
        AdManager.onAdsRemoved();
        Debug.log("Removing ads..." + GameMain.adsDisabled, (short) 1);
    }

    /**
     * Granted by item 12.
     */
    private static void enableEnemies() {
        EnemyBase.setRollImmunity(true);
    }

    /**
     * Granted by item 13.
     */
    private static void unlockPlayerAbilityX() {
        PlayerAttackState.upgradePet();
    }

    /**
     * Granted by item 15.
     */
    private static void unlockPlayerPowerX() {
        PlayerSeahorse.incrementHp();
    }

    private static void unlockPlayerAbilityZ() {
        PlayerAttackState.enableSpikeWalk();
    }

    /**
     * awardOne, awardTwo and awardFive serve items 17, 18 and 19.
     */
    private static void awardOne() {
        GameplayView.addExtraLives(1);
    }

    private static void awardTwo() {
        GameplayView.addExtraLives(2);
    }

    private static void awardFive() {
        GameplayView.addExtraLives(5);
    }

    private static void activateAbilityT() {
        MagnetPowerup.upgradeMagnetTime();
    }

    /**
     * The boost helpers add 10 to currency slots 0, 3 and 2 for items 20, 21 and 22.
     */
    private static void grantBoostA() {
        FruitPickup.addPlayerCurrency(0, 10);
    }

    private static void grantBoostC() {
        FruitPickup.addPlayerCurrency(2, 10);
    }

    private static void grantBoostD() {
        FruitPickup.addPlayerCurrency(3, 10);
    }

    /**
     * Granted by item 23 and by combo pack 209.
     */
    private static void grantBonusBa() {
        SecretAreaTimer.addBonusTime();
    }

    private static void triggerEventU() {
        MaleGenie.randomizeMaleGenieTime();
    }

    private static void triggerEventV() {
        MaleGenie.randomizeMaleGenieTimeAlt();
    }

    private static void unlockCharacterM() {
        FlowerCheckpoint.applyImmuneTime();
    }

    private static void resetCounterV() {
        FruitPickup2.enableDoubleFruits();
    }

    /**
     * Used by item 11 and combo packs 208 and 209; both the top-level and the player
     * PlayerInventory classes are changed.
     */
    private static void grantFruitPack() {
        PlayerInventory.setUnlimitedWeapons(true);
        com.taltavik.newgameproject.player.PlayerInventory.saveWeapon(10, 0);
    }

    /**
     * Granted by item 26.
     */
    private static void grantParachute() {
        com.taltavik.newgameproject.player.PlayerInventory.addRefillStorage();
    }

    private static void resetPlayer() {
        Player.increaseHpCounter();
    }

    // First entry is the fruit amount, the rest are item ids included in the bundle
    public static void grantItemRewards(int itemId) {
        Debug.logInfo("ITEM ID:" + String.valueOf(StoreManager.BundleContents.bundleIdsByItem.get(Integer.valueOf(itemId))));
        // For an entry such as {5000, 2, 3} this adds 5000 fruits, then the loop from index 1
        // upgrades items 2 and 3.
        int[] bundeIds = StoreManager.BundleContents.bundleIdsByItem.get(Integer.valueOf(itemId));
        PlayerInventory.addFruits(bundeIds[0]);
        for (int i = 1; i <= bundeIds.length - 1; i++) {
            StoreManager.getItem(bundeIds[i]).upgrade();
        }
    }
}
