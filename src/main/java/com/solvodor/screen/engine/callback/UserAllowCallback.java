/*
 * Carries the user's answer to a protocol prompt: allow or refuse.
 */
package com.solvodor.screen.engine.callback;

public interface UserAllowCallback {
    void allowProtocol();
    void refuseProtocol();
}
