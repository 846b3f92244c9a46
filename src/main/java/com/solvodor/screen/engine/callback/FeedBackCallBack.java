/*
 * Reports a feedback submission outcome, with a message on failure.
 */
package com.solvodor.screen.engine.callback;

public interface FeedBackCallBack {
    void success();
    void failure(String msg);
}
