/*
 * Loads the named ad unless ads are removed or trial or free mode is on, then polls it from a new
 * thread, so GameMain's downloaded and failed callbacks run off the calling thread.
 */
package com.taltavik.ads;

import com.taltavik.newgameproject.GameMain;
import com.taltavik.riextensions.admanager.AdManager;

public class AdService {
	public static void showAd(final String adName) {
		if (GameMain.adsRemoved || GameMain.isTrialMode || GameMain.isFreeMode){
			return;
		}

		AdManager.loadAd(adName);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(!isAdReady(adName)){
					// Polling goes on only while a load is still in progress; an ad that is
					// neither ready nor loading counts as a failed download.
					if(isAdLoading(adName)){
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else{
						GameMain.onAdDownloadFailed(adName);
						return;
					}
				}

				GameMain.onAdDownloaded(adName);
			}
		}).start();
	}

	public static void hideAd(String adName) {
		AdManager.hideAd(adName);
	}

	public static boolean isAdLoading(String adName) {
		return AdManager.isAdLoading(adName);
	}

	public static boolean isAdReady(String adName){
		return AdManager.isAdReady(adName);
	}
}
