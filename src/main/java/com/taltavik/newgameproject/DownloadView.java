/*
 * Shows a download screen: a full background, a title image, a progress bar and a centred
 * "Downloading: " caption, all drawn in drawScene. The bar's length comes from the static
 * maxProgress, which callers set through setMaxProgress and which every instance shares. dispose
 * frees each bitmap and the font and nulls the fields, and deallocate runs dispose and then init.
 * Input, pause and event callbacks do nothing here.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.BitmapFont;
import com.taltavik.gamemanager.GameState;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.Bitmap2;

public class DownloadView extends GameState {
	
	private BitmapFont font;
	Vector32 labelPosition;
	Vector32 barPosition;
	Vector32 fillPosition;
	private Bitmap2 background;
	private Bitmap2 titleImage;
	private Bitmap2 barFill;
	private Bitmap2 barEnd;
	private float scaleFactor;
	private float barScale;
	
	boolean inDispose = false;

    @Override
    public void onUpdate() {
    	// Grows by 8% on every update, so a start of 1.0 becomes 1.08 and then 1.1664.
    	scaleFactor *= 1.08f;
	}

    @Override
    public void drawSceneAlpha(PolygonSpriteBatch g,float alpha) {

    }

    @Override
    public void onKeyDown(int keyCode) {
        
    }

    @Override
    public void onKeyUp(int keyCode) {
        
    }

    @Override
    public void onUserSelection(int keyCode) {
        
    }

	@Override
	public void onEvent(String eventType) {
		
	}
	
	@Override
	public void onMessage(String message) {
		
	}

	@Override
	public void 	onSignal(String signal){

    }

    @Override
    public void onBack() {
        
    }

    @Override
    public void onPause() {
        
    }

	@Override
	public void onPointerPress(int pointerId, int x, int y) {
		
	}

	@Override
	public void onPointerUp(int pointerId, int x, int y) {
		
	}

	@Override
	public void onPointerDrag(int pointerId, int x, int y) {
		
	}

	@Override
	public void onResume() {
	
	}

	@Override
	public void onPointerDown(int x, int y) {
		
	}
	
	@Override
	public void drawScene(PolygonSpriteBatch g) {
		
		// Any Throwable raised while drawing is logged and printed rather than passed on, so a
		// null field (for example after dispose) costs one frame instead of ending the caller.
		try {
			
			// The scale stretches the fill bitmap to maxProgress pixels: with maxProgress 150 and
			// a 300-pixel-wide fill, barScale is 0.5 and the fill is drawn at half width.
			barScale = maxProgress / barFill.getWidth();
			
			// This works out to barPosition.x + maxProgress, since width times (maxProgress /
			// width) cancels; in the example above that is barPosition.x + 150.
			fillPosition.x = barPosition.x + barFill.getWidth() * barScale;
			
			Bitmap2.drawBitmap(g, background, 0, 0);
			Bitmap2.drawBitmap(g, titleImage, labelPosition.x, labelPosition.y);
			Bitmap2.drawBitmapScaled(g, barFill, barPosition.x, barPosition.y, 0, 0, 0, barScale, 1);
			// The end cap sits right after the scaled fill, at the same x offset as fillPosition,
			// cast to whole pixels.
			Bitmap2.drawBitmap(g, barEnd, barPosition.x + (int) (barFill.getWidth() * barScale), fillPosition.y);
			final String downloadMessage = "Downloading: ";
			
			float textWidth = font.measureWidth(downloadMessage);
			
			// Subtracting half the measured width centres the caption on x = 400, and it is placed
			// two line heights above the title image.
			font.drawScaled(downloadMessage, g, 400 - textWidth / 2 , (int) (labelPosition.y - font.lineHeight * 2), 255, 255, 255, 255, 1.0f);
		} catch (Throwable t) {
			Debug.log("Caught Throwable - downloadView paint()", (short) 1);
			t.printStackTrace();
		}
	}

    @Override
    public void draw3D(ModelBatch modelBatch) {
        
    }

    protected DownloadView() {
		super(null);
	}

    @Override
    public void deallocate() {
    	// dispose runs first, so init starts from fields that are already nulled.
    	dispose();
    	init();
    }
	
	@Override
	public void dispose() {
		
		// The flag stops a nested call from disposing again while super.dispose() or a resource's
		// dispose is still running.
		if (inDispose)
			return;

		inDispose = true;


		if (labelPosition!= null) labelPosition.refresh();
		labelPosition = null;
		if (barPosition!= null) barPosition.refresh();
		barPosition = null;
		if (fillPosition!= null) fillPosition.refresh();
		fillPosition = null;
		if (font!= null) font.dispose();
		font = null;
		if (background!= null) background.dispose();
		background = null;

			if (titleImage!= null) titleImage.dispose();
		titleImage = null;
		if (barFill!= null) barFill.dispose();
		barFill = null;
		if (barEnd!= null) barEnd.dispose();
		barEnd = null;
		background = null;
		super.dispose();
		
		// Clearing the flag lets a later dispose, such as one from deallocate, run in full again.
		inDispose = false;
	}
	
	/**
	 * Static, so every DownloadView reads the same value, and it stays set after an instance is
	 * disposed.
	 */
	private static float maxProgress;
	
	public static void setMaxProgress (float maxProgress){
		DownloadView.maxProgress = maxProgress;
	}
	
	public static float getMaxProgress (){
		return maxProgress;
	}

}
