package com.taltavik.platform;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * List whose additions can be held back while it is iterated, then appended together by
 * endBuffering().
 */
public class DeferredList<T>
{
	boolean checked = false;
	private LinkedList<T> items = new LinkedList<T>();
	private boolean buffering = false;
	private ArrayList<T> deferredItems;

	// If buffering deferred the item else add it to the list
	public void add(T item)
	{
		// deferredItems exists only between beginBuffering() and endBuffering().
		if (buffering)
			deferredItems.add(item);
		else
			items.add(item);
	}

	// Adds item unless the list already holds it
	public void addEntity(T item)
	{
		if (items.indexOf(item) < 0)
			add(item);
	}

	public T get(int index)
	{
		return items.get(index);
	}

	public void insert(int index, T item)
	{
		// insert, remove and clear act on the list directly, even while buffering.
		items.add(index, item);
	}

	// Removes item from list
	public void remove(T item)
	{
		items.remove(item);
	}

	public void removeAt(int index)
	{
		items.remove(index);
	}

	public void clear()
	{
		items.clear();
	}

	public int size()
	{
		return items.size();
	}

	public int indexOf(T item)
	{
		return items.indexOf(item);
	}

	public CursorIterator<T> iterator()
	{
		return new CursorIterator<T>(items.iterator());
	}

	// Stars buffering add items to a deferred list instead of the actual list
	public void beginBuffering()
	{
		// Calling this again while already buffering discards items not yet flushed.
		buffering = true;
		deferredItems = new ArrayList<T>();
	}

	// Adds the deffered list to the actual list
	public void endBuffering()
	{
		// Must follow beginBuffering(), or deferredItems is null and addAll throws. Deferred items
		// go at the end, in the order they were added.
		buffering = false;
		items.addAll(deferredItems);
		deferredItems = null;
	}

	@Override
	public String toString()
	{
		return items.toString();
	}

	public void swap(int index1, int index2)
	{
		T temp = items.get(index1);
		items.set(index1, items.get(index2));
		items.set(index2, temp);
	}
}
