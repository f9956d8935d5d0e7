/*
 * Builds a store page of fruit-pack and combo-pack slots whose screen positions come from named
 * bones in a Spine layout skeleton. The constructor loads the skeleton atlas and data and every
 * slot bitmap, places the layout skeleton at (400,240) and computes its bone world transforms.
 * Each onEnter runs loadPopUpSkeleton, which looks up the bones, builds one palette animator per
 * pack and fills packButtons, then marks no pointer as tracked with -999. update and draw walk
 * packButtons every frame, so they rely on onEnter having run first. Touch input tracks one
 * primary pointer and hands scrolling, bounds and hit tests to the GameScreen base and each
 * StoreSlot.
 */
package com.taltavik.newgameproject.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.storepopup.PopupScreen;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.ObjectFilter;
import com.taltavik.platform.SpineAnimator;

/**
 * Store page listing the fruit packs and combo packs, plus a watch-ad slot when ads are available.
 */
public class FruitPackStore extends com.taltavik.newgameproject.store.GameScreen implements ObjectFilter {

    /**
     * Layout skeleton atlas; loadSkeleton loads it only while this is null, and dispose frees it
     * and nulls it.
     */
    private TextureAtlas atlas;
    /**
     * Parsed from the JSON file against atlas and used only to build skeletonActor.
     */
    private SkeletonData skeletonData;

    /**
     * Twelve bones named fruitPack1 to fruitPack12 in the layout skeleton; their world positions
     * become slot positions, and which slot sits on which bone depends on the ads branch in
     * createPackButtons.
     */
    private Bone fruitPack1Bone;
    private Bone fruitPack2Bone;
    private Bone fruitPack3Bone;
    private Bone fruitPack4Bone;
    private Bone fruitPack5Bone;
    private Bone fruitPack6Bone;
    private Bone fruitPack7Bone;
    private Bone fruitPack8Bone;
    private Bone fruitPack9Bone;
    private Bone fruitPack10Bone;
    private Bone fruitPack11Bone;
    private Bone fruitPack12Bone;
    private PopupScreen animator;

    /**
     * One bitmap per slot, loaded eagerly from the constructor and handed to StoreSlot.create;
     * this class disposes them.
     */
    private Bitmap2 watchAdImage;
    private Bitmap2 fruitPack1Image;
    private Bitmap2 fruitPack2Image;
    private Bitmap2 fruitPack3Image;
    private Bitmap2 fruitPack4Image;
    private Bitmap2 fruitPack5Image;
    private Bitmap2 fruitPack6Image;
    private Bitmap2 fruitPack7Image;
    private Bitmap2 fruitPack8Image;
    private Bitmap2 comboPack1Image;
    private Bitmap2 comboPack2Image;
    private Bitmap2 comboPack3Image;

    /**
     * Per-pack animators built from ViewStore's shared palette atlas and skeleton; createActors
     * replaces them on each onEnter.
     */
    SpineAnimator watchAdActor;
    SpineAnimator fruitPack1Actor;
    SpineAnimator fruitPack2Actor;
    SpineAnimator fruitPack3Actor;
    SpineAnimator fruitPack4Actor;
    SpineAnimator fruitPack5Actor;
    SpineAnimator fruitPack6Actor;
    SpineAnimator fruitPack7Actor;
    SpineAnimator fruitPack8Actor;
    SpineAnimator comboPack1Actor;
    SpineAnimator comboPack2Actor;
    SpineAnimator comboPack3Actor;
    SpineAnimator actor12;
    /**
     * Layout skeleton: updated and drawn first every frame, and its position is added to every
     * bone position when slots are placed.
     */
    SpineAnimator skeletonActor;


    /**
     * Holds twelve slots when the watch-ad slot is shown and eleven otherwise; index 0 is the
     * watch-ad or novice slot, which activateItems samples. Null until the first onEnter.
     */
    StoreSlot[] packButtons;

    boolean disposed = false;

