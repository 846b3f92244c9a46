package com.solvodor.screen.listener;

/**
 * Receives network state changes as an int chosen by the caller.
 */
public interface NetEvent {
    /**
     * 网络状态变化
     *
     * @param state
     */
    void onNetChange(int state);
}
