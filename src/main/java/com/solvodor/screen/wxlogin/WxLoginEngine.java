/*
 * Starts a WeChat login after checking that the WeChat API exists and the WeChat client is
 * installed; if either check fails, a toast tells the user instead. It is a lazily created
 * singleton whose context is replaced on every getInstance call.
 */
package com.solvodor.screen.wxlogin;

import android.content.Context;

import com.daldero.library.login.WxManagerHolder;
import com.solvodor.screen.utils.TipsUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * WeChat login: sends the auth request through the registered WeChat API. The answer comes back
 * in wxapi.WXEntryActivity as sticky Event(10086123, code).
 */
public class WxLoginEngine {
    private static WxLoginEngine instance;
    private Context mContext;

    private WxLoginEngine() {
    }

    public static WxLoginEngine getInstance(Context context) {
        if (instance == null) {
            instance = new WxLoginEngine();
        }
        // The context is swapped on every call, so the toast uses the latest caller's context, and
        // the singleton holds it until the next call.
        instance.mContext = context;
        return instance;
    }

    public void loginByWx() {
        IWXAPI api = WxManagerHolder.Companion.getInstance().getMWXAPI();
        // No API means initConfig has not registered WeChat.
        if (api == null || !api.isWXAppInstalled()) {
            TipsUtil.getInstance().showToast(mContext, "您还未安装微信客户端");
            return;
        }
        WxManagerHolder.Companion.getInstance().openWxLogin();
    }
}
