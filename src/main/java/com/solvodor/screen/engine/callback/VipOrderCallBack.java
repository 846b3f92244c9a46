/*
 * Receives an order result in one of three payload forms, each with an order type, or a failure
 * message.
 */
package com.solvodor.screen.engine.callback;

import com.solvodor.screen.entity.VipOrderInfo;
import com.solvodor.screen.entity.WXInfo;
import com.solvodor.screen.entity.WxAPPInfo;

public interface VipOrderCallBack {
    void successH5(VipOrderInfo vipOrderInfo,int orderType);
    void successMini(WXInfo wxInfo,int orderType);
    void successAPP(WxAPPInfo wxAPPInfo,int orderType);
    void failure(String msg);
}
