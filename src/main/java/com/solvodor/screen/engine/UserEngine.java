/*
 * Wraps the account endpoints: avatar upload, verification code request, mobile login, logout,
 * account closing and profile editing, each sent asynchronously through OkHttpUtils with headers
 * from HttpHeaderUtils. Every response handler first reads the integer code and the message with
 * org.json; only code 0 counts as success, after which fastjson maps the whole body onto an entity
 * for the caller's callback. Successful login and profile updates write the returned user fields
 * to SharedPreferencesUtil, and a successful logout or account closing blanks them, so those
 * preferences follow the server session. All methods use the static context set by the most recent
 * getInstance call.
 */
package com.solvodor.screen.engine;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.solvodor.screen.engine.callback.AuthCodeCallBack;
import com.solvodor.screen.engine.callback.AvatarCallBack;
import com.solvodor.screen.engine.callback.LoginCallBack;
import com.solvodor.screen.engine.callback.ModifyInfoCallback;
import com.solvodor.screen.engine.callback.ResultCallBack;
import com.solvodor.screen.entity.Avatar;
import com.solvodor.screen.entity.UserEntity;
import com.solvodor.screen.entity.UserInfoUpdate;
import com.solvodor.screen.utils.HttpHeaderUtils;
import com.solvodor.screen.utils.LogUtils;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 用户相关请求
 */

public class UserEngine {
    //应用上下文
    private static Context mContext;
    //当前类实例
    private static UserEngine instance;

    //禁止外部实例化该类
    private UserEngine() {
    }

    /**
     * @param context 上下文
     * @Description 获取当前类实例
     */
    public static UserEngine getInstance(Context context) {
        // The context is replaced on every call, even when the instance already exists, so all
        // later requests and preference writes use whichever context was passed last.
        mContext = context;
        // The instance is created on the first call and then reused; it has no fields of its own,
        // because both fields are static.
        if (instance == null) {
            instance = new UserEngine();
        }
        return instance;
    }

