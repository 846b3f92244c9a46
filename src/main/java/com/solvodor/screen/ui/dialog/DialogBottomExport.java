/*
 * Copies one file to another path on a background AsyncTask while a full-width dialog at the
 * bottom of the screen shows the percent done. When the copy ends, it reports success or failure
 * to an ExportResultCallback and dismisses itself. The caller shows the dialog and calls
 * startUpload with the source path, the target path and the callback. The task reads the source in
 * 1024-byte chunks and publishes a percent after each chunk; onPostExecute then passes the boolean
 * result to dealFileUploadResult. The cancel button and stopUpload cancel the task, which makes
 * the copy loop throw so that the partial target is deleted.
 */
package com.solvodor.screen.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvodor.screen.R;
import com.solvodor.screen.engine.callback.ExportResultCallback;
import com.solvodor.screen.utils.LogUtils;
import com.solvodor.screen.view.SpringProgressView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InterruptedIOException;

/**
 * Shows file-copy progress at the bottom of the screen and reports the copy result to an
 * ExportResultCallback.
 *
 * @describe:导出弹窗[底部]
 */
public class DialogBottomExport extends Dialog {

    private TextView cancel,progressTxt;
    private String mUMType;
    private SpringProgressView progressView;
    /**
     * Starting value given to the progress bar in initView, so the bar shows 1 before the first
     * progress update arrives.
     */
    private int currentProgress = 1;
    private ExportResultCallback mExportCallback;
    private AsyncTaskImp asyncTaskImp;

    private Context mContext;

