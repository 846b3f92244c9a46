/*
 * Receives VIP discount data, or an error message on failure.
 */
package com.solvodor.screen.engine.callback;

import com.solvodor.screen.entity.VipDiscount;

public interface VipDiscountCallBack {
    void success(VipDiscount vipDiscount);
    void failure(String msg);
}
