/*
 * Callbacks a RangeSeekBar fires: onRangeChanged on every change of progress, with min and max
 * both equal to the single thumb's value, and start and stop around a touch drag.
 */
package com.solvodor.screen.view.seek_bar_range;

/**
 * Reports a RangeSeekBar's changes. isLeft is true for the bar's single thumb.
 */
public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
