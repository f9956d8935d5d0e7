package com.taltavik.gamemanager;

import com.taltavik.platform.ObjectCache;

/**
 * Builds the game's own objects while MapManager reads a map: it gets the GAMEOBJECT entries, the
 * custom entries (camera nodes, paths, ...), every collider and every decoration, light and
 * polygon that the map made.
 */
public interface EntityListener {
	void createGameObject(MapManager map, ObjectCache<String, String> entity);
	void createCustomObject(MapManager map, ObjectCache<String, String> entity);
	void onColliderCreatedEvent(TerrainCollider collider, ObjectCache<String, String> entity);
	void onEntityCreatedEvent(MapManager map, GameObject gameObject);
}