    /**
     * loadSkeleton must run before skeletonActor is built, since it supplies atlas and
     * skeletonData.
     */
    public FruitPackStore(int id, GameState gameState) {
        super(id, gameState);

        loadSkeleton();
        createPackImages();

        skeletonActor = new SpineAnimator(this, atlas, skeletonData);
        // Every slot's x adds this 400 and every slot's y adds this 240 to the bone offset.
        skeletonActor.skeleton.setPosition(400, 240);
        // the bones' world positions, which createPackButtons reads on the first visit
        SpineAnimator.updateInOwnSpace(skeletonActor.skeleton);


    }

    /**
     * Each resource is disposed only when non-null and its field is nulled right after, so a later
     * call finds nothing left to free; disposable resources go before super.dispose.
     */
    @Override
    public void dispose() {
        if(!disposed) {
            disposed = true;
            if(atlas != null) atlas.dispose();
            atlas = null;
            // Only the reference is dropped here; the atlas it reads regions from was freed just
            // above.
            skeletonData = null;

            if(watchAdActor != null) watchAdActor.dispose();
            watchAdActor = null;

            if(fruitPack1Actor != null) fruitPack1Actor.dispose();
            fruitPack1Actor = null;

            if(fruitPack2Actor != null) fruitPack2Actor.dispose();
            fruitPack2Actor = null;

            if(fruitPack3Actor != null) fruitPack3Actor.dispose();
            fruitPack3Actor = null;

            if(fruitPack4Actor != null) fruitPack4Actor.dispose();
            fruitPack4Actor = null;


            if(fruitPack5Actor != null) fruitPack5Actor.dispose();
            fruitPack5Actor = null;

            if(fruitPack6Actor != null) fruitPack6Actor.dispose();
            fruitPack6Actor = null;

            if(fruitPack7Actor != null) fruitPack7Actor.dispose();
            fruitPack7Actor = null;


            if(fruitPack8Actor != null) fruitPack8Actor.dispose();
            fruitPack8Actor = null;

            if(comboPack1Actor != null) comboPack1Actor.dispose();
            comboPack1Actor = null;

            if(comboPack2Actor != null) comboPack2Actor.dispose();
            comboPack2Actor = null;

            if(comboPack3Actor != null) comboPack3Actor.dispose();
            comboPack3Actor = null;

            if(actor12 != null) actor12.dispose();
            actor12 = null;

            if(skeletonActor != null) skeletonActor.dispose();
            skeletonActor = null;

            // Bones belong to skeletonActor's skeleton, so they are only dereferenced, never
            // disposed.
            fruitPack1Bone = null;
            fruitPack2Bone = null;
            fruitPack3Bone = null;
            fruitPack4Bone = null;
            fruitPack5Bone = null;
            fruitPack6Bone = null;
            fruitPack7Bone = null;
            fruitPack8Bone = null;
            fruitPack9Bone = null;
            fruitPack10Bone = null;
            fruitPack11Bone = null;
            fruitPack12Bone = null;

            if(animator != null) animator.dispose();
            animator = null;

            // Slots are not disposed here; the bitmaps they were given are owned by this class and
            // freed below.
            packButtons = null;

            if(watchAdImage != null) watchAdImage.dispose();
            watchAdImage = null;

            if(fruitPack1Image != null) fruitPack1Image.dispose();
            fruitPack1Image = null;

            if(fruitPack2Image != null) fruitPack2Image.dispose();
            fruitPack2Image = null;

            if(fruitPack3Image != null) fruitPack3Image.dispose();
            fruitPack3Image = null;

            if(fruitPack4Image != null) fruitPack4Image.dispose();
            fruitPack4Image = null;

            if(fruitPack5Image != null) fruitPack5Image.dispose();
            fruitPack5Image = null;

            if(fruitPack6Image != null) fruitPack6Image.dispose();
            fruitPack6Image = null;

            if(fruitPack7Image != null) fruitPack7Image.dispose();
            fruitPack7Image = null;

            if(fruitPack8Image != null) fruitPack8Image.dispose();
            fruitPack8Image = null;

            if(comboPack1Image != null) comboPack1Image.dispose();
            comboPack1Image = null;

            if(comboPack2Image != null) comboPack2Image.dispose();
            comboPack2Image = null;

            if(comboPack3Image != null) comboPack3Image.dispose();
            comboPack3Image = null;

            super.dispose();
            disposed = false;
        }
    }

