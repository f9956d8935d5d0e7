/*
 * A trigger that, when an object with typeId 100 touches it, freezes player input, enemies, sounds
 * and the camera. It then plays a Spine sequence of start, loop and end with a TutorialPopup and a
 * title, and at the end restores input, enemies and camera and starts a cooldown. onCollision
 * starts the start animation; its completion switches to the loop; the popup's dismissal plays the
 * end animation, whose completion lifts the freeze. How often it fires is capped per instance, per
 * session through a static map, or across runs through GameStorage, as the activationCountType
 * parameter selects.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.levelselect.ViewHelp;
import com.taltavik.newgameproject.levels.CamManager;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class ActivationTrigger extends CollidableObject {

	/**
	 * Started when the end animation completes; when it fires, updateState clears isTriggered and
	 * isEnabled.
	 */
	private FrameTimer cooldownTimer = new FrameTimer(5);
	boolean isDisposing = false;
	/**
	 * Cleared by every constructor and set by any activation, so it only reflects triggers created
	 * since the last one was built.
	 */
	public static boolean wasActivated;
	private Bone rootBone;
	private Bone secondBone;
	private Bone titleBone;
	private Bone attachBone;
	private TutorialPopup helper;
	private String animationKey;
	private String animationName;
	private int activationCount;
	private int activationMaxCount;
	private int activationCountType;
	private boolean isTriggered;
	private float collisionScaleX;
	private float collisionScaleY;
	/**
	 * While true, drawWithOffset skips the skeleton, popup and title; activation clears it and the
	 * end animation sets it again.
	 */
	private boolean isSuspended = true;
	/**
	 * Session counts keyed by the animation parameter. resetStatic nulls the map and the next
	 * constructor makes a new one; resetAll replaces it with an empty map at once.
	 */
	private static ObjectCache<String, Integer> activationCounts;
	private float textWidth;
	private float textScale;

	public ActivationTrigger(float x, float y, float[] scale, ObjectCache<String, String> parameters) {
		wasActivated = false;
		// Runs before loadParams, which reads this map for session counts. The shared map is
		// created only when missing, so session counts recorded earlier are kept.
		if (activationCounts == null) {
			activationCounts = new ObjectCache<>();
		}
		position = new Vector32(x, y);
		typeId = 402;
		// CollisionManager reaches collidable objects through the animation field, so this object
		// must point to itself.
		animation = this;

		isEnabled = true;
		loadParams(parameters);
		GameAssets.loadSkeletonAssets();

		animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.skeletonAtlas, GameAssets.skeletonJson));
		// Both fields look up the bone named "bone", so the collision scale set through secondBone
		// in update acts on the same bone whose world position syncBones reads.
		rootBone = animator.spineAnimator.skeleton.findBone("bone");
		secondBone = animator.spineAnimator.skeleton.findBone("bone");
		titleBone = animator.spineAnimator.skeleton.findBone("title");
		attachBone = animator.spineAnimator.skeleton.findBone("attach");

		// Set overlay position
		float startX = rootBone.getWorldX() + position.x;
		float startY = rootBone.getWorldY() + position.y;

		// scale must hold at least two values.
		scaleX = scale[0];
		scaleY = scale[1];
		helper = new TutorialPopup(startX, startY, scale, parameters);

		// The shape is built from the skeleton, so it follows bone transforms; it must be updated
		// after animator.update each time.
		collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);

		// Initialize state and collision
		animator.update();
		collisionHandler.update();
	}

	public static void resetStatic() {
		activationCounts = null;
	}

	public static void resetAll() {
		wasActivated = false;
		activationCounts = new ObjectCache<>();
	}

	@Override
	public void release() {
		if (isDisposing) return;
		isDisposing = true;
		rootBone = null;
		if (helper != null) {
			helper.release();
		}
		helper = null;
		if (cooldownTimer != null) {
			cooldownTimer.update();
		}
		cooldownTimer = null;
		secondBone = null;
		titleBone = null;
		attachBone = null;
		// isDisposing guards this level only; the parent's release has its own guard.
		super.release();
		isDisposing = false;
	}

	@Override
	public void onSignal(int trackIndex, float time, String eventName) {
	}

	@Override
	public void step() {
	}

	@Override
	public void deallocate() {
	}

	public void loadParams(ObjectCache<String, String> parameters) {
		// Parse parameters: 4 = per level, 2 = per session, 3 = stored in game storage
		String type = parameters.getOrDefault("activationCountType", "level");
		if (type.equals("level")) {
			activationCountType = 4;
		} else if (type.equals("session")) {
			activationCountType = 2;
		} else {
			activationCountType = 3;
		}

		// A value that is not a whole number makes parseInt throw. The default of 1 means one
		// activation before isMaxedOut holds.
		activationMaxCount = Integer.parseInt(parameters.getOrDefault("activationMaxCount", "1"));

		if (activationCountType == 3) {
			animationName = parameters.get("animation");
			// Persistent counts are stored under "tutActiCount_" plus the animation parameter,
			// starting from "0".
			String countStr = GameStorage.read("tutActiCount_" + animationName, "0");
			if (countStr != null) {
				activationCount = Integer.parseInt(countStr);
			}
		}

		if (activationCountType == 2) {
			animationName = parameters.get("animation");
			// A session count is used only if one was recorded; otherwise the count starts at 0. A
			// per-level trigger always starts at 0 when built.
			if (activationCounts.containsKey(animationName)) {
				activationCount = activationCounts.get(animationName);
			}
		}

		animationKey = ViewHelp.getSlideTitle(parameters.get("animation"));
		// Measured once and scaled by textScale so drawTitle can centre it; a measured width of 80
		// becomes 120, and the text starts 60 left of the title bone.
		textWidth = GameAssets.textFont.measureWidth(animationKey);
		textScale = 1.5f;
		textWidth *= textScale;

		// Defaults: 0.3 across and 1 up, applied to the shared bone every frame in update.
		collisionScaleX = Float.parseFloat(parameters.getOrDefault("collisionScaleX", "0.3"));
		collisionScaleY = Float.parseFloat(parameters.getOrDefault("collisionScaleY", "1"));
	}

	private void playIntroAnimation() {
		// Play intro animation
		animator.setAnimation(Constants.startState, false, 1);
	}

	@Override
	public void update() {
		// Bone animation update
		syncBones();

		// Update overlay
		helper.update();

		// Runs before the scales are set, so an animation change here is posed in this same
		// frame's animator.update.
		updateState();

		// Apply saved collision scale
		secondBone.setScale(collisionScaleX, collisionScaleY);

		// Update animation and collision
		animator.spineAnimator.skeleton.getRootBone().setScale(scaleX, scaleY);
		animator.update();
		collisionHandler.update();
	}

	// bone animation
	private void syncBones() {
		float startX = rootBone.getWorldX() + position.x;
		float startY = rootBone.getWorldY() + position.y;
		helper.setPosition(startX, startY);
	}

	private void updateState() {
		// Handle dismissal
		if (ModeManager.hasInput() && !ModeManager.endRequested) {
			stopHelper();
		}

		// During the loop the end animation starts once the popup reports it is dismissed. In any
		// other animation the cooldown is ticked, and when it fires the trigger can be set off
		// again if the count allows.
		if (animator.currentAnimation == Constants.loopState) {
			if (helper.isDismissed()) {
				animator.setAnimation(Constants.endState, false, 1);
			}
		} else {
			if (cooldownTimer.tick()) {
				isEnabled = false;
				isTriggered = false;
				cooldownTimer.stop();
			}
		}
	}

	@Override
	public void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 point) {
		if (!isSuspended) {
			SpineAnimator.draw(spriteBatch, animator.spineAnimator.skeleton, point);
			helper.drawWithOffset(spriteBatch, point);
			drawTitle(spriteBatch, point);
		}

		// The collision shape is drawn even while the trigger is suspended.
		collisionHandler.draw(spriteBatch, point);

		// Debugging
		if (Debug.debugEnabled) {
			Bitmap2.drawAt(spriteBatch, attachBone.getWorldX() + position.x, attachBone.getWorldY() + position.y, point);
		}
	}

	private void drawTitle(PolygonSpriteBatch spriteBatch, Vector32 point) {
		// Centred on the title bone by half the scaled width and half the line height; subtracting
		// point turns world coordinates into screen ones.
		float textX = (titleBone.getWorldX() + position.x) - textWidth / 2;
		float textY = (titleBone.getWorldY() + position.y) - GameAssets.textFont.getLineHeight() / 2;

		GameAssets.textFont.drawScaled(animationKey, spriteBatch, (int) (textX - point.x), (int) (textY - point.y), 253, 232, 61, 255, textScale);
	}

	@Override
	public void onAnimationEvent(int actionName) {
		// Reached through CollidableObject.onAnimationComplete, so this runs when the start or end
		// animation finishes.
		if (actionName == Constants.startState) {
			helper.playAnimation();
			animator.setAnimation(Constants.loopState, false, -1);
		} else if (actionName == Constants.endState) {
			// Undoes the camera, input and enemy freezes set in freezeAndActivate.
			CamManager.resume();
			cooldownTimer.start();
			isSuspended = true;
			Player.inputLocked = false;
			EnemyBase.isTimeStopped = false;
		}
	}

	public void stopHelper() {
		helper.tryDismiss();
	}

	@Override
	public boolean onCollision(CollidableObject collidedObject) {
		// Only an object with typeId 100 sets it off, and only while it is not triggered and under
		// its cap. The method returns false in every case.
		if (collidedObject.typeId != 100 || isTriggered || isMaxedOut()) return false;

		collidedObject.onCollision(this);
		snapToAttach();
		freezeAndActivate();
		isTriggered = true;
		wasActivated = true;
		activationCount++;
		saveCount();
		return false;
	}

	private void snapToAttach() {
		// off is how far the attach bone's world y lies past the camera top. For example, attach y
		// 520 and top 500 give off 20, so position.y drops by 20 and the bone lands on the top;
		// when off is 0 or less nothing moves.
		float off = attachBone.getWorldY() + position.y - CamManager.getTop();
		if (off > 0) {
			position.y -= off;
		}

	}

	private void freezeAndActivate() {
		SoundManager.pauseAllSounds();
		// Everything set here except the sound pause is undone when the end animation completes in
		// onAnimationEvent.
		ModeManager.clearFlags();
		Player.inputLocked = true;
		EnemyBase.isTimeStopped = true;
		CamManager.pause();
		helper.logState();
		playIntroAnimation();
		isSuspended = false;
		isEnabled = true;
	}

	private void saveCount() {
		// Per-level triggers, type 4, store nothing, so their count lives only in this instance.
		if (activationCountType == 3) {
			GameStorage.write("tutActiCount_" + animationName, "" + activationCount);
		} else if (activationCountType == 2) {
			activationCounts.put(animationName, activationCount);
		}
	}

	private boolean isMaxedOut() {
		return activationCount >= activationMaxCount;
	}

	public boolean isWaiting() {
		// True while the popup waits for the player to dismiss it and has not yet been dismissed.
		return helper.isPlayerDismiss() && !helper.isDismissed();
	}
}
