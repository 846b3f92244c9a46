/*
 * Generic outcome hook: success, or fail with a message string.
 */
package com.solvodor.screen.engine.callback;

public interface ResultCallBack {
    void success();
    void fail(String msg);
}
