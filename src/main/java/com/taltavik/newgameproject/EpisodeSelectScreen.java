/*
 * Shows a horizontally scrollable row of episode buttons and lets the player open an unlocked
 * episode, spend fruits to unlock one, or go back, each move passing through a FrameTimer started
 * with 1f. A pointer press claims the drag, and drags shift every button by scrollAmount. Once no
 * pointer owns the drag, onUpdate eases the row back inside a 50-pixel margin. Held arrow buttons
 * feed fake drag positions through applyKeyboardScroll. Taps on locked episodes open a platform
 * dialog whose answer returns in onUserSelection, matched through unlockEpisodeIndex,
 * pendingAction and unlockPending, and unlocks are persisted per episode in GameStorage.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.EntityPlacer;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.GameStaticInitializer;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.newgameproject.store.ViewStore;
import com.taltavik.newgameproject.storepopup.PurchasePopup;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SoundPlayer;

import java.io.IOException;

public class EpisodeSelectScreen extends GameState {

    /**
     * Static, so it outlives each screen instance; within this class only reset() and
     * disposeShared() touch it.
     */
    public static Bitmap2 sharedImage;
    /**
     * The arrow buttons are static and built only when null, so each new screen reuses them until
     * disposeShared() clears them.
     */
    public static GameObject2 leftButton;
    public static GameObject2 rightButton;
    /**
     * Set when a pointer press or tick lands on the matching arrow and cleared when a pointer is
     * released over it; applyKeyboardScroll reads them every frame it is called.
     */
    public static boolean leftHeld;
    public static boolean rightHeld;
    /**
     * Fake x coordinate that applyKeyboardScroll moves by 10 and hands to onPointerDrag; being
     * static, it carries over between screen instances.
     */
    public static int scrollOffset;

    /**
     * The fruit costs of the episodes; scaled down by scaleCosts()
     */
    public static int[] episodeCosts = {0, 3000, 6000};

    /**
     * Indexed like episodeCosts; both are read once per Episode in the constructor, so later cost
     * changes do not reach an open screen.
     */
    public static final String[] episodeNames = {"Story", "Lost Jungle", "Mystery Island"};

    /**
     * The episode the player selected
     */
    public static int selectedEpisode = 1;

    /**
     * Raised by the constructor; onExit lowers it after the first button it registers with the
     * camera.
     */
    public static boolean pendingFocus = false;

    /**
     * Last x seen by the drag; dragButtons replaces it on every call, so each call measures only
     * the movement since the previous one.
     */
    private int dragStartX;

    /**
     * Sum of the absolute per-call shifts since the owning pointer went down; onPointerUp treats
     * more than 10 as a scroll and skips the tap.
     */
    private int dragDistance;

    /**
     * Set by a tap on a locked episode in free or trial mode and cleared by onUpdate just before
     * it shows the buy dialog, so the dialog opens once per tap.
     */
    private boolean buyPromptPending = false;

    /**
     * 4 means the next onUserSelection answers the buy-full-game dialog; onUserSelection sets it
     * to -999 once handled.
     */
    private int pendingAction;

    /**
     * State handed to GameMain.navigateTo when the timer ends: 501 for back, and 505, 510 or 513
     * for episodes one to three.
     */
    int nextScreenId;
    /**
     * While true, pointer input is ignored and drawScene shows only the wait text.
     */
    boolean transitioning;
    /**
     * Scratch reference reused by the loops in onUpdate and drawScene; after a loop it points at
     * the last button.
     */
    GameObject2 currentButton;
    /**
     * Per-call horizontal shift shared by dragButtons and scrollButtons, so the speed left by a
     * drag keeps moving the row after release and decays in scrollButtons.
     */
    private float scrollAmount;
    /**
     * -999 means no pointer owns the drag. While a pointer owns it, the snap-back in onUpdate is
     * skipped.
     */
    private int activePointer = -999;
    /**
     * -1 means no dialog answer is expected, and onUserSelection ignores keys.
     */
    private int unlockEpisodeIndex = -1;
    /**
     * Cleared while an unlock dialog is open so a second tap cannot open another. It is set again
     * in onUserSelection, or at once when the fruit check fails.
     */
    boolean promptReady = true;

    GenericList<GameObject2> buttons;
    Bitmap2 episode1Image;
    Bitmap2 episode2Image;
    Bitmap2 episode3Image;
    Bitmap2 episode4Image;
    Bitmap2 lockImage;
    private Bitmap2 backgroundImage;
    BitmapFont font;
    Bitmap2 bananaImage;
    GameObject2 backButton;
    /**
     * Three entries against four buttons, so the fourth button has no episode.
     */
    private Episode[] episodes;
    FrameTimer transition;
    /**
     * Set when the fruit unlock dialog opens; onUserSelection pays and unlocks only while it is
     * true.
     */
    boolean unlockPending;

    /**
     * Builds four buttons 240 apart on one row, at x 160 to 880. The fourth starts beyond x 800,
     * the width scrollButtons works with, so it is reached by scrolling.
     */
    public EpisodeSelectScreen() {
        super("ViewEpisodeSelect");
        stateId = 509;
        ViewStore.pickUpSound = new SoundPlayer(100, "audio/pickUps/stoneTaken.ogg", 1);
        buttons = new GenericList<GameObject2>();
        episode1Image = new Bitmap2("Images/GUI/episodeSelect/e1.png");
        episode2Image = new Bitmap2("Images/GUI/episodeSelect/e2.png");
        episode3Image = new Bitmap2("Images/GUI/episodeSelect/e3.png");
        episode4Image = new Bitmap2("Images/GUI/episodeSelect/e4.png");
        lockImage = new Bitmap2("Images/GUI/levelSelect/lock.png");
        backgroundImage = new Bitmap2("Images/GUI/episodeSelect/BG.png");
        try {
            font = new BitmapFont("Images/GUI/storeScreen/font/storeFont1", "EpisodeSelectVS");
            bananaImage = new Bitmap2("Images/GUI/pause/banana");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap2 backTexture = new Bitmap2("Images/GUI/HUD/back.png");
        backButton = GameObject2.createSprite(0, backTexture.getWidth() / 2, backTexture.getHeight() / 2, backTexture, backTexture.getWidth() * 2.0F, backTexture.getHeight() * 2.0F);

        buttons.add(GameObject2.createSprite(1, 160f, 268.8f, episode1Image));
        buttons.add(GameObject2.createSprite(2, 400f, 268.8f, episode2Image));
        buttons.add(GameObject2.createSprite(3, 640f, 268.8f, episode3Image));
        buttons.add(GameObject2.createSprite(4, 880f, 268.8f, episode4Image));
        episodes = new Episode[3];
        if (leftButton == null) {
            leftButton = GameObject2.createAnimation(0, 48, 240,
                    new Bitmap2[]{new Bitmap2("Images/GUI/storeScreen/buttons/left.png"), new Bitmap2("Images/GUI/storeScreen/buttons/leftPressed.png")});
        }
        if (rightButton == null) {
            rightButton = GameObject2.createAnimation(0, 744, 240,
                    new Bitmap2[]{new Bitmap2("Images/GUI/storeScreen/buttons/right.png"), new Bitmap2("Images/GUI/storeScreen/buttons/rightPressed.png")});
        }
        // Episode i takes episodeCosts[i] and episodeNames[i]; with the default costs the first is
        // free and so is unlocked without a storage read.
        for (int i = 0; i < 3; i++) {
            episodes[i] = new Episode(i, episodeCosts[i], episodeNames[i]);
        }

        GameManager.input.setScale(1.0f);

        transition = new FrameTimer(1f);
        activePointer = -999;
        CameraManager.enable();
        EntityPlacer.firstPlacement = true;
        CameraManager.setPointTarget(episode1Image);
        pendingFocus = true;
    }

    /**
     * Restores the unscaled costs that scaleCosts divides in place, and drops sharedImage without
     * disposing it.
     */
    public static void reset() {
        sharedImage = null;
        episodeCosts = new int[]{0, 3000, 6000};
    }

    /**
     * Disposes and nulls the static image and arrows, so the next constructor rebuilds the arrows.
     */
    public static void disposeShared() {
        if (sharedImage != null) {
            sharedImage.dispose();
        }
        sharedImage = null;
        if (leftButton != null) {
            leftButton.dispose();
        }
        leftButton = null;
        if (rightButton != null) {
            rightButton.dispose();
        }
        rightButton = null;
    }

    @Override
    public void onEnter() {

    }

    /**
     * Shrinks every button to 0.7 by 0.85 before handing it to CameraManager.addTarget; the flag
     * argument is true only for the first button, and only when pendingFocus was set.
     */
    @Override
    public void onExit() {
        EntityPlacer.placementEnabled = false;
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setScale(0.7f, 0.85f);
            if (pendingFocus) {
                CameraManager.addTarget(buttons.get(i), true);
                pendingFocus = false;

            } else {
                CameraManager.addTarget(buttons.get(i), false);
            }
        }
    }

    /**
     * Frees every image, font and button and nulls each field, so a second call finds only nulls
     * and does nothing more.
     */
    @Override
    public void dispose() {
        if (lockImage != null) {
            lockImage.dispose();
        }
        lockImage = null;
        if (episode1Image != null) {
            episode1Image.dispose();
        }
        episode1Image = null;
        if (episode2Image != null) {
            episode2Image.dispose();
        }
        episode2Image = null;
        if (episode3Image != null) {
            episode3Image.dispose();
        }
        episode3Image = null;
        if (episode4Image != null) {
            episode4Image.dispose();
        }
        episode4Image = null;
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                if (buttons.get(i) != null) {
                    buttons.get(i).dispose();
                }
            }
            buttons.clear();
        }
        buttons = null;
        if (backgroundImage != null) {
            backgroundImage.dispose();
        }
        backgroundImage = null;
        episodes = null;
        if (backButton != null) {
            backButton.dispose();
        }
        backButton = null;
        if (font != null) {
            font.dispose();
        }
        font = null;
        if (bananaImage != null) {
            bananaImage.dispose();
        }
        bananaImage = null;
        if (transition != null) {
            transition.update();
        }
        transition = null;
        if (currentButton != null) {
            currentButton.dispose();
        }
        currentButton = null;
    }

    @Override
    public void onUpdate() {
        // The timer is checked only while a transition runs; until it ticks, the else branch below
        // still runs, so the row keeps scrolling during the wait.
        if (transitioning && transition.tick()) {
            transitioning = false;
            transition.stop();
            GameMain.navigateTo(nextScreenId);
        } else {
            if (GameMain.isFreeMode || GameMain.isTrialMode) {
                if (buyPromptPending) {
                    buyPromptPending = false;
                    // The answer arrives in onUserSelection, where keyCode 0 is taken as the first
                    // button, "Yes".
                    PlatformService.showDialog("Buy Full Game", "Please purchase full game to continue playing. Would you like to buy now? ", new String[]{"Yes", "No"});
                }
            }
            for (int i = 0; i < buttons.size(); i++) {
                currentButton = buttons.get(i);
                currentButton.setPosition(currentButton.getX(), currentButton.getY());
            }
            if (activePointer == -999) {
                scrollButtons(buttons, 0.1f);
            }

            // Arrow scrolling is polled only in free or trial mode or when the game is not
            // running, and then only with a gamepad or keyboard present or with the game not
            // running.
            if (GameMain.isTrialMode || GameMain.isFreeMode || !GameManager.isRunning) {
                if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected() || !GameManager.isRunning) {
                    applyKeyboardScroll();
                }
            }
        }
    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch polySpriteBatch, float alpha) {

    }

    @Override
    public void drawScene(PolygonSpriteBatch polySpriteBatch) {
        Bitmap2.drawBitmap(polySpriteBatch, backgroundImage, 0, 0);
        if (transitioning) {
            // Centres the text on the point 400, 240 by subtracting half its width and half a line
            // height.
            font.draw("Please Wait", polySpriteBatch, 400 - font.measureWidth("Please Wait") / 2, 240 - font.getLineHeight() / 2);
        } else {
            for (int i = 0; i < buttons.size(); i++) {
                currentButton = buttons.get(i);
                buttons.get(i).draw(polySpriteBatch);
                // The i < episodes.length test keeps the fourth button from indexing past the
                // three episodes; locked ones get a lock image placed by the button centre, plus
                // their cost.
                if (i < episodes.length && !episodes[i].unlocked) {
                    Bitmap2.drawBitmapScaled(polySpriteBatch, lockImage, currentButton.getX() - lockImage.getWidth() / 2, currentButton.getY() - lockImage.getHeight() / 2,
                            lockImage.getWidth() / 2, lockImage.getHeight() / 2, 0, 0.5f, 0.5f);
                    // The cost is drawn 40 pixels left of the button centre; render puts the
                    // banana icon just left of that x.
                    episodes[i].render(polySpriteBatch, bananaImage, font, currentButton.getX() - 40, currentButton.getY());
                }
            }
            if (GameManager.isRunning) {
                backButton.draw(polySpriteBatch);
            }

            PlayerInventory.render(polySpriteBatch);
            com.taltavik.newgameproject.player.PlayerInventory.drawFruitHudScaled(polySpriteBatch, font, bananaImage, 0.8f);
        }
        if (!GameApplication.instance.platform.isGamepadConnected() && GameApplication.instance.platform.isKeyboardConnected()) {
        }
    }

    @Override
    public void draw3D(ModelBatch arg0) {

    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void onKeyUp(int keyCode) {

    }

    /**
     * Arrows are hit-tested only when a gamepad or keyboard is present or the game is not running.
     * Only the first pointer down claims the drag; later pointers are ignored until onPointerUp
     * releases it.
     */
    @Override
    public void onPointerPress(int pointer, int x, int y) {
        if (!transitioning) {
            if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected() || !GameManager.isRunning) {
                if (leftButton.containsPoint(x, y)) {
                    leftHeld = true;
                    leftButton.frame = 1;
                } else if (rightButton.containsPoint(x, y)) {
                    rightHeld = true;
                    rightButton.frame = 1;
                }
            }
            if (activePointer == -999) {
                activePointer = pointer;
                dragStartX = x;
                dragDistance = 0;
            }
        }
    }

    /**
     * Works like onPointerPress, but dragStartX is reset only in a running game with no gamepad or
     * keyboard; otherwise the previous value stays.
     */
    @Override
    public void onTick(int pointer, int x, int y) {
        if (!transitioning) {
            if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected() || !GameManager.isRunning) {
                if (leftButton.containsPoint(x, y)) {
                    leftHeld = true;
                    leftButton.frame = 1;
                } else if (rightButton.containsPoint(x, y)) {
                    rightHeld = true;
                    rightButton.frame = 1;
                }
            }
            if (activePointer == -999) {
                activePointer = pointer;
                if (!GameApplication.instance.platform.isGamepadConnected() && !GameApplication.instance.platform.isKeyboardConnected() && GameManager.isRunning) {
                    dragStartX = x;
                }
                dragDistance = 0;
            }
        }
    }

    @Override
    public void onPointerUp(int pointer, int x, int y) {
        if (!transitioning) {
            StoreManager.getItemLevel(38);
            // The back button wins over every other button: it starts the transition to 501 and
            // nothing else is tested.
            if (backButton.containsPoint(x, y)) {
                transition.start();
                nextScreenId = 501;
                transitioning = true;
            } else {
                if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected() || !GameManager.isRunning) {
                    if (leftButton.containsPoint(x, y)) {
                        leftHeld = false;
                        leftButton.frame = 0;
                    } else if (rightButton.containsPoint(x, y)) {
                        rightHeld = false;
                        rightButton.frame = 0;
                    }
                }
                // The drag check applies only when the lifted pointer owns the drag; another
                // pointer's lift goes straight to the button tests.
                if (activePointer == pointer) {
                    activePointer = -999;
                    // A drag longer than this is a scroll, not a tap
                    if (dragDistance > 10) {
                        return;
                    }
                }
                // break inside the switch leaves only the switch, so buttons after a hit are still
                // tested at the same point.
                for (int i = 0; i < buttons.size(); i++) {
                    if (buttons.get(i).containsPoint(x, y)) {
                        // Button ids 1 to 4 were added at list indexes 0 to 3, so for ids 1 to 3
                        // episodes[i] is the episode of the tapped id.
                        switch (buttons.get(i).getId()) {
                            case 1:
                                // Episode one opens state 505 once unlocked; a tap on it while
                                // locked does nothing.
                                if (episodes[i].unlocked) {
                                    selectedEpisode = 1;
                                    nextScreenId = 505;
                                    transitioning = true;
                                    transition.start();
                                }
                                break;
                            case 2:
                                // In free or trial mode without item 39, the tap queues the buy
                                // dialog for the next onUpdate and returns before any other button
                                // is tested.
                                if ((GameMain.isFreeMode || GameMain.isTrialMode) && StoreManager.getItemLevel(39) == -1) {
                                    buyPromptPending = true;
                                    pendingAction = 4;
                                    unlockEpisodeIndex = i;
                                    return;
                                } else {
                                    if (episodes[i].unlocked) {
                                        // Unlocked episode two records selectedEpisode 2 and leads
                                        // to state 510.
                                        selectedEpisode = 2;
                                        nextScreenId = 510;
                                        transitioning = true;
                                        transition.start();
                                    } else if (promptReady) {
                                        promptReady = false;
                                        // Fruits are only checked here; payment happens in
                                        // onUserSelection when the Yes answer arrives.
                                        if (PlayerInventory.hasFruits(episodes[i].cost)) {
                                            unlockEpisodeIndex = i;
                                            PlatformService.showDialog("unlock Episode ", "Unlock Episode " + episodes[i].name + " for " + episodes[i].cost + " Fruits", new String[]{"Yes", "No"});
                                            unlockPending = true;
                                        } else {
                                            PlatformService.showAlert("Sorry", "You Don't Have Enough Fruits");
                                            promptReady = true;
                                        }
                                    }
                                }

                                break;
                            // Episode three goes through the same free-mode, unlock and fruit
                            // checks as episode two, and leads to state 513.
                            case 3:
                                if ((GameMain.isFreeMode || GameMain.isTrialMode) && StoreManager.getItemLevel(39) == -1) {
                                    buyPromptPending = true;
                                    pendingAction = 4;
                                    unlockEpisodeIndex = i;
                                    return;
                                } else {
                                    if (episodes[i].unlocked) {
                                        selectedEpisode = 3;
                                        nextScreenId = 513;
                                        transitioning = true;
                                        transition.start();
                                    } else if (promptReady) {
                                        promptReady = false;
                                        if (PlayerInventory.hasFruits(episodes[i].cost)) {
                                            unlockEpisodeIndex = i;
                                            PlatformService.showDialog("unlock Episode ", " Unlock Episode " + episodes[i].name + " for " + episodes[i].cost + " Fruits", new String[]{"Yes", "No"});
                                            unlockPending = true;
                                        } else {
                                            PlatformService.showAlert("Sorry", "You Don't Have Enough Fruits");
                                            promptReady = true;
                                        }
                                    }
                                }

                                break;
                            // Reached by the fourth button, id 4, which has no episode; it logs
                            // and ends the whole method.
                            default:
                                Debug.logInfo("No Such Episode");
                                return;
                        }
                    }
                }
            }
        }

    }

    /**
     * Both paths call dragButtons only for the owning pointer; the arrow branch merely returns
     * early, so the outcome is the same either way.
     */
    @Override
    public void onPointerDrag(int pointer, int x, int y) {
        if (!transitioning) {
            if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected()) {
                if (leftHeld || rightHeld) {
                    if (activePointer == pointer) {
                        dragButtons(x, y, buttons);
                        return;
                    }
                }
            }
            if (activePointer == pointer) {
                dragButtons(x, y, buttons);
            }
        }
    }

    /**
     * Same navigation as the on-screen back button, to state 501.
     */
    @Override
    public void onBack() {
        transition.start();
        nextScreenId = 501;
        transitioning = true;
    }

    @Override
    public void onPointerDown(int x, int y) {

    }

    @Override
    public void onPause() {
        MusicManager.pause();
    }

    @Override
    public void onResume() {
    }

    /**
     * Releases this screen's own resources first, then unloads all bitmap packages and re-runs the
     * static initialisers.
     */
    @Override
    public void deallocate() {
        dispose();
        Bitmap2.unloadAllPackages();
        GameStaticInitializer.initializeAll();

    }

    @Override
    public void onMessage(String msg) {
    }

    /**
     * keyCode 0 is the first dialog button, Yes. The buy-full-game branch clears pendingAction and
     * leaves unlockEpisodeIndex and promptReady as they were. The unlock branch pays, persists the
     * unlock and resets the index only on Yes, and re-arms promptReady after any answer.
     */
    @Override
    public void onUserSelection(int keyCode) {
        if (unlockEpisodeIndex != -1) {
            if (pendingAction == 4) {
                pendingAction = -999;
                if (keyCode == 0) {
                    StoreManager.startRealMoneyPurchase(39, PurchasePopup.create(39, null));
                }
            } else {
                if (keyCode == 0 && unlockPending) {
                    // The fruit balance is not checked again here; hasFruits ran only when the
                    // dialog opened.
                    PlayerInventory.payFruits(episodes[unlockEpisodeIndex].cost);
                    episodes[unlockEpisodeIndex].unlock();
                    PlatformService.showAlert("Jungle Adventures 2", episodes[unlockEpisodeIndex].name + " Unlocked");
                    unlockEpisodeIndex = -1;
                    ViewStore.pickUpSound.play();
                    unlockPending = false;
                }
                promptReady = true;
            }
        }
    }

    @Override
    public void onEvent(String eventId) {

    }

    @Override
    public void onSignal(String signal) {

    }

    /**
     * Keeps the row inside a 50-pixel margin. If the first button's left edge would pass x 50,
     * scrollAmount becomes the int part of lerp(0, 50 - left, dt); for example, a left edge at 120
     * gives a target of -70, pulling the row left. If the last button's right edge would fall
     * below 750, the same is done toward 750. Otherwise scrollAmount is lerped toward 0 with 0.01,
     * so drag speed fades. Every button is then shifted by scrollAmount.
     */
    public void scrollButtons(GenericList<GameObject2> buttons, float dt) {

        if (buttons.get(0).getLeft() + scrollAmount > 50) {
            scrollAmount = (int) MathUtils.lerp(0, -buttons.get(0).getLeft() + 50, dt);
        } else if (buttons.get(buttons.size() - 1).getRight() + scrollAmount < 750) {
            scrollAmount = (int) MathUtils.lerp(0, (800 - buttons.get(buttons.size() - 1).getRight() - 50), dt);
        } else {
            scrollAmount = MathUtils.lerp(scrollAmount, 0, 0.01f);
        }
        for (int i = 0; i < buttons.size(); i++) {
            GameObject2 btn = buttons.get(i);
            btn.setPosition(btn.getX() + scrollAmount, btn.getY() + .00f);
        }

    }

    /**
     * Blends the movement since the last call, x - dragStartX, into scrollAmount with weight 0.5,
     * then moves dragStartX to x, so the next call measures from here.
     */
    public void dragButtons(int x, int y, GenericList<GameObject2> buttons) {

        scrollAmount = MathUtils.lerp(scrollAmount, x - dragStartX, 0.5f);
        dragStartX = x;
        // Limit the drag speed while keeping its direction
        if (Math.abs(scrollAmount) > 50) {
            // Values past 50 drop to 25 with their sign: 80 becomes 25 and -60 becomes -25, while
            // 30 stays 30.
            scrollAmount = (scrollAmount / Math.abs(scrollAmount)) * 25;
        }
        // Fractions are truncated, so a shift of 0.9 adds nothing toward the tap threshold.
        dragDistance += (int) Math.abs(scrollAmount);
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                GameObject2 btn = buttons.get(i);
                btn.setPosition(btn.getX() + scrollAmount, btn.getY() + .00f);
            }
        }
    }

    /**
     * Divides the static costs in place by Constants.mS with integer division, so each call
     * divides again; reset() restores the defaults. Episodes built earlier keep the costs they
     * were given.
     */
    public static void scaleCosts() {
        for (int i = 0; i < episodeCosts.length; i++) {
            episodeCosts[i] /= Constants.mS;
        }
    }

    /**
     * number is one-based and names the storage key, so index 1 reads Episode_2. A cost of 0
     * unlocks the episode without reading storage; otherwise the stored string is parsed, and a
     * missing key reads as false.
     */
    public class Episode {
        int number;
        int cost;
        String name;
        public boolean unlocked;

        public Episode(int number, int cost, String name) {
            super();
            this.number = number + 1;
            this.cost = cost;
            this.name = name;
            if (cost == 0) {
                unlocked = true;
            } else {
                this.unlocked = Boolean.parseBoolean(GameStorage.read("Episode_" + this.number, "false"));
            }
        }

        /**
         * Writes the key before setting the flag, so the unlock is also seen by the next screen
         * built.
         */
        public void unlock() {
            GameStorage.write("Episode_" + number, "true");
            unlocked = true;
        }

        /**
         * The banana icon ends at x and the cost text starts there, both centred on y + 76.8; the
         * text's leading space separates it from the icon.
         */
        public void render(PolygonSpriteBatch polygonSpriteBatch, Bitmap2 bananaImage, BitmapFont font, float x, float y) {
            Bitmap2.drawBitmap(polygonSpriteBatch, bananaImage, x - bananaImage.getWidth(), y + 76.799995f - bananaImage.getHeight() / 2);
            font.draw(" " + cost, polygonSpriteBatch, x, y + 76.799995f - font.getLineHeight() / 2);
        }
    }

    /**
     * This feeds onPointerDrag an x that moves 10 per frame, so held arrows scroll like a drag.
     * Passing activePointer as the pointer makes the ownership check in onPointerDrag always
     * match.
     */
    public void applyKeyboardScroll() {
        // Left takes precedence when both arrows are held; leftHeld raises the x passed on and
        // rightHeld lowers it.
        if (leftHeld) {
            scrollOffset += 10;
            onPointerDrag(activePointer, scrollOffset, 0);
        } else if (rightHeld) {
            scrollOffset -= 10;
            onPointerDrag(activePointer, scrollOffset, 0);
        }
    }
}
