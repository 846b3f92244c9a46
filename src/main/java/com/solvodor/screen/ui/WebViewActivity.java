/*
 * Loads the URL passed in the "visitUrl" extra into a ZYHDWebView and offers the back key to the
 * web view before closing the activity.
 */
package com.solvodor.screen.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.solvodor.screen.R;
import com.solvodor.screen.base.BaseActivity;
import com.solvodor.screen.view.ZYHDWebView;

public class WebViewActivity extends BaseActivity {

    private ZYHDWebView webView;
    private String loadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initData();
        initWebView();
    }

    private void initData() {
        try {
            // If reading the extra throws, the exception is ignored and loadUrl stays null.
            loadUrl = getIntent().getStringExtra("visitUrl");
        } catch (Exception e) {

        }
    }

    private void initWebView() {
        webView = findViewById(R.id.ecWebView);
        if (TextUtils.isEmpty(loadUrl)) finish();
        webView.loadUrl(loadUrl, null);
        webView.setWebViewClient();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the web view's onKeyDown returns true, it consumed back and the activity stays
            // open.
            if (webView.onKeyDown(keyCode, event)) return true;
            finish();
        }
        // Keys other than back return false without reaching super.
        return false;
    }
}
