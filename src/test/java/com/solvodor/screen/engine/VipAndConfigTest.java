/*
 * Exercises VipEngine's config, price, order and order-status calls against a backend started
 * fresh for each test. The config test feeds the parsed answer through ConfigUtils.dealConfig, as
 * the settings tab does, then reads the stored flags and the MyApplication statics. The order test
 * logs in first and creates one order per pay way; each way's reply must arrive on its own
 * callback. Each order number is then queried.
 */
package com.solvodor.screen.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.solvodor.screen.MyApplication;
import com.solvodor.screen.engine.callback.ConfigInfoCallBack;
import com.solvodor.screen.engine.callback.QueryOrderCallBack;
import com.solvodor.screen.engine.callback.VipOrderCallBack;
import com.solvodor.screen.engine.callback.VipPriceCallBack;
import com.solvodor.screen.entity.ConfigInfo;
import com.solvodor.screen.entity.OrderStatus;
import com.solvodor.screen.entity.VipOrderInfo;
import com.solvodor.screen.entity.VipPriceInfo;
import com.solvodor.screen.entity.WXInfo;
import com.solvodor.screen.entity.WxAPPInfo;
import com.solvodor.screen.utils.ConfigUtils;
import com.solvodor.screen.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class VipAndConfigTest {
    private final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
    private Application app;
    private StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = StandInBackend.startAndRoute();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void theConfigIsStoredAsTheSettingsTabHandlesIt() throws Exception {
        // Statics survive between tests in the same process, so the name is blanked first. The
        // later check then proves that dealConfig set it.
        MyApplication.appFilingName = "";
        AtomicReference<Object> answer = new AtomicReference<>();
        VipEngine.getInstance(app).getConfig(new ConfigInfoCallBack() {
            @Override
            public void success(ConfigInfo bean) {
                // dealConfig runs inside the callback, on the main looper, before answer is set,
                // so the stored values are in place by the time await returns.
                ConfigUtils.getInstance().dealConfig(bean, app);
                answer.set(bean);
            }

            @Override
            public void failure(String msg) {
                answer.set(msg);
            }
        });
        ConfigInfo config = (ConfigInfo) EngineCalls.await(answer);
        assertEquals(0, config.getData().getIsLogin());
        // These flags come from the config the backend serves: VIP, ads and ad unlock are all 1.
        assertEquals(1, prefs.getIsShowVip(app));
        assertEquals(1, prefs.getIsShowAd(app));
        assertEquals(1, prefs.getIsAdUnlock(app));
        assertEquals("screen_service", prefs.getWechat(app));
        assertEquals("400-000-0000", prefs.getTel(app));
        assertEquals("录屏", MyApplication.appFilingName);
        assertEquals("1.3.5", MyApplication.appFilingVersion);

        // the whole answer, its data included, can be stored or passed on serialized
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Serialization fails with NotSerializableException unless ConfigInfo and its nested data
        // are both Serializable.
        new ObjectOutputStream(bytes).writeObject(config);
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("screen_service", ((ConfigInfo) copy).getData().getServiceWechat());
    }

    @Test
    public void pricesAndPayWaysAreParsed() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        VipEngine.getInstance(app).getVipPrice(new VipPriceCallBack() {
            @Override
            public void success(VipPriceInfo vipPriceInfo) {
                answer.set(vipPriceInfo);
            }

            @Override
            public void failure(String msg) {
                answer.set(msg);
            }
        });
        VipPriceInfo.DataBean data = ((VipPriceInfo) EngineCalls.await(answer)).getData();
        List<VipPriceInfo.DataBean.PayPricesBean> prices = data.getPayPrices();
        // The backend serves three prices. The first is 1 month, with discount 1990 below initial
        // 2990. The third has quantity 12.
        assertEquals(3, prices.size());
        VipPriceInfo.DataBean.PayPricesBean month = prices.get(0);
        assertEquals(1, month.getId());
        assertEquals("1个月", month.getName());
        assertEquals(1990, month.getDiscountPrice());
        assertEquals(2990, month.getInitialPrice());
        assertEquals(12, prices.get(2).getQuantity());
        assertEquals(3, data.getPayWays().size());
        assertEquals(2, data.getPayWays().get(1).getId());
        assertEquals("微信支付", data.getPayWays().get(1).getName());
    }

    @Test
    public void anOrderOfEachPayWayTakesItsOwnCallbackAndIsUnpaid() throws Exception {
        // A login is needed because orders belong to a session.
        EngineCalls.logIn(app, backend, "13900139000");
        String[] kinds = {"h5", "app", "mini"}; // pay ways 1, 2, 3 of the stand-in's data
        for (int way = 1; way <= 3; way++) {
            // Every order uses price id 2. Pay way 1 must come back on the H5 callback, way 2 on
            // the APP callback and way 3 on the mini callback.
            String[] order = createOrder(2, way);
            assertEquals(kinds[way - 1], order[0]);
            assertNotNull(order[1]);

            AtomicReference<Object> status = new AtomicReference<>();
            VipEngine.getInstance(app).queryOrder(order[1], new QueryOrderCallBack() {
                @Override
                public void success(OrderStatus orderStatus) {
                    status.set(orderStatus);
                }

                @Override
                public void failure(String msg) {
                    status.set(msg);
                }
            });
            // A newly created order reports status 0, since it has not been paid.
            assertEquals(0, ((OrderStatus) EngineCalls.await(status)).getData().getOrderStatus());
        }
    }

    /** Returns the callback taken ("h5", "mini", "app") and the order number it carried. */
    private String[] createOrder(int priceId, int wayId) throws InterruptedException {
        // A failure puts the message where the kind belongs, so the assertion on order[0] shows
        // the message.
        AtomicReference<String[]> answer = new AtomicReference<>();
        VipEngine.getInstance(app).vipOrder(priceId, wayId, new VipOrderCallBack() {
            @Override
            public void successH5(VipOrderInfo info, int orderType) {
                answer.set(new String[]{"h5", info.getData().getOrderNo()});
            }

            @Override
            public void successMini(WXInfo info, int orderType) {
                answer.set(new String[]{"mini", info.getData().getOrderNo()});
            }

            @Override
            public void successAPP(WxAPPInfo info, int orderType) {
                answer.set(new String[]{"app", info.getData().getOrderNo()});
            }

            @Override
            public void failure(String msg) {
                answer.set(new String[]{msg, null});
            }
        });
        return EngineCalls.await(answer);
    }
}
