/*
 * Shows a fixed text page from its layout; its only control is the back arrow, which finishes the
 * activity.
 */
package com.solvodor.screen.ui;

import android.os.Bundle;

import com.solvodor.screen.R;
import com.solvodor.screen.base.BaseActivity;

/**
 * 免责声明: a plain text page; the text is in its layout.
 */
public class UserStatementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_statement);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
    }
}
