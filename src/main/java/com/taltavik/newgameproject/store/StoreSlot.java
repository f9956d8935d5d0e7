/*
 * Builds and runs one tile of the in-game store: a Spine skeleton whose attachments show the
 * item's purchase and equip state, plus a title, a cost and level label, a looping stars
 * animation, and either a bitmap icon or a separate Spine overlay placed on the products bone. The
 * create factories load the shared palette atlas and skeleton data once into static fields, build
 * the animators and texts, then call update three times before returning the slot. refreshLabels
 * reads the item's equip state, purchase error code and skin availability from StoreManager,
 * rebuilds the texts and picks attachments through applySlotStates. Each update places the icon,
 * overlay, stars, title and cost text from bone positions, and draw renders them in a fixed order.
 * A hit on the bounding box moves the slot to state 2, and onStateChanged turns the item's state
 * into applying it, a dialog, a purchase or a purchase popup.
 */
package com.taltavik.newgameproject.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.SpineObject;
import com.taltavik.gamemanager.TextBlock;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.storepopup.PopupScreen;
import com.taltavik.newgameproject.storepopup.PurchasePopup;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.ObjectFilter;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

import java.io.IOException;

public class StoreSlot extends SpineObject
{
    /**
     * Passed to parseStates in create before any setState call; keep this order in step with the
     * state indices this class uses (0 in create, 2 in containsPoint).
     */
    public static final String[] stateNames = { "entry", "idle", "clicked", "exit" };
    /**
     * Attachment names for the equipSlot slot, indexed by skin availability (slotState[2]); the
     * null at index 0 hides the slot.
     */
    public static final String[] equipSlotNames = { null, "equippedGreen", "availableYellow" };
    /**
     * Attachment names for the purchaseSlot slot, chosen by position in applySlotStates from the
     * equip state and purchase error code, so reordering this array changes which image each state
     * shows.
     */
    public static final String[] purchaseSlotNames = { "buyGreen", "upgradeGreen", "buyGray", "upgradeGray", "purchasedYellow", "upgradedYellow", "unlockGrey", "unlockYellow", "facebookLogin" };
    /**
     * Index 1 is used for the palette slot in video view and index 0 otherwise (see
     * refreshLabels).
     */
    public static final String[] paletteNames = { "palette", "panal" };
    /**
     * Atlas and skeleton data are shared by every slot: loadAssets fills them once, and after
     * resetStatics or releaseStatics leaves them null the next constructor reloads them.
     */
    public static TextureAtlas atlas;
    public static SkeletonData skeletonData;
    // Vertical offset of the overlay animation above the products bone
    private static float headerOffset;
    /**
     * Looping stars animation from the store atlas, kept 30 units below the slot's skeleton
     * origin.
     */
    protected SpineAnimator starsActor;
    /**
     * Bones looked up by name in create: header places the title, products the icon and overlay,
     * description the cost text.
     */
    protected Bone headerBone;
    protected Bone productsBone;
    protected Bone descriptionBone;
    /**
     * Read from StoreManager once, in create.
     */
    protected boolean locked;
    // Names the store screens give a slot: its product, its analytics label and its bone in the
    // store skeleton.
    public String productKey;
    public String analyticsTag;
    public String boneName;
    /**
     * Filled by refreshLabels from getStats and read only by index; null after dispose.
     */
    protected int[] slotState;
    /**
     * Set while dispose runs so a re-entrant call, for example one reached through
     * callback.dispose, returns at once.
     */
    boolean disposing = false;
    SpineAnimator overlayActor;
    String title;
    String[] options;
    /**
     * The screen passed to create; it is also installed as the listener and is disposed together
     * with the slot.
     */
    GameScreen callback;
    protected Vector32 headerPos = new Vector32();
    private Bitmap2 icon;
    protected Vector32 iconPos = new Vector32();
    /**
     * Added to the computed icon position on every update; public so callers can shift the icon.
     */
    public Vector32 iconOffset = new Vector32();
    protected Vector32 iconScale = new Vector32();
    private int skinIndex;
    protected Vector32 levelPos = new Vector32();
    protected Vector32 levelOffset = new Vector32();
    /**
     * Recomputed in each update from the description bone plus costOffset, so direct writes are
     * overwritten.
     */
    public Vector32 costPos = new Vector32();
    public Vector32 costOffset = new Vector32();
    protected Vector32 titlePos = new Vector32();
    TextBlock costText;
    TextBlock levelText;
    TextBlock titleText;
    /**
     * Title scale (0.6) and wrap width (130) are set in the constructor; textWidth also centres
     * the title on the header bone.
     */
    private float scaleFactor;
    private int textWidth;
    
