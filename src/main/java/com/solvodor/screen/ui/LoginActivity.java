/*
 * Login screen that signs the user in by phone number and SMS code, by QQ through UMShareAPI, or
 * by WeChat through WxLoginEngine. The WeChat code does not come back through a listener here but
 * through a sticky event handled in receiveStickyEvent. Every successful path ends in
 * dealLoginSuccess. That method reports the login, posts a sticky event, calls the static
 * callback, opens a follow-up page chosen by the login_flag extra, and closes the screen. The
 * user-agreement checkbox must be ticked before the login button or either third-party button does
 * anything. Its state is saved through setIsFirstLogin and restored on the next visit.
 */
package com.solvodor.screen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvodor.screen.R;
import com.solvodor.screen.base.BaseActivity;
import com.solvodor.screen.engine.ThirdLoginEngine;
import com.solvodor.screen.engine.UserEngine;
import com.solvodor.screen.engine.callback.AuthCodeCallBack;
import com.solvodor.screen.engine.callback.LoginByQQCallBack;
import com.solvodor.screen.engine.callback.LoginByWechatCallBack;
import com.solvodor.screen.engine.callback.LoginCallBack;
import com.solvodor.screen.engine.callback.LoginResultCallback;
import com.solvodor.screen.entity.UserEntity;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.eventbus.EventBusUtil;
import com.solvodor.screen.utils.ActivityOpenUtil;
import com.solvodor.screen.utils.HttpHeaderUtils;
import com.solvodor.screen.utils.InfoMatcherUtils;
import com.solvodor.screen.utils.LogUtils;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.TipsUtil;
import com.solvodor.screen.utils.UMReportCountUtil;
import com.solvodor.screen.utils.receiver.NetUtil;
import com.solvodor.screen.wxlogin.WxLoginEngine;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆页
 */
public class LoginActivity extends BaseActivity {

    private Context mContext;
    private EditText mobileEditText;
    private EditText authCodeEditText;
    private Button btnBack;/*退出*/
    private Button btnEnter;/*登陆*/
    private Button btnAuthCode;
    private CheckBox checkBox;
    private LinearLayout userProtocolLL;/*用户协议*/
    private TextView ivLoginByWX,ivLoginByQQ;/**微信登录，QQ登录*/
    private TimeCount time;

    /**
     * Static, so it is shared by every LoginActivity instance and outlives each one. It is set
     * through setLoginInfoCallback before launch and called on every successful login until it is
     * replaced.
     */
    private static LoginResultCallback mLoginCallback;
    /**
     * Read from the "login_flag" extra; it decides which page, if any, opens after login. vip_flag
     * is passed on to the VIP page.
     */
    private String type_flag;
    private String vip_flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        report_UM("login");
        setContentView(R.layout.activity_login_by_mobile);
        mContext = LoginActivity.this;
        // If either extra is absent, its field stays null and login simply closes the screen with
        // no follow-up page.
        try {
            type_flag = getIntent().getStringExtra("login_flag");
            vip_flag = getIntent().getStringExtra("type_flag_vip_buy");
        } catch (Exception e) {
        }
        // init must run first, because setClick and isFirstLogin use the views it looks up.
        init();
        setClick();
        isFirstLogin();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returning true opts this screen into the base class's event registration, which the WeChat
     * path in receiveStickyEvent relies on.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    private void init() {
        mobileEditText = findViewById(R.id.activity_login_tel_edittext);
        authCodeEditText = findViewById(R.id.activiyt_login_authcode_edittext);
        btnBack = findViewById(R.id.activity_login_back_btn);
        btnEnter = findViewById(R.id.activity_login_enter_btn);
        btnAuthCode = findViewById(R.id.activity_login_authcode_get_btn);
        checkBox = findViewById(R.id.user_protocol_checkbox);
        userProtocolLL = findViewById(R.id.user_protocol_ll);
        ivLoginByWX = findViewById(R.id.activity_login_by_wx);
        ivLoginByQQ = findViewById(R.id.activity_login_by_qq);
    }

