/*
 * Plays the video given by the "videoPath" and "videoName" intent extras in a MyJzvdStd player
 * from the portrait layout, and starts it right after setup. initData reads both extras and stops
 * when the path is empty, so the player view is only looked up and set up when there is something
 * to play. The path is logged both before and inside initJzVideo. Pausing the activity releases
 * all Jzvd players, and back is offered to Jzvd before the activity closes.
 */
package com.solvodor.screen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jzvd.Jzvd;

import com.solvodor.screen.R;
import com.solvodor.screen.base.BaseActivity;
import com.solvodor.screen.utils.LogUtils;
import com.solvodor.screen.view.jz_media_view.MyJzvdStd;

public class VideoPlayPortraitActivity extends BaseActivity {
    private String mVideoUrl, mVideoName;
    private Activity mContext;

    private MyJzvdStd jzvdStd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_portrait);
        mContext = this;
        init();
    }

    private void init() {
        initData();
    }

    private void initData() {

        // Any exception while reading the intent is ignored, leaving the fields null so the
        // empty-path check returns early.
        try {
            Intent intent = getIntent();
            mVideoUrl = intent.getStringExtra("videoPath");
            mVideoName = intent.getStringExtra("videoName");
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(mVideoUrl))
            return;
        LogUtils.e("路径111--"+mVideoUrl);
        initJzVideo();
    }

    private void initJzVideo() {

        LogUtils.e("路径222--"+mVideoUrl);
        jzvdStd = findViewById(R.id.jz_video);

        // Uses the two-argument setUp, which passes only the path and the title.
        jzvdStd.setUp(mVideoUrl, mVideoName);

        jzvdStd.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops any Jzvd player here from going on playing once the activity
        // leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // If Jzvd handles back itself (leaving its full screen), the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

}
