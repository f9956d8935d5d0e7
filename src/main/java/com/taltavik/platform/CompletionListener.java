/*
 * Single-method callback; SoundPlayer calls it once a timed sound's duration has elapsed.
 */
package com.taltavik.platform;

public interface CompletionListener {
    void onCompleted();
}
