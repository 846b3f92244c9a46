/*
 * Receives countdown ticks as formatted text plus the remaining milliseconds.
 */
package com.solvodor.screen.engine.callback;

public interface CountTimeCallback {
    void countTime(String time,long timeMillisUntilFinished);
}
