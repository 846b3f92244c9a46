/*
 * Sends the membership and payment requests: discount price, app configuration, price list, order
 * creation and order status. Each method builds a GET with headers from HttpHeaderUtils; each
 * response handler drops an empty body, reads the integer code and message with org.json, and only
 * on code 0 maps the whole body with fastjson onto an entity for the callback's success method.
 * Any other code goes to failure as the code followed directly by the message, and a transport
 * error goes to failure with the exception message. Nothing is stored locally, and every request
 * uses the static context from the latest getInstance call.
 */
package com.solvodor.screen.engine;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solvodor.screen.engine.callback.ConfigInfoCallBack;
import com.solvodor.screen.engine.callback.QueryOrderCallBack;
import com.solvodor.screen.engine.callback.VipDiscountCallBack;
import com.solvodor.screen.engine.callback.VipOrderCallBack;
import com.solvodor.screen.engine.callback.VipPriceCallBack;
import com.solvodor.screen.entity.ConfigInfo;
import com.solvodor.screen.entity.OrderStatus;
import com.solvodor.screen.entity.VipDiscount;
import com.solvodor.screen.entity.VipOrderInfo;
import com.solvodor.screen.entity.VipPriceInfo;
import com.solvodor.screen.entity.WXInfo;
import com.solvodor.screen.entity.WxAPPInfo;
import com.solvodor.screen.utils.HttpHeaderUtils;
import com.solvodor.screen.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description VIP相关请求
 */

public class VipEngine {
    //应用上下文
    private static Context mContext;
    //当前类实例
    private static VipEngine instance;

    //禁止外部实例化该类
    private VipEngine() {
    }

    /**
     * @param context 上下文
     * @Description 获取当前类实例
     */
    public static VipEngine getInstance(Context context) {
        // Each call overwrites the shared context even when the instance exists, so later requests
        // build their headers from the most recently supplied context.
        mContext = context;
        if (instance == null) {
            instance = new VipEngine();
        }
        return instance;
    }

