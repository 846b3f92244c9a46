/*
 * Shows and edits the stored screen-recording settings: quality, bitrate, frame rate, start delay,
 * orientation and a microphone switch. Values are loaded through ScreenParamsUtils into both the
 * labels and mirror fields. Dialog callbacks update those fields as the user chooses. Turning the
 * microphone on first asks for the RECORD_AUDIO permission. When the page is destroyed, the fields
 * are copied into a ScreenParams bean, saved through SharedPreferencesUtil, and event 5 is sent as
 * a sticky event.
 */
package com.solvodor.screen.ui;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvodor.screen.R;
import com.solvodor.screen.base.BaseActivity;
import com.solvodor.screen.engine.callback.CountTimeCallback;
import com.solvodor.screen.engine.callback.OrientationCallback;
import com.solvodor.screen.engine.callback.ScreenParamsCallback;
import com.solvodor.screen.entity.ScreenParams;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.eventbus.EventBusUtil;
import com.solvodor.screen.utils.ScreenParamsUtils;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.TipsUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class ScreenSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields mirror the last accepted choice for each setting; a group changes only when its
     * display string is non-empty.
     */
    private String qualityStr;
    private int quality;
    private float qualitySeekBar;
    private String rateStr;
    private int rate;
    private float rateSeekBar;
    private String fpsStr;
    private float fpsSeekBar;
    private String orientationStr;
    private String countTimeStr;
    private boolean isSilence = false;
    /**
     * Kept as is when neither the stored params nor the orientation picker supply a non-empty
     * orientation string.
     */
    private int orientation = 7;
    private long countTime;
    /**
     * Set only by the quality dialog callback and saved as freeTryByAd.
     */
    private boolean isFreeRecode = false;

    private LinearLayout qualityLL,rateLL,fpsLL,orientationLL,countTimeLL;
    private TextView qualityTxt,rateTxt,fpsTxt,orientationTxt,countTimeTxt,storeTxt;
    private CheckBox micCheckBox;
    private LinearLayout storeLL;
    private Activity mContext;
    private ScreenParams mScreenParamsBean;

    private void setIsFreeRecode(boolean isFreeRecode) {
        this.isFreeRecode = isFreeRecode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_seeting);
        mContext = this;
        init();
    }

    private void init(){
        // The widgets are loaded, and the checkbox is set from stored params, before
        // addClickListener runs, so restoring a checked box does not trigger a permission request.
        initHeadLayout();
        initScreenWidget();
        addClickListener();
    }

    ScreenParamsCallback screenParamsCallback = new ScreenParamsCallback() {
        @Override
        public void screenParams(boolean isFreeRecode, String qualityStr, int quality, String rateStr, int rate, String fpsStr, float qualitySeekBar, float rateSeekBar, float fpsSeekBar) {
            // Takes the free-recording flag from the dialog before the quality, bitrate and
            // frame-rate values are applied.
            setIsFreeRecode(isFreeRecode);

            setScreenParamsValues(qualityStr,quality,rateStr,rate,fpsStr,qualitySeekBar,rateSeekBar,fpsSeekBar);
        }
    };

    /*
     *  获取延时录制时间
     */
    CountTimeCallback countTimeCallback = new CountTimeCallback() {
        @Override
        public void countTime(String countTimeStr, long countTime) {
            // Resends the current orientation and mic state so that only the delay changes.
            setScreenOtherParamValues(countTimeStr,countTime,orientationStr,orientation,isSilence);
        }
    };

    /*
     * 录制方向
     */
    OrientationCallback orientationCallback = new OrientationCallback() {
        @Override
        public void orientationCallback(String orientationStr, int orientation) {
            // Resends the current delay and mic state so that only the orientation changes.
            setScreenOtherParamValues(countTimeStr,countTime,orientationStr,orientation,isSilence);
        }
    };

    private void addClickListener() {
        qualityLL.setOnClickListener(this);
        rateLL.setOnClickListener(this);
        fpsLL.setOnClickListener(this);
        storeLL.setOnClickListener(this);
        orientationLL.setOnClickListener(this);
        countTimeLL.setOnClickListener(this);
        micCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // The box stays checked while the request runs; the result then keeps it
                    // checked or unchecks it.
                    requestPermission();
                }else {
                    // Unchecking never asks for permission; it just stores false and syncs the
                    // box.
                    isSilence = false;
                    setMicBtnStatus(isSilence);
                }
            }
        });
    }

    private void setMicBtnStatus(boolean setCheck) {
        micCheckBox.setChecked(setCheck);
    }

    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    private static final int AUDIO_REQUEST_CODE = 1203;

    public void requestPermission() {
        // RECORD_AUDIO is requested through XXPermissions; the box state and isSilence are set in
        // its callbacks.
        XXPermissions.with(mContext)
                // 申请录音权限
                .permission(PERMISSIONS)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                        // Granting stores true, so in this class isSilence mirrors the checked
                        // state of the microphone box.
                        isSilence = true;
                        setMicBtnStatus(isSilence);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Unchecking here fires the checkbox listener again with false, which
                        // stores the same value.
                        isSilence = false;
                        setMicBtnStatus(isSilence);
                        // "never" marks a permanent denial, so the app's system permission page is
                        // opened instead of asking again.
                        if (never) {
                            TipsUtil.getInstance().showToast(mContext,"被永久拒绝授权，请手动授予录音权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        } else {
                            TipsUtil.getInstance().showToast(mContext,"获取权限失败,请打开麦克风开关重新授权");
                        }
                    }
                });
    }

    private void initScreenWidget() {
        qualityLL = findViewById(R.id.screen_setting_quality_ll);
        qualityTxt = findViewById(R.id.screen_setting_quality_tv);

        rateLL = findViewById(R.id.screen_setting_rate_ll);
        rateTxt = findViewById(R.id.screen_setting_rate_tv);

        fpsLL = findViewById(R.id.screen_setting_fps_ll);
        fpsTxt = findViewById(R.id.screen_setting_fps_tv);

        orientationLL = findViewById(R.id.screen_setting_orientation_ll);
        orientationTxt = findViewById(R.id.screen_setting_orientation_tv);

        micCheckBox = findViewById(R.id.screen_setting_mic_check_box);

        countTimeLL = findViewById(R.id.screen_setting_time_ll);
        countTimeTxt = findViewById(R.id.screen_setting_time_tv);

        // Runs before storeLL is looked up, so the storage row is filled in separately afterwards.
        initScreenParamsValues();

        storeLL = findViewById(R.id.screen_setting_store_ll);
        storeTxt = findViewById(R.id.screen_setting_store_tv);

        setStoreTxt();
    }

    /*
     * 显示可用存储空间
     */
    private void setStoreTxt() {
        // Skips the label when the layout has no storage text view.
        if(storeTxt == null){
            return;
        }

        // Free space of the external storage directory is formatted into a readable size and shown
        // after the fixed prefix.
        String storeStr = "sd卡可用"+ Formatter.formatFileSize(this, Environment.getExternalStorageDirectory().getFreeSpace());

        storeTxt.setText(storeStr);
    }

    private void initScreenParamsValues() {
        // The loaded bean is kept so saveScreenParams updates it instead of building a new one.
        mScreenParamsBean = ScreenParamsUtils.getInstance().getScreenParams(mContext);

        // With no stored params, every field keeps its default and the box stays unchecked.
        if(null == mScreenParamsBean){
            return;
        }
//      设置基础参数
        setScreenParamsValues(mScreenParamsBean.getQualityStr(),mScreenParamsBean.getQuality(),mScreenParamsBean.getRateStr(),mScreenParamsBean.getRate(),mScreenParamsBean.getFpsStr(),mScreenParamsBean.getQualitySeekBar(),mScreenParamsBean.getRateSeekBar(),mScreenParamsBean.getFpsSeekBar());
//       设置其他参数
        setScreenOtherParamValues(mScreenParamsBean.getCountTimeStr(),mScreenParamsBean.getCountTime(),mScreenParamsBean.getOrientationStr(),mScreenParamsBean.getOrientation(),mScreenParamsBean.isSilence());

        // Set again and synced to the checkbox, because setScreenOtherParamValues only sets the
        // view's selected state, not its checked state.
        isSilence = mScreenParamsBean.isSilence();
        setMicBtnStatus(isSilence);
    }

    /*
     *  设置画质参数
     */
    private void setScreenParamsValues(String qualityStr, int quality, String rateStr, int rate, String fpsStr, float qualitySeekBar, float rateSeekBar, float fpsSeekBar) {
        // An empty string, or a missing label view, leaves both the label and the stored values
        // unchanged.
        if(!TextUtils.isEmpty(qualityStr)&&qualityTxt!=null){
            qualityTxt.setText(qualityStr);
            this.qualityStr = qualityStr;
            this.quality = quality;
            this.qualitySeekBar = qualitySeekBar;
        }

        if(!TextUtils.isEmpty(rateStr)&&rateTxt!=null){
            rateTxt.setText(rateStr);
            this.rateStr = rateStr;
            this.rate = rate;
            this.rateSeekBar = rateSeekBar;
        }

        // Frame rate stores only its string and slider position; it has no integer value here.
        if(!TextUtils.isEmpty(fpsStr)&&fpsTxt!=null){
            fpsTxt.setText(fpsStr);
            this.fpsStr = fpsStr;
            this.fpsSeekBar = fpsSeekBar;
        }
    }

    /*
     *  设置其他参数
     */
    private void setScreenOtherParamValues(String countTimeStr, long countTime, String orientationStr, int orientation ,boolean isSilence) {
        if(!TextUtils.isEmpty(countTimeStr)&&countTimeTxt!=null){
            countTimeTxt.setText(countTimeStr);
            this.countTime = countTime;
            this.countTimeStr = countTimeStr;
        }

        if(!TextUtils.isEmpty(orientationStr)&&orientationTxt!=null){
            orientationTxt.setText(orientationStr);
            this.orientationStr = orientationStr;
            this.orientation = orientation;
        }

        // Selected state is set only when the value is true; false leaves it unchanged.
        if (isSilence){
            micCheckBox.setSelected(isSilence);
        }
        // Assigned whether or not the labels above were updated.
        this.isSilence = isSilence;
    }

    private void initHeadLayout() {
        LinearLayout mNavigationLayout;
        //导航条布局
        mNavigationLayout = findViewById(R.id.ivBack);
        mNavigationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView pageName = findViewById(R.id.page_name_tv);
        if(null != pageName){
            pageName.setText("录制设置");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The quality, bitrate and frame-rate rows all open the same settings dialog.
            case R.id.screen_setting_quality_ll://画质
            case R.id.screen_setting_rate_ll://比特率
            case R.id.screen_setting_fps_ll://帧率
                TipsUtil.getInstance().showScreenSettingDig(mContext,screenParamsCallback);
                break;
            case R.id.screen_setting_time_ll://录制延迟
                // The current delay string goes to the picker along with the callback.
                TipsUtil.getInstance().showSelectCountTimeDig(mContext,countTimeCallback,countTimeStr);
                break;
            case R.id.screen_setting_orientation_ll://录制方向
                TipsUtil.getInstance().showSelectScreenOrientationDig(mContext,orientationCallback,orientationStr);
                break;
            default:
                break;
        }
    }

    private void saveScreenParams() {
        if(null == mScreenParamsBean){
            // Built fresh only when nothing was loaded at start.
            mScreenParamsBean = new ScreenParams();
        }

        mScreenParamsBean.setFreeTryByAd(isFreeRecode);

        mScreenParamsBean.setCountTimeStr(countTimeStr);
        mScreenParamsBean.setCountTime(countTime);

        mScreenParamsBean.setOrientationStr(orientationStr);
        mScreenParamsBean.setOrientation(orientation);

        mScreenParamsBean.setQualityStr(qualityStr);
        mScreenParamsBean.setQuality(quality);
        mScreenParamsBean.setQualitySeekBar(qualitySeekBar);

        mScreenParamsBean.setRate(rate);
        mScreenParamsBean.setRateStr(rateStr);
        mScreenParamsBean.setRateSeekBar(rateSeekBar);

        mScreenParamsBean.setFpsStr(fpsStr);
        mScreenParamsBean.setFpsSeekBar(fpsSeekBar);

        mScreenParamsBean.setRate(rate);
        mScreenParamsBean.setRateStr(rateStr);

        mScreenParamsBean.setSilence(isSilence);

        // Fields never set are saved as their Java defaults (null, 0, false), except orientation,
        // which starts at 7.
        SharedPreferencesUtil.getInstance().setScreenParamsBean(mContext,mScreenParamsBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Saved on every destroy, including back navigation, and the sticky event follows the
        // save.
        saveScreenParams();
        EventBusUtil.sendStickyEvent(new Event<>(5));
    }
}
