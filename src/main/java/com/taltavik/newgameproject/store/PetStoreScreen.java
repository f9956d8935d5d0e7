/*
 * Runs the pet upgrades section of the store, following the same layout and lifecycle as the glide
 * section but with three items. The constructor loads the pet skeleton, its atlas and three icons
 * once. Each onEnter builds slots anchored to named bones of that skeleton. If a rig is present,
 * it is updated and drawn as well. dispose frees everything, while releaseReferences drops only
 * the per-visit items and bones.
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

public class PetStoreScreen extends GameScreen implements ObjectFilter {

    private ParachuteRig rig;
    private Bitmap2 bullHealthIcon, bullianWalkIcon, seahorseHealthIcon;
    boolean isDisposing = false;
    SpineAnimator slot1, slot2, slot3, petView;
    /**
     * These are looked up by skeleton bone names that differ from the field names and from the
     * boneName strings assigned later.
     */
    Bone  ironLegsBone, bullianHealthBone, cocoHealthBone;
     TextureAtlas atlas;
    SkeletonData skeletonData;
    /**
     * The array order (Bullian health, Coco health, iron legs) differs from the order the slots
     * are created in, and this order sets the update and draw order and which item activateItems
     * reads.
     */
    StoreSlot[] items;

    public PetStoreScreen(int id, GameState transitionState) {
        super(id, transitionState);

        loadSkeleton();
        loadImages();

        // This depends on loadSkeleton having filled atlas and skeletonData on the line above.
        petView = new SpineAnimator(this, atlas, skeletonData);
        petView.skeleton.setPosition(400, 240);
    }

    @Override
    public void dispose() {
        // A re-entrant call returns here, and the flag is cleared at the end so a later dispose
        // runs again.
        if (isDisposing) {
            return;
        }
        isDisposing = true;
        if (atlas != null) {
            atlas.dispose();
        }
        atlas = null;
        skeletonData = null;

        items = null;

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

        if (petView != null) {
            petView.dispose();
        }
        petView = null;

        ironLegsBone = null;
        bullianHealthBone = null;
        cocoHealthBone = null;

        if (rig != null) {
            rig.dispose();
        }
        rig = null;

        if (bullHealthIcon != null) {
            bullHealthIcon.dispose();
        }
        bullHealthIcon = null;

        if (bullianWalkIcon != null) {
            bullianWalkIcon.dispose();
        }
        bullianWalkIcon = null;

        if (seahorseHealthIcon != null) {
            seahorseHealthIcon.dispose();
        }
        seahorseHealthIcon = null;

        // The parent class is released only after this screen's own resources.
        super.dispose();

        isDisposing = false;
    }

    @Override
    public void preloadImages() {
        // The preloaded paths include the .png extension, matching the paths loadImages passes to
        // Bitmap2.
        GameManager.currentCanvas.stringList.add("Images/GUI/products/pet/bullHealth.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/pet/seahorseHealth.png");
        GameManager.currentCanvas.stringList.add("Images/GUI/products/pet/bullianWalkOnSpikes.png");
    }

    private void loadImages() {
        bullHealthIcon = new Bitmap2(("Images/GUI/products/pet/bullHealth.png"));
        seahorseHealthIcon = new Bitmap2(("Images/GUI/products/pet/seahorseHealth.png"));
        bullianWalkIcon = new Bitmap2(("Images/GUI/products/pet/bullianWalkOnSpikes.png"));
    }

    private void loadSkeleton() {
        // The atlas is loaded only on the first call, and it must exist before SkeletonJson can
        // resolve attachments from it.
        if (atlas == null) {
            atlas = GameAssets.loadAtlas("Images/GUI/storeScreen/pets/skeleton" + ".atlas");
            SkeletonJson json = new SkeletonJson(atlas);
            json.setScale(1);

            skeletonData = json.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/pets/skeleton" + ".json"));
        }
    }

    private void createSlots() {
        slot1 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        slot2 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
        slot3 = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
    }

    /**
     * Any bone name missing from the skeleton leaves its field null, which makes createItems fail
     * when it reads that bone.
     */
    private void loadBones() {
        bullianHealthBone = petView.skeleton.findBone("bullionHealth");
        ironLegsBone = petView.skeleton.findBone("bullianWalkOnSpikes");
        cocoHealthBone = petView.skeleton.findBone("seahorseHealth");

    }

    private void createItems() {
        String[] all = new String[]{"coming", "default", "going", null};
        // The position is computed as (bone x + skeleton x, skeleton y - bone y). For example, a
        // bone at (-120, 30) with the skeleton at (400, 240) gives (280, 210).
        StoreSlot ironlegs = StoreSlot.create(14, ironLegsBone.getX() + petView.skeleton.getX(), -ironLegsBone.getY() + petView.skeleton.getY(), this, bullianWalkIcon, new String[]{"Makes Bullain walk on spikes without getting hurt."}, "Iron legs");
        StoreSlot bullianHealth = StoreSlot.create(13, bullianHealthBone.getX() + petView.skeleton.getX(), -bullianHealthBone.getY() + petView.skeleton.getY(), this, bullHealthIcon, new String[]{"Increase overall health of Bullian, makes Bullian stronger."}, "Bullian Health");
        StoreSlot cocoHealth = StoreSlot.create(15, cocoHealthBone.getX() + petView.skeleton.getX(), -cocoHealthBone.getY() + petView.skeleton.getY(), this, seahorseHealthIcon, new String[]{"Increase overall health of Coco, makes Coco stronger."}, "Coco Health");

        items = new StoreSlot[]{bullianHealth, cocoHealth, ironlegs};
        // These boneName strings are not the names used to find the bones in loadBones.
        ironlegs.boneName = "petBullian_Walk_On_spike";
        bullianHealth.boneName = "petBullianHealth";
        cocoHealth.boneName = "petSeaHourseHealth";

        layoutItems(items);

    }


    /**
     * The bones must be found before createItems reads their positions. Setting pointerId to -999
     * clears any touch left over from an earlier visit.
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
        // The rig is optional; the rest of the update works without it.
        if (rig != null) {
            rig.update();
        }
        if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected() || !GameManager.isRunning) {
            onIdle();
        }
        for (StoreSlot slot : items) {
            slot.update();
        }

        // Slots are only pulled within bounds when no finger is tracked.
        if (pointerId == -999) {
            applyBounds(items, 0.1f);
        }
    }

    @Override
    protected void draw(PolygonSpriteBatch batch) {
        SpineAnimator.draw(batch, petView.skeleton);
        for (StoreSlot slot : items) {
            slot.draw(batch);
        }
        // The rig is drawn after the slots, so it appears on top of them.
        if (rig != null) {
            rig.draw(batch);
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
        // Only the first pointer is tracked, and its starting x position and a zero drag distance
        // are recorded for scroll.
        if (pointerId == -999) {
            /* Scroll Components*/
            pointerId = pointer;
            lastTouchX = x;
            dragDistance = 0;
        }
    }

    @Override
    public void touchDragged(int pointer, int x, int y) {

        // A drag on the tracked pointer clears tracking. If the drag distance is over 10, the
        // handler stops there; otherwise the tap checks below still run.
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

        for (StoreSlot slot : items) {
            slot.containsPoint(x, y);
        }
    }

    @Override
    public void touchUp(int pointer, int x, int y) {
        // Scrolling happens only while touchDragged has not yet cleared the tracked pointer.
        if (pointerId == pointer) {
            scroll(x, y, items);
        }
    }

    @Override
    public void activateItems() {
        GameMain.playClickSound();
        // items[0] stands in for the whole set: every item is moved to state 3 unless the first
        // one is already there. The click sound plays in either case.
        if (items[0].getState() != 3) {
            for (StoreSlot slot : items) {
                slot.setState(3);
            }
        }
    }

    /**
     * Only the per-visit slots and bones are released; the atlas, skeleton data, icons and petView
     * stay loaded so the next onEnter can rebuild.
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
        bullianHealthBone = null;
        ironLegsBone = null;
        cocoHealthBone = null;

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
     * Every rejection check clears the ViewStore state by passing null, and then returns false.
     */
    @Override
    public boolean rejects(GameObject2 objects) {
        ViewStore.setState((GameScreen) null);
        return false;
    }

    /**
     * Labels are refreshed on each item, so this requires the items array from onEnter.
     */
    @Override
    public void refreshItems() {
        for (StoreSlot slot : items) {
            slot.refreshLabels();
        }
    }
}
