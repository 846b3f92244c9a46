/*
 * Records microphone audio as raw 16-bit mono PCM at 44100 Hz into a file and can wrap such a file
 * as WAV. startRecord builds the AudioRecord on demand, marks status as recording, starts a timer
 * that reports elapsed time to the listener every SPACE ms, and hands writeDataTOFile to a pool
 * thread that appends samples while status stays recording. pauseRecord, stopRecord, canel and
 * release end that loop by changing the shared status field; only an end state makes the writer
 * release the recorder, so a pause leaves it for a later startRecord. The Handler is created with
 * the instance, so the first getInstance must run on a thread with a Looper.
 */
package com.solvodor.screen.utils.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import com.solvodor.screen.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 录音工具类
 */
public class AudioRecoderTools {

    public static AudioRecoderTools instance;

    public static AudioRecoderTools getInstance(Context context) {
        // mContext is replaced on every call and later read by filePathRoot, so the latest context
        // passed wins.
        mContext = context;
        if (instance == null) {
            instance = new AudioRecoderTools();
        }
        return instance;
    }

    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC; // 音频输入--麦克风
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT; // 录音的格式
    private static final int AUDIO_SAMPLE_RATE = 44100; // 44100、22050、16000、11025;采样频率--所有安卓设备都支持
    // 录音的声道--单声道
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;

    /**
     * 几个录音的状态
     */
    private static int recoding = 1; // 正在录音
    private static int recodPasue = 2; // 录音暂停
    private static int recodEnd = 0; // 结束录音
    private static int recodCancel = 3; // 取消录音
    private static Context mContext;
    private int bufferSizeInBytes = 0;
    /**
     * Only the value recoding keeps the writer loop and the timer running; any other value stops
     * both.
     */
    private int status = recodEnd;

    private OnAudioStatusUpdateListener audioStatusUpdateListener;// 录音接口监听
    private AudioRecord audioRecord;

    private String fileName;

    private long startTime;

