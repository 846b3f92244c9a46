/*
 * Single parameterless hook signalling that VIP creation succeeded.
 */
package com.solvodor.screen.engine.callback;

public interface VipCreateCallBack {
    void vipCreateSuccess();
}
