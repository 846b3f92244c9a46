/*
 * Reports an export outcome as success or failure, with no details.
 */
package com.solvodor.screen.engine.callback;

public interface ExportResultCallback {
    void success();
    void failure();
}
