/*
 * Adapts a java.util.Iterator to a cursor: moveNext advances and caches the element, getCurrent
 * returns it, and removeCurrent removes it from the underlying collection.
 */
package com.taltavik.platform;

import java.util.Iterator;

public class CursorIterator<E>
{
	boolean isValid = false;
	private E current;
	private Iterator<E> iterator = null;

	public CursorIterator(Iterator<E> iterator)
	{
		this.iterator = iterator;
	}

	public boolean moveNext()
	{
		boolean hasNext;
		if ( hasNext = iterator.hasNext() )
		{
			current = iterator.next();
		}

		return hasNext;
	}

	public E getCurrent()
	{
		return current;
	}

	public void removeCurrent()
	{
		iterator.remove();
	}
}
