/*
 * Builds the utilities page of the store: a Spine skeleton whose named bones give the screen
 * positions of the store slots, and a list of StoreSlot items placed on those positions. The
 * constructor loads the skeleton atlas and data and the product bitmaps, and puts the skeleton at
 * (400, 240). onEnter then creates sprites, looks up bones and builds slots, in that order,
 * because slot positions read the bones. Each frame, update advances the slots and draw paints
 * them. Touch input tracks one pointer through pointerId, where -999 means none: touchDown claims
 * it, touchDragged runs the hit tests, and touchUp scrolls the list if the pointer is still
 * claimed.
 */
package com.taltavik.newgameproject.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.ObjectFilter;
import com.taltavik.platform.SpineAnimator;

public class StoreUtilitiesScreen extends GameScreen implements ObjectFilter {

    /**
     * Re-entrancy guard for dispose. It is cleared at the end, so a later call runs again against
     * fields that are already null.
     */
    boolean isDisposing = false;

    /**
     * Animator for the page skeleton. Its bones give the slot offsets, and its skeleton position
     * is added to each of them.
     */
    SpineAnimator skeletonActor;

    /**
     * The slots that update, draw and touchDragged iterate: ten entries when ads are active, nine
     * otherwise. The field is null until onEnter runs and becomes null again after dispose or
     * releaseReferences.
     */
    StoreSlot[] items;

    //Item images
    Bitmap2
    oneUpImage,
            twoUpImage,
            fiveUpImage,
            healthImage,
            stoneImage,
            iceBallImage,
            boomerangImage,
            removeAdsImage,
            nextLevelUnlockImage,
            halfPriceImage,
            bonusLevelImage,
            bossRushImage;

    //The skeleton containing all the store slots
    TextureAtlas atlas;
    /**
     * Parsed from the utilities skeleton JSON against atlas; loadSkeleton fills both fields only
     * while atlas is still null.
     */
    SkeletonData skeletonData;

    //Buttons
    SpineAnimator
            oneUpSprite,
            twoUpSprite,
            fiveUpSprite,
            healthSprite,
            stoneSprite,
            iceBallSprite,
            boomerangSprite,
            removeAdsSprite,
            nextLevelUnlockSprite,
            halfPriceSprite,
            bonusLevelSprite,
            bossRushSprite;

    // bones to attach to buttons
    Bone
            oneUpBone,
            twoUpBone,
            fiveUpBone,
            healthBone,
            stoneBone,
            iceBallBone,
            boomerangBone,
            removeAdsBone,
            nextLevelUnlockBone,
            halfCostBone,
            bonusLevelBone,
            bossRushBone;

    /**
     * Order matters here: loadSkeleton must run before the animator is built from atlas and
     * skeletonData. Slots are not created in the constructor; onEnter creates them.
     */
    public StoreUtilitiesScreen(int stateId, GameState state) {
        super(stateId, state);
        loadSkeleton();
        initProductImages();

        skeletonActor = new SpineAnimator(this, atlas, skeletonData);
        // This origin is added to every bone offset when createButtons places the slots.
        skeletonActor.skeleton.setPosition(400.0F, 240.0F);
    }

    @Override
    public void dispose() {
        if (isDisposing) {
            return;
        }
        isDisposing = true;


        // The atlas and the images are disposed, while skeletonData and items are only dropped;
        // the slots themselves get no dispose call here.
        if (atlas != null) {
            atlas.dispose();
        }
        atlas = null;
        skeletonData = null;

        items = null;
        if (oneUpImage != null) {
            oneUpImage.dispose();
        }
        oneUpImage = null;
        if (twoUpImage != null) {
            twoUpImage.dispose();
        }
        twoUpImage = null;
        if (fiveUpImage != null) {
            fiveUpImage.dispose();
        }
        fiveUpImage = null;
        if (healthImage != null) {
            healthImage.dispose();
        }
        healthImage = null;
        if (stoneImage != null) {
            stoneImage.dispose();
        }
        stoneImage = null;
        if (iceBallImage != null) {
            iceBallImage.dispose();
        }
        iceBallImage = null;
        if (boomerangImage != null) {
            boomerangImage.dispose();
        }
        boomerangImage = null;
        if (removeAdsImage != null) {
            removeAdsImage.dispose();
        }
        removeAdsImage = null;
        if (nextLevelUnlockImage != null) {
            nextLevelUnlockImage.dispose();
        }
        nextLevelUnlockImage = null;
        if (halfPriceImage != null) {
            halfPriceImage.dispose();
        }
        halfPriceImage = null;
        if (bonusLevelImage != null) {
            bonusLevelImage.dispose();
        }
        bonusLevelImage = null;
        if (bossRushImage != null) {
            bossRushImage.dispose();
        }
        bossRushImage = null;
        // This screen's own resources are released first, then GameScreen's dispose runs.
        super.dispose();

        isDisposing = false;
    }

