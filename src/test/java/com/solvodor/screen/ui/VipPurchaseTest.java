/*
 * Checks the VIP page and its three pay ways against a backend that leaves every order unpaid
 * until a test calls markPaid. toVipPage and h5Order are static so that VipLimitsTest can reuse
 * them. h5Order needs the device on the VIP page and leaves it on the web pay page. Results are
 * read from what the app shows after returning, from preferences, and from the sticky config
 * event. WeChat pay is tested by installing a package the SDK accepts and sending replies through
 * the SDK's own sender.
 */
package com.solvodor.screen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvodor.screen.Device;
import com.solvodor.screen.R;
import com.solvodor.screen.adapter.PayWayGridAdapter;
import com.solvodor.screen.adapter.VipTypeAdapter;
import com.solvodor.screen.entity.ConfigInfo;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.fragment.vip_tab.RightFragment;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.wx.NotifyMessageManager;
import com.solvodor.screen.view.MyGridView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The VIP page and buying VIP time; billing is the backend stand-in, unpaid unless the test pays. */
@RunWith(RobolectricTestRunner.class)
public class VipPurchaseTest {
    private final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
    private Device d;

    @After
    public void stopBackend() throws InterruptedException {
        // Pending requests and main-thread work finish before the backend stops, so no reply of
        // this test arrives after the server is gone.
        d.settle();
        d.backend.stop();
    }

    /** Logged in from the settings tab, then its 开通会员 button. */
    static Device toVipPage() throws Exception {
        Device d = SignIn.toSettings();
        SignIn.byPhone(d);
        d.exec("click 开通会员");
        // Fails early if the login did not take; with an ended session the button leads to
        // LoginActivity instead.
        assertTrue(d.top() instanceof VipActivity);
        return d;
    }

    private String text(int id) {
        return ((TextView) d.top().findViewById(id)).getText().toString();
    }

