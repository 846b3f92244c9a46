/*
 * Passes back a selected share type by its name string.
 */
package com.solvodor.screen.engine.callback;

public interface ShareTypeCallback {
    void typeName(String typeName);
}