    /**
     * Paths differ in letter case (fruitPack1 versus fruitpack2 onward) and must match the asset
     * files exactly on case-sensitive file systems.
     */
    private void createPackImages(){

        watchAdImage = new Bitmap2("Images/GUI/products/fruitPacks/watchAd.png");
        fruitPack1Image = new Bitmap2("Images/GUI/products/fruitPacks/fruitPack1.png");
        fruitPack2Image = new Bitmap2("Images/GUI/products/fruitPacks/fruitpack2.png");
        fruitPack3Image = new Bitmap2("Images/GUI/products/fruitPacks/fruitpack3.png");
        fruitPack4Image = new Bitmap2("Images/GUI/products/fruitPacks/fruitpack4.png");
        fruitPack5Image = new Bitmap2("Images/GUI/products/fruitPacks/fruitpack5.png");
        fruitPack6Image = new Bitmap2("Images/GUI/products/fruitPacks/fruitpack6.png");
        fruitPack7Image = new Bitmap2("Images/GUI/products/fruitPacks/fruitpack7.png");
        fruitPack8Image = new Bitmap2("Images/GUI/products/fruitPacks/fruitpack8.png");
        comboPack1Image = new Bitmap2("Images/GUI/products/fruitPacks/comboPack1.png");
        comboPack2Image = new Bitmap2("Images/GUI/products/fruitPacks/comboPack2.png");
        comboPack3Image = new Bitmap2("Images/GUI/products/fruitPacks/comboPack3.png");
    }

    /**
     * A no-op once the atlas is loaded; after dispose nulls it, a call would load both files
     * again. Scale 1.0 keeps bone positions in the JSON's own units, which createPackButtons uses
     * directly as screen offsets.
     */
    private void loadSkeleton() {
        if(atlas == null) {
            atlas = GameAssets.loadAtlas("Images/GUI/storeScreen/fruitPacks/skeleton" + ".atlas");
            SkeletonJson json = new SkeletonJson(atlas);
            json.setScale(1.0f);
            skeletonData = json.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/fruitPacks/skeleton" + ".json"));      //load skeleton
        }

    }

    /**
     * Queues the same twelve paths createPackImages loads onto the current canvas's string list,
     * in a different order.
     */
    @Override
    public void preloadImages(){
        GameManager.currentCanvas.stringList.add("Images/GUI/products/fruitPacks/fruitPack1.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/fruitPacks/fruitpack2.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/fruitPacks/fruitpack3.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/fruitPacks/fruitpack4.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/fruitPacks/fruitpack5.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/fruitPacks/fruitpack6.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/fruitPacks/fruitpack7.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/fruitPacks/fruitpack8.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/fruitPacks/comboPack2.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/fruitPacks/comboPack3.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/fruitPacks/comboPack1.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/fruitPacks/watchAd.png");
    }

    /**
     * Returns false for every object, whatever its type or state.
     */
    @Override
    public boolean accepts(GameObject2 go) {
        return false;
    }


