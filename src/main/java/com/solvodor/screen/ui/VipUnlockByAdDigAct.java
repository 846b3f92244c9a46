/*
 * Shows a dialog-styled activity that offers to unlock a tool, either poems or jokes, chosen by
 * the "tools_type" extra, by watching ads or by buying VIP. The ad button checks the network,
 * fetches the "tools_unlock" ad through ADEngine and shows it with AdManagerHolder, and a loading
 * layout is shown while the request is pending. Progress is shown as a count over
 * TOTAL_COUNT_NEED_PLAY. When updatePlayCountTxt reaches that total, the tool's flag is saved
 * through SharedPreferencesUtil and a success window closes the activity. Cancelling partway asks
 * for confirmation through DialogMain.
 */
package com.solvodor.screen.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvodor.screen.R;
import com.solvodor.screen.engine.ADEngine;
import com.solvodor.screen.engine.VipEngine;
import com.solvodor.screen.engine.callback.AdCallBack;
import com.solvodor.screen.engine.callback.CloseCallback;
import com.solvodor.screen.engine.callback.ConfigInfoCallBack;
import com.solvodor.screen.entity.ADInfo;
import com.solvodor.screen.entity.ConfigInfo;
import com.solvodor.screen.ui.dialog.DialogMain;
import com.solvodor.screen.utils.ActivityOpenUtil;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.TipsUtil;
import com.solvodor.screen.utils.receiver.NetUtil;
import com.daldero.library.ad.AdCallbacks;
import com.daldero.library.ad.api.AdManagerHolder;

import java.util.List;

public class VipUnlockByAdDigAct extends Activity {
    private Context mContext;
    private ImageButton cancel;
    private Button confirm;
    private Button viewAd;
    private AlertDialog alertDialog;
    private FrameLayout loadLayout;
    private String toolType;
    /**
     * Read by the click handler to decide whether cancelling asks for confirmation and whether the
     * ad button still works.
     */
    private int playCount = 0;
    /**
     * Also shown as the denominator text, for example "/3".
     */
    private int TOTAL_COUNT_NEED_PLAY = 3;
    private TextView totalCountNeedPlayTxt;
    private TextView progressTxt;
    private TextView unlockToolTypeTxt;

    /**
     * Changes only VISIBLE to GONE; an INVISIBLE layout is left as it is by both this and
     * showLoadingLayout.
     */
    private void hindLoadingLayout() {
        if (loadLayout != null)
            if (loadLayout.getVisibility() == View.VISIBLE) {
                loadLayout.setVisibility(View.GONE);
            }
    }

    /**
     * Changes only GONE to VISIBLE, so repeated calls are harmless.
     */
    private void showLoadingLayout() {
        if (loadLayout != null)
            if (View.GONE == loadLayout.getVisibility()) {
                loadLayout.setVisibility(View.VISIBLE);
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tools_unlock_by_ad);
        mContext = this;
        init();
    }

    /**
     * initData must run first, because initWidget passes toolType to
     * setUnlockToolTypeTxt.
     */
    private void init() {
        initData();
        initWidget();
    }

    private void getConfig() {
        VipEngine.getInstance(mContext).getConfig(configInfoCallBack);
    }

    //config info  callback
    ConfigInfoCallBack configInfoCallBack = new ConfigInfoCallBack() {
        @Override
        public void success(ConfigInfo configInfo) {
            // Only success hides the loading layout; failure leaves it visible.
            hindLoadingLayout();
        }

        @Override
        public void failure(String errMsg) {
        }
    };

    private void ctrlAdPic() {
        int networkStatus = NetUtil.getInstance().getNetworkStatus(mContext);
        // A network status of -1 skips the request and only hides the loading layout.
        if (-1 == networkStatus) {
            hindLoadingLayout();
        } else {
            requestAd();
        }
    }

    private void requestAd() {
        ADEngine.getInstance(mContext).getAd("tools_unlock", adCallBack);
    }

    AdCallBack adCallBack = new AdCallBack() {
        @Override
        public void success(ADInfo adInfo) {
            // A null result returns before dealAd, so the loading layout stays visible.
            if (adInfo == null) return;
            dealAd(adInfo);
        }

        @Override
        public void failure(String errMsg) {
        }

        @Override
        public void none() {
            TipsUtil.getInstance().showNoAdToast(VipUnlockByAdDigAct.this);
            // Once no ad is available, the ad button stops taking clicks for the rest of this
            // activity's life.
            viewAd.setClickable(false);
        }
    };

