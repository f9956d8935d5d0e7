package com.taltavik.gamemanager;

import com.taltavik.debug.Debug;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.SpriteSheetParser;

public class FrameAnimation extends BaseScene {
	boolean releasing = false;
	public long lastFrameTime;
	public int[][] frameDurations;
	public FrameAnimation(CollidableObject subScene) {
		tiles = new SpriteSheetParser[1][];
		frameDurations = new int[1][];
		lastFrameTime = System.currentTimeMillis();
		layer = -1;
		this.subScene = subScene;
	}

	@Override
	public void release() {
		if (releasing) return;
		releasing = true;
		frameDurations = null;
		super.release();
		releasing = false;
	}

	@Override
	public void onTouches(Bitmap2[] touches, int animationLength) {
		if (tiles[tiles.length - 1] != null) {
			tiles = MathUtils.expandArray(tiles, 1);
			frameDurations = MathUtils.expandArray(frameDurations, 1);
		}
		tiles[tiles.length - 1] = createFrames(touches);
		int[] durations = new int[touches.length];
		for (int i = 0; i < touches.length; i++) {
			durations[i] = (animationLength / touches.length);
		}
		frameDurations[frameDurations.length-1] = durations;
	}

	private SpriteSheetParser[] createFrames(Bitmap2[] touches) {
		SpriteSheetParser[] frames = new SpriteSheetParser[touches.length];
		for (int i = 0; i < touches.length; i++) {
			frames[i] = new SpriteSheetParser();
			frames[i].region = touches[i];
			frames[i].offsetX = 0;
			frames[i].offsetY = 0;
			frames[i].originalWidth = touches[i].getWidth();
			frames[i].originalHeight = touches[i].getHeight();
		}
		return frames;
	}

	@Override
	public void onTiles(SpriteSheetParser[] tiles, int animationLength) {
		if (this.tiles[this.tiles.length - 1] != null) {
			this.tiles = MathUtils.expandArray(this.tiles, 1);
			frameDurations = MathUtils.expandArray(frameDurations, 1);
		}
		this.tiles[this.tiles.length - 1] = tiles;
		int[] durations = new int[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			durations[i] = (animationLength / tiles.length);
		}

		frameDurations[frameDurations.length-1] = durations;
	}

	@Override
	public void onAction(int columns, boolean reset, int repeat) {
		if ((this.columns == columns && reset) || this.columns != columns) {
			rows = 0;
			layer = repeat;
			lastFrameTime = System.currentTimeMillis();
		}
		this.columns = columns;
	}

	@Override
	public void reset() {
		if (layer == 0) return;
		long currentTime = System.currentTimeMillis();
		if (frameDurations[columns][rows] == -1) return;


		if (currentTime - lastFrameTime > frameDurations[columns][rows]) {
			rows++;
			lastFrameTime = currentTime;
			if (rows >= tiles[columns].length) {
				rows = 0;
				layer--;
				if(subScene!=null && (layer == 0))
					subScene.onAnimationComplete(columns);
			}
		}
	}

	@Override
	public void deallocate() {
		tiles = null;
		subScene = null;
		frameDurations = null;
	}

	@Override
	public int getPriority() {
		return tiles[columns][rows].originalWidth;
	}

	@Override
	public int getOrder() {
		return tiles[columns][rows].originalHeight;
	}

	@Override
	public void finalize() {
		Debug.logInfo("GC : " + toString());
	}
}
