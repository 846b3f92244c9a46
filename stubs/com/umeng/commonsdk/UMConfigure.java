package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.utils.ContextUtil;

/**
 * Stand-in for the UMeng common SDK: it only records that (pre-)initialisation happened.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        Log.i("UMConfigure", "log enabled " + enabled);
    }

    public static void preInit(Context context, String appkey, String channel) {
        ContextUtil.setContext(context);
        Log.i("UMConfigure", "preInit " + appkey + " " + channel);
    }

    /**
     * deviceType and pushSecret are ignored here.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        initialized = true;
        Log.i("UMConfigure", "init " + appkey + " " + channel);
    }

    public static boolean isInit() {
        return initialized;
    }
}