    /**
     * All twelve share ViewStore.paletteAtlas and ViewStore.paletteSkeleton, so those must be
     * loaded before onEnter reaches this.
     */
    private void createActors(){
        watchAdActor = new SpineAnimator(this,ViewStore.paletteAtlas,ViewStore.paletteSkeleton);
        fruitPack1Actor = new SpineAnimator(this,ViewStore.paletteAtlas,ViewStore.paletteSkeleton);
        fruitPack2Actor = new SpineAnimator(this,ViewStore.paletteAtlas,ViewStore.paletteSkeleton);
        fruitPack3Actor = new SpineAnimator(this,ViewStore.paletteAtlas,ViewStore.paletteSkeleton);
        fruitPack4Actor = new SpineAnimator(this,ViewStore.paletteAtlas,ViewStore.paletteSkeleton);
        fruitPack5Actor = new SpineAnimator(this,ViewStore.paletteAtlas,ViewStore.paletteSkeleton);
        fruitPack6Actor = new SpineAnimator(this,ViewStore.paletteAtlas,ViewStore.paletteSkeleton);
        fruitPack7Actor = new SpineAnimator(this,ViewStore.paletteAtlas,ViewStore.paletteSkeleton);
        fruitPack8Actor = new SpineAnimator(this,ViewStore.paletteAtlas,ViewStore.paletteSkeleton);
        comboPack1Actor = new SpineAnimator(this,ViewStore.paletteAtlas,ViewStore.paletteSkeleton);
        comboPack2Actor = new SpineAnimator(this,ViewStore.paletteAtlas,ViewStore.paletteSkeleton);
        comboPack3Actor = new SpineAnimator(this,ViewStore.paletteAtlas,ViewStore.paletteSkeleton);
    }

    /**
     * Spine's findBone returns null for a name the skeleton lacks; createPackButtons would then
     * throw on getWorldX for that bone.
     */
    private void findBones(){
        fruitPack1Bone = skeletonActor.skeleton.findBone("fruitPack1");
        fruitPack2Bone = skeletonActor.skeleton.findBone("fruitPack2");
        fruitPack3Bone = skeletonActor.skeleton.findBone("fruitPack3");
        fruitPack4Bone = skeletonActor.skeleton.findBone("fruitPack4");
        fruitPack5Bone = skeletonActor.skeleton.findBone("fruitPack5");
        fruitPack6Bone = skeletonActor.skeleton.findBone("fruitPack6");
        fruitPack7Bone = skeletonActor.skeleton.findBone("fruitPack7");
        fruitPack8Bone = skeletonActor.skeleton.findBone("fruitPack8");
        fruitPack9Bone = skeletonActor.skeleton.findBone("fruitPack9");
        fruitPack10Bone = skeletonActor.skeleton.findBone("fruitPack10");
        fruitPack11Bone = skeletonActor.skeleton.findBone("fruitPack11");
        fruitPack12Bone = skeletonActor.skeleton.findBone("fruitPack12");
    }
    /**
     * Order is required: slots need the bones found first. Setting pointerId to -999 lets
     * touchDown claim the next touch and lets update apply bounds.
     */
    public void loadPopUpSkeleton() {
        findBones();
        createActors();
        createPackButtons();

        pointerId = -999;
    }

