/*
 * Shows a dialog where the user picks recording quality, bit rate and frame rate on three seek
 * bars, starting from the stored ScreenParams. Each bar's listener turns the position where the
 * finger lifts into a label, and for quality and rate also a number. On confirm, if the user is
 * logged in, saveScreenParams builds a new ScreenParams and uses the stored value for any bar not
 * set. It then either opens a limit page or saves the values and reports them through the callback
 * or a sticky EventBus event. The limit page calls paramsSaveCallback to run the save again.
 */
package com.solvodor.screen.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvodor.screen.R;
import com.solvodor.screen.engine.callback.ScreenParamsCallback;
import com.solvodor.screen.entity.ScreenParams;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.eventbus.EventBusUtil;
import com.solvodor.screen.listener.PageCallback;
import com.solvodor.screen.listener.ParamsSaveCallback;
import com.solvodor.screen.ui.RecordParamsLimitedDigAct;
import com.solvodor.screen.utils.LogUtils;
import com.solvodor.screen.utils.LoginJudge;
import com.solvodor.screen.utils.ScreenParamsUtils;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.UMReportCountUtil;
import com.solvodor.screen.utils.VipIsValidUtil;
import com.solvodor.screen.view.seek_bar_range.OnRangeChangedListener;
import com.solvodor.screen.view.seek_bar_range.RangeSeekBar;

public class DialogScreeSetting extends Dialog {

    private Button yes, no;
    private RangeSeekBar seekBarQuality;
    private RangeSeekBar seekBarRate;
    private RangeSeekBar seekBarFps;
    private TextView qualityV1, qualityV2;
    private TextView rateV1, rateV2, rateV3, rateV4;
    private TextView frameV1, frameV2;
    /**
     * QUALITY and RATE stay 0 until the matching bar is released on one of its stops;
     * saveScreenParams reads 0 as "use the stored default" and writes that default back here.
     */
    private int QUALITY, RATE, QUALITY_DEFAULT, RATE_DEFAULT;
    private long COUNT_TIME;
    private String COUNT_TIME_STR;

    private Context mContext;
    private ScreenParamsCallback mScreenParamsCallback;

    /**
     * Set only by the bar listeners, so they stay null while a bar is untouched; saveScreenParams
     * then falls back to the Default fields below.
     */
    private String qualityStr;
    private String rateStr;
    private String fpsStr;

    private String qualityStrDefault;
    private String rateStrDefault;
    private String fpsStrDefault;

    /**
     * Bar positions on the 0 to 100 scale; the Default ones come from the stored params and the
     * others from the last release.
     */
    private float qualitySeekBar, rateSeekBar, fpsSeekBar;
    private float qualitySeekBarDefault, rateSeekBarDefault, fpsSeekBarDefault;

    /**
     * Static, so one callback is shared by every instance and stays set after the dialog is gone;
     * setCallback calls closePage on it after each save.
     */
    private static PageCallback mPageCallback;

    //判断是否是限制参数后的广告免费试用
    private boolean isFreeRecode = false;

    /**
     * Called only from the "unlock_by_ad" path; once true, VIP-level values no longer send the
     * user to the limit page.
     */
    private void setIsFreeRecode(boolean freeRecode) {
        isFreeRecode = freeRecode;
    }

    public static void setPageCallback(PageCallback pageCallback) {
        mPageCallback = pageCallback;
    }

    /**
     * The context is used for preferences, the login check, VIP lookup and starting the limit
     * page.
     */
    public DialogScreeSetting(Context context, ScreenParamsCallback screenParamsCallback) {
        super(context, R.style.Dialog_bg);
        mContext = context;
        mScreenParamsCallback = screenParamsCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because initView looks the views up by id.
        setContentView(R.layout.dialog_screen_setting);

        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        initView();
        initEvent();

    }

