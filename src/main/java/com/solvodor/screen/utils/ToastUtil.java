/*
 * Shows a custom centred toast built from the toast_mine layout, either once through show() or for
 * a chosen length through show(int). The timed form calls Toast.show again every millisecond on
 * the Handler of the constructing thread. Meanwhile a CountDownTimer rewrites the text each second
 * with the seconds left. When the timer finishes, hide cancels the toast and sets canceled, which
 * stops the re-posting loop.
 */
package com.solvodor.screen.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvodor.screen.R;

/**
 * 自定义Toast框
 *
 */

public class ToastUtil {

    private TextView mTextView;

    // 是否已取消显示
    private boolean canceled = true;

    private String message;

    private Toast mToast;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the object must be
     * built on a thread that has one, such as the main thread.
     */
    private Handler mHandler = new Handler();
    private TimeCount timeCount;
    View view;

    @SuppressLint("ShowToast")
    public ToastUtil(Context context, String message) {
        this.message = message;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.toast_mine, null);
        }

        mTextView = view.findViewById(R.id.message);
        mTextView.setText(message);

        if (mToast == null) {
            mToast = new Toast(context);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);

        mToast.setDuration(Toast.LENGTH_SHORT);

        mToast.setView(view);
    }

    /*
     * 显示toast
     */
    public void show() {
        if (mToast != null) {
            mToast.show();
        }
    }

    /*
     * 显示提示toast lengthMillis表示显示时间，如传入5000，则显示5秒以后消失toast
     */
    public void show(int lengthMillis) {
        // Ticks every 1000 ms until lengthMillis has elapsed; for example, 5000 keeps the toast up
        // for about five seconds.
        timeCount = new TimeCount(lengthMillis, 1000);
        if (canceled) {
            timeCount.start();
            canceled = false;
            showUntilCancel();
        }
    }

    private void hide() {
        if (mToast != null) {
            mToast.cancel();
        }
        canceled = true;
    }

    //核心逻辑就是不断弹出toast，造成长时间出现过的假象
    private void showUntilCancel() {
        // The flag is checked on every pass, so the loop ends on the first run after hide has set
        // it.
        if (canceled) {
            return;
        }
        mToast.show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showUntilCancel();
            }
        }, 1);
    }

    /**
     * 计时器 用于自动消失
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            // Appends the whole seconds left, rounded down: 3,400 ms remaining shows 3.
            mTextView.setText(message + ": " + (millisUntilFinished / 1000) + "s后消失");
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Cancels the toast and sets canceled, ending showUntilCancel's re-posting loop.
            hide();
        }
    }
}
