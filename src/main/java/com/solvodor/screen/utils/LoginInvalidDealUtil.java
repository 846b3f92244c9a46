/*
 * dealLoginInvalidCallback is the one entry point. It ignores an empty message and asks
 * isLoginInvalid whether the message starts with code 1001. If it does, it runs clearUserInfo,
 * posts Event 0 and opens login; otherwise it shows the text.
 */
package com.solvodor.screen.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.eventbus.EventBusUtil;

/**
 * Handles a failed request's message, which the engines build as the server's code followed by
 * its message (such as "1001登录已失效"), or as an I/O error's text. The code 1001 means that the
 * session has expired: the stored user is cleared, the app is told of the logout (Event 0) and the
 * login page opens. Any other message is shown as it is.
 */
public class LoginInvalidDealUtil {
    public static final int CODE_LOGIN_INVALID = 1001;
    private static LoginInvalidDealUtil instance;

    private LoginInvalidDealUtil() {
    }

    public static LoginInvalidDealUtil getInstance() {
        if (instance == null) {
            instance = new LoginInvalidDealUtil();
        }
        return instance;
    }

    public void dealLoginInvalidCallback(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isLoginInvalid(msg)) {
            // The stored user is wiped before Event 0 goes out, so a page that checks
            // LoginJudge.isLoginStatus on that event already sees no session.
            clearUserInfo(context);
            EventBusUtil.sendStickyEvent(new Event<>(0));
            ActivityOpenUtil.getInstance().gotoLoginPage(context, "login_normal");
        } else {
            TipsUtil.getInstance().showToast(context, msg);
        }
    }

    /**
     * Reads the run of leading digits and compares it with "1001" as a whole. "1001登录已失效" gives
     * "1001" and matches; "10012错误" gives "10012" and does not. A message that starts with a
     * letter gives no digits and does not match.
     */
    private boolean isLoginInvalid(String msg) {
        int end = 0;
        while (end < msg.length() && Character.isDigit(msg.charAt(end))) {
            end++;
        }
        return end > 0 && String.valueOf(CODE_LOGIN_INVALID).equals(msg.substring(0, end));
    }

    private void clearUserInfo(Context context) {
        SharedPreferencesUtil.getInstance().putSessionId(context, "");
        SharedPreferencesUtil.getInstance().putUserMobil(context, "");
        SharedPreferencesUtil.getInstance().putUserName(context, "");
        SharedPreferencesUtil.getInstance().putUserIntro(context, "");
        SharedPreferencesUtil.getInstance().putVipValid(context, 0);
        SharedPreferencesUtil.getInstance().putVipDuration(context, "");
        SharedPreferencesUtil.getInstance().putUserAvatar(context, "");
    }
}
