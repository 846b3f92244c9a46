/*
 * Starts app screens (login, VIP purchase, an arbitrary class, video playback) by building an
 * explicit Intent and attaching string extras under fixed keys. Callers reach the helpers through
 * one lazily created shared instance. Only the login and VIP helpers add FLAG_ACTIVITY_NEW_TASK,
 * so those two can be started from a non-activity context. isLiveActivity unwraps context wrappers
 * to find an underlying activity and reports whether it has not yet been destroyed.
 */
package com.solvodor.screen.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.solvodor.screen.ui.LoginActivity;
import com.solvodor.screen.ui.VideoPlayPortraitActivity;
import com.solvodor.screen.ui.VipActivity;

/**
 * 打开页面工具类
 */
public class ActivityOpenUtil {

    public static ActivityOpenUtil instance;

    private void ActivityOpenUtil() {
    }

    /**
     * 获取工具类单例
     */
    public static ActivityOpenUtil getInstance() {
        // Built on the first call and returned on every later one.
        if (instance == null) {
            instance = new ActivityOpenUtil();
        }

        return instance;
    }

    /**
     * 单纯的跳登录页
     */
    public void gotoLoginPage(Context mContext, String flag) {
        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The caller's flag travels under the key login_flag, which the receiving screen has to
        // read by the same name.
        intent.putExtra("login_flag", flag);
        mContext.startActivity(intent);
    }

    /**
     * 单纯的跳登录页
     */
    public void gotoLoginPage(Context mContext, String flag, String vipBuyFlag) {
        Intent intent = new Intent();
        intent.setClass(mContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("login_flag", flag);
        // The same extra key that gotoVIPPage uses for its flag.
        intent.putExtra("type_flag_vip_buy", vipBuyFlag);
        mContext.startActivity(intent);
    }

    /**
     * 单纯的跳VIP购买页
     */
    public void gotoVIPPage(Context mContext, String flag) {
        Intent intent = new Intent();
        intent.setClass(mContext, VipActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type_flag_vip_buy", flag);
        mContext.startActivity(intent);
    }

    public void gotoPage(Context context, Class mClass) {
        Intent intent = new Intent();
        // No FLAG_ACTIVITY_NEW_TASK is added here, so context should be an Activity; a
        // non-activity context needs that flag to start an activity.
        intent.setClass(context, mClass);
        context.startActivity(intent);
    }

    /**
     * 跳视频播放页
     */
    public void gotoVideoPlayPage(Activity mContext, int positionSelect, String videoPath, String videoName) {
        Intent intent = new Intent();
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoName", videoName);
        intent.setClass(mContext, VideoPlayPortraitActivity.class);
        mContext.startActivity(intent);
    }

    //判断上下文对象是不是一个未销毁的Activity。
    public boolean isLiveActivity(Context context) {
        // Peels ContextWrapper layers, such as a theme wrapper around an activity, until an
        // Activity appears or the context is no longer a wrapper. An Application unwraps to a base
        // context that is neither, so the check ends false.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        // isDestroyed turns true only after onDestroy, so an activity that is finishing but not
        // yet destroyed still counts as live.
        if (context instanceof Activity && (!((Activity) context).isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }


}
