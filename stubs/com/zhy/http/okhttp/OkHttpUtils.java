package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the OkHttp helper library (not served by any registry): request builders that hand
 * on to OkHttp. Calls run asynchronously on the client set by {@link #initClient} (a plain
 * OkHttpClient until then) and answer on the Android main thread.
 */
public class OkHttpUtils {
    private static final OkHttpUtils instance = new OkHttpUtils();
    private static volatile OkHttpClient client;
    private static Handler mainHandler;

    private OkHttpUtils() {
    }

    /** Every later call goes through this client. */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        // In okhttputils only the first initClient (or getInstance) fixes the client. Here each
        // call replaces it, which lets StandInBackend route later calls through its own client.
        client = okHttpClient;
        return instance;
    }

    public static OkHttpUtils getInstance() {
        return instance;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static synchronized void runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}
