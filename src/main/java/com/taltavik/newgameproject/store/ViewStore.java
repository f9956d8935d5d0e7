/*
 * Runs the in-game store: a category page drawn from a shop skeleton with one slot per category,
 * and a set of static GameScreen objects, one per category, of which currentState holds at most
 * one. Input goes first to HelpState.current, then to the popup overlay, then to the current
 * screen. On the category page it goes to drag tracking in idleState, the back and fruit-plus
 * buttons and the category slots. Category clicks and the fruit-plus button switch screens at once
 * through setState, while leaving the store is queued for onUpdate. The constructor builds
 * skeletons, screens, images, bones and buttons in a fixed order, because each step reads what an
 * earlier one made, and dispose, releaseStaticAssets, resetStaticState and deallocate each clear a
 * different part of that state.
 */
package com.taltavik.newgameproject.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.EntityPlacer;
import com.taltavik.ads.AdService;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.GameStaticInitializer;
import com.taltavik.gamemanager.SpineObject;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.levelselect.HelpState;
import com.taltavik.newgameproject.storepopup.BuyItemPopup;
import com.taltavik.newgameproject.storepopup.PopupScreen;
import com.taltavik.newgameproject.storepopup.PurchasePopup;
import com.taltavik.platform.AnimationListener;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.ObjectFilter;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SoundPlayer;
import com.taltavik.platform.SpineAnimator;

import java.io.IOException;

/**
 * Store screen with a category page and one sub-screen per category. Navigation is never done from
 * touch handlers directly: they set pendingState or isExiting, and the next onUpdate pass carries
 * it out. Screens, skin buttons, shared skeletons and most images are static, so they outlive a
 * single instance until dispose, releaseStaticAssets, resetStaticState or deallocate clears them.
 */
public class ViewStore extends GameState implements AnimationListener, ObjectFilter {

    // static instance
    public static ViewStore instance;

    //Game States
    public static GameScreen currentState;
    /**
     * Each category screen is rebuilt on every construction in initLoadScreenStates, and accepts
     * decides which screen serves which category; for example, the Power Ups slot (id -2) opens
     * productsState, a PowerUpScreen.
     */
    public static GameScreen loadScreenState;
    public static GameScreen productsState;
    public static GameScreen powerUpsState;
    public static GameScreen petsState;
    public static GameScreen utilitiesState;
    public static GameScreen fruitPacksState;
    /**
     * idleState is never made current here; it only tracks a drag on the category page through
     * pointerId (-999 means no pointer), lastTouchX and dragDistance, and it keeps the category
     * slots in bounds or scrolls them.
     */
    public static GameScreen idleState;
    SpineAnimator skinPreviewB;
    SpineAnimator skinPreviewC;
    SpineAnimator skinPreviewD;
    /**
     * Holds five slots on first launch and six otherwise, and resetLayout replaces it with fresh
     * objects; it is updated, drawn and hit-tested only while no screen is current.
     */
    SpineObject[] categoryButtons;


    // pop up screen
    PopupScreen overlay;

    //Skins
    public static SpineAnimator classicSkinButton, yellowSkinButton, warriorSkinButton, mummySkinButton, santaSkinButton;
    public static SpineAnimator pirateSkinButton, zombieSkinButton, facebookSkinButton;
    public static BitmapFont storeFont;
    public static SoundPlayer pickUpSound;
    /**
     * In video view, while any of these flags is true, presses, ticks and releases are ignored and
     * onUpdate slides one skin button to the right; only the first true flag in the order classic,
     * B, C, D, E, H, F, G moves a button.
     */
    public boolean isCharacterSkinSelected;
    public boolean isSkinBSelected;
    public boolean isSkinCSelected;
    public boolean isSkinDSelected;
    public boolean isSkinESelected;
    public boolean isSkinFSelected;
    public boolean isSkinGSelected;
    public boolean isSkinHSelected;

    //animations
    public static final int COMING = PlatformService.registerHash("coming");
    public static final int DEFAULT = PlatformService.registerHash("default");
    public static final int DEFAULT2 = PlatformService.registerHash("default2");

    public static final int GOING = PlatformService.registerHash("going");
    public static final String[] ANIMATION_NAMES = {"coming", "default", "going", null};

    // images
    public static Bitmap2 backgroundImage;
    private Bitmap2 backgroundPanelImage;
    private Bitmap2 charactersCategoryImage;
    private Bitmap2 powerUpsCategoryImage;
    private Bitmap2 utilitiesCategoryImage;
    private Bitmap2 petsCategoryImage;
    private Bitmap2 parachutesCategoryImage;
    private Bitmap2 fruitPacksCategoryImage;



    // loadstore animator
    public static TextureAtlas shopAtlas;
    public static SkeletonData shopSkeleton;
    SpineAnimator storeSkeleton;

    /**
     * Static, so it can be set without a store instance; onUpdate clears it and navigates to 501,
     * but only on a pass where no pendingState is queued.
     */
    public static boolean isExiting;

    // resources
    public static TextureAtlas paletteAtlas;
    public static SkeletonData paletteSkeleton;

    // state stuff
    public int pendingState = -999;

    // guards against re-entering dispose
    boolean isDeallocating = false;

    // misc
    public static GameObject2 backButton;
    /**
     * Placed at (760, 33) with id 8; a release on it opens fruitPacksState at once through
     * setState rather than through pendingState.
     */
    public static GameObject2 fruitPlusButton;

