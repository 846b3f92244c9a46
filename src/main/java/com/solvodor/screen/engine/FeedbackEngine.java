/*
 * Sends a user feedback entry to the backend as a form-encoded POST and reports the outcome
 * through an optional callback. getInstance keeps the latest context in a static field, and
 * feedback uses it to build default headers before the request is sent asynchronously. A code of 0
 * in the JSON reply means success; any other code or a network error becomes failure with a
 * message.
 */
package com.solvodor.screen.engine;

import android.content.Context;

import com.solvodor.screen.engine.callback.FeedBackCallBack;
import com.solvodor.screen.utils.HttpHeaderUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackEngine {
    private static FeedbackEngine instance;
    private static Context mContext;

    private FeedbackEngine() {

    }

    /**
     * Replaces the shared context on every call, so headers are built from whichever context was
     * passed last.
     */
    public static FeedbackEngine getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new FeedbackEngine();
        }
        return instance;
    }

    /**
     * @param type             反馈类型
     * @param data             反馈内容
     * @param contentId        内容id
     * @param contacts         联系方式
     * @param feedBackCallBack 结果回调
     */
    public void feedback(int type, String data, int contentId, String contacts, final FeedBackCallBack feedBackCallBack) {

        // All four fields travel as form parameters; the ints become decimal strings, so type 2 is
        // sent as "2".
        Map<String, String> params = new HashMap<>();
        params.put("type" , type+"");
        params.put("data" , data);
        params.put("contacts" , contacts);
        params.put("contentId" , contentId + "");

        Map<String, String> headers = HttpHeaderUtils.getHeadersByDefault(mContext, null);

        RequestCall request = OkHttpUtils.post()
                .headers(headers)
                .params(params)
                .url("https://api.service.example/api/user/feedback")
                .build();
        request.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (feedBackCallBack != null) {
                    feedBackCallBack.failure(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // There is no empty check here. An empty or non-JSON body throws
                    // JSONException, which is reported as failure with the exception text.
                    JSONObject jsObj = new JSONObject(response);
                    int code = jsObj.getInt("code");
                    String message = jsObj.getString("message");
                    if (feedBackCallBack != null) {
                        if (code == 0) {
                            // success carries no payload; only the envelope's code decides the
                            // outcome.
                            feedBackCallBack.success();
                        } else {
                            // Code and message are concatenated directly, so code 3 with message
                            // "too long" gives "3too long".
                            feedBackCallBack.failure(code + message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (feedBackCallBack != null) {
                        feedBackCallBack.failure(e.getMessage());
                    }
                }
            }
        });
    }

}
