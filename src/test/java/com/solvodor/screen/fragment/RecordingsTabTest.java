/*
 * Drives the recordings tab end to end on a Robolectric device. Each test launches the app through
 * Device, passes the guide and opens the video tab. It then seeds recordings the way the home tab
 * would: a real file, a database row and a sticky Event 10102. It acts through text commands to
 * device.exec and checks the returned screen dump, the top activity, the dialogs and the database.
 * logIn and becomeVip move the user forward through the backend that Device runs, and the @After
 * method stops that backend. Export and share are checked for a logged-out user, a logged-in user,
 * a row with the free flag and a VIP.
 */
package com.solvodor.screen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvodor.screen.Device;
import com.solvodor.screen.MyApplication;
import com.solvodor.screen.R;
import com.solvodor.screen.engine.VipEngine;
import com.solvodor.screen.engine.callback.ConfigInfoCallBack;
import com.solvodor.screen.engine.callback.VipOrderCallBack;
import com.solvodor.screen.entity.RecodeFile;
import com.solvodor.screen.entity.ConfigInfo;
import com.solvodor.screen.entity.VipOrderInfo;
import com.solvodor.screen.entity.WXInfo;
import com.solvodor.screen.entity.WxAPPInfo;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.eventbus.EventBusUtil;
import com.solvodor.screen.greendao.RecodeFileUtil;
import com.solvodor.screen.ui.LoginActivity;
import com.solvodor.screen.ui.MainActivity;
import com.solvodor.screen.ui.VideoPlayPortraitActivity;
import com.solvodor.screen.ui.VipActivity;
import com.solvodor.screen.ui.VipTipDigAct;
import com.solvodor.screen.ui.dialog.DialogBottomExport;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.VipIsValidUtil;
import com.solvodor.screen.view.jz_media_view.MyJzvdStd;

