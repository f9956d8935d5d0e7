/*
 * Builds and runs the avatar selection page of the store. On entry, `createButtons` makes the
 * preview animators and finds named bones in a Spine skeleton that is loaded once per instance. It
 * then places a `StoreSlot` at each bone's position, locks the slots that don't match the stored
 * skin, and lays them out. Each frame, `update` advances the skeleton and slots, and `draw` paints
 * the skeleton beneath the slots. Touch handling tracks one pointer: `touchDown` claims it,
 * `touchDragged` drops the claim and runs hit tests, and `touchUp` scrolls only if the claim
 * survived. `dispose` frees everything behind a re-entry guard.
 */
package com.taltavik.newgameproject.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.taltavik.EntityPlacer;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.LevelInfo;
import com.taltavik.newgameproject.storepopup.PopupScreen;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.ObjectFilter;
import com.taltavik.platform.SpineAnimator;

/**
 * As an `ObjectFilter` it never accepts an object, and each `rejects` call clears the store's
 * current screen.
 */
public class CharacterSelectScreen extends GameScreen implements ObjectFilter {
	/**
	 * Static, so it outlives instances; `resetStatics` puts it back to 0.
	 */
	public static int selectedIndex = 0;
	/**
	 * These animators are static, so building a second screen overwrites the ones the first one
	 * made, and `dispose` or `releaseReferences` on either screen nulls them for both.
	 */
	public static SpineAnimator previewOne, previewTwo, previewThree, previewFour, previewFive, mainSkeleton, previewSix, previewSeven, previewEight;
	private TextureAtlas atlas;
	private SkeletonData skeletonData;
	private PopupScreen inputHandler;
	StoreSlot[] characterButtons;
	private Player.Skin selectedSkin;
	/**
	 * True only while `dispose` runs, so a nested call returns at once instead of freeing
	 * resources twice.
	 */
	boolean disposing = false;
	/**
	 * Passed to every skeleton draw call; `dispose` refreshes it and then drops it.
	 */
	Vector32 backdrop = new Vector32();
	private Bitmap2 overlayOne, overlayTwo, overlayThree, overlayFour;
	public Bone adduBone, padduBone, warriorBone, mummyBone, santaBone, facebookBone, pirateBone, zombieBone, spareBoneA, spareBoneB;

	/**
	 * `loadSkeleton` must run first because `mainSkeleton` is built from the `atlas` and
	 * `skeletonData` it fills. The position 400,240 is the origin added to every bone offset in
	 * `createButtons`.
	 */
	public CharacterSelectScreen(int screenID, GameState parent) {
		super(screenID, parent);
		loadSkeleton();
		mainSkeleton = new SpineAnimator(this, atlas, skeletonData);
		mainSkeleton.skeleton.setPosition(400, 240);

		CameraManager.enable();
		EntityPlacer.firstPlacement = true;
		CameraManager.setNamedTarget("boundingbox");
	}

	public void initialize() {

	}

	/**
	 * Requires `mainSkeleton`. Spine returns null for a name it can't find, and `createButtons`
	 * reads every one of these bones, so each name must exist in the skeleton file.
	 */
	private void findBones() {
		adduBone = mainSkeleton.skeleton.findBone("addu");
		padduBone = mainSkeleton.skeleton.findBone("paddu");
		warriorBone = mainSkeleton.skeleton.findBone("warrior");
		mummyBone = mainSkeleton.skeleton.findBone("mummy");
		santaBone = mainSkeleton.skeleton.findBone("santa");
		facebookBone = mainSkeleton.skeleton.findBone("facebook");
		zombieBone = mainSkeleton.skeleton.findBone("zombie");
		pirateBone = mainSkeleton.skeleton.findBone("pirate");
	}

	/**
	 * All six share the palette atlas and skeleton held by `ViewStore`, so those must be loaded
	 * before the screen is entered.
	 */
	private void createPreviewAnimators() {
		previewOne = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
		previewTwo = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
		previewThree = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
		previewFour = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
		previewFive = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
		previewSix = new SpineAnimator(this, ViewStore.paletteAtlas, ViewStore.paletteSkeleton);
	}

	/**
	 * The null check makes repeat calls free. Once `dispose` nulls `atlas`, the next call reads
	 * both files again.
	 */
	public void loadSkeleton() {
		if (atlas == null) {
			atlas = GameAssets.loadAtlas("Images/GUI/storeScreen/characters/skeleton" + ".atlas");
			SkeletonBinary skeletonBinary = new SkeletonBinary(atlas);
			skeletonBinary.setScale(1);
			skeletonData = skeletonBinary.readSkeletonData(Gdx.files.internal("Images/GUI/storeScreen/characters/skeleton" + ".skel"));
		}
	}

