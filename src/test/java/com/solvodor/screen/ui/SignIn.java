package com.solvodor.screen.ui;

import android.widget.CheckBox;

import com.solvodor.screen.Device;
import com.solvodor.screen.R;

import org.greenrobot.eventbus.EventBus;

/** Steps the login and account tests share: a fresh start up to the settings tab, and a phone login from there. */
final class SignIn {
    static final String MOBILE = "13800138000";

    private SignIn() {
    }

    /** Agrees, walks the guide and opens the settings tab; sticky events of an earlier test are dropped. */
    static Device toSettings() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        Device d = Device.launch();
        for (String c : new String[]{"click 同意并继续", "click 下一页", "click 下一页", "click 开始体验", "click 设置"}) {
            d.exec(c);
        }
        return d;
    }

    /** From the logged-out settings tab: the login page, agreement ticked (it stays ticked once it was), the code from the backend's log. */
    static String byPhone(Device d) throws Exception {
        d.exec("click 登录/注册");
        if (!((CheckBox) d.top().findViewById(R.id.user_protocol_checkbox)).isChecked()) {
            d.exec("click user_protocol_checkbox");
        }
        d.exec("type activity_login_tel_edittext " + MOBILE);
        d.exec("click activity_login_authcode_get_btn");
        d.exec("type activiyt_login_authcode_edittext " + d.backend.lastCodeFor(MOBILE));
        return d.exec("click activity_login_enter_btn");
    }
}
