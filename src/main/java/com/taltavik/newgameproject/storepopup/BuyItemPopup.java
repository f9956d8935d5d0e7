/*
 * Shows a store item popup whose icon sprite and cost label follow bones of its Spine skeleton.
 * Each tick, updateLogic copies the anchor bone's position, scale and rotation into fields, and
 * renderContent draws the sprite and labels from those fields, with label text scale tracking the
 * bone's X scale. A touch released over the "buy" box hands the item and this popup to
 * StoreManager.purchase, while "cancel" switches to state 2 so the base class plays the exit
 * animation and clears the overlay when it ends. Any onAction call rebuilds the cost label from
 * the current item level and price, and costLabel must exist before the first update or render
 * because both use it without a null check.
 */
package com.taltavik.newgameproject.storepopup;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.TextBlock;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.store.ViewStore;
import com.taltavik.platform.Bitmap2;

public class BuyItemPopup extends PopupScreen {
    /**
     * Atlas and skeleton data are static, so every instance shares them until unloadAssets or
     * clearAssets resets them.
     */
    public static TextureAtlas atlas = null;
    public static SkeletonData skeletonData = null;
    /**
     * Set only while dispose runs, so a nested call to dispose returns at once instead of
     * releasing the same objects twice.
     */
    boolean disposed;
    private Bone anchorBone;
    private Bitmap2 sprite;
    private Vector32 spritePos;
    private Vector32 bgPos;
    private Vector32 iconPos;
    private Vector32 textPos;
    private float rotation;
    private TextBlock levelLabel;
    private TextBlock costLabel;
    private Bone labelBone;

    /**
     * Drops the shared references without disposing the atlas, whereas clearAssets below calls
     * atlas.dispose() first.
     */
    public static void unloadAssets() {
        atlas = null;
        skeletonData = null;
    }

    public static void clearAssets() {
        if (atlas != null) {
            atlas.dispose();
        }
        atlas = null;
        skeletonData = null;
    }

    @Override
    public void dispose() {
        if (!this.disposed) {
            this.disposed = true;
            this.anchorBone = null;
            this.labelBone = null;
            if (this.sprite != null) {
                this.sprite.dispose();
            }
            this.sprite = null;
            if (this.spritePos != null) {
                this.spritePos.refresh();
            }
            this.spritePos = null;
            if (this.bgPos != null) {
                this.bgPos.refresh();
            }
            this.bgPos = null;
            if (this.iconPos != null) {
                this.iconPos.refresh();
            }
            this.iconPos = null;
            if (this.textPos != null) {
                this.textPos.refresh();
            }
            this.textPos = null;
            if (this.levelLabel != null) {
                this.levelLabel.dispose();
            }
            this.levelLabel = null;
            if (this.costLabel != null) {
                this.costLabel.dispose();
            }
            this.costLabel = null;
            // The base class then releases the skeleton, the hit boxes and the parent screen,
            // after this class has released its own fields.
            super.dispose();
            // Cleared again afterwards, so the flag guards only against re-entry during one call
            // and a later call runs the whole sequence again.
            this.disposed = false;
        }
    }

    private void buildLabel() {
        // Item 201 gets a fixed label and skips the price lookup.
        if (this.itemId == 201) {
            this.costLabel = new TextBlock(ViewStore.storeFont, 400, 50, "Remove Ads ", 0.5f);
            return;
        }
        String cost = StoreManager.getPriceText(this.itemId);
        Debug.logInfo("cost of Item" + this.itemId + "   " + cost);
        // When the price text is "-1", the label shows both level and cost; for any other price it
        // shows the level alone.
        if (cost.equals("-1")) {
            // The stored level is shown one higher, so an item at level 2 reads "Level : 3"; the
            // cost part comes from a second getPriceText call.
            this.costLabel = new TextBlock(ViewStore.storeFont, 400, 50, "Level : " + (StoreManager.getItemLevel(this.itemId) + 1) + "\nCost : " + StoreManager.getPriceText(this.itemId), 0.5f);
            return;
        }
        this.costLabel = new TextBlock(ViewStore.storeFont, 400, 50, "Level : " + (StoreManager.getItemLevel(this.itemId) + 1), 0.5f);
    }

    @Override
    protected void renderContent(PolygonSpriteBatch batch) {
        // The sprite is drawn at spritePos with its origin at its centre, and iconPos supplies the
        // bone's X and Y scale as the scale factors.
        Bitmap2.drawBitmapScaled(batch, this.sprite, this.spritePos.x, this.spritePos.y, this.sprite.getWidth() / 2, this.sprite.getHeight() / 2, this.rotation, this.iconPos.x, this.iconPos.y);
        if (this.levelLabel != null) {
            // levelLabel is optional and its text is drawn at bgPos, while costLabel is drawn
            // unconditionally at textPos.
            this.levelLabel.draw(batch, this.bgPos.x, this.bgPos.y);
        }
        this.costLabel.draw(batch, this.textPos.x, this.textPos.y);
    }

    @Override
    protected void updateLogic() {
        // Integer division halves the sprite size, so with bone x 50, skeleton x 400 and width 64
        // the sprite's left edge is 450 - 32 = 418; an odd width of 65 also subtracts 32.
        this.spritePos.x = (this.anchorBone.getX() + this.skeleton.skeleton.getX()) - ((float) (this.sprite.getWidth() / 2));
        // The bone's Y is negated before the skeleton's Y is added, so bone y 30 with skeleton y
        // 240 gives 210, before half the sprite height is subtracted.
        this.spritePos.y = (-this.anchorBone.getY()) + this.skeleton.skeleton.getY();
        this.spritePos.y -= (float) (this.sprite.getHeight() / 2);
        // iconPos holds the bone's scale, not a position, which renderContent passes as the
        // sprite's scale.
        this.iconPos.x = this.anchorBone.getScaleX();
        this.iconPos.y = this.anchorBone.getScaleY();
        this.rotation = this.anchorBone.getRotation();
        if (this.levelLabel != null) {
            this.levelLabel.textScale = this.anchorBone.getScaleX();
        }
        this.costLabel.textScale = this.anchorBone.getScaleX();
    }

    @Override
    protected void onTouchDown(int pX, int pY, int pointer) {
    }

    @Override
    protected void onTouchUp(int pX, int pY, int pointer) {
        // The constant is placed first in each comparison, so a null name from a touch outside
        // every box matches neither branch.
        String boundingBoxValue = this.hitBoxes.getAttachmentNameAt(pX, pY);
        Debug.logInfo("bounding box " + boundingBoxValue);
        if ("buy".equals(boundingBoxValue)) {
            StoreManager.purchase(this.itemId, this);
        } else if ("cancel".equals(boundingBoxValue)) {
            setState(2);
        }
    }

    @Override
    protected void onTouchDragged(int pX, int pY, int pointer) {
    }

    @Override
    public void onEvent(int type) {
    }

    @Override
    public void onSignal(int signalIndex, float time, String stringValue) {
    }

    @Override
    public void onAction(int actionId) {
        // Every actionId takes the default branch, so any action rebuilds the label.
        switch (actionId) {
            default:
                buildLabel();
                return;
        }
    }

    /**
     * Passes item id 0 and no parent screen to the base constructor.
     */
    protected BuyItemPopup() {
        super(0, null);
    }
}
