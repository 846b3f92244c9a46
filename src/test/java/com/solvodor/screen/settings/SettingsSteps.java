package com.solvodor.screen.settings;

import com.solvodor.screen.Device;
import com.solvodor.screen.MyApplication;
import com.solvodor.screen.utils.TipsUtil;

import org.robolectric.util.ReflectionHelpers;

/** The steps the settings tests share: a fresh install up to the tabs, and a sign-in. */
final class SettingsSteps {
    private SettingsSteps() {
    }

    /** Launches a fresh install and agrees, walks the guide and lands on the tabs. */
    static Device toTabs() throws Exception {
        MyApplication.appFilingName = "";
        MyApplication.appFilingVersion = "";
        // the toast TipsUtil reuses belongs to an earlier test's application
        ReflectionHelpers.setField(TipsUtil.getInstance(), "toast", null);
        Device d = Device.launch();
        pastGuide(d);
        return d;
    }

    static void pastGuide(Device d) throws Exception {
        for (String c : new String[]{"click 同意并继续", "click 下一页", "click 下一页", "click 开始体验"}) d.exec(c);
    }

    /** From the login page: agrees to the protocol and signs in with QQ (the stand-in signs in). */
    static void logInByQq(Device d) throws Exception {
        d.exec("click user_protocol_checkbox");
        d.exec("click QQ登录");
    }
}
