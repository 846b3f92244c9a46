/*
 * Drives the settings tab of a launched Device through its rows and checks where each row leads:
 * the pages it opens, clipboard text, toasts, dialogs, web addresses and what the backend
 * received. Most tests follow one flow: SettingsSteps.toTabs, a click on the settings tab, then
 * clicks through d.exec, reading results from whatever activity is on top. One test hands a config
 * reply to a tab whose activity is already gone. The last test opens the ad setting pages directly
 * with Robolectric, without a Device.
 */
package com.solvodor.screen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solvodor.screen.Device;
import com.solvodor.screen.R;
import com.solvodor.screen.engine.VipEngine;
import com.solvodor.screen.engine.callback.ConfigInfoCallBack;
import com.solvodor.screen.entity.ConfigInfo;
import com.solvodor.screen.fragment.SettingFragment;
import com.solvodor.screen.ui.FeedBackActivity;
import com.solvodor.screen.ui.MainActivity;
import com.solvodor.screen.ui.PaymentAgreementActivity;
import com.solvodor.screen.ui.SettingOtherActivity;
import com.solvodor.screen.ui.UseGuideActivity;
import com.solvodor.screen.ui.UserStatementActivity;
import com.solvodor.screen.ui.statement.ADAreaSettingActivity;
import com.solvodor.screen.ui.statement.ADFeedbackSettingActivity;
import com.solvodor.screen.ui.statement.ADPersonalSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The settings tab's rows and the pages they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
    /**
     * Each test that launches a Device sets this field. It stays null in
     * adSettingSwitchesKeepTheirState, which is why the teardown checks it.
     */
    private Device d;

    @After
    public void stopBackend() {
        if (d != null) d.backend.stop();
    }

    /**
     * Looks the view up in the current top activity, so the caller must already be on the page
     * that holds it. A missing id or a view that is not a TextView fails here.
     */
    private String text(int id) {
        return ((TextView) d.top().findViewById(id)).getText().toString();
    }

    /**
     * Reads the first item of the primary clip. If nothing has been copied yet, the chain throws
     * instead of returning an empty string.
     */
    private String clipboard() {
        return d.app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private String webPage() {
        return shadowOf((android.webkit.WebView) d.top().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void feedbackWarnsOnEmptyFieldsAndIsSentOtherwise() throws Exception {
        d = SettingsSteps.toTabs();
        d.exec("click 设置");
        // Tapping feedback while logged out goes through the login page. Once logInByQq finishes,
        // the page that was asked for opens.
        d.exec("click fragment_setting_feedback_ll");
        SettingsSteps.logInByQq(d);
        assertTrue(d.top() instanceof FeedBackActivity);
        d.exec("click copy_wechat_btn");
        assertEquals("screen_service", clipboard());
        d.exec("click copy_mobile_btn");
        assertEquals("400-000-0000", clipboard());

        // Only the feedback text is filled in and the contact is left empty. The commit then shows
        // a warning dialog, and after it is dismissed the backend has received nothing.
        d.exec("type feedback_edit 录制的视频没有声音");
        assertTrue(d.exec("click feedback_commit").contains("请输入内容后再提交！"));
        d.exec("click 确定");
        assertTrue(d.backend.feedback().isEmpty());
        // With both fields filled, the commit goes through and the page returns to MainActivity.
        // The backend's first record holds the text under data and the number under contacts.
        d.exec("type feedback_contact_edit 13800138000");
        d.exec("click feedback_commit");
        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(d.top() instanceof MainActivity);
        Map<String, String> sent = d.backend.feedback().get(0);
        assertEquals("录制的视频没有声音", sent.get("data"));
        assertEquals("13800138000", sent.get("contacts"));
    }

    @Test
    public void moreSettingsChecksTheVersionAndOpensTheAgreements() throws Exception {
        d = SettingsSteps.toTabs();
        d.exec("click 设置");
        d.exec("click fragment_setting_center_ll");
        // No update has been offered yet, so the version row reports that the installed version is
        // current.
        assertTrue(d.exec("click fragment_setting_version_ll").contains("当前已是最新版本"));
        d.exec("click 确定");
        // Once the backend offers a newer version, the same row shows a dialog with the release
        // notes and a later button. Dismissing it leaves no dialog open.
        d.backend.offerUpdate("1.4.0", "新增画中画录制", "http://screen.example/app.apk");
        String shown = d.exec("click fragment_setting_version_ll");
        assertTrue(shown, shown.contains("新增画中画录制") && shown.contains("稍后再说"));
        d.exec("click 稍后再说");
        assertTrue(d.dialog() == null);

        // The third-party SDK row opens the shared web page with its own title and address. That
        // page's button closes it, back to the more-settings page.
        d.exec("click ll_third_statement");
        assertEquals("第三方SDK列表", text(R.id.page_title_tv));
        assertEquals("http://www.sdk-site.example/sdk_screen.txt", webPage());
        d.exec("click 我知道了");
        d.exec("click payment_agreement_ll");
        assertTrue(d.top() instanceof PaymentAgreementActivity);
        d.exec("back");
        assertTrue(d.top() instanceof SettingOtherActivity);
    }

    @Test
    public void infoRowsOpenTheirPagesShareCopyAndShowTheFiling() throws Exception {
        d = SettingsSteps.toTabs();
        d.exec("click 设置");
        assertEquals("录屏", text(R.id.tv_version_name));
        assertEquals("1.3.5", text(R.id.tv_version_code));
        d.exec("click fragment_setting_contact_ll");
        // The contact row copies exactly the text shown in custom_contact.
        assertEquals(text(R.id.custom_contact), clipboard());
        d.exec("click fragment_setting_share_ll");
        // Only the start of the share failure toast is checked, since the share row ends there
        // under the test runner.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));

        d.exec("click fragment_setting_user_allow_ll");
        assertEquals("用户协议许可", text(R.id.page_title_tv));
        assertEquals("http://www.app-site.example/html/eula_screen.html", webPage());
        d.exec("click 我知道了");
        d.exec("click fragment_setting_statement_ll");
        assertTrue(d.top() instanceof UserStatementActivity);
        d.exec("back");
        d.exec("click 录屏");
        d.exec("click home_screen_recode_tips");
        assertTrue(d.top() instanceof UseGuideActivity);
        d.exec("click ivBack");
        assertTrue(d.top() instanceof MainActivity);
    }

    @Test
    public void homeOffersAnUpdateAfterStartAndOpensTheAppMarket() throws Exception {
        // The update is offered before the guide is passed, so the check run on reaching the home
        // page already finds it, and show reveals its dialog.
        d = Device.launch();
        d.backend.offerUpdate("1.4.0", "新增画中画录制", "http://screen.example/app.apk");
        d.pastGuide();
        String shown = d.exec("show");
        assertTrue(shown, shown.contains("新增画中画录制"));
        shown = d.exec("click 立即更新");
        // no app market is installed: the market of the default store is asked for this app
        assertTrue(shown, shown.contains("[device] opens android.intent.action.VIEW market://details?id=com.solvodor.screen"));
        assertTrue(d.dialog() == null);
    }

    @Test
    public void aConfigReplyArrivingAfterTheUserLeftIsTakenWithoutACrash() throws Exception {
        d = SettingsSteps.toTabs();
        d.exec("click 设置");
        d.exec("click 登录/注册");
        SettingsSteps.logInByQq(d);
        // The SettingFragment instance is kept so that its callback field can still be reached
        // after its activity is gone.
        Fragment tab = ((FragmentActivity) d.top()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SettingFragment).findFirst().get();
        ConfigInfo[] reply = new ConfigInfo[1];
        VipEngine.getInstance(d.app).getConfig(new ConfigInfoCallBack() {
            @Override
            public void success(ConfigInfo configInfo) {
                reply[0] = configInfo;
            }

            @Override
            public void failure(String msg) {
            }
        });
        d.exec("back"); // the user leaves the app; the reply to the tab comes after
        // Both checks confirm the tab is detached: no activity is on top and the fragment has no
        // context left.
        assertTrue(d.top() == null && tab.getContext() == null);
        // Feeds the captured reply to the tab's private callback by reflection. The test fails if
        // handling it on a detached fragment throws.
        ReflectionHelpers.<ConfigInfoCallBack>getField(tab, "configInfoCallBack").success(reply[0]);
        // The replayed reply belongs to a logged-in user (isLogin 1), so the callback was handed
        // real logged-in data.
        assertEquals(1, reply[0].getData().getIsLogin());
    }

    @Test
    public void adSettingSwitchesKeepTheirState() {
        // All three pages are switched off first, and only then does a second round open fresh
        // instances. A state kept only in an activity instance would therefore read checked again.
        Class<?>[] pages = {ADPersonalSettingActivity.class, ADFeedbackSettingActivity.class, ADAreaSettingActivity.class};
        for (Class<?> page : pages) {
            CheckBox box = open(page).findViewById(R.id.setting_floating_window_checkbox);
            assertTrue(box.isChecked());
            box.performClick();
        }
        for (Class<?> page : pages) {
            CheckBox box = open(page).findViewById(R.id.setting_floating_window_checkbox);
            assertFalse(page.getSimpleName(), box.isChecked());
        }
    }

    /**
     * The cast is unchecked because the pages array holds Class<?>. setup runs the page through
     * create, start and resume before it is returned.
     */
    @SuppressWarnings("unchecked")
    private android.app.Activity open(Class<?> page) {
        ActivityController<?> c = Robolectric.buildActivity((Class<android.app.Activity>) page, new Intent()).setup();
        return (android.app.Activity) c.get();
    }
}