	/**
	 * Runs on every `onEnter`, so the animators and the slot array are rebuilt on each visit.
	 */
	public void createButtons() {
		createPreviewAnimators();
		findBones();

		// Slot x is the bone's getX() plus the skeleton's getX(), and y is the skeleton's getY()
		// minus the bone's getY(). For example, 100 and 400 give x=500, and 50 and 240 give y=190.
		if (!GameMain.shouldRefresh) {
			characterButtons = new StoreSlot[8];
			characterButtons[0] = StoreSlot.createWithOverlay(0,
					adduBone.getX() + mainSkeleton.skeleton.getX(),
					-adduBone.getY() + mainSkeleton.skeleton.getY(),
					this, ViewStore.classicSkinButton, Constants.walkNormalState, new String[]{"Addu"}, "Addu");
			characterButtons[1] = StoreSlot.createWithOverlay(35,
					santaBone.getX() + mainSkeleton.skeleton.getX(),
					-santaBone.getY() + mainSkeleton.skeleton.getY(),
					this, ViewStore.facebookSkinButton, Constants.walkNormalState, null, "Facebook");
			characterButtons[2] = StoreSlot.createWithOverlay(1,
					padduBone.getX() + mainSkeleton.skeleton.getX(),
					-padduBone.getY() + mainSkeleton.skeleton.getY(),
					this, ViewStore.yellowSkinButton, Constants.walkNormalState, new String[]{"Play as Addu's brother, Paddu."}, "Paddu");
			characterButtons[3] = StoreSlot.createWithOverlay(2,
					warriorBone.getX() + mainSkeleton.skeleton.getX(),
					-warriorBone.getY() + mainSkeleton.skeleton.getY(),
					this, ViewStore.warriorSkinButton, Constants.walkNormalState, new String[]{"Play as Warrior Addu."}, "Warrior");
			characterButtons[4] = StoreSlot.createWithOverlay(3,
					mummyBone.getX() + mainSkeleton.skeleton.getX(),
					-mummyBone.getY() + mainSkeleton.skeleton.getY(),
					this, ViewStore.mummySkinButton, Constants.walkNormalState, new String[]{"Play as Mummy Addu."}, "Mummy");

			characterButtons[5] = StoreSlot.createWithOverlay(40,
					facebookBone.getX() + mainSkeleton.skeleton.getX(),
					-facebookBone.getY() + mainSkeleton.skeleton.getY(),
					this, ViewStore.santaSkinButton, Constants.walkNormalState, new String[]{"Play as Santa"}, "Santa");

			characterButtons[6] = StoreSlot.createWithOverlay(36,
					pirateBone.getX() + mainSkeleton.skeleton.getX(),
					-pirateBone.getY() + mainSkeleton.skeleton.getY(),
					this, ViewStore.pirateSkinButton, Constants.walkNormalState, new String[]{"Play as Pirate"}, "Pirate");
			characterButtons[7] = StoreSlot.createWithOverlay(37,
					zombieBone.getX() + mainSkeleton.skeleton.getX(),
					-zombieBone.getY() + mainSkeleton.skeleton.getY(),
					this, ViewStore.zombieSkinButton, Constants.walkNormalState, new String[]{"Play as Zombi"}, "Zombi");
		} else {
			// Same characters without the Facebook slot
			characterButtons = new StoreSlot[7];
			characterButtons[0] = StoreSlot.createWithOverlay(0,
					adduBone.getX() + mainSkeleton.skeleton.getX(),
					-adduBone.getY() + mainSkeleton.skeleton.getY(),
					this, ViewStore.classicSkinButton, Constants.walkNormalState, new String[]{"Addu"}, "Addu");
			characterButtons[1] = StoreSlot.createWithOverlay(1,
					santaBone.getX() + mainSkeleton.skeleton.getX(),
					-santaBone.getY() + mainSkeleton.skeleton.getY(),
					this, ViewStore.yellowSkinButton, Constants.walkNormalState, new String[]{"Play as Addu's brother, Paddu."}, "Paddu");
			characterButtons[2] = StoreSlot.createWithOverlay(2,
					padduBone.getX() + mainSkeleton.skeleton.getX(),
					-padduBone.getY() + mainSkeleton.skeleton.getY(),
					this, ViewStore.warriorSkinButton, Constants.walkNormalState, new String[]{"Play as Warrior Addu."}, "Warrior");
			characterButtons[3] = StoreSlot.createWithOverlay(3,
					warriorBone.getX() + mainSkeleton.skeleton.getX(),
					-warriorBone.getY() + mainSkeleton.skeleton.getY(),
					this, ViewStore.mummySkinButton, Constants.walkNormalState, new String[]{"Play as Mummy Addu."}, "Mummy");

			characterButtons[4] = StoreSlot.createWithOverlay(40,
					mummyBone.getX() + mainSkeleton.skeleton.getX(),
					-mummyBone.getY() + mainSkeleton.skeleton.getY(),
					this, ViewStore.santaSkinButton, Constants.walkNormalState, new String[]{"Play as Santa"}, "Santa");

			characterButtons[5] = StoreSlot.createWithOverlay(36,
					facebookBone.getX() + mainSkeleton.skeleton.getX(),
					-facebookBone.getY() + mainSkeleton.skeleton.getY(),
					this, ViewStore.pirateSkinButton, Constants.walkNormalState, new String[]{"Play as Pirate"}, "Pirate");
			characterButtons[6] = StoreSlot.createWithOverlay(37,
					pirateBone.getX() + mainSkeleton.skeleton.getX(),
					-pirateBone.getY() + mainSkeleton.skeleton.getY(),
					this, ViewStore.zombieSkinButton, Constants.walkNormalState, new String[]{"Play as Zombi"}, "Zombi");
		}

		// Only the first four slots get fixed labels; both arrays have at least four entries.
		characterButtons[0].label = "ADDU SKIN";
		characterButtons[1].label = "PADDU SKIN";
		characterButtons[2].label = "WORRIOR SKIN";
		characterButtons[3].label = "MUMMY SKIN";

		// Lock flags are set before `layoutItems` runs, and pointer tracking is cleared last so a
		// touch left over from an earlier visit isn't reused.
		updateSkinSelection();
		layoutItems(characterButtons);
		// -999 marks that no pointer is being tracked
		pointerId = -999;
	}

