/*
 * Drives the home tab through Device the way a user does. MainActivity hosts the tab after a fresh
 * launch and the guide. Recording runs on the platform's MediaRecorder shadow, reached through
 * TalScreenUtils' static screenService. FailingRecorder swaps that shadow for one that throws on
 * start or stop. Helpers read labels, selection state and the banner list from the top activity.
 * answerPermissionDenied feeds a denial back to a pending permission request.
 */
package com.solvodor.screen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.solvodor.screen.Device;
import com.solvodor.screen.R;
import com.solvodor.screen.entity.ADInfo;
import com.solvodor.screen.entity.RecodeFile;
import com.solvodor.screen.entity.ScreenParams;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.greendao.RecodeFileUtil;
import com.solvodor.screen.screen_recode.TalScreenUtils;
import com.solvodor.screen.ui.LoginActivity;
import com.solvodor.screen.ui.MainActivity;
import com.solvodor.screen.ui.RecordParamsLimitedDigAct;
import com.solvodor.screen.ui.ScreenSettingActivity;
import com.solvodor.screen.ui.UseGuideActivity;
import com.solvodor.screen.ui.VipActivity;
import com.solvodor.screen.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/** The home tab (OneFragment) as MainActivity hosts it, driven through Device as a user does. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private static final String MOBILE = "13800138000";
    private final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
    private Device device;

    /** A recorder that fails as a phone's does: start when another app holds the mic, stop when nothing was captured. */
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder {
        /**
         * Holds "start", "stop" or null to choose which call throws. Being static, it keeps its
         * value across tests, so it is reset before each one.
         */
        static String failing;

        @Implementation
        @Override
        protected void start() {
            if ("start".equals(failing)) throw new IllegalStateException("start failed");
            super.start();
        }

        @Implementation
        @Override
        protected void stop() {
            if ("stop".equals(failing)) throw new RuntimeException("stop failed");
            super.stop();
        }
    }

    @Before
    public void resetStatics() {
        FailingRecorder.failing = null;
    }

    @After
    public void stopBackend() throws InterruptedException {
        // Nothing was launched if the test failed before Device.launch.
        if (device == null) return;
        device.settle(); // no answer of this test's requests is left to arrive in the next one
        device.backend.stop();
    }

    /** A fresh install, past the agreement and the guide, on the home tab. */
    private void home() throws Exception {
        device = Device.launch();
        device.pastGuide();
    }

    /** Logs in on the open login page with the code the backend sent. */
    private void logIn() throws Exception {
        assertTrue(device.top() instanceof LoginActivity);
        device.logInByPhone(MOBILE);
    }

    private String text(int id) {
        return ((TextView) device.top().findViewById(id)).getText().toString();
    }

    private boolean selected(int id) {
        return device.top().findViewById(id).isSelected();
    }

    /**
     * Builds stored recording settings, always at 4 Mbps and 30 FPS. Orientation 0 shows as
     * landscape, silence true shows the mic button selected, and countTime is the start delay in
     * milliseconds.
     */
    private static ScreenParams params(String qualityStr, int quality, int orientation, boolean silence, long countTime) {
        ScreenParams p = new ScreenParams();
        p.setQualityStr(qualityStr);
        p.setQuality(quality);
        p.setRateStr("4Mbps");
        p.setRate(4);
        p.setFpsStr("30FPS");
        p.setOrientation(orientation);
        p.setSilence(silence);
        p.setCountTime(countTime);
        return p;
    }

    @Test
    public void aStoppedRecordingBecomesARowOfTheRecordingsTab() throws Exception {
        // settings of an earlier session: landscape, silent, a delay of 3 s
        sp.setScreenParamsBean(RuntimeEnvironment.getApplication(), params("高清", 720, 0, true, 3000));
        home();
        assertEquals("高清", text(R.id.fragment_one_image_quality));
        assertTrue(selected(R.id.home_screen_landscape_ivbtn));
        assertTrue(selected(R.id.home_mic_ivbtn));

        // Recording while logged out goes to the login page first. After login the user is back on
        // the home tab.
        device.exec("click home_screen_recode_ivbtn");
        logIn(); // the login gate
        assertTrue(device.top() instanceof MainActivity);
        device.exec("click home_screen_portrait_ivbtn");
        // The first start explains the needed permissions. The second dialog explains the capture
        // permission, and only then is the system consent requested.
        assertTrue(device.exec("click home_screen_recode_ivbtn").contains("录屏功能需要申请录音和屏幕录制权限"));
        assertTrue(device.exec("click 确定").contains("需要使用录屏功能，必须打开 投射/录屏权限"));
        String countdown = device.exec("click 立即授权");
        assertTrue(countdown.contains("[device] screen capture allowed"));
        assertTrue(countdown.contains("即将开始录制"));
        // The stored delay is 3000 ms, so recording starts only after the wait below.
        assertFalse(TalScreenUtils.isCurrentRecording());

        device.exec("wait 3000");
        assertTrue(TalScreenUtils.isCurrentRecording());
        Object service = ReflectionHelpers.getStaticField(TalScreenUtils.class, "screenService");
        // mediaRecorder is read from the service by reflection to check the settings it was given.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(service, "mediaRecorder"));
        assertTrue(recorder.getVideoHeight() > recorder.getVideoWidth()); // portrait, as clicked
        assertNotEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource()); // silent
        // The stored rate of 4 becomes 4,000,000 bits per second.
        assertEquals(4_000_000, recorder.getVideoEncodingBitRate());
        device.exec("wait 3000");
        // Three to nine seconds into recording, depending on how the waits and the ticks line up.
        assertTrue(text(R.id.count_time_tv).matches("00:00:0[3-9]"));
        device.exec("click home_screen_setting_layout"); // ignored while recording
        assertTrue(device.top() instanceof MainActivity);

        // Pressing the record button again stops the recording and offers to open the file.
        assertTrue(device.exec("click home_screen_recode_ivbtn").contains("视频保存成功，是否立即查看"));
        assertFalse(TalScreenUtils.isCurrentRecording());
        assertEquals("00:00:00", text(R.id.count_time_tv));
        List<RecodeFile> rows = RecodeFileUtil.getInstance().queryAll();
        assertEquals(1, rows.size());
        File saved = new File(rows.get(0).getPath());
        assertTrue(saved.getName().matches("录屏\\d+\\.mp4") && saved.getName().equals(rows.get(0).getName()));
        // The file goes into the app's external Movies directory under a generated 录屏<digits>.mp4
        // name. The database row records the same name and the quality label.
        assertEquals(device.app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), saved.getParentFile());
        assertTrue(saved.isFile());
        assertEquals("高清", rows.get(0).getQuality());
        // The event is read from the default bus's sticky slot, so a page that registers later
        // still receives it.
        assertEquals(10102, EventBus.getDefault().getStickyEvent(Event.class).getCode());

        String list = device.exec("click 查看视频");
        // The view-video option switches to tab 1, the recordings list.
        assertEquals(1, ((ViewPager) device.top().findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(list.contains(saved.getName()));

        // the projection went with the stop: the next start asks consent again, without the explanation
        device.exec("click 录屏");
        device.exec("click home_screen_recode_ivbtn");
        String again = device.exec("click 确定");
        assertTrue(again.contains("[device] screen capture allowed"));
        // The projection ended with the previous stop, so consent is asked again. The explanation
        // dialog is not shown a second time.
        assertFalse(again.contains("立即授权"));
        device.exec("wait 3000");
        device.exec("click home_screen_recode_ivbtn");
        assertEquals(2, RecodeFileUtil.getInstance().queryAll().size());

        // the system ends the capture ("stop sharing"): the recording is kept and the settings open again
        device.exec("click 留在本页");
        device.exec("click home_screen_recode_ivbtn");
        device.exec("click 确定");
        device.exec("wait 3000");
        service = ReflectionHelpers.getStaticField(TalScreenUtils.class, "screenService");
        // Calling the registered MediaProjection.Callback directly acts as the system ending the
        // capture. The recording is saved as though the user had stopped it.
        ReflectionHelpers.<MediaProjection.Callback>getField(service, "projectionCallback").onStop();
        device.exec("click 留在本页");
        assertEquals(3, RecodeFileUtil.getInstance().queryAll().size());
        // Nothing is recording any more, so the settings button works again.
        device.exec("click home_screen_setting_layout");
        assertTrue(device.top() instanceof ScreenSettingActivity);
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void aRecorderFailureShowsItsTextInTheWarningDialog() throws Exception {
        home();
        device.exec("click home_screen_recode_ivbtn");
        logIn();
        FailingRecorder.failing = "start";
        device.exec("click home_screen_recode_ivbtn");
        device.exec("click 确定");
        // With start failing, the warning appears as soon as consent is given and recording never
        // begins.
        String warning = device.exec("click 立即授权");
        assertTrue(warning.contains("警告"));
        assertTrue(warning.contains("录屏启动失败，麦克风或屏幕录制可能被其他应用占用\\n请先清理手机进程"));
        assertFalse(TalScreenUtils.isCurrentRecording());
        device.exec("click 确定");
        device.exec("click home_screen_setting_layout"); // nothing records: the settings open
        assertTrue(device.top() instanceof ScreenSettingActivity);
        device.exec("back");

        FailingRecorder.failing = "stop";
        device.exec("click home_screen_recode_ivbtn");
        device.exec("click 确定");
        // With stop failing, stopping after one second shows the too-short message and saves no
        // row.
        device.exec("wait 1000");
        warning = device.exec("click home_screen_recode_ivbtn");
        assertTrue(warning.contains("录制时间太短，视频未能保存"));
        assertEquals(0, RecodeFileUtil.getInstance().queryAll().size());
    }

    @Test
    public void theParametersDialogUpdatesTheLabelsAndVipValuesNeedVip() throws Exception {
        home();
        device.exec("click home_screen_recode_ivbtn");
        logIn();
        device.exec("click video_params_setting_llayout");
        // These positions are expected to land on 高清, 4Mbps and 30FPS, and the chosen quality is
        // also stored as 720.
        device.exec("seek seek_bar_quality 33.3");
        device.exec("seek seek_bar_rate 42.9");
        device.exec("seek seek_bar_frame_rate 50");
        device.exec("click 确定");
        assertEquals("高清", text(R.id.fragment_one_image_quality));
        assertEquals("4Mbps", text(R.id.fragment_one_video_bit_rate));
        assertEquals("30FPS", text(R.id.fragment_one_video_frame_rate));
        assertEquals(720, sp.getScreenParamsBean(device.app).getQuality());

        // getConfig shows VIP; this user has none: 超清 goes to the limit page and is not taken
        assertEquals(1, sp.getIsShowVip(device.app));
        device.exec("click video_params_setting_llayout");
        // 超清 is a VIP value. Without VIP, confirming opens the limit page, and both the label and
        // the stored quality keep the earlier value.
        device.exec("seek seek_bar_quality 66.7");
        device.exec("click 确定");
        assertTrue(device.top() instanceof RecordParamsLimitedDigAct);
        device.exec("back");
        assertEquals("高清", text(R.id.fragment_one_image_quality));
        assertEquals(720, sp.getScreenParamsBean(device.app).getQuality());
    }

    @Test
    public void storedVipValuesWithAdsOnAndNoVipStopTheStartAtTheLimitPage() throws Exception {
        sp.setIsShowAd(RuntimeEnvironment.getApplication(), 1);
        // Stored 超清 at 1080 together with ads on is enough for the start button to stop at the
        // limit page without recording.
        sp.setScreenParamsBean(RuntimeEnvironment.getApplication(), params("超清", 1080, 7, false, 0));
        home();
        device.exec("click home_screen_recode_ivbtn");
        logIn();
        device.exec("click home_screen_recode_ivbtn");
        assertTrue(device.top() instanceof RecordParamsLimitedDigAct);
        assertFalse(TalScreenUtils.isCurrentRecording());
    }

    @Test
    public void orientationButtonsExcludeEachOtherAndTheMicAsksForItsPermission() throws Exception {
        home();
        device.exec("click home_screen_landscape_ivbtn");
        assertTrue(selected(R.id.home_screen_landscape_ivbtn) && !selected(R.id.home_screen_portrait_ivbtn));
        device.exec("click home_screen_portrait_ivbtn");
        assertTrue(selected(R.id.home_screen_portrait_ivbtn) && !selected(R.id.home_screen_landscape_ivbtn));

        // Each mic toggle first shows a permission notice. Confirming it flips the selection:
        // selected means silent.
        assertTrue(device.exec("click home_mic_ivbtn").contains("权限提示"));
        device.exec("click 确定");
        assertTrue(selected(R.id.home_mic_ivbtn)); // silent
        device.exec("click home_mic_ivbtn");
        device.exec("click 确定");
        assertFalse(selected(R.id.home_mic_ivbtn));

        shadowOf(device.app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // With the permission denied, the rationale flag decides the reply. When it is true the
        // toast asks the user to enable the microphone and try again.
        shadowOf(device.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        device.exec("click home_mic_ivbtn");
        device.exec("click 确定");
        assertTrue(answerPermissionDenied().contains("toast: 获取权限失败,请打开麦克风开关重新授权"));
        assertFalse(selected(R.id.home_mic_ivbtn));

        // When the rationale flag is false, the denial counts as permanent: a toast is shown and
        // the app-details settings page opens.
        shadowOf(device.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        device.exec("click home_mic_ivbtn");
        device.exec("click 确定");
        String never = answerPermissionDenied();
        assertTrue(never.contains("toast: 被永久拒绝授权，请手动授予录音权限"));
        assertTrue(never.contains("[device] opens android.settings.APPLICATION_DETAILS_SETTINGS"));
    }

    /** The user's "deny" on the system's permission prompt. */
    private String answerPermissionDenied() throws Exception {
        ShadowActivity activity = shadowOf(device.top());
        ShadowActivity.IntentForResult prompt;
        // Other activities may have been started for a result first, so the loop skips ahead to
        // the permission request.
        do {
            prompt = activity.getNextStartedActivityForResult();
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(prompt.intent.getAction()));
        // The reply carries the action and extras the platform's permission prompt returns, so the
        // activity handles it as a denial of RECORD_AUDIO.
        activity.receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.RECORD_AUDIO})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        // "show" returns the current screen text, including any toast raised by the denial.
        return device.exec("show");
    }

    @Test
    public void helpSettingsAndVipEntriesOpenTheirPages() throws Exception {
        sp.setIsShowVip(RuntimeEnvironment.getApplication(), 1); // as an earlier start's getConfig left it
        home();
        device.exec("click home_screen_recode_tips");
        assertTrue(device.top() instanceof UseGuideActivity);
        device.exec("back");
        device.exec("click home_screen_setting_layout");
        assertTrue(device.top() instanceof ScreenSettingActivity);
        device.exec("back");

        device.exec("click home_vip_layout"); // logged out: login first, then the VIP page
        // The login page is told where to go after login through this extra.
        assertEquals("type_flag_vip_buy", device.top().getIntent().getStringExtra("login_flag"));
        logIn();
        assertTrue(device.top() instanceof VipActivity);
        device.exec("back");
        assertTrue(device.top() instanceof MainActivity);
        // Once logged in, the VIP entry opens the VIP page directly.
        device.exec("click home_vip_layout");
        assertTrue(device.top() instanceof VipActivity);
    }

    private List<ADInfo.DataBean> banner() {
        // The list is read from the OneFragment inside the top activity's fragment manager. A
        // missing home tab fails the test rather than returning an empty list.
        for (Object f : ((FragmentActivity) device.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof OneFragment) return ReflectionHelpers.getField(f, "bannerDataList");
        }
        throw new AssertionError("no home tab");
    }

    private void assertLocalImages() {
        List<ADInfo.DataBean> pages = banner();
        assertEquals(2, pages.size());
        assertEquals(R.drawable.home_banner_1, pages.get(0).getResId());
        assertEquals(R.drawable.home_banner_2, pages.get(1).getResId());
    }

    @Test
    public void theBannerShowsLocalImagesUntilGetConfigTurnsAdsOnThenTheServersSlot() throws Exception {
        home();
        // The banner falls back to the two local drawables in order, first home_banner_1 and then
        // home_banner_2.
        assertLocalImages(); // a fresh install: ads are off
        assertEquals(1, sp.getIsShowAd(device.app)); // the settings tab's getConfig turned them on

        // The first device's backend is stopped here, because @After only stops the backend of the
        // device the field holds at the end.
        device.backend.stop();
        device = Device.launch(); // the next start of the app
        List<ADInfo.DataBean> pages = banner();
        // After the relaunch, ads are on, so the banner shows the server's single slot, whose
        // image URL ends in /home_banner.png.
        assertEquals(1, pages.size());
        assertEquals("LOCAL", pages.get(0).getAdChannel());
        assertTrue(pages.get(0).getAdImageUrl().endsWith("/home_banner.png"));
    }

    @Test
    public void withoutNetworkTheBannerKeepsItsLocalImages() throws Exception {
        // Ads are already on, so only the missing network keeps the server slot away.
        sp.setIsShowAd(RuntimeEnvironment.getApplication(), 1);
        // a network that is down, listed after the device's Wi-Fi (NetUtil reads the last one)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).addNetwork(
                ShadowNetwork.newInstance(2), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        home();
        assertLocalImages();
    }
}
