/*
 * Collects bitmaps, atlases and pixmaps while trackingEnabled is set, so that disposeAll can
 * release a batch of loaded assets at once.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GenericList;

public class DisposableRegistry {
	// Keeps loaded assets while tracking is enabled so they can be disposed together.
	
	public static GenericList<Bitmap2> entities;
	public static GenericList<TextureAtlas> atlases;
	public static GenericList<Pixmap> pixmaps;
	
	public static boolean trackingEnabled;
	
	public static void register(Bitmap2 bitmap){
		// With tracking off, the asset is not recorded and the caller alone must dispose it.
		if(trackingEnabled){
			if(entities == null)
				entities = new GenericList<Bitmap2>();
			entities.add(bitmap);
		}	
	}
	
	public static void registerAtlas(TextureAtlas atlas){
		if(trackingEnabled){
			if(atlases == null)
				atlases = new GenericList<TextureAtlas>();
			atlases.add(atlas);
		}	
	}
	
	public static void registerPixmap(Pixmap pixmap){
		if(trackingEnabled){
			if(pixmaps == null)
				pixmaps = new GenericList<Pixmap>();
			pixmaps.add(pixmap);
		}	
	}
	
	/**
	 * Disposes pixmaps, then atlases, then bitmaps, catching each failure so one bad asset does
	 * not stop the rest; the lists are emptied but kept, and trackingEnabled is left as it is.
	 */
	public static void disposeAll(){
		
		if(pixmaps != null){
			for (int i = 0; i < pixmaps.size(); i++) {
				try{
					pixmaps.get(i).dispose();
				}catch(Exception e){
					e.printStackTrace();
				}
			};
			pixmaps.clear();
		}
		
		if(atlases != null){
			for (int i = 0; i < atlases.size(); i++) {
				try{
					atlases.get(i).dispose();
				}catch(Exception e){
					e.printStackTrace();
				}
			};
			atlases.clear();
		}
		
		if(entities != null){
			for (int i = 0; i < entities.size(); i++) {
				try{
					entities.get(i).dispose();	
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			entities.clear();
		}
	}
}
