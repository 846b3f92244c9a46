/*
 * Records audio through AudioRecoderTools with one button that cycles through start, pause and
 * continue. The current state is read back from the status text on screen. The first start creates
 * a timestamped .pcm path under the app's external Music directory and a matching .wav name, and
 * stopping converts the .pcm into the .wav at mPathResult. A Chronometer and a GIF animation
 * follow the state, and recordingTime carries the elapsed time across pauses. A Handler timeout,
 * posted on each start, forces a pause and stop after 60 minutes and sets isNeedSave. saveSuccess
 * resets the screen, sends sticky event 10102 and switches MainActivity to tab 2.
 */
package com.solvodor.screen.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.solvodor.screen.R;
import com.solvodor.screen.base.BaseFragment;
import com.solvodor.screen.engine.callback.FileSaveCallback;
import com.solvodor.screen.engine.callback.LoginResultCallback;
import com.solvodor.screen.eventbus.Event;
import com.solvodor.screen.eventbus.EventBusUtil;
import com.solvodor.screen.ui.LoginActivity;
import com.solvodor.screen.ui.MainActivity;
import com.solvodor.screen.ui.dialog.DialogMain;
import com.solvodor.screen.utils.FileTools;
import com.solvodor.screen.utils.LoginJudge;
import com.solvodor.screen.utils.TipsUtil;
import com.solvodor.screen.utils.record.AudioRecoderTools;
import com.solvodor.screen.utils.record.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Implements FileSaveCallback, so saveSuccess() is invoked from outside once a recording has been
 * stored.
 */
public class RecorderFragment extends BaseFragment implements FileSaveCallback {

    private TextView recodeStatusTxT;
    private ImageButton recode;
    private ImageView recodeAnim;//动态音波
    private ImageView recodeAnimDefault; //默认静态音波图
    private Activity mContext = null;
    private View mView;
    /**
     * tempFileName also marks whether a recording exists: empty means none was started.
     * initFilePath fills it only when empty, and deleteTempFile clears it.
     */
    private String tempFileName, playFilePath, playFileName; //.pcm 和 .wav 文件名称
    /**
     * Absolute .pcm path, written by startRecord and read by convert.
     */
    private String mPathOrigin;
    private String mPathResult;
    /**
     * Wall-clock milliseconds; stop() compares them against the one-second minimum.
     */
    private long startTime, endTime;

    private TextView recodeDelete;
    private TextView recodeSave;

    /**
     * 3600000 ms is 60 minutes, measured from each start. Example: recording 40 min, pausing and
     * resuming posts a fresh 60-min timeout from the resume.
     */
    private long RECODE_TIME_OUT = 3600000;
    /**
     * removeCallbacksAndMessages(null) in pause() and onDestroy() clears everything posted here,
     * not just the timeout.
     */
    private final Handler timeOutHandler = new Handler();

