/*
 * Receives a loaded avatar, or an error message when loading fails.
 */
package com.solvodor.screen.engine.callback;

import com.solvodor.screen.entity.Avatar;

public interface AvatarCallBack {
    void onFinish(Avatar avatar);
    void onError(String msg);
}
