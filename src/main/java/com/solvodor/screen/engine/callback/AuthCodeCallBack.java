/*
 * Reports whether an auth code step succeeded, with a message on failure.
 */
package com.solvodor.screen.engine.callback;

public interface AuthCodeCallBack {
    void authCodeSucessed();
    void authCodeFailed(String msg);
}