    @Override
    public void preloadImages() {
        // These are the same twelve paths that initProductImages loads, so the two lists need to
        // stay in step.
        GameManager.currentCanvas.stringList.add("Images/GUI/products/Utilities/OneUp.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/Utilities/TwoUp.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/Utilities/FiveUp.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/Utilities/health.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/Utilities/stone.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/Utilities/iceBall.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/Utilities/boomerang.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/Utilities/RemoveAds.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/Utilities/nextLevelUnlock.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/Utilities/HalfPriceOff.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/Utilities/TenSecBonusLevel.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/Utilities/bossRush.png");
    }

    private void initProductImages() {
        // Each bitmap is created by this screen and disposed in dispose.
        oneUpImage = new Bitmap2("Images/GUI/products/Utilities/OneUp.png");
        twoUpImage = new Bitmap2("Images/GUI/products/Utilities/TwoUp.png");
        fiveUpImage = new Bitmap2("Images/GUI/products/Utilities/FiveUp.png");
        healthImage = new Bitmap2("Images/GUI/products/Utilities/health.png");
        stoneImage = new Bitmap2("Images/GUI/products/Utilities/stone.png");
        iceBallImage = new Bitmap2("Images/GUI/products/Utilities/iceBall.png");
        boomerangImage = new Bitmap2("Images/GUI/products/Utilities/boomerang.png");
        removeAdsImage = new Bitmap2("Images/GUI/products/Utilities/RemoveAds.png");
        nextLevelUnlockImage = new Bitmap2("Images/GUI/products/Utilities/nextLevelUnlock.png");
        halfPriceImage = new Bitmap2("Images/GUI/products/Utilities/HalfPriceOff.png");
        bonusLevelImage = new Bitmap2("Images/GUI/products/Utilities/TenSecBonusLevel.png");
        bossRushImage = new Bitmap2("Images/GUI/products/Utilities/bossRush.png");
    }

    private void loadSkeleton() {
        // The guard keeps an atlas that is already loaded instead of loading it a second time.
        if (atlas == null) {
            atlas = GameAssets.loadAtlas("Images/GUI/storeScreen/utilities/" + "skeleton" + ".atlas");
            SkeletonJson skeletonJson = new SkeletonJson(atlas);
            // Scale 1 leaves bone positions as they are in the JSON, so createButtons adds them
            // directly to the skeleton origin.
            skeletonJson.setScale(1f);

            skeletonData = skeletonJson.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/utilities/" + "skeleton" + ".json"));
        }
    }

    @Override
    public void onAction(int action) {

    }

    @Override
    public void onEvent(int event, float value, String msg) {

    }

    private void createSprites() {

        // Each sprite gets its own animator, all built from ViewStore's static palette atlas and
        // palette skeleton data.
        oneUpSprite = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        twoUpSprite = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        fiveUpSprite = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        healthSprite = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        stoneSprite = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        iceBallSprite = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        boomerangSprite = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        removeAdsSprite = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        nextLevelUnlockSprite = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        halfPriceSprite = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        bonusLevelSprite = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        bossRushSprite = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
    }

    private void createBones() {
        // Bones are found by name in the page skeleton. A name that is missing from the JSON gives
        // null, and createButtons would then throw on getX for that bone.
        oneUpBone = skeletonActor.skeleton.findBone("1Up");
        twoUpBone = skeletonActor.skeleton.findBone("2Up");
        fiveUpBone = skeletonActor.skeleton.findBone("5Up");
        healthBone = skeletonActor.skeleton.findBone("health");
        stoneBone = skeletonActor.skeleton.findBone("stone");
        iceBallBone = skeletonActor.skeleton.findBone("iceBall");
        boomerangBone = skeletonActor.skeleton.findBone("boomerang");
        removeAdsBone = skeletonActor.skeleton.findBone("RemoveAds");
        nextLevelUnlockBone = skeletonActor.skeleton.findBone("nextLevelUnlock");
        halfCostBone = skeletonActor.skeleton.findBone("halfCostStoreItems");
        bonusLevelBone = skeletonActor.skeleton.findBone("10SecBonusLevel");
        bossRushBone = skeletonActor.skeleton.findBone("bossRushMode");
    }

