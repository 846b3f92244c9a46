/*
 * Walks the account screens from the settings tab: the header logged out and logged in, profile
 * and avatar edits, logout, closing the account, and a session ended elsewhere. Each test starts
 * logged out on the settings tab through SignIn.toSettings and signs in by phone where it needs
 * to. It checks the header through text and the avatar through awaitAvatar.
 */
package com.solvodor.screen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvodor.screen.Device;
import com.solvodor.screen.R;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.utils.LoginJudge;
import com.solvodor.screen.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings tab's header, the profile page and an expired session, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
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
    public void settingsHeaderShowsTheStoredUserOrAsksForLogin() throws Exception {
        assertEquals("登录/注册", text(R.id.fragment_setting_nick_name_tv));
        // The header row opens login while logged out and the profile page once logged in.
        assertTrue(d.exec("click fragment_setting_user_setting_rl").contains("== LoginActivity =="));
        d.exec("back");

        SignIn.byPhone(d);
        // A new phone user gets a generated name and the stock introduction, and the number
        // appears with its middle five digits masked.
        assertEquals("用户8000", text(R.id.fragment_setting_nick_name_tv));
        assertEquals("138*****000", text(R.id.fragment_setting_tel_tv));
        assertEquals("这个人很懒，什么都没有留下", text(R.id.fragment_setting_introduce_tv));
        assertTrue(d.exec("click fragment_setting_user_setting_rl").contains("== UserInfoActivity =="));
    }

    @Test
    public void profileEditsAndTheNewAvatarReachTheHeaderAndLogoutResetsIt() throws Exception {
        SignIn.byPhone(d);
        d.exec("click fragment_setting_user_setting_rl");
        assertEquals("138*****000", text(R.id.mobile_tv));
        d.exec("type user_info_nick_name_et 小林");
        d.exec("type user_info_intro_et 爱录屏");
        // Saving and changing the avatar each confirm with a toast. The header then shows the
        // edited name and intro, and awaitAvatar waits until the new picture replaces the default.
        assertTrue(d.exec("click user_info_save_btn").contains("toast: 修改成功"));
        assertTrue(d.exec("click user_info_avatar_iv").contains("toast: 头像修改成功"));
        d.exec("back");
        assertEquals("小林", text(R.id.fragment_setting_nick_name_tv));
        assertEquals("爱录屏", text(R.id.fragment_setting_introduce_tv));
        awaitAvatar(false);

        d.exec("click fragment_setting_user_setting_rl");
        assertTrue(d.exec("click user_info_exit_btn").contains("toast: 已退出登录"));
        // Logout leaves a sticky Event with code 0, where a login leaves 1. It also resets the
        // header name, the avatar and the login status.
        assertEquals(0, EventBus.getDefault().getStickyEvent(Event.class).getCode());
        assertEquals("登录/注册", text(R.id.fragment_setting_nick_name_tv));
        awaitAvatar(true);
        assertFalse(LoginJudge.getInstance().isLoginStatus(d.app));

        // the server kept the profile: the next login shows it, the avatar loaded from its address
        SignIn.byPhone(d);
        assertEquals("小林", text(R.id.fragment_setting_nick_name_tv));
        awaitAvatar(false);
    }

    @Test
    public void closingTheAccountLogsOutAndTheServerForgetsTheUser() throws Exception {
        SignIn.byPhone(d);
        d.exec("click fragment_setting_user_setting_rl");
        d.exec("type user_info_nick_name_et 小林");
        d.exec("click user_info_save_btn");
        // The close button asks for confirmation first. Confirming clears the stored session id to
        // an empty string.
        assertTrue(d.exec("click user_info_close_account_btn").contains("注销账号"));
        assertTrue(d.exec("click 注销").contains("toast: 账号已注销"));
        assertEquals("登录/注册", text(R.id.fragment_setting_nick_name_tv));
        assertEquals("", SharedPreferencesUtil.getInstance().getSessionId(d.app));

        SignIn.byPhone(d);
        // Logging in again with the same number shows the generated name instead of the saved one,
        // so the server dropped the profile.
        assertEquals("用户8000", text(R.id.fragment_setting_nick_name_tv));
    }

    @Test
    public void anExpiredSessionClearsTheUserAndAsksForLogin() throws Exception {
        SignIn.byPhone(d);
        d.exec("click fragment_setting_user_setting_rl");
        // Replacing the stored session id makes the next request, the save, come back as an ended
        // session.
        SharedPreferencesUtil.getInstance().putSessionId(d.app, "ended-elsewhere");
        d.exec("type user_info_intro_et 爱录屏");
        assertTrue(d.exec("click user_info_save_btn").contains("== LoginActivity =="));
        // The app opens login with the normal flag and wipes both the session id and the stored
        // mobile.
        assertEquals("login_normal", d.top().getIntent().getStringExtra("login_flag"));
        assertEquals("", SharedPreferencesUtil.getInstance().getSessionId(d.app));
        assertEquals("", SharedPreferencesUtil.getInstance().getUserMobile(d.app));
        // Two backs close login and the profile page, leaving the header in its logged-out state.
        d.exec("back");
        d.exec("back");
        assertEquals("登录/注册", text(R.id.fragment_setting_nick_name_tv));
    }

    private String text(int id) {
        return ((TextView) d.top().findViewById(id)).getText().toString();
    }

    /** Lets Glide (on its own threads) finish: the header's avatar is then the default picture, or not. */
    private void awaitAvatar(boolean isDefault) throws Exception {
        // Compares pixels with the default drawable's bitmap. A drawable that is not a
        // BitmapDrawable counts as not ready yet.
        Bitmap standard = ((BitmapDrawable) d.app.getDrawable(R.drawable.avatar_default)).getBitmap();
        ImageView avatar = d.top().findViewById(R.id.fragment_setting_avatar_iv);
        // Polls up to 40 times with 250 ms waits, about ten seconds. It then fails with a message
        // naming the state that never came.
        for (int i = 0; i < 40; i++) {
            if (avatar.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) avatar.getDrawable()).getBitmap().sameAs(standard) == isDefault) return;
            d.exec("wait 250");
        }
        throw new AssertionError("the header's avatar is " + (isDefault ? "not the default" : "not loaded"));
    }
}
