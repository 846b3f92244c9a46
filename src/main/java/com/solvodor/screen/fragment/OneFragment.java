/*
 * Home screen of the app: it builds its view once, fills a banner and loads a home ad, and drives
 * screen recording from a single start/stop button. A tap on the record button runs
 * vipRecorderLimited, then requestStartScreenRecord for the audio permission, then preStart, then
 * prepareScreenRecodeStart. That path either starts the bound service directly or asks for
 * MediaProjection consent, which returns through onActivityResult into a countdown and then start.
 * recordListener, registered with TalScreenUtils, updates the button and timer text and saves each
 * finished file into the recording database. The recording settings are shared through the fields
 * and the stored screenParamsBean, which several handlers change and write back to preferences.
 */
package com.solvodor.screen.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.solvodor.screen.R;
import com.solvodor.screen.banner.BannerAdapter;
import com.solvodor.screen.banner.BannerView;
import com.solvodor.screen.base.BaseFragment;
import com.solvodor.screen.engine.ADEngine;
import com.solvodor.screen.engine.callback.AdCallBack;
import com.solvodor.screen.engine.callback.CountTimeEndCallback;
import com.solvodor.screen.engine.callback.LoginResultCallback;
import com.solvodor.screen.engine.callback.MemoryWarnCallback;
import com.solvodor.screen.engine.callback.ScreenParamsCallback;
import com.solvodor.screen.engine.callback.UserAllowCallback;
import com.solvodor.screen.engine.callback.UserInteractionCallback;
import com.solvodor.screen.entity.ADInfo;
import com.solvodor.screen.entity.RecodeFile;
import com.solvodor.screen.entity.ScreenParams;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.eventbus.EventBusUtil;
import com.solvodor.screen.greendao.RecodeFileUtil;
import com.solvodor.screen.listener.ParamsSaveCallback;
import com.solvodor.screen.screen_recode.TalFileUtils;
import com.solvodor.screen.screen_recode.TalScreenParams;
import com.solvodor.screen.screen_recode.TalScreenRecordService;
import com.solvodor.screen.screen_recode.TalScreenUtils;
import com.solvodor.screen.ui.MainActivity;
import com.solvodor.screen.ui.RecordParamsLimitedDigAct;
import com.solvodor.screen.ui.ScreenSettingActivity;
import com.solvodor.screen.ui.UseGuideActivity;
import com.solvodor.screen.utils.ActivityOpenUtil;
import com.solvodor.screen.utils.CheckUpdateUtils;
import com.solvodor.screen.utils.FileTools;
import com.solvodor.screen.utils.LogUtils;
import com.solvodor.screen.utils.LoginJudge;
import com.solvodor.screen.utils.ScreenParamsUtils;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.TipsUtil;
import com.solvodor.screen.utils.UMReportCountUtil;
import com.solvodor.screen.utils.VipIsValidUtil;
import com.solvodor.screen.utils.receiver.NetUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.daldero.library.ad.AdCallbacks;
import com.daldero.library.ad.api.AdManagerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazy-loading home fragment that also implements onTrimMemory and onLowMemory to shrink Glide's
 * caches.
 */
public class OneFragment extends BaseFragment implements ComponentCallbacks2 {

    /**
     * Assigned from getActivity in onCreate and used for every preference, dialog, service and
     * Glide call, so nothing here may use it before onCreate.
     */
    Activity mContext;

    /**
     * Together with isInit and isLoadOver, this flag makes setParam run init once, on the first
     * call where the view is inflated and the fragment is visible; isLoadOver is only ever set to
     * true.
     */
    public boolean isVisible = false;//当前Fragment是否可见
    public boolean isInit = false;//是否与View建立起映射关系
    public boolean isLoadOver = false;//是否加载过了

    /**
     * Kept across onCreateView calls, so the widgets found in initWidget stay attached to the view
     * that is returned.
     */
    private View mView = null;

    private LinearLayout homeVip;
    private LinearLayout homeScreeSetting;
    private BannerView banner;
    private ImageView adNewsEnterIvBtn;//新闻广告入口

    /**
     * Backing list for mBannerAdapter; initBannerData changes its contents but never reassigns it,
     * so the adapter keeps reading the same list.
     */
    private List<ADInfo.DataBean> bannerDataList = new ArrayList<>();

    private TextView videoImageQuality;//图像质量
    private TextView videoBitRate;//比特率
    private TextView videoFrameRate;//帧率
    private LinearLayout videoParamsLayout;
    private ImageButton screenLandscape;//横向录制
    private ImageButton screenPortrait;//纵向录制
    private ImageButton camera;//摄像头
    ImageButton mic;//声音
    private ImageButton useGuid;//录屏使用说明
    private ImageButton screenRecodeBtn;//录屏控制按钮
    private TextView countTimeTxT;//录像计时显示
    /**
     * Both permission flows request only RECORD_AUDIO; screen capture consent is asked separately
     * through the MediaProjection intent.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO};
    private List<String> mPermissionList = new ArrayList<>();
    // 录屏请求代码
    private static final int RECORD_REQUEST_CODE = 1201;
    private static final int STORAGE_REQUEST_CODE = 1202;
    private static final int AUDIO_REQUEST_CODE = 1203;

    /**
     * A zero width or height means the screen has not been measured yet; initScreenRecode fills
     * width, height and dpi once from TalScreenParams.
     */
    private int height = 0;
    private int width = 0;
    private int dpi = 100;
    /**
     * 7 is the value stored when the portrait button is selected and 0 when landscape is, so the
     * default matches portrait.
     */
    private int orientation = 7;
    /**
     * Mirrors the mic button's selected state; getBtnStatus reads it again from the button just
     * before recording is configured.
     */
    boolean isSilence = false;
    /**
     * quality and rate go into the recorder config and into isVipValues; qualityStr is stored with
     * each saved recording.
     */
    private int quality;//录制质量
    private int rate;
    private String fpsStr;
    private String qualityStr;
    /**
     * Null until init runs; ready2screeRecode returns without doing anything while it is null.
     */
    private MediaProjectionManager projectionManager;
    /**
     * Set only once the asynchronous bind completes, so a record tap that comes before that finds
     * it null and prepareScreenRecodeStart does nothing.
     */
    private TalScreenRecordService recordService;
    /**
     * One-shot permission to record with VIP-level parameters without a valid VIP; the ad unlock
     * or the params dialog sets it, and every stop clears it.
     */
    private boolean isFreeRecode = false;
    /**
     * While true, the settings page and the params dialog do not open, so parameters cannot change
     * during a recording.
     */
    boolean isRecodingStatus = false;
    private Chronometer chronometer;
    private RelativeLayout loadLayout;

