/*
 * Walks the recording settings page opened from the settings tab. Each test gets a device at the
 * tabs from SettingsSteps and acts through d.exec; it reads labels with text and the stored
 * ScreenParams with saved. A dialog's OK asks for a login first, paid-only choices of an unpaid
 * user open a limit page, and params are written only when the page is left, after which the
 * recorder tab shows them. The mic box goes through the system permission request, which
 * answerMicRequest answers through the activity's result.
 */
package com.solvodor.screen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvodor.screen.Device;
import com.solvodor.screen.R;
import com.solvodor.screen.entity.ScreenParams;
import com.solvodor.screen.ui.LoginActivity;
import com.solvodor.screen.ui.RecordParamsLimitedDigAct;
import com.solvodor.screen.ui.ScreenSettingActivity;
import com.solvodor.screen.utils.ScreenParamsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The recording settings page: its dialogs, the mic box and what leaving the page saves. */
@RunWith(RobolectricTestRunner.class)
public class ScreenSettingTest {
    /**
     * Set by each test; the teardown stops its backend.
     */
    private Device d;

    @After
    public void stopBackend() {
        d.backend.stop();
    }

    private String text(int id) {
        // Reads from whatever activity is on top, so it must be called while the page that owns
        // the id is shown.
        return ((TextView) d.top().findViewById(id)).getText().toString();
    }

    private ScreenParams saved() {
        // Null until params are first stored, which is how the tests tell that nothing was saved.
        return ScreenParamsUtils.getInstance().getScreenParams(d.app);
    }

    @Test
    public void chosenParamsAreSavedOnLeavingAndShownOnTheHomeTab() throws Exception {
        d = SettingsSteps.toTabs();
        d.exec("click 设置");
        d.exec("click fragment_setting_screen_ll");
        // The storage label is the free space followed by a size, with an optional K, M, G or T
        // unit.
        assertTrue(text(R.id.screen_setting_store_tv).matches("sd卡可用[\\d.]+ [KMGT]?B"));
        // signed out, the quality dialog's OK asks for a login and saves nothing
        d.exec("click screen_setting_quality_ll");
        d.exec("click yes");
        assertTrue(d.top() instanceof LoginActivity);
        assertNull(saved());
        SettingsSteps.logInByQq(d);
        assertTrue(d.top() instanceof ScreenSettingActivity);

        d.exec("click screen_setting_quality_ll");
        // The bars move in steps, and the saved positions show the snap: quality 34 is stored as
        // 100/3 ≈ 33.33, and rate 29 as 200/7 ≈ 28.57.
        d.exec("seek seek_bar_quality 34");
        d.exec("seek seek_bar_rate 29");
        d.exec("seek seek_bar_frame_rate 50");
        d.exec("click yes");
        // OK updates the labels on the page at once, before anything is saved.
        assertEquals("高清", text(R.id.screen_setting_quality_tv));
        assertEquals("3Mbps", text(R.id.screen_setting_rate_tv));
        assertEquals("30FPS", text(R.id.screen_setting_fps_tv));
        // a second save that moves only the frame rate keeps the other bars where they were
        d.exec("click screen_setting_quality_ll");
        // Moves only the frame rate, to check that reopening the dialog restores the other bars
        // from the first save.
        d.exec("seek seek_bar_frame_rate 50");
        d.exec("click yes");
        assertEquals("高清", text(R.id.screen_setting_quality_tv));
        d.exec("click screen_setting_time_ll");
        d.exec("click 4s");
        d.exec("click screen_setting_orientation_ll");
        d.exec("click 横屏");
        d.exec("click screen_setting_mic_check_box");
        assertEquals("4s", text(R.id.screen_setting_time_tv));
        assertEquals("横屏", text(R.id.screen_setting_orientation_tv));
        assertTrue(((CheckBox) d.top().findViewById(R.id.screen_setting_mic_check_box)).isChecked());

        // Leaving the page is what writes the params.
        d.exec("back");
        ScreenParams p = saved();
        assertEquals(720, p.getQuality());
        // These are the snapped positions of the 34 and 29 seeks, not the raw values.
        assertEquals(100f / 3, p.getQualitySeekBar(), 0.01);
        assertEquals(4, p.getRate());
        assertEquals(200f / 7, p.getRateSeekBar(), 0.01);
        assertEquals("30FPS", p.getFpsStr());
        assertEquals(5000, p.getCountTime());
        assertEquals(0, p.getOrientation());
        assertTrue(p.isSilence());
        // The recorder tab reads the saved params, including orientation and mic, into its own
        // controls.
        d.exec("click 录屏");
        assertEquals("高清", text(R.id.fragment_one_image_quality));
        assertEquals("3Mbps", text(R.id.fragment_one_video_bit_rate));
        assertEquals("30FPS", text(R.id.fragment_one_video_frame_rate));
        assertTrue(d.top().findViewById(R.id.home_screen_landscape_ivbtn).isSelected());
        assertTrue(d.top().findViewById(R.id.home_mic_ivbtn).isSelected());
    }

