/*
 * Rebuilds parent links among loaded game objects by name, and releases those objects again.
 * linkParents keeps both collections in static fields, and for each object with a parentName it
 * sets parent from the name map and calls addChild on that parent; a missing parent is only
 * logged. releaseAll releases each non-null named object and clears the caller's map itself,
 * because the field holds that same instance.
 */
package com.taltavik.gamemanager;

import com.taltavik.debug.Debug;
import com.taltavik.platform.CursorIterator;
import com.taltavik.platform.DeferredList;
import com.taltavik.platform.ObjectCache;

//Class that re-establishes Object hierarchy
public class ObjectLinker {

	public static DeferredList<GameObject> objects;
	public static ObjectCache<String, GameObject> objectsByName;

	public static void releaseAll() {
		objects = null;
		if(objectsByName != null) {

			CursorIterator<String> i2 = objectsByName.iterator();
			while (i2.moveNext()) {
				if(objectsByName.get(i2.getCurrent()) != null) {
					objectsByName.get(i2.getCurrent()).release();
				}
			}
			objectsByName.clear();
		}
		objectsByName = null;
	}

	public static void linkParents(DeferredList<GameObject> objectList, ObjectCache<String, GameObject> nameObjectsList) {

		objects = objectList;
		objectsByName = nameObjectsList;
		for(int i = 0; i < objects.size(); ++i) {
			GameObject obj = objects.get(i);
			if(obj.parentName == null) {
				continue;
			}
			GameObject parentObj = objectsByName.get(obj.parentName);
			// An object whose parent name resolves to an object with its own name is skipped, so
			// it never becomes its own child.
			if(parentObj != null && parentObj.name.equals(obj.name)) {
				continue;
			}
			obj.parent = parentObj;
			if(obj.parent != null) {
				obj.parent.addChild(obj);
				Debug.logInfo(obj + " added as child for " +  obj.parent);
			} else {
				Debug.log("NO PARENT FOUND WITH NAME " + obj.parentName, (short) 2);
			}
		}

	}

}
