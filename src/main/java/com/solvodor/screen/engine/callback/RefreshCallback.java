/*
 * Single parameterless hook asking the implementer to refresh its content.
 */
package com.solvodor.screen.engine.callback;

public interface RefreshCallback {
    void refresh();
}
