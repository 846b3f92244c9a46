/*
 * Receives parsed config data, or an error message on failure.
 */
package com.solvodor.screen.engine.callback;

import com.solvodor.screen.entity.ConfigInfo;

public interface ConfigInfoCallBack {
    void success(ConfigInfo bean);
    void failure(String msg);
}
