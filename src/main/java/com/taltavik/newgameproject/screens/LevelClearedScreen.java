/*
 * Runs the screen shown after a level ends. It draws a results panel with fruit and treasure
 * counts, a row of tappable buttons, a looping Spine share icon and, when allowed, a five-star
 * rating overlay. initialize builds the buttons and images, and reset records completion in
 * GameStorage and decides whether the rating overlay opens. Touch handlers only set flags such as
 * pendingScreenCode, pendingBuyPrompt and exitRequested; update acts on them on a later frame. The
 * static LevelNo, PhaseNo and StageNo hold the next-level target: setLevelState and
 * advanceToNextLevel write them, and the next-level button and unlockNextLevel read them.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.EntityPlacer;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.Door;
import com.taltavik.newgameproject.FruitPickup2;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MagnetPowerup;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.TreasurePickup;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.hud.HudManager;
import com.taltavik.newgameproject.levelselect.HelpState;
import com.taltavik.newgameproject.storepopup.PurchasePopup;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.SoundPlayer;
import com.taltavik.platform.SpineAnimator;
import com.taltavik.riextensions.analytics.Analytics;
import com.taltavik.riextensions.tracking.RiTracker;
import com.taltavik.riextensions.utilities.AnalyticsParams;

public class LevelClearedScreen extends GameScreen
{
    /**
     * Set by checkBonusLevel for the listed bonus level codes and cleared by leave and
     * resetLevelState; while true, drawContent shows the fruit count without its "/total" suffix.
     */
    private static boolean hideFruitTotal = false;
    /**
     * The static target for the "next level" button, filled by setLevelState. A PhaseNo of -1
     * comes from the stageNumber 9 branch of advanceToNextLevel, and in episodes 2 and 3 it sends
     * the player to another screen instead of loading a stage.
     */
    private static int LevelNo;
    private static int PhaseNo;
    private static int StageNo;
    SkeletonData skeletonData;
    SpineAnimator skeletonActor;
    TextureAtlas levelAtlas;
    TextureAtlas fbShareAtlas;
    SkeletonData fbShareSkeletonData;
    SpineAnimator fbShareActor;
    private SpineAnimator animatedButton;
    private SoundPlayer gameOverSound;

    private boolean pendingDialog;
    /**
     * -999 is the sentinel for "no navigation queued"; update navigates to any other value once
     * and then restores the sentinel.
     */
    private int pendingScreenCode = -999;
    private GameObject2 shareButton, fbLoginButton;
    private boolean awaitingFbShare;
    GenericList<GameObject2> buttons;

    /**
     * Raised by the next-level button when trial gating applies; update shows the buy dialog once
     * and lowers it.
     */
    private boolean pendingBuyPrompt;
    /**
     * The value 4 marks that the buy-full-game dialog for store item 39 is the one being answered,
     * which onBackKey checks.
     */
    private int pendingPurchaseState;
    /**
     * Set when the player declines the purchase; update then navigates to screen 501 and clears
     * it.
     */
    private boolean exitRequested;

    float animTime;
    Bitmap2 fbLoginImage;
    public boolean showingRateApp;
    Bitmap2 oneTwoStarImage, threeFourStarImage, fiveStarImage, zeroStarImage, reviewEmptyImage, reviewFullImage, ratingBaseImage, videoBonusImage, submitImage;
    Vector32 centerPosition, star1Position, star2Position, star3Position, star4Position, star5Position;
    /**
     * Rating chosen in the overlay, from 0 to 5. It picks the header image and how many stars are
     * drawn filled.
     */
    int starsEarned;
    /**
     * Created with a 2f duration and stopped at once in initialize.
     */
    FrameTimer celebrationEffect;
    Vector32 submitPosition;
    String levelKey;
    /**
     * The Door singleton. Its active12 flag decides whether episode 1 writes a completion key in
     * reset.
     */
    public Door progress;

    /**
     * Marks that dispose is running.
     */
    boolean disposed = false;
    /**
     * True from construction until the first onEnter, so the camera is focused on the first target
     * only once per screen instance.
     */
    boolean firstFrame;


    /**
     * initialize runs inside the constructor, so every image and button exists before onEnter or
     * reset can use them.
     */
    public LevelClearedScreen(int id, GameState parent)
    {
        super(id, parent);
        initialize();
        firstFrame = true;
        EntityPlacer.firstPlacement = true;
    }


    @Override
    public void onAction(int id) {

    }

    @Override
    public void onEvent(int id, float value, String data) {

    }

    /**
     * Builds the button list, where each button's id is what onDrag switches on. Id 1 is next
     * level. Id 3 is the video bonus, added only without removed ads and outside free mode. Id 4
     * is the review button, added only outside free mode, with no "rateApp" key stored and a true
     * checkRateApp. Id 23 is the share box, added only when this is not the first launch and no
     * refresh is pending.
     */
    @Override
    public void initialize() {
        animTime = 0;
        progress = Door.getInstance();
        buttons = new GenericList<GameObject2>();
        nextLevelImage = new Bitmap2("Images/GUI/gameOverScreen/next_level.png");
        buttons.add(GameObject2.createSprite(1, 400, 264, nextLevelImage));
        restartButtonImage = new Bitmap2("Images/GUI/gameOverScreen/restart.png");
        videoBonusImage = new Bitmap2("Images/GUI/levelClearedScreen/video2xfruits.png");
        if (!GameMain.adsRemoved && !GameMain.isFreeMode)
            buttons.add(GameObject2.createSprite(3, 704, 400, videoBonusImage));

        System.out.print("rateApp going to add  review bitmap to controls");
        // GameStorage.read falls back to "NA", so "NA" means the player has never submitted a
        // rating. The same test in reset decides whether the overlay opens.
        if (!GameMain.isFreeMode && GameStorage.read("rateApp", "NA").equals("NA") && PlatformService.checkRateApp()) {
            System.out.print("rateApp adding review bitmap to controls");
            // reviewImage is not loaded in this class, so it must already be set by GameScreen.
            buttons.add(GameObject2.createSprite(4, 416, 408, reviewImage));
        }

        // Both branches build the same player skeleton and differ only in the animation. A
        // climbing player gets the swim-stand pose looping; otherwise the level-clear animation
        // plays once.
        if (Player.climbing){
            animatedButton = new SpineAnimator(this, GameAssets.playerAtlas, GameAssets.playerSkeletonData);
            animatedButton.setAnimation(Constants.swimStandState, true);
        }else {
            animatedButton = new SpineAnimator(this, GameAssets.playerAtlas, GameAssets.playerSkeletonData);
            animatedButton.setAnimation(Constants.levelClearState, false);
        }

        animatedButton.skeleton.setPosition(400.0f, 160.0f);
        // The sound is created only if it does not exist yet, so running initialize again does not
        // load a second player.
        if (gameOverSound == null) {
            gameOverSound = new SoundPlayer(100, "audio/gameOver.ogg", 1);
        }

        // The share button is an invisible 100x100 box. The Spine animation from
        // loadFbShareAnimation is drawn at its position to give it a look.
        shareButton = GameObject2.createBox(23, 544, 400, 100, 100);
        fbLoginImage = new Bitmap2("Images/GUI/Menu/fbLogin.png");
        fbLoginButton = GameObject2.createSprite(24, 240.00002f, shareButton.getY(), fbLoginImage);
        if (!GameMain.isFirstLaunch && !GameMain.shouldRefresh)
            buttons.add(shareButton);

        // This call must follow the creation of shareButton, because it reads the button's x and
        // y.
        loadFbShareAnimation();

        zeroStarImage = new Bitmap2("Images/GUI/levelClearedScreen/initial.png");
        oneTwoStarImage = new Bitmap2("Images/GUI/levelClearedScreen/1and2Star.png");
        threeFourStarImage = new Bitmap2("Images/GUI/levelClearedScreen/3and4star.png");
        fiveStarImage = new Bitmap2("Images/GUI/levelClearedScreen/55stars.png");
        reviewEmptyImage = new Bitmap2("Images/GUI/levelClearedScreen/reviewempty.png");
        reviewFullImage = new Bitmap2("Images/GUI/levelClearedScreen/reviewFull.png");
        ratingBaseImage = new Bitmap2("Images/GUI/levelClearedScreen/base.png");
        submitImage = new Bitmap2("Images/GUI/levelClearedScreen/submit.png");

        // Layout is in an 800x480 space (the overlay's full-screen rectangle), so (400,240) is its
        // center. The five stars sit on row y=328, about 68 to 70 pixels apart.
        centerPosition = new Vector32(400, 240);
        star1Position = new Vector32(230, 328);
        star2Position = new Vector32(300, 328);
        star3Position = new Vector32(368, 328);
        star4Position = new Vector32(435, 328);
        star5Position = new Vector32(505, 328);

        // celebrationEffect is created and stopped here. In the shown code it is only touched
        // again in dispose.
        celebrationEffect = new FrameTimer(2f);
        celebrationEffect.stop();
        submitPosition = new Vector32(400, 408);
    }

    /**
     * Loads the share icon's atlas and skeleton JSON at 0.2 scale and starts the looping "fb"
     * animation, keyed through registerHash. One update poses the skeleton before it is moved onto
     * the share button.
     */
    private void loadFbShareAnimation() {

        fbShareAtlas = GameAssets.loadAtlas("Images/GUI/gameOverScreen/fbshare/skeleton" + ".atlas");

        SkeletonJson json = new SkeletonJson(fbShareAtlas);

        json.setScale(0.2f);
        fbShareSkeletonData = json.readSkeletonData(Gdx.files.internal("Images/GUI/gameOverScreen/fbshare/skeleton" + ".json"));
        fbShareActor = new SpineAnimator(this, fbShareAtlas, fbShareSkeletonData);
        fbShareActor.setAnimation(PlatformService.registerHash("fb"), true);
        fbShareActor.update();
        fbShareActor.skeleton.setX(shareButton.getX());
        fbShareActor.skeleton.setY(shareButton.getY());
    }

    /**
     * Checks in priority order: a queued screen code, then a declined purchase (screen 501), then
     * a loaded level (screen 506). Only when none applies does it do per-frame work.
     */
    @Override
    protected void update() {
        if (pendingScreenCode != -999) {

            GameMain.navigateTo(pendingScreenCode);
            pendingScreenCode = -999;

        } else if (exitRequested) {
            exitRequested = false;
            GameMain.navigateTo(501);
        } else if (LevelInfo.levelReady) {
            GameMain.navigateTo(506);
        } else {

            // In free or trial mode this block clears the flag, so the block below does not fire
            // as well. In every case a raised flag gives exactly one dialog.
            if ((GameMain.isFreeMode || GameMain.isTrialMode) && pendingBuyPrompt) {
                pendingBuyPrompt = false;

                PlatformService.showDialog("Buy Full Game ",
                        "Please purchase full game to continue playing. Would you like to buy now? ",
                        new String[]{"Yes", "No"});
            }
            if (pendingBuyPrompt) {
                pendingBuyPrompt = false;
                PlatformService.showDialog("Buy Full Game ",
                        "Please purchase full game to continue playing. Would you like to buy now? ",
                        new String[]{"Yes", "No"});
            }
            // The share animation advances only when this is not the first launch, matching the
            // guard drawContent uses before drawing it.
            if (!GameMain.isFirstLaunch)
                fbShareActor.update();


            // A closed help popup is dropped here, so drawContent stops drawing it and onDrag
            // stops routing touches to it.
            if(HelpState.currentPopup != null && HelpState.currentPopup.isClosed())
            {
                HelpState.currentPopup = null;
            }
        }
    }

    /**
     * Clears the screen before content is drawn, because drawContent starts with a background that
     * does not cover the whole area.
     */
    @Override
    protected void drawBackground(PolygonSpriteBatch g) {
        Bitmap2.clearScreen();

    }

    @Override
    public void onExit()
    {
    }

    /**
     * Registers every button as a camera target each time the screen is entered; the first entry
     * also focuses the camera on the first target.
     */
    @Override
    public void onEnter()
    {
        EntityPlacer.placementEnabled = false;
        for (int i = 0; i < buttons.size(); i++)
        {
            CameraManager.addTarget(buttons.get(i), false);
        }
        if (firstFrame)
        {
            firstFrame = false;
            CameraManager.focus(CameraManager.targets.get(0));
        }
    }

    /**
     * The results panel is drawn only while LevelInfo.levelReady is false. The rating overlay and
     * the help popup are drawn after it, so they appear on top.
     */
    @Override
    protected void drawContent(PolygonSpriteBatch g) {
        if (!LevelInfo.levelReady) {
            Bitmap2.drawBitmapScaled(g, levelClearBgImage, 0, 0, 400f, 240f, 0, 1f, 1f);
            HudManager.renderElements(g);
            LevelInfo.getLevelName();
            // The heading is drawn at scale 1.5, so its measured width is scaled the same way
            // before halving. A measured width of 200 gives x = 400 - 150 = 250.
            float x = 400f - 1.5f * headingFont.measureWidth("LEVEL CLEARED ") / 2f;
            headingFont.drawScaled("LEVEL CLEARED ", g, x, 45.6f, 255, 255, 255, 255, 1.5f);

            // The fruit line uses the player-package PlayerInventory, while the treasure line
            // below uses the imported PlayerInventory from newgameproject; these are two different
            // classes.
            String fruitCountPlayer = Integer.toString(com.taltavik.newgameproject.player.PlayerInventory.extraCount);
            String fruitCountTotal = "/" + Integer.toString(FruitPickup2.pickupCounter);
            float txtSize = GameAssets.textFont.measureWidth("FRUITS COLLECTED:  " + fruitCountPlayer + fruitCountTotal);
            String renderText = hideFruitTotal ? "" : fruitCountTotal;

            GameAssets.textFont.drawScaled("FRUITS COLLECTED:  " + fruitCountPlayer + renderText, g, 400f - txtSize / 2, 144, 253, 232, 61, 255, 1f);

            String treasureCountTotal = Integer.toString(TreasurePickup.instanceCount);
            String treasureCountPlayer = Integer.toString(PlayerInventory.fruitStock);
            String MM = "TREASURE COLLECTED:  ";
            txtSize = GameAssets.textFont.measureWidth(MM + treasureCountPlayer + "/" + treasureCountTotal);
            GameAssets.textFont.drawScaled(MM + treasureCountPlayer + "/" + treasureCountTotal, g, 400f - txtSize / 2, 192, 253, 232, 61, 255, 1f);

            // Draws the fruit HUD at 1.2 scale with the shared text and number fonts.
            com.taltavik.newgameproject.player.PlayerInventory.drawFruitHudScaled(g, GameAssets.textFont, GameAssets.numberFont, 1.2f);

            for (int i = 0; i < buttons.size(); i++) {

                buttons.get(i).draw(g);
            }


            // The share icon is drawn under the same two conditions that decided whether the share
            // box was added to buttons.
            if (!GameMain.isFirstLaunch && !GameMain.shouldRefresh)
                SpineAnimator.draw(g, fbShareActor.skeleton);
        }
        // A white rectangle at alpha 200 over the whole 800x480 area dims the results panel. The
        // rating base image is then centered on centerPosition.
        if (showingRateApp) {
            Bitmap2.drawPixelRect(g, 0, 0, 800, 480, 255, 255, 255, 200);
            Bitmap2.drawBitmap(g, ratingBaseImage, centerPosition.x - ratingBaseImage.getWidth() / 2, centerPosition.y - ratingBaseImage.getHeight() / 2);
            // The header image follows the rating: one image for 0, one for 1 or 2, one for 3 or
            // 4, and the last for 5. Each is placed using fractions of the base image's size.
            if (starsEarned == 0) {
                Bitmap2.drawBitmap(g, zeroStarImage, centerPosition.x - 0.4f * ratingBaseImage.getWidth() - zeroStarImage.getWidth() / 2, centerPosition.y + 0.09f * ratingBaseImage.getHeight() - ratingBaseImage.getHeight() / 2);
            } else if (starsEarned == 1 || starsEarned == 2) {
                Bitmap2.drawBitmap(g, oneTwoStarImage, centerPosition.x - 0.3f * ratingBaseImage.getWidth() - oneTwoStarImage.getWidth() / 2, centerPosition.y + 0.2f * ratingBaseImage.getHeight() - ratingBaseImage.getHeight() / 2);
            } else if (starsEarned == 3 || starsEarned == 4) {
                Bitmap2.drawBitmap(g, threeFourStarImage, centerPosition.x - 0.4f * ratingBaseImage.getWidth() - threeFourStarImage.getWidth() / 2, centerPosition.y + 0.09f * ratingBaseImage.getHeight() - ratingBaseImage.getHeight() / 2);

            } else {
                Bitmap2.drawBitmap(g, fiveStarImage, centerPosition.x - 0.5f * ratingBaseImage.getWidth() - fiveStarImage.getWidth() / 2, centerPosition.y + 0.13f * ratingBaseImage.getHeight() - ratingBaseImage.getHeight() / 2);
            }

            // Star n is drawn filled when starsEarned is at least n. With starsEarned = 3, stars 1
            // to 3 are full and stars 4 and 5 are empty. Every star is centered vertically using
            // the empty image's height.
            if (starsEarned > 0)
                Bitmap2.drawBitmap(g, reviewFullImage, star1Position.x, star1Position.y - reviewEmptyImage.getHeight() / 2);
            else
                Bitmap2.drawBitmap(g, reviewEmptyImage, star1Position.x, star1Position.y - reviewEmptyImage.getHeight() / 2);
            if (starsEarned > 1)
                Bitmap2.drawBitmap(g, reviewFullImage, star2Position.x, star2Position.y - reviewEmptyImage.getHeight() / 2);
            else
                Bitmap2.drawBitmap(g, reviewEmptyImage, star2Position.x, star2Position.y - reviewEmptyImage.getHeight() / 2);
            if (starsEarned > 2)
                Bitmap2.drawBitmap(g, reviewFullImage, star3Position.x, star3Position.y - reviewEmptyImage.getHeight() / 2);
            else
                Bitmap2.drawBitmap(g, reviewEmptyImage, star3Position.x, star3Position.y - reviewEmptyImage.getHeight() / 2);
            if (starsEarned > 3)
                Bitmap2.drawBitmap(g, reviewFullImage, star4Position.x, star4Position.y - reviewEmptyImage.getHeight() / 2);
            else
                Bitmap2.drawBitmap(g, reviewEmptyImage, star4Position.x, star4Position.y - reviewEmptyImage.getHeight() / 2);
            // The fifth star takes its y from star4Position, which is 328 like star5Position, so
            // the row stays level.
            if (starsEarned > 4)
                Bitmap2.drawBitmap(g, reviewFullImage, star5Position.x, star4Position.y - reviewEmptyImage.getHeight() / 2);
            else
                Bitmap2.drawBitmap(g, reviewEmptyImage, star5Position.x, star4Position.y - reviewEmptyImage.getHeight() / 2);

            Bitmap2.drawBitmap(g, submitImage, submitPosition.x - submitImage.getWidth() / 2, submitPosition.y - submitImage.getHeight() / 2);
        }
        if(HelpState.currentPopup != null)
        {
            HelpState.currentPopup.draw(g, Vector32.ZERO);
        }
    }

    /**
     * Runs when a level result is shown. It restores the next-level image if needed, pauses all
     * sounds, marks bonus levels before any counts are drawn, and writes completion keys.
     */
    @Override
    public void reset()
    {
        if (nextLevelImage == null)
            nextLevelImage = new Bitmap2("Images/GUI/gameOverScreen/next_level.png");
        SoundManager.pauseAllSounds();


        checkBonusLevel();
        // Completion is written only while no level is loaded. In episode 1, world 2 stage 3 gives
        // the key "W2L3P1_completed". Episode 2 writes "E2S<stage>_completed", episode 3 writes
        // "E3L<stage>_completed", and any other episode writes nothing.
        if (!LevelInfo.levelReady) {
            switch (EpisodeSelectScreen.selectedEpisode) {
                case 1:
                    levelKey = "W" + LevelInfo.getWorld() + "L" + LevelInfo.getStage() + "P1";
                    // Episode 1 records completion when progress.active12 is set, and on a boss
                    // level, which no door clears. Episodes 2 and 3 always record it.
                    if (progress == null || progress.active12)
                        GameStorage.write(levelKey + "_completed", "DONE");
                    String lastLevelCompleted = levelKey;
                    // Unlocks from the static LevelNo and PhaseNo, not from LevelInfo, so
                    // setLevelState or advanceToNextLevel must have filled them first.
                    unlockNextLevel();
                    break;
                case 2:
                    levelKey = "E2S" + LevelInfo.stageNumber;
                    String levelName = "S" + LevelInfo.stageNumber;
                    GameStorage.write(levelKey + "_completed", "DONE");
                    break;
                case 3:
                    levelKey = "E3L" + LevelInfo.stageNumber;
                    levelName = "L" + LevelInfo.stageNumber;
                    GameStorage.write(levelKey + "_completed", "DONE");
                    break;
            }
        }


        System.out.println("rateApp showing rateApp");
        System.out.println("rate app " + GameStorage.read("rateApp", "NA").equals("NA"));
        // The overlay opens under the same three conditions as the review button. Once a rating is
        // submitted, "rateApp" holds "rated" and this test fails on every later reset.
        if (!GameMain.isFreeMode && GameStorage.read("rateApp", "NA").equals("NA") && PlatformService.checkRateApp()) {
            System.out.println("showing rateApp");
            showingRateApp = true;
        }
        RiTracker.onLevelCleared();
    }

    /**
     * Only the listed level codes set the flag; any other code leaves it as it was, and leave or
     * resetLevelState clears it. These are the same codes that unlockNextLevel remaps.
     */
    private void checkBonusLevel() {
        switch (LevelInfo.getLevelCode()) {
            case 161:
            case 261:
            case 361:
            case 461:
            case 563:
            case 564:
            case 565:
                hideFruitTotal = true;
                break;
        }
    }

    /**
     * Builds a key from the static target: LevelNo 3 and PhaseNo 2 give "W3L2P1". The bonus codes
     * override it with the level the bonus unlocks. The local levelKey hides the field of the same
     * name.
     */
    private void unlockNextLevel() {
        String levelKey = "W" + LevelNo + "L" + PhaseNo + "P1";
        int levelCode = LevelInfo.computeLevelCode(LevelNo, PhaseNo, StageNo);

        switch (levelCode) {
            case 161:
                levelKey = "W1L5P1";
                break;
            case 261:
                levelKey = "W2L5P1";
                break;
            case 361:
                levelKey = "W3L5P1";
                break;
            case 461:
                levelKey = "W4L5P1";
                break;
            case 563:
            case 564:
            case 565:
                levelKey = "W5L7P1";
                break;
        }

        // The key is written only when absent, so replaying an earlier level never moves
        // LatestUnlocked back to an older level.
        if (GameStorage.read(levelKey, null) == null) {
            GameStorage.write(levelKey, "DONE");
            GameStorage.write("LatestUnlocked", levelKey);
        }
    }

    /**
     * Saves the player's current lives into the player-package inventory and clears the bonus
     * flag. It also frees the background image, so the next screen to use it must load it again.
     */
    @Override
    public void leave()
    {
        com.taltavik.newgameproject.player.PlayerInventory.setLives(Player.lives);
        hideFruitTotal = false;

        if (backgroundImage != null) backgroundImage.dispose();
        backgroundImage = null;

    }


    @Override
    public void onKeyDown(int keyCode)
    {

    }

    @Override
    public void onKeyUp(int keyCode)
    {

    }

    /**
     * The hit box starts at position.x as its left edge and is centered vertically on position.y,
     * and edges do not count. For a 60x60 image at star1Position (230,328), a hit needs x in
     * (230,290) and y in (298,358).
     */
    boolean isPointInside(float x, float y, Vector32 position, Bitmap2 image)
    {
        if (x > position.x && x < position.x + image.getWidth() && y > position.y - image.getHeight() / 2 && y < position.y + image.getHeight() / 2) return true;
        return false;
    }

    /**
     * Drives the rating overlay only when no help popup is open. Tapping a star changes the rating
     * and keeps the overlay open. Any other tap either submits, when it lands inside the submit
     * image, or closes the overlay without storing "rateApp", so the overlay can open again on the
     * next reset.
     */
    @Override
    public void onPress(int pointerId, int x, int y)
    {
        if (HelpState.currentPopup == null && showingRateApp) {
            // true when the tap hit none of the rating stars
            boolean submitTapped = false;
            if (isPointInside(x, y, star1Position, reviewFullImage)) {
                starsEarned = 1;

            } else if (isPointInside(x, y, star2Position, reviewFullImage)) {
                starsEarned = 2;

            } else if (isPointInside(x, y, star3Position, reviewFullImage)) {
                starsEarned = 3;

            } else if (isPointInside(x, y, star4Position, reviewFullImage)) {
                starsEarned = 4;

            } else if (isPointInside(x, y, star5Position, reviewFullImage)) {
                starsEarned = 5;

            } else {
                submitTapped = true;
            }
            if (submitTapped) {
                // Unlike the star boxes, the submit box is centered on submitPosition in both
                // directions.
                if (x > submitPosition.x - submitImage.getWidth() / 2 && x < submitPosition.x + submitImage.getWidth() / 2 && y > submitPosition.y - submitImage.getHeight() / 2 && y < submitPosition.y + submitImage.getHeight() / 2) {
                    // An analytics failure is caught and logged, so the rating is still stored and
                    // the overlay still closes.
                    try {
                        AnalyticsParams b = new AnalyticsParams();
                        b.put("UserRating", "" + starsEarned);
                        Analytics.logEvent("RateApp", b, false);
                    } catch (Exception e) {
                        Debug.logInfo("Error while logging event");
                    }
                    GameStorage.write("rateApp", "rated");
                    showingRateApp = false;
                    // After a submit, the review button (id 4) is taken out, so the overlay cannot
                    // be reopened from this screen.
                    for (int i = 0; i < buttons.size(); i++) {
                        GameObject2 button = buttons.get(i);
                        if (button.getId() == 4) {
                            buttons.removeAt(i);
                        }
                    }

                    // Ratings of 1 to 4 get a thank-you alert. A rating of 5 outside the first
                    // launch calls startRepaintThread, and a 5 on the first launch does nothing
                    // more.
                    if (starsEarned <= 4) {
                        PlatformService.showAlert("Jungle Adventures 2", "Thank you for rating");
                    }
                    if (starsEarned == 5 && !GameMain.isFirstLaunch) {
                        PlatformService.startRepaintThread();
                    }
                } else {
                    showingRateApp = false;
                }
            }
        }
    }

    /**
     * Buttons react here, in onDrag, not in onPress. An open help popup takes the touch unless a
     * refresh is pending. For each button under the point, ammo is saved and the magnet is turned
     * off before dispatching on the button's id.
     */
    @Override
    public void onDrag(int pointerId, int x, int y)
    {
        if(!GameMain.shouldRefresh && HelpState.currentPopup != null)
        {
            HelpState.currentPopup.onTouch(x,y);
            return;
        }

        for (int i = 0; i < buttons.size(); i++)
        {
            GameObject2 button = buttons.get(i);

            if (button.containsPoint(x, y)) {
                com.taltavik.newgameproject.player.PlayerInventory.saveWeaponCount(PlayerInventory.getAmmo());
                MagnetPowerup.magnetActive = false;
                switch (button.getId()) {

                    case 0:
                        GameMain.playClickSound();
                        ((GameplayView) gameView).advanceLevel();
                        return;
                    // Next level. In episode 1 it loads the stored target and queues screen 506.
                    // Episodes 2 and 3 load the stage and queue screen 500, or, when PhaseNo is
                    // -1, queue screen 510 or 513, call leave and play track 3.
                    case 1:
                        GameMain.playClickSound();

                        switch (EpisodeSelectScreen.selectedEpisode) {
                            case 1:
                                // Trial gate: in free or trial mode, without store item 39
                                // (getItemLevel returns -1), target LevelNo 2 PhaseNo 2 raises the
                                // buy prompt instead of loading. onBackKey later reads
                                // pendingPurchaseState 4.
                                if ((GameMain.isFreeMode || GameMain.isTrialMode) && StoreManager.getItemLevel(39) == -1 && PhaseNo == 2 && LevelNo == 2) {

                                    pendingBuyPrompt = true;
                                    pendingPurchaseState = 4;
                                    return;
                                }
                                LevelInfo.loadLevel(LevelNo, PhaseNo, StageNo);
                                pendingScreenCode = 506;
                                return;
                            case 2:
                                if (PhaseNo == -1) {
                                    pendingScreenCode = 510;
                                    leave();
                                    MusicManager.playTrack(3);
                                } else {
                                    LevelInfo.loadStage(PhaseNo, StageNo, EpisodeSelectScreen.selectedEpisode, null);
                                    pendingScreenCode = 500;
                                }

                                return;
                            case 3:
                                if (PhaseNo == -1) {
                                    pendingScreenCode = 513;
                                    leave();
                                    MusicManager.playTrack(3);
                                } else {
                                    LevelInfo.loadStage(PhaseNo, StageNo, EpisodeSelectScreen.selectedEpisode, null);
                                    pendingScreenCode = 500;
                                }
                                return;
                            default:
                                return;
                        }
                    // Video bonus. The guard repeats the one initialize used to add this button.
                    // Setting lastVideoResult to 1 before showInterstitial tells the result
                    // handler which reward this video was for.
                    case 3:
                        if (!GameMain.adsRemoved && !GameMain.isFreeMode)
                        {
                            try {
                                AnalyticsParams b = new AnalyticsParams();
                                b.put("LaunchCount ", GameStorage.read("launchCount", "Unable To read Launch Count"));
                                b.put("CurrentFruits", "" + PlayerInventory.getFruitCount());
                                Analytics.logEvent("watchAdLevelClear", b, false);
                            } catch (Exception e) {
                                Debug.logInfo("Error While Creating Analytics watch ad levelClear");
                            }
                            GameMain.playClickSound();
                            GameMain.lastVideoResult = 1;
                            GameMain.showInterstitial();
                        }
                        return;
                    // Reopens the rating overlay. The break only leaves the switch, so the loop
                    // keeps checking the remaining buttons.
                    case 4:
                        showingRateApp = true;
                        break;
                    // Share. The analytics event is logged, then a yes/no dialog is shown; without
                    // the first-launch and refresh guards passing, the tap falls through with no
                    // effect.
                    case 23:
                        if (!GameMain.isFirstLaunch && !GameMain.shouldRefresh) {
                            Debug.logInfo("Share on FB");
                            try {
                                AnalyticsParams b = new AnalyticsParams();
                                b.put("LaunchCount ", GameStorage.read("launchCount", "Unable To read Launch Count"));
                                b.put("CurrentFruits", "" + PlayerInventory.getFruitCount());
                                Analytics.logEvent("FbShareLevelClear", b, false);
                            } catch (Exception e) {
                                Debug.logInfo("Error While Creating Analytics Fb Share levelClear");
                            }

                            GameMain.playClickSound();
                            awaitingFbShare = true;
                            PlatformService.showDialog("Facebook share ", "Would you like to share on facebook?", new String[]{"Yes", "No"});
                            return;
                        }
                        break;
                }
            }
        }

    }

    @Override
    public void onRelease(int pointerId, int x, int y)
    {

    }

    @Override
    public void onResume() {

    }

    /**
     * buttonIndex is the answer to the last dialog. When the buy dialog is the one open, index 0
     * ("Yes") starts the real-money purchase of item 39 and any other index sets exitRequested,
     * which update turns into screen 501.
     */
    @Override
    public void onBackKey(int buttonIndex) {
        if (pendingDialog) {


        }

        if (pendingPurchaseState == 4) {
            if (buttonIndex == 0) {
                StoreManager.startRealMoneyPurchase(39, PurchasePopup.create(39, null));
            } else {
                exitRequested = true;
            }
        }

    }

    @Override
    public void onMessage(String message) {

    }

    public static void reset3() {

    }

    /**
     * Releases each button, animator, sound, image and vector, then nulls it. disposed is set
     * before the body and cleared after super.dispose, so a later call runs the body again, and
     * the null checks then skip every field already released.
     */
    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            if (buttons != null) {
                for (int i = 0; i < buttons.size(); i++) {
                    if (buttons.get(i) != null) {
                        buttons.get(i).dispose();
                    }
                }
                buttons.clear();
            }
            buttons = null;

            if (animatedButton != null) {
                animatedButton.dispose();

            }
            animatedButton = null;

            if (gameOverSound != null) {
                gameOverSound.unload();

            }
            gameOverSound = null;

            if (shareButton != null) {
                shareButton.dispose();

            }
            shareButton = null;

            if (fbLoginButton != null) {
                fbLoginButton.dispose();

            }
            fbLoginButton = null;

            if (fbLoginImage != null) {
                fbLoginImage.dispose();

            }
            fbLoginImage = null;

            if (oneTwoStarImage != null) {
                oneTwoStarImage.dispose();

            }
            oneTwoStarImage = null;

            if (threeFourStarImage != null) {
                threeFourStarImage.dispose();

            }
            threeFourStarImage = null;

            if (fiveStarImage != null) {
                fiveStarImage.dispose();

            }
            fiveStarImage = null;

            if (zeroStarImage != null) {
                zeroStarImage.dispose();

            }
            zeroStarImage = null;

            if (reviewEmptyImage != null) {
                reviewEmptyImage.dispose();

            }
            reviewEmptyImage = null;

            if (reviewFullImage != null) {
                reviewFullImage.dispose();

            }
            reviewFullImage = null;

            if (ratingBaseImage != null) {
                ratingBaseImage.dispose();

            }
            ratingBaseImage = null;

            if (videoBonusImage != null) {
                videoBonusImage.dispose();

            }
            videoBonusImage = null;

            if (submitImage != null) {
                submitImage.dispose();

            }
            submitImage = null;

            if (centerPosition != null) {
                centerPosition.refresh();
            }
            centerPosition = null;

            if (star1Position != null) {
                star1Position.refresh();
            }
            star1Position = null;

            if (star2Position != null) {
                star2Position.refresh();
            }
            star2Position = null;

            if (star3Position != null) {
                star3Position.refresh();
            }
            star3Position = null;

            if (star4Position != null) {
                star4Position.refresh();
            }
            star4Position = null;

            if (star5Position != null) {
                star5Position.refresh();
            }
            star5Position = null;

            if (celebrationEffect != null) {
                celebrationEffect.update();
            }
            celebrationEffect = null;

            if (submitPosition != null) {
                submitPosition.refresh();
            }
            submitPosition = null;

            if (progress != null) {
                progress.release();
            }
            progress = null;

            if(levelAtlas != null)
            {
                levelAtlas.dispose();
            }
            levelAtlas = null;

            skeletonData = null;

            if (skeletonActor != null) skeletonActor.dispose();
            skeletonActor = null;

            if(fbShareAtlas != null)
            {
                fbShareAtlas.dispose();
            }
            fbShareAtlas = null;

            fbShareSkeletonData = null;

            if (fbShareActor != null) fbShareActor.dispose();
            fbShareActor = null;

            super.dispose();
            disposed = false;
        }
    }

    /**
     * Clears the bonus flag and zeroes the static next-level target.
     */
    public static void resetLevelState() {
        hideFruitTotal = false;
        LevelNo = 0;
        PhaseNo = 0;
        StageNo = 0;
    }

    /**
     * Stores the target that the next-level button and unlockNextLevel read later.
     */
    public static void setLevelState(int levelNo, int phaseNo, int stageNo) {
        LevelNo = levelNo;
        PhaseNo = phaseNo;
        StageNo = stageNo;
    }

    /**
     * Picks the level after the current one. Worlds 1 to 4 go to the next world, phase 1, stage 1,
     * so world 2 gives (3,1,1). World 5 stage 8 gives (5,9,1), and world 5 stage 9 gives (5,9,2).
     * Otherwise stageNumber 9 gives (-1,-1,-1), and anything else gives (0,0,0).
     */
    public static void advanceToNextLevel() {
        int levelTarget = 0;
        int phaseTarget = -1;
        int stageTarget = 1;

        if (LevelInfo.getWorld() >= 1 && LevelInfo.getWorld() < 5) {
            levelTarget = LevelInfo.getWorld() + 1;
            phaseTarget = 1;
        } else if (LevelInfo.getWorld() == 5 && LevelInfo.getStage() == 8) {
            levelTarget = LevelInfo.getWorld();
            phaseTarget = LevelInfo.getStage() + 1;
        } else if (LevelInfo.getWorld() == 5 && LevelInfo.getStage() == 9) {
            levelTarget = LevelInfo.getWorld();
            phaseTarget = LevelInfo.getStage();
            stageTarget = 2;
        } else if (LevelInfo.stageNumber == 9) {
            stageTarget = -1;
            levelTarget = -1;
        } else {
            stageTarget = 0;
            phaseTarget = 0;
        }

        // With a level already loaded, LevelInfo is reset, advanced and loaded straight away.
        // Otherwise the target is only stored for the next-level button.
        if (LevelInfo.levelReady) {
            LevelInfo.reset();
            LevelInfo.advanceSequence();
            LevelInfo.loadLevel(levelTarget, phaseTarget, stageTarget);
        } else {
            setLevelState(levelTarget, phaseTarget, stageTarget);
        }


    }
}
