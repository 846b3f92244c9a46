/*
 * Receives updated user info after a modify call, or a failure message.
 */
package com.solvodor.screen.engine.callback;

import com.solvodor.screen.entity.UserInfoUpdate;

public interface ModifyInfoCallback {
    void modifySuccess(UserInfoUpdate userInfoUpdate);
    void modifyFail(String msg);
}
