package com.taltavik.platform;

import java.util.LinkedHashSet;

/**
 * Thin wrapper over a LinkedHashSet: it is gone through in the order its items came, so the
 * collisions of a grid cell come in the same order in every run. add and remove return whether
 * the set changed.
 */
public class UniqueSet<T>
{
	boolean modified = false;
	LinkedHashSet<T> items = new LinkedHashSet<T>();

	public boolean add(T item)
	{
		return items.add(item);
	}

	public boolean remove(T item)
	{
		return items.remove(item);
	}

	public void copyTo(T[] array)
	{
		// Throws when the array is smaller than the set. A larger array gets a null right after
		// the last copied element.
		if (array.length >= items.size())
			items.toArray(array);
		else
			throw new RuntimeException("array is not big enough");
	}

	public int size()
	{
		return items.size();
	}
}
