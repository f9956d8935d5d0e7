/*
 * Draws items in random order without repeats until every array entry is used, then refills from
 * the same array. Duplicate entries come out once per occurrence.
 */
package com.taltavik.newgameproject;

import com.taltavik.platform.GenericList;
import com.taltavik.platform.PlatformService;

public class ShuffleBag<T> {

    private GenericList<T> bag;

    private T[] items;

    boolean exhausted = false;

    public ShuffleBag(T[] items) {
        this.items = items;
        refill();
    }

    public T next() {
        int index = PlatformService.randomInt(bag.size());
        T result = bag.get(index);
        bag.removeAt(index);

        // Refilling right after the last draw keeps the bag non-empty for the next call unless the
        // array is empty.
        if (bag.size() == 0) refill();

        return result;
    }

    private void refill() {
        if (bag == null) bag = new GenericList<T>(items.length);

        for (int i = 0; i < items.length; i++) {
            bag.add(items[i]);
        }
    }

    public int remaining() {
        return bag.size();
    }

    @Override
    public String toString() {
        return bag.toString();
    }
}
