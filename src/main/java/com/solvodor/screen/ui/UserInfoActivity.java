/*
 * Edits the signed-in user's profile. onCreate sends every button to the one onClick and fills the
 * fields from SharedPreferencesUtil. Saving, logging out and closing the account go to UserEngine,
 * with callbacks that show a toast, post an Event and, on logout, close the page. Picking an
 * avatar goes through the system content picker and returns in onActivityResult, which copies the
 * image into the cache with copyToCache and uploads that file. Every failure message goes to
 * LoginInvalidDealUtil, which either sends the user to login or shows the text.
 */
package com.solvodor.screen.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvodor.screen.R;
import com.solvodor.screen.base.BaseActivity;
import com.solvodor.screen.engine.UserEngine;
import com.solvodor.screen.engine.callback.AvatarCallBack;
import com.solvodor.screen.engine.callback.ModifyInfoCallback;
import com.solvodor.screen.engine.callback.ResultCallBack;
import com.solvodor.screen.entity.Avatar;
import com.solvodor.screen.entity.UserInfoUpdate;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.eventbus.EventBusUtil;
import com.solvodor.screen.utils.GlideLoadCircleUtils;
import com.solvodor.screen.utils.LoginInvalidDealUtil;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.TipsUtil;
import com.solvodor.screen.utils.TxtUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 个人资料: avatar, nickname, intro and phone of the logged-in user; edit, log out, close account.
 * Changes are announced with sticky events: 2 profile changed, 0 logged out.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code sent with the picker intent; onActivityResult ignores any result that does not
     * carry it.
     */
    private static final int REQUEST_PICK_AVATAR = 1001;
    /**
     * This activity, kept so the anonymous callbacks can reach it as a Context.
     */
    private Activity mContext;
    private ImageView avatarIv;
    private EditText nickNameEt, introEt;
    private TextView mobileTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        mContext = this;
        avatarIv = findViewById(R.id.user_info_avatar_iv);
        nickNameEt = findViewById(R.id.user_info_nick_name_et);
        introEt = findViewById(R.id.user_info_intro_et);
        mobileTv = findViewById(R.id.mobile_tv);
        findViewById(R.id.ivBack).setOnClickListener(this);
        avatarIv.setOnClickListener(this);
        findViewById(R.id.user_info_save_btn).setOnClickListener(this);
        findViewById(R.id.user_info_exit_btn).setOnClickListener(this);
        findViewById(R.id.user_info_close_account_btn).setOnClickListener(this);
        // Runs after the views are looked up, because it writes into them.
        setValues();
    }

    private void setValues() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        nickNameEt.setText(sp.getUserName(mContext));
        introEt.setText(sp.getUserIntro(mContext));
        String mobile = sp.getUserMobile(mContext);
        // With no stored number the view keeps its layout text; only a non-empty number goes to
        // TxtUtil.setTelNumber.
        if (!TextUtils.isEmpty(mobile)) {
            TxtUtil.setTelNumber(mobile, mobileTv);
        }
        showAvatar(sp.getUserAvatar(mContext));
    }

    private void showAvatar(String url) {
        // An empty url leaves the ImageView showing whatever image it already has.
        if (!TextUtils.isEmpty(url)) {
            GlideLoadCircleUtils.getInstance().dealAvatar(mContext, url, avatarIv);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.user_info_avatar_iv:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                try {
                    startActivityForResult(intent, REQUEST_PICK_AVATAR);
                } catch (Exception e) {
                    TipsUtil.getInstance().showToast(mContext, "没有可选择图片的应用");
                }
                break;
            case R.id.user_info_save_btn:
                updateInfo();
                break;
            case R.id.user_info_exit_btn:
                // Logging out runs immediately; only closing the account asks for confirmation
                // first.
                UserEngine.getInstance(mContext).exit(new LogoutCallBack("已退出登录"));
                break;
            case R.id.user_info_close_account_btn:
                // The negative button has no listener, so 取消 only dismisses the dialog.
                new AlertDialog.Builder(mContext)
                        .setTitle("注销账号")
                        .setMessage("注销后账号及其信息将被删除，确定注销吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("注销", (dialog, which) ->
                                UserEngine.getInstance(mContext).closeAccount(new LogoutCallBack("账号已注销")))
                        .show();
                break;
            default:
                break;
        }
    }

    private void updateInfo() {
        // Both texts are trimmed, so a nickname made only of spaces counts as empty and is
        // rejected; an empty intro is sent as it is.
        String nickName = nickNameEt.getText().toString().trim();
        String intro = introEt.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            TipsUtil.getInstance().showToast(mContext, "昵称不能为空");
            return;
        }
        // UserEngine stores the returned profile before modifySuccess runs.
        UserEngine.getInstance(mContext).updateInfo(nickName, intro, new ModifyInfoCallback() {
            @Override
            public void modifySuccess(UserInfoUpdate userInfoUpdate) {
                TipsUtil.getInstance().showToast(mContext, "修改成功");
                EventBusUtil.sendStickyEvent(new Event<>(2));
            }

            @Override
            public void modifyFail(String msg) {
                // A message starting with code 1001 sends the user to login; any other message is
                // shown as a toast.
                LoginInvalidDealUtil.getInstance().dealLoginInvalidCallback(mContext, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns on another request code, on a cancelled pick (resultCode not RESULT_OK), or on a
        // result without a content Uri.
        if (REQUEST_PICK_AVATAR != requestCode || RESULT_OK != resultCode || data == null || data.getData() == null) {
            return;
        }
        // The upload takes a File, so the content Uri is copied first; null means the copy failed.
        File file = copyToCache(data.getData());
        if (file == null) {
            TipsUtil.getInstance().showToast(mContext, "图片读取失败");
            return;
        }
        UserEngine.getInstance(mContext).uploadAvatar(file, new AvatarCallBack() {
            @Override
            public void onFinish(Avatar avatar) {
                // The url from the server is stored first and then shown, so setValues on a later
                // open shows the same image.
                String url = avatar.getData().getAvatar();
                SharedPreferencesUtil.getInstance().putUserAvatar(mContext, url);
                showAvatar(url);
                TipsUtil.getInstance().showToast(mContext, "头像修改成功");
                EventBusUtil.sendStickyEvent(new Event<>(2));
            }

            @Override
            public void onError(String msg) {
                LoginInvalidDealUtil.getInstance().dealLoginInvalidCallback(mContext, msg);
            }
        });
    }

    /**
     * Copies the picked image into the cache, as the upload needs a file.
     */
    private File copyToCache(Uri uri) {
        // Every pick writes to the same cache file and replaces the last one; the name ends in
        // .jpg whatever format was picked.
        File file = new File(getCacheDir(), "avatar.jpg");
        // try-with-resources closes both streams on every path. The output file is opened before
        // the input is checked, so a null input still leaves an empty file behind.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * Log out and close account: UserEngine has cleared the stored user before success runs.
     */
    private class LogoutCallBack implements ResultCallBack {
        /**
         * The toast text, which is all that differs between the logout and close-account uses.
         */
        private final String tips;

        LogoutCallBack(String tips) {
            this.tips = tips;
        }

        @Override
        public void success() {
            TipsUtil.getInstance().showToast(mContext, tips);
            // Event 0 goes out before this page finishes.
            EventBusUtil.sendStickyEvent(new Event<>(0));
            finish();
        }

        @Override
        public void fail(String msg) {
            LoginInvalidDealUtil.getInstance().dealLoginInvalidCallback(mContext, msg);
        }
    }
}
