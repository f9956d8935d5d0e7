package com.taltavik.gamemanager;

import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.NoOpAnimationListener;
import com.taltavik.platform.SpineAnimator;
import com.taltavik.platform.SpriteSheetParser;

public abstract class BaseScene {
	
	public int columns;
	public int rows;
	public SpriteSheetParser[][] tiles;
	public CollidableObject subScene;
	public NoOpAnimationListener listener;
	public SpineAnimator manager;
	public int layer;
	
	/**
	 * Blocks re-entrant calls while releasing. It is cleared at the end, so a later release runs
	 * again.
	 */
	boolean disposing = false;
	
	public void release(){
		if(disposing) return;
		disposing = true;
		if(subScene != null)
			subScene.release();
		
		subScene = null;
		tiles = null;
		if(manager!=null)
			manager.dispose();
		manager = null;
		listener = null;
		disposing = false;
	}

	public void onTouches(Bitmap2 [] c, int layerNo){}
	public void onTiles(SpriteSheetParser[] tts,int layerNo){}
	public abstract void onAction(int actionID, boolean fire, int ID);
	public abstract void reset();
	public abstract int getPriority();
	public abstract int getOrder();
	public abstract void deallocate();
}
