/*
 * Receives a queried order status, or an error message on failure.
 */
package com.solvodor.screen.engine.callback;

import com.solvodor.screen.entity.OrderStatus;

public interface QueryOrderCallBack {
    void success(OrderStatus orderStatus);
    void failure(String msg);
}
