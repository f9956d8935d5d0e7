/*
 * A rotating platform that starts the player's automatic movement, in a direction read from its
 * properties, the first time an object of type 100 touches it while player input is unlocked.
 */
package com.taltavik.newgameproject;

import com.taltavik.gamemanager.CollidableObject;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.ObjectCache;

public class AutoMoveTrigger extends RotatingPlatform {

	boolean isUpdating = false;
	private boolean canAutoMove = true ;
	private int moveDirection ;
	
	public AutoMoveTrigger(float x, float y, float[] arguments, ObjectCache<String, String> properties) {
		super(x,y,arguments,properties);
		// Any value other than "right", ignoring case, gives -1.
		if (properties.get("playerAutoMove").equalsIgnoreCase("right")) {
			moveDirection = 1 ;
		}else {
			moveDirection = -1 ;
		}
	}
	
	@Override
	public void release() {
		// The flag stops a nested release() call made while super.release() runs.
		if (!isUpdating) {
			isUpdating = true;
			super.release();
			isUpdating = false;
		}
	}
	
	
	@Override
	public boolean onCollision(CollidableObject collidedWith) {
		if (collidedWith.typeId == 100 ) {
			if (canAutoMove && !Player.isInputLocked) {
				// Cleared before the call so the trigger fires once; a touch while input is locked
				// leaves it armed.
				canAutoMove = false ;
				GameplayView.player.startAutoMove(moveDirection, this);			
			}
		}
		return false;
	}
	
}
