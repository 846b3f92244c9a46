/*
 * Plays the video named by the "videoPath" intent extra in a CustomVideoView with a system
 * MediaController, and hides a progress bar and cover image once the player is prepared. onCreate
 * runs initWidget before initData and setOnClick, and runs initNetVideo last, because it needs
 * both the views and mVideoUrl. Player callbacks keep isPlaying, isPause and currentPosition up to
 * date. onPause saves the position and pauses, and onStart seeks back and resumes when isPlaying
 * is set. When playback completes, the close button and cover image are shown again; a mute button
 * switches the player volume between silent and full.
 */
package com.solvodor.screen.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvodor.screen.R;
import com.solvodor.screen.utils.LogUtils;
import com.solvodor.screen.utils.MathUtil;
import com.solvodor.screen.view.CustomVideoView;

public class VideoPlayActivity00 extends Activity {
    private ProgressBar progressBar;
    private ImageView videoPic;
    private ImageButton close;
    private CustomVideoView videoView;
    private TextView timeTxT;
    private ImageView muteVolume;
    /**
     * Set only in onPrepared; until then the mute click handler skips its work because it checks
     * this for null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True while the volume is at zero; it flips on each mute click that finds a player.
     */
    private boolean silence;
    private String mVideoUrl;
    private Context mContext;
    private TimeCount timeCount;
    /**
     * Holds the value MathUtil.duration returns for the view's length, and is handed to
     * initTimeCount.
     */
    private int mVideoDuration;
    //视频是否正在播放
    private boolean isPlaying = false;
    //视频是否暂停播放过
    private boolean isPause = false;
    //保存当前播放到的位置
    private int currentPosition;
    /**
     * Both set on each buffering update: duration is the view's total length, and time is the
     * played percentage, e.g. position 30000 ms of 120000 ms gives 30.
     */
    private int duration;
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        mContext = this;

        initWidget();
        initData();
        setOnClick();
        initNetVideo(mVideoUrl);
    }

    private void initData() {

        try {
            Intent intent = getIntent();
            mVideoUrl = intent.getStringExtra("videoPath");
        } catch (Exception e) {
        }
    }

    private void setOnClick() {
        muteVolume.setOnClickListener(new OnClickListenerImp());
        close.setOnClickListener(new OnClickListenerImp());
    }

    private void initWidget() {
        videoPic = findViewById(R.id.video_bg_iv);
        progressBar = findViewById(R.id.progressBar);
        videoView = findViewById(R.id.video_view);
        close = findViewById(R.id.video_close);
        muteVolume = findViewById(R.id.mute_iv);
    }

    /**
     * Returns at once on a null or empty path, so no controller or listeners are attached and the
     * progress bar and cover image stay visible.
     */
    private void initNetVideo(String path) {
        LogUtils.e("path==" + path);

        if (TextUtils.isEmpty(path)) {
            return;
        }
        //创建mediaController对象
        MediaController mediaController = new MediaController(this);
        //VideoView与MediaController建立关联
        videoView.setMediaController(mediaController);

        //设置显示视频显示的URL
        if (TextUtils.isEmpty(path)) {
            return;
        }
        videoView.setVideoPath(path);
        videoView.start();

        //视频准备完成的监听器
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Preparation ends the loading state, so the spinner and cover image are hidden
                // and mp is kept for the mute control.
                progressBar.setVisibility(View.GONE);
                videoPic.setVisibility(View.GONE);
                mediaPlayer = mp;
                mVideoDuration = MathUtil.getInstance().duration(videoView.getDuration());
                initTimeCount(mVideoDuration);
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                    @Override
                    public void onBufferingUpdate(MediaPlayer play, int arg1) {
                        // 更新已下载的视频长度
                        isPlaying = videoView.isPlaying();
                        // Position and length are read from the view on every buffering callback,
                        // and arg1 is the buffered percentage the player reports.
                        currentPosition = videoView.getCurrentPosition();
                        duration = videoView.getDuration();
                        time = (currentPosition * 100) / duration;
                        SeekBar seekbar = new SeekBar(mContext);
                        seekbar.setProgress(time);
                        seekbar.setSecondaryProgress(arg1);
                    }
                });
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer player) {
                        // After a seek completes, playback restarts only when isPause is set,
                        // which happens when playback has completed.
                        if (isPause) {
                            videoView.start();
                            isPlaying = true;
                        }
                    }
                });

            }
        });

        //缓冲部分事件
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {

                // Any info event other than buffering start hides the spinner, so the end of
                // buffering clears it; returning true marks the event as handled.
                if (arg1 == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // 缓冲开始
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                return true;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Once playback has completed the view reports it is not playing, so isPlaying
                // becomes false and a later onStart will not resume.
                isPlaying = videoView.isPlaying();
                isPause = true;
                dealFinish();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Returning false leaves the error to VideoView's own handling.
                return false;
            }
        });

    }

    private void dealFinish() {
        close.setVisibility(View.VISIBLE);
        videoPic.setVisibility(View.VISIBLE);
    }

    private void initTimeCount(final int videoLengthTime) {
    }

    /**
     * Builds the timer only on the first call, converting seconds to milliseconds with one-second
     * ticks, e.g. 90 gives a 90000 ms countdown; later calls restart that same timer with its
     * first length.
     */
    private void resetTimeCount(int videoLengthTime) {
        if (timeCount == null) {
            timeCount = new TimeCount(videoLengthTime * 1000, 1000);
        }
        timeCount.start();
    }

    private void stopTimeCount() {
    }

    class TimeCount extends CountDownTimer {
        //构造方法
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Shows the whole seconds left, e.g. 45500 ms remaining shows 45.
            timeTxT.setText("" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            timeTxT.setText("0");
        }
    }

    private class OnClickListenerImp implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            // Mute sets both channels to 0 and restores them to 1, swapping the icon each time;
            // silence flips only when a player exists, so the icon and volume stay in step.
            if (vId == R.id.mute_iv) {
                if (mediaPlayer != null) {
                    if (!silence) {
                        mediaPlayer.setVolume(0f, 0f);
                        muteVolume.setBackgroundResource(R.drawable.ic_silence);
                    } else {
                        mediaPlayer.setVolume(1f, 1f);
                        muteVolume.setBackgroundResource(R.drawable.icon_mute);
                    }
                    silence = !silence;
                }
            } else if (vId == R.id.video_close) {
                finish();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Resumes at the saved position only if playing was recorded. isPlaying is updated only by
        // the player callbacks.
        if (isPlaying) {
            videoView.seekTo(currentPosition);
            videoView.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved before pausing so onStart can seek back to it; nothing is saved
        // unless isPlaying was recorded.
        if (isPlaying) {
            stopTimeCount();
            currentPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back keys never reach here from the window, because dispatchKeyEvent consumes them
        // first.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back finishes the activity before any view or onKeyDown sees it; both the press and the
        // release come through here, and each calls finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

}
