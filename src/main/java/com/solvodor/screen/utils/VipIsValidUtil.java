/*
 * Tracks whether the user's VIP membership is valid by storing an expiry string and a 0/1 flag
 * through SharedPreferencesUtil. getVipInfo fetches the server config asynchronously and, for
 * logged-in users, saves the expiry with a flag computed by TimeUtil. vipIsValid and
 * isShowVipUnlockByAd then read the stored values. The context from the latest getInstance call is
 * kept in a static field and used by every method, so getInstance must be called first.
 */
package com.solvodor.screen.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solvodor.screen.engine.VipEngine;
import com.solvodor.screen.engine.callback.ConfigInfoCallBack;
import com.solvodor.screen.entity.ConfigInfo;

public class VipIsValidUtil {
    //懒汉式单例

    private static VipIsValidUtil instance;

    private static Context mContext;

    public static VipIsValidUtil getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new VipIsValidUtil();
        }

        return instance;
    }

    private VipIsValidUtil() {
    }

    /**
     * 保存Vip信息
     */
    public void saveVipInfo(String vipTime, int vipValid) {
        SharedPreferencesUtil.getInstance().putVipDuration(mContext,vipTime);

        SharedPreferencesUtil.getInstance().putVipValid(mContext,vipValid);
    }


    /**
     * 判断Vip是否有效
     */
    public boolean vipIsValid() {


        String vipTime = SharedPreferencesUtil.getInstance().getVipDuration(mContext);
        // A missing stored expiry counts as not valid, without consulting TimeUtil.
        if (TextUtils.isEmpty(vipTime)){
            return false;
        }

        if (TimeUtil.getInstance().compareVipIsValid(vipTime)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取VIP信息
     */
    public void getVipInfo() {
        VipEngine.getInstance(mContext).getConfig(new ConfigInfoCallBack() {
            @Override
            public void success(ConfigInfo configInfo) {
                // Only responses with isLogin equal to 1 are saved; otherwise the stored values
                // stay as they were. The callback writes with whatever context is current when it
                // runs.
                if (1 == configInfo.getData().getIsLogin()) {
                    //VIP到期时间
                    String vipTime = configInfo.getData().getVipTime();
                    int vipValid = TimeUtil.getInstance().compareVipIsValid(vipTime) ? 1 : 0;

                    saveVipInfo(vipTime, vipValid);
                }

            }

            @Override
            public void failure(String msg) {
                TipsUtil.getInstance().showToast(mContext,msg);

            }
        });
    }

    /**
     * 判断是是否显示广告解锁Vip：直接使用
     */
    public boolean isShowVipUnlockByAd() {
        //vip 无效，显示广告解锁
        if (SharedPreferencesUtil.getInstance().getVipValid(mContext) == 0) {
            return true;
        } else {
            // With a nonzero flag, an ad unlock is still offered only when compareTime passes and
            // the expiry, with its dashes stripped and parsed, is less than 30 above the parsed
            // current date.
            if(TimeUtil.getInstance().compareTime(mContext)){
                String currentDate = TimeUtil.getInstance().getTime();
                String vipDuration = SharedPreferencesUtil.getInstance().getVipDuration(mContext);
                //vip的到期时间 2019-05-07
                String vipTime = null;
                if (vipDuration.contains("-")){
                    vipTime = vipDuration.replaceAll("-", "");
                }

                int currentDay = Integer.parseInt(currentDate);
                int vipDay = Integer.parseInt(vipTime);
                //还有几天到期
                int day = vipDay - currentDay;

                //vip还要30天就到期了
                if (day < 30) {
                    return true;
                }
            }
            // A nonzero flag with compareTime false, or a difference of 30 or more, hides the ad
            // unlock.
            return false;
        }
    }
}
