/*
 * Base scene node: transform, bounds, animation and a parent/child tree. `addChild` and
 * `removeChild` keep `children` and `childNames` in step. `move` and `moveChildren` carry a
 * parent's translation and rotation down the tree using the last position saved by
 * `storeLastPosition`. `release` tears the node down and releases its children recursively.
 */
package com.taltavik.gamemanager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Debug;
import com.taltavik.newgameproject.GameplayView;
import com.taltavik.newgameproject.Path;
import com.taltavik.newgameproject.PooledEffect;
import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;

public abstract class GameObject {
	public String name;
	/**
	 * The initializer runs before the constructor body adds 2, so the first object gets 0 and the
	 * next gets 2.
	 */
	public int drawOrder = idCounter;
	public int layer = 1;
	public int typeId;
	public float angle;
	public Color tint;
	public static int idCounter = 0;
	//Animation
	public CollidableObject animation;
	public boolean hidden;
	public Path path;
	public boolean flipped;
	public boolean markedForRemoval;
	public boolean active;
	public Vector32 position;
	public Vector32 origin;
	public float rotation = 0, scaleX = 1, scaleY = 1;
	public float alpha = 1;
	public float minX;
	public float maxX;
	public float maxY;
	public float minY;
	/**
	 * While a parent releases its children, each child sees this flag and skips removing itself
	 * from the list the parent is looping over.
	 */
	boolean releasing = false;
	public ObjectCache<String, String> properties;

	public GameObject parent;
	public String parentName;
	public String originalParentName;
	public GenericList<GameObject> children;
	public GenericList<String> childNames;
	public float lastX;
	public float lastY;
	public float lastRotation;
	public int[] frameIndexes;
	public boolean locked;

	public static void reset(){
	}

