package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the pull-to-refresh library: the layout a refresh listener is told about.
 */
public interface RefreshLayout {
    /**
     * Only finishRefresh is offered; the library's RefreshLayout has many more methods.
     */
    RefreshLayout finishRefresh();
}
