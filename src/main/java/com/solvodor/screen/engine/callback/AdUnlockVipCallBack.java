/*
 * Receives an ad unlock result, or an error message on failure.
 */
package com.solvodor.screen.engine.callback;

import com.solvodor.screen.entity.AdUnlockInfo;

public interface AdUnlockVipCallBack {
    void success(AdUnlockInfo adUnlockInfo);
    void failure(String msg);
}
