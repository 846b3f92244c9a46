/*
 * Single parameterless hook signalling that a countdown has ended.
 */
package com.solvodor.screen.engine.callback;

public interface CountTimeEndCallback {
    void timeEnd();
}
