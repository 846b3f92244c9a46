/*
 * Collects a feedback message and a contact string, checks that neither is empty, and sends both
 * through FeedbackEngine. It also shows the stored WeChat and phone contact values, each with a
 * copy button. onCreate calls initWidget, which calls initContactView. A click on the commit
 * button runs getFeedBack first, which saves both inputs into member fields, and then the submit
 * call reads those fields. A successful submit closes the screen; a failure is handed to
 * LoginInvalidDealUtil.
 */
package com.solvodor.screen.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvodor.screen.R;
import com.solvodor.screen.base.BaseActivity;
import com.solvodor.screen.engine.FeedbackEngine;
import com.solvodor.screen.engine.callback.FeedBackCallBack;
import com.solvodor.screen.utils.CopyText;
import com.solvodor.screen.utils.LoginInvalidDealUtil;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.TipsUtil;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private Button backBtn;/**退出键*/
    private Button commitBtn;/**提交键*/
    private EditText feedbackEdit;/**反馈输入栏*/
    private EditText contactEdit;/**联系方式输入栏*/
    /**
     * Filled by getFeedBack just before a submit; the request reads these fields, not the
     * EditTexts.
     */
    private String mFeedBackContent;
    private String mContact;
    private TextView contactWechat;
    private TextView msgWechatTxt,msgTelTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        mContext = FeedBackActivity.this;
        initWidget();
    }

    private void initWidget() {
        backBtn = findViewById(R.id.back_btn);
        commitBtn = findViewById(R.id.feedback_commit);
        feedbackEdit = findViewById(R.id.feedback_edit);
        contactEdit = findViewById(R.id.feedback_contact_edit);
        backBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        initContactView();
    }

    private void initContactView() {
        msgWechatTxt = findViewById(R.id.wechat_tv);
        msgTelTxt = findViewById(R.id.mobile_tv);
        // Both contact values come from SharedPreferencesUtil at creation and are not refreshed
        // while the screen is open.
        msgWechatTxt.setText(SharedPreferencesUtil.getInstance().getWechat(mContext));
        msgTelTxt.setText(SharedPreferencesUtil.getInstance().getTel(mContext));
        findViewById(R.id.copy_wechat_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the TextView itself, so the copy takes whatever text it shows at click
                // time.
                CopyText.getInstance().copyTxt(mContext, msgWechatTxt);
            }
        });
        findViewById(R.id.copy_mobile_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CopyText.getInstance().copyTxt(mContext, msgTelTxt);
            }
        });
    }

    /**
     * 获取反馈信息
     */
    private boolean getFeedBack() {
        // TextUtils.isEmpty is true only for null or zero length, so input of only spaces is not
        // trimmed and passes the check.
        mFeedBackContent = feedbackEdit.getText().toString();
        mContact = contactEdit.getText().toString();
        if (TextUtils.isEmpty(mFeedBackContent) || TextUtils.isEmpty(mContact)) {
            TipsUtil.getInstance().showInfo(this, "注 意", "请输入内容后再提交！");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.feedback_commit:
                // Stops here when either field is empty, so no request is sent and the dialog from
                // getFeedBack stays up.
                if (!getFeedBack()) return;
                // The screen closes only in success(); on failure the typed text stays, so the
                // user can submit again.
                FeedbackEngine
                        .getInstance(mContext)
                        .feedback(1, mFeedBackContent, 0, mContact, new FeedBackCallBack() {
                            @Override
                            public void success() {
                                TipsUtil.getInstance().showToast(mContext, "提交成功，感谢您的反馈！");
                                FeedBackActivity.this.finish();
                            }

                            @Override
                            public void failure(String message) {
                                // The failure message goes to LoginInvalidDealUtil, which decides
                                // how to react to it.
                                LoginInvalidDealUtil.getInstance().dealLoginInvalidCallback(mContext, message);
                            }
                        });
                break;
        }
    }

}
