/*
 * Store page that lists ten power-up slots in one horizontally scrollable row, laid out over a
 * Spine skeleton. The constructor loads the page's own atlas, skeleton data and item bitmaps and
 * creates mainActor. onEnter then runs setupScreen, which creates nine palette animators, looks up
 * one bone per item and builds the StoreSlot row at the bones' positions. Each update advances
 * mainActor and the slots and, while no pointer is held, pulls the row back into bounds; draw
 * paints the skeleton and then the slots. The touch handlers share pointerId, lastTouchX and
 * dragDistance from GameScreen to separate scrolling from taps on the back, fruit-plus and slot
 * areas.
 */
package com.taltavik.newgameproject.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameState;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.ObjectFilter;
import com.taltavik.platform.SpineAnimator;
import com.taltavik.riextensions.utilities.Logger;

public class PowerUpScreen extends GameScreen implements ObjectFilter {

    /**
     * Item icons, one per slot. Each is created in loadBitmaps and handed to its StoreSlot in
     * createPowerUps.
     */
    Bitmap2 healthImage, magnetImage, parachuteImage, maleGenieImage, evaGenieImage, checkpointHealthImage, checkpointInvisibleImage, unlimitedStonesImage, thrownEnemiesImage
            , doubleFruitImage;

    /**
     * Row order decides the layout: applyBounds measures the first element's left edge and the
     * last element's right edge, and layoutItems staggers cooldowns in this order. The field stays
     * null until setupScreen runs, so update, draw and refreshItems need onEnter to have run
     * first.
     */
    StoreSlot[] powerUpItems;

    private Bone doubleFruitBone;

    TextureAtlas atlas;
    SkeletonData skeletonData;
    /**
     * Nine animators built from ViewStore's shared palette assets in createLayers. dispose frees
     * and clears them.
     */
    SpineAnimator layer1;
    SpineAnimator layer2;
    SpineAnimator layer3;
    SpineAnimator layer4;
    SpineAnimator layer5;
    SpineAnimator layer6;
    SpineAnimator layer7;
    SpineAnimator layer8;
    SpineAnimator layer9;
    /**
     * Bones of mainActor's skeleton whose positions place the slots; loadBones fills them.
     */
    Bone playerHealthBone;
    Bone magnetDurationBone;
    Bone maleJinnieBone;
    Bone evaJinnieBone;
    Bone checkpointHealthBone;
    Bone checkpointInvisibleBone;
    Bone unlimitedStonesBone;
    Bone thrownEnemiesBone;
    Bone parachuteBone;

    public PowerUpScreen(int id, GameState g) {
        super(id, g);
        loadSkeleton();
        loadBitmaps();
        // mainActor is built from atlas and skeletonData, so loadSkeleton must run before this
        // line.
        mainActor = new SpineAnimator(this, atlas, skeletonData);
        // The skeleton origin at (400, 240) is added to every bone position in createPowerUps.
        mainActor.skeleton.setPosition(400, 240);
    }

    /**
     * Guards this class's dispose against re-entry; the base class keeps a flag of its own.
     */
    boolean disposing11 = false;
    SpineAnimator mainActor;

    @Override
    public void dispose() {
        if (disposing11) return;
        disposing11 = true;
        // Frees this page's own atlas, animators and bitmaps and nulls each field, so a second
        // dispose finds nulls and skips them.
        if (atlas != null) atlas.dispose();
        atlas = null;
        skeletonData = null;
        if (mainActor != null) mainActor.dispose();
        mainActor = null;
        if (layer1 != null) layer1.dispose();
        layer1 = null;
        if (layer2 != null) layer2.dispose();
        layer2 = null;
        if (layer3 != null) layer3.dispose();
        layer3 = null;
        if (layer4 != null) layer4.dispose();
        layer4 = null;
        if (layer5 != null) layer5.dispose();
        layer5 = null;
        if (layer6 != null) layer6.dispose();
        layer6 = null;
        if (layer7 != null) layer7.dispose();
        layer7 = null;
        if (layer8 != null) layer8.dispose();
        layer8 = null;
        if (layer9 != null) layer9.dispose();
        layer9 = null;
        if (healthImage != null) healthImage.dispose();
        healthImage = null;
        if (magnetImage != null) magnetImage.dispose();
        magnetImage = null;
        if (parachuteImage != null) parachuteImage.dispose();
        parachuteImage = null;
        if (maleGenieImage != null) maleGenieImage.dispose();
        maleGenieImage = null;
        if (evaGenieImage != null) evaGenieImage.dispose();
        evaGenieImage = null;
        if (checkpointHealthImage != null) checkpointHealthImage.dispose();
        checkpointHealthImage = null;
        if (checkpointInvisibleImage != null) checkpointInvisibleImage.dispose();
        checkpointInvisibleImage = null;
        if (unlimitedStonesImage != null) unlimitedStonesImage.dispose();
        unlimitedStonesImage = null;
        if (thrownEnemiesImage != null) thrownEnemiesImage.dispose();
        thrownEnemiesImage = null;
        if (doubleFruitImage != null) doubleFruitImage.dispose();
        doubleFruitImage = null;
        powerUpItems = null;
        doubleFruitBone = null;
        // The base dispose runs last, after this page's resources have been released.
        super.dispose();
        disposing11 = false;
    }

