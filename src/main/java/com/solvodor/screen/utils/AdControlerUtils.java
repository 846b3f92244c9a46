/*
 * Requests an ad for a named position and hands the parameters of the first returned entry to a
 * caller's AdParamsCallBack. ctrlAd checks the stored show-ad switch and the network, stores the
 * callback and asks ADEngine for the ad. The reply reaches AdCallback, which restores the callback
 * captured when its request was made and passes the data through dealAd to setCallBack. The shared
 * instance keeps the latest caller's context in a static field.
 */
package com.solvodor.screen.utils;

import android.content.Context;

import com.solvodor.screen.engine.ADEngine;
import com.solvodor.screen.engine.callback.AdCallBack;
import com.solvodor.screen.engine.callback.AdParamsCallBack;
import com.solvodor.screen.entity.ADInfo;
import com.solvodor.screen.utils.receiver.NetUtil;

import java.util.List;

public class AdControlerUtils {

	private static AdControlerUtils instance;
	private AdParamsCallBack mAdParamsCallBack;
	private static Context mContext;

	private AdControlerUtils() {
	}

	public static AdControlerUtils getInstance(Context mContext) {
		// Every call replaces the stored context, even when the instance already exists, so later
		// requests use the most recent caller's context.
		AdControlerUtils.mContext = mContext;
		if (instance == null) {
			instance = new AdControlerUtils();
		}

		return instance;
	}

	public void ctrlAd(String position, AdParamsCallBack callBack) {
		// Any stored value other than 1 skips the request, and the callback is never called.
		boolean isShowAd = SharedPreferencesUtil.getInstance().getIsShowAd(mContext) == 1;
		if (isShowAd) {
			int netWorkStatus = NetUtil.getInstance().getNetworkStatus(mContext);
			// With no network the method returns before the callback is stored, so the caller is
			// never called.
			if (NetUtil.NETWORK_NONE == netWorkStatus) {//断网不请求广告
				return;
			}
			// Must be assigned before requestAd, because the AdCallback created there copies this
			// field at construction.
			mAdParamsCallBack = callBack;
			requestAd(position);
		}
	}

	private void requestAd(String position) {
		ADEngine.getInstance(mContext).getAd(position, new AdCallback());
	}

	private void dealAd(ADInfo adInfo) {

		List<ADInfo.DataBean> adData = adInfo.getData();
		if (adData == null || adData.isEmpty()) {
			return;
		}
		// Only the first entry is split into separate values; the whole list is still handed to
		// the callback.
		String adChannel = adData.get(0).getAdChannel();
		String adType = adData.get(0).getAdType();
		String adAppId = adData.get(0).getAdAppId();
		String adCodeId = adData.get(0).getAdCodeId();
		int adLogId = adData.get(0).getAdLogId();
		String adLogId_String = "";
		try {
			// An int log id such as 42 becomes the string "42".
			adLogId_String = String.valueOf(adLogId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setCallBack(adData, adChannel, adType, adAppId, adCodeId, adLogId_String);
	}

	private void setCallBack(List<ADInfo.DataBean> adData, String adChannel, String adType, String adAppId, String adCodeId, String adLogId_String) {
		if (mAdParamsCallBack != null) {
			mAdParamsCallBack.adParams(adData, adChannel, adType, adAppId, adCodeId, adLogId_String);
		}
	}

	private class AdCallback implements AdCallBack {
		// The callback of the request this reply answers, kept when the request goes out.
		private final AdParamsCallBack callBack = mAdParamsCallBack;

		@Override
		public void success(ADInfo adInfo) {
			// Another ctrlAd call may have replaced the shared field while this reply was pending;
			// reinstating this request's callback makes setCallBack answer the right caller.
			mAdParamsCallBack = callBack;
			dealAd(adInfo);
		}

		/**
		 * Neither failure nor none calls the caller's callback, so only a non-empty successful
		 * reply produces a call.
		 */
		@Override
		public void failure(String msg) {

		}

		@Override
		public void none() {

		}
	}

}