    /**
     * Position of each slot is boneWorldX + skeletonX, and -boneWorldY + skeletonY, so Spine's y
     * is flipped; a bone at world (120, -80) under a skeleton at (400, 240) gives a slot at (520,
     * 320). With ads, watch-ad takes bone 1, combos take bones 10 to 12 and packs 1 to 8 take
     * bones 2 to 9; without ads, combos take bones 1, 10 and 11, pack 1 takes bone 12 and packs 2
     * to 8 keep bones 2 to 8.
     */
    private void createPackButtons() {
        Debug.logInfo("watchadd Skel" + watchAdActor + " Bone" + fruitPack1Bone);
        // Watch-ad slot appears only when free mode, trial mode and ads-removed are all false.
        if(!GameMain.isFreeMode && !GameMain.isTrialMode && !GameMain.adsRemoved) {
            // Item ids 202 to 213 are the ids StoreManager uses for each pack's description text;
            // 206 here gets no description array.
            StoreSlot watchAd = StoreSlot.create(206, fruitPack1Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack1Bone.getWorldY() + skeletonActor.skeleton.getY(), this, watchAdImage, null, "Free Fruits");
            StoreSlot novice = StoreSlot.create(207, fruitPack10Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack10Bone.getWorldY() + skeletonActor.skeleton.getY(), this, comboPack1Image, new String[]{StoreManager.getItemDescription(207)}, "Novice");
            StoreSlot adventurer = StoreSlot.create(208, fruitPack11Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack11Bone.getWorldY() + skeletonActor.skeleton.getY(), this, comboPack2Image,new String[]{StoreManager.getItemDescription(208)}," Adventurer");
            StoreSlot master = StoreSlot.create(209, fruitPack12Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack12Bone.getWorldY() + skeletonActor.skeleton.getY(), this, comboPack3Image,new String[]{StoreManager.getItemDescription(209)}, "Master");
            StoreSlot fruitPack1 = StoreSlot.create(202, fruitPack2Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack2Bone.getWorldY() + skeletonActor.skeleton.getY(), this, fruitPack1Image, new String[]{StoreManager.getItemDescription(202)}, "Handful of Fruits");
            StoreSlot fruitPack2 = StoreSlot.create(203, fruitPack3Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack3Bone.getWorldY() + skeletonActor.skeleton.getY(), this, fruitPack2Image, new String[]{StoreManager.getItemDescription(203)}, "Bowl of Fruits");
            StoreSlot fruitPack3 = StoreSlot.create(204, fruitPack4Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack4Bone.getWorldY() + skeletonActor.skeleton.getY(), this, fruitPack3Image,new String[]{StoreManager.getItemDescription(204)}, "Basket of Fruits");
            StoreSlot fruitPack4 = StoreSlot.create(205, fruitPack5Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack5Bone.getWorldY() + skeletonActor.skeleton.getY(), this, fruitPack4Image, new String[]{StoreManager.getItemDescription(205)}, "Pile of Fruits");
            StoreSlot fruitPack5 = StoreSlot.create(210, fruitPack6Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack6Bone.getWorldY() + skeletonActor.skeleton.getY(), this, fruitPack5Image, new String[]{StoreManager.getItemDescription(210)}, "Crate of Fruits");
            StoreSlot fruitPack6 = StoreSlot.create(211, fruitPack7Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack7Bone.getWorldY() + skeletonActor.skeleton.getY(), this, fruitPack6Image, new String[]{StoreManager.getItemDescription(211)}, "Cart of Fruits");
            StoreSlot fruitPack7 = StoreSlot.create(212, fruitPack8Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack8Bone.getWorldY() + skeletonActor.skeleton.getY(), this, fruitPack7Image, new String[]{StoreManager.getItemDescription(212)}, "Garden of Fruits");
            StoreSlot fruitPack8 = StoreSlot.create(213, fruitPack9Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack9Bone.getWorldY() + skeletonActor.skeleton.getY(), this, fruitPack8Image, new String[]{StoreManager.getItemDescription(213)}, "Farm of Fruits ");
            // Array order sets the order layoutItems and the input loops see, with watch-ad first.
            packButtons = new StoreSlot[]{watchAd,novice,adventurer,master, fruitPack1, fruitPack2, fruitPack3, fruitPack4, fruitPack5, fruitPack6,fruitPack7, fruitPack8};

            // Cost labels are hidden on watch-ad and packs 1 to 6; packs 7, 8 and the three combos
            // keep theirs.
            watchAd.costText.hide();
            fruitPack1.costText.hide();
            fruitPack2.costText.hide();
            fruitPack3.costText.hide();
            fruitPack4.costText.hide();
            fruitPack5.costText.hide();
            fruitPack6.costText.hide();


            // Analytics tags are set only for watch-ad and packs 1 to 4; the other slots keep
            // whatever StoreSlot.create gave them.
            watchAd.analyticsTag = "watchad";
            fruitPack1.analyticsTag = "fp1";
            fruitPack2.analyticsTag = "fp2";
            fruitPack3.analyticsTag = "fp3";
            fruitPack4.analyticsTag = "fp4";


            // Hands the finished array to the GameScreen base for arrangement.
            layoutItems(packButtons);

        }else{
            // No watch-ad slot in this branch, so the combos move onto bone 1 and pack 1 moves
            // onto bone 12.
            StoreSlot novice = StoreSlot.create(207, fruitPack1Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack1Bone.getWorldY() + skeletonActor.skeleton.getY(), this, comboPack1Image, new String[]{StoreManager.getItemDescription(207)}, "Novice");
            StoreSlot adventurer = StoreSlot.create(208, fruitPack10Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack10Bone.getWorldY() + skeletonActor.skeleton.getY(), this, comboPack2Image,new String[]{StoreManager.getItemDescription(208)}," Adventurer");
            StoreSlot master = StoreSlot.create(209, fruitPack11Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack11Bone.getWorldY() + skeletonActor.skeleton.getY(), this, comboPack3Image,new String[]{StoreManager.getItemDescription(209)}, "Master");
            StoreSlot fruitPack1 = StoreSlot.create(202, fruitPack12Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack12Bone.getWorldY() + skeletonActor.skeleton.getY(), this, fruitPack1Image, new String[]{StoreManager.getItemDescription(202)}, "Handful of Fruits");
            StoreSlot fruitPack2 = StoreSlot.create(203, fruitPack2Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack2Bone.getWorldY() + skeletonActor.skeleton.getY(), this, fruitPack2Image, new String[]{StoreManager.getItemDescription(203)}, "Bowl of Fruits");
            StoreSlot fruitPack3 = StoreSlot.create(204, fruitPack3Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack3Bone.getWorldY() + skeletonActor.skeleton.getY(), this, fruitPack3Image,new String[]{StoreManager.getItemDescription(204)}, "Basket of Fruits");
            StoreSlot fruitPack4 = StoreSlot.create(205, fruitPack4Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack4Bone.getWorldY() + skeletonActor.skeleton.getY(), this, fruitPack4Image, new String[]{StoreManager.getItemDescription(205)}, "Pile of Fruits");
            StoreSlot fruitPack5 = StoreSlot.create(210, fruitPack5Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack5Bone.getWorldY() + skeletonActor.skeleton.getY(), this, fruitPack5Image, new String[]{StoreManager.getItemDescription(210)}, "Crate of Fruits");
            StoreSlot fruitPack6 = StoreSlot.create(211, fruitPack6Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack6Bone.getWorldY() + skeletonActor.skeleton.getY(), this, fruitPack6Image, new String[]{StoreManager.getItemDescription(211)}, "Cart of Fruits");
            StoreSlot fruitPack7 = StoreSlot.create(212, fruitPack7Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack7Bone.getWorldY() + skeletonActor.skeleton.getY(), this, fruitPack7Image, new String[]{StoreManager.getItemDescription(212)}, "Garden of Fruits");
            StoreSlot fruitPack8 = StoreSlot.create(213, fruitPack8Bone.getWorldX() + skeletonActor.skeleton.getX(), -fruitPack8Bone.getWorldY() + skeletonActor.skeleton.getY(), this, fruitPack8Image, new String[]{StoreManager.getItemDescription(213)}, "Farm of Fruits ");
            // Eleven slots, so index 0 here is the novice slot.
            packButtons = new StoreSlot[]{novice,adventurer,master, fruitPack1, fruitPack2, fruitPack3, fruitPack4, fruitPack5, fruitPack6,fruitPack7, fruitPack8};


            // Same cost-label and analytics rules as the ads branch, minus watch-ad.
            fruitPack1.costText.hide();
            fruitPack2.costText.hide();
            fruitPack3.costText.hide();
            fruitPack4.costText.hide();
            fruitPack5.costText.hide();
            fruitPack6.costText.hide();


            fruitPack1.analyticsTag = "fp1";
            fruitPack2.analyticsTag = "fp2";
            fruitPack3.analyticsTag = "fp3";
            fruitPack4.analyticsTag = "fp4";


            layoutItems(packButtons);

        }
    }


