/*
 * Shows the end-of-run summary for a boss rush: a background, a heading, the count of bosses
 * beaten and fruits earned, the fruit HUD, and tap targets for restart and exit, plus a watch-ad
 * box with its Spine animation outside free mode. initialize builds the buttons and animations.
 * reset logs the result, plays the game-over sound and re-arms a one-time screenshot. update eases
 * a counter and refreshes the fruit total each frame, and onPress maps button ids to actions. Much
 * of the state it reads and writes is static on other classes such as LevelInfo, HelpState and
 * GameMain.
 */
package com.taltavik.newgameproject.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.EntityPlacer;
import com.taltavik.ads.AdService;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.AdEggSpawner;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.TreasurePickup;
import com.taltavik.newgameproject.levelselect.HelpState;
import com.taltavik.newgameproject.player.PlayerInventory;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SoundPlayer;
import com.taltavik.platform.SpineAnimator;
import com.taltavik.riextensions.analytics.Analytics;
import com.taltavik.riextensions.utilities.AnalyticsParams;

public class BossRushOverScreen extends GameScreen {
    Bitmap2 headerImage;
    float elapsedTime = 0;
    /**
     * Eased toward 150 by update and set back to 0 by each initialize.
     */
    float animatedFruits;
    GenericList<GameObject2> buttons;
    TextureAtlas watchAdAtlas;
    SkeletonData watchAdSkeleton;
    SpineAnimator watchAdAnimation;
    TextureAtlas shareAtlas;
    SkeletonData shareSkeleton;
    SpineAnimator shareAnimation;
    /**
     * Set by the first drawContent that tries a capture; reset clears it so the next showing
     * captures again.
     */
    boolean screenshotTaken;
    private SoundPlayer gameOverSound;
    private int fruitsEarned;
    private GameObject2 shareButton;
    private boolean scoreSubmitted;

    /**
     * Guards against a dispose reached again while one is running; it is cleared at the end so a
     * later call runs in full.
     */
    boolean disposing17 = false;

    /**
     * restartButtonImage and exitImage used by initialize are the shared statics filled by
     * GameScreen.loadGameOverImages.
     */
    public BossRushOverScreen(int screenId, GameState resources) {
        super(screenId, resources);
        initialize();
        EntityPlacer.firstPlacement=true;
        CameraManager.setPointTarget(restartButtonImage);

    }
    @Override
    public void initialize() {
        animatedFruits=0;
        buttons = new GenericList<GameObject2>();
        // onPress acts on these ids, not list positions: 0 restarts, 2 exits, 3 is the watch-ad
        // box.
        buttons.add(GameObject2.createSprite(0, 300, 303, restartButtonImage));
        buttons.add(GameObject2.createSprite(2, 500, 303, exitImage));
        if(!GameMain.isFreeMode) {
            // Outside free mode this box is always at index 2, after the two sprites, and
            // setupWatchAdAnimation reads that index to place its skeleton.
            buttons.add(GameObject2.createBox(3, 704, 400, 100, 100));
            // The share box is kept out of buttons, so onPress never tests it and dispose frees it
            // on its own.
            shareButton = GameObject2.createBox(21, 544, 400, 100, 100);
        }
        // Loaded once; a later initialize reuses the same sound.
        if(gameOverSound==null) {
            gameOverSound = new SoundPlayer(100, "audio/gameOver.ogg", 1);
        }
        // These must follow the button setup above, since both read button positions.
        if(!GameMain.isFreeMode) {
            setupWatchAdAnimation();
            setupShareAnimation();
        }
        EntityPlacer.firstPlacement=true;
        CameraManager.setPointTarget(restartButtonImage);
    }

    private void setupWatchAdAnimation() {
        watchAdAtlas = GameAssets.loadAtlas("Images/GUI/gameOverScreen/watchAd/skeleton" + ".atlas");
        SkeletonJson json1 = new SkeletonJson(watchAdAtlas);
        json1.setScale(0.3f);
        watchAdSkeleton = json1.readSkeletonData(Gdx.files.internal("Images/GUI/gameOverScreen/watchAd/skeleton" + ".json"));
        watchAdAnimation= new SpineAnimator(this,watchAdAtlas,watchAdSkeleton);
        // The loading animation shows only while neither ad slot is ready; onMessage switches it
        // to the fruit animation once a video message arrives.
        if (AdService.isAdReady("video1") == false && AdService.isAdReady("video2") == false)
            watchAdAnimation.setAnimation(AdEggSpawner.loadingAnim, true);
        else {
            watchAdAnimation.setAnimation(AdEggSpawner.tvFruitAnim, true);
        }
        watchAdAnimation.update();
        // Pins the skeleton to the watch-ad box at index 2 (id 3).
        watchAdAnimation.skeleton.setX(buttons.get(2).getX());
        watchAdAnimation.skeleton.setY(buttons.get(2).getY());
    }