    //回调处理
    ParamsSaveCallback paramsSaveCallback = new ParamsSaveCallback() {
        @Override
        public void saveParams(String type) {
            // The limit page gets this callback. "unlock_by_ad" sets the free flag first, so the
            // rerun of saveScreenParams skips the VIP-value check and stores freeTryByAd as true.
            // "unlock_by_vip" reruns the same checks unchanged. Any other type string does
            // nothing.
            switch (type) {
                case "unlock_by_vip":
                    saveScreenParams();
                    break;
                case "unlock_by_ad":
                    setIsFreeRecode(true);
                    saveScreenParams();
                    break;
            }
        }
    };

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed even when the limit page opens instead of a save; a
                // later unlock callback reruns the save from this instance's fields.
                setScreenCallback();
                dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initScreenParamsValues();
        setSeekBarQuality();
        setSeekBarRate();
        setSeekBarFrameRate();
    }


    private void initScreenParamsValues() {
        ScreenParams screenParams = ScreenParamsUtils.getInstance().getScreenParams(mContext);
        // With no stored params, the defaults stay 0 or null and the bars keep their layout
        // positions; a save then copies those zeros and nulls for untouched bars.
        if (null == screenParams) {
            return;
        }
        QUALITY_DEFAULT = screenParams.getQuality();
        RATE_DEFAULT = screenParams.getRate();

        LogUtils.e("seek_bar_rate=RATE_DEFAULT=" + RATE_DEFAULT);
        LogUtils.e("seek_bar_rate=QUALITY_DEFAULT=" + QUALITY_DEFAULT);

        qualityStrDefault = screenParams.getQualityStr();
        rateStrDefault = screenParams.getRateStr();
        fpsStrDefault = screenParams.getFpsStr();

        qualitySeekBarDefault = screenParams.getQualitySeekBar();
        rateSeekBarDefault = screenParams.getRateSeekBar();
        fpsSeekBarDefault = screenParams.getFpsSeekBar();

        // All three bars use a 0 to 100 scale, which the exact stop values in the listeners depend
        // on.
        seekBarQuality.setMaxProgress(100);
        seekBarQuality.setProgress(qualitySeekBarDefault);

        seekBarRate.setMaxProgress(100);
        seekBarRate.setProgress(rateSeekBarDefault);

        seekBarFps.setMaxProgress(100);
        seekBarFps.setProgress(fpsSeekBarDefault);

        COUNT_TIME = screenParams.getCountTime();
        COUNT_TIME_STR = screenParams.getCountTimeStr();
    }

    /**
     * 画质
     */
    private void setSeekBarQuality() {
        seekBarQuality.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // There are four stops at 0, 100/3, 200/3 and 100 (the float constants are those
                // thirds in float). Matching uses exact ==, so a release between stops leaves
                // QUALITY and qualityStr unchanged while qualitySeekBar still records the
                // position. Example: a release at 33.333336 gives QUALITY 720.
                float progress = view.getLeftSeekBar().getProgress();
                if (0f == progress) {
                    qualityStr = "标清";
                    QUALITY = 480;
                } else if (33.333336F == progress) {
                    QUALITY = 720;
                    qualityStr = "高清";
                } else if (66.66667F == progress) {
                    QUALITY = 1080;
                    qualityStr = "超清";
                } else if (100f == progress) {
                    QUALITY = 1920;
                    qualityStr = "蓝光";
                }
                qualitySeekBar = progress;
            }
        });
    }


    /**
     * 码率
     */
    private void setSeekBarRate() {
        seekBarRate.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // There are eight stops at multiples of 100/7, labelled 1 to 12 Mbps. RATE pairs
                // them: 1 and 2 Mbps give 2, 3 and 4 give 4, 5 and 6 give 6, 8 and 12 give 8.
                // Example: 57.14286 (4 × 100/7) gives "5Mbps" with RATE 6, which isVipValues
                // treats as VIP.
                float progress = view.getLeftSeekBar().getProgress();
                if (0f == progress) {
                    rateStr = "1Mbps";
                    RATE = 2;
                } else if (14.285715F == progress) {
                    rateStr = "2Mbps";
                    RATE = 2;
                } else if (28.57143F == progress) {
                    rateStr = "3Mbps";
                    RATE = 4;
                } else if (42.857147F == progress) {
                    rateStr = "4Mbps";
                    RATE = 4;
                } else if (57.14286F == progress) {
                    rateStr = "5Mbps";
                    RATE = 6;
                } else if (71.42857F == progress) {
                    rateStr = "6Mbps";
                    RATE = 6;
                } else if (85.714294F == progress) {
                    rateStr = "8Mbps";
                    RATE = 8;
                } else if (100f == progress) {
                    rateStr = "12Mbps";
                    RATE = 8;
                }
                LogUtils.e("seek_bar_rate=" + progress);
                LogUtils.e("seek_bar_rate=" + RATE);
                rateSeekBar = progress;
            }
        });
    }


    /**
     * 帧率
     */
    private void setSeekBarFrameRate() {
        seekBarFps.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // There are five stops at quarters of 100 (0, 25, 50, 75, 100), mapped to 24 to 60
                // FPS. Only the label is kept, because frame rate has no numeric field and
                // isVipValues compares these strings.
                float progress = view.getLeftSeekBar().getProgress();
                if (0f == progress) {
                    fpsStr = "24FPS";
                } else if (100f / 4 == progress) {
                    fpsStr = "25FPS";
                } else if (100f / 4 * 2 == progress) {
                    fpsStr = "30FPS";
                } else if (100f / 4 * 3 == progress) {
                    fpsStr = "50FPS";
                } else if (100f == progress) {
                    fpsStr = "60FPS";
                }
                fpsSeekBar = progress;
            }
        });
    }

    private void setScreenCallback() {
        // When the user is not logged in nothing is saved, but the click handler still dismisses,
        // so the selection is dropped.
        if (!LoginJudge.getInstance().isLogin(mContext)) {
            return;
        }
        saveScreenParams();
    }

    private void saveScreenParams() {
        // A fresh object is built on each save, so every field below comes either from the user's
        // choice or from the stored defaults.
        ScreenParams screenParams = new ScreenParams();
        // Only the quality label is written back to its field, so the log sees the stored label
        // when the bar was never moved; the callback reads every label and position from here.
        if (TextUtils.isEmpty(qualityStr)) {
            screenParams.setQualityStr(qualityStrDefault);
            screenParams.setQualitySeekBar(qualitySeekBarDefault);
            qualityStr = qualityStrDefault;
        } else {
            screenParams.setQualityStr(qualityStr);
            screenParams.setQualitySeekBar(qualitySeekBar);
        }
        if (TextUtils.isEmpty(rateStr)) {
            screenParams.setRateStr(rateStrDefault);
            screenParams.setRateSeekBar(rateSeekBarDefault);
        } else {
            screenParams.setRateStr(rateStr);
            screenParams.setRateSeekBar(rateSeekBar);
        }
        if (TextUtils.isEmpty(fpsStr)) {
            screenParams.setFpsStr(fpsStrDefault);
            screenParams.setFpsSeekBar(fpsSeekBarDefault);
        } else {
            screenParams.setFpsStr(fpsStr);
            screenParams.setFpsSeekBar(fpsSeekBar);
        }
        // Writing the default back into QUALITY and RATE lets isVipValues and the callback see the
        // stored values. Example: an untouched quality bar with a stored 1080 makes QUALITY 1080,
        // so isVipValues returns true.
        if (0 == QUALITY) {
            screenParams.setQuality(QUALITY_DEFAULT);
            QUALITY = QUALITY_DEFAULT;
        } else {
            screenParams.setQuality(QUALITY);
        }
        if (0 == RATE) {
            screenParams.setRate(RATE_DEFAULT);
            RATE = RATE_DEFAULT;
        } else {
            screenParams.setRate(RATE);
        }

        // The count time is copied unchanged from the stored params loaded at start.
        screenParams.setCountTimeStr(COUNT_TIME_STR);
        screenParams.setCountTime(COUNT_TIME);

        //判断是否通过广告免费试用过
        screenParams.setFreeTryByAd(isFreeRecode);

        //判断渠道取值
        int is_show_vip = SharedPreferencesUtil.getInstance().getIsShowVip(mContext);
        // A value of 1 turns on the VIP gate; any other value saves directly.
        if (1 == is_show_vip) {
            //获取VIP信息并从中进行判断
            VipIsValidUtil.getInstance(mContext).getVipInfo();
            if (!VipIsValidUtil.getInstance(mContext).vipIsValid()) {
                // This branch opens the limit page and returns without saving; saving resumes only
                // if that page calls paramsSaveCallback.
                if (isVipValues() && !isFreeRecode) { //限制参数，未开通VIP
                    report_UM("first_parameter_limit");
                    RecordParamsLimitedDigAct.actionStart(mContext, paramsSaveCallback, "first_parameter_vip");
                } else {  //参数在限制范围内或单通过广告设置参数
                    setCallback(screenParams);
                }
            } else {  //VIP已开通不弹窗
                setCallback(screenParams);
            }
        } else {   //审核渠道
            setCallback(screenParams);
        }
    }

    /**
     * 判断是否为VIP参数
     */
    private boolean isVipValues() {
        // fpsStr is never filled from the default, so an untouched frame-rate bar never counts as
        // VIP even if the stored label is 50 or 60 FPS. Example: 720, RATE 4 and "30FPS" return
        // false.
        return 1080 == QUALITY || 1920 == QUALITY || 6 == RATE || 8 == RATE || "50FPS".equals(fpsStr) || "60FPS".equals(fpsStr);
    }

    /**
     * 参数保存缓存并进行回调
     */
    private void setCallback(ScreenParams screenParams) {
        // The params are saved to preferences before any notification. The callback gets the
        // labels and positions from screenParams, and QUALITY and RATE from the fields, which
        // match after the defaulting in saveScreenParams. Without a callback, a sticky event with
        // code 5 is posted instead. Both paths then report success and close the page.
        SharedPreferencesUtil.getInstance().setScreenParamsBean(mContext, screenParams);
        LogUtils.e("screen发送回调-----------------------------0000" + qualityStr + QUALITY + rateStr + "RATE_DEFAULT=" + RATE_DEFAULT + "RATE=" + RATE + fpsStr);
        if (null != mScreenParamsCallback) {
            LogUtils.e("screen发送回调-----------------------------1111" + qualityStr + QUALITY + rateStr + "RATE_DEFAULT=" + RATE_DEFAULT + "RATE=" + RATE + fpsStr);
            mScreenParamsCallback.screenParams(true, screenParams.getQualityStr(), QUALITY, screenParams.getRateStr(), RATE, screenParams.getFpsStr()
                    , screenParams.getQualitySeekBar(), screenParams.getRateSeekBar(), screenParams.getFpsSeekBar());
        } else {
            //屏幕参数设置，通过eventbus发送回调
            EventBusUtil.sendStickyEvent(new Event<>(5));
        }
        report_UM("first_parameter_success");
        if (mPageCallback != null) {
            mPageCallback.closePage();
        }
    }

    private void initView() {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);

        seekBarQuality = findViewById(R.id.seek_bar_quality);
        seekBarRate = findViewById(R.id.seek_bar_rate);
        seekBarFps = findViewById(R.id.seek_bar_frame_rate);

        qualityV1 = findViewById(R.id.quality_v1);
        qualityV2 = findViewById(R.id.quality_v2);

        rateV1 = findViewById(R.id.rate_v0);
        rateV2 = findViewById(R.id.rate_v1);
        rateV3 = findViewById(R.id.rate_v2);
        rateV4 = findViewById(R.id.rate_v3);

        frameV1 = findViewById(R.id.frame_rate_v1);
        frameV2 = findViewById(R.id.frame_rate_v2);

        // Value 0 hides all eight marker views with INVISIBLE, so they keep their layout space.
        int isShowVip = SharedPreferencesUtil.getInstance().getIsShowVip(mContext);
        if (0 == isShowVip) {   //审核渠道则隐藏VIP
            qualityV1.setVisibility(View.INVISIBLE);
            qualityV2.setVisibility(View.INVISIBLE);
            rateV1.setVisibility(View.INVISIBLE);
            rateV2.setVisibility(View.INVISIBLE);
            rateV3.setVisibility(View.INVISIBLE);
            rateV4.setVisibility(View.INVISIBLE);
            frameV1.setVisibility(View.INVISIBLE);
            frameV2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Forwards the event name to the count reporter with this dialog's context.
     */
    private void report_UM(String which) {
        UMReportCountUtil.getInstance().reportUMCountNormal(mContext, which);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog without saving, then the key still goes to the Dialog's own
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
