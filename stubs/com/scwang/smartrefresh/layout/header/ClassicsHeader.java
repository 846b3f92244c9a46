package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library: the header above the content, a line of text telling
 * the pull state.
 */
public class ClassicsHeader extends TextView {
    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;

    /**
     * This header is text only, unlike the library's, which also shows an arrow, a spinner and the
     * last update time.
     */
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setState(STATE_PULL);
    }

    public void setState(int state) {
        setText(state == STATE_REFRESHING ? "正在刷新..." : state == STATE_RELEASE ? "释放立即刷新" : "下拉可以刷新");
    }
}
