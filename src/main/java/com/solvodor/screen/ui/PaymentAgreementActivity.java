/*
 * Shows a fixed text page from its layout; the back arrow is its only control, and it simply
 * finishes the activity.
 */
package com.solvodor.screen.ui;

import android.os.Bundle;

import com.solvodor.screen.R;
import com.solvodor.screen.base.BaseActivity;

/**
 * 付费服务协议: a plain text page; the text is in its layout.
 */
public class PaymentAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_agreement);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
    }
}