    @Override
    public void preloadImages() {
        // Queues the same ten paths that loadBitmaps opens onto the current canvas's list. The two
        // lists must name the same files.
        GameManager.currentCanvas.stringList.add("Images/GUI/products/powerUp/health.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/powerUp/magnet.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/powerUp/parachute.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/powerUp/maleGenie.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/powerUp/evaGenie.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/powerUp/checkpointHealth.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/powerUp/checkpointInvisible.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/powerUp/thrownEnemies.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/powerUp/doubleFruit.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/powerUp/unlimtedStones.png");
    }

    private void loadBitmaps() {
        Logger.log("------inside loadBitmap of PowerUpScreen------");

        healthImage = new Bitmap2("Images/GUI/products/powerUp/health.png");
        magnetImage = new Bitmap2("Images/GUI/products/powerUp/magnet.png");
        parachuteImage = new Bitmap2("Images/GUI/products/powerUp/parachute.png");
        maleGenieImage = new Bitmap2("Images/GUI/products/powerUp/maleGenie.png");
        evaGenieImage = new Bitmap2("Images/GUI/products/powerUp/evaGenie.png");
        checkpointHealthImage = new Bitmap2("Images/GUI/products/powerUp/checkpointHealth.png");
        checkpointInvisibleImage = new Bitmap2("Images/GUI/products/powerUp/checkpointInvisible.png");
        unlimitedStonesImage = new Bitmap2("Images/GUI/products/powerUp/unlimtedStones.png");
        thrownEnemiesImage = new Bitmap2("Images/GUI/products/powerUp/thrownEnemies.png");
        doubleFruitImage = new Bitmap2("Images/GUI/products/powerUp/doubleFruit.png");
    }

    private void loadSkeleton() {

        // atlas is always null when the constructor calls this, so each new page reads the
        // skeleton files; the check matters only on a later call.
        if (atlas == null) {
            atlas = GameAssets.loadAtlas("Images/GUI/storeScreen/powerUps/" + "skeleton" + ".atlas");

            SkeletonJson json = new SkeletonJson(atlas);
            json.setScale(1.0f);
            skeletonData = json.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/powerUps/" + "skeleton" + ".json"));
            Logger.log("-----inside loadPowerUpScreen-------");
        }
    }

    /**
     * Order matters: createPowerUps reads the bones that loadBones fills, and resetting pointerId
     * last drops any pointer captured before the page was entered.
     */
    public void setupScreen() {
        createLayers();
        loadBones();
        createPowerUps();
        pointerId = -999;
    }

