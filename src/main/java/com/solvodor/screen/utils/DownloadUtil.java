/*
 * Streams an HTTP response body into a file under a given directory, reporting progress, success
 * or failure through OnDownloadListener. One overload fetches a URL with a shared OkHttpClient and
 * writes the file inside OkHttp's asynchronous callback, so its listener methods run on a
 * background thread. The other writes a ResponseBody the caller already holds, on the caller's
 * thread. Both create the target directory when absent, copy in fixed-size chunks, report a
 * percentage after each chunk and close both streams in a finally block.
 */
package com.solvodor.screen.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadUtil {
    /**
     * Created lazily by get() and then reused; the public constructor still allows separate
     * instances, each with its own client.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    /**
     * @param url             下载连接
     * @param destFileDir     下载的文件储存目录
     * @param destFileName    下载的文件名
     */
    public void download(Context  context, final String url, final String destFileDir,final String destFileName , final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once; the request runs on OkHttp's dispatcher threads, and either
        // onFailure or onResponse is invoked later.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status becomes a failure whose message ends with the code, for example
                // 404. The response is closed first because its body is never read.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed(new IOException("下载失败：" + response.code()));
                    return;
                }
                InputStream inputStream = null;
                byte[] buffer = new byte[4096];
                int length;
                long total;
                long currentLength = 0;
                FileOutputStream outputStream = null;
                // Any missing parent directories are created before the file is opened, and
                // FileOutputStream overwrites an existing file of the same name from its start.
                File file = new File(destFileDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File file1 = new File(file, destFileName);
                try {
                    inputStream = response.body().byteStream();
                    total = response.body().contentLength();
                    outputStream = new FileOutputStream(file1);
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                        currentLength += length;
                        // Progress is a whole percent of the declared content length: after 2048
                        // of 8192 bytes, 2048 / 8192 * 100 gives 25. It is reported once per
                        // chunk, so the same value may repeat.
                        listener.onDownloading((int) (currentLength * 1.0f / total * 100));
                    }
                    outputStream.flush();
                    listener.onDownloadSuccess(file1);
                } catch (Exception e) {
                    LogUtils.e("tag-- 下载失败：" + e.getMessage());
                    // Any exception while reading, writing or running a listener callback is
                    // logged and reported as a failure, and the bytes written so far stay in the
                    // file.
                    listener.onDownloadFailed(e);
                } finally {
                    // Errors while closing are ignored here, so they never produce a second
                    // callback.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * @param body            响应体
     * @param destFileDir     下载的文件储存目录
     * @param destFileName    下载的文件名
     */
    public void download(ResponseBody body, final String destFileDir, final String destFileName , final OnDownloadListener listener) {
        // A null body returns without calling the listener at all.
        if (body==null){return;}
        InputStream inputStream = null;
        byte[] buffer = new byte[2048];
        int length;
        long total;
        long currentLength = 0;
        FileOutputStream outputStream = null;
        File file = new File(destFileDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file1 = new File(file, destFileName);
        try {
            inputStream = body.byteStream();
            total = body.contentLength();
            outputStream = new FileOutputStream(file1);
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
                currentLength += length;
                listener.onDownloading((int) (currentLength * 1.0f / total * 100));
            }
            outputStream.flush();
            listener.onDownloadSuccess(file1);
        } catch (Exception e) {
            listener.onDownloadFailed(e);
        } finally {
            // Unlike the URL overload, a close error is passed to onDownloadFailed, which can come
            // after an onDownloadSuccess already delivered.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                listener.onDownloadFailed(e);
            }
        }
    }

    // 自定义一个下载的回调接口
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }

}
