/*
 * Receives the user entity from this login flow, or an error message.
 */
package com.solvodor.screen.engine.callback;

import com.solvodor.screen.entity.UserEntity;

public interface LoginByWechatCallBack {
    void success(UserEntity userEntity);
    void failure(String msg);
}
