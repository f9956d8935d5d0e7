/*
 * A one-shot hit effect. It plays the hit sound when created and runs the hit animation. It flags
 * itself for removal on its first animation event and ignores collisions and messages.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.gamemanager.SkeletonAnimation;
import com.taltavik.gamemanager.Vector32;
import com.taltavik.platform.SpineAnimator;

public class HitEffect extends CollidableObject{

	public HitEffect( float x, float y) {
		this.position = new Vector32(x, y);		
		animator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.hitState, GameAssets.hitEndState));
		animator.setAnimation(Constants.midState, true, 1);
		SoundManager.playSound(Constants.HIT_SOUND);
		
	}
	
	@Override
	public void onAnimationEvent(int id) {
		// Any animation event ends the effect, whatever its id.
		markedForRemoval = true;
	}

	@Override
	public void onMessage(int id, float value, String string) {}

	@Override
	public void step() {
	}


	@Override
	public boolean onCollision(CollidableObject collidedWith) {
		return false;
	}

	@Override
	public void deallocate() {
	}
	@Override
	public void update() {
		// Only the animation advances; the position set at construction never changes.
		animator.update();	
	}

	@Override
	public void drawWithOffset(PolygonSpriteBatch pbatch, Vector32 offset) {		
		SpineAnimator.draw(pbatch, animator.spineAnimator.skeleton, offset);
	}

}
