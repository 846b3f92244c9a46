/*
 * Sends Umeng analytics events for the VIP and ad-unlock funnel, turning an entry-point key plus a
 * status into one fixed event name. A caller reports which unlock window opened, then ad unlock
 * success or purchase progress. reportVipBuyStatus routes a numeric status to per-stage helpers
 * that append _submit_payment or _finish_payment to the entry key. The __login and __vipBuy paths
 * instead send fixed event names with a parameter map holding the session id from
 * SharedPreferencesUtil and the order details. Empty or unrecognized keys send nothing, and one
 * lazily created shared instance holds no state.
 */
package com.solvodor.screen.utils;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UMReportCountUtil {


    private static UMReportCountUtil instance;

    /**
     * Created on the first call and reused afterwards. The instance has no fields, so every caller
     * gets the same behavior.
     */
    public static UMReportCountUtil getInstance() {
        if (instance == null) {
            instance = new UMReportCountUtil();
        }
        return instance;
    }

    private UMReportCountUtil() {

    }

    /**
     * 上报友盟次数
     */
    public void reportUMCountNormal(Context context, String fullPath) {

        // Empty or null paths are dropped because the path is sent as the event id itself.
        if (TextUtils.isEmpty(fullPath)) {
            return;
        }
        MobclickAgent.onEvent(context, fullPath);
    }

    /**
     * 上报友盟次数[有两个入口的统计]
     */
    public void reportUMWindowUnClock(Context context, String fullPath, int vipValid) {

        if (TextUtils.isEmpty(fullPath)) {
            return;
        }
        // vipValid 0 selects the ad variant and any other value the vip variant, so
        // ("export_limit", 0) sends export_limit_ad.
        switch (fullPath) {
            case "first_start_limit":
                // first_start_limit has no ad variant. It reports only when vipValid is exactly 1
                // and sends nothing otherwise.
                if (1 == vipValid) {
                    MobclickAgent.onEvent(context, "first_start_vip");
                }
                break;
            case "first_parameter_limit":
                if (vipValid == 0) {
                    MobclickAgent.onEvent(context, "first_parameter_ad");
                } else {
                    MobclickAgent.onEvent(context, "first_parameter_vip");
                }
                break;
            case "share_limit":
                if (vipValid == 0) {
                    MobclickAgent.onEvent(context, "share_limit_ad");
                } else {
                    MobclickAgent.onEvent(context, "share_limit_vip");
                }
                break;
            case "export_limit":
                if (vipValid == 0) {
                    MobclickAgent.onEvent(context, "export_limit_ad");
                } else {
                    MobclickAgent.onEvent(context, "export_limit_vip");
                }
                break;

            default:
                break;
        }
    }


    /**
     * 广告解锁成功
     */
    public void reportUMWindowADUnClockSuccess(Context context, String fullPath) {
        if (TextUtils.isEmpty(fullPath)) {
            return;
        }
        // Only the share and export windows have ad-unlock success events; other keys send
        // nothing.
        switch (fullPath) {
            case "share_limit":
                MobclickAgent.onEvent(context, "share_limit_ad_unlock");
                break;
            case "export_limit":
                MobclickAgent.onEvent(context, "export_limit_ad_unlock");
                break;

            default:
                break;

        }
    }


    public void reportVipBuyStatus(Context context, String fullPath, int event_code) {
        // Code 0 is order submitted, 1 is failure and 2 is success. Other codes report nothing,
        // and empty paths are checked inside each helper.
        switch (event_code) {
            case 0:
                createOrder(context, fullPath);
                break;
            case 1:
                payFailure(context, fullPath);
                break;
            case 2:
                paySuccess(context, fullPath);
                break;

            default:
                break;
        }

    }

    /**
     * 提交订单
     */
    private void createOrder(Context context, String fullPath) {

        if (TextUtils.isEmpty(fullPath)) {
            return;
        }
        // Keys here are the vip-side names such as share_limit_vip, plus make_vip and
        // personal_vip. Each maps to the same key with _submit_payment appended.
        switch (fullPath) {
            case "first_start_vip":
                MobclickAgent.onEvent(context, "first_start_vip_submit_payment");
                break;
            case "first_parameter_vip":
                MobclickAgent.onEvent(context, "first_parameter_vip_submit_payment");
                break;
            case "share_limit_vip":
                MobclickAgent.onEvent(context, "share_limit_vip_submit_payment");
                break;
            case "export_limit_vip":
                MobclickAgent.onEvent(context, "export_limit_vip_submit_payment");
                break;
            case "make_vip":
                MobclickAgent.onEvent(context, "make_vip_submit_payment");
                break;
            case "personal_vip"://会员中心的会员支付
                MobclickAgent.onEvent(context, "personal_vip_submit_payment");

                break;
            default:
                break;
        }
    }

    /**
     * 支付成功
     */
    private void paySuccess(Context context, String fullPath) {
        if (TextUtils.isEmpty(fullPath)) {
            return;
        }

        // Uses the same keys as createOrder with _finish_payment appended, so a submit event and a
        // finish event can be paired per entry point.
        switch (fullPath) {
            case "first_start_vip":
                MobclickAgent.onEvent(context, "first_start_vip_finish_payment");
                break;
            case "first_parameter_vip":
                MobclickAgent.onEvent(context, "first_parameter_vip_finish_payment");
                break;
            case "share_limit_vip":
                MobclickAgent.onEvent(context, "share_limit_vip_finish_payment");
                break;
            case "export_limit_vip":
                MobclickAgent.onEvent(context, "export_limit_vip_finish_payment");
                break;
            case "make_vip":
                MobclickAgent.onEvent(context, "make_vip_finish_payment");
                break;
            case "personal_vip"://会员中心的会员支付

                MobclickAgent.onEvent(context, "personal_vip_finish_payment");
                break;
            default:
                break;


        }


    }

    /**
     * 支付失败
     */
    private void payFailure(Context context, String fullPath) {
        if (TextUtils.isEmpty(fullPath)) {
            return;
        }
    }


    public void __login(Context context) {
        try {
            Map<String, String> map = new HashMap<>();
            // userid is the stored session id. Any exception while building or sending is printed
            // and swallowed, so reporting errors do not reach the caller.
            map.put("userid", SharedPreferencesUtil.getInstance().getSessionId(context));
            MobclickAgent.onEvent(context, "__login", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通知U盟
     */
    public void __vipBuy(Context context, String fullPath, String orderId, String amount, String item) {
        if (TextUtils.isEmpty(fullPath)) {
            return;
        }

        // The path is the event name itself, and only __submit_payment and __finish_payment are
        // acted on.
        switch (fullPath) {
            case "__submit_payment":
                __submit_payment(context, orderId, amount, item);
                break;
            case "__finish_payment":
                __finish_payment(context, orderId, amount, item);
                break;
            default:
                break;
        }
    }

    /**
     * 提交订单
     */

    private void __submit_payment(Context context, String orderId, String amount, String item) {
        try {
            // The four attributes are the same for submit and finish events, so the two can be
            // matched by orderid.
            Map<String, String> map = new HashMap<>();
            map.put("userid", SharedPreferencesUtil.getInstance().getSessionId(context));
            map.put("orderid", orderId);
            map.put("item", item);
            map.put("amount", amount);

            MobclickAgent.onEvent(context, "__submit_payment", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors __submit_payment but sends the __finish_payment event id; exceptions are printed and
     * swallowed the same way.
     */
    private void __finish_payment(Context context, String orderId, String amount, String item) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("userid", SharedPreferencesUtil.getInstance().getSessionId(context));
            map.put("orderid", orderId);
            map.put("item", item);
            map.put("amount", amount);
            MobclickAgent.onEvent(context, "__finish_payment", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
