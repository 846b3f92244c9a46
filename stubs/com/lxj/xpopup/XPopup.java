package com.lxj.xpopup;

import android.app.AlertDialog;
import android.content.Context;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Stand-in for the popup library (not served by any registry): a confirm popup is a plain
 * AlertDialog with 确定 and 取消 buttons.
 */
public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        /** The popup, shown by its {@code show()}. */
        public AlertDialog asConfirm(CharSequence title, CharSequence content,
                                     final OnConfirmListener confirmListener, final OnCancelListener cancelListener) {
            // This returns a system AlertDialog, where XPopup gives its own ConfirmPopupView.
            // Outside taps cancel only while back press may cancel too, because Android's
            // setCanceledOnTouchOutside(true) also turns cancelable on.
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton("确定", (d, which) -> {
                        if (confirmListener != null) confirmListener.onConfirm();
                    })
                    .setNegativeButton("取消", (d, which) -> {
                        if (cancelListener != null) cancelListener.onCancel();
                    })
                    .create();
            dialog.setCancelable(dismissOnBackPressed);
            dialog.setCanceledOnTouchOutside(dismissOnBackPressed && dismissOnTouchOutside);
            return dialog;
        }
    }
}