    private void createButtons() {

        String[] helpString1Up = new String[]{"Gives you 1 additional Life, for next play."};
        String[] helpString2Up = new String[]{"Gives you 2 additional Lives, for next play."};
        String[] helpString5Up = new String[]{"Gives you 5 additional Lives, for next play."};
        String[] helpStringStones = new String[]{"Gives you 10 additional stones."};
        String[] helpStringIceBall = new String[]{"Gives you 10 additional iceballs."};
        String[] helpStringBooms = new String[]{"Gives you 10 additional boomerangs."};

        String[] helpString50 = {"Reduces cost of all store products by half."};
        String[] helpStringBonusLevel = {"Gives you additional 10 seconds for all bonus levels."};
        String[] helpStringBossRush = {"Unlock Boss Rush mini game."};

        StoreSlot oneUpStore, twoUpStore, fiveUpStore, stoneStore, iceBallStore, boomerangStore, removeAdStore, halfPriceStore, bonusLevelStore, bossRushStore;

        // Ads count as active only when this is not an ad-free build and ads have not been turned
        // off. In this branch every slot sits on its own bone, and the remove-ads slot is in the
        // list.
        if (!GameMain.adFreeBuild && !GameMain.adsDisabled) {
            // Each slot is placed at the skeleton origin plus the bone offset, with the bone y
            // negated. Example: a bone at (-150, 60) on the origin (400, 240) gives a slot at
            // (250, 180).
            oneUpStore = StoreSlot.create(
                    17,
                    oneUpBone.getX() + skeletonActor.skeleton.getX(),
                    -oneUpBone.getY() + skeletonActor.skeleton.getY(),
                    this, oneUpImage, helpString1Up, "1up");

            twoUpStore = StoreSlot.create(
                    18,
                    twoUpBone.getX() + skeletonActor.skeleton.getX(),
                    -twoUpBone.getY() + skeletonActor.skeleton.getY(),
                    this, twoUpImage, helpString2Up, "2up");

            fiveUpStore = StoreSlot.create(
                    19,
                    fiveUpBone.getX() + skeletonActor.skeleton.getX(),
                    -fiveUpBone.getY() + skeletonActor.skeleton.getY(),
                    this, fiveUpImage, helpString5Up, "5Up");

            stoneStore = StoreSlot.create(
                    20,
                    stoneBone.getX() + skeletonActor.skeleton.getX(),
                    -stoneBone.getY() + skeletonActor.skeleton.getY(),
                    this, stoneImage, helpStringStones, "Stones");

            // Product ids do not follow array order: ice balls use 22 and boomerangs use 21, while
            // the array lists the ice ball slot first.
            iceBallStore = StoreSlot.create(
                    22,
                    iceBallBone.getX() + skeletonActor.skeleton.getX(),
                    -iceBallBone.getY() + skeletonActor.skeleton.getY(),
                    this, iceBallImage, helpStringIceBall, "IceBall");

            boomerangStore = StoreSlot.create(
                    21,
                    boomerangBone.getX() + skeletonActor.skeleton.getX(),
                    -boomerangBone.getY() + skeletonActor.skeleton.getY(),
                    this, boomerangImage, helpStringBooms, "Boomerang");

            // Product 201 also supplies the help text through StoreManager.getItemDescription,
            // while the other slots use the fixed strings above.
            removeAdStore = StoreSlot.create(
                    201,
                    removeAdsBone.getX() + skeletonActor.skeleton.getX(),
                    -removeAdsBone.getY() + skeletonActor.skeleton.getY(),
                    this, removeAdsImage, new String[]{StoreManager.getItemDescription(201)}, "Remove Ad");

            halfPriceStore = StoreSlot.create(25,
                    halfCostBone.getX() + skeletonActor.skeleton.getX(),
                    -halfCostBone.getY() + skeletonActor.skeleton.getY(),
                    this, halfPriceImage, helpString50, "50% off");

            bonusLevelStore = StoreSlot.create(23,
                    bonusLevelBone.getX() + skeletonActor.skeleton.getX(),
                    -bonusLevelBone.getY() + skeletonActor.skeleton.getY(),
                    this, bonusLevelImage, helpStringBonusLevel, "Bonus Timer");

            bossRushStore = StoreSlot.create(24,
                    bossRushBone.getX() + skeletonActor.skeleton.getX(),
                    -bossRushBone.getY() + skeletonActor.skeleton.getY(),
                    this, bossRushImage, helpStringBossRush, "Boss Rush");



            // This array order is the order passed to layoutItems and the order in which update,
            // draw and touchDragged visit the slots.
            items = new StoreSlot[]{oneUpStore, twoUpStore, fiveUpStore, stoneStore, iceBallStore, boomerangStore, removeAdStore, halfPriceStore, bonusLevelStore, bossRushStore};

            // productKey is set after creation, because StoreSlot.create has no parameter for it.
            oneUpStore.productKey = "oneUp";
            twoUpStore.productKey = "twoUp";
            fiveUpStore.productKey = "fiveUp";
            stoneStore.productKey = "stone";
            iceBallStore.productKey = "iceball";
            boomerangStore.productKey = "boomrang";
            removeAdStore.productKey = "removeAd";
            halfPriceStore.productKey = "halfcostStoreitem";
            bonusLevelStore.productKey = "tensecBonusLevel";
            bossRushStore.productKey = "bossRush";
        } else {
            oneUpStore = StoreSlot.create(
                    17,
                    oneUpBone.getX() + skeletonActor.skeleton.getX(),
                    -oneUpBone.getY() + skeletonActor.skeleton.getY(),
                    this, oneUpImage, helpString1Up, "1up");

            twoUpStore = StoreSlot.create(
                    18,
                    twoUpBone.getX() + skeletonActor.skeleton.getX(),
                    -twoUpBone.getY() + skeletonActor.skeleton.getY(),
                    this, twoUpImage, helpString2Up, "2up");

            fiveUpStore = StoreSlot.create(
                    19,
                    fiveUpBone.getX() + skeletonActor.skeleton.getX(),
                    -fiveUpBone.getY() + skeletonActor.skeleton.getY(),
                    this, fiveUpImage, helpString5Up, "5Up");

            stoneStore = StoreSlot.create(
                    20,
                    stoneBone.getX() + skeletonActor.skeleton.getX(),
                    -stoneBone.getY() + skeletonActor.skeleton.getY(),
                    this, stoneImage, helpStringStones, "Stones");

            iceBallStore = StoreSlot.create(
                    22,
                    iceBallBone.getX() + skeletonActor.skeleton.getX(),
                    -iceBallBone.getY() + skeletonActor.skeleton.getY(),
                    this, iceBallImage, helpStringIceBall, "IceBall");

            boomerangStore = StoreSlot.create(
                    21,
                    boomerangBone.getX() + skeletonActor.skeleton.getX(),
                    -boomerangBone.getY() + skeletonActor.skeleton.getY(),
                    this, boomerangImage, helpStringBooms, "Boomerang");

            // Boss rush takes the remove-ads position; the remove-ads slot is not listed
            bossRushStore = StoreSlot.create(24,
                    removeAdsBone.getX() + skeletonActor.skeleton.getX(),
                    -removeAdsBone.getY() + skeletonActor.skeleton.getY(),
                    this, bossRushImage, helpStringBossRush, "Boss Rush");

            halfPriceStore = StoreSlot.create(25,
                    halfCostBone.getX() + skeletonActor.skeleton.getX(),
                    -halfCostBone.getY() + skeletonActor.skeleton.getY(),
                    this, halfPriceImage, helpString50, "50% off");

            bonusLevelStore = StoreSlot.create(23,
                    bonusLevelBone.getX() + skeletonActor.skeleton.getX(),
                    -bonusLevelBone.getY() + skeletonActor.skeleton.getY(),
                    this, bonusLevelImage, helpStringBonusLevel, "Bonus Timer");

            // The slot is placed on the boss-rush bone, so the two positions trade places. Because
            // it is outside items, update, draw and touchDragged never reach it, even though it
            // still receives a productKey below.
            removeAdStore = StoreSlot.create(
                    201,
                    bossRushBone.getX() + skeletonActor.skeleton.getX(),
                    -bossRushBone.getY() + skeletonActor.skeleton.getY(),
                    this, removeAdsImage, new String[]{StoreManager.getItemDescription(201)}, "Remove Ad");


            items = new StoreSlot[]{oneUpStore, twoUpStore, fiveUpStore, stoneStore, iceBallStore, boomerangStore, bossRushStore, halfPriceStore, bonusLevelStore};

            oneUpStore.productKey = "oneUp";
            twoUpStore.productKey = "twoUp";
            fiveUpStore.productKey = "fiveUp";
            stoneStore.productKey = "stone";
            iceBallStore.productKey = "iceball";
            boomerangStore.productKey = "boomrang";
            removeAdStore.productKey = "removeAd";
            halfPriceStore.productKey = "halfcostStoreitem";
            bonusLevelStore.productKey = "tensecBonusLevel";
            bossRushStore.productKey = "bossRush";
        }

        // Called once per createButtons run, with whichever array the branch built.
        layoutItems(items);
    }

