package com.taltavik.platform;

/**
 * Told by SpineAnimator when a play of the current animation ends and when the skeleton fires an
 * event (the event's int, float and string values).
 */
public interface AnimationListener {
	void onAnimationComplete(int animationId);
	void onAnimationEvent(int eventInt, float eventFloat, String eventString);
}
