/*
 * Receives WeChat's pay callback, hands it to a WeChat API, and reports the result to whichever
 * INotifyMessage NotifyMessageManager holds, then closes. The API is built from the app id kept in
 * SharedPreferencesUtil. The one in WxManagerHolder is used only when no id is stored.
 */
package com.solvodor.screen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.daldero.library.login.WxManagerHolder;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.wx.INotifyMessage;
import com.solvodor.screen.utils.wx.NotifyMessageManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's pay result page: hands 1 (paid) or 2 (not paid) to the page set in NotifyMessageManager.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // VipActivity stores the pay app id before it sends the pay request.
        String appId = SharedPreferencesUtil.getInstance().getWxAppId(this);
        // The holder's API is taken only when no id was stored; if that is null too, one is
        // created below.
        if (TextUtils.isEmpty(appId)) {
            api = WxManagerHolder.Companion.getInstance().getMWXAPI();
        }
        // Reached when an id was stored, or when the holder had no API.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, appId, false);
        }
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (!api.handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are ignored but still close the page.
        if (ConstantsAPI.COMMAND_PAY_BY_WX == resp.getType()) {
            INotifyMessage notifyMessage = NotifyMessageManager.getInstace().getNotifyMessage();
            // With no receiver registered, the result is dropped.
            if (notifyMessage != null) {
                // Every code other than OK, a user cancel included, is reported as 2.
                notifyMessage.sendMessage(BaseResp.ErrCode.ERR_OK == resp.errCode ? 1 : 2);
            }
        }
        finish();
    }
}
