/*
 * Decides where an asset path is read from and whether its bundle must still be fetched before
 * use. getFileHandle returns the packaged internal file when it exists, and otherwise a handle
 * under assets_bundles_extracted/ in local storage. ensureBundle makes the same exists() check and
 * then looks up the bundle that holds the path. It queues that bundle's load together with any
 * event waiting in GameManager, switches the UI to view 516 on the render thread when an event was
 * waiting, and queues extraction of an alias bundle. The three static lookups are shared by every
 * entry point and are set up lazily by init whenever primaryLookup is null.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.DownloadView;
import com.taltavik.newgameproject.GameMain;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.screens.LoadingScreen;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;

@SuppressWarnings({"RedundantStringFormatCall", "IfCanBeSwitch", "SameParameterValue", "UnusedAssignment", "StatementWithEmptyBody", "unused"})
public class BundleManager {
	// A bundle name counts as loaded when it is a key of primaryLookup, and as extracted when it
	// is a key of secondaryLookup. aliasLookup maps a bundle to a second bundle that ensureBundle
	// extracts alongside it. All three are null until init runs, and every reader triggers init by
	// testing primaryLookup.
	private static ObjectCache<String, String> primaryLookup, secondaryLookup, aliasLookup;
	private static ObjectCache<String,Integer> loadedCounts =new ObjectCache<>();
	private static ObjectCache<String, GameState> loadedBundles=new ObjectCache<>();
	// Asset folders inside the packaged tree, with one entry per episode map, per level-select map
	// and per story image set.
	private static String[] bundlePaths =
			{
					"maps/episodes/episode1/W1L4P1",
					"maps/episodes/episode1/W1L5P1",
					"maps/episodes/episode1/W1L6P1",
					"maps/episodes/episode1/W2L1P1",
					"maps/episodes/episode1/W2L2P1",
					"maps/episodes/episode1/W2L3P1",
					"maps/episodes/episode1/W2L4P1",
					"maps/episodes/episode1/W2L4P2",
					"maps/episodes/episode1/W2L5P1",
					"maps/episodes/episode1/W2L6P1",
					"maps/episodes/episode1/W3L1P1",
					"maps/episodes/episode1/W3L2P1",
					"maps/episodes/episode1/W3L3P1",
					"maps/episodes/episode1/W3L4P1",
					"maps/episodes/episode1/W3L4P2",
					"maps/episodes/episode1/W3L5P1",
					"maps/episodes/episode1/W3L6P1",
					"maps/episodes/episode1/W4L1P1",
					"maps/episodes/episode1/W4L2P1",
					"maps/episodes/episode1/W4L3P1",
					"maps/episodes/episode1/W4L4P1",
					"maps/episodes/episode1/W4L4P2",
					"maps/episodes/episode1/W4L5P1",
					"maps/episodes/episode1/W4L5P2",
					"maps/episodes/episode1/W4L6P1",
					"maps/episodes/episode1/W5L1P1",
					"maps/episodes/episode1/W5L2P1",
					"maps/episodes/episode1/W5L2P2",
					"maps/episodes/episode1/W5L2P3",
					"maps/episodes/episode1/W5L3P1",
					"maps/episodes/episode1/W5L4P1",
					"maps/episodes/episode1/W5L5P1",
					"maps/episodes/episode1/W5L6P1",
					"maps/episodes/episode1/W5L7P1",
					"maps/episodes/episode1/W5L8P1",
					"maps/episodes/episode1/W5L9P1",
					"maps/episodes/episode2/S1",
					"maps/episodes/episode2/S2",
					"maps/episodes/episode2/S3",
					"maps/episodes/episode2/S4",
					"maps/episodes/episode2/S5",
					"maps/episodes/episode2/S6",
					"maps/episodes/episode2/S7",
					"maps/episodes/episode2/S8",
					"maps/episodes/episode2/S9",
					"maps/episodes/episode2/S9P2",
					"maps/episodes/episode2/S10",
					"maps/episodes/episode2/S11",
					"maps/episodes/episode2/S12",
					"maps/episodes/episode2/S13",
					"maps/episodes/episode2/S14",
					"maps/episodes/episode2/S15",
					"maps/episodes/episode2/S16",
					"maps/episodes/episode2/S17",
					"maps/episodes/episode2/S18",
					"maps/episodes/episode2/S19",
					"maps/episodes/episode2/S20",
	        		"maps/episodes/episode3/L1",
					"maps/episodes/episode3/L2",
					"maps/episodes/episode3/L3",
					"maps/episodes/episode3/L4",
					"maps/episodes/episode3/L5",

					"maps/levelSelectEpisode2",
					"maps/levelSelectEpisode3",

					"Images/GUI/story/story_2",
					"Images/GUI/story/story_3",
					"Images/GUI/story/story_4",
					"Images/GUI/story/story_5",
					"Images/GUI/story/story_6"
	};
	private static String[] noPaths =
			{

			};
	// Archive names are asset paths with each slash turned into an underscore and .zip added, so
	// maps/episodes/episode2/S1 becomes maps_episodes_episode2_S1.zip. Most names are listed twice
	// in a row, and story image archives are interleaved between the episode 1 maps.
	private static String[] bundleFileNames =
			{
					"maps_episodes_episode1_W1L1P1.zip",
					"maps_episodes_episode1_W1L2P1.zip",
					"maps_episodes_episode1_W1L2P1.zip",
					"maps_episodes_episode1_W1L3P1.zip",
					"maps_episodes_episode1_W1L3P1.zip",
					"maps_episodes_episode1_W1L4P1.zip",
					"maps_episodes_episode1_W1L4P1.zip",
					"maps_episodes_episode1_W1L5P1.zip",
					"maps_episodes_episode1_W1L5P1.zip",
			"Images_GUI_story_story_2.zip",
			"Images_GUI_story_story_2.zip",
					"maps_episodes_episode1_W1L6P1.zip",
					"maps_episodes_episode1_W1L6P1.zip",
					"maps_episodes_episode1_W2L1P1.zip",
					"maps_episodes_episode1_W2L1P1.zip",
					"maps_episodes_episode1_W2L2P1.zip",
					"maps_episodes_episode1_W2L2P1.zip",
					"maps_episodes_episode1_W2L3P1.zip",
					"maps_episodes_episode1_W2L3P1.zip",
					"maps_episodes_episode1_W2L4P1.zip",
					"maps_episodes_episode1_W2L4P1.zip",
					"maps_episodes_episode1_W2L4P2.zip",
					"maps_episodes_episode1_W2L4P2.zip",
					"maps_episodes_episode1_W2L5P1.zip",
					"maps_episodes_episode1_W2L5P1.zip",
					"Images_GUI_story_story_3.zip",
					"Images_GUI_story_story_3.zip",
					"maps_episodes_episode1_W2L6P1.zip",
					"maps_episodes_episode1_W2L6P1.zip",
					"maps_episodes_episode1_W3L1P1.zip",
					"maps_episodes_episode1_W3L1P1.zip",
					"maps_episodes_episode1_W3L2P1.zip",
					"maps_episodes_episode1_W3L2P1.zip",
					"maps_episodes_episode1_W3L3P1.zip",
					"maps_episodes_episode1_W3L3P1.zip",
					"maps_episodes_episode1_W3L4P1.zip",
					"maps_episodes_episode1_W3L4P1.zip",
					"maps_episodes_episode1_W3L4P2.zip",
					"maps_episodes_episode1_W3L4P2.zip",
					"maps_episodes_episode1_W3L5P1.zip",
					"maps_episodes_episode1_W3L5P1.zip",
					"Images_GUI_story_story_4.zip",
					"Images_GUI_story_story_4.zip",
					"maps_episodes_episode1_W3L6P1.zip",
					"maps_episodes_episode1_W3L6P1.zip",
					"maps_episodes_episode1_W4L1P1.zip",
					"maps_episodes_episode1_W4L1P1.zip",
					"maps_episodes_episode1_W4L2P1.zip",
					"maps_episodes_episode1_W4L2P1.zip",
					"maps_episodes_episode1_W4L3P1.zip",
					"maps_episodes_episode1_W4L3P1.zip",
					"maps_episodes_episode1_W4L4P1.zip",
					"maps_episodes_episode1_W4L4P1.zip",
					"maps_episodes_episode1_W4L5P1.zip",
					"maps_episodes_episode1_W4L5P1.zip",
					"maps_episodes_episode1_W4L5P2.zip",
					"maps_episodes_episode1_W4L5P2.zip",
					"Images_GUI_story_story_5.zip",
					"Images_GUI_story_story_5.zip",
					"maps_episodes_episode1_W4L6P1.zip",
					"maps_episodes_episode1_W4L6P1.zip",
					"maps_episodes_episode1_W5L1P1.zip",
					"maps_episodes_episode1_W5L1P1.zip",
					"maps_episodes_episode1_W5L2P1.zip",
					"maps_episodes_episode1_W5L2P1.zip",
					"maps_episodes_episode1_W5L2P2.zip",
					"maps_episodes_episode1_W5L2P2.zip",
					"maps_episodes_episode1_W5L2P3.zip",
					"maps_episodes_episode1_W5L2P3.zip",
					"maps_episodes_episode1_W5L3P1.zip",
					"maps_episodes_episode1_W5L3P1.zip",
					"maps_episodes_episode1_W5L4P1.zip",
					"maps_episodes_episode1_W5L4P1.zip",
					"maps_episodes_episode1_W5L5P1.zip",
					"maps_episodes_episode1_W5L5P1.zip",
					"maps_episodes_episode1_W5L6P1.zip",
					"maps_episodes_episode1_W5L6P1.zip",
					"maps_episodes_episode1_W5L7P1.zip",
					"maps_episodes_episode1_W5L7P1.zip",
			"Images_GUI_story_story_6.zip",
			"Images_GUI_story_story_6.zip",
					"maps_episodes_episode1_W5L8P1.zip",
					"maps_episodes_episode1_W5L8P1.zip",
					"maps_episodes_episode1_W5L9P1.zip",
					"maps_episodes_episode1_W5L9P1.zip",
					"maps_episodes_episode2_S1.zip",
					"maps_episodes_episode2_S1.zip",
					"maps_episodes_episode2_S2.zip",
					"maps_episodes_episode2_S2.zip",
					"maps_episodes_episode2_S3.zip",
					"maps_episodes_episode2_S3.zip",
					"maps_episodes_episode2_S4.zip",
					"maps_episodes_episode2_S4.zip",
					"maps_episodes_episode2_S5.zip",
					"maps_episodes_episode2_S5.zip",
					"maps_episodes_episode2_S6.zip",
					"maps_episodes_episode2_S6.zip",
					"maps_episodes_episode2_S7.zip",
					"maps_episodes_episode2_S7.zip",
					"maps_episodes_episode2_S8.zip",
					"maps_episodes_episode2_S8.zip",
					"maps_episodes_episode2_S9.zip",
					"maps_episodes_episode2_S9.zip",
					"maps_episodes_episode2_S9P2.zip",
					"maps_episodes_episode2_S9P2.zip",
					"maps_episodes_episode2_S10.zip",
					"maps_episodes_episode2_S10.zip",
					"maps_episodes_episode2_S11.zip",
					"maps_episodes_episode2_S11.zip",
					"maps_episodes_episode2_S12.zip",
					"maps_episodes_episode2_S12.zip",
					"maps_episodes_episode2_S13.zip",
					"maps_episodes_episode2_S13.zip",
					"maps_episodes_episode2_S14.zip",
					"maps_episodes_episode2_S14.zip",
					"maps_episodes_episode2_S15.zip",
					"maps_episodes_episode2_S15.zip",
					"maps_episodes_episode2_S16.zip",
					"maps_episodes_episode2_S16.zip",
					"maps_episodes_episode2_S17.zip",
					"maps_episodes_episode2_S17.zip",
					"maps_episodes_episode2_S18.zip",
					"maps_episodes_episode2_S18.zip",
					"maps_episodes_episode2_S19.zip",
					"maps_episodes_episode2_S19.zip",
					"maps_episodes_episode2_S20.zip",
					"maps_episodes_episode3_L1.zip",
					"maps_episodes_episode3_L2.zip",
					"maps_episodes_episode3_L2.zip",
					"maps_episodes_episode3_L3.zip",
					"maps_episodes_episode3_L3.zip",
					"maps_episodes_episode3_L4.zip",
					"maps_episodes_episode3_L4.zip",
					"maps_episodes_episode3_L5.zip",

					"maps_levelSelectEpisode2.zip",
					"maps_levelSelectEpisode3.zip"
	};
	private static GenericList pendingLoads =new GenericList<>();

	//Call this to get a file handle for your file
	public static FileHandle getFileHandle(String path)
	{
		// The lookups are built lazily, here and in every other entry point, whenever
		// primaryLookup is still null.
		if (primaryLookup==null)
		{
			init();
		}
		FileHandle comp;

		// Internal handles resolve against the assets packaged with the application, so shipped
		// files need no bundle.
		FileHandle handle=Gdx.files.internal(path);


		// A handle that passes the exists() check for the path as given is returned without any bundle
		// lookup.
		if(handle.exists())
		{

			return handle;


		}

		// A path that is not found as a packaged file resolves to the same relative path under
		// assets_bundles_extracted/ in local storage: maps/levelSelectEpisode2/a.png gives local
		// assets_bundles_extracted/maps/levelSelectEpisode2/a.png. That file may not exist yet,
		// because nothing here starts an extraction; call ensureBundle first.
		String primarySearched=findBundleFor(path);
		if (primarySearched==null)
		{
			comp= Gdx.files.local("assets_bundles_extracted/"+path);
		}
		else
		{
			comp= Gdx.files.local("assets_bundles_extracted/"  +path);
		}
		return comp;
	}

	//Ensures the file is present and returns true if it is not yet available
	public static boolean ensureBundle(String path) {
		// A true result means the caller must not read the file yet, either because its bundle is
		// still queued or because no bundle lists the path at all. False means the file is
		// packaged or its bundle is already loaded.
		String primarySearched;
		if (primaryLookup == null) {
			init();
		}
		// A file that passes the exists() check for its plain path needs no bundle.
		if (Gdx.files.internal(path).exists()) {
			return false;
		}
		primarySearched = findBundleFor(path);
		// No bundle holds the path, so it is logged and reported as unavailable, and nothing is
		// queued.
		if (primarySearched == null) {
			Debug.logInfo("This file is missing from bundles please add it");
			return true;
		}
		if (!isLoaded(primarySearched)) {
			// GameManager.pendingEvent holds an event number, or -1 for none; a waiting event
			// travels with the load request together with the current canvas.
			if (GameManager.pendingEvent != -1) {
				queueLoad(primarySearched, GameManager.pendingEvent, GameManager.currentCanvas);
				// Resetting to -1 hands the event to this one load, so later calls queue without
				// it and do not switch views again.
				GameManager.pendingEvent = -1;
				if (GameManager.currentCanvas != null) {
					// Only a canvas in state 500 that is showing screen 400 is switched. The cast
					// below relies on screen 400 being a LoadingScreen and would throw
					// ClassCastException otherwise. When a canvas exists in any other state,
					// nothing is posted.
					if (GameManager.currentCanvas.stateId == 500 && GameplayView.currentScreen!=null && GameplayView.currentScreen.screenId==400) {
						final LoadingScreen screen = (LoadingScreen) GameplayView.currentScreen;
						// postRunnable defers the work to the libGDX render thread before its next
						// frame, so the view swap and the deallocation do not happen on the
						// calling thread.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								// The canvas is read when the runnable runs, not when it was
								// posted. GameManager.currentCanvas is cleared before deallocation
								// so that no other code reaches the freed canvas.
								GameState canvas= GameManager.currentCanvas;
								GameManager.currentCanvas=null;
								if (canvas != null) {
									canvas.deallocate();
								} else {
									Debug.logInfo("WEW");
								}
								GameMain.setView(516);
								// The download view's maximum progress is seeded with the loading
								// screen's progress value as read when the runnable runs.
								DownloadView.setMaxProgress(screen.progress);
							}
						});
					}
				} else {
					// When there is no canvas, any view held in GameMain.pendingView is
					// deallocated before switching to view 516.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {

							if (GameMain.pendingView != null) {
								GameMain.pendingView.deallocate();
							}
							GameMain.setView(516);
						}
					});
				}

			} else {
				// With no waiting event, the bundle is queued with -1 and no state, and the view
				// is left unchanged.
				queueLoad(primarySearched, -1, null);
			}
			// Whether or not the main bundle was loaded, an alias bundle that is neither loaded
			// nor extracted is queued for extraction, so each call checks it again.
			String alias = aliasLookup.get(primarySearched);
			if ((alias != null)&&(!isLoaded(alias))&&(!isExtracted(alias))) {
				queueExtract(alias,true);
			}
			return true;
		} else {
			String alias = aliasLookup.get(primarySearched);
			if ((alias != null)&&(!isLoaded(alias))&&(!isExtracted(alias))) {
				queueExtract(alias,true);
			}
			// The main bundle is loaded, so the file can be used now even if the alias extraction
			// was just queued.
			return false;
		}
	}

	public static void queueLoad(String path,int event,GameState state)
	{

	}

	private static boolean isLoaded(String path) {
		if (primaryLookup == null) {
			init();
		}
		// Being a key of primaryLookup is what counts as loaded; the values are not read here.
		return primaryLookup.containsKey(path);
	}

	private static boolean isExtracted(String path) {
		if (primaryLookup == null) {
			init();
		}
		// Being a key of secondaryLookup counts as extracted, and a bundle can be in either map,
		// both or neither.
		return secondaryLookup.containsKey(path);
	}

	private static String findBundleFor(String path) {
		return null;
	}

	private static void init() {

	}

	private static void queueExtract(String path,boolean bundle)
	{

	}



}