    private void setClick() {
        btnAuthCode.setOnClickListener(btnClickListenerImp);
        btnBack.setOnClickListener(btnClickListenerImp);
        btnEnter.setOnClickListener(btnClickListenerImp);
        userProtocolLL.setOnClickListener(btnClickListenerImp);
        // Set before the listener is attached, so this call does not write the preference.
        // isFirstLogin then applies the stored state.
        checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves 1 for ticked and 0 for unticked, so the agreement choice carries over to
                // the next time the screen opens.
                if (isChecked) {
                    SharedPreferencesUtil.getInstance().setIsFirstLogin(mContext, 1);
                } else {
                    SharedPreferencesUtil.getInstance().setIsFirstLogin(mContext, 0);
                }
            }
        });
        ivLoginByWX.setOnClickListener(thirdLoginIvListener);
        ivLoginByQQ.setOnClickListener(thirdLoginIvListener);
    }

    private void isFirstLogin() {
        // Only a stored 0 leaves the box unticked; any other value ticks it.
        if (SharedPreferencesUtil.getInstance().getIsFirstLogin(mContext) == 0) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
    }

    /**
     * 点击事件监听
     */
    private View.OnClickListener btnClickListenerImp = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_login_back_btn:
                    report_UM("login_cancel");
                    finish();
                    break;
                case R.id.user_protocol_ll:
                    openUserProtocolPage();
                    break;
                case R.id.activity_login_authcode_get_btn:
                    // The code is requested only for a valid number and only when the network
                    // status is not -1.
                    if (checkParam(mobileEditText.getText().toString().trim())) {
                        if (-1 == NetUtil.getInstance().getNetworkStatus(mContext)) {
                            TipsUtil.getInstance().showToast(mContext, "当前无网络，请稍后再试");
                            return;
                        }
                        getAuthCode();
                    }
                    break;
                case R.id.activity_login_enter_btn:
                    // The agreement check runs before the network check, so an unticked box shows
                    // the warning even when offline.
                    if (!checkBox.isChecked()) {
                        TipsUtil.getInstance().showInfo(LoginActivity.this, "警告", "登陆请同意用户协议");
                        return;
                    }
                    if (-1 == NetUtil.getInstance().getNetworkStatus(mContext)) {
                        TipsUtil.getInstance().showToast(mContext, "当前无网络，请稍后再试");
                        return;
                    }
                    loginByMobile();
                    break;
            }
        }
    };

    /**
     * QQ，微信  三方登陆点击事件
     */
    private View.OnClickListener thirdLoginIvListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_login_by_wx:
                    // Both third-party buttons have the same agreement gate as the login button
                    // but skip the network check.
                    if (!checkBox.isChecked()) {
                        TipsUtil.getInstance().showInfo(LoginActivity.this, "警告", "登陆请同意用户协议");
                        return;
                    }
                    loginByWechat();
                    break;
                case R.id.activity_login_by_qq:
                    if (!checkBox.isChecked()) {
                        TipsUtil.getInstance().showInfo(LoginActivity.this, "警告", "登陆请同意用户协议");
                        return;
                    }
                    loginByQQ();
                    break;
            }
        }
    };

    private void openUserProtocolPage() {
        startActivity(new Intent(LoginActivity.this, UserProtocolActivity.class));
    }

    /**
     * 获取验证码
     */
    private void getAuthCode() {
        // The countdown starts before the request and runs whether or not the request succeeds. It
        // lasts 60 s with 1 s ticks.
        time = new TimeCount(60000, 1000);
        time.start();
        UserEngine
                .getInstance(mContext)
                .getVerifyCode(
                        mobileEditText.getText().toString().trim(),
                        new AuthCodeCallBack() {
                            @Override
                            public void authCodeSucessed() {
                                TipsUtil.getInstance().showToast(mContext, "验证码获取成功！");
                            }

                            @Override
                            public void authCodeFailed(String failMessage) {
                                TipsUtil.getInstance().showToast(mContext, failMessage);
                            }
                        });
    }

    /**
     * 手机验证码登录
     */
    private void loginByMobile() {
        report_UM("login_in");
        // The number is trimmed, but the verification code is sent as typed.
        UserEngine.getInstance(mContext).login(mobileEditText.getText().toString().trim(),
                authCodeEditText.getText().toString(),
                new LoginCallBack() {
                    @Override
                    public void loginSuccess(UserEntity userEntity) {
                        TipsUtil.getInstance().showToast(mContext, "登录成功！");
                        dealLoginSuccess(userEntity);
                    }

                    @Override
                    public void loginFailed(String msg) {
                        TipsUtil.getInstance().showToast(mContext, msg);
                    }
                });
    }

    /**
     * QQ登录
     */
    private void loginByQQ() {
        report_UM("login_qq");
        // With isNeedAuthOnGetUserInfo(true), getPlatformInfo authorises first and then fetches
        // the profile. The result arrives in authListener.onComplete as a map.
        UMShareAPI.get(this).setShareConfig(new UMShareConfig().isNeedAuthOnGetUserInfo(true));
        UMShareAPI.get(this).getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, authListener);
    }

    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.e("第三方登陆--->授权开始");
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LogUtils.e("第三方登陆--->成功--"+ "平台-->" + platform);
            switch (platform) {
                // This branch only logs. WeChat login does not go through this listener but
                // through WxLoginEngine and receiveStickyEvent.
                case WEIXIN:
                    LogUtils.e("第三方登陆--->调用自己服务器--" + platform);
                    break;
                case QQ:
                    //调用服务器登录接口
                    Map<String, Object> param = setParams(data, 2);
                    ThirdLoginEngine.getInstance(LoginActivity.this).loginByQQ(param, new LoginByQQCallBack() {
                        @Override
                        public void success(UserEntity userEntity) {
                            TipsUtil.getInstance().showToast(mContext, "登录成功！");
                            dealLoginSuccess(userEntity);
                        }

                        @Override
                        public void failure(String msg) {
                            TipsUtil.getInstance().showToast(mContext, msg);
                        }
                    });
                    break;
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogUtils.e("第三方登陆--->失败----" + t.getMessage());
            // If the throwable has no message, the toast reads "失败：null".
            TipsUtil.getInstance().showToast(mContext, "失败：" + t.getMessage());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            TipsUtil.getInstance().showToast(mContext, "取消了");
            // Cancelling QQ authorisation is counted under the same event as the back button.
            report_UM("login_cancel");
        }
    };

    private void report_UM(String event) {
        // Every report passes mContext.
        UMReportCountUtil.getInstance().reportUMCountNormal(mContext, event);
    }

    /**
     * 微信登录
     */
    private void loginByWechat() {
        report_UM("login_wechat");
        WxLoginEngine.getInstance(mContext).loginByWx();
    }

    @Override
    protected void receiveStickyEvent(Event event) {
        super.receiveEvent(event);
        // 微信授权回调，携带授权 code
        if (event.getCode() == 10086123) {
            // String.valueOf turns null data into the text "null" rather than throwing.
            String code = String.valueOf(event.getData());
            LogUtils.e("code received");
            // setParams looks up keys such as openid and gender in this header map. Any key not
            // present yields a null value in the params.
            Map<String, String> headMap = HttpHeaderUtils.getHeadersByDefault(mContext, null);
            Map<String, Object> param = setParams(headMap, 1);
            ThirdLoginEngine.getInstance(LoginActivity.this).loginByWechat(param, code, new LoginByWechatCallBack() {
                @Override
                public void success(UserEntity userEntity) {
                    TipsUtil.getInstance().showToast(mContext, "登录成功！");
                    dealLoginSuccess(userEntity);
                }

                @Override
                public void failure(String msg) {
                    TipsUtil.getInstance().showToast(mContext, msg);
                }
            });
        }
    }

    /**
     * 三方登录时，整理用户信息参数（1：微信，2：QQ）
     */
    private Map<String, Object> setParams(Map<String, String> headMap, int loginType) {
        LogUtils.e("第三方登陆--->调用自己服务器--数据加工");
        String sexStr = "";
        // If "gender" is missing, get returns null and toString throws. The catch then leaves
        // sexStr as "", which maps to sex 0.
        try {
            LogUtils.e("第三方登陆--->调用自己服务器--数据加工--获取性别");
            sexStr = headMap.get("gender").toString();
        } catch (NullPointerException n) {
            LogUtils.e("第三方登陆--->调用自己服务器--数据加工--获取性别出错");
        }
        Map<String, Object> paramsMap = null;
        int sex = 0;
        // Gender maps as "男" to 1, "女" to 2, and anything else to 0. For example, "男" gives sex=1.
        if ("男".equals(sexStr)) {
            sex = 1;
        } else if ("女".equals(sexStr)) {
            sex = 2;
        }
        // Any loginType other than 1 or 2 leaves paramsMap null, and that null is returned.
        switch (loginType) {
            case 1:
                paramsMap = new HashMap<>();//微信登录 参数
                try {
                    LogUtils.e("第三方登陆--->调用自己服务器--数据加工--微信用户信息");
                    paramsMap.put("unionid", headMap.get("unionid"));
                    paramsMap.put("openid", headMap.get("openid"));
                    paramsMap.put("nickName", headMap.get("name"));
                    paramsMap.put("sex", sex);
                    paramsMap.put("avatar", headMap.get("iconurl"));
                    // Appending "" turns a missing WeChat city into the text "null"; the QQ branch
                    // keeps a real null.
                    paramsMap.put("city", headMap.get("city") + "");
                    paramsMap.put("province", headMap.get("province"));
                    paramsMap.put("country", headMap.get("country"));
                } catch (Exception e) {
                    LogUtils.e("第三方登陆--->调用自己服务器--数据加工--微信用户信息出错--");
                    e.printStackTrace();
                }
                break;
            case 2:                                 //QQ登录 参数
                paramsMap = new HashMap<>();
                try {
                    paramsMap.put("openid", headMap.get("openid"));
                    paramsMap.put("nickName", headMap.get("name"));
                    paramsMap.put("sex", sex);
                    paramsMap.put("avatar", headMap.get("iconurl"));
                    paramsMap.put("city", headMap.get("city"));
                    paramsMap.put("province", headMap.get("province"));
                    paramsMap.put("country", headMap.get("country"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return paramsMap;
    }

    private void dealLoginSuccess(UserEntity userEntity) {
        // Order: report, post the logged-in event, notify the static callback, open the follow-up
        // page, then finish. The follow-up page opens before this screen closes.
        report_UM("login_success");
        UMReportCountUtil.getInstance().__login(mContext);
        setLoginStatus(userEntity);
        setLoginCallback();
        // Compared against literal strings. Any other or null type_flag opens nothing extra.
        if ("type_flag_vip_buy".equals(type_flag)) {
            gotoVipBuyPage();
        } else if ("feed_back".equals(type_flag)) {
            gotoFeedBackPage();
        }
        finish();
    }

    private void gotoVipBuyPage() {
        ActivityOpenUtil.getInstance().gotoVIPPage(mContext, vip_flag);
    }

    private void gotoFeedBackPage() {
        ActivityOpenUtil.getInstance().gotoPage(mContext, FeedBackActivity.class);
    }

    /**
     * 检测输入是否合法
     */
    private boolean checkParam(String tel) {
        boolean flag = false;
        // Empty input returns false with no message. Fewer than 11 characters shows a toast and
        // returns false. Exactly 11 returns the InfoMatcherUtils result. More than 11 fails both
        // checks and returns false with no toast.
        if (TextUtils.isEmpty(tel)) {
            flag = false;
        } else {
            if (tel.length() < 11) {
                TipsUtil.getInstance().showToast(mContext, "手机号不足11位");
            }
            if (tel.length() == 11) {
                if (!InfoMatcherUtils.isMobileNO(tel)) {
                    TipsUtil.getInstance().showToast(mContext, "手机号不合法");
                } else {
                    flag = true;
                }
            }
        }
        return flag;
    }

    public static void setLoginInfoCallback(LoginResultCallback callback) {
        // Passing null clears the callback, so later logins notify no one.
        mLoginCallback = callback;
    }

    private void setLoginCallback() {
        if (mLoginCallback != null) mLoginCallback.success();
    }

    private void setLoginStatus(UserEntity userEntity) {
        // With a null entity, no logged-in event is posted, but dealLoginSuccess still calls the
        // callback and opens the follow-up page.
        if (userEntity == null) return;
        //发送已登录状态
        EventBusUtil.sendStickyEvent(new Event<>(1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets UMShareAPI finish QQ authorisation and call authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK and cancels the countdown, so no tick touches btnAuthCode after
        // the screen is destroyed.
        UMShareAPI.get(this).release();
        if (time != null) time.cancel();
    }

    /**
     * Counts down the resend delay on the code button, keeping it disabled until onFinish turns it
     * back on.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnAuthCode.setEnabled(false);
            // Integer division truncates; with 59 500 ms left the label shows "59秒后可重发".
            btnAuthCode.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            btnAuthCode.setText("重新获取");
            btnAuthCode.setEnabled(true);
        }
    }
}