    /****
     * 初始化控件
     */
    private void initWidget() {
        recodeStatusTxT = mView.findViewById(R.id.recode_status_tv);
        recode = mView.findViewById(R.id.fragment_recorder_start);
        // All three buttons share btnOnclick, which dispatches on the view id.
        recode.setOnClickListener(btnOnclick);
        recodeSave = mView.findViewById(R.id.fragment_recorder_save);
        recodeSave.setOnClickListener(btnOnclick);
        recodeDelete = mView.findViewById(R.id.fragment_recorder_delete);
        recodeDelete.setOnClickListener(btnOnclick);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            // Inflated with no parent, so the root's layout_ attributes are not resolved against a
            // container. Later calls reuse this view.
            mView = inflater.inflate(R.layout.fragment_recoder, null);
            mContext = getActivity();
        }
        // init() runs on every onCreateView, so the widgets and the chronometer are looked up
        // again on the cached view.
        init();
        return mView;
    }

    /****
     * 初始化信息
     */
    private void init() {
        //初始化控件
        initWidget();
        //初始化语音动态图
        initVoiceLine();
        //初始化计时器
        initChronometer();
        //初始化录音文件夹
        initDefaultValues();
    }

    /****
     * 初始化语音动态控件
     */
    private void initVoiceLine() {
        recodeAnim = mView.findViewById(R.id.recode_animation);
        recodeAnimDefault = mView.findViewById(R.id.recode_anim_iv);
    }

    /****
     * 开启动画
     */
    private void startAnim() {
        recodeAnimDefault.setVisibility(View.GONE);
        recodeAnim.setVisibility(View.VISIBLE);
    }

    /****
     * 停止动画
     */
    private void stopAnim() {
        // The cast is in a try block, so a drawable of another type is only logged; a null
        // drawable leaves gifDrawable null. Either way the static image is shown.
        GifDrawable gifDrawable = null;
        try {
            gifDrawable = (GifDrawable) recodeAnim.getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != gifDrawable && gifDrawable.isRunning()) {
            gifDrawable.stop();
        }
        recodeAnimDefault.setVisibility(View.VISIBLE);
        recodeAnim.setVisibility(View.GONE);
    }

    private Chronometer chronometer;
    /**
     * Milliseconds recorded before the current run. Example: pausing at 12 s stores 12000, and
     * resuming sets the base to now minus 12000, so the display continues from 00:12.
     */
    long recordingTime = 0;

    private void initChronometer() {
        chronometer = mView.findViewById(R.id.chronometer);
    }

    /****
     * 开启计时
     */
    private void startTime() {
        if (this.chronometer != null) {
            this.chronometer.setBase(SystemClock.elapsedRealtime() - recordingTime);
            this.chronometer.start();
        }
    }

    /****
     * 暂停计时
     */
    private void pauseTime() {
        if (this.chronometer != null) {
            this.chronometer.stop();
            recordingTime = SystemClock.elapsedRealtime() - this.chronometer.getBase();
        }
    }

    /****
     * 结束计时
     */
    private void stopTime() {
        if (this.chronometer != null) {
            // Zeroing recordingTime makes the next start count from 00:00.
            recordingTime = 0;
            this.chronometer.setBase(SystemClock.elapsedRealtime());
            this.chronometer.stop();
        }
    }




    private void setChronometerTickListener() {
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {

                // Stops the display once more than 5000 ms have passed since the base.
                long chronoTime = SystemClock.elapsedRealtime() - chronometer.getBase();
                if (chronoTime > 1000 * 5)
                    chronometer.stop();
            }
        });
    }

    /****
     * 语音录制控制
     */
    View.OnClickListener btnOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //开始录音
                case R.id.fragment_recorder_start:
                    dealRecorder();
                    break;
                case R.id.fragment_recorder_save:
                    finishRecode();
                    break;
                case R.id.fragment_recorder_delete:
                    clean();
                    break;
            }

        }
    };
    //是否保存
    private boolean isNeedSave = false;


    /****
     * 处理录制View样式
     */
    private void dealRecorder() {
        //获取当前按钮状态
        String status = recodeStatusTxT.getText().toString();
        // The label is the state. Start creates file names and records, pause leads to continue,
        // and continue resumes or, after a timeout, saves.
        if (getString(R.string.recode_start).equals(status)) {
            //点击开始按钮
            initFilePath();
            start();
        } else if (getString(R.string.recode_continue).equals(status)) {
            if (!isNeedSave) {
                //点击续录
                start();
            } else {
                //录制时间超过上限
                doSave();
            }
        } else if (getString(R.string.recode_pause).equals(status)) {
            //点击暂停
            pause();
        }
    }

    /****
     * 开始录制view处理
     */
    private void startDeal() {
        changeRecodeBtnStatus(getString(R.string.recode_pause), R.drawable.recode_pause_recode_online);
        startTime();
        startAnim();
        // Save and delete are hidden while recording and reappear on pause with "1".
        ctrlToolbar("0");
    }

    /****
     * 暂停录制view处理
     */
    private void pauseDeal() {
        changeRecodeBtnStatus(getString(R.string.recode_continue), R.drawable.recode_continue_recode_online);
        pauseTime();
        stopAnim();
        ctrlToolbar("1");
    }

    /****
     * 停止录制view处理
     */
    private void stopDeal() {
        // Deletes the temporary .pcm and resets the timer and label. Unlike cleanRecode, it uses
        // the recorder_start drawable.
        deleteTempFile();
        stopTime();
        changeRecodeBtnStatus(getString(R.string.recode_start), R.drawable.recorder_start);
        ctrlToolbar("0");
    }

    /****
     * 开始录制
     */
    private void start() {
        // Moved back by the time already recorded, so stop() measures the whole recording, not
        // only the part since the last resume.
        startTime = System.currentTimeMillis() - recordingTime;
        startDeal();
        try {
            // If startRecord throws IllegalStateException, the UI has already switched to
            // recording but no timeout is posted.
            startRecode();
            // Fires 60 minutes after this start unless a pause or the fragment's destroy removes it
            // first. It sets isNeedSave, so the next tap on "continue" saves instead of resuming.
            timeOutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // pause() runs first to cancel handler messages and update the UI, then stop()
                    // converts the file.
                    pause();
                    stop();
                    isNeedSave = true;
                }
            }, RECODE_TIME_OUT);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void startRecode() {
        AudioRecoderTools.getInstance(mContext).startRecord(mPathOrigin);
    }

    /****
     * 暂停录制
     */
    private void pauseRecode() {
        AudioRecoderTools.getInstance(mContext).pauseRecord();
    }

    /****
     * 停止录制
     */
    private void stopRecode() {
        AudioRecoderTools.getInstance(mContext).stopRecord();
    }

    /****
     * 暂停录制
     */
    private void pause() {
        // Removing the pending timeout here means a paused recording never triggers the forced
        // stop.
        timeOutHandler.removeCallbacksAndMessages(null);
        pauseDeal();
        pauseRecode();
    }

    private void finishDeal() {
        // Pausing first halts the chronometer and recorder before stop() converts and doSave()
        // runs.
        pause();
        stopAndSave();
    }

    /****
     * 底部功能区初始化
     */
    private void ctrlToolbar(String tag) {
        if (recodeSave == null || recodeDelete == null) {
            return;
        }
        // Any tag other than "0" or "1" leaves visibility unchanged.
        switch (tag) {
            case "0":
                recodeSave.setVisibility(View.GONE);
                recodeDelete.setVisibility(View.GONE);
                break;
            case "1":
                recodeSave.setVisibility(View.VISIBLE);
                recodeDelete.setVisibility(View.VISIBLE);
                break;
        }
    }

    /****
     * 放弃录制
     */
    private void clean() {
        //是否放弃提示弹框
        DialogMain dialogMain = new DialogMain(mContext);
        dialogMain.setTitle("放弃录音");
        dialogMain.setMessage("当前录音尚未保存，确定放弃？");
        dialogMain.setYesOnclickListener("放弃", new DialogMain.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                cleanRecode();
                dialogMain.dismiss();
            }
        });
        dialogMain.setNoOnclickListener("取消", new DialogMain.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialogMain.dismiss();
            }
        });
        dialogMain.show();
    }

    private void cleanRecode() {
        changeRecodeBtnStatus(getString(R.string.recode_start), R.drawable.recode_start_recode_online);
        stopTime();
        ctrlToolbar("0");
        //判断录制文件如果存在，就删除
        stopRecode();
        deleteTempFile();
    }

    /****
     * 删除临时文件
     */
    private void deleteTempFile() {
        try {
            if (TextUtils.isEmpty(tempFileName)) {
                return;
            }
            // Deletes by directory plus name. If this throws, tempFileName keeps its value.
            FileUtil.getInstance().DeleteFile(playFilePath, tempFileName);
            tempFileName = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishRecode() {
        // An empty tempFileName means no recording was started, so save only shows a toast.
        if (TextUtils.isEmpty(tempFileName)) {
            TipsUtil.getInstance().showToast(mContext, "你还没有录音");
            return;
        }
        finishDeal();
    }

    private void stopAndSave() {
        stop();
        doSave();
    }

    /****
     * 停止录音，时长足够时转换为wav文件
     */
    private void stop() {
        endTime = System.currentTimeMillis();
        // Example: startTime 10000 and endTime 10800 give 800 ms, too short, so the recorder stops
        // without converting. 10000 to 12500 converts the file into mPathResult.
        if (endTime - startTime > 1000) {
            stopAnim();
            stopRecode();
            mPathResult = AudioRecoderTools.getInstance(mContext).convert(mPathOrigin, playFileName);
        } else {
            TipsUtil.getInstance().showToast(mContext, "录音时间过短");
            stopAnim();
            stopRecode();
        }
    }

    /****
     * 获取录音文件的时长和大小
     */
    private void save() {
        // Runs only when a .wav path exists; a null duration skips the time formatting.
        if (!TextUtils.isEmpty(mPathResult)) {
            Long mediaDuration = FileTools.getInstance().getAudieDuration(mContext, mPathResult);
            //时间
            if (mediaDuration != null) {
                FileTools.getInstance().formatTime(mediaDuration);
            }
            //大小
            long fileSize = FileTools.getInstance().getFileSize(mPathResult);
            FileTools.getInstance().formatFileSize(fileSize);
        }

    }

    /****
     * 判定文件是否应该保存
     */
    private void doSave() {
        boolean loginStatus = LoginJudge.getInstance().isLoginStatus(mContext);
        // When logged out, a callback is registered on LoginActivity, and save() runs after a
        // successful login; the login page is not opened here.
        if (loginStatus) {
            //登录状态
            save();
        } else {
            //未登录状态下，提示用户登录
            TipsUtil.getInstance().showToast(mContext, "请先登录！");
            LoginActivity.setLoginInfoCallback(new LoginResultCallback() {
                @Override
                public void success() {
                    //已经登录状态
                    save();
                }
            });
        }

    }


    /****
     * 获取文件默认路径
     */
    private File getDefaultPath() {
        // App-specific external directory, which may be null when external storage is unavailable.
        return mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
    }

    /****
     * 获取默认录音文件夹路径
     */
    private void initDefaultValues() {
        File defaultPath = getDefaultPath();
        if (defaultPath != null) {
            // If it is null, playFilePath stays null, and new File(null, name) falls back to the
            // name alone as the path.
            playFilePath = defaultPath.toString();
        }

    }

    private void initFilePath() {
        if (TextUtils.isEmpty(tempFileName)) {
            // The .pcm and .wav share one timestamped base name built from the given prefix.
            String fileName = AudioRecoderTools.getInstance(mContext).fileNameTimes("录音机");
            tempFileName = fileName + ".pcm";
            playFileName = fileName + ".wav";
            File file = new File(playFilePath, tempFileName);
            mPathOrigin = file.getAbsolutePath();
        }
    }

    /****
     * 改变录制按钮的状态
     */
    private void changeRecodeBtnStatus(String strStatus, int resId) {
        recodeStatusTxT.setText(strStatus);
        // A resId of 0 updates only the label and leaves the button background.
        if (resId == 0) {
            return;
        }
        recode.setBackgroundResource(resId);
    }

    @Override
    public void saveSuccess() {
        // Resets the timeout flag, deletes the .pcm, and sends 10102 so the list page reloads;
        // then it selects tab 2, child 1.
        isNeedSave = false;
        stopDeal();
        EventBusUtil.sendStickyEvent(new Event<>(10102));//录制页面跳转到个人页面
        ((MainActivity) getActivity()).setSelectItem(2, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics start here and end in onPause.
        MobclickAgent.onPageStart("RecorderFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecorderFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending timeout so it cannot run pause() and stop() after the fragment is
        // destroyed.
        timeOutHandler.removeCallbacksAndMessages(null);
    }
}
