package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for UMeng's share panel. The platforms offered are WeChat ones, and no WeChat client
 * exists here, so open() reports the share through the listener as failed, saying why.
 */
public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        // With no listener or no platforms nothing shows at all, while the library's open() shows
        // its panel either way.
        if (listener == null || platforms.length == 0) {
            return;
        }
        final SHARE_MEDIA platform = platforms[0];
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(platform, new IllegalStateException("：未安装微信，无法分享 " + web.getUrl())));
    }
}
