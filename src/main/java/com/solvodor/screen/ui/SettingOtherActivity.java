/*
 * Settings page with a payment-agreement row, a third-party statement row and a version row. The
 * payment-agreement row is made visible only when the stored show-VIP flag equals 1. Tapping the
 * statement row opens the protocol page with tag 3. Tapping the version row runs an update check
 * through CheckUpdateUtils.
 */
package com.solvodor.screen.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvodor.screen.R;
import com.solvodor.screen.base.BaseActivity;
import com.solvodor.screen.utils.CheckUpdateUtils;
import com.solvodor.screen.utils.SharedPreferencesUtil;

public class SettingOtherActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private LinearLayout paymentAgreementLayout, thirdSdkStatementLayout;
    private LinearLayout versionLLayout;
    private TextView versionTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_other);
        mContext = this;
        initWidget();
        setValues();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initWidget() {
        paymentAgreementLayout = findViewById(R.id.payment_agreement_ll);
        paymentAgreementLayout.setOnClickListener(this);

        thirdSdkStatementLayout = findViewById(R.id.ll_third_statement);
        thirdSdkStatementLayout.setOnClickListener(this);

        // The version label is set from a literal string, not read from package info.
        versionTxt = findViewById(R.id.fragment_setting_version_tv);
        //显示版本号
        versionTxt.setText("1.3.5");
        versionLLayout = findViewById(R.id.fragment_setting_version_ll);
        versionLLayout.setOnClickListener(this);

        // Runs after the rows are bound, so it only wires the back button and the title.
        initHeadLayout();
    }

    private void initHeadLayout() {
        LinearLayout mNavigationLayout;
        //导航条布局
        mNavigationLayout = findViewById(R.id.ivBack);
        mNavigationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView pageName = findViewById(R.id.page_name_tv);
        if(null != pageName){
            pageName.setText("设置中心");
        }
    }

    void setValues(){
        setPaymentAgreementIsVisible();
    }

    /**
     * 判断支付协议布局是否显示
     */
    private void setPaymentAgreementIsVisible() {
        int isShowVip = SharedPreferencesUtil.getInstance().getIsShowVip(mContext);
        // Any value other than 1 leaves the layout at whatever visibility the XML gives it.
        if(1 == isShowVip){
            paymentAgreementLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.payment_agreement_ll:
                startActivity(new Intent(mContext,PaymentAgreementActivity.class));
                break;
            case  R.id.ll_third_statement:
                // Tag 3 is passed to the protocol page as the "tag" extra.
                gotoProtocolPage(3);
                break;
            case R.id.fragment_setting_version_ll:
                checkUpdate();
                break;
            default:
                break;
        }
    }

    private void checkUpdate() {
        // Triggered only by tapping the version row; the second argument is passed as true.
        CheckUpdateUtils.getInstance().checkUpdate(mContext,true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 跳转到协议页面
     */
    private void gotoProtocolPage(int tag) {
        Intent intent = new Intent(mContext, UserProtocolActivity.class);
        intent.putExtra("tag", tag);
        // The new-task flag is added even though the page is started from an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
