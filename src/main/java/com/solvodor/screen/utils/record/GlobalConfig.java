/*
 * Shared constants: result and message codes for recording, saving and playback, request and
 * denial codes for permissions, and the recording format of 44100 Hz, 16-bit PCM, mono, which
 * matches the values AudioRecoderTools records with.
 */
package com.solvodor.screen.utils.record;

import android.media.AudioFormat;

public class GlobalConfig {

    /**
     * All eight codes here differ, so they can share one switch.
     */
    public static final int TAG_RECODE_FINISH = 102;
    public static final int TAG_SAVE_SUCCESS = 103;
    public static final int TAG_SAVE_FAILURE = 104;
    public static final int TAG_PLAY_FINISHED = 666;
    public static final int TAG_PLAY_ERR = 667;

    public static final int TAG_FILE_NOT_FOUNT = 101;

    /** 权限申请自定义码 **/
    public static final int FLAG_PERMISSIONS_REQUEST = 601;

    /** 没有权限 **/
    public static final int TAG_PERMISSION_DENIED = 602;
    /**
     * 指定各参数
     */
    // 采样率
    // 44100是目前的标准，但是某些设备仍然支持22050，16000，11025
    // 采样频率一般共分为22.05KHz、44.1KHz、48KHz三个等级
    public static final int SAMPLE_RATE_INHZ = 44100;

    // 录音格式
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    // 音频通道 单声道
    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;


}
