/*
 * One queued move: place `target` relative to `anchor` by `offset`.
 */
package com.taltavik.gamemanager;

class DrawOrderEntry {
	public GameObject target;
	public GameObject anchor;
	public int offset;
}