	public GameObject(){
		idCounter+=2;
	}
	public abstract void drawWithOffset(PolygonSpriteBatch spriteBatch, Vector32 offset);
	public void release() {
		if (releasing) return;
		releasing = true;
		if (animation != null)
			animation.release();
		animation = null;
		if (position != null)
			position.refresh();
		position = null;
		if (origin != null)
			origin.refresh();
		origin = null;
		tint = null;
		if(path!=null)path._deallocateClass();
		path = null;
		properties = null;
		if (parent != null && !parent.releasing)
			parent.removeChild(this);
		parent = null;
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				if(children.get(i)!=null)
					children.get(i).release();
			}
			children.clear();
		}
		children = null;
		if (childNames != null)
			childNames.clear();
		childNames = null;
		frameIndexes = null;
		releasing = false;
	}

	public boolean canCollideWith(ScaledRect scaledRect) {
		return true;
	}

	public boolean isInteractable(ScaledRect scaledRect) {
		return true;
	}

	public void loadProperties(ObjectCache<String, String> properties) {
		if (properties.containsKey("parent")) {
			parentName = properties.get("parent");
			originalParentName = parentName;
		}
	}
	public void addChild(GameObject gameObject) {
		// Refuses when the new child is this node's parent or a higher ancestor, which would make
		// a cycle.
		if(hasAncestor(gameObject)) return;
		if (children == null) {
			children = new GenericList<GameObject>();
			childNames = new GenericList<String>();
		}
		// Reparenting detaches the child from its old parent first.
		if(gameObject.parent != null){
			gameObject.removeFromParent();
		}
		children.add(gameObject);
		childNames.add(gameObject.name);
		gameObject.parent = this;
		gameObject.parentName = name;
	}

	/**
	 * Needs a non-null `parent` and `position`. The node's position is rotated about the parent's
	 * by `dRotation`; that rotation offset is added to the translation, then the change is passed
	 * down the tree.
	 */
	public void move(float dX, float dY, float dRotation) {
		storeLastPosition();
		float pX = MathUtils.rotatePointX(parent.position.x, parent.position.y, position.x, position.y, dRotation);
		float pY = MathUtils.rotatePointY(parent.position.x, parent.position.y, position.x, position.y, dRotation);

		float diffX = pX - position.x;
		float diffY = pY - position.y;

		position.x += dX;
		position.y += dY;


		position.x += diffX;
		position.y += diffY;




		// Removed from the map's spatial grid only when a map is loaded and the node has an
		// animation.
		if (GameplayView.currentMap != null && animation != null) {
			GameplayView.currentMap.spatialGrid.removeObject(this);
		}
		moveChildren();
	}

	public void moveChildren() {
		if (children != null) {
			// Deltas from the values saved by `storeLastPosition`, which `move` calls before
			// changing `position`.
			float dX = position.x - lastX;
			float dY = position.y - lastY;
			float dRotation = rotation - lastRotation;
			for (int i = 0; i < children.size(); i++) {
				children.get(i).move(dX, dY, dRotation);
			}
		}
	}

	public void drawConnections(PolygonSpriteBatch spriteBatch, Vector32 camera) {
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				GameObject gameObject = children.get(i);
				// Each link is drawn in two halves, green on the parent side and orange on the
				// child side, shifted by the camera.
				float midX =  (position.x + gameObject.position.x) / 2f - camera.x;
				float midY = (position.y + gameObject.position.y) / 2f - camera.y;
				Bitmap2.drawLine(spriteBatch, position.x - camera.x, position.y - camera.y, midX, midY, 3, 0, 255, 0, 255);
				Bitmap2.drawLine(spriteBatch, midX, midY, gameObject.position.x - camera.x, gameObject.position.y - camera.y, 3, 255, 165, 0, 255);
			}
		}
	}

	public boolean overlaps(ScaledRect scaledRect) {
		// Strict comparisons, so boxes that only share an edge do not overlap.
		return (minX < scaledRect.right && maxX > scaledRect.left) && (minY < scaledRect.bottom && maxY > scaledRect.top);
	}

	public void storeLastPosition() {
		if (position == null) position= new Vector32();
		lastX = position.x;
		lastY = position.y;

		lastRotation = rotation;
	}

	public void removeFromParent() {
		if(parent != null)
			parent.removeChild(this);
	}

	public boolean hasAncestor(GameObject gameObject) {
		if(parent == null) return false;
		if(parent.equals(gameObject)){
			Debug.log("CAN NOT ADD CHILD : CHILD IS PARENT  ",(short) 2);
			return true;
		}else {
			return parent.hasAncestor(gameObject);
		}
	}

	public void removeChild(GameObject gameObject) {
		if(children != null){
			children.remove(gameObject);
			childNames.remove(gameObject.name);
		}
		gameObject.parent = null;
		gameObject.parentName = null;
	}

	public void updateChildren() {
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				children.get(i).updateChildren();
			}
		}
	}

	public void update() {

	}

	// Called by MapManager each frame after update, and for objects outside the update area.
	public void onStart() {
	}

	public void onEvent(int horizontalToVertical, PooledEffect pooledEffect) {

	}

	public void onEventWithData(int horizontalToVertical, PooledEffect pooledEffect, int zIndex) {

	}

	public void drawSelf(PolygonSpriteBatch batch) {

	}

	public void logState() {
		Debug.logInfo("Resetting " + name);
	}

	public void drawBounds(PolygonSpriteBatch spriteBatch, Vector32 cameraOffsetAfterScale) {

		// DRAW BOUNDING BOX
		if (Debug.showGridEnabled) {
			Bitmap2.drawLine(spriteBatch, (minX) - cameraOffsetAfterScale.x, (minY) - cameraOffsetAfterScale.y, (minX) - cameraOffsetAfterScale.x, (maxY) - cameraOffsetAfterScale.y, 3, 255, 255, 0, 255);
			Bitmap2.drawLine(spriteBatch, (maxX) - cameraOffsetAfterScale.x, (minY) - cameraOffsetAfterScale.y, (maxX) - cameraOffsetAfterScale.x, (maxY) - cameraOffsetAfterScale.y, 3, 255, 150, 0, 255);
			Bitmap2.drawLine(spriteBatch, (maxX) - cameraOffsetAfterScale.x, (minY) - cameraOffsetAfterScale.y, (minX) - cameraOffsetAfterScale.x, (minY) - cameraOffsetAfterScale.y, 3, 255, 255, 0, 255);
			Bitmap2.drawLine(spriteBatch, (maxX) - cameraOffsetAfterScale.x, (maxY) - cameraOffsetAfterScale.y, (minX) - cameraOffsetAfterScale.x, (maxY) - cameraOffsetAfterScale.y, 3, 0, 0, 255, 255);
		}
	}

	@Override
	public String toString() {
		return "[" + this.getClass().getSimpleName() + " :: " + name + "]";
	}

	public void detachChildren() {
		if (children != null) {
			// Iterates backwards because `removeFromParent` removes entries from this same list.
			for (int i = children.size() - 1; i >= 0; i--) {
				children.get(i).removeFromParent();
			}
			children.clear();
		}
	}

	public void removeAllChildren() {
		if(children!=null) {
			for (int i = 0; i < children.size(); i++) {
				// Children that are not type 310 are only flagged with `markedForRemoval`, not
				// released; afterwards this node detaches itself from its parent.
				if(children.get(i).typeId == 310)
					removeFromParent();
				else
					children.get(i).markedForRemoval = true;
			}
			children.clear();
			childNames.clear();
			children = null;
			childNames = null;
		}
		removeFromParent();
	}
}
