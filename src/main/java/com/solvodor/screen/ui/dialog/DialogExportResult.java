/*
 * A two-button result dialog whose title, two message lines, button labels, text colors and top
 * image are stored by setters. onCreate applies them once, so they take effect only if set before
 * the first show. Clicks on the two buttons go to caller-supplied listeners; the dialog does not
 * dismiss itself and cannot be cancelled.
 */
package com.solvodor.screen.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvodor.screen.R;

public class DialogExportResult extends Dialog {

    private ImageView topPic;
    private TextView titleTxT;
    private TextView messageTxt;
    private TextView messageTxt2;
    private Button yes;
    private Button no;

    private String title;
    private String msg;
    private String msg2;
    private String yesStr;
    private String noStr;
    /**
     * A color of 0 is treated as unset and leaves the layout's text color.
     */
    private int yesColor;
    private int noColor;
    /**
     * Drawable resource id for the top image; 0 leaves the image from the layout.
     */
    private int img;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public DialogExportResult(Context context) {
        super(context, R.style.Dialog_bg);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_export_result);
        setCancelable(false);

        // initView comes first because initData and initEvent use its views.
        initView();

        //设置内容
        initData();

        //设置监听事件
        initEvent();
    }

    private void initData() {
        if (title != null) {
            titleTxT.setText(title);
        }
        if (msg != null) {
            messageTxt.setText(msg);
        }
        if (msg2 != null) {
            messageTxt2.setText(msg2);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }

        if (yesColor != 0) {
            yes.setTextColor(yesColor);
        }
        if (noColor != 0) {
            no.setTextColor(noColor);
        }
        // The image is applied last, so the early return when the view is missing skips nothing
        // else.
        if (img != 0){
            if (topPic==null){
                return;
            }
            topPic.setImageResource(img);
        }
    }


    public void setTitle(String mes) {
        this.title = mes;
    }

    public void setMessage(String mes) {
        this.msg = mes;
    }

    public void setMessage2(String mes) {
        this.msg2 = mes;
    }

    public void setYesTxtColor(int yesColor){
        this.yesColor=yesColor;
    }

    public void setNoTxtColor(int noColor){
        this.noColor=noColor;
    }

    public void setTopPic(int img){
        this.img=img;
    }

    /**
     * 监听事件
     */
    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果调用确定事件监听
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果调用取消事件监听
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initView() {
        titleTxT = findViewById(R.id.title);
        messageTxt = findViewById(R.id.message);
        messageTxt2 = findViewById(R.id.message2);
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        topPic = findViewById(R.id.top_pic);
    }


    public interface onProtocolListener1 {
        void onProtocol1Click();
    }

    public interface onProtocolListener2 {
        void onProtocol2Click();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    /**
     * A null label keeps the earlier one. The listener is replaced even when it is null, which
     * leaves the button without an action.
     */
    public void setNoOnclickListener(final String noStr, final onNoOnclickListener onNoOnclickListener) {
        if (noStr != null) {
            this.noStr = noStr;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(final String yesStr, final onYesOnclickListener onYesOnclickListener) {
        if (yesStr != null) {
            this.yesStr = yesStr;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }
}
