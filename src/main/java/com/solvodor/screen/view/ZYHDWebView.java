/*
 * A WebView that turns on JavaScript and DOM storage when it is built. It can keep link navigation
 * inside itself, and the back key steps back through its page history before the key is handled as
 * usual.
 */
package com.solvodor.screen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView for the app's web pages: scripts and DOM storage on, links opened in the view itself,
 * and the back key going back through the page history first.
 */
public class ZYHDWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public ZYHDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * Opens every link in this view instead of an outside browser.
     */
    public void setWebViewClient() {
        // Loading the URL in this view and returning true keeps the link from going to another
        // app. This client is installed only when this no-argument overload is called.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when there is history to return to. On the first page it falls
        // through, so the activity handles back.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
