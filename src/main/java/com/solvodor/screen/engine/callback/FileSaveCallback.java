package com.solvodor.screen.engine.callback;

/**
 * Single hook signalling that a file save finished successfully.
 */
public interface FileSaveCallback {
    void saveSuccess();
}
