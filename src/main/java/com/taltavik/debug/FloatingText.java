/*
 * A line of text that fades out over its duration; drawStep draws it and returns true once the
 * duration has passed, so the caller can drop it.
 */
package com.taltavik.debug;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.PlatformService;

class FloatingText {
	
	private String text;
	private int duration;
	private long startTime;
	private int x;
	private int y;
	private int alpha;

	public FloatingText(String text, int dur) {
		this.text = text;
		this.duration = dur;
		startTime = PlatformService.currentTimeMillis();
		
		x = (int) (400 - Bitmap2.getTextWidth(text)/2 * 0.7f);
		y = (int) (480 - Bitmap2.getFontHeight()*2 * 0.7f);
		alpha = 0xFF;
	}
	
	public boolean drawStep(PolygonSpriteBatch g, int step) {
		long time = PlatformService.currentTimeMillis() - startTime;
		if (time > duration) {
			return true;
		}else {
			Bitmap2.drawTextFull(g, this.text, x, (y-Bitmap2.getFontHeight()*step*0.7f), 0,  0xFF, 0,  alpha, 0.7f, 0, 0,0);
			
			// Alpha falls linearly and is set after drawing, so each frame shows the previous
			// frame's fade; with duration 1000 and 250 ms elapsed it becomes 191.
			alpha = (int) (0xFF * (1 -  ((float) time/ (float) duration)));
			return false;
		}
	}
	

}