    private final Handler mHandler = new Handler();
    /**
     * Runs on the Handler's thread; once status has left recoding, the chain of reposts ends here.
     */
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            if (status == recoding) {
                updateMicStatus();
            }
        }
    };

    private int SPACE = 100;// 间隔取样时间
    private ExecutorService mExecutorService = Executors.newCachedThreadPool();// 音频录制文件的线程池

    private void AudioRecoderTools() {
    }

    /**
     * 初始化录音配置参数
     */
    private void initAudio() {
        //根据录音的采样率、声道数和录制的格式计算内部缓存区的大小
        bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL,
                AUDIO_FORMAT);
        /**
         * param1:指定音频数据源
         * param2:表示每秒音频的采样率
         * param3:表示音频通道的数量(单声道或双声道)
         * param4:指定音频格式
         * param5:指定AudioRecord能写入音频数据的最小缓存区大小
         */
        audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_FORMAT,
                bufferSizeInBytes);

    }

    /**
     * 录音的状态
     */
    private void updateMicStatus() {
        if (audioRecord != null) {
            if (audioStatusUpdateListener != null) {
                // The first argument is always 0 here; time is milliseconds since startTime, e.g.
                // 250 when called 250 ms after start.
                audioStatusUpdateListener.onUpdate(0,
                        System.currentTimeMillis() - startTime);
            }
            // Re-arms the timer, which calls back into this method, so updates repeat every 100 ms
            // while recording.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    // 音频接口监听
    public void setOnAudioStatusUpdateListener(
            OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    /**
     * 开始录音
     */
    public void startRecord(String fileName) {
        // The name is replaced even when the call returns early below.
        this.fileName = fileName;
        if (audioRecord == null) {
            // After release or canel the field is null, so a fresh recorder is built.
            initAudio();
        }
        if (status == recoding) {
            LogUtils.e("recode-------正在录音~");
            return;
        }
        status = recoding;
        LogUtils.d("recode-------" + "AudioRecorder===startRecord===" + audioRecord.getState());
        startTime = System.currentTimeMillis();
        updateMicStatus();

        //开启音频录制输出文件
        mExecutorService.execute(new Runnable() {
            @Override public void run() {
                writeDataTOFile(fileName);
            }
        });
    }

    /**
     * 暂停录音
     */
    public void pauseRecord() {
        // Only the status changes here; the writer loop then stops the recorder but does not
        // release it, since status is not recodEnd.
        status = recodPasue;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(0,
                    System.currentTimeMillis() - startTime);
            audioStatusUpdateListener.onStop(fileName);
        }
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        LogUtils.d("recode-------" + "AudioRecorder===stopRecord===");
        if (status == recodEnd) {
            LogUtils.e("recode-------录音尚未开始");
        } else if (status == recodPasue) {
            if (audioRecord != null) {
                // While paused, the writer has left its loop or is about to, so this thread stops
                // and releases the recorder itself.
                audioRecord.stop();
                status = recodEnd;
            }
            release();
        } else {
            // While recording, only the status changes; the writer leaves its loop, stops the
            // recorder and calls release, which notifies the listener.
            status = recodEnd;
        }
    }

    /**
     * 取消/ 释放 录音
     */
    public synchronized void release() {
        LogUtils.d("recode-------" + "AudioRecorder===release===");
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(0,
                    System.currentTimeMillis() - startTime);
            audioStatusUpdateListener.onStop(fileName);
        }
        status = recodEnd;
    }

    /**
     * Unlike release, this does not tell the listener; if a writer is running, its exit calls
     * release, which then reports onStop with the null name.
     */
    public synchronized void canel() {
        fileName = null;
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        status = recodEnd;
    }

    /**
     * 写音频数据流到录音文件中
     *
     * @param filePath 输出的音频文件路径
     */
    private void writeDataTOFile(String filePath) {
        // Each read is a quarter of the minimum buffer size, and the bytes it returns are appended
        // on every pass. The loop keeps its own reference, since canel and release may release the
        // recorder and null the field while it runs.
        AudioRecord record = audioRecord;
        if (record == null) {
            return;
        }
        LogUtils.i("recode-------当前状态录音-->" + record.getState());
        try (RandomAccessFile file = new RandomAccessFile(new File(filePath), "rw")) {
            // new一个byte数组用来存一些字节数据
            int bufferSize = bufferSizeInBytes / 4;
            byte[] audiodata = new byte[bufferSize];
            record.startRecording();
            status = recoding;
            while (status == recoding) {
                // read blocks until samples arrive; a negative result is an error code, and
                // Math.max below turns it into a zero-length write.
                int read = record.read(audiodata, 0, bufferSize);
                // 追加写入到文件末尾
                file.seek(file.length());
                file.write(audiodata, 0, Math.max(read, 0));
                LogUtils.e("recode-------buff大小:" + bufferSize);
            }
            // A recorder that canel or release took away is released already.
            synchronized (this) {
                // Holding the lock keeps release and canel from swapping the field between this
                // check and stop.
                if (record == audioRecord) {
                    record.stop();
                }
            }
            file.close();// 关闭写入流
            // Only an end state releases; after a pause the stopped recorder stays for reuse.
            if (status == recodEnd) {
                release();
            }
            LogUtils.e("recode-------保存成功");
        } catch (FileNotFoundException e) {
            LogUtils.e("recode-------录音文件未找到异常:" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            LogUtils.e("recode-------录音文件IO异常:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * pcm录音文件的存储路径
     *
     * @return
     */
    private String filePathRoot() {
        return mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath();
    }

    /**
     * 录制结束后把pcm文件转换成wav格式
     *
     * @param pcmFilPath pcm文件地址
     * @param audioName 保存的音频文件名称
     */
    public String convert(String pcmFilPath, String audioName) {
        String waveSaveRootFile = "";
        PcmToWavUtil pcmToWavUtil = new PcmToWavUtil(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_FORMAT);
        LogUtils.e("--tag 录音后格式转换，保存文件名称为：" + audioName);
        // The WAV goes to the external music folder of the latest context; the path is returned
        // even if conversion failed, since pcmToWav logs errors instead of throwing.
        File file = new File(filePathRoot(), audioName);
        waveSaveRootFile = file.getAbsolutePath();
        pcmToWavUtil.pcmToWav(pcmFilPath, waveSaveRootFile);
        return waveSaveRootFile;
    }

    /**
     * 录音文件名称增加录音时间（精确到秒）
     *
     * @param fileName 录音文件名称
     * @return
     */
    public String fileNameTimes(String fileName) {
        // The prefix follows yyMMdd-HH:mm:ss, in the same form whatever the default locale,
        // because Locale.CHINA is fixed.
        return getTime() + "_" + fileName;
    }

    public String getTime() {
        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyMMdd-HH:mm:ss", Locale.CHINA);
        return format.format(date);
    }

    /**
     * 录音对象监听
     */
    public interface OnAudioStatusUpdateListener {

        /**
         * 录音中
         *
         * @param db 当前声音分贝
         * @param time 录音时长
         */
        void onUpdate(double db, long time);

        /**
         * 停止录音
         *
         * @param filePath 保存路径
         */
        void onStop(String filePath);
    }

}
