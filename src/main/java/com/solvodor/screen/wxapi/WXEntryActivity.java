/*
 * Receives WeChat's callback intent and passes it to the WeChat API with this activity as the
 * handler. The page closes itself whatever the outcome. Only a successful SendAuth response is
 * forwarded, as a sticky event that carries the auth code, so a page that subscribes later still
 * gets it.
 */
package com.solvodor.screen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldero.library.login.WxManagerHolder;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.eventbus.EventBusUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback page: a granted login hands its code on as sticky Event(10086123, code).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxManagerHolder holder = WxManagerHolder.Companion.getInstance();
        api = holder.getMWXAPI();
        // The API that WxManagerHolder already holds is preferred; only when it is null is one
        // created with the holder's app id.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, holder.getAPP_ID(), false);
        }
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent matches the callback now being handled.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // An intent the API does not handle closes the page at once; otherwise onReq or onResp is
        // left to close it.
        if (!api.handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or denied login, or any other type of response, sends nothing and only
        // closes the page.
        if (resp instanceof SendAuth.Resp && BaseResp.ErrCode.ERR_OK == resp.errCode) {
            EventBusUtil.sendStickyEvent(new Event<>(10086123, ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
