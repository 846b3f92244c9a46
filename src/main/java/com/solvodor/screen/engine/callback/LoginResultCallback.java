/*
 * Single success hook for a login result, with no failure path.
 */
package com.solvodor.screen.engine.callback;

public interface LoginResultCallback {
    void success();
}
