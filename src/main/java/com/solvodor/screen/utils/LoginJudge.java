/*
 * Reads login and guide state from SharedPreferencesUtil. The login state is nothing more than a
 * non-empty stored session id, which LoginInvalidDealUtil empties when a session expires.
 */
package com.solvodor.screen.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Answers whether a user is signed in (a session id is stored) and whether the guide still has to
 * be shown.
 */
public class LoginJudge {
    private static LoginJudge instance;

    private LoginJudge() {
    }

    public static LoginJudge getInstance() {
        if (instance == null) {
            instance = new LoginJudge();
        }
        return instance;
    }

    public boolean isLoginStatus(Context context) {
        // The empty string that clearUserInfo stores counts as signed out.
        return !TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getSessionId(context));
    }

    /**
     * Like isLoginStatus, but when no one is signed in it also opens the login page.
     */
    public boolean isLogin(Context context) {
        if (isLoginStatus(context)) {
            return true;
        }
        // Opens the login page with "login_normal" and still returns false, so the caller stops
        // its own action.
        ActivityOpenUtil.getInstance().gotoLoginPage(context, "login_normal");
        return false;
    }

    /**
     * True until ViewPagerGuidPage has stored that the guide was shown.
     */
    public boolean isShowGuidePage(Context context) {
        return 0 == SharedPreferencesUtil.getInstance().getIsShowGuidPage(context);
    }
}
