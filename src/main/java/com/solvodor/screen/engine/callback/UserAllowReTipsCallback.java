/*
 * Carries one of two replies, reAllow or reRefuse, from a user prompt.
 */
package com.solvodor.screen.engine.callback;

public interface UserAllowReTipsCallback {
    void reAllow();
    void reRefuse();
}
