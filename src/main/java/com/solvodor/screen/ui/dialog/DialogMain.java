/*
 * Shows a title, a message and two buttons. The setters only store fields. On the first show,
 * onCreate finds the views and attaches click handlers that forward to whichever listener is
 * stored at click time; onStart then copies the fields into those views.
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
 * Two-button tip dialog with a title and a message. The texts are copied into the views each
 * time the dialog is shown, so a reused dialog shows what was set last.
 */
public class DialogMain extends Dialog {
    /**
     * title and msg stay null until set; a null field leaves the layout's text in place.
     */
    private String title;
    private String msg;
    private String yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    private TextView titleTxT;
    private TextView messageTxt;
    private Button yes;
    private Button no;

    public DialogMain(Context context) {
        super(context, R.style.Dialog_bg);
    }

    /**
     * A null str keeps the previous label but still replaces the listener, so
     * setNoOnclickListener(null, l) changes only the action.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main);
        //按空白处不能取消
        setCancelable(false);
        initView();
        initEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, and after onCreate on the first one, so the views exist before
        // initData writes to them.
        initData();
    }

    private void initData() {
        // Setting a field back to null does not clear its view, which keeps the text from an
        // earlier show.
        if (title != null) {
            titleTxT.setText(title);
        }
        if (msg != null) {
            messageTxt.setText(msg);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
    }

    /**
     * Overloads Dialog.setTitle(CharSequence): String titles go to the dialog's own title view.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    private void initEvent() {
        // Neither button dismisses by itself; the listeners do.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after the first show
                // still takes effect.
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
        titleTxT = findViewById(R.id.title);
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