    private void createPowerUps() {

        String[] state = {"coming", "default", "going", null};


        // Slot position is the bone position plus the skeleton origin, with the bone's y negated.
        // A bone at (100, 50) with the origin at (400, 240) gives a slot at (500, 190). A bone
        // missing from the skeleton leaves its field null, and the getX call here then throws.
        StoreSlot health = StoreSlot.create(4, playerHealthBone.getX() + mainActor.skeleton.getX(), -playerHealthBone.getY() + mainActor.skeleton.getY(), this, healthImage, new String[]{"Increase overall health of Addu, makes Addu strong."}, "HEALTH");
        StoreSlot parachute = StoreSlot.create(5, parachuteBone.getX() + mainActor.skeleton.getX(), -parachuteBone.getY() + mainActor.skeleton.getY(), this, parachuteImage, new String[]{"Increase gliding duration, so you can fly longer."}, "GLIDE");
        StoreSlot magnet = StoreSlot.create(6, magnetDurationBone.getX() + mainActor.skeleton.getX(), -magnetDurationBone.getY() + mainActor.skeleton.getY(), this, magnetImage, new String[]{"Increase magnet duration, so you can gather more fruits."}, "MAGNET");
        StoreSlot bobo = StoreSlot.create(7, maleJinnieBone.getX() + mainActor.skeleton.getX(), -maleJinnieBone.getY() + mainActor.skeleton.getY(), this, maleGenieImage, new String[]{"Increase duration of Bobo jinnie, so he stays with you longer."}, "BOBO");
        StoreSlot eva = StoreSlot.create(8, evaJinnieBone.getX() + mainActor.skeleton.getX(), -evaJinnieBone.getY() + mainActor.skeleton.getY(), this, evaGenieImage, new String[]{"Increase duration of Eva jinnie, so she stays with you longer."}, "EVA");
        // Descriptions are passed as arrays: the checkpoint slots pass three and five lines, the
        // other slots one each.
        StoreSlot checkpointHealth = StoreSlot.create(9, checkpointHealthBone.getX() + mainActor.skeleton.getX(), -checkpointHealthBone.getY() + mainActor.skeleton.getY(), this, checkpointHealthImage,
                new String[]{"Receive small health everytime you reach checkpoint.", "Receive medium health everytime you reach checkpoint.", "Receive full health everytime you reach checkpoint."}
                , "CHKPT HEALTH ");
        StoreSlot checkpointInvisible = StoreSlot.create(10, checkpointInvisibleBone.getX() + mainActor.skeleton.getX(), -checkpointInvisibleBone.getY() + mainActor.skeleton.getY(), this, checkpointInvisibleImage,
                new String[]{"Become invisible for 5 seconds to enemies everytime you reach checkpoint.", "Become invisible for 8 seconds to enemies everytime you reach checkpoint.", "Become invisible for 12 seconds to enemies everytime you reach checkpoint.", "Become invisible for 15 secs to enemies everytime you reach checkpoint.", "Become invisible for 20 seconds to enemies everytime you reach checkpoint."}, "INVISIBILITY");
        StoreSlot unlimitedStones = StoreSlot.create(11, unlimitedStonesBone.getX() + mainActor.skeleton.getX(), -unlimitedStonesBone.getY() + mainActor.skeleton.getY(), this, unlimitedStonesImage, new String[]{"Gives you unlimited stones."}, "` STONE");
        StoreSlot thrownEnemies = StoreSlot.create(12, thrownEnemiesBone.getX() + mainActor.skeleton.getX(), -thrownEnemiesBone.getY() + mainActor.skeleton.getY(), this, thrownEnemiesImage, new String[]{"Thrown enemy will not hurt you."}, "Throw+");
        StoreSlot doubleFruit = StoreSlot.create(16, doubleFruitBone.getX() + mainActor.skeleton.getX(), -doubleFruitBone.getY() + mainActor.skeleton.getY(), this, doubleFruitImage, new String[]{"Gives you 2 fruits for each fruit collected."}, "Double fruits");

        powerUpItems = new StoreSlot[]{health, parachute, magnet, bobo, eva, checkpointHealth, checkpointInvisible, unlimitedStones, thrownEnemies, doubleFruit};

        // Captions are set through the local variables, which refer to the same objects that
        // powerUpItems now holds.
        health.caption = "playerHealth";
        magnet.caption = "magnetDuration";
        bobo.caption = "maleGinei";
        eva.caption = "evaGinei";
        checkpointHealth.caption = "checkpointHealth";
        checkpointInvisible.caption = "checkptInvisibal";
        unlimitedStones.caption = "unlimitedStone";
        thrownEnemies.caption = "hurtleseeThrowEnemy";
        parachute.caption = "parachuteResistance";

        // Runs on the final array, so cooldowns follow row order: health gets 50 and doubleFruit
        // 500.
        layoutItems(powerUpItems);
    }

    private void loadBones() {
        // findBone searches mainActor's skeleton instance, so mainActor must already exist, and
        // each name must match a bone in the loaded skeleton file exactly.
        playerHealthBone = mainActor.skeleton.findBone("playerHealth");
        parachuteBone = mainActor.skeleton.findBone("parachuteResistance");
        magnetDurationBone = mainActor.skeleton.findBone("magnetDuration");
        maleJinnieBone = mainActor.skeleton.findBone("maleJinnie");
        evaJinnieBone = mainActor.skeleton.findBone("evaJinnie");
        checkpointHealthBone = mainActor.skeleton.findBone("checkpointHealth");
        checkpointInvisibleBone = mainActor.skeleton.findBone("checkpointInvisible");
        unlimitedStonesBone = mainActor.skeleton.findBone("unlimitedStones");
        thrownEnemiesBone = mainActor.skeleton.findBone("hurtlessThrownEnemies");

        doubleFruitBone = mainActor.skeleton.findBone("doubleFruit");

    }