    /**
     * Runs every frame after onEnter; the skeleton is updated before the slots so they read
     * current state.
     */
    @Override
    protected void update() {
        skeletonActor.update();

        // Fires while a gamepad or keyboard is connected, or while the game manager is not
        // running.
        if((GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected() || !GameManager.isRunning)) onHide();


        for (StoreSlot packButton : packButtons) {
            packButton.update();
        }


        // Bounds are applied with 0.1f only while no primary pointer is tracked, so a drag in
        // progress is not pulled back mid-gesture.
        if(pointerId == -999) applyBounds(packButtons, 0.1f);


    }

    /**
     * Layout skeleton first, so the slots are drawn over it.
     */
    @Override
    protected void draw(PolygonSpriteBatch spriteBatch) {
        SpineAnimator.draw(spriteBatch, skeletonActor.skeleton);

        for (StoreSlot packButton : packButtons) {
            packButton.draw(spriteBatch);
        }
    }

    @Override
    public void onLeave() {

    }

    public void onHide(){

    }

    @Override
    public void onEnter(){
        loadPopUpSkeleton();
    }

    @Override
    public void onEvent(int eventId, float x, String y) {
    }

    /**
     * Claims a touch as primary only when none is tracked, recording its x and zeroing
     * dragDistance for the base class's drag tracking.
     */
    @Override
    public void touchDown(int touchId, int pX, int pY){

        if(pointerId == -999){
            pointerId = touchId;
            lastTouchX = pX;
            dragDistance = 0;
        }

        if(pointerId == -999){
            pointerId = touchId;
            lastTouchX = pX;
            dragDistance = 0;
        }

    }