import cn.jzvd.Jzvd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The recordings tab (PersonFragment, tab 1 of MainActivity) and its rows' jobs, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTabTest {
    /**
     * Phone number used by every login in this class.
     */
    private static final String MOBILE = "13800138007";
    /**
     * Set by openTab, which every test calls first; the teardown reads it.
     */
    private Device device;

    /**
     * Runs after each test, so each test's backend is stopped before the next test launches its
     * own.
     */
    @After
    public void stopBackend() {
        device.backend.stop();
    }

    /**
     * Leaves the device on the recordings tab with nobody logged in; every test starts from here.
     */
    private void openTab() throws Exception {
        device = Device.launch();
        device.pastGuide();
        device.exec("click 视频");
    }

    /** As the home tab stores a stopped recording: a real file, its row, sticky Event(10102). */
    private RecodeFile record(String name) throws Exception {
        // The file goes under the app's external Movies directory so that playback, delete and
        // export work on real bytes. Its 5000 bytes match the size and label stored in the row:
        // 5000 / 1024 ≈ 4.88, which gives "4.88KB".
        File file = new File(device.app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), name);
        // The Movies directory may not exist yet in a fresh app, and FileOutputStream cannot
        // create missing parent directories.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[5000]);
        }
        // The row's path is the file's absolute path, so play, delete and export act on this exact
        // file. The trailing true sits in the isInner position that RecodeFileUtilTest uses.
        RecodeFile row = RecodeFileUtil.getInstance().insert(null, name, name, file.getAbsolutePath(), "",
                "00:00:03", 5000L, "4.88KB", "mp4", 720, 1280, true, 7, "高清");
        // Inserting the row alone does not reload the tab; the first test shows such a row appears
        // only after a pull.
        EventBusUtil.sendStickyEvent(new Event<>(10102));
        // Run so the posted event is handled and the list reloaded before the caller reads it.
        device.exec("show");
        return row;
    }

    /**
     * Reads only the rows currently attached to the RecyclerView, top to bottom, not every adapter
     * item. It returns an empty list while the list is hidden, as when the empty view shows.
     */
    private List<String> titles() {
        RecyclerView list = device.top().findViewById(R.id.person_list_recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.person_list_item_title)).getText().toString());
        }
        return titles;
    }

    /** Phone login on the login page, with the code the backend printed; back to the recordings tab. */
    private void logIn() throws Exception {
        device.exec("click 设置");
        device.exec("click 登录/注册");
        device.logInByPhone(MOBILE);
        device.exec("click 视频");
        // A non-empty session id is what proves the login finished; export and share behave
        // differently once it is set.
        assertFalse(SharedPreferencesUtil.getInstance().getSessionId(device.app).isEmpty());
    }

    /** A logged-in user buys a month (the billing stand-in pays only on the test's call); the app refreshes its VIP state. */
    private void becomeVip() throws Exception {
        // Orders through the engine directly instead of the VIP page. Only the H5 callback marks
        // the order paid on the backend; the other callbacks are left empty.
        VipEngine.getInstance(device.app).vipOrder(1, 1, new VipOrderCallBack() {
            @Override
            public void successH5(VipOrderInfo info, int orderType) {
                device.backend.markPaid(info.getData().getOrderNo());
            }

            @Override
            public void successMini(WXInfo wxInfo, int orderType) {
            }

            @Override
            public void successAPP(WxAPPInfo wxAPPInfo, int orderType) {
            }

            @Override
            public void failure(String msg) {
            }
        });
        // Lets the order request and its callback finish, so the order is already paid when the
        // config is fetched; fetched earlier, the config could still report no VIP.
        device.settle();
        // as the VIP page does after a paid order: store the new VIP state and post the config
        VipEngine.getInstance(device.app).getConfig(new ConfigInfoCallBack() {
            @Override
            public void success(ConfigInfo bean) {
                VipIsValidUtil.getInstance(device.app).saveVipInfo(bean.getData().getVipTime(), bean.getData().getVipIsValid());
                EventBusUtil.sendStickyEvent(new Event<>(3, bean));
            }

            @Override
            public void failure(String msg) {
            }
        });
        // Lets the config callback run and the tab handle the posted event before the VIP state is
        // asserted.
        device.exec("show");
        assertTrue(VipIsValidUtil.getInstance(device.app).vipIsValid());
    }

    @Test
    public void theListShowsTheNewestFirstAndReloadsOnASavedRecordingAndAPull() throws Exception {
        openTab();
        // A pull on an empty list must end with the empty-list text and no refreshing label left
        // on screen.
        String empty = device.exec("pull refresh_layout");
        assertTrue(empty.contains("还没有录制的视频"));
        assertFalse(empty.contains("正在刷新"));
        record("录屏1.mp4");
        record("录屏2.mp4");
        // The second save comes first, so the list is ordered newest first.
        assertEquals(List.of("录屏2.mp4", "录屏1.mp4"), titles());
        // The size label given in record is shown on the row.
        assertTrue(device.screen().contains("4.88KB"));

        // a row stored without an event shows after a pull
        RecodeFileUtil.getInstance().insert(null, "录屏3.mp4", "录屏3.mp4", "/gone/录屏3.mp4", "",
                "00:00:01", 1L, "1B", "mp4", 720, 1280, true, 7, "高清");
        // This row's path points at no file, yet the pull still lists it, because the list is
        // built from database rows rather than from the directory.
        device.exec("pull refresh_layout");
        // Counts adapter items, not attached rows, so the check does not depend on how many rows
        // fit on screen.
        assertEquals(3, ((RecyclerView) device.top().findViewById(R.id.person_list_recyclerView)).getAdapter().getItemCount());
        // The row inserted last goes to the top, even though no event announced it.
        assertEquals("录屏3.mp4", titles().get(0));
    }

    @Test
    public void theEmptyListLeadsToTheRecorderTab() throws Exception {
        openTab();
        // The main tab pager; index 0 is the recorder tab that the empty view's button switches
        // to.
        ViewPager tabs = device.top().findViewById(R.id.view_pager);
        device.exec("click 去录屏");
        assertEquals(0, tabs.getCurrentItem());
    }

    @Test
    public void theVipBannerShowsForALoggedInUserLeadsToTheVipPageAndHidesForAVip() throws Exception {
        openTab();
        logIn();
        // The same view instance is checked after becoming VIP, so the tab must hide this banner
        // in place.
        View banner = device.top().findViewById(R.id.vip_banner);
        assertTrue(banner.isShown());
        device.exec("click vip_banner");
        assertTrue(device.top() instanceof VipActivity);
        // Back from the VIP page returns to the recordings tab for the purchase that follows.
        device.exec("back");

        becomeVip();
        assertFalse(banner.isShown());
    }

    @Test
    public void playingOpensThePlayerAndBackReturnsAMissingFileIsToldOf() throws Exception {
        openTab();
        RecodeFile row = record("录屏1.mp4");
        // Taps the play area of the only row.
        device.exec("click item_video_ff");
        assertTrue(device.top() instanceof VideoPlayPortraitActivity);
        MyJzvdStd player = device.top().findViewById(R.id.jz_video);
        // The player's data source is the stored path itself.
        assertEquals(row.getPath(), player.jzDataSource.getCurrentUrl().toString());
        // The player is only checked to have started preparing that source.
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        device.exec("back");
        assertTrue(device.top() instanceof MainActivity);

        // Only the file goes; the row stays in the database and the list.
        new File(row.getPath()).delete();
        // Playing a row whose file is gone shows a toast and opens no player.
        assertTrue(device.exec("click item_video_ff").contains("toast: 源文件已丢失!"));
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void aRenamedRecordingShowsItsNewName() throws Exception {
        openTab();
        RecodeFile row = record("录屏1.mp4");
        device.exec("click item_rename");
        device.exec("type dig_edit_filename 旅行");
        // The save toast confirms the rename before the list is read.
        assertTrue(device.exec("click dig_saveBtn").contains("toast: 修改成功"));
        assertEquals(List.of("旅行"), titles());
        // The stored display name changes too, not only the shown title.
        assertEquals("旅行", RecodeFileUtil.getInstance().findRecodeFileById(row.getId()).getDisplayName());
    }

    @Test
    public void aConfirmedDeleteRemovesTheRowAndItsFile() throws Exception {
        openTab();
        record("录屏1.mp4");
        RecodeFile row = record("录屏2.mp4");
        // Targets the top row, 录屏2.mp4, which is the newer of the two.
        device.exec("click item_delete");
        // Cancel closes the confirmation and leaves the row on screen.
        assertTrue(device.exec("click 取消").contains("录屏2.mp4"));
        device.exec("click item_delete");
        assertTrue(device.exec("click 删除").contains("toast: 删除成功"));
        assertEquals(List.of("录屏1.mp4"), titles());
        assertNull(RecodeFileUtil.getInstance().findRecodeFileById(row.getId()));
        // The file on disk is deleted together with its row.
        assertFalse(new File(row.getPath()).exists());

        // Deleting the last row brings back the empty-list view.
        device.exec("click item_delete");
        device.exec("click 删除");
        assertTrue(device.screen().contains("还没有录制的视频"));
    }

    @Test
    public void aDeleteTheDatabaseDoesNotCarryOutKeepsTheFileAndClosesItsProgress() throws Exception {
        openTab();
        RecodeFile row = record("录屏1.mp4");
        // The trigger makes every delete on RECODE_FILE a silent no-op without an error. The tab
        // must then close its progress dialog, keep the file and still list the row.
        MyApplication.getDaoSession().getDatabase().execSQL(
                "CREATE TRIGGER kept BEFORE DELETE ON RECODE_FILE BEGIN SELECT RAISE(IGNORE); END");
        device.exec("click item_delete");
        device.exec("click 删除");
        assertNull(device.dialog());
        assertTrue(new File(row.getPath()).exists());
        assertEquals(List.of("录屏1.mp4"), titles());
    }

    @Test
    public void exportAndShareAskALoggedOutUserToLogIn() throws Exception {
        openTab();
        record("录屏1.mp4");
        // Logged out, export goes to the login page instead of exporting.
        device.exec("click item_export_btn");
        assertTrue(device.top() instanceof LoginActivity);
        device.exec("back");
        device.exec("click item_share");
        assertTrue(device.top() instanceof LoginActivity);
    }

    @Test
    public void withoutVipOrFreeFlagTheVipTipOffersVipOrAnAdAndNoAdClosesIt() throws Exception {
        openTab();
        record("录屏1.mp4");
        logIn();
        // Logged in, without VIP and without the row's free flag, export opens the VIP tip page.
        device.exec("click item_export_btn");
        assertTrue(device.top() instanceof VipTipDigAct);
        assertTrue(device.screen().contains("开通会员"));
        // With no ad available, the ad button shows a toast and closes the tip, returning to
        // MainActivity.
        assertTrue(device.exec("click ad_confirm_btn").contains("toast: 暂无广告"));
        assertTrue(device.top() instanceof MainActivity);
        // The outer path stays empty, so nothing was exported.
        assertTrue(RecodeFileUtil.getInstance().queryAll().get(0).getOuterPath().isEmpty());

        device.exec("click item_share");
        assertTrue(device.top() instanceof VipTipDigAct);
    }

    @Test
    public void theFreeExportFlagExportsWithProgressThenTheResult() throws Exception {
        openTab();
        RecodeFile row = record("录屏1.mp4");
        logIn();
        // Sets the free export flag on the stored row; the event and show that follow make the tab
        // reload the row with the flag set.
        RecodeFileUtil.getInstance().updateFreeExportStatus(row.getId());
        EventBusUtil.sendStickyEvent(new Event<>(10102));
        device.exec("show");
        // The export finishes within the click, since the returned screen already holds the
        // success text.
        assertTrue(device.exec("click item_export_btn").contains("导出成功"));
        // The result dialog is now on top, so the progress dialog is picked out of every shown
        // dialog by its type. Its label must have reached 100%.
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogBottomExport).findFirst().get();
        assertEquals("100%", ((TextView) progress.findViewById(R.id.progress_tv)).getText().toString());
        File exported = new File(RecodeFileUtil.getInstance().findRecodeFileById(row.getId()).getOuterPath());
        // The export is a full copy: 5000 bytes, the same as the source.
        assertEquals(5000, exported.length());
        // The path is the failure message, so a wrong location shows in the report.
        assertTrue(exported.getPath(), exported.getPath().endsWith("/ScreenRecord/record/录屏1.mp4"));
        Button yes = device.dialog().findViewById(R.id.yes);
        assertEquals(device.app.getColor(R.color.vip_btn_checked), yes.getCurrentTextColor());
        // 好的 closes the result dialog, and no dialog is left open.
        device.exec("click 好的");
        assertNull(device.dialog());

        // without the share flag, the share is still VIP's
        device.exec("click item_share");
        // The free flag covers export only; share still leads to the VIP tip.
        assertTrue(device.top() instanceof VipTipDigAct);
    }

    @Test
    public void aVipExportsAndSharesThroughTheChooser() throws Exception {
        openTab();
        RecodeFile row = record("录屏1.mp4");
        logIn();
        becomeVip();
        // A VIP's share opens the system chooser wrapping an ACTION_SEND intent.
        String screen = device.exec("click item_share");
        assertTrue(screen, screen.contains("[device] opens android.intent.action.CHOOSER android.intent.action.SEND"));
        // Sharing alone exports the file first and stores its outer path.
        assertTrue(new File(RecodeFileUtil.getInstance().findRecodeFileById(row.getId()).getOuterPath()).exists());
        // A VIP's export succeeds without any free flag.
        assertTrue(device.exec("click item_export_btn").contains("导出成功"));
    }
}
