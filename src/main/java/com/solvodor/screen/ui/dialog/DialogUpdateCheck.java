/*
 * Asks about an update with a message and one or two buttons. The layout and views are made once,
 * in onCreate on the first show, which also copies the stored fields into them. A setter called
 * after that changes the field but not the views on later shows, because nothing copies the fields
 * again. Clicks forward to whichever listener is stored at click time.
 */
package com.solvodor.screen.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvodor.screen.R;

/**
 * Update-check dialog: a message and two buttons, the yes button optionally hidden. Setters only
 * store values, which onCreate copies into the views, so they are called before show().
 */
public class DialogUpdateCheck extends Dialog {
    private String msg;
    private String yesStr, noStr;
    /**
     * False by default, so the yes button shows unless setYesButIsHind(true) was called first.
     */
    private boolean yesHide;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    private TextView messageTxt;
    private Button yes;
    private Button no;

    public DialogUpdateCheck(Context context) {
        super(context, R.style.Dialog_bg);
    }

    /**
     * A null str keeps the current label while still replacing the listener.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onClickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onClickListener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onClickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onClickListener;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    /**
     * 是否隐藏确定按钮
     */
    public void setYesButIsHind(boolean hide) {
        this.yesHide = hide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_check);
        //按空白处不能取消
        setCancelable(false);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        if (msg != null) {
            messageTxt.setText(msg);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        // GONE removes the button from the layout rather than leaving an empty gap, so only the no
        // button is shown.
        yes.setVisibility(yesHide ? View.GONE : View.VISIBLE);
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after the first show still runs.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initView() {
        messageTxt = findViewById(R.id.message);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
