/*
 * Runs a stationary enemy that watches the player's horizontal and vertical distance and then
 * either attacks or retreats. Variant 1 plays idle with a count of 1. Each idle event sets
 * attackPending and replays idle, and tryAttack, which runs on every update while isFrozen is set,
 * uses up that flag to start the upper attack or the retreat. When the attack raises event 1,
 * fireBullet checks the player's position again and calls alertPlayer if the player is close
 * enough. Stomps and hurts pass through a hit-recovery flag and timer before onAttackHit subtracts
 * damage from type.
 */
package com.taltavik.newgameproject.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.RectShape;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.newgameproject.Constants;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.ObjectCache;
import com.taltavik.platform.SpineAnimator;

public class ProximityEnemy extends EnemyBase {
	
	int variant;
	/**
	 * Static and overwritten by every constructor, so it holds the range of the most recently
	 * built instance; instance logic reads ownAttackRange instead.
	 */
	public static float attackRange;
	/** This instance's own range, set by its constructor. */
	private float ownAttackRange;
	/**
	 * Set by each idle event and cleared when tryAttack starts an attack or a retreat, so at most
	 * one decision follows each idle event.
	 */
	private boolean attackPending;
	boolean updating = false;

	
	public static void updateSize()
	{
		attackRange = 0;
	}
	
