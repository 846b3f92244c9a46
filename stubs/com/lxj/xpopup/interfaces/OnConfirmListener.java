package com.lxj.xpopup.interfaces;

/**
 * Stand-in for the popup library: called when the confirm popup's 确定 button is pressed.
 */
public interface OnConfirmListener {
    void onConfirm();
}
