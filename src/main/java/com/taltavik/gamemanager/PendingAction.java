/*
 * Static slot for one pending Runnable and an integer id; clearing sets the Runnable to null and
 * the id to -999.
 */
package com.taltavik.gamemanager;

public class PendingAction {
	private static Runnable pendingAction;

	private static int pendingId = -999;

	public static void clearAction() {
		pendingAction = null;
	}

	public static void clearId() {
		pendingId = -999;
	}
}