    private void createLayers() {
        // All nine share ViewStore's palette atlas and skeleton, which must be loaded before
        // setupScreen runs.
        layer1 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        layer3 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        layer2 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        layer4 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        layer5 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        layer6 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        layer7 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        layer8 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        layer9 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
    }

    @Override
    protected void update() {
        mainActor.update();
        // onIdle runs every frame while a gamepad or keyboard is connected or while the game is
        // not running.
        if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected() || !GameManager.isRunning) {
            onIdle();
        }
        // Every slot advances each frame, whether or not a pointer is held.
        for (StoreSlot i : powerUpItems) {
            i.update();
        }
        // settle the items back into bounds while no pointer is held
        if (pointerId == -999) applyBounds(powerUpItems, 0.1f);
    }

    @Override
    protected void draw(PolygonSpriteBatch g) {
        // The skeleton is drawn first, so the slots paint over it.
        SpineAnimator.draw(g, mainActor.skeleton);

        for (StoreSlot i : powerUpItems) {
            i.draw(g);
        }
    }

    public void onIdle() {

    }

    @Override
    public void onLeave() {

    }

    @Override
    public void onEnter() {
        setupScreen();
    }


    @Override
    public boolean accepts(GameObject2 b) {
        // This filter matches no object.
        return false;
    }

    @Override
    public boolean rejects(GameObject2 b) {
        // Before answering false, it clears ViewStore's state with a null screen.
        ViewStore.setState((GameScreen) null);
        return false;
    }

    @Override
    public void touchDown(int id, int x, int y) {
        // Only the first pointer is captured, and a second finger is ignored until pointerId
        // returns to -999. lastTouchX seeds the first scroll step, and dragDistance restarts at
        // zero.
        if (pointerId == -999) {
            pointerId = id;
            lastTouchX = x;
            dragDistance = 0;
        }
    }

    @Override
    public void touchDragged(int id, int x, int y) {
        // For the captured pointer this releases it. Later calls for the same id skip this block
        // and go straight to the hit tests.
        if (pointerId == id) {
            pointerId = -999;
            // a long drag is a scroll, not a tap
            if (dragDistance > 10) {
                return;
            }
        }

        // A hit on the back button starts the slots' state change through activateItems. A hit on
        // the fruit-plus button switches the store to the fruit packs page.
        if (ViewStore.backButton.containsPoint(x, y)) {
            activateItems();
        }

        if (ViewStore.fruitPlusButton.containsPoint(x, y)) {
            GameMain.playClickSound();
            ViewStore.setState(ViewStore.fruitPacksState);
        }

        // containsPoint's result is not used here; each slot receives the point in turn.
        for (StoreSlot i : powerUpItems) {
            i.containsPoint(x, y);
        }
    }

    @Override
    public void touchUp(int id, int x, int y) {
        // Scrolling happens only while the captured pointer is still held. Once touchDragged has
        // released it, touchUp for that id does nothing.
        if (pointerId == id) {
            scroll(x, y, powerUpItems);
        }
    }

    @Override
    public void onAction(int act) {

    }

    @Override
    public void onEvent(int eventId, float frameId, String eventName) {

    }

    @Override
    public void activateItems() {
        GameMain.playClickSound();
        // Only slot 0 is checked. When it is already in state 3 the loop is skipped, so repeated
        // back presses only play the click.
        if (powerUpItems[0].getState() != 3) {
            for (StoreSlot i : powerUpItems) {
                i.setState(3);
            }
        }
    }

    @Override
    public void releaseReferences() {
        // Drops references without disposing anything, unlike dispose; atlas and skeletonData stay
        // set.
        mainActor = null;
        layer1 = null;
        layer2 = null;
        layer3 = null;
        layer4 = null;
        layer5 = null;
        layer6 = null;
        layer7 = null;
        layer8 = null;
        layer9 = null;
        powerUpItems = null;
        healthImage = null;
        magnetImage = null;
        parachuteImage = null;
        maleGenieImage = null;
        evaGenieImage = null;
        checkpointHealthImage = null;
        checkpointInvisibleImage = null;
        unlimitedStonesImage = null;
        thrownEnemiesImage = null;
    }

    @Override
    public void refreshItems() {
        // Each slot rebuilds its labels. setupScreen must have run, since powerUpItems is null
        // before then and after dispose or releaseReferences.
        for (StoreSlot i : powerUpItems) {
            i.refreshLabels();
        }

    }
}
