/*
 * Grabs a region of the current GL framebuffer into a scaled pixmap with capture, then writes it
 * as a PNG to an absolute path when run or writePng is called. capture must come first, and each
 * capture supports one write, since writing disposes and clears the pixmap.
 */
package com.taltavik.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.IOException;

class ScreenshotTask implements Runnable {
	private Pixmap pixmap;
	private String path;

	public ScreenshotTask(String path){
		this.path = path;
	}

	@Override
	public void run() {
		writePng(false);
	}

	public void writePng(boolean async) {
		PixmapIO.PNG writer = new PixmapIO.PNG();
		writer.setFlipY(async);

		try {
			writer.write(Gdx.files.absolute(path), pixmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		writer.dispose();

		pixmap.dispose();
		pixmap = null;
	}

	public void capture(int x, int y, int width, int height, float bicubic) {
		// Read rows tightly packed, without padding.
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
		
		final Pixmap.Format format = Pixmap.Format.RGB888;
		pixmap = new Pixmap(width, height, format);
		Gdx.gl.glReadPixels(x, y, width, height, GL20.GL_RGB, GL20.GL_UNSIGNED_BYTE, pixmap.getPixels());

		// bicubic scales both sides: an 800 by 600 capture with 0.5 is drawn into a 400 by 300
		// pixmap.
		Pixmap newpxm = new Pixmap((int)(width*bicubic), (int)(height*bicubic), format);
		newpxm.drawPixmap(pixmap, 0,0, width,height, 0,0, (int)(width*bicubic), (int)(height*bicubic));
		pixmap.dispose();
		pixmap = newpxm;
	}

}