	public ProximityEnemy(float x, float y, int v) {
		super(3, 1, Constants.dieState , Constants.PROXIMITY_HURT_ALT, Constants.hurtState);

		typeId = 227;
	
		variant = v;

		position = new Vector32(x, y);
		facingDirection = -1;
		
		animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.PROXIMITY_ENEMY_ATLAS , GameAssets.PROXIMITY_ENEMY_SKELETON));
		// Replaced by initState, which resets origin to (0, 0).
		origin = new Vector32(angle, extraHeight);

		collisionHandler = new RectShape(this, collisionOffsetX, collisionOffsetY);
		initState();
		// Twice the animator width; for example, a width of 50 gives 100 units horizontally.
		attackRange = animator.getWidth() * 2;
		ownAttackRange = attackRange;
		initialize(animator.currentAnimation);
		
	}

	public ProximityEnemy(float x, float y, int v, ObjectCache<String,String> hashtable)
	{
		// Unlike the other constructor, this one uses 1.8 times the width as range, sets
		// heightScale to 0.8, updates the collision box once, and loads properties after
		// initialize.
		super(3, 1, Constants.dieState , Constants.PROXIMITY_HURT_ALT, Constants.hurtState);

		typeId = 227;

		variant = v;

		position = new Vector32(x, y);
		facingDirection = -1;

		animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.PROXIMITY_ENEMY_ATLAS , GameAssets.PROXIMITY_ENEMY_SKELETON));
		origin = new Vector32(angle, extraHeight);

		initState();
		collisionHandler = new RectShape(this, collisionOffsetX, collisionOffsetY);
		collisionHandler.update();
		attackRange = animator.getWidth() * 1.8f;
		ownAttackRange = attackRange;

		heightScale = 0.8f;
		initialize(animator.currentAnimation);
		loadProperties3(hashtable);

	}

	@Override
	public void onAttackHit(int id, int newState) {

		// Hits during either hurt animation or during death are ignored.
		if (animator.currentAnimation == Constants.hurtState ||
				animator.currentAnimation == Constants.PROXIMITY_HURT_ALT ||
				animator.currentAnimation == Constants.dieState) {
		} else {
			type -= id;
			if(type > 0) {
				animator.setAnimation(newState, true, 1);
			} else {
				die(Constants.dieState);
			}
		}
		
	}


	@Override
	public void onStomp(int damage) {
		// Damage applies only while isHitRecovering is false; the flag is set and hitFlashTimer is
		// started only when the timer is not already running.
		if(!isHitRecovering) {
			onAttackHit(damage, Constants.PROXIMITY_HURT_ALT);
		}
		if(!hitFlashTimer.isRunning()) {
			isHitRecovering = true;
			hitFlashTimer.start();
		}

	}

	@Override
	public void onHurt(int hitDamage) {
		if(!isHitRecovering) {
			onAttackHit(hitDamage, Constants.hurtState);
		}
		if(!hitFlashTimer.isRunning()) {
			isHitRecovering = true;
			hitFlashTimer.start();
		}
	}

	@Override
	public void step() {
		
	}

	private void initState() {
		origin = new Vector32(0, 0);
		playIdle();
	}
	private void playIdle() {
		// Other variants loop idle with -1, while variant 1 passes 1; the idle event that follows
		// is what sets attackPending.
		if (variant != 1) {
			animator.setAnimation(Constants.idleState, true, -1);
		} else {
			animator.setAnimation(Constants.idleState, true, 1);
		}
	}


	
	public static void doNothing()
	{
		
	}


	@Override
	public void release(){
		if(!updating) {
			updating = true;

			super.release();
			updating = false;
		}
	}
	@Override
	public boolean handleCollision(CollidableObject otherCollidable) {
		if (otherCollidable.typeId == 100) {
			if (animator.currentAnimation != Constants.PROXIMITY_RETREAT &&
					animator.currentAnimation == Constants.upperAttackState) {
				
			}
		}
		return false;

	}

	
	@Override
	public void onAnimationEvent(int id) {
		// The end of a retreat or an attack returns the enemy to idle.
		if (id == Constants.PROXIMITY_RETREAT ||
				id == Constants.upperAttackState) {
			playIdle();
		}
		if (id == Constants.idleState) {
			// Sets up the next attack decision and replays idle with the same count, which keeps
			// the cycle going.
			attackPending = true;
			animator.setAnimation(Constants.idleState, true, 1);
		}
		// isAttacking is true during either hurt animation, so an event raised then also returns
		// to idle.
		if (isAttacking()) {
			playIdle();
		}
	}
	@Override
	public void fireBullet(int eventId,float eventTime,String eventName) {
		if (eventId == 1) {
			// During the upper attack, the zone narrows to half the range horizontally and 1.7
			// heights vertically; if that test fails, the full range with 1.5 heights is still
			// tried. For example, with a range of 100, a player 70 units away fails the first test
			// but passes the second if close enough vertically.
			if (animator.currentAnimation == Constants.upperAttackState &&
					Math.abs(GameplayView.player.position.x - position.x) < ownAttackRange * .5f &&
					Math.abs(position.y - GameplayView.player.position.y) < animator.getHeight() * 1.7f) {
				alertPlayer();
			} else if (Math.abs(GameplayView.player.position.x - position.x) < ownAttackRange &&
					Math.abs(position.y - GameplayView.player.position.y) < animator.getHeight() * 1.5f) {
				alertPlayer();
			}
		}
	}

	@Override
	public void deallocate() {
		
	}
	@Override
	public void updateBehavior() {
		if (isFrozen) {
			faceTowardPlayer();
			// Only variant 1 decides to attack; other variants only turn toward the player.
			if (variant == 1) {
				tryAttack();
			}
		} else {
			updateDeadBody();
		}
		applyGravity();
		// Slope snapping is skipped while the death animation plays.
		if (animator.currentAnimation != deathState) {
			snapToSlope();
		}
		animator.update();
		collisionHandler.update();
	}

	@Override
	public void drawOverlay(PolygonSpriteBatch polygonSpriteBatch, Vector32 cameraPosition) {
		if (tint != null) {
			animator.spineAnimator.skeleton.setColor(tint);
		}
		SpineAnimator.draw(polygonSpriteBatch, animator.spineAnimator.skeleton , cameraPosition);
		collisionHandler.draw(polygonSpriteBatch, cameraPosition);
	}

	public void tryAttack() {
		// No decision is made during a hurt animation, before the next idle event, or while dead.
		if (isAttacking() || !attackPending || isDead()) {
			return;
		}
		if (Math.abs(GameplayView.player.position.x - position.x) < ownAttackRange) {
			// Within range, attacking needs a free player, no retreat playing, and a vertical gap
			// under two animator heights; if any of these fails, the enemy retreats instead,
			// unless the upper attack is already playing.
			if (canAttackNow() &&
					animator.currentAnimation != Constants.PROXIMITY_RETREAT &&
					Math.abs(position.y - GameplayView.player.position.y) < animator.getHeight() * 2 ) {
				attackPending = false;
				playAttack();
			} else {
				if (animator.currentAnimation != Constants.upperAttackState) {
					playRetreat();
					attackPending = false;
				}
			}
		}
	}



	private void playRetreat() { 
		animator.setAnimation(Constants.PROXIMITY_RETREAT, false, 1);
	}

	private void playAttack() {
		animator.setAnimation(Constants.upperAttackState, false, 1);
	}

	private boolean canAttackNow() {
		boolean canAttack = true;
		// With Player.useBusyFlag, the player's isBusy flag blocks attacks; otherwise only player
		// state 903 allows them.
		if (Player.useBusyFlag) {
			if (GameplayView.player.isBusy) {
				canAttack = false;
			}
		} else {
			
			if (GameplayView.player.stateMachine.currentState.stateId != 903) {
				canAttack = false;
			}
		}
		return canAttack;
	}
	private boolean isDead() {
		return animator.currentAnimation == Constants.dieState;
	}
	private boolean isAttacking() {
		return animator.currentAnimation == Constants.hurtState ||
				animator.currentAnimation == Constants.PROXIMITY_HURT_ALT;
	}
	
}