	/**
	 * Compares slots by index, not by skin: 0 with CLASSIC, 1 with YELLOW, 2 with WARRIOR and 3
	 * with MUMMY. Each slot is locked unless its skin is the stored one, so a stored WARRIOR
	 * unlocks slot 2 and locks 0, 1 and 3. Slots 4 and up keep whatever `locked` value `StoreSlot`
	 * gave them.
	 */
	private void updateSkinSelection() {

		Player.Skin skin = LevelInfo.readStoredSkin();
		characterButtons[0].locked = (skin != Player.Skin.CLASSIC);
		characterButtons[1].locked = skin != Player.Skin.YELLOW;
		characterButtons[2].locked = skin != Player.Skin.WARRIOR;
		characterButtons[3].locked = skin != Player.Skin.MUMMY;

	}

	@Override
	protected void update() {
		mainSkeleton.update();

		for (StoreSlot s : characterButtons) {
			s.update();
		}
		// The hook runs only with a gamepad or keyboard attached, or while `GameManager` isn't
		// running.
		if (GameApplication.instance.platform.isGamepadConnected() || GameApplication.instance.platform.isKeyboardConnected() || !GameManager.isRunning) {
			onUpdateExtra();
		}
		// Easing back into bounds with factor 0.1 runs only when no finger is tracked, so it
		// doesn't fight a drag in progress.
		if (pointerId == -999){
			applyBounds(characterButtons, 0.1F);
		}


	}

	@Override
	protected void draw(PolygonSpriteBatch polygonSpriteBatch) {


		// The skeleton is drawn first so the slots appear on top of it.
		SpineAnimator.draw(polygonSpriteBatch, mainSkeleton.skeleton, backdrop);

		for (StoreSlot s : characterButtons) {
			s.draw(polygonSpriteBatch);
		}
		if (GameMain.isVideoView) {
			// Centres the title using the absolute difference: a text width of 200 gives |100 -
			// 400| = 300.
			int x = Math.abs(ViewStore.storeFont.measureWidth("Select Avatar") / 2 - 800 / 2);
			int y = (int) Math.abs(ViewStore.storeFont.getLineHeight() / 2 - 38.399998F);
			ViewStore.storeFont.drawScaled("Select Avatar", polygonSpriteBatch, x, y, 255, 255, 255, 255, 1);
		}
	}

	@Override
	public void onLeave() {

		// Clearing the flag hides the title on the next visit and re-enables the fruit plus
		// button.
		GameMain.isVideoView = false;
	}

	@Override
	public void onEnter() {
		this.createButtons();
	}

	@Override
	public void touchDown(int pointer, int x, int y) {
		// The popup, when present, sees every touch before this screen's own tracking.
		if (inputHandler != null) {
			inputHandler.touchDown(pointer, x, y);
		}
		// Only the first pointer is tracked; later fingers are ignored until it is released. The
		// drag start and distance are reset here.
		if (pointerId == -999) {
			pointerId = pointer;
			lastTouchX = x;
			dragDistance = 0;
		}
	}

