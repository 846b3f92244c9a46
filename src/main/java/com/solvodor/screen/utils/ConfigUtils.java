/*
 * Copies fields of a fetched ConfigInfo into stored preferences and into static fields of
 * MyApplication. For the VIP, ad-unlock and show-ad switches, dealConfig stores 1 when the text is
 * "1" and 0 for any other non-empty text. A null or empty switch leaves its stored value
 * untouched. Contact values are stored as received, and the filing name and version overwrite the
 * application's static fields.
 */
package com.solvodor.screen.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solvodor.screen.MyApplication;
import com.solvodor.screen.entity.ConfigInfo;

public class ConfigUtils {

	private static ConfigUtils instance;

	private void ConfigUtils() {
	}

	public static ConfigUtils getInstance() {
		if (instance == null) {
			instance = new ConfigUtils();
		}

		return instance;
	}

	public void dealConfig(ConfigInfo configInfo, Context context) {
		// configInfo itself must not be null; only a null data block is handled, and it leaves
		// every stored value as it was.
		ConfigInfo.DataBean mData = configInfo.getData();
		if (mData == null) {
			return;
		}
		//保存VIP配置
		initVipConfig(mData.getIsShowVip(), context);
		//保存广告解锁配置
		initIsShowExportAdConfig(mData.getIsShowExportAd(), context);
		//保存广告配置
		initAdConfig(mData.getIsShowAd(), context);
		//服务
		initContact(mData.getServiceWechat(), mData.getServiceMobile(), context);
		// Assigned even when null, replacing any earlier value.
		MyApplication.appFilingName = mData.getAppFilingName();
		MyApplication.appFilingVersion = mData.getAppFilingVersion();
	}

	//是否开启广告解锁
	private void initIsShowExportAdConfig(String isShowExportAd, Context context) {

		if (TextUtils.isEmpty(isShowExportAd)) {
			return;
		}
		// Strict string match: "1" stores 1, while "0", "true" or " 1" all store 0.
		boolean showVip = "1".equals(isShowExportAd);
		if (showVip) {
			SharedPreferencesUtil.getInstance().setIsAdUnlock(context, 1);
		} else {
			SharedPreferencesUtil.getInstance().setIsAdUnlock(context, 0);
		}
	}

	//是否显示VIP
	private void initVipConfig(String isShowVip, Context context) {

		if (TextUtils.isEmpty(isShowVip)) {
			return;
		}
		boolean showVip = "1".equals(isShowVip);
		if (showVip) {
			SharedPreferencesUtil.getInstance().setIsShowVip(context, 1);
		} else {
			SharedPreferencesUtil.getInstance().setIsShowVip(context, 0);
		}
	}


	//是否显示广告
	private void initAdConfig(String isShowAd, Context context) {
		if (TextUtils.isEmpty(isShowAd)) {
			return;
		}
		boolean showAD = "1".equals(isShowAd);
		if (showAD) {
			SharedPreferencesUtil.getInstance().setIsShowAd(context, 1);
		} else {
			SharedPreferencesUtil.getInstance().setIsShowAd(context, 0);
		}
	}

	//服务
	private void initContact(String ServiceWechat, String ServiceMobile, Context context) {

		// Unlike the switches there is no empty check here, so a null or empty reply value is
		// passed on to setWechat and setTel as received.
		SharedPreferencesUtil.getInstance().setWechat(context, ServiceWechat);
		SharedPreferencesUtil.getInstance().setTel(context, ServiceMobile);
	}


}
