package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for the pull-to-refresh library (not served by any registry): a FrameLayout whose
 * content can be pulled down when it is scrolled to its top. Let go past the header's height, it
 * stays open and calls the listener until {@link #finishRefresh()}.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int headerHeight;
    private ClassicsHeader header;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * This takes only a ClassicsHeader, where the library accepts any RefreshHeader; there is no
     * footer, so pulling up never loads more as it can in the library.
     */
    public RefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        moveTo(offset);
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Content and header snap back at once here, while SmartRefreshLayout animates them back.
        refreshing = false;
        moveTo(0);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !dragging) {
            View content = content();
            dragging = ev.getY() - downY > touchSlop && (content == null || !content.canScrollVertically(-1));
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) {
                    moveTo(Math.max(0, Math.min((ev.getY() - downY) / 2, headerHeight * 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!refreshing && offset >= headerHeight) {
                    refreshing = true;
                    moveTo(headerHeight);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (!refreshing) {
                    moveTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void moveTo(float newOffset) {
        offset = newOffset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.setTranslationY(offset - headerHeight);
            header.setState(refreshing ? ClassicsHeader.STATE_REFRESHING
                    : offset >= headerHeight ? ClassicsHeader.STATE_RELEASE : ClassicsHeader.STATE_PULL);
        }
    }
}
