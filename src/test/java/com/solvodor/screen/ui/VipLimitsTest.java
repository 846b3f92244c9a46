/*
 * Drives the app through the Device harness and its backend to check where VIP-only recording
 * settings lead. Each test builds its own Device through SignIn or VipPurchaseTest and keeps it in
 * d, which the @After method needs. The limit page is reached by raising quality to its top step
 * in the parameters dialog. From there it can lower the settings, sell VIP or unlock them with an
 * ad. The settings tab is checked first against the server's answer and then against stored VIP
 * values.
 */
package com.solvodor.screen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.daldero.library.ad.api.AdManagerHolder;
import com.solvodor.screen.Device;
import com.solvodor.screen.R;
import com.solvodor.screen.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** What VIP unlocks: the limit page for VIP-only recording parameters, and the VIP state on the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class VipLimitsTest {
    private final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
    private Device d;

    @After
    public void stopBackend() throws InterruptedException {
        // The ad flag is static, so it is reset here; otherwise an ad-showing test would leave ads
        // available to the next test in the same process.
        AdManagerHolder.setAdAvailableForTest(false);
        d.settle();
        d.backend.stop();
    }

    private String text(int id) {
        return ((TextView) d.top().findViewById(id)).getText().toString();
    }

    /** Logged in, on the home tab, 蓝光 chosen in the parameters dialog: the limit page opens. */
    private void toLimitPage() throws Exception {
        d = SignIn.toSettings();
        SignIn.byPhone(d);
        d.exec("click 录屏");
        limitPageAgain();
    }

    private void limitPageAgain() throws Exception {
        // Seeking to 100 sets the top quality step, which later shows as 蓝光 and needs VIP, so
        // confirming lands on the limit page instead of saving.
        d.exec("click video_params_setting_llayout");
        d.exec("seek seek_bar_quality 100");
        d.exec("click 确定");
        assertTrue(d.top() instanceof RecordParamsLimitedDigAct);
    }

    @Test
    public void theLimitPageLowersTheParametersOrSellsVip() throws Exception {
        toLimitPage();
        // The lowering path brings the dialog back; 0 is the lowest step, which shows as 标清 on the
        // home tab.
        d.exec("click 降低参数使用");
        d.exec("seek seek_bar_quality 0");
        d.exec("click 确定");
        assertTrue(d.top() instanceof MainActivity);
        assertEquals("标清", text(R.id.fragment_one_image_quality));

        limitPageAgain();
        // Buying from the limit page goes through the same web order as the VIP page. After the
        // order is marked paid and back is pressed, 开始使用 applies the quality that was held back.
        d.exec("click 开通会员");
        d.backend.markPaid(VipPurchaseTest.h5Order(d));
        d.exec("back");
        d.exec("click 开始使用"); // bought: the limit page takes the 蓝光 it stopped
        assertTrue(d.top() instanceof MainActivity);
        assertEquals("蓝光", text(R.id.fragment_one_image_quality));
        assertEquals(1920, sp.getScreenParamsBean(d.app).getQuality());
    }

    @Test
    public void vipAfterTheSessionEndedAsksToLogInFirst() throws Exception {
        toLimitPage();
        // An empty session id makes the VIP button send the user to login first, with a login_flag
        // naming the VIP purchase.
        sp.putSessionId(d.app, "");
        d.exec("click 开通会员");
        assertTrue(d.top() instanceof LoginActivity);
        assertEquals("type_flag_vip_buy", d.top().getIntent().getStringExtra("login_flag"));
    }

    @Test
    public void anAdUnlocksTheParametersOnlyWhenOneIsShown() throws Exception {
        toLimitPage();
        d.exec("click 看广告免费试用"); // the ad stand-in has none
        assertTrue(d.top() instanceof RecordParamsLimitedDigAct);
        // The first press above must leave the limit page open. Only with an ad available does a
        // press show and close one, which applies the top quality and records isFreeTryByAd.
        AdManagerHolder.setAdAvailableForTest(true);
        d.exec("click 看广告免费试用");
        assertTrue(d.top() instanceof MainActivity);
        assertEquals("蓝光", text(R.id.fragment_one_image_quality));
        assertTrue(sp.getScreenParamsBean(d.app).isFreeTryByAd());
    }

    /** Logged in, an order on the web page left unpaid on return, then paid there: answers the VIP end date. */
    private String paidLater() throws Exception {
        // The first back leaves the web page while the order is still unpaid, and 关闭 dismisses
        // what that leaves open. The order is paid afterwards, and 返回 leaves the VIP page, so the
        // app has not yet asked about the payment.
        d = VipPurchaseTest.toVipPage();
        String order = VipPurchaseTest.h5Order(d);
        d.exec("back");
        d.exec("click 关闭");
        d.backend.markPaid(order);
        d.exec("click 返回");
        return LocalDate.now().plusMonths(1).toString();
    }

    @Test
    public void theSettingsTabShowsValidLifetimeAndExpiredVip() throws Exception {
        String until = paidLater();
        // Switching to 录屏 and back to 设置 makes the settings tab load again; each of the three
        // phases below relies on this.
        d.exec("click 录屏");
        d.exec("click 设置"); // the tab asks the server again
        assertEquals("会员有效期至：" + until, text(R.id.fragment_setting_vip_duration_txt));
        assertEquals(until, text(R.id.vip_duration_tv));
        assertEquals("", text(R.id.fragment_setting_vip_valid_txt));

        d.backend.stop(); // out of reach: the tab shows the stored VIP time
        sp.putVipDuration(d.app, LocalDate.now().plusYears(30).toString());
        sp.putVipValid(d.app, 1);
        d.exec("click 录屏");
        d.exec("click 设置");
        assertEquals("您已是永久会员", text(R.id.fragment_setting_vip_duration_txt));
        assertEquals("永久会员", text(R.id.vip_duration_tv));
        assertEquals(View.GONE, d.top().findViewById(R.id.fragment_setting_vip_renew_btn).getVisibility());

        // Yesterday's date with valid set to 0 is an ended VIP: the date is still shown, 已过期 is
        // added and renewing is offered again.
        String ended = LocalDate.now().minusDays(1).toString();
        sp.putVipDuration(d.app, ended);
        sp.putVipValid(d.app, 0);
        d.exec("click 录屏");
        d.exec("click 设置");
        assertEquals("会员有效期至：" + ended, text(R.id.fragment_setting_vip_duration_txt));
        assertEquals("（已过期）", text(R.id.fragment_setting_vip_valid_txt));
        assertEquals(View.VISIBLE, d.top().findViewById(R.id.fragment_setting_vip_renew_btn).getVisibility());
    }

    @Test
    public void theVipCheckBeforeSavingParametersStoresAFreshPurchaseAsValid() throws Exception {
        // The payment was made after the app last asked, so only the VIP check run by confirming
        // the dialog can store the new end date and valid = 1.
        String until = paidLater();
        d.exec("click 录屏");
        d.exec("click video_params_setting_llayout");
        d.exec("click 确定");
        assertEquals(until, sp.getVipDuration(d.app));
        assertEquals(1, sp.getVipValid(d.app));
    }
}
