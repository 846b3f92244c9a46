/*
 * Routes an export or share request for a recorded file. It first checks that the source file
 * exists, then whether a saved copy exists at the file's outer path. It then starts the save
 * through TipsUtil's progress dialog, shows the saved location, or sends the saved copy to the
 * system chooser. The Activity sits in a static field that every getInstance call replaces, and
 * the callback set by the three-argument overload stays on the shared instance for later calls.
 */
package com.solvodor.screen.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solvodor.screen.entity.RecodeFile;
import com.solvodor.screen.listener.ExportOrShareCallback;

import java.io.File;

public class FileExportUtil {

    private static FileExportUtil instance;
    private static Activity mContext;
    private ExportOrShareCallback mCallback;
    private void UMShareUtil (){

    }

    public static FileExportUtil getInstance(Activity context) {
        if (instance == null){
            instance = new FileExportUtil();
        }
        mContext = context;
        return instance;
    }


    public void export(String path ){
        shareFile(path,"导出音频",0);
    }

    /**
     * Only the "导出音频" type starts anything. pathMode 1 passes the path as a URI string instead of
     * a file URI; export always passes 0.
     */
    private void shareFile(String path, String type,int pathMode) {
        if (TextUtils.isEmpty(path)){
            TipsUtil.getInstance().showToast(mContext,"无识别内容");
            return;
        }
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND); // 设置分享行为
        switch (type){
            case "导出音频":
                share_intent.setType("*/*");  // 设置分享内容的类型
                Uri uri = Uri.fromFile(new File(path));
                share_intent.putExtra(Intent.EXTRA_STREAM, 1==pathMode?Uri.parse(path):uri);
                mContext.startActivity(Intent.createChooser(share_intent, "导出文件"));
                break;
            default:
        }

    }

    public void videoExportOrShare(RecodeFile mFile, String mode, ExportOrShareCallback callback){
        // Stored on the instance, so later two-argument calls keep using the most recently set
        // callback.
        mCallback = callback;
        videoExportOrShare(mFile,mode);
    }

    public void videoExportOrShare(RecodeFile mFile,String mode){
        String path = mFile.getPath();

        File file = new File(path);
        // Both the export and share failure events are reported whatever the mode is, then the
        // page is closed if a callback exists.
        if (!file.exists()){
            //文件已丢失
            UMReportCountUtil.getInstance().reportUMCountNormal(mContext,"export_fail");
            UMReportCountUtil.getInstance().reportUMCountNormal(mContext,"share_fail");
            TipsUtil.getInstance().showToast(mContext,"源文件已丢失!");
            //未找到文件
            if (null != mCallback){
                mCallback.closePage();
            }
            return;
        }

        String outerPath = mFile.getOuterPath();
        if (TextUtils.isEmpty(outerPath)){
            //无保存后的路径:开始保存操作
            TipsUtil.getInstance().showExportProgressDig(mContext,mFile,mode,mCallback);
            return;
        }

        file = new File(outerPath);
        // With "export" the saved copy's location is shown, and "share" sends it and closes the
        // page. Any other mode does nothing when the saved copy exists, but still starts a save
        // when it is missing.
        if (file.exists()){
            switch (mode){
                case "export":
                    //有保存后的路径：弹窗告知地址
                    TipsUtil.getInstance().showExportResultDig(mContext,true,mFile,mCallback);
                    break;
                case "share":
                    //有保存后的路径:直接分享
                    getInstance(mContext).export(outerPath);
                    if (null != mCallback){
                        //分享后代表功能结束
                        mCallback.closePage();
                    }
                    break;
                default:
                    break;
            }
        }else {
            //保存后的路径文件丢失：重新保存
            TipsUtil.getInstance().showExportProgressDig(mContext,mFile,mode,mCallback);
        }
    }
}
