/*
 * Shows a prompt that lets the user unlock limited recording parameters by becoming a VIP, by
 * watching a rewarded ad, or by lowering the parameters. The caller's ParamsSaveCallback is kept
 * in a static field that actionStart sets before the page opens. A successful unlock sends
 * "unlock_by_ad" or "unlock_by_vip" to that callback and finishes the page. Lowering the
 * parameters opens the settings dialog and registers a page callback that closes this page.
 * onDestroy clears every static callback the page registered.
 */
package com.solvodor.screen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.solvodor.screen.R;
import com.solvodor.screen.engine.callback.AdParamsCallBack;
import com.solvodor.screen.engine.callback.VipCreateCallBack;
import com.solvodor.screen.entity.ADInfo;
import com.solvodor.screen.listener.PageCallback;
import com.solvodor.screen.listener.ParamsSaveCallback;
import com.solvodor.screen.ui.dialog.DialogScreeSetting;
import com.solvodor.screen.utils.ActivityOpenUtil;
import com.solvodor.screen.utils.AdControlerUtils;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.TipsUtil;
import com.solvodor.screen.utils.UMReportCountUtil;
import com.daldero.library.ad.AdCallbacks;
import com.daldero.library.ad.api.AdManagerHolder;

import java.util.List;

public class RecordParamsLimitedDigAct extends Activity {
    private Activity mContext;
    private ImageButton cancel;
    private Button vipConfirmBtn,unlockAdBtn,reduceBtn;
    /**
     * Static because an Intent cannot carry a callback object; every instance shares it, so the
     * most recent actionStart caller receives the result.
     */
    private static ParamsSaveCallback mParamsSaveCallback;
    private String umengType;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this page. The callback is stored
     * before startActivity so it is already in place when the page can report.
     */
    public static void actionStart(Context context, ParamsSaveCallback paramsSaveCallback,String um_type) {
        Intent intent = new Intent(context, RecordParamsLimitedDigAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("um_type",um_type);
        setParamsSaveCallback(paramsSaveCallback);
        context.startActivity(intent);
    }

    /**
     * Overload of the String version below; clearing it needs a cast of null to
     * ParamsSaveCallback, otherwise the call is ambiguous between the two.
     */
    private static void setParamsSaveCallback(ParamsSaveCallback mParamsSaveCallback) {
        RecordParamsLimitedDigAct.mParamsSaveCallback = mParamsSaveCallback;
    }

    //回传录屏参数
    private void setParamsSaveCallback(String unlockByAd) {
        // Without a registered callback the unlock result is dropped, but the page still finishes.
        if (null != mParamsSaveCallback) {
            mParamsSaveCallback.saveParams(unlockByAd);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recoder_params_limited_tips);
        mContext = this;
        init();
    }

    private void init(){
        initWidget();
        initParams();
    }

    private void initParams() {
        try{
            Intent intent = getIntent();
            // Null if the extra is absent; the value is only forwarded to the login and VIP pages.
            umengType = intent.getStringExtra("um_type");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void dealType() {
        // Reached only from the ad's onClose, so closing the ad counts as the unlock.
        setParamsSaveCallback("unlock_by_ad");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page is finished, yet the key still goes to super and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();//回退时结束页面
        }
        return super.onKeyDown(keyCode, event);
    }

    View.OnClickListener onClickListenerImp = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.share_task_cancel_ivbtn://取消按钮
                    finish();
                    break;
                case R.id.vip_confirm_btn://开通会员
                    unlockByVip();
                    break;
                case R.id.ad_confirm_btn://看广告解锁
                    unlockByAd();
                    break;
                case R.id.reduce_params_btn://降低参数使用
                    lowerConfig();
                    break;
                default:
                    break;
            }
        }
    };

    /*
     *  降低参数使用
     */
    private void lowerConfig() {
        // Reports result 1 for this choice; the ad path reports 0 for the same source.
        report_UM(1, "first_parameter_limit");
        // The dialog is opened with no params callback; its only link back is the page callback
        // registered next, which finishes this activity.
        TipsUtil.getInstance().showScreenSettingDig(mContext,null);
        DialogScreeSetting.setPageCallback(mPageCallback);
    }

    PageCallback mPageCallback = new PageCallback() {
        @Override
        public void closePage() {
            finish();
        }
    };

    VipCreateCallBack vipClickCallBack = new VipCreateCallBack() {
        @Override
        public void vipCreateSuccess() {
            // Fires when VipActivity reports success, and turns that into the "unlock_by_vip"
            // result.
            dealVipType();
        }
    };

    /*
     *  开通会员解锁
     */
    private void unlockByVip() {
        // An empty stored session id means the user is not logged in, so the login page opens with
        // the VIP-purchase flag. The VIP callback is registered only in the logged-in branch.
        if(TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getSessionId(mContext))){
            ActivityOpenUtil.getInstance().gotoLoginPage(mContext, "type_flag_vip_buy", umengType);
        }else {
            ActivityOpenUtil.getInstance().gotoVIPPage(mContext, umengType);
            VipActivity.setVipCreateCallBack(vipClickCallBack);
        }
    }

    /*
     *  看广告解锁
     */
    private void unlockByAd() {
        report_UM(0, "first_parameter_limit");
        ctrlAd("modify_param_reward");
    }

    /*
     *  请求广告
     */
    private void ctrlAd(String position) {
        // The helper looks up ad data for the given position and hands it to ADParamsImp.adParams.
        AdControlerUtils.getInstance(mContext).ctrlAd(position,new ADParamsImp());
    }

    /*
     *  获取广告参数并展示广告，关闭后解锁
     */
    private class ADParamsImp implements AdParamsCallBack{
        @Override
        public void adParams(List<ADInfo.DataBean> mADInfoData, String packageId, String platformADId, String versionCode, String typeCode, String id) {
            // Non-short-circuit "|" evaluates both checks; if either id is empty, no ad loads and
            // the page stays open with nothing unlocked.
            if(TextUtils.isEmpty(packageId)|TextUtils.isEmpty(platformADId)){
                return;
            }
            new AdManagerHolder().loadAdAndShow(mADInfoData, new AdCallbacks() {
                @Override
                public void onAdShow(int adId) {
                    super.onAdShow(adId);
                }

                @Override
                public void onFail(int num, String s, int adId) {
                    // A failed ad only calls super, so nothing is unlocked and the page stays
                    // open.
                    super.onFail(num, s, adId);
                }

                @Override
                public void onClose() {
                    // Unlocking waits for the ad to close, not for it to show.
                    super.onClose();
                    dealType();
                }
            });
        }
    }

    private void showVipTipToast() {
        TipsUtil.getInstance().showTips(mContext, getString(R.string.vip_ad_tips));
    }

    private void initWidget() {
        cancel = findViewById(R.id.share_task_cancel_ivbtn);
        vipConfirmBtn =findViewById(R.id.vip_confirm_btn);
        unlockAdBtn = findViewById(R.id.ad_confirm_btn);
        reduceBtn = findViewById(R.id.reduce_params_btn);

        // All four buttons share one listener, which dispatches on view id.
        cancel.setOnClickListener(onClickListenerImp);
        vipConfirmBtn.setOnClickListener(onClickListenerImp);
        unlockAdBtn.setOnClickListener(onClickListenerImp);
        reduceBtn.setOnClickListener(onClickListenerImp);
    }

    private void dealVipType() {
        setParamsSaveCallback("unlock_by_vip");
    }

    private void report_UM(int result, String from) {
        // The arguments are passed to the report call in the order source, then result.
        UMReportCountUtil.getInstance().reportUMWindowUnClock(mContext, from, result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static callbacks hold this page and its caller; they are released with it.
        setParamsSaveCallback((ParamsSaveCallback) null);
        // Cleared even when lowerConfig or unlockByVip never set them, so no stale reference to
        // this page survives.
        DialogScreeSetting.setPageCallback(null);
        VipActivity.setVipCreateCallBack(null);
    }
}