    /**
     * This only drops the shared references. Unlike releaseStatics, it never calls dispose() on the
     * atlas.
     */
    public static void resetStatics() {
        // Zeroing headerOffset does not affect later slots, because every constructor sets it back
        // to 50.
        StoreSlot.headerOffset = 0.0f;
        StoreSlot.atlas = null;
        StoreSlot.skeletonData = null;
    }
    
    /**
     * Disposes the shared atlas before dropping both references; unlike resetStatics it leaves
     * headerOffset unchanged.
     */
    public static void releaseStatics() {
        if (StoreSlot.atlas != null) {
            StoreSlot.atlas.dispose();
        }
        StoreSlot.atlas = null;
        StoreSlot.skeletonData = null;
    }
    
    /**
     * Private, so slots come only from create or createWithOverlay, which finish the setup;
     * loadAssets here makes sure atlas and skeletonData exist before create builds the animator
     * from them.
     */
    private StoreSlot(final int objectId) {
        super(objectId);
        // Static, so each new slot sets it for all slots; createWithOverlay and update read it.
        StoreSlot.headerOffset = 50.0f;
        this.scaleFactor = 0.6f;
        this.textWidth = 130;
        loadAssets();
    }
    
    /**
     * Refreshes each Vector32 and disposes each owned actor, bitmap and text block before nulling
     * it, then disposes the callback screen and finally the base object. The disposing flag is
     * cleared at the end, so a later call runs the body again, with the null checks skipping
     * everything already released.
     */
    @Override
    public void dispose() {
        if (!this.disposing) {
            this.disposing = true;
            this.slotState = null;
            if (this.iconPos != null) {
                this.iconPos.refresh();
            }
            this.iconPos = null;
            if (this.iconScale != null) {
                this.iconScale.refresh();
            }
            this.iconScale = null;
            if (this.titlePos != null) {
                this.titlePos.refresh();
            }
            this.titlePos = null;
            if (this.levelPos != null) {
                this.levelPos.refresh();
            }
            this.levelPos = null;
            if (this.levelOffset != null) {
                this.levelOffset.refresh();
            }
            this.levelOffset = null;
            if (this.costPos != null) {
                this.costPos.refresh();
            }
            this.costPos = null;
            if (this.costOffset != null) {
                this.costOffset.refresh();
            }
            this.costOffset = null;
            if (this.iconOffset != null) {
                this.iconOffset.refresh();
            }
            this.iconOffset = null;
            if (this.starsActor != null) {
                this.starsActor.dispose();
            }
            this.starsActor = null;
            if (this.headerPos != null) {
                this.headerPos.refresh();
            }
            this.headerPos = null;
            this.headerBone = null;
            this.productsBone = null;
            this.descriptionBone = null;
            if (this.overlayActor != null) {
                this.overlayActor.dispose();
            }
            this.overlayActor = null;
            if (this.icon != null) {
                this.icon.dispose();
            }
            this.icon = null;
            if (this.costText != null) {
                this.costText.dispose();
            }
            this.costText = null;
            if (this.levelText != null) {
                this.levelText.dispose();
            }
            this.levelText = null;
            if (this.titleText != null) {
                this.titleText.dispose();
            }
            this.titleText = null;
            this.options = null;
            // Disposing a slot also disposes the GameScreen that was passed to create.
            if (this.callback != null) {
                this.callback.dispose();
            }
            this.callback = null;
            // Base cleanup runs last, after every resource of this class is released.
            super.dispose();
            this.disposing = false;
        }
    }
    
