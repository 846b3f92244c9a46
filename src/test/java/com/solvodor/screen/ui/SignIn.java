/*
 * Brings a fresh app launch to the settings tab, then logs in by phone from there; byPhone needs
 * the still logged-out device that toSettings returns, because it starts from that tab's login
 * entry.
 */
package com.solvodor.screen.ui;

import com.solvodor.screen.Device;

/** Steps the login and account tests share: a fresh start up to the settings tab, and a phone login from there. */
final class SignIn {
    static final String MOBILE = "13800138000";

    private SignIn() {
    }

    /** Agrees, walks the guide and opens the settings tab. */
    static Device toSettings() throws Exception {
        Device d = Device.launch();
        d.pastGuide();
        d.exec("click 设置");
        return d;
    }

    /** From the logged-out settings tab: the login page, agreement ticked (it stays ticked once it was), the code from the backend's log. */
    static String byPhone(Device d) throws Exception {
        d.exec("click 登录/注册");
        return d.logInByPhone(MOBILE);
    }
}
