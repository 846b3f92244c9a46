/*
 * Sets up a test screen from the activity_test layout: two buttons and a MyJzvdStd player. In
 * onCreate the player is given a fixed local video file and a title. The button listeners have
 * empty bodies, and the lifecycle overrides only call through to the superclass.
 */
package com.solvodor.screen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.solvodor.screen.R;
import com.solvodor.screen.view.jz_media_view.MyJzvdStd;

public class Test2Activity extends AppCompatActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    private Activity mContext;
    //权限请求码
    private final int REQUEST_ALLOW = 100;

    private Button mBtn;
    private Button mButton;

    /**
     * Looked up from R.id.jz_video in onCreate, and setUp is called on it right away, so the
     * layout must contain that id or the call throws a NullPointerException.
     */
    private MyJzvdStd jzvdStd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        mContext = this;

        mBtn = findViewById(R.id.button1);
        mButton = findViewById(R.id.button2);
        jzvdStd = findViewById(R.id.jz_video);

        // The path is absolute on shared storage, so playback needs that file to exist on the
        // device and the app to be able to read it.
        jzvdStd.setUp("/storage/emulated/0/AAA_test/录屏1597661831699.mp4", "饺子不信饺子不信饺子不信饺子不信饺子不信饺子不信饺子不信饺子不信饺子不信饺子不信", 1);

        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }


    private void initView() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
