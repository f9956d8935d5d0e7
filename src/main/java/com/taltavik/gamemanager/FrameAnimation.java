/*
 * Frame-by-frame animation. Each `onTouches` or `onTiles` call appends one animation row of
 * frames, with `animationLength` split evenly across them. `setAnimation` picks a row and stores
 * the repeat count in `layer`. `update` advances frames by wall-clock milliseconds; each time a
 * row wraps, `layer` is decremented, and `subScene` is notified when it reaches zero.
 */
package com.taltavik.gamemanager;

import com.taltavik.debug.Debug;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.SpriteSheetParser;

public class FrameAnimation extends BaseScene {
	boolean releasing = false;
	public long lastFrameTime;
	public int[][] frameDurations;
	public FrameAnimation(CollidableObject subScene) {
		// Starts with one empty slot, so the first added animation fills slot 0 without growing
		// the arrays.
		frames = new SpriteSheetParser[1][];
		frameDurations = new int[1][];
		lastFrameTime = System.currentTimeMillis();
		// -1 is decremented on each wrap to -2, -3 and so on, and never reaches 0, so the
		// animation loops until `setAnimation` sets a count.
		layer = -1;
		this.subScene = subScene;
	}

	@Override
	public void release() {
		// Guards against re-entry while `super.release()` runs.
		if (releasing) return;
		releasing = true;
		frameDurations = null;
		super.release();
		releasing = false;
	}

	@Override
	public void onTouches(Bitmap2[] touches, int animationLength) {
		// Grows only when the last slot is already filled.
		if (frames[frames.length - 1] != null) {
			frames = MathUtils.expandArray(frames, 1);
			frameDurations = MathUtils.expandArray(frameDurations, 1);
		}
		frames[frames.length - 1] = createFrames(touches);
		int[] durations = new int[touches.length];
		for (int i = 0; i < touches.length; i++) {
			// Integer division: 1000 ms over 3 frames gives 333 ms each, and the remainder is
			// dropped.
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
		if (this.frames[this.frames.length - 1] != null) {
			this.frames = MathUtils.expandArray(this.frames, 1);
			frameDurations = MathUtils.expandArray(frameDurations, 1);
		}
		this.frames[this.frames.length - 1] = tiles;
		int[] durations = new int[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			durations[i] = (animationLength / tiles.length);
		}

		frameDurations[frameDurations.length-1] = durations;
	}

	@Override
	public void setAnimation(int animation, boolean reset, int repeat) {
		// Restarts when the animation changes or a reset is requested; the same animation without
		// reset keeps its frame and count, and ignores `repeat`.
		if ((this.currentAnimation == animation && reset) || this.currentAnimation != animation) {
			currentFrame = 0;
			layer = repeat;
			lastFrameTime = System.currentTimeMillis();
		}
		this.currentAnimation = animation;
	}

	@Override
	public void update() {
		if (layer == 0) return;
		long currentTime = System.currentTimeMillis();
		// A frame duration of -1 holds on that frame indefinitely.
		if (frameDurations[currentAnimation][currentFrame] == -1) return;


		// Advances at most one frame per call, however much time has passed.
		if (currentTime - lastFrameTime > frameDurations[currentAnimation][currentFrame]) {
			currentFrame++;
			lastFrameTime = currentTime;
			if (currentFrame >= frames[currentAnimation].length) {
				currentFrame = 0;
				layer--;
				// Notifies only when the repeat count hits exactly 0.
				if(subScene!=null && (layer == 0))
					subScene.onAnimationComplete(currentAnimation);
			}
		}
	}

	@Override
	public void deallocate() {
		frames = null;
		subScene = null;
		frameDurations = null;
	}

	@Override
	public int getWidth() {
		return frames[currentAnimation][currentFrame].originalWidth;
	}

	@Override
	public int getHeight() {
		return frames[currentAnimation][currentFrame].originalHeight;
	}

	@Override
	public void finalize() {
		Debug.logInfo("GC : " + toString());
	}
}
