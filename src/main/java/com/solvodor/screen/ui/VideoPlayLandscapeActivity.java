/*
 * Plays the video given by the "videoPath" and "videoName" intent extras in a MyJzvdStd player,
 * starting it as soon as the activity is created. If the path is missing or empty, the player view
 * is never looked up or set up. When the activity pauses, every Jzvd player is released, and the
 * back key is offered to Jzvd before the activity handles it.
 */
package com.solvodor.screen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jzvd.Jzvd;

import com.solvodor.screen.R;
import com.solvodor.screen.base.BaseActivity;
import com.solvodor.screen.view.jz_media_view.MyJzvdStd;

public class VideoPlayLandscapeActivity extends BaseActivity {
    private String mVideoUrl, mVideoName;
    private Activity mContext;

    private MyJzvdStd jzvdStd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_landscape);
        mContext = this;
        init();
    }

    private void init() {
        initData();
    }

    private void initData() {

        // Reading the extras is wrapped so that any exception just leaves the fields null, and the
        // empty check below then stops setup.
        try {
            Intent intent = getIntent();
            mVideoUrl = intent.getStringExtra("videoPath");
            mVideoName = intent.getStringExtra("videoName");
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(mVideoUrl))
            return;

        initJzVideo();
    }

    private void initJzVideo() {
        // Only reached with a non-empty path, so jzvdStd stays null when there is nothing to play.
        jzvdStd = findViewById(R.id.jz_video);

        // Uses the three-argument setUp with 0 as the last value, and playback begins immediately
        // after.
        jzvdStd.setUp(mVideoUrl, mVideoName, 0);

        jzvdStd.startVideo();
    }

    @Override
    public void onBackPressed() {
        // backPress reports whether Jzvd consumed back (leaving its full screen); only otherwise
        // does the activity close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd player as soon as the activity pauses, so playback does not continue
        // while the screen is hidden.
        Jzvd.releaseAllVideos();
    }
}
