/*
 * Base for animated scene elements: it holds frame data, an optional child object and a Spine
 * animator, and leaves update, sizing and animation choice to subclasses.
 */
package com.taltavik.gamemanager;

import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.NoOpAnimationListener;
import com.taltavik.platform.SpineAnimator;
import com.taltavik.platform.SpriteSheetParser;

public abstract class BaseScene {
	
	public int currentAnimation;
	public int currentFrame;
	public SpriteSheetParser[][] frames;
	public CollidableObject subScene;
	public NoOpAnimationListener listener;
	public SpineAnimator spineAnimator;
	public int layer;
	
	boolean disposing = false;
	
	public void release(){
		// The disposing flag stops re-entry while the child is released; it is cleared at the end
		// so a later release runs again.
		if(disposing) return;
		disposing = true;
		if(subScene != null)
			subScene.release();
		
		subScene = null;
		frames = null;
		if(spineAnimator!=null)
			spineAnimator.dispose();
		spineAnimator = null;
		listener = null;
		disposing = false;
	}

	public void onTouches(Bitmap2 [] c, int layerNo){}
	public void onTiles(SpriteSheetParser[] tts,int layerNo){}
	public abstract void setAnimation(int actionID, boolean fire, int ID);
	public abstract void update();
	public abstract int getWidth();
	public abstract int getHeight();
	public abstract void deallocate();
}