    /** Buys with the selected pay way on the web page, and answers its order number. */
    static String h5Order(Device d) throws Exception {
        // Uses whichever pay way is selected, which is the web way at index 0 unless a test
        // changed it. The url is passed as the assertion message so that a failure shows it, and
        // orderNo is the number that markPaid expects.
        d.exec("click 立即开通");
        assertTrue(d.top() instanceof VipBuyActivity);
        String url = d.top().getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("http://screen.example/pay/h5?orderNo="));
        return Uri.parse(url).getQueryParameter("orderNo");
    }

    @Test
    public void thePageShowsPricesPayWaysTabsCountdownAndAgreement() throws Exception {
        d = toVipPage();
        RecyclerView durations = d.top().findViewById(R.id.activity_vip_recyclerview);
        MyGridView ways = d.top().findViewById(R.id.activity_vip_pay_type_grid);
        // The durations and pay ways come from the price answer, and the first of each starts
        // selected; h5Order and the price lines below depend on that.
        assertEquals(3, durations.getAdapter().getItemCount());
        assertEquals(0, ((VipTypeAdapter) durations.getAdapter()).clickPosition);
        assertEquals(3, ways.getAdapter().getCount());
        assertEquals(0, ((PayWayGridAdapter) ways.getAdapter()).clickPosition);
        assertEquals("￥19.90", text(R.id.bottom_price));
        assertEquals("原价￥29.90", text(R.id.bottom_discount));
        TextView original = d.top().findViewById(R.id.bottom_discount);
        // The old price is struck through by a paint flag rather than by its text, so the flag bit
        // itself is tested.
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(d.screen().contains("\"19.90元/月\""));
        assertTrue(d.screen().contains("\"16.63元/月\""));

        d.exec("click 12个月");
        d.exec("click 微信小程序");
        // Choosing the third entry of each list moves both selections to index 2. 358.80 equals 12
        // × 29.90, twelve months at the monthly original price.
        assertEquals(2, ((VipTypeAdapter) durations.getAdapter()).clickPosition);
        assertEquals(2, ((PayWayGridAdapter) ways.getAdapter()).clickPosition);
        assertEquals("￥128.00", text(R.id.bottom_price));
        assertEquals("原价￥358.80", text(R.id.bottom_discount));

        d.exec("click 用户评价");
        ViewPager tabs = d.top().findViewById(R.id.view_pager);
        // 用户评价 is the pager's second page, index 1, and its RightFragment must be attached.
        assertEquals(1, tabs.getCurrentItem());
        assertTrue(((FragmentActivity) d.top()).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RightFragment));

        // the 11-hour offer counts down from when it began, kept across visits
        String start = text(R.id.vip_time_count_down);
        // A freshly started 11-hour offer shows 10:59:xx during its first minute.
        assertTrue(start, start.startsWith("10:59:"));
        d.exec("wait 3000");
        assertTrue(!start.equals(text(R.id.vip_time_count_down)));
        // The start time is kept in preferences, which is what lets the countdown continue across
        // visits.
        long began = sp.getVipCountTime(d.app);
        assertTrue(began > 0);
        d.exec("click 返回");
        assertTrue(d.top() instanceof MainActivity);
        sp.setVipCountTime(d.app, began - 3 * 3600_000L); // as if it began three hours ago
        d.exec("click 开通会员");
        // 11 h minus the 3 h moved back, and a few seconds more, leaves about 7 h 59 min, so the
        // text starts with 07:5.
        assertTrue(text(R.id.vip_time_count_down), text(R.id.vip_time_count_down).startsWith("07:5"));

        d.exec("click 《会员服务协议》");
        assertTrue(d.top() instanceof PaymentAgreementActivity);
        d.exec("back");
        d.exec("click 遇到问题？联系客服");
        assertTrue(d.top() instanceof FeedBackActivity);
    }

    @Test
    public void withoutPricesNothingIsChosenToBuy() throws Exception {
        d = SignIn.toSettings();
        SignIn.byPhone(d);
        // Stopping the server after login means no duration or pay way gets selected, so buying is
        // refused with a toast and the page stays.
        d.backend.stop(); // getPrice finds no server
        d.exec("click 开通会员");
        assertTrue(d.exec("click 立即开通").contains("toast: 请选择时长或支付方式"));
        assertTrue(d.top() instanceof VipActivity);
    }

    @Test
    public void anUnpaidWebOrderShowsTheFailureThenTheReQueryWindow() throws Exception {
        d = toVipPage();
        h5Order(d);
        // Returning from the web page makes the app query the order. The order is still unpaid, so
        // the failure dialog appears with a manual refresh.
        String failed = d.exec("back"); // back on the VIP page: queryOrder answers unpaid
        assertTrue(failed.contains("\"支付失败\"") && failed.contains("\"手动刷新\""));
        String again = d.exec("click 手动刷新");
        // The refresh queries again and opens the result window. Nothing was paid, so no VIP end
        // date is stored.
        assertTrue(again.contains("\"查询结果\"") && again.contains("screen_service"));
        assertEquals("", sp.getVipDuration(d.app));
    }

    @Test
    public void aPaidOrderOpensVipAndRefreshesTheConfig() throws Exception {
        d = toVipPage();
        d.backend.markPaid(h5Order(d)); // the test's own call: the only way an order is paid
        String shown = d.exec("back");
        assertTrue(shown.contains("\"开通成功\"") && shown.contains("1个月"));
        String until = LocalDate.now().plusMonths(1).toString();
        assertEquals(until, sp.getVipDuration(d.app));
        assertEquals(1, sp.getVipValid(d.app));
        // After payment the app posts a sticky Event; code 3 carries the refreshed ConfigInfo,
        // whose VIP time must equal the stored end date.
        Event<?> config = EventBus.getDefault().getStickyEvent(Event.class);
        assertEquals(3, config.getCode());
        assertEquals(until, ((ConfigInfo) config.getData()).getData().getVipTime());

        d.exec("click 开始使用");
        assertTrue(d.top() instanceof MainActivity);
        assertTrue(d.screen().contains("\"会员有效期至：" + until + "\""));
    }

    @Test
    public void weChatPayNeedsWeChatAndTakesItsAnswer() throws Exception {
        d = toVipPage();
        d.exec("click 微信小程序");
        // Without a WeChat package, both WeChat ways are refused with a toast and no pay
        // notification is registered.
        assertTrue(d.exec("click 立即开通").contains("toast: 该应用未安装"));
        d.exec("click 微信支付");
        assertTrue(d.exec("click 立即开通").contains("toast: 该应用未安装"));
        assertEquals(null, NotifyMessageManager.getInstace().getNotifyMessage());

        installWeChat();
        // 微信支付 is still selected, so with WeChat present the pay call now registers a notify
        // message.
        d.exec("click 立即开通");
        assertNotNull(NotifyMessageManager.getInstace().getNotifyMessage());
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(fromWeChat(cancelled).contains("\"支付失败\""));
        d.exec("click 关闭");

        // This way gives no url to parse, so the order number is read from the activity's mOrderNo
        // field. It is paid before the ERR_OK reply so that the app's order check finds it paid.
        d.backend.markPaid(ReflectionHelpers.getField(d.top(), "mOrderNo"));
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        assertTrue(fromWeChat(paid).contains("\"开通成功\""));
        assertEquals(LocalDate.now().plusMonths(1).toString(), sp.getVipDuration(d.app));
    }

    /** WeChat on the device: a package signed with the certificate that the SDK checks for. */
    private void installWeChat() throws Exception {
        String classFile;
        try (InputStream in = WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class")) {
            // ISO-8859-1 maps each byte to one char, so the class file's hex text survives
            // unchanged for the regex.
            classFile = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        // The greedy pattern takes the whole run of lowercase hex from that prefix on; find()
        // fails the test if the class holds no such run.
        Matcher certificate = Pattern.compile("308202eb[0-9a-f]+").matcher(classFile);
        assertTrue(certificate.find());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(certificate.group())};
        // Robolectric's package manager then reports com.tencent.mm as installed and signed with
        // that certificate.
        shadowOf(d.app.getPackageManager()).installPackage(weChat);
    }

    /** WeChat's answer, sent to WXPayEntryActivity as the SDK's own sender sends it. */
    private String fromWeChat(BaseResp resp) throws Exception {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = d.app.getPackageName();
        args.targetClassName = d.app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        // send() is true once the reply was sent to WXPayEntryActivity; show returns the screen
        // after the app handled it.
        assertTrue(MMessageActV2.send(d.app, args));
        return d.exec("show");
    }
}
