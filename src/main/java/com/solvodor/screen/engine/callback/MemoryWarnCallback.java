package com.solvodor.screen.engine.callback;

/**
 * Carries the two answers to a memory warning: cancel or ignore it.
 */
public interface MemoryWarnCallback {
    void cancel();
    void ignoreWarn();
}