    private String mAdClickUrl;
    private String mAdTitle;

    private void setIsFreeRecode(boolean isFreeRecode) {
        this.isFreeRecode = isFreeRecode;
    }

    private void setRecodingStatus(boolean isRecodingStatus) {
        this.isRecodingStatus = isRecodingStatus;
    }

    /**
     * Stored recording parameters loaded by initScreenParamsValues. Handlers change this bean and
     * write it back through SharedPreferencesUtil. It may be null, and each use checks for that
     * first.
     */
    ScreenParams screenParamsBean;

    /**
     * BIND_AUTO_CREATE creates the service on demand. The listener is registered at the same time,
     * and onDestroy removes the listener and unbinds the service.
     */
    private void startService() {
        Intent intent = new Intent(mContext, TalScreenRecordService.class);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        TalScreenUtils.addRecordListener(recordListener);
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //获取Service的onBind()方法返回的RecordBinder对象
            TalScreenRecordService.RecordBinder binder = (TalScreenRecordService.RecordBinder) service;
            //获取录屏Service的实例
            recordService = binder.getRecordService();
            // TalScreenUtils receives the same instance that prepareScreenRecodeStart uses
            // directly.
            TalScreenUtils.setScreenService(recordService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Callbacks from TalScreenUtils that keep the record button icon, the timer text and the
     * saved-file list in step with the recording.
     */
    TalScreenUtils.RecordListener recordListener = new TalScreenUtils.RecordListener() {

        @Override
        public void onStartRecord() {
            // The button switches to its stop icon as soon as recording begins, so the next tap
            // stops it through preStart.
            setRecodeBtnBG(R.drawable.home_screen_recode_stop);
        }

        // Order on stop: reset the timer text, button and recording flag, save or warn, then clear
        // the one-time unlock, both in memory and on the stored params bean.
        @Override
        public void onStopRecord(int type, String filePath) {
            setRecodingStatus(false);
            setCountTimeTxT("00:00:00");
            setRecodeBtnBG(R.drawable.home_screen_recode_start);
            dealRecodeStop(type, filePath);
            // Because the unlock is cleared here, an ad or dialog unlock covers exactly one
            // recording, and the next start is checked again in vipRecorderLimited.
            setIsFreeRecode(false);
            if (screenParamsBean != null) {
                screenParamsBean.setFreeTryByAd(false);
            }
        }

        @Override
        public void onRecording(String time) {
            // The time arrives already formatted, in the same form as the "00:00:00" reset used on
            // stop.
            setCountTimeTxT(time);
        }

        @Override
        public void onPauseRecord() {
        }

        @Override
        public void onResumeRecord() {
        }
    };

    /**
     * Type 1 saves the file. Types 2 and 3 show filePath as warning text, so in those cases it
     * carries a message rather than a path, and 3 also adds a hint to clear processes. Any other
     * type is ignored.
     */
    private void dealRecodeStop(int type, String filePath) {
        switch (type) {
            case 1://保存成功
                dealSaveSuccess(filePath);
                break;
            case 2:
                TipsUtil.getInstance().showInfo(getActivity(), "警告", filePath);
                break;
            case 3:
                TipsUtil.getInstance().showInfo(getActivity(), "警告", filePath + "\n请先清理手机进程");
                break;
        }
    }

    /**
     * The sticky event, the success dialog and the analytics report happen only when save returns
     * true; sticky delivery lets subscribers that register later still receive code 10102.
     */
    private void dealSaveSuccess(String filePath) {
        if (save(filePath)) {
            EventBusUtil.sendStickyEvent(new Event(10102));
            showSaveSuccessDig();
            report_UM("first_start_countdown_success");
        }
    }

    /**
     * Builds the database row from the file itself and the current recording fields. A name that
     * is already stored counts as success without inserting, so the success dialog still shows for
     * a duplicate.
     */
    private boolean save(String filePath) {
        String playFilePath = "";
        String playFileName = "";
        String duration = "";
        long fileSize = 0L;
        String fileMB = "";
        if (!TextUtils.isEmpty(filePath)) {
            Long durationMills = FileTools.getInstance().getAudieDuration(mContext, filePath);
            // duration stays an empty string when getAudieDuration returns null.
            if (durationMills != null) duration = FileTools.getInstance().formatTime(durationMills);

            fileSize = FileTools.getInstance().getFileSize(filePath);
            fileMB = FileTools.getInstance().formatFileSize(fileSize);

            // Split at the last slash: "/sdcard/Movies/a.mp4" gives playFilePath "/sdcard/Movies/"
            // and playFileName "a.mp4"; with no slash, lastIndexOf is -1, so the path is "" and
            // the name is the whole string.
            playFilePath = filePath.substring(0, filePath.lastIndexOf("/") + 1);
            playFileName = filePath.substring(filePath.lastIndexOf("/") + 1);

            LogUtils.e("recode---playFilePath=" + playFilePath + "|playFileName = " + playFileName);
        }

        RecodeFile existingRecode = null;
        if (!TextUtils.isEmpty(playFileName)) {
            existingRecode = RecodeFileUtil.getInstance().findRecodeFileByName(playFileName);
        }
        // insert returning null means the insert failed, which gives false and suppresses the
        // success dialog.
        if (existingRecode == null) {
            RecodeFile insertedRecode = RecodeFileUtil.getInstance().insert(null, playFileName, playFileName, filePath,
                    "", duration, fileSize, fileMB, "mp4",
                    width, height, true, orientation, qualityStr);
            return (insertedRecode != null);
        } else {
            return true;
        }
    }

    /**
     * Confirming the dialog switches MainActivity to tab 1 through setSelectTab; declining does
     * nothing.
     */
    private void showSaveSuccessDig() {
        TipsUtil.getInstance().showSaveSuccessTip(mContext, new UserInteractionCallback() {
            @Override
            public void yesClick() {
                setSelectTab(1, 1);
            }

            @Override
            public void noClick() {

            }
        });
    }


    /**
     * Called once from init; projectionManager must be set here before ready2screeRecode can
     * request consent.
     */
    private void prepareScreenRecode() {
        projectionManager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startService();
    }

    /**
     * Records visibility and retries the lazy init, so visibility that arrives before or after the
     * view is created both reach setParam.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isVisible = isVisibleToUser;
        setParam();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onCreateView has already run by now, so isInit is true, and forcing visibility lets init
        // happen even if the host never calls setUserVisibleHint.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is created only the first time and then reused, so later calls return
        // the same widgets.
        if (mView == null) {
            // 复用已创建的View
            mView = inflater.inflate(R.layout.fragment_one_layout, container, false);
            isInit = true;
        }

        // Covers the case where visibility was set before the view existed: the earlier setParam
        // call skipped because isInit was still false.
        setParam();
        return mView;
    }

    private void setParam() {
        // Example: setUserVisibleHint(true) before onCreateView leaves isInit false and skips; the
        // following onCreateView finds all three conditions met and runs init.
        if (isInit && !isLoadOver && isVisible) {
            init();
            checkUpdate("home");
            isLoadOver = true;
        }
    }

    /**
     * initView must run first because ctrlBannerPic can call setupBannerView synchronously, and
     * that returns early while banner is still null.
     */
    private void init() {
        initView();
        ctrlBannerPic();
        ctrlAdPic();
        prepareScreenRecode();
    }

    private void hindLoadingLayout() {
        if (loadLayout != null && loadLayout.getVisibility() == View.VISIBLE) {
            loadLayout.setVisibility(View.GONE);
        }
    }

    private void showLoadingLayout() {
        if (loadLayout != null && loadLayout.getVisibility() == View.GONE) {
            loadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The stored Android ID and user agent are filled before the widgets are set up.
     */
    private void initView() {
        getAndroidIdAndUserAgent();
        initWidget();
        initData();
    }

    private void initData() {

    }

    /**
     * homeVip is made visible only when the stored flag is 1; otherwise it keeps the layout's
     * visibility. addListener and initScreenParamsValues dereference the buttons, so they must
     * come after all findViewById calls.
     */
    private void initWidget() {
        banner = mView.findViewById(R.id.banner_view);
        adNewsEnterIvBtn = mView.findViewById(R.id.ad_news_ivbtn);
        homeVip = mView.findViewById(R.id.home_vip_layout);
        int homeVipDraw = SharedPreferencesUtil.getInstance().getIsShowVip(mContext);
        if (1 == homeVipDraw) {
            homeVip.setVisibility(View.VISIBLE);
        }
        homeScreeSetting = mView.findViewById(R.id.home_screen_setting_layout);

        videoImageQuality = mView.findViewById(R.id.fragment_one_image_quality);
        videoBitRate = mView.findViewById(R.id.fragment_one_video_bit_rate);
        videoFrameRate = mView.findViewById(R.id.fragment_one_video_frame_rate);
        videoParamsLayout = mView.findViewById(R.id.video_params_setting_llayout);
        screenLandscape = mView.findViewById(R.id.home_screen_landscape_ivbtn);
        screenPortrait = mView.findViewById(R.id.home_screen_portrait_ivbtn);
        camera = mView.findViewById(R.id.home_camara_ivbtn);
        mic = mView.findViewById(R.id.home_mic_ivbtn);
        useGuid = mView.findViewById(R.id.home_screen_recode_tips);
        screenRecodeBtn = mView.findViewById(R.id.home_screen_recode_ivbtn);
        initChronometer();
        addListener();
        initScreenParamsValues();
    }

    /**
     * Also runs on sticky event code 5, so parameters saved elsewhere reappear on the buttons and
     * labels. With no stored bean it returns and leaves the current defaults.
     */
    private void initScreenParamsValues() {
        screenParamsBean = ScreenParamsUtils.getInstance().getScreenParams(mContext);
        if (screenParamsBean == null) return;
        // Restoring the ad unlock from the bean lets it survive a reload until the next recording
        // stops.
        setIsFreeRecode(screenParamsBean.isFreeTryByAd());
        orientation = screenParamsBean.getOrientation();
        isSilence = screenParamsBean.isSilence();
        setMicBtnStatus();
        // Any orientation other than 7 selects the landscape button.
        if (7 == orientation) {
            screenPortrait.setSelected(true);
            screenLandscape.setSelected(false);
        } else {
            screenLandscape.setSelected(true);
            screenPortrait.setSelected(false);
        }
        setScreenParamsValues(screenParamsBean.getQualityStr(), screenParamsBean.getQuality(),
                screenParamsBean.getRateStr(), screenParamsBean.getRate(), screenParamsBean.getFpsStr());
    }

    /**
     * Applies isSilence to the mic button and also writes it back to preferences each time,
     * including during the initial load.
     */
    private void setMicBtnStatus() {
        if (isSilence) {
            mic.setSelected(true);
            isSilence = true;
            if (screenParamsBean == null) return;
            screenParamsBean.setSilence(true);
            SharedPreferencesUtil.getInstance().setScreenParamsBean(mContext, screenParamsBean);
        } else {
            mic.setSelected(false);
            isSilence = false;
            if (screenParamsBean == null) return;
            screenParamsBean.setSilence(false);
            SharedPreferencesUtil.getInstance().setScreenParamsBean(mContext, screenParamsBean);
        }
    }

    /**
     * The buttons are treated as the source of truth at record time. If neither orientation button
     * is selected, orientation keeps its previous value. It returns early if the views have not
     * been found yet.
     */
    private void getBtnStatus() {
        if (screenLandscape == null || screenPortrait == null || mic == null) return;
        if (screenLandscape.isSelected()) {
            orientation = 0;
        } else if (screenPortrait.isSelected()) {
            orientation = 7;
        }
        if (mic.isSelected()) {
            isSilence = true;
        } else {
            isSilence = false;
        }
    }

    private void initChronometer() {
        chronometer = mView.findViewById(R.id.chronometer);
        countTimeTxT = mView.findViewById(R.id.count_time_tv);
    }

    //设置格式化的时间
    private void setCountTimeTxT(String format) {
        if (countTimeTxT == null) return;
        countTimeTxT.setText(format);
    }

    private void startTime() {
        if (chronometer != null) {
            chronometer.setBase(SystemClock.elapsedRealtime() - recordingTime);
            chronometer.start();
        }
    }

    private void pauseTime() {
        if (chronometer != null) {
            chronometer.stop();
            recordingTime = SystemClock.elapsedRealtime() - chronometer.getBase();
        }
    }

    private void stopTime() {
        if (chronometer != null) {
            recordingTime = 0;
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.stop();
        }
    }

    /**
     * Every clickable view gets its own OnClickListenerImp, and onClick tells them apart by view
     * id.
     */
    private void addListener() {
        homeVip.setOnClickListener(new OnClickListenerImp());
        homeScreeSetting.setOnClickListener(new OnClickListenerImp());
        videoParamsLayout.setOnClickListener(new OnClickListenerImp());
        screenLandscape.setOnClickListener(new OnClickListenerImp());
        screenPortrait.setOnClickListener(new OnClickListenerImp());
        camera.setOnClickListener(new OnClickListenerImp());
        mic.setOnClickListener(new OnClickListenerImp());
        screenRecodeBtn.setOnClickListener(new OnClickListenerImp());
        useGuid.setOnClickListener(new OnClickListenerImp());
    }

    /**
     * rate, quality and qualityStr are always stored, while labels change only for non-empty
     * strings. fpsStr is stored only when non-empty, so an empty value keeps the previous one for
     * isVipValues.
     */
    private void setScreenParamsValues(String qualityStr, int quality, String rateStr, int rate, String fpsStr) {
        this.rate = rate;
        this.quality = quality;
        this.qualityStr = qualityStr;
        if (!TextUtils.isEmpty(qualityStr) && videoImageQuality != null)
            videoImageQuality.setText(qualityStr);
        if (!TextUtils.isEmpty(rateStr) && videoBitRate != null)
            videoBitRate.setText(rateStr);
        if (!TextUtils.isEmpty(fpsStr) && videoFrameRate != null) {
            this.fpsStr = fpsStr;
            videoFrameRate.setText(fpsStr);
        }
    }

    /**
     * Any single VIP-level value is enough: quality 1080 makes this true whatever the rate and
     * fps; true needs none of the three matches to fail.
     */
    private boolean isVipValues() {
        if (1080 == quality || 1920 == quality) {
            return true;
        }
        if (6 == rate || 8 == rate) {
            return true;
        }
        if ("50FPS".equals(fpsStr) || "60FPS".equals(fpsStr)) {
            return true;
        }
        return false;
    }

    private class OnClickListenerImp implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_vip_layout://购买会员
                    gotoVipPage();
                    report_UM("first_icon");
                    break;
                case R.id.home_screen_setting_layout://全局设置
                    // Opening settings while recording is ignored so parameters stay fixed for the
                    // running capture.
                    if (isRecodingStatus) return;
                    ActivityOpenUtil.getInstance().gotoPage(mContext, ScreenSettingActivity.class);
                    report_UM(" first_setting");
                    break;
                case R.id.video_params_setting_llayout://录屏参数设置
                    if (isRecodingStatus) return;
                    report_UM("first_parameter");
                    TipsUtil.getInstance().showScreenSettingDig(mContext, screenParamsCallback);
                    break;
                case R.id.home_screen_landscape_ivbtn://横向录制
                    report_UM("first_horizontal");
                    // Changing orientation only changes button selection; getBtnStatus reads it
                    // when recording is next configured.
                    screenLandscape.setSelected(true);
                    screenPortrait.setSelected(false);
                    break;
                case R.id.home_screen_portrait_ivbtn://纵向录制
                    report_UM("first_horizontal");
                    screenPortrait.setSelected(true);
                    screenLandscape.setSelected(false);
                    break;
                case R.id.home_camara_ivbtn://摄像头
                    report_UM("");
                    if (camera.isSelected()) {
                        camera.setSelected(false);
                    } else {
                        camera.setSelected(true);
                    }
                    break;
                case R.id.home_mic_ivbtn://麦克
                    report_UM("first_microphone");
                    // The mic toggle goes through the permission dialog, and its selection flips
                    // only when the permission is granted.
                    requestPermission();
                    break;
                case R.id.home_screen_recode_tips://录屏使用说明
                    ActivityOpenUtil.getInstance().gotoPage(mContext, UseGuideActivity.class);
                    report_UM("first_explain");
                    break;
                case R.id.home_screen_recode_ivbtn://开始录屏
                    vipRecorderLimited();
                    break;
            }
        }
    }

    /**
     * Not logged in: nothing happens. With ads enabled (flag 1) and no valid VIP, VIP-level
     * parameters without the one-shot unlock open the limited-params page; otherwise recording is
     * requested. With ads disabled or a valid VIP, recording is requested directly.
     */
    public void vipRecorderLimited() {
        if (!LoginJudge.getInstance().isLogin(mContext)) return;
        if (1 == SharedPreferencesUtil.getInstance().getIsShowAd(mContext)) {
            // getVipInfo is called before vipIsValid, the same pair used in dealAd.
            VipIsValidUtil.getInstance(mContext).getVipInfo();
            if (!VipIsValidUtil.getInstance(mContext).vipIsValid()) {
                if (isVipValues() && !isFreeRecode) {
                    report_UM("first_start_limit");
                    // The page's result comes back through paramsSaveCallback, which can grant the
                    // one-shot unlock.
                    RecordParamsLimitedDigAct.actionStart(mContext,paramsSaveCallback,"first_start_vip");
                } else {
                    requestStartScreenRecord();
                }
                return;
            }
        }
        requestStartScreenRecord();
    }

    /**
     * 录制参数保存之后的回调
     */
    ParamsSaveCallback paramsSaveCallback = new ParamsSaveCallback() {
        @Override
        public void saveParams(String flag) {
            // Only "unlock_by_ad" changes state, by granting one free recording; "unlock_by_vip"
            // and unknown flags leave everything as it is.
            switch (flag) {
                case "unlock_by_ad":
                    setIsFreeRecode(true);
                    break;
                case "unlock_by_vip":
                    break;
            }
        }
    };

    /**
     * An empty stored session id sends the user to login, tagged for the VIP purchase flow;
     * otherwise the VIP purchase page opens.
     */
    private void gotoVipPage() {
        String sessionId = SharedPreferencesUtil.getInstance().getSessionId(mContext);
        if (TextUtils.isEmpty(sessionId)) {
            gotoVIpLogin();
        } else {
            gotoVipBuyPage();
        }
    }

    private void gotoVIpLogin() {
        ActivityOpenUtil.getInstance().gotoLoginPage(mContext, "type_flag_vip_buy", null);
    }

    private void gotoVipBuyPage() {
        ActivityOpenUtil.getInstance().gotoVIPPage(mContext, null);
    }

    /**
     * 录屏相关参数设置回调
     */
    ScreenParamsCallback screenParamsCallback = new ScreenParamsCallback() {
        @Override
        public void screenParams(boolean isFreeRecode, String qualityStr, int quality, String rateStr, int rate, String fpsStr, float qualitySeekBar, float rateSeekBar, float fpsSeekBar) {
            LogUtils.e("screen收到回调-----------------------------" + qualityStr + "&" + quality + "&" + rateStr + "&" + fpsStr + quality + "&" + qualitySeekBar + "&" + rateSeekBar + "&" + fpsSeekBar);
            // Saving parameters through this dialog sets the one-shot unlock, so
            // vipRecorderLimited will not block the next start even with VIP-level values.
            setIsFreeRecode(true);
            setScreenParamsValues(qualityStr, quality, rateStr, rate, fpsStr);
        }
    };

    /**
     * Shows a confirm dialog and then requests RECORD_AUDIO. A grant toggles the mic selection and
     * persists it, while a denial forces the mic off. The isSilence field is not changed here;
     * getBtnStatus reads the button again before recording.
     */
    public void requestPermission() {
        new XPopup.Builder(getActivity())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm("权限提示", "屏幕录制功能需要申请录音和屏幕录制权限，是否允申请录音和屏幕录制权限？", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        XXPermissions.with(mContext)
                                .permission(PERMISSIONS)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // Selected mic means silence, so unselecting stores
                                        // silence false and selecting stores silence true.
                                        if (mic.isSelected()) {
                                            mic.setSelected(false);
                                            if (screenParamsBean != null) {
                                                screenParamsBean.setSilence(false);
                                                SharedPreferencesUtil.getInstance().setScreenParamsBean(mContext, screenParamsBean);
                                            }
                                        } else {
                                            mic.setSelected(true);
                                            if (screenParamsBean != null) {
                                                screenParamsBean.setSilence(true);
                                                SharedPreferencesUtil.getInstance().setScreenParamsBean(mContext, screenParamsBean);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        isSilence = false;
                                        mic.setSelected(false);
                                        if (screenParamsBean != null) {
                                            screenParamsBean.setSilence(false);
                                            SharedPreferencesUtil.getInstance().setScreenParamsBean(mContext, screenParamsBean);
                                        }
                                        // A permanent denial opens the app's permission settings
                                        // page; an ordinary denial only shows a toast.
                                        if (never) {
                                            TipsUtil.getInstance().showToast(mContext, "被永久拒绝授权，请手动授予录音权限");
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(mContext, permissions);
                                        } else {
                                            TipsUtil.getInstance().showToast(mContext, "获取权限失败,请打开麦克风开关重新授权");
                                        }
                                    }
                                });
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        //do nothing
                    }
                })
                .show();
    }

    private void stop() {
        TalScreenUtils.stopScreenRecord(mContext);
    }

    private void interrupt() {
        TalScreenUtils.interruptScreenRecord();
    }

    private void setRecodeBtnBG(int resId) {
        if (screenRecodeBtn == null) return;
        screenRecodeBtn.setBackgroundResource(resId);
    }

    /**
     * While a recording runs, preStart is called directly without any dialog, which stops it.
     * Otherwise the user confirms, RECORD_AUDIO is requested, and preStart runs only when
     * everything is granted.
     */
    private void requestStartScreenRecord() {
        boolean currentRecording = TalScreenUtils.isCurrentRecording();
        if (currentRecording) {
            preStart();
        } else {
            new XPopup.Builder(getActivity())
                    .asConfirm("权限提示", "录屏功能需要申请录音和屏幕录制权限，是否同意申请",
                            () -> {
                                XXPermissions.with(mContext)
                                        .permission(PERMISSIONS)
                                        .request(new OnPermissionCallback() {
                                            @Override
                                            public void onGranted(List<String> permissions, boolean all) {
                                                // A partial grant does nothing.
                                                if (all) {
                                                    long freeMem = TalFileUtils.getFreeMem(mContext);
                                                    // Free memory below 100, as returned by
                                                    // TalFileUtils.getFreeMem, shows a warning; ignoring
                                                    // it still starts, and cancelling does not.
                                                    if (freeMem < 100L) {
                                                        TipsUtil.getInstance().showMemoryWarnTip(getActivity(), new MemoryWarnCallback() {
                                                            @Override
                                                            public void ignoreWarn() {
                                                                preStart();
                                                            }

                                                            @Override
                                                            public void cancel() {

                                                            }
                                                        });
                                                    } else {
                                                        preStart();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onDenied(List<String> permissions, boolean never) {
                                                // Only a permanent denial shows the permission tip
                                                // window; an ordinary denial does nothing.
                                                if (never) {
                                                    TipsUtil.getInstance().showPermissionTipWin(getActivity());
                                                }
                                            }
                                        });
                            },
                            () -> {
                                //do nothing
                            }).show();
        }
    }

    long recordingTime = 0;

    /**
     * @desc 停止或者开始录像
     */
    final void preStart() {
        // The recording state is queried again here because this can be reached both straight from
        // the button and later from permission callbacks.
        boolean currentRecording = TalScreenUtils.isCurrentRecording();
        LogUtils.e("recode---isRecodingStatus=" + currentRecording);
        if (currentRecording) {
            stop();
            // The flag is cleared at once; onStopRecord clears it again when the service reports
            // the stop.
            setRecodingStatus(false);
            report_UM("first_start_countdown_stop");
        } else {//开始录屏
            prepareScreenRecodeStart();
            report_UM("first_start");
        }
    }

    private void prepareScreenRecodeStart() {
        // Does nothing before the service is bound or while it is already running.
        if (recordService == null || recordService.isRunning()) return;
        // When the service is already ready, recording starts at once with no consent dialog and
        // no countdown; otherwise consent must be requested first.
        if (recordService.isReady()) {
            if (recordService != null) {
                recordService.startRecord();
            }
        } else {
            ready2screeRecode();
        }
    }

    /**
     * On the first run it shows an explanation dialog, and only "allow" requests consent and
     * stores the flag so later runs skip the dialog. Refusing leaves the flag unset, so the dialog
     * appears again next time.
     */
    private void ready2screeRecode() {
        if (projectionManager == null) return;
        if (!SharedPreferencesUtil.getInstance().getFirstScreenRecodePermission(mContext)) {
            TipsUtil.getInstance().showScreenRecodePermissionTip(getActivity(), new UserAllowCallback() {
                @Override
                public void allowProtocol() {
                    screenRecodePermissionRequest();
                    SharedPreferencesUtil.getInstance().setFirstScreenRecodePermission(mContext, true);
                }

                @Override
                public void refuseProtocol() {

                }
            });
            return;
        }
        screenRecodePermissionRequest();
    }

    /**
     * The resolveActivity check avoids an ActivityNotFoundException when nothing handles the
     * capture intent; the consent result returns to onActivityResult under RECORD_REQUEST_CODE.
     */
    private void screenRecodePermissionRequest() {
        Intent captureIntent = projectionManager.createScreenCaptureIntent();
        PackageManager packageManager = mContext.getPackageManager();

        if (packageManager.resolveActivity(captureIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            startActivityForResult(captureIntent, RECORD_REQUEST_CODE);

        } else {
            Toast.makeText(mContext, "不能录音", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The screen is measured only while width or height is zero. The buttons are then read and the
     * full config is pushed, and this must happen before TalScreenUtils.setUpData in start.
     */
    private void initScreenRecode() {
        if (width == 0 || height == 0) {
            TalScreenParams.init(getActivity());
            width = TalScreenParams.getScreenWidth();
            height = TalScreenParams.getScreenHeight();
            dpi = TalScreenParams.getScreenDpi();

            LogUtils.e("screen-------------" + "width=" + width + "height=" + height + "dpi=" + dpi);
        }
        getBtnStatus();
        TalScreenUtils.setScreenRecodeConfig(width, height, dpi, isSilence, orientation, quality, rate);
    }

    private void requestBannerData() {
        //初始化轮播广告
        initBannerAd();
    }

    /**
     * Called after every data change: it sets the adapter, a scroller duration of 1000 and starts
     * the loop. It returns quietly if the banner view is not found yet.
     */
    private void setupBannerView() {
        if (banner == null) return;
        banner.setAdapter(mBannerAdapter, getActivity());
        banner.setScrollerDuration(1000);
        banner.startLoop();
    }

    private BannerAdapter mBannerAdapter = new BannerAdapter() {

        @Override
        public View getView(int position, View convertView) {
            ImageView image = null;
            if (convertView == null) {
                image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                image = (ImageView) convertView;
            }

            // Type 1 is always a local drawable. Other types use their resId when the network
            // status is -1 and load getAdImageUrl through Glide otherwise.
            if (1 == bannerDataList.get(position).getType()) {
                image.setImageResource(bannerDataList.get(position).getResId());
            } else {
                if (-1 == NetUtil.getInstance().getNetworkStatus(mContext)) {
                    image.setImageResource(bannerDataList.get(position).getResId());
                } else {
                    Glide.with(mContext).load(bannerDataList.get(position).getAdImageUrl()).into(image);
                }
            }

            // The listener is set again on every getView call so a reused view reports its current
            // position.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealBannerClick(position);
                }
            });
            return image;
        }

        @Override
        public int getCount() {
            return bannerDataList == null ? 0 : bannerDataList.size();
        }
    };

    private void dealBannerClick(int position) {
        report_UM("first_banner");
        ADInfo.DataBean item = bannerDataList.get(position);
        int bannerType = item.getType();
        if (bannerType == 0 || bannerType == 1) {
            String clickUrl = item.getAdClickUrl();
            String adDescription = item.getAdDescription();
            boolean webview = item.isWebview();
        }
    }

    /**
     * Runs only when both stored values are empty. Reading the user agent creates a WebView, which
     * Android allows only on the main thread; the lifecycle callbacks that reach here run on it.
     */
    private void getAndroidIdAndUserAgent() {
        if (TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getAndroidId(mContext))
                && TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUseragent(mContext))) {
            SharedPreferencesUtil.getInstance().setAndroidId(mContext, Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            SharedPreferencesUtil.getInstance().setUseragent(mContext, new WebView(mContext).getSettings().getUserAgentString());
        }
    }

    /**
     * The home ad is requested only when the ads flag is 1 and the network status is not -1.
     */
    private void ctrlAdPic() {//有网络时请求首页广告
        if (1 == SharedPreferencesUtil.getInstance().getIsShowAd(mContext)) {
            if (-1 == NetUtil.getInstance().getNetworkStatus(mContext)) return;
            requestAd();
        }
    }

    /**
     * Flag 1 and online: remote banner request. Flag 1 and offline: local images. Any other flag:
     * local images.
     */
    private void ctrlBannerPic() {//轮播图：无网络或不显示广告时使用本地图片
        if (1 == SharedPreferencesUtil.getInstance().getIsShowAd(mContext)) {
            if (-1 == NetUtil.getInstance().getNetworkStatus(mContext)) {
                initBannerData(null);
                return;
            }
            requestBannerData();
        } else {
            initBannerData(null);//本地图片
        }

    }

    private void requestAd() {
        ADEngine.getInstance(mContext).getAd("home", adCallBack);
    }

    private void initBannerAd() {
        ADEngine.getInstance(mContext).getAd("home_banner", bannerCallBack);
    }

    /**
     * A null result, a failure or no ad falls back to local images. Otherwise the channel comes
     * from the first data entry, and only "LOCAL" is shown. An empty channel or any other channel
     * leaves the current list and banner as they are.
     */
    AdCallBack bannerCallBack = new AdCallBack() {
        @Override
        public void success(ADInfo adInfo) {
            if (adInfo == null) {
                initBannerData(null);
                return;
            }
            String channel = adInfo.getData().get(0).getAdChannel();
            if (TextUtils.isEmpty(channel)) return;
            if ("LOCAL".equals(channel)) {
                initBannerData(adInfo);
            }
        }

        @Override
        public void failure(String s) {
            initBannerData(null);
        }

        @Override
        public void none() {
            initBannerData(null);
        }
    };

    /**
     * Null input replaces the list with two local type-1 drawables. A non-empty ad list replaces
     * the contents, and an empty or null data list keeps the old contents. setupBannerView runs in
     * every case.
     */
    private void initBannerData(ADInfo adInfo) {
        if (adInfo == null) {
            bannerDataList.clear();
            List<ADInfo.DataBean> localDataList = new ArrayList<>();
            ADInfo.DataBean data = new ADInfo.DataBean();
            data.setType(1);
            data.setResId(R.drawable.home_banner_1);
            localDataList.add(data);
            bannerDataList.add(data);

            ADInfo.DataBean data1 = new ADInfo.DataBean();
            data1.setType(1);
            data1.setResId(R.drawable.home_banner_2);
            localDataList.add(data1);
            bannerDataList.add(data1);
        } else {
            List<ADInfo.DataBean> dataList = adInfo.getData();
            if (dataList != null && dataList.size() > 0) {
                bannerDataList.clear();
                bannerDataList.addAll(dataList);
            }
        }
        setupBannerView();
    }

    /**
     * Only a non-null success reaches dealAd; failure and none are ignored.
     */
    AdCallBack adCallBack = new AdCallBack() {
        @Override
        public void success(ADInfo adInfo) {
            if (adInfo == null) return;
            dealAd(adInfo);
        }

        @Override
        public void failure(String s) {

        }

        @Override
        public void none() {

        }
    };

    AdCallBack floatAdCallBack = new AdCallBack() {
        @Override
        public void success(ADInfo adInfo) {
            if (adInfo == null) return;
            List<ADInfo.DataBean> dataBeanList = adInfo.getData();
            String adChannel = dataBeanList.get(0).getAdChannel();
            String adType = dataBeanList.get(0).getAdType();
            mAdTitle = dataBeanList.get(0).getAdTitle();
            mAdClickUrl = dataBeanList.get(0).getAdClickUrl();

            boolean paramsMissing = TextUtils.isEmpty(adChannel) | TextUtils.isEmpty(adType)
                    | TextUtils.isEmpty(mAdClickUrl) | TextUtils.isEmpty(mAdTitle);
            if (paramsMissing) return;

            if ("button".equals(adType) && "LOCAL".equals(adChannel)) {
                adNewsEnterIvBtn.setVisibility(View.VISIBLE);
                adNewsEnterIvBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }

        @Override
        public void failure(String s) {

        }

        @Override
        public void none() {

        }
    };

    LoginResultCallback loginCallBack = new LoginResultCallback() {
        @Override
        public void success() {
        }
    };

    /**
     * Ads are skipped when the first entry lacks a channel or type, or when a logged-in user has
     * valid VIP. adParamsMissing is true when either field is empty.
     */
    private void dealAd(ADInfo adInfo) {
        List<ADInfo.DataBean> dataList = adInfo.getData();
        // A null data list ends here.
        if (dataList == null) return;
        String adChannel = dataList.get(0).getAdChannel();
        String adType = dataList.get(0).getAdType();
        boolean adParamsMissing = TextUtils.isEmpty(adChannel) | TextUtils.isEmpty(adType);
        if (adParamsMissing) return;
        //vip到期判断
        if (LoginJudge.getInstance().isLoginStatus(mContext)) {
            VipIsValidUtil.getInstance(mContext).getVipInfo();
            if (VipIsValidUtil.getInstance(mContext).vipIsValid()) return;
        }
        // AdManagerHolder loads and shows the list. Closing the ad runs checkUpdate("video_ad"),
        // which, unlike "home", is checked on every channel.
        new AdManagerHolder().loadAdAndShow(dataList, new AdCallbacks() {
            @Override
            public void onAdShow(int i) {
                super.onAdShow(i);
            }

            @Override
            public void onFail(int i, String s, int i1) {
                super.onFail(i, s, i1);

            }

            @Override
            public void onClose() {
                super.onClose();
                checkUpdate("video_ad");
            }
        });
    }

    private void showVipTipToast() {
        TipsUtil.getInstance().showTips(mContext, getString(R.string.vip_ad_tips));
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveStickyEvent(Event event) {
        super.receiveStickyEvent(event);
        // Only code 5 is handled: parameters are reloaded from storage and shown again; other
        // codes go no further than the base class.
        switch (event.getCode()) {
            case 5:
                initScreenParamsValues();
                break;
        }
    }

    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause under the same page name, so the analytics page span
        // covers the time the fragment is resumed.
        super.onResume();
        /**
         * 首页
         */
        MobclickAgent.onPageStart("OneFragment");
    }


    @Override
    public void onPause() {
        super.onPause();
        /**
         * 首页
         */
        MobclickAgent.onPageEnd("OneFragment");
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtils.e("内存回收！！----》" + level);
        // When the UI is hidden, Glide's memory cache is cleared completely; every level,
        // including that one, is then passed on to Glide.trimMemory.
        if (level == TRIM_MEMORY_UI_HIDDEN) {//界面不可见时，清理glide图片缓存
            /**
             * 警告   回收
             */
            Glide.get(mContext).clearMemory();
        }
        Glide.get(mContext).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.e("内存回收！！----》onLowMemory（）");
        /**
         * 警告   回收
         */
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result with request code 10086 switches to tab 1, and a successful
        // RECORD_REQUEST_CODE starts the countdown. A cancelled consent shows a toast, and any
        // other code or result is ignored.
        if (Activity.RESULT_OK == resultCode) {
            if (10086 == requestCode) {
                setSelectTab(1, 1);
            } else if (RECORD_REQUEST_CODE == requestCode) {

                try {
                    // Exceptions from setting up the countdown are printed and swallowed, so a
                    // failure leaves the fragment idle rather than crashing.
                    startCountDownThenRecord(resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == RECORD_REQUEST_CODE) {//用户拒绝录屏授权
            TipsUtil.getInstance().showToast(mContext, "请允许，否则无法录屏");

        }
    }

    private void startCountDownThenRecord(int resultCode, @Nullable Intent data) {
        // resultCode and data are captured by the callback, and recording is configured only when
        // the countdown ends.
        report_UM("first_start_countdown");
        TipsUtil.getInstance().showCountTimeDig(mContext, new CountTimeEndCallback() {
            @Override
            public void timeEnd() {
                start(resultCode, data);
            }
        });
    }

    /**
     * 开始录屏
     */
    private void start(int resultCode, @Nullable Intent data) {

        // The config must be in place before setUpData hands the consent result to TalScreenUtils;
        // if that throws, a toast asks the user to restart the app.
        initScreenRecode();//配置录屏参数
        try {
            TalScreenUtils.setUpData(resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
            TipsUtil.getInstance().showToast(mContext,"准备阶段异常，请退出应用再重试："+e.getMessage());
        }
        // The flag is read back from TalScreenUtils rather than set to true, so a failed start
        // leaves it false.
        setRecodingStatus(TalScreenUtils.isCurrentRecording());
    }


    private void setSelectTab(int tabIndex, int changeIndex) {
        // Switching tabs works only when the host is MainActivity; any other host is ignored.
        FragmentActivity activity = getActivity();
        MainActivity mainActivity = null;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
        if (mainActivity == null) return;
        mainActivity.setSelectItem(tabIndex, changeIndex);
    }

    private void checkUpdate(String from) {
        // On the HuaWei channel, only the "home" check is skipped; every other caller and channel
        // always reaches the update check.
        if ("HuaWei".equals(AnalyticsConfig.getChannel(mContext))) {
            if ("home".equals(from)) return;//华为渠道首页不检查升级
        }
        showUpdateDig();
    }

    private void showUpdateDig() {
        CheckUpdateUtils.getInstance().checkUpdate(mContext,
                false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //友盟
        UMShareAPI.get(mContext).release();
        TalScreenUtils.removeRecordListener(recordListener);
        // Exceptions are swallowed, so unbinding a connection that never bound, which throws
        // IllegalArgumentException, does not crash the teardown.
        try {
            interrupt();
            mContext.unbindService(mConnection);
            mContext.stopService(new Intent(mContext, TalScreenRecordService.class));
        } catch (Exception e) {

        }
    }

    /**
     * Every analytics event in this fragment goes through here with a key for the normal count
     * report.
     */
    private void report_UM(String key) {
        UMReportCountUtil.getInstance().reportUMCountNormal(mContext, key);
    }
}