    public DialogBottomExport(Context context, String um_type){
        super(context, R.style.Dialog_bottom);
        mContext = context;
        mUMType = um_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_export);
        // Not cancelable, so a touch outside does not close it. It closes through the cancel
        // button, the back key override or the end of the copy.
        setCancelable(false);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);  // 获取窗口对象
        DisplayMetrics dm = new DisplayMetrics();  // 获取屏幕分辨率对象
        wm.getDefaultDisplay().getMetrics(dm); // 取得窗口属性
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width MATCH_PARENT and height WRAP_CONTENT, together with the bottom gravity set above,
        // make the dialog a full-width strip along the bottom edge of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        initView();
        setOnClick();
    }

    private void initView(){
        cancel = findViewById(R.id.cancel);
        progressTxt = findViewById(R.id.progress_tv);
        progressView = findViewById(R.id.spring_progress);
        if (progressView!=null){
            progressView.setCurrentCount(currentProgress);
        }
    }

    private void setOnClick(){
        cancel.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.cancel:
                    // stopUpload returns early when no task was ever created, so this dismiss
                    // still closes the dialog in that case.
                    stopUpload();
                    dismiss();
                    break;
            }
        }
    };

    /**
     * 开始导出(上传准备)
     * oldFile:原文件路径
     * newFile:新文件路径
     */
    public void startUpload(String oldFile, String newFile, ExportResultCallback callback){
        // A missing source closes the dialog at once without touching the callback, so the caller
        // gets neither success nor failure.
        File saveFile = new File(oldFile);
        if (!saveFile.exists()){
            dismiss();
            return;
        }
        // The callback is stored before the task starts, so onPostExecute can find it later on the
        // main thread.
        mExportCallback = callback;
        if (asyncTaskImp==null){
            asyncTaskImp = new AsyncTaskImp();
        }
        // The task reads index 0 as the source path and index 1 as the target path.
        String[] fileArr = new String[2];
        fileArr[0] = oldFile;
        fileArr[1] = newFile;
        asyncTaskImp.execute(fileArr);
    }

    /**
     * 上传结果回调
     * result--true:成功  false:失败
     */
    private void setUploadResultCallback(boolean result){
        // With no callback set the result is dropped; true calls success and false calls failure.
        if (mExportCallback==null){
            return;
        }
        if (result){
            mExportCallback.success();
        }else {
            mExportCallback.failure();
        }
    }

    public void stopUpload(){
        //取消上传
        if (asyncTaskImp==null){
            return;
        }
        try {
            // cancel(true) marks the task cancelled and interrupts its thread. The copy loop sees
            // isCancelled on its next chunk and throws, and the catch in doInBackground deletes
            // the partial target. A cancelled AsyncTask does not run onPostExecute, so no callback
            // result follows a cancel.
            asyncTaskImp.cancel(true);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            dismiss();
        }
    }

    /**
     * 结果返回处理
     * @param result
     */
    private void dealFileUploadResult(boolean result){
        // The callback runs before dismiss, so it runs while the dialog is still showing.
        setUploadResultCallback(result);
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog and consumes the key but does not cancel the task. The copy keeps
        // running, and its result still reaches the callback through onPostExecute.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { //按下的如果是BACK
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 文件上传(复制)功能
     */
    private class AsyncTaskImp extends AsyncTask<String, Integer,Boolean> {

        /**
         * Runs off the main thread and returns true only when the whole source was copied and
         * flushed without an exception. A missing, non-regular or unreadable source returns false
         * before any target file is opened.
         */
        @Override
        protected Boolean doInBackground(String... strings) {
            boolean result = false;
            String oldFile = strings[0];
            String newFile = strings[1];
            try {
                int bytesum = 0;
                int byteread = 0;
                File oldfile = new File(oldFile);
                if (!oldfile.exists()){
                    Log.e("tag","copyFile:  oldFile not exist.");
                    return result;
                }else if (!oldfile.isFile()){
                    Log.e("tag","copyFile:  oldFile not file.");
                    return result;
                }else if (!oldfile.canRead()){
                    Log.e("tag","copyFile:  oldFile cannot read.");
                    return result;
                }
                if (oldfile.exists() && oldfile.isFile() && oldfile.canRead()) { // 文件存在时
                    // Both streams are closed however the copy ends.
                    try (FileInputStream inStream = new FileInputStream(oldFile); // 读入原文件
                         FileOutputStream fs = new FileOutputStream(newFile)) {
                        //文件流总大小
                        long fileAllSize = inStream.available();
                        // The total size comes from available(), which for a local file is the
                        // number of bytes left to read. For an empty source, read returns -1 at
                        // once, so the loop body and its division never run and the result is true
                        // with an empty target.
                        byte[] buffer = new byte[1024];
                        while ( (byteread = inStream.read(buffer)) != -1) {
                            // A cancelled export stops here and its partial copy is removed below.
                            if (isCancelled()) throw new InterruptedIOException();
                            bytesum += byteread; // 字节数 文件大小
                            fs.write(buffer, 0, byteread);//写入文件
                            // The percent is cumulative bytes over the total size. For a 2048-byte
                            // file, the first chunk gives 1024/2048 = 0.5, published as 50, and
                            // the second gives 100. The float cast keeps integer division from
                            // truncating the fraction to 0.
                            float percent = (float)bytesum/fileAllSize;
                            publishProgress((int) (percent*100));
                        }
                        fs.flush();
                    }

                    result = true;
                }
            }catch (Exception e){
                e.printStackTrace();
                // A copy that failed part way leaves no partial target behind.
                new File(newFile).delete();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the main thread after doInBackground finishes without being cancelled; it logs
         * the result and hands it to the callback, then dismisses.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            LogUtils.e("upload--导出结果返回--->"+result);

            //上传结果处理
            dealFileUploadResult(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // values[0] is the single int passed to publishProgress in the copy loop.
            setCurrentProgress(values[0]);
        }
    }

    /**
     * Called on the main thread from onProgressUpdate. Each view is null-checked because
     * findViewById returns null when the id is absent from the layout.
     */
    private void setCurrentProgress(int progress){
        if (progressTxt!=null){
            progressTxt.setText(progress + "%");
        }
        if (progressView!=null){
            progressView.setCurrentCount(progress);
        }

        // Only a value of exactly 90 makes the calling thread sleep for 30 ms. A file whose chunks
        // skip 90, such as a 1024-byte file that jumps straight to 100, never pauses.
        if (progress==90){
            //假假假	假假假	假假假
            try {
                Thread.sleep(30);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void report_UM(int result){
    }
}
