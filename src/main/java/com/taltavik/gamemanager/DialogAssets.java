/*
 * Loads the textures, nine-patches, drawables, font and bitmaps used to draw dialog boxes and
 * their buttons, and holds them in static fields. load first unloads, so calling it again disposes
 * the previous textures before making new ones; callers read the public fields directly.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.taltavik.platform.Bitmap2;

import java.io.IOException;

public class DialogAssets {
	
	static Texture boxTexture;
	static Texture buttonTexture;
	static Texture buttonGreenTexture;
	
	
	static NinePatchDrawable buttonDrawable;
	static NinePatchDrawable buttonGreenDrawable;
	static NinePatchDrawable boxDrawable;

	
	static NinePatch buttonPatch;
	static NinePatch boxPatch;
	static NinePatch buttonGreenPatch;
	
	
	public static BitmapFont dialogFont;
	
	
	public static Bitmap2 closeButton;
	public static Bitmap2 logo;
	
	
	
	public static void load(){
		
		try{
			// Failures while unloading are only printed, so loading still proceeds.
			unload();
		}catch(Exception e){e.printStackTrace();}
		
		
		// box patch
		boxTexture = new Texture("Images/dialogBox/boxpatch.9.png");
		// The four numbers are the left, right, top and bottom widths of the patch's fixed borders
		// in texture pixels; the middle stretches.
		boxPatch = new NinePatch(boxTexture, 182, 203, 90, 105);
		
		
		// button patch
		buttonTexture = new Texture("Images/dialogBox/buttonpatch.9.png");
		buttonPatch = new NinePatch(buttonTexture, 23, 24, 20, 19);

		// button green patch
		buttonGreenTexture = new Texture("Images/dialogBox/buttonpatchGreen.9.png");
		buttonGreenPatch = new NinePatch(buttonGreenTexture, 23, 24, 20, 19);
		
		// close button
		closeButton = new Bitmap2("Images/dialogBox/close.png");
		
		// logo
		logo = new Bitmap2("logo.png");
		
		
			
		boxDrawable = new NinePatchDrawable(boxPatch);
		buttonDrawable = new NinePatchDrawable(buttonPatch);
		buttonGreenDrawable = new NinePatchDrawable(buttonGreenPatch);
		
		
		try {
			// If the font fails to load, dialogFont stays null, because unload above already
			// cleared it.
			dialogFont = new BitmapFont("Font/dialogueBoxFont/font", "VS");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Disposes the three textures; patches and drawables built on them must not be drawn
	 * afterwards.
	 */
	public static void unload(){

		// box
		if (boxTexture != null) {
			boxTexture.dispose();
		}
		boxTexture = null;
		
		//button
		if (buttonTexture != null) {
			buttonTexture.dispose();
		}
		buttonTexture = null;
		
		//buttonGreen
		if (buttonGreenTexture != null) {
			buttonGreenTexture.dispose();
		}
		buttonGreenTexture = null;
		
		
		
		buttonPatch = null;
		boxPatch = null;
		boxDrawable = null;
		buttonDrawable = null;
		dialogFont = null;
		
	}
	
	

}
