/*
 * Shows a countdown in whole seconds and, when it runs out, calls a CountTimeEndCallback and
 * dismisses itself. The duration comes from ScreenParams, read in onCreate. The CountDownTimer is
 * created and started only once the dialog is showing, and it ticks once per second into the text
 * view. It is cancelled and discarded when the dialog leaves the window.
 */
package com.solvodor.screen.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.solvodor.screen.R;
import com.solvodor.screen.engine.callback.CountTimeEndCallback;
import com.solvodor.screen.entity.ScreenParams;
import com.solvodor.screen.utils.ScreenParamsUtils;

public class DialogCountTime extends Dialog {

    private TextView countTimeTv;
    private Activity mContext;
    /**
     * Countdown length in milliseconds; stays 0 when no ScreenParams are available.
     */
    private long countTime;

    private TimeCount timeCount;

    private CountTimeEndCallback mCallback;

    public DialogCountTime(Activity context) {
        super(context, R.style.Dialog_bg);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_count_time);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView();

        initData();

        // once shown: a zero delay ends at once, and a dismiss before the dialog shows is lost
        setOnShowListener(dialog -> initEvent());
    }


    /**
     * 初始化数据
     */
    private void initData() {
        ScreenParams screenParams = ScreenParamsUtils.getInstance().getScreenParams(mContext);
        if (screenParams==null){
            return;
        }
        countTime = screenParams.getCountTime(); //倒计时时长
    }

    private void initEvent() {
        //开始倒计时
        initTimeCount();
    }

    private void initView() {
        countTimeTv = findViewById(R.id.count_time_tv);
    }

    //设置当前时间数值
    private void setTimeShow(String time){
        if (countTimeTv!=null){
            countTimeTv.setText(time);
        }
    }

    //倒计时结束处理
    private void dealTimeEnd(){
        //倒计时结束
        setCountTimeEndCallback();
        //关闭当前弹窗
        dismiss();
    }


    /**
     * 设置倒计时结束回调
     * @param callback
     */
    public void setCountEndCallback(CountTimeEndCallback callback){
        mCallback = callback;
    }
    private void setCountTimeEndCallback(){
        if (mCallback!=null){
            mCallback.timeEnd();
        }
    }

    //倒计时
    private void initTimeCount(){
        if (timeCount==null){
            // An existing timer is reused. onDetachedFromWindow sets the field to null, so each
            // new showing builds a fresh timer from the current countTime.
            timeCount = new TimeCount(countTime,1000);//参数依次为总时长,和计时的时间间隔
        }
        timeCount.start();
    }

    //取消倒计时
    private void cancelTimeCount(){
        if (timeCount!=null){
            timeCount.cancel();
            timeCount=null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        //取消倒计时
        cancelTimeCount();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            // Integer division rounds down to whole seconds, so 4999 ms shows "4".
            String time = millisUntilFinished/1000+"";
            setTimeShow(time);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // dealTimeEnd calls the callback before dismissing, and the dismiss then triggers the
            // timer cleanup on detach.
            dealTimeEnd();
        }
    }
}
