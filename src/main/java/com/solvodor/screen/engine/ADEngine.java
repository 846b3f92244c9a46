/*
 * Wraps three ad-related HTTP calls to one backend: unlocking VIP access by an ad log id, fetching
 * the ads listed under an ad id, and reporting an ad log id. Each call builds default headers from
 * the shared static context and sends the request asynchronously through OkHttpUtils. Each reply
 * is read as a JSON envelope whose code 0 means success and whose message explains other codes.
 * Results reach the caller only through the passed callback, which may be null, and reportAd takes
 * no callback at all.
 */
package com.solvodor.screen.engine;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solvodor.screen.engine.callback.AdCallBack;
import com.solvodor.screen.engine.callback.AdUnlockVipCallBack;
import com.solvodor.screen.entity.ADInfo;
import com.solvodor.screen.entity.AdUnlockInfo;
import com.solvodor.screen.utils.HttpHeaderUtils;
import com.solvodor.screen.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADEngine {

    /**
     * A single lazily created instance shared by every caller; the private constructor leaves
     * getInstance as the only way to obtain it.
     */
    private static ADEngine instance;
    /**
     * Static, so it is shared by all calls; headers for each later request are built from
     * whichever context was passed most recently.
     */
    private static Context mContext;

    private ADEngine() {

    }

    /**
     * The given context is stored before returning, even when the instance already exists.
     */
    public static ADEngine getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new ADEngine();
        }
        return instance;
    }


    //解锁Vip
    public void unlockVip(int adLogId, final AdUnlockVipCallBack unlockVipCallBack) {
        // The same query string feeds both the header helper and the request URL; for adLogId 42
        // it is "adLogId=42".
        String params = "adLogId=" + adLogId;
        Map<String, String> headers = HttpHeaderUtils.getHeadersByDefault(mContext, params);

        String requestUrl = "https://api.service.example/api/ad/unlockVip?" + params;

        GetBuilder period = OkHttpUtils.get();
        GetBuilder headers2 = period.headers(headers);
        GetBuilder url = headers2.url(requestUrl);
        RequestCall build = url.build();

        build.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (unlockVipCallBack != null) {
                    unlockVipCallBack.failure(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsObj;
                try {
                    // An empty body ends the handler without calling the callback, so the caller
                    // hears neither success nor failure.
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    jsObj = new JSONObject(response);
                    // getInt and getString throw when code or message is absent, and the catch
                    // below turns that into failure with the exception text.
                    int code = jsObj.getInt("code");
                    String message = jsObj.getString("message");

                    if (unlockVipCallBack != null) {
                        if (code == 0) {
                            // The whole response body, not just its data part, is mapped onto
                            // AdUnlockInfo.
                            AdUnlockInfo bean = JSON.parseObject(response, AdUnlockInfo.class);
                            unlockVipCallBack.success(bean);
                        } else {
                            // Code and message are joined with no separator, so code 1001 with
                            // message "expired" gives "1001expired".
                            unlockVipCallBack.failure(code + message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (unlockVipCallBack != null) {
                        unlockVipCallBack.failure(e.getMessage());
                    }
                }
            }
        });
    }

    //获取广告
    public void getAd(String adId, final AdCallBack adCallBack) {
        Map<String, String> headers = HttpHeaderUtils.getHeadersByDefault(mContext, null);

        String requestUrl = "https://api.service.example/api/ad/view/" + adId;
        LogUtils.e("tag--获取广告地址=" + requestUrl);

        RequestCall request = OkHttpUtils.get()
                .headers(headers)
                .url(requestUrl)
                .build();

        request.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (adCallBack != null) {
                    adCallBack.failure(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    LogUtils.e("tag--广告数据返回=" + response);
                    JSONObject jsObj = new JSONObject(response);
                    int code = jsObj.getInt("code");
                    String message = jsObj.getString("message");
                    if (adCallBack != null) {
                        if (code == 0) {
                            //获取数组数据
                            JSONArray data = jsObj.getJSONArray("data");
                            // With code 0, an empty array is reported through none(), so a caller
                            // can tell "no ads for this id" apart from an error.
                            if (data.length() == 0) {
                                //此广告id下面不存在广告
                                adCallBack.none();
                            } else {
                                // Only a non-empty data array reaches parsing, and the full
                                // envelope is mapped onto ADInfo.
                                ADInfo bean = JSON.parseObject(response, ADInfo.class);
                                adCallBack.success(bean);
                            }

                        } else {
                            // Same joined code-plus-message text as in unlockVip.
                            adCallBack.failure(code + message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (adCallBack != null) {
                        adCallBack.failure(e.getMessage());
                    }
                }
            }
        });
    }

    //上报
    public void reportAd(String logId) {
        Map<String, String> headers = HttpHeaderUtils.getHeadersByDefault(mContext, null);
        LogUtils.e("上报:logId-->" + logId);

        // The caller's string is sent as the request body exactly as given, labelled as JSON; it
        // is not wrapped in an object here.
        RequestCall request = OkHttpUtils.postString()
                .headers(headers)
                .content(logId)
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url("https://api.service.example/api/ad/report")
                .build();
        request.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    JSONObject jsObj = new JSONObject(response);
                    int code = jsObj.getInt("code");
                    String message = jsObj.getString("message");
                    // The outcome is only logged; nothing goes back to the caller.
                    if (code == 0) {
                        LogUtils.e("上报:展示-成功-->" + message);
                    } else {
                        LogUtils.e("上报:展示-失败-->" + code + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
