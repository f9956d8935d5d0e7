/*
 * Follows up to four touch pointers in fixed slots and records timestamped positions for each.
 * checkSwipes then turns each slot's travel into a swipe code sent to gameManager.onPointerDown. A
 * slot is claimed the first time its touch id is seen. It is freed on release, 1000 ms after its
 * first sample, or 500 ms after a swipe fires. Every per-slot array is indexed by the slot that
 * findSlot returns.
 */
package com.taltavik.platform;

import java.lang.reflect.Array;

public class TouchGestureTracker {

    /**
     * Minimum travel in pixels along the dominant axis: the design width divided by 12 using
     * integer division, so a width of 1200 gives 100.
     */
    int swipeThreshold;
    boolean active;


    final int sampleLimit, historyCapacity;
    /**
     * The touch id each slot holds, or -1 when the slot is free.
     */
    int[] pointerIds;
    public int[][][] positionHistory;
    public long[][] timeHistory;

    int[] startIndex;
    /**
     * Index of each slot's latest sample, or -1 when the slot has none. startIndex is the index of
     * the sample used as the gesture's origin.
     */
    int[] sampleCount;
    long[] lastSampleTime;

    boolean[] swipeFired;
    long[] swipeFiredTime;

    public TouchGestureTracker() {
        swipeThreshold = (GameApplication.instance.getDesignWidth() / 12);

        sampleLimit = 1000;
        historyCapacity = 1100;

        active = false;
        pointerIds = new int[]{-1, -1, -1, -1}; // Supports up to 4 touches
        positionHistory = (int[][][]) Array.newInstance(int.class, new int[]{pointerIds.length, historyCapacity, 2});
        timeHistory = (long[][]) Array.newInstance(long.class, new int[]{pointerIds.length, historyCapacity});
        startIndex = new int[pointerIds.length];
        sampleCount = new int[pointerIds.length];
        for (int i = 0; i < sampleCount.length; i++)
            sampleCount[i] = -1;
        lastSampleTime = new long[pointerIds.length];
        swipeFired = new boolean[pointerIds.length];
        swipeFiredTime = new long[pointerIds.length];
    }

    /**
     * A sample in the same millisecond as the slot's previous one is ignored. Because sampleCount
     * starts at -1, the first sample after a reset lands at index 0, and later samples fill upward
     * from there.
     */
    public void addSample(int touchId, int x, int y) {
        if ((System.currentTimeMillis() - lastSampleTime[findSlot(touchId)]) < 1) {
            return;
        }
        sampleCount[findSlot(touchId)]++;
        positionHistory[findSlot(touchId)][sampleCount[findSlot(touchId)]][0] = x;
        positionHistory[findSlot(touchId)][sampleCount[findSlot(touchId)]][1] = y;
        timeHistory[findSlot(touchId)][sampleCount[findSlot(touchId)]] = lastSampleTime[findSlot(touchId)] = System.currentTimeMillis();
    }

    /**
     * Returns the slot that already holds the id, otherwise claims the first free slot. When all
     * four slots are taken by other ids, it returns slot 0 and shares that slot's data.
     */
    private int findSlot(int touchId) {
        int count = pointerIds.length;
        for (int i = 0; i < count; i++)
            if (touchId == pointerIds[i])
                return i;
        for (int i = 0; i < count; i++)
            if (pointerIds[i] == -1) {
                pointerIds[i] = touchId;
                return i;
            }
        return 0;
    }

    public void clearSwipe(int pointerId) {
        int slot = findSlot(pointerId);
        swipeFired[slot] = false;
    }

    /**
     * Runs checkSwipes first, so a swipe finished by lifting the finger fires before the slot's
     * samples are wiped and the slot is freed.
     */
    public void releasePointer(int id) {
        checkSwipes();
        int slot = findSlot(id);
        startIndex[slot] = 0;
        sampleCount[slot] = -1;
        lastSampleTime[slot] = 0;
        pointerIds[slot] = -1;
    }

    public void checkSwipes() {
        long now = System.currentTimeMillis();
        for (int i = 0; i < pointerIds.length; i++) {
            if (pointerIds[i] == -1 || sampleCount[i] == -1)
                continue;

            // After a code is sent, the slot ignores further movement. It is freed 500 ms after
            // the swipe, unless clearSwipe lifts the flag first.
            if (swipeFired[i]) {
                if (now - swipeFiredTime[i] > 500) {
                    startIndex[i] = 0;
                    sampleCount[i] = -1;
                    lastSampleTime[i] = 0;
                    pointerIds[i] = -1;
                    swipeFired[i] = false;
                }
                continue;
            }

            // Check max time
            if ((timeHistory[i][startIndex[i]] != 0) && (now - timeHistory[i][startIndex[i]] > 1000)) {
                startIndex[i] = 0;
                sampleCount[i] = -1;
                lastSampleTime[i] = 0;
                pointerIds[i] = -1;
                swipeFired[i] = false;
                continue;
            }

            // Displacement between first and latest sample
            int dx = positionHistory[i][startIndex[i]][0] - positionHistory[i][sampleCount[i]][0];
            int dy = positionHistory[i][startIndex[i]][1] - positionHistory[i][sampleCount[i]][1];

            if (Math.abs(dx) > Math.abs(dy)) {
                // Horizontal swipe
                if (Math.abs(dx) > swipeThreshold) {
                    if (dx > 0) {
                        // The samples are cleared but the id is kept, so this pointer cannot fire
                        // again until the 500 ms hold frees the slot or clearSwipe resets the
                        // flag.
                        GameApplication.instance.gameManager.onPointerDown(118, pointerIds[i]);
                        swipeFired[i] = true;
                        swipeFiredTime[i] = now;
                        startIndex[i] = 0;
                        sampleCount[i] = -1;
                        lastSampleTime[i] = 0;
                    } else {
                        GameApplication.instance.gameManager.onPointerDown(119, pointerIds[i]);
                        swipeFired[i] = true;
                        swipeFiredTime[i] = now;
                        startIndex[i] = 0;
                        sampleCount[i] = -1;
                        lastSampleTime[i] = 0;
                    }
                }
            } else {
                // Vertical swipe
                if (Math.abs(dy) > swipeThreshold) {
                    if (dy > 0) {
                        GameApplication.instance.gameManager.onPointerDown(120, pointerIds[i]);
                        swipeFired[i] = true;
                        swipeFiredTime[i] = now;
                        startIndex[i] = 0;
                        sampleCount[i] = -1;
                        lastSampleTime[i] = 0;
                    } else {
                        GameApplication.instance.gameManager.onPointerDown(121, pointerIds[i]);
                        swipeFired[i] = true;
                        swipeFiredTime[i] = now;
                        startIndex[i] = 0;
                        sampleCount[i] = -1;
                        lastSampleTime[i] = 0;
                    }
                }
            }
        }
    }
}