    /**
     * A drag from the primary pointer releases it by resetting pointerId to -999, which re-enables
     * bounds in update; with dragDistance above 10 it stops there and skips the hit tests below.
     */
    @Override
    public void touchDragged(int touchId, int pX, int pY){

        if(pointerId == touchId) {         //primary pointer
            pointerId = -999;

            if (dragDistance > 10) return;


        }


        // A hit on ViewStore's shared back button switches every slot to state 3 through
        // activateItems; every slot then runs its own hit test on the point.
        if(ViewStore.backButton.containsPoint(pX, pY)){
            activateItems();
        }
        for (StoreSlot packButton : packButtons) {
            packButton.containsPoint(pX, pY);
        }
    }

    /**
     * Passes the lift point and all slots to the base class's scroll handling.
     */
    @Override
    public void touchUp(int touchId, int pX, int pY){
        scroll(pX, pY, packButtons);
    }

    /**
     * Plays the click sound, then sets every slot to state 3 unless slot 0 already is, so slot 0
     * stands for the whole array.
     */
    @Override
    public void activateItems(){
        GameMain.playClickSound();
        if(packButtons[0].getState() != 3){
            for (StoreSlot packButton : packButtons) {
                packButton.setState(3);
            }
        }
    }


    /**
     * Drops references without disposing them, so whatever still owns those objects must free
     * them.
     */
    @Override
    public void releaseReferences(){

        watchAdActor = null;
        fruitPack1Actor = null;
        fruitPack2Actor = null;
        fruitPack3Actor = null;
        fruitPack4Actor = null;
        skeletonActor = null;

        packButtons = null;
        watchAdImage = null;
        fruitPack1Image = null;
        fruitPack2Image = null;
        fruitPack3Image = null;
        fruitPack4Image = null;
    }


    @Override
    public void onKey(int keyCode) {

    }


    /**
     * The null check covers calls before the first onEnter and after dispose; each slot reloads
     * its own label text.
     */
    @Override
    public void refreshItems(){
        if(packButtons != null){
            for (StoreSlot packButton : packButtons) {
                packButton.refreshLabels();
            }
        }
    }

    /**
     * Clears ViewStore's current screen by passing null, then returns false for every object.
     */
    @Override
    public boolean rejects(GameObject2 gameObj) {
        ViewStore.setState((GameScreen) null);
        return false;
    }

}
