/*
 * Shows a web page picked by an integer "tag" extra in the launching intent and sets a matching
 * page title; an OK button closes the screen. init wires the button, finds the title view, reads
 * the tag, and only then sets up the WebView, because the switch on tag needs both. Tag 0, also
 * the default when the extra is missing, and tag 3 each select a page. Any other value leaves the
 * title unchanged and loads nothing.
 */
package com.solvodor.screen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvodor.screen.R;
import com.solvodor.screen.base.BaseActivity;

public class UserProtocolActivity extends BaseActivity {
    private TextView pageTitleTxT;

    /**
     * Starts at 0, so if reading the intent fails the user-agreement page is shown.
     */
    private int tag = 0;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);

        init();
    }

    private void init() {

        findViewById(R.id.ok_user_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pageTitleTxT = findViewById(R.id.page_title_tv);
        initData();
        initWebView();

    }

    private void initData() {

        // Any exception is swallowed, leaving tag at 0.
        try {
            Intent intent = getIntent();
            tag = intent.getIntExtra("tag", 0);
        } catch (Exception e) {
        }
    }

    private void initWebView() {
        webView = findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();

        //设置为单列布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置适应屏幕
        settings.setLoadWithOverviewMode(true);
        // Zoom is enabled with the built-in controls so the page, once fitted to the screen width,
        // can still be enlarged.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        String url = null;

        // For example, tag 3 sets the SDK-list title and its address, while tag 1 matches no case,
        // so url stays null and the return below skips loadUrl.
        switch (tag) {
            case 0: {
                pageTitleTxT.setText("用户协议许可");
                url = "http://www.app-site.example/html/eula_screen.html";
                break;
            }
            case 3: {

                pageTitleTxT.setText("第三方SDK列表");
                url = "http://www.sdk-site.example/sdk_screen.txt";
                break;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        webView.loadUrl(url);

    }

}