    private void setupShareAnimation() {
        shareAtlas = GameAssets.loadAtlas("Images/GUI/gameOverScreen/fbshare/skeleton" + ".atlas");
        SkeletonJson json2 = new SkeletonJson(shareAtlas);
        json2.setScale(0.2f);
        shareSkeleton = json2.readSkeletonData(Gdx.files.internal("Images/GUI/gameOverScreen/fbshare/skeleton" + ".json"));
        shareAnimation= new SpineAnimator(this,shareAtlas,shareSkeleton);
        shareAnimation.setAnimation(PlatformService.registerHash("fb"), true);
        shareAnimation.update();
        shareAnimation.skeleton.setX(shareButton.getX());
        shareAnimation.skeleton.setY(shareButton.getY());
    }

    @Override
    public void onAnimationEvent(int eventID) {

    }

    @Override
    public void onEvent(int event, float pos, String eventName) {

    }

    @Override
    protected void update() {
        // Checked first so an exit request leaves at once and skips the rest of the frame; the
        // flag is cleared so it acts only once.
        if(HelpState.exitRequested){
            HelpState.exitRequested=false;
            GameMain.navigateTo(506);
            return;
        }
        // Closes 5% of the remaining gap to 150 each frame: from 0 it reads 7.5, then 14.625,
        // nearing 150 without landing on it exactly.
        this.animatedFruits = MathUtils.lerp(this.animatedFruits, 150, .05f);
        // Recomputed every frame from the two static counters, so the drawn total follows them
        // live.
        fruitsEarned = com.taltavik.newgameproject.player.PlayerInventory.extraCount + TreasurePickup.collectedFruits;
        if(!GameMain.isFreeMode) {
            // Only the watch-ad skeleton is advanced; the share animation is only posed once at
            // setup.
            watchAdAnimation.update();
        }
    }

    @Override
    protected void drawBackground(PolygonSpriteBatch renderer) {

    }

