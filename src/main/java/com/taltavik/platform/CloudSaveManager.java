/*
 * Receives cloud-sync callbacks from RiTracker as a single shared listener and moves data between
 * the cloud map, GameStorage and Preferences. initialize must run first: it stores the Preferences
 * and registers the instance. After a sync, cloud entries are written into GameStorage, stored
 * entries are merged back into the map, and store items, config, the fruit HUD and the IAP cache
 * are reloaded. mergeLocalPreferences later pushes preference values into that same static map and
 * commits it.
 */
package com.taltavik.platform;

import com.badlogic.gdx.Preferences;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.IapManager;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.PlayerInventory;
import com.taltavik.newgameproject.StoreManager;
import com.taltavik.newgameproject.hud.FruitsHUDContainer;
import com.taltavik.riextensions.cloudsync.CloudSyncListener;
import com.taltavik.riextensions.cloudsync.RiTracker;

import java.util.Map;

public class CloudSaveManager implements CloudSyncListener {
	/**
	 * Created lazily by getInstance; the constructor also assigns it.
	 */
	private static CloudSaveManager instance = null;
	private static Preferences preferences = null;
	/**
	 * Map from the last successful sync. It stays null until then, and while null
	 * mergeLocalPreferences does nothing.
	 */
	private static Map<String, String> cloudData = null;

	/**
	 * @return the single instance of this class
	 */
	public static CloudSaveManager getInstance()
	{
		if (instance == null)
		{
			instance = new CloudSaveManager();
		}
		return instance;
	}

	public static void initialize(Preferences preferences)
	{
		CloudSaveManager.preferences = preferences;
		// Registering the singleton is what makes the sync and commit callbacks arrive here.
		RiTracker.setCloudSyncListener(getInstance());
	}

	private CloudSaveManager()
	{
		instance = this;
	}

	@Override
	public void onCloudSyncInitialized(boolean initialized)
	{
		Debug.logInfo("onCloudSyncInitialized(" + initialized + ")");
	}

	@Override
	public void onCloudSyncComplete(boolean success)
	{
		try {

		
		Debug.logInfo("onCloudSyncComplete("+success+")");
		// On failure the map from an earlier successful sync, if any, is kept and applied again
		// below.
		if(success) {
			cloudData = RiTracker.getCloudData();
		}
		
		if(cloudData == null) {
			Debug.logInfo("Data object is not retrieved from extension manager");
			return;
		}
	
		
		for (String key : cloudData.keySet()){
			Debug.logInfo("CLOUDSYNCMANAGER: OnCloudSyncComplete Listnr");
			// Cloud values are stored before the reloads below so that those reloads read the
			// synced data.
			GameStorage.write(key, cloudData.get(key));
		}
		
		Map<String,String> localStorage = GameStorage.readAll();
		
		// Adds every stored entry to the map, replacing values for keys present in both.
		cloudData.putAll(localStorage);
		

		// These reads depend on GameStorage already holding the merged data, so they must stay
		// after the writes above.
		StoreManager.initItems();
		GameMain.loadConfigValues();
		FruitsHUDContainer.setCount(PlayerInventory.getFruitCount());
		printCloudData();
	
		
		GameMain.refreshIapCache();

					
			GameMain.adsDisabled = IapManager.isAdsRemoved();
			GameMain.isStoreReady = IapManager.isAdsRemoved();
				
		} catch (Exception e) {
			// Any exception is logged and swallowed, so the steps that ran before it stay applied.
			Debug.logInfo("Cloud sync manager error applying synced data: " + e);
			e.printStackTrace();
		}
		
	}
	
	/***
	 * Merges the local preferences into the cloud data and commits it
	 */
	
	public static void mergeLocalPreferences(){
		
		if (cloudData != null) {
			// Persists pending preference changes before taking the snapshot.
			preferences.flush();
			Map<String, ?>localdatas = preferences.get();
			// Iterates over a copied key array rather than the live key set.
			for (Object key : localdatas.keySet().toArray()) {
				
				// Keys in GameStorage.localKeys stay on the device: they are removed from the
				// cloud map instead of copied into it.
				if(GameStorage.localKeys.contains(key)){ //removing entry from cloud data 
					cloudData.remove(key);
				}
				else{
					cloudData.put((String) key, (String) localdatas.get(key));
				}
                
            }
			
			// The result of the commit is reported through onDataCommitComplete.
			RiTracker.commitData();
	
		}
	}
	
	public static void printCloudData() {
		for (String key : cloudData.keySet()) 
		{		
			Debug.logInfo(key + " = " + cloudData.get(key));
		}
	}

	@Override
	public void onDataCommitComplete(boolean success)
	{
		Debug.logInfo("onDataCommitComplete("+success+")");
	}
}
