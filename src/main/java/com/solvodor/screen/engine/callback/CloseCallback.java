/*
 * Single parameterless hook asking the implementer to close its activity.
 */
package com.solvodor.screen.engine.callback;

public interface CloseCallback {
    void closeActivity();
}
