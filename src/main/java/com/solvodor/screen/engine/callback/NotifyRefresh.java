/*
 * Pairs a notify hook with a setter that hands the implementer a RefreshCallback.
 */
package com.solvodor.screen.engine.callback;

public interface NotifyRefresh {
    void setNotify();

    void setRefreshCallback(RefreshCallback refreshCallback);
}
