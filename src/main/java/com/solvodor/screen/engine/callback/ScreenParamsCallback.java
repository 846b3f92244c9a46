package com.solvodor.screen.engine.callback;

/**
 * Nine positional arguments; the three trailing float seek bar values swap without a compile
 * error.
 */
public interface ScreenParamsCallback {
    void screenParams(boolean isSilence, String orientationStr, int orientation, String qualityStr,
                      int quality, String rateStr, float seekBar1, float seekBar2, float seekBar3);
}