    // bones reference
    Bone charactersBone;
    /**
     * Read in initBoneReferences from the shop skeleton; their positions place the category slots,
     * so they must be set before initCategoryButtons and stay non-null whenever resetLayout can
     * run.
     */
    Bone powerUpsBone;
    Bone petsBone;
    Bone parachutesBone;
    Bone utilitiesBone;
    Bone fruitPacksBone;

    // previews
    SpineAnimator characterPreviewSkeleton;
    SpineAnimator powerUpsPreviewSkeleton;
    SpineAnimator petsPreviewSkeleton;

    /**
     * Grows by 8 or 7 per onUpdate pass while a skin is selected in video view. It is never reset
     * here.
     */
    int skinSelectionTimer = 0;
    Bitmap2 bananaImage;
    Bitmap2 fruitPlusImage;
    Bitmap2 fruitPlusBarImage;

    /**
     * A failure in the first try block only loses the font and fruit images; a failure in the
     * second skips every later step in that block, including setting instance, and is only
     * printed.
     */
    public ViewStore() {
        super("ViewStore");

        Debug.logInfo("View store const");
        stateId = 508;

        try {
            storeFont = new BitmapFont("Images/GUI/storeScreen/font/storeFont1", "VS");
            bananaImage = new Bitmap2("Images/GUI/pause/banana");
            fruitPlusImage = new Bitmap2("Images/GUI/products/fruitplus");
            fruitPlusBarImage = new Bitmap2("Images/GUI/products/fruitplus_bar");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        try {
            // Starts track 3 only when nothing is playing, so music already running carries over
            // into the store.
            if (MusicManager.currentMusic == null)
                MusicManager.playTrack(3);
            // Video view uses the menu background instead of the store one.
            if(!GameMain.isVideoView)
            backgroundImage = new Bitmap2("Images/GUI/storeScreen/background.png");
            else
            backgroundImage = new Bitmap2("Images/GUI/Menu/menubg.png");

            // Shop and palette data must exist before storeSkeleton and the preview animators are
            // built from them.
            loadSkeletons();
            initLoadScreenStates();

            storeSkeleton = new SpineAnimator(this, shopAtlas, shopSkeleton);
            storeSkeleton.skeleton.setPosition(400, 240);

            initBitmaps();
            // Position and size are computed from the back panel image, so initBitmaps has to run
            // first.
            backButton = GameObject2.createSprite(7, backgroundPanelImage.getWidth() / 2, backgroundPanelImage.getHeight() / 2, backgroundPanelImage, backgroundPanelImage.getWidth() * 2, backgroundPanelImage.getHeight() * 2);
            fruitPlusButton = GameObject2.createSprite(8, 760, 33, fruitPlusImage);

            // Order matters from here: bones come from storeSkeleton, the category slots need
            // those bones and the category images, and popups and skin buttons come after.
            initPreviewSkeletons();
            initBoneReferences();
            initCategoryButtons();
            GameScreen.loadPopUps();
            initSkinButtons();
            AdService.showAd("start");

            pickUpSound = new SoundPlayer(100, "audio/pickUps/stoneTaken.ogg", 1);
            // instance is set only at the end of a successful build; setState(null) calls
            // resetLayout through it, and setOverlay does nothing while it is null.
            instance = this;
            // No pointer is tracked at the start, which lets onUpdate apply bounds to the category
            // slots from the first pass.
            idleState.pointerId = -999;
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Outside both try blocks, so these run even when loading failed.
        EntityPlacer.firstPlacement = true;
        CameraManager.setNamedTarget("boundingbox");
    }

    private void initBitmaps() {
        Debug.logInfo("--------inside ViewStore initBitmap-------------");
        backgroundPanelImage = new Bitmap2("Images/GUI/HUD/back.png");
        charactersCategoryImage = new Bitmap2("Images/GUI/products/category/Characters.png");
        powerUpsCategoryImage = new Bitmap2("Images/GUI/products/category/powerUps.png");
        utilitiesCategoryImage = new Bitmap2("Images/GUI/products/category/Utilities.png");
        petsCategoryImage = new Bitmap2("Images/GUI/products/category/pet.png");
        fruitPacksCategoryImage = new Bitmap2("Images/GUI/products/category/FruitsPacks.png");
        parachutesCategoryImage = new Bitmap2("Images/GUI/products/category/Parachutes.png");
    }

    /**
     * Skin buttons are static and made only when missing, so a rebuilt store reuses them unless
     * dispose has nulled them. All eight must exist before video view, because onUpdate and
     * drawScene use every one of them without null checks.
     */
    private void initSkinButtons() {
        if (classicSkinButton == null)
            classicSkinButton = createSkinButton(Player.Skin.CLASSIC);

        if (yellowSkinButton == null)
            yellowSkinButton = createSkinButton(Player.Skin.YELLOW);

        if (warriorSkinButton == null)
            warriorSkinButton = createSkinButton(Player.Skin.WARRIOR);

        if (mummySkinButton == null)
            mummySkinButton = createSkinButton(Player.Skin.MUMMY);
        if (santaSkinButton == null)
            santaSkinButton = createSkinButton(Player.Skin.SANTA);
        if (facebookSkinButton == null)
            facebookSkinButton = createSkinButton(Player.Skin.FACEBOOK);
        if (pirateSkinButton == null)
            pirateSkinButton = createSkinButton(Player.Skin.PIRATE);
        if (zombieSkinButton == null)
            zombieSkinButton = createSkinButton(Player.Skin.ZOMBIE);
    }


    @Override
    public void onExit() {
        if (overlay != null)
            overlay.setupInput();
    }

    @Override
    public void onEnter() {
        if (overlay != null)
            overlay.onShow();

        // onUpdate calls this on every pass, so these paths are added to stringList and the overlay
        // is shown again each tick.
        if (currentState != null)
            currentState.preloadImages();
        stringList.add("Images/GUI/products/category/Characters.png");
        stringList.add("Images/GUI/products/category/powerUps.png");
        stringList.add("Images/GUI/products/category/Utilities.png");
        stringList.add("Images/GUI/products/category/pet.png");
        stringList.add("Images/GUI/products/category/Parachutes.png");
        stringList.add("Images/GUI/products/category/FruitsPacks.png");
        stringList.add("Images/GUI/pause/banana.png");
        stringList.add("Images/GUI/products/fruitplus_bar.png");
        stringList.add("Images/GUI/products/fruitplus.png");

    }

    /**
     * Builds a small animated skin icon from the skin's asset folder, reading folder.atlas and the
     * binary folder.skel; setScale(0.085f) multiplies the skeleton's coordinates, so a skeleton
     * 1000 units wide comes out 85 units wide.
     */
    private SpineAnimator createSkinButton(Player.Skin skin) {
        String folder = GameAssets.getSkinFolder(skin);
        TextureAtlas atlas = GameAssets.loadAtlas(folder + ".atlas");
        SkeletonBinary binary = new SkeletonBinary(atlas);
        binary.setScale(0.085f);

        SkeletonData data = binary.readSkeletonData(Gdx.files.internal(folder + ".skel"));
        return new SpineAnimator(this, atlas, data);
    }

    /**
     * Replaces the static screen references with new screens on every construction; on first
     * launch fruitPacksState is not assigned and keeps its current value, which is null after
     * dispose or resetStaticState.
     */
    private void initLoadScreenStates() {
        Debug.logInfo("------------start   inside ViewStore LoadScreen---------");
        loadScreenState = new CharacterSelectScreen(1, this);
        productsState = new PowerUpScreen(2, this);
        powerUpsState = new PetStoreScreen(3, this);
        petsState = new GlideStoreScreen(4, this);
        utilitiesState = new StoreUtilitiesScreen(5, this);
        if(!GameMain.isFirstLaunch) {
            fruitPacksState = new FruitPackStore(6, this);
        }
        // A separate CharacterSelectScreen used here only for its drag fields and its bounds and
        // scroll logic.
        idleState = new CharacterSelectScreen(-1, this);
        Debug.logInfo("------------end  inside ViewStore LoadScreen---------");
    }

    /**
     * Creates one StoreSlot per category at the screen point of its bone, with this store as
     * listener; the ids -1 to -6 given here are the ones accepts switches on.
     */
    private void initCategoryButtons() {
        // Bone x is added to the skeleton x, and bone y is negated before it is added; with the
        // skeleton at (400, 240), a bone at (-200, 100) gives a slot at (200, 140).
        StoreSlot charactersSlot = StoreSlot.create(-1, charactersBone.getX() + storeSkeleton.skeleton.getX(), -charactersBone.getY() + storeSkeleton.skeleton.getY(), null, charactersCategoryImage, null, "Characters");
        StoreSlot powerUpsSlot = StoreSlot.create(-2, powerUpsBone.getX() + storeSkeleton.skeleton.getX(), -powerUpsBone.getY() + storeSkeleton.skeleton.getY(), null, powerUpsCategoryImage, null, "Power Ups");
        StoreSlot petsSlot = StoreSlot.create(-3, petsBone.getX() + storeSkeleton.skeleton.getX(), -petsBone.getY() + storeSkeleton.skeleton.getY(), null, petsCategoryImage, null, "Pets");
        StoreSlot parachutesSlot = StoreSlot.create(-4, parachutesBone.getX() + storeSkeleton.skeleton.getX(), -parachutesBone.getY() + storeSkeleton.skeleton.getY(), null, parachutesCategoryImage, null, "Parachutes");
        StoreSlot utilitiesSlot = StoreSlot.create(-5, utilitiesBone.getX() + storeSkeleton.skeleton.getX(), -utilitiesBone.getY() + storeSkeleton.skeleton.getY(), null, utilitiesCategoryImage, null, "Utilities");
        StoreSlot fruitPacksSlot = StoreSlot.create(-6, fruitPacksBone.getX() + storeSkeleton.skeleton.getX(), -fruitPacksBone.getY() + storeSkeleton.skeleton.getY(), null, fruitPacksCategoryImage, null, "Fruit Packs");

        charactersSlot.setListener(this);
        powerUpsSlot.setListener(this);
        petsSlot.setListener(this);
        parachutesSlot.setListener(this);
        utilitiesSlot.setListener(this);
        fruitPacksSlot.setListener(this);

        charactersSlot.iconOffset.y = 50;
        powerUpsSlot.iconOffset.y = 40;
        petsSlot.iconOffset.y = 40;
        parachutesSlot.iconOffset.y = 30;
        utilitiesSlot.iconOffset.y = 40;
        fruitPacksSlot.iconOffset.y = 40;

        charactersSlot.cooldown = 10;
        powerUpsSlot.cooldown = 100;
        petsSlot.cooldown = 200;
        parachutesSlot.cooldown = 200;
        utilitiesSlot.cooldown = 100;
        fruitPacksSlot.cooldown = 10;

        charactersSlot.caption = "character";
        powerUpsSlot.caption = "power";
        petsSlot.caption = "pets";
        parachutesSlot.caption = "parachutes";
        utilitiesSlot.caption = "utilities";
        fruitPacksSlot.caption = "fruitPacks";

        // On first launch the fruit packs slot is still built but left out of the array, so it is
        // never drawn, updated or hit-tested.
        if(GameMain.isFirstLaunch) {
            categoryButtons = new SpineObject[]{charactersSlot, powerUpsSlot, petsSlot, parachutesSlot, utilitiesSlot};
        }else{
            categoryButtons = new SpineObject[]{charactersSlot, powerUpsSlot, petsSlot, parachutesSlot, utilitiesSlot, fruitPacksSlot};
        }
        GameScreen.layoutItems(categoryButtons);
    }

    /**
     * Spine's findBone returns null for a name the skeleton lacks, and initCategoryButtons would
     * then fail on getX.
     */
    private void initBoneReferences() {
        charactersBone = storeSkeleton.skeleton.findBone("characters");
        powerUpsBone = storeSkeleton.skeleton.findBone("powerUps");
        petsBone = storeSkeleton.skeleton.findBone("pets");
        parachutesBone = storeSkeleton.skeleton.findBone("parachutes");
        utilitiesBone = storeSkeleton.skeleton.findBone("utilities");
        fruitPacksBone = storeSkeleton.skeleton.findBone("fruitPacks");
    }

    /**
     * All six animators share the static palette atlas and skeleton data, so loadPaletteSkeleton
     * must already have run.
     */
    private void initPreviewSkeletons() {
        characterPreviewSkeleton = new SpineAnimator(this, paletteAtlas, paletteSkeleton);
        powerUpsPreviewSkeleton = new SpineAnimator(this, paletteAtlas, paletteSkeleton);
        petsPreviewSkeleton = new SpineAnimator(this, paletteAtlas, paletteSkeleton);

        skinPreviewD = new SpineAnimator(this, paletteAtlas, paletteSkeleton);
        skinPreviewB = new SpineAnimator(this, paletteAtlas, paletteSkeleton);
        skinPreviewC = new SpineAnimator(this, paletteAtlas, paletteSkeleton);
    }

    private static void loadSkeletons() {
        loadPaletteSkeleton();
        loadShopSkeleton();

    }

    /**
     * Loads the palette atlas and JSON skeleton only while paletteAtlas is null, so later stores
     * reuse them until releaseStaticAssets, resetStaticState or deallocate nulls the field; a
     * scale of 1.0 keeps the JSON coordinates unchanged.
     */
    public static void loadPaletteSkeleton() {
        if (paletteAtlas == null) {
            paletteAtlas = GameAssets.loadAtlas("Images/GUI/storeScreen/palette/skeleton" + ".atlas");
            SkeletonJson json = new SkeletonJson(paletteAtlas);
            json.setScale(1.0f);
            paletteSkeleton = json.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/palette/skeleton" + ".json"));
        }
    }

    /**
     * Uses the same load-once rule as the palette, keyed on shopAtlas.
     */
    public static void loadShopSkeleton() {
        if (shopAtlas == null) {
            shopAtlas = GameAssets.loadAtlas("Images/GUI/storeScreen/shop/skeleton" + ".atlas");
            SkeletonJson json = new SkeletonJson(shopAtlas);
            json.setScale(1.0f);
            shopSkeleton = json.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/shop/skeleton" + ".json"));
        }
    }

    /**
     * Queued navigation takes priority and ends the pass, so a state change never shares a pass
     * with other updates; otherwise the overlay ticks, onEnter runs again, and then either the
     * current screen or the category page updates.
     */
    @Override
    public void onUpdate() {
        if (pendingState != -999) {
            GameMain.navigateTo(pendingState);
            // Cleared after navigateTo so that a later pass does not navigate a second time.
            pendingState = -999;
            return;

        } else if (isExiting) {
            isExiting = false;
            GameMain.navigateTo(501);
            return;
        }

        if (overlay != null) {
            overlay.tick();
        }

        onEnter();
        // update the current layout (if there is one)
        if (currentState != null) {
            currentState.update();
            // A finished help panel is dropped here, which opens input again to the handlers that
            // return early while HelpState.current is set.
            if(HelpState.current != null && HelpState.current.isFinished()) HelpState.current = null;
            // The skin slide runs only in video view, on the screen held by loadScreenState.
            if(GameMain.isVideoView && currentState == loadScreenState) {
                if(isCharacterSkinSelected) {
                    // Sets the root x to the timer's current value before adding to it, so with
                    // the timer at 0 the first moved pass puts the button at x 0.
                    classicSkinButton.skeleton.getRootBone().setX(skinSelectionTimer);
                    skinSelectionTimer += 8;
                }
                else if(isSkinBSelected) {
                    yellowSkinButton.skeleton.getRootBone().setX(skinSelectionTimer);
                    skinSelectionTimer += 8;
                }
                else if(isSkinCSelected) {
                    warriorSkinButton.skeleton.getRootBone().setX(skinSelectionTimer);
                    skinSelectionTimer += 8;
                }
                else if(isSkinDSelected) {
                    mummySkinButton.skeleton.getRootBone().setX(skinSelectionTimer);
                    skinSelectionTimer += 8;
                }
                else if(isSkinESelected) {
                    santaSkinButton.skeleton.getRootBone().setX(skinSelectionTimer);
                    skinSelectionTimer += 7;
                }
                else if(isSkinHSelected) {
                    facebookSkinButton.skeleton.getRootBone().setX(skinSelectionTimer);
                    skinSelectionTimer += 7;
                }
                else if(isSkinFSelected) {
                    pirateSkinButton.skeleton.getRootBone().setX(skinSelectionTimer);
                    skinSelectionTimer += 7;
                }
                else if(isSkinGSelected) {
                    zombieSkinButton.skeleton.getRootBone().setX(skinSelectionTimer);
                    skinSelectionTimer += 7;
                }
                // The check runs in the same pass as the move; with the timer starting at 0, the
                // classic button reaches 800 on the 101st pass (0, 8, ..., 800), and the santa
                // button, stepping by 7, first passes 550 at 553 on the 80th pass.
                if (classicSkinButton.skeleton.getRootBone().getX() >= 800 || yellowSkinButton.skeleton.getRootBone().getX() >= 800 || warriorSkinButton.skeleton.getRootBone().getX() >= 700 || mummySkinButton.skeleton.getRootBone().getX() >= 650 ||
                        santaSkinButton.skeleton.getRootBone().getX() >= 550 || facebookSkinButton.skeleton.getRootBone().getX() >= 800 || pirateSkinButton.skeleton.getRootBone().getX() >= 800 || zombieSkinButton.skeleton.getRootBone().getX() >= 800) {
                    // Leaving video view and queuing 509 ends the slide; the navigation happens at
                    // the start of the next pass.
                    GameMain.isVideoView = false;
                    isCharacterSkinSelected = false;
                    isSkinDSelected = false;
                    isSkinCSelected = false;
                    isSkinBSelected = false;
                    isSkinESelected = false;
                    isSkinFSelected = false;
                    isSkinGSelected = false;
                    pendingState = 509;
                    return;
                }
            }
        } else {
            // update the store skeleton
            storeSkeleton.update();

            // update the category buttons
            for (SpineObject button : categoryButtons) {
                // The category slots animate only while no screen is current.
                button.update();
            }
        }

        // apply bounds
        if (idleState != null && idleState.pointerId == -999) {
            // Bounds are applied only while no pointer is tracked, so they are not applied during
            // a drag; this step runs whether or not a screen is current.
            idleState.applyBounds(categoryButtons, 0.1f);
        }
    }

    /**
     * Disposes and nulls the static images, atlases, buttons, font and sound, and disposes the
     * live instance, which disposes every screen and skin button; the next constructor then loads
     * the shop and palette data again.
     */
    public static void releaseStaticAssets() {
        if (backgroundImage != null)
            backgroundImage.dispose();
        backgroundImage = null;
        if (shopAtlas != null)
            shopAtlas.dispose();
        shopAtlas = null;
        shopSkeleton = null;
        if (paletteAtlas != null)
            paletteAtlas.dispose();
        paletteAtlas = null;
        paletteSkeleton = null;
        if (backButton != null)
            backButton.dispose();
        backButton = null;
        if (fruitPlusButton != null)
            fruitPlusButton.dispose();
        fruitPlusButton = null;
        // The instance is disposed before storeFont and pickUpSound are released.
        if (instance != null)
            instance.dispose();

        instance = null;
        if (storeFont != null)
            storeFont.dispose();

        storeFont = null;
        if (pickUpSound != null)
            pickUpSound.unload();
        pickUpSound = null;
    }

    /**
     * Disposes and nulls the screens, category images, overlay, skin buttons and fruit images, and
     * leaves the background, atlases, skeleton data, back and fruit-plus buttons, font and sound
     * to releaseStaticAssets.
     */
    @Override
    public void dispose() {
        // Returns at once if a dispose is already running on this instance; the flag is cleared at
        // the end, so a later dispose works again.
        if (isDeallocating) return;
        isDeallocating = true;
        if (currentState != null)
            currentState.dispose();
        currentState = null;
        if (loadScreenState != null)
            loadScreenState.dispose();
        loadScreenState = null;
        if (productsState != null)
            productsState.dispose();

        productsState = null;
        if (powerUpsState != null)
            powerUpsState.dispose();
        powerUpsState = null;
        if (petsState != null)
            petsState.dispose();
        petsState = null;
        if (utilitiesState != null)
            utilitiesState.dispose();
        utilitiesState = null;
        if(fruitPacksState!=null)
            fruitPacksState.dispose();
        fruitPacksState = null;
        if (idleState != null)
            idleState.dispose();
        idleState = null;

        // Bones belong to storeSkeleton and are only dropped here; resetLayout reads them, so it
        // must not run after this point.
        charactersBone = null;
        powerUpsBone = null;
        petsBone = null;
        parachutesBone = null;
        utilitiesBone = null;
        fruitPacksBone = null;
        categoryButtons = null;

        if (backgroundPanelImage != null)
            backgroundPanelImage.dispose();
        backgroundPanelImage = null;
        if (charactersCategoryImage != null)
            charactersCategoryImage.dispose();
        charactersCategoryImage = null;
        if (powerUpsCategoryImage != null)
            powerUpsCategoryImage.dispose();
        powerUpsCategoryImage = null;
        if (utilitiesCategoryImage != null)
            utilitiesCategoryImage.dispose();
        utilitiesCategoryImage = null;
        if (petsCategoryImage != null)
            petsCategoryImage.dispose();
        petsCategoryImage = null;
        if (parachutesCategoryImage != null)
            parachutesCategoryImage.dispose();
        parachutesCategoryImage = null;
        if(fruitPacksCategoryImage!=null)
            fruitPacksCategoryImage.dispose();
        fruitPacksCategoryImage = null;
        if (overlay != null)
            overlay.dispose();
        overlay = null;
        // The skin buttons are static; nulling them makes the next initSkinButtons build new ones.
        if (classicSkinButton != null)
            classicSkinButton.dispose();
        classicSkinButton = null;
        if (yellowSkinButton != null)
            yellowSkinButton.dispose();
        yellowSkinButton = null;
        if (warriorSkinButton != null)
            warriorSkinButton.dispose();
        warriorSkinButton = null;
        if (mummySkinButton != null)
            mummySkinButton.dispose();
        mummySkinButton = null;
        if (santaSkinButton != null)
            santaSkinButton.dispose();
        santaSkinButton = null;
        if (pirateSkinButton != null)
            pirateSkinButton.dispose();
        pirateSkinButton = null;
        if (zombieSkinButton != null)
            zombieSkinButton.dispose();
        zombieSkinButton = null;
        if (facebookSkinButton != null)
            facebookSkinButton.dispose();
        facebookSkinButton = null;
        if (bananaImage != null)
            bananaImage.dispose();
        bananaImage = null;
        if (fruitPlusImage != null)
            fruitPlusImage.dispose();
        fruitPlusImage = null;
        if (fruitPlusBarImage != null)
            fruitPlusBarImage.dispose();
        fruitPlusBarImage = null;
        isDeallocating = false;
    }

    /**
     * Only drops static references and clears isExiting; nothing is disposed here, and loaders
     * such as loadPaletteSkeleton and initSkinButtons build fresh objects for the next store.
     */
    public static void resetStaticState() {
        backgroundImage = null;
        shopAtlas = null;
        shopSkeleton = null;
        paletteAtlas = null;
        paletteSkeleton = null;
        currentState = null;
        loadScreenState = null;
        productsState = null;
        powerUpsState = null;
        petsState = null;
        utilitiesState = null;
        fruitPacksState = null;
        idleState = null;

        backButton = null;
        fruitPlusButton = null;
        instance = null;

        classicSkinButton = null;
        yellowSkinButton = null;
        warriorSkinButton = null;
        mummySkinButton = null;
        santaSkinButton = null;
        pirateSkinButton = null;
        zombieSkinButton = null;
        facebookSkinButton = null;
        storeFont = null;
        pickUpSound = null;
        isExiting = false;
    }

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch spriteBatch, float alpha) {

    }

    /**
     * Draws from back to front: background, the back button while GameManager.isRunning, the
     * current screen or the category page, the overlay, the fruit bar and counter outside video
     * view, and then the help panel on top.
     */
    @Override
    public void drawScene(PolygonSpriteBatch spriteBatch) {
        Bitmap2.clearScreen();
        Bitmap2.drawBitmap(spriteBatch, backgroundImage, 0, 0);
        if (GameManager.isRunning) {
            backButton.draw(spriteBatch);
        }


        // draw the current state
        if (currentState != null) {
            currentState.render(spriteBatch);
            // In video view the eight skin buttons are drawn over the current screen, with classic
            // last so it sits on top.
            if(GameMain.isVideoView) {
                SpineAnimator.draw(spriteBatch, mummySkinButton.skeleton);
                SpineAnimator.draw(spriteBatch, warriorSkinButton.skeleton);
                SpineAnimator.draw(spriteBatch, yellowSkinButton.skeleton);
                SpineAnimator.draw(spriteBatch, facebookSkinButton.skeleton);
                SpineAnimator.draw(spriteBatch, pirateSkinButton.skeleton);
                SpineAnimator.draw(spriteBatch, zombieSkinButton.skeleton);
                SpineAnimator.draw(spriteBatch, santaSkinButton.skeleton);
                SpineAnimator.draw(spriteBatch, classicSkinButton.skeleton);
            }
        } else {
            // draw the store ui
            SpineAnimator.draw(spriteBatch, storeSkeleton.skeleton);

            // draw the category buttons
            for (SpineObject button : categoryButtons)
                button.draw(spriteBatch);
        }

        if (overlay != null) {
            overlay.render(spriteBatch);
        }

        // The fruit-plus bar always shows on the category page, and on a screen other than fruit
        // packs it shows only after the first launch; the bar is centered on (612, 33.6), so a bar
        // 200 wide and 40 high starts at (512, 13).
        if(!GameMain.isVideoView) {
            if(currentState != fruitPacksState) {
                if (currentState == null) {
                    Bitmap2.drawBitmap(spriteBatch, fruitPlusBarImage, (int) (612 - (fruitPlusBarImage.getWidth() / 2)), (int) (33.6f - (fruitPlusBarImage.getHeight() / 2)));
                    fruitPlusButton.draw(spriteBatch);
                } else if (currentState != fruitPacksState && !GameMain.isFirstLaunch) {
                    Bitmap2.drawBitmap(spriteBatch, fruitPlusBarImage, (int) (612 - (fruitPlusBarImage.getWidth() / 2)), (int) (33.6f - (fruitPlusBarImage.getHeight() / 2)));
                    fruitPlusButton.draw(spriteBatch);
                }
            }

            // The fruit counter is drawn outside video view, even on the fruit packs screen.
            com.taltavik.newgameproject.player.PlayerInventory.drawFruitCounter(spriteBatch, storeFont, bananaImage, 0.8f, 1.3f);
        }
        if (GameApplication.instance.platform.isGamepadConnected()) ;
        else if (GameApplication.instance.platform.isKeyboardConnected()) ;

        if(HelpState.current != null) HelpState.current.render(spriteBatch, Vector32.ZERO);
    }

    @Override
    public void draw3D(ModelBatch modelBatch) {

    }

    @Override
    public void onKeyDown(int keyCode) {

    }

    @Override
    public void onKeyUp(int key) {

    }

    @Override
    public void onPointerDown(int x, int y) {


    }

    /**
     * Sends a press to the first of these that applies: the overlay, the current screen, or drag
     * tracking on the category page; presses are dropped while a help panel is open or a skin
     * slides in video view.
     */
    @Override
    public void onPointerPress(int pointer, int x, int y) {
        if (HelpState.current != null) return;
        if(GameMain.isVideoView && (isCharacterSkinSelected || isSkinDSelected || isSkinCSelected || isSkinBSelected || isSkinESelected || isSkinHSelected
        || isSkinFSelected || isSkinGSelected )){
            return;
        }
        if (overlay != null) {
            overlay.touchDown(pointer, x, y);

        } else if (currentState != null) {


            currentState.touchDown(pointer, x, y);

        } else if (idleState.pointerId == -999) {
            // A second finger does not replace the tracked pointer, because tracking starts only
            // while pointerId is -999.
            idleState.pointerId = pointer;
            idleState.lastTouchX = x;
            idleState.dragDistance = 0;
        }
    }

    /**
     * Repeats the press routing on every tick a pointer is held, so the overlay and the current
     * screen get touchDown again each time.
     */
    @Override
    public void onTick(int pointer, int x, int y) {
        if (HelpState.current != null) return;
        if(GameMain.isVideoView && (isCharacterSkinSelected || isSkinDSelected || isSkinCSelected || isSkinBSelected || isSkinESelected || isSkinHSelected
                || isSkinFSelected || isSkinGSelected )){
            return;
        }
        if (overlay != null) {
            overlay.touchDown(pointer, x, y);

        } else if (currentState != null) {

            currentState.touchDown(pointer, x, y);
        } else if (idleState.pointerId == -999) {
            idleState.pointerId = pointer;
            // With a gamepad or keyboard connected, lastTouchX is left unchanged; only otherwise
            // does it take x.
            if (GameApplication.instance.platform.isGamepadConnected()) ;
            else if(GameApplication.instance.platform.isKeyboardConnected());
            else idleState.lastTouchX = x;
            idleState.dragDistance = 0;
        }
    }

    /**
     * A release is handled in this order: an open help panel takes the touch and nothing else sees
     * it; skin slides block it; a tracked drag longer than 10 ends here as a scroll; then the
     * overlay, the current screen, the back button, and finally the fruit-plus button and category
     * slots get it.
     */
    @Override
    public void onPointerUp(int pointer, int x, int y) {
        if(HelpState.current != null) {
            HelpState.current.onTouch(x, y);
            return;
        }
        if(GameMain.isVideoView && (isCharacterSkinSelected || isSkinDSelected || isSkinCSelected || isSkinBSelected || isSkinESelected || isSkinHSelected
                || isSkinFSelected || isSkinGSelected )){
            return;
        }
        if (idleState.pointerId == pointer) {
            idleState.pointerId = -999;
            // A dragDistance of 10 or less still counts as a tap and falls through, while 11 or
            // more ends the release here; a release from any other pointer skips this check.
            if (idleState.dragDistance > 10) return;
        }

        if (overlay != null)
            overlay.touchUp(pointer, x, y);

        else if (currentState != null) {

            // On press, the current screen gets touchDown (from onPointerPress and onTick). On
            // release it gets touchDragged, and on move it gets touchUp.
            currentState.touchDragged(pointer, x, y);

        } else if (backButton.containsPoint(x, y)) {
            // The fruit count is saved before leaving. The navigation itself waits for the next
            // onUpdate.
            PlayerInventory.saveFruitCount();
            GameMain.playClickSound();
            pendingState = 501;
        } else {
            // A fruit-plus hit switches screens at once; when fruitPacksState is null,
            // setState(null) keeps the category page and rebuilds it through resetLayout. The
            // category slots are hit-tested either way.
            if (fruitPlusButton.containsPoint(x, y)) {
                GameMain.playClickSound();
                setState(fruitPacksState);
            }

            // pass the touch to the category buttons
            for (SpineObject button : categoryButtons)
                button.containsPoint(x, y);
        }
    }

    /**
     * Moves reach this store only while it has no children; the overlay gets touchDragged, and on
     * the category page only the tracked pointer scrolls the slots.
     */
    @Override
    public void onPointerDrag(int pointer, int x, int y) {
        if (children.size() <= 0) {
            if (overlay != null)
                overlay.touchDragged(pointer, x, y);
            else if (currentState != null)
                currentState.touchUp(pointer, x, y);
            else if (idleState.pointerId == pointer)
                idleState.scroll(x, y, categoryButtons);
        }
    }

    /**
     * The back key does nothing while the overlay is open; on a screen it calls activateItems
     * instead of leaving, and on the category page it saves the fruit count and queues 501, like
     * the back button but without the click sound.
     */
    @Override
    public void onBack() {
        if(overlay==null) {
            if (currentState != null)
                currentState.activateItems();
            else {
                PlayerInventory.saveFruitCount();
                pendingState = 501;
            }
        }
    }

    @Override
    public void onPause() {
        MusicManager.resumeMusic();
    }

    @Override
    public void onResume() {

    }

    /**
     * Rebuilds the category slots from the bone positions, clears the tracked pointer, and sets
     * each slot to state 0 with one update; setState(null) relies on this, and it needs the bones,
     * images and idleState that dispose nulls.
     */
    public void resetLayout() {
        initCategoryButtons();
        idleState.pointerId = -999;
        for (SpineObject button : categoryButtons) {
            button.setState(0);
            button.update();
        }
    }

    /**
     * Runs dispose first, then calls GameStaticInitializer.initializeAll and drops the cached
     * atlases and skeleton data held by GameScreen, StoreSlot, GameAssets and the popup classes,
     * along with this store's static references, before Bitmap2.unloadAllPackages.
     */
    @Override
    public void deallocate() {
        dispose();

        GameStaticInitializer.initializeAll();

        GameScreen.popUpAtlas = null;
        GameScreen.popUpSkeleton = null;

        StoreSlot.atlas = null;
        StoreSlot.skeletonData = null;

        GameAssets.cachedAtlas = null;
        GameAssets.cachedSkeleton = null;

        backgroundImage = null;
        shopAtlas = null;
        shopSkeleton = null;
        paletteAtlas = null;
        paletteSkeleton = null;

        if (currentState != null) {
            currentState.releaseReferences();
        }
        if (loadScreenState != null) {
            loadScreenState.releaseReferences();
        }
        if (productsState != null) {
            productsState.releaseReferences();
        }
        if (powerUpsState != null) {
            powerUpsState.releaseReferences();
        }
        if (petsState != null) {
            petsState.releaseReferences();
        }
        if (utilitiesState != null) {
            utilitiesState.releaseReferences();
        }
        if(fruitPacksState != null) {
            fruitPacksState.releaseReferences();
        }
        fruitPacksState = null;
        utilitiesState = null;
        petsState = null;
        powerUpsState = null;
        productsState = null;
        loadScreenState = null;
        currentState = null;

        backButton = null;
        bananaImage = null;
        instance = null;

        mummySkinButton = null;
        warriorSkinButton = null;
        yellowSkinButton = null;
        classicSkinButton = null;
        PurchasePopup.atlas = null;
        PurchasePopup.skeletonData = null;
        BuyItemPopup.atlas = null;
        BuyItemPopup.skeletonData = null;
        Bitmap2.unloadAllPackages();
    }

    @Override
    public void onMessage(String string) {
    }

    @Override
    public void onUserSelection(int key) {
    }

    @Override
    public void onEvent(String event) {

    }

    @Override
    public void onSignal(String signal) {

    }

    @Override
    public void onAnimationComplete(int stateId) {

    }

    @Override
    public void onAnimationEvent(int data, float number, String text) {

    }

    /**
     * Maps a category slot id to its screen and switches to it at once through setState: -1
     * loadScreenState, -2 productsState, -3 powerUpsState, -4 petsState, -5 utilitiesState, -6
     * fruitPacksState. It returns true for every button, including an id with no case, which
     * leaves the screen unchanged.
     */
    @Override
    public boolean accepts(GameObject2 button) {

        Debug.logInfo("Clicked " + button.toString());
        switch (button.getId()) {
            case -1:
                setState(loadScreenState);
                break;

            case -3:
                setState(powerUpsState);
                break;
            case -4:
                setState(petsState);
                break;
            case -5:
                setState(utilitiesState);
                break;
            case -2:
                setState(productsState);
                break;
            case -6:
                setState(fruitPacksState);
                    break;


        }
        return true;
    }

    @Override
    public boolean rejects(GameObject2 button) {
        return false;
    }

    /**
     * Leaves the old screen, enters the new one, and only then stores it, so the new screen's
     * onEnter still sees the old currentState; a null target shows the category page by calling
     * resetLayout on instance, which must therefore be set.
     */
    public static void setState(GameScreen state) {
        if (currentState != null)
            currentState.onLeave();

        if (state != null)
            state.onEnter();
        else
            instance.resetLayout();
        currentState = state;
        EntityPlacer.firstPlacement = true;
    }

    /**
     * Does nothing before a store exists; passing null closes the overlay and lets input reach the
     * current screen or the category page again.
     */
    public static void setOverlay(PopupScreen overlay) {
        if (instance != null)
            instance.overlay = overlay;
    }

}