    public void loadPopUpSkeleton() {
        createSprites();
        createBones();
        createButtons();

        // -999 marks that no pointer is held. update resumes applyBounds from here, and the next
        // touchDown can claim a pointer.
        pointerId = -999;
    }

    @Override
    protected void update() {
        // Calls onStoreExit when a game pad or a keyboard is connected, or when the game is no
        // longer running. Slot updates still run afterwards in the same frame.
        if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected() || !GameManager.isRunning) {
            onStoreExit();
        }

        // items must be non-null here, so update depends on onEnter having run first.
        for (StoreSlot item : items) {
            item.update();
        }
        // Skipped while a pointer is claimed; 0.1f is the factor passed to applyBounds.
        if (pointerId == -999) {
            applyBounds(items, 0.1f);
        }

    }

    @Override
    protected void draw(PolygonSpriteBatch polygonSpriteBatch) {

        for (StoreSlot item : items) {
            item.draw(polygonSpriteBatch);
        }
    }

    @Override
    public void onLeave() {

    }

    @Override
    public void onEnter() {
        loadPopUpSkeleton();
    }

    @Override
    public void touchDown(int pointer, int x, int y) {
        // Only the first pointer is claimed, and later pointers are ignored until pointerId
        // returns to -999. dragDistance restarts at 0 for each claimed touch.
        if (pointerId == -999) {
            pointerId = pointer;
            lastTouchX = x;
            dragDistance = 0;
        }
    }

    @Override
    public void touchDragged(int pointer, int x, int y) {
        // On the first move of the claimed pointer, the claim is released; if dragDistance is then
        // above 10, the event ends here. Moves of other pointers, and later moves, skip this block
        // and go straight to the hit tests.
        if (pointerId == pointer) {
            pointerId = -999;
            if (dragDistance > 10) {
                return;
            }
        }

        // The back button activates every item rather than leaving the page. Both button checks
        // run, so a point inside both buttons triggers both actions.
        if (ViewStore.backButton.containsPoint(x, y)) {
            activateItems();
        }
        if (ViewStore.fruitPlusButton.containsPoint(x, y)) {
            GameMain.playClickSound();
            ViewStore.setState(ViewStore.fruitPacksState);
        }
        // The boolean that each call returns is not used here; any effect of a hit happens inside
        // StoreSlot.containsPoint.
        for (StoreSlot item : items) {
            item.containsPoint(x, y);
        }
    }

    @Override
    public void touchUp(int pointer, int x, int y) {
        // Scrolls only if the pointer is still claimed. Since touchDragged releases the claim on
        // the first move, this means no drag event arrived for this touch.
        if (pointerId == pointer) {
            scroll(x, y, items);
        }
    }

    @Override
    public void activateItems() {
        GameMain.playClickSound();
        // items[0] stands for the whole list: if it already has state 3, nothing changes, though
        // the click sound still plays. Otherwise every slot is set to 3.
        if (items[0].getState() != 3) {
            for (StoreSlot item : items) {
                item.setState(3);
            }

        }
    }

    @Override
    public void releaseReferences() {
        // References are dropped without being disposed. atlas and skeletonData are not cleared
        // here, unlike in dispose.
        skeletonActor = null;
        oneUpSprite = null;
        twoUpSprite = null;
        fiveUpSprite = null;
        healthSprite = null;
        stoneSprite = null;
        iceBallSprite = null;
        boomerangSprite = null;
        removeAdsSprite = null;
        nextLevelUnlockSprite = null;
        halfPriceSprite = null;
        bonusLevelSprite = null;
        bossRushSprite = null;
        items = null;
        oneUpImage = null;
        twoUpImage = null;
        fiveUpImage = null;
        healthImage = null;
        stoneImage = null;
        iceBallImage = null;
        boomerangImage = null;
        removeAdsImage = null;
        nextLevelUnlockImage = null;
        halfPriceImage = null;
        bonusLevelImage = null;
        bossRushImage = null;
    }

    @Override
    public boolean accepts(GameObject2 object) {
        // This filter accepts no object.
        return false;
    }

    @Override
    public void refreshItems() {
        // The null check lets this run before onEnter or after dispose without failing.
        if (items != null) {
            for (StoreSlot item : items) {
                item.refreshLabels();
            }
        }
    }

    @Override
    public boolean rejects(GameObject2 object) {
        // Each call passes null to ViewStore.setState as a side effect, then reports that the
        // object is not rejected.
        ViewStore.setState((GameScreen) null);
        return false;
    }

    /**
     * The body is empty here, so the exit check in update has no effect in this class.
     */
    public void onStoreExit() {
    }
}
