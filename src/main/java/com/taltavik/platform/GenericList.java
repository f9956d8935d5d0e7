/*
 * Thin wrapper around an ArrayList that forwards list operations to it and adds two array
 * conversions. toArray returns an Object array cast to T[]. toTypedArray builds an array whose
 * component type is worked out from the elements at run time.
 */
package com.taltavik.platform;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class GenericList<T> {
    private ArrayList<T> items;

    public GenericList() {
        items = new ArrayList<T>();
    }

    public GenericList(T[] x) {
        items = new ArrayList<T>();
        for (int i = 0; i < x.length; i++) {
            add(x[i]);
        }
    }

    public CursorIterator<T> iterator() {
        return new CursorIterator<T>(items.iterator());
    }

    public GenericList(int capacity) {
        items = new ArrayList<T>(capacity);
    }

    public void add(T item) {
        items.add(item);
    }

    public T get(int index) {
        return items.get(index);
    }

    public void insert(int idx, T object) {
        items.add(idx, object);
    }

    /**
     * Removes the first element equal to item, if any; removeAt removes by position and shifts
     * later elements down.
     */
    public void remove(T item) {
        items.remove(item);
    }

    public void removeAt(int i) {
        items.remove(i);
    }

    public void clear() {
        items.clear();
    }

    public int size() {
        return items.size();
    }

    public int indexOf(T object) {
        return items.indexOf(object);
    }

    public boolean contains(T item) {
        return items.contains(item);
    }

    public String toString() {
        return items.toString();
    }

    public T[] toArray() {

        // The run-time type of this array is Object[], so assigning the result to a specific array
        // type such as String[] throws ClassCastException; toTypedArray does not have this limit.
        T[] t = (T[]) new Object[items.size()];
        items.toArray(t);
        return t;
    }


    /**
     * Declares its own type parameter T, unrelated to the list's T, so the caller's expected array
     * type drives the unchecked cast.
     */
    public <T> T[] toTypedArray() {
        Object[] temp = items.toArray();
        // The result's component type is the nearest common class of the non-null elements,
        // or String when there are none.
        Class<?> type = null;
        for (Object o : temp) {
            if (o == null) {
                continue;
            }
            if (type == null) {
                type = o.getClass();
            }
            // Climbs superclasses until the class accepts o, ending at Object at worst; e.g. an
            // Integer followed by a Double narrows Integer to Number, giving a Number[].
            while (!type.isInstance(o)) {
                type = type.getSuperclass();
            }
        }
        if (type == null) {
            // An empty or all-null list gives a String[] of the list's length.
            type = String.class;
        }
        T[] ts = (T[]) Array.newInstance(type, temp.length);
        System.arraycopy(temp, 0, ts, 0, temp.length);
        return ts;
    }


}
