/*
 * Draws a seek bar with one thumb and turns touches into a progress on 0..maxProgress. Every
 * change, whether from touch, setProgress or setMaxProgress, goes through setValue. setValue
 * clamps the value, snaps it to a stop when steps is set, stores it in the thumb object and tells
 * the listener only when the value actually changed. onDraw maps the stored progress back to an x
 * on a track inset by the thumb radius on both sides, so the thumb is never cut off at either end.
 */
package com.solvodor.screen.view.seek_bar_range;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.solvodor.screen.R;

/**
 * A seek bar with one thumb (the left one) on a 0..max scale (max 100 unless set). With the rsb_steps attribute set to
 * n, the thumb stops only at the n + 1 values i * (1f / n) of the scale, so listeners can compare
 * the progress with those values exactly; without it the progress is continuous.
 */
public class RangeSeekBar extends View {
    private float maxProgress = 100f;
    /**
     * The number of intervals read from rsb_steps; 0 means the progress is continuous.
     */
    private final int steps;
    /**
     * Holds the only copy of the progress; the view keeps no other.
     */
    private final SeekBar leftSeekBar = new SeekBar();
    private OnRangeChangedListener onRangeChangedListener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float trackHeight;
    private final float thumbRadius;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        steps = a.getInt(R.styleable.RangeSeekBar_rsb_steps, 0);
        a.recycle();
        trackHeight = dp(3);
        thumbRadius = dp(9);
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setColor(Color.parseColor("#3F7CFF"));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.onRangeChangedListener = listener;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        // Re-applies the current progress against the new max, so it is clamped and re-snapped.
        // For example, progress 80 becomes 50 when the max is lowered to 50, and the listener
        // hears it with fromUser false.
        setValue(leftSeekBar.progress, false);
    }

    /**
     * Moves the thumb to the nearest stop of the given value.
     */
    public void setProgress(float value) {
        setValue(value, false);
    }

    private void setValue(float value, boolean fromUser) {
        // A max of 0 or less pins the percent to 0, which also keeps the division from running on
        // a zero max.
        float percent = maxProgress <= 0 ? 0f : Math.max(0f, Math.min(1f, value / maxProgress));
        float progress;
        if (steps > 0) {
            // With steps 4 and max 100, a value of 60 gives percent 0.6, then step round(2.4) = 2,
            // then progress 100 * (2 * 0.25) = 50.
            int step = Math.round(percent * steps);
            // The last stop takes maxProgress itself, so a full drag reports exactly the max.
            progress = step == steps ? maxProgress : maxProgress * (step * (1f / steps));
        } else {
            progress = maxProgress * percent;
        }
        // An unchanged value returns early with no redraw and no listener call, so a drag within
        // one stop fires onRangeChanged only once per stop.
        if (progress == leftSeekBar.progress) return;
        leftSeekBar.progress = progress;
        invalidate();
        if (onRangeChangedListener != null) {
            // min and max both carry the one progress value.
            onRangeChangedListener.onRangeChanged(this, progress, progress, fromUser);
        }
    }

    private float trackStart() {
        // The track starts one thumb radius in from the left padding, so the thumb at 0 is drawn
        // whole.
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        // Clamped at 0 when the view is narrower than its padding plus two radii.
        return Math.max(0f, getWidth() - getPaddingRight() - thumbRadius - trackStart());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float width = trackWidth();
        // The touch x becomes a value on the 0..maxProgress scale, and points beyond either end of
        // the track give values outside it, which setValue clamps. For example, start 30, width
        // 200, x 130 and max 100 give 50.
        float value = (width <= 0 ? 0f : (event.getX() - trackStart()) / width) * maxProgress;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag; the hold is released on up
                // or cancel.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (onRangeChangedListener != null) onRangeChangedListener.onStartTrackingTouch(this, true);
                // The down event itself moves the thumb, so a tap jumps straight to that point.
                setValue(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setValue(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setValue(value, true);
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                if (onRangeChangedListener != null) onRangeChangedListener.onStopTrackingTouch(this, true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for the thumb's diameter plus the vertical padding, while the width
        // takes what the parent offers.
        int wanted = (int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float start = trackStart();
        float width = trackWidth();
        // Track and thumb are centred within the padded height.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = start + (maxProgress <= 0 ? 0f : leftSeekBar.progress / maxProgress) * width;
        canvas.drawRect(start, cy - trackHeight / 2, start + width, cy + trackHeight / 2, trackPaint);
        canvas.drawRect(start, cy - trackHeight / 2, x, cy + trackHeight / 2, progressPaint);
        // Draws a tick dot at each of the steps + 1 stops, blue when it lies at or left of the
        // thumb; with steps 0 the loop never runs.
        for (int i = 0; i <= steps && steps > 0; i++) {
            float tx = start + width * i / steps;
            canvas.drawCircle(tx, cy, trackHeight * 1.5f, tx <= x ? progressPaint : trackPaint);
        }
        canvas.drawCircle(x, cy, thumbRadius, progressPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The thumb of the bar.
     */
    public static class SeekBar {
        /**
         * Written only by RangeSeekBar.setValue; getProgress is the read side for callers.
         */
        private float progress;

        public float getProgress() {
            return progress;
        }
    }
}