    //vip折扣价格 api/pay/getDiscountPrice
    public void getDiscountPrice(final VipDiscountCallBack vipDiscountCallBack) {
        //获取请求头
        Map<String, String> header = HttpHeaderUtils.getHeadersByDefault(mContext, null);
        //创建请求地址
        String url = "https://screen.example/api/pay/getDiscountPrice";

        //执行网络请求
        GetBuilder getBuilder = OkHttpUtils.get();
        // No query string is appended, so the header helper gets null as its parameter string;
        // getConfig and getVipPrice do the same.
        getBuilder.headers(header)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (vipDiscountCallBack != null) {
                            vipDiscountCallBack.failure(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // An empty body returns with no callback at all; every handler in this
                            // class starts with this check.
                            if (TextUtils.isEmpty(response)) return;
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            // Status fields are read before the null check, so a missing code or
                            // message is printed even without a callback; with a callback, that
                            // case still sends nothing, because the catch only prints.
                            if (vipDiscountCallBack != null) {
                                if (code == 0) {
                                    VipDiscount vipDiscount = JSON.parseObject(response, VipDiscount.class);
                                    vipDiscountCallBack.success(vipDiscount);
                                } else {
                                    // For example, code 2 with message "busy" gives the failure
                                    // text "2busy".
                                    vipDiscountCallBack.failure(code + message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //配置信息 api/app/getConfig
    public void getConfig(final ConfigInfoCallBack configInfoCallBack) {
        // The logged address is built separately from url below, so changing one does not change
        // the other.
        LogUtils.e("tag-- getConfig request URl = "+"https://screen.example/" + "api/app/getConfig");
        //获取请求头
        Map<String, String> header = HttpHeaderUtils.getHeadersByDefault(mContext, null);
        //创建请求地址
        String url = "https://screen.example/api/app/getConfig";

        //执行网络请求
        GetBuilder getBuilder = OkHttpUtils.get();
        // Same request shape as getDiscountPrice: a GET with no query string and a null parameter
        // for the header helper.
        getBuilder.headers(header)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (configInfoCallBack != null) {
                            configInfoCallBack.failure(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (TextUtils.isEmpty(response)) return;
                            LogUtils.e("tag-- getConfig返回："+response);
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (configInfoCallBack != null) {
                                if (code == 0) {
                                    ConfigInfo configInfo = JSON.parseObject(response, ConfigInfo.class);
                                    // The config reaches the caller only on code 0; this class
                                    // does not keep a copy.
                                    configInfoCallBack.success(configInfo);
                                } else {
                                    configInfoCallBack.failure(code + message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //vip价格 api/pay/getPrice
    public void getVipPrice(final VipPriceCallBack vipPriceCallBack) {
        //获取请求头
        Map<String, String> header = HttpHeaderUtils.getHeadersByDefault(mContext, null);
        //创建请求地址
        String url = "https://screen.example/api/pay/getPrice";

        //执行网络请求
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.headers(header)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (vipPriceCallBack != null) {
                            vipPriceCallBack.failure(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (TextUtils.isEmpty(response)) return;
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (vipPriceCallBack != null) {
                                if (code == 0) {
                                    // The price list is handed over as parsed; choosing an entry
                                    // for vipOrder's payPriceId is left to the caller.
                                    VipPriceInfo vipPriceInfo = JSON.parseObject(response, VipPriceInfo.class);
                                    vipPriceCallBack.success(vipPriceInfo);
                                } else {
                                    vipPriceCallBack.failure(code + message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 创建订单
     * @param payPriceId VIP价格id
     * @param payWayId  支付方式
     * @param vipOrderCallBack 回调
     */
    public void vipOrder(int payPriceId, final int payWayId,final VipOrderCallBack vipOrderCallBack){
        // Both ids are ints and need no encoding: payPriceId 3 with payWayId 2 gives
        // payPriceId=3&payWayId=2, which goes both to the header helper and into the URL.
        String constParam = "payPriceId" + "=" + payPriceId + "&" + "payWayId" + "="+ payWayId;
        //获取请求头
        Map<String, String> header = HttpHeaderUtils.getHeadersByDefault(mContext, constParam);
        //创建请求地址
        String url = "https://screen.example/api/pay/createOrder?" + constParam;

        //执行网络请求
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.headers(header)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (vipOrderCallBack != null) {
                            vipOrderCallBack.failure(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (TextUtils.isEmpty(response)) return;
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (vipOrderCallBack != null) {
                                if (code == 0) {
                                    //根据返回中是否包含payUrl字段区分H5支付
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    // The checks run in order, so payUrl wins even if openAppId is
                                    // also present, and data holding neither key falls through to
                                    // the last branch. A missing or non-object data field throws
                                    // JSONException, which is only printed.
                                    if(dataObject.has("payUrl")){
                                        VipOrderInfo vipOrderInfo = JSON.parseObject(response, VipOrderInfo.class);
                                        // payWayId is passed back unchanged so the caller knows
                                        // which payment way was used; it is final because the
                                        // anonymous callback captures it.
                                        vipOrderCallBack.successH5(vipOrderInfo,payWayId);
                                    }else if(dataObject.has("openAppId")){
                                        // Each branch maps the whole body onto a different entity
                                        // and calls a different success method, so the caller
                                        // receives exactly one of successH5, successMini or
                                        // successAPP.
                                        WXInfo wxInfo = JSON.parseObject(response, WXInfo.class);
                                        vipOrderCallBack.successMini(wxInfo,payWayId);
                                        //微信小程序支付
                                    }else{
                                        //微信原生支付
                                        WxAPPInfo wxAPPInfo = JSON.parseObject(response, WxAPPInfo.class);
                                        vipOrderCallBack.successAPP(wxAPPInfo,payWayId);
                                    }
                                } else {
                                    vipOrderCallBack.failure(code + message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 查询订单状态
     * @param outTradeNo 订单号
     * @param queryOrderCallBack 回调
     */
    public void queryOrder(String outTradeNo,final QueryOrderCallBack queryOrderCallBack){
        // The order number goes into the query under the key orderNo, and the same string is given
        // to the header helper so the two match.
        String constParam = "orderNo" + "=" + outTradeNo;
        //获取请求头
        Map<String, String> header = HttpHeaderUtils.getHeadersByDefault(mContext, constParam);
        //创建请求地址
        String url = "https://screen.example/api/pay/queryOrder?" + constParam;

        //执行网络请求
        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.headers(header)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (queryOrderCallBack != null) {
                            queryOrderCallBack.failure(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (TextUtils.isEmpty(response)) return;
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (queryOrderCallBack != null) {
                                if (code == 0) {
                                    // OrderStatus is built only on code 0; any other code goes to
                                    // failure in the usual code-plus-message form.
                                    OrderStatus orderStatus = JSON.parseObject(response, OrderStatus.class);
                                    queryOrderCallBack.success(orderStatus);
                                } else {
                                    queryOrderCallBack.failure(code + message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
