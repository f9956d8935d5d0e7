/*
 * Runs a fish enemy in one of two movement modes and draws it with two skeletons. In mode 0 it
 * swims horizontally with a constant vertical drift and turns back when hasGroundAhead is false.
 * In any other mode it attaches to a parent RotatingPlatform, scales that platform's speed by the
 * player's time state, and sways up and down along a sine wave. The sway phase angle8 is static,
 * so every FishyEnemy shares it: each constructor resets it to 0, and each swaying fish advances
 * it during its own update. Damage is accepted only while isFrozen is set and no hurt or death
 * animation is playing.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Debug;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.MathUtils;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.ScaledRect;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.RotatingPlatform;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimator;

public class FishyEnemy extends EnemyBase {

	private int mode;

	/**
	 * In mode 0, the vertical drift per update is 0.2 times this value times speedMultiplier; its
	 * sign sets the drift direction, and it flips whenever the fish turns.
	 */
	private int bobSpeed;

	/**
	 * Kept between 0 and 359, and advanced once per swaying-fish update, so with several swaying
	 * fish it moves several steps per frame.
	 */
	public static int angle8;
	float bobAmplitude;

	Bone mouthBone;

	/**
	 * Filled from parent on the first update in a non-zero mode; this fish releases it in release.
	 */
	RotatingPlatform linkedParent;
	boolean updating = false;

	public static void updateSize()
	{
		angle8 = 0;
	}

	public static void doNothing()
	{

	}
	
	@Override
	public void deallocate() {
		
	}
	
	
	public FishyEnemy(float x, float y, int mode) {
		super(1, 1, Constants.dieState, Constants.hurtState, Constants.hurtState);
		typeId = 218;
		angle = 1;

		this.mode = mode;

		// Set before origin is built, since origin copies it as its y value.
		extraHeight = 2;
		position = new Vector32(x, y);
		origin = new Vector32(angle, extraHeight);
		
		animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.FISHY_ATLAS , GameAssets.FISHY_SKELETON));
		animator.setAnimation(Constants.swimState, true, -1);
		animator.update();
		animator.update();


		collisionHandler = new RectShape(this, 0, 0);
		Debug.log("Enemy Fishy Created", (short) 1);

		// 4 minus PlatformService.randomInt(8), so fish start with differing drift speeds and
		// directions.
		bobSpeed = 4 - PlatformService.randomInt(8);
		initialize(animator.currentAnimation);
		findMouthBone();
		bobAmplitude = 0.3f;
		angle8 = 0;


		// The death scale is twice the scaled size over referenceSize; for example, a width of 30
		// with a reference of 60 gives 1.0.
		deathScaleX = scaledWidth*2 / referenceSize;
		deathScaleY = scaledHeight*2 / referenceSize;

		// Offsets the second skeleton's root bone, which drawSprite positions on the collision
		// box.
		animator2.spineAnimator.skeleton.getRootBone().setX(5f);

	}

	@Override
	public void release()
	{
		if(!updating)
		{
			updating = true;
			mouthBone = null;
			// Releasing the fish also releases its linked platform; the updating flag makes any
			// release call that arrives during this one return at once.
			if(linkedParent != null) linkedParent.release();
			linkedParent = null;
			super.release();
			updating = false;
		}

	}

	public FishyEnemy(float x, float y, int mode, ObjectCache<String,String> hashtable) {
		this(x, y, mode);
		loadProperties3(hashtable);
		// When the x positions are equal, the fish faces left.
		facingDirection = GameplayView.player.position.x > position.x ? 1 : -1;

		// The optional type property selects a coloured swim animation, matched without regard to
		// case; any other value keeps swimState.
		if(hashtable.containsKey("type"))
		{
			String str = hashtable.get("type");
			if(str.equalsIgnoreCase("bigGreen"))
			{
				animator.setAnimation(Constants.FISHY_SWIM_BIG_GREEN, true, -1);
			}
			else if(str.equalsIgnoreCase("violet"))
			{
				animator.setAnimation(Constants.FISHY_SWIM_VIOLET, true, -1);
			}
			else if(str.equalsIgnoreCase("orange"))
			{
				animator.setAnimation(Constants.FISHY_SWIM_ORANGE, true, -1);
			}

			else if(str.equalsIgnoreCase("purple"))
			{
				animator.setAnimation(Constants.FISHY_SWIM_PURPLE, true, -1);
			}
			else if(str.equalsIgnoreCase("cyan"))
			{
				animator.setAnimation(Constants.FISHY_SWIM_CYAN, true, -1);
			}
			else if(str.equalsIgnoreCase("green"))
			{
				animator.setAnimation(Constants.FISHY_SWIM_GREEN, true, -1);
			}
			else if(str.equalsIgnoreCase("red"))
			{
				animator.setAnimation(Constants.FISHY_SWIM_RED, true, -1);
			}
		}
	}

	private void findMouthBone() {
		mouthBone = animator.spineAnimator.skeleton.findBone("mouth");
	}


	@Override
	public void onAnimationEvent(int id) {
		// A finished hurt animation returns to looping swim.
		if (id == Constants.hurtState) {
			animator.setAnimation(Constants.swimState, true, -1);
		}
	}
	@Override
	public void fireBullet(int eventId,float eventTime,String eventName) {
		

	}

	@Override
	public void updateBehavior() {
		if (isFrozen) {
			if (mode == 0) {
				// Horizontal speed is origin.x, which is 1 from angle, times speedMultiplier,
				// signed by facingDirection.
				position.x += facingDirection * origin.x * speedMultiplier;
				position.y += 0.2f * bobSpeed * speedMultiplier;
				updateSpriteFlipByDirection();
				// At the end of the ground, both the vertical drift and the facing reverse
				// together.
				if (!hasGroundAhead) {
					bobSpeed = -bobSpeed;
					facingDirection = -facingDirection;
					updateSpriteFlipByDirection();
				}
				handleSideCollision();
				updateSpriteFlipByDirection();
			} else{
				// Linking happens once, on the first update that has a parent; the cast requires
				// that parent to be a RotatingPlatform, and the fish takes its facing from the
				// platform and sets it sweeping.
				if (linkedParent == null && parent != null) {
					linkedParent = (RotatingPlatform)parent;
					facingDirection = linkedParent.direction;
					linkedParent.sweeping = true;
				}
				if(linkedParent != null) {
					// timeState 2 slows the platform to 0.064 of its speed, 3 stops it, and any
					// other value runs it at full speed.
					if(Player.timeState == 2) {
						linkedParent.speedScale = 0.064f;
					} else if(Player.timeState == 3) {
						linkedParent.speedScale = 0.000f;
					} else {
						linkedParent.speedScale = 1.000f;
					}
				}else {
					updateSpriteFlipByDirection();
				}

				swayVertically();
			}
			// A parent with no path flips by facing; otherwise non-zero modes flip by the parent's
			// origin.x, which does nothing when there is no parent.
			if (parent != null && parent.path == null) {
				updateSpriteFlipByDirection();
			} else if (mode != 0) {
				updateFlipByVelocity();
			}

		}else{
			applyGravity();
			updateDeadBody();
		}
		animator.update();
		collisionHandler.update();
	}

	@Override
	void updateSpriteFlipByDirection() {
		// Flipped when facing right, so the unflipped skeleton faces left.
		animator.spineAnimator.skeleton.setFlipX(facingDirection > 0);
	}

	void updateFlipByVelocity() {
		if (parent != null) {
			// A positive parent origin.x flips the skeleton; zero or a negative value does not.
			animator.spineAnimator.skeleton.setFlipX(parent.origin.x>0 ? true:false);
		}
	}

	private void swayVertically() {
		// Each call moves the fish vertically by at most bobAmplitude, 0.3, times speedMultiplier.
		position.y += bobAmplitude * MathUtils.sin(angle8) * speedMultiplier;
		// The cast truncates, so the phase advances by at least 1 even when speedMultiplier is
		// below 1 (e.g. 0.5). angle8 wraps at 360.
		angle8 += Math.max(1, (int) (1 * speedMultiplier));
		angle8 %= 360;
	}

	@Override
	public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPosition) {
		SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton , cameraPosition);
		collisionHandler.draw(polygonSpriteBatch, cameraPosition);
	}



	@Override
	protected void drawSprite(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPosition) {
		// draw sprite
		animator2.spineAnimator.skeleton.setX(collisionHandler.bounds.left + collisionHandler.getWidth() * 0.41f);
		animator2.spineAnimator.skeleton.setY(collisionHandler.bounds.top + collisionHandler.getHeight() * 0.4f);
		animator2.spineAnimator.skeleton.getRootBone().setRotation(rotation);

		SpineAnimator.draw(polygonSpriteBatch, animator2.spineAnimator.skeleton, cameraPosition);
	}

	@Override
	public boolean handleCollision(CollidableObject otherCollidable) {
		return false;
	}

	@Override
	public void onAttackHit(int id, int newState) {
		// Hits are ignored during hurt or death, or when isFrozen is false; newState is never
		// read, so every surviving hit plays hurtState.
		if (animator.currentAnimation == Constants.hurtState ||
				animator.currentAnimation == Constants.dieState ||!isFrozen) {
		} else {
			// The damage is subtracted from type, and reaching zero or below calls die.
			type -= id;
			if (type > 0) {
				animator.setAnimation(Constants.hurtState, false, 1);
			} else {
				die(Constants.dieState);
			}
		}
		
	}

	@Override
	public void onStomp(int damage) {
		onAttackHit(damage, Constants.hurtState);
	} 


	@Override
	public void onHurt(int hitDamage)
	{
		onAttackHit(hitDamage, Constants.hurtState);
	}

	@Override
	public void step() {
	}

	@Override
	public Bone getBone() {
		// The mouth bone is found at construction, and release sets it to null.
		return mouthBone;
	}

	@Override
	public boolean canCollideWith(ScaledRect rect) {
		// A pass from either the parent's interactable check or the fish's own is enough.
		return (parent != null ? parent.isInteractable(rect): false) || isInteractable(rect);
	}

}
