/*
 * Each frame, checkCollisions walks the cell indices the map marks for update, copies each cell's
 * outgoing objects into an array and tests every pair in it once through their collision shapes,
 * calling onCollision on both sides of an overlap. All state is static and shared, and
 * currentObject and otherObject keep the last pair tested. unload releases what it tracks and
 * drops every reference, while reset only drops activeObjects and sceneHandler. addCollider and
 * removeCollider keep terrain colliders in the regions of the grid cells they cover.
 */
package com.taltavik.gamemanager;

import com.taltavik.debug.StatsView;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.UniqueSet;

/**
 * Checks object to object collisions between the objects tracked in the
 * currently updated cells of the map's spatial grid.
 */
public class CollisionManager {
	private static GameObject[] collidables;
	public static GenericList<CollidableObject> activeObjects;
	private static UniqueSet<GameObject> collidableList = new UniqueSet<GameObject>();
	public static MessageQueue sceneHandler;
	private static int[] layerIds;
	private static CollidableObject currentObject;
	private static CollidableObject otherObject;

	/**
	 * Terrain that joins or leaves the map after loading, like a moving body: it goes into, or
	 * out of, the regions of the grid cells its bounds cover.
	 */
	public void addCollider(TerrainCollider collider) {
		GameplayView.currentMap.spatialGrid.insertRegion(collider);
	}

	public void removeCollider(TerrainCollider collider) {
		// linkedIds lists the cell indices the collider sits in; negative entries are skipped.
		if (collider.linkedIds == null) return;
		for (int i = 0; i < collider.linkedIds.length; i++) {
			if (collider.linkedIds[i] >= 0)
				GameplayView.currentMap.spatialGrid.getCell(collider.linkedIds[i]).getRegions().remove(collider);
		}
	}

	public static void reset() {
		// Drops the references without releasing the objects, unlike unload.
		activeObjects = null;
		sceneHandler = null;
	}

	public static void unload() {
		if (activeObjects != null) {
			for (int i = 0; i < activeObjects.size(); i++) {
				if (activeObjects.get(i) != null)
					activeObjects.get(i).release();
			}
			activeObjects.clear();
		}
		activeObjects = null;

		if (sceneHandler != null) {
			sceneHandler.dispose();
		}
		sceneHandler = null;
		// checkCollisions reassigns collidableList and collidables for each cell, so nulling them
		// here does not stop a later pass.
		collidableList = null;
		collidables = null;
		if (currentObject != null) {
			currentObject.release();
		}
		currentObject = null;
		if (otherObject != null) {
			otherObject.release();
		}
		otherObject = null;
		layerIds = null;
	}

	public static void checkCollisions() {
		MapManager currentMap = GameplayView.currentMap;
		layerIds = currentMap.updateCellIndices;
		int noCol = 0;

		for (int i = 0; i < layerIds.length; i++) {
			// Indices outside the grid, such as -1 or any value of cells.length or more, are
			// skipped.
			if (layerIds[i] >= 0 && layerIds[i] <= currentMap.spatialGrid.cells.length - 1) {
				collidableList = currentMap.spatialGrid.getCell(layerIds[i]).getOutgoing();
				// A snapshot array, so onCollision changing the cell's set during the loop does
				// not change what this pass iterates.
				collidables = new GameObject[collidableList.size()];
				collidableList.copyTo(collidables);
				int size = collidables.length;

				for (int j = 0; j < size; j++) {
					// The animation field leads from the grid's GameObject to its
					// CollidableObject; ActivationTrigger sets it to itself.
					currentObject = collidables[j].animation;
					if (currentObject.collisionHandler == null || currentObject.isActive || currentObject.flipped) {
						continue;
					}

					// Starting at j + 1 tests each unordered pair once per cell; a pair found in
					// two updated cells is tested in each.
					for (int k = j + 1; k < size; k++) {
						otherObject = collidables[k].animation;
						// The current shape is checked again because an earlier onCollision in
						// this loop may have released the object. An object with typeId 304 only
						// pairs with typeId 100, and two objects that both have typeId 496 never
						// pair.
						if (otherObject.collisionHandler == null || (currentObject.collisionHandler) == null || otherObject.isActive || otherObject.flipped
								|| (currentObject.typeId == 304 && otherObject.typeId != 100)
								|| (otherObject.typeId == 304 && currentObject.typeId != 100)
								|| (otherObject.typeId == currentObject.typeId && currentObject.typeId == 496)) {
							continue;
						}
						// Counts pair tests, not hits, and reports that count to StatsView.
						noCol++;
						if (currentObject.collisionHandler.overlaps(otherObject.collisionHandler)) {
							currentObject.onCollision(otherObject);
							// The first callback may release either object and null its shape, so
							// the reverse callback runs only if both shapes are still there.
							if (currentObject.collisionHandler != null && otherObject.collisionHandler != null) {
								otherObject.onCollision(currentObject);
							}
						}
					}
				}
			}
		}
		StatsView.setStatus("collisionCount", noCol);
	}
}
