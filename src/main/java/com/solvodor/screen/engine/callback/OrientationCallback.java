/*
 * Passes an orientation as both display text and an int code.
 */
package com.solvodor.screen.engine.callback;

public interface OrientationCallback {
    void orientationCallback(String orientationString, int orientation);
}
