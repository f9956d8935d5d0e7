/*
 * Defers reordering of the shared draw list. `changeDrawOrder` queues moves, and
 * `applyPendingChanges` applies them in queue order, then empties the queue. `initialize` must run
 * before either of them; `clear` drops the list and the queue, so both fail until `initialize`
 * runs again.
 */
package com.taltavik.gamemanager;

import com.taltavik.debug.Debug;
import com.taltavik.platform.DeferredList;
import com.taltavik.platform.GenericList;

public class DrawOrder {

	private static DeferredList<GameObject> entities;
	private static GenericList<DrawOrderEntry> pendingMoves;

	public static void clear() {
		entities = null;
		if (pendingMoves != null) pendingMoves.clear();
		pendingMoves = null;
	}

	public static void initialize(DeferredList<GameObject> entities) {
		DrawOrder.entities = entities;
		pendingMoves = new GenericList<>();
	}

	public static void changeDrawOrder(GameObject gameObject1, GameObject gameObject2, int offset) {
		if (gameObject1.typeId == 100)
			Debug.log("PLAYER DRAW ORDER IS BEING CHANGED",(short) 2);

		DrawOrderEntry entry = new DrawOrderEntry();
		entry.target = gameObject1;
		entry.anchor = gameObject2;
		entry.offset = offset;

		pendingMoves.add(entry);
	}


	public static void applyPendingChanges() {
		if (pendingMoves.size() == 0) return;

		for (int i = 0; i < pendingMoves.size(); i++) {
			DrawOrderEntry entry = pendingMoves.get(i);
			applyDrawOrder(entry.target, entry.anchor, entry.offset);
		}
		pendingMoves.clear();
	}

	private static void applyDrawOrder(GameObject target, GameObject anchor, int offset) {
		// Returns only when both are null; a single null still goes through the lookups.
		if (target == null && anchor == null)
			return;

		// The target is taken out first, so the anchor index is measured in the list without it.
		int oldIndex = entities.indexOf(target);
		entities.remove(target);

		int index = entities.indexOf(anchor);

		// With the anchor missing, the target goes back to its old slot if it had one.
		if (index == -1) {
			Debug.log("No Such GameObject present in Entities List",(short) 2);
			if (oldIndex != -1) entities.insert(oldIndex, target);
		} else {
			// offset 1 puts the target just after the anchor; offset -1 gives correction 0, so the
			// target lands at the anchor's index, just before it; offset -2 gives index-1.
			// Negative results clamp to 0.
			int correction = (offset < 0) ? offset + 1 : offset;
			int insertPosition = index + correction;
			if (insertPosition < 0) insertPosition = 0;

			entities.insert(insertPosition, target);




			// The numeric `drawOrder` follows the anchor plus the raw offset, not the list
			// position.
			target.drawOrder = anchor.drawOrder + offset;
		}
	}
}
