package com.taltavik.platform;

/**
 * mutable boolean holder
 */

class StateFlag {

    /**
     * Defaults to false. It is shared by reference, so every holder sees changes.
     */
    boolean flag;
}
