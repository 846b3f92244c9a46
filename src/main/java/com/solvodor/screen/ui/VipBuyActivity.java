/*
 * Opens an order's payment page in a ZYHDWebView, taking the address from the intent extra "url".
 */
package com.solvodor.screen.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.solvodor.screen.R;
import com.solvodor.screen.base.BaseActivity;
import com.solvodor.screen.view.ZYHDWebView;

/**
 * H5 pay page of an order (extra "url"). Leaving it returns to VipActivity, which then queries the
 * order.
 */
public class VipBuyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_buy);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        String url = getIntent().getStringExtra("url");
        // Without a url there is nothing to load, so the page closes and returns before the web
        // view is touched.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        ZYHDWebView webView = findViewById(R.id.ecWebView);
        webView.setWebViewClient();
        webView.loadUrl(url);
    }
}
