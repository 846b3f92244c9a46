/*
 * Checks for an app update by fetching the config through VipEngine and showing a
 * DialogUpdateCheck. If update info is present, the dialog shows its description with a later
 * button and an update-now button that opens the app market. Without update info, an up-to-date
 * notice appears only when showNoToast is true. The dialogs are built in the asynchronous reply,
 * after checkUpdate has returned, and a request failure shows nothing.
 */
package com.solvodor.screen.utils;

import android.app.Activity;
import android.content.Context;

import com.solvodor.screen.R;
import com.solvodor.screen.engine.VipEngine;
import com.solvodor.screen.engine.callback.ConfigInfoCallBack;
import com.solvodor.screen.entity.ConfigInfo;
import com.solvodor.screen.ui.dialog.DialogUpdateCheck;

/**
 * 检查更新工具类
 */
public class CheckUpdateUtils {

	private static CheckUpdateUtils instance;

	private CheckUpdateUtils() {
	}

	public static CheckUpdateUtils getInstance() {
		if (instance == null) {
			instance = new CheckUpdateUtils();
		}

		return instance;
	}

	public void checkUpdate(Context context, boolean showNoToast) {
		requestUpdateInfo(context, showNoToast);
	}

	private void requestUpdateInfo(Context context, boolean showNoToast) {
		VipEngine.getInstance(context).getConfig(new ConfigInfoCallBack() {

			@Override
			public void success(ConfigInfo configInfo) {
				// A null reply, or one without data, ends the check with nothing shown, even when
				// showNoToast is true.
				if (configInfo == null || configInfo.getData() == null) {
					return;
				}
				// A missing update block means no update, and any non-null block is treated as an
				// update; no version comparison happens here.
				ConfigInfo.DataBean.AppUpdateInfoBean mData = configInfo.getData().getAppUpdateInfo();
				//是否需要更新
				isNeedUpdate(context, showNoToast, mData);

			}

			@Override
			public void failure(String errorMsg) {

			}
		});
	}

	private void isNeedUpdate(Context context, boolean showNoToast, ConfigInfo.DataBean.AppUpdateInfoBean mData) {
		if (mData == null) {//不更新逻辑
			showNoUpdate(context, showNoToast);
		} else {//更新
			showUpdate(context, mData);
		}
	}

	private void showUpdate(Context context, ConfigInfo.DataBean.AppUpdateInfoBean mData) {
		String desc = mData.getDesc();
		String url = mData.getUrl();
		DialogUpdateCheck dialogUpdateCheck = new DialogUpdateCheck(context);
		dialogUpdateCheck.setMessage(desc);
		// The yes button carries the "later" text and only closes the dialog, while the no button
		// carries the "update now" text and opens the market.
		dialogUpdateCheck.setYesOnclickListener(context.getString(R.string.update_later), new DialogUpdateCheck.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				dialogUpdateCheck.dismiss();
			}
		});
        dialogUpdateCheck.setNoOnclickListener(context.getString(R.string.update_immediate), new DialogUpdateCheck.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				// Opens the market page chosen by AppMarketUtils for this app's own package.
				AppMarketUtils.goAppMarket(context);
				dialogUpdateCheck.dismiss();
			}
		});
		// A non-Activity context gets no dialog, and neither does an activity that began finishing
		// before the reply arrived, so the dialog is not attached to a screen the user has left.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			dialogUpdateCheck.show();
		}
	}

	private void showNoUpdate(Context context, boolean showToast) {
		if (showToast) {//显示
			DialogUpdateCheck dialogUpdateCheck = new DialogUpdateCheck(context);
			dialogUpdateCheck.setMessage(context.getString(R.string.check_update_no));
			// Hides the yes button so only the single OK button remains.
			dialogUpdateCheck.setYesButIsHind(true);
			dialogUpdateCheck.setNoOnclickListener(context.getString(R.string.ok), new DialogUpdateCheck.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					dialogUpdateCheck.dismiss();
				}
			});
			if (context instanceof Activity && !((Activity) context).isFinishing()) {
				dialogUpdateCheck.show();
			}
		}

	}


}
