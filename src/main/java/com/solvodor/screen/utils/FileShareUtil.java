/*
 * Opens the system share chooser for either plain text or an audio file, using the Activity stored
 * statically by the latest getInstance call.
 */
package com.solvodor.screen.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class FileShareUtil {

    private static FileShareUtil instance;
    private static Activity mContext;
    private void UMShareUtil (){

    }

    public static FileShareUtil getInstance(Activity context) {
        if (instance == null){
            instance = new FileShareUtil();
        }
        mContext = context;
        return instance;
    }


    public void shareFile(String path, String type) {
        if (TextUtils.isEmpty(path)){
            TipsUtil.getInstance().showToast(mContext,"无识别内容");
            return;
        }
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND); // 设置分享行为
        // For the text type, the path argument itself is shared as the message body; for audio, it
        // becomes a file URI. Any other type still opens the chooser with an intent that has no
        // type or extra.
        switch (type){
            case "导出识别文字":
                share_intent.setType("text/plain");  // 设置分享内容的类型
                share_intent.putExtra(Intent.EXTRA_TEXT, path);
                break;
            case "导出音频":
                share_intent.setType("audio/*");  // 设置分享内容的类型
                LogUtils.d("share--path:"+path);
                Uri uri = Uri.fromFile(new File(path));
                LogUtils.d("share--uri:"+uri);
                share_intent.putExtra(Intent.EXTRA_STREAM, uri);

                break;
            default:
        }
        mContext.startActivity(Intent.createChooser(share_intent, "导出文件"));

    }
}
