package com.solvodor.screen.screen_recode;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Static entry to the bound {@link TalScreenRecordService}: the recording settings, the
 * listeners, and start/stop.
 */
public class TalScreenUtils {

    private static TalScreenRecordService screenService;
    private static final List<RecordListener> listeners = new ArrayList<>();

    static int screenWidth, screenHeight, screenDpi;
    static boolean silence;
    static int orientation = 7;//0 横向, 7 纵向
    static int quality = 720;
    static int rate = 4;//Mbps

    public interface RecordListener {
        void onStartRecord();

        /**
         * @param type 1 saved (filePath is the mp4's absolute path), 2 and 3 failed (a warning text)
         */
        void onStopRecord(int type, String filePath);

        void onRecording(String time);

        void onPauseRecord();

        void onResumeRecord();
    }

    public static void addRecordListener(RecordListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public static void removeRecordListener(RecordListener listener) {
        listeners.remove(listener);
    }

    static List<RecordListener> getListeners() {
        return new ArrayList<>(listeners);
    }

    public static void setScreenService(TalScreenRecordService service) {
        screenService = service;
    }

    public static boolean isCurrentRecording() {
        return screenService != null && screenService.isRunning();
    }

    public static void setScreenRecodeConfig(int width, int height, int dpi, boolean isSilence,
                                             int orientation, int quality, int rate) {
        screenWidth = width;
        screenHeight = height;
        screenDpi = dpi;
        silence = isSilence;
        TalScreenUtils.orientation = orientation;
        TalScreenUtils.quality = quality;
        TalScreenUtils.rate = rate;
    }

    /**
     * Takes the result of the screen-capture consent and starts recording.
     */
    public static void setUpData(int resultCode, Intent data) {
        if (screenService == null) throw new IllegalStateException("录屏服务未启动");
        screenService.setUpData(resultCode, data);
    }

    public static void stopScreenRecord(Context context) {
        if (screenService != null) screenService.stopRecord();
    }

    /**
     * Ends a recording without telling the listeners, e.g. when the page goes away.
     */
    public static void interruptScreenRecord() {
        if (screenService != null) screenService.interruptRecord();
    }
}