    @Override
    protected void drawContent(PolygonSpriteBatch renderer) {
        Bitmap2.drawBitmap(renderer, levelClearBgImage, 0, 0);
        // The heading is drawn at 1.5 scale, so half the scaled width is subtracted to centre it
        // on x=400: a 200-pixel measure starts at 400 - 150 = 250.
        headingFont.drawScaled("Boss Rush Over", renderer, 400.0f - headingFont.measureWidth("Boss Rush Over") * (1.5f) / 2, 96.0f - (GameAssets.font.getLineHeight() * 1.5f) / 2, 255, 255, 255, 255, 1.0f);
        GameAssets.font.draw("Total Bosses defeated  :  " + com.taltavik.newgameproject.LevelInfo.sequenceProgress, renderer, 400 - GameAssets.font.measureWidth("Total Bosses defeated  :  " + com.taltavik.newgameproject.LevelInfo.sequenceProgress) / 2, 192.0f - (GameAssets.font.getLineHeight()) / 2);
        GameAssets.font.draw("Total Fruits earned  :  " + fruitsEarned, renderer, 400 - GameAssets.font.measureWidth("Total Fruits earned  :  " + fruitsEarned) / 2, 240.0f - (GameAssets.font.getLineHeight()) / 2);
        PlayerInventory.drawFruitHudScaled(renderer, GameAssets.font, GameAssets.fruitIcon, 1.1f);
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).draw(renderer);
        }
        // The watch-ad skeleton shows only when ads are not removed and not in free mode; onPress
        // case 3 checks the same two conditions.
        if(!GameMain.adsRemoved) {
            if(!GameMain.isFreeMode) SpineAnimator.draw(renderer,watchAdAnimation.skeleton);
        }
        // Runs once per showing, after this frame's content calls, and stores the capture in
        // GameplayView.secondaryLayer.
        if(!screenshotTaken&&!GameMain.isFreeMode){
            // Set before capturing, so a failed capture, even an OutOfMemoryError, is only printed
            // and is not retried until reset.
            screenshotTaken=true;
            try {
                GameplayView.secondaryLayer=Bitmap2.captureScreen();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void dispose() {
        if (disposing17) {
            return;
        }
        disposing17 = true;
        // Each resource is freed only if set and is then nulled, so a second dispose has nothing
        // left to free.
        if(headerImage!=null)headerImage.dispose();
        headerImage=null;
        if(buttons!=null) {
            for (int i = 0; i < buttons.size(); i++) {
                if (buttons.get(i) != null) {
                    buttons.get(i).dispose();
                }
            }
            buttons.clear();
        }
        buttons=null;
        if(gameOverSound!=null)gameOverSound.unload();
        gameOverSound=null;
        if(shareButton!=null)shareButton.dispose();
        shareButton=null;
        if(watchAdAtlas!=null)watchAdAtlas.dispose();
        watchAdAtlas=null;
        // Skeleton data get no dispose call; the reference is only dropped.
        watchAdSkeleton=null;
        if(watchAdAnimation!=null)watchAdAnimation.dispose();
        watchAdAnimation=null;
        if(shareAtlas!=null)shareAtlas.dispose();
        shareAtlas=null;
        shareSkeleton=null;
        if(shareAnimation!=null)shareAnimation.dispose();
        shareAnimation=null;
        // The base class then frees the GameState and heading font.
        super.dispose();
        disposing17 = false;

    }

    @Override
    public void reset() {
        // Reports LevelInfo.sequenceProgress, then swaps the music for the game-over sound;
        // gameOverSound is made in initialize, so reset depends on that having run.
        GameMain.logTimedEvent("YOUR_LEADERBOARD_ID",LevelInfo.sequenceProgress);
        MusicManager.stopMusic();
        gameOverSound.play();
        // Clearing screenshotTaken makes this showing capture a new screenshot.
        scoreSubmitted=false;
        screenshotTaken=false;
    }

    @Override
    public void leave() {

    }

    /**
     * Drops the current boss sequence and marks no level ready, so the run starts fresh next time.
     */
    public static void resetBossRushProgress(int srcScreen) {
        com.taltavik.newgameproject.LevelInfo.levelReady = false;
        com.taltavik.newgameproject.LevelInfo.sequence = null;
    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void onKeyUp(int keyCode) {

    }

    @Override
    public void onPress(int pointerId, int x, int y) {
        // Buttons are tested in list order; the first hit with a known id acts and returns, and
        // any other id falls through to the next button.
        for (int i = 0; i < buttons.size(); i++) {
            GameObject2 object = buttons.get(i);
            if (object.containsPoint(x,y)) {
                switch (object.getId()) {
                    case 0:
                        GameMain.playClickSound();
                        // Restart marks the level ready and closes HelpState instead of navigating
                        // from here.
                        com.taltavik.newgameproject.LevelInfo.levelReady = true;
                        HelpState.close();
                        return;
                    case 2:
                        GameMain.playClickSound();
                        // Exit clears the rush state and any pending exit flag before going to
                        // screen 501.
                        resetBossRushProgress(0);
                        HelpState.exitRequested=false;
                        GameMain.navigateTo(501);
                        return;
                    case 3:
                        // When ads are removed or in free mode the box stays tappable but does
                        // nothing; the same test hides its animation in drawContent.
                        if (!GameMain.adsRemoved&&!GameMain.isFreeMode) {
                            GameMain.playClickSound();
                            try {
                                // Analytics sits in its own try, so a failure there is only logged
                                // and the interstitial still shows.
                                AnalyticsParams params = new AnalyticsParams();
                                params.addInt("LaunchCount ", GameStorage.read("launchCount", "Unable To read Launch Count"));
                                params.addInt("CurrentFruits", "" + com.taltavik.newgameproject.PlayerInventory.getFruitCount());
                                Analytics.logEvent("watchAdBossRushOver", params, false);
                            } catch (Exception e) {
                                Debug.log("Error While Creating Analytics watch ad gameObject Event");
                            }
                            GameMain.showInterstitial();
                        }
                        return;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onDrag(int pointerId, int x, int y) {

    }

    @Override
    public void onRelease(int pointerId, int x, int y) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onBackKey(int reason) {

    }

    @Override
    public void onMessage(String message) {
        // Any message containing "video" switches the watch-ad box to the fruit animation; the
        // null check covers free mode, where it is never built.
        if(message.contains("video")&&watchAdAnimation!=null)watchAdAnimation.setAnimation(AdEggSpawner.tvFruitAnim,true);

    }
}
