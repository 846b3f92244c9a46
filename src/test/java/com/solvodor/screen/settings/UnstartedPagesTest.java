/*
 * Opens pages that nothing in the app starts, each built directly with Robolectric and given the
 * extras its code reads, and checks what each page does with them. Most pages are built through
 * open, which points the intent at the page and runs it up to resumed. The player tests reuse one
 * intent made by video. The recorder tests host RecorderFragment in a bare FragmentActivity and
 * advance Robolectric's main-looper clock to reach the hour cap, while the recorder's writer
 * thread runs on real time.
 */
package com.solvodor.screen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solvodor.screen.Device;
import com.solvodor.screen.R;
import com.solvodor.screen.fragment.RecorderFragment;
import com.solvodor.screen.ui.LoginActivity;
import com.solvodor.screen.ui.Test2Activity;
import com.solvodor.screen.ui.TypeShareSelectActivity;
import com.solvodor.screen.ui.TypeVoiceSelectActivity;
import com.solvodor.screen.ui.VideoPlayActivity00;
import com.solvodor.screen.ui.VideoPlayLandscapeActivity;
import com.solvodor.screen.ui.VideoPlayPortraitActivity;
import com.solvodor.screen.ui.VipActivity;
import com.solvodor.screen.ui.VipUnlockByAdDigAct;
import com.solvodor.screen.ui.WebViewActivity;
import com.solvodor.screen.utils.record.AudioRecoderTools;
import com.solvodor.screen.view.CustomVideoView;
import com.solvodor.screen.view.jz_media_view.MyJzvdStd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;