	@Override
	public void touchDragged(int pointer, int x, int y) {
		// A drag by the tracked pointer drops the tracking, so the later `touchUp` won't scroll.
		// If `dragDistance` is over 10, the hit tests below are skipped.
		if (pointerId == pointer) {
			pointerId = -999;
			if (dragDistance > 10) return;
		}

		// The back button goes through `activateItems`, which exits in video view or otherwise
		// changes slot state.
		if (ViewStore.backButton.containsPoint(x, y)) {
			activateItems();
		}

		if (ViewStore.fruitPlusButton.containsPoint(x, y) && !GameMain.isVideoView) {
			GameMain.playClickSound();

			ViewStore.setState(ViewStore.fruitPacksState);
		}

		// The return value of `containsPoint` isn't used here, so any effect of a hit happens
		// inside `StoreSlot`.
		for (StoreSlot s : characterButtons) {
			s.containsPoint(x, y);
		}

	}

	@Override
	public void touchUp(int pointer, int x, int y) {
		// Scrolls only if this pointer is still tracked, that is, no drag cleared it.
		if (pointerId == pointer) {
			scroll(x, y, characterButtons);
		}

	}

	public static void initStatics() {
	}

	@Override
	public void dispose() {
		if (disposing)
			return;
		// Raised before anything is freed and lowered after `super.dispose`, so a later `dispose`
		// call does its work again.
		disposing = true;
		if (atlas != null) atlas.dispose();
		atlas = null;
		skeletonData = null;
		if (backdrop != null) backdrop.refresh();
		backdrop = null;
		if (previewOne != null) previewOne.dispose();
		previewOne = null;
		if (previewTwo != null) previewTwo.dispose();
		previewTwo = null;
		if (previewThree != null) previewThree.dispose();
		previewThree = null;
		if (previewFour != null) previewFour.dispose();
		previewFour = null;
		if (previewFive != null) previewFive.dispose();
		previewFive = null;
		if (mainSkeleton != null) mainSkeleton.dispose();
		mainSkeleton = null;
		if (previewSix != null) previewSix.dispose();
		previewSix = null;
		if (previewSeven != null) previewSeven.dispose();
		previewSeven = null;
		if (previewEight != null) previewEight.dispose();
		previewEight = null;
		if (overlayOne != null) overlayOne.dispose();
		overlayOne = null;
		if (overlayTwo != null) overlayTwo.dispose();
		overlayTwo = null;
		if (overlayThree != null) overlayThree.dispose();
		overlayThree = null;
		if (overlayFour != null) overlayFour.dispose();
		overlayFour = null;
		adduBone = null;
		padduBone = null;
		warriorBone = null;
		mummyBone = null;
		santaBone = null;
		facebookBone = null;
		pirateBone = null;
		zombieBone = null;
		spareBoneA = null;
		spareBoneB = null;
		if (inputHandler != null) inputHandler.dispose();
		inputHandler = null;
		characterButtons = null;
		selectedSkin = null;
		// The superclass is disposed after this screen's own resources are freed.
		super.dispose();
		disposing = false;

	}

	public static void resetStatics() {
		selectedIndex = 0;
	}

	@Override
	public void activateItems() {
		// In video view the back action only sets the exit flag, with no click sound and no change
		// to slot states.
		if (GameMain.isVideoView) {
			ViewStore.isExiting = true;
			return;
		}
		GameMain.playClickSound();
		// Only slot 0 is checked: if it isn't in state 3, every slot is set to 3.
		if (characterButtons[0].getState() != 3) {
			for (StoreSlot s : characterButtons) {
				s.setState(3);
			}
		}
	}

	@Override
	public void releaseReferences() {
		previewOne = null;
		previewTwo = null;
		previewThree = null;
		previewFour = null;
		mainSkeleton = null;
		characterButtons = null;
	}

	@Override
	public void onPointerCancel(int fingerId) {

	}

	@Override
	public void onKeyEvent(int keyCode, float extend, String characters) {

	}

	@Override
	public boolean accepts(GameObject2 gameObject) {
		return false;
	}

	@Override
	public boolean rejects(GameObject2 gameObject) {

		// Changes the store's state as a side effect of every call, then still reports the object
		// as not rejected.
		ViewStore.setState((GameScreen) null);

		return false;
	}

	@Override
	public void refreshItems() {
		// The array is null after `dispose` or `releaseReferences`, so a refresh in that window
		// does nothing.
		if (characterButtons != null) {
			for (StoreSlot s : characterButtons) {
				s.refreshLabels();
			}
		}
	}

	/**
	 * An empty hook that `update` calls under the input conditions checked there.
	 */
	public void onUpdateExtra() {

	}
}
