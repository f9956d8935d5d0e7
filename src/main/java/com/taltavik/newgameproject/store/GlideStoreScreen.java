/*
 * Runs the glide (parachute) section of the store. The constructor loads a parachute skeleton, its
 * atlas and six product icons once. Each onEnter rebuilds the store slots, placing each one at the
 * position of a named bone in that skeleton. After that, update, draw and the touch handlers work
 * on the resulting items array. dispose frees everything the screen holds, while releaseReferences
 * drops only the per-visit items and bones and leaves the skeleton and icons loaded for the next
 * visit.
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
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.ObjectFilter;
import com.taltavik.platform.SpineAnimator;

public class GlideStoreScreen extends GameScreen implements ObjectFilter {
    /**
     * skeletonView is built once in the constructor and draws the background skeleton; createSlots
     * fills slot1 to slot8 on each visit.
     */
    SpineAnimator slot1, slot2, slot3, slot4, slot5, slot6, slot7, slot8, slot9, slot10, skeletonView;
    /**
     * Bones are looked up from skeletonView's skeleton and serve only as anchor positions for the
     * store slots.
     */
    Bone glide1Bone, glide2Bone, glide3Bone, glide4Bone, glide5Bone, glide6Bone, glide7Bone, glide8Bone, spareBone1, spareBone2;

    private ParachuteRig rig;
    /**
     * Re-entrancy guard for dispose; it is reset afterwards so a later call runs again.
     */
    boolean isDisposing = false;
    TextureAtlas atlas;
    SkeletonData skeletonData;
    /**
     * Built on each onEnter; the array order sets both update and draw order, and activateItems
     * reads items[0] as the state for all of them.
     */
    StoreSlot[] items;
    Bitmap2 balloonIcon, carpetIcon, innerWearIcon, santaHatIcon, leafIcon, rainbowIcon;

    public GlideStoreScreen(int id, GameState transitionState) {
        super(id, transitionState);

        // loadSkeleton must run before the SpineAnimator below is created, because it fills atlas
        // and skeletonData.
        loadSkeleton();
        loadImages();

        skeletonView = new SpineAnimator(this, atlas, skeletonData);
        // Every slot position is offset by this skeleton position, so moving it shifts all the
        // slots together.
        skeletonView.skeleton.setPosition(400, 240);

    }

    @Override
    public void dispose() {
        // A nested call made while disposal is under way returns here instead of freeing the same
        // resources twice.
        if (isDisposing) {
            return;
        }
        isDisposing = true;

        if (atlas != null) {
            atlas.dispose();
        }
        // Fields are nulled even when they were already null, so a second dispose finds nothing
        // left to free.
        atlas = null;
        skeletonData = null;
        items = null;

        if (balloonIcon != null) {
            balloonIcon.dispose();
        }
        balloonIcon = null;

        if (carpetIcon != null) {
            carpetIcon.dispose();
        }
        carpetIcon = null;

        if (innerWearIcon != null) {
            innerWearIcon.dispose();
        }
        innerWearIcon = null;

        if (santaHatIcon != null) {
            santaHatIcon.dispose();
        }
        santaHatIcon = null;

        if (leafIcon != null) {
            leafIcon.dispose();
        }
        leafIcon = null;

        if (rainbowIcon != null) {
            rainbowIcon.dispose();
        }
        rainbowIcon = null;

        if (slot1 != null) {
            slot1.dispose();
        }
        slot1 = null;

        if (slot2 != null) {
            slot2.dispose();
        }
        slot2 = null;

        if (slot3 != null) {
            slot3.dispose();
        }
        slot3 = null;

        if (slot4 != null) {
            slot4.dispose();
        }
        slot4 = null;

        if (slot5 != null) {
            slot5.dispose();
        }
        slot5 = null;

        if (slot6 != null) {
            slot6.dispose();
        }
        slot6 = null;

        if (slot7 != null) {
            slot7.dispose();
        }
        slot7 = null;

        if (slot8 != null) {
            slot8.dispose();
        }
        slot8 = null;

        if (slot9 != null) {
            slot9.dispose();
        }
        slot9 = null;

        if (slot10 != null) {
            slot10.dispose();
        }
        slot10 = null;

        if (skeletonView != null) {
            skeletonView.dispose();
        }
        skeletonView = null;

        glide1Bone = null;
        glide2Bone = null;
        glide3Bone = null;
        glide4Bone = null;
        glide5Bone = null;
        glide6Bone = null;
        glide7Bone = null;
        glide8Bone = null;

        spareBone1 = null;
        spareBone2 = null;

        if (rig != null) {
            rig.dispose();
        }
        rig = null;

        // The parent class is disposed last, after this screen has released its own resources.
        super.dispose();

        // Clearing the flag lets a later dispose run again; by then every field is null, so each
        // null check skips it.
        isDisposing = false;
    }

    private void loadImages() {
        balloonIcon = new Bitmap2(("Images/GUI/products/glide/balloons"));
        carpetIcon = new Bitmap2(("Images/GUI/products/glide/carpet"));
        innerWearIcon = new Bitmap2(("Images/GUI/products/glide/innerWear"));
        santaHatIcon = new Bitmap2(("Images/GUI/products/glide/santaHat"));
        leafIcon = new Bitmap2(("Images/GUI/products/glide/leaf"));
        rainbowIcon = new Bitmap2(("Images/GUI/products/glide/rainbow"));
    }

    /**
     * Because of the null check, the atlas and skeleton are loaded only once, however often this
     * is called. The atlas is created before SkeletonJson because the JSON reader resolves
     * attachments from it. Scale 1 keeps the bone positions in the units they were authored in.
     */
    private void loadSkeleton() {
        if (atlas == null) {
            atlas = GameAssets.loadAtlas("Images/GUI/storeScreen/parachutes/skeleton" + ".atlas");
            SkeletonJson json = new SkeletonJson(atlas);
            json.setScale(1);
            skeletonData = json.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/parachutes/skeleton" + ".json"));
        }
    }

    /**
     * Each slot gets its own animator, but all of them share the palette atlas and skeleton data
     * held statically by ViewStore.
     */
    private void createSlots() {
        slot1 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        slot2 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        slot3 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        slot4 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        slot5 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        slot6 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        slot7 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        slot8 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
    }

    @Override
    public void preloadImages() {
        // These are queued on the current canvas's string list so the icon files can be preloaded
        // before loadImages builds bitmaps from them.
        GameManager.currentCanvas.stringList.add("Images/GUI/products/glide/balloons.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/glide/carpet.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/glide/innerWear.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/glide/santaHat.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/glide/leaf.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/glide/rainbow.png");
    }

    /**
     * skeletonView must already exist, which the constructor ensures. If the skeleton has no bone
     * by one of these names, the field is left null and createItems fails when it reads it.
     */
    private void loadBones() {
        glide1Bone = skeletonView.skeleton.findBone("glide1");
        glide2Bone = skeletonView.skeleton.findBone("glide2");
        glide3Bone = skeletonView.skeleton.findBone("glide3");
        glide4Bone = skeletonView.skeleton.findBone("glide4");
        glide5Bone = skeletonView.skeleton.findBone("glide5");
        glide6Bone = skeletonView.skeleton.findBone("glide6");
        glide7Bone = skeletonView.skeleton.findBone("glide7");
        glide8Bone = skeletonView.skeleton.findBone("glide8");

    }

    private void createItems() {
        String[] all = new String[]{"coming", "default", "going", null};

        // Each slot is placed at (bone x + skeleton x, skeleton y - bone y). For example, a bone
        // at (100, 50) with the skeleton at (400, 240) gives (500, 190). The bone's y is negated
        // while its x is not.
        StoreSlot pajamas = StoreSlot.create(27, glide1Bone.getX() + skeletonView.skeleton.getX(), -glide1Bone.getY() + skeletonView.skeleton.getY(), this, leafIcon, null, "Leaf");

        StoreSlot carpet = StoreSlot.create(29, glide2Bone.getX() + skeletonView.skeleton.getX(), -glide2Bone.getY() + skeletonView.skeleton.getY(), this, carpetIcon, new String[]{"Buy Carpet parachute."}, "Carpet");
        StoreSlot innerWear = StoreSlot.create(30, glide3Bone.getX() + skeletonView.skeleton.getX(), -glide3Bone.getY() + skeletonView.skeleton.getY(), this, innerWearIcon, new String[]{"Buy Innerwear parachute."}, "Innerwear");

        StoreSlot santaHat4 = StoreSlot.create(32, glide4Bone.getX() + skeletonView.skeleton.getX(), -glide4Bone.getY() + skeletonView.skeleton.getY(), this, santaHatIcon, new String[]{"Buy Santa Hat parachute."}, "Santa Hat");
        StoreSlot rainBow5 = StoreSlot.create(31, glide5Bone.getX() + skeletonView.skeleton.getX(), -glide5Bone.getY() + skeletonView.skeleton.getY(), this, rainbowIcon, new String[]{"Buy Rainbow parachute."}, "Rainbow");
        StoreSlot balloon6 = StoreSlot.create(28, glide6Bone.getX() + skeletonView.skeleton.getX(), -glide6Bone.getY() + skeletonView.skeleton.getY(), this, balloonIcon, new String[]{"Buy Balloon parachute."}, "Balloon");

        // The first argument passed to each slot (27 to 32) is not in the same order as this
        // array.
        items = new StoreSlot[]{pajamas, carpet, innerWear, santaHat4, rainBow5, balloon6};
        pajamas.boneName = "glide1";
        carpet.boneName = "glide2";
        innerWear.boneName = "glide3";
        santaHat4.boneName = "glide4";
        rainBow5.boneName = "glide5";
        balloon6.boneName = "glide6";
        // Each boneName is assigned before layoutItems runs on the array.
        layoutItems(items);

    }


    /**
     * The order matters here: the slots are created first, then the bones are looked up, and only
     * then are the items built from those bones.
     */
    public void loadPopUpSkeleton() {
        createSlots();
        loadBones();
        createItems();
        // -999 means no pointer is being tracked
        pointerId = -999;
    }

    public void onIdle() {

    }

    @Override
    protected void update() {
        // onIdle is called every frame whenever a gamepad or keyboard is connected, or when the
        // game manager is not running.
        if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected() || !GameManager.isRunning) {
            onIdle();
        }
        // items must already be built by onEnter; before that, the array is null.
        for (StoreSlot slot : items) {
            slot.update();
        }

        // applyBounds is only used while no finger is tracked, so it does not compete with a
        // scroll that is still under way.
        if (pointerId == -999) {
            applyBounds(items, 0.1f);
        }
    }

    @Override
    protected void draw(PolygonSpriteBatch batch) {
        // The skeleton is drawn first so that the slots appear on top of it.
        SpineAnimator.draw(batch, skeletonView.skeleton);
        for (StoreSlot slot : items) {
            slot.draw(batch);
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
        // Only the first pointer is tracked; further fingers are ignored until tracking is
        // cleared. The drag distance starts at zero for the new gesture.
        if (pointerId == -999) {
            /* Scroll Components*/
            pointerId = pointer;
            lastTouchX = x;
            dragDistance = 0;
        }
    }

    @Override
    public void touchDragged(int pointer, int x, int y) {

        // A drag on the tracked pointer ends the tracking. When the recorded drag distance is over
        // 10, the handler returns without treating the event as a tap. Otherwise, it falls through
        // to the button and slot hit tests below.
        if (pointerId == pointer) {
            pointerId = -999;
            if (dragDistance > 10) {
                return;
            }
        }
        if (ViewStore.backButton.containsPoint(x, y)) {

            activateItems();

        }

        if (ViewStore.fruitPlusButton.containsPoint(x, y)) {
            GameMain.playClickSound();
            ViewStore.setState(ViewStore.fruitPacksState);
        }

        // Each slot is hit-tested against the point, and the boolean result is not used here.
        for (StoreSlot slot : items) {
            slot.containsPoint(x, y);
        }
    }

    @Override
    public void touchUp(int pointer, int x, int y) {
        // Scrolling happens only if the pointer is still tracked, meaning touchDragged has not
        // already cleared it.
        if (pointerId == pointer) {
            scroll(x, y, items);
        }
    }

    /**
     * The click sound plays on every call. All items are then moved to state 3 unless items[0] is
     * already in it, so items must be non-empty. For example, if items[0] is in state 1, all six
     * items are set to 3; if it is already 3, nothing changes, even when other items differ.
     */
    @Override
    public void activateItems() {
        GameMain.playClickSound();
        if (items[0].getState() != 3) {
            for (StoreSlot slot : items) {
                slot.setState(3);
            }
        }
    }

    /**
     * This releases only the per-visit objects built by loadPopUpSkeleton. The atlas, skeleton
     * data, icons and skeletonView stay loaded, so the next onEnter can rebuild from them.
     */
    @Override
    public void releaseReferences() {
        if (items != null) {
            for (StoreSlot slot : items) {
                slot.dispose();
            }
        }
        items = null;
        slot1 = null;
        slot2 = null;
        slot3 = null;
        slot4 = null;
        slot5 = null;
        slot6 = null;
        slot7 = null;
        slot8 = null;
        slot9 = null;
        slot10 = null;
        glide1Bone = null;
        glide2Bone = null;
        glide3Bone = null;
        glide4Bone = null;
        glide5Bone = null;
        glide6Bone = null;
        glide7Bone = null;
        glide8Bone = null;
        spareBone1 = null;
        spareBone2 = null;

    }

    @Override
    public void onAction(int i) {

    }

    @Override
    public void onEvent(int typeID, float j, String idString) {

    }

    @Override
    public boolean accepts(GameObject2 object) {
        return true;
    }

    /**
     * Every call clears the ViewStore state by passing null, and then returns false.
     */
    @Override
    public boolean rejects(GameObject2 objects) {
        ViewStore.setState((GameScreen) null);
        return false;
    }

    /**
     * Each item rebuilds its own labels; this needs the items built by onEnter.
     */
    @Override
    public void refreshItems() {
        for (StoreSlot slot : items) {
            slot.refreshLabels();
        }
    }
}
