/*
 * Wraps a Spine skeleton as a scene object: an animator drives the skeleton, and a bounds collider
 * supplies the hit area and the bounds that setPosition copies into left, right, top and bottom.
 * parseStates maps states 0 to 3 to animation hashes, and onAnimationComplete chains them: state 0
 * runs into looping state 1, and state 2, entered on a hit, calls the listener's accepts and
 * returns to 1. parseStates must run before setState, and animator and skeleton must be set before
 * setPosition or update.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;

public class SpineObject extends com.taltavik.gamemanager.GameObject2 implements com.taltavik.platform.AnimationListener {
	protected com.taltavik.platform.SpineAnimator animator;
	protected com.taltavik.gamemanager.SpineBoundsCollider skeleton;
	protected Bone bone;
	/**
	 * Bit 0x4 copies the followed bone's scale to the root bone, 0x8 its rotation and 0x10 its
	 * skeleton's colour; update applies them only while bone is set.
	 */
	protected short flags = 0;
	protected int state;
	public float cooldown = 0.0f;
	protected int pendingState;
	public String caption;
	private int[] stateIds;

	protected SpineObject(int id) {
		super(id);
	}

	boolean disposing6 = false;

	@Override
	public void dispose() {
		if (this.disposing6) {
			return;
		}

		this.disposing6 = true;
		if (this.animator != null) {
			this.animator.dispose();
		}
		this.animator = null;
		if (this.skeleton != null) {
			this.skeleton.dispose();
		}
		this.skeleton = null;
		this.bone = null;
		this.stateIds = null;
		super.dispose();
		this.disposing6 = false;
	}

	@Override
	public void setPosition(float left, float top) {
		this.x = left;
		this.y = top;
		this.animator.skeleton.setPosition(left, top);
		this.skeleton.update();
		this.left = (int) this.skeleton.getMinX();
		this.right = (int) this.skeleton.getMaxX();
		this.top = (int) this.skeleton.getMinY();
		this.bottom = (int) this.skeleton.getMaxY();
	}

	@Override
	public void update() {
		if (cooldown > 0) {
			// While cooldown is positive, each update only counts it down; a cooldown of 20 skips
			// two updates, and the third one runs.
			cooldown -= 16.6666f;
			return;
		}

		if (flags != 0 && bone != null) {
			if ((flags & 0x4) != 0) {
				animator.skeleton.getRootBone().setScale(bone.getScaleX(), bone.getScaleY());
			}
			if ((flags & 0x8) != 0) {
				animator.skeleton.getRootBone().setRotation(bone.getRotation());
			}
			if ((flags & 0x10) != 0) {
				animator.skeleton.setColor(bone.getSkeleton().getColor());
			}
		}

		// -999 means the setup pose was applied, so the animator and the collider are left
		// unchanged.
		if (pendingState != -999) {
			animator.update();
			skeleton.update();
		}
	}

	@Override
	public void draw(PolygonSpriteBatch g) {
		if (cooldown > 0) {
			return;
		}

		com.taltavik.platform.SpineAnimator.draw(g, animator.skeleton);
		skeleton.draw(g, com.taltavik.gamemanager.Vector32.ZERO);
		if (caption != null) {
			com.taltavik.platform.Bitmap2.drawText(g, caption, left, getY());
		}
	}

	@Override
	public boolean containsPoint(int x, int y) {
		boolean result = skeleton.containsPoint(x, y);
		if (result) {
			// A successful hit test also starts state 2 and plays the click sound.
			setState(2);
			com.taltavik.newgameproject.GameMain.playClickSound();
		}

		return result;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public void releaseFrames() {
		// Drops the references without disposing them, unlike dispose.
		this.skeleton = null;
		this.animator = null;
	}

	@Override
	public int getId() {
		return objectId;
	}

	@Override
	public void nextFrame() {
	}

	public int[] parseStates(String[] names) {
		// names needs at least four entries; a null name becomes -999, which applyState turns into
		// the setup pose.
		stateIds = new int[]{names[0] != null ? com.taltavik.platform.PlatformService.registerHash(names[0]) : -999,
				names[1] != null ? com.taltavik.platform.PlatformService.registerHash(names[1]) : -999, names[2] != null ? com.taltavik.platform.PlatformService.registerHash(names[2]) : -999,
				names[3] != null ? com.taltavik.platform.PlatformService.registerHash(names[3]) : -999};
		return stateIds;
	}

	public void setState(int newState) {
		this.state = newState;

		// Only state 1 loops; values outside 0 to 3 are stored without changing the animation.
		switch (state) {
			case 0 :
				applyState(stateIds[0], false);
				break;
			case 1 :
				applyState(stateIds[1], true);
				break;
			case 2 :
				applyState(stateIds[2], false);
				break;
			case 3 :
				applyState(stateIds[3], false);
				break;
		}
	}

	@Override
	public void onAnimationComplete(int hash) {
		if (hash == stateIds[0]) {
			this.setState(1);
		} else if (hash == stateIds[1]) {
			// the looping state needs no follow-up
		} else if (hash == stateIds[2]) {
			if (listener != null) {
				listener.accepts(this);
			}
			this.setState(1);
			onStateChanged();
		} else if (hash == stateIds[3]) {
			if (listener != null) {
				listener.rejects(this);
			}
		}
	}

	public void onStateChanged() {
	}

	@Override
	public void onAnimationEvent(int hash, float intValue, String stringValue) {
	}

	private void applyState(int stateHash, boolean loop) {
		if (stateHash == -999) {
			animator.skeleton.setBonesToSetupPose();
		} else {
			animator.setAnimation(stateHash, loop);
		}
		pendingState = stateHash;
	}

	public void translate(float byX, float byY) {
		setPosition(x + byX, y + byY);
	}

	public int getState() {
		return state;
	}
}
