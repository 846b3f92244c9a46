/*
 * A confirm dialog whose title, message, confirm label and close-view visibility are stored by
 * setters and copied into the views once in onCreate. They must therefore be set before the dialog
 * is first shown. Clicks on the confirm button and the close view are forwarded to listeners the
 * caller supplies; neither click dismisses the dialog by itself. It ignores outside touches, and
 * the back key dismisses it with a short toast.
 */
package com.solvodor.screen.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvodor.screen.R;

public class DialogBuyResult extends Dialog {

    private TextView titleTv;
    private TextView messageTv;
    private Button yes;
    private LinearLayout no;

    private String titleStr;
    private SpannableString messageStr;
    /**
     * 1 shows the close view; any other value, including the default 0, hides it.
     */
    private int showFlag;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private String yesStr;

    public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * A null label keeps any label set earlier. The listener is replaced even when it is null,
     * which leaves the confirm click with no action.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public DialogBuyResult(Context context) {
        super(context, R.style.Dialog_bg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_result);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // initView must run first because initData and initEvent use the views it looks up.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initData() {
        //如果titleStr不为null则设置标题
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        //如果messageStr不为null则设置message的显示内容
        if (messageStr != null) {
            messageTv.setText(messageStr);
            // LinkMovementMethod lets clickable spans inside the SpannableString react to taps.
            messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        //如果设置按钮的文字
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (1 == showFlag) {
            no.setVisibility(View.VISIBLE);
        } else {
            no.setVisibility(View.GONE);
        }
    }

    private void initView() {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
    }

    /**
     * Both branches store the argument unchanged, so showFlag receives the value as given.
     */
    public void setCloseView(int isShow) {
        if (1 == isShow)
            this.showFlag = isShow;
        else
            this.showFlag = isShow;
    }

    /**
     * 设置对话框标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }


    /**
     * 设置提示信息
     *
     * @param message
     */
    public void setMessage(SpannableString message) {
        this.messageStr = message;
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Dismisses and shows a toast, then still passes the key on to the default handling.
            dismiss();
            Toast.makeText(getContext(), "取消", Toast.LENGTH_SHORT).show();
        }
        return super.onKeyDown(keyCode, event);
    }
}
