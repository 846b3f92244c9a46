package com.solvodor.screen.screen_recode;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The real size and density of the device's screen.
 */
public class TalScreenParams {

    private static int screenWidth, screenHeight, screenDpi;

    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDpi = metrics.densityDpi;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenDpi() {
        return screenDpi;
    }
}
