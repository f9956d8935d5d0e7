package com.taltavik.gamemanager;

import com.taltavik.debug.Debug;
import com.taltavik.platform.GameStorage;

public class IapManager {

	public static int purchaseState = 0;
	public static boolean iapDone = false;

	public static String[] productIds = new String[] {		
		"skin_warrior", "skin_santa", "skin_mummy", "skin_pirate", "skin_zombi", "remove_ads", "ID_LOCK_GAME",
		"full_game"
	};

	public static void storePurchase(String id, String orderId, boolean autoConfirm) {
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
