/*
 * Gives one lazily created instance whose only call forwards to
 * SharedPreferencesUtil.getScreenParamsBean, so every reader of the recording settings goes
 * through the same stored bean.
 */
package com.solvodor.screen.utils;

import android.content.Context;

import com.solvodor.screen.entity.ScreenParams;

/**
 * Reads the recording settings saved by the settings screens.
 */
public class ScreenParamsUtils {
    private static ScreenParamsUtils instance;

    private ScreenParamsUtils() {
    }

    public static ScreenParamsUtils getInstance() {
        if (instance == null) {
            instance = new ScreenParamsUtils();
        }
        return instance;
    }

    /**
     * The saved settings, or null when none have been saved yet.
     */
    public ScreenParams getScreenParams(Context context) {
        return SharedPreferencesUtil.getInstance().getScreenParamsBean(context);
    }
}
