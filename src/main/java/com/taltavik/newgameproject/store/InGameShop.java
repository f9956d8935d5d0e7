/*
 * Runs the in-game shop screen shown over gameplay. The constructor loads planks, ropes, item
 * panels and animated star slots, then picks one skin offer from the items not yet at max level.
 * Each frame, update animates the slots and drawContent layers the scene. A tap on a plank sets a
 * pending flag and opens a yes/no platform dialog, and onBackKey later reads the chosen button to
 * finish the matching purchase. GameMain.isFirstLaunch switches skin buying from fruit payment to
 * real-money purchase and hides the quick-pack offer.
 */
package com.taltavik.newgameproject.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.GameObject2;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.ModeManager;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.ShuffleBag;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.storepopup.PurchasePopup;
import com.taltavik.newgameproject.screens.GameScreen;
import com.taltavik.newgameproject.screens.PauseScreen2;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class InGameShop extends GameScreen {

	private static boolean loaded;
	/**
	 * These objects are static, so every instance shares them. loadImages replaces them and
	 * releaseButtons frees them; the instance dispose leaves them alone.
	 */
	public static GameObject2 panelBg,
			healthPlank, lifePlank, quickPackPlank,
			skinPlank,stonesPlank,
			ropeBig,ropeBig1,ropeBig2,ropeSmall,ropeSmall1,
			closeButton
			;

	/**
	 * Star animations, one per plank, all built from the same stars atlas and skeleton data and
	 * placed at their plank's coordinates.
	 */
	protected SpineAnimator healthSlot, stonesSlot, skinSlot, lifeSlot, quickPackSlot;

	/**
	 * A flag is set when its dialog opens and cleared in onBackKey, so repeated taps on the same
	 * plank while its dialog is open do not queue a second dialog.
	 */
	public boolean buySkinPending,buyFruitPackPending,buyLifePending,buyStonesPending,buyHealthPending;
	private Bitmap2 shopBackground = new Bitmap2("Images/GUI/storeScreen/InGameShop/INGAME_SHOP_BG.png"),

			backImage,santaImage,warriorImage,mummyImage,pirateImage,zombieImage;


	/**
	 * Typed copy of availableItems, needed because ShuffleBag is constructed from an Integer
	 * array.
	 */
	Integer[] itemIds;



	public SpineAnimator bannerSprite, coinSprite, fruitSprite,flagSprite, gemSprite, heartSprite, bulbSprite, starSprite;
	public GameObject2 itemPanel3, itemPanel1, itemPanel2, quickPackIcon;


	private GenericList<Integer> availableItems;
	private Vector32 skinPosition;
	private ShuffleBag<Integer> picker;
	/**
	 * Skin offer drawn from the shuffle bag once in the constructor; handleBuy and the displayed
	 * skin image both depend on it.
	 */
	int currentItemId;

	private Bitmap2 currentSkinImage;



	/**
	 * Each object is disposed only if present and then nulled, so a second call does nothing.
	 */
	public static void releaseButtons() {
		if (panelBg != null) { panelBg.dispose(); } panelBg = null;
		if (healthPlank != null) { healthPlank.dispose(); } healthPlank = null;
		if (lifePlank != null) { lifePlank.dispose(); } lifePlank = null;
		if (quickPackPlank != null) { quickPackPlank.dispose(); } quickPackPlank = null;
		if (skinPlank != null) { skinPlank.dispose(); } skinPlank = null;
		if (stonesPlank != null) { stonesPlank.dispose(); } stonesPlank = null;
		if (ropeBig != null) { ropeBig.dispose(); } ropeBig = null;
		if (ropeBig1 != null) { ropeBig1.dispose(); } ropeBig1 = null;
		if (ropeBig2 != null) { ropeBig2.dispose(); } ropeBig2 = null;
		if (ropeSmall != null) { ropeSmall.dispose(); } ropeSmall = null;
		if (ropeSmall1 != null) { ropeSmall1.dispose(); } ropeSmall1 = null;
		if (closeButton != null) { closeButton.dispose(); } closeButton = null;
	}

	@Override
	public void dispose() {
		// Frees only per-instance resources; the static planks, ropes and close button need a
		// separate releaseButtons call.
		if (shopBackground != null) { shopBackground.dispose(); } shopBackground = null;
		if (backImage != null) { backImage.dispose(); } backImage = null;
		if (availableItems != null) { availableItems.clear(); } availableItems = null;
		picker = null;
		itemIds = null;



		if (bannerSprite != null) { bannerSprite.dispose(); } bannerSprite = null;
		if (coinSprite != null) { coinSprite.dispose(); } coinSprite = null;
		if (fruitSprite != null) { fruitSprite.dispose(); } fruitSprite = null;
		if (flagSprite != null) { flagSprite.dispose(); } flagSprite = null;
		if (gemSprite != null) { gemSprite.dispose(); } gemSprite = null;
		if (heartSprite != null) { heartSprite.dispose(); } heartSprite = null;
		if (bulbSprite != null) { bulbSprite.dispose(); } bulbSprite = null;
		if (starSprite != null) { starSprite.dispose(); } starSprite = null;
		if (itemPanel3 != null) { itemPanel3.dispose(); } itemPanel3 = null;
		if (itemPanel1 != null) { itemPanel1.dispose(); } itemPanel1 = null;
		if (itemPanel2 != null) { itemPanel2.dispose(); } itemPanel2 = null;
		if (quickPackIcon != null) { quickPackIcon.dispose(); } quickPackIcon = null;

		if (healthSlot != null) { healthSlot.dispose(); } healthSlot = null;
		if (stonesSlot != null) { stonesSlot.dispose(); } stonesSlot = null;
		if (skinSlot != null) { skinSlot.dispose(); } skinSlot = null;
		if (lifeSlot != null) { lifeSlot.dispose(); } lifeSlot = null;
		if (quickPackSlot != null) { quickPackSlot.dispose(); } quickPackSlot = null;
		if (santaImage != null) { santaImage.dispose(); } santaImage = null;
		if (warriorImage != null) { warriorImage.dispose(); } warriorImage = null;
		if (mummyImage != null) { mummyImage.dispose(); } mummyImage = null;
		if (pirateImage != null) { pirateImage.dispose(); } pirateImage = null;
		if (zombieImage != null) { zombieImage.dispose(); } zombieImage = null;

		// currentSkinImage points at one of the skin bitmaps already disposed above, so it is only
		// dropped here, not disposed again.
		currentSkinImage = null;
		if (skinPosition != null) { skinPosition.refresh(); } skinPosition = null;
	}

	/**
	 * Order matters: createSlots reads plank coordinates, so loadImages must run before it, and
	 * getSkinImage needs loadSkinImages to have filled the skin fields.
	 */
	public InGameShop(int stateID, GameState parentState) {
		super(stateID, parentState);



		loadItemPanels();
		loadImages();
		createSlots();


		// The item list feeds the id array, the array seeds the shuffle bag, and the bag yields
		// the first offer. For example, if the bag returns 40, the santa image is shown.
		availableItems = buildAvailableItems();
		buildItemIdArray();
		loadSkinImages();
		// Skin image anchor: x is 5 × 16.6 = 83, y is 84.
		skinPosition = new Vector32(5 * 16.6f, 84 );
		picker = new ShuffleBag<Integer>(itemIds);
		currentItemId = picker.next();
		currentSkinImage = getSkinImage(currentItemId);

	}

	private void loadSkinImages(){
		santaImage= new Bitmap2("Images/GUI/storeScreen/skinBitmaps/santa");
		warriorImage = new Bitmap2("Images/GUI/storeScreen/skinBitmaps/warrior");
		mummyImage = new Bitmap2("Images/GUI/storeScreen/skinBitmaps/mummy");
		zombieImage = new Bitmap2("Images/GUI/storeScreen/skinBitmaps/zombie");
		pirateImage = new Bitmap2("Images/GUI/storeScreen/skinBitmaps/pirate");


	}

	public static void resetLoaded(){
		loaded = false;
	}

	public void loadImages() {



		backImage = new Bitmap2("Images/GUI/HUD/back.png");
		// The close button uses id 7 and is positioned at half the back image's size with doubled
		// dimensions. For example, a 32×32 image gives (16,16) and 64×64.
		closeButton = GameObject2.createSprite(7, backImage.getWidth() / 2, backImage.getHeight() / 2, backImage, backImage.getWidth() * 2.0f, backImage.getHeight() * 2.0f);


		panelBg = GameObject2.createAnimation(0, 256, 240, new Bitmap2[]{
				new Bitmap2("Images/GUI/storeScreen/InGameShop/Panel.png")

		});

		quickPackIcon = GameObject2.createAnimation(0, 152, 441, new Bitmap2[]{
				new Bitmap2("Images/GUI/storeScreen/InGameShop/Quick_pack.png")

		});

		healthPlank = GameObject2.createAnimation(0, 384, 115, new Bitmap2[]{
				new Bitmap2("Images/GUI/storeScreen/InGameShop/plankHealth.png")});
		lifePlank = GameObject2.createAnimation(0, 384, 412, new Bitmap2[]{
				new Bitmap2("Images/GUI/storeScreen/InGameShop/plankLIfe.png")
		});
		stonesPlank = GameObject2.createAnimation(0, 384, 264, new Bitmap2[]{
				new Bitmap2("Images/GUI/storeScreen/InGameShop/plankStones.png")
		});
		quickPackPlank = GameObject2.createAnimation(0, 156, 436, new Bitmap2[]{
				new Bitmap2("Images/GUI/storeScreen/InGameShop/plankQuickPack.png")
		});
		skinPlank = GameObject2.createAnimation(0, 152, 206, new Bitmap2[]{
				new Bitmap2("Images/GUI/storeScreen/InGameShop/plankSkin.png")
		});
		ropeBig = GameObject2.createAnimation(0, 381, 38, new Bitmap2[]{
				new Bitmap2("Images/GUI/storeScreen/InGameShop/ropeBig.png")
		});
		ropeBig1 = GameObject2.createAnimation(0, 381, 189, new Bitmap2[]{
				new Bitmap2("Images/GUI/storeScreen/InGameShop/ropeBig1.png")
		});
		ropeBig2 = GameObject2.createAnimation(0, 381, 336, new Bitmap2[]{
				new Bitmap2("Images/GUI/storeScreen/InGameShop/ropeBig2.png")
		});
		ropeSmall = GameObject2.createAnimation(0, 152, 384, new Bitmap2[]{
				new Bitmap2("Images/GUI/storeScreen/InGameShop/ropeSmall.png")
		});
		ropeSmall1 = GameObject2.createAnimation(0, 151, 28, new Bitmap2[]{
				new Bitmap2("Images/GUI/storeScreen/InGameShop/ropeSmall1.png")
		});


	}


	public void createSlots() {
		// Loads the shared stars atlas and skeleton data first, because every SpineAnimator below
		// is built from them.
		GameAssets.loadStarsAnimation();
		healthSlot = new SpineAnimator(this, GameAssets.starsAtlas, GameAssets.starsSkeletonData);
		stonesSlot = new SpineAnimator(this, GameAssets.starsAtlas, GameAssets.starsSkeletonData);
		lifeSlot = new SpineAnimator(this, GameAssets.starsAtlas, GameAssets.starsSkeletonData);
		skinSlot = new SpineAnimator(this, GameAssets.starsAtlas, GameAssets.starsSkeletonData);
		quickPackSlot = new SpineAnimator(this, GameAssets.starsAtlas, GameAssets.starsSkeletonData);

		healthSlot.skeleton.setPosition(healthPlank.getX() , healthPlank.getY());
		stonesSlot.skeleton.setPosition(stonesPlank.getX(), stonesPlank.getY() );
		lifeSlot.skeleton.setPosition(lifePlank.getX(), lifePlank.getY());
		// The skin slot sits 45 units lower than its plank; the other slots sit exactly on theirs.
		skinSlot.skeleton.setPosition(skinPlank.getX() , skinPlank.getY()-45);
		quickPackSlot.skeleton.setPosition(quickPackPlank.getX(), quickPackPlank.getY());

		// Each slot loops the "stars" animation (second argument true).
		healthSlot.setAnimation("stars", true);
		stonesSlot.setAnimation("stars", true);
		lifeSlot.setAnimation("stars", true);
		skinSlot.setAnimation("stars" , true);
		quickPackSlot.setAnimation("stars",true);
	}



	@Override
	public void initialize() {
	}

	@Override
	public void onEnter() {


	}

	@Override
	protected void update() {

		// The 0.6 root-bone scale is set again after every animation update.
		updateSlots();
		scaleSlots();
	}


	@Override
	protected void drawBackground(PolygonSpriteBatch polygonSpriteBatch) {
	}

	@Override
	protected void drawContent(PolygonSpriteBatch polygonSpriteBatch) {



		// Painted back to front: background, planks, stars, item panels, quick-pack icon, ropes,
		// close button, and finally the skin image on top.
		Bitmap2.drawBitmap(polygonSpriteBatch, shopBackground, 0, 0);

		skinPlank.draw(polygonSpriteBatch);
		quickPackPlank.draw(polygonSpriteBatch);
		healthPlank.draw(polygonSpriteBatch);
		stonesPlank.draw(polygonSpriteBatch);
		lifePlank.draw(polygonSpriteBatch);
		drawSlots(polygonSpriteBatch);
		itemPanel1.draw(polygonSpriteBatch);
		itemPanel2.draw(polygonSpriteBatch);
		itemPanel3.draw(polygonSpriteBatch);
		// The quick-pack icon is hidden on first launch, in step with its slot and its tap
		// handling.
		if(!GameMain.isFirstLaunch){
			quickPackIcon.draw(polygonSpriteBatch);}
		ropeBig.draw(polygonSpriteBatch);
		ropeBig1.draw(polygonSpriteBatch);
		ropeBig2.draw(polygonSpriteBatch);
		ropeSmall.draw(polygonSpriteBatch);
		ropeSmall1.draw(polygonSpriteBatch);
		closeButton.draw(polygonSpriteBatch);
		// The skin bitmap is null only if the skin images are missing, for example after dispose.
		if(currentSkinImage != null)
			Bitmap2.drawBitmap(polygonSpriteBatch,  currentSkinImage,skinPosition.x, skinPosition.y);

	}

	@Override
	public void reset() {


	}

	@Override
	public void leave() {

	}


	@Override
	public void onKeyDown(int keyCode) {

	}

	@Override
	public void onKeyUp(int keyCode) {

	}

	@Override
	public void onPress(int pointer, int screenX, int screenY) {
		// Hit tests run in a fixed order and the first match wins, so the close button takes
		// priority over any plank it overlaps.
		if (closeButton.containsPoint(screenX, screenY)) {
			// Closes the shop by resuming the mode, returning to the game and clearing the
			// player's shopOpen flag.
			onResume();
		} else if (healthPlank.containsPoint(screenX, screenY)) {

			if (!buyHealthPending) {
				buyHealthPending = true;
				showBuyHealthDialog();
			}
		} else if (stonesPlank.containsPoint(screenX, screenY)) {

			if (!buyStonesPending) {
				buyStonesPending = true;
				showBuyStonesDialog();;
			}
		}else if (lifePlank.containsPoint(screenX, screenY)) {
			// Only the life plank logs its tap, at level 1.
			Debug.log("clicked for 1 up",(short)1);
			if (!buyLifePending) {
				buyLifePending = true;
				showBuyLifeDialog();;
			}
		}
		else if (!GameMain.isFirstLaunch && quickPackPlank.containsPoint(screenX, screenY)) {

			if (!buyFruitPackPending) {
				buyFruitPackPending = true;
				showBuyFruitPackDialog();
			}
		}else if(skinPlank.containsPoint(screenX , screenY))
		{
			if (!buySkinPending) {
				buySkinPending = true;
				showBuySkinDialog();
			}

		}
	}

	/**
	 * These dialogs return right away; the choice arrives later in onBackKey, where button index 0
	 * is "Yes".
	 */
	public static void showBuySkinDialog(){

		PlatformService.showDialog("Buy Skin ", "Do you want to buy skin?", new String[]{"Yes", "No"});

	}

	public static void showBuyFruitPackDialog(){

		PlatformService.showDialog("Buy fruitPack ", "Do you want to buy fruitPack?  ", new String[]{"Yes", "No"});

	}
	public static void showBuyLifeDialog(){

		PlatformService.showDialog("Buy Life ", "Do you want to buy life for 500 fruits?   ", new String[]{"Yes", "No"});

	}
	public static void showBuyStonesDialog(){

		PlatformService.showDialog("Buy Stones ", "Do you want to buy stones for 100 fruits? ", new String[]{"Yes", "No"});

	}
	public static void showBuyHealthDialog(){

		PlatformService.showDialog("Buy Life ", "Do you want to buy player  health  for 500 fruits?  ", new String[]{"Yes", "No"});

	}

	@Override
	public void onDrag(int pointer, int screenX, int screenY) {

	}

	@Override
	public void onRelease(int pointer, int screenX, int screenY) {

	}

	@Override
	public void onResume() {
		ModeManager.resume();
		PauseScreen2.returnToGame();

		GameplayView.player.shopOpen = false;
	}


	@Override
	public void onBackKey(int buttonIndex) {

		if(buySkinPending)
		{
			buySkinPending = false;
			if(buttonIndex ==0 ){
				handleBuy();
			}
		}
		else if(buyFruitPackPending)
		{

			buyFruitPackPending = false;
			if(buttonIndex==0){
				// The fruit pack always goes through a real-money purchase with id 215, even on
				// first launch.
				StoreManager.startRealMoneyPurchase(215, PurchasePopup.create(215, null));
			}
		}else if(buyLifePending)
		{
			buyLifePending = false;
			if(buttonIndex==0){


				// A "Yes" for life only reports analytics through the player.
				GameplayView.player.sendLifeAnalytics();
			}
		}else if(buyStonesPending)
		{
			buyStonesPending = false;
			if(buttonIndex==0){
				// A "Yes" for stones likewise only reports weapon analytics.
				GameplayView.player.sendWeaponAnalytics();
			}
		}else if(buyHealthPending)
		{
			buyHealthPending = false;
			if(buttonIndex==0){
				// Uses the PlayerInventory in the player package, a different class from the
				// imported one, so the name is written out in full.
				com.taltavik.newgameproject.player.PlayerInventory.requestHealthRefill();
			}
		}
	}


	@Override
	public void onMessage(String s) {

	}

	@Override
	public void onAnimationComplete(int i) {

	}

	@Override
	public void onAnimationEvent(int i, float v, String s) {

	}

	public void loadItemPanels() {
		GameAssets.loadShopIcons();
		// Player inventory state is restored before the panels are built from shop icons loaded on
		// the line above.
		PlayerInventory.restoreState();
		itemPanel1 = GameObject2.createSprite(101, 384, 120, GameAssets.healthIcon);
		// The middle panel draws GameplayView.primaryLayer rather than a shop icon.
		itemPanel2 = GameObject2.createSprite(102, 384, 264, GameplayView.primaryLayer);
		itemPanel3 = GameObject2.createSprite(103, 384, 408, GameAssets.lifeIcon);
	}

	/**
	 * Assigns the field as well as returning it. Items 3 and 2 are added while below max level,
	 * and item 40 is added if below max, otherwise 3. The list always has at least one entry, so
	 * picker.next has something to draw. For example, with all three maxed the list is [3]; with
	 * none maxed it is [3, 2, 40].
	 */
	public GenericList<Integer> buildAvailableItems() {
		availableItems = new GenericList<Integer>();
		if (StoreManager.getItem(3).getLevel() < StoreManager.getItem(3).getMaxLevel()) {
			availableItems.add(3);
		}
		if (StoreManager.getItem(2).getLevel() < StoreManager.getItem(2).getMaxLevel()) {
			availableItems.add(2);
		}
		if (StoreManager.getItem(40).getLevel() < StoreManager.getItem(40).getMaxLevel()) {
			availableItems.add(40);
		}else{
			availableItems.add(3);
		}
		return availableItems;
	}

	public void buildItemIdArray(){
		// toArray gives Object[], so each element is cast into the Integer array.
		Object[] ids = availableItems.toArray();
		itemIds = new Integer[ids.length];
		for(int  i = 0; i < ids.length; ++i){
			itemIds[i] = (Integer)ids[i];
		}
	}

	public void updateSlots() {
		healthSlot.update();
		stonesSlot.update();
		lifeSlot.update();
		// The quick-pack slot animates only outside first launch, matching drawSlots.
		if (!GameMain.isFirstLaunch) {
			quickPackSlot.update();	}
		skinSlot.update();
	}

	public void scaleSlots() {
		// The skin slot is left at its own scale; the other four are set to 0.6.
		healthSlot.skeleton.getRootBone().setScale(.6f);
		stonesSlot.skeleton.getRootBone().setScale(.6f);
		lifeSlot.skeleton.getRootBone().setScale(.6f);
		quickPackSlot.skeleton.getRootBone().setScale(.6f);
	}

	public void drawSlots(PolygonSpriteBatch polygonSpriteBatch) {

			SpineAnimator.draw(polygonSpriteBatch ,healthSlot.skeleton);
			SpineAnimator.draw(polygonSpriteBatch ,stonesSlot.skeleton);
			SpineAnimator.draw(polygonSpriteBatch ,lifeSlot.skeleton);
			SpineAnimator.draw(polygonSpriteBatch ,skinSlot.skeleton);
		if (!GameMain.isFirstLaunch) {
			SpineAnimator.draw(polygonSpriteBatch ,quickPackSlot.skeleton);}
	}



	/**
	 * On first launch the offer is paid in fruits after the error-code check. Otherwise it starts
	 * a real-money purchase with a purchase popup for the same id. Any id other than 2, 3 or 40
	 * does nothing.
	 */
	public void handleBuy() {

		if (GameMain.isFirstLaunch) {
			// 1: not enough fruits, 2: already purchased
			if(StoreManager.getPurchaseErrorCode(currentItemId) == 1){
				// The button sound plays only for the not-enough-fruits alert.
				GameMain.playButtonSounds();
				PlatformService.showAlert("Sorry",  "You don't have enough fruits to buy this item.");

			}
			else if(StoreManager.getPurchaseErrorCode(currentItemId) == 2){

				PlatformService.showDialog("Hurray!!!",  "You have already purchased this item.",  new String[]{"OK"});
			}else{
				switch (currentItemId) {
					case 2:
						// Each item is applied before the fruit charge: 1000 for item 2, 2000 for
						// item 3, 0 for item 40.
						PurchasePopup.applyItem(2);
						PlayerInventory.payFruits(1000);

						break;
					case 3:

						PurchasePopup.applyItem(3);
						PlayerInventory.payFruits(2000);
						break;
					case 40:

						PurchasePopup.applyItem(40);
						PlayerInventory.payFruits(0);
						break;
					default:
						break;
				}
			}
		}else {
			switch (currentItemId) {
				case 2:
					StoreManager.startRealMoneyPurchase(2, PurchasePopup.create(2, null));
					break;
				case 3:

					StoreManager.startRealMoneyPurchase(3, PurchasePopup.create(3, null));
					break;
				case 40:

					StoreManager.startRealMoneyPurchase(40,PurchasePopup.create(40, null));
					break;
				default:
					break;
			}
		}

	}



	/**
	 * Returns one of the preloaded skin bitmaps without loading anything. Any unlisted id falls
	 * back to the mummy image, so the result is null only when the fields are null. Only 2, 3 and
	 * 40 can come from buildAvailableItems.
	 */
	public Bitmap2 getSkinImage(int id) {
		Bitmap2 bm = null ;
		switch (id) {
			case 2 :
				bm = warriorImage;
				break;
			case 3:
				bm = mummyImage;
				break;
			case 36:
				bm = pirateImage;
				break;
			case 37:
				bm = zombieImage;
				break;
			case 40:
				bm = santaImage;
				break;
			default:
				bm = mummyImage;
				break;
		}
		return bm;
	}


}
