/*
 * Draws a rounded progress bar as a grey pill across the full width, with a blue pill over it
 * whose length is currentCount percent of the width. setCurrentCount clamps the value and asks for
 * a redraw, and onDraw reuses one RectF for both shapes.
 */
package com.solvodor.screen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded horizontal progress bar filled to currentCount out of 100.
 */
public class SpringProgressView extends View {
    private static final int MAX_COUNT = 100;
    private int currentCount;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.parseColor("#E5E5E5"));
        frontPaint.setColor(Color.parseColor("#3F7CFF"));
    }

    /**
     * 设置当前进度(0-100)
     */
    public void setCurrentCount(int currentCount) {
        // Values outside 0..100 are clamped, so 150 draws a full bar and -5 draws no fill at all.
        this.currentCount = Math.max(0, Math.min(MAX_COUNT, currentCount));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backPaint);
        // At 0 the blue pill is skipped entirely instead of being drawn as a small circle.
        if (currentCount > 0) {
            // The fill is never narrower than the height, so a small count still shows a full
            // round cap. For example, width 300, height 20 and count 3 give 9, which is raised to
            // 20.
            rect.right = Math.max(getHeight(), getWidth() * currentCount / (float) MAX_COUNT);
            canvas.drawRoundRect(rect, radius, radius, frontPaint);
        }
    }
}
