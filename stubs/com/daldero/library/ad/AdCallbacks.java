package com.daldero.library.ad;

import android.util.Log;

/**
 * Stand-in for the ad library (an ad service, not rebuilt here): what an ad reports back. Callers
 * override the methods they need and call super, which only logs.
 */
public class AdCallbacks {
    private static final String TAG = "AdCallbacks";

    /** An ad is shown; {@code position} is its index in the slot list. */
    public void onAdShow(int position) {
        Log.i(TAG, "ad shown at " + position);
    }

    /** No ad could be shown. */
    public void onFail(int code, String message, int position) {
        Log.i(TAG, "no ad: " + code + " " + message + " at " + position);
    }

    /** The shown ad is closed. */
    public void onClose() {
        Log.i(TAG, "ad closed");
    }
}