/** The pages that nothing in the app starts, opened with the extras their code reads. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedPagesTest {

    /**
     * setClass changes the given intent in place, so an intent passed to several pages ends up
     * naming the last one, with its extras kept.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> page, Intent intent) {
        return Robolectric.buildActivity(page, intent.setClass(RuntimeEnvironment.getApplication(), page)).setup();
    }

    /**
     * The temp file is empty. It gives the pages a real path, and the tests check only what the
     * players were handed, not playback. deleteOnExit removes it when the JVM ends.
     */
    private static Intent video() throws Exception {
        File video = File.createTempFile("录屏视频", ".mp4");
        video.deleteOnExit();
        return new Intent().putExtra("videoPath", video.getPath()).putExtra("videoName", "录屏1");
    }

    @Test
    public void thePlayersPlayTheGivenVideo() throws Exception {
        Intent play = video();
        ActivityController<VideoPlayLandscapeActivity> landscape = open(VideoPlayLandscapeActivity.class, play);
        MyJzvdStd jz = landscape.get().findViewById(R.id.jz_video);
        // Opening the landscape page starts preparing the file at once, with videoName as the
        // title and the path as the current URL. Pausing the page then returns the player to its
        // normal state.
        assertEquals(Jzvd.STATE_PREPARING, jz.state);
        assertEquals("录屏1", jz.titleTextView.getText().toString());
        assertEquals(play.getStringExtra("videoPath"), jz.jzDataSource.getCurrentUrl());
        landscape.pause();
        assertEquals(Jzvd.STATE_NORMAL, jz.state);
        // without a path the player is not set up
        MyJzvdStd none = open(VideoPlayLandscapeActivity.class, new Intent()).get().findViewById(R.id.jz_video);
        assertNull(none.jzDataSource);

        // back from the full screen returns to the page, a second back closes it
        VideoPlayPortraitActivity portrait = open(VideoPlayPortraitActivity.class, play).get();
        jz = portrait.findViewById(R.id.jz_video);
        // gotoFullscreen is called on the view directly, so only the page's own back handling is
        // under test.
        jz.gotoFullscreen();
        portrait.onBackPressed();
        assertEquals(Jzvd.SCREEN_NORMAL, jz.screen);
        assertFalse(portrait.isFinishing());
        portrait.onBackPressed();
        assertTrue(portrait.isFinishing());

        VideoPlayActivity00 small = open(VideoPlayActivity00.class, play).get();
        CustomVideoView view = small.findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(view);
        assertEquals(play.getStringExtra("videoPath"), shadow.getVideoPath());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // Robolectric's VideoView never prepares on its own, so the test fires onPrepared with its
        // own MediaPlayer. The mute button's effect is then read on that player.
        MediaPlayer player = new MediaPlayer();
        shadow.getOnPreparedListener().onPrepared(player);
        assertEquals(View.GONE, small.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, small.findViewById(R.id.video_bg_iv).getVisibility());
        // The first mute click sets the volume to 0 and the second restores it to 1. Only the left
        // volume is read.
        small.findViewById(R.id.mute_iv).performClick();
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        small.findViewById(R.id.mute_iv).performClick();
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0);
        shadow.getOnCompletionListener().onCompletion(player);
        assertEquals(View.VISIBLE, small.findViewById(R.id.video_close).getVisibility());
        small.findViewById(R.id.video_close).performClick();
        assertTrue(small.isFinishing());

        // Test2Activity is given no extras: it loads a fixed path of its own and stays in the
        // normal state instead of preparing.
        Test2Activity test = open(Test2Activity.class, new Intent()).get();
        MyJzvdStd fixed = test.findViewById(R.id.jz_video);
        assertEquals("/storage/emulated/0/AAA_test/录屏1597661831699.mp4", fixed.jzDataSource.getCurrentUrl());
        assertEquals(Jzvd.STATE_NORMAL, fixed.state);
    }

    @Test
    public void theWebPageShowsItsUrlAndKeepsLinksInside() {
        ActivityController<WebViewActivity> c = open(WebViewActivity.class, new Intent().putExtra("visitUrl", "http://screen.example/help.html"));
        WebView web = c.get().findViewById(R.id.ecWebView);
        assertEquals("http://screen.example/help.html", shadowOf(web).getLastLoadedUrl());
        // The page's client returns true for a link and loads it itself, so the next address stays
        // in the same WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://screen.example/faq.html"));
        assertEquals("http://screen.example/faq.html", shadowOf(web).getLastLoadedUrl());
        // back goes through the page's history first, then closes the page
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // setCanGoBack decides what the page sees as history. The shadow counts goBack calls, and
        // isFinishing shows whether the page was kept.
        shadowOf(web).setCanGoBack(true);
        c.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(c.get().isFinishing());
        shadowOf(web).setCanGoBack(false);
        c.get().onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(c.get().isFinishing());

        assertTrue(open(WebViewActivity.class, new Intent()).get().isFinishing());
    }

    @Test
    public void theTypePickersReportTheChoiceOrACancel() {
        // Both pickers report through static setters, so the callbacks are set before the pages
        // open. They share one list, which keeps the order of all three reports.
        List<String> picked = new ArrayList<>();
        TypeShareSelectActivity.setShareTypeCallback(picked::add);
        TypeVoiceSelectActivity.setVoiceTypeCallback(picked::add);
        Activity share = open(TypeShareSelectActivity.class, new Intent()).get();
        assertEquals("导出文件", ((TextView) share.findViewById(R.id.title)).getText().toString());
        ListView list = share.findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(share.isFinishing());
        Activity voice = open(TypeVoiceSelectActivity.class, new Intent()).get();
        list = voice.findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // A fresh voice page closed with cancel also reports, with the cancel text. That is why
        // the list ends with three entries.
        Activity cancelled = open(TypeVoiceSelectActivity.class, new Intent()).get();
        cancelled.findViewById(R.id.cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(List.of("导出音频", "英 语", "取消"), picked);
    }

    @Test
    public void theAdUnlockPageAsksForAnAdOrALogin() throws Exception {
        // This test makes its own Device, so the try/finally stops the backend in place of a
        // teardown method.
        Device d = SettingsSteps.toTabs();
        try {
            // The page is started from the tabs with a tools_type extra, and show runs before its
            // views are read.
            d.top().startActivity(new Intent(d.app, VipUnlockByAdDigAct.class).putExtra("tools_type", "tool_type_poems"));
            d.exec("show");
            Activity page = d.top();
            assertEquals("/3", ((TextView) page.findViewById(R.id.total_count_need_play_txt)).getText().toString());
            d.exec("click vip_unlock_by_ad");
            assertEquals(View.GONE, page.findViewById(R.id.activity_vip_unlock_progress_fl).getVisibility());
            // While logged out, the create button goes to login. After logInByQq the same button
            // opens VipActivity, so the login did not close the unlock page.
            d.exec("click vip_create");
            assertTrue(d.top() instanceof LoginActivity);
            SettingsSteps.logInByQq(d);
            d.exec("click vip_create");
            assertTrue(d.top() instanceof VipActivity);
            d.exec("back");
            d.exec("click share_task_cancel_ivbtn");
            assertTrue(page.isFinishing());
        } finally {
            d.backend.stop();
        }
    }

    @Test
    public void theVoiceRecorderStartsPausesAndDiscards() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecorderFragment fragment = new RecorderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        TextView status = root.findViewById(R.id.recode_status_tv);
        // The single start button toggles: the first click records and keeps save hidden, and the
        // second pauses and shows delete. The status text names the next action.
        root.findViewById(R.id.fragment_recorder_start).performClick();
        assertEquals("暂停录音", status.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.fragment_recorder_save).getVisibility());
        root.findViewById(R.id.fragment_recorder_start).performClick();
        assertEquals("继续录音", status.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.fragment_recorder_delete).getVisibility());
        File music = host.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        // the recorder writes the file on its own thread
        for (long end = System.currentTimeMillis() + 5000; music.list().length == 0 && System.currentTimeMillis() < end; ) {
            Thread.yield();
        }
        assertTrue(music.list()[0].endsWith("录音机.pcm"));
        // The confirm dialog appears only after the main looper runs. Choosing yes resets the
        // status and removes the recording from the music folder.
        root.findViewById(R.id.fragment_recorder_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals("开始录音", status.getText().toString());
        assertEquals(0, music.list().length);
    }

    @Test
    public void theVoiceRecorderStopsAnHourAfterTheLastResumeWhileItsPageLivesAndKeepsAShortResume() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecorderFragment fragment = new RecorderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View record = fragment.getView().findViewById(R.id.fragment_recorder_start);
        record.performClick();
        // idleFor moves only Robolectric's main-looper clock, so delayed posts such as the hour
        // cap fire as if thirty minutes had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        record.performClick(); // pause
        record.performClick(); // resume
        record.performClick(); // pause, and at once save: half an hour is recorded
        fragment.getView().findViewById(R.id.fragment_recorder_save).performClick();
        File music = host.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        assertEquals(1, music.list((dir, name) -> name.endsWith(".wav")).length); // converted, not "too short"

        // Counted from the first start, 30 + 40 = 70 minutes have passed on the looper clock,
        // which is over the hour. Only the 40 minutes since this resume fall under it.
        record.performClick(); // resume
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(40));
        TextView status = fragment.getView().findViewById(R.id.recode_status_tv);
        assertEquals("暂停录音", status.getText().toString()); // the hour counts from the last resume
        // The recorder is still running when its fragment is removed. The closing stopRecord stops
        // the shared instance from getInstance.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61)); // the page is gone: nothing fires
        AudioRecoderTools.getInstance(host).stopRecord();
    }

    @Test
    public void theVoiceRecorderStopsAtTheHourIntoAMonoWav() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // An exception thrown on the writer thread would not fail the test by itself, so every
        // uncaught one is collected and the list is asserted empty at the end.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecorderFragment fragment = new RecorderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        root.findViewById(R.id.fragment_recorder_start).performClick();
        // This is a real sleep: the writer thread needs wall-clock time to write audio before the
        // cap is reached.
        Thread.sleep(1100);
        // the hour's cap pauses, stops and converts at once, while the writer thread may still loop
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        Thread.sleep(500);
        File[] wav = host.getExternalFilesDir(Environment.DIRECTORY_MUSIC).listFiles((dir, name) -> name.endsWith(".wav"));
        byte[] header = new byte[44];
        try (java.io.FileInputStream in = new java.io.FileInputStream(wav[0])) {
            assertEquals(44, in.read(header));
        }
        // The standard 44-byte WAV header keeps the channel count at offset 22, little-endian, so
        // 1 means mono.
        assertEquals(1, header[22]);
        // Block align at offset 32 is channels times bytes per sample: 1 × 2 = 2.
        assertEquals("block align of 16-bit mono", 2, header[32]);
        // The handler is reset before the assertion, so a failure does not leave it installed for
        // later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