    private void dealAd(ADInfo adInfo) {
        List<ADInfo.DataBean> adInfosData = adInfo.getData();
        // Returns before hiding the loading layout when there is no data, so the layout stays
        // visible.
        if (adInfosData == null) return;
        hindLoadingLayout();
        new AdManagerHolder().loadAdAndShow(adInfosData, new AdCallbacks() {
            //广告展示通知
            @Override
            public void onAdShow(int adNum) {
                super.onAdShow(adNum);
            }

            @Override
            public void onFail(int code, String message, int position) {
                super.onFail(code, message, position);
            }

            //广告关闭通知
            @Override
            public void onClose() {
                super.onClose();
            }
        });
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
     * Created on first use and reused afterwards; showCancelTips sets its text and listeners again
     * on each call.
     */
    DialogMain dialog = null;

    /**
     * 显示退出提示
     */
    private void showCancelTips() {
        if (dialog == null)
            dialog = new DialogMain(mContext);
        //Title
        dialog.setTitle("温馨提示");
        //Content
        dialog.setMessage("确定要退出吗？当前进度不会保存");
        //Confirm
        dialog.setYesOnclickListener("确定", new DialogMain.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The dialog is dismissed before the activity finishes, so its window is not left
                // attached.
                dialog.dismiss();
                // The anonymous CloseCallback is invoked at once, so the confirm button simply
                // finishes the activity.
                new CloseCallback() {
                    @Override
                    public void closeActivity() {
                        finish();
                    }
                }.closeActivity();
            }
        });
        //Cancel
        dialog.setNoOnclickListener("取消", new DialogMain.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        //Open
        dialog.show();
    }

    private void initData() {
        try {
            // If reading the extra throws, the exception is ignored and toolType stays null, and
            // updateToolsUnlockInfo then saves nothing.
            toolType = getIntent().getStringExtra("tools_type");
        } catch (Exception e) {

        }
    }

    private void initWidget() {
        loadLayout = findViewById(R.id.activity_vip_unlock_progress_fl);
        totalCountNeedPlayTxt = findViewById(R.id.total_count_need_play_txt);
        totalCountNeedPlayTxt.setText("/" + TOTAL_COUNT_NEED_PLAY);
        unlockToolTypeTxt = findViewById(R.id.unlock_tool_type_tv);
        // Depends on initData having already set toolType.
        setUnlockToolTypeTxt(toolType);
        progressTxt = findViewById(R.id.progress_tv);
        cancel = findViewById(R.id.share_task_cancel_ivbtn);
        confirm = findViewById(R.id.vip_create);
        viewAd = findViewById(R.id.vip_unlock_by_ad);

        cancel.setOnClickListener(onClickListenerImp);
        confirm.setOnClickListener(onClickListenerImp);
        viewAd.setOnClickListener(onClickListenerImp);
    }

    private void reportPlayFinish() {
    }


    private void dealPlayFinish() {
        // The unlock is saved before the success window appears; the activity closes only through
        // that window's close callback.
        updateToolsUnlockInfo();
        TipsUtil.getInstance().toolsUnlockByAdSuccessWindow(mContext, new CloseCallback() {
            @Override
            public void closeActivity() {
                finish();
            }
        });
    }

    private void updateToolsUnlockInfo() {
        if (TextUtils.isEmpty(toolType)) return;
        // Only "tool_type_poems" and "tool_type_jokes" set a flag (to 1); any other type unlocks
        // nothing.
        boolean toolsIsPoem = "tool_type_poems".equals(toolType);
        boolean toolsIsJoke = "tool_type_jokes".equals(toolType);
        if (toolsIsPoem) {
            SharedPreferencesUtil.getInstance().setToolPoem(mContext, 1);
        } else if (toolsIsJoke) {
            SharedPreferencesUtil.getInstance().setToolJoke(mContext, 1);
        }
    }

    /**
     * 更新播放次数，达到所需次数后解锁
     */
    private void updatePlayCountTxt(int count) {
        if (progressTxt == null) return;
        progressTxt.setText("" + count);
        // Equality is exact: with a total of 3, a count of 3 shows "3" and finishes, while 2 only
        // updates the text.
        if (TOTAL_COUNT_NEED_PLAY == count) {
            dealPlayFinish();
        }
    }

    View.OnClickListener onClickListenerImp = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.share_task_cancel_ivbtn:
                    // Example: playCount 1 or 2 asks for confirmation; 0 or 3 closes at once.
                    boolean isCanGiveUpClick = playCount > 0 && playCount < TOTAL_COUNT_NEED_PLAY;
                    if (isCanGiveUpClick) {
                        //show cancel dialog
                        showCancelTips();
                    } else {
                        VipUnlockByAdDigAct.this.finish();
                    }
                    break;
                case R.id.vip_create:
                    // An empty session id means not logged in, so login opens first; otherwise the
                    // VIP page opens directly.
                    if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getSessionId(mContext))) {
                        ActivityOpenUtil.getInstance().gotoLoginPage(mContext, "type_flag_vip_buy");
                    } else {
                        ActivityOpenUtil.getInstance().gotoPage(mContext, VipActivity.class);
                    }
                    break;
                case R.id.vip_unlock_by_ad:
                    // Further ads are ignored once the required count is reached.
                    boolean isCanClick = playCount < TOTAL_COUNT_NEED_PLAY;
                    if (isCanClick) {
                        //unlock by ad
                        ctrlAdPic();
                        // Shown after the request starts; dealAd or the config callback hides it
                        // again.
                        showLoadingLayout();
                    }
                    break;
            }
        }
    };

    private void setUnlockToolTypeTxt(String toolType) {
        if (unlockToolTypeTxt == null) return;
        if (TextUtils.isEmpty(toolType)) {
        } else if ("tool_type_poems".equals(toolType)) {
        } else if ("tool_type_jokes".equals(toolType)) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
