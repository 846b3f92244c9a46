/*
 * Shows a dialog-styled activity that asks the user to unlock exporting or sharing a recorded
 * video, either by buying VIP or by watching a rewarded ad. actionStart passes the file and a deal
 * type ("export" or "share"). onCreate wires the buttons, then initParams reads the extras,
 * decides whether the ad button shows and reports the limit event. The VIP button leads to the
 * login or VIP page, and that page's success callback runs the export or share. The ad button
 * loads an ad through AdControlerUtils and ADParamsImp; closing the ad records the file's free
 * export or share in RecodeFileUtil and runs it, and FileExportUtil closes this activity through
 * exportResultCallback.
 */
package com.solvodor.screen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.blankj.utilcode.util.ToastUtils;
import com.solvodor.screen.R;
import com.solvodor.screen.engine.callback.AdParamsCallBack;
import com.solvodor.screen.engine.callback.VipCreateCallBack;
import com.solvodor.screen.entity.ADInfo;
import com.solvodor.screen.entity.RecodeFile;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.eventbus.EventBusUtil;
import com.solvodor.screen.greendao.RecodeFileUtil;
import com.solvodor.screen.listener.ExportOrShareCallback;
import com.solvodor.screen.utils.ActivityOpenUtil;
import com.solvodor.screen.utils.AdControlerUtils;
import com.solvodor.screen.utils.FileExportUtil;
import com.solvodor.screen.utils.LogUtils;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.TipsUtil;
import com.solvodor.screen.utils.UMReportCountUtil;
import com.daldero.library.ad.AdCallbacks;
import com.daldero.library.ad.api.AdManagerHolder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipTipDigAct extends Activity {
    private Activity mContext;
    private Button vipConfirmBtn;
    private Button unlockAdBtn;
    private ImageButton cancel;
    /**
     * Only "export" and "share" drive the switches below; any other value, null or "" makes every
     * switch skip its work.
     */
    private String mDealType;
    private RecodeFile mRecodeFile;
    /**
     * Set from the file only in isShowAdUnClock, where it decides whether the ad button is hidden.
     */
    private String quality;
    /**
     * Set by dealTypeReport to "export_limit_vip" or "share_limit_vip" and forwarded to the login
     * or VIP page; it stays null for any other deal type.
     */
    private String umengType;

    /**
     * The extra keys "dateBean" and "share_type" must match the ones initParams reads; the file is
     * read back with getSerializableExtra.
     */
    public static void actionStart(Activity activity, RecodeFile recodeFile, String dealType) {
        Intent intent = new Intent(activity, VipTipDigAct.class);
        intent.putExtra("dateBean", recodeFile);
        intent.putExtra("share_type", dealType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_buy_tip);
        mContext = this;
        init();
    }

    private void init() {
        // Registration and the unregister in onDestroy both depend on isRegisterEventBus, so they
        // stay paired.
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        // Widgets are bound before initParams because isShowAdUnClock changes unlockAdBtn; in the
        // reverse order the null guard in setUnlockAdBtnVisible would skip it and the layout
        // default would stay.
        initWidget();
        initParams();
    }

    private void initParams() {
        // Any exception here, such as a bad extra type, is printed and swallowed, and the
        // visibility and report steps after the failing line are skipped.
        try {
            Intent in = getIntent();
            mDealType = in.getStringExtra("share_type");
            mRecodeFile = (RecodeFile) in.getSerializableExtra("dateBean");
            //是否显示广告解锁
            isShowAdUnClock();
            dealTypeReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealTypeReport() {
        // An empty deal type reports nothing and leaves umengType null.
        if (TextUtils.isEmpty(mDealType)) return;
        switch (mDealType) {
            case "export":
                umengType = "export_limit_vip";
                report_UM("export_limit");
                break;
            case "share":
                umengType = "share_limit_vip";
                report_UM("share_limit");
                break;
        }
    }

    /**
     * Runs when a rewarded ad closes (ADParamsImp.onClose). For export it records the free export,
     * shows a second ad at "import_video_home", then exports. ctrlAd still sees "export" here, so
     * it reports that type.
     */
    private void dealType() {
        LogUtils.e("mDealType == " + mDealType);
        if (TextUtils.isEmpty(mDealType)) return;
        switch (mDealType) {
            case "export":
                changeFreeExportStatus();
                ctrlAd("import_video_home");
                FileExportUtil.getInstance(mContext).videoExportOrShare(mRecodeFile, mDealType, exportResultCallback);
                UMReportCountUtil.getInstance().reportUMWindowADUnClockSuccess(mContext, "export_limit");
                // Cleared because the second ad's ADParamsImp also calls dealType when it closes.
                // With an empty type that call returns at the isEmpty check, so it does not export
                // again or load yet another ad.
                mDealType = "";
                break;
            // The share path runs once per ad close and leaves mDealType set.
            case "share":
                changeFreeShareStatus();
                FileExportUtil.getInstance(mContext).videoExportOrShare(mRecodeFile, mDealType, exportResultCallback);
                UMReportCountUtil.getInstance().reportUMWindowADUnClockSuccess(mContext, "share_limit");
                break;
        }
    }


    /**
     * 更改免费导出状态
     */
    private void changeFreeExportStatus() {
        // With no file, nothing is persisted, but dealType still calls videoExportOrShare
        // afterwards.
        if (mRecodeFile == null) return;
        long id = mRecodeFile.getId();
        RecodeFileUtil.getInstance().updateFreeExportStatus(id);
    }

    private void changeFreeShareStatus() {
        if (mRecodeFile == null) return;
        long id = mRecodeFile.getId();
        RecodeFileUtil.getInstance().updateFreeShareStatus(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes explicitly, and the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 是否显示广告解锁按钮
     */
    private void isShowAdUnClock() {
        // Visibility is changed only when a deal type and a file are both present. Otherwise the
        // layout's default stays.
        //是否显示广告解锁按钮
        int isAdUnlock = SharedPreferencesUtil.getInstance().getIsAdUnlock(mContext);
        if (TextUtils.isEmpty(mDealType) || mRecodeFile == null) return;
        quality = mRecodeFile.getQuality();
        // Example: isAdUnlock 0 with quality "超清" hides the button; with any other quality, or
        // with isAdUnlock not 0, it is shown.
        if (isAdUnlock == 0) {
            // The non-short-circuit | evaluates both comparisons; the result is the same as ||.
            boolean goodQuality = "蓝光".equals(quality) | "超清".equals(quality);
            if (goodQuality) {
                setUnlockAdBtnVisible(View.GONE);
            } else {
                setUnlockAdBtnVisible(View.VISIBLE);
            }
        } else {
            setUnlockAdBtnVisible(View.VISIBLE);
        }
    }

    /**
     * Reports flag 1 for the VIP path, while ctrlAd reports flag 0 for the ad path.
     */
    private void unlockByVip() {
        if (TextUtils.isEmpty(mDealType)) return;
        switch (mDealType) {
            case "export":
                report_UM(1, "export_limit");
                break;
            case "share":
                report_UM(1, "share_limit");
                break;
        }
        // An empty session id means not logged in, so the login page opens with the VIP-buy flag
        // and no success callback is registered here.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getSessionId(mContext))) {
            ActivityOpenUtil.getInstance().gotoLoginPage(mContext, "type_flag_vip_buy", umengType);
        } else {
            ActivityOpenUtil.getInstance().gotoVIPPage(mContext, umengType);
            // Set through a static setter on VipActivity; its vipCreateSuccess leads to
            // dealVipType, which runs the pending export or share.
            VipActivity.setVipCreateCallBack(vipClickCallBack);
        }
    }

    private void unlockByAd() {
        ctrlAd("import_share_video_reward");
    }

    /**
     * mDealType must not be null here, because a switch on a null String throws
     * NullPointerException.
     */
    private void ctrlAd(String adPosition) {
        switch (mDealType) {
            case "export":
                report_UM(0, "export_limit");
                break;
            case "share":
                report_UM(0, "share_limit");
                break;
        }
        // Each call hands AdControlerUtils a new ADParamsImp, which receives the slot parameters
        // and shows the ad.
        AdControlerUtils.getInstance(mContext).ctrlAd(adPosition, new ADParamsImp());
    }

    /**
     * tip
     */
    private void showVipTipToast() {
        TipsUtil.getInstance().showTips(mContext, getString(R.string.vip_ad_tips));
    }

    private void initWidget() {
        cancel = findViewById(R.id.share_task_cancel_ivbtn);
        vipConfirmBtn = findViewById(R.id.vip_confirm_btn);
        unlockAdBtn = findViewById(R.id.ad_confirm_btn);

        cancel.setOnClickListener(onClickListenerImp);
        vipConfirmBtn.setOnClickListener(onClickListenerImp);
        unlockAdBtn.setOnClickListener(onClickListenerImp);
    }

    private void setUnlockAdBtnVisible(int visible) {
        if (unlockAdBtn == null) return;
        unlockAdBtn.setVisibility(visible);
    }

    /**
     * Cancel closes the dialog; the other two buttons start the VIP or the ad unlock path.
     */
    View.OnClickListener onClickListenerImp = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.share_task_cancel_ivbtn:
                    finish();
                    break;
                case R.id.vip_confirm_btn:
                    unlockByVip();
                    break;
                case R.id.ad_confirm_btn:
                    unlockByAd();
                    break;
            }
        }
    };

    /**
     * vip创建成功回调
     */
    VipCreateCallBack vipClickCallBack = new VipCreateCallBack() {
        @Override
        public void vipCreateSuccess() {
            dealVipType();
        }
    };

    /**
     * FileExportUtil calls closePage once it no longer needs this activity.
     */
    ExportOrShareCallback exportResultCallback = new ExportOrShareCallback() {
        @Override
        public void closePage() {
            finish();
        }
    };

    /**
     * Unlike dealType, this records no free-use status and reports nothing; VIP alone permits the
     * action.
     */
    private void dealVipType() {
        if (TextUtils.isEmpty(mDealType)) return;
        switch (mDealType) {
            case "export":
            case "share":
                FileExportUtil.getInstance(mContext).videoExportOrShare(mRecodeFile, mDealType, exportResultCallback);
                break;
        }
    }

    class ADParamsImp implements AdParamsCallBack {

        public ADParamsImp() {
        }

        @Override
        public void adParams(List<ADInfo.DataBean> dataBean, String slotId, String scene, String refreshTime, String title, String desc) {
            boolean nullCondition = TextUtils.isEmpty(slotId) | TextUtils.isEmpty(scene);
            // Without a slot id or scene, no ad is loaded and the activity stays open.
            if (nullCondition) return;
            new AdManagerHolder().loadAdAndShow(dataBean, new AdCallbacks() {
                @Override
                public void onAdShow(int type) {
                    super.onAdShow(type);
                }

                @Override
                public void onFail(int code, String s, int position) {
                    // On failure the ad's message is shown and the activity closes without
                    // unlocking anything.
                    super.onFail(code, s, position);
                    ToastUtils.showLong(s);
                    finish();
                }

                @Override
                public void onClose() {
                    super.onClose();
                    // The unlock is granted only when the ad closes, not when it is shown.
                    dealType();
                }
            });
        }
    }

    /**
     * Sticky and on the main thread: the latest sticky Event posted before register in init is
     * delivered right after registering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEventBusCome(Event event) {
        if (null != event) {
            receiveStickyEvent(event);
        }
    }

    /**
     * Reads the event code without acting on it; being protected, subclasses can override it.
     */
    protected void receiveStickyEvent(Event event) {
        int code = event.getCode();
    }

    /**
     * Counts a plain event, used when the dialog opens.
     */
    private void report_UM(String desc) {
        UMReportCountUtil.getInstance().reportUMCountNormal(mContext, desc);
    }

    /**
     * Counts an unlock choice; callers pass 1 for VIP and 0 for ad.
     */
    private void report_UM(int flag, String desc) {
        UMReportCountUtil.getInstance().reportUMWindowUnClock(mContext, desc, flag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
    }

    protected boolean isRegisterEventBus() {
        // Returning true registers and unregisters in every case; a subclass returning false skips
        // both.
        return true;
    }
}
