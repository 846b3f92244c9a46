package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for UMeng's third-party sign-in (no QQ or WeChat client exists here). getPlatformInfo
 * signs in a stand-in identity, derived from this device, and reports it through the listener
 * with the keys a real sign-in gives (openid, name, gender, iconurl, city, province, country).
 */
public class UMShareAPI {
    public static final int ACTION_GET_INFO = 2;
    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * The config is kept but never read, so isNeedAuthOnGetUserInfo changes nothing here.
     */
    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        final Map<String, String> data = new HashMap<>();
        String openid = platform.name().toLowerCase() + "-" + (androidId == null ? "device" : androidId);
        data.put("openid", openid);
        data.put("uid", openid);
        data.put("unionid", openid);
        data.put("name", platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户");
        data.put("gender", "男");
        data.put("iconurl", "");
        data.put("city", "");
        data.put("province", "");
        data.put("country", "");
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, ACTION_GET_INFO, data));
    }

    /**
     * This is empty, whereas UMShareAPI hands the QQ or WeChat client's result on to the pending
     * listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
