/*
 * Runs the game-over screen: a player animation, Exit and Restart sprite buttons, an optional
 * watch-ad box with its own Spine skeleton, and a "save me" Spine skeleton whose bounding boxes
 * act as buttons. The constructor builds everything through initialize. reset tears down and
 * rebuilds the animated parts, then plays the game-over sound, lowers reviveCount, stores a freeze
 * timestamp and sets fruitCost. Touches on the save-me boxes switch its animation, and
 * onAnimationEvent reacts to event hashes that equal animation hashes: it moves between idle
 * states, shows an interstitial, or charges fruits for a revive. Static fields outlive the
 * instance, and resetStatics returns them to their starting values.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.EntityPlacer;
import com.taltavik.ads.AdService;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.AdEggSpawner;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.storepopup.PurchasePopup;
import com.taltavik.platform.AnimationListener;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SoundPlayer;
import com.taltavik.platform.SpineAnimator;
import com.taltavik.riextensions.analytics.Analytics;
import com.taltavik.riextensions.utilities.AnalyticsParams;

public class GameOverScreen extends GameScreen implements AnimationListener {

    /**
     * Hashes from PlatformService.registerHash. They are compared with both currentAnimation and
     * the event hashes passed to onAnimationEvent.
     */
    public final static int ANIM_IDLE = PlatformService.registerHash("idle");
    public final static int ANIM_IDLE01 = PlatformService.registerHash("idle01");
    public final static int ANIM_FRUITS = PlatformService.registerHash("fruits");
    public final static int ANIM_VIDEO = PlatformService.registerHash("video");
    public final static int ANIM_SAVE_ME_IDLE = PlatformService.registerHash("saveMeIdle");
    public final static int ANIM_BACK_PRESS = PlatformService.registerHash("backPress");
    public final static int ANIM_SAVE_ME_IDLE_COST = PlatformService.registerHash("saveMeIdleCost");
    /**
     * The constructor sets these to 400 and 150, and resetStatics sets them to 0.
     */
    public static float startX, startY;
    /**
     * A timestamp from PlatformService.currentTimeMillis, copied into GameStorage under
     * "freezeTimer".
     */
    private static long freezeTimer = 0;
    /**
     * Starts at 3 and drops by one on each reset. Only resetStatics restores it.
     */
    private static int reviveCount = 3;
    private Bitmap2 restartTexture;
    private Bitmap2 spareTexture;
    /**
     * Stays 0 until reset sets it. While it is 0, tryRevive grants a life without charging any
     * fruits.
     */
    private int fruitCost;
    /**
     * Eases toward 150, moving 5% of the remaining gap on each update. From 0 it goes to 7.5, then
     * to about 14.6.
     */
    float slideOffset;
    Bitmap2 overlayTexture;
    /**
     * Order matters here. Index 0 gets the "Exit" label, index 1 gets "Restart", and index 2 is
     * the ad box, which loadWatchAdSkeleton reads. That box exists exactly when isFreeMode is
     * false, which is also the only case where loadWatchAdSkeleton runs.
     */
    GenericList<GameObject2> buttons;
    private SoundPlayer gameOverSound;
    private SpineAnimator restartAnimation;
    /**
     * Set when the buy-fruits dialog opens. onBackKey reads it to treat its next call as that
     * dialog's answer.
     */
    private boolean insufficientFruitsDialogShown = false;

    /**
     * Collider over reviveAnimation's skeleton. onPress uses it to name the bounding-box
     * attachment under a touch.
     */
    SpineBoundsCollider skeletonController;
    Vector32 spareAnchor;
    Bone reviveBone;

    TextureAtlas atlas;
    SkeletonData watchAdSkeleton;
    SpineAnimator watchAdAnimation;

    TextureAtlas spareAtlas;
    SkeletonData saveMeSkeleton;
    SpineAnimator reviveAnimation;
    Vector32 reviveAnchor;
    /**
     * True while the freeAd, cost and back boxes accept touches. While it is true, the main
     * buttons and their labels are not drawn.
     */
    boolean reviveOptionsShown;


    /**
     * Calls initialize here so that buttons and reviveAnimation exist before onEnter uses them.
     */
    public GameOverScreen(int screenID, GameState state) {
        super(screenID, state);
        initialize();
        startX = 400;
        startY = 150;
        EntityPlacer.firstPlacement = true;
        CameraManager.setNamedTarget("saveMeBox");
    }

    public static void resetStatics() {
        startX = 0;
        startY = 0;
        reviveCount = 3;
        freezeTimer = 0;
    }

    boolean disposing19 = false;

    @Override
    public void onAnimationEvent(int eventHash) {
        // The one-shot game-over animation hands over to its looping version.
        if (eventHash == Constants.gameOverState) {
            restartAnimation.setAnimation(Constants.gameOverLoopState, true);
        } else if (eventHash == ANIM_IDLE01) {
            reviveAnimation.setAnimation(ANIM_IDLE, false);
            reviveOptionsShown = true;
        } else if (eventHash == ANIM_BACK_PRESS) {
            reviveAnimation.setAnimation(ANIM_SAVE_ME_IDLE, false);
        } else if (eventHash == ANIM_VIDEO) {
            GameMain.isFirstRun = false;
            GameMain.lastVideoResult = 2;
            GameMain.showInterstitial();
            reviveAnimation.setAnimation(ANIM_SAVE_ME_IDLE, false);
            reviveOptionsShown = false;
        } else if (eventHash == ANIM_FRUITS) {
            Debug.logInfo("Revive on Fruit");
            reviveOptionsShown = false;
            tryRevive();
            reviveAnimation.setAnimation(ANIM_SAVE_ME_IDLE, false);
        }
    }

    /**
     * Uses a re-entry guard, as in the other screens. The two anchors are refreshed instead of
     * disposed. The skeleton data objects are only dropped, because their textures belong to the
     * atlases disposed here.
     */
    @Override
    public void dispose() {
        if (disposing19)
            return;
        disposing19 = true;

        if (overlayTexture != null)
            overlayTexture.dispose();
        overlayTexture = null;

        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                if (buttons.get(i) != null)
                    buttons.get(i).dispose();
            }
            buttons.clear();
        }
        buttons = null;

        if (gameOverSound != null)
            gameOverSound.unload();
        gameOverSound = null;

        if (restartAnimation != null)
            restartAnimation.dispose();
        restartAnimation = null;

        if (restartTexture != null)
            restartTexture.dispose();
        restartTexture = null;
        if (spareTexture != null)
            spareTexture.dispose();
        spareTexture = null;

        if (skeletonController != null)
            skeletonController.dispose();
        skeletonController = null;

        if (spareAnchor != null)
            spareAnchor.refresh();
        spareAnchor = null;

        reviveBone = null;

        if (atlas != null)
            atlas.dispose();
        atlas = null;

        watchAdSkeleton = null;
        if (watchAdAnimation != null)
            watchAdAnimation.dispose();
        watchAdAnimation = null;

        if (spareAtlas != null)
            spareAtlas.dispose();
        spareAtlas = null;

        saveMeSkeleton = null;
        if (reviveAnimation != null)
            reviveAnimation.dispose();
        reviveAnimation = null;

        if (reviveAnchor != null)
            reviveAnchor.refresh();
        reviveAnchor = null;
        super.dispose();
        disposing19 = false;
    }

    @Override
    public void onExit() {
    }

    /**
     * Turns off entity placement and registers each button and the revive skeleton with
     * CameraManager.
     */
    @Override
    public void onEnter() {
        EntityPlacer.placementEnabled = false;
        for (int i = 0; i < buttons.size(); i++) {
            CameraManager.addTarget(buttons.get(i), false);
        }
        CameraManager.addSkeletonTargets(reviveAnimation.skeleton, false);
    }

    /**
     * First tries the first-launch price of one fifth, then the full price. If a first launch
     * cannot afford the discount, the full-price check runs next. Suppose the cost is 50: a first
     * launch with at least 10 fruits pays 10. A player who cannot pay gets a Yes/No buy dialog, or
     * a plain alert on first launch, and both paths return without granting a life. Success adds
     * one life and opens the life shop.
     */
    private void tryRevive() {
        GameMain.playClickSound();
        if (fruitCost != 0) {
            if (GameMain.isFirstLaunch && PlayerInventory.hasFruits(Constants.reviveFruitCost / 5)) {
                PlayerInventory.payFruits(Constants.reviveFruitCost / 5);
            } else if (PlayerInventory.hasFruits(Constants.reviveFruitCost)) {
                PlayerInventory.payFruits(Constants.reviveFruitCost);
            } else {
                Debug.logInfo("NOT ENOUGH FRUIT");
                GameMain.playButtonSounds();
                if (!GameMain.isFirstLaunch) {

                    insufficientFruitsDialogShown = true;
                    PlatformService.showDialog("Insufficient fruits!",
                            "You have insufficient fruits!  Do you want to buy more fruits??",
                            new String[]{"Yes", "No"});
                    return;
                }
                PlatformService.showAlert("Sorry", "You don't have enough fruits !!!.");
                return;
            }
        }
        Player.lives++;
        GameplayView.getInstance().openLifeShop();
    }

    @Override
    public void onSignal(int arg0, float arg1, String arg2) {
    }

    /**
     * The buttons must be built before loadWatchAdSkeleton, which positions itself at
     * buttons.get(2). Button ids 2 and 45 are always present. Id 3, a 100-by-100 box, is added
     * only outside free mode, and id 5, the help sprite, only when shouldRefresh is false.
     */
    @Override
    public void initialize() {

        restartTexture = new Bitmap2("Images/GUI/gameOverScreen/restart.png");
        slideOffset = 0;

        // Restart and menu buttons
        buttons = new GenericList<>();

        buttons.add(GameObject2.createSprite(2, 400, 446, GameAssets.buttonBitmap));
        buttons.add(GameObject2.createSprite(45, 400, 398, GameAssets.buttonBitmap));

        if (!GameMain.isFreeMode)
            buttons.add(GameObject2.createBox(3, 704, 388, 100, 100));

        if (!GameMain.shouldRefresh)
            buttons.add(GameObject2.createSprite(5, 320, 446, GameAssets.helpButtonBitmap));

        // A climbing player shows the looping swim stand. Otherwise the one-shot game-over
        // animation plays, and its event in onAnimationEvent switches it to the loop.
        if (Player.climbing) {
            restartAnimation = new SpineAnimator(this, GameAssets.playerAtlas, GameAssets.playerSkeletonData);
            restartAnimation.setAnimation(Constants.swimStandState, true);
        } else {
            restartAnimation = new SpineAnimator(this, GameAssets.playerAtlas, GameAssets.playerSkeletonData);
            restartAnimation.setAnimation(Constants.gameOverState, false);
        }
        restartAnimation.skeleton.setPosition(400, 160);

        // Sound Stuff
        if (gameOverSound == null)
            gameOverSound = new SoundPlayer(100, "audio/gameOver.ogg", 1);

        if (!GameMain.isFreeMode)
            loadWatchAdSkeleton();
        loadSaveMeSkeleton();
    }

    /**
     * Loads the skeleton from JSON at 0.3 scale. It starts on the loading animation unless either
     * video ad is ready, and onMessage swaps it to the fruit animation later. One update poses the
     * skeleton before it is placed 40 pixels above the ad box.
     */
    private void loadWatchAdSkeleton() {
        atlas = GameAssets.loadAtlas("Images/GUI/gameOverScreen/watchAd/skeleton" + ".atlas");
        SkeletonJson json = new SkeletonJson(atlas);
        json.setScale(0.3f);
        watchAdSkeleton = json.readSkeletonData(Gdx.files.internal("Images/GUI/gameOverScreen/watchAd/skeleton" + ".json"));
        watchAdAnimation = new SpineAnimator(this, atlas, watchAdSkeleton);
        if (AdService.isAdReady("video1") || AdService.isAdReady("video2"))
            watchAdAnimation.setAnimation(AdEggSpawner.tvFruitAnim, true);
        else
            watchAdAnimation.setAnimation(AdEggSpawner.loadingAnim, true);
        watchAdAnimation.update();
        watchAdAnimation.skeleton.setX(buttons.get(2).getX());
        watchAdAnimation.skeleton.setY(buttons.get(2).getY() + 40);
        CameraManager.setNamedTarget("saveMeBox");
    }

    public static void preload() {
    }

    /**
     * Loads the skeleton from a binary file at 0.5 scale. On first run it idles without a cost and
     * tracks bone3; otherwise it idles with a cost and tracks bone8. drawContent places the
     * fruitCost text at that bone. The collider is built last, after the skeleton has been
     * positioned.
     */
    private void loadSaveMeSkeleton() {
        spareAtlas = GameAssets.loadAtlas("Images/GUI/gameOverScreen/saveMe/skeleton" + ".atlas");
        SkeletonBinary binary = new SkeletonBinary(spareAtlas);
        binary.setScale(0.5f);
        saveMeSkeleton = binary.readSkeletonData(Gdx.files.internal("Images/GUI/gameOverScreen/saveMe/skeleton" + ".skel"));
        reviveAnimation = new SpineAnimator(this, spareAtlas, saveMeSkeleton);
        if (GameMain.isFirstRun) {
            reviveAnimation.setAnimation(ANIM_SAVE_ME_IDLE, true);
            reviveAnimation.update();
            reviveBone = reviveAnimation.skeleton.findBone("bone3");
        } else {
            reviveAnimation.setAnimation(ANIM_SAVE_ME_IDLE_COST, true);
            reviveAnimation.update();
            reviveBone = reviveAnimation.skeleton.findBone("bone8");
        }
        reviveAnimation.update();
        reviveAnchor = new Vector32(400, 351.84f);
        reviveAnimation.skeleton.setX(reviveAnchor.x);
        reviveAnimation.skeleton.setY(reviveAnchor.y);
        skeletonController = new SpineBoundsCollider(reviveAnimation.skeleton);
    }

    @Override
    protected void update() {
        // An exception in any step is printed and swallowed, which also skips the steps after it
        // for that frame.
        try {
            restartAnimation.update();
            if (!GameMain.isFreeMode)
                watchAdAnimation.update();
            skeletonController.update();
            reviveAnimation.update();
            slideOffset = MathUtils.lerp(slideOffset, 150, 0.05f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void drawBackground(PolygonSpriteBatch polygonSpriteBatch) {
    }

    @Override
    protected void drawContent(PolygonSpriteBatch polygonSpriteBatch) {
        Bitmap2.drawBitmapScaled(polygonSpriteBatch, backgroundImage, 0, 0, 400, 240, 0, 1, 1);
        SpineAnimator.draw(polygonSpriteBatch, restartAnimation.skeleton);
        if (!reviveOptionsShown) {
            for (int i = 0; i < buttons.size(); i++) {
                GameObject2 button = buttons.get(i);
                button.draw(polygonSpriteBatch);
            }
            // Uses the PlayerInventory class from the player package, not the imported one.
            com.taltavik.newgameproject.player.PlayerInventory.drawFruitHudScaled(polygonSpriteBatch, GameAssets.gameFont, GameAssets.fruitIcon, 1.1f);

            // Each label is centered on its button's x position and drawn 10 pixels below the
            // button's y position.
            GameAssets.gameFont.draw("Exit", polygonSpriteBatch,
                    buttons.get(0).getX() - GameAssets.gameFont.measureWidth("Exit") / 2,
                    buttons.get(0).getY() - 10);

            GameAssets.gameFont.draw("Restart", polygonSpriteBatch,
                    buttons.get(1).getX() - GameAssets.gameFont.measureWidth("Restart") / 2,
                    buttons.get(1).getY() - 10);
        }
        if (!GameMain.adsRemoved && !GameMain.isFreeMode)
            SpineAnimator.draw(polygonSpriteBatch, watchAdAnimation.skeleton);
        SpineAnimator.draw(polygonSpriteBatch, reviveAnimation.skeleton);
        // The cost text is placed at the anchor plus the tracked bone's world position and
        // centered on it, so it follows that bone as the animation moves.
        if (reviveOptionsShown || reviveAnimation.currentAnimation == ANIM_SAVE_ME_IDLE_COST)
            GameAssets.gameFont.draw(" " + fruitCost, polygonSpriteBatch,
                    reviveAnchor.x + reviveBone.getWorldX() - GameAssets.gameFont.measureWidth("" + fruitCost) / 2,
                    reviveAnchor.y + reviveBone.getWorldY() - GameAssets.gameFont.getLineHeight() / 2);
    }

    /**
     * Rebuilds the animated parts with initialize, which also recreates gameOverSound if leave
     * removed it, before the sound is played. A first launch gets one fifth of the revive cost.
     */
    @Override
    public void reset() {
        if (restartTexture != null)
            restartTexture.dispose();
        restartTexture = null;
        if (skeletonController != null)
            skeletonController.dispose();
        skeletonController = null;
        if (atlas != null)
            atlas.dispose();
        atlas = null;
        if (watchAdAnimation != null)
            watchAdAnimation.dispose();
        watchAdAnimation = null;
        if (spareAtlas != null)
            spareAtlas.dispose();
        spareAtlas = null;
        if (reviveAnimation != null)
            reviveAnimation.dispose();
        reviveAnimation = null;
        initialize();
        MusicManager.stopMusic();
        gameOverSound.play();
        overlayTexture = null;
        reviveCount--;
        setFreezeTimer(PlatformService.currentTimeMillis());
        if (GameMain.isFirstLaunch)
            fruitCost = Constants.reviveFruitCost / 5;
        else
            fruitCost = Constants.reviveFruitCost;
        CameraManager.updateDisabled();

    }

    /**
     * Unloads the game-over sound and sets it to null. The next reset's initialize creates a new
     * one.
     */
    @Override
    public void leave() {
        gameOverSound.unload();
        gameOverSound = null;
        if (overlayTexture != null)
            overlayTexture.dispose();
        overlayTexture = null;
        Debug.logInfo("ishown false gameOver");
    }

    @Override
    public void onKeyDown(int i) {
    }

    @Override
    public void onKeyUp(int i) {
    }

    @Override
    public void onPress(int touchID, int x, int y) {
        // Attachment names are compared without regard to case. The saveMeBox check comes first,
        // regardless of reviveOptionsShown.
        String boundingBoxName = skeletonController.getAttachmentNameAt(x, y);
        if (boundingBoxName.equalsIgnoreCase("saveMeBox")) {
            Debug.logInfo("Save ME pressed");
            if (reviveAnimation.currentAnimation == ANIM_SAVE_ME_IDLE)
                reviveAnimation.setAnimation(ANIM_IDLE01, false);
            else if (reviveAnimation.currentAnimation == ANIM_SAVE_ME_IDLE_COST)
                tryRevive();
        } else if (reviveOptionsShown) {
            // Each option box responds only while the box rests in ANIM_IDLE, so taps during a
            // transition animation are ignored.
            if (boundingBoxName.equalsIgnoreCase("freeAd") && reviveAnimation.currentAnimation == ANIM_IDLE) {
                Debug.logInfo("FreeAd");
                reviveAnimation.setAnimation(ANIM_VIDEO, false);
            } else if (boundingBoxName.equalsIgnoreCase("cost") && reviveAnimation.currentAnimation == ANIM_IDLE) {
                Debug.logInfo("Cost");
                reviveAnimation.setAnimation(ANIM_FRUITS, false);
            } else if (boundingBoxName.equalsIgnoreCase("back") && reviveAnimation.currentAnimation == ANIM_IDLE) {
                Debug.logInfo("BAck");
                reviveOptionsShown = false;
                reviveAnimation.setAnimation(ANIM_BACK_PRESS, false);
            }
            Debug.logInfo("Bounding Box " + boundingBoxName);
        } else {
            // Each case returns, except the ad case and a help case skipped by shouldRefresh,
            // which break and let the loop test the remaining buttons.
            for (int i = 0; i < buttons.size(); i++) {
                GameObject2 button = buttons.get(i);
                if (button.containsPoint(x, y)) {
                    switch (button.getId()) {
                        case 0:
                            return;

                        // The sprite labelled "Exit" grants five lives and moves on through
                        // grantReviveBonus.
                        case 2:
                            GameMain.playClickSound();
                            grantReviveBonus();
                            return;

                        case 5:
                            if (GameMain.shouldRefresh)
                                break;
                            GameMain.playClickSound();
                            PlatformService.openURL("http://help.example/misc/showhelp.php?game= ja2");
                            return;

                        // Logs the launch count and fruit total to analytics before showing the
                        // interstitial. If building those parameters fails, the error is logged
                        // and the ad is still shown.
                        case 3:
                            if (GameMain.adsRemoved || GameMain.isFreeMode)
                                return;
                            GameMain.playClickSound();
                            try {
                                AnalyticsParams params = new AnalyticsParams();
                                params.put("LaunchCount ", GameStorage.read("launchCount", "Unable To read Launch Count"));
                                params.put("CurrentFruits", "" + PlayerInventory.getFruitCount());
                                Analytics.logEvent("watchAdGameOver", params, false);
                            } catch (Exception ex) {
                                Debug.logInfo("Error While Creating Analytics watch ad gameOver");
                            }
                            GameMain.showInterstitial();
                            break;

                        // The sprite labelled "Restart" refills lives to 5, stores them, and
                        // advances the level through the owning GameplayView.
                        case 45:
                            Player.lives = 5;
                            com.taltavik.newgameproject.player.PlayerInventory.setLives(Player.lives);
                            ((GameplayView) gameView).advanceLevel();
                            return;
                    }
                }
            }
        }
    }

    /**
     * Saves the fruit total before setting 5 lives and navigating to screen 501.
     */
    private void grantReviveBonus() {
        PlayerInventory.saveFruitCount();
        com.taltavik.newgameproject.player.PlayerInventory.setLives(5);
        GameMain.navigateTo(501);
    }

    @Override
    public void onDrag(int touchID, int x, int y) {
    }

    @Override
    public void onRelease(int touchID, int x, int y) {
    }

    @Override
    public void onResume() {
    }

    /**
     * While the buy-fruits dialog is pending, the next call is taken as its answer. A value of 0
     * starts the real-money purchase for product 215, and any other value only clears the flag.
     */
    @Override
    public void onBackKey(int i) {
        if (insufficientFruitsDialogShown) {
            insufficientFruitsDialogShown = false;
            if (i != 1) {
                if (i == 0) {
                    StoreManager.startRealMoneyPurchase(215, PurchasePopup.create(215, null));
                }
            }
        }
    }

    /**
     * Swaps the ad skeleton from its loading animation to the fruit animation once a message
     * mentioning "video" arrives. This happens only if the skeleton was loaded, which means
     * outside free mode.
     */
    @Override
    public void onMessage(String message) {
        if (message.contains("video") && watchAdAnimation != null)
            watchAdAnimation.setAnimation(AdEggSpawner.tvFruitAnim, true);
    }

    /**
     * Stored as a decimal string so that loadFreezeTimer can read it back with Long.parseLong.
     */
    public static void setFreezeTimer(long setFreezeTimer) {
        freezeTimer = setFreezeTimer;
        GameStorage.write("freezeTimer", "" + freezeTimer);
    }

    public static void loadFreezeTimer() {
        // If nothing is stored, the value becomes -999. Text that is not a number makes
        // Long.parseLong throw NumberFormatException.
        freezeTimer = Long.parseLong(GameStorage.read("freezeTimer", "-999"));
    }

    public static void discountFruitCost() {
        // Uses integer division on the shared constant, so repeated calls compound: 50 becomes 10,
        // then 2, then 0. The next reset takes its fruitCost from the reduced value.
        Constants.reviveFruitCost /= 5;
    }
}
