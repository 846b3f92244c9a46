/*
 * Copies the text of a TextView or EditText to the system clipboard as plain text labelled "text",
 * then shows a short toast saying it was copied. A null view or empty text returns before anything
 * is copied or shown. The shared instance keeps the last clipboard manager and clip in fields,
 * which are overwritten on each call.
 */
package com.solvodor.screen.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class CopyText {

	private static CopyText instance;

	private CopyText() {
	}

	public static CopyText getInstance() {
		if (instance == null) {
			instance = new CopyText();
		}

		return instance;
	}


	private ClipboardManager myClipboard;
	private ClipData myClip;

	public void copyTxt(Context mContext, TextView tv) {
		if (tv == null) {
			return;
		}
		String string_need_copy = "";
		//获取剪切板管理器
		myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		string_need_copy = tv.getText().toString();
		// Empty text leaves the current clipboard content in place.
		if (TextUtils.isEmpty(string_need_copy)) {
			return;
		}
		// 创建普通字符型ClipData
		myClip = ClipData.newPlainText("text", string_need_copy);
		// 将ClipData内容放到系统剪贴板里。
		myClipboard.setPrimaryClip(myClip);
		Toast.makeText(mContext, " 已复制", Toast.LENGTH_SHORT).show();
	}

	/**
	 * EditText extends TextView, so this overload runs the same steps; Java picks it whenever the
	 * argument's declared type is EditText.
	 */
	public void copyTxt(Context mContext, EditText tv) {
		if (tv == null) {
			return;
		}
		String string_need_copy = "";
		//获取剪切板管理器
		myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		string_need_copy = tv.getText().toString();
		if (TextUtils.isEmpty(string_need_copy)) {
			return;
		}
		// 创建普通字符型ClipData
		myClip = ClipData.newPlainText("text", string_need_copy);
		// 将ClipData内容放到系统剪贴板里。
		myClipboard.setPrimaryClip(myClip);
		Toast.makeText(mContext, " 已复制", Toast.LENGTH_SHORT).show();
	}
}
