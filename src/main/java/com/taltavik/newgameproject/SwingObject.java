/*
 * A collidable level object that plays a looping Spine animation picked by a numeric swing type,
 * finds a bone that depends on that type along with the root bone, and moves along a path on each
 * update when a path is set. Static helpers turn a name into that type, ignoring case. The
 * constructor must create the animator before it sets the mix, looks up the bones and builds the
 * collider from the skeleton. Release clears both bone references before the parent release runs.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.DrawOrder;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.SpineBoundsCollider;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

import java.util.Locale;

public class SwingObject extends CollidableObject
{
	public final int animationId;
	public int swingType;
	public com.esotericsoftware.spine.Bone swingBone;
	public com.esotericsoftware.spine.Bone rootBone;

	@Override
	public void release()
	{
		// guards against re-entrant release
		if (releasing4)
			return;
		releasing4 = true;

		swingBone = null;
		rootBone = null;

		super.release();

		releasing4 = false;
	}


	/**
	 * Set only while release runs, so a nested call to release returns at once.
	 */
	boolean releasing4 = false;



	public SwingObject(float x, float y, int swingType, ObjectCache<String, String> objectProperties)
	{
		this(x, y, swingType);
		// A "movementSpeed" entry replaces the default angle of 1, which updatePhysics uses to
		// scale each path step. Float.parseFloat throws NumberFormatException on text that is not
		// a number.
		if (objectProperties.containsKey("movementSpeed"))
		{
			angle = Float.parseFloat(objectProperties.get("movementSpeed"));
		}
	}

	public SwingObject(float x, float y, int swingType)
	{
		this.swingType = swingType;
		typeId = 306;
		this.position = new Vector32(x, y);
		this.origin = new Vector32();
		animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.swingAtlas, GameAssets.swingSkeletonData));
		animationId = toAnimationId(swingType);
		animator.setAnimation(animationId, true, -1);
		String boneName;
		// Type 1 (castle chain) uses bone33, and every other type uses bone30.
		if (swingType == 1) {
			boneName = "bone33";
		} else {
			boneName = "bone30";
		}

		// Sets a 0.005 mix between the attached animation and this type's normal animation, which
		// reattach and playAnimation switch between.
		animator.spineAnimator.setMix(Constants.SWING_ANIM_ATTACHED, animationId, 0.005f);

		swingBone = animator.spineAnimator.skeleton.findBone(boneName);
		rootBone = animator.spineAnimator.skeleton.getRootBone();

		collisionHandler = new SpineBoundsCollider(animator.spineAnimator.skeleton);
		this.angle = 1.0f;
	}

	/**
	 * Maps types 0 to 4 to their normal-state animations and returns -1 for any other value.
	 */
	private int toAnimationId(int swingType)
	{
		switch (swingType)
		{
			case 0:
				return Constants.ropeNormalState;
			case 1:
				return Constants.castleChainNormalState;
			case 2:
				return Constants.goldChainNormalState;
			case 3:
				return Constants.creeperNormalState;
			case 4:
				return Constants.frontNormalState;
		}
		return -1;
	}

	@Override
	public void onEvent(int eventType)
	{

	}

	@Override
	public void onMessage(int messageType, float value, String id)
	{

	}

	@Override
	public void step()
	{

	}

	@Override
	public boolean onCollision(CollidableObject collider)
	{
		return false;
	}

	@Override
	public void deallocate()
	{

	}

	public void reattach(boolean strong)
	{
		DrawOrder.changeDrawOrder(this, GameplayView.player, -1);
		animator.setAnimation(Constants.SWING_ANIM_ATTACHED, true, -1);
		// A strong reattach passes 20 and a weak one passes 60, each with 80, to setFrame.
		int duration = strong ? 20 : 60;
		animator.spineAnimator.setFrame(duration, 80);
	}

	public void playAnimation()
	{
		animator.setAnimation(animationId, true, -1);
	}

	@Override
	public void update()
	{
		animator.update();
		collisionHandler.update();

		if (path != null)
		{
			updatePhysics();
		}
	}

	private void updatePhysics()
	{
		// path.update returns the new origin, which acts as a step vector: with origin (2, -1) and
		// angle 1.5, the position moves by (3, -1.5).
		origin = path.update(position, origin, angle);
		position.x += angle * origin.x;
		position.y += angle * origin.y;
	}

	@Override
	public void drawWithOffset(PolygonSpriteBatch pbatch, Vector32 offset)
	{
		SpineAnimator.draw(pbatch, animator.spineAnimator.skeleton, offset);
		// The tint is applied after drawing, so it first shows on the next draw.
		if (tint != null)
		{
			animator.spineAnimator.skeleton.setColor(tint);
		}
		collisionHandler.draw(pbatch, offset);
		if (path != null)
		{
			path.paint(pbatch, offset);
		}
	}

	public float getNormalizedLength(Bone rootBone)
	{
		// The parameter hides the field of the same name. A root world X of 186 gives 2.0.
		return rootBone.getWorldX() / 93.0f;
	}

	public Bone getSwingBone() {
		return swingBone;
	}


	public static boolean isSwingName(String type)
	{
		// The name is upper-cased here and each list entry in containsAny, so matching is a
		// case-insensitive substring test: "bigCreeperVine" matches.
		type = type.toUpperCase(Locale.ENGLISH);
		return containsAny(new String[]{"MonkeyRope" ,"CastleChain", "creeper", "goldChain","swingingRope" }, type);
	}

	private static boolean containsAny(String[] list, String value)
	{
		boolean result = false;

		for (int i = 0; i < list.length; i++)
		{
			String item = list[i];
			if (value.contains(item.toUpperCase(Locale.ENGLISH)))
			{
				result = true;
				break;
			}

		}

		return result;
	}

	/**
	 * Both this and getBoneY need an entry on track 0, because Spine's getCurrent returns null
	 * when the track is empty.
	 */
	public float getBoneX() {
		return animator.spineAnimator.animationState.getCurrent(0).getTrackTime();
	}

	public float getBoneY() {
		return animator.spineAnimator.animationState.getCurrent(0).getAnimationEnd();
	}

	public static int getSwingType(String swingName)
	{
	    int swingType = -1;

		swingName = swingName.toUpperCase(Locale.ENGLISH);


		// The first match wins, so "MonkeyRopeCreeper" gives 0. Creeper is checked before
		// goldChain. A name that matches nothing is logged and gives -1.
		if (swingName.contains("MonkeyRope".toUpperCase(Locale.ENGLISH)))
		{
			swingType = 0;
		}
		else if (swingName.contains("CastleChain".toUpperCase(Locale.ENGLISH)))
		{
			swingType = 1;
		}
		else if (swingName.contains("creeper".toUpperCase(Locale.ENGLISH)))
		{
			swingType = 3;
		}
		else if (swingName.contains("goldChain".toUpperCase(Locale.ENGLISH)))
		{
			swingType = 2;
		}
		else if (swingName.contains("swingingRope".toUpperCase(Locale.ENGLISH)))
		{
			swingType = 4;
		}
		else
		{
			Debug.logInfo("can't find swing object type for " + swingName);
		}

		return swingType;
	}


}
