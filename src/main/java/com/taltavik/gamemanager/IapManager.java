package com.taltavik.gamemanager;

import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.platform.GameApplication;
import com.taltavik.platform.GameStorage;

public class IapManager {

	public static int purchaseState = 0;
	public static boolean iapDone = false;

	public static String[] productIds = new String[] {		
		"skin_warrior", "skin_santa", "skin_mummy", "skin_pirate", "skin_zombi", "remove_ads", "ID_LOCK_GAME",
		"full_game"
	};

	public static void storePurchase(String id, String orderId, boolean autoConfirm) {
		iapDone = false;
		GameApplication.instance.platform.storePurchase(id, orderId, autoConfirm);
	}

	/**
	 * The platform's answer, on the render thread: 1 when the product is paid, 0 when it is not.
	 * The buyer that StoreManager.startRealMoneyPurchase set takes it as its action.
	 */
	public static void purchaseFinished(int state) {
		Debug.logInfo("real money purchase finished, state " + state);
		purchaseState = state;
		iapDone = true;
		if (StoreManager.purchaseListener != null)
			StoreManager.purchaseListener.onAction(state);
	}

	/**
	 * Only the exact stored string TRUE counts. A missing value gives false.
	 */
	public static boolean isAdsRemoved(){
		String iapStart = GameStorage.read("ADS_REMOVED", null);
		Debug.log(iapStart,(short)1);
		if(iapStart == null || iapStart == "")iapStart = "";
		Debug.log("isIAPDone"+(iapStart.equals("TRUE"))+iapStart,(short)1);
		return iapStart.equals("TRUE");
	}
}
