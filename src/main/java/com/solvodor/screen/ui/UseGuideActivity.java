/*
 * Displays the activity_use_guide layout with a header whose back area finishes the activity and
 * whose page name text is set when that view exists.
 */
package com.solvodor.screen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvodor.screen.R;
import com.solvodor.screen.base.BaseActivity;

public class UseGuideActivity extends BaseActivity implements View.OnClickListener {

    private Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_guide);
        mContext = this;

        init();
    }

    private void init() {
        initHeadLayout();
        addClickListener();
    }

    private void initHeadLayout() {
        // The back control is a LinearLayout found by R.id.ivBack; clicking it finishes the
        // activity, just as the system back key does.
        LinearLayout backLayout = this.findViewById(R.id.ivBack);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView pageNameTv = findViewById(R.id.page_name_tv);
        // The null check lets a layout without page_name_tv still open; the title is set only when
        // the view is found.
        if (pageNameTv != null) {
            pageNameTv.setText("录制设置");
        }

    }

    private void addClickListener() {
    }

    /**
     * Handles clicks by view id, but the switch lists no ids, so a click that reaches here does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
