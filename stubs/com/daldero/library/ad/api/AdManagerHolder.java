package com.daldero.library.ad.api;

import android.os.Handler;
import android.os.Looper;

import com.daldero.library.ad.AdCallbacks;
import com.solvodor.screen.entity.ADInfo;

import java.util.List;

/**
 * Stand-in for the ad library (an ad service, not rebuilt here). No ad network exists, so every
 * load answers "no ad" through {@link AdCallbacks#onFail} on the main thread. Only a test's own
 * call to {@link #setAdAvailableForTest} makes it show one: then onAdShow and, right after,
 * onClose, as if the user watched and closed it.
 */
public class AdManagerHolder {
    public static final int CODE_NO_AD = -1;
    private static volatile boolean adAvailableForTest;

    /** Test hook: whether the next loads find an ad to show (false unless a test sets it). */
    public static void setAdAvailableForTest(boolean available) {
        adAvailableForTest = available;
    }

    public void loadAdAndShow(List<ADInfo.DataBean> slots, final AdCallbacks callbacks) {
        final boolean show = adAvailableForTest && slots != null && !slots.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callbacks == null) {
                return;
            }
            if (show) {
                callbacks.onAdShow(0);
                callbacks.onClose();
            } else {
                callbacks.onFail(CODE_NO_AD, "暂无广告", 0);
            }
        });
    }
}
