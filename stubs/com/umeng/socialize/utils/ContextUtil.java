package com.umeng.socialize.utils;

import android.content.Context;

/** Stand-in for UMeng share's context holder: the package name of the app it was set up in. */
public class ContextUtil {
    private static Context context;

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public static String getPackageName() {
        return context.getPackageName();
    }
}
