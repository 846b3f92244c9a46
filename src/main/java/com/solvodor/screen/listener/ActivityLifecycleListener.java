/*
 * Counts started activities to detect when the app goes to the background and comes back.
 * onActivityStopped drops the count and, at zero, records the time and marks the app backgrounded;
 * the next onActivityStarted consumes that mark and runs the return logic. On return, unless a
 * recording is running, isShowAd applies setting, VIP and guide-page gates and timing rules, then
 * asks AdControlerUtils for ad parameters through ADParamsImp, which loads and shows the ad and
 * saves that one was shown. backgroundTime, lastOpenTime and mContext are shared between these
 * steps.
 */
package com.solvodor.screen.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvodor.screen.R;
import com.solvodor.screen.engine.callback.AdParamsCallBack;
import com.solvodor.screen.entity.ADInfo;
import com.solvodor.screen.screen_recode.TalScreenUtils;
import com.solvodor.screen.utils.AdControlerUtils;
import com.solvodor.screen.utils.LogUtils;
import com.solvodor.screen.utils.LoginJudge;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.TipsUtil;
import com.solvodor.screen.utils.VipIsValidUtil;
import com.daldero.library.ad.AdCallbacks;
import com.daldero.library.ad.api.AdManagerHolder;

import java.util.List;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it is shared by every instance; isAppBackground reports the app as backgrounded
     * when it is zero.
     */
    private static int activityCount = 0;
    private boolean isBackground = false;
    private long backgroundTime=0;
    /**
     * 30 000 ms of background time needed before a request when no ad has been shown successfully
     * yet.
     */
    private long openADTime=30*1000;
    private Activity mContext;
    private long lastOpenTime=0;//上次打开广告时间
    //开屏广告再次加载的时间限制（小于该时间，不再加载广告视图）
    public static final long AD_LIMITED_TIME = 2 * 60 * 1000;
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Checked before the increment, so the return logic runs once, on the first activity
        // started after going to the background.
        if (isBackground){
            isBackground = false;
            back2App(activity);
        }
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        leaveApp(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public static boolean isAppBackground() {
        return activityCount == 0;
    }

    /**
     * 从后台回到前台,需要展示开屏广告
     * @param activity
     */
    private void back2App(Activity activity) {
        isBackground = false;
        // No ad is considered while a screen recording is in progress.
        boolean isRecoding= TalScreenUtils.isCurrentRecording();
        LogUtils.e("app-------从后台回到前台需要执行的逻辑isRecoding="+isRecoding);

        if (isRecoding)return;
        isShowAd(activity);



    }
    /**
     * 从前台回到后台,记录进入后台的时间
     * @param activity
     */
    private void leaveApp(Activity activity) {
        // Zero means no activity is visible. The count is clamped so that a stop without a
        // matching start cannot drive it negative. An activity stopped to be recreated (e.g. on
        // rotation) does not leave the app.
        activityCount--;
        if (activityCount <= 0) {
            backgroundTime=System.currentTimeMillis();
            activityCount = 0;
            isBackground = !activity.isChangingConfigurations();
        }
    }
    /**
     * 判断是否需要请求开屏广告
     */
    private void isShowAd(Activity mContext) {
        this.mContext=mContext;
        // Gates run in order: a stored setting of 0 disables ads, a logged-in user with a valid
        // VIP gets none, and none shows while the guide page is due.
        if (SharedPreferencesUtil.getInstance().getIsShowAd(mContext)==0)return;
        if (LoginJudge.getInstance().isLoginStatus(mContext)){
            VipIsValidUtil.getInstance(mContext).getVipInfo();
            boolean isVip=VipIsValidUtil.getInstance(mContext).vipIsValid();
            if (isVip)return;
        }

        //需要展示引导页时不展示广告
        if (LoginJudge.getInstance().isShowGuidePage(this.mContext))return;

        //判断是否已经展示过广告
        boolean isAdShow=SharedPreferencesUtil.getInstance().getIsShowSuccess(mContext);
        long currentTime=System.currentTimeMillis();
        // Example: an ad was shown before and the last check was at t; a return at t + 90 s gives
        // 90 000 ≤ 120 000, so no request. With no ad shown yet, going to the background at 0 and
        // returning at 45 s gives 45 000 > 30 000, so a request is made.
        if (isAdShow){

            //2分钟内只会展示一次
            if (currentTime-lastOpenTime>AD_LIMITED_TIME){
                AdControlerUtils.getInstance(mContext).ctrlAd("switch_bg_home",new ADParamsImp());
            }
        }else{
            //后台停留时长超过30秒就请求广告
            if (currentTime-backgroundTime>openADTime){
                //获取广告配置数据
                AdControlerUtils.getInstance(mContext).ctrlAd("switch_bg_home",new ADParamsImp());
            }
        }
        // Set after every check that passes the gates, whether or not a request was made, so the
        // two-minute window restarts at each return.
        lastOpenTime=currentTime;


    }

    /**
     * 广告展示成功提示轻会员
     * */
    private void showVipTipToast(){
        // Uses the activity stored by the last isShowAd call.
        TipsUtil.getInstance().showTips(mContext,mContext.getString(R.string.vip_ad_tips));
    }

    class ADParamsImp implements AdParamsCallBack {
        @Override
        public void adParams(List<ADInfo.DataBean> list, String goods_id, String adsource, String title, String desc, String imgUrl) {
            // The non-short-circuit | evaluates both checks; an empty goods_id or adsource skips
            // loading.
            if(TextUtils.isEmpty(goods_id)|(TextUtils.isEmpty(adsource))) {
                return;
            }else {
                new AdManagerHolder().loadAdAndShow(list, new AdCallbacks() {
                    @Override
                    public void onAdShow(int i) {
                        super.onAdShow(i);
                        //保存广告展示的信息
                        SharedPreferencesUtil.getInstance().setIsShowSuccess(mContext,true);
                        showVipTipToast();

                    }

                    @Override
                    public void onFail(int code, String message, int flag) {
                        super.onFail(code, message, flag);
                    }

                    @Override
                    public void onClose() {
                        super.onClose();
                    }
                });
            }
        }
    }
}
