/*
 * Shared steps for the settings tests: toTabs launches a fresh Device and gets it past the guide,
 * and logInByQq, used once a login page is on top, ticks the protocol checkbox before it taps the
 * QQ button.
 */
package com.solvodor.screen.settings;

import com.solvodor.screen.Device;

/** The steps the settings tests share: a fresh install up to the tabs, and a sign-in. */
final class SettingsSteps {
    private SettingsSteps() {
    }

    /** Launches a fresh install and agrees, walks the guide and lands on the tabs. */
    static Device toTabs() throws Exception {
        Device d = Device.launch();
        d.pastGuide();
        return d;
    }

    /** From the login page: agrees to the protocol and signs in with QQ (the stand-in signs in). */
    static void logInByQq(Device d) throws Exception {
        d.exec("click user_protocol_checkbox");
        d.exec("click QQ登录");
    }
}
