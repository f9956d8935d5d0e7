/*
 * Holds a busy flag that runGuarded sets and clears when it is not already set.
 */
package com.taltavik.newgameproject;

public class ReentryGuard {
	boolean busy=false;
	
	public void runGuarded() {
		if(!busy) {
			busy=true;
			busy=false;
		}
	}

}
