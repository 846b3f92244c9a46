/*
 * Drives the login page as reached from the settings tab and checks each way in: a phone number
 * with the code the backend issued, WeChat answers delivered through the WeChat SDK's own sender,
 * and QQ. Each test starts from SignIn.toSettings. The page a login was started for decides where
 * a success lands. Success is read from toasts, the sticky EventBus Event, stored preferences and
 * LoginJudge.
 */
package com.solvodor.screen.ui;

import static com.solvodor.screen.ui.SignIn.MOBILE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.Button;

import com.solvodor.screen.Device;
import com.solvodor.screen.R;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.utils.LoginJudge;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login page, reached from the settings tab: phone, WeChat and QQ logins against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Device d;

    @Before
    public void toSettings() throws Exception {
        d = SignIn.toSettings();
    }

    @After
    public void stopBackend() {
        d.backend.stop();
    }

    @Test
    public void phoneLoginWithTheLoggedCodeCountsDownThenOpensThePageItWasAskedFor() throws Exception {
        // A one-slot array lets the lambda count calls. The static callback is cleared again once
        // the count has been checked.
        int[] told = {0};
        LoginActivity.setLoginInfoCallback(() -> told[0]++);
        // Feedback is asked for while logged out, so a successful login must forward to
        // FeedBackActivity.
        d.exec("click 意见反馈");
        d.exec("click user_protocol_checkbox");
        d.exec("type activity_login_tel_edittext " + MOBILE);
        assertTrue(d.exec("click activity_login_authcode_get_btn").contains("toast: 验证码获取成功！"));
        Button getCode = d.top().findViewById(R.id.activity_login_authcode_get_btn);
        assertFalse(getCode.isEnabled());
        int left = seconds(getCode);
        d.exec("wait 5000");
        // After a 5 s wait the count has dropped by at least 5. The button's text is given as the
        // failure message.
        assertTrue(getCode.getText().toString(), seconds(getCode) <= left - 5);
        d.exec("wait 60000");
        // After 65 s in all, past the countdown, the button shows its resend label and is enabled
        // again.
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // lastCodeFor returns the code the backend issued for that number, so the login uses
        // exactly that code.
        d.exec("type activiyt_login_authcode_edittext " + d.backend.lastCodeFor(MOBILE));
        assertTrue(d.exec("click activity_login_enter_btn").contains("toast: 登录成功！"));
        assertEquals(1, told[0]);
        LoginActivity.setLoginInfoCallback(null);
        assertEquals(1, EventBus.getDefault().getStickyEvent(Event.class).getCode());
        assertTrue(d.top() instanceof FeedBackActivity);
        assertEquals(MOBILE, SharedPreferencesUtil.getInstance().getUserMobile(d.app));
    }

    @Test
    public void phoneChecksRefuseBadNumbersAnUncheckedAgreementAndAWrongCode() throws Exception {
        d.exec("click 登录/注册");
        assertFalse(d.exec("click activity_login_authcode_get_btn").contains("toast:"));
        d.exec("type activity_login_tel_edittext 1380013");
        // Seven digits fail the length check. Eleven digits starting with 12 fail the format
        // check: no code is issued, and the button stays enabled with no countdown.
        assertTrue(d.exec("click activity_login_authcode_get_btn").contains("toast: 手机号不足11位"));
        d.exec("type activity_login_tel_edittext 12345678901");
        assertTrue(d.exec("click activity_login_authcode_get_btn").contains("toast: 手机号不合法"));
        assertNull(d.backend.lastCodeFor("12345678901"));
        assertTrue(((Button) d.top().findViewById(R.id.activity_login_authcode_get_btn)).isEnabled());

        d.exec("type activity_login_tel_edittext " + MOBILE);
        d.exec("click activity_login_authcode_get_btn");
        String code = d.backend.lastCodeFor(MOBILE);
        d.exec("type activiyt_login_authcode_edittext " + code);
        assertTrue(d.exec("click activity_login_enter_btn").contains("登陆请同意用户协议"));
        d.exec("click 确定");
        d.exec("click user_protocol_checkbox");
        // The wrong code is 0000 unless that was the issued code, in which case it is 1111, so it
        // always differs.
        d.exec("type activiyt_login_authcode_edittext " + ("0000".equals(code) ? "1111" : "0000"));
        // The backend's error text reaches a toast, and the user stays on the login page, logged
        // out.
        assertTrue(d.exec("click activity_login_enter_btn").contains("toast: 1002验证码错误"));
        assertTrue(d.top() instanceof LoginActivity);
        assertFalse(LoginJudge.getInstance().isLoginStatus(d.app));
    }

    @Test
    public void weChatLoginGoesOnWithTheCodeWeChatAnswers() throws Exception {
        d.exec("click 登录/注册");
        d.exec("click user_protocol_checkbox");
        // Without WeChat installed the button only shows a toast. The answers below are then
        // delivered the way WeChat sends them.
        assertTrue(d.exec("click 微信登录").contains("toast: 您还未安装微信客户端"));

        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        answerAsWeChat(denied);
        assertTrue(d.exec("show").contains("== LoginActivity =="));
        assertFalse(LoginJudge.getInstance().isLoginStatus(d.app));

        SendAuth.Resp granted = new SendAuth.Resp();
        // A granted answer carries a code, and the login goes through: a success toast,
        // MainActivity showing the WeChat user's name, and a logged-in status.
        granted.code = "wx-code-8";
        answerAsWeChat(granted);
        String screen = d.exec("show");
        assertTrue(screen, screen.contains("toast: 登录成功！"));
        assertTrue(screen.contains("== MainActivity =="));
        assertTrue(screen.contains("\"微信用户\""));
        assertTrue(LoginJudge.getInstance().isLoginStatus(d.app));
    }

    @Test
    public void qqLoginFromTheVipOfferOpensTheVipPage() throws Exception {
        // The VIP offer goes to login first, so after the QQ login the VIP page opens and the QQ
        // user's name is stored.
        d.exec("click 开通会员");
        d.exec("click user_protocol_checkbox");
        assertTrue(d.exec("click QQ登录").contains("toast: 登录成功！"));
        assertTrue(d.top() instanceof VipActivity);
        assertEquals("QQ用户", SharedPreferencesUtil.getInstance().getUserName(d.app));
        assertTrue(LoginJudge.getInstance().isLoginStatus(d.app));
    }

    private static int seconds(Button countdown) {
        // Strips the countdown suffix and parses the seconds left. Any other text, such as the
        // resend label, throws NumberFormatException.
        return Integer.parseInt(countdown.getText().toString().replace("秒后可重发", ""));
    }

    /** Starts the app's WeChat callback page the way WeChat does, through the SDK's own sender. */
    private void answerAsWeChat(BaseResp resp) {
        // The response is written into a bundle the way the SDK serialises it, and the token key
        // entry is added alongside it.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = d.app.getPackageName();
        // Targets the package's wxapi.WXEntryActivity, the entry class the WeChat SDK delivers
        // answers to. The assertion requires send to report success.
        args.targetClassName = d.app.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(d.app, args));
    }
}
