package com.taltavik.gamemanager;

import com.taltavik.debug.Debug;
import com.taltavik.platform.SpineAnimator;

/**
 * The Spine side of BaseScene: it plays the animations of one SpineAnimator for its owner.
 * currentAnimation holds the animation that plays and layer the loops asked for (-1 loops
 * forever); the animator tells the owner when a play ends and when the skeleton fires an event.
 */
public class SkeletonAnimation extends BaseScene {
	boolean releasing = false;

	public SkeletonAnimation(CollidableObject subScene, SpineAnimator spineAnimator) {
		this.subScene = subScene;
		this.spineAnimator = spineAnimator;
		currentAnimation = -1;
		layer = -1;
	}

	// Loads <folder>/<atlasName>.atlas and <folder>/skeleton.json at the given scale.
	public SkeletonAnimation(CollidableObject subScene, String folder, String atlasName, float scale) {
		this(subScene, new SpineAnimator(folder, atlasName, scale, subScene));
	}

	/**
	 * Starts the animation, unless it already plays and restart is false. repeat is the number of
	 * plays; -1 loops forever.
	 */
	@Override
	public void setAnimation(int animationId, boolean restart, int repeat) {
		if (currentAnimation == animationId && !restart) return;
		currentAnimation = animationId;
		layer = repeat;
		spineAnimator.playAnimation(animationId, repeat);
	}

	// Puts the skeleton at its owner's position, then advances it by one frame.
	@Override
	public void update() {
		if (subScene != null && subScene.position != null) {
			spineAnimator.skeleton.setPosition(subScene.position.x, subScene.position.y);
		}
		spineAnimator.update();
	}

	@Override
	public int getWidth() {
		return (int) spineAnimator.skeleton.getData().getWidth();
	}

	@Override
	public int getHeight() {
		return (int) spineAnimator.skeleton.getData().getHeight();
	}

	@Override
	public void release() {
		if (releasing) return;
		releasing = true;
		super.release();
		releasing = false;
	}

	// Drops the owner and the animator; the atlas is left alone, as other animators may share it.
	@Override
	public void deallocate() {
		subScene = null;
		spineAnimator = null;
	}

	@Override
	public void finalize() {
		Debug.logInfo("GC : " + toString());
	}
}
