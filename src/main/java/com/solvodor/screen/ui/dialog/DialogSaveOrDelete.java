/*
 * Builds a non-cancelable confirm dialog with a top image, title, message and two buttons whose
 * texts, colors and click listeners come from setters called before it is shown. The setters only
 * record values in fields. onCreate runs on the first show and inflates the layout; initView then
 * looks up the views, initData applies the recorded values, and initEvent forwards button clicks
 * to the yes and no listeners. Values set after the dialog is created are not pushed to the views.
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

public class DialogSaveOrDelete extends Dialog {
    private String title;
    private String msg;
    private String yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private int yesColor;
    private int noColor;
    /**
     * Drawable resource id for the top image; 0 means none.
     */
    private int img;

    private TextView titleTxT;
    private TextView messageTxt;
    private Button yes;
    private Button no;
    private ImageView topPic;

    /**
     * A null label keeps the previous label, but the listener is replaced unconditionally.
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


    public DialogSaveOrDelete(Context context) {
        super(context, R.style.Dialog_bg);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_or_delete_tip);
        //按空白处不能取消动画
        setCancelable(false);
        //初始化视图
        initView();
        //初始化数据
        initData();
        //初始化事件
        initEvent();
    }

    /**
     * Each value is applied only when set: null strings and zero colors leave the layout's own
     * text and color.
     */
    private void initData() {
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
        if (yesColor != 0) {
            yes.setTextColor(yesColor);
        }
        if (noColor != 0) {
            no.setTextColor(noColor);
        }

        // The image step comes last, so returning when the layout lacks a top_pic view skips only
        // the image; with img 0 the layout's own image stays.
        if (img != 0) {
            if (topPic == null) {
                return;
            }
            topPic.setImageResource(img);
        }

    }

    /**
     * An overload of Dialog.setTitle that only stores the text for the title view, which initData
     * reads once.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }


    /**
     * 确定按钮字体color
     *
     * @param color
     */
    public void setYesTxtColor(int color) {
        this.yesColor = color;
    }

    /**
     * 取消按钮字体color
     *
     * @param color
     */
    public void setNoTxtColor(int color) {
        this.noColor = color;
    }

    /**
     * top图片
     *
     * @param imgResource
     */
    public void setTopPic(int imgResource) {
        this.img = imgResource;
    }

    private void initEvent() {
        // Clicks don't close the dialog, and back or outside taps can't cancel it, so a listener
        // must call dismiss.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        topPic = findViewById(R.id.top_pic);
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onProtocolListener1 {
        void onProtocol1Click();
    }

    public interface onProtocolListener2 {
        void onProtocol2Click();
    }

}
