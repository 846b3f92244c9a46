/*
 * Delivers recording settings as labels, int values and seek bar positions, plus a free flag.
 */
package com.solvodor.screen.engine.callback;

public interface ScreenParamsCallback {
    void screenParams(boolean isFreeRecode, String qualityStr, int quality, String rateStr,
                      int rate, String fpsStr, float qualitySeekBar, float rateSeekBar, float fpsSeekBar);
}