    /**
     * Build order matters: parseStates before setState, the animator before the collider and bone
     * lookups, refreshLabels before update because update reads costText, and update runs three
     * times before the slot is returned. x and y are truncated to whole numbers, so 10.7 becomes
     * 10.
     */
    public static StoreSlot create(final int objectId, final float x, final float y, final GameScreen callback, final Bitmap2 icon, final String[] options, final String title) {
        final StoreSlot storeSlot = new StoreSlot(objectId);
        storeSlot.parseStates(StoreSlot.stateNames);
        storeSlot.animator = new SpineAnimator(storeSlot, StoreSlot.atlas, StoreSlot.skeletonData);
        storeSlot.animator.update();
        storeSlot.skeleton = new SpineBoundsCollider(storeSlot.animator.skeleton);
        storeSlot.setPosition((float)(int)x, (float)(int)y);
        // Without a callback, listener and callback stay unset and onStateChanged returns early
        // for every item except 206.
        if (callback != null) {
            storeSlot.listener = (ObjectFilter)callback;
            storeSlot.callback = callback;
        }
        storeSlot.icon = icon;
        storeSlot.headerBone = storeSlot.animator.skeleton.findBone("header");
        storeSlot.productsBone = storeSlot.animator.skeleton.findBone("products");
        storeSlot.setState(0);
        // Makes sure the store atlas and skeleton data exist before the stars actor is built from
        // them.
        GameAssets.loadStoreAssets();
        storeSlot.starsActor = new SpineAnimator(storeSlot, GameAssets.storeAtlas, GameAssets.storeSkeletonData);
        storeSlot.starsActor.setAnimation("stars", true);
        storeSlot.locked = StoreManager.isLocked(objectId);
        storeSlot.descriptionBone = storeSlot.animator.skeleton.findBone("description");
        storeSlot.title = title;
        storeSlot.options = options;
        // The font is shared through ViewStore and created on first use; if loading throws, the
        // stack trace is printed and the font stays null, and that null is what the TextBlock
        // constructors below receive.
        if (ViewStore.storeFont == null) {
            try {
                ViewStore.storeFont = new BitmapFont("Images/GUI/storeScreen/font/storeFont1", "VS");
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        storeSlot.titleText = new TextBlock(ViewStore.storeFont, storeSlot.textWidth, 100, title, storeSlot.scaleFactor);
        storeSlot.titleText.setAlignX(1);
        // Must run before the update calls, because update reads costText.
        storeSlot.refreshLabels();
        storeSlot.update();
        storeSlot.update();
        storeSlot.update();
        return storeSlot;
    }
    
    /**
     * Works like create with no icon, then attaches an overlay at the products bone, raised by
     * headerOffset (50), looping the animation for skinIndex. Example: products bone at (20, -40)
     * and skeleton at (100, 300) place the overlay at (20 + 100, 40 + 300 + 50) = (120, 390).
     */
    public static StoreSlot createWithOverlay(final int objectId, final float x, final float y, final GameScreen callback, final SpineAnimator overlayActor, final int skinIndex, final String[] options, final String title) {
        final StoreSlot storeSlot = create(objectId, x, y, callback, null, options, title);
        (storeSlot.overlayActor = overlayActor).skeleton.setPosition(storeSlot.productsBone.getX() + storeSlot.animator.skeleton.getX(), -storeSlot.productsBone.getY() + storeSlot.animator.skeleton.getY() + StoreSlot.headerOffset);
        storeSlot.skinIndex = skinIndex;
        storeSlot.overlayActor.setAnimation(skinIndex, true);
        return storeSlot;
    }
    
    /**
     * Maps slotState to attachments. An equip state (slotState[0]) of 2 picks an upgrade image
     * from the error code: 0 gives upgradeGreen, 1 upgradeGray, 2 upgradedYellow. Equip states 0
     * and 1 pick purchase images, with different choices in video view. Skin availability drives
     * equipSlot. Values not listed leave the attachment as it was.
     */
    private void applySlotStates() {
        switch (this.slotState[0]) {
            case 2: {
                switch (this.slotState[1]) {
                    case 0: {
                        this.animator.skeleton.setAttachment("purchaseSlot", StoreSlot.purchaseSlotNames[1]);
                        break;
                    }
                    case 1: {
                        this.animator.skeleton.setAttachment("purchaseSlot", StoreSlot.purchaseSlotNames[3]);
                        break;
                    }
                    case 2: {
                        this.animator.skeleton.setAttachment("purchaseSlot", StoreSlot.purchaseSlotNames[5]);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            // Example: equip state 0 with error code 1 shows buyGray normally and unlockGrey in
            // video view.
            case 0:
            case 1: {
                switch (this.slotState[1]) {
                    case 2: {
                        if (GameMain.isVideoView) {
                            this.animator.skeleton.setAttachment("purchaseSlot", null);
                        }
                        else {
                            this.animator.skeleton.setAttachment("purchaseSlot", StoreSlot.purchaseSlotNames[4]);
                        }
                        break;
                    }
                    case 1: {
                        if (GameMain.isVideoView) {
                            this.animator.skeleton.setAttachment("purchaseSlot", StoreSlot.purchaseSlotNames[6]);
                        }
                        else {
                            this.animator.skeleton.setAttachment("purchaseSlot", StoreSlot.purchaseSlotNames[2]);
                        }
                        break;
                    }
                    // Item 35 gets purchaseSlotNames[8] in both views; other items get
                    // unlockYellow in video view and buyGreen otherwise.
                    case 0: {
                        if (GameMain.isVideoView) {
                            if (this.objectId == 35) {
                                this.animator.skeleton.setAttachment("purchaseSlot", StoreSlot.purchaseSlotNames[8]);
                            }
                            else {
                                this.animator.skeleton.setAttachment("purchaseSlot", StoreSlot.purchaseSlotNames[7]);
                            }
                        }
                        else if (this.objectId == 35) {
                            this.animator.skeleton.setAttachment("purchaseSlot", StoreSlot.purchaseSlotNames[8]);
                        }
                        else {
                            this.animator.skeleton.setAttachment("purchaseSlot", StoreSlot.purchaseSlotNames[0]);
                        }
                        break;
                    }
                }
                break;
            }
            default: {}
        }
        // equipSlotNames[0] is null, so availability 0 hides the equip image; video view also
        // hides it for availability 1 and 2.
        switch (this.slotState[2]) {
            case 0: {
                this.animator.skeleton.setAttachment("equipSlot", StoreSlot.equipSlotNames[0]);
                break;
            }
            case 1: {
                if (GameMain.isVideoView) {
                    this.animator.skeleton.setAttachment("equipSlot", null);
                }
                else {
                    this.animator.skeleton.setAttachment("equipSlot", StoreSlot.equipSlotNames[1]);
                }
                break;
            }
            case 2: {
                if (GameMain.isVideoView) {
                    this.animator.skeleton.setAttachment("equipSlot", null);
                }
                else {
                    this.animator.skeleton.setAttachment("equipSlot", StoreSlot.equipSlotNames[2]);
                }
                break;
            }
        }
        // Runs after the purchase-slot switch, so item 206 always ends with the watch attachment
        // whatever was chosen above.
        switch (this.objectId) {
            case 206: {
                this.animator.skeleton.setAttachment("purchaseSlot", "watch");
                break;
            }
        }
    }
    
    /**
     * Loads the palette atlas and skeleton JSON only while the atlas is null, so every slot reuses
     * one copy; the skeleton is read at scale 1, with the atlas supplying its regions.
     */
    public static void loadAssets() {
        if (StoreSlot.atlas == null) {
            StoreSlot.atlas = GameAssets.loadAtlas("Images/GUI/storeScreen/palette/skeleton.atlas");
            final SkeletonJson skeletonJson = new SkeletonJson(StoreSlot.atlas);
            skeletonJson.setScale(1.0f);
            StoreSlot.skeletonData = skeletonJson.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/palette/skeleton.json"));
        }
    }
    
    /**
     * Per-frame layout: each drawn part gets its position here from a bone's position plus the
     * skeleton's, with the bone's Y negated, so draw only renders.
     */
    @Override
    public void update() {
        // Count the start delay down by one frame's worth of milliseconds
        if (this.cooldown > 0.0f) {
            this.cooldown -= 16.6666f;
            // Nothing else updates until the delay runs out, and draw skips the slot for the same
            // time. Because 16.6666 is slightly under a sixtieth of a second in milliseconds, a
            // cooldown of 50 leaves 0.0002 after three calls, so a fourth call also returns early.
            return;
        }
        // When a parent bone is set, flag bits copy its scale (0x4), its rotation (0x8) and its
        // skeleton's colour (0x10) onto this slot; with flags 0x0C, scale and rotation follow but
        // colour does not.
        if (this.flags != 0 && this.bone != null) {
            if ((this.flags & 0x4) != 0x0) {
                this.animator.skeleton.getRootBone().setScale(this.bone.getScaleX(), this.bone.getScaleY());
            }
            if ((this.flags & 0x8) != 0x0) {
                this.animator.skeleton.getRootBone().setRotation(this.bone.getRotation());
            }
            if ((this.flags & 0x10) != 0x0) {
                this.animator.skeleton.setColor(this.bone.getSkeleton().getColor());
            }
        }
        if (this.icon != null) {
            // Centres the icon horizontally on the products bone and lowers it by a quarter of its
            // height. Example: a 100x80 icon, bone at (20, -40), skeleton at (100, 300) and no
            // offset give (20 + 100 - 50, 40 + 300 - 20) = (70, 320).
            this.iconPos.x = this.productsBone.getX() + this.animator.skeleton.getX() - this.icon.getWidth() / 2 + this.iconOffset.x;
            this.iconPos.y = -this.productsBone.getY() + this.animator.skeleton.getY() - this.icon.getHeight() / 4 + this.iconOffset.y;
            // The icon takes the products bone's scale, so it grows and shrinks with that bone's
            // animation.
            this.iconScale.x = this.productsBone.getScaleX();
            this.iconScale.y = this.productsBone.getScaleY();
        }
        if (this.overlayActor != null) {
            this.overlayActor.update();
            // Repositioned on every update, not only in createWithOverlay, so the overlay follows
            // the slot as it moves or animates.
            this.overlayActor.skeleton.setPosition(this.productsBone.getX() + this.animator.skeleton.getX(), -this.productsBone.getY() + this.animator.skeleton.getY() + StoreSlot.headerOffset);
            this.overlayActor.skeleton.getRootBone().setScale(this.productsBone.getScaleX(), this.productsBone.getScaleY());
        }
        if (this.starsActor != null) {
            // The stars follow the skeleton origin on every update, 30 units lower.
            this.starsActor.skeleton.setPosition(this.animator.skeleton.getX(), this.animator.skeleton.getY() - 30.0f);
            this.starsActor.update();
        }
        // The value -999 marks no pending state; while it holds, the slot skeleton, its collider
        // and the title position are left unchanged.
        if (this.pendingState != -999) {
            this.animator.update();
            this.skeleton.update();
            // Centres the 130-wide title block on the header bone: header X 0 with skeleton X 100
            // gives 100 - 65 = 35, and the title sits 24 units above the bone.
            this.titlePos.x = this.headerBone.getX() + this.animator.skeleton.getX() - this.textWidth / 2;
            this.titlePos.y = -this.headerBone.getY() + this.animator.skeleton.getY() + 24.0f;
        }
        // Needs costText, which refreshLabels sets in both of its branches before the first
        // update; its width centres the cost text on the description bone, and its scale follows
        // that bone's X scale.
        if (this.descriptionBone != null) {
            this.costPos.x = this.descriptionBone.getX() + this.animator.skeleton.getX() - this.costText.width / 2 + this.costOffset.x;
            this.costPos.y = -this.descriptionBone.getY() + this.animator.skeleton.getY() + this.costOffset.y + 20.0f;
            this.costText.textScale = this.descriptionBone.getScaleX();
        }
    }
    
    /**
     * Draws in a fixed order, so later parts lie on top: slot skeleton, title, stars, icon (scaled
     * about its centre, no rotation), collider skeleton, overlay, then cost text. Nothing is drawn
     * during the start delay.
     */
    @Override
    public void draw(final PolygonSpriteBatch polygonSpriteBatch) {
        if (this.cooldown > 0.0f) {
            return;
        }
        SpineAnimator.draw(polygonSpriteBatch, this.animator.skeleton);
        this.titleText.draw(polygonSpriteBatch, this.titlePos.x, this.titlePos.y);
        if (this.starsActor != null) {
            SpineAnimator.draw(polygonSpriteBatch, this.starsActor.skeleton);
        }
        if (this.icon != null) {
            Bitmap2.drawBitmapScaled(polygonSpriteBatch, this.icon, this.iconPos.x, this.iconPos.y, this.icon.getWidth() / 2, this.icon.getHeight() / 2, 0.0f, this.iconScale.x, this.iconScale.y);
        }
        this.skeleton.draw(polygonSpriteBatch, Vector32.ZERO);
        if (this.overlayActor != null) {
            SpineAnimator.draw(polygonSpriteBatch, this.overlayActor.skeleton);
        }
        // levelText stays null only for negative item ids, since refreshLabels returns before
        // creating it, and the && then keeps StoreManager.getItem from being called for them. A
        // next price of -1 hides the cost text.
        if (this.levelText != null && StoreManager.getItem(this.objectId).getNextPrice() != -1) {
            this.costText.draw(polygonSpriteBatch, this.costPos.x, this.costPos.y);
        }
    }
    
    /**
     * Doubles as the tap handler: a point over the attachment named boundingbox moves the slot to
     * state 2 and plays the click sound before the hit is returned, so calling it only to test a
     * point has these effects too.
     */
    @Override
    public boolean containsPoint(final int x, final int y) {
        final boolean hit = "boundingbox".equals(this.skeleton.getAttachmentNameAt(x, y));
        if (hit) {
            this.setState(2);
            GameMain.playClickSound();
        }
        return hit;
    }
    
    /**
     * Rebuilds the description and cost texts and the attachments from StoreManager's current
     * values, so it can be called again after an item changes. Negative ids get hidden purchase
     * and equip slots, an empty cost text and no level text.
     */
    public void refreshLabels() {
        if (this.objectId < 0) {
            this.animator.skeleton.setAttachment("equipSlot", null);
            this.animator.skeleton.setAttachment("purchaseSlot", null);
            this.costText = new TextBlock(ViewStore.storeFont, 150, 100, "", 1.0f);
            return;
        }
        this.slotState = this.getStats(this.objectId);
        // Concatenating with an empty string turns the price into text, so the -1 checks below are
        // substring tests on that text.
        final String priceText = "" + StoreManager.getPriceText(this.objectId);
        // level is one above the stored item level and indexes options, clamped to the last entry:
        // with three options, stored level 0 picks options[1] and stored level 5 picks options[2].
        int level = StoreManager.getItemLevel(this.objectId) + 1;
        final String description;
        if (this.options != null && this.options.length > 0) {
            if (level >= this.options.length) {
                description = "" + this.options[this.options.length - 1];
            }
            else {
                description = "" + this.options[level];
            }
        }
        else {
            description = "";
        }
        this.levelText = new TextBlock(ViewStore.storeFont, 300, 140, description, 0.7f);
        this.levelText.setAlignX(1);
        String costLabel;
        // Only equip state 2 shows a level line; when a price exists the shown level is two above
        // the stored level, otherwise one above. Example: stored level 1 with price 500 gives
        // Level:3, then Cost:500 on the next line.
        if (this.slotState[0] == 2) {
            if (!priceText.contains("-1")) {
                level++;
                costLabel = "Level:" + level + "\n";
            }
            else {
                costLabel = "Level:" + level + "\n";
            }
        }
        else {
            // A blank first line puts any cost on the second line, as it is in the level case.
            costLabel = "" + " \n";
        }
        // A price containing -1 leaves only the first line; a single space clears the label; Free,
        // in any case, replaces the first line with an empty one above the price.
        if (!priceText.contains("-1")) {
            if (priceText.equalsIgnoreCase(" ")) {
                costLabel = " ";
            }
            else if (priceText.equalsIgnoreCase("Free")) {
                costLabel = "\n" + priceText;
            }
            else {
                costLabel = costLabel + "Cost:" + priceText;
            }
        }
        this.costText = new TextBlock(ViewStore.storeFont, 130, 100, costLabel, 0.9f);
        // Shrink the text when it wraps to more than two lines
        if (this.costText.lines.size() > 2) {
            // The 0.9 block is disposed before the rebuild at 0.8; a label that still wraps past
            // two lines at 0.8 is kept as it is.
            this.costText.dispose();
            this.costText = new TextBlock(ViewStore.storeFont, 130, 100, costLabel, 0.8f);
        }
        this.costText.setAlignX(1);
        // Attachments are chosen only after slotState is refreshed above; the palette is set last
        // and depends only on video view.
        this.applySlotStates();
        if (GameMain.isVideoView) {
            this.animator.skeleton.setAttachment("palette", StoreSlot.paletteNames[1]);
        }
        else {
            this.animator.skeleton.setAttachment("palette", StoreSlot.paletteNames[0]);
        }
    }
    
    /**
     * The order here fixes the slotState indices used by applySlotStates and refreshLabels: 0
     * equip state, 1 purchase error code, 2 skin availability.
     */
    public int[] getStats(final int itemId) {
        return new int[] { StoreManager.getEquipState(itemId), StoreManager.getPurchaseErrorCode(itemId), StoreManager.getSkinAvailability(itemId) };
    }
    
    /**
     * Acts on the item's current StoreManager state after the base handling. Item 206 always
     * starts a purchase with a message popup, even with no callback. Every other item needs a
     * callback; skin availability 1 or 2 applies the item, refreshes the screen's items and clears
     * the overlay.
     */
    @Override
    public void onStateChanged() {
        super.onStateChanged();
        switch (this.objectId) {
            case 206: {
                StoreManager.purchase(this.objectId, PurchasePopup.createWithMessages(this.objectId, this.callback, this.levelText, this.costText.copy()));
                break;
            }
            default: {
                if (this.callback == null) {
                    return;
                }
                final int skinAvailability = StoreManager.getSkinAvailability(this.objectId);
                switch (skinAvailability) {
                    case 1:
                    case 2: {
                        PurchasePopup.applyItem(this.objectId);
                        if (this.callback != null) {
                            this.callback.refreshItems();
                        }
                        ViewStore.setOverlay((PopupScreen)null);
                        break;
                    }
                    default: {
                        // Error code 2 only shows a dialog chosen by equip state (0 or 1 for
                        // already purchased, 2 for maximum level) and clears the overlay; any
                        // other code goes on to a purchase path.
                        switch (StoreManager.getPurchaseErrorCode(this.objectId)) {
                            case 2: {
                                switch (StoreManager.getEquipState(this.objectId)) {
                                    case 0:
                                    case 1: {
                                        PlatformService.showDialog("Hurray!!!", "You have already purchased this item.", new String[] { "OK" });
                                        break;
                                    }
                                    case 2: {
                                        PlatformService.showDialog("Hurray!!!", "You have upgraded this item to maximum level.", new String[] { "OK" });
                                        break;
                                    }
                                }
                                ViewStore.setOverlay((PopupScreen)null);
                                return;
                            }
                            default: {
                                // Item 35 starts the purchase straight away instead of opening an
                                // overlay; items with options open the popup that carries the
                                // level and cost texts, and the rest open the plain popup.
                                if (this.objectId == 35) {
                                    StoreManager.purchase(this.objectId, PurchasePopup.createWithMessages(this.objectId, this.callback, this.levelText, this.costText.copy()));
                                    return;
                                }
                                if (this.options != null && this.options.length > 0) {
                                    ViewStore.setOverlay(PurchasePopup.createWithMessages(this.objectId, this.callback, this.levelText, this.costText.copy()));
                                    return;
                                }
                                ViewStore.setOverlay(PurchasePopup.create(this.objectId, this.callback));
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
}
