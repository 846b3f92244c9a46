/*
 * Single parameterless hook signalling that an unlock succeeded.
 */
package com.solvodor.screen.engine.callback;

public interface UnlockCallback {
    void success();
}
