/*
 * Single-method callback that passes the implementer a path id string to save.
 */
package com.solvodor.screen.listener;

public interface ParamsSaveCallback {

    void saveParams(String path_id);
}
