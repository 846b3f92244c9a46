/*
 * Receives the user entity on login success, or a failure message.
 */
package com.solvodor.screen.engine.callback;

import com.solvodor.screen.entity.UserEntity;

public interface LoginCallBack {
    void loginSuccess(UserEntity entity);
    void loginFailed(String msg);
}