    @Test
    public void memberOnlyParamsOfAnUnpaidUserOpenTheLimitPageAndAreNotSaved() throws Exception {
        d = SettingsSteps.toTabs();
        d.exec("click 设置");
        // Goes to login through the feedback entry, then back to settings, so this user is logged
        // in but unpaid.
        d.exec("click fragment_setting_feedback_ll");
        SettingsSteps.logInByQq(d);
        d.exec("back");
        d.exec("click fragment_setting_screen_ll");
        d.exec("click screen_setting_fps_ll");
        // Quality at its maximum is outside what an unpaid user may save.
        d.exec("seek seek_bar_quality 100");
        d.exec("click yes");
        assertTrue(d.top() instanceof RecordParamsLimitedDigAct);
        // Nothing is stored when the limit page opens.
        assertNull(saved());
        d.exec("back");
        // Back from the limit page leaves the quality label at its default.
        assertEquals("默认", text(R.id.screen_setting_quality_tv));
    }

    @Test
    public void aRefusedMicPermissionUnchecksTheBox() throws Exception {
        d = SettingsSteps.toTabs();
        // With the permission denied, a tap on the box goes through the system permission prompt.
        shadowOf(d.app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        d.exec("click 设置");
        d.exec("click fragment_setting_screen_ll");
        CheckBox mic = d.top().findViewById(R.id.screen_setting_mic_check_box);

        // refused for good: the app's system settings open
        String screen = answerMicRequest(PackageManager.PERMISSION_DENIED);
        assertFalse(mic.isChecked());
        assertEquals("被永久拒绝授权，请手动授予录音权限", ShadowToast.getTextOfLatestToast());
        assertTrue(screen, screen.contains("android.settings.APPLICATION_DETAILS_SETTINGS package:com.solvodor.screen"));

        // refused once: only the hint
        shadowOf(d.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // With the rationale flag now true, the same denial counts as a one-time refusal.
        screen = answerMicRequest(PackageManager.PERMISSION_DENIED);
        assertFalse(mic.isChecked());
        assertEquals("获取权限失败,请打开麦克风开关重新授权", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.contains("APPLICATION_DETAILS_SETTINGS"));

        // A granted answer leaves the box checked.
        answerMicRequest(PackageManager.PERMISSION_GRANTED);
        assertTrue(mic.isChecked());
    }

    /** Taps the mic box and answers the system's permission prompt as the system does. */
    private String answerMicRequest(int answer) throws Exception {
        d.exec("click screen_setting_mic_check_box");
        Intent prompt;
        // Skips other queued started activities, such as the settings page opened after an earlier
        // refusal, until the permission request intent is found.
        do prompt = shadowOf(d.top()).getNextStartedActivityForResult().intent;
        while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(prompt.getAction()));
        String[] asked = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
        // The answer is returned as the platform's permission result, carrying the names and the
        // grant results, which Activity passes to the page's permission callback.
        shadowOf(d.top()).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{answer}));
        // Returns the screen after the callback has run, including any activity it opened.
        return d.exec("show");
    }
}
