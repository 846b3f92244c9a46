package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for the pull-to-refresh library: called when the user pulls the layout far enough and
 * lets go.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
