/*
 * Modal choice dialog state laid out on an 800-wide layout centred at y 240. The constructor
 * builds the title and subtitle text blocks, sizes the panel from them, then places one row of
 * item buttons and a close button. Each update grows `fadeProgress` and `alpha`, and pointer input
 * is ignored until `alpha` reaches 255. Pressing an item starts its `NinePatchFader` fade, which
 * later calls `onItemSelected`; the close button, back key and `closeTimer` all go through
 * `dismiss`, which reports -111. `open` adds the menu to `GameManager.currentCanvas` only when
 * `isOpen` finds no child with this `stateId`.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.taltavik.EntityPlacer;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.EpisodeSelectScreen;
import com.taltavik.newgameproject.FrameTimer;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.ValueHolder;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.GenericList;

public class ChoiceMenu extends GameState {

	/**
	 * Stored as given; `items` is built from `labels`, one entry per label, and an item's array
	 * index is the index later passed to `onItemSelected`.
	 */
	public String[] labels, descriptions;
	protected NinePatchFader[] items;

	protected NinePatchDrawable backgroundPatch;
	protected NinePatchDrawable itemPatch;
	protected NinePatchDrawable selectedPatch;

	 final int width = 640;
	final int height = 640;

	/**
	 * Item row geometry, for example with 3 labels: row width 3*180 + 2*50 = 640, left margin
	 * (800-640)/2 = 80, so the item centres are at x 170, 400 and 630.
	 */
	final int itemHeight = 70;
	final int itemWidth = 180;

	final int itemSpacing = 50;

	/**
	 * Set once in the constructor; it also sets the title wrap width and, times 0.75, the subtitle
	 * wrap width.
	 */
	int panelWidth;
	final int titleGap = 85;
	final int subtitleGap = 50;
	final int padding = 40;
	final int bottomPadding = 40;

	protected TextBlock titleLabel;
	protected TextBlock subtitleLabel;
	final float subScale = 0.75f;
	final int maxLines = 8;

	/**
	 * Sum of the vertical stack, for example with a title 40 high and a subtitle 60 high:
	 * 85+40+50+60+40+70+40 = 385.
	 */
	int panelHeight;
	final float titleScale = 0.7f;
	final float itemScale = 0.5f;

	protected float fadeProgress = 0.0f;
	FrameTimer closeTimer;
	/**
	 * Rises 0, 15, ... 255 over 17 updates; the pointer handlers return early until it reaches
	 * 255.
	 */
	protected float alpha = 0;
	public GameObject2 closeButton;

	/**
	 * Only the first `onExit` call also focuses the camera on item 0.
	 */
	private boolean firstFrame = true;

	GenericList<ValueHolder> pending = new GenericList();

	/**
	 * Order matters: both text blocks must exist before `panelHeight`, and `panelHeight` must be
	 * set before `buildItems` and the close button, because both use it for positions.
	 * `showAsSelected` may be null; otherwise it needs at least `labels.length` entries.
	 */
	public ChoiceMenu(int stateId, String title, String subtitle, String[] labels, String[] descriptions, boolean[] showAsSelected) {
		super("view menu");
		
		this.stateId = stateId;

		this.labels = labels;
		this.descriptions = descriptions;

		backgroundPatch =  DialogAssets.boxDrawable;
		itemPatch = DialogAssets.buttonDrawable;
		selectedPatch =  DialogAssets.buttonGreenDrawable;

		panelWidth = (int)MathUtils.clamp(width, height, DialogAssets.dialogFont.measureWidth(subtitle));
		titleLabel = new TextBlock(DialogAssets.dialogFont, panelWidth, title, 2, 1, titleScale, 5, null, null);
		subtitleLabel = new TextBlock(DialogAssets.dialogFont, (int)(panelWidth * subScale), subtitle, 1, 1, itemScale, maxLines, null, null);

		panelHeight = (int)(titleGap + titleLabel.height + subtitleGap + subtitleLabel.height + padding + itemHeight + bottomPadding);

		buildItems(labels, showAsSelected);

		// Close button (top right)
		closeButton = GameObject2.createSprite(444,
				(int) (800/2 + panelWidth/2 - DialogAssets.closeButton.getWidth()*0.65f), (int) (240 - panelHeight/2 + DialogAssets.closeButton.getHeight()*0.6f),
				DialogAssets.closeButton);
		closeButton.visible = false;

		CameraManager.updateDisabled();

	}

	private void unlockInput() {
		EntityPlacer.placementLocked = false;

	}

	private void buildItems(String[] labels, boolean[] showAsSelected) {
		items = new NinePatchFader[labels.length];
		for (int i = 0; i < labels.length; i++) {
			// A null array gives every item `itemPatch`; a true entry gives that item the green
			// `selectedPatch`.
			NinePatchDrawable patch = (showAsSelected == null) ? itemPatch : (showAsSelected[i] ? selectedPatch : itemPatch);

			// x is the item centre from the row geometry above; y is the panel top plus the title
			// and subtitle stack, 40, and half an item height, which puts it at the centre of the
			// item row.
			items[i] = new NinePatchFader(i, labels[i], GameObject2.createText(i,
					labels[i], ((800 - (labels.length * itemWidth + (labels.length - 1) * itemSpacing)) / 2) + i * (itemWidth + itemSpacing)  + itemWidth / 2, 240 - (int) (panelHeight/2) + (int)(titleGap + titleLabel.height + subtitleGap + subtitleLabel.height + 40+ +(itemHeight / 2)),
					itemWidth, itemHeight), patch, this);
		}
	}
	
	@Override
	public void onExit() {
		// Clears the camera targets and registers every item again as a target.
		EntityPlacer.placementEnabled = false;
		CameraManager.clearTargets();
		if(firstFrame) {
			for (int i = 0; i < items.length; i++) {
				CameraManager.addTarget(items[i], false);
				if(i == 0)
					CameraManager.focus(items[i]);
			}
			firstFrame = false;

		}
		else{
			for (int i = 0; i < items.length; i++) {
				CameraManager.addTarget(items[i], false);
			}
		}
	}
	
	
	@Override
	public void onUpdate() {

		// Adds a fixed step each update while below 1, so the final value can pass 1 slightly; the
		// close button uses it as its scale.
		if (fadeProgress < 1f) fadeProgress += MathUtils.lerp(0.00f, 0.95f, 0.09f);
		if (closeButton != null) {
			closeButton.scale = fadeProgress;
		}


		if(alpha<255) alpha+=15;

		// When a timer is set, its expiry closes the menu through the same dismiss path as the
		// close button; `stop` keeps it from firing again.
		if (closeTimer != null) {
			if (closeTimer.tick()) {
				closeTimer.stop();
				closeMenu();
			}
		}
	}
	
	@Override
	public void drawSceneAlpha(PolygonSpriteBatch spriteBatch, float alpha) {

	}

	@Override
	public void drawScene(PolygonSpriteBatch spriteBatch) {
		// Panel centred on (400, 240); its top edge, 240 - panelHeight/2, is the origin for every
		// y offset below.
		backgroundPatch.draw(spriteBatch, (800/2 - (int)(panelWidth/2)), (240 - (int) (panelHeight/2)), (int)(panelWidth),(int)(panelHeight));

		if (DialogAssets.logo != null)
			Bitmap2.drawBitmapScaled(spriteBatch, DialogAssets.logo, 120.00001f, (240 - (int) (panelHeight/2)+ 10), DialogAssets.logo.getWidth() / 2, DialogAssets.logo.getHeight() / 2, 0.0f, 0.4f, 0.4f);



		// Both text blocks are placed at the centre of their slice of the same stack used for
		// `panelHeight`, and fade with the `alpha` field, not the `alpha` parameter.
		titleLabel.drawSegments(spriteBatch, 592.5926f,  (240 -  (int) (panelHeight/2)) + titleGap+titleLabel.height/2, 1.0f, 255, 255, 255, (int) alpha);
		subtitleLabel.drawSegments(spriteBatch, 800/2, 240 - (int) (panelHeight/2) + titleGap + titleLabel.height + subtitleGap + subtitleLabel.height/2, 1.0f,  255, 255, 255, (int) alpha);

		

		for (NinePatchFader item : items) item.draw(spriteBatch);

		if (closeButton != null) {
			closeButton.draw(spriteBatch);
		}
		
		if (closeTimer != null) {
			// Whole seconds left, truncated by the cast, drawn 0.38 of the panel height below its
			// centre.
			DialogAssets.dialogFont.draw("Close in: " + (int)(closeTimer.getDurationSeconds() - closeTimer.getSeconds()) + " seconds", spriteBatch,
					(800/2) - DialogAssets.dialogFont.measureWidth("Close in: " + (closeTimer.getDurationSeconds() - closeTimer.getSeconds()) + "seconds")/2, (240 + panelHeight * 0.38f)
					);
		}
	}

	@Override
	public void draw3D(ModelBatch modelBatch) {

	}

	@Override
	public void onKeyDown(int keyCode) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onKeyUp(int keyCode) {

	}

	@Override
	public void onUserSelection(int keyCode) {

	}

	@Override
	public void onEvent(String value) {

	}

	@Override
	public void onSignal(String value) {

	}

	@Override
	public void onMessage(String message) {

	}

	@Override
	public void deallocate() {

	}

	@Override
	public void onPointerUp(int pointerId, int x, int y) {

		// After the fade-in, any release points the camera at the named target "boundingbox".
		if(alpha<255) return;
		for (NinePatchFader item : items) {
			if (item.entity.containsPoint(x,y)){
				}
		}

		CameraManager.setNamedTarget("boundingbox");
	}

	@Override
	public void onPointerDown(int x, int y) {
	}

	@Override
	public void onPointerPress(int pointerId, int x, int y) {

		if(alpha<255) return;


		// Each item under the point plays the click and starts its fade; the choice only completes
		// when that fade calls `onItemSelected`. A hit on the close button instead dismisses at
		// once, whether or not it is visible.
		for (NinePatchFader item : items) {
			if (item.entity.containsPoint(x,y)){
				GameMain.playClickSound();
				item.startFade();}
		}

		if (closeButton != null) {
			if (closeButton.containsPoint(x,y)) {
				dismiss();
			}
		}
		
		EpisodeSelectScreen.pendingFocus = true;
		CameraManager.setNamedTarget("boundingbox");
	}

	@Override
	public void onPointerDrag(int pointer, int x, int y) {

		if(alpha<255) return;

	}

	@Override
	public void onBack() {
		dismiss();
	}

	@Override
	public void onResume() {

	}


	public void closeMenu() {
		dismiss();
	}

	/**
	 * Sets `firstPlacement` even when the menu is already open.
	 */
	public void open(){
		EntityPlacer.firstPlacement = true;
		if(!isOpen()) {
			GameManager.currentCanvas.addChild(this);
		}
	}


	/**
	 * Matches by `stateId`, so a different instance with the same id also counts as open. With no
	 * canvas it returns true, so `open` adds nothing.
	 */
	public boolean isOpen() {
		if (GameManager.currentCanvas != null) {
			GenericList<GameState> result = GameManager.currentCanvas.getChildren();
			for (int i = 0; i < result.size(); i++) {
				if (result.get(i).stateId == stateId) return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * The answer path: NinePatchFader calls this once the chosen item's fade ends. The menu closes
	 * first, so an answer that opens the next dialog finds none open; then the action given with
	 * the dialog runs, and the view gets the index through GameManager.userSelectionReceived.
	 */
	public void onItemSelected(int index) {
		unlockInput();
		EntityPlacer.firstPlacement = true;
		EpisodeSelectScreen.pendingFocus = true;
		GameManager.currentCanvas.removeChild(ChoiceMenu.this);
		Runnable[] actions = GameApplication.instance.pendingRunnables;
		GameApplication.instance.pendingRunnables = null;
		// The action runs only when the array exists, the index is inside it and the slot is
		// non-null; the field was cleared first, so an action that stores new runnables keeps
		// them.
		if (actions != null && index < actions.length && actions[index] != null) {
			actions[index].run();
		}
		GameApplication.instance.gameManager.userSelectionReceived(stateId, index);
	}

	/**
	 * Reports -111 before removing the menu, which is the reverse of the order in
	 * `onItemSelected`, and leaves `pendingRunnables` untouched.
	 */
	public void dismiss() {
		unlockInput();
		EntityPlacer.firstPlacement = true;
		EpisodeSelectScreen.pendingFocus =  true;
		GameApplication.instance.gameManager.userSelectionReceived(stateId, -111);

		GameManager.currentCanvas.removeChild(ChoiceMenu.this);

	}
}
