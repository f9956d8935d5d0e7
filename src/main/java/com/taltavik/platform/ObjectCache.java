/*
 * Wraps a HashMap with array snapshots of its keys and values and a CursorIterator over the keys.
 * destroy drops the map, so no other method may be called afterwards. Repeated destroy calls
 * return at once while the flag is set.
 */
package com.taltavik.platform;

import com.taltavik.gamemanager.MathUtils;

import java.util.HashMap;
import java.util.Iterator;

public class ObjectCache<K,V> {
	boolean destroying = false;
	private HashMap<K,V> map = new HashMap<K,V>();

	public void destroy() {
		if (destroying) {
			return;
		}

		destroying = true;

		map = null;

		destroying = false;
	}

	public V get(K key) {
		return map.get(key);
	}

	public V getOrDefault(K key, V defaultValue) {
		V val = map.get(key);
		return val != null ? val : defaultValue;
	}

	public void put(K key, V value) {
		if (map.containsKey(key)) {
		}
		map.put(key, value);
	}

	public V remove(K key) {
		return map.remove(key);
	}

	public boolean containsKey(K key) {
		return map.containsKey(key);
	}

	/**
	 * Fills a new array in HashMap iteration order, not insertion order.
	 */
	public Object[] values() {
		Iterator<V> i = map.values().iterator();
		Object[] arr = new Object[map.size()];
		int idx = 0;
		while (i.hasNext()) {
			if (idx >= arr.length) {
				arr = MathUtils.expandArray(arr, 1);
			}
			arr[idx++] = i.next();
		}

		return arr;
	}

	public Object[] keys() {
		Iterator<K> i = map.keySet().iterator();
		Object[] arr = new Object[map.size()];
		int idx = 0;
		while (i.hasNext()) {
			if (idx >= arr.length) {
				arr = MathUtils.expandArray(arr, 1);
			}
			arr[idx++] = i.next();
		}

		return arr;
	}

	public void clear() {
		map.clear();
	}

	public CursorIterator<K> iterator() {
		// Walks the live key set, so changes to the map during iteration affect it.
		return new CursorIterator<K>(map.keySet().iterator());
	}

	@Override
	public String toString() {
		return map.toString();
	}

	public int size() {
		return map.size();
	}
}
