package com.lxj.xpopup.interfaces;

/**
 * Stand-in for the popup library: called when the confirm popup's 取消 button is pressed.
 */
public interface OnCancelListener {
    void onCancel();
}
