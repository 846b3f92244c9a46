/*
 * Shows one checkbox bound to the stored ad-area preference. onCreate inflates the layout and
 * calls initWidget, which finds the checkbox and wires its clicks, then calls initTitleBar to set
 * the title, the back button and the checkbox's starting state from SharedPreferencesUtil. Each
 * later click writes the checkbox's new checked value back through setAdAreaSetting.
 */
package com.solvodor.screen.ui.statement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvodor.screen.R;
import com.solvodor.screen.base.BaseActivity;
import com.solvodor.screen.utils.SharedPreferencesUtil;

public class ADAreaSettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Starts this screen from the given activity with no extras.
	 */
	public static void actionStart(Activity launchActivity) {
		launchActivity.startActivity(new Intent(launchActivity, ADAreaSettingActivity.class));

	}

	private Context mContext;
	private CheckBox checkBox;
	private TextView pageTitleTxt;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_area_setting);
		mContext = this;
		initWidget();
	}

	private void initTitleBar() {
		pageTitleTxt = findViewById(R.id.page_title);
		pageTitleTxt.setText(getString(R.string.third_info_setting_page_title));

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The stored value replaces the true set in initWidget, which is why initTitleBar must run
		// after checkBox is assigned; called earlier, checkBox would still be null here.
		boolean isAdAreaSetting = SharedPreferencesUtil.getInstance().getAdAreaSetting(this);
		if (isAdAreaSetting) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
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
		checkBox = findViewById(R.id.setting_floating_window_checkbox);
		checkBox.setOnClickListener(this);
		// A placeholder state only, replaced by the stored value when initTitleBar runs next.
		checkBox.setChecked(true);
		//初始化标题
		initTitleBar();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.setting_floating_window_checkbox:
				// By the time onClick runs the CheckBox has already toggled, so isChecked gives
				// the new state, and that value is what gets saved.
				boolean checkVal = checkBox.isChecked();
				SharedPreferencesUtil.getInstance().setAdAreaSetting(this, checkVal);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
