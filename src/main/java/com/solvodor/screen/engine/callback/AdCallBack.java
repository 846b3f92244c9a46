/*
 * Receives an ad lookup outcome: ad data, an error message, or nothing.
 */
package com.solvodor.screen.engine.callback;

import com.solvodor.screen.entity.ADInfo;

public interface AdCallBack {
    void success(ADInfo adInfo);
    void failure(String msg);
    void none();
}
