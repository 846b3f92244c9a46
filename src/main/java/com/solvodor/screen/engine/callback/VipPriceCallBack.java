/*
 * Receives VIP price data, or an error message on failure.
 */
package com.solvodor.screen.engine.callback;

import com.solvodor.screen.entity.VipPriceInfo;

public interface VipPriceCallBack {
    void success(VipPriceInfo vipPriceInfo);
    void failure(String msg);
}
