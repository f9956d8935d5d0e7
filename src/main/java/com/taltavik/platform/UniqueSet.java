package com.taltavik.platform;

import java.util.HashSet;

/**
 * Thin wrapper over a HashSet. add and remove return whether the set changed.
 */
public class UniqueSet<T>
{
	boolean modified = false;
	HashSet<T> items = new HashSet<T>();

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
