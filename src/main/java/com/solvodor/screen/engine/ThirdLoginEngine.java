/*
 * Sends third-party login results to the backend and, on success, stores the returned session and
 * profile in shared preferences before handing the parsed user to the caller. loginByQQ posts the
 * caller's map as a JSON body, while loginByWechat posts only the authorization code as a form
 * field and uses its map just for logging. Both replies are read as a JSON envelope whose code 0
 * means success; the whole body is then parsed into UserEntity and its data passed to
 * saveUserInfo. The static context set by getInstance is used for headers and, later in the
 * response handler, for the preference writes.
 */
package com.solvodor.screen.engine;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solvodor.screen.engine.callback.LoginByQQCallBack;
import com.solvodor.screen.engine.callback.LoginByWechatCallBack;
import com.solvodor.screen.entity.UserEntity;
import com.solvodor.screen.utils.HttpHeaderUtils;
import com.solvodor.screen.utils.LogUtils;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginEngine {

    private static ThirdLoginEngine instance;
    /**
     * Read again when a response arrives, so preferences are written through the context from the
     * most recent getInstance call, which may differ from the one current when the request was
     * sent.
     */
    private static Context mContext;

    private ThirdLoginEngine() {

    }

    public static ThirdLoginEngine getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new ThirdLoginEngine();
        }
        return instance;
    }

    /**
     * Serializes the map with fastjson, so a map holding a=1 becomes {"a":1}.
     */
    private String map2String(Map<String, Object> params) {
        return JSON.toJSONString(params);
    }

    /**
     * QQ登录
     */
    public void loginByQQ(Map<String, Object> params, final LoginByQQCallBack loginByQQCallBack) {

        // The map becomes the request body, so its keys are exactly the JSON fields the server
        // receives.
        String json = map2String(params);
        Map<String, String> headers = HttpHeaderUtils.getHeadersByDefault(mContext, null);

        RequestCall request = OkHttpUtils.postString()
                .headers(headers)
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url("https://api.service.example/api/user/loginByQq")
                .build();
        request.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (loginByQQCallBack != null) {
                    loginByQQCallBack.failure(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsObj = new JSONObject(response);
                    int code = jsObj.getInt("code");
                    String message = jsObj.getString("message");

                    // Session and profile are stored before success is called, so the callback can
                    // already read them from preferences; they are stored even when no callback is
                    // given.
                    if (code == 0) {
                        UserEntity bean = JSON.parseObject(response, UserEntity.class);
                        UserEntity.DataBean data = bean.getData();
                        saveUserInfo(data);
                        if (loginByQQCallBack != null)
                            loginByQQCallBack.success(bean);
                    } else if (loginByQQCallBack != null) {
                        loginByQQCallBack.failure(code + message);
                    }
                } catch (JSONException e) {
                    // JSON errors, including a missing code or message field, are reported as
                    // failure with the exception text.
                    e.printStackTrace();
                    if (loginByQQCallBack != null)
                        loginByQQCallBack.failure(e.getMessage());
                }
            }
        });

    }

    /**
     * 微信登录
     */
    public void loginByWechat(Map<String, Object> params, String wechatCode, final LoginByWechatCallBack loginByWechatCallBack) {
        // params appears only in this log line; the request below carries just the code.
        LogUtils.e("第三方登陆--微信-自己服务器请求----2222---" + map2String(params));

        Map<String, String> headers = HttpHeaderUtils.getHeadersByDefault(mContext, null);
        String requestUrl = "https://api.service.example/api/user/loginByWx";
        LogUtils.e("第三方登陆--微信-自己服务器请求----2222---" + "requestUrl" + requestUrl);

        RequestCall request = OkHttpUtils.post()
                .headers(headers)
                .addParams("code", wechatCode)
                .url(requestUrl)
                .build();
        request.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("第三方登陆--微信-自己服务器请求返回--错误-" + e.getMessage());
                if (loginByWechatCallBack != null) {
                    loginByWechatCallBack.failure(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // the response carries the session id, so only its length is logged
                LogUtils.e("第三方登陆--微信-自己服务器请求返回--数据-" + (response == null ? 0 : response.length()));
                try {
                    // Parse errors here are reported as failure with the exception text, as in
                    // loginByQQ.
                    JSONObject jsObj = new JSONObject(response);
                    int code = jsObj.getInt("code");
                    String message = jsObj.getString("message");
                    if (code == 0) {
                        UserEntity bean = JSON.parseObject(response, UserEntity.class);
                        UserEntity.DataBean data = bean.getData();
                        saveUserInfo(data);
                        if (loginByWechatCallBack != null)
                            loginByWechatCallBack.success(bean);
                    } else if (loginByWechatCallBack != null) {
                        // Failure text is the code followed directly by the message, so 401 with
                        // "expired" gives "401expired".
                        loginByWechatCallBack.failure(code + message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (loginByWechatCallBack != null)
                        loginByWechatCallBack.failure(e.getMessage());
                }
            }
        });
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(UserEntity.DataBean data) {
        // A reply without data stores nothing, yet the caller still receives success with the
        // parsed bean.
        if (data == null) {
            return;
        }

        // The session id is written first, then VIP validity, then the five profile fields.
        SharedPreferencesUtil.getInstance().putSessionId(mContext, data.getSessionid());

        SharedPreferencesUtil.getInstance().putVipValid(mContext, data.getVipIsValid());

        // Profile fields come from the user object nested inside data.
        UserEntity.DataBean.UserBean user = data.getUser();
        SharedPreferencesUtil.getInstance().putUserAvatar(mContext, user.getAvatar());
        SharedPreferencesUtil.getInstance().putUserName(mContext, user.getNickName());
        SharedPreferencesUtil.getInstance().putUserIntro(mContext, user.getIntro());
        SharedPreferencesUtil.getInstance().putUserMobil(mContext, user.getMobile());
        SharedPreferencesUtil.getInstance().putVipDuration(mContext, user.getVipTime());
    }
}