    //头像请求地址 user/updateAvatar
    public void uploadAvatar(File avatar, final AvatarCallBack avatarCallBack) {
        // Nothing is appended to the URL, so null is passed as the parameter string, the same as
        // for logout and profile editing.
        Map<String, String> header = HttpHeaderUtils.getHeadersByDefault(mContext, null);
        String url = "https://screen.example/api/user/updateAvatar";
        // The file is sent as a multipart part named avatar, using the file's own name as the
        // upload file name.
        OkHttpUtils.post()
                .headers(header)
                .addFile("avatar", avatar.getName(), avatar)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (avatarCallBack != null) {
                            avatarCallBack.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body ends handling here without calling either callback method,
                        // so the caller gets no result in that case.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        LogUtils.e("tag 头像--返回" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt and getString throw when code or message is absent; that goes
                            // to the outer catch, which only prints, so the callback is not told.
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (code == 0) {
                                LogUtils.e("tag 头像--返回0 == code");
                                try {
                                    // The body is parsed a second time, now into Avatar, because
                                    // the first pass only read the status fields; a mapping
                                    // failure is printed and onFinish is skipped.
                                    Avatar avatar = JSON.parseObject(response, Avatar.class);
                                    if (avatarCallBack != null) {
                                        avatarCallBack.onFinish(avatar);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            } else {
                                LogUtils.e("tag 头像--返回0 != code");
                                if (avatarCallBack != null) {
                                    // The error text is the code and the message joined with no
                                    // separator: code 1001 with message "expired" gives
                                    // "1001expired". Every handler in both classes uses this
                                    // format.
                                    avatarCallBack.onError(code + message);
                                }
                            }
                        } catch (Exception e) {
                            System.err.print("像上传出错。。。。。。。。。");
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * @param mobile        用户手机号
     * @param authCodeCallBack 验证码接口回调
     * @Description 根据手机号获取验证码
     */
    public void getVerifyCode(String mobile, final AuthCodeCallBack authCodeCallBack) {
        //拼接请求参数
        String constParam = "mobile" + "=" + Uri.encode(mobile);
        //获取请求头
        Map<String, String> header = HttpHeaderUtils.getHeadersByDefault(mContext, constParam);
        //创建请求地址
        String url = "https://screen.example/api/user/getVerifyCode?"
                + constParam;
        // The same encoded string, for example mobile=12345, goes both to the header helper and
        // after the question mark in the URL, so the two always match.
        LogUtils.e("登录---获取验证码--地址--"+url);
        //执行网络请求
        OkHttpUtils.get()
                .headers(header)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The failure is logged only when a callback exists, because the log call
                        // sits inside the null check.
                        if (authCodeCallBack != null) {
                            authCodeCallBack.authCodeFailed(e.getMessage());
                            LogUtils.e("登录---获取验证码--错误--"+e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("登录---获取验证码--返回--"+response);
                        // Without a callback the response is not parsed at all; with one, every
                        // outcome ends in exactly one callback method, and unreadable JSON also
                        // goes to authCodeFailed.
                        if (authCodeCallBack != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                String message = jsonObject.getString("message");
                                if (code == 0) {
                                    authCodeCallBack.authCodeSucessed();
                                } else {
                                    authCodeCallBack.authCodeFailed(code + message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                authCodeCallBack.authCodeFailed(e.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * @param mobile        用户手机号
     * @param verifyCode    验证码
     * @param loginCallBack 登录接口回调
     * @Description 根据手机号和验证码登录
     */
    public void login(String mobile, String verifyCode, final LoginCallBack loginCallBack) {
        //拼接请求参数
        String constParam = "mobile" + "=" + Uri.encode(mobile) + "&"
                + "verifyCode" + "=" + Uri.encode(verifyCode);
        //获取请求头
        Map<String, String> header = HttpHeaderUtils.getHeadersByDefault(mContext, constParam);
        //创建请求地址
        String url = "https://screen.example/api/user/loginByMobile" + "?"
                + constParam;
        //执行网络请求
        OkHttpUtils.get()
                .headers(header)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (loginCallBack != null) {
                            loginCallBack.loginFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        //返回中含有sessionid，不写入日志
                        LogUtils.e("tag用户信息返回---");
                        try {
                            // Unlike getVerifyCode, parsing also runs when loginCallBack is null,
                            // so the session is still saved for a caller that passes no callback.
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (code == 0) {
                                // saveUserInfo runs before loginSuccess, so the callback can
                                // already read the new session id and profile from
                                // SharedPreferencesUtil.
                                UserEntity userEntity = JSON.parseObject(response, UserEntity.class);
                                //将用户信息保存到本地
                                saveUserInfo(userEntity.getData());
                                if (loginCallBack != null) {
                                    loginCallBack.loginSuccess(userEntity);
                                }
                            } else if (loginCallBack != null) {
                                loginCallBack.loginFailed(code + message);
                            }
                        } catch (JSONException e) {
                            // A body that lacks code or message is reported through loginFailed
                            // with the parser's message.
                            e.printStackTrace();
                            if (loginCallBack != null) {
                                loginCallBack.loginFailed(e.getMessage());
                            }
                        }

                    }
                });
    }


    //退出登录 api/user/logout
    public void exit(final ResultCallBack resultCallBack) {
        //获取请求头
        Map<String, String> header = HttpHeaderUtils.getHeadersByDefault(mContext, null);
        //创建请求地址
        String url = "https://screen.example/api/user/logout";

        //执行网络请求
        OkHttpUtils.get()
                .headers(header)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (resultCallBack != null) {
                            resultCallBack.fail(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LogUtils.e("tag 退出登录--返回-->"+response);
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            //退出登录应清空用户信息.
                            if (code == 0) clearUserInfo();
                            // The clear above is not inside the callback check, so a successful
                            // logout empties stored data even when no callback is given, and
                            // success() already sees the cleared values.
                            if (resultCallBack != null) {
                                if (code == 0) {
                                    resultCallBack.success();
                                } else {
                                    resultCallBack.fail(code + message);
                                }
                            }
                        } catch (JSONException e) {
                            // A body without code or message is only printed: neither success nor
                            // fail is called, and the stored data stays.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 注销账号
     *
     * @param resultCallBack
     */
    public void closeAccount(final ResultCallBack resultCallBack) {
        //获取请求头
        Map<String, String> header = HttpHeaderUtils.getHeadersByDefault(mContext, "isCloseAccount=1");
        //创建请求地址
        String url = "https://screen.example/api/user/logout?isCloseAccount=1";
        // Account closing uses the logout endpoint with isCloseAccount=1; the header helper gets
        // that literal exactly as it appears in the URL.
        LogUtils.d("注销登录--地址-->" + url);
        OkHttpUtils.get()
                .headers(header)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (resultCallBack != null) {
                            resultCallBack.fail(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Unlike exit, an empty body returns before parsing, so the callback
                            // is not called and stored data is not touched.
                            if (TextUtils.isEmpty(response)) return;
                            LogUtils.d("注销登录--返回-->" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            // On code 0 the stored account data is cleared before the callback
                            // runs, just as in exit.
                            if (code == 0) clearUserInfo();
                            if (resultCallBack != null) {
                                if (code == 0) {
                                    resultCallBack.success();
                                } else {
                                    resultCallBack.fail(code + message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }
    /**
     * 清空本地保存的用户信息
     */
    private void clearUserInfo() {
        //清除用户信息-Sessionid 手机号 用户名 简介 VIP是否有效 VIP时长 头像
        SharedPreferencesUtil.getInstance().putSessionId(mContext, "");
        SharedPreferencesUtil.getInstance().putUserMobil(mContext, "");
        SharedPreferencesUtil.getInstance().putUserName(mContext, "");
        SharedPreferencesUtil.getInstance().putUserIntro(mContext, "");
        // VIP validity is stored as an int, so it is reset to 0, while the string fields are reset
        // to empty strings; these are the same seven keys that saveUserInfo writes.
        SharedPreferencesUtil.getInstance().putVipValid(mContext, 0);
        SharedPreferencesUtil.getInstance().putVipDuration(mContext, "");
        SharedPreferencesUtil.getInstance().putUserAvatar(mContext, "");
    }

    /**
     * 修改用户信息
     * @param nickName
     * @param intro
     * @Description 设置修改用户信息的json字符串
     */
    private String setUserUpdateContent(String nickName, String intro) {
        // Builds a JSON object with the keys nickName and intro; since the map is a HashMap, the
        // order of the keys in the output is not fixed.
        Map<String, Object> updateInfo = new HashMap<>();
        updateInfo.put("nickName", nickName);
        updateInfo.put("intro", intro);
        return JSON.toJSONString(updateInfo);
    }

    //修改用户信息 api/user/updateInfo
    public void updateInfo(String nickName, String intro,final ModifyInfoCallback modifyInfoCallback) {
        // The profile goes in the JSON body, not in a query string, so the header helper receives
        // null.
        String content = setUserUpdateContent(nickName, intro);
        //获取请求头
        Map<String, String> header = HttpHeaderUtils.getHeadersByDefault(mContext, null);
        //创建请求地址
        String url = "https://screen.example/api/user/updateInfo";

        //执行网络请求,因需要传递json字符串，所以采用postString方式提交
        OkHttpUtils.postString()
                .headers(header)
                .content(content)
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (modifyInfoCallback != null) {
                            modifyInfoCallback.modifyFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // On code 0 the returned profile is stored locally before
                            // modifySuccess, as in login; a body without code or message is only
                            // printed and no callback is made.
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            if (code == 0) {
                                UserInfoUpdate user = JSON.parseObject(response, UserInfoUpdate.class);
                                updateUserInfo(user.getData());
                                if (modifyInfoCallback != null) {
                                    modifyInfoCallback.modifySuccess(user);
                                }
                            } else if (modifyInfoCallback != null) {
                                modifyInfoCallback.modifyFail(code + message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 将用户信息保存到本地偏好设置
     * @param dataBean 需要保存的用户信息
     */
    private void saveUserInfo(UserEntity.DataBean dataBean) {
        // A response without data stops here and leaves the earlier preferences in place;
        // otherwise the session id is stored first, then VIP validity, then the nested user
        // fields.
        if(dataBean == null ) return ;
        //将sessionid 保存到本地
        SharedPreferencesUtil.getInstance().putSessionId(mContext, dataBean.getSessionid());
        //Vip是否有效
        SharedPreferencesUtil.getInstance().putVipValid(mContext, dataBean.getVipIsValid());
        // The nested user object supplies the avatar, nickname, intro, mobile number and VIP time
        // written below.
        UserEntity.DataBean.UserBean user = dataBean.getUser();
        //用户头像
        SharedPreferencesUtil.getInstance().putUserAvatar(mContext, user.getAvatar());
        //用户昵称
        SharedPreferencesUtil.getInstance().putUserName(mContext, user.getNickName());
        //用户简介
        SharedPreferencesUtil.getInstance().putUserIntro(mContext, user.getIntro());
        //用户手机号
        SharedPreferencesUtil.getInstance().putUserMobil(mContext, user.getMobile());
        //vip有效时长
        SharedPreferencesUtil.getInstance().putVipDuration(mContext, user.getVipTime());
    }
    /**
     * 修改成功后将用户信息更新到偏好设置中
     * @param dataBean 需要保存的用户信息
     */
    private void updateUserInfo(UserInfoUpdate.DataBean dataBean) {
        // Writes only the five profile keys; the session id and VIP validity keep their stored
        // values, so editing the profile leaves the login in place.
        if(dataBean == null ) return ;
        //用户头像
        SharedPreferencesUtil.getInstance().putUserAvatar(mContext, dataBean.getAvatar());
        //用户昵称
        SharedPreferencesUtil.getInstance().putUserName(mContext, dataBean.getNickName());
        //用户简介
        SharedPreferencesUtil.getInstance().putUserIntro(mContext, dataBean.getIntro());
        //用户手机号
        SharedPreferencesUtil.getInstance().putUserMobil(mContext, dataBean.getMobile());
        //vip有效时长
        SharedPreferencesUtil.getInstance().putVipDuration(mContext, dataBean.getVipTime());
    }
}
